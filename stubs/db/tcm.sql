-- Stand-in for the Oracle database: package TCM (platforms, service templates, service variants,
-- and the external IDs, dates and categories linked to any entity by entity type and entity id).
DROP SCHEMA IF EXISTS tcm CASCADE;
CREATE SCHEMA tcm;

-- TCM's direct external-ID query names REF_EXTERNALIDTYPE, SDP_EXTERNALID and
-- LNK_ENTTYPE_ENT_EXTERNALID without a schema: new sessions of this role also search schema tcm
-- (the role the code connects as; in every database, a schema missing from one being skipped).
ALTER ROLE csm SET search_path = "$user", public, tcm;

-- Platforms. Flags are '1'/'0'.
CREATE SEQUENCE tcm.seq_platform;
CREATE TABLE tcm.sdp_platform (
  platform_id          numeric PRIMARY KEY DEFAULT nextval('tcm.seq_platform'),
  platform_name        varchar(255),
  platform_description varchar(255),
  status_id            numeric REFERENCES ref_status,
  approved             char(1) NOT NULL DEFAULT '0',
  external_id          varchar(255)
);

-- Service templates. Flags are '1'/'0'.
CREATE TABLE tcm.ref_servicetype (
  servicetype_id   numeric PRIMARY KEY,
  servicetype_name varchar(100) NOT NULL UNIQUE
);

CREATE SEQUENCE tcm.seq_servicetemplate;
CREATE TABLE tcm.sdp_servicetemplate (
  servicetemplate_id          numeric PRIMARY KEY DEFAULT nextval('tcm.seq_servicetemplate'),
  servicetemplate_name        varchar(255),
  servicetemplate_description varchar(255),
  status_id                   numeric REFERENCES ref_status,
  is_purchasable              char(1) NOT NULL DEFAULT '0',
  service_provider_id         numeric,
  start_date                  timestamp(0),
  end_date                    timestamp(0),
  servicetype_id              numeric REFERENCES tcm.ref_servicetype,
  approved                    char(1) NOT NULL DEFAULT '0',
  external_id                 varchar(255),
  is_child_subscrible         char(1) NOT NULL DEFAULT '0'
);

-- Dependencies between service templates, by dependency type.
CREATE TABLE tcm.ref_dependencytype (
  dependencytype_id   numeric PRIMARY KEY,
  dependencytype_name varchar(100) NOT NULL UNIQUE
);
INSERT INTO tcm.ref_dependencytype VALUES (1, 'Parent');

CREATE TABLE tcm.lnk_servicetemplate_dependant (
  servicetemplate_id numeric NOT NULL REFERENCES tcm.sdp_servicetemplate,
  dependant_id       numeric NOT NULL REFERENCES tcm.sdp_servicetemplate,
  dependencytype_id  numeric NOT NULL REFERENCES tcm.ref_dependencytype,
  PRIMARY KEY (servicetemplate_id, dependant_id, dependencytype_id)
);

-- Service variants. Approval is stored as 'Y'/'N', the form the loaders read.
CREATE SEQUENCE tcm.seq_servicevariant;
CREATE TABLE tcm.sdp_servicevariant (
  servicevariant_id          numeric PRIMARY KEY DEFAULT nextval('tcm.seq_servicevariant'),
  servicevariant_name        varchar(255),
  servicevariant_description varchar(255),
  service_provider_id        numeric,
  base_servicetemplate_id    numeric REFERENCES tcm.sdp_servicetemplate,
  status_id                  numeric REFERENCES ref_status,
  start_date                 timestamp(0),
  end_date                   timestamp(0),
  location                   varchar(255),
  approved                   char(1) NOT NULL DEFAULT 'N',
  external_id                varchar(255),
  updated_by                 numeric
);

CREATE TABLE tcm.lnk_servicetemplate_servicevariant (
  servicetemplate_id numeric NOT NULL REFERENCES tcm.sdp_servicetemplate,
  servicevariant_id  numeric NOT NULL REFERENCES tcm.sdp_servicevariant,
  updated_by         numeric,
  PRIMARY KEY (servicetemplate_id, servicevariant_id)
);

