package apps.csm.blds.pm;

import java.sql.Types;

import apps.csm.blds.BLDSMessage;
import apps.csm.blds.common.UTL;
import apps.csm.blds.utility.CSMResultSet;
import apps.csm.blds.utility.DAMParam;
import apps.csm.blds.utility.DataAccessManager;
import apps.sdp.common.ExceptionHandlerManager;
import apps.sdp.common.SDPException;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.xml.sdp.core.x1.pm.sdppaymentmodel.Sdppaymentmodel;
import com.accenture.xml.sdp.core.x1.pm.sdpprice.Arrayofsdpprice;
import com.accenture.xml.sdp.core.x1.pm.sdpprice.Sdpprice;
import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;

/**
 * Data access for prices and their payment models. Each public method runs PM stored procedures
 * through the DataAccessManager and handles its own exceptions, returning a default value instead
 * of throwing.
 */
public class PMBBYDataAccess {

  private static LoggingManager  LOGGER = new LoggingManager(PMBBYDataAccess.class.toString());
  private DataAccessManager      dam;

  /**
   * All instance methods call this manager. It is stored as given, with no null check.
   */
  public PMBBYDataAccess(DataAccessManager dam) {
    this.dam = dam;
  }


  /*
   * Function                 : buildPrice
   * Input Parameter          : CSMResultSet, Sdpprice Object
   * Output Parameter         : None
   * Description              : This function is called from the method
   *                            buildPriceCollection. It reads the current row
   *                            of the result set and sets the price and its
   *                            payment model on the given Sdpprice object.
   */
  private static void buildPrice(CSMResultSet rs, Sdpprice sdpPrice) {
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Inside method buildPrice"));
    Sdppaymentmodel sdppaymentmodel = Sdppaymentmodel.Factory.newInstance();

    try {
    	
    	if(LoggingManager.logDebug())
    	LOGGER.logMessage(new BLDSMessage( "Populating the SdpPrice Object from the CSMResultSet--->"));
    	
    	if(LoggingManager.logDebug())
    	LOGGER.logMessage(new BLDSMessage("SdpPrice Object PRICE_ID set to : " + rs.getInt("PRICE_ID")));
   
    	if(LoggingManager.logDebug())
       	LOGGER.logMessage(new BLDSMessage("SdpPrice Object PRICE_NAME set to : " + rs.getString("PRICE_NAME")));
      	
      	if(LoggingManager.logDebug())
      	LOGGER.logMessage(new BLDSMessage("SdpPrice Object PRICE_DESCRIPTION set to : " + rs.getString("PRICE_DESCRIPTION")));
      	
      	if(LoggingManager.logDebug())
      	LOGGER.logMessage(new BLDSMessage("SdpPrice Object FREQUENCY set to : " + rs.getString("FREQUENCY")));
      	
    	if(LoggingManager.logDebug())
    	LOGGER.logMessage(new BLDSMessage("SdpPrice Object AMOUNT set to : " + rs.getInt("AMOUNT")));
		 
	    if(LoggingManager.logDebug())
	    LOGGER.logMessage(new BLDSMessage("SdpPrice Object SUBAMOUNT set to : " + rs.getInt("SUBAMOUNT")));
	    
	    if(LoggingManager.logDebug())
	    LOGGER.logMessage(new BLDSMessage("SdpPrice Object TAX set to : " + rs.getInt("TAX")));
	    
	    if(LoggingManager.logDebug())
	    LOGGER.logMessage(new BLDSMessage("SdpPrice Object PAYMENTMODEL_ID set to : " + rs.getInt("PAYMENTMODEL_ID")));
	    
	    if(LoggingManager.logDebug())
		LOGGER.logMessage(new BLDSMessage("SdpPrice Object PAYMENTMODEL_NAME set to : " + rs.getString("PAYMENTMODEL_NAME")));
	    
	    // The values actually stored start here. The debug lines above read the columns
	    // separately, and AMOUNT, SUBAMOUNT and TAX are logged with getInt but stored by
	    // converting their string value with UTL.stringToDouble.
	    sdpPrice.setId(rs.getInt("PRICE_ID"));
	    sdpPrice.setName(rs.getString("PRICE_NAME"));
	    sdpPrice.setDescription(rs.getString("PRICE_DESCRIPTION"));
	    sdpPrice.setFrequency(rs.getString("FREQUENCY"));
	    sdpPrice.setAmount(UTL.stringToDouble(rs.getString("AMOUNT")));
	    sdpPrice.setSubamount(UTL.stringToDouble(rs.getString("SUBAMOUNT")));
	    sdpPrice.setTax(UTL.stringToDouble(rs.getString("TAX")));
	    
	    sdppaymentmodel.setId(rs.getInt("PAYMENTMODEL_ID"));
	    sdppaymentmodel.setName(rs.getString("PAYMENTMODEL_NAME"));
	    sdppaymentmodel.setDescription(rs.getString("PAYMENTMODEL_DESCRIPTION"));
	    sdppaymentmodel.setStatusid(rs.getInt("STATUS_ID"));
	    
	    // The payment model is attached only after every column has been read. If a read throws,
	    // the price keeps the fields already set and has no payment model, and the loop in
	    // buildPriceCollection still moves on.
	    sdpPrice.setPaymentmodel(sdppaymentmodel);
    }
    catch(SDPException sdp) {
		ExceptionHandlerManager.handleSDPException(sdp);
	}
    catch (Exception e) {
			ExceptionHandlerManager.handleException(e);
		}
  }

