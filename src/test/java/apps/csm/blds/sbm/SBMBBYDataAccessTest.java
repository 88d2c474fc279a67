/*
 * Exercises SBMBBYDataAccess against the rows that sbm-clean.sql provides, using the dam handle
 * inherited from DatabaseTest. Each test builds a new access object through sbm(), calls one
 * check, load, create, update, link or conversion method, and asserts on the returned bean
 * objects. Writes are confirmed by reading back through the same class's load and status-check
 * methods, so those tests depend on the order of their calls. The static helpers ints, extIds,
 * addCategory and fraud assemble request collections, and some static methods are tested without
 * the database at all.
 */
package apps.csm.blds.sbm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.sbm.sdpfraudprevention.Arrayofsdpfraudprevention;
import com.accenture.xml.sdp.core.x1.sbm.sdpfraudprevention.Sdpfraudprevention;
import com.accenture.xml.sdp.core.x1.sbm.sdpsubscription.Arrayofsdpsubscription;
import com.accenture.xml.sdp.core.x1.sbm.sdpsubscription.Sdpsubscription;
import com.accenture.xml.sdp.core.x1.sbm.sdpsubscriptionoffer.Arrayofsdpsubscriptionoffer;
import com.accenture.xml.sdp.core.x1.sbm.sdpsubscriptionoffer.Sdpsubscriptionoffer;
import com.accenture.xml.sdp.core.x1.sbm.sdpsubscriptionservicevariant.Arrayofsdpsubscriptionservicevariant;
import com.accenture.xml.sdp.core.x1.sbm.sdpsubscriptionservicevariant.Sdpsubscriptionservicevariant;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Arrayofsdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Sdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Arrayofsdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofcategory;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofexternalid;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Category;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Externalid;

import org.junit.jupiter.api.Test;

/** Data (sbm-clean.sql): subscription 901 (party 41) with children 902, 903 (902 has 907, inactive),
 * 904 with an active and an inactive child; offer 911 of 901 with variants 921, 922 (921 has children
 * 922, 923; 922 has 924, inactive); fraud records of key CK1. */
class SBMBBYDataAccessTest extends DatabaseTest
{
    /**
     * Names the script whose rows every test below relies on; the ids 901, 911, 921 and the key
     * CK1 refer to the rows listed in the class comment.
     */
    protected String cleanScript()
    {
        return "sbm-clean.sql";
    }

    /**
     * Builds a new access object over the inherited dam on every call, so no instance is shared
     * between assertions; anything carried from one call to the next lives only in the database.
     */
    private SBMBBYDataAccess sbm()
    {
        return new SBMBBYDataAccess(dam);
    }

    /**
     * Adds the values in argument order and keeps repeats, so ints(902, 901, 902) yields three
     * entries; the id-list load test depends on both the order and the repeat.
     */
    private static Arrayofint ints(int... values)
    {
        Arrayofint ids = Arrayofint.Factory.newInstance();
        for (int v : values)
        {
            ids.addInt(v);
        }
        return ids;
    }

    /**
     * Builds a one-entry external-id collection whose type name is always TransactionID; the typed
     * lookups and the created subscription all use that type with different values.
     */
    private static Arrayofexternalid extIds(String value)
    {
        Arrayofexternalid ext = Arrayofexternalid.Factory.newInstance();
        Externalid e = ext.addNewExternalid();
        e.setTypeName("TransactionID");
        e.setValue(value);
        return ext;
    }

    /**
     * Appends rather than replaces, so two calls with the same type leave two entries; the
     * doubled-category test relies on this.
     */
    private static void addCategory(Arrayofcategory cats, String type, String value)
    {
        Category c = cats.addNewCategory();
        c.setTypeName(type);
        c.setValue(value);
    }

    /**
     * Adds the record to coll and returns that same element, so a caller can set more fields on it
     * later, as the created-record test does with the party id.
     */
    private static Sdpfraudprevention fraud(Arrayofsdpfraudprevention coll, String key, int platform, String cat, String sub)
    {
        Sdpfraudprevention f = coll.addNewSdpfraudprevention();
        f.setCustomerkey(key);
        f.setPlatformid(platform);
        f.setCategoryvalue(cat);
        f.setOffersubcategoryvalue(sub);
        return f;
    }

    // --- A. Status checks (J1-J4) and their rules

