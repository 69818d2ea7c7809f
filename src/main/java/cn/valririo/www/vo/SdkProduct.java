/*
 * Serializable product record for the point-of-sale side. It holds core fields (prices, stock,
 * barcode, ten attribute slots) that are filled by constructors and setters. Many getters lazily
 * query local tables keyed by `uid`, such as unit exchanges, attribute mappings, common
 * attributes, case and combination items, and tags, and keep the first result in a field for later
 * calls. The unit-conversion methods build on `getSdkProductUnits` and `getBaseUnit`. The price
 * and stock getters read global `AppConfig`, `DeviceUtil` and `RamStatic` state to choose which
 * stored value to return. Equality and hashing use `uid` alone. Cached lookups are not reset by
 * any setter, so set `uid` before the first lookup.
 */
package cn.valririo.www.vo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leapad.valririo.sync.entity.SyncCaseProductItemExt;
import cn.leapad.valririo.sync.entity.SyncCate;
import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;
import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.leapad.valririo.sync.entity.SyncProductCustomerPrice;
import cn.leapad.valririo.sync.entity.SyncProductExtBarcodes;
import cn.leapad.valririo.sync.entity.SyncProductOption;
import cn.leapad.valririo.sync.entity.SyncProductPackage;
import cn.leapad.valririo.sync.entity.SyncProductReminder;
import cn.leapad.valririo.sync.entity.SyncProductReminderCycle;
import cn.leapad.valririo.sync.entity.SyncProductTagExt;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncProductUnitExchange;
import cn.leapad.valririo.sync.entity.SyncUserOption;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.ImageUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.ProductTextUtils;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;

import app.selling.SellingManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.config.AppHelper;
import app.config.AppConfig;
import app.config.RamStatic;

import app.db.CaseProductDb;
import app.db.CaseProductItemExtDao;
import app.db.CaseProductManager;
import app.db.CategoryDao;
import app.db.CombProductDao;
import app.db.FlavorProductDao;
import app.db.ProductAttributeDao;
import app.db.ProductAttributeMappingDao;
import app.db.ProductImageManager;
import app.db.ProductDao;
import app.db.ProductReminderCycleDao;
import app.db.ProductReminderDao;
import app.db.ProductTagExtDao;
import app.db.ProductTagMappingDao;
import app.db.ProductUnitDao;
import app.db.ProductUnitExchangeDao;
import app.db.SemiFinishedProductTable;
import app.db.SupplierDao;
import app.db.SyncCateDao;
import app.db.BatchTraceDb;

import product.ProductPackageManager;
import product.ProductPackageOptionDao;

import log.Logger;

/**
 * 产品
 */
public class SdkProduct implements Serializable, Comparable<SdkProduct> {

    /**
     * State codes for the `newly` field; `getNewlyState` copies the database value into that
     * field, and 0 is also its default when no row carries `isNewly`.
     */
    public static final int NEWLY_STATE_NORMAL = 0; // 正常
    public static final int NEWLY_STATE_NEW = 1; // 新品
    public static final int NEWLY_STATE_STOP_BUYING = 2; // 停采
    public static final int NEWLY_STATE_STOP_SELLING = 3; // 停售
    public static final int NEWLY_STATE_DISABLE = 4; // 禁用

    /**
     * Discard-price codes. `DISCARD_PRICE_TYPE_NONE` also doubles as the "not yet loaded" marker
     * in `getDiscardPriceType`, which replaces it on first call.
     */
    public static final short DISCARD_PRICE_TYPE_BUY = 0; //弃置转存进货价
    public static final short DISCARD_PRICE_TYPE_SELL = 1; //弃置转存零售价
    public static final short DISCARD_PRICE_TYPE_NONE = -1; //弃置转存设置为空

    /**
     * Fixed so instances serialized by one build of the class stay readable by another with
     * compatible fields.
     */
    private static final long serialVersionUID = -9160256725757330589L;
    /**
     * uid
     */
    private long uid;
    /**
     * 显示用的名称与属性6，为null时使用原值
     */
    public String showName, showAttribute6;
    /**
     * Single extra barcode, set and read as is; the list form is kept separately in `extBarcodes`.
     */
    private String extBarcode;
    /**
     * 多个条码
     */
    private ArrayList<String> extBarcodes;
    /**
     * Row id kept apart from `uid`; equality, hashing and every lazy lookup use `uid`, never this
     * value.
     */
    private long id;
    /**
     * Used only by `getSdkCategory` when no category object is held; the long constructor does not
     * set it, so it stays 0 there.
     */
    private long categoryUid;
    private Long brandUid;
    /**
     * Lazily loaded from `categoryUid` by `getSdkCategory` when null; once set it is never
     * reloaded.
     */
    private SdkCategory sdkCategory;
    private Integer specProductOrder;
    /**
     * May hold only a uid; `getSdkSupplier` swaps in the full database record whenever this one
     * has an empty name.
     */
    private SdkSupplier sdkSupplier;
    /**
     * 商品图片
     */
    private List<SdkProductImage> sdkProductImages;
    /**
     * 单位属性
     */
    private List<ProductUnitDto> productUnits;
    /**
     * 产品单位
     */
    private ProductUnitDto productUnit;
    private String name;    // 品名
    private String barcode;    // 商品条码
    /**
     * Defaults of `ZERO` keep the no-arg object's prices non-null; the long constructor and the
     * setters may still store null.
     */
    private BigDecimal buyPrice = BigDecimal.ZERO;    // 进货价
    private BigDecimal sellPrice = BigDecimal.ZERO;    // 零售价
    /**
     * Nullable; `getSellMiniQty` checks for null, while the stock-conversion methods multiply it
     * directly.
     */
    private BigDecimal stock;    // 库存数量
    private BigDecimal maxStock;    // 最大库存
    private BigDecimal minStock;    // 最小库存
    private String pinyin;    // 拼音缩写
    private BigDecimal sellPrice2 = BigDecimal.ZERO;    // 零售价2
    /**
     * Returned by `getCustomerPrice` only for products that are not time-priced; those get the raw
     * `sellPrice` instead.
     */
    private BigDecimal customerPrice;    // 会员价
    /**
     * Cache for `getSellPriceWithoutTax`; once filled it no longer follows changes to `sellPrice`
     * or the tax rate.
     */
    private BigDecimal sellPriceWithoutTax;
    // 出库价
    private BigDecimal outboundPrice;
    /**
     * Serial numbers attached to this product, stored and returned as given.
     */
    private ArrayList<String> productSns; //对应的序列号
    private String productionDate;    // 生产日期
    /**
     * Stored as given; no method here interprets the unit.
     */
    private int shelfLife;    // 保质期
    private String attribute1;    // 属性1
    private String attribute2;    // 属性2
    private String attribute3;    // 属性3
    private String attribute4;    // 属性4
    private String attribute5;    // 备用5
    private String attribute6; // 备用6
    private String attribute7;    // 备用7
    private String attribute8; // 备用8
    private String attribute9; // 备用9
    private String attribute10;    // 备用10
    /**
     * Boxed so a missing value stays null rather than 0.
     */
    private Integer isPoint; // 是否有积分
    private int isCustomerDiscount;    // 是否允许会员折扣
    private int isGift;    // 是否可以作为会员赠品
    private String description;    // 备注
    private int enable;    // 启用标志
    /**
     * `isNewProduct` reads only the first 10 characters as a date, so values shorter than 10
     * characters never count as new.
     */
    private String createdDatetime;    // 创建日期
    private String updatedDatetime;    // 更新日期

    /**
     * 是否锅底
     */
    private boolean isHotpotBase;

    /**
     * 关联的属性映射
     */
    private List<SdkProductAttributeMapping> productAttributeMappings;
    /**
     * 套餐选项
     */
    private List<SdkProductPackageOption> allPackageOptions;
    /**
     * Sorted cache of "标签"-group attributes built by `getAttributes`. `getAttributePackages`
     * iterates it directly, and `setAllTags` may preset it to skip the query.
     */
    private List<SdkProductAttribute> allTags;
    /**
     * 打印设置
     */
    private ProductSetting printProductSetting;

    /**
     * 查询的服装属性
     */
    private SdkProductAttributeForClothing productAttributeForClothing;
    /**
     * 商品包
     */
    private List<SyncProductPackage> allPackages;
    /**
     * 会员价设置
     */
    private SyncProductCustomerPrice productCustomerPrice;
    /**
     * 查询的会员价
     */
    private List<SdkProductCustomerPrice> sdkProductCustomerPriceList;
    /**
     * 查询的单位转换
     */
    private transient List<SdkProductUnit> sdkProductUnits;
    /**
     * Tag uids carried with the object; nothing in this class fills them.
     */
    private List<Long> productTagUids;
    private List<Long> productAttributeUids;
    /**
     * 属性包
     */
    private List<SyncProductAttributePackage> attributePackages;
    /**
     * 查询组合的子产品
     */
    private List<SdkProduct> combSdkProducts;
    /**
     * 套餐子商品
     */
    public List<SdkCaseProductItemForRetail> caseProductItems;
    /**
     * 产品单位
     */
    private SdkProductUnit sdkProductUnit;
    /**
     * 称重属性信息
     */
    private BigDecimal weight;
    /**
     * Loaded together with `weight` from the first common-attribute row; both stay null when no
     * row exists.
     */
    private Integer weightUnit;
    /**
     * 计数、称重、计时、条码秤、时价、禁用整单折扣的查询结果缓存
     */
    private Boolean isCounting, isWeighting, isTimeProduct, isBarcodeScaleProduct, isCurrentProduct, isDisableDiscountProduct;
    /**
     * Sub-products built by `getCaseProducts`; reused only while the session's dining mode equals
     * `caseProductDiningMode`.
     */
    private List<Product> caseProducts;
    /**
     * 占用数量
     */
    private BigDecimal occupiedQuantity;
    /**
     * Option record carried with the product; plain get and set.
     */
    private SyncProductOption productOption;
    /**
     * Quick-key flag carried for callers; plain get and set.
     */
    private int quickTick;
    /**
     * Last state read by `getNewlyState`; when no row has `isNewly`, the earlier value (0 by
     * default) is returned.
     */
    private int newly;
    /**
     * Must be 1 for `getCaseProducts` to build anything; any other value leaves the cached list
     * untouched.
     */
    private int isCaseProduct;
    /**
     * Dining mode the `caseProducts` cache was built for. It stays 0 when no filtering took place,
     * and is overwritten by each rebuild on dual-screen, kitchen or hotpot devices.
     */
    private int caseProductDiningMode = 0;
    /**
     * Plain flag with get and set; no method here reads it.
     */
    private boolean hasCased;
    private int noStock;
    /**
     * `null` means not yet looked up. An empty string means rows exist but none has a name, and
     * that value then sticks.
     */
    private String rShopDisplayName = null;
    /**
     * First common-attribute row for this uid, shared by `getStockPosition`, `getStockPositionObj`
     * and `enableTraceabilityCode`.
     */
    private SyncProductCommonAttribute productCommonAttribute;
    /**
     * Caches for `getBaseUnit` and `getAuxiliaryUnit`; each stays null and is recomputed on every
     * call until a matching unit is found.
     */
    private SdkProductUnit baseUnit = null, auxiliaryUnit;
    private SyncProductUnit produceProductUnit;
    private String stockPosition, stockPositionObj; // 仓位
    /**
     * Cache for `getTaxFeeRate`; once non-null it is returned without querying.
     */
    private BigDecimal taxFeeRate;
    /**
     * Cached only after a matching unit is found in `RamStatic.productUnitMap`.
     */
    private SdkProductUnit checkUnit = null; // 盘点单位
    private String hotpotType;
    /**
     * Cache for `getSemiFinishedProduct`; stays null, and is re-queried, while no row matches.
     */
    private SdkSemiFinishedProduct sdkSemiFinishedProduct = null;
    private List<SyncProductExtBarcodes> extendedBarcodeList;
    /**
     * Cache for `getMiniQty`; always non-null after the first call.
     */
    private BigDecimal miniQty;
    /**
     * Cached first timing row; stays null and is re-queried when none qualifies.
     */
    private SyncProductCommonAttribute timeAttribute;
    /**
     * Public flag set and read directly by callers; no method in this class touches it.
     */
    public boolean handChangeSellPrice = false;

