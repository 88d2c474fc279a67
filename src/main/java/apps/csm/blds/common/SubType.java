package apps.csm.blds.common;

public class SubType {

    /**
     * keep the meaning of the subType values in one place
     * @param subType
     * @return String
     */

    public static String getSubType(int subType) {
        // Only the two party kinds are named; any other value, including PartyID.UNDEFINED (999),
        // throws.
        if (PartyID.Organization == subType)    {
            return "Organization";
        }
        else if (PartyID.User == subType)    {
            return "User";
        }
        else {
            throw new RuntimeException("Unexpected subType value = " + subType);
        }
    }
}
