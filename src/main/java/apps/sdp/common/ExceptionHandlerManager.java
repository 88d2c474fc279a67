package apps.sdp.common;

import apps.sdp.utility.logger.LoggingManager;

/**
 * Logs the exceptions that the data-access methods catch. Each handler returns, and the caller
 * goes on with its own default result.
 */
public class ExceptionHandlerManager
{
    private static final LoggingManager LOGGER = new LoggingManager(ExceptionHandlerManager.class.getName());

    public static void handleException(Exception e)
    {
        LOGGER.logException("Exception: " + e, e);
    }

    public static void handleSDPException(SDPException e)
    {
        LOGGER.logException("SDPException: " + e.getMessage(), e);
    }

    public static void handleStoredProcedureException(String spName, Exception e)
    {
        LOGGER.logException("Stored procedure " + spName + " failed: " + e, e);
    }
}
