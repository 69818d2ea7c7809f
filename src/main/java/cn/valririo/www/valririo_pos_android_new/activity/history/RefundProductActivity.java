/*
 * Lets a cashier choose how much of a past sale to give back, works out the refund amount, returns
 * the money along the sale's payment route, reverses any invoice, and saves a refund ticket.
 * onCreate loads the sale's lines and splits its payments; the list adapter edits refundQtys and
 * refundAmounts, and refreshSummary recomputes the total after each edit. The OK button leads
 * through an optional server pre-check, startRefundCheck and chooseRefundWay. Asynchronous results
 * arrive through the Otto handlers or onActivityResult and resume at continueRefund, which goes to
 * a member lookup and then dispatchRefundByInvoice. That in turn calls calcRefundAmount(false),
 * which builds and saves the refund ticket. waitingRefundWeb and pendingWebOrderNo let a web-order
 * goods refund wait until the payment reversal has succeeded.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history;

import com.squareup.otto.Subscribe;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.leapad.valririo.checkout.vo.ActivityType;
import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.fjInvoice.FiscalInvoiceConfig;
import cn.valririo.www.fjInvoice.VSDCApiProxy;
import cn.valririo.www.hardware.payment_equipment.PaymentResult;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkDiscountDetail;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketDiscountDetailDto;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.mo.wanyou.WanYouTicketSyncData;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.LoadingEvent;
import cn.valririo.www.valririo_pos_android_new.activity.checkout.CardPayHelper;
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog;
import cn.valririo.www.valririo_pos_android_new.activity.comm.ReverseTicketDialogFragment;
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment;
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.util.ProductTextUtil;
import cn.valririo.www.view.PredicateLayout;
import cn.valririo.www.vo.ClientRefundProductOrderItemInfoDTO;
import cn.valririo.www.vo.ProductBatchCost;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPassProductCost;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductBatch;
import cn.valririo.www.vo.SdkProductOrderPackage;
import cn.valririo.www.vo.SdkProductUnit;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.TaiwanReplyResult;
import cn.valririo.www.vo.UnionPayResult;
import cn.valririo.www.vo.WanYouSyncData;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderRefundExtra;
import cn.valririo.www.vo.web_order.ProductOrderTradeType;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import adyen.AdyenApi;

import app.bridge.CustomerRequests;
import app.bridge.OnlinePayApi;
import app.bridge.TicketQueryApi;

import auth.PayAuthority;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;

import app.db.CustomerPassProductDao;
import app.db.DatabaseHelper;
import db.GratuityConfig;
import app.db.InvoiceDao;
import app.db.ProductBatchTable;
import app.db.ProductOrderPackageDao;
import app.db.TakeoutOrderDao;
import db.TicketExtPrintInfo;
import dao.TicketItemDao;
import db.UnionPayResultDao;
import db.WanYouSyncDao;

import einvoice.InvoiceHelper;

import equipment.PaymentEquipmentHelper;

import app.invoice.InvoiceExecutor;

import log.Logger;

import api.ApiConfig;
import api.ApiRequest;
import task.TaskExecutor;

import display.ResourceUtil;

import app.selling.CheckoutTicket;
import app.selling.CommitCallback;
import app.selling.SellingManager;

import thirdpay.ThirdPayManager;

import app.trace.ActionLogger;

import twinvoice.ProductTicketPrinter;
import twinvoice.TwInvoiceClient;

import unionpay.UnionPayHelper;

import sync.WanYouSyncManager;

import cn.valririo.www.valririo_pos_android_new.activity.checkout.PayStateHolder;

public class RefundProductActivity extends BaseActivity {

    /**
     * ButterKnife injects the views below in onCreate through ButterKnife.bind, so none of these
     * fields may be used before that call.
     */
    @BindView(R.id.title_rl)
    ValririoTitleBar titleRl;
    @BindView(R.id.number_tv)
    TextView numberTv;
    @BindView(R.id.qty_tv)
    TextView qtyTv;
    @BindView(R.id.subtotal_tv)
    TextView subtotalTv;
    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.help_tv)
    TextView helpTv;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.product_ls)
    ListView productLs;
    @BindView(R.id.bottom_dv)
    View bottomDv;
    @BindView(R.id.fun_ll)
    LinearLayout funLl;

    /**
     * The sale being refunded, read from the "ticket" intent extra in onCreate; its SdkTicket,
     * payments, ext data and invoice info feed every later step.
     */
    Ticket ticket;
    /**
     * Lines of the sale, loaded from TicketItemDao; position i in this list matches position i in
     * refundQtys and refundAmounts, and the adapter relies on that.
     */
    private List<SdkTicketItem> ticketItems;
    /**
     * Quantity chosen for each line, parallel to ticketItems; starts at zero, or at the full line
     * quantity when only whole-ticket refunds are allowed, and setRefundQty keeps each value at or
     * below its line quantity.
     */
    private List<BigDecimal> refundQtys;
    // 各商品的退款金额
    private List<BigDecimal> refundAmounts;

    /**
     * Member on the sale; a non-zero uid triggers a fresh searchCustomers lookup in
     * continueRefund, and the response handler replaces this field with the result or null.
     */
    private SdkCustomer customer;
    /**
     * The sale's payment that is not one of the two add-on codes; the onCreate loop keeps the last
     * such payment, and most refund steps dereference it, so it must be set.
     */
    private SdkTicketPayment mainPayment;

    /**
     * Web order number used for package lookups and reverse calls; onCreate takes it from the
     * matched takeout order only when that order's pay type is 2, and from the ticket when no
     * order matched.
     */
    private String webOrderNo = null;
    /**
     * The same SdkTicket as ticket.getSdkTicket(); its uid and sn identify the sale in the
     * reversal and device requests.
     */
    private SdkTicket sdkTicketRef;
    /**
     * Payments reported by the payment device after a successful refund in onActivityResult;
     * passed onto the refund ticket.
     */
    private List<SdkThirdPartyPayment> thirdPartyPayments;

    /**
     * Waiting dialog shown while customer payments are committed; it uses the tag tagPrefix +
     * "waitPay", which onLoadingEvent also matches.
     */
    private LoadingDialog loadingDialog;
    /**
     * Refund ticket built and saved by calcRefundAmount(false); onLoadingEvent updates and prints
     * it once the commit succeeds.
     */
    private CheckoutTicket checkoutTicket;

    /**
     * Takeout or web order matched by the sale's web order number, or null; when set it supplies
     * package data, order source and the order number for reversals.
     */
    private ProductOrderAndItems orderAndItems;
    /**
     * True once the cashier accepts the cash-back dialog; it makes calcRefundAmount build a cash
     * payment and round the amount. The OK button resets it, so each new attempt starts on the
     * original payment method.
     */
    private boolean payInCash;
    /**
     * Batches to return for each ticket item uid, created lazily by getProductBatches and filled
     * by updateBatchQty; calcRefundAmount reads it for lines whose original quantity exceeds one.
     */
    private HashMap<Long, List<SdkProductBatch>> batchMap;
    /**
     * Sum of all line quantities of the sale, built in onCreate; the code compares selected totals
     * against it to tell a whole refund from a partial one.
     */
    private BigDecimal totalQty = BigDecimal.ZERO;
    /**
     * Amount from the "surplus" intent extra; a cash refund of every unit uses it, rounded, in
     * place of the computed amount.
     */
    private BigDecimal surplus = BigDecimal.ZERO;
    /**
     * Text entered in the reverse dialog; calcRefundAmount copies it onto every refunded item
     * clone.
     */
    private String remarks = "";

    // 支付退款完成后再执行网单商品退款
    private boolean waitingRefundWeb = false;
    /**
     * Web order number held while waitingRefundWeb is true; both are cleared together before
     * refundWebGoods runs or when a reversal fails, so the goods refund is never sent twice.
     */
    private String pendingWebOrderNo = null;
    /**
     * One keypad shared by the quantity and subtotal cells; it is retargeted at the tapped view
     * and given a new dismiss listener on each tap.
     */
    private NumberKeypadDialog keypadDialog;
    /**
     * Share of the ticket surcharge given back, recomputed on each calcRefundAmount call; the
     * Adyen and UnionPay branches add it to the amount they send, and it becomes the add-on
     * payment's amount.
     */
    BigDecimal surchargeRefund = BigDecimal.ZERO;
    /**
     * Payment with code -5012 or -506 split off in onCreate; while it is set the surcharge leaves
     * the pro-rating base, and it joins the refund payments only when surchargeRefund is positive.
     */
    private SdkTicketPayment extraPayment = null;
    /** Back is ignored while set (no step sets it yet). */
    private boolean blockBack;

    /**
     * Tags of payment reversal requests, matched by substring so the tagPrefix does not matter;
     * the UnionPay refund also uses the third tag, so its result takes this path in
     * onHttpResponse.
     */
    private boolean isReverseTag(String tag) {
        return tag.contains("orderReverse")
                || tag.contains("generalPayReverse")
                || tag.contains("adyen/transaction/refundPayment");
    }

    /**
     * Ends the screen with RESULT_OK so the caller can tell a refund was completed.
     */
    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * For these four pay method codes the dialog's negative button reads "cancel" and declining
     * does nothing, instead of offering cash back.
     */
    private boolean isSpecialPayCode(int code) {
        return code == -600
                || code == -700
                || code == -701
                || code == -4003;
    }

    /**
     * Posts finishWithOk to the UI thread, so the loading-event handler can call it from any
     * thread.
     */
    private void finishOnUi() {
        runOnUiThread(this::finishWithOk);
    }

    /**
     * Label for the negative button of the refund-route dialogs: cancel for the special codes,
     * otherwise the cash-refund text.
     */
    private String getRefundButtonText(boolean special) {
        return getString(special ? R.string.cancel : R.string.refund_product_cash);
    }

    /**
     * Negative-button action shared by the route dialogs: offers a cash refund of the amount
     * unless the pay method is one of the special codes.
     */
    private void onNoRefundPayBack(boolean special, BigDecimal amount) {
        if (!special) {
            showCashBackRemind(amount);
        }
    }

    /**
     * Posted from onCreate, so it runs after the list view is attached; it also fills the header
     * quantity and subtotal for the starting refundQtys.
     */
    private void initList() {
        productLs.setAdapter(new ProductAdapter());
        refreshSummary();
    }

    /**
     * 保存新的反向发票信息
     *
     * @param oldInvoiceData 旧的发票信息
     */
    private void saveReverseInvoice(MiRleInvoiceData oldInvoiceData) {
        // The new record gets a fresh uid and the current refund orderSequence, and copies the old
        // invoice's number, period, datetime and buyer.
        MiRleInvoiceData miRleInvoiceData = new MiRleInvoiceData(DecimalUtil.generateUid(), RamStatic.PosSession.orderSequence,
                oldInvoiceData.getInvoiceNo(), oldInvoiceData.getInvoicePeriod(), null, oldInvoiceData.getInvoiceDatetime(), 4);
        // Reverse info is a JSON form of the old invoice built by InvoiceHelper.
        miRleInvoiceData.setReverseInvoiceInfo(InvoiceHelper.buildInvalidJson(oldInvoiceData));
        miRleInvoiceData.setInvoiceBuyer(oldInvoiceData.getInvoiceBuyer());
        miRleInvoiceData.setCreatedDatetime(DateUtil.getNowDateTime());

        // Stored locally before it is queued, so the executor handles a record that already exists
        // in the database.
        InvoiceDao.getInstance().insert(miRleInvoiceData);

        InvoiceExecutor.getInstance().enqueue(miRleInvoiceData);
    }

    /**
     * 判断网单支付单本次是否需要执行退款
     */
    private boolean isNeedRefundPay() {
        // Delegates to PayStateHolder with the web order and the main payment's code and name;
        // true means the web order's payment itself must be refunded in this run.
        return PayStateHolder.needRefundPay(orderAndItems, mainPayment.getPayMethodCode(), mainPayment.getName());
    }

    /**
     * 网单商品退款
     *
     * @param webOrderNo 网单号
     */
    private void refundWebGoods(String webOrderNo) {
        // Sends one DTO for each line with a positive refund quantity; the request tag is
        // registered so onHttpResponse accepts the answer, and a success there continues with
        // continueRefund.
        ActionLogger.getInstance().log(tagPrefix, " 订单中心-网单商品退款");
        String tag = tagPrefix + "orderService/refundGoodsForPos";
        List<ClientRefundProductOrderItemInfoDTO> dtoList = new ArrayList<>();

        // Lines with zero or negative refund quantity are not reported to the order centre.
        for (int i = 0; i < ticketItems.size(); i++) {
            if (refundQtys.get(i).compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            SdkTicketItem ticketItem = ticketItems.get(i);
            BigDecimal totalAmount = ticketItem.getTotalAmount();
            // A line tied to a web order item (id > 0) reports the sum over every ticket line with
            // that same id, itself included: lines of 3.00 and 2.00 sharing id 7 each report 5.00.
            if (ticketItem.getProductOrderItemId() > 0) {
                totalAmount = BigDecimal.ZERO;
                for (SdkTicketItem item1: ticketItems) {
                    if (ticketItem.getProductOrderItemId() == item1.getProductOrderItemId()) {
                        totalAmount = totalAmount.add(item1.getTotalAmount());
                    }
                }
            }
            // The quantity sent is the chosen refund quantity, while the amount is the original
            // total, not pro-rated.
            dtoList.add(new ClientRefundProductOrderItemInfoDTO(
                    ticketItem.getSdkProduct().getUid(),
                    ticketItem.getSdkProduct().getName(),
                    refundQtys.get(i),
                    totalAmount
            ));
        }
        TicketQueryApi.refundGoodsForPos(webOrderNo, dtoList, tag);
        // Registering the tag lets onHttpResponse accept the reply; it ignores replies whose tag
        // was never added.
        addRequestTag(tag);
        showLoading(R.string.refunding);
    }

    /**
     * 退款前检查，通过后弹出退款备注弹窗
     */
    private void startRefundCheck(){
        // For the vendor value checked here, a sale with synced data that includes this pay type
        // may only be refunded whole: every line's refund quantity must equal its quantity, or a
        // warning stops the flow.
        if (AppConfig.vendor.equals("Wanyouhaima") && WanYouSyncDao.getInstance().countByTicketUid(ticket.getSdkTicket().getUid()) > 0) {
            List<WanYouSyncData> wanYouSyncDatas = WanYouSyncDao.getInstance().query("ticketUid=?", new String[]{"" + ticket.getSdkTicket().getUid()});
            if (wanYouSyncDatas.size() > 0 && wanYouSyncDatas.get(0).getContainWanYouPay() == 1) {
                boolean isAllRefund = true;
                for (int i = 0; i < ticketItems.size(); i++) {
                    SdkTicketItem ticketItem = ticketItems.get(i);
                    BigDecimal qty = refundQtys.get(i);
                    if (ticketItem.getQuantity().compareTo(qty) != 0) {
                        isAllRefund = false;
                        break;
                    }
                }

                if (!isAllRefund) {
                    WarningDialogFragment.newInstance(getString(R.string.wanyou_paymethod_refund_error)).show(this);
                    return;
                }
            }
        }
        // A sale paid partly with shopping cards cannot be refunded here; the toast ends the flow.
        if (CollectionUtil.isNotEmpty(ticket.getShoppingCardCostList())) {
            showToast(R.string.can_no_support_shopping_card_refund);
            return;
        }
        // onRefund stores the remarks and picks the route; onCancel and onReuse only close or log,
        // so the refund stops there.
        ReverseTicketDialogFragment reverseTicketDialogFragment = ReverseTicketDialogFragment.newInstance(new ReverseTicketDialogFragment.Callback() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onReuse(String remarks,Boolean printAfterReversing){
                //reuse
                Logger.i("refund reuse");
            }
            @Override
            public void onRefund(String remarks, Boolean printAfterReversing) {
                ActionLogger.getInstance().log(tagPrefix, " 填写备注弹窗点击确定退款");
                RefundProductActivity.this.remarks = remarks;
                //direct
                Logger.i("refund direct");
                // 先检查网单处理或继续其他操作
                String webOrderNo = ticket.getSdkTicket().getWebOrderNo();
                // Web-order route: when the refund check is on, the ticket has a web order number
                // and the payment is not Adyen. If the web payment must be refunded, the payment
                // goes first and the goods refund waits on the flags; otherwise the goods refund
                // is sent now and its success continues the flow.
                if (AppConfig.webOrderRefundCheck && !TextUtils.isEmpty(webOrderNo) && !mainPayment.isAdyenPay()) {
                    if (isNeedRefundPay()) {
                        waitingRefundWeb = true;
                        pendingWebOrderNo = webOrderNo;
                        chooseRefundWay();
                    } else {
                        refundWebGoods(webOrderNo);
                    }
                } else {
                    // Ordinary sales go straight to choosing how the money returns.
                    chooseRefundWay();
                }
            }
        });

        // 支持退款小票备注
        reverseTicketDialogFragment.setRemarkEnabled(true);

        // Remarks are enabled on the dialog before it is shown, so the cashier can note a reason
        // that ends up on each refunded line.
        reverseTicketDialogFragment.show(this);
    }

    // 继续退款：先处理待退的网单商品，再查询会员或处理发票
    private void continueRefund() {
        // Common resume point after each asynchronous step. A pending goods refund is sent first,
        // with the flags cleared beforehand so a later call does not send it again; the member
        // lookup and invoice handling follow.
        if (waitingRefundWeb && !TextUtils.isEmpty(pendingWebOrderNo)) {
            String orderNo = pendingWebOrderNo;
            waitingRefundWeb = false;
            pendingWebOrderNo = null;
            refundWebGoods(orderNo);
            return;
        }

        // The member lookup answer arrives in onHttpResponse, which then calls
        // dispatchRefundByInvoice; without a member that happens directly.
        if (customer != null && customer.getUid() != 0) {
            searchCustomer(customer);
        } else {
            dispatchRefundByInvoice();
        }
    }

    //计算退款金额
    private synchronized BigDecimal calcRefundAmount(boolean onlyGetAmount) {
        // With onlyGetAmount true it returns the refund amount for display and route choice; with
        // false it also builds the refund payments and ticket, saves it, and commits member
        // payments or finishes. In both modes the chosen source lines get hasRefund set, and
        // matched package records are scaled.
        List<SdkTicketItem> refundItems = new ArrayList<>();
        BigDecimal ctgPrice = BigDecimal.ZERO;
        BigDecimal pointAmount = BigDecimal.ZERO;
        //退款金额
        BigDecimal retAmount = BigDecimal.ZERO;

        // Sum of getOldTotalAmount over every line, selected or not; the ratio-refund methods
        // divide by it.
        BigDecimal originAmountCost = BigDecimal.ZERO;

        // Starts at ctgPrice, which is still zero here, so profit is the sum of the refunded
        // clones' profit plus package cost.
        BigDecimal totalProfitAmount = ctgPrice;

        //套餐退款原价
        BigDecimal packageUidCost = BigDecimal.ZERO;
        // Package records found for refunded lines, scaled to the refund quantity and attached to
        // the refund ticket.
        List<SdkProductOrderPackage> sdkProductOrderPackages = new ArrayList<>();

        //退款的商品项
        for (int i = 0, size = ticketItems.size(); i < size; i++) {
            // Lines are read by index so that refundQtys.get(i) belongs to the same line.
            SdkTicketItem ticketItem = ticketItems.get(i);
            originAmountCost = originAmountCost.add(ticketItem.getOldTotalAmount());
            BigDecimal qty = refundQtys.get(i);
            // Lines with no chosen quantity are left out of the refund entirely.
            if (qty == null || qty.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }

            //退款过了
            ticketItem.setHasRefund(true);

            try {
                // The clone carries the refund figures while the source line keeps its sale
                // values; a failed clone drops the line in the catch below.
                SdkTicketItem clonedItem = (SdkTicketItem) ticketItem.clone();

                //原商品
                BigDecimal oldQty = ticketItem.getQuantity();
                BigDecimal totalAmount = ticketItem.getTotalAmount();
                BigDecimal totalProfit = ticketItem.getTotalProfit();
                BigDecimal taxFee = ticketItem.getTaxFee();
                BigDecimal serviceFee = ticketItem.getServiceFee();
                BigDecimal sellAmount = ticketItem.getSellAmount();

                clonedItem.setOldQty(oldQty);
                // A partial line is scaled by qty/oldQty at scale 9: a line of 3 costing 9.00
                // refunded by 2 gives 9.00 × 2 / 3 = 6.000000000. A whole line keeps its original
                // figures exactly.
                if (oldQty.compareTo(qty) != 0) {
                    //不是原数量
                    clonedItem.setQuantity(qty);
                    totalAmount = totalAmount.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    totalProfit = totalProfit.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    // Tax, service fee and sell amount are scaled only when they are non-null and
                    // non-zero; zero or null values pass through unchanged.
                    if (taxFee != null && taxFee.compareTo(BigDecimal.ZERO) != 0) {
                        taxFee = taxFee.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    }

                    if (serviceFee != null && serviceFee.compareTo(BigDecimal.ZERO) != 0) {
                        serviceFee = serviceFee.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    }

                    if (sellAmount != null && sellAmount.compareTo(BigDecimal.ZERO) != 0) {
                        sellAmount = sellAmount.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    }
                }

                // The first order item with this line's product uid supplies the package uid;
                // lines without a match add no package cost.
                if (orderAndItems != null) {
                    Long packageUid = null;
                    for (Item item : orderAndItems.getOrderItems()) {
                        if (item.getProductUid().longValue() == ticketItem.getSdkProduct().getUid()){
                            packageUid = item.getProductPackageUid();
                            break;
                        }
                    }

                    // The package record for this web order and package uid is scaled in place to
                    // the refund quantity. For example, 12.00 for 3 units refunded by 1 becomes
                    // 4.000000000. Its amount is then added to packageUidCost.
                    if (packageUid != null) {
                        ArrayList<SdkProductOrderPackage> orderPackageArrayList = ProductOrderPackageDao.INSTANCE.query("orderNo=? AND packageUid=?",
                                new String[]{webOrderNo, "" + packageUid});
                        if (CollectionUtil.isNotEmpty(orderPackageArrayList)) {
                            SdkProductOrderPackage sdkProductOrderPackage = orderPackageArrayList.get(0);

                            if (oldQty.compareTo(qty) != 0) {
                                BigDecimal packageUidCostDet = sdkProductOrderPackage.getProductTotalAmount().multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                                sdkProductOrderPackage.setProductQuantity(qty);
                                sdkProductOrderPackage.setProductTotalAmount(packageUidCostDet);
                                sdkProductOrderPackage.setProductTotalProfit(packageUidCostDet);
                            }
                            packageUidCost = packageUidCost.add(sdkProductOrderPackage.getProductTotalAmount());
                            sdkProductOrderPackages.add(sdkProductOrderPackage);
                        }
                    }
                }

                // The clone now holds the refund quantity's figures and the remarks, and those are
                // what get saved and converted to products.
                clonedItem.setTotalAmount(totalAmount);
                clonedItem.setTotalProfit(totalProfit);
                clonedItem.setTaxFee(taxFee);
                clonedItem.setServiceFee(serviceFee);
                clonedItem.setSellAmount(sellAmount);
                clonedItem.setRemarks(remarks);

                // retAmount is the goods part of the refund; the cash branch later measures
                // rounding against it plus package cost.
                retAmount = retAmount.add(clonedItem.getTotalAmount());
                totalProfitAmount = totalProfitAmount.add(clonedItem.getTotalProfit());
                refundItems.add(clonedItem);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        //退款金额
        BigDecimal refundAmount = retAmount.add(packageUidCost);

        //退款利润
        BigDecimal profitAmount = totalProfitAmount.add(packageUidCost);

        //sdk小票
        SdkTicket sdkTicket = ticket.getSdkTicket();
        //小票总金额
        BigDecimal total = sdkTicket.getTotalAmount();
        //原税费
        BigDecimal oldTaxFee = sdkTicket.getTaxFee();
        //原服务费
        BigDecimal oldServiceFee = sdkTicket.getServiceFee();
        // Ticket surcharge, shared out to surchargeRefund in proportion to the refund.
        BigDecimal serviceAmount = ticket.getSurchargeAmount();
        //小费
        BigDecimal oldGratuity = sdkTicket.getGratuity();
        //原抹零负数
        BigDecimal negativeRounding = sdkTicket.getRounding().negate();

        //退款抹零值
        BigDecimal backRounding = BigDecimal.ZERO;

        //退款的附加费值
        surchargeRefund = BigDecimal.ZERO;

        // Points the sale earned; part of them is taken back in proportion to the refunded
        // eligible amount.
        BigDecimal rewardedPoint = ticket.getCustomerRewardPoint();

        BigDecimal pointsFee = BigDecimal.ZERO;
        // returnTotal starts at the ticket total and has fees removed to leave a goods base for
        // pro-rating. For example, a total of 110.00 with 10.00 exclusive tax gives a base of
        // 100.00.
        BigDecimal returnTotal = total;
        // ----- 以上获取退款金额所需参数完成 -----
        if (!AppConfig.taxInclusive && DecimalUtil.isNotZero(oldTaxFee)) {
            // 减掉平摊到各商品项上的税费
            returnTotal = total.subtract(oldTaxFee);
        }

        if (DecimalUtil.isNotZero(oldServiceFee)) {
            // 减掉平摊到各商品项上的服务费
            returnTotal = returnTotal.subtract(oldServiceFee);
        }

        // Subtracting the negated rounding adds the original rounding value back into the base.
        if (DecimalUtil.isNotZero(negativeRounding)) {
            returnTotal = returnTotal.subtract(negativeRounding);
        }

        // The surcharge leaves the base only when an add-on payment carried it.
        if (DecimalUtil.isNotZero(serviceAmount) && extraPayment != null) {
            returnTotal = returnTotal.subtract(serviceAmount);
        }

        if (GratuityConfig.config.isEnabled() && DecimalUtil.isNotZero(oldGratuity)) {
            //减掉小费
            returnTotal = returnTotal.subtract(oldGratuity);
        }

        // Tax and service fee given back are summed from the scaled clones, so a whole-line refund
        // returns the line's full fee.
        BigDecimal backTaxFee = BigDecimal.ZERO;
        BigDecimal backServiceFee = BigDecimal.ZERO;
        // Shares are only computed for a positive base, which keeps the divisions below away from
        // zero.
        if (returnTotal.compareTo(BigDecimal.ZERO) > 0) {
            if (oldTaxFee != null && oldTaxFee.compareTo(BigDecimal.ZERO) != 0) {
                for (SdkTicketItem clonedItem : refundItems) {
                    backTaxFee = backTaxFee.add(clonedItem.getTaxFee());
                }
            }

            if (oldServiceFee != null && oldServiceFee.compareTo(BigDecimal.ZERO) != 0) {
                for (SdkTicketItem clonedItem : refundItems) {
                    backServiceFee = backServiceFee.add(clonedItem.getServiceFee());
                }
            }

            //属于经营税费比例
            BigDecimal operatingRatio = RamStatic.userOption.getTaxFeeRate();
            // When tax fees are enabled and the rate is non-zero, a part of the returned service
            // fee is added to the tax: service 2.00 at rate 6 gives 2.00 × 6 / 100 = 0.12000
            // (scale 5, HALF_EVEN).
            BigDecimal operatingRatioAmount = BigDecimal.ZERO;
            if (AppConfig.taxFeeEnabled && backServiceFee != null && backServiceFee.compareTo(BigDecimal.ZERO) != 0 && operatingRatio != null && operatingRatio.compareTo(BigDecimal.ZERO) != 0) {
                operatingRatioAmount = backServiceFee.multiply(operatingRatio)
                        .divide(DecimalUtil.HUNDRED, 5, RoundingMode.HALF_EVEN);
            }

            backTaxFee = backTaxFee.add(operatingRatioAmount);

            // The rounding share is negativeRounding × refundAmount / base: -0.30 × 40.00 / 100.00
            // = -0.12000.
            if (DecimalUtil.isNotZero(negativeRounding)) {
                backRounding = negativeRounding.multiply(refundAmount).divide(returnTotal, 5, RoundingMode.HALF_UP);
            }

            // Surcharge share computed the same way: a 5.00 surcharge with 40.00 refunded out of a
            // 100.00 base gives 2.00000; refundAmount here already includes package cost.
            if (DecimalUtil.isNotZero(serviceAmount)) {
                surchargeRefund = serviceAmount.multiply(refundAmount).divide(returnTotal, 5, RoundingMode.HALF_UP);
            }
        }

        // 获取抹零是否平摊退款
        boolean shareRounding = RamStatic.PosSession.shouldHalveBalance(RamStatic.roundingType);

        // Logs the rounding inputs, which helps trace refunds whose totals differ from the sale.
        Logger.i("rounding = " + negativeRounding + ",backRounding = " + backRounding + ",shareRounding = " + shareRounding);

        // Tax is added back only when prices exclude tax; with tax-inclusive prices it is already
        // inside the line totals.
        if (!AppConfig.taxInclusive && DecimalUtil.isNotZero(backTaxFee)) {
            refundAmount = refundAmount.add(backTaxFee);
        }

        // Returned service fee is part of the money given back.
        if (DecimalUtil.isNotZero(backServiceFee)) {
            refundAmount = refundAmount.add(backServiceFee);
        }

        //退现金时不退抹零
        if (shareRounding && DecimalUtil.isNotZero(backRounding)) {
            // The rounding share is added only for non-cash refunds; the cash branch below sets
            // its own rounding from the rounded amount.
            if (mainPayment.getPayMethodCode() != 1 && !payInCash) {
                refundAmount = refundAmount.add(backRounding);
            }
        }

        // Ratio methods refund the same fraction of the ticket total: 30.00 of 120.00 gives
        // 0.25000, and a 118.00 ticket then refunds 29.50. The variant with a minimum raises any
        // smaller result to DecimalUtil.MIN_AMOUNT.
        if (OnlinePayApi.isRatioRefundPay(mainPayment.getPayMethodCode())
                || OnlinePayApi.isRatioRefundPayWithMin(mainPayment.getPayMethodCode())) {
            pointsFee = refundAmount.divide(originAmountCost, 5, RoundingMode.HALF_UP);
            refundAmount = sdkTicket.getTotalAmount().multiply(pointsFee);
            if (OnlinePayApi.isRatioRefundPayWithMin(mainPayment.getPayMethodCode())) {
                if (refundAmount.compareTo(DecimalUtil.MIN_AMOUNT) < 0) {
                    refundAmount = DecimalUtil.MIN_AMOUNT;
                }
            }
        }

        //现金退款
        if (mainPayment.getPayMethodCode() == 1 || payInCash) {
            // For cash, a refund of every unit pays back the rounded surplus; otherwise the
            // computed amount is rounded with DecimalUtil.roundAmount. The local totalQty shadows
            // the field, which is compared through this.totalQty.
            BigDecimal totalQty = BigDecimal.ZERO;
            for (int i = 0; i < ticketItems.size(); i++) {
                BigDecimal qty = refundQtys.get(i);
                totalQty = totalQty.add(qty);
            }
            if (totalQty.compareTo(this.totalQty) == 0) {
                refundAmount = DecimalUtil.roundAmount(surplus);
            } else {
                refundAmount = DecimalUtil.roundAmount(refundAmount);
            }

            // Rounding is the rounded cash amount minus goods and package cost: if goods of 12.34
            // round to 12.30, backRounding is -0.04000.
            backRounding = refundAmount.subtract(retAmount.add(packageUidCost));

            // A positive difference is dropped, so the stored rounding is never above zero.
            if (backRounding.compareTo(BigDecimal.ZERO) > 0) {
                backRounding = BigDecimal.ZERO;
            }
        }

        // Amount-only callers stop here, before any payment, discount summary or ticket is
        // touched.
        if (onlyGetAmount) {
            return refundAmount;
        }

        String payMethod;
        SdkTicketPayment mainSdkTicketPayment;
        // A cash refund builds a fresh payment with code 1. Otherwise the ticket's main payment
        // object (not the add-on one) is reused, and its amount is overwritten with the refund
        // amount.
        if (payInCash) {
            // The cash payment is a new object, so the sale's own payment record keeps its amount.
            mainSdkTicketPayment = new SdkTicketPayment();
            mainSdkTicketPayment.setPayMethod(getString(R.string.pay_type_cash));
            mainSdkTicketPayment.setName("现金");
            mainSdkTicketPayment.setPayMethodCode(1);
        } else {
            mainSdkTicketPayment = mainPayment;
        }
        mainSdkTicketPayment.setAmount(refundAmount);
        // Main payment first; the add-on payment is appended only when it has a surcharge share to
        // give back.
        List<SdkTicketPayment> sdkTicketPayments = new ArrayList<>();
        sdkTicketPayments.add(mainSdkTicketPayment);

        // 附加支付方式按比例退款
        if (extraPayment != null && surchargeRefund.compareTo(BigDecimal.ZERO) > 0) {
            // The add-on payment's amount is replaced by the surcharge share, so it records what
            // goes back rather than what was paid.
            extraPayment.setAmount(surchargeRefund);
            sdkTicketPayments.add(extraPayment);
        }

        payMethod = mainSdkTicketPayment.getPayMethod();
        BigDecimal cost = BigDecimal.ZERO;
        String timesCard = "次卡";
        String zhiZhang = "赊账";
        // cost stays zero for the two pay-method names held in timesCard and zhiZhang; every other
        // method uses the refund amount.
        if (!timesCard.equals(payMethod) && !zhiZhang.equals(payMethod)) {
            cost = mainSdkTicketPayment.getAmount();
        }

        // 重置折扣明细
        List<TicketDiscountDetailDto> discountDetails = sdkTicket.getDiscountDetails();
        // Ticket-level discount summaries are zeroed so they can be rebuilt from the refunded
        // lines only; those left with zero uses are removed further down.
        if (CollectionUtil.isNotEmpty(discountDetails)) {
            for (TicketDiscountDetailDto dto : discountDetails) {
                dto.setDiscountTimes(0);
                dto.setDiscountTotalAmount(BigDecimal.ZERO);
            }
        }


        // Totals of refunded lines per category uid, kept only when the sale has a member.
        final HashMap<Long, BigDecimal> ctgAmount = new HashMap<>(10);
        // Denominator for points: the total of every point-eligible line of the whole sale.
        BigDecimal ctgUseTotal = BigDecimal.ZERO;
        //更新所有的明细
        for (SdkTicketItem item : refundItems) {
            // Each refunded clone gets its refund flag written through TicketItemDao.
            item.setHasRefund(true);
            TicketItemDao.getInstance().updateRefundFlag(item);

            if (CollectionUtil.isNotEmpty(discountDetails) && CollectionUtil.isNotEmpty(item.getDiscountDetails())) {
                for (SdkDiscountDetail detail : item.getDiscountDetails()) {
                    //打折
                    if (detail.getDiscountAmount() != null) {
                        // A line discount is counted once per refunded unit: 0.50 per unit on 2
                        // units gives 1.00, and the credential amount is scaled the same way.
                        BigDecimal discountTotalAmount = detail.getDiscountAmount().multiply(item.getQuantity());
                        detail.setDiscountTotalAmount(discountTotalAmount);

                        if (detail.getCredentialAmount() != null) {
                            detail.setCredentialTotalAmount(detail.getCredentialAmount().multiply(item.getQuantity()));
                        }

                        // The discount type text is matched to an ActivityType by enum name; an
                        // unknown name leaves -1, and the detail then adds to no summary.
                        int types = -1;
                        String typeName = detail.getDiscountType();
                        ActivityType[] values = ActivityType.values();
                        for (ActivityType type : values) {
                            if (type.name().equals(typeName)) {
                                types = type.getType();
                                break;
                            }
                        }

                        // The amount goes to the first summary with the matching activity type,
                        // whose use count rises by one for each detail.
                        if (types != -1) {
                            for (TicketDiscountDetailDto dto : discountDetails) {
                                if (dto.getActivityType() == types) {
                                    if (dto != null) {
                                        dto.setDiscountTotalAmount(dto.getDiscountTotalAmount().add(discountTotalAmount));
                                        dto.setDiscountTimes(dto.getDiscountTimes() + 1);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }


            //退计次的商品和使用次数
            if (customer != null && customer.getUid() != 0) {

                // For members, lines discounted by a customer pass product add their total to
                // ctgPrice and get a new cost record whose use time is the refund quantity cut to
                // an int, so 2.5 becomes 2.
                CustomerPassProductDao passProductDao = CustomerPassProductDao.getInstance();
                List<String> discountTypes = item.getDiscountTypes();
                if (discountTypes != null && discountTypes.contains(DiscountType.CUSTOMER_PASS_PRODUCT_DISCOUNT.name())) {
                    ctgPrice = ctgPrice.add(item.getTotalAmount());
                    List<SyncCustomerPassProduct> syncCustomerPassProducts = passProductDao.queryProducts("uid=?", new String[]{"" + item.getSdkCustomerPassProductCost().getUid()});
                    if (CollectionUtil.isNotEmpty(syncCustomerPassProducts)) {
                        SyncCustomerPassProduct syncCustomerPassProduct = syncCustomerPassProducts.get(0);
                        SdkCustomerPassProductCost sdkCustomerPassProductCost = new SdkCustomerPassProductCost();
                        sdkCustomerPassProductCost.setUid(syncCustomerPassProduct.getUid());
                        sdkCustomerPassProductCost.setUseTime(item.getQuantity().intValue());
                        Logger.i("SdkCustomerPassProductCost = " + sdkCustomerPassProductCost.getUseTime());
                        item.setSdkCustomerPassProductCost(sdkCustomerPassProductCost);
                    }
                }

                // The category uid falls back to the product's SdkCategory uid, and to 0 when
                // there is none; uid 0 is not totalled.
                SdkProduct product = item.getSdkProduct();
                Long categoryUid = product.getCategoryUid();
                if (categoryUid == null || categoryUid == 0) {
                    if (product.getSdkCategory() == null) {
                        categoryUid = 0L;
                    } else {
                        categoryUid = product.getSdkCategory().getUid();
                    }
                }

                //按分类累计金额
                if (categoryUid != null && categoryUid != 0) {
                    // First amount for a category starts its total; later lines of the same
                    // category are added to it.
                    BigDecimal ctgA = ctgAmount.get(categoryUid);

                    if (ctgA == null) {
                        ctgA = item.getTotalAmount();
                    } else {
                        ctgA = ctgA.add(item.getTotalAmount());
                    }

                    Logger.i("XXXXXX categoryUid = " + categoryUid + ", ctgAmount = " + ctgA);

                    ctgAmount.put(categoryUid, ctgA);
                }

            }

            //累计参与积分的金额
            if (rewardedPoint != null && rewardedPoint.compareTo(BigDecimal.ZERO) > 0) {
                // A product counts for points when its isPoint flag is null or 1.
                Integer isPoint = item.getSdkProduct().getIsPoint();
                if (isPoint == null || isPoint == 1) {
                    pointAmount = pointAmount.add(item.getTotalAmount());
                }
            }
        }

        // 清除为0的折扣信息
        if (CollectionUtil.isNotEmpty(discountDetails)) {
            // Walking backwards lets an entry be removed without skipping the next one.
            for (int j = discountDetails.size() - 1; j >= 0; j--) {
                TicketDiscountDetailDto dto = discountDetails.get(j);
                if (dto.getDiscountTimes() == 0) {
                    discountDetails.remove(j);
                }
            }
        }


        BigDecimal point = BigDecimal.ZERO;
        //退积分
        if (pointAmount.compareTo(BigDecimal.ZERO) > 0) {
            // All lines of the sale are reread from the database to get the eligible base, not
            // just the refunded clones.
            List<SdkTicketItem> allItems = TicketItemDao.getInstance().queryItems("ticketUid=?", new String[]{"" + sdkTicket.getUid()});
            for (SdkTicketItem item : allItems) {
                Integer isPoint = item.getSdkProduct().getIsPoint();
                if (isPoint == null || isPoint == 1) {
                    ctgUseTotal = ctgUseTotal.add(item.getTotalAmount());
                }
            }

            // Points returned = refunded eligible amount × earned points / eligible sale total:
            // 30.00 of 120.00 with 60 points gives 15.
            point = pointAmount.multiply(rewardedPoint).divide(ctgUseTotal, 9, RoundingMode.HALF_UP);
        }

        // Session selling data gets the pass-product amount so the checkout code can use it for
        // this refund.
        RamStatic.PosSession.sellingData.passProductAmount = ctgPrice;
        // The refund ticket uses the orderSequence made in onCreate (or renewed after a failed
        // device refund) and carries the cost and the payment list.
        checkoutTicket = new CheckoutTicket(RamStatic.PosSession.orderSequence, cost, sdkTicketPayments);

        checkoutTicket.setRefund(true);

        checkoutTicket.setMarkNo(ticket.getMarkNO());

        checkoutTicket.setDaySeq(ticket.getDaySeq());

        checkoutTicket.setRestaurantTables(ticket.getSdkRestaurantTables());
        checkoutTicket.setDeliveryType(sdkTicket.getSdkTicketDeliveryType());

        //关联之前的小票Uid
        checkoutTicket.setRootTicketUid(sdkTicket.getUid());
        // The fee figures stored are the refund shares worked out above, not the sale's totals.
        checkoutTicket.setTaxFee(backTaxFee);
        checkoutTicket.setCoverCharge(backServiceFee);
        checkoutTicket.setSurchargeAmount(surchargeRefund);
        checkoutTicket.setCustomerRewardPoint(point);
        // Rounding is stored negated, turning the non-positive backRounding into the ticket's
        // rounding value.
        if (backRounding != null) {
            checkoutTicket.setRounding(backRounding.negate());
        }

        // The member is attached with zero values for the four amounts.
        if (customer != null && customer.getUid() != 0) {
            checkoutTicket.setCustomerInfo(customer, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        }


        // saleQty sums the refunded quantities; it is compared with totalQty below to flag a whole
        // refund.
        BigDecimal saleQty = BigDecimal.ZERO;
        List<Product> products = new ArrayList<>();
        for (SdkTicketItem sdkTicketItem : refundItems) {
            Product product = SellingManager.convertTicketItemToProduct(sdkTicketItem);

            saleQty = saleQty.add(product.getQty());

            // Each product keeps a link to the first sale line: an item that already points to an
            // original keeps that uid, otherwise its own uid is used.
            if (sdkTicketItem.getOriginalTicketItemUid() != 0) {
                product.setOriginalTicketItemUid(sdkTicketItem.getOriginalTicketItemUid());
            } else {
                product.setOriginalTicketItemUid(sdkTicketItem.getUid());
            }

            // Every refunded product gets a new uid so it does not collide with the sale line it
            // came from.
            product.setUid(DecimalUtil.generateUid());

            // Lines with original quantity above one use the batches spread by updateBatchQty;
            // otherwise the first cached batch is set to a quantity of one.
            if (batchMap != null && sdkTicketItem.getOldQty().compareTo(BigDecimal.ONE) > 0) {
                product.setProductBatches(batchMap.get(sdkTicketItem.getUid()));
            } else {
                if (CollectionUtil.isNotEmpty(sdkTicketItem.getBatchCosts())) {
                    List<SdkProductBatch> productBatches = getProductBatches(sdkTicketItem);
                    if (CollectionUtil.isNotEmpty(productBatches)) {
                        SdkProductBatch productBatch = productBatches.get(0);
                        productBatch.setQty(BigDecimal.ONE);
                    }
                    product.setProductBatches(productBatches);
                }
            }

            // An isNoCode value of 1 marks the product as having no code.
            product.setIsNoCode(sdkTicketItem.getIsNoCode() == 1);

            products.add(product);
        }

        checkoutTicket.setProducts(products);
        ActionLogger.getInstance().log(tagPrefix, "保存单据，商品数量=", products.size());
        checkoutTicket.setFromHistory(true);
        // The refund is flagged as part of a partly refunded sale when the sale's refund field is
        // 2.
        checkoutTicket.setPartRefunded(sdkTicket.getRefund() == 2);
        checkoutTicket.setPrintReceipt(true);
        checkoutTicket.setRemark(ticket.getRemark());
        checkoutTicket.setGuider(ticket.getSdkGuider());
        checkoutTicket.setSaleGuiders(ticket.getSaleGuiderList());
        checkoutTicket.setThirdPartyPayments(thirdPartyPayments);

        // Clears the customer point on the sale object before its data is copied onto the refund
        // ticket.
        ticket.setCustomerPoint(null);
        checkoutTicket.setOrderSource(ticket.getOrderSource());

        // A matched web order's source takes priority over the ticket's own order source.
        if (orderAndItems != null) {
            checkoutTicket.setOrderSource(orderAndItems.getOrderSource());
        }

        checkoutTicket.setWebOrderNo(sdkTicket.getWebOrderNo());
        checkoutTicket.setTicketExt(ticket.getTicketExt());
        checkoutTicket.setTicketExtPrintInfo(ticket.getTicketExtPrintInfo());
        checkoutTicket.setNotNeedRewardPoint(ticket.getNotNeedRewardPoint());
        checkoutTicket.setDiscountDetails(discountDetails);
        checkoutTicket.setOriginalTotalAmount(sdkTicket.getOriginalTotalAmount());
        checkoutTicket.setLocalOrderNo(ticket.getLocalOrderNo());
        // 套餐退款金额
        checkoutTicket.setPackageFee(packageUidCost);
        // 准备退款的订单需要套餐信息
        checkoutTicket.setProductOrderPackages(sdkProductOrderPackages);

        // These config-based values are overwritten by the checks just below, which set both flags
        // from the quantities.
        checkoutTicket.setIsWholeTicketRefund(AppConfig.wholeTicketRefundOnly ? 1 : 0);
        checkoutTicket.setAllProductHasRefund(AppConfig.wholeTicketRefundOnly ? 1 : 0);
        // Every product is flagged as refunded when the refunded units equal the sale's total
        // units.
        if(saleQty.compareTo(totalQty)==0){
            checkoutTicket.setAllProductHasRefund(1);
        } else {
            checkoutTicket.setAllProductHasRefund(0);
        }
        // A whole-ticket refund also needs no ticket row already pointing at this sale through
        // sellTicketUid; the count runs before saveLocalOrder adds this refund.
        String[] params = {String.valueOf(ticket.getSdkTicket().getUid())};
        if (DatabaseHelper.count("ticket", "sellTicketUid=?", params) < 1L
                && saleQty.compareTo(totalQty) == 0) {
            checkoutTicket.setIsWholeTicketRefund(1);
        } else {
            checkoutTicket.setIsWholeTicketRefund(0);
        }

        checkoutTicket.setTicketGroupUid(ticket.getTicketGroupUid());

        // Gratuity is given back only in whole-ticket-only mode and only when gratuity is enabled
        // and non-zero.
        if (GratuityConfig.config.isEnabled() && DecimalUtil.isNotZero(oldGratuity)) {
            if (AppConfig.wholeTicketRefundOnly) {
                checkoutTicket.setGratuity(oldGratuity);
            }
        }

        // sellTicketUid links the refund to the sale; the whole-ticket count above searches on
        // this same column.
        checkoutTicket.setSellTicketUid(ticket.getSdkTicket().getUid());

        // The refund ticket is saved locally before member payments are committed.
        checkoutTicket.saveLocalOrder();


        // 同步支付方式
        syncPayments(sdkTicketPayments, ticket.getSdkTicket().getSn());


        // 需要等待支付结果时显示等待框
        if (checkoutTicket.hasCustomerPay()) {
            // The commit callbacks post a LoadingEvent with this tag, status 1 with a success text
            // or 2 with a failure text, on the UI thread; onLoadingEvent then finishes or cancels.
            loadingDialog = LoadingDialog.newInstance(tagPrefix + "waitPay", getString(R.string.paying));
            loadingDialog.show(this);
            // Callbacks only post events while loadingDialog is set, which it is from the line
            // above.
            checkoutTicket.commitCustomerTickets(new CommitCallback() {
                @Override
                public void error(String errorMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                LoadingEvent loadingEvent = new LoadingEvent();
                                loadingEvent.setTag(tagPrefix + "waitPay");
                                loadingEvent.setStatus(2);
                                loadingEvent.setMsg(ResourceUtil.getString(R.string.pay_fail));
                                BusProvider.getInstance().post(loadingEvent);
                            }
                        }
                    });
                }

                @Override
                public void success() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                LoadingEvent loadingEvent = new LoadingEvent();
                                loadingEvent.setTag(tagPrefix + "waitPay");
                                loadingEvent.setStatus(1);
                                loadingEvent.setMsg(ResourceUtil.getString(R.string.pay_success));
                                BusProvider.getInstance().post(loadingEvent);
                            }
                        }
                    });
                }
            });
        } else {
            // Without member payments to wait for, the screen ends as soon as the ticket is saved.
            setResult(RESULT_OK);
            finish();
        }

        return refundAmount;
    }

    /**
     * 预校验退款接口
     */
    private void refreshPreCheck() {
        // Asks the server whether this ticket may be refunded before any local step; a reply with
        // result true opens the remarks dialog.
        showLoading();
        BigDecimal selectRefundItemsQuantityTotal = BigDecimal.ZERO;
        for (BigDecimal itemQ : refundQtys) {
            selectRefundItemsQuantityTotal = selectRefundItemsQuantityTotal.add(itemQ);
        }
        // The full-refund endpoint is used when the selected quantities add up to totalQty,
        // otherwise the partial one; Objects.equals calls BigDecimal.equals, which also compares
        // scale.
        String suffix = "ticketRefund/refund/valid";
        if (!Objects.equals(selectRefundItemsQuantityTotal, totalQty)) {
            suffix = "ticketRefund/partRefund/valid";
        }
        // Default parameters plus the sale's uid are sent.
        String url = ApiConfig.buildUrl(ApiConfig.HOST, suffix);
        Map params = new HashMap<>(ApiConfig.DEFAULT_PARAMS);
        params.put("uid", ticket.getSdkTicket().getUid());
        ApiRequest apiRequest = new ApiRequest<>(url, params, null, null);
        ManagerApp.getRequestQueue().add(apiRequest);
        apiRequest.setResponseListener(new Response.Listener<ApiRespondData>() {
            @Override
            public void onResponse(ApiRespondData respondData) {
                hideLoading();
                // Only a success whose result is Boolean true continues; any other reply shows the
                // server's error text.
                if (respondData.isSuccess() && respondData.getResult() != null && (Boolean) respondData.getResult()) {
                    startRefundCheck();
                } else {
                    showToast(respondData.getAllErrorMessage());
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                showToast(ApiRespondData.getVolleyErrorString(error));
            }
        });
    }

    /**
     * The ticket's local order number is preferred; the payment's is used only when the ticket has
     * none and a payment is given.
     */
    private String getRefundLocalOrderNo(SdkTicketPayment payment) {
        String localOrderNo = ticket.getLocalOrderNo();
        return TextUtils.isEmpty(localOrderNo) && payment != null ? payment.getLocalOrderNo() : localOrderNo;
    }

    /**
     * An empty payment list returns early; otherwise the app's pay-method cache is refreshed.
     */
    private void syncPayments(List<SdkTicketPayment> sdkTicketPayments, String orderNo) {
        if (CollectionUtil.isEmpty(sdkTicketPayments)) {
            return;
        }

        ManagerApp.payMethodCache.refresh(ManagerApp.getContext());
    }

    /**
     * The answer arrives in onHttpResponse under this tag, which is registered so it is not
     * ignored.
     */
    private void searchCustomer(SdkCustomer customer) {
        showLoading();

        String searchTag = tagPrefix + "searchCustomers";
        CustomerRequests.searchCustomers("" + customer.getUid(), searchTag);
        addRequestTag(searchTag);
    }

    /**
     * Final confirmation for payment methods with no online or device refund; it shows the method
     * name and the current subtotal text, and confirming simply continues.
     */
    private void showSecondConfirm() {
        BaseDialogFragment dialogFragment = WarningDialogFragment.newInstance(PayMethodUtil.getPayMethodName(mainPayment) + " " + getString(R.string.order_refund) + " " + subtotalTv.getText().toString());
        dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onConfirm(Intent data) {
                ActionLogger.getInstance().log(tagPrefix, " 退款页面二次确认弹窗点击确定退款");
                continueRefund();
            }
        });
        dialogFragment.show(this);
    }

    /**
     * Shows the amount after DecimalUtil.roundAmount; confirming sets payInCash before continuing,
     * so calcRefundAmount later builds a cash payment and rounds.
     */
    final void showCashBackRemind(BigDecimal customColumnValue) {
        ActionLogger.getInstance().log(tagPrefix, " 点击我退现金");

        WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_remind, AppHelper.currencySymbol + DecimalUtil.roundAmount(customColumnValue)));
        dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
            @Override
            public void onConfirm(Intent data) {
                // payInCash must be set before continueRefund, because the ticket built later
                // reads it.
                payInCash = true;
                continueRefund();
            }

            @Override
            public void onCancel() {
                dialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialogFragment.show(this);
    }

    /**
     * 按原支付方式选择退款途径
     */
    private void chooseRefundWay() {
        // The amount is computed once, in amount-only mode, and reused by every branch. Branches
        // are tried in this order and the first match wins: Adyen, UnionPay, ThirdPayManager, old
        // online pay, card pay, device or manual, then general open and face pay.
        BigDecimal backAmount = calcRefundAmount(true);
        int payMethodCode = mainPayment.getPayMethodCode();
        boolean special = isSpecialPayCode(payMethodCode);
        String payName = PayMethodUtil.getPayMethodName(mainPayment);
        // Adyen refunds go through the Adyen API under a reverse tag, so onHttpResponse continues
        // the flow on success.
        if (mainPayment.isAdyenPay()) {
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_paymeth, payName));
            dialogFragment.setCancelText(getRefundButtonText(special));
            dialogFragment.setPositiveText(getString(R.string.refund_product_ok));
            dialogFragment.setCanceledOnTouchOutside(false);
            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                // Returns Unit for the Kotlin error callback after showing the message.
                private Unit showRefundError(String message) {
                    showToast(message);
                    return null;
                }

                @Override
                public void onNegativeClick() {
                    onNoRefundPayBack(special, backAmount);
                }

                @Override
                public void onConfirm(Intent data) {
                    ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回-> " + payName);
                    String tag = tagPrefix + "adyen/transaction/refundPayment";
                    // The order number defaults to the sale uid and is replaced by the web order's
                    // number when there is one.
                    String orderNo = "" + sdkTicketRef.getUid();
                    if (orderAndItems != null) {
                        orderNo = orderAndItems.getOrderNo();
                    }
                    // Code -1633 refunds by local order number, falling back to the order number,
                    // and always sends the amount plus the surcharge share.
                    if (payMethodCode == -1633) {
                        String localOrderNo = !TextUtils.isEmpty(mainPayment.getLocalOrderNo())
                                ? mainPayment.getLocalOrderNo() : orderNo;
                        showLoading();
                        BigDecimal amount = backAmount.add(surchargeRefund);
                        String refundOrderNo = !TextUtils.isEmpty(mainPayment.getLocalOrderNo())
                                ? mainPayment.getLocalOrderNo() : localOrderNo;
                        AdyenApi.refundByLocalOrderNo(refundOrderNo, amount, tag, message -> showRefundError(message));
                        addRequestTag(tag);
                    } else {
                        // Other Adyen refunds need an Adyen setting; without it a toast ends the
                        // attempt.
                        if (TextUtils.isEmpty(AppConfig.adyenSetting)) {
                            showToast(R.string.set_adyen_setting_warning);
                            return;
                        }
                        showLoading();
                        BigDecimal qty = BigDecimal.ZERO;
                        for (int i = 0; i < ticketItems.size(); i++) {
                            qty = qty.add(refundQtys.get(i));
                        }
                        // A full refund sends a null amount; a partial one sends amount plus
                        // surcharge, for example 20.00 + 1.00 = 21.00.
                        BigDecimal amount = qty.compareTo(totalQty) != 0 ? backAmount.add(surchargeRefund) : null;
                        AdyenApi.refundPayment(orderNo, "" + RamStatic.PosSession.orderSequence, amount, tag);
                        addRequestTag(tag);
                    }
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            dialogFragment.show(this);
        } else if (UnionPayHelper.isSupported(mainPayment.getPayMethodCode())) {
            // Code -3222 can only be given back in cash: the positive button opens the cash
            // reminder and the negative button does nothing.
            boolean cashOnly = mainPayment.getPayMethodCode() == -3222;
            String message = cashOnly
                    ? getString(R.string.refund_product_back_cash, payName)
                    : getString(R.string.refund_product_back_paymeth, payName);
            String positiveText = cashOnly ? getString(R.string.refund_product_cash) : getString(R.string.refund_product_ok);
            String negativeText = cashOnly ? getString(R.string.cancel) : getRefundButtonText(special);
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(message);
            dialogFragment.setCancelText(negativeText);
            dialogFragment.setPositiveText(positiveText);
            dialogFragment.setCanceledOnTouchOutside(false);
            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                @Override
                public void onNegativeClick() {
                    if (!cashOnly) {
                        onNoRefundPayBack(special, backAmount);
                    }
                }

                @Override
                public void onConfirm(Intent data) {
                    if (cashOnly) {
                        showCashBackRemind(backAmount);
                        return;
                    }
                    // A code with no UnionPay pay type stops silently.
                    if (UnionPayHelper.getPayType(mainPayment.getPayMethodCode()) == null) {
                        return;
                    }
                    ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回-> " + payName);
                    SdkTicket sdkTicket = ticket.getSdkTicket();
                    // The stored UnionPay result for the signed-in user and this sale is needed
                    // for the refund; without one a toast ends the attempt.
                    List<UnionPayResult> results = UnionPayResultDao.INSTANCE.query("userId=? AND ticketUid=?",
                            new String[]{String.valueOf(RamStatic.loginAccount.getUserId()), String.valueOf(sdkTicket.getUid())});
                    if (CollectionUtil.isEmpty(results)) {
                        showToast("查不到支付单据");
                        return;
                    }
                    UnionPayResult result = results.get(0);
                    BigDecimal amount = backAmount.add(surchargeRefund);
                    showLoading();
                    String tag = tagPrefix + "adyen/transaction/refundPayment";
                    UnionPayHelper.refund(amount, result, tag);
                    addRequestTag(tag);
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            dialogFragment.show(this);
        } else if (ThirdPayManager.INSTANCE.isSupported(mainPayment.getPayMethodCode())) {
            // Here the negative button always offers cash, and confirming continues without
            // sending a request from this screen.
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_paymeth, payName));
            dialogFragment.setCancelText(getString(R.string.refund_product_cash));
            dialogFragment.setPositiveText(getString(R.string.refund_product_ok));
            dialogFragment.setCanceledOnTouchOutside(false);
            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                @Override
                public void onNegativeClick() {
                    showCashBackRemind(backAmount);
                }

                @Override
                public void onConfirm(Intent data) {
                    ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回-> " + payName);
                    continueRefund();
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            dialogFragment.show(this);
        } else if (mainPayment.isOldOnlinePay()) {
            // Old online pay: a zero amount continues without a request; otherwise orderReverse is
            // sent, and its reply is handled as a reversal.
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_paymeth, payName));
            dialogFragment.setCancelText(getRefundButtonText(special));
            dialogFragment.setPositiveText(getString(R.string.refund_product_ok));
            dialogFragment.setCanceledOnTouchOutside(false);
            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                @Override
                public void onNegativeClick() {
                    onNoRefundPayBack(special, backAmount);
                }

                @Override
                public void onConfirm(Intent data) {
                    ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回-> " + payName);
                    // A zero refund needs no money moved, so the flow moves on to the ticket
                    // steps.
                    if (backAmount.compareTo(BigDecimal.ZERO) == 0) {
                        continueRefund();
                        return;
                    }
                    String tag = tagPrefix + "orderReverse";
                    ProductOrderRefundExtra extra = ProductOrderRefundExtra.buildProductOrderRefundExtra(orderAndItems,
                            RamStatic.PosSession.orderSequence, ProductOrderTradeType.REFUND);
                    String localOrderNo = getRefundLocalOrderNo(mainPayment);
                    // The web order number is left out when a local order number exists and the
                    // web payment itself is being refunded.
                    TicketQueryApi.orderReverse(localOrderNo,
                            !TextUtils.isEmpty(localOrderNo) && isNeedRefundPay() ? null : webOrderNo,
                            sdkTicketRef.getUid(), mainPayment, backAmount, tag, extra);
                    addRequestTag(tag);
                    showLoading();
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            dialogFragment.show(this);
        } else if (CardPayHelper.isCardPay(mainPayment)) {
            // Card payments use their own request whose listeners handle the reply here instead of
            // through the Otto bus.
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_paymeth, payName));
            dialogFragment.setCancelText(getRefundButtonText(special));
            dialogFragment.setPositiveText(getString(R.string.refund_product_ok));
            dialogFragment.setCanceledOnTouchOutside(false);
            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                // Success shows a toast and continues; a failure or null reply shows an error and
                // leaves the refund where it is.
                private void onRefundResponse(String tag, ApiRespondData respondData) {
                    requestTags.remove(tag);
                    if (respondData != null && respondData.isSuccess()) {
                        hideLoading();
                        showToast(R.string.refund_success);
                        continueRefund();
                    } else {
                        hideLoading();
                        showToast(respondData == null
                                ? getString(R.string.request_error)
                                : respondData.getAllErrorMessage());
                    }
                }

                private void onRefundError(String tag, VolleyError error) {
                    requestTags.remove(tag);
                    hideLoading();
                    showToast(ApiRespondData.getVolleyErrorString(error));
                }

                @Override
                public void onNegativeClick() {
                    onNoRefundPayBack(special, backAmount);
                }

                @Override
                public void onConfirm(Intent data) {
                    ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回 > " + payName);
                    if (backAmount.compareTo(BigDecimal.ZERO) == 0) {
                        continueRefund();
                        return;
                    }
                    // The request carries the sale uid, the payment's local order number, the
                    // signed-in account details and the refund amount.
                    String tag = tagPrefix + "/payment/card/refund";
                    Map params = new HashMap<>();
                    params.put("paymentId", sdkTicketRef.getUid());
                    params.put("localOrderNo", mainPayment.getLocalOrderNo());
                    params.put("account", RamStatic.loginAccount.getAccount());
                    params.put("password", RamStatic.loginAccount.getPassword());
                    params.put("totalAmount", backAmount);
                    showLoading();
                    ApiRequest apiRequest = CardPayHelper.createRefundRequest(RefundProductActivity.this,
                            payMethodCode, params, tag);
                    apiRequest.setResponseListener((Response.Listener<ApiRespondData>) respondData -> onRefundResponse(tag, respondData));
                    apiRequest.setErrorListener(error -> onRefundError(tag, error));
                    ManagerApp.getRequestQueue().add(apiRequest);
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            dialogFragment.show(this);
        } else if (!mainPayment.isGeneralOpenPay() && !mainPayment.isGeneralFacePay()) {
            // A device refund is offered only when the code is in refundPayCodes, the amount is
            // positive (or the vendor value matches), and the cashier holds REFUND authority for
            // that method; otherwise only a manual confirmation is shown.
            if (RamStatic.refundPayCodes.contains(payMethodCode)
                    && (backAmount.compareTo(BigDecimal.ZERO) > 0 || "landiERP".equals(AppConfig.vendor))
                    && RamStatic.hasAuthority(PayAuthority.REFUND, RamStatic.getPayAuthKey(payMethodCode))) {
                WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_paymeth, payName));
                dialogFragment.setCancelText(getRefundButtonText(special));
                dialogFragment.setPositiveText(getString(R.string.refund_product_ok));
                dialogFragment.setCanceledOnTouchOutside(false);
                dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                    @Override
                    public void onNegativeClick() {
                        onNoRefundPayBack(special, backAmount);
                    }

                    @Override
                    public void onConfirm(Intent data) {
                        ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回-> " + payName);
                        // The device result comes back in onActivityResult under
                        // PaymentEquipmentHelper.REQUEST_CODE.
                        PaymentEquipmentHelper.startRefund(RefundProductActivity.this, sdkTicketRef.getSn(),
                                RamStatic.PosSession.orderSequence, backAmount, payMethodCode);
                    }

                    @Override
                    public void onCancel() {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                });
                dialogFragment.show(this);
            } else {
                showSecondConfirm();
            }
        } else {
            // General open and face pay are reversed through generalPayReverse.
            WarningDialogFragment dialogFragment = WarningDialogFragment.newInstance(getString(R.string.refund_product_back_paymeth, payName));
            dialogFragment.setCancelText(getRefundButtonText(special));
            dialogFragment.setPositiveText(getString(R.string.refund_product_ok));
            dialogFragment.setCanceledOnTouchOutside(false);
            dialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                @Override
                public void onNegativeClick() {
                    onNoRefundPayBack(special, backAmount);
                }

                @Override
                public void onConfirm(Intent data) {
                    ActionLogger.getInstance().log(tagPrefix, " 点击了原路返回-> " + payName);
                    if (backAmount.compareTo(BigDecimal.ZERO) == 0) {
                        continueRefund();
                        return;
                    }
                    ProductOrderRefundExtra extra = ProductOrderRefundExtra.buildProductOrderRefundExtra(orderAndItems,
                            RamStatic.PosSession.orderSequence, ProductOrderTradeType.REFUND);
                    String tag = tagPrefix + "generalPayReverse";
                    String localOrderNo = getRefundLocalOrderNo(mainPayment);
                    // The web order number is sent only when no goods refund is pending and it is
                    // not being skipped for a web payment refund.
                    boolean skipWebOrderNo = !TextUtils.isEmpty(localOrderNo) && isNeedRefundPay();
                    TicketQueryApi.generalPayReverse(localOrderNo, !waitingRefundWeb && !skipWebOrderNo ? webOrderNo : null,
                            sdkTicketRef.getUid(), payMethodCode, backAmount, tag, extra);
                    addRequestTag(tag);
                    showLoading();
                }

                @Override
                public void onCancel() {
                    dialogFragment.dismissAllowingStateLoss();
                }
            });
            dialogFragment.show(this);
        }
    }

    /**
     * 按发票类型处理退款发票，然后计算并提交退款
     */
    private void dispatchRefundByInvoice() {
        // Exactly one invoice path runs: fiscal refund, Taiwan invoice void, WanYou sync,
        // e-invoice reverse, or none. Each ends in calcRefundAmount(false), even when the invoice
        // step fails.
        TicketExt ticketExt = ticket.getTicketExt();
        // The fiscal branch waits for its callback, then builds the refund ticket on the UI
        // thread.
        if (FiscalInvoiceConfig.isEnabled()) {
            showLoading("Tax refund");

            List<SdkTicketItem> clonedItems = null;
            // Separate clones scaled to the refund quantities are sent to the fiscal service;
            // calcRefundAmount later builds its own.
            clonedItems = buildCloneItems();

            FiscalInvoiceConfig.refund(ticket, clonedItems, new VSDCApiProxy.ProxyCallback() {
                @Override
                public void failed(Exception e) {
                    RefundProductActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if (TextUtils.isEmpty(e.getMessage())) {
                                showToast("Tax refund fail!");
                            } else {
                                showToast(e.getMessage());
                            }

                            // A failed tax refund still lets the refund ticket be saved.
                            calcRefundAmount(false);
                        }
                    });
                }

                @Override
                public void success(final Object raw) {
                    RefundProductActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            VSDCApiProxy.InvoiceBodyResponse response = (VSDCApiProxy.InvoiceBodyResponse) raw;
                            // Only the "Success" message replaces the ticket's ext and print info
                            // with the new journal, URL and invoice number, which the refund
                            // ticket then copies.
                            if ("Success".equals(response.Messages)) {
                                showToast("Tax refund successful!");

                                TicketExtPrintInfo ticketExtPrintInfo = new TicketExtPrintInfo();
                                ticketExtPrintInfo.setJournal(response.Journal);
                                ticketExtPrintInfo.setVerificationUrl(response.VerificationUrl);

                                TicketExt ticketExt = new TicketExt();
                                ticketExt.setFjInvoiceNo(response.IN);

                                ticket.setTicketExtPrintInfo(ticketExtPrintInfo);
                                ticket.setTicketExt(ticketExt);
                            } else {
                                showToast("Tax refund fail!");
                            }

                            calcRefundAmount(false);
                        }
                    });
                }
            });
        } else if (ticketExt != null && ticketExt.getTwInvoiceNo() != null && ticketExt.getIsTwInvoiceUploadSuccess() == 1) {
            // A Taiwan invoice is voided only when it has a number and its upload flag is 1; the
            // call runs on TaskExecutor and its results are posted back to the UI thread.
            showLoading("上傳作廢發票...");
            // Both the success and failure callbacks end in calcRefundAmount(false).
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ProductTicketPrinter.voidInvoice(ticket, new TwInvoiceClient.ResultCallback() {
                        @Override
                        public void success(final Object result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    TaiwanReplyResult.Reply reply = (TaiwanReplyResult.Reply) result;
                                    showToast(reply.message);
                                    calcRefundAmount(false);
                                }
                            });
                        }

                        @Override
                        public void failed(final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    if (TextUtils.isEmpty(e.getMessage())) {
                                        showToast("作廢失敗");
                                    } else {
                                        showToast(e.getMessage());
                                    }
                                    calcRefundAmount(false);
                                }
                            });
                        }
                    });
                }
            });
        } else if (AppConfig.vendor.equals("Wanyouhaima") && WanYouSyncDao.getInstance().countByTicketUid(ticket.getSdkTicket().getUid()) > 0) {
            // Uses the first synced WanYou record of the sale; the sync record is queued before
            // the refund ticket is built.
            List<WanYouSyncData> wanYouSyncDatas = WanYouSyncDao.getInstance().query("ticketUid=?", new String[]{"" + ticket.getSdkTicket().getUid()});
            handleWanYouRefund(wanYouSyncDatas.get(0), sdkTicketRef);
            calcRefundAmount(false);
        } else if (InvoiceHelper.isInvoiceEnabled() && ticketExt != null
                && InvoiceDao.getInstance().count("ticketUid=?", new String[]{"" + ticketExt.getTicketUid()}) > 0L) {
            // When an e-invoice exists for the ticket, a reverse record is stored and queued
            // before the refund ticket is built.
            MiRleInvoiceData miRleInvoiceData = InvoiceDao.getInstance().queryByTicketUid(ticketExt.getTicketUid());
            saveReverseInvoice(miRleInvoiceData);
            calcRefundAmount(false);
        } else {
            // Sales with no invoice data go straight to building the refund ticket.
            calcRefundAmount(false);
        }
    }

    private void handleWanYouRefund(WanYouSyncData sdkSyncWanYouData, SdkTicket sdkTicket) {
        // Builds the WanYou reverse record for this refund and hands it to the sync manager.
        WanYouTicketSyncData wanyouSyncTicket = new WanYouTicketSyncData();

        // 全单退
        boolean isAllRefund = true;
        // The refund counts as whole only when every line's refund quantity equals its quantity.
        for (int i = 0; i < ticketItems.size(); i++) {
            SdkTicketItem ticketItem = ticketItems.get(i);
            BigDecimal qty = refundQtys.get(i);
            if (ticketItem.getQuantity().compareTo(qty) != 0) {
                isAllRefund = false;
                break;
            }
        }

        // A whole refund is type "2" and names the sale's uid; a partial one is type "3" and names
        // the refund's orderSequence.
        if (isAllRefund) {
            wanyouSyncTicket.setType("2");
            wanyouSyncTicket.setOrderId("" + sdkTicket.getUid());
        } else {
            wanyouSyncTicket.setType("3");
            wanyouSyncTicket.setOrderId("" + RamStatic.PosSession.orderSequence);
        }

        // The pay amount is the sum of refundAmounts, so subtotals typed into the list are
        // reported here.
        BigDecimal backAmount = BigDecimal.ZERO;
        for (BigDecimal amount : refundAmounts) {
            backAmount = backAmount.add(amount);
        }

        wanyouSyncTicket.setShopNo(AppConfig.wanYouConfig.shopNo);
        wanyouSyncTicket.setTradeAmount(DecimalUtil.formatAmount(ticket.getSdkTicket().getTotalOriginalMoneyWithTax()));
        wanyouSyncTicket.setPayType(sdkSyncWanYouData.getWanYouPayType());
        wanyouSyncTicket.setPayAmount(DecimalUtil.formatAmount(backAmount));
        wanyouSyncTicket.setTradeTime(DateUtil.getNowDateTime());

        if (!TextUtils.isEmpty(sdkSyncWanYouData.getWanYouCustCardNo())) {
            WanYouTicketSyncData.CustInfo custInfo = new WanYouTicketSyncData.CustInfo();
            custInfo.setCustCardNo(sdkSyncWanYouData.getWanYouCustCardNo());
            wanyouSyncTicket.setCustInfo(custInfo);
        }

        // The detail list is set on the record first and filled afterwards with one entry per line
        // with a positive refund quantity.
        ArrayList<WanYouTicketSyncData.TradeDetail> detailList = new ArrayList<>();
        wanyouSyncTicket.setDetails(detailList);
        for (int i = 0; i < ticketItems.size(); i++) {
            // signum() <= 0 skips lines with zero or negative refund quantity.
            if (refundQtys.get(i).signum() <= 0) {
                continue;
            }

            SdkTicketItem sdkTicketItem = ticketItems.get(i);
            WanYouTicketSyncData.TradeDetail tradeDetail = new WanYouTicketSyncData.TradeDetail();

            tradeDetail.setSkuId("" + sdkTicketItem.getSdkProduct().getUid());
            tradeDetail.setSkuName(sdkTicketItem.getSdkProduct().getName());

            SdkCategory sdkCategory = sdkTicketItem.getSdkProduct().getSdkCategory();
            if (sdkCategory != null) {
                tradeDetail.setCategory(sdkCategory.getName());
            }

            tradeDetail.setNum(DecimalUtil.formatAmount(sdkTicketItem.getQuantity()));
            SdkProductUnit baseUnit = sdkTicketItem.getSdkProduct().getBaseUnit();
            if (baseUnit != null) {
                tradeDetail.setUnit(baseUnit.getSyncProductUnit().getName());
            }

            // Unit price is the line total over its quantity at scale 9, HALF_EVEN; the line's
            // original quantity and total are reported.
            BigDecimal price = sdkTicketItem.getTotalAmount().divide(sdkTicketItem.getQuantity(), 9, RoundingMode.HALF_EVEN);
            tradeDetail.setPrice(DecimalUtil.formatAmount(price));
            tradeDetail.setTotal(DecimalUtil.formatAmount(sdkTicketItem.getTotalAmount()));

            detailList.add(tradeDetail);
        }

        String refundBody = GsonUtil.getInstance().toJson(wanyouSyncTicket);
        Logger.i("refundBody---->" + refundBody);

        // The sync record gets a fresh uid, the refund's orderSequence as its ticket uid, the JSON
        // body and sent state 4.
        WanYouSyncData wanYouSyncData = new WanYouSyncData();
        wanYouSyncData.setUid(DecimalUtil.generateUid());
        wanYouSyncData.setTicketUid(RamStatic.PosSession.orderSequence);
        wanYouSyncData.setCreatedDatetime(DateUtil.getNowDateTime());
        wanYouSyncData.setReverseJson(refundBody);
        // It is stored before being handed to WanYouSyncManager.
        wanYouSyncData.setSentState(4);

        WanYouSyncDao.getInstance().insert(wanYouSyncData);

        WanYouSyncManager.getInstance().add(wanYouSyncData);
    }

    private void refreshSummary() {
        // 退款金额
        BigDecimal backAmount = BigDecimal.ZERO;
        // Adds up the selected quantities for the header; the amount comes from calcRefundAmount
        // in amount-only mode.
        BigDecimal qty = BigDecimal.ZERO;
        for (int i = 0; i < ticketItems.size(); i++) {
            qty = qty.add(refundQtys.get(i));
            // Each pass returns the same amount, since calcRefundAmount covers all lines on every
            // call.
            backAmount = calcRefundAmount(true);
        }

        qtyTv.setText(" " + qty + " ");
        String only = AppHelper.currencySymbol + (mainPayment.getPayMethodCode() == 1 ? DecimalUtil.roundAmount(backAmount) : DecimalUtil.formatAmount(backAmount));
        // The subtotal header is the text showSecondConfirm later reads for its message.
        subtotalTv.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(backAmount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the payment device's refund result started by the device branch or the retry
        // below.
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so the device must return an intent carrying
        // "payResultData".
        if (requestCode == PaymentEquipmentHelper.REQUEST_CODE) {
            PaymentResult paymentResult = (PaymentResult) data.getSerializableExtra("payResultData");
            if (resultCode == RESULT_OK) {
                thirdPartyPayments = paymentResult.getPayments();
                showToast(R.string.refund_success);
                continueRefund();
            } else {
                // A failed device refund gets a new orderSequence, so a retry or the saved ticket
                // uses a fresh sequence.
                RamStatic.PosSession.orderSequence = DecimalUtil.generateUid();
                String message = paymentResult.getResultMessage();
                // For the vendor value checked here, a dialog lets the cashier finish without the
                // device (negative) or retry it (positive); other vendors only see the message.
                if (AppConfig.vendor.equals("centerm")) {
                    funLl.post(new Runnable() {
                        @Override
                        public void run() {
                            WarningDialogFragment warningDialogFragment = WarningDialogFragment.newInstance(message);
                            warningDialogFragment.setCancelText(getString(R.string.finish_refund_product));
                            warningDialogFragment.setPositiveText(getString(R.string.continue_refund_product));
                            warningDialogFragment.setDialogResultListener(new BaseDialogFragment.DialogResultListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onNegativeClick() {
                                    // Continues without a device refund, so the refund ticket is
                                    // still saved.
                                    continueRefund();
                                }

                                @Override
                                public void onConfirm(Intent data) {
                                    // The retry recomputes the amount in amount-only mode and
                                    // starts a new device refund with the new sequence.
                                    BigDecimal backAmount = calcRefundAmount(true);
                                    int payMethodCode = mainPayment.getPayMethodCode();
                                    PaymentEquipmentHelper.startRefund(RefundProductActivity.this, sdkTicketRef.getSn(), RamStatic.PosSession.orderSequence, backAmount, payMethodCode);
                                }
                            });
                            warningDialogFragment.show(RefundProductActivity.this);
                        }
                    });
                } else {
                    showToast(message);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (blockBack && !isFinishing()) {
        } else {
            super.onBackPressed();
        }
    }

    /** The screen's title, before the sale is read (a whole-ticket refund renames it after). */
    private void initViews() {
        titleRl.setPageName(R.string.order_refund);
    }

    @OnClick({R.id.help_tv, R.id.ok_btn, R.id.cancel_btn, R.id.back_tv})
    public void onClick(View view) {
        // Ignores rapid repeat taps, so one tap cannot start two refunds.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.back_tv:
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.help_tv:
                ResourceUtil.showHelp(this);
                break;
            case R.id.ok_btn:
                // 用户点击我要退款
                payInCash = false;
                // At least one line needs a positive refund quantity before any check runs.
                boolean has = false;
                for (BigDecimal bigDecimal : refundQtys) {
                    if (bigDecimal != null && bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        has = true;
                        break;
                    }
                }

                if (!has) {
                    showToast(R.string.return_null_error);
                    return;
                }

                ActionLogger.getInstance().log(tagPrefix, " 退款页面点击退款");

                // With item refund flow on, the server pre-check runs first; otherwise the remarks
                // dialog opens at once.
                if (AppConfig.refundByItemFlow) {
                    refreshPreCheck();
                } else {
                    startRefundCheck();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: bind views, set the title, start a new orderSequence, load the sale,
        // split payments, then build the lists. The whole-ticket title is applied last, after
        // initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_product);
        ButterKnife.bind(this);

        initViews();

        // Each opening of the screen gets a new sequence, which the refund ticket and device calls
        // use.
        RamStatic.PosSession.orderSequence = DecimalUtil.generateUid();

        ticket = (Ticket) getIntent().getSerializableExtra("ticket");
        // surplus is dereferenced on the next line, so the caller must put a "surplus" extra.
        surplus = (BigDecimal) getIntent().getSerializableExtra("surplus");

        Logger.i("!!==" + surplus.toString());

        ticketItems = TicketItemDao.getInstance().queryTicketItems(ticket.getSdkTicket().getUid());
        sdkTicketRef = ticket.getSdkTicket();
        customer = ticket.getSdkTicket().getSdkCustomer();

        // Payments with code -5012 or -506 become the add-on payment; any other becomes
        // mainPayment, with later ones replacing earlier ones.
        for (SdkTicketPayment ticketPayment : ticket.getSdkTicketpayments()) {
            // 分出附加支付方式
            if (ticketPayment.getPayMethodCode() == -5012 || ticketPayment.getPayMethodCode() == -506) {
                extraPayment = ticketPayment;
            } else {
                mainPayment = ticketPayment;
            }
        }

        numberTv.setText(ResourceUtil.getString(R.string.order_num) + ": " + ticket.getSdkTicket().getSn());

        //初始化各种集合
        refundQtys = new ArrayList<>(ticketItems.size());
        refundAmounts = new ArrayList<>(ticketItems.size());

        // Fills totalQty and both parallel lists; whole-ticket-only mode preselects every full
        // quantity and amount.
        for (int i = 0; i < ticketItems.size(); i++) {
            SdkTicketItem saleItem = ticketItems.get(i);
            totalQty = totalQty.add(saleItem.getQuantity());
            if (!AppConfig.wholeTicketRefundOnly) {
                refundQtys.add(BigDecimal.ZERO);
                refundAmounts.add(BigDecimal.ZERO);
            } else {
                refundQtys.add(saleItem.getQuantity());
                refundAmounts.add(saleItem.getTotalAmount());
            }
        }

        // An empty sale shows a message and closes before the list is set up.
        if (CollectionUtil.isEmpty(ticketItems)) {
            showToast(R.string.no_refund_products);
            finish();
            return;
        }

        // Posting waits until the list view is ready; the summary also needs mainPayment, set
        // above.
        productLs.post(this::initList);

        // The matched web order supplies the original source, delivery type and day sequence
        // copied onto the ticket.
        orderAndItems = TakeoutOrderDao.getInstance().queryByWebOrderNo(sdkTicketRef.getWebOrderNo());

        if (orderAndItems != null) {
            ticket.setWebOriginalOrderSource(orderAndItems.getOrderSource());
            ticket.setWebOriginalDeliveryType(orderAndItems.getDeliveryType());
            ticket.setDaySeq(orderAndItems.getDaySeq());
        }

        if (orderAndItems != null) {
            // Only pay type 2 sets webOrderNo, preferring the web order number over the order
            // number; other pay types leave it null.
            if (orderAndItems.getPayType() == 2) {
                webOrderNo = orderAndItems.getWebOrderNo();
                if (webOrderNo == null) {
                    webOrderNo = orderAndItems.getOrderNo();
                }
            }
        } else {
            webOrderNo = ticket.getSdkTicket().getWebOrderNo();
        }

        if (AppConfig.wholeTicketRefundOnly) {
            titleRl.setPageName(R.string.refund_wholde_ticket);
        }
    }


    @Subscribe
    public void onHttpResponse(ApiRespondData apiRespondData) {
        // Responses reach every subscriber on the bus, so those whose tag this screen did not
        // register are ignored.
        String tag = apiRespondData.getTag();
        if (!requestTags.contains(tag)) {
            return;
        }

        // A raw UnionPay success counts as success even when the parsed response does not.
        if (apiRespondData.isSuccess() || UnionPayHelper.isSuccessRaw(apiRespondData.getRaw())) {
            // Stores the looked-up member, or null when none came back, and moves to invoice
            // handling.
            if (tag.equals(tagPrefix + "searchCustomers")) {
                //查询会员结果
                customer = null;

                SdkCustomer sdkCustomer = (SdkCustomer) apiRespondData.getResult();
                if (sdkCustomer != null) {
                    customer = sdkCustomer;
                }
                dispatchRefundByInvoice();
            } else if (isReverseTag(tag)) {
                Logger.i("payReverse....ok...");

                // Flags are cleared before refundWebGoods so the goods refund is sent once.
                if (waitingRefundWeb && !TextUtils.isEmpty(pendingWebOrderNo)) {
                    String orderNo = pendingWebOrderNo;
                    waitingRefundWeb = false;
                    pendingWebOrderNo = null;
                    refundWebGoods(orderNo);
                } else {
                    showToast(R.string.refund_success);
                    continueRefund();
                }
            } else if (tag.contains(tagPrefix + "orderService/refundGoodsForPos")) {
                continueRefund();
            }
        } else {
            // A failed reversal drops the pending goods refund, so a new attempt must start from
            // the OK button.
            if (isReverseTag(tag)) {
                waitingRefundWeb = false;
                pendingWebOrderNo = null;
            }

            hideLoading();
            if (apiRespondData.getVolleyError() == null) {
                showToast(apiRespondData.getAllErrorMessage());
            } else {
                // No connection shows the network dialog; other network errors show a general
                // warning.
                if (apiRespondData.getVolleyError() instanceof com.android.volley.NoConnectionError) {
                    NetWarningDialogFragment.newInstance().show(this);
                } else {
                    showToast(R.string.net_error_warning);
                }
            }
        }
    }

    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        // Callback code 1 updates and prints the saved refund ticket and then finishes with
        // RESULT_OK; code 2 finishes with RESULT_CANCELED.
        if (event.getTag().equals(tagPrefix + "waitPay")) {
            if (event.getCallBackCode() == 1) {
                //支付成功
                if (checkoutTicket != null) {
                    checkoutTicket.updateAndPrint();
                    finishOnUi();
                }
            } else if (event.getCallBackCode() == 2) {
                //支付失败
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * One row per sale line; each row shows the line's original data and the values held in
     * refundQtys and refundAmounts, which the shared click listener changes.
     */
    class ProductAdapter extends BaseAdapter {

        final int maxType = 2;

        @Override
        public int getCount() {
            return ticketItems.size();
        }

        @Override
        public Object getItem(int position) {
            return ticketItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused; a fresh one is inflated only when none is given.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_return_product, null);
            }

            // The holder is rebound only when its stored position differs from the requested one.
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ItemViewHolder(convertView);
            }
            if (holder.boundPosition != position) {
                holder.bind(position);
            }


            // Quantity and refund subtotal are set on every call because edits change them without
            // rebinding.
            holder.qtyTv.setText(refundQtys.get(position).toPlainString());
            holder.subtotalTv.setEnabled(false);
            holder.subtotalTv.setText(DecimalUtil.formatDecimal(refundAmounts.get(position), "0", 3));
            return convertView;
        }

        class ItemViewHolder {
            /**
             * -1 matches no position, so a new holder is bound on first use.
             */
            int boundPosition = -1;

            TextView nameTv;
            TextView originalSubtotalTv;
            TextView originalQtyTv;
            ImageButton subtractIb;
            AppCompatTextView qtyTv;
            ImageButton addIb;
            TextView subtotalTv;
            TextView remarkTv;
            PredicateLayout tagPl;
            RelativeLayout qtyRl;
            LinearLayout subtotalLl;

            ItemViewHolder(View convertView) {
                nameTv = convertView.findViewById(R.id.name_tv);
                originalSubtotalTv = convertView.findViewById(R.id.original_subtotal_tv);
                originalQtyTv = convertView.findViewById(R.id.original_qty_tv);
                subtractIb = convertView.findViewById(R.id.subtract_ib);
                qtyTv = convertView.findViewById(R.id.qty_tv);
                addIb = convertView.findViewById(R.id.add_ib);
                subtotalTv = convertView.findViewById(R.id.subtotal_tv);
                remarkTv = convertView.findViewById(R.id.remark_tv);
                tagPl = convertView.findViewById(R.id.tag_pl);
                qtyRl = convertView.findViewById(R.id.qty_rl);
                subtotalLl = convertView.findViewById(R.id.subtotal_ll);
            }

            void bind(int position) {
                // Binds the static parts of a row and tags each control with its position and an
                // action type, so the one listener can tell which line and action a tap means.
                SdkTicketItem ticketItem = ticketItems.get(position);
                SdkProduct product = ticketItem.getSdkProduct();
                List<ProductBatchCost> costs = ticketItem.getBatchCosts();

                // Appends attribute6 in parentheses to the name when it is not empty.
                StringBuilder sb = new StringBuilder(ticketItem.getName());
                if (!TextUtils.isEmpty(product.getAttribute6())) {
                    sb.append("(");
                    sb.append(product.getAttribute6());
                    sb.append(")");
                }
                nameTv.setText(sb.toString());
                originalQtyTv.setText(ProductTextUtil.getQtyText(ticketItem));

                // Type -1 subtracts, 1 adds, TYPE_QTY (0) opens the quantity keypad and
                // TYPE_SUBTOTAL (2) opens the amount keypad.
                subtractIb.setTag(R.id.tag_position, position);
                subtractIb.setTag(R.id.tag_type, -1);
                subtractIb.setOnClickListener(listener);

                addIb.setTag(R.id.tag_position, position);
                addIb.setTag(R.id.tag_type, 1);
                addIb.setOnClickListener(listener);

                qtyTv.setTag(R.id.tag_position, position);
                qtyTv.setTag(R.id.tag_type, TYPE_QTY);
                qtyTv.setOnClickListener(listener);

                subtotalTv.setTag(R.id.tag_position, position);
                subtotalTv.setTag(R.id.tag_type, TYPE_SUBTOTAL);
                subtotalTv.setOnClickListener(listener);

                PromotionViewUtil.INSTANCE.bindPromotionTags(tagPl, RefundProductActivity.this, ticketItem);

                // With packageUidCostDet zero, the original subtotal shown equals the line's total
                // amount.
                BigDecimal packageUidCostDet = BigDecimal.ZERO;
                packageUidCostDet = packageUidCostDet.multiply(ticketItem.getQuantity());
                BigDecimal originalSubTotal = ticketItem.getTotalAmount().add(packageUidCostDet);
                originalSubtotalTv.setText(AppHelper.currencySymbol + DecimalUtil.formatAmount(originalSubTotal));

                boundPosition = position;
            }
        }

        /**
         * Type values for the keypad cells; they differ from -1 and 1, which the listener uses for
         * subtract and add.
         */
        final int TYPE_QTY = 0;
        final int TYPE_SUBTOTAL = 2;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In whole-ticket-only mode the preselected full quantities cannot be changed.
                if (AppConfig.wholeTicketRefundOnly) {
                    showToast(R.string.only_whole_refund);
                    return;
                }

                final Integer position = (Integer) view.getTag(R.id.tag_position);
                if (position == null) {
                    return;
                }

                Integer type = (Integer) view.getTag(R.id.tag_type);
                if (type == null) {
                    return;
                }


                SdkTicketItem ticketItem = ticketItems.get(position);

                // The typed quantity is read when the keypad closes, clamped by setRefundQty, then
                // the summary and rows are refreshed.
                if (type == TYPE_QTY) {
                    if (keypadDialog == null) {
                        keypadDialog = new NumberKeypadDialog((TextView) view);
                    } else {
                        keypadDialog.setTarget((TextView) view);
                    }

                    keypadDialog.setDismissListener(() -> {
                        String qtyStr = ((TextView) view).getText().toString();
                        Logger.i("TYPE_QTY keyboard position = " + position);
                        Logger.i("TYPE_QTY keyboard qtyStr = " + qtyStr);
                        Logger.i("TYPE_QTY keyboard getQuantity = " + ticketItem.getQuantity());
                        // The text is parsed with DecimalUtil.parseDecimal before being clamped.
                        BigDecimal qty = DecimalUtil.parseDecimal(qtyStr);

                        setRefundQty(ticketItem, position, qty);

                        refreshSummary();

                        notifyDataSetChanged();
                    });
                    keypadDialog.show();
                } else if (type == TYPE_SUBTOTAL) {
                    if (keypadDialog == null) {
                        keypadDialog = new NumberKeypadDialog((TextView) view);
                    } else {
                        keypadDialog.setTarget((TextView) view);
                    }

                    keypadDialog.setDismissListener(() -> {
                        String subtotalStr = ((TextView) view).getText().toString();
                        Logger.i("TYPE_SUBTOTAL keyboard position = " + position);
                        Logger.i("TYPE_SUBTOTAL keyboard subtotalStr = " + subtotalStr);
                        BigDecimal subtotal = DecimalUtil.parseDecimal(subtotalStr);
                        // Only refundAmounts changes here, so the summary, which is calculated
                        // from quantities, is not affected.
                        if (ticketItem.getSellPrice().compareTo(BigDecimal.ZERO) != 0) {
                            refundAmounts.set(position, subtotal);
                        } else {
                            refundAmounts.set(position, BigDecimal.ZERO);
                        }

                        refreshSummary();

                        notifyDataSetChanged();
                    });
                    keypadDialog.show();
                } else {
                    BigDecimal qty = refundQtys.get(position);

                    if (type == -1) {
                        // 减少
                        if (qty.compareTo(BigDecimal.ONE) >= 0) {
                            qty = qty.subtract(BigDecimal.ONE);
                            setRefundQty(ticketItem, position, qty);
                        }
                    } else if (type == 1) {
                        //增加
                        if (qty.compareTo(ticketItem.getQuantity().subtract(BigDecimal.ONE)) <= 0) {
                            // setRefundQty also spreads the new quantity over the line's batches.
                            qty = qty.add(BigDecimal.ONE);
                            setRefundQty(ticketItem, position, qty);
                        }
                    }
                    Logger.i("ProduceAdapter position = " + position + ", qty = " + qty);

                    notifyDataSetChanged();
                    refreshSummary();
                }
            }

            private void updateBatchQty(SdkTicketItem ticketItem, int position, BigDecimal qty) {
                // Lines with quantity one or less, or without batch costs, keep no batch split
                // here.
                if (ticketItem.getQuantity().compareTo(BigDecimal.ONE) <= 0 || !CollectionUtil.isNotEmpty(ticketItem.getBatchCosts())) {
                    return;
                }

                List<SdkProductBatch> batches = getProductBatches(ticketItem);

                // All batches are reset first, so a smaller quantity does not leave old amounts
                // behind.
                for (SdkProductBatch batch : batches) {
                    batch.setQty(BigDecimal.ZERO);
                }
                BigDecimal left = qty.add(BigDecimal.ZERO);
                // Batches are filled in list order: batches of 3 and 5 with a refund of 4 become 3
                // and 1.
                for (SdkProductBatch batch : batches) {
                    BigDecimal oldQty = batch.getOriginalQty();
                    if (left.compareTo(oldQty) > 0) {
                        batch.setQty(batch.getOriginalQty());
                        left = left.subtract(oldQty);
                    } else if (left.compareTo(oldQty) <= 0) {
                        batch.setQty(left);
                        break;
                    }
                }

                // The result is stored under the item's uid for calcRefundAmount to read.
                batchMap.put(ticketItem.getUid(), batches);
            }

            private void setRefundQty(SdkTicketItem ticketItem, int position, BigDecimal qty) {

                // Below the line quantity, the amount is pro-rated at scale 9: a 10.00 line of 4
                // refunded by 1 gives 2.500000000.
                BigDecimal refundAmount = ticketItem.getTotalAmount();
                // A quantity at or above the line quantity is clamped to the full quantity and
                // full total.
                if (qty.compareTo(ticketItem.getQuantity()) < 0) {
                    refundQtys.set(position, qty);
                    refundAmount = refundAmount.multiply(qty).divide(ticketItem.getQuantity(), 9, RoundingMode.HALF_UP);
                    refundAmounts.set(position, refundAmount);
                } else {
                    refundQtys.set(position, ticketItem.getQuantity());
                    refundAmounts.set(position, refundAmount);
                }

                // Reads the stored quantity back, so batches follow the clamped value.
                updateBatchQty(ticketItem, position, refundQtys.get(position));
            }
        };
    }

    private List<SdkProductBatch> getProductBatches(SdkTicketItem ticketItem) {
        // Returns the cached batch list for the line, or builds it from the line's batch costs on
        // first use.
        List<ProductBatchCost> costs = ticketItem.getBatchCosts();
        List<SdkProductBatch> batches = null;

        // The map is created on first use, and a new map has nothing cached.
        if (batchMap == null) {
            batchMap = new HashMap<>();
        } else {
            batches = batchMap.get(ticketItem.getUid());
        }

        // Batches not found in ProductBatchTable are skipped, so the list can be shorter than the
        // costs.
        if (batches == null) {
            batches = new ArrayList<>();
            for (ProductBatchCost cost : costs) {
                List<SdkProductBatch> productBatches = ProductBatchTable.getInstance().queryProductBatches("uid=?", new String[]{"" + cost.getBatchUid()});
                if (productBatches.size() > 0) {
                    SdkProductBatch tempBatch = productBatches.get(0);
                    // The batch's original quantity is taken from the cost entry and its refund
                    // quantity starts at zero.
                    tempBatch.setOriginalQty(cost.getCost());
                    tempBatch.setQty(BigDecimal.ZERO);
                    batches.add(tempBatch);
                }
            }

            batchMap.put(ticketItem.getUid(), batches);
        }

        return batches;
    }

    private List<SdkTicketItem> buildCloneItems() {
        // Clones the selected lines scaled to their refund quantities for the fiscal refund, with
        // the same pro-rating as calcRefundAmount but without sell amount, packages or remarks.
        List<SdkTicketItem> clonedItems = new ArrayList<>();
        for (int i = 0, size = ticketItems.size(); i < size; i++) {
            SdkTicketItem ticketItem = ticketItems.get(i);
            BigDecimal qty = refundQtys.get(i);
            if (qty == null || qty.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }

            // Source lines chosen for refund get hasRefund set here as well.
            ticketItem.setHasRefund(true);

            try {
                SdkTicketItem clonedItem = (SdkTicketItem) ticketItem.clone();

                BigDecimal oldQty = ticketItem.getQuantity();
                BigDecimal totalAmount = ticketItem.getTotalAmount();
                BigDecimal totalProfit = ticketItem.getTotalProfit();
                BigDecimal taxFee = ticketItem.getTaxFee();
                BigDecimal serviceFee = ticketItem.getServiceFee();

                clonedItem.setOldQty(oldQty);
                // Tax and service fee are scaled only when non-null and non-zero, and a whole-line
                // refund keeps the original values.
                if (oldQty.compareTo(qty) != 0) {
                    clonedItem.setQuantity(qty);
                    totalAmount = totalAmount.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    totalProfit = totalProfit.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    if (taxFee != null && taxFee.compareTo(BigDecimal.ZERO) != 0) {
                        taxFee = taxFee.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    }

                    if (serviceFee != null && serviceFee.compareTo(BigDecimal.ZERO) != 0) {
                        serviceFee = serviceFee.multiply(qty).divide(oldQty, 9, RoundingMode.HALF_UP);
                    }
                }

                clonedItem.setTotalAmount(totalAmount);
                clonedItem.setTotalProfit(totalProfit);
                clonedItem.setTaxFee(taxFee);
                clonedItem.setServiceFee(serviceFee);

                clonedItems.add(clonedItem);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        return clonedItems;
    }
}
