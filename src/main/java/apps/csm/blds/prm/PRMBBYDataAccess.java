/*
 * Runs the profile-management database work through a DataAccessManager. Each method calls a PRM
 * stored procedure with a named DAMParam array and maps the returned CSMResultSet rows, or a
 * boolean, scalar or string output parameter, onto the Sdpprofile, Sdpattribute and
 * Sdpattributemask beans and their array wrappers. Reads nest: a profile row is built and then its
 * attributes are loaded; each attribute loads its display format name and, if asked, its mask;
 * each mask loads its value list and its validations, and each validation looks up its criteria
 * and type. Writes validate attributes first, then write the profile row, then update changed
 * attributes and add new ones; manageProfiles validates profile-to-entity rules, then links,
 * copies or creates each profile and attaches it to an entity. Failures go to
 * ExceptionHandlerManager, and if that returns, the method returns whatever result it held at that
 * point; the only shared state is the DataAccessManager given to the constructor.
 */
package apps.csm.blds.prm;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.RuleID;
import apps.csm.blds.common.StatusID;
import apps.csm.blds.common.UTL;
import apps.csm.blds.utility.CSMResultSet;
import apps.csm.blds.utility.DAMParam;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.common.SDPException;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Arrayofsdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Sdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpattributemask.Sdpattributemask;
import com.accenture.xml.sdp.core.x1.prm.sdpattributemaskvalidation.Arrayofsdpattributemaskvalidation;
import com.accenture.xml.sdp.core.x1.prm.sdpattributemaskvalidation.Sdpattributemaskvalidation;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofiletype;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofstring;

import java.sql.Types;
import java.util.Hashtable;

/**
 * 
 * This class is responsible for executing the Database Operations of the
 * Profile Management System.
 */
public class PRMBBYDataAccess
{
/*
 * Constants for Logging Purpose
 */    

	//Logging Manager
	private static LoggingManager LOGGER = new LoggingManager(PRMBBYDataAccess.class.toString());
/**
 * DataBase Parameter in variable
 */
    
    private static final String IN_PROFILEID = "in_profileid";
    /**
     * Parameter names are bound by name in DAMParam, so each string must match the stored
     * procedure's parameter name exactly; renaming one breaks only the calls that use it, at run
     * time rather than compile time.
     */
    private static final String IN_PROFILENAME = "in_profilename";
    private static final String IN_PROFILEDESCRIPTION = "in_profiledescription";
    private static final String IN_BASEPROFILEID = "in_baseprofileid";
    private static final String IN_STATUSID = "in_statusid";
    /**
     * Spelled differently from IN_ACTINGPARTYID below and used only for the PRM.updateprofile
     * call, so the two constants are not interchangeable.
     */
    private static final String IN_ACTINGPARTY_ID = "in_actingpartyID";
    private static final String IN_ENTITYTYPEID = "in_entitytypeid";
    private static final String IN_PROFILETYPEID = "in_profiletypeid";
    private static final String IN_ATTRIBUTEVALUE = "in_attributevalue";
    private static final String IN_ATTRIBUTEDETAILNAME = "in_attributedetailname";
    
    /**
 * Constant used in order to retrive the output of the database query
     */    
    private static final String cur_resultset = "cur_resultset"; 
        
    /**
     * Database Parameter in variables
     */
	private static final String IN_ATTRIBUTEMASKID = "in_attributemaskid";
	/**
	 * Used only by createProfile for PRM.CreateProfile, while updateProfile sends the description
	 * under IN_PROFILEDESCRIPTION.
	 */
	private static final String IN_PROFILEDESC = "in_profiledesc";
	private static final String IN_ACTINGPARTYID = "in_actingpartyid";
	private static final String IN_EDITABLEFLAG = "in_editableflag";
	/**
	 * Sent as both the editable and the override flag by addAttributeValueToProfile, so every
	 * attribute added there is stored with both flags set, whatever the Sdpattribute's own
	 * iseditable and isoverride hold.
	 */
	private static final String FLAG_ENABLED = "1";
	private static final String IN_OVERRIDEFLAG = "in_overrideflag";
	private static final String IN_DISPLAYFORMATID = "in_displayformatid";
	private static final String IN_VALIDATIONCRITERIAID = "in_validationcriteriaid";
	private static final String IN_VALIDATIONTYPEID = "in_validationtypeid";
	private static final String IN_LISTID = "in_listid";
	/**
	 * Carries the caller's subType string to the rule and relationship procedures; it is sent as
	 * VARCHAR, so null is passed through as given.
	 */
	private static final String IN_SUBTYPE = "in_subtype";
	private static final String IN_ENTITYID = "in_entityid";
	private static final String IN_ATTRIBUTEDETAILID = "in_attributedetailid";
	private static final String IN_ATTRIBUTEDETAILDESC = "in_attributedetaildesc";
	private static final String IN_ISUNIQUENESSREQUIRED = "in_isuniquenessrequired";
	private static final String IN_RULETYPE = "in_ruletype";
	private static final String IN_DEFAULTATTRIBUTEVALUE = "in_defaultattributevalue";
	private static final String IN_UIINDEXNUMBER = "in_uiindexnumber";
	private static final String IN_ATTRIBUTEID = "in_attributeid";

    /**
	 * Database Stored Procedure Constant
 */
    private static final String PRM_LOADPROFILEBYPROFILEID = "PRM.loadprofilebyprofileid";
    private static final String PRM_LOADATTRIBUTESBYPROFILEID = "PRM.loadattributesbyprofileid";
    private static final String PRM_LOADPROFILESOFENTITY = "PRM.loadprofilesofentity";
    private static final String PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE = "PRM.LoadProfsOfEntityByProfType";
    private static final String PRM_UPDATEPROFILE = "PRM.updateprofile";
    private static final String PRM_ISEXISTINGPROFILE = "PRM.isexistingprofile";
    private static final String PRM_LOADENTITYCOLLECTIONBYATTR = "PRM.loadentitycollectionbyattr";
    private static final String PRM_LOAD_ATTR_MASK_BY_ATTR_MASK_ID = "PRM.LoadAttrMaskByAttrMaskID";
	private static final String PRM_LOAD_DISPLAY_FORMAT = "PRM.LoadDisplayFormat";
	/**
	 * Output parameter of the Stored Procedure PRM_LOAD_DISPLAY_FORMAT
	 */
	private static final String V_DISPLAYFORMATNAME = "v_displayformatname";

	/**
	 * Result-set column names read by name. ATTRIBUTE_MASK_ID is read from three different result
	 * sets: the attribute rows, the mask row and the validation rows.
	 */
	private static final String ATTRIBUTE_MASK_ID = "ATTRIBUTE_MASK_ID";	
	private static final String ATTRIBUTE_MASK_NAME = "ATTRIBUTE_MASK_NAME";	
	private static final String ATTRIBUTE_MASK_DESCRIPTION = "ATTRIBUTE_MASK_DESCRIPTION";
	/**
	 * Keys of the Hashtable that loadAttributeMaskValueList fills and buildAttributeMask reads
	 * back; NAME holds a String and VALUES holds an Arrayofstring.
	 */
	private static final String NAME = "name";
	private static final String VALUES = "values";
	private static final String LIST_ID = "LIST_ID";
	/**
	 * The validation, criteria and type procedures below form the second level of the mask lookup
	 * that buildAttributeMask starts for every mask it builds.
	 */
	private static final String PRM_LOAD_ATTR_MASK_VALIDN_BY_ATTR_MASK_ID = "PRM.LoadAttrMaskValidnByAttrMaskID";
	private static final String VALIDATION_CRITERIA_ID = "VALIDATION_CRITERIA_ID";
	private static final String VALIDATION_TYPE_ID = "VALIDATION_TYPE_ID";
	private static final String VALIDATION_VALUE1 = "VALIDATION_VALUE1";
	private static final String VALIDATION_VALUE2 = "VALIDATION_VALUE2";
	private static final String PRM_LOAD_ATTR_MASK_VALIDN_CRITERIA = "PRM.LoadAttrMaskValidnCriteria";
	private static final String VALIDATION_CRITERIA_NAME = "VALIDATION_CRITERIA_NAME";
	private static final String VALIDATION_CRITERIA_DESC = "VALIDATION_CRITERIA_DESC";
	private static final String PRM_LOAD_ATTR_MASK_VALIDATION_TYPE = "PRM.LoadAttrMaskValidationType";
	private static final String PRM_LOAD_ATTRIBUTE_MASK_VALUE_LIST = "PRM.LoadAttributeMaskValueList";
	private static final String PRM_VALIDATEPROFTOENTRELATIONSHIP = "PRM.validateproftoentrelationship";
	private static final String PRM_LOAD_PROFILE_TO_ENTITY_RULE_TYPE = "PRM.LoadProfileToEntityRuleType";
	/**
	 * Output parameter from which loadProfileToEntityRuleType reads the rule that manageProfiles
	 * switches on.
	 */
	private static final String N_RULEID = "n_ruleid";
	private static final String PRM_ADD_PROFILE_TO_ENTITY = "PRM.AddProfileToEntity";
	/**
	 * Output parameter read as a boolean by every executeStoredProcedureForBoolean call in this
	 * class, for existence checks, validations, inserts and updates alike.
	 */
	private static final String N_STATUSFLAG = "n_statusflag";
	private static final String PRM_UPDATEPROFILEATTRIBUTE = "PRM.updateprofileattribute";
	/**
	 * Returns, through V_RULENAME, the rule string that updateProfileAttributes passes unchanged
	 * with every attribute it updates.
	 */
	private static final String PRM_IS_UPDATE_ATTRIBUTE_DETAIL = "PRM.IsUpdateAttributeDetail";
	private static final String V_RULENAME = "v_rulename";
	
	/**
	 * The only instance state, used by every database call; methods keep all other data in locals,
	 * so calls do not depend on one another's order.
	 */
	private DataAccessManager dam;
	  
	/**
	 * PRMBBYDataAccess constructor
	 * 
	 * @param dam
	 * object DataAccessManager utility.
	 */
	public PRMBBYDataAccess(
			DataAccessManager dam) 
	{
	    // No null check is made here; a null manager surfaces at the first procedure call, inside
	    // a try block, and goes to the exception handler.
	    this.dam = dam;
	}
	
	/**
	 * This public method handles the interaction with DataAccessManager in
	 * order to extract information from the Database
	 * 
	 * @param profileID
	 * Unique Identifier for the Profile. Corresponds to the
	 * PRM_PROFILE.PROFILE_ID in database
	 * 
	 * @return Sdpprofile
	 * object of sdpprofile data type
     */
    public Sdpprofile loadProfileByProfileID(long profileID) 
    {
    	// Runs PRM.loadprofilebyprofileid and builds the profile from the first row only;
    	// buildProfile then issues a second call to load the profile's attributes without masks,
    	// so one load costs at least two procedure calls.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside method loadProfileByProfileID"));
    	}
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input profileID value "
    				+ profileID));
    	}
    	/*
    	 * Declare Sdpprofile
    	 */
    	Sdpprofile profile = null;    	
    	/*
    	 * Declare stored procedure name
    	 */
        String spName = PRM_LOADPROFILEBYPROFILEID;

