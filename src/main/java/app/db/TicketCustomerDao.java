/*
 * Keeps the customer attached to each ticket. insert writes the sn, the customer's uid and the
 * customer as Gson JSON, then records the new row id on the passed object. query rebuilds
 * TicketCustomer objects from sn and JSON, in id order. delete removes one row by that id. The
 * single instance is created lazily, and db and tableName come from BaseDao.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.TicketCustomer;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SdkCustomer;

import java.util.ArrayList;
import java.util.List;

/** The ticketCustomer table: the member of each ticket (or web order), by sn, as JSON. */
public class TicketCustomerDao extends BaseDao {

    private static TicketCustomerDao instance;

    private TicketCustomerDao() {
        // Needed before any call, since insert, delete and query all address the table through
        // tableName.
        tableName = "ticketCustomer";
    }

    public static synchronized TicketCustomerDao getInstance() {
        if (instance == null) {
            instance = new TicketCustomerDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS ticketCustomer (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "sn TEXT,customerUid INTEGER,customer TEXT);");
        // Gives lookups by sn an index; IF NOT EXISTS makes repeated createTable calls harmless.
        db.execSQL("CREATE INDEX IF NOT EXISTS ticketCustomer_sn_idx ON ticketCustomer (sn);");
        return true;
    }

    public synchronized long insert(TicketCustomer ticketCustomer) {
        ContentValues values = new ContentValues();
        values.put("sn", ticketCustomer.getSn());
        SdkCustomer customer = ticketCustomer.getSdkCustomer();
        // A ticket with no customer is stored with uid 0.
        values.put("customerUid", customer == null ? 0L : customer.getUid());
        values.put("customer", GsonUtil.getGson().toJson(customer));
        long id = db.insert(tableName, null, values);
        // Written back so that a later delete(ticketCustomer) finds the row. SQLiteDatabase.insert
        // returns -1 on failure, and that value is then stored as the id.
        ticketCustomer.setId(id);
        return id;
    }

    public synchronized void delete(TicketCustomer ticketCustomer) {
        db.delete(tableName, "id=?", new String[]{String.valueOf(ticketCustomer.getId())});
    }

    public List<TicketCustomer> query(String selection, String[] selectionArgs) {
        List<TicketCustomer> result = new ArrayList<>();
        // customerUid is not read back. Rows come in ascending id, which is insertion order, and a
        // null selection returns every row.
        Cursor cursor = db.query(tableName, new String[]{"id", "sn", "customer"}, selection, selectionArgs,
                null, null, "id");
        try {
            while (cursor.moveToNext()) {
                SdkCustomer customer = GsonUtil.getGson().fromJson(cursor.getString(2), SdkCustomer.class);
                TicketCustomer ticketCustomer = new TicketCustomer(customer, cursor.getString(1));
                ticketCustomer.setId(cursor.getLong(0));
                result.add(ticketCustomer);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
