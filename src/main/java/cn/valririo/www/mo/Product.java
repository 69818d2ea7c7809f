/*
 * Models one line of a cart or stock document: a wrapped SdkProduct plus the quantity, selected
 * attributes (tags), discounts, guiders, unit, batch and order references that the line carries.
 * The comparison methods decide when two lines may merge. isAllSameProduct drives equals and is
 * built from the smaller isRemarksEquals, isTagEquals, isDiscountsEquals, isGuidersEquals and
 * isSnEquals checks, with looser and stricter variants beside it. Amount helpers derive subtotals
 * from the SdkProduct sell price, qty and tag prices, and time helpers turn qty into billed
 * durations through the product's time attribute. Several getters fill cached fields on first call
 * from store queries, and deepCopy builds a sibling line that shares many references with its
 * source.
 */
package cn.valririo.www.mo;

import android.util.Pair;

import androidx.annotation.Nullable;

import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.leapad.valririo.checkout.vo.PropertyMergeData;
import cn.leapad.valririo.sync.entity.SyncDiscardReason;
import cn.leapad.valririo.sync.entity.SyncProductAreaRule;
import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;
import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;
import cn.leapad.valririo.sync.entity.SyncProductPackage;
import cn.leapad.valririo.sync.entity.SyncProductSN;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncProductUnitExchange;
import cn.leapad.valririo.sync.entity.SyncStockTakingPlanProductBatchStockItem;
import cn.leapad.valririo.sync.entity.SyncUhfRfidProductBinding;
import cn.valririo.www.hostclient.objects.PendingOrderItemCombinedTableInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.PrepareCouponResponse;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.otto.data.CDProduct;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.ScaleBarcodeUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.AppointmentProductImage;
import cn.valririo.www.vo.InputHistory;
import cn.valririo.www.vo.KdsBakeResult;
import cn.valririo.www.vo.ProductPromotionRule;
import cn.valririo.www.vo.SdkCustomerPassProductCost;
import cn.valririo.www.vo.SdkDiscardCaseProduct;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductBatch;
import cn.valririo.www.vo.SdkProductImage;
import cn.valririo.www.vo.SdkProductPackageOption;
import cn.valririo.www.vo.SdkProductUnit;
import cn.valririo.www.vo.TicketItemPackage;
import cn.valririo.www.vo.TicketItemStandardPackage;

import com.pospalai.bean.response.FreshAiResponse;

import app.config.AppConfig;

import app.db.BatchTraceDb;
import app.db.ProductImageManager;
import app.db.ProductUnitDao;
import app.db.ProductUnitExchangeDao;

import api.ApiConfig;

import shoppingcard.ShoppingCardManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import log.Logger;

/**
 * Sorting uses only the wrapped SdkProduct's ordering, while equality uses isAllSameProduct, which
 * also weighs remarks, tags, discounts and other line state.
 */
public class Product implements Serializable, Comparable<Product> {

    /**
     * Fixed serialization stream id; Java serialization rejects a stream whose id differs from
     * this value.
     */
    private static final long serialVersionUID = 823945L;

    /**
     * Values for mode. A new line starts in MODE_SELLING, and deepCopy carries the mode over.
     */
    public static final int MODE_SELLING = 0;//正常售卖模式
    public static final int MODE_PURCHASE = 1;//采购模式

    /**
     * Special values for flag, which otherwise starts at 0. productConvert2Ck forwards flag as the
     * stock-reset value of the stock-taking record.
     */
    public static final int FLAG_STOCK_RESET = -993684;  //重置
    public static final int FLAG_AUTO_SELL_OFF = -993685;

    /**
     * Values for manualDiacountType. A new line starts with MANUAL_DISCOUNT_TYPE_DIS.
     */
    public static final int MANUAL_DISCOUNT_TYPE_DIS = 0;
    public static final int MANUAL_DISCOUNT_TYPE_MIN = 1;

    /**
     * Catalog product behind this line. Nearly every computation dereferences it, and the merge
     * checks compare it with SdkProduct.equals, so it is expected to be non-null.
     */
    private SdkProduct sdkProduct;
    /**
     * Selected attributes. The constructor starts this as an empty list. getTagInfo reads its size
     * before any null check, so it must be non-null whenever getTagInfo or convert2CDProduct runs.
     */
    private List<SdkProductAttribute> tags;
    /**
     * Line quantity in the unit named by productUnitUid, or in the base unit when that uid is null
     * or 0. It may be negative: isAllSameProduct keeps lines with opposite signs apart, and
     * updateTimeQty may raise it.
     */
    private BigDecimal qty;
    private BigDecimal showSellPrice;
    /**
     * Line subtotal set by callers. convert2CDProduct shows it as the subtotal, setPrintAmount
     * adds to it, and getSpecialPrice reads it from the special-price line.
     */
    private BigDecimal amount;
    /**
     * Cached result of getOriginalAmount. Once non-null it is returned as is, even after qty or
     * tags change, until setOriginalAmount replaces it.
     */
    private BigDecimal originalAmount;
    private BigDecimal subTotal;
    private String showBarcode;
    private BigDecimal showMinPrice;
    private BigDecimal showMaxPrice;
    private BigDecimal takeAwayNum;
    private BigDecimal tickeItemDiscount;
    private String serveLaterQuantity;

    /**
     * Discount kinds applied to the line. The initializer gives an empty list, then the
     * constructor replaces it with a list holding only NONE, which isDiscountsEquals reads through
     * get(0) as "no discount".
     */
    private List<DiscountType> discountTypes = new ArrayList<>();
    /**
     * Manual discount as a percentage, where 100 means none. isDiscountsEquals compares it with
     * compareTo, so 90 and 90.00 count as the same.
     */
    private BigDecimal manualDiscount = DecimalUtil.HUNDRED;
    private int manualDiacountType = MANUAL_DISCOUNT_TYPE_DIS;
    /**
     * Promotion discount as a percentage with 100 meaning none. getPriceAfterDiscount,
     * convert2CDProduct and isDiscountsEquals all treat 100 as the no-discount value.
     */
    private BigDecimal promotionDiscount = DecimalUtil.HUNDRED;
    private List<SdkGuider> sdkGuiders;
    /**
     * Manual commission per guider, keyed by guider uid. deepCopy clones each entry, so the copy's
     * values can be edited apart from the source.
     */
    private HashMap<Long, SdkSchemeCommission.CommissionForManual> manualCommissionForGuiders;
    /**
     * isAllSameProduct and isHangMergeEquals keep temp and normal lines apart. deepCopy does not
     * carry this flag, so a copy starts as non-temp.
     */
    private boolean isTemp = false;
    private BigDecimal oldStock = BigDecimal.ZERO;
    /**
     * Boxed so productConvert2Ck can forward it as is. It starts at 0 and is set to
     * FLAG_STOCK_RESET or FLAG_AUTO_SELL_OFF through setFlag.
     */
    private Integer flag = 0;
    private BigDecimal oldQty = BigDecimal.ZERO;
    private BigDecimal passProductAmount = BigDecimal.ZERO;
    private List<SdkDiscountDetail> discountDetails;
    private boolean isTransfer;
    /**
     * Copied by deepCopy and passed to CDProduct as its scale-product flag.
     */
    private boolean isScaleWeighing = false;
    private SyncProductAreaRule productArea;
    /**
     * 该商品是否使用会员价
     */
    private boolean useCustomerPrice = true;

    private TicketItemPackage ticketItemPackage;

    private BigDecimal giftUnitQuantity = BigDecimal.ZERO;

    /**
     * Total set from outside. When DeviceUtil.isSupported() is true, it takes the place of the
     * computed original amounts in getOriginalAmount and getOriginalAmountWithoutTags.
     */
    private BigDecimal modifiedTotalAmount;

    private BigDecimal lastBuyPrice;

    private boolean isPacked;

    private long kitchenOrderItemUid;

    private String packageUid;
    private String servingTime;
    /**
     * Held-order receipt and item uids, 0 by default. isAllSameProduct and isHangEquals compare
     * both.
     */
    private long hangReceiptUid;
    private long hangItemUid;
    private long promotionUid;
    private String remarks;
    private String greetings;
    /**
     * Per-line id. Each constructor call draws a new one from DecimalUtil.newUid, and deepCopy
     * overwrites it with the source's value, so a copy keeps the same id.
     */
    private long sellingUid;
    private long uid;

    private SdkDiscardCaseProduct sdkDiscardCaseProduct;
    private SdkCustomerPassProductCost sdkCustomerPassProductCost;
    /**
     * Compared by isAllSameProduct but not carried over by deepCopy, so a copy starts with false.
     */
    private boolean isUnStandard;
    private boolean isNoCode;
    /**
     * Selected sale unit. getExchangeQuantity and getBaseUnitQty treat null or 0 as the base unit.
     * isSameUnitProduct treats null and 0 as different units, and getDiscardAmount converts prices
     * whenever the uid is non-null.
     */
    private Long productUnitUid;
    private String productUnitName;
    private BigDecimal productUnitPrice;
    private SyncDiscardReason syncDiscardReason;
    private BigDecimal taxFee;
    private BigDecimal serviceFee;
    private Integer enableSn;
    /**
     * Serial number sold on this line. isSnEquals keeps lines with different serial numbers from
     * merging.
     */
    private String productSn;
    private List<SyncProductSN> productSnList;
    /**
     * Chosen batch. Only isWholesaleAllSameProduct compares it, so plain equals lets lines from
     * different batches merge.
     */
    private long batchId;
    /**
     * Gift links. isAllSameProduct compares both uids, so a gift line and its parent line stay
     * separate.
     */
    private long giftProductUid;
    private long giftParentProductUid;
    private String giftReason;
    private SdkProductPackageOption packageOption;
    private int disableMergeAndSplit;
    private int mode = MODE_SELLING;
    private ArrayList<MatchSceneMarketingRule> matchSceneMarketingRuleList;
    private ProductPromotionRule productPromotionRule;
    private String pluCode;
    private long promotionPassProductUid;
    private SupplierColor supplierColor;
    private BigDecimal outboundPrice;
    /**
     * Tri-state, where null means never set. isManualGift also counts the line as a manual gift
     * when discountTypes holds ITEM_MANUAL_GIFT.
     */
    protected Boolean manualGift;
    private ProductExtPrice productExtPrice;
    //手动修改后的价格
    private BigDecimal manualInputSellPrice;
    //该商品的原始卖价
    private BigDecimal originalSellPrice;
    private BigDecimal discountedSellPrice;
    private SdkNextConsumptionReminder nextConsumptionReminder;
    @Nullable
    private List<SdkNextConsumptionReminder> nextConsumptionReminders;
    private PropertyMergeData<PendingOrderItemCombinedTableInfo> pendingOrderItemCombinedTableInfo;
    /**
     * Chosen batches. isSelectOneBatchEquals looks only at the first entry and isBatchEquals at
     * the whole list. deepCopy hands the same list to the copy.
     */
    private List<SdkProductBatch> productBatches;
    private String hotpotType;
    private boolean isHotpotBase;
    private KdsBakeResult bakeKds;
    private BigDecimal sellAmount;
    private String cartId;
    /**
     * Child lines. When this list is non-empty, getPhotos and getPhotoIds return what the children
     * hold instead of this line's own lists.
     */
    private ArrayList<Product> extProducts;
    private KitchenOrderMo kitchenOrderMo;
    private boolean hasBatches;
    private long orderBatchUid;
    // 电子秤条码数据
    private String scaleBarCode;
    /**
     * Starts at -1 rather than 0, and deepCopy carries it over.
     */
    private int isWaitWeigh = -1;
    private FreshAiResponse freshAiResponse;
    //标准套餐数据
    private TicketItemStandardPackage ticketItemStandardPackage;
    /**
     * Starts as an empty list and is not carried over by deepCopy, so a fresh copy begins with an
     * empty list of its own.
     */
    protected List<Long> mergeBatchUids = new ArrayList<>();
    //第三方券核销信息
    private PrepareCouponResponse thirdPartyCoupon;
    //订单收银员
    private Long cashierUid;
    //用户手动输入的数量
    private BigDecimal handInputQty;
    private String changePriceRemarks;
    private boolean hasEditOutboundPrice;
    /**
     * Independent of isPacked, which the merge rules compare. This flag is neither compared nor
     * copied by deepCopy.
     */
    private boolean IsPackBox;
    private BigDecimal productWeight = BigDecimal.ZERO;
    // 报损时选择的照片
    private String discardPhoto = "";
    private Integer discardPhotoId;
    private int groupIndex;
    private int groupPosition;
    private long groupUid;
    private long groupBatchUId;

