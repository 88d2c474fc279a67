package apps.csm.blds.utility;

import apps.csm.blds.BLDSMessage;
import apps.sdp.utility.logger.LoggingManager;

import com.accenture.common.util.RandomGUID;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

/**
 * <p>
 * Title: Data Access Manager JDBC interface.
 * </p>
 * <p>
 * Description: This class provides an interface to DBAccessor in order to access Stored Procedure with an
 * easy interface.
 */
@SuppressWarnings({"PMD.FormalParameterNamingConventions", "PMD.CommentDefaultAccessModifier"})
public class DataAccessManager implements Serializable
{
    /**
     * serialVersionUID constant.
     */
    private static final long serialVersionUID = -6828222009159636655L;

    /**
     * DBAccessor Singleton instance.
     */
    private DBAccessor dbAccessor;

    /**
     * connection on which the DAM works.
     */
    private Connection conn = null;

    /**
     * An empty Parameter array - constant.
     */
    final static DAMParam[] dummyParam = new DAMParam[0];

    // JavaLog
    private static LoggingManager LOGGER = new LoggingManager(DataAccessManager.class.getName());

    // Key of this DAM in the Factory map. close() removes the entry under the current value, so
    // changing it after the Factory has stored this instance leaves the old entry in place.
    private String mProcessInstanceId;

    /**
     * Constructor for DataAccessManager.
     */
    private DataAccessManager()
    {
        super();
        dbAccessor = DBAccessor.getInstance();
        // The connection is opened eagerly, so creating a DAM throws IllegalStateException if the
        // database cannot be reached.
        conn = dbAccessor.getConnection();
        // Always true here, since the field starts as null. The one-argument constructor replaces
        // this GUID right after.
        if (mProcessInstanceId == null)
        {
            mProcessInstanceId = new RandomGUID().toString();
        }
    }

    /**
     * Constructor for DataAccessManager.
     * @param pProcessInstanceId String
     */
    private DataAccessManager(String pProcessInstanceId)
    {
        this();
        mProcessInstanceId = pProcessInstanceId;
    }

    /*
     * Usual database constants.
     */
    private static final String CALL_START = "{call ";

    private static final String FIRST_PLACEHOLDER = "(?";

    private static final String NEXT_PLACEHOLDER = ",?";

    private static final String CALL_END = ")}";

    /**
     * Build dynamically the query.
     * @param spName String
     * @param paramNumber int
     * @return String query
     */
    private static String buildString(String spName, int paramNumber)
    {
        // This method construct the SQL statement to execute a
        // stored procedure to be run and the return status and value
        // should be collected.
        String sqlCommand = CALL_START + spName + FIRST_PLACEHOLDER;
        // Always emits one more placeholder than paramNumber, because the leading "(?" is for the
        // out parameter. Example: ("PKG.P", 2) gives "{call PKG.P(?,?,?)}", and ("PKG.P", 0) gives
        // "{call PKG.P(?)}".
        int i = 0;
        for (i = 0; i < paramNumber; i++)
        {
            sqlCommand += NEXT_PLACEHOLDER;
        }
        sqlCommand += CALL_END;
        return sqlCommand;
    }

    /**
     * Builds the Callable Statement on which to invoke, with one placeholder for the output parameter and
     * one for each input parameter, and binds the input parameters by name.
     * @param conn on which to call
     * @param spName - Name of the Store Procedure or Function
     * @param params - Input parameters class
     * @return OracleCallableStatement
     * @throws SQLException SQLException
     */
    private OracleCallableStatement prepareCallableStatement(Connection conn, String spName, DAMParam[] params)
            throws SQLException
    {
        // params must not be null. Pass an empty array, such as dummyParam, when there are no
        // inputs.
        String sqlCommand = buildString(spName, params.length);

        OracleCallableStatement cs = (OracleCallableStatement) conn.prepareCall(sqlCommand);
        DAMParam param;
        try
        {
            for (int i = 0; i < params.length; i++)
            {
                param = params[i];
                // Inputs are bound by name, so their order in the array does not matter. The
                // callers then register the out parameter by name as well.
                cs.setObject(param.getParamName(), param.getValue(), param.getType());

            }
        }
        catch (SQLException e)
        {
            cs.close();
            throw e;
        }
        return cs;
    }

