/*
 * Maps the product catalogue between SdkProduct objects and the product table, and builds the
 * cursors the sale and search lists read. Writes go through toValues: saveProduct replaces by uid,
 * and updateStock touches one column. Reads go through readProduct, shared by the list methods,
 * queryProduct and cursorToProduct; its tolerant column helpers let a partial row still read. The
 * search methods assemble a selection with "?" args and turn offset and limit into SQLite's limit
 * text through limitClause. Methods that return a Cursor leave closing it to the caller.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkSupplier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The product table: the shop's catalogue, one row per product uid, read back into SdkProduct. */
public class ProductDao extends BaseDao {

    /**
     * The autoincrement id follows insertion order. saveProduct's replace deletes the old row and
     * inserts a new one with a fresh id, so a re-saved product moves to the end: with ids 1, 2 and
     * 3, re-saving the first product lists them as 2, 3, 4.
     */
    public static final String DEFAULT_ORDER = "id ASC";

    private static ProductDao instance;

    private ProductDao() {
        tableName = "product";
    }

    public static synchronized ProductDao getInstance() {
        if (instance == null) {
            instance = new ProductDao();
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        // UNIQUE(uid) is the constraint saveProduct's CONFLICT_REPLACE relies on to replace by
        // uid. The DECIMAL columns get the text from format, and their numeric affinity lets
        // SQLite store numbers, so the stock>0 filters compare numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS product (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid BIGINT(19) NOT NULL,categoryUid BIGINT(19),supplierUid BIGINT(19),brandUid BIGINT(19),"
                + "name TEXT,barcode TEXT,extBarcode TEXT,buyPrice DECIMAL,sellPrice DECIMAL,sellPrice2 DECIMAL,"
                + "customerPrice DECIMAL,stock DECIMAL,maxStock DECIMAL,minStock DECIMAL,pinyin TEXT,"
                + "productionDate TEXT,shelfLife INT,attribute1 TEXT,attribute2 TEXT,attribute3 TEXT,attribute4 TEXT,"
                + "attribute5 TEXT,attribute6 TEXT,attribute7 TEXT,attribute8 TEXT,attribute9 TEXT,attribute10 TEXT,"
                + "isPoint INT,isCustomerDiscount INT,isGift INT,description TEXT,enable INT,createdDatetime TEXT,"
                + "updatedDatetime TEXT,noStock INT,isCaseProduct INT,UNIQUE(uid));");
        // barcode and categoryUid are the columns the scan and category lookups filter on with
        // equality.
        db.execSQL("CREATE INDEX IF NOT EXISTS product_barcode_idx ON product (barcode);");
        db.execSQL("CREATE INDEX IF NOT EXISTS product_categoryUid_idx ON product (categoryUid);");
        return true;
    }

    /** Inserts the product, or replaces the row with the same uid. */
    public synchronized long saveProduct(SdkProduct product) {
        // The values carry no id, so when the uid already exists SQLite drops that row and inserts
        // a new one. Returns the new row id, or -1 on failure.
        return db.insertWithOnConflict(tableName, null, toValues(product),
                com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Changes only the stock column and returns the number of rows changed: 0 when no product has
     * the uid, otherwise 1, given UNIQUE(uid).
     */
    public synchronized int updateStock(long productUid, BigDecimal stock) {
        ContentValues values = new ContentValues();
        values.put("stock", DecimalUtil.format(stock));
        return db.update(tableName, values, "uid=?", new String[]{String.valueOf(productUid)});
    }

    public List<SdkProduct> query(String selection, String[] selectionArgs) {
        return queryProducts(selection, selectionArgs, DEFAULT_ORDER, null);
    }

    public List<SdkProduct> queryProducts(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<SdkProduct> products = new ArrayList<>();
        // A null column list selects every column, which readProduct needs because it looks each
        // one up by name.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                products.add(readProduct(cursor));
            }
        } finally {
            cursor.close();
        }
        return products;
    }

    /** The first matching product, or null. */
    public SdkProduct queryProduct(String selection, String[] selectionArgs) {
        // Limit "1" stops SQLite after the lowest-id match under DEFAULT_ORDER.
        List<SdkProduct> products = queryProducts(selection, selectionArgs, DEFAULT_ORDER, "1");
        return products.isEmpty() ? null : products.get(0);
    }

