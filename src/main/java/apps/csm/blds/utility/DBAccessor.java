package apps.csm.blds.utility;

import apps.csm.blds.BLDSMessage;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.common.configurator.ConfigManager;
import com.accenture.common.weblogic.environment.RuntimeEnvironment;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * This is a generic database accessor class to be used when direct JDBC
 * connection is needed. This class is used to set up a basic connection
 * to database.
 */
@SuppressWarnings({"PMD.UseConcurrentHashMap", "PMD.FormalParameterNamingConventions", "PMD.CommentSize",
    "PMD.FormalParameterNamingConventions", "PMD.CommentDefaultAccessModifier", "PMD.LongVariable", "PMD.LocalVariableNamingConventions",
    "PMD.UseVarargs", "PMD.CloseResource", "PMD.UseStringBufferForStringAppends"})
public class DBAccessor implements Serializable
{
    private static final long serialVersionUID = -365692321130149898L;
    // Singleton instance
    private static final DBAccessor myInstance = new DBAccessor();

    // Initialised after myInstance, so logger is still null while the constructor runs, and the
    // constructor must not log.
    protected static LoggingManager logger = new LoggingManager(DBAccessor.class.getName());

    /**
     * A possible datasource - if the system is using JNDI
     */
    private DataSource ds;

    /**
     * Database Driver Name
     */
    private String mDriverName;

    /**
     * Database JDBC URL
     */
    private String mDatabaseURL;

    /**
     * Database User name
     */
    private String mDatabaseUser;

    /**
     * Database Password
     */
    private String mDatabasePassword;
    /**
     * JNDI name of the data source
     */
    private String mDatabaseJNDIName;

    // Always overwritten by the constructor, so this initial value has no effect.
    private boolean mUsingJNDI = false;

    /**
     * Constructor for DBAccessor.
     */
    private DBAccessor()
    {
        // Read the JDBC Connection parameters from the configuration.
        mDriverName = ConfigManager.getProperty(PROP_CSM_BLDS_CONFIG_DRIVER);
        mDatabaseURL = ConfigManager.getProperty(PROP_CSM_BLDS_CONFIG_URL);
        mDatabaseUser = ConfigManager.getProperty(PROP_CSM_BLDS_CONFIG_USER);
        mDatabasePassword = ConfigManager.getProperty(PROP_CSM_BLDS_CONFIG_PSW);
        // The default is true, so the driver, URL, user and password settings are used only when
        // this property is explicitly false.
        mUsingJNDI = ConfigManager.getPropertyAsBoolean(PROP_CSM_BLDS_CONFIG_USING_JNDI, true);
        // Falls back to DEFAULT_JNDI_NAME when the property is not set.
        mDatabaseJNDIName = ConfigManager.getProperty(PROP_CSM_BLDS_CONFIG_JNDI_DATA_SOURCE_NAME, DEFAULT_JNDI_NAME);
    }

    /**
     * This method returns a reference to the DBAccessor Singleton
     * @return DBAccessor
     */
    public static DBAccessor getInstance()
    {
        // The instance is created during class initialisation, so the properties are read once per
        // class loader and later changes to them are not seen.
        return myInstance;
    }

    /**
     * This method initiates a connection to the database to be used within the BLDS.
     * The connection is built using the connection information read from the
     * configuration, OR, if JNDI is enabled, it will be acquired by looking up the
     * configured JNDI name (sdp.jndi.jdbc.datasource.csm)
     * @return Connection
     */
    public final Connection getConnection()
    {
        Connection con = null;

        if (mUsingJNDI)
        {
            // Acquire the connection from the JNDI data source.
            con = RuntimeEnvironment.acquireDbConnection(mDatabaseJNDIName);
            // Every connection handed out has auto-commit off, so work is persisted only by an
            // explicit commit and is discarded by rollback or by closing without commit.
            try
            {
                // Disable AutoCommits by default
                con.setAutoCommit(false);
            }
            catch (SQLException e)
            {
                logger.logMessage(new BLDSMessage("SQLException during getConnection method: " + e.toString()));
                // The SQLException is turned into an unchecked IllegalStateException, so callers
                // of getConnection never see a checked exception.
                throw new IllegalStateException("Encountered SQLException enlisting connection.  Please ensure connection parameters are"
                        + "correctly specified in Properties file.  Attempted connection with: " + "\nJNDI NAME=" + mDatabaseJNDIName, e);

            }
        }
        else
        {

            try
            {
                // The driver class is loaded by name before DriverManager is asked for a
                // connection. A missing class ends up as the IllegalStateException below.
                Class.forName(mDriverName);
                con = DriverManager.getConnection(mDatabaseURL, mDatabaseUser, mDatabasePassword);
                // Disable AutoCommits by default
                con.setAutoCommit(false);
            }
            catch (SQLException e)
            {
                logger.logMessage(new BLDSMessage("SQLException during getConnection method: " + e.toString()));
                // The message includes the URL and the user but never the password, since it is
                // logged and carried in the exception.
                throw new IllegalStateException("Encountered SQLException enlisting connection.  Please ensure connection parameters are"
                        + "correctly specified in Properties file.  Attempted connection with: " + "\nURL=" + mDatabaseURL + "\nUser="
                        + mDatabaseUser, e);
            }
            catch (ClassNotFoundException e)
            {
                logger.logMessage(new BLDSMessage("ClassNotFoundException during getConnection method: " + e.toString()));
                throw new IllegalStateException("Unable to load JDBC Driver.  Please ensure that the driver is correctly specified in the"
                        + " Properties, and that the driver JAR is available on classpath (looking for driver: [" + mDriverName + "])", e);
            }
        }

        return con;
    }

