/*
 * Stores one row per ticket of AI recognition activity in the aiOperateLogs table: click counters,
 * detection totals, JSON-encoded detected and replaced items, and upload bookkeeping. Rows are
 * written by insertLog, read back as AiOperateLog objects by queryLogs, marked through
 * updateUploadCount and updateUploadState, and purged by deleteOldData once they are older than
 * seven days and have uploadState 1. loadStatistics scans today's rows on a background task to
 * total detections, count replacements, rank the most replaced barcodes and hand the figures to an
 * OperateStatsCallback. All methods share the one database handle held by the singleton.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.ai.AiOperateLog;
import cn.valririo.www.vo.ai.ReplaceDetail;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import task.TaskExecutor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import log.Logger;

public class AiOperateLogDao {
    /**
     * Created lazily by getInstance; the class-level lock on that method keeps two threads from
     * building separate instances.
     */
    private static AiOperateLogDao instance;

    /**
     * Fetched from DatabaseHelper in the constructor and fetched again by createTable, so every
     * method works on whichever handle was obtained last.
     */
    private SQLiteDatabase db;

    private AiOperateLogDao() {
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized AiOperateLogDao getInstance() {
        if (instance == null) {
            instance = new AiOperateLogDao();
        }
        return instance;
    }

    //创建aiOperateLogs表格
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        // Column order here fixes the positions queryLogs reads with getLong, getInt and
        // getString, counting id as position 0; a new column must go at the end or those indices
        // shift. UNIQUE(ticketUid) allows a single row per ticket.
        db.execSQL("CREATE TABLE IF NOT EXISTS aiOperateLogs " +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ticketUid INTEGER," +  //订单ID
                "redetectClick INT(11)," + //重新识别  累积单据操作次数
                "overlayClick INT(11)," +  //叠单     累积单据操作次数
                "replaceClick INT(11)," +  //替换商品  累积单据操作次数
                "deleteClick INT(11)," +   //删除商品   累积单据操作次数
                "addClick INT(11)," +      //添加商品    累积单据操作次数
                "noCodeClick INT(11)," +   //无码商品   累积单据操作次数

                "totalDetectNum INT(11)," + //新单的识别数量

                "totalNum INT(11)," +         //累积的商品总个数
                "totalTime INT(11)," +         //累积单据识别时间  整数值
                "dateTime TEXT," +

                "detectResult TEXT," +  ///监测出的商品
                "replaceDetail TEXT," +   ///替换前后商品

                "uploadCount INT DEFAULT 0," +

                "pictureId TEXT," +
                "uploadState INT DEFAULT 0," +
                "resultJson TEXT," +
                "markJson TEXT," +

                "cashierUid INTEGER," +
                "UNIQUE(ticketUid));"
        );
        return true;
    }

    /**
     * Deletes only rows already uploaded (uploadState 1) whose dateTime sorts before midnight
     * seven days back. The comparison is on text, so it depends on dateTime and DateUtil.addDays
     * sharing the same sortable date format.
     */
    public synchronized void deleteOldData() {
        String selection = " ticketUid IN (SELECT ticketUid FROM aiOperateLogs WHERE " +
                "datetime" + "<'" + DateUtil.addDays(-7) + " 00:00:00'" +
                " AND (uploadState=1))";

        Logger.info("abc---->deleteOldData = " + selection);
        db.delete("aiOperateLogs", selection, null);
    }

    /**
     * Writes a new row from the log; dateTime is taken from the clock at insert time rather than
     * from the log, and uploadCount starts at 0. Because of UNIQUE(ticketUid), a second insert for
     * a ticket already stored adds no row.
     */
    public synchronized void insertLog(AiOperateLog log) {
        ContentValues values = new ContentValues();
        values.put("ticketUid", log.getTicketUid());
        values.put("redetectClick", log.getRedetectClick());
        values.put("overlayClick", log.getOverlayClick());
        values.put("replaceClick", log.getReplaceClick());
        values.put("deleteClick", log.getDeleteClick());
        values.put("addClick", log.getAddClick());
        values.put("noCodeClick", log.getNoCodeClick());
        values.put("totalDetectNum", log.getTotalDetectNum());
        values.put("totalNum", log.getTotalNum());
        values.put("totalTime", log.getTotalTime());
        values.put("dateTime", DateUtil.now());
        // Lists are stored as Gson JSON text; queryLogs and loadStatistics parse them back.
        values.put("detectResult", GsonUtil.getGson().toJson(log.getDetectResult()));
        String replaceDetailJson = GsonUtil.getGson().toJson(log.getNewReplaceDetail());
        Logger.info("abc----->replaceDetailJson = " + replaceDetailJson);
        values.put("replaceDetail", replaceDetailJson);
        values.put("uploadCount", 0);
        values.put("pictureId", log.getPictureId());
        values.put("uploadState", log.getUploadState());
        values.put("resultJson", log.getResultJson());
        values.put("markJson", log.getMarkJson());

        values.put("cashierUid", log.getCashierUid());
        db.insert("aiOperateLogs", null, values);
    }

    /**
     * Runs a query with the given WHERE clause, arguments and LIMIT string and maps every row to
     * an AiOperateLog; an empty result gives an empty list, never null.
     */
    public synchronized ArrayList<AiOperateLog> queryLogs(String selection, String[] values, String limit) {
        Cursor items = db.query("aiOperateLogs", null, selection, values,
                null, null, null, limit);
        ArrayList<AiOperateLog> result = new ArrayList<>();

        if (items != null) {
            try {
            if (items.moveToFirst()) {
                while (!items.isAfterLast()) {
                    // Positions follow the CREATE TABLE order, skipping id at position 0.
                    long ticketUid = items.getLong(1);
                    int redetectClick = items.getInt(2);
                    int overlayClick = items.getInt(3);
                    int replaceClick = items.getInt(4);
                    int deleteClick = items.getInt(5);
                    int addClick = items.getInt(6);
                    int noCodeClick = items.getInt(7);
                    int totalDetectNum = items.getInt(8);
                    int totalNum = items.getInt(9);
                    int totalTime = items.getInt(10);
                    String datetime = items.getString(11);
                    String detectResultStr = items.getString(12);
                    String newReplaceDetailStr = items.getString(13);
                    int uploadCount = items.getInt(14);

                    String pictureId = items.getString(15);
                    int uploadState = items.getInt(16);
                    String resultJson = items.getString(17);
                    String markJson = items.getString(18);

                    long cashierUid = items.getLong(19);

                    AiOperateLog log = new AiOperateLog();
                    log.setTicketUid(ticketUid);
                    log.setRedetectClick(redetectClick);
                    log.setOverlayClick(overlayClick);
                    log.setReplaceClick(replaceClick);
                    log.setDeleteClick(deleteClick);
                    log.setAddClick(addClick);
                    log.setNoCodeClick(noCodeClick);
                    log.setTotalDetectNum(totalDetectNum);
                    log.setTotalNum(totalNum);
                    log.setTotalTime(totalTime);
                    log.setDateTime(datetime);
                    log.setUploadCount(uploadCount);

                    log.setPictureId(pictureId);
                    log.setUploadState(uploadState);
                    log.setResultJson(resultJson);
                    log.setMarkJson(markJson);

                    log.setCashierUid(cashierUid);

                    Type typeDetectResult = new TypeToken<List<String>>() {
                    }.getType();
                    // An empty or null detectResult leaves the log's list unset.
                    if (StringUtil2.isNotEmpty(detectResultStr)) {
                        List<String> detectResultList = GsonUtil.getGson().fromJson(detectResultStr, typeDetectResult);
                        log.setDetectResult(detectResultList);
                    }

                    //替换前后的商品
                    if (StringUtil2.isNotEmpty(newReplaceDetailStr) && newReplaceDetailStr.contains("oldbarcode")) {
                        Type typeNewReplaceDetailResult = new TypeToken<List<ReplaceDetail>>() {
                        }.getType();

                        List<ReplaceDetail> newReplaceDetailList = GsonUtil.getGson().fromJson(newReplaceDetailStr, typeNewReplaceDetailResult);
                        log.setNewReplaceDetail(newReplaceDetailList);
                    }

                    result.add(log);

                    items.moveToNext();
                }
            }
            } finally {
            // Closed in finally so the cursor is released even when a Gson parse throws partway
            // through the rows.
            items.close();
            }
        }

        return result;
    }

    /**
     * The lock is held only while the task is submitted; the query itself runs later on the
     * TaskExecutor thread, and the callback is invoked from there. When no row falls in today's
     * window, the callback gets "0", "0", "100", "0" and a null list.
     */
    public synchronized void loadStatistics(OperateStatsCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String totalDetectNumStr = "0";
                String replaceCountStr = "0";
                String rate = "100";
                String expectedTotalNum = "0";
                List<Map.Entry<String, Integer>> result = null;

                Map<String, Integer> temp = null;

                String today = DateUtil.today();

                // Selects today's rows by text comparison between midnight and "24:00:00" of
                // today's date, which sorts after any real time of day.
                String sql = "SELECT * FROM aiOperateLogs WHERE " + "dateTime" + ">'"
                        + today + " 00:00:00' AND " + "dateTime" + "<'" + today + " 24:00:00'";

                Cursor cursor = db.rawQuery(sql, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Keyed by barcode with a replacement count; TreeMap keeps keys in
                        // ascending order, which the stable sort below preserves for equal counts.
                        temp = new TreeMap<>();

                        Type typeDetectResult = new TypeToken<List<String>>() {
                        }.getType();
                        Type typeNewReplaceDetailResult = new TypeToken<List<ReplaceDetail>>() {
                        }.getType();

                        int totalDetectNum = 0;
                        int replaceCount = 0;
                        while (!cursor.isAfterLast()) {
                            int totalNum = cursor.getInt(cursor.getColumnIndex("totalDetectNum"));
                            totalDetectNum += totalNum;

                            //替换前后的商品  统计出替换排行榜
                            String replaceDetailStr = cursor.getString(cursor.getColumnIndex("replaceDetail"));
                            if (StringUtil2.isNotEmpty(replaceDetailStr)) {
                                // Object form: each ReplaceDetail with both a new and an old
                                // barcode counts once, ranked under the old barcode.
                                if (replaceDetailStr.contains("oldbarcode")) {
                                    List<ReplaceDetail> newReplaceDetailList = GsonUtil.getGson().fromJson(replaceDetailStr, typeNewReplaceDetailResult);
                                    if (CollectionUtil.isNotEmpty(newReplaceDetailList)) {
                                        for (ReplaceDetail replaceDetail : newReplaceDetailList) {
                                            if (!TextUtils.isEmpty(replaceDetail.getNewbarcode())) {
                                                String oldbarcode = replaceDetail.getOldbarcode();
                                                if (!TextUtils.isEmpty(oldbarcode)) {
                                                    replaceCount++;
                                                    if (temp.containsKey(oldbarcode)) {
                                                        temp.put(oldbarcode, temp.get(oldbarcode) + 1);
                                                    } else {
                                                        temp.put(oldbarcode, 1);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // String form: an entry such as "111&222" counts once and
                                    // ranks under the text before the first ampersand, "111";
                                    // entries without an ampersand are ignored.
                                    List<String> newReplaceDetailList = GsonUtil.getGson().fromJson(replaceDetailStr, typeDetectResult);
                                    if (CollectionUtil.isNotEmpty(newReplaceDetailList)) {
                                        for (String detail : newReplaceDetailList) {
                                            if (detail.contains("&")) {
                                                replaceCount++;
                                                String barcode = detail.substring(0, detail.indexOf("&"));
                                                if (temp.containsKey(barcode)) {
                                                    temp.put(barcode, temp.get(barcode) + 1);
                                                } else {
                                                    temp.put(barcode, 1);
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            cursor.moveToNext();
                        }

                        totalDetectNumStr = totalDetectNum + "";
                        replaceCountStr = replaceCount + "";
                        if (totalDetectNum > 0) {
                            // Rate subtracts the share of distinct replaced barcodes from 1: 3
                            // distinct barcodes over 50 detections gives 1 - 0.06 = 0.94,
                            // formatted as "94.00". With no detections it stays "100".
                            float accuracy = 1.0f - (float) temp.size() / totalDetectNum;
                            rate = String.format("%.2f", accuracy * 100);
                        }

                        List<Map.Entry<String, Integer>> tempList = new ArrayList<>(temp.entrySet());
                        // Orders by count, highest first.
                        Collections.sort(tempList, new Comparator<Map.Entry<String, Integer>>() {
                            @Override
                            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                                return o2.getValue().compareTo(o1.getValue());
                            }
                        });

                        //排名超过10个，则只显示前10个
                        if (CollectionUtil.isNotEmpty(tempList) && tempList.size() > 10) {
                            tempList = tempList.subList(0, 10);
                        }

                        result = tempList;

                        // Truncated towards zero: 7 detections give 10.5, reported as 10.
                        int expectedTotalCount = (int) (totalDetectNum * 1.5);
                        expectedTotalNum = expectedTotalCount + "";
                    }
                    cursor.close();
                }

                callback.onStatsReady(totalDetectNumStr, replaceCountStr, rate, expectedTotalNum, result);
            }
        });
    }

    /**
     * Stores uploadCount + 1, so callers pass the count they currently hold; nothing changes when
     * no row has that ticketUid.
     */
    public synchronized void updateUploadCount(long ticketUid, int uploadCount) {
        ContentValues values = new ContentValues();
        values.put("uploadCount", uploadCount + 1);
        String[] where = {ticketUid + ""};
        db.update("aiOperateLogs", values, "ticketUid=?", where);
    }

    /**
     * Sets the state that deleteOldData checks; only rows with state 1 are eligible for removal.
     */
    public synchronized void updateUploadState(long ticketUid, int uploadState) {
        ContentValues values = new ContentValues();
        values.put("uploadState", uploadState);
        String[] where = {ticketUid + ""};
        db.update("aiOperateLogs", values, "ticketUid=?", where);
    }

    /**
     * Receives the figures as strings; top10List holds at most ten barcode-to-count entries in
     * descending count order, or null when today has no rows.
     */
    public interface OperateStatsCallback {
        void onStatsReady(String totalDetectNum, String replaceCount, String rate, String expectedTotalNum, List<Map.Entry<String, Integer>> top10List);
    }
}
