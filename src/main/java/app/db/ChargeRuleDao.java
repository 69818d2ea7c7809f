/*
 * Creates the recharge-rule tables and turns callers' cursors into ChargeRule objects; it runs no
 * queries of its own. Callers build SQL on TABLE_NAME and CATEGORY_TABLE_NAME, order it with
 * getOrderBy and hand the cursor to parseCursor. parseCursor reads columns by name, so a partial
 * select or a join keeping those names works. It does not extend BaseDao.
 */
package app.db;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.ChargeRule;

/**
 * The recharge rules (table chargerule) and the customer categories they are limited to (table
 * chargerulecustomercategory). The screens query the rules with their own SQL and read the rows here.
 */
public class ChargeRuleDao {
    public static final String TABLE_NAME = "chargerule";
    public static final String CATEGORY_TABLE_NAME = "chargerulecustomercategory";

    private static ChargeRuleDao instance;

    /**
     * The first call also creates both tables, so callers that go through getInstance can query
     * them.
     */
    public static synchronized ChargeRuleDao getInstance() {
        if (instance == null) {
            instance = new ChargeRuleDao();
            instance.createTable();
        }
        return instance;
    }

    public boolean createTable() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        // The NUMERIC amounts are read back through their text form into BigDecimal.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER UNIQUE,"
                + "ruleType INTEGER,"
                + "chargeType INTEGER,"
                + "enable INTEGER,"
                + "customerCategoryUid INTEGER,"
                + "requireAmount NUMERIC,"
                + "requireAmountRate NUMERIC,"
                + "giftAmount NUMERIC,"
                + "giftPoint NUMERIC,"
                + "giftType INTEGER,"
                + "giftShoppingCardRuleName TEXT,"
                + "paymethods TEXT,"
                + "promotion TEXT,"
                + "cronExpression TEXT,"
                + "startDate TEXT,"
                + "expiredDate TEXT);");
        // Each row links a rule uid to one customer category uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ruleUid INTEGER,"
                + "customerCategoryUid INTEGER);");
        return true;
    }

    /** The order the rules are offered in: by the amount to recharge, then by the newest rule. */
    public static String getOrderBy(String alias) {
        // A null or empty alias gives bare column names. For example, alias "r" gives "
        // r.requireAmount ASC, r.uid DESC"; the leading space lets it follow ORDER BY directly.
        String prefix = alias == null || alias.isEmpty() ? "" : alias + ".";
        return " " + prefix + "requireAmount ASC, " + prefix + "uid DESC";
    }

    /** The rules of the cursor's rows; closes the cursor. */
    public List<ChargeRule> parseCursor(Cursor cursor) {
        List<ChargeRule> rules = new ArrayList<>();
        // A null cursor yields an empty list.
        if (cursor == null) {
            return rules;
        }
        try {
            while (cursor.moveToNext()) {
                ChargeRule rule = new ChargeRule();
                // Missing or NULL columns fall back as follows: uid and giftType become 0,
                // requireAmount, giftAmount and giftPoint become zero, and the rate, rule type and
                // text fields become null.
                rule.setUid(getLong(cursor, "uid"));
                rule.setRequireAmount(getDecimal(cursor, "requireAmount"));
                rule.setRequireAmountRate(getDecimalOrNull(cursor, "requireAmountRate"));
                rule.setGiftAmount(getDecimal(cursor, "giftAmount"));
                rule.setGiftPoint(getDecimal(cursor, "giftPoint"));
                rule.setGiftType((int) getLong(cursor, "giftType"));
                rule.setGiftShoppingCardRuleName(getString(cursor, "giftShoppingCardRuleName"));
                rule.setPaymethods(getString(cursor, "paymethods"));
                rule.setPromotion(getString(cursor, "promotion"));
                rule.setCronExpression(getString(cursor, "cronExpression"));
                rule.setRuleType(getDecimalOrNull(cursor, "ruleType"));
                rules.add(rule);
            }
        } finally {
            // Because the cursor is closed here, the caller must not reuse it afterwards.
            cursor.close();
        }
        return rules;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A negative index means the cursor has no such column, for example when the caller's
        // SELECT left it out.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    private static BigDecimal getDecimalOrNull(Cursor cursor, String column) {
        String text = getString(cursor, column);
        // Blank text counts as absent. Non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException.
        return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim());
    }

    private static BigDecimal getDecimal(Cursor cursor, String column) {
        BigDecimal value = getDecimalOrNull(cursor, column);
        return value == null ? BigDecimal.ZERO : value;
    }
}
