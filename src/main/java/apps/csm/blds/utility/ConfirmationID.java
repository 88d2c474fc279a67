package apps.csm.blds.utility;

import apps.sdp.common.ExceptionHandlerManager;

public class ConfirmationID {

  private static final String SP_SBM_LOAD_CONFIRMATION_ID = "SBM.LoadConfirmationID";
  private static final String N_CONFIRMATIONID = "n_confirmationid";
  
  /**
   * Returns "-1" when the call fails. The exception goes to the handler and is not rethrown.
   */
  public static String createConfirmationID() {
    int id = -1;
    String spName = SP_SBM_LOAD_CONFIRMATION_ID;   
    try {
  	  // The key is the procedure name's hash, so every call shares one Factory entry;
  	  // commitAndClose removes it again.
  	  DataAccessManager dam = DataAccessManager.Factory.getInstance( String.valueOf( spName.hashCode( ) ) );
  	  id = dam.executeStoredProcedureForScalar(spName, N_CONFIRMATIONID);
  	  dam.commitAndClose();
    }
    catch(Exception e) {
  	  ExceptionHandlerManager.handleStoredProcedureException(spName, e);
    }
    return Integer.toString(id);
  }
}