  /*
   * Function              : buildPriceCollection
   * Input Parameter       : CSMResultSet
   * Output Parameter      : priceCollection
   * Description         : this method calls function buildPrice for every
   *                       record found in the CSMResultSet.
   */
  private Arrayofsdpprice buildPriceCollection(CSMResultSet rs) {
	 if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Inside method buildPriceCollection"));
    Arrayofsdpprice priceCollection = null;
    
    try {

      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Creating the new Sdpprice object to be added to the collection"));
      // Created before the loop, so a result set with no rows gives an empty, non-null collection.
      priceCollection = Arrayofsdpprice.Factory.newInstance();
      int priceIndex = 0;
      Sdpprice sdpPrice = null;	   
      while (rs.next()) {
    	  
    	  if(LoggingManager.logDebug())
    	  LOGGER.logMessage(new BLDSMessage("Calling buildPrice Method passing CSMResultSet and Sdpprice Object"));
    	  sdpPrice = priceCollection.addNewPrice();
    	  buildPrice(rs, sdpPrice);
    	  // priceIndex equals the number of rows already appended, so it always addresses the
    	  // element that addNewPrice has just added.
    	  priceCollection.setPriceArray(priceIndex,sdpPrice);
    	  priceIndex++;
    	  }
    }
    catch(SDPException sdp) {
  	 ExceptionHandlerManager.handleSDPException(sdp);
  }
    catch (Exception e) {
	   ExceptionHandlerManager.handleException(e);
    }
    // Errors are handled rather than rethrown, so after a failure in the loop the caller gets the
    // prices built up to that row.
    return priceCollection;
  }
/*
 * Function              : loadPriceCollectionByEntity
 * Input Parameter       : entityTypeID, entityID
 * Output Parameter      : priceCollection  
 * DB SP                 : PM.LoadPricesByEntity
 * Description           : This is the DA Layer method is helps to load all
 *                         prices links to an entity.
 *                         It accepts the input parameters as entity type id
 *                         and entity id. This data access function executes
 *                         the Stored Procedure. The output of this Stored
 *                         procedure is a recordset containing price model
 *                         data, which is passed to buildPriceCollection to
 *                         construct the price collection. The 
 *                         recordset is then closed by this function.
 *                         The price collection is
 *                         returned by the loadPriceCollectionByEntity function.*/
  
