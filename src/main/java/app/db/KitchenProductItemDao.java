/*
 * Stores kitchen order items in one local SQLite table and rebuilds them as item objects. Callers
 * get the shared instance from getInstance; createTable must run before any read or write. insert,
 * update and delete keep a parent/child rule: when the SDK mode is off, a parent row with quantity
 * N above one gets N child rows of quantity one linked by parentProductUniqueUid. Writes go
 * through fillContentValues, which maps each field to a column by name. Reads go through
 * queryItems, which reads most columns by position, so it depends on the column order in
 * createTable.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.vallador.AppSettings;
import app.vallador.KdsConfig;

import cn.valririo.www.mo.MaterialRecipe;
import cn.valririo.www.mo.kdsV2Valririo.AuxiliaryUnitQuantity;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductAttribute;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductCategory;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.mo.kdsV2Valririo.StringUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.ProductItemCopier;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KitchenProductItemDao {
    /**
     * Static handle set by the private constructor, so it is only valid once getInstance has run
     * at least once.
     */
    private static SQLiteDatabase database;

    private static KitchenProductItemDao instance = null;

    /**
     * The constructor is private, so getInstance is the only way to get an instance and the
     * database handle.
     */
    private KitchenProductItemDao() {
        database = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized so that two threads calling it at the same time cannot each build an instance
     * and reassign the shared database handle.
     */
    public synchronized static KitchenProductItemDao getInstance() {
        if (instance == null) {
            instance = new KitchenProductItemDao();
        }
        return instance;
    }

    /**
     * Creates the table if it is missing, then ensures the newest column exists. The column order
     * here must match the positional reads in queryItems, from id at index 0 to orderType at index
     * 64. A new column should be appended at the end and read by name. UNIQUE(uniqueUid) permits
     * only one row per uniqueUid.
     */
    public boolean createTable() {
        database.execSQL("CREATE TABLE IF NOT EXISTS kitchenProductItem (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uniqueUid INTEGER," +
                "orderUniqueUid INTEGER," +
                "uid INTEGER," +
                "productUid INTEGER," +
                "orderUid INTEGER," +
                "name TEXT," +
                "price TEXT," +
                "qty INTEGER," +
                "datetime TEXT," +
                "remarksAndAttributes TEXT," +
                "numberName TEXT," +
                "cokingTime INTEGER," +
                "cookingState INTEGER," +
                "orderProductState INTEGER," +
                "adsFinishProductState INTEGER," +
                "cookStartDatetime TEXT," +
                "cookFinishTime TEXT," +
                "orderProductType TEXT," +
                "parentProductUniqueUid INTEGER," +
                "isParent INTEGER," +
                "comboName TEXT," +
                "isChaseProduct BOOLEAN," +
                "isQuickProduct BOOLEAN," +
                "CID TEXT," +
                "edition TEXT," +
                "isChangeQtyProduct BOOLEAN," +
                "uniqueAppId TEXT," +
                "kdsLocalName TEXT," +
                "isOperated BOOLEAN," +
                "combineQty INTEGER," +
                "orderId INTEGER," +
                "orderItemId INTEGER," +
                "orderSn TEXT," +
                "webOrderNo TEXT," +
                "account TEXT," +
                "materialRecipes TEXT," +
                "partFinishQty INTEGER," +
                "productAttributes TEXT," +
                "itemRemarks TEXT," +
                "productImgPath TEXT," +
                "state INTEGER," +
                "batchingSteps TEXT," +
                "customImages TEXT," +
                "v2_state INTEGER," +
                "takeAwayNum INTEGER," +
                "orderSource TEXT," +
                "pickWorkStartTime TEXT," +
                "pickWorkEndTime TEXT," +
                "makeWorkStartTime TEXT," +
                "makeWorkEndTime TEXT," +
                "IsDine INTEGER," +
                "kdsProcessProductStr TEXT," +
                "categoryStr TEXT," +
                "markNo INTEGER," +
                "transferWorkStartTime TEXT," +
                "transferWorkEndTime TEXT," +
                "scaleQty DECIMAL(10,9)," +
                "reservationTime TEXT," +
                "deliveryTime TEXT," +
                "deliveryType INTEGER," +
                "productUnitName VARCHAR," +
                "auxiliaryUnitQuantity TEXT," +
                "tableUid INTEGER," +
                "orderType VARCHAR," +
                "sortSourceUid INTEGER," +
                "ReceivedSubtotal TEXT," +
                "restaurantKdsWakeUpTime TEXT," +
                "UNIQUE(uniqueUid));");
        // CREATE TABLE IF NOT EXISTS does nothing to a table that already exists, so older tables
        // without this column get it added here. queryItems looks this column up by name and falls
        // back to an empty string when it is missing.
        DatabaseHelper.addColumn("kitchenProductItem", "restaurantKdsWakeUpTime", "TEXT", "NULL");
        return true;
    }

    /**
     * Deletes the row with the item's uniqueUid. When the item is flagged as a parent, it also
     * deletes every row whose parentProductUniqueUid points to it, so no children are left without
     * a parent.
     */
    public synchronized void delete(KitchenProductItem kpi) {
        database.delete("kitchenProductItem", "uniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
        if (kpi.getIsParent() == 1) {
            database.delete("kitchenProductItem", "parentProductUniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
        }
    }

    /**
     * Writes the item over the stored row and, when isCalled is true, brings the child rows in
     * line with the new quantity. Nothing happens if exists finds no visible row, which includes a
     * row that has been marked operated. Nested updates of children pass isCalled=false, so a
     * child update never starts this sync step.
     */
    public synchronized void update(KitchenProductItem kpi, boolean isCalled) {
        if (exists(kpi)) {
            ContentValues values = new ContentValues();
            fillContentValues(values, kpi, kpi.getUniqueUid());

            // The stored row is read before the overwrite below, because the child sync compares
            // the old quantity with the new one.
            KitchenProductItem oldKpi = findByUniqueUid(kpi.getUniqueUid());
            database.update("kitchenProductItem", values, "uniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
            // Child rows are kept only for parents and only when the SDK mode is off, matching the
            // split done in insert.
            if (!KdsConfig.sdkEnabled && isCalled) {
                if (kpi.getIsParent() == 1) {
                    int compare = oldKpi.getQty().compareTo(kpi.getQty());
                    // Same quantity: copy the shared display fields (number name, quick flag, both
                    // state values) to every visible child. Operated children are left unchanged.
                    if (compare == 0) {
                        List<KitchenProductItem> subKpis = queryVisibleItems("parentProductUniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
                        for (KitchenProductItem sKpi : subKpis) {
                            sKpi.setNumberName(kpi.getNumberName());
                            sKpi.setQuickProduct(kpi.getIsQuickProduct());
                            sKpi.setState(kpi.getState());
                            sKpi.setV2_state(kpi.getV2_state());
                            update(sKpi, false);
                        }
                    } else if (compare < 0) {
                        // Quantity grew. If the old quantity was one, the item had no children,
                        // because insert splits only above one, so a full set is created. Example:
                        // old 1, new 3 gives 3 children. Otherwise only the difference is added.
                        // Example: old 3, new 5 gives 2 more. intValue drops any fraction.
                        int insertCount;
                        if (oldKpi.getQty().compareTo(BigDecimal.ONE) == 0) {
                            insertCount = kpi.getQty().intValue();
                        } else {
                            insertCount = kpi.getQty().subtract(oldKpi.getQty()).intValue();
                        }
                        for (int i = 0; i < insertCount; i++) {
                            // Each child is a copy with its own generated uniqueUid, quantity one,
                            // no order link and no parent flag. It points back to this parent and
                            // is inserted as a plain item that will not split again.
                            KitchenProductItem sKpi = ProductItemCopier.copy(kpi);
                            sKpi.setUniqueUid(DecimalUtil.generateUid());
                            sKpi.setQty(BigDecimal.ONE);
                            sKpi.setOrderUniqueUid(0);
                            sKpi.setIsParent(0);
                            sKpi.setParentProductUniqueUid(kpi.getUniqueUid());
                            KitchenProductItemDao.getInstance().insert(sKpi);
                        }
                    } else if (compare > 0) {
                        // Quantity shrank. Example: old 4, new 2 gives deleteCount 2, so the last
                        // two visible children are removed. The size check stops the loop when
                        // fewer children exist than the difference.
                        List<KitchenProductItem> subKpis = queryVisibleItems("parentProductUniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
                        int deleteCount = oldKpi.getQty().subtract(kpi.getQty()).intValue();
                        for (int i = 0; i < deleteCount && i < subKpis.size(); i++) {
                            // Deletes from the end of the list that queryItems returns. That list
                            // is ordered by id, except that chase and quick items are moved to the
                            // front.
                            KitchenProductItem sKpi = subKpis.get(subKpis.size() - i - 1);
                            KitchenProductItemDao.getInstance().delete(sKpi);
                        }
                        // A quantity of one means the item is no longer split. The parent flag is
                        // cleared and the full row is rewritten with it. Then any child rows still
                        // left are removed. Example: old 3, new 1 first deletes 2 children and
                        // then the one that remains.
                        if (kpi.getQty().compareTo(BigDecimal.ONE) == 0) {
                            kpi.setIsParent(0);
                            values.put("isParent", kpi.getIsParent());
                            database.update("kitchenProductItem", values, "uniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
                            database.delete("kitchenProductItem", "parentProductUniqueUid=?", new String[]{kpi.getUniqueUid() + ""});
                        }
                    }
                }
            }

        }
    }

    /**
     * Looks the item up by uniqueUid, including rows marked operated. It returns null when none is
     * found. The UNIQUE constraint allows at most one match, so only the first element is used.
     */
    public KitchenProductItem findByUniqueUid(long uniqueUid) {
        List<KitchenProductItem> list = queryItems("uniqueUid=?", new String[]{uniqueUid + ""}, true);
        if (CollectionUtil.isNotEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Inserts the item only if no visible row with its uniqueUid exists. When the SDK mode is off
     * and the quantity is above one, it also inserts one child per whole unit. Example: quantity 3
     * stores the parent row plus 3 children. Quantity 2.5 gives 2 children, because intValue
     * truncates.
     */
    public synchronized void insert(KitchenProductItem kpi) {
        if (!exists(kpi)) {
            ContentValues values = new ContentValues();
            long uniqueUid;
            // A uniqueUid of zero means the caller gave no id, so one is generated. The generated
            // value is written to the row and used as the children's parent link, but it is not
            // set back on the passed object.
            if (kpi.getUniqueUid() != 0) {
                uniqueUid = kpi.getUniqueUid();
            } else {
                uniqueUid = DecimalUtil.generateUid();
            }
            fillContentValues(values, kpi, uniqueUid);
            database.insert("kitchenProductItem", null, values);
            if (!KdsConfig.sdkEnabled && kpi.getQty().compareTo(BigDecimal.ONE) > 0) {
                for (int i = 0; i < kpi.getQty().intValue(); i++) {
                    KitchenProductItem sKpi = ProductItemCopier.copy(kpi);
                    sKpi.setUniqueUid(DecimalUtil.generateUid());
                    sKpi.setQty(BigDecimal.ONE);
                    sKpi.setOrderUniqueUid(0);
                    sKpi.setIsParent(0);
                    sKpi.setParentProductUniqueUid(uniqueUid);
                    // The recursive call runs on the same instance. It passes the synchronized
                    // check because Java monitors are reentrant, and it ends after one level
                    // because each child has quantity one.
                    KitchenProductItemDao.getInstance().insert(sKpi);
                }
            }
        }
    }

    /**
     * Despite its name, orderBy is passed as the WHERE selection with condition as its arguments.
     * Rows are always sorted by id. Operated rows are dropped unless includeOperated is true.
     * After that, chase products may be moved to the front, and then quick products are moved in
     * front of everything.
     */
    public ArrayList<KitchenProductItem> queryItems(String orderBy, String[] condition, boolean includeOperated) {
        ArrayList<KitchenProductItem> kpiList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null selection returns every row in the table.
            cursor = database.query("kitchenProductItem", null, orderBy, condition, null, null, "id");
            boolean hasChaseProduct = false;
            boolean hasQuickProduct = false;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 (id) is read and thrown away. Column 42 (batchingSteps) further
                    // down is handled the same way, so the positions after each still line up.
                    cursor.getLong(0);
                    long uniqueUid = cursor.getLong(1);
                    long orderUniqueUid = cursor.getLong(2);
                    long uid = cursor.getLong(3);
                    long productUid = cursor.getLong(4);
                    long orderUid = cursor.getLong(5);
                    String name = cursor.getString(6);
                    String price = cursor.getString(7);
                    int iQty = cursor.getInt(8);
                    // qty is read as a whole number, so any fraction written by fillContentValues
                    // does not survive the read.
                    BigDecimal qty = new BigDecimal(iQty);
                    String datetime = cursor.getString(9);
                    String remarksAndAttributes = cursor.getString(10);
                    String numberName = cursor.getString(11);
                    // Read with getInt and widened to long, so the stored value has to fit in an
                    // int.
                    long cokingTime = cursor.getInt(12);
                    int cookingState = cursor.getInt(13);
                    int orderProductState = cursor.getInt(14);
                    int adsFinishProductState = cursor.getInt(15);

                    String cookStartDatetime = cursor.getString(16);
                    String cookFinishTime = cursor.getString(17);
                    String orderProductType = cursor.getString(18);
                    long parentProductUniqueUid = cursor.getLong(19);
                    int isParent = cursor.getInt(20);
                    String comboName = cursor.getString(21);
                    boolean isChaseProduct = cursor.getInt(22) > 0;
                    boolean isQuickProduct = cursor.getInt(23) > 0;
                    // These flags record whether any row, even one filtered out later as operated,
                    // is a chase or quick item. They decide whether the reordering passes below
                    // run at all.
                    if (isChaseProduct) {
                        hasChaseProduct = true;
                    }
                    if (isQuickProduct) {
                        hasQuickProduct = true;
                    }
                    String CID = cursor.getString(24);
                    String edition = cursor.getString(25);
                    boolean isChangeQtyProduct = cursor.getInt(26) > 0;
                    String uniqueAppId = cursor.getString(27);

                    String kdsLocalName = cursor.getString(28);

                    boolean isOperated = cursor.getInt(29) > 0;
                    int combineQty = cursor.getInt(30);

                    int orderId = cursor.getInt(31);
                    int orderItemId = cursor.getInt(32);
                    String orderSn = cursor.getString(33);
                    String webOrderNo = cursor.getString(34);
                    String account = cursor.getString(35);

                    String materialRecipesJson = cursor.getString(36);

                    int partFinishQty = cursor.getInt(37);

                    String attrsJson = cursor.getString(38);
                    String itemRemarks = cursor.getString(39);

                    String imagePath = cursor.getString(40);

                    int newState = cursor.getInt(41);
                    cursor.getString(42);
                    String customImages = cursor.getString(43);
                    int v2_state = cursor.getInt(44);

                    int takeAwayNum = cursor.getInt(45);
                    String orderSource = cursor.getString(46);
                    String pickWorkStartTime = cursor.getString(47);
                    String pickWorkEndTime = cursor.getString(48);
                    String makeWorkStartTime = cursor.getString(49);
                    String makeWorkEndTime = cursor.getString(50);
                    int isDine = cursor.getInt(51);
                    String kdsProcessProductStr = cursor.getString(52);
                    String categoryStr = cursor.getString(53);
                    long markNo = cursor.getLong(54);
                    String transferWorkStartTime = cursor.getString(55);
                    String transferWorkEndTime = cursor.getString(56);
                    BigDecimal scaleQty = DecimalUtil.toBigDecimal(cursor.getString(57));
                    String reservationTime = cursor.getString(58);
                    String deliveryTime = cursor.getString(59);
                    int deliveryType = cursor.getInt(60);
                    String productUnitName = cursor.getString(61);
                    String auxiliaryUnitQuantity = cursor.getString(62);
                    long tableUid = cursor.getLong(63);
                    // Columns from here on are looked up by name, because tables created before
                    // these columns were added may lack them.
                    String orderType = cursor.getString(64);
                    // 以下列可能不存在，不存在时使用默认值
                    int sortSourceIdx = cursor.getColumnIndex("sortSourceUid");
                    long sortSourceUid = sortSourceIdx >= 0 ? cursor.getLong(sortSourceIdx) : 0;

                    // ReceivedSubtotal：列不存在或为 NULL 时为 null
                    int recvIdx = cursor.getColumnIndex("ReceivedSubtotal");
                    // NULL is kept distinct from zero here. fillContentValues writes SQL NULL when
                    // the subtotal is null, so a null value round-trips back to null and not to 0.
                    java.math.BigDecimal receivedSubtotal = (recvIdx >= 0 && !cursor.isNull(recvIdx))
                            ? DecimalUtil.toBigDecimal(cursor.getString(recvIdx))
                            : null;

                    int rstWorkIdx = cursor.getColumnIndex("restaurantKdsWakeUpTime");
                    String restaurantKdsWakeUpTime = rstWorkIdx >= 0 ? cursor.getString(rstWorkIdx) : "";

                    // The constructor gets null, zero or empty placeholders for several fields.
                    // Those fields, such as material recipes, state and the work times, are filled
                    // in by the setters that follow.
                    KitchenProductItem kpi = new KitchenProductItem(uid, productUid, orderUid, name, DecimalUtil.toBigDecimal(price),
                            qty, datetime,
                            remarksAndAttributes, null, numberName, cokingTime, cookingState, orderProductState, adsFinishProductState, cookFinishTime, cookStartDatetime, orderProductType,
                            orderUniqueUid,
                            uniqueUid, parentProductUniqueUid, isParent, comboName, isChaseProduct, isQuickProduct, CID, edition,
                            isChangeQtyProduct, uniqueAppId, kdsLocalName, isOperated, new BigDecimal(combineQty),
                            orderId, orderItemId, orderSn, webOrderNo, account, null, 0, "", 0, 0, 0, "", "", "", "", "");
                    kpi.setSortSourceUid(sortSourceUid);
                    kpi.setReceivedSubtotal(receivedSubtotal);
                    kpi.setRestaurantKdsWakeUpTime(restaurantKdsWakeUpTime);

                    // Each JSON column is parsed only when StringUtil reports a non-empty string.
                    // Otherwise the field keeps the value set by the constructor.
                    if (StringUtil.isStringNotNull(materialRecipesJson)) {
                        List<MaterialRecipe> matList = GsonUtil.getGson().fromJson(materialRecipesJson, new TypeToken<List<MaterialRecipe>>() {
                        }.getType());
                        kpi.setMaterialRecipes(matList);
                    }

                    kpi.setPartFinishQty(partFinishQty);

                    if (StringUtil.isStringNotNull(attrsJson)) {
                        List<KitchenProductAttribute> attrsList = GsonUtil.getGson().fromJson(attrsJson, new TypeToken<List<KitchenProductAttribute>>() {
                        }.getType());
                        kpi.setSdkProductAttributes(attrsList);
                    }
                    if (StringUtil.isStringNotNull(customImages)) {
                        List<String> customImagesList = GsonUtil.getGson().fromJson(customImages, new TypeToken<List<String>>() {
                        }.getType());
                        kpi.setCustomImages(customImagesList);
                    }

                    kpi.setRemarks(itemRemarks);
                    kpi.setProductImgPath(imagePath);

                    // The item is added before the remaining setters run. This is fine because the
                    // list holds the same object, which those setters still fill in.
                    if (includeOperated) {
                        kpiList.add(kpi);
                    } else {
                        if (!isOperated) {
                            kpiList.add(kpi);
                        }
                    }

                    kpi.setState(newState);
                    kpi.setV2_state(v2_state);
                    kpi.setTakeAwayNum(takeAwayNum);
                    kpi.setOrderSource(orderSource);
                    kpi.setPickWorkStartTime(pickWorkStartTime);
                    kpi.setPickWorkEndTime(pickWorkEndTime);
                    kpi.setMakeWorkStartTime(makeWorkStartTime);
                    kpi.setMakeWorkEndTime(makeWorkEndTime);
                    kpi.setIsDine(isDine);
                    kpi.setKdsProcessProductStr(kdsProcessProductStr);
                    if (StringUtil.isStringNotNull(categoryStr)) {
                        KitchenProductCategory category = GsonUtil.getGson().fromJson(categoryStr, KitchenProductCategory.class);
                        kpi.setCategory(category);
                    }
                    kpi.setMarkNo(markNo);
                    kpi.setTransferWorkStartTime(transferWorkStartTime);
                    kpi.setTransferWorkEndTime(transferWorkEndTime);
                    kpi.setScaleQty(scaleQty);
                    kpi.setReservationTime(reservationTime);
                    kpi.setDeliveryTime(deliveryTime);
                    kpi.setDeliveryType(deliveryType);
                    kpi.setProductUnitName(productUnitName);
                    if (StringUtil.isStringNotNull(auxiliaryUnitQuantity)) {
                        AuxiliaryUnitQuantity quantity = GsonUtil.getGson().fromJson(auxiliaryUnitQuantity, AuxiliaryUnitQuantity.class);
                        kpi.setAuxiliaryUnitQuantity(quantity);
                    }

                    kpi.setTableUid(tableUid);
                    kpi.setOrderType(orderType);

                    cursor.moveToNext();
                }
            }

            // The cursor is closed on the normal path before the in-memory reordering. The catch
            // block closes it on failure and rethrows, so a failing read never leaves it open.
            if (cursor != null) {
                cursor.close();
            }

            // Inserting each chase item at index 0 moves all of them to the front but reverses
            // their order among themselves. Example: [A, B*, C, D*] becomes [D*, B*, A, C]. Other
            // items keep their id order.
            if (AppSettings.isChaseProductFrontShow() && hasChaseProduct) {
                ArrayList<KitchenProductItem> chaseKpiList = new ArrayList<>();
                for (KitchenProductItem kpi : kpiList) {
                    if (kpi.getIsChaseProduct()) {
                        chaseKpiList.add(0, kpi);
                    } else {
                        chaseKpiList.add(kpi);
                    }
                }
                kpiList = chaseKpiList;
            }

            // This pass runs after the chase pass and uses the same index-0 method, so quick items
            // end up ahead of chase items and are also reversed among themselves.
            if (hasQuickProduct) {
                ArrayList<KitchenProductItem> quickKpiList = new ArrayList<>();
                for (KitchenProductItem kpi : kpiList) {
                    if (kpi.getIsQuickProduct()) {
                        quickKpiList.add(0, kpi);
                    } else {
                        quickKpiList.add(kpi);
                    }
                }
                kpiList = quickKpiList;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }


        return kpiList;
    }

    /**
     * Only visible rows count here. An operated row with the same uniqueUid is treated as absent
     * by both insert and update.
     */
    private boolean exists(KitchenProductItem param) {
        List<KitchenProductItem> list = queryVisibleItems("uniqueUid=?", new String[]{param.getUniqueUid() + ""});
        return list.size() > 0;
    }

    /**
     * Shorthand for queryItems with rows marked operated filtered out.
     */
    public ArrayList<KitchenProductItem> queryVisibleItems(String where, String[] param) {
        return queryItems(where, param, false);
    }

    /**
     * The third argument is written as uniqueUid in place of the item's own id, which lets insert
     * store a generated id. Every column except id and batchingSteps is written, so update
     * overwrites the whole row.
     */
    private void fillContentValues(ContentValues values, KitchenProductItem kpi, long value) {
        values.put("uniqueUid", value);
        values.put("orderUniqueUid", kpi.getOrderUniqueUid());
        values.put("uid", kpi.getUid());
        values.put("productUid", kpi.getProductUid());
        values.put("orderUid", kpi.getOrderUid());
        values.put("name", kpi.getName());
        // Price, quantity and the numeric state fields are stored as the text of their values.
        // queryItems converts price back with DecimalUtil and reads the others as numbers.
        values.put("price", kpi.getPrice() + "");
        values.put("qty", kpi.getQty() + "");
        values.put("datetime", kpi.getDatetime());
        values.put("remarksAndAttributes", kpi.getRemarksAndAttributes());
        values.put("numberName", kpi.getNumberName());
        values.put("cokingTime", kpi.getCokingTime() + "");
        values.put("cookingState", kpi.getCookingState() + "");
        values.put("orderProductState", kpi.getOrderProductState() + "");
        values.put("adsFinishProductState", kpi.getAdsFinishProductState() + "");

        values.put("cookStartDatetime", kpi.getCookStartDatetime());
        values.put("cookFinishTime", kpi.getCookFinishTime());
        values.put("orderProductType", kpi.getOrderProductType());
        values.put("parentProductUniqueUid", kpi.getParentProductUniqueUid());
        values.put("isParent", kpi.getIsParent());
        values.put("comboName", kpi.getComboName());
        values.put("isChaseProduct", kpi.getIsChaseProduct());
        values.put("isQuickProduct", kpi.getIsQuickProduct());
        values.put("CID", kpi.getCID());
        values.put("edition", kpi.getEdition());
        values.put("isChangeQtyProduct", kpi.getIsChangeQtyProduct());
        values.put("uniqueAppId", kpi.getUniqueAppId());

        values.put("kdsLocalName", kpi.getKdsLocalName());

        values.put("isOperated", kpi.getIsOperated());
        values.put("combineQty", kpi.getCombineQty() + "");
        values.put("orderId", kpi.getOrderId());
        values.put("orderItemId", kpi.getOrderItemId());
        values.put("orderSn", kpi.getOrderSn());
        values.put("webOrderNo", kpi.getWebOrderNo());
        values.put("account", kpi.getAccount());

        // List fields are stored as JSON text using the same element types that queryItems reads
        // them back with.
        String materialJson = GsonUtil.getGson().toJson(kpi.getMaterialRecipes(), new TypeToken<List<MaterialRecipe>>() {
        }.getType());
        values.put("materialRecipes", materialJson);

        values.put("partFinishQty", kpi.getPartFinishQty());

        String attrsJson = GsonUtil.getGson().toJson(kpi.getSdkProductAttributes(), new TypeToken<List<KitchenProductAttribute>>() {
        }.getType());
        values.put("productAttributes", attrsJson);

        values.put("itemRemarks", kpi.getRemarks());

        values.put("productImgPath", kpi.getProductImgPath());

        values.put("state", kpi.getState());

        String customImages = GsonUtil.getGson().toJson(kpi.getCustomImages(), new TypeToken<List<String>>() {
        }.getType());
        values.put("customImages", customImages);
        values.put("v2_state", kpi.getV2_state());
        values.put("takeAwayNum", kpi.getTakeAwayNum());
        values.put("orderSource", kpi.getOrderSource());
        values.put("pickWorkStartTime", kpi.getPickWorkStartTime());
        values.put("pickWorkEndTime", kpi.getPickWorkEndTime());
        values.put("makeWorkStartTime", kpi.getMakeWorkStartTime());
        values.put("makeWorkEndTime", kpi.getMakeWorkEndTime());
        values.put("IsDine", kpi.getIsDine());
        values.put("kdsProcessProductStr", kpi.getKdsProcessProductStr());
        // Category and auxiliary unit quantity are stored as JSON objects and read back into their
        // own classes.
        values.put("categoryStr", GsonUtil.getGson().toJson(kpi.getCategory()));
        values.put("markNo", kpi.getMarkNo());
        values.put("transferWorkStartTime", kpi.getTransferWorkStartTime());
        values.put("transferWorkEndTime", kpi.getTransferWorkEndTime());
        values.put("scaleQty", DecimalUtil.formatDecimal(kpi.getScaleQty()));
        values.put("reservationTime", kpi.getReservationTime());
        values.put("deliveryTime", kpi.getDeliveryTime());
        values.put("deliveryType", kpi.getDeliveryType());
        values.put("productUnitName", kpi.getProductUnitName());
        values.put("auxiliaryUnitQuantity", GsonUtil.getGson().toJson(kpi.getAuxiliaryUnitQuantity()));

        values.put("tableUid", kpi.getTableUid());
        values.put("orderType", kpi.getOrderType());
        values.put("sortSourceUid", kpi.getSortSourceUid());
        // toPlainString avoids exponent form, so 1E+2 is stored as "100". A null subtotal is
        // stored as SQL NULL so that queryItems reads it back as null.
        values.put("ReceivedSubtotal", kpi.getReceivedSubtotal() == null ? null : kpi.getReceivedSubtotal().toPlainString());
        values.put("restaurantKdsWakeUpTime", kpi.getRestaurantKdsWakeUpTime());
    }
}