    /**
     * This method closes a database connection.
     * @param con
     * @return true if the connection was closed
     * @throws SQLException
     */
    public static boolean closeConnection(Connection con) throws SQLException
    {
        // Returns true or throws; it never returns false.
        try
        {
            // con must not be null. Unlike commit and rollBack, there is no null check here.
            con.close();
            // Clears only the local parameter; the caller's reference still points at the closed
            // connection.
            con = null;
            return true;

        }
        catch (SQLException ex)
        {
            logger.logMessage(new BLDSMessage("Unable to close Connection " + con.hashCode() + ": " + ex.toString()));
            throw ex;
        }

    }

    /**
     * This method commits a database connection.
     * @param pConnection
     * @throws SQLException
     */
    public static boolean commit(Connection pConnection) throws SQLException
    {
        // A null or closed connection returns false without doing anything. A commit failure is
        // logged and then rethrown.
        if ((pConnection != null) && (!pConnection.isClosed()))
        {

            try
            {
                pConnection.commit();
                logger.logMessage(new BLDSMessage("Commit Connection " + pConnection.hashCode() + " executed."));
                return true;

            }
            catch (SQLException e)
            {
                logger.logMessage(new BLDSMessage("Unable to commit Connection " + pConnection.hashCode() + ": " + e.toString()));
                throw e;
            }
        }
        return false;
    }

    /**
     * This method rolls back the the database connection.
     * @param pConnection
     * @throws SQLException
     */
    public static boolean rollBack(Connection pConnection) throws SQLException
    {
        // A null or closed connection returns false. A rollback failure is logged and then
        // rethrown.
        if ((pConnection != null) && (!pConnection.isClosed()))
        {

            try
            {
                pConnection.rollback();
                logger.logMessage(new BLDSMessage("Rollback " + pConnection.hashCode() + " executed."));
                return true;
            }
            catch (SQLException e)
            {
                logger.logMessage(new BLDSMessage("Unable to Rollback " + pConnection.hashCode() + ": " + e.toString()));
                throw e;
            }
        }
        return false;
    }

    private static final String UNABLE_TO_ROLLBACK = "Unable to Rollback ";

    private static final String ROLLBACK = "Rollback ";

    private static final String EXECUTED = " executed.";

    private static final String UNABLE_TO_COMMIT_CONNECTION = "Unable to commit Connection ";

    private static final String COMMIT_CONNECTION = "Commit Connection ";

    private static final String SQLEXCEPTION_DURING_GET_CONNECTION_METHOD = "SQLException during getConnection method: ";

    private static final String RUNTIME_EXCEPTION_THROWN_FROM_DBACCESSOR_GET_CONNECTION = "RuntimeException thrown from DBAccessor.getConnection()";

    /**
     * Property name for the DB connection driver name to be used.
     */
    private static final String PROP_CSM_BLDS_CONFIG_DRIVER = "csm.blds.config.DRIVER";

    /**
     * Property name for the DB Connection string to be used.
     */
    private static final String PROP_CSM_BLDS_CONFIG_URL = "csm.blds.config.URL";

    /**
     * Property name for the DB Username.
     */
    private static final String PROP_CSM_BLDS_CONFIG_USER = "csm.blds.config.USER";

    /**
     * Property name for the DB Password.
     */
    private static final String PROP_CSM_BLDS_CONFIG_PSW = "csm.blds.config.PSW";

    /**
     * Property name for the JNDI usage flag.
     */
    private static final String PROP_CSM_BLDS_CONFIG_USING_JNDI = "csm.blds.config.UsingJNDI";

    /**
     * Property name for the JNDI data source name.
     */
    private static final String PROP_CSM_BLDS_CONFIG_JNDI_DATA_SOURCE_NAME = "sdp.jndi.jdbc.datasource.csm";

    /**
     * Default JNDI NAME for CSM/BLDS
     */
    private static final String DEFAULT_JNDI_NAME = "JDBC_DS_CSM";

}
