/*
 * Stores point-of-sale tickets in the ticket table of a WCDB SQLite database and rebuilds them as
 * Ticket objects for display or as SdkTicketAdd objects for upload. An insert first writes the
 * member snapshot (when there is one) and the payment, shopping-card, prepaid-card and subsidy
 * rows through sibling DAOs, then writes the ticket row built by buildTicketValues or
 * buildAddValues; readTicket and queryTicketAdds query those DAOs back by sn or uid. Columns up to
 * position 48 are read by fixed index, matching the order in createTableAndIndexes, and later ones
 * by name, many guarded against absence. The sentState code steers the upload, supplement and
 * expiry queries; a lazily created singleton shares one Gson and database handle, and most writers
 * are synchronized on it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.config.RamStatic;
import log.Logger;
import app.selling.CheckoutTicket;
import app.vallador.OperateLogHelper;
import app.vallador.SyncRecordUtil;
import app.vallador.SettingsStore;
import app.bridge.OnlinePayApi;
import logs.OperationLogger;
import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.PromotionSummary;
import cn.valririo.www.mo.SdkCreateCoupon;
import cn.valririo.www.mo.SdkDiscountDetail;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SdkTicketDeliveryTypeEnum;
import cn.valririo.www.mo.SelfServiceOrderSimpleInfo;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketCustomer;
import cn.valririo.www.mo.TicketDiscountDetailDto;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.mo.couponPaySwitch.UsePrepareCoupon;
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.CashCouponPaySummary;
import cn.valririo.www.vo.PrepaidCardCost;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProductOrderPackage;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.SdkTicketAddItem;
import cn.valririo.www.vo.SdkTicketDeliveryType;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketNextConsumptionReminder;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.ShoppingCardCost;
import cn.valririo.www.vo.SubsidyAmount;
import cn.valririo.www.vo.TicketCustomerPassProductCostPrint;
import cn.valririo.www.vo.TicketOnTable;
import cn.valririo.www.vo.TicketStockFlowDto;
import cn.valririo.www.vo.TicketUpdateItem;
import cn.valririo.www.vo.WechatCouponFee;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小票数据库访问操作，注意，因为在展示的时候需要知道店内的“桌号”等信息，所以
 * 在初始化完存在数据库的SdkRestaurantTable之前，不要调用插入的语句
 */
public class TicketDao {
    /**
     * Shared Gson from GsonUtil, used for every JSON-text column: lists, guiders, summaries and
     * reminders are written with toJson and read back with fromJson through TypeTokens.
     */
    private Gson gson;
    /**
     * Handle from DatabaseHelper, set in the constructor and fetched again in
     * createTableAndIndexes; every query, update and delete in this class goes through it.
     */
    private SQLiteDatabase database;
    /**
     * Lazily created by getInstance; the private constructor keeps other classes from making a
     * second copy.
     */
    private static TicketDao instance;


    /**
     * Wall-clock millis of the latest insertTicket or insertTicketAdd call, set whether or not the
     * insert worked. It is static and is read only when insertTicket fails, to log how many ms
     * passed since the previous insert.
     */
    private static long lastInsertTime;

