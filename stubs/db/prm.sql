-- Stand-in for the Oracle database: package PRM (profiles, their attributes and attribute masks).
-- A profile has a profile type; the profile type defines the attribute details (name, default,
-- display format, mask); a profile holds one attribute value per detail. Profiles are linked to
-- entities (entity type + entity id), and which profile type may go with which entity type and
-- subtype, by which rule (RuleID 1 link, 2 copy, 3 create), is set in lnk_profiletype_entitytype.
-- Detail and attribute names compare trimmed and case-insensitively, as PRMBBYDataAccess matches them.
DROP SCHEMA IF EXISTS prm CASCADE;
CREATE SCHEMA prm;

-- RuleID's codes: 1-3 how a profile joins an entity, 5-8 which attribute details an update may change.
CREATE TABLE prm.ref_rule (
  rule_id   numeric PRIMARY KEY,
  rule_name varchar(100) NOT NULL UNIQUE
);
INSERT INTO prm.ref_rule VALUES
  (1, 'LINK_TO_EXISTING_PROFILE'), (2, 'COPY_PROFILE'), (3, 'CREATE_NEW_PROFILE'),
  (5, 'ALLOW_UPDATE_OF_ANY_ATTRIBUTE_DETAIL'), (6, 'ALLOW_UPDATE_OF_NON_PROFILE_TYPE_ATTRIBUTE_DETAIL'),
  (7, 'ALLOW_UPDATE_OF_PROFILE_TYPE_ATTRIBUTE_DETAIL'), (8, 'PROHIBIT_UPDATE_OF_ANY_ATTRIBUTE_DETAIL');

-- update_rule_id: the rule IsUpdateAttributeDetail names for this type's attribute updates.
CREATE TABLE prm.ref_profiletype (
  profiletype_id          numeric PRIMARY KEY,
  profiletype_name        varchar(100) NOT NULL UNIQUE,
  profiletype_description varchar(255),
  update_rule_id          numeric NOT NULL DEFAULT 8 REFERENCES prm.ref_rule
);
-- The two profile types CMM names (SDP_SOLUTION_SERVICE_VARIANT_PROFILE_TYPE, SDP_SOLUTION_OFFER_PROFILE_TYPE).
INSERT INTO prm.ref_profiletype VALUES
  (5, 'SolutionServiceVariant', 'Profile of a solution service variant', 8),
  (9, 'SolutionOffer', 'Profile of a solution offer', 8);

-- Which profile type may go with an entity type (and subtype; NULL = any subtype), by which rule.
CREATE TABLE prm.lnk_profiletype_entitytype (
  profiletype_id numeric NOT NULL REFERENCES prm.ref_profiletype,
  entitytype_id  numeric NOT NULL REFERENCES ref_entitytype,
  subtype        varchar(50),
  rule_id        numeric NOT NULL REFERENCES prm.ref_rule,
  UNIQUE NULLS NOT DISTINCT (profiletype_id, entitytype_id, subtype)
);
-- CMM reads profile type 5 on solution service variants (5) and 9 on solution offers (4).
INSERT INTO prm.lnk_profiletype_entitytype VALUES (5, 5, NULL, 3), (9, 4, NULL, 3);

CREATE TABLE prm.ref_displayformat (
  displayformat_id   numeric PRIMARY KEY,
  displayformat_name varchar(100) NOT NULL
);

-- How ValidateAttribute reads a validation: the type says what the value must be, the criteria
-- what validation_value1/2 bound.
CREATE TABLE prm.ref_validationtype (
  validationtype_id          numeric PRIMARY KEY,
  validationtype_name        varchar(100) NOT NULL UNIQUE,
  validationtype_description varchar(255)
);
INSERT INTO prm.ref_validationtype VALUES
  (1, 'Numeric', 'The value is a number'),
  (2, 'Text', 'The value is any text');

CREATE TABLE prm.ref_validationcriteria (
  validationcriteria_id          numeric PRIMARY KEY,
  validationcriteria_name        varchar(100) NOT NULL UNIQUE,
  validationcriteria_description varchar(255)
);
INSERT INTO prm.ref_validationcriteria VALUES
  (1, 'Length', 'The length lies between value1 and value2 (either may be empty)'),
  (2, 'Range', 'The number lies between value1 and value2 (either may be empty)'),
  (3, 'Pattern', 'The value matches the regular expression value1');

