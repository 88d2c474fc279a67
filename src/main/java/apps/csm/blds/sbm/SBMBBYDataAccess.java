package apps.csm.blds.sbm;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.EntityID;
import apps.csm.blds.common.StatusID;
import apps.csm.blds.common.UTL;
import apps.csm.blds.pm.PMBBYDataAccess;
import apps.csm.blds.prm.PRMBBYDataAccess;
import apps.csm.blds.som.SOMBBYDataAccess;
import apps.csm.blds.tcm.TCMBBYDataAccess;
import apps.csm.blds.utility.CSMResultSet;
import apps.csm.blds.utility.DAMParam;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.common.SDPException;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.xml.sdp.core.x1.pm.sdpprice.Arrayofsdpprice;
import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Arrayofsdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpattribute.Sdpattribute;
import com.accenture.xml.sdp.core.x1.prm.sdpprofile.Arrayofsdpprofile;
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
import com.accenture.xml.sdp.core.x1.som.sdpsolutionservicevariant.Sdpsolutionservicevariant;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofcategory;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofdate;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofexternalid;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Category;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

import oracle.sql.DATE;

/**
 * 
 * Class for SBM - Data Access Components. 
 *
 */

public class SBMBBYDataAccess {
	
	/**
	 * Every method runs its stored procedures through this manager. Helper data access objects
	 * created inside the methods receive the same manager.
	 */
	public SBMBBYDataAccess(DataAccessManager DAM) {
		this.DAM = DAM;
	}
	
	
	/**
	 * Method called by the other components to check whether the status of the subscription is matching with the status ID passed as input
	 * 
	 * @param subscriptionID 
	 * @param statusID
	 * 
	 * @return boolean value 
	 */
	public boolean isSubscriptionStatus(int subscriptionID,int statusID) {	

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_IS_SUBSCRIPTION_STATUS));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID+statusID));}

		// False is also the result when the procedure call fails.
		boolean booleanResult = false;	

		String spName = SBM_IS_SUBSCRIPTION_STATUS;

		// The third DAMParam argument is 2 for numeric, 12 for text and 91 for DATE values
		// throughout this class.
		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSCRIPTIONID, subscriptionID, 2),
		 new DAMParam(IN_STATUSID, statusID, 2)
		};

		try
		{
			//Executing Stored Procedure
			booleanResult = DAM.executeStoredProcedureForBoolean(spName,N_STATUSFLAG, param);

			if(LoggingManager.logDebug())
			{LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}

		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		//Returning the boolean result value retrieved
		return booleanResult;
	}




	/**
	 * Method called by the other components to check whether the status of the child subscriptions are matching with
	 * the given status ID. For status ID 6 it checks that no child subscription exists.
	 * 
	 * @param subscriptionID
	 * @param statusID
	 * 
	 * @return boolean value
	 */
	public boolean isChildSubscriptionStatus(int subscriptionID, int statusID)
	{
		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_IS_CHILD_SUBSCRIPTION_STATUS));}
		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID+statusID));}

		// Starts true so that a parent without children passes for any status other than 6.
		boolean booleanResult = true;

		String spName = SBM_LOAD_CHILD_SUB_IDS_BY_SUB_ID;

		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSCRIPTIONID, subscriptionID, 2)
		};

		CSMResultSet rs = null;

		try 
		{
			//The SP loads the child subscription IDs by parent subscription IDs
			rs = DAM.executeStoredProcedureForQuery(spName,
					cur_resultset, param);

			if(LoggingManager.logDebug())
			{LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}

			//Every child subscription must have the given status;
			//for status 6 there must be no child subscription at all
			if(StatusID.Inactive!=statusID)
			{
				// booleanResult is tested before rs.next(), so the loop stops at the first child
				// with another status without moving the cursor further. Each child costs one more
				// stored procedure call. With no children the result stays true.
				while(booleanResult&&rs.next())
					booleanResult = isSubscriptionStatus(rs.getInt(SUBSCRIPTION_ID),statusID);
			}
			else if(rs.next())
				booleanResult = false;
		} catch (SDPException e) {
			ExceptionHandlerManager.handleSDPException(e);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}			
		//Returns a boolean result		
		return booleanResult;	
	}







	/**
	 * This method does not check for status of child SubscriptionServiceVariants.
	 * 
	 * @param subscriptionServiceVariantID
	 * @param statusID
	 * @return
	 */
	public boolean isSubscriptionServiceVariantStatus(int subscriptionServiceVariantID,int statusID)
	{
		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_IS_SUBSCRIPTION_SERVICE_VARIANT_STATUS));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_SERVICE_VARIANT_ID+subscriptionServiceVariantID+statusID));}

		// False is also the result when the procedure call fails.
		boolean booleanResult = false;

		String spName = SBM_IS_SUB_SVSTATUS;

		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSERVICEVARIANTID, subscriptionServiceVariantID, 2),
		 new DAMParam(IN_STATUSID, statusID, 2)
		};

		try
		{
			//Executing Stored Procedure
			booleanResult = DAM.executeStoredProcedureForBoolean(spName,N_STATUSFLAG, param);

			if(LoggingManager.logDebug())
			{LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}

		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		//Returning the boolean result value retrieved
		return booleanResult;
	}






	/**
	 * This Method returns true if all child SubscriptionServiceVariants of the given
	 * subscriptionServiceVariantID have the given statusID.
	 * For statusID 6 it returns true only if no child SubscriptionServiceVariant exists.
	 * The status of the given SubscriptionServiceVariant itself is not checked.
	 * 
	 * @param subscriptionServiceVariantID
	 * @param statusID
	 * @return
	 */
	public boolean isChildSubscriptionServiceVariantStatus(int subscriptionServiceVariantID,int statusID)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_IS_CHILD_SUBSCRIPTION_SERVICE_VARIANT_STATUS));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_SERVICE_VARIANT_ID+subscriptionServiceVariantID+statusID));}

		// Starts true so that a variant without children passes for any status other than 6.
		boolean booleanResult = true;

		String spName = "SBM.LoadChildSubSVIDsBySubSVID";

		DAMParam[] param =
		{
		 new DAMParam("in_subservicevariantid", subscriptionServiceVariantID, 2)
		};

		CSMResultSet rs = null;

		try 
		{
			//The SP loads the child subscripionServiceVariant IDs by parent subscriptionServiceVariant IDs
			rs = DAM.executeStoredProcedureForQuery(spName, cur_resultset, param);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}

			//Every child service variant must have the given status;
			//for status 6 there must be no child service variant at all
			if(StatusID.Inactive!=statusID)
			{
				// Same short-circuit as in isChildSubscriptionStatus: the first child variant with
				// another status ends the loop. No children leaves true.
				while(booleanResult&&rs.next())
					booleanResult = isSubscriptionServiceVariantStatus(rs.getInt(SUBSCRIPTION_SERVICEVARIANT_ID),statusID);
			}
			else if(rs.next())
				booleanResult = false;
		} catch (SDPException e) {
			ExceptionHandlerManager.handleSDPException(e);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}			
		return booleanResult;	
	}


	/**
	 * Method save the Subscription Service Variant collection fetched through the object array, Subscription Offer ID and actingPartyID.
	 * @param subscriptionServiceVariantCollection object array holding service variant detail
	 * @param subscriptionOfferID user defined ID holding subscription Offer ID
	 * @param actingPartyID user define ID holding Acting Party ID
	 * 
	 * @return the IDs of the created subscription service variants
	 */
	public Arrayofint createSubscriptionServiceVariantCollection(Arrayofsdpsubscriptionservicevariant subscriptionServiceVariantCollection, int subscriptionOfferID, int actingPartyID) {

		//Logs a debug message that it is inside this particular method
		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_CREATE_SUBSCRIPTION_SERVICE_VARIANT_COLLECTION));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_ARRAY_OF_SUB_SV + subscriptionServiceVariantCollection));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_OFFER_ID +subscriptionOfferID+ACTING_PARTY_ID +actingPartyID));}

		Arrayofint subscriptionServiceVariantIDCollection = null;
		subscriptionServiceVariantIDCollection = Arrayofint.Factory.newInstance();

		// The collection must be non-null; createSubscriptionOffer checks this before calling.
		int sizeOfSdpsubscriptionservicevariantArray = subscriptionServiceVariantCollection.sizeOfSdpsubscriptionservicevariantArray();

		Sdpsubscriptionservicevariant subSV = null;

		int subscriptionServiceVariantID;
		// One variant is created per element, in order, and the IDs come back in that order. A
		// failed creation adds -1 to the list.
		for(int i =0;i<sizeOfSdpsubscriptionservicevariantArray;i++)
		{
			subSV = subscriptionServiceVariantCollection.getSdpsubscriptionservicevariantArray(i);

			//createSubscriptionServiceVariant method called
			subscriptionServiceVariantID = createSubscriptionServiceVariant(subSV,subscriptionOfferID,actingPartyID);

			//adding the created ID to the subscriptionServiceVariantIDCollection object
			subscriptionServiceVariantIDCollection.addInt(subscriptionServiceVariantID);
		}

		//The created Subscription Service variant IDs returned
		return subscriptionServiceVariantIDCollection;
	}


	

	/**
	 * Method updates the subscription variant information.
	 *  
	 * @param subscriptionServiceVariant object holding subscription service variant details
	 * @return the ID of the Updated subscription service variant, -1 if the update failed
	 */
	public int updateSubscriptionServiceVariant(Sdpsubscriptionservicevariant subscriptionServiceVariant,int actingPartyID) {

		//Logs a debug message that it is inside this particular method
		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_UPDATE_SUBSCRIPTION_SERVICE_VARIANT));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_SUB_SV_OBJECT + subscriptionServiceVariant ));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_ACTING_PARTY_ID+actingPartyID));}


		//Initial value for Subscription Service Variant ID is set
		int subscriptionServicevariantID  = -1;

		//Stored procedure name defined here
		String spName = SBM_UPDATE_SUB_SV;


		//The value to the variable subSVID is set by the subscription Servicevariant ID extracted from the subscriptionServiceVariant object
		int subSVID = subscriptionServiceVariant.getId();

		//The value to the variable name is set by the subscription Servicevariant Name extracted from the subscriptionServiceVariant object
		String name = subscriptionServiceVariant.getName();

		//The value to the variable desc is set by the subscription Servicevariant Description extracted from the subscriptionServiceVariant object
		String desc = subscriptionServiceVariant.getDescription();

		//The value to the variable externalID is set by the External ID extracted from the subscriptionServiceVariant object
		String externalID = subscriptionServiceVariant.getExternalid();

		String startDate = subscriptionServiceVariant.getStartdate();

		String endDate = subscriptionServiceVariant.getEnddate();

		DATE startDateDATE=null, endDateDATE=null;
		try
		{
			// An empty string is treated like a missing date and sent as null. The create methods
			// follow the same rule.
			if(startDate!=null&&!"".equals(startDate.toString()))
				startDateDATE = UTL.String2DATE(startDate);

			if(endDate!=null&&!"".equals(endDate.toString()))
				endDateDATE = UTL.String2DATE(endDate);
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleException(new Exception("Cannot convert Date to execute stored procedure",e));}

		// Counters go to the procedure as decimal strings, so 5 becomes "5". counterinternal is
		// sent as in_counterinitial, matching buildSubscriptionServiceVariant, which reads
		// Counter_Initial into counterinternal.
		String counterInternal = String.valueOf(subscriptionServiceVariant.getCounterinternal());

		// This method sends null for the base IDs and the status. Only name, description, dates,
		// external ID, counters and acting party carry values.
		String counterRemaining = String.valueOf(subscriptionServiceVariant.getCounterremaining());

		//Defining the parameter array
		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSERVICEVARIANTID, subSVID, 2),
		 new DAMParam(IN_BASESERVICEVARIANTID, null, 2),
		 new DAMParam(IN_BASESOLSERVICEVARIANTID, null, 2),
		 new DAMParam(IN_BASESERVICETEMPLATEID, null, 2),
		 new DAMParam(IN_SERVICEVARIANTNAME, name, 12),
		 new DAMParam(IN_SERVICEVARIANTDESCRIPTION, desc, 12),
		 new DAMParam(IN_STATUSID, null, 2),
		 new DAMParam(IN_STARTDATE, startDateDATE, 91),
		 new DAMParam(IN_ENDDATE, endDateDATE, 91),
		 new DAMParam(IN_EXTERNALID, externalID, 12),
		 new DAMParam(IN_COUNTERINITIAL, counterInternal, 12),
		 new DAMParam(IN_COUNTERREMAINING, counterRemaining, 12),
		 new DAMParam(IN_ACTINGPARTYID, actingPartyID, 2)
		}; 

		//Storing the storedProcedures value in the subserviceVariantID variable
		try
		{
			// A failed call leaves the ID at -1. A returned 0 is treated like -1 below, so no
			// profiles are touched in either case.
			subscriptionServicevariantID = DAM.executeStoredProcedureForScalar(spName, N_SUBSCRIPTIONSERVICEVARIANTID, param);

			if(LoggingManager.logDebug())
			{LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}


		//Setting Profile Details
		if(0!=subscriptionServicevariantID&&-1!=subscriptionServicevariantID)
		{
			String subType = "";
			// A variant with parent ID 0 passes "Organization" as the profile subtype; a child
			// variant passes "User".
			if(0 == subscriptionServiceVariant.getParentsubscriptionservicevariantid())
				subType = "Organization"; 
			else
				subType = "User";

			Arrayofsdpprofile profileCollection = subscriptionServiceVariant.getProfilecollection();

			if(profileCollection!=null)
			{
				//Instantiating profile Data Access component
				PRMBBYDataAccess PRM = new PRMBBYDataAccess(DAM);

				// A one-element wrapper is reused for every new profile, so manageProfiles
				// receives exactly one profile per call.
				Arrayofsdpprofile singleProfileCollection = Arrayofsdpprofile.Factory.newInstance();
				singleProfileCollection.addNewSdpprofile();

				int sizeOfSdpprofileArray = profileCollection.sizeOfSdpprofileArray();

				Sdpprofile profile = null;
				boolean updateTest;
				for(int i=0;i<sizeOfSdpprofileArray;i++)
				{
					profile = profileCollection.getSdpprofileArray(i);

					// Existing profiles are updated; others are created for this variant with
					// entity type 8. A failure on one profile goes to the handler inside the loop.
					updateTest = PRM.isExistingProfile(profile.getId());

					try
					{
						if(updateTest)
						{
							updateTest = PRM.updateProfile(profile,actingPartyID,subType);

							if(!updateTest)
								throw new Exception("PRM.updateProfile returned false");
						}
						else
						{
							singleProfileCollection.setSdpprofileArray(0,profile);
							if(!PRM.manageProfiles(singleProfileCollection,subscriptionServicevariantID,EntityID.SDPSubscriptionServiceVariant,actingPartyID,""))
								throw new Exception("PRM.manageProfile returned false");
						}
					}
					catch(Exception e)
					{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
				}
			}
			// Reached also when the profile collection is null, so a successful update returns its
			// ID even without profiles.
			return subscriptionServicevariantID;
		}
		return -1;
	}	

	
	


	/**
	 * Updates the status of the subscription in database.
	 * 
	 * @param subscriptionID
	 * @param statusID
	 * @param actingPartyID
	 * @return
	 */
	public boolean updateSubscriptionEntityStatus(int subscriptionID, int statusID, int actingPartyID)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method updateSubscriptionEntityStatus"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID+statusID));}

		// False is also the result when the procedure call fails.
		boolean booleanResult = false;	

		String spName = "SBM.UpdateSubscriptionStatus";

		DAMParam[] param =
		{
		 new DAMParam("in_subscriptionid", subscriptionID, 2),
		 new DAMParam("in_statusid", statusID, 2),
		 new DAMParam("in_actingpartyid", actingPartyID, 2)
		};

		try
		{
			//Executing Stored Procedure
			booleanResult = DAM.executeStoredProcedureForBoolean(spName,"n_statusflag", param);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		return booleanResult;
	}


	/**
	 * Updates the status
	 * 
	 * @param subscriptionOfferID
	 * @param statusID
	 * @param actingPartyID
	 */
	public boolean updateSubscriptionOfferStatus(int subscriptionOfferID, int statusID, int actingPartyID)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method updateSubscriptionOfferStatus"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_OFFER_ID+subscriptionOfferID+", statusID ="+statusID+ACTING_PARTY_ID+actingPartyID));}

		boolean booleanResult = false;	

		// The offer is read in full before its status changes, so that its service variants
		// follow it.
		Sdpsubscriptionoffer subOff = loadSubscriptionOfferBySubscriptionOfferID(subscriptionOfferID,false);
		
		String spName = "SBM.UpdateSubscriptionOfferStatus";

		DAMParam[] param =
		{
		 new DAMParam("in_subscriptionofferid", subscriptionOfferID, 2),
		 new DAMParam("in_statusid", statusID, 2),
		 new DAMParam("in_actingpartyid", actingPartyID, 2)
		};
		
		try
		{
			//Executing Stored Procedure
			booleanResult = DAM.executeStoredProcedureForBoolean(spName,"n_statusflag", param);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		
		//Updating status of relevant Subscription Service Variant Collection
		if(booleanResult)
		{
			Arrayofsdpsubscriptionservicevariant subSVCollection = subOff.getSubscriptionservicevariantcollection();
			if(subSVCollection!=null)
				booleanResult = updateSubscriptionServiceVariantCollectionStatus(subSVCollection,statusID,actingPartyID);
		}
		return booleanResult;
	}

	/**
	 * Updates the subscription service varaiant collection status value
	 * 
	 * @param subscriptionServiceVariantCollection
	 * @param statusID
	 * @param actingPartyID
	 */
	private boolean updateSubscriptionServiceVariantCollectionStatus(Arrayofsdpsubscriptionservicevariant subscriptionServiceVariantCollection, int statusID, int actingPartyID)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method updateSubscriptionServiceVariantCollectionStatus"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ARRAY_OF_SUB_SV+subscriptionServiceVariantCollection));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: statusID="+statusID+ACTING_PARTY_ID+actingPartyID));}

		boolean booleanResult = true;

		int sizeOfSdpsubscriptionservicevariantArray = subscriptionServiceVariantCollection.sizeOfSdpsubscriptionservicevariantArray();

		Sdpsubscriptionservicevariant SubSV;
		
		// Stops at the first failed update, and variants before it keep their new status. An empty
		// collection returns true.
		for(int i =0;i<sizeOfSdpsubscriptionservicevariantArray;i++)
		{
			SubSV = subscriptionServiceVariantCollection.getSdpsubscriptionservicevariantArray(i);

			booleanResult = updateSubscriptionServiceVariantStatus(SubSV.getId(),statusID,actingPartyID);
			
			if(!booleanResult)
				break;
		}
		return booleanResult;
	}


	/**
	 * Updates the subscription service variant status value
	 * 
	 * @param subscriptionServiceVariantID
	 * @param statusID
	 * @param actingPartyID
	 */
	public boolean updateSubscriptionServiceVariantStatus(int subscriptionServiceVariantID,int statusID, int actingPartyID)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method updateSubscriptionServiceVariantStatus"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_SERVICE_VARIANT_ID+subscriptionServiceVariantID+", statusID ="+statusID+ACTING_PARTY_ID+actingPartyID));}

		boolean booleanResult = false;	

		String spName = "SBM.UpdateSubSVStatus";

		DAMParam[] param =
		{
		 new DAMParam("in_subservicevariantid", subscriptionServiceVariantID, 2),
		 new DAMParam("in_statusid", statusID, 2),
		 new DAMParam("in_actingpartyid", actingPartyID, 2)
		};

		try
		{
			//Executing Stored Procedure
			booleanResult = DAM.executeStoredProcedureForBoolean(spName,"n_statusflag", param);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		return booleanResult;
	}


	/**
	 * 
	 * Loads Subscription by Subscription ID
	 * 
	 * @param subscriptionID
	 * @return Sdpsubscription Object
	 */

	public Sdpsubscription loadSubscriptionBySubscriptionID(int subscriptionID) {

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage("Inside method loadSubscriptionBySubscriptionID"));}

		if(LoggingManager.logDebug())
		{LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID));}

		//stored procedure name defined here
		String spName = SP_SBM_LOAD_SUB_BY_SUB_ID;

		//Defining the parameter array and creating Parameter object
		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSCRIPTIONID,subscriptionID,2)
		};

		//OracleCSMResultSet is created 
		CSMResultSet rs = null;

		Sdpsubscription subscription = null;

		//try catch block to call the stored procedure and populate the OracleCSMResultset
		try
		{
			//Executing Stored procedure
			rs = DAM.executeStoredProcedureForQuery(spName,"cur_resultset", param);

			// Only the first row is read. buildSubscription then makes further calls for profiles,
			// owner party, external IDs and all offers with their service variants.
			subscription = Sdpsubscription.Factory.newInstance();

			//Subscription populated from the first row of the OracleCSMResultSet
			if(!rs.next())
				throw new Exception("Subscription not found.");

			// Building subscription object from resultset
			buildSubscription(rs,subscription);
		}catch(Exception e)
		{
			e.printStackTrace();
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}
		return subscription;
	}

	/**
	 * 
	 * Loads Subscriptions by Party ID
	 * 
	 * @param partyID
	 * @return Sdpsubscription collection
	 */

	public Arrayofsdpsubscription loadSubscriptionsByPartyID(int partyID) {
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method loadSubscriptionsByPartyID"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: partyID=" +partyID));}

		Arrayofsdpsubscription subCollection = null;

		String spName = "SBM.LoadSubscriptionsByPartyID";

		DAMParam[] param =
		{
		 new DAMParam(IN_PARTYID,partyID,2)
		};

		CSMResultSet rs = null;
		try 
		{
			rs = DAM.executeStoredProcedureForQuery(spName,cur_resultset,param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
			// Every row is built into a full subscription, so the cost per row is that of
			// buildSubscription.
			subCollection = buildSubscriptionCollection(rs);
		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}
		return subCollection;
	}



	/**
	 * 
	 * Loads Subscription Offer by Subscription Offer ID
	 * 
	 * @param subscriptionOfferID
	 * @return Sdpsubscriptionoffer
	 */
	public Sdpsubscriptionoffer loadSubscriptionOfferBySubscriptionOfferID(int subscriptionOfferID,boolean lite) {
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method loadSubscriptionOfferBySubscriptionOfferID"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_OFFER_ID+subscriptionOfferID));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: lite="+lite));}

		Sdpsubscriptionoffer subscriptionOffer = null;

		String spName = "SBM.loadsubofferbysubofferid";

		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSCRIPTIONOFFERID, subscriptionOfferID, 2)
		}; 

		CSMResultSet rs = null;
		try
		{
			rs = DAM.executeStoredProcedureForQuery(spName,cur_resultset, param);

			if(LoggingManager.logDebug())
			{LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}

			subscriptionOffer = Sdpsubscriptionoffer.Factory.newInstance();

			if(!rs.next())
				throw new Exception("Subscription Offer not found.");

			// Lite reads only the row's own columns. The full builder also loads the offer's
			// collections and service variants, one call each.
			if(lite)
				buildSubscriptionOfferLite(rs,subscriptionOffer);
			else
				buildSubscriptionOffer(rs,subscriptionOffer);
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}
		return subscriptionOffer;
	}


	/**
	 * 
	 * Loads Subscription Offers by its Subscription ID
	 * 
	 * @param subscriptionID
	 * @return Sdpsubscriptionoffer collection
	 */
	public Arrayofsdpsubscriptionoffer loadSubscriptionOffersBySubscriptionID(int subscriptionID,boolean lite) {
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method loadSubscriptionOffersBySubscriptionID"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: lite =" +lite));}

		Arrayofsdpsubscriptionoffer subOffColl =null;

		//Defining the stored procedure name
		String spName = "SBM.loadsuboffersbysubid";

		//Defining the parameter array
		DAMParam[] param = {
		new DAMParam("in_subscriptionid", subscriptionID, 2)
		};

		CSMResultSet rs = null;
		try
		{
			rs = DAM.executeStoredProcedureForQuery(spName, cur_resultset, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
			if(rs==null)	
				throw new Exception(" Subscription Offer not found ");
			// Same lite switch per row. buildSubscription always asks for the full form.
			if(lite)
				subOffColl = buildSubscriptionOfferCollectionLite(rs);
			else
				subOffColl = buildSubscriptionOfferCollection(rs);
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}
		return subOffColl;

	}



	/**
	 * 
	 * Loads Subscription Service Variants collection by Subscription Offer ID
	 * 
	 * @param subscriptionOfferID
	 * @return Sdpsubscriptionservicevariant collection
	 */
	private Arrayofsdpsubscriptionservicevariant loadSubscriptionServiceVariantsBySubscriptionOfferID(int subscriptionOfferID){
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method loadSubscriptionServiceVariantsBySubscriptionOfferID"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_OFFER_ID+subscriptionOfferID));}

		Arrayofsdpsubscriptionservicevariant subSVCollection = null;
		String spName = "SBM.loadsubsvbysubofferid";

		DAMParam[] param =
		{
		 new DAMParam("in_subscriptionofferid",subscriptionOfferID,2)
		};

		CSMResultSet rs = null;

		try 
		{
			rs = DAM.executeStoredProcedureForQuery(spName, cur_resultset, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
			subSVCollection = buildSubscriptionServiceVariantCollection(rs);
		} catch (SDPException e) {
			ExceptionHandlerManager.handleSDPException(e);
		} catch (Exception e) {
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}
		return subSVCollection;
	}

	/**
	 * 
	 * Loads Subscription Service  Variants by Subscription Service  Variant ID
	 * 
	 * @param subscriptionServiceVariantID
	 * @return SubscriptionServiceVariant
	 */
	public Sdpsubscriptionservicevariant loadSubscriptionServiceVariantBySubscriptionServiceVariantID(int subscriptionServiceVariantID){
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_LOAD_SUBSCRIPTION_SERVICE_VARIANT_BY_SUBSCRIPTION_SERVICE_VARIANT_ID));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_SERVICE_VARIANT_ID+subscriptionServiceVariantID));}

		Sdpsubscriptionservicevariant subscriptionServiceVariant = null;
		CSMResultSet rs = null;

		String spName = SBM_LOAD_SUB_SVBY_SUB_SVID;

		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSERVICEVARIANTID, subscriptionServiceVariantID, 2)
		};

		try
		{
			rs = DAM.executeStoredProcedureForQuery(spName, cur_resultset, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
			// The instance is created before the row check; a missing row goes to the handler as
			// "not found".
			subscriptionServiceVariant = Sdpsubscriptionservicevariant.Factory.newInstance();

			if(!rs.next())
				throw new Exception("Subscription Service Variant not found.");
			buildSubscriptionServiceVariant(rs,subscriptionServiceVariant);
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e){}
		}
		return subscriptionServiceVariant;
	}

	/**
	 * 
	 * Loads Subscription ID by Subscription Service Variant ID
	 * 
	 * @param subscriptionServiceVariantID
	 * @return
	 */
	public int loadSubscriptionIDBySubscriptionServiceVariantID(int subscriptionServiceVariantID)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_SERVICE_VARIANT_ID+subscriptionServiceVariantID));}

		String spName = SBM_LOAD_SUB_IDBY_SUB_SVID;
		int subscriptionID = -1;
		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSCRIPTIONSERVICVARIANTID, subscriptionServiceVariantID, 2)
		}; 
		try
		{
			subscriptionID = DAM.executeStoredProcedureForScalar(spName,N_SUBSCRIPTIONID, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
			// -1 from the procedure means not found and goes to the handler; subscriptionID still
			// holds -1 then.
			if(-1==subscriptionID)
				throw new Exception("SubscriptionID not found.");
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		return subscriptionID;
	}

	/**
	 * 
	 * Loads Party ID based on the subscription ID
	 * 
	 * @param subscriptionID
	 * @return Party ID
	 */
	public int loadPartyIDBySubscriptionID(int subscriptionID){
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_LOAD_SUBSCRIPTION_IDBY_SUBSCRIPTION_SERVICE_VARIANT_ID));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID));}

		String spName = SBM_LOAD_PARTY_IDBY_SUBSCRIPTION_ID;
		int partyID = -1;

		DAMParam[] param =
		{
		 new DAMParam(IN_SUBSCRIPTIONID, subscriptionID, 2)
		}; 
		try
		{
			partyID = DAM.executeStoredProcedureForScalar(spName,N_PARTYID, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
			// -1 means no party was found; buildSubscription checks for -1 again before setting
			// the owner party.
			if(-1==partyID)
				throw new Exception("PartyID not found.");
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		return partyID;
	}


	/**
	 * 
	 * Builds Subscription Service Variant collection by resultset.
	 *  
	 * @param OracleCSMResultSet rs
	 * @return SDP Subscription Service Variant collection
	 */
	private Arrayofsdpsubscriptionservicevariant buildSubscriptionServiceVariantCollection(CSMResultSet rs)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_BUILD_SUBSCRIPTION_SERVICE_VARIANT_COLLECTION));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ORACLE_RESULT_SET + rs));}


		Arrayofsdpsubscriptionservicevariant subscriptionServiceVariantCollection =  Arrayofsdpsubscriptionservicevariant.Factory.newInstance();

		int i=0;

		Sdpsubscriptionservicevariant subSV = null;
		//Iterating each row of the Oracle Result Set and creating the SubscriptionServiceVariant Object
		try 
		{
			while(rs.next())
			{
				//instantiating new sdpsubscriptionservicevariant obect
				subSV = subscriptionServiceVariantCollection.addNewSdpsubscriptionservicevariant();

				// Rows are appended in result set order. i counts the added elements, so the set
				// at index i targets the element just added.
				buildSubscriptionServiceVariant(rs,subSV);
				//Setting values in the Subscriptionservicevariant Object
				subscriptionServiceVariantCollection.setSdpsubscriptionservicevariantArray(i,subSV);

				//incrementing row no
				i++;
			}
		}catch (SQLException e) {ExceptionHandlerManager.handleException(e);} 

		//The created service Variant collection object is returned from this method
		return subscriptionServiceVariantCollection;
	}


	/**
	 * 
	 * Builds Subscription Service Variant from the current row of the resultset
	 * 
	 * @param OracleCSMResultSet rs
	 * @param subscription Service Variant 
	 * @return sdp subscription Service Variant
	 */
	private Object buildSubscriptionServiceVariant(CSMResultSet rs,
			Sdpsubscriptionservicevariant subscriptionServiceVariant)
	{
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_BUILD_SUBSCRIPTION_SERVICE_VARIANT));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ORACLE_RESULT_SET + rs));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_SERVICE_VARIANT_OBJECT+subscriptionServiceVariant));}


		String  startDate;
		String endDate;
		try
		{
			subscriptionServiceVariant.setId(rs.getInt(SUBSCRIPTION_SERVICE_VARIANT_ID)); 
			subscriptionServiceVariant.setParentsubscriptionservicevariantid(rs.getInt(PARENT_SUBSCRIPTION_SVC_VNRT_ID));
			subscriptionServiceVariant.setBaseservicevariantid(rs.getInt(BASE_SERVICE_VARIANT_ID));
			subscriptionServiceVariant.setBasesolutionservicevariantid(rs.getInt(BASE_SOLUTION_SERVICE_VARIANT_ID));
			subscriptionServiceVariant.setBaseservicetemplateid(rs.getInt(BASE_SERVICE_TEMPLATE_ID));
			subscriptionServiceVariant.setName(rs.getString(SERVICE_VARIANT_NAME));
			subscriptionServiceVariant.setDescription(rs.getString(SERVICE_VARIANT_DESCRIPTION)); 
			subscriptionServiceVariant.setStatusid(rs.getInt(STATUS_ID));
			subscriptionServiceVariant.setExternalid(rs.getString(EXTERNAL_ID));

			//starting date returned from the resultset
			if(rs.getTimestamp(START_DATE) != null)
			{
				//converting date returned from DB into String
				startDate = UTL.Date2String(rs.getTimestamp(START_DATE));

				//setting the converted start date in SDP
				subscriptionServiceVariant.setStartdate(startDate);
			}

			//ending date returned from the resultset
			if(rs.getTimestamp("End_Date") != null)
			{
				//converting date returned from DB into String
				endDate = UTL.Date2String(rs.getTimestamp("End_Date"));

				//setting the converted end date in SDP
				subscriptionServiceVariant.setEnddate(endDate);
			}

			// Counters are stored as text and trimmed before parsing, so " 12 " gives 12 and a
			// NULL column gives 0. Non-numeric text throws NumberFormatException into the handler.
			int counterInitial = 0, counterRemaining = 0;

			if(rs.getString("Counter_Initial")!=null)
				counterInitial = Integer.parseInt(rs.getString("Counter_Initial").trim());
			if(rs.getString("Counter_Remaining")!=null)
				counterRemaining = Integer.parseInt(rs.getString("Counter_Remaining").trim());

			subscriptionServiceVariant.setCounterinternal(counterInitial);
			subscriptionServiceVariant.setCounterremaining(counterRemaining);

		}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		// Four more calls per variant load profiles, dates, categories and external IDs, all with
		// entity type 8 and the variant's ID.
		PRMBBYDataAccess PRM = new PRMBBYDataAccess(DAM);
		TCMBBYDataAccess TCM = new TCMBBYDataAccess(DAM);

		Arrayofsdpprofile profiles = PRM.loadProfilesOfEntity(subscriptionServiceVariant.getId(),EntityID.SDPSubscriptionServiceVariant);
		subscriptionServiceVariant.setProfilecollection(profiles);

		Arrayofdate dateColl = TCM.loadDateCollection(subscriptionServiceVariant.getId(),EntityID.SDPSubscriptionServiceVariant);
		subscriptionServiceVariant.setDatecollection(dateColl);

		
		Arrayofcategory categoryColl = TCM.loadCategoryCollection(subscriptionServiceVariant.getId(),EntityID.SDPSubscriptionServiceVariant);
		subscriptionServiceVariant.setCategorycollection(categoryColl);

		Arrayofexternalid extColl = TCM.loadExternalIDCollection(subscriptionServiceVariant.getId(),EntityID.SDPSubscriptionServiceVariant);
		subscriptionServiceVariant.setExternalidcollection(extColl);

		//returning the created SubscriptionServiceVariant Object
		return subscriptionServiceVariant;
	}


	/**
	 * 
	 * method links the subscription service variant IDs to the subscription offer
	 * 
	 * @param subscriptionServiceVariantIDcollection
	 * @param subscriptionOfferID
	 * @param actingPartyID
	 * @return  boolean relationship
	 */
	public boolean addSubscriptionServiceVariantsToSubscriptionOffer(Arrayofint subscriptionServiceVariantIDcollection, int subscriptionOfferID, int actingPartyID)
	{
		//logs a debug message that it is inside the method addSubscriptionServiceVariantsToSubscriptionOffer()
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INSIDE_METHOD_ADD_SUBSCRIPTION_SERVICE_VARIANTS_TO_SUBSCRIPTION_OFFER));}
		//logs a debug message on the input collection
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: subscriptionServiceVariantIDcollection=" +subscriptionServiceVariantIDcollection));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_OFFER_ID+subscriptionOfferID+ACTING_PARTY_ID+actingPartyID));}

		//Declare a boolean variable which holds the return value of the stored procedure
		boolean booleanResult = true;	

		// An empty ID list returns true. The loop stops at the first link that fails, and links
		// made before it stay.
		int sizeOfIntArray = subscriptionServiceVariantIDcollection.sizeOfIntArray();

		for(int i=0;i<sizeOfIntArray;i++)
		{
			//Call the manageRelationship() method
			booleanResult = manageRelationship(subscriptionServiceVariantIDcollection.getIntArray(i), subscriptionOfferID, "Add", RELATION_SUBSV2SUBOFF, actingPartyID); 

			if(!booleanResult)
				break;
		}
		//a boolean value returned from this method
		return booleanResult;
	}

	/**
	 * 
	 * method adds or updates a relationship between two entities
	 * 
	 * @param firstEntityID
	 * @param secondEntityID
	 * @param actionType
	 * @param relationType
	 * @param actingPartyID
	 * @return booleanResult
	 * 
	 */
	public boolean manageRelationship(int firstEntityID, int secondEntityID, String actionType, String relationType, int actingPartyID){
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method manageRelationship"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: firstEntityID="+firstEntityID+", secondEntityID="+secondEntityID));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: actionType="+actionType+", relationType="+relationType+ACTING_PARTY_ID+actingPartyID));}

		boolean booleanResult = false;

		//Initializing the variable to hold the name of the stored procedure
		String spName = "";

		//Names of the two entity ID parameters of the stored procedure
		String in1="";

		String in2="";


		// actionType and relationType must be non-null. "Add" supports both relation types;
		// "Update" supports only SubscriptionToParty.
		if(actionType.equals(ACTION_ADD))  // Action type is ADD
		{

			if(relationType.equals(RELATION_SUB2PARTY)) // Relation type is SUBSCTIPTIONTOPARTY
			{
				spName = SBM_ADD_SUBSCRIPTION_TO_PARTY; //The name of the stored procedure to be called
				in1 = IN_SUBSCRIPTIONID;
				in2 = IN_PARTYID;
			} 
			else if(relationType.equals(RELATION_SUBSV2SUBOFF)) // The relationType is Relation_SUBSCRIPTIONSERVICEVARIANTTOSUBSCRIPTIONOFFER
			{
				spName = SBM_ADD_SUB_SVTO_SUBSCRIPTION_OFFER; //The name of the stored procedure to be called
				in1 = IN_SUBSERVICEVARIANTID;
				in2 = IN_SUBSCRIPTIONOFFERID;
			}
			else   //if the relationType value does not correspond to the 2 entries then print exception
				ExceptionHandlerManager.handleException(new Exception("Unknown relationType"));
		} //end of if checking input ActionType=Add

		if(actionType.equals(ACTION_UPDATE)) //  Action type is Update
		{
			if(relationType.equals(RELATION_SUB2PARTY)) // Relation type is SUBSCTIPTIONTOPARTY
			{
				spName = SBM_UPD_SUBSCRIPTION_TO_PARTY; //The name of the stored procedure to be called
				// The update procedure takes its own parameter names, in_subscriptionID and
				// in_partyID. All three procedures get the acting party as in_actingPartyId.
				in1 = IN_SUBSCRIPTION_ID;
				in2 = IN_PARTY_ID;
			} 

			else   //if the relationType value is not SubscriptionToParty then print exception
				ExceptionHandlerManager.handleException(new Exception("Unknown relationType"));
		} //end of if checking input ActionType=Update

		//Defining the parameter object
		DAMParam[] param =
		{
		 new DAMParam(in1, firstEntityID, 2),
		 new DAMParam(in2, secondEntityID, 2),
		 new DAMParam(IN_ACTING_PARTY_ID, actingPartyID, 2)
		};

		// Running the stored procedure
		try
		{
			//Running the stored procedure
			booleanResult = DAM.executeStoredProcedureForBoolean(spName,"n_statusflag",param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		//a boolean value returned from this method
		return booleanResult;

	}



	/**
	 * Retrieves Subscription Collection by using Subscription Id Collection
	 * 
	 * @return sdp subscription object
	 */
	public Arrayofsdpsubscription loadSubscriptionsBySubscriptionIDCollection(Arrayofint idCollection)
	{

		//Beginning of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside the method loadSubscriptionsBySubscriptionIDCollection"));}
		//Logging the input variables
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter idCollection value " + idCollection));}
		Sdpsubscription aux = null;
		Arrayofsdpsubscription subscriptionCollection = null;

		try
		{
			// A null or empty list goes to the handler before the result collection is created.
			if(idCollection == null||0==idCollection.sizeOfIntArray())
				throw new Exception("IDCollection null or empty");
			subscriptionCollection = Arrayofsdpsubscription.Factory.newInstance();

			int sizeOfIntArray = idCollection.sizeOfIntArray();

			for(int i=0;i<sizeOfIntArray;i++)
			{
				// IDs are loaded in list order, and a repeated ID is loaded and added again. The
				// placeholder from addNew is replaced by the loaded subscription at the same
				// index.
				aux = subscriptionCollection.addNewSdpsubscription();
				aux = loadSubscriptionBySubscriptionID(idCollection.getIntArray(i));
				subscriptionCollection.setSdpsubscriptionArray(i,aux);
			}
		}		
		catch(SDPException sdp)
		{ExceptionHandlerManager.handleSDPException(sdp);}

		catch (Exception e)
		{ExceptionHandlerManager.handleException(e);}

		//end of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Method end with return value"+subscriptionCollection));}
		return subscriptionCollection;
	}

	
	

	/**
	 * method to retrieve the value from the collection
	 * 
	 * @param idCollection
	 * @return Simple service variant collection
	 */
	public Arrayofsdpsubscriptionservicevariant loadSubscriptionServiceVariantCollectionBySubscriptionServiceVariantIDs(Arrayofint idCollection)
	{
		//Beginning of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside the method loadSubscriptionServiceVariantCollectionBySubscriptionServiceVariantIDs"));}

		//Logging the input variables
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter idCollection object " + idCollection));}

		Arrayofsdpsubscriptionservicevariant serviceArray  = Arrayofsdpsubscriptionservicevariant.Factory.newInstance();

		Sdpsubscriptionservicevariant aux = null;

		try
		{
			// The result collection was created before this check, so a null or empty list yields
			// an empty collection, not null.
			if(idCollection == null||0==idCollection.sizeOfIntArray())
				throw new Exception("InputID Collection null or empty");

			int sizeOfIntArray = idCollection.sizeOfIntArray();

			for(int i=0;i<sizeOfIntArray;i++)
			{
				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside for serviceArray"));}
				aux = serviceArray.addNewSdpsubscriptionservicevariant();
				if(LoggingManager.logDebug())
				{LOGGER.logMessage(new BLDSMessage("Call loadSubscriptionServiceVariantBySubscriptionServiceVariantID() method, passing ID value "+idCollection.getIntArray(i)));}
				aux = loadSubscriptionServiceVariantBySubscriptionServiceVariantID(idCollection.getIntArray(i));
				serviceArray.setSdpsubscriptionservicevariantArray(i, aux);				
			}
		}
		catch(SDPException sdp)
		{ExceptionHandlerManager.handleSDPException(sdp);}

		catch (Exception e)
		{ExceptionHandlerManager.handleException(e);}

		//end of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Method loadSubscriptionServiceVariantCollectionBySubscriptionServiceVariantIDs end with return value "+serviceArray));}
		return serviceArray;

	}	
	
	/**
 * Filters a collection of subscription service variants by a profile attribute        
 * value.
 * 
 * @param subscriptionServiceVariantCollection User defined object of type Sdpsubscriptionservicevariant for holding variant 
 * collection
 * @param attributeName Attribute name
 * @param attributeValue Attribute Value
 * @param profileTypeID user defined ID extracting profile type
 * @return Service variant collection
 */
public static Arrayofsdpsubscriptionservicevariant filterSubscriptionServiceVariantsByProfileAttributeValue(Arrayofsdpsubscriptionservicevariant subscriptionServiceVariantCollection, String attributeName, String attributeValue, int profileTypeID)
{
	//Beginning of method
	if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside the method filterSubscriptionServiceVariantsByProfileAttributeValue"));}

	if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter  Arrayofsdpsubscriptionservicevariant object "+subscriptionServiceVariantCollection));}

	if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter  attributeName value "+attributeName));}

	if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter  attributeValue value "+attributeValue));}

	if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter  profileTypeID value "+profileTypeID));}

	Arrayofsdpprofile profiles = null;

	Sdpprofile profile = null;

	Arrayofsdpattribute attributes = null;

	Sdpattribute attribute = null;
	Arrayofsdpsubscriptionservicevariant subscriptionServiceVariantCollectionNew = Arrayofsdpsubscriptionservicevariant.Factory.newInstance();

	try
	{
		// The result collection already exists, so a null or empty input gives an empty collection
		// rather than null.
		if(subscriptionServiceVariantCollection == null||0==subscriptionServiceVariantCollection.sizeOfSdpsubscriptionservicevariantArray())
			throw new Exception("Input SubscriptionServiceVariantCollection null or empty");

		int sizeOfSdpsubscriptionservicevariantArray = subscriptionServiceVariantCollection.sizeOfSdpsubscriptionservicevariantArray();

		for(int i=0;i<sizeOfSdpsubscriptionservicevariantArray;i++)
		{
			// Every variant must have a profile collection, and every profile of the requested
			// type an attribute collection.
			profiles = subscriptionServiceVariantCollection.getSdpsubscriptionservicevariantArray(i).getProfilecollection();
			int sizeOfSdpprofileArray = profiles.sizeOfSdpprofileArray();
			for(int j=0;j<sizeOfSdpprofileArray;j++)
			{
				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside for profileArray"));}

				profile = profiles.getSdpprofileArray(j);
				if(profile.getProfiletype().getId()==profileTypeID)
				{
					attributes = profile.getAttributecollection();
					int sizeOfSdpattributeArray = attributes.sizeOfSdpattributeArray();
					for(int k=0;k<sizeOfSdpattributeArray;k++)
					{
						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside for attributeArray"));}
						attribute = attributes.getSdpattributeArray(k);
						Sdpsubscriptionservicevariant serviceVariantNew = null;

						// Detail name and value must be non-null. A match ends only the attribute
						// loop, so a variant is added once for each of its profiles of the type
						// that matches.
						if(attribute.getDetailname().equals(attributeName) && attribute.getValue().equals(attributeValue))
						{
							serviceVariantNew =subscriptionServiceVariantCollectionNew.addNewSdpsubscriptionservicevariant();
							serviceVariantNew = subscriptionServiceVariantCollection.getSdpsubscriptionservicevariantArray(i);
							// The new element is the last one, at size - 1, and its placeholder is
							// replaced by the matching input variant.
							subscriptionServiceVariantCollectionNew.setSdpsubscriptionservicevariantArray(subscriptionServiceVariantCollectionNew.sizeOfSdpsubscriptionservicevariantArray()-1, serviceVariantNew);
							break;
						}//end of if checking attribute name and value
					}// end of for loop checking the input array of attribute
				}//end of if checking profile type id value
			} //end of for loop checking input profile array
		}// loop checking the input array of SdpSubscriptionServiceVariantCollection
	}
	catch(SDPException sdp)
	{ExceptionHandlerManager.handleSDPException(sdp);}

	catch (Exception e)
	{ExceptionHandlerManager.handleException(e);}

	//end of method
	if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Method filterSubscriptionServiceVariantsByProfileAttributeValue return with value "+subscriptionServiceVariantCollectionNew));}


	//returning the matching array
	return subscriptionServiceVariantCollectionNew;

}

	/**
	 * Loads Subscription collection based on the external ID input
	 * @param externalID user id defined to extract external id
	 * @return Array of sdpsubscription
	 */
	
	public Arrayofsdpsubscription loadSubscriptionsByExternalID(String externalID)
	{
		//Beginning of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside the method loadSubscriptionsByExternalID"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter  externalID value " +externalID));}

		Arrayofsdpsubscription subscriptionCollection = null;

		String spName = SBM_LOADSUBSCRIPTIONSBYEXTERNALID; 

		CSMResultSet rs = null;

		try {

			// A null externalID goes to the handler before any procedure call.
			if(externalID == null)
				throw new Exception("Input externalID value null");

			//Defining the parameter array and creating Parameter object
			DAMParam[] param =
			{
			 new DAMParam(IN_EXTERNALID, externalID, 12)
			};

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Call executeStoredProcedureForQuery() method, passing DAMParam object "+Arrays.toString(param)));}
			rs = DAM.executeStoredProcedureForQuery(spName,cur_resultset, param);


			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Call buildSubscriptionCollection() method, passing CSMResultSet "+rs));}
			subscriptionCollection = buildSubscriptionCollection(rs);

		} catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
		} catch(Exception e){
			ExceptionHandlerManager.handleStoredProcedureException(spName, e);
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(Exception e){}
		}
		//End of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Method loadSubscriptionsByExternalID end with return value "+subscriptionCollection));}
		return subscriptionCollection;
	} 
	
	
	/**
	 * This method inserts subscription
	 * 
	 * @param subscription
	 * @param actingPartyID
	 * @return the ID of the subscription
	 */
	public int createSubscription(Sdpsubscription subscription, int actingPartyID) {
		//Logs a debug message that it is inside this particular method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method createSubscription"));}

		//Logs a debug message on the input collection
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: subscription object=" +subscription));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ACTING_PARTY_ID + actingPartyID ));}

		//Initial values for subscription ID is set
		int subscriptionID = -1;

		//The value to the variable spName is given the name of the stored procedure to be called
		String spName = "SBM.CreateSubscription"; 

		//The values of the subscription name and description is set by objects from the subscription object
		String name = subscription.getName();
		String desc = subscription.getDescription();

		int statusID = subscription.getStatusid();
		String externalID = subscription.getExternalid();
		//Optional foreign keys
		Object parSubID = UTL.notMandatoryFK(subscription.getParentsubscriptionid());

		Object ownerID = UTL.notMandatoryFK(subscription.getOwnerid());

		Object payeeID = UTL.notMandatoryFK(subscription.getPayeeid());

		String startDate = subscription.getStartdate();

		String endDate = subscription.getEnddate();

		DATE startDateDATE=null, endDateDATE=null;
		try
		{
			if(startDate!=null&&!"".equals(startDate.toString()))
				startDateDATE = UTL.String2DATE(startDate);

			if(endDate!=null&&!"".equals(endDate.toString()))
				endDateDATE = UTL.String2DATE(endDate);
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleException(new Exception("Cannot convert Date to execute stored procedure",e));}

		//retrieving PartyID from the sdpsubscription object
		int partyID = subscription.getOwnerpartyid();

		//logging party ID value
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Party ID value "+partyID));}

		// Parent, owner and payee IDs go through UTL.notMandatoryFK, while the status ID is sent
		// as is.
		DAMParam[] param = new DAMParam[]
		                                {
				new DAMParam(IN_PARENTSUBSCRIPTIONID, parSubID, 2), 
				new DAMParam(IN_SUBSCRIPTIONNAME, name, 12),
				new DAMParam(IN_SUBSCRIPTIONDESCRIPTION, desc, 12),
				new DAMParam(IN_STATUSID, statusID, 2),
				new DAMParam(IN_OWNERID, ownerID, 2),	
				new DAMParam(IN_PAYEEID, payeeID, 2),
				new DAMParam(IN_STARTDATE, startDateDATE, 91),
				new DAMParam(IN_ENDDATE, endDateDATE, 91),
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, 2),
				new DAMParam(IN_EXTERNALID, externalID, 12)
		                                };
		try
		{
			// Only a -1 result skips the linking steps below. Failures in those steps go to the
			// exception handler and do not change the returned ID.
			subscriptionID = DAM.executeStoredProcedureForScalar(spName, N_SUBSCRIPTIONID, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}



		//if the SP for creating subscription fails then -1 is returned
		if(-1==subscriptionID)
			return -1;
		else
		{
			//linking external ID collection
			if(subscription.getExternalidcollection()!=null&&!subscription.getExternalidcollection().isNil()&&0<subscription.getExternalidcollection().sizeOfExternalidArray())
				new TCMBBYDataAccess(DAM).create_LinkExternalIDCollection(subscription.getExternalidcollection(), subscriptionID,EntityID.SDPSubscription,actingPartyID);


			//linking Profile Collection
			if(subscription.getProfilecollection()!=null&&!subscription.getProfilecollection().isNil())
			{
				PRMBBYDataAccess prm = new PRMBBYDataAccess(DAM);
				try{
					// 6 is the entity type number this class passes together with subscription IDs
					// for profiles, external IDs and entity lookups.
					boolean executed = prm.manageProfiles(subscription.getProfilecollection(), subscriptionID, EntityID.SDPSubscription, actingPartyID,null);
					if(!executed)
						throw new Exception("Manage Profile return value false");
				}
				catch(Exception e)
				{ExceptionHandlerManager.handleException(e);}
			}

			//linking the subscription to the party record ID
			try{
				// The owner party linked here comes from getOwnerpartyid, not from the owner ID
				// sent to the create procedure.
				boolean executed = manageRelationship(subscriptionID, partyID, "Add", RELATION_SUB2PARTY, actingPartyID);
				if(!executed)
					throw new Exception("Manage Relationship return value false");
			} catch(Exception e)
			{ExceptionHandlerManager.handleException(e);}

			try
			{
				Arrayofsdpsubscriptionoffer subOffColl = subscription.getSubscriptionoffercollection();

				// A non-null but empty offer collection makes createSubscriptionOfferCollection
				// return false, which reaches the handler as an exception.
				if(subOffColl!=null)
				{
					//Calling createSubscriptionOfferCollection
					boolean createResult = createSubscriptionOfferCollection(subOffColl,subscriptionID,actingPartyID);

					if(!createResult)
						throw new Exception("CreateSubscriptionOfferCollection return value false");
				}
			} 
			catch(Exception e)
			{ExceptionHandlerManager.handleException(e);}
		}
		return subscriptionID;
	}


	/**
	 * Method to create Subscription Offer for the given subscription ID.
	 * 
	 * @param subscriptionOffer
	 * @param subscriptionID
	 * @param actingPartyID
	 * @return Subscription offer ID
	 */
	public int createSubscriptionOffer(Sdpsubscriptionoffer subscriptionOffer, int subscriptionID, int actingPartyID)
	{
		//Logs a debug message that it is inside this particular method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method createSubscriptionOffer"));}

		//Logs a debug message on the input collection
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: subscriptionOffer object="+subscriptionOffer));}

		//Logs a debug message on the input collection
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_ID+subscriptionID+ACTING_PARTY_ID+actingPartyID));}

		//Initial values for subscription Offer ID is set
		int subOfferID = -1;

		//The value to the variable spName is given the name of the stored procedure to be called
		String spName = SBM_CREATE_SUBSCRIPTION_OFFER; 

		int baseSolOfferID = subscriptionOffer.getBasesolutionofferid();

		int baseOfferID = subscriptionOffer.getBaseofferid();

		String name = subscriptionOffer.getName();

		String description = subscriptionOffer.getDescription();

		int statusID = subscriptionOffer.getStatusid();

		// The service provider ID is always sent as an empty string.
		String servProvID = "";

		String externalID =  subscriptionOffer.getExternalid();

		String startDate = subscriptionOffer.getStartdate();

		String endDate = subscriptionOffer.getEnddate();

		DATE startDateDATE=null, endDateDATE=null;
		try
		{
			if(startDate!=null&&!"".equals(startDate.toString()))
				startDateDATE = UTL.String2DATE(startDate);

			if(endDate!=null&&!"".equals(endDate.toString()))
				endDateDATE = UTL.String2DATE(endDate);
		}
		catch (Exception e)
		{
			ExceptionHandlerManager.handleException(new Exception("Cannot convert Date to execute stored procedure",e));

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}

		DAMParam[] param = new DAMParam[]
		                                {
				new DAMParam(IN_BASESOLUTIONOFFER_ID, baseSolOfferID, 2), 
				new DAMParam(IN_BASEOFFER_ID, baseOfferID, 2),
				new DAMParam(IN_SUBSCRIPTIONID, subscriptionID, 2),
				new DAMParam(IN_OFFERNAME, name, 12),
				new DAMParam(IN_OFFERDESCRIPTION, description, 12),	
				new DAMParam(IN_STATUSID, statusID, 2),
				new DAMParam(IN_STARTDATE, startDateDATE, 91),
				new DAMParam(IN_ENDDATE, endDateDATE, 91),
				new DAMParam(IN_SERVICEPROVIDERID, servProvID, 12),
				new DAMParam(IN_EXTERNALID, externalID, 12),
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, 2)
		                                };

		try
		{
			subOfferID = DAM.executeStoredProcedureForScalar(spName, N_SUBSCRIPTIONOFFERID, param);
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		//if the SP for creating subscription offer fails then -1 is returned
		if(-1==subOfferID)
			return -1;

		try
		{
			// 7 is the entity type number this class passes together with subscription offer IDs.
			// loadSubscriptionOfferCollectionByExternalIDCollection loads offers by ID when it
			// gets 7.
			if(subscriptionOffer.getProfilecollection()!=null && 0 < subscriptionOffer.getProfilecollection().sizeOfSdpprofileArray())
			{
				PRMBBYDataAccess prm = new PRMBBYDataAccess(DAM);
				boolean executed = prm.manageProfiles(subscriptionOffer.getProfilecollection(), subOfferID, EntityID.SDPSubscriptionOffer, actingPartyID,null);
				if(!executed)
					throw new Exception("Manage Profiles return value false");
			}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}


		// The new ID must be on the object before the price, date, external ID and category links,
		// because they read it back through getId().
		subscriptionOffer.setId(subOfferID);
		try
		{
			//Creating the subscriptionservicevariant collection and linking it to the offer
			if(subscriptionOffer.getSubscriptionservicevariantcollection()!=null)
			{
				// Variants are created first and linked to the offer in a second pass. If linking
				// stops at a failing ID, the variants created before it remain.
				Arrayofint subSVIDCollection = createSubscriptionServiceVariantCollection(subscriptionOffer.getSubscriptionservicevariantcollection(),subOfferID,actingPartyID);

				if(subSVIDCollection!=null)
				{
					boolean booleanresult = addSubscriptionServiceVariantsToSubscriptionOffer(subSVIDCollection,subOfferID,actingPartyID);
					if(!booleanresult)
						throw new Exception("AddSubscriptionServiceVariantsToSubscriptionOffer Returns False ");
				}
			}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		//linking Price Collection
		if(subscriptionOffer.getPricecollection()!=null&&0<subscriptionOffer.getPricecollection().sizeOfPriceArray())
			new PMBBYDataAccess(DAM).create_LinkPriceCollection(subscriptionOffer.getPricecollection(), subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer,actingPartyID);

		//linking date collection
		if(subscriptionOffer.getDatecollection()!=null&&0<subscriptionOffer.getDatecollection().sizeOfDateArray())
			new TCMBBYDataAccess(DAM).create_LinkDateCollection(subscriptionOffer.getDatecollection(), subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer,actingPartyID);

		//linking External ID collection
		if(subscriptionOffer.getExternalidcollection()!=null&&0<subscriptionOffer.getExternalidcollection().sizeOfExternalidArray())
			new TCMBBYDataAccess(DAM).create_LinkExternalIDCollection(subscriptionOffer.getExternalidcollection(), subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer,actingPartyID);

		//linking Category collection
		if(subscriptionOffer.getCategorycollection()!=null&&0<subscriptionOffer.getCategorycollection().sizeOfCategoryArray())
			new TCMBBYDataAccess(DAM).create_LinkCategoryCollection(subscriptionOffer.getCategorycollection(), subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer,actingPartyID);

		return subOfferID; //Output result
	}





	/**
	 * This method inserts the subscription Service Variant
	 * @param subscriptionServiceVariant simple service variant object to retrieve the value
	 * @param subscriptionOfferID user defined id to extract the offer id
	 * @param actingPartyID used defined id for acting party
	 * 
	 * @return the ID of the subscription service variant.
	 */
	public int createSubscriptionServiceVariant(Sdpsubscriptionservicevariant subscriptionServiceVariant, int subscriptionOfferID, int actingPartyID)
	{
		//logging a debug message stating that it is inside the method createSubscriptionServiceVariant()
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method createSubscriptionServiceVariant"));}

		//Logs a debug message on the input
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SubSV Object"+subscriptionServiceVariant));}

		//Logs a debug message on the input
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_SUBSCRIPTION_OFFER_ID+subscriptionOfferID+ACTING_PARTY_ID+actingPartyID));}

		//no ID returned by the stored procedure
		int subscriptionServiceVariantID = -1;  

		//Stored procedure name defined here
		String spName = SBM_CREATE_SUB_SV; 

		//optional parent service variant ID
		Object parentID = UTL.notMandatoryFK(subscriptionServiceVariant.getParentsubscriptionservicevariantid());

		int baseServVarID = subscriptionServiceVariant.getBaseservicevariantid();

		int baseSolSVID = subscriptionServiceVariant.getBasesolutionservicevariantid();

		int baseServTemplID = subscriptionServiceVariant.getBaseservicetemplateid();

		String name = subscriptionServiceVariant.getName();

		String description = subscriptionServiceVariant.getDescription();

		int statusID = subscriptionServiceVariant.getStatusid();

		String externalID = subscriptionServiceVariant.getExternalid();

		//variables to retrieve the date string returned from the SDP
		String startDate = subscriptionServiceVariant.getStartdate();

		String endDate = subscriptionServiceVariant.getEnddate();

		DATE startDateDATE=null, endDateDATE=null;
		try
		{
			if(startDate!=null&&!"".equals(startDate.toString()))
				startDateDATE = UTL.String2DATE(startDate);

			if(endDate!=null&&!"".equals(endDate.toString()))
				endDateDATE = UTL.String2DATE(endDate);
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleException(new Exception("Cannot convert Date to execute stored procedure",e));}

		//Defining the parameter array
		DAMParam[] param =new DAMParam[]
		                               {
				new DAMParam(IN_PARENTSUBSERVICEVARIANTID, parentID, 2), 
				new DAMParam(IN_BASESERVICEVARIANT_ID, baseServVarID, 2),
				new DAMParam(IN_BASESOLSERVICEVARIANTID, baseSolSVID, 2),
				new DAMParam(IN_BASESERVICETEMPLATEID, baseServTemplID, 2),
				new DAMParam(IN_SERVICEVARIANTNAME, name, 12),
				new DAMParam(IN_SERVICEVARIANTDESCRIPTION, description, 12),	
				new DAMParam(IN_STATUSID, statusID, 2),
				new DAMParam(IN_STARTDATE, startDateDATE, 91),
				new DAMParam(IN_ENDDATE, endDateDATE, 91),
				new DAMParam(IN_EXTERNALID, externalID, 12),
				new DAMParam(IN_ACTINGPARTYID, actingPartyID, 2),
				new DAMParam(IN_COUNTERINITIAL,UTL.notMandatoryFK(subscriptionServiceVariant.getCounterinternal()), 12),
				new DAMParam(IN_COUNTERREMAINING,UTL.notMandatoryFK(subscriptionServiceVariant.getCounterremaining()), 12)
		                               };
		try
		{
			// On success the new ID is written back into the input object before its collections
			// are linked.
			subscriptionServiceVariantID = DAM.executeStoredProcedureForScalar(spName, N_SUBSCRIPTIONSERVICEVARIANTID, param);

			//debug message indicating the Stored Procedure executed
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(SP + spName + EXECUTED));}
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}

		//if the SP for creating the service variant fails then -1 is returned
		if(-1==subscriptionServiceVariantID)
			return -1;

		//setting ID in Input object
		subscriptionServiceVariant.setId(subscriptionServiceVariantID);

		//Adding Price collection
		if(subscriptionServiceVariant.getPricecollection()!=null&&0<subscriptionServiceVariant.getPricecollection().sizeOfPriceArray())
			new PMBBYDataAccess(DAM).create_LinkPriceCollection(subscriptionServiceVariant.getPricecollection(), subscriptionServiceVariantID,EntityID.SDPSubscriptionServiceVariant,actingPartyID);

		//Adding date collection
		if(subscriptionServiceVariant.getDatecollection()!=null&&0<subscriptionServiceVariant.getDatecollection().sizeOfDateArray())
			new TCMBBYDataAccess(DAM).create_LinkDateCollection(subscriptionServiceVariant.getDatecollection(), subscriptionServiceVariantID,EntityID.SDPSubscriptionServiceVariant,actingPartyID);

		//adding category collection
		if(subscriptionServiceVariant.getCategorycollection()!=null&&0<subscriptionServiceVariant.getCategorycollection().sizeOfCategoryArray())
			new TCMBBYDataAccess(DAM).create_LinkCategoryCollection(subscriptionServiceVariant.getCategorycollection(),subscriptionServiceVariantID, EntityID.SDPSubscriptionServiceVariant, actingPartyID);

		//adding external ID collection
		if(subscriptionServiceVariant.getExternalidcollection()!=null&&0<subscriptionServiceVariant.getExternalidcollection().sizeOfExternalidArray())
			new TCMBBYDataAccess(DAM).create_LinkExternalIDCollection(subscriptionServiceVariant.getExternalidcollection(),subscriptionServiceVariantID, EntityID.SDPSubscriptionServiceVariant, actingPartyID);

		//creating the Profile Collection details
		try
		{
			// Profiles are linked last, with the same entity type 8 as the other collections of
			// the variant.
			if(subscriptionServiceVariant.getProfilecollection()!=null&&0<subscriptionServiceVariant.getProfilecollection().sizeOfSdpprofileArray())
				new PRMBBYDataAccess(DAM).manageProfiles(subscriptionServiceVariant.getProfilecollection(), subscriptionServiceVariantID, EntityID.SDPSubscriptionServiceVariant, actingPartyID,null);
			else
			{ if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("No ProfileCollection found or sizeOfSdpprofileArray = 0"));}}
		}
		catch (Exception e)
		{ExceptionHandlerManager.handleException(e);}

		//Returning the subscription variant ID
		return subscriptionServiceVariantID;
	}











	/*******************************
	 * Private Methods 
	 **********************************/

	/**
	 * 
	 * Builds Subscription collection from resultset and returns 
	 * 
	 * @param OracleCSMResultSet rs
	 * @return Sdpsubscription collection
	 */
	private Arrayofsdpsubscription buildSubscriptionCollection(CSMResultSet rs){
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method buildSubscriptionCollection"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ORACLE_RESULT_SET+rs));}

		Arrayofsdpsubscription subscriptionCollection = null;

		int i=0;

		Sdpsubscription sub = null;

		//Subscription collection instantiated
		subscriptionCollection =  Arrayofsdpsubscription.Factory.newInstance();

		//Iterating each row of the Oracle Result Set and creating the Subscription Object
		try {
			while(rs.next())
			{
				sub = subscriptionCollection.addNewSdpsubscription();

				buildSubscription(rs,sub);
				//Setting values in the Subscription Object
				subscriptionCollection.setSdpsubscriptionArray(i,sub);

				//incrementing row no
				i++;
			}
		} catch (SQLException e) {ExceptionHandlerManager.handleException(e);}

		return subscriptionCollection;
	}

	/**
	 * 
	 * Builds Subscription from Resultset
	 * 
	 * @param OracleCSMResultSet rs
	 * @param subscription object
	 * @return Sdpsubscription
	 */
	private Object buildSubscription(CSMResultSet rs,Sdpsubscription subscription){
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method buildSubscription"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ORACLE_RESULT_SET+rs));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: Subscription Object= "+subscription));}
		try{
			subscription.setId(rs.getInt(SUBSCRIPTION_ID));  
			// Name and external ID are trimmed when present; the description is copied as read.
			if(rs.getString("Subscription_Name")!=null)
				subscription.setName(rs.getString("Subscription_Name").trim());  
			subscription.setDescription(rs.getString("Subscription_Description"));  
			subscription.setParentsubscriptionid(rs.getInt("Parent_Subscription_ID"));  
			subscription.setOwnerid(rs.getInt("Owner_ID"));
			subscription.setPayeeid(rs.getInt("Payee_ID"));
			subscription.setStatusid(rs.getInt(STATUS_ID));
			if(rs.getString(EXTERNAL_ID)!=null)
				subscription.setExternalid(rs.getString(EXTERNAL_ID).trim());
			//Date Conversions
			String  startDate;
			String endDate;

			//starting date returned from the resultset
			if(rs.getTimestamp(START_DATE) != null)
			{
				//converting date returned from DB into String
				startDate = UTL.Date2String(rs.getTimestamp(START_DATE));

				//setting the converted start date in SDP
				subscription.setStartdate(startDate);
			}

			//ending date returned from the resultset
			if(rs.getTimestamp("END_DATE") != null)
			{
				//converting date returned from DB into String
				endDate = UTL.Date2String(rs.getTimestamp("END_DATE"));

				//setting the converted end date in SDP
				subscription.setEnddate(endDate);
			}
		}catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		int subscriptionID = subscription.getId();

		//Setting Profile Collection related to subscription
		PRMBBYDataAccess PRM = new PRMBBYDataAccess(DAM);
		Arrayofsdpprofile profiles = PRM.loadProfilesOfEntity(subscriptionID,EntityID.SDPSubscription);
		subscription.setProfilecollection(profiles);

		//Setting the owner party of the subscription
		int partyID = loadPartyIDBySubscriptionID(subscriptionID);
		// The owner party comes from a separate procedure, and -1 means none was found.
		try {
			if(-1==partyID)
				throw new Exception(" Throws Exception PartyID IS Equal to  -1 ");
			subscription.setOwnerpartyid(partyID);
		} catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}

		//Setting external ID collection
		Arrayofexternalid externalidcoll = new TCMBBYDataAccess(DAM).loadExternalIDCollection(subscriptionID, EntityID.SDPSubscription);
		subscription.setExternalidcollection(externalidcoll);

		//Setting Subscription Offer collection
		Arrayofsdpsubscriptionoffer subOffColl = loadSubscriptionOffersBySubscriptionID(subscriptionID,false);
		// Offers load in full form. Counting each helper load as one call, a subscription with one
		// offer of two variants costs 4 calls of its own, 6 for the offer and 4 per variant: 4 + 6
		// + 8 = 18 after its own row.
		subscription.setSubscriptionoffercollection(subOffColl);

		//Returns the object
		return subscription;
	}




	/**
	 * 
	 * Builds the subscription offer from the resultset
	 * 
	 * @param OracleCSMResultSet rs
	 * @param subscriptionOffer object
	 * @return void
	 */
	private void  buildSubscriptionOffer(CSMResultSet rs, Sdpsubscriptionoffer subscriptionOffer){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method buildSubscriptionOffer"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ORACLE_RESULT_SET+rs));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: subscriptionOffer object= "+subscriptionOffer));}

		try
		{
			subscriptionOffer.setId(rs.getInt("Subscription_Offer_ID")); 
			subscriptionOffer.setBasesolutionofferid(rs.getInt("Base_Solution_Offer_ID"));  
			subscriptionOffer.setBaseofferid(rs.getInt("Base_Offer_ID"));

			subscriptionOffer.setSubscriptionid(rs.getInt("subscription_id"));
			subscriptionOffer.setName(rs.getString("Offer_Name"));  
			subscriptionOffer.setDescription(rs.getString("Offer_Description"));
			subscriptionOffer.setStatusid(rs.getInt(STATUS_ID));
			subscriptionOffer.setExternalid(rs.getString(EXTERNAL_ID));

			//Date Conversions
			String  startDate;
			String endDate;
			//starting date returned from the resultset
			if(rs.getTimestamp(START_DATE) != null)
			{
				//converting date returned from DB into String
				startDate = UTL.Date2String(rs.getTimestamp(START_DATE));
				//setting the converted start date in SDP
				subscriptionOffer.setStartdate(startDate);
			}

			//ending date returned from the resultset
			if(rs.getTimestamp("End_Date") != null)
			{
				//converting date returned from DB into String
				endDate = UTL.Date2String(rs.getTimestamp("End_Date"));
				//setting the converted end date in SDP
				subscriptionOffer.setEnddate(endDate);
			}
		}catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		// Each full offer adds six loads: profiles, service variants, categories, dates, external
		// IDs and prices, all keyed by the offer ID with entity type 7.
		PRMBBYDataAccess PRM = new PRMBBYDataAccess(DAM);
		TCMBBYDataAccess TCM = new TCMBBYDataAccess(DAM);
		// loadPriceCollectionByEntity takes the entity type before the ID, unlike the other
		// loaders here.
		PMBBYDataAccess PM = new PMBBYDataAccess(DAM);


		//Setting Profile collection
		Arrayofsdpprofile profiles = PRM.loadProfilesOfEntity(subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer);
		subscriptionOffer.addNewProfilecollection();
		subscriptionOffer.setProfilecollection(profiles);

		//Setting Subscription service variant collection
		Arrayofsdpsubscriptionservicevariant subSVCollection = loadSubscriptionServiceVariantsBySubscriptionOfferID(subscriptionOffer.getId());
		subscriptionOffer.addNewSubscriptionservicevariantcollection();
		subscriptionOffer.setSubscriptionservicevariantcollection(subSVCollection);

		//Setting Category Collection
		Arrayofcategory categoryColl = TCM.loadCategoryCollection(subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer);
		subscriptionOffer.addNewCategorycollection();
		subscriptionOffer.setCategorycollection(categoryColl);

		//Setting Date Collection
		Arrayofdate dateColl = TCM.loadDateCollection(subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer);
		subscriptionOffer.addNewDatecollection();
		subscriptionOffer.setDatecollection(dateColl);

		//Setting External ID Collection
		Arrayofexternalid externalIDColl = TCM.loadExternalIDCollection(subscriptionOffer.getId(),EntityID.SDPSubscriptionOffer);
		subscriptionOffer.addNewExternalidcollection();
		subscriptionOffer.setExternalidcollection(externalIDColl);

		//Setting Price Collection
		Arrayofsdpprice priceColl = PM.loadPriceCollectionByEntity(EntityID.SDPSubscriptionOffer,subscriptionOffer.getId());
		subscriptionOffer.addNewPricecollection();
		subscriptionOffer.setPricecollection(priceColl);

	}





	/**
	 * 
	 * Builds the subscription offer from the resultset
	 * Only mandatory/basic fields are added to object
	 * 
	 * @param OracleCSMResultSet rs
	 * @param subscriptionOffer object
	 * @return void
	 */
	private static void  buildSubscriptionOfferLite(CSMResultSet rs, Sdpsubscriptionoffer subscriptionOffer){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method buildSubscriptionOffer"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(INPUT_ORACLE_RESULT_SET+rs));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: subscriptionOffer object= "+subscriptionOffer));}

		try
		{
			subscriptionOffer.setId(rs.getInt("Subscription_Offer_ID")); 
			subscriptionOffer.setBasesolutionofferid(rs.getInt("Base_Solution_Offer_ID"));  
			subscriptionOffer.setBaseofferid(rs.getInt("Base_Offer_ID"));

			subscriptionOffer.setSubscriptionid(rs.getInt("subscription_id"));
			subscriptionOffer.setName(rs.getString("Offer_Name"));  
			subscriptionOffer.setDescription(rs.getString("Offer_Description"));
			subscriptionOffer.setStatusid(rs.getInt(STATUS_ID));
			subscriptionOffer.setExternalid(rs.getString(EXTERNAL_ID));

			//Date Conversions
			String  startDate;
			String endDate;
			//starting date returned from the resultset
			if(rs.getTimestamp(START_DATE) != null)
			{
				//converting date returned from DB into String
				startDate = UTL.Date2String(rs.getTimestamp(START_DATE));
				//setting the converted start date in SDP
				subscriptionOffer.setStartdate(startDate);
			}

			//ending date returned from the resultset
			if(rs.getTimestamp("End_Date") != null)
			{
				//converting date returned from DB into String
				endDate = UTL.Date2String(rs.getTimestamp("End_Date"));
				//setting the converted end date in SDP
				subscriptionOffer.setEnddate(endDate);
			}
		}catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}
	}

	

	
	/**
	 * Converts SolutionOfferCollection to Subscription 
	 * 
	 * @param solutionOfferColl
	 * @param accountID
	 * @param statusName
	 * @param ownerID
	 * @return object of type Sdpsubscription
	 */
	public Sdpsubscription convertSolutionOfferCollectionToSubscription(Arrayofsdpsolutionoffer solutionOfferColl, int accountID, String statusName, int ownerID){

				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method convertSolutionOfferToSubscription"));}

				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SolutionOfferCollection Object "));}

				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: accountID="+accountID+", statusName="+statusName));}

				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: ownerID="+ownerID));}

				Sdpsubscription subscription = Sdpsubscription.Factory.newInstance();
				Arrayofsdpsubscriptionoffer subOfferColl = subscription.addNewSubscriptionoffercollection();

				int statusID = 0;

				// Status names map to IDs as New 1, Activated 2, Acknowledged 3 and Cancelled 4. A
				// null or other name goes to the handler before any offer is converted. The one ID
				// is set on the subscription, its offers and their service variants.
				try
				{
					//Status assignment
					if (("Activated").equals(statusName))
						statusID = StatusID.Activated;
					else if (("Acknowledged").equals(statusName))
						statusID = StatusID.Acknowledged;
					else if (("New").equals(statusName))
						statusID = StatusID.New;
					else if (("Cancelled").equals(statusName))
						statusID = StatusID.Cancelled;
					else
						throw new Exception("StatusName in input is null or has not allowed values");

					subscription.setPayeeid(accountID);
					// Dates are cleared on the subscription only; its offers take the solution
					// offers' dates.
					subscription.setStartdate(null);
					subscription.setEnddate(null);
					subscription.setStatusid(statusID);
					subscription.setOwnerid(ownerID);

					Sdpsubscriptionoffer subOff = null;
					// solutionOfferColl must be non-null.
					int sizeOfSdpsolutionofferArray = solutionOfferColl.sizeOfSdpsolutionofferArray();

					for(int i=0;i<sizeOfSdpsolutionofferArray;i++){
						Sdpsolutionoffer solutionOffer = solutionOfferColl.getSdpsolutionofferArray(i);
						subOff = subOfferColl.addNewSdpsubscriptionoffer();
						subOff.setStatusid(statusID);
						// The solution offer's own ID becomes the base solution offer ID.
						subOff.setBasesolutionofferid(solutionOffer.getId());
						subOff.setBaseofferid(solutionOffer.getBaseofferid());
						subOff.setName(solutionOffer.getName());
						subOff.setStartdate(solutionOffer.getStartdate());
						subOff.setEnddate(solutionOffer.getEnddate());
						subOff.setExternalid(solutionOffer.getExternalid());
						if(solutionOffer.getProfilecollection()!=null)
							subOff.setProfilecollection(solutionOffer.getProfilecollection());
						if(solutionOffer.getDatecollection()!=null)
							subOff.setDatecollection(solutionOffer.getDatecollection());
						if(solutionOffer.getExternalidcollection()!=null)
							subOff.setExternalidcollection(solutionOffer.getExternalidcollection());
						if(solutionOffer.getPricecollection()!=null)
							subOff.setPricecollection(solutionOffer.getPricecollection());
						if(solutionOffer.getCategorycollection()!=null)
							subOff.setCategorycollection(solutionOffer.getCategorycollection());
						if(solutionOffer.getSolutionservicevariantcollection()!=null){
							// The int overload loads each solution service variant again from the
							// database.
							Arrayofsdpsubscriptionservicevariant subSVColl = convertSolutionSVCollectionToSubscriptionSVCollection(solutionOffer.getSolutionservicevariantcollection(),statusID);
							subOff.setSubscriptionservicevariantcollection(subSVColl);	
						}else{
							// An offer without solution service variants still gets an empty
							// collection.
							Arrayofsdpsubscriptionservicevariant subSVColl = Arrayofsdpsubscriptionservicevariant.Factory.newInstance();
							subOff.setSubscriptionservicevariantcollection(subSVColl);
						}
						subOfferColl.setSdpsubscriptionofferArray(i,subOff);
					}
					subscription.setSubscriptionoffercollection(subOfferColl);
				}
				catch(Exception e)
				{ExceptionHandlerManager.handleException(e);}

				//returning the subscription object
				return subscription;
	}

	/**
	 * Creates Subscription Offer Collection
	 * 
	 * @param subOfferColl object of type Arrayofsdpsubscriptionoffer
	 * @param subscriptionId user defined id to retrieve the value
	 * @param actingPartyId used defined for acting party
	 * @return boolean true or false  
	 */
	private boolean createSubscriptionOfferCollection(Arrayofsdpsubscriptionoffer subOfferColl, int subscriptionId, int actingPartyId){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method CreateSubscriptionOfferCollection"));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SubscriptionOfferCollection object "));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: subscriptionId = "+subscriptionId+", ActingPartyID = "+actingPartyId));}

		// Starts false, so an empty collection returns false. The loop stops at the first offer
		// that fails, and offers created before it remain.
		boolean booleanResult = false;

		int subOfferID;
		try{
			int sizeOfSdpsubscriptionofferArray = subOfferColl.sizeOfSdpsubscriptionofferArray();
			for(int i=0;i<sizeOfSdpsubscriptionofferArray;i++){
				subOfferID = createSubscriptionOffer(subOfferColl.getSdpsubscriptionofferArray(i),subscriptionId,actingPartyId);
				if(-1==subOfferID)
				{
					booleanResult = false;
					break;
				}
				booleanResult = true;
			}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		return booleanResult;
	}

	

	/**
	 * Builds Subscription Offer Collection from the ResultSet
	 * 
	 * @param OracleCSMResultSet rs
	 * @return Sdpsubscriptionoffer
	 */
	private Arrayofsdpsubscriptionoffer buildSubscriptionOfferCollection(CSMResultSet rs){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method buildSubscriptionOfferCollection"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: CSMResultSet = "+rs));}

		Arrayofsdpsubscriptionoffer subscriptionOfferCollection = Arrayofsdpsubscriptionoffer.Factory.newInstance();

		Sdpsubscriptionoffer subscriptionOffer = null;

		try
		{
			//Iterating each row of the CSM Result Set and creating the Subscription Offer  Object
			int index = 0;
			while(rs.next())
			{
				// The index grows by one per row, so the set lands on the element just added.
				subscriptionOffer = subscriptionOfferCollection.addNewSdpsubscriptionoffer();
				//creating subscription offer object
				buildSubscriptionOffer(rs,subscriptionOffer);
				//Setting values in the Subscription Offer Object
				subscriptionOfferCollection.setSdpsubscriptionofferArray(index,subscriptionOffer);
				index++;
			}
		}
		catch(Exception e){ExceptionHandlerManager.handleException(e);}

		//returning the subscription Offer collection object
		return subscriptionOfferCollection;
	}
	/**
	 * Builds Subscription Offer Collection from the ResultSet
	 * Only mandatory/basic fields are added to the objects
	 * 
	 * @param OracleCSMResultSet rs
	 * @return Sdpsubscriptionoffer
	 */
	private static Arrayofsdpsubscriptionoffer buildSubscriptionOfferCollectionLite(CSMResultSet rs){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method buildSubscriptionOfferCollectionLite"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: CSMResultSet = "+rs));}

		Arrayofsdpsubscriptionoffer subscriptionOfferCollection = Arrayofsdpsubscriptionoffer.Factory.newInstance();

		Sdpsubscriptionoffer subscriptionOffer = null;

		try
		{
			//Iterating each row of the CSM Result Set and creating the Subscription Offer  Object
			int index = 0;
			while(rs.next())
			{
				subscriptionOffer = subscriptionOfferCollection.addNewSdpsubscriptionoffer();
				//creating subscription offer object
				buildSubscriptionOfferLite(rs,subscriptionOffer);
				//Setting values in the Subscription Offer Object
				subscriptionOfferCollection.setSdpsubscriptionofferArray(index,subscriptionOffer);
				index++;
			}
		}
		catch(Exception e){ExceptionHandlerManager.handleException(e);}

		//returning the subscription Offer collection object
		return subscriptionOfferCollection;
	}


	/**
	 * Creates the (Subscription)ServiceVariant collection
	 * 
	 * @param sdpSolSvVariantColl collection object of the simple service Variant to retrieve the values
	 * @param statusName used defined object to retrieve the sting value
	 * @return Subscription Service Variant
	 */
	public Arrayofsdpsubscriptionservicevariant convertSolutionSVCollectionToSubscriptionSVCollection(Arrayofsdpsolutionservicevariant sdpSolSvVariantColl, String statusName){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method convertSolutionSVCollectionToSubscriptionSVCollection"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SdpSolutionServiceVariantCollection : " + sdpSolSvVariantColl));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: Status Name : " + statusName));}

		// Stays null unless both the status conversion and the collection conversion complete.
		Arrayofsdpsubscriptionservicevariant sdpSvCollection = null;

		try
		{
			//Conversion of the status to status ID
			int statusId = UTL.convertStatusNameToInt(statusName);
			sdpSvCollection = convertSolutionSVCollectionToSubscriptionSVCollection(sdpSolSvVariantColl,statusId);
		}
		catch(Exception e)
		{e.printStackTrace();ExceptionHandlerManager.handleException(e);}

		return sdpSvCollection;
	}

	/**
	 * 
	 * Converts SolutionServiceVariantCollection to subscription ServiceVariantCollection
	 * 
	 * @param sdpSolSvVariantColl
	 * @param statusID
	 * @return Sdpsubscriptionservicevariant collection
	 */
	public Arrayofsdpsubscriptionservicevariant convertSolutionSVCollectionToSubscriptionSVCollection(Arrayofsdpsolutionservicevariant sdpSolSvVariantColl, int statusID){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method convertSolutionSVCollectionToSubscriptionSVCollection"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SdpSolutionServiceVariantCollection : " + sdpSolSvVariantColl));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: Status Id : " + statusID));}

		SOMBBYDataAccess som = new SOMBBYDataAccess(DAM);

		Arrayofsdpsubscriptionservicevariant subscriptionServiceVarColl = Arrayofsdpsubscriptionservicevariant.Factory.newInstance(); 
		Sdpsubscriptionservicevariant subSerVar = null;
		Sdpsolutionservicevariant sdpSolSerVar = null;
		Sdpsolutionservicevariant sdpSolSerVarDB = null;

		int sizeOfSdpsolutionservicevariantArray = sdpSolSvVariantColl.sizeOfSdpsolutionservicevariantArray();

		for(int i=0;i<sizeOfSdpsolutionservicevariantArray;i++){
			sdpSolSerVar = sdpSolSvVariantColl.getSdpsolutionservicevariantArray(i);
			// Base template and base service variant IDs come from the stored solution service
			// variant, one call per element. Name, description, dates and collections come from
			// the input element.
			sdpSolSerVarDB = som.loadSolutionServiceVariantBySolutionServiceVariantID(sdpSolSerVar.getId(),true);
			subSerVar = subscriptionServiceVarColl.addNewSdpsubscriptionservicevariant();

			subSerVar.setBaseservicetemplateid(sdpSolSerVarDB.getBaseservicetemplateid());
			subSerVar.setBaseservicevariantid(sdpSolSerVarDB.getBaseservicevariantid());      
			// The input element's own ID becomes the base solution service variant ID.
			subSerVar.setBasesolutionservicevariantid(sdpSolSerVar.getId());
			subSerVar.setName(sdpSolSerVar.getServicevariantname());
			subSerVar.setDescription(sdpSolSerVar.getServicevariantdescription());
			subSerVar.setStartdate(sdpSolSerVar.getStartdate());
			subSerVar.setEnddate(sdpSolSerVar.getEnddate());
			// Every element gets the same status ID.
			subSerVar.setStatusid(statusID);


			if(sdpSolSerVar.getProfilecollection()!=null){
				subSerVar.addNewProfilecollection();
				subSerVar.setProfilecollection(sdpSolSerVar.getProfilecollection());
			}

			if(sdpSolSerVar.getDatecollection()!=null){
				subSerVar.addNewDatecollection();
				subSerVar.setDatecollection(sdpSolSerVar.getDatecollection());
			}

			if(sdpSolSerVar.getExternalidcollection()!=null){
				subSerVar.addNewExternalidcollection();
				subSerVar.setExternalidcollection(sdpSolSerVar.getExternalidcollection());
			}

			if(sdpSolSerVar.getCategorycollection()!=null){
				subSerVar.addNewCategorycollection();
				subSerVar.setCategorycollection(sdpSolSerVar.getCategorycollection());
			}

			if(sdpSolSerVar.getPricecollection()!=null){
				subSerVar.addNewPricecollection();
				subSerVar.setPricecollection(sdpSolSerVar.getPricecollection());
			}
			subscriptionServiceVarColl.setSdpsubscriptionservicevariantArray(i,subSerVar);
		}
		return subscriptionServiceVarColl;
	}


	/**
	 * method to extract the fraudvalues from collection
	 * @param solOffColl object array of type Arrayofsdpsolutionoffer
	 * @param customerKey user defined key to extract the value 
	 * @return  object of type Arrayofsdpfraudprevention
	 */
	public static Arrayofsdpfraudprevention extractFraudValuesFromSolutionOfferCollection(Arrayofsdpsolutionoffer solOffColl, String customerKey){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method extractFraudValuesFromSolutionOfferCollection"));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SdpSolutionOfferCollection object\n"+solOffColl));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: SdpSolutionOfferCollection object "+customerKey));}

		Arrayofsdpfraudprevention fraudColl = Arrayofsdpfraudprevention.Factory.newInstance();


		try
		{

			Sdpsolutionoffer solOff = null;
			Category cat = null;
			Sdpfraudprevention fraud;
			int catNumber, subcatNumber;

			int sizeOfSdpsolutionofferArray = solOffColl.sizeOfSdpsolutionofferArray();
			for(int i=0;i<sizeOfSdpsolutionofferArray;i++){

				// One fraud element is added per solution offer, in input order, each carrying the
				// given customer key.
				fraud = fraudColl.addNewSdpfraudprevention();
				fraud.setCustomerkey(customerKey);

				solOff = solOffColl.getSdpsolutionofferArray(i);

				// A service provider ID of 0 counts as missing and aborts the extraction through
				// the handler. Elements for earlier offers have already been added to fraudColl by
				// then.
				if(0==solOff.getServiceproviderid())
					throw new Exception("PlatformID (service_Provider_ID) cannot be null");
				fraud.setPlatformid(solOff.getServiceproviderid());

				if(solOff.getCategorycollection()!=null&&1<=solOff.getCategorycollection().sizeOfCategoryArray()){

					catNumber = 0; 
					subcatNumber = 0;

					int sizeOfCategoryArray = solOff.getCategorycollection().sizeOfCategoryArray();
					for(int j=0;j<sizeOfCategoryArray;j++){

						cat = solOff.getCategorycollection().getCategoryArray(j);
						// If a type occurs several times the last value would win, but more than
						// one entry of either type is rejected after the loop.
						if (("Category").equals(cat.getTypeName()))
						{
							catNumber++;
							fraud.setCategoryvalue(cat.getValue());
						}
						else if (("OfferSubCategory").equals(cat.getTypeName()))
						{
							subcatNumber++;
							fraud.setOffersubcategoryvalue(cat.getValue()); 
							// The empty value is copied into the fraud element first. Only then is
							// the category entry of the input offer itself set to null, so the
							// fraud element keeps "".
							if(("").equals(cat.getValue()))
								cat.setValue(null);
						}
					}
					// Two "Category" entries give catNumber 2 and the exception, even when both
					// hold the same value.
					if(1<catNumber||1<subcatNumber)
						throw new Exception("More than one Category or more than one OfferSubCategory found in Categorycollection");
				}
				else{
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Category Collection is null or empty"));}
				}
			}
		}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("extractFraudValuesFromSolutionOfferCollection ends and retuns:\n"+fraudColl));}

		return fraudColl;
	}

	/**
	 * method to get fraud prevention collection.
	 * 
	 * @param customerKey
	 * @param dayslot
	 * @return - Array of sdpfraudprevention
	 */
	public Arrayofsdpfraudprevention loadFraudPreventionByCustomerKey(String customerKey, int dayslot){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method loadFraudPreventionByCustomerKey"));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: customerKey: "+customerKey));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: dayslot: "+dayslot));}

		//stored procedure name defined here
		String spName = SBM_LOADFRAUDPREVENTION;

		Arrayofsdpfraudprevention fraudColl = null;

		Calendar cal;

		DATE oraDate; 

		CSMResultSet rs = null;


		//try catch block to create result set and create the object
		try
		{
			cal = Calendar.getInstance();
			// Moving back by whole days lets Calendar carry into earlier months and years. For
			// dayslot 3, the cutoff sent as in_date is three days before now, at the same time of
			// day.
			cal.add(Calendar.DAY_OF_YEAR, (dayslot*-1)); //changing dayslot to negative, so we can remove "dayslot" number of days from current date
			oraDate = UTL.Calendar2DATE(cal);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling Stored Procedure sbm.loadfraudprevention"));}

			DAMParam[] param =
			{
			 new DAMParam(IN_CUSTOMERKEY, customerKey, 12),
			 new DAMParam(IN_DATE, oraDate, 91)
			};

			//Executing Stored procedure
			rs = DAM.executeStoredProcedureForQuery(spName,cur_resultset, param);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Stored Procedure sbm.loadfraudprevention executed."));}

			fraudColl = Arrayofsdpfraudprevention.Factory.newInstance();
			Sdpfraudprevention fraud = null;
			String myCatTypeName;
			String myCatValue;
			String myStatus;
			int j,g;
			int count = 0;
			int statusID;
			Timestamp tStamp = null;
			Arrayofsdpsubscription mySubColl= null;
			Arrayofsdpsubscriptionoffer mySubOfferColl;
			Sdpsubscriptionoffer mySubOffer;
			Arrayofcategory myCatColl;
			boolean offercatfound,offersubcatfound,subCatExist;
			int partyIDold = 0;
			while (rs.next()){
				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("***Inside Element #"+count));}
				subCatExist=false;
				fraud = fraudColl.addNewSdpfraudprevention();
				fraud.setPlatformid(rs.getInt("PLATFORM_ID"));

				fraud.setCategoryvalue(rs.getString("OFFERCATEGORY"));
				// The literal string "NULL" marks a missing subcategory; createFraudPrevention
				// writes that marker for a null or empty one. Only other values are copied, and
				// subCatExist records whether one was present.
				if(!("NULL").equals(rs.getString("OFFERSUBCATEGORY"))){
					fraud.setOffersubcategoryvalue(rs.getString("OFFERSUBCATEGORY"));
					subCatExist=true;
				}
				fraud.setPartyid(rs.getInt("PARTY_ID"));
				tStamp = rs.getTimestamp("CREATED_DATE");


				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("PlatformID = "+fraud.getPlatformid()));}
				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Category = "+fraud.getCategoryvalue()));}
				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("SubCategory = "+ rs.getString("OFFERSUBCATEGORY")));}
				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("PartyID = "+fraud.getPartyid()));}

				if(tStamp != null)
					cal = UTL.TimestampToCalendar(tStamp);
				else
					cal = null;
				fraud.setCreationdate(cal);

				// A party's subscriptions are reloaded only when PARTY_ID differs from the
				// previous row, so the reuse helps only when a party's rows come one after
				// another. A first row with PARTY_ID 0 equals the initial partyIDold and loads
				// nothing, leaving mySubColl null for it.
				if(partyIDold==rs.getInt("PARTY_ID")){
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("same partyID ad previous cycle. not loadind the SdpSubscriptionCollection"));}
				}
				else 
				{
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Loading SdpSubscriptionCollection with partyID =  "+fraud.getPartyid()));}
					mySubColl = loadSubscriptionsByPartyID(rs.getInt("PARTY_ID"));
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("SdpSubscriptionCollection loaded..."));}
					partyIDold=fraud.getPartyid();
				}

				// Only the party's first subscription is searched for an offer whose categories
				// match this row.
				if(mySubColl!=null && 0<mySubColl.sizeOfSdpsubscriptionArray()){
					System.out.println();  
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Loading SdpSubscriptionOfferCollection with SubID =  "+mySubColl.getSdpsubscriptionArray(0).getId()));}
					mySubOfferColl = mySubColl.getSdpsubscriptionArray(0).getSubscriptionoffercollection();
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("SdpSubscriptionOfferCollection loaded..."));}
					int sizeOfSdpsubscriptionofferArray = mySubOfferColl.sizeOfSdpsubscriptionofferArray();
					for(g=0;g<sizeOfSdpsubscriptionofferArray;g++){
						mySubOffer = mySubOfferColl.getSdpsubscriptionofferArray(g);
						myCatColl = mySubOffer.getCategorycollection();
						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("*****Category Collection for subOffer #" + g + " = "+ myCatColl.toString()));}
						offercatfound = false;
						offersubcatfound = false;
						int sizeOfCategoryArray = myCatColl.sizeOfCategoryArray();
						for (j = 0; j < sizeOfCategoryArray; j++){
							myCatTypeName = myCatColl.getCategoryArray(j).getTypeName();
							myCatValue = myCatColl.getCategoryArray(j).getValue();
							if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("************Inside category element #" +j));}
							if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("CatType = "+ myCatTypeName));}
							if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("CatValue= "+ myCatValue));}
							// Each "Category" and "OfferSubCategory" entry of the offer must have
							// a non-null value, since equals is called on it.
							if (("Category").equals(myCatTypeName)&&myCatValue.equals(fraud.getCategoryvalue())){
								if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("OfferCategory Found"));}
								offercatfound = true;
							}
							if (("OfferSubCategory").equals(myCatTypeName)&&subCatExist&&myCatValue.equals(fraud.getOffersubcategoryvalue())){
								System.out.println();  
								if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("OfferSubCategory Found"));}
								offersubcatfound = true;
							} 
						}
						// Without a stored subcategory, a matching category is enough; with one,
						// both category and subcategory must match. The first matching offer ends
						// the search.
						if ((offercatfound&&!subCatExist)||(subCatExist&&offercatfound&&offersubcatfound)){
							if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Sub Offer Found"));}
							statusID = mySubOfferColl.getSdpsubscriptionofferArray(g).getStatusid();
							myStatus = Integer.toString(statusID);

							if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("setting status on Customer KEY = "+ myStatus));}
							// The returned element's customer key is overwritten with the offer's
							// status ID as text (status 2 gives "2"), which isFraud reads back. A
							// row with no matching offer gets no customer key at all.
							fraud.setCustomerkey(myStatus);

							break;
						}
					}
				}
				// count equals the number of elements added so far, so this targets the element
				// just added for this row.
				fraudColl.setSdpfraudpreventionArray(count,fraud);
				count++;
			}

			// An empty result set gives null, not an empty collection.
			if(1 > fraudColl.sizeOfSdpfraudpreventionArray())
				fraudColl = null;

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Method ends and FraudPrevention Collection object is retrieved/n "+fraudColl));}
		}
		catch(SDPException sdp)
		{ExceptionHandlerManager.handleException(sdp);}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(Exception e){}
		}
		return fraudColl;
	}

	/**
	 * Stores Fraud Prevention detail to DB
	 * 
	 * @param fraud
	 */
	public void createFraudPrevention(Sdpfraudprevention fraud){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method CreateFraudFrevention"));}

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: fraudprevention\n: "+fraud));}

		String spName = SBM_CREATEFRAUDPREVENTION;

		try{
			// A null or empty subcategory is stored as the literal "NULL", which
			// loadFraudPreventionByCustomerKey turns back into "no subcategory". This also changes
			// the passed object.
			if(fraud.getOffersubcategoryvalue()==null || ("").equals(fraud.getOffersubcategoryvalue()))
				fraud.setOffersubcategoryvalue("NULL");

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling Stored Procedure sbm.createfraudprevention"));}

			// The acting party sent with these records is always 1, whatever the caller.
			DAMParam[] param =
			{
			 new DAMParam(IN_CUSTOMERKEY, fraud.getCustomerkey(), 12),
			 new DAMParam("in_platformid", fraud.getPlatformid(), 2),
			 new DAMParam("in_offercategory", fraud.getCategoryvalue(), 12),
			 new DAMParam("in_offersubcategory", fraud.getOffersubcategoryvalue(), 12),
			 new DAMParam(IN_PARTYID, fraud.getPartyid(), 2),
			 new DAMParam(IN_ACTINGPARTYID, 1, 2)
			};
			
			// The party ID returned by the procedure is only logged.
			int partyid = 0;
			
			//executing stored procedures for creating fraud prevention records
			partyid = DAM.executeStoredProcedureForScalar(spName,"n_partyid", param);

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Stored Procedure sbm.createfraudprevention executed. It returns partyid="+partyid));}
		}
		catch(SDPException sdp)
		{ExceptionHandlerManager.handleException(sdp);}
		catch(Exception e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("CreateFraudPrevention ends"));}
	}

	/**
	 * method to compare two fraudprevention type collection components to find matching ellements
	 *   
	 * @param fraudColl Object array of type Arrayofsdpfraudprevention containing data that need to be subscribed
	 * @param frauDbColl array of type Arrayofsdpfraudprevention containing data retrieved from data base
	 * @return object of type Arrayofsdpfraudprevention
	 */
	public static Arrayofsdpfraudprevention isFraud(Arrayofsdpfraudprevention fraudColl, Arrayofsdpfraudprevention frauDbColl){

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside method isFraud"));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: fraudprevention:\n "+fraudColl));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input: fraudprevention stored in DB:\n "+frauDbColl));}

		Arrayofsdpfraudprevention fraudOutColl = null;
		try{

			fraudOutColl = Arrayofsdpfraudprevention.Factory.newInstance();
			int i,j;
			int count = 0;

			// A null or empty input collection goes to the handler, while a null or empty stored
			// collection just yields no matches.
			if(fraudColl==null)
				throw new Exception("FraudPrevention Collection containing data to subscibe is null");

			int sizeOfFraudColl = fraudColl.sizeOfSdpfraudpreventionArray();

			if(1 > sizeOfFraudColl)
				throw new Exception("FraudPrevention Collection containing data to subscibe is null or empty");

			int sizeOfFraudDbColl;
			if(frauDbColl!=null)
				sizeOfFraudDbColl = frauDbColl.sizeOfSdpfraudpreventionArray();
			else
				sizeOfFraudDbColl=0;

			if(frauDbColl!=null&&0<sizeOfFraudDbColl){
				for(i=0;i<sizeOfFraudColl;i++){
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Indside fraudColl element number " + i));}
					for(j=0;j<sizeOfFraudDbColl;j++){
						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Indside frauDbColl element number " + j));}
						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("frauDbColl offcat = "+ fraudColl.getSdpfraudpreventionArray(i).getCategoryvalue()));}
						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("frauDbColl offSubcat = "+ fraudColl.getSdpfraudpreventionArray(i).getOffersubcategoryvalue()));}
						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("status stored using customer key = "+ frauDbColl.getSdpfraudpreventionArray(j).getCustomerkey()));}
						// The stored records reuse the customer key to carry the status ID of the
						// matching subscription offer, as written by
						// loadFraudPreventionByCustomerKey. Only "2" and "3" count here, which
						// convertSolutionOfferCollectionToSubscription maps from "Activated" and
						// "Acknowledged". A stored record whose key was never set, because no
						// offer matched it, is skipped like any other status.
						if(("2").equals(frauDbColl.getSdpfraudpreventionArray(j).getCustomerkey())||("3").equals(frauDbColl.getSdpfraudpreventionArray(j).getCustomerkey())){

							boolean check = false;
							// Subcategories match when both are null or both hold equal strings. A
							// stored subcategory is null whenever the database held the "NULL"
							// marker (see loadFraudPreventionByCustomerKey).
							if (fraudColl.getSdpfraudpreventionArray(i).getOffersubcategoryvalue() == null && frauDbColl.getSdpfraudpreventionArray(j).getOffersubcategoryvalue()  == null)
								check = true;
							else if (fraudColl.getSdpfraudpreventionArray(i).getOffersubcategoryvalue() != null && frauDbColl.getSdpfraudpreventionArray(j).getOffersubcategoryvalue() != null && fraudColl.getSdpfraudpreventionArray(i).getOffersubcategoryvalue().equals(frauDbColl.getSdpfraudpreventionArray(j).getOffersubcategoryvalue()))
								check = true;

							// Platform ID and category must match as well. The input element's
							// category value must be non-null, since equals is called on it.
							if (fraudColl.getSdpfraudpreventionArray(i).getPlatformid() == frauDbColl.getSdpfraudpreventionArray(j).getPlatformid()&&fraudColl.getSdpfraudpreventionArray(i).getCategoryvalue().equals(frauDbColl.getSdpfraudpreventionArray(j).getCategoryvalue())&&check)
							{
								if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Macthed Fraud element inside 1st loop #"+ i+" and 2nd loop #" + j));}
								// An input element is appended once for every stored record it
								// matches, so the same element can appear several times. count
								// always points at the next free index.
								fraudOutColl.addNewSdpfraudprevention();
								fraudOutColl.setSdpfraudpreventionArray(count, fraudColl.getSdpfraudpreventionArray(i));
								count++;
							}
						}else{
							if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Statud ID is not Activated or Acknowledged. This record will be ignored for Fraud Prevention"));}
						}
					}
				}
			}


			// When nothing matched, the result is null rather than an empty collection, so callers
			// test for null. A null or empty stored collection also ends here with count 0.
			if(0==count)
				fraudOutColl = null;

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Methods ends and " +  count + " matching fraudprevention objects have been found"));}
		}
		catch(SDPException  sdp)
		{ExceptionHandlerManager.handleException(sdp);}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}
		return fraudOutColl;
	}

	/**
	 * Retrieves Subscription Offer based on the subscription service variant
	 * 
	 * @param subscriptionSVID
	 * @return object of time Sdpsubscriptionoffer
	 */
	public Sdpsubscriptionoffer loadSubscriptionOfferBySubscriptionServiceVariantID(int subscriptionSVID) {

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside the method loadSubscriptionOfferBySubscriptionServiceVariantID"));}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Input parameter  subscriptionSVID value "+subscriptionSVID));}

		Sdpsubscriptionoffer subscriptionOffer = null;
		CSMResultSet rs =null;

		//Stored procedure name
		String spName = "SBM.loadSubOfferBySubSVID";

		DAMParam[] param =
		{
		 new DAMParam("in_subscriptionSVID",subscriptionSVID,2)
		};

		try
		{
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling the SP SBM.loadSubOfferBySubSVID"));}
			rs = DAM.executeStoredProcedureForQuery(spName,cur_resultset, param);
			subscriptionOffer = Sdpsubscriptionoffer.Factory.newInstance();
			//if no records are returned , generate an exception
			if(!rs.next())
				throw new Exception("the CSMResultSet is empty/null");

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling the method buildSubscriptionOffer"));}
			// The offer is built in full form, with all its collections and service variants.
			buildSubscriptionOffer(rs,subscriptionOffer);
		}
		catch(SQLException e)
		{ExceptionHandlerManager.handleStoredProcedureException(spName, e);}
		catch(SDPException sdp)
		{ExceptionHandlerManager.handleSDPException(sdp);}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
			}
			catch(Exception e){}
		}
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("loadSubscriptionOfferBySubscriptionServiceVariantID method ends and returning subscriptionOffer"));}

		//Subscription offer object returned
		return subscriptionOffer;
	}

	/** 
	 * method to update the subscription offer status
	 * 
	 * @param SubscriptionOfferID user defined id for offer id
	 * @param statusid user defined id to retrieve the status id
	 * @param actingPartyID user defined id indicating acting party 
	 * @param subSvFlag if true the statuses of the offer's subscription service variants are updated too
	 * @return a boolean true or false 
	 */
	public boolean updateSubscriptionOfferStatus(int SubscriptionOfferID, int statusid, int actingPartyID,boolean subSvFlag)
	{
		//logging a debug message indicating it is inside the method updateSubscriptionOfferStatus.
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Inside the method updateSubscriptionOfferStatus"));} 

		//stored procedure execution result
		int Result = 0;

		boolean booleanResult= false;

		// Stored procedure name
		String spName = "SBM.UpdateSubscriptionOfferStatus";

		DAMParam[] param = {
				new DAMParam("in_subscriptionOfferID", SubscriptionOfferID, 2),
				new DAMParam("in_statusID",statusid,2),
				new DAMParam("in_actingPartyId",actingPartyID,2)
		};

		try{
			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling the procedure UpdateSubscriptionOfferStatus"));}
			//Calling the stored procedure
			Result = DAM.executeStoredProcedureForScalar(spName,"n_statusflag",param);

			if(subSvFlag)
			{
				//Updating statuses of subscription service variant of the offer

				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling the method updateSubscriptionServiceVariantCollectionStatus"));}
				//Calling the method updateSubscriptionServiceVariantCollectionStatus

				Sdpsubscriptionoffer suboffer = loadSubscriptionOfferBySubscriptionOfferID(SubscriptionOfferID,false);
				boolean status = updateSubscriptionServiceVariantCollectionStatus(suboffer.getSubscriptionservicevariantcollection(),statusid,actingPartyID);
				if(status) 
				{ //Checking whether the status is true and updating the boolean result variable

					// With subSvFlag set, true needs both successful variant updates and a flag of
					// 1.
					if(1==Result)
						booleanResult = true; 
				}

			}
			else if(1==Result)
				booleanResult = true; 
		}catch(SQLException e){ExceptionHandlerManager.handleStoredProcedureException(spName, e);} catch(SDPException sdp)
		{ExceptionHandlerManager.handleSDPException(sdp);}

		catch(Exception e){ExceptionHandlerManager.handleException(e);} //Handle Exception

		//Result = 1 is returned as a boolean
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("updateSubscriptionOfferStatus method ends returning "+booleanResult));}
		return booleanResult;
	} 





	/**
	 * method to  Convert a Solution Offer to a Subscription (including SubscriptionServiceVariant, 
	 * and all profile details)
	 * 
	 * @param solutionOffer object of type Sdpsolutionoffer
	 * @param accountID user defined id to retrieve the value
	 * @param subscriptionStatusName string object to extract the value
	 * @param subscriptionSVStatusName
	 * @param ownerid
	 * 
	 * @return - object of type Sdpsubscription
	 */
	public Sdpsubscription convertSolutionOfferToSubscription(Sdpsolutionoffer solutionOffer, int accountID, String subscriptionStatusName, String subscriptionSVStatusName, int ownerid)
	{

		//logging a debug message-In the method convertSolutionOfferToSubscription
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("In the method convertSolutionOfferToSubscription"));}

		//logging the input value
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("the input solutionoffer id is"+solutionOffer.getId()));}


		Sdpsubscription subscription = Sdpsubscription.Factory.newInstance();

		int statusID = 0;
		int subscriptionSVStatusID = 0;

		// exception handling block
		try
		{
			//convert statusNametoStatusID
			statusID = UTL.convertStatusNameToInt(subscriptionStatusName);
			subscriptionSVStatusID = UTL.convertStatusNameToInt(subscriptionSVStatusName);

			// without exception continuing the process
			subscription.setPayeeid(accountID);

			subscription.setStartdate(null);

			subscription.setEnddate(null);

			subscription.setStatusid(StatusID.New);

			subscription.setOwnerpartyid(ownerid);

			//adding external ID
			if(solutionOffer.getExternalid()!=null&&!solutionOffer.isNilExternalid())
				subscription.setExternalid(solutionOffer.getExternalid());
			else
				subscription.setExternalid("0");


			if(solutionOffer.getExternalidcollection()!=null&&!solutionOffer.getExternalidcollection().isNil())
				subscription.setExternalidcollection(solutionOffer.getExternalidcollection());

			//the variables holds the subscriptionoffer object created with simple value
			Arrayofsdpsubscriptionoffer subscriptionOfferCollection = Arrayofsdpsubscriptionoffer.Factory.newInstance();                              

			if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Adding Subscriptionoffer to subscriptionoffercollection"));}
			// adding solution offer to the subscription offer collection
			if(solutionOffer.getSolutionoffercollection()!=null&& 0 < solutionOffer.getSolutionoffercollection().sizeOfSdpsolutionofferArray()) 
			{
				// Offers come from the solution offer's nested offer collection; the top-level
				// solution offer does not become a subscription offer itself.
				int sizeOfSdpsolutionofferArray = solutionOffer.getSolutionoffercollection().getSdpsolutionofferArray().length;
				for(int i=0;i<sizeOfSdpsolutionofferArray;i++)
				{
					//the variables holds the subscriptionoffer object created with simple value
					Sdpsubscriptionoffer subscriptionOffer = subscriptionOfferCollection.addNewSdpsubscriptionoffer();

					Sdpsolutionoffer solOfferL2 =  solutionOffer.getSolutionoffercollection().getSdpsolutionofferArray()[i];

					// The ID from subscriptionStatusName goes to each offer; the one from
					// subscriptionSVStatusName goes to their service variants.
					subscriptionOffer.setStatusid(statusID);

					//Setting the base IDs to the SubscriptionOffer Object
					subscriptionOffer.setBasesolutionofferid(solOfferL2.getId());

					subscriptionOffer.setBaseofferid(solOfferL2.getBaseofferid());

					subscriptionOffer.setName(solOfferL2.getName());

					//Getting the start and end date from the solution offer
					subscriptionOffer.setStartdate(solOfferL2.getStartdate());

					subscriptionOffer.setEnddate(solOfferL2.getEnddate()); 

					subscriptionOffer.setExternalid(solOfferL2.getExternalid());

					//adding profile collection from solution offer to subscription offer
					if(solOfferL2.getProfilecollection()!=null)
						subscriptionOffer.setProfilecollection(solOfferL2.getProfilecollection());

					//adding date details to subscription offer
					if(solOfferL2.getDatecollection()!=null)
						subscriptionOffer.setDatecollection(solOfferL2.getDatecollection());

					//adding external ID collection
					if(solOfferL2.getExternalidcollection()!=null)
						subscriptionOffer.setExternalidcollection(solOfferL2.getExternalidcollection());

					if(solOfferL2.getPricecollection()!=null)
						subscriptionOffer.setPricecollection(solOfferL2.getPricecollection());

					if(solOfferL2.getCategorycollection()!=null)
						subscriptionOffer.setCategorycollection(solOfferL2.getCategorycollection());

					//converting solutionServiceVariant collection to subscription service variant collection
					if(solOfferL2.getSolutionservicevariantcollection()!=null)
						subscriptionOffer.setSubscriptionservicevariantcollection(convertSolutionSVCollectionToSubscriptionSVCollection(solOfferL2.getSolutionservicevariantcollection(), subscriptionSVStatusID));
					else
					{
						// An offer without solution service variants gets an empty collection.
						Arrayofsdpsubscriptionservicevariant subsvcollection = Arrayofsdpsubscriptionservicevariant .Factory.newInstance();
						subscriptionOffer.setSubscriptionservicevariantcollection(subsvcollection);
					}
					//adding subscriptionOffer object in the subscriptionOffercollection object
					subscriptionOfferCollection.setSdpsubscriptionofferArray(i,subscriptionOffer);
				}
			}
			subscription.setSubscriptionoffercollection(subscriptionOfferCollection);  //Feed the converted collection object in the Subscription Object
		}

		catch(SDPException sdp)
		{ExceptionHandlerManager.handleSDPException(sdp);}

		catch (Exception e)
		{e.printStackTrace();ExceptionHandlerManager.handleException(e);}
		
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("The method ends returning the Subscription object"));}

		//returning the subscription object as output
		return subscription;
	}


	/**
	 * method to retrieve the subscription collection
	 * 
	 * @param externalIDCollection object of type Arrayofexternalid securing collection
	 * @return object of type Arrayofsdpsubscription 
	 */
	public Arrayofsdpsubscription loadSubscriptionCollectionByExternalIDCollection(Arrayofexternalid externalIDCollection){

		//logging a debug message-In the method loadSubscriptionCollectionByExternalIDCollection
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("In the method loadSubscriptionCollectionByExternalIDCollection"));}

		Arrayofsdpsubscription subscriptionCollection = Arrayofsdpsubscription.Factory.newInstance();

		Sdpsubscription subscription = null;

		Set<Integer> subIDs = null;

		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Calling the method TCMBBYDataAccess.loadEntityIDByExtIDTypeAndValue and loading SubscriptionID's into SubID's"));}
		try
		{
			// IDs found for entity type 6 go into a Set, so a subscription matched by several
			// external IDs is loaded once. No match leaves an empty collection, not null.
			subIDs = UTL.convertArrayOfIntIntoSet(new TCMBBYDataAccess(DAM).loadEntityIDCollectionByExtIDCollection(EntityID.SDPSubscription,externalIDCollection));


			if(subIDs!=null&&!subIDs.isEmpty()){

				Iterator<Integer> it = subIDs.iterator();

				int i=0;

				if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Creating the subscription objects and adding to subscriptionCollection"));}

				while(it.hasNext()){
					subscription = subscriptionCollection.addNewSdpsubscription();

					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(CALLING_THE_METHOD_LOAD_SUBSCRIPTION_BY_SUBSCRIPTION_ID));}
					// Each subscription is loaded in full; see buildSubscription for the calls
					// this makes.
					subscription = loadSubscriptionBySubscriptionID(it.next());

					subscriptionCollection.setSdpsubscriptionArray(i,subscription);
					i++;
				}
			}
		}
		catch(SDPException e)
		{ExceptionHandlerManager.handleSDPException(e);}
		catch(Exception e)
		{ExceptionHandlerManager.handleException(e);}

		//End of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("loadSubscriptionCollectionByExternalIDCollection ends returning subscriptionCollection"));}
		return subscriptionCollection;
	}

	

	/**
	 * method to retrieve Subscription offer collection by external ID collection
	 * 
	 * @param externalIDCollection
	 * @param entityTypeID
	 * @return - object of type Arrayofsdpsubscriptionoffer
	 */
	public Arrayofsdpsubscriptionoffer loadSubscriptionOfferCollectionByExternalIDCollection(Arrayofexternalid externalIDCollection, int entityTypeID){

		//logging a debug message-In the method loadSubscriptionOfferCollectionByExternalIDCollection
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("In the method loadSubscriptionOfferCollectionByExternalIDCollection"));}

		Arrayofsdpsubscriptionoffer subscriptionOfferCollection =  Arrayofsdpsubscriptionoffer.Factory.newInstance();

		Set<Integer> subIDs = null;

		try
		{
			// The IDs go into a Set, so each distinct ID is handled once.
			subIDs = UTL.convertArrayOfIntIntoSet(new TCMBBYDataAccess(DAM).loadEntityIDCollectionByExtIDCollection(entityTypeID,externalIDCollection));


			if(subIDs!=null&&!subIDs.isEmpty()){
				subscriptionOfferCollection = Arrayofsdpsubscriptionoffer.Factory.newInstance();
				Iterator<Integer> it = subIDs.iterator();

				int index=0;
				Sdpsubscriptionoffer subscriptionOffer = null;

				// For 7 the IDs are offer IDs and each offer loads in full. For 8 they are service
				// variant IDs and the offer holding each one is loaded, so an offer reached
				// through two variants appears twice. Any other type gives an empty collection.
				if(EntityID.SDPSubscriptionOffer==entityTypeID){
					if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage("Creating the subscriptionOffer objects and adding to subscriptionOfferCollection"));}
					while(it.hasNext()){
						subscriptionOffer = subscriptionOfferCollection.addNewSdpsubscriptionoffer();

						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(CALLING_THE_METHOD_LOAD_SUBSCRIPTION_BY_SUBSCRIPTION_ID));}
						subscriptionOffer = loadSubscriptionOfferBySubscriptionOfferID(it.next(),false);

						subscriptionOfferCollection.setSdpsubscriptionofferArray(index,subscriptionOffer);
						index++;
					}
				}
				else if(EntityID.SDPSubscriptionServiceVariant==entityTypeID){
					while(it.hasNext()){
						subscriptionOffer = subscriptionOfferCollection.addNewSdpsubscriptionoffer();

						if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(CALLING_THE_METHOD_LOAD_SUBSCRIPTION_BY_SUBSCRIPTION_ID));}
						subscriptionOffer = loadSubscriptionOfferBySubscriptionServiceVariantID(it.next());

						subscriptionOfferCollection.setSdpsubscriptionofferArray(index,subscriptionOffer);
						index++;
					}
				}
			}
		}
		catch(Exception e){ExceptionHandlerManager.handleException(e);}

		//End of method
		if(LoggingManager.logDebug()){LOGGER.logMessage(new BLDSMessage(LOAD_SUBSCRIPTION_OFFER_COLLECTION));}
		return subscriptionOfferCollection;
	}

	////************** CONSTANTS ***************///


	private static final String ACTION_ADD = "Add";
	/**
	 * Compared through actionType.equals, so its declared type does not affect the match. Callers
	 * pass "Add" as a literal that must stay equal to ACTION_ADD.
	 */
	private static final Object ACTION_UPDATE = "Update"; 

	private static final String RELATION_SUB2PARTY = "SubscriptionToParty"; 
	private static final String RELATION_SUBSV2SUBOFF = "SubscriptionServiceVariantToSubscriptionOffer";

	private static final LoggingManager LOGGER = new LoggingManager(SBMBBYDataAccess.class.toString());

	private DataAccessManager DAM = null;


	//String constants	
	private static final String LOAD_SUBSCRIPTION_OFFER_COLLECTION = "loadSubscriptionOfferCollectionByExternalIDCollection ends returning subscriptionOfferCollection";
	private static final String CALLING_THE_METHOD_LOAD_SUBSCRIPTION_BY_SUBSCRIPTION_ID = "Calling the method loadSubscriptionBySubscriptionID";

	private static final String INPUT_SUBSCRIPTION_ID = "Input: subscriptionID=";
	private static final String SBM_IS_SUBSCRIPTION_STATUS = "SBM.IsSubscriptionStatus";
	private static final String IN_SUBSCRIPTIONID = "in_subscriptionid";
	private static final String IN_STATUSID = "in_statusid";
	private static final String N_STATUSFLAG = "n_statusflag";
	private static final String EXECUTED = " executed";
	private static final String SP = "SP ";
	private static final String INSIDE_METHOD_IS_CHILD_SUBSCRIPTION_STATUS = "Inside method isChildSubscriptionStatus";
	private static final String IN_BASESOLSERVICEVARIANTID = "in_basesolservicevariantid";
	/**
	 * Cursor output name for every query call in this class; some methods pass the same text as a
	 * literal.
	 */
	private static final String cur_resultset = "cur_resultset";
	/**
	 * Column of the child variant ID rows. Full variant rows are read with
	 * SUBSCRIPTION_SERVICE_VARIANT_ID, whose spelling differs in case.
	 */
	private static final String SUBSCRIPTION_SERVICEVARIANT_ID = "Subscription_servicevariant_ID";
	private static final String CURSOR_CLOSED_CORRECTLY = "Cursor closed correctly";
	private static final String INSIDE_METHOD_CREATE_SUBSCRIPTION_SERVICE_VARIANT_COLLECTION = "Inside method createSubscriptionServiceVariantCollection";
	private static final String INPUT_ARRAY_OF_SUB_SV = "Input: ArrayOfSubSV= ";
	private static final String ACTING_PARTY_ID = ", actingPartyID=";
	private static final String INPUT_SUBSCRIPTION_OFFER_ID = "Input: subscriptionOfferID=";
	private static final String INSIDE_METHOD_UPDATE_SUBSCRIPTION_SERVICE_VARIANT = "Inside method updateSubscriptionServiceVariant";
	private static final String INPUT_SUB_SV_OBJECT = "Input: SubSV object=";
	private static final String INPUT_ACTING_PARTY_ID = "Input: actingPartyID=";

	private static final String SBM_UPDATE_SUB_SV = "SBM.UpdateSubSV";
	private static final String IN_SUBSERVICEVARIANTID = "in_subservicevariantid";
	private static final String IN_BASESERVICEVARIANTID = "in_baseservicevariantid";
	private static final String IN_BASESERVICETEMPLATEID = "in_baseservicetemplateid";
	private static final String INSIDE_METHOD_IS_SUBSCRIPTION_STATUS = "Inside method isSubscriptionStatus";
	private static final String SBM_LOAD_CHILD_SUB_IDS_BY_SUB_ID = "SBM.LoadChildSubIDsBySubID";
	/**
	 * Read both from full subscription rows and from the child subscription ID rows.
	 */
	private static final String SUBSCRIPTION_ID = "Subscription_ID";
	private static final String INSIDE_METHOD_IS_SUBSCRIPTION_SERVICE_VARIANT_STATUS = "Inside method isSubscriptionServiceVariantStatus";
	private static final String INPUT_SUBSCRIPTION_SERVICE_VARIANT_ID = "Input: subscriptionServiceVariantID=";
	private static final String SBM_IS_SUB_SVSTATUS = "SBM.IsSubSVStatus";
	private static final String INSIDE_METHOD_IS_CHILD_SUBSCRIPTION_SERVICE_VARIANT_STATUS = "Inside method isChildSubscriptionServiceVariantStatus";
	private static final String SBM_LOADSUBSVBYSUBOFFERID = "SBM.loadsubsvbysubofferid";
	private static final String IN_SUBSCRIPTIONOFFERID = "in_subscriptionofferid";
	private static final String INSIDE_METHOD_LOAD_SUBSCRIPTION_SERVICE_VARIANT_BY_SUBSCRIPTION_SERVICE_VARIANT_ID = "Inside method loadSubscriptionServiceVariantBySubscriptionServiceVariantID";
	private static final String SBM_LOAD_SUB_SVBY_SUB_SVID = "SBM.LoadSubSVBySubSVID";
	private static final String INSIDE_METHOD = "Inside method ";
	private static final String SBM_LOAD_SUB_IDBY_SUB_SVID = "SBM.LoadSubIDBySubSVID";
	private static final String IN_SUBSCRIPTIONSERVICVARIANTID = "in_subscriptionservicvariantid";
	private static final String N_SUBSCRIPTIONID = "n_subscriptionid";
	private static final String INSIDE_METHOD_LOAD_SUBSCRIPTION_IDBY_SUBSCRIPTION_SERVICE_VARIANT_ID = "Inside method loadSubscriptionIDBySubscriptionServiceVariantID";
	private static final String SBM_LOAD_PARTY_IDBY_SUBSCRIPTION_ID = "SBM.LoadPartyIDBySubscriptionID";
	private static final String N_PARTYID = "n_partyid";
	private static final String INSIDE_METHOD_BUILD_SUBSCRIPTION_SERVICE_VARIANT_COLLECTION = "Inside method buildSubscriptionServiceVariantCollection";

	private static final String INSIDE_METHOD_BUILD_SUBSCRIPTION_SERVICE_VARIANT = "Inside method buildSubscriptionServiceVariant";
	private static final String INPUT_ORACLE_RESULT_SET = "Input: OracleCSMResultSet= ";
	private static final String INPUT_SUBSCRIPTION_SERVICE_VARIANT_OBJECT = "Input: SubscriptionServiceVariant object= ";
	private static final String SUBSCRIPTION_SERVICE_VARIANT_ID = "Subscription_ServiceVariant_ID";
	private static final String PARENT_SUBSCRIPTION_SVC_VNRT_ID = "Parent_SubscriptionSvcVnrt_ID";
	private static final String BASE_SERVICE_VARIANT_ID = "Base_Service_Variant_ID";
	private static final String BASE_SOLUTION_SERVICE_VARIANT_ID = "Base_SolutionServiceVariant_ID";
	private static final String BASE_SERVICE_TEMPLATE_ID = "Base_Service_Template_ID";
	private static final String SERVICE_VARIANT_NAME= "Service_Variant_Name";
	private static final String SERVICE_VARIANT_DESCRIPTION = "Service_Variant_Description";
	private static final String STATUS_ID = "Status_ID";

	private static final String EXTERNAL_ID = "External_ID";
	private static final String START_DATE = "Start_Date";
	private static final String INSIDE_METHOD_ADD_SUBSCRIPTION_SERVICE_VARIANTS_TO_SUBSCRIPTION_OFFER = "Inside method addSubscriptionServiceVariantsToSubscriptionOffer";
	private static final String IN_PARENTSUBSCRIPTIONID = "in_parentsubscriptionid";

	private static final String IN_SUBSCRIPTIONNAME = "in_subscriptionname";
	private static final String IN_SUBSCRIPTIONDESCRIPTION = "in_subscriptiondescription";
	private static final String IN_OWNERID = "in_ownerid";
	private static final String IN_PAYEEID = "in_payeeid";
	private static final String IN_STARTDATE = "in_startdate";
	private static final String IN_ENDDATE = "in_enddate";
	private static final String IN_ACTINGPARTYID = "in_actingpartyid";
	private static final String IN_EXTERNALID = "in_externalid";

	private static final String SBM_UPD_SUBSCRIPTION_TO_PARTY = "SBM.updSubscriptionToParty";
	private static final String IN_SUBSCRIPTION_ID = "in_subscriptionID";
	private static final String IN_PARTYID = "in_partyid";
	private static final String SBM_ADD_SUBSCRIPTION_TO_PARTY = "SBM.AddSubscriptionToParty";
	private static final String IN_ACTING_PARTY_ID = "in_actingPartyId";
	private static final String IN_PARTY_ID = "in_partyID";
	private static final String SBM_ADD_SUB_SVTO_SUBSCRIPTION_OFFER = "SBM.AddSubSVToSubscriptionOffer";
	private static final String SBM_LOADSUBSCRIPTIONSBYEXTERNALID = "SBM.loadsubscriptionsbyexternalid";
	private static final String SBM_CREATE_SUBSCRIPTION = "SBM.CreateSubscription";
	private static final String SBM_CREATE_SUBSCRIPTION_OFFER = "SBM.CreateSubscriptionOffer";
	private static final String SBM_CREATE_SUB_SV = "SBM.CreateSubSV";
	private static final String IN_BASESOLUTIONOFFER_ID = "in_basesolutionoffer_id";
	private static final String IN_BASEOFFER_ID = "in_baseoffer_id";
	private static final String IN_OFFERNAME = "in_offername";
	private static final String IN_OFFERDESCRIPTION = "in_offerdescription";
	private static final String IN_SERVICEPROVIDERID = "in_serviceproviderid";
	private static final String N_SUBSCRIPTIONOFFERID = "n_subscriptionofferid";
	private static final String IN_PARENTSUBSERVICEVARIANTID = "in_parentsubservicevariantid";
	private static final String IN_BASESERVICEVARIANT_ID = "in_baseservicevariant_id";
	private static final String IN_SERVICEVARIANTNAME = "in_servicevariantname";
	private static final String IN_SERVICEVARIANTDESCRIPTION = "in_servicevariantdescription";
	private static final String IN_COUNTERINITIAL = "in_counterinitial";
	private static final String IN_COUNTERREMAINING = "in_counterremaining";
	private static final String N_SUBSCRIPTIONSERVICEVARIANTID = "n_subscriptionservicevariantid";
	private static final String IN_CUSTOMERKEY = "in_customerkey";
	private static final String IN_DATE = "in_date";
	private static final String SBM_LOADFRAUDPREVENTION = "sbm.loadfraudprevention";
	private static final String SBM_CREATEFRAUDPREVENTION = "sbm.createfraudprevention";
	
	private static final String TWO_STRING = "2";
	private static final String SP_SBM_LOAD_SUB_BY_SUB_ID = "SBM.LoadSubBySubID";

}
