/*
 * Builds readable operation log entries for cashier actions and pending (hang) receipt changes,
 * and stores them. Most public methods build a content string and a type code, then call
 * logOperate, which hands off to saveOperateLog. saveOperateLog prefixes the logged-in cashier's
 * name, creates an OperateLog through buildOperateLog, writes it as JSON to LogRecorder and passes
 * it to OperateLogDispatcher; when products are given it also stores one ClientOperateDetailLog
 * per product. Hang receipt changes go through logVallaDorChange, which also inserts an
 * OperateDtoRecord for deletes, cancels and additions. Shared state is read from RamStatic: the
 * login cashier, the current selling session and the in-memory hang receipts.
 */
package app.vallador;

import androidx.annotation.Nullable;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.ClientOperateDetailLog;
import cn.valririo.www.vo.VallaDorItemRecord;
import cn.valririo.www.vo.OperateDtoRecord;
import cn.valririo.www.vo.OperateLog;
import cn.valririo.www.vo.ReturnBackItemQuantityItem;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkTicket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.RamStatic;

import app.db.ClientOperateDetailLogDao;
import app.db.DatabaseHelper;
import app.db.HangReceiptDao;
import app.db.OperateDtoDao;
import app.db.OperateLogDispatcher;

import log.Logger;

import app.record.LogRecorder;

