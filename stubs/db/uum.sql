-- Stand-in for the Oracle database: package UUM (parties, their credentials, roles and privileges).
-- Passwords and secret answers are stored as the Java encrypts them (Blowfish, Base64 text), so the
-- functions compare encrypted values only.
DROP SCHEMA IF EXISTS uum CASCADE;
CREATE SCHEMA uum;

CREATE TABLE uum.ref_partytype (
  partytype_id   numeric PRIMARY KEY,
  partytype_name varchar(50) NOT NULL UNIQUE
);
INSERT INTO uum.ref_partytype VALUES (1, 'Organization'), (2, 'User');

-- Parties; the parent is a party too (NULL: none). Party 1 is DefaultParentPartyID.
CREATE SEQUENCE uum.seq_party START 2;
CREATE TABLE uum.sdp_party (
  party_id          numeric PRIMARY KEY DEFAULT nextval('uum.seq_party'),
  partytype_id      numeric NOT NULL REFERENCES uum.ref_partytype,
  status_id         numeric NOT NULL REFERENCES ref_status,
  parent_party_id   numeric REFERENCES uum.sdp_party,
  external_id       varchar(255),
  name              varchar(255),
  party_description varchar(255),
  guid              varchar(255),
  updated_by        numeric
);
INSERT INTO uum.sdp_party (party_id, partytype_id, status_id, name, party_description)
VALUES (1, 1, 5, 'Default organization', 'Parent of the parties created without one');

-- A user's credentials, one row per party: password and secret answer are encrypted Base64 text.
CREATE TABLE uum.sdp_credentials (
  party_id          numeric PRIMARY KEY REFERENCES uum.sdp_party,
  username          varchar(255) UNIQUE,
  password          text,
  secretquestion_id numeric,
  secretanswer      text,
  updated_by        numeric
);

-- PrivilegeID's codes.
CREATE TABLE uum.sdp_privilege (
  privilege_id          numeric PRIMARY KEY,
  privilege_name        varchar(100) NOT NULL UNIQUE,
  privilege_description varchar(255),
  external_id           varchar(255)
);
INSERT INTO uum.sdp_privilege VALUES
  (1, 'ViewSubscription', 'View subscriptions', NULL),
  (2, 'ManageUserSubscription', 'Manage the subscriptions of users', NULL),
  (3, 'ManageOrganizationSubscription', 'Manage the subscriptions of organizations', NULL),
  (4, 'ManageService', 'Manage services', NULL),
  (5, 'ManageAccounts', 'Manage accounts', NULL);

-- Role 4 is DefaultRoleID, given to a new party created with an empty role collection.
CREATE SEQUENCE uum.seq_role START 5;
CREATE TABLE uum.sdp_role (
  role_id          numeric PRIMARY KEY DEFAULT nextval('uum.seq_role'),
  role_name        varchar(100) NOT NULL UNIQUE,
  role_description varchar(255),
  external_id      varchar(255)
);
INSERT INTO uum.sdp_role VALUES
  (1, 'Administrator', 'Every privilege', NULL),
  (2, 'OrganizationAdministrator', 'Manages an organization, its subscriptions and accounts', NULL),
  (3, 'ServiceManager', 'Manages services', NULL),
  (4, 'User', 'Views and manages its own subscriptions', NULL);

CREATE TABLE uum.lnk_role_privilege (
  role_id      numeric NOT NULL REFERENCES uum.sdp_role,
  privilege_id numeric NOT NULL REFERENCES uum.sdp_privilege,
  PRIMARY KEY (role_id, privilege_id)
);
INSERT INTO uum.lnk_role_privilege VALUES
  (1, 1), (1, 2), (1, 3), (1, 4), (1, 5),
  (2, 1), (2, 3), (2, 5),
  (3, 1), (3, 4),
  (4, 1), (4, 2);

CREATE TABLE uum.lnk_party_role (
  party_id   numeric NOT NULL REFERENCES uum.sdp_party,
  role_id    numeric NOT NULL REFERENCES uum.sdp_role,
  updated_by numeric,
  PRIMARY KEY (party_id, role_id)
);

