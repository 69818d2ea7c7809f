/*
 * Builds the printable lines for a checkout receipt and, depending on the ticket type, for its
 * refund or reversal variants, starting from a text template full of "#{...}" placeholders. The
 * constructors copy the ticket's items, look up per-product payment discounts and the session's
 * coupons, and decide whether the cash drawer should open. toPrintStrings then loads the template
 * and fills store, table, item, coupon, remark, guider, customer, invoice and tax placeholders in
 * a fixed sequence. It then splits the result into lines and appends trailing blocks such as
 * pass-product usage, a printed coupon, fiscal or Taiwan invoice data and third-party payment
 * text. The item lists, totals, tax maps and printer helpers live in fields shared by all these
 * steps, so one print call has to finish before the next begins.
 */
package cn.valririo.www.hardware.printer.oject;

import android.net.Uri;
import android.text.TextUtils;

import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.checkout.util.NumberUtil;
import cn.leapad.valririo.checkout.vo.Coupon;
import cn.leapad.valririo.sync.entity.SyncTicketGratuityRuleItem;
import cn.leapad.valririo.sync.entity.SyncTravelToCustomerRule;
import cn.leapad.valririo.sync.entity.SyncUserCustomerAttribute;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.fjInvoice.FiscalInvoiceConfig;
import cn.valririo.www.hostclient.objects.PendingOrderRefundItem;
import cn.valririo.www.mo.CustomerCoupon;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SdkThirdPartyPayment;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketDiscountDetailDto;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.mo.TicketUsedCoupon;
import cn.valririo.www.mo.TravelerPointTransferRuleParam;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.FileUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.PayMethodUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.CustomerPromotionCoupon;
import cn.valririo.www.vo.EBISUPaymentResponse;
import cn.valririo.www.vo.ReceiptPrintContext;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkPromotionRule;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ShoppingCardCost;
import cn.valririo.www.vo.TicketCustomerPassProductCostPrint;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.config.RamStatic;
import converter.PendingOrderConverter;
import converter.PendingOrderConverterImpl;
import app.dao.PendingOrderRefundItemDao;
import app.db.DatabaseHelper;
import db.GratuityConfig;
import db.GratuityRuleDao;
import app.db.PromotionRuleDao;
import app.db.ThirdPartyPaymentDao;
import dao.TicketItemDao;
import app.db.TravelRuleDao;
import db.UserAttributeDao;
import json.JsonParser;
import log.Logger;
import model.OverseasPaymentKt;
import print.receipt.AbstractEscPrinter;
import print.receipt.DayNoGenerator;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import print.receipt.ReceiptContextBuilder;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import selling.DiscountCalculator;
import app.selling.SellingData;
import app.selling.SellingManager;
import app.vallador.SettingsStore;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 普通结账小票
 * 退货退款小票
 */
public class TicketReceiptPrinter extends PrintJob {

    /**
     * Chooses between the reprint copy count and the normal copy count in getPrintTimes; it is
     * false unless setReprint is called.
     */
    private boolean reprint;
    /**
     * 小票类型
     */
    protected int ticketType = 0;
    /**
     * 档口
     */
    protected String stallName = "";
    int defaultLeftWidth = 20;
    int defaultRightWidth = 12;

    /**
     * 总计单品数量
     */
    protected BigDecimal totalQty = BigDecimal.ZERO;
    /**
     * Size of the item list handed to the constructor, counted before any sorting or grouping, and
     * printed in place of #{行数}.
     */
    protected int itemCount = 0;
    /**
     * Starts true and is only switched off inside toPrintStrings when a payment name carries the
     * (N) mark; after that it stays false for later calls on this job unless setShowPayment turns
     * it back on.
     */
    private boolean showPayment = true; //是否显示具体支付方式

    /**
     * Maps a product uid to the payment discount value for one unit. loadPaymentDiscounts fills it
     * before initItems reads it, so an empty map means no item gets a print amount.
     */
    private HashMap<Long, BigDecimal> paymentDiscounts = new HashMap<>();
    /**
     * Copy of the ticket item list taken in initItems, used by restoreItemsFromBackup so each
     * print starts from the original order rather than an order left behind by an earlier sort.
     */
    private List<SdkTicketItem> originalItems;
    /**
     * Deep-copied backup of the product list for ticket types 0 and 7; restoreItemsFromBackup
     * copies it again, so later edits to products never reach it.
     */
    private List<Product> productsCopy;

    /**
     * Coupon printed as its own block, with barcode and optional wallet QR, after the receipt
     * body; when it is null no coupon block is printed.
     */
    protected Coupon coupon;
    /**
     * Copies of the session's coupon lists taken at construction; each stays null when the session
     * list is missing or empty.
     */
    private List<CustomerCoupon> customerCoupons;
    private List<CustomerPromotionCoupon> promotionCoupons;
    /**
     * 优惠券使用明细的列宽
     */
    private int leftColumnWidth = 20;
    /**
     * Both widths are overwritten by calcCouponColumnWidths before any coupon row is formatted, so
     * their starting values only matter if that step is skipped.
     */
    private int rightColumnWidth = 12;

    /**
     * Order matters here: uid must be set before loadPaymentDiscounts reads it, and payment
     * discounts must be loaded before initItems applies them to item print amounts. The items
     * argument must be a List<Product> for ticket types 0 and 7 and a List<SdkTicketItem> for
     * types 1, 2, 3, 6 and 8; for any other type no item list is kept. The drawer check runs last,
     * once the ticket is in place.
     */
    public TicketReceiptPrinter(Ticket ticket, Object items, int ticketType, Coupon coupon, String stallName) {
        this.ticketType = ticketType;
        this.ticket = ticket;
        this.coupon = coupon;
        uid = ticket.getSdkTicket().getUid();
        this.stallName = stallName;
        loadCustomerCoupons();
        loadPaymentDiscounts();
        initItems(items);
        hasLogo = true;
        checkOpenDrawer(this.ticketType);
    }

    /**
     * Same setup as the constructor above, but stallName keeps its empty default, so #{档口} prints
     * only the bold start and end markers.
     */
    public TicketReceiptPrinter(Ticket ticket, Object items, int ticketType, Coupon coupon) {
        this.ticketType = ticketType;
        this.ticket = ticket;
        this.coupon = coupon;
        uid = ticket.getSdkTicket().getUid();
        loadCustomerCoupons();
        loadPaymentDiscounts();
        initItems(items);
        hasLogo = true;
        checkOpenDrawer(this.ticketType);
    }

    public boolean isReprint() {
        return reprint;
    }

    /**
     * Both counts are read from the printer settings at call time, so a settings change takes
     * effect for the next job.
     */
    @Override
    public int getPrintTimes() {
        int printTimes;
        if (isReprint()) {
            printTimes = PrinterConfig.reprintTimes;
        } else {
            printTimes = PrinterConfig.printTimes;
        }

        return printTimes;
    }

    @Override
    public int getType() {
        return ticketType;
    }


