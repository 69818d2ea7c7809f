package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import cn.valririo.www.mo.Product;
import cn.valririo.www.otto.RefreshEvent;
import cn.valririo.www.otto.SaleEvent;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment;
import log.Logger;

import java.math.BigDecimal;

import app.config.RamStatic;
import app.customer.SaleListAdapter;

/** The sale screen's sale area: the lines of the sale being rung up. */
public class MainSellFragment extends BaseFragment {

    /** The stock-taking page (sale mode 3): shows one product's row again. */
    public interface CheckPage {
        void refreshProduct(int index);
    }

    /** The AI recognition view over the sale list: forgets a product taken off the sale. */
    public interface DetectedProducts {
        void removeProduct(Product product);
    }

    /** The AI image collector of natural-collect mode: collects pictures while it is on. */
    public interface ImageCollector {
        void setCollecting(boolean collecting);
    }

    /** Prefix of this area's log entries. */
    public String tag = "MainSellFragment";
    /** The sale list (the lines of the sale being rung up). */
    public BaseAdapter saleAdapter;
    /** The lists of the function modes: stock taking (3), labels (8) and the others (4, 5, 7, 9). */
    public BaseAdapter checkAdapter;
    public BaseAdapter labelAdapter;
    public BaseAdapter funAdapter;
    /** The count (quantity, or counted over total when taking stock) of the current list. */
    public TextView amountTv;
    /** The function list's first button; it reads "empty" when the list is. */
    public TextView fun1Btn;
    /** The number of products to count while taking stock. */
    public int checkTotal;
    /** The page shown in the area, and the stock-taking page when there is one. */
    public Fragment currentFragment;
    public CheckPage checkFragment;
    public DetectedProducts aiDetectView;
    public ImageCollector naturalCollector;

    /** The list that shows the sale's lines, and the delete actions of its lines. */
    public ListView saleLs;
    private SaleItemActionListener saleItemActionListener;
    /** The scale's reading on the sale screen, with its zero and tare buttons. */
    private WeightModuleLayout weightModuleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_sell, container, false);
        saleLs = rootView.findViewById(R.id.sale_ls);
        amountTv = rootView.findViewById(R.id.amount_tv);
        weightModuleLayout = rootView.findViewById(R.id.weight_module_layout);
        weightModuleLayout.setActivity((MainActivity) requireActivity());
        // The last ticket's line: a tap reprints it (after a grant when the cashier may not reprint).
        rootView.findViewById(R.id.last_ticket_info_rl).setOnClickListener(v -> app.vallera.LastTicketHelper.printLastTicket(this));
        saleItemActionListener = new SaleItemActionListener(this);
        refreshSaleList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        weightModuleLayout.unregisterBus();
        saleLs = null;
        amountTv = null;
        super.onDestroyView();
    }

    /** The sale list changed (SaleEvent type 4: a line added, edited or taken off). */
    @Subscribe
    public void onSaleEvent(SaleEvent event) {
        if (event.getType() == 4) {
            refreshSaleList();
        }
    }

    /** Lines were added to the sale together (RefreshEvent type 19). */
    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        if (event.getType() == 19) {
            refreshSaleList();
        }
    }

    /**
     * Shows the sale's lines again: the discounts are worked out again over the changed lines and the
     * rows made from them (recalculate, as the sale's other editors call it), and a new sale list adapter
     * (it keeps a copy of the rows it is made with) shows them, its delete buttons handled by
     * SaleItemActionListener; the count reads the rows and their quantity.
     */
    public void refreshSaleList() {
        if (saleLs == null || getActivity() == null) {
            return;
        }
        if (RamStatic.PosSession.saleMode == 7) {
            // The write-off (sale mode 7) lists its picked products (the function list), their quantities edited on their rows.
            funAdapter = new app.customer.SearchProductAdapter(requireActivity(), RamStatic.PosSession.funProducts);
            saleLs.setAdapter(funAdapter);
            return;
        }
        RamStatic.PosSession.recalculate();
        SaleListAdapter adapter = new SaleListAdapter(requireActivity());
        adapter.setListener(saleItemActionListener);
        saleAdapter = adapter;
        saleLs.setAdapter(adapter);
        BigDecimal qty = BigDecimal.ZERO;
        for (Product product : RamStatic.PosSession.sellingData.products) {
            if (product.getQty() != null) {
                qty = qty.add(product.getQty());
            }
        }
        amountTv.setText(getString(R.string.subtotal_info, RamStatic.PosSession.groupProducts.size(), DecimalUtil.format(qty)));
        // The last ticket shows (or hides) with the sale list, once the area's view is up.
        if (getView() != null) {
            app.vallera.LastTicketHelper.showLastTicketInfo(this);
        }
    }

    /** Starts or stops the AI image collector. */
    public void setCollecting(boolean collecting) {
        if (naturalCollector != null) {
            naturalCollector.setCollecting(collecting);
        }
    }

    /** Shows the function list again: its rows, and its first button only while it has lines. */
    public void refreshFunViews() {
        if (funAdapter != null) {
            funAdapter.notifyDataSetChanged();
        }
        if (fun1Btn != null) {
            fun1Btn.setEnabled(!RamStatic.PosSession.funProducts.isEmpty());
        }
    }

    /** The sale left the loaded (hang receipt) state: the sale list shows the plain sale again. */
    public void onLoadedReset(String source) {
        Logger.i(tag + " loaded state reset by " + source);
        if (saleAdapter != null) {
            saleAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the new stock of a product on every line of the sale that sells it. */
    public void updateProductStock(long productUid, BigDecimal stock) {
        for (Product product : RamStatic.PosSession.sellingData.products) {
            if (product.getSdkProduct() != null && product.getSdkProduct().getUid() == productUid) {
                product.getSdkProduct().setStock(stock);
            }
        }
    }
}