import rfid.RfidBindingKt;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateLogHelper {

    /**
     * Read once when the class is initialised and reused for every log; toLogMaps prefixes it to
     * each content unless it is null.
     */
    public static final String deviceInfo = ManagerApp.getInstance().getDeviceInfo();

    /**
     * Plain text log under type 1003, with no guider, no key content and no product details.
     */
    public static void logMiscEvent(String s) {
        logOperate(s, "1003", null, null);
    }

    /**
     * Content holds the serial number, then the customer's phone, or the text null when there is
     * no customer or its uid is 0, then the status. Status 9 is written as a send failure with
     * deletion instead of a number; status 2, for example, ends the text with ]单据状态：2.
     */
    public static void logTicketStatus(Ticket ticket, int status) {
        SdkTicket sdkTicket = ticket.getSdkTicket();

        StringBuilder sb = new StringBuilder(64);
        sb.append("流水号[");
        sb.append(sdkTicket.getSn());

        sb.append("]会员[");
        SdkCustomer sdkCustomer = sdkTicket.getSdkCustomer();
        if (sdkCustomer == null || sdkCustomer.getUid() == 0L) {
            sb.append("null");
        } else {
            sb.append(sdkCustomer.getTel());
        }

        if (status != 9) {
            sb.append("]单据状态：");
            sb.append(status);
        } else {
            sb.append("]单据发送失败，删除该单据。");
        }

        logOperate(sb.toString(), "3002", null, null);
    }

    /**
     * Passes the text to logInfoMessage only while AppConfig.verboseLog is set; otherwise the text
     * is dropped.
     */
    public static void logDebug(String text) {
        if (AppConfig.verboseLog) {
            logInfoMessage(text);
        }
    }

    /**
     * Uses the first restaurant table, formatted as area(name), for both the text and the
     * keyContent. With no tables, tableName stays null and the text contains null. Product names
     * are joined by commas with no trailing comma, e.g. [A,B].
     */
    public static void logSplitOrder(HangReceipt hangReceipt, List<Product> list) {
        String tableName = null;

        if (CollectionUtil.isNotEmpty(hangReceipt.getSdkRestaurantTables())) {
            tableName = hangReceipt.getSdkRestaurantTables().get(0).getRestaurantAreaName() +
                    "(" + hangReceipt.getSdkRestaurantTables().get(0).getName() + ")";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("将");
        builder.append(tableName);
        builder.append("挂单商品 [");

        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                builder.append(list.get(i).getSdkProduct().getName());
                builder.append(",");
            } else {
                builder.append(list.get(i).getSdkProduct().getName());
            }
        }

        builder.append("] 拆单");

        Logger.log("chl", "拆单====" + builder.toString());

        logOperate(builder.toString(), "3001", null, tableName);
    }

    /**
     * fromTicket picks between removing the line (type 9001) and lowering its quantity (9002).
     * With a product, the log gets one detail row for it and RfidBindingKt is told of the
     * deletion. Without a product, only the plain log is written and the RFID binding is not
     * called.
     */
    public static void logProductReduction(String str, BigDecimal qty, boolean fromTicket, Product product) {
        StringBuilder sb = new StringBuilder();

        String type;
        if (fromTicket) {
            sb.append("从收银列表中删除商品");
            type = "9001";
        } else {
            sb.append("减少收银列表中的商品数量");
            type = "9002";
        }
        String content = sb.append("[商品：" + str + "，数量：" + DecimalUtil.format(qty) + "]").toString();

        if (product != null) {
            List<Product> products = new ArrayList<>();
            products.add(product);
            saveOperateLog(content, type, null, null, products);

            RfidBindingKt.onProductDeleted(product, fromTicket);

        } else {
            logOperate(content, type, null, null);
        }
    }

    /**
     * Creates the log but does not save it. The cashier uid falls back to 0 when there is no
     * cashier data or no login cashier.
     */
    public static OperateLog buildOperateLog(String content, String type, Long guiderUid, String keyContent) {
        OperateLog log = new OperateLog();

        Random rnd = new Random();
        // The current millisecond time is scaled by one million, and a random value from 0 to
        // 999998 is added. Logs from different milliseconds therefore sort by time; e.g. 1,000 ms
        // with random 42 gives 1,000,000,042.
        long uid = System.currentTimeMillis() * 1000000L + rnd.nextInt(999999);

        log.setOperateDateTime(DateUtil.now());
        log.setOperateContent(content);
        log.setOperateType(type);
        log.setUid(uid);

        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            log.setCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        } else {
            log.setCashierUid(0L);
        }

        log.setGuiderUid(guiderUid);

        log.setKeyContent(keyContent);

        return log;
    }

    /**
     * Type 3101 or 3102 adds a create or void prefix; any other type is logged with only the order
     * number. A null orderNo is written as NULL.
     */
    public static void logReservation(String type, String orderNo) {
        StringBuilder builder = new StringBuilder();

        switch (type) {
            case "3101":
                builder.append("新增预订单，");
                break;
            case "3102":
                builder.append("作废预订单，");
                break;
            default:
                break;
        }
        if (orderNo == null) {
            orderNo = "NULL";
        }
        builder.append("单号为").append(orderNo);

        logOperate(builder.toString(), type, null, null);
    }

    /**
     * Writes an OperateDtoRecord of type 2 for items added to the receipt. Every item shares one
     * updateTime and gets its list index as position, so the order of addtionalProducts is kept.
     * Expects RamStatic.cashierData and its login cashier to be present.
     */
    private static void recordAddItems(HangReceipt hangReceipt, List<Product> addtionalProducts) {
        String updateTime = DateUtil.now();

        OperateDtoRecord record = new OperateDtoRecord();
        record.setVallaDorUid(hangReceipt.getUid());
        record.setUpdateCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        record.setUpdateDateTime(DateUtil.now());
        ArrayList<VallaDorItemRecord> vallaDorItemRecords = new ArrayList<>(addtionalProducts.size());

        for (int i = 0; i < addtionalProducts.size(); i++) {
            Product product = addtionalProducts.get(i);

            VallaDorItemRecord item = new VallaDorItemRecord(product, i, updateTime);
            item.setVallaDorUid(hangReceipt.getUid());
            item.setUpdateDateTime(updateTime);

            vallaDorItemRecords.add(item);
        }

        record.setAddItems(vallaDorItemRecords);
        record.setType(2);
        record.setOperateRemark("加菜");
        OperateDtoDao.getInstance().insert(record);
    }

    /**
     * Order matters: the log is built first, so its uid exists before detail rows refer to it
     * through clientOperateLogUid. The JSON line goes to LogRecorder before the dispatcher saves
     * the object.
     */
    public static void saveOperateLog(final String contents, String type, Long guiderUid, String keyContent, List<Product> products) {
        // 加入登录收银员名字
        CashierData cashierData = RamStatic.cashierData;
        String content;
        // When nobody is logged in, the content is stored without the cashier prefix.
        if (cashierData != null && cashierData.getLoginCashier() != null) {
            content = "收银员[" + RamStatic.cashierData.getLoginCashier().getName() + "]" + contents;
        } else {
            content = contents;
        }

        final OperateLog operateLog = buildOperateLog(content, type, guiderUid, keyContent);

        final String string = GsonUtil.getInstance().toJson(operateLog);
        LogRecorder.getInstance().write(string);

        OperateLogDispatcher.getInstance().save(operateLog);

        if (CollectionUtil.isNotEmpty(products)) {
            for (Product product : products) {
                ClientOperateDetailLog clientOperateDetailLog = new ClientOperateDetailLog();

                clientOperateDetailLog.setUid(DecimalUtil.generateUid());
                clientOperateDetailLog.setClientOperateLogUid(operateLog.getUid());
                // The customer is taken from the current selling session for every detail row, not
                // from any receipt.
                SdkCustomer sdkCustomer = RamStatic.PosSession.sellingData.customer;
                if (sdkCustomer != null) {
                    clientOperateDetailLog.setCustomerUid(sdkCustomer.getUid());
                }
                clientOperateDetailLog.setProductUid(product.getSdkProduct().getUid());
                clientOperateDetailLog.setQuantity(product.getQty());

                clientOperateDetailLog.setColor(product.getSdkProduct().getAttribute1());

                clientOperateDetailLog.setSize(product.getSdkProduct().getAttribute2());

                // The unit uid is set only when the product has a base unit; otherwise it keeps
                // the detail log's default.
                if (product.getSdkProduct().getBaseUnit() != null) {
                    clientOperateDetailLog.setUnitUid(product.getSdkProduct().getBaseUnit().getSyncProductUnit().getUid());
                }

                // 标签
                if (CollectionUtil.isNotEmpty(product.getTags())) {
                    // Tag names are joined with ';' and the trailing separator is removed, e.g.
                    // tags Spicy and Large give Spicy;Large. The non-empty check guarantees there
                    // is a character to delete.
                    StringBuilder flavorName = new StringBuilder();
                    for (SdkProductAttribute attribute : product.getTags()) {
                        flavorName.append(attribute.getAttributeName());
                        flavorName.append(";");
                    }
                    flavorName.deleteCharAt(flavorName.length() - 1);
                    clientOperateDetailLog.setFlavorName(flavorName.toString());
                    clientOperateDetailLog.setFlavorAmount(product.getTagsAmount());
                }

                clientOperateDetailLog.setTotalAmount(product.getAmount());

                // Guider names are joined the same way as tags, with ';' and no trailing
                // separator.
                if (CollectionUtil.isNotEmpty(product.getSdkGuiders())) {
                    StringBuilder guiderName = new StringBuilder();
                    for (SdkGuider sdkGuider : product.getSdkGuiders()) {
                        guiderName.append(sdkGuider.getName());
                        guiderName.append(";");
                    }
                    guiderName.deleteCharAt(guiderName.length() - 1);
                    clientOperateDetailLog.setGuiderName(guiderName.toString());
                }

                ClientOperateDetailLogDao.getInstance().insertLog(clientOperateDetailLog);
            }
        }
    }

    public static void logAddProduct(String barcode, String productName, String initStock) {
        // Also writes a Logger.info line before the stored operation log.
        Logger.info("addProductLog: barCode = " + barcode + ", name = " + productName + ", stock = " + initStock);
        logOperate("新增商品，条码：" + barcode
                        + "，名称：" + productName
                        + "，初始库存为：" + initStock,
                "9009", null, null
        );
    }

    /**
     * Does nothing when the cart is empty or null. Otherwise it resets the RFID reader and logs
     * every cart line with name, quantity and subtotal, each bracket followed by a comma. It also
     * stores one detail row per line.
     */
    public static void logClearCart() {
        if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.products)) {
            RfidBindingKt.resetReader();

            StringBuilder sb = new StringBuilder();
            sb.append("清空收银列表");
            for (Product item : RamStatic.PosSession.sellingData.products) {
                sb.append("[商品：" + item.getSdkProduct().getName() + ",数量：" + item.getQty() + ",小计：" + item.getAmount() + "],");
            }

            saveOperateLog(sb.toString(), "9003", null, null, RamStatic.PosSession.sellingData.products);
        }
    }

    /**
     * Splits deleted lines into two kinds. A line whose oldQty is above its current qty was only
     * partly returned, and goes into a type 3 record with that qty; e.g. oldQty 3 and qty 1 give
     * an item (hangItemUid, 1). Any other line, including one with a null oldQty, is cancelled
     * whole by uid in a type 1 record. Each record is inserted only when its collection is
     * non-empty, so one call writes zero, one or two records.
     */
    private static void recordCancelItems(HangReceipt hangReceipt, List<Product> deletedProducts, @Nullable String note) {
        // A set, so a hangItemUid that appears twice counts once.
        Set<Long> cancelItemUids = new HashSet<>(deletedProducts.size());
        List<ReturnBackItemQuantityItem> returnBackItemQuantityItems = new ArrayList<>();

        for (Product product : deletedProducts) {
            if (product.getOldQty() != null && product.getOldQty().compareTo(product.getQty()) > 0) {
                returnBackItemQuantityItems.add(new ReturnBackItemQuantityItem(product.getHangItemUid(), product.getQty()));
            } else {
                cancelItemUids.add(product.getHangItemUid());
            }
        }

        if (!cancelItemUids.isEmpty()) {
            OperateDtoRecord record = new OperateDtoRecord();
            record.setVallaDorUid(hangReceipt.getUid());
            record.setUpdateCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
            record.setUpdateDateTime(DateUtil.now());
            // An empty or null note is stored as --.
            record.setOperateRemark(StringUtil2.isEmpty(note) ? "--" : note);
            record.setCancelItemUidSet(cancelItemUids);
            record.setAddItems(new ArrayList<>(0));
            record.setType(1);
            OperateDtoDao.getInstance().insert(record);
        }

        if (!returnBackItemQuantityItems.isEmpty()) {
            OperateDtoRecord record = new OperateDtoRecord();
            record.setVallaDorUid(hangReceipt.getUid());
            record.setUpdateCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
            record.setUpdateDateTime(DateUtil.now());
            record.setOperateRemark(StringUtil2.isEmpty(note) ? "--" : note);
            record.setAddItems(new ArrayList<>(0));
            record.setType(3);
            record.setItems(returnBackItemQuantityItems);
            OperateDtoDao.getInstance().insert(record);
        }
    }

    /**
     * Type 0 record; the cancel set holds the receipt's own uid rather than item uids.
     */
    private static void recordDeleteReceipt(HangReceipt hangReceipt, @Nullable String note) {
        OperateDtoRecord record = new OperateDtoRecord();
        record.setVallaDorUid(hangReceipt.getUid());
        record.setUpdateCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        record.setUpdateDateTime(DateUtil.now());
        record.setOperateRemark(StringUtil2.isEmpty(note) ? "--" : note);
        Set<Long> set = new HashSet<>(1);
        set.add(hangReceipt.getUid());
        record.setCancelItemUidSet(set);
        record.setAddItems(new ArrayList<>(0));
        record.setType(0);
        OperateDtoDao.getInstance().insert(record);
    }

    /**
     * Prices arrive as preformatted strings and are embedded as given, before and after the
     * change, followed by a currency unit.
     */
    public static void logEditBuyPrice(String barcode, String originPrice, String newPrice) {
        Logger.info("editBuyPriceLog: barCode = " + barcode + ", originalPrice = " + originPrice + ", currentPrice = " + newPrice);
        logOperate("修改商品进价"
                        + " 商品：" + barcode
                        + "  修改前" + originPrice + "元   -->"
                        + " 修改后" + newPrice + "元",
                "9005", null, null);
    }

    /**
     * Same format as the buy price log, under type 9004.
     */
    public static void logEditSellPrice(String barcode, String originPrice, String newPrice) {
        Logger.info("editSellPriceLog: barCode = " + barcode + ", originalPrice = " + originPrice + ", currentPrice = " + newPrice);
        logOperate("修改商品系统售价"
                        + " 商品：" + barcode
                        + "  修改前" + originPrice + "元   -->"
                        + " 修改后" + newPrice + "元",
                "9004", null, null);
    }

    /**
     * Stock values are embedded without a unit, under type 9006.
     */
    public static void logEditStock(String barcode, String originStock, String newStock) {
        Logger.info("editStockLog: barCode = " + barcode + ", originalStock = " + originStock + ", currentStock = " + newStock);
        logOperate("修改商品库存"
                        + " 商品：" + barcode
                        + "  修改前" + originStock + "   -->"
                        + " 修改后" + newStock,
                "9006", null, null);
    }

    /**
     * The amount is formatted with DecimalUtil and prefixed by AppHelper.currencySymbol. The type
     * code 3002 is the same one used for ticket status logs.
     */
    public static void logForcePayment(long ticketUid, int payCode, BigDecimal amount, String tradeNo) {
        logOperate("强制完成支付，"
                        + "ticketUid是" + ticketUid + "，"
                        + "payCode是" + payCode + "，"
                        + "金额" + AppHelper.currencySymbol + DecimalUtil.format(amount) + "，"
                        + "交易号是" + tradeNo, "3002",
                null, null);
    }

    /**
     * Returns a raw list whose elements are String-to-Object maps. Null entries are skipped, so
     * the result can be shorter than logs.
     */
    public static List toLogMaps(List<OperateLog> logs) {
        List logDatas = new ArrayList(logs.size());

        for (OperateLog operateLog : logs) {
            if (operateLog == null) {
                continue;
            }

            Map<String, Object> logData = new HashMap<>();
            logData.put("uid", operateLog.getUid());
            logData.put("operateType", operateLog.getOperateType());
            logData.put("operateDateTime", operateLog.getOperateDateTime());

            StringBuilder sb = new StringBuilder();
            // The device info prefix is added here, not when the log is saved, so stored content
            // does not contain it.
            String deviceInfoStr = deviceInfo == null ? "" : ("设备信息[" + deviceInfo + "]");
            sb.append(deviceInfoStr);
            sb.append(operateLog.getOperateContent());

            logData.put("operateContent", sb.toString());

            logData.put("cashierUid", operateLog.getCashierUid());
            logData.put("guiderUid", operateLog.getGuiderUid());
            logData.put("clientOperateDetailLogs", operateLog.getClientOperateDetailLogs());

            // keyContent is parsed as a JSON object, and each key is copied as a string after the
            // base fields. A key such as uid would therefore replace the base value. If parsing
            // fails, the stack trace is printed and the map keeps only the base fields.
            String keycontent = operateLog.getKeyContent();
            if (keycontent != null && keycontent.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(keycontent);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        Logger.info("keyContent....." + key + "...." + value);
                        logData.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            logDatas.add(logData);
        }

        return logDatas;
    }

    /**
     * The content starts with the host prefix when AppConfig.terminalRole is 0, and with the
     * extension prefix otherwise. The same text is also passed as keyContent.
     */
    public static void logTerminalEvent(String typeStr) {

        String content;
        if (AppConfig.terminalRole == 0) {
            content = "主机" + typeStr;
        } else {
            content = "分机" + typeStr;
        }

        Logger.info("keyContent...." + content);

        logOperate(content, "3001", null, content);
    }

    /**
     * Single entry point for hang receipt changes. operateType 0 deletes the receipt, 1 deletes
     * items, 2 edits one item's quantity or price, 3 adds items and 4 gifts one item; any other
     * value logs tag=<type>. A null receipt logs nothing. Cases 0, 1 and 3 also write an
     * OperateDtoRecord. Only cases 0, 1 and 2 attach products, so the other cases store no detail
     * rows.
     */
    public static void logVallaDorChange(
            int operateType, HangReceipt hangReceipt, List<Product> products,
            BigDecimal originNum, BigDecimal currentNum,
            BigDecimal originPrice, BigDecimal currentPrice, String note) {

        if (hangReceipt == null) return;

        String logContent = null; // 日志的内容
        List<Product> operateProducts = null; //和日志内容对应的商品
        String tableName = null; //  桌台信息
        // The table text is area(name) followed by a comma; e.g. area Hall and table 5 give
        // Hall(5),. Without tables the mark number is used further down.
        if (hangReceipt.getSdkRestaurantTables() != null && hangReceipt.getSdkRestaurantTables().size() > 0) {
            tableName = hangReceipt.getSdkRestaurantTables().get(0).getRestaurantAreaName() + "(" + hangReceipt.getSdkRestaurantTables().get(0).getName() + "),";
        }

        String tableCardNo = hangReceipt.getMarkNO(); //  餐牌信息

        switch (operateType) {
            case 0:
                if (StringUtil2.isNotEmpty(note)) {
                    logContent = "删除挂单[" + hangReceipt.getUid() + "]，原因：" + note + "。";
                } else {
                    logContent = "删除挂单[" + hangReceipt.getUid() + "]。";
                }
                // Deleting the whole receipt attaches all of its products as details.
                operateProducts = new ArrayList<>();
                operateProducts.addAll(hangReceipt.getProducts());
                recordDeleteReceipt(hangReceipt, note);
                break;
            case 1:
                StringBuilder productName = new StringBuilder(512);
                // Names are joined with commas. The trailing comma is removed only if something
                // was appended, so an empty list gives ().
                for (Product item : products) {
                    productName.append(item.getSdkProduct().getName());
                    productName.append(',');
                }
                if (productName.length() > 0) {
                    productName.deleteCharAt(productName.length() - 1);
                }

                if (StringUtil2.isNotEmpty(note)) {
                    logContent = "删除挂单商品(" + productName + ")，原因：" + note + "。";
                } else {
                    logContent = "删除挂单商品(" + productName + ")。";
                }

                operateProducts = new ArrayList<>(products.size());
                operateProducts.addAll(products);
                recordCancelItems(hangReceipt, products, note);
                break;
            case 2:
                // Needs a non-empty products list and all four BigDecimal values. compareTo is
                // used, so 2 and 2.00 count as equal. When both quantity and price changed, one
                // message covers both.
                Product product1 = products.get(0);

                if (currentNum.compareTo(originNum) != 0 && currentPrice.compareTo(originPrice) != 0) {
                    logContent = "修改挂单商品(" + product1.getSdkProduct().getName() + ")数量由" + originNum +
                            "改为" + currentNum + ",价格由" + originPrice + "改为" + currentPrice + "。";
                } else if (currentNum.compareTo(originNum) != 0) {
                    logContent = "修改挂单商品(" + product1.getSdkProduct().getName() + ")数量由" + originNum +
                            "改为" + currentNum + "。";
                } else if (currentPrice.compareTo(originPrice) != 0) {
                    logContent = "修改挂单商品(" + product1.getSdkProduct().getName() + ")价格由" + originPrice +
                            "改为" + currentPrice + "。";
                }
                operateProducts = new ArrayList<>();
                operateProducts.add(product1);
                break;
            case 3:
                // The name list and closing text are built first, then the opening text is put in
                // front. No products are attached; the item record is written through
                // recordAddItems.
                String str = "";
                for (int i = 0; i < products.size(); i++) {
                    str += products.get(i).getSdkProduct().getName();
                    if (i < products.size() - 1) {
                        str += ",";
                    }
                }
                str += ")到挂单。";
                logContent = "追加菜品(" + str;
                //记录操作记录
                recordAddItems(hangReceipt, products);
                break;
            case 4:
                // Only the first product is described, with its formatted qty. No OperateDtoRecord
                // and no detail rows are written.
                Product product2 = products.get(0);
                logContent = "赠送挂单商品(" + product2.getSdkProduct().getName() + " X " + DecimalUtil.format(product2.getQty()) + ")";
                if (StringUtil2.isNotEmpty(note)) {
                    logContent += "，原因：" + note + "。";
                } else {
                    logContent += "。";
                }

                break;
            default:
                logContent = "tag=" + operateType;
                break;
        }

        // The host or extension prefix is added after the per-case text, for every case.
        if (0 == AppConfig.terminalRole) {
            logContent = "主机" + logContent;
        } else {
            logContent = "分机" + logContent;
        }

        // keyContent holds tableName when the receipt has tables, otherwise tableCardNo (the mark
        // number). The same value is appended to the visible text.
        JSONObject jsonObject = new JSONObject();
        try {
            if (tableName != null) {
                jsonObject.put("tableName", tableName);
                logContent += "桌号:" + tableName;
            } else {
                jsonObject.put("tableCardNo", tableCardNo);
                logContent += "牌号:" + tableCardNo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.info("keyContent...." + jsonObject.toString());

        saveOperateLog(logContent, "3001", null, jsonObject.toString(), operateProducts);

    }

    /**
     * Type 4001; logDebug also goes through here when verbose logging is on.
     */
    public static void logInfoMessage(String typeStr) {
        logOperate(typeStr, "4001", null, null);
    }

    /**
     * Persists the receipt, and possibly one other receipt sharing its sameId, to vallaDorRecord.
     * Each is inserted only when no row with its uid already exists.
     */
    public static void saveSameIdReceipts(HangReceipt hangReceipt) {
        HangReceiptDao hangReceiptDao = HangReceiptDao.getInstance();

        long sameId = hangReceipt.getSameId();

        // Scans RamStatic.hangReceipts for the first receipt with the same sameId. If that first
        // match is this receipt, the loop stops without writing. Otherwise that other receipt is
        // inserted when absent and the scan stops, so later matches are never looked at.
        int idx = 0;
        int size = RamStatic.hangReceipts.size();
        while (idx < size) {
            HangReceipt receipt = RamStatic.hangReceipts.get(idx);
            if (receipt.getSameId() != sameId) {
                ++idx;
                continue;
            } else {
                if (receipt.getUid() == hangReceipt.getUid()) {
                    break;
                }
            }

            if (DatabaseHelper.count("vallaDorRecord", "uid=?", new String[]{"" + receipt.getUid()}) == 0) {
                hangReceiptDao.insert(receipt);
            }

            break;
        }

        // The given receipt is checked and inserted last, whatever the scan found.
        if (DatabaseHelper.count("vallaDorRecord", "uid=?", new String[]{"" + hangReceipt.getUid()}) == 0) {
            hangReceiptDao.insert(hangReceipt);
        }
    }

    public static void logSyncEvent(String typeStr) {
        logOperate(typeStr, "2001", null, null);
    }

    /**
     * Uses type 9001, the same code logProductReduction uses when fromTicket is true, but stores
     * no product details.
     */
    public static void logRemoveFromCart(String action) {
        logOperate(action, "9001", null, null);
    }

    /**
     * localOrderNo takes precedence when both are set; with neither, only the cancel text is
     * logged.
     */
    public static void logCancelPayment(String localOrderNo, Long paymentId) {
        StringBuilder sb = new StringBuilder();

        sb.append("取消支付");
        if (localOrderNo != null) {
            sb.append("，");
            sb.append("localOrderNo是");
            sb.append(localOrderNo);
        } else if (paymentId != null) {
            sb.append("，");
            sb.append("paymentId是");
            sb.append(paymentId);
        }

        logOperate(sb.toString(), "3002", null, null);
    }

    /**
     * Both add-item entry points use operateType 3; logAddItemsFromCart takes its lines from the
     * current selling session.
     */
    public static void logAddItems(HangReceipt hangReceipt, List<Product> addtionalProducts) {
        logVallaDorChange(
                3, hangReceipt, addtionalProducts, null, null,
                null, null, null);
    }

    public static void logAddItemsFromCart(HangReceipt hangReceipt) {
        logVallaDorChange(
                3, hangReceipt, RamStatic.PosSession.sellingData.products, null, null,
                null, null, null);
    }

    /**
     * Every plain log goes through here, without product details.
     */
    public static void logOperate(String str, String type, Long guiderUid, String keyContent) {
        saveOperateLog(str, type, guiderUid, keyContent, null);
    }

    /**
     * Writes a brace-delimited key:value text built from AppConfig.company, the recognition mode
     * and the count, under type 91111.
     */
    public static void logCameraException(int cnt) {
        logOperate("{company:" + AppConfig.company +
                        ",recognitionMode:" + AppConfig.recognitionMode +
                        ",cameraExceptionCnt:" + cnt + "}",
                "91111",
                null, null);
    }

    /**
     * A null reason gives the delete message without a cause.
     */
    public static void logDeleteVallaDor(HangReceipt hangReceipt) {
        logDeleteVallaDorWithReason(hangReceipt, null);
    }

    public static void logDeleteVallaDorWithReason(HangReceipt hangReceipt, String note) {
        logVallaDorChange(0, hangReceipt, null, null, null, null, null, note);
    }

    /**
     * note is also stored as the remark on the OperateDtoRecord, as -- when it is empty.
     */
    public static void logDeleteHangItems(HangReceipt hangReceipt, List<Product> deletedProducts, String note) {
        logVallaDorChange(
                1, hangReceipt, deletedProducts,
                null, null,
                null, null, note);
    }
}
