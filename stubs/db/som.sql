-- Stand-in for the Oracle database: package SOM (offers, solutions, solution offers, solution
-- service variants, their links and dependencies, and the roles that may see a solution offer).
-- Outside tables read by three functions (bound at call time, so this file loads on its own, but
-- the functions need tcm.sql and uum.sql loaded):
--   tcm.lnk_enttype_ent_category, tcm.sdp_category, tcm.ref_categorytype (category filter of
--   som.findsolutionoffers, the search of som.loadsolutionoffers and som.loadsolutionoffersbyrole),
--   tcm.lnk_offer_servicevariant (som.loadofferidsbysvcvariantid), uum.lnk_party_role
--   (som.loadsolutionoffersbyrole).
DROP SCHEMA IF EXISTS som CASCADE;
CREATE SCHEMA som;

-- Solutions; exactly one is the default (IS_DEFAULT '1'). Flags are '1'/'0'.
CREATE TABLE som.ref_solutiontype (
  solutiontype_id   numeric PRIMARY KEY,
  solutiontype_name varchar(100) NOT NULL UNIQUE
);
INSERT INTO som.ref_solutiontype VALUES (1, 'Retail'), (2, 'Reseller');

CREATE SEQUENCE som.seq_solution START 2;
CREATE TABLE som.sdp_solution (
  solution_id          numeric PRIMARY KEY DEFAULT nextval('som.seq_solution'),
  solutiontype_id      numeric NOT NULL REFERENCES som.ref_solutiontype,
  solution_name        varchar(255),
  solution_description varchar(255),
  is_reseller_solution char(1) NOT NULL DEFAULT '0',
  is_default           char(1) NOT NULL DEFAULT '0',
  status_id            numeric REFERENCES ref_status,
  start_date           timestamp(0),
  end_date             timestamp(0)
);
CREATE UNIQUE INDEX sdp_solution_one_default ON som.sdp_solution (is_default) WHERE is_default = '1';
INSERT INTO som.sdp_solution VALUES (1, 1, 'Default solution', 'The solution new solution offers join', '0', '1', 5,
                                     NULL, NULL);

-- DependencyTypeID's codes.
CREATE TABLE som.ref_dependencytype (
  dependencytype_id   numeric PRIMARY KEY,
  dependencytype_name varchar(100) NOT NULL UNIQUE
);
INSERT INTO som.ref_dependencytype VALUES (1, 'Parent');

-- Offers. Approval is stored as 'Y'/'N', the form loadofferbyofferid's reader expects.
CREATE SEQUENCE som.seq_offer;
CREATE TABLE som.sdp_offer (
  offer_id            numeric PRIMARY KEY DEFAULT nextval('som.seq_offer'),
  offer_name          varchar(255),
  offer_description   varchar(255),
  status_id           numeric REFERENCES ref_status,
  parent_offer_id     numeric REFERENCES som.sdp_offer,
  offer_type          varchar(100),
  location            varchar(255),
  service_provider_id numeric,
  approved            char(1) NOT NULL DEFAULT 'N',
  external_id         varchar(255),
  start_date          timestamp(0),
  end_date            timestamp(0),
  priority            numeric,
  updated_by          numeric
);

-- Offer dependencies: the dependant offer depends on offer_id by the dependency type.
CREATE TABLE som.lnk_offer_dependant (
  offer_id          numeric NOT NULL REFERENCES som.sdp_offer,
  dependant_id      numeric NOT NULL REFERENCES som.sdp_offer,
  dependencytype_id numeric NOT NULL REFERENCES som.ref_dependencytype,
  updated_by        numeric,
  PRIMARY KEY (offer_id, dependant_id, dependencytype_id)
);

