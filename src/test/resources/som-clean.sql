DELETE FROM prm.lnk_entity_profile WHERE profile_id = 8801;
DELETE FROM prm.sdp_profile WHERE profile_id = 8801;
DELETE FROM tcm.lnk_enttype_ent_category WHERE category_id = 8701;
DELETE FROM tcm.sdp_category WHERE category_id = 8701;
DELETE FROM tcm.lnk_offer_servicevariant WHERE servicevariant_id = 8501;
DELETE FROM tcm.sdp_servicevariant WHERE servicevariant_id = 8501;
DELETE FROM uum.lnk_party_role WHERE party_id = 8901;
DELETE FROM uum.sdp_party WHERE party_id = 8901;
DELETE FROM som.lnk_role_solutionoffer;
DELETE FROM som.lnk_soloff_solsv;
DELETE FROM som.lnk_solutionoffer_dependant;
DELETE FROM som.lnk_solution_solutionoffer;
DELETE FROM som.lnk_offer_dependant;
DELETE FROM som.sdp_solutionservicevariant;
DELETE FROM som.sdp_solutionoffer;
DELETE FROM som.sdp_offer;
DELETE FROM som.sdp_solution WHERE solution_id <> 1;
ALTER SEQUENCE som.seq_offer RESTART WITH 10000;
ALTER SEQUENCE som.seq_solutionoffer RESTART WITH 10000;
ALTER SEQUENCE som.seq_solutionservicevariant RESTART WITH 10000;
INSERT INTO som.sdp_offer VALUES
 (8001, 'Base', 'Base offer', 5, NULL, 'BestBuy', 'Rome', 42, 'Y', 'OX', '2020-01-01 00:00:00', '2020-06-30 00:00:00', 1, 1),
 (8002, 'Old', NULL, 6, 8001, 'Vendor', NULL, NULL, 'N', NULL, NULL, '2010-01-01 00:00:00', NULL, 1);
INSERT INTO som.lnk_offer_dependant VALUES (8001, 8002, 1, 1);
INSERT INTO som.sdp_solution VALUES (8200, 2, 'Other', NULL, '1', '0', 5, NULL, NULL);
INSERT INTO som.sdp_solutionoffer VALUES
 (8101, 'Bundle', 'BBY bundle', 8001, 5, '0', '2020-01-01 00:00:00', '2020-12-31 00:00:00', 'BestBuy', 3, 42, '1', 'SX', 1),
 (8102, 'Vendor', NULL, 8001, 5, '0', NULL, NULL, 'Vendor', NULL, NULL, '0', NULL, 1),
 (8103, 'Retired', NULL, NULL, 6, '1', NULL, NULL, 'Vendor', NULL, NULL, '0', NULL, 1);
INSERT INTO som.lnk_solution_solutionoffer VALUES (1, 8101), (1, 8102), (8200, 8103);
INSERT INTO som.lnk_solutionoffer_dependant VALUES (8101, 8102, 1, 1);
INSERT INTO som.sdp_solutionservicevariant VALUES
 (8301, 'Music', 'Songs', 8401, 8501, '2020-01-01 00:00:00', NULL, 'VX', 10, 7, 5, 1),
 (8302, 'Video', NULL, 8401, 8501, NULL, NULL, NULL, NULL, NULL, 5, 1);
INSERT INTO som.lnk_soloff_solsv VALUES (8101, 8301, 'Y', 1), (8101, 8302, 'N', 1);
INSERT INTO tcm.sdp_servicevariant (servicevariant_id, servicevariant_name, status_id) VALUES (8501, 'Stream', 5);
INSERT INTO tcm.lnk_offer_servicevariant VALUES (8001, 8501, 'Y', 1);
INSERT INTO tcm.sdp_category VALUES (8701, 'Genre', 'Music', NULL, 1, 1);
INSERT INTO tcm.lnk_enttype_ent_category VALUES (4, 8101, 8701);
INSERT INTO prm.sdp_profile (profile_id, profiletype_id, profile_name, status_id) VALUES (8801, 9, 'Gold', 5);
INSERT INTO prm.lnk_entity_profile VALUES (4, 8101, 8801, NULL);
INSERT INTO uum.sdp_party (party_id, partytype_id, status_id, name) VALUES (8901, 2, 5, 'Viewer');
INSERT INTO uum.lnk_party_role VALUES (8901, 4, NULL);
INSERT INTO som.lnk_role_solutionoffer VALUES (4, 8102);
/
