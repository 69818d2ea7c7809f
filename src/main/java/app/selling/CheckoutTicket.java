/*
 * Turns the sale held in the session's selling data into a stored ticket, with printing and upload
 * where the path calls for them. The constructors and setters load amounts, payments and options.
 * createTicket then calls createTicketData, which builds one SdkTicketItem per product through
 * createTicketItemByProduct, derives totals, discount rate and profit, and adjusts the pass-card
 * and shopping-card payments. preSave stores a draft with sent state 15. saveLocalOrder either
 * finishes that draft or builds and saves a new ticket; on the plain path it then calls
 * updateAndPrint and uploadLocalOrder. commitBackgroundRightNow and commitTickets post the stored
 * ticket adds and record sent states from the reply. The flags preSaved, orderSaved and updated
 * stop a stage from running twice.
 */
package app.selling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.leapad.valririo.checkout.discount.DiscountAnalysor;
import cn.leapad.valririo.checkout.discount.DiscountResult;
import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.checkout.domain.SceneMarketingRule;
import cn.leapad.valririo.checkout.domain.SceneMarketingRuleMatchResult;
import cn.leapad.valririo.checkout.vo.ActivityType;
import cn.leapad.valririo.checkout.vo.BasketItem;
import cn.leapad.valririo.checkout.vo.Coupon;
import cn.leapad.valririo.checkout.vo.DiscountAnalysis;
import cn.leapad.valririo.checkout.vo.DiscountComposite;
import cn.leapad.valririo.checkout.vo.DiscountCompositeGroup;
import cn.leapad.valririo.checkout.vo.DiscountContext;
import cn.leapad.valririo.checkout.vo.DiscountModelType;
import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.leapad.valririo.checkout.vo.Paymethod;
import cn.leapad.valririo.sync.entity.SyncCate;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.leapad.valririo.sync.entity.SyncInvoiceUserSetting;
import cn.leapad.valririo.sync.entity.SyncProductAreaRule;
import cn.leapad.valririo.sync.entity.SyncProductReminder;
import cn.leapad.valririo.sync.entity.SyncProductReminderCycle;
import cn.leapad.valririo.sync.entity.SyncProductSN;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.DrawerOpenReceipt;
import cn.valririo.www.hardware.printer.oject.NeedleReceiptJob;
import cn.valririo.www.hardware.printer.oject.PassProductReceiptJob;
import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.TicketPrintJob;
import cn.valririo.www.hostclient.communication.entity.ForwardBody;
import cn.valririo.www.hostclient.communication.entity.ForwardRequest;
import cn.valririo.www.hostclient.communication.entity.NoticeType;
import cn.valririo.www.hostclient.objects.PendingOrderCouponCost;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.hostclient.objects.PendingOrderThirdCouponInfo;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.CouponDetail;
import cn.valririo.www.mo.FindCouponResult;
import cn.valririo.www.mo.VallaDorDel;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.MatchSceneMarketingRule;
import cn.valririo.www.mo.MutiCodeToCustomer;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.ProductOrderDiscountInfo;
import cn.valririo.www.mo.PromotionPassProductData;
import cn.valririo.www.mo.SdkCreateCoupon;
import cn.valririo.www.mo.SdkNextConsumptionReminder;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.mo.SdkTicketDeliveryTypeEnum;
import cn.valririo.www.mo.SelfServiceOrderSimpleInfo;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketCustomer;
import cn.valririo.www.mo.TicketDiscountDetailDto;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.mo.TicketUsedCoupon;
import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.PrepareCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.ThirdCoupon;
import cn.valririo.www.mo.couponPaySwitch.UsePrepareCoupon;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyCommonCouponV2ConsumeResponseInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2;
import cn.valririo.www.mo.kdsV2Valririo.TvMarkVo;
import cn.valririo.www.mo.ticket.CustomerBalanceUsedLog;
import cn.valririo.www.mo.ticket.ShoppingCardUsage;
import cn.valririo.www.mo.ticket.TicketAddResult;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ClientDisplayEvent;
import cn.valririo.www.otto.TicketUploadEvent;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.IndustryUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.AuxiliaryUnitQuantity;
import cn.valririo.www.vo.CashCouponPaySummary;
import cn.valririo.www.vo.CustomerPromotionCoupon;
import cn.valririo.www.vo.HangPaymentInfo;
import cn.valririo.www.vo.PersonDebtSubject;
import cn.valririo.www.vo.PrepaidCardCost;
import cn.valririo.www.vo.PrintDayNo;
import cn.valririo.www.vo.ProductBatchCost;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPassProductCost;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkOnlinePayResult;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductBatch;
import cn.valririo.www.vo.SdkProductOrderPackage;
import cn.valririo.www.vo.SdkPromotionRule;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.SdkTicketAddItem;
import cn.valririo.www.vo.SdkTicketDeliveryType;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketNextConsumptionReminder;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.SelfserviceExtData;
import cn.valririo.www.vo.ShoppingCardCost;
import cn.valririo.www.vo.SubsidyAmount;
import cn.valririo.www.vo.TicketCashCouponPayItem;
import cn.valririo.www.vo.TicketCustomerPassProductCostPrint;
import cn.valririo.www.vo.TicketItemPackage;
import cn.valririo.www.vo.TicketPaymentContent;
import cn.valririo.www.vo.TicketUpdateItem;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderItem;

import com.android.volley.DefaultRetryPolicy;
import com.google.gson.reflect.TypeToken;

import common.BarcodeUtil;
import common.TicketHelper;

import app.db.CashierDao;
import app.db.CreateCouponDao;
import app.db.CustomerPassProductDao;
import app.db.InvoiceSettingDao;
import app.db.PassProductDao;
import app.db.PaymentTable;
import app.db.PrepaidCardCostDao;
import app.db.PrintDayNoDao;
import app.db.ProductReminderDao;
import app.db.PromotionRuleDao;
import app.db.ShoppingCardUsageTable;
import app.db.SyncCateDao;
import app.db.ThirdPartyPaymentDao;
import app.db.TicketCustomerDao;
import app.db.TicketDao;
import db.TicketExtPrintInfo;
import dao.TicketItemDao;
import app.db.UsedCouponDao;

import forward.ForwardClient;

import app.config.RamStatic;
import app.config.AppConfig;
import app.config.PrinterConfig;

import guider.SaleGuiderConverter;

import helper.HangUtil;
import app.vallador.NetworkUtils;
import app.vallador.OperateLogHelper;
import helper.Settings;
import helper.TicketSaver;
import helper.UploadHandler;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kds.KdsSender;

import label.ShelfLabelSync;
import label.ShelfLabelUtil;

import log.Logger;

import logic.KitchenPrinter;
import logic.KitchenProductBuilder;
import logic.OrderUtil;
import logic.ProductSync;

import manager.ClientDisplayBus;
import app.filelog.FileLogger;
import app.service.HangJobSender;
import printer.PrinterManager;
import manager.TvMarkSender;

import api.ApiConfig;
import net.PayMethodConfig;
import task.TaskExecutor;

import order.PendingOrderWriter;
import shoppingcard.ShoppingCardKtKt;

import http.ApiCallback;
import http.HttpClient;
import request.ResultCallback;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import app.db.AreaRuleDao;

/**
 * Holds one checkout from construction to upload. clearCurrentTicket resets only ticket,
 * orderSaved, masterCustomer and the products list. preSaved and updated keep their values. So on
 * the same instance a second preSave reports an error, and updateAndPrint does nothing once it has
 * run unless setUpdated(false) is called.
 */
public class CheckoutTicket {
    /**
     * Customer for the sale. createTicket takes it as a clone of basket.customer on non-refund
     * sales, or setCustomerInfo sets it. When it is null, createTicketData attaches a placeholder
     * customer with uid 0. Pass-card and point-exchange handling is then skipped, because those
     * branches need a customer uid other than 0.
     */
    private SdkCustomer masterCustomer;
    private long pointExchangeRuleUid;
    private List<SdkRestaurantTable> restaurantTables;
    private int pointExchangeQuantity;
    /**
     * Result of createTicket. It is null before the first build and again after
     * clearCurrentTicket. updateAndPrint, saveCreateCoupon, fillCashCouponPaySummary and
     * uploadLocalOrder dereference it, so they must only run after a ticket has been built.
     */
    private Ticket ticket;
    /**
     * A value of 1 makes createTicketData set the computed customer reward point to zero. The
     * value is also copied onto the ticket.
     */
    private Integer notNeedRewardPoint;
    private Long selfServiceOrderId;
    private Set<Long> selfServiceOrderIds;
    private List<SelfServiceOrderSimpleInfo> selfServiceOrderSimpleInfos;
    /**
     * Ticket serial number. createTicket and getTicketUpdateItem both generate it with
     * SellingUtil.generateSn only while it is null. Whichever runs first fixes the value and the
     * other reuses it. setSn can preset it.
     */
    private String sn;
    @Nullable
    private List<UsePrepareCoupon> usePrepareCoupons;
    @Nullable
    private List<UsePrepareCouponV2> usePrepareCouponsV2;
    private List<SdkThirdPartyPayment> thirdPartyPayments;
    /**
     * Discount detail rows written to the ticket. If a caller supplies a non-empty list,
     * createTicketData keeps it instead of running DiscountAnalysor. An appointment with its own
     * detail list replaces the contents in either case.
     */
    private List<TicketDiscountDetailDto> discountDetails;
    private String remark;
    private BigDecimal ticketDiscountRate;
    private String webOrderNo;
    private List<SdkProductOrderPackage> productOrderPackages;
    private MutiCodeToCustomer travelCustomer;
    private long sellTicketUid;
    private String daySeq;
    private long ticketGroupUid;
    /**
     * RFID EPC codes keyed by product uid. createTicketItemByProduct copies the list for a
     * product's uid onto its ticket item when that list is non-empty.
     */
    private Map<Long, List<String>> rfidEpcMap;
    private Integer allProductHasRefund;
    private BigDecimal rounding;
    private String sellingNote;
    private List<Long> userTicketTagUids;
    private String ticketDatetime;
    private Integer isWholeTicketRefund;
    private String reservationTime;
    private String inStoreTime;
    private int stockFlowType;
    private String warehouseUserName;
    private long warehouseUserId;
    private TicketUpdateItem ticketUpdateItem;
    private List<SdkTicketItem> productItems;
    private String orderSource;
    private String externalOrderNo;
    private String localOrderNo;
    private boolean printed;
    private BigDecimal shippingFee;
    private BigDecimal shippingFeeOrign;
    private List<Long> vallaDorTempUids;
    private TicketExt ticketExt;
    private TicketExtPrintInfo ticketExtPrintInfo;
    private List<Product> products;
    private List<SubsidyAmount> subsidyAmounts;
    private int pointExchangeRuleUserId;
    /**
     * Switches the ticket to a refund. createTicketData sets refund code 1 or 3 and adds pass-card
     * times back instead of taking them. createTicket skips the customer clone, the pass-card
     * payment and the shopping-card split. updateAndPrint passes false instead of true to
     * TicketSaver.updateStock.
     */
    private boolean refund = false;
    private boolean wholeTicketRefund = false;
    private boolean reversed = false;
    /**
     * hangReceipt only gates the punch-coupon step of updateAndPrint. waitingHangReceipt gates
     * that step too, suppresses the takeaway label and stops kitchen and KDS output for a plain
     * sale. isHangReceipt further down is a separate flag with its own uses.
     */
    private boolean hangReceipt = false;
    private boolean waitingHangReceipt = false;
    private BigDecimal amount = BigDecimal.ZERO;
    /**
     * All these money defaults alias BigDecimal.ZERO. BigDecimal is immutable, so later add or
     * subtract calls produce new objects, and a change to one field never shows in another.
     */
    private BigDecimal allDiscount = amount;
    private BigDecimal changePay = allDiscount;
    /**
     * Added to the summed payments to form the ticket's pay amount, and passed on to the Ticket.
     * The three-argument constructor leaves it at zero.
     */
    private BigDecimal chargeMoney = allDiscount;
    /**
     * Balance amount handed to the Ticket. setCustomerInfo may set it, but createTicketData
     * overwrites it with the amount of the first code-2 payment when there is one.
     */
    private BigDecimal cashAmount = allDiscount;
    /**
     * Customer points used. A non-zero value, or a non-zero pointDeduction, marks hasCustomerPay
     * in createTicket. A positive value also lets discount-disabled products keep their promotion
     * discount in createTicketItemByProduct.
     */
    private BigDecimal customerPoint = allDiscount;
    private BigDecimal pointDeduction = allDiscount;
    private BigDecimal sessionCharge = allDiscount;
    private BigDecimal appliedPointMoney = allDiscount;
    /**
     * createTicketData sums into this, over products with a point-exchange discount, the product
     * amount less its attribute prices. The sum is then subtracted from the ticket total.
     */
    private BigDecimal pointExchangeAmount = allDiscount;
    private BigDecimal prepayAmount = allDiscount;
    /**
     * Defaults to the NULL delivery-type entry. SEND or TAKE sets spendOutStore to 1. TAKE
     * together with AppConfig.printTakeawayLabel prints a label. In kitchen delivery mode the NULL
     * value is written to the ticket as CURRENT.
     */
    private SdkTicketDeliveryType deliveryType = SdkTicketDeliveryTypeEnum.NULL.getSdkTicketDeliveryType();
    private String markNo = "0";
    /**
     * When false, updateAndPrint prints no receipts and only opens the drawer for a code-1
     * payment. createTicketData also queues no separate pass-card receipts.
     */
    private boolean printAfterSave = true;
    private boolean printReceipt = true;
    /**
     * Set by createTicketData when any product carries a pass-product discount for a known
     * customer. createTicket then adds the code-4 pass-card payment even if sessionCharge is zero.
     */
    private boolean hasCouponOnly = false;
    private boolean isHangReceipt = false;
    /**
     * Marks a ticket whose discounts must not be recomputed. createTicketData then skips the
     * empty-basket check, the reward-point computation and discount analysis. updateAndPrint
     * treats it like a refund for kitchen output: that output is skipped unless
     * AppConfig.kitchenPrintRefund is set, the print type becomes -164133, and no stock is sent.
     */
    private boolean noDiscountRecalc = false;
    private boolean autoPointExchangeTicket = false;
    /**
     * Shopping-card costs. When a code-2 payment qualifies, createTicket replaces this list with
     * the clipped result built from the discount result, then stamps customer and ticket uids on
     * each entry.
     */
    private List<ShoppingCardCost> shoppingCardCosts = new ArrayList<>();
    private BigDecimal taxFee;
    /**
     * subTotal is written to the ticket as the service fee and total as the original service fee.
     * subTotal is also taken off the profit when positive.
     */
    private BigDecimal subTotal;
    private BigDecimal coverCharge;
    private BigDecimal total;
    private BigDecimal packageFee;
    /**
     * Null means createTicketData should compute the reward from the basket's discount result. Any
     * preset value, zero included, is used as it is.
     */
    private BigDecimal customerRewardPoint;
    /**
     * True when the sale used customer funds: points, a pass card, payment codes 2, 19 or -2003,
     * shopping cards or prepaid cards. It sends saveLocalOrder down the branch that stores the
     * ticket without printing or uploading it there.
     */
    private boolean hasCustomerPay;
    private String selfServiceNote;
    private String payPlatformOrderNo;
    /**
     * Result of an external payment step. A value of 1 gives the ticket sent state 10 and lets
     * savePunchCouponAndThirdPartyPayments run. updateAndPrint acts only when the value is 0.
     */
    private int payResultCode;
    private BigDecimal surchargeAmount;
    /**
     * Passed to SellingUtil.generateSn. For a pre-saved ticket it is also stored on the update
     * item, as 1 when true or null when false.
     */
    private boolean forceComplete;
    private int prePay;
    private List<PrepaidCardCost> prepaidCardCosts;
    private BigDecimal changeSave;
    private BigDecimal gratuity;
    private int nextConsumptionDays;
    /**
     * When true, saveLocalOrder takes the customer-pay branch even if hasCustomerPay is false, so
     * the ticket is not printed or uploaded there.
     */
    private boolean waitDirectUpload;
    private boolean noEndCut;
    /**
     * Both only matter in createTicket. savePendingOrder decides whether PendingOrderWriter runs,
     * and saveAsDelayed is passed to it.
     */
    private boolean saveAsDelayed;
    private boolean savePendingOrder;
    /**
     * Controls whether UploadHandler.afterUpload runs for each uploaded ticket add after the
     * server accepts it.
     */
    private boolean notifyAfterUpload;
    /**
     * Extra pending-order data handed to PendingOrderWriter.setExtras. Each stays null unless its
     * setter is called.
     */
    private List<PendingOrderCouponCost> pendingCouponCosts;
    private List<PendingOrderThirdCouponInfo> pendingThirdCoupons;
    private List<PendingOrderExtend> pendingExtends;
    /**
     * Written to the ticket as the root ticket uid, but only when non-null.
     */
    private Long rootTicketUid;
    private PromotionRuleDao promotionRuleDao;
    /**
     * Both sums are reset to zero at the start of each createTicketData run and accumulated by
     * createTicketItemByProduct. The selling sum adds attribute prices. The basket sum adds the
     * item amount plus attribute prices.
     */
    private BigDecimal basketAmountSum;
    private BigDecimal sellingAmountSum;
    /**
     * Separate pass-card receipts. createTicketData queues them, and updateAndPrint prints and
     * then clears them. createTicket and clearCurrentTicket clear the list first, so a rebuilt
     * ticket does not carry jobs from an earlier build.
     */
    private List<PrintJob> cardCostPrints;
    /**
     * Run-once guards: updated for updateAndPrint, preSaved for preSave and orderSaved for
     * saveLocalOrder. Only orderSaved is cleared by clearCurrentTicket. updated can be reset
     * through setUpdated, and preSaved has no setter.
     */
    private boolean updated;
    private boolean preSaved;
    private boolean orderSaved;
    /**
     * Online payments registered through addOnlinePayment. saveLocalOrder inserts each of them
     * under sn when it finishes a pre-saved ticket.
     */
    private ArrayList<SdkTicketPayment> onlinePaymentsAdded;
    /**
     * Both start as the session's sellingData. setBasket can point basket at another SellingData
     * while sellingState stays on the session. fillCashCouponPaySummary and findCouponDetail read
     * RamStatic.PosSession.sellingData directly rather than either field.
     */
    private SellingData sellingState;
    private SellingData basket;
    /**
     * Cashier stamped on the ticket. It is a deepCopy of the logged-in cashier, or a placeholder
     * with uid 0 whose name and job number come from R.string.null_str. createTicketData empties
     * its auth list before use.
     */
    private SdkCashier cashier;
    private SdkGuider guider;
    private List<SdkSaleGuider> saleGuiders;
    /**
     * Copied from AppConfig.selfCashiering. setRefund(true) forces it to 0.
     */
    private int isSelfCashiering;
    private long ticketUid;
    /**
     * The caller's payment list, changed in place. createTicket appends the code-4 and code-19
     * payments, may drop or reduce entries, and refills the list from useTotalPayments when
     * savePendingOrder is set. getPayments returns this same list.
     */
    private List<SdkTicketPayment> payments;

    /**
     * Reads global session state, so it must run while the sale being checked out is in
     * RamStatic.PosSession. Amounts, payments and ticketUid stay at their defaults unless a
     * parameterised constructor or the setters supply them.
     */
    public CheckoutTicket() {
        BigDecimal zero = BigDecimal.ZERO;
        taxFee = zero;
        subTotal = zero;
        coverCharge = zero;
        total = zero;
        packageFee = zero;
        customerRewardPoint = null;
        hasCustomerPay = false;
        selfServiceNote = "";
        payPlatformOrderNo = "";
        payResultCode = 0;
        surchargeAmount = zero;
        forceComplete = false;
        prePay = 0;
        prepaidCardCosts = new ArrayList<>();
        gratuity = changeSave = BigDecimal.ZERO;
        nextConsumptionDays = 0;
        waitDirectUpload = false;
        noEndCut = false;
        saveAsDelayed = true;
        savePendingOrder = true;
        notifyAfterUpload = true;
        pendingCouponCosts = null;
        pendingThirdCoupons = null;
        pendingExtends = null;
        rootTicketUid = null;
        promotionRuleDao = PromotionRuleDao.getInstance();
        sellingAmountSum = basketAmountSum = BigDecimal.ZERO;
        cardCostPrints = new ArrayList<>(4);
        updated = false;
        preSaved = false;
        orderSaved = false;
        onlinePaymentsAdded = new ArrayList<>(3);
        sellingState = RamStatic.PosSession.sellingData;
        basket = sellingState;
        if (RamStatic.cashierData.getLoginCashier() != null) {
            cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
        } else {
            SdkCashier emptyCashier = cashier = new SdkCashier(0L);
            Context context = ManagerApp.getInstance();
            int nullStr = R.string.null_str;
            emptyCashier.setName(context.getString(nullStr));
            cashier.setJobNumber(ManagerApp.getInstance().getString(nullStr));
        }
        guider = new SdkGuider(0L);
        saleGuiders = new ArrayList<>();
        // A prepay payment on the basket supplies prepayAmount, which createTicketData adds to the
        // ticket total.
        SdkTicketPayment prepayPayment = basket.prepayPayment;
        if (prepayPayment != null) {
            prepayAmount = prepayPayment.getAmount();
        }
        hasCustomerPay = false;
        isSelfCashiering = AppConfig.selfCashiering;
    }

