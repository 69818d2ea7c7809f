/*
 * Builds the printable lines of a takeout (web) order receipt from a text template. The
 * constructor records the print type and looks up the stored web order by the ticket's web order
 * number. toPrintStrings drives everything: it builds the print context, picks a template (an
 * advanced template from the synced list, or a fixed delivery template chosen by line width), lets
 * parseTemplate set up the simple-mode item layout, then fills placeholders in a fixed order and
 * splits the result into printer lines. The template, style flags, barcode flag and running totals
 * are instance state that each toPrintStrings call rewrites, which is why that method is
 * synchronized.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.leapad.valririo.sync.entity.SyncClientPrintTemplate;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.TextUtil;
import cn.valririo.www.vo.OrderPayInfo;
import cn.valririo.www.vo.ReceiptPrintContext;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ShoppingCardCost;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.TakeoutOrderDao;
import app.vallador.SettingsStore;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import print.receipt.ReceiptContextBuilder;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reuses the ticket receipt printer and overrides template choice, font sizes, payment text, print
 * count and the full placeholder pass for delivery orders.
 */
public class WebOrderReceiptPrinter extends TicketReceiptPrinter {
    /**
     * Set by prepareTemplate on each toPrintStrings call, then rewritten there when a styled
     * remark tag is unwrapped.
     */
    private String template;
    /**
     * Set only while filling #{商品信息}; appendItem reads it to decide whether to print a barcode
     * line under each item.
     */
    private boolean hasBarcode = false; // 是否包含条码
    /**
     * Filled by parseTemplate only in simple mode when the template has #{商品信息}; stays empty
     * otherwise, so the item block then has no header.
     */
    String productHeader = "";  // 外卖商品表头

    /**
     * Set when the template wraps the remark in the percent tag; remark lines are then wrapped
     * rather than highlighted.
     */
    private boolean remarkPlain = false;
    /**
     * Set when the template wraps the remark in the double-bracket tag; each remark line is then
     * printed with highlightLines. The bold tag is checked first, so it wins if both are present.
     */
    private boolean remarkBold = false;

    /**
     * Passed to replaceInvoiceMark during toPrintStrings; changed through setShowPayment.
     */
    private boolean showPayment = true;
    /**
     * Consulted only by findTemplate when type is 2. True accepts templates of use type 0 or 1,
     * false accepts 0 or 2.
     */
    private boolean useTypeFlag = false;
    private int type;
    /**
     * May be null when no stored order matches the number; every read below checks for null first.
     */
    private ProductOrderAndItems webOrder;

    /**
     * @param ticket         Ticket
     * @param actTicketId    传给父类的参数
     * @param type           打印类型：1 补打，2 接单打印，3 降级打印
     */
    public WebOrderReceiptPrinter(Ticket ticket, Object actTicketId, int type) {
        // The parent always receives 1 and null here; this class keeps its own print type in the
        // type field.
        super(ticket, actTicketId, 1, null);
        this.type = type;
        this.uid = ticket.getSdkTicket().getUid();
        this.hasLogo = true;
        // The lookup key is the ticket's web order number; a missing row leaves webOrder null,
        // which later falls back to ticket data.
        this.webOrder = TakeoutOrderDao.getInstance().findByOrderNo(ticket.getSdkTicket().getWebOrderNo());
        checkOpenDrawer(type);
    }

