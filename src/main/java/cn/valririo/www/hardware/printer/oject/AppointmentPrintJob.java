/*
 * Builds the printable lines for an appointment receipt by filling a text template with store,
 * customer, ticket, item, coupon and appointment values. The constructor takes the products,
 * appointment, customer and the logged-in cashier. Optional setters can supply prepaid card costs,
 * a ticket extension and coupons before printing. toPrintStrings picks a template by line width
 * and wraps the appointment in a Ticket so the shared template helpers can fill ticket
 * placeholders, then replaces the remaining placeholders in a fixed order. The result is split
 * into printer lines under a mode-dependent title, and invoice lines are appended when the ticket
 * extension carries an eligible invoice number.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.PrinterConfig;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.mo.TicketUsedCoupon;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.AppointmentPayment;
import cn.valririo.www.vo.PrepaidCardCost;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AppointmentPrintJob extends PendingOrderManager {

    private Appointment appointment;

    private SdkCustomer customer;

    private SdkCashier cashier;

    /**
     * Optional; set by setPrepaidCosts and passed to replacePrepaidCards when the template is
     * filled.
     */
    private List<PrepaidCardCost> prepaidCosts;

    /**
     * Optional; while it is null no invoice lines are appended to the receipt.
     */
    private TicketExt ticketExt;

    /**
     * Optional; when it is null or empty, the coupon placeholder is replaced with nothing.
     */
    private ArrayList<TicketUsedCoupon> coupons;

    /**
     * 打印模式（1为退单，2为重打）
     */
    private int printMode;

    @Override
    public int getPrintTimes() {
        return PrinterConfig.appointmentPrintTimes;
    }

    public AppointmentPrintJob(List<Product> products, Appointment appointment, SdkCustomer customer) {
        // Uses print mode 0, which prints the plain title with no return or reprint suffix.
        this(products, appointment, customer, 0);
    }

    public AppointmentPrintJob(List<Product> products, Appointment appointment, SdkCustomer customer, int printMode) {
        this.products = products;
        this.appointment = appointment;
        this.customer = customer;
        this.printMode = printMode;
        // When no cashier data is loaded the cashier stays null, so the built ticket carries no
        // cashier.
        CashierData cashierData = RamStatic.cashierData;
        if (cashierData != null) {
            this.cashier = cashierData.getLoginCashier();
        }
    }

    /**
     * Names the pay method of the first appointment payment only, and returns an empty string when
     * there are no payments. Offline methods are looked up by code in
     * RamStatic.customerPayMethods, where common API names map to localized labels and other
     * matches use the display name. If no code matches, or the method is online, PayMethodUtil
     * supplies the name.
     */
    private String getPayMethodName(Appointment appointment) {
        String payMethod = "";
        if (CollectionUtil.isNotEmpty(appointment.getPayments())) {
            AppointmentPayment appointmentPayment = appointment.getPayments().get(0);
            if (!PayMethodUtil.isOnlinePay(appointmentPayment.getPayMethod())) {
                for (SdkCustomerPayMethod payMethod1 : RamStatic.customerPayMethods) {
                    if (payMethod1.getCode() == appointmentPayment.getPayMethod()) {
                        String apiName = payMethod1.getApiName();
                        if (apiName.equalsIgnoreCase("Cash")) {
                            payMethod = getResourceString(R.string.pay_face);
                        } else if (apiName.equalsIgnoreCase("CustomerBalance")) {
                            payMethod = getResourceString(R.string.balance_pay);
                        } else if (apiName.equalsIgnoreCase("AliPay") || apiName.equalsIgnoreCase("FastAliPay") || apiName.equalsIgnoreCase("alipayInStore")) {
                            payMethod = getResourceString(R.string.alipay);
                        } else if (apiName.equalsIgnoreCase("Wxpay") || apiName.equalsIgnoreCase("wxpayInStore")) {
                            payMethod = getResourceString(R.string.wxpay);
                        } else if (apiName.equalsIgnoreCase("jdpayInStore") || apiName.equalsIgnoreCase("posScanJdPay")) {
                            payMethod = getResourceString(R.string.jdpay);
                        } else {
                            payMethod = payMethod1.getDisplayName();
                        }
                        break;
                    }
                }
                if (TextUtils.isEmpty(payMethod)) {
                    payMethod = PayMethodUtil.getPayMethodName(appointmentPayment, RamStatic.customerPayMethods);
                }
            } else {
                payMethod = PayMethodUtil.getPayMethodName(appointmentPayment, RamStatic.customerPayMethods);
            }
        }
        return payMethod;
    }


    private void initPrintWidth() {
        Logger.i("DDDDDD maxLineLen:" + maxLineLen);

        // A 48-character line selects the template suffixed 80, and every other width uses the
        // default reservation template.
        if (maxLineLen != 48) {
            headerText = AppConfig.reserveTemplate;
        } else {
            headerText = AppConfig.reserveTemplate80;
        }

        headerText = StringUtil3.format(headerText);
        updateFontSizes();
    }

    /**
     * Wraps the appointment in a new SdkTicket and Ticket so helpers that expect a ticket can read
     * its total, cashier, time, customer, guider and payments. The result is stored in the
     * inherited ticket field.
     */
    private void buildTicket() {
        SdkTicket sdkTicket = new SdkTicket(DecimalUtil.generateId());
        sdkTicket.setTotalAmount(appointment.getAppointAmount());

        sdkTicket.setSdkCashier(cashier);
        sdkTicket.setDatetime(appointment.getCreatedDatetime());
        sdkTicket.setSdkCustomer(customer);

        SdkGuider sdkGuider = null;
        // A reserved-person uid of 0 means no guider. Otherwise the first guider in
        // RamStatic.guiders with that uid is used, and when none matches the guider stays null.
        if (appointment.getBeReservedorUid() != 0) {
            for (SdkGuider guider : RamStatic.guiders) {
                if (guider.getUid() == appointment.getBeReservedorUid()) {
                    sdkGuider = guider;
                    break;
                }
            }
        }


        ticket = new Ticket(sdkTicket, sdkTicket.getTotalAmount(), new BigDecimal(0), new BigDecimal(0), new BigDecimal(0), 1, -999);
        ticket.setSdkGuider(sdkGuider);

        // Each appointment payment becomes one ticket payment with the same amount and code. A
        // null payment list leaves the ticket's payments unset.
        if (appointment.getPayments() != null) {
            List<SdkTicketPayment> sdkTicketpayments = new ArrayList<>(appointment.getPayments().size());
            for (AppointmentPayment appointmentPayment : appointment.getPayments()) {
                SdkTicketPayment sdkTicketPayment = new SdkTicketPayment();
                sdkTicketPayment.setAmount(appointmentPayment.getAmount());
                sdkTicketPayment.setPayMethod(PayMethodUtil.getPayMethodName(appointmentPayment, RamStatic.customerPayMethods));
                sdkTicketPayment.setPayMethodCode(appointmentPayment.getPayMethod());
                sdkTicketpayments.add(sdkTicketPayment);
            }

            ticket.setSdkTicketpayments(sdkTicketpayments);
        }
    }

    /**
     * When the coupon placeholder is present, lists each coupon as name*count joined by commas and
     * wraps the text to the line width. For example, coupon A with count 1 and coupon B with count
     * 2 give the coupon label followed by ": A*1,B*2".
     */
    private String replaceCoupons(String text) {
        if (text.contains("#{优惠券}")) {
            if (CollectionUtil.isNotEmpty(coupons)) {
                StringBuilder couponSb = new StringBuilder(256);
                couponSb.append(getResourceString(R.string.coupon)).append(": ");
                for (TicketUsedCoupon c : coupons) {
                    couponSb.append(c.getName()).append("*").append(c.getCount() + "").append(",");
                }
                // Drops the trailing comma that the loop leaves after the last coupon.
                String couponStr = couponSb.substring(0, couponSb.length() - 1);

                text = text.replace("#{优惠券}",
                        printUtil.wrapText(couponStr, maxLineLen));
            } else {
                text = text.replace("#{优惠券}", "");
            }
        }
        return text;
    }

    private String replaceAppointmentFields(String result) {
        String sysAppointNo = appointment.getSysAppointmentNo();
        // Null order numbers and null remarks print as empty text. Non-null remarks get the remark
        // label in front.
        result = result.replace("#{系统预订单号}", sysAppointNo == null ? "" : appointment.getSysAppointmentNo());
        result = result.replace("#{手工单号}", appointment.getAppointmentNo() == null ? "" : appointment.getAppointmentNo());
        result = result.replace("#{预订人}", appointment.getCustomerName());
        result = result.replace("#{预订人电话}", appointment.getCustomerTel());
        String pickupSelf = getResourceString(R.string.appointment_pickup_self);
        result = result.replace("#{提货方式}", appointment.getPickupType() == 2 ? getResourceString(R.string.appointment_pickup_send) : pickupSelf);
        // Drops the last three characters of the begin time, so a value ending in ":ss" prints
        // without seconds. The value must be non-null and at least three characters long.
        result = result.replace("#{取货时间}", appointment.getBeginDateTime().substring(0, appointment.getBeginDateTime().length() - 3));
        result = result.replace("#{备注}", appointment.getRemarks() == null ? "" : getResourceString(R.string.mark_str) + appointment.getRemarks());
        result = result.replace("#{下单时间}", appointment.getCreatedDatetime());

        if (sysAppointNo == null) {
            result = result.replace("#{系统预订单号（含条形码）}", "");
        } else {
            // Wraps the system number in the ##BARCODE and BARCODE## markers. Without a system
            // number this placeholder is removed.
            result = result.replace("#{系统预订单号（含条形码）}", "##BARCODE" + sysAppointNo + "BARCODE##");
        }

        String resultReplace;
        String receiveAddress = appointment.getCustomerAddress();
        String shopAddress = appointment.getPickupStoreName();
        // For delivery (pickup type 2) the delivery-address placeholder gets the customer address,
        // and any other type gets the pickup store name. The pickup-address placeholder gets the
        // store name in every case.
        if (appointment.getPickupType() == 2) {
            // 配送
            resultReplace = receiveAddress == null ? "" : receiveAddress;
            result = result.replace("#{配送地址}", resultReplace);
        } else {
            // 自取
            resultReplace = shopAddress == null ? "" : shopAddress;
            result = result.replace("#{配送地址}", resultReplace);
        }

        result = result.replace("#{取货地址}", shopAddress == null ? "" : shopAddress);

        return result;
    }

    /**
     * Order matters here. printer and printUtil must be set before the width and coupon wrapping
     * use them, the template is chosen before it is filled, and the ticket is built before the
     * ticket and guider helpers read it.
     */
    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);

        initPrintWidth();
        buildTicket();

        String template = headerText;
        String result = replaceStyleTags(template);
        result = result.replace("\r", "");
        result = PrintTemplateKt.fillStoreInfo(result);

        result = PrintTemplateKt.fillStoreAddress(this, result);
        result = PrintTemplateKt.fillTemplate(this, ticket, PrintTemplateKt.getSnLast4(this, ticket), result);
        result = replacePrepaidCards(result, prepaidCosts);
        setHeaderStr(result);

        setBlankLines(0);
        setLeftMargin(0);

        StringBuilder goodsBuilder = new StringBuilder(320);
        for (Product product : products) {
            appendProductItem(goodsBuilder, product);
        }

        // Item lines for every product are gathered first, then inserted into the template's item
        // section.
        result = replaceItemSection(goodsBuilder.toString(), result);

        if (result.contains("#{品类}")) {
            result = PrintTemplateKt.clearPlaceholder(this, result, "#{品类}");
        }

        result = TemplateUtil.fillCustomerPlaceholders(this, customer, result, !isAdvancedMode);

        result = PrintTemplateKt.fillTicketPlaceholders(this, ticket, result, false);
        result = replaceAppointmentFields(result);
        result = PrintTemplateKt.replaceGuiderInfo(this, ticket, result);
        result = result.replace("#{预定金}", DecimalUtil.format(appointment.getPrepayAount()));
        BigDecimal restAmount = appointment.getRestAmount();
        // Status 1 prints zero as the remaining amount; any other status prints the appointment's
        // rest amount.
        result = result.replace("#{本单剩余金额}", DecimalUtil.format(appointment.getStatus() == 1 ? BigDecimal.ZERO : restAmount));

        String tmpStr = DecimalUtil.formatMoney(totalAmount);
        // The total and original-price placeholders share one formatted value, and so do the two
        // quantity placeholders.
        result = result.replace("#{总计}", tmpStr).replace("#{原价}", tmpStr);
        tmpStr = DecimalUtil.format(totalQuantity);
        result = result.replace("#{总数}", tmpStr).replace("#{总数量}", tmpStr);
        tmpStr = DecimalUtil.formatMoney(appointment.getAppointAmount());
        result = result.replace("#{应收}", tmpStr);
        result = result.replace("#{合计金额=总金额}", DecimalUtil.format(appointment.getAppointAmount()));

        result = replaceCoupons(result);

        ArrayList<String> allPrintStrings = new ArrayList<>();
        // Mode 1 adds the return suffix to the title and mode 2 the reprint suffix. Any other
        // mode, including 0 from the short constructor, prints the plain title.
        if (this.printMode == 1) {
            allPrintStrings.addAll(printUtil.titleLines(getResourceString(R.string.menu_appointment_bake) + getResourceString(R.string.kitchen_receipt_return) + this.printer.lineBreak));
        } else if (this.printMode == 2) {
            allPrintStrings.addAll(printUtil.titleLines(getResourceString(R.string.menu_appointment_bake) + getResourceString(R.string.kitchen_receipt_reprint) + this.printer.lineBreak));
        } else {
            allPrintStrings.addAll(printUtil.titleLines(getResourceString(R.string.menu_appointment_bake) + this.printer.lineBreak));
        }


        // String.split drops trailing empty strings, so a marker line is appended to keep any
        // blank lines at the end of the template. The marker becomes the last list entry.
        result = result + "\nGSKDL";

        String[] resultList = result.split("\\n");
        for (String s : resultList) {
            if (s != null) {
                allPrintStrings.add(s + this.printer.lineBreak);
            }
        }

        // Removes the marker line appended before the split.
        allPrintStrings.remove(allPrintStrings.size() - 1);

        // 追加台湾发票打印内容
        if (this.ticketExt != null && ((!TextUtils.isEmpty(this.ticketExt.getTwInvoiceNo()) && this.ticketExt.getIsTwInvoiceUploadSuccess() == 1)
                || !TextUtils.isEmpty(this.ticketExt.getMiRleInvoiceNo()))) {
            if (TextUtils.isEmpty(this.ticketExt.getTwVehicleCode())) {
                BigDecimal payAmount = appointment.getPrepayAount();
                List<SdkTicketItem> twInvoiceTicketItems = new ArrayList<>();
                SdkTicketItem all;
                for (Product tmp : this.products) {
                    all = new SdkTicketItem();
                    all.setName(tmp.getSdkProduct().getName());
                    all.setQuantity(tmp.getQty());
                    // When an item has no amount, it falls back to quantity times sell price; for
                    // example, quantity 2 at 3.50 gives 7.00. The prepay amount is passed to the
                    // invoice builder as the paid amount.
                    all.setTotalAmount(tmp.getAmount() != null ? tmp.getAmount() : tmp.getQty().multiply(tmp.getSdkProduct().getSellPrice()));
                    all.setSdkProduct(tmp.getSdkProduct());
                    twInvoiceTicketItems.add(all);
                }

                String payMethodName = getPayMethodName(this.appointment);

                ArrayList<String> twInvoiceStrings = TwInvoicePrinter.buildInvoiceLines(this, this.ticketExt, payAmount, twInvoiceTicketItems, payMethodName, 0);

                allPrintStrings.addAll(twInvoiceStrings);
            }
        }

        return allPrintStrings;
    }


    public void setPrepaidCosts(List<PrepaidCardCost> prepaidCosts) {
        this.prepaidCosts = prepaidCosts;
    }

    public void setTicketExt(TicketExt ticketExt) {
        this.ticketExt = ticketExt;
    }

    public void setCoupons(ArrayList<TicketUsedCoupon> coupons) {
        this.coupons = coupons;
    }
}
