/*
 * Chooses which ticket job renders a kitchen ticket and delegates to it. toPrintStrings takes the
 * line width from the printer, then getHeaderText resolves a template and may set isAdvancedMode,
 * which applyPrintSort later reads, so header resolution must come before the legacy path.
 * toPrintStringsLegacy looks up the target printer by UID and applies its per-order-type JSON rule
 * for visibility and print type. It reorders the items, then hands the ticket with either products
 * or SDK items to one of four jobs, copying orderMode, printMode and the line width across.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.db.TakeoutOrderDao;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.OrderPrintTypeRule;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.web_order.Productorder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import app.vallador.SettingsStore;
import log.Logger;
import print.receipt.DayNoGenerator;
import print.receipt.Printer;

/**
 * 按打印机配置的规则选择厨打小票模板并生成打印内容。
 */
public class KitchenTicketPrinter extends PrintJob {

    /**
     * UIDs from 0 to 4 take their print type from settings; UIDs of 5 and above are looked up
     * among the configured printers.
     */
    private long printerUid;

    private Ticket ticket;

    /**
     * Deep copies of the caller's products, so sorting and reversing here leave the caller's list
     * alone. Stays null when the input was empty.
     */
    private List<Product> products;

    /**
     * Holds the caller's list itself; applyPrintSort may replace the reference with a sorted list.
     */
    private List<SdkTicketItem> sdkTicketItems;
    private boolean useSdkItems;

    /**
     * Forwarded as waitStatus to the delegate job; stays null if never set.
     */
    private Integer printMode;

    /**
     * Forwarded as receiptType. The value 11 also makes 11 the fallback order type instead of 8.
     */
    private int orderMode = 0;

    public KitchenTicketPrinter(Ticket ticket, List<Product> products, long printerUid) {
        this.ticket = ticket;
        this.printerUid = printerUid;
        copyProducts(products);
    }

    public KitchenTicketPrinter(Ticket ticket, List<SdkTicketItem> sdkTicketItems, long printerUid, boolean useSdkItems) {
        this.ticket = ticket;
        this.printerUid = printerUid;
        this.useSdkItems = useSdkItems;
        copyTicketItems(sdkTicketItems);
    }

