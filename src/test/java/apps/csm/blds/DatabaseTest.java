package apps.csm.blds;

import apps.csm.blds.utility.DataAccessManager;
import apps.csm.db.DB_UT.SqlScript;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests that run against the PostgreSQL stand-in: each test starts from the data its
 * clean-up script leaves, works on its own DataAccessManager and rolls its work back.
 */
public abstract class DatabaseTest
{
    protected DataAccessManager dam;

    /** The clean-up script in src/test/resources, for example "pm-clean.sql". */
    protected abstract String cleanScript();

    @BeforeEach
    void openDam() throws Exception
    {
        SqlScript.cleanDB("src/test/resources/" + cleanScript());
        dam = DataAccessManager.Factory.getInstance(getClass().getName());
    }

    @AfterEach
    void rollBackDam() throws Exception
    {
        dam.rollBackAndClose();
    }
}