CREATE SEQUENCE prm.seq_list;
CREATE TABLE prm.sdp_list (
  list_id   numeric PRIMARY KEY DEFAULT nextval('prm.seq_list'),
  list_name varchar(100) NOT NULL
);

CREATE SEQUENCE prm.seq_listvalue;
CREATE TABLE prm.sdp_listvalue (
  listvalue_id numeric PRIMARY KEY DEFAULT nextval('prm.seq_listvalue'),
  list_id      numeric NOT NULL REFERENCES prm.sdp_list,
  list_value   varchar(255) NOT NULL
);

-- A mask with a list allows only the list's values; its validations must all hold as well.
CREATE SEQUENCE prm.seq_attributemask;
CREATE TABLE prm.sdp_attributemask (
  attribute_mask_id          numeric PRIMARY KEY DEFAULT nextval('prm.seq_attributemask'),
  attribute_mask_name        varchar(100) NOT NULL,
  attribute_mask_description varchar(255),
  list_id                    numeric REFERENCES prm.sdp_list
);

CREATE SEQUENCE prm.seq_attributemaskvalidation;
CREATE TABLE prm.sdp_attributemaskvalidation (
  attributemaskvalidation_id numeric PRIMARY KEY DEFAULT nextval('prm.seq_attributemaskvalidation'),
  attribute_mask_id          numeric NOT NULL REFERENCES prm.sdp_attributemask,
  validationcriteria_id      numeric NOT NULL REFERENCES prm.ref_validationcriteria,
  validationtype_id          numeric NOT NULL REFERENCES prm.ref_validationtype,
  validation_value1          varchar(255),
  validation_value2          varchar(255)
);

-- The attribute details a profile type defines. Flags are '1' or '0'.
CREATE SEQUENCE prm.seq_attributedetail;
CREATE TABLE prm.sdp_attributedetail (
  attribute_detail_id          numeric PRIMARY KEY DEFAULT nextval('prm.seq_attributedetail'),
  profiletype_id               numeric NOT NULL REFERENCES prm.ref_profiletype,
  attribute_detail_name        varchar(100) NOT NULL,
  attribute_detail_description varchar(255),
  default_attribute_value      varchar(255),
  displayformat_id             numeric REFERENCES prm.ref_displayformat,
  attribute_mask_id            numeric REFERENCES prm.sdp_attributemask,
  is_uniqueness_required       varchar(1) NOT NULL DEFAULT '0'
);
CREATE UNIQUE INDEX ux_attributedetail_name ON prm.sdp_attributedetail (profiletype_id, lower(trim(attribute_detail_name)));

CREATE SEQUENCE prm.seq_profile;
CREATE TABLE prm.sdp_profile (
  profile_id          numeric PRIMARY KEY DEFAULT nextval('prm.seq_profile'),
  profiletype_id      numeric NOT NULL REFERENCES prm.ref_profiletype,
  profile_name        varchar(255),
  profile_description varchar(255),
  base_profile_id     numeric REFERENCES prm.sdp_profile,
  status_id           numeric NOT NULL REFERENCES ref_status,
  created_by          numeric,
  created_date        timestamp NOT NULL DEFAULT now(),
  updated_by          numeric,
  updated_date        timestamp
);

-- The attribute values of a profile, one per attribute detail. Flags are '1' or '0'.
CREATE SEQUENCE prm.seq_attribute;
CREATE TABLE prm.sdp_attribute (
  attribute_id        numeric PRIMARY KEY DEFAULT nextval('prm.seq_attribute'),
  profile_id          numeric NOT NULL REFERENCES prm.sdp_profile,
  attribute_detail_id numeric NOT NULL REFERENCES prm.sdp_attributedetail,
  attribute_value     varchar(4000),
  editable_flag       varchar(1) NOT NULL DEFAULT '1',
  override_flag       varchar(1) NOT NULL DEFAULT '1',
  updated_by          numeric,
  UNIQUE (profile_id, attribute_detail_id)
);

CREATE TABLE prm.lnk_entity_profile (
  entitytype_id numeric NOT NULL REFERENCES ref_entitytype,
  entity_id     numeric NOT NULL,
  profile_id    numeric NOT NULL REFERENCES prm.sdp_profile,
  created_by    numeric,
  PRIMARY KEY (entitytype_id, entity_id, profile_id)
);

