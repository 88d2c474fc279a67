DELETE FROM prm.lnk_entity_profile;
DELETE FROM prm.sdp_attribute;
DELETE FROM prm.sdp_profile;
DELETE FROM prm.sdp_attributedetail;
DELETE FROM prm.lnk_profiletype_entitytype WHERE profiletype_id = 900;
DELETE FROM prm.ref_profiletype WHERE profiletype_id = 900;
DELETE FROM prm.sdp_attributemaskvalidation;
DELETE FROM prm.sdp_attributemask;
DELETE FROM prm.sdp_listvalue;
DELETE FROM prm.sdp_list;
DELETE FROM prm.ref_displayformat;
INSERT INTO prm.ref_displayformat VALUES (901, 'Text');
INSERT INTO prm.sdp_list VALUES (901, 'Sizes');
INSERT INTO prm.sdp_listvalue VALUES (901, 901, 'S'), (902, 901, 'M');
INSERT INTO prm.sdp_attributemask VALUES (901, 'SizeMask', 'A size', 901), (902, 'CountMask', '1 to 99', NULL);
INSERT INTO prm.sdp_attributemaskvalidation VALUES (901, 901, 1, 2, '1', '1'), (902, 902, 2, 1, '1', '99');
INSERT INTO prm.ref_profiletype VALUES (900, 'TestType', 'Profiles of the tests', 8);
INSERT INTO prm.lnk_profiletype_entitytype VALUES (900, 1, NULL, 1), (900, 2, NULL, 2), (900, 3, NULL, 3);
INSERT INTO prm.sdp_attributedetail VALUES
 (901, 900, 'Size', 'Shirt size', 'M', 901, 901, '0'),
 (902, 900, 'Count', 'How many', NULL, NULL, 902, '0'),
 (903, 900, 'Colour', 'Colour name', NULL, NULL, NULL, '0');
INSERT INTO prm.sdp_profile (profile_id, profiletype_id, profile_name, profile_description, status_id) VALUES
 (901, 900, 'Red shirt', 'Small red', 5), (902, 900, 'Blue shirt', 'Small blue', 5);
INSERT INTO prm.sdp_attribute (attribute_id, profile_id, attribute_detail_id, attribute_value) VALUES
 (901, 901, 901, 'S'), (902, 901, 903, 'red'), (903, 902, 901, 'S'), (904, 902, 903, 'blue');
INSERT INTO prm.lnk_entity_profile VALUES (1, 10, 901, NULL), (1, 11, 902, NULL);
/