    private List<AppointmentProductImage> images;
    private String imgUrl;

    private boolean hasMore;
    private long flowItemUid;

    private Integer adjustType;
    private PropertyMergeData<String> aiMatchKeys;
    /**
     * Defaults to 1 and is copied by deepCopy. Only setPrintCnt changes it.
     */
    private int printCnt = 1;
    private long originalTicketItemUid;
    private long originalUid;
    private long ticketItemUid;

    private List<Long> productTagUids;

    private List<InputHistory> flowInHistories;

    private ArrayList<SyncStockTakingPlanProductBatchStockItem> batchStockItems;
    private String pendingOrderItemAdditionalInfo;
    private String batchGeneralDate;

    private ArrayList<String> photos;
    private ArrayList<Integer> photoIds;
    private List<String> picFiles;

    private Long batchAddUid;

    /**
     * Shared by reference with any deepCopy of this line. addTraceCodeData appends in place while
     * the list is non-empty.
     */
    private List<String> traceCodeList;
    /**
     * Cached traceability switch. It stays null until isEnableTraceabilityCode first queries
     * BatchTraceDb, and that answer is then kept for the object's life.
     */
    private Boolean enableTraceabilityCode;

    private BigDecimal selectedQty;
    private boolean isSelected;

    private Long businessUid;

    private SyncUhfRfidProductBinding uhfRfidProductBinding;
    /**
     * Ticket unit uid, loaded lazily by getAuxiliaryProductUnitUid while null or 0.
     */
    private Long auxiliaryProductUnitUid;
    private BigDecimal auxiliaryQuantity;
    /**
     * Cached unit row for auxiliaryProductUnitUid. getAuxiliaryUnit fills it, and deepCopy does
     * not copy it.
     */
    private SyncProductUnit auxiliaryUnit;

    private Integer isCounting;

    private boolean isGetWeightInDetail;

    private int hotKey;
    private long order;
    private long productOrderItemId;


    /**
     * Starts a line for the product at the given quantity, with a fresh sellingUid, empty remarks
     * and tags, NONE as the only discount type, and a manual discount of 100 in DIS mode. qty is
     * stored as given and should be non-null, since the amount and unit methods multiply or
     * compare it.
     */
    public Product(SdkProduct sdkProduct, BigDecimal qty) {
        this.sdkProduct = sdkProduct;
        this.qty = qty;
        this.sellingUid = DecimalUtil.newUid();
        this.remarks = "";
        this.tags = new ArrayList<>();

        // The field initializer already made an empty list. Replacing it here with a list holding
        // NONE gives isDiscountsEquals a first element to read.
        discountTypes = new ArrayList<>();
        discountTypes.add(DiscountType.NONE);
        manualDiscount = DecimalUtil.HUNDRED;
        manualDiacountType = MANUAL_DISCOUNT_TYPE_DIS;
    }


    /**
     * Appends one trace code, allocating a fresh list when the current one is null or empty. A
     * non-empty list is appended in place, so a list shared through deepCopy grows in both lines.
     */
    public void addTraceCodeData(String traceCodeData) {
        if (CollectionUtil.isEmpty(traceCodeList)) {
            traceCodeList = new ArrayList<>();
        }
        traceCodeList.add(traceCodeData);
    }

    /**
     * 将Product转换为CDProduct
     *
     * @return CDProduct
     */
    public CDProduct convert2CDProduct() {
        CDProduct cdProduct = new CDProduct();
        cdProduct.setId(sdkProduct.getUid());
        cdProduct.setName(sdkProduct.getName());
        cdProduct.setQuantity(qty);
        cdProduct.setPrice(sdkProduct.getSellPrice());
        cdProduct.setDiscountedSellPrice(this.discountedSellPrice);

        // Flavor text is the tag names, with non-zero prices in brackets, followed by the remarks.
        // The map keeps each tag's original price by name.
        Pair<String, HashMap<String, BigDecimal>> tagInfoPair = getTagInfo();
        String tagRemark = tagInfoPair.first;
        HashMap<String, BigDecimal> originalTagsMap = tagInfoPair.second;
        cdProduct.setFlavor(tagRemark);
        cdProduct.setOriginalTags(originalTagsMap);

        // A discount is shown only when promotionDiscount is set and differs from 100. For
        // example, 80 is passed through with isDiscount true, while 100 or null clears both
        // fields.
        if (promotionDiscount != null && promotionDiscount.compareTo(DecimalUtil.HUNDRED) != 0) {
            cdProduct.setDiscount(promotionDiscount);
            cdProduct.setIsDiscount(true);
        } else {
            cdProduct.setDiscount(null);
            cdProduct.setIsDiscount(false);
        }

        cdProduct.setSubtotal(amount);
        // Images for the barcode, possibly several. The loop keeps the first non-empty path; if
        // every path is empty, the last one examined is kept.
        List<SdkProductImage> iList = ProductImageManager.getInstance().query("barcode=?", new String[]{sdkProduct.getBarcode()});
        String imgPath = null;
        if (iList.size() > 0) {// 多张图片，取其中的一张
            for (SdkProductImage sdkProductImage : iList) {
                imgPath = sdkProductImage.getPath();
                if (!StringUtil2.isEmpty(imgPath)) {
                    break;
                }

            }
        }
        // The URL prefix is added only to a real path, so a product with no usable image passes
        // null or an empty path on.
        if (!StringUtil2.isEmpty(imgPath)) {
            imgPath = ApiConfig.getImageUrlPrefix() + imgPath;
            Logger.i("imgPath = " + imgPath);
        }
        cdProduct.setImgPath(imgPath);

        // Same search restricted to rows flagged as cover (isCover = 1). The result feeds the
        // small image.
        List<SdkProductImage> imageList2 = ProductImageManager.getInstance().query("barcode=? AND isCover=?", new String[]{sdkProduct.getBarcode(), "1"});
        String miniImagePath = null;
        if (imageList2.size() > 0) {// 封面图片
            for (SdkProductImage sdkProductImage : imageList2) {
                miniImagePath = sdkProductImage.getPath();
                if (!StringUtil2.isEmpty(miniImagePath)) {
                    break;
                }
            }
        }
        if (!StringUtil2.isEmpty(miniImagePath)) {
            miniImagePath = ApiConfig.getImageUrlPrefix() + miniImagePath;
            Logger.i("miniImagePath = " + miniImagePath);
        }
        cdProduct.setMiniImgPath(miniImagePath);

        // The chosen unit name takes priority. The SdkProduct base unit name fills in when none is
        // set.
        String unitName = productUnitName;
        if (StringUtil2.isEmpty(unitName)) {
            unitName = sdkProduct.getBaseUnitName();
        }
        cdProduct.setUnitName(unitName);
        cdProduct.setScaleProduct(isScaleWeighing());

        cdProduct.setWeighting(sdkProduct.isWeighting());
        cdProduct.setCounting(sdkProduct.isCounting());

        return cdProduct;
    }

    /**
     * Turns qty into a billed-duration label, or returns null when the product has no time
     * attribute. Total minutes are atLeastMinutes plus (qty - miniQty) * minutesForSalePrice. With
     * minimum 60, step 30, miniQty 1 and qty 3, that is 60 + 2 * 30 = 120, shown in minutes. With
     * step 60 it is 180, shown as 3 hours.
     */
    public String covertQty2Time() {
        SyncProductCommonAttribute time = sdkProduct.getTimeAttribute();
        if (time != null) {
            Integer minutesForSalePrice = time.getMinutesForSalePrice();

            BigDecimal minimumQuantity = sdkProduct.getMiniQty();
            BigDecimal overTimeBD = qty.subtract(minimumQuantity).multiply(new BigDecimal(minutesForSalePrice));

            BigDecimal totalMinutes = new BigDecimal(time.getAtLeastMinutes())
                    .add(overTimeBD);

            // The display unit follows the billing step: days when the step is a multiple of 1440
            // minutes, hours when it is a multiple of 60, and minutes otherwise. Day and hour
            // totals round half-even to whole numbers.
            if (minutesForSalePrice % (60 * 24) == 0) {
                return totalMinutes.divide(DecimalUtil.MINUTES_PER_DAY, 0, BigDecimal.ROUND_HALF_EVEN) + "天";
            } else if (minutesForSalePrice % 60 == 0) {// 按小时计价
                return totalMinutes.divide(DecimalUtil.MINUTES_PER_HOUR, 0, BigDecimal.ROUND_HALF_EVEN) + "小时";
            } else {
                return DecimalUtil.format(totalMinutes) + "分钟";
            }
        }
        return null;
    }