    /**
     * Invokes a stored Procedure that returns 0/1 based on the status.
     * @param spName of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @return return the boolean value, should be used to check status.
     * @throws SQLException SQL exception
     * @throws Exception generic exception comming from DB
     */
    public boolean executeStoredProcedureForBoolean(String spName, String outParamName) throws Exception
    {
        return executeStoredProcedureForBoolean(spName, outParamName, dummyParam);
    }

    /**
     * Invokes a stored Procedure that returns 0/1 based on the status.
     * @param spName of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @param param as a list of DAMParam
     * @return return the boolean value, should be used to check status.
     * @throws SQLException SQL exception
     * @throws Exception generic exception comming from DB, or when the result is neither 0 nor 1
     */
    public boolean executeStoredProcedureForBoolean(String spName, String outParamName, DAMParam[] param) throws Exception
    {
        // After close(), a DAM gets a fresh connection here, but it is no longer in the Factory
        // map.
        if ((null == conn) || (conn.isClosed()))
        {
            conn = dbAccessor.getConnection();
        }

        OracleCallableStatement oraCallStmt = prepareCallableStatement(conn, spName, param);
        int intResult;
        try
        {
            // A NUMERIC read with getInt, so a SQL NULL result reads as 0 and is returned as false.
            oraCallStmt.registerOutParameter(outParamName, Types.NUMERIC);

            if (LoggingManager.logDebug())
            {
                LOGGER.logMessage(new BLDSMessage("Invoking SP for Boolean name=[" + spName + "]"));
            }
            oraCallStmt.execute();
            intResult = oraCallStmt.getInt(outParamName);

            if (LoggingManager.logDebug())
            {
                LOGGER.logMessage(new BLDSMessage("SP for Boolean name=[" + spName + "] result=[" + intResult + "]"));
            }
        }
        finally
        {
            oraCallStmt.close();
        }

        // Only 0 and 1 are accepted. Any other value is logged and raised as a plain Exception
        // with no message.
        if (0 == intResult)
        {
            return false;
        }
        if (1 == intResult)
        {
            return true;
        }
        LOGGER.logMessage(new BLDSMessage(THE_STORED_PROCEDURE_EXECUTED_RETURNED_A_VALUE_DIFFERENT_FROM_0_OR_1));
        throw new Exception();
    }

    /**
     * Invokes a stored Procedure that returns a query.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @return return a Query Result
     * @throws Exception SQL exception
     */
    public CSMResultSet executeStoredProcedureForQuery(String spName, String outParamName) throws Exception
    {
        return executeStoredProcedureForQuery(spName, outParamName, dummyParam);
    }

    /**
     * Invokes a stored Procedure that returns a query. The returned result set also closes the statement.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @param param input parameters as DAMParam
     * @return return a Query Result
     * @throws Exception SQL exception
     */
    public CSMResultSet executeStoredProcedureForQuery(String spName, String outParamName, DAMParam[] param) throws Exception
    {
        if (LoggingManager.logDebug())
        {
            LOGGER.logMessage(new BLDSMessage("Invoking SP for Query name=[" + spName + "]"));
        }
        if ((null == conn) || (conn.isClosed()))
        {
            conn = dbAccessor.getConnection();
        }

        OracleCallableStatement oraCallStmt = prepareCallableStatement(conn, spName, param);
        // The statement stays open and is handed to CSMResultSet, because closing a statement also
        // closes its result sets. The caller must close the CSMResultSet to release the statement,
        // and still commit or close the DAM separately.
        try
        {
            oraCallStmt.registerOutParameter(outParamName, OracleTypes.CURSOR);

            oraCallStmt.execute();

            OracleResultSet resultSet = (OracleResultSet) oraCallStmt.getObject(outParamName);
            return new CSMResultSet(resultSet,oraCallStmt);
        }
        catch (Exception e)
        {
            // Nothing holds the statement yet, so it is closed here.
            oraCallStmt.close();
            throw e;
        }

    }