    public SdkProduct findByUid(long uid) {
        return queryProduct("uid=?", new String[]{String.valueOf(uid)});
    }

    public SdkProduct getByUid(long uid) {
        return findByUid(uid);
    }

    /** Puts the stored row of the line's product back on the line, when the product still exists. */
    public void refreshProduct(Product product) {
        // If the product has since been deleted, the line keeps its old SdkProduct rather than
        // getting null.
        SdkProduct stored = findByUid(product.getSdkProduct().getUid());
        if (stored != null) {
            product.setSdkProduct(stored);
        }
    }

    /** Takes the stored stock of a combination item onto it. */
    public void refreshComb(SdkProduct product) {
        // Only stock is copied; every other field of the given object stays as it was.
        SdkProduct stored = findByUid(product.getUid());
        if (stored != null) {
            product.setStock(stored.getStock());
        }
    }

    /** The product held by the cursor's current row. */
    public SdkProduct readProduct(Cursor cursor) {
        // uid is the one column that must be present (getColumnIndexOrThrow). Every other field
        // goes through the tolerant helpers, so a cursor lacking a column still reads.
        SdkProduct product = new SdkProduct(cursor.getLong(cursor.getColumnIndexOrThrow("uid")));
        product.setCategoryUid(getLong(cursor, "categoryUid"));
        // toValues stores 0 for a product without a supplier, so 0 here means none and no
        // SdkSupplier is set; otherwise the product gets a stub that holds only the uid.
        long supplierUid = getLong(cursor, "supplierUid");
        if (supplierUid != 0L) {
            SdkSupplier supplier = new SdkSupplier();
            supplier.setUid(supplierUid);
            product.setSdkSupplier(supplier);
        }
        // brandUid, like isPoint below, is set only when present and not NULL, so a missing value
        // keeps SdkProduct's own default instead of the 0 that getLong would give.
        int brandIndex = cursor.getColumnIndex("brandUid");
        if (brandIndex > -1 && !cursor.isNull(brandIndex)) {
            product.setBrandUid(cursor.getLong(brandIndex));
        }
        product.setName(getString(cursor, "name"));
        product.setBarcode(getString(cursor, "barcode"));
        product.setExtBarcode(getString(cursor, "extBarcode"));
        product.setBuyPrice(getDecimal(cursor, "buyPrice"));
        product.setSellPrice(getDecimal(cursor, "sellPrice"));
        product.setSellPrice2(getDecimal(cursor, "sellPrice2"));
        product.setCustomerPrice(getDecimal(cursor, "customerPrice"));
        product.setStock(getDecimal(cursor, "stock"));
        product.setMaxStock(getDecimal(cursor, "maxStock"));
        product.setMinStock(getDecimal(cursor, "minStock"));
        product.setPinyin(getString(cursor, "pinyin"));
        product.setProductionDate(getString(cursor, "productionDate"));
        // shelfLife is read as a long and cut to int.
        product.setShelfLife((int) getLong(cursor, "shelfLife"));
        product.setAttribute1(getString(cursor, "attribute1"));
        product.setAttribute2(getString(cursor, "attribute2"));
        product.setAttribute3(getString(cursor, "attribute3"));
        product.setAttribute4(getString(cursor, "attribute4"));
        product.setAttribute5(getString(cursor, "attribute5"));
        product.setAttribute6(getString(cursor, "attribute6"));
        product.setAttribute7(getString(cursor, "attribute7"));
        product.setAttribute8(getString(cursor, "attribute8"));
        product.setAttribute9(getString(cursor, "attribute9"));
        product.setAttribute10(getString(cursor, "attribute10"));
        int isPointIndex = cursor.getColumnIndex("isPoint");
        if (isPointIndex > -1 && !cursor.isNull(isPointIndex)) {
            product.setIsPoint(cursor.getInt(isPointIndex));
        }
        // These flags read 0 when their column is NULL or absent.
        product.setIsCustomerDiscount((int) getLong(cursor, "isCustomerDiscount"));
        product.setIsGift((int) getLong(cursor, "isGift"));
        product.setDescription(getString(cursor, "description"));
        product.setEnable((int) getLong(cursor, "enable"));
        product.setCreatedDatetime(getString(cursor, "createdDatetime"));
        product.setUpdatedDatetime(getString(cursor, "updatedDatetime"));
        product.setNoStock((int) getLong(cursor, "noStock"));
        product.setIsCaseProduct((int) getLong(cursor, "isCaseProduct"));
        // quickTick is not written by toValues; getLong yields 0 whenever the cursor holds no such
        // column.
        product.setQuickTick((int) getLong(cursor, "quickTick"));
        return product;
    }

