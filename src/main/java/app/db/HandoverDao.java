/*
 * Stores and loads cash-register shift handover records in a "handover" table of a WCDB SQLite
 * database, through one shared instance. insertHandover first creates a shift's row with the
 * cashier identity, the times and the revolving amount. updateCashierData later fills that row
 * with the shift's totals, and updateStatus marks it. readHandovers turns rows back into
 * SdkHandover objects and rebuilds a full CashierData when the cashier still exists in CashierDao.
 * Amounts are stored as formatted decimal strings and payment lists as Gson JSON, and pay-method
 * names are refreshed from RamStatic.customerPayMethods on load. Writes are synchronized on the
 * instance; reads are not.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.config.RamStatic;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.PromotionPassProductData;
import cn.valririo.www.mo.PromotionSummary;
import cn.valririo.www.mo.SdkHandover;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.CashierTicketPayment;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomerPayMethod;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import crypto.PasswordCipher;
import log.Logger;

/**
 * Only one instance exists, obtained through getInstance, because the constructor is private;
 * every caller therefore shares the db handle held here.
 */
public class HandoverDao {
    /**
     * This handle is taken from DatabaseHelper at construction and taken again by createTable;
     * every query, insert and update in this class goes through it.
     */
    private SQLiteDatabase db;
    private static HandoverDao instance;

    /**
     * Creates the instance lazily on first call; synchronized so that two threads calling at the
     * same moment cannot each construct one.
     */
    public static synchronized HandoverDao getInstance() {
        if (instance == null) {
            instance = new HandoverDao();
        }

        return instance;
    }

    /**
     * The handle is taken once here, so this instance uses whatever DatabaseHelper returns at
     * first use until createTable replaces it.
     */
    private HandoverDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Takes db again from DatabaseHelper, then creates the table only if it does not exist.
     * Against an existing table it changes nothing, even if that table lacks columns listed here,
     * which is why readHandovers checks several columns for -1 before reading them.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // readHandovers reads the first 32 columns by position (id at 0 through rechargePayments
        // at 31, status at 26), so new columns must be appended at the end and never inserted
        // between existing ones. The JSON list columns default to '[]' so that unfilled rows parse
        // to empty lists.
        db.execSQL("CREATE TABLE IF NOT EXISTS handover ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "cashierUid INT(19),"
                + "jobNumber VARCHAR(100),"
                + "password VARCHAR(100),"
                + "startDatetime CHAR(19),"
                + "endDatetime CHAR(19),"
                + "revolvingAmount DECIMAL(10,4),"
                + "action TINYINT(1),"
                + "oddNum INTEGER DEFAULT 0,"
                + "saleAmount DECIMAL(10,4),"
                + "cashAmount DECIMAL(10,4),"
                + "uniomAmount DECIMAL(10,4),"
                + "customerAmount DECIMAL(10,4),"
                + "chargeAmount DECIMAL(10,4),"
                + "chargeCashAmount DECIMAL(10,4),"
                + "chargeUnionAmount DECIMAL(10,4),"
                + "chargeAlipayAmount DECIMAL(10,4),"
                + "onlinePayAmount DECIMAL(10,4),"
                + "customerPayments VARCHAR(1024) DEFAULT '[]',"
                + "giftAmount DECIMAL(10,4),"
                + "backAmount DECIMAL(10,4),"
                + "passProductAmount DECIMAL(10,4),"
                + "buyPassProductCashAmount DECIMAL(10,4),"
                + "buyPassProductUnionAmount DECIMAL(10,4),"
                + "creditAmount DECIMAL(10,4),"
                + "koolpayAmount DECIMAL(10,4),"
                + "status INT(2) DEFAULT '0',"
                + "promotionSummaries VARCHAR(2048) DEFAULT '[]',"
                + "backOddNum INTEGER DEFAULT 0,"
                + "netOddNum INTEGER DEFAULT 0,"
                + "chargeWxPayAmount DECIMAL(10,4),"
                + "rechargePayments VARCHAR(1024) DEFAULT '[]',"
                + "buyPassProductPayments VARCHAR(1024) DEFAULT '[]',"
                + "taxAmount DECIMAL(10,4) DEFAULT '0',"
                + "serviceAmount DECIMAL(10,4) DEFAULT '0',"
                + "takeOutOrderAmount DECIMAL(10,4),"
                + "realAmount DECIMAL(10,4),"
                + "isBlindHandover INTEGER(1) DEFAULT 0,"
                + "incomeExpenseAmount TEXT,"
                + "promotionPassProductData TEXT,"
                + "prepayPayments VARCHAR(1024) DEFAULT '[]',"
                + "prepayTotalAmount TEXT,"
                + "customerReturnAmount DECIMAL(10,4),"
                + "prepaidCardPayments VARCHAR(1024) DEFAULT '[]',"
                + "buyGiftPackagePayments VARCHAR(1024) DEFAULT '[]',"
                + "delOddNum INTEGER DEFAULT 0,"
                + "delSaleAmount DECIMAL(10,4) DEFAULT '0',"
                + "customerUpgradePayments VARCHAR(1024) DEFAULT '[]',"
                + "buyCouponPayments VARCHAR(1024) DEFAULT '[]',"
                + "receivableAmount DECIMAL(10,4) DEFAULT '0', "
                + "surchargeAmount DECIMAL(10,4) DEFAULT '0',"
                + "handoverNumber TEXT,"
                + "incomeExpenseNum INTEGER DEFAULT 0,"
                + "changeSaveAmount DECIMAL(10,4) DEFAULT '0',"
                + "changeSaveNum INTEGER DEFAULT 0,"
                + "invalidChargeAmount DECIMAL(10,4) DEFAULT '0',"
                + "invalidGiftAmount INTEGER DEFAULT 0,"
                + "giftNum INTEGER DEFAULT 0,"
                + "invalidChargeNum INTEGER DEFAULT 0,"
                + "invalidGiftNum INTEGER DEFAULT 0,"
                + "creditNum INTEGER DEFAULT 0,"
                + "chargeDebtMoney DECIMAL(10,4) DEFAULT '0',"
                + "chargeDebtNum INTEGER DEFAULT 0,"
                + "customerReturnNum INTEGER DEFAULT 0,"
                + "customerReturnCardPayments VARCHAR(1024) DEFAULT '[]',"
                + "customerReturnGiftAmount DECIMAL(10,4) DEFAULT '0',"
                + "customerReturnGiftNum INTEGER DEFAULT 0,"
                + "invalidCustomerReturnAmount DECIMAL(10,4) DEFAULT '0',"
                + "invalidCustomerReturnGiftAmount DECIMAL(10,4) DEFAULT '0',"
                + "invalidCustomerReturnNum INTEGER DEFAULT 0,"
                + "invalidCustomerReturnGiftNum INTEGER DEFAULT 0,"
                + "invalidChangeSaveAmount DECIMAL(10,4) DEFAULT '0',"
                + "invalidChangeSaveNum INTEGER DEFAULT 0,"
                + "grossChargeAmount DECIMAL(10,4) DEFAULT '0',"
                + "grossChargeNum INTEGER DEFAULT 0,"
                + "grossGiftAmount DECIMAL(10,4) DEFAULT '0'"
                + ");");

