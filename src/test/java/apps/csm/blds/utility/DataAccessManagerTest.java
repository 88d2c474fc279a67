/*
 * Runs DataAccessManager against the database that DatabaseTest prepares with the script named by
 * cleanScript. The tests cover each stored-procedure helper against the kind of result it returns,
 * and the factory that hands out one manager per id. They also check that only committed work is
 * seen by other connections, and that ConfirmationID gives distinct ids. Reads go through the
 * inherited dam, while work that must be committed or rolled back goes through separate managers
 * taken from the factory. onFourThreadsAtOnce supplies the concurrency for the factory and id
 * checks.
 */
package apps.csm.blds.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import apps.csm.blds.DatabaseTest;
import apps.csm.blds.pm.PMBBYDataAccess;

import com.accenture.xml.sdp.core.x1.pm.sdpprice.Sdpprice;

import org.junit.jupiter.api.Test;

class DataAccessManagerTest extends DatabaseTest
{
    protected String cleanScript()
    {
        return "utility-functions.sql";
    }

    /**
     * Builds the single NUMERIC input named in_value that the dam_test procedures here take;
     * value(7) gives one DAMParam holding 7.
     */
    private static DAMParam[] value(int value)
    {
        return new DAMParam[] {new DAMParam("in_value", value, Types.NUMERIC)};
    }

    /** Runs the task on four threads that start it together, and returns their results. */
    private static <T> List<T> onFourThreadsAtOnce(Callable<T> task) throws Exception
    {
        // The pool and the barrier are both four wide. Each task blocks in await until all four
        // are running, so the four calls overlap; a barrier wider than the pool would wait
        // forever.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        CyclicBarrier start = new CyclicBarrier(4);
        Callable<T> together = () -> {
            start.await();
            return task.call();
        };
        List<T> results = new ArrayList<>();
        // invokeAll waits for every task and returns the futures in list order. result.get()
        // rethrows a task's failure wrapped in ExecutionException, which fails the test.
        for (Future<T> result : pool.invokeAll(List.of(together, together, together, together)))
        {
            results.add(result.get());
        }
        pool.shutdown();
        return results;
    }

    @Test
    void runsProceduresForEachKindOfResult() throws Exception
    {
        Sdpprice price = Sdpprice.Factory.newInstance();
        price.addNewPaymentmodel().setName("Usage");
        // The price linked here with 5 and 9 must come back as exactly one row when the cursor
        // procedure is called with entity type 9 and entity id 5.
        new PMBBYDataAccess(dam).create_LinkPrice(price, 5, 9, 1);
        CSMResultSet rs = dam.executeStoredProcedureForQuery("pm.loadpricesbyentity", "cur_resultset",
                new DAMParam[] {new DAMParam("in_entitytypeid", 9, Types.NUMERIC), new DAMParam("in_entityid", 5, Types.NUMERIC)});
        assertTrue(rs.next());
        assertEquals("Usage", rs.getString("PAYMENTMODEL_NAME"));
        assertFalse(rs.next());
        rs.close();

        assertEquals(7, dam.executeStoredProcedureForScalar("dam_test.flag", "out_flag", value(7)));
        // 7000 in gives 7,000,000,000 out, which is larger than the int maximum of 2,147,483,647,
        // so only the long helper can return it.
        assertEquals(7000000000L, dam.executeStoredProcedureForLongScalar("dam_test.big", "out_value", value(7000)));
        assertEquals("ABC", dam.executeStoredProcedureForString("dam_test.text", "out_text",
                new DAMParam[] {new DAMParam("in_text", "abc", Types.VARCHAR)}));
        // The boolean helper maps 1 to true and 0 to false. Any other number, 2 here, must throw
        // rather than count as true.
        assertTrue(dam.executeStoredProcedureForBoolean("dam_test.flag", "out_flag", value(1)));
        assertFalse(dam.executeStoredProcedureForBoolean("dam_test.flag", "out_flag", value(0)));
        assertThrows(Exception.class, () -> dam.executeStoredProcedureForBoolean("dam_test.flag", "out_flag", value(2)));
    }

    @Test
    void factoryHandsOutOneManagerPerIdUntilItIsClosed() throws Exception
    {
        DataAccessManager first = DataAccessManager.Factory.getInstance("factory-test");
        // Asking again for the same id before the manager is closed gives back the very same
        // object.
        assertSame(first, DataAccessManager.Factory.getInstance("factory-test"));
        Connection connection = first.getConnectionObject();
        assertFalse(connection.getAutoCommit());
        // commitAndClose also closes the connection it held, and after that the id yields a new
        // manager. The last rollBackAndClose leaves nothing open under this id.
        assertTrue(first.commitAndClose());
        assertTrue(connection.isClosed());
        DataAccessManager second = DataAccessManager.Factory.getInstance("factory-test");
        assertNotSame(first, second);
        assertTrue(second.rollBackAndClose());

        List<DataAccessManager> shared = onFourThreadsAtOnce(() -> DataAccessManager.Factory.getInstance("parallel-test"));
        // Four simultaneous first requests for a new id must produce a single manager, so the set
        // of results has size 1.
        assertEquals(1, new HashSet<>(shared).size());
        assertTrue(shared.get(0).rollBackAndClose());
    }

    @Test
    void commitKeepsWorkAndRollbackDropsIt() throws Exception
    {
        DataAccessManager writer = DataAccessManager.Factory.getInstance("writer");
        writer.executeStoredProcedureForScalar("dam_test.remember", "out_value", value(1));
        assertTrue(writer.rollBackAndClose());
        // The count is read through the inherited dam, not the writer, so it shows only what the
        // writer's commit or rollback left in the database: 0 after the rollback, 1 after the
        // commit.
        assertEquals(0, dam.executeStoredProcedureForScalar("dam_test.count", "out_count"));

        writer = DataAccessManager.Factory.getInstance("writer");
        writer.executeStoredProcedureForScalar("dam_test.remember", "out_value", value(1));
        assertTrue(writer.commitAndClose());
        assertEquals(1, dam.executeStoredProcedureForScalar("dam_test.count", "out_count"));
    }

    @Test
    void confirmationIdsAreNewOnEachCall() throws Exception
    {
        String first = ConfirmationID.createConfirmationID();
        String second = ConfirmationID.createConfirmationID();
        // Ids are decimal strings of a positive number, and two calls in a row differ.
        assertTrue(Integer.parseInt(first) > 0);
        assertNotEquals(first, second);

        Set<String> ids = new HashSet<>();
        for (List<String> batch : onFourThreadsAtOnce(() -> {
            List<String> own = new ArrayList<>();
            for (int i = 0; i < 25; i++)
            {
                own.add(ConfirmationID.createConfirmationID());
            }
            return own;
        }))
        {
            ids.addAll(batch);
        }
        // Four threads each take 25 ids, 100 in all. A set of size 100 proves there are no
        // duplicates even under concurrent calls, and none of them may be "-1".
        assertFalse(ids.contains("-1"));
        assertEquals(100, ids.size());
    }
}
