/*
 * Caches preset image ids for photo recognition in aiFreshImportPresetImages. Each save, delete or
 * list call scopes its rows by an account key from the logged-in account and by the current model
 * type from AiModelManager. Both are worked out again on every call, so switching account or model
 * changes which rows are seen. saveImages takes a barcode from each id, looks up the product name
 * through ProductDao and inserts while ignoring duplicates. deleteImages and listImageIds match on
 * the same account and model pair.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import ai.AiModelManager;
import aimodel.AiModelInfo;
import app.config.RamStatic;

import cn.valririo.www.mo.ValririoAccount;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选品拍照识别的“示例图片”库缓存（按账号 + 模型维度隔离）。
 */
public class AiFreshPresetImageDao {

    /**
     * Built lazily by the synchronized getInstance.
     */
    private static AiFreshPresetImageDao instance;

    /**
     * Replaced whenever createTable runs.
     */
    private SQLiteDatabase db;

    private AiFreshPresetImageDao() {
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized AiFreshPresetImageDao getInstance() {
        if (instance == null) {
            instance = new AiFreshPresetImageDao();
        }
        return instance;
    }

    /**
     * Prefers the user id, falls back to the lower-cased account name when the id is 0, and
     * returns "unknown" when no one is logged in or the name is empty. Example: id 42 gives "42";
     * id 0 with account "Shop" gives "shop". Locale.ROOT keeps lower-casing the same in any device
     * language.
     */
    private String getAccountKey() {
        ValririoAccount valririoAccount = RamStatic.loginAccount;
        if (valririoAccount == null) {
            return "unknown";
        }

        String userId = String.valueOf(valririoAccount.getUserId());
        if (!"0".equals(userId)) {
            return userId;
        }

        String account = RamStatic.loginAccount.getAccount();
        if (StringUtil2.isNotEmpty(account)) {
            return account.toLowerCase(Locale.ROOT);
        }

        return "unknown";
    }

    /**
     * Returns the loaded model's type, or 6 when there are no model params or no model info.
     */
    private int getModelType() {
        AiModelManager modelManager = AiModelManager.INSTANCE;
        if (modelManager.getModelParams() != null) {
            AiModelInfo modelInfo = modelManager.getModelParams().getModelInfo();
            if (modelInfo != null) {
                return modelInfo.getType();
            }
        }

        return 6;
    }

    /**
     * Returns "" for an empty barcode, a missing product or an unnamed product, so saveImages
     * never writes null here.
     */
    private String queryProductName(String barcode) {
        if (StringUtil2.isEmpty(barcode)) {
            return "";
        }

        SdkProduct sdkProduct = ProductDao.getInstance().queryProduct(barcode, true);
        if (sdkProduct != null && StringUtil2.isNotEmpty(sdkProduct.getName())) {
            return sdkProduct.getName();
        }

        return "";
    }

    /**
     * Keeps the text before the last underscore: "123_2" gives "123" and "a_b_c" gives "a_b". An
     * id with no underscore, or only one at index 0 such as "_x", is returned whole. The id must
     * be non-null; saveImages skips empty ids before calling this.
     */
    private String extractBarcode(String imageId) {
        int p = imageId.lastIndexOf("_");
        if (p > 0) {
            return imageId.substring(0, p);
        }
        return imageId;
    }

    /**
     * The unique triple lets the same imageId exist once per account and model pair; accountKey
     * and modelType come from the helpers above.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS aiFreshImportPresetImages (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "accountKey TEXT," +
                "modelType INTEGER," +
                "imageId TEXT," +
                "barcode TEXT," +
                "productName TEXT," +
                "dateTime TEXT," +
                "UNIQUE(accountKey,modelType,imageId)" +
                ");");
        return true;
    }

    /**
     * Null or empty ids in the list are skipped. modelType is turned into a string because
     * selection arguments are strings.
     */
    public synchronized void deleteImages(List<String> imageIds) {
        if (CollectionUtil.isEmpty(imageIds)) {
            return;
        }

        String accountKey = getAccountKey();
        String modelType = String.valueOf(getModelType());

        // If any delete throws, endTransaction runs without setTransactionSuccessful and rolls
        // back the whole batch.
        db.beginTransaction();
        try {
            for (String imageId : imageIds) {
                if (StringUtil2.isNotEmpty(imageId)) {
                    db.delete("aiFreshImportPresetImages", "accountKey=? and modelType=? and imageId=?",
                            new String[]{accountKey, modelType, imageId});
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Ids already saved for this account and model keep their first row, including the old product
     * name and time, because CONFLICT_IGNORE skips the duplicate insert.
     */
    public synchronized void saveImages(List<String> imageIds) {
        if (CollectionUtil.isEmpty(imageIds)) {
            return;
        }

        String accountKey = getAccountKey();
        int modelType = getModelType();

        db.beginTransaction();
        try {
            for (String imageId : imageIds) {
                if (StringUtil2.isEmpty(imageId)) {
                    continue;
                }

                String barcode = extractBarcode(imageId);
                ContentValues cv = new ContentValues();
                cv.put("accountKey", accountKey);
                cv.put("modelType", modelType);
                cv.put("imageId", imageId);
                cv.put("barcode", barcode);
                // One product lookup runs per id, inside the open transaction.
                cv.put("productName", queryProductName(barcode));
                cv.put("dateTime", DateUtil.getNowDateTime());
                db.insertWithOnConflict("aiFreshImportPresetImages", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns an empty list, never null, when nothing matches. Order is not fixed because there is
     * no ORDER BY.
     */
    public synchronized List<String> listImageIds() {
        List<String> result = new ArrayList<>();

        Cursor cursor = db.query("aiFreshImportPresetImages", new String[]{"imageId"},
                "accountKey=? and modelType=?", new String[]{getAccountKey(), String.valueOf(getModelType())},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    result.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return result;
    }
}