-- Solution offers (column names are the cursor columns). Flags are '1'/'0'.
CREATE SEQUENCE som.seq_solutionoffer;
CREATE TABLE som.sdp_solutionoffer (
  solution_offer_id        numeric PRIMARY KEY DEFAULT nextval('som.seq_solutionoffer'),
  offer_name               varchar(255),
  offer_description        varchar(255),
  base_offer_id            numeric REFERENCES som.sdp_offer,
  status_id                numeric REFERENCES ref_status,
  is_custom_solution_offer char(1) NOT NULL DEFAULT '0',
  start_date               timestamp(0),
  end_date                 timestamp(0),
  offer_type               varchar(100),
  priority                 numeric,
  service_provider_id      numeric,
  approved                 char(1) NOT NULL DEFAULT '0',
  external_id              varchar(255),
  updated_by               numeric
);

-- The solution offers of each solution.
CREATE TABLE som.lnk_solution_solutionoffer (
  solution_id       numeric NOT NULL REFERENCES som.sdp_solution,
  solution_offer_id numeric NOT NULL REFERENCES som.sdp_solutionoffer,
  PRIMARY KEY (solution_id, solution_offer_id)
);

-- Nesting: the dependant solution offer (e.g. a vendor offer) belongs to solution_offer_id (e.g. a
-- "BestBuy" offer) by the dependency type.
CREATE TABLE som.lnk_solutionoffer_dependant (
  solution_offer_id numeric NOT NULL REFERENCES som.sdp_solutionoffer,
  dependant_id      numeric NOT NULL REFERENCES som.sdp_solutionoffer,
  dependencytype_id numeric NOT NULL REFERENCES som.ref_dependencytype,
  updated_by        numeric,
  PRIMARY KEY (solution_offer_id, dependant_id, dependencytype_id)
);

-- The roles (uum.sdp_role ids) that may see a solution offer.
CREATE TABLE som.lnk_role_solutionoffer (
  role_id           numeric NOT NULL,
  solution_offer_id numeric NOT NULL REFERENCES som.sdp_solutionoffer,
  PRIMARY KEY (role_id, solution_offer_id)
);

-- Solution service variants, based on a TCM service template and service variant (ids only).
CREATE SEQUENCE som.seq_solutionservicevariant;
CREATE TABLE som.sdp_solutionservicevariant (
  solution_service_variant_id numeric PRIMARY KEY DEFAULT nextval('som.seq_solutionservicevariant'),
  service_variant_name        varchar(255),
  service_variant_description varchar(255),
  base_service_template_id    numeric,
  base_service_variant_id     numeric,
  start_date                  timestamp(0),
  end_date                    timestamp(0),
  external_id                 varchar(255),
  counter_initial             numeric,
  counter_remaining           numeric,
  status_id                   numeric REFERENCES ref_status,
  updated_by                  numeric
);

-- The solution service variants of a solution offer, with the link's optional flag ('Y'/'N').
CREATE TABLE som.lnk_soloff_solsv (
  solution_offer_id           numeric NOT NULL REFERENCES som.sdp_solutionoffer,
  solution_service_variant_id numeric NOT NULL REFERENCES som.sdp_solutionservicevariant,
  optional                    varchar(10),
  updated_by                  numeric,
  PRIMARY KEY (solution_offer_id, solution_service_variant_id)
);

-- ---------------------------------------------------------------------------------------------
-- Solution offer rows: every column of som.sdp_solutionoffer (SOLUTION_OFFER_ID, OFFER_NAME, ...).

