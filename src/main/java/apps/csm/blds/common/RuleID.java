/*
 * Integer codes for rules, numbered 1 to 10, with 999 as the UNDEFINED value outside that range.
 */
package apps.csm.blds.common;

public class RuleID {


    public static final int LINK_TO_EXISTING_PROFILE = 1;
    
    public static final int COPY_PROFILE = 2;
    
    public static final int CREATE_NEW_PROFILE = 3;
    
    public static final int COPY_IF_PERSONALIZED = 4;        
    
    /**
     * Codes 5 to 8 are the update rules for attribute details, and 9 and 10 are the creation rules
     * for them.
     */
    public static final int ALLOW_UPDATE_OF_ANY_ATTRIBUTE_DETAIL = 5;        

    public static final int ALLOW_UPDATE_OF_NON_PROFILE_TYPE_ATTRIBUTE_DETAIL = 6;        

    public static final int ALLOW_UPDATE_OF_PROFILE_TYPE_ATTRIBUTE_DETAIL = 7;        
    
    public static final int PROHIBIT_UPDATE_OF_ANY_ATTRIBUTE_DETAIL = 8;        
    
    public static final int ALLOW_CREATION_OF_ATTRIBUTE_DETAIL = 9;        
    
    public static final int PROHIBIT_CREATION_OF_ATTRIBUTE_DETAIL = 10;        
    
    public static final int UNDEFINED = 999;
}
