/*
 * Tests the static converters of CMMBBYDataAccess, which turn maintenance line items (products,
 * vendor offers and BBY offers) into catalog objects. The plain converters copy the id, name and
 * description, and map "Active" to status id 5 and "Inactive" to 6; any other status leaves the
 * status id unset. The solution converters also take the DataAccessManager from DatabaseTest and
 * build a profile collection from the item's attributes. Action "New" gives a fresh profile of
 * type 5 for a service variant or type 9 for an offer. Action "Update" takes the profiles stored
 * in cmm-clean.sql for the item's id and leaves the destination as it was when none are stored.
 */
package apps.csm.blds.cmm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.som.sdpoffer.Sdpoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Sdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Sdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicevariant.Sdpservicevariant;
import com.accenture.xml.sdp.mantain.bbyOfferLineItem.BbyOfferLineItem;
import com.accenture.xml.sdp.mantain.productLineItem.ProductLineItem;
import com.accenture.xml.sdp.mantain.vendorOfferLineItem.VendorOfferLineItem;

import org.junit.jupiter.api.Test;

/** cmm-clean.sql stores profiles 8001, 8002 (type 5) of solution service variant 8050 and 8003 (type 9) of solution offer 8040. */
class CMMBBYDataAccessTest extends DatabaseTest
{
    protected String cleanScript()
    {
        return "cmm-clean.sql";
    }

    /**
     * Builds a product with a fixed name and description and the one attribute Quota=10. The
     * solution tests look for that attribute in the converted profile.
     */
    private static ProductLineItem product(int id, String status, String action)
    {
        ProductLineItem item = ProductLineItem.Factory.newInstance();
        item.setId(id);
        item.setName("Music");
        item.setDescription("Music variant");
        item.setStatus(status);
        // A null action leaves the action element unset, as the plain converter tests use it,
        // instead of setting it to null.
        if (action != null)
            item.setAction(action);
        com.accenture.xml.sdp.mantain.productLineItem.Attribute a = item.addNewAttribute();
        a.setName("Quota");
        a.setValue("10");
        return item;
    }

    /**
     * Has the same shape as product, but Quota=20 here and Quota=30 in bbyOffer let an assertion
     * tell which builder's attribute reached the profile.
     */
    private static VendorOfferLineItem vendorOffer(int id, String status, String action)
    {
        VendorOfferLineItem item = VendorOfferLineItem.Factory.newInstance();
        item.setId(id);
        item.setName("Gold");
        item.setDescription("Gold offer");
        item.setStatus(status);
        if (action != null)
            item.setAction(action);
        com.accenture.xml.sdp.mantain.vendorOfferLineItem.Attribute a = item.addNewAttribute();
        a.setName("Quota");
        a.setValue("20");
        return item;
    }

    private static BbyOfferLineItem bbyOffer(int id, String status, String action)
    {
        BbyOfferLineItem item = BbyOfferLineItem.Factory.newInstance();
        item.setId(id);
        item.setName("Blue");
        item.setDescription("Blue offer");
        item.setStatus(status);
        if (action != null)
            item.setAction(action);
        com.accenture.xml.sdp.mantain.bbyOfferLineItem.Attribute a = item.addNewAttribute();
        a.setName("Quota");
        a.setValue("30");
        return item;
    }

    /** The first profile's type id and its first attribute as "name=value". */
    private static String first(Arrayofsdpprofile profiles)
    {
        // Reads index 0 of both the profile array and its attribute collection, so the caller must
        // pass a collection whose first profile has at least one attribute. A product converted on
        // "New" gives "5 Quota=10".
        Sdpprofile p = profiles.getSdpprofileArray(0);
        return p.getProfiletype().getId() + " " + p.getAttributecollection().getSdpattributeArray(0).getDetailname()
            + "=" + p.getAttributecollection().getSdpattributeArray(0).getValue();
    }

    @Test
    void productBecomesServiceVariant()
    {
        Sdpservicevariant sv = Sdpservicevariant.Factory.newInstance();
        CMMBBYDataAccess.convertProductToServiceVariant(product(7, "Active", null), sv);
        assertEquals(7, sv.getId());
        assertEquals("Music", sv.getName());
        assertEquals("Music variant", sv.getDescription());
        // Status "Active" maps to status id 5.
        assertEquals(5, sv.getStatusid());
    }

    @Test
    void vendorOfferBecomesOffer()
    {
        Sdpoffer offer = Sdpoffer.Factory.newInstance();
        CMMBBYDataAccess.convertVendorOfferToOffer(vendorOffer(8, "Inactive", null), offer);
        assertEquals(8, offer.getId());
        assertEquals("Gold", offer.getName());
        assertEquals("Gold offer", offer.getDescription());
        // Status "Inactive" maps to status id 6.
        assertEquals(6, offer.getStatusid());
    }

    @Test
    void bbyOfferBecomesOffer()
    {
        Sdpoffer offer = Sdpoffer.Factory.newInstance();
        CMMBBYDataAccess.convertBBYOfferToOffer(bbyOffer(9, "Active", null), offer);
        assertEquals(9, offer.getId());
        assertEquals("Blue", offer.getName());
        assertEquals("Blue offer", offer.getDescription());
        assertEquals(5, offer.getStatusid());
    }

    @Test
    void otherStatusSetsNoStatusid()
    {
        Sdpoffer offer = Sdpoffer.Factory.newInstance();
        // "Pending" matches neither known status, so the status id stays unset while the name is
        // still copied: the conversion goes on rather than stopping.
        CMMBBYDataAccess.convertBBYOfferToOffer(bbyOffer(9, "Pending", null), offer);
        assertEquals("Blue", offer.getName());
        assertFalse(offer.isSetStatusid());
    }