    public void setPrintMode(Integer printMode) {
        this.printMode = printMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    /**
     * Callback for findPrintTemplate that ignores the string it is given and returns null.
     */
    private static Unit ignoreCallback(String ignored) {
        return null;
    }

    private String getHeaderText(Printer printer) {
        String headerText = PrintTemplateKt.findPrintTemplate(this, 2, KitchenTicketPrinter::ignoreCallback);
        String cleanHeader;
        if (StringUtil2.isEmpty(headerText)) {
            // With no custom template, a 32-character printer gets AppConfig.kitchenTemplate and
            // any other width, such as 48, gets the kitchenTemplate80 variant.
            cleanHeader = (printer.getLineCharCount() == 32) ? AppConfig.kitchenTemplate : AppConfig.kitchenTemplate80;
        } else {
            // Only a custom template turns on advanced mode, which later changes how
            // applyPrintSort sorts items.
            isAdvancedMode = true;
            cleanHeader = headerText;
        }

        return StringUtil3.format(cleanHeader);
    }

    private List<String> toPrintStringsLegacy(Printer printer, String headerText, int maxLineLen) {
        // Starts from the settings-based default. For UIDs of 5 or more, it is replaced only when
        // a matching printer is found.
        int printType = getDefaultPrintType();
        boolean isVisible = true;
        if (printerUid >= 5) {
            LocalUserPrinter localUserPrinter = findPrinterByUid(printerUid);
            if (localUserPrinter != null) {
                printType = localUserPrinter.getUserPrinter().getPrintType();
                PrintRule rule = getPrintRule(localUserPrinter);
                if (rule != null) {
                    isVisible = rule.visible;
                    // A printer with UID 10000 keeps its own print type even when a rule matches;
                    // the rule's visibility still applies.
                    if (localUserPrinter.getUserPrinter().getUid() != 10000) {
                        printType = rule.printType;
                    }
                }

                applyPrintSort(localUserPrinter);
            }
        }

        // A hidden rule yields null rather than an empty list.
        if (!isVisible) {
            return null;
        }

        PrintJob pc;
        // An empty header picks the products or simple jobs, otherwise the ticket or receipt jobs.
        // Within each pair, print types 0 and 2 pick the first job and anything else the second.
        // Example: print type 1 with a header gives ReceiptPrinter.
        if (StringUtil2.isEmpty(headerText)) {
            if (printType == 0 || printType == 2) {
                if (useSdkItems) {
                    pc = new TicketProductsPrinter(ticket, sdkTicketItems, printerUid, useSdkItems);
                } else {
                    pc = new TicketProductsPrinter(ticket, products, printerUid);
                }
                ((TicketProductsPrinter) pc).receiptType = orderMode;
                ((TicketProductsPrinter) pc).waitStatus = printMode;
                ((TicketProductsPrinter) pc).skipTitle = false;
                ((TicketProductsPrinter) pc).skipFooter = false;
                pc.setMaxLineLen(maxLineLen);
                ((TicketProductsPrinter) pc).setCopies(printType);
                return pc.toPrintStrings(printer);
            } else {
                if (useSdkItems) {
                    pc = new TicketSimplePrinter(ticket, sdkTicketItems, printerUid, useSdkItems);
                } else {
                    pc = new TicketSimplePrinter(ticket, products, printerUid);
                }
                ((TicketSimplePrinter) pc).receiptType = orderMode;
                ((TicketSimplePrinter) pc).waitStatus = printMode;
                pc.setMaxLineLen(maxLineLen);
                ((TicketSimplePrinter) pc).skipTitle = false;
                ((TicketSimplePrinter) pc).skipFooter = false;
                return pc.toPrintStrings(printer);
            }
        } else {
            if (printType == 0 || printType == 2) {
                if (useSdkItems) {
                    pc = new TicketPrinter(ticket, sdkTicketItems, printerUid, useSdkItems);
                } else {
                    pc = new TicketPrinter(ticket, products, printerUid);
                }
                ((TicketPrinter) pc).receiptType = orderMode;
                ((TicketPrinter) pc).waitStatus = printMode;
                ((TicketPrinter) pc).skipTitle = false;
                ((TicketPrinter) pc).skipFooter = false;
                pc.setMaxLineLen(maxLineLen);
                ((TicketPrinter) pc).setCopies(printType);
                ((TicketPrinter) pc).setEnabled(SettingsStore.shouldPrintMarkedProducts());
                return pc.toPrintStrings(printer);
            } else {
                if (useSdkItems) {
                    pc = new ReceiptPrinter(ticket, sdkTicketItems, printerUid, useSdkItems);
                } else {
                    pc = new ReceiptPrinter(ticket, products, printerUid);
                }
                ((ReceiptPrinter) pc).receiptType = orderMode;
                ((ReceiptPrinter) pc).waitStatus = printMode;
                ((ReceiptPrinter) pc).skipTitle = false;
                ((ReceiptPrinter) pc).skipFooter = false;
                pc.setMaxLineLen(maxLineLen);
                return pc.toPrintStrings(printer);
            }
        }
    }

    /**
     * Example: UID 0 with the one0 setting on gives 0. UID 3 with the one setting off gives 1.
     * Negative UIDs fall to 1.
     */
    private int getDefaultPrintType() {
        int defaultPrintType;
        if (printerUid == 0) {
            defaultPrintType = (SettingsStore.getOne0() ? 0 : 1);
        } else if (printerUid > 0 && printerUid < 5) {
            defaultPrintType = (SettingsStore.getOne() ? 0 : 1);
        } else {
            // UIDs of 5 and above also start at 1 until a configured printer overrides it.
            defaultPrintType = 1;
        }
        return defaultPrintType;
    }

    // 处理打印过滤规则
    private static class PrintRule {
        /**
         * Both fields keep the Java defaults (false, 0) unless getPrintRule sets them, so an
         * unmatched rule list hides the ticket for any order type except 8.
         */
        boolean visible;
        int printType;
    }

    /**
     * Parses the printer's JSON rule list and picks the first rule whose order type matches the
     * ticket. It returns null for an empty string or an empty list, which leaves the ticket
     * visible with the printer's own print type. Example: type 11 with rules only for 1 and 8 uses
     * the type-8 rule; with rules only for 1 it returns a hidden rule.
     */
    private PrintRule getPrintRule(LocalUserPrinter localUserPrinter) {
        String ruleStr = localUserPrinter.getUserPrinter().getOrderPrintTypeRule();
        if (StringUtil2.isEmpty(ruleStr)) {
            return null;
        }

        List<OrderPrintTypeRule> rules = GsonUtil.getGson().fromJson(ruleStr, new TypeToken<List<OrderPrintTypeRule>>() {
        }.getType());
        if (CollectionUtil.isEmpty(rules)) {
            return null;
        }

        int orderType = getOrderSourceType();

        // 从规则中找到当前订单类型对应的
        OrderPrintTypeRule printTypeRule = null;
        for (OrderPrintTypeRule rule : rules) {
            if (orderType == rule.getOrderType()) {
                printTypeRule = rule;
                break;
            }
        }

        // 类型11没有匹配的规则时，使用类型8的规则
        if (printTypeRule == null && orderType == 11) {
            for (OrderPrintTypeRule rule : rules) {
                if (rule.getOrderType() == 8) {
                    printTypeRule = rule;
                    break;
                }
            }
        }

        // to init the default rule
        PrintRule printRule = new PrintRule();
        if (printTypeRule != null) {
            // A missing visible flag counts as visible; only an explicit false hides the ticket.
            printRule.visible = !(printTypeRule.getVisible() != null && !printTypeRule.getVisible());
            printRule.printType = printTypeRule.getPrintType();
        } else if (orderType == 8) {
            printRule.visible = true;
        }

        return printRule;
    }

    /**
     * printSort 1 sorts the SDK items if any exist, and the products otherwise. Any other value
     * may reverse the products, but only when the device flag and reverseItemOrder are both on.
     */
    private void applyPrintSort(LocalUserPrinter localUserPrinter) {
        Integer printSort = localUserPrinter.getUserPrinter().getPrintSort();
        if (printSort != null && printSort == 1) {
            if (CollectionUtil.isNotEmpty(sdkTicketItems)) {
                sdkTicketItems = DayNoGenerator.sortTicketItems(sdkTicketItems, isAdvancedMode, true);
            } else if (CollectionUtil.isNotEmpty(products)) {
                products = DayNoGenerator.sortProducts(products, isAdvancedMode, true);
            }
        } else {
            if (DeviceUtil.shouldReverseItems()) {
                if (AppConfig.reverseItemOrder) {
                    if (CollectionUtil.isNotEmpty(products)) {
                        // Reverses the deep-copied list in place; SDK items are never reversed
                        // here.
                        Collections.reverse(products);
                    }
                }
            }
        }
    }

    /**
     * Starts from 11 or 8 depending on orderMode. A linked web order, found by its number,
     * overrides this with a code taken from its source, or from its delivery type for any unlisted
     * source.
     */
    private int getOrderSourceType() {
        int orderType = orderMode == 11 ? 11 : 8;

        // 根据网单的订单来源和配送方式确定订单类型
        String orderNo = ticket.getSdkTicket().getWebOrderNo();
        if (StringUtil2.isNotEmpty(orderNo)) {
            Productorder order = TakeoutOrderDao.getInstance().findReservationByOrderNo(orderNo);
            if (order != null) {
                String source = order.getOrderSource();
                switch (source) {
                    case "ELEME_WAIMAI":
                        orderType = 1;
                        break;
                    case "MEITUAN_WAIMAI":
                        orderType = 2;
                        break;
                    case "BAIDU_WAIMAI":
                        orderType = 3;
                        break;
                    case "ZIYING_PLATFORM":
                        orderType = 6;
                        break;
                    case "DOUYIN_HOUR":
                        orderType = 9;
                        break;
                    case "JDDJ_MIAOSONG":
                        orderType = 10;
                        break;
                    default:
                        // For unlisted sources, delivery type 1 gives 4 and type 2 gives 7. Type 3
                        // gives 7 only with a reservation time, and anything else gives 5.
                        // Example: type 3 without a reservation time gives 5.
                        int deliveryType = order.getDeliveryType();
                        if (deliveryType == 1) {
                            orderType = 4;
                        } else if (deliveryType == 2) {
                            orderType = 7;
                        } else if (deliveryType == 3 && order.getReservationTime() != null) {
                            orderType = 7;
                        } else {
                            orderType = 5;
                        }
                        break;
                }
            }
        }

        return orderType;
    }

    /**
     * Searches the default printer first and then the configured list, returning the first UID
     * match or null. A UID present in both resolves to the default printer.
     */
    private LocalUserPrinter findPrinterByUid(long printerUid) {
        List<LocalUserPrinter> localUserPrinters = new ArrayList<>();
        LocalUserPrinter defaultPrinter = PrinterConfig.localUserPrinter;
        if (defaultPrinter != null) {
            localUserPrinters.add(defaultPrinter);
        }
        localUserPrinters.addAll(PrinterConfig.localUserPrinters);
        for (LocalUserPrinter localUserPrinter : localUserPrinters) {
            long uid = localUserPrinter.getUserPrinter().getUid();
            if (uid == printerUid) {
                return localUserPrinter;
            }
        }

        return null;
    }

    /**
     * Returns null unless tables are selected in RamStatic. Otherwise it returns the first table's
     * area, a dash and the comma-separated table names; for example, area A with tables 1 and 2
     * gives A-1,2. With no ticket tables it returns an empty string.
     */
    @Override
    public String getPrintAbstract() {
        if (RamStatic.selectedTables.size() > 0) {
            StringBuilder tables = new StringBuilder(32);
            List<SdkRestaurantTable> tableList = ticket.getSdkRestaurantTables();
            if (tableList != null && tableList.size() > 0) {
                tables.append(tableList.get(0).getRestaurantAreaName())
                        .append("-");
                for (SdkRestaurantTable table : tableList) {
                    tables.append(table.getName()).append(",");
                }
                // Drops the comma after the last table name.
                tables.deleteCharAt(tables.length() - 1);
            }
            return tables.toString();
        }
        return null;
    }

    /**
     * Empty or null input only logs and leaves products null; otherwise each product is
     * deep-copied.
     */
    private void copyProducts(List<Product> list) {
        if (CollectionUtil.isEmpty(list)) {
            Logger.getInstance().log("厨打小票商品列表（products）为空");
        } else {
            products = new ArrayList<>(list.size());
            for (Product product : list) {
                products.add(product.deepCopy());
            }
        }
    }

    /**
     * Keeps the given list by reference. Empty or null input logs and leaves the field null.
     */
    private void copyTicketItems(List<SdkTicketItem> sdkTicketItems) {
        if (CollectionUtil.isEmpty(sdkTicketItems)) {
            Logger.getInstance().log("厨打小票商品列表（sdkTicketItems）为空");
        } else {
            this.sdkTicketItems = sdkTicketItems;
        }
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // Line width must be set before delegating, since it is copied into the chosen job through
        // setMaxLineLen.
        setMaxLineLen(printer.getLineCharCount());
        int maxLineLen = this.maxLineLen;
        String headerText = getHeaderText(printer);
        // A null header stops printing with a null result.
        if (headerText == null) {
            return null;
        }

        return toPrintStringsLegacy(printer, headerText, maxLineLen);
    }
}