    /**
     * Invokes a stored Procedure that returns an int as a Scalar.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @return return a scalar int Result.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @throws Exception gerenic exception coming form DB technological level.
     */
    public int executeStoredProcedureForScalar(String spName, String outParamName) throws Exception
    {
        return executeStoredProcedureForScalar(spName, outParamName, dummyParam);
    }

    /**
     * Invokes a stored Procedure that returns an int as a Scalar.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @param param input parameters as DAMParam
     * @return return a scalar int Result.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @throws Exception gerenic exception coming form DB technological level.
     */
    public int executeStoredProcedureForScalar(String spName, String outParamName, DAMParam[] param) throws Exception
    {
        if (LoggingManager.logDebug())
        {
            LOGGER.logMessage(new BLDSMessage("Invoking SP for scalar name=[" + spName + "]"));
        }

        OracleCallableStatement oraCallStmt = null;
        int result = 0;
        try
        {

            if ((null == conn) || (conn.isClosed()))
            {
                conn = dbAccessor.getConnection();
            }

            oraCallStmt = prepareCallableStatement(conn, spName, param);
            oraCallStmt.registerOutParameter(outParamName, Types.NUMERIC);

            oraCallStmt.execute();
            // getInt returns 0 for SQL NULL, so a NULL result and a real zero look the same to the
            // caller.
            result = oraCallStmt.getInt(outParamName);
            oraCallStmt.close();

            if (LoggingManager.logDebug())
            {
                LOGGER.logMessage(new BLDSMessage("SP invoked for scalar name=[" + spName + "] result=[" + result + "]"));
            }

        }
        finally
        {
            try
            {
                if (oraCallStmt != null)
                {
                    // On success the statement was already closed in the try block. Closing a
                    // closed statement again has no effect in JDBC.
                    oraCallStmt.close();
                }
            }
            catch (Exception e)
            {
                // Errors from closing are swallowed so they do not replace an exception from the
                // call itself.
                oraCallStmt = null;
            }
        }

        return result;
    }

    /**
     * Invokes a stored Procedure that returns a long as a Scalar.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @return return a scalar long Result.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @throws Exception gerenic exception coming form DB technological level.
     */
    public long executeStoredProcedureForLongScalar(String spName, String outParamName) throws Exception
    {
        return executeStoredProcedureForLongScalar(spName, outParamName, dummyParam);
    }

    /**
     * Invokes a stored Procedure that returns a long as a Scalar.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @param param input parameters as DAMParam
     * @return return a scalar long Result.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @throws Exception gerenic exception coming form DB technological level.
     */
    public long executeStoredProcedureForLongScalar(String spName, String outParamName, DAMParam[] param) throws Exception
    {
        if (LoggingManager.logDebug())
        {
            LOGGER.logMessage(new BLDSMessage("Invoking SP for long scalar name=[" + spName + "]"));
        }

        OracleCallableStatement oraCallStmt = null;
        long result = 0;
        try
        {

            if ((null == conn) || (conn.isClosed()))
            {
                conn = dbAccessor.getConnection();
            }

            oraCallStmt = prepareCallableStatement(conn, spName, param);
            oraCallStmt.registerOutParameter(outParamName, Types.NUMERIC);

            oraCallStmt.execute();
            // Use this variant when values may exceed the int range. A SQL NULL reads as 0.
            result = oraCallStmt.getLong(outParamName);

            if (LoggingManager.logDebug())
            {
                LOGGER.logMessage(new BLDSMessage("Invoked SP for long scalar name=[" + spName + "] result=[" + result + "]"));
            }

        }
        finally
        {
            try
            {
                if (oraCallStmt != null)
                {
                    oraCallStmt.close();
                }
            }
            catch (Exception e)
            {
                oraCallStmt = null;
            }
        }

        return result;
    }