    private ContentValues toValues(SdkProduct product) {
        ContentValues values = new ContentValues();
        values.put("uid", product.getUid());
        values.put("categoryUid", product.getCategoryUid());
        SdkSupplier supplier = product.getSdkSupplier();
        // A missing supplier is written as 0, the value readProduct treats as none.
        values.put("supplierUid", supplier == null ? 0L : supplier.getUid());
        values.put("brandUid", product.getBrandUid());
        values.put("name", product.getName());
        values.put("barcode", product.getBarcode());
        values.put("extBarcode", product.getExtBarcode());
        values.put("buyPrice", format(product.getBuyPrice()));
        // The stored sellPrice is the original sell price, and readProduct puts it back through
        // setSellPrice.
        values.put("sellPrice", format(product.getOriginalSellPrice()));
        values.put("sellPrice2", format(product.getSellPrice2()));
        values.put("customerPrice", format(product.getCustomerPrice()));
        values.put("stock", format(product.getStock()));
        values.put("maxStock", format(product.getMaxStock()));
        values.put("minStock", format(product.getMinStock()));
        values.put("pinyin", product.getPinyin());
        values.put("productionDate", product.getProductionDate());
        values.put("shelfLife", product.getShelfLife());
        values.put("attribute1", product.getAttribute1());
        values.put("attribute2", product.getAttribute2());
        values.put("attribute3", product.getAttribute3());
        values.put("attribute4", product.getAttribute4());
        values.put("attribute5", product.getAttribute5());
        values.put("attribute6", product.getAttribute6());
        values.put("attribute7", product.getAttribute7());
        values.put("attribute8", product.getAttribute8());
        values.put("attribute9", product.getAttribute9());
        values.put("attribute10", product.getAttribute10());
        values.put("isPoint", product.getIsPoint());
        values.put("isCustomerDiscount", product.getIsCustomerDiscount());
        values.put("isGift", product.getIsGift());
        values.put("description", product.getDescription());
        values.put("enable", product.getEnable());
        values.put("createdDatetime", product.getCreatedDatetime());
        values.put("updatedDatetime", product.getUpdatedDatetime());
        values.put("noStock", product.getNoStock());
        values.put("isCaseProduct", product.getIsCaseProduct());
        return values;
    }

