DELETE FROM pm.lnk_entity_price;
DELETE FROM pm.sdp_price;
/
