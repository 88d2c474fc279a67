/*
 * Tests TCMBBYDataAccess against the rows that tcm-clean.sql provides, building a fresh accessor
 * on the inherited dam before each test. Read tests load fixture platforms, templates, variants,
 * external ids, dates and categories, then check the mapped fields. Write tests create, update,
 * link or delete, then read back through the matching load method, so each write is judged only by
 * what a later load returns. Small helpers append typed external ids, dates and categories to
 * array holders used as inputs. The last test captures standard output to check what main prints.
 */
package apps.csm.blds.tcm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.tcm.sdpplatform.Arrayofsdpplatform;
import com.accenture.xml.sdp.core.x1.tcm.sdpplatform.Sdpplatform;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicetemplate.Sdpservicetemplate;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicevariant.Arrayofsdpservicevariant;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicevariant.Sdpservicevariant;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofcategory;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofdate;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofdependency;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofexternalid;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Category;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Date;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Externalid;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** TCM's jobs against tcm-clean.sql: platforms 9101-9102, templates 9201-9202, variants 9301-9302. */
class TCMBBYDataAccessTest extends DatabaseTest
{
    /**
     * Reassigned before every test, so one test's accessor is never reused by the next.
     */
    private TCMBBYDataAccess tcm;

    /**
     * Supplies the fixture script name to DatabaseTest; every id and value asserted below depends
     * on that script's rows.
     */
    protected String cleanScript()
    {
        return "tcm-clean.sql";
    }

    /**
     * Runs before each test, binding a new accessor to dam, which is inherited from DatabaseTest.
     */
    @BeforeEach
    void newTcm()
    {
        tcm = new TCMBBYDataAccess(dam);
    }

    /**
     * Appends a new external id to ids and sets its type name and value; type may be null, which
     * the collection test uses to check that untyped entries are skipped.
     */
    private static Externalid extId(Arrayofexternalid ids, String type, String value)
    {
        Externalid id = ids.addNewExternalid();
        id.setTypeName(type);
        id.setValue(value);
        return id;
    }

    /**
     * Month 0 is January in GregorianCalendar, so date(dates, "TcmStart", 2012) stores 2 January
     * 2012 03:04:05; the hour 3 is read back later to show the time of day is kept.
     */
    private static Date date(Arrayofdate dates, String type, int year)
    {
        Date date = dates.addNewDate();
        date.setTypeName(type);
        date.setValue(new GregorianCalendar(year, 0, 2, 3, 4, 5));
        return date;
    }

    /**
     * Appends a category with the given type name and value and returns it; callers ignore the
     * return.
     */
    private static Category category(Arrayofcategory categories, String type, String value)
    {
        Category category = categories.addNewCategory();
        category.setTypeName(type);
        category.setValue(value);
        return category;
    }

    // J1
    @Test
    void platformLoadsById()
    {
        // The external id is read through getExternalild, spelled as the generated type has it.
        Sdpplatform p = tcm.loadPlatformByPlatformID(9101);
        assertEquals("Alpha", p.getName());
        assertEquals(5, p.getStatusid());
        assertTrue(p.getApproved());
        assertEquals("PX", p.getExternalild());
        // Profile 9801 is the same profile that the variant-creation test attaches to a new
        // variant.
        assertEquals(9801, p.getProfilecollection().getSdpprofileArray(0).getId());
    }

    // J2
    @Test
    void platformsListAllOrByStatusName()
    {
        assertEquals(2, tcm.loadAllPlatforms().sizeOfSdpplatformArray());
        // Of the two fixture platforms only 9102 has the status named Inactive.
        Arrayofsdpplatform inactive = tcm.loadPlatformsByStatus("Inactive");
        assertEquals(1, inactive.sizeOfSdpplatformArray());
        assertEquals(9102, inactive.getSdpplatformArray(0).getId());
    }

    @Test
    void statusNameNotAllowedGivesNull()
    {
        // A status name the accessor does not accept gives null rather than an empty array, so
        // callers must check for null before calling size methods.
        assertNull(tcm.loadPlatformsByStatus("active"));
    }

