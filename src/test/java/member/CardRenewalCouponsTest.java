/*
 * Runs the lost-card replacement from a member's profile on the pay screen and checks that the
 * printed receipt reports the old member's coupon count. The test copies the backend data, gives
 * member 880001 a coupon answer with two empty entries, and serves the copy from a new stub, so
 * the new member found by phone number shows 0 coupons. CardRenewalTest.confirm completes the
 * replacement, and the ReceiptPrinter rule captures what is printed.
 */
package member;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiConfig;
import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.activity.customer.CustomerLoginDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.customer.loss_repost.CustomerRenewCardFragment;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import pay.Till;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.ReceiptPrinter;
import testing.Screens;

/** The lost-card replacement (as in CardRenewalTest): the receipt counts the coupons of the old card's member, not the new one's. */
@RunWith(RobolectricTestRunner.class)
public class CardRenewalCouponsTest {

    @Rule
    public final ReceiptPrinter printer = new ReceiptPrinter("renew-coupons.bin");

    @Test
    public void theReceiptCountsTheOldMembersCoupons() throws IOException {
        Members.setUp();
        MainActivity sale = Till.payScreenOfOneSale();
        Screens.catalogueDownloaded();
        // Replaces the cashier's auths with a list holding this single uid.
        RamStatic.cashierData.getLoginCashier().setSdkCashierAuths(new ArrayList<>(Collections.singletonList(1546936744130384099L)));
        // The old card's member (880001) holds two coupons; the new card's member none.
        Path data = Backend.dataCopy();
        Files.write(data.resolve("auth/pad/customer/coupons@880001.json"), ("{\"status\":\"success\",\"success\":true,"
                + "\"errorCode\":null,\"messages\":[],\"result\":[{},{}]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the stub take a free port, and the API base URL is moved to it so the edited
        // copy is served.
        ApiConfig.setBaseUrl(BackendStub.start(0, data).getUrl());
        Members.tap(Members.profile(sale).getView().findViewById(R.id.card_to_card_recharge_btn));
        Backend.waitFor(() -> Members.fragment(sale, CustomerRenewCardFragment.class) != null
                && Members.fragment(sale, CustomerRenewCardFragment.class).getView() != null);
        View renew = Members.fragment(sale, CustomerRenewCardFragment.class).getView();
        // The count leads the text, so startsWith("2 ") matches 2 but not 20.
        Backend.waitFor(() -> Members.text(renew, R.id.from_customer_coupon_tv).startsWith("2 "));
        Members.tap(renew.findViewById(R.id.add_to_customer_ll));
        Members.search(Members.fragment(sale, CustomerLoginDialogFragment.class), "13800000002");
        Backend.waitFor(() -> Members.text(renew, R.id.to_customer_coupon_tv).startsWith("0 "));

        CardRenewalTest.confirm(sale, renew);

        // Waiting for "Bob" lets the receipt finish printing before the coupon line is checked.
        Backend.waitFor(() -> printer.receivedText(StandardCharsets.UTF_8).contains("Bob"));
        String printed = printer.receivedText(StandardCharsets.UTF_8);
        // The coupon line must carry 2, the old member's count, and not the new member's 0.
        assertTrue(printed, printed.contains(sale.getString(R.string.renew_card_recharge_coupon_str) + "2 "));
    }
}
