/*
 * Checks that DBAccessor yields a usable connection both from getInstance and from a new instance
 * built while the UsingJNDI setting is on. Both cases run the same checks through one helper.
 */
package apps.csm.blds.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

class DBAccessorTest
{
    /**
     * The connection must come with autocommit off. commit and rollBack must report true while it
     * is open and false once closeConnection has closed it, so the last five calls only pass in
     * this order.
     */
    private static void assertWorkingConnection(DBAccessor accessor) throws Exception
    {
        Connection connection = accessor.getConnection();
        assertFalse(connection.getAutoCommit());
        assertTrue(connection.createStatement().executeQuery("SELECT 1").next());
        assertTrue(DBAccessor.commit(connection));
        assertTrue(DBAccessor.rollBack(connection));
        assertTrue(DBAccessor.closeConnection(connection));
        assertFalse(DBAccessor.commit(connection));
        assertFalse(DBAccessor.rollBack(connection));
    }

    @Test
    void connectsThroughTheConfiguredDriver() throws Exception
    {
        assertWorkingConnection(DBAccessor.getInstance());
    }

    @Test
    void connectsThroughTheJndiDataSource() throws Exception
    {
        // The property is set before the private constructor runs. It is cleared in finally even
        // when the checks fail, so it does not reach later tests in the same JVM.
        System.setProperty("csm.blds.config.UsingJNDI", "true");
        try
        {
            Constructor<DBAccessor> constructor = DBAccessor.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            assertWorkingConnection(constructor.newInstance());
        }
        finally
        {
            System.clearProperty("csm.blds.config.UsingJNDI");
        }
    }
}