    private static String format(BigDecimal value) {
        // null stays null, so the column holds NULL and getDecimal reads null back rather than
        // zero.
        return value == null ? null : DecimalUtil.format(value);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column the cursor lacks yields null.
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Absent and NULL both read as 0, so callers cannot tell them apart from a stored 0.
        return index < 0 || cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    private static BigDecimal getDecimal(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Absent or NULL reads as null; otherwise the value passes through a double before
        // DecimalUtil.fromDouble makes the BigDecimal.
        return index < 0 || cursor.isNull(index) ? null : DecimalUtil.fromDouble(cursor.getDouble(index));
    }

    public SdkProduct queryProduct(String barcode, boolean enabledOnly) {
        if (enabledOnly) {
            // With enabledOnly, only products with enable=1 match; either way, the lowest-id
            // product with that barcode wins.
            return queryProduct("barcode=? AND enable=?", new String[]{barcode, "1"});
        }
        return queryProduct("barcode=?", new String[]{barcode});
    }

    /** The sale line of the cursor's current row: one unit, its shown price range being its sell price. */
    /** The pass (times card) products set up for these products, in the order of the uids. */
    public java.util.List<cn.leapad.valririo.checkout.domain.PassProduct> getPassProducts(java.util.List<Long> productUids) {
        // Runs one PassProductDao query per uid and appends the results in the given order, so a
        // product's pass products stay together. An empty list yields an empty result.
        java.util.List<cn.leapad.valririo.checkout.domain.PassProduct> passProducts = new java.util.ArrayList<>();
        for (Long productUid : productUids) {
            passProducts.addAll(PassProductDao.getInstance().query("productUid=?", new String[]{String.valueOf(productUid)}));
        }
        return passProducts;
    }

    /**
     * Quantity starts at one. The shown barcode is the main barcode, never extBarcode, and a NULL
     * sell price leaves both shown prices null.
     */
    public Product cursorToProduct(Cursor cursor) {
        SdkProduct sdkProduct = readProduct(cursor);
        Product product = new Product(sdkProduct, BigDecimal.ONE);
        product.setShowMinPrice(sdkProduct.getSellPrice());
        product.setShowMaxPrice(sdkProduct.getSellPrice());
        product.setShowBarcode(sdkProduct.getBarcode());
        return product;
    }

    /**
     * Enabled products as a cursor for the sale screen's lists. where, when given, must end with
     * " AND " (it is put before the enable test); offset and limit apply when limit is above 0.
     * The sale mode is taken for the same list in every mode.
     */
    public Cursor queryProducts(String keyword, int offset, String where, String orderBy, int limit, int mode) {
        // where is copied as is and adds no args, so any value in it must be literal. Example:
        // where "categoryUid=5 AND " with keyword "cola" gives "categoryUid=5 AND (product.name
        // LIKE ? OR product.barcode LIKE ? OR product.pinyin LIKE ?) AND product.enable=1", with
        // "%cola%" as all three args.
        StringBuilder selection = new StringBuilder(where == null ? "" : where);
        List<String> args = new ArrayList<>();
        // A null or empty keyword adds no text filter, leaving just where and the enable test.
        if (keyword != null && !keyword.isEmpty()) {
            selection.append("(product.name LIKE ? OR product.barcode LIKE ? OR product.pinyin LIKE ?) AND ");
            String like = "%" + keyword + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }
        selection.append("product.enable=1");
        return db.query(tableName, null, selection.toString(), args.toArray(new String[0]), null, null,
                orderBy == null || orderBy.isEmpty() ? DEFAULT_ORDER : orderBy, limitClause(offset, limit));
    }

    /** Enabled products whose name, barcode or pinyin holds the keyword (exact: whose barcode is it). */
    public Cursor queryProductCursorBySearch(String keyword, boolean exact, int offset, int limit, int mode) {
        if (exact) {
            // Exact search matches the barcode alone, not the name, pinyin or extBarcode.
            return db.query(tableName, null, "barcode=? AND enable=1", new String[]{keyword}, null, null,
                    DEFAULT_ORDER, limitClause(offset, limit));
        }
        // With an empty where, only the keyword filter and the enable test apply.
        return queryProducts(keyword, offset, "", DEFAULT_ORDER, limit, mode);
    }

    /** Enabled products of these categories. */
    public Cursor queryProductCursorByCategoryUids(List<Long> categoryUids) {
        return queryProductCursorLimit(categoryUids, 0);
    }

    /** Enabled products of these categories, at most limit rows when limit is above 0. */
    public Cursor queryProductCursorLimit(List<Long> categoryUids, int limit) {
        // Adds one "?" per uid: [3, 7] gives "categoryUid IN (?,?) AND enable=1" with args "3" and
        // "7". An empty list leaves "IN ()", which SQLite accepts as matching no row.
        StringBuilder selection = new StringBuilder("categoryUid IN (");
        String[] args = new String[categoryUids.size()];
        for (int i = 0; i < categoryUids.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(categoryUids.get(i));
        }
        selection.append(") AND enable=1");
        // No offset, so this is always the first limit rows.
        return db.query(tableName, null, selection.toString(), args, null, null, DEFAULT_ORDER, limitClause(0, limit));
    }

    /** Enabled products filed under the category with this uid (the tag category's parent). */
    public Cursor queryProductCursorByParent(long parentUid) {
        // Matches only rows whose categoryUid is exactly this uid, with no limit.
        return db.query(tableName, null, "categoryUid=? AND enable=1", new String[]{String.valueOf(parentUid)},
                null, null, DEFAULT_ORDER, null);
    }

    /** Enabled products of the option's category; the "all products" option (uid -999) lists every one. */
    public Cursor queryProductCursor(cn.valririo.www.vo.SdkCategoryOption option) {
        // The uid of the option's SdkCategory wins; the option's own categoryUid is used only when
        // it has no SdkCategory.
        long categoryUid = option.getSdkCategory() == null ? option.getCategoryUid() : option.getSdkCategory().getUid();
        // -999 is the same every-category value queryByBarcodeExtended uses; here it drops the
        // category filter and keeps only enable=1.
        if (categoryUid == -999L) {
            return db.query(tableName, null, "enable=1", null, null, null, DEFAULT_ORDER, null);
        }
        List<Long> uids = new ArrayList<>();
        uids.add(categoryUid);
        return queryProductCursorByCategoryUids(uids);
    }

    /** Barcode match mode: the barcode holds the code anywhere. */
    public static final int MATCH_CONTAINS = 1;
    /** Barcode match mode: the barcode is the code. */
    public static final int MATCH_EXACT = 4;

    /**
     * Products whose barcode matches the code (matchMode MATCH_EXACT: equals it, else holds it), as a
     * cursor. The table holds only the signed-in store's (userId's) products.
     */
    public Cursor queryByBarcode(String barcode, int matchMode, int userId, boolean enabledOnly) {
        // Passes -999 for every category, no stock filter and false for extBarcodes, so only the
        // barcode column is matched.
        return queryByBarcodeExtended(barcode, matchMode, -999L, false, userId, enabledOnly, false);
    }

    /**
     * As queryByBarcode, also matching the products' extra barcodes (extBarcode); categoryUid -999 is
     * every category, inStockOnly keeps products with stock above zero.
     */
    public Cursor queryByBarcodeExtended(String barcode, int matchMode, long categoryUid, boolean inStockOnly,
                                         int userId, boolean enabledOnly) {
        // The public form always matches extBarcode as well.
        return queryByBarcodeExtended(barcode, matchMode, categoryUid, inStockOnly, userId, enabledOnly, true);
    }

    /** Products whose code (barcode) matches, the first limit rows when limit is above 0. */
    public Cursor queryByCode(String code, boolean inStockOnly, int matchMode, int limit, int userId) {
        // Unlike the barcode queries, this one has no enable test, so disabled products match too.
        // Example: code "690" with MATCH_CONTAINS and inStockOnly gives "barcode LIKE ? AND
        // stock>0" with "%690%".
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        appendMatch(selection, args, "barcode", code, matchMode);
        if (inStockOnly) {
            selection.append(" AND stock>0");
        }
        return db.query(tableName, null, selection.toString(), args.toArray(new String[0]), null, null,
                DEFAULT_ORDER, limitClause(0, limit));
    }

    private Cursor queryByBarcodeExtended(String barcode, int matchMode, long categoryUid, boolean inStockOnly,
                                          int userId, boolean enabledOnly, boolean extBarcodes) {
        // The parentheses keep barcode OR extBarcode together. Without them, "barcode LIKE ? OR
        // extBarcode LIKE ? AND enable=1" would bind the AND to extBarcode alone and let disabled
        // products in through barcode.
        StringBuilder selection = new StringBuilder("(");
        List<String> args = new ArrayList<>();
        // args are added in placeholder order: barcode, then extBarcode, then the category uid.
        appendMatch(selection, args, "barcode", barcode, matchMode);
        if (extBarcodes) {
            selection.append(" OR ");
            appendMatch(selection, args, "extBarcode", barcode, matchMode);
        }
        selection.append(")");
        if (categoryUid != -999L) {
            selection.append(" AND categoryUid=?");
            args.add(String.valueOf(categoryUid));
        }
        if (inStockOnly) {
            selection.append(" AND stock>0");
        }
        if (enabledOnly) {
            selection.append(" AND enable=1");
        }
        return db.query(tableName, null, selection.toString(), args.toArray(new String[0]), null, null,
                DEFAULT_ORDER, null);
    }

    private static void appendMatch(StringBuilder selection, List<String> args, String column, String code, int matchMode) {
        // Only MATCH_EXACT gives equality. MATCH_CONTAINS and any other mode give a LIKE on
        // %code%, so "690" matches both "6901234" and "1690".
        if (matchMode == MATCH_EXACT) {
            selection.append(column).append("=?");
            args.add(code);
        } else {
            selection.append(column).append(" LIKE ?");
            args.add("%" + code + "%");
        }
    }

    private static String limitClause(int offset, int limit) {
        // A limit of 0 or below means no LIMIT. SQLite reads "offset,limit" as skipping offset
        // rows and then taking limit rows: offset 20 with limit 10 gives "20,10", rows 21 to 30,
        // while offset 0 gives just "10".
        if (limit <= 0) {
            return null;
        }
        return offset > 0 ? offset + "," + limit : String.valueOf(limit);
    }
}
