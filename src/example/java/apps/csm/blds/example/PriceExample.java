/*
 * Runs one pass through the price data access on a single DataAccessManager. It builds two prices
 * in memory, then creates them and links them to a generated offer id. It changes the first one's
 * amount and sends it through updatePrice, then reads the offer's prices back and prints each one.
 * Every call shares the one manager, and commitAndClose at the end is reached only if every
 * earlier step returns without throwing.
 */
package apps.csm.blds.example;

import apps.csm.blds.common.EntityID;
import apps.csm.blds.pm.PMBBYDataAccess;
import apps.csm.blds.utility.ConfirmationID;
import apps.csm.blds.utility.DataAccessManager;

import com.accenture.xml.sdp.core.x1.pm.sdppaymentmodel.Sdppaymentmodel;
import com.accenture.xml.sdp.core.x1.pm.sdpprice.Arrayofsdpprice;
import com.accenture.xml.sdp.core.x1.pm.sdpprice.Sdpprice;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;

/**
 * The library's start, as a business service uses it: prices of an offer created, one changed,
 * loaded back, and a confirmation id, in one transaction.
 */
public class PriceExample
{
    public static void main(String[] args) throws Exception
    {
        DataAccessManager dam = DataAccessManager.Factory.getInstance("price-example");
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        // The remainder of the current time in milliseconds keeps the offer id in 0 to 99999: a
        // clock reading ending in 1234567 gives 34567. Runs started at different moments therefore
        // usually work on different offers.
        int offerID = (int) (System.currentTimeMillis() % 100000);

        Arrayofsdpprice prices = Arrayofsdpprice.Factory.newInstance();
        addPrice(prices, "Monthly fee", "Recurring", 9.99, "Monthly");
        addPrice(prices, "Activation", "OneOff", 25.0, "Once");
        // The returned Arrayofint holds the ids of the created prices, and the next line prints
        // them with Arrays.toString.
        Arrayofint ids = pm.create_LinkPriceCollection(prices, offerID, EntityID.SDPOffer, 1);
        System.out.println("Created prices " + java.util.Arrays.toString(ids.getIntArray()) + " for offer " + offerID);

        // Works on the in-memory "Monthly fee" price rather than on a loaded one, and changes only
        // its amount from 9.99 to 12.49 before updatePrice is called for the same offer.
        Sdpprice change = prices.getPriceArray(0);
        change.setAmount(12.49);
        System.out.println("Updated price " + pm.updatePrice(change, offerID, EntityID.SDPOffer, 1));

        Arrayofsdpprice loaded = pm.loadPriceCollectionByEntity(EntityID.SDPOffer, offerID);
        for (Sdpprice price : loaded.getPriceArray())
        {
            // Calls getName on each loaded price's payment model, so every price read back is
            // expected to carry one.
            System.out.println(price.getId() + " " + price.getName() + " " + price.getAmount() + " "
                    + price.getPaymentmodel().getName() + " " + price.getFrequency());
        }
        System.out.println("Confirmation id " + ConfirmationID.createConfirmationID());
        dam.commitAndClose();
    }

    /**
     * Appends a new price to the given array in place and attaches a nested payment model that is
     * identified only by its name.
     */
    private static void addPrice(Arrayofsdpprice prices, String name, String paymentModel, double amount, String frequency)
    {
        Sdpprice price = prices.addNewPrice();
        price.setName(name);
        price.setAmount(amount);
        price.setFrequency(frequency);
        Sdppaymentmodel model = price.addNewPaymentmodel();
        model.setName(paymentModel);
    }
}
