/*
 * Integer codes for the entity kinds, numbered 1 to 13 without gaps, so each kind has its own
 * value.
 */
package apps.csm.blds.common;

public class EntityID {


    public static final int SDPPlatform = 1;

    public static final int SDPServiceTemplate = 2;

    public static final int SDPServiceVariant = 3;

    public static final int SDPSolutionOffer = 4;

    public static final int SDPSolutionServiceVariant = 5;

    public static final int SDPSubscription = 6;

    public static final int SDPSubscriptionOffer = 7;

    public static final int SDPSubscriptionServiceVariant = 8;

    public static final int SDPOffer = 9;

    public static final int SDPSolution = 10;

    public static final int SDPParty = 11;

    public static final int SDPRole = 12;

    public static final int SDPPrivilege = 13;

    /**
     * UNDEFINED is 999, kept well above the used range so it cannot collide with a real entity
     * code.
     */
    public static final int UNDEFINED = 999;
}
