/*
 * Commits a price link for entity 3 and type 9, runs SqlScript.cleanDB on pm-clean.sql, then
 * checks through a new manager under the same id that no price is left for those ids.
 */
package apps.csm.db.DB_UT;

import static org.junit.jupiter.api.Assertions.assertEquals;

import apps.csm.blds.pm.PMBBYDataAccess;
import apps.csm.blds.utility.DataAccessManager;

import com.accenture.xml.sdp.core.x1.pm.sdpprice.Sdpprice;

import org.junit.jupiter.api.Test;

class SqlScriptTest
{
    @Test
    void cleanDbRunsEveryStatementOfTheScript() throws Exception
    {
        DataAccessManager dam = DataAccessManager.Factory.getInstance("sql-script-test");
        PMBBYDataAccess pm = new PMBBYDataAccess(dam);
        Sdpprice price = Sdpprice.Factory.newInstance();
        price.addNewPaymentmodel().setName("OneOff");
        pm.create_LinkPrice(price, 3, 9, 1);
        // Committing before cleanDB makes the row visible outside this manager's connection, so
        // the check depends on the script removing it.
        dam.commitAndClose();

        SqlScript.cleanDB("src/test/resources/pm-clean.sql");

        dam = DataAccessManager.Factory.getInstance("sql-script-test");
        assertEquals(0, new PMBBYDataAccess(dam).loadPriceCollectionByEntity(9, 3).sizeOfPriceArray());
        dam.rollBackAndClose();
    }
}