-- Offers belong to SOM; the link keeps the offer id only.
CREATE TABLE tcm.lnk_offer_servicevariant (
  offer_id          numeric NOT NULL,
  servicevariant_id numeric NOT NULL REFERENCES tcm.sdp_servicevariant,
  optional          varchar(10),
  updated_by        numeric,
  PRIMARY KEY (offer_id, servicevariant_id)
);

-- External IDs (names and columns fixed by the direct query).
CREATE TABLE tcm.ref_externalidtype (
  externalidtype_id   numeric PRIMARY KEY,
  externalidtype_name varchar(100) NOT NULL UNIQUE
);
INSERT INTO tcm.ref_externalidtype VALUES (1, 'TransactionID'), (2, 'RegisterID'), (3, 'Date'), (4, 'StoreID');

CREATE SEQUENCE tcm.seq_externalid;
CREATE TABLE tcm.sdp_externalid (
  externalid_id          numeric PRIMARY KEY DEFAULT nextval('tcm.seq_externalid'),
  externalid_name        varchar(255),
  externalid_value       varchar(255),
  externalid_description varchar(255),
  externalid_type_id     numeric NOT NULL REFERENCES tcm.ref_externalidtype,
  updated_by             numeric
);

CREATE TABLE tcm.lnk_enttype_ent_externalid (
  entity_type_id numeric NOT NULL REFERENCES ref_entitytype,
  entity_id      numeric NOT NULL,
  externalid_id  numeric NOT NULL REFERENCES tcm.sdp_externalid,
  PRIMARY KEY (entity_type_id, entity_id, externalid_id)
);

-- Dates.
CREATE TABLE tcm.ref_datetype (
  datetype_id   numeric PRIMARY KEY,
  datetype_name varchar(100) NOT NULL UNIQUE
);

CREATE SEQUENCE tcm.seq_date;
CREATE TABLE tcm.sdp_date (
  date_id          numeric PRIMARY KEY DEFAULT nextval('tcm.seq_date'),
  date_name        varchar(255),
  date_value       timestamp(0) NOT NULL,
  date_description varchar(255),
  datetype_id      numeric NOT NULL REFERENCES tcm.ref_datetype,
  updated_by       numeric
);

CREATE TABLE tcm.lnk_enttype_ent_date (
  entity_type_id numeric NOT NULL REFERENCES ref_entitytype,
  entity_id      numeric NOT NULL,
  date_id        numeric NOT NULL REFERENCES tcm.sdp_date,
  PRIMARY KEY (entity_type_id, entity_id, date_id)
);

-- Categories.
CREATE TABLE tcm.ref_categorytype (
  categorytype_id   numeric PRIMARY KEY,
  categorytype_name varchar(100) NOT NULL UNIQUE
);
INSERT INTO tcm.ref_categorytype VALUES (1, 'Category'), (2, 'OfferSubCategory');

CREATE SEQUENCE tcm.seq_category;
CREATE TABLE tcm.sdp_category (
  category_id          numeric PRIMARY KEY DEFAULT nextval('tcm.seq_category'),
  category_name        varchar(255),
  category_value       varchar(255),
  category_description varchar(255),
  categorytype_id      numeric NOT NULL REFERENCES tcm.ref_categorytype,
  updated_by           numeric
);

CREATE TABLE tcm.lnk_enttype_ent_category (
  entity_type_id numeric NOT NULL REFERENCES ref_entitytype,
  entity_id      numeric NOT NULL,
  category_id    numeric NOT NULL REFERENCES tcm.sdp_category,
  PRIMARY KEY (entity_type_id, entity_id, category_id)
);

-- ---------------------------------------------------------------------------------------------
-- Platforms: rows of PLATFORM_ID, PLATFORM_NAME, PLATFORM_DESCRIPTION, STATUS_ID, APPROVED,
-- EXTERNAL_ID.

