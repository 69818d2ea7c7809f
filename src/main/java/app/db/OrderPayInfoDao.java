/*
 * Keeps payment records for orders in the orderPayInfos table, one row per payment keyed by the
 * caller-supplied id. toContentValues flattens an OrderPayInfo into column values, with money as
 * DecimalUtil text and the subsidy list as Gson JSON. queryPayInfos reverses that mapping by
 * column position. insert and update each look up the id first and act only when the row is absent
 * or present respectively, and save picks between them. createTable must run first so the table
 * exists and db is refreshed.
 */
package app.db;

import android.content.ContentValues;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.OrderPayInfo;
import cn.valririo.www.vo.SubsidyAmount;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderPayInfoDao {

    /**
     * Shared handle for every method; set in the constructor and replaced by createTable.
     */
    private SQLiteDatabase db;

    private static OrderPayInfoDao instance;

    private OrderPayInfoDao() {
        db = DatabaseHelper.getDatabase();
    }

    public synchronized static OrderPayInfoDao getInstance() {
        if (instance == null) {
            instance = new OrderPayInfoDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, and toContentValues always puts it from
        // OrderPayInfo.getId, so the caller's id is the row key. The subsidys default of []
        // applies only to inserts that omit that column, which toContentValues never does.
        String sql = "CREATE TABLE IF NOT EXISTS orderPayInfos ("
                + "id INTEGER PRIMARY KEY,"
                + "userId INT(19) DEFAULT 0,"
                + "productOrderId INTEGER,"
                + "orderNo TEXT,"
                + "datetime TEXT,"
                + "payMethodCode INTEGER,"
                + "payMethodName TEXT,"
                + "payAmount decimal(10,5),"
                + "afterPayBalance decimal(10,5),"
                + "state INTEGER,"
                + "couponFee DECIMAL(10,5)," + "shoppingCardUserId INT(19)," + "shoppingCardUid INTEGER,"
                + "customerPassProductUserId INT(19)," + "customerPassProductUid INTEGER,useCustomerPassProductTimes INT(19),"
                + "prePayCardUserId INT(19)," + "prePayCardUid INTEGER," + "extendOrderNo VARCHAR(128),comment VARCHAR(200)," + "cashCouponCodeTotalCashAmount DECIMAL(13,5),"
                + "paymentNo VARCHAR(50),"
                + "usedGiftMoney DECIMAL(10,2)," + "afterUsedGiftMoney DECIMAL(10,2)," + "subsidys TEXT DEFAULT '[]'," + "surchargeAmount DECIMAL(10,5)," + "UNIQUE(id)" + ");";

        db.execSQL(sql);

        return true;
    }

    /**
     * Returns false without writing when no row has this id. Otherwise it overwrites every column
     * with the object's values and reports whether SQLite changed a row. It is synchronized on the
     * instance, like save, so its lookup and write are not interleaved with another synchronized
     * call.
     */
    public synchronized boolean update(OrderPayInfo orderPayInfo) {
        String where = "id=?";
        // The int id is bound as text, so 42 becomes "42"; the INTEGER affinity of the id column
        // lets SQLite compare it numerically with the stored key.
        String[] whereArgs = {orderPayInfo.getId() + ""};
        List<OrderPayInfo> orderPayInfos = queryPayInfos(where, whereArgs);
        if (orderPayInfos.size() == 0) {
            return false;
        }

        ContentValues contentValues = toContentValues(orderPayInfo);

        return db.update("orderPayInfos", contentValues, where, whereArgs) > 0;
    }

    /**
     * Every column, id included, is put, so update rewrites all fields rather than only the
     * changed ones.
     */
    private ContentValues toContentValues(OrderPayInfo orderpayinfo) {
        ContentValues cv = new ContentValues();
        cv.put("id", orderpayinfo.getId());
        cv.put("userId", orderpayinfo.getUserId());
        cv.put("productOrderId", orderpayinfo.getProductOrderId());
        cv.put("orderNo", orderpayinfo.getOrderNo());
        cv.put("datetime", orderpayinfo.getDatetime());
        cv.put("payMethodCode", orderpayinfo.getPayMethodCode());
        cv.put("payMethodName", orderpayinfo.getPayMethodName());
        // Money values pass through DecimalUtil.toDbString and are read back with
        // DecimalUtil.fromDbString in queryPayInfos.
        cv.put("payAmount", DecimalUtil.toDbString(orderpayinfo.getPayAmount()));
        cv.put("afterPayBalance", DecimalUtil.toDbString(orderpayinfo.getAfterPayBalance()));
        cv.put("state", orderpayinfo.getState());
        cv.put("couponFee", DecimalUtil.toDbString(orderpayinfo.getCouponFee()));
        cv.put("shoppingCardUserId", orderpayinfo.getShoppingCardUserId());
        cv.put("shoppingCardUid", orderpayinfo.getShoppingCardUid());
        cv.put("customerPassProductUserId", orderpayinfo.getCustomerPassProductUserId());
        cv.put("customerPassProductUid", orderpayinfo.getCustomerPassProductUid());
        cv.put("useCustomerPassProductTimes", orderpayinfo.getUseCustomerPassProductTimes());
        cv.put("prePayCardUserId", orderpayinfo.getPrePayCardUserId());
        cv.put("prePayCardUid", orderpayinfo.getPrePayCardUid());
        cv.put("extendOrderNo", orderpayinfo.getExtendOrderNo());
        cv.put("comment", orderpayinfo.getComment());

        cv.put("cashCouponCodeTotalCashAmount", DecimalUtil.toDbString(orderpayinfo.getCashCouponCodeTotalCashAmount()));
        cv.put("paymentNo", orderpayinfo.getPaymentNo());
        cv.put("usedGiftMoney", DecimalUtil.toDbString(orderpayinfo.getUsedGiftMoney()));
        cv.put("afterUsedGiftMoney", DecimalUtil.toDbString(orderpayinfo.getAfterUsedGiftMoney()));
        // The subsidy list is stored as JSON text and rebuilt with a TypeToken in queryPayInfos.
        cv.put("subsidys", GsonUtil.getGson().toJson(orderpayinfo.getSubsidys()));
        cv.put("surchargeAmount", DecimalUtil.toDbString(orderpayinfo.getSurchargeAmount()));
        return cv;
    }

    /**
     * Does nothing when a row with this id already exists, so inserting the same payment twice
     * keeps the first values.
     */
    public void insert(OrderPayInfo orderPayInfo) {
        String where = "id=?";
        String[] whereArgs = {orderPayInfo.getId() + ""};
        List<OrderPayInfo> orderPayInfos = queryPayInfos(where, whereArgs);
        if (orderPayInfos.size() > 0) {
            return;
        }
        ContentValues cv = toContentValues(orderPayInfo);
        db.insert("orderPayInfos", null, cv);
    }

    /**
     * Returns 0 when a row with the id existed and update ran, and 1 when insert ran; the boolean
     * from update is not passed on. For example, an existing id 7 leads to update and 0, and an
     * absent id 8 leads to insert and 1. update and insert each repeat the id lookup.
     */
    public synchronized int save(OrderPayInfo orderPayInfo) {
        String where = "id=?";
        String[] whereArgs = {orderPayInfo.getId() + ""};
        List<OrderPayInfo> oldAmounts = queryPayInfos(where, whereArgs);
        if (oldAmounts.size() > 0) {
            update(orderPayInfo);
            return 0;
        } else {
            insert(orderPayInfo);
            return 1;
        }
    }

    public List<OrderPayInfo> queryPayInfos(String where, String[] whereArgs) {
        List<OrderPayInfo> payments = new ArrayList<>();
        // Null columns returns all 26 columns in CREATE order. The reads below depend on that
        // order: indexes 0 to 25 map one to one onto the table definition.
        Cursor cursor = db.query("orderPayInfos", null, where, whereArgs, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    int userId = cursor.getInt(1);
                    int productOrderId = cursor.getInt(2);
                    String orderNo = cursor.getString(3);
                    String datetime = cursor.getString(4);
                    int payMethodCode = cursor.getInt(5);
                    String payMethodName = cursor.getString(6);
                    // payAmount and afterPayBalance are kept as raw text here and parsed only when
                    // they are set on the object.
                    String payAmount = cursor.getString(7);
                    String afterPayBalance = cursor.getString(8);
                    int state = cursor.getInt(9);
                    BigDecimal couponFee = DecimalUtil.fromDbString(cursor.getString(10));
                    int shoppingCardUserId = cursor.getInt(11);
                    long shoppingCardUid = cursor.getLong(12);
                    int customerPassProductUserId = cursor.getInt(13);
                    long customerPassProductUid = cursor.getLong(14);
                    int useCustomerPassProductTimes = cursor.getInt(15);
                    int prePayCardUserId = cursor.getInt(16);
                    long prePayCardUid = cursor.getLong(17);
                    String extendOrderNo = cursor.getString(18);
                    String comment = cursor.getString(19);

                    BigDecimal cashCouponCodeTotalCashAmount = DecimalUtil.fromDbString(cursor.getString(20));
                    String paymentNo = cursor.getString(21);
                    BigDecimal usedGiftMoney = DecimalUtil.fromDbString(cursor.getString(22));
                    BigDecimal afterUsedGiftMoney = DecimalUtil.fromDbString(cursor.getString(23));

                    String subsidys = cursor.getString(24);

                    // For a NULL column, surchargeAmount stays null instead of being passed to
                    // fromDbString, so a missing surcharge remains null on the object.
                    BigDecimal surchargeAmount = null;
                    if (!cursor.isNull(25)) {
                        surchargeAmount = DecimalUtil.fromDbString(cursor.getString(25));
                    }


                    OrderPayInfo orderPayInfo = new OrderPayInfo();
                    orderPayInfo.setId(id);
                    orderPayInfo.setUserId(userId);
                    orderPayInfo.setProductOrderId(productOrderId);
                    orderPayInfo.setOrderNo(orderNo);
                    orderPayInfo.setDatetime(datetime);
                    orderPayInfo.setPayMethodCode(payMethodCode);
                    orderPayInfo.setPayMethodName(payMethodName);
                    orderPayInfo.setPayAmount(DecimalUtil.fromDbString(payAmount));
                    orderPayInfo.setAfterPayBalance(DecimalUtil.fromDbString(afterPayBalance));
                    orderPayInfo.setState(state);
                    orderPayInfo.setCouponFee(couponFee);
                    orderPayInfo.setShoppingCardUserId(shoppingCardUserId);
                    orderPayInfo.setShoppingCardUid(shoppingCardUid);
                    orderPayInfo.setCustomerPassProductUserId(customerPassProductUserId);
                    orderPayInfo.setCustomerPassProductUid(customerPassProductUid);
                    orderPayInfo.setUseCustomerPassProductTimes(useCustomerPassProductTimes);
                    orderPayInfo.setPrePayCardUserId(prePayCardUserId);
                    orderPayInfo.setPrePayCardUid(prePayCardUid);
                    orderPayInfo.setExtendOrderNo(extendOrderNo);
                    orderPayInfo.setComment(comment);

                    orderPayInfo.setCashCouponCodeTotalCashAmount(cashCouponCodeTotalCashAmount);
                    orderPayInfo.setPaymentNo(paymentNo);
                    orderPayInfo.setUsedGiftMoney(usedGiftMoney);
                    orderPayInfo.setAfterUsedGiftMoney(afterUsedGiftMoney);
                    orderPayInfo.setSurchargeAmount(surchargeAmount);

                    // The TypeToken carries the generic List<SubsidyAmount> type to Gson, which a
                    // plain class literal cannot express because of type erasure.
                    Type type = (new TypeToken<List<SubsidyAmount>>() {
                    }).getType();
                    List<SubsidyAmount> subsidyAmounts = GsonUtil.getGson().fromJson(subsidys, type);
                    orderPayInfo.setSubsidys(subsidyAmounts);

                    payments.add(orderPayInfo);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return payments;
    }

}
