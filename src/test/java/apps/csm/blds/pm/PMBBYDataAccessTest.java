/*
 * Tests PMBBYDataAccess against the data pm-clean.sql prepares, with each test rolled back by
 * DatabaseTest. Prices are created and linked to an entity given by id and type, then read back
 * with loadPriceCollectionByEntity to check what was stored. The tests pin the failure rules: a
 * price without a payment model gives -1, a failing price in a collection is skipped, and
 * updatePrice creates a price when the entity has none under the given payment model.
 */
package apps.csm.blds.pm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.pm.sdpprice.Arrayofsdpprice;
import com.accenture.xml.sdp.core.x1.pm.sdpprice.Sdpprice;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;

import org.junit.jupiter.api.Test;

class PMBBYDataAccessTest extends DatabaseTest
{
    protected String cleanScript()
    {
        return "pm-clean.sql";
    }

    /**
     * Builds a detached price whose payment model is named by the model text. Only names that the
     * stored data knows can be created, as "NoSuchModel" shows below.
     */
    private static Sdpprice price(String name, String model, double amount)
    {
        Sdpprice price = Sdpprice.Factory.newInstance();
        price.setName(name);
        price.setAmount(amount);
        price.addNewPaymentmodel().setName(model);
        return price;
    }

    @Test
    void createdPriceLoadsBackWithItsPaymentModel()
    {
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        // The argument order differs between the two calls: create_LinkPrice takes the entity id
        // (70) and then the type (9), while loadPriceCollectionByEntity takes the type and then
        // the id.
        int id = pm.create_LinkPrice(price("Fee", "Recurring", 9.5), 70, 9, 1);

        Arrayofsdpprice loaded = pm.loadPriceCollectionByEntity(9, 70);
        assertEquals(1, loaded.sizeOfPriceArray());
        assertEquals(id, loaded.getPriceArray(0).getId());
        assertEquals(9.5, loaded.getPriceArray(0).getAmount());
        assertEquals("Recurring", loaded.getPriceArray(0).getPaymentmodel().getName());
    }

    @Test
    void anEntityWithoutPricesLoadsAnEmptyCollection()
    {
        // Entity 404 has no prices and loads as an empty collection rather than null.
        assertEquals(0, new PMBBYDataAccess(dam).loadPriceCollectionByEntity(9, 404).sizeOfPriceArray());
    }

    @Test
    void createsAndLinksACollectionSkippingAPriceThatFails()
    {
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        Arrayofsdpprice prices = Arrayofsdpprice.Factory.newInstance();
        // Of these four prices only "Fee" and "Setup" can be created. "Odd" names an unknown
        // payment model and the third has none.
        prices.addNewPrice().set(price("Fee", "Recurring", 5));
        prices.addNewPrice().set(price("Odd", "NoSuchModel", 1));
        prices.addNewPrice().setName("No payment model");
        prices.addNewPrice().set(price("Setup", "OneOff", 20));

        Arrayofint ids = pm.create_LinkPriceCollection(prices, 71, 4, 1);

        Arrayofsdpprice loaded = pm.loadPriceCollectionByEntity(4, 71);
        // The returned ids match the loaded ones in order, so a skipped price leaves neither a gap
        // nor a placeholder in the result.
        assertArrayEquals(new int[] {loaded.getPriceArray(0).getId(), loaded.getPriceArray(1).getId()}, ids.getIntArray());
        assertEquals("Setup", loaded.getPriceArray(1).getName());
        // A null collection throws NullPointerException rather than returning an empty result.
        assertThrows(NullPointerException.class, () -> pm.create_LinkPriceCollection(null, 71, 4, 1));
    }

    @Test
    void aPriceWithoutPaymentModelIsNotCreated()
    {
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        Sdpprice price = Sdpprice.Factory.newInstance();
        // Without a payment model, both create_LinkPrice and updatePrice return -1.
        assertEquals(-1, pm.create_LinkPrice(price, 72, 9, 1));
        assertEquals(-1, pm.updatePrice(price, 72, 9, 1));
    }

    @Test
    void updatePriceUpdatesThePriceUnderItsPaymentModel()
    {
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        int id = pm.create_LinkPrice(price("Fee", "Recurring", 5), 73, 9, 1);
        Sdpprice change = price("", "Recurring", 6.25);
        change.setDescription("*");

        // The stored price is found through its payment model "Recurring", and its id is returned.
        // The empty name in the change does not overwrite "Fee", as the load below shows.
        assertEquals(id, pm.updatePrice(change, 73, 9, 2));

        Sdpprice loaded = pm.loadPriceCollectionByEntity(9, 73).getPriceArray(0);
        assertEquals(6.25, loaded.getAmount());
        assertEquals("Fee", loaded.getName());
    }

    @Test
    void updatePriceCreatesThePriceWhenTheEntityHasNoneUnderThatPaymentModel()
    {
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        int id = pm.create_LinkPrice(price("Fee", "Recurring", 5), 74, 9, 1);

        // Entity 74 has no price under "Usage", so updatePrice creates one with a new id, which
        // leaves two prices.
        int created = pm.updatePrice(price("Usage fee", "Usage", 0.1), 74, 9, 1);

        assertNotEquals(id, created);
        assertEquals(2, pm.loadPriceCollectionByEntity(9, 74).sizeOfPriceArray());
    }

    @Test
    void updatePriceCollectionCountsThePricesAndRefusesNull()
    {
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        pm.create_LinkPrice(price("Fee", "Recurring", 5), 75, 9, 1);
        Arrayofsdpprice prices = Arrayofsdpprice.Factory.newInstance();
        prices.addNewPrice().set(price("Fee", "Recurring", 7));
        prices.addNewPrice().set(price("Setup", "OneOff", 30));

        // Returns the number of prices processed: 2 here, with the stored "Fee" updated to 7. An
        // empty collection gives 0, null gives -1, and one price without a payment model makes the
        // whole call give -1.
        assertEquals(2, pm.updatePriceCollection(prices, 75, 9, 1));
        assertEquals(7.0, pm.loadPriceCollectionByEntity(9, 75).getPriceArray(0).getAmount());
        assertEquals(0, pm.updatePriceCollection(Arrayofsdpprice.Factory.newInstance(), 75, 9, 1));
        assertEquals(-1, pm.updatePriceCollection(null, 75, 9, 1));
        prices.addNewPrice().setName("No payment model");
        assertEquals(-1, pm.updatePriceCollection(prices, 75, 9, 1));
    }
}
