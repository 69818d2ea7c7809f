package app.db;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.vo.SdkSocketOrderAdditionalInfo;

/**
 * The additional info that web (takeout) orders bring over the socket, one row per order number
 * (table orderAdditionalInfo): the platform's preparation notice and whether it was sent.
 */
public class OrderAdditionalInfoDao extends BaseDao {
    public static final OrderAdditionalInfoDao instance = new OrderAdditionalInfoDao();

    private OrderAdditionalInfoDao() {
        tableName = "orderAdditionalInfo";
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS orderAdditionalInfo (id INTEGER PRIMARY KEY AUTOINCREMENT,orderNo VARCHAR(64) NOT NULL UNIQUE,isPreparationNotice TINYINT(1) DEFAULT 0,preparationNoticeData TEXT);");
        return true;
    }

    private ContentValues toContentValues(SdkSocketOrderAdditionalInfo info) {
        ContentValues values = new ContentValues();
        values.put("orderNo", info.getOrderNo());
        values.put("isPreparationNotice", info.getIsPreparationNotice());
        values.put("preparationNoticeData", info.getPreparationNoticeData());
        return values;
    }

    public List<SdkSocketOrderAdditionalInfo> query(String selection, String[] selectionArgs) {
        List<SdkSocketOrderAdditionalInfo> list = new ArrayList<>();
        Cursor cursor = db.query(tableName, new String[]{"orderNo", "isPreparationNotice", "preparationNoticeData"},
                selection, selectionArgs, null, null, null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            SdkSocketOrderAdditionalInfo info = new SdkSocketOrderAdditionalInfo();
            info.setOrderNo(cursor.getString(0));
            info.setIsPreparationNotice(cursor.getInt(1));
            info.setPreparationNoticeData(cursor.getString(2));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /** The row of this order number, or null when there is none. */
    public SdkSocketOrderAdditionalInfo findByOrderNo(String orderNo) {
        List<SdkSocketOrderAdditionalInfo> list = query("orderNo=?", new String[]{orderNo});
        return list.isEmpty() ? null : list.get(0);
    }

    /** Updates the row of the info's order number; the number of rows changed. */
    public int update(SdkSocketOrderAdditionalInfo info) {
        return db.update(tableName, toContentValues(info), "orderNo=?", new String[]{info.getOrderNo()});
    }

    /** Updates the row of the order number, inserting it when there is none. */
    public boolean save(SdkSocketOrderAdditionalInfo info) {
        return update(info) > 0 || db.insert(tableName, null, toContentValues(info)) > -1;
    }
}
