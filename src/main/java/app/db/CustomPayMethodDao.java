/*
 * Stores custom payment methods in a local table, one row per unique code, and rebuilds
 * SdkCustomerPayMethod objects from it. A lazily created singleton sets the table name.
 * createTable assigns the inherited db handle that the other methods use, creates the table, and
 * then adds the six kind flag columns. save checks by code whether a row exists and hands off to
 * insert or update, which write the same set of columns. queryMethods reads rows back, turning
 * stored text and flags into typed fields.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCustomerPayMethod;

import java.util.ArrayList;

import log.Logger;

/**
 * The tableName, db and exists members used here are not declared in this class, so they come from
 * BaseDao.
 */
public class CustomPayMethodDao extends BaseDao {

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static CustomPayMethodDao instance;

    private CustomPayMethodDao() {
        // tableName is used by addColumn, update, insert and queryMethods, so it must match the
        // name written into the CREATE statement below.
        tableName = "custompaymethod";
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each create an
     * instance.
     */
    public static synchronized CustomPayMethodDao getInstance() {
        if (instance == null) {
            instance = new CustomPayMethodDao();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        // Reassigns the shared handle, so later reads and writes go through the database
        // DatabaseHelper returns now.
        db = DatabaseHelper.getDatabase();

        // IF NOT EXISTS makes repeated calls harmless. UNIQUE(code) allows only one row per code,
        // which is why save upserts by code. queryMethods reads uid through enablePayDevice by
        // position (2 to 11), so the order of the leading columns must not change.
        String sql = "CREATE TABLE IF NOT EXISTS custompaymethod (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INT(19),uid INT(19),code INTEGER NOT NULL,name VARCHAR NOT NULL,enable INT," +
                "datetime DATETIME,useForRecharge INT DEFAULT '0',surcharge DECIMAL(10,5)," +
                "orderNum INT DEFAULT '100',isOem INT DEFAULT '0', enablePayDevice INT DEFAULT '0', showInClient INTEGER DEFAULT '1', surchargeDiscountType SMALLINT(4) DEFAULT NULL, surchargePromotionRuleUserId BIGINT(19) DEFAULT NULL, " +
                "surchargePromotionRuleUid BIGINT(19) DEFAULT NULL, useForIncomeExpenses INTEGER DEFAULT '1', useBuyNewPassproduct INTEGER DEFAULT NULL," +
                "useBuyShoppingcard INTEGER DEFAULT NULL,useBuyPrepaidcard INTEGER DEFAULT NULL,useBuyPrivilegecard INTEGER DEFAULT NULL,useBuyGiftpackage INTEGER DEFAULT NULL," +
                "startDateTime DATETIME DEFAULT NULL,endDateTime DATETIME DEFAULT NULL,UNIQUE(code));";
        db.execSQL(sql);
        // The pay method's kind, as the backend's pay method names it: the pay screen takes such a payment on the
        // kind's device (PAX terminal, JD or WeChat face pay), shows its code to the customer (client-scan-POS) or
        // pays with the member's points on an outside platform (point pay) or takes a
        // group-buy coupon's code (coupon pay).
        for (String kind : KINDS) {
            // Each kind is added after the table exists as an INTEGER column with 0 passed as its
            // default, so these columns follow the created ones and queryMethods reads them by
            // name.
            DatabaseHelper.addColumn(tableName, kind, "INTEGER", "0");
        }

        return true;
    }

    /**
     * The order must match the boolean array in putKinds: index i in both refers to the same kind,
     * for example index 4 is pointPay in each.
     */
    private static final String[] KINDS = {"paxPosLink", "jdFacePay", "wxFacePay", "clientScanPos", "pointPay", "couponPay"};

    /**
     * Stores each flag as 1 or 0. queryMethods treats only a stored 1 as true.
     */
    private static void putKinds(ContentValues values, SdkCustomerPayMethod pm) {
        boolean[] kinds = {pm.isPaxPosLink(), pm.isJdFacePay(), pm.isWxFacePay(), pm.isClientScanPos(), pm.isPointPay(), pm.isCouponPay()};
        for (int i = 0; i < KINDS.length; i++) {
            values.put(KINDS[i], kinds[i] ? 1 : 0);
        }
    }

    /**
     * Rewrites every mapped column of the row with the same code; userId is never written here or
     * in insert. If no row has that code, nothing changes, so callers that may need a new row
     * should use save.
     */
    public synchronized void update(SdkCustomerPayMethod pm) {
        ContentValues values = new ContentValues();
        values.put("uid", pm.getUid());
        values.put("code", pm.getCode());
        values.put("name", pm.getName());
        values.put("enable", pm.getEnable());
        values.put("datetime", pm.getDatetime());
        values.put("useForRecharge", pm.getUseForRecharge());
        // Surcharge is stored as formatted decimal text, and queryMethods turns it back into a
        // number with DecimalUtil.parseDecimal.
        values.put("surcharge", DecimalUtil.formatDecimal(pm.getSurcharge()));
        values.put("orderNum", pm.getOrderNum());
        values.put("isOem", pm.getIsOem());
        values.put("enablePayDevice", pm.getEnablePayDevice());
        values.put("showInClient", pm.getShowInClient());
        values.put("surchargeDiscountType", pm.getSurchargeDiscountType());
        values.put("surchargePromotionRuleUserId", pm.getSurchargePromotionRuleUserId());
        values.put("surchargePromotionRuleUid", pm.getSurchargePromotionRuleUid());
        values.put("useForIncomeExpenses", pm.getUseForIncomeExpenses());
        values.put("useBuyNewPassproduct", pm.getUseBuyNewPassproduct());
        values.put("useBuyShoppingcard", pm.getUseBuyShoppingcard());
        values.put("useBuyPrepaidcard", pm.getUseBuyPrepaidcard());
        values.put("useBuyPrivilegecard", pm.getUseBuyPrivilegecard());
        values.put("useBuyGiftpackage", pm.getUseBuyGiftpackage());
        // Dates are stored as formatted text. On read they are parsed back only when the text is
        // non-empty.
        values.put("startDateTime", DateUtil.formatDateTime(pm.getStartDateTime()));
        values.put("endDateTime", DateUtil.formatDateTime(pm.getEndDateTime()));

        putKinds(values, pm);
        String whereClause = "code=?";
        // code is an int, and appending an empty string turns it into the String bind argument the
        // where clause needs.
        String[] whereArgs = {pm.getCode() + ""};
        db.update(tableName, values, whereClause, whereArgs);
    }

    /**
     * Writes the same columns as update. A second row with an existing code is rejected by the
     * UNIQUE(code) constraint, so save checks for the code first.
     */
    public synchronized void insert(SdkCustomerPayMethod pm) {
        ContentValues values = new ContentValues();
        values.put("uid", pm.getUid());
        values.put("code", pm.getCode());
        values.put("name", pm.getName());
        values.put("enable", pm.getEnable());
        values.put("datetime", pm.getDatetime());
        values.put("useForRecharge", pm.getUseForRecharge());
        values.put("surcharge", DecimalUtil.formatDecimal(pm.getSurcharge()));
        values.put("orderNum", pm.getOrderNum());
        values.put("isOem", pm.getIsOem());
        values.put("enablePayDevice", pm.getEnablePayDevice());
        values.put("showInClient", pm.getShowInClient());
        values.put("surchargeDiscountType", pm.getSurchargeDiscountType());
        values.put("surchargePromotionRuleUserId", pm.getSurchargePromotionRuleUserId());
        values.put("surchargePromotionRuleUid", pm.getSurchargePromotionRuleUid());
        values.put("useForIncomeExpenses", pm.getUseForIncomeExpenses());
        values.put("useBuyNewPassproduct", pm.getUseBuyNewPassproduct());
        values.put("useBuyShoppingcard", pm.getUseBuyShoppingcard());
        values.put("useBuyPrepaidcard", pm.getUseBuyPrepaidcard());
        values.put("useBuyPrivilegecard", pm.getUseBuyPrivilegecard());
        values.put("useBuyGiftpackage", pm.getUseBuyGiftpackage());
        values.put("startDateTime", DateUtil.formatDateTime(pm.getStartDateTime()));
        values.put("endDateTime", DateUtil.formatDateTime(pm.getEndDateTime()));
        putKinds(values, pm);

        db.insert(tableName, null, values);
    }

    /**
     * Upsert keyed on code: insert when no row has this code, otherwise update. Synchronized, so
     * the existence check and the write of two saves cannot interleave.
     */
    public synchronized void save(SdkCustomerPayMethod cpm) {
        // exists comes from the base class and is run against tableName with this code as the bind
        // argument.
        boolean exists = exists("code=?", new String[]{cpm.getCode() + ""});
        if (!exists) {
            insert(cpm);
        } else {
            update(cpm);
        }
    }

    /**
     * Queries the whole table with the caller's where clause and bind arguments, where null
     * selects every row, and builds one pay method per row. The older columns are read by fixed
     * position and the later ones by name through CursorUtil.
     */
    public ArrayList<SdkCustomerPayMethod> queryMethods(String searchKeywords, String[] values) {
        ArrayList<SdkCustomerPayMethod> result = new ArrayList<SdkCustomerPayMethod>();

        Logger.info("GGG database = " + db + ", tbname = " + tableName + ", searchKeywords = " + searchKeywords + ", values = " + values);

        Cursor c = db.query(tableName, null, searchKeywords, values, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Positions follow the CREATE TABLE order: 0 is id and 1 is userId, so uid is
                    // at 2 and enablePayDevice at 11.
                    long uid = c.getLong(2);
                    int code = c.getInt(3);
                    String name = c.getString(4);
                    int enable = c.getInt(5);
                    String datetime = c.getString(6);
                    Integer useForRecharge = c.getInt(7);
                    String surcharge = c.getString(8);
                    // An empty or null orderNum falls back to 100, which matches the column's
                    // declared default. For example, a stored 5 gives 5 and a NULL gives 100.
                    int orderNum = !StringUtil2.isEmpty(c.getString(9)) ? c.getInt(9) : 100;
                    int isOem = c.getInt(10);
                    int enablePayDevice = c.getInt(11);

                    // getColumnIndex returns -1 when the column is missing. In that case
                    // showInClient becomes 1, the same value as the column's DEFAULT.
                    int showInClientIndex = c.getColumnIndex("showInClient");
                    int showInClient = showInClientIndex >= 0 ? c.getInt(showInClientIndex) : 1;
                    // These nullable columns are looked up by name into boxed types.
                    Integer surchargeDiscountType = CursorUtil.getInteger(c, "surchargeDiscountType");
                    Integer surchargePromotionRuleUserId = CursorUtil.getInteger(c, "surchargePromotionRuleUserId");
                    Long surchargePromotionRuleUid = CursorUtil.getLong(c, "surchargePromotionRuleUid");
                    Integer useForIncomeExpenses = CursorUtil.getInteger(c, "useForIncomeExpenses");
                    Integer useBuyNewPassproduct = CursorUtil.getInteger(c, "useBuyNewPassproduct");
                    Integer useBuyShoppingcard = CursorUtil.getInteger(c, "useBuyShoppingcard");
                    Integer useBuyPrepaidcard = CursorUtil.getInteger(c, "useBuyPrepaidcard");
                    Integer useBuyPrivilegecard = CursorUtil.getInteger(c, "useBuyPrivilegecard");
                    Integer useBuyGiftpackage = CursorUtil.getInteger(c, "useBuyGiftpackage");
                    String startDateTime = CursorUtil.getString(c, "startDateTime");
                    String endDateTime = CursorUtil.getString(c, "endDateTime");

                    SdkCustomerPayMethod pm = new SdkCustomerPayMethod();
                    pm.setUid(uid);
                    pm.setCode(code);
                    pm.setName(name);
                    pm.setEnable(enable);
                    pm.setDatetime(datetime);
                    // apiName is filled from the stored name because the table has no separate
                    // column for it.
                    pm.setApiName(name);
                    pm.setUseForRecharge(useForRecharge);
                    pm.setSurcharge(DecimalUtil.parseDecimal(surcharge));
                    pm.setOrderNum(orderNum);
                    pm.setIsOem(isOem);
                    pm.setEnablePayDevice(enablePayDevice);
                    pm.setShowInClient(showInClient);
                    pm.setSurchargeDiscountType(surchargeDiscountType);
                    pm.setSurchargePromotionRuleUserId(surchargePromotionRuleUserId);
                    pm.setSurchargePromotionRuleUid(surchargePromotionRuleUid);
                    pm.setUseForIncomeExpenses(useForIncomeExpenses);
                    pm.setUseBuyNewPassproduct(useBuyNewPassproduct);
                    pm.setUseBuyShoppingcard(useBuyShoppingcard);
                    pm.setUseBuyPrepaidcard(useBuyPrepaidcard);
                    pm.setUseBuyPrivilegecard(useBuyPrivilegecard);
                    pm.setUseBuyGiftpackage(useBuyGiftpackage);
                    // A flag is set only when the column holds 1; 0 and NULL both read as false.
                    pm.setPaxPosLink(Integer.valueOf(1).equals(CursorUtil.getInteger(c, "paxPosLink")));
                    pm.setJdFacePay(Integer.valueOf(1).equals(CursorUtil.getInteger(c, "jdFacePay")));
                    pm.setWxFacePay(Integer.valueOf(1).equals(CursorUtil.getInteger(c, "wxFacePay")));
                    pm.setClientScanPos(Integer.valueOf(1).equals(CursorUtil.getInteger(c, "clientScanPos")));
                    pm.setPointPay(Integer.valueOf(1).equals(CursorUtil.getInteger(c, "pointPay")));
                    pm.setCouponPay(Integer.valueOf(1).equals(CursorUtil.getInteger(c, "couponPay")));

                    // Empty or null date text leaves the field unset instead of parsing it.
                    if (!StringUtil2.isEmpty(startDateTime)) {
                        pm.setStartDateTime(DateUtil.parseDateTime(startDateTime));
                    }

                    if (!StringUtil2.isEmpty(endDateTime)) {
                        pm.setEndDateTime(DateUtil.parseDateTime(endDateTime));
                    }

                    result.add(pm);

                    c.moveToNext();
                }
            }
            // The cursor is closed only after every row has been copied into plain objects.
            c.close();
        }

        return result;
    }
}