    @Test
    void subscriptionStatusIsChecked()
    {
        // Subscription 901 is stored with status 2, so the check holds for 2 and fails for 5.
        assertTrue(sbm().isSubscriptionStatus(901, 2));
        assertFalse(sbm().isSubscriptionStatus(901, 5));
    }

    @Test
    void childSubscriptionsAllHavingTheStatusPass()
    {
        // The check passes for 901 even though its child 902 has an inactive child 907 of its own.
        assertTrue(sbm().isChildSubscriptionStatus(901, 5));
    }

    @Test
    void mixedChildSubscriptionStatusFails()
    {
        // Subscription 904 has one active and one inactive child, so no single status covers every
        // child and both 5 and 6 give false.
        assertFalse(sbm().isChildSubscriptionStatus(904, 5));
        assertFalse(sbm().isChildSubscriptionStatus(904, 6));
    }

    @Test
    void serviceVariantStatusIsChecked()
    {
        assertTrue(sbm().isSubscriptionServiceVariantStatus(921, 5));
        assertFalse(sbm().isSubscriptionServiceVariantStatus(921, 6));
    }

    @Test
    void childServiceVariantsAllHavingTheStatusPass()
    {
        assertTrue(sbm().isChildSubscriptionServiceVariantStatus(921, 5));
    }

    @Test
    void status6MeansNoChildrenEvenWhenAllChildrenAreInactive()
    {
        // With status 6 the answer follows whether any child row exists: 903 has none and passes,
        // while 902's only child is inactive and it still fails; variants 923 and 922 behave the
        // same way.
        assertTrue(sbm().isChildSubscriptionStatus(903, 6));
        assertFalse(sbm().isChildSubscriptionStatus(902, 6));
        assertTrue(sbm().isChildSubscriptionServiceVariantStatus(923, 6));
        assertFalse(sbm().isChildSubscriptionServiceVariantStatus(922, 6));
    }

    // --- B. Status updates (J5-J7)

    @Test
    void subscriptionStatusIsUpdated()
    {
        // Returns true only when a row was changed; id 999 matches nothing and gives false.
        assertTrue(sbm().updateSubscriptionEntityStatus(901, 4, 1));
        assertTrue(sbm().isSubscriptionStatus(901, 4));
        assertFalse(sbm().updateSubscriptionEntityStatus(999, 4, 1));
    }

    @Test
    void offerStatusIsUpdated()
    {
        assertTrue(sbm().updateSubscriptionOfferStatus(911, 3, 1));
        // The three-argument form also moves variants 921 and 922 of offer 911 to status 3.
        assertEquals(3, sbm().loadSubscriptionOfferBySubscriptionOfferID(911, true).getStatusid());
        assertTrue(sbm().isSubscriptionServiceVariantStatus(921, 3));
        assertTrue(sbm().isSubscriptionServiceVariantStatus(922, 3));
    }

    @Test
    void offerStatusWithVariantsReachesTheVariants()
    {
        // With the flag true the new status 4 reaches both variants; with false the offer moves to
        // 3 but variant 921 keeps 4.
        assertTrue(sbm().updateSubscriptionOfferStatus(911, 4, 1, true));
        assertTrue(sbm().isSubscriptionServiceVariantStatus(921, 4));
        assertTrue(sbm().isSubscriptionServiceVariantStatus(922, 4));
        assertTrue(sbm().updateSubscriptionOfferStatus(911, 3, 1, false));
        assertTrue(sbm().isSubscriptionServiceVariantStatus(921, 4));
        assertFalse(sbm().updateSubscriptionOfferStatus(999, 3, 1, false));
    }

    @Test
    void serviceVariantStatusIsUpdated()
    {
        assertTrue(sbm().updateSubscriptionServiceVariantStatus(921, 6, 1));
        assertTrue(sbm().isSubscriptionServiceVariantStatus(921, 6));
    }

    // --- C. Loading subscriptions (J8-J12)