  public Arrayofsdpprice loadPriceCollectionByEntity(int entityTypeID, int entityID) {
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Inside method loadPriceCollectionByEntity"));
    CSMResultSet rs = null;
	String spName = "pm.loadpricesbyentity";
    // Created up front so that an empty collection, not null, is returned when the procedure
    // yields no result set or fails.
    Arrayofsdpprice priceCollection = Arrayofsdpprice.Factory.newInstance();
    
    try {

      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Populating the stored procedure PM.LoadPricesByEntity"));
      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Passing entityTypeID : " +entityTypeID + "and entityID : " +                       
                                       entityID));
      // Both IDs are bound as NUMERIC and in the order the procedure declares them.
      DAMParam param[] = { new DAMParam("in_entitytypeid", entityTypeID, Types.NUMERIC),                                   
                           new DAMParam("in_entityid", entityID, Types.NUMERIC) };
      // The rows come back through the procedure's cursor output parameter named cur_resultset.
      // The DAMParam names must match the procedure's parameter names.
      rs = dam.executeStoredProcedureForQuery(spName, "cur_resultset", param);
      
      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Call to buildPriceCollection method passing the Sdp price collection"));
      if (rs != null) {
    	  if(LoggingManager.logDebug())
    	  LOGGER.logMessage(new BLDSMessage("Result set being passed to buildPriceCollection is not null!"));
        priceCollection = buildPriceCollection(rs);
      
      }
    }
    catch(SDPException sdp)
	{
		ExceptionHandlerManager.handleSDPException(sdp);
	}
    catch (Exception e) {
	   ExceptionHandlerManager.handleException(e);
    }
    finally {
      // The result set is closed on every path. An error while closing is dropped so that it
      // cannot replace the collection being returned.
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e) {
        rs = null;
      }
    }
    return priceCollection;
    
  }
  

/*  
 * Function: create_LinkPrice
 * Input Parameter: price,entityID,entityTypeID,actingPartyID
 * Output Parameter: priceID
 * DB SP: PM.CreateAndLinkPriceToEntity
 * Description: This is the DA Layer method is helps to create and link price 
 * types links to an entity.
 * It accepts the input parameters as
 * price object as parameter.This data access
 * function executes the Stored Procedure and returns the price ID*/
  
  
  public int create_LinkPrice(Sdpprice price,int entityID,int entityTypeID,int actingPartyID)
  {
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Inside method create_LinkPrice"));
	
	  // -1 is returned whenever an exception is handled below, as when the stored procedure
	  // itself fails.
	  int priceID=-1;
	  String spName = "pm.createandlinkpricetoentity";
		 
	  try{

		      if(LoggingManager.logDebug())
		      LOGGER.logMessage(new BLDSMessage("Populate the stored procedure PM.CreateAndLinkPriceToEntity"));
		      if(LoggingManager.logDebug())
		      LOGGER.logMessage(new BLDSMessage("Passing entityTypeID : " +entityTypeID + "   entityID : " + entityID + "   actingPartyID : " + actingPartyID));
		      if(LoggingManager.logDebug())
		      LOGGER.logMessage(new BLDSMessage("Passing PriceID : " +price.getId() + "   PRICENAME : " + price.getName() + "   PRICE DESCRIPTION : " + price.getDescription() + "   AMOUNT : " + price.getAmount() + "   SUBAMOUNT : " + price.getSubamount() + "   TAX : " + price.getTax() + "   FREQUENCY : " + price.getFrequency()));
		      if(LoggingManager.logDebug())
		      LOGGER.logMessage(new BLDSMessage("Passing PaymentModel_Name : " +price.getPaymentmodel().getName()));
		   
		  // Every field of the price is sent, including its own ID as in_priceid, along with the
		  // acting party.
		  DAMParam param[] = { new DAMParam("in_entitytypeid", entityTypeID, Types.NUMERIC),
				              new DAMParam("in_entityid", entityID, Types.NUMERIC),
				              new DAMParam("in_priceid", price.getId(), Types.NUMERIC),
                              new DAMParam("in_pricename", price.getName(), Types.VARCHAR),
                              new DAMParam("in_pricedescription", price.getDescription(), Types.VARCHAR),
                              new DAMParam("in_paymentmodelname", price.getPaymentmodel().getName(), Types.VARCHAR),                            
                              new DAMParam("in_amount", price.getAmount(), Types.NUMERIC),
                              new DAMParam("in_subamount", price.getSubamount(), Types.NUMERIC),
                              new DAMParam("in_tax", price.getTax(), Types.NUMERIC),                              
                              new DAMParam("in_frequency", price.getFrequency(), Types.CHAR),
                              new DAMParam("in_actingpartyid", actingPartyID, Types.NUMERIC)};

		  // The new or linked price ID is read from the out_priceid output parameter.
		  priceID = dam.executeStoredProcedureForScalar(spName, "out_priceid" ,param);
	  
	  }
	  catch (SDPException sdp) {
			ExceptionHandlerManager.handleSDPException(sdp);
	  }
	  catch (Exception e) {
		  ExceptionHandlerManager.handleException(e);
	  }
	  
	  return priceID;
	  
  }
  