    /**
     * Binds the shared Gson and the current database handle once; callers reach the object through
     * getInstance.
     */
    private TicketDao() {
        gson = GsonUtil.getGson();
        database = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each build an instance; every
     * later call returns the same object.
     */
    public static synchronized TicketDao getInstance() {
        if (instance == null) {
            instance = new TicketDao();
        }
        return instance;
    }

    /**
     * 小票保存天数（负数，表示从今天往前推的天数）
     */
    public static int getTicketSaveDays() {
        // A custom setting overrides the store option. The value is negated so callers can pass it
        // straight to date offsets, and a zero or negative custom value falls back to 7 days:
        // customSaveDays 20 returns -20, customSaveDays 0 returns -7.
        if (AppConfig.customSaveDaysEnabled) {
            //手动修改订单保存时间
            return (AppConfig.customSaveDays <= 0 ? -7 : -AppConfig.customSaveDays);
        }
        // Every branch of the switch below assigns this, so the return always has a value, and
        // every value assigned is a negative day count.
        int ticketSaveTimeValue;
        // 门店历史订单存储调整
        switch (SettingsStore.getTicketSaveOption()) {
            // 7天（主）
            case 0:
                // Option 0 depends on the device: small-storage devices or models keep 2 days and
                // the rest 7, so option 0 yields -2 or -7.
                if (DeviceUtil.isSmallStorageDevice() || DeviceUtil.isSmallStorageModel()) {
                    ticketSaveTimeValue = -2;
                } else {
                    ticketSaveTimeValue = -7;
                }
                break;
            case 1:
                ticketSaveTimeValue = -10;
                break;
            case 2:
                ticketSaveTimeValue = -15;
                break;
            case 3:
                ticketSaveTimeValue = -30;
                break;
            // Any option outside 0 to 3 gets the same -7 as the standard case.
            default:
                ticketSaveTimeValue = -7;
                break;
        }
        // The result feeds queryTicketCursorByKeyword, queryUnreversedTicketCursor and
        // deleteExpiredTickets, so changing it changes both how far back the order list reaches
        // and which rows are purged.
        return ticketSaveTimeValue;
    }

    /**
     * Called only from insertTicket when the insert returned -1. The error line is written only
     * when an exception was caught; the info line is written each time and puts the ContentValues
     * keys beside the ticket table's real column names, so a key with no matching column shows up
     * in the log.
     */
    private void logInsertFailure(long ticketUid, ContentValues contentValues, Exception e) {
        if (e != null) {
            OperationLogger.getInstance().error("单据插入异常：ticketUid=", ticketUid, ", error=", e);
        }

        OperationLogger.getInstance().info("单据插入失败诊断：ticketUid=", ticketUid,
                ", contentKeys=", contentValues == null ? "null" : contentValues.keySet(),
                ", ticketColumns=", queryColumnNames("ticket"));
    }

    private String queryColumnNames(String tableName) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            StringBuilder builder = new StringBuilder();
            // The name column index is looked up once before the loop; a comma goes before every
            // name except the first.
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(cursor.getString(nameIndex));
            }
            return builder.toString();
        } catch (Exception e) {
            OperationLogger.getInstance().error("查询表字段失败：table=", tableName, ", error=", e);
            return "query_column_error";
        } finally {
            // Runs on success and failure alike; cursor is still null here if rawQuery itself
            // threw.
            DatabaseHelper.closeCursor(cursor);
        }
    }

    /**
     * Maps a TicketOnTable to the cached SdkRestaurantTable objects in RamStatic.restaurantAreas,
     * for writing into the tables column. Returns null, never an empty list, when the area cache
     * is not loaded, the argument is null, its table uid or area uid is null, or nothing matched;
     * buildAddValues then leaves the tables column out. This is why the class note asks for the
     * restaurant tables to be loaded before inserting.
     */
    private List<SdkRestaurantTable> findRestaurantTables(TicketOnTable ticketOnTable) {
        if (RamStatic.restaurantAreas == null) {
            return null;
        }

        if (ticketOnTable == null) {
            return null;
        }
        List<SdkRestaurantTable> ticketTables = new ArrayList<>();
        // Both uids of the top-level entry must be set even for a multi-table ticket, although
        // that path matches its details by name and does not use these two values.
        if (ticketOnTable.getTableUid() == null || ticketOnTable.getTableAreaUid() == null) {
            return null;
        }
        for (SdkRestaurantArea area : RamStatic.restaurantAreas) {
            // 多台位时按台位名称逐个匹配
            if (ticketOnTable.getDetails() != null && ticketOnTable.getDetails().size() > 1) {
                // With more than one detail, each detail is checked against every area: a detail
                // whose area uid equals this area's uid adds every table in that area with the
                // same name. Details naming A1 and A2 in area 5 give both tables; two tables both
                // named A1 in area 5 would both be added.
                for (TicketOnTable ticketOnTable1 : ticketOnTable.getDetails()) {
                    if (area.getUid() == ticketOnTable1.getTableAreaUid()) {
                        for (SdkRestaurantTable table : area.getSdkRestaurantTables()) {
                            if (ticketOnTable1.getTableName() != null && ticketOnTable1.getTableName().equals(table.getName())) {
                                ticketTables.add(table);
                            }
                        }
                    }
                }
            } else {
                // With zero or one detail, the top-level entry is matched by area uid and then by
                // table uid, and only the first matching table is taken.
                if (area.getUid() == ticketOnTable.getTableAreaUid()) {
                    for (SdkRestaurantTable table : area.getSdkRestaurantTables()) {
                        if (table.getUid() == ticketOnTable.getTableUid()) {
                            ticketTables.add(table);
                            break;
                        }
                    }
                    // The outer loop stops at the first area with the right uid even when no table
                    // in it matched, so the result can then be null.
                    break;
                }
            }
        }

        // An empty result is turned into null so callers only have to test for null.
        if (!ticketTables.isEmpty()) {
            return ticketTables;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds a full Ticket from the current row of a cursor that selects every ticket column;
     * the queries that call it pass a null projection. Besides column reads it runs further
     * lookups for each row: cashier by uid, customer snapshot by sn, payments by sn, shopping-card
     * usage by ticket uid, prepaid-card costs by sn, TicketExt, used coupons and subsidy amounts
     * by ticket uid. Reading a long list this way costs several queries per ticket;
     * readTicketsWithPayments is the cheaper reader.
     */
    private Ticket readTicket(Cursor cursor) {
        // Positions 2 to 40 are the //N markers in createTableAndIndexes; adding a column before
        // position 40 in that statement would shift every one of these reads.
        long ticketUid = cursor.getLong(2);
        int deliveryId = cursor.getInt(3);
        String sn = cursor.getString(4);
        String datetime = cursor.getString(5);
        // DECIMAL columns are read as double and converted through DecimalUtil.fromDouble; the
        // write side stores them with DecimalUtil.format.
        BigDecimal totalAmount = DecimalUtil.fromDouble(cursor.getDouble(6));
        BigDecimal totalProfit = DecimalUtil.fromDouble(cursor.getDouble(7));
        BigDecimal discount = DecimalUtil.fromDouble(cursor.getDouble(8));
        BigDecimal rounding = DecimalUtil.fromDouble(cursor.getDouble(9));
        String payMethod = cursor.getString(10);
        int reversed = cursor.getInt(11);
        int locked = cursor.getInt(12);
        int refund = cursor.getInt(13);
        long cashierUid = cursor.getLong(14);
        long customerUid = cursor.getLong(15);
        String webOrderNo = cursor.getString(22);
        String lakalaOrderNo = cursor.getString(23);
        long sellTicketUid = cursor.getLong(25);
        int alreadyCalculatePointToMoney = cursor.getInt(26);
        BigDecimal taxFee = DecimalUtil.fromDouble(cursor.getDouble(34));
        BigDecimal serviceFee = DecimalUtil.fromDouble(cursor.getDouble(35));
        // isNull is checked first so an empty peopleNum or spendOutStore stays null instead of
        // becoming 0.
        Integer peopleNum = cursor.isNull(36) ? null : cursor.getInt(36);
        Integer spendOutStore = cursor.isNull(37) ? null : cursor.getInt(37);

        // The guider is stored as JSON by buildTicketValues; the text is parsed only when it has
        // content, otherwise the guider stays null.
        String guiderStr = cursor.getString(38);
        SdkGuider sdkGuider = null;
        if (StringUtil2.hasText(guiderStr)) {
            sdkGuider = gson.fromJson(guiderStr, SdkGuider.class);
        }

        String userTicketTagUids = cursor.getString(39);

        // These columns are looked up by name but without the -1 check used further down, so they
        // must exist in the table.
        int stockFlowType = cursor.getInt(cursor.getColumnIndex("stockFlowType"));
        int prepay = cursor.getInt(cursor.getColumnIndex("prePay"));
        long warehouseUserId = cursor.getLong(cursor.getColumnIndex("warehouseUserId"));
        String warehouseUserName = cursor.getString(cursor.getColumnIndex("warehouseUserName"));
        String externalOrderNo = cursor.getString(cursor.getColumnIndex("externalOrderNo"));
        String localOrderNo = cursor.getString(cursor.getColumnIndex("localOrderNo"));
        int isHangReceipt = cursor.getInt(cursor.getColumnIndex("isHangReceipt"));
        BigDecimal shippingFee = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("shippingFee")));
        int pickupType = cursor.getInt(cursor.getColumnIndex("pickupType"));
        String saleGuiderStr = cursor.getString(cursor.getColumnIndex("saleGuiderList"));
        String vallaDorTempUidsStr = cursor.getString(cursor.getColumnIndex("vallaDorTempUids"));
        BigDecimal gratuity = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("gratuity")));
        BigDecimal creditAmount = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("creditAmount")));
        String ticketCustomerPassProductCostPrints = cursor.getString(cursor.getColumnIndex("ticketCustomerPassProductCostPrints"));

        // Optional columns from here on follow one pattern: getColumnIndex returns -1 when the
        // cursor lacks the column, which leaves the default in place, and a NULL value is also
        // skipped before any JSON is parsed.
        int nextConsumptionReminderColumnIndex = cursor.getColumnIndex("ticketNextConsumptionReminder");
        SdkTicketNextConsumptionReminder sdkTicketNextConsumptionReminder = null;
        if (nextConsumptionReminderColumnIndex > -1) {
            if (!cursor.isNull(nextConsumptionReminderColumnIndex)) {
                String next = cursor.getString(nextConsumptionReminderColumnIndex);
                sdkTicketNextConsumptionReminder = gson.fromJson(next, SdkTicketNextConsumptionReminder.class);
            }
        }

        // Stays 0 when the column is absent or NULL.
        int isSelfCashiering = 0;
        int isSelfCashieringColumnIndex = cursor.getColumnIndex("isSelfCashiering");
        if (isSelfCashieringColumnIndex > -1 && !cursor.isNull(isSelfCashieringColumnIndex)) {
            isSelfCashiering = cursor.getInt(isSelfCashieringColumnIndex);
        }


        // 积分兑换规则id
        int pointExchangeRuleUserIdColumnIndex = cursor.getColumnIndex("pointExchangeRuleUserId");
        // Each of the three point-exchange fields stays 0 when its column is absent from the
        // cursor.
        int pointExchangeRuleUserId = 0;
        if (pointExchangeRuleUserIdColumnIndex > -1) {
            pointExchangeRuleUserId = cursor.getInt(pointExchangeRuleUserIdColumnIndex);
        }
        int pointExchangeRuleUidColumnIndex = cursor.getColumnIndex("pointExchangeRuleUid");
        long pointExchangeRuleUid = 0;
        if (pointExchangeRuleUidColumnIndex > -1) {
            pointExchangeRuleUid = cursor.getLong(pointExchangeRuleUidColumnIndex);
        }
        int pointExchangeQuantityColumnIndex = cursor.getColumnIndex("pointExchangeQuantity");
        int pointExchangeQuantity = 0;
        if (pointExchangeQuantityColumnIndex > -1) {
            pointExchangeQuantity = cursor.getInt(pointExchangeQuantityColumnIndex);
        }
        // Read by name without a -1 guard; it is parsed into discount details below only when not
        // empty. The column default is the text [].
        String discountDetailsStr = cursor.getString(cursor.getColumnIndex("discountDetails"));

        // 整单原售价
        BigDecimal originalTotalAmount = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("originalTotalAmount")));

        // 带税原售价金额
        BigDecimal totalOriginalMoneyWithTax = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("totalOriginalMoneyWithTax")));

        // 外卖原售价
        BigDecimal shippingFeeOrign = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("shippingFeeOrign")));

        long paramUid;
        ArrayList<SdkCashier> sdkcashiers;

        SdkCashier sdkCashier = null;
        paramUid = cashierUid;
        // The cashier is looked up by the stored uid through a bound argument; with no match
        // sdkCashier stays null and the SdkTicket is built without one.
        sdkcashiers = CashierDao.getInstance().query("uid=?", new String[]{paramUid + ""});
        if (sdkcashiers.size() > 0) {
            sdkCashier = sdkcashiers.get(0);
            // The returned cashier's auth list is replaced with an empty list before the cashier
            // is attached to the ticket.
            sdkCashier.setSdkCashierAuths(new ArrayList<>());
        }

        SdkCustomer sdkCustomer;
        TicketCustomerDao ticketCustomerDao = TicketCustomerDao.getInstance();
        // A non-zero customerUid means a member was stored, so the snapshot insertTicket wrote
        // under this sn is used. When the uid is 0 or no snapshot row exists, a placeholder with
        // uid 0 and the epoch created date is used, so the ticket never carries a null customer,
        // which buildTicketValues relies on when the ticket is written back.
        if (customerUid != 0) {
            List<TicketCustomer> ticketCustomers = ticketCustomerDao.query("sn=?", new String[]{sn});
            if (ticketCustomers.size() > 0) {
                sdkCustomer = ticketCustomers.get(0).getSdkCustomer();
            } else {
                sdkCustomer = new SdkCustomer(0);
                sdkCustomer.setCreatedDate("1970-01-01 00:00:00");
            }
        } else {
            sdkCustomer = new SdkCustomer(0);
            sdkCustomer.setCreatedDate("1970-01-01 00:00:00");
        }

        // deliveryId, stored as 0 when the ticket had no delivery type, is mapped back through
        // SdkTicketDeliveryTypeEnum.
        SdkTicketDeliveryType sdkTicketDeliveryType = SdkTicketDeliveryTypeEnum.getSdkTicketDeliveryType(deliveryId);

        // The constructor's argument order differs from the column order: refund comes before
        // reversed, then locked, then the two order numbers.
        SdkTicket sdkTicket = new SdkTicket(ticketUid, sdkCashier, sdkCustomer, sdkTicketDeliveryType, sn,
                datetime, totalAmount, totalProfit, discount, rounding, payMethod, refund, reversed, locked,
                webOrderNo, lakalaOrderNo);
        sdkTicket.setTaxFee(taxFee);
        sdkTicket.setServiceFee(serviceFee);
        sdkTicket.setPeopleNum(peopleNum);
        sdkTicket.setSpendOutStore(spendOutStore);

        sdkTicket.setShippingFee(shippingFee);
        sdkTicket.setGratuity(gratuity);
        sdkTicket.setCreditAmount(creditAmount);
        sdkTicket.setSdkTicketNextConsumptionReminder(sdkTicketNextConsumptionReminder);
        sdkTicket.setPointExchangeRuleUserId(pointExchangeRuleUserId);
        sdkTicket.setPointExchangeRuleUid(pointExchangeRuleUid);
        sdkTicket.setPointExchangeQuantity(pointExchangeQuantity);
        // Parsed only when the text is non-empty; an empty column leaves the SdkTicket's own
        // discount details untouched.
        if (!TextUtils.isEmpty(discountDetailsStr)) {
            List<TicketDiscountDetailDto> discountDetails = gson.fromJson(discountDetailsStr, new TypeToken<ArrayList<TicketDiscountDetailDto>>() {
            }.getType());
            sdkTicket.setDiscountDetails(discountDetails);
        }
        sdkTicket.setTotalOriginalMoneyWithTax(totalOriginalMoneyWithTax);
        sdkTicket.setShippingFeeOrign(shippingFeeOrign);

        // Columns 16 to 21 are read after the SdkTicket is built because they go into the Ticket
        // constructor, not the SdkTicket.
        BigDecimal takeMoney = DecimalUtil.fromDouble(cursor.getDouble(16));
        BigDecimal changeMoney = DecimalUtil.fromDouble(cursor.getDouble(17));
        BigDecimal customerBalance = DecimalUtil.fromDouble(cursor.getDouble(18));
        BigDecimal customerPoint = DecimalUtil.fromDouble(cursor.getDouble(19));
        int sentState = cursor.getInt(20);
        int printState = cursor.getInt(21);

        BigDecimal customerRewardPoint = DecimalUtil.fromDouble(cursor.getDouble(27));

        // getLong has no null form, so boxing its result into Long never yields null here.
        Long reverCashierUid = cursor.getLong(28);
        String reverTime = cursor.getString(29);
        String reverRemark = cursor.getString(30);
        BigDecimal appliedMoneyFromCustomerPoint = DecimalUtil.fromDouble(cursor.getDouble(31));
        String markNo = cursor.getString(32);
        // Column 33 is the tables JSON; Gson turns it back into SdkRestaurantTable objects, and a
        // NULL column gives a null list.
        String tables = cursor.getString(33);

        String remark = cursor.getString(24);

        // Read with getInt and no isNull check, unlike peopleNum above.
        Integer notNeedRewardPoint = cursor.getInt(cursor.getColumnIndex("notNeedRewardPoint"));

        Type tablesType = new TypeToken<List<SdkRestaurantTable>>() {
        }.getType();
        List<SdkRestaurantTable> sdkRestaurantTables = gson.fromJson(tables, tablesType);
        // packageFee is set only when the cursor has the column; NULL is not checked here.
        int packageFeeColumnIndex = cursor.getColumnIndex("packageFee");
        if (packageFeeColumnIndex > -1) {
            sdkTicket.setPackageFee(DecimalUtil.fromDouble(cursor.getDouble(packageFeeColumnIndex)));
        }

        Ticket ticket = new Ticket(sdkTicket, takeMoney, changeMoney, customerBalance, customerPoint, sentState,
                printState);
        ticket.setCustomerRewardPoint(customerRewardPoint);
        ticket.setReverCashierUid(reverCashierUid);
        ticket.setReverTime(reverTime);
        ticket.setReverRemark(reverRemark);
        ticket.setAppliedMoneyFromCustomerPoint(appliedMoneyFromCustomerPoint);
        ticket.setMarkNO(markNo);
        ticket.setSdkRestaurantTables(sdkRestaurantTables);
        ticket.setRemark(remark);

        // Child records use mixed keys: payments and prepaid-card costs are matched by sn,
        // shopping-card usage, used coupons and subsidy amounts by ticket uid. Changing a ticket's
        // sn or uid would detach the rows stored under the old value.
        List<SdkTicketPayment> payments = PaymentTable.getInstance().queryPaymentsWhere("sn=?", new String[]{sn});
        ticket.setSdkTicketpayments(payments);

        List<ShoppingCardCost> shoppingCardCosts = ShoppingCardUsageTable.getInstance().queryList("ticketUid=?", new String[]{ticketUid + ""});
        ticket.setShoppingCardCostList(shoppingCardCosts);

        ticket.setSdkGuider(sdkGuider);
        if (StringUtil2.hasText(userTicketTagUids)) {
            Type longListType = new TypeToken<List<Long>>() {
            }.getType();
            List<Long> userTicketTagUidList = gson.fromJson(userTicketTagUids, longListType);
            ticket.setUserTicketTagUids(userTicketTagUidList);

        }
        ticket.setSurchargeAmount(DecimalUtil.fromDouble(cursor.getDouble(40)));

        ticket.setStockFlowType(stockFlowType);
        ticket.setPrePay(prepay);
        ticket.setWarehouseUserId(warehouseUserId);
        ticket.setWarehouseUserName(warehouseUserName);
        ticket.setExternalOrderNo(externalOrderNo);
        ticket.setLocalOrderNo(localOrderNo);
        ticket.setSellTicketUid(sellTicketUid);
        ticket.setAlreadyCalculatePointToMoney(alreadyCalculatePointToMoney);
        ticket.setIsHangReceipt(isHangReceipt);

        // Prepaid-card and subsidy lists are set only when rows exist, leaving the Ticket's own
        // value otherwise, while the shopping-card list above is set even when empty.
        ArrayList<PrepaidCardCost> prepaidCardCosts = PrepaidCardCostDao.getInstance().query("sn=?", new String[]{sn});
        if (CollectionUtil.isNotEmpty(prepaidCardCosts)) {
            ticket.setPrepaidCardCostList(prepaidCardCosts);
        }
        ticket.setPickupType(pickupType);
        if (StringUtil2.hasText(saleGuiderStr)) {
            Type saleGuiderType = new TypeToken<ArrayList<SdkSaleGuider>>() {
            }.getType();
            List<SdkSaleGuider> saleGuiderList = gson.fromJson(saleGuiderStr, saleGuiderType);
            ticket.setSaleGuiderList(saleGuiderList);
        }
        if (StringUtil2.hasText(vallaDorTempUidsStr)) {
            Type tempUidsListType = new TypeToken<List<Long>>() {
            }.getType();
            List<Long> tempUids = gson.fromJson(vallaDorTempUidsStr, tempUidsListType);
            ticket.setVallaDorTempUids(tempUids);
        }
        if (StringUtil2.hasText(ticketCustomerPassProductCostPrints)) {
            Type ticketCustomerPassProductCostPrintListType = new TypeToken<ArrayList<TicketCustomerPassProductCostPrint>>() {
            }.getType();
            List<TicketCustomerPassProductCostPrint> ticketCustomerPassProductCostPrintList = gson.fromJson(ticketCustomerPassProductCostPrints, ticketCustomerPassProductCostPrintListType);
            ticket.setTicketCustomerPassProductCostPrints(ticketCustomerPassProductCostPrintList);
        }

        // Extra ticket data lives in a separate table keyed by ticket uid and is attached only
        // when a row is found.
        TicketExt ticketExt = TicketExtDao.getInstance().findByTicketUid(ticket.getSdkTicket().getUid());
        if (ticketExt != null) {
            ticket.setTicketExt(ticketExt);
        }


        ticket.setTicketUsedCoupons(UsedCouponDao.getInstance().queryCoupons("ticketUid=?", new String[]{ticketUid + ""}));

        ArrayList<SubsidyAmount> subsidyAmoutList = SubsidyAmountDao.getInstance().query("ticketUid=?", new String[]{ticketUid + ""});
        if (CollectionUtil.isNotEmpty(subsidyAmoutList)) {
            ticket.setSubsidyAmoutList(subsidyAmoutList);
        }

        ticket.setNotNeedRewardPoint(notNeedRewardPoint);
        ticket.setIsSelfCashiering(isSelfCashiering);

        // 现金券使用总计
        int cashCouponPaySummaryColumnIndex = cursor.getColumnIndex("cashCouponPaySummary");
        // buildTicketValues writes this with gson.toJson, which stores the text null when there is
        // no summary; the isNull check does not catch that text, but Gson parses it back to null.
        if (cashCouponPaySummaryColumnIndex > -1) {
            if (!cursor.isNull(cashCouponPaySummaryColumnIndex)) {
                String cashCouponPaySummaryStr = cursor.getString(cashCouponPaySummaryColumnIndex);
                CashCouponPaySummary cashCouponPaySummary = gson.fromJson(cashCouponPaySummaryStr, CashCouponPaySummary.class);
                ticket.setCashCouponPaySummary(cashCouponPaySummary);
            }
        }

        int reservationTimeIndex = cursor.getColumnIndex("reservationTime");
        if (reservationTimeIndex > -1) {
            ticket.setReservationTime(cursor.getString(reservationTimeIndex));
        }
        // Two JSON shapes share this column: text containing productDiscountType is read as a list
        // of UsePrepareCouponV2, anything else as a list of UsePrepareCoupon. A list whose entries
        // carry a productDiscountType key therefore goes to setUsePrepareCouponV2s.
        int usePrepareCoupons = cursor.getColumnIndex("usePrepareCoupons");
        if (usePrepareCoupons > -1) {
            String usePrepareCouponsStr = cursor.getString(usePrepareCoupons);
            if (StringUtil2.hasText(usePrepareCouponsStr)) {
                if (usePrepareCouponsStr.contains("productDiscountType")) {
                    Type type = new TypeToken<List<UsePrepareCouponV2>>() {
                    }.getType();
                    List<UsePrepareCouponV2> usePrepareCouponV2s = gson.fromJson(usePrepareCouponsStr, type);
                    ticket.setUsePrepareCouponV2s(usePrepareCouponV2s);
                } else {
                    Type type = new TypeToken<List<UsePrepareCoupon>>() {
                    }.getType();
                    List<UsePrepareCoupon> usePrepareCouponList = gson.fromJson(usePrepareCouponsStr, type);
                    ticket.setUsePrepareCoupons(usePrepareCouponList);
                }
            }
        }
        int selfServiceOrderIdIndex = cursor.getColumnIndex("selfServiceOrderId");
        if (selfServiceOrderIdIndex > -1) {
            ticket.setSelfServiceOrderId(cursor.getLong(selfServiceOrderIdIndex));
        }
        int inStoreTimeIndex = cursor.getColumnIndex("inStoreTime");
        if (inStoreTimeIndex > -1) {
            ticket.setInStoreTime(cursor.getString(inStoreTimeIndex));
        }
        int appointmentUids = cursor.getColumnIndex("appointmentUids");
        if (appointmentUids > -1) {
            String appointmentUidsStr = cursor.getString(appointmentUids);
            if (StringUtil2.hasText(appointmentUidsStr)) {
                List<Long> uids = gson.fromJson(appointmentUidsStr, new TypeToken<List<Long>>() {
                }.getType());
                ticket.setAppointmentUids(uids);
            }
        }


        // Parsed without an empty-text check; a NULL column makes Gson return null, so the ticket
        // gets a null set.
        int selfServiceOrderIdsColumn = cursor.getColumnIndex("selfServiceOrderIds");
        if (selfServiceOrderIdsColumn > -1) {
            String ordersJson = cursor.getString(selfServiceOrderIdsColumn);
            Set<Long> ids = gson.fromJson(ordersJson, new TypeToken<Set<Long>>() {
            }.getType());
            ticket.setSelfServiceOrderIds(ids);
        }

        // Only the stored value 1 maps to true; 0 or any other number maps to false.
        int isExchangeModeColumn = cursor.getColumnIndex("isExchangeMode");
        if (isExchangeModeColumn > -1) {
            ticket.setIsExchangeMode(cursor.getInt(isExchangeModeColumn) == 1 ? true : false);
        }

        int ticketGroupUidColumn = cursor.getColumnIndex("ticketGroupUid");
        if (ticketGroupUidColumn > -1) {
            ticket.setTicketGroupUid(cursor.getLong(ticketGroupUidColumn));
        }
        int hangDatetimeColumn = cursor.getColumnIndex("hangDatetime");
        if (hangDatetimeColumn > -1) {
            ticket.setHangDatetime(cursor.getString(hangDatetimeColumn));
        }
        int webOriginalOrderSourceColumn = cursor.getColumnIndex("webOriginalOrderSource");
        if (webOriginalOrderSourceColumn > -1) {
            ticket.setWebOriginalOrderSource(cursor.getString(webOriginalOrderSourceColumn));
        }
        int webOriginalDeliveryTypeColumn = cursor.getColumnIndex("webOriginalDeliveryType");
        if (webOriginalDeliveryTypeColumn > -1) {
            ticket.setWebOriginalDeliveryType(cursor.getInt(webOriginalDeliveryTypeColumn));
        }

        // Read by name with no column guard; the following check tests the count itself, so only
        // non-negative counts are copied.
        int uploadCount = cursor.getInt(cursor.getColumnIndex("uploadCount"));
        if (uploadCount > -1) {
            ticket.setUploadCount(uploadCount);
        }

        int customerBalanceUsedLogColumn = cursor.getColumnIndex("customerBalanceUsedLog");
        if (customerBalanceUsedLogColumn > -1) {
            ticket.setCustomerBalanceUsedLog(cursor.getString(customerBalanceUsedLogColumn));
        }

        // A NULL tableQuantity leaves the ticket's own value unchanged.
        int tableQuantityColumn = cursor.getColumnIndex("tableQuantity");
        if (tableQuantityColumn > -1) {
            if (!cursor.isNull(tableQuantityColumn)) {
                ticket.setTableQuantity(cursor.getInt(tableQuantityColumn));
            }
        }

        // Like selfServiceOrderIds, parsed without an empty check; NULL yields a null list.
        int selfServiceOrderSimpleInfosColumn = cursor.getColumnIndex("selfServiceOrderSimpleInfos");
        if (selfServiceOrderSimpleInfosColumn > -1) {
            String infosJson = cursor.getString(selfServiceOrderSimpleInfosColumn);
            List<SelfServiceOrderSimpleInfo> selfServiceOrderSimpleInfos = gson.fromJson(infosJson, new TypeToken<List<SelfServiceOrderSimpleInfo>>() {
            }.getType());
            ticket.setSelfServiceOrderSimpleInfos(selfServiceOrderSimpleInfos);
        }

        int selfServiceOrderExtDataColumn = cursor.getColumnIndex("selfServiceOrderExtData");
        if (selfServiceOrderExtDataColumn > -1) {
            ticket.setSelfServiceOrderExtData(cursor.getString(selfServiceOrderExtDataColumn));
        }

        int extInfoColumn = cursor.getColumnIndex("extInfo");
        if (extInfoColumn > -1) {
            ticket.setExtInfo(cursor.getString(extInfoColumn));
        }

        // The cursor is left on the same row; the caller moves and closes it.
        return ticket;
    }

    //find the tickets with sentState
    public List<SdkTicketAdd> findAddsByUidAndState(long mUid, int state) {
        // Returns a list with at most one element because the limit is 1; an empty list means no
        // row has this uid in this sentState.
        String where = "uid=? AND sentState=?";
        String[] whereArgs = new String[]{"" + mUid, "" + state};
        return queryTicketAdds(where, whereArgs, 1);
    }

    //判断有无指定上传状态的订单
    public synchronized boolean hasTicketWithSentState(int sentState) {
        // Existence check only: the limit string 0,1 means offset 0 and one row, so the count read
        // below is 0 or 1.
        boolean result = false;
        String where = "sentState=?";

        // Only the id column is fetched; the cursor is closed before the count is logged.
        Cursor cursor = database.query("ticket", new String[]{"id"},
                where, new String[]{"" + sentState},
                null, null, null, "0,1");
        if (cursor != null) {
            int getTicketConut = cursor.getCount();
            cursor.close();
            Logger.logValues("hasTicket getTicketConut = ", getTicketConut);
            if (getTicketConut > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Writes the ticket and its child records. Children go first: the member snapshot (only when
     * the customer uid is non-zero), payments keyed by this sn, shopping-card costs, prepaid-card
     * costs and subsidy amounts, each through its own DAO, and only then the ticket row. No
     * transaction wraps these writes. Returns the new row id, or -1 when the ticket row was not
     * written.
     */
    public synchronized long insertTicket(Ticket ticket) {
        SdkTicket sdkTicket = ticket.getSdkTicket();
        Logger.log("JJJJJ insertTicket uid = " + sdkTicket.getUid());
        Logger.log("JJJJJ insertTicket sn = " + sdkTicket.getSn());
        SdkCustomer customer = sdkTicket.getSdkCustomer();
        // The ticket must carry a non-null customer; uid 0 stands for no member and stores no
        // snapshot, which matches how readTicket falls back to a placeholder.
        if (customer.getUid() != 0) {
            TicketCustomerDao.getInstance().insert(new TicketCustomer(customer, sdkTicket.getSn()));
        }
        // Payments are stored under the ticket's sn, the key readTicket and queryTicketAdds use to
        // find them.
        List<SdkTicketPayment> payments = ticket.getSdkTicketpayments();

        if (payments != null && payments.size() > 0) {
            Logger.log("QQQQQQ insert payments");
            PaymentTable paymentTable = PaymentTable.getInstance();
            for (SdkTicketPayment payment : payments) {
                paymentTable.insertPayment(payment, ticket.getSdkTicket().getSn());
            }
        }

        List<ShoppingCardCost> shoppingCardCostList = ticket.getShoppingCardCostList();
        if (shoppingCardCostList != null && shoppingCardCostList.size() > 0) {
            for (ShoppingCardCost shoppingCardCost : shoppingCardCostList) {
                ShoppingCardUsageTable.getInstance().insert(shoppingCardCost);
            }
        }

        List<PrepaidCardCost> prepaidCardCostList = ticket.getPrepaidCardCostList();
        if (prepaidCardCostList != null && prepaidCardCostList.size() > 0) {
            for (PrepaidCardCost prepaidCardCost : prepaidCardCostList) {
                PrepaidCardCostDao.getInstance().insert(prepaidCardCost);
            }
        }

        List<SubsidyAmount> subsidyAmoutList = ticket.getSubsidyAmoutList();
        if (CollectionUtil.isNotEmpty(subsidyAmoutList)) {
            for (SubsidyAmount subsidyAmount : subsidyAmoutList) {
                SubsidyAmountDao.getInstance().insert(subsidyAmount);
            }
        }
        // The same builder serves editTicket, so a column added in buildTicketValues is written
        // both on insert and on edit.
        ContentValues contentValues = buildTicketValues(ticket);

        long effectRows = -1;
        Exception exception = null;
        try {
            // CONFLICT_NONE together with the table's UNIQUE(uid) constraint makes a second insert
            // of the same uid fail rather than replace the row. Any exception is caught and kept,
            // so failure shows as effectRows staying -1 instead of propagating to the caller.
            effectRows = database.insertWithOnConflict("ticket", null, contentValues, SQLiteDatabase.CONFLICT_NONE);
        } catch (Exception e) {
            exception = e;
        }
        Logger.logValues("devvv >>>> Ticket Insert Result ====", effectRows);
        // On failure the uid, the result and the ms since the previous insert go to both logs,
        // followed by the key and column comparison from logInsertFailure.
        if (effectRows == -1) {
            OperateLogHelper.logMiscEvent("单据插入：" + ticket.getSdkTicket().getUid() + " ;Result：" +
                    effectRows + " ;间隔时间：" + (System.currentTimeMillis() - lastInsertTime));

            OperationLogger.getInstance().info("单据插入失败：", ticket.getSdkTicket().getUid(), " ;Result：", effectRows,
                    " ;间隔时间：", (System.currentTimeMillis() - lastInsertTime));
            logInsertFailure(ticket.getSdkTicket().getUid(), contentValues, exception);
        }

        // Updated after the failure check so that check measures the gap to the previous call; it
        // is set on success and failure alike.
        lastInsertTime = System.currentTimeMillis();
        return effectRows;
    }

    /**
     * Stores a ticket that arrives as an SdkTicketAdd, with the same child-record order as
     * insertTicket. Unlike insertTicket the customer may be null, each payment's name is
     * overwritten with its pay method before saving, and the row goes in through plain insert,
     * whose failure returns -1 without the diagnostic logging.
     */
    public synchronized long insertTicketAdd(SdkTicketAdd sdkTicketAdd, SdkCustomer customer) {
        if (customer != null && customer.getUid() != 0) {
            TicketCustomerDao.getInstance().insert(new TicketCustomer(customer, sdkTicketAdd.getSn()));
        }
        //付款方式
        List<SdkTicketPayment> payments = sdkTicketAdd.getSdkTicketpayments();

        if (payments != null && payments.size() > 0) {
            Logger.log("QQQQQQ insert payments");
            PaymentTable paymentTable = PaymentTable.getInstance();
            for (SdkTicketPayment payment : payments) {
                payment.setName(payment.getPayMethod());
                paymentTable.insertPayment(payment, sdkTicketAdd.getSn());
            }
        }

        List<ShoppingCardCost> shoppingCardCostList = sdkTicketAdd.getShoppingCardCostList();
        if (shoppingCardCostList != null && shoppingCardCostList.size() > 0) {
            for (ShoppingCardCost shoppingCardCost : shoppingCardCostList) {
                ShoppingCardUsageTable.getInstance().insert(shoppingCardCost);
            }
        }

        List<PrepaidCardCost> prepaidCardCostList = sdkTicketAdd.getPrepaidCardCostList();
        if (prepaidCardCostList != null && prepaidCardCostList.size() > 0) {
            for (PrepaidCardCost prepaidCardCost : prepaidCardCostList) {
                PrepaidCardCostDao.getInstance().insert(prepaidCardCost);
            }
        }

        List<SubsidyAmount> subsidyAmoutList = sdkTicketAdd.getSubsidyAmoutList();
        if (CollectionUtil.isNotEmpty(subsidyAmoutList)) {
            for (SubsidyAmount subsidyAmount : subsidyAmoutList) {
                SubsidyAmountDao.getInstance().insert(subsidyAmount);
            }
        }

        // buildAddValues resolves tables through findRestaurantTables, so the restaurant-area
        // cache must be loaded or the tables column keeps its default.
        ContentValues contentValues = buildAddValues(sdkTicketAdd);

        // A duplicate uid violates UNIQUE(uid), which insert reports as -1.
        long effectRows = database.insert("ticket", null, contentValues);
        Logger.logValues("devvv >>>> Ticket Insert Result ====", effectRows);
        // Set here too, so the next failed insertTicket measures its gap from this call.
        lastInsertTime = System.currentTimeMillis();
        return effectRows;
    }

    /**
     * Existence test limited to one row; not synchronized, unlike the writers. supplementTicket
     * calls it with state 15.
     */
    public boolean existsByUidAndState(long uid, int state) {
        boolean result = false;
        String where = "uid=? AND sentState=?";
        Cursor cursor = database.query("ticket", new String[]{"id"},
                where, new String[]{"" + uid, "" + state},
                null, null, null, "1");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }

            cursor.close();
        }
        return result;
    }

    /**
     * True when at least one ticket row carries this web order number; the lookup can use
     * ticketWebOrderNoIdx.
     */
    public boolean existsByWebOrderNo(String webOrderNo) {
        boolean result = false;
        String where = "webOrderNo=?";
        Cursor cursor = database.query("ticket", new String[]{"id"},
                where, new String[]{webOrderNo},
                null, null, null, "1");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }

            cursor.close();
        }
        return result;
    }

    /**
     * 小票查询
     *
     * @param keyword     关键字
     * @param ticketGroup 多单结账
     * @param near        关键字搜索时是否只查保存天数内的单据
     */
    public Cursor queryTicketCursorByKeyword(String keyword, long ticketGroup, boolean near) {
        // Builds the order-list cursor. With no keyword it lists tickets inside the save window,
        // hides sn values ending in 9999 and sentState 10, 15 and 12, and with a ticket group also
        // requires reversed=0 and that group uid. With a keyword it searches ticket sn, web order
        // number, customer number and phone, local and external order numbers, plus the same two
        // order numbers in payment rows; that branch applies no reversed or 9999 filter.
        String selection2;
        String[] whereArgs;
        // The start bound comes from the negative day count of getTicketSaveDays, so the list
        // window follows the same setting as deleteExpiredTickets.
        String startDatetime = DateUtil.offsetDatetime(TicketDao.getTicketSaveDays());

        if (TextUtils.isEmpty(keyword)) {
            if (ticketGroup != 0) {
                // The group uid is a long concatenated into the SQL, while the other values are
                // bound and rely on the whereArgs order set below.
                selection2 = "reversed=0" + " AND " + "datetime>=? AND " + "sn NOT LIKE '%9999' AND "
                        + "ticketGroupUid=" + ticketGroup + " AND " + "sentState NOT IN (?,?,?)";
            } else {
                selection2 = "datetime>=? AND " + "sn NOT LIKE '%9999' AND " + "sentState NOT IN (?,?,?)";
            }
            // Bound in the order the placeholders appear: start datetime, then the three excluded
            // sentState codes.
            whereArgs = new String[]{startDatetime, "10", "15", "12"};
        } else {
            // near=false widens a keyword search to every stored date by using the epoch as the
            // lower bound.
            startDatetime = near ? startDatetime : "1970-01-01 00:00:00";
            selection2 =
                    "datetime>=? AND "
                            + "sentState NOT IN (?,?,?) AND "
                            +
                            "(" +
                            /* 单号 */"sn like ?" +
                            " OR webOrderNo like ? OR customerNumber like ? OR customerTel like ?" +
                            " OR localOrderNo like ? OR externalOrderNo like ?" +
                            " OR sn IN (" +
                            "SELECT sn FROM payment WHERE localOrderNo like ? OR externalOrderNo like ?" +
                            ")" +
                            ")"
            ;

            // The keyword is wrapped in % and bound eight times, once per LIKE: keyword 123
            // becomes %123% and matches any of those fields containing 123. A % or _ inside the
            // keyword acts as a LIKE wildcard.
            String format = "%" + keyword + "%";
            whereArgs = new String[]{startDatetime, "10", "15", "12",
                    format, format, format, format, format, format, format, format
            };
        }

        // Goes through queryTicketCursor, so only the list projection comes back and
        // smallQueryLimit caps it at 10 rows.
        return queryTicketCursor(selection2, whereArgs);
    }

    /**
     * 查询非作废单据
     */
    public Cursor queryUnreversedTicketCursor(String keyword, long ticketGroup, boolean near) {
        // Same shape as queryTicketCursorByKeyword, but reversed=0 is bound in both branches and
        // the keyword branch searches only sn, web order number, customer number and customer
        // phone, not order numbers or payments.
        String selection2;
        String[] whereArgs;
        String startDatetime = DateUtil.offsetDatetime(TicketDao.getTicketSaveDays());

        if (TextUtils.isEmpty(keyword)) {
            if (ticketGroup != 0) {
                selection2 = "reversed=?" + " AND " + "datetime>=? AND " + "sn NOT LIKE '%9999' AND "
                        + "ticketGroupUid=" + ticketGroup + " AND " + "sentState NOT IN (?,?,?)";
            } else {
                selection2 = "reversed=? AND " + "datetime>=? AND " + "sn NOT LIKE '%9999' AND " + "sentState NOT IN (?,?,?)";
            }
            // Five args match the placeholders: reversed value, start datetime and the three
            // excluded states.
            whereArgs = new String[]{"0", startDatetime, "10", "15", "12"};
        } else {
            startDatetime = near ? startDatetime : "1970-01-01 00:00:00";
            String format = "%" + keyword + "%";
            selection2 =
                    "reversed=? AND " +
                            "datetime>=? AND "
                            + "sentState NOT IN (?,?,?) AND "
                            + "(" +
                            /* 单号 */"sn like ?" +
                            " OR webOrderNo like ? OR customerNumber like ? OR customerTel like ?" +
                            ")"
            ;
            // Nine args: reversed value, start datetime, three states, then the pattern once per
            // LIKE.
            whereArgs = new String[]{"0", startDatetime, "10", "15", "12", format, format, format, format};
        }

        return queryTicketCursor(selection2, whereArgs);
    }

    /**
     * Completes a ticket that sits in sentState 15. It writes the remark, the ticket's current
     * sentState and any non-empty order numbers into the row, logs manual versus automatic
     * supplement, resets this ticket's created coupons with sendState 3 to 0, and, when the ticket
     * is newer than the current shift login, adds its money and items to the shift totals. Returns
     * false when no row with this uid is in state 15.
     */
    public synchronized boolean supplementTicket(boolean manual, Ticket ticket, List<SdkTicketItem> items) {
        SdkTicket sdkTicket = ticket.getSdkTicket();
        // The guard keys on uid and state 15 together; a row in any other state is left alone.
        if (existsByUidAndState(sdkTicket.getUid(), 15)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("remark", ticket.getRemark());
            contentValues.put("sentState", ticket.getSentState());
            if (!TextUtils.isEmpty(ticket.getLocalOrderNo())) {
                contentValues.put("localOrderNo", ticket.getLocalOrderNo());
            }
            if (!TextUtils.isEmpty(ticket.getExternalOrderNo())) {
                contentValues.put("externalOrderNo", ticket.getExternalOrderNo());
            }
            // The new sentState comes from the passed Ticket, so the caller sets it before
            // calling.
            if (database.update("ticket", contentValues, "uid=?", new String[]{"" + sdkTicket.getUid()}) != -1) {
                // Manual supplements log the logged-in cashier's job number, or an empty string
                // when no cashier is logged in.
                if (manual) {
                    //手动补单的情况
                    CashierData cashierData = RamStatic.cashierData;
                    String jobNumber = "";
                    if (cashierData != null && cashierData.getLoginCashier() != null) {
                        jobNumber = RamStatic.cashierData.getLoginCashier().getJobNumber();
                    }
                    OperationLogger.getInstance().info("收银员 " + jobNumber + " 手动补单 sn：" + ticket.getSdkTicket().getSn());
                } else {
                    OperationLogger.getInstance().info("后台轮询自动补单 sn：" + ticket.getSdkTicket().getSn());
                }
                //修改补单 的优惠券
                List<SdkCreateCoupon> couponsList = CreateCouponDao.getInstance().query("ticketUid=? AND sendState==?", new String[]{"" + sdkTicket.getUid(), "3"});
                if (CollectionUtil.isNotEmpty(couponsList)) {
                    for (SdkCreateCoupon append : couponsList) {
                        append.setSendState(0);
                        CreateCouponDao.getInstance().update(append);
                    }

                }
                //将补单算入当前班次
                CashierData cashierData = RamStatic.cashierData;
                // The shift rule compares datetime strings as text, which orders them correctly
                // only when both use the same fixed-width layout. A ticket stamped after the shift
                // login is counted in the current shift; one stamped at or before it is not, and
                // nothing is counted when either string is empty.
                if (cashierData != null) {
                    String lastMustLoginDatetime = cashierData.getLoginDatetime();
                    String ticketTime = sdkTicket.getDatetime();
                    OperationLogger.getInstance().info("最近一次交班时间：" + lastMustLoginDatetime + ",补单单据时间：" + ticketTime);
                    if (!TextUtils.isEmpty(lastMustLoginDatetime) && !TextUtils.isEmpty(ticketTime) && lastMustLoginDatetime.compareTo(ticketTime) < 0) {
                        BigDecimal totalAmount = sdkTicket.getTotalAmount();
                        boolean isRefundTicket = false;
                        // refund 1 or 3 marks a refund ticket; that flag goes to saveReceiptData
                        // as is and inverted to recordSaleItems.
                        if (sdkTicket.getRefund() == 3 || sdkTicket.getRefund() == 1) {
                            isRefundTicket = true;
                        }
                        RamStatic.cashierData.saveReceiptData(false, isRefundTicket, totalAmount,
                                ticket.getSdkTicketpayments(), sdkTicket.getWebOrderNo(),
                                sdkTicket.getTaxFee(), sdkTicket.getServiceFee(),
                                CheckoutTicket.getPassProductDataFromItems(items), sdkTicket.getUid(), ticket.getOrderSource(), ticket.getSurchargeAmount(), sdkTicket.getCreditAmount());
                        OperationLogger.getInstance().info("补单单据加入当前交班统计中 sn：" + sdkTicket.getSn());
                        SyncRecordUtil.recordSaleItems(items, !isRefundTicket);
                    }
                }
                // Only manual supplements notify OnlinePayApi; the background path skips it.
                if (manual) {
                    OnlinePayApi.onTicketSupplemented();
                }
                return true;
            }
        }

        // Reached when no state-15 row exists or the update call returned -1.
        return false;
    }

    //重置待上传单据的上传次数
    public void resetUploadCount() {
        // Clears upload attempt counts for rows still waiting to upload, sentState 1 or 6, the
        // states findPendingAdds fetches. countBySentState ignores rows with 10 or more attempts,
        // so this puts those rows back into that count.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadCount", 0);
        // uploadCount<>0 skips rows already at 0 so they are not rewritten.
        database.update("ticket", contentValues, "(sentState=? OR sentState=?) AND uploadCount<>0",
                new String[]{"1", "6"});
    }

    /**
     * 根据条件查询数据库中的销售小票
     *
     * @param selection 字段名
     * @param args      查找的条件
     */
    public List<Ticket> queryTickets(String selection, String[] args) {
        // No order or limit is applied; each row goes through readTicket with its per-row child
        // queries.
        Cursor cursor = database.query("ticket", null,
                selection, args, null, null, null);
        return readTicketList(cursor);
    }

    /**
     * 查询最近的单据（默认100条）
     *
     * @param selection 字段名
     * @param args      查找的条件
     */
    public List<Ticket> queryRecentTickets(String selection, String[] args) {
        // The landiERP flavor sorts higher sentState first, then newest; other flavors sort newest
        // only. The limit is 10 under smallQueryLimit, else 100, and rows are read by
        // readTicketsWithPayments, so customer, cashier and other extras are not loaded.
        String orderBy = AppConfig.flavor.equals("landiERP") ? "sentState desc, datetime desc" : "datetime desc";
        Cursor cursor = database.query("ticket", null,
                selection, args, null, null, orderBy, AppConfig.smallQueryLimit ? "10" : "100");
        return readTicketsWithPayments(cursor);
    }

    //条件查询
    public Cursor queryTicketCursor(String selection, String[] selectionArgs) {
        // count 0 becomes a null limit, meaning no limit; with smallQueryLimit the limit string is
        // 10.
        int count = AppConfig.smallQueryLimit ? 10 : 0;
        return queryTicketListCursor(selection, selectionArgs, count > 0 ? "" + count : null);
    }

    //查询最新交易单记录
    public Ticket findLatestTicket() {
        Ticket ticket = null;
        // Newest by the datetime text; returns null when the table is empty.
        Cursor cursor = database.query("ticket", null,
                null, null, null, null, "datetime desc", "1");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ticket = readTicket(cursor);
            }

            cursor.close();
        }

        return ticket;
    }

    //更新会员余额使用日志
    public synchronized void updateCustomerBalanceLog(long uid, String log) {
        // Replaces the balance log text of the row with this uid; no row changes when the uid is
        // not stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("customerBalanceUsedLog", log);
        String where = "uid=?";

        database.update("ticket", contentValues, where, new String[]{"" + uid});
    }

    //更新单据上传次数
    public synchronized void updateUploadCount(long uid, int uploadCount) {
        // Sets only the attempt count; sentState is left as is.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadCount", uploadCount);
        String where = "uid=?";

        database.update("ticket", contentValues, where, new String[]{"" + uid});
    }

    //更新单据上传状态和上传次数
    public synchronized void updateSentStateAndUploadCount(long uid, int sentState, int uploadCount) {
        // Changes state and attempt count together for one uid and logs the number of rows
        // changed, which is 0 when the uid is not stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("sentState", sentState);
        contentValues.put("uploadCount", uploadCount);
        String where = "uid=?";

        int result = database.update("ticket", contentValues, where, new String[]{"" + uid});
        OperationLogger.getInstance().info("单据状态修改 ticketUid = " + uid + "，新状态 = " + sentState + ",结果 = " + result);
    }

    public synchronized void updateSentStateBySn(SdkTicketAdd ticketAdd, int newState, int uploadCount) {
        // Keyed by sn rather than uid, so the SdkTicketAdd must carry the sn that was stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("sentState", newState);
        contentValues.put("uploadCount", uploadCount);
        database.update("ticket", contentValues, "sn=?", new String[]{ticketAdd.getSn()});
    }

    /**
     * 在一个事务中批量更新单据上传状态
     */
    public synchronized void batchUpdateSentState(List<SdkTicketAdd> ticketAddList, int sentState, int uploadCount) {
        // A null or empty list does nothing. All updates share one transaction: if any update
        // throws, setTransactionSuccessful is skipped and endTransaction in finally rolls every
        // change back.
        if (CollectionUtil.isNotEmpty(ticketAddList)) {
            try {
                //开启事务
                database.beginTransaction();
                for (SdkTicketAdd ticketAdd : ticketAddList) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sentState", sentState);
                    contentValues.put("uploadCount", uploadCount);
                    int res = database.update("ticket", contentValues, "sn=?", new String[]{ticketAdd.getSn()});
                    Logger.logValues("devvv sn==", ticketAdd.getSn());
                    Logger.logValues("devvv res==", res);
                }
                // Marks the batch for commit; reached only when every update in the loop returned.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * True when a ticket row has this sn; ticketDatetimeIdx covers the sn column, so the lookup
     * can use an index.
     */
    public boolean existsBySn(String sn) {
        boolean result = false;
        Cursor cursor = database.query("ticket", new String[]{"id"}, "sn=?", new String[]{sn},
                null, null, null, "1");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }

            cursor.close();
        }

        return result;
    }

    public synchronized void updateMarkNo(String sn, String markNo) {
        // Overwrites markNo on every row with this sn.
        ContentValues contentValues = new ContentValues();
        contentValues.put("markNo", markNo);
        database.update("ticket", contentValues, "sn=?", new String[]{sn});
    }

    /**
     * Purges old rows in sentState 0, 2 or 4 only, so rows in any other state stay whatever their
     * age. The cutoff is midnight of the date DateUtil.offsetDate returns for the negative
     * save-day count. ticketitem and subsidyticket rows go first by ticket uid, then payment rows
     * by sn, then the ticket rows; each child delete finds its rows through a subquery on ticket,
     * so deleting tickets first would leave those children unmatched.
     */
    public void deleteExpiredTickets() {
        // 小票
        int ticketSaveDays = getTicketSaveDays();
        Logger.log("ops---->ticketSaveTimeValue=" + ticketSaveDays);

        String cutOffDate = DateUtil.offsetDate(ticketSaveDays);

        // The cutoff date is concatenated into the SQL with a 00:00:00 suffix, and datetime is
        // compared with it as text.
        String where = " ticketUid IN (" +
                "SELECT uid FROM ticket WHERE datetime<'" + cutOffDate + " 00:00:00' AND (sentState=" + 0 + " OR sentState=" + 2 + " OR sentState=" + 4 + ")" +
                ")";

        database.delete("ticketitem", where, null);
        database.delete("subsidyticket", where, null);

        where = " sn IN (SELECT sn FROM ticket WHERE datetime<'" + cutOffDate + " 00:00:00' AND (sentState=" + 0 + " OR sentState=" + 2 + " OR sentState=" + 4 + "))";
        database.delete("payment", where, null);

        where = "datetime<? AND (sentState=? OR sentState=? OR sentState=?)";


        // The final delete binds the same cutoff and states that the subqueries above spell out
        // inline.
        database.delete("ticket", where, new String[]{cutOffDate + " 00:00:00", String.valueOf(0), String.valueOf(2), String.valueOf(4)});
    }

    /**
     * 更新小票
     *
     * @param item
     */
    public synchronized void updateTicket(TicketUpdateItem item) {
        //更新小票付款方式中的sn关联
        if (item.getUpdateSdkTicketPayments() != null) {
            // Each listed payment is updated under the item's sn.
            for (SdkTicketPayment payment : item.getUpdateSdkTicketPayments()) {
                PaymentTable.getInstance().updatePayment(payment, item.getSn());
            }
        }
        // Only fields that are set go into the update, so blank or null fields keep their stored
        // values.
        ContentValues contentValues = new ContentValues();
        if (!TextUtils.isEmpty(item.getLocalOrderNo())) {
            contentValues.put("localOrderNo", item.getLocalOrderNo());
        }
        if (!TextUtils.isEmpty(item.getExternalOrderNo())) {
            contentValues.put("externalOrderNo", item.getExternalOrderNo());
        }
        if (!TextUtils.isEmpty(item.getRemarksStr())) {
            contentValues.put("remark", item.getRemarksStr());
        }
        // A null isForceComplete leaves completeType unchanged.
        if (item.isForceComplete() != null) {
            contentValues.put("completeType", item.isForceComplete());
        }

        // Stored as JSON, the form readTicket and queryTicketAdds parse back.
        if (item.getCashCouponPaySummary() != null) {
            contentValues.put("cashCouponPaySummary", gson.toJson(item.getCashCouponPaySummary()));
        }

        if (item.getExtInfo() != null) {
            contentValues.put("extInfo", item.getExtInfo());
        }

        if (!TextUtils.isEmpty(item.getMarkNo())) {
            contentValues.put("markNo", item.getMarkNo());
        }
        // The update is keyed by ticket uid.
        database.update("ticket", contentValues, "uid=?", new String[]{"" + item.getTicketUid()});
    }

    /**
     * Creates the ticket table and its indexes and returns true whenever no statement threw. The
     * column list here is what fresh databases get, and its order fixes the positions the readers
     * use.
     */
    public boolean createTableAndIndexes() {
        // Refetches the handle so later calls use the database DatabaseHelper currently holds.
        database = DatabaseHelper.getDatabase();
        // The //N markers give the positions readTicket, queryTicketAdds and
        // readTicketsWithPayments read by number. UNIQUE(uid) is what makes a repeated uid fail in
        // insertTicket and insertTicketAdd.
        database.execSQL("CREATE TABLE IF NOT EXISTS ticket (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," + //0
                "userId INTEGER," + //1
                "uid INTEGER," + //2
                "deliveryId INTEGER," + //3
                "sn TEXT," + //4
                "datetime TEXT," + //5
                "totalAmount DECIMAL," + //6
                "totalProfit DECIMAL," + //7
                "discount DECIMAL," + //8
                "rounding DECIMAL," + //9
                "payMethod TEXT," + //10
                "reversed INTEGER DEFAULT 0," + //11
                "locked INTEGER DEFAULT 0," + //12
                "refund INTEGER DEFAULT 0," + //13
                "cashierUid INTEGER," + //14
                "customerUid INTEGER," + //15
                "takeMoney DECIMAL," + //16
                "changeMoney DECIMAL," + //17
                "customerBalance DECIMAL," + //18
                "customerPoint DECIMAL," + //19
                "sentState INTEGER," + //20
                "printState INTEGER," + //21
                "webOrderNo TEXT," + //22
                "lakalaOrderNo TEXT," + //23
                "remark VCHAR(256)," + //24
                "sellTicketUid INT(19)," + //25
                "alreadyCalculatePointToMoney TINYINT(2) DEFAULT 0," + //26
                "customerRewardPoint DECIMAL DEFAULT 0," + //27
                "reverCashierUid INT(19) DEFAULT 0," + //28
                "reverTime VARCHAR(19)," + //29
                "reverRemark VARCHAR(200)," + //30
                "appliedMoneyFromCustomerPoint DECIMAL DEFAULT 0," + //31
                "markNo VARCHAR(32) DEFAULT ''," + //32
                "tables TEXT DEFAULT '[]'," + //33
                "taxFee DECIMAL," + //34
                "serviceFee DECIMAL," + //35
                "peopleNum INTEGER DEFAULT NULL," + //36
                "spendOutStore INT(2) DEFAULT 0," + //37
                "sdkGuider TEXT DEFAULT NULL," + //38
                "userTicketTagUids TEXT DEFAULT NULL," + //39
                "surchargeAmount DECIMAL," + //40
                "stockFlowType INT DEFAULT 1," + //41
                "prePay INTEGER DEFAULT 0," + //42
                "warehouseUserId INTEGER," + //43
                "warehouseUserName TEXT," + //44
                "externalOrderNo TEXT," + //45
                "localOrderNo TEXT," + //46
                "isHangReceipt INT DEFAULT 0," + //47
                "shippingFee DECIMAL," + //48
                "pickupType TINYINT DEFAULT 0," + //49
                "saleGuiderList TEXT DEFAULT NULL," + //50
                "vallaDorTempUids TEXT DEFAULT NULL," + //拉单的原始挂单uid //51
                "gratuity DECIMAL," + //52
                "creditAmount DECIMAL," + //53
                "ticketCustomerPassProductCostPrints TEXT DEFAULT NULL," + //54
                "ticketNextConsumptionReminder TEXT DEFAULT NULL," + // 55
                "extInfo TEXT DEFAULT NULL," + // 扩展信息 56
                "uploadCount INT DEFAULT 0," +
                "pointExchangeRuleUserId INT(10) NOT NULL DEFAULT 0," +
                "pointExchangeRuleUid BIGINT(19) NOT NULL DEFAULT 0," +
                "pointExchangeQuantity INT DEFAULT 0," +
                "discountDetails TEXT DEFAULT '[]'," +
                "originalTotalAmount DECIMAL," + //整单原售价
                "totalOriginalMoneyWithTax DECIMAL," + // 带税原售价金额
                "shippingFeeOrign DECIMAL," + //外卖原售价
                "notNeedRewardPoint INTEGER DEFAULT NULL," + //是否不需要发积分
                "isSelfCashiering INT(2) DEFAULT 0," + //是否是自助收银小票
                "cashCouponPaySummary TEXT DEFAULT NULL," +// 现金券 summary
                "reservationTime TEXT," +
                "usePrepareCoupons TEXT DEFAULT NULL," +
                "customerNumber TEXT," +
                "customerTel TEXT," +
                "selfServiceOrderId INTEGER DEFAULT NULL," + // 正扫单关联单据
                "inStoreTime CHAR(19) DEFAULT NULL," +
                "appointmentUids VARCHAR(512) DEFAULT NULL," +
                "isWholeTicketRefund INTEGER DEFAULT NULL," + // 是否为整单退
                "packageFee DECIMAL DEFAULT NULL," + // 打包费
                "productOrderPackages TEXT," + // 商品打包详情
                "selfServiceOrderIds VARCHAR(512)," +
                "isExchangeMode TINYINT(2) DEFAULT 0," + // 是否是换货模式
                "ticketGroupUid INTEGER DEFAULT 0," + // 账单组
                "hangDatetime TEXT DEFAULT NULL," + // 开台时间

                "webOriginalOrderSource VARCHAR DEFAULT NULL," +
                "webOriginalDeliveryType INTEGER DEFAULT 0," +

                "taxFeeOrign DECIMAL DEFAULT NULL," + // 原税金
                "customerBalanceUsedLog TEXT," + // 客户余额日志
                "tableQuantity INTEGER DEFAULT NULL," + // 台位数量

                "selfServiceOrderSimpleInfos VARCHAR DEFAULT NULL," +
                "allProductHasRefund INTEGER DEFAULT NULL," +
                "completeType INTEGER DEFAULT NULL," +// 单据完成类型
                "selfServiceOrderExtData TEXT," +// 自助点餐扩展信息
                "coverChargeOrign DECIMAL DEFAULT NULL," + // 带税开台费
                "serviceFeeOrign DECIMAL DEFAULT NULL," + // 服务费原价
                "UNIQUE(uid));");

        // The index named ticketSnIdx is on datetime and ticketDatetimeIdx is on sn. IF NOT EXISTS
        // checks only the name, so renaming either one would add a second index instead of
        // replacing the first.
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketSnIdx` ON `ticket` (`datetime`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketDatetimeIdx` ON `ticket` (`sn`);");
        // The remaining indexes cover the columns filtered in the upload, keyword and summary
        // queries.
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketSentStateIdx` ON `ticket` (`sentState`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketReversedIdx` ON `ticket` (`reversed`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketWebOrderNoIdx` ON `ticket` (`webOrderNo`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketCustomerNumberIdx` ON `ticket` (`customerNumber`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketCustomerTelIdx` ON `ticket` (`customerTel`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketCustomerUidIdx` ON `ticket` (`customerUid`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketTicketGroupUidIdx` ON `ticket` (`ticketGroupUid`);");
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketTicketSellTicketUidIdx` ON `ticket` (`sellTicketUid`);");
        // CREATE TABLE IF NOT EXISTS leaves an existing table's columns as they are, so extInfo is
        // handed to DatabaseHelper.addColumn as well.
        DatabaseHelper.addColumn("ticket", "extInfo", "TEXT", "NULL");
        return true;
    }

    /**
     * Moves rows from sentState 0 to 1 within the range, both bounds inclusive and compared as
     * text, and logs how many rows changed; rows in other states are not touched.
     */
    public void markUnuploadedByDateRange(String startDate, String endDate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sentState", 1);
        int result = database.update("ticket", contentValues,
                "sentState=? AND datetime>=? AND datetime<=?", new String[]{"0", startDate, endDate});
        OperationLogger.getInstance().info("修改本地单据已上传->为未上传 单据时间范围(" + startDate + "-" + endDate + "),result = " + result);
    }

    /**
     * Removes the ticket row by sn and its ticketitem rows by uid.
     */
    public synchronized void deleteTicket(Ticket ticket) {
        database.delete("ticket", "sn=?", new String[]{ticket.getSdkTicket().getSn()});
        database.delete("ticketitem", "ticketUid=?", new String[]{"" + ticket.getSdkTicket().getUid()});
    }

    public void markUnuploadedBySns(String[] sns) {
        // Each non-empty sn is updated on its own, without a transaction, and only rows with
        // sentState 0 become 1; empty entries are skipped.
        for (String sn : sns) {
            if (!TextUtils.isEmpty(sn)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("sentState", 1);
                int result = database.update("ticket", contentValues, "sn=? AND sentState=?", new String[]{sn, "0"});
                OperationLogger.getInstance().info("改为未上传sn = " + sn + "，result = " + result);
            }
        }
    }

    /**
     * Same two deletes as deleteTicket, with the keys passed in directly.
     */
    public synchronized void deleteBySnAndUid(String sn, long uid) {
        database.delete("ticket", "sn=?", new String[]{sn});
        database.delete("ticketitem", "ticketUid=?", new String[]{"" + uid});
    }

    /**
     * 根据ticket 更新field内容
     *
     * @param ticket
     */
    public synchronized void editTicket(Ticket ticket) {
        // Rewrites the stored row for this uid from the whole Ticket through buildTicketValues.
        // Columns that builder adds only when their value is present, such as cashierUid,
        // packageFee, the Orign amounts and productOrderPackages, keep their stored value when the
        // ticket lacks them.
        SdkTicket sdkTicket = ticket.getSdkTicket();
        Logger.log("RRRRR editData, uid = " + sdkTicket.getUid());
        Logger.log("DDDDDD NNNN state = " + ticket.getSentState());
        ContentValues contentValues = buildTicketValues(ticket);
        if (CollectionUtil.isNotEmpty(ticket.getAppointmentUids())) {
            contentValues.put("appointmentUids", gson.toJson(ticket.getAppointmentUids()));
        }
        database.update("ticket", contentValues, "uid=?", new String[]{"" + sdkTicket.getUid()});
    }

    //金额细节更新
    public synchronized void updateAmounts(Ticket ticket) {
        // Updates only totalAmount, takeMoney and gratuity of the row with this uid; other amounts
        // stay as stored.
        SdkTicket sdkTicket = ticket.getSdkTicket();
        Logger.log("RRRRR editData, uid = " + sdkTicket.getUid());
        ContentValues contentValues = new ContentValues();
        contentValues.put("totalAmount", DecimalUtil.format(sdkTicket.getTotalAmount()));
        contentValues.put("takeMoney", DecimalUtil.format(ticket.getTakeMoney()));
        contentValues.put("gratuity", DecimalUtil.format(sdkTicket.getGratuity()));
        database.update("ticket", contentValues, "uid=?", new String[]{"" + sdkTicket.getUid()});
    }

    /**
     * Sums totalAmount and counts tickets with datetime in the inclusive range. normal=true takes
     * plain sales, refund 0 and reversed 0, and ignores the other flags. Otherwise containRefund
     * takes refund 1 or 3 with reversed 0, or with reversed 1 when reversed is also true; reversed
     * alone takes every reversed ticket. With all three false no query runs and the result is zero
     * and 0.
     */
    public Pair<BigDecimal, Integer> sumAmountAndCount(String startDate, String endDate, boolean normal, boolean containRefund, boolean reversed) {
        BigDecimal allAmount = BigDecimal.ZERO;
        StringBuilder where = new StringBuilder("datetime >= ? AND datetime <= ?");
        List<String> args = new ArrayList<>();
        args.add(startDate);
        args.add(endDate);

        if (normal) {
            where.append(" AND refund = ? AND reversed = ?");
            args.add("0");
            args.add("0");
        } else {
            if (containRefund) {
                //总计是否包含退货单
                where.append(" AND (refund = ? OR refund = ?)");
                args.add("1");
                args.add("3");
                if (!reversed) {
                    where.append(" AND reversed = ?");
                    args.add("0");
                }
            }
            if (reversed) {
                where.append(" AND reversed = ?");
                args.add("1");
            }
        }

        int count = 0;
        // With all three flags false only the date filter would remain, so the query is skipped.
        if (normal || containRefund || reversed) {
            String[] projections = new String[]{
                    "SUM(totalAmount) as totalAmount",
                    "COUNT(*) as ticketCount"
            };

            Cursor cursor = database.query("ticket", projections,
                    where.toString(), args.toArray(new String[0]),
                    null, null, null);

            if (cursor != null) {
                try {
                    // An aggregate query returns one row even with no matches, and its count is
                    // then 0.
                    if (cursor.moveToFirst()) {
                        int countColumnIndex = cursor.getColumnIndex("ticketCount");
                        if (countColumnIndex > -1) {
                            count = cursor.getInt(countColumnIndex);
                        }

                        // SUM is NULL when no row matched, so the amount is read only when count
                        // is positive, and read as text so DecimalUtil.fromString keeps its
                        // decimals.
                        if (count > 0) {
                            int amountColumnIndex = cursor.getColumnIndex("totalAmount");
                            if (amountColumnIndex > -1) {
                                String text = cursor.getString(amountColumnIndex);
                                if (text != null) {
                                    allAmount = DecimalUtil.fromString(text);
                                }
                            }
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return new Pair<>(allAmount, count);
    }

    /**
     * Returns the appointment uid list stored as JSON for this ticket, or null when the row is
     * absent or the column is empty.
     */
    @Nullable
    public List<Long> getAppointmentUids(long ticketUid) {
        List<Long> uids = null;
        Cursor cursor = database.query("ticket", new String[]{"appointmentUids"}, "uid=?",
                new String[]{ticketUid + ""}, null, null, null, "1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String str = cursor.getString(0);
                if (StringUtil2.hasText(str)) {
                    uids = gson.fromJson(str, new TypeToken<List<Long>>() {
                    }.getType());
                }
            }
            cursor.close();
        }
        return uids;
    }

    /**
     * Returns 0 when either bound is empty.
     */
    public int sumPeopleNum(String startTime, String endTime) {
        int peopleNums = 0;
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return peopleNums;
        }
        // Sums peopleNum over every ticket in the inclusive range, with no reversed or refund
        // filter; SUM skips rows whose peopleNum is NULL.
        String querySql = "select SUM(ticket.peopleNum) AS allPeopleNum from ticket" +
                " where " +
                "datetime>=?" + " AND " +
                "datetime<=?";

        Cursor cursor = database.rawQuery(querySql, new String[]{startTime, endTime});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                peopleNums = cursor.getInt(0);
            }
            cursor.close();
        }
        return peopleNums;
    }

    /**
     * Returns null when deposits are disabled and otherwise a list, possibly empty, of distinct
     * ticket uids whose items have a positive depositQuantity. Callers must tell null apart from
     * empty.
     */
    public List<Long> getDepositTicketUids() {
        List<Long> ticketUids = null;
        if (RamStatic.isDepositEnabled()) {
            ticketUids = new ArrayList<>();
            // IFNULL turns an empty deposit quantity into 0, so such items do not qualify.
            String querySql = "select DISTINCT ti.ticketUid " +
                    "from ticketitem ti " +
                    "where IFNULL(ti.depositQuantity, 0) > 0";

            Cursor cursor = database.rawQuery(querySql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        ticketUids.add(cursor.getLong(0));
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }
        }

        return ticketUids;
    }

    //按上传状态统计上传次数未满10次的单据数
    public synchronized int countBySentState(int sentState) {
        int result = 0;
        Cursor cursor = null;
        String where = "sentState=? AND uploadCount<" + 10;
        // Fetches one id per matching row and counts them on the cursor rather than with COUNT(*).
        cursor = database.query("ticket", new String[]{"id"},
                where, new String[]{"" + sentState},
                null, null, null);
        if (cursor != null) {
            result = cursor.getCount();
            cursor.close();
            Logger.logValues("getTicketConut = ", result);
        }
        return result;
    }

    /**
     * 统计挂单相关单据的销售额合计及挂单单据数
     *
     * @param dateStart 当前班次开始时间
     * @param dateEnd   当前班次结束日期
     */
    public Pair<BigDecimal, Integer> sumReceiptAmountAndCount(String dateStart, String dateEnd) {
        // Totals hang receipts for a shift window. The amount adds hang tickets plus refunds whose
        // sellTicketUid points to a hang ticket, with refund amounts forced negative by -ABS
        // whatever sign they were stored with; the count includes only non-refund hang tickets,
        // and reversed tickets are excluded. A hang sale of 100 and its refund stored as 30 give
        // amount 70 and count 1.
        BigDecimal allAmount = BigDecimal.ZERO;
        int count = 0;
        if (TextUtils.isEmpty(dateStart) || TextUtils.isEmpty(dateEnd)) {
            return new Pair<>(allAmount, count);
        }

        String[] projections = new String[]{
                "SUM(CASE WHEN refund = 1 OR refund = 3 THEN -ABS(totalAmount) ELSE totalAmount END) as allAmount",
                "SUM(CASE WHEN isHangReceipt = 1 AND refund != 1 AND refund != 3 THEN 1 ELSE 0 END) as receiptCount"};

        // The subquery collects the uids of hang tickets, so refund rows qualify through their
        // sale ticket whatever their own isHangReceipt value.
        String sql = "datetime>=? AND datetime<=? AND reversed!=? AND (isHangReceipt=? OR " +
                "((refund=1 OR refund=3) AND " +
                "sellTicketUid IN (SELECT uid FROM ticket WHERE isHangReceipt=?)))";

        // Args in order: start, end, the reversed value to exclude, isHangReceipt for the row
        // itself, isHangReceipt inside the subquery.
        String[] args = new String[]{dateStart, dateEnd, "1", "1", "1"};

        Cursor cursor = database.query("ticket", projections, sql, args, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int receiptIndex = cursor.getColumnIndex("receiptCount");
                    if (receiptIndex > -1) {
                        count = cursor.getInt(receiptIndex);
                    }

                    int amountColumnIndex = cursor.getColumnIndex("allAmount");
                    if (amountColumnIndex > -1) {
                        String text = cursor.getString(amountColumnIndex);
                        if (text != null) {
                            allAmount = DecimalUtil.fromString(text);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return new Pair<>(allAmount, count);
    }

    /**
     * Tickets waiting for upload, sentState 6 or 1. Integer.MAX_VALUE is positive, so
     * queryTicketAdds still passes it as a limit string, which in effect sets no cap.
     */
    public List<SdkTicketAdd> findPendingAdds() {
        String selection = "sentState=? or sentState=?";
        String[] whereArgs = new String[]{"6", "1"};
        return queryTicketAdds(selection, whereArgs, Integer.MAX_VALUE);
    }

    /**
     * Rows in the inclusive datetime range except sentState 0, 2, 4 and 15, built as upload
     * objects.
     */
    public List<SdkTicketAdd> findAddsInDateRange(String dateStart, String dateEnd) {
        String selection =
                "(sentState<>? AND sentState<>? AND sentState<>? AND sentState<>?) " +
                        "AND datetime>=? AND datetime<=?";
        String[] args = new String[]{"0", "2", "4", "15", dateStart, dateEnd};
        return queryTicketAdds(selection, args, Integer.MAX_VALUE);
    }

    /**
     * Counts state-15 tickets in the inclusive range; returns 0 when either bound is empty.
     */
    public int countSentStateInRange(String dateStart, String dateEnd) {
        int count = 0;
        if (TextUtils.isEmpty(dateStart) || TextUtils.isEmpty(dateEnd)) {
            return count;
        }

        String selection = "datetime>=? AND datetime<=? AND sentState==?";
        String[] args = new String[]{dateStart, dateEnd, "15"};

        // Goes through queryTicketCursor, so when smallQueryLimit is on the count is capped at 10.
        Cursor cursor = queryTicketCursor(selection, args);

        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Builds per-discount-type totals for one cashier: each discounted item of that cashier's
     * non-reversed tickets outside state 15, in the half-open range from begin to end, adds its
     * discount amount and quantity to the entry of each discount type it carries, with refund
     * tickets subtracting. The receipt count is the number of distinct ticket uids per type.
     */
    public List<PromotionSummary> queryPromotionSummaries(long selectedCashierUid, String beginDatetime, String endDatetime) {
        List<PromotionSummary> result = new ArrayList<>(14);
        // An empty end bound means now.
        if (TextUtils.isEmpty(endDatetime)) {
            endDatetime = DateUtil.now();
        }

        String tables = "ticket t JOIN ticketitem ti ON t.uid=ti.ticketUid";
        String[] fields = new String[]{"t.uid", "t.reversed", "t.refund",
                "ti.totalAmount", "ti.quantity",
                "ti.discountTypes", "ti.discountDetails",
                "ti.sellAmount"
        };

        // Item rows whose discount types are NULL, empty, [] or a list holding only NONE are
        // filtered out in SQL, so rows reaching the loop normally name at least one type.
        String selection =
                "t.cashierUid=? AND " +
                        "t.reversed=0 AND t.sentState!=15 AND " +
                        "t.datetime>=? AND t.datetime<? AND " +
                        "(ti.discountTypes IS NOT NULL AND ti.discountTypes<>'' AND ti.discountTypes<>'[]' AND ti.discountTypes<>'[\"NONE\"]')";


        String[] whereArgs = new String[]{selectedCashierUid + "", beginDatetime, endDatetime};

        Cursor cursor = database.query(tables, fields, selection, whereArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                Type stringListType = new TypeToken<List<String>>() {
                }.getType();

                while (!cursor.isAfterLast()) {

                    long ticketUid = cursor.getLong(0);
                    int reversed = cursor.getInt(1);
                    int refund = cursor.getInt(2);
                    BigDecimal totalAmount = DecimalUtil.fromString(cursor.getString(3));
                    BigDecimal quantity = DecimalUtil.fromString(cursor.getString(4));
                    // discountTypes is a JSON array of type names, parsed as a list of strings.
                    List<String> discountTypes = gson.fromJson(cursor.getString(5), stringListType);
                    String discountDetailsStr = cursor.getString(6);
                    BigDecimal sellAmount = DecimalUtil.fromString(cursor.getString(7));
                    // Per-type amounts come from the item's discount details through
                    // parseDiscountTotals.
                    Map<String, BigDecimal> discountDetailsMap = parseDiscountTotals(discountDetailsStr);

                    if (CollectionUtil.isNotEmpty(discountTypes)) {
                        for (String type : discountTypes) {
                            // 是否是发生了反向操作并且数量为负的商品列
                            boolean positiveAndQuantityIsNegative = (reversed + refund) % 2 == 1;

                            // The amount for a type comes from the details map. When the map has
                            // no entry and the item has a single type, the gap between sell amount
                            // and total amount is used: sell 50 and total 45 give 5. With several
                            // types and no entry, that type adds 0.
                            BigDecimal amount = discountDetailsMap.get(type);
                            if (amount == null) {
                                // 只有一种优惠时用原价与实收的差额作为优惠金额
                                if (discountTypes.size() == 1) {
                                    amount = sellAmount.subtract(totalAmount).abs();
                                } else {
                                    amount = BigDecimal.ZERO;
                                }
                            }

                            // (reversed + refund) is odd here only when refund is odd, since the
                            // query keeps reversed at 0: refund 1 or 3 negates amount and
                            // quantity, refund 0 leaves them positive. A refund of the discount of
                            // 5 above therefore contributes -5.
                            if (positiveAndQuantityIsNegative) {
                                amount = amount.negate();
                            }

                            BigDecimal itemQty = positiveAndQuantityIsNegative ? quantity.negate() : quantity;


                            // A probe holding only the type name is looked up with indexOf, which
                            // goes through PromotionSummary.equals; a miss starts a new entry with
                            // receipt count 1.
                            PromotionSummary temp = new PromotionSummary();
                            temp.setPromotionName(type);
                            int index = result.indexOf(temp);
                            if (index == -1) {
                                temp.setAmount(amount);
                                temp.setItemQty(itemQty);
                                temp.setReceiptCnt(1);
                                temp.getReceiptUids().add(ticketUid);
                                result.add(temp);
                            } else {
                                PromotionSummary promotion = result.get(index);
                                promotion.setAmount(promotion.getAmount().add(amount));
                                promotion.setItemQty(promotion.getItemQty().add(itemQty));

                                // A ticket with several discounted items of the same type adds
                                // each item's amount and quantity but counts toward receipts once.
                                List<Long> receiptUids = promotion.getReceiptUids();
                                if (!receiptUids.contains(ticketUid)) {
                                    receiptUids.add(ticketUid);
                                    promotion.setReceiptCnt(promotion.getReceiptCnt() + 1);
                                }
                            }
                        }
                    }

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return result;
    }

    /**
     * 统计已作废且上传状态为8或5的单据数
     */
    public synchronized int countReverseTickets() {
        // Counts reversed tickets with sentState 8 or 5.
        int result = 0;
        Cursor cursor = null;
        String where = "reversed=?" + " AND (sentState=?" + " OR sentState=?)";
        cursor = database.query("ticket", new String[]{"id"},
                where, new String[]{"1", 8 + "", 5 + ""},
                null, null, null);
        if (cursor != null) {
            result = cursor.getCount();
            cursor.close();
            Logger.logValues("getReverseTicketCount = ", result);
        }
        return result;
    }

    //查询待上传的单据
    public List<SdkTicketAdd> queryTicketAdds(String selection, String[] args, int limit) {
        // Turns matching rows into SdkTicketAdd upload objects, one per row in cursor order; a
        // limit of 0 or less means no limit. Each row also loads payments and prepaid-card costs
        // by sn and shopping-card costs and subsidies by uid, and amounts are adjusted for coupon
        // fees, so the results differ from what readTicket returns for the same row.
        List<SdkTicketAdd> result = new LinkedList<>();
        String limitStr = null;
        if (limit > 0) {
            limitStr = limit + "";
        }

        Cursor cursor = database.query("ticket", null,
                selection, args, null, null, null, limitStr);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Positions follow the //N markers of createTableAndIndexes, as in readTicket.
                    long uid = cursor.getLong(2);
                    int deliverId = cursor.getInt(3);
                    String sn = cursor.getString(4);
                    String datetime = cursor.getString(5);
                    BigDecimal totalAmount = DecimalUtil.fromDouble(cursor.getDouble(6));
                    BigDecimal totalProfit = DecimalUtil.fromDouble(cursor.getDouble(7));
                    BigDecimal discount = DecimalUtil.fromDouble(cursor.getDouble(8));
                    BigDecimal rounding = DecimalUtil.fromDouble(cursor.getDouble(9));
                    String payMethod = cursor.getString(10);
                    int reversed = cursor.getInt(11);
                    int locked = cursor.getInt(12);
                    int refund = cursor.getInt(13);
                    long cashierUid = cursor.getLong(14);

                    long customerUid = cursor.getLong(15);
                    BigDecimal takeMoney = DecimalUtil.fromDouble(cursor.getDouble(16));
                    BigDecimal changeMoney = DecimalUtil.fromDouble(cursor.getDouble(17));
                    BigDecimal customerMoney = DecimalUtil.fromDouble(cursor.getDouble(18));
                    BigDecimal customerPoint = DecimalUtil.fromDouble(cursor.getDouble(19));

                    String webOrderNo = cursor.getString(22);
                    String lakalaOrderNo = cursor.getString(23);
                    String remark = cursor.getString(24);
                    long sellTicketUid = cursor.getLong(25);
                    int alreadyCalculatePointToMoney = cursor.getInt(26);
                    BigDecimal taxFee = DecimalUtil.fromDouble(cursor.getDouble(34));
                    BigDecimal serviceFee = DecimalUtil.fromDouble(cursor.getDouble(35));

                    String guiderStr = cursor.getString(38);
                    SdkGuider sdkGuider = null;
                    if (StringUtil2.hasText(guiderStr)) {
                        sdkGuider = gson.fromJson(guiderStr, SdkGuider.class);
                    }

                    // Columns read by name without a -1 guard must exist in the table.
                    String saleGuiderStr = cursor.getString(cursor.getColumnIndex("saleGuiderList"));

                    Integer peopleNum = cursor.isNull(36) ? null : cursor.getInt(36);
                    Integer spendOutStore = cursor.isNull(37) ? null : cursor.getInt(37);

                    String userTicketTagUids = cursor.getString(39);
                    int stockFlowType = cursor.getInt(cursor.getColumnIndex("stockFlowType"));
                    long warehouseUserId = cursor.getLong(cursor.getColumnIndex("warehouseUserId"));
                    String warehouseUserName = cursor.getString(cursor.getColumnIndex("warehouseUserName"));
                    String externalOrderNo = cursor.getString(cursor.getColumnIndex("externalOrderNo"));
                    String localOrderNo = cursor.getString(cursor.getColumnIndex("localOrderNo"));
                    BigDecimal shippingFee = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("shippingFee")));

                    String vallaDorTempUidsStr = cursor.getString(cursor.getColumnIndex("vallaDorTempUids"));
                    BigDecimal gratuity = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("gratuity")));
                    BigDecimal creditAmount = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("creditAmount")));
                    int uploadCount = cursor.getInt(cursor.getColumnIndex("uploadCount"));

                    BigDecimal customerRewardPoint = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("customerRewardPoint")));
                    Integer notNeedRewardPoint = cursor.getInt(cursor.getColumnIndex("notNeedRewardPoint"));
                    int isSelfCashiering = cursor.getInt(cursor.getColumnIndex("isSelfCashiering"));
                    Long selfServiceOrderId = cursor.getLong(cursor.getColumnIndex("selfServiceOrderId"));
                    String hangDatetime = cursor.getString(cursor.getColumnIndex("hangDatetime"));

                    //处理桌台  list下标0为最主要台位
                    List<TicketOnTable> detailTables = new ArrayList<>();
                    // Position 32 is the markNo column and position 33 the tables JSON in
                    // createTableAndIndexes, so tableName below holds the markNo text and markNo
                    // holds the tables list.
                    TicketOnTable ticketTable = null;
                    String tableName = cursor.getString(32);
                    String markNo = cursor.getString(33);
                    // When the tables JSON is non-empty and not [], the first table becomes the
                    // primary TicketOnTable and every table, the first included, becomes a detail
                    // entry. Otherwise a markNo text other than 0 gives a TicketOnTable carrying
                    // only that card text.
                    if (StringUtil2.hasText(markNo) && !"[]".equals(markNo)) {
                        Type tablesType = new TypeToken<List<SdkRestaurantTable>>() {
                        }.getType();
                        List<SdkRestaurantTable> tables = gson.fromJson(markNo, tablesType);
                        if (CollectionUtil.isNotEmpty(tables)) {
                            ticketTable = new TicketOnTable();
                            SdkRestaurantTable ticketOldTable = tables.get(0);

                            ticketTable.setTableUid(ticketOldTable.getUid());
                            ticketTable.setTableName(ticketOldTable.getName());
                            ticketTable.setTableNumber(ticketOldTable.getNumber());
                            ticketTable.setTableAreaUid(ticketOldTable.getRestaurantAreaUid());
                            // 查询台位名称
                            StringBuilder builder = new StringBuilder(32);
                            // The card text is the first table's area name followed by every table
                            // name, space separated: area Hall with tables A1 and A2 gives Hall A1
                            // A2 once the trailing space is removed.
                            builder.append(ticketOldTable.getRestaurantAreaName()).append(' ');
                            for (SdkRestaurantTable table : tables) {
                                builder.append(table.getName()).append(' ');
                                TicketOnTable ticketAddTable = new TicketOnTable();
                                ticketAddTable.setTableUid(table.getUid());
                                ticketAddTable.setTableNumber(table.getNumber());
                                ticketAddTable.setTableName(table.getName());
                                ticketAddTable.setTableAreaUid(table.getRestaurantAreaUid());
                                // Each detail carries the ticket datetime as finish time, the hang
                                // datetime as opening time and the list size as table quantity.
                                ticketAddTable.setFinishedTime(datetime);
                                ticketAddTable.setOpeningTime(hangDatetime);
                                ticketAddTable.setTableQuantity(tables.size());
                                detailTables.add(ticketAddTable);
                            }
                            // 删除最后一个空格
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            ticketTable.setDetails(detailTables);
                            ticketTable.setTableCardNo(builder.toString());
                            ticketTable.setFinishedTime(datetime);
                        }
                    } else if (StringUtil2.hasText(tableName) && !tableName.equals("0")) {
                        ticketTable = new TicketOnTable();
                        ticketTable.setTableCardNo(tableName);
                    }

                    BigDecimal moneyFromCustomerPoint = DecimalUtil.fromDouble(cursor.getDouble(31));

                    Integer isWholeTicketRefund = null;
                    BigDecimal packageFee = null;
                    List<SdkTicketAddItem> ticketPackageItems = null;
                    // Read with getInt whenever the column exists, with no NULL check.
                    int isWholeTicketRefundIndex = cursor.getColumnIndex("isWholeTicketRefund");
                    if (isWholeTicketRefundIndex != -1) {
                        isWholeTicketRefund = cursor.getInt(isWholeTicketRefundIndex);
                    }

                    int packageFeeIndex = cursor.getColumnIndex("packageFee");
                    if (packageFeeIndex != -1 && !cursor.isNull(packageFeeIndex)) {
                        packageFee = DecimalUtil.fromDouble(cursor.getDouble(packageFeeIndex));
                    }

                    // Packed products are stored as SdkProductOrderPackage JSON and converted one
                    // by one to SdkTicketAddItem; empty text leaves the list null.
                    int productOrderPackagesColumnIndex = cursor.getColumnIndex("productOrderPackages");
                    if (productOrderPackagesColumnIndex != -1) {
                        String packagesJson = cursor.getString(productOrderPackagesColumnIndex);
                        if (!TextUtils.isEmpty(packagesJson)) {
                            ticketPackageItems = new ArrayList<>();
                            List<SdkProductOrderPackage> packages = GsonUtil.getGson().fromJson(packagesJson, new TypeToken<List<SdkProductOrderPackage>>() {
                            }.getType());
                            for (SdkProductOrderPackage sop : packages) {
                                ticketPackageItems.add(sop.SdkProductOrderPackage2SdkTicketAddItem());
                            }
                        }
                    }
                    // Read by name without a column guard.
                    long ticketGroupUid = cursor.getLong(cursor.getColumnIndex("ticketGroupUid"));

                    int tableQuantityColumnIndex = cursor.getColumnIndex("tableQuantity");
                    Integer tableQuantity = null;
                    if (tableQuantityColumnIndex > -1) {
                        if (!cursor.isNull(tableQuantityColumnIndex)) {
                            tableQuantity = cursor.getInt(tableQuantityColumnIndex);
                        }
                    }

                    // Like isWholeTicketRefund, read whenever its column exists.
                    int allProductHasRefundColumnIndex = cursor.getColumnIndex("allProductHasRefund");
                    Integer allProductHasRefund = null;
                    if (allProductHasRefundColumnIndex != -1) {
                        allProductHasRefund = cursor.getInt(allProductHasRefundColumnIndex);
                    }

                    SdkTicketAdd ticketAdd = new SdkTicketAdd();
                    ticketAdd.setUid(uid);
                    ticketAdd.setSn(sn);
                    ticketAdd.setDatetime(datetime);
                    ticketAdd.setTotalAmount(totalAmount);
                    ticketAdd.setTotalProfit(totalProfit);
                    ticketAdd.setDiscount(discount);
                    ticketAdd.setRounding(rounding);
                    ticketAdd.setReversed(reversed);
                    ticketAdd.setLocked(locked);
                    ticketAdd.setRefund(refund);
                    ticketAdd.setCashierUid(cashierUid);
                    ticketAdd.setCustomerUid(customerUid);
                    ticketAdd.setWebOrderNo(webOrderNo);
                    ticketAdd.setSellTicketUid(sellTicketUid);
                    ticketAdd.setAlreadyCalculatePointToMoney(alreadyCalculatePointToMoney);
                    ticketAdd.setCustomerMoney(customerMoney);
                    ticketAdd.setCustomerPoint(customerPoint);
                    ticketAdd.setRemark(remark);
                    ticketAdd.setTaxFee(taxFee);
                    ticketAdd.setServiceFee(serviceFee);
                    ticketAdd.setPeopleNum(peopleNum);
                    ticketAdd.setSpendOutStore(spendOutStore);
                    ticketAdd.setTicketOnTable(ticketTable);
                    ticketAdd.setMoneyFromCustomerPoint(moneyFromCustomerPoint);

                    // Shipping fee is sent only when it is non-zero, or always for the
                    // guoquanSelfRetail flavor; shippingFeeOrign is added only when it is itself
                    // non-zero.
                    if (shippingFee.compareTo(BigDecimal.ZERO) != 0 || "guoquanSelfRetail".equals(AppConfig.flavor)) {
                        ticketAdd.setShippingFee(shippingFee);
                        BigDecimal shippingFeeOrigin = DecimalUtil.fromDouble(cursor.getDouble(cursor.getColumnIndex("shippingFeeOrign")));
                        if (shippingFeeOrigin.compareTo(BigDecimal.ZERO) != 0) {
                            ticketAdd.setShippingFeeOrign(shippingFeeOrigin);
                        }
                    }

                    ticketAdd.setGratuity(gratuity);
                    ticketAdd.setCreditAmount(creditAmount);
                    ticketAdd.setIsWholeTicketRefund(isWholeTicketRefund);

                    // Only the guider's uid is sent, not the whole object.
                    if (sdkGuider != null) {
                        ticketAdd.setGuiderUid(sdkGuider.getUid());
                    }

                    if (StringUtil2.hasText(saleGuiderStr)) {
                        Type saleGuiderType = new TypeToken<ArrayList<SdkSaleGuider>>() {
                        }.getType();
                        List<SdkSaleGuider> saleGuiderList = gson.fromJson(saleGuiderStr, saleGuiderType);
                        ticketAdd.setSaleGuiderList(saleGuiderList);
                    }

                    if (!TextUtils.isEmpty(externalOrderNo)) {
                        ticketAdd.setExternalOrderNo(externalOrderNo);
                    }
                    if (!TextUtils.isEmpty(localOrderNo)) {
                        ticketAdd.setLocalOrderNo(localOrderNo);
                    }

                    // Payments are adjusted in memory before sending; stored rows are not changed.
                    // A payMethodCode of 0 becomes null. A payment with a code whose
                    // isNeedDeductWxCouponFee is true has its coupon fee taken off its amount, and
                    // the ticket's total and profit are lowered by that fee: payment 100 with fee
                    // 10 sends 90, and totals 100 and 40 become 90 and 30.
                    List<SdkTicketPayment> payments = PaymentTable.getInstance().queryPaymentsWhere("sn=?", new String[]{sn});
                    BigDecimal couponFeeAmount = BigDecimal.ZERO;
                    for (SdkTicketPayment payment : payments) {
                        if (payment.getPayMethodCode() != null && payment.getPayMethodCode().intValue() == 0) {
                            payment.setPayMethodCode(null);
                        }

                        // 需要时从支付金额中抵扣微信卡券金额
                        if (payment.getPayMethodCode() != null && payment.isNeedDeductWxCouponFee() && payment.getCouponFee() != null) {
                            // couponFeeAmount keeps only the last deducting payment's fee, not a
                            // sum, and the WechatCouponFee object is replaced each time.
                            payment.setAmount(payment.getAmount().subtract(payment.getCouponFee()));
                            couponFeeAmount = payment.getCouponFee();
                            ticketAdd.setWechatCouponFee(new WechatCouponFee(couponFeeAmount, localOrderNo));
                        }
                    }

                    // Totals change only when a positive fee was deducted.
                    if (couponFeeAmount.compareTo(BigDecimal.ZERO) > 0) {
                        ticketAdd.setTotalAmount(totalAmount.subtract(couponFeeAmount));
                        ticketAdd.setTotalProfit(totalProfit.subtract(couponFeeAmount));
                    }

                    ticketAdd.setSdkTicketpayments(payments);

                    List<ShoppingCardCost> shoppingcostlist_origin = ShoppingCardUsageTable.getInstance().queryList("ticketUid=?", new String[]{uid + ""});
                    //购物卡多个规格上传（同一张卡金额相加）
                    List<ShoppingCardCost> shoppingcostlist_final = new ArrayList<>(shoppingcostlist_origin.size());
                    // Several rows for one card, such as one per spec, merge into one entry by
                    // card uid: rows of 20 and 30 for card 7 become one entry of 50. The first
                    // row's object is kept and its amount grows in place.
                    for (ShoppingCardCost shoppingCardCost1 : shoppingcostlist_origin) {
                        boolean hasContain = false;
                        for (ShoppingCardCost shoppingCardCost2 : shoppingcostlist_final) {
                            if (shoppingCardCost2.getUid() == shoppingCardCost1.getUid()) {
                                hasContain = true;
                                shoppingCardCost2.setAmount(shoppingCardCost2.getAmount().add(shoppingCardCost1.getAmount()));
                                break;
                            }
                        }

                        if (!hasContain) {
                            shoppingcostlist_final.add(shoppingCardCost1);
                        }
                    }
                    ticketAdd.setShoppingCardCostList(shoppingcostlist_final);
                    // Tag uids are set only when the parsed list is non-empty.
                    if (StringUtil2.hasText(userTicketTagUids)) {
                        Type longListType = new TypeToken<List<Long>>() {
                        }.getType();
                        List<Long> userTicketTagUidList = gson.fromJson(userTicketTagUids, longListType);
                        if (CollectionUtil.isNotEmpty(userTicketTagUidList)) {
                            ticketAdd.setUserTicketTagUidList(userTicketTagUidList);
                        }
                    }
                    // Column 40, surchargeAmount, is sent as the extra charge.
                    BigDecimal surchargeAmount = DecimalUtil.fromDouble(cursor.getDouble(40));
                    ticketAdd.setExtraCharge(surchargeAmount);

                    // Stock flow data is attached only when DeviceUtil.needsStockFlow is true; the
                    // warehouse user id is narrowed from long to int.
                    if (DeviceUtil.needsStockFlow()) {
                        TicketStockFlowDto stockFlowDto = new TicketStockFlowDto();
                        stockFlowDto.setStockFlowType(stockFlowType);
                        stockFlowDto.setWarehouseUserId((int) warehouseUserId);
                        ticketAdd.setStockFlow(stockFlowDto);
                    }

                    // Prepaid-card costs are set even when the list is empty, unlike in
                    // readTicket.
                    List<PrepaidCardCost> prepaidCardCostlist_origin = PrepaidCardCostDao.getInstance().query("sn=?", new String[]{sn});
                    ticketAdd.setPrepaidCardCostList(prepaidCardCostlist_origin);

                    if (StringUtil2.hasText(vallaDorTempUidsStr)) {
                        Type longListType = new TypeToken<List<Long>>() {
                        }.getType();
                        List<Long> vallaDorTempUids = gson.fromJson(vallaDorTempUidsStr, longListType);
                        ticketAdd.setVallaDorTempUids(vallaDorTempUids);
                    }

                    // Same guarded parse of the reminder as in readTicket; a NULL column sends
                    // null.
                    int nextConsumptionReminderColumnIndex = cursor.getColumnIndex("ticketNextConsumptionReminder");
                    SdkTicketNextConsumptionReminder sdkTicketNextConsumptionReminder = null;
                    if (nextConsumptionReminderColumnIndex > -1) {
                        if (!cursor.isNull(nextConsumptionReminderColumnIndex)) {
                            String next = cursor.getString(nextConsumptionReminderColumnIndex);
                            sdkTicketNextConsumptionReminder = gson.fromJson(next, SdkTicketNextConsumptionReminder.class);
                        }
                    }
                    ticketAdd.setSdkTicketNextConsumptionReminder(sdkTicketNextConsumptionReminder);
                    ticketAdd.setUploadCount(uploadCount);

                    // The three point-exchange values default to 0 when their columns are absent.
                    int pointExchangeRuleUserIdColumnIndex = cursor.getColumnIndex("pointExchangeRuleUserId");
                    int pointExchangeRuleUserId = 0;
                    if (pointExchangeRuleUserIdColumnIndex > -1) {
                        pointExchangeRuleUserId = cursor.getInt(pointExchangeRuleUserIdColumnIndex);
                    }
                    int pointExchangeRuleUidColumnIndex = cursor.getColumnIndex("pointExchangeRuleUid");
                    long pointExchangeRuleUid = 0;
                    if (pointExchangeRuleUidColumnIndex > -1) {
                        pointExchangeRuleUid = cursor.getLong(pointExchangeRuleUidColumnIndex);
                    }
                    int pointExchangeQuantityColumnIndex = cursor.getColumnIndex("pointExchangeQuantity");
                    int pointExchangeQuantity = 0;
                    if (pointExchangeQuantityColumnIndex > -1) {
                        pointExchangeQuantity = cursor.getInt(pointExchangeQuantityColumnIndex);
                    }

                    ticketAdd.setPointExchangeRuleUserId(pointExchangeRuleUserId);
                    ticketAdd.setPointExchangeRuleUid(pointExchangeRuleUid);
                    ticketAdd.setPointExchangeQuantity(pointExchangeQuantity);

                    String discountDetailsStr = cursor.getString(cursor.getColumnIndex("discountDetails"));
                    if (!TextUtils.isEmpty(discountDetailsStr)) {
                        List<TicketDiscountDetailDto> discountDetails = gson.fromJson(discountDetailsStr, new TypeToken<ArrayList<TicketDiscountDetailDto>>() {
                        }.getType());
                        ticketAdd.setDiscountDetails(discountDetails);
                    }

                    // The stored customerRewardPoint is sent through setTicketGaintPoint.
                    ticketAdd.setTicketGaintPoint(customerRewardPoint);

                    // Subsidies are attached only when rows exist for this uid.
                    ArrayList<SubsidyAmount> subsidyAmoutList = SubsidyAmountDao.getInstance().query("ticketUid=?", new String[]{uid + ""});
                    if (CollectionUtil.isNotEmpty(subsidyAmoutList)) {
                        ticketAdd.setSubsidyAmoutList(subsidyAmoutList);
                    }

                    ticketAdd.setNotNeedRewardPoint(notNeedRewardPoint);
                    ticketAdd.setIsSelfCashiering(isSelfCashiering);
                    ticketAdd.setSelfServiceOrderId(selfServiceOrderId);

                    int cashCouponPaySummaryColumnIndex = cursor.getColumnIndex("cashCouponPaySummary");
                    if (cashCouponPaySummaryColumnIndex > -1) {
                        if (!cursor.isNull(cashCouponPaySummaryColumnIndex)) {
                            String cashCouponPaySummaryStr = cursor.getString(cashCouponPaySummaryColumnIndex);
                            CashCouponPaySummary cashCouponPaySummary = gson.fromJson(cashCouponPaySummaryStr, CashCouponPaySummary.class);
                            ticketAdd.setCashCouponPaySummary(cashCouponPaySummary);
                        }
                    }


                    // packageFee stays null when its column is absent or NULL, and the package
                    // list stays null when there is no package JSON.
                    ticketAdd.setPackageFee(packageFee);
                    ticketAdd.setTicketPackageItems(ticketPackageItems);

                    // Parsed whenever the column exists; NULL yields a null set.
                    int selfServiceOrderIdsColumn = cursor.getColumnIndex("selfServiceOrderIds");
                    if (selfServiceOrderIdsColumn > -1) {
                        String ordersJson = cursor.getString(selfServiceOrderIdsColumn);
                        Set<Long> ids = gson.fromJson(ordersJson, new TypeToken<Set<Long>>() {
                        }.getType());
                        ticketAdd.setSelfServiceOrderIds(ids);
                    }

                    ticketAdd.setTicketGroupUid(ticketGroupUid);
                    ticketAdd.setHangDatetime(hangDatetime);
                    // The table entry built above gets the opening time, table quantity and the
                    // ticket's cashier uid, in both its full and its card-only form.
                    if (ticketTable != null) {
                        //防占桌关联开单时间
                        ticketTable.setOpeningTime(hangDatetime);
                        ticketTable.setTableQuantity(tableQuantity);
                        ticketTable.setOpenTableCashierUid(cashierUid);
                    }

                    //selfServiceOrderSimpleInfos
                    int selfServiceOrderSimpleInfosColumn = cursor.getColumnIndex("selfServiceOrderSimpleInfos");
                    // The guard reuses the selfServiceOrderIds column index, so the infos column
                    // is read whenever that column is present.
                    if (selfServiceOrderIdsColumn > -1) {
                        String infosJson = cursor.getString(selfServiceOrderSimpleInfosColumn);
                        List<SelfServiceOrderSimpleInfo> selfServiceOrderSimpleInfos = gson.fromJson(infosJson, new TypeToken<List<SelfServiceOrderSimpleInfo>>() {
                        }.getType());
                        ticketAdd.setSelfServiceOrderSimpleInfos(selfServiceOrderSimpleInfos);
                    }

                    // taxFeeOrign, coverChargeOrign and serviceFeeOrign are each set only when
                    // their column exists and is not NULL.
                    int taxFeeOriginColumnIndex = cursor.getColumnIndex("taxFeeOrign");
                    if (taxFeeOriginColumnIndex > -1) {
                        if (!cursor.isNull(taxFeeOriginColumnIndex)) {
                            ticketAdd.setTaxFeeOrign(DecimalUtil.fromDouble(cursor.getDouble(taxFeeOriginColumnIndex)));
                        }
                    }

                    ticketAdd.setAllProductHasRefund(allProductHasRefund);
                    // 单据完成类型
                    int completeTypeIndex = cursor.getColumnIndex("completeType");
                    // Read whenever the column exists, with no NULL check.
                    if (completeTypeIndex != -1) {
                        ticketAdd.setCompleteType(cursor.getInt(completeTypeIndex));
                    }

                    int coverChargeOriginColumnIndex = cursor.getColumnIndex("coverChargeOrign");
                    if (coverChargeOriginColumnIndex > -1) {
                        if (!cursor.isNull(coverChargeOriginColumnIndex)) {
                            ticketAdd.setCoverChargeOrign(DecimalUtil.fromDouble(cursor.getDouble(coverChargeOriginColumnIndex)));
                        }
                    }

                    int serviceFeeOriginColumnIndex = cursor.getColumnIndex("serviceFeeOrign");
                    if (serviceFeeOriginColumnIndex > -1) {
                        if (!cursor.isNull(serviceFeeOriginColumnIndex)) {
                            ticketAdd.setServiceFeeOrign(DecimalUtil.fromDouble(cursor.getDouble(serviceFeeOriginColumnIndex)));
                        }
                    }

                    // The list keeps cursor order; no ORDER BY is applied here.
                    result.add(ticketAdd);

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Light reader for list screens: builds each Ticket from core amounts, flags, state, markNo
     * and sellTicketUid, plus payments by sn. Cashier, customer and delivery type are null on the
     * SdkTicket, so callers must not read them from these results.
     */
    private List<Ticket> readTicketsWithPayments(Cursor cursor) {
        List<Ticket> result = new LinkedList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long ticketUid = cursor.getLong(2);
                    String sn = cursor.getString(4);
                    String datetime = cursor.getString(5);
                    BigDecimal totalAmount = DecimalUtil.fromDouble(cursor.getDouble(6));
                    BigDecimal totalProfit = DecimalUtil.fromDouble(cursor.getDouble(7));
                    BigDecimal discount = DecimalUtil.fromDouble(cursor.getDouble(8));
                    BigDecimal rounding = DecimalUtil.fromDouble(cursor.getDouble(9));
                    String payMethod = cursor.getString(10);
                    int reversed = cursor.getInt(11);
                    int locked = cursor.getInt(12);
                    int refund = cursor.getInt(13);
                    String webOrderNo = cursor.getString(22);
                    String lakalaOrderNo = cursor.getString(23);
                    long sellTicketUid = cursor.getLong(25);
                    BigDecimal taxFee = DecimalUtil.fromDouble(cursor.getDouble(34));
                    BigDecimal serviceFee = DecimalUtil.fromDouble(cursor.getDouble(35));
                    // shippingFee is read at fixed position 48, where readTicket looks it up by
                    // name; both refer to the same column in createTableAndIndexes.
                    BigDecimal shippingFee = DecimalUtil.fromDouble(cursor.getDouble(48));

                    BigDecimal gratuity = DecimalUtil.fromDouble(
                            cursor.getDouble(cursor.getColumnIndex("gratuity"))
                    );

                    BigDecimal creditAmount = DecimalUtil.fromDouble(
                            cursor.getDouble(cursor.getColumnIndex("creditAmount"))
                    );
                    SdkTicket sdkTicket = new SdkTicket(ticketUid, null, null, null, sn,
                            datetime, totalAmount, totalProfit, discount, rounding, payMethod, refund, reversed, locked,
                            webOrderNo, lakalaOrderNo);
                    sdkTicket.setTaxFee(taxFee);
                    sdkTicket.setShippingFee(shippingFee);
                    sdkTicket.setServiceFee(serviceFee);

                    sdkTicket.setGratuity(gratuity);
                    sdkTicket.setCreditAmount(creditAmount);
                    BigDecimal takeMoney = DecimalUtil.fromDouble(cursor.getDouble(16));
                    BigDecimal changeMoney = DecimalUtil.fromDouble(cursor.getDouble(17));
                    BigDecimal customerBalance = DecimalUtil.fromDouble(cursor.getDouble(18));
                    BigDecimal customerPoint = DecimalUtil.fromDouble(cursor.getDouble(19));
                    int sentState = cursor.getInt(20);
                    int printState = cursor.getInt(21);
                    String markNo = cursor.getString(32);
                    Ticket ticket = new Ticket(sdkTicket, takeMoney, changeMoney, customerBalance, customerPoint, sentState,
                            printState);
                    // One payment query per row.
                    List<SdkTicketPayment> payments = PaymentTable.getInstance().queryPaymentsWhere("sn=?", new String[]{sn});
                    ticket.setSdkTicketpayments(payments);
                    ticket.setMarkNO(markNo);
                    ticket.setSellTicketUid(sellTicketUid);

                    result.add(ticket);

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Reads every row through readTicket and closes the cursor; a null or empty cursor gives an
     * empty list.
     */
    private List<Ticket> readTicketList(Cursor cursor) {
        List<Ticket> result = new LinkedList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    result.add(readTicket(cursor));
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return result;
    }

    /**
     * 按优惠类型汇总优惠金额（取绝对值，相同类型相加）
     *
     * @param discountDetailsStr 优惠明细json
     * @return 优惠类型 -> 优惠金额，解析失败或为空时返回空map
     */
    private Map<String, BigDecimal> parseDiscountTotals(String discountDetailsStr) {
        // Sums, per discount type, the absolute discount of each detail, preferring
        // discountTotalAmount and falling back to discountAmount; entries with no type or no
        // amount are skipped. For details of type A with total -3, type A with only amount 2, and
        // type B with neither, the map holds A=5 and no B.
        Map<String, BigDecimal> result = new HashMap<>(8);

        if (TextUtils.isEmpty(discountDetailsStr)) {
            return result;
        }

        // A JSON error is swallowed and the map built so far is returned, which is empty when the
        // text could not be parsed.
        try {
            Type discountDetailsType = new TypeToken<ArrayList<SdkDiscountDetail>>() {
            }.getType();
            List<SdkDiscountDetail> discountDetails = gson.fromJson(discountDetailsStr, discountDetailsType);
            if (CollectionUtil.isNotEmpty(discountDetails)) {
                for (SdkDiscountDetail sdkDiscountDetail : discountDetails) {
                    if (sdkDiscountDetail != null && !TextUtils.isEmpty(sdkDiscountDetail.getDiscountType())) {
                        BigDecimal discountAmount = sdkDiscountDetail.getDiscountTotalAmount();
                        if (discountAmount == null) {
                            discountAmount = sdkDiscountDetail.getDiscountAmount();
                        }
                        if (discountAmount == null) {
                            continue;
                        }
                        // abs drops the sign, so refund and sale details give the same magnitudes;
                        // queryPromotionSummaries applies the sign itself.
                        discountAmount = discountAmount.abs();

                        java.math.BigDecimal dbAmount = result.get(sdkDiscountDetail.getDiscountType());
                        if (dbAmount == null) {
                            result.put(sdkDiscountDetail.getDiscountType(), discountAmount);
                        } else {
                            result.put(sdkDiscountDetail.getDiscountType(), dbAmount.add(discountAmount));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Maps an SdkTicketAdd to ticket columns. Several values are fixed: userId and deliveryId 0,
     * takeMoney equal to the total, change and customer balance 0, and printState -999.
     * isHangReceipt is 1 only when a hang datetime is present, and that datetime is stored with
     * it.
     */
    private ContentValues buildAddValues(SdkTicketAdd sdkTicketAdd) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", 0);
        contentValues.put("uid", sdkTicketAdd.getUid());
        contentValues.put("deliveryId", 0);
        contentValues.put("sn", sdkTicketAdd.getSn());
        contentValues.put("datetime", sdkTicketAdd.getDatetime());
        contentValues.put("totalAmount", DecimalUtil.format(sdkTicketAdd.getTotalAmount()));
        contentValues.put("totalProfit", DecimalUtil.format(sdkTicketAdd.getTotalProfit()));
        contentValues.put("discount", DecimalUtil.format(sdkTicketAdd.getDiscount()));
        contentValues.put("rounding", DecimalUtil.format(sdkTicketAdd.getRounding()));
        contentValues.put("payMethod", sdkTicketAdd.getPayMethod());
        contentValues.put("reversed", sdkTicketAdd.getReversed());
        contentValues.put("locked", sdkTicketAdd.getLocked());
        contentValues.put("refund", sdkTicketAdd.getRefund());
        contentValues.put("cashierUid", sdkTicketAdd.getCashierUid());
        contentValues.put("customerUid", sdkTicketAdd.getCustomerUid());
        contentValues.put("takeMoney", DecimalUtil.format(sdkTicketAdd.getTotalAmount()));
        contentValues.put("changeMoney", "0");
        contentValues.put("customerBalance", "0");
        contentValues.put("customerPoint", DecimalUtil.format(sdkTicketAdd.getCustomerPoint()));
        // State 2 for reversed tickets and 0 for others; deleteExpiredTickets purges both once
        // they are older than the save window.
        if (sdkTicketAdd.getReversed() == 1) {
            contentValues.put("sentState", 2);
        } else {
            contentValues.put("sentState", 0);
        }
        contentValues.put("printState", -999);
        Logger.log("KKKKKKKDDD webOrderNo = " + sdkTicketAdd.getWebOrderNo());
        contentValues.put("webOrderNo", sdkTicketAdd.getWebOrderNo());
        contentValues.put("sellTicketUid", sdkTicketAdd.getSellTicketUid());
        contentValues.put("alreadyCalculatePointToMoney", sdkTicketAdd.getAlreadyCalculatePointToMoney());

        contentValues.put("remark", sdkTicketAdd.getRemark());

        contentValues.put("taxFee", DecimalUtil.format(sdkTicketAdd.getTaxFee()));
        contentValues.put("serviceFee", DecimalUtil.format(sdkTicketAdd.getServiceFee()));
        contentValues.put("peopleNum", sdkTicketAdd.getPeopleNum());
        contentValues.put("spendOutStore", sdkTicketAdd.getSpendOutStore());
        // gson.toJson of a null list stores the text null; readers that parse after hasText get
        // null back from Gson.
        contentValues.put("userTicketTagUids", gson.toJson(sdkTicketAdd.getUserTicketTagUidList()));
        contentValues.put("surchargeAmount", DecimalUtil.formatFee(sdkTicketAdd.getExtraCharge()));
        contentValues.put("externalOrderNo", sdkTicketAdd.getExternalOrderNo());
        contentValues.put("localOrderNo", sdkTicketAdd.getLocalOrderNo());
        contentValues.put("shippingFee", DecimalUtil.format(sdkTicketAdd.getShippingFee()));
        contentValues.put("saleGuiderList", gson.toJson(sdkTicketAdd.getSaleGuiderList()));

        contentValues.put("gratuity", DecimalUtil.format(sdkTicketAdd.getGratuity()));
        contentValues.put("creditAmount", DecimalUtil.format(sdkTicketAdd.getCreditAmount()));
        contentValues.put("ticketNextConsumptionReminder", gson.toJson(sdkTicketAdd.getSdkTicketNextConsumptionReminder()));

        // tables is written only when findRestaurantTables resolves the ticket's tables; otherwise
        // the column takes its default [].
        List<SdkRestaurantTable> sdkRestaurantTables = findRestaurantTables(sdkTicketAdd.getTicketOnTable());
        if (sdkRestaurantTables != null) {
            String tables = gson.toJson(sdkRestaurantTables);
            contentValues.put("tables", tables);
        }
        // markNo is the table card text, or null when the ticket has no table.
        String markNO = getMarkNoFromTable(sdkTicketAdd.getTicketOnTable());
        contentValues.put("markNo", markNO);

        contentValues.put("pointExchangeRuleUserId", sdkTicketAdd.getPointExchangeRuleUserId());
        contentValues.put("pointExchangeRuleUid", sdkTicketAdd.getPointExchangeRuleUid());
        contentValues.put("pointExchangeQuantity", sdkTicketAdd.getPointExchangeQuantity());
        contentValues.put("discountDetails", gson.toJson(sdkTicketAdd.getDiscountDetails(), new TypeToken<ArrayList<TicketDiscountDetailDto>>() {
        }.getType()));
        contentValues.put("originalTotalAmount", DecimalUtil.format(sdkTicketAdd.getOriginalTotalAmount()));
        contentValues.put("shippingFeeOrign", DecimalUtil.format(sdkTicketAdd.getShippingFeeOrign()));
        contentValues.put("notNeedRewardPoint", sdkTicketAdd.getNotNeedRewardPoint());
        contentValues.put("cashCouponPaySummary", gson.toJson(sdkTicketAdd.getCashCouponPaySummary()));
        contentValues.put("isSelfCashiering", sdkTicketAdd.getIsSelfCashiering());
        contentValues.put("selfServiceOrderId", sdkTicketAdd.getSelfServiceOrderId());
        contentValues.put("selfServiceOrderIds", gson.toJson(sdkTicketAdd.getSelfServiceOrderIds()));
        if (!TextUtils.isEmpty(sdkTicketAdd.getHangDatetime())) {
            contentValues.put("hangDatetime", sdkTicketAdd.getHangDatetime());
            contentValues.put("isHangReceipt", 1);
        } else {
            contentValues.put("isHangReceipt", 0);
        }
        contentValues.put("ticketGroupUid", sdkTicketAdd.getTicketGroupUid());
        contentValues.put("selfServiceOrderSimpleInfos", gson.toJson(sdkTicketAdd.getSelfServiceOrderSimpleInfos()));
        contentValues.put("isWholeTicketRefund", sdkTicketAdd.getIsWholeTicketRefund());

        contentValues.put("allProductHasRefund", sdkTicketAdd.getAllProductHasRefund());
        contentValues.put("completeType", sdkTicketAdd.getCompleteType());
        contentValues.put("vallaDorTempUids", gson.toJson(sdkTicketAdd.getVallaDorTempUids()));
        return contentValues;
    }

    /**
     * Null when the ticket is not on a table.
     */
    private String getMarkNoFromTable(TicketOnTable ticketOnTable) {
        if (ticketOnTable == null) {
            return null;
        }
        return ticketOnTable.getTableCardNo();
    }

    /**
     * Maps a Ticket to every ticket column it knows, for both insertTicket and editTicket. The
     * SdkCustomer must be non-null because its uid, number and phone are read without checks. Some
     * columns are put only when set, namely cashierUid, appointmentUids, packageFee,
     * productOrderPackages and the Orign amounts, so an insert leaves them NULL and an edit leaves
     * them as stored.
     */
    private ContentValues buildTicketValues(Ticket ticket) {
        SdkTicket sdkTicket = ticket.getSdkTicket();

        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", 0);
        contentValues.put("uid", sdkTicket.getUid());
        Logger.log("QQQQQQ deliveryId = " + sdkTicket.getSdkTicketDeliveryType());
        // A ticket with no delivery type is stored with deliveryId 0.
        contentValues.put("deliveryId", sdkTicket.getSdkTicketDeliveryType() == null ? 0L : sdkTicket.getSdkTicketDeliveryType().getId());
        contentValues.put("sn", sdkTicket.getSn());
        contentValues.put("datetime", sdkTicket.getDatetime());
        contentValues.put("totalAmount", DecimalUtil.format(sdkTicket.getTotalAmount()));
        contentValues.put("totalProfit", DecimalUtil.format(sdkTicket.getTotalProfit()));
        contentValues.put("discount", DecimalUtil.format(sdkTicket.getDiscount()));
        contentValues.put("rounding", DecimalUtil.format(sdkTicket.getRounding()));
        contentValues.put("payMethod", sdkTicket.getPayMethod());
        contentValues.put("reversed", sdkTicket.getReversed());
        contentValues.put("locked", sdkTicket.getLocked());
        contentValues.put("refund", sdkTicket.getRefund());

        if (sdkTicket.getSdkCashier() != null) {
            contentValues.put("cashierUid", sdkTicket.getSdkCashier().getUid());
        }
        Logger.log("DDDDDD getSdkCustomer.uid=" + sdkTicket.getSdkCustomer().getUid());
        contentValues.put("customerUid", sdkTicket.getSdkCustomer().getUid());
        contentValues.put("takeMoney", DecimalUtil.format(ticket.getTakeMoney()));
        contentValues.put("changeMoney", DecimalUtil.format(ticket.getChangeMoney()));
        contentValues.put("customerBalance", DecimalUtil.format(ticket.getCustomerBalance()));
        contentValues.put("customerPoint", DecimalUtil.format(ticket.getCustomerPoint()));
        contentValues.put("sentState", ticket.getSentState());
        contentValues.put("printState", ticket.getPrintedState());
        Logger.log("KKKKKKKDDD webOrderNo = " + sdkTicket.getWebOrderNo());
        contentValues.put("webOrderNo", sdkTicket.getWebOrderNo());
        contentValues.put("lakalaOrderNo", sdkTicket.getLakalaOrderNo());
        contentValues.put("sellTicketUid", ticket.getSellTicketUid());
        contentValues.put("alreadyCalculatePointToMoney", ticket.getAlreadyCalculatePointToMoney());

        contentValues.put("customerRewardPoint", DecimalUtil.format(ticket.getCustomerRewardPoint()));
        contentValues.put("reverCashierUid", ticket.getReverCashierUid());
        contentValues.put("reverTime", ticket.getReverTime());
        contentValues.put("reverRemark", ticket.getReverRemark());

        contentValues.put("appliedMoneyFromCustomerPoint", DecimalUtil.format(ticket.getAppliedMoneyFromCustomerPoint()));
        contentValues.put("markNo", ticket.getMarkNO());
        // Tables are written as JSON, which readTicket turns back into SdkRestaurantTable objects.
        contentValues.put("tables", gson.toJson(ticket.getSdkRestaurantTables()));

        contentValues.put("remark", ticket.getRemark());

        contentValues.put("taxFee", DecimalUtil.format(sdkTicket.getTaxFee()));
        contentValues.put("serviceFee", DecimalUtil.format(sdkTicket.getServiceFee()));
        contentValues.put("peopleNum", sdkTicket.getPeopleNum());
        contentValues.put("spendOutStore", sdkTicket.getSpendOutStore());

        SdkGuider sdkGuider = ticket.getSdkGuider();
        String sdkGuiderStr = gson.toJson(sdkGuider);
        contentValues.put("sdkGuider", sdkGuiderStr);

        List<Long> userTicketTagUidList = ticket.getUserTicketTagUids();
        String userTicketTagUids = gson.toJson(userTicketTagUidList);
        contentValues.put("userTicketTagUids", userTicketTagUids);

        contentValues.put("surchargeAmount", DecimalUtil.formatCharge(ticket.getSurchargeAmount()));

        contentValues.put("stockFlowType", ticket.getStockFlowType());
        contentValues.put("prePay", ticket.getPrePay());
        Logger.logWithTag("dev", "insert ticket  prepay = == " + ticket.getPrePay());
        contentValues.put("warehouseUserId", ticket.getWarehouseUserId());
        contentValues.put("warehouseUserName", ticket.getWarehouseUserName());
        contentValues.put("externalOrderNo", ticket.getExternalOrderNo());
        contentValues.put("localOrderNo", ticket.getLocalOrderNo());
        contentValues.put("isHangReceipt", ticket.getIsHangReceipt());
        contentValues.put("shippingFee", DecimalUtil.format(sdkTicket.getShippingFee()));
        contentValues.put("pickupType", ticket.getPickupType());
        contentValues.put("saleGuiderList", gson.toJson(ticket.getSaleGuiderList()));

        contentValues.put("vallaDorTempUids", gson.toJson(ticket.getVallaDorTempUids()));
        contentValues.put("gratuity", DecimalUtil.format(sdkTicket.getGratuity()));
        contentValues.put("creditAmount", DecimalUtil.format(sdkTicket.getCreditAmount()));
        contentValues.put("ticketCustomerPassProductCostPrints", gson.toJson(ticket.getTicketCustomerPassProductCostPrints()));

        contentValues.put("ticketNextConsumptionReminder", gson.toJson(sdkTicket.getSdkTicketNextConsumptionReminder()));

        contentValues.put("pointExchangeRuleUserId", sdkTicket.getPointExchangeRuleUserId());
        contentValues.put("pointExchangeRuleUid", sdkTicket.getPointExchangeRuleUid());
        contentValues.put("pointExchangeQuantity", sdkTicket.getPointExchangeQuantity());
        contentValues.put("discountDetails", gson.toJson(sdkTicket.getDiscountDetails(), new TypeToken<ArrayList<TicketDiscountDetailDto>>() {
        }.getType()));

        contentValues.put("originalTotalAmount", DecimalUtil.format(sdkTicket.getOriginalTotalAmount()));
        contentValues.put("totalOriginalMoneyWithTax", DecimalUtil.format(sdkTicket.getTotalOriginalMoneyWithTax()));
        contentValues.put("shippingFeeOrign", DecimalUtil.format(sdkTicket.getShippingFeeOrign()));

        contentValues.put("notNeedRewardPoint", ticket.getNotNeedRewardPoint());
        contentValues.put("cashCouponPaySummary", gson.toJson(ticket.getCashCouponPaySummary()));
        contentValues.put("reservationTime", ticket.getReservationTime());
        // Customer number and phone are copied into their own columns so the keyword search can
        // match them with LIKE.
        contentValues.put("customerNumber", sdkTicket.getSdkCustomer().getNumber());
        contentValues.put("customerTel", sdkTicket.getSdkCustomer().getTel());

        contentValues.put("isSelfCashiering", ticket.getIsSelfCashiering());
        contentValues.put("usePrepareCoupons", gson.toJson(ticket.getUsePrepareCoupons()));
        contentValues.put("selfServiceOrderId", ticket.getSelfServiceOrderId());
        contentValues.put("inStoreTime", ticket.getInStoreTime());

        if (CollectionUtil.isNotEmpty(ticket.getAppointmentUids())) {
            contentValues.put("appointmentUids", gson.toJson(ticket.getAppointmentUids()));
        }

        contentValues.put("isWholeTicketRefund", sdkTicket.getIsWholeTicketRefund());
        if (sdkTicket.getPackageFee() != null) {
            contentValues.put("packageFee", DecimalUtil.formatFee(sdkTicket.getPackageFee()));
        }

        // 小票里的商品打包详情
        if (CollectionUtil.isNotEmpty(ticket.getProductOrderPackages())) {
            contentValues.put("productOrderPackages", gson.toJson(ticket.getProductOrderPackages()));
        }

        contentValues.put("selfServiceOrderIds", gson.toJson(ticket.getSelfServiceOrderIds()));
        contentValues.put("isExchangeMode", ticket.getIsExchangeMode() ? 1 : 0);
        contentValues.put("ticketGroupUid", ticket.getTicketGroupUid());
        contentValues.put("hangDatetime", ticket.getHangDatetime());

        contentValues.put("webOriginalOrderSource", ticket.getWebOriginalOrderSource());
        contentValues.put("webOriginalDeliveryType", ticket.getWebOriginalDeliveryType());

        if (sdkTicket.getTaxFeeOrign() != null) {
            contentValues.put("taxFeeOrign", DecimalUtil.format(sdkTicket.getTaxFeeOrign()));
        }

        contentValues.put("customerBalanceUsedLog", ticket.getCustomerBalanceUsedLog());

        contentValues.put("tableQuantity", ticket.getTableQuantity());

        contentValues.put("selfServiceOrderSimpleInfos", gson.toJson(ticket.getSelfServiceOrderSimpleInfos()));
        contentValues.put("allProductHasRefund", sdkTicket.getAllProductHasRefund());
        contentValues.put("completeType", sdkTicket.getCompleteType());
        contentValues.put("selfServiceOrderExtData", ticket.getSelfServiceOrderExtData());

        // 带税开台费
        if (sdkTicket.getCoverChargeOrign() != null) {
            contentValues.put("coverChargeOrign", DecimalUtil.format(sdkTicket.getCoverChargeOrign()));
        }

        // 服务费原价
        if (sdkTicket.getServiceFeeOrign() != null) {
            contentValues.put("serviceFeeOrign", DecimalUtil.format(sdkTicket.getServiceFeeOrign()));
        }

        // extInfo is put even when null, so an edit with a null value clears the stored text.
        contentValues.put("extInfo", ticket.getExtInfo());

        return contentValues;
    }

    /**
     * Cursor for list screens: uid is aliased to _id, the column name Android's CursorAdapter
     * requires, plus the fields the list shows, newest first. A null limit means no limit. The
     * caller owns the cursor and must close it.
     */
    public Cursor queryTicketListCursor(String selection, String[] args, String limit) {
        return database.query("ticket", new String[]{
                        "uid AS _id", "sn", "datetime", "reversed", "refund",
                        "markNo", "totalAmount", "sentState", "takeMoney",
                        "tables", "vallaDorTempUids"
                }, selection, args,
                null, null, "datetime desc", limit);
    }
}