    @Test
    void subscriptionLoadsWithItsWholeTree()
    {
        // One load brings scalar fields, the TransactionID external id, the offer with its two
        // categories and the offer's two variants.
        Sdpsubscription s = sbm().loadSubscriptionBySubscriptionID(901);
        assertEquals("Main", s.getName());
        assertEquals(31, s.getOwnerid());
        assertEquals(32, s.getPayeeid());
        assertEquals(2, s.getStatusid());
        assertEquals("2024-01-02T03:04:05", s.getStartdate());
        assertEquals(41, s.getOwnerpartyid());
        assertEquals("A-901", s.getExternalidcollection().getExternalidArray(0).getValue());
        Sdpsubscriptionoffer o = s.getSubscriptionoffercollection().getSdpsubscriptionofferArray(0);
        assertEquals(911, o.getId());
        assertEquals(2, o.getCategorycollection().sizeOfCategoryArray());
        assertEquals(2, o.getSubscriptionservicevariantcollection().sizeOfSdpsubscriptionservicevariantArray());
        // An unknown id gives an object whose id is 0 rather than null, so callers test the id.
        assertEquals(0, sbm().loadSubscriptionBySubscriptionID(999).getId());
    }

    @Test
    void subscriptionsLoadByIdListInOrder()
    {
        // One entry per requested id, in request order, with repeats kept.
        Arrayofsdpsubscription subs = sbm().loadSubscriptionsBySubscriptionIDCollection(ints(902, 901, 902));
        assertEquals(3, subs.sizeOfSdpsubscriptionArray());
        assertEquals(902, subs.getSdpsubscriptionArray(0).getId());
        assertEquals(901, subs.getSdpsubscriptionArray(1).getId());
        assertEquals(902, subs.getSdpsubscriptionArray(2).getId());
    }

    @Test
    void subscriptionsLoadByParty()
    {
        Arrayofsdpsubscription subs = sbm().loadSubscriptionsByPartyID(41);
        assertEquals(1, subs.sizeOfSdpsubscriptionArray());
        assertEquals(901, subs.getSdpsubscriptionArray(0).getId());
        // A party with no subscription gives an empty collection, not null.
        assertEquals(0, sbm().loadSubscriptionsByPartyID(42).sizeOfSdpsubscriptionArray());
    }

    @Test
    void subscriptionsLoadByExternalId()
    {
        // The untyped lookup matches the value EXT-901, while the typed lookup below matches A-901
        // held in the TransactionID collection.
        Arrayofsdpsubscription subs = sbm().loadSubscriptionsByExternalID("EXT-901");
        assertEquals(1, subs.sizeOfSdpsubscriptionArray());
        assertEquals(901, subs.getSdpsubscriptionArray(0).getId());
    }

    @Test
    void subscriptionsLoadByTypedExternalIds()
    {
        Arrayofsdpsubscription subs = sbm().loadSubscriptionCollectionByExternalIDCollection(extIds("A-901"));
        assertEquals(1, subs.sizeOfSdpsubscriptionArray());
        assertEquals(901, subs.getSdpsubscriptionArray(0).getId());
    }

    // --- D. Loading offers and variants (J13-J18)

    @Test
    void offerLoadsLiteOrFull()
    {
        // With the lite flag true the variant collection is left unset; with false the two
        // variants and the offer's external id are loaded.
        Sdpsubscriptionoffer lite = sbm().loadSubscriptionOfferBySubscriptionOfferID(911, true);
        assertEquals("Offer", lite.getName());
        assertEquals(71, lite.getBaseofferid());
        assertNull(lite.getSubscriptionservicevariantcollection());
        Sdpsubscriptionoffer full = sbm().loadSubscriptionOfferBySubscriptionOfferID(911, false);
        assertEquals(2, full.getSubscriptionservicevariantcollection().sizeOfSdpsubscriptionservicevariantArray());
        assertEquals("O-911", full.getExternalidcollection().getExternalidArray(0).getValue());
    }

    @Test
    void offersOfASubscriptionLoad()
    {
        Arrayofsdpsubscriptionoffer offers = sbm().loadSubscriptionOffersBySubscriptionID(901, true);
        assertEquals(1, offers.sizeOfSdpsubscriptionofferArray());
        assertEquals(911, offers.getSdpsubscriptionofferArray(0).getId());
    }

    @Test
    void offerOfAServiceVariantLoads()
    {
        // Variant 922 belongs to offer 911; 923 is a child of 921 without an offer link, so an
        // object with id 0 comes back.
        assertEquals(911, sbm().loadSubscriptionOfferBySubscriptionServiceVariantID(922).getId());
        assertEquals(0, sbm().loadSubscriptionOfferBySubscriptionServiceVariantID(923).getId());
    }