/*
 * Result set for extracting Information from Database
 */
            CSMResultSet rs = null;
        	
        	// An empty result set throws inside this try, so it reaches
        	// handleStoredProcedureException with the procedure name; if the handler returns,
        	// profile stays null.
        	try
			{
			            
        	/*
        	 * Declare procedure parameter
        	 */
            DAMParam[] param = {new DAMParam(IN_PROFILEID, profileID,
                    		         Types.NUMERIC)};
            
            /*
             * Execute the query
			 */
            rs = dam.executeStoredProcedureForQuery(PRM_LOADPROFILEBYPROFILEID,cur_resultset,param);
            
            /*
             * Verify non empty CSMResultSet
             */
            
            if (!rs.next())
            {
            	if (LoggingManager.logDebug()) 
            	{
            		LOGGER.logMessage(new BLDSMessage("Invalid ID CSMResultSet Empty can not create SdpProfile Object"));
            	}
            	// Throwing here rather than returning null keeps the "no such profile" case on the
            	// same handler path as a database failure.
            	throw new Exception("Invalid ID CSMResultSet Empty can not create SdpProfile Object");
            }
            else
            {
            	if (LoggingManager.logDebug()) 
            	{
            		LOGGER.logMessage(new BLDSMessage("CSMResultSet not empty "));
            	}
            	/*
            	 * Instantiate a new Profile Object
            	 */
            	profile = Sdpprofile.Factory.newInstance();
            	/*
            	 * Build the Profile
            	 */
            	buildProfile(rs,profile);
            }
        }
        catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
        catch (Exception e)
        {
            /*
             * For all other exception.
             */
            ExceptionHandlerManager.handleStoredProcedureException(
            		            PRM_LOADPROFILEBYPROFILEID, e);
        }
        finally
        {
        	// Close failures are swallowed, so they never replace the returned value or an
        	// exception already propagating from the try.
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {
            }
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("return Sdpprofile Object"));
   		}
    	/*
    	 * return for Profile Object
    	 */
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadProfileByProfileID end"));
    	}
    	// Null when the ID matched no row or a failure was handled; loadProfilesOfEntity stores
    	// this value into its collection without checking it.
    	return (profile);
    }

 /**
	 * This public method handles the interaction with DataAccessManager in
	 * order to extract information from the Database for a given Profile ID
	 * 
	 * @param profileID
	 * Unique identifier of the Profile
	 * 
	 * @param  loadAttributeMask
	 * Specify if the attributeMaskList has to be 
	 * included in the Arrayofsdpattribute
	 * 
	 * @return Arrayofsdpattribute
	 * 
	 * Collection of attribute for the given ProfileID-
     */
    public Arrayofsdpattribute loadAttributesByProfileID(long profileID, boolean loadAttributeMask) 
    {
    	// Every row of PRM.loadattributesbyprofileid becomes one Sdpattribute. With
    	// loadAttributeMask true, each attribute with a non-zero mask ID adds a mask query, a
    	// validation query and two lookups per validation, plus a list query when the mask has a
    	// list.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside method loadAttributesByProfileID"));
    		LOGGER.logMessage(new BLDSMessage("Input profileID value "
    				+ profileID));
    		LOGGER.logMessage(new BLDSMessage("Input loadAttributeMask value "
    				+ loadAttributeMask));
    	}
    	/*
    	 * Declare Arrayofsdpattribute
    	 */
    	 Arrayofsdpattribute attributes = null;    	
    	
    	/*
    	 * Declare stored procedure name
    	 */    	
        String spName = PRM_LOADATTRIBUTESBYPROFILEID;
            // Declared outside the try so the finally block can close it whether the query, the
            // mapping or neither failed.
            CSMResultSet rs = null;            
        
            try
			{
            	/*
            	 * Declare procedure parameter
            	 */            
            DAMParam[] param = {new DAMParam(IN_PROFILEID, profileID,
                    		         Types.NUMERIC)};
            
            /*
             * Execute the stored procedure with specified parameter 
			 */
            rs = dam.executeStoredProcedureForQuery(PRM_LOADATTRIBUTESBYPROFILEID,cur_resultset,param);
            
           	/*
           	 * Build Attribute Collection from Result Set
           	 */
            
            attributes = buildAttributeCollection(rs, loadAttributeMask);
                        
        }
        catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);            
        }
        catch (Exception e)
        {
            // Any failure in the query or in the row mapping lands here, under the attribute
            // procedure's name.
            ExceptionHandlerManager.handleStoredProcedureException(
            		PRM_LOADATTRIBUTESBYPROFILEID, e);
        }
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {
            }            
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("return Arrayofsdpattribute Object"));
   		}
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadAttributesByProfileID end"));
    	}
   		// Null only when the query itself failed and the handler returned; an empty result set
   		// gives an empty, non-null collection, which updateProfile relies on when it reads the
   		// collection's size.
   		return attributes;
    }
	/**
	 * This public method handles the interaction with DataAccessManager in
	 * order to extract the collection of Profiles linked to a given Entity from
	 * the Database.
	 * 
	 * @param entityID
	 * Unique identifier of the Entity
	 * 
	 * @param entityTypeID
	 * unique identifier of the type for the given entity
	 * 
	 * @return Arrayofsdpprofile
	 * object of Arrayofsdpprofile data type
	 */
    public Arrayofsdpprofile loadProfilesOfEntity(int entityID, int entityTypeID)
    {
    	// Gets the profile IDs linked to the entity, then loads each profile in full by ID, so
    	// every row costs a profile query and an attribute query on top of this one.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside method loadProfilesOfEntity"));
    		LOGGER.logMessage(new BLDSMessage("Input entityID value "
    				+ entityID));
    		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "
    				+ entityTypeID));
    	}    
    	/*
    	 * Declare Arrayofsdpprofile
    	 */
    	Arrayofsdpprofile profiles = Arrayofsdpprofile.Factory.newInstance();
    	/*
    	 * Declare stored procedure name
    	 */
        String spName = PRM_LOADPROFILESOFENTITY;

        CSMResultSet rs = null;        
        
        try
			{			
            // Entity ID and entity type ID are both required by the procedure; they are bound by
            // name, so their order in the array does not matter.
            DAMParam[] param = {new DAMParam(IN_ENTITYID, entityID,
                    		           Types.NUMERIC),
                    		new DAMParam(IN_ENTITYTYPEID, entityTypeID,
                    		         Types.NUMERIC)};
            
            rs = dam.executeStoredProcedureForQuery(PRM_LOADPROFILESOFENTITY,cur_resultset,param);
            
            // The collection is created before the try, so the method never returns null; a
            // handled failure leaves it with the profiles added so far.
            Sdpprofile profile = null;
            int indexProfile = 0;
            
           	// Column 1 of each row is taken as the profile ID. Example: rows with IDs 7 and 9 give
           	// slot 0 filled with profile 7 and slot 1 with profile 9.
           	while (rs.next())
        	{
           		profile = profiles.addNewSdpprofile();
           		// addNewSdpprofile has just appended an empty slot; the local variable is then
           		// pointed at the fully loaded profile, and the next line writes that into the new
           		// slot.
           		profile = loadProfileByProfileID(rs.getLong(1));
        		// indexProfile always equals the number of slots appended before this row, so the
        		// write lands in the slot appended in this iteration.
        		profiles.setSdpprofileArray(indexProfile, profile);
        		indexProfile++;
        	}
                        
        }
        catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);        	
        }
        catch (Exception e)
        {                       
            ExceptionHandlerManager.handleStoredProcedureException(PRM_LOADPROFILESOFENTITY, e);
        }
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {
            }
        }
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("return Arrayofsdpprofile Object"));          			
            LOGGER.logMessage(new BLDSMessage("Method loadProfilesOfEntity end"));
    	}
   		// Never null; may be empty or hold fewer profiles than rows if a failure was handled part
   		// way through.
   		return (profiles);
    }

