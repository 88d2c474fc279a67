/*
 * Runs SOMBBYDataAccess against the rows of som-clean.sql, with a fresh instance made before each
 * test over the inherited dam. Tests cover loading the default solution, solution offers, variants
 * and offers; status updates and checks; creation with linked rows; dependency create and delete;
 * partial updates; table clearing; expanding an offer into its dependants; and two static
 * profile-attribute helpers. Writes are confirmed by reloading through som's own load methods, so
 * the order of calls within a test matters, for instance deleting rows that a partly failed batch
 * left behind.
 */
package apps.csm.blds.som;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Sdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.som.sdpoffer.Sdpoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolution.Sdpsolution;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Arrayofsdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Sdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Arrayofsdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Sdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofdependency;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofstring;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Dependency;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * SOM's jobs against som-clean.sql: offers 8001-8002, solution offers 8101-8102 (default solution,
 * 8102 depends on 8101, role 4 sees 8102) and 8103 (solution 8200), variants 8301 ('Y') and 8302
 * ('N') of 8101, based on service variant 8501, which TCM links to offer 8001.
 */
class SOMBBYDataAccessTest extends DatabaseTest
{
    /**
     * Reassigned before every test, so no state is held in the object between tests.
     */
    private SOMBBYDataAccess som;

    protected String cleanScript()
    {
        // The offer, variant, role and party ids used below refer to the rows listed in the class
        // comment.
        return "som-clean.sql";
    }

    @BeforeEach
    void newSom()
    {
        som = new SOMBBYDataAccess(dam);
    }

