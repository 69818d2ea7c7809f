package takeout;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.TakeoutOrderDao;
import testing.Backend;
import testing.ReceiptPrinter;

/**
 * A web order waiting for checkout (state 2) checked out at the till and paid there is settled: the backend is told
 * (orderService/orderComplete for its number) and the order stores the state of the answer (4).
 */
@RunWith(RobolectricTestRunner.class)
public class WebOrderSettleTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("web-order-settle");

    @Test
    public void aWebOrderPaidAtTheTillIsSettled() {
        int before = Backend.get().requests().size();
        TakeawayLabelTest.checkOutAndPayInCash();

        Backend.waitFor(() -> TakeoutOrderDao.getInstance().findByOrderNo("W660201").getState() == 4);
        assertEquals(1, Backend.get().requests().stream().skip(before)
                .filter(r -> r.path.endsWith("orderService/orderComplete") && r.body.contains("W660201")).count());
    }
}
