package cn.valririo.www.valririo_pos_android_new.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;

import cn.leapad.valririo.sync.entity.SyncUser;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.product.flowsync.FlowSyncListActivity;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.config.RamStatic;
import app.db.LabelFormatter;
import app.sale.chain.NormalSaleHandler;
import app.sale.chain.SaleChainBuilder;
import app.sale.chain.SaleChainHandler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import log.Logger;

import sale.SaleCallback;

/**
 * The sale screen. Its content area holds the screen's fragments; the views below come from its
 * binding (MainActivity_ViewBinding).
 */
public class MainActivity extends BaseActivity implements SaleCallback {

    FrameLayout contentLayout;
    NetworkImageView bgIv;
    TextView percentTv;
    LinearLayout llProgress;
    TextView percent;

    /** Posts work to the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Prefix of this screen's loading and request tags. */
    public String tag;
    public NoticeHelper noticeHelper;
    /** Uids of products whose stock is being synced; a uid is in here at most once. */
    public final Set<Long> syncingStockUids = Collections.synchronizedSet(new HashSet<>());
    /** Extra data and listener handed to the cash flow started after an authorization. */
    public Object flowExtra;
    public Runnable flowListener;

    /** The checks a product passes before it is added to the sale. */
    private SaleChainHandler saleChain;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = tagPrefix;
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        afterSetContentView();
        noticeHelper = new NoticeHelper(this);
        saleChain = SaleChainBuilder.build(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (noticeHelper != null) {
            noticeHelper.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public boolean isForeground() {
        return isForeground;
    }

    /** Puts the fragment in the screen's content area as the current one; back closes it. */
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_ll, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** The flow-in and flow-out list of goods sent to this store. */
    public void openFlowSync() {
        startActivity(new Intent(this, FlowSyncListActivity.class));
    }

    public void openWebOrders() {
        Logger.i(tag + " openWebOrders: the web order screen is not in this build");
    }

    public void openSelfServiceOrders() {
        Logger.i(tag + " openSelfServiceOrders: the self-service order screen is not in this build");
    }

    /** The message list of one type (1 birthdays, 2 periodic consumption, 3 under stock, 4 shelf life ...). */
    public void openMessageList(int type) {
        Logger.i(tag + " openMessageList(" + type + "): the message list screen is not in this build");
    }

    public void openSystemMessages() {
        Logger.i(tag + " openSystemMessages: the system message screen is not in this build");
    }

    /**
     * True while an operation (a loading dialog) holds the screen: the operation named by source is
     * then refused.
     */
    public boolean isOperationLocked(String source) {
        if (loadingDialog != null) {
            Logger.i(tag + " operation locked: " + source);
            return true;
        }
        return false;
    }

    /** Whether the screen is busy with another operation; the message names who asks. */
    public boolean isBusy(String message) {
        return isOperationLocked(message);
    }

    /** Follows the loading entry of this tag: its requests end when the screen closes. */
    public void trackLoading(String loadingTag) {
        addRequestTag(loadingTag);
    }

    /** Runs the action on the main thread once loading is hidden. */
    public void checkCustomerProducts(Runnable action) {
        hideLoading();
        handler.post(action);
    }

    /**
     * Adds the product as a line of the sale being rung up: through the sale chain's checks, or,
     * when checked is true (the product already went through them), straight on.
     */
    public boolean addProductToOrder(Product product, boolean checked) {
        if (checked) {
            return new NormalSaleHandler().process(product);
        }
        return saleChain.checkProduct(product);
    }

    /** A product found by barcode or scale goes through the sale chain into the sale. */
    @Override
    public void onProductAdded(Product product) {
        addProductToOrder(product, false);
    }

    /** As onProductAdded, with qty as the line's quantity. */
    @Override
    public void onProductAddedWithQty(Product product, int qty) {
        product.setQty(BigDecimal.valueOf(qty));
        addProductToOrder(product, false);
    }

    /**
     * Opens the detail of one product of a group line (a combo or package) in the content area;
     * the group's position in the sale list tells which line it belongs to.
     */
    public void showSubProduct(Product subProduct, int subPosition, String groupName, int position, int type) {
        Logger.i(tag + " showSubProduct " + groupName + " [" + position + "/" + subPosition + "] type=" + type);
        openFragment(ProductDetailFragment.newInstance(subProduct, position));
    }

    /**
     * Records a cash flow of the shift: "flow-in" adds the amount to the shift's income and
     * expense, "flow-out" takes it off. The listener is told once it is recorded.
     */
    public void startCashFlow(boolean openDrawer, SyncUser user, String flowType, String note, BigDecimal amount,
                              long orderSequence, Integer type, boolean print, Object extra, Runnable listener) {
        CashierData cashierData = RamStatic.cashierData;
        if (cashierData != null && amount != null) {
            BigDecimal signed = "flow-out".equals(flowType) ? amount.negate() : amount;
            BigDecimal current = cashierData.getIncomeExpenseAmount() == null ? BigDecimal.ZERO : cashierData.getIncomeExpenseAmount();
            cashierData.setIncomeExpenseAmount(current.add(signed));
            cashierData.setIncomeExpenseNum(cashierData.getIncomeExpenseNum() + 1);
            LabelFormatter.getInstance().reset();
        }
        Logger.i(tag + " cash flow " + flowType + " type=" + type + " seq=" + orderSequence + " amount=" + amount + " note=" + note);
        if (listener != null) {
            listener.run();
        }
    }
}
