/*
 * Builds an appointment (pre-order) receipt as printer text lines. The constructor keeps the
 * products, the appointment and the refund flag, reads the cashier's name from RamStatic and sets
 * column widths from maxLineLen. toPrintStrings binds the printer and a PrintUtil, then adds
 * header fields, an item table, amounts, the payment method, customer lines and remark lines.
 * Business mode 6 also adds the hand order number, the pickup type, and either the pickup store or
 * the delivery address. Invoice lines follow only if setTicketExt was first called with a
 * TicketExt that carries an invoice number. appendItemLine sets headerLine as a side effect, and
 * toPrintStrings reads it after the item loop.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.RamStatic;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.selling.SellingManager;
import shoppingcard.TagUtil;

public class AppointmentReceiptPrinter extends PrintJob {

    private List<Product> products;
    private Appointment appointment;
    private String cashierName = "";
    private TicketExt ticketExt;
    private int refundType; //0-正常打印，1-退单打印
    /**
     * Each appendItemLine call rewrites both header fields from the current maxLineLen. With no
     * products they stay null, and the table prints without a column header.
     */
    private String headerText;
    private String headerLine;
    /**
     * These defaults hold when maxLineLen is neither 32 nor 48; for those two widths adjustWidths
     * overwrites all three.
     */
    private int qtyWidth = 4;
    private int priceWidth = 6;
    private int nameWidth = 13;

    public AppointmentReceiptPrinter(List<Product> products, Appointment appointment) {
        this(products, appointment, 0);
    }

    public AppointmentReceiptPrinter(List<Product> products, Appointment appointment, int refundType) {
        this.products = products;
        this.appointment = appointment;
        this.refundType = refundType;
        CashierData cashierData = RamStatic.cashierData;
        // Without cashier data, the cashier line prints an empty name.
        if (cashierData != null) {
            cashierName = cashierData.getLoginCashier().getName();
        }
        // The widths are fixed here from maxLineLen at construction time; toPrintStrings does not
        // recompute them.
        adjustWidths();
    }

    /**
     * Takes the first 16 characters of begin and characters 11 to 15 of end. For "yyyy-MM-dd
     * HH:mm:ss" inputs the result is "yyyy-MM-dd HH:mm-HH:mm", where the second time is the end's
     * hour and minute. If either string is shorter than 16 characters, substring throws.
     */
    private String formatTimeRange(String begin, String end) {
        String beginTime = begin.substring(0, 16);
        String endTime = end.substring(11, 16);
        return beginTime + "-" + endTime;
    }

    /**
     * Appends one product row to builder, plus any wrapped name lines and mark lines. Price and
     * quantity are right-aligned into their widths and substituted first. The name is substituted
     * last, because how it is handled depends on whether it fits nameWidth. Every row written is
     * followed by two lineBreak strings.
     */
    private void appendItemLine(StringBuilder builder, String unitPrice, String qty, String name, String markStr) {
        // Line lengths up to 32 use the narrow template and anything wider uses the wide one. For
        // example, 48 columns pairs the wide template with nameWidth 24 from adjustWidths.
        if (maxLineLen <= 32) {
            headerText = "#{商品名称}    #{单价}  #{数量}";
            headerLine = getResourceString(R.string.pin_print_product_name) + "          " + getResourceString(R.string.price) + "    " + getResourceString(R.string.qty) + "\n";
        } else {
            headerText = "#{商品名称}           #{单价}    #{数量}";
            headerLine = getResourceString(R.string.pin_print_product_name) + "                      " + getResourceString(R.string.price) + "      " + getResourceString(R.string.qty) + "\n";
        }

        String temp = headerText.replace("#{单价}", StringUtil2.flushRight(' ', priceWidth, unitPrice, printer));
        temp = temp.replace("#{数量}", StringUtil2.flushRight(' ', qtyWidth, qty, printer));

        // The name is measured as print width via StringUtil2 for this printer, not as a character
        // count.
        if (StringUtil2.getPrintWidth(name, printer) > nameWidth) {
            List<String> nameList = printUtil.wrapLines(name, nameWidth);
            for (int j = 0; j < nameList.size(); j++) {
                if (j == 0) {
                    String p0 = nameList.get(0);
                    // Only the first wrapped piece shares the row with price and quantity. If it
                    // is narrower than nameWidth, one space is added before flushLeft pads it to
                    // nameWidth.
                    if (StringUtil2.getPrintWidth(p0, printer) < nameWidth) {
                        p0 = p0 + " ";
                    }

                    p0 = StringUtil2.flushLeft(nameWidth, p0, printer);
                    temp = temp.replace("#{商品名称}", p0);
                    builder.append(printer.lineStart);
                    builder.append(temp);
                    builder.append(printer.lineBreak);
                    builder.append(printer.lineBreak);
                } else {
                    // Each continuation piece gets its own line, padded to maxLineLen - 2, with no
                    // price or quantity.
                    String pNames = StringUtil2.flushLeft(maxLineLen - 2, nameList.get(j), printer);
                    builder.append(printer.lineStart + pNames + printer.lineBreak);
                    builder.append(printer.lineBreak);
                }
            }
        } else {
            String pName = StringUtil2.flushLeft(nameWidth, name, printer);
            temp = temp.replace("#{商品名称}", pName);
            builder.append(printer.lineStart);
            builder.append(temp);
            builder.append(printer.lineBreak);
            builder.append(printer.lineBreak);
        }

        //标签/备注
        if (!TextUtils.isEmpty(markStr)) {
            // The mark text (spec, remarks, tags) wraps at the full line width and prints under
            // the item.
            List<String> markList = printUtil.wrapLines(markStr, maxLineLen);
            for (String mark : markList) {
                builder.append(printer.lineStart);
                builder.append(mark);
                builder.append(printer.lineBreak);
                builder.append(printer.lineBreak);
            }
        }
    }

    /**
     * Only the first payment decides the name. No payments gives an empty string. Online pay methods
     * go straight to PayMethodUtil. Other methods are matched by code, and known apiNames map to
     * local strings. PayMethodUtil is the fallback when nothing matches or the name is empty.
     */
    private String resolvePayMethodName(Appointment appointment) {
        String payTypeStr = "";
        if (CollectionUtil.isNotEmpty(appointment.getPayments())) {
            if (PayMethodUtil.isOnlinePay(appointment.getPayments().get(0).getPayMethod())) {
                payTypeStr = PayMethodUtil.getPayMethodName(appointment.getPayments().get(0), RamStatic.customerPayMethods);
            } else {
                for (SdkCustomerPayMethod payMethod : RamStatic.customerPayMethods) {
                    if (payMethod.getCode() == appointment.getPayments().get(0).getPayMethod()) {
                        String apiName = payMethod.getApiName();
                        if (apiName.equalsIgnoreCase("Cash")) {
                            payTypeStr = getResourceString(R.string.pay_face);
                        } else if (apiName.equalsIgnoreCase("CustomerBalance")) {
                            payTypeStr = getResourceString(R.string.balance_pay);
                        } else if (apiName.equalsIgnoreCase("AliPay") || apiName.equalsIgnoreCase("FastAliPay")
                                || apiName.equalsIgnoreCase("alipayInStore")) {
                            payTypeStr = getResourceString(R.string.alipay);
                        } else if (apiName.equalsIgnoreCase("Wxpay") || apiName.equalsIgnoreCase("wxpayInStore")) {
                            payTypeStr = getResourceString(R.string.wxpay);
                        } else if (apiName.equalsIgnoreCase("jdpayInStore") || apiName.equalsIgnoreCase("posScanJdPay")) {
                            payTypeStr = getResourceString(R.string.jdpay);
                        } else {
                            payTypeStr = payMethod.getDisplayName();
                        }

                        break;
                    }
                }

                if (TextUtils.isEmpty(payTypeStr)) {
                    payTypeStr = PayMethodUtil.getPayMethodName(appointment.getPayments().get(0), RamStatic.customerPayMethods);
                }
            }
        }
        return payTypeStr;
    }

    /**
     * Only line lengths 32 and 48 change the widths. At 32 the three columns take 14 + 6 + 6 = 26
     * characters before template spacing; at 48 they take 24 + 6 + 6 = 36.
     */
    private void adjustWidths() {
        if (maxLineLen == 32) {
            nameWidth = 14;
            priceWidth = 6;
            qtyWidth = 6;
        } else if (maxLineLen == 48) {
            nameWidth = 24;
            priceWidth = 6;
            qtyWidth = 6;
        }
    }

    @Override
    public synchronized List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        List<String> result = new ArrayList<>();

        // Business mode 6 uses the bake-appointment title and appends "（退）" when refundType is 1.
        // Other modes ignore refundType.
        if (6 == AppConfig.businessMode) {
            if (refundType == 1) {
                result.addAll(printUtil.titleLines(getResourceString(R.string.menu_appointment_bake) + "（退）" + printer.lineBreak));
            } else {
                result.addAll(printUtil.titleLines(getResourceString(R.string.menu_appointment_bake) + printer.lineBreak));
            }
        } else {
            result.addAll(printUtil.titleLines(getResourceString(R.string.menu_appointment) + printer.lineBreak));//预订单
        }

        String storeName = appointment.getStoreName();
        // An empty store name falls back to the logged-in user's company. If there is no user, the
        // original empty value is formatted.
        if (TextUtils.isEmpty(storeName)) {
            SdkUser sdkUser = RamStatic.sdkUser;
            if (sdkUser != null) {
                storeName = sdkUser.getCompany();
            }
        }
        result.add(getResourceString(R.string.store_name_str, storeName) + printer.lineBreak);//门店：
        if (6 == AppConfig.businessMode) {   //不同配置模式
            String handOrderNo = appointment.getAppointmentNo();
            if (TextUtils.isEmpty(handOrderNo)) {
                handOrderNo = getResourceString(R.string.null_str);
            }
            result.add(getResourceString(R.string.store_hand_order_no, handOrderNo) + printer.lineBreak);//手工单号：
        }
        result.add(getResourceString(R.string.cashier_str) + cashierName + printer.lineBreak);//收银员：
        //预订人
        String guider = "";
        long guiderUid = appointment.getBeReservedorUid();
        // A uid of 0 skips the lookup. Otherwise the first guider with that uid supplies the name,
        // and no match leaves the name blank after the colon.
        if (guiderUid != 0) {
            for (SdkGuider sdkGuider : RamStatic.guiders) {
                if (sdkGuider.getUid() == guiderUid) {
                    guider = sdkGuider.getName();
                    break;
                }
            }
        }
        result.add(getResourceString(R.string.guider) + "：" + guider + printer.lineBreak);//开单售货员：

        if (6 == AppConfig.businessMode) {
            String pickupType = getResourceString(R.string.appointment_pickup_self);//自提
            int selectedPickupType = appointment.getPickupType();//1-自提，2-配送
            // Only 2 selects the delivery label; any other value prints self pickup.
            if (selectedPickupType == 2) {
                pickupType = getResourceString(R.string.appointment_pickup_send);//配送
            }
            result.add(getResourceString(R.string.appointment_pickup_type) + pickupType + printer.lineBreak);//取货方式
        }

        if (6 == AppConfig.businessMode) {
            result.add(getResourceString(R.string.buy_time) + appointment.getCreatedDatetime() + printer.lineBreak);//下单时间
        } else {
            result.add(getResourceString(R.string.created_datetime) + appointment.getCreatedDatetime() + printer.lineBreak);//创建时间（预订单）
        }
        // The range is computed before the label is chosen, so begin and end must be present and
        // long enough in either DeviceUtil mode.
        String time = formatTimeRange(appointment.getBeginDateTime(), appointment.getEndDateTime());
        if (DeviceUtil.isAppointmentTimeMode()) {
            result.add(getResourceString(R.string.appointment_time) + time + printer.lineBreak);//预约时间
        } else {
            result.add(getResourceString(R.string.appointment_pickup_time) + time + printer.lineBreak);//取货时间
        }

        if (6 == AppConfig.businessMode) {
            //自提
            if (appointment.getPickupType() == 1) {
                String pickupStoreName = !TextUtils.isEmpty(appointment.getPickupStoreName()) ? appointment.getPickupStoreName() : "";
                result.add(getResourceString(R.string.appointment_pickup_store) + pickupStoreName + printer.lineBreak);//取货门店
            } else {
                //配送
                String deliveryAddress = !TextUtils.isEmpty(appointment.getCustomerAddress()) ? appointment.getCustomerAddress() : "";
                result.add(getResourceString(R.string.appointment_delivery_address) + deliveryAddress + printer.lineBreak);//配送地址
            }
        }

        // All item rows collect in one builder, so the table becomes a single result entry between
        // two divider lines.
        StringBuilder stringBuilder = new StringBuilder(320);
        //商品列表
        for (Product product : products) {
            String price = DecimalUtil.formatDecimal(product.getSdkProduct().getSellPrice());
            String qty = DecimalUtil.formatDecimal(product.getQty());
            String spec = SellingManager.getDisplayName(product.getSdkProduct());
            StringBuffer tagStr = new StringBuffer(RamStatic.getTagPrintStr(product.getTags()));
            String remarks = product.getRemarks();
            // The mark text joins spec name, remarks and tags with commas, skipping empty parts.
            // For example, spec "Large", remarks "less ice" and tags "gift" give "Large,less
            // ice,gift"; remarks alone give just the remarks.
            if (remarks != null && !remarks.equals("")) {
                if (spec.equals("")) {
                    spec = remarks;
                } else {
                    spec = spec + "," + remarks;
                }
            }
            if (tagStr.length() > 0) {
                if (spec.length() > 0) {
                    spec += "," + tagStr;
                } else {
                    spec = tagStr.toString();
                }
            }
            appendItemLine(stringBuilder, price, qty, product.getSdkProduct().getName(), spec);
        }

        // headerLine is read only after the loop because appendItemLine is what sets it. With an
        // empty product list it is null and an empty string is used instead.
        result.add(printUtil.dividerLine() + (headerLine != null ? headerLine : "") + stringBuilder.toString() + printUtil.dividerLine());

        result.add(getResourceString(R.string.prepay_amount) + "：" + DecimalUtil.formatDecimal(appointment.getPrepayAount()) + printer.lineBreak); //已付金额：
        BigDecimal restAount = appointment.getRestAmount();
        // Status 1 prints the balance due as zero, whatever rest amount is stored.
        if (appointment.getStatus() == 1) {
            restAount = BigDecimal.ZERO;
        }
        result.add(getResourceString(R.string.appointment_rest_amount) + DecimalUtil.formatDecimal(restAount) + printer.lineBreak);////尾款：
        String payTypeStr = resolvePayMethodName(appointment);
        result.add(getResourceString(R.string.pay_type_str) + payTypeStr + printer.lineBreak);//支付方式：
        //客户信息
        result.add(getResourceString(R.string.appointment_customer_name) + appointment.getCustomerName() + printer.lineBreak);//客户姓名：
        result.add(getResourceString(R.string.appointment_customer_phone) + appointment.getCustomerTel() + printer.lineBreak);//客户手机号：

        if (!StringUtil2.isNullOrEmpty(appointment.getRemarks())) {
            result.add(getResourceString(R.string.mark_str) + appointment.getRemarks() + printer.lineBreak);////备注：
        }

        // Invoice lines need a TicketExt with either a TW invoice number whose upload flag is 1,
        // or a MiRle invoice number. They also require that no TW vehicle code is set.
        if (ticketExt != null && ((!TextUtils.isEmpty(ticketExt.getTwInvoiceNo()) && ticketExt.getIsTwInvoiceUploadSuccess() == 1)
                || !TextUtils.isEmpty(ticketExt.getMiRleInvoiceNo()))) {
            if (TextUtils.isEmpty(ticketExt.getTwVehicleCode())) {
                // The invoice total is the prepaid amount, not a sum of the item amounts built
                // below.
                BigDecimal totalAmount = appointment.getPrepayAount();
                List<SdkTicketItem> ticketItemList = new ArrayList<>(products.size());
                for (Product p : products) {
                    SdkTicketItem sdkTicketItem = new SdkTicketItem();
                    sdkTicketItem.setName(p.getSdkProduct().getName());
                    sdkTicketItem.setQuantity(p.getQty());

                    BigDecimal amount = p.getAmount();
                    // Without a stored amount, the line total is quantity times sell price; for
                    // example, qty 2 at 15.50 gives 31.00.
                    if (amount == null) {
                        amount = p.getQty().multiply(p.getSdkProduct().getSellPrice());
                    }
                    sdkTicketItem.setTotalAmount(amount);
                    sdkTicketItem.setSdkProduct(p.getSdkProduct());

                    ticketItemList.add(sdkTicketItem);
                }
                List<String> invoiceStrings = TwInvoicePrinter.buildInvoiceLines(this, ticketExt, totalAmount, ticketItemList, payTypeStr, 0);
                result.addAll(invoiceStrings);
            }
        }

        return result;
    }

    /**
     * Must be called before toPrintStrings for invoice lines to be considered. The default null
     * prints none.
     */
    public void setTicketExt(TicketExt ticketExt) {
        this.ticketExt = ticketExt;
    }
}