/** 
* Loads the Profile Collection for the given Entity ID, 
* Entity Type ID and Profile Type Id
* @param entityID - EntityID
* @param entityTypeID - Entity Type ID
* @param profileTypeID - Profile Type ID
* @return Arrayofsdpprofile -The Collection of Profile Objects
*/	
	public Arrayofsdpprofile loadProfilesOfEntityByProfileType(int entityID, int entityTypeID, int profileTypeID)
	{
		// Unlike loadProfilesOfEntity, the profiles are built straight from the rows of this
		// procedure, so no per-row profile query is needed, though buildProfile still loads each
		// profile's attributes.
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside loadProfilesOfEntityByProfileType method"));
    		LOGGER.logMessage(new BLDSMessage("Input entityID value "
    				+ entityID));
    		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "
    				+ entityTypeID));
    		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value "
    				+ profileTypeID));
    	}  
		/*
    	 * Declare Arrayofsdpprofile
    	 */
    	Arrayofsdpprofile profiles = null;
    	/*
    	 * Declare stored procedure name
    	 */
		String spName = PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE;
        
		CSMResultSet rs = null;            		
		try
			{        	
	        	// All three identifiers are bound by name; the procedure filters the entity's
	        	// profiles to one profile type.
	        	DAMParam[] param = {new DAMParam(IN_PROFILETYPEID, profileTypeID,
	            		         Types.NUMERIC),
	            		         new DAMParam(IN_ENTITYID, entityID,
	                		         Types.NUMERIC),
	                		new DAMParam(IN_ENTITYTYPEID, entityTypeID,
	                		         Types.NUMERIC)};
	        	
	        	// The same procedure serves the lite variant below; only the row mapping differs
	        	// between the two.
	        	rs = dam.executeStoredProcedureForQuery(PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE,cur_resultset,param);
            	/*
            	 * build Profile Collection from CSMResultSet
            	 */
	        	profiles = buildProfileCollection(rs); 
                        
        }
		catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);
                    }
		catch (Exception e)
        {
            // If the query fails and the handler returns, profiles stays null; a query that
            // succeeds always yields a non-null collection.
            ExceptionHandlerManager.handleStoredProcedureException(
            		PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE, e);
        }
		finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {
            }
        }
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("return Arrayofsdpprofile Object"));
    	}
		/*
		 * Return the Profile Collection Object
		 */
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadProfilesOfEntityByProfileType end"));
    	}
   		// Null after a handled query failure, otherwise a collection with one fully built profile
   		// per row.
   		return (profiles);
        }
	
 /**
	 * 
	 * This public method handles the interaction with DataAccessManager in
	 * order to extract the collection of Profiles linked to a given Entity from
	 * the Database and return a collection of shallow profiles.
	 * 
	 * @param entityID
	 * identifier of the Entity
	 * 
	 * @param entityTypeID
	 * uniqueidentifier of the type for the given entity
	 * 
	 * @param profileTypeID
	 * identifier of the Profile Type
	 * 
	 * @return Arrayofsdpprofile
	 * Collection of Arrayofsdpprofile data type.
	 */
	public Arrayofsdpprofile loadProfilesOfEntityByProfileTypeLite(int entityID, int entityTypeID, int profileTypeID)
	{
		// Same procedure and parameters as loadProfilesOfEntityByProfileType, but the rows go to
		// buildProfileCollectionLite, which leaves every profile's attribute collection unset and
		// so saves one attribute query per profile.
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside loadProfilesOfEntityByProfileType method"));
    		LOGGER.logMessage(new BLDSMessage("Input entityID value "
    				+ entityID));
    		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "
    				+ entityTypeID));
    		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value "
    				+ profileTypeID));
    	}  
		/*
    	 * Declare Arrayofsdpprofile
    	 */
    	Arrayofsdpprofile profiles = null;
    	/*
    	 * Declare stored procedure name
    	 */
		String spName = PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE;
        
		CSMResultSet rs = null;            		
		try
			{        	
	        	DAMParam[] param = {new DAMParam(IN_PROFILETYPEID, profileTypeID,
	            		         Types.NUMERIC),
	            		         new DAMParam(IN_ENTITYID, entityID,
	                		         Types.NUMERIC),
	                		new DAMParam(IN_ENTITYTYPEID, entityTypeID,
	                		         Types.NUMERIC)};
	        	
	        	// Callers that need attributes must use the full variant; profiles returned here
	        	// have no attribute collection to read.
	        	rs = dam.executeStoredProcedureForQuery(PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE,cur_resultset,param);


	        	if (LoggingManager.logDebug()) 
	        	{
	        		LOGGER.logMessage(new BLDSMessage("Call private method buildProfileCollection"));
	        	}
            	/*
            	 * build Profile Collection from CSMResultSet
            	 */
            	profiles = buildProfileCollectionLite(rs);
            	
	        	if (LoggingManager.logDebug()) 
	        	{
	        		LOGGER.logMessage(new BLDSMessage("Arrayofsdprofile Object created"));
	        	}
        }
		catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);
                    }
		catch (Exception e)
        {
            ExceptionHandlerManager.handleStoredProcedureException(
            		PRM_LOAD_PROFS_OF_ENTITY_BY_PROF_TYPE, e);
        }
		finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {
            }
        }
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("return Arrayofsdpprofile Object"));
    	}
		/*
		 *	Return the Profile Collection Object
		 */  
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadProfilesOfEntityByProfileType end"));
    	}
   		// Null after a handled query failure, otherwise one shallow profile per row.
   		return (profiles);
	}

    /**
	 * 
	 * This public method handles the interaction with DataAccessManager in
	 * order to update profile attributes into the Database
	 * 
	 * @param profile
	 * Profile to update
	 * 
	 * @param actingPartyID
	 * Identifier of the Person updating this Profile
	 * 
	 * @param subType
	 * Sub Type that the Profile belongs to
	 * 
	 * @return boolean
	 * True:= Profile Updated; False:= Profile not updated
	 */
    public boolean updateProfile(Sdpprofile profile, int actingPartyID, String subType)
    {
    	// Validates the passed-in attributes, splits them against the stored ones into an update
    	// set and an add set, writes the profile row, then runs the updates and then the
    	// additions. Any false result along the way turns the return value to false.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside updateProfile method "));
    		LOGGER.logMessage(new BLDSMessage("Input Sdpprofile value "
    				+ profile));
    		LOGGER.logMessage(new BLDSMessage("Input actingPartyID value "
    				+ actingPartyID, actingPartyID));
    		LOGGER.logMessage(new BLDSMessage("Input subType value "
    				+ subType));
    	}  
    	
    	
    	// Starts true so that a valid profile with nothing to update or add, whose row write
    	// succeeds, reports success.
    	boolean updated = true;
		// count and countNew are the next free positions in the update and add collections, and at
		// the end the number of attributes placed in each.
		int count = 0;
		int countNew = 0;
        String spName = PRM_UPDATEPROFILE;
	
        // Reading the profile's fields is inside the try, so a null profile or a missing attribute
        // collection ends in the catch with a false result rather than escaping.
        try
			{
        	long profileID = profile.getId();
        	String profileName = profile.getName();
        	String profileDescription = profile.getDescription();
        	/*
        	 * If the base profile is not mandatory
        	 */
            Object baseProfileID = UTL.notMandatoryFK(profile.getBaseprofileid());
            
            // The caller's collection is both validated and split; its attribute objects are
            // placed into the update and add collections and may be changed there.
            Arrayofsdpattribute passedInAttributeCollection = profile.getAttributecollection();
            Arrayofsdpattribute exsistingAttributeCollection = null;
            // Both collections are created here and never reassigned, so the null checks before
            // they are used always pass; only their sizes decide whether a write happens.
            Arrayofsdpattribute attributesToBeUpdated = Arrayofsdpattribute.Factory.newInstance();
            Arrayofsdpattribute attributesToBeAdded = Arrayofsdpattribute.Factory.newInstance();
            
            
        	// validateAttributes checks only attributes whose detail name exists for the profile
        	// type and stops at the first invalid value; a null attribute collection makes it
        	// return false.
        	boolean validate = validateAttributes(profile);
			if (!(validate))
			{
				if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("PassedIn Attribute Collection not valid "));
		    	}
				// A failed validation skips every database write, including the profile row.
				updated = false;
			}
			else
			{
				if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("PassedIn Attribute Collection valid "));
			    	LOGGER.logMessage(new BLDSMessage("Load array of exsisting attributes"));
		    	}
            	/*
            	 * Load array of exsisting attributes
            	 */
            exsistingAttributeCollection = loadAttributesByProfileID(profileID, false);
            Sdpattribute passedInAttribute = null;
 				// Each passed-in attribute is compared with every stored attribute, so the split
 				// costs passed-in count times stored count comparisons.
 				int size = passedInAttributeCollection.sizeOfSdpattributeArray();
            	// For each passed-in attribute the scan below looks for a stored one with the same
            	// detail name; a match with a different value goes to the update set, a match with
            	// the same value goes nowhere, and no match goes to the add set.
            	for (int i = 0; i < size; i++)
            	{
            		if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Extract the passedInAttribute from passedInAttributeCollection"));
		    	}
            		passedInAttribute = passedInAttributeCollection.getSdpattributeArray(i);
            		Sdpattribute exsisting = null;
            		Sdpattribute attributeAdded = null;
            	boolean isNewAttribute = true;
           	 	// The stored collection was loaded without masks; if that load failed and returned
           	 	// null, this call throws and the catch turns the result into false.
           	 	int attArraySize = exsistingAttributeCollection.sizeOfSdpattributeArray();
           	 	for (int j = 0; j < attArraySize; j++)
           	 	{
           	 		exsisting = exsistingAttributeCollection.getSdpattributeArray(j);
           	 		/*
           	 		 * Check if passedIn attribute is in exsisting collection
           	 		 */
           	 		Sdpattribute attributeUpdated = null;
            	if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Check if passedIn attribute is in exsisting collection"));
		    	}
            	
					// Names are compared after trimming and ignoring case. Example: stored "
					// Color" with value "red" and passed-in "color" with value "blue" match, and
					// the values differ, so the attribute is updated.
					if (exsisting.getDetailname().trim().equalsIgnoreCase(passedInAttribute.getDetailname().trim()))
            	{
						/*
						 * Check if attribute value have been modified
						 */
            	if (!java.util.Objects.equals(exsisting.getValue(), passedInAttribute.getValue()))
				{
            			/*
            			 * Add to the collection of updated attributes by attributeDetailID
						 */
            		passedInAttribute.setId(exsisting.getId());
            		// The passed-in attribute has just taken the stored attribute's ID, a change
            		// made on the caller's object. insertNewSdpattribute at position count appends
            		// an empty slot, because count equals the current size, and the write below
            		// fills it.
            		attributeUpdated = attributesToBeUpdated.insertNewSdpattribute(count);
            		attributeUpdated = passedInAttribute;
            		attributesToBeUpdated.setSdpattributeArray(count, attributeUpdated);
            		// Cleared on both branches of a name match so that a matched attribute is
            		// never also queued for addition.
            		isNewAttribute = false;
            		attributeUpdated = null;
					count++;
				}
				else
				{
            			// Same name and equal value, compared null-safely: the attribute needs no
            			// write and is left out of both sets.
            			isNewAttribute = false;
            		}
            		// The scan stops at the first name match, so a later stored attribute with the
            		// same name is never compared.
            		break;
            	}
            	}
           	 // No stored attribute shared the name. Example: passed-in "size" against stored
           	 // "color" only is queued for addition with countNew as its position.
           	 if (isNewAttribute)
           	 {
           		 // Same append-then-fill pattern as the update set, using countNew as the position
           		 // of the new slot.
           		 attributeAdded = attributesToBeAdded.insertNewSdpattribute(countNew);
           		 attributeAdded = passedInAttribute;
           		 attributesToBeAdded.setSdpattributeArray(countNew, attributeAdded);
            		if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("PassedIn attribute added to attributeToBeAdded Collection"));
		    		
		    	}
           		 attributeAdded = null;
           		 countNew++;
		}
            }
            	
            // The profile row is written before any attribute. If a later attribute call fails,
            // this method does not undo the profile update. Status is always sent as Active.
            DAMParam[] param = {new DAMParam(IN_PROFILEID, profileID,
                    		Types.NUMERIC),
                    		new DAMParam(IN_PROFILENAME, profileName,
                    		     Types.VARCHAR),
                    		new DAMParam(IN_PROFILEDESCRIPTION, profileDescription,
                    		     Types.VARCHAR),
                    		new DAMParam(IN_BASEPROFILEID, baseProfileID,
                    		     Types.NUMERIC),
                    		new DAMParam(IN_STATUSID, StatusID.Active,
                    		     Types.NUMERIC),
                    		new DAMParam(IN_ACTINGPARTY_ID, actingPartyID,
                    		     Types.NUMERIC)};
            
                    /*
                     * Execute the stored procedure with specified parameter.
					 */
                    boolean profileUpdated = dam.executeStoredProcedureForBoolean(PRM_UPDATEPROFILE,
		                                		                                			N_STATUSFLAG,param);
                    // A false status from the profile write stops everything before any attribute
                    // is touched.
                    if (!(profileUpdated))
                    {
                    	if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Profile not updated"));
		    		
		    	}
                    	updated = false;
                    	// Throwing inside the try sends the failure to the catch, which reports it
                    	// under PRM.updateprofile.
                    	throw new Exception("Profile not updated");
                    }
                    else
                    {
                    	/*
                    	 * call private method updateProfileAttributes in order to
                    	 * update in DB all modified attributes of the exsisting Profile
                    	 */
                    	if (!(attributesToBeUpdated == null))
                    	{
                    		// updateProfileAttributes returns false for an empty collection, so it
                    		// is only called when at least one attribute changed.
                    		if (!(0 == attributesToBeUpdated.sizeOfSdpattributeArray()))
                    		{
                    			if (LoggingManager.logDebug()) 
						    	{
						    		LOGGER.logMessage(new BLDSMessage("Call private method updateProfileAttributes "));
						    		
						    	}
                    			// The profile type ID comes from the caller's profile object, not
                    			// from the stored profile.
                    			boolean attributesUpdated = updateProfileAttributes(profileID, profile.getProfiletype().getId(), attributesToBeUpdated, actingPartyID, subType);
                    			if (!(attributesUpdated))
        						{
                    				if (LoggingManager.logDebug()) 
							    	{
							    		LOGGER.logMessage(new BLDSMessage("Attributes not updated"));
							    		
							    	}
                    				updated = false;
        							throw new Exception("Attributes not updated");                    			
        						}
                    			else
                    			{
                    				if (LoggingManager.logDebug()) 
							    	{
							    		LOGGER.logMessage(new BLDSMessage("Attributes updated"));
							    		
							    	}
                    				updated = true;
                    			}
        						
                    		}
                    		
						}                    	
                    	/*
                    	 * call private method addAttributesToProfile for adding new attributes
                    	 * to the exsisting profile
                    	 */
                    	if (!(attributesToBeAdded == null))
                    	{
                    		// addAttributesToProfile also returns false for an empty collection,
                    		// so it is only called when there is something to add.
                    		if (!(0 == attributesToBeAdded.sizeOfSdpattributeArray()))
        					{
                    			if (LoggingManager.logDebug()) 
						    	{
						    		LOGGER.logMessage(new BLDSMessage("Call private method addAttributesToProfile"));
						    		
						    	}
                    			// New attributes go in with both flags set, through
                    			// addAttributeValueToProfile, whatever flags the passed-in
                    			// attribute carries.
                    			boolean attributesAdded = addAttributesToProfile(profileID, profile.getProfiletype().getId(), attributesToBeAdded, actingPartyID);
        						if (!(attributesAdded))
        						{
        							if (LoggingManager.logDebug()) 
							    	{
							    		LOGGER.logMessage(new BLDSMessage("Attributes not added"));
							    	}
        							updated = false;
        							throw new Exception("Attributes not Added");
        						}
        						else
        						{
        							if (LoggingManager.logDebug()) 
							    	{
							    		LOGGER.logMessage(new BLDSMessage("Attributes added"));
							    	}
        							updated = true;
        						}
					}
                    }
                    }
			}/* validate */                                        
        }
        catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	updated = false;
        	
        	// updated is cleared first, so the method returns false if the handler returns.
        	ExceptionHandlerManager.handleSDPException(sdp);
        	
        }
        catch (Exception e)
        {
        	updated = false;
            // Failures from the attribute updates or additions are also reported here under the
            // profile procedure's name.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_UPDATEPROFILE, e);
        }
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method updatedProfile end return value "+updated));
    		LOGGER.logMessage(new BLDSMessage("Number of attributes updated ="+count));
    		LOGGER.logMessage(new BLDSMessage("Number of attributes added ="+countNew));
    	}       
		// True only when validation passed, the profile row was written and every update and add
		// batch that ran returned true; the logged counts show how many attributes were queued for
		// each.
		return(updated);
    }    

	/**
	 * 
	 * This public method return 
	 * an indication that the profile exist in the system for the given primary key.
	 * 
	 * @param profileID
	 * unique  identifier of the Profile. Corresponds to the
	 * PRM_PROFILE.PROFILE_ID in database
	 * 
	 * @return boolean
	 * True means the profile exist in the system
	 */
    public boolean isExistingProfile(long profileID) 
    {
    	// A thin wrapper over PRM.isexistingprofile that reads the answer from the n_statusflag
    	// output.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside isExistingProfile method "));
    		LOGGER.logMessage(new BLDSMessage("Input profileID value "
    				+ profileID));
    	}  
        
    	// Stays false when the call fails and the handler returns, so a database failure reads the
    	// same as a missing profile.
    	boolean result = false;
        String spName = PRM_ISEXISTINGPROFILE;
        
        try
			{                                            
            DAMParam[] param = {new DAMParam(IN_PROFILEID, profileID,
                    		         		Types.NUMERIC)};
            
            // Any exception from the call, of whatever kind, goes to the single catch below.
            result = dam.executeStoredProcedureForBoolean(PRM_ISEXISTINGPROFILE,N_STATUSFLAG,param);
		}
        catch (Exception e)
        {
            // Reported under the procedure name; the false result is kept.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_ISEXISTINGPROFILE, e);
        }        
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method isExistingProfile end return value "+result));
    	}
		return(result);
    }

	/**
	 * 
	 * This public method validates the given Profiles and links them,
	 * copied or newly created, to the given Entity
	 * 
	 * @param profileCollection
	 * Collection of Sdpprofile[] to manage
	 * 
	 * @param entityID
	 * Unique identifier for the Entity. 
	 * 
	 * @param entityTypeID
	 * Entity Type Identifier
	 * 
	 * @param actingPartyID
	 * Acting Party ID 
	 * 
	 * @param subType
	 * Sub Type
	 * 
	 * @return boolean
	 * True means the profile managed successfully
	 */
	public boolean manageProfiles(Arrayofsdpprofile profileCollection,
			int entityID, int entityTypeID, int actingPartyID, String subType)
    {
			// Validates every profile's type against the entity type and subtype first, then for
			// each profile links it, copies it or creates it according to the stored rule, and
			// attaches the resulting profile ID to the entity. The first failure stops the
			// remaining profiles.
			if (LoggingManager.logDebug()) 
			{
				LOGGER.logMessage(new BLDSMessage("Inside manageProfiles method "));
				LOGGER.logMessage(new BLDSMessage("Input entityID value "
						+ entityID));
				LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "
						+ entityTypeID));
				LOGGER.logMessage(new BLDSMessage("Input actingPartyID value "
						+ actingPartyID, actingPartyID));
				LOGGER.logMessage(new BLDSMessage("Input subType value "
						+ subType));
			}			
			
			// Only the last addProfileToEntity result is kept. With an empty collection the
			// validation passes, the loop never runs and the method returns false.
			boolean result = false;			
			try
        	{
				// All profiles are checked before any is written, so one disallowed profile type
				// stops the batch with nothing linked.
				boolean isProfilesValidated = validateProfileToEntityRelationship(profileCollection, entityTypeID, subType);
				if (!isProfilesValidated)
				{
					if (LoggingManager.logDebug()) 
			    	{
			    		LOGGER.logMessage(new BLDSMessage("ProfileToEntityRelationship are not validated"));
			    	}
					result = false;
					// Reaches the generic handleException below, not the stored-procedure handler.
					throw new Exception("ProfileToEntityRelationship are not validated");
				}
				else
				{
					if (LoggingManager.logDebug()) 
			    	{
			    		LOGGER.logMessage(new BLDSMessage("ProfileToEntityRelationship are validated"));
			    	}
					/*
					 * Store in the DB the link between Profile Object and Entity
					 * from profileCollection
					 */
					Sdpprofile profile = null;
					// Profiles are handled in collection order, and each one's rule is looked up
					// separately.
					int profileSize = profileCollection.sizeOfSdpprofileArray();
					for (int i=0; i<profileSize; i++)
					{
					// Reset for every profile, so a profile whose rule matches no case below
					// cannot reuse the previous profile's ID.
					long managedProfileID = -1;
					profile = profileCollection.getSdpprofileArray(i);
					// Depends on the profile's type, the entity type and the subtype; a failed
					// lookup leaves -1, which matches no case.
					int rule = loadProfileToEntityRuleType(profile.getProfiletype().getId(), entityTypeID, subType);
					/*
					 * 1: link the existing profile, 2: copy the profile, 3: create a new profile
					 */
					switch (rule)
					{
					// The caller's profile ID is linked as is; no check is made here that the
					// profile exists.
					case RuleID.LINK_TO_EXISTING_PROFILE: 
						if (LoggingManager.logDebug()) 
	        		    	{
	        			    	LOGGER.logMessage(new BLDSMessage("Profile is linked to an existing Profile"));
	        		    	}
						// No database write happens for this rule until addProfileToEntity below.
						managedProfileID = profile.getId();
						break;	
					case RuleID.COPY_PROFILE:
						if (LoggingManager.logDebug()) 
	        		    	{
	            		    	LOGGER.logMessage(new BLDSMessage("Call private method copyProfile"));
	            		    }
	    				
						// copyProfile sets the caller's profile's base profile ID to its own ID
						// before creating the copy, so the object is changed after the call.
						managedProfileID = copyProfile(profile, actingPartyID, subType);
						break;		
					case RuleID.CREATE_NEW_PROFILE:
						if (LoggingManager.logDebug()) 
						{
				    		LOGGER.logMessage(new BLDSMessage("Call private method createProfile"));
				    	}
						// createProfile returns -1 when validation or the attribute insert fails,
						// and the new positive ID on success.
						managedProfileID = createProfile(profile, actingPartyID, subType);
						break;
					// Any other rule value, including -1 from a failed lookup, leaves
					// managedProfileID at -1, which the check below turns into an exception.
					default:
						break;
					}
			    	if (LoggingManager.logDebug()) 
			    	{
			    		LOGGER.logMessage(new BLDSMessage("ManagedProfileID value "+managedProfileID));
			    	}
					/*
					 * Add the profile to the entity
					 */
					if (-1 == managedProfileID)
					{
						if (LoggingManager.logDebug()) 
				    	{
				    		LOGGER.logMessage(new BLDSMessage("Profile can not be created-copied or linked"));
				    	}
						result = false;
						// Profiles handled earlier in the loop stay linked; only the remaining
						// ones are skipped.
						throw new Exception("Profile can not be created-copied or linked");					
					}
					if (LoggingManager.logDebug()) 
			    	{
			    		LOGGER.logMessage(new BLDSMessage("Call private method addProfileToEntity"));
			    	}
						// Each profile is linked to the same entity and entity type, with the
						// acting party recorded by the procedure.
						result = addProfileToEntity(managedProfileID, entityID, entityTypeID, actingPartyID);
					if (LoggingManager.logDebug()) 
			    	{
			    		LOGGER.logMessage(new BLDSMessage("Method addProfileToEntity return value "+result));
			    	}
						if (!(result))
					{
							if (LoggingManager.logDebug()) 
			    	{	    		
								LOGGER.logMessage(new BLDSMessage("Profile not linked to entity"));
						}
							// result is already false here, so the method returns false if the
							// handler returns.
							throw new Exception("Profile not linked to entity");
					}
				}

        	}
			}
        catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);        	
		}
        catch (Exception e)
        {
        	/*
        	 * for all other exception.
        	 */
        	ExceptionHandlerManager.handleException(e);
		}
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method manageProfile end return value "+result));
    	}        
		// True only when the collection was non-empty and every profile was linked; false
		// otherwise, including an empty collection.
		return(result);
    }
    
        /**
	 * 
	 * This public method loads the collection of entity identifiers for which
	 * the attribute name and value are included in the Database for a given
	 * Profile Type
	 * 
	 * @param profileTypeID
	 * Unique identifier for the Profile Type. Corresponds to the
	 * PRM_PROFILE_TYPE.PROFILE_TYPE_ID in database
	 * 
	 * @param entityTypeID
	 * unique identifier of the type for the entity
	 * 
	 * @param attributeDetailName
	 * Name for the Attribute
	 * 
	 * @param attributeValue
	 * Value for the Attribute
	 * 
	 * @return Arrayofint
	 * Collection of prmEntity type in integer
	 */
    public Arrayofint loadEntityIDCollectionByAttribute(
    			        			int profileTypeID, 
    			                    int entityTypeID,
    			                    String attributeDetailName,
    			                    String attributeValue)
    {
    	// Returns one int per row from column 1 of PRM.loadentitycollectionbyattr; the value and
    	// detail name are passed as VARCHAR, so nulls go through unchanged.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside loadEntityIDCollectionByAttribute method "));
    		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value "
    				+ profileTypeID));
    		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "
    				+ entityTypeID));
    		LOGGER.logMessage(new BLDSMessage("Input attributeDetailName value "
    				+ attributeDetailName));
    		LOGGER.logMessage(new BLDSMessage("Input attributeValue value "
    				+ attributeValue));
    	}  
    	
    	// Created before the try, so callers, including
    	// loadEntityIDCollectionByTwoAttributeCollection, always get a non-null array, empty on no
    	// match or on a handled failure.
    	Arrayofint result = Arrayofint.Factory.newInstance();        
    	      
        String spName = PRM_LOADENTITYCOLLECTIONBYATTR;

        CSMResultSet rs = null;
        
        try
		{                    
                        // Four parameters bound by name: entity type, profile type, attribute
                        // value and attribute detail name.
                        DAMParam[] param = {new DAMParam(IN_ENTITYTYPEID, entityTypeID,
                                		  Types.NUMERIC),
                                		new DAMParam(IN_PROFILETYPEID, profileTypeID,
                        			      Types.NUMERIC),
                        					new DAMParam(IN_ATTRIBUTEVALUE, attributeValue,
                         			      Types.VARCHAR),		
                         					new DAMParam(IN_ATTRIBUTEDETAILNAME, attributeDetailName,
                          			     Types.VARCHAR)};
                        
                        rs = dam.executeStoredProcedureForQuery(PRM_LOADENTITYCOLLECTIONBYATTR, cur_resultset, param);
                        
					// Rows are taken in the order returned, and duplicate IDs are kept as they
					// come.
					while (rs.next())
            	{
            		// addInt appends, so the array grows by one per row with no index bookkeeping.
            		result.addInt(rs.getInt(1));
            	}
        	}
        catch (Exception e)
        {               
            // IDs read before a failure stay in the result.
            ExceptionHandlerManager.handleStoredProcedureException(
            		PRM_LOADENTITYCOLLECTIONBYATTR, e);
        }
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {                
            }
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadEntityIDCollectionByAttribute end return object value "+result));
    		
    	}                
        // Never null; the debug line prints the whole array, which can be long for broad matches.
        return (result);
    }
    
 /**
	 * 
	 * This public method loads the attribute mask information from the Database
	 * based on the specified attribute mask IDentifier.
	 * 
	 * @param attributeMaskID
	 * unique identifier of the attribute mask
	 * 
	 * @return Sdpattributemask
	 * the loaded attribute mask, null when the identifier is 0
     */
    public Sdpattributemask loadAttributeMaskByAttributeMaskID(int attributeMaskID)
{
    	// Loads one mask row and builds the mask from it, including its value list and its
    	// validations; an ID of 0 means no mask and costs no database call.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside loadAttributeMaskByAttributeMaskID method "));
    		LOGGER.logMessage(new BLDSMessage("Input attributeValue value "
    				+ attributeMaskID));
    	}  
    	
    	Sdpattributemask attributeMask = null;
        String spName = PRM_LOAD_ATTR_MASK_BY_ATTR_MASK_ID;
    	
    	CSMResultSet rs = null;
    	
    	try
		{                
    		// 0 is the only value treated as "no mask"; negative IDs still go to the database.
    		if (0 == attributeMaskID)
    		{
    			if (LoggingManager.logDebug()) 
    	    	{
    				LOGGER.logMessage(new BLDSMessage("Attribute mask ID=0 set attributeMask to null"));
    	    	}
    			attributeMask = null;
    		}
    		else
    		{
    			// Bound by name, sent as NUMERIC.
    			DAMParam[] param = {new DAMParam(IN_ATTRIBUTEMASKID, attributeMaskID,
            		         Types.NUMERIC)};
            
            rs = dam.executeStoredProcedureForQuery(PRM_LOAD_ATTR_MASK_BY_ATTR_MASK_ID,cur_resultset,param);

            // Only the first row is used; an unknown ID gives an empty result set and the throw
            // below.
            if (!rs.next())
            {
            	if (LoggingManager.logDebug()) 
            	{
            		LOGGER.logMessage(new BLDSMessage("Invalid ID CSMResultSet Empty can not create AttributeMask Object"));
            	}
            	// Reported through handleStoredProcedureException under the mask procedure,
            	// leaving attributeMask null.
            	throw new Exception("Invalid ID CSMResultSet Empty can not create AttributeMask Object");
            }
            else
            {
            	if (LoggingManager.logDebug()) 
            	{
            		LOGGER.logMessage(new BLDSMessage("CSMResultSet not empty create attributeMask Object"));
            	}
            	attributeMask = Sdpattributemask.Factory.newInstance();
            	if (LoggingManager.logDebug()) 
            	{
            		LOGGER.logMessage(new BLDSMessage("Call private method buildAttributeMask "));
            	}
            	// Reads the current row, so it must run before the result set is advanced or
            	// closed; it also starts the list and validation queries.
            	buildAttributeMask(rs, attributeMask);
            	if (LoggingManager.logDebug()) 
            	{
            		LOGGER.logMessage(new BLDSMessage("Attribute mask object created"));
            	}
            }
    		}
		}
		catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);
        	
		}
        catch (Exception e)
        {                
            // A failure inside buildAttributeMask that it does not handle itself also ends here,
            // after the mask object was already created and assigned.
            ExceptionHandlerManager.handleStoredProcedureException(
            		PRM_LOAD_ATTR_MASK_BY_ATTR_MASK_ID, e);
		}
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {                
            }
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadAttributeMaskByAttributeMaskID end return obejct value "+attributeMask));    		
    	}
        // Null for ID 0, for an unknown ID or when a failure was handled before the mask was
        // created.
        return (attributeMask);
    }


