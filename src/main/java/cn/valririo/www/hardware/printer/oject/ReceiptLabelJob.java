/*
 * Turns the configured label template into printable label lines, one label per product of either
 * a cart ticket or a web delivery order. prepare picks the template, and it must run before
 * toPrintStrings, which fills the order number and shop info into the shared template field.
 * buildPrintStrings then copies that template for each product and replaces its "#{...}"
 * placeholders with ticket, customer, order and product values. appendPrintLines ends each label
 * with a "finish" marker and repeats it once per unit, and a last pass numbers the "#{页码}" lines
 * as index/total.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bridge.OrderSourceUtils;
import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.MultiLevelPriceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderItem;
import app.db.ProductDao;
import app.filelog.FileLogger;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import shoppingcard.TagUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReceiptLabelJob extends PrintJob {

    private Ticket ticket;
    private List<Product> products; // 商品
    private List<Item> deliveryItems; //配送商品

    private String template;
    /**
     * Set by the constructor: true means deliveryItems and the order fields below are used, false
     * means products is used.
     */
    private boolean fromDeliveryItems;
    /**
     * orderDateTime through allOrderSource are set only by the delivery-order constructor and stay
     * null for cart jobs.
     */
    private String orderDateTime;
    private String deliveryTime;
    private String reservationTime;
    private String daySeq;
    private String orderType;
    private String allOrderSource;
    private String sendWord; // 寄语
    private long jobIndex;
    private String comment;
    /**
     * Value 1 adds a return heading and value 8 adds a reprint heading to each cart label; neither
     * is added when printType is 1.
     */
    private int receiptType = 0;


    /**
     * Cart constructor: a null send word becomes "", because String.replace throws on a null
     * replacement when "#{寄语}" is filled.
     */
    public ReceiptLabelJob(Ticket ticket, List<Product> products, long jobIndex) {
        this.ticket = ticket;
        this.products = products;
        this.fromDeliveryItems = false;
        this.jobIndex = jobIndex;
        this.sendWord = ticket.getSendWord() == null ? "" : ticket.getSendWord();
        initJob();
    }

    /**
     * Delivery constructor: each optional time is formatted, or "" when absent. When print logging
     * is on, it logs how the printed items differ from the order's items.
     */
    public ReceiptLabelJob(Ticket ticket, List<Item> deliveryItems, ProductOrderAndItems order, long jobIndex) {
        this.ticket = ticket;
        this.deliveryItems = deliveryItems;
        this.fromDeliveryItems = true;
        String deliveryTime = (order.getDeliveryTime() != null) ? DateUtil.formatDateTime(order.getDeliveryTime()) : "";
        String orderDateTime = (order.getDatetime() != null) ? DateUtil.formatDateTime(order.getDatetime()) : "";
        String reservationTime = (order.getReservationTime() != null) ? DateUtil.formatDateTime(order.getReservationTime()) : "";

        this.orderDateTime = orderDateTime;
        this.daySeq = (order.getDaySeq() == null) ? "" : order.getDaySeq();
        this.orderType = OrderSourceUtils.getOrderTypeName(order.getSubOrderSource(),
                order.getPlatType(), order.getBusinessType());
        this.allOrderSource = order.getAllOrderSource();
        this.deliveryTime = deliveryTime;
        this.comment = (order.getComment() == null ? "" : order.getComment());
        this.reservationTime = reservationTime;
        this.sendWord = (order.getSendWord() != null) ? order.getSendWord() : "";
        this.jobIndex = jobIndex;
        initJob();
        if (AppConfig.printLogEnabled) {
            logItemChanges(deliveryItems, order);
        }
    }

    /**
     * 模板打印单元。调用时是已经将需要打印的内容包含在池后将池中内容返回
     *
     * @param lines 要打印的内容
     *              ArrayList 所有要打印的行
     */
    private synchronized void appendPrintLines(String newLine, List<String> appendedArray, ArrayList<String> lines, int qty,
                                               boolean isWeighting) {
        // Carriage returns are removed first, so splitting on "\n" leaves no stray "\r" at line
        // ends.
        newLine = preprocessLine(newLine);
        boolean isGoldTemp = false;
        boolean isWideScreenTemp = false;
        // A JSON template (printType 1) or a one-line text stays a single entry; otherwise the
        // text is split and empty lines dropped, so "A\n\nB" gives "A" and "B".
        if (getPrintType() == 1 || !newLine.contains("\n")) {
            appendedArray.add(newLine);
        } else {
            String[] lineSplits = newLine.split("\\n");
            for (String line : lineSplits) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                if (!isGoldTemp && (line.startsWith(printer.goldPrefix))) {
                    isGoldTemp = true;
                }

                if (!isWideScreenTemp && (line.startsWith(printer.wideScreenPrefix))) {
                    isWideScreenTemp = true;
                }

                line.endsWith(printer.formatSuffix);

                appendedArray.add(line);
            }
        }
        // "finish" closes one label. Each repeat copies appendedArray up to and including its
        // first "finish", which includes any heading added before this call.
        appendedArray.add("finish");
        lines.addAll(appendedArray);
        // Weighted products and one-per-product mode print a single label; otherwise qty-1 extra
        // copies follow, so qty 3 gives 3 labels. A qty of 0 or below adds no copies but still
        // prints one label.
        if (!isWeighting && !AppConfig.labelPrintOnePerProduct) {
            for (int i = 0; i < qty - 1; i++) {
                List<String> tmpLines = new LinkedList<String>();
                for (String str : appendedArray) {
                    tmpLines.add(str);
                    if (str.equals("finish")) {
                        break;
                    }
                }
                lines.addAll(tmpLines);
            }
        }

    }

    private static void logPrintContent(List<String> lines) {
        StringBuilder sb = new StringBuilder(512);
        for (String line : lines) {
            sb.append(line);
            sb.append("\n");
        }
        FileLogger.getInstance().info("标签模板打印内容:" + sb);
    }

    /**
     * allQty counts the labels produced, and it becomes the total in the "#{页码}" page numbers.
     */
    private List<String> buildPrintStrings() {
        ArrayList<String> lines = new ArrayList<String>();
        int allQty = 0;
        boolean isWeightProduct = false;
        if (fromDeliveryItems) {
            if (CollectionUtil.isNotEmpty(deliveryItems)) {
                final int size = deliveryItems.size();

                for (int i = 0; i < size; i++) {
                    //小票模板
                    String realTempTemplate = template;
                    List<String> appendedArray = new LinkedList<String>();
                    Item item = deliveryItems.get(i);
                    BigDecimal qty = item.getProductQuantity();
                    String barcode = item.getProductBarcode();
                    String productName = item.getProductName();

                    realTempTemplate = PrintTemplateKt.fillStoreInfo(realTempTemplate);

                    //实时填充订单信息
                    realTempTemplate = PrintTemplateKt.fillWebOrderPlaceholders(orderDateTime, daySeq, orderType, reservationTime, comment, sendWord, realTempTemplate);

                    //替换小票公式
                    realTempTemplate = replaceTicketPlaceholders(PrintTemplateKt.fillTemplate(this, ticket, PrintTemplateKt.getSnLast4(this, ticket), realTempTemplate));
                    realTempTemplate = PrintTemplateKt.fillPlainAddress(this, PrintTemplateKt.fillCustomerPlaceholders(this, ticket.getSdkTicket().getSdkCustomer(), realTempTemplate));

                    String trimCmt = TagUtil.joinTags(item.getAttributes());
                    String combined = RamStatic.formatTags(trimCmt).toString();
                    // The taste text is the item comment, a full-width comma, then the formatted
                    // tags; for example, comment "C" and tags "T" give "C，T". With neither, the
                    // placeholder is cleared.
                    if (TextUtils.isEmpty(item.getComment()) && TextUtils.isEmpty(combined)) {
                        realTempTemplate = PrintTemplateKt.clearPlaceholder(this, realTempTemplate, "#{口味}");
                    } else {
                        String comment = item.getComment();
                        comment = (TextUtils.isEmpty(comment)) ? "" : (comment + "，");
                        realTempTemplate = realTempTemplate.replace("#{口味}", comment + combined);
                    }

                    // When every unit gets its own label, the quantity shown is 1 for qty above
                    // one. fillProductByUid later fills "#{数量}" only if it is still present.
                    if (!AppConfig.labelPrintOnePerProduct && DecimalUtil.isGreaterThanOne(qty)) {
                        realTempTemplate = realTempTemplate.replace("#{数量}", "1");
                    }

                    realTempTemplate = PrintTemplateKt.formatWebOrderItem(this, item, realTempTemplate);

                    // The tea-maker code becomes a "#QRC{...}" marker, or is removed when the item
                    // has no barcode.
                    if (realTempTemplate.contains("#{制茶机二维码}")) {
                        String value = getItemTeaMakerQrCode(item, ticket);
                        if (!value.isEmpty()) {
                            realTempTemplate = realTempTemplate.replace("#{制茶机二维码}", "#QRC{" + value + "}");
                        } else {
                            realTempTemplate = realTempTemplate.replace("#{制茶机二维码}", "");
                        }
                    }

                    // The KDS task number is built from the order source and day sequence.
                    String kdsTaskNo = OrderSourceUtils.buildNumberName(allOrderSource, daySeq);
                    realTempTemplate = fillKdsQrCode(realTempTemplate, kdsTaskNo);

                    // Looks up the local product by barcode. A matched product prints only when
                    // attribute1 is "y" in any case; an unmatched item prints only when
                    // labelPrintUnmatchedItems is on, using its own name and barcode and an empty
                    // spec.
                    SdkProduct tmpSdkProduct = ProductDao.getInstance().queryProduct("barcode=?", new String[]{
                            barcode
                    });

                    // intValue drops any fraction and 0 counts as 1, so 0.5 becomes 0 and then 1.
                    // One-per-product mode always counts 1.
                    int qtyInt = qty.intValue();
                    if (qtyInt == 0) {
                        qtyInt = 1;
                    }

                    int needPrintTimes = AppConfig.labelPrintOnePerProduct ? 1 : qtyInt;

                    if (tmpSdkProduct != null) {
                        String tmpTemplate = realTempTemplate;
                        String ruleTemplate = tmpSdkProduct.getAttribute1();
                        if (ruleTemplate == null || !ruleTemplate.equalsIgnoreCase("y")) {
                            // Skipped items also skip the allQty update below, so they add nothing
                            // to the page total.
                            continue;
                        }
                        String tasteStr = PrintTemplateKt.buildCipherText(tmpTemplate, tmpSdkProduct, TagUtil.toProductAttributes(item.getAttributes()));
                        tmpTemplate = tmpTemplate.replace("#{制作暗码}", tasteStr);

                        tmpTemplate = PrintTemplateKt.fillProductPlaceholders(this, tmpSdkProduct, tmpTemplate);
                        tmpTemplate = PrintTemplateKt.replaceMemberPrice(ticket.getSdkTicket().getSdkCustomer(), tmpSdkProduct, tmpTemplate);

                        String fillTemplate = fillProductByUid(tmpTemplate, tmpSdkProduct.getUid(), qty);
                        // appendPrintLines gets qty.intValue() rather than qtyInt; for 0.5 that is
                        // 0, which still prints one label and matches the count of 1.
                        appendPrintLines(fillTemplate, appendedArray, lines, qty.intValue(), false);
                    } else if (!AppConfig.labelPrintUnmatchedItems) {
                        continue;
                    } else {
                        realTempTemplate = realTempTemplate.replace("#{商品名称}", productName == null ? "" : productName);
                        realTempTemplate = realTempTemplate.replace("#{条码}", barcode == null ? "" : barcode);
                        realTempTemplate = realTempTemplate.replace("#{商品条码}", barcode == null ? "" : barcode);
                        realTempTemplate = realTempTemplate.replace("#{商品规格}", "");

                        appendPrintLines(realTempTemplate, appendedArray, lines, qty.intValue(), false);
                    }

                    allQty += needPrintTimes;
                }
            }
        } else {
            if (CollectionUtil.isNotEmpty(products)) {
                for (Product product : products) {
                    String realTempTemplate = template;
                    List<String> appendedArray = new LinkedList<String>();
                    //小票模板
                    BigDecimal qty = product.getQty();
                    SdkProduct sdkProduct = product.getSdkProduct();
                    String ruleTemplate = sdkProduct.getAttribute1();
                    // isWeightProduct is set before the attribute1 check, so after the loop it
                    // holds the value of the last product visited, skipped or not; the page-number
                    // step reads it.
                    isWeightProduct = sdkProduct.isWeighting();
                    if (ruleTemplate == null || !ruleTemplate.equalsIgnoreCase("y")) {
                        continue;
                    }
                    //处理订单备注
                    realTempTemplate = PrintTemplateKt.fillStoreInfo(realTempTemplate);
                    realTempTemplate = fillOrderRemark(realTempTemplate);

                    //替换小票公式
                    realTempTemplate = replaceTicketPlaceholders(PrintTemplateKt.fillTemplate(this, ticket, PrintTemplateKt.getSnLast4(this, ticket), realTempTemplate));
                    // Weighted products keep their real quantity; other products show 1 when each
                    // unit gets its own label.
                    if (!isWeightProduct && !AppConfig.labelPrintOnePerProduct && DecimalUtil.isGreaterThanOne(product.getQty())) {
                        realTempTemplate = realTempTemplate.replace("#{数量}", "1");
                    }

                    realTempTemplate = PrintTemplateKt.fillCustomerPlaceholders(this, ticket.getSdkTicket().getSdkCustomer(), realTempTemplate);
                    realTempTemplate = PrintTemplateKt.fillProductTemplate(this, product, realTempTemplate);
                    realTempTemplate = PrintTemplateKt.fillProductPlaceholders(this, sdkProduct, realTempTemplate);
                    realTempTemplate = fillProductDetails(PrintTemplateKt.replaceMemberPrice(ticket.getSdkTicket().getSdkCustomer(),
                            sdkProduct, realTempTemplate), product);
                    realTempTemplate = PrintTemplateKt.fillPlainAddress(this, realTempTemplate);
                    realTempTemplate = realTempTemplate.replace("#{寄语}", sendWord);

                    if (realTempTemplate.contains("#{制茶机二维码}")) {
                        String value = getProductTeaMakerQrCode(product, ticket);
                        if (!value.isEmpty()) {
                            realTempTemplate = realTempTemplate.replace("#{制茶机二维码}", "#QRC{" + value + "}");
                        } else {
                            realTempTemplate = realTempTemplate.replace("#{制茶机二维码}", "");
                        }
                    }

                    // Cart labels use the ticket's mark number as the KDS task number.
                    realTempTemplate = fillKdsQrCode(realTempTemplate, this.ticket.getMarkNO());

                    // The heading goes into appendedArray before the template lines, so it opens
                    // this label and every repeated copy of it.
                    if (printType != 1) {
                        if (receiptType == 1) {
                            appendedArray.add(getResourceString(R.string.kitchen_receipt_return));
                        } else if (receiptType == 8) {
                            appendedArray.add(getResourceString(R.string.kitchen_receipt_reprint));
                        }
                    }

                    appendPrintLines(realTempTemplate, appendedArray, lines, product.getQty().intValue(),
                            isWeightProduct);

                    // The count follows the same rule as appendPrintLines: whole units, with 0
                    // counted as 1, or 1 in one-per-product mode.
                    int needPrintTimes = qty.intValue();
                    needPrintTimes = (needPrintTimes == 0) ? 1 : needPrintTimes;
                    needPrintTimes = AppConfig.labelPrintOnePerProduct ? 1 : needPrintTimes;
                    allQty += needPrintTimes;
                }
            }
        }
        // The check is on the template, not the lines. Each line that holds "#{页码}" gets the next
        // index, so three labels read "1/3", "2/3", "3/3". When the last product visited is
        // weighted, the total is instead the size of products, which includes skipped products.
        if (template.contains("#{页码}")) {
            if (isWeightProduct) {
                allQty = products.size();
            }

            if (lines.size() > 0) {
                int index = 1;
                for (int n = 0, j = lines.size(); n < j; n++) {
                    String str = lines.get(n);
                    if ((str != null) && (str.contains("#{页码}"))) {
                        String result = str.replace("#{页码}", index + "/" + allQty);
                        index++;
                        lines.set(n, result);
                    }
                }
            }
        }


        return lines;
    }

    /**
     * If the item count differs from the order's, it logs the order's items, "->", then the given
     * items; otherwise it logs only the given items. Each entry reads name x qty, with
     * toPlainString keeping scale, so 2.00 stays "2.00", and the trailing comma is removed.
     */
    private static void logItemChanges(List<Item> items, ProductOrderAndItems orderAndItems) {
        StringBuilder sb = new StringBuilder(256);
        if (orderAndItems.getOrderItems().size() != items.size()) {
            for (ProductOrderItem item : orderAndItems.getOrderItems()) {
                sb.append(item.getProductName());
                sb.append('x');
                sb.append(item.getProductQuantity().toPlainString());
                sb.append(",");
            }
            //移除最后一个逗号
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("->");

            for (ProductOrderItem item : items) {
                sb.append(item.getProductName());
                sb.append('x');
                sb.append(item.getProductQuantity().toPlainString());
                sb.append(",");
            }

            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            FileLogger.getInstance().info("标签模板商品数量改变:" + sb);
        } else {
            for (ProductOrderItem item : items) {
                sb.append(item.getProductName());
                sb.append('x');
                sb.append(item.getProductQuantity().toPlainString());
                sb.append(",");
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            FileLogger.getInstance().info("标签模板商品:" + sb);
        }
    }

    /**
     * An empty remark leaves "#{订单备注}" in the text unchanged.
     */
    private String fillOrderRemark(String template) {
        //订单备注 #{订单备注}
        String orderRemark = this.ticket.getRemark();
        if (!TextUtils.isEmpty(orderRemark)) {
            template = template.replace("#{订单备注}", orderRemark);
            template = template.replace("#{订单备注}\n", orderRemark + "\n");
        }
        return template;
    }


    private String fillKdsQrCode(String template, String kdsTaskNo) {
        if (this.template != null && this.template.contains("#{扫码划菜二维码}")) {
            if (!TextUtils.isEmpty(kdsTaskNo)) {
                String protocol = "kds://huacai?p=" + kdsTaskNo;
                template = template.replace("#{扫码划菜二维码}", "#QRC{" + protocol + "}");
            } else {
                template = template.replace("#{扫码划菜二维码}", "");
            }
        }
        if (this.template != null && this.template.contains("#{KDS识别码}")) {
            if (!TextUtils.isEmpty(kdsTaskNo)) {
                template = template.replace("#{KDS识别码}", "#QRC{" + "kds://huacai?p=" + kdsTaskNo + "}");
            } else {
                template = template.replace("#{KDS识别码}", "");
            }
        }
        return template;
    }

    /**
     * Fills the store address (formatted by StringUtil3.format) and the merchant phone number; a
     * missing user or missing value gives "".
     */
    protected String fillShopInfo(String template) {
        if (template.contains("#{店址}")) {
            String front_sign = (RamStatic.sdkUser == null || RamStatic.sdkUser.getAddress() == null) ? "" : StringUtil3.format(RamStatic.sdkUser.getAddress());
            template = template.replace("#{店址}", front_sign);
        }

        if (template.contains("#{商家联系电话}")) {
            String front_sign = (RamStatic.sdkUser == null || TextUtils.isEmpty(RamStatic.sdkUser.getTel())) ? "" : RamStatic.sdkUser.getTel();
            template = template.replace("#{商家联系电话}", front_sign);
        }
        return template;
    }

    /**
     * Spec type 10000 uses the JSON template, and printType becomes 1 only when that JSON is
     * non-empty. Either template then goes through StringUtil3.format.
     */
    @Override
    public void prepare() {
        if (AppConfig.labelTemplate.getSpecType() == 10000) {
            this.template = AppConfig.labelTemplate.getTemplateJson();
            if (!StringUtil2.isNullOrEmpty(this.template)) {
                this.printType = 1;
            }
        } else {
            template = AppConfig.labelTemplate.getTemplate();
        }
        template = StringUtil3.format(template);
    }


    /**
     * The order number and shop info are filled into the template field itself, so every
     * per-product copy starts from them; a second call works on the already-filled text.
     */
    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        //填充小票头订单号
        template = TemplateUtil.fillOrderNumber(ticket, template);
        //填充店铺信息
        template = fillShopInfo(template);

        List<String> lines = buildPrintStrings();
        if (AppConfig.printLogEnabled) {
            logPrintContent(lines);
        }
        // The caller gets a new ArrayList copy of the built lines.
        return new ArrayList<String>(lines);
    }

    @NonNull
    @Override
    public String toString() {
        // products is null for delivery jobs, so they report 0 products. The ticket and its
        // SdkTicket must be non-null here.
        return "ReceiptLabelJobTemplate{" + "products=" + (products == null ? 0 : products.size()) + ", ticket=" + ticket.getSdkTicket().getSn()
                + ", index=" + jobIndex + '}';
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    /** The label size of the label template in use, 40 by 30 mm without one. */
    private void initJob() {
        if (AppConfig.labelTemplate == null) {
            labelWidth = 40;
            labelHeight = 30;
        } else {
            int[] size = MultiLevelPriceUtil.getLabelSize(AppConfig.labelTemplate);
            labelWidth = size[0];
            labelHeight = size[1];
        }
    }

    /** A label line as the printer takes it: without carriage returns. */
    private String preprocessLine(String line) {
        return line == null ? "" : line.replace("\r", "");
    }

    /** The ticket's plate (table or mark) number and its day sequence number. */
    private String replaceTicketPlaceholders(String template) {
        String markNo = ticket.getMarkNO();
        template = replaceCardNo(template, markNo == null ? "" : markNo);
        String daySeq = ticket.getDaySeq();
        // A null day sequence becomes "", because replace would throw on a null replacement.
        return template.replace("#{每日序号}", daySeq == null ? "" : daySeq);
    }

    /**
     * The cart product's tastes in place of "#{口味}": its remark, a full-width comma, then its tags
     * (as for web order items); the placeholder is removed when it has neither.
     */
    private String fillProductDetails(String template, Product product) {
        String tastes = RamStatic.formatTags(TagUtil.joinTags(product.getTags())).toString();
        String remarks = product.getRemarks();
        if (TextUtils.isEmpty(remarks) && TextUtils.isEmpty(tastes)) {
            return PrintTemplateKt.clearPlaceholder(this, template, "#{口味}");
        }
        return template.replace("#{口味}", (TextUtils.isEmpty(remarks) ? "" : remarks + "，") + tastes);
    }

    /** A web order item matched to a local product: its quantity and the product uid codes. */
    private String fillProductByUid(String template, long productUid, BigDecimal qty) {
        // stripTrailingZeros shows 2.50 as "2.5" and 3.00 as "3"; a null quantity gives "".
        template = template.replace("#{数量}", qty == null ? "" : qty.stripTrailingZeros().toPlainString());
        template = template.replace("#{单据商品UID一维码}", "BR###" + productUid + "###");
        return template.replace("#{单据商品UID二维码}", "#QRC{" + productUid + "}");
    }

    /** What the tea maker reads from its QR code for a web order item; empty without a barcode. */
    private String getItemTeaMakerQrCode(Item item, Ticket ticket) {
        return buildTeaMakerCode(ticket, item.getProductBarcode(), item.getProductQuantity(), TagUtil.joinTags(item.getAttributes()));
    }

    /** What the tea maker reads from its QR code for a cart product; empty without a barcode. */
    private String getProductTeaMakerQrCode(Product product, Ticket ticket) {
        SdkProduct sdkProduct = product.getSdkProduct();
        return buildTeaMakerCode(ticket, sdkProduct == null ? null : sdkProduct.getBarcode(), product.getQty(), TagUtil.joinTags(product.getTags()));
    }

    /**
     * Only the barcode is required. For example, sn "S1", barcode "690", qty 2.0 and tastes "hot"
     * give "sn=S1&barcode=690&qty=2&taste=hot"; a missing sn or tastes gives "", and a null qty
     * gives "1".
     */
    private static String buildTeaMakerCode(Ticket ticket, String barcode, BigDecimal qty, String tastes) {
        if (TextUtils.isEmpty(barcode)) {
            return "";
        }
        String sn = ticket == null || ticket.getSdkTicket() == null ? null : ticket.getSdkTicket().getSn();
        return "sn=" + (sn == null ? "" : sn) + "&barcode=" + barcode
                + "&qty=" + (qty == null ? "1" : qty.stripTrailingZeros().toPlainString())
                + "&taste=" + (tastes == null ? "" : tastes);
    }
}
