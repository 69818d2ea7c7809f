/*
 * Stores kitchen orders in the SQLite table kitchenOrder through a singleton that shares one
 * static database handle and the product item DAO. Writes go through fillValues, which maps each
 * order field to a column. Reads go through queryOrders, which rebuilds each order by column
 * position and attaches its visible product items from KitchenProductItemDao. Rows are keyed by
 * uniqueUid: insert, update and exists all look that key up first, and insert writes the items
 * before the order row. Every lookup runs through queryOrders, so a stored order whose item list
 * comes back empty is deleted during the read and left out of the result.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderEditState;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.vallador.AppSettings;
import app.vallador.KdsConfig;
import log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KitchenOrderDao {
    private static KitchenOrderDao instance;
    /**
     * Static, and assigned only in the private constructor, so this handle and productItemDao are
     * set only after getInstance has run once.
     */
    private static SQLiteDatabase db;
    private static KitchenProductItemDao productItemDao;
    private KitchenOrderDao() {
        db = DatabaseHelper.getDatabase();
        productItemDao = KitchenProductItemDao.getInstance();
    }

    /**
     * Creates the single instance lazily; it is synchronized so two threads cannot each build one
     * and reassign the static handles.
     */
    public static synchronized KitchenOrderDao getInstance() {
        if (instance == null) {
            instance = new KitchenOrderDao();
        }
        return instance;
    }

    /**
     * True when query returns a row with the same uniqueUid. Because query deletes orders that
     * have no visible items, an order row without items is removed here and reported as absent.
     */
    private boolean exists(KitchenOrderMo order) {
        return query("uniqueUid=?", new String[]{ order.getUniqueUid()+""}).size() > 0;
    }

    /**
     * Maps the order onto one row, using the given uniqueUid rather than the order's own so insert
     * can pass a generated one. Each key must match a column name in createTable.
     */
    private void fillValues(ContentValues values, KitchenOrderMo order, long uniqueUid) {
        values.put("uniqueUid", uniqueUid);
        values.put("cashierName", order.getCashierName());
        values.put("uid", order.getUid());
        values.put("numberName", order.getNumberName());
        values.put("orderType", order.getOrderType());
        values.put("mealnoticeId", order.getMealnoticeId());
        values.put("datetime", order.getDatetime());
        values.put("orderState", order.getOrderState());
        values.put("markNo", order.getMarkNo());
        values.put("startTime", order.getStartTime());
        values.put("finishTime", order.getFinishTime());
        values.put("CID", order.getCID());
        values.put("edition", order.getEdition());
        values.put("remarks", order.getRemarks());
        values.put("warnMessage", order.getWarnMessage());
        values.put("isCalled", order.getIsCalled());
        values.put("uniqueAppId", order.getUniqueAppId());
        values.put("kdsLocalName", order.getKdsLocalName());
        values.put("orderId", order.getOrderId());
        values.put("reservationTime", order.getReservationTime());
        values.put("orderNo", order.getOrderNo());
        values.put("daySeq", order.getDaySeq());
        values.put("orderSource", order.getOrderSource());
        values.put("orderSn", order.getOrderSn());
        values.put("webOrderNo", order.getWebOrderNo());
        values.put("account", order.getAccount());
        values.put("queuingNumberUid", order.getQueuingNumberUid());
        values.put("crossStorePrintInfoUid", order.getCrossStorePrintInfoUid());
        values.put("crossStoreFromUserId", order.getCrossStoreFromUserId());
        values.put("StoreName", order.getStoreName());
        values.put("pickupStoreName", order.getPickupStoreName());
        values.put("pickerTel", order.getPickerTel());
        values.put("reservationTel", order.getReservationTel());
        values.put("AppointmentUid", order.getAppointmentUid());
        values.put("pickerName", order.getPickerName());
        values.put("operatingStatus", order.getOperatingStatus());
        values.put("AppointmentOrderNO", order.getAppointmentOrderNO());
        values.put("TakeType", order.getTakeType());
        values.put("TakeMsg", order.getTakeMsg());
        // Amounts are stored as strings through DecimalUtil and parsed back with fromDbString in
        // queryOrders, so the two conversions must stay paired.
        values.put("TotalAmount", DecimalUtil.toDbString(order.getTotalAmount()));
        values.put("DiscountAmount", DecimalUtil.toDbString(order.getDiscountAmount()));
        values.put("RealAmount", DecimalUtil.toDbString(order.getRealAmount()));
        values.put("StoreTel", order.getStoreTel());
        values.put("StoreAddress", order.getStoreAddress());
        values.put("isEditReservationOrder", order.getIsEditReservationOrder());
        Gson gson = GsonUtil.getGson();
        // The edit state is kept as a Gson JSON string in one TEXT column and is parsed back with
        // the same class in queryOrders.
        String ed = gson.toJson(order.getKitchenOrderEditState(), KitchenOrderEditState.class);
        values.put("kitchenOrderEditState", ed);
        values.put("sysAppointmentNo", order.getSysAppointmentNo());
        values.put("IsDine", order.getIsDine());
        values.put("v2_state", order.getV2_state());
        values.put("deliveryType", order.getDeliveryType());
        values.put("receiptPrintCount", order.getReceiptPrintCount());
        values.put("prepareTvMarkNoStayTime", order.getPrepareTvMarkNoStayTime());
        values.put("waitGetTvMarkNoStayTime", order.getWaitGetTvMarkNoStayTime());
        values.put("deliveryTime", order.getDeliveryTime());
        values.put("tableUid",order.getTableUid());
    }

    /**
     * Removes the order row by uniqueUid. Only when a row was actually deleted does it then delete
     * the order's visible product items one by one through the item DAO; if no order row matched,
     * the items are left alone.
     */
    public synchronized void delete(KitchenOrderMo order) {
        Logger.log("kds", "delete order:" + order.getUid());
        if (db.delete("kitchenOrder",
                "uniqueUid=?",
                new String[]{order.getUniqueUid()+""}) > 0) {
            for (KitchenProductItem productItem : KitchenProductItemDao.getInstance().queryVisibleItems("orderUniqueUid=?",
                    new String[]{order.getUniqueUid()+""})) {
                KitchenProductItemDao.getInstance().delete(productItem);
            }
        }
    }
    /**
     * Rewrites the order row without touching its product items.
     */
    public synchronized void update(KitchenOrderMo order) {
        updateWithItems(order, false);
    }
    /**
     * Does nothing when no row with this uniqueUid exists, so it never creates an order. Otherwise
     * it overwrites all columns from the order. When syncItems is set, it then updates each item
     * in the order's list through the item DAO. Last, it passes the order to KitchenOrderSyncer
     * when KdsConfig.sdkEnabled is on.
     */
    public synchronized void updateWithItems(KitchenOrderMo order, boolean syncItems){
        if(!exists(order)){
            return;
        }
        ContentValues values = new ContentValues();
        fillValues(values, order, order.getUniqueUid());
        db.update("kitchenOrder",
                values,
                "uniqueUid=?",
                new String[]{order.getUniqueUid()+""});
        if(syncItems){
            for (KitchenProductItem productItem : order.getProductItems()) {
                KitchenProductItemDao.getInstance().update(productItem, false);
            }
        }
        if(KdsConfig.sdkEnabled){
            KitchenOrderSyncer.INSTANCE.sync(order);
        }
    }

    /**
     * Returns the first row for this uniqueUid, or null when none is found, which includes a
     * stored order that was dropped for having no items.
     */
    public KitchenOrderMo getByUniqueUid(long uniqueUid) {
        List<KitchenOrderMo> kitchenOrderMos = query("uniqueUid=?", new String[]{uniqueUid + ""});
        if (CollectionUtil.isNotEmpty(kitchenOrderMos)) {
            return kitchenOrderMos.get(0);
        }
        return null;
    }

    /**
     * Orders with the given operatingStatus, in id order, with their items loaded the same way as
     * in query.
     */
    public ArrayList<KitchenOrderMo> getByOperatingStatus(int status) {
        return query("operatingStatus=?", new String[]{status+""});
    }

    /**
     * Looks up by markNo when it is non-zero, and by uid only when markNo is 0; a non-zero markNo
     * with no match returns null without trying uid. Among the rows with that key, the first in id
     * order whose uniqueAppId equals appId is returned. Example: markNo 0, uid 42 and appId "A"
     * return the earliest row with uid 42 and app id A.
     */
    public KitchenOrderMo findByMarkNoOrUid(long markNo, long uid, String appId) {
        if (markNo != 0) {
            List<KitchenOrderMo> kitchenOrderMos = query("markNo=?",
                    new String[]{
                            markNo + ""});
            if(CollectionUtil.isNotEmpty(kitchenOrderMos)){
                for (KitchenOrderMo kitchenOrderMo : kitchenOrderMos) {
                    if(kitchenOrderMo.getUniqueAppId().equals(appId)){
                        return kitchenOrderMo;
                    }
                }
            }
        } else if(uid != 0){
            List<KitchenOrderMo> kitchenOrderMos = query("uid=?",
                    new String[]{
                            uid + ""});
            if(CollectionUtil.isNotEmpty(kitchenOrderMos)){

                for (KitchenOrderMo kitchenOrderMo : kitchenOrderMos) {
                    if(kitchenOrderMo.getUniqueAppId().equals(appId)){
                        return kitchenOrderMo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the key the same way as findByMarkNoOrUid, but matches the app id in SQL and reports
     * only whether a row exists; with both markNo and uid at 0 it returns false.
     */
    public boolean matchesExisting(KitchenOrderMo order) {
        String appUniqueId = order.getUniqueAppId();
        if (order.getMarkNo() != 0) {
            return query("markNo=? and uniqueAppId=?", new String[]{order.getMarkNo() + "", appUniqueId}).size() > 0;
        }
        if (order.getUid() != 0) {
            return query("uid=? and uniqueAppId=?", new String[]{order.getUid() + "", appUniqueId}).size() > 0;
        }
        return false;
    }

    /**
     * Returns 0 when an order with this uniqueUid is already stored, and otherwise the uniqueUid
     * used for the new row. A uniqueUid of 0 on the order is replaced by
     * DecimalUtil.generateUid(); that value goes only into the row and the items and is not set
     * back on the order object.
     */
    public long insert(KitchenOrderMo order) {
        if(exists(order)){
            return 0;
        }
        long uniqueUid = order.getUniqueUid() != 0 ? order.getUniqueUid() : DecimalUtil.generateUid();
        ContentValues values = new ContentValues();
        fillValues(values, order, uniqueUid);
        // Each item is stamped with the order's app id, this device's KDS local name and the
        // order's uniqueUid, and is saved before the order row, so the items already exist when
        // the order is first read back.
        for (KitchenProductItem productItem : order.getProductItems()) {
            productItem.setUniqueAppId(order.getUniqueAppId());
            productItem.setKdsLocalName(AppSettings.getKdsLocalName());
            // An item with a quantity above one is flagged as a parent, e.g. qty 3 gives isParent
            // 1 while qty 1 keeps its current flag; queryOrders uses this flag to fetch child
            // items by parentProductUniqueUid.
            if(productItem.getQty().compareTo(BigDecimal.ONE)>0){
                productItem.setIsParent(1);
            }
            productItem.setOrderUniqueUid(uniqueUid);
            productItemDao.insert(productItem);
        }

        db.insert("kitchenOrder", null, values);
        GsonUtil.getGson();
        new TypeToken<KitchenOrderMo>() {}.getType();
        return uniqueUid;
    }

    /**
     * Checks uid alone, across all app ids; a uid of 0 never counts as existing.
     */
    public boolean existsByUid(KitchenOrderMo kitchenOrderMo) {
        if(kitchenOrderMo.getUid() == 0){
            return false;
        }
        return query("uid=?", new String[]{kitchenOrderMo.getUid() + ""}).size() > 0;
    }

    /**
     * Every stored order that still has items, in id order.
     */
    public ArrayList<KitchenOrderMo> getAll() {
        return query(null, null);
    }




    /**
     * Plain read: each order gets exactly the visible items stored under its uniqueUid.
     */
    public ArrayList<KitchenOrderMo> query(String selection, String[] selectionArgs) {
        return queryOrders(selection, selectionArgs, false, false);
    }

    /**
     * Runs the selection on kitchenOrder ordered by id and builds one order per row. With preload,
     * each parent item's visible children are appended right after it; with force and
     * KdsConfig.processType 3, each parent is swapped for its children; otherwise the items are
     * taken as stored. Example with parent A (children a1, a2) and item B: preload gives A, a1,
     * a2, B; force in type 3 gives a1, a2, B; the default gives A, B. Returns an empty list when
     * the cursor is null or empty.
     */
    public ArrayList<KitchenOrderMo> queryOrders(String selection, String[] args,
                                                 boolean preload, boolean force) {
        ArrayList<KitchenOrderMo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("kitchenOrder", null, selection, args, null, null, "id");
            if (cursor == null || cursor.getCount() <= 0) {
                return result;
            }

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                // Columns are read by position, so these indices follow the column order of the
                // CREATE TABLE statement in createTable (startTime sits at 25, after webOrderNo).
                // A new column has to be appended at the end of both to keep them aligned.
                int id = (int) cursor.getLong(0);
                long uniqueUid = cursor.getLong(1);
                String cashierName = cursor.getString(2);
                long uid = cursor.getLong(3);
                String numberName = cursor.getString(4);
                String orderType = cursor.getString(5);
                int mealnoticeId = cursor.getInt(6);
                String datetime = cursor.getString(7);
                int orderState = cursor.getInt(8);
                long markNo = cursor.getLong(9);
                String finishTime = cursor.getString(10);
                String cid = cursor.getString(11);
                String edition = cursor.getString(12);
                String remarks = cursor.getString(13);
                String warnMessage = cursor.getString(14);
                // isCalled is stored as an integer, and any value above 0 reads back as true.
                int isCalledInt = cursor.getInt(15);
                boolean isCalled = isCalledInt > 0;
                String appUniqueId = cursor.getString(16);
                String kdsLocalName = cursor.getString(17);
                int orderId = cursor.getInt(18);
                String reservationTime = cursor.getString(19);
                String orderNo = cursor.getString(20);
                String daySeq = cursor.getString(21);
                String orderSource = cursor.getString(22);
                String orderSn = cursor.getString(23);
                String webOrderNo = cursor.getString(24);
                String startTime = cursor.getString(25);
                String account = cursor.getString(26);
                long queuingNumberUid = cursor.getLong(27);
                long crossStorePrintInfoUid = cursor.getLong(28);
                long crossStoreFromUserId = cursor.getLong(29);
                String storeName = cursor.getString(30);
                String pickupStoreName = cursor.getString(31);
                String pickerTel = cursor.getString(32);
                String reservationTel = cursor.getString(33);
                long appointmentUid = cursor.getLong(34);
                String pickerName = cursor.getString(35);
                int operatingStatus = cursor.getInt(36);
                String appointmentOrderNo = cursor.getString(37);
                int takeType = cursor.getInt(38);
                String takeMsg = cursor.getString(39);

                // 金额数据从字符串转回BigDecimal
                BigDecimal totalAmount = DecimalUtil.fromDbString(cursor.getString(40));
                BigDecimal discountAmount = DecimalUtil.fromDbString(cursor.getString(41));
                BigDecimal realAmount = DecimalUtil.fromDbString(cursor.getString(42));

                String storeTel = cursor.getString(43);
                String storeAddress = cursor.getString(44);
                int isEditReservationOrder = cursor.getInt(45);
                String kitchenOrderEditState = cursor.getString(46);
                String sysAppointmentNo = cursor.getString(47);
                int IsDine = cursor.getInt(48);
                int v2_state = cursor.getInt(49);
                int deliveryType = cursor.getInt(50);
                int receiptCount = cursor.getInt(51);
                int prepareTvMarkNoStayTime = cursor.getInt(52);
                int waitGetTvMarkNoStayTime = cursor.getInt(53);
                String deliveryTime = cursor.getString(54);
                long tableUid = cursor.getLong(55);
                List<KitchenProductItem> productItems = new ArrayList<>();
                if (preload) {
                    for (KitchenProductItem item : productItemDao.queryVisibleItems("orderUniqueUid=?", new String[]{uniqueUid + ""})) {
                        productItems.add(item);
                        if (item.getIsParent() == 1) {
                            productItems.addAll(productItemDao.queryVisibleItems("parentProductUniqueUid=?", new String[]{item.getUniqueUid() + ""}));
                        }
                    }
                } else {
                    List<KitchenProductItem> items = productItemDao.queryVisibleItems("orderUniqueUid=?", new String[]{uniqueUid + ""});
                    // in process type 3, parent items are replaced by their child items
                    if (force && KdsConfig.processType == 3) {
                        for (KitchenProductItem item : items) {
                            if (item.getIsParent() == 1) {
                                productItems.addAll(productItemDao.queryVisibleItems("parentProductUniqueUid=?", new String[]{item.getUniqueUid() + ""}));
                            } else {
                                productItems.add(item);
                            }
                        }
                    } else {
                        productItems.addAll(items);
                    }
                }

                // The constructor takes the first block of fields; the remaining columns are
                // applied through the setters below.
                KitchenOrderMo order = new KitchenOrderMo(id, uniqueUid, cashierName, uid,
                        numberName, orderType, mealnoticeId, datetime,
                        orderState, markNo, startTime, finishTime, productItems, cid, edition,
                        remarks, warnMessage, isCalled, appUniqueId,
                        kdsLocalName, orderId, reservationTime, orderNo, daySeq,
                        orderSource, orderSn, webOrderNo, account, queuingNumberUid,
                        crossStorePrintInfoUid, crossStoreFromUserId, storeName,
                        pickupStoreName, pickerTel, reservationTel, appointmentUid,
                        pickerName, operatingStatus, appointmentOrderNo, takeType, takeMsg,
                        totalAmount, discountAmount, realAmount, storeTel, storeAddress, isEditReservationOrder);
                Gson gson = GsonUtil.getGson();
                // Parses the JSON written by fillValues back into the edit state.
                KitchenOrderEditState fromJson = gson.fromJson(kitchenOrderEditState, KitchenOrderEditState.class);
                order.setKitchenOrderEditState(fromJson);
                order.setSysAppointmentNo(sysAppointmentNo);
                order.setIsDine(IsDine);
                order.setV2_state(v2_state);
                order.setDeliveryType(deliveryType);
                order.setReceiptPrintCount(receiptCount);
                order.setPrepareTvMarkNoStayTime(prepareTvMarkNoStayTime);
                order.setWaitGetTvMarkNoStayTime(waitGetTvMarkNoStayTime);
                order.setDeliveryTime(deliveryTime);
                order.setTableUid(tableUid);
                // An order whose item list ends up empty is deleted, row and items, and left out
                // of the result; this also happens when the read comes through query, exists or
                // any getter built on them.
                if (CollectionUtil.isNotEmpty(productItems)) {
                    result.add(order);
                } else {
                    delete(order);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * False when the order has no appointment (AppointmentUid 0) or its orderState is -1.
     * Otherwise true if any stored order with items carries the same AppointmentUid, including the
     * order's own row when it is stored.
     */
    public boolean isAppointmentBound(KitchenOrderMo order) {
        if (order.getAppointmentUid() == 0L || order.getOrderState() == -1) {
            return false;
        }
        List<KitchenOrderMo> related = query("AppointmentUid=?",
                new String[]{order.getAppointmentUid() + ""});
        return CollectionUtil.isNotEmpty(related);
    }

    /**
     * Creates kitchenOrder if it is missing. UNIQUE(uniqueUid) backs the one-row-per-uniqueUid
     * rule that insert checks first, and the position of each column here is what queryOrders
     * reads.
     */
    public boolean createTable() {
        String kitchenOrderTable = "CREATE TABLE IF NOT EXISTS kitchenOrder (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uniqueUid INTEGER," +
                "cashierName TEXT," +
                "uid INTEGER," +
                "numberName TEXT," +
                "orderType TEXT," +
                "mealnoticeId INTEGER," +
                "datetime TEXT," +
                "orderState INTEGER," +
                "markNo INTEGER," +
                "finishTime TEXT," +
                "CID TEXT," +
                "edition TEXT," +
                "remarks TEXT," +
                "warnMessage TEXT," +
                "isCalled BOOLEAN," +
                "uniqueAppId TEXT," +
                "kdsLocalName TEXT," +
                "orderId INTEGER," +
                "reservationTime TEXT," +
                "orderNo TEXT," +
                "daySeq TEXT," +
                "orderSource TEXT," +
                "orderSn TEXT," +
                "webOrderNo TEXT," +
                "startTime TEXT," +
                "account TEXT," +
                "queuingNumberUid INTEGER," +
                "crossStorePrintInfoUid INTEGER," +
                "crossStoreFromUserId INTEGER," +
                "StoreName TEXT," +
                "pickupStoreName TEXT," +
                "pickerTel TEXT," +
                "reservationTel TEXT," +
                "AppointmentUid INTEGER," +
                "pickerName TEXT," +
                "operatingStatus INTEGER," +
                "AppointmentOrderNO TEXT," +
                "TakeType INTEGER," +
                "TakeMsg TEXT," +
                "TotalAmount decimal(10,5)," +
                "DiscountAmount decimal(10,5)," +
                "RealAmount decimal(10,5)," +
                "StoreTel TEXT," +
                "StoreAddress TEXT," +
                "isEditReservationOrder INTEGER," +
                "kitchenOrderEditState TEXT," +
                "sysAppointmentNo TEXT," +
                "IsDine INTEGER," +
                "v2_state INTEGER," +
                "deliveryType INTEGER," +
                "receiptPrintCount INTEGER," +
                "prepareTvMarkNoStayTime INTEGER," +
                "waitGetTvMarkNoStayTime INTEGER," +
                "deliveryTime TEXT," +
                "tableUid INTEGER," +
                "UNIQUE(uniqueUid));";
        db.execSQL(kitchenOrderTable);
        return true;
    }
}