    /**
     * Builds a new line from this one through the constructor and setters. Only tags,
     * discountDetails, images and the manual commission map get fresh containers. The other list
     * and object fields are handed over by reference, so a change inside them shows in both lines.
     * Fields that have no setter call here, such as isTemp, isUnStandard, productSnList, photos
     * and mergeBatchUids, keep the constructor or initializer defaults in the copy.
     */
    public Product deepCopy() {
        // BigDecimal is immutable, so adding zero yields an equal value with the same scale.
        BigDecimal copyQty = qty.add(new BigDecimal(0));
        Product product = new Product(sdkProduct, copyQty);
        product.setUid(uid);
        // Replaces the fresh sellingUid the constructor drew, so the source and the copy share one
        // id.
        product.setSellingUid(sellingUid);
        product.setAmount(amount);
        // The discountTypes list itself is shared, not copied, so adding a type to one line's list
        // shows on the other.
        product.setDiscountTypes(discountTypes);
        product.setManualDiscount(manualDiscount.add(BigDecimal.ZERO));
        product.setManualDiacountType(manualDiacountType);
        product.setPromotionDiscount(promotionDiscount.add(BigDecimal.ZERO));
        product.setPromotionUid(promotionUid);
        product.setRemarks(remarks);
        product.setGreetings(greetings);
        product.setOldStock(oldStock.add(BigDecimal.ZERO));
        product.setFlag(flag);
        product.setServingTime(servingTime);
        product.setHangItemUid(hangItemUid);
        // Tags get a new list holding the same attribute objects. Adding or removing tags on the
        // copy leaves the source's list alone.
        ArrayList<SdkProductAttribute> copyTags = new ArrayList<>();
        if (tags != null) {
            for (SdkProductAttribute sdkProductAttribute : tags) {
                copyTags.add(sdkProductAttribute);
            }
        }
        product.setTags(copyTags);
        product.setSdkCustomerPassProductCost(sdkCustomerPassProductCost);
        product.setSdkGuiders(sdkGuiders);
        // Commission entries are rebuilt one by one through cloneManualCommissionMap, so editing a
        // guider's percent on the copy does not touch the source.
        product.setManualCommissionForGuiders(cloneManualCommissionMap(manualCommissionForGuiders));
        product.setHangReceiptUid(hangReceiptUid);
        product.setProductUnitUid(productUnitUid);
        product.setProductUnitName(productUnitName);
        product.setSyncDiscardReason(syncDiscardReason);
        product.setIsNoCode(isNoCode);
        product.setTaxFee(taxFee);
        product.setServiceFee(serviceFee);
        product.setDisableMergeAndSplit(disableMergeAndSplit);
        // A null list stays null. Otherwise the copy gets its own list of the same detail objects.
        if (discountDetails == null) {
            product.setDiscountDetails(null);
        } else {
            product.setDiscountDetails(new ArrayList<>(discountDetails));
        }
        product.setPromotionPassProductUid(promotionPassProductUid);
        product.setLastBuyPrice(lastBuyPrice);
        product.setSupplierColor(supplierColor);
        product.setPackageUid(packageUid);
        product.setScaleWeighing(isScaleWeighing);
        product.setGroupIndex(groupIndex);
        product.setGroupPosition(groupPosition);
        product.setGroupUid(groupUid);
        product.setGroupBatchUId(groupBatchUId);
        product.setTicketItemPackage(ticketItemPackage);
        product.setPrintCnt(printCnt);
        product.setNextConsumptionReminder(nextConsumptionReminder);
        product.setNextConsumptionReminders(nextConsumptionReminders);
        product.setBatchId(batchId);
        product.setShowSellPrice(showSellPrice);
        product.setMode(mode);
        product.setMatchSceneMarketingRuleList(matchSceneMarketingRuleList);
        product.setEnableSn(enableSn);
        product.setProductSn(productSn);
        product.setGiftProductUid(giftProductUid);
        product.setGiftParentProductUid(giftParentProductUid);
        product.setManualGift(manualGift);
        product.setProductExtPrice(productExtPrice);
        product.setDiscountedSellPrice(discountedSellPrice);
        product.setManualInputSellPrice(manualInputSellPrice);
        product.setOriginalSellPrice(originalSellPrice);
        product.setProductBatches(productBatches);
        product.setAiMatchKeys(aiMatchKeys);
        product.setOutboundPrice(outboundPrice);
        product.setTickeItemDiscount(tickeItemDiscount);
        product.setPackageOption(packageOption);
        product.setGiftReason(giftReason);
        product.setSellAmount(sellAmount);
        product.setCartId(cartId);
        product.setBakeKds(bakeKds);
        product.setModifiedTotalAmount(modifiedTotalAmount);
        product.setTraceCodeList(traceCodeList);
        product.setBatchAddUid(batchAddUid);
        product.setTicketItemUid(ticketItemUid);
        product.setProductWeight(productWeight);
        product.setOldQty(oldQty);
        product.setExtProducts(extProducts);
        product.setPendingOrderItemAdditionalInfo(pendingOrderItemAdditionalInfo);
        product.setPendingOrderItemCombinedTableInfo(pendingOrderItemCombinedTableInfo);
        product.setTakeAwayNum(takeAwayNum);
        product.setScaleBarCode(scaleBarCode);
        product.setOriginalAmount(originalAmount);
        product.setIsWaitWeigh(isWaitWeigh);
        product.setFreshAiResponse(freshAiResponse);
        product.setTicketItemStandardPackage(ticketItemStandardPackage);
        product.setThirdPartyCoupon(thirdPartyCoupon);
        product.setCashierUid(cashierUid);
        product.setHandInputQty(handInputQty);
        product.setChangePriceRemarks(changePriceRemarks);
        product.setIsHotpotBase(isHotpotBase);
        product.setHotpotType(hotpotType);
        product.setServeLaterQuantity(serveLaterQuantity);
        product.setBusinessUid(businessUid);
        product.setUhfRfidProductBinding(uhfRfidProductBinding);
        product.setAuxiliaryProductUnitUid(auxiliaryProductUnitUid);
        product.setAuxiliaryQuantity(auxiliaryQuantity);
        product.setSelected(isSelected);
        product.setSelectedQty(selectedQty);
        product.setPacked(isPacked);
        // Same rule as discountDetails: null stays null, and otherwise a new list of the same
        // image objects is made.
        if (images == null) {
            product.setImages(null);
        } else {
            product.setImages(new ArrayList<>(images));
        }
        return product;
    }

