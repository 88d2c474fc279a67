-- Stand-in for the Oracle database: package SBM (subscriptions).
DROP SCHEMA IF EXISTS sbm CASCADE;
CREATE SCHEMA sbm;

CREATE SEQUENCE sbm.seq_confirmationid;

-- A new confirmation id on each call.
CREATE FUNCTION sbm.loadconfirmationid(OUT n_confirmationid numeric) AS $$
BEGIN
  n_confirmationid := nextval('sbm.seq_confirmationid');
END $$ LANGUAGE plpgsql;

-- Subscriptions; a child subscription names its parent. Owner and payee are party ids of UUM
-- (not checked here); the owning party is also linked through sbm.lnk_subscription_party.
CREATE SEQUENCE sbm.seq_subscription;
CREATE TABLE sbm.sdp_subscription (
  subscription_id          numeric PRIMARY KEY DEFAULT nextval('sbm.seq_subscription'),
  subscription_name        varchar(255),
  subscription_description varchar(255),
  parent_subscription_id   numeric REFERENCES sbm.sdp_subscription,
  owner_id                 numeric,
  payee_id                 numeric,
  status_id                numeric NOT NULL REFERENCES ref_status,
  external_id              varchar(255),
  start_date               timestamp,
  end_date                 timestamp,
  updated_by               numeric
);

-- Offers of a subscription; base ids refer to SOM's solution offer and offer (not checked here).
CREATE SEQUENCE sbm.seq_subscriptionoffer;
CREATE TABLE sbm.sdp_subscriptionoffer (
  subscription_offer_id  numeric PRIMARY KEY DEFAULT nextval('sbm.seq_subscriptionoffer'),
  base_solution_offer_id numeric,
  base_offer_id          numeric,
  subscription_id        numeric NOT NULL REFERENCES sbm.sdp_subscription,
  offer_name             varchar(255),
  offer_description      varchar(255),
  status_id              numeric NOT NULL REFERENCES ref_status,
  external_id            varchar(255),
  start_date             timestamp,
  end_date               timestamp,
  service_provider_id    varchar(50),
  updated_by             numeric
);

-- Subscription service variants; a child names its parent. Base ids refer to the catalogue
-- (not checked here); the counters are kept as text, as the code reads them.
CREATE SEQUENCE sbm.seq_subscriptionservicevariant;
CREATE TABLE sbm.sdp_subscriptionservicevariant (
  subscription_servicevariant_id numeric PRIMARY KEY DEFAULT nextval('sbm.seq_subscriptionservicevariant'),
  parent_subscriptionsvcvnrt_id  numeric REFERENCES sbm.sdp_subscriptionservicevariant,
  base_service_variant_id        numeric,
  base_solutionservicevariant_id numeric,
  base_service_template_id       numeric,
  service_variant_name           varchar(255),
  service_variant_description    varchar(255),
  status_id                      numeric NOT NULL REFERENCES ref_status,
  external_id                    varchar(255),
  start_date                     timestamp,
  end_date                       timestamp,
  counter_initial                varchar(50),
  counter_remaining              varchar(50),
  updated_by                     numeric
);

-- A service variant belongs to one subscription offer.
CREATE TABLE sbm.lnk_subscriptionoffer_subsv (
  subscription_offer_id          numeric NOT NULL REFERENCES sbm.sdp_subscriptionoffer,
  subscription_servicevariant_id numeric PRIMARY KEY REFERENCES sbm.sdp_subscriptionservicevariant,
  created_by                     numeric
);

-- The party owning a subscription (a UUM party id, not checked here); one per subscription.
CREATE TABLE sbm.lnk_subscription_party (
  subscription_id numeric PRIMARY KEY REFERENCES sbm.sdp_subscription,
  party_id        numeric NOT NULL,
  created_by      numeric
);
CREATE INDEX ON sbm.lnk_subscription_party (party_id);

-- Fraud prevention records: what a customer key bought on which platform; the literal 'NULL'
-- stands for "no subcategory", as the code writes and reads it.
CREATE SEQUENCE sbm.seq_fraudprevention;
CREATE TABLE sbm.sdp_fraudprevention (
  fraudprevention_id numeric PRIMARY KEY DEFAULT nextval('sbm.seq_fraudprevention'),
  customer_key       varchar(255) NOT NULL,
  platform_id        numeric NOT NULL,
  offercategory      varchar(255),
  offersubcategory   varchar(255),
  party_id           numeric NOT NULL,
  created_date       timestamp NOT NULL DEFAULT localtimestamp,
  created_by         numeric
);
CREATE INDEX ON sbm.sdp_fraudprevention (customer_key, created_date);

