/*
 * Keeps a local table of images queued for AI upload, each keyed by a generated uid, tied to the
 * logged-in user and carrying a count of upload attempts. getInstance hands out one shared object;
 * createTable refreshes its database handle and creates the table. insert stores a new record with
 * a count of 0, queryImages returns records with the fewest uploads first, incrementUploadCount
 * writes the count plus one back, and delete removes a record by uid. Every method that touches
 * the table is synchronized on that single instance.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.ai.AiUploadImage;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

import app.config.RamStatic;

public class AiUploadImageDao {
    private static AiUploadImageDao instance;
    /**
     * Taken from DatabaseHelper when the object is built, and taken again by createTable, so a new
     * handle from the helper replaces the old one.
     */
    private SQLiteDatabase database;

    private AiUploadImageDao() {
        this.database = DatabaseHelper.getDatabase();
    }

    /**
     * Lazy singleton; synchronized so two threads cannot each build an instance.
     */
    public static synchronized AiUploadImageDao getInstance() {
        if (instance == null) {
            instance = new AiUploadImageDao();
        }
        return instance;
    }

    public boolean createTable() {
        this.database = DatabaseHelper.getDatabase();
        // IF NOT EXISTS lets this run on every start. UNIQUE(uid) makes a second row with the same
        // uid fail rather than duplicate.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS aiUploadImages (id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER,userId INTEGER,fileName TEXT,savePath TEXT,uploadCount INT(11),dateTime TEXT,updateDateTime TEXT,UNIQUE(uid));");
        return true;
    }

    public synchronized void delete(AiUploadImage image) {
        // A null image is ignored, so nothing is deleted.
        if (image != null) {
            this.database.delete("aiUploadImages", "uid=?", new String[]{"" + image.getUid()});
        }
    }

    public synchronized AiUploadImage insert(String fileName, String uploadPath) {
        AiUploadImage image;
        // The count starts at 0. RamStatic.loginAccount must be set before this call, or getUserId
        // throws a NullPointerException.
        image = new AiUploadImage(DecimalUtil.generateUid(), RamStatic.loginAccount.getUserId(), fileName, uploadPath, 0, DateUtil.getDateTimeStr());
        ContentValues values = new ContentValues();
        values.put("uid", Long.valueOf(image.getUid()));
        values.put("userId", Long.valueOf(image.getUserId()));
        values.put("fileName", image.getFileName());
        values.put("savePath", image.getSavePath());
        values.put("uploadCount", Integer.valueOf(image.getUploadCount()));
        // The stored dateTime comes from a second DateUtil call, not from the image object that is
        // returned.
        values.put("dateTime", DateUtil.getDateTimeStr());
        values.put("updateDateTime", DateUtil.getUpdateDateTimeStr());

        // The result of insert is not checked; the caller gets the in-memory image either way.
        this.database.insert("aiUploadImages", null, values);
        return image;
    }

    /**
     * searchKeywords and values are the WHERE clause and its arguments, and num is the LIMIT text.
     * Rows come back by uploadCount ascending, so counts 2, 0, 1 come back as 0, 1, 2. The result
     * is null, not an empty list, when no row matches.
     */
    public synchronized ArrayList<AiUploadImage> queryImages(String searchKeywords, String[] values, String num) {
        ArrayList<AiUploadImage> imagesList = null;
        Cursor cursor = this.database.query("aiUploadImages", null, searchKeywords, values, null, null, "uploadCount ASC", num);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagesList = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    // Indexes follow the CREATE TABLE order: 0 id, 1 uid, through 7
                    // updateDateTime.
                    long uid = cursor.getLong(1);
                    long userId = cursor.getLong(2);
                    String fileName = cursor.getString(3);
                    String savePath = cursor.getString(4);
                    int uploadCount = cursor.getInt(5);
                    String dateTime = cursor.getString(6);
                    // updateDateTime is read but not passed to the image
                    cursor.getString(7);
                    AiUploadImage image = new AiUploadImage(uid, userId, fileName, savePath, uploadCount, dateTime);
                    imagesList.add(image);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return imagesList;
    }

    public synchronized void incrementUploadCount(AiUploadImage image) {
        ContentValues contentValues = new ContentValues();
        // The new count comes from the object, not the row, and the object is left unchanged. An
        // image holding 3 writes 4 on each call until it is reloaded through queryImages.
        contentValues.put("uploadCount", Integer.valueOf(image.getUploadCount() + 1));
        contentValues.put("updateDateTime", DateUtil.getUpdateDateTimeStr());

        this.database.update("aiUploadImages", contentValues, "uid=?", new String[]{"" + image.getUid()});
    }
}
