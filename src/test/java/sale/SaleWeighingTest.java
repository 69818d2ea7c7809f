package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import member.Members;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.RamStatic;
import cn.valririo.www.hardware.electronic_scale.ElectronicScale;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import testing.Screens;

/**
 * The sale screen's weight bar (WeightModuleLayout). With no scale it offers the scale setup; the
 * scale set up there is connected, its steady reading is shown (and kept as the weighed quantity), and the zero
 * button zeroes the scale.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleWeighingTest {

    /**
     * The scale set up from the sale screen's weight bar: a serial scale (type 1) on port /dev/ttyS1; returns once the
     * bar is shown again, a moment after the scale is connected.
     */
    public static void setUpScale(MainActivity main) {
        main.findViewById(R.id.weight_module_layout).findViewById(R.id.scale_setup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog setup = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        Members.collect(setup.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("1");
        fields.get(1).setText("/dev/ttyS1");
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theScaleSetUpOnTheSaleScreenShowsItsReadingAndIsZeroedByItsButton() {
        DeviceUtil.setEnabled("posMode", true);
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View bar = main.findViewById(R.id.weight_module_layout);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.scale_setup_ll).getVisibility());

        setUpScale(main);
        assertEquals(View.GONE, bar.findViewById(R.id.scale_setup_ll).getVisibility());
        ElectronicScale scale = RamStatic.electronicScale;

        // 1.5 kg laid on the scale: two equal readings make it steady.
        scale.setWeight(new BigDecimal("1.5"));
        shadowOf(Looper.getMainLooper()).idle();
        scale.setWeight(new BigDecimal("1.5"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView weight = bar.findViewById(R.id.weight_tv);
        assertEquals("01.500", weight.getText().toString());
        assertTrue(bar.findViewById(R.id.stable_ll).isActivated());
        assertEquals(0, new BigDecimal("1.5").compareTo(RamStatic.PosSession.sellingData.hangWeightQty));

        bar.findViewById(R.id.clear_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00.000", weight.getText().toString());
        assertEquals(null, RamStatic.PosSession.sellingData.hangWeightQty);
    }
}