    private static int[] ids(Arrayofsdpsolutionoffer offers)
    {
        // Copies the ids in collection order, so assertArrayEquals checks both membership and
        // order.
        int[] ids = new int[offers.sizeOfSdpsolutionofferArray()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = offers.getSdpsolutionofferArray(i).getId();
        return ids;
    }

    /**
     * Appends one dependency; the type may be null, which the solution-offer batch test uses to
     * force a failure.
     */
    private static Dependency dependency(Arrayofdependency deps, int id, int dependantId, String type)
    {
        Dependency d = deps.addNewDependency();
        d.setId(id);
        d.setDependantid(dependantId);
        d.setDependencytype(type);
        return d;
    }

    /** A variant with one profile of type 5 whose attribute Colour has the given value. */
    private static void variant(Arrayofsdpsolutionservicevariant ssvs, String name, String colour)
    {
        Sdpsolutionservicevariant v = ssvs.addNewSdpsolutionservicevariant();
        v.setServicevariantname(name);
        Sdpprofile p = v.addNewProfilecollection().addNewSdpprofile();
        p.addNewProfiletype().setId(5);
        Sdpattribute a = p.addNewAttributecollection().addNewSdpattribute();
        a.setDetailname("Colour");
        a.setValue(colour);
    }

    // A. J1
    @Test
    void defaultSolutionLoadsWithItsOffersAndTheirChildren()
    {
        // The default solution has id 1 and holds 8101 then 8102; the first offer arrives with its
        // provider, approval flag, end date, profile, category and both variants.
        Sdpsolution s = som.loadDefaultSolution();
        assertEquals(1, s.getId());
        assertEquals("Default solution", s.getName());
        assertArrayEquals(new int[] {8101, 8102}, ids(s.getSolutionoffercollection()));
        Sdpsolutionoffer bundle = s.getSolutionoffercollection().getSdpsolutionofferArray(0);
        assertEquals(42, bundle.getServiceproviderid());
        assertTrue(bundle.getApproved());
        assertEquals("2020-12-31T00:00:00", bundle.getEnddate());
        assertEquals(1, bundle.getProfilecollection().sizeOfSdpprofileArray());
        assertEquals("Music", bundle.getCategorycollection().getCategoryArray(0).getValue());
        assertEquals(2, bundle.getSolutionservicevariantcollection().sizeOfSdpsolutionservicevariantArray());
    }

    // B. J2, J3, J4
    @Test
    void solutionOffersLoadByDefaultSolutionOfferTypeAndSolution()
    {
        // A null argument leaves the results unfiltered; offer type Vendor narrows them to 8102,
        // and solution 8200 holds only 8103.
        assertArrayEquals(new int[] {8101, 8102}, ids(som.loadSolutionOffersInDefaultSolution(null)));
        assertArrayEquals(new int[] {8102}, ids(som.loadSolutionOffersInDefaultSolutionByOfferType("Vendor", null)));
        assertArrayEquals(new int[] {8103}, ids(som.loadSolutionOffersBySolutionID(8200, null)));
    }

    // B. J5: status names map case-sensitively; a bad name or date gives null
    @Test
    void solutionOffersSearchByStatusCategoryAndDates()
    {
        // Inactive matches only 8103, while Active with the remaining filters narrows the result
        // to 8101.
        assertArrayEquals(new int[] {8103}, ids(som.loadSolutionOffers("Inactive", null, null, null, null, null, null)));
        assertArrayEquals(new int[] {8101},
                ids(som.loadSolutionOffers("Active", "BestBuy", "Category", "Music", "A", null, null)));
        // A filter that matches nothing gives an empty collection, which differs from the null
        // returned for a bad status name or date.
        assertArrayEquals(new int[0], ids(som.loadSolutionOffers(null, null, "Category", "Jazz", null, null, null)));
        assertNull(som.loadSolutionOffers("active", null, null, null, null, null, null));
        assertNull(som.loadSolutionOffers(null, null, null, null, null, "not a date", null));
    }

    @Test
    void solutionOfferDatesKeepTheOffersValidInTheRange()
    {
        // A June 2020 window keeps all three; a January 2021 window drops 8101, whose end date is
        // 2020-12-31, leaving 8102 and 8103; an end bound of 2019-12-31 alone also leaves 8102 and
        // 8103.
        assertArrayEquals(new int[] {8101, 8102, 8103},
                ids(som.loadSolutionOffers(null, null, null, null, null, "2020-06-01T00:00:00", "2020-06-02T00:00:00")));
        assertArrayEquals(new int[] {8102, 8103},
                ids(som.loadSolutionOffers(null, null, null, null, null, "2021-01-01T00:00:00", "2021-02-01T00:00:00")));
        assertArrayEquals(new int[] {8102, 8103},
                ids(som.loadSolutionOffers(null, null, null, null, null, null, "2019-12-31T00:00:00")));
    }

    // B. J5 by role: party 8901 has role 4, which may see 8102 only
    @Test
    void solutionOffersByRoleAreThoseTheActingPartysRolesMaySee()
    {
        assertArrayEquals(new int[] {8102}, ids(som.loadSolutionOffersByRole(null, null, null, null, null, null, null, 8901)));
        // Party 1 holds no role that may see any offer, so the result is empty rather than null.
        assertArrayEquals(new int[0], ids(som.loadSolutionOffersByRole(null, null, null, null, null, null, null, 1)));
        assertNull(som.loadSolutionOffersByRole("Gone", null, null, null, null, null, null, 8901));
    }

    // B. J6 with the optional filter passed on to the variants
    @Test
    void solutionOfferLoadsByIdWithTheOptionalVariantsOnly()
    {
        // The Y filter keeps only variant 8301 under offer 8101.
        Sdpsolutionoffer so = som.loadSolutionOfferBySolutionOfferID(8101, "Y");
        assertEquals("Bundle", so.getName());
        assertEquals(8001, so.getBaseofferid());
        assertEquals(1, so.getSolutionservicevariantcollection().sizeOfSdpsolutionservicevariantArray());
        assertEquals(8301, so.getSolutionservicevariantcollection().getSdpsolutionservicevariantArray(0).getId());
        // An unknown id gives null here, not an object with id 0.
        assertNull(som.loadSolutionOfferBySolutionOfferID(9999, null));
    }

    // C. J7: null, "" and "a" mean all
    @Test
    void variantsOfASolutionOfferFilterByTheLinksOptionalFlag()
    {
        // The N flag keeps only 8302, and the link's N flag is copied onto the loaded variant.
        Arrayofsdpsolutionservicevariant ssvs = som.loadSolutionServiceVariantsBySolutionOfferID(8101, "N");
        assertEquals(1, ssvs.sizeOfSdpsolutionservicevariantArray());
        assertEquals("Video", ssvs.getSdpsolutionservicevariantArray(0).getServicevariantname());
        assertEquals("N", ssvs.getSdpsolutionservicevariantArray(0).getOptional());
        assertEquals(2, som.loadSolutionServiceVariantsBySolutionOfferID(8101, "a").sizeOfSdpsolutionservicevariantArray());
    }

    // C. J8
    @Test
    void variantLoadsByIdLiteOrFull()
    {
        // With the lite flag true, counters and dates are loaded but the category collection stays
        // unset; with false, an empty category collection is present.
        Sdpsolutionservicevariant lite = som.loadSolutionServiceVariantBySolutionServiceVariantID(8301, true);
        assertEquals("Music", lite.getServicevariantname());
        assertEquals(7, lite.getCounterremaining());
        assertEquals("2020-01-01T00:00:00", lite.getStartdate());
        assertNull(lite.getCategorycollection());
        assertEquals(0, som.loadSolutionServiceVariantBySolutionServiceVariantID(8301, false)
                .getCategorycollection().sizeOfCategoryArray());
        assertNull(som.loadSolutionServiceVariantBySolutionServiceVariantID(9999, true));
    }

    // C. J9, E. J14, J15
    @Test
    void idLookupsByServiceVariantAndOffer()
    {
        // The chain runs from service variant 8501 to solution variants 8301 and 8302, from 8501
        // to offer 8001, and from offer 8001 to solution offers 8101 and 8102.
        assertArrayEquals(new int[] {8301, 8302}, som.loadSolutionServiceVariantIDsByServiceVariantID(8501).getIntArray());
        assertArrayEquals(new int[] {8001}, som.loadOfferIDsByServiceVariantID(8501).getIntArray());
        assertArrayEquals(new int[] {8101, 8102}, som.loadSolutionOfferIDsByOfferID(8001).getIntArray());
    }

    // E. J16: offers of the status ended by the date
    @Test
    void offerIdsByStatusAndEndDate()
    {
        // Status 6 ended by 2015 finds 8002; status 5 finds nothing by 2020-01-01 but finds 8001
        // by 2020-07-01, so 8001 ends between those dates.
        assertArrayEquals(new int[] {8002}, som.loadOfferIDsByStatusAndDate("2015-01-01T00:00:00", 6).getIntArray());
        assertArrayEquals(new int[0], som.loadOfferIDsByStatusAndDate("2020-01-01T00:00:00", 5).getIntArray());
        assertArrayEquals(new int[] {8001}, som.loadOfferIDsByStatusAndDate("2020-07-01T00:00:00", 5).getIntArray());
    }

    // E. J17: only "Parent", in any case
    @Test
    void dependantsLoadByDependencyTypeName()
    {
        // 8102 depends on 8101 with type Parent, so PARENT finds it and Child finds nothing.
        assertArrayEquals(new int[] {8102}, som.loadSolutionOfferDependantIDsBySolutionOfferID(8101, "PARENT").getIntArray());
        assertArrayEquals(new int[0], som.loadSolutionOfferDependantIDsBySolutionOfferID(8101, "Child").getIntArray());
    }

    // D. J10, J12
    @Test
    void solutionOfferStatusChangesAndChecks()
    {
        assertTrue(som.isSolutionOfferStatus(8101, 5));
        // The update returns true for an existing row; the checks after it show that 8101 moved
        // from 5 to 6.
        assertTrue(som.updateSolutionOfferStatus(8101, 6, 1));
        assertFalse(som.isSolutionOfferStatus(8101, 5));
        assertTrue(som.isSolutionOfferStatus(8101, 6));
        assertFalse(som.updateSolutionOfferStatus(9999, 6, 1));
    }

    // D. J11, G. J24
    @Test
    void offerStatusChangesAndOfferLoads()
    {
        assertTrue(som.updateOfferStatus(8001, 6, 1));
        // After the status update, the reload shows status 6 while provider, approval and location
        // keep their stored values.
        Sdpoffer offer = som.loadOfferByOfferID(8001);
        assertEquals(6, offer.getStatusid());
        assertEquals(42, offer.getServiceproviderid());
        assertTrue(offer.getApproved());
        assertEquals("Rome", offer.getLocation());
        assertNull(som.loadOfferByOfferID(9999));
    }

    // D. J13
    @Test
    void variantStatusChangesOnlyToAKnownStatus()
    {
        assertTrue(som.updateSolutionServiceVariantStatus(8301, 6, 1));
        assertEquals(6, som.loadSolutionServiceVariantBySolutionServiceVariantID(8301, true).getStatusid());
        // Status 99 is not a known status, so the update returns false.
        assertFalse(som.updateSolutionServiceVariantStatus(8301, 99, 1));
    }

    // F. J18: the new solution offer joins the default solution with its links
    @Test
    void solutionOfferIsCreatedWithItsLinks()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        so.setName("New");
        so.setStatusid(5);
        so.setOffertype("Vendor");
        so.setServiceproviderid(7);
        so.setStartdate("2021-01-01T00:00:00");
        so.addNewCategorycollection().addNewCategory().setTypeName("Category");
        so.getCategorycollection().getCategoryArray(0).setValue("Jazz");
        so.addNewExternalidcollection().addNewExternalid().setTypeName("StoreID");
        so.getExternalidcollection().getExternalidArray(0).setValue("S1");
        // Creation returns the new id, which is used to reload and to find the offer in the
        // default solution.
        int id = som.createSolutionOffer(so, 1);

        Sdpsolutionoffer loaded = som.loadSolutionOfferBySolutionOfferID(id, null);
        assertEquals(7, loaded.getServiceproviderid());
        assertEquals("2021-01-01T00:00:00", loaded.getStartdate());
        assertEquals(1, loaded.getCategorycollection().sizeOfCategoryArray());
        assertEquals(1, loaded.getExternalidcollection().sizeOfExternalidArray());
        // The new offer is appended last to the default solution's offers.
        assertArrayEquals(new int[] {8101, 8102, id}, ids(som.loadSolutionOffersInDefaultSolution(null)));
        so.setBaseofferid(9999);
        // An unknown base offer 9999 makes creation fail with -1.
        assertEquals(-1, som.createSolutionOffer(so, 1));
    }

