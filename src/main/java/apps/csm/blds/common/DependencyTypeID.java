package apps.csm.blds.common;

/**
 * The only dependency type this class defines.
 */
public class DependencyTypeID {

    /**
     * the Parent value of dependencies
     */
    public static final int Parent = 1;
}
