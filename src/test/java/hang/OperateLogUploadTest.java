package hang;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.OperateLogDispatcher;
import app.vallador.OperateLogHelper;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import pay.Till;
import testing.Backend;
import testing.Screens;

/** The operation logs kept on the till go up to the backend when the session's services start. */
@RunWith(RobolectricTestRunner.class)
public class OperateLogUploadTest {

    @Test
    public void keptOperationLogsAreUploadedAtTheStart() {
        Till.setUp();
        // A log of an earlier session, still on the device.
        OperateLogHelper.logOperate("从收银列表中删除商品[商品：Rye loaf，数量：1]", "9001", null, null);

        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);

        String upload = Till.sentRequest("log/uploadClientOperateLog");
        assertTrue(upload, upload.contains("\"operateType\":\"9001\"") && upload.contains("Rye loaf"));
        // Accepted: the device keeps it no more.
        Backend.waitFor(() -> OperateLogDispatcher.getInstance().query(null, null).isEmpty());
    }
}
