DELETE FROM uum.lnk_party_role;
DELETE FROM uum.sdp_credentials;
DELETE FROM uum.sdp_party WHERE party_id <> 1;
ALTER SEQUENCE uum.seq_party RESTART WITH 10000;
INSERT INTO uum.sdp_party VALUES (9001, 1, 5, 1, 'ORG-1', 'Acme', 'An organization', 'g-9001', NULL),
 (9002, 2, 5, 9001, 'USR-2', 'ann', 'A user', 'g-9002', NULL);
INSERT INTO uum.sdp_credentials VALUES (9002, 'ann', 'F0xWtQS2NF8=', 3, 'icvwOgdflC0=', NULL);
INSERT INTO uum.lnk_party_role VALUES (9001, 2, NULL), (9002, 4, NULL);
DELETE FROM tcm.lnk_enttype_ent_externalid WHERE entity_type_id = 11;
DELETE FROM tcm.sdp_externalid WHERE externalid_id = 9951;
INSERT INTO tcm.sdp_externalid VALUES (9951, 'Store', 'S-9002', NULL, 4, 1);
INSERT INTO tcm.lnk_enttype_ent_externalid VALUES (11, 9002, 9951);
DELETE FROM prm.lnk_entity_profile WHERE entitytype_id = 11;
DELETE FROM prm.sdp_profile WHERE profiletype_id = 9900;
DELETE FROM prm.lnk_profiletype_entitytype WHERE profiletype_id = 9900;
DELETE FROM prm.ref_profiletype WHERE profiletype_id = 9900;
INSERT INTO prm.ref_profiletype VALUES (9900, 'UumTestType', NULL, 8);
INSERT INTO prm.lnk_profiletype_entitytype VALUES (9900, 11, NULL, 1);
INSERT INTO prm.sdp_profile (profile_id, profiletype_id, profile_name, status_id) VALUES (9901, 9900, 'Gold', 5),
 (9902, 9900, 'Silver', 5);
INSERT INTO prm.lnk_entity_profile VALUES (11, 9002, 9901, NULL);
/
