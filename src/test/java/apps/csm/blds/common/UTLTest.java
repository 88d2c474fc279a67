/*
 * Tests the static helpers of UTL without a database. It covers conversions between text,
 * Calendar, Timestamp and DATE values, flag and number conversions, empty-text handling, id sets,
 * status and party names, stack inspection, writing a schema file and loading property files. Each
 * test calls UTL directly and pins the edge values: null, empty text, zero, negative ids and
 * unknown names.
 */
package apps.csm.blds.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UTLTest
{
    @Test
    void convertsDatesBetweenCalendarTextTimestampAndOracleDate() throws Exception
    {
        Timestamp stamp = Timestamp.valueOf("2024-05-06 07:08:09");
        // Text with a literal T between date and time parses to the same instant as the Timestamp.
        // Empty text and null both give null instead of throwing.
        assertEquals(stamp, UTL.String2DATE("2024-05-06T07:08:09").timestampValue());
        assertNull(UTL.String2DATE(""));
        assertNull(UTL.String2DATE(null));

        // The extra 250 ms is lost on the way through Calendar and DATE, so the result equals the
        // whole-second stamp.
        Calendar calendar = UTL.TimestampToCalendar(new Timestamp(stamp.getTime() + 250));
        assertEquals(stamp, UTL.Calendar2DATE(calendar).timestampValue());
        assertNull(UTL.Calendar2DATE(null));
        assertEquals("2024-05-06T07:08:09", UTL.Date2String(stamp));
        assertNull(UTL.Date2String(null));
    }

    @Test
    void formatsDatesFromSeveralThreadsAtOnce()
    {
        // SimpleDateFormat is not thread-safe, so each task builds its own reference formatter.
        // The comparison then checks that Date2String gives the same text while four threads call
        // it at once.
        ExecutorService pool = Executors.newFixedThreadPool(4);
        CompletableFuture<?>[] threads = new CompletableFuture<?>[4];
        for (int t = 0; t < threads.length; t++)
        {
            // Starts are 0, 1000, 2000 and 3000, each running 2000 days, so neighbouring tasks
            // overlap: task 0 covers days 0 to 1999 and task 1 covers days 1000 to 2999.
            long start = t * 1000L;
            threads[t] = CompletableFuture.runAsync(() -> {
                SimpleDateFormat own = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                for (long day = start; day < start + 2000; day++)
                {
                    // Whole days since the epoch plus day seconds, so the time fields change too:
                    // day 5 gives 5 days and 5 seconds.
                    Timestamp stamp = new Timestamp(day * 86_400_000L + day * 1000);
                    assertEquals(own.format(stamp), UTL.Date2String(stamp));
                }
            }, pool);
        }
        // join rethrows an assertion failure from any task, which fails the test. Shutting the
        // pool down afterwards lets its threads end.
        CompletableFuture.allOf(threads).join();
        pool.shutdown();
    }

    @Test
    void convertsFlagsNumbersAndKeys() throws Exception
    {
        // Only the text "1" reads as true. "true" and null both read as false.
        assertTrue(UTL.stringToBoolean("1"));
        assertFalse(UTL.stringToBoolean("true"));
        assertFalse(UTL.stringToBoolean(null));
        assertEquals("1", UTL.booleanToString(true));
        assertEquals("0", UTL.booleanToString(false));

        // A foreign key of 0 becomes null, for both int and long. Any other value, even -3, is
        // kept.
        assertNull(UTL.notMandatoryFK(0));
        assertEquals(-3, UTL.notMandatoryFK(-3));
        assertNull(UTL.notMandatoryFK(0L));
        assertEquals(7L, UTL.notMandatoryFK(7L));

        // Null and empty text give 0.0, but a single blank is not treated as empty and throws
        // NumberFormatException.
        assertEquals(0.0, UTL.stringToDouble(null));
        assertEquals(0.0, UTL.stringToDouble(""));
        assertEquals(2.5, UTL.stringToDouble("2.5"));
        assertThrows(NumberFormatException.class, () -> UTL.stringToDouble(" "));

        // Zero gives null, -1 gives empty text, and any other value gives its decimal text.
        assertNull(UTL.intToStringforUpd(0));
        assertEquals("", UTL.intToStringforUpd(-1));
        assertEquals("42", UTL.intToStringforUpd(42));
    }

    @Test
    void emptyTextBecomesTheStarAndTheStarItselfIsRefused() throws Exception
    {
        assertEquals("*", UTL.emptyStringToStar(""));
        assertEquals("a", UTL.emptyStringToStar("a"));
        assertNull(UTL.emptyStringToStar(null));
        // Input that is already "*" is refused with an exception, while null passes through as
        // null.
        assertThrows(Exception.class, () -> UTL.emptyStringToStar("*"));
    }

    @Test
    void convertsIdArraysAndStatusNames() throws Exception
    {
        Arrayofint ids = Arrayofint.Factory.newInstance();
        ids.addInt(4);
        ids.addInt(4);
        ids.addInt(9);
        // Duplicates collapse: 4, 4 and 9 give {4, 9}. A null array gives an empty set rather than
        // null.
        assertEquals(Set.of(4, 9), UTL.convertArrayOfIntIntoSet(ids));
        assertTrue(UTL.convertArrayOfIntIntoSet(null).isEmpty());

        assertEquals(StatusID.Active, UTL.convertStatusNameToInt("Active"));
        assertEquals(StatusID.ErrorInProvisioning, UTL.convertStatusNameToInt("ErrorInProvisioning"));
        // Status names must match exactly, so lower-case "active" and null both throw.
        assertThrows(Exception.class, () -> UTL.convertStatusNameToInt("active"));
        assertThrows(Exception.class, () -> UTL.convertStatusNameToInt(null));

        assertEquals("Organization", SubType.getSubType(PartyID.Organization));
        assertEquals("User", SubType.getSubType(PartyID.User));
        // PartyID.UNDEFINED has no subtype name and throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> SubType.getSubType(PartyID.UNDEFINED));
    }

    @Test
    void findsTheCallerOfTheUtilityPackage()
    {
        StackTraceElement[] stack = {
            new StackTraceElement("apps.csm.blds.utility.DataAccessManager", "executeStoredProcedureForQuery", null, 1),
            new StackTraceElement("apps.csm.blds.utility.DataAccessManager", "prepareCallableStatement", null, 2),
            new StackTraceElement("apps.csm.blds.pm.PMBBYDataAccess", "loadPriceCollectionByEntity", null, 3),
            new StackTraceElement("apps.Service", "run", null, 4)};
        // Frames of the apps.csm.blds.utility package are passed over, so the class and method of
        // the first frame after them, PMBBYDataAccess.loadPriceCollectionByEntity, are returned.
        assertEquals("apps.csm.blds.pm.PMBBYDataAccess", UTL.currentClass(stack));
        assertEquals("loadPriceCollectionByEntity", UTL.currentMethod(stack));
        // A stack with no utility frame, here two apps.Service frames, gives the empty string.
        assertEquals("", UTL.currentClass(new StackTraceElement[] {stack[3], stack[3]}));
    }

    @Test
    void writesSchemasAndReadsPropertyFiles(@TempDir Path dir) throws Exception
    {
        Arrayofint ids = Arrayofint.Factory.newInstance();
        ids.addInt(12);
        String name = new File(dir.toFile(), "ids").getPath();
        UTL.writeSchemaToFile(ids, name);
        // writeSchemaToFile adds ".xml" to the given name and writes the object's toString text
        // there.
        assertEquals(ids.toString(), Files.readString(Path.of(name + ".xml")));

        // The properties are read from the classpath resource "/csm.properties". A resource that
        // does not exist throws instead of giving empty properties.
        assertEquals("standin.jdbc.OracleStandinDriver", UTL.dopenPropertyFile("/csm.properties").getProperty("csm.blds.config.DRIVER"));
        assertThrows(Exception.class, () -> UTL.dopenPropertyFile("/missing.properties"));
    }
}
