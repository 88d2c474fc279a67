package apps.csm.blds.common;

import com.accenture.xml.sdp.core.x1.utility.sdpbasictypes.Arrayofint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import oracle.sql.DATE;

public class UTL {

    public final static String pathProperty = "sdp-config";
    // SimpleDateFormat is not thread-safe, so the methods that use it are synchronized.
    protected static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    protected static String oracleDateFormat = "YYYY-MM-DD HH24:MI:SS";

    private final static String APPS_CSM_BLDS_UTILITY = "apps.csm.blds.utility";
    private final static String EMPTY_STRING = "";
    private final static String PENDING = "Pending";
    private final static String READY = "Ready";
    private final static String NEW = "New";
    private final static String ACTIVATED = "Activated";
    private final static String ACKNOWLEDGED = "Acknowledged";
    private final static String CANCELLED = "Cancelled";
    private final static String ACTIVE = "Active";
    private final static String INACTIVE = "Inactive";
    private final static String FAILED= "Failed";
    private final static String ERROR_IN_PROVISIONING= "ErrorInProvisioning";
    private final static String STR_1="1";
    private final static String STR_0="0";
    private final static String STR_STAR="*";
    /**
     * transform Calendar to DATE
     *
     * @param c Calendar object
     * @return DATE
     */
    public static synchronized DATE Calendar2DATE(Calendar c) throws SQLException {
        // Formatting through sdf keeps whole seconds only, so milliseconds are dropped before the
        // value is parsed into a DATE.
        if (c != null) {
            String s = sdf.format(c.getTime());
            return String2DATE(s);
        } else {
            return null;
        }
    }

