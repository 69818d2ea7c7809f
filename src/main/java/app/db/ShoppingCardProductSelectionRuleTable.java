/*
 * Makes and reads a rule table and its item table, both created when the single instance is first
 * built. query reads the matching rules, then runs queryItems on the item table with each rule's
 * uid, so every returned rule carries its items. The rule cursor stays open while each item cursor
 * is opened and closed in turn.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.SdkShoppingCardProductSelectionRule;
import cn.valririo.www.vo.SdkShoppingCardProductSelectionRuleItem;

/**
 * Data access for the shoppingCardProductSelectionRule table and its items table
 * (shoppingCardProductSelectionRuleItem, joined by productSelectionRuleUid).
 */
public class ShoppingCardProductSelectionRuleTable extends BaseDao {
    private static final String ITEM_TABLE = "shoppingCardProductSelectionRuleItem";
    private static ShoppingCardProductSelectionRuleTable instance;

    public static synchronized ShoppingCardProductSelectionRuleTable getInstance() {
        if (instance == null) {
            instance = new ShoppingCardProductSelectionRuleTable();
        }
        return instance;
    }

    private ShoppingCardProductSelectionRuleTable() {
        tableName = "shoppingCardProductSelectionRule";
        createTable();
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "shoppingCardRuleUid INTEGER,"
                + "isIncludeAll INTEGER,"
                + "UNIQUE(uid));");
        // Items point to their rule through productSelectionRuleUid, which matches the rule's uid
        // column, not its id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ITEM_TABLE + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "productSelectionRuleUid INTEGER,"
                + "includeType INTEGER,"
                + "entityType INTEGER,"
                + "entityKey INTEGER,"
                + "UNIQUE(uid));");
        return true;
    }

    /** The matching rules, each with its items. */
    public List<SdkShoppingCardProductSelectionRule> query(String selection, String[] selectionArgs) {
        List<SdkShoppingCardProductSelectionRule> rules = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"uid", "shoppingCardRuleUid", "isIncludeAll"},
                selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SdkShoppingCardProductSelectionRule rule = new SdkShoppingCardProductSelectionRule();
                rule.setUid(cursor.getLong(0));
                rule.setShoppingCardRuleUid(cursor.getLong(1));
                rule.setIsIncludeAll(cursor.getInt(2));
                // This is one extra query per rule, so three matching rules take four queries in
                // all. A rule with no items gets an empty list, not null.
                rule.setItems(queryItems(rule.getUid()));
                rules.add(rule);
            }
        } finally {
            cursor.close();
        }
        return rules;
    }

    private List<SdkShoppingCardProductSelectionRuleItem> queryItems(long ruleUid) {
        List<SdkShoppingCardProductSelectionRuleItem> items = new ArrayList<>();
        Cursor cursor = db.query(ITEM_TABLE, new String[]{"uid", "includeType", "entityType", "entityKey"},
                "productSelectionRuleUid=?", new String[]{String.valueOf(ruleUid)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SdkShoppingCardProductSelectionRuleItem item = new SdkShoppingCardProductSelectionRuleItem();
                item.setUid(cursor.getLong(0));
                // Set from the argument rather than read back, since every row of this cursor was
                // selected by that uid.
                item.setProductSelectionRuleUid(ruleUid);
                // The stored int is narrowed to short, so values outside -32768 to 32767 wrap.
                item.setIncludeType((short) cursor.getInt(1));
                // A null entityType or entityKey stays null on the item instead of becoming 0, so
                // an unset column can be told apart from a zero.
                item.setEntityType(cursor.isNull(2) ? null : cursor.getInt(2));
                item.setEntityKey(cursor.isNull(3) ? null : cursor.getLong(3));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
