package print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import app.db.CloudPrinterDao;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.setting.SettingActivity;
import cn.valririo.www.valririo_pos_android_new.activity.setting.printer.PopCloudPrinter;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import settings.SettingPagesTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * A cloud label printer (Xpyun label, brand 5) added on the label format page is stored as the label
 * printer (kind 2) with the cloud service, set up as a label printer, and the page's test label is sent to the cloud
 * service as a label page in that brand's markup.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPrinterTest {

    @Test
    public void aCloudLabelPrinterAddedOnTheLabelPagePrintsTheTestLabel() throws Exception {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        SettingActivity page = SettingPagesTest.openPage(main, R.string.setting_page_label_format);
        page.findViewById(R.id.cloud_label_printer_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof PopCloudPrinter) {
                form = f.getView();
            }
        }
        Spinner brand = form.findViewById(R.id.brand_sp);
        // The label brands are Feie, Yilianyun, Xpyun, Xpyun label: the cashier picks the last.
        brand.setSelection(3);
        brand.getOnItemSelectedListener().onItemSelected(brand, null, 3, 3);
        ((EditText) form.findViewById(R.id.sn_et)).setText("XPL0001");
        ((EditText) form.findViewById(R.id.name_et)).setText("Counter");
        form.findViewById(R.id.save_btn).performClick();
        Backend.waitFor(() -> CloudPrinterDao.getInstance().findByUid(3L) != null);
        assertEquals(2, CloudPrinterDao.getInstance().findByUid(3L).getPrintType());

        page.findViewById(R.id.label_test_btn).performClick();

        Backend.waitFor(() -> !labels().isEmpty());
        String body = URLDecoder.decode(labels().get(0).body, "UTF-8");
        String test = page.getString(R.string.printer_test);
        assertTrue(body, body.startsWith("sn=XPL0001&content=<PAGE w=\"40\" l=\"30\"><LABEL id=\"1\""));
        assertEquals(body, 3, body.split(">" + test + "</TEXT>", -1).length - 1);
    }

    private static List<BackendStub.Recorded> labels() {
        return Backend.get().requests().stream().filter(r -> r.path.equals("/cloudprint/printLabel")).collect(Collectors.toList());
    }
}