    public static Calendar TimestampToCalendar(Timestamp date) throws SQLException {
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c;
        } else {
            return null;
        }
    }

    /**
     * For some FKs in DB - 0 value is not allowed, need to be replaced with null
     *
     * @param fk
     * @return
     */
    public static Object notMandatoryFK(int fk) {
        // Zero means "no reference" and becomes null; any other value, negatives included, is
        // returned boxed.
        Object response = fk;
        if (0 == fk) {
            response = null;
        }
        return response;
    }

    public static Object notMandatoryFK(long fk) {
        Object response = fk;
        if (0 == fk) {
            response = null;
        }
        return response;
    }

    /**
     * if null return 0
     *
     * @param val to be checked
     * @return
     */
    public static double stringToDouble(String val) {
        double number = 0;
        // Null or empty text gives 0; other non-numeric text, including whitespace only, throws
        // NumberFormatException.
        if (null != val && val.length() != 0) {
            number = Double.parseDouble(val);
        }
        return number;
    }

    /**
     * transform String to DATE
     *
     * @param dateString Valid date format should be "1970-01-01T00:00:00"
     * @return DATE
     */
    public static DATE String2DATE(String dateString) throws SQLException {
        DATE response = null;
        if (dateString != null && !EMPTY_STRING.equals(dateString)) {
            // Every 'T' becomes a space, so "1970-01-01T00:00:00" becomes "1970-01-01 00:00:00"
            // and matches oracleDateFormat.
            String dateInput = dateString.replace('T', ' ');
            response = DATE.fromText(dateInput, oracleDateFormat, null);
        }
        return response;
    }

    /**
     * transform Timestamp to String
     *
     * @param date a stamped timestamp
     * @return String Representation format.
     * <p/>
     * if date is null, null is returned also.
     */
    public static synchronized String Date2String(java.sql.Timestamp date) {
        if (date != null) {
            return sdf.format(date);
        } else {
            return null;
        }
    }

    /**
     * transform String holding boolean information to boolean
     *
     * @param input
     * @return boolean
     */
    public static boolean stringToBoolean(String input) {
    
        // Only the exact text "1" is true; "true", " 1" and null are all false.
        return input != null && input.length() != 0  && STR_1.equals(input)  ? true : false;

    }

    /**
     * boolean to String translation
     *
     * @param input
     * @return String
     */
    public static String booleanToString(boolean input) {
        return input ? STR_1 : STR_0;
    }

    /**
     * find the class invoked the method assets that from this one we will find out
     *
     * @param e StackTraceElement
     * @return String className
     */
    public static String currentClass(StackTraceElement[] e) {
        // Scans from the outermost frame toward the newest and returns the caller (i + 1) of the
        // outermost utility-package frame; index 0 is never examined.
        for (int i = e.length - 1; 0 < i; i--) {
            if (e[i].getClassName().contains(APPS_CSM_BLDS_UTILITY)) {
                return e[i + 1].getClassName();
            }
        }
        return EMPTY_STRING;
    }

    /**
     * find the method invoked the method assets that from this one we will find out
     *
     * @param e StackTraceElement
     * @return String methodName
     */
    public static String currentMethod(StackTraceElement[] e) {
        // Same scan as currentClass, but returns the caller's method name.
        for (int i = e.length - 1; 0 < i; i--) {
            if (e[i].getClassName().contains(APPS_CSM_BLDS_UTILITY)) {
                return e[i + 1].getMethodName();
            }
        }
        return EMPTY_STRING;
    }



    /**
     * This is special tool to monitor xml structure on realtime.
     * It writes the string form of the given schema object into the file
     * <code>filename + ".xml"</code>.
     *
     * @param schema - schema object, WS input variable
     * @param filename - name of the file, without the ".xml" extension
     */
    public static void writeSchemaToFile(Object schema, String filename) {
        try {
            File f = new File("./");
            if (!f.mkdir()) {
                System.out.println("Unable to make dir=[" + f.toURI() + ']');
            }
            // The file is resolved against the working directory and overwritten if it exists; IO
            // errors are only printed, never rethrown.
            FileOutputStream fout = new FileOutputStream(filename + ".xml");
            new PrintStream(fout).print(schema.toString());
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * this method should open the property files.
     * The file name is prefixed with "sdp-config" and the file should be of the format <code>key=value</code>
     *
     * @param propertiesFilename - the property file
     * @return Properties - the properties
     * @throws Exception when file not found, or some other file problem
     */
    public static Properties dopenPropertyFile(String propertiesFilename)
            throws Exception {

        Properties properties = new Properties();
        // The name is appended with no separator, so "-app.properties" opens
        // "sdp-config-app.properties" relative to the working directory.
        String cfgFile = pathProperty + propertiesFilename;
        try (FileInputStream file = new FileInputStream(cfgFile)) {
            properties.load(file);
        }

        return properties;
    }

    /**
     * Turns an empty String into the special star value ("*").
     *
     * @param str - any address attribute
     * @return "*" if input is empty. The same string - in any other case.
     * @throws Exception if input is already "*"
     */
    public static String emptyStringToStar(String str) throws Exception {
        // Null passes through unchanged. A literal "*" is rejected so that the star always stands
        // for an empty input.
        if (null != str) {
            if (0 == str.length()){
                str = STR_STAR;
            }else if(STR_STAR.equals(str)){
                throw new Exception("* value is not allowed");
            }
        }
        return str;
    }

    /**
     * Object Integer<br> represents a wrapper for the primitive type int
     *
     * @param i - Integer
     * @return Integer.toString(i), empty String for -1, or null for 0
     * @throws Exception
     */

    public static String intToStringforUpd(Integer i) throws Exception {
        String str = null;
        // Returns null for 0, "" for -1 and decimal text otherwise, for example 42 gives "42".
        if ( 0 != i){
            if(-1 == i){
                str = EMPTY_STRING;
            }else{
                str = i.toString();
            }
        }
        return str;
    }

    /**
     *
     * @param input
     * @return converts the input into a set. If input is <code>null</code> it returns an empty Set.
     *
     */

    public static Set<Integer> convertArrayOfIntIntoSet(Arrayofint input) {
        // Null input gives an empty set. Duplicate values collapse into one entry, and the array
        // order is not kept.
        if (input == null) {
            return new HashSet<Integer>(0);
        }
        int[] intArray = input.getIntArray();
        Set<Integer> set = new HashSet<Integer> (intArray.length);
            for (int theInt : intArray) {
                set.add(theInt);
            }
        return set;
    }

    public static int convertStatusNameToInt(Object statusName) throws Exception {
        int statusID;
        // Matching is exact and case-sensitive. Null, a non-String object or any other text
        // throws.
        if (PENDING.equals(statusName)) {
            statusID = StatusID.Pending;
        } else if (READY.equals(statusName)) {
            statusID = StatusID.Ready;
        } else if (NEW.equals(statusName)) {
            statusID = StatusID.New;
        } else if (ACTIVATED.equals(statusName)) {
            statusID = StatusID.Activated;
        } else if (ACKNOWLEDGED.equals(statusName)) {
            statusID = StatusID.Acknowledged;
        } else if (CANCELLED.equals(statusName)) {
            statusID = StatusID.Cancelled;
        } else if (ACTIVE.equals(statusName)) {
            statusID = StatusID.Active;
        } else if (INACTIVE.equals(statusName)) {
            statusID = StatusID.Inactive;
        } else if (FAILED.equals(statusName)) {
            statusID = StatusID.Failed;
        } else if (ERROR_IN_PROVISIONING.equals(statusName)) {
            statusID = StatusID.ErrorInProvisioning;
        } else {
            throw new Exception("Subscription Offer Status Name in input is null or has not allowed values");
        }
        return statusID;
    }
}
