/*
 * Loads and saves platforms, service templates and service variants, together with their
 * dependencies, categories, dates and external IDs, through named TCM stored procedures called via
 * one shared DataAccessManager. Each load method runs a procedure, reads the returned cursor, and
 * hands each row to a build method that fills an XmlBeans object; the builders then load profiles
 * through PRMBBYDataAccess and, for variants, categories through loadCategoryCollection, so one
 * load can cause many more database calls. Write methods bind DAMParam inputs and read back one
 * scalar or boolean out parameter, and createServiceVariant chains creation, profile saving and
 * relationship linking. Errors go to ExceptionHandlerManager instead of being thrown directly, so
 * if a handler returns, a method gives back its starting value: null, -1, false, zero or a partly
 * filled array. One method builds its own SQL join over the external ID tables and runs it on a
 * raw connection.
 */
package apps.csm.blds.tcm;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.EntityID;
import apps.csm.blds.common.StatusID;
import apps.csm.blds.common.UTL;
import apps.csm.blds.prm.PRMBBYDataAccess;
import apps.csm.blds.utility.CSMResultSet;
import apps.csm.blds.utility.DAMParam;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.common.SDPException;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.tcm.sdpplatform.Arrayofsdpplatform;
import com.accenture.xml.sdp.core.x1.tcm.sdpplatform.Sdpplatform;
import com.accenture.xml.sdp.core.x1.tcm.sdpservicetemplate.Arrayofsdpservicetemplate;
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
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Dependency;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Externalid;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.StringTokenizer;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.DATE;

/**
 * This class is a data access object (TCMBBYDataAccess)
 * with methods to get or set
 * Platform or ServiceTemplate or ServiceVariant object
 * or array of objects, depending on method, 
 * uses DataAccessManager to communicate with a database.  
 * This class uses Arrays of objects rather than 
 * collection due to a XmlBeans restriction.
 * 
 * @see 		apps.csm.blds.utility.DataAccessManager
 * @see 		apps.csm.blds.utility.DAMParam
 * @see 		apps.csm.blds.utility.CSMResultSet
 */
public class TCMBBYDataAccess 
{
	/**
	 * Shared by every method of this object: all stored procedure calls go through it, each
	 * PRMBBYDataAccess created here receives it, and loadEntityIDCollectionByExtIDCollection takes
	 * its connection from it. Only the constructor sets it, so with a null manager every database
	 * call throws NullPointerException, which then reaches the exception handlers.
	 */
	private DataAccessManager m_dam = null;
	/**
	 * Action value that picks the add branch of manageRelationship; createServiceVariant passes it
	 * when linking a new variant to its base template. The comparison is exact and case-sensitive.
	 */
	private static final String ADD = "Add";
	/**
	 * Keyword placed between the generated FROM list and the join predicates in
	 * loadEntityIDCollectionByExtIDCollection.
	 */
	private static String WHERE = " WHERE ";
	/**
	 * Column label read from the generated query's rows; the query selects L0.ENTITY_ID, whose
	 * label is ENTITY_ID.
	 */
	private static String ENTITY_ID_RS = "ENTITY_ID";
	/**
	 * Declared as Object, not String; String.equals accepts any Object, so
	 * actionType.equals(REMOVE) still matches only the exact text Remove.
	 */
	private static final Object REMOVE = "Remove";
	/**
	 * The only relation type manageRelationship acts on; any other relationType value leaves the
	 * result false without a database call.
	 */
	private static final String SERVICEVARIANTTOSERVICETEMPLATE = "serviceVariantToServiceTemplate"; 
	private static final String ERROR_SQLCOMMAND = "SQL Command: ";
	private static final String CONNECTION_OBJECT_REFERENCE = "Connection object Referece: ";
	private static final String SP_TCM_LOAD_PLATFORM_BY_PLATFORM_ID = "TCM.LoadPlatformByPlatformID";
	private static final String PARAM_IN_PLATFORMID = "in_platformid";
	private static final String PARAM_cur_resultset = "cur_resultset";
	/**
	 * Flag value for platform approval and for the template purchasable, approval and
	 * child-subscribe columns; service variant approval uses STR_Y instead.
	 */
	private static final String ONE = "1";
	private static final String SP_TCM_LOAD_ALL_PLATFORMS = "TCM.loadAllPlatforms";
	private static final String SP_TCM_LOAD_SVC_TEMPLATE_BY_SVC_TEMPLATE_ID = "TCM.LoadSvcTemplateBySvcTemplateID";
	private static final String PARAM_IN_SERVICETEMPLATEID = "in_servicetemplateid";
	private static final String SP_TCM_LOAD_SERVICE_VARIANTS_BY_OFFER_ID = "TCM.LoadServiceVariantsByOfferID";
	private static final String PARAM_IN_OFFERID = "in_offerid";
	private static final String SP_TCM_LOADSVCVARIANTBYSVCVARIANTID = "TCM.loadsvcvariantbysvcvariantid";
	private static final String PARAM_IN_SERVICEVARIANTID = "in_servicevariantid";
	private static final String COL_SERVICEVARIANT_ID = "SERVICEVARIANT_ID";
	private static final String COL_SERVICEVARIANT_NAME = "SERVICEVARIANT_NAME";
	private static final String COL_SERVICEVARIANT_DESCRIPTION = "SERVICEVARIANT_DESCRIPTION";
	private static final String COL_SERVICE_PROVIDER_ID = "SERVICE_PROVIDER_ID";
	private static final String COL_BASE_SERVICETEMPLATE_ID = "BASE_SERVICETEMPLATE_ID";
	private static final String COL_STATUS_ID = "STATUS_ID";
	private static final String COL_START_DATE = "START_DATE";
	private static final String COL_END_DATE = "END_DATE";
	private static final String COL_LOCATION = "LOCATION";
	private static final String COL_APPROVED = "APPROVED";
	private static final String COL_EXTERNAL_ID = "EXTERNAL_ID";
	/**
	 * Approval value for service variant rows, compared ignoring case but without trimming, so "y"
	 * counts as approved while " Y" does not.
	 */
	private static final String STR_Y = "Y";
	private static final String SP_TCM_LOADALLSERVICEVARIANTS = "TCM.loadallservicevariants";
	private static final String SP_TCM_LOAD_ALL_SERVICE_TEMPLATES = "TCM.LoadAllServiceTemplates";
	private static final String SP_TCM_LOAD_SVC_DEP_IDS_BY_SVC_TEMPLATE_ID = "TCM.LoadSvcDepIDsBySvcTemplateID";
	private static final String PARAM_IN_DEPENDENCYTYPENAME = "in_dependencytypename";
	private static final String SP_TCM_LOADSVCDEPENDECIESBYSVCID = "TCM.loadsvcdependeciesbysvcid";
	private static final String METHOD_ENDS = "Method ends. ";
	private static final String ENTITYID_HAVE_BEEN_RETRIEVED_RETURN_VALUE = " entityid have been retrieved. Return value\n";
	private static final String IN_EXTERNALIDTYPENAME = "in_externalidtypename";
	private static final String IN_EXTERNALIDVALUE = "in_externalidvalue";
	private static final String IN_ENTITYTYPEID = "in_entitytypeid";
	private static final String CALLING_STORED_PROCEDURE = "Calling Stored Procedure ";
	private static final String TCM_LOADENTIDBYEXTIDTYPEANDVALUE = "TCM.loadentidbyextidtypeandvalue";
	private static final String INPUT_PARAMETER_EXTID_VALUE = "Input parameter extidValue ";
	private static final String INPUT_PARAMETER_EXTID_TYPE_NAME = "Input parameter extidTypeName ";
	private static final String INPUT_PARAMETER_ENTITY_TYPE_ID = "Input parameter entityTypeID ";
	private static final String INSIDE_LOAD_ENTITY_IDBY_EXT_IDTYPE_AND_VALUE = "Inside loadEntityIDByExtIDTypeAndValue";
	private static final String METHOD_END_WITH_RETURN_VALUE = "Method end with return value ";
	private static final String RECORDS_HAVE_BEEN_DELETED = " records have been deleted";
	private static final String OUT_ROWCOUNT = "out_rowcount";
	private static final String IN_OFFER_ID = "in_offer_id";
	private static final String PLATFORM_ID = "PlatformID: ";
	private static final String EXECUTED = " executed.";
	private static final String STORED_PROCEDURE = "Stored procedure: ";
	private static final String INSIDE = "Inside ";
	private static final String IN_APPROVED = "in_approved";
	private static final String IN_EXTERNALID = "in_externalid";
	private static final String IN_UPDATEDBYID = "in_updatedbyid";
	private static final String N_STATUSFLAG = "n_statusflag";
	private static final String STORED_PROCEDURE_EXECUTED = "StoredProcedure Executed ";
	private static final String INSIDE_DELETE_LNK_OFF_SV = "Inside deleteLnkOffSv";
	private static final String INPUT_PARAMETER_OFFER_ID = "Input parameter offer_id ";
	private static final String TCM_DELETELNKOFFSV = "TCM.deletelnkoffsv";
	private static final String INPUT_PARAMETER_EXTID_TYPE_COLLECTION = "Input external id collection: ";
	/**
	 * Message of the exception raised when createServiceVariant cannot turn its start or end date
	 * text into a DATE.
	 */
	public static final String CANNOT_CONVERT_DATE_TO_EXECUTE_STORED_PROCEDURE = "Cannot convert Date to execute stored procedure";
	private static final String TCM_LOADEXTERNALIDS = "TCM.loadexternalids";
	private static final String IN_ENTITYID = "in_entityid";
	private static final String EXTERNALID_ID = "EXTERNALID_ID";
	private static final String EXTERNALID_VALUE = "EXTERNALID_VALUE";
	private static final String EXTERNALIDTYPE_NAME = "EXTERNALIDTYPE_NAME";
	private static final String EXTERNALIDTYPE_ID = "EXTERNALIDTYPE_ID";
	private static final String EXTERNALID_DESCRIPTION = "EXTERNALID_DESCRIPTION";
	private static final String EXTERNALID_NAME = "EXTERNALID_NAME";
	private static final String TCM_LOAD_DATES = "TCM.LoadDates";
	private static final String COMMA_SPACE = ", ";
	/**
	 * Table names with their alias letter; getFromTableList appends the group number, so the first
	 * group reads "REF_EXTERNALIDTYPE R0".
	 */
	private static final String STR_REF_EXTERNALIDTYPE_R = "REF_EXTERNALIDTYPE R";
	private static final String STR_LNK_ENTTYPE_ENT_EXTERNALID_L = "LNK_ENTTYPE_ENT_EXTERNALID L";
	private static final String STR_SDP_EXTERNALID_S = "SDP_EXTERNALID S";
	/**
	 * Head of the query built in loadEntityIDCollectionByExtIDCollection. Only L0's entity ID is
	 * selected; because the ENTITY_ID chain makes every link row name the same entity, that is the
	 * entity matching all the external IDs. The Oracle ORDERED hint makes the join follow the FROM
	 * list order, which getFromTableList fixes.
	 */
	private static final String SELECT_L0_ENTITY_ID_FROM_WITH_HINT = "SELECT /*+ ORDERED USE_NL(R0 R1 R2 R3 R4 S0 S1 S2 S3 S4 L0 L1 L2 L3 L4) */ L0.ENTITY_ID FROM ";
	private static final String COMMA = ",";
	/**
	 * Fragments for the numbered predicates; each is joined with an alias number, so " L" + "0" +
	 * ".ENTITY_TYPE_ID=" + "6" + " AND " gives " L0.ENTITY_TYPE_ID=6 AND ".
	 */
	private static final String RET_BY_EXTID_COL_L = " L";
	private static final String RET_BY_EXTID_COL_ENTITY_TYPE_ID = ".ENTITY_TYPE_ID=";
	private static final String RET_BY_EXTID_COL_AND = " AND ";
	private static final String RET_BY_EXTID_COL_R = " R";
	private static final String RET_BY_EXTID_COL_EXTERNALIDTYPE_NAME = ".EXTERNALIDTYPE_NAME=";
	private static final String RET_BY_EXTID_COL_AND_2 = " AND ";
	private static final String RET_BY_EXTID_COL_S = " S";
	private static final String RET_BY_EXTID_COL_EXTERNALID_VALUE = ".EXTERNALID_VALUE=";
	/**
	 * Used as " S" + i + this + i + ".EXTERNALIDTYPE_ID", giving for i = 1 "
	 * S1.EXTERNALID_TYPE_ID=R1.EXTERNALIDTYPE_ID", which ties each value row to its type row.
	 */
	private static final String RET_BY_EXTID_COL_EXTERNALID_TYPE_ID_R = ".EXTERNALID_TYPE_ID=R";
	private static final String RET_BY_EXTID_COL_EXTERNALIDTYPE_ID = ".EXTERNALIDTYPE_ID";
	private static final String RET_BY_EXTID_COL_EXTERNALID_ID_L = ".EXTERNALID_ID=L";
	private static final String RET_BY_EXTID_COL_EXTERNALID_ID = ".EXTERNALID_ID";
	/**
	 * Used as " L" + i + this + (i + 1) + ".ENTITY_ID AND ", giving " L0.ENTITY_ID=L1.ENTITY_ID
	 * AND " for i = 0.
	 */
	private static final String RET_BY_EXTID_COL_ENTITY_ID_L = ".ENTITY_ID=L";
	private static final String RET_BY_EXTID_COL_ENTITY_ID_AND = ".ENTITY_ID AND ";

	/**
	 * Class logger.
	 */
	private static LoggingManager LOGGER 
		= new LoggingManager(TCMBBYDataAccess.class.getName());
	
