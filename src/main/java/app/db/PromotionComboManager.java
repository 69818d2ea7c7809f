/*
 * Reads promotion combo groups from the local promotioncombogroup table, usually joined with
 * promotionrule so that only combos whose rule is enabled and whose start and end datetimes
 * bracket the current time are returned. One lazily created instance holds the table name, and
 * createTable builds the table and then its indexes. The list and single-row lookups map each row
 * through readRow, or through the inline copy in queryList. Each mapped row also runs its own
 * PromotionRuleDao query to attach the rule object. querySearchCursor instead returns a raw cursor
 * that the caller iterates and closes.
 */
package app.db;

import android.database.Cursor;

import androidx.annotation.Nullable;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkPromotionComboGroup;
import cn.valririo.www.vo.SdkPromotionRule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class PromotionComboManager extends BaseDao {

    /**
     * Created by the first getInstance call and shared after that; nothing else in this class
     * assigns it.
     */
    private static PromotionComboManager instance;

    private PromotionComboManager() {
        tableName = "promotioncombogroup";
    }

    /**
     * Synchronized so two threads calling at the same moment cannot each build their own instance.
     */
    public static synchronized PromotionComboManager getInstance() {
        if (instance == null) {
            instance = new PromotionComboManager();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        // Refreshes db from DatabaseHelper so that the execSQL below and createIndexes run against
        // the current database.
        db = DatabaseHelper.getDatabase();
        // UNIQUE(uid) makes SQLite reject a second row with the same uid. The column order here
        // fixes indexes 0 to 17, which readRow and queryList read by position, so adding or
        // reordering columns shifts every index after the change.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + tableName + " ("
                + "id INTEGER primary key autoincrement,"
                + "uid INTEGER,"
                + "userId INTEGER,"
                + "promotionRuleUid INTEGER,"
                + "comboName TEXT,"
                + "comboPrice DECIMAL(10,5),"
                + "showInCategory TINYINT(1),"
                + "defaultImagePath TEXT,"
                + "thirdPartySkuCode VARCHAR(255) DEFAULT NULL,"
                + "couponUsageNum INTEGER,"
                + "comboCategoryUid BIGINT(19) DEFAULT NULL,"
                + "comboOrder INT(10) DEFAULT NULL,"
                + "openCouponComboPrice TINYINT(1) DEFAULT NULL,"
                + "couponComboPrice DECIMAL(10,5) DEFAULT NULL,"
                + "enableSuperEntire SMALLINT(4) DEFAULT NULL,"
                + "allowPosChangePrice TINYINT(1) DEFAULT NULL,"
                + "notAutoMatchCombo TINYINT(1) DEFAULT NULL,"
                + "isSameProductMatchCombo TINYINT(1) DEFAULT NULL,"
                + "UNIQUE(uid)"
                + ");");

        // Indexes can only be built once the table exists, and IF NOT EXISTS lets createTable run
        // again without failing.
        createIndexes();

        return true;
    }

    /**
     * Indexes the join key to promotionrule, the category filter and the name that
     * querySearchCursor matches with LIKE. It uses the db handle that createTable assigns just
     * before calling it.
     */
    public void createIndexes() {
        db.execSQL("CREATE INDEX IF NOT EXISTS promotioncombogroup_promotionRuleUid ON promotioncombogroup (promotionRuleUid);");
        db.execSQL("CREATE INDEX IF NOT EXISTS promotioncombogroup_comboCategoryUid ON promotioncombogroup (comboCategoryUid);");
        db.execSQL("CREATE INDEX IF NOT EXISTS promotioncombogroup_comboName ON promotioncombogroup (comboName);");
    }

    /**
     * Maps the current cursor row and does not move the cursor. Indexes 0 to 17 must be
     * promotioncombogroup columns, which holds for the joins below because the combo table is
     * listed first in "select *". comboPrice must be non-null numeric text, or the BigDecimal
     * constructor throws.
     */
    public SdkPromotionComboGroup readRow(Cursor rawQuery) {
        long id = rawQuery.getLong(0);
        long uid = rawQuery.getLong(1);
        long userId = rawQuery.getLong(2);
        long promotionRuleUid = rawQuery.getLong(3);
        String comboName = rawQuery.getString(4);
        String comboPrice = rawQuery.getString(5);
        int showInCategory = rawQuery.getInt(6);
        String defaultImagePath = rawQuery.getString(7);
        String thirdPartySkuCode = rawQuery.getString(8);
        // Nullable columns become null boxed values rather than the 0 that getInt returns for SQL
        // NULL, so callers can tell an unset value from a zero.
        Integer couponUsageNum = rawQuery.isNull(9) ? null : rawQuery.getInt(9);
        Long comboCategoryUid = rawQuery.isNull(10) ? null : rawQuery.getLong(10);
        Integer comboOrder = rawQuery.isNull(11) ? null : rawQuery.getInt(11);
        Integer openCouponComboPrice = rawQuery.isNull(12) ? null : rawQuery.getInt(12);
        // A NULL couponComboPrice is read as "0", so the BigDecimal built from it below is zero
        // rather than a failure on null.
        String couponComboPrice = rawQuery.isNull(13) ? "0" : rawQuery.getString(13);
        Integer allowPosChangePrice = rawQuery.isNull(15) ? null : rawQuery.getInt(15);
        Integer notAutoMatchCombo = rawQuery.isNull(16) ? null : rawQuery.getInt(16);
        Integer isSameProductMatchCombo = rawQuery.isNull(17) ? null : rawQuery.getInt(17);

        SdkPromotionRule sdkPromotionRule;

        // This adds one extra query per row. The rule is matched by uid and the first hit is used;
        // if no rule matches, the group carries a null rule.
        ArrayList<SdkPromotionRule> sdkPromotionRules = PromotionRuleDao.getInstance().queryRules("uid=?", new String[]{"" + promotionRuleUid});
        if (sdkPromotionRules.size() > 0) {
            sdkPromotionRule = sdkPromotionRules.get(0);
        } else {
            sdkPromotionRule = null;
        }

        SdkPromotionComboGroup sdkPromotionComboGroups = new SdkPromotionComboGroup();
        sdkPromotionComboGroups.setUid(uid);
        sdkPromotionComboGroups.setSdkPromotionRule(sdkPromotionRule);
        sdkPromotionComboGroups.setComboName(comboName);
        sdkPromotionComboGroups.setShowInCategory(showInCategory);
        sdkPromotionComboGroups.setComboPrice(new BigDecimal(comboPrice));
        sdkPromotionComboGroups.setDefaultImagePath(defaultImagePath);
        sdkPromotionComboGroups.setThirdPartySkuCode(thirdPartySkuCode);
        sdkPromotionComboGroups.setCouponUsageNum(couponUsageNum);
        sdkPromotionComboGroups.setComboCategoryUid(comboCategoryUid);
        sdkPromotionComboGroups.setComboOrder(comboOrder);
        sdkPromotionComboGroups.setOpenCouponComboPrice(openCouponComboPrice);
        sdkPromotionComboGroups.setCouponComboPrice(new BigDecimal(couponComboPrice));
        sdkPromotionComboGroups.setAllowPosChangePrice(allowPosChangePrice);
        sdkPromotionComboGroups.setNotAutoMatchCombo(notAutoMatchCombo);
        sdkPromotionComboGroups.setIsSameProductMatchCombo(isSameProductMatchCombo);
        Logger.i("sdkPromotionRule = " + sdkPromotionRule);

        // comboPrice is set a second time and comboPriceMax gets the same value, so a row priced
        // 25.5 holds 25.5 in both fields.
        sdkPromotionComboGroups.setComboPrice(new BigDecimal(comboPrice));
        sdkPromotionComboGroups.setComboPriceMax(new BigDecimal(comboPrice));

        return sdkPromotionComboGroups;
    }

    /**
     * Lists combos whose rule has type promotioncombo, is enabled and is active now. If
     * showInCategory is true, the query also requires pcg.showInCategory=1. A null
     * comboCategoryUid applies no category filter; 0 or -998 selects combos with no category (NULL
     * or 0); any other value selects that one category. A null or empty tableUids skips the table
     * filter entirely.
     */
    public List<SdkPromotionComboGroup> queryAvailableGroups(boolean showInCategory, Long comboCategoryUid, List<Long> tableUids) {
        List<SdkPromotionComboGroup> groups = new ArrayList<>();

        String whereStr = showInCategory ? "where pcg.showInCategory=1 AND " : "where ";
        whereStr += "pr.type like 'promotioncombo' AND pr.enable=1 AND pr.startDatetime <= ? AND pr.endDatetime >= ? ";

        String now = DateUtil.nowDateTime();
        // The same timestamp fills both placeholders, so a rule qualifies only when startDatetime
        // <= now <= endDatetime, with both ends inclusive.
        String[] params = new String[]{now, now};

        if (comboCategoryUid != null) {
            if (comboCategoryUid == 0 || comboCategoryUid == -998) {
                whereStr += " AND (pcg.comboCategoryUid IS NULL OR pcg.comboCategoryUid=0) ";
            } else {
                whereStr += " AND pcg.comboCategoryUid=" + comboCategoryUid;
            }
        }

        boolean hasTableUids = CollectionUtil.isNotEmpty(tableUids);

        String sql = "select * from promotioncombogroup pcg inner join promotionrule pr on pcg.promotionRuleUid = pr.uid ";

        // The left join gives one row per show-table entry. For example, a combo listed for tables
        // 5 and 7, queried with tableUids [5, 7], yields two rows until group by pcg.uid folds
        // them into one. A combo with no show-table rows gets a NULL tableUid and passes, so it
        // shows at every table; a combo listed only for other tables is dropped.
        if (hasTableUids) {
            sql += " left join PromotionComboShowTable pcst on pcg.uid=pcst.promotionComboGroupUid ";
            whereStr += " AND (pcst.tableUid IS NULL or pcst.tableUid IN (" + DatabaseHelper.joinUids(tableUids) + ")) group by pcg.uid";
        }

        sql += whereStr;
        // The cursor is closed after all rows are mapped. An empty result gives an empty list, not
        // null.
        Cursor rawQuery = DatabaseHelper.getDatabase().rawQuery(sql, params);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                while (!rawQuery.isAfterLast()) {
                    SdkPromotionComboGroup sdkPromotionComboGroup = readRow(rawQuery);
                    groups.add(sdkPromotionComboGroup);
                    rawQuery.moveToNext();
                }
            }

            rawQuery.close();
        }

        return groups;
    }

    /**
     * Returns one combo attached to the given rule, or null if the rule is missing, disabled or
     * outside its time window. The rule type is not checked here. With no ORDER BY, if the rule
     * has several combos, the one returned is whichever row SQLite yields first.
     */
    public SdkPromotionComboGroup getByRuleUid(long ruleUid) {
        String sql = "select * from promotioncombogroup inner join promotionrule pr where promotionRuleUid = pr.uid AND pr.enable = 1";
        sql += " AND pr.uid=?";
        sql += " AND pr.startDatetime <= ?";
        sql += " AND pr.endDatetime >= ? ";

        String now = DateUtil.nowDateTime();
        String[] params = new String[]{"" + ruleUid, now, now};

        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, params);
        SdkPromotionComboGroup sdkPromotionComboGroup = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sdkPromotionComboGroup = readRow(cursor);
            }

            cursor.close();
        }

        return sdkPromotionComboGroup;
    }

    /**
     * 根据 套餐的 uid 查询到套餐 ,returns null if none;
     *
     * @param uid 套餐 uid
     * @return 查询到套餐 ,returns null if none
     */
    @Nullable
    public SdkPromotionComboGroup getByUid(long uid) {
        // A combo that exists but whose rule is disabled or not active now also gives null;
        // getRuleUid is the lookup that ignores the rule's state.
        String sql = "select * from promotioncombogroup pcg inner join promotionrule pr where promotionRuleUid = pr.uid AND pr.enable = 1";
        sql += " AND pcg.uid=?";
        sql += " AND pr.startDatetime <= ?";
        sql += " AND pr.endDatetime >= ? ";

        String now = DateUtil.nowDateTime();
        String[] params = new String[]{"" + uid, now, now};

        Cursor cursor = DatabaseHelper.getDatabase().rawQuery(sql, params);
        SdkPromotionComboGroup sdkPromotionComboGroup = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sdkPromotionComboGroup = readRow(cursor);
            }

            cursor.close();
        }

        return sdkPromotionComboGroup;
    }

    /**
     * Returns an open cursor that the caller must close. The keyword is passed through
     * StringUtil3.escapeSql and wrapped as '%keyword%' for a substring LIKE, while the two times
     * are bound as parameters. Combos in a category flagged hideFromClient are excluded. Combos
     * with no category still pass, because the left join leaves the pcc columns NULL.
     */
    public Cursor querySearchCursor(String keyword, Long tableUid) {
        String sql;
        String whereStr;
        keyword = StringUtil3.escapeSql(keyword);
        keyword = "'%" + keyword + "%'";
        whereStr = "where pcg.promotionRuleUid = pr.uid AND (pcc.hideFromClient is null or pcc.hideFromClient=0) AND pcg.comboName like " + keyword + " AND pr.type like 'promotioncombo' AND pr.enable = 1";
        whereStr += " AND pr.startDatetime <= ?";
        whereStr += " AND pr.endDatetime >= ?";

        // pcg.uid is also exposed as _id, the column name that Android's CursorAdapter requires.
        // select * still puts the combo columns first.
        sql = "select *, pcg.uid _id from promotioncombogroup pcg inner join promotionrule pr on pcg.promotionRuleUid=pr.uid left join promotionComboCategory pcc on pcg.comboCategoryUid=pcc.uid ";

        // Only a positive tableUid narrows the results. A combo with no show-table rows stays
        // visible; otherwise one of its show-table rows must name this table.
        if (tableUid != null && tableUid > 0) {
            sql += " left join PromotionComboShowTable pcst on pcg.uid=pcst.promotionComboGroupUid ";
            whereStr += " AND (pcst.tableUid IS NULL or pcst.tableUid=" + tableUid + ")";
        }

        sql += whereStr;

        String now = DateUtil.nowDateTime();
        String[] params = new String[]{now, now};
        return DatabaseHelper.getDatabase().rawQuery(sql, params);
    }

    /**
     * @param whereStr   where拼接语句
     * @param selections 拼接语句 占位符 具体的值
     * @return 符合条件的数据
     */
    public ArrayList<SdkPromotionComboGroup> queryList(String whereStr, String[] selections) {
        ArrayList<SdkPromotionComboGroup> sdkPromotionComboGroups = new ArrayList<>();
        // Passing null for the columns selects every column in table order, which the positional
        // reads below depend on.
        Cursor rawQuery = db.query(tableName, null, whereStr, selections, null, null, null);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                PromotionRuleDao promotionRuleDao = PromotionRuleDao.getInstance();
                while (!rawQuery.isAfterLast()) {
                    long id = rawQuery.getLong(0);
                    long uid = rawQuery.getLong(1);
                    long userId = rawQuery.getLong(2);
                    long promotionRuleUid = rawQuery.getLong(3);
                    String comboName = rawQuery.getString(4);
                    String comboPrice = rawQuery.getString(5);
                    int showInCategory = rawQuery.getInt(6);
                    String defaultImagePath = rawQuery.getString(7);
                    String thirdPartySkuCode = rawQuery.getString(8);
                    Integer couponUsageNum = rawQuery.isNull(9) ? null : rawQuery.getInt(9);
                    Long comboCategoryUid = rawQuery.isNull(10) ? null : rawQuery.getLong(10);
                    Integer comboOrder = rawQuery.isNull(11) ? null : rawQuery.getInt(11);
                    Integer openCouponComboPrice = rawQuery.isNull(12) ? null : rawQuery.getInt(12);
                    String couponComboPrice = rawQuery.isNull(13) ? "0" : rawQuery.getString(13);
                    Integer allowPosChangePrice = rawQuery.isNull(15) ? null : rawQuery.getInt(15);
                    Integer notAutoMatchCombo = rawQuery.isNull(16) ? null : rawQuery.getInt(16);
                    Integer isSameProductMatchCombo = rawQuery.isNull(17) ? null : rawQuery.getInt(17);

                    SdkPromotionRule sdkPromotionRule;

                    ArrayList<SdkPromotionRule> sdkPromotionRules = promotionRuleDao.queryRules("uid=?", new String[]{"" + promotionRuleUid});
                    if (sdkPromotionRules.size() > 0) {
                        sdkPromotionRule = sdkPromotionRules.get(0);
                    } else {
                        sdkPromotionRule = null;
                    }

                    SdkPromotionComboGroup sdkPromotionComboGroup = new SdkPromotionComboGroup();
                    sdkPromotionComboGroup.setUid(uid);
                    sdkPromotionComboGroup.setSdkPromotionRule(sdkPromotionRule);
                    sdkPromotionComboGroup.setComboName(comboName);
                    sdkPromotionComboGroup.setComboPrice(new BigDecimal(comboPrice));
                    sdkPromotionComboGroup.setShowInCategory(showInCategory);
                    sdkPromotionComboGroup.setDefaultImagePath(defaultImagePath);
                    sdkPromotionComboGroup.setThirdPartySkuCode(thirdPartySkuCode);
                    sdkPromotionComboGroup.setCouponUsageNum(couponUsageNum);
                    sdkPromotionComboGroup.setComboCategoryUid(comboCategoryUid);
                    sdkPromotionComboGroup.setComboOrder(comboOrder);
                    sdkPromotionComboGroup.setOpenCouponComboPrice(openCouponComboPrice);
                    sdkPromotionComboGroup.setCouponComboPrice(new BigDecimal(couponComboPrice));
                    sdkPromotionComboGroup.setAllowPosChangePrice(allowPosChangePrice);
                    sdkPromotionComboGroup.setNotAutoMatchCombo(notAutoMatchCombo);
                    sdkPromotionComboGroup.setIsSameProductMatchCombo(isSameProductMatchCombo);

                    sdkPromotionComboGroups.add(sdkPromotionComboGroup);

                    rawQuery.moveToNext();
                }
            }
            rawQuery.close();
        }

        return sdkPromotionComboGroups;
    }

    /**
     * Reads the table directly, with no check on the rule, and returns the combo's
     * promotionRuleUid, or -1 if no row has this uid.
     */
    public long getRuleUid(long uid) {
        long sdkPromotionComboGroupUid = -1;

        Cursor rawQuery = db.query(tableName, null, "uid=?", new String[]{"" + uid}, null, null, null);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                // column 3 is promotionRuleUid
                sdkPromotionComboGroupUid = rawQuery.getLong(3);

            }

            rawQuery.close();
        }

        return sdkPromotionComboGroupUid;
    }
}
