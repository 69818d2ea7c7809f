package app.selling;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.checkout.discount.DiscountResult;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.CheckedPassProduct;
import cn.valririo.www.mo.CustomerBaby;
import cn.valririo.www.mo.CustomerPets;
import cn.valririo.www.mo.CustomerTagMapping;
import cn.valririo.www.mo.FindCouponResult;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTimeDto;
import cn.valririo.www.mo.couponPaySwitch.ThirdCoupon;
import cn.valririo.www.vo.CustomerPrivilegeCardDto;
import cn.valririo.www.vo.CustomerPromotionCoupon;
import cn.valririo.www.vo.PersonDebtSubject;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkShoppingCard;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

/** The sale on the sale screen: its products, customer, coupons, discount result, tables and amounts. */
public class SellingData {
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    public List<Product> products = new ArrayList<>();
    public SdkCustomer customer;
    /** The customer's pass cards, tags, shopping cards, pets, babies, discount times, privilege and prepaid cards, loaded with the customer. */
    public List<CheckedPassProduct> passProducts;
    public List<CustomerTagMapping> tagMappings;
    public List<SdkShoppingCard> shoppingCards;
    public List<CustomerPets> pets;
    public List<CustomerBaby> babies;
    public CustomerDiscountTimeDto discountTimeDto;
    public List<CustomerPrivilegeCardDto> privilegeCards;
    public List<PrepaidCard> prepaidCards;
    /** The member's privilege cards that the sale uses. */
    public List<CustomerPrivilegeCardDto> selectedPrivilegeCards;
    /** The member being edited on the member screens, when it is not (yet) the sale's member. */
    public SdkCustomer editingCustomer;
    /** The member's uses of the promotion rules limited in times, loaded with the member. */
    public cn.valririo.www.mo.UsePromotionRuleDiscountTime[] usePromotionTimes;
    public boolean pointDeductionSelected;
    public SdkGuider guider;
    public BigDecimal amount = BigDecimal.ZERO;
    public BigDecimal discount = HUNDRED;
    public BigDecimal entireDiscount = HUNDRED;
    public BigDecimal passProductAmount = BigDecimal.ZERO;
    /** 1 while the sale pays with pass cards; -1 after a reset. pointExchangeMode is 1 while it exchanges points. */
    public int passProductMode = -1;
    public int pointExchangeMode;
    /** Weight read from the scale for the next weighed line, and its quantity; cleared once used. */
    public BigDecimal hangWeight;
    public BigDecimal hangWeightQty;
    /** The weighed product shown in the scale bar (the round-off product), while one is being weighed. */
    public Product scaleProduct;
    /** The weight picked for the next weighed line, if one was picked by hand. */
    public BigDecimal selectedWeight;
    /** Lines weighed one after another on the scale (continue-weigh); their weights add up on the scale. */
    public List<Product> weighedProducts = new ArrayList<>();
    /** What the last scale barcode read gave (code, amount, quantity, price), until it is used. */
    public cn.valririo.www.mo.ScaleBarcodeSearchResult scaleBarcodeResult;
    public String remark;
    public DiscountResult discountResult;
    /** Combos chosen by hand, which the discount calculation must keep. */
    public List<ComboPackageGroup> expectPromotions;
    public List<CustomerPromotionCoupon> coupons = new ArrayList<>();
    public List<FindCouponResult> couponResults = new ArrayList<>();
    public List<ThirdCoupon.CouponItem> thirdCoupons;
    /** The group-buy coupons' consume calculation of the whole sale (second version). */
    public cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo couponConsumeResult;
    /** The calculation merged over the coupons used at checkout (second version). */
    public cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo mergedCouponConsumeResult;
    public Appointment appointment;
    public List<Appointment> appointments;
    public PersonDebtSubject debtSubject;
    public SdkTicketPayment prepayPayment;
    /** The amount a prepay pay screen takes (an appointment's prepay), set before it opens. */
    public BigDecimal prepayAmount;
    public List<SdkRestaurantTable> tables;
    public int peopleNum;
    public HangReceipt hangInfo;
    public ProductOrderAndItems outerOrder;
    public String receiptExtra;
    public boolean hangEnabled;
    public boolean appointmentEnabled;
    public int diningMode;
    private boolean pendingCancel;

    public boolean isPendingCancel() {
        return pendingCancel;
    }

    public void setPendingCancel(boolean pendingCancel) {
        this.pendingCancel = pendingCancel;
    }