        // Returns true whenever execSQL does not throw; a failure surfaces as an exception, never
        // as false.
        return true;
    }

    /**
     * Copies the shift totals from a CashierData into the row with this id, formatting amounts
     * with DecimalUtil.format and serializing lists with Gson; readHandovers performs the reverse
     * mapping. It is synchronized with the other writes so that an insert, a status change and
     * this update never interleave on the same instance.
     */
    public synchronized void updateCashierData(long id, CashierData cashierData) {
        Logger.info("editCashierData id = " + id);

        ContentValues values = new ContentValues();
        // Amounts are written through DecimalUtil.format and read back through
        // DecimalUtil.toBigDecimal in readHandovers, so both sides must agree on the text form.
        values.put("revolvingAmount", DecimalUtil.format(cashierData.getRevolvingAmount()));
        values.put("oddNum", cashierData.getOddNum());
        values.put("saleAmount", DecimalUtil.format(cashierData.getSaleAmount()));
        values.put("chargeAmount", DecimalUtil.format(cashierData.getChargeAmount()));
        // The gross charge and gift figures are always written, although readHandovers reads them
        // only when the table has those columns.
        values.put("grossChargeAmount", DecimalUtil.format(cashierData.getGrossChargeAmount()));
        values.put("grossChargeNum", cashierData.getGrossChargeNum());
        values.put("grossGiftAmount", DecimalUtil.format(cashierData.getGrossGiftAmount()));
        values.put("chargeCashAmount", DecimalUtil.format(cashierData.getChargeCashAmount()));
        values.put("chargeUnionAmount", DecimalUtil.format(cashierData.getChargeUnionAmount()));
        values.put("chargeAlipayAmount", DecimalUtil.format(cashierData.getChargeAlipayAmount()));
        values.put("onlinePayAmount", DecimalUtil.format(cashierData.getOnlinePayAmount()));
        // customerPayments holds the ticket payments as a JSON array, which readHandovers parses
        // back with parsePayments.
        values.put("customerPayments", GsonUtil.getGson().toJson(cashierData.getCashierTicketPayments()));
        values.put("giftAmount", DecimalUtil.format(cashierData.getGiftAmount()));
        values.put("backAmount", DecimalUtil.format(cashierData.getBackAmount()));
        values.put("buyPassProductCashAmount", DecimalUtil.format(cashierData.getBuyPassProductCashAmount()));
        values.put("creditAmount", DecimalUtil.format(cashierData.getCreditAmount()));
        // The koolpayAmount column stores the third-party payment total, and readHandovers reads
        // it back into setThirdPartyPaymentAmount.
        values.put("koolpayAmount", DecimalUtil.format(cashierData.getThirdPartyPaymentAmount()));
        values.put("promotionSummaries", GsonUtil.getGson().toJson(cashierData.getPromotionSummaries()));
        values.put("backOddNum", cashierData.getBackOddNum());
        values.put("netOddNum", cashierData.getNetOddNum());
        values.put("chargeWxPayAmount", DecimalUtil.format(cashierData.getChargeWxPayAmount()));
        values.put("rechargePayments", GsonUtil.getGson().toJson(cashierData.getRechargePayments()));
        values.put("buyPassProductPayments", GsonUtil.getGson().toJson(cashierData.getBuyPassProductPayments()));
        values.put("taxAmount", DecimalUtil.format(cashierData.getTaxAmount()));
        values.put("serviceAmount", DecimalUtil.format(cashierData.getServiceAmount()));
        values.put("takeOutOrderAmount", DecimalUtil.format(cashierData.getTakeOutOrderAmount()));
        // realAmount stores getRealCash and is read back into setRealCash.
        values.put("realAmount", DecimalUtil.format(cashierData.getRealCash()));
        // Stored as 1 or 0; readHandovers treats only 1 as true.
        values.put("isBlindHandover", cashierData.isBlindHandover() ? 1 : 0);
        values.put("incomeExpenseAmount", DecimalUtil.format(cashierData.getIncomeExpenseAmount()));
        values.put("promotionPassProductData", GsonUtil.getGson().toJson(cashierData.getPromotionPassProductData()));
        values.put("prepayPayments", GsonUtil.getGson().toJson(cashierData.getPrepayPayments()));
        values.put("prepayTotalAmount", DecimalUtil.format(cashierData.getPrepayTotalAmount()));
        values.put("customerReturnAmount", DecimalUtil.format(cashierData.getCustomerReturnAmount()));
        values.put("prepaidCardPayments", GsonUtil.getGson().toJson(cashierData.getPrepaidCardPayments()));
        values.put("buyGiftPackagePayments", GsonUtil.getGson().toJson(cashierData.getBuyGiftPackagePayments()));
        values.put("delOddNum", cashierData.getDelOddNum());
        values.put("delSaleAmount", DecimalUtil.format(cashierData.getDelSaleAmount()));
        values.put("customerUpgradePayments", GsonUtil.getGson().toJson(cashierData.getCustomerUpgradePayments()));
        values.put("buyCouponPayments", GsonUtil.getGson().toJson(cashierData.getBuyCouponPayments()));
        values.put("receivableAmount", DecimalUtil.format(cashierData.getReceivableAmount()));
        values.put("surchargeAmount", DecimalUtil.format(cashierData.getSurchargeAmount()));
        // The number is written here as well as in insertHandover, so the row ends up with
        // whatever number CashierData holds at update time.
        values.put("handoverNumber", cashierData.getHandoverNumber());
        values.put("incomeExpenseNum", cashierData.getIncomeExpenseNum());

        values.put("changeSaveAmount", DecimalUtil.format(cashierData.getChangeSaveAmount()));
        values.put("changeSaveNum", cashierData.getChangeSaveNum());
        values.put("invalidChangeSaveAmount", DecimalUtil.format(cashierData.getInvalidChangeSaveAmount()));
        values.put("invalidChangeSaveNum", cashierData.getInvalidChangeSaveNum());
        values.put("invalidChargeAmount", DecimalUtil.format(cashierData.getInvalidChargeAmount()));
        values.put("invalidGiftAmount", DecimalUtil.format(cashierData.getInvalidGiftAmount()));
        values.put("giftNum", cashierData.getGiftNum());
        values.put("invalidChargeNum", cashierData.getInvalidChargeNum());
        values.put("invalidGiftNum", cashierData.getInvalidGiftNum());
        values.put("creditNum", cashierData.getCreditNum());
        values.put("chargeDebtMoney", DecimalUtil.format(cashierData.getChargeDebtMoney()));
        values.put("chargeDebtNum", cashierData.getChargeDebtNum());
        values.put("customerReturnNum", cashierData.getCustomerReturnNum());
        values.put("customerReturnGiftAmount", DecimalUtil.format(cashierData.getCustomerReturnGiftAmount()));
        values.put("customerReturnGiftNum", cashierData.getCustomerReturnGiftNum());
        values.put("invalidCustomerReturnAmount", DecimalUtil.format(cashierData.getInvalidCustomerReturnAmount()));
        values.put("invalidCustomerReturnGiftAmount", DecimalUtil.format(cashierData.getInvalidCustomerReturnGiftAmount()));
        values.put("invalidCustomerReturnNum", cashierData.getInvalidCustomerReturnNum());
        values.put("invalidCustomerReturnGiftNum", cashierData.getInvalidCustomerReturnGiftNum());

        // Card payments for customer returns are read back by column name and run through
        // parsePayments like the other payment lists.
        values.put("customerReturnCardPayments", GsonUtil.getGson().toJson(cashierData.getCustomerReturnCardPayments()));


        // Only the row with this id changes. The cashier, the times, the action and the status
        // keep the values that insertHandover and updateStatus wrote. An id with no row updates
        // nothing and raises no error.
        db.update("handover", values, "id=?", new String[]{"" + id});
    }

    /**
     * Writes only the status column. readHandovers reads this column by position 26 for every row,
     * including rows whose cashier no longer exists.
     */
    public synchronized void updateStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.update("handover", values, "id=?", new String[]{"" + id});
    }

    /**
     * Returns the end time of the row with the highest id whose action is exactly 1, or null when
     * no such row exists. Opening rows (action 0), and closing rows written with any other
     * non-zero action, are passed over.
     */
    public String getLastEndDatetime() {
        String lastEndDatetime = null;

        Cursor c = db.query("handover", new String[]{"endDatetime"}, "action=?", new String[]{"1"}, null, null, "id DESC");

        if (c != null) {
            if (c.moveToFirst()) {
                // Only the first row of the descending order is used, even though the cursor holds
                // every matching row.
                lastEndDatetime = c.getString(0);
            }

            c.close();
        }

        return lastEndDatetime;
    }

    /**
     * Runs the same query as getLastEndDatetime and so returns the same value: the endDatetime of
     * the highest-id row with action 1, or null.
     */
    public String getLatestEndDatetime() {
        String latestEndDatetime = null;

        Cursor c = db.query("handover", new String[]{"endDatetime"}, "action=?", new String[]{"1"}, null, null, "id DESC");

        if (c != null) {
            if (c.moveToFirst()) {
                latestEndDatetime = c.getString(0);
            }

            c.close();
        }

        return latestEndDatetime;
    }


    /**
     * Returns the newest row by id for this cashier, of any action, or null when the cashier has
     * none; the limit of 1 keeps readHandovers down to a single row and a single CashierDao
     * lookup.
     */
    public SdkHandover getLastHandover(long cashierUid) {
        Cursor c = db.query("handover", null, "cashierUid=?", new String[]{cashierUid + ""}, null, null, "id DESC", "1");
        List<SdkHandover> handovers = readHandovers(c);

        if (handovers.size() > 0) {
            return handovers.get(0);
        } else {
            return null;
        }
    }

    /**
     * Takes the cashier from RamStatic.cashierData.getLoginCashier(), so the session data and its
     * login cashier must be set before this is called.
     */
    public synchronized long insertHandover(int action, String datetime) {
        return insertHandover(action, datetime, RamStatic.cashierData.getLoginCashier());
    }


    /**
     * Inserts a new handover row and returns its row id, which updateCashierData and updateStatus
     * take as their id. Only identity, times, revolving amount, action and handoverNumber are
     * written; every total column stays NULL or at its default until updateCashierData runs.
     */
    public synchronized long insertHandover(int action, String datetime, SdkCashier sdkCashier) {
        Logger.info("KKKK TableHandover insertData action = " + action);

        ContentValues values = new ContentValues();
        // The handover number comes from the shared RamStatic.cashierData, not from sdkCashier, so
        // a row for any cashier gets the current session's number.
        values.put("handoverNumber", RamStatic.cashierData.getHandoverNumber());
        values.put("cashierUid", sdkCashier.getUid());
        values.put("jobNumber", sdkCashier.getJobNumber());

        try {
            // readHandovers passes this column through PasswordCipher.decrypt when loading a row.
            values.put("password", PasswordCipher.encrypt(sdkCashier.getPassword()));
        } catch (Exception e) {
            Logger.logException(e);
            values.put("password", sdkCashier.getPassword());
        }

        // action 0 opens a shift, any other action closes the current one
        if (action == 0) {
            // For an opening row the end time is stored as an empty string rather than NULL.
            values.put("startDatetime", datetime);
            values.put("endDatetime", "");
        } else {
            // For a closing row the start time is the login time held in RamStatic.cashierData,
            // not a passed value, so the row spans from that login to the given datetime.
            values.put("startDatetime", RamStatic.cashierData.getLoginDatetime());
            values.put("endDatetime", datetime);
        }

        // The revolving amount also comes from the session state, not from sdkCashier.
        values.put("revolvingAmount", DecimalUtil.format(RamStatic.cashierData.getRevolvingAmount()));
        values.put("action", action);

        long rowId = db.insert("handover", null, values);

        return rowId;
    }

    /**
     * Runs a WHERE clause built by the caller, filling its ? placeholders from selectionArgs in
     * order; a null selection returns every row. Results come back with the highest id first.
     */
    public List<SdkHandover> queryHandovers(String selection, String[] selectionArgs) {
        Cursor c = db.query("handover", null, selection, selectionArgs, null, null, "id DESC");
        return readHandovers(c);
    }

    /**
     * Walks the cursor from first to last row, builds one SdkHandover per row in cursor order, and
     * closes the cursor; a null or empty cursor yields an empty list. Identity, times, revolving
     * amount, action and status are set for every row. The full CashierData is attached only when
     * the row's cashier uid still matches a cashier in CashierDao.
     */
    private List<SdkHandover> readHandovers(Cursor c) {
        List<SdkHandover> handovers = new LinkedList<>();

        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Columns 0 to 31 are read by position, which relies on both the CREATE TABLE
                    // order and on the query selecting all columns (a null column list).
                    long id = c.getLong(0);

                    // Logs the id of each row as it is read.
                    Logger.info("id = " + id);

                    long cashierUid = c.getLong(1);
                    String jobNumber = c.getString(2);
                    String encryptedPassword = c.getString(3);
                    String password = null;

                    try {
                        // password holds the stored text before decrypt runs, so if decrypt
                        // throws, the handover carries that text rather than null.
                        password = encryptedPassword;
                        password = PasswordCipher.decrypt(encryptedPassword);
                    } catch (IOException e) {
                        Logger.logException(e);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                    String startDatetime = c.getString(4);
                    String endDatetime = c.getString(5);
                    BigDecimal revolvingAmount = DecimalUtil.toBigDecimal(c.getString(6));
                    int action = c.getInt(7);
                    SdkHandover sdkHandover = new SdkHandover();
                    sdkHandover.setId(id);
                    sdkHandover.setCashierUid(cashierUid);
                    sdkHandover.setJobNumber(jobNumber);
                    sdkHandover.setPassword(password);
                    sdkHandover.setStartDatetime(startDatetime);
                    sdkHandover.setEndDatetime(endDatetime);
                    sdkHandover.setRevolvingAmount(revolvingAmount);
                    sdkHandover.setAction(action);

                    // One CashierDao query runs per row. When no cashier matches, the whole totals
                    // block below is skipped and no CashierData is attached to the handover.
                    List<SdkCashier> sdkCashiers = CashierDao.getInstance().query("uid=?", new String[]{cashierUid + ""});

                    if (sdkCashiers.size() > 0) {
                        int oddNum = c.getInt(8);
                        String saleAmount = c.getString(9);
                        String chargeAmount = c.getString(13);
                        String chargeCashAmount = c.getString(14);
                        String chargeUnionAmount = c.getString(15);
                        String chargeAlipayAmount = c.getString(16);
                        String onlinePayAmount = c.getString(17);
                        String customerPayments = c.getString(18);
                        String giftAmount = c.getString(19);
                        String backAmount = c.getString(20);
                        String buyPassProductCashAmount = c.getString(22);
                        c.getString(23);
                        String creditAmount = c.getString(24);
                        String koolpayAmount = c.getString(25);
                        String promotionSummaries = c.getString(27);
                        int backOddNum = c.getInt(28);
                        int netOddNum = c.getInt(29);
                        String chargeWxPayAmount = c.getString(30);
                        String rechargePayments = c.getString(31);
                        // From this point on, columns are looked up by name, so their positions in
                        // the table do not matter.
                        String buyPassProductPayments = c.getString(c.getColumnIndex("buyPassProductPayments"));
                        String taxAmount = c.getString(c.getColumnIndex("taxAmount"));
                        String serviceAmount = c.getString(c.getColumnIndex("serviceAmount"));
                        String takeOutOrderAmount = c.getString(c.getColumnIndex("takeOutOrderAmount"));
                        String realAmount = c.getString(c.getColumnIndex("realAmount"));
                        int isBlindHandover = c.getInt(c.getColumnIndex("isBlindHandover"));
                        String incomeExpenseAmount = c.getString(c.getColumnIndex("incomeExpenseAmount"));
                        String promotionPassProductDataJson = c.getString(c.getColumnIndex("promotionPassProductData"));
                        String prepayPaymentsJson = c.getString(c.getColumnIndex("prepayPayments"));
                        String prepayTotalAmountJson = c.getString(c.getColumnIndex("prepayTotalAmount"));
                        String customerReturnAmountJson = c.getString(c.getColumnIndex("customerReturnAmount"));
                        String prepaidCardPaymentsJson = c.getString(c.getColumnIndex("prepaidCardPayments"));
                        String buyGiftPackagePaymentsJson = c.getString(c.getColumnIndex("buyGiftPackagePayments"));
                        int delOddNum = c.getInt(c.getColumnIndex("delOddNum"));
                        String delSaleAmount = c.getString(c.getColumnIndex("delSaleAmount"));
                        String customerUpgradePayments = c.getString(c.getColumnIndex("customerUpgradePayments"));
                        String buyCouponPayments = c.getString(c.getColumnIndex("buyCouponPayments"));
                        String surchargeAmount = c.getString(c.getColumnIndex("surchargeAmount"));
                        String handoverNumber = c.getString(c.getColumnIndex("handoverNumber"));
                        int incomeExpenseNum = c.getInt(c.getColumnIndex("incomeExpenseNum"));

                        BigDecimal changeSaveAmount = DecimalUtil.toBigDecimal(c.getString(c.getColumnIndex("changeSaveAmount")));
                        int changeSaveNum = c.getInt(c.getColumnIndex("changeSaveNum"));
                        // These two variables hold column indexes, not values; the values are read
                        // further down, and only when the index is not -1.
                        int invalidChangeSaveAmount = c.getColumnIndex("invalidChangeSaveAmount");
                        int invalidChangeSaveNum = c.getColumnIndex("invalidChangeSaveNum");
                        BigDecimal invalidChargeAmount = DecimalUtil.toBigDecimal(c.getString(c.getColumnIndex("invalidChargeAmount")));
                        BigDecimal invalidGiftAmount = DecimalUtil.toBigDecimal(c.getString(c.getColumnIndex("invalidGiftAmount")));
                        int giftNum = c.getInt(c.getColumnIndex("giftNum"));
                        int invalidChargeNum = c.getInt(c.getColumnIndex("invalidChargeNum"));
                        int invalidGiftNum = c.getInt(c.getColumnIndex("invalidGiftNum"));
                        int creditNum = c.getInt(c.getColumnIndex("creditNum"));
                        BigDecimal chargeDebtMoney = DecimalUtil.toBigDecimal(c.getString(c.getColumnIndex("chargeDebtMoney")));
                        int chargeDebtNum = c.getInt(c.getColumnIndex("chargeDebtNum"));
                        int customerReturnNum = c.getInt(c.getColumnIndex("customerReturnNum"));
                        String customerReturnCardPayments = c.getString(c.getColumnIndex("customerReturnCardPayments"));

                        // column indexes; -1 when the column is missing
                        int customerReturnGiftAmount = c.getColumnIndex("customerReturnGiftAmount");
                        int customerReturnGiftNum = c.getColumnIndex("customerReturnGiftNum");
                        int invalidCustomerReturnAmount = c.getColumnIndex("invalidCustomerReturnAmount");
                        int invalidCustomerReturnGiftAmount = c.getColumnIndex("invalidCustomerReturnGiftAmount");
                        int invalidCustomerReturnNum = c.getColumnIndex("invalidCustomerReturnNum");
                        int invalidCustomerReturnGiftNum = c.getColumnIndex("invalidCustomerReturnGiftNum");

                        // Like the customer-return indexes above, these let the gross figures be
                        // skipped when the table lacks the columns.
                        int grossChargeAmount = c.getColumnIndex("grossChargeAmount");
                        int grossChargeNum = c.getColumnIndex("grossChargeNum");
                        int grossGiftAmount = c.getColumnIndex("grossGiftAmount");


                        // CashierData is seeded from the first matching cashier and then
                        // overwritten field by field from the row.
                        CashierData cashierData = new CashierData(sdkCashiers.get(0));
                        cashierData.setOddNum(oddNum);
                        cashierData.setSaleAmount(DecimalUtil.toBigDecimal(saleAmount));
                        cashierData.setChargeAmount(DecimalUtil.toBigDecimal(chargeAmount));
                        // When a gross charge column is missing, CashierData keeps whatever value
                        // its constructor gave it.
                        if (grossChargeAmount != -1) {
                            cashierData.setGrossChargeAmount(DecimalUtil.toBigDecimal(c.getString(grossChargeAmount)));
                        }
                        if (grossChargeNum != -1) {
                            cashierData.setGrossChargeNum(c.getInt(grossChargeNum));
                        }
                        if (grossGiftAmount != -1) {
                            cashierData.setGrossGiftAmount(DecimalUtil.toBigDecimal(c.getString(grossGiftAmount)));
                        } else {
                            // Without a grossGiftAmount column, the gross figure is derived as the
                            // gift amount minus the invalid gift amount; for example, giftAmount
                            // 50 and invalidGiftAmount 5 give 45.
                            cashierData.setGrossGiftAmount(DecimalUtil.toBigDecimal(giftAmount).subtract(invalidGiftAmount));
                        }

                        cashierData.setChargeCashAmount(DecimalUtil.toBigDecimal(chargeCashAmount));
                        cashierData.setChargeUnionAmount(DecimalUtil.toBigDecimal(chargeUnionAmount));
                        cashierData.setChargeAlipayAmount(DecimalUtil.toBigDecimal(chargeAlipayAmount));
                        cashierData.setOnlinePayAmount(DecimalUtil.toBigDecimal(onlinePayAmount));
                        // Builds one type token per row and shares it with every payment list
                        // below that holds CashierTicketPayment.
                        Type cashierTicketPaymentListType = new TypeToken<List<CashierTicketPayment>>() {
                        }.getType();

                        cashierData.setCashierTicketPayments(parsePayments(customerPayments, cashierTicketPaymentListType));
                        cashierData.setRechargePayments(parsePayments(rechargePayments, cashierTicketPaymentListType));
                        cashierData.setBuyPassProductPayments(parsePayments(buyPassProductPayments, cashierTicketPaymentListType));
                        cashierData.setGiftAmount(DecimalUtil.toBigDecimal(giftAmount));
                        cashierData.setBackAmount(DecimalUtil.toBigDecimal(backAmount));
                        cashierData.setBuyPassProductCashAmount(DecimalUtil.toBigDecimal(buyPassProductCashAmount));
                        cashierData.setCreditAmount(DecimalUtil.toBigDecimal(creditAmount));
                        cashierData.setThirdPartyPaymentAmount(DecimalUtil.toBigDecimal(koolpayAmount));

                        // The row's start and end times become the login and logout times; for an
                        // opening row the logout time is the empty string written by
                        // insertHandover.
                        cashierData.setLoginDatetime(startDatetime);
                        cashierData.setLogoutDatetime(endDatetime);

                        Type promotionSummaryListType = new TypeToken<List<PromotionSummary>>() {
                        }.getType();
                        // Promotion summaries are parsed directly by Gson, without the pay-method
                        // name refresh that parsePayments applies.
                        cashierData.setPromotionSummaries((List<PromotionSummary>) GsonUtil.getGson().fromJson(promotionSummaries, promotionSummaryListType));
                        cashierData.setRevolvingAmount(revolvingAmount);
                        cashierData.setBackOddNum(backOddNum);
                        cashierData.setNetOddNum(netOddNum);
                        cashierData.setChargeWxPayAmount(DecimalUtil.toBigDecimal(chargeWxPayAmount));
                        cashierData.setTaxAmount(DecimalUtil.toBigDecimal(taxAmount));
                        cashierData.setServiceAmount(DecimalUtil.toBigDecimal(serviceAmount));
                        cashierData.setTakeOutOrderAmount(DecimalUtil.toBigDecimal(takeOutOrderAmount));
                        cashierData.setRealCash(DecimalUtil.toBigDecimal(realAmount));
                        cashierData.setBlindHandover(isBlindHandover == 1 ? true : false);
                        cashierData.setIncomeExpenseAmount(DecimalUtil.toBigDecimal(incomeExpenseAmount));
                        PromotionPassProductData promotionPassProductData =
                                GsonUtil.getGson().fromJson(promotionPassProductDataJson, PromotionPassProductData.class);
                        // The promotionPassProductData column has no default and insertHandover
                        // never writes it, so a row that was never updated holds NULL and Gson
                        // returns null for it; a new empty object is set in that case, so callers
                        // always receive one.
                        if (promotionPassProductData == null) {
                            promotionPassProductData = new PromotionPassProductData();
                        }
                        cashierData.setPromotionPassProductData(promotionPassProductData);
                        // Builds a new token of the same list type as
                        // cashierTicketPaymentListType, so the parsing is identical.
                        cashierData.setPrepayPayments(parsePayments(prepayPaymentsJson, new TypeToken<List<CashierTicketPayment>>() {
                        }.getType()));
                        cashierData.setPrepayTotalAmount(DecimalUtil.toBigDecimal(prepayTotalAmountJson));
                        cashierData.setCustomerReturnAmount(DecimalUtil.toBigDecimal(customerReturnAmountJson));
                        cashierData.setPrepaidCardPayments(parsePayments(prepaidCardPaymentsJson, cashierTicketPaymentListType));
                        cashierData.setBuyGiftPackagePayments(parsePayments(buyGiftPackagePaymentsJson, cashierTicketPaymentListType));
                        cashierData.setDelOddNum(delOddNum);
                        cashierData.setDelSaleAmount(DecimalUtil.toBigDecimal(delSaleAmount));
                        cashierData.setCustomerUpgradePayments(parsePayments(customerUpgradePayments, cashierTicketPaymentListType));
                        cashierData.setBuyCouponPayments(parsePayments(buyCouponPayments, cashierTicketPaymentListType));

                        // receivableAmount is looked up by name and guarded against -1 like the
                        // other optional columns.
                        int receivableAmount = c.getColumnIndex("receivableAmount");
                        if (receivableAmount != -1) {
                            cashierData.setReceivableAmount(DecimalUtil.toBigDecimal(c.getString(receivableAmount)));
                        }
                        cashierData.setSurchargeAmount(DecimalUtil.toBigDecimal(surchargeAmount));
                        cashierData.setHandoverNumber(handoverNumber);
                        cashierData.setIncomeExpenseNum(incomeExpenseNum);
                        cashierData.setChangeSaveAmount(changeSaveAmount);
                        cashierData.setChangeSaveNum(changeSaveNum);
                        if (invalidChangeSaveAmount != -1) {
                            cashierData.setInvalidChangeSaveAmount(DecimalUtil.toBigDecimal(c.getString(invalidChangeSaveAmount)));
                        }
                        if (invalidChangeSaveNum != -1) {
                            cashierData.setInvalidChangeSaveNum(c.getInt(invalidChangeSaveNum));
                        }
                        cashierData.setInvalidChargeAmount(invalidChargeAmount);
                        cashierData.setInvalidGiftAmount(invalidGiftAmount);
                        cashierData.setGiftNum(giftNum);
                        cashierData.setInvalidChargeNum(invalidChargeNum);
                        cashierData.setInvalidGiftNum(invalidGiftNum);
                        cashierData.setCreditNum(creditNum);
                        cashierData.setChargeDebtMoney(chargeDebtMoney);
                        cashierData.setChargeDebtNum(chargeDebtNum);
                        cashierData.setCustomerReturnNum(customerReturnNum);

                        // Each optional customer-return field is set only when its column exists;
                        // otherwise the value from CashierData's constructor stays.
                        if (customerReturnGiftAmount != -1) {
                            cashierData.setCustomerReturnGiftAmount(DecimalUtil.toBigDecimal(c.getString(customerReturnGiftAmount)));
                        }

                        if (customerReturnGiftNum != -1) {
                            cashierData.setCustomerReturnGiftNum(c.getInt(customerReturnGiftNum));
                        }

                        if (invalidCustomerReturnAmount != -1) {
                            cashierData.setInvalidCustomerReturnAmount(DecimalUtil.toBigDecimal(c.getString(invalidCustomerReturnAmount)));
                        }

                        if (invalidCustomerReturnGiftAmount != -1) {
                            cashierData.setInvalidCustomerReturnGiftAmount(DecimalUtil.toBigDecimal(c.getString(invalidCustomerReturnGiftAmount)));
                        }

                        if (invalidCustomerReturnNum != -1) {
                            cashierData.setInvalidCustomerReturnNum(c.getInt(invalidCustomerReturnNum));
                        }

                        if (invalidCustomerReturnGiftNum != -1) {
                            cashierData.setInvalidCustomerReturnGiftNum(c.getInt(invalidCustomerReturnGiftNum));
                        }

                        cashierData.setCustomerReturnCardPayments(parsePayments(customerReturnCardPayments, cashierTicketPaymentListType));

                        sdkHandover.setCashierData(cashierData);
                    }

                    // Status is read by position for every row, whether or not a cashier was
                    // found.
                    sdkHandover.setStatus(c.getInt(26));
                    handovers.add(sdkHandover);
                    // Moving to the next row before the isAfterLast check ends the loop right
                    // after the last row.
                    c.moveToNext();
                }

            }

            // The cursor is closed on both the empty and the non-empty path.
            c.close();
        }

        return handovers;
    }

    /**
     * Parses a JSON array of CashierTicketPayment. For each payment it then copies displayNameId
     * and showName from the first entry in RamStatic.customerPayMethods with the same code, so the
     * shown names follow the current pay-method list rather than the stored one. A payment whose
     * code matches no entry keeps the names it was saved with, and a column holding the default
     * '[]' gives an empty list.
     */
    private List<CashierTicketPayment> parsePayments(String json, Type listType) {
        List<CashierTicketPayment> result = (List<CashierTicketPayment>) GsonUtil.getGson().fromJson(json, listType);

        // copy display name data from the matching known pay method
        for (CashierTicketPayment cashierTicketPayment : result) {
            SdkCustomerPayMethod sdkCustomerPayMethod = cashierTicketPayment.getSdkCustomerPayMethod();
            for (SdkCustomerPayMethod knownPayMethod : RamStatic.customerPayMethods) {
                // Codes are compared with equals, so they must match exactly; break stops at the
                // first match even if later entries share the same code.
                if (sdkCustomerPayMethod.getCode().equals(knownPayMethod.getCode())) {
                    sdkCustomerPayMethod.setDisplayNameId(knownPayMethod.getDisplayNameId());
                    sdkCustomerPayMethod.setShowName(knownPayMethod.getShowName());
                    break;
                }
            }
        }

        return result;
    }
}