/**
 * This private method creates a new Profile with its attributes in the Database
 *
 * @param profile
 * Object Data Type of sdpProfile to be written.
 *
 * @param actingPartyID
 * Data Type of integer.
 *
 * @param subtype
 * Data Type of String.
 *
 * @return long
 * identifier of the created Profile
 */
private long createProfile(
	                        Sdpprofile profile, 
	                        int actingPartyID,
	                        String subtype)
{
	// Validates the attributes, writes the profile row through PRM.CreateProfile, then adds the
	// attributes to the new profile. Returns the new ID, or -1 when validation or the attribute
	// insert fails.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("createProfile::Input SdpProfile Object value "+profile));
		LOGGER.logMessage(new BLDSMessage("createProfile::Input actingPartyID value "+actingPartyID, actingPartyID));
		LOGGER.logMessage(new BLDSMessage("createProfile::Input subType value "+subtype));
		
	}
    // -1 is the failure sentinel manageProfiles checks for.
    long profileID = -1;

    String spName = "PRM.CreateProfile";
    
    try
	{
		if (LoggingManager.logDebug()) 
    	{
			LOGGER.logMessage(new BLDSMessage("Retrive attribute Colection from input profile"));
    	}
    	// Read before validation so the same collection is later added to the new profile.
    	Arrayofsdpattribute attributeCollection = profile.getAttributecollection();
        if (LoggingManager.logDebug()) 
     	{
     		LOGGER.logMessage(new BLDSMessage("Call private method validateAttributes"));
     	}
          	// Same check as in updateProfile; a null collection makes it return false, so no row
          	// is written.
          	boolean validate = validateAttributes(profile);
		if (!(validate))
		{
			profileID = -1;
			if (LoggingManager.logDebug()) 
	    	{
				LOGGER.logMessage(new BLDSMessage("Validation attribute fails"));
	    		
	    	}
			// Thrown inside the try, so it ends in the generic catch below with profileID already
			// -1.
			throw new Exception("Validation attribute fails");
		}
		else
		{
			if (LoggingManager.logDebug()) 
	    	{
				LOGGER.logMessage(new BLDSMessage("Validation attributes executed"));
	    		
	    	}
			if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("Retrive Information from Profile Object"));
	    		
	    	}
			
    		// The type ID is sent with the profile row and reused below for the attribute
    		// existence checks.
    		int profileTypeID = profile.getProfiletype().getId();
    		if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("ProfileTypeID value "+profileTypeID));
	    		
	    	}
    		
        String profileName = profile.getName();
        if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("ProfileName value "+profileName));
	    		
	    	}
        
        String profileDesc = profile.getDescription();
        if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("ProfileDescription value "+profileDesc));
	    		
	    	}
        /*
         * if base profile is not mandatory
         */
        Object baseProfileID = UTL.notMandatoryFK(profile.getBaseprofileid());
        if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("BaseProfileID value "+baseProfileID));
	    		
	    	}
        
       
        
        // Status is always sent as Active, as in updateProfile. The description goes in in_profiledesc
        // and the acting party in in_actingpartyid, not the parameter names updateprofile uses.
        DAMParam[] paramProfile = {new DAMParam(IN_PROFILETYPEID, profileTypeID,
                		                 Types.NUMERIC),
                		            new DAMParam(IN_PROFILENAME, profileName,
                			                 Types.VARCHAR),
                			        new DAMParam(IN_PROFILEDESC, profileDesc,
			                			     Types.VARCHAR),
			                		new DAMParam(IN_BASEPROFILEID, baseProfileID,
			                			     Types.NUMERIC),
			                		new DAMParam(IN_STATUSID, StatusID.Active,
			                			     Types.NUMERIC),
                                    new DAMParam(IN_ACTINGPARTYID, actingPartyID,
			                			 Types.NUMERIC)};
        
    	// The new identifier is read from the n_profileid output.
    	profileID = dam.executeStoredProcedureForLongScalar("PRM.CreateProfile","n_profileid",paramProfile);
    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("ProfileID created value "+profileID));
	    		
	    	}
	// Only a positive ID counts as created.
	if (0 < profileID)
	{
		if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Call private method addAttributesToProfile"));
		    		
		    	}
		// Returns false when the collection is empty, because its result starts false and the loop
		// never runs.
		boolean added = addAttributesToProfile(profileID, profileTypeID, attributeCollection, actingPartyID);
		if (!(added))
		{
	    // So a false result counts as failure only when there were attributes to add. Example:
	    // zero attributes gives false here, but profileID is kept and the profile is created with
	    // no attributes.
	    if (attributeCollection != null && attributeCollection.sizeOfSdpattributeArray() > 0 )
	    {
		     // The profile row already written is not removed; only the returned ID changes to -1.
		     profileID = -1;
		     if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Profile attributes not added: "+attributeCollection));
		    		
		    	}
				throw new Exception("Profile attributes not added");
			}
		}
	}
	else
	{
		// A non-positive ID from the procedure is treated as no profile; profileID keeps the value
		// returned.
		if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Profile not created"));
		    		
		    	}
		// Thrown inside the try, so it also ends in the catch below.
		throw new Exception("Profile not created");
	}
		}

	}
	 catch (SDPException sdp)
     {
    	 /*
    	  * for SDP specific exception.
    	  */
        ExceptionHandlerManager.handleSDPException(sdp);
     }
	 catch (Exception e)
     {
		 // The stack trace goes to standard error as well as to the handler.
		 e.printStackTrace();
        ExceptionHandlerManager.handleStoredProcedureException("PRM.CreateProfile", e);
     }
    

    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Method createProfile end return profileID value "+profileID));
	}
    // The new ID, -1, or the non-positive value the procedure returned.
    return (profileID);
}

/**
 * This private method inserts into the Profile an array of Attribute
 *
 * @param profileID
 * Data Type of Long.
 *
 * @param profileTypeID
 * Identifier of the Profile Type
 *
 * @param attributeCollection
 * Collection of attributes to add.
 *
 * @param actingPartyID
 * Data Type of integer.
 *
 * @return boolean
 */

private boolean addAttributesToProfile(
					                    long profileID,
                                        int profileTypeID,
					                    Arrayofsdpattribute attributeCollection,
					                    int actingPartyID)
{
	// The size is read for the log line, so this debug block needs a non-null collection.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("addAttributesToProfile:: profileID=["+profileID+"] attributes=["+attributeCollection.sizeOfSdpattributeArray() +"] profileTypeID=["+profileTypeID+"] actingPartyID=["+actingPartyID+"] profileTypeID=["));
	}
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Input attributeCollection value "+attributeCollection));
	} 
	// Starts false, so an empty collection returns false; createProfile and updateProfile both
	// account for that.
	boolean added = false;
	try
		{
				Sdpattribute attribute = null;
				// Attributes are inserted in collection order, each with its own procedure call.
				int attCollectionSize = attributeCollection.sizeOfSdpattributeArray();
					for (int i = 0; i < attCollectionSize; i++)
					{
					attribute = attributeCollection.getSdpattributeArray(i);
					
					// Each detail name must already exist for the profile type before a value can
					// be added.
					boolean exist = isExistingAttributeDetail(profileTypeID, attribute.getDetailname());
					if (LoggingManager.logDebug()) 
					{
						LOGGER.logMessage(new BLDSMessage("Attribute detail name=["+attribute.getDetailname()+"] for profileTypeID=["+profileTypeID+"] exists=["+exist+"]"));
					}
					if (exist)
					{
						// Both flags are sent as FLAG_ENABLED by addAttributeValueToProfile,
						// whatever the attribute object holds.
						added = addAttributeValueToProfile(profileID, profileTypeID, attribute, actingPartyID);
						if (!(added))
						{
							added = false;
							// Goes to the generic handleException below rather than the
							// stored-procedure handler.
							throw new Exception("Attribute not added to profile: "+attribute.toString());
						}
						else
						{
							if (LoggingManager.logDebug()) 
							{
								LOGGER.logMessage(new BLDSMessage("AttributeValue added to profile: "+attribute.toString()));							
							}
						}
					}
					else
					{
						if (LoggingManager.logDebug()) 
						{
							LOGGER.logMessage(new BLDSMessage("Unable to add att detail name=["+attribute.getDetailname()+"] for profileTypeID=["+profileTypeID+"] because it does not exist for any other instances of this profile type"));							
						}
						// An unknown detail name stops the loop with false and no exception;
						// attributes inserted earlier in the loop stay in the database.
						added = false;
						// Later attributes in the collection are not attempted.
						break;
					}
					}
		}
		
	 catch (SDPException sdp)
     {
        added = false;
        ExceptionHandlerManager.handleSDPException(sdp);
     }
        
	catch (Exception e)
	{
		// added is not reset here; the throw above has already set it to false.
		ExceptionHandlerManager.handleException(e);
	}
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Method addAttributesToProfile end return value "+added));
	}  

	// True only when the collection was non-empty and every value insert returned true.
	return(added);
}

/**
 * This private method inserts into the Profile an Attribute Object
 * 
 * @param profileID
 * Data Type of Long.
 *
 * @param profileTypeID
 * Identifier of the Profile Type
 *
 * @param attribute
 * Data Type of sdpAttribute.
 *
 * @param actingPartyID
 * Data Type of integer.
 *
 * @return boolean
 */
