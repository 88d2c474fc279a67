/*
 * Runs UUMBBYDataAccess against the data that uum-clean.sql loads, with a new instance over the
 * inherited dam before each test. The tests cover login and password handling, loading parties by
 * id, user name, external id and parent, creating and updating parties, status, roles and
 * privileges, relationship changes and the cipher. The helpers turn role arrays into plain int
 * arrays so that role lists compare with assertArrayEquals. They also build the Arrayofint and
 * profile collections that the write methods take. Every expected number traces back to the data
 * listed on the class.
 */
package apps.csm.blds.uum;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apps.csm.blds.DatabaseTest;

import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Externalid;
import com.accenture.xml.sdp.core.x1.uum.sdpparty.Arrayofsdpparty;
import com.accenture.xml.sdp.core.x1.uum.sdpparty.Sdpparty;
import com.accenture.xml.sdp.core.x1.uum.sdpprivilege.Arrayofsdpprivilege;
import com.accenture.xml.sdp.core.x1.uum.sdprole.Arrayofsdprole;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Data (uum-clean.sql): organization 9001 (external id ORG-1, role 2) under the default parent 1;
 * user 9002 (USR-2, role 4) under 9001, user name ann, password pw1, secret question 3 answered
 * blue, external id S-9002 and profile 9901 as a party (entity type 11). Profile type 9900 links
 * its profiles (9901, 9902) to parties. Reference roles: 1 holds privileges 1-5, 2 holds 1, 3, 5,
 * 3 holds 1, 4, the default role 4 holds 1, 2.
 */
class UUMBBYDataAccessTest extends DatabaseTest
{
    private UUMBBYDataAccess uum;

    protected String cleanScript()
    {
        return "uum-clean.sql";
    }

    /**
     * A fresh instance per test keeps no state from one test to the next.
     */
    @BeforeEach
    void newUum()
    {
        uum = new UUMBBYDataAccess(dam);
    }

    /**
     * Keeps the order in which the load returned the roles, so the arrays compared below also
     * check that order, for example {1, 3, 4}.
     */
    private static int[] ids(Arrayofsdprole roles)
    {
        return Arrays.stream(roles.getSdproleArray()).mapToInt(r -> r.getId()).toArray();
    }

    private static Arrayofint ints(int... values)
    {
        Arrayofint array = Arrayofint.Factory.newInstance();
        array.setIntArray(values);
        return array;
    }

    /**
     * Makes one profile of type 9900, the type that links profiles to parties; the failure test
     * changes this type to 5 so that linking fails.
     */
    private static Arrayofsdpprofile profiles(long profileID)
    {
        Arrayofsdpprofile profiles = Arrayofsdpprofile.Factory.newInstance();
        Sdpprofile profile = profiles.addNewSdpprofile();
        profile.setId(profileID);
        profile.addNewProfiletype().setId(9900);
        return profiles;
    }

    private int[] roleIDs(int partyID)
    {
        return ids(uum.loadRolesByPartyID(partyID));
    }

    @Test
    void authenticatesWithTheRightPasswordOnly()
    {
        // A match returns the party id 9002, and a wrong password returns 0 rather than throwing.
        assertEquals(9002, uum.serviceAccessAuthentication("ann", "pw1"));
        assertEquals(0, uum.serviceAccessAuthentication("ann", "pw2"));
    }

    @Test
    void readsTheClearPassword()
    {
        assertEquals("pw1", uum.loadPasswordByPartyID(9002));
    }

    @Test
    void verifiesTheSecretAnswer()
    {
        // The answer only counts for question 3 and the right text.
        assertTrue(uum.passwordSecretVerification(9002, 3, "blue"));
        assertFalse(uum.passwordSecretVerification(9002, 3, "red"));
    }

    @Test
    void changesThePasswordAndKeepsTheSecretAnswer()
    {
        // Changing the password makes the new one work for login and leaves the secret answer as
        // it was.
        assertTrue(uum.updatePassword(9002, 1, "pw2"));
        assertEquals(9002, uum.serviceAccessAuthentication("ann", "pw2"));
        assertTrue(uum.passwordSecretVerification(9002, 3, "blue"));
    }

