/*
 * Integer codes for privileges, numbered 1 to 5, with 999 as the UNDEFINED value outside that
 * range.
 */
package apps.csm.blds.common;

public class PrivilegeID {

    public static final int VIEW_SUBSCRIPTION = 1;
    
    public static final int MANAGE_USR_SUBSCRIPTION = 2;
    
    public static final int MANAGE_ORG_SUBSCRIPTION = 3;

    public static final int MANAGE_SERVICE = 4;
    
    public static final int MANAGE_ACCOUNTS = 5;

    public static final int UNDEFINED = 999;
}
