package apps.csm.blds.utility;

/**
 * Class type to hold information response for Stored Procedure call
 */
public class DAMParam
{
    /**
     * Result Object.
     */
    private Object value;

    /**
     * value type.
     */
    private int type;

    /**
     * value Name.
     */
    private String param_name;

    /**
     * Parameterized Constructor.
     * @param param_name String
     * @param value Object
     * @param oracleType int
     */
    public DAMParam(String param_name, Object value, int oracleType)
    {
        super();
        this.value = value;
        // Passed as the target SQL type to setObject, so it must suit the type of value.
        this.type = oracleType;
        // Binding is by this name, not by position, so it must match the procedure's parameter
        // name exactly.
        this.param_name = param_name;
    }

    /**
     * Getter for value.
     * @return Object
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Getter for type.
     * @return int
     */
    public int getType()
    {
        return type;
    }

    /**
     * Getter for param_name.
     * @return String
     */
    public String getParamName()
    {
        return param_name;
    }
}