    /**
     * Decides whether an invoice is needed. A non-empty errMsg that TicketHelper does not classify
     * as no-invoice answers true at once. Otherwise the first stored invoice setting decides, and
     * only an invoiceEnable of 1 gives true. With no message and no setting rows, the answer is
     * false.
     */
    public static boolean needInvoice(String errMsg) {
        if (!TextUtils.isEmpty(errMsg) && !TicketHelper.isNoInvoice(errMsg)) {
            return true;
        }
        List<SyncInvoiceUserSetting> settings = InvoiceSettingDao.getInstance().query(null, null);
        if (CollectionUtil.isNotEmpty(settings)) {
            Integer invoiceEnable = settings.get(0).getInvoiceEnable();
            return invoiceEnable != null && invoiceEnable.intValue() == 1;
        }
        return false;
    }

    /**
     * Appends one reminder built from the product's single reminder rule, if it has one. The
     * reminder takes the rule's cycle days, a next time of now plus those days, remind type 0 and
     * the rule id as product reminder id. That id lets fillNextConsumptionReminders scale the
     * reminder by quantity later.
     */
    private void addProductReminder(Product product, List<SdkNextConsumptionReminder> reminders) {
        SyncProductReminder syncProductReminder = product.getSdkProduct().getSyncProductReminder();
        if (syncProductReminder != null) {
            SdkNextConsumptionReminder reminder = new SdkNextConsumptionReminder();
            int cycleDays = syncProductReminder.getCycleDays();
            // 5 is the day field of the calendar
            String nextTime = DateUtil.addToDate(DateUtil.getNowDatetime(), "yyyy-MM-dd HH:mm:ss", 5, cycleDays);
            reminder.setCycleDays(cycleDays);
            reminder.setNextconsumptiontime(nextTime);
            reminder.setRemindType(0);
            reminder.setProductReminderId(syncProductReminder.getId().longValue());
            reminders.add(reminder);
        }
    }

    /**
     * Turns the payment text stored with an order into ticket payments. A JSON object yields one
     * payment and a JSON array one per element, each carrying its own amount and order numbers.
     * Any other text is matched case-insensitively against fixed method names and gets payAmount.
     * Null gives null rather than an empty list.
     */
    @Nullable
    public static List<SdkTicketPayment> parseHangPayments(String methodName, BigDecimal payAmount) {
        Logger.debugArgs("dev", " ====vallador methorName ==", methodName);
        if (methodName == null) {
            return null;
        }
        List<SdkTicketPayment> payments = new ArrayList<>();
        int jsonType = GsonUtil.getJsonType(methodName);
        if (jsonType == GsonUtil.JSON_TYPE_OBJECT) {
            payments.add(toTicketPayment(GsonUtil.getGson().fromJson(methodName, HangPaymentInfo.class)));
        } else if (jsonType == GsonUtil.JSON_TYPE_ARRAY) {
            Type listType = new TypeToken<List<HangPaymentInfo>>() {}.getType();
            List<HangPaymentInfo> infos = GsonUtil.getGson().fromJson(methodName, listType);
            for (HangPaymentInfo info : infos) {
                payments.add(toTicketPayment(info));
            }
        } else {
            // Plain names map to codes 6, 7, 8 and 17 with fixed labels, the same labels
            // toTicketPayment uses for those codes. Two different names both map to code 8. For
            // example "CASH" matches the first branch and gets code 6.
            SdkTicketPayment payment = new SdkTicketPayment();
            if (methodName.equalsIgnoreCase("Cash")) {
                payment.setPayMethod("\u8d27\u5230\u4ed8\u6b3e");
                payment.setPayMethodCode(6);
            } else if (methodName.equalsIgnoreCase("CustomerBalance")) {
                payment.setPayMethod("\u7f51\u5e97\u4f1a\u5458\u50a8\u503c");
                payment.setPayMethodCode(7);
            } else if (methodName.equalsIgnoreCase("AliPay") || methodName.equalsIgnoreCase("FastAliPay")) {
                payment.setPayMethod("\u7f51\u5e97\u652f\u4ed8\u5b9d");
                payment.setPayMethodCode(8);
            } else if (methodName.equalsIgnoreCase("Wxpay")) {
                payment.setPayMethod("\u7f51\u5e97\u5fae\u4fe1");
                payment.setPayMethodCode(17);
            } else {
                payment.setPayMethod(methodName);
                payment.setPayMethodCode(-20000);
            }
            payment.setAmount(payAmount);
            payments.add(payment);
        }
        return payments;
    }

    /**
     * Builds a payment from one stored entry. Codes -20000, 17, 6, 7 and 8 get fixed labels. Any
     * other code is looked up with PayMethodUtil.getCustomerPayMethod to get its display name and
     * name. When that lookup returns null, the payment falls back to the -20000 label.
     */
    private static SdkTicketPayment toTicketPayment(HangPaymentInfo info) {
        SdkTicketPayment payment = new SdkTicketPayment();
        payment.setPayMethodCode(info.getPayMethodCode());
        payment.setLocalOrderNo(info.getLocalOrderNo());
        payment.setAmount(info.getPayAmount());
        payment.setExternalOrderNo(info.getExternalOrderNo());
        int payMethodCode = info.getPayMethodCode();
        if (payMethodCode == -20000) {
            payment.setPayMethod("\u5728\u7ebf\u652f\u4ed8");
        } else if (payMethodCode == 17) {
            payment.setPayMethod("\u7f51\u5e97\u5fae\u4fe1");
        } else if (payMethodCode == 6) {
            payment.setPayMethod("\u8d27\u5230\u4ed8\u6b3e");
        } else if (payMethodCode == 7) {
            payment.setPayMethod("\u7f51\u5e97\u4f1a\u5458\u50a8\u503c");
        } else if (payMethodCode == 8) {
            payment.setPayMethod("\u7f51\u5e97\u652f\u4ed8\u5b9d");
        } else {
            SdkCustomerPayMethod method = PayMethodUtil.getCustomerPayMethod(info.getPayMethodCode());
            if (method == null) {
                payment.setPayMethod("\u5728\u7ebf\u652f\u4ed8");
            } else {
                payment.setPayMethod(method.getDisplayName());
                payment.setName(method.getName());
            }
        }
        return payment;
    }