    @Test
    void loadsAUserWithCredentialsRolesExternalIdsAndProfiles()
    {
        Sdpparty user = uum.loadPartyByPartyID(9002);
        assertEquals(9001, user.getParentpartyid());
        assertEquals("ann", user.getName());
        assertEquals("ann", user.getCredentials().getUsername());
        assertEquals(3, user.getCredentials().getSecretquestionid());
        assertEquals("User", user.getPartytype().getSubtype());
        // User 9002 holds role 4, whose two privileges, 1 and 2, come with the loaded role.
        assertEquals(2, user.getRolecollection().getSdproleArray(0).getPrivilegecollection().sizeOfSdpprivilegeArray());
        assertEquals("S-9002", user.getExternalidcollection().getExternalidArray(0).getValue());
        assertEquals(9901, user.getProfilecollection().getSdpprofileArray(0).getId());
    }

    @Test
    void aMissingPartyLoadsAsNull()
    {
        // An unknown party id and an unknown user name both give null, not an empty party.
        assertNull(uum.loadPartyByPartyID(12345));
        assertNull(uum.loadPartyByCredential("nobody", "UserName"));
    }

    @Test
    void loadsAPartyByItsUserName()
    {
        assertEquals(9002, uum.loadPartyByCredential("ann", "UserName").getId());
    }

    @Test
    void loadsOnlyOrganizationsByExternalId()
    {
        Sdpparty organization = uum.loadPartyByExternalID("ORG-1");
        assertEquals(9001, organization.getId());
        assertEquals("Acme", organization.getName());
        assertNull(organization.getCredentials());
        // USR-2 is the external id of a user, not an organization, so this lookup gives null. The
        // organization loaded above has no credentials.
        assertNull(uum.loadPartyByExternalID("USR-2"));
    }

    @Test
    void loadsTheChildrenOfAParent()
    {
        Arrayofsdpparty children = uum.loadPartiesByParentPartyID(9001);
        assertEquals(1, children.sizeOfSdppartyArray());
        assertEquals(9002, children.getSdppartyArray(0).getId());
    }

    @Test
    void loadsTheChildrenHoldingARole()
    {
        // Under 9001 only user 9002 holds role 4. Role 2 belongs to 9001 itself, so none of its
        // children match it.
        assertEquals(1, uum.loadPartyOfRoleByParentPartyID(9001, 4).sizeOfSdppartyArray());
        assertEquals(0, uum.loadPartyOfRoleByParentPartyID(9001, 2).sizeOfSdppartyArray());
    }

    @Test
    void findsAPresentExternalId()
    {
        assertTrue(uum.isExternalIDPresent("ORG-1", 0));
        assertFalse(uum.isExternalIDPresent("ORG-9", 0));
    }

    @Test
    void createsAPartyWithTheDefaultRoleAndParentItsProfilesAndExternalIds()
    {
        Sdpparty party = Sdpparty.Factory.newInstance();
        party.setPartytypeid(2);
        party.setStatusid(5);
        party.setName("carl");
        party.addNewRolecollection();
        party.setProfilecollection(profiles(9902));
        Externalid externalID = party.addNewExternalidcollection().addNewExternalid();
        externalID.setTypeName("StoreID");
        externalID.setValue("S-new");

        // The party has no parent and an empty role collection, so it is created under party 1
        // with the default role 4. Its profile and external id are stored too.
        int id = uum.createParty(party, 1);
        Sdpparty created = uum.loadPartyByPartyID(id);
        assertEquals(1, created.getParentpartyid());
        assertArrayEquals(new int[] {4}, ids(created.getRolecollection()));
        assertEquals(9902, created.getProfilecollection().getSdpprofileArray(0).getId());
        assertEquals("S-new", created.getExternalidcollection().getExternalidArray(0).getValue());
    }