    // F. J18, J19: a link step that created nothing stops the steps after it (the id stays)
    @Test
    void failedLinkStepStopsTheLaterOnes()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        so.setName("Half");
        so.addNewExternalidcollection().addNewExternalid().setTypeName("NoSuchType");
        so.addNewCategorycollection().addNewCategory().setTypeName("Category");
        int soId = som.createSolutionOffer(so, 1);
        assertTrue(soId > 0);
        // The NoSuchType external id stops the later steps, so the category is never stored
        // although the offer row exists.
        assertEquals(0, som.loadSolutionOfferBySolutionOfferID(soId, null).getCategorycollection().sizeOfCategoryArray());

        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        ssv.setServicevariantname("Half");
        ssv.addNewExternalidcollection().addNewExternalid().setTypeName("NoSuchType");
        ssv.addNewCategorycollection().addNewCategory().setTypeName("Category");
        // The same stop applies to variants: the id is positive but no category is stored.
        int ssvId = som.createSolutionServiceVariant(ssv, 1);
        assertTrue(ssvId > 0);
        assertEquals(0, som.loadSolutionServiceVariantBySolutionServiceVariantID(ssvId, false)
                .getCategorycollection().sizeOfCategoryArray());
    }

    // F. J19
    @Test
    void solutionServiceVariantIsCreated()
    {
        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        ssv.setServicevariantname("Radio");
        ssv.setBaseservicevariantid(8501);
        ssv.setCounterinitial(3);
        ssv.setStatusid(5);
        ssv.addNewCategorycollection().addNewCategory().setTypeName("Category");
        int id = som.createSolutionServiceVariant(ssv, 1);

        // The full load shows the stored name, initial counter and the one category.
        Sdpsolutionservicevariant loaded = som.loadSolutionServiceVariantBySolutionServiceVariantID(id, false);
        assertEquals("Radio", loaded.getServicevariantname());
        assertEquals(3, loaded.getCounterinitial());
        assertEquals(1, loaded.getCategorycollection().sizeOfCategoryArray());
        ssv.setStatusid(99);
        // An unknown status 99 makes variant creation fail with -1.
        assertEquals(-1, som.createSolutionServiceVariant(ssv, 1));
    }

    // F. J20
    @Test
    void variantLinksToASolutionOfferWithItsFlag()
    {
        assertTrue(som.linkSolutionServiceVariantToSolutionOffer(8302, 8102, "Y", 1));
        // After linking with Y, the Y filter on 8102 returns 8302; an unknown variant 9999 gives
        // false.
        Arrayofsdpsolutionservicevariant ssvs = som.loadSolutionServiceVariantsBySolutionOfferID(8102, "Y");
        assertEquals(8302, ssvs.getSdpsolutionservicevariantArray(0).getId());
        assertFalse(som.linkSolutionServiceVariantToSolutionOffer(9999, 8102, "Y", 1));
    }

    // F. J21
    @Test
    void offerIsCreatedNotApproved()
    {
        Sdpoffer offer = Sdpoffer.Factory.newInstance();
        offer.setName("Fresh");
        offer.setStatusid(5);
        offer.setParentofferid(8001);
        offer.setServiceproviderid(9);
        offer.setEnddate("2030-01-01T00:00:00");
        // Approval is not set on the request, and the reload shows it stored as false.
        int id = som.createOffer(offer, 1);

        Sdpoffer loaded = som.loadOfferByOfferID(id);
        assertEquals("Fresh", loaded.getName());
        assertEquals(8001, loaded.getParentofferid());
        assertEquals(9, loaded.getServiceproviderid());
        assertEquals("2030-01-01T00:00:00", loaded.getEnddate());
        assertFalse(loaded.getApproved());
        offer.setParentofferid(9999);
        // An unknown parent offer makes creation return -1.
        assertEquals(-1, som.createOffer(offer, 1));
    }

    // F. J22, I. J29: the collection goes on past failures and is false when any item fails
    @Test
    void offerDependenciesAreCreatedAndDeleted()
    {
        Arrayofdependency deps = Arrayofdependency.Factory.newInstance();
        dependency(deps, 8002, 8001, "Child");
        dependency(deps, 8002, 8001, "parent");
        // Child fails while parent succeeds, so the batch returns false but leaves one row, which
        // the delete then counts as 1.
        assertFalse(som.createOfferDependencyCollection(deps, 1));
        assertEquals(1, som.deleteOffDependency(8002));
        deps.removeDependency(0);
        // With only the parent item left, every item succeeds and the batch returns true.
        assertTrue(som.createOfferDependencyCollection(deps, 1));
        dependency(deps, 8002, 9999, "Parent");
        // Dependant 9999 fails whether sent in a batch or alone.
        assertFalse(som.createOfferDependencyCollection(deps, 1));
        assertFalse(som.createOfferDependency(deps.getDependencyArray(1), 1));
        assertEquals(1, som.deleteOffDependency(8002));
        assertEquals(1, som.deleteOffDependency(8001));
    }

    // F. J23, I. J30: the collection stops at the first failure
    @Test
    void solutionOfferDependenciesAreCreatedUntilOneFails()
    {
        Arrayofdependency deps = Arrayofdependency.Factory.newInstance();
        dependency(deps, 8102, 8103, "Parent");
        dependency(deps, 8102, 8101, null);
        dependency(deps, 8103, 8101, "Parent");
        // The first item is stored, the null type fails, and the third is never attempted: 8102
        // gains dependant 8103, while 8103 gains none.
        assertFalse(som.createSolutionOfferDependencyCollection(deps, 1));
        assertArrayEquals(new int[] {8103}, som.loadSolutionOfferDependantIDsBySolutionOfferID(8102, "Parent").getIntArray());
        assertArrayEquals(new int[0], som.loadSolutionOfferDependantIDsBySolutionOfferID(8103, "Parent").getIntArray());
        // Sent alone, the third dependency is created, and the delete removes that one row.
        assertTrue(som.createSolutionOfferDependency(deps.getDependencyArray(2), 1));
        assertEquals(1, som.deleteSolOffDependency(8103));
    }

    // H. J25: '' clears a text, unset values keep theirs
    @Test
    void solutionOfferUpdates()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        so.setId(8101);
        so.setName("Renamed");
        so.setDescription("");
        // The call returns the number of rows changed: 1 for 8101 and 0 for unknown 9999.
        assertEquals(1, som.updateSolutionOffer(so, 1));
        Sdpsolutionoffer loaded = som.loadSolutionOfferBySolutionOfferID(8101, null);
        assertEquals("Renamed", loaded.getName());
        assertNull(loaded.getDescription());
        assertEquals("SX", loaded.getExternalid());
        assertEquals(8001, loaded.getBaseofferid());
        assertEquals(42, loaded.getServiceproviderid());
        so.setId(9999);
        assertEquals(0, som.updateSolutionOffer(so, 1));
    }

    // H. J26: approved is sent as "1" and reads back as 'Y'; -1 clears the service provider
    @Test
    void offerUpdates()
    {
        Sdpoffer offer = Sdpoffer.Factory.newInstance();
        offer.setId(8002);
        offer.setApproved(true);
        offer.setLocation("Milan");
        offer.setServiceproviderid(-1);
        // The second update, on 8001, shows the -1 provider id reading back as 0, while the parent
        // offer of 8002 stays 8001.
        assertEquals(1, som.updateOffer(offer, 1));
        Sdpoffer loaded = som.loadOfferByOfferID(8002);
        assertTrue(loaded.getApproved());
        assertEquals("Milan", loaded.getLocation());
        assertEquals(8001, loaded.getParentofferid());
        offer.setId(8001);
        assertEquals(1, som.updateOffer(offer, 1));
        assertEquals(0, som.loadOfferByOfferID(8001).getServiceproviderid());
    }

    // H. J27: -1 clears a counter, 0 keeps it
    @Test
    void solutionServiceVariantUpdates()
    {
        Sdpsolutionservicevariant ssv = Sdpsolutionservicevariant.Factory.newInstance();
        ssv.setId(8301);
        ssv.setServicevariantname("Tunes");
        ssv.setCounterremaining(-1);
        assertEquals(1, som.updateSolutionServiceVariant(ssv, 1));
        Sdpsolutionservicevariant loaded = som.loadSolutionServiceVariantBySolutionServiceVariantID(8301, true);
        assertEquals("Tunes", loaded.getServicevariantname());
        // Initial counter 10 and base variant 8501 were not sent and keep their stored values.
        assertEquals(0, loaded.getCounterremaining());
        assertEquals(10, loaded.getCounterinitial());
        assertEquals(8501, loaded.getBaseservicevariantid());
    }

    // I. J28
    @Test
    void solutionOfferVariantLinksAreDeleted()
    {
        // The call returns the number of links removed: two for 8101, one for each of its
        // variants.
        assertEquals(2, som.deleteLnkSolOffSolSv(8101));
        assertEquals(0, som.loadSolutionServiceVariantsBySolutionOfferID(8101, null).sizeOfSdpsolutionservicevariantArray());
    }

    // I. J31: the name is an identifier of schema som, in any case
    @Test
    void tableIsCleared()
    {
        // Clearing the link table leaves 8101 with no variants.
        assertTrue(som.clearTable("LNK_SOLOFF_SOLSV"));
        assertEquals(0, som.loadSolutionServiceVariantsBySolutionOfferID(8101, null).sizeOfSdpsolutionservicevariantArray());
        // Names outside the accepted set are refused, and the count of 3 offers afterwards shows
        // that the DELETE appended to the second name did not run.
        assertFalse(som.clearTable("sdp_offer"));
        assertFalse(som.clearTable("lnk_soloff_solsv; DELETE FROM som.sdp_solutionoffer"));
        assertEquals(3, som.loadSolutionOffers(null, null, null, null, null, null, null).sizeOfSdpsolutionofferArray());
    }

    // J. J32: a BestBuy offer expands into its dependants plus itself, last
    @Test
    void bestBuyOfferExpandsIntoItsVendorOffers()
    {
        Sdpsolutionoffer bby = som.loadSolutionOfferBySolutionOfferID(8101, null);
        // End dates come from the request objects, not from the database, as the assertions below
        // show for both offers.
        bby.setEnddate("2030-12-31");
        Sdpsolutionoffer vendor = bby.addNewSolutionoffercollection().addNewSdpsolutionoffer();
        vendor.setId(8102);
        vendor.setEnddate("2029-06-30");
        Arrayofsdpsolutionoffer all = som.convertSolutionOfferToSolutionOfferCollection(bby);
        // The dependant 8102 comes first and 8101 last, reloaded with its name and variant 8301.
        assertArrayEquals(new int[] {8102, 8101}, ids(all));
        assertEquals("Bundle", all.getSdpsolutionofferArray(1).getName());
        assertEquals("2029-06-30", all.getSdpsolutionofferArray(0).getEnddate());
        assertEquals("2030-12-31", all.getSdpsolutionofferArray(1).getEnddate());
        assertEquals(8301, all.getSdpsolutionofferArray(1).getSolutionservicevariantcollection()
                .getSdpsolutionservicevariantArray(0).getId());

        bby.getSolutionoffercollection().addNewSdpsolutionoffer().setId(8103);
        // Adding child 8103, which is not a dependant of 8101, shrinks the result to 8102 alone;
        // giving the top offer id 8102 returns null.
        assertArrayEquals(new int[] {8102}, ids(som.convertSolutionOfferToSolutionOfferCollection(bby)));
        bby.setId(8102);
        assertNull(som.convertSolutionOfferToSolutionOfferCollection(bby));
    }

    @Test
    void otherOfferKeepsItsCollectionUnlessAChildHasDependants()
    {
        Sdpsolutionoffer so = Sdpsolutionoffer.Factory.newInstance();
        so.setOffertype("Vendor");
        so.addNewSolutionoffercollection().addNewSdpsolutionoffer().setId(8102);
        // A Vendor offer whose only child 8102 has no dependants keeps its collection as it is.
        assertArrayEquals(new int[] {8102}, ids(som.convertSolutionOfferToSolutionOfferCollection(so)));
        so.getSolutionoffercollection().addNewSdpsolutionoffer().setId(8101);
        // Adding child 8101, which has dependant 8102, makes the call return null.
        assertNull(som.convertSolutionOfferToSolutionOfferCollection(so));
    }

    // S-1
    @Test
    void variantsFilterByProfileAttributeValue()
    {
        Arrayofsdpsolutionservicevariant ssvs = Arrayofsdpsolutionservicevariant.Factory.newInstance();
        variant(ssvs, "Red", "red");
        variant(ssvs, "Blue", "blue");
        // Only variants whose type-5 profile holds Colour red are kept; profile type 9 keeps none,
        // and a null collection gives an empty result rather than null.
        Arrayofsdpsolutionservicevariant red =
                SOMBBYDataAccess.filterSolutionServiceVariantsByProfileAttributeValue(ssvs, "Colour", "red", 5);
        assertEquals(1, red.sizeOfSdpsolutionservicevariantArray());
        assertEquals("Red", red.getSdpsolutionservicevariantArray(0).getServicevariantname());
        assertEquals(0, SOMBBYDataAccess.filterSolutionServiceVariantsByProfileAttributeValue(ssvs, "Colour", "red", 9)
                .sizeOfSdpsolutionservicevariantArray());
        assertEquals(0, SOMBBYDataAccess.filterSolutionServiceVariantsByProfileAttributeValue(null, "Colour", "red", 5)
                .sizeOfSdpsolutionservicevariantArray());
    }

    // S-2
    @Test
    void attributeValueIsFoundInACollection()
    {
        Arrayofsdpsolutionservicevariant ssvs = Arrayofsdpsolutionservicevariant.Factory.newInstance();
        variant(ssvs, "Red", "red");
        variant(ssvs, "Blue", "blue");
        Arrayofstring values = Arrayofstring.Factory.newInstance();
        values.addString("green");
        // The check is true once any value in the list matches a variant's Colour (green fails,
        // blue passes); a null list gives false.
        assertFalse(SOMBBYDataAccess.isAttributeInSolutionServiceVariantCollection(ssvs, "Colour", values, 5));
        values.addString("blue");
        assertTrue(SOMBBYDataAccess.isAttributeInSolutionServiceVariantCollection(ssvs, "Colour", values, 5));
        assertFalse(SOMBBYDataAccess.isAttributeInSolutionServiceVariantCollection(ssvs, "Colour", null, 5));
    }
}
