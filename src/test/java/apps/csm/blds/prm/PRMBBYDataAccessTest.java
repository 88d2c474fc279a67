/*
 * Tests PRMBBYDataAccess on the profile data of prm-clean.sql, through an instance built per test
 * on DatabaseTest's manager. Loads are checked against the stored profiles 901 and 902, and
 * updates are read back through loadProfileByProfileID. manageProfiles follows the rule of profile
 * type 900 for the entity type. On type 3 it creates a new profile from the passed one, on 1 it
 * links the given profile, on 2 it links a copy based on it, and on 4, which has no rule, it links
 * nothing and returns false.
 */
package apps.csm.blds.prm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Arrayofsdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Sdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpattributemask.Sdpattributemask;
import com.accenture.xml.sdp.core.x1.prm.sdpattributemaskvalidation.Sdpattributemaskvalidation;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Data (prm-clean.sql): profile type 900 with details Size (mask 901: list S, M; length 1),
 * Count (mask 902: number 1 to 99) and Colour (no mask); profile 901 (Size S, Colour red) on
 * platform 10 and 902 (Size S, Colour blue) on platform 11. Type 900 links on entity type 1,
 * copies on 2 and creates on 3.
 */
class PRMBBYDataAccessTest extends DatabaseTest
{
    private PRMBBYDataAccess prm;

    protected String cleanScript()
    {
        return "prm-clean.sql";
    }

    @BeforeEach
    void newPrm()
    {
        // The manager is new for every test, so the data access is rebuilt on it here rather than
        // held across tests.
        prm = new PRMBBYDataAccess(dam);
    }

    /** A passed-in profile of type 900 with name/value pairs as attributes. */
    private static Sdpprofile profile(long id, String name, String... nameValues)
    {
        Sdpprofile profile = Sdpprofile.Factory.newInstance();
        profile.setId(id);
        profile.setName(name);
        profile.addNewProfiletype().setId(900);
        Arrayofsdpattribute attributes = profile.addNewAttributecollection();
        // nameValues holds name, value pairs, so i steps by 2. An odd count throws at the missing
        // value.
        for (int i = 0; i < nameValues.length; i += 2)
        {
            Sdpattribute attribute = attributes.addNewSdpattribute();
            attribute.setDetailname(nameValues[i]);
            attribute.setValue(nameValues[i + 1]);
        }
        return profile;
    }

    private static Arrayofsdpprofile collection(Sdpprofile profile)
    {
        Arrayofsdpprofile profiles = Arrayofsdpprofile.Factory.newInstance();
        profiles.addNewSdpprofile().set(profile);
        return profiles;
    }

    private Sdpattribute attribute(long profileID, String name)
    {
        // Reloads the profile from the database on each call and matches the detail name exactly,
        // returning null when no attribute has that name.
        Arrayofsdpattribute attributes = prm.loadProfileByProfileID(profileID).getAttributecollection();
        for (int i = 0; i < attributes.sizeOfSdpattributeArray(); i++)
            if (attributes.getSdpattributeArray(i).getDetailname().equals(name))
                return attributes.getSdpattributeArray(i);
        return null;
    }

    private long linkedProfileID(int entityID, int entityTypeID)
    {
        // Takes the first linked profile, so the entity must have at least one.
        return prm.loadProfilesOfEntity(entityID, entityTypeID).getSdpprofileArray(0).getId();
    }

    @Test
    void loadsAProfileWithItsAttributesAndNullForAnUnknownID()
    {
        Sdpprofile profile = prm.loadProfileByProfileID(901);
        assertEquals("Red shirt", profile.getName());
        assertEquals("TestType", profile.getProfiletype().getName());
        assertEquals(2, profile.getAttributecollection().sizeOfSdpattributeArray());
        Sdpattribute size = profile.getAttributecollection().getSdpattributeArray(0);
        assertEquals("S", size.getValue());
        assertEquals("Text", size.getDisplayformatname());
        assertTrue(size.getIseditable());
        // An unknown profile id gives null rather than an empty profile.
        assertNull(prm.loadProfileByProfileID(1));
    }

    @Test
    void loadsAttributesWithTheirMasksOnlyWhenAsked()
    {
        // Masks are filled in only when the flag is true. Without it, even a detail with mask 901
        // has none.
        assertNull(prm.loadAttributesByProfileID(901, false).getSdpattributeArray(0).getSdpattributemask());
        Arrayofsdpattribute attributes = prm.loadAttributesByProfileID(901, true);
        assertEquals("SizeMask", attributes.getSdpattributeArray(0).getSdpattributemask().getMaskname());
        // Colour has no mask: its mask id reads as 0, which sets a nil mask.
        assertTrue(attributes.getSdpattributeArray(1).isNilSdpattributemask());
    }

    @Test
    void loadsTheFullProfilesOfAnEntity()
    {
        Arrayofsdpprofile profiles = prm.loadProfilesOfEntity(10, 1);
        assertEquals(1, profiles.sizeOfSdpprofileArray());
        assertEquals("red", profiles.getSdpprofileArray(0).getAttributecollection().getSdpattributeArray(1).getValue());
    }

    @Test
    void loadsTheProfilesOfOneTypeFullOrLite()
    {
        Sdpprofile full = prm.loadProfilesOfEntityByProfileType(11, 1, 900).getSdpprofileArray(0);
        assertEquals(2, full.getAttributecollection().sizeOfSdpattributeArray());
        Arrayofsdpprofile lite = prm.loadProfilesOfEntityByProfileTypeLite(11, 1, 900);
        assertEquals("Blue shirt", lite.getSdpprofileArray(0).getName());
        // The lite load gives name and id but no attribute collection. A type with no profile on
        // the entity gives an empty array.
        assertNull(lite.getSdpprofileArray(0).getAttributecollection());
        assertEquals(0, prm.loadProfilesOfEntityByProfileTypeLite(11, 1, 5).sizeOfSdpprofileArray());
    }