/*
 * Function  : create_LinkPriceCollection
 * Input Parameter : pricecollection,entityID,entityTypeID,actingPartyID
 * Output Parameter : arrayofint
 * Description : For every price in the collection this function calls
 * create_LinkPrice and collects the returned price IDs.
 *  */  
  public Arrayofint create_LinkPriceCollection(Arrayofsdpprice pricecollection,int entityID,int entityTypeID,int actingPartyID)
  {
	
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Inside method create_LinkPriceCollection"));
	  Arrayofint priceIDCollection = Arrayofint.Factory.newInstance();
	
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Creating and linking SDPPrice Object and adding it to entity"));
	  // A null collection is not handled here. The call throws before any try block and the
	  // exception reaches the caller.
	  int size = pricecollection.sizeOfPriceArray();
	  for(int priceCollCounter=0;priceCollCounter<size;priceCollCounter++)
	  {
		  try
		  {

			  if(LoggingManager.logDebug())
		      LOGGER.logMessage(new BLDSMessage("Call to method create_LinkPrice passing"));
			  if(LoggingManager.logDebug())
		      LOGGER.logMessage(new BLDSMessage("PriceObject from the collection and entityID : " +entityID + "and entityTypeID : " + entityTypeID + "and actingPartyID : " + actingPartyID));
			  int priceID = create_LinkPrice(pricecollection.getPriceArray(priceCollCounter),entityID,entityTypeID,actingPartyID);
			 	
			  // -1 is create_LinkPrice's failure value, from the procedure or from its own
			  // failure path.
			  if(-1==priceID)
			  {
				  if(LoggingManager.logDebug())
				  LOGGER.logMessage(new BLDSMessage("create_LinkPrice method returned priceID == -1"));
				  // The exception is caught inside the loop, so this price is skipped and the loop
				  // goes on. The returned array then holds fewer IDs than the input, and its
				  // positions no longer line up with the input prices.
				  throw new Exception("Fail to create or link price");
			  }
			  else
			  {
					  
				  if(LoggingManager.logDebug())
				  LOGGER.logMessage(new BLDSMessage("create_LinkPrice method returned priceID ==" + priceID));
				  priceIDCollection.addInt(priceID);
				  if(LoggingManager.logDebug())
				  LOGGER.logMessage(new BLDSMessage(" priceID :" +priceID + "  added to priceIDCollection"));
  					
			  }
		  	}
		  catch (Exception e) {
			   ExceptionHandlerManager.handleException(e);
		  }
	  }
	 
	  return priceIDCollection;
	  
	  
  }


