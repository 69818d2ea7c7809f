/*
 * Stores stock-count rows in the product_check SQLite table and turns them back into SdkProductCK
 * objects, each wrapping an SdkProduct plus the counted quantity, unit, plan and participant.
 * saveCheckProduct deletes any earlier row for the same product and key before insertCheckProduct
 * adds the new one. Reads go through queryPage or buildCheckQuery, whose cursors keep the table's
 * column order so readProduct and readCheckProduct can read by position. buildCheckQuery,
 * getCountAndStockSum and computeSummary filter and total rows by plan, sync id and how recorded
 * stock compares with the count in base units, while two methods read the product table, excluding
 * products held in the current selling session. One lazily built instance shares a database handle
 * across callers.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import app.config.AppHelper;
import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkProductCK;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkProduct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import log.Logger;

/**
 * 盘点产品Dao
 */
public class ProductCheckDao extends BaseDao {
    /**
     * Lazily created singleton, guarded by the synchronized getInstance so concurrent first calls
     * still create only one instance.
     */
    private static ProductCheckDao productCheckDao;

    /**
     * Private so instances come only from getInstance; sets the inherited table name and takes the
     * category DAO that readProduct uses and the shared database handle.
     */
    private ProductCheckDao() {
        tableName = "product_check";

        categoryDao = CategoryDao.getInstance();
        db = DatabaseHelper.getDatabase();
    }

    public static synchronized ProductCheckDao getInstance() {
        if (productCheckDao == null) {
            productCheckDao = new ProductCheckDao();
        }

        return productCheckDao;
    }

    /**
     * Columns for reading product_check directly: the row id is aliased to _id, the column name
     * Android cursor adapters look for, and stock is exposed as oldStock beside updateStock, the
     * counted quantity.
     */
    public static final String[] baseColumns = {
            "planUid",
            "participantUid",
            "uid",
            "barcode",
            "name",
            "updateStock",
            "remarks",
            "productUnitUid",
            "productUnitName",
            "id _id",
            "attribute1",
            "attribute2",
            "stock AS oldStock",
            "attribute4"
    };

    /**
     * Same columns for a joined query in which pc is product_check; oldStock comes from
     * sst.newStock instead, and realStock converts the count to base units: with no unit (null or
     * 0) it is updateStock, otherwise updateStock times ex.exchangeQuantity, so 3 counted in a
     * unit of 12 gives 36. The sst, ex and pu aliases must be defined by the FROM clause the
     * caller builds.
     */
    public static final String[] joinColumns = {
            "planUid",
            "participantUid",
            "pc.uid",
            "barcode",
            "pc.name",
            "updateStock",
            "remarks",
            "pc.productUnitUid",
            "pc.productUnitName",
            "pc.id AS _id",
            "attribute1",
            "attribute2",
            "sst.newStock AS oldStock",
            "(CASE WHEN (pc.productUnitUid IS NULL OR pc.productUnitUid = 0) " +
                    "THEN updateStock " +
                    "ELSE (updateStock * ex.exchangeQuantity) END) AS realStock",
            "pu.name AS baseUnitName"
    };

    /**
     * Returns a fragment starting with AND so it can follow an existing condition, or an empty
     * string for a null or empty keyword so no filter is added. The keyword is escaped and wrapped
     * in % wildcards as a quoted literal, so "ab" yields " AND (pc.barcode LIKE '%ab%' OR pc.name
     * LIKE '%ab%' ...)" over barcode, name, pinyin and attribute4 of the given alias.
     */
    private static String buildSearchClause(String tableName, String keyword) {
        String where = "";
        if ((keyword != null) && (keyword.length() > 0)) {
            keyword = "'%" + StringUtil3.escapeSql(keyword) + "%'";
            where += " AND (" + tableName + ".barcode LIKE " + keyword;
            where += " OR " + tableName + ".name LIKE " + keyword;
            where += " OR " + tableName + ".pinyin LIKE " + keyword;

            where += " OR " + tableName + ".attribute4 LIKE " + keyword;
            where += ") ";
        }
        return where;
    }

    /**
     * Columns for queries joined to per-batch stock items: when a batch number is present, the
     * counted quantity and unit come from takingStock and takingStockUnitUid, otherwise from the
     * product_check row, and oldStock prefers the batch's currentStock over pc.stock. realStock
     * multiplies the chosen quantity by ex.exchangeQuantity, treating a missing exchange as 1, so
     * 5 counted with no exchange row stays 5.
     */
    public static final String[] batchColumns = {
            "planUid",
            "pc.participantUid",
            "pc.uid",
            "barcode",
            "pc.name",
            "(CASE WHEN productBatchNo IS NOT NULL THEN takingStock ELSE pc.updateStock END) AS updateStock",
            "pc.remarks",
            "(CASE WHEN productBatchNo IS NOT NULL THEN takingStockUnitUid ELSE pc.productUnitUid END) AS productUnitUid",
            "(CASE WHEN productBatchNo IS NOT NULL THEN pu.name ELSE pc.productUnitName END) AS productUnitName",
            "pc.id AS _id",
            "attribute1",
            "attribute2",
            "(CASE WHEN pb.currentStock IS NOT NULL THEN pb.currentStock ELSE pc.stock END) AS oldStock",
            "((CASE WHEN productBatchNo IS NOT NULL THEN takingStock ELSE pc.updateStock END)" +
                    " * (CASE WHEN ex.exchangeQuantity IS NULL THEN 1 ELSE ex.exchangeQuantity END)) AS realStock",
            "pu2.name AS baseUnitName",
            "bsi.productBatchNo AS batchNo",
            "attribute5",
            "rfidCardEpcs"
    };

