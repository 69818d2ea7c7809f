/*
 * Checks how a group-coupon payment is refused. The coupon method is chosen first. The backend is
 * then made to answer the coupon-info lookup with null, and a code is typed. The test waits for
 * the error toast and then counts the calculate requests.
 */
package pay;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import stubs.backend.BackendStub;
import testing.Backend;

/** A coupon code the backend finds no coupon for is refused on a toast, and nothing is calculated. */
@RunWith(RobolectricTestRunner.class)
public class CouponRefusedTest {

    private BackendStub backend;

    @After
    public void tearDown() {
        // The field is null when the test failed before the backend was swapped.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void aCodeTheBackendFindsNoCouponForIsRefused() throws IOException {
        MainActivity sale = PayKindTest.choose("Group coupon");
        backend = Backend.answering("pos/v1/thirdCoupon/queryCouponInfo", "null");
        CouponPayTest.typeCoupon(sale, "GB-0000");
        Backend.waitFor(() -> "Coupon info error: GB-0000".equals(ShadowToast.getTextOfLatestToast()));
        // The requests are counted on this stub, so only calls made after the swap count.
        assertEquals(0, backend.requests().stream().filter(r -> r.path.endsWith("thirdCoupon/calculateConsume")).count());
    }
}
