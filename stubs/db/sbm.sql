-- Stand-in for the Oracle database: package SBM (subscriptions).
DROP SCHEMA IF EXISTS sbm CASCADE;
CREATE SCHEMA sbm;

CREATE SEQUENCE sbm.seq_confirmationid;

-- A new confirmation id on each call.
CREATE FUNCTION sbm.loadconfirmationid(OUT n_confirmationid numeric) AS $$
BEGIN
  n_confirmationid := nextval('sbm.seq_confirmationid');
END $$ LANGUAGE plpgsql;