    /**
     * 弃置转存类型
     */
    private short discardPriceType = DISCARD_PRICE_TYPE_NONE;

    /**
     * Leaves `uid` at 0, so lazy lookups made before `setUid` query rows for uid 0.
     */
    public SdkProduct() {
    }

    /**
     * A `uid` is enough for every lazy getter, since each of them keys its queries on this value.
     */
    public SdkProduct(long uid) {
        this.uid = uid;
    }

    /**
     * Passing null for a price replaces its `ZERO` default. This constructor does not set
     * `categoryUid`, so a null `sdkCategory` later resolves with uid 0.
     */
    public SdkProduct(long uid, SdkCategory sdkCategory, SdkSupplier sdkSupplier,
                      List<SdkProductImage> sdkProductImages, String name, String barcode, BigDecimal buyPrice,
                      BigDecimal sellPrice, BigDecimal stock, BigDecimal maxStock, BigDecimal minStock, String pinyin,
                      BigDecimal sellPrice2, BigDecimal customerPrice, String productionDate, int shelfLife, String attribute1,
                      String attribute2, String attribute3, String attribute4, Integer isPoint, int isCustomerDiscount,
                      int isGift, String description, int enable, String createdDatetime, String updatedDatetime) {
        this.uid = uid;
        this.sdkCategory = sdkCategory;
        this.sdkSupplier = sdkSupplier;
        this.sdkProductImages = sdkProductImages;
        this.name = name;
        this.barcode = barcode;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        this.stock = stock;
        this.maxStock = maxStock;
        this.minStock = minStock;
        this.pinyin = pinyin;
        this.sellPrice2 = sellPrice2;
        this.customerPrice = customerPrice;
        this.productionDate = productionDate;
        this.shelfLife = shelfLife;
        this.attribute1 = attribute1;
        this.attribute2 = attribute2;
        this.attribute3 = attribute3;
        this.attribute4 = attribute4;
        this.isPoint = isPoint;
        this.isCustomerDiscount = isCustomerDiscount;
        this.isGift = isGift;
        this.description = description;
        this.enable = enable;
        this.createdDatetime = createdDatetime;
        this.updatedDatetime = updatedDatetime;
    }

    /**
     * 去除掉返回为y或n的属性值
     */
    public static final String getRealAttribute(String attribute) {
        // Treats the single-letter flags "y" and "n" (any case) as no value. For example, "Y"
        // gives null, while "red" is returned unchanged.
        if (attribute == null || attribute.equalsIgnoreCase("y") || attribute.equalsIgnoreCase("n")) {
            return null;
        }

        return attribute;
    }

    /**
     * Reads weight and weight unit from the first common-attribute row. With no row both stay
     * null, so `getWeight` and `getWeightUnit` query again on every call.
     */
    private void getWeightAndUnit() {
        List<SyncProductCommonAttribute> ads = BatchTraceDb.getInstance().query("productUid=?", new String[]{uid + ""});
        if (CollectionUtil.isNotEmpty(ads)) {
            SyncProductCommonAttribute attribute = ads.get(0);
            weight = attribute.getWeight();
            weightUnit = attribute.getWeightUnit();
        }
    }

    /**
     * Short-circuits: the barcode-scale lookup runs only when the product is not weighted.
     */
    public boolean isWeightingOrBarcodeScale() {
        return isWeighting() || isBarcodeScaleProduct();
    }


    /**
     * 是否称重或计数
     */
    public boolean isCountingOrWeighting() {
        // Weighted products return true at once. Otherwise only barcode-scale products go on to
        // the counting check, so a product marked counting but not barcode-scale returns false.
        if (isWeighting()) {
            return true;
        }

        if (!isBarcodeScaleProduct()) {
            return false;
        }

        // Not cached, unlike `isCounting`; each call past the first two checks runs this count
        // query.
        long count = SyncCateDao.getInstance().count("productUid=? AND isCounting=?", new String[]{uid + "", "1"});
        if (count > 0) {
            return true;
        }

        return false;
    }

    /**
     * 称重、计时或条码秤商品不做合并或拆分
     */
    public boolean ignoreMergeOrSplit() {
        // Each of the three checks caches its own result, so repeated calls cost at most three
        // queries in total.
        return isWeighting() || isTimeProduct() || isBarcodeScaleProduct();
    }

