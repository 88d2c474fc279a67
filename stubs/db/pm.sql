-- Stand-in for the Oracle database: package PM (prices and their payment models).
DROP SCHEMA IF EXISTS pm CASCADE;
CREATE SCHEMA pm;

CREATE TABLE pm.ref_paymentmodel (
  paymentmodel_id          numeric PRIMARY KEY,
  paymentmodel_name        varchar(100) NOT NULL UNIQUE,
  paymentmodel_description varchar(255),
  status_id                numeric NOT NULL REFERENCES ref_status
);
INSERT INTO pm.ref_paymentmodel VALUES
  (1, 'OneOff', 'Paid once', 5),
  (2, 'Recurring', 'Paid each period', 5),
  (3, 'Usage', 'Paid by use', 5);

CREATE SEQUENCE pm.seq_price;
CREATE TABLE pm.sdp_price (
  price_id          numeric PRIMARY KEY DEFAULT nextval('pm.seq_price'),
  price_name        varchar(255),
  price_description varchar(255),
  frequency         varchar(50),
  amount            numeric,
  subamount         numeric,
  tax               numeric,
  paymentmodel_id   numeric NOT NULL REFERENCES pm.ref_paymentmodel,
  updated_by        numeric
);

CREATE TABLE pm.lnk_entity_price (
  entitytype_id numeric NOT NULL REFERENCES ref_entitytype,
  entity_id     numeric NOT NULL,
  price_id      numeric NOT NULL REFERENCES pm.sdp_price,
  PRIMARY KEY (entitytype_id, entity_id, price_id)
);

-- The prices linked to an entity, each joined with its payment model.
CREATE FUNCTION pm.loadpricesbyentity(in_entitytypeid numeric, in_entityid numeric,
                                      OUT cur_resultset refcursor) AS $$
BEGIN
  OPEN cur_resultset FOR
    SELECT p.price_id, p.price_name, p.price_description, p.frequency, p.amount, p.subamount, p.tax,
           m.paymentmodel_id, m.paymentmodel_name, m.paymentmodel_description, m.status_id
      FROM pm.lnk_entity_price l
      JOIN pm.sdp_price p ON p.price_id = l.price_id
      JOIN pm.ref_paymentmodel m ON m.paymentmodel_id = p.paymentmodel_id
     WHERE l.entitytype_id = in_entitytypeid AND l.entity_id = in_entityid
     ORDER BY p.price_id;
END $$ LANGUAGE plpgsql;

-- Links the price in_priceid when it exists, otherwise creates the price under the payment model
-- named in_paymentmodelname; returns the price id, or -1 when the payment model is unknown.
CREATE FUNCTION pm.createandlinkpricetoentity(in_entitytypeid numeric, in_entityid numeric, in_priceid numeric,
    in_pricename varchar, in_pricedescription varchar, in_paymentmodelname varchar, in_amount numeric,
    in_subamount numeric, in_tax numeric, in_frequency varchar, in_actingpartyid numeric,
    OUT out_priceid numeric) AS $$
DECLARE
  v_model numeric;
BEGIN
  SELECT price_id INTO out_priceid FROM pm.sdp_price WHERE price_id = in_priceid;
  IF out_priceid IS NULL THEN
    SELECT paymentmodel_id INTO v_model FROM pm.ref_paymentmodel WHERE paymentmodel_name = in_paymentmodelname;
    IF v_model IS NULL THEN
      out_priceid := -1;
      RETURN;
    END IF;
    INSERT INTO pm.sdp_price (price_name, price_description, frequency, amount, subamount, tax, paymentmodel_id, updated_by)
    VALUES (NULLIF(in_pricename, ''), NULLIF(in_pricedescription, ''), NULLIF(trim(in_frequency), ''), in_amount,
            in_subamount, in_tax, v_model, in_actingpartyid)
    RETURNING price_id INTO out_priceid;
  END IF;
  INSERT INTO pm.lnk_entity_price VALUES (in_entitytypeid, in_entityid, out_priceid) ON CONFLICT DO NOTHING;
END $$ LANGUAGE plpgsql;

-- The id of the entity's price under the named payment model, or -1.
CREATE FUNCTION pm.loadpriceidbyentityandpaymod(in_entitytypeid numeric, in_entityid numeric,
    in_paymentmodelname varchar, OUT out_priceid numeric) AS $$
BEGIN
  SELECT min(p.price_id) INTO out_priceid
    FROM pm.lnk_entity_price l
    JOIN pm.sdp_price p ON p.price_id = l.price_id
    JOIN pm.ref_paymentmodel m ON m.paymentmodel_id = p.paymentmodel_id
   WHERE l.entitytype_id = in_entitytypeid AND l.entity_id = in_entityid AND m.paymentmodel_name = in_paymentmodelname;
  out_priceid := coalesce(out_priceid, -1);
END $$ LANGUAGE plpgsql;

-- Updates a price: NULL or '' keeps a text, '*' clears it. Returns the price id, or -1 when unknown.
CREATE FUNCTION pm.updateprice(in_priceid numeric, in_pricename varchar, in_pricedescription varchar,
    in_amount numeric, in_subamount numeric, in_tax numeric, in_frequency varchar, in_actingpartyid numeric,
    OUT out_priceid numeric) AS $$
BEGIN
  UPDATE pm.sdp_price
     SET price_name = updatedtext(in_pricename, price_name),
         price_description = updatedtext(in_pricedescription, price_description),
         frequency = updatedtext(in_frequency, frequency),
         amount = coalesce(in_amount, amount),
         subamount = coalesce(in_subamount, subamount),
         tax = coalesce(in_tax, tax),
         updated_by = in_actingpartyid
   WHERE price_id = in_priceid
  RETURNING price_id INTO out_priceid;
  out_priceid := coalesce(out_priceid, -1);
END $$ LANGUAGE plpgsql;
