/*
 * Reads and writes solution offers, offers and solution service variants by calling named stored
 * procedures through the DataAccessManager held in m_dam. Load methods pass typed DAMParam inputs,
 * read a cursor, and fill schema-typed objects row by row. Each offer or variant they build then
 * pulls its profile, date, external-id, category and price collections from the PRM, TCM and PM
 * data-access classes, and each solution offer also loads its service variants, so one load fans
 * out into many procedure calls on the same m_dam. Create and update methods send the object's
 * fields, read back an id, flag or row count, and then write the linked collections in a fixed
 * order, where a failure the method checks for throws and skips the later steps. Each public
 * method catches its exceptions and hands them to ExceptionHandlerManager; if that handler
 * returns, the method gives back whatever result value it held at that moment, and each method
 * that opens a cursor closes it in a finally block.
 */
package apps.csm.blds.som;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.DependencyTypeID;
import apps.csm.blds.common.EntityID;
import apps.csm.blds.common.StatusID;
import apps.csm.blds.common.UTL;
import apps.csm.blds.pm.PMBBYDataAccess;
import apps.csm.blds.prm.PRMBBYDataAccess;
import apps.csm.blds.tcm.TCMBBYDataAccess;
import apps.csm.blds.utility.CSMResultSet;
import apps.csm.blds.utility.DAMParam;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.common.SDPException;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Arrayofsdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Sdpprofile;
import com.accenture.xml.sdp.core.x1.som.sdpoffer.Sdpoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolution.Sdpsolution;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Arrayofsdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionoffer.Sdpsolutionoffer;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Arrayofsdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Sdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofdependency;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofstring;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Dependency;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;

import oracle.sql.DATE;

public class SOMBBYDataAccess {

	/**
	 * Shared by every call on this instance and passed to each PRMBBYDataAccess, TCMBBYDataAccess
	 * and PMBBYDataAccess created in the methods below, so nested loads and link writes run
	 * through the same DataAccessManager as the outer procedure call. It is set only by the
	 * constructor; a null value shows up as an exception inside the first try block that uses it,
	 * and that block's catch hands it to the handler.
	 */
	private DataAccessManager m_dam = null;

	/** The LoggingManager object to log the information */
	private static LoggingManager LOGGER = new LoggingManager(
			SOMBBYDataAccess.class.getName());
	
	
	/** Names of Stored Procedures Parameters */
	private final static String PARAM_IN_OFFERTYPE = "in_offertype";

	/** The OutParameter PARAM_cur_ResultSet */
	public final static String PARAM_cur_resultset = "cur_resultset";

	/** Common Messages */
	private static final String SP_SOM_LOAD_SOL_OFFS_IN_DFLT_SOL_BY_OFF_TYPE = "SOM.LoadSolOffsInDfltSolByOffType";

	/**
	 * Prefix of the last debug line written by the three delete methods, followed by the row count
	 * they return.
	 */
	private static final String METHOD_END_WITH_RETURN_VALUE = "Method end with return value ";

	private static final String STORED_PROCEDURE_EXECUTED = "StoredProcedure Executed: ";

	private static final String RECORDS_HAVE_BEEN_DELETED = " records have been deleted";

	/**
	 * Output parameter name from which the three delete methods read the number of deleted rows as
	 * an int scalar.
	 */
	private static final String OUT_ROWCOUNT = "out_rowcount";

	/**
	 * Input name for a solution offer id, used by the solution offer status update, the variant
	 * link, updateSolutionOffer and two delete methods; other solution-offer calls pass
	 * IN_SOLUTIONOFFERID instead, so each call should keep the spelling it already uses.
	 */
	private static final String IN_SOLUTION_OFFER_ID = "in_solution_offer_id";

	private static final String CALLING_STORED_PROCEDURE = "Calling Stored Procedure ";

	private static final String SOM_DELETESOLOFFDEPENDENCY = "SOM.deletesoloffdependency";

	private static final String INPUT_PARAMETER_SOLUTION_OFFER_ID = "Input parameter solution_offer_id ";

	private static final String INSIDE_DELETE_SOL_OFF_DEPENDENCY = "Inside deleteSolOffDependency";
	
	/**
	 * Input parameter names sent to the stored procedures. Several differ only by case or
	 * underscores, for example IN_OFFER_ID, IN_OFFERID and IN_OFFER_ID2, or IN_STATUS_ID,
	 * IN_STATUSID and IN_STATUS_ID2; each call below passes one particular spelling, so when a
	 * call is edited it should keep the constant it already uses rather than a look-alike.
	 */
	private static final String IN_SERVICE_VARIANT_NAME = "in_service_variant_name";
	private static final String IN_SERVICE_VARIANT_DESCRIPTION = "in_service_variant_description";
	private static final String IN_BASE_SERVICE_TEMPLATE_ID = "in_base_service_template_id";
	private static final String IN_BASE_SERVICE_VARIANT_ID = "in_base_service_variant_id";
	private static final String IN_START_DATE = "in_start_date";
	private static final String IN_END_DATE = "in_end_date";
	private static final String IN_EXTERNAL_ID = "in_external_id";
	private static final String IN_COUNTER_INITIAL = "in_counter_initial";
	private static final String IN_COUNTER_REMAINING = "in_counter_remaining";
	private static final String IN_ACTINGPARTYID = "in_actingpartyid";
	private static final String IN_STATUS_ID = "in_status_id";
	private static final String IN_SOLUTIONOFFERID = "in_solutionofferid";
	private static final String IN_SOLUTIONOFFERDEPENDANTID = "in_solutionofferdependantid";
	private static final String IN_DEPENDENCYTYPEID = "in_dependencytypeid";
	private static final String IN_OFFERID = "in_offerid";
	private static final String IN_OFFER_NAME = "in_offer_name";
	private static final String IN_OFFER_DESCRIPTION = "in_offer_description";
	private static final String IN_BASE_OFFER_ID = "in_base_offer_id";
	private static final String IN_IS_CUSTOM_SOLUTION_OFFER = "in_is_custom_solution_offer";
	private static final String IN_OFFER_TYPE = "in_offer_type";
	private static final String IN_SERVICE_PROVIDER_ID = "in_service_provider_id";
	private static final String IN_APPROVED = "in_approved";
	private static final String IN_PRIORITY = "in_priority";
	private static final String IN_OFFER_ID = "in_offer_id";
	private static final String IN_PARENT_OFFER_ID = "in_parent_offer_id";
	private static final String IN_LOCATION = "in_location";
	private static final String IN_TABLENAME = "in_tablename";
	private static final String IN_SOLUTIONSERVICEVARIANTID = "in_solutionservicevariantid";
	private static final String IN_SERVICEVARIANTNAME = "in_servicevariantname";
	private static final String IN_SERVICEVARIANTDESC = "in_servicevariantdesc";
	private static final String IN_SOLUTIONID = "in_solutionid";	
	private static final String IN_OPTIONAL = "in_optional";
	private static final String IN_STATUSID = "in_statusid";
	private static final String IN_CATEGORY = "in_category";
	private static final String IN_ENTITYTYPEID = "in_entitytypeid";
	private static final String IN_CATEGORYVALUE = "in_categoryvalue";
	private static final String IN_OFFER_ID2 = "in_offerID";
	private static final String IN_STATUS_ID2 = "in_statusID";
	private static final String IN_SERVICEVARIANTID = "in_servicevariantid";
	private static final String IN_SOLUTION_SERVICE_VARIANT_ID = "in_solutionServiceVariantID";
	private static final String IN_SERVICE_VARIANT_ID = "in_serviceVariantID";
	private static final String IN_ENDDATE = "in_enddate";
	private static final String IN_OFFERDEPENDANT_ID = "in_offerdependant_id";
	private static final String IN_DEPENDENCYTYPE_ID = "in_dependencytype_id";
	
	/**
	 * Constructor to initialize the DataAccessManager
	 * 
	 * @param m_dam
	 *            the data access manager used to call the stored procedures
	 */
	public SOMBBYDataAccess(DataAccessManager m_dam) {
		this.m_dam = m_dam;
	}
	
