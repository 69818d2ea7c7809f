/*
 * Learns which product barcode a user actually picks for a set of detector labels, and later uses
 * that to rank barcodes for a new detection. Each (label, barcode) pair keeps a hit count and an
 * average score, stored both in the aiFreshMappingNew table and in an in-memory cache keyed by
 * barcode and then by label. recordHit updates the cache and the table when a product is chosen,
 * and matchSimilar compares a detection's label scores against every cached barcode. loadMappings
 * and reloadInBackground rebuild the cache from the table. importFromFile merges a JSON array into
 * the table and then reloads, and uploadMappings writes the table to a JSON file and uploads it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.JsonReader;
import android.util.JsonWriter;

import ai.image.AiImageUtils;
import callback.CommonApiListener;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.FileUtil2;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.TimeUtil;
import cn.valririo.www.vo.ai.AiFreshMappingNew;
import cn.valririo.www.vo.ai.AiFreshScore;
import cn.valririo.www.vo.ai.SimilarityData;

import com.pospalai.bean.AiFreshTwoResult;
import com.pospalai.bean.response.FreshAiResponse;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.vallador.AppPaths;
import log.Logger;
import app.record.LogRecorder;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import task.TaskExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FreshMappingDao {
    private static FreshMappingDao instance;
    /**
     * Set while a background reload is pending. reloadInBackground ignores new requests during
     * that time, and matchSimilar returns null.
     */
    public boolean loading = false;
    /**
     * Taken from DatabaseHelper when the instance is built; createTable fetches it again.
     */
    private SQLiteDatabase db = DatabaseHelper.getDatabase();
    /**
     * Maps barcode (clickResult) to a map of label (detectResult) to count and average score. It
     * stays null until a load or the first recordHit, and reloadInBackground replaces it as a
     * whole.
     */
    public ConcurrentHashMap<String, Map<String, AiFreshScore>> cache;

    private FreshMappingDao() {
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls share one
     * object.
     */
    public synchronized static FreshMappingDao getInstance() {
        if(instance == null) {
            instance = new FreshMappingDao();
        }

        return instance;
    }

    /**
     * The UNIQUE(detectResult, clickResult) pair is the row key that updateMapping, insertMapping
     * and importFromFile rely on. Returns true whether or not the table already existed.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS aiFreshMappingNew (id INTEGER PRIMARY KEY AUTOINCREMENT,detectResult TEXT,clickResultName TEXT,clickResult TEXT,count INT(11),updateTime TEXT,score decimal(10,5),UNIQUE(detectResult,clickResult));");

        return true;
    }

    /**
     * Empties both the table and the cache, so matchSimilar finds no candidates until new hits are
     * recorded; a null cache stays null.
     */
    public synchronized void clearAll() {
        db.delete("aiFreshMappingNew", null, null);
        if(cache != null) {
            cache.clear();
        }
    }

    /**
     * Reads from the cursor's current row to the end, so the caller must already have moved to the
     * first row. Columns are read by position in table order, and the id at position 0 is skipped.
     */
    private ArrayList<AiFreshMappingNew> cursorToList(Cursor cursor) {
        ArrayList<AiFreshMappingNew> vos = new ArrayList<>(1);
        while (!cursor.isAfterLast()) {
            String detectResult = cursor.getString(1);
            String clickResultName = cursor.getString(2);
            String clickResult = cursor.getString(3);
            int count = cursor.getInt(4);
            String updateTime = cursor.getString(5);
            String score = cursor.getString(6);

            AiFreshMappingNew aiFreshMappingNew = new AiFreshMappingNew();
            aiFreshMappingNew.setDetectResult(detectResult);
            aiFreshMappingNew.setClickResultName(clickResultName);
            aiFreshMappingNew.setClickResult(clickResult);
            aiFreshMappingNew.setCount(count);
            aiFreshMappingNew.setUpdateTime(updateTime);
            // An empty or missing score column leaves the object's default score untouched.
            if(StringUtil2.isNotEmpty(score)) {
                aiFreshMappingNew.setScore(Float.valueOf(score));
            }

            vos.add(aiFreshMappingNew);
            cursor.moveToNext();
        }
        return vos;
    }

    /**
     * Overwrites count and score for the row matching the label/barcode pair and stamps the
     * current time. If no row matches, nothing changes, which is why recordHit calls this only for
     * pairs already in the cache.
     */
    public synchronized void updateMapping(AiFreshMappingNew mapping) {
        ContentValues cv = new ContentValues();
        cv.put("updateTime", DateUtil.getDateTimeStr());
        cv.put("count", mapping.getCount());
        cv.put("score", mapping.getScore());
        String[] args = {mapping.getDetectResult(), mapping.getClickResult()};
        db.update("aiFreshMappingNew", cv, "detectResult=? and clickResult=?", args);
    }

    /**
     * Adds a new label/barcode pair stamped with the current time. A pair that already exists
     * conflicts with the UNIQUE constraint, so no second row is created.
     */
    public synchronized void insertMapping(AiFreshMappingNew mapping) {
        ContentValues cv = new ContentValues();
        cv.put("detectResult", mapping.getDetectResult());
        cv.put("clickResultName", mapping.getClickResultName());
        cv.put("clickResult", mapping.getClickResult());
        cv.put("updateTime", DateUtil.getDateTimeStr());
        cv.put("score", mapping.getScore());
        cv.put("count", mapping.getCount());
        db.insert("aiFreshMappingNew", null, cv);
    }

    /**
     * Returns null, not an empty list, when nothing matches or the cursor is null. The limit is
     * passed as the SQL LIMIT text, for example "1".
     */
    public synchronized ArrayList<AiFreshMappingNew> queryMappings(String selection, String[] selectionArgs, String limit) {
        Cursor cursor = db.query("aiFreshMappingNew", null, selection, selectionArgs, null, null, null, limit);
        if(cursor != null) {
            ArrayList<AiFreshMappingNew> vos = null;
            if(cursor.moveToFirst()) {
                vos = cursorToList(cursor);
            }
            cursor.close();

            return vos;
        }

        return null;
    }

    /**
     * Grouping by clickResult yields one row per distinct barcode, and column 3 of each row is
     * that barcode. The result is an empty list for an empty table.
     */
    public ArrayList<String> queryClickResults() {
        Cursor cursor = db.query("aiFreshMappingNew", null, null, null, "clickResult", null, null, null);
        if(cursor != null) {
            ArrayList<String> vos = new ArrayList<>();
            if(cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String clickResult = cursor.getString(3);
                    vos.add(clickResult);
                    cursor.moveToNext();
                }
            }

            cursor.close();

            return vos;
        }

        return null;
    }

    /**
     * Builds the cache shape with one query per distinct barcode, mapping each row's label to its
     * count and score. Returns null rather than an empty map when the table has no rows, so a
     * reload then leaves cache null.
     */
    public ConcurrentHashMap<String, Map<String, AiFreshScore>> loadMappings() {
        long start = System.currentTimeMillis();
        List<String> clickResults = queryClickResults();
        ConcurrentHashMap<String, Map<String, AiFreshScore>> allMappings = new ConcurrentHashMap<>();
        if(CollectionUtil.isNotEmpty(clickResults)) {
            for(String clickResult : clickResults) {
                Cursor cursor = db.query("aiFreshMappingNew", null, "clickResult=?", new String[]{ clickResult }, null, null, null, null);
                Map<String, AiFreshScore> eMap = new HashMap<>();

                if(cursor != null) {
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            String detectResult = cursor.getString(1);
                            int count = cursor.getInt(4);
                            // Unlike cursorToList, this parses the score column directly, so every
                            // row is expected to carry a score.
                            Float score = Float.valueOf(cursor.getString(6));

                            eMap.put(detectResult, new AiFreshScore(count, score));

                            cursor.moveToNext();
                        }
                    }

                    cursor.close();
                }

                // A barcode whose query yields no rows still gets an entry, mapped to an empty
                // label map.
                allMappings.put(clickResult, eMap);
            }

            LogRecorder.getInstance().write("加载匹配数据耗时:" + (System.currentTimeMillis() - start) + "毫秒");
        } else {
            return null;
        }

        return allMappings;
    }

    /**
     * Runs loadMappings on the TaskExecutor and swaps the result into cache. loading is cleared
     * when the task ends, even when the load returns null.
     */
    public void reloadInBackground() {
        if(loading) {
            return;
        }

        loading = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                cache = loadMappings();
                Logger.i("jcs---->新匹配算法 loadFreshKeyMapping 总量 = " + (cache != null ? cache.size() : 0));
                loading = false;
            }
        });
    }

    /**
     * Sums squared differences over vector1's length, so vector2 must be at least as long. No
     * square root is taken, which keeps the same ordering as Euclidean distance. Example: [0.9,
     * 0.1] against [0.8, 0] gives 0.01 + 0.01 = 0.02.
     */
    private static double squaredDistance(List<Float> vector1, List<Float> vector2) {
        double distance = 0.0;
        for (int i = 0; i < vector1.size(); i++) {
            distance += Math.pow(vector1.get(i) - vector2.get(i), 2);
        }
        return distance;
    }

    /**
     * For each cached barcode it builds two vectors in the order of unKnows. known holds the
     * detector's scores, and unKnown holds the barcode's stored average for each label, or 0 when
     * the barcode has never seen that label. Barcodes are then ranked by the squared distance
     * between the two vectors.
     */
    public List<SimilarityData> matchSimilar(List<AiFreshTwoResult> unKnows) {
        if(loading) {
            return null;
        }

        long start = System.currentTimeMillis();
        List<SimilarityData> closest = new ArrayList<>();
        List<SimilarityData> allDatas = new ArrayList<>();
        // These lists are reused for every barcode and cleared at the start of each iteration.
        List<Float> known = new ArrayList<>(3);
        List<Float> unKnown = new ArrayList<>(3);

        if(cache != null && cache.size() > 0) {
            Iterator<Map.Entry<String, Map<String, AiFreshScore>>> it = cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Map<String, AiFreshScore>> entry = it.next();
                int hitItem = 0;
                known.clear();
                unKnown.clear();
                String barcode = entry.getKey();
                Map<String, AiFreshScore> freshScoreMap = entry.getValue();
                for (AiFreshTwoResult aiFreshTwoResult : unKnows) {
                    known.add(aiFreshTwoResult.getScore());

                    if(freshScoreMap.containsKey(aiFreshTwoResult.getName())) {
                        hitItem++;
                        unKnown.add(freshScoreMap.get(aiFreshTwoResult.getName()).getScore());
                    } else {
                        unKnown.add(0f);
                    }
                }

                // Barcodes that share no label with the detection are dropped. The ratio is 1 only
                // when every detected label is known for that barcode; for example, 2 of 3 labels
                // gives 0.667, so that barcode goes only into allDatas. Full matches go into both
                // lists.
                if(hitItem > 0){
                    float jaccard = (float) hitItem / unKnows.size();
                    Logger.i("jcs---->新匹配算法 jaccard = " + jaccard + " ，交集项:" + hitItem);
                    Logger.i("jcs---->新匹配算法 预测项 = " + known);
                    Logger.i("jcs---->新匹配算法 备选项 = " + unKnown);
                    double result = squaredDistance(known, unKnown);
                    if (jaccard == 1) {
                        closest.add(new SimilarityData(result, barcode));
                    }
                    allDatas.add(new SimilarityData(result, barcode));
                }
            }

            // Full matches take precedence: if any exist, only they are returned; otherwise every
            // partial match is returned. Both lists are sorted in ascending order of distance, so
            // index 0 is the nearest. The result is an empty list when no barcode shares a label,
            // including when unKnows is empty.
            if (CollectionUtil.isNotEmpty(closest)) {
                Collections.sort(closest, new Comparator<SimilarityData>() {
                    @Override
                    public int compare(SimilarityData o1, SimilarityData o2) {
                        if (o1.similarity > o2.similarity) {
                            return 1;
                        } else if (o1.similarity < o2.similarity) {
                            return -1;
                        }

                        return 0;
                    }
                });

                long ms = System.currentTimeMillis() - start;
                // Only matches that take longer than 100 ms are written to the log file.
                if(ms > 100) {
                    LogRecorder.getInstance().write("匹配耗时：" + ms + "毫秒");
                }

                return closest;
            } else {
                Collections.sort(allDatas, new Comparator<SimilarityData>() {
                    @Override
                    public int compare(SimilarityData o1, SimilarityData o2) {
                        if (o1.similarity > o2.similarity) {
                            return 1;
                        } else if (o1.similarity < o2.similarity) {
                            return -1;
                        }

                        return 0;
                    }
                });

                long ms = System.currentTimeMillis() - start;
                if(ms > 100) {
                    LogRecorder.getInstance().write("匹配耗时：" + ms + "毫秒");
                }

                return allDatas;
            }
        } else {
            Logger.i("jcs---->新匹配算法 allKeyMapping = null");
            return null;
        }
    }

    /**
     * Learns from a confirmed choice: the product's barcode becomes the key and each detected
     * label's score is merged into it. A product with no FreshAiResponse or no results is ignored.
     * A null cache is replaced by an empty map, so the hit is kept in memory even before any load.
     */
    public void recordHit(Product product) {
        FreshAiResponse response = product.getFreshAiResponse();
        if(response != null) {
            if (cache == null) {
                cache = new ConcurrentHashMap<>();
            }

            List<AiFreshTwoResult> aiFreshTwoResults = response.getResults();
            if(CollectionUtil.isNotEmpty(aiFreshTwoResults)) {
                String clickResultKey = product.getSdkProduct().getBarcode();
                if(cache.containsKey(clickResultKey)) {
                    Map<String, AiFreshScore> freshScoreMap = cache.get(clickResultKey);
                    for(AiFreshTwoResult aiFreshTwoResult : aiFreshTwoResults) {
                        if(freshScoreMap.containsKey(aiFreshTwoResult.getName())) {
                            AiFreshScore aiFreshScore = freshScoreMap.get(aiFreshTwoResult.getName());
                            int count = aiFreshScore.getCount() + 1;
                            // Running mean. Example: a stored score of 0.8 with count 4 and a new
                            // score of 0.6 gives (0.8*4 + 0.6)/5 = 0.76 with count 5. The cached
                            // object is changed in place and then saved to the table.
                            float score = (aiFreshScore.getScore() * aiFreshScore.getCount() + aiFreshTwoResult.getScore()) / count;
                            aiFreshScore.setCount(count);
                            aiFreshScore.setScore(score);

                            AiFreshMappingNew vo = new AiFreshMappingNew();
                            vo.setDetectResult(aiFreshTwoResult.getName());
                            vo.setScore(score);
                            vo.setClickResult(product.getSdkProduct().getBarcode());
                            vo.setClickResultName(product.getSdkProduct().getName());
                            vo.setCount(count);
                            updateMapping(vo);
                            Logger.i("jcs---->新匹配算法 updateHitCountNew = " + GsonUtil.getGson().toJson(vo));
                        } else {
                            // A label not yet seen for this barcode starts at count 1 with the
                            // detector's score and is added as a new row.
                            freshScoreMap.put(aiFreshTwoResult.getName(), new AiFreshScore(1, aiFreshTwoResult.getScore()));
                            AiFreshMappingNew aiFreshMapping = new AiFreshMappingNew();
                            aiFreshMapping.setDetectResult(aiFreshTwoResult.getName());
                            aiFreshMapping.setScore(aiFreshTwoResult.getScore());
                            aiFreshMapping.setClickResult(product.getSdkProduct().getBarcode());
                            aiFreshMapping.setClickResultName(product.getSdkProduct().getName());
                            aiFreshMapping.setCount(1);
                            insertMapping(aiFreshMapping);
                            Logger.i("jcs---->新匹配算法 insertDataNew = " + GsonUtil.getGson().toJson(aiFreshMapping));
                        }
                    }
                } else {
                    // For a barcode not in the cache, the whole label map is built and each row
                    // inserted; the map is put into the cache only after the loop.
                    Map<String, AiFreshScore> freshScoreMap = new HashMap<>();
                    for(AiFreshTwoResult aiFreshTwoResult : aiFreshTwoResults) {
                        freshScoreMap.put(aiFreshTwoResult.getName(), new AiFreshScore(1, aiFreshTwoResult.getScore()));
                        AiFreshMappingNew aiFreshMapping = new AiFreshMappingNew();
                        aiFreshMapping.setDetectResult(aiFreshTwoResult.getName());
                        aiFreshMapping.setScore(aiFreshTwoResult.getScore());
                        aiFreshMapping.setClickResult(product.getSdkProduct().getBarcode());
                        aiFreshMapping.setClickResultName(product.getSdkProduct().getName());
                        aiFreshMapping.setCount(1);
                        insertMapping(aiFreshMapping);
                        Logger.i("jcs---->新匹配算法 insertDataNew 222 = " + GsonUtil.getGson().toJson(aiFreshMapping));
                    }

                    cache.put(clickResultKey, freshScoreMap);
                }
            }
        }
    }

    /**
     * Streams a JSON array of mapping objects and merges each into the table, skipping unknown
     * fields. If the file is missing, it returns without calling the listener. On success it
     * starts a background reload and then calls success(); any exception is reported through
     * error() with the exception text.
     */
    public synchronized void importFromFile(File zipFile, CommonApiListener commonApiListener) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        JsonReader jsonReader = null;
        try {
            if(!zipFile.exists()) {
                return;
            }

            fis = new FileInputStream(zipFile);
            isr = new InputStreamReader(fis, "utf-8");
            jsonReader = new JsonReader(isr);

            jsonReader.beginArray();

            long start = System.currentTimeMillis();
            int totalCount = 0;

            while (jsonReader.hasNext()) {
                AiFreshMappingNew vo = new AiFreshMappingNew();
                totalCount++;
                jsonReader.beginObject();
                while(jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    if (name.equals("detectResult")) {
                        vo.setDetectResult(jsonReader.nextString());
                    } else if (name.equals("clickResultName")) {
                        vo.setClickResultName(jsonReader.nextString());
                    } else if (name.equals("clickResult")) {
                        vo.setClickResult(jsonReader.nextString());
                    } else if (name.equals("count")) {
                        vo.setCount(jsonReader.nextInt());
                    } else if (name.equals("updateTime")) {
                        vo.setUpdateTime(jsonReader.nextString());
                    } else if (name.equals("score")) {
                        vo.setScore((float) jsonReader.nextDouble());
                    } else {
                        jsonReader.skipValue();
                    }
                }

                jsonReader.endObject();

                // Records that lack a label or a barcode, or that have a score of 0, are skipped.
                if(vo.getDetectResult() != null && vo.getClickResult() != null && vo.getScore() != 0) { //同步到本地
                    ContentValues cv = new ContentValues();
                    cv.put("detectResult", vo.getDetectResult());
                    cv.put("clickResultName", vo.getClickResultName());
                    cv.put("clickResult", vo.getClickResult());
                    cv.put("updateTime", vo.getUpdateTime());
                    String[] args = {vo.getDetectResult(), vo.getClickResult()};
                    List<AiFreshMappingNew> hitList = queryMappings("detectResult=? and clickResult=?", args, "1");
                    if(CollectionUtil.isNotEmpty(hitList)) {
                        // Count-weighted merge. Example: a file row with count 2 and score 0.9
                        // plus a stored row with count 3 and score 0.6 gives count 5 and score
                        // (1.8 + 1.8)/5 = 0.72. updateTime comes from the file, not the current
                        // time.
                        int newCount = vo.getCount() + hitList.get(0).getCount();
                        float newScore = (vo.getCount() * vo.getScore() + hitList.get(0).getCount() * hitList.get(0).getScore()) / newCount;
                        cv.put("count", newCount);
                        cv.put("score", newScore);
                        db.update("aiFreshMappingNew", cv, "detectResult=? and clickResult=?", args);
                    } else {
                        cv.put("count", vo.getCount());
                        cv.put("score", vo.getScore());
                        db.insert("aiFreshMappingNew", null, cv);
                    }
                }
            }

            jsonReader.endArray();
            // The readers are closed before the reload starts; the finally block closes them again
            // through closeQuietly.
            jsonReader.close();
            isr.close();
            fis.close();

            LogRecorder.getInstance().write("新匹配算法同步耗时:" + (System.currentTimeMillis() - start) + "毫秒,同步数据：" + totalCount + "条");

            reloadInBackground();
            commonApiListener.success();
        } catch (Exception e) {
            e.printStackTrace();
            commonApiListener.error(e.toString());
        } finally {
            closeQuietly(jsonReader);
            closeQuietly(isr);
            closeQuietly(fis);
        }
    }

    /**
     * Accepts null and swallows any IOException from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes every row into a JSON array file under AppPaths.zipDir, ordered by count with the
     * highest first. It uploads that file to a path built from the lower-cased account, adding a
     * date folder when type is 0. The local file is deleted once the upload reports back, and the
     * callback, which may be null, then receives the result. An empty table or a null cursor
     * reports failure with the no_mapping_list message.
     */
    public void uploadMappings(int type, String account, AiImageUtils.UploadCallback uploadCallback) {
        Logger.i("jcs---->uploadMappings account = " + account);
        Cursor c = db.query("aiFreshMappingNew", null, null, null, null, null, "count DESC", "");

        if(c != null) {
            if(c.moveToFirst()) {
                FileOutputStream fos = null;
                OutputStreamWriter osw = null;
                JsonWriter jsonWriter = null;
                try {
                    String keyFileName = "localMapping.txt";
                    String zipFilePath = AppPaths.zipDir + keyFileName;

                    File file=new File(zipFilePath);
                    fos = new FileOutputStream(file);
                    osw = new OutputStreamWriter(fos, "utf-8");
                    jsonWriter = new JsonWriter(osw);

                    jsonWriter.beginArray();
                    while(!c.isAfterLast()) {
                        jsonWriter.beginObject();
                        jsonWriter.name("detectResult").value(c.getString(1));
                        jsonWriter.name("clickResultName").value(c.getString(2));
                        jsonWriter.name("clickResult").value(c.getString(3));
                        jsonWriter.name("count").value(c.getInt(4));
                        jsonWriter.name("updateTime").value(c.getString(5));
                        // Score is written as a JSON string while count is written as a number.
                        // android.util.JsonReader.nextDouble in importFromFile also parses a
                        // numeric string.
                        jsonWriter.name("score").value(c.getString(6));
                        jsonWriter.endObject();

                        c.moveToNext();
                    }
                    jsonWriter.endArray();
                    jsonWriter.close();
                    osw.close();
                    fos.close();

                    c.close();

                    String uploadFtpPathStr = "/home/fresh_mapping_new/" + account.toLowerCase();
                    if (type == 0) { //加上date
                        uploadFtpPathStr = uploadFtpPathStr + File.separator + DateUtil.getDateStr();
                    }
                    Logger.i("jcs---->savePath = " + uploadFtpPathStr);
                    AiImageUtils.uploadZipFile(false, 300, keyFileName, uploadFtpPathStr, zipFilePath, new AiImageUtils.UploadCallback() {
                        @Override
                        public void onComplete(boolean result, String msg) {
                            FileUtil2.deleteFile(zipFilePath);
                            if (uploadCallback != null) {
                                uploadCallback.onComplete(result, msg);
                            }
                        }

                        @Override
                        public void onProgress(long currentLength) {
                        }
                    });
                } catch (IOException e) {
                    // On a write failure it closes the writers and the cursor and reports false
                    // with the exception text.
                    e.printStackTrace();
                    closeQuietly(jsonWriter);
                    closeQuietly(osw);
                    closeQuietly(fos);
                    c.close();
                    if(uploadCallback != null) {
                        uploadCallback.onComplete(false, e.toString());
                    }
                }
            } else {
                c.close();
                if(uploadCallback != null) {
                    uploadCallback.onComplete(false, ManagerApp.getInstance().getString(R.string.no_mapping_list));
                }
            }
        } else {
            if(uploadCallback != null) {
                uploadCallback.onComplete(false, ManagerApp.getInstance().getString(R.string.no_mapping_list));
            }
        }
    }
}