-- The platform in_platformid (0 or 1 row).
CREATE FUNCTION tcm.loadplatformbyplatformid(in_platformid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT platform_id, platform_name, platform_description, status_id, approved, external_id
      FROM tcm.sdp_platform WHERE platform_id = in_platformid;
END $$ LANGUAGE plpgsql;

-- Every platform.
CREATE FUNCTION tcm.loadallplatforms(OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT platform_id, platform_name, platform_description, status_id, approved, external_id
      FROM tcm.sdp_platform ORDER BY platform_id;
END $$ LANGUAGE plpgsql;

-- The platforms with status in_statusid.
CREATE FUNCTION tcm.loadplatformsbystatusid(in_statusid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT platform_id, platform_name, platform_description, status_id, approved, external_id
      FROM tcm.sdp_platform WHERE status_id = in_statusid ORDER BY platform_id;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Service templates: dates as timestamps (read with getDate), flags '1'/'0'.

-- The service template in_servicetemplateid (0 or 1 row).
CREATE FUNCTION tcm.loadsvctemplatebysvctemplateid(in_servicetemplateid numeric,
                                                   OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT servicetemplate_id, servicetemplate_name, servicetemplate_description, status_id, is_purchasable,
           service_provider_id, start_date, end_date, servicetype_id, approved, external_id, is_child_subscrible
      FROM tcm.sdp_servicetemplate WHERE servicetemplate_id = in_servicetemplateid;
END $$ LANGUAGE plpgsql;

-- Every service template.
CREATE FUNCTION tcm.loadallservicetemplates(OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT servicetemplate_id, servicetemplate_name, servicetemplate_description, status_id, is_purchasable,
           service_provider_id, start_date, end_date, servicetype_id, approved, external_id, is_child_subscrible
      FROM tcm.sdp_servicetemplate ORDER BY servicetemplate_id;
END $$ LANGUAGE plpgsql;

-- Column 1: the ids of the templates that depend on in_servicetemplateid by the named type.
CREATE FUNCTION tcm.loadsvcdepidsbysvctemplateid(in_dependencytypename varchar, in_servicetemplateid numeric,
                                                 OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT d.dependant_id
      FROM tcm.lnk_servicetemplate_dependant d
      JOIN tcm.ref_dependencytype t ON t.dependencytype_id = d.dependencytype_id
     WHERE d.servicetemplate_id = in_servicetemplateid AND t.dependencytype_name = in_dependencytypename
     ORDER BY d.dependant_id;
END $$ LANGUAGE plpgsql;

-- By position: template id, dependant id, dependency type name.
CREATE FUNCTION tcm.loadsvcdependeciesbysvcid(in_servicetemplateid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT d.servicetemplate_id, d.dependant_id, t.dependencytype_name
      FROM tcm.lnk_servicetemplate_dependant d
      JOIN tcm.ref_dependencytype t ON t.dependencytype_id = d.dependencytype_id
     WHERE d.servicetemplate_id = in_servicetemplateid
     ORDER BY d.dependant_id, t.dependencytype_name;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Service variants: dates as 'YYYY-MM-DD HH24:MI:SS' text (UTL.String2DATE's form), approval 'Y'/'N'.

-- The service variant in_servicevariantid (0 or 1 row).
CREATE FUNCTION tcm.loadsvcvariantbysvcvariantid(in_servicevariantid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT servicevariant_id, servicevariant_name, servicevariant_description, service_provider_id,
           base_servicetemplate_id, status_id, to_char(start_date, 'YYYY-MM-DD HH24:MI:SS') AS start_date,
           to_char(end_date, 'YYYY-MM-DD HH24:MI:SS') AS end_date, location, approved, external_id
      FROM tcm.sdp_servicevariant WHERE servicevariant_id = in_servicevariantid;
END $$ LANGUAGE plpgsql;

-- Every service variant.
CREATE FUNCTION tcm.loadallservicevariants(OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT servicevariant_id, servicevariant_name, servicevariant_description, service_provider_id,
           base_servicetemplate_id, status_id, to_char(start_date, 'YYYY-MM-DD HH24:MI:SS') AS start_date,
           to_char(end_date, 'YYYY-MM-DD HH24:MI:SS') AS end_date, location, approved, external_id
      FROM tcm.sdp_servicevariant ORDER BY servicevariant_id;
END $$ LANGUAGE plpgsql;

-- The service variants linked to offer in_offerid, with the link's OPTIONAL flag.
CREATE FUNCTION tcm.loadservicevariantsbyofferid(in_offerid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT v.servicevariant_id, v.servicevariant_name, v.servicevariant_description, v.service_provider_id,
           v.base_servicetemplate_id, v.status_id, to_char(v.start_date, 'YYYY-MM-DD HH24:MI:SS') AS start_date,
           to_char(v.end_date, 'YYYY-MM-DD HH24:MI:SS') AS end_date, v.location, v.approved, v.external_id,
           l.optional
      FROM tcm.lnk_offer_servicevariant l
      JOIN tcm.sdp_servicevariant v ON v.servicevariant_id = l.servicevariant_id
     WHERE l.offer_id = in_offerid
     ORDER BY v.servicevariant_id;
END $$ LANGUAGE plpgsql;

-- Column 1: the ids of the variants with status in_statusid valid on in_date (started on or
-- before it, not ended before it); a NULL date matches on status alone.
CREATE FUNCTION tcm.loadsvcvrntidsbystatusanddate(in_statusid numeric, in_date timestamp,
                                                  OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT servicevariant_id
      FROM tcm.sdp_servicevariant
     WHERE status_id = in_statusid
       AND (in_date IS NULL OR ((start_date IS NULL OR start_date <= in_date) AND (end_date IS NULL OR end_date >= in_date)))
     ORDER BY servicevariant_id;
END $$ LANGUAGE plpgsql;

-- Creates a service variant (not approved); returns its id, or -1 when the base template or the
-- status is unknown.
CREATE FUNCTION tcm.createservicevariant(in_service_variant_name varchar, in_servicevariant_description varchar,
    in_service_provider_id varchar, in_base_servicetemplate_id numeric, in_status_id numeric,
    in_start_date timestamp, in_end_date timestamp, in_location varchar, in_externalid varchar,
    in_actingpartyid numeric, OUT n_servicevrntid numeric) AS $$
BEGIN
  IF (NULLIF(in_base_servicetemplate_id, 0) IS NOT NULL
      AND NOT EXISTS (SELECT 1 FROM tcm.sdp_servicetemplate WHERE servicetemplate_id = in_base_servicetemplate_id))
     OR (NULLIF(in_status_id, 0) IS NOT NULL AND NOT EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_status_id)) THEN
    n_servicevrntid := -1;
    RETURN;
  END IF;
  INSERT INTO tcm.sdp_servicevariant (servicevariant_name, servicevariant_description, service_provider_id,
         base_servicetemplate_id, status_id, start_date, end_date, location, approved, external_id, updated_by)
  VALUES (NULLIF(in_service_variant_name, ''), NULLIF(in_servicevariant_description, ''),
          NULLIF(in_service_provider_id, '')::numeric, NULLIF(in_base_servicetemplate_id, 0), NULLIF(in_status_id, 0),
          in_start_date, in_end_date, NULLIF(in_location, ''), 'N', NULLIF(in_externalid, ''), in_actingpartyid)
  RETURNING servicevariant_id INTO n_servicevrntid;
END $$ LANGUAGE plpgsql;

-- Updates a service variant: NULL keeps a value (0 too for the numeric ids), '*' clears a text;
-- in_approved '1'/'0' is stored as 'Y'/'N'. Returns 1 when the variant was updated, else 0.
CREATE FUNCTION tcm.updateservicevariant(in_servicevariantid numeric, in_servicevariantname varchar,
    in_servicevariantdesc varchar, in_serviceproviderid varchar, in_baseservicetemplateid numeric,
    in_statusid numeric, in_startdate timestamp, in_enddate timestamp, in_location varchar,
    in_approved varchar, in_externalid varchar, in_updatedbyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE tcm.sdp_servicevariant
     SET servicevariant_name = updatedtext(in_servicevariantname, servicevariant_name),
         servicevariant_description = updatedtext(in_servicevariantdesc, servicevariant_description),
         service_provider_id = updatedtext(in_serviceproviderid, service_provider_id::text)::numeric,
         base_servicetemplate_id = coalesce(NULLIF(in_baseservicetemplateid, 0), base_servicetemplate_id),
         status_id = coalesce(NULLIF(in_statusid, 0), status_id),
         start_date = coalesce(in_startdate, start_date),
         end_date = coalesce(in_enddate, end_date),
         location = updatedtext(in_location, location),
         approved = CASE trim(in_approved) WHEN '1' THEN 'Y' WHEN '0' THEN 'N' ELSE approved END,
         external_id = updatedtext(in_externalid, external_id),
         updated_by = in_updatedbyid
   WHERE servicevariant_id = in_servicevariantid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Sets a variant's status: 1 when updated, 0 when the variant or the status is unknown.
CREATE FUNCTION tcm.updateservicevariantstatus(in_statusid numeric, in_servicevariantid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE tcm.sdp_servicevariant SET status_id = in_statusid, updated_by = in_actingpartyid
   WHERE servicevariant_id = in_servicevariantid AND EXISTS (SELECT 1 FROM ref_status WHERE status_id = in_statusid);
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Links variant to template: 1 when the link is in place, 0 when either is unknown.
CREATE FUNCTION tcm.addsvcvrnttosvctemplate(in_servicevariant_id numeric, in_servicetemplate_id numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM tcm.sdp_servicevariant WHERE servicevariant_id = in_servicevariant_id)
     OR NOT EXISTS (SELECT 1 FROM tcm.sdp_servicetemplate WHERE servicetemplate_id = in_servicetemplate_id) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO tcm.lnk_servicetemplate_servicevariant VALUES (in_servicetemplate_id, in_servicevariant_id, in_actingpartyid)
    ON CONFLICT DO NOTHING;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- Unlinks variant from template: 1 when a link was removed, else 0.
CREATE FUNCTION tcm.removesvcvrnttosvctemplate(in_servicevariant_id numeric, in_servicetemplate_id numeric,
    OUT n_statusflag numeric) AS $$
BEGIN
  DELETE FROM tcm.lnk_servicetemplate_servicevariant
   WHERE servicevariant_id = in_servicevariant_id AND servicetemplate_id = in_servicetemplate_id;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Links a variant to an offer with its optional flag (an existing link takes the new flag):
-- 1 when linked, 0 when the variant is unknown.
CREATE FUNCTION tcm.linkservicevarianttooffer(in_servicevariant_id numeric, in_offer_id numeric,
    in_actingpartyid numeric, in_optional varchar, OUT n_statusflag numeric) AS $$
BEGIN
  IF NOT EXISTS (SELECT 1 FROM tcm.sdp_servicevariant WHERE servicevariant_id = in_servicevariant_id) THEN
    n_statusflag := 0;
    RETURN;
  END IF;
  INSERT INTO tcm.lnk_offer_servicevariant VALUES (in_offer_id, in_servicevariant_id, NULLIF(in_optional, ''), in_actingpartyid)
    ON CONFLICT (offer_id, servicevariant_id)
    DO UPDATE SET optional = EXCLUDED.optional, updated_by = EXCLUDED.updated_by;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- Deletes every variant link of an offer; returns how many.
CREATE FUNCTION tcm.deletelnkoffsv(in_offer_id numeric, OUT out_rowcount numeric) AS $$
BEGIN
  DELETE FROM tcm.lnk_offer_servicevariant WHERE offer_id = in_offer_id;
  GET DIAGNOSTICS out_rowcount = ROW_COUNT;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- External IDs.

-- The external IDs linked to an entity.
CREATE FUNCTION tcm.loadexternalids(in_entityid numeric, in_entitytypeid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT e.externalid_id, e.externalid_value, t.externalidtype_name, t.externalidtype_id,
           e.externalid_description, e.externalid_name
      FROM tcm.lnk_enttype_ent_externalid l
      JOIN tcm.sdp_externalid e ON e.externalid_id = l.externalid_id
      JOIN tcm.ref_externalidtype t ON t.externalidtype_id = e.externalid_type_id
     WHERE l.entity_id = in_entityid AND l.entity_type_id = in_entitytypeid
     ORDER BY e.externalid_id;
END $$ LANGUAGE plpgsql;

-- Links the external ID in_externalidid when it exists, otherwise creates one of the type named
-- in_externalidtypename; returns its id, or -1 when the type is unknown.
CREATE FUNCTION tcm.createandlinkextidtoentity(in_entityid numeric, in_entitytypeid numeric,
    in_externalidid numeric, in_externalidname varchar, in_externalidvalue varchar,
    in_externaliddescription varchar, in_externalidtypename varchar, in_actingpartyid numeric,
    OUT n_externalidid numeric) AS $$
DECLARE
  v_type numeric;
BEGIN
  SELECT externalid_id INTO n_externalidid FROM tcm.sdp_externalid WHERE externalid_id = in_externalidid;
  IF n_externalidid IS NULL THEN
    SELECT externalidtype_id INTO v_type FROM tcm.ref_externalidtype WHERE externalidtype_name = in_externalidtypename;
    IF v_type IS NULL THEN
      n_externalidid := -1;
      RETURN;
    END IF;
    INSERT INTO tcm.sdp_externalid (externalid_name, externalid_value, externalid_description, externalid_type_id, updated_by)
    VALUES (NULLIF(in_externalidname, ''), NULLIF(in_externalidvalue, ''), NULLIF(in_externaliddescription, ''),
            v_type, in_actingpartyid)
    RETURNING externalid_id INTO n_externalidid;
  END IF;
  INSERT INTO tcm.lnk_enttype_ent_externalid VALUES (in_entitytypeid, in_entityid, n_externalidid) ON CONFLICT DO NOTHING;
END $$ LANGUAGE plpgsql;

-- The id of the entity's external ID of the named type, or -1.
CREATE FUNCTION tcm.loadexternalididlbytype(in_entitytypeid numeric, in_entityid numeric,
    in_externalidtypename varchar, OUT n_externalidid numeric) AS $$
BEGIN
  SELECT min(e.externalid_id) INTO n_externalidid
    FROM tcm.lnk_enttype_ent_externalid l
    JOIN tcm.sdp_externalid e ON e.externalid_id = l.externalid_id
    JOIN tcm.ref_externalidtype t ON t.externalidtype_id = e.externalid_type_id
   WHERE l.entity_type_id = in_entitytypeid AND l.entity_id = in_entityid AND t.externalidtype_name = in_externalidtypename;
  n_externalidid := coalesce(n_externalidid, -1);
END $$ LANGUAGE plpgsql;

-- Sets an external ID's value (NULL or '' keeps it, '*' clears it): 1 when updated, else 0.
CREATE FUNCTION tcm.updextidvaluelinkedtoentity(in_externalidid numeric, in_externalidvalue varchar,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE tcm.sdp_externalid
     SET externalid_value = updatedtext(in_externalidvalue, externalid_value),
         updated_by = in_actingpartyid
   WHERE externalid_id = in_externalidid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- Column 1: the ids of the entities of a type that carry an external ID of that type and value.
CREATE FUNCTION tcm.loadentidbyextidtypeandvalue(in_entitytypeid numeric, in_externalidvalue varchar,
    in_externalidtypename varchar, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT DISTINCT l.entity_id
      FROM tcm.lnk_enttype_ent_externalid l
      JOIN tcm.sdp_externalid e ON e.externalid_id = l.externalid_id
      JOIN tcm.ref_externalidtype t ON t.externalidtype_id = e.externalid_type_id
     WHERE l.entity_type_id = in_entitytypeid AND e.externalid_value = in_externalidvalue
       AND t.externalidtype_name = in_externalidtypename
     ORDER BY l.entity_id;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Dates.

-- The dates linked to an entity.
CREATE FUNCTION tcm.loaddates(in_entityid numeric, in_entitytypeid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT d.date_id, d.date_name, d.date_value, t.datetype_name, t.datetype_id, d.date_description
      FROM tcm.lnk_enttype_ent_date l
      JOIN tcm.sdp_date d ON d.date_id = l.date_id
      JOIN tcm.ref_datetype t ON t.datetype_id = d.datetype_id
     WHERE l.entity_id = in_entityid AND l.entity_type_id = in_entitytypeid
     ORDER BY d.date_id;
END $$ LANGUAGE plpgsql;

-- Links the date in_dateid when it exists, otherwise creates one of the type named
-- in_datetypename; returns its id, or -1 when the type is unknown or the value is NULL.
CREATE FUNCTION tcm.createandlinkdatetoentity(in_entityid numeric, in_entitytypeid numeric, in_dateid numeric,
    in_datename varchar, in_datevalue timestamp, in_datedescription varchar, in_datetypename varchar,
    in_actingpartyid numeric, OUT n_dateid numeric) AS $$
DECLARE
  v_type numeric;
BEGIN
  SELECT date_id INTO n_dateid FROM tcm.sdp_date WHERE date_id = in_dateid;
  IF n_dateid IS NULL THEN
    SELECT datetype_id INTO v_type FROM tcm.ref_datetype WHERE datetype_name = in_datetypename;
    IF v_type IS NULL OR in_datevalue IS NULL THEN
      n_dateid := -1;
      RETURN;
    END IF;
    INSERT INTO tcm.sdp_date (date_name, date_value, date_description, datetype_id, updated_by)
    VALUES (NULLIF(in_datename, ''), in_datevalue, NULLIF(in_datedescription, ''), v_type, in_actingpartyid)
    RETURNING date_id INTO n_dateid;
  END IF;
  INSERT INTO tcm.lnk_enttype_ent_date VALUES (in_entitytypeid, in_entityid, n_dateid) ON CONFLICT DO NOTHING;
END $$ LANGUAGE plpgsql;

-- The id of the entity's date of the named type, or -1.
CREATE FUNCTION tcm.loaddateidlbytype(in_entityid numeric, in_entitytypeid numeric, in_datetypename varchar,
    OUT n_dateid numeric) AS $$
BEGIN
  SELECT min(d.date_id) INTO n_dateid
    FROM tcm.lnk_enttype_ent_date l
    JOIN tcm.sdp_date d ON d.date_id = l.date_id
    JOIN tcm.ref_datetype t ON t.datetype_id = d.datetype_id
   WHERE l.entity_type_id = in_entitytypeid AND l.entity_id = in_entityid AND t.datetype_name = in_datetypename;
  n_dateid := coalesce(n_dateid, -1);
END $$ LANGUAGE plpgsql;

-- Sets a date's value (NULL keeps it): 1 when the date exists, else 0.
CREATE FUNCTION tcm.upddatevaluelinkedtoentity(in_dateid numeric, in_datevalue timestamp, in_actingpartyid numeric,
    OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE tcm.sdp_date SET date_value = coalesce(in_datevalue, date_value), updated_by = in_actingpartyid
   WHERE date_id = in_dateid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- ---------------------------------------------------------------------------------------------
-- Categories.

-- The categories linked to an entity.
CREATE FUNCTION tcm.loadcategories(in_entityid numeric, in_entitytypeid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT c.category_id, c.category_name, t.categorytype_name, t.categorytype_id, c.category_description,
           c.category_value
      FROM tcm.lnk_enttype_ent_category l
      JOIN tcm.sdp_category c ON c.category_id = l.category_id
      JOIN tcm.ref_categorytype t ON t.categorytype_id = c.categorytype_id
     WHERE l.entity_id = in_entityid AND l.entity_type_id = in_entitytypeid
     ORDER BY c.category_id;
END $$ LANGUAGE plpgsql;

-- Links the category in_categoryid when it exists, otherwise creates one of the type named
-- in_categorytypename; returns its id, or -1 when the type is unknown.
CREATE FUNCTION tcm.createandlinkcategorytoentity(in_entityid numeric, in_entitytypeid numeric,
    in_categoryid numeric, in_categoryname varchar, in_categoryvalue varchar, in_categorydescription varchar,
    in_categorytypename varchar, in_actingpartyid numeric, OUT n_categoryid numeric) AS $$
DECLARE
  v_type numeric;
BEGIN
  SELECT category_id INTO n_categoryid FROM tcm.sdp_category WHERE category_id = in_categoryid;
  IF n_categoryid IS NULL THEN
    SELECT categorytype_id INTO v_type FROM tcm.ref_categorytype WHERE categorytype_name = in_categorytypename;
    IF v_type IS NULL THEN
      n_categoryid := -1;
      RETURN;
    END IF;
    INSERT INTO tcm.sdp_category (category_name, category_value, category_description, categorytype_id, updated_by)
    VALUES (NULLIF(in_categoryname, ''), NULLIF(in_categoryvalue, ''), NULLIF(in_categorydescription, ''),
            v_type, in_actingpartyid)
    RETURNING category_id INTO n_categoryid;
  END IF;
  INSERT INTO tcm.lnk_enttype_ent_category VALUES (in_entitytypeid, in_entityid, n_categoryid) ON CONFLICT DO NOTHING;
END $$ LANGUAGE plpgsql;
