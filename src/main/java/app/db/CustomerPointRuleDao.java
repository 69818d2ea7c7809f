/*
 * Reads the customer points rules kept in a local table and turns each row into a
 * CustomerPointRule. createTable defines the columns and their defaults. queryRules maps each row
 * by column position: decimal columns are stored as text and go through DecimalUtil, nullable flag
 * columns keep null, and the payment method list is split into integers. Nothing here writes rows,
 * so the table must be filled elsewhere. One shared instance comes from getInstance.
 */
package app.db;

import android.database.Cursor;

import cn.leapad.valririo.checkout.domain.CustomerPointRule;
import cn.valririo.www.util.DecimalUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

import log.Logger;

public class CustomerPointRuleDao {
    private static CustomerPointRuleDao instance;
    /**
     * Set in the constructor and set again by createTable.
     */
    private SQLiteDatabase database;

    private CustomerPointRuleDao() {
        this.database = DatabaseHelper.getDatabase();
    }

    public static synchronized CustomerPointRuleDao getInstance() {
        if (instance == null) {
            instance = new CustomerPointRuleDao();
        }
        return instance;
    }

    public boolean createTable() {
        this.database = DatabaseHelper.getDatabase();
        // queryRules reads columns by fixed position, so its indexes depend on this column order.
        // A column added anywhere but the end would shift every index after it. UNIQUE(uid) keeps
        // one row per rule uid.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS customerpointrule (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INT(19) DEFAULT NULL,userId INT(19) DEFAULT NULL,enablePointReward TINYINT(2) DEFAULT 1,pointRewardType TINYINT(2) DEFAULT 1,pointRewardRequiredAmount DECIMAL(10,2) DEFAULT NULL,amountExchangePoint DECIMAL(10,2) DEFAULT NULL,enablePointExchange TINYINT(2) DEFAULT 1,pointExchangeType TINYINT(2) DEFAULT 1,pointExchangeAmount DECIMAL(10,2) DEFAULT NULL,amountToExchange DECIMAL(10,2) DEFAULT NULL,pointExchangeOneProduct DECIMAL(10,2) DEFAULT NULL,barcodeProductPoint TINYINT(2) DEFAULT 1,discountNoPoint TINYINT(2) DEFAULT NULL,shortfallExchangeable TINYINT(2) DEFAULT 1,amountExchangeMode TINYINT(2) DEFAULT 0,maxPercentage DECIMAL(10,2) DEFAULT NULL,vipPriceNotPoint TINYINT(2) DEFAULT 0,maxExchangePointOnce DECIMAL(10,2) DEFAULT NULL,calculateRule TINYINT(2) DEFAULT 0,enableLimitDate TINYINT(2) DEFAULT NULL,limitDateType TINYINT(2) DEFAULT NULL,limitDate VARCHAR(255) DEFAULT NULL,paymethods VARCHAR(255) DEFAULT NULL,lessDiscountNotPoint DECIMAL(10,2) DEFAULT NULL,paymethodType TINYINT(2) DEFAULT 0,UNIQUE(uid));");
        return true;
    }