private boolean addAttributeValueToProfile(
					                       long profileID,
                                           int profileTypeID,
					                       Sdpattribute attribute,
					                       int actingPartyID)
{
    // Inserts one attribute value for the profile through PRM.addattributevaluetoprofile; the
    // profile type and detail name let the procedure find the attribute detail.
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("addAttributeValueToProfile::Input profileID=["+profileID+"] profileTypeID=["+profileTypeID+"] actingPartyID=["+actingPartyID+"]", actingPartyID));
	}
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("addAttributeValueToProfile::Input Attribute.Name=["+attribute.getDetailname()+"] Attribute.value=["+attribute.getValue()+"]", actingPartyID));
	}
    boolean added = false;
    String spName = "PRM.addattributevaluetoprofile";
     
        try
		{            
            // Seven parameters bound by name; the editable and override flags are both
            // FLAG_ENABLED, and only the detail name and value come from the attribute.
            DAMParam[] param = {new DAMParam(IN_PROFILEID, profileID,
            		                     Types.NUMERIC),
            		          new DAMParam(IN_PROFILETYPEID, profileTypeID,
                                  Types.NUMERIC),
                    		  new DAMParam(IN_ATTRIBUTEDETAILNAME, attribute.getDetailname(),
                    		             Types.VARCHAR),
                    		new DAMParam(IN_ATTRIBUTEVALUE, attribute.getValue(),
                    		             Types.VARCHAR),
                    		    new DAMParam(IN_EDITABLEFLAG, FLAG_ENABLED,
                    		              Types.VARCHAR),                    		           
                    		        new DAMParam(IN_OVERRIDEFLAG, FLAG_ENABLED,
                			                Types.VARCHAR),
                		        new DAMParam(IN_ACTINGPARTYID, actingPartyID,
                			       Types.NUMERIC)};
                
            // The insert result is read from the n_statusflag output.
            added = dam.executeStoredProcedureForBoolean("PRM.addattributevaluetoprofile",N_STATUSFLAG,param);
                          
        }
        
        catch (Exception e)
        {
            // Any failure returns false after the handler, so addAttributesToProfile treats it as
            // a failed insert.
            added = false;
            ExceptionHandlerManager.handleStoredProcedureException("PRM.addattributevaluetoprofile", e);
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method addAttributeValueToProfile end return value "+added));
    	}          
        // True only when the procedure reported success.
        return (added);
}

/**
 * Asks PRM.IsExistingAttributeDetail whether the detail name is defined for the profile type. Any
 * failure returns false, which validateAttributes treats as "skip this attribute" and
 * addAttributesToProfile treats as "stop adding".
 */
private boolean isExistingAttributeDetail(int profiletypeid, String attributeDetailName)
{
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("isExistingAttributeDetail::Input attributeDetailName value=["+attributeDetailName+"]"));
	}
	// Starts false so that a failed call reads as "does not exist".
	boolean exist = false;
	String spName = "PRM.IsExistingAttributeDetail";
        try
		{                                            
            // Detail name and profile type ID bound by name.
            DAMParam[] param = {new DAMParam(IN_ATTRIBUTEDETAILNAME, attributeDetailName,
            		                         Types.VARCHAR),
            		            new DAMParam(IN_PROFILETYPEID, profiletypeid,
        		                         Types.NUMERIC)};
            
            // The answer is read from the n_statusflag output.
            exist = dam.executeStoredProcedureForBoolean("PRM.IsExistingAttributeDetail",N_STATUSFLAG,param);
           }
        catch (Exception e)
        {
            // Reset explicitly in case the call failed after the assignment.
            exist = false;
            ExceptionHandlerManager.handleStoredProcedureException("PRM.IsExistingAttributeDetail", e);
        }
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method isExistingAttributeDetail end return value=["+exist+"]"));
    	}
	return(exist);

}
/**
 * This private method verifies a collection of attribute in input
 *
 * @param sdpprofile
 * Data Type of sdpProfile.
 *
 * @return boolean
 */

private boolean validateAttributes(Sdpprofile sdpprofile)
{
	// Checks each attribute's value against its detail definition through PRM.ValidateAttribute.
	// Attributes whose detail name does not exist for the profile type are not checked and do not
	// change the result.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside validateAttributes method "));
	}
    
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Input sdpProfile value "+sdpprofile));
	}

	// A null collection makes the size call below throw inside the try, which returns false.
	Arrayofsdpattribute attributeCollection = sdpprofile.getAttributecollection();

	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Input attributeCollection value "+attributeCollection));
	}

	
	// Starts true, so an empty collection, or one whose detail names all do not exist, passes.
	boolean validate = true;    
    String spName = "PRM.ValidateAttribute";
    try
		{
	    Sdpattribute attribute = null;
	    // Evaluated once; the collection is not changed during the loop.
	    int attColSize= attributeCollection.sizeOfSdpattributeArray();
	    for (int i =0; i < attColSize; i++)
     		{
	    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("Retrieve Attribute from attributeCollection"));
	    	}
	    	attribute = attributeCollection.getSdpattributeArray(i);
	    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("Call private method isExistingAttributeDetail "));
	    	}
	    	// One existence query per attribute, before its value is checked.
	    	boolean exist = isExistingAttributeDetail(sdpprofile.getProfiletype().getId(), attribute.getDetailname());
	    	// Skipped attributes keep the previous result. Example: A exists and is valid, B does
	    	// not exist, so the result stays true.
	    	if (exist)
	    	{
	    		if (LoggingManager.logDebug()) 
		    	{
	    			LOGGER.logMessage(new BLDSMessage("AttributeDetail exist"));
		    	}
	   		DAMParam[] param = {new DAMParam(IN_ATTRIBUTEVALUE, attribute.getValue(),
                		             Types.VARCHAR),
                		new DAMParam(IN_ATTRIBUTEDETAILNAME, attribute.getDetailname(),
                		             Types.VARCHAR)};
		    																	    
							 
		    // Only the value and detail name are sent, not the profile type.
		    validate = dam.executeStoredProcedureForBoolean("PRM.ValidateAttribute",N_STATUSFLAG,param);
		    if (!(validate))
		    {
		    	if (LoggingManager.logDebug()) 
		    	{
		    		LOGGER.logMessage(new BLDSMessage("Attribute is not valid attribute name="+attribute.getDetailname()+"  attribute value="+attribute.getValue()));		    		
		    	}
		    	// The first invalid value ends the loop. Example: A valid, B invalid, so C is
		    	// never checked and the result is false.
		    	validate = false;
		    	/*
		    	 * stop checking validity of attributes
				*/
		    	break;
			}
	    	}
				}
        } 
    	catch (SDPException sdp)
        {
        	// Both catches clear the result before the handler, so a handled failure reads as
        	// invalid.
        	validate = false;
        	ExceptionHandlerManager.handleSDPException(sdp);
        	
        }
        catch (Exception e) 
        {
        	// Reported under PRM.ValidateAttribute even when the failure came from reading the
        	// collection.
        	validate=false;
        	ExceptionHandlerManager.handleStoredProcedureException("PRM.ValidateAttribute", e);
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method validateAttributes end return value "+validate));
    	}
            	
        // Used by createProfile and updateProfile as the gate before any write.
        return(validate);
}

    /**
     *
     * This private method populates Profile collection from the Database
	 * using DataAccessManager
	 * 
	 * @param rs
	 * object of CSMResultSet
	 * 
	 * @return Arrayofsdpprofile
	 * object of Arrayofsdpprofile data type
     */
    private Arrayofsdpprofile buildProfileCollection(
            		CSMResultSet rs)
    {
        // Builds one full profile per row: buildProfile reads the row's columns and then queries
        // the attributes while this result set is still open.
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside buildProfileCollection method "));
    	}   
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet "+rs));
    	} 
    	
    	// Created before the try, so the method never returns null; after a handled failure it
    	// holds the profiles built so far.
    	Arrayofsdpprofile profiles = Arrayofsdpprofile.Factory.newInstance();
    	try
		{
	    Sdpprofile profile = null;
	    int index = 0 ;
	    // Each iteration appends exactly one element, so index always points at the element just
	    // appended.
	    while (rs.next())
	    	{
	    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("CSMResultSet not empty "+rs));
	    	} 
	    	/*
	    	 * Add a new profile to the profile collection
	    	 */
	    	profile = profiles.addNewSdpprofile();
	    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("Call private method buildProfile"));
	    	}
	    	// Reads columns from the current row and runs a nested attribute query for that
	    	// profile ID before the loop advances.
	    	buildProfile(rs, profile);
	    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("buildProfile method executed"));
	    	}
	    	// Writes the built profile back into the slot just appended.
	    	profiles.setSdpprofileArray(index, profile);
	    	if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("Profile set to profile Collection"));
	    	}
	    	
	    	index++;
	    	}
        }
        catch (SDPException sdp)
        {
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
        catch (Exception e)
        {        	
            ExceptionHandlerManager.handleException(e);
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method buildProfileCollection end return profileCollection value "+profiles));
    	}
     	// One profile per row, each with its attribute collection set.
     	return(profiles);
    }

/**
 * This private method populates a collection of shallow Profiles, without
 * attributes, from the CSMResultSet
 *
 * @param rs
 * object of CSMResultSet
 *
 * @return Arrayofsdpprofile
 */
private Arrayofsdpprofile buildProfileCollectionLite(
		                           CSMResultSet rs)
	{
	// Same loop as buildProfileCollection but calls buildProfileLite, so no nested attribute query
	// runs per row.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside buildProfileCollection method "));
	}   
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet "+rs));
	}   
	
	// Never null; an empty result set gives an empty collection.
	Arrayofsdpprofile profiles = Arrayofsdpprofile.Factory.newInstance();
	try
	{
    Sdpprofile profile = null;
    int index = 0 ;
    while (rs.next())
    {
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("CSMResultSet not empty "+rs));
    	} 
    	/*
    	 * Add a new profile to the profile collection
    	 */
    	profile = profiles.addNewSdpprofile();
    	
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Call private method buildProfile"));
    	}
    	
    	// Reads only the current row, no database call.
    	buildProfileLite(rs, profile);
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("buildProfile method executed"));
    	}
    	profiles.setSdpprofileArray(index, profile);
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Profile set to profile Collection"));
    	}
    	
    	index++;
	}
	}
	catch (SDPException sdp)
	{
		ExceptionHandlerManager.handleSDPException(sdp);
	}
    catch (Exception e)
    {        	
        ExceptionHandlerManager.handleException(e);
    }
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Method buildProfileCollection end return profileCollection value "+profiles));
	}
 	return(profiles);
	}
    
    
    /**
     *
     * This private method populates Profile Object using DataAccessManager
     * 
	 * @param rs
	 * rs - CSMResultSet
	 * 
	 * @param profile
	 * Sdpprofile object to populate
     */
    private void buildProfile(CSMResultSet rs, Sdpprofile profile)
    {
        // Maps the row by column position: 1 profile ID, 2 profile type ID, 3 name, 4 description,
        // 5 base profile ID, 11 profile type name. Every procedure whose rows reach here must
        // return its columns in that order.
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside buildProfile method "));
    	}   
        
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet "+rs));
    	} 
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input SdpProfile "+profile));
    	} 
        
    	try
		{
        // A new profile type object is built from the row rather than loaded from its own table.
        Sdpprofiletype profileType = Sdpprofiletype.Factory.newInstance();
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Create SdpProfiletype Object "));
    	}
        // Column positions here must stay in step with buildProfileLite, which repeats the same
        // mapping.
        profileType.setId(rs.getInt(2));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set profileTypeID to value "+profileType.getId()));
    	}
        // The type name comes from column 11; columns 6 to 10 are not read.
        profileType.setName(rs.getString(11));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set profileTypeName to value "+profileType.getName()));
    	}
        
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set SdpProfile Object properties "));
    	}
        // The profile ID is set before the attribute load below, which reads it back.
        profile.setId(rs.getLong(1));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("set ProfileID to value "+profile.getId()));
    	}
        profile.setName(rs.getString(3));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("set ProfileName to value "+profile.getName()));
    	}
        // Read with getLong; how a NULL base profile is returned depends on CSMResultSet.
        profile.setBaseprofileid(rs.getLong(5));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("set baseProfileID to value "+profile.getBaseprofileid()));
    	}
        // Description comes from column 4, after the base profile ID in the code but before it in
        // the row.
        profile.setDescription(rs.getString(4));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("set profileDescription to value "+profile.getDescription()));
    	}
        profile.setProfiletype(profileType);
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("set profileType Object to value "+profile.getProfiletype()));
    	}
        
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Attributes are loaded without mask"));
    	}
        // A second procedure call per profile; masks are not loaded for profile attributes here.
        Arrayofsdpattribute attributes = loadAttributesByProfileID(profile.getId(), false);
        profile.setAttributecollection(attributes);
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set AttributeCollection to profile"));
    	}
        
    	}
    	catch (SDPException sdp)
        {
        	// A failure part way leaves the profile with the fields set before it and no attribute
        	// collection.
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
        catch (Exception e)
        {            
            ExceptionHandlerManager.handleException(e);
        }

        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method buildProfile end"));
    	}
    }

/**
 * This private method populates a Profile Object without its attributes
 *
 * @param rs
 * rs - CSMResultSet
 *
 * @param profile
 * Sdpprofile object to populate
 */
