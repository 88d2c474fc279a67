/*
 * Wraps an Oracle result set together with the callable statement that produced it, so one close
 * releases both; each getter delegates to the result set by column index or by name.
 */
package apps.csm.blds.utility;

import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.DATE;

public class CSMResultSet
{

    private OracleCallableStatement cs = null;
    private OracleResultSet rs = null;
    /**
     * cs may be null, in which case close only closes the result set.
     */
    public CSMResultSet(OracleResultSet resultSet, OracleCallableStatement cs)
    {
        super();
        this.rs = resultSet;
        this.cs = cs;
    }
    
    /**
     * Closes the statement first and nulls it, so a second call skips it; the result set is closed
     * on every call and must not be null.
     */
    public void close() throws SQLException {
    	if(cs != null) {
    		cs.close();
    		cs = null;
    	}
    	this.rs.close();
    }
    public boolean next() throws SQLException
    {
        return rs.next();
    }
    
    public int getInt(int columnIndex) throws SQLException { return rs.getInt(columnIndex);};
    public String getString(int columnIndex) throws SQLException {return rs.getString(columnIndex);}
    public long getLong(int columnIndex) throws SQLException { return rs.getLong(columnIndex); }
    
    public long getLong(String columnName) throws SQLException {return rs.getLong(columnName); }
    public String getString(String columnName) throws SQLException { return rs.getString(columnName); }
    public int getInt(String columnName) throws SQLException { return rs.getInt(columnName); }
    /**
     * Returns Oracle's DATE type through getDATE, not a java.sql.Date.
     */
    public DATE getDate(String columnName) throws SQLException { return rs.getDATE(columnName); }
    public DATE getDate(int columnIndex) throws SQLException { return rs.getDATE(columnIndex); }
    
    public Timestamp getTimestamp(int columnIndex) throws SQLException { return rs.getTimestamp(columnIndex); }
    public Timestamp getTimestamp(String column) throws SQLException { return rs.getTimestamp(column); }
}
