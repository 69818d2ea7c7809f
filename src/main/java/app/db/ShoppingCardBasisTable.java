/*
 * Makes and reads the table of categories a shopping card rule may pay for. The table is created
 * when the single instance is first built, and searchData maps the matching rows to entities.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncShoppingCardBasis;

/** Data access for the shoppingCardBasis table: the categories a shopping card rule may pay for. */
public class ShoppingCardBasisTable extends BaseDao {
    private static ShoppingCardBasisTable instance;

    public static synchronized ShoppingCardBasisTable getInstance() {
        if (instance == null) {
            instance = new ShoppingCardBasisTable();
        }
        return instance;
    }

    private ShoppingCardBasisTable() {
        tableName = "shoppingCardBasis";
        createTable();
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) allows one row per basis uid. Each row is linked to its rule by
        // shoppingCardRuleUid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "shoppingCardRuleUid INTEGER,"
                + "categoryUid INTEGER,"
                + "UNIQUE(uid));");
        return true;
    }

    public List<SyncShoppingCardBasis> searchData(String selection, String[] selectionArgs) {
        List<SyncShoppingCardBasis> basises = new ArrayList<>();
        // Only uid and categoryUid are read and set. To filter by rule, callers pass that in the
        // selection, for example shoppingCardRuleUid=? with the rule's uid. A null selection
        // returns every row.
        Cursor cursor = db.query(tableName, new String[]{"uid", "categoryUid"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                SyncShoppingCardBasis basis = new SyncShoppingCardBasis();
                basis.setUid(cursor.getLong(0));
                basis.setCategoryUid(cursor.getLong(1));
                basises.add(basis);
            }
        } finally {
            cursor.close();
        }
        return basises;
    }
}