    /**
     * 手机号脱敏：11位手机号中间4位替换为****
     *
     * @param phone 手机号
     * @return 脱敏后手机号
     */
    private String maskPhone(String phone) {
        // Null or empty input gives an empty string, so callers can put the result straight into
        // the template.
        if (TextUtils.isEmpty(phone)) return "";
        // Only exactly eleven digits are masked; any other text, such as a number with a country
        // prefix or dashes, is returned unchanged.
        if (!phone.matches("\\d{11}")) return phone;
        // Keeps the first three and last four digits, so 12345678901 becomes 123****8901.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 替换#{外卖平台顾客收货手机号}，无手机号时删除该行
     *
     * @param template 模板
     * @return 替换后字符串
     */
    private String replaceOrderTel(String template) {
        Ticket ticket = this.ticket;
        String phone = ticket.getOrderTel();
        // Only an empty or null phone removes the line. Any other value is inserted unchanged,
        // without masking.
        if (!TextUtils.isEmpty(phone)) {
            return template.replace("#{外卖平台顾客收货手机号}", phone);
        } else {
            // In multiline mode this deletes each whole line holding the placeholder together with
            // its line ending (CRLF, CR or LF). A last line with no ending is removed as well.
            return template.replaceAll("(?m)^.*#\\{外卖平台顾客收货手机号\\}.*(\\r\\n|\\r|\\n)?", "");
        }
    }

    /**
     * 拼接购物卡使用信息，相同uid的购物卡金额合并
     *
     * @return 购物卡信息文本
     */
    private String buildShoppingCardInfo() {
        // A null or empty list gives an empty result, and the heading is then not added either.
        List<ShoppingCardCost> orderPaymentShoppingCardList = this.ticket.getShoppingCardCostList();
        String str = "";
        if (orderPaymentShoppingCardList != null && orderPaymentShoppingCardList.size() > 0) {
            // 累积相同uid的购物卡金额
            List<ShoppingCardCost> mergedCards = new ArrayList<>(orderPaymentShoppingCardList.size());
            List<BigDecimal> mergedAmounts = new ArrayList<>(orderPaymentShoppingCardList.size());

            // Entries are grouped by uid in first-seen order. The first entry of a group supplies
            // the name, dates and balance, and the amounts of later entries are added to it. Uses
            // of 10 and 5 on the same card print as one line of 15.
            for (ShoppingCardCost orderPaymentShoppingCard : orderPaymentShoppingCardList) {
                // 查找是否已经存在相同uid的购物卡
                boolean found = false;
                for (int i = 0; i < mergedCards.size(); i++) {
                    // The inner scan is linear, so merging costs time quadratic in the number of
                    // entries; lists here are per order.
                    if (mergedCards.get(i).getUid() == orderPaymentShoppingCard.getUid()) {
                        // 累加金额
                        mergedAmounts.set(i, mergedAmounts.get(i).add(orderPaymentShoppingCard.getAmount()));

                        found = true;
                        break;
                    }
                }

                // 如果没有找到相同的uid，添加到列表中
                if (!found) {
                    mergedCards.add(orderPaymentShoppingCard);
                    mergedAmounts.add(orderPaymentShoppingCard.getAmount());
                }
            }

            // 处理合并后的购物卡信息
            for (int k = 0; k < mergedCards.size(); k++) {
                ShoppingCardCost orderPaymentShoppingCard = mergedCards.get(k);
                String startUseDateTime = orderPaymentShoppingCard.getStartUseDateTime();  //开始使用时间
                String expireDateTime = orderPaymentShoppingCard.getExpireDateTime();  //有效截止日期
                String tempStr;
                if (!StringUtil2.isEmpty(startUseDateTime)) {
                    if (!StringUtil2.isEmpty(expireDateTime)) {
                        // The dates are cut to their first ten characters, so each non-empty date
                        // string must be at least ten characters long.
                        tempStr = "此卡有效期:[" + startUseDateTime.substring(0, 10) + "至" + expireDateTime.substring(0, 10) + "]";
                    } else {
                        tempStr = "此卡有效期:" + startUseDateTime.substring(0, 10) + "起";
                    }
                } else {
                    if (!StringUtil2.isEmpty(expireDateTime)) {
                        tempStr = "此卡有效期:至" + expireDateTime.substring(0, 10);
                    } else {
                        tempStr = "此卡有效期:永久有效";
                    }
                }
                //是否作废
                BigDecimal amount = mergedAmounts.get(k);
                // Reversed or refunded tickets print the used amount negated and omit the balance.
                // A use of 15 then prints as -15 with no balance.
                boolean reversed = ticket.getSdkTicket().getReversed() == 1;
                boolean refund = ticket.getSdkTicket().getRefund() == 1;
                if (reversed || refund)// 冲销:1,退款:1
                {
                    amount = amount.negate();// 将金额变为负数
                }
                //废单退单不显示余额
                tempStr = "本次使用：" + DecimalUtil.formatAmount(amount) + "," + tempStr;
                String name;
                if (orderPaymentShoppingCard.getName() == null) {
                    name = "";
                } else {
                    name = orderPaymentShoppingCard.getName();
                }

                BigDecimal balance = orderPaymentShoppingCard.getBalance();
                // A null balance also leaves the balance out. Otherwise the balance shown is the
                // stored balance minus the merged use, for example 100 minus 15 gives 85.
                if ((reversed || refund) || balance == null) {
                    str += "[" + name + "]" + tempStr + "\n";
                } else {
                    str += "[" + name + "]可用余额：" + DecimalUtil.formatAmount(balance.subtract(amount)) + "," + tempStr + "\n";
                }

            }
        }

        if (!StringUtil2.isEmpty(str))//如果有购物卡信息
        {
            // The heading is added only when at least one card line was built.
            str = "* 购物卡信息:\n" + str;
        }
        Logger.i("shoppingCardCost......str=" + str);
        return str;
    }

    /**
     * 查找匹配的打印模板，找到时通过 run 回调模板的 metaData
     */
    private String findTemplate(int type, Function1<String, Unit> run) {
        String template = null;
        // Line widths map to template sizes: 32 gives size 0, 64 gives size 2, and every other
        // width, including 48, gives size 1.
        int sizeType = 1;
        int tempMaxLineLen = getMaxLineLen();
        switch (tempMaxLineLen) {
            case 32:
                sizeType = 0;
                break;
            case 64:
                sizeType = 2;
                break;
        }

        if (CollectionUtil.isNotEmpty(AppConfig.clientPrintTemplates)) {
            SyncClientPrintTemplate mostSuitableTemplate = null;
            // The type parameter is the template type being looked for; this.type is the receipt's
            // print type and only adds the use-type filter when it is 2.
            for (SyncClientPrintTemplate t : AppConfig.clientPrintTemplates) {
                if (t.getTemplateType() == type && t.getTemplateSize() == sizeType) {
                    if (this.type == 2) {
                        Integer tempUseType = t.getUseType();
                        // A missing use type counts as 0, and use type 0 is accepted whatever
                        // useTypeFlag says.
                        if (tempUseType == null) tempUseType = 0;//兼容老数据
                        if (useTypeFlag) {
                            if (tempUseType == 0 || tempUseType == 1) {
                                // 可用模板
                            } else {
                                continue;
                            }
                        } else {
                            if (tempUseType == 0 || tempUseType == 2) {
                                // 可用模板
                            } else {
                                continue;
                            }
                        }
                    }
                    // The first match in AppConfig.clientPrintTemplates wins, so list order decides
                    // between equal candidates.
                    mostSuitableTemplate = t;
                    break;
                }
            }
            // The callback runs only when a template matched, and before the JSON text is
            // returned. With no templates or no match the method returns null and the callback is
            // never called.
            if (mostSuitableTemplate != null) {
                template = mostSuitableTemplate.getJsonData();
                if (run != null) {
                    String metaData = mostSuitableTemplate.getMetaData();
                    run.invoke(metaData);
                }
            }
        }
        return template;
    }

    /**
     * 替换#{外卖平台顾客脱敏手机号}，无脱敏手机号时删除该行
     *
     * @param template 模板
     * @return 替换后字符串
     */
    private String replaceMaskedPhone(String template) {
        // Prefers the masked phone supplied by the platform's takeaway info; with no order or no
        // takeaway info it behaves as if the value were empty and removes the line.
        String maskedPhone = webOrder != null && webOrder.getTakeAwayInfo() != null ? webOrder.getTakeAwayInfo().getMaskedPhone() : "";
        if (!TextUtils.isEmpty(maskedPhone)) {
            return template.replace("#{外卖平台顾客脱敏手机号}", maskedPhone);
        } else {
            // Uses the same line-removal rule as replaceOrderTel.
            return template.replaceAll("(?m)^.*#\\{外卖平台顾客脱敏手机号\\}.*(\\r\\n|\\r|\\n)?", "");
        }
    }

    @NonNull
    @Override
    public String buildPaymentText(int printType) {
        String payText;
        // Platform pay records are used only when the stored order exists and has at least one;
        // otherwise the parent builds the payment text.
        if (webOrder != null) {
            List<OrderPayInfo> orderPayinfos = webOrder.getOrderPayinfos();
            if (CollectionUtil.isNotEmpty(orderPayinfos)) {
                StringBuilder paymentBuilder = new StringBuilder(32);
                String payName;
                for (OrderPayInfo payinfo : orderPayinfos) {
                    payName = null;
                    int payCode = payinfo.getPayMethodCode();
                    // The display name comes from the first configured pay method whose code
                    // matches, and the name on the platform record is used only when none matches.
                    for (SdkCustomerPayMethod pay : RamStatic.customerPayMethods) {
                        if (pay.getCode() == payCode) {
                            payName = pay.getDisplayName();
                            break;
                        }
                    }

                    if (payName == null) {
                        payName = payinfo.getPayMethodName();
                    }

                    // Entries are separated by single spaces, so two records give text such as
                    // "A:10 B:5", followed by any till payments from appendPayments.
                    if (paymentBuilder.length() > 0) {
                        paymentBuilder.append(' ');
                    }
                    paymentBuilder.append(payName).append(":").append(DecimalUtil.formatDecimal(payinfo.getPayAmount()));
                }
                appendPayments(paymentBuilder);

                payText = paymentBuilder.toString();
                return payText;
            }
        }
        return super.buildPaymentText(printType);
    }

    @Override
    protected void prepareTemplate() {
        Logger.i("DDDDDD maxLineLen:" + maxLineLen);
        String rt = null;
        // Accept-order printing (type 2) looks for template type 3, and every other print type
        // looks for type 1. toPrintStrings uses the same mapping for its print context.
        if (this.type == 2) {
            // parseMetaData runs inside findTemplate, before the template text is stored here.
            rt = findTemplate(3, (metaData) -> {
                parseMetaData(metaData);
                return null;
            });
        } else {
            rt = findTemplate(1, (metaData) -> {
                parseMetaData(metaData);
                return null;
            });
        }
        // Only a non-empty advanced template turns on advanced mode; a null or empty result falls
        // back to a built-in delivery template.
        if (rt != null && !rt.isEmpty()) {
            template = rt;
            isAdvancedMode = true;
        } else {
            // Width 48 uses the 80 mm template, and every other width uses the 32-column one.
            switch (maxLineLen) {
                case 32:
                    template = AppConfig.deliveryTemplate;
                    break;
                case 48:
                    template = AppConfig.deliveryTemplate80;
                    break;
                default://其他列宽使用32列模板
                    template = AppConfig.deliveryTemplate;
                    break;
            }
        }
        template = StringUtil3.format(template);
        // Runs after the template is chosen so the font settings match the current line width.
        updateFontSizes();
    }

    @Override
    public int getPrintTimes() {
        // Accept-order prints use their own copy count setting; every other type uses the default
        // count.
        if (type == 2) {
            return SettingsStore.getReceivePrintTimes();
        } else {
            return SettingsStore.getDefaultPrintTimes();
        }
    }

    @Override
    protected void parseTemplate(String content) {
        // Only simple mode with an item block placeholder uses this layout; advanced mode, or a
        // template without the placeholder, is parsed by the parent.
        if (!isAdvancedMode && content.contains("#{商品信息}")) {
            // The layout is built only once, while footerStr is still null, so later calls keep
            // the first width's header.
            if (this.footerStr == null) {
                // Widths up to 32 get tighter column spacing; wider paper gets more spaces between
                // the same four columns.
                if (this.maxLineLen <= 32) {
                    this.footerStr = "#{商品名称}    #{单价}  #{数量}  #{小计}\n";
                    this.productHeader = getResourceString(R.string.pin_print_product_name) + "        " + getResourceString(R.string.price) + "  " + getResourceString(R.string.qty) + "  " + getResourceString(R.string.pin_print_total_amount) + "\n";
                } else {
                    this.footerStr = "#{商品名称}       #{单价}       #{数量}      #{小计}\n";
                    this.productHeader = getResourceString(R.string.pin_print_product_name) + "            " + getResourceString(R.string.price) + "       " + getResourceString(R.string.qty) + "      " + getResourceString(R.string.pin_print_total_amount) + "\n";
                }

                // The header layout is the same as the item line layout.
                this.headerStr = this.footerStr;
            }
        } else {
            super.parseTemplate(content);
        }
    }

    @Override
    protected void updateFontSizes() {
        // Only widths 32 and 48 set sizes here; any other width keeps the values already set.
        switch (this.maxLineLen) {
            case 32:
                this.fontSize = 12;
                this.lineSpacing = 4;
                this.gapSize = 4;
                break;
            case 48:
                this.fontSize = 14;
                this.lineSpacing = 4;
                this.gapSize = 4;
                break;
        }
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        Logger.i("FFFFFF template = " + this.template);

        // Mirrors prepareTemplate: accept-order printing uses template type 3, and all others use
        // type 1.
        int tempType = type == 2 ? 3 : 1;
        ReceiptPrintContext buildData = ReceiptContextBuilder.buildContext(printer, this.ticket.getSdkRestaurantTables(), tempType, ReceiptContextBuilder.getContextType(ticket), this);
        // With no print context nothing is printed, and the caller receives null instead of a
        // list.
        if (buildData == null) {
            return null;
        }

        restoreItemsFromBackup();

        // The printer and its PrintUtil are set before the template is prepared, because every
        // later layout call goes through printUtil.
        this.printer = printer;
        this.printUtil = new PrintUtil(this.printer);

        this.prepareTemplate();

        printUtil.setAdvancedMode(isAdvancedMode);

        BigDecimal zero = BigDecimal.ZERO;
        // Totals are reset on every call because appendItem adds to them while the item block is
        // built.
        this.totalQuantity = zero;
        this.totalAmount = zero;
        this.changeAmount = zero;

        // 检查加粗标签
        if (this.template.contains("[[#{备注}]]")) {
            this.remarkBold = true;
            this.template = this.template.replace("[[#{备注}]]", "#{备注}");
        } else if (this.template.contains("[%#{备注}%]")) {         // 检查普通标签
            this.remarkPlain = true;
            this.template = this.template.replace("[%#{备注}%]", "#{备注}");
        }

        // The generic bracket and percent tags are swapped for this printer's own control
        // sequences before parsing, so parseTemplate and the width-wrapping code see the printer's
        // tags.
        String printStr = this.template.replace("[[", this.printer.bracketTagStart).replace("]]", this.printer.bracketTagEnd).replace("[%", this.printer.percentTagStart).replace("%]", this.printer.percentTagEnd);
        Logger.i("FFFFFF printStr = " + printStr);
        // Carriage returns are removed so the later splits on newline and the
        // placeholder-plus-newline matches work on CRLF templates.
        printStr = printStr.replace("\r", "");
        this.parseTemplate(printStr);

        this.sortItemsForPrint(buildData);

        String company = "";
        if (RamStatic.sdkUser != null) {
            company = RamStatic.sdkUser.getCompany();
        }
        if (!TextUtils.isEmpty(company)) {
            printStr = printStr.replace("#{店名}", company);
        } else {
            printStr = printStr.replace("#{店名}", "");
        }
        printStr = printStr.replace("#{店址}", RamStatic.sdkUser != null && RamStatic.sdkUser.getAddress() != null ? TextUtil.convertForPrint(RamStatic.sdkUser.getAddress()) : "");
        printStr = printStr.replace("#{联系电话}", RamStatic.sdkUser != null && !TextUtils.isEmpty(RamStatic.sdkUser.getTel()) ? RamStatic.sdkUser.getTel() : "");
        String dailyOrderNo = PrintTemplateKt.getTicketDaySeq(this.ticket);//派单序号
        //美团订单不打印金额类信息
        boolean isMt = ticket.getOrderSource() != null && ticket.getOrderSource().contains("美团");
        printStr = printStr.replace("#{派单序号}", dailyOrderNo == null ? "" : dailyOrderNo);
        SdkTicket sdkTicket = this.ticket.getSdkTicket();
        SdkCashier sdkCashier = sdkTicket.getSdkCashier();
        printStr = printStr.replace("#{收银员}", sdkCashier == null ? "" : sdkCashier.getName());
        printStr = printStr.replace("#{流水号}", sdkTicket.getWebOrderNo());
        printStr = printStr.replace("#{收货人}", this.ticket.getOrderName());
        printStr = printStr.replace("#{外卖平台}", this.ticket.getOrderSource() == null ? "" : this.ticket.getOrderSource());
        String orderSourceSn = this.ticket.getOrderSourceSn();
        if (TextUtils.isEmpty(orderSourceSn)) {
            // An empty platform order number goes to clearPlaceholder instead of being replaced
            // with empty text.
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{外卖单号}");
        } else {
            printStr = printStr.replace("#{外卖单号}", orderSourceSn);
        }

        String deliveredTime = "";//预约时间
        if (!TextUtils.isEmpty(this.ticket.getReservationTime())) {
            deliveredTime = this.ticket.getReservationTime();
        }
        Integer deliveryType = webOrder != null ? webOrder.getDeliveryType() : null;
        String pickUpTime = "";
        // The ticket's delivery time takes priority. Without it, the reservation time is used, and
        // without that a fixed immediate text: self-pickup when the order's delivery type is 2,
        // delivery otherwise. With no delivery time, no reservation and delivery type 2, the field
        // reads 立即自取.
        if (sdkTicket.getDeliveryTime() != null) {
            pickUpTime = DateUtil.formatDateTime(sdkTicket.getDeliveryTime());
            Logger.i("deliveryTime---->" + pickUpTime);
            printStr = printStr.replace("#{送达时间}", pickUpTime);
        } else {
            String immediateText = deliveryType != null && deliveryType == 2 ? "立即自取" : "立即配送";
            printStr = printStr.replace("#{送达时间}", !StringUtil2.isEmpty(deliveredTime) ? deliveredTime : immediateText);
        }

        // Only one of the two reservation placeholders is filled: the delivery one when a delivery
        // time exists, otherwise the pickup one with the reservation time. The other is cleared.
        if (StringUtil2.isNotEmpty(pickUpTime)) {
            printStr = printStr.replace("#{预约送达时间}", pickUpTime).replace("#{预约自取时间}", "");
        } else {
            printStr = printStr.replace("#{预约自取时间}", deliveredTime).replace("#{预约送达时间}", "");
        }
        printStr = printStr.replace("#{预约时间}", deliveredTime);
        printStr = printStr.replace("#{预约送达时间}", pickUpTime);
        printStr = printStr.replace("#{预约自取时间}", deliveredTime);

        printStr = printStr.replace("#{打印时间}", DateUtil.now());
        printStr = printStr.replace("#{付款方式}", buildPaymentText(0));
        String orderTel = this.ticket.getOrderTel();
        String maskedPhone = maskPhone(orderTel);
        // All three phone placeholders are filled here. A null phone gives empty text for the
        // plain and masked forms alike.
        printStr = printStr.replace("#{客户电话}", orderTel == null ? "" : orderTel).replace("#{收货人模糊电话}", maskedPhone).replace("#{外卖平台顾客脱敏手机号}", maskedPhone);

        if (printStr.contains("#{配送方式}")) {
            // A positive shipping template uid means express shipping. A missing order or a uid of
            // zero or less prints the city delivery text.
            if (webOrder != null && webOrder.getShippingtemplateUid() > 0) {
                printStr = printStr.replace("#{配送方式}", getResourceString(R.string.delivery_type_express));
            } else {
                printStr = printStr.replace("#{配送方式}", getResourceString(R.string.delivery_type_city_delivery));
            }
        }

        String orderAddress = this.ticket.getOrderAddress();
        // Only printers that cannot wrap, in simple mode, get the address pre-split to the line
        // width. The pieces are joined with the printer newline, with none after the last. The
        // second argument tells whether the address placeholder sits right after a percent style
        // tag.
        if (!printer.supportsWrap() && !isAdvancedMode) {//按行宽拆分地址
            ArrayList<String> wraps = printUtil.wrapLines(orderAddress, printStr.contains(this.printer.percentTagStart + "#{客户地址}"));
            StringBuilder addWraps = new StringBuilder();
            for (int i = 0; i < wraps.size(); i++) {
                if (i == wraps.size() - 1) {
                    addWraps.append(wraps.get(i));
                } else {
                    addWraps.append(wraps.get(i)).append(printer.lineBreak);
                }
            }
            orderAddress = addWraps.toString();
        }

        printStr = printStr.replace("#{客户地址}", orderAddress);
        // The placeholder is replaced together with its newline; a divider placeholder with no
        // newline after it stays in the text.
        printStr = printStr.replace("#{分割线}\n", printUtil.dividerLine());

        // 处理商品信息替换
        if (printStr.contains("#{商品信息}")) {
            // 检查是否包含条码
            this.hasBarcode = printStr.contains("#{条码}");

            // 移除条码占位符
            if (this.hasBarcode) {
                printStr = printStr.replace("#{条码}", "");
            }

            StringBuilder builder = new StringBuilder(320);
            // Each item adds its quantity and amount to the totals that #{总数量} and #{总数} print
            // below.
            for (SdkTicketItem item : this.ticketItems) {
                appendItem(builder, item, true);
            }

            // 添加外卖商品表头
            StringBuilder productInfo = new StringBuilder();
            productInfo.append(printUtil.dividerLine())  // 添加表头前的分割线
                    .append(this.productHeader)  // 添加表头
                    .append(builder.toString())  // 添加商品内容
                    .append(printUtil.dividerLine());  // 添加表头后的分割线

            printStr = printStr.replace("#{商品信息}", productInfo.toString());
        } else {
            printStr = this.buildItemsText(printStr);
        }

        DecimalUtil.formatDecimal(this.totalAmount);
        DecimalUtil.formatDecimal(sdkTicket.getTotalAmount());
        String totalQuantity = DecimalUtil.formatAmount(this.totalQuantity);
        // The customer's paid amount comes from the ticket's take money, and the merchant's
        // received amount is parsed from the ticket's platform receive value, or is zero when that
        // is null.
        String payAmount = DecimalUtil.formatMoney(ticket.getTakeMoney());//顾客实付金额
        BigDecimal merchantAmount = BigDecimal.ZERO;
        if (sdkTicket.getPoiReceive() != null) {
            merchantAmount = DecimalUtil.parse(sdkTicket.getPoiReceive());//商家实收金额
        }

        // Several placeholder names share the same values; #{总数量} and #{总数} both print the summed
        // item quantity.
        printStr = printStr.replace("#{总数量}", totalQuantity).replace("#{总数}", totalQuantity).replace("#{商品实收}", isMt ? "" : DecimalUtil.formatMoney(merchantAmount)).replace("#{顾客实付}", isMt ? "" : payAmount).replace("#{实付金额}", isMt ? "" : payAmount).replace("#{合计金额=总金额}", isMt ? "" : payAmount);
        if (printStr.contains("#{配送费}")) {
            //配送费为空或为0时不显示
            BigDecimal shippingFee = webOrder != null ? webOrder.getShippingFee() : null;
            // A missing or zero fee goes to clearPlaceholder instead of printing 0. Fee
            // placeholders below follow the same rule.
            if (shippingFee == null || shippingFee.compareTo(BigDecimal.ZERO) == 0) {
                printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{配送费}");
            } else {
                // In simple mode the value carries its own label; advanced templates print the
                // bare amount and are expected to hold the label themselves. A shipping fee of 5
                // in simple mode prints as the label followed by the formatted 5.
                printStr = printStr.replace("#{配送费}", isMt ? "" : (isAdvancedMode ? "" : "配送费：") + DecimalUtil.formatMoney(shippingFee));
            }
        }

        // Unlike the shipping fee, the packing fee is checked even when the template has no
        // placeholder for it; clearPlaceholder then receives text without it.
        BigDecimal packingFee = sdkTicket.getPackageFee();
        if (packingFee == null || packingFee.compareTo(BigDecimal.ZERO) == 0) {
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{打包费}");
        } else {
            printStr = printStr.replace("#{打包费}", isMt ? "" : (isAdvancedMode ? "" : "打包费：") + DecimalUtil.formatMoney(packingFee));
        }

        BigDecimal serviceAmount = sdkTicket.getServiceFee();
        if (serviceAmount == null || serviceAmount.compareTo(BigDecimal.ZERO) == 0) {
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{其他费用}");
        } else {
            printStr = printStr.replace("#{其他费用}", isMt ? "" : (isAdvancedMode ? "" : "其他费用：") + DecimalUtil.formatMoney(serviceAmount));
        }

        BigDecimal taxAmount = sdkTicket.getTaxFee();
        // Tax and service fees have no zero check and are printed as formatted decimals, also when
        // zero.
        printStr = printStr.replace("#{税费}", isMt ? "" : DecimalUtil.formatDecimal(taxAmount)).replace("#{服务费}", isMt ? "" : DecimalUtil.formatDecimal(serviceAmount));

        BigDecimal platformDiscount = sdkTicket.getActivityFeePlatF();
        // Both platform discount placeholders are cleared together when the discount is missing or
        // zero; only #{平台优惠} gets a label in simple mode.
        if (platformDiscount == null || platformDiscount.compareTo(BigDecimal.ZERO) == 0) {
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{平台优惠}");
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{外卖平台优惠}");
        } else {
            printStr = printStr.replace("#{平台优惠}", isMt ? "" : (isAdvancedMode ? "" : "平台优惠：") + DecimalUtil.formatMoney(platformDiscount))
                    .replace("#{外卖平台优惠}", isMt ? "" : DecimalUtil.formatMoney(platformDiscount));
        }

        BigDecimal shopDiscount = sdkTicket.getActivityFeeShopPart();
        if (shopDiscount == null || shopDiscount.compareTo(BigDecimal.ZERO) == 0) {
            printStr = PrintTemplateKt.clearPlaceholder(this, printStr, "#{商家优惠}");
        } else {
            printStr = printStr.replace("#{商家优惠}", isMt ? "" : (isAdvancedMode ? "" : "商家优惠：") + DecimalUtil.formatMoney(shopDiscount));
        }

        if (printStr.contains("#{订单优惠}")) {
            if (isMt) {
                printStr = printStr.replace("#{订单优惠}", "");
            } else {
                printStr = TemplateUtil.fillDiscountDetails(this, printStr, ticket);
            }
        }

        String pointStr = "";
        String use2MoneyStr = "";

        // Points are shown only when both the used points and their money value are above zero. A
        // missing or zero value on either side counts as no deduction.
        BigDecimal point = sdkTicket.getUsedPoint();
        if (point != null && point.compareTo(BigDecimal.ZERO) > 0) {
            pointStr = DecimalUtil.formatAmount(point);
        }

        BigDecimal pointToMonty = sdkTicket.getPointToMoney();
        if (pointToMonty != null && pointToMonty.compareTo(BigDecimal.ZERO) > 0) {
            use2MoneyStr = DecimalUtil.formatMoney(pointToMonty);
        }

        if (!TextUtils.isEmpty(pointStr) && !TextUtils.isEmpty(use2MoneyStr)) {
            printStr = printStr.replace("#{积分抵扣}", isMt ? "" : getResourceString(R.string.use_point_to_money, pointStr, use2MoneyStr));
        } else if (Pattern.compile("[\\S]+#\\{积分抵扣\\}").matcher(printStr).find()) {
            printStr = printStr.replace("#{积分抵扣}", "");
        } else {
            printStr = printStr.replace("#{积分抵扣}\n", "");
        }

        Logger.i("FFFFFF printStr = " + printStr);
        ArrayList<String> list = new ArrayList<>();
        // Title lines are collected in the list ahead of the body lines built from printStr.
        if (this.type == 1 || isReprint()) {
            List<String> arr = printUtil.titleLines(getResourceString(R.string.add_print_receipt));
            list.addAll(arr);
        }

        // Type 3 adds a highlighted notice above the body.
        if (this.type == 3) {
            List<String> arr = printUtil.highlightLines(getResourceString(R.string.downgrade_order_self_delivery));
            list.addAll(arr);
        }

        // Advanced mode adds only the reservation notice. Simple mode adds more headings by print
        // type: accept-order prints get the reservation and accept-order notices, and other types
        // get one centered title line that needs a non-empty company name.
        if (isAdvancedMode) {
            if (!TextUtils.isEmpty(this.ticket.getReservationTime())) {
                List<String> arr = printUtil.highlightLines(getResourceString(R.string.kitchen_receipt_reservations));
                list.addAll(arr);
            }
        } else {
            String reservationsStr = "";
            if (!TextUtils.isEmpty(this.ticket.getReservationTime())) {
                reservationsStr = getResourceString(R.string.kitchen_receipt_reservations);
            }
            if (type == 2) {
                if (!TextUtils.isEmpty(this.ticket.getReservationTime())) {
                    List<String> arr = printUtil.highlightLines(getResourceString(R.string.kitchen_receipt_reservations));
                    list.addAll(arr);
                }
                List<String> arr = printUtil.highlightLines(getResourceString(R.string.receive_order));
                list.addAll(arr);
            } else {
                if (!TextUtils.isEmpty(company)) {
                    List<String> arr = printUtil.getCenterLines(company + getResourceString(R.string.delivery_receipt) + reservationsStr);
                    list.addAll(arr);
                }
            }
        }

        String tempStr;
        // A reversed sale and a reversed return get different titles. A return that is not
        // reversed gets its own title. Each title is followed by a blank line.
        if (sdkTicket.getReversed() == 1) {
            if (sdkTicket.getRefund() == 0) {
                List<String> arr = printUtil.titleLines(getResourceString(R.string.del_sale_receipt));
                list.addAll(arr);
                list.add(printUtil.blankLine());
            } else {
                List<String> arr = printUtil.titleLines(getResourceString(R.string.del_return_receipt));
                list.addAll(arr);
                list.add(printUtil.blankLine());
            }
        } else if (sdkTicket.getRefund() == 1) {
            List<String> arr = printUtil.titleLines(getResourceString(R.string.return_receipt));
            list.addAll(arr);
            list.add(printUtil.blankLine());
        }

        tempStr = this.ticket.getRemark();
        String shoppingCardStr = this.buildShoppingCardInfo();
        if (!TextUtils.isEmpty(tempStr)) {
            // In simple mode the remark gets a label prefix. The shopping card text follows the
            // remark, or stands alone when there is no remark.
            tempStr = (isAdvancedMode ? "" : getResourceString(R.string.mark_str)) + tempStr + "\n" + shoppingCardStr;
        } else {
            tempStr = shoppingCardStr;
        }

        String[] tempStrArr = tempStr.split("\n");
        List<String> tempList2 = new ArrayList<>();

        for (int i = 0; i < tempStrArr.length; ++i) {
            List<String> tempList;

            // Both the plain-tag case and the untagged case wrap to line width; only the bold tag
            // highlights.
            if (remarkPlain) {
                tempList = printUtil.wrapLines(tempStrArr[i]);
            } else if (remarkBold) {
                tempList = printUtil.highlightLines(tempStrArr[i]);
            } else {
                tempList = printUtil.wrapLines(tempStrArr[i]);
            }

            tempList2.addAll(tempList);
        }

        StringBuilder tempStrBf = new StringBuilder();

        for (String tempStr1 : tempList2) {
            // In advanced mode the printer line breaks are removed from every wrapped piece, so
            // all remark pieces are joined without breaks.
            if (isAdvancedMode) {
                tempStrBf.append(tempStr1.replace(printer.lineBreak, ""));
            } else {
                tempStrBf.append(tempStr1);
            }
        }

        printStr = printStr.replace("#{备注}", tempStrBf.toString());
        // These helpers run after the fixed placeholders above, and each takes the output of the
        // one before.
        printStr = PrintTemplateKt.fillTemplate(this, ticket, orderSourceSn, printStr);
        printStr = PrintTemplateKt.fillPrintPlaceholders(this, ticket, this.totalQty, this.totalAmount, this.totalQuantity, printStr);
        printStr = PrintTemplateKt.replaceGuiderInfo(this, ticket, printStr);
        // The invoice mark is replaced first, using the showPayment flag, and the invoice details
        // are filled afterwards.
        printStr = fillInvoiceInfo(replaceInvoiceMark(printStr, showPayment));
        if (printStr.contains("#{优惠券使用明细}")) {
            if (isMt) {
                printStr = printStr.replace("#{优惠券使用明细}", "");
            } else {
                printStr = PrintTemplateKt.replaceCouponDetails(this, printStr, ticket);
            }
        }

        printStr = replaceCommonPlaceholders(replaceMeituanQr(printStr));
        printStr = TemplateUtil.fillOrderNumber(ticket, printStr);
        // Greetings are filled first, then the platform's masked phone, then the receiver phone.
        printStr = replaceOrderTel(replaceMaskedPhone(PrintTemplateKt.replaceGreetings(ticket, printStr)));
        // The last argument is true only in simple mode.
        printStr = TemplateUtil.fillCustomerPlaceholders(this, sdkTicket.getSdkCustomer(), printStr, !isAdvancedMode);
        // String.split drops trailing empty strings, so a fixed last line is added to keep
        // trailing blank lines. For example, "A\n\n" plus this line splits into A, two empty lines
        // and the marker, and the removal below drops only the marker.
        printStr = printStr + "\n" + "GSKDL";

        String[] printStrArr = printStr.split("\\n");

        for (String tempStr2 : printStrArr) {
            if (tempStr2 != null) {
                // Every line, empty ones included, gets the printer's own line break.
                list.add(tempStr2 + this.printer.lineBreak);
            }
        }

        // Removes the marker line added above; the list always holds it as its last element at
        // this point.
        list.remove(list.size() - 1);
        return list;
    }

    /**
     * One ticket item on the simple-mode item line (name, price, quantity, subtotal), with its
     * barcode on the next line when the template asked for one; countTotals adds it to the totals.
     */
    private void appendItem(StringBuilder sb, SdkTicketItem item, boolean countTotals) {
        // A null quantity or amount counts as zero, both on the printed line and in the totals.
        BigDecimal qty = item.getQuantity() == null ? BigDecimal.ZERO : item.getQuantity();
        BigDecimal amount = item.getTotalAmount() == null ? BigDecimal.ZERO : item.getTotalAmount();
        sb.append(printUtil.fourColumnLine(item.getName(), DecimalUtil.formatDecimal(item.getSellPrice()),
                DecimalUtil.formatAmount(qty), DecimalUtil.formatDecimal(amount)));
        String barcode = item.getSdkProduct() == null ? null : item.getSdkProduct().getBarcode();
        // A barcode line is added only when the template asked for barcodes and the item's product
        // has a non-empty one.
        if (hasBarcode && !TextUtils.isEmpty(barcode)) {
            sb.append(barcode).append(printer.lineBreak);
        }
        // Totals are added only when the caller asks for it; toPrintStrings always passes true
        // while building the item block.
        if (countTotals) {
            totalQuantity = totalQuantity.add(qty);
            totalAmount = totalAmount.add(amount);
        }
    }

    /** The payments taken on this till for the order, after the platform's own pay records. */
    private void appendPayments(StringBuilder sb) {
        List<SdkTicketPayment> payments = ticket.getSdkTicketpayments();
        // A null list adds nothing. An empty list also adds nothing.
        if (payments == null) {
            return;
        }
        for (SdkTicketPayment payment : payments) {
            // The payment name falls back to the pay method when the name is null. Each entry is
            // written with a leading space so it follows the platform entries already in the
            // builder.
            String name = payment.getName() != null ? payment.getName() : payment.getPayMethod();
            sb.append(' ').append(name).append(":").append(DecimalUtil.formatDecimal(payment.getAmount()));
        }
    }

    /**
     * Must be set before toPrintStrings to affect template choice, and only matters when the print
     * type is 2.
     */
    public void setUseTypeFlag(boolean useTypeFlag) {
        this.useTypeFlag = useTypeFlag;
    }

    @Override
    public int getType(){
        // Returns the print type passed to the constructor.
        return type;
    }

    @Override
    public void setShowPayment(boolean show){
        // Read the next time toPrintStrings fills the invoice mark.
        showPayment = show;
    }
}
