/*
 * Renders a receipt as a list of printer-ready lines, each ending with the printer's line break,
 * using one of three sources checked in order by toPrintStrings. The sources are a ready-made
 * template string, a per-window pick-up slip built by buildWindowLines from superPrintContent, or
 * a layout template chosen by initLayout and filled from printContent. In the layout path the
 * order matters: initLayout sets the column widths, header placeholders are filled,
 * fillPrepaidCards expands the prepaid-card section, the item section is cut into itemTemplate,
 * and appendProductItem renders each product against that template and those widths. The printer,
 * PrintUtil, itemTemplate and width fields are instance state written during a call, which is why
 * toPrintStrings is synchronized; it returns null when none of the three sources is set.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import api.ApiConfig;
import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.H5PrintContent;
import cn.valririo.www.vo.H5PrintProductItem;
import cn.valririo.www.vo.H5SuperPrintContent;
import cn.valririo.www.vo.SdkUser;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReceiptTemplatePrinter extends PrintJob {

    /**
     * When non-empty, this wins over both content objects and is printed almost line for line,
     * with only tag mapping and the e-invoice line rewritten.
     */
    private String template;
    /**
     * Per-product pattern cut from the filled layout between the first and last #item markers, or
     * a default chosen by line width; appendProductItem reads it, so it must be set before any
     * product is rendered.
     */
    private String itemTemplate;

    private H5PrintContent printContent;
    private H5SuperPrintContent superPrintContent;
    /**
     * Index into superPrintContent's print lists of the window whose slip buildWindowLines prints.
     */
    private int windowIndex;

    /**
     * Renders one product from itemTemplate into sb, right-aligning numbers to the widths set by
     * initLayout and laying out the name so the columns after it stay aligned, wrapping long names
     * onto extra lines.
     */
    private void appendProductItem(H5PrintProductItem productItem, StringBuilder sb) {
        // The remark placeholder is dropped together with its newline first, so it leaves no blank
        // line; the original-price subtotal gets one column more than the other amounts.
        String iBuf = itemTemplate.replace("#{备注}\n", "")
                .replace("#{备注}", "")
                .replace("#{条码}", productItem.getBarcode())
                .replace("#{商品规格}", productItem.getSpecification())
                .replace("#{单价}", StringUtil2.flushRight(' ', priceWidth, productItem.getPrice(), printer))
                .replace("#{数量}", StringUtil2.flushRight(' ', numWidth, productItem.getNum(), printer))
                .replace("#{小计}", StringUtil2.flushRight(' ', priceWidth, productItem.getTotalAmount(), printer))
                .replace("#{折后价}", StringUtil2.flushRight(' ', priceWidth, productItem.getDstPrice(), printer))
                .replace("#{折扣}", StringUtil2.flushRight(' ', numWidth, productItem.getDiscount(), printer))
                .replace("#{颜色尺码}", StringUtil2.flushRight(' ', priceWidth, productItem.getColorSizes(), printer))
                .replace("#{导购员}", productItem.getGuider())
                .replace("#{单位}", productItem.getProductUnit())
                .replace("#{税费}", StringUtil2.flushRight(' ', priceWidth, productItem.getTaxFee(), printer))
                .replace("#{税后单价}", StringUtil2.flushRight(' ', priceWidth, productItem.getPriceWithoutTax(), printer))
                .replace("#{商品原价小计}", StringUtil2.flushRight(' ', priceWidth + 1, productItem.getOriginalItemAmount(), printer));
        // The name is handled last because its printed width decides whether the item stays on one
        // line or is wrapped.
        String name = productItem.getProductName();
        namePadding = 0;
        // The placeholder is 7 characters long, so pos starts just after it; the run of spaces
        // counted here is the slack that a long name may use.
        int pos = itemTemplate.indexOf("#{商品名称}") + 7;
        int len = itemTemplate.length();
        while ((pos < len) && (itemTemplate.charAt(pos) == ' ')) {
            ++namePadding;
            ++pos;
        }
        // Four spaces are always kept as the gap before the next column: 7 trailing spaces give
        // namePadding 3, while fewer than 4 give 0.
        if (namePadding < 4) {
            namePadding = 0;
        } else {
            namePadding -= 4;
        }

        // Measured as printer width, not character count, so a name of wide characters counts by
        // how wide it prints.
        int nameLength = StringUtil2.getPrintWidth(name, printer);
        // A placeholder followed directly by a newline means the name has its own line, so it is
        // only padded to nameWidth and never wrapped.
        boolean needNewLine = iBuf.contains("#{商品名称}\n");

        Logger.debug("chl", "needNewLine===" + needNewLine);
        if (needNewLine) {
            name = StringUtil2.flushLeft(nameWidth, name, printer);
            iBuf = iBuf.replace("#{商品名称}", name);
        } else {
            // Three cases: a name within nameWidth is padded, one within nameWidth plus
            // namePadding eats into the slack, and anything longer is wrapped.
            if (nameLength > nameWidth) {
                if (nameLength > (nameWidth + namePadding)) {
                    // In the wrap case the item is rebuilt line by line straight into sb instead
                    // of through iBuf.
                    String[] lines = iBuf.split("\n");
                    for (String line : lines) {
                        if (line.contains("#{商品名称}")) {
                            StringBuilder spaceString = new StringBuilder();
                            // Text before the placeholder, with the printer's tag markers removed,
                            // is measured so continuation lines are indented under the name
                            // column.
                            String spaceStr = line.substring(0, line.indexOf("#{商品名称}"));
                            if (spaceStr.contains(printer.percentTagStart)) {
                                spaceStr = spaceStr.replace(printer.percentTagStart, "");
                            }
                            if (spaceStr.contains(printer.bracketTagStart)) {
                                spaceStr = spaceStr.replace(printer.bracketTagStart, "");
                            }
                            if (spaceStr.contains(printer.percentTagEnd)) {
                                spaceStr = spaceStr.replace(printer.percentTagEnd, "");
                            }
                            if (spaceStr.contains(printer.bracketTagEnd)) {
                                spaceStr = spaceStr.replace(printer.bracketTagEnd, "");
                            }
                            int preSpace = StringUtil2.getPrintWidth(
                                    spaceStr,
                                    printer);
                            for (int i2 = 0; i2 < preSpace; ++i2) {
                                spaceString.append(' ');
                            }
                            // Each wrapped piece may use the slack as well, e.g. nameWidth 12 with
                            // namePadding 3 gives pieces up to 15 columns.
                            List<String> nameLines = printUtil.wrapLines(name, nameWidth + namePadding);
                            for (int j = 0; j < nameLines.size(); ++j) {
                                if (j == 0) {
                                    // The placeholder and its namePadding trailing spaces are
                                    // replaced together, so the wider first piece takes over the
                                    // slack and the following columns keep their position.
                                    if (namePadding > 0) {
                                        StringBuilder replaceStr = new StringBuilder();
                                        replaceStr.append("#{商品名称}");
                                        for (int i2 = 0; i2 < namePadding; ++i2) {
                                            replaceStr.append(' ');
                                        }
                                        Logger.debug("chl", "====" + replaceStr + "====");
                                        line = line.replace(replaceStr.toString(), StringUtil2.flushLeft(nameWidth, nameLines.get(j), printer));
                                    } else {
                                        line = line.replace("#{商品名称}", StringUtil2.flushLeft(nameWidth, nameLines.get(j), printer));
                                    }
                                    sb.append(line + printer.lineBreak);
                                    // Cleared so the sb.append(iBuf) after this branch does not
                                    // print the item a second time.
                                    iBuf = "";
                                } else {
                                    // Continuation pieces are wrapped in the same tag pair as the
                                    // original line so they print in the same style, and padded to
                                    // maxLineLen - 2.
                                    if (StringUtil2.isNotEmpty(printer.percentTagStart) && line.contains(printer.percentTagStart)) {
                                        String nameTmp = printer.percentTagStart + nameLines.get(j) + printer.percentTagEnd;
                                        sb.append(spaceString.toString() + StringUtil2.flushLeft(maxLineLen - 2, nameTmp, printer) + printer.lineBreak);
                                    } else if (StringUtil2.isNotEmpty(printer.bracketTagStart) && line.contains(printer.bracketTagStart)) {
                                        String nameTmp = printer.bracketTagStart + nameLines.get(j) + printer.bracketTagEnd;
                                        sb.append(spaceString.toString() + StringUtil2.flushLeft(maxLineLen - 2, nameTmp, printer) + printer.lineBreak);
                                    } else {
                                        sb.append(spaceString.toString() + StringUtil2.flushLeft(maxLineLen - 2, nameLines.get(j), printer) + printer.lineBreak);
                                    }
                                }
                            }
                        } else {
                            // Lines of the item pattern without the name are copied unchanged.
                            sb.append(line + printer.lineBreak);
                        }
                    }
                } else {
                    // Example: nameWidth 12 and 7 spaces after the placeholder give namePadding 3;
                    // a name 15 wide gives diff 3, so the placeholder and 3 spaces become the name
                    // and 4 spaces remain before the next column.
                    int diff = nameLength - nameWidth;
                    StringBuffer spaceBuf = new StringBuffer(16);
                    for (int i = 0; i < diff; ++i) {
                        spaceBuf.append(' ');
                    }

                    Logger.info("PPPPPP spaceBuf = " + spaceBuf);

                    iBuf = iBuf.replace("#{商品名称}" + spaceBuf, name);
                }
            } else {
                // A name that fits is padded to nameWidth so the next column starts at the same
                // place for every product.
                name = StringUtil2.flushLeft(nameWidth, name, printer);
                iBuf = iBuf.replace("#{商品名称}", name);
            }
        }

        sb.append(iBuf);

        // A non-empty attribute prints on its own line in parentheses below the item.
        if (!StringUtil2.isEmpty(productItem.getAttributeName())) {
            sb.append("(" + productItem.getAttributeName() + ")" + printer.lineBreak);
        }
    }

    /**
     * Layout text chosen by initLayout for the current line width, with StringUtil3.format
     * applied.
     */
    private String layoutTemplate;
    private int nameWidth;
    private int priceWidth;
    private int numWidth;
    /**
     * initLayout sets this, but appendProductItem resets it to 0 and recomputes it from
     * itemTemplate for every product.
     */
    private int namePadding;

    /**
     * Picks the layout template and the column widths from maxLineLen, the number of characters
     * per printed line.
     */
    private void initLayout() {
        Logger.info("DDDDDD maxLineLen:" + maxLineLen);
        // 32, 48 and 64 map to their own templates; any other width, 42 included, falls back to
        // the 80 template.
        switch (maxLineLen) {
            case 32:
                layoutTemplate = AppConfig.ticketTemplate;
                break;
            case 48:
                layoutTemplate = AppConfig.ticketTemplate80;
                break;
            case 64:
                layoutTemplate = AppConfig.ticketTemplate110;
                break;
            default:
                layoutTemplate = AppConfig.ticketTemplate80;
        }

        layoutTemplate = StringUtil3.format(layoutTemplate);

        namePadding = 0;
        // Templates with an #item section set name, price and quantity widths; only the 64-column
        // layout uses wider ones.
        if (layoutTemplate.contains("#item")) {
            switch (maxLineLen) {
                case 32: {
                    nameWidth = 12;
                    priceWidth = 5;
                    numWidth = 3;
                    break;
                }
                case 42: {
                    nameWidth = 12;
                    priceWidth = 5;
                    numWidth = 3;
                    break;
                }
                case 48: {
                    nameWidth = 12;
                    priceWidth = 5;
                    numWidth = 3;
                    break;
                }
                case 64: {
                    nameWidth = 14;
                    priceWidth = 6;
                    numWidth = 4;
                    break;
                }
            }
        } else {
            // This branch sets only name width and padding, so priceWidth and numWidth keep their
            // earlier values, 0 on a fresh instance.
            switch (maxLineLen) {
                case 32: {
                    nameWidth = 12;
                    namePadding = 2;
                    break;
                }
                case 42: {
                    nameWidth = 12;
                    namePadding = 5;
                    break;
                }
                case 48: {
                    nameWidth = 12;
                    namePadding = 7;
                    break;
                }
                case 64: {
                    nameWidth = 13;
                    namePadding = 7;
                    break;
                }
            }
        }

        // On wide devices only nameWidth is overridden, with 30 for any width not listed.
        if (DeviceUtil.isWideDevice()) {
            switch (maxLineLen) {
                case 32: {
                    nameWidth = 16;
                    break;
                }
                case 48: {
                    nameWidth = 20;
                    break;
                }
                case 64: {
                    nameWidth = 36;
                    break;
                }
                default:
                    nameWidth = 30;
                    break;
            }
        }
    }

    /**
     * Adds the slip for the window at windowIndex to result: a header block, one line per product,
     * and a totals block.
     */
    private ArrayList<String> buildWindowLines(ArrayList<String> result) {
        // A null entry at this index returns result unchanged.
        H5SuperPrintContent.WindowItem windowItem = superPrintContent.getPrintLists().get(windowIndex);
        if (windowItem == null) {
            return result;
        }

        result.addAll(printUtil.titleLines(superPrintContent.getCompany() + printer.lineBreak));
        result.add("取餐口:" + windowItem.getWindowName() + printer.lineBreak);
        result.add("牌号:" + superPrintContent.getMarkNo() + printer.lineBreak);
        result.add("点送方式:" + superPrintContent.getDeliveryType() + printer.lineBreak);
        result.add("单据号:" + superPrintContent.getOrderNum() + printer.lineBreak);
        result.add("下单时间:" + superPrintContent.getDatetime() + printer.lineBreak);
        result.add(printUtil.dividerLine() + printer.lineBreak);
        result.add("商品名称            单价    数量      小计" + printer.lineBreak);
        List<H5SuperPrintContent.WindowItem.ProductItem> productItems = windowItem.getProduct();
        // HashSet.add returns false for a repeated comboUid, so each combo's info line prints
        // once, above its first product.
        HashSet<String> comboUidSet = new HashSet<>();
        for (int i = 0; i < productItems.size(); i++) {
            H5SuperPrintContent.WindowItem.ProductItem productItem = productItems.get(i);
            if (!TextUtils.isEmpty(productItem.comboUid)
                    && !TextUtils.isEmpty(productItem.getComboInfo())
                    && comboUidSet.add(productItem.comboUid)) {
                result.add(productItem.getComboInfo() + printer.lineBreak);
            }

            String iBuf0 = "#{商品名称}       #{单价}    #{数量}    #{小计}" + printer.lineBreak;
            // Uses character count, not printed width, unlike appendProductItem.
            int nameLength = productItem.getProductName().length();
            int priceLength = 6;
            String iBuf = "";
            // A name under 7 characters is padded to 7 and the price keeps width 6; from 7 to 14
            // characters the price column shrinks instead, e.g. 10 characters gives priceLength 3.
            if (nameLength < 7) {
                for (int j = 0; j < 7 - nameLength; j++) {
                    iBuf += " ";
                }
            } else if (nameLength >= 7 && nameLength <= 14) {
                int blank = nameLength - 7;
                priceLength = 6 - blank;
            } else {
                // Over 14 characters the name ends with a line break, so price, quantity and
                // subtotal move to the next line with the price right-aligned in 17 columns.
                priceLength = 17;
                iBuf += printer.lineBreak;
            }
            iBuf0 = iBuf0.replace("#{商品名称}", productItem.getProductName() + iBuf);
            iBuf0 = iBuf0.replace("#{商品规格}", productItem.getSpecification())
                    .replace("#{单价}", StringUtil2.flushRight(' ', priceLength, productItem.getPrice(), printer))
                    .replace("#{数量}", productItem.getNum())
                    .replace("#{小计}", productItem.getTotalAmount());
            result.add(iBuf0);

            if (!StringUtil2.isEmpty(productItem.getAttributeName())) {
                result.add("(" + productItem.getAttributeName() + ")" + printer.lineBreak);
            }
        }

        // This block uses plain "\n" rather than printer.lineBreak.
        String bottom = "原价：#{总计}      总数：#{总数}\n现价：#{应收}      支付：#{支付方式}\n实收：#{实收}\n";
        bottom = bottom.replace("#{总计}", superPrintContent.getOriginalAmount())
                .replace("#{总数}", superPrintContent.getAllCnt())
                .replace("#{应收}", superPrintContent.getDiscountAmount())
                .replace("#{支付方式}", superPrintContent.getPayment())
                .replace("#{实收}", superPrintContent.getTakeMoney());
        // The totals block is framed by dividers from printUtil.
        result.add(printUtil.dividerLine());
        result.add(bottom);
        result.add(printUtil.dividerLine());
        // The second line break leaves a blank line after the closing text.
        result.add("              欢迎光临！" + printer.lineBreak + printer.lineBreak);

        return result;
    }

    /**
     * Expands the prepaid-card section of printStr, or fills the single balance placeholder when
     * no such section exists.
     */
    private String fillPrepaidCards(String printStr) {
        List<H5PrintContent.PrepaidCard> prepaidCards = printContent.getPrepaidCardCosts();
        if (printStr.contains("#item-预付卡")) {
            int itemStartIndex = printStr.indexOf("#item-预付卡");
            // The search starts at index 1 of the substring so the opening marker's own #item is
            // skipped; the result is the absolute index of the next #item.
            int itemEndIndex = printStr.substring(itemStartIndex, printStr.length()).indexOf("#item", 1) + itemStartIndex;
            // 找不到结束标签时不做替换
            if (itemEndIndex > itemStartIndex) {
                // Adding 5, the length of #item, takes the closing marker into the text to be
                // replaced.
                String itemPrepaidTemplateStr = printStr.substring(itemStartIndex, itemEndIndex + 5);
                Logger.info("jcs---->itemPrepaidTemplateStr=" + itemPrepaidTemplateStr);
                String prepaidStr = "";
                if (CollectionUtil.isNotEmpty(prepaidCards)) {
                    for (H5PrintContent.PrepaidCard card : prepaidCards) {
                        // Each card renders its own copy of the section with all markers removed;
                        // copies are joined in list order.
                        prepaidStr += itemPrepaidTemplateStr.replace("#item-预付卡\n", "")
                                .replace("#item-预付卡", "")
                                .replace("#{预付卡卡号}", card.getCardNumber() + "")
                                .replace("#{预付卡余额}", DecimalUtil.format(card.getBalance()) + "")
                                .replace("#{预付卡消费}", card.getAmount() + "")
                                .replace("#item\n", "").replace("#item", "");
                    }
                }
                // With no cards the section is replaced by an empty string, so it disappears from
                // the receipt.
                printStr = printStr.replace(itemPrepaidTemplateStr, prepaidStr);
            }
        } else {
            // Without a section only one balance is shown: that of the first card with a positive
            // balance, e.g. balances 0, 12.5, 3 give 12.5; none positive gives zero.
            if (CollectionUtil.isNotEmpty(prepaidCards)) {
                BigDecimal usedBalance = BigDecimal.ZERO;
                for (H5PrintContent.PrepaidCard prepaidCard : prepaidCards) {
                    if (BigDecimal.ZERO.compareTo(prepaidCard.getBalance()) < 0) {
                        usedBalance = prepaidCard.getBalance();
                        break;
                    }
                }
                printStr = printStr.replace("#{预付卡余额}", DecimalUtil.format(usedBalance) + "");
            } else {
                // With no cards at all the placeholder gets the null_str resource text.
                printStr = printStr.replace("#{预付卡余额}", getResourceString(R.string.null_str));
            }
        }
        return printStr;
    }

    @Override
    public synchronized List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        ArrayList<String> result = new ArrayList<>();

        if (!TextUtils.isEmpty(template)) {
            // Template markup [[ ]] and [% %] is mapped to this printer's bracket and percent
            // tags.
            String printStr = template
                    .replace("[[", this.printer.bracketTagStart)
                    .replace("]]", this.printer.bracketTagEnd)
                    .replace("[%", this.printer.percentTagStart)
                    .replace("%]", this.printer.percentTagEnd);
            Logger.info("FFFFFF printStr = " + printStr);
            // Carriage returns are removed so CRLF templates split into the same lines as LF ones.
            printStr = printStr.replace("\r", "");
            String[] lines = printStr.split("\\n");
            for (String line : lines) {
                if (line == null) {
                    continue;
                }

                // An e-invoice line must carry all three markers; the order number sits between
                // ##订单号 and 订单号##.
                if (line.contains("#{电子发票}")
                        && line.contains("##订单号")
                        && line.contains("订单号##")) {
                    Logger.info("电子发票string。。。。。" + line);
                    int startIndex = line.indexOf("##订单号");
                    int endIndex = line.indexOf("订单号##");

                    // 5 is the length of ##订单号: for ##订单号A1订单号## the start is 0 and the end is 7,
                    // giving A1; an empty number leaves the line as it is.
                    if (startIndex + 5 < endIndex) {
                        String orderNo = line.substring(startIndex + 5, endIndex);
                        Logger.info("orderNo......" + orderNo);
                        String invoiceApiUri = ApiConfig.baseUrl + "invoice/Home/MyInvoice?account="
                                + RamStatic.loginAccount.getAccount() + "&webOrderNo=" + orderNo;
                        Logger.info("invoiceApiUri = " + invoiceApiUri);
                        // The whole line becomes one #INVOICE{...} directive with the invoice
                        // link, dropping any other text on it.
                        line = "#INVOICE{" + invoiceApiUri + "}";

                        Logger.info("电子发票last。。。。。" + line);
                    }
                }

                result.add(line + printer.lineBreak);
            }
        } else if (superPrintContent != null) {
            return buildWindowLines(result);
        } else if (printContent != null) {
            // Must run first, because the widths it sets are read when products are rendered
            // below.
            initLayout();
            String printStr = layoutTemplate
                    // 替换占位符为可打印字符
                    .replace("[[", this.printer.bracketTagStart)
                    .replace("]]", this.printer.bracketTagEnd)
                    .replace("[%", this.printer.percentTagStart)
                    .replace("%]", this.printer.percentTagEnd);
            Logger.info("FFFFFF printStr = " + printStr);
            printStr = printStr.replace("\r", "");

            String company = "";
            SdkUser sdkUser = RamStatic.sdkUser;
            if (sdkUser != null) {
                company = sdkUser.getCompany();
            }
            // A missing SDK user or an empty company name leaves the store-name placeholder blank.
            if (company == null || company.equals("")) {
                printStr = printStr.replace("#{店名}", "");
            } else {
                printStr = printStr.replace("#{店名}", company);
            }

            // The mark number is wrapped in the percent tag pair; other header fields are inserted
            // as they are.
            printStr = printStr
                    .replace("#{牌号}", printer.percentTagStart + printContent.getMarkNo() + printer.percentTagEnd)
                    .replace("#{单据号}", printContent.getOrderNum())
                    .replace("#{下单时间}", printContent.getDatetime())
                    .replace("#{总数}", printContent.getAllCnt())
                    .replace("#{总计}", printContent.getOriginalAmount())
                    .replace("#{应收}", printContent.getDiscountAmount())
                    .replace("#{实收}", printContent.getTakeMoney())
                    .replace("#{整单折扣}", printContent.getDiscount())
                    .replace("#{支付方式}", printContent.getPayment())
                    .replace("#{店址}", printContent.getAddress())
                    .replace("#{点送方式}", printContent.getDeliveryType())
                    .replace("#{联系电话}", printContent.getStoreTel())
                    .replace("#{流水号}", printContent.getSerialNumber())
                    .replace("#{收银员姓名}", printContent.getCashierName())
                    .replace("#{收银员工号}", printContent.getCashierNumber())
                    .replace("#{仓库}", printContent.getWarehouseName())
                    .replace("#{档口}", printContent.getDangkou())
                    .replace("#{预约时间}", printContent.getReservationTime())
                    .replace("#{打印时间}", printContent.getPrintTime())
                    .replace("#{结账时间}", printContent.getCheckoutTime())
                    .replace("#{就餐人数}", printContent.getPeopleNum())
                    .replace("#{单号}", printContent.getSn())
                    .replace("#{模糊手机号}", printContent.getFuzzyPhoneNumber())
                    .replace("#{找零}", printContent.getChangeMoney())
                    .replace("#{已付}", printContent.getHasPayMoney())
                    .replace("#{尾款}", printContent.getFinalPayment())
                    .replace("#{存零}", printContent.getChangeSave())
                    .replace("#{会员姓名}", printContent.getCustomerName())
                    .replace("#{会员号}", printContent.getCustomerNum())
                    .replace("#{客户姓名}", printContent.getCustomerName2())
                    .replace("#{会员电话}", printContent.getCustomerTel())
                    .replace("#{欠款金额}", printContent.getArrearAmount())
                    .replace("#{本次积分}", printContent.getCustomerRewardPoint())
                    .replace("#{余额}", printContent.getCustomerBalance())
                    .replace("#{预付款余额}", printContent.getCustomerMoney())
                    .replace("#{积分}", printContent.getReamindPoint())
                    .replace("#{地址}", printContent.getCustomerAddress())
                    .replace("#{货号}", printContent.getArticleNumber())
                    .replace("#{导购员}", printContent.getGuider())
                    .replace("#{税费}", printContent.getTaxFee())
                    .replace("#{服务费}", printContent.getServiceFee())
                    .replace("#{附加费}", printContent.getSurchargeAmount())
                    .replace("#{节省金额}", printContent.getSaveAmount())
                    .replace("#{整单抹零}", printContent.getRounding())
                    .replace("#{营养成分}", printContent.getProductNutrient())
                    .replace("#{优惠券条码}", printContent.getCouponCode());

            // Runs before the item section is located, so that an expanded prepaid section, whose
            // markers also begin with #item, is already gone.
            printStr = fillPrepaidCards(printStr);

            if (printStr.contains("#item")) {
                // First and last #item bound the item pattern; adding 6 skips the marker and the
                // character after it, normally its newline.
                int startIndex = printStr.indexOf("#item");
                int endIndex = printStr.lastIndexOf("#item");
                if (startIndex < endIndex) {
                    itemTemplate = printStr.substring(startIndex + 6, endIndex);
                } else {
                    // A single #item marker gives no pattern, so a default with wider gaps for
                    // wider lines is used.
                    if (maxLineLen <= 32) {
                        itemTemplate = "#{商品名称}  #{单价}#{数量}#{小计}" + printer.lineBreak;
                    } else if (maxLineLen <= 48) {
                        itemTemplate = "#{商品名称}       #{单价}       #{数量}      #{小计}" + printer.lineBreak;
                    } else if (maxLineLen <= 64) {
                        itemTemplate = "#{商品名称}         #{单价}         #{数量}        #{小计}" + printer.lineBreak;
                    }
                }
            } else {
                if (maxLineLen <= 32) {
                    itemTemplate = "#{商品名称}  #{单价}#{数量}#{小计}" + printer.lineBreak;
                } else if (maxLineLen <= 48) {
                    itemTemplate = "#{商品名称}       #{单价}       #{数量}      #{小计}" + printer.lineBreak;
                } else if (maxLineLen <= 64) {
                    itemTemplate = "#{商品名称}         #{单价}         #{数量}        #{小计}" + printer.lineBreak;
                }
            }

            // All products are rendered into one buffer first and spliced into the layout in one
            // step afterwards.
            StringBuilder productsPrintStrBuf = new StringBuilder(320);
            List<H5PrintProductItem> productItems = printContent.getPrintLists();
            HashSet<String> comboUidSet = new HashSet<>();
            for (H5PrintProductItem productItem : productItems) {
                // Same rule as on the window slip: each combo's info line prints once, before its
                // first product.
                if (!TextUtils.isEmpty(productItem.comboUid) && !TextUtils.isEmpty(productItem.getComboInfo()) && comboUidSet.add(productItem.comboUid)) {
                    productsPrintStrBuf.append(productItem.getComboInfo() + printer.lineBreak);
                }
                appendProductItem(productItem, productsPrintStrBuf);
            }

            String pBuf = productsPrintStrBuf.toString();
            if (printStr.contains("#item")) {
                // The item template text inside printStr is swapped for the rendered products, and
                // then the leftover markers are removed. A single marker is itself replaced by the
                // products.
                if (printStr.indexOf("#item") < printStr.lastIndexOf("#item")) {
                    printStr = printStr.replace(itemTemplate, pBuf).replace("#item\n", "").replace("#item", "");
                } else if (printStr.contains("#item\n")) {
                    printStr = printStr.replace("#item\n", pBuf);
                } else {
                    printStr = printStr.replace("#item", pBuf);
                }
            } else {
                // Without #item markers the products go where #{商品信息} and its newline stand.
                printStr = printStr.replace("#{商品信息}\n", pBuf);
            }

            //#{品类}
            if (printStr.contains("#{品类}")) {
                // The category placeholder is handed to clearPlaceholder to be removed from the
                // text.
                printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{品类}");
            }

            if (printStr.contains("#{电子发票}")) {
                // The amount taken is parsed as a BigDecimal; zero or less clears the invoice
                // placeholder, and text that is not a number throws NumberFormatException.
                if (BigDecimal.ZERO.compareTo(new BigDecimal(printContent.getTakeMoney())) >= 0) {
                    printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{电子发票}");
                } else {
                    String invoiceApiUri = ApiConfig.baseUrl + "invoice/Home/MyInvoice?account="
                            + RamStatic.loginAccount.getAccount() + "&webOrderNo=" + printContent.getOrderNum();
                    Logger.info("invoiceApiUri = " + invoiceApiUri);
                    printStr = printStr.replace("#{电子发票}", "#INVOICE{" + invoiceApiUri + "}");
                }
            }

            // split drops trailing empty strings, so a sentinel line keeps trailing blank lines: A
            // plus two newlines becomes A, blank, blank, GSKDL, and removing the last entry leaves
            // A and both blanks.
            printStr += "\nGSKDL";
            String[] lines = printStr.split("\\n");

            for (String line : lines) {
                if (line == null) {
                    continue;
                }

                result.add(line + printer.lineBreak);
            }

            // Removes the sentinel line added above.
            result.remove(result.size() - 1);

            // A coupon code appends a coupon section after the receipt, under a divider and a
            // title.
            if (!StringUtil2.isEmpty(printContent.getCouponCode())) {
                result.add(printUtil.dividerLine());
                result.addAll(printUtil.titleLines(getResourceString(R.string.coupon)));
                String code = printContent.getCouponCode();
                printStr = "--------------------------------\r\n请妥善保管、及时使用，遗失不补\r\n"
                        + "#{优惠券条码}\r\n优惠券码：#{优惠券码}\r\n如有任何问题请联系门店服务台\r\n优惠券使用规则：\r\n该券只能在有效期内购买商品时使用\r\n该券不可分次使用";
                printStr = printStr.replace("\r", "");
                printStr = printStr + printer.lineBreak + "GSKDL";
                // The coupon code is placed inside the ####ABCD and DCBA#### wrapper on the
                // coupon-barcode line and as plain text on the next line.
                printStr = printStr.replace("#{优惠券条码}", "####ABCD" + code + "DCBA####");
                printStr = printStr.replace("#{优惠券码}", code);
                lines = printStr.split("\n");
                for (String line : lines) {
                    result.add(line + printer.lineBreak);
                }
                // Removes the GSKDL sentinel again, the same trick as for the main body.
                result.remove(result.size() - 1);
            }
        } else {
            // No source is set, so there is nothing to print.
            return null;
        }
        return result;
    }

    @Override
    public int getPrintTimes() {
        return AppConfig.printTimes;
    }

}