	/**
	 * Loads a SolutionOfferColletion that
	 * are in the default Solution
	 */
	public Arrayofsdpsolutionoffer loadSolutionOffersInDefaultSolution(String optional) {
		// The method name is taken from the stack trace of a throwaway Exception; because the
		// logDebug check guards it, that Exception is built only when debug logging is on. The
		// same pattern opens many methods below.
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));

		String spName = "SOM.loadsoloffersindefaultsol";
		Arrayofsdpsolutionoffer arrsdpsolutionoffer = null;
		CSMResultSet rs = null;
		try {
			// Runs the procedure with no inputs and reads its result cursor from the output named
			// cur_resultset, the same text as PARAM_cur_resultset.
			rs = m_dam.executeStoredProcedureForQuery(
					"SOM.loadsoloffersindefaultsol", "cur_resultset");
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SP "
						+ "SOM.loadsoloffersindefaultsol" + " executed"));
			// Consumes every row of the cursor. optional is not checked here but handed down to
			// each offer's service-variant load, where null, empty or "a" becomes "A".
			arrsdpsolutionoffer = buildSolutionOfferCollection(rs, optional);
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				// Closing in finally runs after both success and failure; the empty catch keeps a
				// close error from replacing the result or the exception already handled.
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		// Null when the query call itself threw and the handler returned; otherwise the collection
		// from buildSolutionOfferCollection, which is empty for an empty cursor.
		return arrsdpsolutionoffer;
	}

	/**
	 * Returns a Collection of Solution Offer that are in the
	 * default solution depending from the Offer Type
	 * 
	 * @param in_offertype
	 *            the Offer Type for the SolutionOffer
	 */
	public Arrayofsdpsolutionoffer loadSolutionOffersInDefaultSolutionByOfferType(
			String in_offertype, String optional)  {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Offer Type: " + in_offertype));

		// Call Stored Procedure
		Arrayofsdpsolutionoffer arrsdpsolutionoffer = null;
		CSMResultSet rs = null;
		String spName = SP_SOM_LOAD_SOL_OFFS_IN_DFLT_SOL_BY_OFF_TYPE;
		// The offer type is bound as CHAR under in_offertype and passed through even when null;
		// loadSolutionOffers binds the same name as VARCHAR.
		try {
			// Creating param for calling storeProcedures
			DAMParam[] m_param = new DAMParam[] { new DAMParam(
					PARAM_IN_OFFERTYPE, in_offertype,
					java.sql.Types.CHAR), };

			// query DB

			rs = m_dam.executeStoredProcedureForQuery(
					SP_SOM_LOAD_SOL_OFFS_IN_DFLT_SOL_BY_OFF_TYPE,
					PARAM_cur_resultset, m_param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SP "
						+ SP_SOM_LOAD_SOL_OFFS_IN_DFLT_SOL_BY_OFF_TYPE
						+ " executed"));
			// Construct the solutionOfferCollectionModel from resultset
			arrsdpsolutionoffer = buildSolutionOfferCollection(rs,optional);
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}

			} catch (Exception e) {

			}
		}
		// Same result rule as loadSolutionOffersInDefaultSolution: null only if the query call
		// failed, otherwise a collection that may be empty.
		return arrsdpsolutionoffer;
	}
	/**
	 * @param in_solutionofferid
	 *            the id of the solution offer
	 * @param optional
	 *            optional filter for the solution service variants
	 * @return SolutionOffer
	 */
	public Sdpsolutionoffer loadSolutionOfferBySolutionOfferID(
			long in_solutionofferid, String optional) {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ "loadSolutionOfferBySolutionOfferID" + " "
					+ new Exception().getStackTrace()[0].getMethodName()));		
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("SolutionOfferID: " + String.valueOf(in_solutionofferid)));

		Sdpsolutionoffer solutionOffer = null;
		CSMResultSet rs = null;
		String spName = "SOM.loadsolofferbysolofferid";
		try {
			// Creating param for calling storeProcedures
			DAMParam[] m_param = new DAMParam[] { new DAMParam(
					IN_SOLUTIONOFFERID, in_solutionofferid, java.sql.Types.NUMERIC),

			};
			// The long id is bound as NUMERIC under in_solutionofferid.
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, m_param);

			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SP " + spName + " executed"));

			// The single next() both detects an empty cursor and positions it on the first row
			// that buildSolutionOffer reads; any further rows are ignored.
			if (!rs.next()) {
				// A plain Exception goes to the generic catch, so an unknown id leaves
				// solutionOffer null and, if the handler returns, the caller gets null.
				throw new Exception(" Empty solutionoffer Received");
			} else {
				// The object is created only after a row exists, which keeps the result null for
				// an empty cursor; the return value of buildSolutionOffer is not used because it
				// fills this same object.
				solutionOffer = Sdpsolutionoffer.Factory
						.newInstance();
				// Construct the SolutionOffer from resultset
				buildSolutionOffer(rs, solutionOffer,optional);
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return solutionOffer;
	}

	/**
	 * Returns a Collection of SolutionOffer
	 * 
	 * @param optional
	 *            : Y or N or When not specifed optional = A
	 * @param in_solutionid
	 *            Solution ID for SolutionOffer
	 * @return Collection of SolutionOffer
	 */
	public Arrayofsdpsolutionoffer loadSolutionOffersBySolutionID(long in_solutionid, String optional) {
		// Called by buildSolution with optional null, which the variant loader later turns into
		// "A"; the int solution id passed there widens to long here.
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));		
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("SolutionID: " + String.valueOf(in_solutionid)));

		Arrayofsdpsolutionoffer solutionOfferCollection = null;
		CSMResultSet rs = null;
		String spName = "SOM.LoadSolOffersBySolID";
		try {
			// adding param for calling storeProcedures
			DAMParam[] m_Param = new DAMParam[] { new DAMParam(
					IN_SOLUTIONID, in_solutionid, java.sql.Types.NUMERIC),

			};
			// One NUMERIC input; the cursor is then drained by buildSolutionOfferCollection, which
			// runs six more loads for each row.
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, m_Param);

			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SP " + spName + " executed"));

			// Construct the solutionOfferCollection from resultset
			solutionOfferCollection = buildSolutionOfferCollection(rs,optional);
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return solutionOfferCollection;
	}

	/**
	 * Returns a Solution Service Variants of a Solution Offer
	 * 
	 * @param in_offerid
	 *            Id of a Solution Offer
	 * @param optional
	 *            -Stored procedure needs optional with 'Y' or 'N' or 'A' if optional is send as 'A' all the records are selected,
	 *             if optional is not given default will be 'A' 
	 */
	public Arrayofsdpsolutionservicevariant loadSolutionServiceVariantsBySolutionOfferID(
			int in_offerid, String optional) {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("offerID: " + String.valueOf(in_offerid)));

		Arrayofsdpsolutionservicevariant solutionServiceVariantCollection = null;
		CSMResultSet rs = null;
		String spName = "SOM.loadsolsvsbysolofferid";

		// if optional is not set ,optional is A[ALL ]
		if (optional == null || optional.length() == 0 || "a".equals(optional)) {
			// Only null, empty or lowercase "a" are replaced; every other value, including "y",
			// "N" or "x", reaches the procedure as given. Example: "" becomes "A", "a" becomes
			// "A", "Y" stays "Y". The reassignment is local and does not change the caller's
			// string.
			optional = "A";
		}
		
		try {
			// Adding param for calling storeProcedures
			DAMParam[] m_param = new DAMParam[] {
					new DAMParam(IN_OFFERID, in_offerid,
							java.sql.Types.NUMERIC),
					new DAMParam(IN_OPTIONAL, optional, java.sql.Types.CHAR) };

			// Binds the int offer id as NUMERIC and the normalized optional as CHAR; the rows are
			// then turned into variants by buildSolutionServiceVariantsBySolutionOfferID, the only
			// builder that reads the Optional column.
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, m_param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SP " + spName + " executed"));

			// build ServiceVariantCollection from the resultset
			solutionServiceVariantCollection = buildSolutionServiceVariantsBySolutionOfferID(rs);

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		// Null only when the query call failed and the handler returned; an empty cursor gives an
		// empty collection.
		return solutionServiceVariantCollection;
	}
	/**
	 * LoadsolutionServcieVariantBySolutionServcieVariantID
	 * param in_solutionservicevariantid
	 * param lite lite ==true indicate that only the solutionservice variant details should be loaded
	 */
	public Sdpsolutionservicevariant loadSolutionServiceVariantBySolutionServiceVariantID(
			long in_solutionservicevariantid,boolean lite) {
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "	+ new Exception().getStackTrace()[0].getMethodName()));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("SolutionServiceVariantID: " + String.valueOf(in_solutionservicevariantid)));

		Sdpsolutionservicevariant solutionServiceVariant = null;
		CSMResultSet rs = null;
		String spName = "SOM.loadsolsvbysolsvid";
		try {
			// adding param for calling storeProcedures
			DAMParam[] m_param = new DAMParam[] { new DAMParam(	IN_SOLUTIONSERVICEVARIANTID, in_solutionservicevariantid, java.sql.Types.NUMERIC), };
			// The long id is bound as NUMERIC under in_solutionservicevariantid.
			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, m_param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SP " + spName + " executed"));
			// Retrieve a record
			if (!rs.next()) {
				throw new Exception(" Empty solutionservicevarinat Received ");
			} else {
				// As in the other single-row loaders, the object exists only after next() found a
				// row, so an unknown id returns null if the handler returns.
				solutionServiceVariant = Sdpsolutionservicevariant.Factory.newInstance();
				//Construct the solutionService Variant from Resultset
				if (lite){
					// The lite builder reads only the row's columns, so the result has no profile,
					// date, external-id, category or price collections and costs no further
					// procedure calls.
					buildSolutionServiceVariantLite(rs, solutionServiceVariant);
				}else{
					// The full builder adds five nested loads, each through a new helper on m_dam,
					// keyed on the id it has just read from the row.
					buildSolutionServiceVariant(rs, solutionServiceVariant);
				}
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return solutionServiceVariant;
	}

	/**
	 * Build a Default Solution
	 */
	private Object buildSolution(CSMResultSet rs, Sdpsolution solution) {
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));

		try {
			// Assumes the caller already moved rs onto a row with next(). The id is read first
			// because both nested loads below key on solution.getId(); the solution-offer load
			// opens its own cursor while rs is still open.
			solution.setId(rs.getInt("SOLUTION_ID"));
			solution.setSolutiontypeid(rs.getInt("SOLUTIONTYPE_ID"));
			solution.setName(rs.getString("SOLUTION_NAME"));
			solution.setDescription(rs.getString("SOLUTION_DESCRIPTION"));
			solution.setIsresellersolution(UTL.stringToBoolean(rs.getString("IS_RESELLER_SOLUTION")));
			solution.setStatusid(rs.getInt("STATUS_ID"));
			solution.setStartdate(UTL.Date2String(rs.getTimestamp("START_DATE")));
			solution.setEnddate(UTL.Date2String(rs.getTimestamp("END_DATE")));
			/*
			 * Profile Collection
			 */

			solution.setProfilecollection(new PRMBBYDataAccess(m_dam).loadProfilesOfEntity(solution.getId(),
					EntityID.SDPSolution));

			/*
			 * SolutionOffer Collection
			 */
			solution.setSolutionoffercollection(loadSolutionOffersBySolutionID(solution.getId(),null));
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		// Returns the same object it was given; loadDefaultSolution ignores the return and keeps
		// its own reference, so its caller sees every field set before any failure.
		return solution;
	}

	/**
	 * Drains rs from its current position to the end, one solution offer per row. For each row
	 * buildSolutionOffer makes six nested loads, and each loaded service variant makes five more,
	 * all on m_dam. Example: 2 rows with 3 variants each give at least 1 + 2×6 + 6×5 = 43
	 * procedure calls, counting the query that produced rs.
	 */
	private Arrayofsdpsolutionoffer buildSolutionOfferCollection(CSMResultSet rs, String Optional) {
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));		

		// Created before the try, so an empty cursor returns an empty collection and a failure
		// midway returns the offers built so far.
		Arrayofsdpsolutionoffer solutionOfferCollection = Arrayofsdpsolutionoffer.Factory
				.newInstance();
		try {
			// index always equals the position of the element just appended, so the setter below
			// writes back into that same slot. Example: three rows use slots 0, 1 and 2 and leave
			// a size of 3.
			int index = 0;
			Sdpsolutionoffer solutionoffer = null;
			while (rs.next()) {

				if (LoggingManager.logDebug())
					LOGGER
							.logMessage(new BLDSMessage(
									"Inside the while loop of buildSolutionOfferCollection  "));

				solutionoffer = solutionOfferCollection
						.addNewSdpsolutionoffer();
				buildSolutionOffer(rs, solutionoffer,Optional);
				solutionOfferCollection
						.setSdpsolutionofferArray(index, solutionoffer);
				index++;
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return solutionOfferCollection;
	}
	/**
	 * Fills solutionOffer from the row rs is on; callers move the cursor first. Both callers
	 * ignore the returned Object because it is the same instance they passed in.
	 */
	private Object buildSolutionOffer(CSMResultSet rs,
			Sdpsolutionoffer solutionOffer, String optional) {
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));
		try {
			// setId runs first because every nested load below keys on solutionOffer.getId(). Each
			// nested load uses a fresh PRM, TCM or PM helper on m_dam; the price loader takes the
			// entity type first and the id second, the reverse of the TCM loaders.
			solutionOffer.setId(rs.getInt("SOLUTION_OFFER_ID"));
			solutionOffer.setName(rs.getString("OFFER_NAME"));
			solutionOffer
					.setDescription(rs.getString("OFFER_DESCRIPTION"));
			solutionOffer.setBaseofferid(rs.getInt("BASE_OFFER_ID"));			
			solutionOffer.setStatusid(rs.getInt("STATUS_ID"));
			// IS_CUSTOM_SOLUTION_OFFER and APPROVED are text columns turned into booleans by
			// UTL.stringToBoolean, whereas buildOffer tests APPROVED against "Y" itself.
			solutionOffer.setIscustomsolutionoffer(UTL.stringToBoolean(rs
					.getString("IS_CUSTOM_SOLUTION_OFFER")));

			solutionOffer.setStartdate(UTL.Date2String(rs
					.getTimestamp("START_DATE")));
			
			solutionOffer.setEnddate(UTL.Date2String(rs
					.getTimestamp("END_DATE")));
			
			solutionOffer.setOffertype(rs.getString("OFFER_TYPE"));
			
			solutionOffer.setPriority(rs.getInt("PRIORITY"));

			// SERVICE_PROVIDER_ID is read as text, trimmed and parsed, and a null column becomes
			// 0. Example: " 42 " gives 42. Text that does not parse throws NumberFormatException,
			// which skips every later field and nested load for this offer and goes to the
			// handler.
			if (rs.getString("SERVICE_PROVIDER_ID")!=null) {
				solutionOffer.setServiceproviderid(Integer.parseInt(rs
						.getString("SERVICE_PROVIDER_ID").trim()));
			}
			else {
				solutionOffer.setServiceproviderid(0);
			}
			
			solutionOffer.setApproved(UTL.stringToBoolean(rs.getString("APPROVED")));

			solutionOffer.setExternalid(rs.getString("EXTERNAL_ID"));
			
			/*
			 *Build ProfileCollection from ref 
			 */
			solutionOffer
					.setProfilecollection(new PRMBBYDataAccess(m_dam)
							.loadProfilesOfEntity(solutionOffer.getId(),
									EntityID.SDPSolutionOffer));
			
			/*
			 *Build DateCollection 
			 */
			solutionOffer.setDatecollection(new TCMBBYDataAccess(m_dam)
							.loadDateCollection(solutionOffer
									.getId(), EntityID.SDPSolutionOffer));
			
			/*
			 *Build External CollectionID
			 */
			solutionOffer.setExternalidcollection(new TCMBBYDataAccess(m_dam)
					.loadExternalIDCollection(solutionOffer.getId(), EntityID.SDPSolutionOffer));

			/*
			 *Build Category Collection
			 */
			solutionOffer.setCategorycollection(new TCMBBYDataAccess(m_dam)
							.loadCategoryCollection(solutionOffer
									.getId(), EntityID.SDPSolutionOffer));
						
			/*
			 *Build PriceCollection 
			 */
			solutionOffer.setPricecollection(new PMBBYDataAccess(m_dam)
			.loadPriceCollectionByEntity(EntityID.SDPSolutionOffer,
					solutionOffer.getId()));

			/*
			 * Build SOService Variant Collection
			 */
			solutionOffer
					.setSolutionservicevariantcollection(loadSolutionServiceVariantsBySolutionOfferID(solutionOffer.getId(),optional));

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return solutionOffer;
	}
	/**
	 * Build a Sdpsolutionservicevariant using the resultset
	 * param rs
	 */
	private Object buildSolutionServiceVariant(CSMResultSet rs,
			Sdpsolutionservicevariant solutionServiceVariant) {
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));
		// Same columns as the lite builder plus five nested loads. The setId call must stay ahead
		// of those loads because they key on solutionServiceVariant.getId(); as in
		// buildSolutionOffer, the price loader takes the entity type before the id. The Optional
		// column is not read here.
		try {
			solutionServiceVariant.setServicevariantname(rs
					.getString("SERVICE_VARIANT_NAME"));
			solutionServiceVariant.setServicevariantdescription(rs
					.getString("SERVICE_VARIANT_DESCRIPTION"));
			solutionServiceVariant.setId(rs
					.getInt("SOLUTION_SERVICE_VARIANT_ID"));
			solutionServiceVariant.setBaseservicetemplateid(rs
					.getInt("BASE_SERVICE_TEMPLATE_ID"));
			solutionServiceVariant.setBaseservicevariantid(rs
					.getInt("BASE_SERVICE_VARIANT_ID"));

			solutionServiceVariant.setStartdate(UTL.Date2String(rs
					.getTimestamp("START_DATE")));
			
			solutionServiceVariant.setEnddate(UTL.Date2String(rs
					.getTimestamp("END_DATE")));
			
			solutionServiceVariant.setExternalid(rs.getString("EXTERNAL_ID"));
			
			solutionServiceVariant.setCounterinitial(rs
					.getInt("COUNTER_INITIAL"));

			solutionServiceVariant.setCounterremaining(rs
					.getInt("COUNTER_REMAINING"));
			solutionServiceVariant.setStatusid(rs.getInt("STATUS_ID"));

			/*
			 * ProfileCollection
			 */

			solutionServiceVariant
					.setProfilecollection(new PRMBBYDataAccess(m_dam)
							.loadProfilesOfEntity(solutionServiceVariant.getId(),
									EntityID.SDPSolutionServiceVariant));

			/*
			 * Date Collection
			 */
			solutionServiceVariant.setDatecollection(new TCMBBYDataAccess(m_dam)
					.loadDateCollection(solutionServiceVariant.getId(), EntityID.SDPSolutionServiceVariant));
			
			/*
			 * Extetnal ID Collection
			 */
			solutionServiceVariant.setExternalidcollection(new TCMBBYDataAccess(m_dam)
					.loadExternalIDCollection(solutionServiceVariant.getId(), EntityID.SDPSolutionServiceVariant));
			
			/*
			 * Category Collection
			 */
			solutionServiceVariant.setCategorycollection(new TCMBBYDataAccess(m_dam)
			.loadCategoryCollection(solutionServiceVariant.getId(), EntityID.SDPSolutionServiceVariant));
			
			/*
			 * PriceCollection
			 */
			solutionServiceVariant.setPricecollection(new PMBBYDataAccess(m_dam)
					.loadPriceCollectionByEntity(EntityID.SDPSolutionServiceVariant, solutionServiceVariant.getId()));
					
			if (LoggingManager.logDebug())
				LOGGER
						.logMessage(new BLDSMessage(
								" built sol service variant object"));

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		// The returned Object is the same instance the caller passed;
		// loadSolutionServiceVariantBySolutionServiceVariantID ignores it.
		return solutionServiceVariant;
	}

	/**
	 * Build a Sdpsolutionservicevariant using the resultset
	 * param rs
	 */	
	private static Object buildSolutionServiceVariantLite(CSMResultSet rs, Sdpsolutionservicevariant solutionServiceVariant) {
		// Being static, this builder cannot reach m_dam, so it sets only the columns of the
		// current row and loads no collections.
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside " + new Exception().getStackTrace()[0].getMethodName()));
		try {

			solutionServiceVariant.setServicevariantname(rs.getString("SERVICE_VARIANT_NAME"));
			solutionServiceVariant.setServicevariantdescription(rs.getString("SERVICE_VARIANT_DESCRIPTION"));
			solutionServiceVariant.setId(rs.getInt("SOLUTION_SERVICE_VARIANT_ID"));
			solutionServiceVariant.setBaseservicetemplateid(rs.getInt("BASE_SERVICE_TEMPLATE_ID"));
			solutionServiceVariant.setBaseservicevariantid(rs.getInt("BASE_SERVICE_VARIANT_ID"));

			solutionServiceVariant.setStartdate(UTL.Date2String(rs.getTimestamp("START_DATE")));
			solutionServiceVariant.setEnddate( UTL.Date2String(rs.getTimestamp("END_DATE")));
			
			solutionServiceVariant.setExternalid(rs.getString("EXTERNAL_ID"));
			solutionServiceVariant.setCounterinitial(rs.getInt("COUNTER_INITIAL"));
			solutionServiceVariant.setCounterremaining(rs.getInt("COUNTER_REMAINING"));
			solutionServiceVariant.setStatusid(rs.getInt("STATUS_ID"));

			if (LoggingManager.logDebug()) LOGGER.logMessage(new BLDSMessage(" built sol service variant object"));

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return solutionServiceVariant;
	}
	/**
	 * Checks if the solution offer has Status in parameter
	 * 
	 * @param solutionOfferID
	 *            the solution offer to be checked
	 * @param statusID
	 *            the status to check
	 * @return boolean true if is in the Status else false
	 */
	public boolean isSolutionOfferStatus(int solutionOfferID, int statusID) {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "	+ new Exception().getStackTrace()[0].getMethodName()));		
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("SolutionOfferID: " + String.valueOf(solutionOfferID) + ". statusID: " + statusID));

		// Stays false if the call fails and the handler returns, so a false result can come either
		// from the procedure or from a failed call.
		boolean m_booleanResult = false;
		String spName = "SOM.issolutionofferstatus";
		try {
			/*
			 * Adding param for calling storeProcedures
			 */
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SOLUTIONOFFERID, solutionOfferID,
							java.sql.Types.NUMERIC),
					new DAMParam(IN_STATUSID, statusID, java.sql.Types.NUMERIC) };

			// Sends both ids as NUMERIC and reads the boolean from the output named n_statusflag;
			// this class makes no status comparison itself.
			m_booleanResult = m_dam.executeStoredProcedureForBoolean(
					spName,
					"n_statusflag", param);

			if (LoggingManager.logDebug()) {
				LOGGER.logMessage(new BLDSMessage("Stored procedure: "
						+ "SOM.issolutionofferstatus" + " executed."));
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}

		return m_booleanResult;
	}
	/**
	 * Loads the single default solution and builds it with buildSolution, which in turn loads the
	 * solution's profiles and its solution offers with optional left null.
	 */
	public Sdpsolution loadDefaultSolution() {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));		

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
					"Inside the   loadDefaultSolutions  method"));
		CSMResultSet rs = null;
		// Unlike the other single-row loaders, the object is created before the query, so an empty
		// cursor or a failed query still returns a non-null solution with no fields set, if the
		// handler returns.
		Sdpsolution solution = Sdpsolution.Factory
				.newInstance();
		String spName = "SOM.loadDefaultSolution";
		try {
			rs = m_dam.executeStoredProcedureForQuery(
					"SOM.loadDefaultSolution", PARAM_cur_resultset);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("Stored procedure: SOM.loadDefaultSolution" + " executed."));

			// next() positions the cursor on the first row; only that row is used.
			if (!rs.next()) {
				throw new Exception("CSMResultSet Empty ");
			} else {
				buildSolution(rs, solution);
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return solution;
	}
	/**
	 * This method would filter a solutionServiceVariantColleciton based on
	 * Attrubute name and value
	 * 
	 * @param solutionServiceVariantCollection
	 * @param attributeName
	 * @param attributeValue
	 * @return Collection of service variants with attributeValue
	 */
	public static Arrayofsdpsolutionservicevariant filterSolutionServiceVariantsByProfileAttributeValue(
		Arrayofsdpsolutionservicevariant solutionServiceVariantCollection,
		String attributeName, String attributeValue, int profileTypeID) {

		// Works only on the objects passed in and calls no procedures: it walks each variant, its
		// profiles of the given type, and those profiles' attributes.
		if (LoggingManager.logDebug())
			LOGGER
					.logMessage(new BLDSMessage(
							"Inside method filterSolutionServiceVariantsByProfileAttributeValue"));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
					"Input parameter solutionServiceVariantCollection"
							+ solutionServiceVariantCollection));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Input parameter attributeName "
					+ attributeName));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Input parameter attributeValue "
					+ attributeValue));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Input parameter profileTypeID "
					+ profileTypeID));

		Sdpprofile profile = null;
		Sdpsolutionservicevariant solservicevariant = null;
		// Created before the try, so a null input collection, which throws at the first size call,
		// still returns an empty collection if the handler returns.
		Arrayofsdpsolutionservicevariant solutionServiceVariantCollectionNew = Arrayofsdpsolutionservicevariant.Factory.newInstance();
		try {

			// This initial instance is only a placeholder; it is replaced by each matching
			// profile's own attribute collection.
			Arrayofsdpattribute arrattributecoll = Arrayofsdpattribute.Factory.newInstance();
			
			for (int i = 0; i < solutionServiceVariantCollection.sizeOfSdpsolutionservicevariantArray(); i++) {
				if (LoggingManager.logDebug())
					LOGGER
							.logMessage(new BLDSMessage(
									"Inside for loop over solutionServiceVariantCollection"));
				solservicevariant = solutionServiceVariantCollection.getSdpsolutionservicevariantArray(i);

				Arrayofsdpprofile arrprofile = solservicevariant.getProfilecollection();
				
				// Variants with no profiles are skipped and never appear in the result.
				if (0 < arrprofile.sizeOfSdpprofileArray()) {
					if (LoggingManager.logDebug())
						LOGGER.logMessage(new BLDSMessage("arrprofile.sizeOfSdpprofileArray()>0"));
					
					profiles:
					for (int j = 0; j < arrprofile.sizeOfSdpprofileArray(); j++) {
						if (LoggingManager.logDebug())
							LOGGER.logMessage(new BLDSMessage("Inside for loop over arrprofile"));
						
						profile = arrprofile.getSdpprofileArray(j);
						
						// Profiles are matched on the numeric id of their profile type; profiles
						// of other types are never examined.
						if (profileTypeID == profile.getProfiletype().getId()) {
							if (LoggingManager.logDebug())	
								LOGGER.logMessage(new BLDSMessage("profileTypeID == profile.getProfiletype().getId()i.e."
													+ profileTypeID
													+ '='
													+ profile.getProfiletype().getId()));
	
							arrattributecoll = profile.getAttributecollection();
							Sdpsolutionservicevariant solservicevariantNew = null;
							for (int k = 0; k < arrattributecoll.sizeOfSdpattributeArray(); k++) {
								if (LoggingManager.logDebug())	
									LOGGER.logMessage(new BLDSMessage("Inside for loop over arrattributecoll"));
																	
								// Both tests use String.equals, so matching is exact and
								// case-sensitive, and a null attributeName or attributeValue never
								// matches. Example: an attribute named "speed" with value "10"
								// matches ("speed", "10") but not ("Speed", "10").
								if (arrattributecoll.getSdpattributeArray(k).getDetailname().equals(attributeName)
										&& arrattributecoll.getSdpattributeArray(k).getValue().equals(attributeValue)) {
									if (LoggingManager.logDebug())	
										LOGGER
											.logMessage(new BLDSMessage(" arrattributecoll.getSdpattributeArray(k).getDetailname().equals(attributeName)) i.e."
													+ (arrattributecoll.getSdpattributeArray(k).getDetailname().equals(attributeName))));
									
									if (LoggingManager.logDebug())	
										LOGGER.logMessage(new BLDSMessage("AND"));
									
									if (LoggingManager.logDebug())	
										LOGGER
											.logMessage(new BLDSMessage(" arrattributecoll.getSdpattributeArray(k).getValue().equals(attributeValue)) i.e."
													+ (arrattributecoll.getSdpattributeArray(k).getValue().equals(attributeValue))));
									
									// Append the matching service variant as last element
									solservicevariantNew = solutionServiceVariantCollectionNew.addNewSdpsolutionservicevariant();
									// The appended slot is then overwritten with variant i from
									// the input collection, so the result keeps the input order
									// and holds at most one entry per input variant.
									solservicevariantNew = solutionServiceVariantCollection.getSdpsolutionservicevariantArray(i);
									solutionServiceVariantCollectionNew.setSdpsolutionservicevariantArray(solutionServiceVariantCollectionNew.sizeOfSdpsolutionservicevariantArray() - 1, solservicevariantNew);
									
									if (LoggingManager.logDebug())	
										LOGGER
											.logMessage(new BLDSMessage("solutionServiceVariantCollectionNew.setSdpsolutionservicevariantArray to " + solservicevariantNew));
									// Leaves the profile loop too, so a variant with another
									// matching profile of the same type is appended only once.
									break profiles;
								}

							}// End for
						}
					}// End for

				}
			}// End for

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		// Returns the filtered collection, which is empty when nothing matched.
		return solutionServiceVariantCollectionNew;
	}
	/**
	 * Searches solution offers by status name, offer type, category name and value, and a date
	 * range, then builds every returned row with its nested collections. loadSolutionOffersByRole
	 * repeats this logic with one more input, so changes to the status or date handling belong in
	 * both.
	 */
	public Arrayofsdpsolutionoffer loadSolutionOffers(String statusName, String offerType, String categoryTypeName, String categoryValue, String optional, String start_date, String end_date)  
	{
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method loadSolutionOffersByStatusAndOfferType"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_statusName" + statusName));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter offerType " + offerType));
	    if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter categoryTypeName " + categoryTypeName));
	    if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter categoryValue " + categoryValue));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter optional " + optional));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter start_date " + start_date));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter end_date " + end_date));

		String spName = "SOM.loadsolutionoffers";		
		CSMResultSet rs = null;	
		Arrayofsdpsolutionoffer solOfferColl = null;
		// -1 is only an initial value; every path either sets a mapped id or throws before it is
		// used.
		int statusID = -1;
		DATE ORAstart_date=null;
		DATE ORAend_date=null;		
		try {
			// Conversion of status Name to status ID
			if (statusName == null) {
				// A null status name is sent as 0. Only "Active" and "Inactive", matched
				// case-sensitively, map to StatusID constants; any other text, such as "active",
				// throws.
				statusID = 0;
			} else if ("Active".equals(statusName)) 
									{
										statusID = StatusID.Active;
									} 
										else if ("Inactive".equals(statusName)) 
									{
										statusID = StatusID.Inactive;
									} 
										else 
									{
										// This throw happens before solOfferColl is assigned, so a
										// bad status name returns null, while a failure of the
										// query itself returns the empty collection set below.
										throw new Exception("Invalid status name value in input");
									}
			if (start_date != null)
			// convert string to oracle type date
			{
				// Each date is converted only when non-null; a null date is bound as a null DATE.
				// An empty string is not filtered here and goes straight to UTL.String2DATE.
				ORAstart_date = UTL.String2DATE(start_date);
			}
			
			if (end_date != null)
			// convert string to oracle type date
			{
				ORAend_date = UTL.String2DATE(end_date);
			}

			// Seven inputs: offer type, category name and category value as VARCHAR, the fixed
			// entity type EntityID.SDPSolutionOffer and the mapped status as NUMERIC, and the two
			// converted dates as DATE.
			DAMParam[] param = new DAMParam[] {					
					new DAMParam(PARAM_IN_OFFERTYPE, offerType,java.sql.Types.VARCHAR),
					new DAMParam(IN_CATEGORY, categoryTypeName, java.sql.Types.VARCHAR),
					new DAMParam(IN_ENTITYTYPEID, EntityID.SDPSolutionOffer, java.sql.Types.NUMERIC), 
					new DAMParam(IN_STATUSID, statusID, java.sql.Types.NUMERIC),


					new DAMParam(IN_START_DATE, ORAstart_date,java.sql.Types.DATE), 
					new DAMParam(IN_END_DATE, ORAend_date,java.sql.Types.DATE),


					new DAMParam(IN_CATEGORYVALUE, categoryValue,java.sql.Types.VARCHAR)
			};

			// Assigned before the query so that a failed query returns an empty collection rather
			// than null; buildSolutionOfferCollection then replaces it with the collection it
			// builds.
			solOfferColl = Arrayofsdpsolutionoffer.Factory.newInstance();
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SOM.loadsolutionoffers executed"));

					// Construct the solutionOfferCollectionModel from
					// resultset
					solOfferColl = buildSolutionOfferCollection(rs, optional);
					if (LoggingManager.logDebug())
						LOGGER.logMessage(new BLDSMessage("buildSolutionOfferCollection called"));
							

		} catch (Exception e) {
		    // The stack trace is printed to standard error in addition to going to the handler.
		    e.printStackTrace();
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("End of LoadSolutionOffers"));
		return solOfferColl;
	}
	/**
	 * Same flow and result rules as loadSolutionOffers, calling SOM.loadsolutionoffersbyrole with
	 * an eighth input, the acting party id as NUMERIC.
	 */
	public Arrayofsdpsolutionoffer loadSolutionOffersByRole(String statusName, String offerType, String categoryTypeName,
				                                            String categoryValue, String optional, String start_date, String end_date, int actingPartyID)  
	{
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method loadSolutionOffersByStatusAndOfferType"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_statusName" + statusName));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter offerType " + offerType));
	    if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter categoryTypeName " + categoryTypeName));
	    if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter categoryValue " + categoryValue));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter optional " + optional));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter start_date " + start_date));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter end_date " + end_date));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID " + actingPartyID));

		String spName = "SOM.loadsolutionoffersbyrole";		
		CSMResultSet rs = null;	
		Arrayofsdpsolutionoffer solOfferColl = null;
		int statusID = -1;
		DATE ORAstart_date=null;
		DATE ORAend_date=null;		
		try {
			// Conversion of status Name to status ID
			if (statusName == null) {
				statusID = 0;
			} else if ("Active".equals(statusName)) 
									{
										statusID = StatusID.Active;
									} 
										else if ("Inactive".equals(statusName)) 
									{
										statusID = StatusID.Inactive;
									} 
										else 
									{
										throw new Exception("Invalid status name value in input");
									}
			if (start_date != null)
			// convert string to oracle type date
			{
				ORAstart_date = UTL.String2DATE(start_date);
			}
			
			if (end_date != null)
			// convert string to oracle type date
			{
				ORAend_date = UTL.String2DATE(end_date);
			}

			DAMParam[] param = new DAMParam[] {					
					new DAMParam(PARAM_IN_OFFERTYPE, offerType,java.sql.Types.VARCHAR),
					new DAMParam(IN_CATEGORY, categoryTypeName,java.sql.Types.VARCHAR),
					new DAMParam(IN_ENTITYTYPEID, EntityID.SDPSolutionOffer, java.sql.Types.NUMERIC), 
					new DAMParam(IN_STATUSID, statusID, java.sql.Types.NUMERIC),


					new DAMParam(IN_START_DATE, ORAstart_date,java.sql.Types.DATE), 
					new DAMParam(IN_END_DATE, ORAend_date,java.sql.Types.DATE),


					new DAMParam(IN_CATEGORYVALUE, categoryValue,java.sql.Types.VARCHAR),
					new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC)
			};

			solOfferColl = Arrayofsdpsolutionoffer.Factory.newInstance();
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("SOM.loadsolutionoffersbyrole executed"));

					// Construct the solutionOfferCollectionModel from
					// resultset
					solOfferColl = buildSolutionOfferCollection(rs, optional);
					if (LoggingManager.logDebug())
						LOGGER.logMessage(new BLDSMessage("buildSolutionOfferCollection called"));
							

		} catch (Exception e) {
		    e.printStackTrace();
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("End of LoadSolutionOffersByRole"));
		return solOfferColl;
	}

	/**
	 * This method updates the Offer Status. Method will return true after
	 * successful update and false in case of failure.
	 * 
	 * @param in_offerID
	 * @param in_statusID
	 * @param actingPartyID
	 */
	public boolean updateOfferStatus(int in_offerID, int in_statusID, int actingPartyID) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method  updateOfferStatus"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_offerID" + in_offerID));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_statusID " + in_statusID));
		
		String spName = "SOM.updateofferstatus";
		boolean status = false;		

		try {
			// This call uses the mixed-case names in_offerID and in_statusID, not the lower-case
			// IN_OFFER_ID or IN_STATUS_ID used by createOffer and updateOffer.
			DAMParam[] m_param = new DAMParam[] {
					new DAMParam(IN_OFFER_ID2, in_offerID, java.sql.Types.NUMERIC),
					new DAMParam(IN_STATUS_ID2, in_statusID, java.sql.Types.NUMERIC),						
					new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC)
			};

			// The result is the boolean read from n_statusflag; it stays false when the call
			// throws and the handler returns.
			status = m_dam.executeStoredProcedureForBoolean(spName,
					"n_statusflag", m_param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure " + spName	+ " executed"));
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}

		return status;
	}
	/**
	 * Collects the first-column int of every row the procedure returns for the given service
	 * variant id, in cursor order.
	 */
	public Arrayofint loadSolutionServiceVariantIDsByServiceVariantID(int in_serviceVariantID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method loadSolutionServiceVariantIDsByServiceVariantID"));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_serviceVariantID" + in_serviceVariantID));		
		
		String spName = "SOM.loadsolsvcvrntidsbysvcvrntid";
		Arrayofint idCollection = null;		
		CSMResultSet rs = null;
        
		try {
			// idCollection is built as the first step of the try, so any later failure returns the
			// ids read so far rather than null.
			idCollection = Arrayofint.Factory.newInstance();
			int index = 0;

			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SERVICEVARIANTID, in_serviceVariantID, java.sql.Types.NUMERIC)
			};
			
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure " + spName	+ " executed"));			

			// Each row appends an int slot and then writes the first column into it; index always
			// matches the new slot. Example: rows 11 and 27 give [11, 27] with index ending at 2.
			while (rs.next()) {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Result Set obtained from procedure is not empty"));
				idCollection.addNewInt();
				// Column 1 is read by position, so the id has to stay the first column of the
				// procedure's cursor.
				idCollection.setIntArray(index, rs.getInt(1));
				if (LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage("idCollection index at "+ index + "set to " + rs.getInt(1)));
				index++;
			}

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return idCollection;
	}
	/**
	 * Sends the variant id, the new status id and the acting party, and returns the n_statusflag
	 * boolean, which stays false if the call fails.
	 */
	public boolean updateSolutionServiceVariantStatus(int in_solutionServiceVariantID, int in_statusID, int actingPartyID) {
		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method updateSolutionServiceVariantStatus"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_solutionServiceVariantID" + in_solutionServiceVariantID));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_statusID" + in_statusID));
		
		String spName = "SOM.UpdateSolSvcVariantStatus";
		boolean booleanResult = false;
	
		try {
			DAMParam[] param = new DAMParam[] {
				new DAMParam(IN_SOLUTION_SERVICE_VARIANT_ID, in_solutionServiceVariantID, java.sql.Types.NUMERIC),
				new DAMParam(IN_STATUS_ID2, in_statusID, java.sql.Types.NUMERIC),
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC)		            
			};

			booleanResult = m_dam.executeStoredProcedureForBoolean(spName, "n_statusflag", param);			

			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure " + spName	+ " executed returning" + booleanResult));
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			// Unlike updateSolutionOfferStatus, failures go to handleStoredProcedureException
			// together with the procedure name.
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}

		return booleanResult;
	}

	/**
	 * Returns a Collection of OfferIDs that belongs to
	 * the Service Variant  in parameter
	 *
	 * @param in_serviceVariantID the id of the service variant
	 */
	public Arrayofint loadOfferIDsByServiceVariantID(int in_serviceVariantID) {
		// Same int-list pattern as loadSolutionServiceVariantIDsByServiceVariantID, but the input
		// name is in_serviceVariantID rather than in_servicevariantid; the collection is created
		// at its declaration, so the result is never null when the handler returns.
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method  loadOfferIDsByServiceVariantID"));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_serviceVariantID" + in_serviceVariantID));
		
		String spName = "SOM.LoadOfferIDsBySvcVariantID";
		Arrayofint idCollection = Arrayofint.Factory.newInstance();
		CSMResultSet rs = null;

		try {
			int index = 0;

			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SERVICE_VARIANT_ID, in_serviceVariantID, java.sql.Types.NUMERIC)
				};

			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage("Procedure " + spName
						+ " executed"));			

			while (rs.next()) {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Result Set from the procedure not empty"));
				idCollection.addNewInt();
				idCollection.setIntArray(index, rs.getInt(1));
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("idCollection index at "+ index + "set to " + rs.getInt(1)));
				index++;
			}

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}

		return idCollection;
	}
	/**
	 * Same int-list pattern keyed on an offer id sent as in_offerID; the result is never null and
	 * is empty when no rows come back.
	 */
	public Arrayofint loadSolutionOfferIDsByOfferID(int in_offerID) {

		if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Inside method  loadSolutionOfferIDsByOfferID"));		
		if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Input parameter in_offerID" + in_offerID));
		
		Arrayofint idCollection = Arrayofint.Factory.newInstance();
		String spName = "SOM.LoadSoOfferIDsByOfferID";
        
		CSMResultSet rs = null;
		
		try {
			int index = 0;

			DAMParam[] param = new DAMParam[] { new DAMParam(IN_OFFER_ID2,
							in_offerID, java.sql.Types.NUMERIC), };

			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Procedure " + spName	+ " executed"));			

			while (rs.next()) {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Result Set from the procedure not empty"));
				idCollection.addNewInt();
				idCollection.setIntArray(index, rs.getInt(1));
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("idCollection index at "+ index + "set to " + rs.getInt(1)));
				index++;
			}

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}

		return idCollection;
	}
	/**
	 * Mirror of updateSolutionServiceVariantStatus for a solution offer, sending
	 * in_solution_offer_id, but failures go to the general handleException.
	 */
	public boolean updateSolutionOfferStatus(int in_solutionOfferID, int in_statusID, int actingPartyID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method updateSolutionOfferStatus"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_solutionOfferID" + in_solutionOfferID));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_statusID" + in_statusID));
		
		String spName = "SOM.UpdateSolOfferStatus";
		boolean booleanResult = false;
	
		try {

			DAMParam[] param = new DAMParam[] {
				new DAMParam(IN_SOLUTION_OFFER_ID, in_solutionOfferID, java.sql.Types.NUMERIC),
				new DAMParam(IN_STATUS_ID2, in_statusID, java.sql.Types.NUMERIC),
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC)		            
			};

			booleanResult = m_dam.executeStoredProcedureForBoolean(spName, "n_statusflag", param);			

			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure " + spName	+ " executed returning"	+ booleanResult));
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}

		return booleanResult;
	}
	/**
	 * Collects first-column ids from a procedure filtered by an end date and a status id; the
	 * collection exists from its declaration, so any failure returns it empty or partly filled.
	 */
	public Arrayofint loadOfferIDsByStatusAndDate(String in_enddate,int in_statusID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method loadOfferIDsByStatusAndDate"));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_enddate "+ in_enddate));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter in_statusID " + in_statusID));
		
		String spName = "SOM.LoadOfferIDsByStatusAndDate";
		Arrayofint idCollection = Arrayofint.Factory.newInstance();		
		CSMResultSet rs = null;

		try {
			int index = 0;

			// The end date is converted inline with no null or empty check, so what
			// UTL.String2DATE does with that text decides the outcome; an exception there happens
			// before the query and returns the empty collection.
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_ENDDATE, UTL.String2DATE(in_enddate), java.sql.Types.DATE),
					new DAMParam(IN_STATUS_ID2, in_statusID, java.sql.Types.NUMERIC)
			};

			rs = m_dam.executeStoredProcedureForQuery(spName, PARAM_cur_resultset, param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure " + spName + " executed"));
			
			while (rs.next()) {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Result set from the procedure not empty"));				
				idCollection.addNewInt();
				idCollection.setIntArray(index, rs.getInt(1));
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("idCollection index at "+ index + "set to "+ rs.getInt(1)));
				index++;
			}

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return idCollection;
	}
	/**
	 * This method will return true if the collection includes the
	 * attributeValue for a determinate key
	 */
	public static boolean isAttributeInSolutionServiceVariantCollection(
			Arrayofsdpsolutionservicevariant solutionServiceVariantCollection,
			String attributeName, Arrayofstring attributeValue, int profileTypeID) {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
							"Inside method isAttributeInSolutionServiceVariantCollection"));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
							"Input parameter solutionServiceVariantCollection"
									+ solutionServiceVariantCollection));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Input parameter attributeName"
							+ attributeName));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Input parameter attributeValue"
							+ attributeValue));
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Input parameter profileTypeID"
							+ profileTypeID));

		Sdpprofile profile = null;
		Sdpsolutionservicevariant solservicevariant = null;
		Arrayofsdpattribute attributes = null;
		// exist is both the result and the stop signal for every loop below; it starts false, so
		// any failure returns false when the handler returns.
		boolean exist = false;
		try {

			// A null collection or a null value list throws right away, so both give false.
			if (solutionServiceVariantCollection == null) {
				if (LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage(
							"solutionServiceVariantCollection==null"));
				throw new Exception(
						"Input solutionServiceVariantCollection null");
			}
			if (attributeValue == null) {
				if (LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage(
							"attributeValue==null"));

				throw new Exception(
						"Input attributeValueCollection null");
			}
			// Each loop also tests !exist, so once a match sets exist the variant, profile and
			// attribute loops all end at their next check; the inner break only leaves the value
			// loop.
			for (int i = 0; i < solutionServiceVariantCollection
					.sizeOfSdpsolutionservicevariantArray()
					&& !exist; i++) {
				if (LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage(
									"Inside loop for each solutionservicevariant"));

				solservicevariant = solutionServiceVariantCollection
						.getSdpsolutionservicevariantArray(i);

				Arrayofsdpprofile arrprofile = solservicevariant
						.getProfilecollection();
				if (0 < arrprofile.sizeOfSdpprofileArray()) {
					if (LoggingManager.logDebug())
						LOGGER.logMessage(new BLDSMessage(
										"arrprofile.sizeOfSdpprofileArray() > 0 "));
					for (int j = 0; j < arrprofile.sizeOfSdpprofileArray()
							&& !exist; j++) {
						if (LoggingManager.logDebug())
							LOGGER.logMessage(new BLDSMessage(
											"Inside for loop for arrprofile array "));
						profile = arrprofile.getSdpprofileArray(j);
						// Only profiles whose type id equals profileTypeID are searched.
						if (profileTypeID == profile.getProfiletype().getId()) {
							if (LoggingManager.logDebug())
								LOGGER
										.logMessage(new BLDSMessage(
												"profileTypeID ==profile.getProfiletype().getId() i.e."
														+ profileTypeID
														+ "=="
														+ profile.getProfiletype()
																.getId()));

							attributes = profile.getAttributecollection();
							// A matching-type profile without an attribute collection throws,
							// which ends the whole search with false even if a later variant would
							// have matched. Example: variant 0 hits this case and variant 1 holds
							// the value; the result is still false.
							if (attributes == null) {

								if (LoggingManager.logDebug())
									LOGGER.logMessage(new BLDSMessage(
													" attributes == null "));
								throw new Exception(
										"ServiceVariant Profile dont'have attributes");
							}
							for (int k = 0; k < attributes
									.sizeOfSdpattributeArray()
									&& !exist; k++) {

								if (LoggingManager.logDebug())
									LOGGER.logMessage(new BLDSMessage(
													"Inside for loop over attributes"));
								// The attribute name must equal attributeName exactly, including
								// case.
								if (attributes.getSdpattributeArray(k)
										.getDetailname().equals(attributeName)) {
									
									if (LoggingManager.logDebug())
										LOGGER.logMessage(new BLDSMessage(
														"attributes.getSdpattributeArray( k).getDetailname().equals( attributeName)"
																+ attributes.getSdpattributeArray(
																		k)
																		.getDetailname()
																		.equals(
																				attributeName)));
									
									// Any entry of the value list may match. Example: with values
									// ["A", "B"], an attribute whose value is "B" gives true; an
									// empty list never matches, so the result stays false.
									for (int l = 0; l < attributeValue
											.sizeOfStringArray(); l++) 
									{
										if (LoggingManager.logDebug())
											LOGGER.logMessage(new BLDSMessage(
															"Inside for loop over attributeValue array"));
										if (attributes.getSdpattributeArray(k)
												.getValue().equals(
														attributeValue
																.getStringArray(l))) {
											if (LoggingManager.logDebug())
												LOGGER
														.logMessage(new BLDSMessage(
																" attributes.getSdpattributeArray( k).getValue().equals( attributeValue.getStringArray( l))"
																		+ attributes
																				.getSdpattributeArray(
																						k)
																				.getValue()
																				.equals(
																						attributeValue
																								.getStringArray(l))));
											exist = true;

											if (LoggingManager.logDebug())
												LOGGER
														.logMessage(new BLDSMessage(
																"exist set to true"));
											break;
										}
									}
								}

							}

						}
					}

				}
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return exist;
	}
	/**
	 *
	 * Creates a OfferDependency for a parent.
	 * @param OfferDependency the dependency between the offer and its dependant
	 * @return true if the link is created or the cause
	 * any error will return false
	 */
	public boolean createOfferDependency(Dependency OfferDependency, int actingPartyID) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method  createOfferDependency"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter OfferDependency" + OfferDependency));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));
			
		String spName = "SOM.createofferdependency";
		// -1 is replaced by the mapped id, or the method throws before the id is used.
		int dependencyTypeID = -1;
		
		boolean booleanResult = false;
		try {
		
	     // A null or empty dependency type throws; the only accepted value is "Parent", matched
	     // ignoring case, so "parent" works and "Child" throws. A null OfferDependency throws here
	     // too and gives false.
	     if (OfferDependency.getDependencytype() == null || "".equalsIgnoreCase(OfferDependency.getDependencytype())) {								
			throw new Exception("DependencyType input parameter is null or empty");
		 } else if ("Parent".equalsIgnoreCase(OfferDependency.getDependencytype())) {
			 dependencyTypeID = DependencyTypeID.Parent;
		 } else {
			throw new Exception("DependencyType value isn't a valid DependencyType value");
		 }

					
		// Four NUMERIC inputs: offer id, dependant id, mapped type id and acting party; the names
		// in_offer_id and in_offerdependant_id differ from those used for solution-offer
		// dependencies.
		DAMParam[] param = new DAMParam[] {
				new DAMParam(IN_OFFER_ID, OfferDependency.getId(), java.sql.Types.NUMERIC),
				new DAMParam(IN_OFFERDEPENDANT_ID, OfferDependency.getDependantid(), java.sql.Types.NUMERIC), 
				new DAMParam(IN_DEPENDENCYTYPE_ID, dependencyTypeID, java.sql.Types.NUMERIC), 
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC) 
			};
		
		// The n_statusflag boolean is the result; unlike createSolutionOfferDependency, a false
		// here is returned without throwing.
		booleanResult = m_dam.executeStoredProcedureForBoolean(spName, "n_statusflag", param);			
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure manualprocs_bb.createofferdependency executed returning"	+ booleanResult));
		}catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return booleanResult;
	}
	/**
	 * Create a new solution Offer 
	 * Solution Offer ID created is returned
	 * 
	 * If Solution Offer ID returned is -1
	 * the solution Offer is not created
	 * 
	 * @param solutionOffer
	 * @param actingPartyID
	 * @return id of the solution offer
	 */

	public int createSolutionOffer(Sdpsolutionoffer solutionOffer, int actingPartyID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside the createSolutionOffer() method"));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter solutionOffer"+ solutionOffer));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));	
		
		String spName = "SOM.CreateSolutionOffer";
		// -1 is kept when the insert fails before an id comes back; any other non-positive value
		// comes straight from the procedure.
		int solutionOfferID = -1;
		// The custom flag is always sent from this local false, not from
		// solutionOffer.getIscustomsolutionoffer().
		boolean custom = false;
		boolean booleanResult = true;

		Arrayofint 	externalIdCollection = null;
		Arrayofint 	categoryIdCollection = null;
		Arrayofint 	priceIdCollection = null;
		Arrayofint 	dateIdCollection = null;
		try {
			/*
			 * Date
			 */
			DATE startDate = null;
			DATE endDate = null;
			  // Dates are converted only when non-null; a null date is bound as null, and an empty
			  // string goes to UTL.String2DATE as it is.
			  if (solutionOffer.getStartdate() != null) {
				 startDate =UTL.String2DATE(solutionOffer.getStartdate());
			
			 }
		 if (solutionOffer.getEnddate() != null) {
		 	 endDate = UTL.String2DATE(solutionOffer.getEnddate());
		  }

			// Twelve inputs; the base offer id and service provider id pass through
			// UTL.notMandatoryFK, and the service provider id is bound as VARCHAR even though it
			// comes from an int field.
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_OFFER_NAME,	solutionOffer.getName(), java.sql.Types.VARCHAR),
					new DAMParam(IN_OFFER_DESCRIPTION, solutionOffer.getDescription(), java.sql.Types.VARCHAR),
					new DAMParam(IN_BASE_OFFER_ID, UTL.notMandatoryFK(solutionOffer.getBaseofferid()), java.sql.Types.NUMERIC),
					new DAMParam(IN_STATUS_ID, solutionOffer.getStatusid(), java.sql.Types.NUMERIC), 
					new DAMParam(IN_IS_CUSTOM_SOLUTION_OFFER, UTL.booleanToString(custom), java.sql.Types.VARCHAR), 
					new DAMParam(IN_START_DATE, startDate, java.sql.Types.DATE), 
					new DAMParam(IN_END_DATE, endDate, java.sql.Types.DATE), 
					new DAMParam(IN_OFFER_TYPE, solutionOffer.getOffertype(), java.sql.Types.VARCHAR), 
					new DAMParam(IN_SERVICE_PROVIDER_ID, UTL.notMandatoryFK(solutionOffer.getServiceproviderid()), java.sql.Types.VARCHAR),
					new DAMParam(IN_EXTERNAL_ID, solutionOffer.getExternalid(), java.sql.Types.VARCHAR), 
					new DAMParam(IN_PRIORITY, solutionOffer.getPriority(), java.sql.Types.NUMERIC),
					new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC) 
				};
			

			// The new id comes back as the int scalar named n_solofferid.
			solutionOfferID = m_dam.executeStoredProcedureForScalar(spName, "n_solofferid", param);			
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("SOM.CreateSolutionOffer executed returning solutionOfferID=" + solutionOfferID));
			
			// -1 throws; only a positive id leads to link creation; any other value, such as 0,
			// skips all links and is returned as it is.
			if (-1 == solutionOfferID)
			{
				throw new Exception("Fail to execute SP SOM.CreateSolutionOffer");
			} else if (0 < solutionOfferID) {

				//Create links for the profiles of the SolutionOffer
				if (solutionOffer.getProfilecollection() !=null  && 0 < solutionOffer.getProfilecollection().sizeOfSdpprofileArray()) {

					// Links run in a fixed order: profiles, external ids, categories, dates,
					// prices. Each step runs only if its collection is present and non-empty, and
					// a step reported as failed throws, skipping all later steps.
					booleanResult = new PRMBBYDataAccess(m_dam).manageProfiles(solutionOffer.getProfilecollection(),solutionOfferID,EntityID.SDPSolutionOffer,actingPartyID,null);
					if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Function manageProfiles executed returning "+ booleanResult));

					// After such a throw the offer row already exists and solutionOfferID keeps
					// its positive value, so the caller gets the id even though some links were
					// not created; nothing in this method removes the row.
					if (!booleanResult) {
						if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("booleanResult=false  ... Error in " + "manageProfiles"));
						throw new Exception("Error in MangeProfiles..");
					}
				}
				//Create links In ExternalIDCollection
				if (solutionOffer.getExternalidcollection()!=null && 0 < solutionOffer.getExternalidcollection().sizeOfExternalidArray()) {					

					// A link step counts as failed when it returns null or an empty id list.
					externalIdCollection = new TCMBBYDataAccess(m_dam).create_LinkExternalIDCollection(solutionOffer.getExternalidcollection(), solutionOfferID, EntityID.SDPSolutionOffer, actingPartyID);
 					if (externalIdCollection==null || 0 == externalIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkExternalIDCollection ");
					} 			
					
				}
				//Create links In CategoryCollection
				if (solutionOffer.getCategorycollection()!=null && 0 < solutionOffer.getCategorycollection().sizeOfCategoryArray()){
					
					categoryIdCollection = new TCMBBYDataAccess(m_dam).create_LinkCategoryCollection(solutionOffer.getCategorycollection(), solutionOfferID, EntityID.SDPSolutionOffer,actingPartyID);
 					if (categoryIdCollection==null || 0 == categoryIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkCategoryIDCollection ");
					} 	
				}
				//Create links In DateCollection
				if (solutionOffer.getDatecollection()!=null && 0 < solutionOffer.getDatecollection().sizeOfDateArray()){
					
					dateIdCollection = new TCMBBYDataAccess(m_dam).create_LinkDateCollection(solutionOffer.getDatecollection(), solutionOfferID, EntityID.SDPSolutionOffer,actingPartyID);
 					if (dateIdCollection==null || 0 == dateIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkDateIDCollection ");
					} 	
				}
				//Create links In PriceCollection
				if (solutionOffer.getPricecollection()!=null && 0 < solutionOffer.getPricecollection().sizeOfPriceArray()){
					
					priceIdCollection = new PMBBYDataAccess(m_dam).create_LinkPriceCollection(solutionOffer.getPricecollection(), solutionOfferID, EntityID.SDPSolutionOffer,actingPartyID);
 					if (priceIdCollection==null || 0 == priceIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkPriceIDCollection ");
					} 	
				}
				
			}
			

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}

		return solutionOfferID;
	}

	/**
	 * Links a Service Variant to a Solution Offer.
	 * <br>
	 * Method returns true if a  link was created
	 * Method returns false if not link was created
	 *
	 * @param solSerVarID
	 * @param solOfferID
	 * @param optional
	 * @param serviceUserID
	 */
	public boolean linkSolutionServiceVariantToSolutionOffer(int solSerVarID, int solOfferID, String optional, int serviceUserID ) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside the linkSolutionServiceVariantToSolutionOffer() method"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter SolutionServiceVariant" + solSerVarID));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter offerID" + solOfferID));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter optional" + optional));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter serviceUserID" + serviceUserID));	
		
		boolean booleanResult = false;
		String spName = "SOM.linksolsvcvartosoloff";
		try {
					
			// The variant id name is a literal rather than a constant, and optional is sent as
			// VARCHAR exactly as given, without the "A" default applied when loading variants.
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SOLUTION_OFFER_ID, solOfferID, java.sql.Types.NUMERIC),
					new DAMParam("in_solution_service_variant_id", solSerVarID, java.sql.Types.NUMERIC),
					new DAMParam(IN_OPTIONAL, optional, java.sql.Types.VARCHAR), 
					new DAMParam(IN_ACTINGPARTYID, serviceUserID, java.sql.Types.NUMERIC)  
			};			

			booleanResult = m_dam.executeStoredProcedureForBoolean(spName, "n_statusflag", param);			
			if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Procedure manualprocs_bb.linksolsvcvartosoloff executed returning "
							+ booleanResult));			
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return booleanResult;
	}

	/**
	 * This API call will be used to create an Offer object to Offer table
	 * 
	 * @param offer
	 * @param actingPartyID
	 * @return Offer ID of the Offer created.
	 */
	public int createOffer(Sdpoffer offer, int actingPartyID) {
		if (LoggingManager.logDebug()) LOGGER.logMessage(new BLDSMessage("Inside the createOffer() method"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter offer" + offer));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));	
		
		String spName = " SOM.createoffer ";
		int offerID = -1;
		boolean booleanResult = true;
		try {

			String startDate=offer.getStartdate();
			String endDate=offer.getEnddate();
			DATE startDateDATE = null;
			DATE endDateDATE = null;
			
			// Date conversion has its own try, so a bad date is handed to the handler wrapped with
			// a message, and if the handler returns the method goes on to the insert with any
			// unconverted date left null. Example: a bad start date leaves both dates null,
			// because the end date is not attempted.
			try
			{
			 // Both null and empty strings are skipped here, unlike createSolutionOffer, which
			 // only skips null.
			 if (startDate!= null&& !"".equals(startDate)) {
				
				startDateDATE = UTL.String2DATE(startDate);
			 }
				
			if (endDate!= null&& !"".equals(endDate)) {
				
				endDateDATE = UTL.String2DATE(endDate);
			 }
			} catch (Exception e) {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Cannot convert Date to execute stored procedure"));
				ExceptionHandlerManager.handleException(
					new Exception("Cannot convert Date to execute stored procedure",e));			
			} 
			
			
			// Twelve inputs; the parent offer id and service provider id go through
			// UTL.notMandatoryFK, and the service provider id is bound as VARCHAR.
			DAMParam[] param = new DAMParam[] {				
			    new DAMParam(IN_OFFER_NAME,	offer.getName(), java.sql.Types.VARCHAR),					
				new DAMParam(IN_OFFER_DESCRIPTION, offer.getDescription(), java.sql.Types.VARCHAR),
				new DAMParam(IN_STATUS_ID, offer.getStatusid(), java.sql.Types.NUMERIC), 
				new DAMParam(IN_PARENT_OFFER_ID, UTL.notMandatoryFK(offer.getParentofferid()), java.sql.Types.NUMERIC), 
				new DAMParam(IN_OFFER_TYPE, offer.getOffertype(), java.sql.Types.VARCHAR), 
				new DAMParam(IN_LOCATION, offer.getLocation(), java.sql.Types.VARCHAR),
				new DAMParam(IN_SERVICE_PROVIDER_ID, UTL.notMandatoryFK(offer.getServiceproviderid()), java.sql.Types.VARCHAR),
				new DAMParam(IN_EXTERNAL_ID, offer.getExternalid(), java.sql.Types.VARCHAR), 
				new DAMParam(IN_START_DATE, startDateDATE, java.sql.Types.DATE), 
				new DAMParam(IN_END_DATE, endDateDATE, java.sql.Types.DATE),
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC),
				new DAMParam(IN_PRIORITY, offer.getPriority(), java.sql.Types.NUMERIC)
		};
		
		// The new id is read from the int scalar named n_offerid.
		offerID = m_dam.executeStoredProcedureForScalar(spName, "n_offerid", param);			
		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure SOM.createoffer executed returning offerID=" + offerID));
		// Same id rule as createSolutionOffer: -1 throws, a positive id leads to linking, anything
		// else is returned unchanged. Offers only get their profiles linked; no other collections
		// are written.
		if (-1 == offerID) {
			throw new Exception("Fail SP SOM.createoffer");
		} else if (0 < offerID) {

			//Create links for the profiles of the offer
			if (offer.getProfilecollection()!=null && 0 <offer.getProfilecollection().sizeOfSdpprofileArray()) {
				  	booleanResult = new PRMBBYDataAccess(m_dam).manageProfiles(
					offer.getProfilecollection(),offerID,EntityID.SDPOffer,actingPartyID,null);

					if (!booleanResult) {
						throw new Exception("Error in MangeProfiles..");
					}
				}
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			// Errors from the insert or the profile link go to handleStoredProcedureException with
			// the procedure name; the id already returned is kept.
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("method ends returning offerid"));
		return offerID;
	}
	/**
	 * This API call returns an offer from the Offer table.
	 *
	 * @param offerID
	 * @return Offer object.
	 */
	public Sdpoffer loadOfferByOfferID(int offerID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside "+ new Exception().getStackTrace()[0].getMethodName()));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("offerID: " + String.valueOf(offerID)));
		
		Sdpoffer offer = null;
		CSMResultSet rs = null;
		String spName = "SOM.loadofferbyofferid";
		try {
			DAMParam[] m_param = new DAMParam[] {
					new DAMParam(IN_OFFERID, offerID, java.sql.Types.NUMERIC)
				};
			rs = m_dam.executeStoredProcedureForQuery(spName,
					PARAM_cur_resultset, m_param);
			if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("SP " + spName + " executed"));

			// next() both detects an empty cursor and positions on the first row; offer is created
			// only then, so an unknown id returns null if the handler returns.
			if (!rs.next()) {
				throw new Exception("CSMResultSet Empty ");
			} else {
				offer = Sdpoffer.Factory.newInstance();
				buildOffer(rs, offer);
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
		}
		return offer;
	}
	/**
	 * Build a Offer using the resultset
	 * param rs
	 * @param Offer the offer to fill
	 */
	private void buildOffer(CSMResultSet rs, Sdpoffer Offer) {
		// Fills Offer from the current row and adds only its profile collection; no dates,
		// categories, external ids, prices or dependencies are loaded for an offer.
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));		
		String approved = null;
		try {
			
			Offer.setId(rs.getInt("OFFER_ID"));
			Offer.setName(rs.getString("OFFER_NAME"));

			Offer.setDescription(rs.getString("OFFER_DESCRIPTION"));

			Offer.setStatusid(rs.getInt("STATUS_ID"));
			Offer.setParentofferid(rs.getInt("PARENT_OFFER_ID"));
			Offer.setOffertype(rs.getString("OFFER_TYPE"));
			Offer.setLocation(rs.getString("LOCATION"));
			// The service provider id is read as an int here, while buildSolutionOffer reads it as
			// text and parses it.
			Offer.setServiceproviderid(rs.getInt("SERVICE_PROVIDER_ID"));

            approved = rs.getString("APPROVED");
			// Approved is true only for "Y" in either case; null, "N" and any other text give
			// false.
			Offer.setApproved((approved!=null) && ("Y".equalsIgnoreCase(approved)));
			
			Offer.setExternalid(rs.getString("EXTERNAL_ID"));
			Offer.setStartdate(UTL.Date2String(rs.getTimestamp("START_DATE")));
			Offer.setEnddate(UTL.Date2String(rs.getTimestamp("END_DATE")));
			
			// Uses the id set at the top, so that setId must stay ahead of this load.
			Arrayofsdpprofile profiles = new PRMBBYDataAccess(m_dam)
					.loadProfilesOfEntity(Offer
							.getId(),
							EntityID.SDPOffer);
			Offer.setProfilecollection(profiles);
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
	}
	/**
	 * Create a new solution Service Variant
	 * ServiceVariantID
	 * @param solutionServiceVariant
	 * @param actingPartyID
	 * @return id of solutionServiceVariant
	 */
	public int createSolutionServiceVariant(Sdpsolutionservicevariant solutionServiceVariant, int actingPartyID) {

		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
				"createSolutionServiceVariant::Input parameter solutionServiceVariant object "
						+ solutionServiceVariant));
		
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
				"createSolutionServiceVariantInput parameter actingPartyID value " + actingPartyID));
		
		String spName = "SOM.createsolutionservicevariant";
		boolean result =true;
		// -1 is kept when the insert fails before an id comes back.
		int solutionServiceVariantID = -1;
		
		Arrayofint externalIdCollection = null;		
		Arrayofint categoryIdCollection = null;
		Arrayofint priceIdCollection = null;
		Arrayofint dateIdCollection = null;
        
		try {
			// Date
			DATE startdate = null;
			DATE enddate = null;
			// Same null-only date rule as createSolutionOffer: an empty string still reaches
			// UTL.String2DATE.
			if (solutionServiceVariant.getStartdate() !=null) {
				 startdate = UTL.String2DATE(solutionServiceVariant.getStartdate());	
			}
			if (solutionServiceVariant.getEnddate() != null) {								
				enddate = UTL.String2DATE(solutionServiceVariant.getEnddate());
			}
						
			// Eleven inputs; the counters pass through UTL.notMandatoryFK and are bound as
			// VARCHAR, while the base template and base variant ids are bound as NUMERIC without
			// that step.
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SERVICE_VARIANT_NAME,
							solutionServiceVariant.getServicevariantname(),
							java.sql.Types.VARCHAR),
					new DAMParam(IN_SERVICE_VARIANT_DESCRIPTION,
							solutionServiceVariant
									.getServicevariantdescription(),
							java.sql.Types.VARCHAR),
					new DAMParam(IN_BASE_SERVICE_TEMPLATE_ID, solutionServiceVariant
											.getBaseservicetemplateid(),
							java.sql.Types.NUMERIC),
					new DAMParam(IN_BASE_SERVICE_VARIANT_ID, solutionServiceVariant
											.getBaseservicevariantid(),
							java.sql.Types.NUMERIC),
					new DAMParam(IN_START_DATE, startdate,							            
							java.sql.Types.DATE),
					new DAMParam(IN_END_DATE, enddate,
							java.sql.Types.DATE), 
					new DAMParam(IN_EXTERNAL_ID, solutionServiceVariant
											.getExternalid(),
							java.sql.Types.VARCHAR),
					new DAMParam(IN_COUNTER_INITIAL, UTL.notMandatoryFK(solutionServiceVariant
											.getCounterinitial()),
							java.sql.Types.VARCHAR),
					new DAMParam(IN_COUNTER_REMAINING, UTL.notMandatoryFK(solutionServiceVariant
											.getCounterremaining()),
							java.sql.Types.VARCHAR),
					new DAMParam(IN_ACTINGPARTYID, actingPartyID,
							java.sql.Types.NUMERIC), 
					new DAMParam(IN_STATUS_ID, solutionServiceVariant
									.getStatusid(), java.sql.Types.NUMERIC), };

			
			// The new id is read from the int scalar named n_solsvcvrntid.
			solutionServiceVariantID = m_dam.executeStoredProcedureForScalar(spName, "n_solsvcvrntid", param);
			if (LoggingManager.logDebug())
				LOGGER.logMessage(new BLDSMessage(
								"StoredProcedure Executed "
												+ solutionServiceVariantID));
			// Same id rule as the other create methods: -1 throws, a positive id leads to linking,
			// other values are returned unchanged.
			if (-1 == solutionServiceVariantID) {
				throw new Exception(
						"Fail SP  create SOM.createsolutionservicevariant");
			} else if (0 < solutionServiceVariantID) {
				if (LoggingManager.logDebug())
					LOGGER
							.logMessage(new BLDSMessage(
									"IF  solution solutionServiceVariantID >0 "));
				
				//Create links for the profiles of the SolutionServiceVariant
				if (solutionServiceVariant.getProfilecollection() != null && 0 < solutionServiceVariant.getProfilecollection().sizeOfSdpprofileArray()) {
					if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("SolutionServiceVariant has Profiles "));
					// Links run in the order profiles, external ids, categories, prices, dates,
					// which puts prices before dates unlike createSolutionOffer; a false or a null
					// or empty link result throws and skips the remaining steps while the variant
					// row stays created.
					result = new PRMBBYDataAccess(m_dam).manageProfiles(
							solutionServiceVariant.getProfilecollection(), solutionServiceVariantID, EntityID.SDPSolutionServiceVariant, actingPartyID,null);					
					
					if (!(result)) {
						if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("IF (!(result))"));
						throw new Exception("ManageProfiles return false");
					}
				}
				//Create links in ExternalIDCollection
				if (solutionServiceVariant.getExternalidcollection()!=null && 0 < solutionServiceVariant.getExternalidcollection().sizeOfExternalidArray()) {							
					
					externalIdCollection = new TCMBBYDataAccess(m_dam).create_LinkExternalIDCollection(solutionServiceVariant.getExternalidcollection(), solutionServiceVariantID, EntityID.SDPSolutionServiceVariant, actingPartyID);					
					if (externalIdCollection == null || 0 == externalIdCollection.sizeOfIntArray()) {						
						throw new Exception("Link has not been created In create_LinkExternalIDCollection ");
					} 
				}
				//Create links In CategoryCollection
				if (solutionServiceVariant.getCategorycollection() != null	&& 0 < solutionServiceVariant.getCategorycollection().sizeOfCategoryArray()) {
					categoryIdCollection = new TCMBBYDataAccess(m_dam).create_LinkCategoryCollection(solutionServiceVariant.getCategorycollection(), solutionServiceVariantID, EntityID.SDPSolutionServiceVariant, actingPartyID);					
					if (categoryIdCollection == null || 0 == categoryIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkCategoryCollection ");
					}
				}
				//Create links In PriceCollection
				if (solutionServiceVariant.getPricecollection() != null	&& 0 < solutionServiceVariant.getPricecollection().sizeOfPriceArray()) {					

					priceIdCollection = new PMBBYDataAccess(m_dam).create_LinkPriceCollection(solutionServiceVariant.getPricecollection(), solutionServiceVariantID, EntityID.SDPSolutionServiceVariant, actingPartyID);					
					if (priceIdCollection == null || 0 == priceIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkPriceCollection ");
					}
				}
				//Create links In DateCollection
				if (solutionServiceVariant.getDatecollection() != null && 0 < solutionServiceVariant.getDatecollection().sizeOfDateArray()) {
					dateIdCollection = new TCMBBYDataAccess(m_dam).create_LinkDateCollection(solutionServiceVariant.getDatecollection(), solutionServiceVariantID, EntityID.SDPSolutionServiceVariant, actingPartyID);					

					if (dateIdCollection == null || 0 == dateIdCollection.sizeOfIntArray()) {
						throw new Exception("Link has not been created In create_LinkDateCollection ");
					}
				}
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			// Failures go to handleStoredProcedureException with the procedure name, and the id
			// already read is still returned.
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(
							"Method createSolutionServiceVariant end with return value "
											+ solutionServiceVariantID));
		return solutionServiceVariantID;
	}
	/**
	 * Build a Sdpsolutionservicevariant using the resultset
	 * param rs - resultset
	 * solutionServiceVariant - object
	 */
	private void buildSolutionServiceVariantBySolutionOfferID(
			CSMResultSet rs, Sdpsolutionservicevariant solutionServiceVariant){
		// Fills one variant from the row rs is on, including the Optional column that the other
		// variant builders do not read. Column names are written in mixed case here and upper case
		// elsewhere.
		try{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("buildSolutionServiceVariantBySolutionOfferID"));
					solutionServiceVariant.setBaseservicetemplateid(rs.getInt("Base_Service_Template_ID"));
					solutionServiceVariant.setBaseservicevariantid(rs.getInt("Base_Service_Variant_ID"));
					solutionServiceVariant.setStatusid(rs.getInt("Status_ID"));
					solutionServiceVariant.setCounterinitial(rs.getInt("Counter_Initial"));
					solutionServiceVariant.setCounterremaining(rs.getInt("Counter_Remaining"));
					solutionServiceVariant.setEnddate(UTL.Date2String(rs.getTimestamp("End_Date")));
					solutionServiceVariant.setExternalid(rs.getString("External_ID"));
					// The id is set before the nested loads below, which all key on
					// solutionServiceVariant.getId().
					solutionServiceVariant.setId(rs.getInt("Solution_Service_Variant_ID"));
					solutionServiceVariant.setStartdate(UTL.Date2String(rs.getTimestamp("Start_Date")));
					solutionServiceVariant.setServicevariantdescription(rs.getString("Service_Variant_Description"));
					solutionServiceVariant.setServicevariantname(rs.getString("Service_Variant_Name"));					
					solutionServiceVariant.setOptional(rs.getString("Optional"));
			
					//Build ProfileCollection
					solutionServiceVariant
							.setProfilecollection(new PRMBBYDataAccess(m_dam)
									.loadProfilesOfEntity(
											solutionServiceVariant.getId(),
											EntityID.SDPSolutionServiceVariant));
					//Build CategoryCollection
					solutionServiceVariant
								.setCategorycollection(new TCMBBYDataAccess(m_dam).loadCategoryCollection(solutionServiceVariant.getId(),EntityID.SDPSolutionServiceVariant));

					//Build DateCollection
					solutionServiceVariant
								.setDatecollection(new TCMBBYDataAccess(m_dam).loadDateCollection(solutionServiceVariant.getId(),EntityID.SDPSolutionServiceVariant));
					
					//Build ExternalidCollection
					solutionServiceVariant
								.setExternalidcollection(new TCMBBYDataAccess(m_dam).loadExternalIDCollection(solutionServiceVariant.getId(),EntityID.SDPSolutionServiceVariant));
							
					//Build PriceCollection
					solutionServiceVariant
								.setPricecollection(new PMBBYDataAccess(m_dam).loadPriceCollectionByEntity(
										EntityID.SDPSolutionServiceVariant,
										solutionServiceVariant.getId()));
	
	
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		}catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		// This debug line runs after the catch, so it is written on failure too.
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(" End of the method buildSolutionServiceVariantBySolutionOfferID"));
	}
	/**
	 *Returns a Collection of Solution Service Variant of
	 * a Solution Offer
	 * @param rs CSMResultSet with Solution Service Variant record Format
	 * @return Arrayofsdpsolutionservicevariant
	 */
	private Arrayofsdpsolutionservicevariant buildSolutionServiceVariantsBySolutionOfferID(CSMResultSet rs)
	{
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage(" Inside buildSolutionServiceVariantsBySolutionOfferID"));
		// Created before the try, so an empty cursor returns an empty collection and a failure
		// returns the variants built so far.
		Arrayofsdpsolutionservicevariant sdpSolSvVarColl = Arrayofsdpsolutionservicevariant.Factory.newInstance();
		
			try {
				int index =0;
				Sdpsolutionservicevariant solSvVar = null;
				// Same slot pattern as buildSolutionOfferCollection: each element is appended,
				// filled, and written back to slot index. Each row costs five nested loads.
				while (rs.next()) {
					if (LoggingManager.logDebug())
						LOGGER.logMessage(new BLDSMessage("Inside the for loop of the  method buildSolutionServiceVariantsBySolutionOfferID"));

					solSvVar= sdpSolSvVarColl.addNewSdpsolutionservicevariant();
					buildSolutionServiceVariantBySolutionOfferID(rs,solSvVar);
					sdpSolSvVarColl.setSdpsolutionservicevariantArray(index,solSvVar);
					index++;
				}//End While				
			}catch (SDPException sdp) {
				ExceptionHandlerManager.handleSDPException(sdp);
			}catch (Exception e) {
				ExceptionHandlerManager.handleException(e);
			}
		
		return sdpSolSvVarColl;
	}		
	/**
	 *
	 * Creates a OfferDependencyCollection for a parent.
	 * @param dependencyColl the dependencies to create
	 * any error will return false
	 */
	public boolean createOfferDependencyCollection(Arrayofdependency dependencyColl, int actingPartyID){
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside the method of createOfferDependencyCollection"));

		// Every dependency is tried, and the result is false when any of them fails. An empty
		// collection returns false. Dependencies created before a failure are not undone.
		boolean booleanResult = false;
		try{
			// A null collection throws at the size call and gives false.
			for (int index = 0; index  < dependencyColl.sizeOfDependencyArray(); index ++) {

				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside thefor loop of the method of createOfferDependencyCollection"));
				// The dependency call is the left operand, so it runs on every pass; the right
				// side carries earlier failures forward, and the index 0 test ignores the initial
				// false. Example: results true, false, true give true, then false, then true &&
				// false = false.
				booleanResult = createOfferDependency(
					dependencyColl.getDependencyArray(index),actingPartyID) && (0 == index || booleanResult);
			}//End for

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("The method createOfferDependencyCollection returned " + booleanResult));
		return booleanResult;
	}
	/**
	 * Method creates a dependency between a Solution Offer
	 * and its dependant Solution Offer
	 * Method returns true is a dependency is created
	 * Method returns false if a dependency is not created
	 * or the action cause error
	 */
	public boolean createSolutionOfferDependency(Dependency depen,int actingPartyID) {		

		if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Inside the method createSolutionOfferDependency "));
		boolean booleanResult = false;
		String spName = "SOM.createSolutionOfferDependency";
		// -1 is replaced by the mapped id, or the method throws before the id is used.
		int dependencyTypeID = -1;

		try {

			// Same type mapping as createOfferDependency: null or empty throws, and only "Parent"
			// in any case is accepted.
			if (depen.getDependencytype() == null || "".equalsIgnoreCase(depen.getDependencytype())) {
				throw new Exception("DependencyType input parameter is null or empty");
			} else if ("Parent".equalsIgnoreCase(depen.getDependencytype())) {

				dependencyTypeID = DependencyTypeID.Parent;
			} else {
				throw new Exception("DependencyType value isn't a valid DependencyType value");
			}

			// Four NUMERIC inputs under the solution-offer names in_solutionofferid,
			// in_solutionofferdependantid and in_dependencytypeid, plus the acting party.
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SOLUTIONOFFERID, depen.getId(), java.sql.Types.NUMERIC),
					new DAMParam(IN_SOLUTIONOFFERDEPENDANTID, depen.getDependantid(), java.sql.Types.NUMERIC),
					new DAMParam(IN_DEPENDENCYTYPEID, dependencyTypeID, java.sql.Types.NUMERIC),
					new DAMParam(IN_ACTINGPARTYID, actingPartyID, java.sql.Types.NUMERIC) };
			
				booleanResult = m_dam.executeStoredProcedureForBoolean(spName, "n_statusflag", param);			
				// A false flag is turned into an exception so the handler records it; the method
				// still returns false.
				if (!booleanResult) {
					if (LoggingManager.logDebug())
						LOGGER.logMessage(new BLDSMessage("IF (!(result))"));
					throw new Exception("SOM.createSolutionOfferDependency proc returned false");
				}
		}catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("The method createSolutionOfferDependency ended returning " + booleanResult));		
		return booleanResult;
	}
	/**
	 * This method takes in input a BBYSolutionOffer and returns a collection of
	 * real solution offers within a solution offer of type BestBuy Offer.
	 * @param soloffer
	 * @return Arrayofsdpsolutionoffer collection of soluition Offer of Type Vendor
	 */
	public Arrayofsdpsolutionoffer convertSolutionOfferToSolutionOfferCollection(	Sdpsolutionoffer soloffer){
		
		if (LoggingManager.logDebug())
			LOGGER.logMessage(new BLDSMessage("Inside the method convertSolutionOfferToSolutionOfferCollection"));

		// Stays null unless the parent branch gets past its dependant check.
		Arrayofsdpsolutionoffer SolutionOfferCollectionNew =  null;		

		try {
			
			Arrayofint deps  = null;
			// The parent branch needs the trimmed offer type to equal the fixed literal exactly
			// and a positive id; a null offer type throws here. Every other offer goes to the else
			// branch.
			if("BestBuy".equals(soloffer.getOffertype().trim())&& 0 < soloffer.getId()) {				

				Sdpsolutionoffer solutionofferNew = null;
				// A set gives constant-time membership tests in the loop below and merges
				// duplicate ids.
				Collection<Integer> dependantIDs = new HashSet<>(); 

				//Check if soloffer belongs to a BestBuyOffer
				deps = loadSolutionOfferDependantIDsBySolutionOfferID(soloffer.getId(),"Parent" );
				
				// The dependants are read with type "Parent"; that helper never returns null, so
				// an empty list is what triggers this throw, and the method then returns null.
				if (deps == null || 0 == deps.sizeOfIntArray()) {
					throw new Exception("SolutionOffer With ID "+soloffer.getId()+" is not a BBYOffer");
				}
				/*
				 * Load the ID of the vendor offer that belongs to BBYOffer soloffer
				 */
				for(int i=0;i<deps.sizeOfIntArray();i++) {
					// Each int is boxed to Integer, matching the boxed getId() passed to contains
					// below.
					dependantIDs.add(deps.getIntArray(i));				
				}
								
				// Created only after the dependant check, which is why that failure returns null
				// while later failures return this collection.
				SolutionOfferCollectionNew = Arrayofsdpsolutionoffer.Factory.newInstance();
				
				/*
				 * Check if the Vendor Offers of BBYOffer are in fact its dependants
				 */
				if (soloffer.getSolutionoffercollection() != null) {
					//Copy the solution offer collection to the new solution offer collection
					for (int i = 0; i < soloffer.getSolutionoffercollection()
							.sizeOfSdpsolutionofferArray(); i++) {

						// Every nested offer must be one of the dependants, or the method throws
						// and returns the entries added so far. Example: dependants {5, 7} and
						// nested offers [5, 9] give a result holding only offer 5.
						if (!dependantIDs.contains(soloffer.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getId())) {
							throw new Exception(
									"SolutionOffer with ID="
											+ soloffer.getSolutionoffercollection()
													.getSdpsolutionofferArray(i)
													.getId()
											+ " is not a VendorOffer of BBYOffer With ID="
											+ soloffer.getId());
						}

						// The new element is appended first, so at this point its index equals i,
						// which the setter at the end of the loop relies on.
						solutionofferNew = SolutionOfferCollectionNew.addNewSdpsolutionoffer();
						solutionofferNew.setId(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getId());
						solutionofferNew.setName(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getName());
						solutionofferNew.setDescription(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getDescription());
						solutionofferNew.setBaseofferid(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getBaseofferid());
						solutionofferNew.setExternalid(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getExternalid());
						solutionofferNew.setApproved(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getApproved());
						solutionofferNew.setStatusid(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getStatusid());
						solutionofferNew.setStartdate(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getStartdate());
						solutionofferNew.setEnddate(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getEnddate());
						solutionofferNew.setIscustomsolutionoffer(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getIscustomsolutionoffer());
						solutionofferNew.setOffertype(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getOffertype());
						solutionofferNew.setPriority(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getPriority());
						solutionofferNew.setServiceproviderid(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getServiceproviderid());
						solutionofferNew.setCategorycollection(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getCategorycollection());
						solutionofferNew.setDatecollection(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i).getDatecollection());
						solutionofferNew.setDependencycollection(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getDependencycollection());
						solutionofferNew.setExternalidcollection(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getExternalidcollection());
						solutionofferNew.setPricecollection(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getPricecollection());
						solutionofferNew.setProfilecollection(soloffer
								.getSolutionoffercollection()
								.getSdpsolutionofferArray(i)
								.getProfilecollection());
						solutionofferNew
								.setSolutionservicevariantcollection(soloffer
										.getSolutionoffercollection()
										.getSdpsolutionofferArray(i)
										.getSolutionservicevariantcollection());
						SolutionOfferCollectionNew.setSdpsolutionofferArray(i,
								solutionofferNew);
					}//End For
				}

				//Add BBYSolutionOffer to the solution offer collection
				solutionofferNew = SolutionOfferCollectionNew.addNewSdpsolutionoffer();
				// The parent itself is added after all nested offers, with the same fields except
				// its own solution offer collection, which is not set on this entry.
				solutionofferNew.setId(soloffer.getId());
				solutionofferNew.setName(soloffer.getName());
				solutionofferNew.setDescription(soloffer.getDescription());
				solutionofferNew.setBaseofferid(soloffer.getBaseofferid());
				solutionofferNew.setExternalid(soloffer.getExternalid());
				solutionofferNew.setApproved(soloffer.getApproved());
				solutionofferNew.setStatusid(soloffer.getStatusid());
				solutionofferNew.setStartdate(soloffer.getStartdate());
				solutionofferNew.setEnddate(soloffer.getEnddate());
				solutionofferNew.setIscustomsolutionoffer(soloffer.getIscustomsolutionoffer());
				solutionofferNew.setOffertype(soloffer.getOffertype());
				solutionofferNew.setPriority(soloffer.getPriority());
				solutionofferNew.setServiceproviderid(soloffer.getServiceproviderid());
				solutionofferNew.setCategorycollection(soloffer.getCategorycollection());
				solutionofferNew.setDatecollection(soloffer.getDatecollection());
				solutionofferNew.setDependencycollection(soloffer.getDependencycollection());
				solutionofferNew.setExternalidcollection(soloffer.getExternalidcollection());
				solutionofferNew.setPricecollection(soloffer.getPricecollection());
				solutionofferNew.setProfilecollection(soloffer.getProfilecollection());					
				solutionofferNew.setSolutionservicevariantcollection(soloffer.getSolutionservicevariantcollection());
				SolutionOfferCollectionNew.setSdpsolutionofferArray((SolutionOfferCollectionNew.sizeOfSdpsolutionofferArray()-1),solutionofferNew);//make BBYSolutionOffer the last offer of the collection
				return SolutionOfferCollectionNew;
			}else {
				/*
				 * None of the offers in the collection may be a BBYOffer
				 */
				for(int j=0;j<soloffer.getSolutionoffercollection().sizeOfSdpsolutionofferArray();j++) {
					// For any other offer, each nested offer must have no "Parent" dependants; the
					// first one that has any throws.
					deps=loadSolutionOfferDependantIDsBySolutionOfferID(soloffer.getSolutionoffercollection().getSdpsolutionofferArray(j).getId(),"Parent" );
					
					if (0 < deps.sizeOfIntArray()) {
						throw new Exception( "VendorOffer has ID of a BBYOffer");
					}
				}//END for loop
				
				// Returns the collection obtained from soloffer itself rather than building a new
				// one.
				return soloffer.getSolutionoffercollection();
			}//END IF

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("End of the method convertSolutionOfferToSolutionOfferCollection"));		
		// Reached only after a caught exception; the value is null or the partial collection
		// described above.
		return SolutionOfferCollectionNew;
	}

	/**
	 * Create a link between Solution Offer and Solution Offer Dependant
	 */
	public boolean createSolutionOfferDependencyCollection(Arrayofdependency depenColl, int actingPartyID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside the method createSolutionOfferDependencyCollection"));
		boolean booleanResult = false;
		
		try {
			// Stops at the first failed dependency: the throw below ends the loop, so later
			// dependencies are not attempted. Example: [ok, fail, ok] creates only the first and
			// returns false. An empty or null collection also returns false.
			for (int index = 0; index < depenColl.sizeOfDependencyArray(); index++) {

				booleanResult = createSolutionOfferDependency(depenColl
						.getDependencyArray(index), actingPartyID);
				// createSolutionOfferDependency already throws and handles its own false, so a
				// single failure reaches the handler once there and once here.
				if (false == booleanResult) {
					throw new Exception(
							"createSolutionOfferDependencyCollection could not be created");
				}
			}//End for

		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("The method createSolutionOfferDependencyCollection returned" + booleanResult));		
		return booleanResult;
	}
	
	/**
	 * Returns the first-column ids of the procedure's rows for one solution offer and dependency
	 * type; the collection is created at its declaration, so callers never get null.
	 */
	public Arrayofint loadSolutionOfferDependantIDsBySolutionOfferID(int solutionOfferID, String dependencyType_Name) {
		if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Inside the method loadSolutionOfferDependantIDsBySolutionOfferID "));		
		
		CSMResultSet rs = null;
		int index = 0;		
		Arrayofint idCollection = Arrayofint.Factory.newInstance();	
		String spName = "SOM.loadsolofferdependantbyofferid";
		int dependencyTypeID = 0;	
		
		try {
			// Only "Parent", in any case, is accepted; null, empty or other names throw and return
			// the empty collection.
			if (dependencyType_Name == null || dependencyType_Name.length() == 0) {
				throw new Exception("DependencyType_Name in input is null or empty");
			} else if ("Parent".equalsIgnoreCase(dependencyType_Name)) {
				dependencyTypeID = DependencyTypeID.Parent;
			} else {
				
				throw new Exception(
						"DependencyTypeName in input isn't a valid DependencyName");
			} 
			
			// The solution offer id is bound under in_offerid, next to the mapped type id.
			DAMParam[] param = new DAMParam[] {
				new DAMParam(IN_DEPENDENCYTYPEID, dependencyTypeID,	java.sql.Types.NUMERIC),
				new DAMParam(IN_OFFERID,solutionOfferID, java.sql.Types.NUMERIC) 
			};
		
			rs = m_dam.executeStoredProcedureForQuery( spName, PARAM_cur_resultset, param);

			if (LoggingManager.logDebug())	LOGGER.logMessage(new BLDSMessage("Procedure " + spName + " executed"));			
			
			// Same slot pattern as the other int-list loaders, with index matching the new slot.
			while (rs.next()) {				
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Result set from the procedure not empty"));
				idCollection.addNewInt();
				idCollection.setIntArray(index, rs.getInt(1));
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("idCollection index at " + index+ "set to " + rs.getInt(1)));
				index++;
			}			
			
		}catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		} finally {
			// Only SQLException from close is caught here.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}
		return idCollection;
	}	
	/**
	 * Update Solution Offer By ID
	 */
	public int updateSolutionOffer(Sdpsolutionoffer solutionOffer , int actingPartyID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside the updateSolutionOffer() method"));
		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter solutionOffer" + solutionOffer));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));	

		String spName = "som.updatesolutionoffer";
		boolean booleanResult = false;	
		// Holds the n_statusflag scalar returned by the update, not an id. Later
		// profile or collection failures do not change it.
		int statusFlag = 0 ;
		
		try {
			// Fourteen inputs. Name, description and external id pass through
			// UTL.emptyStringToStar, the service provider id through UTL.intToStringforUpd, and
			// both booleans through UTL.booleanToString; the dates are converted inline with no
			// null check.
			DAMParam[] param = new DAMParam[] 
			{
					new DAMParam(IN_SOLUTION_OFFER_ID, solutionOffer.getId(), java.sql.Types.NUMERIC),
					new DAMParam(IN_OFFER_NAME,	UTL.emptyStringToStar(solutionOffer.getName()),	java.sql.Types.VARCHAR), 
					new DAMParam(IN_OFFER_DESCRIPTION,UTL.emptyStringToStar(solutionOffer.getDescription()), java.sql.Types.VARCHAR), 
					new DAMParam(IN_BASE_OFFER_ID,solutionOffer.getBaseofferid(), java.sql.Types.NUMERIC), 
					new DAMParam(IN_STATUS_ID,solutionOffer.getStatusid(), java.sql.Types.NUMERIC), 
					new DAMParam(IN_IS_CUSTOM_SOLUTION_OFFER,UTL.booleanToString(solutionOffer.getIscustomsolutionoffer()), java.sql.Types.VARCHAR),
					new DAMParam(IN_START_DATE,UTL.String2DATE(solutionOffer.getStartdate()), java.sql.Types.DATE), 
					new DAMParam(IN_END_DATE, UTL.String2DATE(solutionOffer.getEnddate()),java.sql.Types.DATE), 
					new DAMParam(IN_OFFER_TYPE, solutionOffer.getOffertype(),java.sql.Types.VARCHAR),
					new DAMParam(IN_SERVICE_PROVIDER_ID,UTL.intToStringforUpd(solutionOffer.getServiceproviderid()),java.sql.Types.VARCHAR), 
					new DAMParam(IN_APPROVED,UTL.booleanToString(solutionOffer.getApproved()), java.sql.Types.VARCHAR),
					new DAMParam(IN_EXTERNAL_ID, UTL.emptyStringToStar(solutionOffer.getExternalid()),java.sql.Types.VARCHAR),
					new DAMParam(IN_PRIORITY, solutionOffer.getPriority(), java.sql.Types.NUMERIC),
					new DAMParam(IN_ACTINGPARTYID,actingPartyID, java.sql.Types.NUMERIC) 
			};
		
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling SOM.updatesolutionoffer Stored Procedure"));

			// The n_statusflag scalar is read before any collection work, so it reflects the main
			// update alone.
			statusFlag = m_dam.executeStoredProcedureForScalar(spName, "n_statusflag", param);

			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("StoredProcedure Executed"));
			/*
			 * Manage ProfileCollection
			 */
			if (solutionOffer.getProfilecollection() != null) {
				// Each profile is updated in order through a new PRMBBYDataAccess; the first false
				// throws and skips the remaining profiles and every collection step below.
				if (LoggingManager.logDebug()) LOGGER.logMessage(new BLDSMessage("solutionOffer has "+ solutionOffer.getProfilecollection().sizeOfSdpprofileArray()+ " Profiles "));
				Sdpprofile profile = null;								
				for (int i=0; i < solutionOffer.getProfilecollection().sizeOfSdpprofileArray();i++) {								
					
					  profile = solutionOffer.getProfilecollection().getSdpprofileArray(i);								  	
					  if (LoggingManager.logDebug()) LOGGER.logMessage(new BLDSMessage("Calling UpdateProfile method for profile #" + (i+1) + " profile id = " +profile.getId()));
					  booleanResult = new PRMBBYDataAccess(m_dam).updateProfile(profile,actingPartyID,null);					
						if (!booleanResult) {
							throw new Exception("Update Profile method fails");							
						} else {
							if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Profile updating executed"));
						}
					}//End for
			}else {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("solutionOffer has not profiles"));
			}
			/*
			 * Manage DateCollection
			 */
			
			TCMBBYDataAccess tcm = new TCMBBYDataAccess(m_dam);
			// Collections are managed in the order dates, external ids, prices, each only if
			// present and non-empty; categories are not updated by this method.
			if (solutionOffer.getDatecollection()!=null && 0 < solutionOffer.getDatecollection().sizeOfDateArray()){
				
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdateDateCollection"));
				booleanResult = tcm.updateDateCollection(solutionOffer.getDatecollection(), solutionOffer.getId(), EntityID.SDPSolutionOffer, actingPartyID);
				if(!booleanResult) {
					throw new Exception("UpdateDateCollection method fails");
				}
			}else{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("solutionOffer has not a Datecollection or it is empty"));				
			}
			/*
			 * Manage ExternalIDCollection
			 */			
			if (solutionOffer.getExternalidcollection()!=null && 0 < solutionOffer.getExternalidcollection().sizeOfExternalidArray()){
				
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdateExternalIDCollection"));
				booleanResult = tcm.updateExternalIDCollection(solutionOffer.getExternalidcollection(), solutionOffer.getId(), EntityID.SDPSolutionOffer, actingPartyID);
				if(!booleanResult) {
					throw new Exception("Update ExternalIDCollection method fails");
				}
			}else{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("solutionOffer has not a ExternalIDCollection or it is empty"));				
			}
			
			/*
			 * Manage PriceCollection
			 */			
			if (solutionOffer.getPricecollection()!=null && 0 < solutionOffer.getPricecollection().sizeOfPriceArray()){
				PMBBYDataAccess pm = new PMBBYDataAccess(m_dam);
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdatePriceCollection"));
				// The price update returns a count, and anything below 1 counts as failure.
				// Example: 0 throws, while 1 or more passes.
				int p_count = pm.updatePriceCollection(solutionOffer.getPricecollection(), solutionOffer.getId(), EntityID.SDPSolutionOffer, actingPartyID);
				if(1 > p_count) {
					throw new Exception("Update PriceCollection method fails");
				}
			}else{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("solutionOffer has not a PriceCollection or it is empty"));				
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return statusFlag ;
	}	
	
	public int updateOffer(Sdpoffer offer, int actingPartyID) {

		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method  updateOffer"));
		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter offer" + offer));		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));	

		String spName = "SOM.updateoffer";
		boolean booleanResult = false;	
		int statusFlag = 0 ;
		
		try {
			// The parent offer id is sent as read, without the UTL.notMandatoryFK step used in
			// createOffer; the service provider id goes through UTL.intToStringforUpd and then
			// UTL.emptyStringToStar, and the dates are converted inline with no null check.
			DAMParam[] param = new DAMParam[] 
			{ 				new DAMParam(IN_OFFER_ID, offer.getId(), java.sql.Types.NUMERIC),
					new DAMParam(IN_OFFER_NAME,	UTL.emptyStringToStar(offer.getName()),	java.sql.Types.VARCHAR), 
					new DAMParam(IN_OFFER_DESCRIPTION,UTL.emptyStringToStar(offer.getDescription()), java.sql.Types.VARCHAR), 
					new DAMParam(IN_STATUS_ID,offer.getStatusid(), java.sql.Types.NUMERIC), 					
					new DAMParam(IN_PARENT_OFFER_ID, offer.getParentofferid(),java.sql.Types.NUMERIC),
					new DAMParam(IN_OFFER_TYPE, UTL.emptyStringToStar(offer.getOffertype()),java.sql.Types.VARCHAR), 
					new DAMParam(IN_LOCATION,UTL.emptyStringToStar(offer.getLocation()), java.sql.Types.VARCHAR),
					new DAMParam(IN_SERVICE_PROVIDER_ID,UTL.emptyStringToStar(UTL.intToStringforUpd(offer.getServiceproviderid())),java.sql.Types.VARCHAR), 
					new DAMParam(IN_APPROVED,UTL.booleanToString(offer.getApproved()), java.sql.Types.VARCHAR),
					new DAMParam(IN_EXTERNAL_ID, UTL.emptyStringToStar(offer.getExternalid()),java.sql.Types.VARCHAR),
					
					new DAMParam(IN_START_DATE, UTL.String2DATE(offer.getStartdate()) ,java.sql.Types.DATE),
					new DAMParam(IN_END_DATE, UTL.String2DATE(offer.getEnddate()), java.sql.Types.DATE),

					new DAMParam(IN_PRIORITY, offer.getPriority(), java.sql.Types.NUMERIC),
					new DAMParam(IN_ACTINGPARTYID,actingPartyID, java.sql.Types.NUMERIC) 
			
			};
		
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling " + spName+ " Stored Procedure"));
			// The n_statusflag scalar is the result and is kept when a later profile update fails.
			statusFlag = m_dam.executeStoredProcedureForScalar(spName, "n_statusflag", param);
			
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("StoredProcedure Executed"));
			/*
			 * Manage ProfileCollection
			 */
			if (offer.getProfilecollection() != null) {
				if (LoggingManager.logDebug()) LOGGER.logMessage(new BLDSMessage("offer has "+ offer.getProfilecollection().sizeOfSdpprofileArray()+ " Profiles "));
				// Only profiles are updated for an offer, in order; the first false throws and
				// skips the rest.
				Sdpprofile profile = null;								
				for (int i=0; i < offer.getProfilecollection().sizeOfSdpprofileArray();i++) {								
					
					  profile = offer.getProfilecollection().getSdpprofileArray(i);								  	
					  if (LoggingManager.logDebug()) LOGGER.logMessage(new BLDSMessage("Calling UpdateProfile method for profile #" + (i+1) + " profile id = " +profile.getId()));
					  booleanResult = new PRMBBYDataAccess(m_dam).updateProfile(profile,actingPartyID,null);					
						if (!booleanResult) {
							throw new Exception("Update Profile method fails");							
						} else {
							if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Profile updating executed"));
						}
					}//End for
			}else {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("offer has not profiles"));
			}
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return statusFlag ;
	}	
		
	public boolean clearTable(String tableName) {
		
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside method  deleteSolutionOfferLinkTable"));
		boolean booleanResult = false;
		String spName = "SOM.cleartable";
		try {
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside the deleteOfferLNKTable() method"));
			// The table name is passed as a VARCHAR input to SOM.cleartable, and the result is the
			// n_statusflag boolean, which stays false on failure.
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_TABLENAME,tableName, java.sql.Types.VARCHAR) 
			};			

			booleanResult = m_dam.executeStoredProcedureForBoolean(spName, "n_statusflag", param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Procedure manualprocs_bb.cleartable executed returning "
				+ booleanResult));			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		return booleanResult;
	}
	/**					
	 * Update Solution Service Variant By ID
	 */
	public int updateSolutionServiceVariant(Sdpsolutionservicevariant solSV , int actingPartyID) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));
	
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter solutionServiceVariant object " + solSV));					
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID value " + actingPartyID));	
		
		String spName = "SOM.updatesolutionservicevariant";
		boolean booleanResult = false;
		
		// Starts at -1, unlike the 0 in updateSolutionOffer and updateOffer, so a failure before
		// the update returns -1.
		int statusFlag = -1;
		
		try {
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside "
					+ new Exception().getStackTrace()[0].getMethodName()));
			

			// Twelve inputs; both counters go through UTL.intToStringforUpd then
			// UTL.emptyStringToStar and are bound as VARCHAR, and the dates are converted inline
			// with no null check.
			DAMParam[] param = new DAMParam[] {

					new DAMParam(IN_SOLUTIONSERVICEVARIANTID,solSV.getId(), java.sql.Types.NUMERIC),
					new DAMParam(IN_SERVICEVARIANTNAME,UTL.emptyStringToStar(solSV.getServicevariantname()), java.sql.Types.VARCHAR), 
					new DAMParam(IN_SERVICEVARIANTDESC, UTL.emptyStringToStar(solSV.getServicevariantdescription()), java.sql.Types.VARCHAR),
					new DAMParam(IN_STATUS_ID,solSV.getStatusid(), java.sql.Types.NUMERIC), 
					new DAMParam(IN_BASE_SERVICE_TEMPLATE_ID,solSV.getBaseservicetemplateid(), java.sql.Types.NUMERIC), 
					new DAMParam(IN_BASE_SERVICE_VARIANT_ID,solSV.getBaseservicevariantid(), java.sql.Types.NUMERIC), 
					new DAMParam(IN_START_DATE,UTL.String2DATE(solSV.getStartdate()),java.sql.Types.DATE), 
					new DAMParam(IN_END_DATE, UTL.String2DATE(solSV.getEnddate()),java.sql.Types.DATE), 
					new DAMParam(IN_EXTERNAL_ID, UTL.emptyStringToStar(solSV.getExternalid()),java.sql.Types.VARCHAR),
					new DAMParam(IN_COUNTER_REMAINING, UTL.emptyStringToStar(UTL.intToStringforUpd(solSV.getCounterremaining())),java.sql.Types.VARCHAR), 
					new DAMParam(IN_COUNTER_INITIAL, UTL.emptyStringToStar(UTL.intToStringforUpd(solSV.getCounterinitial())), java.sql.Types.VARCHAR), 
					new DAMParam(IN_ACTINGPARTYID,actingPartyID, java.sql.Types.NUMERIC) 
					};

			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Callin SOM.UpdateSolutionServiceVariant Stored Procedure"));
			// The n_statusflag scalar is read before the profile and collection steps, so later
			// failures leave it unchanged.
			statusFlag = m_dam.executeStoredProcedureForScalar(spName, "n_statusflag", param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("StoredProcedure Executed"));
			/*
			 * Manage ProfileCollection
			 */
			if (solSV.getProfilecollection() != null) {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("SolutionServiceVariant has "+ solSV.getProfilecollection().sizeOfSdpprofileArray()+ " Profiles "));
					
				Sdpprofile profile = null;
								
				// Same profile rule as updateSolutionOffer: updated in order, and the first false
				// throws and skips dates, external ids and prices.
				for (int i=0; i < solSV.getProfilecollection().sizeOfSdpprofileArray();i++) {								
					    profile = solSV.getProfilecollection().getSdpprofileArray(i);
								  	
						if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdateProfile method for profile #" + (i+1) + " profile id = " +profile.getId()));
						booleanResult = new PRMBBYDataAccess(m_dam).updateProfile(profile,actingPartyID,null);
						
						if (!booleanResult) {
							throw new Exception("Update Profile method fails");							
						} else {
							if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Profile updating executed"));
						}
				}//End for
			}else {
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("ServiceVariant has not profiles"));
			}

			/*
			 *Manage DateCollection updating all links
			 */
			TCMBBYDataAccess tcm=new TCMBBYDataAccess(m_dam);			
			if (solSV.getDatecollection()!=null && 0 < solSV.getDatecollection().sizeOfDateArray()){				
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdateDateCollection"));
				// Dates, then external ids, then prices, each only when present and non-empty;
				// categories are not touched.
				booleanResult = tcm.updateDateCollection(solSV.getDatecollection(), solSV.getId(), EntityID.SDPSolutionServiceVariant,actingPartyID);
				if(!booleanResult) {
					throw new Exception("Update DateCollection method fails");
				}
			}else{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("SolutionServiceVariant has not a Datecollection or it is empty"));				
			}
			/*
			 * Manage ExternalIDCollection			 
			 */			
			if (solSV.getExternalidcollection()!=null && 0 < solSV.getExternalidcollection().sizeOfExternalidArray()){				
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdateExternalIDCollection"));
				booleanResult = tcm.updateExternalIDCollection(solSV.getExternalidcollection(), solSV.getId(), EntityID.SDPSolutionServiceVariant,actingPartyID);
				if(!booleanResult) {
					throw new Exception("Update ExternalIDCollection method fails");
				}
			}else{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("SolutionServiceVariant has not a ExternalIDCollection or it is empty"));				
			}
			
			/*
			 * Manage PriceCollection			 
			 */			
			if (solSV.getPricecollection()!=null && 0 < solSV.getPricecollection().sizeOfPriceArray()){
				PMBBYDataAccess pm = new PMBBYDataAccess(m_dam);
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling UpdatePriceCollection"));
								
			    pm.updatePriceCollection(solSV.getPricecollection(), solSV.getId(), EntityID.SDPSolutionServiceVariant,actingPartyID);
				
			}else{
				if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("SolutionServiceVariant has not a PriceCollection or it is empty"));				
			}
		}catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Method end with return value " + statusFlag));
		return statusFlag;
	}			
	
	public int deleteLnkSolOffSolSv(int solution_offer_id) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside deleteLnkSolOffSolSv"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter solution_offer_id "+ solution_offer_id));
		
		String spName = "SOM.deletelnksoloffsolsv";
		int rowcount = 0;
		try {
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling Stored Procedure " + spName));
			
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SOLUTION_OFFER_ID, solution_offer_id, java.sql.Types.NUMERIC)
			};
			
			// Reads the deleted-row count from out_rowcount; it stays 0 on failure, so 0 may mean
			// either no rows deleted or a failed call.
			rowcount = m_dam.executeStoredProcedureForScalar(spName, OUT_ROWCOUNT, param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(
							STORED_PROCEDURE_EXECUTED + rowcount + RECORDS_HAVE_BEEN_DELETED));
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(METHOD_END_WITH_RETURN_VALUE + rowcount));
		return rowcount;			
	}
	public int deleteOffDependency(int offer_id) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Inside deleteOffDependency"));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Input parameter offer_id "+ offer_id));
		
		String spName = "SOM.deleteoffdependency";
		int rowcount = 0;
		try {
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage("Calling Stored Procedure " + spName));
			
			// Binds the offer id under in_offer_id; the count and error rules match
			// deleteLnkSolOffSolSv.
			DAMParam[] param = new DAMParam[] { new DAMParam(IN_OFFER_ID, offer_id, java.sql.Types.NUMERIC)
			};
						
			rowcount = m_dam.executeStoredProcedureForScalar(spName, OUT_ROWCOUNT, param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(
							STORED_PROCEDURE_EXECUTED + rowcount + RECORDS_HAVE_BEEN_DELETED));
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(METHOD_END_WITH_RETURN_VALUE + rowcount));
		return rowcount;			
	}
	public int deleteSolOffDependency(int solution_offer_id) {
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(INSIDE_DELETE_SOL_OFF_DEPENDENCY));
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(INPUT_PARAMETER_SOLUTION_OFFER_ID+ solution_offer_id));
		
		// Uses the named constants for its procedure and log text; otherwise the same pattern as
		// the other delete methods.
		String spName = SOM_DELETESOLOFFDEPENDENCY;
		int rowcount = 0;
		try {
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(CALLING_STORED_PROCEDURE + spName));
			
			DAMParam[] param = new DAMParam[] {
					new DAMParam(IN_SOLUTION_OFFER_ID, solution_offer_id, java.sql.Types.NUMERIC)
			};
						
			rowcount = m_dam.executeStoredProcedureForScalar(spName, OUT_ROWCOUNT, param);
			if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(
							STORED_PROCEDURE_EXECUTED + rowcount + RECORDS_HAVE_BEEN_DELETED));
			
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		if (LoggingManager.logDebug())LOGGER.logMessage(new BLDSMessage(METHOD_END_WITH_RETURN_VALUE + rowcount));
		return rowcount;			
	}
}
