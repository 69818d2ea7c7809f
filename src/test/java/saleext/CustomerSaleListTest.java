package saleext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Presentation;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import hardware.secondary_display.PresentationService;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/**
 * The customer-facing sale list (app/salelist) on the till's second screen. The session start
 * starts the customer screen's service, which shows the sale's lines on a presentation display; with none attached
 * it stops itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSaleListTest {

    @Before
    public void till() {
        Till.setUp();
    }

    /** Signs in on the till and runs the customer screen's service from the intent that the session start sent. */
    private static PresentationService signInAndStartTheCustomerScreen() {
        Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        Intent[] started = new Intent[1];
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
                if (PresentationService.class.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildService(PresentationService.class, started[0]).create().startCommand(0, 1).get();
    }

    @Test
    public void theCustomerSeesTheLinesOfTheSaleOnTheSecondScreen() {
        // A 1024x768 customer screen plugged in as a second (presentation) display.
        ShadowDisplayManager.addDisplay("w1024dp-h768dp", Display.TYPE_EXTERNAL);
        signInAndStartTheCustomerScreen();
        Presentation presentation = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Presentation) {
                presentation = (Presentation) dialog;
            }
        }
        ListView list = Till.first(presentation.getWindow().getDecorView(), ListView.class);
        assertEquals(0, list.getAdapter().getCount());

        // 1.5 kg of rye at 12.00.
        BarcodeScanner.scan("2112345015007");
        Backend.waitFor(() -> RamStatic.PosSession.sellingData.products.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rye loaf", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.amount_tv)).getText().toString().contains("18"));
    }

    @Test
    public void withNoSecondScreenTheCustomerScreenStopsItself() {
        PresentationService service = signInAndStartTheCustomerScreen();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