    @Test
    void newProductBecomesSolutionServiceVariantWithProfileType5()
    {
        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        // Id 0 with action "New" builds a new profile of type 5 from the item's Quota=10. Name and
        // description land in the service-variant fields, and "Inactive" gives 6.
        CMMBBYDataAccess.convertProductToSolutionServiceVariant(product(0, "Inactive", "New"), ssv, dam);
        assertEquals("Music", ssv.getServicevariantname());
        assertEquals("Music variant", ssv.getServicevariantdescription());
        assertEquals(6, ssv.getStatusid());
        assertEquals("5 Quota=10", first(ssv.getProfilecollection()));
    }

    @Test
    void updatedProductTakesStoredProfilesOfItsSolutionServiceVariant()
    {
        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        // Id 8050 with "Update" loads both stored profiles, 8001 and 8002. The first carries type
        // 5 and the item's Quota=10, and the second has no attribute collection set.
        CMMBBYDataAccess.convertProductToSolutionServiceVariant(product(8050, "Active", "Update"), ssv, dam);
        assertEquals(8050, ssv.getId());
        assertEquals(5, ssv.getStatusid());
        Arrayofsdpprofile profiles = ssv.getProfilecollection();
        assertEquals(2, profiles.sizeOfSdpprofileArray());
        assertEquals(8001, profiles.getSdpprofileArray(0).getId());
        assertEquals("5 Quota=10", first(profiles));
        assertFalse(profiles.getSdpprofileArray(1).isSetAttributecollection());
    }

    @Test
    void newVendorOfferBecomesSolutionOfferWithProfileType9()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        // A new vendor offer gets a profile of type 9 holding its Quota=20, and "Active" gives
        // status id 5.
        CMMBBYDataAccess.convertVendorOfferToSolutionOffer(vendorOffer(0, "Active", "New"), so, dam);
        assertEquals("Gold", so.getName());
        assertEquals(5, so.getStatusid());
        assertEquals("9 Quota=20", first(so.getProfilecollection()));
    }

    @Test
    void updatedVendorOfferTakesStoredProfilesOfItsSolutionOffer()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        // On "Update", offer 8040 takes its stored profile 8003 of type 9 with the item's Quota=20
        // as its first attribute, and "Inactive" gives 6.
        CMMBBYDataAccess.convertVendorOfferToSolutionOffer(vendorOffer(8040, "Inactive", "Update"), so, dam);
        assertEquals(8040, so.getId());
        assertEquals(6, so.getStatusid());
        assertEquals(8003, so.getProfilecollection().getSdpprofileArray(0).getId());
        assertEquals("9 Quota=20", first(so.getProfilecollection()));
    }

    @Test
    void newBbyOfferBecomesSolutionOfferWithProfileType9()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        CMMBBYDataAccess.convertBBYOfferToSolutionOffer(bbyOffer(0, "Inactive", "New"), so, dam);
        assertEquals("Blue", so.getName());
        assertEquals(6, so.getStatusid());
        assertEquals("9 Quota=30", first(so.getProfilecollection()));
    }

    @Test
    void updatedBbyOfferTakesStoredProfilesOfItsSolutionOffer()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        // The BBY offer follows the same update path as the vendor offer, here with Quota=30 and
        // status id 5.
        CMMBBYDataAccess.convertBBYOfferToSolutionOffer(bbyOffer(8040, "Active", "Update"), so, dam);
        assertEquals(8040, so.getId());
        assertEquals(5, so.getStatusid());
        assertEquals(8003, so.getProfilecollection().getSdpprofileArray(0).getId());
        assertEquals("9 Quota=30", first(so.getProfilecollection()));
    }

    @Test
    void nullInputLeavesDestinationUnchanged()
    {
        Sdpoffer offer = Sdpoffer.Factory.newInstance();
        offer.setName("kept");
        // Each converter returns on a null item without touching the destination, so the preset
        // name "kept" survives both plain and solution offer conversions.
        CMMBBYDataAccess.convertVendorOfferToOffer(null, offer);
        CMMBBYDataAccess.convertBBYOfferToOffer(null, offer);
        assertEquals("kept", offer.getName());
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        so.setName("kept");
        CMMBBYDataAccess.convertVendorOfferToSolutionOffer(null, so, dam);
        CMMBBYDataAccess.convertBBYOfferToSolutionOffer(null, so, dam);
        assertEquals("kept", so.getName());
        Sdpservicevariant sv = Sdpservicevariant.Factory.newInstance();
        // For the service variants nothing was preset, so the check is that no name field became
        // set.
        CMMBBYDataAccess.convertProductToServiceVariant(null, sv);
        assertFalse(sv.isSetName());
        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        CMMBBYDataAccess.convertProductToSolutionServiceVariant(null, ssv, dam);
        assertFalse(ssv.isSetServicevariantname());
    }

    @Test
    void updateWithoutStoredProfileLeavesDestinationUnchanged()
    {
        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        ssv.setServicevariantname("kept");
        // cmm-clean.sql stores profiles only for 8050, so updating 8051 finds none and leaves
        // "kept" in place.
        CMMBBYDataAccess.convertProductToSolutionServiceVariant(product(8051, "Active", "Update"), ssv, dam);
        assertEquals("kept", ssv.getServicevariantname());
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        so.setName("kept");
        // Likewise, only 8040 has a stored solution-offer profile, so 8041 leaves the offer
        // untouched.
        CMMBBYDataAccess.convertBBYOfferToSolutionOffer(bbyOffer(8041, "Active", "Update"), so, dam);
        assertEquals("kept", so.getName());
    }
}
