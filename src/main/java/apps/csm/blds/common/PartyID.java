package apps.csm.blds.common;

/**
 * Only Organization and User have a name in SubType.getSubType; UNDEFINED makes it throw.
 */
public class PartyID {

    /**
     * the Organization value of parties
     */
    public static final int Organization = 1;

    /**
     * the User value of parties
     */
    public static final int User = 2;

    /**
     * the Undefined value of parties
     */
    public static final int UNDEFINED = 999;
}
