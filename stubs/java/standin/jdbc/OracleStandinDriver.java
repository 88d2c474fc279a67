/*
 * Stand-in for Oracle's JDBC driver: opens a PostgreSQL connection (URL prefix
 * jdbc:csm-standin:, followed by the PostgreSQL URL without its "jdbc:") and hands the code the
 * Oracle interfaces it casts to, through java.lang.reflect.Proxy.
 * "{call PKG.Proc(?,...)}" with inputs bound by name and outputs registered by name runs as
 * "SELECT * FROM PKG.Proc(in_a => ?, ...)"; each output is read from that row by name, and a
 * cursor output is the refcursor column's result set. Any other SQL passes through unchanged.
 */
package standin.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.DATE;

public class OracleStandinDriver implements Driver
{
    private static final String PREFIX = "jdbc:csm-standin:";

    private static final Pattern CALL = Pattern.compile("\\{\\s*call\\s+([\\w.$]+)\\s*\\(.*\\)\\s*\\}",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    static
    {
        try
        {
            DriverManager.registerDriver(new OracleStandinDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        Connection pg = new org.postgresql.Driver().connect("jdbc:" + url.substring(PREFIX.length()), info);
        return (Connection) proxy(Connection.class, (p, m, a) -> "prepareCall".equals(m.getName()) && a.length == 1
                ? prepareCall(pg, (String) a[0]) : call(pg, m, a));
    }

    private static OracleCallableStatement prepareCall(Connection pg, String sql) throws SQLException
    {
        Matcher call = CALL.matcher(sql.trim());
        if (!call.matches())
        {
            PreparedStatement plain = pg.prepareStatement(sql);
            return (OracleCallableStatement) proxy(OracleCallableStatement.class, (p, m, a) -> "getResultSet".equals(m.getName())
                    ? oracleResultSet(plain.getResultSet()) : call(plain, m, a));
        }
        return (OracleCallableStatement) proxy(OracleCallableStatement.class, new NamedCall(pg, call.group(1)));
    }

    /** A stored procedure call with inputs and outputs by name, run as a function in PostgreSQL. */
    private static class NamedCall implements InvocationHandler
    {
        private final Connection pg;

        private final String procedure;

        private final Map<String, Object[]> inputs = new LinkedHashMap<>();

        private final Map<String, Integer> outputs = new HashMap<>();

        private final Map<String, Object> row = new HashMap<>();

        private PreparedStatement statement;

        NamedCall(Connection pg, String procedure)
        {
            this.pg = pg;
            this.procedure = procedure;
        }

        public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
        {
            switch (m.getName())
            {
                case "setObject":
                    inputs.put(((String) a[0]).toLowerCase(), new Object[] {a[1], a.length > 2 ? a[2] : Types.OTHER});
                    return null;
                case "registerOutParameter":
                    outputs.put(((String) a[0]).toLowerCase(), (Integer) a[1]);
                    return null;
                case "execute":
                    execute();
                    // This stub always reports true, whereas under JDBC, Oracle's driver included,
                    // execute returns true only when the first result is a result set and false
                    // for a call that gives only outputs.
                    return true;
                case "getObject":
                    return output(a[0]);
                case "getString":
                    Object value = output(a[0]);
                    return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString()
                            : value == null ? null : value.toString();
                case "getInt":
                    return number(a[0]).intValue();
                case "getLong":
                    return number(a[0]).longValue();
                case "close":
                    if (statement != null)
                    {
                        statement.close();
                    }
                    return null;
                case "isClosed":
                    // This stub reports false before execute has run, even after close, unlike
                    // Oracle's driver, whose statements report closed once close has been called.
                    return statement != null && statement.isClosed();
                default:
                    if (m.getDeclaringClass() == Object.class)
                    {
                        return m.invoke(this, a);
                    }
                    // Any method not handled above, such as binding or reading a parameter by
                    // index, throws SQLException in this stub; Oracle's callable statements
                    // implement those methods.
                    throw new SQLException("Not supported by the stand-in driver: " + m.getName());
            }
        }

        private Object output(Object name)
        {
            return row.get(((String) name).toLowerCase());
        }

        private BigDecimal number(Object name)
        {
            Object value = output(name);
            return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
        }

        private void execute() throws SQLException
        {
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(procedure).append('(');
            String separator = "";
            for (String name : inputs.keySet())
            {
                sql.append(separator).append(name).append(" => ?");
                separator = ", ";
            }
            statement = pg.prepareStatement(sql.append(')').toString());
            int index = 1;
            for (Object[] input : inputs.values())
            {
                bind(statement, index++, input[0], (Integer) input[1]);
            }
            ResultSet rs = statement.executeQuery();
            if (rs.next())
            {
                for (Map.Entry<String, Integer> output : outputs.entrySet())
                {
                    Object value = rs.getObject(output.getKey());
                    row.put(output.getKey(), output.getValue() == OracleTypes.CURSOR ? oracleResultSet((ResultSet) value) : value);
                }
            }
            rs.close();
        }
    }

    /** Binds a value with the SQL type the code gives; Oracle's DATE and calendars bind as timestamps. */
    private static void bind(PreparedStatement ps, int index, Object value, int type) throws SQLException
    {
        if (value instanceof DATE)
        {
            value = ((DATE) value).timestampValue();
        }
        else if (value instanceof Calendar)
        {
            value = new Timestamp(((Calendar) value).getTimeInMillis());
        }
        if (type == Types.DATE)
        {
            type = Types.TIMESTAMP;
        }
        if (value == null)
        {
            ps.setNull(index, type);
        }
        else
        {
            ps.setObject(index, value, type);
        }
    }

    /** A result set that also reads columns as Oracle's DATE. */
    private static OracleResultSet oracleResultSet(ResultSet rs)
    {
        if (rs == null)
        {
            return null;
        }
        return (OracleResultSet) proxy(OracleResultSet.class, (p, m, a) -> {
            if ("getDATE".equals(m.getName()))
            {
                Timestamp ts = a[0] instanceof String ? rs.getTimestamp((String) a[0]) : rs.getTimestamp((Integer) a[0]);
                return ts == null ? null : new DATE(ts);
            }
            return call(rs, m, a);
        });
    }

    private static Object proxy(Class<?> type, InvocationHandler handler)
    {
        return Proxy.newProxyInstance(OracleStandinDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Runs the method on the PostgreSQL object, which has every method of the java.sql interfaces. */
    private static Object call(Object target, Method m, Object[] a) throws Throwable
    {
        // Oracle-only methods, which the PostgreSQL objects do not have, throw SQLException in
        // this stub, while Oracle's driver implements them.
        if (!m.getDeclaringClass().isInstance(target))
        {
            throw new SQLException("Not supported by the stand-in driver: " + m.getName());
        }
        try
        {
            return m.invoke(target, a);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger()
    {
        return Logger.getLogger("standin.jdbc");
    }
}
