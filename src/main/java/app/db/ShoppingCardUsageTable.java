/*
 * Keeps per-ticket shopping card usage in the local shoppingcardusage table, one row per
 * combination of card uid, ticketUid and categoryUid, as the UNIQUE clause enforces. saveOrUpdate
 * looks that key up through queryList and then calls insert or update. Both writes build their
 * column values with toContentValues, which writes the balance-split columns only when a
 * gift-balance figure is present. One lazily created instance holds the database handle, and
 * createTable refreshes it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.ShoppingCardCost;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

import log.Logger;

public class ShoppingCardUsageTable {
    private static ShoppingCardUsageTable instance;

    /**
     * Set from DatabaseHelper when the instance is built and reassigned by createTable; every read
     * and write in this class goes through it.
     */
    private SQLiteDatabase database;

    private ShoppingCardUsageTable() {
        database = DatabaseHelper.getDatabase();
    }

    public static synchronized ShoppingCardUsageTable getInstance() {
        if (instance == null) {
            instance = new ShoppingCardUsageTable();
        }

        return instance;
    }

    public boolean createTable() {
        database = DatabaseHelper.getDatabase();
        // The column order here fixes the positions that queryList reads. categoryUid defaults to
        // 0 and is part of the three-column unique key.
        database.execSQL("CREATE TABLE IF NOT EXISTS shoppingcardusage ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "amount DECIMAL(10,2),"
                + "ticketUid INTEGER,"
                + "customerUid INTEGER,"
                + "categoryUid INTEGER DEFAULT 0,"
                + "balance DECIMAL(10,2),"
                + "startUseDateTime CHAR(19),"
                + "expireDateTime CHAR(19),"
                + "name VARCHAR(200) DEFAULT '',"
                + "useBalance DECIMAL(10,5) DEFAULT NULL,"
                + "useGiftBalance DECIMAL(10,5) DEFAULT NULL,"
                + "afterUsedBalance DECIMAL(10,5) DEFAULT NULL,"
                + "afterUsedGiftBalance DECIMAL(10,5) DEFAULT NULL,"
                + "UNIQUE(uid, ticketUid, categoryUid)"
                + ");");

        return true;
    }

    /**
     * 更新到本地数据库
     *
     * @param shoppingCardCost 购物卡
     */
    public synchronized void update(ShoppingCardCost shoppingCardCost) {
        ContentValues values = toContentValues(shoppingCardCost);

        // Matches the same three columns as the UNIQUE constraint. If no row matches, nothing is
        // written, so a new usage must go through insert or saveOrUpdate.
        String whereStr = "uid=? AND ticketUid=? AND categoryUid=?";
        database.update("shoppingcardusage", values, whereStr, new String[]{shoppingCardCost.getUid() + "", shoppingCardCost.getTicketUid() + "", shoppingCardCost.getCategoryUid() + ""});
    }

    /**
     * 插入到本地数据库
     *
     * @param shoppingCardCost 购物卡
     */
    public synchronized void insert(ShoppingCardCost shoppingCardCost) {
        ContentValues values = toContentValues(shoppingCardCost);
        database.insert("shoppingcardusage", null, values);
    }

    /**
     * Builds the lookup key from the string forms of uid, ticketUid and categoryUid. It inserts
     * when no row has that key and updates the matching row otherwise.
     */
    public void saveOrUpdate(ShoppingCardCost shoppingCardCost) {
        ArrayList<ShoppingCardCost> shoppingCardCosts = queryList("uid=? AND ticketUid=? AND categoryUid=?", new String[]{shoppingCardCost.getUid() + "", shoppingCardCost.getTicketUid() + "", shoppingCardCost.getCategoryUid() + ""});
        if (shoppingCardCosts.size() == 0) {
            insert(shoppingCardCost);
        } else {
            update(shoppingCardCost);
        }
    }

    /**
     * 从本地数据库中查询
     *
     * @param whereStr   查询语句
     * @param selections 查询语句中 ？ 对应的具体的内容
     */
    public ArrayList<ShoppingCardCost> queryList(String whereStr, String[] selections) {
        ArrayList<ShoppingCardCost> shoppingCardCosts = new ArrayList<>();

        Logger.i("GGG database = "+database+", tbname = shoppingcardusage, searchKeywords = "+whereStr + ", values = "+selections);
        Cursor rawQuery = database.query("shoppingcardusage", null, whereStr, selections, null, null, null);
        if (rawQuery != null) {
            if (rawQuery.moveToFirst()) {
                while (!rawQuery.isAfterLast()) {
                    // Column 0, the autoincrement id, is skipped. Column 1 holds the card uid,
                    // which is the value passed to setUid.
                    long id = rawQuery.getLong(1);
                    BigDecimal amount = DecimalUtil.parse(rawQuery.getString(2));
                    long ticketUid = rawQuery.getLong(3);
                    long customerUid = rawQuery.getLong(4);
                    long categoryUid = rawQuery.getLong(5);
                    // A NULL balance stays null instead of being passed through DecimalUtil.parse.
                    BigDecimal balance = rawQuery.isNull(6) ? null : DecimalUtil.parse(rawQuery.getString(6));
                    String startUseDateTime = rawQuery.getString(7);
                    String expireDateTime = rawQuery.getString(8);
                    String name = rawQuery.getString(9);
                    BigDecimal useBalance = DecimalUtil.parse(rawQuery.getString(10));
                    BigDecimal useGiftBalance = DecimalUtil.parse(rawQuery.getString(11));
                    BigDecimal afterUsedBalance = DecimalUtil.parse(rawQuery.getString(12));
                    BigDecimal afterUsedGiftBalance = DecimalUtil.parse(rawQuery.getString(13));

                    ShoppingCardCost shoppingCardCost = new ShoppingCardCost();
                    shoppingCardCost.setUid(id);
                    shoppingCardCost.setAmount(amount);
                    shoppingCardCost.setTicketUid(ticketUid);
                    shoppingCardCost.setCustomerUid(customerUid);
                    shoppingCardCost.setCategoryUid(categoryUid);
                    shoppingCardCost.setBalance(balance);
                    shoppingCardCost.setStartUseDateTime(startUseDateTime);
                    shoppingCardCost.setExpireDateTime(expireDateTime);
                    shoppingCardCost.setName(name);
                    shoppingCardCost.setUseBalance(useBalance);
                    shoppingCardCost.setUseGiftBalance(useGiftBalance);
                    shoppingCardCost.setAfterUsedBalance(afterUsedBalance);
                    shoppingCardCost.setAfterUsedGiftBalance(afterUsedGiftBalance);

                    Logger.i("categoryUid = "+categoryUid);
                    shoppingCardCosts.add(shoppingCardCost);

                    rawQuery.moveToNext();
                }
            }
            rawQuery.close();
        }

        return shoppingCardCosts;
    }

    /**
     * Maps the object to column values, formatting amount and balance with DecimalUtil.format.
     * When useGiftBalance is null, the four split columns are left out, so insert leaves them at
     * their NULL default and update keeps whatever they already held.
     */
    @NonNull
    private static ContentValues toContentValues(ShoppingCardCost shoppingCardCost) {
        ContentValues values = new ContentValues();
        values.put("uid", shoppingCardCost.getUid());
        values.put("amount", DecimalUtil.format(shoppingCardCost.getAmount()));
        values.put("ticketUid", shoppingCardCost.getTicketUid());
        values.put("customerUid", shoppingCardCost.getCustomerUid());
        values.put("categoryUid", shoppingCardCost.getCategoryUid());
        values.put("balance", DecimalUtil.format(shoppingCardCost.getBalance()));
        values.put("startUseDateTime", shoppingCardCost.getStartUseDateTime());
        values.put("expireDateTime", shoppingCardCost.getExpireDateTime());
        values.put("name", shoppingCardCost.getName());

        BigDecimal useGiftBalance = shoppingCardCost.getUseGiftBalance();
        if (useGiftBalance != null) {
            BigDecimal useBalance = shoppingCardCost.getUseBalance();
            // A missing useBalance is derived as amount minus useGiftBalance: amount 100 with
            // useGiftBalance 30 stores a useBalance of 70. This path needs amount to be non-null.
            values.put("useBalance", DecimalUtil.format(useBalance == null ? shoppingCardCost.getAmount().subtract(useGiftBalance) : useBalance));
            values.put("useGiftBalance", DecimalUtil.format(useGiftBalance));
            values.put("afterUsedBalance", DecimalUtil.format(shoppingCardCost.getAfterUsedBalance()));
            values.put("afterUsedGiftBalance", DecimalUtil.format(shoppingCardCost.getAfterUsedGiftBalance()));
        }

        return values;
    }
}
