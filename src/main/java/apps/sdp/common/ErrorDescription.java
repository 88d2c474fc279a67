package apps.sdp.common;

/**
 * An error code with its description, carried by SDPException.
 */
public class ErrorDescription
{
    private final String code;

    private final String description;

    public ErrorDescription(String code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public String toString()
    {
        return "[" + code + "] " + description;
    }
}