-- One profile row (none when unknown). The Java reads the columns by position: 1 id, 2 type id,
-- 3 name, 4 description, 5 base id, 11 type name.
CREATE FUNCTION prm.loadprofilebyprofileid(in_profileid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT p.profile_id, p.profiletype_id, p.profile_name, p.profile_description, p.base_profile_id,
           p.status_id, p.created_by, p.created_date, p.updated_by, p.updated_date, t.profiletype_name
      FROM prm.sdp_profile p
      JOIN prm.ref_profiletype t ON t.profiletype_id = p.profiletype_id
     WHERE p.profile_id = in_profileid;
END $$ LANGUAGE plpgsql;

-- The attribute values of a profile, each with its detail.
CREATE FUNCTION prm.loadattributesbyprofileid(in_profileid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT a.attribute_id, a.attribute_value, d.attribute_detail_id, d.attribute_detail_name,
           d.attribute_detail_description, d.default_attribute_value, d.displayformat_id AS display_format_id,
           a.editable_flag, a.override_flag, d.is_uniqueness_required, d.attribute_mask_id
      FROM prm.sdp_attribute a
      JOIN prm.sdp_attributedetail d ON d.attribute_detail_id = a.attribute_detail_id
     WHERE a.profile_id = in_profileid
     ORDER BY a.attribute_id;
END $$ LANGUAGE plpgsql;

-- The ids of the profiles linked to an entity.
CREATE FUNCTION prm.loadprofilesofentity(in_entityid numeric, in_entitytypeid numeric,
                                         OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT profile_id FROM prm.lnk_entity_profile
     WHERE entity_id = in_entityid AND entitytype_id = in_entitytypeid
     ORDER BY profile_id;
END $$ LANGUAGE plpgsql;

-- The profiles of one profile type linked to an entity, in loadprofilebyprofileid's layout.
CREATE FUNCTION prm.loadprofsofentitybyproftype(in_profiletypeid numeric, in_entityid numeric,
    in_entitytypeid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT p.profile_id, p.profiletype_id, p.profile_name, p.profile_description, p.base_profile_id,
           p.status_id, p.created_by, p.created_date, p.updated_by, p.updated_date, t.profiletype_name
      FROM prm.sdp_profile p
      JOIN prm.ref_profiletype t ON t.profiletype_id = p.profiletype_id
      JOIN prm.lnk_entity_profile l ON l.profile_id = p.profile_id
     WHERE l.entity_id = in_entityid AND l.entitytype_id = in_entitytypeid AND p.profiletype_id = in_profiletypeid
     ORDER BY p.profile_id;
END $$ LANGUAGE plpgsql;

-- Updates a profile row: NULL or '' keeps a value, '*' clears a text. 1 if the profile exists, else 0.
CREATE FUNCTION prm.updateprofile(in_profileid numeric, in_profilename varchar, in_profiledescription varchar,
    in_baseprofileid numeric, in_statusid numeric, in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  UPDATE prm.sdp_profile
     SET profile_name = updatedtext(in_profilename, profile_name),
         profile_description = updatedtext(in_profiledescription, profile_description),
         base_profile_id = coalesce(in_baseprofileid, base_profile_id),
         status_id = coalesce(in_statusid, status_id),
         updated_by = in_actingpartyid,
         updated_date = now()
   WHERE profile_id = in_profileid;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- 1 if the profile exists, else 0.
CREATE FUNCTION prm.isexistingprofile(in_profileid numeric, OUT n_statusflag numeric) AS $$
  SELECT count(*) FROM prm.sdp_profile WHERE profile_id = in_profileid;
$$ LANGUAGE sql;

-- The ids of the entities of a type whose profile of a type has the named attribute at that value.
CREATE FUNCTION prm.loadentitycollectionbyattr(in_entitytypeid numeric, in_profiletypeid numeric,
    in_attributevalue varchar, in_attributedetailname varchar, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT DISTINCT l.entity_id
      FROM prm.lnk_entity_profile l
      JOIN prm.sdp_profile p ON p.profile_id = l.profile_id
      JOIN prm.sdp_attribute a ON a.profile_id = p.profile_id
      JOIN prm.sdp_attributedetail d ON d.attribute_detail_id = a.attribute_detail_id
     WHERE l.entitytype_id = in_entitytypeid AND p.profiletype_id = in_profiletypeid
       AND lower(trim(d.attribute_detail_name)) = lower(trim(in_attributedetailname))
       AND a.attribute_value = in_attributevalue
     ORDER BY l.entity_id;
END $$ LANGUAGE plpgsql;

-- One mask row (none when unknown).
CREATE FUNCTION prm.loadattrmaskbyattrmaskid(in_attributemaskid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT attribute_mask_id, attribute_mask_name, attribute_mask_description, list_id
      FROM prm.sdp_attributemask WHERE attribute_mask_id = in_attributemaskid;
END $$ LANGUAGE plpgsql;

-- The values of a list, each row carrying the list's name (read by position: 2 name, 4 value).
CREATE FUNCTION prm.loadattributemaskvaluelist(in_listid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT l.list_id, l.list_name, v.listvalue_id, v.list_value
      FROM prm.sdp_list l JOIN prm.sdp_listvalue v ON v.list_id = l.list_id
     WHERE l.list_id = in_listid
     ORDER BY v.listvalue_id;
END $$ LANGUAGE plpgsql;

-- The validations of a mask.
CREATE FUNCTION prm.loadattrmaskvalidnbyattrmaskid(in_attributemaskid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT attribute_mask_id, validationcriteria_id AS validation_criteria_id,
           validationtype_id AS validation_type_id, validation_value1, validation_value2
      FROM prm.sdp_attributemaskvalidation
     WHERE attribute_mask_id = in_attributemaskid
     ORDER BY attributemaskvalidation_id;
END $$ LANGUAGE plpgsql;

-- The name and description of a validation criteria.
CREATE FUNCTION prm.loadattrmaskvalidncriteria(in_validationcriteriaid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT validationcriteria_name AS validation_criteria_name,
           validationcriteria_description AS validation_criteria_desc
      FROM prm.ref_validationcriteria WHERE validationcriteria_id = in_validationcriteriaid;
END $$ LANGUAGE plpgsql;

-- The name and description of a validation type (read by position).
CREATE FUNCTION prm.loadattrmaskvalidationtype(in_validationtypeid numeric, OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT validationtype_name, validationtype_description
      FROM prm.ref_validationtype WHERE validationtype_id = in_validationtypeid;
END $$ LANGUAGE plpgsql;

-- The name of a display format, NULL when unknown (0 included).
CREATE FUNCTION prm.loaddisplayformat(in_displayformatid numeric, OUT v_displayformatname varchar) AS $$
  SELECT displayformat_name FROM prm.ref_displayformat WHERE displayformat_id = in_displayformatid;
$$ LANGUAGE sql;

-- Inserts a profile and returns its new id (> 0); an unknown profile type or base profile raises.
CREATE FUNCTION prm.createprofile(in_profiletypeid numeric, in_profilename varchar, in_profiledesc varchar,
    in_baseprofileid numeric, in_statusid numeric, in_actingpartyid numeric, OUT n_profileid numeric) AS $$
BEGIN
  INSERT INTO prm.sdp_profile (profiletype_id, profile_name, profile_description, base_profile_id, status_id, created_by)
  VALUES (in_profiletypeid, NULLIF(in_profilename, ''), NULLIF(in_profiledesc, ''), in_baseprofileid,
          coalesce(in_statusid, 5), in_actingpartyid)
  RETURNING profile_id INTO n_profileid;
END $$ LANGUAGE plpgsql;

-- Adds the profile's value of the detail named for the profile type. 1 if added; 0 when the
-- profile or the detail is unknown or the profile already has a value for that detail.
CREATE FUNCTION prm.addattributevaluetoprofile(in_profileid numeric, in_profiletypeid numeric,
    in_attributedetailname varchar, in_attributevalue varchar, in_editableflag varchar, in_overrideflag varchar,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  INSERT INTO prm.sdp_attribute (profile_id, attribute_detail_id, attribute_value, editable_flag, override_flag, updated_by)
  SELECT p.profile_id, d.attribute_detail_id, NULLIF(in_attributevalue, ''),
         coalesce(NULLIF(in_editableflag, ''), '1'), coalesce(NULLIF(in_overrideflag, ''), '1'), in_actingpartyid
    FROM prm.sdp_profile p, prm.sdp_attributedetail d
   WHERE p.profile_id = in_profileid AND d.profiletype_id = in_profiletypeid
     AND lower(trim(d.attribute_detail_name)) = lower(trim(in_attributedetailname))
  ON CONFLICT DO NOTHING;
  n_statusflag := CASE WHEN FOUND THEN 1 ELSE 0 END;
END $$ LANGUAGE plpgsql;

-- 1 if the profile type defines an attribute detail of that name, else 0.
CREATE FUNCTION prm.isexistingattributedetail(in_attributedetailname varchar, in_profiletypeid numeric,
                                              OUT n_statusflag numeric) AS $$
  SELECT count(*) FROM prm.sdp_attributedetail
   WHERE profiletype_id = in_profiletypeid AND lower(trim(attribute_detail_name)) = lower(trim(in_attributedetailname));
$$ LANGUAGE sql;

-- 1 if the value passes the mask of every detail of that name (an empty value passes), 0 if it
-- fails one or no detail has that name. A mask with a list allows only the list's values; then
-- each validation: type 1 needs a number; criteria 1 bounds the length, 2 the number, 3 is a pattern.
CREATE FUNCTION prm.validateattribute(in_attributevalue varchar, in_attributedetailname varchar,
                                      OUT n_statusflag numeric) AS $$
DECLARE
  v_value varchar := NULLIF(in_attributevalue, '');
  v_mask record;
  v_rule record;
  v_isnumber boolean := v_value ~ '^\s*[+-]?([0-9]+\.?[0-9]*|\.[0-9]+)\s*$';
BEGIN
  n_statusflag := 0;
  IF NOT EXISTS (SELECT 1 FROM prm.sdp_attributedetail
                  WHERE lower(trim(attribute_detail_name)) = lower(trim(in_attributedetailname))) THEN
    RETURN;
  END IF;
  IF v_value IS NULL THEN
    n_statusflag := 1;
    RETURN;
  END IF;
  FOR v_mask IN SELECT m.* FROM prm.sdp_attributedetail d
                  JOIN prm.sdp_attributemask m ON m.attribute_mask_id = d.attribute_mask_id
                 WHERE lower(trim(d.attribute_detail_name)) = lower(trim(in_attributedetailname)) LOOP
    IF v_mask.list_id IS NOT NULL AND NOT EXISTS (SELECT 1 FROM prm.sdp_listvalue
                                                   WHERE list_id = v_mask.list_id AND list_value = v_value) THEN
      RETURN;
    END IF;
    FOR v_rule IN SELECT * FROM prm.sdp_attributemaskvalidation WHERE attribute_mask_id = v_mask.attribute_mask_id LOOP
      IF (v_rule.validationtype_id = 1 OR v_rule.validationcriteria_id = 2) AND NOT v_isnumber THEN
        RETURN;
      END IF;
      IF (v_rule.validationcriteria_id = 1
          AND (char_length(v_value) < NULLIF(v_rule.validation_value1, '')::numeric
               OR char_length(v_value) > NULLIF(v_rule.validation_value2, '')::numeric))
         OR (v_rule.validationcriteria_id = 2
          AND (v_value::numeric < NULLIF(v_rule.validation_value1, '')::numeric
               OR v_value::numeric > NULLIF(v_rule.validation_value2, '')::numeric))
         OR (v_rule.validationcriteria_id = 3 AND v_value !~ v_rule.validation_value1) THEN
        RETURN;
      END IF;
    END LOOP;
  END LOOP;
  n_statusflag := 1;
END $$ LANGUAGE plpgsql;

-- 1 if a profile of the type may go with the entity type and subtype ('' = NULL; a rule row with
-- a NULL subtype holds for any subtype), else 0.
CREATE FUNCTION prm.validateproftoentrelationship(in_profiletypeid numeric, in_entitytypeid numeric,
    in_subtype varchar, OUT n_statusflag numeric) AS $$
  SELECT sign(count(*)) FROM prm.lnk_profiletype_entitytype
   WHERE profiletype_id = in_profiletypeid AND entitytype_id = in_entitytypeid
     AND (subtype IS NULL OR subtype = NULLIF(in_subtype, ''));
$$ LANGUAGE sql;

-- The rule (1 link, 2 copy, 3 create) for the profile type on the entity type and subtype, or -1;
-- a row for the very subtype wins over one for any subtype.
CREATE FUNCTION prm.loadprofiletoentityruletype(in_profiletypeid numeric, in_entitytypeid numeric,
    in_subtype varchar, OUT n_ruleid numeric) AS $$
  SELECT coalesce((SELECT rule_id FROM prm.lnk_profiletype_entitytype
                    WHERE profiletype_id = in_profiletypeid AND entitytype_id = in_entitytypeid
                      AND (subtype IS NULL OR subtype = NULLIF(in_subtype, ''))
                    ORDER BY subtype NULLS LAST LIMIT 1), -1);
$$ LANGUAGE sql;

-- Links a profile to an entity: 1 if linked (already linked included), 0 when the profile is unknown.
CREATE FUNCTION prm.addprofiletoentity(in_profileid numeric, in_entityid numeric, in_entitytypeid numeric,
    in_actingpartyid numeric, OUT n_statusflag numeric) AS $$
BEGIN
  n_statusflag := 0;
  IF EXISTS (SELECT 1 FROM prm.sdp_profile WHERE profile_id = in_profileid) THEN
    INSERT INTO prm.lnk_entity_profile VALUES (in_entitytypeid, in_entityid, in_profileid, in_actingpartyid)
    ON CONFLICT DO NOTHING;
    n_statusflag := 1;
  END IF;
END $$ LANGUAGE plpgsql;

-- The name of the rule for updating the attribute details of a profile type (NULL when unknown).
CREATE FUNCTION prm.isupdateattributedetail(in_profiletypeid numeric, OUT v_rulename varchar) AS $$
  SELECT r.rule_name FROM prm.ref_profiletype t JOIN prm.ref_rule r ON r.rule_id = t.update_rule_id
   WHERE t.profiletype_id = in_profiletypeid;
$$ LANGUAGE sql;

-- Updates attribute in_attributeid of the profile: its value and flags, and, when in_ruletype
-- allows updating (profile type) attribute details (rules 5 and 7), the description, default,
-- display format (0 keeps), uniqueness flag and mask of its detail. NULL or '' keeps a value, '*'
-- clears a text. The detail's name and in_attributedetailid, in_uiindexnumber are not written.
-- 1 if the attribute is the profile's (an unchanged value included), else 0.
CREATE FUNCTION prm.updateprofileattribute(in_attributedetailid numeric, in_attributedetailname varchar,
    in_attributedetaildesc varchar, in_isuniquenessrequired varchar, in_defaultattributevalue varchar,
    in_displayformatid numeric, in_uiindexnumber numeric, in_attributemaskid numeric, in_attributeid numeric,
    in_attributevalue varchar, in_editableflag varchar, in_overrideflag varchar, in_profiletypeid numeric,
    in_ruletype varchar, in_actingpartyid numeric, in_profileid numeric, OUT n_statusflag numeric) AS $$
DECLARE
  v_detail numeric;
BEGIN
  UPDATE prm.sdp_attribute
     SET attribute_value = updatedtext(in_attributevalue, attribute_value),
         editable_flag = coalesce(NULLIF(in_editableflag, ''), editable_flag),
         override_flag = coalesce(NULLIF(in_overrideflag, ''), override_flag),
         updated_by = in_actingpartyid
   WHERE attribute_id = in_attributeid AND profile_id = in_profileid
  RETURNING attribute_detail_id INTO v_detail;
  n_statusflag := CASE WHEN v_detail IS NULL THEN 0 ELSE 1 END;
  IF v_detail IS NOT NULL AND in_ruletype IN ('ALLOW_UPDATE_OF_ANY_ATTRIBUTE_DETAIL',
                                              'ALLOW_UPDATE_OF_PROFILE_TYPE_ATTRIBUTE_DETAIL') THEN
    UPDATE prm.sdp_attributedetail
       SET attribute_detail_description = updatedtext(in_attributedetaildesc, attribute_detail_description),
           default_attribute_value = updatedtext(in_defaultattributevalue, default_attribute_value),
           displayformat_id = coalesce(NULLIF(in_displayformatid, 0), displayformat_id),
           is_uniqueness_required = coalesce(NULLIF(in_isuniquenessrequired, ''), is_uniqueness_required),
           attribute_mask_id = coalesce(in_attributemaskid, attribute_mask_id)
     WHERE attribute_detail_id = v_detail;
  END IF;
END $$ LANGUAGE plpgsql;
