package apps.csm.blds;

/**
 * A log message of the data-access layer, with the level it is logged at ("DEBUG" unless given)
 * and, where known, the party on whose behalf the work runs.
 */
public class BLDSMessage
{
    private final String message;

    private final String level;

    private final int actingPartyID;

    public BLDSMessage(String message)
    {
        this(message, "DEBUG");
    }

    public BLDSMessage(String message, String level)
    {
        this.message = message;
        this.level = level;
        this.actingPartyID = 0;
    }

    public BLDSMessage(String message, int actingPartyID)
    {
        this.message = message;
        this.level = "DEBUG";
        this.actingPartyID = actingPartyID;
    }

    public String getLevel()
    {
        return level;
    }

    public String toString()
    {
        return actingPartyID == 0 ? message : "[actingPartyID=" + actingPartyID + "] " + message;
    }
}