    @Test
    void updatesTheProfileRowChangedAndNewAttributes()
    {
        // "size " with lower case and a trailing space still updates the stored Size to M, and
        // Count is added as a new attribute. The description, which was not passed, keeps "Small
        // red".
        assertTrue(prm.updateProfile(profile(901, "Green shirt", "size ", "M", "Count", "5"), 7, null));
        Sdpprofile loaded = prm.loadProfileByProfileID(901);
        assertEquals("Green shirt", loaded.getName());
        assertEquals("Small red", loaded.getDescription());
        assertEquals("M", attribute(901, "Size").getValue());
        assertEquals("5", attribute(901, "Count").getValue());
    }

    @Test
    void anUnchangedAttributeIsNotSentAgain()
    {
        // Resent, its unset flags would overwrite the stored editable flag '1'.
        assertTrue(prm.updateProfile(profile(901, null, "Size", "S"), 7, null));
        assertTrue(attribute(901, "Size").getIseditable());
    }

    @Test
    void aValueFailingItsMaskStopsTheUpdateBeforeAnyWrite()
    {
        // "L" is not in the list S, M of mask 901. The update returns false, and the unchanged
        // name shows that nothing was written.
        assertFalse(prm.updateProfile(profile(901, "Green shirt", "Size", "L"), 7, null));
        assertEquals("Red shirt", prm.loadProfileByProfileID(901).getName());
    }

    @Test
    void anUnknownAttributeNameFailsTheUpdate()
    {
        // A detail name that type 900 lacks makes the update false, and no attribute of that name
        // is added.
        assertFalse(prm.updateProfile(profile(901, null, "Weight", "3"), 7, null));
        assertNull(attribute(901, "Weight"));
    }

    @Test
    void tellsWhetherAProfileExists()
    {
        assertTrue(prm.isExistingProfile(902));
        assertFalse(prm.isExistingProfile(1));
    }

    @Test
    void managesProfilesByCreatingAndLinkingANewOne()
    {
        // Entity type 3 creates, so the linked profile is a new one, neither 901 nor 902, holding
        // the passed Size M.
        assertTrue(prm.manageProfiles(collection(profile(0, "New shirt", "Size", "M")), 30, 3, 7, ""));
        long created = linkedProfileID(30, 3);
        assertTrue(created != 901 && created != 902);
        assertEquals("M", attribute(created, "Size").getValue());
    }

    @Test
    void managesProfilesByLinkingTheGivenOne()
    {
        // Entity type 1 links, so profile 902 itself is linked to entity 30.
        assertTrue(prm.manageProfiles(collection(profile(902, null)), 30, 1, 7, null));
        assertEquals(902, linkedProfileID(30, 1));
    }

    @Test
    void managesProfilesByCopyingOnTheGivenOne()
    {
        // Entity type 2 copies: the linked profile has base profile 902 and carries the passed
        // Colour green as its first attribute.
        assertTrue(prm.manageProfiles(collection(profile(902, "Copy", "Colour", "green")), 30, 2, 7, null));
        Sdpprofile copy = prm.loadProfileByProfileID(linkedProfileID(30, 2));
        assertEquals(902, copy.getBaseprofileid());
        assertEquals("green", copy.getAttributecollection().getSdpattributeArray(0).getValue());
    }

    @Test
    void refusesAProfileTypeWithoutARuleForTheEntityType()
    {
        // Entity type 4 has no rule for type 900, so the call returns false and the entity ends up
        // with no profile.
        assertFalse(prm.manageProfiles(collection(profile(902, null)), 30, 4, 7, null));
        assertEquals(0, prm.loadProfilesOfEntity(30, 4).sizeOfSdpprofileArray());
    }

    @Test
    void linksOneProfileToAnEntity()
    {
        assertTrue(prm.addProfileToEntity(902, 12, 1, 7));
        assertEquals(902, linkedProfileID(12, 1));
    }

    @Test
    void findsEntitiesByOneAttribute()
    {
        // Profiles on platforms 10 and 11 both have Size S, so both entity ids come back, 10
        // first.
        assertArrayEquals(new int[] {10, 11}, prm.loadEntityIDCollectionByAttribute(900, 1, "Size", "S").getIntArray());
    }

    @Test
    void findsEntitiesByTwoAttributes()
    {
        // Adding Colour red as a second condition leaves only entity 10.
        assertArrayEquals(new int[] {10},
                prm.loadEntityIDCollectionByTwoAttributeCollection(900, 1, "Size", "S", "Colour", "red").getIntArray());
    }

    @Test
    void loadsAMaskWithItsListAndValidations()
    {
        // Mask 901 holds the list "Sizes" with S and M. Mask 902 holds one range validation, whose
        // second value, 99, is its upper bound.
        Sdpattributemask size = prm.loadAttributeMaskByAttributeMaskID(901);
        assertEquals("Sizes", size.getListname());
        assertArrayEquals(new String[] {"S", "M"}, size.getListvaluescollection().getStringArray());
        Sdpattributemaskvalidation range = prm.loadAttributeMaskByAttributeMaskID(902)
                .getAttributemaskvalidationcollection().getSdpattributemaskvalidationArray(0);
        assertEquals("99", range.getValidationvalue2());
        assertEquals("Range", range.getValidationcriterianame());
        assertEquals("Numeric", range.getValidationtypename());
    }
}