    /**
     * Must be set before the job is queued, since getPrintTimes reads it to pick the copy count.
     */
    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }

    /**
     * Lets a caller hide the payment details; toPrintStrings may still switch it off, but it never
     * switches it back on.
     */
    public void setShowPayment(boolean showPayment) {
        this.showPayment = showPayment;
    }

    /**
     * @param printStrList 打印内容
     * @return 带有退菜详情的新的打印内容
     */
    protected String addRefundCheckList(String printStrList) {

        // The block must start with exactly this marker followed by a newline; without it the
        // template is returned unchanged.
        int flagStartIndex = printStrList.indexOf("#{:start}-checkList<退菜>\n");

        if (flagStartIndex > -1) {

            // The end marker is searched from the start marker onward, and its length is added so
            // the index lands just past "#{:end}"; a newline right after it is taken in as well,
            // so removing the block leaves no blank line.
            int flagEndIndex = printStrList.indexOf("#{:end}", flagStartIndex) + "#{:end}".length();
            if (printStrList.startsWith("\n", flagEndIndex)) {
                flagEndIndex++;
            }

            // targetContent runs from the start marker through the end marker and its newline, if
            // any, both included.
            String targetContent = printStrList.substring(flagStartIndex, flagEndIndex);

            // These calls load headerStr and footerStr for this block, and both the category flags
            // below and the "#item-退菜" replacement depend on them.
            initCheckListTemplate(targetContent);
            initCheckListFormat(targetContent);
            printCategoryName = headerStr.contains("#{品类}");
            printCategorySubtotal = headerStr.contains("#{品类-TR}");

            List<Product> list = new ArrayList<>();
            // Refunded dishes come only from pending orders linked to this ticket, and only when
            // the printer setting allows it; with no linked pending orders the list stays empty
            // and the whole block is removed further down.
            if (PrinterConfig.printPendingRefunds && CollectionUtil.isNotEmpty(ticket.getVallaDorTempUids())) {// 展示挂单的退菜列表
                PendingOrderConverter converter = new PendingOrderConverterImpl();
                // joinUids builds the IN list from every pending order uid, so refunded items from
                // all linked pending orders are printed together.
                List<PendingOrderRefundItem> refundItems = PendingOrderRefundItemDao.INSTANCE.findByKeywords("pendingOrderUid IN (" + DatabaseHelper.joinUids(ticket.getVallaDorTempUids()) + ")", null);
                if (!refundItems.isEmpty()) {
                    for (PendingOrderRefundItem refundItem : refundItems) {
                        list.add(converter.convert(refundItem));
                    }
                }
            }

            StringBuilder refundItemSB = new StringBuilder(768);
            if (!list.isEmpty()) {
                for (Product product : list) {
                    // Each line is formatted with the whole list passed along, so
                    // appendProductLine can look at the other refunded products when laying out
                    // this one.
                    appendProductLine(refundItemSB, product, list);
                }
            }

            // 填充退菜内容
            if (refundItemSB.length() > 0) {
                // The item section from "#item-退菜" to the closing "#item", footer text included,
                // is swapped for the built lines, and the start and end markers are stripped, so
                // any other text inside the block still prints around the refunded dishes.
                printStrList = printStrList.replace(
                        targetContent,
                        targetContent
                                .replace("#item-退菜\n" + footerStr + "#item", refundItemSB.toString())
                                .replace("#{:start}-checkList<退菜>\n", "")
                                .replace("#{:end}\n", "")
                                .replace("#{:end}", ""));
            }
            // 删除退菜内容
            else {
                // With no refunded lines the whole marked block, markers included, disappears from
                // the receipt.
                printStrList = printStrList.replace(targetContent, "");
            }
        }

        return printStrList;
    }

    /**
     * add小费一行
     */
    public void addTipLine(String s, BigDecimal tip, ArrayList<String> contents) {
        // Only lines holding #{Tip} are handled; for any other line nothing is added.
        if (s.contains("#{Tip}")) {
            // A positive tip replaces the placeholder with the currency symbol and the formatted
            // amount. A null, zero or negative tip falls through to the tip suggestion block,
            // which may itself add nothing.
            if (tip != null && tip.signum() > 0) {
                contents.add(s.replace("#{Tip}", AppHelper.currencySymbol + DecimalUtil.formatDisplayAmount(DecimalUtil.formatMoney(tip)))
                        + printer.lineBreak);
            } else addGratuityRecommend(contents);
        }
    }

    /**
     * 构建商品明细项
     */
    protected String buildItemsText(String headerText) {
        // Flags and layout must be set before item lines are built, since the append methods read
        // the category settings and column widths.
        detectTemplateFlags();
        initItemLayout(ticketType);
        StringBuilder itemStr = new StringBuilder(768);
        // Types 0 and 7 print from Product objects and types 1, 2, 3, 6 and 8 from saved ticket
        // items; any other type produces an empty item section.
        if (ticketType == 0 || ticketType == 7) {
            products = sortProducts(products);
            Map<String, List<Product>> map = groupProductsByCarId(products);
            for (String carId : map.keySet()) {
                List<Product> tempProducts = map.get(carId);
                // A car id header is added only when there are several groups and this group has a
                // non-empty id, so a ticket with a single group prints without headers.
                if (StringUtil2.isNotEmpty(carId) && map.size() > 1) {
                    itemStr.append(getResourceString(R.string.car_id, carId));
                    itemStr.append(printer.lineBreak);
                }
                for (Product product : tempProducts) {
                    appendProductItem(itemStr, product);
                }
            }
        } else if (ticketType == 1 || ticketType == 3 || ticketType == 2 || ticketType == 6 || ticketType == 8) {
            ticketItems = sortTicketItems(ticketItems);
            Map<String, List<SdkTicketItem>> map = groupTicketItemsByCarId(ticketItems);
            for (String carId : map.keySet()) {
                List<SdkTicketItem> tempProducts = map.get(carId);
                if (StringUtil2.isNotEmpty(carId) && map.size() > 1) {
                    itemStr.append(getResourceString(R.string.car_id, carId));
                    itemStr.append(printer.lineBreak);
                }
                for (SdkTicketItem item : tempProducts) {
                    printProductItem(itemStr, item);
                }
            }
        }
        // replaceItemSection puts the built lines into the template; a #{品类} placeholder still
        // left afterwards is cleared so it never prints as literal text.
        String replace = replaceItemSection(itemStr.toString(), headerText);
        if (replace.contains("#{品类}")) {
            replace = PrintTemplateKt.clearPlaceholder(this, replace, "#{品类}");
        }
        return replace;
    }

    /**
     * 根据模版，获取指定打印机语言的打印字符串
     *
     * @param printer 当前打印机
     * @return 打印的内容
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        // Synchronized because the method rewrites shared fields such as printer, printUtil, the
        // item lists, the totals and the tax maps. A null result means no print context could be
        // built, and nothing is printed for this printer.
        ArrayList<String> contents;
        Logger.i("FFFFFF template = " + headerText);
        // 返回null导致小票没打印
        ReceiptPrintContext printContext = ReceiptContextBuilder.buildContext(printer, ticket.getSdkRestaurantTables(), 0, ReceiptContextBuilder.getContextType(ticket), this);
        String nutrientTableStr = null;
        if (printContext == null) {
            return null;
        }
        // Items are restored from their backups first, so a second call, for example for another
        // printer, does not see the sort order or edits made by the first.
        restoreItemsFromBackup();
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        // The template is loaded only after printer and printUtil are set, because the built-in
        // template is chosen by this printer's line length.
        prepareTemplate();
        printUtil.setAdvancedMode(isAdvancedMode);
        // The totals start at zero on every call because item building adds to them; without this
        // reset a repeated call would count every item twice.
        totalQuantity = (totalAmount = changeAmount = BigDecimal.ZERO);

        String printStr = replaceStyleTags(headerText);
        Logger.i("FFFFFF printStr = " + printStr);

        //结账小票的退菜
        printStr = addRefundCheckList(printStr.replace("\r", ""));
        // The refund block above was matched after removing carriage returns, since its markers
        // end with a plain newline; the steps that follow parse the template and sort the items
        // using the flags it sets.
        printStr = applyTopCategoryFlag(printStr);

        parseTemplate(printStr);
        // Sorting comes after parseTemplate because the category flags it reads come from the
        // parsed header.
        sortItemsForPrint(printContext);
        showTax = printStr.contains("#{整单税控}");

        // The tax maps are keyed by tax rate and filled while item lines are built, so they are
        // cleared here to drop figures from an earlier call.
        priceMap.clear();
        qtyMap.clear();

        SdkTicket sdkTicket = ticket.getSdkTicket();

        // Type 7 prints the customer history order title in place of the store name; other types
        // keep #{店名} for fillStoreInfo.
        String filled = PrintTemplateKt.fillStoreInfo(ticketType == 7 ? printStr.replace("#{店名}", getResourceString(R.string.customer_history_order)) : printStr);

        String tableInfo = PrintTemplateKt.getTableNoText(this, getMetaData(), ticket.getSdkRestaurantTables(), ticket.getMarkNO(), sdkTicket.getSn(), ticket.getDaySeq());

        String withMetadata = replaceCardNo(filled, tableInfo);

        String replaceTemplateStr = fillTableInfo(withMetadata, PrintTemplateKt.getTableNoOrDefault(ticket.getSdkRestaurantTables(), ""), PrintTemplateKt.getLastTableNoOr(ticket.getSdkRestaurantTables(), ""), PrintTemplateKt.getFirstTableNoOr(ticket.getSdkRestaurantTables(), ""));

        // The barcode uses the web order number when there is one, otherwise the ticket serial
        // number, and as a last resort the helper's last-four form of the serial.
        String barcodeText = TextUtils.isEmpty(sdkTicket.getWebOrderNo()) ? sdkTicket.getSn() : sdkTicket.getWebOrderNo();
        if (StringUtil2.isEmpty(barcodeText)) {
            barcodeText = PrintTemplateKt.getSnLast4(this, ticket);
        }
        replaceTemplateStr = PrintTemplateKt.fillTemplate(this, ticket, barcodeText, replaceTemplateStr);
        replaceTemplateStr = PrintTemplateKt.fillWarehouseAndFlowType(ticket, replaceTemplateStr);
        replaceTemplateStr = PrintTemplateKt.fillStoreAddress(this, replaceTemplateStr);
        replaceTemplateStr = replaceTemplateStr.replace("#{档口}", printer.boldStart + stallName + printer.boldEnd);
        replaceTemplateStr = replaceTemplateStr.replace("#{行数}", String.valueOf(itemCount));
        // The shopping card, coupon usage and prepaid card sections are filled before the item
        // lines are inserted.
        replaceTemplateStr = fillShoppingCardDetails(replaceTemplateStr);
        replaceTemplateStr = fillCouponUsageTable(replaceTemplateStr);
        replaceTemplateStr = replacePrepaidCardInfo(replaceTemplateStr, ticket);

        // Items are filled after the header fields; priceMap and qtyMap, which the tax summary
        // below reads, get their values during this step.
        replaceTemplateStr = buildItemsText(replaceTemplateStr);
        Logger.i("FFFFFF printStr = " + replaceTemplateStr);

        contents = new ArrayList<String>();

        // 预订单
        if (!TextUtils.isEmpty(ticket.getReservationTime()) && !TextUtils.isEmpty(sdkTicket.getWebOrderNo())) {
            // Online orders that carry a reservation time get a centered reservation header ahead
            // of every template line.
            List<String> reservationList = printUtil.getCenterLines(getResourceString(R.string.kitchen_receipt_reservations));
            contents.addAll(reservationList);
        }
        // replaceReceiptStatus may add lines to contents, which is why the list is created before
        // this call.
        replaceTemplateStr = replaceReceiptStatus(replaceTemplateStr, sdkTicket, ticketType, contents);

        replaceTemplateStr = replaceRemark(printer, replaceTemplateStr);

        replaceTemplateStr = replaceGuiderInfo(replaceTemplateStr);

        replaceTemplateStr = replaceCustomerAttributes(replaceTemplateStr);

        //替换美团外卖二维码
        replaceTemplateStr = replaceMeituanQr(replaceTemplateStr);

        replaceTemplateStr = replaceCommonPlaceholders(replaceTemplateStr);

        replaceTemplateStr = PrintTemplateKt.fillPrintPlaceholders(this, ticket, totalQty, totalAmount, totalQuantity, replaceTemplateStr);

        // The member saving tip has data for every non-zero ticket type; for type 0 it has data
        // only when the ticket has a customer.
        boolean hasTipData = ticketType != 0 || sdkTicket.getSdkCustomer() != null;
        replaceTemplateStr = replaceMemberSaveTip(replaceTemplateStr, hasTipData);

        // 支付方式包含（N）代表电子发票，则不显示具体支付方式
        if (needsEInvoice(replaceTemplateStr, ticket.getSdkTicketpayments())) {
            // The switch is stored in the field, so payment details stay hidden for any later call
            // on this same job.
            showPayment = false;
        }

        replaceTemplateStr = replaceInvoiceMark(replaceTemplateStr, showPayment);

        replaceTemplateStr = fillInvoiceInfo(replaceTemplateStr);

        replaceTemplateStr = replaceTableDetail(replaceTemplateStr, ticket.getSdkRestaurantTables());

        // Tax lines are built before the line loop and dropped in where a template line holds
        // #{整单税控}.
        List<String> taxContent = new ArrayList<>(10);
        if (showTax && priceMap.size() > 0) {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP. BigDecimal equality counts scale, so
            // this key only matches a zero rate stored with two decimals. With the member system
            // off, a zero-rate row with zero values is added whenever the map lacks one.
            BigDecimal zeroRate = BigDecimal.ZERO.setScale(2, 4);
            if (priceMap.get(zeroRate) == null && !AppConfig.isMemberSystemOn()) {
                priceMap.put(zeroRate, BigDecimal.ZERO);
                qtyMap.put(zeroRate, BigDecimal.ZERO);
            }
            ArrayList<Map.Entry<BigDecimal, BigDecimal>> taxRates = new ArrayList<>(priceMap.entrySet());
            // 按税率从高到低排序
            Collections.sort(taxRates, new Comparator<Map.Entry<BigDecimal, BigDecimal>>() {
                @Override
                public int compare(Map.Entry<BigDecimal, BigDecimal> entry, Map.Entry<BigDecimal, BigDecimal> entry1) {
                    // Comparing the second entry to the first sorts in descending order: rates
                    // 0.13, 0.00 and 0.06 come out as 0.13, 0.06, 0.00.
                    return entry1.getKey().compareTo(entry.getKey());
                }
            });
            // The summary line comes first, then one line per rate in the sorted order, then a
            // divider.
            String line = TaxSummaryPrintKt.buildTaxSummaryLine(this);
            taxContent.add(line);
            taxContent.addAll(TaxSummaryPrintKt.buildTaxRateLines(this, taxRates));
            taxContent.add(printUtil.dividerLine());
        }
        // The nutrient table is built only for plain sales, neither refunded nor reversed, and
        // only when the template asks for it.
        if (replaceTemplateStr.contains("#{营养成分}") && sdkTicket.getRefund() == 0 && sdkTicket.getReversed() == 0) {
            nutrientTableStr = NutrientReceiptKt.nutrientTable(this);
        }

        //订单优惠券使用明细
        if (replaceTemplateStr.contains("#{优惠券使用明细}")) {
            // For online orders the used coupon list is rebuilt from the ticket's discount details
            // before the table is printed.
            if (!TextUtils.isEmpty(ticket.getSdkTicket().getWebOrderNo())) {
                ticket.setTicketUsedCoupons(buildUsedCoupons());
            }
            replaceTemplateStr = replaceCouponTable(replaceTemplateStr);
        }

        //会员剩余优惠券
        if (replaceTemplateStr.contains("#{会员剩余优惠券}")) {
            // Both coupon lists may be null when the session had none; they are passed on as they
            // are.
            replaceTemplateStr = PrintTemplateKt.fillCouponPlaceholders(this, sdkTicket.getSdkCustomer(), replaceTemplateStr, customerCoupons, promotionCoupons);
        }

        //订单优惠
        if (replaceTemplateStr.contains("#{订单优惠}")) {
            replaceTemplateStr = TemplateUtil.fillDiscountDetails(this, replaceTemplateStr, ticket);
        }

        if (replaceTemplateStr.contains("#{来源}")) {
            if (!TextUtils.isEmpty(sdkTicket.getWebOrderNo())) {
                // Online orders show the fixed online order label; for other tickets the
                // placeholder is cleared.
                replaceTemplateStr = replaceTemplateStr.replace("#{来源}", "线上订单");
            } else {
                replaceTemplateStr = PrintTemplateKt.clearPlaceholder(this, replaceTemplateStr, "#{来源}");
            }
        }

        if (replaceTemplateStr.contains("#{支付平台单号}")) {//支付平台单号
            // External order numbers are joined with semicolons: "A1", an empty one and "B2" give
            // "A1;B2". The trailing separator is removed, and with no numbers the placeholder
            // becomes empty.
            StringBuilder tradeNoSb = new StringBuilder();
            List<SdkTicketPayment> pays = ticket.getSdkTicketpayments();
            if (CollectionUtil.isNotEmpty(pays)) {
                for (SdkTicketPayment payment : pays) {
                    String tradeNo = payment.getExternalOrderNo();
                    if (!TextUtils.isEmpty(tradeNo)) {
                        tradeNoSb.append(tradeNo);
                        tradeNoSb.append(";");
                    }
                }
            }
            if (tradeNoSb.length() > 0) {
                tradeNoSb.deleteCharAt(tradeNoSb.length() - 1);
            }
            replaceTemplateStr = replaceTemplateStr.replace("#{支付平台单号}", tradeNoSb.toString());
        }

        replaceTemplateStr = replaceTravelInvite(replaceTemplateStr);

        //如果打印模板包含了#{优惠券卡包二维码}
        boolean flagCouponWalletQr = replaceTemplateStr.contains("#{优惠券卡包二维码}");
        // The flag is read first because the placeholder is removed here; the wallet QR is instead
        // appended after the coupon block further down.
        replaceTemplateStr = replaceTemplateStr.replace("#{优惠券卡包二维码}", "");
        replaceTemplateStr = TemplateUtil.fillOrderNumber(ticket, replaceTemplateStr);

        // Plain sales get the sales title and reversed or refunded tickets the reversal title. The
        // trailing "GSKDL" line is there because String.split drops trailing empty strings, so
        // without it blank lines at the end of the template would be lost; the entry it produces
        // is removed after the loop.
        replaceTemplateStr = (sdkTicket.getReversed() == 0 && sdkTicket.getRefund() == 0 ?
                replaceTemplateStr.replace("#{销售单据标题}", "收银小票").replace("#{退货反结账单据标题}", "") :
                replaceTemplateStr.replace("#{销售单据标题}", "").replace("#{退货反结账单据标题}", "退货反结账单据"))
                + "\nGSKDL";
        String[] templateLines = replaceTemplateStr.split("\\n");
        for (int i = 0; i < templateLines.length; i++) {
            String templateLine = templateLines[i];
            if (templateLine != null) {
                // Customer and ticket placeholders are filled line by line, after all the block
                // replacements above have run on the whole template.
                templateLine = TemplateUtil.fillCustomerPlaceholders(this, sdkTicket.getSdkCustomer(), templateLine, !isAdvancedMode);

                templateLine = PrintTemplateKt.fillTicketPlaceholders(this, ticket, templateLine, ticketType == 3);

                // A line holding one of these placeholders is replaced by its whole block, and any
                // other text on that line is not printed.
                if (templateLine.contains("#{整单税控}")) {
                    for (String tax : taxContent) {
                        contents.add(tax);
                    }
                } else if (templateLine.contains("#{营养成分}")) {
                    if (!TextUtils.isEmpty(nutrientTableStr)) {
                        //拼装表格前 加空行和分隔线
                        if (this.printer instanceof AbstractEscPrinter) {
                            int blankLineCount = ((AbstractEscPrinter) this.printer).getMinBlankLine();
                            for (int j = 0; j < blankLineCount; j++) {
                                contents.add(printer.lineBreak);
                            }
                        }
                        contents.add(printer.divider);
                        contents.add(nutrientTableStr);
                    }
                } else if (templateLine.contains("#{额外支付信息}")) {//第三方添加额外支持信息能力
                    addThirdPartyPrints(contents);

                } else if (templateLine.contains("#{客户支付签名图片}")) {
                    addSignatureImage(contents);

                } else if (templateLine.contains("#{Tip}")) {
                    // The tip branch may add a tip line, the suggestion block or nothing,
                    // depending on the ticket's gratuity.
                    addTipLine(templateLine, sdkTicket.getGratuity(), contents);
                } else {
                    // On landi devices in non-advanced mode a trailing carriage return is cut and
                    // plain lines are wrapped to maxLineLen; lines with a bold end, invoice,
                    // feedback, QR or image marker are left whole so their commands stay intact.
                    if (AppConfig.deviceBrand.contains("landi")) {
                        if (!isAdvancedMode) {
                            if (templateLine.endsWith("\r")) {
                                int index = templateLine.indexOf("\r");
                                templateLine = templateLine.substring(0, index);
                            }
                            if (!templateLine.contains(printer.boldEnd) && !templateLine.contains("#INVOICE{") && !templateLine.contains("#FEEDBACK")
                                    && !templateLine.contains("#QR{") && !templateLine.contains("#QRC{")
                                    && !templateLine.contains("#IMG") && !templateLine.contains("#img")) {
                                templateLine = printUtil.wrapText(templateLine, maxLineLen);
                            }
                        }
                    }
                    contents.add(templateLine + printer.lineBreak);
                }
            }
        }
        // Drops the entry made from the "GSKDL" sentinel, which is always the last template line
        // and always takes the plain branch.
        contents.remove(contents.size() - 1);

        // Type 2 receipts get the order details block after the template body.
        if (ticketType == 2) {
            addOrderInfo(printer, contents);
        }

        if (AppConfig.passCostMode) {
            List<TicketCustomerPassProductCostPrint> ticketCustomerPassProductCostPrints = ticket.getTicketCustomerPassProductCostPrints();

            if (CollectionUtil.isNotEmpty(ticketCustomerPassProductCostPrints)) {
                contents.add(getResourceString(R.string.customer_pass_product_cost_log_title) + printer.lineBreak);

                for (TicketCustomerPassProductCostPrint ticketCustomerPassProductCostPrint : ticketCustomerPassProductCostPrints) {
                    PassProduct passProduct = ticketCustomerPassProductCostPrint.getPassProduct();

                    String availableTimes;
                    // A null time limit is treated like 1, meaning limited; the remaining count is
                    // hidden for reversed tickets, and products without a limit show the unlimited
                    // text.
                    if (passProduct.getTimeLimitable() == null || passProduct.getTimeLimitable().intValue() == 1) {
                        if (sdkTicket.getReversed() == 1) {
                            availableTimes = "";
                        } else {
                            availableTimes = getResourceString(R.string.customer_pass_product_available_times, Integer.valueOf(ticketCustomerPassProductCostPrint.getAvailableTimes()));
                        }
                    } else {
                        availableTimes = getResourceString(R.string.not_limit_times);
                    }

                    String costStr = getResourceString(R.string.customer_pass_product_cost_desc, passProduct.getDescription(), Integer.valueOf(ticketCustomerPassProductCostPrint.getUseTimes())) + " " + availableTimes;
                    // Each usage line is wrapped to the paper width, and a blank line closes the
                    // section.
                    contents.addAll(printUtil.wrapLines(costStr, false));
                }

                contents.add(printer.lineBreak);
            }
        }
        // With the member system on, a tax report follows whenever any quantity was recorded by
        // rate.
        if (AppConfig.isMemberSystemOn()) {
            if (qtyMap.size() > 0) {
                contents.addAll(TaxSummaryPrintKt.buildTaxReportLines(this, sdkTicket.getTotalOriginalMoneyWithTax(), sdkTicket.getTotalAmount()));
            }
        }

        if (AppConfig.feedbackEnabled) {
            // The login account and the serial number are put into the feedback URL, which is
            // wrapped in "##FEEDBACK##" markers and followed by the scan hint line.
            String url = "http://feedback.example/l?a=##ACCOUNT##&sn=##SN##".replace("##ACCOUNT##", RamStatic.loginAccount.getAccount())
                    .replace("##SN##", ticket.getSdkTicket().getSn());
            contents.add("##FEEDBACK##" + url + "##" + printer.lineBreak);
            contents.add(getResourceString(R.string.scan_feedback) + printer.lineBreak);
        }
        if (coupon != null) {
            String content = coupon.getPromotionCoupon().getCouponTemplate();
            // A coupon without its own template uses this built-in one, which holds the same
            // barcode and code placeholders.
            if (content == null) {
                content = "--------------------------------\r\n" +
                        "请妥善保管、及时使用，遗失不补\r\n" +
                        "#{优惠券条码}\r\n" +
                        "优惠券码：#{优惠券码}\r\n" +
                        "如有任何问题请联系门店服务台\r\n" +
                        "优惠券使用规则：\r\n" +
                        "该券只能在有效期内购买商品时使用\r\n" +
                        "该券不可分次使用";
            }
            contents.add(printUtil.dividerLine());
            contents.addAll(printUtil.getCenterLines((getResourceString(R.string.coupon))));
            String code = coupon.getCode();
            // The code is wrapped in the "####ABCD" and "DCBA####" markers, which the print layer
            // turns into a barcode.
            String barcode = "####ABCD" + code + "DCBA####";

            // Carriage returns are removed and a "GSKDL" sentinel is added for the same reason as
            // in the body; the remove below drops it again.
            content = content.replace("\r", "") +
                    printer.lineBreak +
                    "GSKDL";
            content = content.replace("#{优惠券条码}", barcode)
                    .replace("#{优惠券码}", code);
            String couponLines[] = content.split("\n");
            for (String couponLine : couponLines) {
                // The barcode line is added whole so wrapping cannot split its markers; every
                // other line is wrapped to the paper width.
                if (couponLine.contains(barcode)) {
                    contents.add(couponLine + printer.lineBreak);
                } else contents.addAll(printUtil.wrapLines(couponLine));
            }

            contents.remove(contents.size() - 1);

            // The wallet QR needs both the placeholder flag read earlier and a configured server
            // host; code, name and description are URL-encoded.
            if (flagCouponWalletQr) {
                String serverHost = SettingsStore.getServerHost();
                if (!TextUtils.isEmpty(serverHost)) {
                    String walletQrUrl = "https://" + serverHost + "/wxapi/customeraccount/GetAppleWalletCouponCardSimple?code=" + Uri.encode(code) + "&couponName=" + Uri.encode(coupon.getPromotionCoupon().getName()) + "&couponDescription=" + Uri.encode(coupon.getPromotionCoupon().getDescription());
                    Date expiredDate = coupon.getExpiredDate();
                    if (expiredDate != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(expiredDate);
                        int year = calendar.get(Calendar.YEAR);
                        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
                        // The expiry is appended as the English month name, a percent sign, the
                        // year and "th".
                        walletQrUrl += "&expiredDate=" + month + "%" + year + "th";
                    }
                    String url = "#QR{" + walletQrUrl + "}";
                    contents.add(url + printer.lineBreak);
                }
            }
        }
        if (ticket.getTicketExtPrintInfo() != null) {
            String printInfoA = ticket.getTicketExtPrintInfo().getPrintInfo();
            if (printInfoA != null) {
                String qrInfo = ticket.getTicketExtPrintInfo().getQrInfo();
                if (qrInfo != null) {
                    // For fiscal invoices the closing banner is stripped from the print text, the
                    // QR is printed at 400 by 400, and the banner is added again after it;
                    // otherwise the QR comes before the text.
                    if (FiscalInvoiceConfig.isEnabled()) {
                        contents.add(printInfoA.replaceAll("=*\\s*END OF FISCAL INVOICE\\s*=*", ""));
                        contents.add("#QR{" + qrInfo + "}" + "-#大小<400*400>" + printer.lineBreak);
                        contents.add("======== END OF FISCAL INVOICE =========" + printer.lineBreak);
                    } else {
                        contents.add("#QR{" + qrInfo + "}" + printer.lineBreak);
                        contents.add(printInfoA);
                    }
                } else {
                    contents.add(printInfoA);
                }
            }
        }

        TicketExt ticketExt = ticket.getTicketExt();
        // 台湾发票单据打印
        if (ticketExt != null) {
            // Taiwan invoice lines need either an invoice number whose upload succeeded or a MiRle
            // invoice number, and they print only when no vehicle carrier code is set.
            if ((!TextUtils.isEmpty(ticketExt.getTwInvoiceNo()) && ticketExt.getIsTwInvoiceUploadSuccess() == 1)
                    || (!TextUtils.isEmpty(ticketExt.getMiRleInvoiceNo()))) {
                if (TextUtils.isEmpty(ticketExt.getTwVehicleCode())) {
                    // In invoice-only mode everything built so far is thrown away, so the receipt
                    // holds only the invoice lines.
                    if (SettingsStore.isTwInvoiceOnly()) {
                        contents.clear();
                    }
                    BigDecimal totalAmount = ticket.getSdkTicket().getTotalAmount();
                    // 去除预定金
                    List<SdkTicketPayment> sdkTicketpayments = ticket.getSdkTicketpayments();
                    if (sdkTicketpayments != null) {
                        BigDecimal deposit = BigDecimal.ZERO;
                        // The deposit is the amount of the last payment whose method is "预定金"; it
                        // is subtracted from the ticket total before the invoice lines are built.
                        for (SdkTicketPayment sdkTicketpayment : sdkTicketpayments) {
                            if ("预定金".equals(sdkTicketpayment.getPayMethod())) {
                                deposit = sdkTicketpayment.getAmount();
                            }
                        }
                        totalAmount = totalAmount.subtract(deposit);
                    }

                    // Invoice items are read again from the database by ticket uid rather than
                    // taken from the list held by this job.
                    contents.addAll(TwInvoicePrinter.buildInvoiceLines(
                            this,
                            ticketExt,
                            totalAmount,
                            TicketItemDao.getInstance().queryItems("ticketUid=?", new String[]{"" + ticket.getSdkTicket().getUid()}),
                            buildPaymentText(ticketType), ticketType));
                }
            }
        }

        // Post-processing runs over the list before the third-party text and the reversal remark
        // are appended, so those trailing lines are added after it has run.
        PrintPostProcessor.process(this, contents, printer);
        addExtPrintInfo(contents);

        // 退货原因打印
        addReverseRemark(contents);

        return contents;
    }

    private void addThirdPartyPrints(ArrayList<String> printContents) {
        // Runs only when a PAX PosLink payment method is present; otherwise nothing is added.
        if (!OverseasPaymentKt.hasPaxPosLinkPayMethod()) {
            return;
        }

        SdkTicket sdkTicket = ticket.getSdkTicket();
        List<SdkThirdPartyPayment> payments = ThirdPartyPaymentDao.getInstance().queryPayments("sn=?", new String[]{sdkTicket.getSn()});
        if (CollectionUtil.isNotEmpty(payments)) {
            // 只处理第一条带JSON返回内容的支付记录
            for (SdkThirdPartyPayment payment : payments) {
                // Records whose reserve field is empty or does not start with "{" are skipped; the
                // loop stops after the first JSON record even when parsing yields no print lines.
                if (TextUtils.isEmpty(payment.getReserve1()) || !payment.getReserve1().startsWith("{")) {
                    continue;
                }

                EBISUPaymentResponse paymentResponse = JsonParser.fromJson(payment.getReserve1(), EBISUPaymentResponse.class);
                if (paymentResponse != null && CollectionUtil.isNotEmpty(paymentResponse.getPrints())) {
                    for (String print : paymentResponse.getPrints()) {
                        printContents.add(print + printer.lineBreak);
                    }
                }
                break;
            }
        }
    }

    private void addSignatureImage(ArrayList<String> printContents) {
        if (!OverseasPaymentKt.hasPaxPosLinkPayMethod()) {
            return;
        }

        // Signature images are PNG files under the "Sig" folder of the base directory, named by
        // transaction number or payment uid.
        String basePath = FileUtil.getBaseDir() + File.separator + "Sig";

        // 通过pos平台订单号，在小票上显示签名图片
        String remark = ticket.getRemark();
        String posPlatformPayNo = ManagerApp.getInstance().getString(R.string.pos_platform_payment_no);
        // With a label "P" and the remark "P123,x", the transaction number is "123", taken between
        // the label and the first comma. If no such file exists, the text up to the first dash is
        // tried the same way.
        if (!TextUtils.isEmpty(remark) && remark.startsWith(posPlatformPayNo)) {
            int postCommaIndex = remark.indexOf(",");
            if (postCommaIndex > 0) {
                String transactionNumber = remark.substring(posPlatformPayNo.length(), postCommaIndex);
                String filePath = basePath + File.separator + transactionNumber + ".png";
                if (FileUtil.exists(filePath)) {
                    addBitmapImage(printContents, filePath);
                    return;
                }
            }

            int postMinusIndex = remark.indexOf("-");
            if (postMinusIndex > 0) {
                String transactionNumber = remark.substring(posPlatformPayNo.length(), postMinusIndex);
                String filePath = basePath + File.separator + transactionNumber + ".png";
                if (FileUtil.exists(filePath)) {
                    addBitmapImage(printContents, filePath);
                    return;
                }
            }
        }

        // 按第三方支付的payUid查找签名图片
        SdkTicket sdkTicket = ticket.getSdkTicket();
        // As a fallback, the image of the first third-party payment whose payUid has a PNG file is
        // printed.
        List<SdkThirdPartyPayment> payments = ThirdPartyPaymentDao.getInstance().queryPayments("sn=?", new String[]{sdkTicket.getSn()});
        if (CollectionUtil.isNotEmpty(payments)) {
            for (SdkThirdPartyPayment payment : payments) {
                String filePath = basePath + File.separator + payment.getPayUid() + ".png";
                if (FileUtil.exists(filePath)) {
                    addBitmapImage(printContents, filePath);
                    break;
                }
            }
        }
    }

    public boolean containsNMark(String paymentName) {
        // Accepts the N mark in both full-width and ASCII parentheses.
        return paymentName != null && (paymentName.contains("\uFF08N\uFF09") || paymentName.contains("(N)"));
    }

    private void addExtPrintInfo(ArrayList<String> printContents) {
        // 退款、反结账不显示
        if (ticket.getSdkTicket().getRefund() == 1 || ticket.getSdkTicket().getReversed() == 1) {
            return;
        }

        // Only the first third-party payment for this serial number is used; its A text, QR and B
        // text are printed in that order, each only when non-empty.
        List<SdkThirdPartyPayment> thirdPartyPayments = ThirdPartyPaymentDao.getInstance().queryPayments("sn=?", new String[]{ticket.getSdkTicket().getSn()});
        if (thirdPartyPayments.size() > 0) {
            SdkThirdPartyPayment sdkThirdPartyPayment = thirdPartyPayments.get(0);
            SdkThirdPartyPayment.ExtPrintInfo extPrintInfo = sdkThirdPartyPayment.getExtPrintInfo();
            if (extPrintInfo != null) {
                if (!TextUtils.isEmpty(extPrintInfo.getPrintInfoA())) {
                    addMultilineText(printContents, extPrintInfo.getPrintInfoA());
                }
                if (!TextUtils.isEmpty(extPrintInfo.getQrInfo())) {
                    printContents.add("#QRC{" + extPrintInfo.getQrInfo() + "}");
                }
                if (!TextUtils.isEmpty(extPrintInfo.getPrintInfoB())) {
                    addMultilineText(printContents, extPrintInfo.getPrintInfoB());
                }
            }
        }
    }

    private void addMultilineText(ArrayList<String> printContents, String text) {
        // Each embedded line is wrapped on its own, so the breaks already in the text are kept.
        if (text.contains("\n")) {
            for (String line : text.split("\n")) {
                printContents.addAll(printUtil.wrapLines(line));
            }
        } else {
            printContents.addAll(printUtil.wrapLines(text));
        }
    }

    private void addBitmapImage(ArrayList<String> printContents, String filePath) {
        // Adds the image as a "#img-bmp{...}" marker holding the file path, for the printer layer
        // to render.
        printContents.add("#img-bmp{" + filePath + "}");
    }

    private void addGratuityRecommend(ArrayList<String> printContents) {
        SdkTicket sdkTicket = ticket.getSdkTicket();
        // No suggestion is printed for reversed or refunded tickets, for online orders, for
        // tickets that already carry a non-zero tip, when the feature is off or when no rules
        // exist.
        boolean reversed = sdkTicket.getReversed() == 1;
        boolean refund = sdkTicket.getRefund() == 1;
        if (reversed || refund) {
            return;
        }

        if (!TextUtils.isEmpty(sdkTicket.getWebOrderNo())) {    //线上订单不显示
            return;
        }

        if (sdkTicket.getGratuity() != null && sdkTicket.getGratuity().signum() != 0) {     // 已有小费金额 不打印小费推荐
            return;
        }

        boolean tipRecommend = GratuityConfig.INSTANCE.isTipRecommendEnabled();
        if (!tipRecommend) {
            return;
        }

        ArrayList<SyncTicketGratuityRuleItem> rules = GratuityRuleDao.INSTANCE.query(null, null);
        if (!CollectionUtil.isNotEmpty(rules)) {
            return;
        }

        printContents.add("Add Tip" + printer.lineBreak);
        printContents.add(printUtil.dividerLine());

        // 总计
        BigDecimal totalAmount = BigDecimal.ZERO;
        // The base for the suggestion is the sum of item amounts, from products for types 0 and 7
        // and from ticket items for every other type.
        if (ticketType == 0 || ticketType == 7) {
            for (Product product : products) {
                totalAmount = totalAmount.add(product.getAmount());
            }
        } else {
            for (SdkTicketItem sdkTicketItem : ticketItems) {
                totalAmount = totalAmount.add(sdkTicketItem.getTotalAmount());
            }
        }
        for (int i = 0; i < rules.size(); i++) {
            SyncTicketGratuityRuleItem rule = rules.get(i);
            BigDecimal percentage = rule.getRate();
            // Each rule's rate is a percentage: items totalling 50 with a rate of 15 give 50 × 15
            // / 100 = 7.5, divided at the default digits with half-up rounding before the money
            // rounding helper runs. The suggested total adds this tip to the ticket's total
            // amount, not to the item sum.
            BigDecimal tipAmount = NumberUtil.getMoneyAfterRound(totalAmount.multiply(percentage).divide(NumberUtil.OneHundred, NumberUtil.DefaultDigit, 4));
            BigDecimal tipAmountTotal = sdkTicket.getTotalAmount().add(tipAmount);
            printContents.add(getResourceString(R.string.print_gratuity_recommend, DecimalUtil.formatNumber(percentage) + "%", AppHelper.currencySymbol + DecimalUtil.formatDisplayAmount(DecimalUtil.formatNumber(tipAmount)), AppHelper.currencySymbol + DecimalUtil.formatDisplayAmount(DecimalUtil.formatNumber(tipAmountTotal))) + printer.lineBreak);
        }

        // Blank lines and two ruled columns leave room for a handwritten tip and total.
        printContents.add(printer.lineBreak);
        printContents.add(printer.lineBreak);

        String upLine = "----------------   ----------------" + printer.lineBreak;
        printContents.add(upLine);

        String titleLine = "     Tip                Total      " + printer.lineBreak;
        printContents.add(titleLine);

        printContents.add(printUtil.dividerLine());
    }

    private void addReverseRemark(ArrayList<String> printContents) {
        if (!TextUtils.isEmpty(ticket.getReverRemark())) {
            String title = getResourceString(R.string.remark_of_reverse_receipt);
            String remark = ticket.getReverRemark();

            // Title and remark are highlighted together as one text.
            List<String> list = printUtil.highlightLines(title + remark);
            printContents.addAll(list);
        }
    }

    private String replaceTravelInvite(String printStrTemplate) {
        List<SyncTravelToCustomerRule> rules;
        // Both placeholders are handled only when present and are always cleared at the end, so
        // they vanish when there is no travel customer, no enabled rule or no invite text.
        if (printStrTemplate.contains("#{邀请散客转会员文案}") || printStrTemplate.contains("#{邀请散客转会员二维码}")) {
            if (ticket.getTravelCustomer() != null) {
                rules = TravelRuleDao.INSTANCE.query("enabled=?", new String[]{"1"});
                if (CollectionUtil.isNotEmpty(rules)) {
                    // Only the first enabled rule is used.
                    SyncTravelToCustomerRule rule = rules.get(0);
                    if (StringUtil2.isNotEmpty(rule.getTicketInviteInfo())) {
                        //邀请散客转会员文案
                        int totalQuantity = ticket.getTravelCustomer().getTotalQuantity() + 1;
                        // Together with the count above, the figures include this ticket: 4
                        // earlier visits and 200 spent, plus a ticket of 50, give 5 and 250.
                        BigDecimal totalAmount = ticket.getTravelCustomer().getTotalAmount().add(ticket.getSdkTicket().getTotalAmount());
                        String tempTravelDatetime = ticket.getTravelCustomer().getTravelCreateDatetime();
                        // A missing first visit time prints as empty text.
                        if (StringUtil2.isEmpty(tempTravelDatetime)) {
                            tempTravelDatetime = "";
                        }
                        String str = rule.getTicketInviteInfo()
                                .replace("{首次消费时间}", tempTravelDatetime)
                                .replace("{消费次数}", "" + totalQuantity)
                                .replace("{累计消费金额}", DecimalUtil.formatMoney(totalAmount));

                        //如果积分转移启用
                        if (rule.getPointTransferRule().intValue() == 1) {
                            TravelerPointTransferRuleParam travelerPointTransferRuleParam = GsonUtil.getGson().fromJson(rule.getPointTransferRuleParam(), TravelerPointTransferRuleParam.class);
                            // The points are multiplied by the accumulated amount before dividing
                            // by the rule amount, and only the result is rounded to 2 decimals.
                            // For example, point 1 per amount 3 with 300 gives 100.
                            BigDecimal travelPoint = travelerPointTransferRuleParam.getPoint().multiply(totalAmount)
                                    .divide(travelerPointTransferRuleParam.getAmount(), 2, RoundingMode.HALF_UP);
                            str = str.replace("{累计积分}", DecimalUtil.formatNumber(travelPoint));
                        }
                        // The invite text is wrapped to the paper width before it replaces the
                        // placeholder.
                        printStrTemplate = printStrTemplate.replace("#{邀请散客转会员文案}", printUtil.wrapText(str, maxLineLen));

                        String welcomeQrUrl = SettingsStore.getServerHost();
                        if (StringUtil2.isNotEmpty(welcomeQrUrl)) {
                            // The URL combines the server host, the buyer id and the current
                            // timestamp, so each print produces a different link.
                            welcomeQrUrl = "https://" + welcomeQrUrl + "/m/vi/" + ticket.getTravelCustomer().getBuyerId() + "/" + DateUtil.getTimeStamp();
                            Logger.logKeyValue("chlll   会员邀请注册url:", welcomeQrUrl);
                            //邀请散客转会员二维码
                            if (isAdvancedMode) {
                                // Advanced templates get the bare URL, while other templates get
                                // it inside a "#QRC{...}" marker.
                                printStrTemplate = printStrTemplate.replace("#{邀请散客转会员二维码}", welcomeQrUrl);
                            } else {
                                printStrTemplate = printStrTemplate.replace("#{邀请散客转会员二维码}", "#QRC{" + welcomeQrUrl + "}");
                            }

                        }
                    }
                }
            }
            printStrTemplate = printStrTemplate.replace("#{邀请散客转会员文案}", "")
                    .replace("#{邀请散客转会员二维码}", "");
        }

        return printStrTemplate;
    }

    protected void checkOpenDrawer(int ticketType) {
        // Type 3 never opens the drawer.
        if (ticketType == 3) {
            return;
        }
        // buildPaymentText returns the payment names as one string; the drawer opens when it
        // contains the face payment, cash or spaced cash label. needOpenDrawer is only ever set to
        // true here.
        String payMethods = buildPaymentText(ticketType);
        app.filelog.FileLogger.getInstance().write("checkOpenDrawer type:" + ticketType + ", paymethords:" + payMethods);
        if (payMethods.contains(ManagerApp.getInstance().getString(R.string.pay_face)) ||
                payMethods.contains(ManagerApp.getInstance().getString(R.string.pay_type_cash)) || payMethods.contains(ManagerApp.getInstance().getString(R.string.pay_type_cash_space))) {
            needOpenDrawer = true;
        }
    }

    protected void detectTemplateFlags() {
        // These flags are read from headerStr, so they follow whichever template section was last
        // loaded into it.
        printCategoryName = headerStr.contains("#{品类}");
        printCategorySubtotal = headerStr.contains("#{品类-TR}");
        hasGuider = headerStr.contains("-args<ShowOriginAmount>");
    }

    protected void sortItemsForPrint(ReceiptPrintContext printContext) {
        if (printContext == null) return;
        // Non-client printers get their own item preparation and skip the sorting below.
        if (printContext.isNonClientPrinter()) {
            prepareItemsForNonClientPrinter(ticketType);
            return;
        }
        detectTemplateFlags();
        // Category sorting uses ticket items when present and products otherwise. Without it,
        // products are reversed only when the device asks for it and pass-cost mode is on.
        if (printContext.shouldSortByCategory()) {
            if (CollectionUtil.isNotEmpty(ticketItems))
                ticketItems = DayNoGenerator.sortTicketItems(ticketItems, isAdvancedMode, true);
            else if (CollectionUtil.isNotEmpty(products))
                products = DayNoGenerator.sortProducts(products, isAdvancedMode, true);
        } else if (DeviceUtil.shouldReverseItems() && AppConfig.passCostMode && CollectionUtil.isNotEmpty(products)) {
            Collections.reverse(products);
        }
    }

    protected void prepareTemplate() {
        Logger.i("DDDDDD maxLineLen:" + maxLineLen);
        // The template has to be loaded before updateFontSizes runs.
        loadTemplate();
        updateFontSizes();
    }

    protected void loadTemplate() {
        // A custom template for this job wins, and the callback parses its metadata. Without one,
        // the built-in template is picked by line length: one for 32 columns, one for 64, and the
        // 80 template for any other width.
        String tempHeader = PrintTemplateKt.findPrintTemplate(this, 0, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                parseMetaData(s);
                return null;
            }
        });
        if (tempHeader != null && !tempHeader.isEmpty()) {
            headerText = tempHeader;
            isAdvancedMode = true;
        } else if (maxLineLen == 32)
            headerText = AppConfig.ticketTemplate;
        else if (maxLineLen == 64)
            headerText = AppConfig.ticketTemplate110;
        else
            headerText = AppConfig.ticketTemplate80;
        // The chosen template, custom or built-in, is run through the same formatting step.
        headerText = StringUtil3.format(headerText);
    }

    public String replaceMeituanQr(String printStrTemplate) {
        //替换美团外卖二维码
        if (printStrTemplate.contains("#{美团订单一维码}") || printStrTemplate.contains("#{美团外卖一维码}")) {
            // An order counts as Meituan when its source is the localized Meituan name or the
            // "MEITUAN_WAIMAI" code.
            boolean isMeiTuanOrder = ManagerApp.getInstance().getString(R.string.order_source_meituan).equals(ticket.getOrderSource()) || "MEITUAN_WAIMAI".equals(ticket.getOrderSource());
            if (isMeiTuanOrder) {
                String mtCode = ticket.getOrderSourceSn();
                if (!TextUtils.isEmpty(mtCode)) {
                    String orderSourceSn = mtCode;
                    mtCode = "M" + StringUtil2.formatOrderSourceSn(mtCode);
                    Logger.logKeyValue("mtCode", "mtCode=" + mtCode + "   ticket.getOrderSourceSn()=" + orderSourceSn);
                    // The order placeholder gets barcode markers around "_WAIMAI_" and the code,
                    // while the takeout placeholder gets the bare text; both are cleared when the
                    // order is not from Meituan or has no source number.
                    printStrTemplate = printStrTemplate.replace("#{美团订单一维码}", "####ABCD_WAIMAI_" + mtCode + "DCBA####");
                    printStrTemplate = printStrTemplate.replace("#{美团外卖一维码}", "_WAIMAI_" + mtCode);
                } else {
                    printStrTemplate = printStrTemplate.replace("#{美团订单一维码}", "");
                    printStrTemplate = printStrTemplate.replace("#{美团外卖一维码}", "");
                }
            } else {
                printStrTemplate = printStrTemplate.replace("#{美团订单一维码}", "");
                printStrTemplate = printStrTemplate.replace("#{美团外卖一维码}", "");
            }
        }
        return printStrTemplate;
    }

    protected void restoreItemsFromBackup() {
        if (ticketType == 0 || ticketType == 7) {
            if (CollectionUtil.isNotEmpty(productsCopy)) {
                // Deep copies keep productsCopy unchanged when products are later sorted or
                // edited.
                products = copyProducts(productsCopy);
            }
        } else if (ticketType == 1 || ticketType == 3 || ticketType == 2 || ticketType == 6 || ticketType == 8) {
            if (CollectionUtil.isNotEmpty(originalItems)) {
                // A new list restores the original order, but the items themselves are the same
                // objects as in the backup.
                ticketItems = new ArrayList<>(originalItems);
            }
        }
    }

    private String replaceCouponTable(String printStr) {
        ArrayList<TicketUsedCoupon> ticketUsedCoupons = ticket.getTicketUsedCoupons();
        if (CollectionUtil.isNotEmpty(ticketUsedCoupons)) {
            // Column widths are worked out before any row, including the header row below, is
            // formatted.
            calcCouponColumnWidths();
            StringBuilder couponSB = new StringBuilder(256);
            couponSB.append(formatCouponRow(getResourceString(R.string.coupon_name),
                    getResourceString(R.string.qty),
                    getResourceString(R.string.discount_money)));//表头：名称、数量、优惠金额

            for (TicketUsedCoupon ticketUsedCoupon : ticketUsedCoupons) {
                String couponLine = formatCouponRow(ticketUsedCoupon.getName(),
                        ticketUsedCoupon.getCount() + "",
                        DecimalUtil.formatMoney(ticketUsedCoupon.getTotalDiscountPrice()));

                couponSB.append(couponLine);
            }
            couponSB.append(printUtil.dividerLine());
            printStr = printStr.replace("#{优惠券使用明细}", couponSB.toString());
        } else {
            // With no used coupons the placeholder is cleared, so no table or divider prints.
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{优惠券使用明细}");

        }
        return printStr;
    }

    private void addOrderInfo(Printer printer, ArrayList<String> contents) {
        // Each detail line is printed only when its value is non-empty, after a divider.
        contents.add(printUtil.dividerLine());
        if (!TextUtils.isEmpty(ticket.getDaySeq())) {//当日流水号
            contents.add(getResourceString(R.string.table_receipt_dayseq) + printer.boldStart + ticket.getDaySeq() + printer.boldEnd + printer.lineBreak);
        }
        if (!TextUtils.isEmpty(ticket.getOrderSource())) {//第三方平台来源
            contents.add(getResourceString(R.string.takeout_source_name) + printer.boldStart + ticket.getOrderSource() + printer.boldEnd + printer.lineBreak);
        }
        if (!TextUtils.isEmpty(ticket.getOrderSourceSn())) {//第三方订单号
            contents.add(getResourceString(R.string.takeout_order_no) + ticket.getOrderSourceSn() + printer.lineBreak);
        }
        if (!TextUtils.isEmpty(ticket.getOrderName())) {//收货人
            contents.add(getResourceString(R.string.name_str) + printer.boldStart + ticket.getOrderName() + printer.boldEnd + printer.lineBreak);
        }
        if (!TextUtils.isEmpty(ticket.getOrderTel())) {//收货电话
            contents.add(getResourceString(R.string.tel_str) + printer.boldStart + ticket.getOrderTel() + printer.boldEnd + printer.lineBreak);
        }
        if (!TextUtils.isEmpty(ticket.getOrderAddress())) {//收货地址
            String orderAddressTitle = getResourceString(R.string.addr_str);
            String orderAddressValue = ticket.getOrderAddress();
            // The address is measured together with its title; when that is longer than
            // maxLineLen, the title goes on its own line and the value is wrapped between separate
            // bold start and end entries.
            int orderAddressLen = StringUtil2.getPrintLength(orderAddressTitle, false, printer) + StringUtil2.getPrintLength(orderAddressValue, true, printer);
            if (orderAddressLen > maxLineLen) {
                contents.add(getResourceString(R.string.addr_str) + printer.lineBreak);
                contents.add(printer.boldStart);
                contents.addAll(printUtil.wrapLines(orderAddressValue, true));
                contents.add(printer.boldEnd);
            } else
                contents.add(orderAddressTitle + printer.boldStart + orderAddressValue + printer.boldEnd + printer.lineBreak);
        }
    }

    private String replaceRemark(Printer printer, String printStrTemplate) {
        String remarkStr = ticket.getRemark();
        String remarkStr2 = buildShoppingCardInfo();
        if (TextUtils.isEmpty(remarkStr)) {
            remarkStr = "";
        } else {
            String outCustomerInfo = null;
            // The lazy pattern matches each bracket pair on its own, and the loop keeps the last
            // one: with "[a][b]" only b is masked.
            Pattern pattern = Pattern.compile("\\[(.*?)]");
            Matcher matcher = pattern.matcher(remarkStr);
            while (matcher.find()) {
                outCustomerInfo = matcher.group(1);
            }
            if (StringUtil2.isNotEmpty(outCustomerInfo)) {
                String replaceStr = outCustomerInfo;
                if (AppConfig.phoneMaskMode == 1) {
                    // Mode 1 masks the middle four of 3-4-4 digits, so 12312345678 becomes
                    // 123****5678. Mode 2 keeps the first 3 and last 4 of 17 digits with a dash
                    // and seven stars between, so 12345678901234567 becomes 123-*******4567.
                    replaceStr = outCustomerInfo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                } else if (AppConfig.phoneMaskMode == 2) {
                    replaceStr = outCustomerInfo.replaceAll("(\\d{3})\\d{10}(\\d{4})", "$1---*******$2");
                    replaceStr = replaceStr.replace("---", "-");
                }
                Logger.logKeyValue("outCustomerInfo:", outCustomerInfo);
                Logger.logKeyValue("replaceStr:", replaceStr);
                // replace swaps every occurrence of the bracket text in the remark.
                remarkStr = remarkStr.replace(outCustomerInfo, replaceStr);
            }

            // Non-advanced templates print the remark label in front of the text.
            if (!isAdvancedMode)
                remarkStr = getResourceString(R.string.mark_str) + remarkStr;
        }

        List<String> mList;
        StringBuilder stringBuilder = new StringBuilder();

        boolean flagFour = false;
        // When the placeholder is wrapped in percent or bold tags, the tags are dropped and the
        // remark is split with highlightLines instead of wrapLines.
        if (printStrTemplate.contains(printer.percentTagStart + "#{备注}" + printer.percentTagEnd)) {
            printStrTemplate = printStrTemplate.replace(printer.percentTagStart + "#{备注}" + printer.percentTagEnd, "#{备注}");
            flagFour = true;
        }
        boolean flagBold = false;
        if (printStrTemplate.contains(printer.boldStart + "#{备注}" + printer.boldEnd)) {
            printStrTemplate = printStrTemplate.replace(printer.boldStart + "#{备注}" + printer.boldEnd, "#{备注}");
            flagBold = true;
        }
        if (!TextUtils.isEmpty(remarkStr)) {
            if (flagBold) {
                mList = printUtil.highlightLines(remarkStr);
            } else if (flagFour) {
                mList = printUtil.highlightLines(remarkStr);
            } else {
                mList = printUtil.wrapLines(remarkStr);
            }
            for (String vReceiptLeft : mList) {
                // In advanced mode the line breaks are stripped from each wrapped piece, so the
                // remark goes into the template as one running text.
                if (isAdvancedMode) {
                    vReceiptLeft = vReceiptLeft.replace(printer.lineBreak, "");
                }
                stringBuilder.append(vReceiptLeft);
            }
        }

        // 购物卡信息
        stringBuilder.append(remarkStr2);

        // Shopping card info is added even when the remark is empty, and an empty result simply
        // clears the placeholder.
        printStrTemplate = printStrTemplate.replace("#{备注}", stringBuilder.toString());

        return printStrTemplate;
    }

    private String buildShoppingCardInfo() {
        String str = "";
        List<ShoppingCardCost> shoppingCardCostList = ticket.getShoppingCardCostList();
        if (shoppingCardCostList != null && shoppingCardCostList.size() > 0) {

            // The merged list keeps the first cost seen for each uid, and its name, dates and
            // balance are the ones printed.
            List<ShoppingCardCost> newTempList = new ArrayList<>(shoppingCardCostList.size());
            HashMap<Long, BigDecimal> mergedAmounts = new HashMap<>();
            for (ShoppingCardCost shoppingCardCost : shoppingCardCostList) {
                // Costs with the same card uid are merged under the first entry seen for that uid,
                // and their amounts are summed in a separate map.
                long shoppingCardUId = shoppingCardCost.getUid();
                boolean combined = false;
                for (ShoppingCardCost tempNew : newTempList) {
                    if (tempNew.getUid() == shoppingCardUId) {
                        BigDecimal tempAmount = mergedAmounts.get(shoppingCardUId);
                        mergedAmounts.put(shoppingCardUId, tempAmount.add(shoppingCardCost.getAmount()));
                        combined = true;
                        break;
                    }
                }

                //新增记录
                if (!combined) {
                    newTempList.add(shoppingCardCost);
                    mergedAmounts.put(shoppingCardUId, shoppingCardCost.getAmount());
                }
            }

            for (ShoppingCardCost shoppingCardCost : newTempList) {
                // Cards without a name are skipped when printing, though their amounts were still
                // merged.
                if (shoppingCardCost.getName() == null)
                    continue;

                String validDate = "";
                String expireDateTime = shoppingCardCost.getExpireDateTime();
                String startUseDateTime = shoppingCardCost.getStartUseDateTime();

                // Only the first ten characters of each date are printed, so each date string
                // present must be at least that long. With both dates the range is shown, with one
                // only a start or an end, and with none the card is shown as permanent.
                if (!StringUtil2.isEmpty(startUseDateTime) && !StringUtil2.isEmpty(expireDateTime)) {
                    validDate = "此卡有效期:[" + startUseDateTime.substring(0, 10) + "至" + expireDateTime.substring(0, 10) + "]";
                } else if (!StringUtil2.isEmpty(startUseDateTime)) {
                    validDate = "此卡有效期:" + startUseDateTime.substring(0, 10) + "起";
                } else if (!StringUtil2.isEmpty(expireDateTime)) {
                    validDate = "此卡有效期:至" + expireDateTime.substring(0, 10);
                } else {
                    validDate = "此卡有效期:永久有效";
                }

                BigDecimal amount = mergedAmounts.get(shoppingCardCost.getUid());
                boolean reversedStatus = ticket.getSdkTicket().getReversed() == 1;
                boolean refundStatus = ticket.getSdkTicket().getRefund() == 1;
                if (reversedStatus || refundStatus) {
                    // Refunded or reversed tickets show the merged amount negated.
                    amount = amount.negate();
                }

                String cardCostStr = "本次使用：" + DecimalUtil.formatMoney(amount) + ",";

                String shoppingCardName = "";
                if (shoppingCardCost.getName() != null)
                    shoppingCardName = shoppingCardCost.getName();

                BigDecimal balance = shoppingCardCost.getBalance();

                // For sales with a known balance, the available balance is balance minus this use:
                // 100 and 30 give 70.
                if (!refundStatus && !reversedStatus && balance != null) {
                    //可用余额：
                    str += ("[" + shoppingCardName + "]" + "可用余额：" + DecimalUtil.formatMoney(balance.subtract(amount)) + "," + cardCostStr + validDate + "\n");
                } else
                    str += ("[" + shoppingCardName + "]" + cardCostStr + validDate + "\n");
            }
        }

        // The title line is added only when at least one card line was built.
        if (!StringUtil2.isEmpty(str)) {
            String title = "* 购物卡信息:\n";
            str = title + str;
        }
        Logger.i("shoppingCardCost......str=" + str);
        return str;
    }

    private void initItems(Object item) {
        BigDecimal paymentDiscountAmount = BigDecimal.ZERO;
        // Products are deep copied so the print amounts and flags set here do not change the
        // caller's objects.
        if (ticketType == 0 || ticketType == 7) {
            List<Product> tempList = new LinkedList<>();
            List<Product> originProductList = (List<Product>) item;
            itemCount = originProductList.size();
            for (Product product : originProductList) {
                product = product.deepCopy();
                BigDecimal newAmount = paymentDiscounts.get(product.getSdkProduct().getUid());

                if (newAmount != null) {

                    // The printed amount is the per-unit value times quantity: 2.5 for 3 units
                    // gives 7.5. The ticket's payment discount total adds the map value itself,
                    // once per item.
                    BigDecimal printNewMount = newAmount.multiply(product.getQty());

                    paymentDiscountAmount = paymentDiscountAmount.add(newAmount);
                    product.setPrintAmount(printNewMount);
                }

                product.setFlag(0);
                tempList.add(product);

                // 数量统计
                if (product.getSdkProduct().getUid() != 999912388869479999L) {
                    // Weighed products count as 1 whatever their weight; items whose uid equals
                    // the fixed value in the check above are left out of the count.
                    BigDecimal t = product.getSdkProduct().isWeighting() ? BigDecimal.ONE : product.getQty();
                    totalQty = totalQty.add(t);
                }
            }

            products = tempList;
            // A separate deep copy becomes the backup that restoreItemsFromBackup reads.
            productsCopy = copyProducts(tempList);
        } else if (ticketType == 1 || ticketType == 3 || ticketType == 2 || ticketType == 6 || ticketType == 8) {
            // For ticket items the list is copied but the items are not, so setPrintAmount below
            // changes the caller's objects.
            ticketItems = new ArrayList<>((List<SdkTicketItem>) item);
            originalItems = new ArrayList<>(ticketItems);
            itemCount = ticketItems.size();

            for (SdkTicketItem ticketItem : ticketItems) {
                BigDecimal newAmount = paymentDiscounts.get(ticketItem.getSdkProduct().getUid());
                if (newAmount != null) {
                    BigDecimal printNewMount = newAmount.multiply(ticketItem.getQuantity());

                    paymentDiscountAmount = paymentDiscountAmount.add(newAmount);
                    ticketItem.setPrintAmount(printNewMount);
                }
                // 数量统计
                if (ticketItem.getSdkProduct().getUid() != 999912388869479999L) {
                    BigDecimal t = ticketItem.getSdkProduct().isWeighting() ? BigDecimal.ONE : ticketItem.getQuantity();
                    totalQty = totalQty.add(t);
                }
            }
        }


        // Stored on the ticket even when zero, replacing any earlier value.
        ticket.setPaymentDiscountAmount(paymentDiscountAmount);
    }

    private String formatCouponRow(String couponName, String couponCount, String couponAmount) {
        // Uses the widths last set by calcCouponColumnWidths, or the field defaults if that has
        // not run.
        String couponStr = printUtil.formatRow(couponName, couponCount, couponAmount, leftColumnWidth, rightColumnWidth);

        return couponStr;
    }

    private String fillCouponRow(String template, TicketUsedCoupon ticketUsedCoupon) {
        String couponStr = template;
        // A null name prints as empty text, while the count and amount are printed as they are.
        couponStr = couponStr.replace("#{名称}", ticketUsedCoupon.getName() == null ? "" : ticketUsedCoupon.getName());
        couponStr = couponStr.replace("#{数量}", ticketUsedCoupon.getCount() + "");
        couponStr = couponStr.replace("#{金额}", DecimalUtil.formatMoney(ticketUsedCoupon.getTotalDiscountPrice()));

        return couponStr;
    }

    private String fillCouponUsageItems(String holder, ArrayList<TicketUsedCoupon> cacheUsedCoupons) {
        // The pattern captures everything after the "#item-优惠券使用明细" line up to the next "#item",
        // and also takes in spaces and a newline after that closing marker.
        Matcher matcher = Pattern.compile("#item-优惠券使用明细[^\\r\\n]*(?:\\n)([\\s\\S]*?)#item[ \\t]*(?:\\n)?").matcher(holder);
        boolean find = false;
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            find = true;
            String cache = matcher.group(1);
            StringBuilder stringBuilder = new StringBuilder();
            for (TicketUsedCoupon ticketUsedCoupon : cacheUsedCoupons) {
                // The captured row template is repeated once per coupon, with its name, count and
                // amount filled in.
                stringBuilder.append(fillCouponRow(cache, ticketUsedCoupon));
            }
            // 用StringBuilder替换前面的占位符
            matcher.appendReplacement(sb, Matcher.quoteReplacement(stringBuilder.toString()));

        }

        // Without an item block an empty string comes back, and the caller then drops the whole
        // region.
        if (!find) return "";

        // 添加最后一段未匹配的字符串
        matcher.appendTail(sb);

        return sb.toString();
    }

    private String fillCouponUsageTable(String printStrTemplate) {
        // Only advanced templates hold this region; others are returned unchanged.
        if (isAdvancedMode) {
            if (printStrTemplate.contains("#item-优惠券使用明细")) {

                if (!TextUtils.isEmpty(ticket.getSdkTicket().getWebOrderNo())) {
                    ticket.setTicketUsedCoupons(buildUsedCoupons());
                }
                ArrayList<TicketUsedCoupon> cacheUsedCoupons = ticket.getTicketUsedCoupons();
                // Matches "#{:start}" with an optional "-name<arg>" suffix, the body, and
                // "#{:end}", taking in spaces and one newline after each marker.
                Pattern regex = Pattern.compile("#\\{:start\\}(?:-[^\\r\\n<>]+<[^\\r\\n>]*>)?[ \\t]*(?:\\n)?([\\s\\S]*?)#\\{:end\\}[ \\t]*(?:\\n)?");
                Matcher matcher = regex.matcher(printStrTemplate);
                boolean result = false;
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {

                    String cache = matcher.group(1);
                    // Regions without the coupon item marker are skipped without
                    // appendReplacement, so their text stays and is copied out by the next append
                    // call.
                    if (!cache.contains("#item-优惠券使用明细")) continue;

                    // With no used coupons the whole region, markers included, is removed.
                    String cacheHead = CollectionUtil.isNotEmpty(cacheUsedCoupons) ?
                            fillCouponUsageItems(cache, cacheUsedCoupons) : "";
                    // 使用处理好的数据替换原位置
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(cacheHead));
                    // 查询到有这个区域
                    result = true;
                }
                // When no region held the item marker, the template is returned as it was.
                if (!result) return printStrTemplate;
                // 把最后剩余的字符串加到sb的末尾
                matcher.appendTail(sb);
                printStrTemplate = sb.toString();
            }
        }
        return printStrTemplate;
    }

    private boolean needsEInvoice(String printStrTemplate, List<SdkTicketPayment> payments) {
        // Payments are checked only when the template has #{E-Invoice}, and the first payment name
        // carrying the N mark decides.
        if (printStrTemplate.contains("#{E-Invoice}")) {
            for (SdkTicketPayment payment : payments) {
                String pay = PayMethodUtil.getPayMethodName(payment);
                if (containsNMark(pay)) {
                    return true;
                }
            }
        }
        return false;
    }


    private String replaceCustomerAttributes(String str) {
        // The current session customer is used when the ticket has no customer or it is the same
        // customer; otherwise the ticket's customer is used. Uid 0 is treated as no customer.
        SdkCustomer sdkCustomer = RamStatic.PosSession.sellingData.customer;
        SdkCustomer ticketCustomer = ticket.getSdkTicket().getSdkCustomer();
        if (sdkCustomer == null || (ticketCustomer != null && ticketCustomer.getUid() != sdkCustomer.getUid()))
            sdkCustomer = ticketCustomer;
        if (sdkCustomer != null && sdkCustomer.getUid() != 0) {
            //替换会员档案
            HashMap<String, String> archieves = sdkCustomer.getCustomerArchives();
            // The attribute definitions are read on every call, and the customer's archive values
            // are matched against them.
            List<SyncUserCustomerAttribute> attributes = UserAttributeDao.getInstance().query(null, null);

            // 将要删除的数据
            List<SyncUserCustomerAttribute> mCustomerAttributes = new ArrayList<>(6);
            // 将key中不含attribute的档案数据提取到 mCustomerAttributes
            for (SyncUserCustomerAttribute attribute : attributes) {
                // Only attributes whose key contains "attribute" stay in the list used below.
                if (!attribute.getAttributeKey().contains("attribute")) {
                    mCustomerAttributes.add(attribute);
                }
            }

            attributes.removeAll(mCustomerAttributes);

            for (SyncUserCustomerAttribute attribute : attributes) {
                String key = attribute.getAttributeKey();
                String name = attribute.getAttributeValue();
                if (archieves == null || archieves.size() <= 0)
                    continue;
                String value = archieves.get(key);
                if (StringUtil2.isNotEmpty(value)) {
                    // The placeholder is named by the attribute's value while the archive is
                    // looked up by its key; an empty archive value leaves the placeholder
                    // unchanged.
                    String placeholder = "#{" + name + "}";
                    if (str.contains(placeholder))
                        str = str.replace(placeholder, value);
                }
            }

        }
        return str;
    }

    private List<Product> copyProducts(List<Product> product) {
        // Each product is deep copied into a new LinkedList, so the result shares no product
        // objects with its source.
        List<Product> p = new LinkedList<>();
        for (Product product1 : product) {
            p.add(product1.deepCopy());
        }
        return p;
    }

    private void calcCouponColumnWidths() {
        String couponNameTitle = getResourceString(R.string.coupon_name);
        String couponQtyTitle = getResourceString(R.string.qty);
        String couponAmountTitle = getResourceString(R.string.discount_money);

        String couponTitleStr = couponNameTitle + couponQtyTitle + couponAmountTitle;
        int couponTitleStrLen = StringUtil2.getPrintWidth(couponTitleStr, printer);

        // Example: on a 32-column line with titles 12 wide in total, 20 columns remain and 14 of
        // them go to the name. If the quantity and amount titles take 8, the left column is 22 and
        // the right 10; integer division rounds down.
        int otherTitleLen = maxLineLen - couponTitleStrLen;
        int couponNameWidth = otherTitleLen * 7 / 10;// 剩余宽度的70%

        leftColumnWidth = couponNameWidth + StringUtil2.getPrintWidth(couponQtyTitle + couponAmountTitle, printer);
        rightColumnWidth = maxLineLen - leftColumnWidth;// 右列占剩余的宽度
    }

    private ArrayList<TicketUsedCoupon> buildUsedCoupons() {
        ArrayList<TicketUsedCoupon> usedCoupons = new ArrayList<>();
        List<TicketDiscountDetailDto> discountDetails = ticket.getSdkTicket().getDiscountDetails();
        if (CollectionUtil.isNotEmpty(discountDetails)) {
            for (TicketDiscountDetailDto ticketDiscountDetail : discountDetails) {
                ArrayList<SdkPromotionRule> sdkPromotionRules = PromotionRuleDao.getInstance().queryRules("uid=?", new String[]{"" + ticketDiscountDetail.getPromotionRuleUid()});
                // Only discounts whose promotion rule exists and has use type 1 become coupon
                // rows.
                if (sdkPromotionRules.size() > 0 && sdkPromotionRules.get(0).getUseType().intValue() == 1) {
                    TicketUsedCoupon ticketUsedCoupon = new TicketUsedCoupon();
                    ticketUsedCoupon.setName(ticketDiscountDetail.getActivityName());
                    ticketUsedCoupon.setCount(ticketDiscountDetail.getDiscountTimes());
                    // Rounding mode 4 is half-up, so each discount prints with two decimals.
                    ticketUsedCoupon.setTotalDiscountPrice(ticketDiscountDetail.getDiscountTotalAmount().setScale(2,
                            4));
                    usedCoupons.add(ticketUsedCoupon);
                }
            }
        }

        return usedCoupons;
    }

    private String replaceGuiderInfo(String printContent) {
        String guidersName = null;
        String guiderNumber = null;
        List<SdkSaleGuider> guiders = ticket.getSaleGuiderList();
        if (CollectionUtil.isNotEmpty(guiders)) {
            StringBuilder guiderNameSb = new StringBuilder(32);
            StringBuilder guiderNumberSb = new StringBuilder(32);
            for (SdkSaleGuider sdkSaleGuider : guiders) {
                // Guiders with uid 0 are skipped.
                if (sdkSaleGuider.getGuiderUid() == 0)
                    continue;
                guiderNameSb.append(sdkSaleGuider.getGuiderName()).append(",");
                guiderNumberSb.append(sdkSaleGuider.getGuiderJobNumber()).append(",");
            }
            if (guiderNameSb.length() > 0) {
                // Names and numbers are built in step, so both trailing commas are removed
                // together.
                guiderNameSb.deleteCharAt(guiderNameSb.length() - 1);
                guiderNumberSb.deleteCharAt(guiderNumberSb.length() - 1);
                guidersName = guiderNameSb.toString();
                guiderNumber = guiderNumberSb.toString();
            }
        }
        // When no guider remains, both placeholders get the "no guider" text.
        if (guidersName != null)
            printContent = printContent.replace("#{导购员}", guidersName);
        else
            printContent = printContent.replace("#{导购员}", getResourceString(R.string.guider_null));

        if (guiderNumber != null)
            printContent = printContent.replace("#{导购员编号}", guiderNumber);
        else printContent = printContent.replace("#{导购员编号}", getResourceString(R.string.guider_null));
        return printContent;
    }

    private void loadCustomerCoupons() {
        SellingManager sellingManager = RamStatic.PosSession;
        // The session or its data may be absent, and the coupon fields then stay null.
        if (sellingManager != null) {
            SellingData sellingData = sellingManager.sellingData;
            if (sellingData != null) {
                if (CollectionUtil.isNotEmpty(sellingData.customerCoupons))
                    customerCoupons = new ArrayList<>(sellingData.customerCoupons);

                if (CollectionUtil.isNotEmpty(sellingData.coupons))
                    promotionCoupons = new ArrayList<>(sellingData.coupons);
            }
        }
    }

    private void loadPaymentDiscounts() {
        // Runs only when one of the payments carries a payment discount.
        if (DiscountCalculator.INSTANCE.hasPaymentDiscount(ticket.getSdkTicketpayments())) {
            long ticketUid = uid;
            // Refunds read the root ticket's items, and nothing is loaded when the root uid is
            // unknown.
            if (ticket.getSdkTicket().getRefund() == 1) {
                if (ticket.getRootTickUid() == null)
                    return;

                ticketUid = ticket.getRootTickUid();
            }

            List<SdkTicketItem> originalTicketItems = TicketItemDao.getInstance().queryItems("ticketUid=?", new String[]{String.valueOf(ticketUid)});
            if (CollectionUtil.isNotEmpty(originalTicketItems)) {
                List<Long> products = new ArrayList<>();
                for (SdkTicketItem ticketItem : originalTicketItems) {
                    products.add(Long.valueOf(ticketItem.getSdkProduct().getUid()));
                }

                // The first item's discount details are passed for the whole ticket; the results
                // are merged into paymentDiscounts, replacing values for uids already present.
                HashMap<Long, BigDecimal> discounts = DiscountCalculator.INSTANCE.calcPaymentDiscounts(products, ticket.getSdkTicketpayments(), originalTicketItems.get(0).getDiscountDetails());
                if (!discounts.isEmpty())
                    paymentDiscounts.putAll(discounts);
            }
        }
    }
}