    @Test
    void offersLoadByTypedExternalIdsOfOffersOrVariants()
    {
        // The second argument picks what is searched: with 7 the offer's own id O-911 matches,
        // with 8 the variant id V-922 finds the same offer, and with 6 nothing is found.
        Arrayofsdpsubscriptionoffer byOffer = sbm().loadSubscriptionOfferCollectionByExternalIDCollection(extIds("O-911"), 7);
        assertEquals(911, byOffer.getSdpsubscriptionofferArray(0).getId());
        Arrayofsdpsubscriptionoffer byVariant = sbm().loadSubscriptionOfferCollectionByExternalIDCollection(extIds("V-922"), 8);
        assertEquals(911, byVariant.getSdpsubscriptionofferArray(0).getId());
        assertEquals(0, sbm().loadSubscriptionOfferCollectionByExternalIDCollection(extIds("O-911"), 6)
                .sizeOfSdpsubscriptionofferArray());
    }

    @Test
    void serviceVariantLoads()
    {
        // Base ids, end date and both counters come back from the stored row for 921.
        Sdpsubscriptionservicevariant v = sbm().loadSubscriptionServiceVariantBySubscriptionServiceVariantID(921);
        assertEquals("Var", v.getName());
        assertEquals(81, v.getBaseservicevariantid());
        assertEquals(82, v.getBasesolutionservicevariantid());
        assertEquals(83, v.getBaseservicetemplateid());
        assertEquals("2030-01-01T00:00:00", v.getEnddate());
        assertEquals(3, v.getCounterinternal());
        assertEquals(7, v.getCounterremaining());
    }

    @Test
    void serviceVariantsLoadByIdList()
    {
        // Results follow request order, so 922 comes before 921.
        Arrayofsdpsubscriptionservicevariant vs = sbm().loadSubscriptionServiceVariantCollectionBySubscriptionServiceVariantIDs(ints(922, 921));
        assertEquals(2, vs.sizeOfSdpsubscriptionservicevariantArray());
        assertEquals(922, vs.getSdpsubscriptionservicevariantArray(0).getId());
        assertEquals(921, vs.getSdpsubscriptionservicevariantArray(1).getId());
    }

    // --- E. Id lookups (J19, J20)

    @Test
    void subscriptionOfAServiceVariantIsFound()
    {
        // An unlinked variant gives -1 here, unlike the offer loader, which returns an object with
        // id 0.
        assertEquals(901, sbm().loadSubscriptionIDBySubscriptionServiceVariantID(922));
        assertEquals(-1, sbm().loadSubscriptionIDBySubscriptionServiceVariantID(923));
    }

    @Test
    void ownerPartyOfASubscriptionIsFound()
    {
        assertEquals(41, sbm().loadPartyIDBySubscriptionID(901));
        // Subscription 902 has no party link, so -1 comes back.
        assertEquals(-1, sbm().loadPartyIDBySubscriptionID(902));
    }

    // --- F. Creation and linking (J21-J24)

    @Test
    void createdSubscriptionLoadsBackWithItsTree()
    {
        // Builds a request with a profile, one offer and one variant so the whole tree is written
        // by a single create call.
        Sdpsubscription s = Sdpsubscription.Factory.newInstance();
        s.setName("New");
        s.setStatusid(1);
        s.setOwnerpartyid(45);
        s.setStartdate("2025-05-06T07:08:09");
        s.setExternalidcollection(extIds("A-NEW"));
        Sdpprofile p = s.addNewProfilecollection().addNewSdpprofile();
        p.setId(9851);
        p.addNewProfiletype().setId(9850);
        Sdpsubscriptionoffer o = s.addNewSubscriptionoffercollection().addNewSdpsubscriptionoffer();
        o.setName("Off");
        o.setStatusid(1);
        o.addNewSubscriptionservicevariantcollection().addNewSdpsubscriptionservicevariant().setStatusid(1);

        // The returned id is used to reload, and the assertions show that name, dates, party,
        // profile, external id and the variant under the offer were all stored.
        int id = sbm().createSubscription(s, 1);
        Sdpsubscription loaded = sbm().loadSubscriptionBySubscriptionID(id);
        assertEquals("New", loaded.getName());
        assertEquals("2025-05-06T07:08:09", loaded.getStartdate());
        assertEquals(45, loaded.getOwnerpartyid());
        assertEquals(9851, loaded.getProfilecollection().getSdpprofileArray(0).getId());
        assertEquals("A-NEW", loaded.getExternalidcollection().getExternalidArray(0).getValue());
        assertEquals(1, loaded.getSubscriptionoffercollection().getSdpsubscriptionofferArray(0)
                .getSubscriptionservicevariantcollection().sizeOfSdpsubscriptionservicevariantArray());
    }

