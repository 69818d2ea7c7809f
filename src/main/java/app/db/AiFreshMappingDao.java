/*
 * Stores, for the logged-in user, which click result was chosen for a detection result in the
 * aiFreshMapping table, with click and hit counts and a running score. saveMapping, updateMapping
 * and incrementHitCount first look up the row for the user, detection result and click result
 * through queryMappings. They then insert or update that row: saveMapping and incrementHitCount
 * fold the new score into an average weighted by click count, while updateMapping averages a whole
 * incoming record into the stored one. Those three methods, queryMappings and both deletes are
 * synchronized on the one instance, so their read-then-write steps don't interleave with each
 * other. uploadMappings writes the table to a JSON file, uploads it and reports the result through
 * a callback.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.JsonWriter;

import ai.image.AiImageUtils;
import app.config.AppConfig;
import app.config.RamStatic;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.FileUtil2;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.ai.AiFreshMapping;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.vallador.AppPaths;
import log.Logger;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class AiFreshMappingDao {
    /**
     * Taken from DatabaseHelper in the constructor and taken again on every createTable call.
     */
    private SQLiteDatabase db;
    private static AiFreshMappingDao instance = null;

    private AiFreshMappingDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Creates the single instance on first use; synchronized on the class, so concurrent first
     * calls get the same object.
     */
    public synchronized static AiFreshMappingDao getInstance() {
        if (instance == null) {
            instance = new AiFreshMappingDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // UNIQUE(userId,detectResult,clickResult) allows one row per user and pair, which the
        // single-row lookups below rely on. The column order here fixes the cursor indexes read in
        // queryMappings and uploadMappings.
        String sql = "CREATE TABLE IF NOT EXISTS aiFreshMapping (id INTEGER PRIMARY KEY AUTOINCREMENT,userId INTEGER,detectResult TEXT,clickResultName TEXT,clickResult TEXT,clickCount INT(11),hitCount INT(11),updateTime TEXT,score decimal(10,5),UNIQUE(userId,detectResult,clickResult));";
        db.execSQL(sql);
        // The two indexes serve lookups by user and detection result; the second one also covers
        // score.
        String sql2 = "CREATE INDEX IF NOT EXISTS `aiFreshMappingIdx` ON `aiFreshMapping` (`userId`,`detectResult`);";
        db.execSQL(sql2);
        String sql3 = "CREATE INDEX IF NOT EXISTS `aiFreshMappingScoreIdx` ON `aiFreshMapping` (`userId`,`detectResult`,`score`);";
        db.execSQL(sql3);

        return true;
    }

    /**
     * 删除映射
     */
    public synchronized void deleteMapping(String detectResult, String clickResult) {
        Logger.i("dev---->删除映射:detectResult = " + detectResult + "  clickResult = " + clickResult);
        // The condition has no userId, so the pair is removed for all users.
        String where = "detectResult=? and clickResult=?";
        db.delete("aiFreshMapping", where, new String[]{detectResult, clickResult});
    }

    public synchronized void clearMappings() {
        db.delete("aiFreshMapping", null, null);
    }

    /*保存建议*/
    public synchronized void saveMapping(AiFreshMapping mapping) {
        // Scores rejected by isScoreTooLow are dropped before any lookup; the score is unboxed
        // into a float here, so it must not be null.
        if (isScoreTooLow(mapping.getScore())) {
            Logger.i("dev---->得分太低忽落掉" + mapping.getScore());
            return;
        }

        ContentValues values = new ContentValues();
        values.put("userId", RamStatic.loginAccount.getUserId());
        values.put("detectResult", mapping.getDetectResult());
        values.put("clickResultName", mapping.getClickResultName());
        values.put("clickResult", mapping.getClickResult());
        values.put("updateTime", DateUtil.nowString());

        String where = "userId=? and detectResult=? and clickResult=?";
        String[] whereArgs = new String[]{RamStatic.loginAccount.getUserId() + "", mapping.getDetectResult(), mapping.getClickResult()};
        // Limit 1 is enough because the unique key allows at most one match.
        List<AiFreshMapping> result = queryMappings(where, whereArgs, "1");

        // 之前没有就添加
        if (!CollectionUtil.isNotEmpty(result)) {
            // A first save counts as one click with no hits.
            values.put("score", mapping.getScore());
            values.put("clickCount", 1);
            values.put("hitCount", 0);
            Logger.i("dev-----> insert score = " + mapping.getScore());
            db.insert("aiFreshMapping", null, values);
        } else {
            values.put("clickCount", result.get(0).getClickCount() + 1);
            // 得分按点击次数加权平均
            if (result.get(0).getScore() != null) {
                // Example: a stored score of 0.8 over 3 clicks and a new score of 0.4 give
                // (0.8*3+0.4)/4 = 0.7. If the stored score is null, no score is put and the column
                // keeps its value.
                float newScore = (result.get(0).getScore() * result.get(0).getClickCount() + mapping.getScore()) / (1 + result.get(0).getClickCount());
                Logger.i("dev----->update newScore = " + newScore + "   oldSocre = " + result.get(0).getScore() + "   clickCount = " + result.get(0).getClickCount());
                values.put("score", newScore);
            }
            db.update("aiFreshMapping", values, where, whereArgs);

        }
    }

    /**
     * 查询建议列表，无游标时返回null，无记录时返回null
     */
    public synchronized ArrayList<AiFreshMapping> queryMappings(String selection, String[] selectionArgs, String limit) {
        ArrayList<AiFreshMapping> result = null;
        // Sorted by clickCount, then hitCount, both descending, so with a limit the most-clicked
        // mappings come first.
        Cursor c = db.query("aiFreshMapping", null, selection, selectionArgs, null, null, "clickCount DESC,hitCount DESC", limit);
        if (c != null) {
            if (c.moveToFirst()) {
                result = new ArrayList<>();
                while (!c.isAfterLast()) {
                    // Columns are read by position: index 0 is id, and 1 to 8 follow the CREATE
                    // TABLE order; userId is read but not set on the result.
                    int userId = c.getInt(1);
                    String detectResult = c.getString(2);
                    String clickResultName = c.getString(3);
                    String clickResult = c.getString(4);
                    int clickCount = c.getInt(5);
                    int hitCount = c.getInt(6);
                    String updateTime = c.getString(7);
                    // Score is read as text and set only when it parses as a number, so a null or
                    // non-numeric value leaves the mapping's default.
                    String score = c.getString(8);

                    AiFreshMapping mapping = new AiFreshMapping();
                    mapping.setDetectResult(detectResult);
                    mapping.setClickResultName(clickResultName);
                    mapping.setClickResult(clickResult);
                    mapping.setClickCount(clickCount);
                    mapping.setHitCount(hitCount);
                    mapping.setUpdateTime(updateTime);
                    if (StringUtil2.isValidNumber(score)) {
                        mapping.setScore(Float.valueOf(score));
                    }

                    result.add(mapping);
                    c.moveToNext();
                }
            }

            c.close();
        }

        return result;
    }

    /**
     * 更新已有记录的点击量和命中量，没有该记录则添加
     */
    public synchronized void updateMapping(AiFreshMapping aiFreshMapping) {
        // The values start as the incoming record, and the insert branch stores them unchanged.
        ContentValues values = new ContentValues();
        values.put("userId", RamStatic.loginAccount.getUserId());
        values.put("detectResult", aiFreshMapping.getDetectResult());
        values.put("clickResultName", aiFreshMapping.getClickResultName());
        values.put("clickResult", aiFreshMapping.getClickResult());
        values.put("clickCount", aiFreshMapping.getClickCount());
        values.put("hitCount", aiFreshMapping.getHitCount());
        values.put("updateTime", aiFreshMapping.getUpdateTime());
        values.put("score", aiFreshMapping.getScore());

        String where = "userId=? and detectResult=? and clickResult=?";
        String[] whereArgs = new String[]{RamStatic.loginAccount.getUserId() + "", aiFreshMapping.getDetectResult(), aiFreshMapping.getClickResult()};
        List<AiFreshMapping> result = queryMappings(where, whereArgs, "1");

        // On an existing row, counts are averaged with integer division, which truncates: 5 stored
        // clicks and 2 incoming clicks give 3.
        if (!CollectionUtil.isNotEmpty(result)) {
            //表中没有该记录就新添加
            db.insert("aiFreshMapping", null, values);
        } else {
            //点击量取均值
            values.put("clickCount", (result.get(0).getClickCount() + aiFreshMapping.getClickCount()) / 2);
            //命中量取均值
            values.put("hitCount", (result.get(0).getHitCount() + aiFreshMapping.getHitCount()) / 2);
            //更新时间
            values.put("updateTime", DateUtil.nowString());
            //得分取均值
            if (aiFreshMapping.getScore() != null && result.get(0).getScore() != null) {
                // Averaged only when both scores exist; otherwise the incoming score put earlier
                // is written as it is, even if null.
                values.put("score", (aiFreshMapping.getScore() + result.get(0).getScore()) / 2);
            }

            db.update("aiFreshMapping", values, where, whereArgs);
        }

    }

    /*命中次数+1*/
    public synchronized void incrementHitCount(AiFreshMapping mapping) {
        // The same low-score filter as saveMapping, with the same non-null requirement.
        if (isScoreTooLow(mapping.getScore())) {
            Logger.i("dev---->得分太低忽落掉" + mapping.getScore());
            return;
        }

        ContentValues values = new ContentValues();
        values.put("updateTime", DateUtil.nowString());

        String where = "userId=? and detectResult=? and clickResult=?";
        String[] whereArgs = new String[]{RamStatic.loginAccount.getUserId() + "", mapping.getDetectResult(), mapping.getClickResult()};
        List<AiFreshMapping> result = queryMappings(where, whereArgs, "1");

        // A missing row is left alone: unlike saveMapping, nothing is inserted.
        if (CollectionUtil.isNotEmpty(result)) {
            // A hit also counts as a click, so both counters go up by one.
            values.put("hitCount", result.get(0).getHitCount() + 1);
            values.put("clickCount", result.get(0).getClickCount() + 1);
            // 得分按点击次数加权平均
            if (result.get(0).getScore() != null) {
                // The same click-weighted average as saveMapping, using the count from before this
                // increment: 0.5 over 1 click plus a new score of 0.9 gives (0.5+0.9)/2 = 0.7.
                float newScore = (result.get(0).getScore() * result.get(0).getClickCount() + mapping.getScore()) / (1 + result.get(0).getClickCount());
                Logger.i("dev----->newScore = " + newScore + "   oldSocre = " + result.get(0).getScore() + "   clickCount = " + result.get(0).getClickCount());
                values.put("score", newScore);
            }
            db.update("aiFreshMapping", values, where, whereArgs);
        }
    }

    public void uploadMappings(int type, String account, AiImageUtils.UploadCallback callback) {
        Logger.i("dev---->uploadMappings 匹配算法1.0 account = " + account);
        // Not synchronized like the other accessors. No selection is given, so rows of all users
        // are read, in the same click and hit order as queryMappings.
        Cursor c = db.query("aiFreshMapping", null, null, null, null, null, "clickCount DESC,hitCount DESC", "");
        if (c != null) {
            if (c.moveToFirst()) {
                FileOutputStream fos = null;
                try {
                    // The file has a fixed name under AppPaths.rootDir, so each call overwrites
                    // the previous file.
                    String path = AppPaths.rootDir + "localMapping.txt";
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    OutputStreamWriter dos = new OutputStreamWriter(fos, "utf-8");

                    JsonWriter writer = new JsonWriter(dos);
                    writer.beginArray();
                    while (!c.isAfterLast()) {
                        writer.beginObject();
                        writer.name("detectResult").value(c.getString(2));
                        writer.name("clickResultName").value(c.getString(3));
                        writer.name("clickResult").value(c.getString(4));
                        writer.name("clickCount").value(c.getInt(5));
                        writer.name("hitCount").value(c.getInt(6));
                        writer.name("updateTime").value(c.getString(7));
                        // Score is written as the stored text; Android's JsonWriter writes a JSON
                        // null when the column is null.
                        writer.name("score").value(c.getString(8));
                        writer.endObject();
                        c.moveToNext();
                    }
                    writer.endArray();
                    // The writer, both streams and the cursor are closed before the upload, so the
                    // file is complete when it is sent.
                    writer.close();
                    dos.close();
                    fos.close();
                    c.close();

                    // 编辑保存名
                    String savePath = "/home/fresh_mapping/" + account.toLowerCase();
                    if (type == 0) {
                        savePath += File.separator + ClickUtil.getDateFolder();
                    }

                    Logger.i("dev---->savePath = " + savePath);

                    AiImageUtils.uploadZipFile(false, 180, "localMapping.txt", savePath,
                            path, new AiImageUtils.UploadCallback() {
                                @Override
                                public void onProgress(long progress) {
                                }

                                @Override
                                public void onComplete(boolean isSuc, String errorMsg) {
                                    // The local file is deleted whether or not the upload worked,
                                    // then the result goes to the caller's callback if one was
                                    // given.
                                    FileUtil2.deleteFile(path);
                                    if (callback != null) {
                                        callback.onComplete(isSuc, errorMsg);
                                    }
                                }
                            });
                } catch (IOException e) {
                    // On a write failure the cursor and the file stream are closed, and the
                    // failure is reported with the exception text.
                    e.printStackTrace();
                    c.close();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }

                    if (callback != null) {
                        callback.onComplete(false, e.toString());
                    }
                }
            } else {
                // An empty table or a null cursor is reported as a failure with the
                // no_mapping_list message.
                c.close();
                if (callback != null) {
                    callback.onComplete(false, ManagerApp.getInstance().getString(R.string.no_mapping_list));
                }
            }
        } else {
            if (callback != null) {
                callback.onComplete(false, ManagerApp.getInstance().getString(R.string.no_mapping_list));
            }
        }
    }

    /*得分太低的忽略掉*/
    private boolean isScoreTooLow(float score) {
        // Filtering happens only when AppConfig.scoreFilterLevel is 0: then 0.05 is dropped and
        // 0.1 is kept. At any other level, nothing is dropped.
        return AppConfig.scoreFilterLevel == 0 && score < 0.1F;
    }
}