    /**
     * Like batchColumns but with every batch field qualified by bsi; oldStock prefers bsi.newStock
     * and falls back to item.newStock, and the unit name falls back to pc.productUnitName when pu
     * has no name.
     */
    public static final String[] batchJoinColumns = {
            "planUid",
            "pc.participantUid",
            "pc.uid",
            "barcode",
            "pc.name",
            "(CASE WHEN bsi.productBatchNo IS NOT NULL THEN bsi.takingStock ELSE pc.updateStock END) AS updateStock",
            "pc.remarks",
            "(CASE WHEN bsi.productBatchNo IS NOT NULL THEN bsi.takingStockUnitUid ELSE pc.productUnitUid END) AS productUnitUid",
            "(CASE WHEN pu.name IS NOT NULL THEN pu.name ELSE pc.productUnitName END) AS productUnitName",
            "pc.id AS _id",
            "attribute1",
            "attribute2",
            "(CASE WHEN bsi.newStock IS NOT NULL THEN bsi.newStock ELSE item.newStock END) AS oldStock",
            "((CASE WHEN bsi.productBatchNo IS NOT NULL THEN bsi.takingStock ELSE pc.updateStock END)" +
                    " * (CASE WHEN ex.exchangeQuantity IS NULL THEN 1 ELSE ex.exchangeQuantity END)) AS realStock",
            "pu2.name AS baseUnitName",
            "bsi.productBatchNo AS batchNo",
            "attribute5",
            "rfidCardEpcs"
    };

    /**
     * Resolves the category of each product read by readProduct; set once in the constructor.
     */
    CategoryDao categoryDao;