    @Test
    void subscriptionWithAnUnknownParentIsNotCreated()
    {
        Sdpsubscription s = Sdpsubscription.Factory.newInstance();
        s.setStatusid(1);
        s.setParentsubscriptionid(999);
        // An unknown parent subscription makes creation return -1.
        assertEquals(-1, sbm().createSubscription(s, 1));
    }

    @Test
    void createdOfferLoadsBackWithVariantsAndCategories()
    {
        Sdpsubscriptionoffer o = Sdpsubscriptionoffer.Factory.newInstance();
        o.setName("Extra");
        o.setStatusid(2);
        o.setBaseofferid(72);
        addCategory(o.addNewCategorycollection(), "Category", "Films");
        Arrayofsdpsubscriptionservicevariant vs = o.addNewSubscriptionservicevariantcollection();
        vs.addNewSdpsubscriptionservicevariant().setStatusid(1);
        vs.addNewSdpsubscriptionservicevariant().setStatusid(1);

        int id = sbm().createSubscriptionOffer(o, 902, 1);
        // The new id is also written back into the request object, so the request itself reports
        // the saved id.
        assertEquals(id, o.getId());
        Sdpsubscriptionoffer loaded = sbm().loadSubscriptionOfferBySubscriptionOfferID(id, false);
        assertEquals("Extra", loaded.getName());
        assertEquals(902, loaded.getSubscriptionid());
        assertEquals("Films", loaded.getCategorycollection().getCategoryArray(0).getValue());
        assertEquals(2, loaded.getSubscriptionservicevariantcollection().sizeOfSdpsubscriptionservicevariantArray());
        // Reusing the same request with unknown subscription 999 fails with -1.
        assertEquals(-1, sbm().createSubscriptionOffer(o, 999, 1));
    }

    @Test
    void serviceVariantsAreCreatedWithMinusOneForAFailure()
    {
        Arrayofsdpsubscriptionservicevariant vs = Arrayofsdpsubscriptionservicevariant.Factory.newInstance();
        Sdpsubscriptionservicevariant v = vs.addNewSdpsubscriptionservicevariant();
        v.setName("Made");
        v.setStatusid(5);
        v.setParentsubscriptionservicevariantid(921);
        v.setCounterinternal(9);
        Sdpsubscriptionservicevariant bad = vs.addNewSdpsubscriptionservicevariant();
        bad.setStatusid(5);
        bad.setParentsubscriptionservicevariantid(999);

        // The result has one id per request item, with -1 at the index of the item whose parent
        // 999 is unknown; the first item is still created.
        Arrayofint ids = sbm().createSubscriptionServiceVariantCollection(vs, 911, 1);
        assertEquals(-1, ids.getIntArray(1));
        Sdpsubscriptionservicevariant loaded = sbm().loadSubscriptionServiceVariantBySubscriptionServiceVariantID(ids.getIntArray(0));
        assertEquals("Made", loaded.getName());
        assertEquals(921, loaded.getParentsubscriptionservicevariantid());
        assertEquals(9, loaded.getCounterinternal());
        // The new variant, created under offer 911, gives -1 from the subscription-id lookup in
        // this data.
        assertEquals(-1, sbm().loadSubscriptionIDBySubscriptionServiceVariantID(ids.getIntArray(0)));
    }

    @Test
    void variantsAreLinkedToAnOffer()
    {
        // After linking, 923 resolves to offer 911; an unknown variant 999 makes the call return
        // false.
        assertTrue(sbm().addSubscriptionServiceVariantsToSubscriptionOffer(ints(923), 911, 1));
        assertEquals(911, sbm().loadSubscriptionOfferBySubscriptionServiceVariantID(923).getId());
        assertFalse(sbm().addSubscriptionServiceVariantsToSubscriptionOffer(ints(999), 911, 1));
    }

    @Test
    void subscriptionPartyLinkIsAddedAndUpdated()
    {
        // Add creates the link and Update replaces its party, so 44 is read back.
        assertTrue(sbm().manageRelationship(902, 43, "Add", "SubscriptionToParty", 1));
        assertTrue(sbm().manageRelationship(902, 44, "Update", "SubscriptionToParty", 1));
        assertEquals(44, sbm().loadPartyIDBySubscriptionID(902));
        // Update fails for 903, which has no party link to change.
        assertFalse(sbm().manageRelationship(903, 44, "Update", "SubscriptionToParty", 1));
    }