    /**
     * Builds the ticket's cash-coupon summary from the session's coupons. It runs only when the
     * session has both coupons and coupon lookup results. It adds to any summary already on the
     * ticket, such as one copied from a coupon payment in createTicket, instead of replacing it.
     */
    private void fillCashCouponPaySummary() {
        if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.coupons) && CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.couponResults)) {
            CashCouponPaySummary cashCouponPaySummary = ticket.getCashCouponPaySummary();
            BigDecimal totalAmount = BigDecimal.ZERO;
            ArrayList<TicketCashCouponPayItem> payItems = new ArrayList<>(4);
            BigDecimal unUseTotalAmount;
            BigDecimal useTotalAmount;
            // Existing totals and items are carried over. Without a summary, all three totals
            // start at zero.
            if (cashCouponPaySummary != null) {
                totalAmount = cashCouponPaySummary.getCashCouponTotalAmount();
                unUseTotalAmount = cashCouponPaySummary.getCashCouponUnUseTotalAmount();
                useTotalAmount = cashCouponPaySummary.getCashCouponUseTotalAmount();
                payItems.addAll(cashCouponPaySummary.getCashCouponPayItems());
            } else {
                unUseTotalAmount = totalAmount;
                useTotalAmount = unUseTotalAmount;
            }
            for (CustomerPromotionCoupon coupon : RamStatic.PosSession.sellingData.coupons) {
                if (RamStatic.PosSession.sellingData.couponResults != null) {
                    // A coupon with a lookup detail counts its pay amount plus any platform
                    // amount. For example, pay 10 and platform 2 add an item of 12 and raise both
                    // the total and the used total by 12.
                    CouponDetail detail = findCouponDetail(coupon.getCode());
                    String sourceType = null;
                    if (detail != null) {
                        BigDecimal payAmount = detail.getPayAmount();
                        if (detail.getPlatformAmount() != null) {
                            payAmount = payAmount.add(detail.getPlatformAmount());
                        }
                        if (coupon.getPromotionCoupon().getSimpleCodeInfo() != null) {
                            sourceType = coupon.getPromotionCoupon().getSimpleCodeInfo().getSourceType().toString();
                        }
                        payItems.add(new TicketCashCouponPayItem(payAmount, BigDecimal.ZERO, payAmount, sourceType,
                                coupon.getPromotionCoupon().getName(), coupon.getOriginalCouponNo(), payAmount));
                        totalAmount = totalAmount.add(payAmount);
                        useTotalAmount = useTotalAmount.add(payAmount);
                        continue;
                    }
                    // A coupon without a detail still gets an item with every amount zero. It is
                    // listed but does not change the totals.
                    if (coupon.getPromotionCoupon().getSimpleCodeInfo() != null) {
                        sourceType = coupon.getPromotionCoupon().getSimpleCodeInfo().getSourceType().toString();
                    }
                    BigDecimal zero = BigDecimal.ZERO;
                    payItems.add(new TicketCashCouponPayItem(zero, zero, zero, sourceType,
                            coupon.getPromotionCoupon().getName(), coupon.getOriginalCouponCode(), BigDecimal.ZERO));
                }
            }
            // Third-party coupons add their par value to the total and their pay amount to the
            // used total. A coupon with par value 50 paid at 45 adds 50 and 45.
            List<ThirdCoupon.CouponItem> thirdCoupons = RamStatic.PosSession.sellingData.thirdCoupons;
            if (thirdCoupons != null) {
                for (ThirdCoupon.CouponItem item : thirdCoupons) {
                    payItems.add(new TicketCashCouponPayItem(item.getParValue(), BigDecimal.ZERO, item.getPayAmount(),
                            item.getCouponName(), item.getCouponName(), item.getCouponCode(), item.getPayableAmount()));
                    totalAmount = totalAmount.add(item.getParValue());
                    useTotalAmount = useTotalAmount.add(item.getPayAmount());
                }
            }
            // The unused total is carried over unchanged from the existing summary, or is zero.
            CashCouponPaySummary summary = new CashCouponPaySummary(totalAmount, unUseTotalAmount, useTotalAmount, payItems);
            ticket.setCashCouponPaySummary(summary);
        }
    }

    /**
     * Takeaway labels print only when AppConfig.printTakeawayLabel is set, the ticket is neither a
     * hang receipt nor waiting for one, and the delivery type equals TAKE.
     */
    private boolean needTakeawayLabel() {
        return AppConfig.printTakeawayLabel && !isHangReceipt && !waitingHangReceipt && SdkTicketDeliveryTypeEnum.TAKE.getSdkTicketDeliveryType().equals(deliveryType);
    }

    /**
     * Caps a list of shopping-card costs at maxDeductionAmount, taking the costs in order. Costs
     * with null or non-positive amounts are skipped, and a null or non-positive cap gives an empty
     * list. The kept entries are the source objects with their amounts reduced in place, so the
     * input list shows the clipping too.
     */
    private List<ShoppingCardCost> clipShoppingCardCosts(List<ShoppingCardCost> sourceCosts, BigDecimal maxDeductionAmount) {
        List<ShoppingCardCost> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(sourceCosts) || maxDeductionAmount == null || maxDeductionAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return result;
        }

        BigDecimal remaining = maxDeductionAmount;
        for (ShoppingCardCost cost : sourceCosts) {
            if (cost == null || cost.getAmount() == null || cost.getAmount().compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            if (remaining.compareTo(BigDecimal.ZERO) <= 0) {
                return result;
            }
            // Example: costs of 30 and 50 with a cap of 60 keep the 30 in full, clip the 50 to 30
            // and leave nothing remaining. A third cost would then end the loop.
            BigDecimal take = cost.getAmount();
            if (take.compareTo(remaining) > 0) {
                take = remaining;
            }
            if (take.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            cost.setAmount(take);
            result.add(cost);
            remaining = remaining.subtract(take);
        }
        return result;
    }

    /**
     * Copies server results for one uploaded ticket add back into local storage. Balance logs and
     * card usages are filtered by the add's uid, so a response covering several adds only touches
     * this one. A null result does nothing. A null ticket still lets the database rows be updated.
     */
    private static void applyTicketAddResult(@Nullable Ticket ticket, SdkTicketAdd ticketAdd, TicketAddResult result) {
        if (result == null) {
            return;
        }
        long uid = ticketAdd.getUid();
        List<CustomerBalanceUsedLog> balanceUsedLogs = result.getCustomerBalanceUsedLogs();
        if (CollectionUtil.isNotEmpty(balanceUsedLogs)) {
            List<CustomerBalanceUsedLog> ticketLogs = new ArrayList<>();
            for (CustomerBalanceUsedLog balanceUsedLog : balanceUsedLogs) {
                if (balanceUsedLog.getTicketUid() == uid) {
                    ticketLogs.add(balanceUsedLog);
                }
            }
            // Matching balance logs are saved as one JSON string on the ticket row and, when a
            // ticket is given, on the in-memory ticket.
            if (!ticketLogs.isEmpty()) {
                String json = GsonUtil.getGson().toJson(ticketLogs);
                TicketDao.getInstance().updateCustomerBalanceLog(uid, json);
                if (ticket != null) {
                    ticket.setCustomerBalanceUsedLog(json);
                }
            }
        }
        List<ShoppingCardUsage> usageLogs = result.getShoppingCardUsageLogs();
        if (CollectionUtil.isNotEmpty(usageLogs)) {
            List<ShoppingCardUsage> ticketUsages = new ArrayList<>();
            for (ShoppingCardUsage usage : usageLogs) {
                if (usage.getTicketUid() == uid) {
                    ticketUsages.add(usage);
                }
            }
            if (!ticketUsages.isEmpty()) {
                for (ShoppingCardUsage usage : ticketUsages) {
                    List<ShoppingCardCost> shoppingCardCostList = ticketAdd.getShoppingCardCostList();
                    // Each usage updates the first cost whose uid equals the usage's shopping card
                    // uid. It copies the balances onto that cost and saves it. A usage with no
                    // match changes nothing in the table.
                    for (ShoppingCardCost cost : shoppingCardCostList) {
                        if (cost.getUid() != usage.getShoppingCardUid()) {
                            continue;
                        }
                        cost.setUseBalance(usage.getUseBalance());
                        cost.setUseGiftBalance(usage.getUseGiftBalance());
                        cost.setAfterUsedBalance(usage.getAfterUsedBalance());
                        cost.setAfterUsedGiftBalance(usage.getAfterUsedGiftBalance());
                        cost.setShoppingCardRuleUid(usage.getShoppingCardUid());
                        ShoppingCardUsageTable.getInstance().update(cost);
                        break;
                    }
                    // The in-memory ticket takes the updated cost list only when it is the same
                    // ticket as the add.
                    if (ticket != null && ticket.getSdkTicket().getUid() == uid) {
                        ticket.setShoppingCardCostList(shoppingCardCostList);
                    }
                }
            }
        }
    }

    /**
     * Sum of the positive cost amounts. Null entries, null amounts and non-positive amounts are
     * left out, and an empty or null list sums to zero.
     */
    private BigDecimal sumShoppingCardCosts(List<ShoppingCardCost> shoppingCardCostList) {
        BigDecimal totalAmount = BigDecimal.ZERO;
        if (CollectionUtil.isEmpty(shoppingCardCostList)) {
            return totalAmount;
        }

        for (ShoppingCardCost cost : shoppingCardCostList) {
            if (cost == null || cost.getAmount() == null || cost.getAmount().compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            totalAmount = totalAmount.add(cost.getAmount());
        }

        return totalAmount;
    }

    /**
     * Discount granted by third-party coupons across the payments. When isThirdCouponAllowed
     * rejects the payments, CouponUtil clears the coupon discount from the products and zero is
     * returned. Otherwise the first coupon payment decides. Its first-generation consume list is
     * used when non-null, and its V2 list, which may be null, otherwise.
     */
    public static BigDecimal getThirdCouponDiscountAmount(List<SdkTicketPayment> payments, List<Product> products) {
        if (!isThirdCouponAllowed(payments)) {
            CouponUtil.clearThirdCouponDiscount(payments, products);
            return BigDecimal.ZERO;
        }
        List<ConsumeCouponResponseDTO> consumeCoupons = null;
        for (SdkTicketPayment payment : payments) {
            if (isCouponPayment(payment)) {
                consumeCoupons = payment.getConsumeCoupons();
                break;
            }
        }
        if (consumeCoupons != null) {
            return CouponUtil.getConsumeCouponDiscount(consumeCoupons, products, false);
        }
        List<ThirdPartyConsumeResponseInfo> consumeCouponV2s = null;
        for (SdkTicketPayment payment : payments) {
            if (isCouponPayment(payment)) {
                consumeCouponV2s = payment.getConsumeCouponV2s();
                break;
            }
        }
        return CouponUtil.getConsumeCouponV2Discount(consumeCouponV2s, products);
    }

    /**
     * Treats a server error message as a success when it contains one of several fixed phrases,
     * and logs the match as a warning. Null or empty messages give false. On true, callers record
     * the same sent state as for a success.
     */
    public static boolean isTicketPreOk(String message) {
        if (!TextUtils.isEmpty(message) && (message.equals("") || message.contains("\u8ba2\u5355\u91cd\u590d")
                || message.contains("\u4f18\u60e0\u5238\u5931\u6548") || message.contains("\u4f18\u60e0\u5238\u5df2\u505c\u7528")
                || message.contains("\u4f18\u60e0\u5238\u53f7\u4e0d\u8db3")
                || message.contains("\u4f18\u60e0\u5238\u53f7\u5df2\u7ecf\u5b58\u5728"))) {
            FileLogger.getInstance().warn("\u5355\u636e\u6ee1\u8db3ticetPreOk\u6761\u4ef6\uff0c\u8ba4\u5b9a\u4e3a\u6210\u529f\u5355\u636e\uff1a" + message);
            return true;
        }
        return false;
    }

    /**
     * Adds one discount detail per prepared coupon in the first coupon payment's first-generation
     * consume results. Each detail is named after the payment and has a used count of 1. Nothing
     * is added when there is no coupon payment or its list is empty. The detail list is created on
     * demand.
     */
    private void addConsumeCouponDiscountDetails() {
        SdkTicketPayment couponPayment = null;
        List<ConsumeCouponResponseDTO> threeCoupons = null;
        for (SdkTicketPayment payment : payments) {
            if (isCouponPayment(payment)) {
                couponPayment = payment;
                threeCoupons = payment.getConsumeCoupons();
                break;
            }
        }

        if (couponPayment != null && CollectionUtil.isNotEmpty(threeCoupons)) {
            if (discountDetails == null) {
                discountDetails = new ArrayList<>(4);
            }

            for (ConsumeCouponResponseDTO consumeCouponResponseDTO : threeCoupons) {
                for (PrepareCouponResponseDTO prepareCouponResponseDTO : consumeCouponResponseDTO.getPrepareCouponResponseDTOs()) {
                    ProductOrderDiscountInfo.DiscountDetailsBean bean = new ProductOrderDiscountInfo.DiscountDetailsBean();
                    bean.setActivityName(couponPayment.getName());
                    bean.setDiscountAmount(prepareCouponResponseDTO.getDiscountAmount());
                    bean.setUsedTimes(1);
                    TicketDiscountDetailDto dto = new TicketDiscountDetailDto(bean);
                    discountDetails.add(dto);
                }
            }
        }
    }

    /**
     * Rebuilds a Ticket from a stored ticket add and its customer. The cashier is looked up by
     * uid, with the same uid-0 placeholder the constructor uses when none is found. customer must
     * be non-null, because its money and points seed the Ticket.
     */
    public static Ticket toTicket(SdkTicketAdd ticketAdd, SdkCustomer customer) {
        SdkTicket sdkTicket = new SdkTicket(ticketAdd.getUid());
        List<SdkCashier> cashiers = CashierDao.getInstance().query("uid=?", new String[]{"" + ticketAdd.getCashierUid()});
        if (cashiers != null && !cashiers.isEmpty()) {
            sdkTicket.setSdkCashier(cashiers.get(0));
        } else {
            SdkCashier emptyCashier = new SdkCashier(0L);
            String nullStr = ManagerApp.getInstance().getString(R.string.null_str);
            emptyCashier.setName(nullStr);
            emptyCashier.setJobNumber(nullStr);
            sdkTicket.setSdkCashier(emptyCashier);
        }

        sdkTicket.setDatetime(ticketAdd.getDatetime());
        sdkTicket.setDiscount(ticketAdd.getDiscount());
        sdkTicket.setLocked(ticketAdd.getLocked());
        sdkTicket.setRefund(ticketAdd.getRefund());
        sdkTicket.setReversed(ticketAdd.getReversed());

        sdkTicket.setWebOrderNo(ticketAdd.getWebOrderNo());
        sdkTicket.setShippingFee(ticketAdd.getShippingFee());
        sdkTicket.setTotalAmount(ticketAdd.getTotalAmount());
        sdkTicket.setRounding(ticketAdd.getRounding());
        sdkTicket.setTotalProfit(ticketAdd.getTotalProfit());
        sdkTicket.setSn(ticketAdd.getSn());
        sdkTicket.setTaxFee(ticketAdd.getTaxFee());
        sdkTicket.setServiceFee(ticketAdd.getServiceFee());
        sdkTicket.setGratuity(ticketAdd.getGratuity());
        sdkTicket.setPeopleNum(ticketAdd.getPeopleNum());

        sdkTicket.setSpendOutStore(ticketAdd.getSpendOutStore());
        sdkTicket.setSdkCustomer(customer);

        // Pay and charge amounts are zero here. The customer's money and points become the balance
        // and point values, with sent state 0 and the same trailing -999 that createTicketData
        // passes.
        Ticket ticket = new Ticket(sdkTicket, BigDecimal.ZERO, BigDecimal.ZERO, customer.getMoney(), customer.getPoint(), 0, -999);
        ticket.setSaleGuiderList(ticketAdd.getSaleGuiderList());
        ticket.setRemark(ticketAdd.getRemark());
        ticket.setUserTicketTagUids(ticketAdd.getUserTicketTagUidList());
        ticket.setLocalOrderNo(ticketAdd.getLocalOrderNo());
        ticket.setSdkTicketpayments(ticketAdd.getSdkTicketpayments());
        ticket.setShoppingCardCostList(ticketAdd.getShoppingCardCostList());
        ticket.setPrepaidCardCostList(ticketAdd.getPrepaidCardCostList());
        return ticket;
    }

    /**
     * Works like addConsumeCouponDiscountDetails for V2 results, with three differences. Each
     * detail takes the coupon's own name. The response's discount code becomes the activity type.
     * The number of actually consumed codes becomes the used times.
     */
    private void addConsumeCouponV2DiscountDetails() {
        SdkTicketPayment couponPayment = null;
        List<ThirdPartyConsumeResponseInfo> threeCoupons = null;
        for (SdkTicketPayment payment : payments) {
            if (isCouponPayment(payment)) {
                couponPayment = payment;
                threeCoupons = payment.getConsumeCouponV2s();
                break;
            }
        }

        if (couponPayment != null && CollectionUtil.isNotEmpty(threeCoupons)) {
            if (discountDetails == null) {
                discountDetails = new ArrayList<>(4);
            }

            for (ThirdPartyConsumeResponseInfo consumeResponseInfo : threeCoupons) {
                for (ThirdPartyCommonCouponV2ConsumeResponseInfo responseInfo : consumeResponseInfo.getConsumeInfo()) {
                    ProductOrderDiscountInfo.DiscountDetailsBean bean = new ProductOrderDiscountInfo.DiscountDetailsBean();
                    bean.setActivityName(responseInfo.getCouponName());
                    bean.setDiscountAmount(responseInfo.getDiscountAmount());
                    bean.setActivityType(consumeResponseInfo.getDiscountCode());
                    bean.setUsedTimes(responseInfo.getActualConsumeCodeList().size());
                    TicketDiscountDetailDto dto = new TicketDiscountDetailDto(bean);
                    discountDetails.add(dto);
                }
            }
        }
    }

    /**
     * Product uids of the given products in first-seen order, filtered by addUid. An empty or null
     * list gives an empty list.
     */
    private static List<Long> collectProductUids(List<Product> products) {
        ArrayList<Long> uids = new ArrayList<>();
        if (CollectionUtil.isEmpty(products)) {
            return uids;
        }
        for (Product product : products) {
            if (product != null && product.getSdkProduct() != null) {
                addUid(uids, product.getSdkProduct().getUid());
            }
        }
        return uids;
    }

    /**
     * Product uids of a ticket add's items, filtered the same way by addUid. A null add, or one
     * without items, gives an empty list.
     */
    private static List<Long> collectTicketAddProductUids(SdkTicketAdd ticketAdd) {
        ArrayList<Long> uids = new ArrayList<>();
        if (ticketAdd != null && !CollectionUtil.isEmpty(ticketAdd.getTicketItems())) {
            for (SdkTicketAddItem item : ticketAdd.getTicketItems()) {
                if (item == null) {
                    continue;
                }
                addUid(uids, item.getProductUid());
            }
        }
        return uids;
    }

    /**
     * Only codes -600, -700 and -701 get credit payment content. A null payment or a null code
     * gives false.
     */
    private boolean isCreditPayment(SdkTicketPayment payment) {
        if (payment != null && payment.getPayMethodCode() != null) {
            int code = payment.getPayMethodCode();
            return code == -600 || code == -700 || code == -701;
        }
        return false;
    }

    /**
     * Product uids of web order items, skipping null items and items without a product uid.
     */
    private static List<Long> collectOrderItemProductUids(List<Item> items) {
        ArrayList<Long> uids = new ArrayList<>();
        if (CollectionUtil.isEmpty(items)) {
            return uids;
        }
        for (ProductOrderItem item : items) {
            if (item != null && item.getProductUid() != null) {
                addUid(uids, item.getProductUid());
            }
        }
        return uids;
    }

    /**
     * Decides whether a basket item from a scene marketing match belongs to this product. The
     * product uids must match. Then a positive batch add uid must be among the item's batch uids,
     * or else a positive selling uid must equal the item's sellingUid property. A product with
     * neither, or any null argument, never matches.
     */
    private boolean matchesBasketItem(Product product, SdkProduct sdkProduct, BasketItem basketItem, SceneMarketingRule rule) {
        if (product != null && sdkProduct != null && basketItem != null && rule != null) {
            if (basketItem.getProductUid() != sdkProduct.getUid()) {
                return false;
            }
            Long batchAddUid = product.getBatchAddUid();
            if (batchAddUid != null && batchAddUid > 0L) {
                return basketItem.containBatchUid(batchAddUid);
            }
            long sellingUid = product.getSellingUid();
            if (sellingUid > 0L) {
                Long property = basketItem.getPropertyBag().getProperty("sellingUid", Long.class);
                return property != null && property.longValue() == sellingUid;
            }
        }
        return false;
    }

    /**
     * Asks ProductSync to sync the given products for an order number. This happens only in the
     * Chinese restaurant industry, and only with a non-empty order number and uid list.
     */
    private static void notifyProductUids(String orderNo, List<Long> productUids) {
        if (!IndustryUtil.isChineseRestaurant()) {
            return;
        }
        if (!TextUtils.isEmpty(orderNo) && !CollectionUtil.isEmpty(productUids)) {
            new ProductSync().syncProducts(orderNo, productUids);
        }
    }

    /**
     * Runs notifyProductUids once per ticket add, keyed by each add's sn.
     */
    private static void notifyTicketAddsProductUids(List<SdkTicketAdd> ticketAdds) {
        if (!IndustryUtil.isChineseRestaurant()) {
            return;
        }
        if (CollectionUtil.isEmpty(ticketAdds)) {
            return;
        }
        for (SdkTicketAdd ticketAdd : ticketAdds) {
            notifyProductUids(ticketAdd.getSn(), collectTicketAddProductUids(ticketAdd));
        }
    }

    /**
     * Only checked when AppConfig.limitThirdCouponPay is set. One payment whose code maps to true
     * blocks all third coupons.
     */
    public static boolean isThirdCouponAllowed(List<SdkTicketPayment> payments) {
        if (AppConfig.limitThirdCouponPay) {
            HashMap<Integer, Boolean> limitMap = PayMethodConfig.getThirdCouponLimitMap();
            for (SdkTicketPayment payment : payments) {
                // A payment whose code has no entry in the map, or maps to false, passes. The
                // first true entry ends the check.
                Boolean limited = limitMap.get(payment.getPayMethodCode());
                if (limited != null && limited) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Web-order form of notifyProductUids, using the order number and the product uids of its
     * items.
     */
    private static void notifyOrderProductUids(ProductOrderAndItems orderAndItems) {
        if (!IndustryUtil.isChineseRestaurant()) {
            return;
        }
        if (orderAndItems == null) {
            return;
        }
        notifyProductUids(orderAndItems.getOrderNo(), collectOrderItemProductUids(orderAndItems.getOrderItems()));
    }

    /**
     * Sends a forward notice of type QueryTicktUid carrying the add's uid. Only the Chinese
     * restaurant industry sends it, and only refund value 1 is excluded, so refund values 0, 2 and
     * 3 all go out. Every other case, including a null add, is only logged.
     */
    private static void sendForward(SdkTicketAdd ticketAdd) {
        if (ticketAdd == null) {
            FileLogger.getInstance().error("\u6536\u94f6\u53d1\u9001Forward\u5f02\u5e38: ticketAdd=null");
            return;
        }
        if (IndustryUtil.isChineseRestaurant() && ticketAdd.getRefund() != 1) {
            ForwardBody body = new ForwardBody(NoticeType.QueryTicktUid.getValue(), ticketAdd.getUid());
            ForwardRequest request = new ForwardRequest(GsonUtil.getGson().toJson(body));
            ForwardClient.getInstance().send(request);
            return;
        }
        FileLogger.getInstance().error("\u6536\u94f6\u53d1\u9001Forward: \u975e\u4e2d\u9910\u884c\u4e1a\u6216\u8005\u9000\u8d27\u5355\u636e\u65e0\u9700\u53d1\u9001");
    }

    /**
     * Removes round-discount detail rows from the ticket when the basket's discount context does
     * not share rounding. Null entries are dropped as well, and an emptied list is stored as null.
     * Nothing changes without a discount result or context, or when rounding is shared.
     */
    private void removeRoundDiscountDetails(SdkTicket sdkTicket) {
        if (sdkTicket == null || basket == null) {
            return;
        }
        DiscountResult discountResult = basket.discountResult;
        if (discountResult != null && discountResult.getDiscountContext() != null && !basket.discountResult.getDiscountContext().isShareRounding()) {
            List<TicketDiscountDetailDto> ticketDiscountDetails = sdkTicket.getDiscountDetails();
            if (CollectionUtil.isEmpty(ticketDiscountDetails)) {
                return;
            }
            List<TicketDiscountDetailDto> keptDetails = new ArrayList<>(ticketDiscountDetails.size());
            for (TicketDiscountDetailDto dto : ticketDiscountDetails) {
                if (dto == null) {
                    continue;
                }
                Integer activityType = dto.getActivityType();
                if (activityType != null && activityType.intValue() == ActivityType.ROUND_DISCOUNT.getType()) {
                    continue;
                }
                keptDetails.add(dto);
            }
            sdkTicket.setDiscountDetails(keptDetails.isEmpty() ? null : keptDetails);
        }
    }

    /**
     * Quantity and amount of each product whose promotion pass product uid is non-zero. A null or
     * empty list gives null, while a list with no such products gives an empty list.
     */
    public static List<PromotionPassProductData> getPromotionPassProductData(List<Product> products) {
        if (CollectionUtil.isNotEmpty(products)) {
            List<PromotionPassProductData> dataList = new ArrayList<>(products.size());
            for (Product product : products) {
                Logger.debug("dev", ">>>>>> product promotionpassProductUid == " + product.getPromotionPassProductUid());
                if (product.getPromotionPassProductUid() != 0L) {
                    PromotionPassProductData data = new PromotionPassProductData();
                    data.totalQty = product.getQty();
                    data.totalAmount = product.getAmount();
                    dataList.add(data);
                }
            }
            return dataList;
        }
        return null;
    }

    /**
     * Rewrites the stored payment with method's code on ticket sn, giving it switchMethod's api
     * name, name and code. Both method arguments and method's code must be non-null.
     */
    public static void saveCustomerPayMethod(SdkCustomerPayMethod method, SdkCustomerPayMethod switchMethod, String sn) {
        SdkTicketPayment payment = new SdkTicketPayment();
        payment.setPayMethod(switchMethod.getApiName());
        payment.setName(switchMethod.getName());
        payment.setPayMethodCode(switchMethod.getCode());
        PaymentTable.getInstance().updatePayMethod(payment, sn, method.getCode().toString());
    }

    /**
     * Records a coupon created by the sale against the current ticket. Callers pass send state 0
     * from updateAndPrint and the paid path, and 3 from preSave. A null coupon records nothing,
     * and a basket without a customer gives customer uid 0.
     */
    private void saveCreateCoupon(Coupon coupon, int sendState) {
        if (coupon != null) {
            SdkCreateCoupon createCoupon = new SdkCreateCoupon();
            createCoupon.setCode(coupon.getCode());
            createCoupon.setTicketUid(ticket.getSdkTicket().getUid());
            SdkCustomer customer = basket.customer;
            createCoupon.setCustomerUid(customer == null ? 0L : customer.getUid());
            createCoupon.setPromotionCouponUid(coupon.getPromotionCoupon().getUid());
            createCoupon.setSendState(sendState);
            CreateCouponDao.getInstance().save(createCoupon);
        }
    }

    /**
     * Runs only when payResultCode is 1. It records the discount result's punch coupon with send
     * state 0 and inserts every third-party payment under the ticket's sn, with status 0 unless
     * this is a refund. updateAndPrint does the same third-party inserts only when payResultCode
     * is 0, so each code leads to one of the two paths.
     */
    private void savePunchCouponAndThirdPartyPayments() {
        if (payResultCode == 1) {
            DiscountResult discountResult = basket.discountResult;
            if (discountResult != null) {
                saveCreateCoupon(discountResult.getPunchCoupon(), 0);
            }
            if (thirdPartyPayments != null && !thirdPartyPayments.isEmpty()) {
                for (SdkThirdPartyPayment thirdPartyPayment : thirdPartyPayments) {
                    thirdPartyPayment.setSn(ticket.getSdkTicket().getSn());
                    if (!refund) {
                        thirdPartyPayment.setStatus(0);
                    }
                    ThirdPartyPaymentDao.getInstance().insertPayment(thirdPartyPayment);
                }
            }
        }
    }

    /**
     * Same extraction from ticket items, using each item's quantity and total amount. Null or
     * empty input gives null.
     */
    public static List<PromotionPassProductData> getPassProductDataFromItems(List<SdkTicketItem> items) {
        if (CollectionUtil.isNotEmpty(items)) {
            List<PromotionPassProductData> dataList = new ArrayList<>(items.size());
            for (SdkTicketItem item : items) {
                Logger.debug("dev", ">>>>>> SdkTicketItem promotionpassProductUid == " + item.getPromotionPassProductUid());
                if (item.getPromotionPassProductUid() != 0L) {
                    PromotionPassProductData data = new PromotionPassProductData();
                    data.totalQty = item.getQuantity();
                    data.totalAmount = item.getTotalAmount();
                    dataList.add(data);
                }
            }
            return dataList;
        }
        return null;
    }

    /**
     * Behaves exactly like getPassProductDataFromItems apart from its log text.
     */
    public static List<PromotionPassProductData> getPassProductDataFromTicketItems(List<SdkTicketItem> items) {
        if (CollectionUtil.isNotEmpty(items)) {
            List<PromotionPassProductData> dataList = new ArrayList<>(items.size());
            for (SdkTicketItem item : items) {
                Logger.debug("dev", ">>>>>> product promotionpassProductUid == " + item.getPromotionPassProductUid());
                if (item.getPromotionPassProductUid() != 0L) {
                    PromotionPassProductData data = new PromotionPassProductData();
                    data.totalQty = item.getQuantity();
                    data.totalAmount = item.getTotalAmount();
                    dataList.add(data);
                }
            }
            return dataList;
        }
        return null;
    }

    // skips null, the reserved uid 999912388869479999 and duplicates
    private static void addUid(List<Long> uids, Long uid) {
        if (uid != null && uid.longValue() != 999912388869479999L && !uids.contains(uid)) {
            uids.add(uid);
        }
    }

    /**
     * Attaches credit details to a payment with a credit code. The consumer name comes from the
     * basket's debt subject, else from the customer. The used amount comes from the debt subject's
     * arrears, else the customer's, else zero. Existing payment content is kept, and only its
     * credit part is replaced.
     */
    private void fillCreditPaymentContent(SdkTicketPayment sdkTicketPayment) {
        if (!isCreditPayment(sdkTicketPayment)) {
            return;
        }

        TicketPaymentContent ticketPaymentContent = sdkTicketPayment.getPaymentContent();
        if (ticketPaymentContent == null) {
            ticketPaymentContent = new TicketPaymentContent();
        }

        TicketPaymentContent.CreditPaymentContent creditPaymentContent = new TicketPaymentContent.CreditPaymentContent();
        PersonDebtSubject personDebtSubject = basket.debtSubject;
        String customerName = null;
        BigDecimal usedAmount = null;
        if (personDebtSubject != null) {
            customerName = personDebtSubject.getName();
        }

        if (TextUtils.isEmpty(customerName) && masterCustomer != null) {
            customerName = masterCustomer.getName();
        }

        if (personDebtSubject != null) {
            usedAmount = personDebtSubject.getAmountInArrear();
        }

        if (usedAmount == null && masterCustomer != null) {
            usedAmount = masterCustomer.getAmountInArrear();
        }

        creditPaymentContent.setCreditConsumerName(customerName);
        creditPaymentContent.setUsedAmount(usedAmount == null ? BigDecimal.ZERO : usedAmount);

        ticketPaymentContent.setCreditPaymentContent(creditPaymentContent);

        sdkTicketPayment.setPaymentContent(ticketPaymentContent);
    }

    /**
     * Builds next-consumption reminders for a ticket item. Reminders already on the product are
     * used first. Otherwise the product's reminder cycles, then the cycles of its reminder rule,
     * then the rule itself supply them. Reminders with a product reminder id are then stretched by
     * quantity. The item gets the list, or null when it is empty.
     */
    private void fillNextConsumptionReminders(Product product, SdkTicketItem ticketItem) {
        List<SdkNextConsumptionReminder> reminders = product.getNextConsumptionReminders();
        if (CollectionUtil.isEmpty(reminders)) {
            reminders = new ArrayList<>();
            SdkProduct sdkProduct = product.getSdkProduct();
            ArrayList<SyncProductReminderCycle> reminderCycles = sdkProduct.getSyncProductReminderCycles();
            if (CollectionUtil.isNotEmpty(reminderCycles)) {
                addCycleReminders(reminders, reminderCycles);
            } else {
                SyncProductReminder syncProductReminder = product.getSdkProduct().getSyncProductReminder();
                if (syncProductReminder != null) {
                    List<SyncProductReminderCycle> ruleCycles = sdkProduct.getSyncProductReminderCycles(syncProductReminder.getUid());
                    if (CollectionUtil.isNotEmpty(ruleCycles)) {
                        addCycleReminders(reminders, ruleCycles);
                    } else {
                        addProductReminder(product, reminders);
                    }
                }
            }
        }
        for (SdkNextConsumptionReminder reminder : reminders) {
            // Only reminders tied to a reminder rule, with a quantity other than 1, are rescaled.
            // Cycle-based reminders carry a null product reminder id and keep their interval.
            if (reminder.getProductReminderId() != null && product.getQty().compareTo(BigDecimal.ONE) != 0) {
                Long productReminderId = reminder.getProductReminderId();
                List<SyncProductReminder> productReminders = ProductReminderDao.getInstance().query("id=?", new String[]{"" + productReminderId});
                if (CollectionUtil.isNotEmpty(productReminders)) {
                    SyncProductReminder productReminder = productReminders.get(0);
                    // If the stored rule does not double with quantity, or its cycle days differ
                    // from the reminder's, the reminder keeps its original next time and only has
                    // its cycle days cleared.
                    Integer doubleCycleWithQuantity = productReminder.getDoubleCycleWithQuantity();
                    if (doubleCycleWithQuantity == null || doubleCycleWithQuantity.intValue() == 0
                            || reminder.getCycleDays().intValue() != productReminder.getCycleDays()) {
                        reminder.setCycleDays(null);
                        continue;
                    }
                }
                // Cycle days times quantity, truncated toward zero. For example, 30 days at
                // quantity 2 gives 60, 30 at 1.5 gives 45, and 7 at 0.5 gives 3. The next time is
                // recomputed from now with the scaled days.
                Integer cycleDays = (int) (reminder.getCycleDays().intValue() * product.getQty().floatValue());
                reminder.setCycleDays(cycleDays);
                reminder.setNextconsumptiontime(DateUtil.addToDate(DateUtil.getNowDatetime(), "yyyy-MM-dd HH:mm:ss", 5, cycleDays));
            }
            // Every reminder leaves this loop with its cycle days cleared. The interval survives
            // only in the next consumption time.
            reminder.setCycleDays(null);
        }
        if (CollectionUtil.isNotEmpty(reminders)) {
            ticketItem.setTicketItemNextConsumptionReminders(reminders);
        } else {
            ticketItem.setTicketItemNextConsumptionReminders(null);
        }
    }

    /**
     * Adds one reminder per cycle. Each gets now plus its cycle days as next time, remind type 0,
     * no product reminder id and, when known, the cycle's id.
     */
    private void addCycleReminders(List<SdkNextConsumptionReminder> reminders, List<SyncProductReminderCycle> cycles) {
        for (SyncProductReminderCycle cycle : cycles) {
            SdkNextConsumptionReminder reminder = new SdkNextConsumptionReminder();
            int cycleDays = cycle.getCycleDays();
            String nextTime = DateUtil.addToDate(DateUtil.getNowDatetime(), "yyyy-MM-dd HH:mm:ss", 5, cycleDays);
            reminder.setCycleDays(cycleDays);
            reminder.setNextconsumptiontime(nextTime);
            reminder.setRemindType(0);
            reminder.setProductReminderId(null);
            Integer id = cycle.getId();
            if (id != null) {
                reminder.setSyncProductReminderCycleId(id.longValue());
            }
            reminders.add(reminder);
        }
    }

    /**
     * Uploads the ticket adds stored for ticketUid with sent state 1, without blocking the caller.
     * A success reply completes the web order or local products, marks each add sent, forwards it,
     * applies the server result and may print. A tolerated error message is marked sent without
     * those extras. Any other reply gives state 6 and counts one more upload attempt. Nothing is
     * sent when no add is found.
     */
    public static void commitBackgroundRightNow(long ticketUid, Ticket ticket, ProductOrderAndItems orderAndItems, String sn, List<Product> products, boolean notifyAfterUpload) {
        FileLogger.getInstance().info("TicketUtil commitBackgroundRightNow start ticketUid = " + ticketUid);
        Map<String, Object> bodyMap = new HashMap<>();
        List<SdkTicketAdd> ticketAdds = TicketDao.getInstance().findAddsByUidAndState(ticketUid, 1);
        if (CollectionUtil.isNotEmpty(ticketAdds)) {
            TicketSaver.prepareTicketAdds(ticketAdds);
            // Push rounding is reset for sales, and also for refunds in session mode 2. This
            // condition reduces to: refund value not 1, or mode 2.
            if (ticketAdds.get(0).getRefund() != 1
                    || ticketAdds.get(0).getRefund() == 1 && RamStatic.PosSession.mode == 2) {
                for (SdkTicketAdd ticketAdd : ticketAdds) {
                    ticketAdd.resetPushRounding();
                }
            }
            // Every item of every add takes the uid of the first stored area rule, if there is
            // one.
            List<SyncProductAreaRule> areaRules = AreaRuleDao.INSTANCE.queryAll();
            if (CollectionUtil.isNotEmpty(areaRules)) {
                long areaUid = areaRules.get(0).getUid();
                for (SdkTicketAdd ticketAdd : ticketAdds) {
                    for (SdkTicketAddItem item : ticketAdd.getTicketItems()) {
                        item.setAreaUid(areaUid);
                    }
                }
            }
            bodyMap.put("tickets", ticketAdds);
            bodyMap.putAll(ApiConfig.commonParams);
            // 8-second timeout, 3 retries and no backoff multiplier. commitTickets uses 15 seconds
            // and 7 retries instead.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(8000, 3, 0.0F);
            String commitUrl = ApiConfig.ticketAddUrl;
            ManagerApp app = ManagerApp.getInstance();
            ApiCallback callback = new ApiCallback() {
                @Override
                public void success(ApiRespondData apiRespondData) {
                    FileLogger.getInstance().info("TicketUtil commitBackgroundRightNow success ticketUid = " + ticketUid);
                    HashMap<Long, Integer> sentStates = new HashMap<>(1);
                    if (apiRespondData.isSuccess()) {
                        // orderAndItems takes priority over sn and products. uploadLocalOrder
                        // passes null here, so its uploads complete products by sn.
                        if (orderAndItems != null) {
                            ArrayList<ProductOrderAndItems> orders = new ArrayList<>();
                            orders.add(orderAndItems);
                            OrderUtil.completeOrders(orders);
                            notifyOrderProductUids(orderAndItems);
                        } else if (sn != null && products != null) {
                            OrderUtil.completeProducts(sn, products);
                            notifyProductUids(sn, collectProductUids(products));
                        }
                        for (SdkTicketAdd ticketAdd : ticketAdds) {
                            // Reversed adds get sent state 5 and others 0. The state also goes
                            // into the map posted with TicketUploadEvent.
                            int sentState = ticketAdd.getReversedFlag() ? 5 : 0;
                            TicketDao.getInstance().updateSentStateBySn(ticketAdd, sentState, 0);
                            sentStates.put(ticketAdd.getUid(), sentState);
                            sendForward(ticketAdd);
                            if (apiRespondData.getResult() != null) {
                                TicketAddResult result = (TicketAddResult) apiRespondData.getResult();
                                applyTicketAddResult(ticket, ticketAdd, result);
                            }
                            if (notifyAfterUpload) {
                                UploadHandler.afterUpload(ticketAdd);
                            }
                            if (ticket != null && ticket.isPrintReceiptJobAfterUpload()) {
                                TicketHelper.printReceiptJob(ticket, orderAndItems);
                            }
                        }
                        // For refunds with shelf labels enabled, the label codes of every refunded
                        // product are refreshed in the cache and uploaded.
                        if (AppConfig.shelfLabelEnabled && ticketAdds.get(0).getRefund() == 1 && CollectionUtil.isNotEmpty(products)) {
                            List<String> labelCodes = new ArrayList<>();
                            for (Product product : products) {
                                if (product.getSdkProduct() != null) {
                                    labelCodes.addAll(ShelfLabelUtil.getLabelCodes(product.getSdkProduct().getUid()));
                                }
                            }
                            RamStatic.shelfLabelCache.refresh(labelCodes);
                            ShelfLabelSync.Companion.getInstance().upload(labelCodes);
                        }
                    } else if (isTicketPreOk(apiRespondData.getAllErrorMessage())) {
                        for (SdkTicketAdd ticketAdd : ticketAdds) {
                            int sentState = ticketAdd.getReversedFlag() ? 5 : 0;
                            TicketDao.getInstance().updateSentStateBySn(ticketAdd, sentState, 0);
                            sentStates.put(ticketAdd.getUid(), sentState);
                            sendForward(ticketAdd);
                        }
                    } else {
                        // State 6 and an upload count raised by one record the failed attempt.
                        for (SdkTicketAdd ticketAdd : ticketAdds) {
                            TicketDao.getInstance().updateSentStateBySn(ticketAdd, 6, ticketAdd.getUploadCount() + 1);
                            sentStates.put(ticketAdd.getUid(), 6);
                        }
                    }
                    // Only the success callback posts TicketUploadEvent. The error callback below
                    // updates the rows but posts nothing.
                    TicketUploadEvent event = new TicketUploadEvent(sentStates);
                    BusProvider.getInstance().post(event);
                }

                @Override
                public void error(ApiRespondData apiRespondData) {
                    FileLogger.getInstance().info("TicketUtil commitBackgroundRightNow error\uff1a " + apiRespondData.getAllErrorMessage());
                    if (isTicketPreOk(apiRespondData.getAllErrorMessage())) {
                        for (SdkTicketAdd ticketAdd : ticketAdds) {
                            int sentState = ticketAdd.getReversedFlag() ? 5 : 0;
                            TicketDao.getInstance().updateSentStateBySn(ticketAdd, sentState, 0);
                            sendForward(ticketAdd);
                        }
                    } else {
                        for (SdkTicketAdd ticketAdd : ticketAdds) {
                            TicketDao.getInstance().updateSentStateBySn(ticketAdd, 6, ticketAdd.getUploadCount() + 1);
                        }
                    }
                }
            };
            HttpClient.postRequest(commitUrl, null, app, bodyMap, TicketAddResult.class, null, retryPolicy, callback);
        }
    }

    /**
     * Completes the saved ticket's products and uploads them through commitBackgroundRightNow,
     * either at once or on TaskExecutor after a 500 ms pause.
     */
    private void uploadLocalOrder(boolean needDelay) {
        // The RFID tags of the sold products, as the till's reader read them, are reported to the store's PC host.
        if (cn.valririo.www.util.EpcBarcodeConverter.isLoggedIn()) {
            rfid.PcHostUploader.Companion.getInstance().upload(products);
        }
        if (!needDelay) {
            OrderUtil.completeProducts(ticket.getSdkTicket().getSn(), products);
            commitBackgroundRightNow(ticketUid, null, null, ticket.getSdkTicket().getSn(), products, notifyAfterUpload);
        } else {
            // The delayed task reads ticket, products, ticketUid and notifyAfterUpload from this
            // instance when it runs, not when it is scheduled.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileLogger.getInstance().info("saveLocalOrder needDelay==true");
                    SystemClock.sleep(500L);
                    OrderUtil.completeProducts(CheckoutTicket.this.ticket.getSdkTicket().getSn(), CheckoutTicket.this.products);
                    commitBackgroundRightNow(CheckoutTicket.this.ticketUid, null, null, CheckoutTicket.this.ticket.getSdkTicket().getSn(),
                            CheckoutTicket.this.products, CheckoutTicket.this.notifyAfterUpload);
                }
            });
        }
    }

    /**
     * True only when the list has at least one online payment and at least one non-online payment
     * with code 2, -2003, 48 or 19. An online payment's code is not checked. Null or empty input
     * gives false.
     */
    public static boolean hasOnlineAndCustomerPay(List<SdkTicketPayment> payments) {
        boolean hasOnlinePay = false;
        boolean hasCustomerPayMethod = false;
        if (CollectionUtil.isNotEmpty(payments)) {
            for (SdkTicketPayment payment : payments) {
                if (payment.isOnlinePay()) {
                    hasOnlinePay = true;
                    continue;
                }
                Integer code = payment.getPayMethodCode();
                if (code != null && (code.intValue() == 2 || code.intValue() == -2003 || code.intValue() == 48
                        || code.intValue() == 19)) {
                    hasCustomerPayMethod = true;
                }
            }
        }
        return hasOnlinePay && hasCustomerPayMethod;
    }

    /**
     * Builds the ticket and rewrites the payment list. createTicketData must run before the
     * pass-card and shopping-card steps, because it sets hasCouponOnly and fills the product items
     * that those steps and PendingOrderWriter use.
     */
    private synchronized void createTicket(boolean preSave) {
        if (sn == null) {
            sn = SellingUtil.generateSn(forceComplete, orderSource, webOrderNo);
        }

        // createTicketData refills the pass-card receipt queue, so jobs from an earlier build are
        // dropped first.
        cardCostPrints.clear();

        // Refunds keep whatever customer setCustomerInfo set. Sales clone the basket's customer
        // when there is one, replacing any earlier clone.
        if (!refund) {
            SdkCustomer customer = basket.customer;
            if (customer != null) {
                try {
                    masterCustomer = (SdkCustomer) customer.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                if (customerPoint.compareTo(BigDecimal.ZERO) != 0 || pointDeduction.compareTo(BigDecimal.ZERO) != 0) {
                    hasCustomerPay = true;
                }
            }
        }
        // sessionCharge takes the basket's pass-product amount for this build.
        sessionCharge = basket.passProductAmount.add(BigDecimal.ZERO);

        ticket = createTicketData(preSave);
        FileLogger.getInstance().debug("\u751f\u6210\u5355\u636e\uff1a", ticket);
        Logger.info("DDDDD soldTicket.profit = " + ticket.getSdkTicket().getTotalProfit());

        int shoppingCardPayIndex = -1;
        // Sales whose products used a pass card, or whose session charge is non-zero, get a code-4
        // pass-card payment for sessionCharge. It counts as customer pay.
        if (!refund && (hasCouponOnly || (sessionCharge != null && sessionCharge.compareTo(BigDecimal.ZERO) != 0))) {
            SdkTicketPayment sessionPayment = new SdkTicketPayment();
            sessionPayment.setPayMethod("\u6b21\u5361");
            sessionPayment.setName("\u6b21\u5361");
            sessionPayment.setPayMethodCode(4);
            sessionPayment.setAmount(sessionCharge);

            payments.add(sessionPayment);
            if (payments.size() > 1) {
                // drops the first zero-amount payment other than the pass card one
                int invalidIndex = -1;
                for (int i = 0; i < payments.size(); i++) {
                    SdkTicketPayment tmpPayment = payments.get(i);
                    if (tmpPayment.getPayMethodCode().equals(4) || tmpPayment.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                        continue;
                    }

                    invalidIndex = i;
                    break;
                }

                // Example: payments of code 1 with 0 and code 4 with 10 keep only the code-4
                // entry. A list holding only the new code-4 entry is not checked.
                if (invalidIndex > -1) {
                    payments.remove(invalidIndex);
                }
            }

            hasCustomerPay = true;
        }

        // useTotalPayments mirrors payments in the same order, so an index found in one also
        // addresses the other. It becomes the ticket's payment list.
        List<SdkTicketPayment> useTotalPayments = new ArrayList<>();
        BigDecimal shoppingCardCostAmount = BigDecimal.ZERO;
        boolean shoppingCardSplit = false;
        for (int i = 0; i < payments.size(); i++) {
            SdkTicketPayment sdkTicketPayment = payments.get(i);
            fillCreditPaymentContent(sdkTicketPayment);
            useTotalPayments.add(sdkTicketPayment);

            // Codes 2, 19 and -2003 mark customer pay.
            if (sdkTicketPayment.getPayMethodCode().intValue() == 2 || sdkTicketPayment.getPayMethodCode().intValue() == 19
                    || sdkTicketPayment.getPayMethodCode().intValue() == -2003) {
                hasCustomerPay = true;
            }

            if (!refund) {
                BigDecimal remainingPayAmount;
                // remainingPayAmount stays null, so no splitting happens, for any payment other
                // than code 2. It also stays null for code 2 when AppConfig.customerPayLimited is
                // set and shopping cards are not supported.
                if (AppConfig.customerPayLimited && !IndustryUtil.supportsShoppingCard() || sdkTicketPayment.getPayMethodCode().intValue() != 2) {
                    remainingPayAmount = null;
                } else {
                    Logger.info("xxxx sdkTicketPayment amount = " + sdkTicketPayment.getAmount());
                    remainingPayAmount = sdkTicketPayment.getAmount();
                    if (remainingPayAmount != null && remainingPayAmount.compareTo(BigDecimal.ZERO) > 0) {
                        // the card costs may exceed the payment, so only the covered part is kept
                        shoppingCardCosts = clipShoppingCardCosts(ShoppingCardKtKt.buildShoppingCardResult(basket.discountResult).getShoppingCardCosts(), remainingPayAmount);
                        shoppingCardCostAmount = DecimalUtil.round(sumShoppingCardCosts(shoppingCardCosts));
                        Logger.info("xxxx shoppingCardCostAmount(\u88c1\u526a\u540e) = " + shoppingCardCostAmount);
                        // With several qualifying code-2 payments the last one wins, because the
                        // costs are rebuilt and the index overwritten each time.
                        shoppingCardPayIndex = i;
                        shoppingCardSplit = true;
                    }
                }

                // Once a customer exists, the costs are stamped with customer and ticket uids for
                // every payment. Capping runs only for the payment whose remaining amount was set.
                // Example: a remaining 50 with costs of 30 and 20 drops to 20 and then 0.
                List<ShoppingCardCost> costs = shoppingCardCosts;
                if (costs != null && masterCustomer != null) {
                    for (ShoppingCardCost cost : costs) {
                        cost.setCustomerUid(masterCustomer.getUid());
                        cost.setTicketUid(ticket.getSdkTicket().getUid());
                        if (remainingPayAmount != null) {
                            if (remainingPayAmount.compareTo(BigDecimal.ZERO) > 0 && cost.getAmount().compareTo(remainingPayAmount) > 0) {
                                cost.setAmount(remainingPayAmount);
                            }

                            remainingPayAmount = remainingPayAmount.subtract(cost.getAmount());
                        }
                    }
                }
            }

            // A coupon payment's summary is placed on the ticket here. fillCashCouponPaySummary
            // later adds the session's coupons to it.
            if (isCouponPayment(sdkTicketPayment)) {
                ticket.setCashCouponPaySummary(sdkTicketPayment.getCashCouponPaySummary());
            }
        }

        // The rounded sum of the clipped costs is taken again. If it differs from the earlier
        // amount, the detail sum wins and the difference is logged.
        if (!refund && shoppingCardSplit) {
            BigDecimal detailAmount = DecimalUtil.round(sumShoppingCardCosts(shoppingCardCosts));
            if (detailAmount.compareTo(shoppingCardCostAmount) != 0) {
                FileLogger.getInstance().info("\u8d2d\u7269\u5361\u91d1\u989d\u4e0e\u660e\u7ec6\u4e0d\u4e00\u81f4\uff0c\u5df2\u4fee\u6b63\uff0cshoppingCardCostAmount="
                        + shoppingCardCostAmount + ", detailAmount=" + detailAmount);
                shoppingCardCostAmount = detailAmount;
            }
        }

        fillCashCouponPaySummary();
        ticket.setShoppingCardCostList(shoppingCardCosts);
        ticket.setPrepaidCardCostList(prepaidCardCosts);
        if (CollectionUtil.isNotEmpty(prepaidCardCosts)) {
            hasCustomerPay = true;
        }

        if (!refund) {
            // Card costs move out of the code-2 payment into a new code-19 payment. Example: a
            // code-2 payment of 80 with card costs of 30 leaves 50 on code 2 and adds 30 on code
            // 19. Card costs of 80 remove the code-2 payment from both lists.
            if (shoppingCardCostAmount.compareTo(BigDecimal.ZERO) > 0) {
                SdkTicketPayment payment = new SdkTicketPayment();
                payment.setPayMethod("\u8d2d\u7269\u5361");
                payment.setName("\u8d2d\u7269\u5361");
                payment.setPayMethodCode(19);
                payment.setAmount(shoppingCardCostAmount);
                Logger.info("xxxx \u8d2d\u7269\u5361 = " + shoppingCardCostAmount);

                BigDecimal balancePayAmount = payments.get(shoppingCardPayIndex).getAmount();
                if (shoppingCardCostAmount.compareTo(balancePayAmount) == 0) {
                    payments.remove(shoppingCardPayIndex);
                    useTotalPayments.remove(shoppingCardPayIndex);
                } else if (shoppingCardCostAmount.compareTo(balancePayAmount) < 0) {
                    payments.get(shoppingCardPayIndex).setAmount(balancePayAmount.subtract(shoppingCardCostAmount));
                }

                payments.add(payment);
                useTotalPayments.add(payment);
            }
            // For each code-2 payment, the part not covered by a non-negative customer balance
            // becomes the ticket's credit amount when positive. Example: pay 100 with balance 70
            // gives credit 30, and balance 120 sets nothing. A negative balance is not subtracted,
            // so the credit is the full 100.
            if (masterCustomer != null) {
                for (SdkTicketPayment payment : useTotalPayments) {
                    if (payment.getPayMethodCode().intValue() == 2) {
                        BigDecimal creditAmount = payment.getAmount();
                        if (masterCustomer.getMoney().compareTo(BigDecimal.ZERO) >= 0) {
                            creditAmount = creditAmount.subtract(masterCustomer.getMoney());
                        }
                        Logger.debug("dev", "==========creditAmount ==" + creditAmount);
                        if (creditAmount.compareTo(BigDecimal.ZERO) > 0) {
                            ticket.getSdkTicket().setCreditAmount(creditAmount);
                        }
                    }
                }
            }
        }

        FileLogger.getInstance().debug("hasCustomerPay:", hasCustomerPay, "--isWaitDirectUpload:", waitDirectUpload, "--payResultCode:", payResultCode);

        ticket.setSdkTicketpayments(useTotalPayments);
        ticket.setProductOrderPackages(productOrderPackages);
        ticket.setTicketExt(ticketExt);

        // The pending-order writer gets the products, ticket, items and final payments. payments
        // is then refilled from useTotalPayments so both lists hold the same entries.
        if (savePendingOrder) {
            PendingOrderWriter pendingOrderWriter = new PendingOrderWriter();
            pendingOrderWriter.setExtras(pendingExtends, pendingCouponCosts, pendingThirdCoupons);
            pendingOrderWriter.write(products, ticket, productItems, useTotalPayments, saveAsDelayed);
            payments.clear();
            payments.addAll(useTotalPayments);
        }
    }

    /**
     * Builds the Ticket object for the sale. It turns each product into a ticket item and deducts
     * or restores pass-card times in the database. It sums cost, total, discount rate and profit,
     * and fills customer, remarks, reward points and discount details. Along the way it may change
     * productItems, products, cashAmount, pointExchangeAmount, changePay, remark,
     * customerRewardPoint and discountDetails.
     */
    private synchronized Ticket createTicketData(boolean preSave) {
        Logger.info("createTicketDataNew = " + amount + ", entireDiscount = " + basket.entireDiscount);

        // With discount recalculation on, a discount result whose basket item list is empty yields
        // null.
        if (!noDiscountRecalc) {
            DiscountResult discountResult = basket.discountResult;
            if (discountResult != null && discountResult.getDiscountBasketItems().isEmpty()) {
                return null;
            }
        }

        productItems = new ArrayList<>();
        BigDecimal productCostPrices = BigDecimal.ZERO;

        // The first code-2 payment's amount becomes cashAmount, the balance passed to the Ticket.
        int balancePayIndex = -1;
        for (int i = 0, size = payments.size(); i < size; i++) {
            SdkTicketPayment ticketPayment = payments.get(i);
            if (ticketPayment != null && 2 == ticketPayment.getPayMethodCode().intValue()) {
                balancePayIndex = i;
                break;
            }
        }
        if (balancePayIndex > -1) {
            cashAmount = payments.get(balancePayIndex).getAmount().add(BigDecimal.ZERO);
        }

        BigDecimal entireDiscount = basket.entireDiscount;
        sellingAmountSum = basketAmountSum = BigDecimal.ZERO;
        // A replenish date setting replaces the first ten characters of the current datetime and
        // keeps the time of day.
        ticketDatetime = DateUtil.getNowDatetime();
        if (!TextUtils.isEmpty(Settings.getReplenishDate())) {
            ticketDatetime = Settings.getReplenishDate() + ticketDatetime.substring(10);
        }

        List<Product> ticketProducts = new LinkedList<>();
        List<TicketCustomerPassProductCostPrint> passProductCostPrints = new ArrayList<>();
        // Computed before the product loop. When coupons are blocked, this call also clears coupon
        // discounts from the products.
        BigDecimal tuangouCouponDiscountAmount = getThirdCouponDiscountAmount(payments, products);
        FileLogger.getInstance().debug("tuangouCouponDiscountAmount\uff1a", tuangouCouponDiscountAmount);

        Set<Long> uids = new HashSet<>();
        long preProductGroupUid = 0L;
        for (Product sellingProduct : products) {
            // Pass-card and point-exchange handling needs a customer with a uid other than 0.
            if (masterCustomer != null && masterCustomer.getUid() != 0L) {
                List<DiscountType> dtList = sellingProduct.getDiscountTypes();
                if (dtList != null) {
                    if (dtList.contains(DiscountType.CUSTOMER_PASS_PRODUCT_DISCOUNT)) {
                        hasCouponOnly = true;
                        // items of one split combo only consume the pass card once
                        if (dtList.contains(DiscountType.PROMOTION_COMBO) && preProductGroupUid != 0L && preProductGroupUid == sellingProduct.getGroupBatchUId()) {
                            SdkCustomerPassProductCost passProductCost = sellingProduct.getSdkCustomerPassProductCost();
                            passProductCost.setUseTime(0);
                            sellingProduct.setSdkCustomerPassProductCost(passProductCost);
                        } else {
                            preProductGroupUid = sellingProduct.getGroupBatchUId();

                            CustomerPassProductDao customerPassProductDao = CustomerPassProductDao.getInstance();
                            PassProductDao passProductDao = PassProductDao.getInstance();
                            List<SyncCustomerPassProduct> customerPassProducts = customerPassProductDao.queryProducts("uid=?", new String[]{"" + sellingProduct.getSdkCustomerPassProductCost().getUid()});
                            if (customerPassProducts != null && !customerPassProducts.isEmpty()) {
                                SyncCustomerPassProduct customerPassProduct = customerPassProducts.get(0);
                                int count;
                                // Times consumed are the product quantity for plain items, the
                                // package quantity for a combo, or 1 when the combo has no
                                // package. A sale of 3 from 10 available leaves 7, and a refund of
                                // 3 gives 13. The new count is written straight to the customer
                                // pass product table.
                                if (!dtList.contains(DiscountType.PROMOTION_COMBO)) {
                                    count = sellingProduct.getQty().intValue();
                                } else {
                                    TicketItemPackage ticketItemPackage = sellingProduct.getTicketItemPackage();
                                    if (ticketItemPackage != null) {
                                        count = ticketItemPackage.getQty().intValue();
                                    } else {
                                        count = 1;
                                    }
                                }
                                int availableTimes = customerPassProduct.getAvailableTimes();
                                int remainTimes = !refund ? availableTimes - count : availableTimes + count;
                                customerPassProduct.setAvailableTimes(remainTimes);
                                customerPassProductDao.updateProduct(customerPassProduct);

                                List passProducts = passProductDao.query("uid=?", new String[]{"" + customerPassProduct.getPassProductUid()});
                                if (passProducts != null && !passProducts.isEmpty()) {
                                    PassProduct passProduct = (PassProduct) passProducts.get(0);

                                    // With merged ticket printing, the usage goes on the sale
                                    // receipt. Otherwise a separate pass-card receipt is queued
                                    // when printAfterSave is set.
                                    if (AppConfig.mergedTicketPrint) {
                                        passProductCostPrints.add(new TicketCustomerPassProductCostPrint(passProduct, count, remainTimes));
                                    } else if (printAfterSave) {
                                        PassProductReceiptJob cardCostPrint = new PassProductReceiptJob(RamStatic.cashierData.getLoginCashier().deepCopy(), masterCustomer, passProduct, count, remainTimes);
                                        cardCostPrints.add(cardCostPrint);
                                    }
                                }
                            }
                        }
                    } else if (dtList.contains(DiscountType.CUSTOMER_POINT_EXCHANGE_PRODUCT_DISCOUNT)) {
                        BigDecimal autoExchangeMoney = BigDecimal.ZERO;
                        List<SdkProductAttribute> attributes = sellingProduct.getTags();
                        if (attributes != null && !attributes.isEmpty()) {
                            for (SdkProductAttribute attribute : attributes) {
                                autoExchangeMoney = autoExchangeMoney.add(new BigDecimal(attribute.getAttributeValue()).multiply(sellingProduct.getQty()));
                            }
                        }

                        pointExchangeAmount = pointExchangeAmount.add(sellingProduct.getAmount().subtract(autoExchangeMoney));
                    }
                }
            }

            // A missing hang item uid is generated here. createTicketItemByProduct stores it as
            // the kitchen order item uid.
            if (sellingProduct.getHangItemUid() == 0L) {
                sellingProduct.setHangItemUid(DecimalUtil.generateUid());
            }
            ticketProducts.add(sellingProduct);

            SdkTicketItem ticketItem = createTicketItemByProduct(sellingProduct, DecimalUtil.ONE_HUNDRED);
            // createTicketItemByProduct draws a new uid on each call. If the uid repeats one
            // already used in this ticket, the code waits 10 ms, draws again and writes the new
            // uid back to the product.
            if (!uids.add(ticketItem.getUid())) {
                SystemClock.sleep(10L);
                ticketItem.setUid(DecimalUtil.generateUid());
                FileLogger.getInstance().debug("ticketItem uid\u91cd\u590d\uff0c\u91cd\u65b0\u521b\u5efa:", ticketItem.getUid());
                sellingProduct.setTicketItemUid(ticketItem.getUid());
            }

            productItems.add(ticketItem);
            // Cost of goods: a no-code product costs its whole amount, so it adds no profit. Other
            // products cost buy price times quantity.
            if (sellingProduct.getIsNoCode()) {
                productCostPrices = productCostPrices.add(sellingProduct.getAmount());
            } else {
                productCostPrices = productCostPrices.add(sellingProduct.getSdkProduct().getBuyPrice().multiply(sellingProduct.getQty()));
            }
        }

        Logger.info("soldTicketItems.size = " + productItems.size());
        // products now refers to the LinkedList holding the same product objects in the same
        // order.
        products = ticketProducts;

        SdkTicket sdkTicket = new SdkTicket(ticketUid);
        cashier.setSdkCashierAuths(new ArrayList<>());
        sdkTicket.setSdkCashier(cashier);
        if (masterCustomer != null) {
            sdkTicket.setSdkCustomer(masterCustomer);
        } else {
            Logger.info("DDDDDD BBK8888");
            SdkCustomer sdkCustomer = new SdkCustomer(0L);
            sdkCustomer.setUid(0L);
            sdkCustomer.setCreatedDate("1970-01-01 00:00:00");
            sdkTicket.setSdkCustomer(sdkCustomer);
        }
        sdkTicket.setDatetime(ticketDatetime);
        sdkTicket.setLocked(0);
        // Refund code: 3 for a whole-ticket refund, 1 for any other refund, 2 for a sale in a
        // refund-exchange session and 0 otherwise.
        sdkTicket.setRefund(refund ? (wholeTicketRefund ? 3 : 1) : (RamStatic.PosSession.isRefundExchange() ? 2 : 0));
        sdkTicket.setIsWholeTicketRefund(isWholeTicketRefund);
        sdkTicket.setAllProductHasRefund(allProductHasRefund);
        sdkTicket.setReversed(reversed ? 1 : 0);

        sdkTicket.setWebOrderNo(webOrderNo);
        sdkTicket.setShippingFee(shippingFee);
        sdkTicket.setShippingFeeOrign(shippingFeeOrign);
        sdkTicket.setPackageFee(packageFee);

        // Each hotpot-base product writes its data to the ticket. If there are several, the last
        // one's data stays.
        if (products != null && !products.isEmpty()) {
            for (Product product : products) {
                if (product.getIsHotpotBase()) {
                    SelfserviceExtData selfserviceExtData = new SelfserviceExtData();
                    selfserviceExtData.setIsHotpotBaseProduct(product.getIsHotpotBase());
                    selfserviceExtData.setHotpotType(product.getHotpotType());
                    sdkTicket.setSelfServiceOrderExtData(GsonUtil.getGson().toJson(selfserviceExtData));
                }
            }
        }
        BigDecimal prepaidCardAmount = BigDecimal.ZERO;

        // Prepaid card amounts count into the total only without merged ticket printing.
        if (!AppConfig.mergedTicketPrint && prepaidCardCosts != null && !prepaidCardCosts.isEmpty()) {
            for (PrepaidCardCost prepaidCardCost : prepaidCardCosts) {
                prepaidCardAmount = prepaidCardAmount.add(prepaidCardCost.getAmount());
            }
        }

        // Total before the third-party coupon changes: changePay plus session charge, prepay and
        // prepaid card amounts, less point exchange. Example: 90 + 10 + 0 + 5 − 15 = 90. A
        // tuangouCouponDiscountAmount of 20 then brings totalAmount to 70.
        BigDecimal originTicketTotalAmount = changePay.add(sessionCharge).add(prepayAmount).add(prepaidCardAmount).subtract(pointExchangeAmount);
        BigDecimal totalAmount = originTicketTotalAmount.subtract(tuangouCouponDiscountAmount);
        DiscountResult discountResult = basket.discountResult;
        if (discountResult != null) {
            // Every final offset group except third-party discounts is added to the total with its
            // sign. Zero or null offsets change nothing.
            for (DiscountCompositeGroup group : discountResult.getTotalFinalOffset()) {
                if (group.getDiscountModel().getDiscountModelType() == DiscountModelType.THIRD_DISCOUNT) {
                    continue;
                }

                BigDecimal offsetMoney = group.getTotalFinaOffsetMoney();
                if (offsetMoney != null && offsetMoney.signum() != 0) {
                    totalAmount = totalAmount.add(offsetMoney);
                }
            }
        }

        // Third-party coupons raise the original total by their par value and the total by their
        // pay amount. The ticket discount then becomes total × 100 / original at 9 decimals, half
        // up. Example: 90 over 100 gives 90.000000000. An original of zero keeps the basket's
        // entire discount.
        List<ThirdCoupon.CouponItem> thirdCoupons = basket.thirdCoupons;
        if (thirdCoupons != null) {
            for (ThirdCoupon.CouponItem couponItem : thirdCoupons) {
                originTicketTotalAmount = originTicketTotalAmount.add(couponItem.getParValue());
                totalAmount = totalAmount.add(couponItem.getPayAmount());
            }

            if (originTicketTotalAmount.compareTo(BigDecimal.ZERO) != 0) {
                entireDiscount = totalAmount.multiply(DecimalUtil.ONE_HUNDRED).divide(originTicketTotalAmount, 9, BigDecimal.ROUND_HALF_UP);
            }

            // The detail list set here may be replaced further down by analysis, by appointment
            // details or by round-discount removal.
            sdkTicket.setDiscountDetails(discountDetails);
        }

        // A coupon discount also lowers the changePay field itself and recomputes the discount
        // rate the same way.
        if (tuangouCouponDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
            changePay = changePay.subtract(tuangouCouponDiscountAmount);
            if (originTicketTotalAmount.compareTo(BigDecimal.ZERO) != 0) {
                entireDiscount = totalAmount.multiply(DecimalUtil.ONE_HUNDRED).divide(originTicketTotalAmount, 9, BigDecimal.ROUND_HALF_UP);
            }
        }
        Logger.info("FFFFFFFF ticketDiscount = " + entireDiscount);
        sdkTicket.setDiscount(entireDiscount);

        Logger.info("FFFFFFFF amount = " + amount + ", changePay = " + changePay);
        sdkTicket.setRounding(rounding);
        sdkTicket.setSdkTicketDeliveryType(deliveryType);
        sdkTicket.setSn(sn);
        sdkTicket.setTaxFee(taxFee);
        sdkTicket.setServiceFee(subTotal);
        sdkTicket.setCoverChargeOrign(coverCharge);
        sdkTicket.setServiceFeeOrign(total);
        sdkTicket.setGratuity(gratuity);

        // Tax-included setups store an original tax fee of zero, and others store null.
        if (AppConfig.taxIncluded) {
            sdkTicket.setTaxFeeOrign(BigDecimal.ZERO);
        } else {
            sdkTicket.setTaxFeeOrign(null);
        }

        // spendOutStore is 1 only for SEND or TAKE delivery.
        sdkTicket.setSpendOutStore(deliveryType != null && deliveryType != SdkTicketDeliveryTypeEnum.NULL.getSdkTicketDeliveryType() && (deliveryType == SdkTicketDeliveryTypeEnum.SEND.getSdkTicketDeliveryType() || deliveryType == SdkTicketDeliveryTypeEnum.TAKE.getSdkTicketDeliveryType()) ? 1 : 0);
        // The people count is copied only for hang-enabled sessions or hang receipts.
        if (sellingState.hangEnabled || isHangReceipt) {
            sdkTicket.setPeopleNum(basket.peopleNum);
        }

        for (SdkTicketItem sdkTicketItem : productItems) {
            sdkTicketItem.setSdkTicket(sdkTicket);
        }

        BigDecimal balanceAmount = cashAmount;
        // amount of the -5012 / -506 payments counts into the ticket total
        BigDecimal extraPayAmount = BigDecimal.ZERO;
        BigDecimal ticketPayAmount;
        // The pay amount is the sum of payments plus chargeMoney, or the raw amount when there are
        // no payments. The last -5012 or -506 payment's amount is also added to the ticket total.
        // With payments of 50 and a -506 of 10, the total gains 10 and the pay amount is 60 plus
        // chargeMoney.
        if (CollectionUtil.isEmpty(payments)) {
            ticketPayAmount = amount;
        } else {
            BigDecimal payAmountSum = BigDecimal.ZERO;
            for (SdkTicketPayment sdkTicketPayment : payments) {
                payAmountSum = payAmountSum.add(sdkTicketPayment.getAmount());
                if (sdkTicketPayment.getPayMethodCode().intValue() != -5012 && sdkTicketPayment.getPayMethodCode().intValue() != -506) {
                    continue;
                }
                extraPayAmount = sdkTicketPayment.getAmount();
            }
            ticketPayAmount = payAmountSum.add(chargeMoney);
        }
        BigDecimal ticketTotalAmount = totalAmount.add(extraPayAmount);
        // Profit is the ticket total less the cost of goods, then less each positive fee below.
        // For example, total 95 and cost 60 leave 35. A tax fee of 5 without AppConfig.taxIncluded
        // leaves 30, and a service fee of 2 leaves 28. Surcharge and gratuity are taken off the
        // same way.
        BigDecimal profit = ticketTotalAmount.subtract(productCostPrices);

        if (!AppConfig.taxIncluded && taxFee != null && taxFee.compareTo(BigDecimal.ZERO) > 0) {
            profit = profit.subtract(taxFee);
        }

        if (subTotal != null && subTotal.compareTo(BigDecimal.ZERO) > 0) {
            profit = profit.subtract(subTotal);
        }

        if (surchargeAmount != null && surchargeAmount.compareTo(BigDecimal.ZERO) > 0) {
            profit = profit.subtract(surchargeAmount);
        }

        if (gratuity != null && gratuity.compareTo(BigDecimal.ZERO) > 0) {
            profit = profit.subtract(gratuity);
        }

        sdkTicket.setTotalAmount(ticketTotalAmount);
        sdkTicket.setTotalProfit(profit);

        // For a web order without a customer, the first customer stored under the web order number
        // is moved onto the ticket, and every stored row for that number is deleted.
        if (!TextUtils.isEmpty(webOrderNo) && masterCustomer == null) {
            List<TicketCustomer> ticketCustomers = TicketCustomerDao.getInstance().query("sn=?", new String[]{webOrderNo});
            if (!ticketCustomers.isEmpty()) {
                SdkCustomer customer = ticketCustomers.get(0).getSdkCustomer();
                for (TicketCustomer ticketCustomer : ticketCustomers) {
                    TicketCustomerDao.getInstance().delete(ticketCustomer);
                }

                sdkTicket.setSdkCustomer(customer);
            }
        }

        // Sent state is 10 after a completed external payment, 1 otherwise and 15 for a pre-save.
        // saveLocalOrder recognises a pre-saved ticket by state 15.
        int sentState = payResultCode == 1 ? 10 : 1;
        if (preSave) {
            sentState = 15;
        }

        // The arguments are the ticket, pay amount, charge, balance, points, sent state and -999.
        Ticket soldTicket = new Ticket(sdkTicket, ticketPayAmount, chargeMoney, balanceAmount, customerPoint, sentState, -999);
        soldTicket.setSdkRestaurantTables(restaurantTables);
        soldTicket.setMarkNO(markNo);
        soldTicket.setSdkGuider(guider);
        soldTicket.setSaleGuiderList(saleGuiders);
        soldTicket.setAlreadyCalculatePointToMoney(1);
        soldTicket.setSellTicketUid(sellTicketUid);
        if (sdkTicket.getSelfServiceOrderExtData() != null) {
            soldTicket.setSelfServiceOrderExtData(sdkTicket.getSelfServiceOrderExtData());
        }

        // Reward points are computed only once. With recalculation on and no preset value, the
        // final payments, with coupon pay amounts applied, are written into the discount context
        // before the reward is read. The stored value then makes a rebuild skip this block.
        if (!noDiscountRecalc && customerRewardPoint == null) {
            DiscountResult rewardResult = basket.discountResult;
            if (rewardResult != null) {
                DiscountContext discountContext = rewardResult.getDiscountContext();
                Map<Integer, BigDecimal> couponProductPayAmountMap = CouponUtil.getCouponProductPayAmountMap(basket.coupons);
                List<Paymethod> finalPaymethods = new ArrayList<>(payments.size());
                for (SdkTicketPayment payment : payments) {
                    Paymethod paymethod = new Paymethod();
                    paymethod.setCode(payment.getPayMethodCode());
                    paymethod.setAmount(payment.getAmount());
                    CouponUtil.applyCouponPayAmount(paymethod, couponProductPayAmountMap);
                    finalPaymethods.add(paymethod);
                }

                discountContext.setPaymethods(finalPaymethods);
                customerRewardPoint = basket.discountResult.getCustomerRewardPoint();
            }
            Logger.debug("dev", "XXXXXX customerRewardPoint = " + customerRewardPoint);
            // A null reward becomes zero, and a notNeedRewardPoint of 1 also forces zero.
            if (customerRewardPoint != null) {
                if (notNeedRewardPoint != null && notNeedRewardPoint.intValue() == 1) {
                    customerRewardPoint = BigDecimal.ZERO;
                }
            } else {
                customerRewardPoint = BigDecimal.ZERO;
            }
        }
        soldTicket.setCustomerRewardPoint(customerRewardPoint);
        soldTicket.setAppliedMoneyFromCustomerPoint(appliedPointMoney);

        Logger.info("QQQQQ sdkTicketpayments set");
        // The selling note is appended in parentheses and, in replenish mode, a marker with
        // today's date in brackets.
        if (StringUtil2.isNotEmpty(sellingNote)) {
            remark = remark + "(" + sellingNote + ")";
        }
        if (!TextUtils.isEmpty(Settings.getReplenishDate())) {
            remark = remark + "[" + ManagerApp.getInstance().getString(R.string.replenish_ticket_model_date, DateUtil.getToday()) + "]";
        }
        // Business type 4 places a self-service label and note before the remark. The pay platform
        // order number is added in parentheses when present.
        if (AppConfig.businessType == 4) {
            String selfServiceMemo = ManagerApp.getInstance().getString(R.string.self_service) + selfServiceNote;
            Logger.debug("dev", " \u5907\u6ce8\u5907\u6ce8\u5907\u6ce8\u5566\u5566\u5566\u5566 \uff1a\uff1a\uff1a\uff1a\uff1a" + selfServiceMemo);

            if (!StringUtil2.isEmpty(payPlatformOrderNo)) {
                selfServiceMemo = selfServiceMemo + "(\u652f\u4ed8\u5e73\u53f0\u5355\u53f7:" + payPlatformOrderNo + ")";
            }
            soldTicket.setRemark(StringUtil2.isNotEmpty(remark) ? selfServiceMemo + remark : selfServiceMemo);
        } else {
            soldTicket.setRemark(remark);
        }
        soldTicket.setUserTicketTagUids(userTicketTagUids);
        soldTicket.setSurchargeAmount(surchargeAmount);

        soldTicket.setReservationTime(reservationTime);
        soldTicket.setInStoreTime(inStoreTime);
        soldTicket.setPrePay(prePay);

        soldTicket.setWarehouseUserName(warehouseUserName);
        soldTicket.setStockFlowType(stockFlowType);
        soldTicket.setWarehouseUserId(warehouseUserId);
        soldTicket.setChangeSave(changeSave);
        soldTicket.setExternalOrderNo(externalOrderNo);
        soldTicket.setLocalOrderNo(localOrderNo);

        if (!TextUtils.isEmpty(orderSource)) {
            soldTicket.setOrderSource(TicketHelper.getOrderSource(orderSource));
        }
        soldTicket.setWebOriginalOrderSource(orderSource);
        soldTicket.setIsHangReceipt(isHangReceipt ? 1 : 0);
        // Prepaid card costs take the ticket's sn before they are attached.
        if (prepaidCardCosts != null && !prepaidCardCosts.isEmpty()) {
            for (PrepaidCardCost prepaidCardCost : prepaidCardCosts) {
                prepaidCardCost.setSn(sdkTicket.getSn());
            }
            soldTicket.setPrepaidCardCostList(prepaidCardCosts);
        }

        // Subsidies take the ticket uid, and the ticket time when they have none of their own.
        if (CollectionUtil.isNotEmpty(subsidyAmounts)) {
            for (SubsidyAmount subsidyAmount : subsidyAmounts) {
                subsidyAmount.setTicketUid(ticketUid);
                if (StringUtil2.isEmpty(subsidyAmount.getSubsidyDateTime())) {
                    subsidyAmount.setSubsidyDateTime(ticketDatetime);
                }
            }
            soldTicket.setSubsidyAmoutList(subsidyAmounts);
        }

        // With appointments enabled, the appointment's pickup type is copied. Its reservation
        // window, built from the first 16 characters of its begin and end times, replaces the
        // reservation time set above.
        if (sellingState.appointmentEnabled) {
            Appointment appointment = basket.appointment;
            if (appointment != null) {
                soldTicket.setPickupType(appointment.getPickupType());

                String beginDateTime = basket.appointment.getBeginDateTime();
                String endDateTime = basket.appointment.getEndDateTime();
                if (!TextUtils.isEmpty(beginDateTime) && !TextUtils.isEmpty(endDateTime)) {
                    soldTicket.setReservationTime(beginDateTime.substring(0, 16) + "-" + endDateTime.substring(0, 16));
                }
            }
        }

        soldTicket.setVallaDorTempUids(vallaDorTempUids);

        soldTicket.setTicketCustomerPassProductCostPrints(passProductCostPrints);

        // A positive nextConsumptionDays adds a ticket-level reminder that many days after the
        // ticket time, carrying the final remark.
        if (nextConsumptionDays > 0) {
            SdkTicketNextConsumptionReminder sdkTicketNextConsumptionReminder = new SdkTicketNextConsumptionReminder();
            sdkTicketNextConsumptionReminder.setRemindType(0);
            sdkTicketNextConsumptionReminder.setNextConsumptionTime(DateUtil.addDays(ticketDatetime, nextConsumptionDays));
            sdkTicketNextConsumptionReminder.setRemark(soldTicket.getRemark());
            sdkTicket.setSdkTicketNextConsumptionReminder(sdkTicketNextConsumptionReminder);
        }

        soldTicket.setTicketExtPrintInfo(ticketExtPrintInfo);

        sdkTicket.setPointExchangeRuleUserId(pointExchangeRuleUserId);
        sdkTicket.setPointExchangeRuleUid(pointExchangeRuleUid);
        sdkTicket.setPointExchangeQuantity(pointExchangeQuantity);
        // Discount details are analysed only with recalculation on and no caller-supplied details.
        // The analysis results go through DiscountAnalysisDao and replace the list when non-empty.
        // Third-party coupon details are added when isThirdCouponAllowed passes.
        if (!noDiscountRecalc && !CollectionUtil.isNotEmpty(discountDetails)) {
            DiscountResult detailResult = basket.discountResult;
            if (detailResult != null) {
                if (detailResult.getDiscountContext() != null) {
                    List<DiscountAnalysis> analysisList = new DiscountAnalysor(basket.discountResult.getDiscountContext(), basket.discountResult).analyze();
                    DiscountAnalysisDao.INSTANCE.process(analysisList);
                    if (CollectionUtil.isNotEmpty(analysisList)) {
                        discountDetails = TicketDiscountDetailDto.discountAnalysisConvert(analysisList);
                    }
                }

                if (isThirdCouponAllowed(payments)) {
                    addConsumeCouponDiscountDetails();
                    addConsumeCouponV2DiscountDetails();
                }

                sdkTicket.setDiscountDetails(discountDetails);
                sdkTicket.setTotalOriginalMoneyWithTax(basket.discountResult.getTotalOriginalMoney(null, null, null));
            }
        } else {
            sdkTicket.setDiscountDetails(discountDetails);
        }

        // An appointment with its own details replaces the list contents entirely.
        Appointment appointment = basket.appointment;
        if (appointment != null && appointment.getDiscountDetailDTOs() != null) {
            if (discountDetails == null) {
                discountDetails = new ArrayList<>();
            }
            discountDetails.clear();
            discountDetails.addAll(basket.appointment.getDiscountDetailDTOs());
            sdkTicket.setDiscountDetails(discountDetails);
        }

        // Runs last, so round-discount rows are stripped whichever source filled the list.
        removeRoundDiscountDetails(sdkTicket);

        soldTicket.setNotNeedRewardPoint(notNeedRewardPoint);
        soldTicket.setIsSelfCashiering(isSelfCashiering);
        soldTicket.setUsePrepareCoupons(usePrepareCoupons);
        soldTicket.setSelfServiceOrderId(selfServiceOrderId);
        soldTicket.setSelfServiceOrderIds(selfServiceOrderIds);
        soldTicket.setSelfServiceOrderSimpleInfos(selfServiceOrderSimpleInfos);

        // Appointment uids come from the basket's appointment list or, when that is empty, from
        // its single appointment.
        if (CollectionUtil.isNotEmpty(basket.appointments)) {
            List<Long> appointmentUids = new ArrayList<>(basket.appointments.size());
            for (Appointment appointmentItem : basket.appointments) {
                appointmentUids.add(Long.valueOf(appointmentItem.getUid()));
            }

            soldTicket.setAppointmentUids(appointmentUids);
        } else if (basket.appointment != null) {
            List<Long> appointmentUids = new ArrayList<>(1);
            appointmentUids.add(Long.valueOf(basket.appointment.getUid()));
            soldTicket.setAppointmentUids(appointmentUids);
        }
        soldTicket.setTravelCustomer(travelCustomer);
        soldTicket.setDaySeq(daySeq);
        // Exchange mode needs session mode 2 and the industry's exchange support.
        soldTicket.setIsExchangeMode(RamStatic.PosSession.mode == 2 && IndustryUtil.isExchangeEnabled());
        soldTicket.setTicketGroupUid(ticketGroupUid);
        String hangDatetime = HangUtil.getHangDatetime(basket.hangInfo);
        if (StringUtil2.isNotEmpty(hangDatetime)) {
            soldTicket.setHangDatetime(hangDatetime);
        }

        if (CollectionUtil.isNotEmpty(basket.tables)) {
            soldTicket.setTableQuantity(basket.tables.size());
        }

        if (rootTicketUid != null) {
            soldTicket.setRootTickUid(rootTicketUid);
        }
        return soldTicket;
    }

    /**
     * First coupon detail, across the session's lookup results, whose code equals code, or null.
     * The session's couponResults must be non-null, and the only caller checks that first.
     */
    private CouponDetail findCouponDetail(String code) {
        for (FindCouponResult findCouponResult : RamStatic.PosSession.sellingData.couponResults) {
            CouponDetail[] couponDetails = findCouponResult.getCouponDetails();
            if (couponDetails != null && couponDetails.length > 0) {
                for (CouponDetail item : couponDetails) {
                    if (item.getCode().equals(code)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Lazily creates the update item for a pre-saved ticket. It generates sn first if needed, so
     * the update item and the ticket share one serial number.
     */
    public TicketUpdateItem getTicketUpdateItem() {
        if (ticketUpdateItem == null) {
            if (sn == null) {
                sn = SellingUtil.generateSn(forceComplete, orderSource, webOrderNo);
            }
            ticketUpdateItem = new TicketUpdateItem(ticketUid, sn);
        }
        return ticketUpdateItem;
    }

    /**
     * Groups the basket's coupons into used-coupon records for this ticket. Records are matched
     * through TicketUsedCoupon.equals via indexOf. A new record sums the discount money of every
     * basket discount composite with the same promotion coupon uid, and each repeat only raises
     * its count. Returns null without coupons and an empty list without a discount result.
     */
    public ArrayList<TicketUsedCoupon> getTicketUsedCoupons() {
        ArrayList<TicketUsedCoupon> ticketUsedCoupons = null;
        if (CollectionUtil.isNotEmpty(basket.coupons)) {
            ticketUsedCoupons = new ArrayList<>(basket.coupons.size());
            DiscountResult discountResult = basket.discountResult;
            if (discountResult != null) {
                List<BasketItem> basketItems = discountResult.getDiscountBasketItems();

                for (CustomerPromotionCoupon customerPromotionCoupon : basket.coupons) {
                    TicketUsedCoupon tempCoupon = new TicketUsedCoupon();
                    tempCoupon.setUid(customerPromotionCoupon.getPromotionCouponUid());
                    tempCoupon.setTicketUid(ticketUid);
                    tempCoupon.setType(customerPromotionCoupon.getType());

                    int index = ticketUsedCoupons.indexOf(tempCoupon);
                    if (index == -1) {
                        tempCoupon.setName(customerPromotionCoupon.getPromotionCoupon().getName());
                        tempCoupon.setCount(1);

                        BigDecimal discountAmount = BigDecimal.ZERO;
                        if (CollectionUtil.isNotEmpty(basketItems)) {
                            for (BasketItem basketItem : basketItems) {
                                List<DiscountComposite> discountComposites = basketItem.groupDiscountComposites();
                                if (CollectionUtil.isNotEmpty(discountComposites)) {
                                    for (DiscountComposite discountComposite : discountComposites) {
                                        Long couponUid = discountComposite.getPromotionCouponUid();
                                        if (couponUid != null && couponUid.longValue() == customerPromotionCoupon.getPromotionCouponUid()) {
                                            discountAmount = discountAmount.add(discountComposite.getDiscountMoney());
                                        }
                                    }
                                }
                            }
                        }

                        tempCoupon.setTotalDiscountPrice(discountAmount);
                        ticketUsedCoupons.add(tempCoupon);
                    } else {
                        TicketUsedCoupon usedCoupon = ticketUsedCoupons.get(index);
                        usedCoupon.setCount(usedCoupon.getCount() + 1);
                    }
                }
            }
        }

        return ticketUsedCoupons;
    }

    /**
     * Setting false does not restore the self-cashiering flag.
     */
    public void setRefund(boolean refund) {
        this.refund = refund;
        if (refund) {
            isSelfCashiering = 0;
        }
    }

    /**
     * Saves the ticket early with sent state 15, once per instance. If the database insert fails,
     * the error is reported and clearCurrentTicket deletes what was saved. Otherwise the punch
     * coupon is recorded with send state 3 and the used coupons are saved before the callback
     * succeeds.
     */
    public synchronized void preSave(ResultCallback callback) {
        if (preSaved) {
            callback.error(ManagerApp.getInstance().getString(R.string.can_not_pre_save));
            return;
        }
        preSaved = true;
        FileLogger.getInstance().info("\u9884\u4fdd\u5b58\u8ba2\u5355 ticketUid = " + ticketUid);
        createTicket(true);
        if (!TicketSaver.saveTicket(ticket, productItems, ticketExt)) {
            callback.error(ManagerApp.getInstance().getString(R.string.database_cannot_be_inserted));
            clearCurrentTicket();
            return;
        }
        DiscountResult discountResult = basket.discountResult;
        if (discountResult != null) {
            saveCreateCoupon(discountResult.getPunchCoupon(), 3);
            ArrayList<TicketUsedCoupon> usedCoupons = getTicketUsedCoupons();
            ticket.setTicketUsedCoupons(usedCoupons);
            UsedCouponDao.getInstance().saveCoupons(usedCoupons);
        }
        savePunchCouponAndThirdPartyPayments();
        callback.success();
    }

    /**
     * Finishes a saved sale. It updates cashier takings, stock, the punch coupon, third-party
     * payments and cashier data, then prints receipts and sends kitchen, KDS and TV output. It
     * runs once, and only while payResultCode is 0.
     */
    public void updateAndPrint() {
        FileLogger.getInstance().info("\u6536\u94f6\u5b8c\u6210updateAndPrint:", updated, "--payResultCode:", payResultCode);
        if (!updated && payResultCode == 0) {
            FileLogger.getInstance().info("\u6536\u94f6\u5b8c\u6210updateAndPrint");
            updated = true;

            BigDecimal customerChangePay = changePay.add(BigDecimal.ZERO);
            if (AppConfig.mergedTicketPrint && CollectionUtil.isNotEmpty(prepaidCardCosts)) {
                BigDecimal prepaidCardAmount = BigDecimal.ZERO;
                for (PrepaidCardCost prepaidCardCost : prepaidCardCosts) {
                    prepaidCardAmount = prepaidCardAmount.add(prepaidCardCost.getAmount());
                }

                customerChangePay.subtract(prepaidCardAmount);
            }
            // A null total and null payment amounts become zero before the takings are saved.
            BigDecimal totalAmount = ticket.getSdkTicket().getTotalAmount();
            if (totalAmount == null) {
                totalAmount = BigDecimal.ZERO;
            }
            if (CollectionUtil.isNotEmpty(payments)) {
                for (SdkTicketPayment sdkTicketPayment : payments) {
                    if (sdkTicketPayment != null && sdkTicketPayment.getAmount() == null) {
                        sdkTicketPayment.setAmount(BigDecimal.ZERO);
                    }
                }
            }
            BigDecimal taxFee = this.taxFee;
            if (taxFee == null) {
                taxFee = BigDecimal.ZERO;
            }
            BigDecimal serviceFee = this.subTotal;
            if (serviceFee == null) {
                serviceFee = BigDecimal.ZERO;
            }
            BigDecimal surAmount = this.surchargeAmount;
            if (surAmount == null) {
                surAmount = BigDecimal.ZERO;
            }
            RamStatic.cashierData.saveReceiptData(false, refund, totalAmount, payments, webOrderNo, taxFee, serviceFee, getPromotionPassProductData(products), ticket.getSdkTicket().getUid(), orderSource, surAmount, ticket.getSdkTicket().getCreditAmount());
            // TicketSaver.updateStock receives true for sales and false for refunds.
            TicketSaver.updateStock(products, !refund);
            Coupon coupon = null;
            DiscountResult discountResult;
            // The punch coupon of a plain sale is either shown on the client display, in which
            // case it is kept off the receipt, or saved with send state 0 and printed on the
            // receipt.
            if (!refund && !hangReceipt && !waitingHangReceipt && (discountResult = basket.discountResult) != null) {
                coupon = discountResult.getPunchCoupon();
                Logger.info("GGGGGGG saveLocalOrder coupon = " + coupon);
                if (coupon != null) {
                    // RamStatic.punchCouponInfo takes the coupon, ticket uid and customer uid.
                    // Event 12 goes to both the local bus and the client display bus.
                    if (AppConfig.clientDisplayPunchCoupon) {
                        RamStatic.PunchCouponInfo punchCouponInfo = RamStatic.punchCouponInfo;
                        punchCouponInfo.coupon = coupon;
                        punchCouponInfo.ticketUid = ticket.getSdkTicket().getUid();
                        SdkCustomer customer = basket.customer;
                        RamStatic.punchCouponInfo.customerUid = customer == null ? 0L : customer.getUid();
                        ClientDisplayEvent clientDisplayEvent = new ClientDisplayEvent(12);
                        BusProvider.getInstance().post(clientDisplayEvent);
                        ClientDisplayBus.send(clientDisplayEvent);
                        coupon = null;
                    } else {
                        saveCreateCoupon(coupon, 0);
                    }
                    Logger.info("GGGGGGG has coupon");
                }
            }

            // Third-party payments are stored under the ticket's sn. Their status is set to 0
            // except on refunds.
            if (thirdPartyPayments != null && !thirdPartyPayments.isEmpty()) {
                for (SdkThirdPartyPayment thirdPartyPayment : thirdPartyPayments) {
                    thirdPartyPayment.setSn(ticket.getSdkTicket().getSn());
                    if (!refund) {
                        thirdPartyPayment.setStatus(0);
                    }
                    ThirdPartyPaymentDao.getInstance().insertPayment(thirdPartyPayment);
                }
            }

            CashierData.saveCashierData();

            PrinterManager posPrinter = PrinterConfig.printerService;
            FileLogger.getInstance().info("\u662f\u5426\u9700\u8981\u6253\u5370 = " + printAfterSave);
            if (!printAfterSave) {
                // a cash payment still opens the drawer
                for (SdkTicketPayment payment : payments) {
                    if (payment.getPayMethodCode().intValue() == 1) {
                        posPrinter.print(DrawerOpenReceipt.getInstance());
                        break;
                    }
                }
            } else {
                // Queued pass-card receipts print first, and the queue is cleared so a later call
                // cannot print them again.
                if (CollectionUtil.isNotEmpty(cardCostPrints)) {
                    for (PrintJob cardPrint : cardCostPrints) {
                        posPrinter.print(cardPrint);
                    }
                    cardCostPrints.clear();
                }

                // Business type 4 with cook printing sends each cook printer its own receipt. A
                // product goes to every printer uid listed in each of its categories; for example
                // printer uids "3,5" put it in the lists for printers 3 and 5. Printer uids
                // without a matching local printer are skipped.
                if (AppConfig.businessType == 4 && Settings.isCookPrintEnabled()) {
                    SyncCateDao syncCateDao = SyncCateDao.getInstance();
                    Map<Long, List<Product>> printerProducts = new HashMap<>();
                    for (Product product : products) {
                        List<SyncCate> syncCates = syncCateDao.query("productUid=?", new String[]{"" + product.getSdkProduct().getUid()});
                        if (!syncCates.isEmpty()) {
                            for (SyncCate syncCate : syncCates) {
                                String printerUids = syncCate.getPrinterUids();
                                if (printerUids != null && !printerUids.equals("")) {
                                    String[] uidTexts = printerUids.split(",");
                                    for (String uidText : uidTexts) {
                                        Long printerUid = Long.parseLong(uidText);
                                        List<Product> cookerProducts = printerProducts.get(printerUid);
                                        if (cookerProducts == null) {
                                            cookerProducts = new ArrayList<>(5);
                                        }
                                        cookerProducts.add(product);
                                        printerProducts.put(printerUid, cookerProducts);
                                    }
                                }
                            }
                        }
                    }
                    for (Long printerUid : printerProducts.keySet()) {
                        List<Product> productList = printerProducts.get(printerUid);
                        if (productList != null && !productList.isEmpty()) {
                            for (LocalUserPrinter userPrinter : PrinterConfig.localUserPrinters) {
                                if (userPrinter.getUserPrinter().getUid() == printerUid.longValue()) {
                                    posPrinter.print(new TicketReceiptPrinter(ticket, productList, 0, coupon, userPrinter.getUserPrinter().getName()));
                                    break;
                                }
                            }
                        }
                    }
                } else if ("\u9488\u5f0f\u57fa\u7840\u6a21\u677f".equals(AppConfig.receiptTemplate)) {
                    posPrinter.print(new NeedleReceiptJob(ticket, products));
                } else if (AppConfig.kitchenPrintMode == 2) {
                    KitchenPrinter.printReceipt(ticket, productItems, 0);
                } else {
                    TicketReceiptPrinter receiptJob = new TicketReceiptPrinter(ticket, products, 0, coupon);
                    receiptJob.setReceiptExtra(sellingState.receiptExtra);
                    receiptJob.setPrintReceipt(printReceipt);
                    receiptJob.needEndCut = !noEndCut;
                    posPrinter.print(receiptJob);
                }
            }

            // The takeaway label prints whether or not printAfterSave is set.
            if (needTakeawayLabel()) {
                posPrinter.print(new TicketPrintJob(ticket, products, System.currentTimeMillis()));
            }

            // The kitchen and KDS steps below are skipped in this order: for hang receipts; for
            // reversed, non-recalculated or refund tickets unless AppConfig.kitchenPrintRefund is
            // set; when already printed; and for a plain sale waiting on a hang receipt.
            if (isHangReceipt) {
                return;
            }

            if ((reversed || noDiscountRecalc || refund) && !AppConfig.kitchenPrintRefund) {
                return;
            }

            if (printed) {
                return;
            }

            // Normal sales use kitchen print type 0 and send stock. Refunds and non-recalculated
            // tickets use -164133 and send no stock.
            int kitchenPrintType = getKitchenPrintType(refund, noDiscountRecalc);
            int kdsRefundStock = refund ? 1 : 0;
            boolean normalSale = isNormalSale(reversed, noDiscountRecalc, kdsRefundStock != 0);

            if (waitingHangReceipt && !reversed && !refund) {
                return;
            }

            // In kitchen delivery mode, a ticket without a delivery type is marked CURRENT. A
            // positive kitchen print mode then prints kitchen orders directly, and otherwise the
            // output goes to the KDS.
            if (AppConfig.kitchenDeliveryMode) {
                if (deliveryType == SdkTicketDeliveryTypeEnum.NULL.getSdkTicketDeliveryType()) {
                    ticket.getSdkTicket().setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.CURRENT.getSdkTicketDeliveryType());
                }

                if (AppConfig.kitchenPrintMode > 0) {
                    KitchenPrinter.printKitchenOrder(new KitchenProductBuilder().build(basket, 0L, 0L), 0, 0, null, ticket.getMarkNO());
                    if (normalSale) {
                        KitchenPrinter.printKitchenTicket(ticket, productItems, false);
                    }
                } else {
                    KdsSender.send(ticket, products, kitchenPrintType, kdsRefundStock, null);
                    if (normalSale) {
                        KdsSender.sendStock(ticket, products, kdsRefundStock);
                    }
                }
            } else {
                KdsSender.send(ticket, products, kitchenPrintType, kdsRefundStock, null);
                if (normalSale) {
                    KdsSender.sendStock(ticket, products, kdsRefundStock);
                }
            }

            // Every ticket that reaches this point sends a TV mark.
            TvMarkSender.getInstance().send(TvMarkVo.buildByTicket(ticket));
        }
    }

    /**
     * Records an online payment result. The order numbers are kept on this instance. The first
     * payment with the given code takes them and the coupon fee. The update item gets a list
     * holding just that payment, or an empty list when no code matches. Without payments, the
     * update item is left alone.
     */
    public void updateOnlinePayResult(SdkOnlinePayResult onlinePayResult, int payMethodCode) {
        if (ticketUpdateItem == null) {
            ticketUpdateItem = getTicketUpdateItem();
        }
        externalOrderNo = onlinePayResult.getExternalOrderNo();
        localOrderNo = onlinePayResult.getLocalOrderNo();
        if (CollectionUtil.isNotEmpty(payments)) {
            ArrayList<SdkTicketPayment> localAndExternalPayments = new ArrayList<>(payments.size());
            for (SdkTicketPayment sdkTicketPayment : payments) {
                Integer methodCode = sdkTicketPayment.getPayMethodCode();
                if (methodCode == null || !methodCode.equals(payMethodCode)) {
                    continue;
                }

                sdkTicketPayment.setLocalOrderNo(onlinePayResult.getLocalOrderNo());
                sdkTicketPayment.setExternalOrderNo(onlinePayResult.getExternalOrderNo());
                sdkTicketPayment.setCouponFee(onlinePayResult.getCouponFee());
                localAndExternalPayments.add(sdkTicketPayment);
                break;
            }

            ticketUpdateItem.setUpdateSdkTicketPayments(localAndExternalPayments);
        }
    }

    /**
     * Saves without delaying the upload.
     */
    public synchronized void saveLocalOrder() {
        saveLocalOrder(false);
    }

    /**
     * Saves the sale locally once, then clears the selling session. A pre-saved ticket (a row with
     * sent state 15) is updated in place; otherwise the ticket is built and saved here. A sale
     * without customer pay and without waitDirectUpload then runs updateAndPrint, the punch-coupon
     * step and the upload, apart from one flavor's outer orders, which get state 14. Other sales
     * get state 12 unless payResultCode is 1, and only have their products completed locally.
     */
    public synchronized void saveLocalOrder(boolean needDelay) {
        if (orderSaved) {
            return;
        }
        orderSaved = true;
        // Hang receipts in the session supply the ids later sent for deletion. They also supply
        // the receipt uids whose first print day number is moved to this ticket.
        List<Long> sameIds = new ArrayList<>();
        List<Long> receiptUids = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(RamStatic.PosSession.hangReceipts)) {
            for (HangReceipt receipt : RamStatic.PosSession.hangReceipts) {
                if (!sameIds.contains(receipt.getSameId())) {
                    sameIds.add(Long.valueOf(receipt.getSameId()));
                }
                if (!receiptUids.contains(receipt.getUid())) {
                    receiptUids.add(Long.valueOf(receipt.getUid()));
                }
            }
        }
        PrintDayNoDao printDayNoDao = PrintDayNoDao.INSTANCE;
        List<PrintDayNo> printDayNos = printDayNoDao.queryByReceiptUids(receiptUids);
        if (CollectionUtil.isNotEmpty(printDayNos)) {
            PrintDayNo printDayNo = printDayNos.get(0);
            printDayNo.setTicketUid(ticketUid);
            printDayNoDao.update(printDayNo);
        }
        boolean hasPreSaved = TicketDao.getInstance().existsByUidAndState(ticketUid, 15);
        // A pending cancel deletes any pre-saved ticket and returns without resetting the selling
        // session or clearing the basket.
        if (sellingState.isPendingCancel()) {
            if (hasPreSaved) {
                List<Ticket> tickets = TicketDao.getInstance().queryTickets("uid=?", new String[]{String.valueOf(ticketUid)});
                if (CollectionUtil.isNotEmpty(tickets)) {
                    TicketDao.getInstance().deleteTicket(tickets.get(0));
                }
            }
            return;
        }
        // Finishing a pre-save sends the coupon summary, order numbers, remark, forceComplete and
        // a non-empty mark number to the update item. Card payments are updated, and online
        // payments added after the pre-save are inserted.
        if (hasPreSaved) {
            fillCashCouponPaySummary();
            if (ticketUpdateItem == null) {
                ticketUpdateItem = getTicketUpdateItem();
            }
            if (ticket.getCashCouponPaySummary() != null) {
                ticketUpdateItem.setCashCouponPaySummary(ticket.getCashCouponPaySummary());
            }
            ticketUpdateItem.setLocalOrderNo(localOrderNo);
            ticketUpdateItem.setExternalOrderNo(externalOrderNo);
            ticketUpdateItem.setRemarksStr(remark);
            ticketUpdateItem.setForceComplete(forceComplete ? Integer.valueOf(1) : null);
            if (!TextUtils.isEmpty(markNo)) {
                ticketUpdateItem.setMarkNo(markNo);
            }
            TicketDao.getInstance().updateTicket(ticketUpdateItem);
            for (SdkTicketPayment payment : payments) {
                if (payment.isCardPay()) {
                    PaymentTable.getInstance().updatePayment(payment, sn);
                }
            }
            if (!onlinePaymentsAdded.isEmpty()) {
                for (SdkTicketPayment payment : onlinePaymentsAdded) {
                    PaymentTable.getInstance().insertPayment(payment, sn);
                }
            }
            FileLogger.getInstance().info("\u9884\u4fdd\u5b58\u8ba2\u5355\u6b63\u5f0f\u63d0\u4ea4 saveLocalOrder ticketUid = " + ticketUid);
            if (!hasCustomerPay && !waitDirectUpload) {
                // One build flavor stores outer orders with state 14 and neither prints nor
                // uploads them here.
                if (AppConfig.flavor.equals("liangpin") && basket.outerOrder != null) {
                    ticket.setSentState(14);
                    TicketDao.getInstance().updateSentStateAndUploadCount(ticketUid, 14, 0);
                    TicketSaver.saveTicket(ticket, productItems, ticketExt);
                } else {
                    TicketDao.getInstance().updateSentStateAndUploadCount(ticketUid, 1, 0);
                    updateAndPrint();
                    savePunchCouponAndThirdPartyPayments();
                    uploadLocalOrder(needDelay);
                }
            } else {
                ticket.setSentState(12);
                TicketDao.getInstance().updateSentStateAndUploadCount(ticketUid, 12, 0);
                OrderUtil.completeProducts(ticket.getSdkTicket().getSn(), products);
            }
        } else {
            FileLogger.getInstance().info("\u4fdd\u5b58\u8ba2\u5355 saveLocalOrder ticketUid = " + ticketUid);
            createTicket(false);
            ArrayList<TicketUsedCoupon> usedCoupons = getTicketUsedCoupons();
            ticket.setTicketUsedCoupons(usedCoupons);
            FileLogger.getInstance().info("hasCustomerPay = " + hasCustomerPay + "isWaitDirectUpload = " + waitDirectUpload);
            UsedCouponDao.getInstance().saveCoupons(usedCoupons);
            if (!hasCustomerPay && !waitDirectUpload) {
                if (AppConfig.flavor.equals("liangpin") && basket.outerOrder != null) {
                    ticket.setSentState(14);
                    TicketSaver.saveTicket(ticket, productItems, ticketExt);
                } else {
                    TicketSaver.saveTicket(ticket, productItems, ticketExt);
                    updateAndPrint();
                    savePunchCouponAndThirdPartyPayments();
                    uploadLocalOrder(needDelay);
                }
            } else {
                // State 12 replaces createTicketData's 1. With payResultCode 1 the ticket keeps
                // state 10, hasCustomerPay is cleared, and the punch coupon and third-party
                // payments are stored.
                if (payResultCode != 1) {
                    ticket.setSentState(12);
                }
                TicketSaver.saveTicket(ticket, productItems, ticketExt);
                if (payResultCode == 1) {
                    hasCustomerPay = false;
                    updateAndPrint();
                    savePunchCouponAndThirdPartyPayments();
                }
                OrderUtil.completeProducts(ticket.getSdkTicket().getSn(), products);
            }
        }
        // The session is reset on every path except a pending cancel.
        SellingUtil.resetSelling();
        SellingUtil.clearBasket();
        // Business type 1 with hang enabled also sends a VallaDorDel for the collected hang
        // receipt ids, marked as not for kitchen printing.
        if (AppConfig.businessType == 1 && RamStatic.PosSession.sellingData.hangEnabled) {
            VallaDorDel vallaDorDel = new VallaDorDel();
            vallaDorDel.setIsNotKitchenPrint(true);
            vallaDorDel.setDeleteReceiptUids(sameIds);
            HangJobSender.send(vallaDorDel);
        }
    }

    /**
     * The first guider becomes the ticket's guider, and an empty or null list leaves the current
     * one in place. The sale guider list is converted from the whole list either way.
     */
    public void setGuiders(List<SdkGuider> guiders) {
        if (CollectionUtil.isNotEmpty(guiders)) {
            guider = guiders.get(0);
        }
        saleGuiders = SaleGuiderConverter.toSaleGuiders(guiders);
    }

    /**
     * Deletes the current ticket and undoes its local effects. Pass-card times taken by a sale are
     * given back, or taken again for a refund, using each product's quantity. The ticket,
     * payments, prepaid costs, items and used coupons are deleted, and the deletion is logged as
     * type 9 with a customer or 11 without. Nothing happens when there is no ticket.
     */
    public void clearCurrentTicket() {
        if (ticket == null) {
            return;
        }

        FileLogger.getInstance().info("\u5220\u9664\u5f53\u524d\u8ba2\u5355 clearCurrentTicket ticketUid = " + ticket.getSdkTicket().getUid());
        int orderDeleteType;
        if (masterCustomer != null && masterCustomer.getUid() != 0L) {
            for (Product sellingProduct : products) {
                List<DiscountType> dtList = sellingProduct.getDiscountTypes();
                if (dtList != null && dtList.contains(DiscountType.CUSTOMER_PASS_PRODUCT_DISCOUNT)) {
                    CustomerPassProductDao customerPassProductDao = CustomerPassProductDao.getInstance();
                    List<SyncCustomerPassProduct> customerPassProducts = customerPassProductDao.queryProducts("uid=?", new String[]{"" + sellingProduct.getSdkCustomerPassProductCost().getUid()});
                    if (CollectionUtil.isNotEmpty(customerPassProducts)) {
                        SyncCustomerPassProduct customerPassProduct = customerPassProducts.get(0);
                        int count = sellingProduct.getQty().intValue();
                        int availableTimes = customerPassProduct.getAvailableTimes();
                        customerPassProduct.setAvailableTimes(!refund ? availableTimes + count : availableTimes - count);
                        customerPassProductDao.updateProduct(customerPassProduct);
                    }
                }
            }

            orderDeleteType = 9;
        } else {
            orderDeleteType = 11;
        }

        cardCostPrints.clear();

        TicketDao.getInstance().deleteTicket(ticket);
        PaymentTable.getInstance().deleteBySn(ticket.getSdkTicket().getSn());
        if (CollectionUtil.isNotEmpty(prepaidCardCosts)) {
            PrepaidCardCostDao.getInstance().deleteBySn(ticket.getSdkTicket().getSn());
        }
        TicketItemDao.getInstance().deleteByTicketUid(ticket.getSdkTicket().getUid());
        UsedCouponDao.getInstance().deleteByTicketUid(ticket.getSdkTicket().getUid());

        OperateLogHelper.logTicketStatus(ticket, orderDeleteType);

        // If any payment reports isOldOnlinePay, the session order sequence is reset from the web
        // order number, or to a new uid when there is none.
        boolean hasOldOnlinePay = false;
        for (SdkTicketPayment sdkTicketPayment : ticket.getSdkTicketpayments()) {
            if (sdkTicketPayment.isOldOnlinePay()) {
                hasOldOnlinePay = true;
                break;
            }
        }

        if (hasOldOnlinePay) {
            if (!TextUtils.isEmpty(webOrderNo)) {
                RamStatic.PosSession.orderSequence = TicketHelper.parseWebOrderUid(webOrderNo);
            } else {
                RamStatic.PosSession.orderSequence = DecimalUtil.generateUid();
            }
        }

        // Only these fields are reset. products is cleared in place rather than replaced.
        ticket = null;
        orderSaved = false;
        masterCustomer = null;
        products.clear();
    }

    /**
     * Sets the customer and point amounts for the sale. For non-refund sales, createTicket clones
     * basket.customer again when there is one and replaces this clone, while the amounts set here
     * stay.
     */
    public void setCustomerInfo(SdkCustomer customer, BigDecimal cashAmount, BigDecimal customerPoint, BigDecimal pointDeduction, BigDecimal appliedPointMoney) {
        try {
            masterCustomer = (SdkCustomer) customer.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.cashAmount = cashAmount;
        this.customerPoint = customerPoint;
        this.pointDeduction = pointDeduction;
        this.appliedPointMoney = appliedPointMoney;
        Logger.info("XXXXXXX222 customerPoint = " + customerPoint);
        Logger.info("XXXXXXX222 appliedMoneyFromCustomerPoint = " + appliedPointMoney);
    }

    /**
     * Uploads the stored ticket adds for ticketUid with the given sent state and reports to
     * callback. No network, no matching add, or a failed reply deletes the current ticket through
     * clearCurrentTicket and reports an error. A success or tolerated reply marks each add sent,
     * forwards it, and stores the punch coupon and third-party payments. where only labels the log
     * lines.
     */
    public void commitTickets(CommitCallback callback, int state, String where) {
        if (!NetworkUtils.isNetworkConnected()) {
            clearCurrentTicket();
            callback.error("\u7f51\u7edc\u5f02\u5e38");
            FileLogger.getInstance().info(where, " \u7f51\u7edc\u5f02\u5e38\uff0c\u6e05\u7a7a\u5355\u636e");
            return;
        }
        String commitUrl = ApiConfig.ticketAddUrl;
        Map<String, Object> bodyMap = new HashMap<>();
        List<SdkTicketAdd> ticketAdds = TicketDao.getInstance().findAddsByUidAndState(ticketUid, state);

        if (CollectionUtil.isEmpty(ticketAdds)) {
            clearCurrentTicket();
            callback.error("\u67e5\u4e0d\u5230\u5bf9\u5e94\u7684Ticket");
            FileLogger.getInstance().info(where, " \u67e5\u4e0d\u5230\u5bf9\u5e94\u7684Ticket\uff0c\u6e05\u7a7a\u5355\u636e");
            return;
        }

        TicketSaver.prepareTicketAdds(ticketAdds);

        bodyMap.put("tickets", ticketAdds);
        bodyMap.putAll(ApiConfig.commonParams);

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 7, 0.0F);
        HttpClient.postRequest(commitUrl, null, ManagerApp.getInstance(), bodyMap, TicketAddResult.class, null, retryPolicy, new ApiCallback() {
            @Override
            public void error(ApiRespondData apiRespondData) {
                if (isTicketPreOk(apiRespondData.getAllErrorMessage())) {
                    for (SdkTicketAdd ticketAdd : ticketAdds) {
                        TicketDao.getInstance().updateSentStateBySn(ticketAdd, 0, 0);
                        sendForward(ticketAdd);
                    }
                    savePunchCouponAndThirdPartyPayments();
                    callback.success();
                } else {
                    // With both online and customer payments, the row is set to state 15 before
                    // clearCurrentTicket runs.
                    if (hasOnlineAndCustomerPay(payments)) {
                        TicketDao.getInstance().updateSentStateAndUploadCount(ticketUid, 15, 0);
                    }

                    clearCurrentTicket();
                    String message = apiRespondData.getVolleyErrorMessage();
                    callback.error(message);
                    FileLogger.getInstance().info(where, " ticketAdd\u51fa\u9519\uff0c\u6e05\u7a7a\u5355\u636e:", message);
                }
            }

            @Override
            public void success(ApiRespondData apiRespondData) {
                Integer errorCode = apiRespondData.getErrorCode();
                // Error code 9010 counts as accepted, but leaves the add at sent state 1 instead
                // of 0.
                boolean locked = errorCode != null && errorCode.intValue() == 9010;
                if (locked || apiRespondData.isSuccess() || isTicketPreOk(apiRespondData.getAllErrorMessage())) {
                    for (SdkTicketAdd ticketAdd : ticketAdds) {
                        TicketDao.getInstance().updateSentStateBySn(ticketAdd, locked ? 1 : 0, 0);
                        sendForward(ticketAdd);

                        // The same server result object is applied to each add, and
                        // applyTicketAddResult filters it by the add's uid.
                        TicketAddResult ticketAddResult = (TicketAddResult) apiRespondData.getResult();
                        applyTicketAddResult(ticket, ticketAdd, ticketAddResult);

                        if (notifyAfterUpload) {
                            UploadHandler.afterUpload(ticketAdd);
                        }
                    }

                    notifyTicketAddsProductUids(ticketAdds);

                    savePunchCouponAndThirdPartyPayments();
                    callback.success();
                } else {
                    String message = apiRespondData.getVolleyErrorMessage();
                    FileLogger.getInstance().info(where, " ticketAdd\u5931\u8d25:", message);
                    if (hasOnlineAndCustomerPay(payments)) {
                        TicketDao.getInstance().updateSentStateAndUploadCount(ticketUid, 15, 0);
                    }

                    clearCurrentTicket();
                    callback.error(message);
                }
            }
        });
    }

    /**
     * Builds one ticket item from a selling product and writes the new item uid back onto the
     * product. It also adds to the selling and basket sums, and reads the basket discount result
     * for scene marketing matches, so it relies on the state createTicketData sets up.
     */
    public SdkTicketItem createTicketItemByProduct(Product product, BigDecimal discount) {
        SdkProduct sdkProduct = product.getSdkProduct();
        long ticketItemUid = DecimalUtil.generateUid();
        SdkTicketItem ticketItem = new SdkTicketItem(ticketItemUid);
        product.setTicketItemUid(ticketItemUid);

        if (product.getIsHotpotBase()) {
            SelfserviceExtData ext = new SelfserviceExtData();
            ext.setIsHotpotBaseProduct(product.getIsHotpotBase());
            ext.setHotpotType(product.getHotpotType());
            ticketItem.setSelfServiceOrderExtData(GsonUtil.getGson().toJson(ext));
        }

        ticketItem.setBuyPrice(sdkProduct.getBuyPrice());
        BigDecimal fullDiscount = DecimalUtil.ONE_HUNDRED;
        ticketItem.setCustomerDiscount(fullDiscount);
        ticketItem.setCustomerPrice(sdkProduct.getCustomerPrice());
        List<DiscountType> discountTypes = product.getDiscountTypes();
        // Item discount order: an explicit item discount comes first. Otherwise the promotion
        // discount applies unless the product disables discounts. For such a product, the
        // promotion discount applies only when customer points were used, and 100 otherwise.
        if (product.getTickeItemDiscount() != null) {
            ticketItem.setDiscount(product.getTickeItemDiscount());
        } else if (!product.getSdkProduct().isDisableDiscountProduct()) {
            ticketItem.setDiscount(product.getPromotionDiscount());
        } else {
            if (customerPoint != null && customerPoint.compareTo(BigDecimal.ZERO) > 0) {
                ticketItem.setDiscount(product.getPromotionDiscount());
            } else {
                ticketItem.setDiscount(fullDiscount);
            }
        }
        ticketItem.setIsCustomerDiscount(sdkProduct.getIsCustomerDiscount());
        ticketItem.setName(sdkProduct.getName());
        ticketItem.setSdkProduct(sdkProduct);
        ticketItem.setSellPrice(sdkProduct.getSellPrice());
        BigDecimal amount = product.getAmount();
        BigDecimal attributeBasicPriceTotal = BigDecimal.ZERO;

        List<SdkProductAttribute> attributes = product.getTags();
        // Attributes are expanded into one tag per selected unit, and each unit adds its value
        // times the product quantity. Example: value 2 selected twice at quantity 3 gives two tags
        // and 12.
        List<SdkProductAttribute> tagList = new ArrayList<>();
        if (attributes != null && !attributes.isEmpty()) {
            for (SdkProductAttribute attribute : attributes) {
                for (int i = 0; i < attribute.getSelectedQty(); i++) {
                    SdkProductAttribute tempAttribute = attribute.deepCopy();
                    tempAttribute.setSelectedQty(1);
                    tagList.add(tempAttribute);
                    attributeBasicPriceTotal = attributeBasicPriceTotal.add(new BigDecimal(attribute.getAttributeValue()).multiply(product.getQty()));
                }
            }
        }
        sellingAmountSum = sellingAmountSum.add(attributeBasicPriceTotal);
        basketAmountSum = basketAmountSum.add(amount).add(attributeBasicPriceTotal);
        ticketItem.setTotalAmount(amount);
        product.setAmount(amount);
        BigDecimal buyPrice = sdkProduct.getBuyPrice().multiply(product.getQty());

        // Item profit is the amount less buy price times quantity; no-code products get zero.
        ticketItem.setTotalProfit(product.getIsNoCode() ? BigDecimal.ZERO : amount.subtract(buyPrice));

        // A promotion uid that no stored rule matches leaves the rule unset. Uid 0 gets a
        // placeholder rule with uid 0.
        long promotionUid = product.getPromotionUid();
        if (promotionUid != 0L) {
            ArrayList<SdkPromotionRule> promotionRules = promotionRuleDao.queryRules("uid=?", new String[]{"" + promotionUid});
            if (!promotionRules.isEmpty()) {
                ticketItem.setSdkPromotionRule(promotionRules.get(0));
            }
        } else {
            ticketItem.setSdkPromotionRule(new SdkPromotionRule(0L));
        }
        ticketItem.setQuantity(product.getQty());
        ticketItem.setProductAttribute1(sdkProduct.getAttribute1());
        ticketItem.setProductAttribute2(sdkProduct.getAttribute2());
        ticketItem.setRemarks(product.getRemarks());
        ticketItem.setGiveReason(product.getGiftReason());
        ticketItem.setSdkProductAttributes(tagList);
        ticketItem.setProductPackageOption(product.getPackageOption());
        // A price-change remark stamps the change time, is appended to existing remarks after ";
        // ", and replaces the give reason.
        if (!StringUtil2.isEmpty(product.getChangePriceRemarks())) {
            ticketItem.setOperateDiscountDatetime(DateUtil.getCurrentDatetime());
            if (!StringUtil2.isEmpty(ticketItem.getRemarks())) {
                ticketItem.setRemarks(ticketItem.getRemarks() + "; " + product.getChangePriceRemarks());
            } else {
                ticketItem.setRemarks(product.getChangePriceRemarks());
            }
            ticketItem.setGiveReason(product.getChangePriceRemarks());
        }
        // Discount types are stored by enum name, skipping null entries.
        List<String> discountNames = new ArrayList<>();
        for (DiscountType discountType : discountTypes) {
            if (discountType == null) {
                continue;
            }
            discountNames.add(discountType.name());
        }
        ticketItem.setDiscountTypes(discountNames);
        ticketItem.setSdkCustomerPassProductCost(product.getSdkCustomerPassProductCost());
        ticketItem.setKitchenOrderItemUid(product.getHangItemUid());

        ticketItem.setTaxFee(product.getTaxFee());
        ticketItem.setServiceFee(product.getServiceFee());

        ticketItem.setDisableMergeAndSplit(product.getDisableMergeAndSplit());

        ticketItem.setDiscountDetails(product.getDiscountDetails());

        ticketItem.setPromotionPassProductUid(product.getPromotionPassProductUid());
        ticketItem.setProductionDate(sdkProduct.getProductionDate());
        ticketItem.setShelfLife(sdkProduct.getShelfLife());

        ticketItem.setSdkSaleGuiders(SaleGuiderConverter.toProductSaleGuiders(product.getSdkGuiders(), product));
        Logger.info("manual commission trace [TicketUtil#createTicketItemByProduct] ticketItemUid=" + ticketItem.getUid() + ", saleGuiderList=" + GsonUtil.getGson().toJson(ticketItem.getSdkSaleGuiders()));
        ticketItem.setPackageUid(product.getPackageUid());

        // Next-consumption reminders need session mode 1, the reminder feature and a customer. The
        // cycle product needs only the first two.
        if (RamStatic.PosSession.mode == 1 && AppConfig.hasNextConsumptionReminder() && masterCustomer != null) {
            fillNextConsumptionReminders(product, ticketItem);
        }

        if (RamStatic.PosSession.mode == 1 && AppConfig.hasNextConsumptionReminder()) {
            ticketItem.setSdkTicketCycleProduct(sdkProduct.getSdkTicketCycleProduct(ticketDatetime));
        }

        // Matched scene marketing rules are added to the product's preset list when the basket
        // item belongs to this product. Duplicates are filtered through
        // MatchSceneMarketingRule.equals.
        ticketItem.setMatchSceneMarketingRuleList(product.getMatchSceneMarketingRuleList());
        DiscountResult discountResult = basket.discountResult;
        if (discountResult != null && discountResult.getDiscountOptimization() != null) {
            SceneMarketingRuleMatchResult sceneMarketingRuleMatchedBasketItems = basket.discountResult.getDiscountOptimization().getSceneMarketingRuleMatchedBasketItems();
            if (sceneMarketingRuleMatchedBasketItems != null) {
                for (SceneMarketingRuleMatchResult.SceneMarketingRuleMatchResultItem item : sceneMarketingRuleMatchedBasketItems.getItems()) {
                    for (BasketItem basketItem : item.getBasketItems()) {
                        if (matchesBasketItem(product, sdkProduct, basketItem, item.getSceneMarketingRule())) {
                            MatchSceneMarketingRule matchSceneMarketingRule = new MatchSceneMarketingRule();
                            matchSceneMarketingRule.setRuleUid(item.getSceneMarketingRule().getUid());
                            matchSceneMarketingRule.setRuleUserId(item.getSceneMarketingRule().getUserId());
                            ArrayList<MatchSceneMarketingRule> sceneMarketingRuleList = ticketItem.getMatchSceneMarketingRuleList();
                            if (sceneMarketingRuleList == null) {
                                sceneMarketingRuleList = new ArrayList<>(4);
                                ticketItem.setMatchSceneMarketingRuleList(sceneMarketingRuleList);
                            }
                            if (!sceneMarketingRuleList.contains(matchSceneMarketingRule)) {
                                sceneMarketingRuleList.add(matchSceneMarketingRule);
                            }
                        }
                    }
                }
            }
        }
        ticketItem.setProductOrderItemId(product.getProductOrderItemId());
        // A single product SN and an SN list may both be present. The list is set later, so it
        // wins.
        if (StringUtil2.isNotEmpty(product.getProductSn())) {
            List<String> productSns = new ArrayList<>();
            productSns.add(product.getProductSn());
            ticketItem.setProductSns(productSns);
        }
        if (CollectionUtil.isNotEmpty(product.getProductSnList())) {
            List<String> productSns = new ArrayList<>();
            for (SyncProductSN productSn : product.getProductSnList()) {
                productSns.add(productSn.getSn());
                ticketItem.setProductSns(productSns);
            }
        }

        ticketItem.setProductExtPrice(product.getProductExtPrice());
        ticketItem.setOriginalTicketItemUid(product.getOriginalTicketItemUid());

        // Only batches with a positive quantity become batch costs.
        if (CollectionUtil.isNotEmpty(product.getProductBatches())) {
            List<ProductBatchCost> productBatches = new ArrayList<>();
            for (SdkProductBatch batch : product.getProductBatches()) {
                if (batch.getQty().compareTo(BigDecimal.ZERO) > 0) {
                    ProductBatchCost productBatchCost = new ProductBatchCost();
                    productBatchCost.setBatchNo(batch.getProductBatch().getBatchNo());
                    productBatchCost.setBatchUid(batch.getProductBatch().getUid());
                    productBatchCost.setCost(batch.getQty());
                    productBatchCost.setProductUid(product.getSdkProduct().getUid());
                    productBatches.add(productBatchCost);
                }
            }
            ticketItem.setBatchCosts(productBatches);
        }

        ticketItem.setProductTraceAbilityCodes(product.getTraceCodeList());
        // The product counts as new when it was created no more than AppConfig.newProductDays before
        // today. If the date cannot be parsed, days becomes 99999 and the product is not marked
        // new.
        if (AppConfig.newProductDays > 0 && sdkProduct.getNewlyState() == SdkProduct.NEWLY_STATE_NEW && sdkProduct.getCreatedDatetime() != null) {
            String addDate = sdkProduct.getCreatedDatetime().substring(0, 10);
            int days;
            try {
                days = DateUtil.daysBetween(addDate, DateUtil.getToday());
            } catch (ParseException e) {
                e.printStackTrace();
                days = 99999;
            }
            if (days <= AppConfig.newProductDays) {
                ticketItem.setIsNewlyProduct(1);
            }
        }

        ticketItem.setDiscountedSellPrice(product.getDiscountedSellPrice());
        ticketItem.setSellAmount(product.getSellAmount());

        ticketItem.setCaseProductDiningMode(product.getSdkProduct().getCaseProductDiningMode());

        ticketItem.setGroupUId(product.getGroupUid());
        ticketItem.setGroupBatchUId(product.getGroupBatchUId());

        ticketItem.setTicketItemPackage(product.getTicketItemPackage());
        ticketItem.setTicketItemStandardPackage(product.getTicketItemStandardPackage());

        ticketItem.setIsNoCode(product.getIsNoCode() ? 1 : 0);

        // A scale barcode is kept as a weigh log SN unless BarcodeUtil marks it as virtual.
        if (!TextUtils.isEmpty(product.getScaleBarCode()) && !BarcodeUtil.isVirtualBarcode(product.getScaleBarCode())) {
            List<String> weighLogSns = new ArrayList<>();
            weighLogSns.add(product.getScaleBarCode());
            ticketItem.setTagWeighLogSns(weighLogSns);
        }

        Map<Long, List<String>> epcMap = rfidEpcMap;
        if (epcMap != null) {
            List<String> epcs = epcMap.get(product.getSdkProduct().getUid());
            if (CollectionUtil.isNotEmpty(epcs)) {
                ticketItem.setRfidCardEpcs(epcs);
            }
        }

        ticketItem.setCashierUid(product.getCashierUid());

        BigDecimal auxiliaryQuantity = product.getAuxiliaryQuantity();
        Long auxiliaryUnitUid = product.getAuxiliaryProductUnitUid();
        // The auxiliary quantity is recorded only together with a non-zero auxiliary unit uid.
        if (auxiliaryQuantity != null && auxiliaryUnitUid.longValue() != 0L) {
            AuxiliaryUnitQuantity auxiliaryUnitQuantity = new AuxiliaryUnitQuantity();
            auxiliaryUnitQuantity.setAuxiliaryQuantity(auxiliaryQuantity);
            auxiliaryUnitQuantity.setAuxiliaryProductUnitUid(auxiliaryUnitUid);
            ticketItem.setAuxiliaryUnitQuantity(auxiliaryUnitQuantity);
        }

        return ticketItem;
    }

    /**
     * Uploads the adds held at sent state 12, the state saveLocalOrder gives tickets with customer
     * pay.
     */
    public void commitCustomerTickets(CommitCallback callback) {
        commitTickets(callback, 12, "customerTicketsCommit");
    }

    /**
     * changePay starts equal to amount, while allDiscount and chargeMoney stay zero.
     */
    public CheckoutTicket(long ticketUid, BigDecimal amount, List<SdkTicketPayment> payments) {
        this();
        this.ticketUid = ticketUid;
        this.amount = amount;
        changePay = amount;
        this.payments = payments;
        isSelfCashiering = AppConfig.selfCashiering;
        hasCustomerPay = false;
    }

    /**
     * Sets amount, discount, change and charge separately, where the three-argument form derives
     * change from amount.
     */
    public CheckoutTicket(long ticketUid, BigDecimal amount, BigDecimal allDiscount, BigDecimal changePay, BigDecimal chargeMoney, List<SdkTicketPayment> payments) {
        this();
        this.ticketUid = ticketUid;
        this.amount = amount;
        this.allDiscount = allDiscount;
        this.changePay = changePay;
        this.chargeMoney = chargeMoney;
        this.payments = payments;
        Logger.info("TicketUtil uid = " + ticketUid + ", amount = " + amount + ", allDiscount = " + allDiscount + ", changePay = " + changePay
                + ", chargeMoney = " + chargeMoney);
        isSelfCashiering = AppConfig.selfCashiering;
        hasCustomerPay = false;
    }

    /**
     * Returns 0 for a normal sale. Refunds and non-recalculated tickets share -164133.
     */
    public static int getKitchenPrintType(boolean refund, boolean noDiscountRecalc) {
        if (!refund && !noDiscountRecalc) {
            return 0;
        }
        return -164133;
    }

    /**
     * True only when the ticket is neither reversed, nor non-recalculated, nor a refund.
     */
    public static boolean isNormalSale(boolean reversed, boolean noDiscountRecalc, boolean refund) {
        return !reversed && !noDiscountRecalc && !refund;
    }

    /**
     * A coupon payment is one flagged by isCoupon or by isAbcJiaxingScan.
     */
    public static boolean isCouponPayment(SdkTicketPayment payment) {
        return payment.isCoupon() || payment.isAbcJiaxingScan();
    }

    public BigDecimal getChangePay() {
        return changePay;
    }

    /**
     * Setting this to false lets updateAndPrint run again.
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public String getExternalOrderNo() {
        return externalOrderNo;
    }

    public void setInStoreTime(String inStoreTime) {
        this.inStoreTime = inStoreTime;
    }

    public void setWaitingHangReceipt(boolean waitingHangReceipt) {
        this.waitingHangReceipt = waitingHangReceipt;
    }

    public List<Long> getVallaDorTempUids() {
        return vallaDorTempUids;
    }

    public void setIsHangReceipt(boolean isHangReceipt) {
        this.isHangReceipt = isHangReceipt;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public boolean hasCustomerPay() {
        return hasCustomerPay;
    }

    public void setNoDiscountRecalc(boolean noDiscountRecalc) {
        this.noDiscountRecalc = noDiscountRecalc;
    }

    public void setThirdPartyPayments(List<SdkThirdPartyPayment> thirdPartyPayments) {
        this.thirdPartyPayments = thirdPartyPayments;
    }

    public void setAutoPointExchangeTicket(boolean autoPointExchangeTicket) {
        this.autoPointExchangeTicket = autoPointExchangeTicket;
    }

    public void setTicketExt(TicketExt ticketExt) {
        this.ticketExt = ticketExt;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setIsWholeTicketRefund(Integer isWholeTicketRefund) {
        this.isWholeTicketRefund = isWholeTicketRefund;
    }

    public void setTicketExtPrintInfo(TicketExtPrintInfo ticketExtPrintInfo) {
        this.ticketExtPrintInfo = ticketExtPrintInfo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public void setTicketGroupUid(long ticketGroupUid) {
        this.ticketGroupUid = ticketGroupUid;
    }

    public List<SdkTicketPayment> getPayments() {
        return payments;
    }

    public void setMarkNo(String markNo) {
        this.markNo = markNo;
    }

    public void setTicketUid(long ticketUid) {
        this.ticketUid = ticketUid;
    }

    public String getSn() {
        return sn;
    }

    public void setSaveAsDelayed(boolean saveAsDelayed) {
        this.saveAsDelayed = saveAsDelayed;
    }

    public void setTravelCustomer(MutiCodeToCustomer travelCustomer) {
        this.travelCustomer = travelCustomer;
    }

    public void setSavePendingOrder(boolean savePendingOrder) {
        this.savePendingOrder = savePendingOrder;
    }

    public void setHangReceipt(boolean hangReceipt) {
        this.hangReceipt = hangReceipt;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setNotifyAfterUpload(boolean notifyAfterUpload) {
        this.notifyAfterUpload = notifyAfterUpload;
    }

    public void setUsePrepareCouponsV2(@Nullable List<UsePrepareCouponV2> usePrepareCoupons) {
        this.usePrepareCouponsV2 = usePrepareCoupons;
    }

    public void setPrintReceipt(boolean printReceipt) {
        this.printReceipt = printReceipt;
    }

    public void setUsePrepareCoupons(@Nullable List<UsePrepareCoupon> usePrepareCoupons) {
        this.usePrepareCoupons = usePrepareCoupons;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setPrintAfterSave(boolean printAfterSave) {
        this.printAfterSave = printAfterSave;
    }

    public void setUserTicketTagUids(List<Long> userTicketTagUids) {
        this.userTicketTagUids = userTicketTagUids;
    }

    public TicketExt getTicketExt() {
        return ticketExt;
    }

    public void setNotNeedRewardPoint(Integer notNeedRewardPoint) {
        this.notNeedRewardPoint = notNeedRewardPoint;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setWholeTicketRefund(boolean wholeTicketRefund) {
        this.wholeTicketRefund = wholeTicketRefund;
    }

    public long getTicketUid() {
        return ticketUid;
    }

    public void setTicketDiscountRate(BigDecimal ticketDiscountRate) {
        this.ticketDiscountRate = ticketDiscountRate;
    }

    public void setPackageFee(BigDecimal packageFee) {
        this.packageFee = packageFee;
    }

    public void setPendingExtends(List<PendingOrderExtend> pendingExtends) {
        this.pendingExtends = pendingExtends;
    }

    /**
     * Set before saving: 1 marks an externally completed payment, and 0 lets updateAndPrint run.
     */
    public void setPayResultCode(int payResultCode) {
        this.payResultCode = payResultCode;
    }

    public void setPayments(List<SdkTicketPayment> payments) {
        this.payments = payments;
    }

    public void setPendingCouponCosts(List<PendingOrderCouponCost> pendingCouponCosts) {
        this.pendingCouponCosts = pendingCouponCosts;
    }

    /**
     * Payments registered here are inserted when saveLocalOrder finishes a pre-saved ticket.
     */
    public void addOnlinePayment(SdkTicketPayment payment) {
        onlinePaymentsAdded.add(payment);
    }

    public void setPendingThirdCoupons(List<PendingOrderThirdCouponInfo> pendingThirdCoupons) {
        this.pendingThirdCoupons = pendingThirdCoupons;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setPrepaidCardCosts(List<PrepaidCardCost> prepaidCardCosts) {
        this.prepaidCardCosts = prepaidCardCosts;
    }

    public void setProductOrderPackages(List<SdkProductOrderPackage> productOrderPackages) {
        this.productOrderPackages = productOrderPackages;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public void setNextConsumptionDays(int nextConsumptionDays) {
        this.nextConsumptionDays = nextConsumptionDays;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /** A refund made from the order history (not from the sale screen). */
    private boolean fromHistory;
    /** The sale refunded was already partly refunded before. */
    private boolean partRefunded;
    /** The refunded sale's total before discounts. */
    private BigDecimal originalTotalAmount;

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setPartRefunded(boolean partRefunded) {
        this.partRefunded = partRefunded;
    }

    public boolean isPartRefunded() {
        return partRefunded;
    }

    public void setOriginalTotalAmount(BigDecimal originalTotalAmount) {
        this.originalTotalAmount = originalTotalAmount;
    }

    public BigDecimal getOriginalTotalAmount() {
        return originalTotalAmount;
    }

    public void setRfidEpcMap(Map<Long, List<String>> rfidEpcMap) {
        this.rfidEpcMap = rfidEpcMap;
    }

    public void setRootTicketUid(Long rootTicketUid) {
        this.rootTicketUid = rootTicketUid;
    }

    public void setRounding(BigDecimal rounding) {
        this.rounding = rounding;
    }

    public void setSaleGuiders(List<SdkSaleGuider> saleGuiders) {
        this.saleGuiders = saleGuiders;
    }

    public void setCashier(SdkCashier cashier) {
        this.cashier = cashier;
    }

    public void setAllProductHasRefund(Integer allProductHasRefund) {
        this.allProductHasRefund = allProductHasRefund;
    }

    /**
     * createTicketData replaces this list with its own list holding the same products.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setChangePay(BigDecimal changePay) {
        this.changePay = changePay;
    }

    public void setRestaurantTables(List<SdkRestaurantTable> restaurantTables) {
        this.restaurantTables = restaurantTables;
    }

    public void setChangeSave(BigDecimal changeSave) {
        this.changeSave = changeSave;
    }

    /**
     * Setting this to false lets saveLocalOrder run again.
     */
    public void setOrderSaved(boolean orderSaved) {
        this.orderSaved = orderSaved;
    }

    public void setChargeMoney(BigDecimal chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public void setGuider(SdkGuider guider) {
        this.guider = guider;
    }

    public void setCoverCharge(BigDecimal coverCharge) {
        this.coverCharge = coverCharge;
    }

    public void setDeliveryType(SdkTicketDeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setSelfServiceOrderId(Long selfServiceOrderId) {
        this.selfServiceOrderId = selfServiceOrderId;
    }

    /**
     * A non-null value stops createTicketData from computing the reward.
     */
    public void setCustomerRewardPoint(BigDecimal customerRewardPoint) {
        this.customerRewardPoint = customerRewardPoint;
    }

    public void setSelfServiceOrderIds(Set<Long> selfServiceOrderIds) {
        this.selfServiceOrderIds = selfServiceOrderIds;
    }

    public void setDaySeq(String daySeq) {
        this.daySeq = daySeq;
    }

    public void setSelfServiceOrderSimpleInfos(List<SelfServiceOrderSimpleInfo> selfServiceOrderSimpleInfos) {
        this.selfServiceOrderSimpleInfos = selfServiceOrderSimpleInfos;
    }

    /**
     * A non-empty list stops createTicketData from running discount analysis.
     */
    public void setDiscountDetails(List<TicketDiscountDetailDto> discountDetails) {
        this.discountDetails = discountDetails;
    }

    public void setSellTicketUid(long sellTicketUid) {
        this.sellTicketUid = sellTicketUid;
    }

    public void setExternalOrderNo(String externalOrderNo) {
        this.externalOrderNo = externalOrderNo;
    }

    /**
     * Only basket changes here. sellingState and the direct session reads stay on
     * RamStatic.PosSession.
     */
    public void setBasket(SellingData basket) {
        this.basket = basket;
    }

    public void setForceComplete(boolean forceComplete) {
        this.forceComplete = forceComplete;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public void setGratuity(BigDecimal gratuity) {
        this.gratuity = gratuity;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setVallaDorTempUids(List<Long> vallaDorTempUids) {
        this.vallaDorTempUids = vallaDorTempUids;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    public void setPrinted(boolean printed) {
        this.printed = printed;
    }

    public void setShoppingCardCosts(List<ShoppingCardCost> shoppingCardCosts) {
        this.shoppingCardCosts = shoppingCardCosts;
    }

    /**
     * createTicket sets this to true on its own when customer funds are used, so a false set here
     * may be overridden.
     */
    public void setHasCustomerPay(boolean hasCustomerPay) {
        this.hasCustomerPay = hasCustomerPay;
    }

    public void setSubsidyAmounts(List<SubsidyAmount> subsidyAmounts) {
        this.subsidyAmounts = subsidyAmounts;
    }
}
