/*
 * Stores SdkProductCK records in the product_ck table and reads them back; each record is a
 * product snapshot plus fields tied to a syncUid. saveProduct picks insertProduct or updateProduct
 * by looking for a row with the same syncUid and barcode. insertProduct also replaces the
 * product's images through ProductImageManager. queryProducts rebuilds each record column by
 * column and resolves its category through CategoryDao. The class is a singleton whose db and
 * tableName fields come from BaseDao; createTable assigns db from DatabaseHelper, and saveProduct,
 * insertProduct and updateProduct share the instance lock.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.config.AppHelper;
import cn.valririo.www.mo.SdkProductCK;
import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductImage;
import log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductCkTable extends BaseDao {

    private static ProductCkTable instance;

    private ProductCkTable() {
        // tableName is the name the schema statement and every query, insert and update below pass
        // to the database. The index statements spell out product_ck themselves, so the two must
        // change together.
        tableName = "product_ck";
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized ProductCkTable getInstance() {
        if (instance == null) {
            instance = new ProductCkTable();
        }

        return instance;
    }

    @Override
    public boolean createTable() {
        // db is fetched again here, so the other methods use the handle that was current when the
        // table was created. IF NOT EXISTS makes repeated calls harmless, but it also means this
        // statement never adds new columns to a table that already exists.
        db = DatabaseHelper.getDatabase();
        // Column order is a contract, because queryProducts reads most columns by position:
        // sellPrice at 5, syncUid at 28, productAreaName at 47, so a new column belongs after
        // productAreaName. UNIQUE(syncUid, uid) allows a product uid once per syncUid, while
        // saveProduct matches rows on syncUid and barcode instead.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER," +
                "name TEXT," +
                "barcode TEXT," +
                "buyPrice decimal(10,5)," +//进价
                "sellPrice decimal(10,5)," +//售价
                "stock decimal(10,5)," +//库存
                "maxStock decimal(10,5)," +
                "minStock decimal(10,5)," +
                "pinyin TEXT," +
                "sellPrice2 decimal(10,5)," + //售价2
                "customerPrice TEXT," +//会员价
                "productionDate TEXT," +//生产日期
                "shelfLife INTEGER," +//保质期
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
                "categoryUid INTEGER," + // category
                "supplierUid INTEGER," +
                "syncUid INTEGER," +
                "updateStock TEXT," +// 库存更新值
                "remarks TEXT," + //备注
                "iscaseproduct INTEGER," + //使用大单位
                "updateUnitName TEXT," + //修改的时候单位名称
                "varianceConfirmation INTEGER DEFAULT NULL," + //是否确认差异
                "actualQuantity TEXT," + //盘点总数量
                "productUnitUid INTEGER," + //单位uid
                "giftQuantity TEXT," + //赠品数量
                "actualGiftQuantity TEXT," + //实际盘点赠品数量
                "attribute5 TEXT," +//产品扩展属性5
                "attribute6 TEXT," +//产品扩展属性6
                "attribute7 TEXT," +//产品扩展属性7
                "attribute8 TEXT," +//产品扩展属性8
                "attribute9 TEXT," +//产品扩展属性9
                "attribute10 TEXT," + //产品扩展属性10
                "productRequestOrderNumber TEXT," +//订货单号
                "stockFlowOrderNo TEXT," + //出入库流水单号
                "productAreaUid INTEGER," + //库区uid
                "productAreaName TEXT," + //库区名称
                "UNIQUE(syncUid, uid)" +
                ");";
        db.execSQL(sql);
        // These indexes back lookups by uid, syncUid, barcode, name, pinyin, attribute4 and
        // updateStock. The filters in saveProduct, updateProduct and updateActualQuantity use
        // syncUid and barcode.
        String indexSql = "CREATE INDEX IF NOT EXISTS `productCkUidIdx` ON `product_ck` (`uid`);";
        db.execSQL(indexSql);
        String syncUidIndexSql = "CREATE INDEX IF NOT EXISTS `productCkSyncUidIdx` ON `product_ck` (`syncUid`);";
        db.execSQL(syncUidIndexSql);
        String barcodeIndexSql = "CREATE INDEX IF NOT EXISTS `productCkBarcodeIdx` ON `product_ck` (`barcode`);";
        db.execSQL(barcodeIndexSql);
        String nameIndexSql = "CREATE INDEX IF NOT EXISTS `productCkNameIdx` ON `product_ck` (`name`);";
        db.execSQL(nameIndexSql);
        String pinyinIndexSql = "CREATE INDEX IF NOT EXISTS `productCkPinyinIdx` ON `product_ck` (`pinyin`);";
        db.execSQL(pinyinIndexSql);
        String attribute4IndexSql = "CREATE INDEX IF NOT EXISTS `productCkAttribute4Idx` ON `product_ck` (`attribute4`);";
        db.execSQL(attribute4IndexSql);
        String updateStockIndexSql = "CREATE INDEX IF NOT EXISTS `productCkUpdateStockIdx` ON `product_ck` (`updateStock`);";
        db.execSQL(updateStockIndexSql);
        return true;
    }

    /**
     * Rewrites every column of the row matched by syncUid and barcode, userId included (always 0).
     * Without an SdkCategory it falls back to product.getCategoryUid(), as insertProduct does.
     */
    public synchronized void updateProduct(SdkProductCK ck) {
        // Only the row values are rewritten; unlike insertProduct, this leaves the product's
        // images in ProductImageManager as they are.
        ContentValues values = new ContentValues();
        SdkProduct product = ck.getSdkProduct();
        values.put("userId", 0);
        values.put("name", product.getName());
        values.put("barcode", product.getBarcode());
        // buyPrice, actualQuantity and actualGiftQuantity go through nullableDecimalToString,
        // while the other decimal fields use decimalToString. This matches the three columns
        // queryProducts reads by name rather than with new BigDecimal. customerPrice is a TEXT
        // column but is still written and read as a number.
        values.put("buyPrice", DecimalUtil.nullableDecimalToString(product.getBuyPrice()));
        values.put("sellPrice", DecimalUtil.decimalToString(product.getSellPrice()));
        values.put("stock", DecimalUtil.decimalToString(product.getStock()));
        values.put("maxStock", DecimalUtil.decimalToString(product.getMaxStock()));
        values.put("minStock", DecimalUtil.decimalToString(product.getMinStock()));
        values.put("pinyin", product.getPinyin());
        values.put("sellPrice2", DecimalUtil.decimalToString(product.getSellPrice2()));
        values.put("customerPrice", DecimalUtil.decimalToString(product.getCustomerPrice()));
        values.put("productionDate", product.getProductionDate());
        values.put("shelfLife", product.getShelfLife());
        values.put("attribute1", product.getAttribute1());
        values.put("attribute2", product.getAttribute2());
        values.put("attribute3", product.getAttribute3());
        values.put("attribute4", product.getAttribute4());
        values.put("isPoint", product.getIsPoint());
        values.put("isCustomerDiscount", product.getIsCustomerDiscount());
        values.put("enable", product.getEnable());
        values.put("description", product.getDescription());
        values.put("createdDatetime", product.getCreatedDatetime());
        values.put("updatedDatetime", product.getUpdatedDatetime());
        values.put("isGift", product.getIsGift());
        values.put("uid", product.getUid());
        SdkCategory category = product.getSdkCategory();
        values.put("categoryUid", category == null ? product.getCategoryUid() : category.getUid());
        // A product with no supplier attached is stored with supplierUid 0.
        values.put("supplierUid", product.getSdkSupplier() == null ? 0L : product.getSdkSupplier().getUid());
        values.put("syncUid", ck.getSyncUid());
        values.put("updateStock", DecimalUtil.decimalToString(ck.getUpdateStock()));
        values.put("remarks", ck.getRemarks());
        values.put("iscaseproduct", product.getIsCaseProduct());
        values.put("updateUnitName", ck.getUpdateUnitName());
        // varianceConfirmation is passed as an Integer, so a null one is stored as NULL, which
        // queryProducts keeps as null.
        values.put("varianceConfirmation", ck.getVarianceConfirmation());
        // Because saveProduct on an existing row rewrites actualQuantity from ck, a count stored
        // earlier by updateActualQuantity is replaced by whatever ck holds.
        values.put("actualQuantity", DecimalUtil.nullableDecimalToString(ck.getActualQuantity()));
        values.put("productUnitUid", ck.getProductUnitUid());
        values.put("giftQuantity", DecimalUtil.decimalToString(ck.getGiftQuantity()));
        values.put("actualGiftQuantity", DecimalUtil.nullableDecimalToString(ck.getActualGiftQuantity()));
        values.put("attribute5", product.getAttribute5());
        values.put("attribute6", product.getAttribute6());
        values.put("attribute7", product.getAttribute7());
        values.put("attribute8", product.getAttribute8());
        values.put("attribute9", product.getAttribute9());
        values.put("attribute10", product.getAttribute10());
        values.put("productRequestOrderNumber", ck.getProductRequestOrderNumber());
        values.put("stockFlowOrderNo", ck.getStockFlowOrderNo());
        values.put("productAreaUid", ck.getProductAreaUid());
        values.put("productAreaName", ck.getProductAreaName());
        // The WHERE clause binds syncUid as text (42 becomes "42") together with the barcode. If
        // no row matches, nothing is written and no row is inserted; every matching row gets the
        // same values, uid and syncUid included.
        db.update(tableName, values, "syncUid=? AND barcode=?", new String[]{ck.getSyncUid() + "", ck.getSdkProduct().getBarcode()});
    }

    /**
     * 更新实际盘点的数量
     */
    public void updateActualQuantity(SdkProductCK ck) {
        // Changes only the actualQuantity of rows matching syncUid and barcode, found the same way
        // as in updateProduct. Every other column and the images stay as they are, and with no
        // match nothing changes.
        ContentValues values = new ContentValues();
        values.put("actualQuantity", DecimalUtil.nullableDecimalToString(ck.getActualQuantity()));
        db.update(tableName, values, "syncUid=? AND barcode=?", new String[]{ck.getSyncUid() + "", ck.getSdkProduct().getBarcode()});
    }

    /**
     * Writes the same column values as updateProduct, but as a new row, then swaps the product's
     * images. The row is inserted before the images are touched.
     */
    public synchronized void insertProduct(SdkProductCK ck) {
        ContentValues values = new ContentValues();
        SdkProduct product = ck.getSdkProduct();
        values.put("userId", 0);
        values.put("name", product.getName());
        values.put("barcode", product.getBarcode());
        values.put("buyPrice", DecimalUtil.nullableDecimalToString(product.getBuyPrice()));
        values.put("sellPrice", DecimalUtil.decimalToString(product.getSellPrice()));
        values.put("stock", DecimalUtil.decimalToString(product.getStock()));
        values.put("maxStock", DecimalUtil.decimalToString(product.getMaxStock()));
        values.put("minStock", DecimalUtil.decimalToString(product.getMinStock()));
        values.put("pinyin", product.getPinyin());
        values.put("sellPrice2", DecimalUtil.decimalToString(product.getSellPrice2()));
        values.put("customerPrice", DecimalUtil.decimalToString(product.getCustomerPrice()));
        values.put("productionDate", product.getProductionDate());
        values.put("shelfLife", product.getShelfLife());
        values.put("attribute1", product.getAttribute1());
        values.put("attribute2", product.getAttribute2());
        values.put("attribute3", product.getAttribute3());
        values.put("attribute4", product.getAttribute4());
        values.put("isPoint", product.getIsPoint());
        values.put("isCustomerDiscount", product.getIsCustomerDiscount());
        values.put("enable", product.getEnable());
        values.put("description", product.getDescription());
        values.put("createdDatetime", product.getCreatedDatetime());
        values.put("updatedDatetime", product.getUpdatedDatetime());
        values.put("isGift", product.getIsGift());
        values.put("uid", product.getUid());
        // Like updateProduct, this falls back to product.getCategoryUid() when there is no
        // SdkCategory.
        values.put("categoryUid", product.getSdkCategory() == null ? product.getCategoryUid() : product.getSdkCategory().getUid());
        values.put("supplierUid", product.getSdkSupplier() != null ? product.getSdkSupplier().getUid() : 0L);
        values.put("syncUid", ck.getSyncUid());
        values.put("updateStock", DecimalUtil.decimalToString(ck.getUpdateStock()));
        values.put("remarks", ck.getRemarks());
        values.put("iscaseproduct", product.getIsCaseProduct());
        values.put("updateUnitName", ck.getUpdateUnitName());
        values.put("varianceConfirmation", ck.getVarianceConfirmation());
        values.put("actualQuantity", DecimalUtil.nullableDecimalToString(ck.getActualQuantity()));
        values.put("productUnitUid", ck.getProductUnitUid());
        values.put("giftQuantity", DecimalUtil.decimalToString(ck.getGiftQuantity()));
        values.put("actualGiftQuantity", DecimalUtil.nullableDecimalToString(ck.getActualGiftQuantity()));
        values.put("attribute5", product.getAttribute5());
        values.put("attribute6", product.getAttribute6());
        values.put("attribute7", product.getAttribute7());
        values.put("attribute8", product.getAttribute8());
        values.put("attribute9", product.getAttribute9());
        values.put("attribute10", product.getAttribute10());
        values.put("productRequestOrderNumber", ck.getProductRequestOrderNumber());
        values.put("stockFlowOrderNo", ck.getStockFlowOrderNo());
        values.put("productAreaUid", ck.getProductAreaUid());
        values.put("productAreaName", ck.getProductAreaName());

        db.insert(tableName, null, values);

        // 先删除该商品已有的图片，再写入新的图片
        ProductImageManager productImageManager = ProductImageManager.getInstance();
        // Images are looked up by product uid, not by syncUid, so inserting a row for any syncUid
        // replaces the image set of that product uid for every row that shares it.
        List<SdkProductImage> sdkProductImages = productImageManager.query("productUid=?", new String[]{product.getUid() + ""});
        for (SdkProductImage tmp : sdkProductImages) {
            productImageManager.deleteImage(tmp);
        }

        sdkProductImages = product.getSdkProductImages();
        Logger.i("QQQQQQQ sdkProductImages = " + sdkProductImages);
        // A null or empty image list still leaves the product with no images, because the old ones
        // were already deleted above; two old images and no new ones end with zero.
        if (sdkProductImages != null && sdkProductImages.size() > 0) {
            for (SdkProductImage sdkProductImage : sdkProductImages) {
                // Each image is pointed at this product before insertImage receives it.
                sdkProductImage.setSdkProduct(product);
                productImageManager.insertImage(sdkProductImage);
            }
        }
    }

    /**
     * The exists check and the chosen write both run under the instance lock. insertProduct and
     * updateProduct lock the same object again, which Java allows for the thread that already
     * holds it. As a result, two saveProduct calls on this singleton cannot both decide to insert
     * the same syncUid and barcode.
     */
    public synchronized void saveProduct(SdkProductCK ck) {
        // For syncUid 42 and barcode "690123", the lookup binds "42" and "690123"; a match leads
        // to updateProduct, otherwise to insertProduct.
        boolean exists = exists("syncUid=? AND barcode=?", new String[]{ck.getSyncUid() + "", ck.getSdkProduct().getBarcode()});
        if (exists) {
            updateProduct(ck);
        } else {
            insertProduct(ck);
        }
    }

    /**
     * str is a WHERE clause with ? placeholders filled from args, and a null str selects every
     * row. Rows come back ordered by the autoincrement id, so in the order they were inserted.
     */
    public List<SdkProductCK> queryProducts(String str, String[] args) {
        List<SdkProductCK> list = new ArrayList<>();
        String sql = str;
        Cursor cursor = db.query(tableName, null, sql, args, null, null, "id");
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                // Fetched once before the loop and reused for each row's category lookup.
                CategoryDao categoryDao = CategoryDao.getInstance();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    long userId = cursor.getLong(1);
                    String name = cursor.getString(2);
                    String barcode = cursor.getString(3);
                    // buyPrice, actualQuantity and actualGiftQuantity are read by name so they can
                    // be NULL. The other decimal columns below go through new BigDecimal(String),
                    // which throws on a NULL column or on non-numeric text, so those columns must
                    // hold numbers.
                    BigDecimal buyPrice = CursorUtil.getDecimal(cursor, "buyPrice");
                    BigDecimal sellPrice = new BigDecimal(cursor.getString(5));
                    BigDecimal stock = new BigDecimal(cursor.getString(6));
                    BigDecimal maxStock = new BigDecimal(cursor.getString(7));
                    BigDecimal minStock = new BigDecimal(cursor.getString(8));
                    String pinyin = cursor.getString(9);
                    BigDecimal sellPrice2 = new BigDecimal(cursor.getString(10));
                    BigDecimal customerPrice = new BigDecimal(cursor.getString(11));
                    String productionDate = cursor.getString(12);
                    int shelfLife = cursor.getInt(13);
                    String attribute1 = cursor.getString(14);
                    String attribute2 = cursor.getString(15);
                    String attribute3 = cursor.getString(16);
                    String attribute4 = cursor.getString(17);
                    int isPoint = cursor.getInt(18);
                    int isCustomerDiscount = cursor.getInt(19);
                    int enable = cursor.getInt(20);
                    String description = cursor.getString(21);
                    String createdDatetime = cursor.getString(22);
                    String updatedDatetime = cursor.getString(23);
                    int isGift = cursor.getInt(24);
                    long productUid = cursor.getLong(25);
                    long categoryUid = cursor.getLong(26);
                    long supplierUid = cursor.getLong(27);
                    long syncUid = cursor.getLong(28);
                    BigDecimal updateStock = new BigDecimal(cursor.getString(29));
                    String remarks = cursor.getString(30);
                    int iscaseproduct = cursor.getInt(31);
                    String updateUnitName = cursor.getString(32);
                    // isNull is checked first because getInt would turn a NULL into a number. A
                    // missing confirmation therefore stays null, which is also the column default.
                    Integer varianceConfirmation = cursor.isNull(33) ? null : cursor.getInt(33);
                    // Positions 34 and 37 are skipped here, since actualQuantity and
                    // actualGiftQuantity are read by name just below.
                    long productUnitUid = cursor.getLong(35);
                    BigDecimal giftQuantity = new BigDecimal(cursor.getString(36));
                    BigDecimal actualGiftQuantity = CursorUtil.getDecimal(cursor, "actualGiftQuantity");
                    BigDecimal actualQuantity = CursorUtil.getDecimal(cursor, "actualQuantity");

                    String attribute5 = cursor.getString(38);
                    String attribute6 = cursor.getString(39);
                    String attribute7 = cursor.getString(40);
                    String attribute8 = cursor.getString(41);
                    String attribute9 = cursor.getString(42);
                    String attribute10 = cursor.getString(43);
                    String productRequestOrderNumber = cursor.getString(44);
                    String stockFlowOrderNo = cursor.getString(45);
                    long productAreaUid = cursor.getLong(46);
                    String productAreaName = cursor.getString(47);

                    // Runs one CategoryDao query per row, keyed by the stored categoryUid; when
                    // several categories match, the first one is used.
                    List<SdkCategory> categories = categoryDao.queryCategories("uid=?", new String[]{categoryUid + ""});

                    SdkCategory category;
                    if (categories.size() > 0) {
                        category = categories.get(0);
                    } else {
                        // With no category row, the object from getDefaultCategory is given the
                        // stored categoryUid, so the product still carries the uid it was saved
                        // with. For example, a missing category 15 comes back as the default
                        // category with uid 15.
                        category = AppHelper.getDefaultCategory();
                        category.setUid(categoryUid);
                    }

                    SdkProduct product = new SdkProduct(productUid, category, null, null, name, barcode, buyPrice, sellPrice, stock, maxStock, minStock, pinyin, sellPrice2, customerPrice, productionDate, shelfLife, attribute1, attribute2, attribute3, attribute4, Integer.valueOf(isPoint), isCustomerDiscount, isGift, description, enable, createdDatetime, updatedDatetime);
                    product.getProductCommonAttribute();

                    // Set directly as well, and equal to the uid of the category chosen above in
                    // both branches.
                    product.setCategoryUid(categoryUid);
                    product.setIsCaseProduct(iscaseproduct);
                    product.setAttribute5(attribute5);
                    product.setAttribute6(attribute6);
                    product.setAttribute7(attribute7);
                    product.setAttribute8(attribute8);
                    product.setAttribute9(attribute9);
                    product.setAttribute10(attribute10);

                    // syncUid goes into the constructor, and the remaining fields tied to it are
                    // copied over with setters.
                    SdkProductCK ck = new SdkProductCK(product, syncUid);
                    ck.setUpdateStock(updateStock);
                    ck.setRemarks(remarks);
                    ck.setUpdateUnitName(updateUnitName);
                    ck.setVarianceConfirmation(varianceConfirmation);
                    ck.setActualQuantity(actualQuantity);
                    ck.setGiftQuantity(giftQuantity);
                    ck.setActualGiftQuantity(actualGiftQuantity);
                    ck.setProductUnitUid(productUnitUid);
                    ck.setProductRequestOrderNumber(productRequestOrderNumber);
                    ck.setStockFlowOrderNo(stockFlowOrderNo);
                    ck.setProductAreaUid(productAreaUid);
                    ck.setProductAreaName(productAreaName);
                    list.add(ck);
                    cursor.moveToNext();
                }
            }
            } finally {
                // Closed once every row has been copied into the list, or when a row fails.
                cursor.close();
            }
        }
        return list;
    }
}