    /** Empties the sale after checkout or cancel; the screen flags (hangEnabled, appointmentEnabled, diningMode) stay. */
    public void clear() {
        products = new ArrayList<>();
        customer = null;
        passProducts = null;
        tagMappings = null;
        shoppingCards = null;
        pets = null;
        babies = null;
        discountTimeDto = null;
        privilegeCards = null;
        prepaidCards = null;
        selectedPrivilegeCards = null;
        editingCustomer = null;
        usePromotionTimes = null;
        pointDeductionSelected = false;
        guider = null;
        amount = BigDecimal.ZERO;
        discount = HUNDRED;
        entireDiscount = HUNDRED;
        passProductAmount = BigDecimal.ZERO;
        passProductMode = -1;
        pointExchangeMode = 0;
        hangWeight = null;
        hangWeightQty = null;
        scaleProduct = null;
        selectedWeight = null;
        weighedProducts = new ArrayList<>();
        scaleBarcodeResult = null;
        remark = null;
        discountResult = null;
        expectPromotions = null;
        coupons = new ArrayList<>();
        couponResults = new ArrayList<>();
        thirdCoupons = null;
        couponConsumeResult = null;
        mergedCouponConsumeResult = null;
        appointment = null;
        appointments = null;
        debtSubject = null;
        prepayPayment = null;
        prepayAmount = null;
        tables = null;
        peopleNum = 0;
        hangInfo = null;
        outerOrder = null;
        receiptExtra = null;
        pendingCancel = false;
        peopleCnt = 0;
        selfServiceOrder = null;
        selfServiceOrderPayInfos = null;
        pendingOrders = null;
        payment = null;
        gratuity = null;
        gratuityAmount = gratuityRate = BigDecimal.ZERO;
        showName = null;
        expectedRule = null;
        payPoint = null;
        usePointEx = false;
        usePassProductOption = 0;
        expectedCustomerPassProductUids = null;
        customerCoupons = new ArrayList<>();
        outerCustomer = null;
        payProducts = new ArrayList<>();
        currentOptionCombos = new ArrayList<>();
        tempProducts = new ArrayList<>();
        freeDiscount = false;
        modifiedAmount = null;
        rate = cn.valririo.www.util.DecimalUtil.FULL_RATE;
        discountAmount = null;
        extraDiscount = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;
    }

    /** The coupons the sale's customer holds, loaded with the customer. */
    public List<cn.valririo.www.mo.CustomerCoupon> customerCoupons = new ArrayList<>();

    /** People at the table(s) of a hung sale. */
    public int peopleCnt;
    /** The self-service (scan to order) order the sale was taken from, with its payments. */
    public cn.leapad.valririo.sync.entity.SyncSelfServiceOrder selfServiceOrder;
    public List<cn.leapad.valririo.sync.entity.SyncSelfServiceOrderPayInfo> selfServiceOrderPayInfos;
    /** The table orders (host/client mode) the sale was taken from. */
    public List<cn.valririo.www.hostclient.objects.PendingOrder> pendingOrders;
    /** A payment already taken for the sale; it replaces the payments of a loaded hang receipt. */
    public SdkTicketPayment payment;
    public BigDecimal gratuity;
    /** The name the hung sale is shown under. */
    public String showName;
    /** The promotion rule the sale is expected to get, as kept with a hang receipt. */
    public String expectedRule;
    /** Member points used, point exchange and pass-card choices, kept with a hang receipt. */
    public BigDecimal payPoint;
    /** How the points are used: 0 none. */
    public int payPointType;
    public boolean usePointEx;
    /** The whole order is given away (free order). */
    public boolean freeDiscount;
    /** The amount typed on the pay screen in place of the discounted one; null when none. */
    public BigDecimal modifiedAmount;
    /** A fixed gratuity, or a gratuity rate (one of them is zero). */
    public BigDecimal gratuityAmount = BigDecimal.ZERO;
    public BigDecimal gratuityRate = BigDecimal.ZERO;
    /** The amount the sale totals with fees and gratuity. */
    public BigDecimal totalAmount = BigDecimal.ZERO;
    /** The customer of an outside member system, with the largest discount it allows. */
    public OuterCustomer outerCustomer;
    /** The discount rate (of DecimalUtil.FULL_RATE), the discount as an amount and any extra discount. */
    public BigDecimal rate = cn.valririo.www.util.DecimalUtil.FULL_RATE;
    public BigDecimal discountAmount;
    public BigDecimal extraDiscount = BigDecimal.ZERO;
    /** The products the payment is taken for (sent with online payments). */
    public List<Product> payProducts = new ArrayList<>();
    /** The discount calculation's input, as text; null before one ran. */
    public String discountInfo;

    /** A customer of an outside member system. */
    public static class OuterCustomer {
        public BigDecimal maxDiscountPrice;
        public boolean disableCustomerPrice;
    }
    public int usePassProductOption;
    public List<Long> expectedCustomerPassProductUids;
    /** How many pieces the sale holds: the lines' quantities added up, fractions (weights) dropped. */
    public int getTotalCount() {
        BigDecimal count = BigDecimal.ZERO;
        for (Product product : products) {
            if (product.getQty() != null) {
                count = count.add(product.getQty());
            }
        }
        return count.intValue();
    }

    /** What the sale comes to after its discounts: the lines' amounts added up. */
    public BigDecimal getPrepaidTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Product product : products) {
            if (product.getAmount() != null) {
                total = total.add(product.getAmount());
            }
        }
        return total;
    }

    /** The options of the combo being chosen on the combo screen (all rows of one combo group). */
    public List<cn.valririo.www.vo.SdkPromotionCombo> currentOptionCombos = new ArrayList<>();
    /** The lines of a combo chosen on the combo screen, staged until the choice is confirmed. */
    public List<Product> tempProducts = new ArrayList<>();
}
