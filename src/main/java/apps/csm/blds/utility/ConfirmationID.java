package apps.csm.blds.utility;

import apps.sdp.common.ExceptionHandlerManager;

import com.accenture.common.util.RandomGUID;

public class ConfirmationID {

  private static final String SP_SBM_LOAD_CONFIRMATION_ID = "SBM.LoadConfirmationID";
  private static final String N_CONFIRMATIONID = "n_confirmationid";
  
  /**
   * Returns "-1" when the call fails. The exception goes to the handler and is not rethrown.
   */
  public static String createConfirmationID() {
    int id = -1;
    String spName = SP_SBM_LOAD_CONFIRMATION_ID;   
    DataAccessManager dam = null;
    try {
  	  // Each call gets its own Factory entry, so concurrent calls never share a manager;
  	  // commitAndClose removes it again.
  	  dam = DataAccessManager.Factory.getInstance( new RandomGUID().toString() );
  	  id = dam.executeStoredProcedureForScalar(spName, N_CONFIRMATIONID);
  	  dam.commitAndClose();
    }
    catch(Exception e) {
  	  ExceptionHandlerManager.handleStoredProcedureException(spName, e);
  	  try {
  	    // a failed call still releases its manager and connection
  	    if (dam != null) dam.rollBackAndClose();
  	  }
  	  catch(Exception ex) {
  	    ExceptionHandlerManager.handleException(ex);
  	  }
    }
    return Integer.toString(id);
  }
}
