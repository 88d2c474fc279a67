DELETE FROM prm.lnk_entity_profile WHERE profile_id BETWEEN 8001 AND 8003;
DELETE FROM prm.sdp_profile WHERE profile_id BETWEEN 8001 AND 8003;
INSERT INTO prm.sdp_profile (profile_id, profiletype_id, profile_name, status_id) VALUES
 (8001, 5, 'SSV first', 5), (8002, 5, 'SSV second', 5), (8003, 9, 'SO first', 5);
INSERT INTO prm.lnk_entity_profile VALUES (5, 8050, 8001, NULL), (5, 8050, 8002, NULL), (4, 8040, 8003, NULL);
/