-- The party owning a credential: in_credentialtype 'UserName' (any case) matches the user name;
-- other credential types find no party.
CREATE FUNCTION uum.loadpartybycredential(in_credential varchar, in_credentialtype varchar,
                                          OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT p.partytype_id AS party_type_id, p.party_id, p.status_id, p.parent_party_id,
           p.party_description, p.guid, p.name, p.external_id
      FROM uum.sdp_party p
      JOIN uum.sdp_credentials c ON c.party_id = p.party_id
     WHERE lower(in_credentialtype) = 'username' AND c.username = in_credential
     ORDER BY p.party_id;
END $$ LANGUAGE plpgsql;

-- The credentials of a party (at most one row).
CREATE FUNCTION uum.loadcredentialsbypartyid(in_partyid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT username, password, secretquestion_id, secretanswer
      FROM uum.sdp_credentials
     WHERE party_id = in_partyid;
END $$ LANGUAGE plpgsql;

-- 1 when a party other than in_partyid already has the external id (0 or an unknown id: any party), else 0.
CREATE FUNCTION uum.isexternalidpresent(in_externalid varchar, in_partyid numeric,
                                        OUT n_statusflag numeric) AS $$
BEGIN
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM uum.sdp_party
                                     WHERE external_id = in_externalid
                                       AND party_id IS DISTINCT FROM in_partyid) THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- The party whose user name and encrypted password match, or 0.
CREATE FUNCTION uum.loadpartyidbycredentials(in_username varchar, in_password varchar,
                                             OUT n_partyid numeric) AS $$
BEGIN
  SELECT party_id INTO n_partyid FROM uum.sdp_credentials
   WHERE username = in_username AND password = in_password;
  n_partyid := coalesce(n_partyid, 0);
END $$ LANGUAGE plpgsql;

-- Sets the password, secret question and secret answer of a party, creating its credentials row when
-- it has none: NULL or '' keeps a value, '*' clears it. 1, or 0 when the party is unknown.
CREATE FUNCTION uum.updatecredentialsbypartyid(in_partyid numeric, in_actingpartyid numeric,
    in_password varchar DEFAULT NULL, in_secretquestionid numeric DEFAULT NULL,
    in_secretanswer varchar DEFAULT NULL, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM uum.sdp_party WHERE party_id = in_partyid) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO uum.sdp_credentials (party_id) VALUES (in_partyid) ON CONFLICT DO NOTHING;
  UPDATE uum.sdp_credentials
     SET password = updatedtext(in_password, password),
         secretquestion_id = coalesce(in_secretquestionid, secretquestion_id),
         secretanswer = updatedtext(in_secretanswer, secretanswer),
         updated_by = in_actingpartyid
   WHERE party_id = in_partyid;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- The privilege ids of a role (read by position).
CREATE FUNCTION uum.loadprivilegesbyroleid(in_roleid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT privilege_id FROM uum.lnk_role_privilege WHERE role_id = in_roleid ORDER BY privilege_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION uum.loadprivilegebyprivilegeid(in_privilegeid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT privilege_id, privilege_name, privilege_description, external_id
      FROM uum.sdp_privilege WHERE privilege_id = in_privilegeid;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION uum.loadallroles(OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT role_id, role_name, role_description, external_id FROM uum.sdp_role ORDER BY role_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION uum.loadrolesbypartyid(in_partyid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT r.role_id, r.role_name, r.role_description, r.external_id
      FROM uum.lnk_party_role l JOIN uum.sdp_role r ON r.role_id = l.role_id
     WHERE l.party_id = in_partyid
     ORDER BY r.role_id;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION uum.loadrolebyroleid(in_roleid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT role_id, role_name, role_description, external_id FROM uum.sdp_role WHERE role_id = in_roleid;
END $$ LANGUAGE plpgsql;

-- Updates the external id, name, description and guid of a party: NULL or '' keeps a value, '*'
-- clears it. 1, or 0 when the party is unknown.
CREATE FUNCTION uum.updateparty(in_partyid numeric, in_externalid varchar, in_name varchar,
    in_partydescription varchar, in_gu_id varchar, in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE uum.sdp_party
     SET external_id = updatedtext(in_externalid, external_id),
         name = updatedtext(in_name, name),
         party_description = updatedtext(in_partydescription, party_description),
         guid = updatedtext(in_gu_id, guid),
         updated_by = in_actingpartyid
   WHERE party_id = in_partyid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- 1 when the party has that status, else 0.
CREATE FUNCTION uum.ispartystatus(in_partyid numeric, in_statusid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM uum.sdp_party
                                     WHERE party_id = in_partyid AND status_id = in_statusid) THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets the status of a party. 1, or 0 when the party or the status is unknown.
CREATE FUNCTION uum.updatepartystatus(in_partyid numeric, in_statusid numeric, in_actingpartyid numeric,
                                      OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE uum.sdp_party SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE party_id = in_partyid AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION uum.loadpartybypartyid(in_partyid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT partytype_id AS party_type_id, party_id, status_id, parent_party_id,
           party_description, guid, name, external_id
      FROM uum.sdp_party WHERE party_id = in_partyid;
END $$ LANGUAGE plpgsql;

CREATE FUNCTION uum.loadpartiesbyparentpartyid(in_parentpartyid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT partytype_id AS party_type_id, party_id, status_id, parent_party_id,
           party_description, guid, name, external_id
      FROM uum.sdp_party WHERE parent_party_id = in_parentpartyid
     ORDER BY party_id;
END $$ LANGUAGE plpgsql;

-- Makes in_parentpartyid the parent of the party (replacing any other; the same parent again is 1).
-- 1, or 0 when either party is unknown.
CREATE FUNCTION uum.addpartytoparentparty(in_partyid numeric, in_parentpartyid numeric, in_actingpartyid numeric,
                                          OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE uum.sdp_party SET parent_party_id = in_parentpartyid, updated_by = in_actingpartyid
   WHERE party_id = in_partyid AND EXISTS (SELECT 1 FROM uum.sdp_party WHERE party_id = in_parentpartyid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Gives the party the role (holding it already is 1). 1, or 0 when the party or the role is unknown.
CREATE FUNCTION uum.addroletoparty(in_partyid numeric, in_roleid numeric, in_actingpartyid numeric,
                                   OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM uum.sdp_party WHERE party_id = in_partyid)
     OR NOT EXISTS (SELECT 1 FROM uum.sdp_role WHERE role_id = in_roleid) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO uum.lnk_party_role VALUES (in_partyid, in_roleid, in_actingpartyid) ON CONFLICT DO NOTHING;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- Takes the role from the party. 1, or 0 when the party did not hold it.
CREATE FUNCTION uum.removerolefromparty(in_partyid numeric, in_roleid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  DELETE FROM uum.lnk_party_role WHERE party_id = in_partyid AND role_id = in_roleid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- The parties with that external id, of any type.
CREATE FUNCTION uum.loadpartybyexternalid(in_externalid varchar, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT partytype_id AS party_type_id, party_id, status_id, parent_party_id,
           party_description, guid, name, external_id
      FROM uum.sdp_party WHERE external_id = in_externalid
     ORDER BY party_id;
END $$ LANGUAGE plpgsql;

-- Creates a party under its parent (NULL: none yet) and returns its id, or -1 when the party type,
-- the status or the parent is unknown. '' counts as NULL.
CREATE FUNCTION uum.createparty(in_partytypeid numeric, in_parentpartyid numeric, in_externalid varchar,
    in_statusid numeric, in_name varchar, in_partydescription varchar, in_gu_id varchar,
    in_actingpartyid numeric, OUT n_partyid numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM uum.ref_partytype WHERE partytype_id = in_partytypeid)
     OR NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid)
     OR (in_parentpartyid IS NOT NULL AND NOT EXISTS (SELECT 1 FROM uum.sdp_party WHERE party_id = in_parentpartyid)) THEN
    n_partyid := -1;
    RETURN;
  END IF;
  INSERT INTO uum.sdp_party (partytype_id, status_id, parent_party_id, external_id, name, party_description, guid, updated_by)
  VALUES (in_partytypeid, in_statusid, in_parentpartyid, NULLIF(in_externalid, ''), NULLIF(in_name, ''),
          NULLIF(in_partydescription, ''), NULLIF(in_gu_id, ''), in_actingpartyid)
  RETURNING party_id INTO n_partyid;
END $$ LANGUAGE plpgsql;