-- ---------------------------------------------------------------------------------------------
-- Status checks and updates: flags are exactly 0 or 1.

-- 1 when the subscription has the status, else 0.
CREATE FUNCTION sbm.issubscriptionstatus(in_subscriptionid numeric, in_statusid numeric,
                                         OUT n_statusflag numeric) AS $$
BEGIN
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM sbm.sdp_subscription
                                     WHERE subscription_id = in_subscriptionid AND status_id = in_statusid)
                       THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- The ids of the subscription's children.
CREATE FUNCTION sbm.loadchildsubidsbysubid(in_subscriptionid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_id FROM sbm.sdp_subscription
     WHERE parent_subscription_id = in_subscriptionid ORDER BY subscription_id;
END $$ LANGUAGE plpgsql;

-- 1 when the service variant has the status, else 0.
CREATE FUNCTION sbm.issubsvstatus(in_subservicevariantid numeric, in_statusid numeric,
                                  OUT n_statusflag numeric) AS $$
BEGIN
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM sbm.sdp_subscriptionservicevariant
                                     WHERE subscription_servicevariant_id = in_subservicevariantid
                                       AND status_id = in_statusid)
                       THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- The ids of the service variant's children.
CREATE FUNCTION sbm.loadchildsubsvidsbysubsvid(in_subservicevariantid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_servicevariant_id FROM sbm.sdp_subscriptionservicevariant
     WHERE parent_subscriptionsvcvnrt_id = in_subservicevariantid ORDER BY subscription_servicevariant_id;
END $$ LANGUAGE plpgsql;

-- Sets a subscription's status: 1 when updated, 0 for an unknown subscription or status.
CREATE FUNCTION sbm.updatesubscriptionstatus(in_subscriptionid numeric, in_statusid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE sbm.sdp_subscription SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE subscription_id = in_subscriptionid AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets an offer's status only (the code passes it to the service variants itself when asked):
-- 1 when updated, 0 for an unknown offer or status.
CREATE FUNCTION sbm.updatesubscriptionofferstatus(in_subscriptionofferid numeric, in_statusid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE sbm.sdp_subscriptionoffer SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE subscription_offer_id = in_subscriptionofferid
     AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets a service variant's status: 1 when updated, 0 for an unknown variant or status.
CREATE FUNCTION sbm.updatesubsvstatus(in_subservicevariantid numeric, in_statusid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE sbm.sdp_subscriptionservicevariant SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE subscription_servicevariant_id = in_subservicevariantid
     AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Updates a service variant: NULL or '' keeps a value, '*' clears a text. Returns the id, or -1
-- when the variant is unknown (or a value breaks a constraint).
CREATE FUNCTION sbm.updatesubsv(in_subservicevariantid numeric, in_baseservicevariantid numeric,
    in_basesolservicevariantid numeric, in_baseservicetemplateid numeric, in_servicevariantname varchar,
    in_servicevariantdescription varchar, in_statusid numeric, in_startdate timestamp, in_enddate timestamp,
    in_externalid varchar, in_counterinitial varchar, in_counterremaining varchar, in_actingpartyid numeric,
    OUT n_subscriptionservicevariantid numeric) AS $$
BEGIN
  UPDATE sbm.sdp_subscriptionservicevariant
     SET base_service_variant_id = coalesce(in_baseservicevariantid, base_service_variant_id),
         base_solutionservicevariant_id = coalesce(in_basesolservicevariantid, base_solutionservicevariant_id),
         base_service_template_id = coalesce(in_baseservicetemplateid, base_service_template_id),
         service_variant_name = updatedtext(in_servicevariantname, service_variant_name),
         service_variant_description = updatedtext(in_servicevariantdescription, service_variant_description),
         status_id = coalesce(in_statusid, status_id),
         start_date = coalesce(in_startdate, start_date),
         end_date = coalesce(in_enddate, end_date),
         external_id = updatedtext(in_externalid, external_id),
         counter_initial = updatedtext(in_counterinitial, counter_initial),
         counter_remaining = updatedtext(in_counterremaining, counter_remaining),
         updated_by = in_actingpartyid
   WHERE subscription_servicevariant_id = in_subservicevariantid
  RETURNING subscription_servicevariant_id INTO n_subscriptionservicevariantid;
  n_subscriptionservicevariantid := coalesce(n_subscriptionservicevariantid, -1);
EXCEPTION WHEN integrity_constraint_violation THEN
  n_subscriptionservicevariantid := -1;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Loads. Cursor columns are named as the code reads them.

-- The subscription, or no row.
CREATE FUNCTION sbm.loadsubbysubid(in_subscriptionid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_id, subscription_name, subscription_description, parent_subscription_id, owner_id,
           payee_id, status_id, external_id, start_date, end_date
      FROM sbm.sdp_subscription WHERE subscription_id = in_subscriptionid;
END $$ LANGUAGE plpgsql;

-- The subscriptions linked to the party, oldest first.
CREATE FUNCTION sbm.loadsubscriptionsbypartyid(in_partyid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT s.subscription_id, s.subscription_name, s.subscription_description, s.parent_subscription_id, s.owner_id,
           s.payee_id, s.status_id, s.external_id, s.start_date, s.end_date
      FROM sbm.lnk_subscription_party l
      JOIN sbm.sdp_subscription s ON s.subscription_id = l.subscription_id
     WHERE l.party_id = in_partyid
     ORDER BY s.subscription_id;
END $$ LANGUAGE plpgsql;

-- The subscriptions whose own external id is the given one ('' matches none).
CREATE FUNCTION sbm.loadsubscriptionsbyexternalid(in_externalid varchar, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_id, subscription_name, subscription_description, parent_subscription_id, owner_id,
           payee_id, status_id, external_id, start_date, end_date
      FROM sbm.sdp_subscription WHERE external_id = NULLIF(in_externalid, '')
     ORDER BY subscription_id;
END $$ LANGUAGE plpgsql;

-- The offer, or no row.
CREATE FUNCTION sbm.loadsubofferbysubofferid(in_subscriptionofferid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_offer_id, base_solution_offer_id, base_offer_id, subscription_id, offer_name,
           offer_description, status_id, external_id, start_date, end_date
      FROM sbm.sdp_subscriptionoffer WHERE subscription_offer_id = in_subscriptionofferid;
END $$ LANGUAGE plpgsql;

-- The offers of a subscription.
CREATE FUNCTION sbm.loadsuboffersbysubid(in_subscriptionid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_offer_id, base_solution_offer_id, base_offer_id, subscription_id, offer_name,
           offer_description, status_id, external_id, start_date, end_date
      FROM sbm.sdp_subscriptionoffer WHERE subscription_id = in_subscriptionid
     ORDER BY subscription_offer_id;
END $$ LANGUAGE plpgsql;

-- The offer a service variant is linked to, or no row.
CREATE FUNCTION sbm.loadsubofferbysubsvid(in_subscriptionsvid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT o.subscription_offer_id, o.base_solution_offer_id, o.base_offer_id, o.subscription_id, o.offer_name,
           o.offer_description, o.status_id, o.external_id, o.start_date, o.end_date
      FROM sbm.lnk_subscriptionoffer_subsv l
      JOIN sbm.sdp_subscriptionoffer o ON o.subscription_offer_id = l.subscription_offer_id
     WHERE l.subscription_servicevariant_id = in_subscriptionsvid;
END $$ LANGUAGE plpgsql;

-- The service variants linked to an offer.
CREATE FUNCTION sbm.loadsubsvbysubofferid(in_subscriptionofferid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT v.subscription_servicevariant_id, v.parent_subscriptionsvcvnrt_id, v.base_service_variant_id,
           v.base_solutionservicevariant_id, v.base_service_template_id, v.service_variant_name,
           v.service_variant_description, v.status_id, v.external_id, v.start_date, v.end_date,
           v.counter_initial, v.counter_remaining
      FROM sbm.lnk_subscriptionoffer_subsv l
      JOIN sbm.sdp_subscriptionservicevariant v ON v.subscription_servicevariant_id = l.subscription_servicevariant_id
     WHERE l.subscription_offer_id = in_subscriptionofferid
     ORDER BY v.subscription_servicevariant_id;
END $$ LANGUAGE plpgsql;

-- The service variant, or no row.
CREATE FUNCTION sbm.loadsubsvbysubsvid(in_subservicevariantid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT subscription_servicevariant_id, parent_subscriptionsvcvnrt_id, base_service_variant_id,
           base_solutionservicevariant_id, base_service_template_id, service_variant_name,
           service_variant_description, status_id, external_id, start_date, end_date,
           counter_initial, counter_remaining
      FROM sbm.sdp_subscriptionservicevariant WHERE subscription_servicevariant_id = in_subservicevariantid;
END $$ LANGUAGE plpgsql;

-- The subscription of a service variant (through its offer), or -1.
CREATE FUNCTION sbm.loadsubidbysubsvid(in_subscriptionservicvariantid numeric, OUT n_subscriptionid numeric) AS $$
BEGIN
  SELECT o.subscription_id INTO n_subscriptionid
    FROM sbm.lnk_subscriptionoffer_subsv l
    JOIN sbm.sdp_subscriptionoffer o ON o.subscription_offer_id = l.subscription_offer_id
   WHERE l.subscription_servicevariant_id = in_subscriptionservicvariantid;
  n_subscriptionid := coalesce(n_subscriptionid, -1);
END $$ LANGUAGE plpgsql;

-- The party owning a subscription, or -1.
CREATE FUNCTION sbm.loadpartyidbysubscriptionid(in_subscriptionid numeric, OUT n_partyid numeric) AS $$
BEGIN
  SELECT party_id INTO n_partyid FROM sbm.lnk_subscription_party WHERE subscription_id = in_subscriptionid;
  n_partyid := coalesce(n_partyid, -1);
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Links: 1 when the link holds afterwards, else 0.

-- Links a subscription to its owning party: 0 for an unknown subscription, a party id that is
-- not positive, or a subscription already owned by another party.
CREATE FUNCTION sbm.addsubscriptiontoparty(in_subscriptionid numeric, in_partyid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF in_partyid IS NULL OR in_partyid <= 0
     OR NOT EXISTS (SELECT 1 FROM sbm.sdp_subscription WHERE subscription_id = in_subscriptionid) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO sbm.lnk_subscription_party VALUES (in_subscriptionid, in_partyid, in_actingpartyid)
  ON CONFLICT DO NOTHING;
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM sbm.lnk_subscription_party
                                     WHERE subscription_id = in_subscriptionid AND party_id = in_partyid)
                       THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Moves a linked subscription to another party: 0 when it has no party link or the party id is
-- not positive.
CREATE FUNCTION sbm.updsubscriptiontoparty(in_subscriptionid numeric, in_partyid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE sbm.lnk_subscription_party SET party_id = in_partyid, created_by = in_actingpartyid
   WHERE subscription_id = in_subscriptionid AND in_partyid > 0;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Links a service variant to an offer: 0 for an unknown variant or offer, or a variant already
-- in another offer.
CREATE FUNCTION sbm.addsubsvtosubscriptionoffer(in_subservicevariantid numeric, in_subscriptionofferid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM sbm.sdp_subscriptionservicevariant
                  WHERE subscription_servicevariant_id = in_subservicevariantid)
     OR NOT EXISTS (SELECT 1 FROM sbm.sdp_subscriptionoffer WHERE subscription_offer_id = in_subscriptionofferid) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO sbm.lnk_subscriptionoffer_subsv VALUES (in_subscriptionofferid, in_subservicevariantid, in_actingpartyid)
  ON CONFLICT DO NOTHING;
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM sbm.lnk_subscriptionoffer_subsv
                                     WHERE subscription_servicevariant_id = in_subservicevariantid
                                       AND subscription_offer_id = in_subscriptionofferid)
                       THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Creates: the new id, or -1 when a value breaks a constraint (unknown status or parent).
-- '' counts as NULL.

CREATE FUNCTION sbm.createsubscription(in_parentsubscriptionid numeric, in_subscriptionname varchar,
    in_subscriptiondescription varchar, in_statusid numeric, in_ownerid numeric, in_payeeid numeric,
    in_startdate timestamp, in_enddate timestamp, in_actingpartyid numeric, in_externalid varchar,
    OUT n_subscriptionid numeric) AS $$
BEGIN
  INSERT INTO sbm.sdp_subscription (subscription_name, subscription_description, parent_subscription_id, owner_id,
                                    payee_id, status_id, external_id, start_date, end_date, updated_by)
  VALUES (NULLIF(in_subscriptionname, ''), NULLIF(in_subscriptiondescription, ''), in_parentsubscriptionid,
          in_ownerid, in_payeeid, in_statusid, NULLIF(in_externalid, ''), in_startdate, in_enddate, in_actingpartyid)
  RETURNING subscription_id INTO n_subscriptionid;
EXCEPTION WHEN integrity_constraint_violation THEN
  n_subscriptionid := -1;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION sbm.createsubscriptionoffer(in_basesolutionoffer_id numeric, in_baseoffer_id numeric,
    in_subscriptionid numeric, in_offername varchar, in_offerdescription varchar, in_statusid numeric,
    in_startdate timestamp, in_enddate timestamp, in_serviceproviderid varchar, in_externalid varchar,
    in_actingpartyid numeric, OUT n_subscriptionofferid numeric) AS $$
BEGIN
  INSERT INTO sbm.sdp_subscriptionoffer (base_solution_offer_id, base_offer_id, subscription_id, offer_name,
      offer_description, status_id, external_id, start_date, end_date, service_provider_id, updated_by)
  VALUES (in_basesolutionoffer_id, in_baseoffer_id, in_subscriptionid, NULLIF(in_offername, ''),
          NULLIF(in_offerdescription, ''), in_statusid, NULLIF(in_externalid, ''), in_startdate, in_enddate,
          NULLIF(in_serviceproviderid, ''), in_actingpartyid)
  RETURNING subscription_offer_id INTO n_subscriptionofferid;
EXCEPTION WHEN integrity_constraint_violation THEN
  n_subscriptionofferid := -1;
END $$ LANGUAGE plpgsql;

-- No offer here: the code links the variant to its offer with sbm.addsubsvtosubscriptionoffer.
CREATE FUNCTION sbm.createsubsv(in_parentsubservicevariantid numeric, in_baseservicevariant_id numeric,
    in_basesolservicevariantid numeric, in_baseservicetemplateid numeric, in_servicevariantname varchar,
    in_servicevariantdescription varchar, in_statusid numeric, in_startdate timestamp, in_enddate timestamp,
    in_externalid varchar, in_actingpartyid numeric, in_counterinitial varchar, in_counterremaining varchar,
    OUT n_subscriptionservicevariantid numeric) AS $$
BEGIN
  INSERT INTO sbm.sdp_subscriptionservicevariant (parent_subscriptionsvcvnrt_id, base_service_variant_id,
      base_solutionservicevariant_id, base_service_template_id, service_variant_name, service_variant_description,
      status_id, external_id, start_date, end_date, counter_initial, counter_remaining, updated_by)
  VALUES (in_parentsubservicevariantid, in_baseservicevariant_id, in_basesolservicevariantid, in_baseservicetemplateid,
          NULLIF(in_servicevariantname, ''), NULLIF(in_servicevariantdescription, ''), in_statusid,
          NULLIF(in_externalid, ''), in_startdate, in_enddate, NULLIF(in_counterinitial, ''),
          NULLIF(in_counterremaining, ''), in_actingpartyid)
  RETURNING subscription_servicevariant_id INTO n_subscriptionservicevariantid;
EXCEPTION WHEN integrity_constraint_violation THEN
  n_subscriptionservicevariantid := -1;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Fraud prevention.

-- The customer key's records created at or after in_date, grouped by party.
CREATE FUNCTION sbm.loadfraudprevention(in_customerkey varchar, in_date timestamp,
                                        OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT platform_id, offercategory, offersubcategory, party_id, created_date
      FROM sbm.sdp_fraudprevention
     WHERE customer_key = in_customerkey AND created_date >= in_date
     ORDER BY party_id, created_date, fraudprevention_id;
END $$ LANGUAGE plpgsql;

-- Stores a record dated now; returns the party id, or -1 when a value is missing.
CREATE FUNCTION sbm.createfraudprevention(in_customerkey varchar, in_platformid numeric, in_offercategory varchar,
    in_offersubcategory varchar, in_partyid numeric, in_actingpartyid numeric, OUT n_partyid numeric) AS $$
BEGIN
  INSERT INTO sbm.sdp_fraudprevention (customer_key, platform_id, offercategory, offersubcategory, party_id, created_by)
  VALUES (NULLIF(in_customerkey, ''), in_platformid, NULLIF(in_offercategory, ''), NULLIF(in_offersubcategory, ''),
          in_partyid, in_actingpartyid)
  RETURNING party_id INTO n_partyid;
EXCEPTION WHEN integrity_constraint_violation THEN
  n_partyid := -1;
END $$ LANGUAGE plpgsql;