    @Test
    void createsAPartyWithItsRolesUnderItsParent()
    {
        Sdpparty party = Sdpparty.Factory.newInstance();
        party.setPartytypeid(1);
        party.setStatusid(5);
        party.setParentpartyid(9001);
        party.addNewRolecollection().addNewSdprole().setId(3);

        int id = uum.createParty(party, 1);
        // A given parent and role are kept, and the default role 4 is not added beside role 3.
        assertEquals(9001, uum.loadPartyByPartyID(id).getParentpartyid());
        assertArrayEquals(new int[] {3}, roleIDs(id));
    }

    @Test
    void anUnknownPartyTypeIsNotCreated()
    {
        Sdpparty party = Sdpparty.Factory.newInstance();
        party.setPartytypeid(7);
        party.setStatusid(5);
        // Party type 7 is not known, so createParty returns -1 instead of an id.
        assertEquals(-1, uum.createParty(party, 1));
    }

    @Test
    void updatesAPartyWithItsSecretAnswerParentAndProfiles()
    {
        Sdpparty party = Sdpparty.Factory.newInstance();
        party.setId(9002);
        party.setPartytypeid(2);
        party.setPartydescription("Moved user");
        party.setParentpartyid(1);
        party.addNewCredentials().setSecretquestionid(5);
        party.getCredentials().setSecretanswer("green");
        party.setProfilecollection(profiles(9902));

        // The update sets description, parent and secret answer. Profile 9902 is added next to the
        // existing 9901, giving two profiles, so profiles are added rather than replaced. The
        // credentials carry no password, so pw1 still works.
        assertTrue(uum.updateParty(party, 1));
        Sdpparty updated = uum.loadPartyByPartyID(9002);
        assertEquals("Moved user", updated.getPartydescription());
        assertEquals(1, updated.getParentpartyid());
        assertEquals(2, updated.getProfilecollection().sizeOfSdpprofileArray());
        assertTrue(uum.passwordSecretVerification(9002, 5, "green"));
        assertEquals(9002, uum.serviceAccessAuthentication("ann", "pw1"));
    }

    @Test
    void aProfileThatCannotBeLinkedFailsTheCreateAndTheUpdate()
    {
        Sdpparty party = Sdpparty.Factory.newInstance();
        party.setPartytypeid(1);
        party.setStatusid(5);
        party.setProfilecollection(profiles(9902));
        party.getProfilecollection().getSdpprofileArray(0).getProfiletype().setId(5);
        // Profile type 5 cannot link the profile, so create returns -1, and the same party as an
        // update of 9001 returns false.
        assertEquals(-1, uum.createParty(party, 1));

        party.setId(9001);
        assertFalse(uum.updateParty(party, 1));
    }

    @Test
    void aMissingCipherKeyEncryptsNothingAndFailsTheUpdates()
    {
        Sdpparty party = Sdpparty.Factory.newInstance();
        party.setId(9002);
        party.setPartytypeid(2);
        party.addNewCredentials().setSecretanswer("green");
        // Pointing the key path at a file that does not exist makes encrypt return null, and both
        // updates that must encrypt fail. Once the property is cleared in finally, the old
        // password and answer still work, so the failed updates changed nothing.
        System.setProperty("cipher.key.path", "sdp-config/missing.key");
        try
        {
            assertNull(UUMBBYDataAccess.encrypt("pw3"));
            assertFalse(uum.updatePassword(9002, 1, "pw3"));
            assertFalse(uum.updateParty(party, 1));
        }
        finally
        {
            System.clearProperty("cipher.key.path");
        }
        assertEquals(9002, uum.serviceAccessAuthentication("ann", "pw1"));
        assertTrue(uum.passwordSecretVerification(9002, 3, "blue"));
    }