    @Test
    void relationTypeNotHandledFails()
    {
        // Relation types other than SubscriptionToParty return false, and the variant-to-offer
        // request leaves 923 unlinked, as the -1 lookup shows.
        assertFalse(sbm().manageRelationship(902, 43, "Add", "SubscriptionToRole", 1));
        assertFalse(sbm().manageRelationship(923, 911, "Update", "SubscriptionServiceVariantToSubscriptionOffer", 1));
        assertEquals(-1, sbm().loadSubscriptionIDBySubscriptionServiceVariantID(923));
    }

    // --- G. Variant update (J25)

    @Test
    void serviceVariantUpdateKeepsWhatItDoesNotSend()
    {
        // Only name and remaining counter are sent; description, base id and status keep their
        // stored values. The call returns the id on success and -1 for an unknown id.
        Sdpsubscriptionservicevariant v = Sdpsubscriptionservicevariant.Factory.newInstance();
        v.setId(921);
        v.setName("Renamed");
        v.setCounterremaining(2);
        assertEquals(921, sbm().updateSubscriptionServiceVariant(v, 1));
        Sdpsubscriptionservicevariant loaded = sbm().loadSubscriptionServiceVariantBySubscriptionServiceVariantID(921);
        assertEquals("Renamed", loaded.getName());
        assertEquals("Desc", loaded.getDescription());
        assertEquals(81, loaded.getBaseservicevariantid());
        assertEquals(5, loaded.getStatusid());
        assertEquals(2, loaded.getCounterremaining());
        v.setId(999);
        assertEquals(-1, sbm().updateSubscriptionServiceVariant(v, 1));
    }

    // --- H. Conversion from solution offers (J26, J27)

    private static Sdpsolutionoffer solutionOffer(Arrayofsdpsolutionoffer coll)
    {
        // Base offer 71 is the same base offer that stored offer 911 carries; the one solution
        // variant 9951 supplies the template and base ids read after conversion.
        Sdpsolutionoffer so = coll.addNewSdpsolutionoffer();
        so.setId(77);
        so.setBaseofferid(71);
        so.setName("Sol");
        so.addNewSolutionservicevariantcollection().addNewSdpsolutionservicevariant().setId(9951);
        return so;
    }

    @Test
    void solutionOffersBecomeAnUnsavedSubscription()
    {
        Arrayofsdpsolutionoffer coll = Arrayofsdpsolutionoffer.Factory.newInstance();
        solutionOffer(coll);
        // The payee id comes before the status name and the owner id after it. Activated gives
        // status 2 on both subscription and offer, and nothing is saved.
        Sdpsubscription s = sbm().convertSolutionOfferCollectionToSubscription(coll, 32, "Activated", 31);
        assertEquals(2, s.getStatusid());
        assertEquals(31, s.getOwnerid());
        assertEquals(32, s.getPayeeid());
        Sdpsubscriptionoffer o = s.getSubscriptionoffercollection().getSdpsubscriptionofferArray(0);
        assertEquals(77, o.getBasesolutionofferid());
        assertEquals(2, o.getStatusid());
        assertEquals(61, o.getSubscriptionservicevariantcollection().getSdpsubscriptionservicevariantArray(0).getBaseservicetemplateid());
        // The status name Active yields a subscription with no offers.
        assertEquals(0, sbm().convertSolutionOfferCollectionToSubscription(coll, 32, "Active", 31)
                .getSubscriptionoffercollection().sizeOfSdpsubscriptionofferArray());
    }

    @Test
    void nestedSolutionOffersBecomeAnUnsavedSubscription()
    {
        Sdpsolutionoffer top = Sdpsolutionoffer.Factory.newInstance();
        top.setExternalid("TOP");
        top.setExternalidcollection(extIds("A-TOP"));
        solutionOffer(top.addNewSolutionoffercollection());
        // The top offer's child collection becomes the offers: Acknowledged sets the subscription
        // to 1, while Pending sets the offer to 3 and its variant to 8.
        Sdpsubscription s = sbm().convertSolutionOfferToSubscription(top, 32, "Acknowledged", "Pending", 45);
        assertEquals(1, s.getStatusid());
        assertEquals(45, s.getOwnerpartyid());
        assertEquals("TOP", s.getExternalid());
        Sdpsubscriptionoffer o = s.getSubscriptionoffercollection().getSdpsubscriptionofferArray(0);
        assertEquals(3, o.getStatusid());
        assertEquals(8, o.getSubscriptionservicevariantcollection().getSdpsubscriptionservicevariantArray(0).getStatusid());
        // Without the external-id collection, the single external id and the one offer are still
        // carried over.
        top.unsetExternalidcollection();
        s = sbm().convertSolutionOfferToSubscription(top, 32, "Acknowledged", "Pending", 45);
        assertEquals("TOP", s.getExternalid());
        assertEquals(1, s.getSubscriptionoffercollection().sizeOfSdpsubscriptionofferArray());
    }

