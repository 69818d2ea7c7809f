/*
 * Accumulates one cashier shift's totals: counts and BigDecimal sums for sales, refunds,
 * reversals, recharges, card returns, gifts, fees, credit and takeout, plus payment lists kept per
 * pay method. Tickets enter through saveReceiptData, which merges each payment into
 * cashierTicketPayments by method code but saves nothing; recharges, card returns, debt charges,
 * pass-product and prepaid-card sales enter through their own methods, which then persist the
 * shared RamStatic.cashierData to SharedPreferences. The consolidated lists change only when
 * updateCashierData runs. Money fields start at zero and lists start empty, yet setters can still
 * set them null, so existing totals are null-checked before each addition.
 */
package cn.valririo.www.mo;

import cn.valririo.www.vo.CashierTicketPayment;
import java.util.List;
import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.vo.SdkCashier;

public class CashierData implements Serializable {
    /**
     * Starts at BigDecimal.ZERO like the other money fields, so a fresh shift can add to it
     * straight away.
     */
    private BigDecimal actualAmount = BigDecimal.ZERO;
    private BigDecimal backAmount = BigDecimal.ZERO;
    /**
     * Count of refund tickets, raised by saveReceiptData and subtracted in netOddNum.
     */
    private int backOddNum;
    /**
     * Separate from isBlindHandover below; each has its own accessors, and setting one leaves the
     * other unchanged.
     */
    private boolean blindHandover;
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> buyCouponPayments = new java.util.ArrayList<>();
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> buyGiftPackagePayments = new java.util.ArrayList<>();
    /**
     * Cash part of pass-product sales, raised in buyPassProduct only for pay method code 1.
     */
    private BigDecimal buyPassProductCashAmount = BigDecimal.ZERO;
    /**
     * One entry per pay method for pass-product sales, filled by buyPassProduct.
     */
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> buyPassProductPayments = new java.util.ArrayList<>();
    /**
     * One entry per pay method code for sale tickets, built up by saveReceiptData;
     * updateCashierData reads it to build consolidatedPayments.
     */
    private List<CashierTicketPayment> cashierTicketPayments = new java.util.ArrayList<>();
    private BigDecimal changeSaveAmount = BigDecimal.ZERO;
    private int changeSaveNum;
    private BigDecimal chargeAlipayAmount = BigDecimal.ZERO;
    private BigDecimal chargeAmount = BigDecimal.ZERO;
    /**
     * Cash part of recharges: chargeCustomerMoney adds the amount here when the pay method code is
     * 1.
     */
    private BigDecimal chargeCashAmount = BigDecimal.ZERO;
    /**
     * Raised only by chargeCustomerDebtMoney, with chargeDebtNum counting its calls.
     */
    private BigDecimal chargeDebtMoney = BigDecimal.ZERO;
    private int chargeDebtNum;
    private BigDecimal chargeUnionAmount = BigDecimal.ZERO;
    private BigDecimal chargeWxPayAmount = BigDecimal.ZERO;
    /** Sale payments summed per pay method, one entry a method. */
    private List<CashierTicketPayment> consolidatedPayments = new java.util.ArrayList<>();
    /** Recharge payments summed per pay method, one entry a method. */
    private List<CashierTicketPayment> consolidatedRechargePayments = new java.util.ArrayList<>();
    /**
     * Sum of each ticket's nonzero credit in saveReceiptData, with creditNum counting those
     * tickets.
     */
    private BigDecimal creditAmount = BigDecimal.ZERO;
    private int creditNum;
    /**
     * Raised both by customerReturnCard and by chargeCustomerMoney with append false; both also
     * raise customerReturnNum, so calling both for one return counts it twice.
     */
    private BigDecimal customerReturnAmount = BigDecimal.ZERO;
    /**
     * One entry per pay method for money paid back on returned cards, filled when
     * chargeCustomerMoney runs with append false.
     */
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> customerReturnCardPayments = new java.util.ArrayList<>();
    /**
     * Gift balance of returned cards, raised by customerReturnCard and by chargeCustomerMoney with
     * append false, and only for nonzero gifts.
     */
    private BigDecimal customerReturnGiftAmount = BigDecimal.ZERO;
    private int customerReturnGiftNum;
    private int customerReturnNum;
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> customerUpgradePayments = new java.util.ArrayList<>();
    /**
     * Count of reversed tickets; a ticket flagged both reversed and refund is counted here only.
     */
    private int delOddNum;
    /**
     * Sum of the reversed tickets' amounts as given, without abs(), unlike backAmount.
     */
    private BigDecimal delSaleAmount = BigDecimal.ZERO;
    /**
     * Gift money of recharges, raised together with grossGiftAmount and giftNum only when the gift
     * is nonzero.
     */
    private BigDecimal giftAmount = BigDecimal.ZERO;
    private int giftNum;
    /**
     * Raised by the same amount as chargeAmount on each recharge; the two differ only if one is
     * set directly.
     */
    private BigDecimal grossChargeAmount = BigDecimal.ZERO;
    private int grossChargeNum;
    private BigDecimal grossGiftAmount = BigDecimal.ZERO;
    /**
     * Set by callers; nothing in this class generates it.
     */
    private String handoverNumber;
    private BigDecimal incomeExpenseAmount = BigDecimal.ZERO;
    private int incomeExpenseNum;
    private BigDecimal invalidChangeSaveAmount = BigDecimal.ZERO;
    private int invalidChangeSaveNum;
    private BigDecimal invalidChargeAmount = BigDecimal.ZERO;
    private int invalidChargeNum;
    private BigDecimal invalidCustomerReturnAmount = BigDecimal.ZERO;
    private BigDecimal invalidCustomerReturnGiftAmount = BigDecimal.ZERO;
    private int invalidCustomerReturnGiftNum;
    private int invalidCustomerReturnNum;
    private BigDecimal invalidGiftAmount = BigDecimal.ZERO;
    private int invalidGiftNum;
    /**
     * Read through getIsBlindHandover, while blindHandover uses isBlindHandover; keep the two
     * apart when wiring either one.
     */
    private boolean isBlindHandover;
    /**
     * Set by the one-argument constructor; null after the no-argument one.
     */
    private SdkCashier loginCashier;
    private String loginDatetime;
    /** Empty while the shift is open (HandoverActivityNew reads it so). */
    private String logoutDatetime = "";
    /**
     * Derived rather than summed: oddNum minus backOddNum minus delOddNum, recomputed by every
     * saveReceiptData call.
     */
    private int netOddNum;
    /**
     * Count of plain sale tickets, those neither reversed nor refunded.
     */
    private int oddNum;
    private BigDecimal onlinePayAmount = BigDecimal.ZERO;
    /**
     * One entry per pay method for prepaid-card sales, filled by savePrepaidCardPayments.
     */
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> prepaidCardPayments = new java.util.ArrayList<>();
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> prepayPayments = new java.util.ArrayList<>();
    private BigDecimal prepayTotalAmount = BigDecimal.ZERO;
    /**
     * Null until the first saveReceiptData call that brings pass-product data; that call creates
     * it and adds each item's totalQty and totalAmount.
     */
    private PromotionPassProductData promotionPassProductData;
    private java.util.List<PromotionSummary> promotionSummaries = new java.util.ArrayList<>();
    private BigDecimal realCash = BigDecimal.ZERO;
    private BigDecimal receivableAmount = BigDecimal.ZERO;
    /**
     * One entry per pay method for member recharges, filled by chargeCustomerMoney with append
     * true; updateCashierData sums it into consolidatedRechargePayments.
     */
    private java.util.List<cn.valririo.www.vo.CashierTicketPayment> rechargePayments = new java.util.ArrayList<>();
    private BigDecimal revolvingAmount = BigDecimal.ZERO;
    /**
     * Sum of plain sale amounts only; refunds go to backAmount and reversals to delSaleAmount.
     */
    private BigDecimal saleAmount = BigDecimal.ZERO;
    private BigDecimal serviceAmount = BigDecimal.ZERO;
    private BigDecimal surchargeAmount = BigDecimal.ZERO;
    /**
     * Raised by each ticket's amount whenever it has a web order number, whether the ticket was a
     * sale, a refund or a reversal.
     */
    private BigDecimal takeOutOrderAmount = BigDecimal.ZERO;
    /**
     * taxAmount, serviceAmount and surchargeAmount are summed from every ticket in
     * saveReceiptData, reversed and refunded ones included.
     */
    private BigDecimal taxAmount = BigDecimal.ZERO;
    private BigDecimal thirdPartyPaymentAmount = BigDecimal.ZERO;

