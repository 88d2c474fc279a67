package apps.csm.blds.pm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.pm.sdpprice.Arrayofsdpprice;
import com.accenture.xml.sdp.core.x1.pm.sdpprice.Sdpprice;

import org.junit.jupiter.api.Test;

class PMBBYDataAccessTest extends DatabaseTest
{
    protected String cleanScript()
    {
        return "pm-clean.sql";
    }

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
        int id = pm.create_LinkPrice(price("Fee", "Recurring", 9.5), 70, 9, 1);

        Arrayofsdpprice loaded = pm.loadPriceCollectionByEntity(9, 70);
        assertEquals(1, loaded.sizeOfPriceArray());
        assertEquals(id, loaded.getPriceArray(0).getId());
        assertEquals(9.5, loaded.getPriceArray(0).getAmount());
        assertEquals("Recurring", loaded.getPriceArray(0).getPaymentmodel().getName());
    }
}