    @Test
    void checksAndChangesAPartyStatus()
    {
        assertTrue(uum.isPartyStatus(9002, 5));
        // Party 9002 moves from status 5 to 6; afterwards only 6 matches.
        assertTrue(uum.updatePartyStatus(9002, 6, 1));
        assertFalse(uum.isPartyStatus(9002, 5));
        assertTrue(uum.isPartyStatus(9002, 6));
    }

    @Test
    void loadsAllRoles()
    {
        assertArrayEquals(new int[] {1, 2, 3, 4}, ids(uum.loadAllRoles()));
    }

    @Test
    void loadsThePartyRoles()
    {
        assertArrayEquals(new int[] {2}, roleIDs(9001));
    }

    @Test
    void loadsOneRoleWithItsPrivileges()
    {
        // Role 1 holds all five privileges, and an unknown role id gives null.
        assertEquals(5, uum.loadRoleByRoleID(1).getPrivilegecollection().sizeOfSdpprivilegeArray());
        assertNull(uum.loadRoleByRoleID(99));
    }

    @Test
    void loadsTheRolePrivileges()
    {
        Arrayofsdpprivilege privileges = uum.loadPrivilegesByRoleID(3);
        assertEquals(2, privileges.sizeOfSdpprivilegeArray());
        // Role 3 holds privileges 1 and 4 in that order, so index 1 is privilege 4.
        assertEquals(4, privileges.getSdpprivilegeArray(1).getId());
        assertEquals("ManageService", privileges.getSdpprivilegeArray(1).getName());
    }

    @Test
    void checksThatAPartyHoldsAPrivilege()
    {
        // Party 9002 gets privileges 1 and 2 through role 4, so 2 is granted and 5 is not.
        assertTrue(uum.authorizationCheck(9002, 2));
        assertFalse(uum.authorizationCheck(9002, 5));
    }

    @Test
    void managesOneRelationship()
    {
        // The second argument is a role id for RoleToParty and a parent id for PartyToParentParty.
        // Adding role 1 gives {1, 4}, removing role 4 leaves {1}, and the last call moves the
        // party under 1.
        assertTrue(uum.manageRelationship(9002, 1, "Add", "RoleToParty", 1));
        assertArrayEquals(new int[] {1, 4}, roleIDs(9002));
        assertTrue(uum.manageRelationship(9002, 4, "Remove", "RoleToParty", 1));
        assertArrayEquals(new int[] {1}, roleIDs(9002));
        assertTrue(uum.manageRelationship(9002, 1, "Add", "PartyToParentParty", 1));
        assertEquals(1, uum.loadPartyByPartyID(9002).getParentpartyid());
    }

    @Test
    void anUnknownRelationTypeIsRefused()
    {
        // An unsupported relation type returns false and leaves the roles at {4}.
        assertFalse(uum.manageRelationship(9002, 1, "Add", "PrivilegeToRole", 1));
        assertArrayEquals(new int[] {4}, roleIDs(9002));
    }

    @Test
    void addsAndRemovesSeveralRoles()
    {
        // Adding 1 and 3 to {4} gives {1, 3, 4}; removing 1 and 4 then leaves {3}.
        assertTrue(uum.addRolesToParty(ints(1, 3), 9002, 1));
        assertArrayEquals(new int[] {1, 3, 4}, roleIDs(9002));
        assertTrue(uum.removeRolesFromParty(ints(1, 4), 9002, 1));
        assertArrayEquals(new int[] {3}, roleIDs(9002));
    }

    @Test
    void anEmptyRoleCollectionIsRefused()
    {
        // An empty id list makes both calls return false.
        assertFalse(uum.addRolesToParty(ints(), 9002, 1));
        assertFalse(uum.removeRolesFromParty(ints(), 9002, 1));
    }

    @Test
    void encryptsAndDecryptsBack()
    {
        // Non-ASCII characters must survive the round trip, and the stored form must differ from
        // the clear text.
        String encrypted = UUMBBYDataAccess.encrypt("pässwörd");
        assertNotEquals("pässwörd", encrypted);
        assertEquals("pässwörd", UUMBBYDataAccess.decrypt(encrypted));
    }
}
