/*
 * Builds label-style receipt lines for a ticket, one block per qualifying product, taken either
 * from order items matched by barcode or from cart products. toPrintStrings stores the printer and
 * a PrintUtil, then calls buildLines with maxLineLen, which both constructors set to 24.
 * buildLines prepares shared header lines and a mark number, assembles each product's block and
 * hands it to wrapAndPage. wrapAndPage appends the label message and repeats the block once per
 * unit. Each block's counter line carries an "/##" marker that a closing pass replaces with the
 * total unit count, so that pass must run after every block is added.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicketDeliveryType;
import cn.valririo.www.vo.web_order.Item;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import app.db.AreaDao;
import app.db.ProductDao;
import app.config.AppConfig;
import app.config.RamStatic;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import shoppingcard.TagUtil;

/**
 * 小票打印类
 *
 */
public class TicketReceiptPrint extends PrintJob {

    /**
     * Supplies the serial number, tables, mark number and delivery type used in the header and
     * block lines.
     */
    private Ticket ticket;
    private List<Product> products;
    /**
     * Selects the source in buildLines: true reads items and false reads products. Each
     * constructor sets only its own list.
     */
    private boolean fromItems;
    private List<Item> items;
    /**
     * Custom remark printed in the items branch when AppConfig.showCustomRemark is on; only the
     * items constructor sets it.
     */
    private String extraLine;
    private String daySeq;

    public TicketReceiptPrint(Ticket ticket, List<Product> products) {
        this.ticket = ticket;
        this.products = products;
        fromItems = false;
        // This width is what toPrintStrings passes to buildLines as maxWidth, and what wrapAndPage
        // wraps the label message to.
        maxLineLen = 24;
    }

    public TicketReceiptPrint(Ticket ticket, List<Item> items, String customStr, String daySeq) {
        this.ticket = ticket;
        this.items = items;
        fromItems = true;
        extraLine = customStr;
        maxLineLen = 24;
        // Null becomes empty so the day-sequence line never prints "null".
        this.daySeq = daySeq == null ? "" : daySeq;
    }

    /**
     * Finishes one product block and appends it to allStr, followed by count - 1 numbered copies.
     * goodStr is the block being built and is extended in place. currentSep is a local copy, so
     * numbering starts from whatever the caller passes, which is 0 in every call here. When
     * isWeighting is true, only one copy is added whatever count is.
     */
    private synchronized void wrapAndPage(String content, List<String> goodStr, List<String> allStr, int count, int currentSep, String markStr, boolean isWeighting) {
        // The label message is wrapped into the block only when AppConfig.debugWrap is set;
        // otherwise the block carries no message.
        if (AppConfig.debugWrap) {
            //字符串可能有\n,需要处理
            if (content.contains("\n")) {
                // Each embedded newline starts its own wrapped segment, so wrapLines never
                // receives a line break.
                String[] withs = content.split("\\n");
                for (String with : withs) {
                    if (with == null) {
                        continue;
                    }
                    goodStr.addAll(printUtil.wrapLines(with, maxLineLen));
                }
            } else {
                goodStr.addAll(printUtil.wrapLines(content, maxLineLen));
            }
        }

        // The "finish" entry closes each block and is emitted together with the other lines.
        goodStr.add("finish");
        allStr.addAll(goodStr);
        // The first copy counts as 1, and later copies continue from here.
        currentSep++;
        if (!isWeighting) {
            // The loop runs zero times for a count of 0 or 1, so a block is always printed at
            // least once. For example, count 3 yields blocks numbered 1, 2 and 3.
            for (int i = 0, len = count - 1; i < len; i++) {
                List<String> withPageStr = new LinkedList<>();
                for (String tmp : goodStr) {
                    // Only the counter line ends with "/##" plus the printer line break. It is
                    // rebuilt with the next number and keeps the marker for the closing pass in
                    // buildLines; every other line is copied unchanged.
                    if (tmp.endsWith("/##" + printer.lineBreak)) {
                        currentSep++;
                        String separatorStr = currentSep + "/##";
                        List<String> line = printUtil.formatKeyValue(getResourceString(R.string.table_receipt_num) + markStr, separatorStr);
                        withPageStr.addAll(line);
                    } else {
                        withPageStr.add(tmp);
                        if (withPageStr.equals("finish")) {
                            break;
                        }
                    }
                }
                allStr.addAll(withPageStr);
            }
        }

    }

