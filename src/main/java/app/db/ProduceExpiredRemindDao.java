/*
 * Keeps product expiry reminders in the produceExpiredRemind table, one row per productUid, and
 * polls them on a single background thread. Adding or updating a reminder starts the scheduler
 * once, and so does resuming while active rows exist; from then on checkExpiredRemind runs every
 * 10 seconds. Each check looks at rows with remind = 1, drops those more than a day old, and posts
 * an ExpiredRemindEvent on the bus for the first product whose reminder is due. cancelRemind and
 * postponeRemind change a row so that later checks skip it or fire it three minutes later.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.ExpiredRemindEvent;
import cn.valririo.www.vo.ProduceExpiredRemind;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.util.CollectionUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProduceExpiredRemindDao {
    private static ProduceExpiredRemindDao instance;
    private SQLiteDatabase db;
    /**
     * Created at most once, by startRemindScheduler; null means polling has not started yet.
     */
    ScheduledExecutorService remindScheduler;
    private ProduceExpiredRemindDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Starts a one-thread schedule that calls checkExpiredRemind at once and then every 10
     * seconds; later calls do nothing while the field is set.
     */
    private synchronized void startRemindScheduler() {
        if (remindScheduler == null) {
            Logger.i("remind---->创建有期提醒任务");
            remindScheduler = Executors.newScheduledThreadPool(1);
            remindScheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Logger.i("remind---->checkRemindProduce");
                    checkExpiredRemind();
                }
            }, 0, 10, TimeUnit.SECONDS);
        }
    }

    public static synchronized ProduceExpiredRemindDao getInstance() {
        if (instance == null) {
            instance = new ProduceExpiredRemindDao();
        }
        return instance;
    }

    /**
     * For each active reminder, elapsed is the time since updateTime in milliseconds. A negative
     * elapsed is skipped, and more than 24 hours deletes the row. Otherwise the reminder is due
     * when elapsed + expiredRemindTime reaches expiryDate; with expiryDate 600000 and
     * expiredRemindTime 120000 it fires once elapsed reaches 480000. A due reminder posts an event
     * for its product if one is found and ends the pass, so each run sends at most one event. The
     * event repeats on every run until the row is cancelled, postponed or deleted.
     */
    public void checkExpiredRemind() {
        List<ProduceExpiredRemind> expiredReminds = query("remind=?",
                new String[]{"1"});
        if (CollectionUtil.isNotEmpty(expiredReminds)) {
            for (final ProduceExpiredRemind expiredRemind : expiredReminds) {
                Logger.i("remind---->" + expiredRemind.toString());
                long remindTime = System.currentTimeMillis() - expiredRemind.getUpdateTime();
                if (remindTime >= 0) {
                    // reminds older than one day are dropped
                    if (remindTime > 24 * 3600 * 1000) {

                        delete(expiredRemind);
                    } else if (remindTime + expiredRemind.getExpiredRemindTime() >= expiredRemind.getExpiryDate()) {
                        SdkProduct product = ProductDao.getInstance().queryProduct("uid=?", new String[]{expiredRemind.getProductUid() + ""});
                        if (product != null) {
                            ExpiredRemindEvent event = new ExpiredRemindEvent();
                            event.setSdkProduct(product);
                            BusProvider.getInstance().post(event);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Refreshes the db handle before creating the table. productUid is unique, remind defaults to
     * 1 (active), and remindIdx indexes remind for the remind=? queries.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        String produceExpiredRemind =
                "CREATE TABLE IF NOT EXISTS produceExpiredRemind ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "productUid INTEGER," +
                        "expiryDate INTEGER," +
                        "updateTime INTEGER," +
                        "expiredRemindTime INTEGER," +
                        "remind INTEGER DEFAULT 1," +
                        "UNIQUE(productUid));";
        db.execSQL(produceExpiredRemind);
        String produceExpiredRemindIdx = "CREATE INDEX IF NOT EXISTS `remindIdx` ON `produceExpiredRemind` (`remind`);";
        db.execSQL(produceExpiredRemindIdx);


        return true;
    }

    /**
     * Deletes by productUid, the table's unique key.
     */
    public synchronized void delete(ProduceExpiredRemind remind) {
        db.delete("produceExpiredRemind",
                "productUid=?",
                new String[]{remind.getProductUid() + ""
                });
    }

    /**
     * Overwrites every field except productUid on the row with the same productUid; it creates no
     * row when none matches.
     */
    public synchronized void update(ProduceExpiredRemind remind) {
        ContentValues values = new ContentValues();
        values.put("expiryDate", remind.getExpiryDate());
        values.put("updateTime", remind.getUpdateTime());
        values.put("expiredRemindTime", remind.getExpiredRemindTime());
        values.put("remind", remind.getRemind());
        db.update("produceExpiredRemind", values,
                "productUid=?",
                new String[]{remind.getProductUid() + ""
                });
    }

    /**
     * Starts polling only when at least one reminder is still active.
     */
    public synchronized void resumeRemindTask() {
        List<ProduceExpiredRemind> expiredReminds = getInstance().query("remind=?",
                new String[]{"1"});

        if (CollectionUtil.isNotEmpty(expiredReminds)) {
            startRemindScheduler();
        }
    }

    /**
     * Starts the scheduler first, then updates the existing row for this productUid or inserts a
     * new one.
     */
    public synchronized void insertOrUpdate(ProduceExpiredRemind remind) {
        startRemindScheduler();
        List<ProduceExpiredRemind> currentReminds = query("productUid=?",
                new String[]{remind.getProductUid() + ""});

        if (CollectionUtil.isNotEmpty(currentReminds)) {
            update(remind);
        } else {
            ContentValues values = new ContentValues();
            values.put("productUid", remind.getProductUid());
            values.put("expiryDate", remind.getExpiryDate());
            values.put("updateTime", remind.getUpdateTime());
            values.put("expiredRemindTime", remind.getExpiredRemindTime());
            values.put("remind", remind.getRemind());
            db.insert(
                    "produceExpiredRemind",
                    null,
                    values);
        }
    }

    /**
     * Reads columns 1 to 5 by position, in createTable's order; the id column is not loaded.
     * Returns an empty list when nothing matches.
     */
    public List<ProduceExpiredRemind> query(String selection, String[] args) {
        List<ProduceExpiredRemind> reminds = new ArrayList<>();
        Cursor cursor = db.query("produceExpiredRemind", null, selection, args, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long productUid = cursor.getLong(1);
                    long expiryDate = cursor.getLong(2);
                    long updateTime = cursor.getLong(3);
                    long expiredRemindTime = cursor.getLong(4);
                    int remind = cursor.getInt(5);

                    ProduceExpiredRemind expiredRemind = new ProduceExpiredRemind();
                    expiredRemind.setProductUid(productUid);
                    expiredRemind.setExpiryDate(expiryDate);
                    expiredRemind.setUpdateTime(updateTime);
                    expiredRemind.setExpiredRemindTime(expiredRemindTime);
                    expiredRemind.setRemind(remind);
                    reminds.add(expiredRemind);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return reminds;
    }

    /**
     * Sets remind to 0 so that the check query skips this product; the row itself stays.
     */
    public synchronized void cancelRemind(long productUid) {
        ContentValues values = new ContentValues();
        values.put("remind", 0);
        Logger.i("remind---->设置不再提醒");
        db.update("produceExpiredRemind", values,
                "productUid=?",
                new String[]{productUid + ""
                });
    }

    /**
     * Moves updateTime so the reminder becomes due three minutes from now: updateTime = now -
     * expiryDate + expiredRemindTime + 180000. At a later time t, elapsed + expiredRemindTime = (t
     * - now) + expiryDate - 180000, which reaches expiryDate exactly when t - now is 180000 ms.
     * Nothing happens if the product has no row.
     */
    public synchronized void postponeRemind(long productUid) {
        List<ProduceExpiredRemind> currentReminds = query("productUid=?",
                new String[]{productUid + ""
                });

        if (CollectionUtil.isNotEmpty(currentReminds)) {
            ProduceExpiredRemind remind = currentReminds.get(0);
            long updateTime = System.currentTimeMillis() - remind.getExpiryDate() + remind.getExpiredRemindTime() + 3 * 60 * 1000;
            ContentValues values = new ContentValues();
            values.put("updateTime", updateTime);
            Logger.i("remind---->设置3分钟后提醒：" + updateTime);
            db.update("produceExpiredRemind", values,
                    "productUid=?",
                    new String[]{productUid + ""
                    });
        }
    }
}
