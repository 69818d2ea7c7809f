/*
 * Stores pending order line items in a local SQLite table and reads them back, through one shared
 * instance that holds a single database handle. Writes go through toContentValues, which formats
 * decimal amounts with DecimalUtil and turns the batch, attribute and additional-info objects into
 * JSON with Gson. queryItems reverses this: it reads columns by position and rebuilds
 * PendingOrderItem objects, filling in each attribute's current value from ProductAttributeDao.
 * save updates by uid and falls back to insert, and the bulk methods stop at the first failure.
 * getTableDishesStatus adds up an order's item quantities to decide whether every dish has been
 * served.
 */
package dao;

import android.content.ContentValues;

import cn.valririo.www.hostclient.objects.DishesStatus;
import cn.valririo.www.hostclient.objects.OrderBatch;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderItemAdditionalInfo;
import cn.valririo.www.hostclient.objects.TableDishesStatus;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.SdkProductAttribute;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import app.db.ProductAttributeDao;
import shoppingcard.ShoppingCardManager;

public class PendingOrderItemDao {
    /**
     * Handle shared by every method. The constructor sets it, and createTable fetches it again
     * from DatabaseHelper.
     */
    private SQLiteDatabase db;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static PendingOrderItemDao instance;

    private PendingOrderItemDao() {
        this.db = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances, each with its own handle.
     */
    public synchronized static PendingOrderItemDao getInstance() {
        if (instance == null) {
            instance = new PendingOrderItemDao();
        }
        return instance;
    }

    /**
     * Fetches the handle again so that later calls use the database DatabaseHelper currently
     * returns. queryItems reads columns by their position in this CREATE statement, so the column
     * order here must stay in step with its index reads. UNIQUE(uid, userId) makes an insert fail
     * when that pair already exists.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        String sql = "CREATE TABLE IF NOT EXISTS pendingOrderItem (id INTEGER PRIMARY KEY AUTOINCREMENT,userId INT NOT NULL,uid INTEGER NOT NULL,pendingOrderUid INTEGER NOT NULL,productUid INTEGER,isNullCodeProduct TINYINT(1),buyPrice DECIMAL,systemPrice DECIMAL,sellPrice DECIMAL,promotionalPrice DECIMAL,customerPrice DECIMAL,customerDiscount DECIMAL(10,4),manualDiscount DECIMAL(10,4),promotionDiscount DECIMAL(10,4),productAttributeSubtotal DECIMAL,discountedProductAttributeSubtotal DECIMAL,quantity DECIMAL(10,4),sellPriceWithoutTax DECIMAL,taxFee DECIMAL,promotionComboGroupBatchNo VARCHAR(50),promotionComboGroupUid INTEGER,promotionComboGroupQuantity DECIMAL(10,4),promotionComboGroupName VARCHAR (50),promotionComboGroupSystemPrice DECIMAL,promotionComboGroupSellPrice DECIMAL,PromotionComboGroupRuleUid INTEGER,productName VARCHAR(50),barcode VARCHAR(50),scanBarcode VARCHAR(50) DEFAULT NULL,totalProfit DECIMAL,subTotal DECIMAL,giveReason VARCHAR(200) DEFAULT NULL,orderBatchUid INTEGER,orderBatch TEXT,productAttributes TEXT,guiders TEXT,discountDetails TEXT,dishesStatus SMALLINT(6),createdDateTime TEXT,updatedDateTime TEXT,remark VARCHAR,kdsItemUid INTEGER,isWaitWeigh SMALLINT(4),thirdCouponInfoUid INTEGER,additionalInfo VARCHAR,standardPackage VARCHAR(500),isHotpotBaseProduct INTEGER,hotpotType TEXT,customerPassProductUid INTEGER NULL,passProductUseTime DECIMAL(10,4) NULL,auxiliaryUnitQuantity DECIMAL(10,4) DEFAULT NULL,auxiliaryProductUnitUid BIGINT(20) DEFAULT NULL,isPackBox TINYINT(1),isPacked TINYINT(1),UNIQUE(uid, userId));";
        db.execSQL(sql);
        // CREATE TABLE IF NOT EXISTS leaves an existing table unchanged, so the two packing
        // columns are also passed to addColumn with a '0' default to reach tables created before
        // them.
        DatabaseHelper.addColumn("pendingOrderItem", "isPackBox", "TINYINT(1)", "'0'");
        DatabaseHelper.addColumn("pendingOrderItem", "isPacked", "TINYINT(1)", "'0'");
        // 创建索引
        sql = "CREATE INDEX IF NOT EXISTS `pendingOrderItem_pendingOrderUidIdx` ON `pendingOrderItem` (`pendingOrderUid`);";
        // Index on pendingOrderUid, the column used by replaceByPendingOrderUid's delete and by
        // getTableDishesStatus's filter.
        db.execSQL(sql);
        return true;
    }

    /**
     * Deletes every row of the order, then inserts the given items one by one, returning false at
     * the first insert that yields -1. On a failure the deleted rows are not restored, and items
     * inserted before it remain. An empty list just clears the order and returns true.
     */
    public boolean replaceByPendingOrderUid(long pendingOrderUid, List<PendingOrderItem> items) {
        db.delete("pendingOrderItem", "pendingOrderUid=?", new String[]{pendingOrderUid + ""});
        for (PendingOrderItem item : items) {
            long id = insert(item);
            if (id == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches on uid alone, not userId, and returns the number of rows changed. A return of 0
     * means no row has this uid, which save uses to choose insert instead.
     */
    public int update(PendingOrderItem item) {
        return db.update("pendingOrderItem", this.toContentValues(item), "uid=?", new String[]{item.getUid() + ""});
    }

    /**
     * Maps every persisted field to its column. The nullable price, discount, pass-time and
     * auxiliary-quantity fields are left out when null. On insert those columns then stay NULL,
     * and on update their stored value is kept rather than cleared.
     */
    private ContentValues toContentValues(PendingOrderItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", item.getUserId());
        contentValues.put("uid", item.getUid());
        contentValues.put("pendingOrderUid", item.getPendingOrderUid());
        contentValues.put("productUid", item.getProductUid());
        contentValues.put("isNullCodeProduct", item.isNullCodeProduct());
        // Buy price uses its own formatter, formatBuyPrice, while the other prices use format.
        contentValues.put("buyPrice", DecimalUtil.formatBuyPrice(item.getBuyPrice()));
        contentValues.put("systemPrice", DecimalUtil.format(item.getSystemPrice()));
        contentValues.put("sellPrice", DecimalUtil.format(item.getSellPrice()));
        if (item.getPromotionalPrice() != null) {
            contentValues.put("promotionalPrice", DecimalUtil.format(item.getPromotionalPrice()));
        }
        if (item.getCustomerPrice() != null) {
            contentValues.put("customerPrice", DecimalUtil.format(item.getCustomerPrice()));
        }
        if (item.getCustomerDiscount() != null) {
            // Discount columns are DECIMAL(10,4) and use formatDiscount, unlike the price columns.
            contentValues.put("customerDiscount", DecimalUtil.formatDiscount(item.getCustomerDiscount()));
        }
        if (item.getManualDiscount() != null) {
            contentValues.put("manualDiscount", DecimalUtil.formatDiscount(item.getManualDiscount()));
        }
        if (item.getPromotionDiscount() != null) {
            contentValues.put("promotionDiscount", DecimalUtil.formatDiscount(item.getPromotionDiscount()));
        }
        contentValues.put("productAttributeSubtotal", DecimalUtil.format(item.getProductAttributeSubtotal()));
        contentValues.put("discountedProductAttributeSubtotal", DecimalUtil.format(item.getDiscountedProductAttributeSubtotal()));
        contentValues.put("quantity", DecimalUtil.format(item.getQuantity()));
        contentValues.put("sellPriceWithoutTax", DecimalUtil.format(item.getSellPriceWithoutTax()));
        contentValues.put("taxFee", DecimalUtil.format(item.getTaxFee()));
        contentValues.put("promotionComboGroupBatchNo", item.getPromotionComboGroupBatchNo());
        contentValues.put("promotionComboGroupUid", item.getPromotionComboGroupUid());
        contentValues.put("promotionComboGroupQuantity", DecimalUtil.format(item.getPromotionComboGroupQuantity()));
        contentValues.put("promotionComboGroupName", item.getPromotionComboGroupName());
        contentValues.put("promotionComboGroupSystemPrice", DecimalUtil.format(item.getPromotionComboGroupSystemPrice()));
        contentValues.put("promotionComboGroupSellPrice", DecimalUtil.format(item.getPromotionComboGroupSellPrice()));
        contentValues.put("PromotionComboGroupRuleUid", item.getPromotionComboGroupRuleUid());
        contentValues.put("productName", item.getProductName());
        contentValues.put("barcode", item.getBarcode());
        contentValues.put("scanBarcode", item.getScanBarcode());
        contentValues.put("totalProfit", DecimalUtil.format(item.getTotalProfit()));
        contentValues.put("subTotal", DecimalUtil.format(item.getSubTotal()));
        contentValues.put("giveReason", item.getGiveReason());
        contentValues.put("orderBatchUid", item.getOrderBatchUid());
        // Gson writes a null object as the text null, and fromJson in queryItems reads that text
        // back as null.
        contentValues.put("orderBatch", GsonUtil.getGson().toJson(item.getOrderBatch()));
        contentValues.put("productAttributes", GsonUtil.getGson().toJson(item.getProductAttributes()));
        contentValues.put("guiders", item.getGuiders());
        contentValues.put("discountDetails", item.getDiscountDetails());
        // A missing status is stored as Normal, so the column always holds a status code that
        // getTableDishesStatus and DishesStatus.getDishesStatus can read.
        if (item.getDishesStatus() != null) {
            contentValues.put("dishesStatus", item.getDishesStatus().getStatus());
        } else {
            contentValues.put("dishesStatus", DishesStatus.Normal.getStatus());
        }
        contentValues.put("createdDateTime", item.getCreatedDateTime());
        contentValues.put("updatedDateTime", item.getUpdatedDateTime());
        contentValues.put("remark", item.getRemark());
        contentValues.put("isWaitWeigh", item.getIsWaitWeigh());
        contentValues.put("thirdCouponInfoUid", item.getThirdCouponInfoUid());
        contentValues.put("additionalInfo", GsonUtil.getGson().toJson(item.getAdditionalInfo()));
        contentValues.put("standardPackage", item.getStandardPackage());
        // Booleans are stored as 1 or 0, and queryItems turns them back with a comparison to 1.
        contentValues.put("isHotpotBaseProduct", item.getIsHotpotBaseProduct() ? 1 : 0);
        contentValues.put("hotpotType", item.getHotpotType());
        contentValues.put("customerPassProductUid", item.getCustomerPassProductUid());
        if (item.getPassProductUseTime() != null) {
            contentValues.put("passProductUseTime", DecimalUtil.format(item.getPassProductUseTime()));
        }
        if (item.getAuxiliaryQuantity() != null) {
            contentValues.put("auxiliaryUnitQuantity", DecimalUtil.format(item.getAuxiliaryQuantity()));
        }
        contentValues.put("auxiliaryProductUnitUid", item.getAuxiliaryProductUnitUid());
        // isPacked is written as 1 or 0. queryItems looks it up by name instead of by position.
        contentValues.put("isPacked", item.isPacked() ? 1 : 0);
        return contentValues;
    }

    /**
     * 获取桌台就餐状态
     *
     * @param pendingOrderUid 订单UID
     * @return 桌台就餐状态
     */
    public TableDishesStatus getTableDishesStatus(long pendingOrderUid) {
        // This default, Normal with zero totals, is what the caller gets when the cursor is null
        // or the order has no matching rows.
        TableDishesStatus tableDishesStatus = new TableDishesStatus(DishesStatus.Normal, BigDecimal.ZERO, BigDecimal.ZERO);
        // The left join keeps items with no cate row. Such items count as weighed only if their
        // isWeighing reads as 1.
        String sql = "select poi.quantity, poi.dishesStatus, poi.promotionComboGroupQuantity, cate.isWeighing from pendingOrderItem poi left join cate on poi.productUid=cate.productUid where poi.pendingOrderUid=? AND poi.productUid<>? AND poi.productUid<>?";
        // Rows with either of these two product UIDs are left out of both dish totals.
        String[] selectionArgs = {pendingOrderUid + "", "999912388869479999", "88881238886947888"};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                BigDecimal dishedTotalQty = BigDecimal.ZERO;
                BigDecimal dishedServedQty = BigDecimal.ZERO;
                while (!cursor.isAfterLast()) {
                    BigDecimal quantity = DecimalUtil.parse(cursor.getString(0));
                    int dishesStatus = cursor.getInt(1);
                    BigDecimal promotionQuantity = DecimalUtil.parse(cursor.getString(2));
                    int isWeighing = cursor.getInt(3);
                    // A weighed item counts as one dish, or as its combo group quantity when that
                    // is positive. For example, 0.75 kg with a combo quantity of 0 counts as 1,
                    // and the same item with a combo quantity of 2 counts as 2.
                    if (isWeighing == 1) {
                        if (promotionQuantity.compareTo(BigDecimal.ZERO) > 0) {
                            quantity = promotionQuantity;
                        } else {
                            quantity = BigDecimal.ONE;
                        }
                    }
                    dishedTotalQty = dishedTotalQty.add(quantity);
                    // Only rows in the ServeOfFood state add to the served total. Every counted
                    // row adds to the overall total.
                    if (dishesStatus == DishesStatus.ServeOfFood.getStatus()) {
                        dishedServedQty = dishedServedQty.add(quantity);
                    }
                    cursor.moveToNext();
                }
                tableDishesStatus.setDishedTotalQty(dishedTotalQty);
                tableDishesStatus.setDishedServedQty(dishedServedQty);
                // Becomes ServeOfFood only when the totals are equal. For example, 3 of 3 served
                // gives ServeOfFood, while 2 of 3 stays Normal but still reports both totals.
                if (dishedTotalQty.compareTo(dishedServedQty) == 0) {
                    tableDishesStatus.setDishesStatus(DishesStatus.ServeOfFood);
                }
            }
            cursor.close();
        }
        return tableDishesStatus;
    }

    /**
     * Inserts in list order and returns false at the first failed insert. Items inserted before it
     * stay in the table.
     */
    public boolean insertAll(List<PendingOrderItem> items) {
        for (PendingOrderItem item : items) {
            long id = insert(item);
            if (id <= -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tries an update by uid first and inserts only when no row matched. The result is false when
     * the insert returns -1.
     */
    public boolean save(PendingOrderItem item) {
        int count = update(item);
        if (count > 0) {
            return true;
        }
        return insert(item) > -1;
    }

    /**
     * Saves in list order and stops at the first failed save. Items saved before it stay saved.
     */
    public boolean saveAll(List<PendingOrderItem> items) {
        for (PendingOrderItem item : items) {
            if (!save(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * update matches uid alone while uniqueness covers (uid, userId), so several rows may share a
     * uid. This returns the first one the query yields, or null when none match.
     */
    public PendingOrderItem getByUid(long uid) {
        List<PendingOrderItem> items = queryItems("uid=?", new String[]{uid + ""});
        return items.size() > 0 ? items.get(0) : null;
    }

    /**
     * The selection is passed to db.query as given, so a null selection returns every row. A null
     * projection selects all columns in table order, which the positional reads below depend on.
     * Returns an empty list when nothing matches.
     */
    public ArrayList<PendingOrderItem> queryItems(String selection, String[] selectionArgs) {
        ArrayList<PendingOrderItem> items = new ArrayList<>();
        Cursor cursor = db.query("pendingOrderItem", null, selection, selectionArgs,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    int userId = cursor.getInt(1);
                    long uid = cursor.getLong(2);
                    long pendingOrderUid = cursor.getLong(3);
                    long productUid = cursor.getLong(4);
                    int isNullCodeProduct = cursor.getInt(5);
                    // Price and amount columns are read as doubles and converted with fromDouble.
                    // The quantity and discount columns are read as text and parsed.
                    BigDecimal buyPrice = DecimalUtil.fromDouble(cursor.getDouble(6));
                    BigDecimal systemPrice = DecimalUtil.fromDouble(cursor.getDouble(7));
                    BigDecimal sellPrice = DecimalUtil.fromDouble(cursor.getDouble(8));
                    BigDecimal promotionalPrice = null;
                    // Nullable columns are checked with isNull first, so an absent value stays
                    // null on the item instead of becoming 0.
                    if (!cursor.isNull(9)) {
                        promotionalPrice = DecimalUtil.fromDouble(cursor.getDouble(9));
                    }
                    BigDecimal customerPrice = null;
                    if (!cursor.isNull(10)) {
                        customerPrice = DecimalUtil.fromDouble(cursor.getDouble(10));
                    }
                    BigDecimal customerDiscount = null;
                    if (!cursor.isNull(11)) {
                        customerDiscount = DecimalUtil.parse(cursor.getString(11));
                    }
                    BigDecimal manualDiscount = null;
                    if (!cursor.isNull(12)) {
                        manualDiscount = DecimalUtil.parse(cursor.getString(12));
                    }
                    BigDecimal promotionDiscount = null;
                    if (!cursor.isNull(13)) {
                        promotionDiscount = DecimalUtil.parse(cursor.getString(13));
                    }
                    BigDecimal productAttributeSubtotal = DecimalUtil.fromDouble(cursor.getDouble(14));
                    BigDecimal discountedProductAttributeSubtotal = DecimalUtil.fromDouble(cursor.getDouble(15));
                    BigDecimal quantity = DecimalUtil.parse(cursor.getString(16));
                    BigDecimal sellPriceWithoutTax = DecimalUtil.fromDouble(cursor.getDouble(17));
                    BigDecimal taxFee = DecimalUtil.fromDouble(cursor.getDouble(18));
                    String promotionComboGroupBatchNo = cursor.getString(19);
                    long promotionComboGroupUid = cursor.getLong(20);
                    BigDecimal promotionComboGroupQuantity = DecimalUtil.parse(cursor.getString(21));
                    String promotionComboGroupName = cursor.getString(22);
                    BigDecimal promotionComboGroupSystemPrice = DecimalUtil.fromDouble(cursor.getDouble(23));
                    BigDecimal promotionComboGroupSellPrice = DecimalUtil.fromDouble(cursor.getDouble(24));
                    long promotionComboGroupRuleUid = cursor.getLong(25);
                    String productName = cursor.getString(26);
                    String barcode = cursor.getString(27);
                    String scanBarcode = cursor.getString(28);
                    BigDecimal totalProfit = DecimalUtil.fromDouble(cursor.getDouble(29));
                    BigDecimal subTotal = DecimalUtil.fromDouble(cursor.getDouble(30));
                    String giveReason = cursor.getString(31);
                    long orderBatchUid = cursor.getLong(32);
                    String orderBatchJson = cursor.getString(33);
                    String productAttributesJson = cursor.getString(34);
                    String guiders = !cursor.isNull(35) ? cursor.getString(35) : null;
                    String discountDetails = cursor.getString(36);
                    int dishesStatus = cursor.getInt(37);
                    String createdDateTime = cursor.getString(38);
                    String updatedDateTime = cursor.getString(39);
                    String remark = cursor.getString(40);
                    // kdsItemUid is read but not set on the item
                    cursor.getLong(41);
                    int isWaitWeigh = cursor.getInt(42);
                    long thirdCouponInfoUid = cursor.getLong(43);
                    String additionalInfoJson = cursor.getString(44);
                    String standardPackage = cursor.getString(45);
                    int isHotpotBaseProduct = cursor.getInt(46);
                    String hotpotType = cursor.getString(47);
                    // Boxed Long so that a NULL column can stay null.
                    Long customerPassProductUid = !cursor.isNull(48) ? Long.valueOf(cursor.getLong(48)) : null;
                    BigDecimal passProductUseTime = !cursor.isNull(49) ? DecimalUtil.parse(cursor.getString(49)) : null;
                    BigDecimal auxiliaryUnitQuantity = !cursor.isNull(50) ? DecimalUtil.parse(cursor.getString(50)) : null;
                    long auxiliaryProductUnitUid = cursor.getLong(51);
                    // 防止历史数据isPacked无值查询不到
                    int isPackedIndex = cursor.getColumnIndex("isPacked");
                    boolean isPacked = isPackedIndex >= 0 && !cursor.isNull(isPackedIndex) && cursor.getInt(isPackedIndex) == 1;

                    PendingOrderItem item = new PendingOrderItem();
                    item.setId(id);
                    item.setUid(uid);
                    item.setUserId(userId);
                    item.setPendingOrderUid(pendingOrderUid);
                    item.setProductUid(productUid);
                    item.setNullCodeProduct(isNullCodeProduct == 1);
                    item.setBuyPrice(buyPrice);
                    item.setSystemPrice(systemPrice);
                    item.setSellPrice(sellPrice);
                    item.setPromotionalPrice(promotionalPrice);
                    item.setCustomerPrice(customerPrice);
                    item.setCustomerDiscount(customerDiscount);
                    item.setManualDiscount(manualDiscount);
                    item.setPromotionDiscount(promotionDiscount);
                    item.setProductAttributeSubtotal(productAttributeSubtotal);
                    item.setDiscountedProductAttributeSubtotal(discountedProductAttributeSubtotal);
                    item.setQuantity(quantity);
                    item.setSellPriceWithoutTax(sellPriceWithoutTax);
                    item.setTaxFee(taxFee);
                    item.setPromotionComboGroupBatchNo(promotionComboGroupBatchNo);
                    item.setPromotionComboGroupUid(promotionComboGroupUid);
                    item.setPromotionComboGroupQuantity(promotionComboGroupQuantity);
                    item.setPromotionComboGroupName(promotionComboGroupName);
                    item.setPromotionComboGroupSystemPrice(promotionComboGroupSystemPrice);
                    item.setPromotionComboGroupSellPrice(promotionComboGroupSellPrice);
                    item.setPromotionComboGroupRuleUid(promotionComboGroupRuleUid);
                    item.setProductName(productName);
                    item.setBarcode(barcode);
                    item.setScanBarcode(scanBarcode);
                    item.setTotalProfit(totalProfit);
                    item.setSubTotal(subTotal);
                    item.setGiveReason(giveReason);
                    item.setOrderBatchUid(orderBatchUid);
                    // A NULL JSON column leaves the field unset on the item.
                    if (orderBatchJson != null) {
                        item.setOrderBatch(GsonUtil.getGson().fromJson(orderBatchJson, OrderBatch.class));
                    }
                    if (productAttributesJson != null) {
                        // A TypeToken is needed because a plain List class carries no element type
                        // for Gson to build SdkProductAttribute objects from.
                        Type productAttributeType = new TypeToken<List<SdkProductAttribute>>() {
                        }.getType();
                        List<SdkProductAttribute> productAttributes = GsonUtil.getGson().fromJson(productAttributesJson, productAttributeType);
                        if (productAttributes != null) {
                            for (SdkProductAttribute productAttribute : productAttributes) {
                                // Runs one ProductAttributeDao query per attribute of each row.
                                // When a match exists, its current attribute value is recorded as
                                // the original value; otherwise the attribute keeps what was
                                // stored.
                                List<SdkProductAttribute> dbProductAttribute = ProductAttributeDao.getInstance().query("uid=?", new String[]{productAttribute.getUid() + ""});
                                if (dbProductAttribute.size() > 0) {
                                    productAttribute.setOriginalAttributeValue(dbProductAttribute.get(0).getAttributeValue());
                                }
                                BigDecimal qty = productAttribute.getQuantity();
                                if (qty != null) {
                                    // intValue drops any fraction, so a stored quantity of 2.5
                                    // becomes a selected quantity of 2.
                                    productAttribute.setSelectedQty(qty.intValue());
                                }
                            }
                        }
                        // The stored SdkProductAttribute list goes through
                        // ShoppingCardManager.convertProductAttributes before it is set on the
                        // item.
                        item.setProductAttributes(ShoppingCardManager.convertProductAttributes(productAttributes));
                    }
                    item.setGuiders(guiders);
                    item.setDiscountDetails(discountDetails);
                    // Turns the stored status code back into a DishesStatus value.
                    item.setDishesStatus(DishesStatus.getDishesStatus(dishesStatus));
                    item.setCreatedDateTime(createdDateTime);
                    item.setUpdatedDateTime(updatedDateTime);
                    item.setRemark(remark);
                    item.setIsWaitWeigh(isWaitWeigh);
                    item.setThirdCouponInfoUid(thirdCouponInfoUid);
                    if (additionalInfoJson != null) {
                        item.setAdditionalInfo(GsonUtil.getGson().fromJson(additionalInfoJson, PendingOrderItemAdditionalInfo.class));
                    }
                    item.setStandardPackage(standardPackage);
                    item.setIsHotpotBaseProduct(isHotpotBaseProduct == 1);
                    item.setHotpotType(hotpotType);
                    item.setCustomerPassProductUid(customerPassProductUid);
                    item.setPassProductUseTime(passProductUseTime);
                    item.setAuxiliaryQuantity(auxiliaryUnitQuantity);
                    item.setAuxiliaryProductUnitUid(auxiliaryProductUnitUid);
                    item.setPacked(isPacked);
                    items.add(item);
                    cursor.moveToNext();
                }
            }
            // Closed only after every row has been read into an item.
            cursor.close();
        }
        return items;
    }

    /**
     * Removes every row of every user and every order.
     */
    public void deleteAll() {
        this.db.delete("pendingOrderItem", null, null);
    }

    /** True when any pending (hang) order item is stored on this device. */
    public static boolean hasPendingOrders() {
        // Static, so it reaches the table through the shared instance's handle. LIMIT 1 stops the
        // query at the first row, and the finally block closes the cursor even if moveToFirst
        // throws.
        Cursor cursor = getInstance().db.rawQuery("SELECT 1 FROM pendingOrderItem LIMIT 1", null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * The selection is passed through unchanged, so a null selection deletes every row.
     */
    public void deleteWhere(String selection, String[] selectionArgs) {
        this.db.delete("pendingOrderItem", selection, selectionArgs);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example when the (uid, userId) pair
     * already exists.
     */
    public long insert(PendingOrderItem item) {
        return this.db.insert("pendingOrderItem", null, this.toContentValues(item));
    }
}