    /**
     * 是否附带含有免税标签
     */
    public boolean containFreeTaxTag() {
        // Uncached: each call loads all tag names for this uid. A match is a substring test for
        // either written form of the tax-free word, so longer names that contain it also count.
        List<String> tagNames = ProductTagMappingDao.getInstance().queryTagNames(uid);
        for (String tagName : tagNames) {
            if (tagName.contains("免税") || tagName.contains("免稅")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否设置了 priceChanging/isCurrent 属性
     */
    public boolean isCurrentProduct() {
        // For every attribute mapping of this product, looks for an attribute with that uid in
        // group `priceChanging`, name `isCurrent` and value `"1"`. The product is flagged if any
        // such attribute exists, and the Boolean is cached, even when false.
        if (isCurrentProduct == null) {
            ProductAttributeMappingDao mappingDao = ProductAttributeMappingDao.getInstance();
            List<SdkProductAttributeMapping> attrMaps = mappingDao.query("productUid=?", new String[]{uid + ""});
            List<SdkProductAttribute> attrs = new ArrayList<>();
            ProductAttributeDao attrDao = ProductAttributeDao.getInstance();
            for (SdkProductAttributeMapping attrMap : attrMaps) {
                List<SdkProductAttribute> temp = attrDao.query("uid=? AND attributeGroup=? AND attributeName=? AND attributeValue=?", new String[]{attrMap.getProductAttributeUid() + "", "priceChanging", "isCurrent", "1"});
                attrs.addAll(temp);
            }

            isCurrentProduct = attrs.size() > 0;
        }

        return isCurrentProduct;
    }

    /**
     * 是否为时间商品
     */
    public boolean isTimeProduct() {
        if (isTimeProduct != null) {
            return isTimeProduct;
        }

        // The same filter as in `getTimeAttribute`: the timing flag is set and both the per-minute
        // pricing and the minimum minutes are positive. Null columns fail the test.
        isTimeProduct = BatchTraceDb.getInstance().exists("productUid=? AND isTiming=1 AND " +
                "(minutesForSalePrice IS NOT NULL AND minutesForSalePrice>0) AND " +
                "(atLeastMinutes IS NOT NULL AND atLeastMinutes>0)", new String[]{uid + ""});

        return isTimeProduct;
    }

    /**
     * Counts days from the creation date to today and compares the count with the configured
     * window. For example, a window of 7 and a product created 5 days ago gives 7 >= 5, so it is
     * new. A parse failure leaves 999999 days, which is outside any normal window.
     */
    public boolean isNewProduct() {
        if (AppConfig.newProductDays > 0 && createdDatetime != null && createdDatetime.length() >= 10) {
            String createDate = createdDatetime.substring(0, 10);
            int daysSinceCreated = 999999;
            try {
                daysSinceCreated = DateUtil.daysBetween(createDate, DateUtil.currentDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return AppConfig.newProductDays >= daysSinceCreated;
        }

        return false;
    }

    /**
     * 是否为条码秤商品
     */
    public boolean isBarcodeScaleProduct() {
        // Result cached in the Boolean field after the first query, whether true or false.
        if (isBarcodeScaleProduct != null) {
            return isBarcodeScaleProduct;
        }

        BatchTraceDb tableCommonAttribute = BatchTraceDb.getInstance();
        isBarcodeScaleProduct = tableCommonAttribute.exists("productUid=? AND isBarcodeScale=?", new String[]{uid + "", "1"});

        return isBarcodeScaleProduct;
    }

    // 固定价虚拟商品的 uid
    public boolean isVirtualFixPriceProduct() {
        // Matches exactly the two uids that `isDisableDiscountProduct` also special-cases.
        return uid == 999912388869479999L || uid == 88881238886947888L;
    }

    public boolean isDisableDiscountProduct() {
        // For the two fixed-price uids, the device default decides, and nothing is cached.
        if (uid == 999912388869479999L || uid == 88881238886947888L) {
            return DeviceUtil.isDisableDiscountDefault();
        } else {
            Logger.i("isDisableDiscountProduct = " + isDisableDiscountProduct);
            // Same mapping walk as `isCurrentProduct`, but looks for attribute name
            // `disableEntireDiscount` with value `"1"`; the answer is cached for later calls.
            if (isDisableDiscountProduct == null) {
                ProductAttributeMappingDao mappingDao = ProductAttributeMappingDao.getInstance();
                List<SdkProductAttributeMapping> attrMaps = mappingDao.query("productUid=?", new String[]{uid + ""});
                List<SdkProductAttribute> attrs = new ArrayList<>();
                ProductAttributeDao attrDao = ProductAttributeDao.getInstance();
                for (SdkProductAttributeMapping attrMap : attrMaps) {
                    List<SdkProductAttribute> temp = attrDao.query("uid=? AND attributeGroup=? AND attributeName=? AND attributeValue=?", new String[]{attrMap.getProductAttributeUid() + "", "priceChanging", "disableEntireDiscount", "1"});
                    attrs.addAll(temp);
                }

                isDisableDiscountProduct = !attrs.isEmpty();
            }

            Logger.i("isDisableDiscountProduct 2222 = " + isDisableDiscountProduct);

            return isDisableDiscountProduct;
        }
    }

    /**
     * 判断是否是多规格商品
     */
    public boolean isMultipleSpecificationsProduct() {
        // Because `getFirstPartBarcode` keeps the dash, the test is true exactly when the barcode
        // has a dash and the feature is on. For example, "A100-RED" gives "A100-", which is true.
        String firstPartBarcode = getFirstPartBarcode();
        return AppConfig.multiSpecEnabled && firstPartBarcode != null && firstPartBarcode.contains("-");
    }

    /**
     * Returns the barcode up to and including its first dash. For example, "A100-RED-L" gives
     * "A100-", and a barcode with no dash comes back whole. `barcode` must be non-null.
     */
    public String getFirstPartBarcode() {
        int splitIndex = barcode.indexOf("-");
        if (splitIndex > -1) {
            return barcode.substring(0, splitIndex + 1);
        }

        return barcode;
    }

    /**
     * 查询产品计量单位
     */
    public List<SdkProductUnit> getSdkProductUnits() {
        // Builds one `SdkProductUnit` per unit row matched by each enabled exchange row, copying
        // the exchange quantity and the base/request flags from that exchange. An empty result is
        // cached too. The field is transient, so the list is rebuilt after deserialization.
        if (sdkProductUnits == null) {
            sdkProductUnits = new ArrayList<>();
            List<SyncProductUnitExchange> syncProductUnitExchanges = ProductUnitExchangeDao.getInstance().queryExchanges("productUid=? AND enable=?", new String[]{uid + "", "1"});
            if (syncProductUnitExchanges.size() > 0) {

                for (SyncProductUnitExchange syncProductUnitExchange : syncProductUnitExchanges) {
                    List<SyncProductUnit> syncProductUnits = ProductUnitDao.getInstance().query("uid=?", new String[]{syncProductUnitExchange.getProductUnitUid() + ""});

                    for (SyncProductUnit syncProductUnit : syncProductUnits) {
                        SdkProductUnit sdkProductUnit = new SdkProductUnit();
                        sdkProductUnit.setSyncProductUnit(syncProductUnit);
                        sdkProductUnit.setIsRequest(syncProductUnitExchange.getIsRequest() == 1);
                        sdkProductUnit.setExchangeQuantity(syncProductUnitExchange.getExchangeQuantity());
                        sdkProductUnit.setIsBase(syncProductUnitExchange.getIsBase() == 1);
                        sdkProductUnits.add(sdkProductUnit);
                    }
                }
            }
        }

        return sdkProductUnits;
    }

    public String getExtBarcode() {
        return extBarcode;
    }

    public void setExtBarcode(String extBarcode) {
        this.extBarcode = extBarcode;
    }

    /**
     * First unit flagged as the request unit, or null; loads the unit list on first use.
     */
    public SdkProductUnit getRequestUnit() {
        for (SdkProductUnit productUnit : getSdkProductUnits()) {
            if (productUnit.isRequest()) {
                return productUnit;
            }
        }

        return null;
    }

    @Nullable
    public SdkProductUnit getCheckUnit() {
        if (checkUnit != null) {
            return checkUnit;
        }

        ProductUnitExchangeDao unitExchangeDao = ProductUnitExchangeDao.getInstance();
        ArrayList<SyncProductUnitExchange> syncProductUnitExchanges = unitExchangeDao.queryExchanges("productUid=? AND " +
                "isStockTaking=1 AND enable=1", new String[]{uid + ""});
        if (syncProductUnitExchanges.size() > 0) {
            SyncProductUnitExchange syncProductUnitExchange = syncProductUnitExchanges.get(0);
            for (SyncProductUnit productUnit : RamStatic.productUnitMap.values()) {
                if (productUnit.getUid() == syncProductUnitExchange.getProductUnitUid()) {
                    checkUnit = new SdkProductUnit();
                    checkUnit.setSyncProductUnit(productUnit);
                    checkUnit.setExchangeQuantity(syncProductUnitExchange.getExchangeQuantity());
                    checkUnit.setIsBase(syncProductUnitExchange.getIsBase() == 1);
                    checkUnit.setIsRequest(syncProductUnitExchange.getIsRequest() == 1);
                    return checkUnit;
                }
            }
        }

        return null;
    }

    /**
     * 获取封面图片，路径已转换
     */
    @Nullable
    public SdkProductImage getCover() {
        // Starts from the first image matched by barcode. Only if that image has a path does it
        // convert paths to full form and scan for images with a non-empty path and `isCover == 1`;
        // the last such image wins. Converted paths are written back into the returned objects.
        List<SdkProductImage> images = ProductImageManager.getInstance().query("barcode=?", new String[]{barcode});
        SdkProductImage cover = null;
        if (images.size() > 0) {
            cover = images.get(0);
            if (cover.getPath() != null) {
                cover.setPath(ImageUtil.getFullPath(cover.getPath()));
                for (SdkProductImage image : images) {
                    if (!TextUtils.isEmpty(image.getPath()) && image.getIsCover() == 1) {
                        image.setPath(ImageUtil.getFullPath(image.getPath()));
                        cover = image;
                    }
                }
            }
        }

        return cover;
    }

    /**
     * 换算为基本单位数量
     */
    public BigDecimal getBaseUnitQty(BigDecimal quantity, Long productUnitUid) {
        // A null or 0 unit uid means the quantity is already in base units. Otherwise the result
        // is quantity × current exchange ÷ base exchange, at 9 places, rounded half up. For
        // example, 3 of a unit with exchange 12 over a base with exchange 1 gives 36.
        if (productUnitUid != null && productUnitUid != 0) {
            SdkProductUnit baseUnit = null, currentUnit = null;
            List<SdkProductUnit> sdkProductUnits = getSdkProductUnits();
            for (SdkProductUnit productUnit : sdkProductUnits) {
                if (productUnit.getSyncProductUnit().getUid() == productUnitUid) {
                    currentUnit = productUnit;
                    if (baseUnit != null) {
                        break;
                    }
                }

                if (productUnit.isBase()) {
                    baseUnit = productUnit;

                    if (currentUnit != null) {
                        break;
                    }
                }
            }

            // Returns the quantity unchanged when either unit is missing, when the base exchange
            // is zero, or when the given unit is the base itself.
            if (currentUnit != null && baseUnit != null && baseUnit.getExchangeQuantity().compareTo(BigDecimal.ZERO) != 0 && !baseUnit.equals(currentUnit)) {
                return quantity
                        .multiply(currentUnit.getExchangeQuantity())
                        .divide(baseUnit.getExchangeQuantity(), 9, BigDecimal.ROUND_HALF_UP);
            }
        }

        return quantity;
    }

    public BigDecimal getStock() {
        return stock;
    }

    /**
     * 考虑到计量单位
     */
    public BigDecimal getBaseUnitStock(long unitUid) {
        // Uses the stored `stock` field; see the two-argument form for the conversion.
        return getBaseUnitStock(unitUid, stock);
    }

    /**
     * 考虑到计量单位
     */
    public BigDecimal getBaseUnitStock(long unitUid, BigDecimal stock) {
        // Wraps the uid in a stub unit that carries only that uid, so the unit-based overload can
        // match it against the real unit list.
        SdkProductUnit productUnit = new SdkProductUnit();
        SyncProductUnit syncProductUnit = new SyncProductUnit();
        syncProductUnit.setUid(unitUid);
        productUnit.setSyncProductUnit(syncProductUnit);
        return getBaseUnitStock(productUnit, stock);
    }

    /**
     * Multiplies the stock by the exchange quantity of the matching non-base unit. For example, 5
     * in a unit with exchange 12 gives 60. It does not divide by the base exchange, unlike
     * `getBaseUnitQty`. A null unit, a base unit or an unknown unit returns the stock as given.
     */
    public BigDecimal getBaseUnitStock(SdkProductUnit productUnit, BigDecimal stock) {
        if (productUnit == null) {
            return stock;
        }

        SdkProductUnit tempUnit = null;
        List<SdkProductUnit> sdkProductUnits = getSdkProductUnits();
        for (SdkProductUnit spu : sdkProductUnits) {
            if (spu.getSyncProductUnit().getUid() == productUnit.getSyncProductUnit().getUid()) {
                tempUnit = spu;
                break;
            }
        }

        if (tempUnit != null && !tempUnit.isBase() && tempUnit.getExchangeQuantity() != null) {
            stock = stock.multiply(tempUnit.getExchangeQuantity());
        }

        return stock;
    }

    /**
     * 考虑计量单位转换后的价格
     */
    public BigDecimal getConvertUnitBuyPrice(@NonNull Long fromUnitUid, @NonNull Long toUnitUid, BigDecimal unitBuyPrice) {
        // A unit uid of 0 stands for the base unit. Price moves by the ratio to-exchange ÷
        // from-exchange, rounded half even to 9 places before multiplying. For example, a price of
        // 2 per unit with exchange 1 becomes 24 for a unit with exchange 12.
        if (!fromUnitUid.equals(toUnitUid)) {
            List<SdkProductUnit> sdkProductUnits = getSdkProductUnits();
            if (CollectionUtil.isNotEmpty(sdkProductUnits)) {
                SdkProductUnit fromSpu = null;
                if (fromUnitUid != 0) {
                    for (SdkProductUnit productUnit : sdkProductUnits) {
                        if (productUnit.getSyncProductUnit().getUid() == fromUnitUid) {
                            fromSpu = productUnit;
                            break;
                        }
                    }
                } else {
                    fromSpu = getBaseUnit();
                }

                SdkProductUnit toSpu = null;
                if (fromSpu != null) {
                    if (toUnitUid != 0) {
                        for (SdkProductUnit productUnit : sdkProductUnits) {
                            if (productUnit.getSyncProductUnit().getUid() == toUnitUid) {
                                toSpu = productUnit;
                                break;
                            }
                        }
                    } else {
                        toSpu = getBaseUnit();
                    }

                    BigDecimal fromQty = fromSpu.getExchangeQuantity();
                    // Leaves the price unchanged when the source exchange is zero or the target
                    // unit is not among this product's units.
                    if (fromQty.compareTo(BigDecimal.ZERO) != 0 && toSpu != null) {
                        unitBuyPrice = unitBuyPrice.multiply(toSpu.getExchangeQuantity().divide(fromQty, 9, BigDecimal.ROUND_HALF_EVEN));
                    }
                }
            }
        }

        return unitBuyPrice;
    }

    /**
     * Inverse of the price conversion: quantity moves by from-exchange ÷ to-exchange, rounded half
     * even to 9 places. For example, 2 of a unit with exchange 12 becomes 24 in a unit with
     * exchange 1. A uid of 0 means the base unit.
     */
    public BigDecimal getConvertUnitQty(@NonNull Long fromUnitUid, @NonNull Long toUnitUid, BigDecimal qty) {
        if (!fromUnitUid.equals(toUnitUid)) {
            List<SdkProductUnit> sdkProductUnits = getSdkProductUnits();
            if (CollectionUtil.isNotEmpty(sdkProductUnits)) {
                SdkProductUnit fromSpu = null;
                if (fromUnitUid != 0) {
                    for (SdkProductUnit productUnit : sdkProductUnits) {
                        if (productUnit.getSyncProductUnit().getUid() == fromUnitUid) {
                            fromSpu = productUnit;
                            break;
                        }
                    }
                } else {
                    fromSpu = getBaseUnit();
                }

                SdkProductUnit toSpu = null;
                if (fromSpu != null) {
                    if (toUnitUid != 0) {
                        for (SdkProductUnit productUnit : sdkProductUnits) {
                            if (productUnit.getSyncProductUnit().getUid() == toUnitUid) {
                                toSpu = productUnit;
                                break;
                            }
                        }
                    } else {
                        toSpu = getBaseUnit();
                    }

                    BigDecimal fromQty = fromSpu.getExchangeQuantity();
                    if (fromQty.compareTo(BigDecimal.ZERO) != 0 && toSpu != null) {
                        qty = qty.multiply(fromQty.divide(toSpu.getExchangeQuantity(), 9, BigDecimal.ROUND_HALF_EVEN));
                    }
                }
            }
        }

        return qty;
    }

    public Integer getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(Integer isPoint) {
        this.isPoint = isPoint;
    }

    public boolean isHasCased() {
        return hasCased;
    }

    public void setHasCased(boolean hasCased) {
        this.hasCased = hasCased;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Chooses the outbound price from the global price type. Null, 4 or 11 use a per-uid override
     * from `RamStatic.uidPrices`, falling back to `buyPrice` when there is none. Type 3 returns
     * `sellPrice2`, type 2 the raw `sellPrice` (bypassing `getSellPrice`), and any other type
     * returns `buyPrice`.
     */
    public BigDecimal getFlowOutPrice() {
        BigDecimal outPrice = buyPrice;
        if (AppConfig.priceType == null || AppConfig.priceType == 4 || AppConfig.priceType == 11) {
            if (RamStatic.uidPrices != null) {
                BigDecimal tempPrice = RamStatic.uidPrices.get(uid);
                if (tempPrice != null) {
                    outPrice = tempPrice;
                }
            }
        } else if (AppConfig.priceType == 3) {
            outPrice = sellPrice2;
        } else if (AppConfig.priceType == 2) {
            outPrice = sellPrice;
        }

        return outPrice;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public int getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public void setIsCustomerDiscount(int isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public int getIsCaseProduct() {
        return isCaseProduct;
    }

    public void setIsCaseProduct(int isCaseProduct) {
        this.isCaseProduct = isCaseProduct;
    }

    public BigDecimal getSellPrice2() {
        return sellPrice2;
    }

    public void setSellPrice2(BigDecimal sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    /**
     * Not cached; with batches enabled, every call asks the batch table.
     */
    public boolean getEnableBatch() {
        boolean enableBatch;
        if (AppConfig.batchEnabled) {
            enableBatch = BatchTraceDb.getInstance().hasBatch(uid);
        } else {
            enableBatch = false;
        }

        return enableBatch;
    }

    public String getHotpotType() {
        return hotpotType;
    }

    public void setHotpotType(String hotpotType) {
        this.hotpotType = hotpotType;
    }

    public boolean isHotpotBase() {
        return isHotpotBase;
    }

    public void setHotpotBase(boolean hotpotBase) {
        isHotpotBase = hotpotBase;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return getName(true);
    }

    /**
     * With `isDisplay` true, lets `ProductTextUtils` refresh `showName` and returns it when set.
     * With false, or when `showName` stays null, the stored name is returned.
     */
    public String getName(boolean isDisplay) {
        if (isDisplay) {
            ProductTextUtils.refreshShowName(this);
            if (showName != null) {
                return showName;
            }
        }

        return name;
    }

    public BigDecimal getCustomerPrice() {
        // Time-priced products use the raw retail price as their member price; the first call may
        // query the timing table.
        if (isTimeProduct()) {
            return sellPrice;
        } else {
            return customerPrice;
        }
    }

    /**
     * 获取库存判断用的库存数值
     */
    public BigDecimal getStockWhenSellCheck() {
        // With estimate stock enabled, a present estimate wins over the stored stock; when the
        // estimate is absent, the stored stock is used.
        if (AppConfig.estimateStockEnabled) {
            BigDecimal estimateStock = getEstimateStock();
            if (estimateStock != null) {
                return estimateStock;
            }
        }

        return stock;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    /**
     * Uncached. Returns the item quantity of the first case row whose case product is this uid, or
     * `ONE` when there is none; `getBaseUnit` and `getTransferStock` depend on it.
     */
    public BigDecimal getCaseItemProductQuantity() {
        List<SdkCaseProductItemForRetail> items = CaseProductDb.getInstance().query("caseProductUid=?", new String[]{uid + ""});
        if (items.size() > 0) {
            SdkCaseProductItemForRetail SdkCaseProductItemForRetail = items.get(0);
            return SdkCaseProductItemForRetail.getCaseItemProductQuantity();
        }

        return BigDecimal.ONE;
    }

    /**
     * 获取产品零售价，零售价1与零售价2的切换功能
     */
    public BigDecimal getSellPrice() {
        // Outside retail mode, when price switching or POS mode is on, products with a non-blank
        // barcode sell at `sellPrice2` and blank-barcode products at `sellPrice`. In every other
        // case `sellPrice` is returned.
        if (!AppConfig.retailMode && (DeviceUtil.isPriceSwitchEnabled() || DeviceUtil.isPosMode())) {
            if (StringUtil2.isBlank(barcode)) {
                return sellPrice;
            } else {
                return sellPrice2;
            }
        }

        return sellPrice;
    }

    /**
     * Strips tax from the raw `sellPrice` as price × `PERCENT_BASE` ÷ (`PERCENT_BASE` + rate), at
     * 5 places, rounded half even. A null or zero rate keeps the price. Either result is cached in
     * `sellPriceWithoutTax`.
     */
    public BigDecimal getSellPriceWithoutTax() {
        if (sellPriceWithoutTax != null) {
            return sellPriceWithoutTax;
        }

        BigDecimal taxFeeRate = getTaxFeeRate();
        if (taxFeeRate == null || taxFeeRate.compareTo(BigDecimal.ZERO) == 0) {
            return sellPriceWithoutTax = this.sellPrice;
        }

        return sellPriceWithoutTax = sellPrice.multiply(DecimalUtil.PERCENT_BASE).divide(DecimalUtil.PERCENT_BASE.add(taxFeeRate), 5, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * 是否允许更新销售数量
     */
    public boolean isAllowUpdateSaleQuantity() {
        // Uncached existence check on the category-option table for this uid.
        SyncCateDao cateDao = SyncCateDao.getInstance();
        long count = cateDao.exists("productUid=? AND isAllowUpdateSaleQuantity=?", new String[]{uid + "", "1"}) ? 1 : 0;
        return count > 0;
    }

    /**
     * Fills `allPackages` through `getPackages` first, then concatenates the options of each
     * package in package order. An empty list is cached as well.
     */
    public List<SdkProductPackageOption> getPackageOptions() {
        if (allPackageOptions == null) {
            getPackages();
            allPackageOptions = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(allPackages)) {
                for (SyncProductPackage syncPackage : allPackages) {
                    List<SdkProductPackageOption> options = ProductPackageOptionDao.instance.query("packageUid=?", new String[]{syncPackage.getUid() + ""});
                    allPackageOptions.addAll(options);
                }
            }
        }

        return allPackageOptions;
    }

    public int getQuickTick() {
        return quickTick;
    }

    public void setQuickTick(int quickTick) {
        this.quickTick = quickTick;
    }

    public Long getBrandUid() {
        return brandUid;
    }

    /**
     * 获取商品的标签属性
     */
    public List<SdkProductAttribute> getAttributes() {
        // Keeps only mapped attributes in the "标签" group. Each tag gets a one-element mapping list
        // holding the mapping that found it, and the first flavor product keyed by the tag's uid,
        // if any.
        if (allTags == null) {
            allTags = new ArrayList<>();
            List<SdkProductAttributeMapping> productAttributeMappings = ProductAttributeMappingDao.getInstance().query("productUid=?", new String[]{uid + ""});
            if (productAttributeMappings.size() > 0) {
                ProductAttributeDao mProductAttributeDao = ProductAttributeDao.getInstance();

                for (SdkProductAttributeMapping productAttributeMapping : productAttributeMappings) {
                    List<SdkProductAttribute> query = mProductAttributeDao.query("uid=? AND attributeGroup=?", new String[]{productAttributeMapping.getProductAttributeUid() + "", "标签"});
                    List<SdkProductAttributeMapping> tempMapps = new ArrayList<>(1);
                    tempMapps.add(productAttributeMapping);
                    for (SdkProductAttribute tag : query) {
                        tag.setSdkProductAttributeMappings(tempMapps);
                    }

                    for (SdkProductAttribute tag : query) {
                        List<SdkFlavorProduct> flavorProducts = FlavorProductDao.getInstance().query("productattributeUid=?", new String[]{tag.getUid() + ""});
                        if (!flavorProducts.isEmpty()) {
                            tag.setFlavorProduct(flavorProducts.get(0));
                        }
                    }

                    allTags.addAll(query);
                }
            }

            // Tags with sort value 0 go after all others; the rest sort ascending. For example, 0,
            // 3, 1 becomes 1, 3, 0. The sort is stable, so zero-valued tags keep their query
            // order.
            Collections.sort(allTags, (o1, o2) -> {
                int v1 = o1.getSortValue();
                int v2 = o2.getSortValue();
                if (v1 == 0 && v2 == 0) {
                    return 0;
                }

                if (v1 == 0) {
                    // 要往后
                    return 1;
                }

                if (v2 == 0) {
                    // o1要往前
                    return -1;
                }

                return Integer.compare(v1, v2);
            });
        }

        return allTags;
    }

    public void setAllTags(List<SdkProductAttribute> allTags) {
        this.allTags = allTags;
    }

    public SyncProductReminder getSyncProductReminder() {
        // Queried on every call; returns whatever the reminder table holds for this uid.
        return ProductReminderDao.getInstance().findByProductUid(uid);
    }

    /**
     * Set only when a request unit exists and differs from the base unit; otherwise it stays null
     * and is recomputed on the next call.
     */
    public SdkProductUnit getAuxiliaryUnit() {
        if (auxiliaryUnit == null) {
            SdkProductUnit requestUnit = getRequestUnit();
            if (requestUnit != null && !Objects.equals(getBaseUnit(), requestUnit)) {
                auxiliaryUnit = requestUnit;
            }
        }

        return auxiliaryUnit;
    }

    /**
     * When the user option allows stock below zero and the stock is strictly between 0 and 1, that
     * stock becomes the minimum. For example, 0.4 gives 0.4 and 3 gives 1. Every other case gives
     * 1.
     */
    public BigDecimal getSellMiniQty() {
        BigDecimal miniQty;
        SyncUserOption userOption = RamStatic.userOption;
        if (userOption != null && userOption.getStockBelowZero() == 1) {
            if (stock != null && stock.compareTo(BigDecimal.ZERO) > 0 && stock.compareTo(BigDecimal.ONE) < 0) {
                miniQty = stock;
            } else {
                miniQty = BigDecimal.ONE;
            }
        } else {
            miniQty = BigDecimal.ONE;
        }
        return miniQty;
    }

    /**
     * For time-priced products, the minimum quantity is the minimum charge ÷ `getSellPrice()`, at
     * 9 places. For example, 30 ÷ 60 gives 0.5. With no timing row, no amount, or a zero or null
     * price, it falls back to 0.01. The value is cached.
     */
    public BigDecimal getMiniQty() {
        if (miniQty == null) {
            SyncProductCommonAttribute productCommonAttribute = getTimeAttribute();
            if (productCommonAttribute != null) {
                BigDecimal amount = productCommonAttribute.getAtLeastAmount();
                BigDecimal sell = getSellPrice();
                if (amount == null || sell == null || sell.compareTo(BigDecimal.ZERO) == 0) {
                    miniQty = BigDecimal.valueOf(0.01);
                } else {
                    miniQty = amount.divide(sell, 9, BigDecimal.ROUND_HALF_EVEN);
                }
            } else {
                miniQty = BigDecimal.valueOf(0.01);
            }
        }

        return miniQty;
    }

    /**
     * Same row filter as `isTimeProduct`; the first matching row is cached, and a miss is
     * re-queried on the next call.
     */
    public SyncProductCommonAttribute getTimeAttribute() {
        if (timeAttribute != null) {
            return timeAttribute;
        }

        BatchTraceDb commonAttributeDao = BatchTraceDb.getInstance();
        List<SyncProductCommonAttribute> ads = commonAttributeDao.query("productUid=? AND isTiming=1 AND " +
                "(minutesForSalePrice IS NOT NULL AND minutesForSalePrice>0) AND " +
                "(atLeastMinutes IS NOT NULL AND atLeastMinutes>0)", new String[]{uid + ""});
        if (CollectionUtil.isNotEmpty(ads)) {
            timeAttribute = ads.get(0);
        }

        return timeAttribute;
    }

    /**
     * Walks the sorted tags and adds each distinct package uid once, in tag order, taking the
     * package object from `RamStatic.attributePackageList`. Tags whose package is not in that list
     * add nothing.
     */
    public List<SyncProductAttributePackage> getAttributePackages() {
        if (attributePackages == null) {
            getAttributes();

            attributePackages = new ArrayList<>(5);
            for (SdkProductAttribute tag : allTags) {
                boolean isExist = false;
                for (SyncProductAttributePackage pac : attributePackages) {
                    if (pac.getUid() == tag.getPackageUid()) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    for (SyncProductAttributePackage pac : RamStatic.attributePackageList) {
                        if (pac.getUid() == tag.getPackageUid()) {
                            attributePackages.add(pac);
                            break;
                        }
                    }
                }
            }

            // Packages sort by the integer value of their sort string, with blank sort values
            // placed after non-blank ones.
            Collections.sort(attributePackages, (o1, o2) -> {
                String s1 = o1.getSortValue();
                String s2 = o2.getSortValue();
                if (StringUtil2.isBlank(s1) && StringUtil2.isBlank(s2)) {
                    return -1;
                }

                if (StringUtil2.isBlank(s1)) {
                    // s1往后
                    return 1;
                }

                if (StringUtil2.isBlank(s2)) {
                    // s1往前
                    return -1;
                }

                return DecimalUtil.toInt(o1.getSortValue()) - DecimalUtil.toInt(o2.getSortValue());
            });
        }

        return attributePackages;
    }

    public String getAttribute6() {
        return getAttribute6(true);
    }

    /**
     * Mirrors `getName`: refreshing fills `showAttribute6`, which wins when non-null; otherwise
     * the stored value is returned.
     */
    public String getAttribute6(boolean isRefresh) {
        if (isRefresh) {
            ProductTextUtils.refreshShowAttribute6(this);
            if (showAttribute6 != null) {
                return showAttribute6;
            }
        }

        return attribute6;
    }

    /**
     * Loaded once through `ProductPackageManager` and cached; `getPackageOptions` relies on this
     * to fill the field.
     */
    public List<SyncProductPackage> getPackages() {
        if (allPackages == null) {
            allPackages = ProductPackageManager.instance.queryPackages(uid);
        }

        return allPackages;
    }

    public String getAttribute10() {
        return attribute10;
    }

    /**
     * True only when both global min-stock flags are on and `attribute9` is exactly "5".
     */
    public boolean isProductMinStockManage() {
        if (AppConfig.minStockEnabled && AppConfig.minStockManage && "5".equals(attribute9)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For min-stock-managed products, loads the product behind the first case row of this uid.
     * Otherwise, or with no rows, the result is null.
     */
    public SdkProduct getCaseProductItem() {
        if (isProductMinStockManage()) {
            List<SdkCaseProductItemForRetail> sdkCaseProductItems = CaseProductDb.getInstance().query("caseProductUid=?", new String[]{getUid() + ""});
            if (sdkCaseProductItems.size() == 0) {
                return null;
            }

            SdkCaseProductItemForRetail retail = sdkCaseProductItems.get(0);
            ProductDao manager = ProductDao.getInstance();
            return manager.getByUid(retail.getCaseItemProductUid());
        } else {
            return null;
        }
    }

    public SdkProductUnit getSdkProductUnit() {
        return sdkProductUnit;
    }

    public void setSdkProductUnit(SdkProductUnit sdkProductUnit) {
        this.sdkProductUnit = sdkProductUnit;
    }

    public BigDecimal getOccupiedQuantity() {
        return occupiedQuantity;
    }

    public void setOccupiedQuantity(BigDecimal occupiedQuantity) {
        this.occupiedQuantity = occupiedQuantity;
    }

    /**
     * Positions run 1 to 10; anything else throws `IndexOutOfBoundsException`. Applies the same
     * y/n filter as `getRealAttribute`, but returns "" instead of null. For example, position 3
     * holding "N" gives "".
     */
    public String getRealAttributeOrBlank(int position) {
        if (position < 1 || position > 10) {
            throw new IndexOutOfBoundsException();
        }

        String obj = null;
        switch (position) {
            case 1:
                obj = attribute1;
                break;
            case 2:
                obj = attribute2;
                break;
            case 3:
                obj = attribute3;
                break;
            case 4:
                obj = attribute4;
                break;
            case 5:
                obj = attribute5;
                break;
            case 6:
                obj = attribute6;
                break;
            case 7:
                obj = attribute7;
                break;
            case 8:
                obj = attribute8;
                break;
            case 9:
                obj = attribute9;
                break;
            case 10:
                obj = attribute10;
                break;
        }

        return obj == null || obj.equalsIgnoreCase("y") || obj.equalsIgnoreCase("n") ? "" : obj;
    }

    public void setSpecProductOrder(Integer specProductOrder) {
        this.specProductOrder = specProductOrder;
    }

    /**
     * Takes the first non-empty display name among this uid's common-attribute rows and passes it
     * through `StringUtil3.toDisplayText`. With rows but no name the result is ""; with no rows
     * the field stays null and the query repeats.
     */
    public String getRShopDisplayName() {
        if (rShopDisplayName == null) {
            BatchTraceDb batchTraceDb = BatchTraceDb.getInstance();
            List<SyncProductCommonAttribute> syncProductCommonAttributes = batchTraceDb.query("productUid=?", new String[]{String.valueOf(uid)});
            if (CollectionUtil.isNotEmpty(syncProductCommonAttributes)) {
                for (SyncProductCommonAttribute syncProductCommonAttribute : syncProductCommonAttributes) {
                    if (!TextUtils.isEmpty(syncProductCommonAttribute.getRShopDisplayName())) {
                        rShopDisplayName = StringUtil3.toDisplayText(syncProductCommonAttribute.getRShopDisplayName());
                        break;
                    } else {
                        rShopDisplayName = "";
                    }
                }
            }
        }

        return rShopDisplayName;
    }

    /**
     * Built from the first enabled base exchange and its unit row. It also records this product's
     * case-item quantity, which `getWholesaleBaseUnitQty` and `compareTo` later read. A miss is
     * not cached.
     */
    public SdkProductUnit getBaseUnit() {
        if (baseUnit != null) {
            return baseUnit;
        }

        ProductUnitExchangeDao exchangeDao = ProductUnitExchangeDao.getInstance();
        List<SyncProductUnitExchange> syncProductUnitExchanges = exchangeDao.queryExchanges("productUid=? AND enable=? AND isBase=?", new String[]{uid + "",
                "1", "1"});
        if (syncProductUnitExchanges.size() > 0) {
            SyncProductUnitExchange syncProductUnitExchange = syncProductUnitExchanges.get(0);
            ProductUnitDao productUnitDao = ProductUnitDao.getInstance();

            List<SyncProductUnit> productUnitList = productUnitDao.query("uid=?", new String[]{syncProductUnitExchange.getProductUnitUid() + ""});
            if (CollectionUtil.isNotEmpty(productUnitList)) {
                //基本计量单位
                baseUnit = new SdkProductUnit();
                baseUnit.setSyncProductUnit(productUnitList.get(0));
                baseUnit.setIsRequest(syncProductUnitExchange.getIsRequest() == 1);
                baseUnit.setExchangeQuantity(syncProductUnitExchange.getExchangeQuantity());
                baseUnit.setIsBase(syncProductUnitExchange.getIsBase() == 1);
                baseUnit.setCaseItemProductQuantity(getCaseItemProductQuantity());
            }
        }

        return baseUnit;
    }

    /**
     * Null when no base unit is configured; `getBaseUnitName` gives "" in that case.
     */
    public Long getBaseUnitUid() {
        SdkProductUnit unit = getBaseUnit();
        if (unit != null) {
            return unit.getSyncProductUnit().getUid();
        }

        return null;
    }

    public String getBaseUnitName() {
        SdkProductUnit unit = getBaseUnit();
        if (unit != null) {
            return unit.getSyncProductUnit().getName();
        }

        return "";
    }

    /**
     * Empty string when no stock-taking unit resolves.
     */
    public String getCheckUnitName() {
        SdkProductUnit unit = getCheckUnit();
        if (unit != null) {
            return unit.getSyncProductUnit().getName();
        }

        return "";
    }

    public ProductSetting getPrintProductSetting() {
        return printProductSetting;
    }

    public void setPrintProductSetting(ProductSetting printProductSetting) {
        this.printProductSetting = printProductSetting;
    }

    /**
     * Only `uid` matters, so two objects with different prices or names but the same uid are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkProduct)) {
            return false;
        }

        SdkProduct that = (SdkProduct) o;

        if (this.uid != that.uid) {
            return false;
        }

        return true;
    }

    /**
     * Folds the 64-bit uid into an int the same way `Long.hashCode` does, consistent with
     * `equals`.
     */
    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }

    /**
     * Re-queries on every call and overwrites `newly` whenever a row with a non-null `isNewly`
     * exists.
     */
    public int getNewlyState() {
        BatchTraceDb batchTraceDb = BatchTraceDb.getInstance();
        List<SyncProductCommonAttribute> syncProductCommonAttributes = batchTraceDb.query("productUid=? AND isNewly IS NOT NULL", new String[]{uid + ""});
        if (CollectionUtil.isNotEmpty(syncProductCommonAttributes)) {
            newly = syncProductCommonAttributes.get(0).getIsNewly();
        }

        return newly;
    }

    /**
     * Queried on every call; the result is not kept in a field.
     */
    public ArrayList<SyncProductReminderCycle> getSyncProductReminderCycles() {
        return ProductReminderCycleDao.instance.queryByUid(uid);
    }

    /**
     * Looks up cycles by reminder uid rather than product uid.
     */
    public List<SyncProductReminderCycle> getSyncProductReminderCycles(long productReminderUid) {
        return ProductReminderCycleDao.instance.query("productReminderUid=?", new String[]{productReminderUid + ""});
    }

    /**
     * Loaded once from the case table; the public field can also be assigned directly, which skips
     * the query.
     */
    public List<SdkCaseProductItemForRetail> getCaseProductItems() {
        if (caseProductItems == null) {
            caseProductItems = CaseProductDb.getInstance().queryByProduct(this);
        }

        return caseProductItems;
    }

    /**
     * The argument is matched against `caseProductUid`. Takes the first case row's unit uid and
     * returns that unit only when the uid is positive and found; every other path gives null.
     */
    public SyncProductUnit getProduceUnit(Long qty) {
        if (qty == null) {
            return null;
        } else {
            List<SdkCaseProductItem> caseList = CaseProductManager.getInstance().query("caseProductUid=?",
                    new String[]{qty + ""});
            if (CollectionUtil.isNotEmpty(caseList)) {
                long productUnitUid = caseList.get(0).getCaseProductUnitUid();
                if (productUnitUid > 0) {
                    SyncProductUnit unit = ProductUnitDao.getInstance().findByUid(productUnitUid);
                    if (unit != null) {
                        return unit;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Caches the first common-attribute row for this uid; a miss is re-queried, and the setter can
     * preset the value.
     */
    public SyncProductCommonAttribute getProductCommonAttribute() {
        if (productCommonAttribute != null) {
            return productCommonAttribute;
        }

        BatchTraceDb bd = BatchTraceDb.getInstance();
        List<SyncProductCommonAttribute> syncProductCommonAttributes = bd.query("productUid=?", new String[]{uid + ""});
        if (CollectionUtil.isNotEmpty(syncProductCommonAttributes)) {
            productCommonAttribute = syncProductCommonAttributes.get(0);
        }

        return productCommonAttribute;
    }

    /**
     * Does nothing unless `isCaseProduct` is 1, in which case it returns whatever `caseProducts`
     * already holds, possibly null. A cached list is reused only while the session's current
     * dining mode equals the mode recorded at build time, and each entry is then refreshed through
     * `ProductDao.refreshProduct`.
     */
    public List<Product> getCaseProducts() {
        if (isCaseProduct == 1) {
            ProductDao tableProduct = ProductDao.getInstance();

            if (caseProducts != null && caseProductDiningMode == RamStatic.PosSession.sellingData.diningMode) {
                for (Product product : caseProducts) {
                    tableProduct.refreshProduct(product);
                }
                return caseProducts;
            } else {
                CaseProductManager tableCaseProduct = CaseProductManager.getInstance();
                Logger.i("tableProduct = " + tableProduct);
                Logger.i("tableCaseProduct = " + tableCaseProduct);
                ArrayList<SdkCaseProductItem> sdkCaseProductItems = tableCaseProduct.query("caseProductUid=?",
                        new String[]{uid + ""});
                // Filtering happens only on dual-screen, kitchen or hotpot devices, and only when
                // the first item has a positive dining mode. The target is the session mode, or 1
                // when that mode is 0. For example, items with modes 1, 2, 2 and session mode 2
                // keep the two mode-2 items.
                if ((DeviceUtil.isDualScreen() || DeviceUtil.isKitchen() || DeviceUtil.isHotpot()) && CollectionUtil.isNotEmpty(sdkCaseProductItems)) {
                    // 按就餐方式筛选子商品
                    caseProductDiningMode = sdkCaseProductItems.get(0).getDiningMode();
                    if (caseProductDiningMode > 0) {
                        caseProductDiningMode = 1;
                        int modeTemp = RamStatic.PosSession.sellingData.diningMode;
                        if (modeTemp > 0) {
                            caseProductDiningMode = modeTemp;
                        }

                        for (Iterator<SdkCaseProductItem> iterator = sdkCaseProductItems.iterator(); iterator.hasNext(); ) {
                            SdkCaseProductItem item = iterator.next();
                            if (item.getDiningMode() != caseProductDiningMode) {
                                iterator.remove();
                            }
                        }
                    }
                }

                // Rebuilt from scratch; sub-products whose uid or row is missing are skipped.
                caseProducts = new ArrayList<>(4);
                for (SdkCaseProductItem sdkCaseProductItem : sdkCaseProductItems) {
                    Logger.i("XXXX sdkCaseProductItem.qty = " + sdkCaseProductItem.getCaseItemProductQuantity());
                    Long caseProduct = sdkCaseProductItem.getCaseItemProductUid();
                    if (caseProduct != null) {
                        SdkProduct subProduct = tableProduct.queryProduct("uid=?", new String[]{
                                caseProduct + ""});

                        if (subProduct != null) {
                            Logger.i("XXXX sdkProduct.stock = " + subProduct.getStock());

                            //子商品占用数量
                            BigDecimal occupyQty = sdkCaseProductItem.getCaseItemProductQuantity();
                            List<SdkProductUnit> sdkProductUnits = subProduct.getSdkProductUnits();
                            if (CollectionUtil.isNotEmpty(sdkProductUnits)) {
                                for (SdkProductUnit sdkProductUnit : sdkProductUnits) {
                                    if (sdkProductUnit.getSyncProductUnit().getUid() == sdkCaseProductItem.getCaseItemProductUnitUid()) {
                                        occupyQty = sdkCaseProductItem.getCaseItemProductQuantity().multiply(sdkProductUnit.getExchangeQuantity());
                                    }
                                }
                            }

                            // Other devices add every sub-product without checking its stock.
                            if (!DeviceUtil.isDualScreen() && !DeviceUtil.isKitchen() && !DeviceUtil.isHotpot()) {
                                Product product = new Product(subProduct, occupyQty);
                                product.setProductUnitUid(sdkCaseProductItem.getCaseItemProductUnitUid());
                                caseProducts.add(product);
                            } else {
                                // When the occupied quantity exceeds the sub-product's stock,
                                // every substitute row found is added instead of the original.
                                // Each substitute's quantity is its own quantity times its
                                // matching unit exchange: `ONE` if it has units but none match, or
                                // the raw quantity if it has no units. Every substitute keeps the
                                // original item's unit uid.
                                if (occupyQty.compareTo(subProduct.getStock()) > 0) {
                                    // 库存不足时使用替代品
                                    CaseProductItemExtDao extDao = CaseProductItemExtDao.getInstance();
                                    List<SyncCaseProductItemExt> extList = extDao.query("caseProductItemUid=?", new String[]{sdkCaseProductItem.getUid() + ""});
                                    if (CollectionUtil.isNotEmpty(extList)) {
                                        for (SyncCaseProductItemExt ext : extList) {
                                            SdkProduct replaceProduct = tableProduct.queryProduct("uid=?", new String[]{ext.getSubstituteProductUid() + ""});
                                            if (replaceProduct != null) {
                                                BigDecimal replaceQty = BigDecimal.ONE;
                                                List<SdkProductUnit> replaceSpus = replaceProduct.getSdkProductUnits();
                                                if (CollectionUtil.isNotEmpty(replaceSpus)) {
                                                    for (SdkProductUnit spu : replaceSpus) {
                                                        if (spu.getSyncProductUnit().getUid() == ext.getSubstituteProductUnitUid()) {
                                                            replaceQty = ext.getSubstituteProductQuantity().multiply(spu.getExchangeQuantity());
                                                        }
                                                    }
                                                } else {
                                                    replaceQty = ext.getSubstituteProductQuantity();
                                                }

                                                Product product = new Product(replaceProduct, replaceQty);
                                                product.setProductUnitUid(sdkCaseProductItem.getCaseItemProductUnitUid());
                                                caseProducts.add(product);
                                            }
                                        }
                                    } else {
                                        // With no substitute rows configured, the original
                                        // sub-product is used despite the shortfall.
                                        Product product = new Product(subProduct, occupyQty);
                                        product.setProductUnitUid(sdkCaseProductItem.getCaseItemProductUnitUid());
                                        caseProducts.add(product);
                                    }
                                } else {
                                    Product product = new Product(subProduct, occupyQty);
                                    product.setProductUnitUid(sdkCaseProductItem.getCaseItemProductUnitUid());
                                    caseProducts.add(product);
                                }
                            }
                        }
                    }
                }
            }
        }

        Logger.i("caseProducts = " + caseProducts);

        return caseProducts;
    }

    public int getNoStock() {
        return noStock;
    }

    public void setNoStock(int noStock) {
        this.noStock = noStock;
    }

    /**
     * First semi-finished row for this uid, cached once found.
     */
    public SdkSemiFinishedProduct getSemiFinishedProduct() {
        if (sdkSemiFinishedProduct == null) {
            List<SdkSemiFinishedProduct> sdkSemiFinishedProducts = SemiFinishedProductTable.getInstance().querySemiFinishedProducts("semiFinishedProductUid=?", new String[]{uid + ""});
            if (sdkSemiFinishedProducts.size() > 0) {
                sdkSemiFinishedProduct = sdkSemiFinishedProducts.get(0);
            }
        }

        return sdkSemiFinishedProduct;
    }

    public boolean enableTraceabilityCode() {
        // Called for its effect of filling `productCommonAttribute`. The result is true only when
        // the traceability flag is exactly 1; a null flag or a missing row gives false.
        getProductCommonAttribute();
        if (productCommonAttribute != null) {
            Integer enableTraceabilityCode = productCommonAttribute.getEnableTraceabilityCode();
            if (enableTraceabilityCode != null) {
                return enableTraceabilityCode == 1;
            }
        }

        return false;
    }

    public List<SyncProductExtBarcodes> getExtendedBarcodeList() {
        return extendedBarcodeList;
    }

    public void setExtendedBarcodeList(List<SyncProductExtBarcodes> extendedBarcodeList) {
        this.extendedBarcodeList = extendedBarcodeList;
    }

    public BigDecimal getWeight() {
        // Re-queries on every call while no weight is found, since only a non-null value stops the
        // lookup.
        if (weight == null) {
            getWeightAndUnit();
        }

        return weight;
    }


    public Integer getWeightUnit() {
        if (weightUnit == null) {
            getWeightAndUnit();
        }

        return weightUnit;
    }

    /**
     * Cached after the first query, including false; `setIsWeighting` overrides the cache without
     * touching the table.
     */
    public boolean isWeighting() {
        if (isWeighting != null) {
            return isWeighting;
        }

        isWeighting = false;
        SyncCateDao cateDao = SyncCateDao.getInstance();
        long count = cateDao.count("productUid=? AND isWeighing=?", new String[]{uid + "", "1"});
        if (count > 0) {
            isWeighting = true;
        }

        return isWeighting;
    }

    public void setIsWeighting(boolean weighting) {
        this.isWeighting = weighting;
    }

    /**
     * Raw retail price that bypasses the price switch in `getSellPrice`; `getShowSellPrice`
     * returns the same field.
     */
    public BigDecimal getOriginalSellPrice() {
        return sellPrice;
    }

    public BigDecimal getShowSellPrice() {
        return sellPrice;
    }

    public BigDecimal getMinStock() {
        return minStock;
    }

    public void setMinStock(BigDecimal minStock) {
        this.minStock = minStock;
    }

    /**
     * For min-stock-managed products with a positive case quantity and a resolvable item product,
     * the transferable stock is the item product's stock ÷ case quantity, at 2 places, rounded
     * half up. For example, 25 ÷ 10 gives 2.50. Otherwise the product's own stock is returned.
     */
    public BigDecimal getTransferStock() {
        BigDecimal transferStock = getStock();
        if (isProductMinStockManage()) {
            BigDecimal caseItemProductQuantity = getCaseItemProductQuantity();
            if (caseItemProductQuantity.signum() > 0) {
                SdkProduct sdkProduct = getCaseProductItem();
                if (sdkProduct != null) {
                    transferStock = sdkProduct.getStock().divide(caseItemProductQuantity, 2, BigDecimal.ROUND_HALF_UP);
                }
            }
        }

        return transferStock;
    }

    /**
     * Cached after the first query, including false; `setIsCounting` may also set it to null,
     * which forces a fresh query.
     */
    public boolean isCounting() {
        if (isCounting != null) {
            return isCounting;
        }

        SyncCateDao cateDao = SyncCateDao.getInstance();
        long count = cateDao.exists("productUid=? AND isCounting=?", new String[]{uid + "", "1"}) ? 1 : 0;
        if (count > 0) {
            isCounting = true;
        } else {
            isCounting = false;
        }

        return isCounting;
    }

    public void setIsCounting(Boolean counting) {
        isCounting = counting;
    }

    public BigDecimal getEstimateStock() {
        SyncCateDao cateDao = SyncCateDao.getInstance();
        // The row limit is appended inside the where text, so only the first row with `sellState`
        // 1 and a non-null estimate is read. The result is uncached, and null when there is none.
        List<SyncCate> syncCates = cateDao.query("productUid=? AND sellState=? AND estimateStock IS NOT NULL LIMIT 1", new String[]{String.valueOf(uid), "1"});
        if (CollectionUtil.isNotEmpty(syncCates)) {
            return syncCates.get(0).getEstimateStock();
        }

        return null;
    }

    /**
     * Falls back to `AppHelper`'s default category, with its uid set to `categoryUid`, when no
     * category row matches; either result is cached.
     */
    public SdkCategory getSdkCategory() {
        if (sdkCategory == null) {
            CategoryDao categoryDao = CategoryDao.getInstance();
            List<SdkCategory> categories = categoryDao.queryCategories("uid=?", new String[]{categoryUid + ""});
            if (categories.size() > 0) {
                sdkCategory = categories.get(0);
            } else {
                sdkCategory = AppHelper.getDefaultCategory();
                sdkCategory.setUid(categoryUid);
            }
        }

        return sdkCategory;
    }

    public SdkSupplier getSdkSupplier() {
        // A held supplier without a name is treated as a uid-only stub, and the full record is
        // returned when found. That record is not stored, so the lookup repeats on each call.
        if (sdkSupplier != null && TextUtils.isEmpty(sdkSupplier.getName())) {
            SupplierDao supplierDao = SupplierDao.getInstance();
            SdkSupplier supplier = supplierDao.findByUid(sdkSupplier.getUid());
            if (supplier != null) {
                return supplier;
            } else {
                return sdkSupplier;
            }
        } else {
            return sdkSupplier;
        }
    }

    public String getStockPosition() {
        // An explicitly set position wins. Otherwise the common attribute's position is used, or
        // "" when neither is present.
        if (!TextUtils.isEmpty(stockPosition)) {
            return stockPosition;
        }

        if (getProductCommonAttribute() != null && !TextUtils.isEmpty(getProductCommonAttribute().getStockPosition())) {
            return getProductCommonAttribute().getStockPosition();
        }

        return "";
    }

    public void setStockPosition(String stockPosition) {
        this.stockPosition = stockPosition;
    }

    public String getStockPositionObj() {
        // Cached once a non-null value is found. It may stay null when the common attribute has no
        // value, and then the lookup repeats.
        if (stockPositionObj != null) {
            return stockPositionObj;
        }

        if (getProductCommonAttribute() != null) {
            stockPositionObj = getProductCommonAttribute().getStockPositionObj();
        }

        return stockPositionObj;
    }

    public void setStockPositionObj(String stockPositionObj) {
        this.stockPositionObj = stockPositionObj;
    }

    /**
     * Builds a cycle entry only when the product has a reminder, with the next consumption time
     * set to the given time plus the reminder's cycle days. For example, a 30-day cycle gives 30
     * days after `timeNow`. Without a reminder it returns null.
     */
    public SdkTicketCycleProduct getSdkTicketCycleProduct(String timeNow) {
        SyncProductReminder reminder = getSyncProductReminder();
        if (reminder != null) {
            String nextTime = DateUtil.addDays(timeNow, reminder.getCycleDays());
            SdkTicketCycleProduct ticketCycleProduct = new SdkTicketCycleProduct();
            ticketCycleProduct.setIsCycleProduct((short) 1);
            ticketCycleProduct.setNextConsumptionTime(nextTime);
            return ticketCycleProduct;
        }

        return null;
    }

    public BigDecimal getTaxFeeRate() {
        return getTaxFeeRate(uid);
    }

    /**
     * Walks every tag mapped to the product and keeps the highest tax percent found. For example,
     * percents 6, null, 13 end at 13. When no tag carries a rate, the user option's rate is used.
     * A non-null result is cached.
     */
    public BigDecimal getTaxFeeRate(long productUid) {
        if (taxFeeRate != null) {
            return taxFeeRate;
        }

        List<SdkProductTagMapping> tagMaps = ProductTagMappingDao.getInstance().query("productUid=?", new String[]{productUid + ""});
        taxFeeRate = null;
        if (CollectionUtil.isNotEmpty(tagMaps)) {
            List<Long> tagUids = new ArrayList<>(tagMaps.size());
            for (SdkProductTagMapping tagMap : tagMaps) {
                tagUids.add(tagMap.getProductTagUid());
                List<SyncProductTagExt> exts = ProductTagExtDao.getInstance().query("productTagUid=?", new String[]{tagMap.getProductTagUid() + ""});
                if (CollectionUtil.isNotEmpty(exts)) {
                    for (SyncProductTagExt ext : exts) {
                        BigDecimal ext_fee = ext.getTaxPercent();
                        if (taxFeeRate == null) {
                            taxFeeRate = ext_fee;
                        } else if (ext_fee != null && taxFeeRate.compareTo(ext_fee) < 0) {
                            taxFeeRate = ext_fee;
                        }
                    }
                }
            }
        }

        if (taxFeeRate == null && RamStatic.userOption != null) {
            taxFeeRate = RamStatic.userOption.getTaxFeeRate();
        }

        return taxFeeRate;
    }

    public void setProductCommonAttribute(SyncProductCommonAttribute productCommonAttribute) {
        this.productCommonAttribute = productCommonAttribute;
    }

    /**
     * Converts through case-item quantities: quantity × from ÷ to, at 5 places, rounded half up.
     * For example, 2 × 12 ÷ 6 gives 4. A null or zero source, or a zero or null target, returns
     * the quantity unchanged. The target unit must be non-null.
     */
    public BigDecimal getWholesaleBaseUnitQty(BigDecimal attrQuantity, SdkProductUnit fromProductUnit, SdkProductUnit toProductUnit) {
        if (fromProductUnit == null || fromProductUnit.getCaseItemProductQuantity().compareTo(BigDecimal.ZERO) == 0) {
            return attrQuantity;
        }

        if (toProductUnit.getCaseItemProductQuantity() != null && toProductUnit.getCaseItemProductQuantity().compareTo(BigDecimal.ZERO) != 0) {
            return attrQuantity.multiply(fromProductUnit.getCaseItemProductQuantity()).divide(toProductUnit.getCaseItemProductQuantity(), 5, BigDecimal.ROUND_HALF_UP);
        } else {
            return attrQuantity;
        }
    }

    public ArrayList<String> getExtBarcodes() {
        return extBarcodes;
    }

    public void setExtBarcodes(ArrayList<String> extBarcodes) {
        this.extBarcodes = extBarcodes;
    }

    /**
     * Runs `getCaseProducts` first so that the returned mode matches the current build.
     */
    public int getCaseProductDiningMode() {
        getCaseProducts();
        return caseProductDiningMode;
    }

    /**
     * Only `attribute9` values "1" and "3" load combination items. Other values return the field
     * as it stands. A cached list is refreshed through `ProductDao.refreshComb` rather than
     * re-queried, and items whose product is missing are skipped.
     */
    public List<SdkProduct> getCombSdkProducts() {
        if ("1".equals(attribute9) || "3".equals(attribute9)) {
            ProductDao tableProduct = ProductDao.getInstance();

            if (combSdkProducts != null) {
                for (SdkProduct product : combSdkProducts) {
                    tableProduct.refreshComb(product);
                }
            } else {
                CombProductDao combDao = CombProductDao.getInstance();
                List<SdkCombProductItem> combs = combDao.query("combProductUid=?", new String[]{uid + ""});
                combSdkProducts = new ArrayList<>(4);
                for (SdkCombProductItem comb : combs) {
                    SdkProduct sdkProduct = tableProduct.queryProduct("uid=?", new String[]{comb.getCombItemProductUid() + ""});

                    if (sdkProduct != null) {
                        Logger.i("XXXX sdkProduct.stock = " + sdkProduct.getStock());
                        combSdkProducts.add(sdkProduct);
                    }
                }
            }
        }

        return combSdkProducts;
    }

    public BigDecimal getMaxStock() {
        return maxStock;
    }

    public List<ProductUnitDto> getProductUnits() {
        return productUnits;
    }

    public void setProductUnits(List<ProductUnitDto> productUnits) {
        this.productUnits = productUnits;
    }

    public List<Long> getProductAttributeUids() {
        return productAttributeUids;
    }

    public void setProductAttributeUids(List<Long> productAttributeUids) {
        this.productAttributeUids = productAttributeUids;
    }

    public List<SdkProductAttributeMapping> getProductAttributeMappings() {
        return productAttributeMappings;
    }

    public void setProductAttributeMappings(List<SdkProductAttributeMapping> productAttributeMappings) {
        this.productAttributeMappings = productAttributeMappings;
    }

    public List<Long> getProductTagUids() {
        return productTagUids;
    }

    public void setProductTagUids(List<Long> productTagUids) {
        this.productTagUids = productTagUids;
    }

    public ProductUnitDto getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(ProductUnitDto productUnit) {
        this.productUnit = productUnit;
    }

    public void setProductAttributeForClothing(SdkProductAttributeForClothing productAttributeForClothing) {
        this.productAttributeForClothing = productAttributeForClothing;
    }

    public SdkProductAttributeForClothing getProductAttributeForClothing() {
        return productAttributeForClothing;
    }

    public SyncProductOption getProductOption() {
        return productOption;
    }

    public void setProductOption(SyncProductOption productOption) {
        this.productOption = productOption;
    }

    public List<SdkProductImage> getSdkProductImages() {
        return sdkProductImages;
    }

    public void setSdkProductImages(List<SdkProductImage> sdkProductImages) {
        this.sdkProductImages = sdkProductImages;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    public String getAttribute7() {
        return attribute7;
    }

    public void setAttribute7(String attribute7) {
        this.attribute7 = attribute7;
    }

    public String getAttribute9() {
        return attribute9;
    }

    public void setAttribute9(String attribute9) {
        this.attribute9 = attribute9;
    }

    public void setAttribute10(String attribute10) {
        this.attribute10 = attribute10;
    }

    public int getEnable() {
        return enable;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setAttributePackages(List<SyncProductAttributePackage> attributePackages) {
        this.attributePackages = attributePackages;
    }

    public String getAttribute8() {
        return attribute8;
    }

    public void setAttribute8(String attribute8) {
        this.attribute8 = attribute8;
    }

    /**
     * Copies this object's ten raw attribute values into the given product, overwriting its own;
     * the display values `showName` and `showAttribute6` are not copied.
     */
    public void copyAttributes(SdkProduct product) {
        product.setAttribute1(attribute1);
        product.setAttribute2(attribute2);
        product.setAttribute3(attribute3);
        product.setAttribute4(attribute4);
        product.setAttribute5(attribute5);
        product.setAttribute6(attribute6);
        product.setAttribute7(attribute7);
        product.setAttribute8(attribute8);
        product.setAttribute9(attribute9);
        product.setAttribute10(attribute10);
    }

    public List<SdkProductCustomerPrice> getSdkProductCustomerPriceList() {
        return sdkProductCustomerPriceList;
    }

    public void setSdkProductCustomerPriceList(List<SdkProductCustomerPrice> sdkProductCustomerPriceList) {
        this.sdkProductCustomerPriceList = sdkProductCustomerPriceList;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public ArrayList<String> getProductSns() {
        return productSns;
    }

    public void setProductSns(ArrayList<String> productSns) {
        this.productSns = productSns;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public BigDecimal getOutboundPrice() {
        return outboundPrice;
    }

    public void setOutboundPrice(BigDecimal outboundPrice) {
        this.outboundPrice = outboundPrice;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCategoryUid() {
        return categoryUid;
    }

    public void setCategoryUid(long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public void setBrandUid(Long brandUid) {
        this.brandUid = brandUid;
    }

    public void setSdkCategory(SdkCategory sdkCategory) {
        this.sdkCategory = sdkCategory;
    }

    public void setSdkSupplier(SdkSupplier sdkSupplier) {
        this.sdkSupplier = sdkSupplier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setMaxStock(BigDecimal maxStock) {
        this.maxStock = maxStock;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * In retail mode, when both sides have a unit, products sort by descending case-item quantity,
     * so a unit holding 12 comes before one holding 6. Otherwise they sort by name and then by
     * `attribute1`–`attribute4`, with nulls first.
     */
    @Override
    public int compareTo(SdkProduct another) {
        if (AppConfig.retailMode && another.sdkProductUnit != null && sdkProductUnit != null) {

            return another.sdkProductUnit.getCaseItemProductQuantity().compareTo(sdkProductUnit.getCaseItemProductQuantity());
        }

        int result = compareNullable(name, another.name);
        if (result == 0) {
            result = compareNullable(attribute1, another.attribute1);
        }

        if (result == 0) {
            result = compareNullable(attribute2, another.attribute2);
        }

        if (result == 0) {
            result = compareNullable(attribute3, another.attribute3);
        }

        if (result == 0) {
            result = compareNullable(attribute4, another.attribute4);
        }

        return result;
    }

    /**
     * Null sorts before any string, and two nulls are equal; otherwise plain `String` order is
     * used.
     */
    private static int compareNullable(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }

        if (b == null) {
            return 1;
        }

        return a.compareTo(b);
    }

    public Integer getSpecProductOrder() {
        return specProductOrder;
    }

    public SyncProductCustomerPrice getProductCustomerPrice() {
        return productCustomerPrice;
    }

    public void setProductCustomerPrice(SyncProductCustomerPrice productCustomerPrice) {
        this.productCustomerPrice = productCustomerPrice;
    }

    /**
     * Sets `BUY` before querying, so a product with no row keeps `BUY` and is not queried again. A
     * row whose value is the `NONE` code leaves the sentinel in place, and the next call queries
     * again.
     */
    public int getDiscardPriceType() {
        if (discardPriceType == DISCARD_PRICE_TYPE_NONE) {
            discardPriceType = DISCARD_PRICE_TYPE_BUY;
            List<SyncProductCommonAttribute> ads = BatchTraceDb.getInstance().query("productUid=? AND discardPriceType IS NOT NULL", new String[]{uid + ""});
            if (CollectionUtil.isNotEmpty(ads)) {
                discardPriceType = ads.get(0).getDiscardPriceType();
            }
        }

        return discardPriceType;
    }

    /**
     * With estimate stock enabled, in fast mode or sale mode 1, a present estimate is shown. In
     * fast mode a missing estimate shows 0, while sale mode 1 falls back to the stored stock.
     */
    public BigDecimal getDisplayStock() {
        if (AppConfig.estimateStockEnabled) {
            SellingManager posSession = RamStatic.PosSession;
            if (posSession.fastMode || posSession.saleMode == 1) {
                BigDecimal estimateStock = getEstimateStock();
                if (estimateStock != null) {
                    return estimateStock;
                } else if (RamStatic.PosSession.fastMode) {
                    return BigDecimal.ZERO;
                }
            }
        }

        return stock;
    }

    /**
     * Print settings attached to a product: receipt and label printer uid arrays, plus boxed
     * counting and weighing flags. It is serializable so it can travel with the enclosing
     * `SdkProduct`.
     */
    public static class ProductSetting implements Serializable {
        private Long[] printerUids;
        private Long[] labelPrinterUids;
        private Integer isCounting;
        private Integer isWeighing;

        /**
         * Kept fixed so serialized settings stay readable across compatible changes to this class.
         */
        private static final long serialVersionUID = -8220579427443007512L;

        public Long[] getPrinterUids() {
            return printerUids;
        }

        public void setPrinterUids(Long[] printerUids) {
            this.printerUids = printerUids;
        }

        public Long[] getLabelPrinterUids() {
            return labelPrinterUids;
        }

        public void setLabelPrinterUids(Long[] labelPrinterUids) {
            this.labelPrinterUids = labelPrinterUids;
        }

        public Integer getIsCounting() {
            return isCounting;
        }

        public void setIsCounting(Integer isCounting) {
            this.isCounting = isCounting;
        }

        public Integer getIsWeighing() {
            return isWeighing;
        }

        public void setIsWeighing(Integer isWeighing) {
            this.isWeighing = isWeighing;
        }
    }

}
