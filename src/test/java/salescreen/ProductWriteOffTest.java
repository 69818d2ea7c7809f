package salescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import api.ApiConfig;

import app.config.RamStatic;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupDiscardProduct;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import member.PrepaidCardSaleTest;
import pay.Till;
import sale.SaleGridTest;
import stubs.backend.BackendStub;
import testing.Backend;
import testing.Screens;

/**
 * The bar's "Product discard" switches the sale screen to the write-off (sale mode 7): a product tapped in the grid is
 * picked for it, not sold; the menu again lists the picked products, and submitting sends the write-off to the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class ProductWriteOffTest {

    @Test
    public void aProductPickedInWriteOffModeIsWrittenOffNotSold() throws Exception {
        MainActivity main = ryePickedForWriteOff();
        View root = main.getWindow().getDecorView();
        assertTrue(RamStatic.PosSession.sellingData.products.isEmpty());
        assertEquals(1, ((ListView) root.findViewById(R.id.sale_ls)).getAdapter().getCount());

        View discard = writeOffList(main);
        assertEquals(1, ((ListView) discard.findViewById(R.id.product_ls)).getAdapter().getCount());
        discard.findViewById(R.id.submit_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Backend.waitFor(() -> Backend.get().requests().stream().anyMatch(r -> r.path.endsWith("cloud-erp/discard/saveDiscardInventory")));
        String body = Till.request("cloud-erp/discard/saveDiscardInventory");
        assertTrue(body, body.contains("\"productUid\":70001") && body.contains("\"quantity\":\"1\""));
        // The picked products are let go once the backend has accepted the write-off.
        Backend.waitFor(() -> RamStatic.PosSession.saleMode == 1);
        assertEquals(1, RamStatic.PosSession.saleMode);
        assertTrue(RamStatic.PosSession.sellingData.products.isEmpty());
    }

    /** A write-off that the backend refuses keeps the picked products (and the write-off mode) to send again. */
    @Test
    public void aRefusedWriteOffKeepsThePickedProducts() throws Exception {
        MainActivity main = ryePickedForWriteOff();
        View discard = writeOffList(main);

        Path data = Backend.dataCopy();
        Files.write(data.resolve("cloud-erp/discard/saveDiscardInventory.json"), ("{\"status\":\"error\",\"success\":false,"
                + "\"errorCode\":null,\"messages\":[\"refused\"],\"result\":null}").getBytes(StandardCharsets.UTF_8));
        BackendStub refusing = BackendStub.start(0, data);
        try {
            ApiConfig.setBaseUrl(refusing.getUrl());
            discard.findViewById(R.id.submit_ll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Backend.waitFor(() -> "[refused]".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            refusing.stop();
            ApiConfig.setBaseUrl(Backend.get().getUrl());
        }
        assertEquals(7, RamStatic.PosSession.saleMode);
        assertEquals(1, RamStatic.PosSession.discardProducts.size());

        // The sale screen closes with its write-off; the next case opens its own.
        BusProvider.getInstance().unregister(main);
        RamStatic.PosSession.discardProducts.clear();
        RamStatic.PosSession.productStore.productList.clear();
        RamStatic.PosSession.funProducts.clear();
        RamStatic.PosSession.reset();
    }

    /** On a till signed in to, the bar's "Product discard" with the Rye loaf tapped in the grid: picked for the write-off. */
    static MainActivity ryePickedForWriteOff() throws Exception {
        Till.setUp();
        MainActivity main = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        View root = main.getWindow().getDecorView();
        PrepaidCardSaleTest.barMenu(main, R.string.product_discard_str);
        shadowOf(Looper.getMainLooper()).idle();
        SaleGridTest.itemOf(SaleGridTest.find(root, R.id.product_rv, "Rye loaf")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The bar's "Product discard" again: the list of the picked products, once it shows. */
    static View writeOffList(MainActivity main) {
        PrepaidCardSaleTest.barMenu(main, R.string.product_discard_str);
        Backend.waitFor(() -> Till.fragment(main, PopupDiscardProduct.class) != null
                && Till.fragment(main, PopupDiscardProduct.class).getView() != null);
        return Till.fragment(main, PopupDiscardProduct.class).getView();
    }
}
