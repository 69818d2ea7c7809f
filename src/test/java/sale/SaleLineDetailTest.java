package sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import app.db.GuiderDao;
import app.db.ProductDao;
import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import pay.Till;
import stubs.scanner.BarcodeScanner;
import testing.Backend;
import testing.Screens;

/**
 * A current-price product scanned on the sale screen stops in the sale chain's price step, which
 * opens the product detail; there the cashier enters the price, steps the quantity, picks the sales guide, and adds
 * the line.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleLineDetailTest {

    private MainActivity sale;

    @After
    public void closeSale() {
        // The sale screen stops hearing the bus (the scanner) as it would on closing, and its sale ends with the process;
        // the next case opens its own.
        BusProvider.getInstance().unregister(sale);
        RamStatic.PosSession.reset();
    }

    @Test
    public void aCurrentPriceProductIsPricedOnTheDetailAndAdded() {
        scanCurrentPriceCake();
        ProductDetailFragment detail = (ProductDetailFragment) sale.currentFragment;
        assertEquals("Cream cake", ((TextView) detail.getView().findViewById(R.id.name_tv)).getText().toString());

        addAtPrice(detail.getView(), "18.00");

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        // The detail hands the priced line on with ProductPopup.add(product, false): straight into the sale, not
        // through the chain's price step again. Its amount is the typed price (a 90% manual discount on 20.00).
        assertEquals(1, lines.size());
        assertEquals(70002L, lines.get(0).getSdkProduct().getUid());
        assertEquals(0, new BigDecimal("1").compareTo(lines.get(0).getQty()));
        assertEquals(0, new BigDecimal("18.00").compareTo(lines.get(0).getAmount()));
    }

    @Test
    public void theQuantityIsSteppedOnTheDetail() {
        scanCurrentPriceCake();
        View detail = sale.currentFragment.getView();
        TextView qty = detail.findViewById(R.id.qty_et);
        assertEquals("1", qty.getText().toString());

        // + twice and - once: two cakes.
        tap(detail.findViewById(R.id.add_ib));
        tap(detail.findViewById(R.id.add_ib));
        tap(detail.findViewById(R.id.subtract_ib));
        assertEquals("2", qty.getText().toString());
        addAtPrice(detail, "20.00");

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(1, lines.size());
        assertEquals(70002L, lines.get(0).getSdkProduct().getUid());
        assertEquals(0, new BigDecimal("2").compareTo(lines.get(0).getQty()));
        assertEquals(lines.get(0).getAmount().toPlainString(), 0, new BigDecimal("40.00").compareTo(lines.get(0).getAmount()));
    }

    @Test
    public void theGuiderPickedOnTheDetailGoesWithTheLine() {
        // The shop's sales guides.
        SdkGuider anna = new SdkGuider(90001L);
        anna.setName("Anna");
        anna.setJobNumber("07");
        GuiderDao.getInstance().save(anna);
        SdkGuider ben = new SdkGuider(90002L);
        ben.setName("Ben");
        ben.setJobNumber("08");
        GuiderDao.getInstance().save(ben);
        scanCurrentPriceCake();
        ProductDetailFragment detail = (ProductDetailFragment) sale.currentFragment;
        // Beside them, the store's guide that the sign-in downloads (the stand-in's Clara).
        Backend.waitFor(() -> GuiderDao.getInstance().findByUid(96711L) != null);

        // The guide row opens the shop's guiders; the cashier ticks Ben and confirms.
        detail.getView().findViewById(R.id.guider_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof PopupGuiderSelector);
        ListView guiders = Till.first(sale.currentFragment.getView(), ListView.class);
        assertEquals(3, guiders.getAdapter().getCount());
        int row = 0;
        while (row < 3 && !"08 Ben".equals(guiders.getAdapter().getItem(row))) {
            row++;
        }
        shadowOf(guiders).performItemClick(row);
        sale.currentFragment.getView().findViewById(R.id.ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ben", ((TextView) detail.getView().findViewById(R.id.guider_tv)).getText().toString());

        addAtPrice(detail.getView(), "20.00");

        List<Product> lines = RamStatic.PosSession.sellingData.products;
        assertEquals(1, lines.size());
        assertEquals(1, lines.get(0).getSdkGuiders().size());
        assertEquals(90002L, lines.get(0).getSdkGuiders().get(0).getUid());
        assertEquals("Ben", lines.get(0).getSdkGuiders().get(0).getName());
    }

    /** The gift button of a cashier without the gift permission asks for a grant; nothing is given before it. */
    @Test
    public void aGiftByACashierWithoutThePermissionAsksForAGrant() {
        scanCurrentPriceCake(1);
        View detail = sale.currentFragment.getView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gift_btn).getVisibility());

        tap(detail.findViewById(R.id.gift_btn));

        assertNotNull(Till.fragment(sale, AuthDialogFragment.class));
        assertEquals(0, RamStatic.PosSession.sellingData.products.size());
    }

    private void scanCurrentPriceCake() {
        scanCurrentPriceCake(0);
    }

    /**
     * A till with the device's scale barcode format (settings index 2: FFWWWWWNNNNNC, code then weight in grams) and
     * a cake sold at the price of the day (attribute priceChanging/isCurrent); signed in, the cake's scale code is
     * scanned and the sale chain stops on the product detail (the screen: sale).
     */
    private void scanCurrentPriceCake(int isGift) {
        Till.scaleBarcodeTill();
        SdkProduct cake = Till.product(70002L, "Cream cake", "23456", "20.00");
        cake.setSellPrice2(new BigDecimal("20.00"));
        // 1: the cake may be given as a gift.
        cake.setIsGift(isGift);
        ProductDao.getInstance().saveProduct(cake);
        Till.priceOfTheDay(70002L, 80001L);

        sale = Screens.next(Screens.signIn("demo", "secret"), MainActivity.class);
        BarcodeScanner.scan("2123456010008");
        shadowOf(Looper.getMainLooper()).idle();
        // Not added yet: the detail of the product is open for its price.
        assertEquals(0, RamStatic.PosSession.sellingData.products.size());
        assertTrue(String.valueOf(sale.currentFragment), sale.currentFragment instanceof ProductDetailFragment);
    }

    /** On the open product detail, types the price and adds the line. */
    static void addAtPrice(View detail, String price) {
        ((TextView) detail.findViewById(R.id.price_et)).setText(price);
        detail.findViewById(R.id.add_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then the main thread runs what it posted (the binding lets the next tap through only then). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
