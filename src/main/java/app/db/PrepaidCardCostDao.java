/*
 * Keeps the prepaid card payments of tickets in the prepaidCardCost table, using the db handle and
 * tableName from BaseDao. insert writes one row per card use, query rebuilds rows in insertion
 * order, and deleteBySn removes every row of one ticket.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.PrepaidCardCost;

import java.util.ArrayList;

/** The prepaidCardCost table: what each prepaid card paid towards a ticket, by the ticket's sn. */
public class PrepaidCardCostDao extends BaseDao {

    private static PrepaidCardCostDao instance;

    private PrepaidCardCostDao() {
        tableName = "prepaidCardCost";
    }

    public static synchronized PrepaidCardCostDao getInstance() {
        if (instance == null) {
            instance = new PrepaidCardCostDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // sn is not unique, so a ticket paid with two cards has two rows with the same sn.
        db.execSQL("CREATE TABLE IF NOT EXISTS prepaidCardCost (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sn TEXT,uid INTEGER,cardNumber TEXT,amount DECIMAL,balance DECIMAL,ruleUid INTEGER,"
                + "customerUid INTEGER);");
        return true;
    }

    public synchronized long insert(PrepaidCardCost cost) {
        ContentValues values = new ContentValues();
        values.put("sn", cost.getSn());
        values.put("uid", cost.getUid());
        values.put("cardNumber", cost.getCardNumber());
        // Money goes in as DecimalUtil's text form; the DECIMAL column's numeric affinity lets
        // SQLite keep it as a number, which query reads back with getDouble.
        values.put("amount", DecimalUtil.format(cost.getAmount()));
        values.put("balance", DecimalUtil.format(cost.getBalance()));
        values.put("ruleUid", cost.getRuleUid());
        values.put("customerUid", cost.getCustomerUid());
        return db.insert(tableName, null, values);
    }

    public ArrayList<PrepaidCardCost> query(String selection, String[] selectionArgs) {
        ArrayList<PrepaidCardCost> result = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"sn", "uid", "cardNumber", "amount", "balance", "ruleUid",
                "customerUid"}, selection, selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                PrepaidCardCost cost = new PrepaidCardCost();
                cost.setSn(cursor.getString(0));
                cost.setUid(cursor.getLong(1));
                cost.setCardNumber(cursor.getString(2));
                // Amounts pass through a double before DecimalUtil.fromDouble turns them back into
                // BigDecimal.
                cost.setAmount(DecimalUtil.fromDouble(cursor.getDouble(3)));
                cost.setBalance(DecimalUtil.fromDouble(cursor.getDouble(4)));
                cost.setRuleUid(cursor.getLong(5));
                cost.setCustomerUid(cursor.getLong(6));
                result.add(cost);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public int deleteBySn(String sn) {
        // Returns the number of rows removed, 0 when the ticket has no card payments.
        return db.delete(tableName, "sn=?", new String[]{sn});
    }
}