private static void buildProfileLite(CSMResultSet rs, Sdpprofile profile)
	{
    // Static, and it touches only the row and the given profile, so it makes no database call. Its
    // column mapping is the same as buildProfile's.
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside buildProfile method "));
	}   
    
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet "+rs));
	} 
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Input SdpProfile "+profile));
	} 
    
	try
	{
    // Same position mapping as buildProfile: 1 ID, 2 type ID, 3 name, 4 description, 5 base
    // profile ID, 11 type name.
    Sdpprofiletype profileType = Sdpprofiletype.Factory.newInstance();
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Create SdpProfiletype Object "));
	}
    // A change to the row layout must be made here and in buildProfile together.
    profileType.setId(rs.getInt(2));
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Set profileTypeID to value "+profileType.getId()));
	}
    profileType.setName(rs.getString(11));
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Set profileTypeName to value "+profileType.getName()));
	}
    
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Set SdpProfile Object properties "));
	}
    profile.setId(rs.getLong(1));
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("set ProfileID to value "+profile.getId()));
	}
    profile.setName(rs.getString(3));
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("set ProfileName to value "+profile.getName()));
	}
    profile.setBaseprofileid(rs.getLong(5));
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("set baseProfileID to value "+profile.getBaseprofileid()));
	}
    profile.setDescription(rs.getString(4));
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("set profileDescription to value "+profile.getDescription()));
	}
    profile.setProfiletype(profileType);
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("set profileType Object to value "+profile.getProfiletype()));
	}
    
	}
	catch (SDPException sdp)
    {
    	ExceptionHandlerManager.handleSDPException(sdp);
    }
    catch (Exception e)
    {        
        ExceptionHandlerManager.handleException(e);
    }

    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Method buildProfile end"));
	}
	}

    /**
     *
     * This private method populate array of Attribute for one Profile
     * 
	 * @param rs
	 * Object of type CSMResultSet
	 * @param loadAttributeMask
	 * specify if Attribute Mask has to be included
	 * @return Arrayofsdpattribute
     */
    private Arrayofsdpattribute buildAttributeCollection(CSMResultSet rs, boolean loadAttributeMask)
    {
        // Builds one attribute per row in result-set order; the mask flag is passed through to
        // buildAttribute.
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside buildProfile method "));
    	}   
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet "+rs));
    	}
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input loadAttributeMask value "+loadAttributeMask));
    	}
    	
    	// Created before the try, so the method never returns null; after a handled failure it
    	// holds the attributes built so far.
    	Arrayofsdpattribute attributes = Arrayofsdpattribute.Factory.newInstance();
    	try
		{
        Sdpattribute attribute = null;
        int index = 0;
        // Each attribute triggers at least one nested call, the display format lookup, while this
        // result set stays open.
        while (rs.next())
        	{
        	// Appends an empty element, filled by buildAttribute and written back at index below.
        	attribute = attributes.addNewSdpattribute();
        	// Reads the current row and may issue further procedure calls for display format and
        	// mask.
        	buildAttribute(rs, attribute, loadAttributeMask);
        	attributes.setSdpattributeArray(index, attribute);    	
            index++;
        	}
    	}
    	catch (SDPException sdp)
        {
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
        catch (Exception e)
        {        	
            ExceptionHandlerManager.handleException(e);
        }

        // Returned to loadAttributesByProfileID, which closes the result set afterwards.
        return(attributes);
    }
    
    /**
     *
     * This private poplulates Sdpattribute object
     * 
	 * @param rs
	 * Object of type CSMResultSet
	 * @param attribute
	 * Object of type Sdpattribute
	 * @param loadAttributeMask
	 * Specify if the Attribute Mask has to be included in the attribute
     */
    private void buildAttribute(CSMResultSet rs, Sdpattribute attribute, boolean loadAttributeMask)
    {
        // Column 1 is read by position as the attribute ID, every other field by column name; the
        // flags go through UTL.stringToBoolean and the display format name and mask are looked up
        // separately.
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside buildAttribute method "));
    	}
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet value "+rs));
    	}
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input SdpAttribute value "+rs));
    	}
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Input loadAttributeMask value "+loadAttributeMask));
    	}
        
        try
		{
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute Properties from DB"));
    	}
        // updateProfile copies this ID into a matching passed-in attribute, and
        // updateProfileAttributes sends it as in_attributeid.
        attribute.setId(rs.getInt(1));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute ID to value "+attribute.getId()));
    	}
        // The value is what updateProfile compares, null-safely, to decide whether an attribute
        // changed.
        attribute.setValue(rs.getString("ATTRIBUTE_VALUE"));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute Value to value "+attribute.getValue()));
    	}
        attribute.setDetailid(rs.getInt("ATTRIBUTE_DETAIL_ID"));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute DetailID to value "+attribute.getDetailid()));
    	}
        attribute.setDetailname(rs.getString("ATTRIBUTE_DETAIL_NAME"));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute DetailName to value "+attribute.getDetailname()));
    	}
        attribute.setDetaildesc(rs.getString("ATTRIBUTE_DETAIL_DESCRIPTION"));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute DetailDescription to value "+attribute.getDetaildesc()));
    	}
        attribute.setDefaultvalue(rs.getString("DEFAULT_ATTRIBUTE_VALUE"));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute DefaultValue to value "+attribute.getDefaultvalue()));
    	}
        attribute.setDisplayformatid(rs.getInt("DISPLAY_FORMAT_ID"));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute DisplayFormatID to value "+attribute.getDisplayformatid()));
    	}
        // Editable, override and uniqueness flags are stored as strings and turned into booleans
        // here; updateProfileAttributes turns them back with UTL.booleanToString.
        attribute.setIseditable(UTL.stringToBoolean(rs.getString("EDITABLE_FLAG")));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute EditableFlag to value "+attribute.getIseditable()));
    	}
        attribute.setIsoverride(UTL.stringToBoolean(rs.getString("OVERRIDE_FLAG")));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute OverrideFlag to value "+attribute.getIsoverride()));
    	}
        attribute.setIsuniquenessrequired(UTL.stringToBoolean(rs.getString("IS_UNIQUENESS_REQUIRED")));
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute Isuniquenessrequired to value "+attribute.getIsuniquenessrequired()));
    	}
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Call private method loadDisplayFormatByDisplayFormatID "));
    	}
        /*
         * Populate Object Description
         */    
        String display_format_name = loadDisplayFormatByDisplayFormatID(attribute.getDisplayformatid());
        // Every attribute costs one display format query, even when its format ID is 0.
        attribute.setDisplayformatname(display_format_name);
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Set Attribute DisplayFormatName to value "+attribute.getDisplayformatname()));
    	}
        
        /*
         * Populate mask
         */
        if (loadAttributeMask)
        {
        	if (LoggingManager.logDebug()) 
        	{
        		LOGGER.logMessage(new BLDSMessage("Load DisplayFormatName"));
        	}
        	if (LoggingManager.logDebug()) 
        	{
        		LOGGER.logMessage(new BLDSMessage("Call private method loadAttributeMaskByAttributeMaskID"));
        	}
        	// The mask ID comes from the attribute row; 0 gives a null mask without a query, and
        	// any other value loads the mask with its list and validations.
        	Sdpattributemask mask = loadAttributeMaskByAttributeMaskID(rs.getInt(ATTRIBUTE_MASK_ID));
        	attribute.setSdpattributemask(mask);
        	if (LoggingManager.logDebug()) 
        	{
        		LOGGER.logMessage(new BLDSMessage("Set AttributeMask to Attribute Object"));
        	}
        }        
        }
        catch (SDPException sdp)
        {
        	// A failure leaves the attribute with the fields set before it; the caller still adds
        	// it to the collection.
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
        catch (Exception e)
        {        	
            ExceptionHandlerManager.handleException(e);
        }

        
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method BuildAttribute end"));
    	}    }
    
    /**
     * This private method load the display format name of the given ID
     * 
     * @param displayFormatID
	 * displayFormatID - unique identifier of the display format
	 * 
	 * @return String displayFormatName
     */
    private String loadDisplayFormatByDisplayFormatID(int displayFormatID)
    {
    	
    	// Reads the format name from the v_displayformatname output of PRM.LoadDisplayFormat.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside method loadDisplayFormatByDisplayFormatID"));
    		LOGGER.logMessage(new BLDSMessage("Input displayFormatID value "+displayFormatID));
    	}
    	/*
    	 * Declare output variable for name of display format
    	 */
    	String name = null;
        String spName = PRM_LOAD_DISPLAY_FORMAT;
               
        try
		{
                   
        
        // One parameter bound by name; no special case for ID 0.
        DAMParam[] param = {new DAMParam(IN_DISPLAYFORMATID, displayFormatID, 
        		Types.NUMERIC)}; 
        
       	// Returns the string output as given, so a null name is possible.
       	name = dam.executeStoredProcedureForString(PRM_LOAD_DISPLAY_FORMAT,
        		V_DISPLAYFORMATNAME, param);   
                
        }
        
        catch (Exception e)
        {
            // On failure the name stays null and is set on the attribute as null.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_DISPLAY_FORMAT, e);
        }
        if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadDisplayFormatByDisplayFormatID end return value "+name));
    	}                
        // Null when the call failed or the procedure returned no name.
        return(name);
    }

/**
 * This method populated sdpattribytemask object with attributeMaskvalidations
 *
 * @param rs
 * rs - CSMResultSet.
 *
 * @param attributeMask
 * attributeMask - Sdpattributemask object to populate.
 */
private void buildAttributeMask(CSMResultSet rs, Sdpattributemask attributeMask)
{
	// Reads the mask's ID, name and description from the current row, then loads the value list
	// when the row has one and the validations for the mask ID.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method buildAttributeMask"));
		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet value"+rs));
		LOGGER.logMessage(new BLDSMessage("Input Sdpattributemask value"+attributeMask));
	}
	
	try
		{        	
	        // The ID is set first because the validation lookup below reads it back from the mask.
	        attributeMask.setId(rs.getInt(ATTRIBUTE_MASK_ID));
	        attributeMask.setMaskname(rs.getString(ATTRIBUTE_MASK_NAME));
	        attributeMask.setMaskdesc(rs.getString(ATTRIBUTE_MASK_DESCRIPTION));
	       
	        // The list ID decides whether a value list query runs.
	        int listID = rs.getInt(LIST_ID);
	        // Only positive list IDs load a list; 0 or a negative ID leaves the list name and
	        // values unset.
	        if (0 < listID)
	        {
	        	// The table holds the list name under NAME and the values under VALUES.
	        	Hashtable<String, Object> listNameValues = loadAttributeMaskValueList(listID);
	        	// If the list had no rows, NAME is absent and the name is set to null; if the list
	        	// query failed, both keys are absent and both fields are set to null.
	        	attributeMask.setListname((String)listNameValues.get(NAME));
	        	attributeMask.setListvaluescollection((Arrayofstring)listNameValues.get(VALUES));
	        }
	        
	        // One validation query for the mask, plus a criteria lookup and a type lookup for each
	        // validation returned.
	        Arrayofsdpattributemaskvalidation attributeMaskValidationCollection = loadAttributeMaskValidationsByAttributeMaskID(attributeMask.getId());
	        attributeMask.setAttributemaskvalidationcollection(attributeMaskValidationCollection);
		}
		catch (SDPException sdp)
        {
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
       
        catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug()) 
		{
			LOGGER.logMessage(new BLDSMessage("buildAttributeMask method end"));
		}
}
    
    /**
 * 
 * This private method loads the collection of attribute mask validations for
 * the given attribute mask ID.
     */
    private Arrayofsdpattributemaskvalidation loadAttributeMaskValidationsByAttributeMaskID(int attributeMaskID)
    {
    	// Loads the validation rows of one mask and builds a validation object from each,
    	// including its criteria and type names.
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Inside method loadAttributeMaskValidationsByAttributeMaskID"));
    		LOGGER.logMessage(new BLDSMessage("Input attributeMaskID value "+attributeMaskID));
    	}
    	/*
    	 * declare attribute mask validations collection to return
    	 */
    	Arrayofsdpattributemaskvalidation attributeMaskValidations = null;
        String spName = PRM_LOAD_ATTR_MASK_VALIDN_BY_ATTR_MASK_ID;

        CSMResultSet rs = null;        
 
        // The result set is closed in the finally block after
        // buildAttributeMaskValidationCollection has read it.
        try
		{           
        	/*
        	 * Declare and initialize the DAM parameters.
             */
            DAMParam[] param = {new DAMParam(IN_ATTRIBUTEMASKID, attributeMaskID, Types.NUMERIC)};

/*
 * call the stored procedure
 */
            rs = dam.executeStoredProcedureForQuery(PRM_LOAD_ATTR_MASK_VALIDN_BY_ATTR_MASK_ID,cur_resultset,param);
            /*
             * build the collection
             */
            attributeMaskValidations = buildAttributeMaskValidationCollection(rs);
            if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("AttributeMaskValidation Collection created"));
	    	}
		}
        catch (SDPException sdp)
        {
        	/*
        	 * for SDP specific exception.
        	 */
        	ExceptionHandlerManager.handleSDPException(sdp);
		}
        catch (Exception e)
        {
        	ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_ATTR_MASK_VALIDN_BY_ATTR_MASK_ID, e);
		}
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {                
            }
        }
    	if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Method loadAttributeMaskValidationsByAttributeMaskID end return value "+attributeMaskValidations));
		}
        // Null when the query failed and the handler returned; otherwise non-null, possibly empty.
        return (attributeMaskValidations);
    }
    
    /**
 * 
 * This private method populates Arrayofsdpattributemaskvalidation from
 * CSMResultSet.
 *
 * @param rs
 * rs - CSMResultSet.
 *
 * @return Arrayofsdpattributemaskvalidation
 * Collection of Sdpattributemaskvalidation populated from the result set.
 */
private Arrayofsdpattributemaskvalidation buildAttributeMaskValidationCollection(CSMResultSet rs)
{
	// Builds one validation per row, in result-set order.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method buildAttributeMaskValidationCollection"));
		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet value "+rs));
	}
	
	Arrayofsdpattributemaskvalidation attributeMaskValidationCollection = null;
	
	try
		{
			// Created inside the try, so it is null only if creation itself fails.
			attributeMaskValidationCollection = Arrayofsdpattributemaskvalidation.Factory.newInstance();
	    	Sdpattributemaskvalidation attributeMaskValidation = null;
	        int index = 0;
	        // Each row also causes two lookup queries through buildAttributeMaskValidation.
	        while (rs.next())
	        	{
	        	// Appends an empty element; index always points at it, because each iteration
	        	// appends exactly one.
	        	attributeMaskValidation = attributeMaskValidationCollection.addNewSdpattributemaskvalidation();
	        	// Fills the element from the current row and the two lookups.
	        	buildAttributeMaskValidation(rs, attributeMaskValidation);
	        	attributeMaskValidationCollection.setSdpattributemaskvalidationArray(index, attributeMaskValidation);    	
	            index++;
	        	}
		}
		catch (SDPException sdp)
        {
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
  
        catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug()) 
		{
			LOGGER.logMessage(new BLDSMessage("Method buildAttributeMaskValidationCollection end return value "+attributeMaskValidationCollection));
		}
		// Non-null unless the creation failed; partial after a handled failure.
		return attributeMaskValidationCollection;
}

/**
 *
 * This method is responsible for loading Sdpattributemaskvalidation object
 * sttributes
 *
 * @param rs
 * rs - CSMResultSet.
 *
 * @param attributeMaskValidation
 * - attributeMaskValidation to populate.
 */
