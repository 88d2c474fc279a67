/*
 * Maps parties, their roles, privileges and credentials between stored procedures and XML bean
 * objects, using the one DataAccessManager given to the constructor. Public methods bind DAMParam
 * arrays, call a query, boolean or scalar procedure, and turn cursor rows into Sdpparty, Sdprole
 * or Sdpprivilege through private build helpers. Building a party fans out into further calls for
 * credentials, roles with their privileges, external IDs and profiles. Failures go to
 * ExceptionHandlerManager instead of being rethrown here, so once the handler returns a method
 * yields its starting value. Passwords and secret answers are kept in the form the static encrypt
 * produces.
 */
package apps.csm.blds.uum;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.EntityID;
import apps.csm.blds.common.PartyID;
import apps.csm.blds.common.SubType;
import apps.csm.blds.common.UTL;
import apps.csm.blds.prm.PRMBBYDataAccess;
import apps.csm.blds.tcm.TCMBBYDataAccess;
import apps.csm.blds.utility.CSMResultSet;
import apps.csm.blds.utility.DAMParam;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ErrorDescription;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.common.SDPException;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.uum.sdpcredentials.Sdpcredentials;
import com.accenture.xml.sdp.core.x1.uum.sdpparty.Arrayofsdpparty;
import com.accenture.xml.sdp.core.x1.uum.sdpparty.Sdpparty;
import com.accenture.xml.sdp.core.x1.uum.sdpprivilege.Arrayofsdpprivilege;
import com.accenture.xml.sdp.core.x1.uum.sdpprivilege.Sdpprivilege;
import com.accenture.xml.sdp.core.x1.uum.sdprole.Arrayofsdprole;
import com.accenture.xml.sdp.core.x1.uum.sdprole.Sdprole;
import com.accenture.xml.sdp.core.x1.uum.sdpuumbt.Partytype;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

/**
 * Holds no state besides the data access manager; the helper objects for profiles and external IDs
 * are created per call with that same manager.
 */
public class UUMBBYDataAccess {

    /**
     * Static so the static encrypt and decrypt can log as well; every log call is guarded by
     * LoggingManager.logDebug(), so message strings are built only when debug logging is on.
     */
    protected static LoggingManager LOGGER = new LoggingManager(
	                                                   UUMBBYDataAccess.class
			                                                   .toString());

    /**
     * Every procedure call in this class goes through this manager, and it is handed on to each
     * PRMBBYDataAccess and TCMBBYDataAccess created here, so those calls use the same manager.
     */
    private DataAccessManager m_dam = null;

    /**
     * Action values compared with equals in manageRelationship; updateParty, createParty,
     * addRolesToParty and removeRolesFromParty pass these constants, and any other string makes
     * manageRelationship return false without calling a procedure.
     */
    private static final String ADD = "Add";
    private static final String REMOVE = "Remove";
    /**
     * Relation types for manageRelationship: PARTYTOPARENT and ROLETOPARTY select a procedure
     * there, while PRIVILEGETOROLE matches no branch, so passing it yields false.
     */
    private static final String PARTYTOPARENT = "PartyToParentParty";
    private static final String ROLETOPARTY = "RoleToParty";
    private static final String PRIVILEGETOROLE = "PrivilegeToRole";
    private static final int INITIAL_INT_VALUE = 0;
    private static final String PROFILE_ASSOCIATED_TO_THE_PARTY = "Profile associated to the party";
    private static final String INPUT_SUB_TYPE_IS_NULL = "Input Sub type is null";
    private static final String SUB_TYPE_RETRIEVED = "Sub type retrieved: ";
    private static final String INPUT_PROFILE_ARRAY_NOT_NULL = "Input Profile Array not null";
    private static final String PARENT_PARTY_SET = "Parent Party set";
    private static final String DEFAULT_PARENT_PARTY_ID = "Default Parent Party ID =";
    private static final String PARENT_PARTY_ID_0 = "Parent Party ID = 0";
    private static final String ASSOCIATION_BETWEEN_PARTY_AND_ROLES_CREATED = "Association between party and roles created";
    private static final String ROLE_COLLECTION_SIZE_BIGGER_THAN_0 = "Role Collection size bigger than 0";
    private static final String ASSOCIATION_BETWEEN_PARTY_AND_ROLE_CREATED = "Association between party and role created";
    private static final String DEFAULT_ROLE = "Default role: ";
    private static final String STORED_PROCEDURE = "Stored procedure: ";
    private static final String EXECUTED = " executed.";
    /**
     * Names handed to DataAccessManager as the value to read back: n_partyid by
     * executeStoredProcedureForScalar and n_statusflag by executeStoredProcedureForBoolean.
     */
    private static final String N_PARTYID = "n_partyid";
    /**
     * Names beginning with in_ are procedure input parameter names; each is paired in its DAMParam
     * with a JDBC type from java.sql.Types.
     */
    private static final String IN_ACTINGPARTYID = "in_actingpartyid";
    private static final String IN_GU_ID = "in_gu_id";
    private static final String IN_PARTYDESCRIPTION = "in_partydescription";
    private static final String IN_NAME = "in_name";
    private static final String IN_STATUSID = "in_statusid";
    private static final String IN_EXTERNALID = "in_externalid";
    private static final String IN_PARENTPARTYID = "in_parentpartyid";
    private static final String IN_PARTYTYPEID = "in_partytypeid";
    private static final String UUM_CREATE_PARTY = "UUM.CreateParty";
    private static final String INPUT_ACTING_PARTY_ID = "Input: actingPartyID=";
    private static final String INPUT_PARTY_OBJECT = "Input: party object=";
    private static final String INSIDE = "Inside ";
    private static final String MANAGE_RELATIONSHIP_FAILS = "ManageRelationship fails";
    private static final String ROLE_COLLECTION_NOT_NULL = "Role collection not null";
    private static final String RETRIEVED_PARTY_ID = "Retrieved partyID: ";
    /**
     * Column read from result rows by buildParty and loadPartyByExternalID to tell party types
     * apart by comparing with PartyID constants.
     */
    private static final String PARTY_TYPE_ID = "Party_Type_Id";
    private static final String UUM_LOAD_PARTY_BY_EXTERNAL_ID = "UUM.LoadPartyByExternalID";
    /**
     * Charset name used both by encrypt when turning text into bytes and by decrypt when turning
     * bytes back into text; the two must agree so a round trip returns the original text.
     */
    private static final String UTF8 = "UTF8";
    private static final String SETTINGS_PROPERTIES = "settings.properties";
    /**
     * Blowfish in ECB mode with PKCS5 padding, so with one fixed key the same plaintext always
     * gives the same ciphertext; passwordSecretVerification compares encrypted answers on that
     * basis, and serviceAccessAuthentication sends the encrypted password to its procedure.
     */
    private static final String BLOWFISH_ECB_PKCS5_PADDING = "Blowfish/ECB/PKCS5Padding";
    private static final String SECRETQUESTION_ID = "SECRETQUESTION_ID";
    private static final String USERNAME = "USERNAME";
    private static final String USER = "User";
    /**
     * Name of the cursor output parameter given to every executeStoredProcedureForQuery call; its
     * rows come back as the CSMResultSet.
     */
    private static final String cur_resultset = "cur_resultset";
    private static final String IN_PARTYID = "in_partyid";
    private static final String UUM_LOAD_CREDENTIALS_BY_PARTY_ID = "UUM.LoadCredentialsByPartyID";
    /**
     * Column names read by buildParty; EXTERNAL_ID is also read by buildRole and buildPrivilege,
     * so all three row shapes must carry an External_Id column.
     */
    private static final String EXTERNAL_ID = "External_Id";
    private static final String NAME = "Name";
    private static final String GUID = "Guid";
    private static final String PARTY_DESCRIPTION = "Party_Description";
    private static final String PARENT_PARTY_ID = "Parent_Party_Id";
    private static final String STATUS_ID = "Status_Id";
    private static final String PARTY_ID = "Party_Id";
    private static final String N_STATUSFLAG = "n_statusflag";
    private static final String UUM_REMOVE_ROLE_FROM_PARTY = "UUM.RemoveRoleFromParty";
    private static final String IN_ROLEID = "in_roleid";
    private static final String ACTION_TYPE_REMOVE = "actionType = REMOVE";

