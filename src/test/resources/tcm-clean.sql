DELETE FROM tcm.lnk_enttype_ent_category;
DELETE FROM tcm.sdp_category;
DELETE FROM tcm.lnk_enttype_ent_date;
DELETE FROM tcm.sdp_date;
DELETE FROM tcm.ref_datetype WHERE datetype_id IN (9001, 9002);
DELETE FROM tcm.lnk_enttype_ent_externalid;
DELETE FROM tcm.sdp_externalid;
DELETE FROM tcm.lnk_offer_servicevariant;
DELETE FROM tcm.lnk_servicetemplate_servicevariant;
DELETE FROM tcm.sdp_servicevariant;
DELETE FROM tcm.lnk_servicetemplate_dependant;
DELETE FROM tcm.sdp_servicetemplate;
DELETE FROM tcm.ref_servicetype WHERE servicetype_id = 9001;
DELETE FROM tcm.sdp_platform;
ALTER SEQUENCE tcm.seq_externalid RESTART WITH 10000;
ALTER SEQUENCE tcm.seq_date RESTART WITH 10000;
INSERT INTO tcm.sdp_platform VALUES (9101, 'Alpha', 'First', 5, '1', 'PX'),
 (9102, 'Beta', NULL, 6, '0', NULL);
INSERT INTO tcm.ref_servicetype VALUES (9001, 'TcmBasic');
INSERT INTO tcm.sdp_servicetemplate VALUES
 (9201, 'Tpl', 'Template', 5, '1', 42, '2008-01-01 10:00:00', NULL, 9001, '1', 'TX', '1'),
 (9202, 'Dep', NULL, 5, '0', NULL, NULL, NULL, NULL, '0', NULL, '0');
INSERT INTO tcm.lnk_servicetemplate_dependant VALUES (9201, 9202, 1);
INSERT INTO tcm.sdp_servicevariant VALUES
 (9301, 'Var', 'Variant', 42, 9201, 5, '2008-01-01 00:00:00', '2030-12-31 23:59:59', 'Rome', 'Y', 'VX', 1),
 (9302, 'Off', NULL, NULL, 9201, 6, NULL, NULL, NULL, 'N', NULL, 1);
INSERT INTO tcm.lnk_servicetemplate_servicevariant VALUES (9201, 9301, 1);
INSERT INTO tcm.lnk_offer_servicevariant VALUES (9601, 9301, 'Y', 1);
INSERT INTO tcm.sdp_externalid VALUES (9401, 'Tx', '3286', NULL, 1, 1), (9402, 'Reg', '31', NULL, 2, 1),
 (9403, 'Tx', '3286', NULL, 1, 1);
INSERT INTO tcm.lnk_enttype_ent_externalid VALUES (6, 51, 9401), (6, 51, 9402), (6, 52, 9403);
INSERT INTO tcm.ref_datetype VALUES (9001, 'TcmStart'), (9002, 'TcmEnd');
INSERT INTO tcm.sdp_date VALUES (9501, 'Start', '2009-02-03 04:05:06', NULL, 9001, 1);
INSERT INTO tcm.lnk_enttype_ent_date VALUES (4, 41, 9501);
INSERT INTO tcm.sdp_category VALUES (9701, 'Genre', 'Music', NULL, 1, 1);
INSERT INTO tcm.lnk_enttype_ent_category VALUES (3, 9301, 9701);
DELETE FROM prm.lnk_entity_profile WHERE profile_id = 9801;
DELETE FROM prm.sdp_profile WHERE profile_id = 9801;
DELETE FROM prm.lnk_profiletype_entitytype WHERE profiletype_id = 9800;
DELETE FROM prm.ref_profiletype WHERE profiletype_id = 9800;
INSERT INTO prm.ref_profiletype VALUES (9800, 'TcmTestType', NULL, 8);
INSERT INTO prm.lnk_profiletype_entitytype VALUES (9800, 3, NULL, 1);
INSERT INTO prm.sdp_profile (profile_id, profiletype_id, profile_name, status_id) VALUES (9801, 9800, 'Gold', 5);
INSERT INTO prm.lnk_entity_profile VALUES (1, 9101, 9801, NULL);
/
