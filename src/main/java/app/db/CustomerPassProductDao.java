/*
 * Keeps the customerPassProduct table in step with SyncCustomerPassProduct records and maps its
 * rows back into those objects. saveProduct checks for an existing row by uid and routes to
 * insertProduct or updateProduct. Both of those convert the dates and the price to strings before
 * writing. queryProducts reverses that mapping by cursor position, and by column name for
 * buyPrice, while findByUid narrows a query to a single uid. createTable refreshes the inherited
 * db handle and builds the table with indexes on passProductUid and customerUid; resetTable drops
 * the table and rebuilds it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.leapad.valririo.checkout.domain.PassProduct;
import cn.leapad.valririo.sync.entity.SyncCustomerPassProduct;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomerPassProductDao extends BaseDao {
    private static CustomerPassProductDao instance;
    /**
     * Shared by insertProduct and updateProduct for expireDate and validStartTime. Its yyyy-MM-dd
     * HH:mm:ss pattern is the layout Timestamp.valueOf accepts, which queryProducts relies on when
     * it reads those columns back.
     */
    private DateFormat dateFormat;

    private CustomerPassProductDao() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Sets the inherited tableName to the same name that the SQL strings in this class spell
        // out literally.
        tableName = "customerPassProduct";
    }

    public synchronized static CustomerPassProductDao getInstance() {
        if (instance == null) {
            instance = new CustomerPassProductDao();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        // Refreshes the inherited db handle from DatabaseHelper before building the schema; every
        // other method in this class goes through that field.
        db = DatabaseHelper.getDatabase();
        // UNIQUE(uid) allows at most one row per uid. findByUid depends on this when it takes the
        // first match, and saveProduct respects it by updating instead of inserting when the uid
        // is already present.
        String sqlCreate = "CREATE TABLE IF NOT EXISTS customerPassProduct ("
                +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid INTEGER," +
                "userId INTEGER," +
                "chargeUserId INTEGER," +
                "customerUid INTEGER," +
                "passProductUid INTEGER," +
                "availableTimes INTEGER," +
                "buyDate TEXT," +
                "payMethod VARCHAR," +
                "buyPrice DECIMAL(10,3)," +
                "expireDate TEXT," +
                "validStartTime TEXT," +
                "buyAvailableTimes INTEGER," +
                "UNIQUE(uid)" +
                ");";
        db.execSQL(sqlCreate);

        // The indexes on passProductUid and customerUid serve selections that filter on those
        // columns. IF NOT EXISTS lets createTable run again, for example from resetTable, without
        // failing on objects that already exist.
        String passProductUidIndex =
                "CREATE INDEX IF NOT EXISTS passProductUidIndex ON customerPassProduct (passProductUid);";
        db.execSQL(passProductUidIndex);

        String customerUidIndex =
                "CREATE INDEX IF NOT EXISTS customerUidIndex ON customerPassProduct (customerUid);";
        db.execSQL(customerUidIndex);

        return true;
    }

    public synchronized void deleteByUid(long customerPassproductUid) {
        // The uid becomes a string bind argument by concatenation, so 42 becomes "42". A uid with
        // no matching row deletes nothing.
        db.delete("customerPassProduct", "uid=?", new String[]{customerPassproductUid + ""});
    }

    /**
     * 更新表
     */
    public synchronized void updateProduct(SyncCustomerPassProduct customerPassProduct) {
        // Writes every column except id and userId, so the update leaves those two as stored. A
        // null date or price becomes SQL NULL instead of being formatted. buyDate goes through
        // DateUtil.formatDateTime, while the other two dates use dateFormat.
        ContentValues cv = new ContentValues();
        cv.put("uid", customerPassProduct.getUid());
        cv.put("chargeUserId", customerPassProduct.getChargeUserId());
        cv.put("customerUid", customerPassProduct.getCustomerUid());
        cv.put("passProductUid", customerPassProduct.getPassProductUid());
        cv.put("availableTimes", customerPassProduct.getAvailableTimes());
        cv.put("payMethod", customerPassProduct.getPayMethod());
        cv.put("buyDate", customerPassProduct.getBuyDate() != null
                ? DateUtil.formatDateTime(customerPassProduct.getBuyDate()) : null);
        cv.put("buyPrice", customerPassProduct.getBuyPrice() != null
                ? DecimalUtil.formatDecimalString(customerPassProduct.getBuyPrice()) : null);
        cv.put("expireDate", customerPassProduct.getExpireDate() != null
                ? dateFormat.format(customerPassProduct.getExpireDate()) : null);
        cv.put("validStartTime", customerPassProduct.getValidStartTime() != null
                ? dateFormat.format(customerPassProduct.getValidStartTime()) : null);
        cv.put("buyAvailableTimes", customerPassProduct.getBuyAvailableTimes());

        // Rows are matched by uid. When no row has this uid, nothing changes and nothing is
        // inserted, which is why saveProduct checks for existence first.
        db.update("customerPassProduct", cv, "uid=?", new String[]{customerPassProduct.getUid() + ""});
    }

    /**
     * 更新表
     */
    public synchronized void updateFromPassProduct(PassProduct passProduct) {
        // Only uid, availableTimes and expireDate are set, so the row's other columns keep their
        // stored values; uid is written with the same value it is matched on. expireDate is stored
        // exactly as PassProduct returns it, without passing through dateFormat.
        ContentValues cv = new ContentValues();
        cv.put("uid", passProduct.getCustomerPassProductUid());
        cv.put("availableTimes", passProduct.getAvailableTimes());
        cv.put("expireDate", passProduct.getExpireDate());

        db.update("customerPassProduct", cv, "uid=?",
                new String[]{passProduct.getCustomerPassProductUid() + ""});
    }

    public SyncCustomerPassProduct findByUid(long uid) {
        // Delegates to queryProducts and returns null when the list is empty. Because uid is
        // unique, there is at most one element to pick.
        List<SyncCustomerPassProduct> passProducts = queryProducts("uid=?", new String[]{"" + uid});
        if (CollectionUtil.isNotEmpty(passProducts)) {
            return passProducts.get(0);
        }
        return null;
    }

    /**
     * 插入表
     */
    public synchronized void insertProduct(SyncCustomerPassProduct customerPassProduct) {
        // Uses the same columns and conversions as updateProduct, leaving id to AUTOINCREMENT and
        // userId unset, so queryProducts reads the same layout back.
        ContentValues cv = new ContentValues();
        cv.put("uid", customerPassProduct.getUid());
        cv.put("chargeUserId", customerPassProduct.getChargeUserId());
        cv.put("customerUid", customerPassProduct.getCustomerUid());
        cv.put("passProductUid", customerPassProduct.getPassProductUid());
        cv.put("availableTimes", customerPassProduct.getAvailableTimes());
        cv.put("payMethod", customerPassProduct.getPayMethod());
        cv.put("buyDate", customerPassProduct.getBuyDate() != null
                ? DateUtil.formatDateTime(customerPassProduct.getBuyDate()) : null);
        cv.put("buyPrice", customerPassProduct.getBuyPrice() != null
                ? DecimalUtil.formatDecimalString(customerPassProduct.getBuyPrice()) : null);
        cv.put("expireDate", customerPassProduct.getExpireDate() != null
                ? dateFormat.format(customerPassProduct.getExpireDate()) : null);
        cv.put("validStartTime", customerPassProduct.getValidStartTime() != null
                ? dateFormat.format(customerPassProduct.getValidStartTime()) : null);
        cv.put("buyAvailableTimes", customerPassProduct.getBuyAvailableTimes());

        db.insert("customerPassProduct", null, cv);
    }

    /**
     * 保存
     */
    public void saveProduct(SyncCustomerPassProduct customerPassProduct) {
        // Choosing between insert and update keeps UNIQUE(uid) from rejecting a record that is
        // already stored. A uid that is already present is rewritten in place.
        if (!exists("uid=?", new String[]{"" + customerPassProduct.getUid()})) {
            insertProduct(customerPassProduct);
        } else {
            updateProduct(customerPassProduct);
        }
    }

    public void resetTable() {
        // In SQLite, dropping a table also removes its indexes, so createTable rebuilds the table
        // and both of its indexes empty.
        db.execSQL("DROP TABLE IF EXISTS customerPassProduct");
        createTable();
    }

    public List<SyncCustomerPassProduct> queryProducts(String selection, String[] selectionArgs) {
        List<SyncCustomerPassProduct> results = new ArrayList<>();

        // Null columns return every column in table order, and the indexes below follow
        // createTable's layout. Index 0 is id and index 2 is userId; neither is read.
        Cursor cursor = db.query("customerPassProduct", null, selection, selectionArgs, null,
                null, null);
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long uid = cursor.getLong(1);
                    int chargeUserId = cursor.getInt(3);
                    long customerUid = cursor.getLong(4);
                    long passProductUid = cursor.getLong(5);
                    int availableTimes = cursor.getInt(6);
                    String buyDate = cursor.getString(7);
                    String payMethod = cursor.getString(8);
                    // buyPrice is read by column name through CursorUtil rather than by its
                    // position, 9.
                    BigDecimal buyPrice = CursorUtil.getDecimal(cursor, "buyPrice");
                    String expireDate = cursor.getString(10);
                    String validStartTime = cursor.getString(11);
                    // This value is checked with isNull, so a missing buyAvailableTimes stays null
                    // instead of becoming a number.
                    Integer buyAvailableTimes = cursor.isNull(12) ? null : cursor.getInt(12);

                    SyncCustomerPassProduct customerPassProduct = new SyncCustomerPassProduct();
                    customerPassProduct.setUid(uid);
                    customerPassProduct.setChargeUserId(chargeUserId);
                    customerPassProduct.setCustomerUid(customerUid);
                    customerPassProduct.setPassProductUid(passProductUid);
                    customerPassProduct.setAvailableTimes(availableTimes);
                    customerPassProduct.setPayMethod(payMethod);
                    customerPassProduct.setBuyPrice(buyPrice);

                    // A buyDate that DateUtil cannot parse is logged and skipped. The field stays
                    // unset, but the row is still added to the results.
                    try {
                        if (buyDate != null) {
                            customerPassProduct.setBuyDate(DateUtil.parseDateTime(buyDate));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    customerPassProduct.setBuyPrice(buyPrice);
                    if (expireDate != null) {
                        // Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss form that dateFormat
                        // writes and throws IllegalArgumentException on anything else. Unlike the
                        // buyDate parse, this exception is not caught here, so it leaves the
                        // method, and the finally block still closes the cursor.
                        customerPassProduct.setExpireDate(Timestamp.valueOf(expireDate));
                    }
                    if (validStartTime != null) {
                        customerPassProduct.setValidStartTime(Timestamp.valueOf(validStartTime));
                    }
                    customerPassProduct.setBuyAvailableTimes(buyAvailableTimes);

                    results.add(customerPassProduct);
                    cursor.moveToNext();
                }
            }
            } finally {
                // Closing the cursor in finally releases it even when a conversion above throws.
                cursor.close();
            }
        }

        return results;
    }

}