    /**
     * 生成打印行
     */
    public List<String> buildLines(int maxWidth) {
        List<String> single = new LinkedList<>();
        List<String> allStr = new LinkedList<>();

        // The serial number is used only as the mark-number fallback.
        String payNum = ticket.getSdkTicket().getSn();

        //公司信息
        String companyName = RamStatic.sdkUser == null ? "" : RamStatic.sdkUser.getCompany();
        // The company name is centred by left-padding, measured with StringUtil2.getPrintWidth for
        // this printer. With maxWidth 24 and a width of 10, (24 - 10) / 2 = 7 spaces precede it. A
        // name wider than maxWidth is wrapped instead, without centring.
        if (companyName != null && !companyName.equals("")) {
            int nameWidth = StringUtil2.getPrintWidth(companyName, printer);

            if (nameWidth > maxWidth) {
                single.addAll(printUtil.wrapLines(companyName, maxWidth));
            } else {
                int center = (maxWidth - nameWidth) / 2;
                StringBuffer sb = new StringBuffer(maxWidth);
                for (int i = 0; i < center; i++) {
                    sb.append(" ");
                }

                single.add(sb.append(companyName).toString());
            }
        }

        //一些单号处理
        String markNO = ticket.getMarkNO();

        //餐桌信息
        List<SdkRestaurantTable> sdkRestaurantTables = ticket.getSdkRestaurantTables();
        if (sdkRestaurantTables != null && sdkRestaurantTables.size() > 0) {
            // Sorting keeps tables of one area together, so an area name is written only when it
            // differs from the previous table's.
            Collections.sort(sdkRestaurantTables);

            StringBuilder sb = new StringBuilder(32);
            String lastAreaName = "";
            for (int p = 0; p < sdkRestaurantTables.size(); p++) {
                SdkRestaurantTable sdkRestaurantTable = sdkRestaurantTables.get(p);

                String areaName = sdkRestaurantTable.getRestaurantAreaName();
                // A missing area name is looked up by area uid; if no area row exists, the table
                // prints without an area name.
                if (areaName == null || areaName.equals("")) {
                    long areaUid = sdkRestaurantTable.getRestaurantAreaUid();
                    List<SdkRestaurantArea> areas = AreaDao.getInstance().query("uid=?", new String[]{"" + areaUid});
                    if (areas != null && areas.size() > 0) {
                        areaName = areas.get(0).getName();
                    } else {
                        areaName = "";
                    }
                }

                //餐区名称
                if (p == 0 || !lastAreaName.equals(areaName)) {
                    sb.append(areaName);
                    lastAreaName = areaName;
                }

                sb.append(sdkRestaurantTable.getName() + ",");
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            Logger.info("SBSBSBSBSSB:" + sb);
            markNO = sb.toString();
        } else if (markNO == null || markNO.equals("") || markNO.equals("0")) {
            markNO = StringUtil2.tail(payNum, 4);
        }

        ticket.getSdkTicket().getSdkCustomer();
        // The resource default label message is used unless the user option supplies a non-empty
        // one.
        String lableMsg = getResourceString(R.string.table_receipt_msg);

        if (RamStatic.userOption != null) {
            String lableStr = RamStatic.userOption.getLabelMessage();
            Logger.info("XXXXX lableStr = " + lableStr);
            if (lableStr != null && !lableStr.equals("")) {
                lableMsg = lableStr;
            }
        }
        Logger.info("XXXXX lableMsg = " + lableMsg);
        // Total unit count used in the counter lines.
        int qty = 0;
        if (fromItems) {
            if (items != null && items.size() > 0) {
                for (int i = 0, size = items.size(); i < size; i++) {
                    Item item = items.get(i);

                    List<String> singleStr = new LinkedList<>();


                    //检查合格码
                    String barCode = item.getProductBarcode();
                    // Each order item is matched to a local product by barcode. A match prints
                    // only if attribute1 equals "y" ignoring case, and a matched product without
                    // it is skipped. An unmatched item prints from its own name only when
                    // AppConfig.showUnmatched is set.
                    SdkProduct checkProduct = ProductDao.getInstance().queryProduct("barcode=?", new String[]{barCode});
                    if (checkProduct != null) {
                        String qualified = checkProduct.getAttribute1();
                        if (qualified != null && qualified.equalsIgnoreCase("y")) {
                            BigDecimal realPrice = item.getProductTotalAmount();
                            BigDecimal realQty = item.getProductQuantity();
                            singleStr.addAll(single);
                            // The counter starts as "1/##"; wrapAndPage renumbers the copies and
                            // the closing pass replaces the marker.
                            List<String> line = printUtil.formatKeyValue(getResourceString(R.string.table_receipt_num) + markNO, 1 + "/##");
                            singleStr.addAll(line);

                            if (AppConfig.showDayseq) {
                                String dayStr = getResourceString(R.string.table_receipt_dayseq) + daySeq;
                                singleStr.add(dayStr);
                            }


                            if (AppConfig.showBarcode) {
                                // The barcode is emitted as a BR###...### marked string rather
                                // than as plain text.
                                singleStr.add("BR###" + checkProduct.getBarcode() + "###");
                            }


                            //商品名
                            String goodsName = getResourceString(R.string.table_receipt_name) + checkProduct.getName();
                            // The unit price line follows the name and is the item's total divided
                            // by its quantity through DecimalUtil.divide; for example, a total of
                            // 12 over quantity 3 gives 4.
                            singleStr.addAll(printUtil.wrapLines(goodsName, maxWidth));
                            //单价
                            singleStr.add(getResourceString(R.string.table_receipt_price) + DecimalUtil.format(DecimalUtil.divide(realPrice, realQty)));
                            //备注或属性
                            String comment = item.getComment();
                            List attribute = item.getAttributes();
                            // A remark line appears when there is a comment or at least one
                            // attribute. It holds the comment, a full-width comma, then the
                            // formatted tags; with no comment only the tags remain, and an empty
                            // result prints nothing.
                            if ((comment != null && !comment.equals("")) || (attribute != null && attribute.size() > 0)) {
                                String tagsStr = RamStatic.formatTags(TagUtil.joinTags(attribute)).toString();
                                String remarkStr = "";
                                if (comment != null && !comment.equals("")) {
                                    remarkStr = comment + "，";
                                }

                                remarkStr += tagsStr;
                                if (!remarkStr.equals("")) {
                                    List<String> remarkLines = printUtil.wrapLines(getResourceString(R.string.table_receipt_remarks) + remarkStr, maxWidth);
                                    singleStr.addAll(remarkLines);
                                }
                            }


                            if (AppConfig.showCustomRemark) {
                                singleStr.add(extraLine);
                            }


                            if (AppConfig.showShelfLife) {
                                // Shelf life is filled into the shelf_life resource string from
                                // the matched product.
                                String shelfLife = ManagerApp.getContext().getString(R.string.shelf_life, checkProduct.getShelfLife());
                                singleStr.add(shelfLife);
                            }


                            if (AppConfig.showDeliveryType) {
                                SdkTicketDeliveryType sdkTicketDeliveryType = ticket.getSdkTicket().getSdkTicketDeliveryType();
                                if (sdkTicketDeliveryType != null) {
                                    String deliveryType = ManagerApp.getContext().getString(R.string.table_receipt_delivery_type);
                                    singleStr.add(deliveryType + sdkTicketDeliveryType.getName());
                                }
                            }


                            // intValue truncates: quantity 2.5 adds 2 to qty and prints 2 blocks.
                            // Quantity 0.5 adds 0 but still prints one block.
                            qty += realQty.intValue();
                            wrapAndPage(lableMsg, singleStr, allStr, realQty.intValue(), 0, markNO, false);
                        }
                    } else {
                        // Unmatched items print the barcode only when it is non-empty. They always
                        // carry a remarks line, which is empty after its label when there is no
                        // comment. Attributes and shelf life are not printed for them.
                        if (AppConfig.showUnmatched) {
                            BigDecimal realPrice = item.getProductTotalAmount();
                            BigDecimal realQty = item.getProductQuantity();
                            singleStr.addAll(single);
                            List<String> line = printUtil.formatKeyValue(getResourceString(R.string.table_receipt_num) + markNO, 1 + "/##");
                            singleStr.addAll(line);

                            if (AppConfig.showDayseq) {
                                String dayStr = getResourceString(R.string.table_receipt_dayseq) + daySeq;
                                singleStr.add(dayStr);
                            }

                            if (AppConfig.showBarcode && !TextUtils.isEmpty(barCode)) {
                                singleStr.add("BR###" + barCode + "###");
                            }

                            //商品名
                            String goodsName = getResourceString(R.string.table_receipt_name) + item.getProductName();
                            singleStr.addAll(printUtil.wrapLines(goodsName, maxWidth));
                            //单价
                            singleStr.add(getResourceString(R.string.table_receipt_price) + DecimalUtil.format(DecimalUtil.divide(realPrice, realQty)));
                            //备注或属性
                            String comment = item.getComment();
                            singleStr.add(getResourceString(R.string.table_receipt_remarks) + (comment == null ? "" : comment));

                            if (AppConfig.showCustomRemark) {
                                singleStr.add(extraLine);
                            }

                            if (AppConfig.showDeliveryType) {
                                SdkTicketDeliveryType sdkTicketDeliveryType = ticket.getSdkTicket().getSdkTicketDeliveryType();
                                if (sdkTicketDeliveryType != null) {
                                    String deliveryType = ManagerApp.getContext().getString(R.string.table_receipt_delivery_type);
                                    singleStr.add(deliveryType + sdkTicketDeliveryType.getName());
                                }
                            }

                            qty += realQty.intValue();
                            wrapAndPage(lableMsg, singleStr, allStr, realQty.intValue(), 0, markNO, false);
                        }
                    }

                }
            }
        } else {
            Logger.info("KKKKKKK");
            // The header, counter and optional barcode are added before the qualification check,
            // but the block is emitted only when attribute1 is "y", so unqualified products
            // produce nothing.
            if (products != null && products.size() > 0) {
                Logger.info("KKKKKKK Products = " + products);

                for (int i = 0, size = products.size(); i < size; i++) {
                    Product product = products.get(i);

                    List<String> singleStr = new LinkedList<>();

                    SdkProduct sdkProduct = product.getSdkProduct();
                    singleStr.addAll(single);
                    List<String> line = printUtil.formatKeyValue(getResourceString(R.string.table_receipt_num) + markNO, 1 + "/##");
                    singleStr.addAll(line);


                    //商品条码
                    if (AppConfig.showBarcode) {
                        singleStr.add("BR###" + sdkProduct.getBarcode() + "###");
                    }

                    //检查合格码
                    String qualified = sdkProduct.getAttribute1();

                    // Weighed products get a single block whatever their quantity.
                    boolean isWeighting = sdkProduct.isWeighting();

                    Logger.info("sdkProduct.getAttribute1() = " + qualified);
                    if (qualified != null && qualified.equalsIgnoreCase("y")) {
                        //商品名
                        String goodsName = getResourceString(R.string.table_receipt_name) + sdkProduct.getName();
                        singleStr.addAll(printUtil.wrapLines(goodsName, maxWidth));
                        //单价
                        BigDecimal realQty = product.getQty();
                        BigDecimal discountRate = product.getManualDiscount();
                        BigDecimal realPrice;
                        // A manual discount other than DecimalUtil.PERCENT_BASE scales the price
                        // as sell price × rate ÷ PERCENT_BASE. A null rate, or one equal to
                        // PERCENT_BASE, keeps the plain sell price.
                        if (discountRate != null && discountRate.compareTo(DecimalUtil.PERCENT_BASE) != 0) {
                            realPrice = sdkProduct.getSellPrice().multiply(discountRate).divide(DecimalUtil.PERCENT_BASE);
                        } else {
                            realPrice = sdkProduct.getSellPrice();
                        }
                        singleStr.add(getResourceString(R.string.table_receipt_price) + DecimalUtil.format(realPrice));

                        Logger.info("goodsStrings = " + singleStr);
                        //备注或属性
                        String remarks = product.getRemarks();
                        List tags = product.getTags();
                        if ((remarks != null && !remarks.equals("")) || (tags != null && tags.size() > 0)) {
                            StringBuffer sb = RamStatic.formatTags(TagUtil.joinTags(tags));
                            String remarkStr = "";
                            if (remarks != null && !remarks.equals("")) {
                                remarkStr = remarks + "，";
                            }

                            remarkStr += sb;
                            if (!remarkStr.equals("")) {
                                List<String> remarkLines = printUtil.wrapLines(getResourceString(R.string.table_receipt_remarks) + remarkStr, maxWidth);
                                singleStr.addAll(remarkLines);
                            }
                        }


                        // qty adds the truncated quantity even for weighed products, which print
                        // only one block.
                        qty += realQty.intValue();

                        // In this branch the custom-remark option prints the current time from
                        // DateUtil.now instead of extraLine.
                        if (AppConfig.showCustomRemark) {
                            singleStr.add(DateUtil.now());
                        }


                        if (AppConfig.showShelfLife) {
                            String shelfLife = ManagerApp.getContext().getString(R.string.shelf_life, sdkProduct.getShelfLife());
                            singleStr.add(shelfLife);
                        }

                        if (AppConfig.showDeliveryType) {
                            SdkTicketDeliveryType sdkTicketDeliveryType = ticket.getSdkTicket().getSdkTicketDeliveryType();
                            if (sdkTicketDeliveryType != null) {
                                String deliveryType = getResourceString(R.string.table_receipt_delivery_type);
                                // Here the delivery-type label and name are separated by two
                                // spaces, unlike in the items branch.
                                deliveryType = deliveryType + "  " + sdkTicketDeliveryType.getName();
                                Logger.info("deliveryName = " + deliveryType);
                                singleStr.add(deliveryType);
                            }
                        }

                        wrapAndPage(lableMsg, singleStr, allStr, product.getQty().intValue(), 0, markNO, isWeighting);
                    }

                }
            }
        }

        //数量
        //这个得放在最后
        if (allStr.size() > 0) {
            // Each line ending in "/##" plus the printer line break has that suffix replaced by
            // "/" and the total qty, so the line break is dropped as well. Example: items of
            // quantity 2 and 3 give counters 1/5, 2/5, 1/5, 2/5, 3/5, because numbering restarts
            // for each item while the total covers all of them.
            for (int j = 0, allSize = allStr.size(); j < allSize; j++) {
                String strSingle = allStr.get(j);
                Logger.info("KKKKKK111 allStr = " + strSingle);
                if (strSingle == null) {
                    continue;
                }

                if (strSingle.endsWith("/##" + printer.lineBreak)) {
                    String replaceStr = strSingle.replace("/##" + printer.lineBreak, "/" + qty);
                    allStr.set(j, replaceStr);
                }
            }
        }

        return allStr;
    }


    @Override
    public synchronized ArrayList<String> toPrintStrings(final Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> lines = new ArrayList<>();
        List<String> items = buildLines(maxLineLen);
        lines.addAll(items);
        return lines;
    }
}
