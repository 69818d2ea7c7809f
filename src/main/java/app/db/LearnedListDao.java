/*
 * Keeps a local queue of learning commands received as notify messages and runs them one at a time
 * through the AI sync service. insert stores a message's content as JSON with a status.
 * processNextCommand takes one row with status 0, parses it as an AiSyncCmd and dispatches on the
 * command name. When a command finishes, finishSync records 1 or -1 and calls processNextCommand
 * again, so the queue drains in a chain. The volatile syncing flag keeps a single command in
 * flight at a time. queryList and queryRecent read rows back.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import ai.AiEngineManager;

import log.Logger;

import ai.image.AiImageUtils;
import aisync.AiSyncReporter;
import aisync.AiSyncService;

import callback.CommonApiListener;

import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.www.mo.AiStudyLog;
import cn.valririo.www.mo.AiSyncCmd;
import cn.valririo.www.mo.LearnedListManagement;
import cn.valririo.www.mo.ParamV4;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;

import com.tencent.wcdb.database.SQLiteDatabase;

import json.JsonParser;

import task.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class LearnedListDao {
    private static LearnedListDao instance;
    /**
     * True while a command is running. It is set under the instance lock in processNextCommand but
     * cleared from worker and callback threads, which is why it is volatile.
     */
    public volatile boolean syncing = false;
    /**
     * Assigned in the constructor and again in createTable.
     */
    private SQLiteDatabase db;

    private LearnedListDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Counts rows with status 1 from other uids whose json contains this URL as a substring. For
     * example, for uid 7 and url x.jpg, a learned row from uid 9 whose json holds .../x.jpg
     * counts. Rows of the current command are excluded by the uid test.
     */
    private boolean existsLearned(String uid, String url) {
        long count = DatabaseHelper.count("learnedListManagement", "uid !=? AND status ==? AND json LIKE ?", new String[]{uid, "1", "%" + url + "%"});
        return count > 0;
    }

    public static synchronized LearnedListDao getInstance() {
        if (instance == null) {
            instance = new LearnedListDao();
        }

        return instance;
    }

    /**
     * 标注学习成功（或失败）
     *
     * @param status 1：成功  -1：失败
     */
    private void finishSync(final AiSyncCmd aiSyncCmd, int status) {
        // Cleared before processNextCommand so the next call is not turned away by its guard.
        syncing = false;
        // Updates every row with this uid, since the table does not make uid unique.
        updateStatus(aiSyncCmd.uid, status);
        processNextCommand();
    }

    /**
     * If a command is already running, returns at once. Otherwise it claims the syncing flag and
     * hands the work to TaskExecutor, so the caller does not wait for the command.
     */
    public synchronized void processNextCommand() {
        if (syncing) {
            return;
        }

        syncing = true;

        // With no engine loaded, nothing runs and the flag is released; pending rows stay at
        // status 0 for a later call.
        if (AiEngineManager.instance.getEngine() != null) {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    // Limit 1 fetches a single pending row. With no ORDER BY, SQLite decides which
                    // one that is.
                    ArrayList<LearnedListManagement> toLearnList = getInstance().queryList("status=?", new String[]{"0"}, "1");
                    // When the queue is empty, the flag is released and the chain stops.
                    if (!CollectionUtil.isNotEmpty(toLearnList)) {
                        syncing = false;
                        return;
                    }

                    final LearnedListManagement toLearn = toLearnList.get(0);
                    String learnJson = toLearn.getJson();
                    final AiSyncCmd aiSyncCmd = JsonParser.fromJson(learnJson, AiSyncCmd.class);
                    if (aiSyncCmd == null) {
                        // unparsable command: mark the stored row as failed and move on
                        syncing = false;
                        updateStatus(toLearn.getUid(), -1);
                        // This row is no longer status 0, so calling again moves on to the next
                        // pending row.
                        processNextCommand();
                        return;
                    }

                    Logger.getInstance().info("执行：" + GsonUtil.getGson().toJson(aiSyncCmd));

                    // Both command names follow the same path: report 10 before syncing, then
                    // report 20, or 30 with the error text, before recording the result.
                    if ("get_study_list".equals(aiSyncCmd.getCmd()) || "get_train_data".equals(aiSyncCmd.getCmd())) {
                        AiSyncReporter.reportStatus(aiSyncCmd.getUid(), 10, "");

                        AiSyncService.syncStudyData(false, AiImageUtils.createCloudModel(), new CommonApiListener() {
                            @Override
                            public void success() {
                                AiSyncReporter.reportStatus(aiSyncCmd.getUid(), 20, "");
                                finishSync(aiSyncCmd, 1);
                            }

                            @Override
                            public void error(String msgTip) {
                                AiSyncReporter.reportStatus(aiSyncCmd.getUid(), 30, msgTip);
                                finishSync(aiSyncCmd, -1);
                            }
                        });
                    } else if ("update_study_list".equals(aiSyncCmd.getCmd())) {
                        // Runs inline on this worker thread and is recorded as success without
                        // checking any outcome.
                        AiSyncService.resetStudyList(AiImageUtils.createCloudModel());
                        finishSync(aiSyncCmd, 1);
                    } else if ("del_train_data".equals(aiSyncCmd.getCmd())) {
                        List<String> pictureIds = aiSyncCmd.getParam();
                        // A delete command with no picture ids fails at once.
                        if (!CollectionUtil.isNotEmpty(pictureIds)) {
                            finishSync(aiSyncCmd, -1);
                        } else {
                            final List<String> imageIds = new ArrayList<>(pictureIds.size());
                            for (String id : pictureIds) {
                                try {
                                    // Ids may arrive URL-encoded. If decoding throws, the id stays
                                    // as it was.
                                    id = URLDecoder.decode(id, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                } catch (IllegalArgumentException e) {
                                }

                                // A full URL is cut down to its last path segment; for example, an
                                // id ending in /p/x.jpg becomes x.jpg.
                                if (id.startsWith("http") && id.contains("/")) {
                                    id = id.substring(id.lastIndexOf('/') + 1);
                                }

                                // If a study log has this picture name, its imageId is sent;
                                // otherwise the name itself is used as the id.
                                ArrayList<AiStudyLog> logs = AiStudyLogDao.getInstance().queryList("pictureName=?", new String[]{id}, "1");
                                if (CollectionUtil.isNotEmpty(logs)) {
                                    imageIds.add(logs.get(0).imageId);
                                } else {
                                    imageIds.add(id);
                                }
                            }

                            AiSyncService.deleteTrainData(imageIds, new CommonApiListener() {
                                @Override
                                public void success() {
                                    finishSync(aiSyncCmd, 1);
                                }

                                @Override
                                public void error(String msgTip) {
                                    finishSync(aiSyncCmd, -1);
                                }
                            });
                        }
                    } else if ("add_train_data".equals(aiSyncCmd.getCmd())) {
                        List<ParamV4> paramV4List = aiSyncCmd.getParamV4();
                        if (CollectionUtil.isNotEmpty(paramV4List)) {
                            List<ParamV4> toDownloadPictures = new ArrayList<>(paramV4List.size());
                            for (ParamV4 v4 : paramV4List) {
                                if (v4.getUrl() != null && existsLearned(aiSyncCmd.getUid(), v4.getUrl())) {
                                    Logger.getInstance().info("本地已经新增过此图片,不再处理：" + v4.getUrl());
                                    toDownloadPictures.add(v4);
                                }
                            }

                            if (CollectionUtil.isNotEmpty(toDownloadPictures)) {
                                paramV4List.removeAll(toDownloadPictures);
                            }
                        }

                        // If every picture had already been learned, or none were given, the
                        // command is marked failed without calling the service.
                        if (CollectionUtil.isNotEmpty(paramV4List)) {
                            AiSyncService.downloadAndLearnPictures(aiSyncCmd, paramV4List, new CommonApiListener() {
                                @Override
                                public void success() {
                                    finishSync(aiSyncCmd, 1);
                                }

                                @Override
                                public void error(String msgTip) {
                                    Logger.getInstance().info("downloadAndLearnPictures 错误：" + msgTip);
                                    finishSync(aiSyncCmd, -1);
                                }
                            });
                        } else {
                            finishSync(aiSyncCmd, -1);
                        }
                    } else {
                        // Command names not handled above are marked failed, which takes them out
                        // of the queue.
                        Logger.getInstance().info("当前客户端版本未兼容该指令：" + aiSyncCmd.getCmd());
                        finishSync(aiSyncCmd, -1);
                    }
                }
            });
        } else {
            syncing = false;
        }
    }

    /**
     * Reassigns db and creates the table if it is missing. uid has no unique constraint, so
     * several rows can share the same uid.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        String sql = "CREATE TABLE IF NOT EXISTS learnedListManagement (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid INTEGER,msgType TEXT,json TEXT,status INTEGER,receiveTime TEXT);";
        db.execSQL(sql);

        return true;
    }

    /**
     * A null message is ignored. The message content is stored as json for processNextCommand to
     * parse, and receiveTime is the text from DateUtil.now(), which queryRecent compares against.
     */
    public synchronized void insert(NotifyMessage message, String uid, int status) {
        if (message == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("msgType", message.MessageType);
        values.put("json", message.MessageContent);
        values.put("status", status);
        values.put("receiveTime", DateUtil.now());

        db.insert("learnedListManagement", null, values);
    }

    public ArrayList<LearnedListManagement> queryList(String searchKeywords, String[] values, String limit) {
        ArrayList<LearnedListManagement> result = new ArrayList<>();
        // limit goes straight into the query, and null means no limit.
        Cursor c = db.query("learnedListManagement", null, searchKeywords, values, null, null, null, limit);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Columns are read by position after id: 1 uid, 2 msgType, 3 json, 4 status, 5
                    // receiveTime. uid and status are turned into strings for the model.
                    int uid = c.getInt(1);
                    String msgType = c.getString(2);
                    String json = c.getString(3);
                    int status = c.getInt(4);
                    String receiveTime = c.getString(5);

                    LearnedListManagement log = new LearnedListManagement();
                    log.setUid(uid + "");
                    log.setMsgType(msgType);
                    log.setJson(json);
                    log.setStatus(status + "");
                    log.setReceiveTime(receiveTime);

                    result.add(log);

                    c.moveToNext();
                }
            }
            c.close();
        }

        return result;
    }

    public ArrayList<LearnedListManagement> queryRecent() {
        // Returns pending rows whose receiveTime, compared as text, is later than the cutoff
        // string from DateUtil.dateOffset(-7).
        String dateStr = DateUtil.dateOffset(-7);
        LearnedListDao learnedListDao = LearnedListDao.getInstance();
        return learnedListDao.queryList("status=? AND receiveTime>?", new String[]{"0", dateStr}, null);
    }

    /**
     * An empty uid is skipped. Otherwise status is set on every row with that uid, and uid is
     * written back with its own value.
     */
    public synchronized void updateStatus(String uid, int status) {
        if (StringUtil2.isNotEmpty(uid)) {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("status", status);
            db.update("learnedListManagement", values, "uid=?", new String[]{uid});
        }
    }
}