    @Test
    void unknownIdsLoadAsNull()
    {
        // Id 1 lies outside every fixture range, and each single-entity load answers a missing row
        // with null.
        assertNull(tcm.loadPlatformByPlatformID(1));
        assertNull(tcm.loadServiceTemplateByServiceTemplateID(1));
        assertNull(tcm.loadServiceVariantByServiceVariantID(1));
    }

    // J3
    @Test
    void serviceTemplateLoadsById()
    {
        Sdpservicetemplate t = tcm.loadServiceTemplateByServiceTemplateID(9201);
        assertEquals("Tpl", t.getName());
        assertTrue(t.getIspurchaseable() && t.getApproved() && t.getIschildsubscribe());
        assertEquals(42, t.getServiceproviderid());
        // The start date is a string checked only by prefix, so its time part and format are not
        // fixed here; a missing end date maps to an empty string, not null.
        assertTrue(t.getStartdate().startsWith("2008-01-01"));
        assertEquals("", t.getEnddate());
        assertEquals(9001, t.getServicetypeid());
    }

    // J4
    @Test
    void serviceTemplatesListAll()
    {
        assertEquals(2, tcm.loadAllServiceTemplates().sizeOfSdpservicetemplateArray());
    }

    // J5
    @Test
    void dependantIdsListByDependencyType()
    {
        // Dependant ids are filtered by dependency type; a type with no match gives an empty
        // array, unlike the by-id loads, which give null.
        assertArrayEquals(new int[] {9202}, tcm.loadServiceDependantIDsByServiceTemplateID(9201, "Parent").getIntArray());
        assertEquals(0, tcm.loadServiceDependantIDsByServiceTemplateID(9201, "Other").sizeOfIntArray());
    }

    // J6
    @Test
    void dependenciesOfTemplateList()
    {
        Arrayofdependency deps = tcm.loadServiceDependenciesByServiceTemplateID(9201);
        assertEquals(1, deps.sizeOfDependencyArray());
        // The dependency's own id is the template asked for (9201), while dependantid names the
        // other template.
        assertEquals(9201, deps.getDependencyArray(0).getId());
        assertEquals(9202, deps.getDependencyArray(0).getDependantid());
        assertEquals("Parent", deps.getDependencyArray(0).getDependencytype());
    }

    // J7
    @Test
    void serviceVariantLoadsByIdWithCategories()
    {
        Sdpservicevariant v = tcm.loadServiceVariantByServiceVariantID(9301);
        assertEquals("Var", v.getName());
        assertEquals(9201, v.getBaseservicetemplateid());
        assertTrue(v.getApproved());
        // Variant dates come back as "yyyy-MM-dd HH:mm:ss" strings, and the round-trip test relies
        // on that format surviving an update.
        assertEquals("2008-01-01 00:00:00", v.getStartdate());
        assertEquals("2030-12-31 23:59:59", v.getEnddate());
        assertEquals("Music", v.getCategorycollection().getCategoryArray(0).getValue());
    }

    // J8
    @Test
    void serviceVariantsListAll()
    {
        assertEquals(2, tcm.loadAllServiceVariants().sizeOfSdpservicevariantArray());
    }

    // J9
    @Test
    void serviceVariantsOfOfferCarryOptional()
    {
        // Offer 9601 starts with one linked variant; the optional flag comes from that link, not
        // from the variant itself.
        Arrayofsdpservicevariant vs = tcm.loadServiceVariantCollectionByOfferID(9601);
        assertEquals(1, vs.sizeOfSdpservicevariantArray());
        assertEquals("Y", vs.getSdpservicevariantArray(0).getOptional());
    }

    // J10
    @Test
    void variantIdsByStatusAndDate()
    {
        // Status 5 with 2010 falls inside variant 9301's 2008 to 2030 window; the second date is
        // past its end date, so nothing matches and the result is an empty array rather than null.
        assertArrayEquals(new int[] {9301}, tcm.loadServiceVariantIDsByStatusAndDate(5, "2010-01-01T00:00:00").getIntArray());
        assertEquals(0, tcm.loadServiceVariantIDsByStatusAndDate(5, "2031-01-01 00:00:00").sizeOfIntArray());
    }

