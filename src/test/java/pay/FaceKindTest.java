package pay;

import static org.junit.Assert.assertTrue;

import com.jdpay.facepay.bridge.FacePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.TicketDao;
import testing.Backend;

/** A face-pay kind ("JD face", jdFacePay in the backend's pay method) pays on the face-pay device. */
@RunWith(RobolectricTestRunner.class)
public class FaceKindTest {

    /** A JD-face-kind method: the face-pay device starts as JD, and the face code it reads pays the sale online. */
    @Test
    public void aJdFaceKindMethodPaysByFace() {
        FacePay.getInstance().setNextResult("SUCCESS");
        PayKindTest.payWith("JD face");
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        assertTrue(FacePay.getInstance().getCalls().toString(), FacePay.getInstance().getCalls().get(0).contains("faceType=JD"));
        String pay = Till.request("UnifiedPayment/posscanclient");
        assertTrue(pay, pay.contains("\"code\":\"FACE-") && pay.contains("\"paymethod\":\"JD face\""));
    }
}
