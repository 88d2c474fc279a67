-- Stand-in for the Oracle database: reference data that every package shares (schema public).
-- Statuses carry StatusID's codes and names, entity types EntityID's codes.
DROP TABLE IF EXISTS ref_status CASCADE;
DROP TABLE IF EXISTS ref_entitytype CASCADE;

CREATE TABLE ref_status (
  status_id   numeric PRIMARY KEY,
  status_name varchar(50) NOT NULL UNIQUE
);
INSERT INTO ref_status VALUES
  (1, 'New'), (2, 'Activated'), (3, 'Acknowledged'), (4, 'Cancelled'), (5, 'Active'),
  (6, 'Inactive'), (7, 'Failed'), (8, 'Pending'), (9, 'Ready'), (10, 'ErrorInProvisioning');

CREATE TABLE ref_entitytype (
  entitytype_id   numeric PRIMARY KEY,
  entitytype_name varchar(50) NOT NULL UNIQUE
);
INSERT INTO ref_entitytype VALUES
  (1, 'SDPPlatform'), (2, 'SDPServiceTemplate'), (3, 'SDPServiceVariant'), (4, 'SDPSolutionOffer'),
  (5, 'SDPSolutionServiceVariant'), (6, 'SDPSubscription'), (7, 'SDPSubscriptionOffer'),
  (8, 'SDPSubscriptionServiceVariant'), (9, 'SDPOffer'), (10, 'SDPSolution'), (11, 'SDPParty'),
  (12, 'SDPRole'), (13, 'SDPPrivilege');

-- The rule of every update function for a text: NULL or '' keeps the stored value, '*' clears it.
CREATE OR REPLACE FUNCTION updatedtext(in_value text, in_stored text) RETURNS text AS $$
  SELECT CASE WHEN in_value = '*' THEN NULL ELSE coalesce(NULLIF(in_value, ''), in_stored) END
$$ LANGUAGE sql IMMUTABLE;