private void buildAttributeMaskValidation(CSMResultSet rs, Sdpattributemaskvalidation attributeMaskValidation)
{
	// Reads the validation's IDs and values from the row, then fills the criteria and type name
	// and description from two lookup queries.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method buildAttributeMaskValidation"));
		LOGGER.logMessage(new BLDSMessage("Input CSMResultSet value "+rs));
		LOGGER.logMessage(new BLDSMessage("Input attributeMaskValidation value"+attributeMaskValidation));
	}
	try
		{        	
	        // The validation's ID is taken from the ATTRIBUTE_MASK_ID column, so every validation
	        // of one mask carries that mask's ID.
	        attributeMaskValidation.setId(rs.getInt(ATTRIBUTE_MASK_ID));
	        attributeMaskValidation.setValidationcriteriaid(rs.getInt(VALIDATION_CRITERIA_ID));	       
	       	attributeMaskValidation.setValidationtypeid(rs.getInt(VALIDATION_TYPE_ID));
	       	attributeMaskValidation.setValidationvalue1(rs.getString(VALIDATION_VALUE1));
	       	attributeMaskValidation.setValidationvalue2(rs.getString(VALIDATION_VALUE2));
	       	// Each lookup returns a two-element array, name then description, or an empty array
	       	// when nothing was found.
	       	Arrayofstring validationCriteria = loadAttributeMaskValidationCriteria(attributeMaskValidation.getValidationcriteriaid());
	       	Arrayofstring validationType = loadAttributeMaskValidationType(attributeMaskValidation.getValidationtypeid());
	       	// When a lookup found no row its array is empty, and reading index 0 fails, which
	       	// sends the failure to the generic handler and leaves the remaining names unset.
	       	attributeMaskValidation.setValidationcriterianame(validationCriteria.getStringArray(0));
	       	if (LoggingManager.logDebug()) 
			{
	       		LOGGER.logMessage(new BLDSMessage("set ValidationCriteriaName to value "+attributeMaskValidation.getValidationcriterianame()));
			}
	       	// Index 1 holds the description, matching the insert order in
	       	// loadAttributeMaskValidationCriteria.
	       	attributeMaskValidation.setValidationcriteriadesc(validationCriteria.getStringArray(1));
	       	if (LoggingManager.logDebug()) 
			{
	       		LOGGER.logMessage(new BLDSMessage("set ValidationCriteriaDesc to value "+attributeMaskValidation.getValidationcriteriadesc()));
			}
	       	// Index 0 of the type lookup holds column 1 of its row and index 1 holds column 2.
	       	attributeMaskValidation.setValidationtypename(validationType.getStringArray(0));
	       	if (LoggingManager.logDebug()) 
			{
	       		LOGGER.logMessage(new BLDSMessage("set ValidationTypeName to value "+attributeMaskValidation.getValidationtypename()));
			}
	       	attributeMaskValidation.setValidationtypedesc(validationType.getStringArray(1));
	       	if (LoggingManager.logDebug()) 
			{
	       		LOGGER.logMessage(new BLDSMessage("set ValidationTypeDesc to value "+attributeMaskValidation.getValidationtypedesc()));
			}
		}
		catch (SDPException sdp)
        {
        	// A failure keeps the fields set before it; the collection still includes the
        	// validation.
        	ExceptionHandlerManager.handleSDPException(sdp);
        }
       
        catch (Exception e)
		{
			// Covers failed reads of the row and of the lookup arrays.
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug()) 
		{
			LOGGER.logMessage(new BLDSMessage("method buildAttributeMaskValidation end"));
		}
}

/**
 * This private loads the values for the given validation criteria id
 *
 * @param validationCriteriaID
 * validationCriteriaID - criteria ID
 *
 * @return Arrayofstring
 */
private Arrayofstring loadAttributeMaskValidationCriteria(int validationCriteriaID)
{
	// Looks up the name and description of a validation criteria ID and returns them as a
	// two-element array, name first.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method loadAttributeMaskValidationCriteria"));
		LOGGER.logMessage(new BLDSMessage("Input validationCriteriaID value"+validationCriteriaID));
	}
	/*
	 * declare object for output
	 */
	Arrayofstring result = Arrayofstring.Factory.newInstance() ;
	
	String spName = PRM_LOAD_ATTR_MASK_VALIDN_CRITERIA;
	CSMResultSet rs = null;
	
	try
		{        	
        // One parameter, bound by name.
        DAMParam[] param = {new DAMParam(IN_VALIDATIONCRITERIAID, validationCriteriaID, Types.NUMERIC)};
        rs = dam.executeStoredProcedureForQuery(PRM_LOAD_ATTR_MASK_VALIDN_CRITERIA,cur_resultset,param);

        // Only the first row is used; no row leaves the array empty.
        if (rs.next())
        {
        	if (LoggingManager.logDebug()) 
        	{
        		LOGGER.logMessage(new BLDSMessage("CSMResultSet not empty populate array"));
        	}
        	// Positions 0 and 1 are the contract buildAttributeMaskValidation reads.
        	result.insertString(0, rs.getString(VALIDATION_CRITERIA_NAME));
        	result.insertString(1, rs.getString(VALIDATION_CRITERIA_DESC));
        }
		}
		catch (Exception e)
        {
            ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_ATTR_MASK_VALIDN_CRITERIA, e);
        }
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {  
        		// Unlike most methods here, a failure to close is passed to the handler instead of
        		// being swallowed.
        		rs = null;
        		ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_ATTR_MASK_VALIDN_CRITERIA, e);
            }
        }
        if (LoggingManager.logDebug()) 
		{
        	LOGGER.logMessage(new BLDSMessage("method loadAttributeMaskValidationCriteria end return value "+result));
		}
        // Never null; empty when there was no row or the query failed.
        return(result);
}

/**
 * This private method loads the value of the validation type ID in input
 *
 * @param validationTypeID
 * validationTypeID - validation type id
 *
 * @return Arrayofstring
 */
private Arrayofstring loadAttributeMaskValidationType(int validationTypeID)
{
	// Looks up the name and description of a validation type ID, returned as a two-element array.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method loadAttributeMaskValidationType"));
		LOGGER.logMessage(new BLDSMessage("Input validationTypeID value "+validationTypeID));
	}
	Arrayofstring result = Arrayofstring.Factory.newInstance();
	String spName = PRM_LOAD_ATTR_MASK_VALIDATION_TYPE;
	CSMResultSet rs = null;
	try
		{      	
		// One parameter, bound by name.
		DAMParam[] param = {new DAMParam(IN_VALIDATIONTYPEID, validationTypeID, Types.NUMERIC)};
		rs = dam.executeStoredProcedureForQuery(PRM_LOAD_ATTR_MASK_VALIDATION_TYPE,cur_resultset,param);             
		// Only the first row is read.
		if (rs.next())
        	{
        	if (LoggingManager.logDebug()) 
        	{
            	LOGGER.logMessage(new BLDSMessage("CSMResultSet not empty populate array"));
            }
        	// Read by position, columns 1 and 2, while the criteria lookup reads named columns.
        	result.insertString(0, rs.getString(1));
        	result.insertString(1, rs.getString(2));
        	}
		}
		catch (Exception e)
        {
            ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_ATTR_MASK_VALIDATION_TYPE, e);
        }
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {   
        		// A close failure is reported under the type procedure's name.
        		rs = null;
        		ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_ATTR_MASK_VALIDATION_TYPE, e);
            }
        }
        if (LoggingManager.logDebug()) 
        {
        	LOGGER.logMessage(new BLDSMessage("method loadAttributeMaskValidationType end return value "+result));
		}
        // Never null; empty when there was no row or the query failed.
        return(result);
}

/**
 * This private load the list name and list value from DB by using given 
 * listID
 *
 * @param listID
 * listID - list id
 *
 * @return Hashtable<String, Object>
 */
private Hashtable<String, Object> loadAttributeMaskValueList(int listID)
{
	// Reads all rows of one list: the list name from the first row and one value per row.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method loadAttributeMaskValueList"));
		LOGGER.logMessage(new BLDSMessage("Input listID value"+listID));
	}
	// A Hashtable does not accept null values, so a null name or value put here would throw,
	// ending in the catch below.
	Hashtable<String, Object> result = new Hashtable<String, Object>();
	String spName = PRM_LOAD_ATTRIBUTE_MASK_VALUE_LIST;
	CSMResultSet rs = null;
	
	try
		{        	
        DAMParam[] param = {new DAMParam(IN_LISTID, listID, Types.NUMERIC)};
        rs = dam.executeStoredProcedureForQuery(PRM_LOAD_ATTRIBUTE_MASK_VALUE_LIST,cur_resultset,param);       
        Arrayofstring values = Arrayofstring.Factory.newInstance();
        // Ensures the name is taken from the first row only, as every row is expected to carry the
        // same list name.
        boolean setName = false;
		int index = 0;
		// Example: rows with name "Colors" in column 2 and values "Red" and "Blue" in column 4
		// give NAME "Colors" and VALUES ["Red", "Blue"].
		while (rs.next())
    	{
        	if (!(setName))
			{
				// Column 2 holds the list name.
				result.put(NAME, rs.getString(2));
				if (LoggingManager.logDebug()) 
				{
					LOGGER.logMessage(new BLDSMessage("Set the name of the list in the hashTable"));
				}
				setName = true;
			}
    		// Column 4 holds the value; index keeps the values in row order.
    		values.insertString(index, rs.getString(4));
    		if (LoggingManager.logDebug()) 
			{
    			LOGGER.logMessage(new BLDSMessage("Set array of value in the hashTable"));
			}
    		index++;
    	}
		// VALUES is set even with no rows, giving an empty array while NAME stays absent.
		result.put(VALUES, values);
		}
		catch (Exception e)
        {
            // After a handled failure the table may lack one or both keys.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_ATTRIBUTE_MASK_VALUE_LIST, e);
        }
        finally
        {
        	try
        	{
        		if (rs!=null)
        			rs.close();
        	}
        	catch (Exception e)
            {  
            }
        }
        if (LoggingManager.logDebug()) 
		{
        	LOGGER.logMessage(new BLDSMessage("Method loadAttributeMaskValueList end return value "+result));
		}
        // Never null, possibly empty.
        return(result);
}

/**
 * This method validates in the DB the link between profileCollection and Entity type
 *
 * @param profileCollection
 * profileCollection - Collection to manage
 *
 * @param entityTypeID
 * entityTypeID - Identifier of the entity type
 *
 * @param subType
 * subType - Identifier of the subtype
 *
 * @return boolean
 */
private boolean validateProfileToEntityRelationship(Arrayofsdpprofile profileCollection, int entityTypeID, String subType)
{
	// Asks PRM.validateproftoentrelationship, once per profile, whether the profile's type may be
	// linked to the entity type under the subtype, stopping at the first refusal.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method validateProfileToEntityRelationship"));
		LOGGER.logMessage(new BLDSMessage("Input profileCollection value"+profileCollection));
		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value"+entityTypeID));
		LOGGER.logMessage(new BLDSMessage("Input subType value"+subType));
	}
	Sdpprofile profile = null;
	// Starts true, so an empty collection passes.
	boolean validate = true;
	String spName = PRM_VALIDATEPROFTOENTRELATIONSHIP;
	try
		{
		// Profiles are checked in collection order.
		int profColSize = profileCollection.sizeOfSdpprofileArray();
		for (int i = 0; i < profColSize; i++)
		{
			profile = profileCollection.getSdpprofileArray(i);
			if (LoggingManager.logDebug()) 
			{
				LOGGER.logMessage(new BLDSMessage("Retrive a profile from array"));
			}
			// Profile type, entity type and subtype bound by name; the profile's own ID is not
			// sent.
			DAMParam[] param = {new DAMParam(IN_PROFILETYPEID, profile.getProfiletype().getId(), Types.NUMERIC),
								new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC),
								new DAMParam(IN_SUBTYPE, subType, Types.VARCHAR)};     
			// The answer is read from the n_statusflag output.
			validate = dam.executeStoredProcedureForBoolean(PRM_VALIDATEPROFTOENTRELATIONSHIP,N_STATUSFLAG,param);
			if (!(validate))
			{
				if (LoggingManager.logDebug()) 
				{
					LOGGER.logMessage(new BLDSMessage("Profile not valid"));
				}
				validate = false;
				// The first refused profile ends the loop, so later profiles are not checked.
				break;
			}
		}
		}
		catch (Exception e)
        {
            // Reported under the relationship procedure's name.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_VALIDATEPROFTOENTRELATIONSHIP, e);
        }
        if (LoggingManager.logDebug()) 
		{
        	LOGGER.logMessage(new BLDSMessage("method validateProfileToEntityRelationship end return value "+validate));
		}
        // manageProfiles proceeds to write only when this returns true.
        return(validate);
}

/**
 * This method load in DB the profileToEntity rule type
 *
 * @param profileTypeID
 * profileTypeID - Identifier of the Profile Type
 *
 * @param entityTypeID
 * entityTypeID - Identifier of the Entity type
 *
 * @param subType
 * subType - Identifier of the subtype
 *
 * @return int
 */
private int loadProfileToEntityRuleType(int profileTypeID, int entityTypeID, String subType)
{
	// Reads the profile-to-entity rule for the profile type, entity type and subtype from the
	// n_ruleid output.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method loadProfileToEntityRuleType"));
		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value "+profileTypeID));
		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "+entityTypeID));
		LOGGER.logMessage(new BLDSMessage("Input subType value "+subType));
	}
	/*
	 * Declare  output parameter
	 */
	int ruleTypeID = -1;
	String spName = PRM_LOAD_PROFILE_TO_ENTITY_RULE_TYPE;
	// ruleTypeID starts at -1 and keeps it on failure; that value matches no case in
	// manageProfiles, which then treats the profile as failed.
	try
		{
		DAMParam[] param = {new DAMParam(IN_PROFILETYPEID, profileTypeID, Types.NUMERIC),
							new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC),
							new DAMParam(IN_SUBTYPE, subType,Types.VARCHAR)};
		/*
		 * Call the Stored Procedure with Parameters
		 */
		ruleTypeID = dam.executeStoredProcedureForScalar(PRM_LOAD_PROFILE_TO_ENTITY_RULE_TYPE,N_RULEID,param);
		}
		catch (Exception e)
        {
            // Reported under the rule-type procedure's name.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_LOAD_PROFILE_TO_ENTITY_RULE_TYPE, e);
        }
        if (LoggingManager.logDebug()) 
		{
        	LOGGER.logMessage(new BLDSMessage("method loadProfileToEntityRuleType end return value "+ruleTypeID));
		}
        // Compared against RuleID constants by the caller.
        return(ruleTypeID);
}

/**
 * This method adds a profile to an entity in the DB
 *
 * @param profileID
 * profileID - Identifier of the Profile
 *
 * @param entityID
 * entityID - Identifier of the Entity
 *
 * @param entityTypeID
 * entityTypeID - Identifier of the Entity type
 *
 * @param actingPartyID
 * actingPartyID - Identifier of the party that perform the action
 *
 * @return boolean
 */