    /**
     * Invokes a stored Procedure that returns a String, without input parameters.
     * @param spName of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @return return a string as the result of the stored procedure call.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @throws Exception gerenic exception coming form DB technological level.
     */
    public String executeStoredProcedureForString(String spName, String outParamName) throws Exception
    {

        return executeStoredProcedureForString(spName, outParamName, dummyParam);
    }

    /**
     * Invokes a stored Procedure that returns a String.
     * @param spName Name of the Store Procedure or Function
     * @param outParamName Name of the outParameter
     * @param param input parameters as DAMParam
     * @return return a string as the result of the stored procedure call.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @throws Exception gerenic exception coming form DB technological level.
     */
    public String executeStoredProcedureForString(String spName, String outParamName, DAMParam[] param) throws Exception
    {
        if (LoggingManager.logDebug())
        {
            LOGGER.logMessage(new BLDSMessage("Invoking SP for string name=[" + spName + "]"));
        }

        OracleCallableStatement oraCallStmt = null;
        String result = null;
        try
        {

            if ((null == conn) || (conn.isClosed()))
            {
                conn = dbAccessor.getConnection();
            }

            oraCallStmt = prepareCallableStatement(conn, spName, param);
            oraCallStmt.registerOutParameter(outParamName, Types.VARCHAR);

            oraCallStmt.execute();
            // Null when the procedure returns SQL NULL.
            result = oraCallStmt.getString(outParamName);

            if (LoggingManager.logDebug())
            {
                LOGGER.logMessage(new BLDSMessage("Invoked SP for string name=[" + spName + "] result=[" + result + "]"));
            }
            oraCallStmt.close();

        }
        finally
        {
            try
            {
                if (oraCallStmt != null)
                {
                    oraCallStmt.close();
                }
            }
            catch (Exception e)
            {
                oraCallStmt = null;
            }
        }

        return result;
    }

    /**
     * Commits the current transaction and closes the connection. Invoking close in this method allows
     * {@link apps.csm.blds.utility.DataAccessManager.Factory#getInstance(String)} to return a fresh instance with
     * a new connection upon next call.
     * @return boolean if commit and close was successful, otherwise false.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     */
    public boolean commitAndClose() throws SQLException
    {
        // commit() runs first. If it throws, close() is not reached, and the DAM stays in the
        // Factory with its connection open.
        boolean committed = commit();
        boolean closed = close();

        LOGGER.logMessage(new BLDSMessage("DAM::commitAndClose():: committed=[" + committed + "] closed=[" + closed + "]", "INFO"));

        // Both calls have already run before this, so close happens even when commit returned
        // false.
        return committed && closed;
    }

    /**
     * Commits any pending and un-commited transations on the current connection
     * @return true if the commit was successful
     * @throws SQLException on commit error.
     */
    public boolean commit() throws SQLException
    {
        // Returns false rather than reconnecting, since a fresh connection holds nothing to
        // commit.
        if ((conn == null) || (conn.isClosed()))
        {
            return false;
        }
        return DBAccessor.commit(conn);
    }

    /**
     * This method closes user's connection.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @return true only if the connection was successfully closed.
     */
    public boolean close() throws SQLException
    {
        // Removal happens before the connection is closed, so a later getInstance with the same id
        // builds a new DAM and connection instead of returning this one.
        try
        {
            // Release self from the Factory Map
            DataAccessManager.Factory.remove(this);
        }
        catch (Exception e)
        {
            LOGGER.logException("Error removing DAM from Factory: " + e.getMessage(), e);
            e.printStackTrace();
            return false;
        }
        finally
        {
            // When the connection is still open, the return in this finally block decides the
            // result, replacing the false from the catch block.
            if ((conn != null) && (!conn.isClosed()))
            {
                return DBAccessor.closeConnection(conn);
            }

        }
        // Reached only when the connection was already null or closed.
        return false;

    }

