/*
 * Stores the payment lines of each sale in a local SQLite table keyed by the sn text, and maps
 * them to and from SdkTicketPayment objects. A single lazily built instance holds the database
 * handle and a Gson that turns the coupon list and payment content into JSON text columns. Writes
 * go through synchronized methods that match rows by sn together with payMethodCode, payMethod,
 * amount or id. Every read goes through queryPayments, which relies on the column order fixed in
 * createTable. upgradeTable rebuilds the table through a backup copy inside one transaction.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.TicketPaymentContent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import log.Logger;
import app.config.RamStatic;

public class PaymentTable extends BaseDao {


    /**
     * Volatile so the double-checked locking in getInstance never hands a partly constructed
     * instance to another thread.
     */
    private static volatile PaymentTable tablePayment;

    private Gson gson;

    private PaymentTable() {
        tbname = "payment";
        gson = GsonUtil.getGson();
        // The handle is taken once here; createTable and upgradeTable fetch it again before they
        // use it.
        db = DatabaseHelper.getDatabase();
    }

    private void createIndexes() {
        // Both indexes lead with sn because every lookup, update and delete here filters by sn
        // first, then by id or payMethodCode.
        db.execSQL("CREATE INDEX IF NOT EXISTS payment_sn_id_idx ON payment (sn, id);");
        db.execSQL("CREATE INDEX IF NOT EXISTS payment_sn_payMethodCode_idx ON payment (sn, payMethodCode);");
    }

    public static PaymentTable getInstance() {
        if (tablePayment == null) {
            synchronized (PaymentTable.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (tablePayment == null) {
                    tablePayment = new PaymentTable();
                }
            }
        }

        return tablePayment;
    }

    @Override
    public boolean createTable() {
        // Refreshes the handle so the table is created on the current database; the table and
        // index statements use IF NOT EXISTS, so repeated calls leave existing rows alone.
        db = DatabaseHelper.getDatabase();
        // queryPayments reads columns by position in exactly this order, id at 0 through
        // consumeCoupons at 11, so new columns must be appended at the end and existing ones never
        // reordered.
        String cmd = "CREATE TABLE IF NOT EXISTS payment (id INTEGER PRIMARY KEY AUTOINCREMENT,payMethod TEXT,amount DECIMAL,sn TEXT,payMethodCode INT,payName TEXT,couponFee DECIMAL,localOrderNo VARCHAR(64),externalOrderNo VARCHAR(64),paySellingPrice DECIMAL,paymentId INTEGER,consumeCoupons TEXT DEFAULT NULL,paymentContent TEXT DEFAULT NULL);";
        db.execSQL(cmd);
        createIndexes();
        return true;
    }

    public synchronized void deleteByPayMethod(SdkTicketPayment payment, String sn) {
        // Removes every row of the sale with this payMethod text, not just one.
        db.delete(tbname, "sn=? AND payMethod=?", new String[]{sn, payment.getPayMethod()});
    }

    public synchronized void deleteBySn(String sn) {
        db.delete(tbname, "sn=?", new String[]{sn});
    }

    public synchronized void deleteByAmount(String sn, String payMethodCode, BigDecimal amount) {
        // payMethodCode is passed as text because selection arguments are strings; the rows come
        // back in ascending id order.
        ArrayList<SdkTicketPayment> payments = getInstance().queryPaymentsWhere("sn=? AND payMethodCode=?", new String[]{sn, payMethodCode});
        if (CollectionUtil.isNotEmpty(payments)) {
            for (SdkTicketPayment p : payments) {
                // compareTo ignores scale, so an amount of 10.0 matches a stored 10.00; only the
                // first match, the one with the lowest id, is deleted, and nothing is deleted when
                // no amount matches.
                if (amount.compareTo(p.getAmount()) == 0) {
                    db.delete(tbname, "id=?", new String[]{"" + p.getId()});
                    return;
                }
            }
        }
    }

    public synchronized void updatePayment(SdkTicketPayment payment, String sn) {
        ContentValues cv = new ContentValues();
        cv.put("payMethod", payment.getPayMethod());
        // toPlainString keeps amounts out of exponent form, so a BigDecimal of 1E+2 is stored as
        // 100.
        cv.put("amount", payment.getAmount().toPlainString());
        cv.put("sn", sn);
        cv.put("payMethodCode", payment.getPayMethodCode());
        cv.put("payName", payment.getName());
        cv.put("couponFee", DecimalUtil.toStringOrNull(payment.getCouponFee()));
        cv.put("localOrderNo", payment.getLocalOrderNo());
        cv.put("externalOrderNo", payment.getExternalOrderNo());
        cv.put("paySellingPrice", DecimalUtil.toStringOrNull(payment.getPaySellingPrice()));
        cv.put("paymentId", payment.getPaymentId());
        // The coupon list and payment content are stored as JSON text and rebuilt by queryPayments
        // with the same Gson.
        cv.put("consumeCoupons", gson.toJson(payment.getConsumeCoupons()));
        cv.put("paymentContent", gson.toJson(payment.getPaymentContent()));

        // Every row sharing this sn and payMethodCode gets all of these values, so two payments of
        // the same method on one sale end up identical; when no row matches, nothing is written.
        db.update(tbname, cv, "sn=? AND payMethodCode=?", new String[]{sn, "" + payment.getPayMethodCode()});
    }

    public synchronized void insertPayment(SdkTicketPayment payment, String sn) {
        ContentValues cv = new ContentValues();
        cv.put("payMethod", payment.getPayMethod());
        cv.put("amount", payment.getAmount().toPlainString());
        cv.put("sn", sn);
        cv.put("payMethodCode", payment.getPayMethodCode());
        cv.put("payName", payment.getName());
        cv.put("couponFee", DecimalUtil.toStringOrNull(payment.getCouponFee()));
        cv.put("localOrderNo", payment.getLocalOrderNo());
        cv.put("externalOrderNo", payment.getExternalOrderNo());
        cv.put("paySellingPrice", DecimalUtil.toStringOrNull(payment.getPaySellingPrice()));
        cv.put("paymentId", payment.getPaymentId());
        cv.put("consumeCoupons", gson.toJson(payment.getConsumeCoupons()));
        cv.put("paymentContent", gson.toJson(payment.getPaymentContent()));
        // insert returns the new row id, or -1 when the insert fails; the value is only logged,
        // not returned to the caller.
        String s = "xyz---->TablePayment insert = " + db.insert(tbname, null, cv);
        Logger.info(s);
    }

    /**
     * Rebuilds the table while keeping its data: the old table becomes a backup, createTable makes
     * a fresh one, the columns both share are copied across and the backup is dropped. All steps
     * run in one transaction, so a failure rolls everything back and is reported only through the
     * log.
     */
    public synchronized void upgradeTable() {
        db = DatabaseHelper.getDatabase();
        boolean upgradeResult = false;
        long startTime = System.currentTimeMillis();
        String errorMsg = null;
        final String backupTbName = tbname + "_removeUniqueIndexBackup";
        boolean inTransaction = false;
        try {
            Logger.getInstance().log("payment表升级开始");
            db.beginTransaction();
            // Set only after beginTransaction returns, so the finally block ends a transaction
            // only when one was actually opened.
            inTransaction = true;

            boolean hasBackupTable = DatabaseHelper.tableExists(backupTbName);
            boolean hasMainTable = DatabaseHelper.tableExists(tbname);

            // 情况1：备份表存在，主表存在，删除主表
            if (hasBackupTable && hasMainTable) {
                // A backup beside a main table means an earlier run stopped after renaming and
                // creating; the backup still holds the data, so the main table is dropped and
                // rebuilt instead of being renamed over the backup.
                db.execSQL("DROP TABLE IF EXISTS " + tbname);
            } else if (hasMainTable) {
                // The usual path: the current table is moved aside so createTable can make a new
                // one with the current columns.
                db.execSQL("ALTER TABLE " + tbname + " RENAME TO " + backupTbName);
            }

            // 新建表
            createTable();

            // Skipped when neither table existed before, which leaves the new table empty.
            if (DatabaseHelper.tableExists(backupTbName)) {
                // 获取共有列
                String[] backupColumns = DatabaseHelper.getColumnNames(backupTbName);
                String[] mainColumns = DatabaseHelper.getColumnNames(tbname);
                StringBuilder commonColumnsBuilder = new StringBuilder(256);
                // Keeps only backup columns that also exist in the new table, in backup order; for
                // example, an old table with id, payMethod, amount and a column no longer defined
                // yields id,payMethod,amount, so vanished columns are discarded and new ones take
                // their defaults.
                for (String bCol : backupColumns) {
                    for (String mCol : mainColumns) {
                        if (bCol.equals(mCol)) {
                            commonColumnsBuilder.append(bCol).append(',');
                            break;
                        }
                    }
                }
                if (commonColumnsBuilder.length() > 0) {
                    commonColumnsBuilder.deleteCharAt(commonColumnsBuilder.length() - 1); // 删除末尾逗号
                    String commonColumns = commonColumnsBuilder.toString();
                    // The id column is copied as well, so each row keeps its id across the
                    // upgrade.
                    String insertSql = "INSERT INTO " + tbname + "(" + commonColumns + ") SELECT " + commonColumns + " FROM " + backupTbName;
                    db.execSQL(insertSql);
                }
            }
            db.execSQL("DROP TABLE IF EXISTS " + backupTbName);

            // Without this mark, endTransaction in the finally block rolls back every rename, drop
            // and copy above.
            db.setTransactionSuccessful();
            upgradeResult = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        } finally {
            if (inTransaction) {
                try {
                    // A failure while ending the transaction also counts as a failed upgrade.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                    upgradeResult = false;
                    Logger.getInstance().log("payment表升级结束事务失败：", e.getMessage());
                }
            }
        }

        if (upgradeResult) {
            long consumeTime = System.currentTimeMillis() - startTime;
            Logger.getInstance().log("payment表升级成功，耗时：" + consumeTime + "ms");
        } else {
            Logger.getInstance().log("payment表升级失败：", errorMsg);
        }

    }

    /**
     * Reads from the table named by the parameter, not the field, with searchKeywords as the WHERE
     * clause whose ? placeholders are bound from values; rows are ordered by id and an empty list
     * is returned when nothing matches.
     */
    public ArrayList<SdkTicketPayment> queryPayments(String tbname, String searchKeywords, String[] values) {

        ArrayList<SdkTicketPayment> sdkTicketPayments = new ArrayList<>();
        String logInfo = "GGG database = " + db + ", tbname = " + this.tbname + ", searchKeywords = " + searchKeywords + ", values = " + values;
        Logger.info(logInfo);
        Cursor cursor = db.query(tbname, null, searchKeywords, values, null, null, "id asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int i = 0;
                    // A running index must track the column order of createTable, so i is advanced
                    // once per column.
                    int id = cursor.getInt(i++);
                    String payMethod = cursor.getString(i++);
                    BigDecimal amount = DecimalUtil.fromDouble(cursor.getDouble(i++));
                    String sn = cursor.getString(i++);
                    int payMethodCode = cursor.getInt(i++);
                    String payName = cursor.getString(i++);
                    BigDecimal couponFee = DecimalUtil.fromDouble(cursor.getDouble(i++));
                    String localOrderNo = cursor.getString(i++);
                    String externalOrderNo = cursor.getString(i++);
                    // Rows saved without a name take it from the entry in
                    // RamStatic.customerPayMethods with the same code; when none matches, the name
                    // stays null.
                    if (payName == null) {
                        for (SdkCustomerPayMethod pm : RamStatic.customerPayMethods) {
                            if (pm.getCode().equals(payMethodCode)) {
                                payName = pm.getName();
                                break;
                            }
                        }
                    }
                    BigDecimal paySellingPrice = null;
                    // i is advanced inside the check, so i - 1 reads the same paySellingPrice
                    // column; a NULL value leaves the setter uncalled.
                    if (!cursor.isNull(i++)) {
                        paySellingPrice = DecimalUtil.fromDouble(cursor.getDouble(i - 1));
                    }
                    long paymentId = cursor.getLong(i++);
                    String consumeCouponsStr = cursor.getString(i++);
                    String paymentContentStr = null;
                    // paymentContent is looked up by name instead of position, and stays null when
                    // the column is absent.
                    int paymentContentIndex = cursor.getColumnIndex("paymentContent");
                    if (paymentContentIndex > -1) {
                        paymentContentStr = cursor.getString(paymentContentIndex);
                    }
                    SdkTicketPayment sdkTicketPayment = new SdkTicketPayment();
                    sdkTicketPayment.setId(id);
                    sdkTicketPayment.setPayMethod(payMethod);
                    sdkTicketPayment.setAmount(amount);
                    sdkTicketPayment.setSn(sn);
                    sdkTicketPayment.setPayMethodCode(payMethodCode);
                    sdkTicketPayment.setName(payName);
                    sdkTicketPayment.setCouponFee(couponFee);
                    sdkTicketPayment.setLocalOrderNo(localOrderNo);
                    sdkTicketPayment.setExternalOrderNo(externalOrderNo);
                    if (paySellingPrice != null) {
                        sdkTicketPayment.setPaySellingPrice(paySellingPrice);
                    }
                    sdkTicketPayment.setPaymentId(paymentId);
                    Type type = new TypeToken<List<ConsumeCouponResponseDTO>>() {
                    }.getType();
                    List<ConsumeCouponResponseDTO> consumeCoupons = gson.fromJson(consumeCouponsStr, type);
                    sdkTicketPayment.setConsumeCoupons(consumeCoupons);
                    // Empty content text leaves the payment content unset instead of being parsed.
                    if (StringUtil2.isNotEmpty(paymentContentStr)) {
                        TicketPaymentContent sdkTicketPaymentContent = gson.fromJson(paymentContentStr, TicketPaymentContent.class);
                        sdkTicketPayment.setPaymentContent(sdkTicketPaymentContent);
                    }
                    sdkTicketPayments.add(sdkTicketPayment);
                    cursor.moveToNext();
                }
            }
            // Closed after the loop, so the cursor is released for empty results too.
            cursor.close();
        }
        return sdkTicketPayments;
    }

    public synchronized void updatePayMethod(SdkTicketPayment payment, String sn, String oldPayMethodCode) {
        ContentValues cv = new ContentValues();
        cv.put("payMethod", payment.getPayMethod());
        cv.put("payMethodCode", payment.getPayMethodCode());
        cv.put("payName", payment.getName());
        // Only the method fields change, and every row of the sale still carrying the old code is
        // rewritten.
        db.update(tbname, cv, "sn=? AND payMethodCode=?", new String[]{sn, oldPayMethodCode});
    }

    public synchronized void updateCouponFee(SdkTicketPayment payment, String sn) {
        ContentValues cv = new ContentValues();
        cv.put("couponFee", DecimalUtil.toStringOrNull(payment.getCouponFee()));
        cv.put("localOrderNo", payment.getLocalOrderNo());
        cv.put("externalOrderNo", payment.getExternalOrderNo());
        // Matches on the payment's current payMethodCode, so after updatePayMethod the new code
        // has to be set on the payment.
        db.update(tbname, cv, "sn=? AND payMethodCode=?", new String[]{sn, "" + payment.getPayMethodCode()});
    }

    public ArrayList<SdkTicketPayment> queryPaymentsWhere(String selection, String[] selectionArgs) {
        // Runs queryPayments against this class's own table.
        return queryPayments(tbname, selection, selectionArgs);
    }
}