    /**
     * Every total keeps its initial value: zeros, empty lists, an empty logoutDatetime and a null
     * loginCashier.
     */
    public CashierData() {
    }

    /**
     * Same starting totals, with the logged-in cashier set.
     */
    public CashierData(SdkCashier loginCashier) {
        this.loginCashier = loginCashier;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(BigDecimal actualAmount) {
        this.actualAmount = actualAmount;
    }

    public BigDecimal getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(BigDecimal backAmount) {
        this.backAmount = backAmount;
    }

    public int getBackOddNum() {
        return backOddNum;
    }

    public void setBackOddNum(int backOddNum) {
        this.backOddNum = backOddNum;
    }

    public boolean isBlindHandover() {
        return blindHandover;
    }

    public void setBlindHandover(boolean blindHandover) {
        this.blindHandover = blindHandover;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getBuyCouponPayments() {
        return buyCouponPayments;
    }

    public void setBuyCouponPayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> buyCouponPayments) {
        this.buyCouponPayments = buyCouponPayments;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getBuyGiftPackagePayments() {
        return buyGiftPackagePayments;
    }

    public void setBuyGiftPackagePayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> buyGiftPackagePayments) {
        this.buyGiftPackagePayments = buyGiftPackagePayments;
    }

    public BigDecimal getBuyPassProductCashAmount() {
        return buyPassProductCashAmount;
    }

    public void setBuyPassProductCashAmount(BigDecimal buyPassProductCashAmount) {
        this.buyPassProductCashAmount = buyPassProductCashAmount;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getBuyPassProductPayments() {
        return buyPassProductPayments;
    }

    public void setBuyPassProductPayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> buyPassProductPayments) {
        this.buyPassProductPayments = buyPassProductPayments;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes these totals directly.
     */
    public List<CashierTicketPayment> getCashierTicketPayments() {
        return cashierTicketPayments;
    }

    /**
     * Keeps the given list itself; null is accepted, because saveReceiptData recreates the list
     * before using it.
     */
    public void setCashierTicketPayments(List<CashierTicketPayment> cashierTicketPayments) {
        this.cashierTicketPayments = cashierTicketPayments;
    }

    public BigDecimal getChangeSaveAmount() {
        return changeSaveAmount;
    }

    public void setChangeSaveAmount(BigDecimal changeSaveAmount) {
        this.changeSaveAmount = changeSaveAmount;
    }

    public int getChangeSaveNum() {
        return changeSaveNum;
    }

    public void setChangeSaveNum(int changeSaveNum) {
        this.changeSaveNum = changeSaveNum;
    }

    public BigDecimal getChargeAlipayAmount() {
        return chargeAlipayAmount;
    }

    public void setChargeAlipayAmount(BigDecimal chargeAlipayAmount) {
        this.chargeAlipayAmount = chargeAlipayAmount;
    }

    public BigDecimal getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(BigDecimal chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public BigDecimal getChargeCashAmount() {
        return chargeCashAmount;
    }

    public void setChargeCashAmount(BigDecimal chargeCashAmount) {
        this.chargeCashAmount = chargeCashAmount;
    }

    public BigDecimal getChargeDebtMoney() {
        return chargeDebtMoney;
    }

    public void setChargeDebtMoney(BigDecimal chargeDebtMoney) {
        this.chargeDebtMoney = chargeDebtMoney;
    }

    public int getChargeDebtNum() {
        return chargeDebtNum;
    }

    public void setChargeDebtNum(int chargeDebtNum) {
        this.chargeDebtNum = chargeDebtNum;
    }

    public BigDecimal getChargeUnionAmount() {
        return chargeUnionAmount;
    }

    public void setChargeUnionAmount(BigDecimal chargeUnionAmount) {
        this.chargeUnionAmount = chargeUnionAmount;
    }

    public BigDecimal getChargeWxPayAmount() {
        return chargeWxPayAmount;
    }

    public void setChargeWxPayAmount(BigDecimal chargeWxPayAmount) {
        this.chargeWxPayAmount = chargeWxPayAmount;
    }

    public List<CashierTicketPayment> getConsolidatedPayments() {
        return consolidatedPayments;
    }

    /**
     * updateCashierData replaces this list entirely, so a list set here lasts only until the next
     * consolidation.
     */
    public void setConsolidatedPayments(List<CashierTicketPayment> consolidatedPayments) {
        this.consolidatedPayments = consolidatedPayments;
    }

    public List<CashierTicketPayment> getConsolidatedRechargePayments() {
        return consolidatedRechargePayments;
    }

    public void setConsolidatedRechargePayments(List<CashierTicketPayment> consolidatedRechargePayments) {
        this.consolidatedRechargePayments = consolidatedRechargePayments;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public int getCreditNum() {
        return creditNum;
    }

    public void setCreditNum(int creditNum) {
        this.creditNum = creditNum;
    }

    public BigDecimal getCustomerReturnAmount() {
        return customerReturnAmount;
    }

    public void setCustomerReturnAmount(BigDecimal customerReturnAmount) {
        this.customerReturnAmount = customerReturnAmount;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getCustomerReturnCardPayments() {
        return customerReturnCardPayments;
    }

    public void setCustomerReturnCardPayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> customerReturnCardPayments) {
        this.customerReturnCardPayments = customerReturnCardPayments;
    }

    public BigDecimal getCustomerReturnGiftAmount() {
        return customerReturnGiftAmount;
    }

    public void setCustomerReturnGiftAmount(BigDecimal customerReturnGiftAmount) {
        this.customerReturnGiftAmount = customerReturnGiftAmount;
    }

    public int getCustomerReturnGiftNum() {
        return customerReturnGiftNum;
    }

    public void setCustomerReturnGiftNum(int customerReturnGiftNum) {
        this.customerReturnGiftNum = customerReturnGiftNum;
    }

    public int getCustomerReturnNum() {
        return customerReturnNum;
    }

    public void setCustomerReturnNum(int customerReturnNum) {
        this.customerReturnNum = customerReturnNum;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getCustomerUpgradePayments() {
        return customerUpgradePayments;
    }

    public void setCustomerUpgradePayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> customerUpgradePayments) {
        this.customerUpgradePayments = customerUpgradePayments;
    }

    public int getDelOddNum() {
        return delOddNum;
    }

    public void setDelOddNum(int delOddNum) {
        this.delOddNum = delOddNum;
    }

    public BigDecimal getDelSaleAmount() {
        return delSaleAmount;
    }

    public void setDelSaleAmount(BigDecimal delSaleAmount) {
        this.delSaleAmount = delSaleAmount;
    }

    public BigDecimal getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(BigDecimal giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public BigDecimal getGrossChargeAmount() {
        return grossChargeAmount;
    }

    public void setGrossChargeAmount(BigDecimal grossChargeAmount) {
        this.grossChargeAmount = grossChargeAmount;
    }

    public int getGrossChargeNum() {
        return grossChargeNum;
    }

    public void setGrossChargeNum(int grossChargeNum) {
        this.grossChargeNum = grossChargeNum;
    }

    public BigDecimal getGrossGiftAmount() {
        return grossGiftAmount;
    }

    public void setGrossGiftAmount(BigDecimal grossGiftAmount) {
        this.grossGiftAmount = grossGiftAmount;
    }

    public String getHandoverNumber() {
        return handoverNumber;
    }

    public void setHandoverNumber(String handoverNumber) {
        this.handoverNumber = handoverNumber;
    }

    public BigDecimal getIncomeExpenseAmount() {
        return incomeExpenseAmount;
    }

    public void setIncomeExpenseAmount(BigDecimal incomeExpenseAmount) {
        this.incomeExpenseAmount = incomeExpenseAmount;
    }

    public int getIncomeExpenseNum() {
        return incomeExpenseNum;
    }

    public void setIncomeExpenseNum(int incomeExpenseNum) {
        this.incomeExpenseNum = incomeExpenseNum;
    }

    public BigDecimal getInvalidChangeSaveAmount() {
        return invalidChangeSaveAmount;
    }

    public void setInvalidChangeSaveAmount(BigDecimal invalidChangeSaveAmount) {
        this.invalidChangeSaveAmount = invalidChangeSaveAmount;
    }

    public int getInvalidChangeSaveNum() {
        return invalidChangeSaveNum;
    }

    public void setInvalidChangeSaveNum(int invalidChangeSaveNum) {
        this.invalidChangeSaveNum = invalidChangeSaveNum;
    }

    public BigDecimal getInvalidChargeAmount() {
        return invalidChargeAmount;
    }

    public void setInvalidChargeAmount(BigDecimal invalidChargeAmount) {
        this.invalidChargeAmount = invalidChargeAmount;
    }

    public int getInvalidChargeNum() {
        return invalidChargeNum;
    }

    public void setInvalidChargeNum(int invalidChargeNum) {
        this.invalidChargeNum = invalidChargeNum;
    }

    public BigDecimal getInvalidCustomerReturnAmount() {
        return invalidCustomerReturnAmount;
    }

    public void setInvalidCustomerReturnAmount(BigDecimal invalidCustomerReturnAmount) {
        this.invalidCustomerReturnAmount = invalidCustomerReturnAmount;
    }

    public BigDecimal getInvalidCustomerReturnGiftAmount() {
        return invalidCustomerReturnGiftAmount;
    }

    public void setInvalidCustomerReturnGiftAmount(BigDecimal invalidCustomerReturnGiftAmount) {
        this.invalidCustomerReturnGiftAmount = invalidCustomerReturnGiftAmount;
    }

    public int getInvalidCustomerReturnGiftNum() {
        return invalidCustomerReturnGiftNum;
    }

    public void setInvalidCustomerReturnGiftNum(int invalidCustomerReturnGiftNum) {
        this.invalidCustomerReturnGiftNum = invalidCustomerReturnGiftNum;
    }

    public int getInvalidCustomerReturnNum() {
        return invalidCustomerReturnNum;
    }

    public void setInvalidCustomerReturnNum(int invalidCustomerReturnNum) {
        this.invalidCustomerReturnNum = invalidCustomerReturnNum;
    }

    public BigDecimal getInvalidGiftAmount() {
        return invalidGiftAmount;
    }

    public void setInvalidGiftAmount(BigDecimal invalidGiftAmount) {
        this.invalidGiftAmount = invalidGiftAmount;
    }

    public int getInvalidGiftNum() {
        return invalidGiftNum;
    }

    public void setInvalidGiftNum(int invalidGiftNum) {
        this.invalidGiftNum = invalidGiftNum;
    }

    public boolean getIsBlindHandover() {
        return isBlindHandover;
    }

    public void setIsBlindHandover(boolean isBlindHandover) {
        this.isBlindHandover = isBlindHandover;
    }

    public SdkCashier getLoginCashier() {
        return loginCashier;
    }

    public void setLoginCashier(SdkCashier loginCashier) {
        this.loginCashier = loginCashier;
    }

    public String getLoginDatetime() {
        return loginDatetime;
    }

    public void setLoginDatetime(String loginDatetime) {
        this.loginDatetime = loginDatetime;
    }

    public String getLogoutDatetime() {
        return logoutDatetime;
    }

    public void setLogoutDatetime(String logoutDatetime) {
        this.logoutDatetime = logoutDatetime;
    }

    public int getNetOddNum() {
        return netOddNum;
    }

    public void setNetOddNum(int netOddNum) {
        this.netOddNum = netOddNum;
    }

    public int getOddNum() {
        return oddNum;
    }

    public void setOddNum(int oddNum) {
        this.oddNum = oddNum;
    }

    public BigDecimal getOnlinePayAmount() {
        return onlinePayAmount;
    }

    public void setOnlinePayAmount(BigDecimal onlinePayAmount) {
        this.onlinePayAmount = onlinePayAmount;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getPrepaidCardPayments() {
        return prepaidCardPayments;
    }

    public void setPrepaidCardPayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> prepaidCardPayments) {
        this.prepaidCardPayments = prepaidCardPayments;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getPrepayPayments() {
        return prepayPayments;
    }

    public void setPrepayPayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> prepayPayments) {
        this.prepayPayments = prepayPayments;
    }

    public BigDecimal getPrepayTotalAmount() {
        return prepayTotalAmount;
    }

    public void setPrepayTotalAmount(BigDecimal prepayTotalAmount) {
        this.prepayTotalAmount = prepayTotalAmount;
    }

    public PromotionPassProductData getPromotionPassProductData() {
        return promotionPassProductData;
    }

    public void setPromotionPassProductData(PromotionPassProductData promotionPassProductData) {
        this.promotionPassProductData = promotionPassProductData;
    }

    public java.util.List<PromotionSummary> getPromotionSummaries() {
        return promotionSummaries;
    }

    public void setPromotionSummaries(java.util.List<PromotionSummary> promotionSummaries) {
        this.promotionSummaries = promotionSummaries;
    }

    public BigDecimal getRealCash() {
        return realCash;
    }

    public void setRealCash(BigDecimal realCash) {
        this.realCash = realCash;
    }

    public BigDecimal getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(BigDecimal receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    public java.util.List<cn.valririo.www.vo.CashierTicketPayment> getRechargePayments() {
        return rechargePayments;
    }

    public void setRechargePayments(java.util.List<cn.valririo.www.vo.CashierTicketPayment> rechargePayments) {
        this.rechargePayments = rechargePayments;
    }

    public BigDecimal getRevolvingAmount() {
        return revolvingAmount;
    }

    public void setRevolvingAmount(BigDecimal revolvingAmount) {
        this.revolvingAmount = revolvingAmount;
    }

    public BigDecimal getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(BigDecimal saleAmount) {
        this.saleAmount = saleAmount;
    }

    public BigDecimal getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(BigDecimal serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public BigDecimal getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(BigDecimal surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public BigDecimal getTakeOutOrderAmount() {
        return takeOutOrderAmount;
    }

    public void setTakeOutOrderAmount(BigDecimal takeOutOrderAmount) {
        this.takeOutOrderAmount = takeOutOrderAmount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getThirdPartyPaymentAmount() {
        return thirdPartyPaymentAmount;
    }

    public void setThirdPartyPaymentAmount(BigDecimal thirdPartyPaymentAmount) {
        this.thirdPartyPaymentAmount = thirdPartyPaymentAmount;
    }
    /** A copy that shares no objects with this one. */
    public CashierData deepCopy() {
        // Round-trips this object through JSON with the app's shared Gson: it is written to a
        // string and parsed into a new CashierData, so nested lists and payments become new
        // objects too.
        com.google.gson.Gson gson = cn.valririo.www.util.GsonUtil.getGson();
        // The copy holds only what that Gson writes out; changes to the copy are not stored by
        // saveCashierData, which always saves RamStatic.cashierData.
        return gson.fromJson(gson.toJson(this), CashierData.class);
    }

    /**
     * Adds one saved ticket to the shift's totals: reversed tickets count as deleted, refunds as
     * returned, anything else as sold; fees, credit, web orders, pay methods and pass-product uses
     * are summed as well.
     */
    public synchronized void saveReceiptData(boolean reversed, boolean refund, BigDecimal totalAmount,
                                             List<cn.valririo.www.vo.SdkTicketPayment> payments, String webOrderNo,
                                             BigDecimal taxFee, BigDecimal serviceFee,
                                             List<PromotionPassProductData> passProductData, long ticketUid,
                                             String orderSource, BigDecimal surcharge, BigDecimal credit) {
        // A null total counts as zero, so the ticket still raises its count.
        BigDecimal amount = totalAmount == null ? BigDecimal.ZERO : totalAmount;
        // reversed is checked before refund, so a ticket with both flags counts only as deleted;
        // for example, reversed and refund both true with 12.00 adds one to delOddNum and 12.00 to
        // delSaleAmount and leaves backAmount unchanged.
        if (reversed) {
            delOddNum++;
            delSaleAmount = plus(delSaleAmount, amount);
        } else if (refund) {
            backOddNum++;
            // abs() keeps backAmount positive whether refund totals arrive signed or not: a total
            // of -8.50 adds 8.50.
            backAmount = plus(backAmount, amount.abs());
        } else {
            oddNum++;
            saleAmount = plus(saleAmount, amount);
        }
        // Recomputed from the three counters instead of stepped, so it cannot drift; 10 sales, 2
        // refunds and 1 reversal give 7.
        netOddNum = oddNum - backOddNum - delOddNum;
        // plus treats a null fee as nothing, so tickets without tax, service or surcharge leave
        // these sums unchanged.
        taxAmount = plus(taxAmount, taxFee);
        serviceAmount = plus(serviceAmount, serviceFee);
        surchargeAmount = plus(surchargeAmount, surcharge);
        // A zero or null credit neither adds nor counts, so creditNum counts only tickets that
        // carried credit.
        if (credit != null && credit.signum() != 0) {
            creditAmount = plus(creditAmount, credit);
            creditNum++;
        }
        // Any non-empty web order number marks the ticket as takeout; its amount is added as it
        // stands, without abs(), unlike backAmount.
        if (webOrderNo != null && !webOrderNo.isEmpty()) {
            takeOutOrderAmount = plus(takeOutOrderAmount, amount);
        }
        if (payments != null) {
            // The list can be null after setCashierTicketPayments(null), so it is recreated here,
            // because addTicketPayment needs it non-null.
            if (cashierTicketPayments == null) {
                cashierTicketPayments = new java.util.ArrayList<>();
            }
            // Each payment merges into the entry for its pay method code, so the list keeps one
            // entry per code.
            for (cn.valririo.www.vo.SdkTicketPayment payment : payments) {
                addTicketPayment(payment);
            }
        }
        if (passProductData != null) {
            // Created on first need; the pass-product data of all tickets folds into this one
            // object.
            if (promotionPassProductData == null) {
                promotionPassProductData = new PromotionPassProductData();
            }
            for (PromotionPassProductData data : passProductData) {
                // Only totalQty and totalAmount are summed: an existing 3 and 30.00 plus an item
                // of 2 and 20.00 give 5 and 50.00.
                promotionPassProductData.totalQty = plus(promotionPassProductData.totalQty, data.totalQty);
                promotionPassProductData.totalAmount = plus(promotionPassProductData.totalAmount, data.totalAmount);
            }
        }
    }

    /**
     * Merges one ticket payment into cashierTicketPayments, which must be non-null: the first
     * entry whose pay method code equals the payment's code has its amount and count raised, and
     * with no match a new entry is appended.
     */
    private void addTicketPayment(cn.valririo.www.vo.SdkTicketPayment payment) {
        for (CashierTicketPayment total : cashierTicketPayments) {
            cn.valririo.www.vo.SdkCustomerPayMethod method = total.getSdkCustomerPayMethod();
            // Codes are compared with equals, so entries with no method or no code never match,
            // and a payment with a null code always gets a new entry.
            if (method != null && method.getCode() != null && method.getCode().equals(payment.getPayMethodCode())) {
                // For example, an entry of 20.00 with count 2 plus a payment of 5.00 becomes 25.00
                // with count 3.
                total.setAmount(plus(total.getAmount(), payment.getAmount()));
                total.setCount(total.getCount() + 1);
                return;
            }
        }
        // A null code looks up code 0 instead; the name of the method returned is then set from
        // the payment.
        cn.valririo.www.vo.SdkCustomerPayMethod method = cn.valririo.www.vo.SdkCustomerPayMethod
                .getSdkCustomerPayMethodWithCode(payment.getPayMethodCode() == null ? 0 : payment.getPayMethodCode());
        // Uses the payment's own name first and falls back to its payMethod text.
        method.setName(payment.getName() != null ? payment.getName() : payment.getPayMethod());
        CashierTicketPayment total = new CashierTicketPayment();
        total.setSdkCustomerPayMethod(method);
        // A null amount starts the entry at zero, and the entry counts one payment.
        total.setAmount(payment.getAmount() == null ? BigDecimal.ZERO : payment.getAmount());
        total.setCount(1);
        cashierTicketPayments.add(total);
    }

    /**
     * Brings the summed lists up to date with the shift's payments: sale payments and recharge
     * payments each summed per pay method code, in first-seen order.
     */
    public void updateCashierData() {
        // Both lists are rebuilt from scratch on each call, so calling this twice in a row gives
        // the same result instead of doubling it.
        consolidatedPayments = consolidate(cashierTicketPayments);
        consolidatedRechargePayments = consolidate(rechargePayments);
    }

    /**
     * Groups payments by pay method code into new entries, in first-seen order, and a null list
     * gives an empty list; cash 10.00 x1, card 5.00 x2 and cash 3.00 x1 give cash 13.00 x2, then
     * card 5.00 x2.
     */
    private static List<CashierTicketPayment> consolidate(List<CashierTicketPayment> payments) {
        // LinkedHashMap keeps first-seen order and accepts a null key, so entries whose method has
        // no code fold together under null.
        java.util.Map<Integer, CashierTicketPayment> byCode = new java.util.LinkedHashMap<>();
        if (payments != null) {
            for (CashierTicketPayment payment : payments) {
                // Entries with no pay method have no code to group by, so they are left out of the
                // result.
                if (payment == null || payment.getSdkCustomerPayMethod() == null) {
                    continue;
                }
                Integer code = payment.getSdkCustomerPayMethod().getCode();
                CashierTicketPayment sum = byCode.get(code);
                if (sum == null) {
                    sum = new CashierTicketPayment();
                    // The new entry shares the first entry's pay method object rather than a copy
                    // of it.
                    sum.setSdkCustomerPayMethod(payment.getSdkCustomerPayMethod());
                    // The amount starts at zero so plus has a base; the count is left at the new
                    // object's default before counts are added.
                    sum.setAmount(BigDecimal.ZERO);
                    byCode.put(code, sum);
                }
                sum.setAmount(plus(sum.getAmount(), payment.getAmount()));
                sum.setCount(sum.getCount() + payment.getCount());
            }
        }
        // The input list and its entries are left untouched; the result is a new list.
        return new java.util.ArrayList<>(byCode.values());
    }

    /**
     * Null-safe addition: null counts as zero, two nulls give BigDecimal.ZERO, and when one side
     * is null the other is returned itself; plus(null, 2.50) is 2.50 and plus(1.00, 0.25) is 1.25.
     */
    private static BigDecimal plus(BigDecimal a, BigDecimal b) {
        if (a == null) {
            return b == null ? BigDecimal.ZERO : b;
        }
        return b == null ? a : a.add(b);
    }

    /**
     * Name of the private SharedPreferences file; the JSON is stored in it under the key
     * cashierData.
     */
    private static final String PREFS = "cashier_data";

    /** Keeps the running shift totals of the logged-in cashier, so they survive a restart. */
    public static void saveCashierData() {
        // Static, so it saves the shared RamStatic.cashierData, not the instance whose method
        // called it, and it does nothing when that is null.
        CashierData data = app.config.RamStatic.cashierData;
        if (data == null) {
            return;
        }
        String json = cn.valririo.www.util.GsonUtil.getGson().toJson(data);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        cn.valririo.www.app.ManagerApp.getInstance()
                .getSharedPreferences(PREFS, android.content.Context.MODE_PRIVATE)
                .edit().putString("cashierData", json).apply();
    }

    /** Stores the shift totals on a handover row, with its upload status (1 uploaded, 0 still to upload). */
    public static void saveCashierData(long handoverId, int status) {
        // The totals are written to the handover row only when a shift object exists, but the
        // status update below runs either way.
        CashierData data = app.config.RamStatic.cashierData;
        if (data != null) {
            app.db.HandoverDao.getInstance().updateCashierData(handoverId, data);
        }
        app.db.HandoverDao.getInstance().updateStatus(handoverId, status);
        // Then copies the same totals into SharedPreferences.
        saveCashierData();
    }

    /**
     * A member's card was returned: the refunded balance and gift balance (negative amounts, as
     * booked on the card) count into the shift's card returns.
     */
    public void customerReturnCard(BigDecimal refundAmount, BigDecimal giftRefundAmount) {
        // A null refund is skipped entirely, yet a zero refund still counts one return; the gift
        // side counts only when nonzero.
        if (refundAmount != null) {
            customerReturnAmount = plus(customerReturnAmount, refundAmount);
            customerReturnNum++;
        }
        if (giftRefundAmount != null && giftRefundAmount.signum() != 0) {
            customerReturnGiftAmount = plus(customerReturnGiftAmount, giftRefundAmount);
            customerReturnGiftNum++;
        }
        // Saves the shared RamStatic.cashierData afterwards, as the other mutators below also do.
        saveCashierData();
    }

    /**
     * A pass product was sold for amount with payMethod: the shift's pass-product takings by pay
     * method grow, and with cash (code 1) its pass-product cash too.
     */
    public void buyPassProduct(BigDecimal amount, cn.valririo.www.vo.SdkCustomerPayMethod payMethod) {
        // Recreated if a setter left it null, because the static addTicketPayment needs a list.
        if (buyPassProductPayments == null) {
            buyPassProductPayments = new java.util.ArrayList<>();
        }
        // Merges the sale into its pay method's entry through the static addTicketPayment below.
        addTicketPayment(buyPassProductPayments, amount, payMethod);
        // Cash is code 1: 30.00 paid in cash adds 30.00 here as well as to the cash entry, while a
        // card sale only adds to its own entry.
        if (payMethod != null && payMethod.getCode() != null && payMethod.getCode() == 1) {
            buyPassProductCashAmount = (buyPassProductCashAmount == null ? BigDecimal.ZERO : buyPassProductCashAmount).add(amount);
        }
        saveCashierData();
    }

    /** Prepaid cards were sold for amount with payMethod: the shift's prepaid-card takings by pay method grow. */
    public void savePrepaidCardPayments(cn.valririo.www.vo.SdkCustomerPayMethod payMethod, BigDecimal amount) {
        // Takes payMethod first and amount second, the reverse order of buyPassProduct.
        if (prepaidCardPayments == null) {
            prepaidCardPayments = new java.util.ArrayList<>();
        }
        addTicketPayment(prepaidCardPayments, amount, payMethod);
        saveCashierData();
    }

    /**
     * A member's balance was recharged (append) with amount plus gift by payMethod, or a card was
     * returned and amount plus gift paid back (not append): the shift's totals of that kind grow.
     */
    public void chargeCustomerMoney(BigDecimal amount, BigDecimal gift, cn.valririo.www.vo.SdkCustomerPayMethod payMethod, boolean append) {
        // A null gift counts as none; amount must be non-null, because it is added directly.
        BigDecimal giftMoney = gift == null ? BigDecimal.ZERO : gift;
        if (append) {
            // For example, amount 100.00 with gift 20.00 in cash adds 100.00 to chargeAmount,
            // grossChargeAmount and chargeCashAmount, one to grossChargeNum and giftNum, 20.00 to
            // giftAmount and grossGiftAmount, and 100.00 to the cash entry of rechargePayments.
            chargeAmount = (chargeAmount == null ? BigDecimal.ZERO : chargeAmount).add(amount);
            grossChargeAmount = (grossChargeAmount == null ? BigDecimal.ZERO : grossChargeAmount).add(amount);
            grossChargeNum++;
            if (giftMoney.signum() != 0) {
                giftAmount = (giftAmount == null ? BigDecimal.ZERO : giftAmount).add(giftMoney);
                grossGiftAmount = (grossGiftAmount == null ? BigDecimal.ZERO : grossGiftAmount).add(giftMoney);
                giftNum++;
            }
            // Only amount goes into the cash total; gift money never does.
            if (payMethod != null && payMethod.getCode() != null && payMethod.getCode() == 1) {
                chargeCashAmount = (chargeCashAmount == null ? BigDecimal.ZERO : chargeCashAmount).add(amount);
            }
            if (rechargePayments == null) {
                rechargePayments = new java.util.ArrayList<>();
            }
            addTicketPayment(rechargePayments, amount, payMethod);
        } else {
            // These are the same counters customerReturnCard raises, so one return reported
            // through both is counted twice.
            customerReturnAmount = (customerReturnAmount == null ? BigDecimal.ZERO : customerReturnAmount).add(amount);
            customerReturnNum++;
            if (giftMoney.signum() != 0) {
                customerReturnGiftAmount = (customerReturnGiftAmount == null ? BigDecimal.ZERO : customerReturnGiftAmount).add(giftMoney);
                customerReturnGiftNum++;
            }
            // Recreated if a setter left it null, because the static addTicketPayment needs a
            // list.
            if (customerReturnCardPayments == null) {
                customerReturnCardPayments = new java.util.ArrayList<>();
            }
            addTicketPayment(customerReturnCardPayments, amount, payMethod);
        }
        saveCashierData();
    }

    /** Money of a returned card that came out of the member's debt: the shift's debt charge grows. */
    public void chargeCustomerDebtMoney(BigDecimal amount) {
        // amount must be non-null; each call counts one more debt charge whatever the amount, zero
        // included.
        chargeDebtMoney = (chargeDebtMoney == null ? BigDecimal.ZERO : chargeDebtMoney).add(amount);
        chargeDebtNum++;
        saveCashierData();
    }

    /** Adds amount (and one more payment) to payMethod's entry of the list, making the entry when there is none. */
    private static void addTicketPayment(java.util.List<cn.valririo.www.vo.CashierTicketPayment> payments, BigDecimal amount,
                                         cn.valririo.www.vo.SdkCustomerPayMethod payMethod) {
        // Objects.equals lets two null codes match; a null payMethod matches nothing, so each such
        // call appends a new entry with no pay method.
        for (cn.valririo.www.vo.CashierTicketPayment payment : payments) {
            cn.valririo.www.vo.SdkCustomerPayMethod method = payment.getSdkCustomerPayMethod();
            if (method != null && payMethod != null && java.util.Objects.equals(method.getCode(), payMethod.getCode())) {
                // A null stored amount counts as zero before adding.
                payment.setAmount((payment.getAmount() == null ? BigDecimal.ZERO : payment.getAmount()).add(amount));
                payment.setCount(payment.getCount() + 1);
                return;
            }
        }
        cn.valririo.www.vo.CashierTicketPayment payment = new cn.valririo.www.vo.CashierTicketPayment();
        payment.setSdkCustomerPayMethod(payMethod);
        // Stored as given, with no null-to-zero step, unlike the instance addTicketPayment.
        payment.setAmount(amount);
        payment.setCount(1);
        payments.add(payment);
    }
}
