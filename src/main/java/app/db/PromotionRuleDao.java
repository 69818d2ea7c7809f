/*
 * Stores promotion rules in a local table keyed by a unique uid and rebuilds SdkPromotionRule
 * objects from it. A lazily created singleton holds the database handle. createTable builds the
 * table and three indexes. queryRules maps each row by fixed column position, and updateTypeByUid
 * changes one rule's type.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkPromotionRule;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

import log.Logger;

public class PromotionRuleDao {
    private static PromotionRuleDao instance;
    /**
     * Set in the constructor and set again by createTable.
     */
    private SQLiteDatabase db;

    private PromotionRuleDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized PromotionRuleDao getInstance() {
        if (instance == null) {
            instance = new PromotionRuleDao();
        }

        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // queryRules reads columns 0 to 30 by position, so the column order here must not change
        // and new columns must go at the end. UNIQUE(uid) allows at most one row per rule uid.
        String sql = "CREATE TABLE IF NOT EXISTS promotionrule (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INTEGER,type TEXT,enable INTEGER DEFAULT 1,name TEXT,startDatetime TEXT,endDatetime TEXT,"
                + "uid INTEGER,promotionCouponUid INTEGER DEFAULT null,forRShop INTEGER DEFAULT 0,forEShop INTEGER DEFAULT 0,forCustomer INTEGER default 0,"
                + "cronExpression VARCHAR(200) DEFAULT NULL,excludeDatetime VARCHAR(500) DEFAULT NULL,enjoyCustomerDiscount TINYINT(1) DEFAULT NULL,"
                + "maxDiscountableQuantity DECIMAL(10,5) DEFAULT NULL,discountHighPriceProductFirst TINYINT(1) DEFAULT NULL,"
                + "shoppingCardRuleUserId INT(10) DEFAULT NULL,shoppingCardRuleUid BIGINT(19) DEFAULT NULL,"
                + "promotionImageUrl VARCHAR(255) DEFAULT NULL,useType INT(2) DEFAULT 0,sortValue INTEGER DEFAULT NULL,paymethods VARCHAR(255) DEFAULT NULL,modes VARCHAR(255) DEFAULT NULL,"
                + "customerLimitTimes INT(10) DEFAULT NULL,newCustomerLimitable INT(4) DEFAULT NULL,usageLimitType INT(4) DEFAULT NULL,"
                + "usageLimitTimes INT(10) DEFAULT NULL,ruleScope INT(4) DEFAULT 0,usageLimitTicketsNum INT(10) DEFAULT NULL,cronTimeRanges VARCHAR(200) DEFAULT NULL,UNIQUE(uid));";
        db.execSQL(sql);

        // A composite index for lookups by type and enable, optionally narrowed by the time
        // window. SQLite uses it only when a query constrains its leading columns.
        sql = "CREATE INDEX IF NOT EXISTS typeEnableStartEndTimeIndex ON promotionrule (type, enable, startDatetime, endDatetime);";
        db.execSQL(sql);

        // Supports lookups of rules by their coupon uid.
        sql = "CREATE INDEX IF NOT EXISTS promotionCouponUidIndex ON promotionrule (promotionCouponUid);";
        db.execSQL(sql);

        // Supports lookups of rules by their shopping card rule uid.
        sql = "CREATE INDEX IF NOT EXISTS promotionShoppingCardRuleUidIndex ON promotionrule (shoppingCardRuleUid);";
        db.execSQL(sql);

        return true;
    }

    /**
     * Queries with the caller's where clause and arguments and builds one rule per row. Column 1
     * (userId) is not read.
     */
    public ArrayList<SdkPromotionRule> queryRules(String searchKeywords, String[] values) {
        ArrayList<SdkPromotionRule> result = new ArrayList<SdkPromotionRule>();

        Cursor c = db.query("promotionrule", null, searchKeywords, values, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    long id = c.getLong(0);
                    String type = c.getString(2);
                    int enable = c.getInt(3);
                    String name = c.getString(4);
                    String startDatetime = c.getString(5);
                    String endDatetime = c.getString(6);
                    long uid = c.getLong(7);
                    long promotionCouponUid = c.getLong(8);
                    int forRShop = c.getInt(9);
                    int forEShop = c.getInt(10);
                    int forCustomer = c.getInt(11);
                    String cronExpression = c.getString(12);
                    String excludeDatetime = c.getString(13);
                    int enjoyCustomerDiscount = c.getInt(14);
                    String maxDiscountableQuantity = c.getString(15);
                    int discountHighPriceProductFirst = c.getInt(16);
                    int shoppingCardRuleUserId = c.getInt(17);
                    long shoppingCardRuleUid = c.getLong(18);
                    String promotionImageUrl = c.getString(19);
                    Logger.info("cronExpression = " + cronExpression);
                    Logger.info("excludeDatetime = " + excludeDatetime);

                    int useType = c.getInt(20);
                    // sortValue and usageLimitTicketsNum are checked with isNull first, so an
                    // unset value stays null. The other Integer fields here come from getInt,
                    // which returns an int, so they never hold null.
                    Integer sortValue = c.isNull(21) ? null : c.getInt(21);
                    String paymethods = c.getString(22);
                    String modes = c.getString(23);
                    int customerLimitTimes = c.getInt(24);
                    int newCustomerLimitable = c.getInt(25);
                    Integer usageLimitType = c.getInt(26);
                    Integer usageLimitTimes = c.getInt(27);
                    int ruleScope = c.getInt(28);
                    Integer usageLimitTicketsNum = c.isNull(29) ? null : c.getInt(29);
                    String cronTimeRanges = c.getString(30);

                    // The null constructor arguments leave those fields unset; the values read
                    // above are then applied through setters.
                    SdkPromotionRule promotionRule = new SdkPromotionRule(uid, name, type,
                            enable, startDatetime, endDatetime, null, null, null, null, null,
                            null, null, null, null, promotionCouponUid);
                    promotionRule.setId(id);
                    promotionRule.setForCustomer(forCustomer);
                    promotionRule.setCronExpression(cronExpression);
                    promotionRule.setExcludeDateTime(excludeDatetime);
                    promotionRule.setEnjoyCustomerDiscount(enjoyCustomerDiscount);
                    promotionRule.setMaxDiscountableQuantity(DecimalUtil.parseDecimal(maxDiscountableQuantity));
                    promotionRule.setDiscountHighPriceProductFirst(discountHighPriceProductFirst);
                    // The forRShop column is passed to setForShop.
                    promotionRule.setForShop(forRShop);
                    promotionRule.setForEShop(forEShop);
                    promotionRule.setShoppingCardRuleUserId(shoppingCardRuleUserId);
                    promotionRule.setShoppingCardRuleUid(shoppingCardRuleUid);
                    promotionRule.setPromotionImageUrl(promotionImageUrl);
                    promotionRule.setUseType(useType);
                    promotionRule.setSortValue(sortValue);
                    promotionRule.setPaymethods(paymethods);
                    promotionRule.setModes(modes);
                    promotionRule.setCustomerLimitTimes(customerLimitTimes);
                    promotionRule.setNewCustomerLimitable(newCustomerLimitable);
                    promotionRule.setUsageLimitType(usageLimitType);
                    promotionRule.setUsageLimitTimes(usageLimitTimes);
                    promotionRule.setRuleScope(ruleScope);
                    promotionRule.setUsageLimitTicketsNum(usageLimitTicketsNum);
                    promotionRule.setCronTimeRanges(cronTimeRanges);

                    result.add(promotionRule);

                    c.moveToNext();
                }
            }
            c.close();
        }

        return result;
    }

    /**
     * Sets type on the row whose uid equals cardUid and writes uid back unchanged. Because of
     * UNIQUE(uid), at most one row changes, and none if the uid is absent.
     */
    public void updateTypeByUid(long cardUid, String type) {
        ContentValues values = new ContentValues();
        values.put("uid", cardUid);
        values.put("type", type);
        String whereClause = "uid=?";
        String[] args = new String[]{"" + cardUid};
        db.update("promotionrule", values, whereClause, args);
    }
}
