/*
 * Exercises SettingActivity opened from the menu. Values typed on the general and scale pages
 * reach SettingsStore and AppSettings only when the return button is tapped, and an ill-formed
 * printer address stops the page from being left. Further tests cover removing the client number,
 * the printer test buttons and their 3 s guard, initialising the process from two products picked
 * in DialogSelectWorkSheetItem, the log upload and the about page. The test-page test points
 * PrinterConfig.ipPort at its own printer stub, and stopPrinter resets the port and stops that
 * stub after every test.
 */
package kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.PrinterConfig;
import app.vallador.AppSettings;
import app.vallador.SettingsStore;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip;
import cn.valririo.www.valririo_pos_android_new.main.v2.MenuActivity;
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSelectWorkSheetItem;
import cn.valririo.www.valririo_pos_android_new.main.view.setting.SettingActivity;
import stubs.printer.PrinterStub;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * Settings (gear popup -> SettingActivity): the general and scale pages are saved when the user leaves
 * (BaseSettingActivity.applySettings); a wrong printer address keeps the page; the client number is removed; the
 * process is initialised from a parent and a child product; the about page and the log upload.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theGeneralAndScalePagesAreSavedWhenLeaving() {
        MenuActivity menu = Kds.menu();
        SettingActivity settings = Kds.openSettings(menu);
        // The general page is the one shown first.
        assertTrue(settings.findViewById(R.id.general_settings_tv).isActivated());
        ((EditText) settings.findViewById(R.id.device_label_ip_et)).setText("127.0.0.1");
        ((CheckBox) settings.findViewById(R.id.is_start_in_boot_iv)).setChecked(true);

        Kds.tap(settings.findViewById(R.id.scale_settings_tv));
        // Switching pages swaps the content, and the short idle lets the scale page's views appear
        // before they are looked up.
        Kds.idleFor(10);
        Kds.tap(settings.findViewById(R.id.scale_type_tv));
        // Picks the second scale type, index 1, the value AppSettings is expected to hold after
        // saving.
        Kds.pickInPopup(1);
        assertEquals(settings.getResources().getStringArray(R.array.kds_scale_type_items)[1], Kds.text(settings, R.id.scale_type_tv));
        ((CheckBox) settings.findViewById(R.id.scale_value_kg_to_jin_cb)).setChecked(true);

        // Leaving runs the save, so nothing typed above is stored before this tap.
        Kds.tap(settings.findViewById(R.id.return_tv));
        Backend.waitFor(settings::isFinishing);
        assertEquals("127.0.0.1", SettingsStore.getLabelPrinterIp());
        assertTrue(AppSettings.isStartInBoot());
        assertEquals(1, AppSettings.getScaleType());
        assertTrue(AppSettings.isScaleValueKgToJin());

        // The settings start a new request queue: the production screens' requests still go out.
        Kds.tap(menu.findViewById(R.id.menu_picking_ll));
        Screens.next(menu, cn.valririo.www.valririo_pos_android_new.main.view.MainProcessActivity.class);
        // Only the path of the stock-flow request is checked; its body is not.
        Kds.request("stockFlowRequest/getList");
    }

    @Test
    public void aWrongPrinterAddressKeepsTheSettingsOpen() {
        SettingActivity settings = Kds.openSettings(Kds.menu());
        ((EditText) settings.findViewById(R.id.receive_receipt_ip_et)).setText("192.168.1");
        // "192.168.1" has three parts, one short of an address, so leaving is refused with a
        // toast.
        Kds.tap(settings.findViewById(R.id.return_tv));
        assertEquals(settings.getString(R.string.print_dev_ip_input_error), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        // Checks only that the bad address was not stored, not which value the store still holds.
        assertFalse("192.168.1".equals(SettingsStore.getReceiveReceiptIp()));
    }

    @Test
    public void theRegisteredClientNumberIsRemoved() {
        MenuActivity menu = Kds.menu();
        // Registers 804 through the settings page, so the client number line shows it.
        SettingActivity settings = Kds.registerClientNo(menu, "804");
        assertEquals(settings.getString(R.string.printer_client_no_str, "804"), Kds.text(settings, R.id.client_no_tv));
        Kds.tap(settings.findViewById(R.id.remove_client_no_tv));
        // Removal is first confirmed in a tip dialog, and the delete request goes out only after
        // commit.
        Kds.tap(Kds.dialog(DialogOperateTip.class).findViewById(R.id.commit_btn));
        assertEquals("{\"clientNo\":\"804\"}", Kds.request("delCrossStoreKdsSetting").body);
        Backend.waitFor(() -> settings.findViewById(R.id.set_client_no_tv).getVisibility() == View.VISIBLE);
        // Once the number is removed, the client number reads as an empty string and the set
        // button is shown again.
        assertEquals("", AppSettings.getClientNo());
    }

    /**
     * Test pages: the receipt printer's test button prints the test page on the address typed; a second tap
     * within 3 s is refused; the label printer's button then prints it on the label printer's address.
     */
    @Test
    public void theTestButtonsPrintTheTestPageOnThePrintersTyped() throws IOException {
        new File("target/printer").mkdirs();
        // Port 0 lets the stub take a free port. The stub records what it receives under
        // target/printer, and PrinterConfig.ipPort makes the app dial that port.
        printer = PrinterStub.start(0, new File("target/printer/test-page.bin").getPath());
        PrinterConfig.ipPort = printer.getPort();
        SettingActivity settings = Kds.openSettings(Kds.menu());
        // Pages are counted by occurrences of this string.
        String line = settings.getString(R.string.printer_test);

        ((EditText) settings.findViewById(R.id.receive_receipt_ip_et)).setText("127.0.0.1");
        Kds.tap(settings.findViewById(R.id.receive_receipt_ip_test_tv));
        assertEquals(settings.getString(R.string.push_test_to_print), ShadowToast.getTextOfLatestToast());

        // tapped at once: the 3 s guard reads the wall clock, which runs on while the printer is waited for
        ((EditText) settings.findViewById(R.id.device_label_ip_et)).setText("127.0.0.1");
        Kds.tap(settings.findViewById(R.id.device_label_ip_test_tv));
        assertEquals(settings.getString(R.string.print_test_warning), ShadowToast.getTextOfLatestToast());
        // Splitting with limit -1 keeps trailing empty parts, so the number of pieces minus one is
        // the number of occurrences. One test page adds three, so 3 means the receipt page arrived
        // and the refused tap added nothing.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).split(line, -1).length - 1 == 3);
        Kds.pause(3100); // the guard reads the wall clock
        // The 3100 ms pause clears the 3 s guard with 100 ms to spare, so this tap is accepted.
        Kds.tap(settings.findViewById(R.id.device_label_ip_test_tv));
        assertEquals(settings.getString(R.string.push_test_to_print), ShadowToast.getTextOfLatestToast());
        // The label page adds three more, 6 in all, on the same stub, because both addresses are
        // 127.0.0.1.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).split(line, -1).length - 1 == 6);
    }

    /**
     * Set only by the test-page test and null in the others, which stopPrinter allows for.
     */
    private PrinterStub printer;

    @After
    public void stopPrinter() throws IOException {
        // The port is reset before the stub stops, so a later test does not dial this stub's port.
        PrinterConfig.ipPort = 0;
        if (printer != null) {
            printer.stop();
        }
    }

    /** Picks the search result at position in the product picker that is showing. */
    private static void pickProduct(int position) {
        DialogSelectWorkSheetItem select = Kds.dialog(DialogSelectWorkSheetItem.class);
        ((EditText) select.findViewById(R.id.search_et)).setText("flour");
        Kds.tap(select.findViewById(R.id.search_btn));
        ListView found = select.findViewById(R.id.item_lv);
        Backend.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // With a null view, performItemClick still calls the list's click listener with this
        // position and id.
        found.performItemClick(null, position, position);
        Kds.tap(select.findViewById(R.id.commit_btn));
        // Waits for the picker to close, so the next pick finds a new dialog rather than this one.
        Backend.waitFor(() -> !select.isShowing());
    }

    @Test
    public void theProcessIsInitialisedFromAParentAndAChildProduct() {
        SettingActivity settings = Kds.openSettings(Kds.menu());
        // A back kitchen (dashboard type 1) offers the init-process item on the general page.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.init_process_setting_item_ll).getVisibility());
        Kds.tap(settings.findViewById(R.id.init_process_setting_tv));
        Kds.idleFor(10);
        // Confirming before both products are picked shows only a toast.
        Kds.tap(settings.findViewById(R.id.confirm_tv));
        assertEquals(settings.getString(R.string.select_parent_and_child_product_first), ShadowToast.getTextOfLatestToast());

        Kds.tap(settings.findViewById(R.id.select_parent_product_tv));
        pickProduct(0);
        Kds.tap(settings.findViewById(R.id.select_child_product_tv));
        pickProduct(1);
        assertEquals("Bread flour", Kds.text(settings, R.id.selected_parent_product_tv));
        // Position 0 gave Bread flour and position 1 Rye flour, matching uids 7001 and 7004 in the
        // request below.
        assertEquals("Rye flour", Kds.text(settings, R.id.selected_child_product_tv));
        Kds.tap(settings.findViewById(R.id.confirm_tv));
        assertEquals("{\"parentProductUid\":7001,\"childProductUid\":7004}", Kds.request("productPlan/initProcess").body);
        Backend.waitFor(() -> settings.getString(R.string.init_process_success).equals(ShadowToast.getTextOfLatestToast()));
        // Back on the general page.
        Kds.idleFor(10);
        // The general page's address field is back and the init page's confirm button is gone.
        Backend.waitFor(() -> settings.findViewById(R.id.device_label_ip_et) != null && settings.findViewById(R.id.confirm_tv) == null);
    }

    @Test
    public void theAboutPageShowsTheVersionAndTheLogIsUploaded() throws Exception {
        SettingActivity settings = Kds.openSettings(Kds.menu());
        Kds.tap(settings.findViewById(R.id.upload_log_tv));
        BackendStub.Recorded upload = Kds.request("log/uploadClientLog");
        // The upload sends device information together with the log.
        assertTrue(upload.body, upload.body.contains("deviceInfo") && upload.body.contains("log"));
        Backend.waitFor(() -> settings.getString(R.string.upload_log_already).equals(ShadowToast.getTextOfLatestToast()));

        Kds.tap(settings.findViewById(R.id.about_setting_tv));
        Kds.idleFor(10);
        assertTrue(settings.findViewById(R.id.about_setting_tv).isActivated());
        // The expected version is read from the package manager, so the check holds for any
        // versionName.
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        assertEquals(settings.getString(R.string.text_str_version) + version, Kds.text(settings, R.id.version_tv));
    }
}
