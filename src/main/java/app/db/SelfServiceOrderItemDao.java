/*
 * Stores self-service order line items in the selfServiceOrderItem table, one row per item keyed
 * by the item's own id, with an index on orderNo for lookups by order. insertItem writes the
 * decimal fields as strings formatted by DecimalUtil, and queryItems parses them back into
 * BigDecimal. createTable also adds the sellPrice column to an existing table that lacks it.
 */
package app.db;

import android.content.ContentValues;

import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderItem;
import cn.valririo.www.util.DecimalUtil;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SelfServiceOrderItemDao {
    private static SelfServiceOrderItemDao instance;
    private SQLiteDatabase db;

    /**
     * The database is taken from DatabaseHelper when the instance is built; createTable fetches it
     * again.
     */
    private SelfServiceOrderItemDao() {
        db = DatabaseHelper.getDatabase();
    }

    public static SelfServiceOrderItemDao getInstance() {
        if (instance == null) {
            instance = new SelfServiceOrderItemDao();
        }

        return instance;
    }

    /**
     * New tables get sellPrice from the CREATE statement, and the addColumn call covers an
     * existing table without it. Always returns true.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS selfServiceOrderItem(id INTEGER PRIMARY KEY,orderNo TEXT,productUid INTEGER,productName TEXT,productQuantity decimal(10,5),comment TEXT,unit VARCHAR(32),packageNo INTEGER,packageUid INTEGER,packageCount decimal(10,5),packageGroupUid INTEGER,discountTypes TEXT,discountPrice decimal(10,5),extData TEXT,totalAmount decimal(10,5),sellPrice decimal(10,5));");
        //新增 sellPrice 字段
        DatabaseHelper.addColumn("selfServiceOrderItem", "sellPrice", "decimal(10,5)", "NULL");
        db.execSQL("CREATE INDEX IF NOT EXISTS `selfServiceOrderItem_orderNoIdx` ON `selfServiceOrderItem` (`orderNo`);");
        return true;
    }

    /**
     * Deletes by the item's id and returns the number of rows removed, which is 0 when no row has
     * that id.
     */
    public synchronized int deleteItem(SyncSelfServiceOrderItem item) {
        return db.delete("selfServiceOrderItem", "id=?", new String[] { item.getId() + "" });
    }

    /**
     * The id comes from the item rather than being generated, so an item whose id is already
     * stored conflicts with the primary key. Returns whatever db.insert returns.
     */
    public long insertItem(SyncSelfServiceOrderItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.getId());
        contentValues.put("orderNo", item.getOrderNo());
        contentValues.put("productUid", item.getProductUid());
        contentValues.put("productName", item.getProductName());
        contentValues.put("productQuantity", DecimalUtil.format(item.getProductQuantity()));
        contentValues.put("comment", item.getComment());
        contentValues.put("unit", item.getUnit());
        contentValues.put("packageNo", item.getPackageNo());
        contentValues.put("packageUid", item.getPackageUid());
        contentValues.put("packageCount", DecimalUtil.format(item.getPackageCount()));
        contentValues.put("packageGroupUid", item.getPackageGroupUid());
        contentValues.put("discountTypes", item.getDiscountTypes());
        contentValues.put("discountPrice", DecimalUtil.format(item.getDiscountPrice()));
        contentValues.put("extData", item.getExtData());
        contentValues.put("totalAmount", DecimalUtil.format(item.getTotalAmount()));
        // An absent sellPrice is stored as an explicit NULL so that queryItems reads it back as
        // null.
        if (item.getSellPrice() != null) {
            contentValues.put("sellPrice", DecimalUtil.format(item.getSellPrice()));
        } else {
            contentValues.putNull("sellPrice");
        }


        return db.insert("selfServiceOrderItem", null, contentValues);
    }

    /**
     * Never returns null; a null cursor or no matching rows gives an empty list. Columns 0 to 14
     * are read by position in table order.
     */
    public ArrayList<SyncSelfServiceOrderItem> queryItems(String selection, String[] selectionArgs) {
        ArrayList<SyncSelfServiceOrderItem> vos = new ArrayList<>();
        Cursor cursor = db.query("selfServiceOrderItem", null, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            if(cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);  // id
                    String orderNo = cursor.getString(1); // orderNo
                    long productUid = cursor.getLong(2);
                    String productName = cursor.getString(3);
                    BigDecimal productQuantity = DecimalUtil.parse(cursor.getString(4));
                    String comment = cursor.getString(5);
                    String unit = cursor.getString(6);
                    long packageNo = cursor.getLong(7);
                    long packageUid = cursor.getLong(8);
                    BigDecimal packageCount = DecimalUtil.parse(cursor.getString(9));
                    long packageGroupUid = cursor.getLong(10);
                    String discountTypes = cursor.getString(11);
                    BigDecimal discountPrice = DecimalUtil.parse(cursor.getString(12));
                    String extData = cursor.getString(13);
                    BigDecimal totalAmount = DecimalUtil.parse(cursor.getString(14));
                    
                    //从数据库中读取 sellPrice
                    BigDecimal sellPrice = null;
                    // sellPrice is looked up by name, so a table without the column still reads
                    // correctly and the item's sellPrice is left null.
                    int sellPriceIndex = cursor.getColumnIndex("sellPrice");
                    if (sellPriceIndex >= 0) {
                        sellPrice = DecimalUtil.parse(cursor.getString(sellPriceIndex));
                    }


                    SyncSelfServiceOrderItem item = new SyncSelfServiceOrderItem();
                    item.setId(id);
                    item.setOrderNo(orderNo);
                    item.setProductUid(productUid);
                    item.setProductName(productName);
                    item.setProductQuantity(productQuantity);
                    item.setComment(comment);
                    item.setUnit(unit);
                    item.setPackageNo(packageNo);
                    item.setPackageUid(packageUid);
                    item.setPackageCount(packageCount);
                    item.setPackageGroupUid(packageGroupUid);
                    item.setDiscountTypes(discountTypes);
                    item.setDiscountPrice(discountPrice);
                    item.setExtData(extData);
                    item.setTotalAmount(totalAmount);
                    // 设置 sellPrice
                    item.setSellPrice(sellPrice);

                    vos.add(item);
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return vos;
    }

}
