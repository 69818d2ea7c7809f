/*
 * Stores product SPU images and picks the cover picture for a product. queryImages maps rows of
 * the productspuimage table to SdkProductSpuImage by column position. getCoverImage filters those
 * rows by the product's SPU and the cover flag, then turns the chosen stored path into a full path
 * through ImageUtil. createTable must run first so the table exists and the inherited db handle is
 * set.
 */
package app.db;

import android.database.Cursor;

import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductSpuImage;

import java.util.LinkedList;
import java.util.List;

public class ProductSpuImageDao extends BaseDao {

    private ProductSpuImageDao() {
        tableName = "productspuimage";
    }

    private static ProductSpuImageDao instance;

    public synchronized static ProductSpuImageDao getInstance() {
        if (instance == null) {
            instance = new ProductSpuImageDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // Sets the db handle inherited from BaseDao before executing, so queryImages uses the same
        // handle afterwards.
        db = DatabaseHelper.getDatabase();
        // UNIQUE(uid) allows only one row per image uid; spu is plain text with no constraint, so
        // one SPU can own many images.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId INTEGER,"
                + "uid INTEGER,"
                + "spu TEXT,"
                + "isCover INTEGER,"
                + "path TEXT,"
                + "orderIndex INTEGER,"
                + "createdDatetime TEXT,"
                + "updatedDatetime TEXT,"
                + "UNIQUE(uid)"
                + ");";

        db.execSQL(sql);

        return true;
    }

    /**
     * Returns null when no cover row matches or every match has a null or empty path. When several
     * covers qualify, the loop keeps overwriting coverPic, so the last usable row the query
     * returns wins.
     */
    public SdkProductSpuImage getCoverImage(SdkProduct product) {
        SdkProductSpuImage coverPic = null;

        String selection = "spu=? AND isCover=?";
        // The product's attribute4 value is matched against the spu column, and the cover flag is
        // bound as the text "1".
        String[] selectionArgs = {product.getAttribute4(), "1"};
        List<SdkProductSpuImage> spuImages = queryImages(selection, selectionArgs);
        if (spuImages.size() > 0) {
            for (SdkProductSpuImage spuImage : spuImages) {
                if (spuImage.getPath() == null || spuImage.getPath().equals("")) {
                    continue;
                }

                // Rewrites the path on the returned object itself, so the caller receives the full
                // path produced by ImageUtil, not the stored one.
                spuImage.setPath(ImageUtil.getFullPath(spuImage.getPath()));
                coverPic = spuImage;
            }
        }

        return coverPic;
    }

    public List<SdkProductSpuImage> queryImages(String selection, String[] selectionArgs) {
        List<SdkProductSpuImage> sdkProductSpuImages = new LinkedList<>();

        // Null columns yields all columns in CREATE order. The reads below skip index 0 (id) and
        // take indexes 1 to 8, matching the constructor's argument order.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int userId = cursor.getInt(1);
                    long uid = cursor.getLong(2);
                    String spu = cursor.getString(3);
                    int isCover = cursor.getInt(4);
                    String path = cursor.getString(5);
                    int orderIndex = cursor.getInt(6);
                    String createdDatetime = cursor.getString(7);
                    String updatedDatetime = cursor.getString(8);

                    SdkProductSpuImage productSpuImage = new SdkProductSpuImage(userId, uid, spu, isCover,
                            path, orderIndex, createdDatetime, updatedDatetime);

                    sdkProductSpuImages.add(productSpuImage);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return sdkProductSpuImages;
    }

}