    // J11
    @Test
    void createdVariantLoadsBackWithItsProfileAndLinkedToItsTemplate()
    {
        // Built from scratch with only the fields the load checks below, plus profile 9801 of
        // profile type 9800.
        Sdpservicevariant v = Sdpservicevariant.Factory.newInstance();
        v.setName("New");
        v.setBaseservicetemplateid(9202);
        v.setStatusid(5);
        v.setStartdate("2011-05-06 07:08:09");
        Sdpprofile profile = v.addNewProfilecollection().addNewSdpprofile();
        profile.setId(9801);
        profile.addNewProfiletype().setId(9800);
        // The returned value is the new variant's id, used directly to load it back.
        int id = tcm.createServiceVariant(v, 1);

        Sdpservicevariant loaded = tcm.loadServiceVariantByServiceVariantID(id);
        assertEquals("2011-05-06 07:08:09", loaded.getStartdate());
        assertEquals(9801, loaded.getProfilecollection().getSdpprofileArray(0).getId());
        // Removal succeeds only if a link exists, so this proves that creating the variant also
        // linked it to its base template 9202.
        assertTrue(tcm.manageRelationship(id, 9202, "Remove", "serviceVariantToServiceTemplate", 1));
    }

    @Test
    void variantOnUnknownTemplateIsNotCreated()
    {
        Sdpservicevariant v = Sdpservicevariant.Factory.newInstance();
        v.setBaseservicetemplateid(1);
        // A base template id with no row makes creation fail with -1 instead of an id.
        assertEquals(-1, tcm.createServiceVariant(v, 1));
    }

    // J12
    @Test
    void updatedVariantLoadsWithNewNameAndApproval()
    {
        Sdpservicevariant v = tcm.loadServiceVariantByServiceVariantID(9302);
        v.setName("Renamed");
        v.setApproved(true);
        // updateServiceVariant returns 1 when the update succeeds.
        assertEquals(1, tcm.updateServiceVariant(v, 2));

        Sdpservicevariant loaded = tcm.loadServiceVariantByServiceVariantID(9302);
        assertEquals("Renamed", loaded.getName());
        assertTrue(loaded.getApproved());
    }

    @Test
    void variantRoundTripKeepsApprovalAndDates()
    {
        // Load, change one field, save: the update must not drop the approval flag or reformat the
        // date strings that are passed back unchanged.
        Sdpservicevariant v = tcm.loadServiceVariantByServiceVariantID(9301);
        v.setLocation("Milan");
        assertEquals(1, tcm.updateServiceVariant(v, 2));

        Sdpservicevariant loaded = tcm.loadServiceVariantByServiceVariantID(9301);
        assertEquals("Milan", loaded.getLocation());
        assertTrue(loaded.getApproved());
        assertEquals("2008-01-01 00:00:00", loaded.getStartdate());
        assertEquals("2030-12-31 23:59:59", loaded.getEnddate());
    }

    // J13
    @Test
    void variantStatusChanges()
    {
        // The status change is confirmed by reloading the variant, not just by the true return.
        assertTrue(tcm.updateServiceVariantStatus(9301, 6, 1));
        assertEquals(6, tcm.loadServiceVariantByServiceVariantID(9301).getStatusid());
    }

    // J14
    @Test
    void variantTemplateRelationshipAddsAndRemoves()
    {
        // Add then Remove succeed; a second Remove returns false because the link is already gone,
        // and an unknown relationship name returns false.
        assertTrue(tcm.manageRelationship(9302, 9201, "Add", "serviceVariantToServiceTemplate", 1));
        assertTrue(tcm.manageRelationship(9302, 9201, "Remove", "serviceVariantToServiceTemplate", 1));
        assertFalse(tcm.manageRelationship(9302, 9201, "Remove", "serviceVariantToServiceTemplate", 1));
        assertFalse(tcm.manageRelationship(9302, 9201, "Add", "other", 1));
    }

    // J15
    @Test
    void variantLinksToOffer()
    {
        // Adds 9302 to offer 9601 with optional "N"; index 1 reads it because the existing 9301
        // link comes back first.
        assertTrue(tcm.lnkServiceVariantToOffer(9302, 9601, 1, "N"));
        assertEquals("N", tcm.loadServiceVariantCollectionByOfferID(9601).getSdpservicevariantArray(1).getOptional());
    }

