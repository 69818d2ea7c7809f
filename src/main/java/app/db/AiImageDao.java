/*
 * Keeps a local table of AI study images, one row per imageId, using the database handle and table
 * name held by BaseDao. insertImage records an id seen locally with only its barcode. updateImage
 * writes the full record received from the cloud, updating or inserting by imageId. Reads return
 * either bare ids (queryImages) or full records (queryByImageIds). getLastQueryTime reads the
 * newest updateDateTime, and resetSyncState clears that time on every row.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.ai.AiImage;
import cn.valririo.www.vo.ai.AiImageCloud;

/**
 * The AI study images known on this device, one row per image id, with the barcode and feature the cloud gave;
 * the newest cloud time among the rows is where the next incremental sync starts.
 */
public class AiImageDao extends BaseDao {
    private static AiImageDao instance;

    private AiImageDao() {
        tableName = "aiImage";
    }

    public static synchronized AiImageDao getInstance() {
        if (instance == null) {
            instance = new AiImageDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // UNIQUE(imageId) makes a second insert of the same id fail, so the writers check exists
        // before inserting.
        db.execSQL("CREATE TABLE IF NOT EXISTS aiImage (id INTEGER PRIMARY KEY AUTOINCREMENT,imageId TEXT,barcode TEXT,"
                + "collectUserId INTEGER,feature TEXT,updateDateTime TEXT,UNIQUE(imageId));");
        return true;
    }

    /**
     * The barcode is the part of the id before the first '&': '123&x' gives '123', and an id
     * without '&' is its own barcode. updateDateTime stays null, so such a row does not change
     * getLastQueryTime.
     */
    public synchronized void insertImage(String imageId) {
        if (!exists("imageId=?", new String[]{imageId})) {
            ContentValues values = new ContentValues();
            values.put("imageId", imageId);
            values.put("barcode", imageId.split("&")[0]);
            db.insert(tableName, null, values);
        }
    }

    /**
     * Synchronized with the other writers so the exists check and the insert or update that
     * follows are not interleaved with another writer on this instance.
     */
    public synchronized void updateImage(AiImageCloud image) {
        ContentValues values = new ContentValues();
        values.put("imageId", image.getImageId());
        values.put("barcode", image.getBarcode());
        values.put("collectUserId", image.getCollectUserId());
        values.put("feature", image.getFeature());
        values.put("updateDateTime", image.getUpdateDateTime());
        if (exists("imageId=?", new String[]{image.getImageId()})) {
            db.update(tableName, values, "imageId=?", new String[]{image.getImageId()});
        } else {
            db.insert(tableName, null, values);
        }
    }

    public synchronized void deleteByImageId(String imageId) {
        db.delete(tableName, "imageId=?", new String[]{imageId});
    }

    public synchronized void deleteImages(String selection, String[] selectionArgs) {
        db.delete(tableName, selection, selectionArgs);
    }

    public List<AiImage> queryImages(String selection, String[] selectionArgs, String limit) {
        return queryImages(selection, selectionArgs, "id ASC", limit);
    }

    public List<AiImage> queryImages(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<AiImage> images = new ArrayList<>();
        // Only imageId is read. limit goes to SQL LIMIT as text, and null means no limit.
        Cursor cursor = db.query(tableName, new String[]{"imageId"}, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                images.add(new AiImage(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    /**
     * Runs one query per id and keeps the input order. Ids with no row are skipped, so the list
     * may be shorter than imageIds.
     */
    public List<AiImageCloud> queryByImageIds(List<String> imageIds) {
        List<AiImageCloud> images = new ArrayList<>(imageIds.size());
        for (String imageId : imageIds) {
            Cursor cursor = db.query(tableName, new String[]{"imageId", "barcode", "collectUserId", "feature", "updateDateTime"},
                    "imageId=?", new String[]{imageId}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    AiImageCloud image = new AiImageCloud();
                    image.setImageId(cursor.getString(0));
                    image.setBarcode(cursor.getString(1));
                    image.setCollectUserId(cursor.getInt(2));
                    image.setFeature(cursor.getString(3));
                    image.setUpdateDateTime(cursor.getString(4));
                    images.add(image);
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    public String getLastQueryTime() {
        // MAX compares the TEXT values as strings, so it finds the newest time only if the stored
        // times sort correctly as text. The result is null when the table is empty or every time
        // is null.
        Cursor cursor = db.rawQuery("SELECT MAX(updateDateTime) FROM " + tableName, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void resetSyncState() {
        ContentValues values = new ContentValues();
        values.putNull("updateDateTime");
        db.update(tableName, values, null, null);
    }
}
