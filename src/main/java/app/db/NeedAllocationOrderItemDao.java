/*
 * Stores order lines waiting to be allocated, keyed by the pair of order and line source keys, and
 * reads them back as NeedAllocationOrderItem objects. update can first recompute an item's sorted
 * quantities from its allocation records, through applySortingTotals, and then writes every mapped
 * column with toContentValues. queryItems reads rows ordered by line key, mostly by fixed column
 * position, but looks up the packing and inner remark columns by name so it still works on a table
 * without them. One shared instance comes from getInstance, and createTable also refreshes its
 * database handle.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.sorting.AllocationItem;
import cn.valririo.www.mo.sorting.NeedAllocationOrderItem;
import cn.valririo.www.util.DecimalUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.vallador.SettingsStore;

public class NeedAllocationOrderItemDao {
    private static NeedAllocationOrderItemDao instance;
    private SQLiteDatabase database;

    private NeedAllocationOrderItemDao() {
        this.database = DatabaseHelper.getDatabase();
    }

    /**
     * Builds the column map used by update. It leaves out id and allocationItems, so an update
     * never changes those two columns. Decimal fields are written as text through
     * DecimalUtil.toDecimalString.
     */
    private ContentValues toContentValues(NeedAllocationOrderItem item) {
        ContentValues values = new ContentValues();
        values.put("orderSourceType", item.getOrderSourceType());
        values.put("orderSourceKey", item.getOrderSourceKey());
        values.put("orderItemSourceKey", item.getOrderItemSourceKey());
        values.put("productUid", item.getProductUid());
        values.put("supplierUid", item.getSupplierUid());
        values.put("quantity", DecimalUtil.toDecimalString(item.getQuantity()));
        values.put("productUnitUid", item.getProductUnitUid());
        // The remark is written from getRemarkRaw, while queryItems reads it back with setRemark.
        values.put("remark", item.getRemarkRaw());
        values.put("innerRemark", item.getInnerRemark());
        values.put("sortingQty", DecimalUtil.toDecimalString(item.getSortingQty()));
        values.put("sortingProductUnitUid", Long.valueOf(item.getSortingProductUnitUid()));
        values.put("shortageQuantity", DecimalUtil.toDecimalString(item.getShortageQuantity()));
        values.put("productUnitName", item.getProductUnitName());
        values.put("deliveryRouteId", item.getDeliveryRouteId());
        values.put("deliveryRouteStoreSortNumber", item.getDeliveryRouteStoreSortNumber());
        values.put("originalRequestQuantity", DecimalUtil.toDecimalString(item.getOriginalRequestQuantity()));
        values.put("originalRequestProductUnitUid", item.getOriginalRequestProductUnitUid());
        values.put("originalRequestProductUnitName", item.getOriginalRequestProductUnitName());
        values.put("sortingAssistQty", DecimalUtil.toDecimalString(item.getSortingAssistQty()));
        values.put("status", Integer.valueOf(item.getStatus()));
        values.put("requestGiftQuantity", DecimalUtil.toDecimalString(item.getRequestGiftQuantity()));
        values.put("requestQuantity", DecimalUtil.toDecimalString(item.getRequestQuantity()));
        values.put("shortageState", item.getShortageState());
        values.put("productUnitPrice", DecimalUtil.toDecimalString(item.getProductUnitPrice()));
        // A null packing quantity is stored as SQL NULL and is not passed to DecimalUtil.
        values.put("packingQuantity", item.getPackingQuantity() == null ? null : DecimalUtil.toDecimalString(item.getPackingQuantity()));
        values.put("packingUnitUid", item.getPackingUnitUid());
        return values;
    }

    /**
     * Lazy singleton; synchronized so only one instance is built.
     */
    public static synchronized NeedAllocationOrderItemDao getInstance() {
        if (instance == null) {
            instance = new NeedAllocationOrderItemDao();
        }
        return instance;
    }

    public boolean createTable() {
        this.database = DatabaseHelper.getDatabase();
        // UNIQUE(orderSourceKey, orderItemSourceKey) makes the key pair identify a row, and update
        // uses that same pair in its WHERE clause. queryItems reads columns 0 to 24 by position,
        // so their order here must stay fixed.
        this.database.execSQL("CREATE TABLE IF NOT EXISTS needAllocationOrderItem (id INTEGER PRIMARY KEY AUTOINCREMENT,orderSourceType TEXT,orderSourceKey TEXT,orderItemSourceKey TEXT,productUid INTEGER,supplierUid INTEGER,quantity decimal(10,5),productUnitUid INTEGER,remark TEXT,sortingQty decimal(10,5),sortingProductUnitUid INTEGER,productUnitName TEXT,shortageQuantity decimal(10,5),deliveryRouteId INTEGER,deliveryRouteStoreSortNumber INTEGER,originalRequestQuantity decimal(10,5),originalRequestProductUnitUid INTEGER,originalRequestProductUnitName TEXT,sortingAssistQty decimal(10,5),allocationItems TEXT,status INTEGER,requestGiftQuantity decimal(10,5),requestQuantity decimal(10,5),shortageState INTEGER,productUnitPrice decimal(10,5),packingQuantity decimal(10,5),packingUnitUid INTEGER,innerRemark TEXT,UNIQUE(orderSourceKey, orderItemSourceKey));");
        // Indexes orderSourceKey so lookups that filter on an order do not scan every row.
        this.database.execSQL("CREATE INDEX IF NOT EXISTS `orderSourceKeyIdx` ON `needAllocationOrderItem` (`orderSourceKey`);");
        return true;
    }

    /**
     * This changes the caller's item before writing it: when allocation sorting is enabled, its
     * sortingQty and sortingAssistQty are replaced by the sums of its allocation records. If no
     * row has the item's key pair, nothing is written, because this method never inserts.
     */
    public synchronized void update(NeedAllocationOrderItem item) {
        if (SettingsStore.isAllocationSortingEnabled()) {
            // Totals come from the allocation records that AllocationItemDao returns for this
            // item; applySortingTotals overwrites the item's sorted quantities with their sums.
            applySortingTotals(item, AllocationItemDao.instance.queryAllocationItems(item));
        }
        this.database.update("needAllocationOrderItem", toContentValues(item), "orderSourceKey=? AND orderItemSourceKey = ?", new String[]{item.getOrderSourceKey(), item.getOrderItemSourceKey()});
    }

    /**
     * Not synchronized, unlike update. It returns a LinkedList that is empty when no row matches.
     * Rows are sorted by orderItemSourceKey as text, so "10" comes before "9".
     */
    public List<NeedAllocationOrderItem> queryItems(String searchKeywords, String[] values) {
        LinkedList<NeedAllocationOrderItem> orderItems = new LinkedList<>();
        Cursor cursor = this.database.query("needAllocationOrderItem", null, searchKeywords, values, null, null, "orderItemSourceKey ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    String orderSourceType = cursor.getString(1);
                    String orderSourceKey = cursor.getString(2);
                    String orderItemSourceKey = cursor.getString(3);
                    long productUid = cursor.getLong(4);
                    long supplierUid = cursor.getLong(5);
                    BigDecimal quantity = DecimalUtil.toBigDecimal(cursor.getString(6));
                    long productUnitUid = cursor.getLong(7);
                    String remark = cursor.getString(8);
                    BigDecimal sortingQty = DecimalUtil.toBigDecimal(cursor.getString(9));
                    long sortingProductUnitUid = cursor.getLong(10);
                    String productUnitName = cursor.getString(11);
                    BigDecimal shortageQuantity = DecimalUtil.toBigDecimal(cursor.getString(12));
                    // getInt returns a primitive int that is boxed here, so these Integer fields
                    // are never null; a NULL column does not come through as null.
                    Integer deliveryRouteId = cursor.getInt(13);
                    Integer deliveryRouteStoreSortNumber = cursor.getInt(14);
                    BigDecimal originalRequestQuantity = DecimalUtil.toBigDecimal(cursor.getString(15));
                    long originalRequestProductUnitUid = cursor.getLong(16);
                    String originalRequestProductUnitName = cursor.getString(17);
                    BigDecimal sortingAssistQty = DecimalUtil.toBigDecimal(cursor.getString(18));
                    // the allocationItems column is read but not mapped onto the item
                    cursor.getString(19);
                    Integer status = cursor.getInt(20);
                    BigDecimal requestGiftQuantity = DecimalUtil.toBigDecimal(cursor.getString(21));
                    BigDecimal requestQuantity = DecimalUtil.toBigDecimal(cursor.getString(22));
                    Integer shortageState = cursor.getInt(23);
                    BigDecimal productUnitPrice = DecimalUtil.toBigDecimal(cursor.getString(24));
                    // These columns are looked up by name. getColumnIndex returns -1 when the
                    // table has no such column, and the field is then left null.
                    int packingQuantityIndex = cursor.getColumnIndex("packingQuantity");
                    BigDecimal packingQuantity = packingQuantityIndex == -1 ? null : DecimalUtil.toBigDecimal(cursor.getString(packingQuantityIndex));
                    int packingUnitUidIndex = cursor.getColumnIndex("packingUnitUid");
                    // packingUnitUid also checks isNull, so a stored NULL stays null instead of
                    // turning into 0.
                    Long packingUnitUid = packingUnitUidIndex == -1 || cursor.isNull(packingUnitUidIndex) ? null : Long.valueOf(cursor.getLong(packingUnitUidIndex));
                    int innerRemarkIndex = cursor.getColumnIndex("innerRemark");
                    String innerRemark = innerRemarkIndex == -1 ? null : cursor.getString(innerRemarkIndex);
                    NeedAllocationOrderItem orderItem = new NeedAllocationOrderItem();
                    orderItem.setId(id);
                    orderItem.setOrderSourceType(orderSourceType);
                    orderItem.setOrderSourceKey(orderSourceKey);
                    orderItem.setOrderItemSourceKey(orderItemSourceKey);
                    orderItem.setProductUid(productUid);
                    orderItem.setSupplierUid(supplierUid);
                    orderItem.setQuantity(quantity);
                    orderItem.setProductUnitUid(productUnitUid);
                    orderItem.setRemark(remark);
                    orderItem.setSortingQty(sortingQty);
                    orderItem.setSortingProductUnitUid(sortingProductUnitUid);
                    orderItem.setProductUnitName(productUnitName);
                    orderItem.setShortageQuantity(shortageQuantity);
                    orderItem.setDeliveryRouteId(deliveryRouteId);
                    orderItem.setDeliveryRouteStoreSortNumber(deliveryRouteStoreSortNumber);
                    orderItem.setOriginalRequestQuantity(originalRequestQuantity);
                    orderItem.setOriginalRequestProductUnitUid(originalRequestProductUnitUid);
                    orderItem.setOriginalRequestProductUnitName(originalRequestProductUnitName);
                    orderItem.setSortingAssistQty(sortingAssistQty);
                    orderItem.setStatus(status);
                    orderItem.setRequestGiftQuantity(requestGiftQuantity);
                    orderItem.setRequestQuantity(requestQuantity);
                    orderItem.setShortageState(shortageState);
                    orderItem.setProductUnitPrice(productUnitPrice);
                    orderItem.setPackingQuantity(packingQuantity);
                    orderItem.setPackingUnitUid(packingUnitUid);
                    orderItem.setInnerRemark(innerRemark);
                    orderItems.add(orderItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return orderItems;
    }

    /**
     * Sums the allocation quantities and the auxiliary quantities separately, skipping nulls, and
     * writes both sums onto the item. For example, quantities 2.5, null and 1.5 give 4.0, and
     * auxiliary quantities 1, 1 and null give 2. An empty list sets both to zero, which erases any
     * earlier values. A null list throws a NullPointerException. The method is public, so a caller
     * can compute the totals without writing the row.
     */
    public void applySortingTotals(NeedAllocationOrderItem item, List<AllocationItem> allocationItems) {
        BigDecimal sortingQty = BigDecimal.ZERO;
        BigDecimal sortingAssistQty = BigDecimal.ZERO;
        Iterator<AllocationItem> it = allocationItems.iterator();
        while (it.hasNext()) {
            AllocationItem allocationItem = it.next();
            if (allocationItem.getAllocationQuantity() != null) {
                sortingQty = sortingQty.add(allocationItem.getAllocationQuantity());
            }
            if (allocationItem.getAllocationAuxiliaryQuantity() != null) {
                sortingAssistQty = sortingAssistQty.add(allocationItem.getAllocationAuxiliaryQuantity());
            }
        }
        item.setSortingQty(sortingQty);
        item.setSortingAssistQty(sortingAssistQty);
    }
}
