package apps.sdp.utility.logger;

import apps.csm.blds.BLDSMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging of the data-access layer on java.util.logging. Debug messages are logged at FINE, and
 * logDebug() tells whether the "apps" logger lets them through.
 */
public class LoggingManager
{
    private static final Logger ROOT = Logger.getLogger("apps");

    private final Logger logger;

    public LoggingManager(String name)
    {
        logger = Logger.getLogger(name);
    }

    public static boolean logDebug()
    {
        return ROOT.isLoggable(Level.FINE);
    }

    public void logMessage(BLDSMessage message)
    {
        String level = message.getLevel();
        logger.log("DEBUG".equals(level) ? Level.FINE : Level.parse(level), message.toString());
    }

    public void logException(String message, Exception e)
    {
        logger.log(Level.SEVERE, message, e);
    }
}