/*  
 * Function: updatePrice
 * Input Parameter: price,entityID,entityTypeID,actingPartyID
 * Output Parameter: priceID
 * DB SP: PM.LoadPriceIDByEntityAndPayMod
 * DB SP: PM.UpdatePrice
 * Description: This is the DA Layer method is helps to update a price
 * It accepts the input parameters as
 * price object as parameter.This data access
 * function checks whether the price exists in the database or not for this entity
 * If priceID exists call update price else call create and Link price.*/  
  
  public int updatePrice(Sdpprice price,int entityID,int entityTypeID,int actingPartyID)
  {
	  
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Inside method updatePrice"));
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID " + entityTypeID));
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Input parameter entityID " + entityID));
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID " + actingPartyID));
	  if(LoggingManager.logDebug())
	  LOGGER.logMessage(new BLDSMessage("Input parameter Price object\n" + price));
	  
	  String spName = "pm.loadpriceidbyentityandpaymod";
	  
	  int priceID=-1;
	  
	  	try
	  	{

	  		String in_paymentmodelname = null;
	  		
	  		// A price without a payment model is looked up with a null name. If nothing is found,
	  		// create_LinkPrice still reads getPaymentmodel().getName().
	  		if(price.getPaymentmodel() != null)
	  			in_paymentmodelname = price.getPaymentmodel().getName();
	  		
	  		
	  			DAMParam param[] = { new DAMParam("in_entitytypeid", entityTypeID, Types.NUMERIC),
	  				   			 	 new DAMParam("in_entityid", entityID, Types.NUMERIC),
	  				   			 	 new DAMParam("in_paymentmodelname", in_paymentmodelname, Types.VARCHAR)
	  						   };
			  
			  priceID = dam.executeStoredProcedureForScalar(spName, "out_priceid" ,param);
			  if(LoggingManager.logDebug())
			  LOGGER.logMessage(new BLDSMessage("Stored Procedure " + spName + " executed: SDPPrice having id= "+priceID+" has been retieved"));
	  		
		
		
			  // -1 from the lookup means no price is linked to this entity under this payment
			  // model name. In that case the price is created and linked instead of updated.
			  if (-1 == priceID){						
					if(LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage("Calling create_LinkPrice method"));
					priceID = create_LinkPrice(price, entityID,entityTypeID,actingPartyID);
					if(LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage("create_LinkPrice method executed: price having ID=" + priceID + "has been created"));
				}
			  else{
					// The update does not pass the payment model name, because the row found by
					// the lookup already matches it. The ID sent is the looked-up one, not
					// price.getId().
					String updateSpName = "pm.updateprice";
									
					DAMParam updateParam[] = { new DAMParam("in_priceid", priceID, Types.NUMERIC),
								  	 	  new DAMParam("in_pricename", price.getName(), Types.VARCHAR),
				
								  	 	  new DAMParam("in_pricedescription", price.getDescription(), Types.VARCHAR),
				
								  	 	  new DAMParam("in_amount", price.getAmount(), Types.NUMERIC),
				
								  	 	  new DAMParam("in_subamount", price.getSubamount(), Types.NUMERIC),
				
								  	 	  new DAMParam("in_tax", price.getTax(), Types.NUMERIC),
								
								  	 	  new DAMParam("in_frequency", price.getFrequency(), Types.VARCHAR),
								  	 	  
								  	 	  new DAMParam("in_actingpartyid", actingPartyID, Types.NUMERIC)
													   };
					
					
					priceID = dam.executeStoredProcedureForScalar(updateSpName, "out_priceid" ,updateParam);
					if(LoggingManager.logDebug())
					LOGGER.logMessage(new BLDSMessage("Stored Procedure " + updateSpName + " executed: SDPPrice having id= "+ priceID+" has been updated")); 
				}
		  }
	  		catch(SDPException sdp) {
	  			priceID = -1;
				ExceptionHandlerManager.handleSDPException(sdp);
			}catch(Exception e){
				priceID = -1;
	  		ExceptionHandlerManager.handleException(e);
			}
	  // -1 when the price could not be looked up, created or updated.
	  return priceID;
  
  }
  

/*
 * Function  : updatePriceCollection
 * Input Parameter : priceColl,entityID,entityTypeID,actingPartyID
 * Output Parameter : number of prices processed, -1 on failure
 * Description : Calls updatePrice for every price in the collection.
 *  */  
  public int updatePriceCollection(Arrayofsdpprice priceColl,int entityID,int entityTypeID,int actingPartyID)
  {
	  if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Inside method updatePriceCollection"));
      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Input parameter entityID" + entityID));
      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Input parameter entityTypeID" + entityTypeID));
      if(LoggingManager.logDebug())      
      LOGGER.logMessage(new BLDSMessage("Input parameter actingPartyID" + actingPartyID));      
      if(LoggingManager.logDebug())
      LOGGER.logMessage(new BLDSMessage("Input parameter priceCollection\n" + priceColl));
	  
      int count =-1;
      int i = -1;
      boolean allUpdated = true;
      try {
    	
    	if(priceColl == null)
    	  throw new Exception("The Price Collection is null");
    	int size = priceColl.sizeOfPriceArray();
      	for(i=0; i < size; i++){  		
    		// Every price is tried; one that fails makes the count -1.
    		allUpdated &= -1 != updatePrice(priceColl.getPriceArray(i),entityID,entityTypeID,actingPartyID);
    	}    	
    	if(LoggingManager.logDebug())
    	LOGGER.logMessage(new BLDSMessage(i+" price objects updated")); 
    	// After the loop i equals size, for example 3 for three prices and 0 for an empty
    	// collection. Count stays -1 for a null collection, a failed price or any exception.
    	count = allUpdated ? i : -1;
    }catch(SDPException sdp) {
		ExceptionHandlerManager.handleSDPException(sdp);
	}catch (Exception e) {
    	ExceptionHandlerManager.handleException(e);
      }
    return count;
      
    }
  	
  }