    // J16
    @Test
    void offerLinksDelete()
    {
        // Offer 9601 has one link in the fixture, so 1 is returned, and afterwards its collection
        // is empty, not null.
        assertEquals(1, tcm.deleteLnkOffSv(9601));
        assertEquals(0, tcm.loadServiceVariantCollectionByOfferID(9601).sizeOfSdpservicevariantArray());
    }

    // J17
    @Test
    void externalIdsOfEntityLoad()
    {
        // Entity 51 has two external ids in the fixture; index 1 is the RegisterID, whose type id
        // is 2 and whose value stays a string.
        Arrayofexternalid ids = tcm.loadExternalIDCollection(51, 6);
        assertEquals(2, ids.sizeOfExternalidArray());
        assertEquals("RegisterID", ids.getExternalidArray(1).getTypeName());
        assertEquals(2, ids.getExternalidArray(1).getTypeId());
        assertEquals("31", ids.getExternalidArray(1).getValue());
    }

    // J18
    @Test
    void externalIdCollectionLinksAndReturnsExactlyTheNewIds()
    {
        // The middle entry has no type and must be skipped, so three inputs yield two created ids,
        // in the same order the load returns them.
        Arrayofexternalid ids = Arrayofexternalid.Factory.newInstance();
        extId(ids, "StoreID", "7");
        extId(ids, null, "skipped");
        extId(ids, "TransactionID", "8");
        Arrayofint created = tcm.create_LinkExternalIDCollection(ids, 53, 6, 1);

        Arrayofexternalid loaded = tcm.loadExternalIDCollection(53, 6);
        assertArrayEquals(new int[] {loaded.getExternalidArray(0).getId(), loaded.getExternalidArray(1).getId()},
                created.getIntArray());
    }

    @Test
    void unknownExternalIdTypeStopsTheCollection()
    {
        Arrayofexternalid ids = Arrayofexternalid.Factory.newInstance();
        extId(ids, "StoreID", "7");
        extId(ids, "Nope", "8");
        extId(ids, "RegisterID", "9");

        // A single unknown type yields -1; in the collection, processing stops at that entry, so
        // only StoreID is created and the RegisterID after it never is.
        assertEquals(-1, tcm.create_LinkExternalID(ids.getExternalidArray(1), 53, 6, 1));
        assertEquals(1, tcm.create_LinkExternalIDCollection(ids, 53, 6, 1).sizeOfIntArray());
        assertEquals(1, tcm.loadExternalIDCollection(53, 6).sizeOfExternalidArray());
    }

    // J19
    @Test
    void externalIdsUpdateByTypeOrCreateWhenNone()
    {
        // RegisterID already exists on entity 51, so its value goes from 31 to 32 in place;
        // StoreID is absent, so it is created and appears third, taking the count from 2 to 3.
        Arrayofexternalid ids = Arrayofexternalid.Factory.newInstance();
        extId(ids, "RegisterID", "32");
        extId(ids, "StoreID", "7");
        assertTrue(tcm.updateExternalIDCollection(ids, 51, 6, 1));

        Arrayofexternalid loaded = tcm.loadExternalIDCollection(51, 6);
        assertEquals(3, loaded.sizeOfExternalidArray());
        assertEquals("32", loaded.getExternalidArray(1).getValue());
        assertEquals("StoreID", loaded.getExternalidArray(2).getTypeName());

        Arrayofexternalid unknown = Arrayofexternalid.Factory.newInstance();
        extId(unknown, "NoSuchType", "8");
        // One entry with an unknown type makes the whole update return false.
        assertFalse(tcm.updateExternalIDCollection(unknown, 51, 6, 1));
    }

    // J20
    @Test
    void entityIdsByOneExternalId()
    {
        // Both entities 51 and 52 carry TransactionID 3286; a value with no match gives null, not
        // an empty array.
        assertArrayEquals(new int[] {51, 52}, tcm.loadEntityIDByExtIDTypeAndValue(6, "TransactionID", "3286").getIntArray());
        assertNull(tcm.loadEntityIDByExtIDTypeAndValue(6, "TransactionID", "0"));
    }

    // J21
    @Test
    void entityIdsCarryingAllExternalIds()
    {
        Arrayofexternalid ids = Arrayofexternalid.Factory.newInstance();
        extId(ids, "TransactionID", "3286");
        extId(ids, "RegisterID", "31");
        // An entity must carry every listed id; 52 matches the TransactionID alone but lacks
        // RegisterID 31, so only 51 is returned.
        assertArrayEquals(new int[] {51}, tcm.loadEntityIDCollectionByExtIDCollection(6, ids).getIntArray());
    }

