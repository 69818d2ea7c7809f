/*
 * Makes and reads the shopping card rule table, which is created when the single instance is first
 * built. query returns one entity per matching row.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncShoppingCardRule;

/** Data access for the shoppingCardRule table: the store's shopping card rules. */
public class ShoppingCardRuleDao extends BaseDao {
    private static ShoppingCardRuleDao instance;

    public static synchronized ShoppingCardRuleDao getInstance() {
        if (instance == null) {
            instance = new ShoppingCardRuleDao();
        }
        return instance;
    }

    private ShoppingCardRuleDao() {
        tableName = "shoppingCardRule";
        createTable();
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) keeps one row per rule uid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "name TEXT,"
                + "enable INTEGER,"
                + "UNIQUE(uid));");
        return true;
    }

    public List<SyncShoppingCardRule> query(String selection, String[] selectionArgs) {
        List<SyncShoppingCardRule> rules = new ArrayList<>();
        // Only the name column is read, so each returned rule has its name set and nothing else
        // from the row. A null selection matches every rule, and no match gives an empty list.
        Cursor cursor = db.query(tableName, new String[]{"name"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyncShoppingCardRule rule = new SyncShoppingCardRule();
                rule.setName(cursor.getString(0));
                rules.add(rule);
            }
        } finally {
            cursor.close();
        }
        return rules;
    }
}
