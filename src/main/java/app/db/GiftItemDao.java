/*
 * Reads the gift items of the recharge rules from the chargerulegiftitem table, which the
 * singleton creates on its first getInstance call. query runs a selection over the table in id
 * order and builds one item per row from its gift type and gift amount.
 */
package app.db;

import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.sync.entity.SyncChargeRuleGiftItem;

/**
 * The gifts of the recharge rules (table chargerulegiftitem): a rule of gift type 4 gives its
 * items; an item's gift type 0 is money, 1 a shopping card.
 */
public class GiftItemDao {
    public static final String TABLE_NAME = "chargerulegiftitem";

    private static GiftItemDao instance;

    public static synchronized GiftItemDao getInstance() {
        if (instance == null) {
            instance = new GiftItemDao();
            // Runs once, when the first caller builds the instance, so every later query finds the
            // table in place.
            instance.createTable();
        }
        return instance;
    }

    public boolean createTable() {
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER UNIQUE,"
                + "chargeRuleUid INTEGER,"
                + "giftType INTEGER,"
                + "giftAmount NUMERIC,"
                + "giftUid INTEGER);");
        return true;
    }

    /** The gift items of the rows that match the selection (its values passed as arguments). */
    public List<SyncChargeRuleGiftItem> query(String selection, String[] selectionArgs) {
        List<SyncChargeRuleGiftItem> items = new ArrayList<>();
        // A null column list selects every column; "id" keeps the rows in stored order.
        Cursor cursor = DatabaseHelper.getDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, "id");
        if (cursor == null) {
            return items;
        }
        try {
            // The indexes are looked up once by name, so the column order of the table does not
            // matter.
            int giftTypeIndex = cursor.getColumnIndex("giftType");
            int giftAmountIndex = cursor.getColumnIndex("giftAmount");
            while (cursor.moveToNext()) {
                SyncChargeRuleGiftItem item = new SyncChargeRuleGiftItem();
                // A null giftType reads as 0, the money type.
                item.setGiftType(cursor.isNull(giftTypeIndex) ? 0 : cursor.getInt(giftTypeIndex));
                String amount = cursor.isNull(giftAmountIndex) ? null : cursor.getString(giftAmountIndex);
                // Surrounding blanks are trimmed, so " 12.50 " gives 12.50; null or blank text
                // gives zero. Text that is not a number makes BigDecimal throw
                // NumberFormatException, and the finally below still closes the cursor.
                item.setGiftAmount(amount == null || amount.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(amount.trim()));
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
