package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

import app.db.ClientOperateDetailLogDao;
import app.db.OperateLogDispatcher;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.vo.ClientOperateDetailLog;
import cn.valririo.www.vo.OperateLog;
import testing.Screens;

/**
 * The cashier's operations on the sale list are logged on the device (OperateLogHelper): the line's
 * delete button takes one off a line of two (type 9002) and then the line itself (9001); each log names the cashier,
 * the product and the quantity, with a detail row of the product, kept in the device's tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class OperationLogTest {

    @Before
    public void tillWithCatalogue() {
        new SaleGridTest().tillWithCatalogue();
    }

    @Test
    public void takingProductsOffTheSaleIsLogged() throws Exception {
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SaleGridTest.tapProduct(main, "Cheese cake");
        SaleGridTest.tapProduct(main, "Cheese cake");

        // Two cakes on the line: the delete button takes one off, then the line.
        SaleGridTest.deleteLine(main, "Cheese cake");
        SaleGridTest.deleteLine(main, "Cheese cake");

        List<OperateLog> logs = OperateLogDispatcher.getInstance().query(null, null, "id", null);
        assertEquals(2, logs.size());
        assertEquals("9002", logs.get(0).getOperateType());
        assertTrue(logs.get(0).getOperateContent(), logs.get(0).getOperateContent().startsWith("收银员["));
        assertTrue(logs.get(0).getOperateContent(),
                logs.get(0).getOperateContent().endsWith("]减少收银列表中的商品数量[商品：Cheese cake，数量：1]"));
        assertEquals("9001", logs.get(1).getOperateType());
        assertTrue(logs.get(1).getOperateContent(),
                logs.get(1).getOperateContent().endsWith("]从收银列表中删除商品[商品：Cheese cake，数量：1]"));
        for (OperateLog log : logs) {
            List<ClientOperateDetailLog> details = ClientOperateDetailLogDao.getInstance()
                    .queryLogs("clientOperateLogUid=?", new String[]{String.valueOf(log.getUid())});
            assertEquals(1, details.size());
            assertEquals(70002L, details.get(0).getProductUid());
            assertEquals(0, BigDecimal.ONE.compareTo(details.get(0).getQuantity()));
        }
    }
}
