/*
 * Singleton DAO for the aiStudyLog table that reads rows back as AiStudyLog objects holding image
 * id and picture name. createTable must have run before queryList.
 */
package app.db;

import android.database.Cursor;

import cn.valririo.www.mo.AiStudyLog;

import java.util.ArrayList;

/** The aiStudyLog table: the pictures learned by the AI recognizer, by picture name and image id. */
public class AiStudyLogDao extends BaseDao {

    private static AiStudyLogDao instance;

    private AiStudyLogDao() {
        tableName = "aiStudyLog";
    }

    /**
     * Builds the one shared instance on first call; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized AiStudyLogDao getInstance() {
        if (instance == null) {
            instance = new AiStudyLogDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS aiStudyLog (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "imageId TEXT,pictureName TEXT);");
        return true;
    }

    /**
     * The selection, args and limit go straight to the query. A null selection returns every row
     * and a null limit means no cap. The column order here fixes the indexes 0 and 1 read below.
     */
    public ArrayList<AiStudyLog> queryList(String selection, String[] selectionArgs, String limit) {
        ArrayList<AiStudyLog> logs = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"imageId", "pictureName"}, selection, selectionArgs,
                null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                AiStudyLog log = new AiStudyLog();
                log.imageId = cursor.getString(0);
                log.pictureName = cursor.getString(1);
                logs.add(log);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }
}
