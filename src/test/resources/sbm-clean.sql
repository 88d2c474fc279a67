DELETE FROM sbm.sdp_fraudprevention;
DELETE FROM sbm.lnk_subscription_party;
DELETE FROM sbm.lnk_subscriptionoffer_subsv;
DELETE FROM sbm.sdp_subscriptionservicevariant;
DELETE FROM sbm.sdp_subscriptionoffer;
DELETE FROM sbm.sdp_subscription;
DELETE FROM tcm.lnk_enttype_ent_category WHERE category_id IN (9961, 9962);
DELETE FROM tcm.sdp_category WHERE category_id IN (9961, 9962);
DELETE FROM tcm.lnk_enttype_ent_externalid WHERE externalid_id IN (9971, 9972, 9973);
DELETE FROM tcm.sdp_externalid WHERE externalid_id IN (9971, 9972, 9973);
DELETE FROM prm.lnk_entity_profile WHERE profile_id = 9851;
DELETE FROM prm.sdp_profile WHERE profile_id = 9851;
DELETE FROM prm.lnk_profiletype_entitytype WHERE profiletype_id = 9850;
DELETE FROM prm.ref_profiletype WHERE profiletype_id = 9850;
DELETE FROM som.lnk_soloff_solsv WHERE solution_service_variant_id = 9951;
DELETE FROM som.sdp_solutionservicevariant WHERE solution_service_variant_id = 9951;
INSERT INTO sbm.sdp_subscription VALUES (901, 'Main', 'Top', NULL, 31, 32, 2, 'EXT-901', '2024-01-02 03:04:05', NULL, 1),
 (902, 'Kid', NULL, 901, NULL, NULL, 5, NULL, NULL, NULL, 1), (903, 'Kid', NULL, 901, NULL, NULL, 5, NULL, NULL, NULL, 1),
 (904, 'Mixed', NULL, NULL, NULL, NULL, 5, NULL, NULL, NULL, 1), (905, 'Kid', NULL, 904, NULL, NULL, 5, NULL, NULL, NULL, 1),
 (906, 'Kid', NULL, 904, NULL, NULL, 6, NULL, NULL, NULL, 1), (907, 'Kid', NULL, 902, NULL, NULL, 6, NULL, NULL, NULL, 1);
INSERT INTO sbm.sdp_subscriptionoffer VALUES (911, 0, 71, 901, 'Offer', NULL, 2, 'OFF-911', NULL, NULL, NULL, 1);
INSERT INTO sbm.sdp_subscriptionservicevariant VALUES
 (921, NULL, 81, 82, 83, 'Var', 'Desc', 5, 'SV-921', NULL, '2030-01-01 00:00:00', ' 3', '7', 1),
 (922, 921, NULL, NULL, NULL, 'Kid', NULL, 5, NULL, NULL, NULL, NULL, NULL, 1),
 (923, 921, NULL, NULL, NULL, 'Kid', NULL, 5, NULL, NULL, NULL, NULL, NULL, 1),
 (924, 922, NULL, NULL, NULL, 'Kid', NULL, 6, NULL, NULL, NULL, NULL, NULL, 1);
INSERT INTO sbm.lnk_subscriptionoffer_subsv VALUES (911, 921, 1), (911, 922, 1);
INSERT INTO sbm.lnk_subscription_party VALUES (901, 41, 1);
INSERT INTO sbm.sdp_fraudprevention (customer_key, platform_id, offercategory, offersubcategory, party_id, created_date) VALUES
 ('CK1', 3, 'Games', 'Arcade', 41, localtimestamp - interval '1 day'), ('CK1', 3, 'Games', 'NULL', 41, localtimestamp - interval '1 hour'),
 ('CK1', 4, 'Music', 'NULL', 42, localtimestamp - interval '2 day'), ('CK1', 5, 'Old', 'NULL', 41, localtimestamp - interval '30 day');
INSERT INTO tcm.sdp_category VALUES (9961, 'Cat', 'Games', NULL, 1, 1), (9962, 'Sub', 'Arcade', NULL, 2, 1);
INSERT INTO tcm.lnk_enttype_ent_category VALUES (7, 911, 9961), (7, 911, 9962);
INSERT INTO tcm.sdp_externalid VALUES (9971, 'Acc', 'A-901', NULL, 1, 1), (9972, 'Off', 'O-911', NULL, 1, 1), (9973, 'Var', 'V-922', NULL, 1, 1);
INSERT INTO tcm.lnk_enttype_ent_externalid VALUES (6, 901, 9971), (7, 911, 9972), (8, 922, 9973);
INSERT INTO prm.ref_profiletype VALUES (9850, 'SbmTest', NULL, 8);
INSERT INTO prm.lnk_profiletype_entitytype VALUES (9850, 6, NULL, 1);
INSERT INTO prm.sdp_profile (profile_id, profiletype_id, profile_name, status_id) VALUES (9851, 9850, 'Shared', 5);
INSERT INTO som.sdp_solutionservicevariant (solution_service_variant_id, service_variant_name, base_service_template_id, base_service_variant_id, status_id)
 VALUES (9951, 'SolSV', 61, 62, 5);
/