    @Test
    void solutionServiceVariantsBecomeSubscriptionServiceVariants()
    {
        Arrayofsdpsolutionservicevariant coll = Arrayofsdpsolutionservicevariant.Factory.newInstance();
        coll.addNewSdpsolutionservicevariant().setId(9951);
        coll.getSdpsolutionservicevariantArray(0).setServicevariantname("Mine");
        // Active maps to variant status 5 here, and the name and base ids come from solution
        // variant 9951; an unknown status name returns null.
        Sdpsubscriptionservicevariant v = sbm().convertSolutionSVCollectionToSubscriptionSVCollection(coll, "Active")
                .getSdpsubscriptionservicevariantArray(0);
        assertEquals(5, v.getStatusid());
        assertEquals("Mine", v.getName());
        assertEquals(9951, v.getBasesolutionservicevariantid());
        assertEquals(62, v.getBaseservicevariantid());
        assertNull(sbm().convertSolutionSVCollectionToSubscriptionSVCollection(coll, "Unknown"));
    }

    // --- Static helpers (H1-H3)

    @Test
    void variantsAreFilteredByAProfileAttribute()
    {
        // Two variants, each with one type-5 profile whose Level attribute holds gold or silver;
        // only the second one is named, so the output can be identified.
        Arrayofsdpsubscriptionservicevariant vs = Arrayofsdpsubscriptionservicevariant.Factory.newInstance();
        for (String value : new String[] {"gold", "silver"})
        {
            Sdpprofile p = vs.addNewSdpsubscriptionservicevariant().addNewProfilecollection().addNewSdpprofile();
            p.addNewProfiletype().setId(5);
            p.addNewAttributecollection().addNewSdpattribute().setDetailname("Level");
            p.getAttributecollection().getSdpattributeArray(0).setValue(value);
        }
        vs.getSdpsubscriptionservicevariantArray(1).setName("second");
        // Only variants whose type-5 profile has Level equal to silver are kept; asking for
        // profile type 6 keeps none.
        Arrayofsdpsubscriptionservicevariant out =
                SBMBBYDataAccess.filterSubscriptionServiceVariantsByProfileAttributeValue(vs, "Level", "silver", 5);
        assertEquals(1, out.sizeOfSdpsubscriptionservicevariantArray());
        assertEquals("second", out.getSdpsubscriptionservicevariantArray(0).getName());
        assertEquals(0, SBMBBYDataAccess.filterSubscriptionServiceVariantsByProfileAttributeValue(vs, "Level", "silver", 6)
                .sizeOfSdpsubscriptionservicevariantArray());
    }

    @Test
    void fraudValuesAreExtractedFromSolutionOffers()
    {
        Arrayofsdpsolutionoffer coll = Arrayofsdpsolutionoffer.Factory.newInstance();
        Sdpsolutionoffer so = coll.addNewSdpsolutionoffer();
        so.setServiceproviderid(3);
        addCategory(so.addNewCategorycollection(), "Category", "Games");
        addCategory(so.getCategorycollection(), "OfferSubCategory", "");
        // The customer key comes from the argument, the platform from the service provider id, and
        // the two values from the Category and OfferSubCategory entries; the empty subcategory
        // stays empty in the record.
        Sdpfraudprevention f = SBMBBYDataAccess.extractFraudValuesFromSolutionOfferCollection(coll, "CK9").getSdpfraudpreventionArray(0);
        assertEquals("CK9", f.getCustomerkey());
        assertEquals(3, f.getPlatformid());
        assertEquals("Games", f.getCategoryvalue());
        assertEquals("", f.getOffersubcategoryvalue());
        // After extraction, the source's empty category value reads back as null.
        assertNull(so.getCategorycollection().getCategoryArray(1).getValue());
    }

