/*
 * Integer status codes 1 to 10; UTL.convertStatusNameToInt maps the matching name, such as
 * "Pending" to 8, and throws for others.
 */
package apps.csm.blds.common;

public class StatusID {


    public static final int New = 1;
    public static final int Activated = 2;
    public static final int Acknowledged = 3;
    public static final int Cancelled = 4;
    public static final int Active = 5;
    public static final int Inactive = 6;
    public static final int Failed = 7;
    public static final int Pending = 8;
    public static final int Ready = 9;
    public static final int ErrorInProvisioning = 10;

    /**
     * That mapping never returns UNDEFINED.
     */
    public static final int UNDEFINED = 999;
}