    /**
     * Equality means the two lines may merge under isAllSameProduct, not that they are the same
     * object or hold the same qty. Quantities only need matching signs, or one of them zero.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o != null && o instanceof Product && isAllSameProduct((Product) o);
    }

    /**
     * With children present, this returns a new list built from each child's getPhotos, which
     * recurses into grandchildren. This line's own photos are then left out, and edits to the
     * returned list reach no line. Without children, it returns this line's own list, created
     * empty on first call.
     */
    public ArrayList<String> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }

        if (CollectionUtil.isNotEmpty(extProducts)) {
            ArrayList<String> photos = new ArrayList<>();
            for (Product product : extProducts) {
                if (CollectionUtil.isNotEmpty(product.getPhotos())) {
                    photos.addAll(product.getPhotos());
                }
            }

            return photos;
        }
        return photos;
    }

    /**
     * Same rules as getPhotos, applied to photo ids: aggregated from children when extProducts is
     * non-empty, otherwise this line's own list, created on first call.
     */
    public ArrayList<Integer> getPhotoIds() {
        if (photoIds == null) {
            photoIds = new ArrayList<>();
        }

        if (CollectionUtil.isNotEmpty(extProducts)) {
            ArrayList<Integer> photoIds = new ArrayList<>();
            for (Product product : extProducts) {
                if (CollectionUtil.isNotEmpty(product.getPhotoIds())) {
                    photoIds.addAll(product.getPhotoIds());
                }
            }

            return photoIds;
        }
        return photoIds;
    }

    /**
     * 比较报损原因是否相同
     */
    public boolean isDiscardReasonEquals(Product cproduct) {
        if (cproduct == null) {
            return false;
        }

        Logger.i("syncDiscardReason = " + syncDiscardReason + ", csyncDiscardReason = " + cproduct.syncDiscardReason);

        if (syncDiscardReason == null && cproduct.syncDiscardReason == null) {
            return true;
        }

        if (syncDiscardReason == null || cproduct.syncDiscardReason == null) {
            return false;
        }


        Logger.i("syncDiscardReason.uid = " + syncDiscardReason.getUid() + ", csyncDiscardReason.uid = " + cproduct.syncDiscardReason.getUid());


        return syncDiscardReason.getUid() == cproduct.getSyncDiscardReason().getUid();
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    /**
     * Units per selected unit, in base-unit terms. The result is 1 for the base unit (null or 0),
     * the matching SdkProductUnit's exchange quantity otherwise, and 1 again when that quantity is
     * null or no unit matches. A box unit with exchange 12 returns 12.
     */
    public BigDecimal getExchangeQuantity() {
        if (productUnitUid == null || productUnitUid == 0) {
            return BigDecimal.ONE;
        } else {
            for (SdkProductUnit sdkProductUnit : sdkProduct.getSdkProductUnits()) {
                // productUnitUid is unboxed for this long comparison; the null case already
                // returned above.
                if (sdkProductUnit.getSyncProductUnit().getUid() == productUnitUid) {
                    return sdkProductUnit.getExchangeQuantity() == null ? BigDecimal.ONE : sdkProductUnit.getExchangeQuantity();
                }
            }
        }
        return BigDecimal.ONE;
    }

    public boolean isUnStandard() {
        return isUnStandard;
    }

    public void setUnStandard(boolean unStandard) {
        isUnStandard = unStandard;
    }

    /**
     * 同一商品区分单位的规则
     *
     * @param other
     * @return
     */
    public boolean isSameUnitProduct(Product other) {
        if (other == null) {
            return false;
        }
        boolean isUnitSame = (productUnitUid != null && other.getProductUnitUid() != null && productUnitUid.equals(other.getProductUnitUid()))
                || (productUnitUid == null && other.getProductUnitUid() == null);
        return sdkProduct.equals(other.sdkProduct) && isUnitSame;
    }

    /**
     * Returns the cached flag. Only on the first call does it query BatchTraceDb by product uid,
     * and the assignment inside the return stores that answer in the field.
     */
    public boolean isEnableTraceabilityCode() {
        return enableTraceabilityCode = enableTraceabilityCode != null ? enableTraceabilityCode
                : BatchTraceDb.getInstance().isTraceabilityEnabled(sdkProduct.getUid());
    }

    /**
     * 多带出属性商品合并规则
     *
     * @param other
     * @return
     */
    public boolean isAllSameProduct(Product other) {
        if (other == null) {
            return false;
        }

        boolean discountSame = isDiscountsEquals(other);

        return sdkProduct.equals(other.sdkProduct)
                && isRemarksEquals(other.getRemarks())
                && isTagEquals(other.getTags())
                && discountSame
                && isGuidersEquals(other)
                && isTemp == other.isTemp
                && hangReceiptUid == other.hangReceiptUid
                && hangItemUid == other.hangItemUid
                && isSnEquals(other)
                && giftParentProductUid == other.giftParentProductUid
                && giftProductUid == other.giftProductUid
                && isUnStandard == other.isUnStandard
                && (qty.signum() == 0 || other.qty.signum() == 0 || qty.signum() == other.qty.signum())
                && Objects.equals(manualGift, other.manualGift)
                && isPacked == other.isPacked
                && Objects.equals(thirdPartyCoupon, other.thirdPartyCoupon)
                && Objects.equals(manualInputSellPrice, other.manualInputSellPrice)
                && Objects.equals(businessUid, other.businessUid);
    }

    /**
     * 同一商品选择过不同批次的规则
     *
     * @param other
     * @return
     */
    public boolean isWholesaleAllSameProduct(Product other) {
        // Stricter merge rule: everything isAllSameProduct checks plus the same batchId, so the
        // same product taken from two batches stays on two lines. A null other is rejected by
        // isAllSameProduct before batchId is read.
        return isAllSameProduct(other) && batchId == other.batchId;
    }

    /**
     * 挂单合并等规则
     *
     * @param other
     * @return
     */
    public boolean isHangMergeEquals(Product other) {
        if (other == null) {
            return false;
        }

        boolean discountSame = isDiscountsEquals(other);

        return sdkProduct.equals(other.sdkProduct)
                && isRemarksEquals(other.getRemarks())
                && isTagEquals(other.getTags())
                && discountSame
                && isGuidersEquals(other)
                && isTemp == other.isTemp
                && isSnEquals(other)
                && isPacked == other.isPacked;
    }

    /**
     * 该商品是否是挂单中的商品
     *
     * @return
     */
    public boolean isHangEquals(Product other) {
        return hangReceiptUid == other.hangReceiptUid && hangItemUid == other.hangItemUid;
    }

    /**
     * Compares only the wrapped SdkProduct and ignores all line state.
     */
    public boolean isSameProduct(Product other) {
        if (other == null) {
            return false;
        }
        return sdkProduct.equals(other.sdkProduct);
    }

    /**
     * True when the catalog product defines at least one attribute.
     */
    public boolean tagContain() {
        return sdkProduct.getAttributes() != null && sdkProduct.getAttributes().size() > 0;
    }

    /**
     * 判断是否存在类型大于 2 且尚未选择任何属性的属性组
     *
     * @return 存在这样的属性组时返回 true
     */
    public boolean tagHas2Select() {
        for (SyncProductAttributePackage app : sdkProduct.getAttributePackages()) {
            if (app.getPackageType() > 2) {
                boolean has = false;
                if (CollectionUtil.isNotEmpty(tags)) {
                    for (SdkProductAttribute sdkProductAttribute : tags) {
                        if (sdkProductAttribute.getPackageUid() == app.getUid()) {
                            has = true;
                            break;
                        }
                    }
                }
                if (!has) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取按促销折扣计算后的售价
     */
    public BigDecimal getPriceAfterDiscount() {
        BigDecimal amount = sdkProduct.getSellPrice();
        if (CollectionUtil.isNotEmpty(discountTypes) && promotionDiscount.compareTo(DecimalUtil.HUNDRED) != 0) {
            amount = amount.multiply(promotionDiscount).divide(DecimalUtil.HUNDRED);
        }
        return amount;
    }

    /**
     * 获取商品特价
     */
    public BigDecimal getSpecialPrice() {
        // Shorthand for the store-operation flag set to false.
        return getSpecialPrice(false);
    }

    /**
     * 获取商品特价
     */
    public BigDecimal getSpecialPrice(boolean isStoreOperation) {
        // If the SdkProduct sell price was changed by hand, that price is used. Otherwise the
        // amount of the special-price line that ShoppingCardManager finds for the product uid is
        // used. A lookup that throws a RuntimeException, or that finds no line or no amount, gives
        // null, and only a found price is passed through ScaleBarcodeUtil.convertScaleQty with the
        // base unit name.
        BigDecimal specialPrice;
        if (sdkProduct.handChangeSellPrice) {
            specialPrice = sdkProduct.getSellPrice();
        } else {
            try {
                Product p = ShoppingCardManager.getInstance().getSpecialPriceProduct(sdkProduct.getUid(), isStoreOperation);
                specialPrice = p != null && p.getAmount() != null ? p.getAmount() : null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                specialPrice = null;
            }
        }
        if (specialPrice != null) {
            specialPrice = ScaleBarcodeUtil.convertScaleQty(sdkProduct.getBaseUnitName(), specialPrice);
        }
        return specialPrice;
    }

    /**
     * Elapsed-time label for a held time-billed line, or null when the product has no time
     * attribute. While the elapsed minutes are within the minimum billed time, the minimum is
     * shown. After that, the elapsed minutes are shown in days or hours by integer division, or in
     * plain minutes, with the unit chosen by the billing step as in covertQty2Time.
     */
    public String getHangItemPassTime(String finalEndTime) {
        SyncProductCommonAttribute time = sdkProduct.getTimeAttribute();
        if (time != null) {
            int minutesPassed = DateUtil.getPassedMinutes(finalEndTime);
            Integer minutesForSalePrice = time.getMinutesForSalePrice();

            BigDecimal timeQtyBD = new BigDecimal(time.getAtLeastMinutes());
            // Example with a 60-minute step and a 90-minute minimum: 45 elapsed shows 90 / 60 =
            // 1.5, rounded half-even to 2 hours, while 150 elapsed shows 150 / 60 = 2 hours with
            // the remainder dropped.
            if (minutesPassed <= timeQtyBD.intValue()) {
                if (minutesForSalePrice % (60 * 24) == 0) {
                    return timeQtyBD.divide(DecimalUtil.MINUTES_PER_DAY, 0, BigDecimal.ROUND_HALF_EVEN) + "天";
                } else if (minutesForSalePrice % 60 == 0) {// 按小时计价
                    return timeQtyBD.divide(DecimalUtil.MINUTES_PER_HOUR, 0, BigDecimal.ROUND_HALF_EVEN) + "小时";
                } else {
                    return DecimalUtil.format(timeQtyBD) + "分钟";
                }
            } else {
                StringBuffer tagInfo = new StringBuffer(16);
                if (minutesForSalePrice % (60 * 24) == 0) {
                    tagInfo.append(minutesPassed / (60 * 24));
                    tagInfo.append("天");
                } else if (minutesForSalePrice % 60 == 0) {// 按小时计价
                    tagInfo.append(minutesPassed / 60);
                    tagInfo.append("小时");
                } else {
                    tagInfo.append(minutesPassed);
                    tagInfo.append("分钟");
                }
                return tagInfo.toString();
            }
        }
        return null;
    }

    /**
     * Billed minutes so far: the elapsed minutes, but never less than the time attribute's
     * minimum. With a 60-minute minimum, 20 elapsed gives 60 and 75 gives 75. Returns null without
     * a time attribute.
     */
    public BigDecimal getHangItemTimeQty(String finalEndTime) {
        SyncProductCommonAttribute time = sdkProduct.getTimeAttribute();
        if (time != null) {
            BigDecimal minutesPassed = new BigDecimal(DateUtil.getPassedMinutes(finalEndTime));
            BigDecimal minutesSpe = new BigDecimal(time.getAtLeastMinutes());
            BigDecimal subBD = minutesPassed.subtract(minutesSpe);
            if (subBD.signum() <= 0) {
                return minutesSpe;
            }

            return minutesPassed;
        }
        return null;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * 设置备注
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    /**
     * 是否是临时商品
     *
     * @return true 为临时商品， false 正常商品
     */
    public boolean getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(boolean isTemp) {
        this.isTemp = isTemp;
    }

    public boolean getIsNoCode() {
        return isNoCode;
    }

    public void setIsNoCode(boolean noCode) {
        isNoCode = noCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * 设置小计金额
     *
     * @param amount 金额
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Original (pre-discount) subtotal, cached in originalAmount after the first call. A
     * previously set or cached value is returned at once, so later qty or tag changes need
     * setOriginalAmount(null) to be recomputed.
     */
    public BigDecimal getOriginalAmount() {
        if (originalAmount != null) {
            return originalAmount;
        }

        // When DeviceUtil.isSupported() is true, a modified total takes priority and is cached as
        // the original amount.
        if (DeviceUtil.isSupported() && modifiedTotalAmount != null) {
            this.originalAmount = modifiedTotalAmount;
            return originalAmount;
        }

        // A missing sell price counts as 0, so the total then comes from tags alone.
        BigDecimal productAmount = sdkProduct.getSellPrice();
        if (productAmount == null) {
            productAmount = BigDecimal.ZERO;
        }
        originalAmount = productAmount.multiply(qty);
        // Each tag adds its original value * selectedQty, multiplied again by qty unless its
        // fixedPrice is 1. Example: price 10, qty 2, a per-item tag of 3 and a fixed tag of 5
        // (both selectedQty 1) give 20 + 3 * 2 + 5 = 31.
        if (CollectionUtil.isNotEmpty(tags)) {
            for (SdkProductAttribute sdkProductAttribute : tags) {
                BigDecimal price = DecimalUtil.toDecimal(sdkProductAttribute.getOriginalAttributeValue())
                        .multiply(new BigDecimal(sdkProductAttribute.getSelectedQty()));
                Integer fixedPrice = sdkProductAttribute.getFixedPrice();
                boolean isFixedPrice = fixedPrice != null && fixedPrice == 1;
                if (isFixedPrice) {
                    originalAmount = originalAmount.add(price);
                } else {
                    originalAmount = originalAmount.add(price.multiply(qty));
                }
            }
        }

        return originalAmount;
    }

    public void setOriginalAmount(BigDecimal originalAmount) {
        this.originalAmount = originalAmount;
    }

    /**
     * 不包含属性的原价小计
     *
     * @return 小计金额
     */
    public BigDecimal getOriginalAmountWithoutTags() {
        // Same base as getOriginalAmount but without tags and without caching: the modified total
        // when DeviceUtil.isSupported() is true, else sell price (0 when null) times qty.
        if (DeviceUtil.isSupported() && modifiedTotalAmount != null) {
            return modifiedTotalAmount;
        }

        BigDecimal productAmount = sdkProduct.getSellPrice();
        if (productAmount == null) {
            productAmount = BigDecimal.ZERO;
        }
        return productAmount.multiply(qty);
    }

    /**
     * 获取属性原价的小计，固定价格的属性不乘以商品数量
     *
     * @return 属性的小计
     */
    public BigDecimal getOriginalTagsAmount() {
        // Tag part of getOriginalAmount on its own, summed the same way. Returns 0 when there are
        // no tags.
        BigDecimal specil = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(tags)) {
            for (SdkProductAttribute sdkProductAttribute : tags) {
                BigDecimal price = DecimalUtil.toDecimal(sdkProductAttribute.getOriginalAttributeValue())
                        .multiply(new BigDecimal(sdkProductAttribute.getSelectedQty()));
                Integer fixedPrice = sdkProductAttribute.getFixedPrice();
                boolean isFixedPrice = fixedPrice != null && fixedPrice == 1;
                if (isFixedPrice) {
                    specil = specil.add(price);
                } else {
                    specil = specil.add(price.multiply(qty));
                }
            }

        }

        return specil;
    }

    //属性金额
    public BigDecimal getTagsAmount() {
        // Uses each tag's current attributeValue rather than the original one, and skips empty
        // values. Every non-zero value is multiplied by qty, regardless of fixedPrice or
        // selectedQty. A value whose parsing throws is printed and skipped, so the sum covers the
        // remaining tags.
        BigDecimal tagAmount = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(tags)) {
            for (SdkProductAttribute sdkProductAttribute : tags) {
                String amountStr = sdkProductAttribute.getAttributeValue();
                if (!StringUtil2.isNotEmpty(amountStr)) {
                    continue;
                }
                BigDecimal amount;
                try {
                    amount = DecimalUtil.toDecimal(amountStr);
                    if (amount.compareTo(BigDecimal.ZERO) != 0) {
                        tagAmount = tagAmount.add(amount.multiply(qty));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return tagAmount;
    }

    /**
     * 拼接属性及备注，并返回属性名对应的属性原价
     */
    public Pair<String, HashMap<String, BigDecimal>> getTagInfo() {
        HashMap<String, BigDecimal> originalTagsMap = new HashMap<>(tags.size());
        StringBuilder tagInfo = new StringBuilder(16);
        BigDecimal tagAmount = BigDecimal.ZERO;
        if (CollectionUtil.isNotEmpty(tags)) {
            for (SdkProductAttribute sdkProductAttribute : tags) {
                tagInfo.append(sdkProductAttribute.getAttributeName());
                BigDecimal attributeValue = DecimalUtil.toDecimal(sdkProductAttribute.getAttributeValue());
                tagAmount = tagAmount.add(attributeValue);
                if (attributeValue.compareTo(BigDecimal.ZERO) != 0) {
                    tagInfo.append('(');
                    tagInfo.append(DecimalUtil.format(attributeValue));
                    tagInfo.append(')');
                }
                tagInfo.append(',');
                originalTagsMap.put(sdkProductAttribute.getAttributeName(),
                        DecimalUtil.toDecimal(sdkProductAttribute.getOriginalAttributeValue()));
            }
        }
        String tagRemark;
        if (tagInfo.length() > 0) {
            if (StringUtil2.isEmpty(remarks)) {
                tagInfo.deleteCharAt(tagInfo.length() - 1);
            } else {
                tagInfo.append(remarks);
            }
            tagRemark = tagInfo.toString();
        } else {
            tagRemark = !StringUtil2.isEmpty(remarks) ? remarks : "";
        }
        return new Pair<>(tagRemark, originalTagsMap);
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getSellingUid() {
        return sellingUid;
    }

    public void setSellingUid(long sellingUid) {
        this.sellingUid = sellingUid;
    }

    public BigDecimal getDiscountedSellPrice() {
        return discountedSellPrice;
    }

    public void setDiscountedSellPrice(BigDecimal discountedSellPrice) {
        this.discountedSellPrice = discountedSellPrice;
    }

    public List<DiscountType> getDiscountTypes() {
        return discountTypes;
    }

    public void setDiscountTypes(List<DiscountType> discountTypes) {
        this.discountTypes = discountTypes;
    }

    public BigDecimal getManualDiscount() {
        return manualDiscount;
    }

    public void setManualDiscount(BigDecimal manualDiscount) {
        this.manualDiscount = manualDiscount;
    }

    public int getManualDiacountType() {
        return manualDiacountType;
    }

    public void setManualDiacountType(int manualDiacountType) {
        this.manualDiacountType = manualDiacountType;
    }

    public BigDecimal getPromotionDiscount() {
        return promotionDiscount;
    }

    public void setPromotionDiscount(BigDecimal promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }

    public long getPromotionUid() {
        return promotionUid;
    }

    public void setPromotionUid(long promotionUid) {
        this.promotionUid = promotionUid;
    }

    public List<SdkGuider> getSdkGuiders() {
        return sdkGuiders;
    }

    public void setSdkGuiders(List<SdkGuider> sdkGuiders) {
        this.sdkGuiders = sdkGuiders;
    }

    public HashMap<Long, SdkSchemeCommission.CommissionForManual> getManualCommissionForGuiders() {
        return manualCommissionForGuiders;
    }

    public void setManualCommissionForGuiders(HashMap<Long, SdkSchemeCommission.CommissionForManual> manualCommissionForGuiders) {
        this.manualCommissionForGuiders = manualCommissionForGuiders;
    }

    /**
     * Null when there is no commission map or the guider uid has no entry.
     */
    public SdkSchemeCommission.CommissionForManual getManualCommissionForGuider(long guiderUid) {
        if (manualCommissionForGuiders == null) {
            return null;
        } else {
            return manualCommissionForGuiders.get(guiderUid);
        }
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public SdkProduct getSdkProduct() {
        return sdkProduct;
    }

    public void setSdkProduct(SdkProduct sdkProduct) {
        this.sdkProduct = sdkProduct;
    }

    public List<SdkProductAttribute> getTags() {
        return tags;
    }

    public void setTags(List<SdkProductAttribute> tags) {
        this.tags = tags;
    }

    /**
     * Order-insensitive comparison of selected tags using SdkProductAttribute.equals: the sizes
     * must match, and each own tag must be found somewhere in the other list. A null list and an
     * empty list count as equal.
     */
    public boolean isTagEquals(List<SdkProductAttribute> otherTags) {
        if (tags != null && tags.size() > 0 && otherTags != null && otherTags.size() > 0) {
            if (tags.size() != otherTags.size()) {
                return false;
            }

            for (SdkProductAttribute sdkProductAttribute : tags) {
                boolean has = false;
                for (SdkProductAttribute other : otherTags) {
                    if (sdkProductAttribute.equals(other)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    return false;
                }
            }

            return true;
        } else {
            return (tags == null || tags.size() == 0) && (otherTags == null || otherTags.size() == 0);
        }
    }

    /**
     * True only when both products have a non-empty attribute5 and the two strings are equal. Two
     * empty values give false.
     */
    public boolean isAttr5Equals(Product other) {
        if (other == null) {
            return false;
        }
        String nowAttr5 = sdkProduct.getAttribute5();
        String otherAttr5 = other.sdkProduct.getAttribute5();
        return StringUtil2.isNotEmpty(nowAttr5) && StringUtil2.isNotEmpty(otherAttr5) && nowAttr5.equals(otherAttr5);
    }


    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }


    /**
     * @return 数量
     */
    public BigDecimal getQty() {
        return qty;
    }

    /**
     * 设置数量
     *
     * @param qty 数量
     */
    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(String showBarcode) {
        this.showBarcode = showBarcode;
    }

    public BigDecimal getShowSellPrice() {
        return showSellPrice;
    }

    public void setShowSellPrice(BigDecimal showSellPrice) {
        this.showSellPrice = showSellPrice;
    }

    public BigDecimal getShowMinPrice() {
        return showMinPrice;
    }

    public void setShowMinPrice(BigDecimal showMinPrice) {
        this.showMinPrice = showMinPrice;
    }

    public BigDecimal getShowMaxPrice() {
        return showMaxPrice;
    }

    public void setShowMaxPrice(BigDecimal showMaxPrice) {
        this.showMaxPrice = showMaxPrice;
    }

    public boolean isScaleWeighing() {
        return isScaleWeighing;
    }

    public void setScaleWeighing(boolean scaleWeighing) {
        isScaleWeighing = scaleWeighing;
    }

    public SyncProductAreaRule getProductArea() {
        return productArea;
    }

    public void setProductArea(SyncProductAreaRule productArea) {
        this.productArea = productArea;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public BigDecimal getOldStock() {
        return oldStock;
    }

    public void setOldStock(BigDecimal oldStock) {
        this.oldStock = oldStock;
    }

    public Integer getAdjustType() {
        return adjustType;
    }

    public void setAdjustType(Integer adjustType) {
        this.adjustType = adjustType;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public BigDecimal getOldQty() {
        return oldQty;
    }

    public void setOldQty(BigDecimal oldQty) {
        this.oldQty = oldQty;
    }

    public BigDecimal getPassProductAmount() {
        return passProductAmount;
    }

    public void setPassProductAmount(BigDecimal passProductAmount) {
        this.passProductAmount = passProductAmount;
    }

    public List<SdkDiscountDetail> getDiscountDetails() {
        return discountDetails;
    }

    public void setDiscountDetails(List<SdkDiscountDetail> discountDetails) {
        this.discountDetails = discountDetails;
    }

    public boolean isTransfer() {
        return isTransfer;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }

    /**
     * Builds a stock-taking record for the given plan and participant. It uses qty as the updated
     * stock, the line's unit uid and name (the name for both name fields), adjustType, and flag as
     * the stock-reset value. A product without a category gets category uid 0.
     */
    public SdkProductCK productConvert2Ck(Long planId, Long participantId) {
        long categoryUid = sdkProduct.getSdkCategory() != null ? sdkProduct.getSdkCategory().getUid() : 0L;
        SdkProductCK sdkProductCK = new SdkProductCK(sdkProduct, categoryUid);
        sdkProductCK.setUpdateStock(qty);
        sdkProductCK.setProductUnitUid(productUnitUid);
        sdkProductCK.setProductUnitName(productUnitName);
        sdkProductCK.setUpdateUnitName(productUnitName);
        sdkProductCK.setPlanUid(planId);
        sdkProductCK.setParticipantUid(participantId);
        sdkProductCK.setAdjustType(adjustType);
        sdkProductCK.setStockReset(flag);

        return sdkProductCK;
    }

    public long getGroupBatchUId() {
        return groupBatchUId;
    }

    public void setGroupBatchUId(long groupBatchUId) {
        this.groupBatchUId = groupBatchUId;
    }

    public boolean getUseCustomerPrice() {
        return useCustomerPrice;
    }

    public void setUseCustomerPrice(boolean customerPrice) {
        useCustomerPrice = customerPrice;
    }

    public BigDecimal getAuxiliaryQuantity() {
        return auxiliaryQuantity;
    }

    public void setAuxiliaryQuantity(BigDecimal auxiliaryQuantity) {
        this.auxiliaryQuantity = auxiliaryQuantity;
    }

    public String getScaleBarCode() {
        return scaleBarCode;
    }

    public void setScaleBarCode(String scaleBarCode) {
        this.scaleBarCode = scaleBarCode;
    }

    public boolean getHasBatches() {
        return hasBatches;
    }

    public void setHasBatches(boolean hasBatches) {
        this.hasBatches = hasBatches;
    }

    public long getOrderBatchUid() {
        return orderBatchUid;
    }

    public void setOrderBatchUid(long orderBatchUid) {
        this.orderBatchUid = orderBatchUid;
    }

    public KitchenOrderMo getKitchenOrderMo() {
        return kitchenOrderMo;
    }

    public void setKitchenOrderMo(KitchenOrderMo kitchenOrderMo) {
        this.kitchenOrderMo = kitchenOrderMo;
    }


    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public long getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(long groupUid) {
        this.groupUid = groupUid;
    }

    public BigDecimal getLastBuyPrice() {
        return lastBuyPrice;
    }

    public void setLastBuyPrice(BigDecimal lastBuyPrice) {
        this.lastBuyPrice = lastBuyPrice;
    }

    public boolean isPacked() {
        return isPacked;
    }

    public void setPacked(boolean isPacked) {
        this.isPacked = isPacked;
    }

    public boolean isPackBox() {
        return IsPackBox;
    }

    public void setPackBox(boolean IsPackBox) {
        this.IsPackBox = IsPackBox;
    }

    public long getBatchId() {
        return batchId;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public String getServingTime() {
        return servingTime;
    }

    public void setServingTime(String servingTime) {
        this.servingTime = servingTime;
    }

    public long getPromotionPassProductUid() {
        return promotionPassProductUid;
    }

    public void setPromotionPassProductUid(long promotionPassProductUid) {
        this.promotionPassProductUid = promotionPassProductUid;
    }

    public boolean hasEditOutboundPrice() {
        return hasEditOutboundPrice;
    }

    public void setHasEditOutboundPrice(boolean hasEditOutboundPrice) {
        this.hasEditOutboundPrice = hasEditOutboundPrice;
    }


    public BigDecimal getSelectedQty() {
        return selectedQty;
    }

    public void setSelectedQty(BigDecimal selectedQty) {
        this.selectedQty = selectedQty;
    }

    public String getPackageUid() {
        return packageUid;
    }

    /**
     * @param packageUid 套餐的Uid
     */
    public void setPackageUid(String packageUid) {
        this.packageUid = packageUid;
    }

    public long getHangReceiptUid() {
        return hangReceiptUid;
    }

    public void setHangReceiptUid(long hangReceiptUid) {
        this.hangReceiptUid = hangReceiptUid;
    }

    public long getHangItemUid() {
        return hangItemUid;
    }

    public void setHangItemUid(long hangItemUid) {
        this.hangItemUid = hangItemUid;
    }

    public SdkCustomerPassProductCost getSdkCustomerPassProductCost() {
        return sdkCustomerPassProductCost;
    }

    public void setSdkCustomerPassProductCost(SdkCustomerPassProductCost sdkCustomerPassProductCost) {
        this.sdkCustomerPassProductCost = sdkCustomerPassProductCost;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public BigDecimal getOutboundPrice() {
        return outboundPrice;
    }

    public void setOutboundPrice(BigDecimal outboundPrice) {
        this.outboundPrice = outboundPrice;
    }

    public BigDecimal getGiftUnitQuantity() {
        return giftUnitQuantity;
    }

    public void setGiftUnitQuantity(BigDecimal giftUnitQuantity) {
        this.giftUnitQuantity = giftUnitQuantity;
    }

    public BigDecimal getModifiedTotalAmount() {
        return modifiedTotalAmount;
    }

    public void setModifiedTotalAmount(BigDecimal modifiedTotalAmount) {
        this.modifiedTotalAmount = modifiedTotalAmount;
    }

    public SyncDiscardReason getSyncDiscardReason() {
        return syncDiscardReason;
    }

    public void setSyncDiscardReason(SyncDiscardReason syncDiscardReason) {
        this.syncDiscardReason = syncDiscardReason;
    }

    /**
     * @param handInputQty 手动输入的数量
     */
    public void setHandInputQty(BigDecimal handInputQty) {
        this.handInputQty = handInputQty;
    }

    public BigDecimal getHandInputQty() {
        return this.handInputQty;
    }

    public String getChangePriceRemarks() {
        return changePriceRemarks;
    }

    public void setChangePriceRemarks(String changePriceRemarks) {
        this.changePriceRemarks = changePriceRemarks;
    }

    public Boolean getManualGift() {
        return manualGift;
    }

    public void setManualGift(Boolean manualGift) {
        this.manualGift = manualGift;
    }

    public BigDecimal getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(BigDecimal productWeight) {
        this.productWeight = productWeight;
    }

    public String getDiscardPhoto() {
        return discardPhoto;
    }

    public void setDiscardPhoto(String discardPhoto) {
        this.discardPhoto = discardPhoto;
    }

    public Integer getDiscardPhotoId() {
        return discardPhotoId;
    }

    public void setDiscardPhotoId(Integer discardPhotoId) {
        this.discardPhotoId = discardPhotoId;
    }

    public int getIsWaitWeigh() {
        return isWaitWeigh;
    }

    public void setIsWaitWeigh(int isWaitWeigh) {
        this.isWaitWeigh = isWaitWeigh;
    }

    public long getFlowItemUid() {
        return flowItemUid;
    }

    public void setFlowItemUid(long flowItemUid) {
        this.flowItemUid = flowItemUid;
    }

    public String getPluCode() {
        return this.pluCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    public int getPrintCnt() {
        return printCnt;
    }

    public KdsBakeResult getBakeKds() {
        return bakeKds;
    }

    public void setBakeKds(KdsBakeResult bakeKds) {
        this.bakeKds = bakeKds;
    }

    /**
     * Returned by reference; null until setExtProducts is called. deepCopy shares the same list.
     */
    public ArrayList<Product> getExtProducts() {
        return extProducts;
    }

    /**
     * @return 商品图片
     */

    public List<AppointmentProductImage> getImages() {
        return images;
    }

    public void setImages(List<AppointmentProductImage> images) {
        this.images = images;
    }

    /**
     * @return 商品图片网络地址
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Always false in this class; a subclass can override it.
     */
    public boolean isPromotionProduct() {
        return false;
    }

    /**
     * Orders by the wrapped SdkProduct only. other must be non-null.
     */
    @Override
    public int compareTo(Product other) {
        return sdkProduct.compareTo(other.sdkProduct);
    }

    public void setHotpotType(String hotpotArea) {
        this.hotpotType = hotpotArea;
    }

    public String getHotpotType() {
        return hotpotType;
    }

    public boolean getIsHotpotBase() {
        return isHotpotBase;
    }

    public void setIsHotpotBase(boolean isHotpotBase) {
        this.isHotpotBase = isHotpotBase;
    }

    public void setServeLaterQuantity(String serveLaterQuantity) {
        this.serveLaterQuantity = serveLaterQuantity;
    }

    public String getServeLaterQuantity() {
        return this.serveLaterQuantity;
    }

    public SdkProductPackageOption getPackageOption() {
        return this.packageOption;
    }

    public void setPackageOption(SdkProductPackageOption packageOption) {
        this.packageOption = packageOption;
    }

    public long getOriginalTicketItemUid() {
        return originalTicketItemUid;
    }

    public void setOriginalTicketItemUid(long originalTicketItemUid) {
        this.originalTicketItemUid = originalTicketItemUid;
    }

    public void setSdkDiscardCaseProduct(SdkDiscardCaseProduct sdkDiscardCaseProduct) {
        this.sdkDiscardCaseProduct = sdkDiscardCaseProduct;
    }

    public SdkDiscardCaseProduct getSdkDiscardCaseProduct() {
        return sdkDiscardCaseProduct;
    }

    public int getDisableMergeAndSplit() {
        return this.disableMergeAndSplit;
    }

    public void setDisableMergeAndSplit(int disableMergeAndSplit) {
        this.disableMergeAndSplit = disableMergeAndSplit;
    }

    public long getGiftProductUid() {
        return giftProductUid;
    }

    public void setGiftProductUid(long giftProductUid) {
        this.giftProductUid = giftProductUid;
    }

    public long getGiftParentProductUid() {
        return giftParentProductUid;
    }

    public void setGiftParentProductUid(long giftParentProductUid) {
        this.giftParentProductUid = giftParentProductUid;
    }

    public String getGiftReason() {
        return giftReason;
    }

    public void setGiftReason(String giftReason) {
        this.giftReason = giftReason;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ArrayList<MatchSceneMarketingRule> getMatchSceneMarketingRuleList() {
        return matchSceneMarketingRuleList;
    }

    public void setMatchSceneMarketingRuleList(ArrayList<MatchSceneMarketingRule> matchSceneMarketingRuleList) {
        this.matchSceneMarketingRuleList = matchSceneMarketingRuleList;
    }


    public ArrayList<SyncStockTakingPlanProductBatchStockItem> getBatchStockItems() {
        return batchStockItems;
    }

    public void setBatchStockItems(ArrayList<SyncStockTakingPlanProductBatchStockItem> batchStockItems) {
        this.batchStockItems = batchStockItems;
    }

    public List<SdkProductBatch> getProductBatches() {
        return productBatches;
    }

    public void setProductBatches(List<SdkProductBatch> productBatches) {
        this.productBatches = productBatches;
    }

    /**
     * 同一商品中出现选择过不同的批次就是不相同的商品
     *
     * @param other
     * @return
     */
    public boolean isSelectOneBatchEquals(Product other) {
        if (other == null) {
            return false;
        }
        List<SdkProductBatch> otherBatchs = other.getProductBatches();
        if (CollectionUtil.isNotEmpty(productBatches) && CollectionUtil.isNotEmpty(otherBatchs)) {
            return productBatches.get(0).getProductBatch().getUid() == otherBatchs.get(0).getProductBatch().getUid();
        } else {
            if ((CollectionUtil.isNotEmpty(productBatches) || CollectionUtil.isNotEmpty(otherBatchs))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 比较两个商品的批次列表是否相同
     *
     * @return
     */
    public boolean isBatchEquals(Product product) {
        if (null == productBatches) productBatches = new ArrayList<>();
        List<SdkProductBatch> otherBatchs = product.productBatches;
        if (otherBatchs == null) otherBatchs = new ArrayList<>();
        return otherBatchs.equals(productBatches);
    }

    /**
     * Examines the product passed in, not this line. A package counts when its modeWay is null or
     * "2". The result is true only for business type 6 or 7, with AppConfig.packageCheckDisabled
     * off, at least one counted package, and isGetWeightInDetail false on the passed product.
     */
    public Boolean isContainPackages(Product product) {
        SdkProduct sdkProduct = product.getSdkProduct();
        boolean hasPackage = false;
        if (sdkProduct != null && product.getSdkProduct().getPackages() != null
                && !product.getSdkProduct().getPackages().isEmpty()) {
            for (SyncProductPackage syncProductPackage : product.getSdkProduct().getPackages()) {
                if (syncProductPackage.getModeWay() != null && !"2".equals(syncProductPackage.getModeWay())) {
                    continue;
                }
                hasPackage = true;
            }
        }
        int businessType = AppConfig.businessType;
        return (businessType == 7 || businessType == 6)
                && !AppConfig.packageCheckDisabled
                && hasPackage
                && !product.isGetWeightInDetail();
    }

    public String getProductSn() {
        return productSn;
    }

    /**
     * @param productSn 商品本次销售的SN记录
     */
    public void setProductSn(String productSn) {
        this.productSn = productSn;
    }

    /**
     * 比较商品SN是否相同
     *
     * @return
     */
    public boolean isSnEquals(Product other) {
        if (other == null) {
            return false;
        }
        String sn1 = productSn;
        String sn2 = other.productSn;
        if (sn1 != null && sn2 != null) {
            return sn1.equals(sn2);
        }

        return sn1 == null && sn2 == null;
    }

    public Integer getEnableSn() {
        return enableSn;
    }

    /**
     * @param enableSn 是否启用SN管理
     */
    public void setEnableSn(Integer enableSn) {
        this.enableSn = enableSn;
    }

    /**
     * Guider lists match when each contains all of the other's, so order does not matter. A null
     * list and an empty list count as the same.
     */
    public boolean isGuidersEquals(Product other) {
        if (other == null) {
            return false;
        }
        List<SdkGuider> otherGuiders = other.getSdkGuiders();
        if (CollectionUtil.isNotEmpty(sdkGuiders) && CollectionUtil.isNotEmpty(otherGuiders)) {
            return sdkGuiders.containsAll(otherGuiders) && otherGuiders.containsAll(sdkGuiders);
        } else {
            return !CollectionUtil.isNotEmpty(sdkGuiders) && !CollectionUtil.isNotEmpty(otherGuiders);
        }
    }

    /**
     * 判断两个商品的优惠是否一致，一致时返回 true
     *
     * @return
     */
    public boolean isDiscountsEquals(Product other) {
        if (other == null) {
            return false;
        }
        boolean discountsSame = true;
        // When neither line has a manual discount (both 100), promotion state decides. If either
        // line's first discount type is other than NONE, both the type sets and promotionDiscount
        // must match. If both lists start with NONE or are empty, the lines match whatever their
        // promotion percent.
        if (manualDiscount.compareTo(DecimalUtil.HUNDRED) == 0 && other.manualDiscount.compareTo(DecimalUtil.HUNDRED) == 0) {
            if ((!discountTypes.isEmpty() && discountTypes.get(0) != DiscountType.NONE)
                    || (!other.discountTypes.isEmpty() && other.discountTypes.get(0) != DiscountType.NONE)) {
                boolean discountSame = true;
                if (!(discountTypes.containsAll(other.discountTypes) && other.discountTypes.containsAll(discountTypes))) {
                    discountSame = false;
                }
                if (promotionDiscount.compareTo(other.promotionDiscount) != 0 || !discountSame) {
                    discountsSame = false;
                }
            }
        } else {
            // Otherwise only the manual percents are compared, and discount types are ignored: 90
            // against 100 fails, while 90 against 90.0 passes.
            discountsSame = manualDiscount.compareTo(other.manualDiscount) == 0;
        }

        return discountsSame;
    }

    /**
     * A non-empty list switches getPhotos and getPhotoIds to collecting from these children.
     */
    public void setExtProducts(ArrayList<Product> extProducts) {
        this.extProducts = extProducts;
    }

    public BigDecimal getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(BigDecimal sellAmount) {
        this.sellAmount = sellAmount;
    }

    /**
     * Null and an empty string count as equal remarks. Any two non-null strings must match
     * exactly.
     */
    public boolean isRemarksEquals(String otherRemarks) {
        if (remarks != null && otherRemarks != null) {
            return remarks.equals(otherRemarks);
        } else if ((remarks == null || remarks.equals("")) && (otherRemarks == null || otherRemarks.equals(""))) {
            return true;
        }
        return false;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public FreshAiResponse getFreshAiResponse() {
        return freshAiResponse;
    }

    public void setFreshAiResponse(FreshAiResponse freshAiResponse) {
        this.freshAiResponse = freshAiResponse;
    }

    public TicketItemPackage getTicketItemPackage() {
        return ticketItemPackage;
    }

    public void setTicketItemPackage(TicketItemPackage ticketItemPackage) {
        this.ticketItemPackage = ticketItemPackage;
    }

    public TicketItemStandardPackage getTicketItemStandardPackage() {
        return ticketItemStandardPackage;
    }

    public void setTicketItemStandardPackage(TicketItemStandardPackage ticketItemStandardPackage) {
        this.ticketItemStandardPackage = ticketItemStandardPackage;
    }

    public long getTicketItemUid() {
        return ticketItemUid;
    }

    public void setTicketItemUid(long ticketItemUid) {
        this.ticketItemUid = ticketItemUid;
    }

    public PropertyMergeData<String> getAiMatchKeys() {
        return aiMatchKeys;
    }

    public void setAiMatchKeys(PropertyMergeData<String> aiMatchKeys) {
        this.aiMatchKeys = aiMatchKeys;
    }

    /**
     * Same order-insensitive test as isTagEquals, applied to the keys held in aiMatchKeys. When
     * aiMatchKeys is set, its data list must be non-null, since getData() is read without a check.
     */
    public boolean isAiMatchKeyEquals(List<String> otherTags) {
        if (aiMatchKeys != null && aiMatchKeys.getData().size() > 0 && otherTags != null && otherTags.size() > 0) {
            if (aiMatchKeys.getData().size() != otherTags.size()) {
                return false;
            }

            for (String sdkProductAttribute : aiMatchKeys.getData()) {
                boolean has = false;
                for (String other : otherTags) {
                    if (sdkProductAttribute.equals(other)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    return false;
                }
            }

            return true;
        } else {
            return (aiMatchKeys == null || aiMatchKeys.getData().size() == 0) && (otherTags == null || otherTags.size() == 0);
        }
    }

    public PrepareCouponResponse getThirdPartyCoupon() {
        return thirdPartyCoupon;
    }

    public void setThirdPartyCoupon(PrepareCouponResponse thirdPartyCoupon) {
        this.thirdPartyCoupon = thirdPartyCoupon;
    }

    public Long getCashierUid() {
        return cashierUid;
    }

    public void setCashierUid(Long cashierUid) {
        this.cashierUid = cashierUid;
    }

    /**
     * True when manualGift is TRUE or discountTypes contains ITEM_MANUAL_GIFT. A null manualGift
     * falls through to the list check.
     */
    public boolean isManualGift() {
        return manualGift != null && manualGift
                || CollectionUtil.isNotEmpty(discountTypes) && discountTypes.contains(DiscountType.ITEM_MANUAL_GIFT);
    }

    public void setPrintCnt(int printCnt) {
        this.printCnt = printCnt;
    }

    public long getOriginalUid() {
        return originalUid;
    }

    public void setOriginalUid(long originalUid) {
        this.originalUid = originalUid;
    }

    public List<Long> getProductTagUids() {
        return productTagUids;
    }

    public void setProductTagUids(List<Long> productTagUids) {
        this.productTagUids = productTagUids;
    }

    public List<SyncProductSN> getProductSnList() {
        return productSnList;
    }

    public void setProductSnList(List<SyncProductSN> productSnList) {
        this.productSnList = productSnList;
    }

    public SupplierColor getSupplierColor() {
        return supplierColor;
    }

    public void setSupplierColor(SupplierColor supplierColor) {
        this.supplierColor = supplierColor;
    }

    public ProductExtPrice getProductExtPrice() {
        return productExtPrice;
    }

    public void setProductExtPrice(ProductExtPrice productExtPrice) {
        this.productExtPrice = productExtPrice;
    }

    public ProductPromotionRule getProductPromotionRule() {
        return productPromotionRule;
    }

    public void setProductPromotionRule(ProductPromotionRule productPromotionRule) {
        this.productPromotionRule = productPromotionRule;
    }

    public BigDecimal getManualInputSellPrice() {
        return manualInputSellPrice;
    }

    public void setManualInputSellPrice(BigDecimal manualInputSellPrice) {
        this.manualInputSellPrice = manualInputSellPrice;
    }

    public BigDecimal getOriginalSellPrice() {
        return originalSellPrice;
    }

    public void setOriginalSellPrice(BigDecimal originalSellPrice) {
        this.originalSellPrice = originalSellPrice;
    }

    /**
     * Null and empty maps come back as the same instance. Otherwise each non-null entry becomes a
     * new CommissionForManual holding the two performance values and the two commission values,
     * and null entries are dropped.
     */
    private static HashMap<Long, SdkSchemeCommission.CommissionForManual> cloneManualCommissionMap(
            HashMap<Long, SdkSchemeCommission.CommissionForManual> manualCommissionMap) {
        if (manualCommissionMap == null || manualCommissionMap.isEmpty()) {
            return manualCommissionMap;
        }
        HashMap<Long, SdkSchemeCommission.CommissionForManual> cloneMap = new HashMap<>(manualCommissionMap.size());
        for (Long key : manualCommissionMap.keySet()) {
            SdkSchemeCommission.CommissionForManual source = manualCommissionMap.get(key);
            if (source == null) {
                continue;
            }
            SdkSchemeCommission.CommissionForManual clone = new SdkSchemeCommission.CommissionForManual();
            clone.setPerformancePercent(source.getPerformancePercent());
            clone.setPerformanceAmount(source.getPerformanceAmount());
            clone.setCommionPercent(source.getCommionPercent());
            clone.setCommionAmount(source.getCommionAmount());
            cloneMap.put(key, clone);
        }
        return cloneMap;
    }

    public String getBatchGeneralDate() {
        return batchGeneralDate;
    }

    public void setBatchGeneralDate(String batchGeneralDate) {
        this.batchGeneralDate = batchGeneralDate;
    }

    /**
     * Ignored by getPhotos while extProducts is non-empty.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    /**
     * Ignored by getPhotoIds while extProducts is non-empty.
     */
    public void setPhotoIds(ArrayList<Integer> photoIds) {
        this.photoIds = photoIds;
    }

    public List<String> getPicFiles() {
        return picFiles;
    }

    public void setPicFiles(List<String> picFiles) {
        this.picFiles = picFiles;
    }

    public Long getBatchAddUid() {
        return batchAddUid;
    }

    public void setBatchAddUid(Long batchAddUid) {
        this.batchAddUid = batchAddUid;
    }

    public List<String> getTraceCodeList() {
        return traceCodeList;
    }

    public void setTraceCodeList(List<String> traceCodeList) {
        this.traceCodeList = traceCodeList;
    }

    public BigDecimal getTakeAwayNum() {
        return takeAwayNum;
    }

    public void setTakeAwayNum(BigDecimal takeAwayNum) {
        this.takeAwayNum = takeAwayNum;
    }

    public BigDecimal getTickeItemDiscount() {
        return tickeItemDiscount;
    }

    public void setTickeItemDiscount(BigDecimal tickeItemDiscount) {
        this.tickeItemDiscount = tickeItemDiscount;
    }

    public String getPendingOrderItemAdditionalInfo() {
        return pendingOrderItemAdditionalInfo;
    }

    public void setPendingOrderItemAdditionalInfo(String pendingOrderItemAdditionalInfo) {
        this.pendingOrderItemAdditionalInfo = pendingOrderItemAdditionalInfo;
    }

    public SdkNextConsumptionReminder getNextConsumptionReminder() {
        return nextConsumptionReminder;
    }

    public void setNextConsumptionReminder(SdkNextConsumptionReminder nextConsumptionReminder) {
        this.nextConsumptionReminder = nextConsumptionReminder;
    }

    public void setNextConsumptionReminders(@Nullable List<SdkNextConsumptionReminder> nextConsumptionReminders) {
        this.nextConsumptionReminders = nextConsumptionReminders;
    }

    @Nullable
    public List<SdkNextConsumptionReminder> getNextConsumptionReminders() {
        return nextConsumptionReminders;
    }

    /**
     * Adds to amount rather than replacing it: amount 10 and printAmount 2 give 12, and a second
     * call adds again. A null printAmount leaves amount unchanged, and amount must already be
     * non-null.
     */
    public void setPrintAmount(BigDecimal printAmount) {
        if (printAmount != null) {
            amount = amount.add(printAmount);
        }
    }

    public PropertyMergeData<PendingOrderItemCombinedTableInfo> getPendingOrderItemCombinedTableInfo() {
        return pendingOrderItemCombinedTableInfo;
    }

    public void setPendingOrderItemCombinedTableInfo(PropertyMergeData<PendingOrderItemCombinedTableInfo> pendingOrderItemCombinedTableInfo) {
        this.pendingOrderItemCombinedTableInfo = pendingOrderItemCombinedTableInfo;
    }

    public BigDecimal getProductUnitPrice() {
        return productUnitPrice;
    }

    public void setProductUnitPrice(BigDecimal productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Integer getIsCounting() {
        return isCounting;
    }

    public void setIsCounting(Integer isCounting) {
        this.isCounting = isCounting;
    }

    public boolean isGetWeightInDetail() {
        return isGetWeightInDetail;
    }

    public void setGetWeightInDetail(boolean getWeightInDetail) {
        isGetWeightInDetail = getWeightInDetail;
    }

    public int getHotKey() {
        return hotKey;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getProductOrderItemId() {
        return productOrderItemId;
    }

    public void setProductOrderItemId(long productOrderItemId) {
        this.productOrderItemId = productOrderItemId;
    }

    public List<Long> getMergeBatchUids() {
        return mergeBatchUids;
    }

    /**
     * deepCopy does not pass this list on, so a copy keeps its own initial empty list.
     */
    public void setMergeBatchUids(List<Long> mergeBatchUids) {
        this.mergeBatchUids = mergeBatchUids;
    }


    public Long getBusinessUid() {
        return businessUid;
    }

    public void setBusinessUid(Long businessUid) {
        this.businessUid = businessUid;
    }

    public SyncUhfRfidProductBinding getUhfRfidProductBinding() {
        return uhfRfidProductBinding;
    }

    public void setUhfRfidProductBinding(SyncUhfRfidProductBinding uhfRfidProductBinding) {
        this.uhfRfidProductBinding = uhfRfidProductBinding;
    }

    /**
     * While unset (null or 0), loads the first exchange row for this product with isTicket and
     * enable both 1 from ProductUnitExchangeDao and keeps that row's unit uid. With no such row
     * the field stays as it was, and the next call queries again.
     */
    public Long getAuxiliaryProductUnitUid() {
        if (auxiliaryProductUnitUid == null || auxiliaryProductUnitUid == 0) {
            ArrayList<SyncProductUnitExchange> units = ProductUnitExchangeDao.getInstance().queryExchanges("productUid=? AND isTicket=? AND enable=?", new String[]{"" + sdkProduct.getUid(), "1", "1"});
            if (CollectionUtil.isNotEmpty(units)) {
                auxiliaryProductUnitUid = units.get(0).getProductUnitUid();
            }
        }

        return auxiliaryProductUnitUid;
    }

    public void setAuxiliaryProductUnitUid(Long auxiliaryProductUnitUid) {
        this.auxiliaryProductUnitUid = auxiliaryProductUnitUid;
    }

    /**
     * Returns the cached unit if present. Otherwise it resolves the auxiliary unit uid first, then
     * loads the unit row by uid from ProductUnitDao and caches the first match. Returns null when
     * no uid or row is found, and a later call then queries again.
     */
    public SyncProductUnit getAuxiliaryUnit() {
        if (auxiliaryUnit != null) {
            return auxiliaryUnit;
        }

        getAuxiliaryProductUnitUid();

        if (auxiliaryProductUnitUid != null) {
            List productUnitList = ProductUnitDao.getInstance().query("uid=?", new String[]{"" + auxiliaryProductUnitUid});
            if (CollectionUtil.isNotEmpty(productUnitList)) {
                auxiliaryUnit = (SyncProductUnit) productUnitList.get(0);
            }
        }

        return auxiliaryUnit;
    }

    /**
     * Resolves the unit through getAuxiliaryUnit, so this may query the store. Returns an empty
     * string when no unit resolves.
     */
    public String getAuxiliaryUnitName() {
        getAuxiliaryUnit();

        return auxiliaryUnit != null ? auxiliaryUnit.getName() : "";
    }

    /**
     * Converts qty into base units using the selected unit's exchange quantity: 2 boxes with
     * exchange 12 give 24. Zero qty, no unit (null or 0), or a unit missing from the product
     * returns qty unchanged.
     */
    public BigDecimal getBaseUnitQty() {
        if (qty.compareTo(BigDecimal.ZERO) == 0 || productUnitUid == null || productUnitUid == 0) {
            return qty;
        }

        for (SdkProductUnit sdkProductUnit : sdkProduct.getSdkProductUnits()) {
            if (sdkProductUnit.getSyncProductUnit().getUid() == productUnitUid) {
                return qty.multiply(sdkProductUnit.getExchangeQuantity());
            }
        }

        return qty;
    }

    /**
     * Loss value of the line: the sell price when the product's discard price type is
     * DISCARD_PRICE_TYPE_SELL, the buy price otherwise, times qty. When a unit uid is set, even 0,
     * the base unit uid, that unit uid and the price go through getConvertUnitBuyPrice first, and
     * its result is multiplied by qty.
     */
    public BigDecimal getDiscardAmount() {
        BigDecimal inputPrice;
        if (sdkProduct.getDiscardPriceType() == SdkProduct.DISCARD_PRICE_TYPE_SELL) {
            inputPrice = sdkProduct.getSellPrice();
        } else {
            inputPrice = sdkProduct.getBuyPrice();
        }

        if (productUnitUid != null) {
            long baseUnit = sdkProduct.getBaseUnit().getSyncProductUnit().getUid();
            BigDecimal input = sdkProduct.getConvertUnitBuyPrice(baseUnit, productUnitUid, inputPrice);
            return input.multiply(qty);
        }

        return inputPrice.multiply(qty);
    }

    /**
     * Static form of getBaseUnitQty for a given product, quantity and unit uid, with the same
     * fallbacks to the unchanged quantity.
     */
    public static BigDecimal getBaseUnitQty(SdkProduct sdkProduct, BigDecimal qty, Long uid) {
        if (qty.compareTo(BigDecimal.ZERO) == 0 || uid == null || uid == 0) {
            return qty;
        }
        for (SdkProductUnit sdkProductUnit : sdkProduct.getSdkProductUnits()) {
            if (sdkProductUnit.getSyncProductUnit().getUid() == uid) {
                return qty.multiply(sdkProductUnit.getExchangeQuantity());
            }
        }

        return qty;
    }

    /**
     * Like getExchangeQuantity() but for any unit uid. It returns the unit's exchange quantity as
     * stored, null included, instead of falling back to 1; 1 is returned only for no unit or no
     * match.
     */
    public BigDecimal getExchangeQuantity(Long productUnitUid) {
        if (productUnitUid == null || productUnitUid == 0) {
            return BigDecimal.ONE;
        } else {
            for (SdkProductUnit sdkProductUnit : sdkProduct.getSdkProductUnits()) {
                if (sdkProductUnit.getSyncProductUnit().getUid() == productUnitUid) {
                    return sdkProductUnit.getExchangeQuantity();
                }
            }
        }
        return BigDecimal.ONE;
    }

    /**
     * Billed minutes for the current qty: atLeastMinutes + (qty - miniQty) * minutesForSalePrice.
     * Minimum 60, step 30, miniQty 1 and qty 3 give 120. Unlike covertQty2Time, it has no null
     * check, so the product must have a time attribute.
     */
    public BigDecimal getTimeQty() {
        SyncProductCommonAttribute time = sdkProduct.getTimeAttribute();

        Integer minutesForSalePrice = time.getMinutesForSalePrice();

        BigDecimal minimumQuantity = sdkProduct.getMiniQty();

        BigDecimal overTimeBD = qty.subtract(minimumQuantity).multiply(new BigDecimal(minutesForSalePrice));

        return new BigDecimal(time.getAtLeastMinutes())
                .add(overTimeBD);
    }

    /**
     * Raises qty to cover the time elapsed since finalEndTime, as reported by
     * DateUtil.getPassedMinutes. Products without a time attribute are left untouched.
     */
    public void updateTimeQty(String finalEndTime) {
        SyncProductCommonAttribute time = sdkProduct.getTimeAttribute();
        if (time != null) {
            int minutesPassed = DateUtil.getPassedMinutes(finalEndTime);

            // At least one minute is billed, so a line measured in the same minute it started
            // still counts time.
            if (minutesPassed == 0) {
                minutesPassed = 1;
            }

            BigDecimal countUnitBD = new BigDecimal(time.getMinutesForSalePrice());
            BigDecimal freeMinutesBD = new BigDecimal(time.getMinutesForFree());

            BigDecimal miniQty = sdkProduct.getMiniQty();
            BigDecimal timeQtyBD = new BigDecimal(time.getAtLeastMinutes());
            BigDecimal totalTimeOverBD = new BigDecimal(minutesPassed).subtract(timeQtyBD);

            BigDecimal divide;
            // Minutes beyond the minimum split into whole billing steps and a remainder. With
            // minimum 60, step 30 and 10 free minutes, 125 elapsed gives 65 = 2 steps with 5 left;
            // 5 is under 10, so the result is 2. 135 elapsed gives 75 = 2 steps with 15 left,
            // which rounds up to 3. 40 elapsed gives -20, a remainder of -20, which rounds down to
            // 0.
            BigDecimal[] results = totalTimeOverBD.divideAndRemainder(countUnitBD);
            // 余数在免费时长内时向下取整，否则向上取整
            if (results[1].signum() != 0 && results[1].subtract(freeMinutesBD).signum() < 0) {
                divide = totalTimeOverBD.divide(countUnitBD, 0, BigDecimal.ROUND_DOWN);
            } else {
                divide = totalTimeOverBD.divide(countUnitBD, 0, BigDecimal.ROUND_UP);
            }
            // qty becomes miniQty plus the steps, but only when that is larger than the current
            // qty, so this never lowers the quantity. With miniQty 1, the examples above give 3, 4
            // and 1.
            BigDecimal newQty = miniQty.add(divide);
            if (newQty.subtract(qty).signum() > 0) {
                qty = newQty;
            }
        }
    }

    /**
     * Stored and returned by reference. deepCopy does not carry it over.
     */
    public List<InputHistory> getFlowInHistories() {
        return flowInHistories;
    }

    public void setFlowInHistories(List<InputHistory> flowInHistories) {
        this.flowInHistories = flowInHistories;
    }
}