    /**
     * Rollback the current transaction and closes the connection. Invoking close in this method allows
     * {@link apps.csm.blds.utility.DataAccessManager.Factory#getInstance(String)} to return a fresh instance with a
     * new connection upon next call.
     * @return boolean if rollback and close was successful, otherwise false.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     */
    public boolean rollBackAndClose() throws SQLException
    {
        boolean rolledBack = rollback();
        boolean closed = close();

        LOGGER.logMessage(new BLDSMessage("DAM::RollbackAndClose():: Rolled Back=[" + rolledBack + "] closed=[" + closed + "]",
                "INFO"));

        return rolledBack && closed;
    }

    /**
     * This method causes any un-committed transactions to be rolled back.
     * @throws SQLException Encapsulates JDBC exception from the stored procedure call.
     * @return True if the rollback was successful
     */
    private boolean rollback() throws SQLException
    {
        // Returns false without action when the connection is null or closed.
        return DBAccessor.rollBack(conn);
    }

    /**
     * The DAM Factory manages DAMs within a single processess transactional boundary. Calls to Get Instance must
     * pass a unique ID for the process. When the close() method is invoked on a DAM it will remove
     * itself from the Map of DAMs and close its connection.
     */
    public static class Factory
    {
        /**
         * Keyed by process id. An entry lives from the first getInstance for that id until close()
         * on its DAM.
         */
        private static final HashMap<String, DataAccessManager> mDAMMap = new HashMap<String, DataAccessManager>(57);

        /**
         * Retrieve a DAM from the Map. If a DAM instance for the provided pProcessId does not yet exist,
         * create one and add it to the Map.
         * @param pProcessId String
         * @return DataAccessManager instance.
         */
        public static DataAccessManager getInstance(String pProcessId)
        {
            // The same id returns the same DAM, and with it the same connection and transaction,
            // until that DAM is closed. Lookup and creation hold the map's lock together, so two
            // threads with the same new id get one DAM.
            synchronized (mDAMMap)
            {
                DataAccessManager dam = mDAMMap.get(pProcessId);
                if (dam == null)
                {
                    // Constructing a DAM opens a connection immediately.
                    dam = new DataAccessManager(pProcessId);
                    mDAMMap.put(pProcessId, dam);
                }
                return dam;
            }
        }

        /**
         * Remove self from the Map
         * @param pProcessId String
         * @return true if successful, otherwise false.
         */
        public static boolean remove(String pProcessId)
        {
            synchronized (mDAMMap)
            {
                // Only drops the map entry; the DAM's connection is not closed. Returns false when
                // the id was not present.
                Object o = mDAMMap.remove(pProcessId);
                return (o != null);
            }
        }

        /**
         * Remove self from the Map
         * @param pDAM DataAccessManager
         * @return true if successful, otherwise false.
         */
        public static boolean remove(DataAccessManager pDAM)
        {
            synchronized (mDAMMap)
            {
                Object o = mDAMMap.remove(pDAM.getProcessInstanceId());
                return (o != null);
            }
        }

    }

    public Connection getConnectionObject() throws SQLException
    {
        // Reopens when needed. The connection belongs to this DAM, and closing it directly leaves
        // the Factory entry in place.
        if ((conn == null) || (conn.isClosed()))
        {
            conn = dbAccessor.getConnection();
        }
        return conn;
    }

    private static final String THE_STORED_PROCEDURE_EXECUTED_RETURNED_A_VALUE_DIFFERENT_FROM_0_OR_1 = "The stored procedure executed returned a value different from 0 or 1";

    public String getProcessInstanceId()
    {
        return mProcessInstanceId;
    }

    public void setProcessInstanceId(String pProcessInstanceId)
    {
        mProcessInstanceId = pProcessInstanceId;
    }

}
