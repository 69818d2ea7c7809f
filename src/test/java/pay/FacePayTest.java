package pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.jdpay.facepay.bridge.FacePay;
import com.tencent.wxpayface.WxPayFace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db.CustomPayMethodDao;
import app.db.TicketDao;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import testing.Backend;

/** WeChat face pay started from the pay screen: code -1197 on the JD face-pay device, or a method of the WeChat face-pay app. */
@RunWith(RobolectricTestRunner.class)
public class FacePayTest {

    private MainActivity sale;

    @Before
    public void till() {
        Till.setUp();
        CustomPayMethodDao.getInstance().save(Till.method(5L, -1197, "WeChat face"));
    }

    @After
    public void closeSale() {
        // The sale screen stops hearing the bus (the scanner) as it would on closing; the next case opens its own.
        if (sale != null) {
            BusProvider.getInstance().unregister(sale);
        }
    }

    /**
     * OK starts the device as WeChat: a device that fails shows why and stores nothing; OK again, the face code it
     * reads pays the amount online, and "paid" stores the sale.
     */
    @Test
    public void theFaceCodePaysTheSale() {
        sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        TextView face = (TextView) methods.getAdapter().getView(3, null, methods);
        assertEquals("WeChat face", face.getText().toString());
        face.performClick();
        FacePay.getInstance().setNextResult("FAIL");
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("stand-in answer FAIL"));
        assertTrue(TicketDao.getInstance().queryTickets(null, null).isEmpty());

        FacePay.getInstance().setNextResult("SUCCESS");
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
        assertTrue(FacePay.getInstance().getCalls().toString(), FacePay.getInstance().getCalls().get(0).contains("faceType=WX"));
        String init = Till.request("payment/faceInit");
        assertTrue(init, init.contains("\"paymethodCode\":-1197") && init.contains("\"metaInfo\":\"STUB-RAWDATA\""));
        String pay = Till.request("UnifiedPayment/posscanclient");
        assertTrue(pay, pay.contains("\"code\":\"FACE-") && pay.contains("\"paymethod\":\"WeChat face\"")
                && pay.contains("\"totalAmount\":18"));
        List<Ticket> tickets = TicketDao.getInstance().queryTickets(null, null);
        assertEquals(1, tickets.size());
        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("ticket/addTickets")));
        String upload = Till.request("ticket/addTickets");
        assertTrue(upload, upload.contains("\"payMethodCode\":-1197") && upload.contains("\"amount\":18.0,"));
    }

    /**
     * With the WeChat face-pay app: a start of the app that fails shows why and asks for no face data; OK again, the
     * app starts and the face code it reads pays the sale.
     */
    @Test
    public void theWeChatFacePayAppIsAskedForFaceDataOnlyOnceStarted() {
        SdkCustomerPayMethod wxFace = Till.method(6L, -1198, "WeChat face app");
        wxFace.setWxFacePay(true);
        CustomPayMethodDao.getInstance().save(wxFace);
        sale = Till.payScreenOfOneSale();
        GridView methods = sale.findViewById(R.id.pay_method_gv);
        int at = 0;
        while (!"WeChat face app".equals(((TextView) methods.getAdapter().getView(at, null, methods)).getText().toString())) {
            at++;
        }
        methods.getAdapter().getView(at, null, methods).performClick();
        WxPayFace.getInstance().setNextResult("FAIL");
        int before = WxPayFace.getInstance().getCalls().size();
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        Backend.waitFor(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        List<String> calls = WxPayFace.getInstance().getCalls();
        assertFalse(calls.toString(), calls.subList(before, calls.size()).contains("getWxpayfaceRawdata"));

        WxPayFace.getInstance().setNextResult("SUCCESS");
        int sent = Backend.get().requests().size();
        sale.findViewById(R.id.pay_confirm_btn).performClick();
        String pay = Till.sentRequest("UnifiedPayment/posscanclient", sent);
        assertTrue(pay, pay.contains("\"paymethod\":\"WeChat face app\""));
        Backend.waitFor(() -> !TicketDao.getInstance().queryTickets(null, null).isEmpty());
    }
}