	/** 
	 * Parameterized constructor inits this m_dam from input parameter.
	 * 
	 * @param DataAccessManager pDataAccessManager .
	 */
	public TCMBBYDataAccess(DataAccessManager pDataAccessManager) 
	{
		// Stores the manager without checking it; no connection or procedure call happens until a
		// method runs.
		m_dam = pDataAccessManager;
	}
	
	/**
	 * This method (method loadPlatformByPlatformID) calls 
	 * stored procedure TCM.LoadPlatformByPlatformID to
	 * load Platform by platformID.
	 *
	 * @param 	int pPlatformID . 
	 * @return  Platform (Sdpplatform) instance or null.
	 */
	public Sdpplatform loadPlatformByPlatformID(int pPlatformID) 
	{
		// Stays null unless the cursor returns a row, so null is also what a caller gets when the
		// error handler returns.
		Sdpplatform m_platform = null;
		CSMResultSet rs = null;
		String spName = SP_TCM_LOAD_PLATFORM_BY_PLATFORM_ID;
		try 
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(PLATFORM_ID + String.valueOf(pPlatformID)));
			}
			// The platform ID is the single NUMERIC input; the rows come back through the cursor
			// out parameter named by PARAM_cur_resultset.
			DAMParam[] m_param =
			{ new DAMParam(PARAM_IN_PLATFORMID, pPlatformID, Types.NUMERIC) };

			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, m_param);

			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}            
			// Only the first row is mapped and any further rows are ignored; a cursor with no row
			// at all is treated as an error.
			if (rs.next()) 
			{
				m_platform = Sdpplatform.Factory.newInstance();
				buildPlatform(rs, m_platform);
			} 
			else 
			{
				// A plain Exception, so it skips the SDPException catch and is reported with the
				// procedure name; if that handler returns, the method returns null.
				throw new Exception("CSMResultSet Empty ");
			}
		}
		catch (SDPException sdp) 
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception e) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally 
		{
			// A failure while closing is swallowed, so it cannot replace the result or an earlier
			// handled error.
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch (Exception ex) 
			{
				rs = null;
			}
		}
		return m_platform;
	}

	/** 
	 * This method (method buildPlatform) 
	 * build the Platform object from result set.
	 * 
	 * @param 	CSMResultSet rs .
	 * @param	Sdpplatform pSdpplatform .
	 * @return  void.
	 */
	private void buildPlatform(CSMResultSet rs, Sdpplatform pSdpplatform)
	{
		// Errors are caught inside this method, so if the handler returns, the caller continues
		// with a platform holding only the fields set before the failure.
		try
		{
			if (LoggingManager.logDebug())
			{
				// Building an Exception just to read the top stack frame yields the running
				// method's name, here buildPlatform, for the log; this runs only with debug
				// logging on.
				LOGGER.logMessage(new BLDSMessage
						(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
			}
			pSdpplatform.setId(rs.getInt("PLATFORM_ID"));
			pSdpplatform.setName(rs.getString("PLATFORM_NAME"));
			pSdpplatform.setDescription(rs.getString("PLATFORM_DESCRIPTION"));
			pSdpplatform.setStatusid(rs.getInt(COL_STATUS_ID));
			String approved = rs.getString(COL_APPROVED);
			// The value is trimmed before the compare with "1", so " 1 " gives true, while "0",
			// "Y" or a NULL column give false.
			pSdpplatform.setApproved((null != approved) && (ONE.equalsIgnoreCase(approved.trim())));
			pSdpplatform.setExternalild(rs.getString(COL_EXTERNAL_ID));
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(pSdpplatform.getId() + ":" + EntityID.SDPPlatform));
			}
			// One extra load per platform row: profiles are fetched through a new PRMBBYDataAccess
			// that shares m_dam, keyed by the ID just set, so loading N platforms also makes N
			// profile loads.
			Arrayofsdpprofile profiles = (new PRMBBYDataAccess(m_dam)).
												loadProfilesOfEntity(pSdpplatform.getId(), EntityID.SDPPlatform);
			pSdpplatform.setProfilecollection(profiles);
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		}
	}

	/** 
	 * This method (buildPlatformCollection) 
	 * builds the array of Platform
	 * objects from result set.
	 * 
	 * @param CSMResultSet pCSMResultSet .
	 * @return Arrayofsdpplatform object.
	 */
	private Arrayofsdpplatform buildPlatformCollection(CSMResultSet pCSMResultSet)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		// Created before reading, so the method never returns null; an empty cursor yields an
		// empty array.
		Arrayofsdpplatform arrayOfPlatforms = Arrayofsdpplatform.Factory.newInstance();
   
		int index = 0;
		Sdpplatform platform = null;
		
		try
		{
			// Each row fills the element just appended. buildPlatform catches its own errors, so a
			// bad row still leaves an element behind; exceptions caught here come mostly from
			// moving the cursor.
			while (pCSMResultSet.next()) 
			{
				platform = arrayOfPlatforms.addNewSdpplatform();
				buildPlatform(pCSMResultSet, platform);
				
				// index counts the elements added so far, so it always names the slot
				// addNewSdpplatform just created; for the third row index is 2 and the array size
				// is 3.
				arrayOfPlatforms.setSdpplatformArray(index, platform);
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
			LOGGER.logMessage(new BLDSMessage("Return buildPlatformCollection Method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildPlatformCollection End"));
		}
		return arrayOfPlatforms;
	}

	/**
	 * This method (method loadAllPlatforms) calls 
	 * stored procedure to
	 * load all Platforms.
	 *
	 * @param 	none.
	 * @return  CollectionPlatform (Arrayofsdpplatform) instance
	 * 										or null.
	 */
	public Arrayofsdpplatform loadAllPlatforms()
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		Arrayofsdpplatform arrayOfPlatforms = null;
		CSMResultSet rs = null; 
		String spName = SP_TCM_LOAD_ALL_PLATFORMS;

		try 
		{ 
			// This overload passes no input parameters; only the cursor out parameter is named.
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED)); 
			}
			
			// The whole cursor is read inside buildPlatformCollection before the finally block
			// closes it.
			arrayOfPlatforms = buildPlatformCollection(rs);
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception ex ) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch (Exception ex) 
			{
				rs = null;
			}
		}
		// null only when the call fails before the array is built and the handler returns; an
		// empty table gives an empty array.
		return arrayOfPlatforms;
	}


	/**
	 * This method (method loadServiceTemplateByServiceTemplateID) 
	 * calls stored procedure TCM.LoadSvcTemplateBySvcTemplateID
	 * to load service template by ID.
	 *
	 * @param 	int pServiceTemplateID.
	 * @return  ServiceTemplate(Sdpservicetemplate) instance or null.
	 */
	public Sdpservicetemplate 
			loadServiceTemplateByServiceTemplateID(int pServiceTemplateID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Inside the LoadServiceTemplateByServiceTemplateID method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("serviceTemplateID: " + String.valueOf(pServiceTemplateID)));
		}
		Sdpservicetemplate serviceTemplate = null;
		CSMResultSet rs = null; 
		String spName = SP_TCM_LOAD_SVC_TEMPLATE_BY_SVC_TEMPLATE_ID;
		try 
		{ 
			DAMParam[] m_param =
			{ new DAMParam(PARAM_IN_SERVICETEMPLATEID, pServiceTemplateID, Types.NUMERIC) };

			// Same call pattern as the platform loader: one NUMERIC ID in, one cursor out.
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, m_param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
			// Only the first row is mapped, and a cursor with no row is reported as a stored
			// procedure error.
			if (rs.next())
			{
				serviceTemplate = Sdpservicetemplate.Factory.newInstance();
				buildServiceTemplate(rs, serviceTemplate);
			}
			else
			{
				throw new Exception("CSMResultSet Empty ");
			}
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception ex ) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch (Exception ex) 
			{
				rs = null;
			}
		}
		
		// The null test is needed because serviceTemplate stays null on the error path.
		if (LoggingManager.logDebug() && serviceTemplate != null)
		{
			LOGGER.logMessage(new BLDSMessage(serviceTemplate.getName()));
		}
		return serviceTemplate;
	}
	
	/**
	 * This method (method buildServiceTemplate) 
	 * build ServiceTemplate object using
	 * CSMResultSet.
	 *
	 * @param 	CSMResultSet pCSMResultSet.
	 * @param	Sdpservicetemplate pService.
	 * @return  void.
	 */
	private void buildServiceTemplate(CSMResultSet pCSMResultSet,
									Sdpservicetemplate pService)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside  buildServiceTemplate method: "));
		}
		try
		{
			// Columns are read by name, so the template procedures' cursors must use these labels.
			pService.setId(pCSMResultSet.getInt("SERVICETEMPLATE_ID"));
			pService.setName(pCSMResultSet.getString("SERVICETEMPLATE_NAME"));
			pService.setDescription(pCSMResultSet.getString("SERVICETEMPLATE_DESCRIPTION"));
			pService.setStatusid(pCSMResultSet.getInt(COL_STATUS_ID));
			String purchaseable = pCSMResultSet.getString("IS_PURCHASABLE");
			// IS_PURCHASABLE is compared with "1" without trimming, unlike IS_CHILD_SUBSCRIBLE
			// below, so " 1" gives false here.
			pService.setIspurchaseable((null != purchaseable) && (ONE.equalsIgnoreCase(purchaseable)));
					
			// The provider ID is read as text so that NULL can be detected: NULL gives 0 and " 42
			// " is trimmed and parsed to 42. Text that is not a number throws
			// NumberFormatException, which jumps to the catch and leaves the dates, type,
			// approval, external ID, child flag and profiles unset.
			if (pCSMResultSet.getString(COL_SERVICE_PROVIDER_ID) != null)
			{
				pService.setServiceproviderid(
						Integer.parseInt(pCSMResultSet.getString(COL_SERVICE_PROVIDER_ID).trim()));
			}
			else
			{
				pService.setServiceproviderid(0);
			}
			
			// Each date column is read twice, once for the null test and once for the value; NULL
			// becomes "", otherwise the toString text of the returned object is stored.
			String startDate = (null != pCSMResultSet.getDate(COL_START_DATE)) ?
					pCSMResultSet.getDate(COL_START_DATE).toString() : "";
			String endDate = (null != pCSMResultSet.getDate(COL_END_DATE)) ?
					pCSMResultSet.getDate(COL_END_DATE).toString() : "";
			pService.setStartdate(startDate);
			pService.setEnddate(endDate);
			pService.setServicetypeid(pCSMResultSet.getInt("SERVICETYPE_ID"));
			String approved = pCSMResultSet.getString(COL_APPROVED);
			// Unlike platform approval, this value is not trimmed before the compare with "1".
			pService.setApproved((null != approved) && (ONE.equalsIgnoreCase(approved)));
			pService.setExternalid(pCSMResultSet.getString(COL_EXTERNAL_ID));
			
			// Trimmed before comparing, so " 1" sets the child-subscribe flag; NULL sets it to
			// false explicitly.
			if (pCSMResultSet.getString("IS_CHILD_SUBSCRIBLE") != null)
			{
				pService.setIschildsubscribe(
						ONE.equalsIgnoreCase(pCSMResultSet.getString("IS_CHILD_SUBSCRIBLE").trim()));
			}
			else
			{
				pService.setIschildsubscribe(false);
			}
			
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(pService.getId() + ":" + EntityID.SDPServiceTemplate));
			}
			// Profiles are keyed by SERVICETEMPLATE_ID read again from the row, the same value set
			// as the ID above; the debug line after this reads the size of the returned
			// collection.
			Arrayofsdpprofile arrayOfSdpProfiles = (new PRMBBYDataAccess(m_dam))
						.loadProfilesOfEntity(pCSMResultSet.getInt("SERVICETEMPLATE_ID"), EntityID.SDPServiceTemplate);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
					("Size of profile Array  : " + arrayOfSdpProfiles.getSdpprofileArray().length));
			}
			pService.setProfilecollection(arrayOfSdpProfiles);
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception e ) 
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceTemplate End: "));
		}
	}

	/**
	 * This method (method loadServiceVariantCollectionByOfferID) 
	 * calls stored procedure
	 * TCM.LoadServiceVariantsByOfferID to
	 * load array of service variants.
	 *
	 * @param 	int pOfferID.
	 * @return  ServiceVariants (arrayofsdpservicevariant) instance or null.
	 */
	public Arrayofsdpservicevariant loadServiceVariantCollectionByOfferID(int pOfferID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("in loadServiceVariantCollectionByOfferID method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("OfferID: " + String.valueOf(pOfferID)));
		}
		String spName = SP_TCM_LOAD_SERVICE_VARIANTS_BY_OFFER_ID;
		Arrayofsdpservicevariant m_servicevariants = null;
		CSMResultSet rs = null;
		try
		{
			DAMParam[] param = 
			{ new DAMParam(PARAM_IN_OFFERID, pOfferID, Types.NUMERIC) };
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
			// Uses the offer-specific builder, which fills the same fields as buildServiceVariant
			// and also reads the OPTIONAL column.
			m_servicevariants = buildServiceVariantCollectionByOfferID(rs);
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception e ) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch (Exception ex) 
			{
				rs = null;
			}
		}

		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return servicevariants "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method loadServiceVariantCollectionByOfferID End"));
		}
		return m_servicevariants;
	}

	/**
	 * This method (method buildServiceDependency) 
	 * builds Dependency object.
	 *
	 * @param 	CSMResultSet pCSMResultSet.
	 * @param	Dependency pDependency.
	 * @return  void.
	 */
	private static void buildServiceDependency(CSMResultSet pCSMResultSet,
											Dependency pDependency)
	{
		try
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("Inside buildServiceDependency Method"));
			}
			// Columns are read by position, so the procedure's cursor must list the dependency ID
			// first, the dependant ID second and the dependency type third. The method is static
			// and uses no instance state.
			pDependency.setDependantid(pCSMResultSet.getInt(2));
			pDependency.setDependencytype(pCSMResultSet.getString(3));
			pDependency.setId(pCSMResultSet.getInt(1));
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception e ) 
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceDependency End"));
		}
	}

	/**
	 * This method (method buildServiceDependencyCollection) 
	 * builds the array of Dependency objects.
	 *
	 * @param 	CSMResultSet pCSMResultSet.
	 * @return  Arrayofdependency.
	 */
	private Arrayofdependency buildServiceDependencyCollection(CSMResultSet pCSMResultSet)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("inside buildServiceDependencyCollection method"));
		}
		// Created before the loop, so the result is never null; an empty cursor gives an empty
		// array.
		Arrayofdependency m_dependencys = Arrayofdependency.Factory.newInstance();
		Dependency m_dependency = null;
		int index = 0;
		try
		{
			while (pCSMResultSet.next())
			{
				m_dependency = m_dependencys.addNewDependency();
				buildServiceDependency(pCSMResultSet, m_dependency);
				
				// index matches the position of the element just added, so the element is written
				// back to its own slot.
				m_dependencys.setDependencyArray(index, m_dependency);
				index++;
			}
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception e ) 
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Returen Arrayofdependency Object: "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceDependencyCollection End: "));
		}
		return m_dependencys;
	}

	/**
	 * This method (method loadServiceVariantByServiceVariantID) calls
	 * stored procedure TCM.loadsvcvariantbysvcvariantid
	 * to load ServiceVariant.
	 *
	 * @param 	int pServiceVariantID .
	 * @return  Sdpservicevariant instance or null
	 */
	public Sdpservicevariant loadServiceVariantByServiceVariantID(int pServiceVariantID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Inside the loadServiceVariantByServiceVariantID method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("serviceVariantID: " + String.valueOf(pServiceVariantID)));
		}
		Sdpservicevariant sdpSvcVar = null;
		CSMResultSet rs = null;

		String spName = SP_TCM_LOADSVCVARIANTBYSVCVARIANTID; 
		try 
		{ 
			DAMParam[] param = 
			{ new DAMParam(PARAM_IN_SERVICEVARIANTID, pServiceVariantID, Types.NUMERIC) };
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
			// Only the first row is mapped; no row is reported as a stored procedure error and
			// leaves the result null.
			if (rs.next()) 
			{
				sdpSvcVar = Sdpservicevariant.Factory.newInstance();
				buildServiceVariant(rs, sdpSvcVar);
			}
			else
			{
				throw new Exception("CSMResultSet Empty ");
			}
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception ex ) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
		return sdpSvcVar;
	}
	
	/**
	 * This method (method buildServiceVariant) builds ServiceVariant
	 * object from result set.
	 *
	 * @param 	CSMResultSet pCSMResultSet.
	 * @param	Sdpservicevariant pServicevariant .
	 * @return  void.
	 */
	private void buildServiceVariant
			(CSMResultSet pCSMResultSet, Sdpservicevariant pServicevariant)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		try
		{
			// Same column labels as buildServiceVariantByOfferID. Unlike buildServiceTemplate, the
			// provider ID is read with getInt, with no NULL check.
			pServicevariant.setId(pCSMResultSet.getInt(COL_SERVICEVARIANT_ID));
			pServicevariant.setName(pCSMResultSet.getString(COL_SERVICEVARIANT_NAME));
			pServicevariant.setDescription(pCSMResultSet.getString(COL_SERVICEVARIANT_DESCRIPTION));
			pServicevariant.setServiceproviderid(pCSMResultSet.getInt(COL_SERVICE_PROVIDER_ID));
			pServicevariant.setBaseservicetemplateid(pCSMResultSet.getInt(COL_BASE_SERVICETEMPLATE_ID));
			pServicevariant.setStatusid(pCSMResultSet.getInt(COL_STATUS_ID));
			// Dates are taken with getString, not getDate as in buildServiceTemplate, so their
			// text is whatever CSMResultSet returns for the column.
			pServicevariant.setStartdate(pCSMResultSet.getString(COL_START_DATE));
			pServicevariant.setEnddate(pCSMResultSet.getString(COL_END_DATE));
			pServicevariant.setLocation(pCSMResultSet.getString(COL_LOCATION));
			String approved = pCSMResultSet.getString(COL_APPROVED);
			pServicevariant.setApproved((null != approved) && (STR_Y.equalsIgnoreCase(approved)));
			pServicevariant.setExternalid(pCSMResultSet.getString(COL_EXTERNAL_ID));
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						("variantID:" +
								pServicevariant.getId() +
								",EntityID.SDPServiceVariant:" + EntityID.SDPServiceVariant));
			}
			// Two follow-up loads per variant row, both keyed by the ID just set: categories
			// through loadCategoryCollection (TCM.LoadCategories) and profiles through a new
			// PRMBBYDataAccess. Loading N variants therefore adds 2N loads to the main cursor
			// read.
			pServicevariant.setCategorycollection(loadCategoryCollection(pServicevariant.getId(), EntityID.SDPServiceVariant));
			pServicevariant.setProfilecollection(new PRMBBYDataAccess(m_dam).
					loadProfilesOfEntity(pServicevariant.getId(), EntityID.SDPServiceVariant));
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch ( Exception e ) 
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceVariant End"));
		}
	}
	
	/**
	 * This method (method loadAllServiceVariants) calls
	 * stored procedure TCM.loadallservicevariants
	 * to load array of ServiceVariants.
	 *
	 * @param 	none.
	 * @return  Arrayofsdpservicevariant instance or null
	 */
	public Arrayofsdpservicevariant loadAllServiceVariants()
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		
		String spName = "";
		CSMResultSet rs = null;
		Arrayofsdpservicevariant arrayOfSdpSvcVar = null;
		
		try 
		{ 
			spName = SP_TCM_LOADALLSERVICEVARIANTS;
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset); 
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
					(STORED_PROCEDURE + spName + EXECUTED));
			}
			// The builder reads the whole cursor before the finally block closes it.
			arrayOfSdpSvcVar = buildServiceVariantCollection(rs);
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch ( Exception ex ) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
		return arrayOfSdpSvcVar;
	}
	
	/**
	 * This method (method buildServiceVariantCollection) 
	 * builds array of ServiceVariants.
	 *
	 * @param 	CSMResultSet pCSMResultSet.
	 * @return  Arrayofsdpservicevariant.
	 */
	private Arrayofsdpservicevariant buildServiceVariantCollection(CSMResultSet pCSMResultSet)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		
		Arrayofsdpservicevariant arrayOfSdpSvcVar = null;
		Sdpservicevariant sdpSvcVar = null;

		int index = 0;
		try
		{
			// Created inside the try; after it exists, an empty cursor or a handled failure gives
			// an empty or partly filled array.
			arrayOfSdpSvcVar = Arrayofsdpservicevariant.Factory.newInstance();
			while (pCSMResultSet.next())
			{
				sdpSvcVar = arrayOfSdpSvcVar.addNewSdpservicevariant();
				buildServiceVariant(pCSMResultSet, sdpSvcVar);
				arrayOfSdpSvcVar.setSdpservicevariantArray(index, sdpSvcVar);
				index++;
			}
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception ex1) 
		{
			ExceptionHandlerManager.handleException(ex1);
		}
		
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return Arrayofsdpservicevariant Object"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceVariantCollection End"));
		}
		return arrayOfSdpSvcVar;
	}
	
	/**
	 * This method (method loadAllServiceTemplates) calls
	 * stored procedure TCM.LoadAllServiceTemplates
	 * to load array of ServiceTemplates.
	 *
	 * @param 	none.
	 * @return  Arrayofsdpservicetemplate instance or null
	 */
	public Arrayofsdpservicetemplate loadAllServiceTemplates()
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}

		Arrayofsdpservicetemplate arrayOfSdpSvcTemp = null;
		String spName = null;
		CSMResultSet rs = null;
		spName = SP_TCM_LOAD_ALL_SERVICE_TEMPLATES;

		try
		{
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
					(STORED_PROCEDURE + spName + EXECUTED));
			}
			// Reads every row through buildServiceTemplate, so each template also triggers its own
			// profile load.
			arrayOfSdpSvcTemp = buildServiceTemplateCollection(rs);
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception e) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
		return arrayOfSdpSvcTemp;
	}
	
	/**
	 * This method (method buildServiceTemplateCollection) 
	 * builds array of
	 * ServiceTemplates.
	 *
	 * @param 	CSMResultSet pCSMResultSet.
	 * @return  Arrayofsdpservicetemplate.
	 */
	private Arrayofsdpservicetemplate buildServiceTemplateCollection(CSMResultSet pCSMResultSet)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		// Created before the try, so the method never returns null.
		Arrayofsdpservicetemplate arrayOfSdpSvcTemp = Arrayofsdpservicetemplate.Factory.newInstance();
		int index = 0;
		try
		{
			Sdpservicetemplate serviceTemplate = null;
			while (pCSMResultSet.next())
			{
				serviceTemplate = arrayOfSdpSvcTemp.addNewSdpservicetemplate();
				buildServiceTemplate(pCSMResultSet, serviceTemplate);
				arrayOfSdpSvcTemp.setSdpservicetemplateArray(index, serviceTemplate);
				index++;
			}
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception e) 
		{
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceTemplateCollection End"));
		}

		return arrayOfSdpSvcTemp;
	}


	/**
	 * This method (method loadServiceDependantIDsByServiceTemplateID) 
	 * calls
	 * stored procedure TCM.LoadSvcDepIDsBySvcTemplateID
	 * to load arrayofint with ID of dependant service template.
	 *
	 * @param 	int pServiceTemplateID
	 * 			and 
	 *			String pDependencyTypeName
	 * @return  Arrayofint.
	 */
	public Arrayofint loadServiceDependantIDsByServiceTemplateID
									(int pServiceTemplateID,
									 String pDependencyTypeName)	
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("serviceTemplateID: "
					+ String.valueOf(pServiceTemplateID)
					+ ". dependencyTypeName: " + pDependencyTypeName));
		}

		// Created before the procedure runs, so a failed call gives an empty array, never null, if
		// the handler returns.
		Arrayofint intarray = Arrayofint.Factory.newInstance();
		int m_index = 0;
		String spName = SP_TCM_LOAD_SVC_DEP_IDS_BY_SVC_TEMPLATE_ID;
		CSMResultSet res = null;
		try
		{
			// The dependency type name is bound as VARCHAR ahead of the NUMERIC template ID.
			DAMParam[] param =
			{ new DAMParam(PARAM_IN_DEPENDENCYTYPENAME, pDependencyTypeName, Types.VARCHAR),
					new DAMParam(PARAM_IN_SERVICETEMPLATEID, pServiceTemplateID, Types.NUMERIC) };
			res = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}

			// Only column 1 of each row is read. addNewInt appends an entry and setIntArray stores
			// the ID into it at m_index, which stays equal to that entry's position; rows 7 and 9
			// give [7, 9].
			while (res.next())
			{
				intarray.addNewInt();
				intarray.setIntArray(m_index, res.getInt(1));
				m_index++;
			}
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleException(sdp);
		} 
		catch (Exception ex ) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally 
		{
			try 
			{
				// This is the only finally block in the class that also reports a close failure to
				// the stored procedure handler instead of only discarding it.
				if (res != null) 
				{
					res.close();
					res = null;
				}
			} 
			catch ( Exception ex ) 
			{
				res = null;
				ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
			}
		}
	
		return intarray;
	}

	/**
	 * This method (method loadServiceDependenciesByServiceTemplateID) 
	 * calls stored procedure TCM.loadsvcdependeciesbysvcid
	 * to load Dependency objects.
	 *
	 * @param 	int pServiceTemplateID
	 * @return  Arrayofdependency.
	 */
	public Arrayofdependency loadServiceDependenciesByServiceTemplateID
													(int pServiceTemplateID)
	{
		// Exceptions other than SDPException go to handleException here, not
		// handleStoredProcedureException, so the procedure name is not passed along.
		String spName = SP_TCM_LOADSVCDEPENDECIESBYSVCID;
		CSMResultSet rs = null;
		Arrayofdependency depnd = null;
		
		try
		{
			DAMParam[] param = 
			{ new DAMParam(PARAM_IN_SERVICETEMPLATEID, pServiceTemplateID, Types.NUMERIC) };
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
			depnd = buildServiceDependencyCollection(rs);
		}
		catch ( SDPException sdp )
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch ( Exception ex ) 
		{
			ExceptionHandlerManager.handleException(ex);
		} 
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
		// null only when the call fails and the handler returns; a template with no dependencies
		// gives an empty array.
		return depnd;
	}
	
	/**
	 * This method (method updateServiceVariantStatus) calls
	 * stored procedure TCM.UpdateServiceVariantStatus
	 * to update status of ServiceVariant.
	 *
	 * @param 	int in_servicevariantid
	 * 			and 
	 *  		int in_statusid
	 *  		and 
	 *  		int in_actingpartyID
	 * @return  boolean booleanResult.
	 */
	public boolean updateServiceVariantStatus(int in_servicevariantid, int in_statusid, int in_actingpartyID)
	{
		boolean booleanResult = false;
		String spName = "TCM.UpdateServiceVariantStatus";
		try 
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("Inside the UpdateServiceVariantStatus method"));
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						("Input parameter serviceVariantID value " + in_servicevariantid));
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						("Input parameter statusID value " + in_statusid));
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						("Input parameter actingpartyid value " + in_actingpartyID));
			}

			// Three NUMERIC inputs; success comes back through the n_statusflag out parameter,
			// which executeStoredProcedureForBoolean returns as a boolean.
			DAMParam[] m_param =
			{ new DAMParam("in_statusid", in_statusid, Types.NUMERIC),
					new DAMParam(PARAM_IN_SERVICEVARIANTID, in_servicevariantid, Types.NUMERIC),
					new DAMParam("in_actingpartyid", in_actingpartyID, Types.NUMERIC) };

			booleanResult = m_dam.executeStoredProcedureForBoolean(spName, N_STATUSFLAG, m_param);
			
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("Storedprocedure Executed " + booleanResult));
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		}
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return booleanResult " + booleanResult));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method updateServiceVariantStatus End"));
		}

		// false both when the procedure reports failure and when an exception was handled, so a
		// caller cannot tell the two apart.
		return booleanResult;
	}
	
	/**
	 * This method (method loadServiceVariantIDsByStatusAndDate) calls
	 * stored procedure TCM.LoadSvcVrntIDsByStatusAndDate
	 * to load arrayofint with service variant IDs.
	 *
	 * @param 	int in_statusID
	 * 			and 
	 *  		String in_date
	 * @return  Arrayofint.
	 */
	public Arrayofint loadServiceVariantIDsByStatusAndDate
									(int in_statusID, String in_date)
	{
		// Created first, so the method returns an empty array rather than null when nothing
		// matches or a handled error occurs.
		Arrayofint idCollection = Arrayofint.Factory.newInstance();
		int index = 0;

		CSMResultSet rs = null;
		
		String spName = "TCM.LoadSvcVrntIDsByStatusAndDate";

		try 
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("Input parameter date value " + in_date));
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("Input parameter statusID value " + in_statusID));
			}

			// The date text is converted by UTL.String2DATE while the parameters are built, so a
			// conversion failure is reported through handleStoredProcedureException under this
			// procedure's name even though the procedure never ran.
			DAMParam[] param =
			{ new DAMParam("in_statusID", in_statusID, Types.NUMERIC),
					new DAMParam("in_date", UTL.String2DATE(in_date), Types.DATE) };
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
			{
				// Concatenating rs logs the object's toString text, not its rows.
				LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE_EXECUTED + rs));
			}
			
			while (rs.next()) 
			{
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage("Inside while rs.next()"));
				}
				idCollection.addNewInt();
				idCollection.setIntArray(index, rs.getInt(1));
				index++;
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
		
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method end with return value" + idCollection));
		}
		return idCollection;
	}
	
	/**
	 * method loadPlatformsByStatus calls
	 * stored procedure TCM.loadplatformsbystatusid
	 * to load platform's collection by status.
	 * A null status name loads all platforms.
	 *
	 * @param 	String in_statusName
	 * @return  Arrayofsdpplatform platformCollection.
	 */
	public Arrayofsdpplatform loadPlatformsByStatus(String in_statusName)
	{
		Arrayofsdpplatform platformCollection = null;
		CSMResultSet rs = null;
		String spName = "TCM.loadplatformsbystatusid";

		int statusID = 0;
		
		try
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("Input parameter statusName " + in_statusName));
			}
			
			// A null status name delegates to loadAllPlatforms and returns from inside the try;
			// finally still runs with rs null, and the end-of-method debug lines are skipped on
			// this path.
			if (in_statusName == null){
				platformCollection = this.loadAllPlatforms();
				return platformCollection;
			}
			
			// Names match exactly and case-sensitively: "Active" maps to StatusID.Active and
			// "Inactive" to StatusID.Inactive; anything else, such as "active", throws and leaves
			// the result null if the handler returns.
			if ("Active".equals(in_statusName)){
				statusID = StatusID.Active;
			}else if("Inactive".equals(in_statusName)){
				statusID = StatusID.Inactive;
			}else{
				throw new Exception("Status name has not allowed values");
			}

			DAMParam[] param = 
			{ new DAMParam("in_StatusID", statusID, Types.NUMERIC) };
			
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);

			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage("StoredProcedure Executed" + rs));
			}
			
			// Only a null cursor object is treated as empty; a cursor with no rows passes and
			// yields an empty array.
			if (rs != null)
			{
				platformCollection = buildPlatformCollection(rs);
			}
			else
			{
				throw new Exception("Result set was Empty");
			}
		}
		catch(SDPException sdp)
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleStoredProcedureException(spName, ex);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception ex)
			{
				rs = null;
			}
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return platformCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method loadPlatformsByStatus End"));
		}

		return platformCollection;
	}
	
	/**
	 * This method (method manageRelationship) 
	 * call stored procedure TCM.addsvcvrnttosvctemplate
	 * to Add ServiceVariant to ServiceTemplate relationship or
	 * stored procedure TCM.removesvcvrnttosvctemplate
	 * to Remove ServiceVariant to ServiceTemplate relationship.
	 *
	 * @param 	int ChildID
	 *			and
	 *			int ParentedID
	 *			and 
	 *			String actionType
	 *			and 
	 *			String relationType
	 *			and 
	 *			int actingPartyID
	 * @return  boolean booleanResult.
	 */
	public boolean manageRelationship
					(int ChildID, int ParentedID,
							String actionType, String relationType,
								int actingPartyID)
	{
		// Stays false whenever no branch runs or the chosen procedure fails with a handled error.
		boolean booleanResult = false;

		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter childID value " + ChildID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter ParentedID value" + ParentedID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actionType value" + actionType));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter relationType value" + relationType));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID value" + actingPartyID));
		}

		// These comparisons sit outside any try, so a null actionType, or a null relationType once
		// an action matches, throws NullPointerException out of the method. An unknown action or
		// relation makes no database call; lowercase "add" does nothing and returns false.
		if (actionType.equals(ADD))
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(" If actionType = ADD "));
			}

			if (relationType.equals(SERVICEVARIANTTOSERVICETEMPLATE)) 
			{
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage
							(" If relationType = SERVICEVARIANTTOSERVICETEMPLATE "));
				}

				String spName = "TCM.addsvcvrnttosvctemplate";
				
				try 
				{
					// Adding binds the variant, the template and the acting party; the remove
					// branch below binds only the two IDs.
					DAMParam[] param = 
					{ new DAMParam("in_servicevariant_ID", ChildID, Types.NUMERIC),
							new DAMParam("in_servicetemplate_ID", ParentedID, Types.NUMERIC),
							new DAMParam("in_actingpartyid", actingPartyID, Types.NUMERIC) };

					booleanResult = m_dam.executeStoredProcedureForBoolean(spName, N_STATUSFLAG, param);
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage
								(STORED_PROCEDURE + spName + EXECUTED + booleanResult));
					}
				} 
				catch (SDPException sdp) 
				{
					ExceptionHandlerManager.handleSDPException(sdp);
				} 
				catch (SQLException sq) 
				{
					// SQLException is reported with the procedure name, other exceptions through
					// the general handler.
					ExceptionHandlerManager.handleStoredProcedureException(spName, sq);
				} 
				catch (Exception e) 
				{
					ExceptionHandlerManager.handleException(e);
				}
			}
		}
		else if(actionType.equals(REMOVE))
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(" Else if actionType =REMOVE "));
			}
				
			// The remove branch mirrors the add branch but calls TCM.removesvcvrnttosvctemplate.
			if (relationType.equals(SERVICEVARIANTTOSERVICETEMPLATE))
			{
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage
							(" If relationType = SERVICEVARIANTTOSERVICETEMPLATE  "));
				}
				
				String spName = "TCM.removesvcvrnttosvctemplate";
				
				try 
				{
					// No acting party is passed when removing the relationship.
					DAMParam[] param = 
					{ new DAMParam("in_servicevariant_ID", ChildID, Types.NUMERIC),
							new DAMParam("in_servicetemplate_ID", ParentedID, Types.NUMERIC) };

					booleanResult = m_dam.executeStoredProcedureForBoolean(spName, N_STATUSFLAG, param);
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage
								(STORED_PROCEDURE + spName + EXECUTED + booleanResult));
					}
				} 
				catch (SDPException sdp) 
				{
					ExceptionHandlerManager.handleSDPException(sdp);
				} 
				catch (SQLException sq) 
				{
					ExceptionHandlerManager.handleStoredProcedureException(spName, sq);
				} 
				catch (Exception e) 
				{
					ExceptionHandlerManager.handleException(e);
				}
			}
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method end with return value" + booleanResult));
		}
		return booleanResult;
	}
	
	/**
	 * This method (method createServiceVariant) 
	 * call stored procedure TCM.createservicevariant
	 * to create ServiceVariant.
	 * if create will be successful 
	 * will call manageProfiles and manageRelationship.
	 *
	 * @param 	Sdpservicevariant serviceVariant
	 *			and
	 *			int actingPartyID
	 * 			
	 * @return  int serviceVariantID.
	 */
	public int createServiceVariant(Sdpservicevariant serviceVariant, int actingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside method createServiceVariant"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Input parameter Sdpservicevariant object " + serviceVariant));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Input parameter actingPartyID value " + actingPartyID));
		}
		
		String spName = "TCM.createservicevariant";

		// -1 is the starting value and the value checked as failure after the call; 0 and other
		// negative results pass through without the follow-up steps.
		int serviceVariantID = -1;
		// Stays null and is passed as is to manageProfiles.
		String subType = null;
		boolean booleanResult = false;
		// Starts true so that a variant without profiles passes the profile check below.
		boolean result = true;

		// All fields are read from the variant before any call, so a null serviceVariant throws
		// NullPointerException here, outside any try.
		String name = serviceVariant.getName();
		String desc = serviceVariant.getDescription();
		int serviceProviderID = serviceVariant.getServiceproviderid();
		int baseTempId = serviceVariant.getBaseservicetemplateid();
		int statusID = serviceVariant.getStatusid();
		String location = serviceVariant.getLocation();
		String externalID = serviceVariant.getExternalid();

		String startDate = serviceVariant.getStartdate();
		String endDate = serviceVariant.getEnddate();
		
		DATE startDateDATE = null;
		DATE endDateDATE = null;
		try
		{
			// Empty or null date text leaves the DATE null, so the procedure receives a NULL date.
			// If converting the start date throws, the end date is not converted either, and if
			// the handler returns, the call below still runs with null dates.
			if(null != startDate && !"".equals(startDate))
			{
				startDateDATE = UTL.String2DATE(startDate);
			}
			if(null != endDate && !"".equals(endDate))
			{
				endDateDATE = UTL.String2DATE(endDate);
			}
		} 
		catch(Exception e) 
		{
			ExceptionHandlerManager.handleException(new Exception
					(CANNOT_CONVERT_DATE_TO_EXECUTE_STORED_PROCEDURE, e));
		}

		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
		}
			
		// Parameters are placed by index in a ten-slot array, so adding an input means enlarging
		// the array and filling the new slot.
		DAMParam[] param = new DAMParam[10];
		
		param[0] = new DAMParam("in_service_variant_name", name, Types.VARCHAR);
		param[1] = new DAMParam("in_servicevariant_description", desc, Types.VARCHAR);
		// The value sent is whatever UTL.notMandatoryFK returns for serviceProviderID, bound as
		// VARCHAR.
		param[2] = new DAMParam("in_service_provider_id",
				UTL.notMandatoryFK(serviceProviderID), Types.VARCHAR);
		param[3] = new DAMParam("in_base_servicetemplate_id", baseTempId, Types.NUMERIC);
		param[4] = new DAMParam("in_status_id", statusID, Types.NUMERIC);
		// A null DATE object is bound here when the text was empty or could not be converted.
		param[5] = new DAMParam("in_start_date", startDateDATE, Types.DATE);
		param[6] = new DAMParam("in_end_date", endDateDATE, Types.DATE);
		param[7] = new DAMParam("in_location", location, Types.VARCHAR);
		param[8] = new DAMParam(IN_EXTERNALID, externalID, Types.VARCHAR);
		param[9] = new DAMParam("in_actingpartyid", actingPartyID, Types.NUMERIC);
						 
		try
		{
			// The new variant's ID comes back in the out parameter n_servicevrntid.
			serviceVariantID = m_dam.executeStoredProcedureForScalar(spName, "n_servicevrntid", param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						("StoredProcedure " + spName + " Executed" + serviceVariantID));
			}

			// A returned -1 is treated as failure: the thrown Exception goes to handleException
			// and -1 is returned if that handler returns.
			if ( -1 == serviceVariantID ) 
			{
				throw new Exception("Fail SP " + spName);
			}
			// The follow-up steps run only for a positive ID: profiles are saved first, then the
			// variant is linked to its base template. If either step fails, the exception is
			// handled but serviceVariantID already holds the new ID, so that ID is still returned
			// if the handler returns.
			if ( 0 < serviceVariantID)
			{ 
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage("IF  serviceVariantID >0 "));
				}

				Arrayofsdpprofile serviceVariantProfileCollection = 
						serviceVariant.getProfilecollection();
				// Only a non-null, non-empty profile collection is saved; otherwise result keeps
				// its starting true.
				if (null != serviceVariantProfileCollection
					&& 0 < serviceVariantProfileCollection.sizeOfSdpprofileArray()) 
				{
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage
								("ServiceVariant has Profiles " + serviceVariantProfileCollection));
					}
					PRMBBYDataAccess prmDataAccess = new PRMBBYDataAccess(m_dam);
					result = prmDataAccess.manageProfiles(serviceVariantProfileCollection,
							serviceVariantID, EntityID.SDPServiceVariant, actingPartyID, subType);
				}

				if (!(result))
				{
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage("IF (!(result))"));
					}
					throw new Exception("ManageProfiles return false");
				}
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage("Ready To Call ManagerRelationShip"));
				}
				// Links the new variant as child to its base template as parent through the add
				// branch of manageRelationship, with the same acting party.
				booleanResult = manageRelationship(serviceVariantID,
						serviceVariant.getBaseservicetemplateid(),
						ADD, SERVICEVARIANTTOSERVICETEMPLATE, actingPartyID);
			
				if (!(booleanResult))
				{
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage("IF (!(booleanResult))"));
					}
					throw new Exception("ManageRelationShip returns false");
				}
			}
		} 
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method  end with return value " + serviceVariantID));
		}
		return serviceVariantID;
	}
	
	/**
	 * This method (method lnkServiceVariantToOffer) 
	 * call stored procedure TCM.linkservicevarianttooffer
	 * to Link ServiceVariant to Offer.   
	 *
	 * @param 	int serviceVariantID
	 *			int offerID
	 *			int serviceUserID
	 *			String optional
	 * @return  boolean booleanResult.
	 */
	public boolean lnkServiceVariantToOffer(int serviceVariantID,
					int offerID, int serviceUserID, String optional)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the lnkServiceVariantToOffer() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter serviceVariantID" + serviceVariantID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter offerID" + offerID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter serviceUserID" + serviceUserID));
		}
	
		boolean booleanResult = false;
	
		String spName = "TCM.linkservicevarianttooffer";
	
		try 
		{
			// serviceUserID is bound as the acting party, and optional is bound as CHAR.
			DAMParam[] param = 
			{ new DAMParam("in_servicevariant_id", serviceVariantID, Types.NUMERIC),
					new DAMParam(IN_OFFER_ID, offerID, Types.NUMERIC),
					new DAMParam("in_actingpartyid", serviceUserID, Types.NUMERIC),
					new DAMParam("in_optional", optional, Types.CHAR) };

			// Success comes back through n_statusflag; a handled exception leaves false.
			booleanResult = m_dam.executeStoredProcedureForBoolean(spName, N_STATUSFLAG, param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						("Procedure " + spName + " executed returning" + booleanResult));
			}
		} 
		catch (SDPException e) 
		{
			ExceptionHandlerManager.handleSDPException(e);
		} 
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleException(ex);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return booleanResult " + booleanResult));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method lnkServiceVariantToOffer End"));
		}
		return booleanResult;
	}
	
	//--------------------- External ID Collection Methods----------------------------------------------------------------------
	
	/**
	 * This method (method loadExternalIDCollection) 
	 * call stored procedure TCM.loadexternalids
	 * to load Externalid's array. 
	 *
	 * @param 	int entityID
	 *			int entityTypeID
	 *			
	 * @return  Arrayofexternalid externalIdCollection.
	 */
	public Arrayofexternalid loadExternalIDCollection(int entityID, int entityTypeID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the loadExternalIDCollection() method"));
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
		}

		CSMResultSet rs = null;
		Arrayofexternalid externalIdCollection = null;
		
		try
		{
			int index = 0;
			DAMParam[] m_param =
			{ new DAMParam(IN_ENTITYID, entityID, Types.NUMERIC),
					new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC) };

			// Created before the procedure runs, so a failed call returns an empty collection
			// rather than null if the handler returns.
			externalIdCollection = Arrayofexternalid.Factory.newInstance();

			Externalid externalID = null;
			rs = m_dam.executeStoredProcedureForQuery(TCM_LOADEXTERNALIDS, PARAM_cur_resultset, m_param);
			
			// addNewExternalid appends an element and buildExternalID fills it in place, so no set
			// call follows.
			while (rs.next()) 
			{
				externalID = externalIdCollection.addNewExternalid();
				buildExternalID(rs, externalID);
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
		finally 
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception ex)
			{
				rs = null;
			}
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return externalIdCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method loadExternalIDCollection End"));
		}
		return externalIdCollection;
	}
	
	//--------------------- Date Collection Methods----------------------------------------------------------------------
	/**
	 * This method (method loadDateCollection) 
	 * call stored procedure TCM.LoadDates
	 * to load dateCollection.
	 *
	 * @param 	int entityID
	 *			int entityTypeID
	 * @return  Arrayofdate dateCollection.
	 */
	public Arrayofdate loadDateCollection(int entityID, int entityTypeID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the loadDateCollection() method"));
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
		}
		Arrayofdate dateCollection = null;
		
		CSMResultSet rs = null;

		try
		{
			int index = 0;

			DAMParam[] m_param =
			{ new DAMParam(IN_ENTITYID, entityID, Types.NUMERIC),
					new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC) };

			// As with external IDs, created first so a handled failure returns an empty
			// collection.
			dateCollection = Arrayofdate.Factory.newInstance();

			Date date = null;
			rs = m_dam.executeStoredProcedureForQuery(TCM_LOAD_DATES, PARAM_cur_resultset, m_param);

			// Each date is appended and then filled in place by buildDate.
			while (rs.next()) 
			{
				date = dateCollection.addNewDate();
				buildDate(rs, date);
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
		finally 
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception ex)
			{
				rs = null;
			}
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return dateCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method loadDateCollection End"));
		}
		return dateCollection;
	}
	
	//****************  Category Methods   ****************
	
	/**
	 * This method (method loadCategoryCollection) 
	 * call stored procedure TCM.LoadCategories
	 * to load CategoryCollection. 
	 *
	 * @param 	int entityID
	 *			int entityTypeID
	 *			
	 * @return  Arrayofcategory categoryCollection.
	 */
	public Arrayofcategory loadCategoryCollection(int entityID, int entityTypeID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the loadCategoryCollection() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
		}

		Arrayofcategory categoryCollection = null;
		
		CSMResultSet rs = null;
		String spName = "TCM.LoadCategories";
		try
		{
			int index = 0;

			// The same two inputs as the external ID and date loaders: the entity ID and its
			// entity type ID.
			DAMParam[] m_param = 
			{ new DAMParam(IN_ENTITYID, entityID, Types.NUMERIC),
					new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC) };

			categoryCollection = Arrayofcategory.Factory.newInstance();

			Category category = null;
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, m_param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}

			// Each category is appended, filled by buildCategory and written back at its own
			// index.
			while (rs.next()) 
			{
				category = categoryCollection.addNewCategory();
				buildCategory(rs, category);
				categoryCollection.setCategoryArray(index, category);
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
		finally 
		{
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (Exception ex)
			{
				rs = null;
			}
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return categoryCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method loadCategoryCollection End"));
		}
		return categoryCollection;
	}

	/**
	 * This method (method create_LinkCategory) 
	 * call stored procedure TCM.createandlinkcategorytoentity
	 * to create a category and link it to an entity.
	 *
	 * @param 	Category category
	 *			int entityID
	 *			int entityTypeID
	 *			int actingPartyID
	 * @return  int categoryID, -1 on failure.
	 */
	public int create_LinkCategory(Category category, 
					int entityID, int entityTypeID, int actingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the create_LinkCategory() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter Category Object "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));
		}
		int categoryID = -1;
		
		String spName = "TCM.createandlinkcategorytoentity";
		
		try 
		{
			// Eight inputs: the entity pair, the category's own ID and text fields, and the acting
			// party; the resulting category ID comes back in n_categoryid.
			DAMParam[] m_param = 
			{ new DAMParam(IN_ENTITYID, entityID, Types.NUMERIC),
					new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC),
					new DAMParam("in_categoryid", category.getId(), Types.NUMERIC),
					new DAMParam("in_categoryname", category.getName(), Types.VARCHAR),
					new DAMParam("in_categoryvalue", category.getValue(), Types.VARCHAR),
					new DAMParam("in_categorydescription", category.getDescription(), Types.VARCHAR),
					new DAMParam("in_categorytypename", category.getTypeName(), Types.VARCHAR),
					new DAMParam("in_actingpartyid", actingPartyID, Types.NUMERIC) };

			// Returns -1 if the call fails and the handler returns; otherwise the procedure's
			// value as it is.
			categoryID = m_dam.executeStoredProcedureForScalar(spName, "n_categoryid", m_param);
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return categoryID " + categoryID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method create_LinkCategory End"));
		}
		return categoryID;
	}
	
	/**
	 * This method (method create_LinkCategoryCollection) 
	 * calls create_LinkCategory for every category
	 * to link the categoryCollection to an entity. 
	 *
	 * @param 	int entityID
	 *			int entityTypeID
	 *			int actingPartyID
	 *			Arrayofcategory categoryCollection
	 * @return  Arrayofint categoryIDCollection.
	 */
	public Arrayofint create_LinkCategoryCollection
								(Arrayofcategory categoryCollection, 
										int entityID, int entityTypeID, int actingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the create_LinkCategoryCollection() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter Arrayofcategory Object "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));
		}
		Arrayofint categoryIDCollection = null;

		try
		{
			int categoryID = -1;
			categoryIDCollection = Arrayofint.Factory.newInstance();
			Category category = null;
			// Categories are processed in order and the loop stops at the first -1 by throwing; if
			// the handler returns, the IDs collected so far stay in the result. Three categories
			// whose second fails give a one-entry array. A null collection throws at the size
			// call, leaving the empty array.
			for (int i = 0; i < categoryCollection.sizeOfCategoryArray(); i++) 
			{
				category = categoryCollection.getCategoryArray(i);
				categoryID = create_LinkCategory(category, entityID, entityTypeID, actingPartyID);
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage
							("create_LinkCategory has been Created  with " + categoryID));
				}
				// -1 is the failure value create_LinkCategory returns, both from its own error
				// path and from the procedure.
				if ( - 1 == categoryID ) 
				{
					throw new Exception("Link has not been Created");
				}
				categoryIDCollection.addInt(categoryID);
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		} 
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return categoryIDCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method create_LinkCategoryCollection End"));
		}
		return categoryIDCollection;
	}
	
	/**
	 * The create_LinkDate method creates a link between object Date and
	 * entityID and returns the new date ID.
	 * @param date
	 *          a Date object
	 * @param entityID
	 *          an entity identifier
	 * @param entityTypeID
	 *          an entity identifier
	 * @param actingPartyID
	 *          a Party identifier
	 * @return dateID
	 *         the dateID, -1 on failure
	 */
	public int create_LinkDate(Date date, int entityID, int entityTypeID,
						   int actingPartyID)
	{
		int dateID = -1;
	
		String spName = "TCM.createandlinkdatetoentity";
	
		DATE startDate = null;
		try
		{
			// The Calendar value is converted to an Oracle DATE before the call.
			Calendar cal = date.getValue();
			startDate = UTL.Calendar2DATE(cal);
		}
		catch (Exception ex)
		{
			// If the conversion fails and the handler returns, startDate stays null and the link
			// below is still attempted with a NULL date value.
			ExceptionHandlerManager.handleException(new Exception("Error getting current date", ex));
		}
	
		try 
		{
			// Eight inputs matching create_LinkCategory's layout, with the date value bound as
			// DATE; the new ID comes back in n_dateid.
			DAMParam[] m_param = 
			{ new DAMParam(IN_ENTITYID, entityID, Types.NUMERIC),
					new DAMParam(IN_ENTITYTYPEID, entityTypeID, Types.NUMERIC),
					new DAMParam("in_dateid", date.getId(), Types.NUMERIC),
					new DAMParam("in_datename", date.getName(), Types.VARCHAR),
					new DAMParam("in_datevalue", startDate, Types.DATE),
					new DAMParam("in_datedescription", date.getDescription(), Types.VARCHAR),
					new DAMParam("in_datetypename", date.getTypeName(), Types.VARCHAR),
					new DAMParam("in_actingpartyid", actingPartyID, Types.NUMERIC) };
	
			dateID = m_dam.executeStoredProcedureForScalar(spName, "n_dateid", m_param);
	
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return dateID " + dateID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method create_LinkDate End"));
		}
	
		return dateID;
	}

	/**
	 * The create_LinkDateCollection method creates
	 * a set of links between object Date and
	 * entityID by passing array of Date objects and as
	 * return gets an array of new IDs.
	 * This method does no checks to verify if dates with the same name
	 * are already bound to the pair (entityID, entityTypeID).
	 * @param dateCollection
	 *             an array of Date object
	 * @param entityID
	 *          an entity identifier
	 * @param entityTypeID
	 *          an entity identifier
	 * @param actingPartyID
	 *          a Party identifier
	 * @return dateIDCollection
	 *             an array of date IDs
	 */
	public Arrayofint create_LinkDateCollection
									(Arrayofdate dateCollection, 
											int entityID, int entityTypeID, int actingPartyID)
	{
		Arrayofint dateIDCollection = null;
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the loadExternalIDCollection() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
		}

		try
		{
			int dateID = -1;
			dateIDCollection = Arrayofint.Factory.newInstance();

			Date date = null;
			// Unlike create_LinkExternalIDCollection, no entry is skipped here; every date is
			// sent, and the loop stops at the first -1.
			for (int i = 0; i < dateCollection.sizeOfDateArray(); i++) 
			{
				date = dateCollection.getDateArray(i);
				
				dateID = create_LinkDate(date, entityID, entityTypeID, actingPartyID);
				// IDs already collected stay in the returned array when a later date fails and the
				// handler returns.
				if ( - 1 == dateID ) 
				{
					throw new Exception("Link has not been Created");
				}
				dateIDCollection.addInt(dateID);
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		} 
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return dateIDCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method create_LinkDateCollection End"));
		}
		return dateIDCollection;
	}

	/**
	 * The create_LinkExternalID method creates a bind between object ExternalID and
	 * entityID and returns an ID.
	 * @param pExternalID
	 *         a ExternalID object
	 * @param pEntityID
	 *          an entity identifier
	 * @param pEntityTypeID
	 *          an entity identifier
	 * @param pActingPartyID
	 *          a Party identifier
	 * @return exID
	 *         the exID, -1 on failure
	 */
	public int create_LinkExternalID(Externalid pExternalID, int pEntityID, int pEntityTypeID,
								int pActingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the create_LinkExternalID() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter Externalid Object "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + pEntityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + pEntityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + pActingPartyID));
		}
	
		int exID = -1;
	
		String spName = "TCM.createandlinkextidtoentity";
	
		try 
		{
			// The external ID's own ID, name, value, description and type name go in as separate
			// inputs; the resulting ID comes back in n_externalidid.
			DAMParam[] m_param = 
			{ new DAMParam(IN_ENTITYID, pEntityID, Types.NUMERIC),
					new DAMParam(IN_ENTITYTYPEID, pEntityTypeID, Types.NUMERIC),
					new DAMParam("in_externalidid", pExternalID.getId(), Types.NUMERIC),
					new DAMParam("in_externalidname", pExternalID.getName(), Types.VARCHAR),
					new DAMParam(IN_EXTERNALIDVALUE, pExternalID.getValue(), Types.VARCHAR),
					new DAMParam("in_externaliddescription", pExternalID.getDescription(), Types.VARCHAR),
					new DAMParam(IN_EXTERNALIDTYPENAME, pExternalID.getTypeName(), Types.VARCHAR),
					new DAMParam("in_actingPartyID", pActingPartyID, Types.NUMERIC) };
			
			exID = m_dam.executeStoredProcedureForScalar(spName, "n_externalidid", m_param);
	
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE + spName + EXECUTED));
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return ExID " + exID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method create_LinkExternalID End"));
		}
	
		return exID;
	}

	/**
	 * The create_LinkExternalIDCollection method creates a set of binds between object ExternalID and
	 * entityID by passing array of ExternalID objects and as
	 * return gets an array of new IDs.
	 * External IDs without a type name are skipped.
	 * @param pExIDCollection
	 *             an array of ExternalID objects
	 * @param pEntityID
	 *          an entity identifier
	 * @param pEntityTypeID
	 *          an entity identifier
	 * @param pActingPartyID
	 *          a Party identifier
	 * @return externalIDCollection
	 *  an array of ID
	 */
	public Arrayofint create_LinkExternalIDCollection
								(Arrayofexternalid pExIDCollection, 
										int pEntityID, int pEntityTypeID, int pActingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the create_LinkExternalIDCollection() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Input parameter Arrayofexternalid Object\n" + pExIDCollection));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + pEntityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + pEntityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + pActingPartyID));
		}
		
		// Created before the loop, so the result is never null.
		Arrayofint externalIDCollection = Arrayofint.Factory.newInstance();

		try
		{
			int exID = -1;
			Externalid externalid = null;
			// Entries are processed in order; any -1 throws and ends the loop, leaving the IDs
			// collected so far.
			for (int i = 0; i < pExIDCollection.sizeOfExternalidArray(); i++) 
			{
				externalid = pExIDCollection.getExternalidArray(i);
				// Check if External ID Type is filled in
				if(externalid.getTypeName() == null || "".equals(externalid.getTypeName()))
				{
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage
								("External id #" + i +
										" has been skipped: its TypeName is null or empty"));
					}
					continue;
				}
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage
							("This method Going to call create_LinkExternalID "));
				}
				exID = create_LinkExternalID(externalid, pEntityID, pEntityTypeID, pActingPartyID);
				if ( - 1 == exID ) 
				{
					throw new Exception("Link has not been Created");
				}
				// Skipped entries add nothing, so positions in the result do not match positions
				// in the input: type names "X", "" and "Y" give two IDs, for the first and third
				// entries.
				externalIDCollection.addInt(exID);
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		} 
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return externalIDCollection "));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method create_LinkExternalIDCollection End"));
		}
		return externalIDCollection;
	}
	
	//********************************************************
	//Update methods

	/**
	 * The updateDateCollection method takes an array
	 * of dates and if a date with the same type exists
	 * updates it, else creates a new date and binds it to entityID.
	 *
	 * @param dateCollection
	 *           an array of Date objects
	 * @param pEntityID
	 *          an entity identifier
	 * @param pEntityTypeID
	 *          an entity identifier
	 * @param pActingPartyID
	 *          a Party identifier
	 * @return booleanResult
	 *         the result of the last processed date
	 */
	public boolean updateDateCollection(Arrayofdate dateCollection, int pEntityID, 
										int pEntityTypeID, int pActingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the updateDateCollection() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + pEntityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + pEntityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + pActingPartyID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter DateCollection\n" + dateCollection));
		}
	
		// Looks up the date already linked to the entity with the same type name; -1 means none is
		// linked yet.
		String spName = "TCM.loaddateidlbytype";
	
		boolean booleanResult = false;
		
		DATE startDate = null;
		
		try
		{
			String updateSpName = "TCM.upddatevaluelinkedtoentity";
			// booleanResult is overwritten for each date, so the last date decides the result; an
			// exception in any iteration ends the whole loop.
			for(int i = 0; i < dateCollection.sizeOfDateArray(); i++)
			{
				try
				{
					// Converted before the lookup; the value is needed only on the update branch.
					Calendar cal = dateCollection.getDateArray(i).getValue();
					startDate = UTL.Calendar2DATE(cal);
				}
				catch (Exception ex)
				{
					// Reset so that a failed conversion does not reuse the previous date's value;
					// the update then binds NULL for this entry.
					startDate = null;
					ExceptionHandlerManager.handleException(new Exception("Error getting current date", ex));
				}
				
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage(CALLING_STORED_PROCEDURE + spName));
				}
				DAMParam[] m_param = {new DAMParam(IN_ENTITYID, pEntityID, Types.NUMERIC),
						new DAMParam(IN_ENTITYTYPEID, pEntityTypeID, Types.NUMERIC),
						new DAMParam("in_datetypename", dateCollection.getDateArray(i).getTypeName(),
								Types.VARCHAR)};
				
				// Lookup by entity ID, entity type and date type name; the name and other fields
				// of the date are not part of the match.
				int dateID = m_dam.executeStoredProcedureForScalar(spName, "n_dateid", m_param);
				 
				if (LoggingManager.logDebug())
				{
					LOGGER.logMessage(new BLDSMessage
							("Stored Procedure TCM.loaddateidlbytype executed: it returns ID=" + dateID));
				}
				
				if(-1 == dateID)
				{
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage("Calling create_LinkDate method"));
					}
					// create_LinkDate converts the value again itself, so startDate from above is
					// not used on this branch.
					dateID = create_LinkDate
								(dateCollection.getDateArray(i), pEntityID, pEntityTypeID, pActingPartyID); 
					booleanResult = ( - 1 != dateID );
				}
				else
				{
					// Only the found ID, the new value and the acting party are passed, so the
					// name and description of the stored date are not sent.
					DAMParam[] updateParam = {new DAMParam("in_dateid", dateID, Types.NUMERIC),
							new DAMParam("in_datevalue", startDate, Types.DATE),
							new DAMParam("in_actingpartyid", pActingPartyID, Types.NUMERIC)};
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage(CALLING_STORED_PROCEDURE + updateSpName));
					}
					 
					booleanResult = m_dam.executeStoredProcedureForBoolean(updateSpName, N_STATUSFLAG, updateParam);
					 
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage
								("Stored Procedure TCM.upddatevaluelinkedtoentity executed: it returns ID=" + 
										booleanResult));
					}
				}
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		} 
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return booleanResult " + booleanResult));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method updateDateCollection End"));
		}
		return booleanResult;
	}
	
	/**
	 * The updateExternalIDCollection method takes an array
	 * of externalIDs and if an externalID with the same type exists
	 * updates it, else creates a new externalID and binds it to entityID.
	 *
	 * @param pExIDCollection
	 *           an array of ExternalID objects
	 * @param pEntityID
	 *          an entity identifier
	 * @param pEntityTypeID
	 *          an entity identifier
	 * @param pActingPartyID
	 *          a Party identifier
	 * @return booleanResult
	 */
	public boolean updateExternalIDCollection(Arrayofexternalid 
						pExIDCollection, int pEntityID, int pEntityTypeID, int pActingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside the updateExternalIDCollection() method"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + pEntityID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + pEntityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + pActingPartyID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Input parameter ExternailIDCollection\n" + pExIDCollection));
		}
	   
		// Lookup and update procedures used per entry with a non-empty type name.
		String spName = "TCM.loadexternalididlbytype";
		String updateSpName = "TCM.updextidvaluelinkedtoentity";
			
		boolean booleanResult = false;
		
		try
		{   
			for(int i = 0; i < pExIDCollection.sizeOfExternalidArray(); i++)
			{
				// Every processed entry sets booleanResult: a skipped or updated one to true, a
				// created one to whether its link was created. So false comes from an empty
				// collection, a last entry whose link failed, or an exception.
				if(pExIDCollection.getExternalidArray(i).getTypeName() != null && 
						!"".equals(pExIDCollection.getExternalidArray(i).getTypeName()))
				{
					int externalID = -1;
					
					DAMParam[] m_param = {new DAMParam(IN_ENTITYTYPEID, pEntityTypeID, Types.NUMERIC),
							new DAMParam(IN_ENTITYID, pEntityID, Types.NUMERIC),
							new DAMParam(IN_EXTERNALIDTYPENAME,
									pExIDCollection.getExternalidArray(i).getTypeName(), Types.VARCHAR)};
					
					// -1 means no external ID of this type is linked to the entity yet.
					externalID = m_dam.executeStoredProcedureForScalar(spName, "n_externalidid", m_param);
					
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE + spName + EXECUTED));
					}
					
					// A missing type leads to creating and linking a new external ID with all its
					// fields.
					if(-1 == externalID)
					{
						externalID = create_LinkExternalID
										(pExIDCollection.getExternalidArray(i), pEntityID,
												pEntityTypeID, pActingPartyID);
						booleanResult = ( - 1 != externalID );
					}
					else
					{
						// Only the found ID, the new value and the acting party are passed; name
						// and description of the existing entry are not sent.
						DAMParam[] updateParam = {new DAMParam("in_externalidid", externalID, Types.NUMERIC),
								new DAMParam(IN_EXTERNALIDVALUE,
										pExIDCollection.getExternalidArray(i).getValue(), Types.VARCHAR), 
								new DAMParam("in_actingpartyid", pActingPartyID, Types.NUMERIC)};
						
						// The returned status flag is not read; an updated entry counts as done
						// whatever the procedure returns.
						m_dam.executeStoredProcedureForScalar(updateSpName, N_STATUSFLAG, updateParam);
						if (LoggingManager.logDebug())
						{
							LOGGER.logMessage(new BLDSMessage
									(STORED_PROCEDURE + updateSpName + EXECUTED + " ExternalID having ID="
											+ externalID + " has been updated"));
						}
						booleanResult = true;
					}
				}
				else
				{
					if (LoggingManager.logDebug())
					{
						LOGGER.logMessage(new BLDSMessage
								("ExternalID #" + i + "has been skipped because its Type is null or empty"));
					}
					booleanResult = true;
				} 
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(e);
		} 
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return booleanResult " + booleanResult));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method updateExternalIDCollection End"));
		}
		return booleanResult;
	}
	
	//*****************************Build Methods	
	/**
	 * The buildCategory method builds a category object from a result set
	 *
	 * @param pCSMResultSet
	 *         the result set
	 * @param pCategory
	 *         the category object
	 */
	private static void buildCategory(CSMResultSet pCSMResultSet, Category pCategory)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside buildCategory method: "));
		}
	
		try
		{
			// Columns are read by name from the TCM.LoadCategories cursor.
			pCategory.setId(pCSMResultSet.getInt("CATEGORY_ID"));
			pCategory.setName(pCSMResultSet.getString("CATEGORY_NAME"));
			pCategory.setTypeName(pCSMResultSet.getString("CATEGORYTYPE_NAME"));
			// The type ID is read as a string here, while buildExternalID reads its type ID with
			// getInt.
			pCategory.setTypeId(pCSMResultSet.getString("CATEGORYTYPE_ID"));
			pCategory.setDescription(pCSMResultSet.getString("CATEGORY_DESCRIPTION"));
			pCategory.setValue(pCSMResultSet.getString("CATEGORY_VALUE"));
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildCategory end"));
		}
	}
	
	/**
	 * The buildDate method builds a date object from a result set
	 *
	 * @param pCSMResultSet
	 *         the result set
	 * @param pDate
	 *          the date object
	 */
	private static void buildDate(CSMResultSet pCSMResultSet, Date pDate)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside buildDate method: "));
		}
	
		try
		{
			// The timestamp is read before any field is set, so if getTimestamp returns null,
			// Calendar.setTime throws NullPointerException and none of the date's fields are
			// filled.
			Calendar cal = Calendar.getInstance();
			cal.setTime(pCSMResultSet.getTimestamp("DATE_VALUE"));
			
			pDate.setId(pCSMResultSet.getInt("DATE_ID"));
			pDate.setName(pCSMResultSet.getString("DATE_NAME"));
			pDate.setTypeName(pCSMResultSet.getString("DATETYPE_NAME"));
			pDate.setTypeId(pCSMResultSet.getString("DATETYPE_ID"));
			pDate.setDescription(pCSMResultSet.getString("DATE_DESCRIPTION"));
			pDate.setValue(cal);
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildDate end"));
		}
	}
	
	/**
	 * The buildExternalID method builds a externalID object from a result set
	 *
	 * @param pCSMResultSet
	 *         the result set
	 * @param pExternalID
	 *          the externalID object
	 */
	private static void buildExternalID(CSMResultSet pCSMResultSet, 
													Externalid pExternalID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside buildExternalID method: "));
		}
	
		try
		{
			// Columns are read by the EXTERNALID_* and EXTERNALIDTYPE_* labels of the
			// TCM.loadexternalids cursor.
			pExternalID.setId(pCSMResultSet.getInt(EXTERNALID_ID));
			pExternalID.setValue(pCSMResultSet.getString(EXTERNALID_VALUE));
			pExternalID.setTypeName(pCSMResultSet.getString(EXTERNALIDTYPE_NAME));
			// The type ID is read with getInt, unlike the string type IDs of categories and dates.
			pExternalID.setTypeId(pCSMResultSet.getInt(EXTERNALIDTYPE_ID));
			pExternalID.setDescription(pCSMResultSet.getString(EXTERNALID_DESCRIPTION));
			pExternalID.setName(pCSMResultSet.getString(EXTERNALID_NAME));
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
	}

	/**
	 * The buildServiceVariantByOfferID method builds a
	 * serviceVariant object from 
	 * a result set of loadServiceVariantCollectionByOfferID method
	 *
	 * @param pCSMResultSet
	 *         the result set
	 * @param pServiceVariant
	 *         the serviceVariant object
	 */
	private void buildServiceVariantByOfferID(
						CSMResultSet pCSMResultSet, 
							Sdpservicevariant pServiceVariant)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside buildServiceVariantByOfferID Method: "));
		}
		try
		{
			// Fills the same fields as buildServiceVariant, plus OPTIONAL.
			pServiceVariant.setId(pCSMResultSet.getInt(COL_SERVICEVARIANT_ID));
	
			pServiceVariant.setName(pCSMResultSet.getString(COL_SERVICEVARIANT_NAME));
	
			pServiceVariant.setDescription(pCSMResultSet.getString(COL_SERVICEVARIANT_DESCRIPTION));
	
			pServiceVariant.setServiceproviderid(pCSMResultSet.getInt(COL_SERVICE_PROVIDER_ID));
	
			pServiceVariant.setBaseservicetemplateid(pCSMResultSet.getInt(COL_BASE_SERVICETEMPLATE_ID));
	
			pServiceVariant.setStatusid(pCSMResultSet.getInt(COL_STATUS_ID));
	
			pServiceVariant.setStartdate(pCSMResultSet.getString(COL_START_DATE));
	
			pServiceVariant.setEnddate(pCSMResultSet.getString(COL_END_DATE));
	
			pServiceVariant.setLocation(pCSMResultSet.getString(COL_LOCATION));
	
			String approved = pCSMResultSet.getString(COL_APPROVED);
			pServiceVariant.setApproved(null != approved && STR_Y.equalsIgnoreCase(approved));
			
			pServiceVariant.setExternalid(pCSMResultSet.getString(COL_EXTERNAL_ID));
	
			// The category load reads SERVICEVARIANT_ID from the row again instead of using the ID
			// just set; both hold the same value.
			pServiceVariant.setCategorycollection
					(loadCategoryCollection(pCSMResultSet.getInt(COL_SERVICEVARIANT_ID), EntityID.SDPServiceVariant));
			
			pServiceVariant.setProfilecollection(
					new PRMBBYDataAccess(m_dam).loadProfilesOfEntity(pServiceVariant.getId(), EntityID.SDPServiceVariant));
			
			// OPTIONAL is set last, so any exception raised before it leaves the field unset.
			pServiceVariant.setOptional(pCSMResultSet.getString("OPTIONAL"));
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceVariantByOfferID End"));
		}
	}
	
	/**
	 * The buildServiceVariantCollectionByOfferID method builds an 
	 * array of 
	 * serviceVariant objects from 
	 * a result set of loadServiceVariantCollectionByOfferID method
	 *
	 * @param pCSMResultSet
	 *         the result set
	 * @return sdpservicevariantCollection
	 *         an array of serviceVariant objects
	 */
	private Arrayofsdpservicevariant buildServiceVariantCollectionByOfferID(CSMResultSet pCSMResultSet)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside buildServiceVariantCollectionByOfferID method: "));
		}
	
		Arrayofsdpservicevariant sdpservicevariantCollection = null;
		try
		{
			int index = 0;
	
			// Created inside the try; after that, an empty cursor gives an empty array.
			sdpservicevariantCollection = Arrayofsdpservicevariant.Factory.newInstance();
			
			Sdpservicevariant serviceVariant = null;
	
			while (pCSMResultSet.next()) 
			{
				serviceVariant = sdpservicevariantCollection.addNewSdpservicevariant();
				
				buildServiceVariantByOfferID(pCSMResultSet, serviceVariant);
					
				sdpservicevariantCollection.setSdpservicevariantArray(index, serviceVariant);
				index++;
			}
		}
		catch (SDPException sdp)
		{
			ExceptionHandlerManager.handleException(sdp);
		}
		catch (Exception ex)
		{
			ExceptionHandlerManager.handleException(ex);
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Return Arrayofsdpservicevariant Object"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Method buildServiceVariantCollectionByOfferID End"));
		}
	
		return sdpservicevariantCollection;
	}
	
	/**
	 * method updateServiceVariant call a 
	 * SP tcm.updateservicevariant to update ServiceVariant's fields
	 *
	 * @param Sdpservicevariant pSdpservicevariant
	 *         the service variant
	 * @param int pActingPartyID
	 * @return int statusFlag
	 */ 
	public int updateServiceVariant(Sdpservicevariant pSdpservicevariant, 
									int pActingPartyID)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage("Inside method updateServiceVariant"));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Input parameter Sdpservicevariant object " + pSdpservicevariant));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					("Input parameter actingPartyID value " + pActingPartyID));
		}
		// Lower-case package prefix; the name is passed to the manager as written.
		String spName = "tcm.updateservicevariant";
		
		// Stays -1 when building the parameters or the call fails and the handler returns.
		int statusFlag = -1;
		
		try 
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(INSIDE + new Exception().getStackTrace()[0].getMethodName()));
			}
					 
			// Unlike createServiceVariant, the start and end dates go to UTL.String2DATE without
			// an empty check, and the text fields pass through UTL.emptyStringToStar. A failure
			// while building these parameters reaches the catch before the procedure runs, and
			// statusFlag stays -1.
			DAMParam[] param = {new DAMParam(PARAM_IN_SERVICEVARIANTID, 
							pSdpservicevariant.getId(), Types.NUMERIC),
					new DAMParam("in_servicevariantname",
							UTL.emptyStringToStar(pSdpservicevariant.getName()), Types.VARCHAR),
					new DAMParam("in_servicevariantdesc",
							UTL.emptyStringToStar(pSdpservicevariant.getDescription()), Types.VARCHAR),
					new DAMParam("in_serviceproviderid",
							UTL.emptyStringToStar(UTL.intToStringforUpd(pSdpservicevariant.getServiceproviderid())),
							Types.VARCHAR),
					new DAMParam("in_baseservicetemplateid",
							pSdpservicevariant.getBaseservicetemplateid(), Types.NUMERIC),
					new DAMParam("in_statusid",
							pSdpservicevariant.getStatusid(), Types.NUMERIC),
					new DAMParam("in_startdate",
							UTL.String2DATE(pSdpservicevariant.getStartdate()), Types.DATE),
					new DAMParam("in_enddate",
							UTL.String2DATE(pSdpservicevariant.getEnddate()), Types.DATE),
					new DAMParam("in_location",
							UTL.emptyStringToStar(pSdpservicevariant.getLocation()), Types.VARCHAR),
					new DAMParam(IN_APPROVED,
							UTL.booleanToString(pSdpservicevariant.getApproved()), Types.VARCHAR),
					new DAMParam(IN_EXTERNALID,
							UTL.emptyStringToStar(pSdpservicevariant.getExternalid()), Types.VARCHAR),
					new DAMParam(IN_UPDATEDBYID, pActingPartyID, Types.NUMERIC) };
			
			// The procedure's status flag is returned without any check here.
			statusFlag = m_dam.executeStoredProcedureForScalar(spName, N_STATUSFLAG, param);
			
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE_EXECUTED + statusFlag));
			}
		}
		catch (SDPException sdp) 
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleException(ex); 
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(METHOD_END_WITH_RETURN_VALUE + statusFlag));
		}
	
		return statusFlag;
	}
	
	/**
	 * This method (method deleteLnkOffSv) 
	 * call stored procedure TCM.deletelnkoffsv
	 * to delete the service variant links of an offer.
	 *
	 * @param 	int pOfferId
	 * 			
	 * @return  int rowcount number of rows deleted.
	 */
	public int deleteLnkOffSv(int pOfferId)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(INSIDE_DELETE_LNK_OFF_SV));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(INPUT_PARAMETER_OFFER_ID + pOfferId));
		}
		String spName = TCM_DELETELNKOFFSV;
		// Starts at 0, so a handled failure looks the same as deleting no rows.
		int rowcount = 0;
		try 
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(CALLING_STORED_PROCEDURE + spName));
			}
					
			DAMParam[] param = {new DAMParam(IN_OFFER_ID, pOfferId, Types.NUMERIC)};
			
			// The deleted row count comes back in the out_rowcount out parameter.
			rowcount = m_dam.executeStoredProcedureForScalar(spName, OUT_ROWCOUNT, param);
			
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(STORED_PROCEDURE_EXECUTED + rowcount + RECORDS_HAVE_BEEN_DELETED));
			}
		}
		catch (SDPException sdp) 
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleException(ex); 
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(METHOD_END_WITH_RETURN_VALUE + rowcount));
		}
	
		return rowcount;
	}
	
	/**
	 * This method (method loadEntityIDByExtIDTypeAndValue) 
	 * call stored procedure TCM.loadentidbyextidtypeandvalue
	 * to retrieve entity ID's by External ID type and value.
	 *
	 * @param 	int pEntityTypeID
	 * 			String pExtidTypeName
	 * 			String pExtidValue
	 * 			
	 * @return  Arrayofint outID, or null when no entity was found.
	 */
	public Arrayofint loadEntityIDByExtIDTypeAndValue
								(int pEntityTypeID, String pExtidTypeName, String pExtidValue)
	{
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(INSIDE_LOAD_ENTITY_IDBY_EXT_IDTYPE_AND_VALUE));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(INPUT_PARAMETER_ENTITY_TYPE_ID + pEntityTypeID));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(INPUT_PARAMETER_EXTID_TYPE_NAME + pExtidTypeName));
		}
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage(INPUT_PARAMETER_EXTID_VALUE + pExtidValue));
		}
		
		String spName = TCM_LOADENTIDBYEXTIDTYPEANDVALUE;
		
		CSMResultSet rs = null;
		
		// Created first; see the null rule below for the no-match case.
		Arrayofint outID = Arrayofint.Factory.newInstance();
		
		int rowcount = 0;
		
		try 
		{
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(CALLING_STORED_PROCEDURE + spName));
			}
			
			// The bind order differs from the argument order: value before type name.
			DAMParam[] param = {new DAMParam(IN_ENTITYTYPEID, pEntityTypeID, Types.NUMERIC),
					new DAMParam(IN_EXTERNALIDVALUE, pExtidValue, Types.VARCHAR),
					new DAMParam(IN_EXTERNALIDTYPENAME, pExtidTypeName, Types.VARCHAR)};
			
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);

			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(STORED_PROCEDURE_EXECUTED));
			}
			// Only column 1 of each row is collected; rowcount only feeds the final debug line.
			while (rs.next())
			{
				outID.addInt(rs.getInt(1));
				rowcount++;
			}
			// An empty result becomes null, so callers must test for null. An exception before
			// this line leaves the empty, non-null array instead, if the handler returns.
			if(1 > outID.sizeOfIntArray())
				outID = null;
		}
		catch (SDPException sdp) 
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleException(ex); 
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
	
		if (LoggingManager.logDebug())
		{
			LOGGER.logMessage(new BLDSMessage
					(METHOD_ENDS + rowcount + ENTITYID_HAVE_BEEN_RETRIEVED_RETURN_VALUE + outID));
		}
	
		return outID;
	}
	
	/**
	 * Loads the IDs of the entities of the given type that are bound to
	 * every external ID (type name and value) of the collection.
	 * The query joins one REF_EXTERNALIDTYPE / SDP_EXTERNALID /
	 * LNK_ENTTYPE_ENT_EXTERNALID triple per external ID; type names and
	 * values are passed as bind parameters.
	 *
	 * @param 	int pEntityTypeID
	 * 			Arrayofexternalid pExternalIDCollection
	 * @return  Arrayofint outID.
	 */
	public Arrayofint loadEntityIDCollectionByExtIDCollection
		(int pEntityTypeID, Arrayofexternalid pExternalIDCollection)
	{
		// pExternalIDCollection must not be null. With an empty collection entityTypePredicates stays
		// empty, so the substring at the end of the SQL builder throws
		// StringIndexOutOfBoundsException. That exception goes to handleException before any
		// statement is prepared, and if the handler returns, outID comes back empty.
		int sizeOfExternalIDCollection = pExternalIDCollection.sizeOfExternalidArray();

		// A plain JDBC ResultSet, not CSMResultSet, because this statement runs directly on a
		// connection.
		ResultSet rs = null;
		Arrayofint outID = Arrayofint.Factory.newInstance();
		// The entity type goes into the SQL text as a decimal literal; as an int it can only hold
		// digits and a minus sign, while the type names and values are bound.
		String entityTypeIDstring = String.valueOf(pEntityTypeID);
		OracleCallableStatement oraCallStmt = null;
		Connection conn = null;
		
		// Each builder collects one kind of predicate for all alias groups, each predicate ending
		// in " AND ".
		StringBuilder entityTypePredicates = new StringBuilder();
		StringBuilder typeNamePredicates = new StringBuilder();
		StringBuilder valuePredicates = new StringBuilder();
		StringBuilder typeIdJoins = new StringBuilder();
		StringBuilder externalIdJoins = new StringBuilder();
		StringBuilder entityIdJoins = new StringBuilder();
		
		try 
		{	
			// One alias group per external ID, numbered from 0. For i = 0 this appends "
			// S0.EXTERNALID_TYPE_ID=R0.EXTERNALIDTYPE_ID AND " and "
			// S0.EXTERNALID_ID=L0.EXTERNALID_ID AND ", tying each value row to its type row and to
			// its link row.
			for(int i = 0; i < sizeOfExternalIDCollection; i++)
			{
				String num = String.valueOf(i);
				entityTypePredicates.append(RET_BY_EXTID_COL_L).append(num)
				.append(RET_BY_EXTID_COL_ENTITY_TYPE_ID)
				.append(entityTypeIDstring).append(RET_BY_EXTID_COL_AND);
				
				typeNamePredicates.append(RET_BY_EXTID_COL_R)
				.append(num)
				.append(RET_BY_EXTID_COL_EXTERNALIDTYPE_NAME)
				.append("?")
				.append(RET_BY_EXTID_COL_AND_2);
				
				valuePredicates.append(RET_BY_EXTID_COL_S)
				.append(num)
				.append(RET_BY_EXTID_COL_EXTERNALID_VALUE)
				.append("?")
				.append(RET_BY_EXTID_COL_AND_2);
				
				// String.valueOf(i) here gives the same text as num.
				typeIdJoins.append(RET_BY_EXTID_COL_S)
				.append(String.valueOf(i))
				.append(RET_BY_EXTID_COL_EXTERNALID_TYPE_ID_R)
				.append(num)
				.append(RET_BY_EXTID_COL_EXTERNALIDTYPE_ID)
				.append(RET_BY_EXTID_COL_AND);
				
				externalIdJoins.append(RET_BY_EXTID_COL_S)
				.append(num)
				.append(RET_BY_EXTID_COL_EXTERNALID_ID_L)
				.append(num)
				.append(RET_BY_EXTID_COL_EXTERNALID_ID)
				.append(RET_BY_EXTID_COL_AND);
			}
			
			// Chains the link rows on ENTITY_ID so all refer to one entity: the loop writes pairs
			// 0-1 up to (n-3)-(n-2), and the block below adds (n-2)-(n-1). For n = 4: L0=L1,
			// L1=L2, then L2=L3; for n = 1 no chain is written.
			for(int i = 0; i < sizeOfExternalIDCollection - 2; i++)
			{
				entityIdJoins.append(RET_BY_EXTID_COL_L).append(String.valueOf(i))
				.append(RET_BY_EXTID_COL_ENTITY_ID_L)
				.append(String.valueOf(i + 1))
				.append(RET_BY_EXTID_COL_ENTITY_ID_AND);
			}	
			
			// For n = 2 the loop above writes nothing and this adds only
			// L0.ENTITY_ID=L1.ENTITY_ID.
			if(sizeOfExternalIDCollection > 1)
			{
				entityIdJoins.append(RET_BY_EXTID_COL_L).append(String.valueOf(sizeOfExternalIDCollection - 2))
							.append(RET_BY_EXTID_COL_ENTITY_ID_L)
							.append(String.valueOf(sizeOfExternalIDCollection - 1))
							.append(RET_BY_EXTID_COL_ENTITY_ID_AND);
			}
			
			StringBuilder sqlCommandStringBuilder = new StringBuilder();
			// The append order fixes where the placeholders fall. The only "?" marks are in
			// typeNamePredicates and valuePredicates, and these come after all join predicates,
			// so all n type-name markers come before all n value markers. For two external IDs and
			// entity type 6 the statement ends with "R0.EXTERNALIDTYPE_NAME=? AND
			// R1.EXTERNALIDTYPE_NAME=? AND S0.EXTERNALID_VALUE=? AND S1.EXTERNALID_VALUE=? AND
			// L0.ENTITY_TYPE_ID=6 AND L1.ENTITY_TYPE_ID=6 ". That gives indexes 1 and 2 for the
			// names and 3 and 4 for the values. Reordering these appends breaks the binding loop
			// below.
			sqlCommandStringBuilder.append(SELECT_L0_ENTITY_ID_FROM_WITH_HINT)
								.append(getFromTableList(sizeOfExternalIDCollection)).append(WHERE)
								.append(typeIdJoins).append(externalIdJoins)
								.append(entityIdJoins).append(typeNamePredicates)
								.append(valuePredicates)
								// drop the trailing "AND "
								.append(entityTypePredicates.substring(0, entityTypePredicates.length() - 4));
			
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage
						(ERROR_SQLCOMMAND + sqlCommandStringBuilder.toString()));
			}
			// conn is a local that starts null, so the test always passes and each call asks m_dam
			// for its connection object.
			if(conn == null || conn.isClosed()){
				conn = m_dam.getConnectionObject();
			}
			if (LoggingManager.logDebug())
			{
				LOGGER.logMessage(new BLDSMessage(CONNECTION_OBJECT_REFERENCE + conn));
			}
			// prepareCall is used for a plain SELECT and cast to OracleCallableStatement, so the
			// manager's connection must be an Oracle JDBC connection or the cast throws
			// ClassCastException.
			oraCallStmt = 
				(OracleCallableStatement) conn.prepareCall(sqlCommandStringBuilder.toString());
			
			// type names come first in the statement, values after them
			for(int i = 0; i < sizeOfExternalIDCollection; i++)
			{
				String typeName = pExternalIDCollection.getExternalidArray(i).getTypeName();
				String typeValue = pExternalIDCollection.getExternalidArray(i).getValue();
				// For n = 4, entry 2's type name goes to index 3 and its value to index 7.
				oraCallStmt.setString(i + 1, typeName);
				oraCallStmt.setString(sizeOfExternalIDCollection + i + 1, typeValue);
			}
			// execute followed by getResultSet yields the query's rows.
			oraCallStmt.execute();
			
			rs = oraCallStmt.getResultSet();
			
			while (rs.next())
			{
				// Read by the ENTITY_ID label, which is the label of the selected L0.ENTITY_ID
				// column.
				outID.addInt(rs.getInt(TCMBBYDataAccess.ENTITY_ID_RS));
			}
		}
		catch (SDPException sdp) 
		{
			ExceptionHandlerManager.handleSDPException(sdp);
		} 
		catch (Exception ex) 
		{
			ExceptionHandlerManager.handleException(ex); 
		}
		finally 
		{
			try 
			{
				if (rs != null) 
				{
					rs.close();
				}
				// If the statement was never prepared, oraCallStmt is null and close throws
				// NullPointerException, which the catch below absorbs; the connection is not
				// closed here.
				oraCallStmt.close();
			} 
			catch ( Exception ex ) 
			{
				rs = null;
			}
		}
		// Never null: empty when no entity matches or when a handled error occurred.
		return outID;
	} 
	
	/**
	 * Builds the FROM table list with one REF_EXTERNALIDTYPE R[i],
	 * SDP_EXTERNALID S[i] and LNK_ENTTYPE_ENT_EXTERNALID L[i] entry per external ID.
	 */
	private static String getFromTableList(int pSizeOfExternalIDCollection)
	{
		// Single group: the result is "REF_EXTERNALIDTYPE R0, SDP_EXTERNALID S0,
		// LNK_ENTTYPE_ENT_EXTERNALID L0", with the SDP part getting its separator from
		// shiftTableList.
		if(pSizeOfExternalIDCollection == 1)
		{
			StringBuilder fromStringBuilderR = new StringBuilder();
			StringBuilder fromStringBuilderL = new StringBuilder();
			StringBuilder fromStringBuilderS = new StringBuilder();
			fromStringBuilderS.append(STR_SDP_EXTERNALID_S)
								.append(pSizeOfExternalIDCollection - 1);
			fromStringBuilderR.append(STR_REF_EXTERNALIDTYPE_R)
								.append(pSizeOfExternalIDCollection - 1)
								.append(COMMA_SPACE);
			fromStringBuilderL.append(STR_LNK_ENTTYPE_ENT_EXTERNALID_L).append(pSizeOfExternalIDCollection - 1);
			
			// The capacity is only a starting size taken before shiftTableList adds ", "; the
			// builder grows as needed.
			StringBuilder finalStringBuilder = new StringBuilder(fromStringBuilderS.length() + 
													fromStringBuilderR.length() + fromStringBuilderL.length());
			finalStringBuilder.append(fromStringBuilderR);
			finalStringBuilder.append(shiftTableList(fromStringBuilderS));
			finalStringBuilder.append(fromStringBuilderL);
			return (finalStringBuilder.toString());
		}
		else if(pSizeOfExternalIDCollection > 1)
		{
			// Several groups: for n = 2 the list is "REF_EXTERNALIDTYPE R0, SDP_EXTERNALID S0,
			// LNK_ENTTYPE_ENT_EXTERNALID L0, LNK_ENTTYPE_ENT_EXTERNALID L1, SDP_EXTERNALID S1,
			// REF_EXTERNALIDTYPE R1". With the ORDERED hint this order is the join order.
			StringBuilder fromStringBuilderLSR = new StringBuilder();
			for(int i = 0; i < pSizeOfExternalIDCollection - 1; i++)
			{
				String num = String.valueOf(i);
				// Group 0 goes in R, S, L order and every later group in L, S, R order, so the
				// group just added follows straight on from the previous group's link row.
				if(i == 0)
				{
					// the first group is listed as R0, S0, L0
					fromStringBuilderLSR.append(STR_REF_EXTERNALIDTYPE_R).append(num)
										.append(COMMA_SPACE);
					
					fromStringBuilderLSR.append(STR_SDP_EXTERNALID_S).append(num)
										.append(COMMA_SPACE);
					
					fromStringBuilderLSR.append(STR_LNK_ENTTYPE_ENT_EXTERNALID_L).append(num)
										.append(COMMA_SPACE);
				}
				else
				{
					// every further group is listed as L, S, R
					fromStringBuilderLSR.append(STR_LNK_ENTTYPE_ENT_EXTERNALID_L).append(num)
										.append(COMMA_SPACE);
					
					fromStringBuilderLSR.append(STR_SDP_EXTERNALID_S).append(num)
										.append(COMMA_SPACE);
					
					fromStringBuilderLSR.append(STR_REF_EXTERNALIDTYPE_R).append(num)
										.append(COMMA_SPACE);
				}
			}
			// last group, without a trailing separator
			fromStringBuilderLSR.append(STR_LNK_ENTTYPE_ENT_EXTERNALID_L)
								.append(pSizeOfExternalIDCollection - 1).append(COMMA_SPACE);
			
			fromStringBuilderLSR.append(STR_SDP_EXTERNALID_S)
								.append(pSizeOfExternalIDCollection - 1).append(COMMA_SPACE);
			
			fromStringBuilderLSR.append(STR_REF_EXTERNALIDTYPE_R)
								.append(pSizeOfExternalIDCollection - 1);
			
			return fromStringBuilderLSR.toString();
		}
		else
		{
			// Zero or a negative size gives an empty FROM list, as for an empty external ID
			// collection.
			return "";
		}
	}
	
	// Swaps the first two comma separated table entries and appends a
	// separator after each entry; lists of up to two entries only get a
	// trailing separator.
	private static StringBuilder shiftTableList(StringBuilder pFromStringBuilderS)
	{
		// Splits on commas; tokens keep any spaces that followed a comma.
		StringTokenizer st = new StringTokenizer(pFromStringBuilderS.toString(), COMMA);
		
		StringBuilder finalSB = new StringBuilder(pFromStringBuilderS.length());
		
		int count = st.countTokens();
		
		// The only caller passes one table entry with no comma, so count is 1 and this branch
		// returns the same builder with ", " appended: "SDP_EXTERNALID S0" becomes "SDP_EXTERNALID
		// S0, ".
		if(count <= 2)
		{
			return pFromStringBuilderS.append(COMMA_SPACE);
		}
		
		// Longer lists are rebuilt in a new builder: "A,B,C" becomes "B, A, C, ", with the first
		// two entries swapped and ", " after each entry.
		String[] strArray = new String[count];
		int loopCounter = 0;
		String strSeparator = COMMA_SPACE;
		
		while (st.hasMoreTokens()) 
		{
			strArray[loopCounter++] = st.nextToken();
		}
		
		// The first two entries are written in swapped order before the rest are copied in
		// sequence.
		finalSB.append(strArray[1]).append(strSeparator);
		finalSB.append(strArray[0]).append(strSeparator);
		
		for(int x = 2; x < strArray.length; x++)
		{
			finalSB.append(strArray[x]).append(strSeparator);
		}
		return finalSB;
	}
	
	/**
	 * Runs the external ID query builder by hand with four type and value pairs and entity type 6;
	 * with debug logging on, the generated SQL is logged before a connection is requested.
	 */
	public static void main(String[] args)
	{
		// Built with a null manager, so nothing that needs m_dam can succeed here.
		TCMBBYDataAccess tcm = new TCMBBYDataAccess(null);
		Arrayofexternalid col = Arrayofexternalid.Factory.newInstance();
		Externalid ext = col.addNewExternalid();
		ext.setTypeName("TransactionID");
		ext.setValue("3286");
		
		ext = col.addNewExternalid();
		ext.setTypeName("RegisterID");
		ext.setValue("31");
		
		ext = col.addNewExternalid();
		ext.setTypeName("Date");
		ext.setValue("2008-09-15-05:00");
		
		ext = col.addNewExternalid();
		ext.setTypeName("StoreID");
		ext.setValue("-1");
		
		try
		{
			// Exceptions inside the call go to ExceptionHandlerManager first; this catch only sees
			// what the handlers throw on.
			tcm.loadEntityIDCollectionByExtIDCollection(6, col);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Prints Integer.MAX_VALUE and that maximum minus the fixed constant on two lines.
		int maxInteger = Integer.MAX_VALUE;
		int holder = maxInteger - 641148;
		System.out.println("Max Int=[" + maxInteger + "]");
		System.out.println("Left: " + holder);
	}
}