    @Test
    void doubledCategoryStopsTheExtraction()
    {
        Arrayofsdpsolutionoffer coll = Arrayofsdpsolutionoffer.Factory.newInstance();
        for (int i = 0; i < 2; i++)
        {
            Sdpsolutionoffer so = coll.addNewSdpsolutionoffer();
            so.setServiceproviderid(3);
            addCategory(so.addNewCategorycollection(), "Category", "Games");
        }
        addCategory(coll.getSdpsolutionofferArray(0).getCategorycollection(), "Category", "Games");
        // Two offers with the same provider and category, the first holding Category twice, yield
        // one record, not two.
        assertEquals(1, SBMBBYDataAccess.extractFraudValuesFromSolutionOfferCollection(coll, "CK9").sizeOfSdpfraudpreventionArray());
    }

    @Test
    void isFraudMatchesOnlyStoredRecordsOfOfferStatus2Or3()
    {
        Arrayofsdpfraudprevention in = Arrayofsdpfraudprevention.Factory.newInstance();
        // In these records the customer key slot carries the stored offer status, which is how the
        // load method fills it.
        fraud(in, "CK9", 3, "Games", null);
        Arrayofsdpfraudprevention db = Arrayofsdpfraudprevention.Factory.newInstance();
        fraud(db, "2", 3, "Games", null);
        fraud(db, "1", 3, "Games", null);
        fraud(db, null, 3, "Games", null);
        fraud(db, "3", 3, "Games", "Arcade");
        fraud(db, "3", 4, "Games", null);
        fraud(db, "3", 3, "Games", null);
        // Two records match: key 2 and key 3, each with platform 3, Games and no subcategory; key
        // 1, the null key, the Arcade subcategory and platform 4 are all excluded.
        assertEquals(2, SBMBBYDataAccess.isFraud(in, db).sizeOfSdpfraudpreventionArray());
        // Index 5 is removed before index 0 so the first removal does not shift the second; with
        // both matches gone the result is null.
        db.removeSdpfraudprevention(5);
        db.removeSdpfraudprevention(0);
        assertNull(SBMBBYDataAccess.isFraud(in, db));
        // A null input gives an empty collection rather than null.
        assertEquals(0, SBMBBYDataAccess.isFraud(null, db).sizeOfSdpfraudpreventionArray());
    }

    // --- I. Fraud prevention records (J28, J29)

    @Test
    void fraudRecordsLoadTaggedWithTheMatchingOfferStatus()
    {
        Arrayofsdpfraudprevention recs = sbm().loadFraudPreventionByCustomerKey("CK1", 7);
        // Three records exist for CK1: two tagged with offer status 2, one with and one without a
        // subcategory, and a third with party 42 and no status tag.
        assertEquals(3, recs.sizeOfSdpfraudpreventionArray());
        assertEquals("Arcade", recs.getSdpfraudpreventionArray(0).getOffersubcategoryvalue());
        assertEquals("2", recs.getSdpfraudpreventionArray(0).getCustomerkey());
        assertNull(recs.getSdpfraudpreventionArray(1).getOffersubcategoryvalue());
        assertEquals("2", recs.getSdpfraudpreventionArray(1).getCustomerkey());
        assertEquals(42, recs.getSdpfraudpreventionArray(2).getPartyid());
        assertNull(recs.getSdpfraudpreventionArray(2).getCustomerkey());
        // An unknown key gives null, not an empty collection.
        assertNull(sbm().loadFraudPreventionByCustomerKey("CK2", 7));
    }

    @Test
    void createdFraudRecordLoadsBack()
    {
        Arrayofsdpfraudprevention coll = Arrayofsdpfraudprevention.Factory.newInstance();
        Sdpfraudprevention f = fraud(coll, "CK2", 6, "Books", "");
        f.setPartyid(46);
        sbm().createFraudPrevention(f);
        // Creating the record rewrites the empty subcategory on the request to the text NULL, yet
        // it loads back as null; the creation date is filled in on storing.
        assertEquals("NULL", f.getOffersubcategoryvalue());
        Sdpfraudprevention loaded = sbm().loadFraudPreventionByCustomerKey("CK2", 1).getSdpfraudpreventionArray(0);
        assertEquals(6, loaded.getPlatformid());
        assertEquals("Books", loaded.getCategoryvalue());
        assertNull(loaded.getOffersubcategoryvalue());
        assertEquals(46, loaded.getPartyid());
        assertNotEquals(null, loaded.getCreationdate());
    }
}