    /**
     * Keeps the manager for all later calls; nothing here checks it, so a null manager surfaces as
     * a NullPointerException inside each method's generic catch.
     */
    public UUMBBYDataAccess(DataAccessManager m_dam) {
        this.m_dam = m_dam;
    }

    /**
     * Returns the children of parentPartyID that hold roleID, as fully built parties. Example:
     * children A with roles 2 and 4 and B with role 3, asked for roleID 4, give an array holding
     * only A.
     */
    public Arrayofsdpparty loadPartyOfRoleByParentPartyID(int parentPartyID,
            int roleID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Arrayofsdpparty partyArray = Arrayofsdpparty.Factory.newInstance();
        // Filled only with matching parties and kept apart from partyArray, so an empty array
        // comes back when there are no children or none holds the role.
        Arrayofsdpparty result = Arrayofsdpparty.Factory.newInstance();
        Arrayofsdprole roles = null;
        Sdpparty party = null;
        int index = 0;
        int roleCount = 0;

        try {

            // Each child arrives fully loaded, including credentials, roles with privileges,
            // external IDs and profiles, so the cost grows with the number of children and their
            // roles. If this returns null after a handled failure, the size call below throws and
            // the generic catch takes over.
            partyArray = this.loadPartiesByParentPartyID(parentPartyID);

            for (; index < partyArray.sizeOfSdppartyArray(); index++) {
                party = partyArray.getSdppartyArray(index);
                roles = party.getRolecollection();
                for (int i = 0; i < roles.sizeOfSdproleArray(); i++) {
                    if (roles.getSdproleArray(i).getId() == roleID) {
                        // addNewSdpparty appends an empty slot and setSdppartyArray fills it at
                        // roleCount, which counts matches so far and keeps the result dense:
                        // matches at children 0 and 2 land at slots 0 and 1.
                        result.addNewSdpparty();
                        result.setSdppartyArray(roleCount++, party);
                        // Stops scanning this party's roles once one matches, so a party listing
                        // the role twice is still added once.
                        break;
                    }
                }

            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }

        return result;
    }

    /**
     * Get Party by credential
     * 
     * @param credential
     * @param credentialType
     * @return the party, or null when none is found
     */

    public Sdpparty loadPartyByCredential(String credential,
            String credentialType) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        CSMResultSet rs = null;
        String spName = "UUM.LoadPartyByCredential";
        Sdpparty party = null;
        try {
            // Both the credential value and its type are bound as VARCHAR strings and passed
            // unchanged.
            DAMParam[] param = {
                    new DAMParam("in_credential", credential, Types.VARCHAR),
                    new DAMParam("in_credentialtype", credentialType,
                            Types.VARCHAR) };

            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

            // Only the first returned row is used; buildParty expands it with further procedure
            // calls for credentials, roles, external IDs and profiles.
            if (rs.next()) {
                party = Sdpparty.Factory.newInstance();
                buildParty(rs, party);
            } else {
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            "Data not available for : " + spName));
                // The missing row is reported by throwing inside the try; the SDPException catch
                // just below hands it to the handler, and party stays null, matching the
                // documented return.
                throw new SDPException(new ErrorDescription("",
                        "Data not available for : " + spName), new Exception(
                        "Data not available for : " + spName));
            }

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            // The result set is closed whether or not the lookup succeeded; a failure on close is
            // swallowed so it cannot replace the method's result.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return party;
    }

    /**
     * Returns the stored password of partyID in decrypted form, or an empty string when the
     * credentials procedure returns no row or the call fails before the read.
     */
    public String loadPasswordByPartyID(int partyID) {

        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        CSMResultSet rs = null;
        String dbPassword = "";
        // Same procedure as passwordSecretVerification and buildParty use; here only its password
        // column is read.
        String spName = UUM_LOAD_CREDENTIALS_BY_PARTY_ID;
        try {
            DAMParam[] param = { new DAMParam(IN_PARTYID, partyID,
                    Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

            if (rs.next()) {
                // Only the first credentials row is read; its password column holds the Base64
                // text that encrypt produced.
                dbPassword = rs.getString("password");
                // decrypt hands any failure to the handler and then returns its input unchanged,
                // so with a bad key or corrupt value the stored encrypted text is what gets
                // returned.
                dbPassword = decrypt(dbPassword);
            }
        } catch (SDPException sdp) {
            sdp.printStackTrace();
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            e.printStackTrace();
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandlerManager.handleException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return dbPassword;
    }

    /**
     * Asks UUM.IsExternalIDPresent about externalID together with partyID and returns its status
     * flag; false also when the call fails and the handler returns.
     */
    public boolean isExternalIDPresent(String externalID, int partyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        boolean booleanresult = false;
        String spName = "UUM.IsExternalIDPresent";
        try {
            DAMParam[] param = {
                    new DAMParam(IN_EXTERNALID, externalID, Types.VARCHAR),
                    new DAMParam(IN_PARTYID, partyID, Types.NUMERIC) };
            // The flag is read from the n_statusflag output; the initial false remains if the call
            // throws.
            booleanresult = m_dam.executeStoredProcedureForBoolean(spName,
                    N_STATUSFLAG, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return booleanresult;
    }

    /**
     * True when any credentials row of partyID has secretQuestion as its question id and an answer
     * equal to the encrypted secretAnswer.
     */
    public boolean passwordSecretVerification(int partyID, int secretQuestion,
            String secretAnswer) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        boolean booleanResult = false;
        CSMResultSet rs = null;
        String dbSecretAnswer = "";
        int dbSecretQuestion = 0;
        String spName = UUM_LOAD_CREDENTIALS_BY_PARTY_ID;

        // The answer is masked as *** so the plain secret answer never reaches the debug log from
        // this line.
        if (LoggingManager.logDebug())
            LOGGER
                    .logMessage(new BLDSMessage(
                            "passwordSecretVerification inputParameters: partyId{"
                                    + partyID + "};secretQuestion{"
                                    + secretQuestion + "};secretAnswer{"
                                    + "***" + "};"));

        try {
            DAMParam[] param = { new DAMParam(IN_PARTYID, partyID,
                    Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

            // Every row is checked and booleanResult is only ever set to true, so one matching row
            // is enough and later non-matching rows cannot undo it.
            while (rs.next()) {
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage("rs.nex() "));
                dbSecretAnswer = rs.getString("secretanswer");
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage("dbSecretAnswer "
                            + dbSecretAnswer));
                dbSecretQuestion = rs.getInt(SECRETQUESTION_ID);
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(SECRETQUESTION_ID + " "
                            + dbSecretQuestion));

                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            "decrypt( dbSecretAnswer) {"
                                    + "***" + '}'));

                // the stored answer is encrypted, so it is compared with the encrypted input
                if ((secretQuestion == dbSecretQuestion)
                        && dbSecretAnswer.equals(encrypt(secretAnswer))) {
                    // Reached only when both tests pass; since encrypt yields null on failure and
                    // equals(null) is false, a failed encryption never lands here.
                    booleanResult = true;
                    if (LoggingManager.logDebug())
                        LOGGER
                                .logMessage(new BLDSMessage(
                                        "decrypt( dbSecretAnswer) ).equals( secretAnswer): "
                                                + dbSecretAnswer));

                }
            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(" finally "));

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return booleanResult;
    }

    /**
     * Resolves userName and password to a party id through UUM.LoadPartyIDByCredentials; 0 comes
     * back when the call fails and the handler returns.
     */
    public int serviceAccessAuthentication(String userName, String password) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        int partyID = 0;
        String spName = "UUM.LoadPartyIDByCredentials";

        // The user name is logged but the password is masked.
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(
                    "serviceAccessAuthentication inputParameters: userName{"
                            + userName + "};password{" + "***" + "};;"));

        try {
            // The password is encrypted before binding, matching the encrypted form in which
            // updatePassword stores passwords; if encryption fails, null is bound in its place.
            DAMParam[] param = {
                    new DAMParam("in_username", userName, Types.VARCHAR),
                    new DAMParam("in_password", encrypt(password),
                            Types.LONGVARCHAR) };

            // Party id read from the n_partyid output; the initial 0 remains if the call throws.
            partyID = m_dam.executeStoredProcedureForScalar(spName, N_PARTYID,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException se) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, se);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage("returned partyID:" + partyID));

        return partyID;
    }

    /**
     * Stores a new password for partyID, recording actingPartyID, and returns the procedure's
     * status flag.
     */
    public boolean updatePassword(int partyID, int actingPartyID,
            String password) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        boolean booleanResult = false;
        String spName = "UUM.UpdateCredentialsByPartyID";
        String encPassword = encrypt(password);
        try {
            // encryption of the string
            encPassword = encrypt(password);
            // A null here means encrypt failed; throwing sends control to the generic catch, and
            // the method returns false without calling the procedure.
            if (null == encPassword)
                throw new Exception("The password could not be encrypted");
            // Only the password carries a value; the secret question id and answer are bound as
            // SQL NULL with Types.NULL, the reverse of the credentials call in updateParty.
            DAMParam[] param = {
                    new DAMParam(IN_PARTYID, partyID, Types.NUMERIC),
                    new DAMParam(IN_ACTINGPARTYID, actingPartyID, Types.NUMERIC),
                    new DAMParam("in_password", encPassword, Types.LONGVARCHAR),
                    new DAMParam("in_secretquestionid", null,
                            Types.NULL),
                    new DAMParam("in_secretanswer", null, Types.NULL) };
            // Uses the same procedure as the credentials step of updateParty, with the other two
            // fields filled instead.
            booleanResult = m_dam.executeStoredProcedureForBoolean(spName,
                    N_STATUSFLAG, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException se) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, se);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return booleanResult;

    }

    /**
     * Collects the full privileges of roleID in two stages: UUM.LoadPrivilegesByRoleID lists
     * privilege ids, then UUM.LoadPrivilegeByPrivilegeID is called once per id and each of its
     * rows becomes one element. Example: ids 7 and 9, each returning one row, give a two-element
     * array. A role with no privileges gives an empty array.
     */
    public Arrayofsdpprivilege loadPrivilegesByRoleID(int roleID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Arrayofsdpprivilege sdpPrivilegeArr = null;
        Arrayofsdpprivilege sdpPrivilegeArrResult = null;
        String spName = "UUM.LoadPrivilegesByRoleID";
        sdpPrivilegeArr = Arrayofsdpprivilege.Factory.newInstance();
        sdpPrivilegeArrResult = Arrayofsdpprivilege.Factory.newInstance();
        // Running position across all privilege ids, not reset per id, so rows from each id append
        // after the earlier ones.
        int index = 0;
        CSMResultSet rs = null;
        try {
            // The role id is bound as NUMERIC under in_roleid.
            DAMParam[] param = { new DAMParam(IN_ROLEID, roleID, Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));
            // Reused for each privilege id and set back to null after closing, so the inner
            // finally never closes one result set twice.
            CSMResultSet rsPriv = null;

            // After each role row, the whole accumulated array is copied into the result, so it
            // ends up holding all privileges; if no row arrives it stays the empty array made
            // above.
            while (rs.next()) {
                // The privilege id is taken from the first column of the role's row by position,
                // not by name.
                DAMParam[] paramPrivilege = { new DAMParam("in_privilegeid", rs
                        .getInt(1), Types.NUMERIC) };
                // spName now names the per-privilege procedure, and the outer catches report this
                // name for any failure after the first row.
                spName = "UUM.LoadPrivilegeByPrivilegeID";
                try {
                    rsPriv = m_dam.executeStoredProcedureForQuery(spName,
                            cur_resultset, paramPrivilege);
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                                + spName + EXECUTED));

                    while (rsPriv.next()) {
                        sdpPrivilegeArr
                                .addNewSdpprivilege();
                        // buildPrivilegeCollection wraps the current row in a one-element array;
                        // element 0 is copied into the slot just appended at index.
                        sdpPrivilegeArr
                                .setSdpprivilegeArray(
                                        index,
                                        buildPrivilegeCollection(rsPriv)
                                                .getSdpprivilegeArray()[0]);
                        index++;
                    }
                } catch (SDPException sdpe) {
                    // Failures for one privilege id are handled here, inside the loop, so the
                    // remaining ids of the role are still loaded.
                    ExceptionHandlerManager.handleSDPException(sdpe);
                } catch (Exception e) {
                    ExceptionHandlerManager.handleException(e);
                } finally {
                    try {
                        if (rsPriv != null) {
                            rsPriv.close();
                            rsPriv = null;
                        }
                    } catch (SQLException e) {
                        rsPriv = null;
                        ExceptionHandlerManager.handleStoredProcedureException(
                                spName, e);
                    }
                }
                // adding sdpPrivilegeArr privileges to sdpPrivilegeArrResult
                sdpPrivilegeArrResult.setSdpprivilegeArray(sdpPrivilegeArr
                        .getSdpprivilegeArray());

            }

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException se) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, se);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }

        return sdpPrivilegeArrResult;
    }

    /**
     * Copies the Privilege_Id, Privilege_Name, Privilege_Description and External_Id columns of
     * the current row onto privilege; the cursor position is left unchanged.
     */
    private static void buildPrivilege(CSMResultSet rs, Sdpprivilege privilege) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        try {
            privilege.setId(rs.getInt("Privilege_Id"));
            privilege.setName(rs.getString("Privilege_Name"));
            privilege.setDescription(rs.getString("Privilege_Description"));
            privilege.setExternalid(rs.getString(EXTERNAL_ID));
        } catch (SDPException e) {

            ExceptionHandlerManager.handleSDPException(e);
        } catch (Exception e) {

            ExceptionHandlerManager.handleException(e);
        }
    }

    /**
     * Returns a new array holding one privilege built from the current row of rs; moving the
     * cursor is left to the caller.
     */
    private Arrayofsdpprivilege buildPrivilegeCollection(CSMResultSet rs) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Arrayofsdpprivilege privilegeCollection = Arrayofsdpprivilege.Factory
                .newInstance();
        Sdpprivilege privilege = null;
        try {
            // addNewSdpprivilege appends the slot that buildPrivilege then fills, so index 0
            // exists before setSdpprivilegeArray writes to it.
            privilege = privilegeCollection.addNewSdpprivilege();
            buildPrivilege(rs, privilege);
            privilegeCollection.setSdpprivilegeArray(0, privilege);
            if (0 == privilegeCollection.sizeOfSdpprivilegeArray()) {
                if (LoggingManager.logDebug())
                    LOGGER
                            .logMessage(new BLDSMessage(
                                    "Exception: CSMResultSet did not contain sufficient data.  Could not populate the SDPPrivilege Object."));
                ExceptionHandlerManager
                        .handleException(new Exception(
                                "Exception: CSMResultSet did not contain sufficient data.  Could not populate the SDPPrivilege Object."));
            }
        } catch (SDPException e) {
            ExceptionHandlerManager.handleSDPException(e);
        } catch (java.lang.NullPointerException npe) {
            ExceptionHandlerManager.handleException(npe);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return privilegeCollection;
    }

    /**
     * True when any role of partyID carries a privilege whose id equals privilegeID. Roles come
     * from loadRolesByPartyID and each role's privileges from a fresh loadPrivilegesByRoleID call.
     * Example: roles 2 and 5 with privileges 10, 11 and 12; privilegeID 12 checks 10 and 11, then
     * matches 12 and returns true at once.
     */
    public boolean authorizationCheck(int partyID, int privilegeID) {

        boolean booleanResult = false;

        Arrayofsdprole populatedSdpRoleArray = null;
        Arrayofsdpprivilege populatedSdpPrivArray = Arrayofsdpprivilege.Factory
                .newInstance();
        int populatedSdpRoleArrayCount = 0;
        int populatedSdpPrivArrayCount = 0;

        try {
            populatedSdpRoleArray = Arrayofsdprole.Factory.newInstance();
            if (LoggingManager.logDebug())
                LOGGER
                        .logMessage(new BLDSMessage(
                                "populatedSdpRoleArray has been instanciated"));

            // A null here, after a handled failure, makes the size call in the loop throw; the
            // generic catch then takes over and false is returned.
            populatedSdpRoleArray = this.loadRolesByPartyID(partyID);
            if (LoggingManager.logDebug())
                LOGGER
                        .logMessage(new BLDSMessage(
                                "loadRolesByPartyID successfully executed start cicle for"));

            if (LoggingManager.logDebug())
                LOGGER
                        .logMessage(new BLDSMessage(
                                "populatedSdpRoleArrayCount:"
                                        + populatedSdpRoleArrayCount));
            if (LoggingManager.logDebug())
                LOGGER
                        .logMessage(new BLDSMessage(
                                "populatedSdpRoleArray.sizeOfSdproleArray():"
                                        + populatedSdpRoleArray
                                                .sizeOfSdproleArray()));

            populatedSdpRoleArrayCount = 0;

            for (; populatedSdpRoleArrayCount < populatedSdpRoleArray
                    .sizeOfSdproleArray(); populatedSdpRoleArrayCount++) {
                populatedSdpPrivArray = this
                        .loadPrivilegesByRoleID(populatedSdpRoleArray
                                .getSdproleArray()[populatedSdpRoleArrayCount]
                                .getId());

                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            "populatedSdpPrivloadPrivilegesByRoleI("
                                    + populatedSdpRoleArrayCount + ')'));

                populatedSdpPrivArrayCount = 0;
                for (; populatedSdpPrivArrayCount < populatedSdpPrivArray
                        .sizeOfSdpprivilegeArray(); populatedSdpPrivArrayCount++) {

                    if (populatedSdpPrivArray
                            .getSdpprivilegeArray()[populatedSdpPrivArrayCount]
                            .getId() == privilegeID) {
                        booleanResult = true;
                        if (LoggingManager.logDebug())
                            LOGGER.logMessage(new BLDSMessage(
                                    "booleanResult = true"));
                        // Returns on the first match, so privileges of later roles are never
                        // loaded.
                        return booleanResult;
                    } else {
                        booleanResult = false;
                        if (LoggingManager.logDebug())
                            LOGGER.logMessage(new BLDSMessage(
                                    "booleanResult = false"));
                    }
                }
            }
            // Reached after all roles were scanned without a match, or at once when the party has
            // no roles; either way the value is false.
            return booleanResult;

        } catch (SDPException e) {
            ExceptionHandlerManager.handleSDPException(e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return booleanResult;
    }

    /**
     * Returns every role with its privilege collection; each role row triggers its own privilege
     * procedure calls in buildRole. Null comes back if the query fails and the handler returns.
     */
    public Arrayofsdprole loadAllRoles() {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        String spName = "UUM.LoadAllRoles";
        CSMResultSet rs = null;
        Arrayofsdprole roles = null;
        try {

            // Called without a parameter array, only with the cursor name.
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));
            roles = this.buildRoleCollection(rs);

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {

            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return roles;
    }

    /**
     * Returns the roles of partyID, each with its privileges; an empty array when the party has
     * none and null when the query fails.
     */
    public Arrayofsdprole loadRolesByPartyID(int partyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Arrayofsdprole roles = null;
        String spName = "UUM.LoadRolesByPartyID";
        CSMResultSet rs = null;
        try {
            DAMParam[] param = { new DAMParam(IN_PARTYID, partyID,
                    Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));
            roles = this.buildRoleCollection(rs);

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            // Errors other than SQL ones are also reported through handleStoredProcedureException,
            // with this procedure's name.
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return roles;
    }

    /**
     * Returns one role with its privileges, taken from the first row; null when the role id
     * matches no row or a call fails.
     */
    public Sdprole loadRoleByRoleID(int roleID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        String spName = "UUM.LoadRoleByRoleID";
        Sdprole role = null;
        CSMResultSet rs = null;
        try {
            DAMParam[] param = { new DAMParam(IN_ROLEID, roleID,
                    Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

            if (rs.next()) {
                role = Sdprole.Factory.newInstance();
                buildRole(rs, role);
            } else
                throw new Exception("No Sdprole found for passed in roleId");

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return role;
    }

    /**
     * Reads rs to its end, building one role per row; the cursor is not closed here since the
     * caller closes it. An empty result gives an empty array.
     */
    private Arrayofsdprole buildRoleCollection(CSMResultSet rs) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Sdprole role = null;
        Arrayofsdprole roles = Arrayofsdprole.Factory.newInstance();
        int index = 0;
        try {
            while (rs.next()) {
                // addNewSdprole appends the slot that buildRole fills, and setSdproleArray writes
                // it back at index, which counts rows read so far.
                role = roles.addNewSdprole();
                buildRole(rs, role);
                roles.setSdproleArray(index, role);
                index++;
            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return roles;
    }

    /**
     * Fills role from the current row and then loads its privileges, so each role costs one extra
     * list call plus one call per privilege id.
     */
    private void buildRole(CSMResultSet rs, Sdprole role) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        try {
            int roleID = rs.getInt("Role_Id");
            role.setId(roleID);
            role.setName(rs.getString("Role_Name"));
            role.setDescription(rs.getString("Role_Description"));
            role.setExternalid(rs.getString(EXTERNAL_ID));
            // This nested query runs while the caller's result set is still open on the same
            // manager.
            role.setPrivilegecollection(loadPrivilegesByRoleID(roleID));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }

    }

    /**
     * Updates a party in steps that each end the method with false on failure: the party row, then
     * for users the secret question and answer, then the parent link, then profiles. Each step is
     * its own procedure call, and this method does not undo earlier steps when a later one fails.
     */
    public boolean updateParty(Sdpparty sdpParty, int actingPartyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));

        boolean updateFlag = false;
        boolean updateCredFlag = false;

        String spName = "UUM.UpdateParty";
        try {
            // Status id, party type and parent id are not bound here; the parent link is handled
            // later through manageRelationship.
            DAMParam[] param = {
                    new DAMParam(IN_PARTYID, sdpParty.getId(), Types.NUMERIC),
                    new DAMParam(IN_EXTERNALID, sdpParty.getExternalid(),
                            Types.VARCHAR),
                    new DAMParam(IN_NAME, sdpParty.getName(),
                            Types.VARCHAR),
                    new DAMParam(IN_PARTYDESCRIPTION, sdpParty
                            .getPartydescription(), Types.VARCHAR),
                    new DAMParam(IN_GU_ID, sdpParty.getGuid(), Types.VARCHAR),
                    new DAMParam(IN_ACTINGPARTYID, actingPartyID,
                            Types.NUMERIC) };

            updateFlag = m_dam.executeStoredProcedureForBoolean(spName,
                    N_STATUSFLAG, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

            // A false status from UUM.UpdateParty ends the method before credentials, parent link
            // or profiles are touched.
            if (false == updateFlag)
                return updateFlag;

            Sdpcredentials sdpCredentials = sdpParty.getCredentials();
            if (null != sdpCredentials) {
                // only a user with a non-blank secret answer gets its credentials updated
                if ((PartyID.User == sdpParty.getPartytypeid())
                        && ((null != sdpCredentials.getSecretanswer())
                                && !("".equalsIgnoreCase(sdpCredentials
                                        .getSecretanswer().trim())))

                ) {

                    // The answer is stored encrypted so passwordSecretVerification can compare it
                    // with an encrypted user input.
                    String encSecretAnswer = encrypt(sdpCredentials
                            .getSecretanswer());
                    if (null == encSecretAnswer)
                        throw new Exception("The secret answer could not be encrypted");
                    String encPassword = null;

                    // The password is bound as SQL NULL with Types.NULL; only the question id and
                    // the encrypted answer carry values.
                    DAMParam[] credentialsParam = {
                            new DAMParam(IN_PARTYID, sdpParty.getId(),
                                    Types.NUMERIC),
                            new DAMParam(IN_ACTINGPARTYID, actingPartyID,
                                    Types.NUMERIC),
                            new DAMParam("in_password", encPassword,
                                    Types.NULL),
                            new DAMParam("in_secretquestionid", sdpCredentials
                                    .getSecretquestionid(), Types.NUMERIC),
                            new DAMParam("in_secretanswer", encSecretAnswer,
                                    Types.VARCHAR) };

                    String credentialsSpName = "UUM.UpdateCredentialsByPartyID";
                    // Same procedure updatePassword calls, here with the password null and the
                    // answer set.
                    updateCredFlag = m_dam.executeStoredProcedureForBoolean(
                            credentialsSpName, N_STATUSFLAG, credentialsParam);
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                                + credentialsSpName + EXECUTED));
                } else {
                    // Parties that are not users, or whose answer is null or blank after trimming,
                    // skip the credentials call and count as success.
                    updateCredFlag = true;
                }

                if (false == updateCredFlag) {
                    return false;
                }

            }

            // A parent id of 0 leaves the parent link alone; any other value is sent to
            // UUM.AddPartyToParentParty, and a failure there throws so the method returns false.
            if (0 != sdpParty.getParentpartyid()) {
                int partyID = sdpParty.getId();
                int parentPartyID = sdpParty.getParentpartyid();

                // propertyID is the parent id here; ADD with PARTYTOPARENT selects
                // UUM.AddPartyToParentParty.
                boolean manageRelationship = manageRelationship(partyID,
                        parentPartyID, ADD, PARTYTOPARENT, actingPartyID);
                if (!manageRelationship) {
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(
                                MANAGE_RELATIONSHIP_FAILS));
                    updateFlag = false;
                    throw new Exception(MANAGE_RELATIONSHIP_FAILS);
                }
            }

            Arrayofsdpprofile profileCollection = sdpParty
                    .getProfilecollection();

            if (null != profileCollection) {
                // The subtype string derived from the party type id is handed to both profile
                // calls below.
                String subType = SubType.getSubType(sdpParty.getPartytypeid());
                // profiles with an id and attributes are updated; the others
                // are collected to be associated with the party
                Arrayofsdpprofile profilesToManageCollection = Arrayofsdpprofile.Factory
                        .newInstance();
                int tempProfileIndex = 0;
                for (int profileindex = 0; profileindex < profileCollection
                        .sizeOfSdpprofileArray(); profileindex++) {
                    Sdpprofile sdpprofile = profileCollection
                            .getSdpprofileArray(profileindex);

                    // Example: a profile with id 5 and attributes is updated through
                    // updateProfile, while a profile with id 0 is placed at index 0 of
                    // profilesToManageCollection.
                    if (0 != profileCollection.getSdpprofileArray(profileindex)
                            .getId()
                            && null != profileCollection.getSdpprofileArray(
                                    profileindex).getAttributecollection()) {
                        // A new PRMBBYDataAccess over the same manager is made for each profile
                        // update.
                        boolean isProfileUpdated = new PRMBBYDataAccess(m_dam)
                                .updateProfile(sdpprofile, actingPartyID,
                                        subType);

                        if (!isProfileUpdated) {
                            if (LoggingManager.logDebug())
                                LOGGER.logMessage(new BLDSMessage(
                                        "UpdateProfile fails"));
                            updateFlag = false;
                            throw new Exception("UpdateProfile fails");
                        }
                    } else {
                        // addNewSdpprofile appends a slot that setSdpprofileArray fills at
                        // tempProfileIndex, which counts profiles collected so far.
                        profilesToManageCollection.addNewSdpprofile();
                        profilesToManageCollection.setSdpprofileArray(
                                tempProfileIndex++, sdpprofile);
                    }
                }
                // Called even when no profile was collected; the test below ignores a false result
                // in that case.
                boolean isProfilesManaged = new PRMBBYDataAccess(m_dam).manageProfiles(
                        profilesToManageCollection, sdpParty.getId(),
                        EntityID.SDPParty, actingPartyID, subType);
                // manageProfiles returns false for an empty collection too
                if (!isProfilesManaged
                        && 0 < profilesToManageCollection.sizeOfSdpprofileArray()) {
                    throw new Exception("ManageProfiles fails");
                }
            }

        } catch (SDPException sdp) {
            // Any failure in the steps above lands in one of these catches and makes the method
            // return false.
            updateFlag = false;
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            updateFlag = false;
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            updateFlag = false;
            ExceptionHandlerManager.handleException(e);
        }
        return updateFlag;
    }

    /**
     * Asks UUM.IsPartyStatus whether partyID currently has statusID and returns its flag, or false
     * when the call fails.
     */
    public boolean isPartyStatus(int partyID, int statusID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        String spName = "UUM.IsPartyStatus";
        boolean returnStatus = false;

        try {
            DAMParam[] param = {
                    new DAMParam(IN_PARTYID, partyID, Types.NUMERIC),
                    new DAMParam(IN_STATUSID, statusID, Types.NUMERIC) };
            returnStatus = m_dam.executeStoredProcedureForBoolean(spName,
                    N_STATUSFLAG, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return returnStatus;
    }

    /**
     * Sets the status of partyID to statusID on behalf of actingPartyID and returns the
     * procedure's status flag; false when the call fails.
     */
    public boolean updatePartyStatus(int partyID, int statusID,
            int actingPartyID) {
        if (LoggingManager.logDebug()) {
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        }

        boolean returnStatus = false;
        String spName = "UUM.UpdatePartyStatus";
        try {
            DAMParam[] param = {
                    new DAMParam(IN_PARTYID, partyID, Types.NUMERIC),
                    new DAMParam(IN_STATUSID, statusID, Types.NUMERIC),
                    new DAMParam(IN_ACTINGPARTYID, actingPartyID, Types.NUMERIC) };
            returnStatus = m_dam.executeStoredProcedureForBoolean(spName,
                    N_STATUSFLAG, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        }
        return returnStatus;
    }

    /**
     * Returns the fully built party for partyID from the first row, or null when no row exists or
     * a call fails.
     */
    public Sdpparty loadPartyByPartyID(int partyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Sdpparty sdpParty = null;
        CSMResultSet rs = null;
        String spName = "UUM.LoadPartyByPartyID";
        try {
            DAMParam[] param = { new DAMParam(IN_PARTYID, partyID, Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));

            if (rs.next()) {
                sdpParty = Sdpparty.Factory.newInstance();
                buildParty(rs, sdpParty);
            } else
                throw new Exception("no Sdppart found for passed in partyId");
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return sdpParty;
    }

    /**
     * Returns all parties whose parent is parentPartyID, each fully built; an empty array when
     * there are none and null when the query fails.
     */
    public Arrayofsdpparty loadPartiesByParentPartyID(int parentPartyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        String spName = "UUM.LoadPartiesByParentPartyID";
        Arrayofsdpparty arrySdpparty = null;
        CSMResultSet rs = null;
        try {
            DAMParam[] param = { new DAMParam(IN_PARENTPARTYID, parentPartyID,
                    Types.NUMERIC) };
            rs = m_dam.executeStoredProcedureForQuery(spName, cur_resultset,
                    param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));
            arrySdpparty = buildPartyCollection(rs);
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return arrySdpparty;
    }

    /**
     * Adds each role id to partyID in order through manageRelationship. It stops at the first
     * failure, leaving earlier roles added: with ids 3, 4, 5 and a failure on 4, role 3 stays
     * linked, 5 is never tried and false is returned. An empty collection returns false since no
     * call is made.
     */
    public boolean addRolesToParty(Arrayofint roleIDcollection, int partyID,
            int actingPartyID) {

        boolean procedureResult = false;

        int index = 0;

        try {
            for (index = 0; index < roleIDcollection.sizeOfIntArray(); index++) {
                // propertyID is the role id; ADD with ROLETOPARTY selects UUM.AddRoleToParty.
                procedureResult = this.manageRelationship(partyID,
                        roleIDcollection.getIntArray(index), ADD, ROLETOPARTY,
                        actingPartyID);

                if (!procedureResult) {
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(
                                MANAGE_RELATIONSHIP_FAILS));
                    throw new Exception(MANAGE_RELATIONSHIP_FAILS);
                }
            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleException(sdp);
        } catch (Exception ex) {
            ExceptionHandlerManager.handleException(ex);
        }
        return procedureResult;
    }

    /**
     * Maps an action and relation pair to one procedure: Add with PartyToParentParty calls
     * UUM.AddPartyToParentParty with propertyID as the parent, Add with RoleToParty calls
     * UUM.AddRoleToParty with propertyID as the role, and Remove with RoleToParty calls
     * UUM.RemoveRoleFromParty. Any other pair returns false without a call.
     */
    public boolean manageRelationship(int partyID, int propertyID,
            String actionType, String relationType, int actingPartyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        if (LoggingManager.logDebug())
            LOGGER
                    .logMessage(new BLDSMessage(
                            "manageReltionship input parameter: partyID{"
                                    + partyID + "};propertyID{" + propertyID
                                    + "};actionType{" + actionType
                                    + "};relationType{" + relationType
                                    + "};actingPartyID{" + actingPartyID
                                    + "};"));

        boolean booleanResult = false;

        // actionType and relationType must be non-null: these equals calls run outside any try, so
        // a null raises NullPointerException to the caller.
        if (actionType.equals(ADD)) {
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage("actionType = ADD"));

            if (relationType.equals(PARTYTOPARENT)) { // Party assigned to a
                // Parent Party (used when
                // Creating or Updating a
                // party)
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage("relationType = PARTYTOPARENT"));

                // The party id, the parent id from propertyID and the acting party are all bound
                // as NUMERIC.
                DAMParam[] param = { new DAMParam(IN_PARTYID, partyID,
                        Types.NUMERIC),
                        new DAMParam(IN_PARENTPARTYID, propertyID,
                                Types.NUMERIC),
                        new DAMParam(IN_ACTINGPARTYID, actingPartyID,
                                Types.NUMERIC) };

                String spName = "UUM.AddPartyToParentParty";

                try {

                    booleanResult = m_dam
                            .executeStoredProcedureForBoolean(spName,
                                    N_STATUSFLAG, param);
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                                + spName + EXECUTED));

                } catch (SDPException sdp) {
                    ExceptionHandlerManager.handleSDPException(sdp);
                } catch (SQLException e) {
                    ExceptionHandlerManager.handleStoredProcedureException(
                            spName, e);
                } catch (Exception e) {
                    ExceptionHandlerManager.handleException(e);
                }
            }

            else if (relationType.equals(ROLETOPARTY)) { // Party assigned to
                // a Role

                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            "relationType=ROLETOPARTY"));

                DAMParam[] param = { new DAMParam(IN_PARTYID, partyID,
                        Types.NUMERIC),
                        new DAMParam(IN_ROLEID, propertyID, Types.NUMERIC),
                        new DAMParam(IN_ACTINGPARTYID, actingPartyID,
                                Types.NUMERIC) };

                String spName = "UUM.AddRoleToParty";

                try {

                    booleanResult = m_dam
                            .executeStoredProcedureForBoolean(spName,
                                    N_STATUSFLAG, param);
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                                + spName + EXECUTED));

                } catch (SDPException sdp) {
                    ExceptionHandlerManager.handleSDPException(sdp);
                } catch (SQLException e) {
                    ExceptionHandlerManager.handleStoredProcedureException(
                            spName, e);
                } catch (Exception e) {
                    ExceptionHandlerManager.handleException(e);
                }

            }

        }

        else if (actionType.equals(REMOVE)) {
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(ACTION_TYPE_REMOVE));

            if (relationType.equals(ROLETOPARTY)) { // Remove Role from Party

                // Only the party and role ids are bound for removal; actingPartyID is not passed
                // to this procedure.
                DAMParam[] param = { new DAMParam(IN_PARTYID, partyID,
                        Types.NUMERIC),
                        new DAMParam(IN_ROLEID, propertyID, Types.NUMERIC) };

                String spName = UUM_REMOVE_ROLE_FROM_PARTY;

                try {

                    booleanResult = m_dam
                            .executeStoredProcedureForBoolean(spName,
                                    N_STATUSFLAG, param);
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                                + spName + EXECUTED));

                } catch (SDPException sdp) {
                    ExceptionHandlerManager.handleSDPException(sdp);
                } catch (SQLException e) {
                    ExceptionHandlerManager.handleStoredProcedureException(
                            spName, e);
                } catch (Exception e) {
                    ExceptionHandlerManager.handleException(e);
                }

            }
        }

        // The flag from whichever procedure ran, or false when no branch matched or the call
        // failed and the handler returned.
        return booleanResult;
    }

    /**
     * Fills party from the current row, then loads related data with further calls: for users,
     * credentials and a party type object; for every party, roles, external IDs and profiles. All
     * columns of rs are read before those calls, so rs is not touched after the first few lines.
     */
    private void buildParty(CSMResultSet rs, Sdpparty party) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        int partyID = 0;
        String userName = null;
        int partyTypeID = 0;
        int secretQuestionID = 0;
        Sdpcredentials credential = Sdpcredentials.Factory.newInstance();
        CSMResultSet credentialsRs = null;

        try {
            partyTypeID = rs.getInt(PARTY_TYPE_ID);
            // partyID is read once and used for the credentials and external ID lookups, while
            // roles and profiles use party.getId(), which holds the same column.
            partyID = rs.getInt(PARTY_ID);

            party.setPartytypeid(partyTypeID);
            party.setId(rs.getInt(PARTY_ID));
            party.setStatusid(rs.getInt(STATUS_ID));
            party.setParentpartyid(rs.getInt(PARENT_PARTY_ID));
            party.setPartydescription(rs.getString(PARTY_DESCRIPTION));
            party.setGuid(rs.getString(GUID));
            party.setName(rs.getString(NAME));
            party.setExternalid(rs.getString(EXTERNAL_ID));

            // a user party also gets its credentials and party type
            if (PartyID.User == partyTypeID) {
                // Only for users: the credentials row supplies the user name and secret question
                // id; the password and answer are not copied onto the party.
                String credentialsSpName = UUM_LOAD_CREDENTIALS_BY_PARTY_ID;
                DAMParam[] param = { new DAMParam(IN_PARTYID,
                        partyID, Types.NUMERIC) };
                credentialsRs = m_dam.executeStoredProcedureForQuery(credentialsSpName,
                        cur_resultset, param);
                // A user whose name column is null gets the name "User".
                if (null == party.getName())
                    party
                            .setName(USER);
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                            + credentialsSpName + EXECUTED));

                // Without a credentials row, the user name stays null and the question id 0, and
                // the credentials object is still attached.
                if (credentialsRs.next()) {

                    userName = credentialsRs.getString(USERNAME);

                    secretQuestionID = credentialsRs.getInt(SECRETQUESTION_ID);

                }
                credential.setUsername(userName);
                credential.setSecretquestionid(secretQuestionID);
                party.setCredentials(credential);

                party.addNewPartytype();
                // Name, description and subtype all receive the same SubType.getSubType string for
                // this type id.
                Partytype partyType = Partytype.Factory.newInstance();
                partyType.setId(partyTypeID);
                partyType.setName(SubType.getSubType(partyTypeID));
                partyType.setDescription(SubType.getSubType(partyTypeID));
                partyType.setSubtype(SubType.getSubType(partyTypeID));
                party.setPartytype(partyType);

            }

            // addNew creates each element before the setter replaces it with the loaded
            // collection.
            party.addNewRolecollection();
            party.setRolecollection(this.loadRolesByPartyID(party.getId()));
            // External IDs are loaded with the local partyID and EntityID.SDPParty as the entity
            // kind; the profiles below use the same kind.
            party.setExternalidcollection(new TCMBBYDataAccess(m_dam)
                    .loadExternalIDCollection(partyID, EntityID.SDPParty));

            party.addNewProfilecollection();
            party.setProfilecollection(new PRMBBYDataAccess(m_dam)
                    .loadProfilesOfEntity(party.getId(), EntityID.SDPParty));

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (Exception ex) {
            ExceptionHandlerManager.handleException(ex);
        } finally {
            // Only the credentials result set opened here is closed; rs belongs to the caller.
            try {
                if (credentialsRs != null) {
                    credentialsRs.close();
                    credentialsRs = null;
                }
            } catch (SQLException ex) {
                credentialsRs = null;
                ExceptionHandlerManager.handleException(ex);
            }
        }

    }

    /**
     * Encrypts str with the Blowfish key stored at cipher.key.path and returns the cipher bytes as
     * standard Base64. Example: a 5-byte UTF-8 string is padded to one 8-byte block, giving 8
     * cipher bytes and 12 Base64 characters; an 8-byte string pads to 16 bytes and 24 characters.
     */
    public static String encrypt(String str) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));

        // null when the input cannot be encrypted, never the plain input
        String encrypted = null;
        try {
            // A new Cipher is made per call, so concurrent calls do not share cipher state.
            Cipher cipher = Cipher.getInstance(BLOWFISH_ECB_PKCS5_PADDING);
            // the serialized key is read from the configured path
            String filepath = ConfigManager.getProperty("cipher.key.path");

            // Opened on every call, so a changed key file takes effect at once; an object other
            // than a SecretKey fails the cast and the method returns null.
            FileInputStream in = new FileInputStream(filepath);
            ObjectInputStream ois = new ObjectInputStream(in);
            Key key = (SecretKey) ois.readObject();

            // The stream is closed after init; cipher use from here on no longer needs the file.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            in.close();

            // A null str fails here with NullPointerException, which the last catch takes, so the
            // result stays null.
            byte[] utf8 = str.getBytes(UTF8);
            byte[] enc = cipher.doFinal(utf8);
            encrypted = Base64.getEncoder().encodeToString(enc);

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleException(sdp);
        } catch (BadPaddingException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (IllegalBlockSizeException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (UnsupportedEncodingException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (Exception ex) {
            ExceptionHandlerManager.handleException(ex);
        }

        return encrypted;
    }

    /**
     * Reverses encrypt: the Base64 text is decoded, deciphered with the same key file and read as
     * UTF-8. Example: 12 Base64 characters give 8 cipher bytes, and removing PKCS5 padding leaves
     * the original bytes. On failure the input is returned unchanged once the handler returns.
     */
    public static String decrypt(String str) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));

        try {
            Cipher cipher = Cipher.getInstance(BLOWFISH_ECB_PKCS5_PADDING);
            // the serialized key is read from the configured path
            String filepath = ConfigManager.getProperty("cipher.key.path");
            FileInputStream in = new FileInputStream(filepath);
            ObjectInputStream ois = new ObjectInputStream(in);
            Key key = (SecretKey) ois.readObject();

            cipher.init(Cipher.DECRYPT_MODE, key);
            in.close();
            // The MIME decoder ignores line separators and other characters outside the Base64
            // alphabet, so wrapped input still decodes.
            byte[] dec = Base64.getMimeDecoder().decode(str);
            byte[] utf8 = cipher.doFinal(dec);
            // str is reassigned only after deciphering succeeds, which is why any failure above
            // leaves the original input as the return value.
            str = new String(utf8, UTF8);

        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleException(sdp);
        } catch (BadPaddingException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (IllegalBlockSizeException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (UnsupportedEncodingException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (IOException ex) {
            ExceptionHandlerManager.handleException(ex);
        } catch (Exception ex) {
            ExceptionHandlerManager.handleException(ex);
        }
        return str;
    }

    /**
     * Builds one fully loaded party per row until rs ends; a null rs gives an empty array, and rs
     * is left for the caller to close.
     */
    private Arrayofsdpparty buildPartyCollection(CSMResultSet rs) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        Sdpparty party = null;
        Arrayofsdpparty sdppartyarray = Arrayofsdpparty.Factory.newInstance();
        int count = 0;
        try {
            // The null test comes first so next() is never called on a null result set.
            while ((rs != null) && rs.next()) {
                party = sdppartyarray.addNewSdpparty();
                buildParty(rs, party);
                sdppartyarray.setSdppartyArray(count, party);
                count++;
            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleException(sdp);
        } catch (Exception ex) {
            ExceptionHandlerManager.handleException(ex);
        }
        return sdppartyarray;
    }

    /**
     * Returns the first organization among the parties matching externalID; rows of other party
     * types are skipped. Example: rows typed user, organization, organization give the second row,
     * built in full. Null when no organization is found or a call fails.
     */
    public Sdpparty loadPartyByExternalID(String externalID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));

        Sdpparty party = null;
        CSMResultSet rs = null;
        String spName = UUM_LOAD_PARTY_BY_EXTERNAL_ID;
        try {
            DAMParam[] param = { new DAMParam(IN_EXTERNALID, externalID,
                    Types.VARCHAR) };
            rs = m_dam.executeStoredProcedureForQuery(
                    UUM_LOAD_PARTY_BY_EXTERNAL_ID, cur_resultset, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName
                        + EXECUTED));
            boolean found = false;
            // Once found is set, the loop ends at the next test; rs.next() runs first in that
            // test, which only advances past a row that is never read.
            while (rs.next() && !found) {
                // The party type is tested before building, so rows of other types cost no further
                // procedure calls.
                if (PartyID.Organization == rs.getInt(PARTY_TYPE_ID)) {
                    party = Sdpparty.Factory.newInstance();
                    buildParty(rs, party);
                    found = true;
                }
            }

            // Reaching here without a match throws into the generic catch, leaving party null.
            if (!found) {
                throw new Exception("no organization found for passed in externalID");
            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            ExceptionHandlerManager.handleStoredProcedureException(spName, e);
        } catch (Exception e) {
            ExceptionHandlerManager.handleException(e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {

            }
        }
        return party;
    }

    /**
     * Removes each role id from partyID in order through manageRelationship; stops at the first
     * failure with earlier removals kept, and returns false for an empty collection.
     */
    public boolean removeRolesFromParty(Arrayofint roleIDcollection,
            int partyID, int actingPartyID) {
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));

        boolean procedureResult = false;
        int index = 0;
        try {
            for (index = 0; index < roleIDcollection.sizeOfIntArray(); index++) {

                procedureResult = this.manageRelationship(partyID,
                        roleIDcollection.getIntArray(index), REMOVE,
                        ROLETOPARTY, actingPartyID);
                if (!procedureResult) {
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(
                                MANAGE_RELATIONSHIP_FAILS));
                    throw new Exception(MANAGE_RELATIONSHIP_FAILS);
                }
            }
        } catch (SDPException sdp) {
            ExceptionHandlerManager.handleException(sdp);
        } catch (Exception ex) {
            ExceptionHandlerManager.handleException(ex);
        }
        return procedureResult;
    }

    /**
     * Creates a new Sdpparty.
     * 
     * @param sdpParty
     * @param actingPartyID
     * @return int - Party.ID
     */
    public int createParty(Sdpparty sdpParty, int actingPartyID) {
        // Creates the party row and returns its new id, then links roles, a parent when none was
        // given, profiles and external IDs. A -1 from UUM.CreateParty returns at once. Any later
        // failure also returns -1, even though the party row may already exist.
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(INSIDE
                    + new Exception().getStackTrace()[0].getMethodName()));
        if (LoggingManager.logDebug())
            LOGGER
                    .logMessage(new BLDSMessage(INPUT_PARTY_OBJECT
                            + sdpParty));
        if (LoggingManager.logDebug())
            LOGGER.logMessage(new BLDSMessage(
                    INPUT_ACTING_PARTY_ID + actingPartyID));

        int partyID = 0;
        boolean booleanParty = false;
        int defaultRoleID = 0;
        int defaultParentID = 0;

        int index = 0;
        String spName = UUM_CREATE_PARTY;
        try {
            Object parentPartyID = UTL.notMandatoryFK(sdpParty
                    .getParentpartyid());
            DAMParam[] param = {
                    new DAMParam(IN_PARTYTYPEID,
                            sdpParty.getPartytypeid(), Types.NUMERIC),
                    new DAMParam(IN_PARENTPARTYID, parentPartyID, Types.NUMERIC),
                    new DAMParam(IN_EXTERNALID, sdpParty.getExternalid(),
                            Types.VARCHAR),
                    new DAMParam(IN_STATUSID, sdpParty.getStatusid(),
                            Types.NUMERIC),
                    new DAMParam(IN_NAME, sdpParty.getName(), Types.VARCHAR),
                    new DAMParam(IN_PARTYDESCRIPTION, sdpParty
                            .getPartydescription(), Types.VARCHAR),
                    new DAMParam(IN_GU_ID, sdpParty.getGuid(), Types.VARCHAR),
                    new DAMParam(IN_ACTINGPARTYID, actingPartyID,
                            Types.NUMERIC) };

            // The new party id is read from the n_partyid output of UUM.CreateParty.
            partyID = m_dam.executeStoredProcedureForScalar(
                    UUM_CREATE_PARTY, N_PARTYID, param);
            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE
                        + UUM_CREATE_PARTY + EXECUTED));

            if (LoggingManager.logDebug())
                LOGGER.logMessage(new BLDSMessage(
                        RETRIEVED_PARTY_ID + partyID));
            // if partyID returned is -1 then stop
            if (-1 == partyID) {
                return partyID;
            }

            // an empty role collection gets the default role, otherwise the
            // given roles are associated with the party
            if ((sdpParty.getRolecollection() != null)) {
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            ROLE_COLLECTION_NOT_NULL));
                // An empty, non-null role collection gets one default role; a null collection gets
                // no role at all.
                if (0 == sdpParty.getRolecollection().sizeOfSdproleArray()) {
                    // With no configured DefaultRoleID, "4" is used; a non-numeric value makes
                    // parseInt throw and the method returns -1.
                    String defaultRoleID_String = ConfigManager.getProperty(
                            "DefaultRoleID", "4");
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(DEFAULT_ROLE
                                + defaultRoleID_String));

                    defaultRoleID = Integer.parseInt(defaultRoleID_String);
                    manageRelationship(partyID, defaultRoleID, ADD,
                            ROLETOPARTY, actingPartyID);
                    if (LoggingManager.logDebug())
                        LOGGER
                                .logMessage(new BLDSMessage(
                                        ASSOCIATION_BETWEEN_PARTY_AND_ROLE_CREATED));
                } else {
                    if (LoggingManager.logDebug())
                        LOGGER
                                .logMessage(new BLDSMessage(
                                        ROLE_COLLECTION_SIZE_BIGGER_THAN_0));
                    // Role ids are copied out of the role objects because addRolesToParty takes an
                    // Arrayofint; it stops at the first failing role.
                    Arrayofsdprole roles = sdpParty.getRolecollection();
                    Arrayofint roleIDs = Arrayofint.Factory.newInstance();

                    // Example: roles with ids 2 and 3 become the int array 2, 3 in the same order.
                    for (index = 0; index < roles.sizeOfSdproleArray(); index++) {
                        roleIDs.addNewInt();
                        roleIDs.setIntArray(index, roles.getSdproleArray()[index]
                                .getId());
                    }

                    this.addRolesToParty(roleIDs, partyID, actingPartyID);
                    if (LoggingManager.logDebug())
                        LOGGER
                                .logMessage(new BLDSMessage(
                                        ASSOCIATION_BETWEEN_PARTY_AND_ROLES_CREATED));
                }
            }
            // A parent id of 0 means none was given: the configured DefaultParentPartyID, or "1",
            // is written back onto the caller's sdpParty and linked through manageRelationship,
            // and a failed link returns -1. A non-zero parent went in with CreateParty and is not
            // linked again here.
            if (0 == sdpParty.getParentpartyid()) {
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(PARENT_PARTY_ID_0));
                String defaultParentIDString = ConfigManager.getProperty(
                        "DefaultParentPartyID", "1");
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            DEFAULT_PARENT_PARTY_ID + defaultParentIDString));

                defaultParentID = Integer.parseInt(defaultParentIDString);
                sdpParty.setParentpartyid(defaultParentID);

                // The default parent is linked through the same procedure updateParty uses for an
                // explicit parent.
                booleanParty = manageRelationship(partyID, defaultParentID,
                        ADD, PARTYTOPARENT, actingPartyID);

                if (booleanParty == false) {
                    throw new Exception("Manage Relathionship return fail");
                }
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(PARENT_PARTY_SET));

            }

            Arrayofsdpprofile profiles = sdpParty.getProfilecollection();
            // Profiles are handled only when the collection is present and non-empty.
            if (null != profiles && 0 != profiles.sizeOfSdpprofileArray()) {

                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            INPUT_PROFILE_ARRAY_NOT_NULL));
                String subtype = null;
                // The subtype comes from the party type object and stays null when none is set;
                // null is passed on to manageProfiles as is.
                if (sdpParty.getPartytype() != null) {

                    subtype = sdpParty.getPartytype().getSubtype();
                    if (LoggingManager.logDebug())
                        LOGGER
                                .logMessage(new BLDSMessage(SUB_TYPE_RETRIEVED
                                        + subtype));

                } else {
                    if (LoggingManager.logDebug())
                        LOGGER.logMessage(new BLDSMessage(
                                INPUT_SUB_TYPE_IS_NULL));
                }

                // Profiles go to PRMBBYDataAccess.manageProfiles with the new party id; a false
                // result throws, so the method returns -1.
                booleanParty = new PRMBBYDataAccess(m_dam).manageProfiles(profiles,
                        partyID, EntityID.SDPParty, actingPartyID,
                        subtype);
                if (LoggingManager.logDebug())
                    LOGGER.logMessage(new BLDSMessage(
                            PROFILE_ASSOCIATED_TO_THE_PARTY));
                if (!booleanParty) {
                    throw new Exception(
                            "CREATE PARTY: false returned from manageProfiles");
                }
            }

            // External IDs are linked only when at least one is given, using the new party id and
            // EntityID.SDPParty.
            if (sdpParty.getExternalidcollection() != null
                    && 0 < sdpParty.getExternalidcollection()
                            .sizeOfExternalidArray())
            {
                new TCMBBYDataAccess(m_dam).create_LinkExternalIDCollection(sdpParty
                        .getExternalidcollection(), partyID, EntityID.SDPParty,
                        actingPartyID);
            }

        } catch (SDPException sdp) {
            // Any failure after the create call also yields -1, so callers cannot tell a failed
            // create from a partly finished one by this value.
            partyID = -1;
            sdp.printStackTrace();
            ExceptionHandlerManager.handleSDPException(sdp);
        } catch (SQLException e) {
            partyID = -1;
            e.printStackTrace();
            ExceptionHandlerManager.handleStoredProcedureException(
                    UUM_CREATE_PARTY, e);
        } catch (Exception e) {
            partyID = -1;
            e.printStackTrace();
            ExceptionHandlerManager.handleException(e);
        }
        return partyID;
    }

}