    /**
     * Creates product_check and its indexes only when absent, so repeated calls keep existing
     * data; the handle is fetched again first. The UNIQUE key on syncUid, uid, planUid and
     * participantUid allows one row per product for each sync id, plan and participant. Column
     * order here fixes the positions readProduct and readCheckProduct read by index, so a column
     * inserted before rfidCardEpcs would shift them.
     */
    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        db.execSQL("CREATE TABLE IF NOT EXISTS product_check (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER," +
                "name TEXT," +
                "barcode TEXT," +
                "buyPrice decimal(10,5)," +
                "sellPrice decimal(10,5)," +
                "stock decimal(10,5)," +
                "maxStock decimal(10,5)," +
                "minStock decimal(10,5)," +
                "pinyin TEXT," +
                "sellPrice2 decimal(10,5)," +
                "customerPrice TEXT," +
                "productionDate TEXT," +
                "shelfLife INTEGER," +
                "attribute1 TEXT," +
                "attribute2 TEXT," +
                "attribute3 TEXT," +
                "attribute4 TEXT," +
                "isPoint INTEGER," +
                "isCustomerDiscount INTEGER," +
                "enable INTEGER," +
                "description TEXT," +
                "createdDatetime TEXT," +
                "updatedDatetime TEXT," +
                "isGift INTEGER," +
                "uid INTEGER," +
                "categoryUid INTEGER," +
                "supplierUid INTEGER," +
                "syncUid INTEGER," +
                "updateStock TEXT," +
                "remarks TEXT," +
                "iscaseproduct INTEGER," +
                "productUnitUid INTEGER," +
                "productUnitName TEXT," +
                "planUid BIGINT(19) DEFAULT NULL," +
                "participantUid BIGINT(19) DEFAULT NULL," +
                "attribute5 TEXT," +
                "attribute6 TEXT," +
                "attribute7 TEXT," +
                "attribute8 TEXT," +
                "attribute9 TEXT," +
                "attribute10 TEXT," +
                "adjustType TINYINT DEFAULT 0," +
                "stockReset TINYINT DEFAULT 0," +
                "rfidCardEpcs TEXT DEFAULT NULL," +
                "UNIQUE(syncUid, uid, planUid, participantUid)" +
                ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS `productCheckUidIdx` ON `product_check` (`uid`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `productCheckBarcodeIdx` ON `product_check` (`barcode`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `productCheckNameIdx` ON `product_check` (`name`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `productCheckPinyinIdx` ON `product_check` (`pinyin`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `productCheckAttribute4Idx` ON `product_check` (`attribute4`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `productCheckUpdateStockIdx` ON `product_check` (`updateStock`);");
        return true;
    }

    /**
     * Joins each product_check row to batch stock items of the same product, plan and participant;
     * a product with several batches yields one row per batch, and one with none keeps a single
     * row whose bsi fields are null.
     */
    private String batchJoinSql = " LEFT JOIN StockTakingPlanProductBatchStockItem bsi " +
            "ON (pc.uid=bsi.productUid AND pc.planUid=bsi.stockTakingPlanUid AND pc.participantUid=bsi.participantUid) ";

    /**
     * Refers to bsi.productBatchNo, so it must follow batchJoinSql in the FROM clause.
     */
    private String batchPriceJoinSql = " LEFT JOIN productBatchForCheck pb ON (pc.uid=pb.productUid AND bsi.productBatchNo=pb.batchNo) ";


    /**
     * Uses the tpc alias: ex is the product's enabled base-unit exchange and pu that base unit,
     * ex2 the exchange for the row's own unit, pbi batch items of the product, and tpsc the
     * stock-check row for the same plan and product.
     */
    private String unitJoinSql = " LEFT JOIN productUnitExchange ex ON (tpc.uid=ex.productUid AND ex.isBase=1 AND ex.enable=1) " +
            "LEFT JOIN productUnit pu ON pu.uid=ex.productUnitUid " +
            "LEFT JOIN productUnitExchange ex2 ON (tpc.uid=ex2.productUid AND tpc.productUnitUid=ex2.productUnitUid) " +
            "LEFT JOIN StockTakingProductBatchItem pbi ON tpc.uid=pbi.productUid " +
            " LEFT JOIN productStocksCheck tpsc ON (tpc.planUid=tpsc.planUid AND tpc.uid=tpsc.productUid) ";

    private String noStockFilter;

    {
        // Instance initializer: the no-stock condition is rewritten for the tp alias; a null or
        // zero noStock passes.
        noStockFilter = " AND (product.noStock IS NULL OR product.noStock == 0) ";
        noStockFilter = noStockFilter.replace("product.", "tp.");
    }

    /**
     * Builds an SdkProduct from a cursor laid out like product_check from position 0, as the
     * queries here that select pc.* or all columns return. Position 17 holds the attribute4 column
     * and is passed as url; positions 27 to 30 and 32 to 35 are left for readCheckProduct.
     */
    private SdkProduct readProduct(Cursor it) {
        // id 和 userId 不使用
        it.getLong(0);
        it.getLong(1);

        String name = it.getString(2);
        String barcode = it.getString(3);
        // buyPrice is the only field in this method looked up by column name instead of position.
        BigDecimal buyPrice = CursorUtil.getBigDecimal(it, "buyPrice");
        BigDecimal sellPrice = DecimalUtil.toBigDecimal(it.getString(5));
        BigDecimal stock = DecimalUtil.toBigDecimal(it.getString(6));
        BigDecimal maxStock = DecimalUtil.toBigDecimal(it.getString(7));
        BigDecimal minStock = DecimalUtil.toBigDecimal(it.getString(8));
        String pinyin = it.getString(9);
        BigDecimal sellPrice2 = DecimalUtil.toBigDecimal(it.getString(10));
        BigDecimal customerPrice = DecimalUtil.toBigDecimal(it.getString(11));
        String productionDate = it.getString(12);
        int shelfLife = it.getInt(13);
        String attribute1 = it.getString(14);
        String attribute2 = it.getString(15);
        String attribute3 = it.getString(16);
        String url = it.getString(17);
        // isPoint keeps a null distinct from 0, unlike the other flags read with getInt.
        Integer isPoint = !it.isNull(18) ? it.getInt(18) : null;
        int isCustomerDiscount = it.getInt(19);
        int enable = it.getInt(20);
        String description = it.getString(21);
        String createdDatetime = it.getString(22);
        String updatedDatetime = it.getString(23);
        int isGift = it.getInt(24);
        final long uid = it.getLong(25);
        final long categoryUid = it.getLong(26);
        int isCaseProduct = it.getInt(31);

        String attribute5 = it.getString(36);
        String attribute6 = it.getString(37);
        String attribute7 = it.getString(38);
        String attribute8 = it.getString(39);
        String attribute9 = it.getString(40);
        String attribute10 = it.getString(41);

        // One category query runs per row read, keyed by the stored categoryUid.
        List<SdkCategory> sdkCategories = categoryDao.queryCategories("uid=?", new String[]{"" + categoryUid});
        SdkCategory sdkCategory;
        if (sdkCategories.size() > 0) {
            sdkCategory = sdkCategories.get(0);
        } else {
            // When no category with that uid exists, the default category from AppHelper is used
            // but keeps the stored uid.
            sdkCategory = AppHelper.getDefaultCategory();
            sdkCategory.setUid(categoryUid);
        }

        SdkProduct sdkProduct = new SdkProduct(uid, sdkCategory, null, null, name, barcode, buyPrice, sellPrice,
                stock, maxStock, minStock, pinyin, sellPrice2, customerPrice, productionDate, shelfLife,
                attribute1, attribute2, attribute3, url, isPoint,
                isCustomerDiscount, isGift, description, enable, createdDatetime, updatedDatetime);
        sdkProduct.setCategoryUid(categoryUid);
        sdkProduct.setIsCaseProduct(isCaseProduct);

        sdkProduct.setAttribute5(attribute5);
        sdkProduct.setAttribute6(attribute6);
        sdkProduct.setAttribute7(attribute7);
        sdkProduct.setAttribute8(attribute8);
        sdkProduct.setAttribute9(attribute9);
        sdkProduct.setAttribute10(attribute10);

        return sdkProduct;
    }

    /**
     * Deletes rows matching a raw where clause and its ? arguments; synchronized like the other
     * writers, so a delete and insert inside saveCheckProduct cannot interleave with another write
     * through this instance.
     */
    public synchronized void deleteByWhere(String where, String[] args) {
        db.delete("product_check", where, args);
    }

    /**
     * 查询可用商品（排除会话中已有的商品）
     */
    public Cursor queryAvailableProducts() {
        // Uids of the products already in the current selling session; they are excluded from the
        // result.
        int length = RamStatic.PosSession.sellingData.products.size();
        long[] productUids = new long[length];
        for (int i = 0; i < RamStatic.PosSession.sellingData.products.size(); i++) {
            productUids[i] = RamStatic.PosSession.sellingData.products.get(i).getSdkProduct().getUid();
        }

        // Joins the uids into a comma list: uids 12 and 15 give "12,15," and the trailing comma is
        // trimmed below; the values are longs, so they go straight into the SQL text.
        StringBuilder builder = new StringBuilder(4096);
        for (int i = 0; i < length; i++) {
            builder.append(productUids[i]);
            builder.append(',');
        }

        Cursor cursor;
        // With an empty session the builder stays empty and the else branch runs the same query
        // without the NOT IN clause.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            // Keeps products outside category 0 that are enabled, not marked noStock, not case
            // products and whose attribute9 is 4, 5, 0, empty or null; quickTick is a constant 0
            // and uid doubles as _id.
            cursor = db.query("product",
                    new String[]{
                            "product.*, 0 AS quickTick, product.uid _id"
                    }, "product.categoryUid<>? AND product.enable=1  AND (product.noStock IS NULL OR product.noStock == 0)  " +
                            " AND product.uid NOT IN ("
                            + builder.toString()
                            + ") AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) "
                            + " AND (product.attribute9=4 OR product.attribute9=5 OR product.attribute9 IS NULL OR product.attribute9=0 OR product.attribute9='') ",
                    new String[]{
                            "0"
                    }, null, null, null, null);
        } else {
            cursor = db.query("product",
                    new String[]{
                            "product.*, 0 AS quickTick, product.uid _id"
                    }, "product.categoryUid<>? AND product.enable=1  AND (product.noStock IS NULL OR product.noStock == 0)   "
                            + " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) "
                            + " AND (product.attribute9=4 OR product.attribute9=5 OR product.attribute9 IS NULL OR product.attribute9=0 OR product.attribute9='') ",
                    new String[]{
                            "0"
                    }, null, null, null, null);
        }
        // The cursor is returned open; the caller must close it.
        return cursor;
    }

    /* 获取可用商品的库存总量 */
    public BigDecimal getTotalStockValue() {
        // Same session exclusion and product filter as queryAvailableProducts, summed instead of
        // listed.
        int length = RamStatic.PosSession.sellingData.products.size();
        long[] productUids = new long[length];
        for (int i = 0; i < RamStatic.PosSession.sellingData.products.size(); i++) {
            productUids[i] = RamStatic.PosSession.sellingData.products.get(i).getSdkProduct().getUid();
        }

        StringBuilder builder = new StringBuilder(4096);
        for (int i = 0; i < length; i++) {
            builder.append(productUids[i]);
            builder.append(',');
        }

        String sql;
        String[] selectArgs = new String[]{
                "0"
        };
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            sql = "product.categoryUid<>? AND product.enable=1  AND (product.noStock IS NULL OR product.noStock == 0)  " +
                    " AND product.uid NOT IN ("
                    + builder.toString()
                    + ") AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) "
                    + " AND (product.attribute9=4 OR product.attribute9=5 OR product.attribute9 IS NULL OR product.attribute9=0 OR product.attribute9='') ";
        } else {
            sql = "product.categoryUid<>? AND product.enable=1  AND (product.noStock IS NULL OR product.noStock == 0)   "
                    + " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) "
                    + " AND (product.attribute9=4 OR product.attribute9=5 OR product.attribute9 IS NULL OR product.attribute9=0 OR product.attribute9='') "
            ;
        }

        Cursor cursor = null;
        BigDecimal value = BigDecimal.ZERO;
        try {
            // Sums product.stock over the matching rows, so the result is a stock quantity; rows
            // with stock 3 and 4.5 give 7.5.
            cursor = db.query("product",
                    new String[]{
                            "SUM(" + "product.stock" + ")" + " AS totalStockValue"
                    }, sql,
                    selectArgs, null, null, null, null);

            if (cursor == null) return value;
            if (cursor.moveToFirst()) {
                String cacheValue = cursor.getString(0);
                // SQLite returns NULL for SUM over no rows, which becomes zero here.
                value = cacheValue == null ? BigDecimal.ZERO : DecimalUtil.toBigDecimal(cacheValue);
            }
        } finally {
            // Closed in finally so an exception from the query or the parse does not leak the
            // cursor.
            if (cursor != null)
                cursor.close();
        }

        return value;
    }

    /**
     * Extends readProduct with the count fields of the same row: position 27 is the supplierUid
     * column and is read but discarded, 28 is syncUid, 29 updateStock stored as text, 30 remarks,
     * 32 and 33 the unit, 34 and 35 plan and participant, 42 and 43 adjustType and stockReset.
     */
    public SdkProductCK readCheckProduct(Cursor cursor) {
        SdkProduct sdkProduct = readProduct(cursor);

        cursor.getLong(27);
        long syncUid = cursor.getLong(28);
        String oldVal = cursor.getString(29);
        Logger.i("XXXXXX updateStockStr = " + oldVal);
        BigDecimal updateStock = DecimalUtil.toBigDecimal(oldVal);
        Logger.i("XXXXXX updateStock = " + updateStock);
        String remarks = cursor.getString(30);
        long productUnitUid = cursor.getLong(32);
        String productUnitName = cursor.getString(33);
        long planUid = cursor.getLong(34);
        long participantUid = cursor.getLong(35);
        int adjustType = cursor.getInt(42);
        int stockReset = cursor.getInt(43);
        List<String> rfidCardEpcs = new ArrayList<>();
        // rfidCardEpcs is looked up by name, so cursors without that column still work; when it is
        // absent or null the list stays empty, otherwise it is parsed from a JSON string array.
        int epcIx = cursor.getColumnIndex("rfidCardEpcs");
        if (epcIx != -1 && !cursor.isNull(epcIx)) {
            String epcListJson = cursor.getString(epcIx);
            Type listType = new TypeToken<List<String>>() {

            }.getType();
            rfidCardEpcs = GsonUtil.getInstance().fromJson(epcListJson, listType);
        }

        SdkProductCK sdkProductCK = new SdkProductCK(sdkProduct, syncUid);
        sdkProductCK.setUpdateStock(updateStock);
        sdkProductCK.setRemarks(remarks);
        sdkProductCK.setProductUnitUid(productUnitUid);
        // The stored unit name fills both the update unit name and the product unit name.
        sdkProductCK.setUpdateUnitName(productUnitName);
        sdkProductCK.setProductUnitName(productUnitName);
        sdkProductCK.setPlanUid(planUid);
        sdkProductCK.setParticipantUid(participantUid);
        sdkProductCK.setAdjustType(adjustType);
        sdkProductCK.setStockReset(stockReset);
        sdkProductCK.setRfidCardEpcs(rfidCardEpcs);
        return sdkProductCK;
    }

    /**
     * 根据条件获取商品盘点产品的数量和盘点数量之和
     *
     * @param syncUid
     * @param planUid
     * @param participantUid
     * @param type           见 buildCheckQuery
     * @return 第一个为数量，第二个为盘点数量之和
     */
    public BigDecimal[] getCountAndStockSum(long syncUid, Long planUid, Long participantUid, int type, @Nullable String query) {
        // Both slots start at zero, so a query that returns no cursor leaves [0, 0].
        BigDecimal[] bigDecimals = new BigDecimal[2];
        bigDecimals[1] = bigDecimals[0] = BigDecimal.ZERO;
        SqlQueryBuilder sqlQueryBuilder = buildCheckQuery(syncUid, planUid, participantUid, type, query);
        // First pass: the matching row count is taken from the cursor without reading any row.
        Cursor c = sqlQueryBuilder.query(db);
        if (c != null) {
            bigDecimals[0] = new BigDecimal(c.getCount());
            c.close();
        }
        // Reuses the same tables, selection and args and replaces only the column list.
        // The type 2 selection does not use realStock; the other types need the alias defined.
        if (type == 2) {
            sqlQueryBuilder.setColumns(new String[]{"SUM(updateStock) AS allStock"});
        } else {
            sqlQueryBuilder.setColumns(new String[]{"SUM(updateStock) AS allStock", "(CASE WHEN (pc.productUnitUid IS NULL OR pc.productUnitUid = 0) " +
                    "THEN updateStock ELSE (updateStock * ex.exchangeQuantity) END) AS realStock"});
        }

        // Second pass on the same builder: allStock sums updateStock in each row's own unit, not
        // in base units, and is read by name; counts 2 and 3.5 give [2, 5.5].
        c = sqlQueryBuilder.query(db);
        if (c != null) {
            if (c.moveToFirst()) {
                int index = c.getColumnIndex("allStock");
                if (index > -1)
                    bigDecimals[1] = DecimalUtil.toBigDecimal(c.getString(index));
            }
            c.close();
        }
        return bigDecimals;
    }


    /**
     * @param type 0:库存等于盘点数 1:库存不等于盘点数 2:全部 3:库存小于盘点数 4:库存大于盘点数
     */
    public SqlQueryBuilder buildCheckQuery(long syncUid, Long planUid, Long participantUid, int type, @Nullable String query) {

        String planString;
        String[] planArgs;
        String op = "=";
        // With no plan (null or 0) only rows without plan and participant match and the sole
        // argument is the sync id; otherwise planUid and participantUid become arguments 2 and 3.
        if (planUid == null || planUid == 0) {
            planString = " AND (planUid ISNULL OR planUid=0) AND (participantUid ISNULL OR participantUid=0) ";
            // syncUid -999 spans sync ids: the selection below becomes syncUid<>? with -1 as the
            // argument, matching each row whose syncUid is not -1.
            if (syncUid == -999) {
                planArgs = new String[]{"-1"};
            } else {
                planArgs = new String[]{syncUid + ""};
            }
        } else {
            planString = " AND planUid=? AND participantUid=? ";
            if (syncUid == -999) {
                planArgs = new String[]{"-1", planUid + "", participantUid + ""};
            } else {
                planArgs = new String[]{syncUid + "", planUid + "", participantUid + ""};
            }
        }
        // The search fragment is appended last so its leading AND follows the plan and stock
        // conditions.
        String searchClause = buildSearchClause("pc", query);
        SqlQueryBuilder builder = new SqlQueryBuilder();

        // Type 2 lists every matching row without the unit join; realStock is selected as NULL so
        // the column set matches the other types.
        if (type == 2) {
            builder.setTables("product_check pc");
            builder.setColumns(new String[]{"pc.*, pc.uid _id, NULL AS realStock"});
            if (syncUid != -999) {
                builder.setSelection("syncUid=? " + planString + searchClause);
            } else {
                builder.setSelection("syncUid<>? " + planString + searchClause);
            }
            builder.setSelectionArgs(planArgs);
        } else {
            // Chooses how recorded stock compares with realStock: 1 not equal, 3 less, 4 greater;
            // 0 and any other value keep equality. With stock 30 and 3 counted in a unit of 12,
            // realStock is 36 and the row shows under types 1 and 3.
            if (type == 1) {
                op = "<>";
            } else if (type == 3) {
                op = "<";
            } else if (type == 4) {
                op = ">";
            }

            // The exchange is joined on the row's own unit, so realStock is in base units; the
            // selection uses the realStock alias, which SQLite resolves from the result columns.
            // When a unit is set but no exchange row matches, realStock is NULL and the comparison
            // drops the row.
            builder.setTables("product_check pc LEFT JOIN productUnitExchange ex ON (pc.uid=ex.productUid AND pc.productUnitUid=ex.productUnitUid)");
            builder.setColumns(new String[]{"pc.*, pc.uid _id", "(CASE WHEN (pc.productUnitUid IS NULL OR pc.productUnitUid = 0) " +
                    "THEN updateStock ELSE (updateStock * ex.exchangeQuantity) END) AS realStock"});
            if (syncUid != -999) {
                builder.setSelection("syncUid=? " + planString + " AND pc.stock " + op + " realStock" + searchClause);
            } else {
                builder.setSelection("syncUid<>? " + planString + " AND pc.stock " + op + " realStock" + searchClause);
            }
            builder.setSelectionArgs(planArgs);
        }
        return builder;
    }

    /**
     * 返回[销售总成本、盘盈品种、盘亏品种、盘盈、盘亏、数量、盘库数量、差异、盈亏总计]
     */
    public ArrayList<BigDecimal> computeSummary(Long planUid, Long participantUid, boolean showCustomPrice) {
        ArrayList<BigDecimal> datas = new ArrayList<>();
        BigDecimal sellCost = BigDecimal.ZERO;
        BigDecimal profitCount = BigDecimal.ZERO;
        BigDecimal lossCount = BigDecimal.ZERO;
        BigDecimal profitSum = BigDecimal.ZERO;
        BigDecimal lossSum = BigDecimal.ZERO;
        BigDecimal allSum = BigDecimal.ZERO;
        BigDecimal totalStockSum = BigDecimal.ZERO;
        BigDecimal profitLossSum = BigDecimal.ZERO;
        // 换算为基本单位的盘点数量
        BigDecimal realStock;

        // Reads every row of the plan and participant, up to the cap of queryAllCheckProducts,
        // whatever their syncUid.
        List<SdkProductCK> productCKs = queryAllCheckProducts("planUid=? AND participantUid=?", new String[]{planUid + "", participantUid + ""});
        for (SdkProductCK productCK : productCKs) {
            SdkProduct sdkProduct = productCK.getSdkProduct();
            BigDecimal updateStock = productCK.getUpdateStock();
            // Converts the count to base units, e.g. 2 of a 6-piece unit gives 12.
            realStock = sdkProduct.getBaseUnitQty(updateStock, productCK.getProductUnitUid());
            // sellCost always values the counted stock at sell price, whatever showCustomPrice
            // says.
            sellCost = sellCost.add(sdkProduct.getSellPrice().multiply(realStock));

            BigDecimal stock = sdkProduct.getStock();
            // A positive difference is a surplus, a negative one a shortage; with stock 10 and
            // realStock 12 it is 2.
            BigDecimal sub = realStock.subtract(stock);

            BigDecimal cost;
            // showCustomPrice true values differences at buy price, false at sell price.
            if (showCustomPrice) {
                cost = sdkProduct.getBuyPrice();
            } else {
                cost = sdkProduct.getSellPrice();
            }

            // Zero differences count on neither side; lossSum collects negative amounts, so at
            // cost 5 a shortage of 3 adds -15, and profitLossSum ends equal to profitSum plus
            // lossSum.
            if (sub.signum() > 0) {
                profitCount = profitCount.add(BigDecimal.ONE);
                profitSum = profitSum.add(sub.multiply(cost));
            } else if (sub.signum() < 0) {
                lossCount = lossCount.add(BigDecimal.ONE);
                lossSum = lossSum.add(sub.multiply(cost));
            }
            realStock = sdkProduct.getBaseUnitQty(updateStock, productCK.getProductUnitUid());

            totalStockSum = totalStockSum.add(stock);
            allSum = allSum.add(realStock);
            profitLossSum = profitLossSum.add(sub.multiply(cost));
        }
        // Total counted quantity minus total recorded stock, both in base units.
        BigDecimal diff = allSum.subtract(totalStockSum);
        datas.add(sellCost);
        datas.add(profitCount);
        datas.add(lossCount);
        datas.add(profitSum);
        datas.add(lossSum);
        datas.add(totalStockSum);
        datas.add(allSum);
        datas.add(diff);
        datas.add(profitLossSum);
        return datas;
    }

    public synchronized void insertCheckProduct(SdkProductCK sdkProductCK) {
        // Maps every table column except the autoincrement id; sync, plan, participant, unit,
        // count and remarks come from the SdkProductCK, the rest from its product.
        ContentValues cv = new ContentValues();
        SdkProduct sdkProduct = sdkProductCK.getSdkProduct();
        cv.put("userId", 0);
        cv.put("name", sdkProduct.getName());
        cv.put("barcode", sdkProduct.getBarcode());
        cv.put("buyPrice", DecimalUtil.decimalToString(sdkProduct.getBuyPrice()));
        cv.put("sellPrice", DecimalUtil.decimalToShortString(sdkProduct.getSellPrice()));
        cv.put("stock", DecimalUtil.decimalToString(sdkProduct.getStock()));
        cv.put("maxStock", DecimalUtil.decimalToShortString(sdkProduct.getMaxStock()));
        cv.put("minStock", DecimalUtil.decimalToShortString(sdkProduct.getMinStock()));
        cv.put("pinyin", sdkProduct.getPinyin());
        cv.put("sellPrice2", DecimalUtil.decimalToShortString(sdkProduct.getSellPrice2()));
        cv.put("customerPrice", DecimalUtil.decimalToShortString(sdkProduct.getCustomerPrice()));
        cv.put("productionDate", sdkProduct.getProductionDate());
        cv.put("shelfLife", sdkProduct.getShelfLife());
        cv.put("attribute1", sdkProduct.getAttribute1());
        cv.put("attribute2", sdkProduct.getAttribute2());
        cv.put("attribute3", sdkProduct.getAttribute3());
        cv.put("attribute4", sdkProduct.getAttribute4());
        cv.put("isPoint", sdkProduct.getIsPoint());
        cv.put("isCustomerDiscount", sdkProduct.getIsCustomerDiscount());
        cv.put("enable", sdkProduct.getEnable());
        cv.put("description", sdkProduct.getDescription());
        cv.put("createdDatetime", sdkProduct.getCreatedDatetime());
        // updatedDatetime is set to the current time, not copied from the product.
        cv.put("updatedDatetime", DateUtil.getDateTimeStr());
        cv.put("isGift", sdkProduct.getIsGift());
        cv.put("uid", sdkProduct.getUid());
        // categoryUid and supplierUid fall back to 0 when the product has none.
        cv.put("categoryUid", sdkProduct.getSdkCategory() == null ? 0l : sdkProduct.getSdkCategory().getUid());
        cv.put("supplierUid", sdkProduct.getSdkSupplier() == null ? 0l : sdkProduct.getSdkSupplier().getUid());
        cv.put("syncUid", sdkProductCK.getSyncUid());
        // A null count leaves updateStock NULL in the stored row.
        if (sdkProductCK.getUpdateStock() != null) {
            cv.put("updateStock", DecimalUtil.decimalToString(sdkProductCK.getUpdateStock()));
        }
        cv.put("remarks", sdkProductCK.getRemarks());
        cv.put("iscaseproduct", sdkProduct.getIsCaseProduct());
        cv.put("productUnitUid", sdkProductCK.getProductUnitUid());
        cv.put("productUnitName", sdkProductCK.getProductUnitName());
        cv.put("planUid", sdkProductCK.getPlanUid());
        cv.put("participantUid", sdkProductCK.getParticipantUid());
        cv.put("attribute5", sdkProduct.getAttribute5());
        cv.put("attribute6", sdkProduct.getAttribute6());
        cv.put("attribute7", sdkProduct.getAttribute7());
        cv.put("attribute8", sdkProduct.getAttribute8());
        cv.put("attribute9", sdkProduct.getAttribute9());
        cv.put("attribute10", sdkProduct.getAttribute10());
        cv.put("adjustType", sdkProductCK.getAdjustType());
        cv.put("stockReset", sdkProductCK.getStockReset());
        // EPCs are stored as a JSON string array only when the list has entries; otherwise the
        // column keeps its NULL default, which readCheckProduct reads back as an empty list.
        if (CollectionUtil.isNotEmpty(sdkProductCK.getRfidCardEpcs())) {
            cv.put("rfidCardEpcs", GsonUtil.getInstance().toJson(sdkProductCK.getRfidCardEpcs()));
        }
        // SQLiteDatabase.insert returns -1 instead of throwing when the UNIQUE key already exists,
        // and the result is ignored here, so rows are replaced through saveCheckProduct.
        db.insert("product_check", null, cv);
    }

    /**
     * 将商品转换为盘点产品后保存
     */
    public synchronized void saveFromProduct(Product product, Long planUid, Long participantUid) {
        // Converts the product with the given plan and participant, then replaces any earlier row
        // the same way as saveCheckProduct.
        saveCheckProduct(product.productConvert2Ck(planUid, participantUid));
    }

    /**
     * 删除同一产品已有的盘点记录后重新插入
     */
    public synchronized void saveCheckProduct(SdkProductCK sdkProductCK) {
        Long planUid = sdkProductCK.getPlanUid();
        Long participantUid = sdkProductCK.getParticipantUid();

        // Without a real plan (null, 0 or -1), rows for this product whose planUid equals the
        // given value or is null are removed, whatever their syncUid and participant.
        if (planUid == null || planUid == 0 || planUid == -1) {
            deleteByWhere("(planUid=? OR planUid isnull) AND uid=? ", new String[]{sdkProductCK.getPlanUid() + "",
                    sdkProductCK.getSdkProduct().getUid() + ""});
            insertCheckProduct(sdkProductCK);
        } else {
            // With a plan, only the row with the same full unique key is removed, so rows of other
            // participants or sync ids stay.
            deleteByWhere("syncUid=? AND planUid=? AND participantUid=? AND uid=?", new String[]{sdkProductCK.getSyncUid() + "",
                    planUid + "", participantUid + "", sdkProductCK.getSdkProduct().getUid() + ""});
            insertCheckProduct(sdkProductCK);
        }

        // After every save, the product's entries in ProductSellAdjustTable are cleared as well.
        ProductSellAdjustTable.INSTANCE.deleteByProductUid(sdkProductCK.getSdkProduct().getUid());
    }

    /**
     * 按条件分页查询，pageNum 为起始偏移量
     */
    public List<SdkProductCK> queryPage(String selection, String[] selectionArgs, long pageSize, long pageNum) {
        List<SdkProductCK> datas = new LinkedList<>();
        // Null columns selects every column in table order, which the positional reads in
        // readCheckProduct need. The limit "offset,count" makes pageNum a row offset: pageNum 40
        // with pageSize 20 returns rows 41 to 60, in whatever order SQLite yields since no ORDER
        // BY is given.
        Cursor c = db.query("product_check", null, selection,
                selectionArgs,
                null, null, null,
                (pageNum) + "," + pageSize);
        // The cursor is closed once every row has been copied into the list.
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    datas.add(readCheckProduct(c));
                    c.moveToNext();
                }
            }
            c.close();
        }
        return datas;
    }

    /**
     * Fetches up to 100000 rows from offset 0 as one page.
     */
    public List<SdkProductCK> queryAllCheckProducts(String selection, String selectionArgs[]) {
        return queryPage(selection, selectionArgs, 100000, 0);
    }

}
