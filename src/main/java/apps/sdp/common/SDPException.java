package apps.sdp.common;

/**
 * The platform's own error, unchecked, with its error description.
 */
public class SDPException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public SDPException(ErrorDescription description, Throwable cause)
    {
        super(description.toString(), cause);
    }
}