    // J22
    @Test
    void datesOfEntityLoad()
    {
        Arrayofdate dates = tcm.loadDateCollection(41, 4);
        assertEquals(1, dates.sizeOfDateArray());
        assertEquals("TcmStart", dates.getDateArray(0).getTypeName());
        // Unlike the external id's int type id, a date's type id comes back as a string.
        assertEquals("9001", dates.getDateArray(0).getTypeId());
        assertEquals(2009, dates.getDateArray(0).getValue().get(GregorianCalendar.YEAR));
    }

    // J23
    @Test
    void dateCollectionLinksAndReturnsExactlyTheNewIds()
    {
        Arrayofdate dates = Arrayofdate.Factory.newInstance();
        date(dates, "TcmStart", 2012);
        date(dates, "TcmEnd", 2013);
        Arrayofint created = tcm.create_LinkDateCollection(dates, 42, 4, 1);

        Arrayofdate loaded = tcm.loadDateCollection(42, 4);
        assertArrayEquals(new int[] {loaded.getDateArray(0).getId(), loaded.getDateArray(1).getId()}, created.getIntArray());
        // The helper's hour 3 survives storage, so the time of day is kept, not only the date.
        assertEquals(3, loaded.getDateArray(0).getValue().get(GregorianCalendar.HOUR_OF_DAY));
    }

    // J24
    @Test
    void datesUpdateByTypeOrCreateWhenNone()
    {
        Arrayofdate dates = Arrayofdate.Factory.newInstance();
        date(dates, "TcmStart", 2014);
        date(dates, "TcmEnd", 2015);
        // TcmStart exists on entity 41 and is updated from 2009 to 2014; TcmEnd is absent and is
        // created, taking the count from 1 to 2.
        assertTrue(tcm.updateDateCollection(dates, 41, 4, 1));

        Arrayofdate loaded = tcm.loadDateCollection(41, 4);
        assertEquals(2, loaded.sizeOfDateArray());
        assertEquals(2014, loaded.getDateArray(0).getValue().get(GregorianCalendar.YEAR));
        assertEquals("TcmEnd", loaded.getDateArray(1).getTypeName());

        Arrayofdate unknown = Arrayofdate.Factory.newInstance();
        date(unknown, "NoSuchType", 2016);
        assertFalse(tcm.updateDateCollection(unknown, 41, 4, 1));
    }

    // J25
    @Test
    void categoriesOfEntityLoad()
    {
        // Variant 9301 has one category in the fixture, carrying a type name, a string type id and
        // a name.
        Arrayofcategory categories = tcm.loadCategoryCollection(9301, 3);
        assertEquals(1, categories.sizeOfCategoryArray());
        assertEquals("Category", categories.getCategoryArray(0).getTypeName());
        assertEquals("1", categories.getCategoryArray(0).getTypeId());
        assertEquals("Genre", categories.getCategoryArray(0).getName());
    }

    // J26
    @Test
    void categoryCollectionLinksAndReturnsExactlyTheNewIds()
    {
        Arrayofcategory categories = Arrayofcategory.Factory.newInstance();
        category(categories, "Category", "Games");
        category(categories, "OfferSubCategory", "Puzzle");
        // Two types give two created ids, which must equal the ids the later load reports, in
        // order.
        Arrayofint created = tcm.create_LinkCategoryCollection(categories, 43, 4, 1);

        Arrayofcategory loaded = tcm.loadCategoryCollection(43, 4);
        assertArrayEquals(new int[] {loaded.getCategoryArray(0).getId(), loaded.getCategoryArray(1).getId()},
                created.getIntArray());
    }

    @Test
    void mainPrintsItsTwoLines()
    {
        // System.out is swapped for a buffer and restored in finally, so later tests still print
        // normally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            TCMBBYDataAccess.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        // Carriage returns are stripped so the check passes whatever line separator println uses;
        // 2147483647 is Integer.MAX_VALUE.
        assertEquals("Max Int=[2147483647]\nLeft: 2146842499\n", printed.toString().replace("\r", ""));
    }
}