public boolean addProfileToEntity(long profileID, int entityID, int entityTypeID, int actingPartyID)
{
	// Public and also used by manageProfiles for each managed profile; inserts the link row
	// through PRM.AddProfileToEntity.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method addProfileToEntity"));
		LOGGER.logMessage(new BLDSMessage("Input EntityID value "+entityID));
		LOGGER.logMessage(new BLDSMessage("Input profileID value "+profileID));
		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "+entityTypeID));
		LOGGER.logMessage(new BLDSMessage("Input actingPartyID value "+actingPartyID, actingPartyID));
	}
	// Starts false so that a failed call reads as not added.
	boolean added = false;
	String spName = PRM_ADD_PROFILE_TO_ENTITY;
	try
     {
        // Four parameters bound by name, the acting party among them.
        DAMParam[] param = {new DAMParam(IN_PROFILEID, profileID, Types.NUMERIC),
			new DAMParam(IN_ENTITYID, entityID, Types.NUMERIC),
			new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC),               			
			new DAMParam(IN_ACTINGPARTYID, actingPartyID, Types.NUMERIC)};     
     		// The result is read from the n_statusflag output.
     		added = dam.executeStoredProcedureForBoolean(PRM_ADD_PROFILE_TO_ENTITY,N_STATUSFLAG,param);
     }
        
     catch (Exception e)
     {
         // Reported under the link procedure's name.
         added = false;
         ExceptionHandlerManager.handleStoredProcedureException(PRM_ADD_PROFILE_TO_ENTITY, e);
     }
     if (LoggingManager.logDebug()) 
	{
     	LOGGER.logMessage(new BLDSMessage("method addProfileToEntity end return value "+added));
	}		         
     // manageProfiles throws when this is false.
     return(added);
}

/**
 * This private method copy the given profile
 *
 * @param profile
 * profile to copy
 *
 * @param actingPartyID
 * actingPartyID - Identifier of the party that perform the action
 *
 * @param subType
 * subType - Identifier of the subtype
 *
 * @return long
 */
private long copyProfile(Sdpprofile profile, int actingPartyID, String subType)
{
	// Copies a profile by creating a new one from the same data whose base profile is the source
	// profile.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method copyProfile"));
		LOGGER.logMessage(new BLDSMessage("Input Sdpprofile value "+profile));
		LOGGER.logMessage(new BLDSMessage("Input actingPartyID value "+actingPartyID, actingPartyID));
		LOGGER.logMessage(new BLDSMessage("Input subType value "+subType));
	}
	// Starts at 0; createProfile assigns its own result, including -1 on failure.
	long id = 0;
	try
    {
		if (LoggingManager.logDebug()) 
		{
			LOGGER.logMessage(new BLDSMessage("Set baseProfileID of the Object profile in input to value "+profile.getId()));
		}
    	// Changes the caller's object: its base profile ID becomes its own ID, so the new row
    	// points back to the source profile. createProfile does not send the profile ID itself.
    	profile.setBaseprofileid(profile.getId());
    	if (LoggingManager.logDebug()) 
		{
			LOGGER.logMessage(new BLDSMessage("Call private method createProfile"));
		}
    	// Validation and attribute insert use the source profile's attribute collection.
    	id = createProfile(profile, actingPartyID, subType);
    	if (LoggingManager.logDebug()) 
		{
    		LOGGER.logMessage(new BLDSMessage("Private method createProfile executed profileID created with value "+id));
		}
    }
	catch (SDPException sdp)
    {
		// createProfile handles its own exceptions, so this catch only sees what reaches it from
		// the lines above.
		ExceptionHandlerManager.handleSDPException(sdp);
    }
    if (LoggingManager.logDebug()) 
	{
    	LOGGER.logMessage(new BLDSMessage("method copyProfile end return value "+id));
	}
    // The new profile ID, or createProfile's failure value.
    return(id);
}

/**
 * This method update in the DB the attribute of the profile 
 *
 * @param profileID
 * profileID- Identifier of the Profile
 *
 * @param profileTypeID
 * profileTypeID - Identifier of the profileType
 *
 * @param attributeCollection
 * attributeCollection - Collection of attribute to update
 *
 * @param actingPartyID
 * actingPartyID - Identifier of the party that perform the action
 *
 * @param subType
 * subType - Identifier of the subtype
 *
 * @return boolean
 */
private boolean updateProfileAttributes(long profileID, int profileTypeID,
		Arrayofsdpattribute attributeCollection, int actingPartyID, String subType)
{
	// Updates each attribute through PRM.updateprofileattribute, sending its detail definition and
	// value together with the profile type's update rule, and stops at the first failure.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method updateProfileAttributes"));
		LOGGER.logMessage(new BLDSMessage("Input profileID value "+profileID));
		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value "+profileTypeID));
		LOGGER.logMessage(new BLDSMessage("Input attributeCollection value "+attributeCollection));
		LOGGER.logMessage(new BLDSMessage("Input actingPartyID value "+actingPartyID, actingPartyID));
		LOGGER.logMessage(new BLDSMessage("Input subType value "+subType));
	}
	// Starts false, so an empty collection returns false; updateProfile only calls this with at
	// least one attribute.
	boolean updated = false;
	String spName = PRM_UPDATEPROFILEATTRIBUTE;
	try
		{
		/*
		 * Call private method isupdateattributedetail to check if modification of attribute is allowed
		 */
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Call private method isUpdateAttributeDetail "));
    	}
		// Fetched once for the profile type and sent unchanged with every attribute; a failed
		// lookup sends null.
		String rule = isUpdateAttributeDetail(profileTypeID);
		if (LoggingManager.logDebug()) 
    	{
    		LOGGER.logMessage(new BLDSMessage("Private method isUpdateAttributeDetail called return value "+rule));
    	}
		Sdpattribute attribute = null;
		Integer maskId = null;
		// The size is read on every pass; the collection is not changed in the loop.
		for (int i = 0; i < attributeCollection.sizeOfSdpattributeArray(); i++)
		{
			// Reset per attribute so that one attribute's mask ID is never sent for the next.
			maskId = null;
			if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("Load Attribute Object from attributeCollection"));
	    	}
			attribute = attributeCollection.getSdpattributeArray(i);
			// Example: no mask object gives null, mask ID 0 gives null, mask ID 12 gives 12; null
			// is sent for in_attributemaskid in both empty cases.
			if (null == attribute.getSdpattributemask())
			{
				/*
				 * mask does not exist null is the attributeMaskID
				 */
				maskId = null;
			}
			else if (0 == attribute.getSdpattributemask().getId())
			{
				/*
				 * mask exist but set to null
				 */
				maskId = null;
			}
			else
			{
				/*
				 * mask exist and set with id
				 */
				maskId = new Integer(attribute.getSdpattributemask().getId());
			}
			// The chosen mask ID is logged before the call.
			if (LoggingManager.logDebug()) 
	    	{
	    		LOGGER.logMessage(new BLDSMessage("MaskID loaded value " + maskId));				
	    	}
			// Sixteen parameters bound by name. UI index is always -1, flags go through
			// UTL.booleanToString, and the attribute ID is the stored one copied in by
			// updateProfile.
			DAMParam[] param = {new DAMParam(IN_ATTRIBUTEDETAILID, attribute.getDetailid(), Types.NUMERIC),
					new DAMParam(IN_ATTRIBUTEDETAILNAME, attribute.getDetailname(), Types.VARCHAR),
					new DAMParam(IN_ATTRIBUTEDETAILDESC, attribute.getDetaildesc(), Types.VARCHAR),
					new DAMParam(IN_ISUNIQUENESSREQUIRED, UTL.booleanToString(attribute.getIsuniquenessrequired()), Types.VARCHAR),
					new DAMParam(IN_DEFAULTATTRIBUTEVALUE, attribute.getDefaultvalue(), Types.VARCHAR),
					new DAMParam(IN_DISPLAYFORMATID, attribute.getDisplayformatid(),Types.NUMERIC),
					new DAMParam(IN_UIINDEXNUMBER, -1, Types.NUMERIC),
					new DAMParam(IN_ATTRIBUTEMASKID, maskId, Types.NUMERIC),
					new DAMParam(IN_ATTRIBUTEID, attribute.getId(), Types.NUMERIC),
					new DAMParam(IN_ATTRIBUTEVALUE, attribute.getValue(), Types.VARCHAR),
					new DAMParam(IN_EDITABLEFLAG, UTL.booleanToString(attribute.getIseditable()),Types.VARCHAR),
					new DAMParam(IN_OVERRIDEFLAG, UTL.booleanToString(attribute.getIsoverride()),Types.VARCHAR),
					new DAMParam(IN_PROFILETYPEID, profileTypeID, Types.NUMERIC),
					new DAMParam(IN_RULETYPE, rule, Types.VARCHAR),
					new DAMParam(IN_ACTINGPARTYID, actingPartyID, Types.NUMERIC),
					new DAMParam(IN_PROFILEID, profileID, Types.NUMERIC)};    
			// The result is read from the n_statusflag output.
			updated = dam.executeStoredProcedureForBoolean(PRM_UPDATEPROFILEATTRIBUTE,N_STATUSFLAG,param);
			if (!(updated))
			{
				if (LoggingManager.logDebug()) 
				{
					LOGGER.logMessage(new BLDSMessage("Attribute DetailID "+ attribute.getDetailid() +" not updated"));
				}
				updated = false;
				// Attributes updated before this one stay updated.
				break;
			}
		}
		}
	catch (SDPException sdp)
    {
		// updated keeps its last value when the handler returns.
		ExceptionHandlerManager.handleSDPException(sdp);
    }
	catch (Exception e)
    {
		ExceptionHandlerManager.handleStoredProcedureException(PRM_UPDATEPROFILEATTRIBUTE, e);
    }
	if (LoggingManager.logDebug()) 
	{
    	LOGGER.logMessage(new BLDSMessage("method updateProfileAttributes end return value "+updated));
	}
    // True only when every attribute in a non-empty collection was updated.
    return(updated);
}

/**
 * This method loads from the DB the rule type used when updating
 * the attribute details of the given profile type
 *
 * @param profileTypeID 
 * profileTypeID - Identifier of the profileType
 *
 * @return String
 */
private String isUpdateAttributeDetail(int profileTypeID)
{
	// Reads the rule name for the profile type from the v_rulename output of
	// PRM.IsUpdateAttributeDetail.
	if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside method isUpdateAttributeDetail"));
		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value"+profileTypeID));
	}
	/*
	 * Declare output variable
	 */
	String ruleType = null;
	String spName = PRM_IS_UPDATE_ATTRIBUTE_DETAIL;
	// One parameter, bound by name.
	try
		{        	
	    DAMParam[] param = {new DAMParam(IN_PROFILETYPEID, profileTypeID, Types.NUMERIC)};
	    /*
	     * Call the stored procedure with output parameter
	     */
	    ruleType = dam.executeStoredProcedureForString(PRM_IS_UPDATE_ATTRIBUTE_DETAIL,V_RULENAME,param);
		}
		catch (Exception e)
        {
            // On failure the rule stays null and is sent as null with each attribute update.
            ExceptionHandlerManager.handleStoredProcedureException(PRM_IS_UPDATE_ATTRIBUTE_DETAIL, e);
        }
        if (LoggingManager.logDebug()) 
		{
        	LOGGER.logMessage(new BLDSMessage("method isUpdateAttributeDetail end return value "+ruleType));
		}
        // Null when the lookup failed or the procedure returned none.
        return(ruleType);
}

    /**
     * 
     * DESCRIPTION : This method returns the Collection of Entity Identifier
     * conforming to both Attribute Name and Value pairs passed into the method
     *
     * PARAMETER
     * @param profileTypeID
     * Profile Type Identified for which Profile we would search using
     * attrubyte name and value
     * Data type  : int
     * 
     * @param entityTypeID
     * Entity Type of the entity which is getting searched
     * Data Type: int
     * 
     * @param attributeDetailName1
     * First Attribute Detail Name for which entity is getting searched
     * Data Type : String
     * 
     * @param attributeValue1
     * First Attribute Value string for which entity is getting searched
     * Data Type: String
     * 
     * @param attributeDetailName2
     * Second Attribute Detail Name for which entity is getting searched
     * Data Type : String
     * 
     * @param attributeValue2
     * Second Attribute Value string for which entity is getting searched
     * Data Type: String
     * 
     * RETURNS : Arrayofint
     */
    public Arrayofint loadEntityIDCollectionByTwoAttributeCollection(
			        			int profileTypeID, 
			                    int entityTypeID,
			                    String attributeDetailName1,
			                    String attributeValue1, 
			                    String attributeDetailName2, 
			                    String attributeValue2)
    {
    // Intersects the entity IDs matching two attribute name and value pairs, each found with
    // loadEntityIDCollectionByAttribute, keeping the order of the first pair's results.
    if (LoggingManager.logDebug()) 
	{
		LOGGER.logMessage(new BLDSMessage("Inside loadEntityIDCollectionByAttributeCollection method "));
		LOGGER.logMessage(new BLDSMessage("Input profileTypeID value "+profileTypeID));
		LOGGER.logMessage(new BLDSMessage("Input entityTypeID value "+entityTypeID));
		LOGGER.logMessage(new BLDSMessage("Input attributeDetailName1 value "+attributeDetailName1));
		LOGGER.logMessage(new BLDSMessage("Input attributeValue1 value"+attributeValue1));
		LOGGER.logMessage(new BLDSMessage("Input attributeDetailName2 "+attributeDetailName2));
		LOGGER.logMessage(new BLDSMessage("Input attributeValue2 value "+attributeValue2));
	}
	/*
	 * Declare output parameter
	*/
	Arrayofint result = Arrayofint.Factory.newInstance();
	// Both are set only when all four strings are non-null.
	Arrayofint resultValue1 = null;
	Arrayofint resultValue2 = null;
	try
		{
		// Any null name or value throws inside the try, which goes to handleException and returns
		// an empty result.
		if (null != attributeDetailName1 && null != attributeDetailName2 && null != attributeValue1 && null != attributeValue2)
		{
			/*
			 * Load the entities for the first attribute
			 */
			resultValue1 = loadEntityIDCollectionByAttribute(profileTypeID, entityTypeID, attributeDetailName1, attributeValue1);
			/*
			 * Load the entities for the second attribute
			 */
			resultValue2 = loadEntityIDCollectionByAttribute(profileTypeID, entityTypeID, attributeDetailName2, attributeValue2);  
			// Each ID of the first list is compared with the second list, so the cost is first
			// size times second size.
			for (int i = 0; i < resultValue1.sizeOfIntArray(); i++)
			{
				for (int j = 0; j < resultValue2.sizeOfIntArray(); j++)
				{
					// Example: first [5, 8, 5] and second [5, 9] give [5, 5], because each
					// occurrence in the first list is checked on its own.
					if (resultValue1.getIntArray(i) == resultValue2.getIntArray(j))
					{
						/*
						 *  Populate the result with the common value 
						 */
						result.addInt(resultValue1.getIntArray(i));
						// Stops at the first match, so duplicates in the second list do not repeat
						// an ID.
						break;
					}
				}
			}
			if (LoggingManager.logDebug()) 
			{
				LOGGER.logMessage(new BLDSMessage("Method loadEntityIDCollectionByAttribute end return object value "+result));				
			}
		}
		else
		{
			// Goes to the generic handler below.
			throw new Exception("attributeDetailName or attributeValue null");
		}
		}
		catch (SDPException sdp)
	    {
			ExceptionHandlerManager.handleSDPException(sdp);
	    }
		catch (Exception e)
	    {
			ExceptionHandlerManager.handleException(e);
	    }
	    // Never null; empty when there is no common ID, when an input is null or when a failure
	    // was handled.
	    return(result);
    }
}