    /**
     * searchKeywords and values are passed as the selection and its arguments. The result is
     * always a list, which is empty when no row matches, unlike AiUploadImageDao.queryImages,
     * which returns null.
     */
    public ArrayList<CustomerPointRule> queryRules(String searchKeywords, String[] values) {
        ArrayList<CustomerPointRule> customerPointRules = new ArrayList<>();
        Logger.i("GGG database = " + this.database + ", tbname = customerpointrule, searchKeywords = " + searchKeywords + ", values = " + values);
        // No ORDER BY is given, so rows come back in whatever order the database returns.
        Cursor cursor = this.database.query("customerpointrule", null, searchKeywords, values, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column 2, userId, is skipped and never set on the rule.
                    long uid = cursor.getLong(1);
                    // Columns 3 to 13 are read with plain getInt or getString and no isNull check,
                    // so a NULL in an int column does not reach the rule as null.
                    int enablePointReward = cursor.getInt(3);
                    int pointRewardType = cursor.getInt(4);
                    String pointRewardRequiredAmount = cursor.getString(5);
                    String amountExchangePoint = cursor.getString(6);
                    int enablePointExchange = cursor.getInt(7);
                    int pointExchangeType = cursor.getInt(8);
                    String pointExchangeAmount = cursor.getString(9);
                    String amountToExchange = cursor.getString(10);
                    String pointExchangeOneProduct = cursor.getString(11);
                    int barcodeProductPoint = cursor.getInt(12);
                    int discountNoPoint = cursor.getInt(13);
                    // Columns 14 to 21 are checked with isNull first, so a stored NULL stays null
                    // and is not confused with a stored 0.
                    Integer shortfallExchangeable = cursor.isNull(14) ? null : Integer.valueOf(cursor.getInt(14));
                    Integer amountExchangeMode = cursor.isNull(15) ? null : Integer.valueOf(cursor.getInt(15));
                    // Decimal columns are read as text and converted below by
                    // DecimalUtil.toBigDecimal, which keeps the stored digits rather than going
                    // through a double.
                    String maxPercentageRaw = cursor.isNull(16) ? null : cursor.getString(16);
                    Integer vipPriceNotPoint = cursor.isNull(17) ? null : Integer.valueOf(cursor.getInt(17));
                    String maxExchangePointOnceRaw = cursor.isNull(18) ? null : cursor.getString(18);
                    Integer calculateRule = cursor.isNull(19) ? null : Integer.valueOf(cursor.getInt(19));
                    Integer enableLimitDate = cursor.isNull(20) ? null : Integer.valueOf(cursor.getInt(20));
                    Integer limitDateType = cursor.isNull(21) ? null : Integer.valueOf(cursor.getInt(21));
                    String limitDate = cursor.getString(22);
                    String paymethods = cursor.getString(23);
                    String lessDiscountNotPointRaw = cursor.isNull(24) ? null : cursor.getString(24);
                    // paymethodType is read without an isNull check, like columns 3 to 13.
                    int paymethodType = cursor.getInt(25);
                    CustomerPointRule customerPointRule = new CustomerPointRule();
                    customerPointRule.setUid(uid);
                    customerPointRule.setEnablePointReward(enablePointReward);
                    customerPointRule.setPointRewardType(pointRewardType);
                    customerPointRule.setPointRewardRequiredAmount(DecimalUtil.toBigDecimal(pointRewardRequiredAmount));
                    customerPointRule.setAmountExchangePoint(DecimalUtil.toBigDecimal(amountExchangePoint));
                    customerPointRule.setEnablePointExchange(enablePointExchange);
                    customerPointRule.setPointExchangeType(pointExchangeType);
                    customerPointRule.setPointExchangeAmount(DecimalUtil.toBigDecimal(pointExchangeAmount));
                    customerPointRule.setAmountToExchange(DecimalUtil.toBigDecimal(amountToExchange));
                    customerPointRule.setPointExchangeOneProduct(DecimalUtil.toBigDecimal(pointExchangeOneProduct));
                    customerPointRule.setBarcodeProductPoint(barcodeProductPoint);
                    customerPointRule.setDiscountNoPoint(discountNoPoint);
                    customerPointRule.setShortfallExchangeable(shortfallExchangeable);
                    customerPointRule.setAmountExchangeMode(amountExchangeMode);
                    customerPointRule.setMaxPercentage(DecimalUtil.toBigDecimal(maxPercentageRaw));
                    customerPointRule.setVipPriceNotPoint(vipPriceNotPoint);
                    customerPointRule.setMaxExchangePointOnce(DecimalUtil.toBigDecimal(maxExchangePointOnceRaw));
                    customerPointRule.setCalculateRule(calculateRule);
                    customerPointRule.setEnableLimitDate(enableLimitDate);
                    customerPointRule.setLimitDateType(limitDateType);
                    customerPointRule.setLimitDate(limitDate);
                    // paymethods is stored as a comma-separated list of ids
                    if (paymethods != null && paymethods.length() > 0) {
                        // For example, "1,3,7" adds 1, 3 and 7. A piece that is not a number, such
                        // as the empty one in "1,,7", makes parseInt throw a
                        // NumberFormatException, which leaves queryRules.
                        for (String paymethod : paymethods.split(",")) {
                            customerPointRule.getPaymethods().add(Integer.valueOf(Integer.parseInt(paymethod)));
                        }
                    }
                    customerPointRule.setLessDiscountNotPoint(DecimalUtil.toBigDecimal(lessDiscountNotPointRaw));
                    customerPointRule.setPaymethodType(paymethodType);
                    customerPointRules.add(customerPointRule);
                    // Advances the cursor; the loop ends once it moves past the last row.
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return customerPointRules;
    }
}