-- The solution offers of the default solution.
CREATE FUNCTION som.loadsoloffersindefaultsol(OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT so.*
      FROM som.sdp_solutionoffer so
      JOIN som.lnk_solution_solutionoffer l ON l.solution_offer_id = so.solution_offer_id
      JOIN som.sdp_solution s ON s.solution_id = l.solution_id
     WHERE s.is_default = '1'
     ORDER BY so.solution_offer_id;
END $$ LANGUAGE plpgsql;

-- The default solution's solution offers of offer type in_offertype.
CREATE FUNCTION som.loadsoloffsindfltsolbyofftype(in_offertype varchar, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT so.*
      FROM som.sdp_solutionoffer so
      JOIN som.lnk_solution_solutionoffer l ON l.solution_offer_id = so.solution_offer_id
      JOIN som.sdp_solution s ON s.solution_id = l.solution_id
     WHERE s.is_default = '1' AND so.offer_type = in_offertype
     ORDER BY so.solution_offer_id;
END $$ LANGUAGE plpgsql;

-- The solution offer in_solutionofferid (0 or 1 row).
CREATE FUNCTION som.loadsolofferbysolofferid(in_solutionofferid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT so.* FROM som.sdp_solutionoffer so WHERE so.solution_offer_id = in_solutionofferid;
END $$ LANGUAGE plpgsql;

-- The solution offers of solution in_solutionid.
CREATE FUNCTION som.loadsoloffersbysolid(in_solutionid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT so.*
      FROM som.sdp_solutionoffer so
      JOIN som.lnk_solution_solutionoffer l ON l.solution_offer_id = so.solution_offer_id
     WHERE l.solution_id = in_solutionid
     ORDER BY so.solution_offer_id;
END $$ LANGUAGE plpgsql;

-- Search: each criterion left NULL or '' (0 for the status) does not filter. Offer type and status
-- match exactly; a category matches when the solution offer (entity type in_entitytypeid) is
-- linked to a TCM category of type name in_category with value in_categoryvalue; the dates keep
-- the offers whose validity (NULL dates open) overlaps [in_start_date, in_end_date].
CREATE FUNCTION som.findsolutionoffers(in_offertype varchar, in_category varchar, in_entitytypeid numeric,
    in_statusid numeric, in_start_date timestamp, in_end_date timestamp, in_categoryvalue varchar)
  RETURNS SETOF som.sdp_solutionoffer AS $$
BEGIN
  RETURN QUERY
    SELECT so.*
      FROM som.sdp_solutionoffer so
     WHERE (NULLIF(in_offertype, '') IS NULL OR so.offer_type = in_offertype)
       AND (coalesce(in_statusid, 0) = 0 OR so.status_id = in_statusid)
       AND (in_start_date IS NULL OR so.end_date IS NULL OR so.end_date >= in_start_date)
       AND (in_end_date IS NULL OR so.start_date IS NULL OR so.start_date <= in_end_date)
       AND ((NULLIF(in_category, '') IS NULL AND NULLIF(in_categoryvalue, '') IS NULL)
            OR EXISTS (SELECT 1
                         FROM tcm.lnk_enttype_ent_category lc
                         JOIN tcm.sdp_category c ON c.category_id = lc.category_id
                         JOIN tcm.ref_categorytype t ON t.categorytype_id = c.categorytype_id
                        WHERE lc.entity_type_id = in_entitytypeid AND lc.entity_id = so.solution_offer_id
                          AND (NULLIF(in_category, '') IS NULL OR t.categorytype_name = in_category)
                          AND (NULLIF(in_categoryvalue, '') IS NULL OR c.category_value = in_categoryvalue)));
END $$ LANGUAGE plpgsql;

-- The search above.
CREATE FUNCTION som.loadsolutionoffers(in_offertype varchar, in_category varchar, in_entitytypeid numeric,
    in_statusid numeric, in_start_date timestamp, in_end_date timestamp, in_categoryvalue varchar,
    OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT *
      FROM som.findsolutionoffers(in_offertype, in_category, in_entitytypeid, in_statusid, in_start_date,
                                  in_end_date, in_categoryvalue)
     ORDER BY solution_offer_id;
END $$ LANGUAGE plpgsql;

-- The same search, kept to the solution offers that a role of party in_actingpartyid may see.
CREATE FUNCTION som.loadsolutionoffersbyrole(in_offertype varchar, in_category varchar, in_entitytypeid numeric,
    in_statusid numeric, in_start_date timestamp, in_end_date timestamp, in_categoryvalue varchar,
    in_actingpartyid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT so.*
      FROM som.findsolutionoffers(in_offertype, in_category, in_entitytypeid, in_statusid, in_start_date,
                                  in_end_date, in_categoryvalue) so
     WHERE EXISTS (SELECT 1
                     FROM som.lnk_role_solutionoffer r
                     JOIN uum.lnk_party_role p ON p.role_id = r.role_id
                    WHERE r.solution_offer_id = so.solution_offer_id AND p.party_id = in_actingpartyid)
     ORDER BY so.solution_offer_id;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Solution service variants.

-- The solution service variants of solution offer in_offerid with the link's optional flag:
-- in_optional 'A' (or NULL) gives all, any other value only the links with that flag.
CREATE FUNCTION som.loadsolsvsbysolofferid(in_offerid numeric, in_optional varchar,
                                           OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT v.base_service_template_id, v.base_service_variant_id, v.status_id, v.counter_initial,
           v.counter_remaining, v.end_date, v.external_id, v.solution_service_variant_id, v.start_date,
           v.service_variant_description, v.service_variant_name, l.optional
      FROM som.lnk_soloff_solsv l
      JOIN som.sdp_solutionservicevariant v ON v.solution_service_variant_id = l.solution_service_variant_id
     WHERE l.solution_offer_id = in_offerid
       AND (coalesce(NULLIF(in_optional, ''), 'A') = 'A' OR l.optional = in_optional)
     ORDER BY v.solution_service_variant_id;
END $$ LANGUAGE plpgsql;

-- The solution service variant in_solutionservicevariantid (0 or 1 row).
CREATE FUNCTION som.loadsolsvbysolsvid(in_solutionservicevariantid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT service_variant_name, service_variant_description, solution_service_variant_id,
           base_service_template_id, base_service_variant_id, start_date, end_date, external_id,
           counter_initial, counter_remaining, status_id
      FROM som.sdp_solutionservicevariant
     WHERE solution_service_variant_id = in_solutionservicevariantid;
END $$ LANGUAGE plpgsql;

-- Column 1: the ids of the solution service variants based on service variant in_servicevariantid.
CREATE FUNCTION som.loadsolsvcvrntidsbysvcvrntid(in_servicevariantid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT solution_service_variant_id
      FROM som.sdp_solutionservicevariant
     WHERE base_service_variant_id = in_servicevariantid
     ORDER BY solution_service_variant_id;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Id lookups (column 1).

-- The ids of the offers that TCM links service variant in_servicevariantid to.
CREATE FUNCTION som.loadofferidsbysvcvariantid(in_servicevariantid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT DISTINCT offer_id FROM tcm.lnk_offer_servicevariant
     WHERE servicevariant_id = in_servicevariantid
     ORDER BY offer_id;
END $$ LANGUAGE plpgsql;

-- The ids of the solution offers based on offer in_offerid.
CREATE FUNCTION som.loadsoofferidsbyofferid(in_offerid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT solution_offer_id FROM som.sdp_solutionoffer
     WHERE base_offer_id = in_offerid
     ORDER BY solution_offer_id;
END $$ LANGUAGE plpgsql;

-- The ids of the offers with status in_statusid that have ended by in_enddate (end date on or
-- before it); a NULL date matches on status alone.
CREATE FUNCTION som.loadofferidsbystatusanddate(in_enddate timestamp, in_statusid numeric,
                                                OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT offer_id FROM som.sdp_offer
     WHERE status_id = in_statusid
       AND (in_enddate IS NULL OR end_date <= in_enddate)
     ORDER BY offer_id;
END $$ LANGUAGE plpgsql;

-- The ids of the solution offers that depend on solution offer in_offerid by type in_dependencytypeid.
CREATE FUNCTION som.loadsolofferdependantbyofferid(in_dependencytypeid numeric, in_offerid numeric,
                                                   OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT dependant_id FROM som.lnk_solutionoffer_dependant
     WHERE solution_offer_id = in_offerid AND dependencytype_id = in_dependencytypeid
     ORDER BY dependant_id;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Solutions and offers.

-- The default solution (0 or 1 row).
CREATE FUNCTION som.loaddefaultsolution(OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT solution_id, solutiontype_id, solution_name, solution_description, is_reseller_solution,
           status_id, start_date, end_date
      FROM som.sdp_solution WHERE is_default = '1';
END $$ LANGUAGE plpgsql;

-- The offer in_offerid (0 or 1 row); APPROVED is 'Y'/'N'.
CREATE FUNCTION som.loadofferbyofferid(in_offerid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT offer_id, offer_name, offer_description, status_id, parent_offer_id, offer_type, location,
           service_provider_id, approved, external_id, start_date, end_date
      FROM som.sdp_offer WHERE offer_id = in_offerid;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Flags (n_statusflag 0 or 1).

-- 1 when solution offer in_solutionofferid has status in_statusid, else 0 (also when unknown).
CREATE FUNCTION som.issolutionofferstatus(in_solutionofferid numeric, in_statusid numeric,
                                          OUT n_statusflag numeric) AS $$
BEGIN
  n_statusflag := CASE WHEN EXISTS (SELECT 1 FROM som.sdp_solutionoffer
                                     WHERE solution_offer_id = in_solutionofferid AND status_id = in_statusid)
                       THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets an offer's status: 1 when updated, 0 when the offer or the status is unknown.
CREATE FUNCTION som.updateofferstatus(in_offerid numeric, in_statusid numeric, in_actingpartyid numeric,
                                      OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE som.sdp_offer SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE offer_id = in_offerid AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets a solution service variant's status: 1 when updated, 0 when it or the status is unknown.
CREATE FUNCTION som.updatesolsvcvariantstatus(in_solutionservicevariantid numeric, in_statusid numeric,
                                              in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE som.sdp_solutionservicevariant SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE solution_service_variant_id = in_solutionservicevariantid
     AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets a solution offer's status: 1 when updated, 0 when it or the status is unknown.
CREATE FUNCTION som.updatesolofferstatus(in_solution_offer_id numeric, in_statusid numeric,
                                         in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE som.sdp_solutionoffer SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE solution_offer_id = in_solution_offer_id AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Makes offer in_offerdependant_id depend on in_offer_id: 1 when the link is in place, 0 when
-- either offer or the dependency type is unknown.
CREATE FUNCTION som.createofferdependency(in_offer_id numeric, in_offerdependant_id numeric,
    in_dependencytype_id numeric, in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM som.sdp_offer WHERE offer_id = in_offer_id)
     OR NOT EXISTS (SELECT 1 FROM som.sdp_offer WHERE offer_id = in_offerdependant_id)
     OR NOT EXISTS (SELECT 1 FROM som.ref_dependencytype WHERE dependencytype_id = in_dependencytype_id) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO som.lnk_offer_dependant VALUES (in_offer_id, in_offerdependant_id, in_dependencytype_id, in_actingpartyid)
    ON CONFLICT DO NOTHING;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- Links a solution service variant to a solution offer with its optional flag (an existing link
-- takes the new flag): 1 when linked, 0 when either is unknown.
CREATE FUNCTION som.linksolsvcvartosoloff(in_solution_offer_id numeric, in_solution_service_variant_id numeric,
    in_optional varchar, in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM som.sdp_solutionoffer WHERE solution_offer_id = in_solution_offer_id)
     OR NOT EXISTS (SELECT 1 FROM som.sdp_solutionservicevariant
                     WHERE solution_service_variant_id = in_solution_service_variant_id) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO som.lnk_soloff_solsv
  VALUES (in_solution_offer_id, in_solution_service_variant_id, NULLIF(in_optional, ''), in_actingpartyid)
    ON CONFLICT (solution_offer_id, solution_service_variant_id)
    DO UPDATE SET optional = EXCLUDED.optional, updated_by = EXCLUDED.updated_by;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- Makes solution offer in_solutionofferdependantid depend on in_solutionofferid: 1 when the link
-- is in place, 0 when either solution offer or the dependency type is unknown.
CREATE FUNCTION som.createsolutionofferdependency(in_solutionofferid numeric, in_solutionofferdependantid numeric,
    in_dependencytypeid numeric, in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM som.sdp_solutionoffer WHERE solution_offer_id = in_solutionofferid)
     OR NOT EXISTS (SELECT 1 FROM som.sdp_solutionoffer WHERE solution_offer_id = in_solutionofferdependantid)
     OR NOT EXISTS (SELECT 1 FROM som.ref_dependencytype WHERE dependencytype_id = in_dependencytypeid) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO som.lnk_solutionoffer_dependant
  VALUES (in_solutionofferid, in_solutionofferdependantid, in_dependencytypeid, in_actingpartyid)
    ON CONFLICT DO NOTHING;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- Deletes every row of table in_tablename of schema som (the name is matched in lower case, as
-- Oracle's unquoted names, and quoted as an identifier): 1 when done, 0 when there is no such
-- table or other rows still reference its rows.
CREATE FUNCTION som.cleartable(in_tablename varchar, OUT n_statusflag numeric) AS $$
BEGIN
  IF NULLIF(in_tablename, '') IS NULL THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  EXECUTE format('DELETE FROM som.%I', lower(in_tablename));
  n_statusflag := 1;
EXCEPTION WHEN undefined_table OR foreign_key_violation THEN
  n_statusflag := 0;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Creates and updates ('' counts as NULL; in updates NULL keeps a value, '*' clears a text, and
-- 0 keeps an id or status).

-- Creates a solution offer in the default solution; returns its id, or -1 when the base offer or
-- the status is unknown.
CREATE FUNCTION som.createsolutionoffer(in_offer_name varchar, in_offer_description varchar,
    in_base_offer_id numeric, in_status_id numeric, in_is_custom_solution_offer varchar,
    in_start_date timestamp, in_end_date timestamp, in_offer_type varchar, in_service_provider_id varchar,
    in_external_id varchar, in_priority numeric, in_actingpartyid numeric, OUT n_solofferid numeric) AS $$
BEGIN
  IF (NULLIF(in_base_offer_id, 0) IS NOT NULL
      AND NOT EXISTS (SELECT 1 FROM som.sdp_offer WHERE offer_id = in_base_offer_id))
     OR (NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id)) THEN
    n_solofferid := -1;
    RETURN;
  END IF;
  INSERT INTO som.sdp_solutionoffer (offer_name, offer_description, base_offer_id, status_id, is_custom_solution_offer,
         start_date, end_date, offer_type, priority, service_provider_id, external_id, updated_by)
  VALUES (NULLIF(in_offer_name, ''), NULLIF(in_offer_description, ''), NULLIF(in_base_offer_id, 0),
          NULLIF(in_status_id, 0), coalesce(NULLIF(trim(in_is_custom_solution_offer), ''), '0'), in_start_date,
          in_end_date, NULLIF(in_offer_type, ''), in_priority, NULLIF(trim(in_service_provider_id), '')::numeric,
          NULLIF(in_external_id, ''), in_actingpartyid)
  RETURNING solution_offer_id INTO n_solofferid;
  INSERT INTO som.lnk_solution_solutionoffer SELECT solution_id, n_solofferid FROM som.sdp_solution WHERE is_default = '1';
END $$ LANGUAGE plpgsql;

-- Creates an offer (not approved); returns its id, or -1 when the parent offer or the status is
-- unknown.
CREATE FUNCTION som.createoffer(in_offer_name varchar, in_offer_description varchar, in_status_id numeric,
    in_parent_offer_id numeric, in_offer_type varchar, in_location varchar, in_service_provider_id varchar,
    in_external_id varchar, in_start_date timestamp, in_end_date timestamp, in_actingpartyid numeric,
    in_priority numeric, OUT n_offerid numeric) AS $$
BEGIN
  IF (NULLIF(in_parent_offer_id, 0) IS NOT NULL
      AND NOT EXISTS (SELECT 1 FROM som.sdp_offer WHERE offer_id = in_parent_offer_id))
     OR (NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id)) THEN
    n_offerid := -1;
    RETURN;
  END IF;
  INSERT INTO som.sdp_offer (offer_name, offer_description, status_id, parent_offer_id, offer_type, location,
         service_provider_id, approved, external_id, start_date, end_date, priority, updated_by)
  VALUES (NULLIF(in_offer_name, ''), NULLIF(in_offer_description, ''), NULLIF(in_status_id, 0),
          NULLIF(in_parent_offer_id, 0), NULLIF(in_offer_type, ''), NULLIF(in_location, ''),
          NULLIF(trim(in_service_provider_id), '')::numeric, 'N', NULLIF(in_external_id, ''), in_start_date,
          in_end_date, in_priority, in_actingpartyid)
  RETURNING offer_id INTO n_offerid;
END $$ LANGUAGE plpgsql;

-- Creates a solution service variant; returns its id, or -1 when the status is unknown. Base ids
-- and counters of 0 (or NULL) are stored as NULL.
CREATE FUNCTION som.createsolutionservicevariant(in_service_variant_name varchar,
    in_service_variant_description varchar, in_base_service_template_id numeric,
    in_base_service_variant_id numeric, in_start_date timestamp, in_end_date timestamp, in_external_id varchar,
    in_counter_initial varchar, in_counter_remaining varchar, in_actingpartyid numeric, in_status_id numeric,
    OUT n_solsvcvrntid numeric) AS $$
BEGIN
  IF NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id) THEN
    n_solsvcvrntid := -1;
    RETURN;
  END IF;
  INSERT INTO som.sdp_solutionservicevariant (service_variant_name, service_variant_description,
         base_service_template_id, base_service_variant_id, start_date, end_date, external_id, counter_initial,
         counter_remaining, status_id, updated_by)
  VALUES (NULLIF(in_service_variant_name, ''), NULLIF(in_service_variant_description, ''),
          NULLIF(in_base_service_template_id, 0), NULLIF(in_base_service_variant_id, 0), in_start_date, in_end_date,
          NULLIF(in_external_id, ''), NULLIF(trim(in_counter_initial), '')::numeric,
          NULLIF(trim(in_counter_remaining), '')::numeric, NULLIF(in_status_id, 0), in_actingpartyid)
  RETURNING solution_service_variant_id INTO n_solsvcvrntid;
END $$ LANGUAGE plpgsql;

-- Updates a solution offer; in_is_custom_solution_offer and in_approved ('1'/'0') are stored as
-- sent. Returns 1 when updated, 0 when the solution offer, base offer or status is unknown.
CREATE FUNCTION som.updatesolutionoffer(in_solution_offer_id numeric, in_offer_name varchar,
    in_offer_description varchar, in_base_offer_id numeric, in_status_id numeric,
    in_is_custom_solution_offer varchar, in_start_date timestamp, in_end_date timestamp, in_offer_type varchar,
    in_service_provider_id varchar, in_approved varchar, in_external_id varchar, in_priority numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF (NULLIF(in_base_offer_id, 0) IS NOT NULL
      AND NOT EXISTS (SELECT 1 FROM som.sdp_offer WHERE offer_id = in_base_offer_id))
     OR (NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id)) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  UPDATE som.sdp_solutionoffer
     SET offer_name = updatedtext(in_offer_name, offer_name),
         offer_description = updatedtext(in_offer_description, offer_description),
         base_offer_id = coalesce(NULLIF(in_base_offer_id, 0), base_offer_id),
         status_id = coalesce(NULLIF(in_status_id, 0), status_id),
         is_custom_solution_offer = coalesce(NULLIF(trim(in_is_custom_solution_offer), ''), is_custom_solution_offer),
         start_date = coalesce(in_start_date, start_date),
         end_date = coalesce(in_end_date, end_date),
         offer_type = updatedtext(in_offer_type, offer_type),
         service_provider_id = updatedtext(trim(in_service_provider_id), service_provider_id::text)::numeric,
         approved = coalesce(NULLIF(trim(in_approved), ''), approved),
         external_id = updatedtext(in_external_id, external_id),
         priority = coalesce(in_priority, priority),
         updated_by = in_actingpartyid
   WHERE solution_offer_id = in_solution_offer_id;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Updates an offer; in_approved '1'/'0' is stored as 'Y'/'N'. Returns 1 when updated, 0 when the
-- offer, parent offer or status is unknown.
CREATE FUNCTION som.updateoffer(in_offer_id numeric, in_offer_name varchar, in_offer_description varchar,
    in_status_id numeric, in_parent_offer_id numeric, in_offer_type varchar, in_location varchar,
    in_service_provider_id varchar, in_approved varchar, in_external_id varchar, in_start_date timestamp,
    in_end_date timestamp, in_priority numeric, in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF (NULLIF(in_parent_offer_id, 0) IS NOT NULL
      AND NOT EXISTS (SELECT 1 FROM som.sdp_offer WHERE offer_id = in_parent_offer_id))
     OR (NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id)) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  UPDATE som.sdp_offer
     SET offer_name = updatedtext(in_offer_name, offer_name),
         offer_description = updatedtext(in_offer_description, offer_description),
         status_id = coalesce(NULLIF(in_status_id, 0), status_id),
         parent_offer_id = coalesce(NULLIF(in_parent_offer_id, 0), parent_offer_id),
         offer_type = updatedtext(in_offer_type, offer_type),
         location = updatedtext(in_location, location),
         service_provider_id = updatedtext(trim(in_service_provider_id), service_provider_id::text)::numeric,
         approved = CASE trim(in_approved) WHEN '1' THEN 'Y' WHEN '0' THEN 'N' ELSE approved END,
         external_id = updatedtext(in_external_id, external_id),
         start_date = coalesce(in_start_date, start_date),
         end_date = coalesce(in_end_date, end_date),
         priority = coalesce(in_priority, priority),
         updated_by = in_actingpartyid
   WHERE offer_id = in_offer_id;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Updates a solution service variant; '*' also clears a counter. Returns 1 when updated, 0 when
-- the variant or the status is unknown.
CREATE FUNCTION som.updatesolutionservicevariant(in_solutionservicevariantid numeric,
    in_servicevariantname varchar, in_servicevariantdesc varchar, in_status_id numeric,
    in_base_service_template_id numeric, in_base_service_variant_id numeric, in_start_date timestamp,
    in_end_date timestamp, in_external_id varchar, in_counter_remaining varchar, in_counter_initial varchar,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  UPDATE som.sdp_solutionservicevariant
     SET service_variant_name = updatedtext(in_servicevariantname, service_variant_name),
         service_variant_description = updatedtext(in_servicevariantdesc, service_variant_description),
         status_id = coalesce(NULLIF(in_status_id, 0), status_id),
         base_service_template_id = coalesce(NULLIF(in_base_service_template_id, 0), base_service_template_id),
         base_service_variant_id = coalesce(NULLIF(in_base_service_variant_id, 0), base_service_variant_id),
         start_date = coalesce(in_start_date, start_date),
         end_date = coalesce(in_end_date, end_date),
         external_id = updatedtext(in_external_id, external_id),
         counter_remaining = updatedtext(trim(in_counter_remaining), counter_remaining::text)::numeric,
         counter_initial = updatedtext(trim(in_counter_initial), counter_initial::text)::numeric,
         updated_by = in_actingpartyid
   WHERE solution_service_variant_id = in_solutionservicevariantid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Deletes (out_rowcount: how many rows went).

-- Every solution service variant link of a solution offer.
CREATE FUNCTION som.deletelnksoloffsolsv(in_solution_offer_id numeric, OUT out_rowcount numeric) AS $$
BEGIN
  DELETE FROM som.lnk_soloff_solsv WHERE solution_offer_id = in_solution_offer_id;
  GET DIAGNOSTICS out_rowcount = ROW_COUNT;
END $$ LANGUAGE plpgsql;

-- The dependencies made on offer in_offer_id (its dependants).
CREATE FUNCTION som.deleteoffdependency(in_offer_id numeric, OUT out_rowcount numeric) AS $$
BEGIN
  DELETE FROM som.lnk_offer_dependant WHERE offer_id = in_offer_id;
  GET DIAGNOSTICS out_rowcount = ROW_COUNT;
END $$ LANGUAGE plpgsql;

-- The dependencies made on solution offer in_solution_offer_id (its dependants).
CREATE FUNCTION som.deletesoloffdependency(in_solution_offer_id numeric, OUT out_rowcount numeric) AS $$
BEGIN
  DELETE FROM som.lnk_solutionoffer_dependant WHERE solution_offer_id = in_solution_offer_id;
  GET DIAGNOSTICS out_rowcount = ROW_COUNT;
END $$ LANGUAGE plpgsql;
