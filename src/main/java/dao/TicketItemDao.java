/*
 * Persists the line items of sales tickets in one SQLite table and rebuilds them as ticket-item or
 * add-item objects. Writers flatten scalar fields into columns and nested lists or objects into
 * JSON text. Readers take columns 1 to 33 by position and later ones by name, then rebuild the
 * nested objects and fetch the related ticket, product, promotion rule and attribute records from
 * their own DAOs. queryTicketItems nets a sale ticket's lines against its refund tickets in SQL to
 * give what is still refundable. The database handle is set only in createTable, so that call must
 * come before any other.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.AppConfig;
import app.db.BaseDao;
import app.db.DatabaseHelper;
import app.db.ProductAttributeDao;
import app.db.ProductDao;
import app.db.PromotionRuleDao;
import app.db.TicketDao;
import cn.valririo.www.mo.MatchSceneMarketingRule;
import cn.valririo.www.mo.ProductExtPrice;
import cn.valririo.www.mo.SdkDiscountDetail;
import cn.valririo.www.mo.SdkNextConsumptionReminder;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.AuxiliaryUnitQuantity;
import cn.valririo.www.vo.ProductBatchCost;
import cn.valririo.www.vo.SdkCustomerPassProductCost;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductPackageOption;
import cn.valririo.www.vo.SdkPromotionRule;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketAddItem;
import cn.valririo.www.vo.SdkTicketAddItemAttribute;
import cn.valririo.www.vo.SdkTicketCycleProduct;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.TicketItemPackage;
import cn.valririo.www.vo.TicketItemRemark;
import cn.valririo.www.vo.TicketItemStandardPackage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;

import guider.SaleGuiderConverter;
import shoppingcard.TagUtil;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TicketItemDao extends BaseDao {
    /**
     * Shared converter for most JSON text columns. Whatever shape the two value builders write
     * must stay readable by the matching fromJson calls in searchAddItems and readTicketItem.
     */
    private Gson gson = GsonUtil.getGson();
    /**
     * Assigned only in createTable. Every query, insert, update and delete in this class
     * dereferences it, so createTable has to run on the singleton before any other method is used.
     */
    private SQLiteDatabase database;
    /**
     * Ticket most recently loaded by readTicketItem. Consecutive rows with the same ticketUid
     * reuse it, so the ticket table is queried once per run of rows. queryItems and
     * queryTicketItems reset it to null when they finish, so a later call reads the ticket again.
     */
    SdkTicket lastSdkTicket = null;
    /**
     * volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance rather than a partly initialised one.
     */
    private static volatile TicketItemDao instance;

    // 私有化构造器，防止外部 new
    private TicketItemDao() {
        super();
        // All builder-based queries here use tableName, but queryTicketItems, queryAveragePrice
        // and deductDepositQuantity spell "ticketitem" in their SQL, so a rename has to change
        // both places.
        tableName = "ticketitem";
    }

    /**
     * 使用双检锁机制实现线程安全的单例方法
     */
    public static TicketItemDao getInstance() {
        if (instance == null) {
            synchronized (TicketItemDao.class) {
                if (instance == null) {
                    instance = new TicketItemDao();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean createTable() {
        database = DatabaseHelper.getDatabase();
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
        // Column order is load-bearing. readTicketItem and searchAddItems read positions 1 to 33,
        // from userId through saleGuiderList, by index. queryTicketItems feeds them SELECT * rows,
        // so a new column must go after saleGuiderList, never before it.
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("userId INTEGER,");
        sb.append("name TEXT,");
        sb.append("buyPrice TEXT,");
        sb.append("sellPrice TEXT,");
        sb.append("customerPrice TEXT,");
        sb.append("quantity TEXT,");
        sb.append("discount TEXT,");
        sb.append("customerDiscount TEXT,");
        sb.append("isCustomerDiscount INTEGER,");
        sb.append("datetime TEXT,");
        sb.append("totalAmount TEXT,");
        sb.append("totalProfit TEXT,");
        sb.append("ticketUid INTEGER,");
        sb.append("productUid INTEGER,");
        sb.append("guiderUid INTEGER,");
        sb.append("promotionRuleUid INTEGER,");
        sb.append("uid INTEGER,");
        sb.append("productAttribute1 TEXT,");
        sb.append("productAttribute2 TEXT,");
        sb.append("remarks TEXT,");
        sb.append("tags TEXT,");
        sb.append("discountTypes TEXT,");
        sb.append("passProductCost TEXT,");
        sb.append("hasRefund INTEGER DEFAULT '0',");
        sb.append("kitchenOrderItemUid INTEGER,");
        sb.append("guiders TEXT,");
        sb.append("taxFee DECIMAL(10,5) DEFAULT '0',");
        sb.append("disableMergeAndSplit INT(2) DEFAULT '0',");
        sb.append("discountDetails TEXT,");
        sb.append("promotionPassProductUid INT(19) DEFAULT 0,");
        sb.append("serviceFee DECIMAL(10,5) DEFAULT '0',");
        sb.append("packageUid CHAR(256) DEFAULT NULL,");
        sb.append("saleGuiderList TEXT DEFAULT NULL,");
        sb.append("productionDate TEXT,");
        sb.append("shelfLife INTEGER,");
        sb.append("matchSceneMarketingRuleList TEXT DEFAULT NULL,");
        sb.append("ticketItemNextConsumptionReminder TEXT,");
        sb.append("productOrderItemId BIGINT(19) DEFAULT NULL,");
        sb.append("cycleProduct TEXT DEFAULT NULL,");
        sb.append("productSns TEXT DEFAULT NULL,");
        sb.append("productExtPrice TEXT DEFAULT NULL,");
        sb.append("originalTicketItemUid INT(19) DEFAULT 0,");
        sb.append("depositQuantity DECIMAL(10,5) DEFAULT '0',");
        sb.append("batchCosts TEXT DEFAULT NULL,");
        sb.append("ticketItemNextConsumptionReminders TEXT DEFAULT NULL,");
        sb.append("productPackageOption VARCHAR DEFAULT NULL,");
        sb.append("isNewly SMALLINT(4) DEFAULT '0',");
        sb.append("discountedSellPrice DECIMAL(10,5) DEFAULT NULL,");
        sb.append("sellAmount DECIMAL(10,5) DEFAULT NULL,");
        sb.append("cartId VARCHAR(127) DEFAULT 0,");
        sb.append("diningMode SMALLINT(4) DEFAULT 0,");
        sb.append("productTraceAbilityCodes TEXT DEFAULT NULL,");
        sb.append("groupUid BIGINT(19) DEFAULT NULL,");
        sb.append("groupBatchUid BIGINT(19) DEFAULT NULL,");
        // Holds the combo-group package JSON. getAddItemValues fills it together with groupUid and
        // groupBatchUid, and readTicketItem reads the three back as a set.
        sb.append("package TEXT DEFAULT NULL,"); //套餐信息
        sb.append("isNoCode INT(2) DEFAULT 0,");
        sb.append("takeAwayNum DECIMAL(10,5) DEFAULT '0',");
        sb.append("tagWeighLogSns TEXT DEFAULT NULL,"); // 电子价签串号
        sb.append("rfidCardEpcs TEXT DEFAULT NULL,");
        sb.append("giveReason TEXT,");
        sb.append("cashierUid BIGINT(19) DEFAULT NULL,");
        sb.append("operateDiscountDatetime TEXT DEFAULT NULL,");
        sb.append("selfServiceOrderExtData TEXT,");
        sb.append("standardPackage VARCHAR(512),");   // 标品套餐信息
        sb.append("auxiliaryUnitQuantity TEXT DEFAULT NULL,");   // 辅助单位数量信息
        // UNIQUE(uid) makes a second insert with the same line uid fail, which insertTicketItems
        // reports by returning false.
        sb.append("UNIQUE(uid));");
        database.execSQL(sb.toString());
        // This index serves the per-ticket lookups in queryTicketItems,
        // queryBatchCostItemsByTicketUid and deleteByTicketUid.
        database.execSQL("CREATE INDEX IF NOT EXISTS `ticketitemTicketUidIdx` ON `ticketitem` (`ticketUid`);");
        return true;

    }

    @NonNull
    public ContentValues getBaseValues(SdkTicketItem ticketItem, BigDecimal discount) {
        ContentValues values = new ContentValues();
        // userId is always written as 0 by both value builders; no reader here maps it back into
        // an object.
        values.put("userId", 0);
        values.put("name", ticketItem.getName());
        values.put("buyPrice", DecimalUtil.toDbString(ticketItem.getBuyPrice()));
        values.put("sellPrice", DecimalUtil.toDbString(ticketItem.getSellPrice()));
        if (ticketItem.getCustomerPrice() != null) {
            values.put("customerPrice", DecimalUtil.toDbString(ticketItem.getCustomerPrice()));
        }
        values.put("quantity", DecimalUtil.toDbString(ticketItem.getQuantity()));
        values.put("discount", DecimalUtil.toDbString(discount));
        values.put("customerDiscount", DecimalUtil.toDbString(ticketItem.getCustomerDiscount()));
        values.put("isCustomerDiscount", ticketItem.getIsCustomerDiscount());
        // The line takes its datetime from the owning ticket, so every line written through this
        // path carries its ticket's timestamp.
        values.put("datetime", ticketItem.getSdkTicket().getDatetime());
        values.put("totalAmount", DecimalUtil.toDbString(ticketItem.getTotalAmount()));
        values.put("totalProfit", DecimalUtil.toDbString(ticketItem.getTotalProfit()));
        values.put("ticketUid", ticketItem.getSdkTicket().getUid());
        values.put("productUid", ticketItem.getSdkProduct().getUid());
        if (ticketItem.getSdkPromotionRule() != null) {
            values.put("promotionRuleUid", ticketItem.getSdkPromotionRule().getUid());
        } else {
            // A promotionRuleUid of 0 means "no rule": readTicketItem skips the rule lookup
            // entirely when it reads 0.
            values.put("promotionRuleUid", 0);
        }
        values.put("uid", ticketItem.getUid());
        values.put("productAttribute1", ticketItem.getProductAttribute1());
        values.put("productAttribute2", ticketItem.getProductAttribute2());
        values.put("remarks", ticketItem.getRemarks());
        List<SdkProductAttribute> sdkProductAttributes = ticketItem.getSdkProductAttributes();
        // An absent attribute list is written as "[]" rather than NULL because readTicketItem
        // walks the parsed tags list without a null check.
        if (sdkProductAttributes == null) {
            values.put("tags", "[]");
        } else {
            values.put("tags", gson.toJson(sdkProductAttributes));
        }
        values.put("discountTypes", gson.toJson(ticketItem.getDiscountTypes()));
        if (ticketItem.getSdkCustomerPassProductCost() != null) {
            values.put("passProductCost", gson.toJson(ticketItem.getSdkCustomerPassProductCost()));
        }
        // hasRefund is stored as text "1" or "0". readTicketItem reads it as an int and treats
        // only 1 as refunded.
        values.put("hasRefund", ticketItem.isHasRefund() ? "1" : "0");
        values.put("kitchenOrderItemUid", ticketItem.getKitchenOrderItemUid());
        // Guiders are stored whole, including any with uid 0. searchAddItems filters those out on
        // read; readTicketItem keeps them.
        values.put("guiders", GsonUtil.getGson().toJson(ticketItem.getSdkGuiders()));
        values.put("taxFee", DecimalUtil.toFeeString(ticketItem.getTaxFee()));
        values.put("serviceFee", DecimalUtil.toFeeString(ticketItem.getServiceFee()));
        values.put("disableMergeAndSplit", ticketItem.getDisableMergeAndSplit());
        values.put("discountDetails", gson.toJson(ticketItem.getDiscountDetails()));
        values.put("promotionPassProductUid", ticketItem.getPromotionPassProductUid());
        values.put("packageUid", ticketItem.getPackageUid());

        String saleGuiderListStr = gson.toJson(ticketItem.getSdkSaleGuiders());
        log.Logger.i("manual commission trace [TableTicketItem#getBaseValues] ticketItemUid=" + ticketItem.getUid()
                + ", saleGuiderList=" + saleGuiderListStr);
        values.put("saleGuiderList", saleGuiderListStr);
        values.put("productionDate", ticketItem.getProductionDate());
        values.put("shelfLife", ticketItem.getShelfLife());
        ArrayList<MatchSceneMarketingRule> matchSceneMarketingRuleList = ticketItem.getMatchSceneMarketingRuleList();
        if (CollectionUtil.isNotEmpty(matchSceneMarketingRuleList)) {
            values.put("matchSceneMarketingRuleList", gson.toJson(matchSceneMarketingRuleList));
        }

        SdkNextConsumptionReminder sdkNextConsumptionReminder = ticketItem.getTicketItemNextConsumptionReminder();
        if (sdkNextConsumptionReminder != null) {
            values.put("ticketItemNextConsumptionReminder", gson.toJson(sdkNextConsumptionReminder));
        }

        values.put("productOrderItemId", ticketItem.getProductOrderItemId());

        SdkTicketCycleProduct sdkTicketCycleProduct = ticketItem.getSdkTicketCycleProduct();
        if (sdkTicketCycleProduct != null) {
            values.put("cycleProduct", gson.toJson(sdkTicketCycleProduct));
        }


        if (CollectionUtil.isNotEmpty(ticketItem.getProductSns())) {
            values.put("productSns", gson.toJson(ticketItem.getProductSns()));
        }

        if (ticketItem.getProductExtPrice() != null) {
            values.put("productExtPrice", gson.toJson(ticketItem.getProductExtPrice()));
        }

        values.put("originalTicketItemUid", ticketItem.getOriginalTicketItemUid());

        // This is the starting balance that deductDepositQuantity and updateDepositQuantities
        // later lower row by row.
        values.put("depositQuantity", DecimalUtil.toDbString(ticketItem.getDepositQuantity()));

        if (CollectionUtil.isNotEmpty(ticketItem.getBatchCosts())) {
            values.put("batchCosts", gson.toJson(ticketItem.getBatchCosts()));
        }

        values.put("ticketItemNextConsumptionReminders", gson.toJson(ticketItem.getTicketItemNextConsumptionReminders()));

        if (ticketItem.getProductPackageOption() != null) {
            // The column receives the JSON of whatever copy() returns, not the item's own option
            // object.
            SdkProductPackageOption sdkProductPackageOption = ticketItem.getProductPackageOption().copy();

            values.put("productPackageOption", gson.toJson(sdkProductPackageOption));
        }

        values.put("isNewly", ticketItem.getIsNewlyProduct());

        // When this column ends up NULL, readTicketItem derives the value from totalAmount divided
        // by quantity instead.
        values.put("discountedSellPrice", DecimalUtil.toDbString(ticketItem.getDiscountedSellPrice()));

        BigDecimal sellAmount = ticketItem.getSellAmount();
        if (sellAmount != null) {
            values.put("sellAmount", DecimalUtil.toDbString(sellAmount));
        }

        values.put("cartId", ticketItem.getCartId());
        values.put("diningMode", ticketItem.getCaseProductDiningMode());
        //产品溯源码
        if(CollectionUtil.isNotEmpty(ticketItem.getProductTraceAbilityCodes())){
            values.put("productTraceAbilityCodes", gson.toJson(ticketItem.getProductTraceAbilityCodes()));
        }

        // groupUid, groupBatchUid and package are written together because readTicketItem reads
        // the three as a set once groupUid is found.
        values.put("groupUid", ticketItem.getGroupUId());
        values.put("groupBatchUid", ticketItem.getGroupBatchUId());
        // Written even when the item has no package; the readers check for a NULL column or a null
        // parse result before using it.
        values.put("package", gson.toJson(ticketItem.getTicketItemPackage()));

        values.put("isNoCode", ticketItem.getIsNoCode());
        values.put("takeAwayNum", DecimalUtil.toQuantityString(ticketItem.getTakeAwayNum()));
        //电子价签溯源数据
        values.put("tagWeighLogSns", gson.toJson(ticketItem.getTagWeighLogSns()));
        //rfid
        values.put("rfidCardEpcs", gson.toJson(ticketItem.getRfidCardEpcs()));
        // give reason
        values.put("giveReason", ticketItem.getGiveReason());
        values.put("cashierUid", ticketItem.getCashierUid());
        // Written only when non-empty, so an empty string never replaces the NULL default that
        // readers treat as "no discount time".
        if (!StringUtil2.isEmpty(ticketItem.getOperateDiscountDatetime())) {
            values.put("operateDiscountDatetime", ticketItem.getOperateDiscountDatetime());
        }
        values.put("selfServiceOrderExtData", ticketItem.getSelfServiceOrderExtData());
        values.put("standardPackage", gson.toJson(ticketItem.getTicketItemStandardPackage()));
        values.put("auxiliaryUnitQuantity", gson.toJson(ticketItem.getAuxiliaryUnitQuantity()));
        return values;
    }

    /**
     * Maps a pending add-item to column values for the ticket given by uid and datetime, which
     * come from the caller, not from the item. Each call generates a fresh line uid, so inserting
     * the same add-item twice gives two rows with different uids. Each attribute is changed in
     * place, its uid and selected count, before being serialised into tags.
     */
    private ContentValues getAddItemValues(SdkTicketAddItem addItem, long ticketUid, String datetime, BigDecimal discount) {
        ContentValues values = new ContentValues();
        values.put("userId", 0);
        values.put("name", addItem.getName());
        values.put("buyPrice", DecimalUtil.toDbString(addItem.getBuyPrice()));
        values.put("sellPrice", DecimalUtil.toDbString(addItem.getSellPrice()));
        if (addItem.getCustomerPrice() != null) {
            values.put("customerPrice", DecimalUtil.toDbString(addItem.getCustomerPrice()));
        }
        values.put("quantity", DecimalUtil.toDbString(addItem.getQuantity()));
        values.put("discount", DecimalUtil.toDbString(discount));
        values.put("customerDiscount", DecimalUtil.toDbString(addItem.getCustomerDiscount()));
        values.put("isCustomerDiscount", addItem.getIsCustomerDiscount());
        values.put("datetime", datetime);
        values.put("totalAmount", DecimalUtil.toDbString(addItem.getTotalAmount()));
        values.put("totalProfit", DecimalUtil.toDbString(addItem.getTotalProfit()));
        values.put("ticketUid", ticketUid);
        values.put("productUid", addItem.getProductUid());
        // The rule uid is taken as given; 0 again means "no rule" to readTicketItem.
        values.put("promotionRuleUid", addItem.getPromotionRuleUid());
        values.put("uid", DecimalUtil.generateUid());
        values.put("productAttribute1", addItem.getProductAttribute1());
        values.put("productAttribute2", addItem.getProductAttribute2());
        // Remark text, giveReason, cashierUid and operateDiscountDatetime all come from the remark
        // object, so with no remark all four columns stay NULL.
        if (addItem.getRemark() != null) {
            values.put("remarks", addItem.getRemark().getRemark());
        }
        if (CollectionUtil.isEmpty(addItem.getTicketItemAttributes())) {
            values.put("tags", "[]");
        } else {
            // Each attribute's uid is set from its productAttributeUid, because readTicketItem
            // parses tags as product attributes and looks them up by uid. A quantity above 1
            // counts across all units and is divided by the item quantity: attribute quantity 6 on
            // an item quantity of 3 gives a selected count of 2. A quantity of 1 or below keeps
            // only its integer part, so 1 gives 1 and 0.5 gives 0. A missing quantity sets both
            // values to 1.
            for (SdkTicketAddItemAttribute attribute : addItem.getTicketItemAttributes()) {
                attribute.setUid(attribute.getProductAttributeUid());
                if (attribute.getQuantity() != null) {
                    if (attribute.getQuantity().compareTo(BigDecimal.ONE) > 0) {
                        attribute.setSelectedQty(DecimalUtil.divide(attribute.getQuantity(), addItem.getQuantity()).intValue());
                    } else {
                        attribute.setSelectedQty(attribute.getQuantity().intValue());
                    }
                } else {
                    attribute.setQuantity(BigDecimal.ONE);
                    attribute.setSelectedQty(1);
                }
            }
            values.put("tags", gson.toJson(addItem.getTicketItemAttributes()));
        }
        values.put("discountTypes", gson.toJson(addItem.getDiscountTypes()));
        // Newly added lines always start unrefunded; this path writes the int 0, while
        // getBaseValues writes the text "0".
        values.put("hasRefund", 0);
        values.put("discountDetails", gson.toJson(addItem.getDiscountDetails()));
        values.put("promotionPassProductUid", addItem.getPromotionPassProductUid());
        values.put("packageUid", addItem.getPackageUid());

        String saleGuiderListStr = gson.toJson(addItem.getSdkSaleGuiders());
        log.Logger.i("manual commission trace [TableTicketItem#getValues] ticketUid=" + ticketUid +
                ", productUid=" + addItem.getProductUid() +
                ", saleGuiderList=" + saleGuiderListStr);
        values.put("saleGuiderList", saleGuiderListStr);
        ArrayList<MatchSceneMarketingRule> matchSceneMarketingRuleList = addItem.getMatchSceneMarketingRuleList();
        if (CollectionUtil.isNotEmpty(matchSceneMarketingRuleList)) {
            values.put("matchSceneMarketingRuleList", gson.toJson(matchSceneMarketingRuleList));
        }

        SdkNextConsumptionReminder sdkNextConsumptionReminder = addItem.getTicketItemNextConsumptionReminder();
        if (sdkNextConsumptionReminder != null) {
            values.put("ticketItemNextConsumptionReminder", gson.toJson(sdkNextConsumptionReminder));
        }

        values.put("productOrderItemId", addItem.getProductOrderItemId());

        SdkTicketCycleProduct sdkTicketCycleProduct = addItem.getSdkTicketCycleProduct();
        if (sdkTicketCycleProduct != null) {
            values.put("cycleProduct", gson.toJson(sdkTicketCycleProduct));
        }

        if (CollectionUtil.isNotEmpty(addItem.getProductSns())) {
            values.put("productSns", gson.toJson(addItem.getProductSns()));
        }

        if (CollectionUtil.isNotEmpty(addItem.getBatchCosts())) {
            values.put("batchCosts", gson.toJson(addItem.getBatchCosts()));
        }

        values.put("ticketItemNextConsumptionReminders", gson.toJson(addItem.getTicketItemNextConsumptionReminders()));

        values.put("isNewly", addItem.getIsNewlyProduct());

        BigDecimal sellAmount = addItem.getSellAmount();
        if (sellAmount != null) {
            values.put("sellAmount", DecimalUtil.toDbString(sellAmount));
        }

        values.put("kitchenOrderItemUid", addItem.getKitchenOrderItemUid());
        values.put("originalTicketItemUid", addItem.getOriginalTicketItemUid());

        if (CollectionUtil.isNotEmpty(addItem.getRfidCardEpcs())){
            values.put("rfidCardEpcs", gson.toJson(addItem.getRfidCardEpcs()));
        }

        if (addItem.getRemark() != null) {
            values.put("giveReason", addItem.getRemark().getGiveReason());
            values.put("cashierUid", addItem.getRemark().getCashierUid());
            if (addItem.getRemark().getOperateDiscountDatetime() != null) {
                values.put("operateDiscountDatetime", addItem.getRemark().getOperateDiscountDatetime());
            }
        }
        values.put("selfServiceOrderExtData", addItem.getSelfServiceOrderExtData());
        values.put("auxiliaryUnitQuantity", gson.toJson(addItem.getAuxiliaryUnitQuantity()));

        // The combo group is stored in its package form, and its combo-group uid and batch uid
        // also fill groupUid and groupBatchUid. searchAddItems converts the package back into a
        // combo group.
        if (addItem.getItemComboGroup() != null) {
            TicketItemPackage itemPackage = addItem.getItemComboGroup().ticketItemComboGroup2TicketItemPackage();
            values.put("package", gson.toJson(itemPackage));
            values.put("groupUid", itemPackage.getPromotionComboGroupUId());
            values.put("groupBatchUid", itemPackage.getGroupBatchUId());
        }
        return values;
    }

    /**
     * Inserts one row per add-item under the given ticket; a null or empty list does nothing. A
     * null discount defaults to DecimalUtil.DEFAULT_DISCOUNT, as in insertTicketItems. Rows are
     * inserted one by one without a transaction, and nothing is returned to the caller.
     */
    public synchronized void insertAddItems(List<SdkTicketAddItem> addItems, long ticketUid, String datetime) {
        if (CollectionUtil.isNotEmpty(addItems)) {
            for (SdkTicketAddItem addItem : addItems) {
                BigDecimal discount = addItem.getDiscount();
                if (discount == null) {
                    discount = DecimalUtil.DEFAULT_DISCOUNT;
                }
                ContentValues values = getAddItemValues(addItem, ticketUid, datetime, discount);
                database.insert(tableName, null, values);
            }
        }
    }

    /**
     * Inserts every item and returns false if any insert failed; a null or empty list returns
     * true. The loop goes on past a failure, and no transaction wraps it, so rows inserted before
     * or after a failure are kept.
     */
    public synchronized boolean insertTicketItems(List<SdkTicketItem> ticketItems) {
        boolean res = true;
        if (CollectionUtil.isNotEmpty(ticketItems)) {
            for (SdkTicketItem ticketItem : ticketItems) {

                BigDecimal discount = ticketItem.getDiscount();
                if (discount == null) {
                    discount = DecimalUtil.DEFAULT_DISCOUNT;
                }
                ContentValues values = getBaseValues(ticketItem, discount);
                long insertRecordId = -1;
                try {
                    // With CONFLICT_NONE, a duplicate uid breaks UNIQUE(uid). It surfaces either
                    // as an SQLException, which is logged and leaves insertRecordId at -1, or as a
                    // -1 return; both are counted as a failure below.
                    insertRecordId = database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_NONE);
                } catch (SQLException e) {
                   log.Logger.getInstance().error("TicketItem 插入异常：", e);
                }

                if (insertRecordId == -1) {
                    log.Logger.getInstance().error("TicketItem 插入异常：", insertRecordId, "--uid:", ticketItem.getUid());
                    res = false;
                }
            }
        }
        return res;
    }


    /**
     * Loads rows matching a caller-supplied WHERE clause and rebuilds them as add-items instead of
     * full ticket items. Unlike readTicketItem, it does not query the ticket, product, promotion
     * rule or attribute tables. A null cursor or an empty result gives an empty list.
     */
    public synchronized List<SdkTicketAddItem> searchAddItems(String selection, String[] selectionArgs) {
        List<SdkTicketAddItem> addItems = new LinkedList<>();
        // Passing null for the column list selects every column in table order, which the
        // positional reads below depend on.
        Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, null);
        log.Logger.i("searchAddDatas cursor = " + cursor);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ProductDao.getInstance();

                while (!cursor.isAfterLast()) {
                    // Positions 1 to 33 follow the createTable order; position 15 (guiderUid) is
                    // not read, and guiders come from the JSON at position 26.
                    long uid = cursor.getLong(1);
                    String productName = cursor.getString(2);
                    BigDecimal buyPrice = DecimalUtil.toBigDecimal(cursor.getString(3));
                    BigDecimal sellPrice = DecimalUtil.toBigDecimal(cursor.getString(4));
                    BigDecimal customerPrice = !cursor.isNull(5) ? DecimalUtil.toBigDecimal(cursor.getString(5)) : null;
                    BigDecimal quantity = DecimalUtil.toBigDecimal(cursor.getString(6));
                    BigDecimal discount = DecimalUtil.toBigDecimal(cursor.getString(7));
                    // An empty customer discount text is read as null; any other text is parsed as
                    // a decimal.
                    BigDecimal customerDiscount = !cursor.getString(8).equals("") ? DecimalUtil.toBigDecimal(cursor.getString(8)) : null;
                    int isCustomerDiscount = cursor.getInt(9);
                    String datetime = cursor.getString(10);
                    BigDecimal totalAmount = DecimalUtil.toBigDecimal(cursor.getString(11));
                    BigDecimal totalProfit = DecimalUtil.toBigDecimal(cursor.getString(12));
                    long ticketUid = cursor.getLong(13);
                    long productUid = cursor.getLong(14);
                    long promotionRuleUid = cursor.getLong(16);
                    long ticketItemUid = cursor.getLong(17);
                    String attribute1 = cursor.getString(18);
                    String attribute2 = cursor.getString(19);
                    String remarks = cursor.getString(20);
                    String tags = cursor.getString(21);
                    String discountTypes = cursor.getString(22);
                    String passProductCostStr = cursor.getString(23);
                    String guidersStr = cursor.getString(26);
                    BigDecimal taxFee = DecimalUtil.toBigDecimal(cursor.getString(27));
                    String discountDetailsStr = cursor.getString(29);
                    long promotionPassProductUid = cursor.getLong(30);
                    BigDecimal serviceFee = DecimalUtil.toBigDecimal(cursor.getString(31));
                    String packageUid = cursor.getString(32);
                    String saleGuiderListStr = cursor.getString(33);

                    // Columns from matchSceneMarketingRuleList onward are read by name, and each
                    // falls back to null or 0 when the table lacks it.
                    String matchSceneMarketingRuleList = null;
                    int index = cursor.getColumnIndex("matchSceneMarketingRuleList");
                    if (index > -1) {
                        matchSceneMarketingRuleList = cursor.getString(index);
                    }

                    SdkNextConsumptionReminder sdkNextConsumptionReminder = null;
                    index = cursor.getColumnIndex("ticketItemNextConsumptionReminder");
                    if (index > -1) {
                        String ticketItemNextConsumptionReminderJson = cursor.getString(index);
                        if (!TextUtils.isEmpty(ticketItemNextConsumptionReminderJson)) {
                            Type type = new TypeToken<SdkNextConsumptionReminder>() {
                            }.getType();
                            sdkNextConsumptionReminder = gson.fromJson(ticketItemNextConsumptionReminderJson, type);
                        }
                    }

                    long productOrderItemId = 0;
                    index = cursor.getColumnIndex("productOrderItemId");
                    if (index > -1) {
                        productOrderItemId = cursor.getLong(index);
                    }

                    SdkTicketCycleProduct sdkTicketCycleProduct = null;
                    index = cursor.getColumnIndex("cycleProduct");
                    if (index > -1 && !cursor.isNull(index)) {
                        String cycleProductJson = cursor.getString(index);
                        sdkTicketCycleProduct = gson.fromJson(cycleProductJson, SdkTicketCycleProduct.class);
                    }

                    String productSns = null;
                    index = cursor.getColumnIndex("productSns");
                    if (index > -1) {
                        productSns = cursor.getString(index);
                    }

                    String batchCosts = null;
                    index = cursor.getColumnIndex("batchCosts");
                    if (index > -1) {
                        batchCosts = cursor.getString(index);
                    }

                    String productTraceAbilityCodes = null;
                    index = cursor.getColumnIndex("productTraceAbilityCodes");
                    if (index > -1) {
                        productTraceAbilityCodes = cursor.getString(index);
                    }

                    String giveReason = null;
                    index = cursor.getColumnIndex("giveReason");
                    if (index > -1) {
                        giveReason = cursor.getString(index);
                    }
                    Long cashierUid = null;
                    index = cursor.getColumnIndex("cashierUid");
                    if (index > -1 && !cursor.isNull(index)) {
                        cashierUid = cursor.getLong(index);
                    }
                    String operateDiscountDatetime = null;
                    index = cursor.getColumnIndex("operateDiscountDatetime");
                    if (index > -1 && !cursor.isNull(index)) {
                        operateDiscountDatetime = cursor.getString(index);
                    }


                    // Converts the stored product-attribute JSON back into add-item attributes. It
                    // copies group, name and value and maps each uid back to productAttributeUid,
                    // undoing what getAddItemValues did. The quantity and selected count set on
                    // write are not restored.
                    List<SdkTicketAddItemAttribute> sdkTicketAddItemAttributes = null;
                    if (tags != null && !tags.equals("")) {
                        Type type = new TypeToken<List<SdkProductAttribute>>() {
                        }.getType();
                        List<SdkProductAttribute> attrs = (List<SdkProductAttribute>) gson.fromJson(tags, type);
                        sdkTicketAddItemAttributes = new ArrayList<>();
                        for (SdkProductAttribute attr : attrs) {
                            SdkTicketAddItemAttribute addItemAttribute = new SdkTicketAddItemAttribute();
                            addItemAttribute.setAttributeGroup(attr.getAttributeGroup());
                            addItemAttribute.setAttributeName(attr.getAttributeName());
                            addItemAttribute.setAttributeValue(attr.getAttributeValue());
                            addItemAttribute.setProductAttributeUid(attr.getUid());
                            sdkTicketAddItemAttributes.add(addItemAttribute);
                        }
                    }

                    List<String> discountTypeList = null;
                    if (discountTypes != null && !discountTypes.equals("")) {
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        discountTypeList = (List<String>) gson.fromJson(discountTypes, type);
                    }

                    SdkCustomerPassProductCost passProductCost = null;
                    if (passProductCostStr != null && !passProductCostStr.equals("")) {
                        passProductCost = gson.fromJson(passProductCostStr, SdkCustomerPassProductCost.class);
                        // A pass-product cost whose useTime is 0 is treated as no pass cost at
                        // all, so the add-item ends up with null.
                        if (passProductCost != null && passProductCost.getUseTime() == 0) {
                            passProductCost = null;
                        }
                    }

                    // 处理销售员问题
                    Type type = new TypeToken<List<SdkGuider>>() {
                    }.getType();
                    List<SdkGuider> guiders = (List<SdkGuider>) GsonUtil.getGson().fromJson(guidersStr, type);
                    if (CollectionUtil.isNotEmpty(guiders)) {
                        // Guiders with uid 0 are dropped. i is stepped back after each remove
                        // because the next element shifts into the same index: for uids [0, 0, 7]
                        // both zeros are removed and 7 is kept.
                        for (int i = 0; i < guiders.size(); i++) {
                            if (guiders.get(i).getUid() == 0) {
                                guiders.remove(i);
                                i--;
                            }
                        }
                    }

                    // guiderUids stays null when no guider with a non-zero uid remains.
                    Long[] guiderUids = null;
                    if (CollectionUtil.isNotEmpty(guiders)) {
                        guiderUids = new Long[guiders.size()];
                        for (int i = 0; i < guiders.size(); i++) {
                            guiderUids[i] = guiders.get(i).getUid();
                        }
                    }

                    SdkTicketAddItem item = new SdkTicketAddItem();
                    item.setBuyPrice(buyPrice);
                    item.setCustomerDiscount(customerDiscount);
                    item.setCustomerPrice(customerPrice);
                    item.setDiscount(discount);
                    item.setIsCustomerDiscount(isCustomerDiscount);
                    item.setName(productName);
                    item.setProductAttribute1(attribute1);
                    item.setProductAttribute2(attribute2);
                    item.setProductUid(productUid);
                    item.setPromotionRuleUid(promotionRuleUid);
                    item.setQuantity(quantity);
                    item.setSdkcustomerPassProductCost(passProductCost);
                    item.setSellPrice(sellPrice);
                    item.setTicketItemAttributes(sdkTicketAddItemAttributes);
                    item.setTotalAmount(totalAmount);
                    item.setTotalProfit(totalProfit);
                    item.setGuiderUidList(guiderUids);
                    item.setPackageUid(packageUid);
                    // The saleGuiderList column takes priority. Only when it is null or empty are
                    // the sale guiders derived from the filtered guiders through
                    // SaleGuiderConverter.
                    if (StringUtil2.isNotEmpty(saleGuiderListStr)) {
                        Type saleGuiderListType = new TypeToken<ArrayList<SdkSaleGuider>>() {
                        }.getType();
                        item.setSdkSaleGuiders(gson.fromJson(saleGuiderListStr, saleGuiderListType));
                    } else {
                        if (CollectionUtil.isNotEmpty(guiders)) {
                            item.setSdkSaleGuiders(SaleGuiderConverter.toSaleGuiders(guiders));
                        }
                    }

                    if (!TextUtils.isEmpty(discountDetailsStr)) {
                        Type discountDetailListNew = new TypeToken<ArrayList<SdkDiscountDetail>>() {
                        }.getType();
                        item.setDiscountDetails(gson.fromJson(discountDetailsStr, discountDetailListNew));
                    }
                    item.setPromotionPassProductUid(promotionPassProductUid);
                    if (!TextUtils.isEmpty(matchSceneMarketingRuleList)) {
                        Type matchSceneMarketingRuleListType = new TypeToken<ArrayList<MatchSceneMarketingRule>>() {
                        }.getType();
                        item.setMatchSceneMarketingRuleList((ArrayList<MatchSceneMarketingRule>) gson.fromJson(matchSceneMarketingRuleList, matchSceneMarketingRuleListType));
                    }
                    // The remark object is always set, even when all its fields are empty, so
                    // callers reading remark, giveReason or cashierUid never meet a null remark.
                    TicketItemRemark ticketItemRemark = new TicketItemRemark();
                    if (!TextUtils.isEmpty(remarks)) {
                        ticketItemRemark.setRemark(remarks);
                    }
                    if (!TextUtils.isEmpty(giveReason)) {
                        ticketItemRemark.setGiveReason(giveReason);
                    }
                    ticketItemRemark.setCashierUid(cashierUid);
                    if (operateDiscountDatetime != null) {
                        ticketItemRemark.setOperateDiscountDatetime(operateDiscountDatetime);
                    }
                    item.setRemark(ticketItemRemark);
                    item.setTicketItemNextConsumptionReminder(sdkNextConsumptionReminder);

                    item.setProductOrderItemId(productOrderItemId);

                    item.setSdkTicketCycleProduct(sdkTicketCycleProduct);

                    if (StringUtil2.isNotEmpty(productSns)) {
                        Type productSnsType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        item.setProductSns(gson.fromJson(productSns, productSnsType));
                    }

                    // Batch costs are parsed only when the column holds text; a NULL column leaves
                    // the item's batch costs unset.
                    if (batchCosts != null) {
                        Type batchCostListNew = new TypeToken<ArrayList<ProductBatchCost>>() {
                        }.getType();
                        item.setBatchCosts(gson.fromJson(batchCosts, batchCostListNew));
                    }

                    // getAddItemValues always writes this column, and for a null list Gson writes
                    // the text null, which parses back to null.
                    index = cursor.getColumnIndex("ticketItemNextConsumptionReminders");
                    if (index > -1) {
                        String ticketItemNextConsumptionRemindersStr = cursor.getString(index);
                        Type type2 = new TypeToken<List<SdkNextConsumptionReminder>>() {
                        }.getType();
                        List<SdkNextConsumptionReminder> ticketItemNextConsumptionReminders = gson.fromJson(ticketItemNextConsumptionRemindersStr, type2);
                        item.setTicketItemNextConsumptionReminders(ticketItemNextConsumptionReminders);
                    }

                    index = cursor.getColumnIndex("isNewly");
                    int isNewly = 0;
                    if (index > -1) {
                        isNewly = cursor.getInt(index);
                    }
                    item.setIsNewlyProduct(isNewly);

                    index = cursor.getColumnIndex("sellAmount");
                    BigDecimal sellAmount = null;
                    if (index > -1 && !cursor.isNull(index)) {
                        sellAmount = DecimalUtil.toBigDecimal(cursor.getString(index));
                        item.setSellAmount(sellAmount);
                    }

                    // Here the dining mode goes to setDiningMode, while readTicketItem and
                    // queryTicketItems set it through setCaseProductDiningMode.
                    int diningMode = 0;
                    index = cursor.getColumnIndex("diningMode");
                    if (index > -1) {
                        diningMode = cursor.getInt(index);
                        item.setDiningMode(diningMode);
                    }
                    if (productTraceAbilityCodes != null) {
                        Type type2 = new TypeToken<ArrayList<String>>() {}.getType();
                        List<String> list = gson.fromJson(productTraceAbilityCodes, type2);
                        item.setProductTraceAbilityCodes(list);
                    }

                    // 电子价签数据
                    index = cursor.getColumnIndex("tagWeighLogSns");
                    if (index != -1 && !cursor.isNull(index)) {
                        String data = cursor.getString(index);
                        Type type2 = new TypeToken<List<String>>() {}.getType();
                        List<String> tagWeighLogSns = GsonUtil.getGson().fromJson(data, type2);
                        item.setTagWeighLogSns(tagWeighLogSns);
                    }

                    index = cursor.getColumnIndex("rfidCardEpcs");
                    if (index != -1 && !cursor.isNull(index)) {
                        String data = cursor.getString(index);
                        Type type2 = new TypeToken<List<String>>() {}.getType();
                        List<String> rfidCardEpcs = GsonUtil.getGson().fromJson(data, type2);
                        item.setRfidCardEpcs(rfidCardEpcs);
                    }

                    if ((index = cursor.getColumnIndex("selfServiceOrderExtData")) != -1 && !cursor.isNull(index)) {
                        item.setSelfServiceOrderExtData(cursor.getString(index));
                    }

                    // 辅助单位数量
                    if ((index = cursor.getColumnIndex("auxiliaryUnitQuantity")) != -1 && !cursor.isNull(index)) {
                        String data = cursor.getString(index);
                        AuxiliaryUnitQuantity auxiliaryUnitQuantity = GsonUtil.getGson().fromJson(data, AuxiliaryUnitQuantity.class);
                        item.setAuxiliaryUnitQuantity(auxiliaryUnitQuantity);
                    }

                    // Only the package JSON is read back and turned into a combo group; the
                    // groupUid and groupBatchUid columns are not read on this path.
                    if ((index = cursor.getColumnIndex("package")) > -1 && !cursor.isNull(index)) {
                        String data = cursor.getString(index);
                        TicketItemPackage itemPackage = gson.fromJson(data, TicketItemPackage.class);
                        if (itemPackage != null) {
                            item.setItemComboGroup(itemPackage.ticketItemPackage2TicketItemComboGroup());
                        }
                    }


                    addItems.add(item);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        log.Logger.i("searchAddDatas getSdkTicketAddItems.size = " + addItems.size());
        return addItems;
    }

    /**
     * Returns every row matching a caller-supplied WHERE clause as a full ticket item built by
     * readTicketItem. There is no ORDER BY, so the order is whatever SQLite yields. lastSdkTicket
     * is cleared afterwards so a later call cannot reuse a ticket object loaded here after the
     * ticket row has changed.
     */
    public synchronized List<SdkTicketItem> queryItems(String selection, String[] selectionArgs) {
        List<SdkTicketItem> ticketItems = new LinkedList<>();
        Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ProductDao.getInstance();

                while (!cursor.isAfterLast()) {
                    SdkTicketItem ticketItem = readTicketItem(cursor);
                    ticketItems.add(ticketItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        lastSdkTicket = null;
        return ticketItems;
    }

    /**
     * Returns the lines of a sale ticket that are still open for refund. Each line's quantity,
     * amounts and fees become the sale value minus what refund tickets linked through
     * sellTicketUid have already taken back. The netted figures come from SQL and overwrite what
     * readTicketItem parsed, and the line's amount before netting is kept as oldTotalAmount.
     */
    public synchronized List<SdkTicketItem> queryTicketItems(long ticketUid) {
        List<SdkTicketItem> ticketItems = new ArrayList<>();
        // The inner query unions this ticket's rows, with positive qty, ta, tp, sf, tf and sa,
        // with rows of refund tickets (refund 1 or 3) whose sellTicketUid is this ticket, with
        // those values negated. Grouping by productUid, kitchenOrderItemUid, productSns and tags
        // sums each line, and HAVING drops fully refunded ones. For example, 5 sold and one refund
        // of 2 leaves lastQty 3, while refunds of 2 and 3 remove the line. Sums are cast back to
        // TEXT so DecimalUtil parses them like stored columns.
        String extraSql = "SELECT *, cast(SUM(qty) AS TEXT) AS lastQty"
                + ", cast(SUM(ta) AS TEXT) AS lta"
                + ", cast(SUM(tp) AS TEXT) AS ltp"
                + ", cast(SUM(sf) AS TEXT) AS lsf"
                + ", cast(SUM(tf) AS TEXT) AS ltf"
                + ", cast(SUM(sa) AS TEXT) AS lsa"
                + " FROM"
                + " (SELECT *"
                + ",(cast(quantity AS DECIMAL)) AS qty"
                + ",(cast(totalAmount AS DECIMAL)) AS ta"
                + ",(cast(totalProfit AS DECIMAL)) AS tp"
                + ",(cast(serviceFee AS DECIMAL)) AS sf"
                + ",(cast(taxFee AS DECIMAL)) AS tf"
                + ",(cast(sellAmount AS DECIMAL)) AS sa"
                + " FROM ticketitem WHERE ticketUid=" + ticketUid
                + " UNION"
                + " SELECT ticketitem.*"
                + ",(-cast(quantity AS DECIMAL)) AS qty"
                + ",(-cast(ticketitem.totalAmount AS DECIMAL)) AS ta"
                + ",(-cast(ticketitem.totalProfit AS DECIMAL)) AS tp"
                + ", (-cast(ticketitem.serviceFee AS DECIMAL)) AS sf"
                + ",(-cast(ticketitem.taxFee AS DECIMAL)) AS tf"
                + ",(-cast(ticketitem.sellAmount AS DECIMAL)) AS sa"
                + " FROM ticketitem"
                + " JOIN ticket ON ticketitem.ticketUid=ticket.uid"
                + " WHERE (ticket.sellTicketUid=" + ticketUid + " AND (ticket.refund=1 OR ticket.refund=3)))"
                + " GROUP BY productUid,kitchenOrderItemUid,productSns,tags HAVING lastQty>0"
                + " ORDER BY id ASC";
        // For two configured company values the same netting runs, but rows are ordered by id
        // descending inside the subquery before grouping. That variant has no outer ORDER BY, so
        // the order of the result is left to SQLite.
        if ("fuiou".equals(AppConfig.company) || "landiERP".equals(AppConfig.company)) {
            extraSql = "SELECT *, cast(SUM(qty) AS TEXT) AS lastQty"
                    + ", cast(SUM(ta) AS TEXT) AS lta"
                    + ", cast(SUM(tp) AS TEXT) AS ltp"
                    + ", cast(SUM(sf) AS TEXT) AS lsf"
                    + ", cast(SUM(tf) AS TEXT) AS ltf"
                    + ", cast(SUM(sa) AS TEXT) AS lsa"
                    + " FROM"
                    + " (SELECT * FROM(SELECT *"
                    + ",(cast(quantity AS DECIMAL)) AS qty"
                    + ",(cast(totalAmount AS DECIMAL)) AS ta"
                    + ",(cast(totalProfit AS DECIMAL)) AS tp"
                    + ",(cast(serviceFee AS DECIMAL)) AS sf"
                    + ",(cast(taxFee AS DECIMAL)) AS tf"
                    + ",(cast(sellAmount AS DECIMAL)) AS sa"
                    + " FROM ticketitem WHERE ticketUid=" + ticketUid
                    + " UNION"
                    + " SELECT ticketitem.*"
                    + ",(-cast(quantity AS DECIMAL)) AS qty"
                    + ",(-cast(ticketitem.totalAmount AS DECIMAL)) AS ta"
                    + ",(-cast(ticketitem.totalProfit AS DECIMAL)) AS tp"
                    + ", (-cast(ticketitem.serviceFee AS DECIMAL)) AS sf"
                    + ", (-cast(ticketitem.taxFee AS DECIMAL)) AS tf"
                    + ",(-cast(ticketitem.sellAmount AS DECIMAL)) AS sa"
                    + " FROM ticketitem"
                    + " JOIN ticket ON ticketitem.ticketUid=ticket.uid"
                    + " WHERE (ticket.sellTicketUid=" + ticketUid + " AND (ticket.refund=1 OR ticket.refund=3))"
                    + ") ORDER BY id desc) GROUP BY productUid,kitchenOrderItemUid,productSns,tags HAVING lastQty>0";
        }


        Cursor cursor = database.rawQuery(extraSql, null);
        // The batch-cost map is built before reading rows. It is null when batch costs are
        // disabled or when no line of this ticket stores batch costs.
        HashMap<Long, List<ProductBatchCost>> batchCostMap = getBatchCostMap(ticketUid);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // readTicketItem's positional reads still line up here. Both union branches
                    // select the table's own columns first (* and ticketitem.*) and append the
                    // computed columns after them; the netted values are then read by alias.
                    SdkTicketItem ticketItem = readTicketItem(cursor);

                    BigDecimal lastQty = DecimalUtil.toBigDecimal(cursor.getString(cursor.getColumnIndex("lastQty")));
                    BigDecimal lastTotalAmount = DecimalUtil.toBigDecimal(cursor.getString(cursor.getColumnIndex("lta")));
                    BigDecimal lastTotalProfit = DecimalUtil.toBigDecimal(cursor.getString(cursor.getColumnIndex("ltp")));
                    BigDecimal lastServiceFee = DecimalUtil.toBigDecimal(cursor.getString(cursor.getColumnIndex("lsf")));
                    BigDecimal lastTaxFee = DecimalUtil.toBigDecimal(cursor.getString(cursor.getColumnIndex("ltf")));

                    BigDecimal lastSellAmount = null;
                    int index = cursor.getColumnIndex("lsa");
                    if (index > -1 && !cursor.isNull(index)) {
                        lastSellAmount = DecimalUtil.toBigDecimal(cursor.getString(index));
                    }

                    // The amount is saved before it is overwritten, so the caller still has the
                    // line's total before netting.
                    ticketItem.setOldTotalAmount(ticketItem.getTotalAmount());
                    ticketItem.setQuantity(lastQty);
                    ticketItem.setTotalAmount(lastTotalAmount);
                    ticketItem.setTotalProfit(lastTotalProfit);
                    ticketItem.setServiceFee(lastServiceFee);
                    ticketItem.setTaxFee(lastTaxFee);
                    // lastSellAmount stays null when every sellAmount in the group is NULL,
                    // because SQL SUM over only NULLs yields NULL.
                    ticketItem.setSellAmount(lastSellAmount);

                    // Batch costs are replaced only for lines with a non-zero
                    // originalTicketItemUid, looked up by that uid. When the map has no such key,
                    // the line's batch costs become null.
                    if (batchCostMap != null && ticketItem.getOriginalTicketItemUid() != 0) {
                        ticketItem.setBatchCosts(batchCostMap.get(ticketItem.getOriginalTicketItemUid()));
                    }

                    int diningMode = 0;
                    index = cursor.getColumnIndex("diningMode");
                    if (index > -1) {
                        diningMode = cursor.getInt(index);
                        ticketItem.setCaseProductDiningMode(diningMode);
                    }

                    ticketItems.add(ticketItem);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        lastSdkTicket = null;
        return ticketItems;
    }

    /**
     * Returns the unit price of the first row found for the product on the ticket with the given
     * sn: totalAmount divided by quantity, rounded half-even to 2 places. For example, 10.00 over
     * 3 gives 3.33 and 0.125 over 1 gives 0.12. No matching row gives null. With LIMIT 1 and no
     * ORDER BY, only one line counts when the product appears on several.
     */
    public BigDecimal queryAveragePrice(String sn, long productUid) {
        BigDecimal result = null;
        Cursor cursor = database.query("ticketitem ti left join ticket t on ti.ticketUid=t.uid", new String[]{
                "ti.quantity, ti.totalAmount"
        }, "t.sn=? and ti.productUid=?", new String[]{
                sn + "", productUid + ""
        }, null, null, null, "1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                BigDecimal qty = DecimalUtil.toBigDecimal(cursor.getString(0));
                BigDecimal totalAmount = DecimalUtil.toBigDecimal(cursor.getString(1));
                result = totalAmount.divide(qty, 2, RoundingMode.HALF_EVEN);
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Writes only the hasRefund flag of the row with the item's uid, as "1" or "0" like
     * getBaseValues. When no row has that uid it returns without updating. The existence check
     * goes through queryItems, which fully rebuilds matching rows and clears lastSdkTicket.
     */
    public void updateRefundFlag(SdkTicketItem ticketItem) {
        List<SdkTicketItem> ticketItems = queryItems("uid=?", new String[]{ticketItem.getUid() + ""});
        if (ticketItems.size() == 0) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("hasRefund", ticketItem.isHasRefund() ? "1" : "0");

        // Only hasRefund changes; the item's other fields in memory are not written back.
        database.update(tableName, values, "uid=?", new String[]{ticketItem.getUid() + ""});
    }

    /**
     * Takes quantity out of the deposit balances of the product's lines on the ticket with the
     * given sn, row by row in cursor order. A row holding more deposit than what remains keeps the
     * difference; otherwise it drops to 0 and its deposit is subtracted from what remains.
     * Example: deposits 3 and 5 with quantity 4 become 0 and 4. Rows with no deposit are
     * untouched, and once quantity reaches 0 no further row changes. Quantity still left after the
     * last row is not reported back.
     */
    public void deductDepositQuantity(String sn, long productUid, BigDecimal quantity) {
        Cursor cursor = database.query("ticketitem ti left join ticket t on ti.ticketUid=t.uid", new String[]{
                "ti.uid, ti.depositQuantity"
        }, "t.sn=? and ti.productUid=?", new String[]{
                sn + "", productUid + ""
        }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long uid = cursor.getLong(0);
                    BigDecimal depositQuantity = DecimalUtil.toBigDecimal(cursor.getString(1));
                    if (depositQuantity.compareTo(BigDecimal.ZERO) > 0 && quantity.compareTo(BigDecimal.ZERO) > 0) {
                        // deductResultQuantity stays 0 in the branch where this row's whole
                        // deposit is used up.
                        BigDecimal deductResultQuantity = BigDecimal.ZERO;
                        if (depositQuantity.compareTo(quantity) > 0) {
                            deductResultQuantity = depositQuantity.subtract(quantity);
                            quantity = BigDecimal.ZERO;
                        } else {
                            quantity = quantity.subtract(depositQuantity);
                        }

                        ContentValues values = new ContentValues();
                        values.put("depositQuantity", DecimalUtil.toDbString(deductResultQuantity));
                        // Each row is updated on its own as the cursor advances; no transaction
                        // groups these updates.
                        database.update(tableName, values, "uid=?", new String[]{uid + ""});
                    }

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }
    }

    @NonNull
    private SdkTicketItem readTicketItem(Cursor cursor) {
        long uid = cursor.getLong(1);
        String productName = cursor.getString(2);
        BigDecimal buyPrice = DecimalUtil.toBigDecimal(cursor.getString(3));
        BigDecimal sellPrice = DecimalUtil.toBigDecimal(cursor.getString(4));
        BigDecimal customerPrice = !cursor.isNull(5) ? DecimalUtil.toBigDecimal(cursor.getString(5)) : null;
        BigDecimal quantity = DecimalUtil.toBigDecimal(cursor.getString(6));
        BigDecimal discount = DecimalUtil.toBigDecimal(cursor.getString(7));
        BigDecimal customerDiscount = !cursor.getString(8).equals("") ? DecimalUtil.toBigDecimal(cursor.getString(8)) : null;
        int isCustomerDiscount = cursor.getInt(9);
        String datetime = cursor.getString(10);
        BigDecimal totalAmount = DecimalUtil.toBigDecimal(cursor.getString(11));
        BigDecimal totalProfit = DecimalUtil.toBigDecimal(cursor.getString(12));
        long ticketUid = cursor.getLong(13);
        long productUid = cursor.getLong(14);
        // Position 15 (guiderUid) is skipped; guiders are parsed from the JSON at position 26
        // instead.
        long promotionRuleUid = cursor.getLong(16);
        long ticketItemUid = cursor.getLong(17);
        String attribute1 = cursor.getString(18);
        String attribute2 = cursor.getString(19);
        String remarks = cursor.getString(20);
        String tags = cursor.getString(21);
        String discountTypes = cursor.getString(22);
        String passProductCostStr = cursor.getString(23);
        int hasRefund = cursor.getInt(24);
        long kitchenOrderItemUid = cursor.getLong(25);
        String guidersStr = cursor.getString(26);
        BigDecimal taxFee = DecimalUtil.toBigDecimal(cursor.getString(27));
        int disableMergeAndSplit = cursor.getInt(28);
        String discountDetailsStr = cursor.getString(29);
        long promotionPassProductUid = cursor.getLong(30);
        BigDecimal serviceFee = DecimalUtil.toBigDecimal(cursor.getString(31));
        String packageUid = cursor.getString(32);
        String saleGuiderListStr = cursor.getString(33);
        String productionDate = null;
        int index = cursor.getColumnIndex("productionDate");
        if (index > -1) {
            productionDate = cursor.getString(index);
        }

        int shelfLife = 0;
        index = cursor.getColumnIndex("shelfLife");
        if (index > -1) {
            shelfLife = cursor.getInt(index);
        }

        String matchSceneMarketingRuleList = null;
        index = cursor.getColumnIndex("matchSceneMarketingRuleList");
        if (index > -1) {
            matchSceneMarketingRuleList = cursor.getString(index);
        }

        long productOrderItemId = 0;
        index = cursor.getColumnIndex("productOrderItemId");
        if (index > -1) {
            productOrderItemId = cursor.getLong(index);
        }

        SdkTicketCycleProduct sdkTicketCycleProduct = null;
        index = cursor.getColumnIndex("cycleProduct");
        if (index > -1 && !cursor.isNull(index)) {
            String cycleProductJson = cursor.getString(index);
            sdkTicketCycleProduct = gson.fromJson(cycleProductJson, SdkTicketCycleProduct.class);
        }

        String productSns = null;
        index = cursor.getColumnIndex("productSns");
        if (index > -1) {
            productSns = cursor.getString(index);
        }

        String productExtPrice = null;
        index = cursor.getColumnIndex("productExtPrice");
        if (index > -1) {
            productExtPrice = cursor.getString(index);
        }

        long originalTicketItemUid = 0;
        index = cursor.getColumnIndex("originalTicketItemUid");
        if (index > -1) {
            originalTicketItemUid = cursor.getLong(index);
        }

        // depositQuantity starts at zero rather than null, so a table without the column still
        // yields a usable balance.
        BigDecimal depositQuantity = BigDecimal.ZERO;
        index = cursor.getColumnIndex("depositQuantity");
        if (index > -1) {
            depositQuantity = DecimalUtil.toBigDecimal(cursor.getString(index));
        }

        String batchCosts = null;
        index = cursor.getColumnIndex("batchCosts");
        if (index > -1) {
            batchCosts = cursor.getString(index);
        }

        String productTraceAbilityCodes = null;
        index = cursor.getColumnIndex("productTraceAbilityCodes");
        if (index > -1) {
            productTraceAbilityCodes = cursor.getString(index);
        }

        String productPackageOption = null;
        index = cursor.getColumnIndex("productPackageOption");
        if (index > -1) {
            productPackageOption = cursor.getString(index);
        }

        SdkTicket sdkTicket;
        // The ticket table is only queried when ticketUid differs from the cached ticket. If that
        // query finds nothing, lastSdkTicket is cleared.
        if (lastSdkTicket == null || lastSdkTicket.getUid() != ticketUid) {
            List<Ticket> tickets = TicketDao.getInstance().queryTickets("uid=?", new String[]{ticketUid + ""});
            if (CollectionUtil.isNotEmpty(tickets)) {
                lastSdkTicket = tickets.get(0).getSdkTicket();
            } else {
                lastSdkTicket = null;
            }
        }
        // sdkTicket is null when no ticket row has this uid; the item is still built, just with a
        // null ticket.
        sdkTicket = lastSdkTicket;

        // When no stored product has this uid, a fallback product is built from the row's own
        // name, prices and attributes, with an empty barcode and zero stock, so the item always
        // has a product.
        SdkProduct product = ProductDao.getInstance().queryProduct("uid=?", new String[]{productUid + ""});
        if (product == null) {
            product = new SdkProduct(productUid);
            product.setName(productName);
            product.setBuyPrice(buyPrice);
            product.setSellPrice(sellPrice);
            product.setCustomerPrice(customerPrice);
            product.setIsCustomerDiscount(isCustomerDiscount);
            product.setAttribute1(attribute1);
            product.setAttribute2(attribute2);
            product.setBarcode("");
            product.setStock(BigDecimal.ZERO);
        }
        // The sell price is overwritten on a stored product too, so the product reports the price
        // recorded on this line rather than the current catalog price. Production date and shelf
        // life likewise come from the line.
        product.setSellPrice(sellPrice);
        product.setProductionDate(productionDate);
        product.setShelfLife(shelfLife);

        // 处理销售员问题
        Type guiderType = new TypeToken<List<SdkGuider>>() {
        }.getType();
        // Unlike searchAddItems, guiders with uid 0 are kept as stored.
        List<SdkGuider> guiders = (List<SdkGuider>) GsonUtil.getGson().fromJson(guidersStr, guiderType);

        SdkPromotionRule promotionRule = null;
        PromotionRuleDao promotionRuleDao = PromotionRuleDao.getInstance();
        // A rule uid of 0 leaves the rule null. A non-zero uid that no stored rule matches gives a
        // new rule object with uid 0 instead of null.
        if (promotionRuleUid != 0) {
            ArrayList<SdkPromotionRule> promotionRules = promotionRuleDao.queryRules("uid=?", new String[]{promotionRuleUid + ""});
            if (promotionRules.size() > 0) {
                promotionRule = promotionRules.get(0);
            } else {
                promotionRule = new SdkPromotionRule(0);
            }
        }

        SdkTicketItem ticketItem = new SdkTicketItem(ticketItemUid, sdkTicket, guiders, product, promotionRule, productName, buyPrice, sellPrice, customerPrice, quantity, discount, customerDiscount, totalAmount, totalProfit, isCustomerDiscount, attribute1, attribute2);
        ticketItem.setRemarks(remarks);
        Type sdkProductAttributeType = new TypeToken<ArrayList<SdkProductAttribute>>() {
        }.getType();
        ArrayList<SdkProductAttribute> sdkProductAttributes = gson.fromJson(tags, sdkProductAttributeType);

        // Each tag without an originalAttributeValue takes that value, and its packageUid, from
        // the stored product attribute with the same uid. If none is stored, the tag's current
        // attributeValue becomes its original value. Tags that already have one are left
        // unchanged.
        for (SdkProductAttribute productAttribute : sdkProductAttributes) {
            boolean requestOriginalAttributeValue = StringUtil2.isEmpty(productAttribute.getOriginalAttributeValue());

            if (requestOriginalAttributeValue) {
                ArrayList<SdkProductAttribute> sameMetaProductAttributes = ProductAttributeDao.getInstance().query("uid=?", new String[]{productAttribute.getUid() + ""});
                if (CollectionUtil.isNotEmpty(sameMetaProductAttributes)) {
                    SdkProductAttribute sameMetaProductAttribute = sameMetaProductAttributes.get(0);

                    productAttribute.setOriginalAttributeValue(sameMetaProductAttribute.getOriginalAttributeValue());
                    productAttribute.setPackageUid(sameMetaProductAttribute.getPackageUid());
                } else {
                    productAttribute.setOriginalAttributeValue(productAttribute.getAttributeValue());
                }
            }
        }
        // The tags are stored on the item in the order TagUtil.sortTags returns, not the order
        // they were serialised in.
        ticketItem.setSdkProductAttributes(TagUtil.sortTags(sdkProductAttributes));
        ticketItem.setHasRefund(hasRefund == 1);
        List<String> discountTypeList = null;
        if (discountTypes != null && !discountTypes.equals("")) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            discountTypeList = (List<String>) gson.fromJson(discountTypes, type);
            ticketItem.setDiscountTypes(discountTypeList);
        }

        log.Logger.i("passProductCostStr = " + passProductCostStr);
        // The pass cost is used as stored, with no useTime check, unlike searchAddItems; a NULL
        // column gives null.
        SdkCustomerPassProductCost passProductCost = gson.fromJson(passProductCostStr, SdkCustomerPassProductCost.class);
        ticketItem.setSdkCustomerPassProductCost(passProductCost);

        ticketItem.setKitchenOrderItemUid(kitchenOrderItemUid);
        ticketItem.setTaxFee(taxFee);
        ticketItem.setServiceFee(serviceFee);
        ticketItem.setDisableMergeAndSplit(disableMergeAndSplit);
        if (!TextUtils.isEmpty(discountDetailsStr)) {
            Type discountDetailListNew = new TypeToken<ArrayList<SdkDiscountDetail>>() {
            }.getType();
            ArrayList<SdkDiscountDetail> discountDetailListNew2 = gson.fromJson(discountDetailsStr, discountDetailListNew);
            ticketItem.setDiscountDetails(discountDetailListNew2);
        }
        ticketItem.setPromotionPassProductUid(promotionPassProductUid);
        ticketItem.setPackageUid(packageUid);
        // Unlike searchAddItems, no sale guiders are derived from the guiders list when this
        // column is empty.
        if (StringUtil2.isNotEmpty(saleGuiderListStr)) {
            Type saleGuiderListType = new TypeToken<ArrayList<SdkSaleGuider>>() {
            }.getType();
            ticketItem.setSdkSaleGuiders(gson.fromJson(saleGuiderListStr, saleGuiderListType));
        }

        ticketItem.setProductionDate(productionDate);
        ticketItem.setShelfLife(shelfLife);

        if (!TextUtils.isEmpty(matchSceneMarketingRuleList)) {
            Type matchSceneMarketingRuleListType = new TypeToken<ArrayList<MatchSceneMarketingRule>>() {
            }.getType();
            ticketItem.setMatchSceneMarketingRuleList((ArrayList<MatchSceneMarketingRule>) gson.fromJson(matchSceneMarketingRuleList, matchSceneMarketingRuleListType));
        }

        ticketItem.setProductOrderItemId(productOrderItemId);

        ticketItem.setSdkTicketCycleProduct(sdkTicketCycleProduct);

        if (StringUtil2.isNotEmpty(productSns)) {
            Type productSnsType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ticketItem.setProductSns(gson.fromJson(productSns, productSnsType));
        }

        if (!TextUtils.isEmpty(productExtPrice)) {
            ProductExtPrice productExtPrice1 = gson.fromJson(productExtPrice, ProductExtPrice.class);
            ticketItem.setProductExtPrice(productExtPrice1);
        }

        index = cursor.getColumnIndex("ticketItemNextConsumptionReminders");
        if (index > -1) {
            String ticketItemNextConsumptionRemindersStr = cursor.getString(index);
            Type type2 = new TypeToken<List<SdkNextConsumptionReminder>>() {
            }.getType();
            List<SdkNextConsumptionReminder> ticketItemNextConsumptionReminders = gson.fromJson(ticketItemNextConsumptionRemindersStr, type2);
            ticketItem.setTicketItemNextConsumptionReminders(ticketItemNextConsumptionReminders);
        }

        ticketItem.setOriginalTicketItemUid(originalTicketItemUid);
        ticketItem.setDepositQuantity(depositQuantity);

        if (batchCosts != null) {
            Type batchCostListNew = new TypeToken<ArrayList<ProductBatchCost>>() {
            }.getType();
            ticketItem.setBatchCosts(gson.fromJson(batchCosts, batchCostListNew));
        }

        if (productPackageOption != null) {
            ticketItem.setProductPackageOption(gson.fromJson(productPackageOption, SdkProductPackageOption.class));
        }

        index = cursor.getColumnIndex("isNewly");
        int isNewly = 0;
        if (index > -1) {
            isNewly = cursor.getInt(index);
        }

        ticketItem.setIsNewlyProduct(isNewly);

        // When no discounted price is stored, it is derived as totalAmount divided by quantity to
        // 5 places, rounding half-up: 10 over 3 gives 3.33333. A zero or negative quantity gives
        // 0, which also avoids dividing by zero.
        BigDecimal discountedSellPrice;
        index = cursor.getColumnIndex("discountedSellPrice");
        if (index > -1 && !cursor.isNull(index)) {
            discountedSellPrice = DecimalUtil.toBigDecimal(cursor.getString(index));
        } else {
            if (quantity.compareTo(BigDecimal.ZERO) > 0) {
                discountedSellPrice = totalAmount.divide(quantity, 5, RoundingMode.HALF_UP);
            } else {
                discountedSellPrice = BigDecimal.ZERO;
            }
        }
        ticketItem.setDiscountedSellPrice(discountedSellPrice);


        index = cursor.getColumnIndex("sellAmount");
        BigDecimal sellAmount = null;
        if (index > -1 && !cursor.isNull(index)) {
            sellAmount = DecimalUtil.toBigDecimal(cursor.getString(index));
            ticketItem.setSellAmount(sellAmount);
        }


        index = cursor.getColumnIndex("cartId");
        if (index > -1) {
            ticketItem.setCartId(cursor.getString(index));
        }

        int diningMode = 0;
        index = cursor.getColumnIndex("diningMode");
        if (index > -1) {
            diningMode = cursor.getInt(index);
            ticketItem.setCaseProductDiningMode(diningMode);
        }

        if (productTraceAbilityCodes != null) {
            Type type2 = new TypeToken<ArrayList<String>>() {}.getType();
            List<String> list = gson.fromJson(productTraceAbilityCodes, type2);
            ticketItem.setProductTraceAbilityCodes(list);
        }


        // Only groupUid is checked for presence. groupBatchUid and package are assumed to be there
        // with it, as createTable creates all three together.
        index = cursor.getColumnIndex("groupUid");
        int index2 = cursor.getColumnIndex("groupBatchUid");
        int index3 = cursor.getColumnIndex("package");
        if (index > -1) {
            long groupUid = cursor.getLong(index);
            long batchUid = cursor.getLong(index2);
            String packageStr = cursor.getString(index3);
            // A NULL package column gives a null package; otherwise the JSON is parsed with
            // GsonUtil's converter.
            TicketItemPackage ticketItemPackage = packageStr != null ? GsonUtil.getGson().fromJson(packageStr, TicketItemPackage.class) : null;
            ticketItem.setGroupUId(groupUid);
            ticketItem.setGroupBatchUId(batchUid);
            ticketItem.setTicketItemPackage(ticketItemPackage);
        }

        index = cursor.getColumnIndex("isNoCode");
        if (index > -1) {
            ticketItem.setIsNoCode(cursor.getInt(index));
        }

        // takeAwayNum is parsed whenever the column exists; it was written with
        // DecimalUtil.toQuantityString.
        index = cursor.getColumnIndex("takeAwayNum");
        if (index > -1) {
            ticketItem.setTakeAwayNum(DecimalUtil.toBigDecimal(cursor.getString(index)));
        }

        // 电子价签数据
        index = cursor.getColumnIndex("tagWeighLogSns");
        if (index != -1 && !cursor.isNull(index)) {
            String data = cursor.getString(index);
            Type type2 = new TypeToken<List<String>>(){}.getType();
            List<String> tagWeighLogSns = GsonUtil.getGson().fromJson(data, type2);
            ticketItem.setTagWeighLogSns(tagWeighLogSns);
        }

        index = cursor.getColumnIndex("rfidCardEpcs");
        if (index != -1 && !cursor.isNull(index)) {
            String data = cursor.getString(index);
            Type type2 = new TypeToken<List<String>>(){}.getType();
            List<String> rfidCardEpcs = GsonUtil.getGson().fromJson(data, type2);
            ticketItem.setRfidCardEpcs(rfidCardEpcs);
        }

        index = cursor.getColumnIndex("selfServiceOrderExtData");
        if (index != -1 && !cursor.isNull(index)) {
            ticketItem.setSelfServiceOrderExtData(cursor.getString(index));
        }

        // 标品套餐
        if ((index = cursor.getColumnIndex("standardPackage")) > -1) {
            String standardPackageStr = cursor.getString(index);
            TicketItemStandardPackage itemStandardPackage = standardPackageStr != null ? GsonUtil.getGson().fromJson(standardPackageStr, TicketItemStandardPackage.class) : null;
            ticketItem.setTicketItemStandardPackage(itemStandardPackage);
        }

        // 辅助单位数量
        if ((index = cursor.getColumnIndex("auxiliaryUnitQuantity")) != -1 && !cursor.isNull(index)) {
            String data = cursor.getString(index);
            AuxiliaryUnitQuantity auxuliaryUnitQuantity = GsonUtil.getGson().fromJson(data, AuxiliaryUnitQuantity.class);
            ticketItem.setAuxiliaryUnitQuantity(auxuliaryUnitQuantity);
        }


        return ticketItem;
    }

    // ------------------------------------- 以下是拼接过程方法

    private HashMap<Long, List<ProductBatchCost>> getBatchCostMap(long ticketUid) {
        // Maps each line of the ticket that has batch costs, and at least one line pointing at it
        // through originalTicketItemUid, to what is left of its batch costs. The pointing lines'
        // costs are subtracted batch by batch. The result is null when AppConfig.batchCostEnabled
        // is off or no line of the ticket stores batch costs. Lines with no pointing lines are
        // left out of the map. The lists come freshly parsed from JSON, so changing them here does
        // not alter stored rows.
        if (!AppConfig.batchCostEnabled) {
            return null;
        }

        List<SdkTicketItem> ticketItems = queryBatchCostItemsByTicketUid(ticketUid);

        if (ticketItems.size() <= 0) {
            return null;
        }

        HashMap<Long, List<ProductBatchCost>> resultMap = new HashMap<>();
        for (SdkTicketItem ticketItem : ticketItems) {
            // Lines without batch costs are never in the map.
            if (ticketItem.getBatchCosts() == null) {
                continue;
            }

            List<SdkTicketItem> refundTicketItems = queryBatchCostItemsByOriginalUid(ticketItem.getUid());
            if (refundTicketItems.size() <= 0) {
                continue;
            }

            Iterator<ProductBatchCost> originIterator = ticketItem.getBatchCosts().iterator();
            while (originIterator.hasNext()) {
                ProductBatchCost productBatchCost = originIterator.next();

                Iterator<SdkTicketItem> iterator = refundTicketItems.iterator();
                while (iterator.hasNext()) {
                    SdkTicketItem refundTicketItem = iterator.next();

                    // Batches match on batchNo, and each match subtracts that cost from the
                    // running remainder held in productBatchCost. Example: batch A at 10 with a
                    // matching cost of 4 becomes 6; a further matching cost of 6 leaves 0, and A
                    // is removed because only a positive remainder is kept.
                    for (ProductBatchCost productBatchCost2 : refundTicketItem.getBatchCosts()) {
                        if (productBatchCost.getBatchNo().equals(productBatchCost2.getBatchNo())) {
                            BigDecimal remainCost = productBatchCost.getCost().subtract(productBatchCost2.getCost());
                            if (remainCost.compareTo(BigDecimal.ZERO) > 0) {

                                productBatchCost.setCost(remainCost);
                            } else {
                                originIterator.remove();
                            }
                        }
                    }
                }
            }

            // Keyed by the uid of this ticket's own line, holding whichever batches still have a
            // positive remaining cost.
            resultMap.put(ticketItem.getUid(), ticketItem.getBatchCosts());
        }

        return resultMap;
    }

    /**
     * Reads only uid and batchCosts for the ticket's lines. Rows with NULL batchCosts are skipped,
     * so each result is a bare item carrying just its uid and parsed batch costs.
     */
    private List<SdkTicketItem> queryBatchCostItemsByTicketUid(long ticketUid) {
        List<SdkTicketItem> ticketItems = new ArrayList<>();

        Cursor cursor = database.query(tableName, new String[]{
                "batchCosts", "uid"
        }, "ticketUid=?", new String[]{
                ticketUid + ""
        }, null, null, null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    String batchCosts = cursor.getString(0);

                    if (batchCosts != null) {
                        Type type = new TypeToken<ArrayList<ProductBatchCost>>() {
                        }.getType();
                        List<ProductBatchCost> batchCostList = gson.fromJson(batchCosts, type);

                        long uid = cursor.getLong(1);

                        SdkTicketItem ticketItem = new SdkTicketItem(uid);
                        ticketItem.setBatchCosts(batchCostList);

                        ticketItems.add(ticketItem);
                    }

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return ticketItems;
    }

    /**
     * Same bare reading as queryBatchCostItemsByTicketUid, but for lines whose
     * originalTicketItemUid equals the given uid; that uid is also set on each result.
     */
    private List<SdkTicketItem> queryBatchCostItemsByOriginalUid(long uid) {
        List<SdkTicketItem> ticketItems = new ArrayList<>();

        Cursor cursor = database.query(tableName, new String[]{
                "batchCosts", "uid"
        }, "originalTicketItemUid=?", new String[]{
                uid + ""
        }, null, null, null);
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    String batchCosts = cursor.getString(0);
                    if (batchCosts != null) {
                        Type type = new TypeToken<ArrayList<ProductBatchCost>>() {
                        }.getType();
                        List<ProductBatchCost> batchCostList = gson.fromJson(batchCosts, type);

                        long refundUid = cursor.getLong(1);

                        SdkTicketItem ticketItem = new SdkTicketItem(refundUid);
                        ticketItem.setBatchCosts(batchCostList);
                        ticketItem.setOriginalTicketItemUid(uid);

                        ticketItems.add(ticketItem);
                    }

                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return ticketItems;
    }

    /**
     * Writes each item's depositQuantity to the row with its uid inside one transaction. If any
     * update throws, endTransaction runs without setTransactionSuccessful and every update in the
     * batch is rolled back. An item whose uid has no row updates nothing (ret is 0) and does not
     * stop the rest.
     */
    public void updateDepositQuantities(List<SdkTicketItem> ticketItems) {
        SQLiteDatabase db = database;
        try {
            db.beginTransaction();

            for (SdkTicketItem ticketItem : ticketItems) {
                ContentValues values = new ContentValues();
                values.put("depositQuantity", DecimalUtil.toDbString(ticketItem.getDepositQuantity()));

                int ret = db.update(tableName, values, "uid=?", new String[]{ticketItem.getUid() + ""});
                log.Logger.logWithTag("devlog", "row ===", ret);

            }
            // Marking success only after the loop means a partial batch is never committed.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Removes the items of one ticket. */
    public synchronized void deleteByTicketUid(long ticketUid) {
        // Deletion only touches this table, through the ticketUid index from createTable; the
        // ticket row itself stays.
        database.delete(tableName, "ticketUid=?", new String[]{String.valueOf(ticketUid)});
    }
}
