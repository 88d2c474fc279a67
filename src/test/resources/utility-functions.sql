DROP SCHEMA IF EXISTS dam_test CASCADE;
CREATE SCHEMA dam_test;
CREATE FUNCTION dam_test.flag(in_value numeric, OUT out_flag numeric) AS 'SELECT in_value' LANGUAGE sql;
CREATE FUNCTION dam_test.big(in_value numeric, OUT out_value numeric) AS 'SELECT in_value * 1000000' LANGUAGE sql;
CREATE FUNCTION dam_test.text(in_text varchar, OUT out_text varchar) AS 'SELECT upper(in_text)' LANGUAGE sql;
CREATE FUNCTION dam_test.remember(in_value numeric, OUT out_value numeric) AS 'INSERT INTO pm.sdp_price (price_name, paymentmodel_id) VALUES (''dam'', 1) RETURNING in_value' LANGUAGE sql;
CREATE FUNCTION dam_test.count(OUT out_count numeric) AS 'SELECT count(*) FROM pm.sdp_price WHERE price_name = ''dam''' LANGUAGE sql;
DELETE FROM pm.lnk_entity_price;
DELETE FROM pm.sdp_price;
/
