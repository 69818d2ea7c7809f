/*
 * Keeps a running per-product sales tally in the saleProductHistory table, one row per product
 * uid. addTicketItem and addProduct turn a sold line into an SdkSaleProduct whose attribute
 * quantity and amount are summed from its attributes. They hand it to mergeSaleProduct, which
 * inserts a new row or adds the figures onto the stored row and writes it back through
 * updateProduct; isDelete makes it subtract instead. getProductUid2 decides which row a product
 * lands in, and queryProducts maps rows back to objects by column position. createTable must have
 * run before any other call, since the table has to exist.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkSaleProduct;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkTicketItem;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.selling.SellingManager;
import log.Logger;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SaleProductHistory {
    private static SaleProductHistory instance;

    /**
     * Taken from DatabaseHelper when the singleton is built; createTable reassigns it, and every
     * other method uses whatever handle is stored here.
     */
    private SQLiteDatabase database;

    private SaleProductHistory() {
        database = DatabaseHelper.getDatabase();
    }

    /**
     * Lazily builds the single shared instance; synchronized so two threads calling at once cannot
     * each construct one.
     */
    public static synchronized SaleProductHistory getInstance() {
        if (instance == null) {
            instance = new SaleProductHistory();
        }
        return instance;
    }

    public boolean createTable() {
        // UNIQUE(productUid) allows one row per uid, which is why mergeSaleProduct looks a row up
        // before choosing insert or update. queryProducts reads columns by index, so this column
        // order (id at 0 through tagsAmount at 10) must not change.
        String createTableSql = "CREATE TABLE IF NOT EXISTS saleProductHistory (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "productUid INTEGER," +
                "productName VARCHAR(128)," +
                "categoryName VARCHAR(128)," +
                "qty DECIMAL(10,5)," + // 商品的数量
                "amount DECIMAL(10,5)," + // 商品的总金额
                "barcode VARCHAR(32)," +
                "attr TEXT," +
                "tags TEXT," +
                "tagsQty DECIMAL(10,5)," +
                "tagsAmount DECIMAL(10,5)," +
                "UNIQUE(productUid)" +
                ");";
        // Re-reads the handle so the table is created on the database DatabaseHelper currently
        // returns; execSQL errors propagate, so true only means no exception was thrown.
        database = DatabaseHelper.getDatabase();
        database.execSQL(createTableSql);
        return true;
    }

    // 统计商品销售总额
    public synchronized void updateProduct(SdkSaleProduct product) {

        // Overwrites every column of the row matching productUid, so callers must pass full
        // accumulated totals, not a delta; tags is written as an empty JSON array, and if no row
        // matches nothing is written.
        ContentValues cv = new ContentValues();
        cv.put("productUid", product.getProductUid());
        cv.put("productName", product.getProductName());

        cv.put("categoryName", product.getCategoryName());
        cv.put("qty", DecimalUtil.format(product.getQty()));
        cv.put("amount", DecimalUtil.format(product.getAmount()));
        cv.put("barcode", product.getBarcode());
        cv.put("attr", product.getAttr());
        cv.put("tags", "[]");
        cv.put("tagsQty", DecimalUtil.format(product.getTagsQty()));
        cv.put("tagsAmount", DecimalUtil.format(product.getTagsAmount()));

        database.update("saleProductHistory", cv, "productUid=?", new String[]{"" + product.getProductUid()});
    }

    public long getProductUid2(SdkProduct product) {
        long uid = product.getUid();
        // Products with a barcode keep their own uid. Without one, uid 0 maps to a single fixed
        // uid so all such items share one row, and any other uid reuses the uid of an existing row
        // with the same name: barcodeless items both named Tea with uids 5 and 9 both count under
        // whichever uid was stored first. Only when no name matches is the product's own uid used.
        if (StringUtil2.isEmpty(product.getBarcode())) { // 无码商品
            if (product.getUid() == 0) { // 最终去处自定义商品
                uid = 1231231231231231231l;
            } else {
                List<SdkSaleProduct> products2 = queryProducts("productName=?", new String[]{product.getName()});
                if (products2.size() > 0) { // 历史有
                    uid = products2.get(0).getProductUid();
                } else {
                    uid = product.getUid();
                }
            }
        }
        return uid;
    }

    // 统计商品销售总额
    public void insertProduct(SdkSaleProduct product) {

        // Adds a fresh row with the values as given; because productUid is UNIQUE it cannot add a
        // second row for a stored uid, so it serves the first sale of a uid.
        ContentValues cv = new ContentValues();
        cv.put("productUid", product.getProductUid());
        cv.put("productName", product.getProductName());

        cv.put("categoryName", product.getCategoryName());
        cv.put("qty", DecimalUtil.format(product.getQty()));
        cv.put("amount", DecimalUtil.format(product.getAmount()));
        cv.put("barcode", product.getBarcode());
        cv.put("attr", product.getAttr());
        cv.put("tags", "[]");
        cv.put("tagsQty", DecimalUtil.format(product.getTagsQty()));
        cv.put("tagsAmount", DecimalUtil.format(product.getTagsAmount()));

        database.insert("saleProductHistory", null, cv);
    }

    private void mergeSaleProduct(SdkSaleProduct product, boolean isDelete) {
        // At most one row can come back because of the UNIQUE constraint on productUid.
        List<SdkSaleProduct> products = queryProducts("productUid=?", new String[]{product.getProductUid() + ""});
        if (products.size() == 0) {// 之前没有数据
            // A deletion with no prior row is stored as negative figures, e.g. removing 2 items
            // worth 20 inserts qty -2 and amount -20, while the attribute totals start at zero.
            if (isDelete) {
                product.setQty(product.getQty().negate());
                product.setAmount(product.getAmount().negate());
                product.setTagsQty(BigDecimal.ZERO);
                product.setTagsAmount(BigDecimal.ZERO);
            }
            insertProduct(product);
        } else { // 其他情况
            SdkSaleProduct product1 = products.get(0);
            // A deletion negates every incoming figure so the additions below subtract it: stored
            // qty 5 and amount 50 minus a deleted qty 2 and amount 20 leaves qty 3 and amount 30.
            if (isDelete) { // 删除操作
                product.setQty(product.getQty().negate());
                product.setAmount(product.getAmount().negate());
                product.setTagsQty(product.getTagsQty().negate());
                product.setTagsAmount(product.getTagsAmount().negate());
            }
            // When the stored row has attribute entries but zero attribute quantity, its attribute
            // totals are first rebuilt from those entries, quantity times original attribute value
            // each, before the new figures are added.
            if (CollectionUtil.isNotEmpty(product1.getTags()) && product1.getTagsQty().compareTo(BigDecimal.ZERO) == 0) { // 将原有数据的多属性信息进行转换，存入历史
                Iterator<SdkProductAttribute> iterator = product1.getTags().iterator();
                while (iterator.hasNext()) {
                    SdkProductAttribute next = iterator.next();
                    BigDecimal allQty = new BigDecimal(next.getAllQty());
                    BigDecimal allAmount = new BigDecimal(next.getOriginalAttributeValue()).multiply(allQty);
                    BigDecimal b1 = product1.getTagsQty();
                    BigDecimal b2 = product1.getTagsAmount();
                    b1 = b1.add(allQty);
                    b2 = b2.add(allAmount);
                    product1.setTagsQty(b1);
                    product1.setTagsAmount(b2);
                }
            }
            // The stored row absorbs the incoming delta and is then written back whole.
            product1.setQty(product1.getQty().add(product.getQty())); // 数量统计
            product1.setAmount(product1.getAmount().add(product.getAmount())); // 金额统计
            product1.setTagsQty(product1.getTagsQty().add(product.getTagsQty()));
            product1.setTagsAmount(product1.getTagsAmount().add(product.getTagsAmount()));
            updateProduct(product1);// 更新统计信息
        }
    }

    // 商品售卖统计
    public void addTicketItem(SdkTicketItem ticketItem, boolean isDelete) {
        // The uid comes from getProductUid2, quantity and amount from the ticket line, and attr is
        // left unset, so a row first created here has no attr.
        SdkProduct product = ticketItem.getSdkProduct();
        SdkSaleProduct saleProduct = new SdkSaleProduct();
        saleProduct.setProductUid(getProductUid2(product));
        saleProduct.setProductName(product.getName());
        SdkCategory category = product.getSdkCategory();
        saleProduct.setCategoryName(category != null ? category.getName() : null);
        saleProduct.setQty(ticketItem.getQuantity());
        saleProduct.setAmount(ticketItem.getTotalAmount());
        saleProduct.setBarcode(product.getBarcode());
        // b1 and b2 accumulate attribute quantity and attribute amount over all attributes; with
        // no attributes both stay zero.
        BigDecimal b1 = BigDecimal.ZERO;
        BigDecimal b2 = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(ticketItem.getSdkProductAttributes())) {
            Iterator<SdkProductAttribute> iterator = ticketItem.getSdkProductAttributes().iterator();
            while (iterator.hasNext()) {
                SdkProductAttribute next = iterator.next();
                // Each attribute is given the line quantity as an int, so a fractional quantity
                // such as 1.5 is truncated to 1 before getAllQty is read.
                if (ticketItem.getQuantity() != null )
                next.setProductQty(ticketItem.getQuantity().intValue());// 设置每个多属性商品的数量
                BigDecimal allQty = new BigDecimal(next.getAllQty());
                BigDecimal allAmount = BigDecimal.ZERO;
                // Amount is the original attribute value times its quantity, e.g. value 2.5 with
                // quantity 2 adds 5.0; an empty value adds zero, while a non-numeric one makes new
                // BigDecimal throw NumberFormatException.
                if (!TextUtils.isEmpty(next.getOriginalAttributeValue())) {
                    allAmount = new BigDecimal(next.getOriginalAttributeValue()).multiply(allQty);
                }
                b1 = b1.add(allQty);
                b2 = b2.add(allAmount);
            }
        }
        saleProduct.setTagsQty(b1);
        saleProduct.setTagsAmount(b2);
        mergeSaleProduct(saleProduct, isDelete);
    }

    // 商品售卖统计
    public void addProduct(Product product, boolean isDelete) {
        // Same accumulation as addTicketItem, but a Product also supplies attr from
        // SellingManager's display name and its attribute list from getTags.
        SdkProduct product1 = product.getSdkProduct();
        SdkSaleProduct saleProduct = new SdkSaleProduct();
        saleProduct.setProductUid(getProductUid2(product1));
        saleProduct.setProductName(product1.getName());
        SdkCategory category = product1.getSdkCategory();
        saleProduct.setCategoryName(category != null ? category.getName() : null);
        saleProduct.setQty(product.getQty());
        saleProduct.setAmount(product.getAmount());
        saleProduct.setBarcode(product1.getBarcode());
        String attr = SellingManager.getDisplayName(product.getSdkProduct());
        saleProduct.setAttr(attr);
        BigDecimal b1 = BigDecimal.ZERO;
        BigDecimal b2 = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(product.getTags())) {
            Iterator<SdkProductAttribute> iterator = product.getTags().iterator();
            while (iterator.hasNext()) {
                SdkProductAttribute next = iterator.next();
                if (product.getQty() != null)
                next.setProductQty(product.getQty().intValue());// 设置每个多属性商品的数量
                BigDecimal allQty = new BigDecimal(next.getAllQty());
                BigDecimal allAmount = BigDecimal.ZERO;
                if (!TextUtils.isEmpty(next.getOriginalAttributeValue())) {
                    allAmount = new BigDecimal(next.getOriginalAttributeValue()).multiply(allQty);
                }
                b1 = b1.add(allQty);
                b2 = b2.add(allAmount);
            }
        }
        saleProduct.setTagsQty(b1);
        saleProduct.setTagsAmount(b2);
        mergeSaleProduct(saleProduct, isDelete);
    }

    public ArrayList<SdkSaleProduct> queryProducts(String searchKeywords, String[] values) {
        // selection and args go straight to the query, so a null selection returns every row;
        // results are ordered by categoryName ascending, then qty descending.
        ArrayList<SdkSaleProduct> products = new ArrayList<>();
        Logger.i("GGG database = " + database + ", tbname = " + "saleProductHistory" + ", searchKeywords = " + searchKeywords + ", values = " + values);
        Cursor cursor = database.query("saleProductHistory",
                null,
                searchKeywords, values,
                null, null, "categoryName, qty DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Positions follow createTable's column order: index 0 (id) is skipped and
                    // index 8 (tags) is not read.
                    long productUid = cursor.getLong(1);
                    String productName = cursor.getString(2);
                    String categoryName = cursor.getString(3);
                    String qty = cursor.getString(4);
                    String amount = cursor.getString(5);
                    String barcode = cursor.getString(6);
                    String attr = cursor.getString(7);
                    String tags = "";
                    String tagsQty = cursor.getString(9);
                    String tagsAmount = cursor.getString(10);

                    SdkSaleProduct product = new SdkSaleProduct();
                    product.setProductUid(productUid);
                    product.setProductName(productName);
                    product.setCategoryName(categoryName);
                    product.setQty(DecimalUtil.parse(qty));
                    product.setAmount(DecimalUtil.parse(amount));
                    product.setBarcode(barcode);
                    product.setAttr(attr);
                    if (!TextUtils.isEmpty(tags)) {
                        Type t = new TypeToken<ArrayList<SdkProductAttribute>>() {}.getType();
                        ArrayList<SdkProductAttribute> t1 = GsonUtil.getInstance().fromJson(tags, t);
                        for(SdkProductAttribute productAttribute : t1) {
                            if (StringUtil2.isEmpty(productAttribute.getOriginalAttributeValue())) {
                                ArrayList<SdkProductAttribute> attributes = ProductAttributeDao.getInstance().query("uid=?", new String[]{productAttribute.getUid() + ""});
                                if (CollectionUtil.isNotEmpty(attributes)) {
                                    SdkProductAttribute p = attributes.get(0);
                                    productAttribute.setOriginalAttributeValue(p.getOriginalAttributeValue());
                                    productAttribute.setPackageUid(p.getPackageUid());
                                } else {
                                    productAttribute.setOriginalAttributeValue(productAttribute.getAttributeValue());
                                }
                            }
                        }
                        product.setTags(t1);
                    } else {
                        product.setTags(new ArrayList<>());
                    }
                    product.setTagsQty(DecimalUtil.parse(tagsQty));
                    product.setTagsAmount(DecimalUtil.parse(tagsAmount));
                    products.add(product);

                    cursor.moveToNext();
                }
            }
            // An empty result still reaches here, closes the cursor and yields an empty list.
            cursor.close();
        }

        return products;
    }
}
