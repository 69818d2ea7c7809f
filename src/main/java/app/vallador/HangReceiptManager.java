/*
 * Keeps hang receipts for the selling session in step across storage, memory, table display and
 * printers. Receipts sharing a sameId form one order. RamStatic.sameIdMap maps each sameId to its
 * receipts, RamStatic.tableSameIdMap maps a table uid to the sameIds seated there, and
 * RamStatic.hangReceipts holds every receipt as a flat list. When RamStatic.restaurantAreas is
 * empty no tables are used, and receipts of one order are matched by markNO ignoring case.
 * AppConfig.orderMode 0 stores a sale on this device; modes 1 and 3 wrap it in a HangTicket for
 * HangJobSender, and SocketVallaDor orders arriving back are rebuilt by the socket conversion
 * methods. Table show state, amount and people count are recomputed wholesale by
 * refreshTableStates, or step by step after each add, remove or table exchange.
 */
package app.vallador;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leapad.valririo.checkout.discount.DiscountAnalysor;
import cn.leapad.valririo.checkout.discount.DiscountResult;
import cn.leapad.valririo.checkout.vo.BasketItem;
import cn.leapad.valririo.checkout.vo.DiscountAnalysis;
import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.leapad.valririo.sync.entity.SyncCate;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrder;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderPayInfo;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.TableExchangeReceiptPrinter;
import cn.valririo.www.hardware.printer.oject.TicketPrintJob2;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter3;
import cn.valririo.www.hostclient.objects.LianTaiConfig;
import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.hostclient.objects.PendingOrderPayment;
import cn.valririo.www.mo.Appointment;
import cn.valririo.www.mo.GroupProduct;
import cn.valririo.www.mo.HangItemChange;
import cn.valririo.www.mo.HangJob;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.KitchenOrder;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.MaterialRecipe;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkKitchenProductItem;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SdkTicketDeliveryTypeEnum;
import cn.valririo.www.mo.SocketHangItemChange;
import cn.valririo.www.mo.SocketVallaDor;
import cn.valririo.www.mo.SocketVallaDorItem;
import cn.valririo.www.mo.SocketHangReceiptRespond;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketDiscountDetailDto;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.HangEvent;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.AuxiliaryUnitQuantity;
import cn.valririo.www.vo.CustomerPromotionInfo;
import cn.valririo.www.vo.HangPaymentInfo;
import cn.valririo.www.vo.SdkCaseProductItem;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkCustomerCategory;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductAttribute4Hang;
import cn.valririo.www.vo.SdkPromotionComboGroup;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketDeliveryType;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.SdkUserPrinter;
import cn.valririo.www.vo.TableInputConfigVo;
import cn.valririo.www.vo.TicketItemPackage;
import cn.valririo.www.vo.TicketItemStandardPackage;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import app.selling.CheckoutTicket;
import app.selling.ComboPackageGroup;
import app.selling.DiscountCalculator;
import app.selling.SellingData;
import app.selling.SellingManager;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;

import app.service.HangJobSender;
import logs.OperationLogger;
import printer.PrinterManager;

import app.selforder.SelfOrderSync;

import guider.SaleGuiderConverter;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import print.receipt.ReceiptContextBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import app.db.AppointmentDao;
import app.db.AreaDao;
import app.db.CaseProductManager;
import app.db.CashierDao;
import app.db.DatabaseHelper;
import app.db.GuiderDao;
import app.db.HangItemDao;
import app.db.HangReceiptDao;
import app.db.HangReceiptDao2;
import app.db.ProductAttributeDao;
import app.db.ProductDao;
import app.db.ProductImageManager;
import app.db.ProductUnitDao;
import app.db.PromotionComboManager;
import app.db.SyncCateDao;
import app.db.TakeoutOrderDao;

import log.Logger;

public class HangReceiptManager {

    private static final Gson gson = GsonUtil.getInstance();
    /**
     * DAO for inserting, deleting and updating receipt rows. Several methods below reach the same
     * singleton through HangReceiptDao2.getInstance() instead of this field.
     */
    private static HangReceiptDao2 hangDao = HangReceiptDao2.getInstance();
    private static HangReceipt currentReceipt = null;

    /**
     * Builds the display mark number for a set of tables. Each run of tables from one area is
     * prefixed once by the area name, and table names are comma-separated. Example: A1 and A2 in
     * area Hall plus B1 in area Patio give "HallA1,A2,PatioB1". A null or empty list returns "0",
     * and buildKitchenOrder treats "0" like an empty mark number.
     */
    public static String joinTableNames(List<SdkRestaurantTable> sdkRestaurantTables) {
        if (sdkRestaurantTables != null && sdkRestaurantTables.size() > 0) {
            // Sorts the caller's list in place by SdkRestaurantTable's natural order, so every
            // holder of that list sees the new order. An area prefix is written only when the name
            // changes from the previous table, so an area split across the sorted order gets its
            // prefix again.
            Collections.sort(sdkRestaurantTables);
            StringBuilder markNO = new StringBuilder(32);
            String preRestaurantAreaName = "";
            for (int index = 0; index < sdkRestaurantTables.size(); index++) {
                SdkRestaurantTable sdkRestaurantTable = sdkRestaurantTables.get(index);
                String restaurantAreaName = sdkRestaurantTable.getRestaurantAreaName();
                // A table with no cached area name falls back to a database lookup by area uid.
                // When no area row is found the name becomes empty, and the table name is appended
                // with no prefix.
                if (restaurantAreaName == null || restaurantAreaName.equals("")) {
                    long restaurantAreaUid = sdkRestaurantTable.getRestaurantAreaUid();
                    List<SdkRestaurantArea> sdkRestaurantAreas = AreaDao.getInstance().query("uid=?", new String[]{"" + restaurantAreaUid});

                    if (sdkRestaurantAreas != null && sdkRestaurantAreas.size() > 0) {
                        restaurantAreaName = sdkRestaurantAreas.get(0).getName();

                    } else {
                        restaurantAreaName = "";
                    }
                }
                // The area name is always written for the first table and then only when it
                // differs from the previous one, so consecutive tables of one area share a single
                // prefix.
                if (index == 0 || !preRestaurantAreaName.equals(restaurantAreaName)) {
                    markNO.append(restaurantAreaName);
                    preRestaurantAreaName = restaurantAreaName;
                }
                markNO.append(sdkRestaurantTable.getName());
                markNO.append(",");
            }

            // Removes the trailing comma left by the loop. Every table appends a comma, so with at
            // least one table the builder always ends in one.
            if (markNO.length() > 0) {
                markNO.deleteCharAt(markNO.length() - 1);
            }

            Logger.i("SBSBSBSBSSB:" + markNO);
            return markNO.toString();
        }

        return "0";
    }

    /**
     * Records a payment on one receipt. Every cached receipt in RamStatic.sameIdMap whose uid
     * matches gets payFlag and paymentInfo set, then the DAO writes the same values to storage and
     * its return value is passed back. A receipt held only in the flat list is not changed in
     * memory by the loop.
     */
    public static int updateReceiptPayment(long vallaDorUid, String paymentStr, int payFlag) {
        // 更新缓存中的挂单
        Map<Long, List<HangReceipt>> sameMap = RamStatic.sameIdMap;
        if (sameMap != null) {
            Iterator<Map.Entry<Long, List<HangReceipt>>> iterator = sameMap.entrySet().iterator();
            // All lists of all sameIds are scanned because the receipt's sameId is not known here,
            // and the loop does not stop at the first match.
            while (iterator.hasNext()) {
                List<HangReceipt> hangReceipts = iterator.next().getValue();
                for (HangReceipt hangReceipt : hangReceipts) {
                    if (vallaDorUid == hangReceipt.getUid()) {
                        hangReceipt.setPayFlag(payFlag);
                        hangReceipt.setPaymentInfo(paymentStr);
                    }
                }
            }
        }

        return HangReceiptDao2.getInstance().updatePayment(vallaDorUid, paymentStr, payFlag);
    }

    /**
     * 收集配方信息
     */
    private static List<MaterialRecipe> buildMaterialRecipes(SdkProduct sdkProduct, long printerUid) {
        List<MaterialRecipe> result = new ArrayList<>();
        // 只有打印机设置了显示配方时才处理
        int kdsShowMaterial = 0;
        // Finds the printer's kdsShowMaterial setting among PrinterConfig.localUserPrinters. A
        // printerUid of 0 never matches, so no recipes are built for it, and an unknown uid leaves
        // the setting at 0.
        for (LocalUserPrinter localUserPrinter : PrinterConfig.localUserPrinters) {
            if (printerUid != 0L && printerUid == localUserPrinter.getUserPrinter().getUid()) {
                kdsShowMaterial = localUserPrinter.getKdsShowMaterial();
                break;
            }
        }
        // Only the value 1 turns recipes on. Each case item of the product then becomes a
        // MaterialRecipe holding the case product's name, the case quantity and the unit name.
        if (kdsShowMaterial == 1) {
            List<SdkCaseProductItem> sdkCaseProductItems = CaseProductManager.getInstance().getCaseItems(sdkProduct);
            if (CollectionUtil.isNotEmpty(sdkCaseProductItems)) {
                for (SdkCaseProductItem caseProductItem : sdkCaseProductItems) {
                    SdkProduct caseProduct = ProductDao.getInstance().findByUid(caseProductItem.getCaseItemProductUid());
                    String caseProductUnitName = "";
                    long caseProductUnitUid = caseProductItem.getCaseItemProductUnitUid();
                    // The unit name stays empty when the case item has no unit uid or the unit is
                    // not in the database; the recipe is still added.
                    if (caseProductUnitUid > 0) {
                        SyncProductUnit caseUnit = ProductUnitDao.getInstance().findByUid(caseProductUnitUid);
                        if (caseUnit != null) {
                            caseProductUnitName = caseUnit.getName();
                        }
                    }
                    // Case items whose product uid is missing from the local product table are
                    // skipped, so the recipe list can be shorter than the case item list.
                    if (caseProduct != null) {
                        result.add(new MaterialRecipe(
                                caseProduct.getName(),
                                caseProductItem.getCaseItemProductQuantity(),
                                caseProductUnitName
                        ));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces a receipt's stored items and amount. The receipt's item rows are deleted before
     * each product is inserted, so saving twice does not duplicate rows. The receipt row then gets
     * finalAmount. The in-memory RamStatic maps are not updated here.
     */
    public static void saveReceiptWithProducts(HangReceipt hangReceipt, List<Product> products, BigDecimal finalAmount) {
        HangItemDao.getInstance().deleteItems(hangReceipt);
        for (Product product : products) {
            HangItemDao.getInstance().insertItem(product);
        }

        HangReceiptDao2.getInstance().updateReceiptAmount(hangReceipt, finalAmount);
    }

    /**
     * With hasPayMethod true, returns the first receipt in list order whose payFlag is non-zero;
     * otherwise the first whose payFlag is 0. Returns null when none qualifies or the list is
     * empty.
     */
    public static HangReceipt firstPaymentReceipt(boolean hasPayMethod, List<HangReceipt> hangOrders) {
        HangReceipt vallaDor;
        if (hasPayMethod) {
            vallaDor = null;
            for (HangReceipt receipt : hangOrders) {
                if (receipt.getPayFlag() != 0) {
                    vallaDor = receipt;
                    break;
                }
            }
        } else {
            vallaDor = null;
            for (HangReceipt receipt : hangOrders) {
                if (receipt.getPayFlag() == 0) {
                    vallaDor = receipt;
                    break;
                }
            }
        }

        return vallaDor;
    }

    /**
     * 根据缓存的挂单刷新台位显示状态：0 空闲，1 单个挂单，2 多个挂单，3 合台，5 自助单
     */
    public static void refreshTableStates() {
        // Nothing happens unless both the areas and the table index exist. When both exist but the
        // table index is empty, every table is reset to idle in the last branch; an empty area
        // list gives no tables to change.
        if (RamStatic.restaurantAreas != null && RamStatic.tableSameIdMap != null) {
            if (RamStatic.restaurantAreas.size() != 0 && RamStatic.tableSameIdMap.size() != 0) {
                List<SdkRestaurantArea> sdkRestaurantAreas = RamStatic.restaurantAreas;
                Map<Long, List<Long>> tableSameIdMap = RamStatic.tableSameIdMap;
                // sameId,同台的挂单列表
                Map<Long, List<HangReceipt>> sameMap = RamStatic.sameIdMap;
                for (SdkRestaurantArea sdkRestaurantArea : sdkRestaurantAreas) {
                    List<SdkRestaurantTable> sdkRestaurantTables = sdkRestaurantArea.getSdkRestaurantTables();
                    for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                        Logger.i("sdkRestaurantTable = " + sdkRestaurantArea.getName() + sdkRestaurantTable.getName());
                        long tableUid = sdkRestaurantTable.getUid();
                        // The sameIds recorded for this table choose the state: one sameId gives a
                        // single order (or a combined or self-order table), several give state 2,
                        // and an empty or missing list resets the table.
                        List<Long> getSameIds = tableSameIdMap.get(tableUid);
                        Logger.i("getSameIds = " + getSameIds);
                        if (getSameIds != null) {
                            // Single order: the amounts of all receipts under the sameId are
                            // summed, and serviceState rises from 2 to 3 when any product of any
                            // receipt has flag 2.
                            if (getSameIds.size() == 1) {
                                List<HangReceipt> receipts = sameMap.get(getSameIds.get(0));
                                BigDecimal amount = BigDecimal.ZERO;
                                Logger.i("receipts = " + receipts);
                                int serviceState = 2;

                                for (HangReceipt hangReceipt : receipts) {
                                    Logger.i("hangReceipt.getAmount() = " + hangReceipt.getAmount());
                                    BigDecimal receiptAmount = hangReceipt.getAmount();
                                    amount = amount.add(receiptAmount);
                                    List<Product> products = hangReceipt.getProducts();
                                    for (Product product : products) {
                                        if (product.getFlag() != null && product.getFlag() == 2) {
                                            serviceState = 3;
                                        }
                                    }
                                }

                                // Time, people count, show name and payment fields all come from
                                // the first receipt of the order; only the amount is the sum
                                // computed above.
                                HangReceipt firstHangReceipt = receipts.get(0);
                                sdkRestaurantTable.setDatetime(firstHangReceipt.getDatetime());
                                sdkRestaurantTable.setCnt(firstHangReceipt.getCnt());
                                sdkRestaurantTable.setAmount(amount);
                                sdkRestaurantTable.setShowName(firstHangReceipt.getShowName());
                                sdkRestaurantTable.setPayFlag(firstHangReceipt.getPayFlag());
                                sdkRestaurantTable.setPaymentInfo(firstHangReceipt.getPaymentInfo());

                                List<SdkRestaurantTable> hangTables = firstHangReceipt.getSdkRestaurantTables();
                                Logger.i("XXXXXX tables.size() = " + hangTables.size());
                                // A first receipt that spans several tables marks this table as
                                // combined, state 3. The first table in the receipt's table list
                                // is the host; every other table gets the host's name as its
                                // combine message.
                                if (hangTables.size() > 1) {
                                    sdkRestaurantTable.setShowState(3);
                                    sdkRestaurantTable.setServiceState(serviceState);
                                    boolean isHost = hangTables.get(0).getUid() == tableUid;
                                    sdkRestaurantTable.setIsHost(isHost);
                                    sdkRestaurantTable.setCombineMsg(isHost ? "" : hangTables.get(0).getName());
                                } else {
                                    // A single-table order with a web order number shows state 5
                                    // instead of 1.
                                    if (!TextUtils.isEmpty(firstHangReceipt.getWebOrderNo())) {
                                        sdkRestaurantTable.setShowState(5);
                                    } else {
                                        sdkRestaurantTable.setShowState(1);
                                    }
                                    sdkRestaurantTable.setServiceState(serviceState);
                                }

                                Logger.i("XXXX sdkRestaurantTable.ss = " + sdkRestaurantTable.getShowState());
                            } else if (getSameIds.size() > 1) {
                                sdkRestaurantTable.setShowState(2);

                                BigDecimal amount = BigDecimal.ZERO;
                                int cnt = 0;
                                int serviceState = 2;

                                for (Long sameId : getSameIds) {
                                    List<HangReceipt> receipts = sameMap.get(sameId);
                                    // A sameId whose receipt list is null or empty adds nothing to
                                    // the sums.
                                    if (receipts != null && receipts.size() > 0) {
                                        sdkRestaurantTable.setShowName(receipts.get(0).getShowName());
                                        for (HangReceipt hangReceipt : receipts) {
                                            cnt += hangReceipt.getCnt();
                                            BigDecimal receiptAmount = hangReceipt.getAmount();
                                            amount = amount.add(receiptAmount);

                                            if (!TextUtils.isEmpty(hangReceipt.getWebOrderNo())) {
                                                sdkRestaurantTable.setShowState(5);
                                            }

                                            List<Product> products = hangReceipt.getProducts();
                                            for (Product product : products) {
                                                if (product.getFlag() != null && product.getFlag() == 2) {
                                                    serviceState = 3;
                                                }
                                            }
                                        }
                                    }
                                }

                                sdkRestaurantTable.setServiceState(serviceState);
                                sdkRestaurantTable.setCnt(cnt);
                                sdkRestaurantTable.setAmount(amount);
                                Logger.i("YYYY sdkRestaurantTable.ss = " + sdkRestaurantTable.getShowState());
                            } else {
                                sdkRestaurantTable.setShowState(0);
                                sdkRestaurantTable.setServiceState(0);
                                sdkRestaurantTable.setCnt(0);
                                sdkRestaurantTable.setAmount(BigDecimal.ZERO);
                                sdkRestaurantTable.setCombineMsg("");
                                sdkRestaurantTable.setDatetime("");
                                sdkRestaurantTable.setIsHost(false);
                                sdkRestaurantTable.setSameId(-1L);
                                sdkRestaurantTable.setShowName("");
                            }
                        } else {
                            sdkRestaurantTable.setShowState(0);
                            sdkRestaurantTable.setServiceState(0);
                            sdkRestaurantTable.setCnt(0);
                            sdkRestaurantTable.setAmount(BigDecimal.ZERO);
                            sdkRestaurantTable.setCombineMsg("");
                            sdkRestaurantTable.setDatetime("");
                            sdkRestaurantTable.setIsHost(false);
                            sdkRestaurantTable.setSameId(-1L);
                            sdkRestaurantTable.setShowName("");
                        }
                    }
                }
            } else {
                // Reached when the table index is empty: every table of every area is reset to
                // idle with sameId -1.
                List<SdkRestaurantArea> sdkRestaurantAreas = RamStatic.restaurantAreas;
                for (SdkRestaurantArea sdkRestaurantArea : sdkRestaurantAreas) {
                    List<SdkRestaurantTable> sdkRestaurantTables = sdkRestaurantArea.getSdkRestaurantTables();
                    for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                        sdkRestaurantTable.setShowState(0);
                        sdkRestaurantTable.setServiceState(0);
                        sdkRestaurantTable.setCnt(0);
                        sdkRestaurantTable.setAmount(BigDecimal.ZERO);
                        sdkRestaurantTable.setCombineMsg("");
                        sdkRestaurantTable.setDatetime("");
                        sdkRestaurantTable.setIsHost(false);
                        sdkRestaurantTable.setSameId(-1L);
                        sdkRestaurantTable.setShowName("");
                    }
                }
            }
        }
    }

    /**
     * 根据人数去挂单
     */
    public static void hangWithPeopleCount(SellingData sellingData, int people, List<SdkRestaurantTable> sdkRestaurantTables) {
        // Builds a config with the people count and printing on, names the receipt with
        // joinTableNames, and hands everything to vallaDor.
        TableInputConfigVo config = new TableInputConfigVo.Builder()
                .peopleCnt(people).print(true).build();
        vallaDor(joinTableNames(sdkRestaurantTables), sellingData, sdkRestaurantTables, config);
    }

    /**
     * Hangs under a caller-supplied mark number with null tables. hangLocally then adds no seat
     * fee, and addLocalReceipt does not put the receipt into the table index.
     */
    public static void hangWithoutTables(String markNO, SellingData sellingData, int people) {
        TableInputConfigVo config = new TableInputConfigVo.Builder()
                .peopleCnt(people).print(true).build();
        vallaDor(markNO, sellingData, null, config);
    }

    /**
     * An empty markNO is replaced by the joined table names; printing is always requested through
     * the config.
     */
    public static void hangWithTables(String markNO, SellingData sellingData, int people, List<SdkRestaurantTable> sdkRestaurantTables) {
        String finalMarkNO = TextUtils.isEmpty(markNO) ?
                joinTableNames(sdkRestaurantTables) : markNO;
        TableInputConfigVo config = new TableInputConfigVo.Builder()
                .peopleCnt(people).print(true).build();
        vallaDor(finalMarkNO, sellingData, sdkRestaurantTables, config);
    }

    /**
     * 主机直接本地挂单，分机向主机发送挂单请求
     *
     * @param markNO              挂单名称
     * @param sellingData         挂单数据
     * @param sdkRestaurantTables 台位列表
     * @param config              其它配置
     */
    public static void vallaDor(String markNO, SellingData sellingData, List<SdkRestaurantTable> sdkRestaurantTables, TableInputConfigVo config) {

        int orderMode = AppConfig.orderMode;

        // Order mode 0 stores the receipt on this device. Modes 1 and 3 send a HANGACTION_SINGLE
        // ticket through HangJobSender, and any other mode does nothing at all.
        if (orderMode == 0) {
            hangLocally(markNO, sellingData, sdkRestaurantTables, config);
        } else {
            // 向主机申请挂单
            if (orderMode == 1 || orderMode == 3) {
                Logger.i("XXXXXXXX add hang host order 444");
                // originalOrderUid is 0 because a fresh hang has no source order; splitVallaDor
                // passes a real one.
                HangTicket hangHostTicket = buildHangTicket(HangJob.HANGACTION_SINGLE, markNO, sellingData,
                        sdkRestaurantTables, config, 0L);
                HangJobSender.send(hangHostTicket);
            }
        }
    }

    /**
     * Sends a HANGACTION_COMBINE ticket named by joinTableNames, whatever the order mode; no local
     * state is changed by this call.
     */
    public static void combineTables(SellingData sellingData, List<SdkRestaurantTable> sdkRestaurantTables, TableInputConfigVo config) {
        String markNO = joinTableNames(sdkRestaurantTables);
        HangTicket hangHostTicket = buildHangTicket(HangJob.HANGACTION_COMBINE, markNO, sellingData, sdkRestaurantTables, config, 0L);
        HangJobSender.send(hangHostTicket);
    }

    /**
     * Sends a HANGACTION_SPLIT ticket with mark number "0" for the given tables, whatever the
     * order mode.
     */
    public static void splitTables(SellingData sellingData, List<SdkRestaurantTable> sdkRestaurantTables, TableInputConfigVo config) {
        HangTicket hangTicket = buildHangTicket(HangJob.HANGACTION_SPLIT, "0", sellingData, sdkRestaurantTables, config, 0L);
        HangJobSender.send(hangTicket);
    }

    /**
     * 本地挂单操作
     *
     * @param turnNO              桌号名称
     * @param sdkRestaurantTables 台位列表
     */
    public static void hangLocally(String turnNO, SellingData sellingData, List<SdkRestaurantTable> sdkRestaurantTables, TableInputConfigVo config) {
        // The config's people count overwrites the sale's count before the receipt is built, so
        // the receipt and any seat fee use the same number.
        sellingData.peopleCnt = config.getPeopleCnt();
        if (CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
            // Tables are attached to the sale only when present, so a call without tables keeps
            // whatever sellingData.tables already held.
            sellingData.tables = sdkRestaurantTables;

            // 处理台位费
            if (!config.isSelfOrder() &&
                    findSeatFeeProduct(sellingData.products) == null) {
                // The seat fee is added at most once: it is skipped for self orders and when the
                // product list already holds a seat fee item, and it is priced from the first
                // table's area. Its amount is also added to sellingData.amount so the receipt
                // total includes it; a null result from createSeatFeeProduct adds nothing.
                Product product = createSeatFeeProduct(sdkRestaurantTables.get(0), config.getPeopleCnt(), config.getSeatFee());
                if (product != null) {
                    sellingData.products.add(product);
                    sellingData.amount = sellingData.amount.add(product.getAmount());
                }
            }
        }

        // Both the receipt uid and the sameId are fresh, which makes this a new order rather than
        // an addition. config.isWait() makes buildHangReceipt set flag 5 and status 10.
        HangReceipt hangReceipt = buildHangReceipt(DecimalUtil.nextUid(), DecimalUtil.nextUid(), sellingData, turnNO, config.isWait(), null);
        // Runs before printing and upload because addLocalReceipt stores the row, indexes it by
        // sameId and table, and may assign a show name that the printed slip then shows.
        addLocalReceipt(hangReceipt);
        // Kitchen printing follows config.isPrint(), while the table slip and product list are
        // both requested; printHangReceipt applies its own status and setting checks.
        printHangReceipt(hangReceipt, null, false, false, config.isPrint(),
                true, true);

        VallaDorManager.uploadHangReceipt(hangReceipt, "ManagerHangReceipt-saveVallaDor");

        // Receipts that did not come from a self-service order are reported to SelfOrderSync with
        // their sameId, uid and products.
        if (hangReceipt.getSelfServiceOrderId() == 0) {
            SelfOrderSync.syncVallaDor("" + hangReceipt.getSameId(),
                    "" + hangReceipt.getUid(), 0, 100, hangReceipt.getProducts());
        }

    }

    /**
     * Stores a receipt received over the socket as a new local order. The people count is kept,
     * addLocalReceipt indexes it, it is printed as a client order unless part of a split, and it
     * is uploaded in either case.
     */
    public static void receiveSocketVallaDor(SocketVallaDor socketVallaDor, boolean splitAction) {
        OperationLogger.getInstance().log("hangeSocketReceipt splitAction = " + splitAction);
        HangReceipt hangReceipt = buildReceiptFromSocketOrder(socketVallaDor, false);
        addLocalReceipt(hangReceipt);
        if (!splitAction) {
            printReceiptDefault(hangReceipt, false, true);
        }

        VallaDorManager.uploadHangReceipt(hangReceipt, "ManagerHangReceipt-saveVallaDor");
    }

    /**
     * Builds a success response holding this device's hung orders. For VERSIONTYPE_PAIHAO the flat
     * receipt list is sent, sorted by mark number then time, and both maps are null. For any other
     * version type the sameId map and table index are sent and the flat list is null.
     * fillHangReceiptRespond fills an existing response the same way.
     */
    public static SocketHangReceiptRespond buildHangReceiptRespond(int versionType) {
        SocketHangReceiptRespond sdkHangReceiptRespond = new SocketHangReceiptRespond();
        sdkHangReceiptRespond.setAccount(RamStatic.loginAccount.getAccount());
        sdkHangReceiptRespond.setStatus("success");
        sdkHangReceiptRespond.setType(1);
        sdkHangReceiptRespond.setMessage("success");
        sdkHangReceiptRespond.setVersionType(versionType);
        if (versionType == HangJob.VERSIONTYPE_PAIHAO) {
            sdkHangReceiptRespond.setSocketHangOrders(toSortedSocketOrders(RamStatic.hangReceipts, HangJob.VERSIONTYPE_PAIHAO));
            sdkHangReceiptRespond.setSameIdMap(null);
            sdkHangReceiptRespond.setTableUidMap(null);
        } else {
            sdkHangReceiptRespond.setSocketHangOrders(null);
            sdkHangReceiptRespond.setSameIdMap(toSocketOrderMap(RamStatic.sameIdMap));
            sdkHangReceiptRespond.setTableUidMap(RamStatic.tableSameIdMap);
        }

        return sdkHangReceiptRespond;
    }

    /**
     * Replaces in-memory order state with a response from the host; nothing is written to the
     * database. In PAIHAO mode the flat list is rebuilt from the socket orders, dropping any that
     * convert to null, and sorted by HangReceipt's natural order.
     */
    public static void applyHangReceiptRespond(SocketHangReceiptRespond sdkHangReceiptRespond) {
        if (sdkHangReceiptRespond.getVersionType() == HangJob.VERSIONTYPE_PAIHAO) {
            List<SocketVallaDor> socketHangOrders = sdkHangReceiptRespond.getSocketHangOrders();
            List<HangReceipt> hangOrders = new LinkedList<>();
            if (socketHangOrders != null && socketHangOrders.size() > 0) {
                for (SocketVallaDor socketVallaDor : socketHangOrders) {
                    Logger.i("XXXXX socketVallaDor.markNO = " + socketVallaDor.getMarkNO());
                    HangReceipt hangReceipt = socketOrderToReceipt(socketVallaDor);
                    if (hangReceipt == null) {
                        Logger.i("net2Local == null");
                    } else {
                        hangOrders.add(hangReceipt);
                    }
                }
            }
            Collections.sort(hangOrders);
            RamStatic.hangReceipts = hangOrders;
        } else {
            // The table index is taken as received while the sameIdMap receipts are rebuilt from
            // socket orders. refreshTableStates must follow so the table display fields match the
            // new maps.
            RamStatic.tableSameIdMap = sdkHangReceiptRespond.getTableUidMap();
            RamStatic.sameIdMap = toHangReceiptMap(sdkHangReceiptRespond.getSameIdMap());
            refreshTableStates();
        }

    }

    /**
     * @param ticket               票
     * @param products             商品列表
     * @param ticketItems          票据明细，商品列表为空时使用
     * @param printerUid           后厨打印机uid
     * @param orderAction          后厨联动状态
     * @param wxChannelClientId    客户端id
     * @param wxChannelEditionName 客户端版本
     */
    public static KitchenOrder buildKitchenOrder(Ticket ticket, List<Product> products,
                                                 List<SdkTicketItem> ticketItems, long printerUid,
                                                 int orderAction, String wxChannelClientId, String wxChannelEditionName,
                                                 boolean syncToKitchen) {
        // Items come from products when that list is non-empty, otherwise from ticket items. With
        // both empty the order has no items but is still built and, when syncToKitchen is set,
        // still sent.
        SdkTicket sdkTicket = ticket.getSdkTicket();
        // The Stack is only used through add, which appends, so items keep their input order.
        List<SdkKitchenProductItem> sdkKitchenProductItems = new Stack<>();
        Logger.i("products = " + products);
        Logger.i("ticketItems = " + ticketItems);
        if (products != null && products.size() > 0) {
            Logger.i("products.size = " + products.size());
            for (Product product : products) {
                SdkKitchenProductItem sdkKitchenProductItem = new SdkKitchenProductItem();
                SdkProduct sdkProduct = product.getSdkProduct();
                long kitchenItemUid = product.getHangItemUid();
                // A product not yet saved to a receipt has hang item uid 0 and gets a fresh uid,
                // so each kitchen item has its own id.
                if (kitchenItemUid == 0) {
                    kitchenItemUid = DecimalUtil.nextUid();
                }
                sdkKitchenProductItem.setUid(kitchenItemUid);
                sdkKitchenProductItem.setName(SellingManager.getProductDisplayName(sdkProduct));
                sdkKitchenProductItem.setPrice(product.getAmount());
                // Action codes -164131 and -164132 send zero quantity, -164133 sends the quantity
                // taken off (old quantity minus current), and any other code sends the current
                // quantity. Example: old quantity 5 and current 3 under -164133 send 2.
                if (orderAction == -164131 || orderAction == -164132) {
                    sdkKitchenProductItem.setQty(BigDecimal.ZERO);

                } else if (orderAction == -164133) {
                    // 扣减数量
                    sdkKitchenProductItem.setQty(product.getOldQty().subtract(product.getQty()));

                } else {
                    sdkKitchenProductItem.setQty(product.getQty());
                }
                sdkKitchenProductItem.setRemarks(product.getRemarks());
                sdkKitchenProductItem.setSdkProductAttributes(product.getTags());
                sdkKitchenProductItem.setOrderUid(sdkTicket.getUid());
                sdkKitchenProductItem.setDatetime(sdkTicket.getDatetime());

                sdkKitchenProductItem.setProductUid(sdkProduct.getUid());
                List<MaterialRecipe> materialRecipes = buildMaterialRecipes(sdkProduct, printerUid);
                sdkKitchenProductItem.setMaterialRecipes(materialRecipes);
                sdkKitchenProductItem.setProductImgPath(ProductImageManager.getInstance().getImagePath(sdkProduct.getUid()));
                sdkKitchenProductItem.setProductUnitName(sdkProduct.getBaseUnitName());

                // Auxiliary unit data is attached only when a quantity is set and the unit uid is
                // not 0.
                BigDecimal auxiliaryQuantity = product.getAuxiliaryQuantity();
                Long auxiliaryProductUnitUid = product.getAuxiliaryProductUnitUid();
                if (auxiliaryQuantity != null && auxiliaryProductUnitUid != 0) {
                    AuxiliaryUnitQuantity auxiliaryUnitQuantity = new AuxiliaryUnitQuantity();
                    auxiliaryUnitQuantity.setAuxiliaryQuantity(auxiliaryQuantity);
                    auxiliaryUnitQuantity.setAuxiliaryProductUnitUid(auxiliaryProductUnitUid);
                    sdkKitchenProductItem.setAuxiliaryUnitQuantity(auxiliaryUnitQuantity);
                }

                // 套餐名称标识
                List<DiscountType> discountTypes = product.getDiscountTypes();
                // The combo name is found by matching the product's promotion uid against the rule
                // uid of each combo group in the session; with no match the item gets no combo
                // name.
                if (discountTypes.contains(DiscountType.PROMOTION_COMBO) &&
                        CollectionUtil.isNotEmpty(RamStatic.PosSession.comboGroups)) {
                    long comboUid = product.getPromotionUid();
                    Logger.i("XXX111 comboUid = " + comboUid);
                    List<SdkPromotionComboGroup> comboItems = RamStatic.PosSession.comboGroups;
                    SdkPromotionComboGroup needsComboGroup = null;
                    for (SdkPromotionComboGroup comboGroup : comboItems) {
                        long realPromotionUid = comboGroup.getSdkPromotionRule().getUid();
                        if (realPromotionUid == comboUid) {
                            needsComboGroup = comboGroup;
                            break;
                        }
                    }
                    if (needsComboGroup != null) {
                        sdkKitchenProductItem.setComboName(needsComboGroup.getComboName());
                    }
                }

                sdkKitchenProductItems.add(sdkKitchenProductItem);
            }

        } else {
            if (ticketItems != null && ticketItems.size() > 0) {
                Logger.i("ticketItems.size = " + ticketItems.size());
                for (SdkTicketItem sdkTicketItem : ticketItems) {
                    SdkKitchenProductItem sdkKitchenProductItem = new SdkKitchenProductItem();
                    SdkProduct sdkProduct = sdkTicketItem.getSdkProduct();

                    // The kitchen item uid prefers the stored kitchen order item uid, then the
                    // ticket item uid, then a fresh uid, so items already sent before keep their
                    // earlier id.
                    long kitchenItemUid = sdkTicketItem.getKitchenOrderItemUid();
                    if (kitchenItemUid == 0) {
                        kitchenItemUid = sdkTicketItem.getUid();
                    }
                    if (kitchenItemUid == 0) {
                        kitchenItemUid = DecimalUtil.nextUid();
                    }
                    sdkKitchenProductItem.setUid(kitchenItemUid);
                    sdkKitchenProductItem.setName(SellingManager.getProductDisplayName(sdkProduct));
                    sdkKitchenProductItem.setPrice(sdkTicketItem.getTotalAmount());
                    if (orderAction == -164131 || orderAction == -164132) {
                        sdkKitchenProductItem.setQty(BigDecimal.ZERO);
                    } else if (orderAction == -164133) {
                        // 扣减数量
                        sdkKitchenProductItem.setQty(sdkTicketItem.getOldQty().subtract(sdkTicketItem.getQuantity()));
                    } else {
                        sdkKitchenProductItem.setQty(sdkTicketItem.getQuantity());
                    }
                    sdkKitchenProductItem.setRemarks(sdkTicketItem.getRemarks());
                    sdkKitchenProductItem.setSdkProductAttributes(sdkTicketItem.getSdkProductAttributes());
                    sdkKitchenProductItem.setOrderUid(sdkTicket.getUid());
                    sdkKitchenProductItem.setDatetime(sdkTicket.getDatetime());

                    sdkKitchenProductItem.setProductUid(sdkProduct.getUid());
                    List<MaterialRecipe> materialRecipes = buildMaterialRecipes(sdkProduct, printerUid);
                    sdkKitchenProductItem.setMaterialRecipes(materialRecipes);
                    sdkKitchenProductItem.setProductImgPath(ProductImageManager.getInstance().getImagePath(sdkProduct.getUid()));
                    sdkKitchenProductItem.setProductUnitName(sdkProduct.getBaseUnitName());

                    sdkKitchenProductItem.setAuxiliaryUnitQuantity(sdkTicketItem.getAuxiliaryUnitQuantity());

                    // 套餐名称标识
                    if (sdkTicketItem.getDiscountTypes() != null && sdkTicketItem.getDiscountTypes()
                            .contains(DiscountType.PROMOTION_COMBO.name()) &&
                            CollectionUtil.isNotEmpty(RamStatic.PosSession.comboGroups)) {
                        // The combo uid comes from the ticket item's promotion rule. Ticket items
                        // keep discount types as names, so the check above compares with the
                        // enum's name rather than the enum value.
                        long comboUid = sdkTicketItem.getSdkPromotionRule().getUid();
                        Logger.i("XXXX222 comboUid = " + comboUid);
                        List<SdkPromotionComboGroup> comboItems = RamStatic.PosSession.comboGroups;
                        SdkPromotionComboGroup needsComboGroup = null;
                        for (SdkPromotionComboGroup comboGroup : comboItems) {
                            long realPromotionUid = comboGroup.getSdkPromotionRule().getUid();
                            if (realPromotionUid == comboUid) {
                                needsComboGroup = comboGroup;
                                break;
                            }
                        }
                        if (needsComboGroup != null) {
                            sdkKitchenProductItem.setComboName(needsComboGroup.getComboName());
                        }
                    }

                    sdkKitchenProductItems.add(sdkKitchenProductItem);
                }
            }
        }

        Context context = ManagerApp.getAppContext();
        KitchenOrder sdkKitchenOrder = new KitchenOrder();
        sdkKitchenOrder.setProductItems(sdkKitchenProductItems);
        long orderUid;
        // The kitchen order uid depends on the action: -1 and -164133 use the selling ticket uid,
        // -164135 uses the web order number without its last three characters, parsed as a long,
        // and every other code uses the SdkTicket uid. Example: web order "123456001" gives
        // 123456. A non-numeric prefix makes Long.parseLong throw.
        if (orderAction == -1 || orderAction == -164133) {
            orderUid = ticket.getSellTicketUid();
        } else if (orderAction == -164135) {
            String webOrderNo = sdkTicket.getWebOrderNo();
            orderUid = Long.parseLong(webOrderNo.substring(0, webOrderNo.length() - 3));
        } else {
            orderUid = sdkTicket.getUid();
        }
        Logger.i("333 SellTicketUid = " + ticket.getSellTicketUid());
        sdkKitchenOrder.setUid(orderUid);
        sdkKitchenOrder.setAccount(RamStatic.loginAccount.getAccount());
        if (sdkTicket.getSdkCashier() != null) {
            sdkKitchenOrder.setCashierName(sdkTicket.getSdkCashier().getName());
        }
        sdkKitchenOrder.setMealnotice(0);
        sdkKitchenOrder.setPayMethods(ticket.getSdkTicketpayments());
        sdkKitchenOrder.setDatetime(sdkTicket.getDatetime());
        // After the uid is chosen, the codes are collapsed into the state sent with the order:
        // -164131, -164132 and -164133 become 1, -164134 and -164135 become -1, and any other
        // value is sent unchanged.
        if (orderAction == -164131 || orderAction == -164132 || orderAction == -164133) {
            orderAction = 1;
        } else if (orderAction == -164134 || orderAction == -164135) {
            orderAction = -1;
        }
        sdkKitchenOrder.setOrderState(orderAction);
        sdkKitchenOrder.setMarkNo(ticket.getSameId());
        SdkTicketDeliveryType deliveryType = ticket.getSdkTicket().getSdkTicketDeliveryType();
        // A HANG delivery type, or none, leaves the order type null; any other delivery type sends
        // its name.
        sdkKitchenOrder.setOrderType(
                (deliveryType == null || deliveryType == SdkTicketDeliveryTypeEnum.HANG.getSdkTicketDeliveryType()) ? null : deliveryType.getName());

        sdkKitchenOrder.setIsDine(KitchenOrder.getIsDineByTicketDeliveryType(deliveryType));

        SdkCustomer sdkCustomer = ticket.getSdkTicket().getSdkCustomer();
        // Customer info reads "name/category". A category with a uid uses its name, adding "/"
        // plus the formatted discount and a suffix string when the discount is set and not 100. A
        // customer without a category uses a placeholder string, with its own discount added the
        // same way.
        if (sdkCustomer != null && sdkCustomer.getUid() != 0) {
            SdkCustomerCategory sdkCustomerCategory = sdkCustomer.getSdkCustomerCategory();
            String category;
            if (sdkCustomerCategory != null && sdkCustomerCategory.getUid() != 0) {
                BigDecimal dst = sdkCustomerCategory.getDiscount();
                if (dst == null || dst.compareTo(DecimalUtil.HUNDRED) == 0) {
                    category = sdkCustomerCategory.getName();
                } else {
                    category = sdkCustomerCategory.getName() + "/" +
                            DecimalUtil.format(dst) + context.getString(R.string.dst_str);
                }
            } else {
                BigDecimal dst = sdkCustomer.getDiscount();
                if (dst == null || dst.compareTo(DecimalUtil.HUNDRED) == 0) {
                    category = context.getString(R.string.null_str);
                } else {
                    category = context.getString(R.string.null_str) + "/" + DecimalUtil.format(dst) + context.getString(R.string.dst_str);
                }
            }

            sdkKitchenOrder.setCustomerInfo(sdkCustomer.getName() + "/" + category);
        }

        List<SdkRestaurantTable> sdkRestaurantTables = ticket.getSdkRestaurantTables();
        String numberName;
        // Without tables the number name is the ticket's mark number. An empty or "0" mark falls
        // back to the last four characters of the ticket sn when AppConfig.showSnAsNumber is on,
        // else to a placeholder string.
        if (sdkRestaurantTables == null || sdkRestaurantTables.size() <= 0) {
            numberName = ticket.getMarkNO();
            if (numberName == null || numberName.equals("") || numberName.equals("0")) {
                if (AppConfig.showSnAsNumber) {
                    numberName = StringUtil2.takeLast(sdkTicket.getSn(), 4);
                } else {
                    numberName = ManagerApp.getAppContext().getString(R.string.null_str);
                }
            }

        } else {
            // Same area-grouped join as joinTableNames, but with a dash after each area name and
            // the table's show name in parentheses when set. Example: A1 shown as "02" and A2 in
            // area Hall give "Hall-A1(02),A2". The ticket's table list is sorted in place.
            Collections.sort(sdkRestaurantTables);
            StringBuilder markNO = new StringBuilder(32);
            String preRestaurantAreaName = "";
            for (int index = 0; index < sdkRestaurantTables.size(); index++) {
                SdkRestaurantTable sdkRestaurantTable = sdkRestaurantTables.get(index);
                String restaurantAreaName = sdkRestaurantTable.getRestaurantAreaName();
                if (restaurantAreaName == null || restaurantAreaName.equals("")) {
                    long restaurantAreaUid = sdkRestaurantTable.getRestaurantAreaUid();
                    List<SdkRestaurantArea> sdkRestaurantAreas = AreaDao.getInstance().query("uid=?", new String[]{"" + restaurantAreaUid});

                    if (sdkRestaurantAreas != null && sdkRestaurantAreas.size() > 0) {
                        restaurantAreaName = sdkRestaurantAreas.get(0).getName();
                    } else {
                        restaurantAreaName = "";
                    }
                }
                if (index == 0 || !preRestaurantAreaName.equals(restaurantAreaName)) {
                    markNO.append(restaurantAreaName);
                    markNO.append("-");
                    preRestaurantAreaName = restaurantAreaName;
                }
                if (!TextUtils.isEmpty(sdkRestaurantTable.getShowName())) {
                    markNO.append(sdkRestaurantTable.getName());
                    markNO.append("(");
                    markNO.append(sdkRestaurantTable.getShowName());
                    markNO.append("),");

                } else {
                    markNO.append(sdkRestaurantTable.getName());
                    markNO.append(",");
                }
            }

            if (markNO.length() > 0) {
                markNO.deleteCharAt(markNO.length() - 1);
            }

            Logger.i("SBSBSBSBSSB:" + markNO);
            numberName = markNO.toString();
        }

        sdkKitchenOrder.setNumberName(numberName);
        sdkKitchenOrder.setCID(wxChannelClientId);
        sdkKitchenOrder.setEdition(wxChannelEditionName);
        sdkKitchenOrder.setRemarks(ticket.getRemark());
        sdkKitchenOrder.setOrderSn(sdkTicket.getSn());
        sdkKitchenOrder.setWebOrderNo(sdkTicket.getWebOrderNo());
        sdkKitchenOrder.setOrderId(sdkTicket.getOrderId());
        sdkKitchenOrder.setOriginalVallaDorUid(ticket.getOriginalVallaDorUid());
        sdkKitchenOrder.setOrderSource(ticket.getWebOriginalOrderSource());
        sdkKitchenOrder.setDeliveryType(ticket.getWebOriginalDeliveryType());
        sdkKitchenOrder.setReservationTime(ticket.getReservationTime());

        // Only with syncToKitchen is the order handed to the printer service for printerUid;
        // otherwise it is only built and returned.
        if (syncToKitchen) {
            PrinterConfig.printerService.printTo(sdkKitchenOrder, printerUid);
        }

        Logger.i("kitchenOrder index = " + printerUid);
        Logger.i("kitchenOrder = " + sdkKitchenOrder.toPrintStrings(null));
        return sdkKitchenOrder;
    }

    /**
     * Converts a pending order's payments to HangPaymentInfo entries and serializes the list to
     * JSON. Returns null when there are no payments, so hangFromPendingOrder then stores a null
     * paymentInfo.
     */
    public static String paymentsToJson(PendingOrderExtend pendingOrderExtend) {
        if (CollectionUtil.isNotEmpty(pendingOrderExtend.getPayments())) {
            List<HangPaymentInfo> paymentList = new ArrayList<>();
            for (PendingOrderPayment payment : pendingOrderExtend.getPayments()) {
                HangPaymentInfo paymentInfo = toHangPaymentInfo(payment);
                paymentList.add(paymentInfo);
            }
            return GsonUtil.getInstance().toJson(paymentList);
        }
        return null;
    }

    /**
     * 追加挂单：取出同单号的挂单列表，把所有商品合并在一起重新计算促销
     */
    private static void addHangReceipt(HangReceipt hangReceipt, boolean isOnline) {
        OperationLogger.getInstance().logVerbose("ManagerHangReceipt addHangReceipt isOnline = " + isOnline
                + "\uFF0C" + hangReceipt.toString());
        SdkCustomer sdkCustomer = hangReceipt.getSdkCustomer();
        // The new receipt is written to the database before the in-memory indexes change. Without
        // areas only the flat list is updated, at the very end.
        hangDao.insert(hangReceipt);
        if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            // The receipt joins its sameId's list, which is created when missing. tableSameIdMap
            // is not changed here, so the order's table must already be indexed for the table
            // total further down.
            List<HangReceipt> hangReceipts = RamStatic.sameIdMap.get(hangReceipt.getSameId());
            if (hangReceipts == null) {
                hangReceipts = new ArrayList<>();
                hangReceipts.add(hangReceipt);
                RamStatic.sameIdMap.put(hangReceipt.getSameId(), hangReceipts);
            } else {
                hangReceipts.add(hangReceipt);
            }
            List<Product> allProducts = new LinkedList<>();

            // 用于重新计算促销的预期促销清空
            RamStatic.PosSession.sellingData.expectPromotions = new ArrayList<>(1);

            // Every receipt of the order adds its products, stamped with the receipt uid so the
            // recalculated products can be split back per receipt. The first customer found is
            // used when the new receipt has none, and each receipt's expected promotions are
            // gathered into the session.
            for (HangReceipt temp : hangReceipts) {
                List<Product> hangProducts = temp.getProducts();

                for (Product product : hangProducts) {
                    product.setHangReceiptUid(temp.getUid());
                }

                allProducts.addAll(hangProducts);
                if (sdkCustomer == null && temp.getSdkCustomer() != null) {
                    sdkCustomer = temp.getSdkCustomer();
                }
                addExpectPromotions(temp);
            }

            DiscountCalculator discountCalculator;
            // DiscountCalculator instance 2 is used for online additions and instance 1 otherwise.
            if (isOnline) {
                discountCalculator = DiscountCalculator.getInstance(2);
            } else {
                discountCalculator = DiscountCalculator.getInstance(1);
            }

            // The chosen customer's discount is applied to the session's selling data before the
            // discount calculation runs over all of the order's products.
            SellingManager.applyCustomerDiscountToSelling(sdkCustomer);

            DiscountResult discountResult = discountCalculator.calculate(allProducts, sdkCustomer, false);
            PromotionResult promotionResult = buildPromotionResult(discountResult, allProducts);

            Logger.i("refreshPromotionResults amount = " + promotionResult.getAmount());
            // 分摊促销金额
            applyPromotionResults(hangReceipts, null, promotionResult);
            RamStatic.sameIdMap.put(hangReceipt.getSameId(), hangReceipts);

            // 挂单商品为空
            StringBuffer sb = new StringBuffer(128);
            for (HangReceipt temp : hangReceipts) {
                if (CollectionUtil.isEmpty(temp.getProducts())) {
                    sb.append(temp.getUid());
                    sb.append(',');
                }
            }
            // Receipts left with no products after recalculation are logged as one operation entry
            // listing their uids, with a prefix that depends on whether order mode is 0.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                if (AppConfig.orderMode == 0) {
                    sb.insert(0, "主机结束追加挂单[");
                } else {
                    sb.insert(0, "分机结束追加挂单[");
                }
                OperateLogHelper.logOperate(sb.append("]单据商品为空").toString(), "3001", null, "");
            }

            List<SdkRestaurantTable> hangTables = hangReceipt.getSdkRestaurantTables();
            // The area is found from the new receipt's first table. If that area is not in
            // RamStatic.restaurantAreas, the method returns before updating table amounts and
            // before adding the receipt to RamStatic.hangReceipts.
            SdkRestaurantTable hangTable = hangTables.get(0);

            SdkRestaurantArea loginRestaurantArea = null;
            for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                if (sdkRestaurantArea.getUid() == hangTable.getRestaurantAreaUid()) {
                    loginRestaurantArea = sdkRestaurantArea;
                    break;
                }
            }

            if (loginRestaurantArea == null) return;
            List<Long> sameIds = RamStatic.tableSameIdMap.get(hangTable.getUid());
            // The table's shown amount is the recalculated order total plus the amounts of other
            // orders on the same table. Example: this order recalculates to 80 and another order
            // at the table holds 30, so the table shows 110.
            BigDecimal loginTotalAmount = promotionResult.amount.add(BigDecimal.ZERO);

            // 需要加上当前台位其它单的金额
            for (Long sameId1 : sameIds) {
                List<HangReceipt> tableHangOrders = RamStatic.sameIdMap.get(sameId1);
                for (HangReceipt vallaDor : tableHangOrders) {
                    if (vallaDor.getSameId() != hangReceipt.getSameId()) {
                        loginTotalAmount = loginTotalAmount.add(vallaDor.getAmount());
                    }
                }
            }

            List<SdkRestaurantTable> areaTables = loginRestaurantArea.getSdkRestaurantTables();

            // A single-table order updates that table; a combined order writes the same total to
            // each of its tables.
            if (hangTables.size() == 1) {
                for (SdkRestaurantTable areaTable : areaTables) {
                    if (areaTable.getUid() == hangTable.getUid()) {
                        areaTable.setAmount(loginTotalAmount);
                        Logger.i("sdkRestaurantTable.setAmount = " + loginTotalAmount);
                        break;
                    }
                }

            } else {
                for (SdkRestaurantTable hangTable2 : hangTables) {
                    for (SdkRestaurantTable areaTable : areaTables) {
                        if (areaTable.getUid() == hangTable2.getUid()) {
                            areaTable.setAmount(loginTotalAmount);
                            Logger.i("areaTable.setAmount = " + loginTotalAmount);
                            break;
                        }
                    }
                }
            }

            // Empties the temporary combined list; the products stay referenced by their receipts.
            allProducts.clear();
        }

        RamStatic.hangReceipts.add(hangReceipt);
    }

    /**
     * 换台后打印换台单
     */
    private static void printTableChange(SdkRestaurantTable fromTable, SdkRestaurantTable toTable) {
        // Gathers all products of all orders now indexed on the destination table and takes ticket
        // data from the first receipt of the first order. It must run after the sameId list has
        // moved to toTable's key, as exchangeTables does.
        List<Product> products = new ArrayList<>(16);
        long toTableUid = toTable.getUid();
        HangReceipt firstReceipt = null;
        for (Long sameId : RamStatic.tableSameIdMap.get(toTableUid)) {
            List<HangReceipt> hangReceipts = RamStatic.sameIdMap.get(sameId);
            if (firstReceipt == null) {
                firstReceipt = hangReceipts.get(0);
            }
            for (HangReceipt hangReceipt : hangReceipts) {
                products.addAll(hangReceipt.getProducts());
            }
        }
        printTableOrder(fromTable, toTable, firstReceipt, products, false);
    }

    /**
     * Puts the same order data as buildHangReceiptRespond into an existing response, leaving its
     * account, status, type and message as they are.
     */
    public static void fillHangReceiptRespond(SocketHangReceiptRespond sdkHangReceiptRespond, int versionType) {
        if (versionType == HangJob.VERSIONTYPE_PAIHAO) {
            sdkHangReceiptRespond.setSocketHangOrders(toSortedSocketOrders(RamStatic.hangReceipts, HangJob.VERSIONTYPE_PAIHAO));
            sdkHangReceiptRespond.setSameIdMap(null);
            sdkHangReceiptRespond.setTableUidMap(null);
        } else {
            sdkHangReceiptRespond.setSocketHangOrders(null);
            sdkHangReceiptRespond.setSameIdMap(toSocketOrderMap(RamStatic.sameIdMap));
            sdkHangReceiptRespond.setTableUidMap(RamStatic.tableSameIdMap);
        }
    }

    /**
     * Prints table exchange slips. Without category-based printing, kitchens 1 to 3 are chosen by
     * product attribute2 to attribute4 equal to "y" ignoring case; each chosen kitchen gets a
     * slip, and printer 0 gets one more when any kitchen was chosen. With category-based printing,
     * the local printer and each printer linked to the products' categories get a slip or a
     * kitchen ticket depending on device type.
     */
    public static void printTableOrder(SdkRestaurantTable fromTable, SdkRestaurantTable toTable,
                                       HangReceipt hangReceipt, List<Product> products, boolean isBatch) {
        if (!AppConfig.printByCategory) {
            int kitchen1HaveToPrint = 0;
            int kitchen2HaveToPrint = 0;
            int kitchen3HaveToPrint = 0;
            // Each kitchen flag is set once and then its check is skipped; only whether some
            // product asks for a kitchen matters, not how many do.
            for (Product product : products) {
                if (kitchen1HaveToPrint == 0) {
                    String attribute2 = product.getSdkProduct().getAttribute2();
                    if (attribute2 != null && attribute2.equalsIgnoreCase("y")) {
                        Logger.i("kitchen1HaveToPrint");
                        kitchen1HaveToPrint = 1;
                    }
                }

                if (kitchen2HaveToPrint == 0) {
                    String attribute3 = product.getSdkProduct().getAttribute3();
                    if (attribute3 != null && attribute3.equalsIgnoreCase("y")) {
                        Logger.i("kitchen2HaveToPrint");
                        kitchen2HaveToPrint = 1;
                    }
                }

                if (kitchen3HaveToPrint == 0) {
                    String attribute4 = product.getSdkProduct().getAttribute4();
                    if (attribute4 != null && attribute4.equalsIgnoreCase("y")) {
                        Logger.i("kitchen3HaveToPrint");
                        kitchen3HaveToPrint = 1;
                    }
                }
            }

            if (kitchen1HaveToPrint != 0) {
                // These slips are built with a null product list, unlike the slips in the category
                // branch.
                PrinterConfig.printerService.printTo(new TableExchangeReceiptPrinter(fromTable, toTable, null, 1L), 1L);
            }
            if (kitchen2HaveToPrint != 0) {
                PrinterConfig.printerService.printTo(new TableExchangeReceiptPrinter(fromTable, toTable, null, 2L), 2L);
            }
            if (kitchen3HaveToPrint != 0) {
                PrinterConfig.printerService.printTo(new TableExchangeReceiptPrinter(fromTable, toTable, null, 3L), 3L);
            }
            if (kitchen1HaveToPrint != 0 || kitchen2HaveToPrint != 0 || kitchen3HaveToPrint != 0) {
                PrinterConfig.printerService.printTo(new TableExchangeReceiptPrinter(fromTable, toTable, null, 0L), 0L);
            }
        } else {
            SyncCateDao sdkProductCategoryDao = SyncCateDao.getInstance();
            List<Long> existsPrinterUids = new ArrayList<>(6);
            // Printer uids are gathered from the comma-separated printerUids of every category row
            // of every product, each uid kept once in first-seen order. A part that is not a
            // number makes Long.parseLong throw.
            for (Product product : products) {
                List<SyncCate> sdkProductCategories = sdkProductCategoryDao.query("productUid=?",
                        new String[]{"" + product.getSdkProduct().getUid()});
                if (sdkProductCategories.size() > 0) {
                    for (SyncCate sdkProductCategory : sdkProductCategories) {
                        String printerUids = sdkProductCategory.getPrinterUids();
                        if (printerUids != null && !printerUids.equals("")) {
                            String[] printerUidStrings = printerUids.split(",");
                            for (String printerUidString : printerUidStrings) {
                                Long realPrinterUid = Long.parseLong(printerUidString);
                                if (!existsPrinterUids.contains(realPrinterUid)) {
                                    existsPrinterUids.add(realPrinterUid);
                                    Logger.i("realPrinterUid = " + realPrinterUid);
                                }
                            }
                        }
                    }
                }
            }

            // Builds a ticket from the receipt for these prints. Order mode 6 uses the NULL
            // delivery type and other modes HANG, and a web order number overrides either with
            // SELF_ORDER.
            SdkTicket sdkTicket = new SdkTicket(hangReceipt.getUid());
            sdkTicket.setDatetime(hangReceipt.getDatetime());
            SdkCashier currentCashier = RamStatic.cashierData.getLoginCashier();
            // The receipt's cashier is looked up by uid; when no row is found the logged-in
            // cashier is used.
            List<SdkCashier> cashiers = CashierDao.getInstance().query("uid=?", new String[]{"" + hangReceipt.getCashierUid()});
            sdkTicket.setSdkCashier(cashiers != null && cashiers.size() > 0 ? cashiers.get(0) : currentCashier);
            sdkTicket.setSdkCustomer(hangReceipt.getSdkCustomer());
            sdkTicket.setTotalAmount(hangReceipt.getAmount());
            if (AppConfig.orderMode == 6) {
                sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.NULL.getSdkTicketDeliveryType());
            } else {
                sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.HANG.getSdkTicketDeliveryType());
            }
            sdkTicket.setPeopleNum(hangReceipt.getCnt());
            sdkTicket.setTaxFee(hangReceipt.getTaxFee());
            sdkTicket.setServiceFee(hangReceipt.getServiceFee());
            sdkTicket.setDiscount(DecimalUtil.HUNDRED);
            sdkTicket.setSdkCustomer(hangReceipt.getSdkCustomer());
            sdkTicket.setTaxFee(hangReceipt.getTaxFee());
            sdkTicket.setServiceFee(hangReceipt.getServiceFee());
            Ticket ticket = new Ticket(sdkTicket, null, null, null, null, 0, 0);
            ticket.setSdkRestaurantTables(hangReceipt.getSdkRestaurantTables());
            ticket.setMarkNO(hangReceipt.getMarkNO());
            ticket.setSameId(hangReceipt.getSameId());
            ticket.setRemark(hangReceipt.getRemark());
            ticket.setSdkGuider(hangReceipt.getSdkGuider());
            ticket.setCustomerRewardPoint(hangReceipt.getCustomerRewardPoint());
            ticket.setSellTicketUid(hangReceipt.getUid());
            ticket.setSaleGuiderList(hangReceipt.getSaleGuiderList());
            ticket.setPendingOrderNo(hangReceipt.getPendingOrderNo());

            if (!TextUtils.isEmpty(hangReceipt.getWebOrderNo())) {
                sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.SELF_ORDER.getSdkTicketDeliveryType());
            }

            // 设备类型 0、2、3、4 打印换台单，其它设备发送后厨单
            LocalUserPrinter currentLocalUserPrinter = PrinterConfig.localUserPrinter;
            // With no local printer configured nothing prints here, but the category printers
            // below are still served.
            if (currentLocalUserPrinter != null) {
                SdkUserPrinter currentUserPrinter = currentLocalUserPrinter.getUserPrinter();
                if (PrinterConfig.localUserPrinter.getDeviceType() != 0 &&
                        PrinterConfig.localUserPrinter.getDeviceType() != 2 &&
                        PrinterConfig.localUserPrinter.getDeviceType() != 3 &&
                        PrinterConfig.localUserPrinter.getDeviceType() != 4) {
                    printKitchenTickets(ticket, products, null, currentUserPrinter.getUid(),
                            4, hangReceipt.getCID(), hangReceipt.getEdition());
                } else {
                    TableExchangeReceiptPrinter tableExchangeReceiptPrinter = new TableExchangeReceiptPrinter(fromTable, toTable, products, currentUserPrinter.getUid());
                    // Details are shown only for batch exchanges, and the slip carries the pending
                    // order number converted with DecimalUtil.toInt.
                    tableExchangeReceiptPrinter.setShowDetails(isBatch);
                    tableExchangeReceiptPrinter.setOrderNo(DecimalUtil.toInt(hangReceipt.getPendingOrderNo()));
                    PrinterConfig.printerService.printTo(tableExchangeReceiptPrinter, currentUserPrinter.getUid());
                }
            }

            // Each collected uid is served by the first configured printer with that uid; a uid
            // with no configured printer is skipped. The break in both device branches stops the
            // search for that uid once it has printed.
            for (Long exitsPrinterUid : existsPrinterUids) {
                for (LocalUserPrinter localUserPrinter : PrinterConfig.localUserPrinters) {
                    long currUserPrinterUid = localUserPrinter.getUserPrinter().getUid();
                    if (exitsPrinterUid.longValue() == currUserPrinterUid) {
                        int exitsDeviceType = localUserPrinter.getDeviceType();

                        if (exitsDeviceType != 0 &&
                                exitsDeviceType != 2 &&
                                exitsDeviceType != 3 &&
                                exitsDeviceType != 4) {
                            printKitchenTickets(ticket, products, null, exitsPrinterUid, 4, hangReceipt.getCID(), hangReceipt.getEdition());
                            break;
                        }
                        TableExchangeReceiptPrinter tableExchangeReceiptPrinter = new TableExchangeReceiptPrinter(fromTable, toTable, products, exitsPrinterUid);
                        tableExchangeReceiptPrinter.setShowDetails(isBatch);
                        tableExchangeReceiptPrinter.setOrderNo(DecimalUtil.toInt(hangReceipt.getPendingOrderNo()));
                        PrinterConfig.printerService.printTo(tableExchangeReceiptPrinter, exitsPrinterUid);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends a receipt's current status to the kitchen: the receipt becomes a ticket, self orders
     * get the SELF_ORDER delivery type, the status is turned into an order action, and
     * ReceiptContextBuilder.printKitchen prints it with the receipt's products and flag.
     */
    public static void updateKitchenStatus(HangReceipt receipt) {
        Ticket ticket = buildTicket(receipt);
        SdkTicket sdkTicket = ticket.getSdkTicket();

        String webOrderNo = receipt.getWebOrderNo();
        if (!TextUtils.isEmpty(webOrderNo)) {
            sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.SELF_ORDER.getSdkTicketDeliveryType());
        }

        List<Product> products = receipt.getProducts();
        int status = receipt.getStatus();
        String cid = receipt.getCID();
        String edition = receipt.getEdition();
        Integer flag = receipt.getFlag();

        // 挂单状态转换为后厨动作
        int finalOrderAction;
        // Status to action: 1 gives -1; 2, 6 and 12 give 1; 3 gives 2; 4, 5 and 13 give -164131,
        // -164132 and -164133; 10 and 14 give 5; 11 gives 6; any other status gives 0.
        if (status == 1) {
            finalOrderAction = -1;
        } else if (status == 2 || status == 6 || status == 12) {
            finalOrderAction = 1;
        } else if (status == 3) {
            finalOrderAction = 2;
        } else if (status == 4) {
            finalOrderAction = -164131;
        } else if (status == 5) {
            finalOrderAction = -164132;
        } else if (status == 10 || status == 14) {
            finalOrderAction = 5;
        } else if (status == 11) {
            finalOrderAction = 6;
        } else if (status == 13) {
            finalOrderAction = -164133;
        } else {
            finalOrderAction = 0;
        }

        // After the action is chosen, statuses 4, 5 and 13 are passed on as status 1, which also
        // marks the ticket as a refund. Example: status 13 sends action -164133 with status 1 and
        // refund 1.
        if (status == 4 || status == 5 || status == 13) {
            status = 1;
        }

        sdkTicket.setRefund(status == 1 ? 1 : 0);

        ReceiptContextBuilder.printKitchen(ticket, products, finalOrderAction, status, flag);
    }

    /**
     * Sends the session's current sale to the host as a type 2 HangTicket under the session's mark
     * code. All items share one new receipt uid, the order gets a fresh sameId, and only flag 5
     * from the session's loaded receipt is kept. The customer discount comes from the customer's
     * category when it has a uid, else from the customer, else 100.
     */
    public static void submitHostVallaDor(int people) {
        Logger.i("XXXXXXXX add hang host order 222");
        SellingManager sellingHelper = RamStatic.PosSession;
        SellingData sellingData = sellingHelper.sellingData;
        String markNO = sellingHelper.markCode;

        List<Product> products = sellingData.products;
        SdkCustomer sdkCustomer = sellingData.customer;
        List<SdkRestaurantTable> sdkRestaurantTables = sellingData.tables;
        List<SocketVallaDorItem> items = new ArrayList<>();
        long uid = DecimalUtil.nextUid();
        BigDecimal dst = new BigDecimal(100);
        String datetime = DateUtil.now();
        // A category with uid 0 counts as absent, so the customer's own discount is used.
        if (sdkCustomer != null) {
            SdkCustomerCategory category = sdkCustomer.getSdkCustomerCategory();
            if (category != null && category.getUid() != 0) {
                dst = category.getDiscount();

            } else {
                dst = sdkCustomer.getDiscount();
            }
        }

        for (Product product : products) {
            SdkProduct sdkProduct = product.getSdkProduct();
            Logger.i("999111 dst = " + product.getManualDiscount());

            List<SdkProductAttribute4Hang> tags = new ArrayList<>();
            if (product.getTags() != null && product.getTags().size() > 0) {
                for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
                    tags.add(new SdkProductAttribute4Hang(sdkProductAttribute));
                }
            }

            List<Long> sdkGuiderList = new ArrayList<>();
            List<SdkGuider> sdkGuiderList2 = product.getSdkGuiders();
            if (CollectionUtil.isNotEmpty(sdkGuiderList2)) {
                for (SdkGuider sdkGuider : sdkGuiderList2) {
                    sdkGuiderList.add(sdkGuider.getUid());
                }
            }
            SdkGuider sdkGuider = sellingData.guider;
            // The sale's guider is added to each item's guider uids unless that uid is already
            // there.
            if (sdkGuider != null && !sdkGuiderList.contains(sdkGuider.getUid())) {
                sdkGuiderList.add(sellingData.guider.getUid());
            }

            boolean manualGift = product.isManualGift();
            // A plain percent discount is sent as it is and any other manual discount type is sent
            // negated; buildReceiptFromSocketOrder and socketItemToProduct read the type back from
            // the sign.
            SocketVallaDorItem socketVallaDorItem = new SocketVallaDorItem(
                    product.getManualDiacountType() == Product.MANUAL_DISCOUNT_TYPE_DIS ? product.getManualDiscount() :
                            product.getManualDiscount().negate(),
                    dst,
                    product.getAmount(),
                    null,
                    uid,
                    sdkProduct.getBuyPrice(),
                    sdkProduct.getIsCustomerDiscount(),
                    sdkProduct.getCustomerPrice(),
                    sdkProduct.getName(),
                    sdkProduct.getSellPrice(),
                    sdkProduct.getUid(),
                    product.getPromotionUid(),
                    product.getQty(),
                    DecimalUtil.nextUid(),
                    product.getRemarks(),
                    tags,
                    0,
                    null,
                    sdkGuiderList,
                    manualGift);
            socketVallaDorItem.setSpecifiedPrice(sdkProduct.getSellPrice());
            socketVallaDorItem.setTaxFee(product.getTaxFee());
            socketVallaDorItem.setGiftParentProductUid(product.getGiftParentProductUid());
            items.add(socketVallaDorItem);
        }

        Integer flag = 0;
        HangReceipt oldHangReceipt = RamStatic.PosSession.hangReceipt;
        if (oldHangReceipt != null) {
            flag = oldHangReceipt.getFlag();
            if (flag == null || flag != 5) {
                flag = 0;
            }
        }

        SocketVallaDor socketVallaDor = new SocketVallaDor(RamStatic.cashierData.getLoginCashier().getUid(), datetime, sellingData.discount, null, items, 0, null, null, sellingData.amount, null, 0L, Ticket.PayMothor.PAYTYPE_CASH.getMethorName(), 0, 0, 0, markNO, uid, sdkCustomer, sdkRestaurantTables, people, DecimalUtil.nextUid(), flag, null);

        socketVallaDor.setRemark(sellingData.remark);
        // The client id comes from the push SDK and the edition is fixed as "android_phone".
        socketVallaDor.setCID(PushManager.getInstance().getClientid(ManagerApp.getAppContext()));
        socketVallaDor.setEdition("android_phone");
        socketVallaDor.setTaxFee(sellingData.discountResult.getTaxFee());
        socketVallaDor.setServiceFee(sellingData.discountResult.getServiceFee());

        // The area sent is a trimmed SdkRestaurantArea with only name and uid. When there are no
        // tables or the area is not loaded, an area with uid 0 is sent.
        if (sdkRestaurantTables != null && sdkRestaurantTables.size() != 0) {
            SdkRestaurantArea currentRestaurantArea = new SdkRestaurantArea(0L);
            for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                if (sdkRestaurantArea.getUid() == sdkRestaurantTables.get(0).getRestaurantAreaUid()) {
                    currentRestaurantArea = sdkRestaurantArea;
                    break;
                }
            }

            SdkRestaurantArea simpleSdkRestaurantArea = new SdkRestaurantArea(0L);
            if (currentRestaurantArea.getUid() != 0L) {
                simpleSdkRestaurantArea.setName(currentRestaurantArea.getName());
                simpleSdkRestaurantArea.setUid(currentRestaurantArea.getUid());
            }
            socketVallaDor.setSdkRestaurantArea(simpleSdkRestaurantArea);

        } else {
            socketVallaDor.setSdkRestaurantArea(new SdkRestaurantArea(0L));
        }

        HangTicket hangTicket = new HangTicket();
        hangTicket.setAccount(RamStatic.loginAccount.getAccount());
        hangTicket.setType(2);
        hangTicket.setMarkNO(markNO);
        hangTicket.setSdkSocketOrder(socketVallaDor);

        HangJobSender.send(hangTicket);
    }

    /**
     * Sends extra items for an existing receipt to the host. The new SocketVallaDor reuses the
     * receipt's mark number, tables, people count and sameId with a fresh receipt uid. Unlike
     * submitHostVallaDor, group uids, package JSON and promotional prices are sent and the sale
     * guider list is attached. A null receipt sends nothing.
     */
    public static void hangHostOrderFromReceipt(HangReceipt hangReceipt, SellingData selling) {
        Logger.i("XXXXXXXX add hang host order");
        if (hangReceipt == null) return;
        OperationLogger.getInstance().logVerbose("追加主机挂单：" + hangReceipt.toString());
        List<SocketVallaDorItem> items = new ArrayList<>();
        long uid = DecimalUtil.nextUid();
        BigDecimal dst = new BigDecimal(100);
        String datetime = DateUtil.now();
        SdkCustomer sdkCustomer = selling.customer;
        if (sdkCustomer != null) {
            SdkCustomerCategory category = sdkCustomer.getSdkCustomerCategory();
            if (category != null && category.getUid() != 0) {
                dst = category.getDiscount();

            } else {
                dst = sdkCustomer.getDiscount();
            }
        }

        List<Product> products = selling.products;
        for (Product product : products) {
            SdkProduct sdkProduct = product.getSdkProduct();
            Logger.i("999111 dst = " + product.getManualDiscount());

            List<SdkProductAttribute4Hang> tags = new ArrayList<>();
            if (product.getTags() != null && product.getTags().size() > 0) {
                for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
                    tags.add(new SdkProductAttribute4Hang(sdkProductAttribute));
                }
            }

            List<Long> sdkGuiderList = new ArrayList<>();
            List<SdkGuider> sdkGuiderList2 = product.getSdkGuiders();
            if (CollectionUtil.isNotEmpty(sdkGuiderList2)) {
                for (SdkGuider sdkGuider : sdkGuiderList2) {
                    sdkGuiderList.add(sdkGuider.getUid());
                }
            }
            SdkGuider sdkGuider = selling.guider;
            // Here the guider is skipped when the product's guider objects contain it, compared by
            // object equality rather than by uid as the other builders do.
            if (sdkGuider != null && !(sdkGuiderList2 != null && sdkGuiderList2.contains(sdkGuider))) {
                sdkGuiderList.add(selling.guider.getUid());
            }

            boolean manualGift = product.isManualGift();
            SocketVallaDorItem socketVallaDorItem = new SocketVallaDorItem(
                    product.getManualDiacountType() == Product.MANUAL_DISCOUNT_TYPE_DIS ? product.getManualDiscount() :
                            product.getManualDiscount().negate(),
                    dst,
                    product.getAmount(),
                    null,
                    uid,
                    sdkProduct.getBuyPrice(),
                    sdkProduct.getIsCustomerDiscount(),
                    sdkProduct.getCustomerPrice(),
                    sdkProduct.getName(),
                    sdkProduct.getSellPrice(),
                    sdkProduct.getUid(),
                    product.getPromotionUid(),
                    product.getQty(),
                    DecimalUtil.nextUid(),
                    product.getRemarks(),
                    tags,
                    0,
                    null,
                    sdkGuiderList,
                    manualGift);
            socketVallaDorItem.setSpecifiedPrice(sdkProduct.getSellPrice());
            socketVallaDorItem.setTaxFee(product.getTaxFee());

            socketVallaDorItem.setGroupUId(product.getGroupUid());
            socketVallaDorItem.setGroupBatchUId(product.getGroupBatchUId());
            // Package data travels as a JSON string and is parsed back with Gson into a
            // TicketItemPackage by the socket conversion methods.
            if (product.getTicketItemPackage() != null) {
                socketVallaDorItem.setPackage(GsonUtil.getInstance().toJson(product.getTicketItemPackage()));
            }

            socketVallaDorItem.setPromotionalPrice(product.getDiscountedSellPrice());
            items.add(socketVallaDorItem);
        }

        String markNO = hangReceipt.getMarkNO();
        Integer flag = hangReceipt.getFlag();
        // Only the wait flag 5 is kept. Any other flag, or none, is sent as 0.
        flag = flag != null && flag == 5 ? flag : 0;

        SocketVallaDor socketVallaDor = new SocketVallaDor(RamStatic.cashierData.getLoginCashier().getUid(), datetime, selling.discount, null, items, 0, null, null, selling.amount, null, 0L, Ticket.PayMothor.PAYTYPE_CASH.getMethorName(), 0, 0, 0, markNO, uid, selling.customer, hangReceipt.getSdkRestaurantTables(), hangReceipt.getCnt(), hangReceipt.getSameId(), flag, null);

        socketVallaDor.setRemark(selling.remark);
        socketVallaDor.setCID(PushManager.getInstance().getClientid(ManagerApp.getAppContext()));
        socketVallaDor.setEdition("android_phone");
        DiscountResult discountResult = selling.discountResult;
        // Tax and service fees are sent only when the sale has a discount result.
        if (discountResult != null) {
            socketVallaDor.setTaxFee(discountResult.getTaxFee());
            socketVallaDor.setServiceFee(selling.discountResult.getServiceFee());
        }

        List<SdkRestaurantTable> sdkRestaurantTables = hangReceipt.getSdkRestaurantTables();
        if (sdkRestaurantTables != null && sdkRestaurantTables.size() != 0) {
            SdkRestaurantArea currentRestaurantArea = new SdkRestaurantArea(0L);
            for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                if (sdkRestaurantArea.getUid() == sdkRestaurantTables.get(0).getRestaurantAreaUid()) {
                    currentRestaurantArea = sdkRestaurantArea;
                    break;
                }
            }

            SdkRestaurantArea simpleSdkRestaurantArea = new SdkRestaurantArea(0L);
            if (currentRestaurantArea.getUid() != 0L) {
                simpleSdkRestaurantArea.setName(currentRestaurantArea.getName());
                simpleSdkRestaurantArea.setUid(currentRestaurantArea.getUid());
            }
            socketVallaDor.setSdkRestaurantArea(simpleSdkRestaurantArea);

        } else {
            socketVallaDor.setSdkRestaurantArea(new SdkRestaurantArea(0L));
        }

        SdkGuider sdkGuider = selling.guider;
        if (sdkGuider != null && sdkGuider.getUid() != 0L) {
            List<SdkSaleGuider> sdkSaleGuiders = SaleGuiderConverter.toSaleGuiders(selling.guider);
            socketVallaDor.setSaleGuiderList(sdkSaleGuiders);
        }

        HangTicket hangTicket = new HangTicket();
        hangTicket.setAccount(RamStatic.loginAccount.getAccount());
        hangTicket.setType(2);
        hangTicket.setMarkNO(markNO);
        hangTicket.setSdkSocketOrder(socketVallaDor);

        HangJobSender.send(hangTicket);
    }

    /**
     * Prints kitchen tickets by status, only for receipts with status 0 or 8; other statuses
     * return without printing. Self orders get the SELF_ORDER delivery type before printing.
     */
    public static void printReceiptBySync(HangReceipt receipt, boolean syncFlag) {
        if (receipt.getStatus() != 0 && receipt.getStatus() != 8) {
            return;
        }
        Ticket ticket = buildTicket(receipt);
        SdkTicket sdkTicket = ticket.getSdkTicket();

        String webOrderNo = receipt.getWebOrderNo();
        if (!TextUtils.isEmpty(webOrderNo)) {
            sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.SELF_ORDER.getSdkTicketDeliveryType());
        }

        ReceiptContextBuilder.printKitchenByStatus(ticket, receipt.getProducts(), receipt.getStatus(), syncFlag);
    }

    /**
     * 在原挂单上追加一张挂单并打印
     */
    public static void reprintHangReceipt(HangReceipt receipt, SellingData sellingData, boolean printKitchen) {
        // Builds the addition with a fresh uid. Passing the original receipt makes
        // buildHangReceipt reuse its sameId, tables, people count, flag and show name and set
        // status 9.
        HangReceipt newHangReceipt = buildHangReceipt(DecimalUtil.nextUid(), DecimalUtil.nextUid(), sellingData, receipt.getMarkNO(), false, receipt);
        // Printing happens before addHangReceipt recalculates promotions, so the slip shows
        // amounts as built from sellingData.
        printHangReceipt(newHangReceipt, null, false, false, printKitchen, true, true);
        // Joins the new receipt to its order and recalculates promotions across all of the order's
        // receipts; mergeSameIdReceipts then runs on it.
        addHangReceipt(newHangReceipt, false);
        VallaDorManager.mergeSameIdReceipts(newHangReceipt);

        if (sellingData.selfServiceOrder == null) {
            SelfOrderSync.syncVallaDor("" + newHangReceipt.getSameId(),
                    "" + newHangReceipt.getUid(), 0, 100, newHangReceipt.getProducts());
        }
    }

    /**
     * Prints the slips for one receipt. The kitchen part runs unless reprinting, and only when
     * printKitchen is set and kitchen printing is enabled. The product list and table slip are
     * printed only for statuses 0, 9, 10 and 14, subject to the order mode, client origin,
     * industry type and print settings.
     */
    public static void printHangReceipt(HangReceipt receipt, List<SdkTicketPayment> sdkTicketPayments,
                                        boolean reprint, boolean isClientOrder, boolean printKitchen,
                                        boolean printTable, boolean printAll) {
        OperationLogger.getInstance().log("ManagerHangReceipt printHangReceipt reprint = " + reprint
                + "\uFF0CisClientOrder = " + isClientOrder + "\uFF0CprintKitchen = " + printKitchen
                + "\uFF0CprintTable = " + printTable);

        PrinterManager printerManager = PrinterConfig.printerService;

        Ticket ticket = buildTicket(receipt);
        // Extra payments are appended to those buildTicket parsed from the receipt's paymentInfo;
        // the list is created first when the ticket has none.
        if (CollectionUtil.isNotEmpty(sdkTicketPayments)) {
            if (ticket.getSdkTicketpayments() == null) {
                ticket.setSdkTicketpayments(new ArrayList<>(sdkTicketPayments.size()));
            }

            ticket.getSdkTicketpayments().addAll(sdkTicketPayments);
        }
        SdkTicket sdkTicket = ticket.getSdkTicket();

        String webOrderNo = receipt.getWebOrderNo();
        if (!TextUtils.isEmpty(webOrderNo)) {
            sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.SELF_ORDER.getSdkTicketDeliveryType());
        }

        List<Product> products = receipt.getProducts();

        // 补印时不打印后厨单
        if (!reprint && printKitchen && HangPrintSettings.isKitchenPrintEnabled()) {
            int status = receipt.getStatus();
            Integer flag = receipt.getFlag();
            int finalOrderAction;
            // This mapping is narrower than in updateKitchenStatus: statuses 10 to 14 all give
            // action 0 here, and only 4 and 5 are passed on as status 1.
            if (status == 1) {
                finalOrderAction = -1;
            } else if (status == 2 || status == 6) {
                finalOrderAction = 1;
            } else if (status == 3) {
                finalOrderAction = 2;
            } else if (status == 4) {
                finalOrderAction = -164131;
            } else if (status == 5) {
                finalOrderAction = -164132;
            } else {
                finalOrderAction = 0;
            }

            if (status == 4 || status == 5) {
                status = 1;
            }

            sdkTicket.setRefund(status == 1 ? 1 : 0);
            ReceiptContextBuilder.printKitchen(ticket, products, finalOrderAction, status, flag);
        }

        // Other statuses stop here, after any kitchen printing has already run.
        if (receipt.getStatus() != 0
                && receipt.getStatus() != 9
                && receipt.getStatus() != 10
                && receipt.getStatus() != 14) {
            OperationLogger.getInstance().log("ManagerHangReceipt printHangReceipt "
                    + "\u6B64\u72B6\u6001\u4E0D\u6253\u5370\u538B\u684C\u5355\uFF1Astatus = "
                    + receipt.getStatus());
            return;
        }
        // The product list prints through ReceiptContextBuilder before the table slip checks
        // below, so it is not held back by them.
        if (printAll) {
            ReceiptContextBuilder.printProducts(ticket, products, 0);
        }

        // In order mode 0, a client order's table slip is skipped when
        // AppConfig.printClientTableReceipt is off.
        if (AppConfig.orderMode == 0 && !AppConfig.printClientTableReceipt && isClientOrder) {
            OperationLogger.getInstance().log("ManagerHangReceipt printHangReceipt "
                    + "\u603B\u673A\u8BBE\u7F6E\u4E0D\u6253\u5370\u5206\u673A"
                    + "\u538B\u684C\u5355");
            return;
        }

        int industryType = AppConfig.industryType;
        // Industry types 0 and 7 never get a table slip. Type 5 also needs
        // isPetTableReceiptEnabled, and every other type needs printTable and
        // isTableReceiptEnabled before TicketPrintJob2 prints.
        if (industryType != 0 && industryType != 7) {
            if (industryType == 5 && !HangPrintSettings.isPetTableReceiptEnabled()) {
                OperationLogger.getInstance().log("ManagerHangReceipt printHangReceipt "
                        + "\u5BA0\u7269\u7248\u5F00\u5173\u63A7\u5236 \u4E0D"
                        + "\u6253\u5370\u538B\u684C\u5355");
                return;
            }
            if (!printTable) {
                return;
            }
            if (!HangPrintSettings.isTableReceiptEnabled()) {
                OperationLogger.getInstance().log("ManagerHangReceipt printHangReceipt "
                        + "\u5F00\u5173\u63A7\u5236\u6302\u5355\u4E0D\u6253\u5370"
                        + "\u538B\u5353\u5355");
                return;
            }

            TicketPrintJob2 ticketPrintJob2 = new TicketPrintJob2(ticket, products);
            printerManager.print(ticketPrintJob2);
            return;
        }

        OperationLogger.getInstance().log("ManagerHangReceipt printHangReceipt "
                + "\u96F6\u552E\u751F\u9C9C\u7248\u4E0D\u6253\u5370\u538B"
                + "\u684C\u5355");
    }

    /**
     * Adds a receipt received from another device to its existing order. It is built with the
     * people count cleared and given status 9, joined to its sameId with promotion recalculation,
     * printed as a client order, and then passed to mergeSameIdReceipts.
     */
    public static void addRemoteVallaDor(SocketVallaDor socketVallaDor) {
        HangReceipt hangReceipt = buildReceiptFromSocketOrder(socketVallaDor, true);
        // The count was already cleared by the true flag above; status 9 is the same status
        // buildHangReceipt gives additions.
        hangReceipt.setCnt(0);
        hangReceipt.setStatus(9);
        OperationLogger.getInstance().log("\u8FFD\u52A0\u6302\u5355\uFF1A" + "sameId =" + hangReceipt.getSameId());
        addHangReceipt(hangReceipt, true);

        printReceiptDefault(hangReceipt, false, true);

        VallaDorManager.mergeSameIdReceipts(hangReceipt);
    }

    /**
     * Returns true as soon as any receipt of any order on the table has a non-zero payFlag; a
     * table with no entry in the index returns false.
     */
    public static boolean isTablePaid(SdkRestaurantTable sdkRestaurantTable) {
        List<Long> sameIds = RamStatic.tableSameIdMap.get(sdkRestaurantTable.getUid());
        if (sameIds != null && sameIds.size() > 0) {
            for (Long sameId : sameIds) {
                List<HangReceipt> hangReceipts = RamStatic.sameIdMap.get(sameId);
                for (HangReceipt hangReceipt : hangReceipts) {
                    OperationLogger.getInstance().log("判断挂单支付状态：tableUid=", sdkRestaurantTable.getUid(), ", 挂单Uid=", hangReceipt.getUid(), ", 支付状态=", hangReceipt.getPayFlag());
                    if (hangReceipt.getPayFlag() != 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 打印结算小票
     */
    public static void printCheckoutSlip(HangReceipt hangReceipt, List<SdkTicketPayment> sdkTicketPayments, boolean isClientOrder) {
        // Follows the same client-order rule as printHangReceipt, and industry types 0 and 5 never
        // print this slip.
        if (AppConfig.orderMode == 0 && !AppConfig.printClientTableReceipt && isClientOrder) {
            return;
        }
        int industryType = AppConfig.industryType;
        if (industryType == 0 || industryType == 5) {
            return;
        }

        Ticket ticket = buildTicket(hangReceipt);
        // Any non-null payment list, even an empty one, makes sure the ticket has a payment list
        // before the payments are appended.
        if (sdkTicketPayments != null) {
            if (ticket.getSdkTicketpayments() == null) {
                ticket.setSdkTicketpayments(new ArrayList<>(sdkTicketPayments.size()));
            }

            ticket.getSdkTicketpayments().addAll(sdkTicketPayments);
        }

        SdkTicket sdkTicket = ticket.getSdkTicket();

        String webOrderNo = hangReceipt.getWebOrderNo();
        if (!TextUtils.isEmpty(webOrderNo)) {
            sdkTicket.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.SELF_ORDER.getSdkTicketDeliveryType());
        }

        List<Product> products = hangReceipt.getProducts();

        TicketPrintJob2 ticketPrintJob2 = new TicketPrintJob2(ticket, products);
        PrinterConfig.printerService.print(ticketPrintJob2);
    }

    /**
     * Clears the receipts loaded into the session. Without areas they are deleted by mark number
     * from the flat list and database; with areas their whole orders are removed from the table
     * index. HangReceiptDao.deleteReceipts then runs on them, self orders are finished, and the
     * session list is emptied. Nothing happens unless the session is loaded and holds receipts.
     */
    public static void flushPendingReceipts() {
        SellingManager sellingHelpers = RamStatic.PosSession;
        if (sellingHelpers.loaded && CollectionUtil.isNotEmpty(sellingHelpers.hangReceipts)) {
            if (ClickUtil.isNullOrEmpty(RamStatic.restaurantAreas)) {
                // sameOrder true removes every flat-list receipt with the same mark number, not
                // only the matching one.
                deleteHangReceipts(RamStatic.PosSession.hangReceipts, true);
            } else {
                removeTableReceipts(RamStatic.PosSession.hangReceipts);
            }

            HangReceiptDao.getInstance().deleteReceipts(RamStatic.PosSession.hangReceipts);
            cancelSelfOrderNos(RamStatic.PosSession.hangReceipts);
            RamStatic.PosSession.hangReceipts.clear();
        }
    }

    public static void hangFromPendingOrder(PendingOrderExtend vallaDor, SellingData selling) {
        // Reads the first table's status. A non-null LianTaiConfig gives a mark number made of a
        // fixed prefix and the config's title, otherwise the mark is empty.
        LianTaiConfig lianTaiConfig = selling.tables.get(0).getTableStatus().getLianTaiConfig();

        String markNO = lianTaiConfig != null ? "\u8054" + lianTaiConfig.getTitle() : "";

        // The receipt takes the first pending order's uid as its sameId. It is only printed by
        // printVallaDor and never stored or indexed here.
        HangReceipt hangReceipt = buildHangReceipt(DecimalUtil.nextUid(),
                selling.pendingOrders.get(0).getUid(), selling, markNO, false, null);

        List<Product> products = hangReceipt.getProducts();
        List<Product> newProducts = new ArrayList<>();
        if (products != null) {
            for (Product product : products) {
                // Items whose product uid is -9997 are left off the printed receipt.
                if (product.getSdkProduct().getUid() != -9997L) {
                    newProducts.add(product);
                }
            }
        }

        hangReceipt.setProducts(newProducts);

        String firstOpenTime = earliestOpenTime(selling.pendingOrders);
        if (StringUtil2.isNotEmpty(firstOpenTime)) {
            hangReceipt.setDatetime(firstOpenTime);
        }

        // Pending order payments are attached as JSON, replacing any payment info buildHangReceipt
        // set from self-service payments.
        hangReceipt.setPaymentInfo(paymentsToJson(vallaDor));

        printVallaDor(hangReceipt, selling);
    }

    /**
     * Tells the host that split items have left their receipts: each product is reported by its
     * receipt uid and item uid with quantity zero, its manual discount and current sell price,
     * under originalOrderUid with splitAction set.
     */
    public static void sendSplitItemChanges(List<Product> products, long originalOrderUid) {
        List<SocketHangItemChange> socketHangItemChanges = new ArrayList<>(products.size());
        for (Product product : products) {
            SocketHangItemChange socketHangItemChange = new SocketHangItemChange();
            socketHangItemChange.setVallaDorUid(product.getHangReceiptUid());
            socketHangItemChange.setVallaDorItemUid(product.getHangItemUid());
            socketHangItemChange.setQuantity(BigDecimal.ZERO);
            socketHangItemChange.setDiscount(product.getManualDiscount());
            socketHangItemChange.setPrice(product.getSdkProduct().getSellPrice());
            socketHangItemChanges.add(socketHangItemChange);
        }

        HangItemChange hangItemChange = new HangItemChange();
        hangItemChange.setOriginalOrderUid(originalOrderUid);
        hangItemChange.setSocketHangItemChanges(socketHangItemChanges);
        hangItemChange.setSplitAction(true);

        HangJobSender.send(hangItemChange);
    }

    /**
     * Prints a bill for one receipt with TicketReceiptPrinter3, flagged as a hang receipt. When
     * sellingData is given, its total, payment, gratuity, pending order uids and discount analysis
     * override or add to what buildTicket took from the receipt.
     */
    public static void printVallaDor(HangReceipt hangReceipt, @Nullable SellingData sellingData) {
        Ticket ticket = buildTicket(hangReceipt);
        SdkTicket sdkTicket = ticket.getSdkTicket();

        if (sellingData != null) {
            // Pending order uids are added only when there are two or more. buildTicket seeds the
            // list with the receipt's sameId, and uids already in the list are skipped.
            if (CollectionUtil.isNotEmpty(sellingData.pendingOrders) && sellingData.pendingOrders.size() > 1) {
                for (PendingOrder pendingOrder : sellingData.pendingOrders) {
                    if (!ticket.getVallaDorTempUids().contains(pendingOrder.getUid())) {
                        ticket.getVallaDorTempUids().add(pendingOrder.getUid());
                    }
                }
            }

            if (sellingData.amount != null) {
                ticket.getSdkTicket().setTotalAmount(sellingData.amount);
            }

            // A single sale payment replaces any payments buildTicket parsed from paymentInfo.
            if (sellingData.payment != null) {
                List<SdkTicketPayment> paymentList = new ArrayList<>(1);
                paymentList.add(sellingData.payment);
                ticket.setSdkTicketpayments(paymentList);
            }
        }

        if (sellingData != null) {
            DiscountResult discountResult = sellingData.discountResult;
            if (discountResult != null) {
                // Discount details are built only when the result keeps its discount context,
                // while the original total with tax is set whenever a result exists.
                if (discountResult.getDiscountContext() != null) {
                    DiscountAnalysor discountAnalysor = new DiscountAnalysor(sellingData.discountResult.getDiscountContext(), sellingData.discountResult);
                    List<DiscountAnalysis> discountAnalysisList = discountAnalysor.analyze();

                    if (CollectionUtil.isNotEmpty(discountAnalysisList)) {
                        sdkTicket.setDiscountDetails(TicketDiscountDetailDto.discountAnalysisConvert(discountAnalysisList));
                    }
                }

                sdkTicket.setTotalOriginalMoneyWithTax(sellingData.discountResult.getTotalOriginalMoney(null, null, null));
            }
        }

        SdkTicket sdkTicket1 = ticket.getSdkTicket();
        if (!TextUtils.isEmpty(hangReceipt.getWebOrderNo())) {
            sdkTicket1.setSdkTicketDeliveryType(SdkTicketDeliveryTypeEnum.SELF_ORDER.getSdkTicketDeliveryType());
        }

        if (sellingData != null) {
            sdkTicket1.setGratuity(sellingData.gratuity);
        }

        List<Product> products = hangReceipt.getProducts();
        ticket.setIsHangReceipt(1);
        TicketReceiptPrinter3 ticketReceiptPrinter3 = new TicketReceiptPrinter3(ticket, products);
        PrinterConfig.printerService.print(ticketReceiptPrinter3);
    }

    /**
     * 去掉不属于当前区域的挂单，并把同单号的挂单只保留一张
     */
    public static List<HangReceipt> mergeValidReceipts(List<HangReceipt> oldReceipts) {
        List<HangReceipt> newReceipts = new LinkedList<>();

        if (oldReceipts != null && oldReceipts.size() != 0) {
            int delSize = oldReceipts.size();
            HangReceipt hangReceipt;
            Logger.i("XXXXX oldReceipts.size = " + delSize);
            for (int i = 0; i < delSize; i++) {
                hangReceipt = oldReceipts.get(i);
                Logger.i("XXXXXXXX hangReceipt.getSdkRestaurantTables() = " + hangReceipt.getSdkRestaurantTables());
                Logger.i("XXXXXXXX hangReceipt.getExpectPromotions() = " + hangReceipt.getExpectPromotions());
                List<SdkRestaurantTable> hangTables = hangReceipt.getSdkRestaurantTables();

                // Without areas, receipts tied to tables are dropped; with areas, receipts without
                // tables, or whose first table's area is not loaded, are dropped.
                if (!CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
                    if (CollectionUtil.isNotEmpty(hangTables)) {
                        continue;
                    }
                } else {
                    if (!CollectionUtil.isNotEmpty(hangTables)) {
                        continue;
                    }
                    long areaUid = hangReceipt.getSdkRestaurantTables().get(0).getRestaurantAreaUid();
                    int j = 0;
                    while (j < RamStatic.restaurantAreas.size()) {
                        if (RamStatic.restaurantAreas.get(j).getUid() == areaUid) {
                            break;
                        }
                        j++;
                    }

                    if (j == RamStatic.restaurantAreas.size()) {
                        continue;
                    }
                }

                // A kept receipt is the first seen for its order, matched by sameId when areas
                // exist and by mark number ignoring case otherwise. A later duplicate only
                // supplies its people count when the kept one has 0. Example: receipts of one
                // order with counts 0 then 4 keep the first receipt, now with count 4.
                int receiptSize = newReceipts.size();
                if (receiptSize != 0) {
                    int j = 0;
                    while (j < receiptSize) {
                        HangReceipt hangReceipt2 = newReceipts.get(j);
                        if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
                            if (hangReceipt2.getSameId() == hangReceipt.getSameId()) {
                                if (hangReceipt2.getCnt() == 0 && hangReceipt.getCnt() != 0) {
                                    hangReceipt2.setCnt(hangReceipt.getCnt());
                                }
                                break;
                            }
                        } else {
                            if (hangReceipt2.getMarkNO().equalsIgnoreCase(hangReceipt.getMarkNO())) {
                                if (hangReceipt2.getCnt() == 0 && hangReceipt.getCnt() != 0) {
                                    hangReceipt2.setCnt(hangReceipt.getCnt());
                                }
                                break;
                            }
                        }

                        j++;
                    }

                    if (receiptSize == j) {
                        Logger.i("YYYYY hangReceipt.sameId = " + hangReceipt.getSameId());
                        newReceipts.add(hangReceipt);
                    }
                } else {
                    Logger.i("XXXXX hangReceipt.sameId = " + hangReceipt.getSameId());
                    newReceipts.add(hangReceipt);
                }
            }
        }

        return newReceipts;
    }

    /**
     * Prints slips for one edited product without touching the real receipt: a clone without
     * products gets a deep copy of the product, and orderAction is set as its status before
     * printReceiptDefault turns that status into a kitchen action.
     */
    public static void printProductStatusChange(HangReceipt receipt, Product editedProduct, int orderAction) {
        HangReceipt copyReceipt = receipt.deepCloneWithoutProducts();
        List<Product> products = new ArrayList<>();
        products.add(editedProduct.deepCopy());
        copyReceipt.setProducts(products);
        copyReceipt.setStatus(orderAction);
        printReceiptDefault(copyReceipt, false, false);
    }

    /**
     * Loads an order into the selling session for checkout. Its receipts are merged into one, the
     * session is marked loaded, and remark, appointment, discount and guider are copied into
     * sellingData. An empty list throws at get(0).
     */
    public static void loadReceiptsForPayment(List<HangReceipt> oldReceipts) {
        HangReceipt firstHangReceipt = oldReceipts.get(0);
        RamStatic.PosSession.loaded = true;
        HangReceipt hangReceipt = mergeReceipts(oldReceipts);
        RamStatic.PosSession.sellingData.remark = hangReceipt.getRemark();

        if (hangReceipt.getAppointmentUid() != 0L) {
            // The appointment is looked up only when the merged receipt has a non-zero appointment
            // uid, and the first match is used.
            List<Appointment> appointments = AppointmentDao.getInstance().findByUid(hangReceipt.getAppointmentUid());
            if (CollectionUtil.isNotEmpty(appointments)) {
                RamStatic.PosSession.setAppointment(appointments.get(0));
            }
        }
        // The session keeps only the merged receipt, not the originals, and flushPendingReceipts
        // later works from this list.
        RamStatic.PosSession.hangReceipts = new ArrayList<>();
        RamStatic.PosSession.hangReceipts.add(hangReceipt);
        RamStatic.PosSession.sellingData.discount = firstHangReceipt.getDiscount();
        List<SdkSaleGuider> sdkSaleGuiders = hangReceipt.getSaleGuiderList();
        if (CollectionUtil.isNotEmpty(sdkSaleGuiders)) {
            // Only the first sale guider is turned back into the session's guider.
            RamStatic.PosSession.sellingData.guider = SaleGuiderConverter.toGuider(sdkSaleGuiders.get(0));
        }
    }

    /**
     * 把促销计算结果按套餐分组整理
     */
    public static PromotionResult buildPromotionResult(DiscountResult discountResult, List<Product> products) {
        BigDecimal amount = BigDecimal.ZERO;
        List<Product> sortedProducts = new LinkedList<>();
        CopyOnWriteArrayList<GroupProduct> groupProducts;
        // With no products, the amount is 0, the product list empty and the groups null; tax and
        // service fees still come from discountResult.
        if (products.size() > 0) {
            amount = discountResult.getTotalAmountWithoutPassDiscount();
            Logger.i("amount = " + amount);
            groupProducts = SellingManager.groupProducts(discountResult, products);
            int size = groupProducts.size();
            for (int groupIndex = 0; groupIndex < size; groupIndex++) {
                GroupProduct groupProduct = groupProducts.get(groupIndex);
                Product mainProduct = groupProduct.getMainProduct();
                // A group with a main product is an ungrouped item: it stays as it is at position
                // 0 of its own group index.
                if (mainProduct != null) {
                    mainProduct.setGroupIndex(groupIndex);
                    mainProduct.setGroupPosition(0);
                    sortedProducts.add(mainProduct);
                } else {
                    // Each combo group gets one batch uid and one package uid shared by all its
                    // items. PROMOTION_GROUP builds a standard package priced at the group
                    // subtotal; any other type builds a TicketItemPackage from the combo group.
                    List<Product> groupItems = groupProduct.getGroupProducts();
                    long groupBatchUid = DecimalUtil.nextUid();
                    long packageUid = DecimalUtil.nextUid();
                    for (int position = 0; position < groupItems.size(); position++) {
                        Product groupItem = groupItems.get(position);
                        groupItem.setGroupIndex(groupIndex);
                        groupItem.setGroupPosition(position);
                        groupItem.setGroupUid(groupProduct.getGroupUid());
                        groupItem.setGroupBatchUId(groupBatchUid);
                        if (groupProduct.getGroupType().equals("PROMOTION_GROUP")) {
                            TicketItemStandardPackage standardPackage = new TicketItemStandardPackage();
                            standardPackage.setName(ManagerApp.getAppContext().getString(R.string.standard_package_combo));
                            standardPackage.setQty(groupProduct.getGroupQty());
                            standardPackage.setUid(packageUid);
                            standardPackage.setGroupBatchUId(groupBatchUid);
                            standardPackage.setPrice(groupProduct.getGroupSubtotal());
                            standardPackage.setSellPrice(groupProduct.getGroupSubtotal());
                            groupItem.setTicketItemStandardPackage(standardPackage);
                        } else {
                            groupItem.setTicketItemPackage(TicketItemPackage.createTicketItemPackage(groupProduct.getPromotionComboGroup(),
                                    groupProduct.getGroupQty(), "" + packageUid, groupProduct.getGroupSubtotal()));
                        }
                        sortedProducts.add(groupItem);
                    }
                }
            }
            // Products end up ascending by getOrder. Collections.sort is stable, so equal order
            // values keep the grouping order built above.
            Collections.sort(sortedProducts, new Comparator<Product>() {
                @Override
                public int compare(Product product, Product product1) {
                    long order = product.getOrder();
                    long order1 = product1.getOrder();
                    if (order < order1) {
                        return -1;
                    }
                    if (order > order1) {
                        return 1;
                    }
                    return 0;
                }
            });
        } else {
            groupProducts = null;
        }
        PromotionResult promotionResult = new PromotionResult();
        promotionResult.setAmount(amount);
        promotionResult.setProducts(sortedProducts);
        promotionResult.setTaxFee(discountResult.getTaxFee());
        promotionResult.setServiceFee(discountResult.getServiceFee());
        promotionResult.setGroupProducts(groupProducts);
        return promotionResult;
    }

    /**
     * 把多张挂单合并成一张
     */
    public static HangReceipt mergeReceipts(List<HangReceipt> hangReceipts) {
        if (hangReceipts != null && hangReceipts.size() > 0) {
            HangReceipt mergeReceipt = new HangReceipt();
            HangReceipt firstReceipt = hangReceipts.get(0);
            // Identity fields such as people count, time, mark number, sameId, tables and uid come
            // from the first receipt, so the merged receipt stands for the first one.
            mergeReceipt.setCnt(firstReceipt.getCnt());
            mergeReceipt.setDatetime(firstReceipt.getDatetime());
            mergeReceipt.setMarkNO(firstReceipt.getMarkNO());
            mergeReceipt.setSameId(firstReceipt.getSameId());
            mergeReceipt.setSdkCustomer(firstReceipt.getSdkCustomer());
            mergeReceipt.setSdkRestaurantTables(firstReceipt.getSdkRestaurantTables());
            mergeReceipt.setTableUids(firstReceipt.getTableUids());
            mergeReceipt.setUid(firstReceipt.getUid());
            mergeReceipt.setProducts(new LinkedList<>());
            BigDecimal amount = BigDecimal.ZERO;
            StringBuilder remarks = new StringBuilder(256);
            BigDecimal taxFee = BigDecimal.ZERO;
            List<Long> selfOrderUids = new ArrayList<>();
            List<String> selfOrderNos = new ArrayList<>();
            mergeReceipt.setSelfOrderUids(selfOrderUids);
            mergeReceipt.setSelfOrderNos(selfOrderNos);
            // The tax, service fee and reward point sums start from the same zero. BigDecimal is
            // immutable, so each add returns a new value and the three sums stay apart.
            BigDecimal serviceFee = taxFee;
            BigDecimal customerRewardPoint = serviceFee;
            for (HangReceipt hangReceipt : hangReceipts) {
                // Every source uid is collected into selfOrderUids, whether or not it came from a
                // self order; self order numbers are added only when set.
                selfOrderUids.add(hangReceipt.getUid());
                if (hangReceipt.getSelfOrderNo() != null) {
                    selfOrderNos.add(hangReceipt.getSelfOrderNo());
                }
                amount = amount.add(hangReceipt.getAmount());
                if (mergeReceipt.getSdkCustomer() == null && hangReceipt.getSdkCustomer() != null) {
                    mergeReceipt.setSdkCustomer(hangReceipt.getSdkCustomer());
                }
                // Products are deep copied, so edits to the merged receipt do not reach the source
                // receipts.
                for (Product product : hangReceipt.getProducts()) {
                    mergeReceipt.getProducts().add(product.deepCopy());
                }
                String remark = hangReceipt.getRemark();
                // Non-blank remarks are joined with commas and the trailing comma removed after
                // the loop. Example: "no ice", a blank one and "spicy" give "no ice,spicy".
                if (remark != null && remark.trim().length() > 0) {
                    remarks.append(remark);
                    remarks.append(",");
                }
                BigDecimal receiptTaxFee = hangReceipt.getTaxFee();
                BigDecimal receiptServiceFee = hangReceipt.getServiceFee();
                if (receiptTaxFee != null) {
                    taxFee = taxFee.add(receiptTaxFee);
                }
                if (receiptServiceFee != null) {
                    serviceFee = serviceFee.add(receiptServiceFee);
                }
                BigDecimal receiptRewardPoint = hangReceipt.getCustomerRewardPoint();
                if (receiptRewardPoint != null) {
                    customerRewardPoint = customerRewardPoint.add(receiptRewardPoint);
                }
            }
            if (remarks.length() > 0) {
                remarks.delete(remarks.length() - 1, remarks.length());
            }
            mergeReceipt.setRemark(remarks.toString());
            if (mergeReceipt.getCashierUid() == 0L) {
                mergeReceipt.setCashierUid(firstReceipt.getCashierUid());
            }
            mergeReceipt.setAmount(amount);
            // Expected promotions come from the current session's selling data, not from the
            // source receipts.
            mergeReceipt.setExpectPromotions(RamStatic.PosSession.sellingData.expectPromotions);
            mergeReceipt.setSdkGuider(hangReceipts.get(0).getSdkGuider());
            mergeReceipt.setTaxFee(taxFee);
            mergeReceipt.setServiceFee(serviceFee);
            mergeReceipt.setCustomerRewardPoint(customerRewardPoint);
            mergeReceipt.setFlag(firstReceipt.getFlag());
            List<SdkRestaurantTable> sdkRestaurantTables = mergeReceipt.getSdkRestaurantTables();
            if (CollectionUtil.isNotEmpty(sdkRestaurantTables)) {
                // The first table's show name is set from the first receipt's show name.
                sdkRestaurantTables.get(0).setShowName(firstReceipt.getShowName());
            }
            mergeReceipt.setAppointmentUid(firstReceipt.getAppointmentUid());
            mergeReceipt.setDiscount(firstReceipt.getDiscount());
            mergeReceipt.setSaleGuiderList(firstReceipt.getSaleGuiderList());
            mergeReceipt.setPayFlag(firstReceipt.getPayFlag());
            mergeReceipt.setPaymentInfo(firstReceipt.getPaymentInfo());
            mergeReceipt.setSelfServiceOrderId(firstReceipt.getSelfServiceOrderId());
            mergeReceipt.setSelfOrderNo(firstReceipt.getSelfOrderNo());
            return mergeReceipt;
        }
        return null;
    }

    /**
     * 把促销结果分摊回各张挂单，税费和服务费计入第一张挂单
     *
     * @return 与 editedProduct 对应的计算后商品
     */
    public static Product applyPromotionResults(List<HangReceipt> hangReceipts, Product editedProduct, PromotionResult promotionResult) {
        List<Product> resultProducts = promotionResult.getProducts();
        Product matchedProduct = null;
        // Each receipt is rebuilt from the recalculated products that carry its uid, its amount
        // set to their sum and its fees set to zero, then saved. Products whose receipt uid
        // matches none of the listed receipts end up in no receipt.
        for (HangReceipt hangReceipt : hangReceipts) {
            boolean matched = false;
            long receiptUid = hangReceipt.getUid();
            Logger.i("receiptUid = " + receiptUid);
            List<Product> receiptProducts = new ArrayList<>(10);
            BigDecimal receiptAmount = BigDecimal.ZERO;
            for (Product product : resultProducts) {
                Logger.i("product = " + product.getSdkProduct().getName() + ", qty = " + product.getQty());
                if (product.getHangReceiptUid() == receiptUid) {
                    Logger.i("receiptUid same");
                    receiptProducts.add(product);
                    receiptAmount = receiptAmount.add(product.getAmount());
                }
                // The edited product is matched by receipt uid and item uid, and a deep copy of
                // the first match is kept. The matched flag restarts for each receipt, so every
                // outer pass copies the same first match again.
                if (editedProduct != null && product.getHangReceiptUid() == editedProduct.getHangReceiptUid()
                        && product.getHangItemUid() == editedProduct.getHangItemUid() && !matched) {
                    matchedProduct = product.deepCopy();
                    matched = true;
                }
            }
            Logger.i("receiptAmount = " + receiptAmount);
            hangReceipt.setProducts(receiptProducts);
            hangReceipt.setAmount(receiptAmount);
            hangReceipt.setTaxFee(BigDecimal.ZERO);
            hangReceipt.setServiceFee(BigDecimal.ZERO);
            HangReceiptDao2.getInstance().update(hangReceipt);
        }
        BigDecimal taxFee = promotionResult.getTaxFee();
        BigDecimal serviceFee = promotionResult.getServiceFee();
        // Tax and service fees go to the first receipt only. Its amount becomes its products' sum
        // plus service fee, plus tax only when prices exclude tax, rounded. Example: products 100,
        // tax 6, service 10 with tax excluded give 116.
        HangReceipt firstReceipt = hangReceipts.get(0);
        BigDecimal amount = firstReceipt.getAmount();
        firstReceipt.setAmount(DecimalUtil.round((!AppConfig.taxIncluded && taxFee != null ? amount.add(taxFee) : amount).add(serviceFee)));
        firstReceipt.setTaxFee(taxFee);
        firstReceipt.setServiceFee(serviceFee);
        HangReceiptDao2.getInstance().update(firstReceipt);
        return matchedProduct;
    }

    /**
     * Turns hang attributes back into product attributes. Uid, name, group and value come from the
     * hang copy; the original value and package uid come from the stored attribute with that uid,
     * and when none is stored the original value is the current value.
     */
    public static List<SdkProductAttribute> toSdkAttributes(List<SdkProductAttribute4Hang> hangAttributes) {
        List<SdkProductAttribute> sdkProductAttributes = new ArrayList<>();
        for (SdkProductAttribute4Hang hangAttribute : hangAttributes) {
            SdkProductAttribute sdkProductAttribute = new SdkProductAttribute();
            long id = hangAttribute.getId();
            sdkProductAttribute.setUid(id);
            sdkProductAttribute.setAttributeName(hangAttribute.getName());
            sdkProductAttribute.setAttributeGroup(hangAttribute.getGroup());
            sdkProductAttribute.setAttributeValue(hangAttribute.getPrice());
            ArrayList<SdkProductAttribute> savedAttributes = ProductAttributeDao.getInstance().query("uid=?", new String[]{"" + id});
            if (CollectionUtil.isNotEmpty(savedAttributes)) {
                SdkProductAttribute savedAttribute = savedAttributes.get(0);
                sdkProductAttribute.setOriginalAttributeValue(savedAttribute.getOriginalAttributeValue());
                sdkProductAttribute.setPackageUid(savedAttribute.getPackageUid());
            } else {
                sdkProductAttribute.setOriginalAttributeValue(sdkProductAttribute.getAttributeValue());
            }
            sdkProductAttributes.add(sdkProductAttribute);
        }
        return sdkProductAttributes;
    }

    /**
     * Does nothing unless self orders are enabled and not local-only. Otherwise each receipt's
     * self order numbers are finished, and its sameId is finished through SelfOrderSync.
     */
    public static void cancelSelfOrderNos(List<HangReceipt> hangReceipts) {
        if (!AppConfig.selfOrderEnabled) {
            return;
        }
        if (AppConfig.selfOrderLocalOnly) {
            return;
        }
        for (HangReceipt hangReceipt : hangReceipts) {
            if (CollectionUtil.isNotEmpty(hangReceipt.getSelfOrderNos())) {
                SelfOrderSync.finishSelfOrders(hangReceipt.getSelfOrderNos());
            }
            SelfOrderSync.finishVallaDor("" + hangReceipt.getSameId());
        }
    }

    /**
     * Rebuilds a HangReceipt from a socket order, as applyHangReceiptRespond does for full state
     * from the host. Items go through socketItemToProduct. Grouped items without package JSON are
     * gathered into expected combo packages when the order has none, and area data from the socket
     * order is copied onto each table.
     */
    public static HangReceipt socketOrderToReceipt(SocketVallaDor socketVallaDor) {
        boolean hasExpectPromotions = CollectionUtil.isNotEmpty(socketVallaDor.getExpectPromotions());
        List<SocketVallaDorItem> socketVallaDorItems = socketVallaDor.getItems();
        ArrayList<Product> items = new ArrayList<>();
        HashMap<Long, List<BasketItem>> groupBasketItems = new HashMap<>();
        for (SocketVallaDorItem socketVallaDorItem : socketVallaDorItems) {
            Product product = socketItemToProduct(socketVallaDorItem);
            items.add(product);
            // Any item with package JSON turns hasExpectPromotions off for the rest of the loop,
            // so grouped items after it are gathered even when the order arrived with expected
            // promotions.
            if (!TextUtils.isEmpty(socketVallaDorItem.getPackage())) {
                hasExpectPromotions = false;
            }

            // 没有套餐信息时按分组重新组装预期套餐
            if (!hasExpectPromotions && socketVallaDorItem.getGroupUId() > 0
                    && TextUtils.isEmpty(socketVallaDorItem.getPackage())) {
                BasketItem basketItem = DiscountCalculator.toBasketItem(product, socketVallaDor.getSdkCustomer());

                if (basketItem != null) {
                    long groupId = socketVallaDorItem.getGroupUId();
                    if (groupBasketItems.containsKey(groupId)) {
                        groupBasketItems.get(groupId).add(basketItem);
                        // continue only moves to the next item; the product was already added
                        // above.
                        continue;
                    }
                    List<BasketItem> basketItems = new ArrayList<>();
                    basketItems.add(basketItem);
                    groupBasketItems.put(groupId, basketItems);
                }
            }
        }

        // Groups whose combo rule uid is not positive are left out, yet the rebuilt list replaces
        // the socket order's expected promotions and the flag is set to true.
        if (groupBasketItems.size() > 0) {
            List<ComboPackageGroup> comboPackageGroups = new ArrayList<>();
            for (Long groupId : groupBasketItems.keySet()) {
                ComboPackageGroup packageGroup = new ComboPackageGroup();
                long promotionUid = PromotionComboManager.getInstance().getRuleUid(groupId);
                if (promotionUid > 0) {
                    packageGroup.setRuleUid(promotionUid);
                    packageGroup.setBasketItems(groupBasketItems.get(groupId));
                    comboPackageGroups.add(packageGroup);
                }
            }
            socketVallaDor.setExpectPromotions(comboPackageGroups);
            hasExpectPromotions = true;
        }

        List<SdkRestaurantTable> sdkRestaurantTables = socketVallaDor.getSdkRestaurantTables();
        // 冗余区域信息，避免反复读取
        SdkRestaurantArea sdkRestaurantArea = socketVallaDor.getSdkRestaurantArea();
        if (sdkRestaurantArea != null
                && sdkRestaurantTables != null
                && sdkRestaurantTables.size() > 0) {
            for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                sdkRestaurantTable.setRestaurantAreaName(sdkRestaurantArea.getName());
                sdkRestaurantTable.setRestaurantAreaUid(sdkRestaurantArea.getUid());
                sdkRestaurantTable.setAreaSeatingFeeName(sdkRestaurantArea.getSeatingFeeName());
                // A table without a number takes its name as its number.
                if (sdkRestaurantTable.getNumber() == null) {
                    sdkRestaurantTable.setNumber(sdkRestaurantTable.getName());
                }
            }
        }

        Logger.i("YYYYYY socketVallaDor.getMarkNO() = " + socketVallaDor.getMarkNO());
        HangReceipt hangReceipt = new HangReceipt(
                socketVallaDor.getUid(),
                socketVallaDor.getDatetime(),
                socketVallaDor.getMarkNO(),
                items,
                socketVallaDor.getSdkCustomer(),
                sdkRestaurantTables);

        SdkRestaurantArea sdkRestaurantArea2 = socketVallaDor.getSdkRestaurantArea();
        List<SdkRestaurantTable> sdkRestaurantTables2 = socketVallaDor.getSdkRestaurantTables();
        if (sdkRestaurantArea2 != null
                && sdkRestaurantTables2 != null
                && sdkRestaurantTables2.size() > 0) {
            for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables2) {
                sdkRestaurantTable.setRestaurantAreaUid(sdkRestaurantArea2.getUid());
            }
        }
        hangReceipt.setSdkRestaurantTables(sdkRestaurantTables2);

        hangReceipt.setCnt(socketVallaDor.getCount());
        hangReceipt.setAmount(socketVallaDor.getNetAmount());
        hangReceipt.setSameId(socketVallaDor.getSameId());
        hangReceipt.setFlag(socketVallaDor.getFlag());
        hangReceipt.setServingTime(socketVallaDor.getServingTime());
        hangReceipt.setCashierUid(socketVallaDor.getCashierUid());
        hangReceipt.setRemark(socketVallaDor.getRemark());
        hangReceipt.setCID(socketVallaDor.getCID());
        hangReceipt.setEdition(socketVallaDor.getEdition());
        hangReceipt.setTaxFee(socketVallaDor.getTaxFee());
        hangReceipt.setServiceFee(socketVallaDor.getServiceFee());
        hangReceipt.setWebOrderNo(socketVallaDor.getWebOrderNo());
        hangReceipt.setShowName(socketVallaDor.getShowName());
        hangReceipt.setPayFlag(socketVallaDor.getPayFlag());
        hangReceipt.setPaymentInfo(socketVallaDor.getPaymentInfo());
        // Expected promotions are kept only when the flag is still true, either from the order as
        // received or from rebuilt groups.
        if (hasExpectPromotions) {
            hangReceipt.setExpectPromotions(socketVallaDor.getExpectPromotions());
        }
        hangReceipt.setDiscount(socketVallaDor.getDiscount());
        List<SdkSaleGuider> sdkSaleGuiders = socketVallaDor.getSaleGuiderList();
        hangReceipt.setSaleGuiderList(sdkSaleGuiders);

        if (CollectionUtil.isNotEmpty(sdkSaleGuiders)) {
            // Only the first sale guider is used to find the receipt's guider among
            // RamStatic.guiders; an unknown uid leaves it unset.
            long saleGuiderUid = sdkSaleGuiders.get(0).getGuiderUid();
            // 根据开台人Uid找出对应的导购
            if (saleGuiderUid != 0 && CollectionUtil.isNotEmpty(RamStatic.guiders)) {
                for (SdkGuider sdkGuider : RamStatic.guiders) {
                    if (sdkGuider.getUid() == saleGuiderUid) {
                        hangReceipt.setSdkGuider(sdkGuider);
                        break;
                    }
                }
            }
        }

        hangReceipt.setOriginalOrderUid(socketVallaDor.getOriginalOrderUid());
        hangReceipt.setSelfServiceOrderId(socketVallaDor.getSelfServiceOrderId());
        hangReceipt.setSelfOrderNo(socketVallaDor.getSelfServiceOrderNo());
        return hangReceipt;
    }

    /**
     * Deletes receipts from the flat list, the receipt table and the vallaDorItem table, matching
     * each given receipt by mark number ignoring case. With sameOrder all receipts of that mark
     * go; otherwise only the first with the same mark and datetime. Table indexes are not changed.
     */
    public static void deleteHangReceipts(List<HangReceipt> oldReceipts, boolean sameOrder) {
        List<HangReceipt> delHangReceipts;
        for (HangReceipt hangReceipt : oldReceipts) {
            String markNO = hangReceipt.getMarkNO();
            String datetime = hangReceipt.getDatetime();

            delHangReceipts = new ArrayList<>();
            for (HangReceipt hangReceipt2 : RamStatic.hangReceipts) {
                if (sameOrder) {
                    if (hangReceipt2.getMarkNO().equalsIgnoreCase(markNO)) {
                        delHangReceipts.add(hangReceipt2);
                    }
                } else {
                    if (hangReceipt2.getMarkNO().equalsIgnoreCase(markNO)) {
                        String datetime2 = hangReceipt2.getDatetime();
                        if (datetime2.equals(datetime)) {
                            delHangReceipts.add(hangReceipt2);
                            // 只需要找到第一个
                            break;
                        }
                    }
                }
            }

            if (delHangReceipts.size() > 0) {
                for (HangReceipt delHangReceipt : delHangReceipts) {
                    hangDao.delete(delHangReceipt);
                    DatabaseHelper.getDatabase().delete("vallaDorItem",
                            "hangReceiptUid=?", new String[]{"" + delHangReceipt.getUid()});
                }

                RamStatic.hangReceipts.removeAll(delHangReceipts);
            }
        }
    }

    /**
     * Turns a receipt into a Ticket for printing. The cashier is looked up by uid with the
     * logged-in cashier as fallback, and the discount defaults to 100. Web orders pull extra data
     * from the stored takeout order, and paymentInfo is parsed into ticket payments.
     */
    private static Ticket buildTicket(HangReceipt hangReceipt) {
        SdkTicket sdkTicket = new SdkTicket(hangReceipt.getUid());
        sdkTicket.setDatetime(hangReceipt.getDatetime());
        SdkCashier loginCashier = RamStatic.cashierData.getLoginCashier();
        List<SdkCashier> receiptCashiers = CashierDao.getInstance().query("uid=?",
                new String[]{"" + hangReceipt.getCashierUid()});
        sdkTicket.setSdkCashier(receiptCashiers == null || receiptCashiers.size() <= 0 ?
                loginCashier : receiptCashiers.get(0));
        sdkTicket.setSdkCustomer(hangReceipt.getSdkCustomer());
        sdkTicket.setTotalAmount(hangReceipt.getAmount());
        sdkTicket.setPeopleNum(hangReceipt.getCnt());
        sdkTicket.setTaxFee(hangReceipt.getTaxFee());
        sdkTicket.setServiceFee(hangReceipt.getServiceFee());
        BigDecimal hangDiscount = hangReceipt.getDiscount();
        sdkTicket.setDiscount(hangDiscount == null ? DecimalUtil.HUNDRED : hangDiscount);
        sdkTicket.setSdkCustomer(hangReceipt.getSdkCustomer());
        sdkTicket.setTaxFee(hangReceipt.getTaxFee());
        sdkTicket.setServiceFee(hangReceipt.getServiceFee());
        Ticket ticket = new Ticket(sdkTicket, null, null, null, null, 0, 0);

        int deliverType = hangReceipt.getDeliverType();
        // Deliver type 3 always gives SUBSCRIBE_ORDER. Otherwise current-delivery mode gives
        // CURRENT, with the ticket time set to now and the hang time kept as the receipt time; the
        // other mode gives HANG and keeps the receipt time for both.
        if (DeviceUtil.useCurrentDeliveryType()) {
            sdkTicket.setSdkTicketDeliveryType(deliverType == 3 ? SdkTicketDeliveryTypeEnum.SUBSCRIBE_ORDER.getSdkTicketDeliveryType() :
                    SdkTicketDeliveryTypeEnum.CURRENT.getSdkTicketDeliveryType());
            ticket.setHangDatetime(hangReceipt.getDatetime());
            sdkTicket.setDatetime(DateUtil.now());
        } else {
            sdkTicket.setSdkTicketDeliveryType(deliverType == 3 ? SdkTicketDeliveryTypeEnum.SUBSCRIBE_ORDER.getSdkTicketDeliveryType() :
                    SdkTicketDeliveryTypeEnum.HANG.getSdkTicketDeliveryType());
            ticket.setHangDatetime(hangReceipt.getDatetime());
        }

        ticket.setSdkRestaurantTables(hangReceipt.getSdkRestaurantTables());
        ticket.setMarkNO(hangReceipt.getMarkNO());
        ticket.setSameId(hangReceipt.getSameId());
        ticket.setRemark(hangReceipt.getRemark());
        ticket.setSdkGuider(hangReceipt.getSdkGuider());
        ticket.setCustomerRewardPoint(hangReceipt.getCustomerRewardPoint());
        ticket.setSellTicketUid(hangReceipt.getUid());
        ticket.setShowName(hangReceipt.getShowName());
        ticket.setSaleGuiderList(hangReceipt.getSaleGuiderList());
        ticket.setReservationTime(hangReceipt.getReservationTime());
        ticket.setInStoreTime(hangReceipt.getDatetime());
        ticket.setOrderOperationName(hangReceipt.getOrderOperationName());
        ticket.setPendingOrderNo(hangReceipt.getPendingOrderNo());

        // The temp uid list starts with the receipt's sameId; printVallaDor may add pending order
        // uids to it.
        List<Long> vallaDorTempUids = new ArrayList<>(1);
        vallaDorTempUids.add(hangReceipt.getSameId());
        ticket.setVallaDorTempUids(vallaDorTempUids);

        String webOrderNo = hangReceipt.getWebOrderNo();
        if (StringUtil2.isNotEmpty(webOrderNo)) {
            sdkTicket.setWebOrderNo(webOrderNo);
            ProductOrderAndItems productOrderAndItems = TakeoutOrderDao.getInstance().findByOrderNo(webOrderNo);
            if (productOrderAndItems != null) {
                StringUtil3.fillWebOrder(ticket, productOrderAndItems);
            }
        }

        ticket.setDishDelReason(hangReceipt.getDishDelReason());

        ticket.setOriginalVallaDorUid(hangReceipt.getOriginalOrderUid());

        // An empty paymentInfo leaves ticket payments as the constructor set them; otherwise the
        // parsed payments replace them, as an empty list when parsing returns null.
        if (!TextUtils.isEmpty(hangReceipt.getPaymentInfo())) {
            List<SdkTicketPayment> paymentList = new ArrayList<>(1);
            List<SdkTicketPayment> hangPayments = CheckoutTicket.parseHangPayments(hangReceipt.getPaymentInfo(), hangReceipt.getAmount());

            if (hangPayments != null) {
                paymentList.addAll(hangPayments);
            }

            ticket.setSdkTicketpayments(paymentList);
        }
        return ticket;
    }

    /**
     * Deletes whole orders by sameId and returns whether anything was removed. With areas, all
     * receipts of each sameId are cleared from the table index and deleted through
     * VallaDorManager. Without areas, receipts with those sameIds are taken, plus all others
     * sharing their mark numbers. Unless needCheckout, a merged copy with status 1 is printed
     * before the rows are deleted.
     */
    public static final boolean removeHangBySameIds(List<Long> sameIds, boolean needCheckout) {
        List<HangReceipt> delHangReceipts = new ArrayList<>(10);
        if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            for (Long sameId : sameIds) {
                List<HangReceipt> tableHangReceipts = RamStatic.sameIdMap.get(sameId);
                delHangReceipts.addAll(tableHangReceipts);
            }

            removeTableReceipts(delHangReceipts);
            VallaDorManager.deleteHangOrders(delHangReceipts);

        } else {
            for (HangReceipt hangReceipt : RamStatic.hangReceipts) {
                if (sameIds.contains(hangReceipt.getSameId())) {
                    if (!delHangReceipts.contains(hangReceipt)) {
                        delHangReceipts.add(hangReceipt);
                    }
                }
            }

            // Receipts sharing a mark number with a selected one are gathered in a separate list,
            // so the list being iterated is not changed during the loop.
            List<HangReceipt> delHangReceipts2 = new ArrayList<>(10);
            for (HangReceipt hangReceipt : delHangReceipts) {
                String markNO = hangReceipt.getMarkNO();
                for (HangReceipt hangReceipt2 : RamStatic.hangReceipts) {
                    if (!delHangReceipts.contains(hangReceipt2) && markNO.equalsIgnoreCase(hangReceipt2.getMarkNO())) {
                        delHangReceipts2.add(hangReceipt2);
                    }
                }
            }

            delHangReceipts.addAll(delHangReceipts2);
        }

        // In printHangReceipt, status 1 maps to kitchen action -1 and marks the ticket as a
        // refund.
        if (CollectionUtil.isNotEmpty(delHangReceipts) && !needCheckout) {
            HangReceipt mergeReceipt = mergeReceipts(delHangReceipts);
            mergeReceipt.setStatus(1);
            printReceiptDefault(mergeReceipt, false, false);
        }

        for (HangReceipt delHangReceipt : delHangReceipts) {
            Logger.i("removeHangReceiptBySameIds delHangReceipt");
            HangReceiptDao2.getInstance().delete(delHangReceipt);
        }

        RamStatic.hangReceipts.removeAll(delHangReceipts);
        boolean hasDeleted = CollectionUtil.isNotEmpty(delHangReceipts);
        // The flag is read before the list is cleared, so it still reports whether receipts were
        // deleted.
        delHangReceipts.clear();

        return hasDeleted;
    }

    /**
     * Builds the seat fee product: tableCnt is the price per person and peopleCnt the quantity, so
     * the amount is their product. Example: price 5 for 4 people gives 20. Returns null when
     * neither DeviceUtil.isSeatFeeEnabled nor useCurrentDeliveryType is true, or when the price or
     * people count is not positive.
     */
    public static Product createSeatFeeProduct(SdkRestaurantTable sdkRestaurantTable, int peopleCnt, BigDecimal tableCnt) {
        if (!DeviceUtil.isSeatFeeEnabled() &&
                !DeviceUtil.isSeatFeeEnabled() &&
                !DeviceUtil.useCurrentDeliveryType()) return null;
        if (tableCnt == null || tableCnt.compareTo(BigDecimal.ZERO) <= 0 || peopleCnt <= 0)
            return null;

        // This fixed uid marks the seat fee item; findSeatFeeProduct and the socket conversions
        // recognise the item by it.
        long seatFeeProductUid = 999912388869479999L;
        SdkProduct sdkProduct = new SdkProduct(seatFeeProductUid);

        // The name is the area's seating fee name when set, otherwise a string resource.
        if (!TextUtils.isEmpty(sdkRestaurantTable.getAreaSeatingFeeName())) {
            sdkProduct.setName(sdkRestaurantTable.getAreaSeatingFeeName());
        } else {
            sdkProduct.setName(ManagerApp.getAppContext().getString(R.string.seat_fee_str));
        }
        sdkProduct.setBarcode("999912388869479999");
        sdkProduct.setSellPrice(tableCnt);
        sdkProduct.setBuyPrice(tableCnt);
        sdkProduct.setCustomerPrice(tableCnt);
        sdkProduct.setStock(DecimalUtil.HUNDRED);
        sdkProduct.setEnable(1);

        BigDecimal peopleCnt2 = BigDecimal.valueOf(peopleCnt);
        Product product = new Product(sdkProduct, peopleCnt2);

        BigDecimal amount = tableCnt.multiply(peopleCnt2);
        product.setSubTotal(amount);
        product.setAmount(amount);
        product.setDiscountedSellPrice(tableCnt);

        return product;
    }

    /**
     * Clears whole orders from storage, memory and table display. For each given receipt, every
     * receipt under its sameId is deleted with its items, its tables are reset or recalculated,
     * and the sameId is dropped from sameIdMap and the flat list.
     */
    public static void removeTableReceipts(List<HangReceipt> delHangReceipts) {
        List<HangReceipt> delHangReceipts2;
        for (HangReceipt hangReceipt : delHangReceipts) {
            long sameId = hangReceipt.getSameId();
            delHangReceipts2 = RamStatic.sameIdMap.get(sameId);
            // A sameId already cleared by an earlier receipt in the list has no entry any more and
            // is skipped.
            if (CollectionUtil.isNotEmpty(delHangReceipts2)) {
                Logger.i("delHangReceipts.size = " + delHangReceipts2.size());
                for (HangReceipt delHangReceipt : delHangReceipts2) {
                    hangDao.delete(delHangReceipt);
                    DatabaseHelper.getDatabase().delete("vallaDorItem",
                            "hangReceiptUid=?", new String[]{"" + delHangReceipt.getUid()});
                }

                List<SdkRestaurantTable> hangTables = hangReceipt.getSdkRestaurantTables();

                SdkRestaurantArea currentRestaurantArea = null;
                for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                    if (sdkRestaurantArea.getUid() == hangTables.get(0).getRestaurantAreaUid()) {
                        currentRestaurantArea = sdkRestaurantArea;
                        break;
                    }
                }

                // When the area is not loaded the whole method returns, leaving later receipts
                // unprocessed and the current sameId still in sameIdMap after its rows were
                // deleted.
                if (currentRestaurantArea == null) return;
                for (SdkRestaurantTable sdkRestaurantTable : hangTables) {
                    List<Long> tableSameIds = RamStatic.tableSameIdMap.get(sdkRestaurantTable.getUid());
                    if (tableSameIds == null) {
                        continue;
                    }

                    List<SdkRestaurantTable> areaTables = currentRestaurantArea.getSdkRestaurantTables();
                    // A table held by this order alone is reset to idle and removed from the table
                    // index.
                    if (tableSameIds.size() == 1) {
                        for (SdkRestaurantTable areaTable : areaTables) {
                            if (areaTable.getUid() == sdkRestaurantTable.getUid()) {
                                areaTable.setAmount(BigDecimal.ZERO);
                                areaTable.setCnt(0);
                                areaTable.setDatetime("");
                                areaTable.setSameId(-1L);
                                areaTable.setShowState(0);
                                areaTable.setServiceState(0);
                                areaTable.setShowName("");
                            }
                        }
                        RamStatic.tableSameIdMap.remove(Long.valueOf(sdkRestaurantTable.getUid()));
                    } else if (tableSameIds.size() > 1) {
                        for (SdkRestaurantTable areaTable : areaTables) {
                            if (areaTable.getUid() == sdkRestaurantTable.getUid()) {
                                areaTable.setCnt(areaTable.getCnt() - hangReceipt.getCnt());

                                // 计算金额
                                BigDecimal amount = BigDecimal.ZERO;
                                String firstName = null;
                                for (Long sameId1 : tableSameIds) {
                                    if (hangReceipt.getSameId() != sameId1.longValue()) {
                                        List<HangReceipt> tableHangOrders = RamStatic.sameIdMap.get(sameId1);
                                        for (HangReceipt vallaDor : tableHangOrders) {
                                            BigDecimal receiptAmount = vallaDor.getAmount();
                                            amount = amount.add(receiptAmount);
                                            if (firstName == null) {
                                                firstName = vallaDor.getShowName();
                                            }
                                        }
                                    }
                                }
                                areaTable.setAmount(amount);

                                // 删除后只剩下一个挂单
                                if (tableSameIds.size() == 2) {
                                    if (DeviceUtil.showTableName()) {
                                        areaTable.setShowName(firstName);
                                    }
                                    if (areaTable.getShowState() != 5) {
                                        areaTable.setShowState(1);
                                        areaTable.setShowName(null);
                                    }
                                }
                            }
                        }

                        // The sameId is removed from the table's list in place; tables of an order
                        // indexed by addLocalReceipt share one list object.
                        tableSameIds.remove(Long.valueOf(hangReceipt.getSameId()));
                    }
                }

                RamStatic.sameIdMap.remove(Long.valueOf(hangReceipt.getSameId()));
                RamStatic.hangReceipts.removeAll(delHangReceipts2);
            }
        }
    }

    /**
     * Builds a seat fee item from a known total: the unit price is amount divided by cnt through
     * DecimalUtil.divide. Example: total 20 for 4 people gives price 5 and quantity 4. No enabled
     * or positive check is made here.
     */
    public static Product createSeatFeeProductByTotal(SdkRestaurantTable sdkRestaurantTable, int cnt, BigDecimal amount) {
        long seatFeeProductUid = 999912388869479999L;
        SdkProduct sdkProduct = new SdkProduct(seatFeeProductUid);
        if (!TextUtils.isEmpty(sdkRestaurantTable.getAreaSeatingFeeName())) {
            sdkProduct.setName(sdkRestaurantTable.getAreaSeatingFeeName());
        } else {
            sdkProduct.setName(ManagerApp.getAppContext().getString(R.string.seat_fee_str));
        }
        BigDecimal peopleCnt = BigDecimal.valueOf(cnt);
        BigDecimal price = DecimalUtil.divide(amount, peopleCnt);
        sdkProduct.setBarcode("999912388869479999");
        sdkProduct.setSellPrice(price);
        sdkProduct.setBuyPrice(price);
        sdkProduct.setCustomerPrice(price);
        sdkProduct.setStock(DecimalUtil.HUNDRED);
        sdkProduct.setEnable(1);
        Product product = new Product(sdkProduct, peopleCnt);
        product.setSubTotal(amount);
        product.setAmount(amount);
        product.setDiscountedSellPrice(price);

        return product;
    }

    /**
     * 换台
     *
     * @return 0 成功；1 原台位空闲；2 原台位已合台；3 原台位有多个挂单；4 目标台位不空闲
     */
    public static int exchangeTables(SdkRestaurantTable fromTable, SdkRestaurantTable toTable) {
        Logger.i("DDDDDD exchangeTables");
        // Only a table showing one order may move (state 1, or a state outside 0, 2 and 3 such as
        // 5), and only to an idle table.
        if (fromTable.getShowState() == 0) {
            return 1;
        }
        if (fromTable.getShowState() == 3) {
            return 2;
        }
        if (fromTable.getShowState() == 2) {
            return 3;
        }
        if (toTable.getShowState() != 0) {
            return 4;
        }
        long fromTableUid = fromTable.getUid();
        List<SdkRestaurantTable> newTables = new ArrayList<>();
        newTables.add(toTable);
        // Every receipt of every order on the source table gets the destination as its only table
        // and a mark number built from it, and is saved and uploaded.
        List<Long> sameIds = RamStatic.tableSameIdMap.get(fromTableUid);
        for (Long sameId : sameIds) {
            List<HangReceipt> hangReceipts = RamStatic.sameIdMap.get(sameId);
            if (hangReceipts != null) {
                for (HangReceipt hangReceipt : hangReceipts) {
                    // All moved receipts share one new table list object.
                    hangReceipt.setSdkRestaurantTables(newTables);
                    hangReceipt.setMarkNO(joinTableNames(newTables));
                    hangDao.updateTables(hangReceipt);
                    VallaDorManager.uploadHangReceipt(hangReceipt, "ManagerHangReceipt-exchangeTables");
                }
            }
        }
        // The sameId list moves to the destination's key before printing, because printTableChange
        // reads it from there.
        RamStatic.tableSameIdMap.remove(Long.valueOf(fromTableUid));
        RamStatic.tableSameIdMap.put(toTable.getUid(), sameIds);
        // Display fields are moved by hand; show name, combine message and host flag are not
        // carried over.
        toTable.setShowState(1);
        toTable.setServiceState(fromTable.getServiceState());
        toTable.setAmount(fromTable.getAmount());
        toTable.setCnt(fromTable.getCnt());
        toTable.setDatetime(fromTable.getDatetime());
        fromTable.setShowState(0);
        fromTable.setServiceState(0);
        fromTable.setAmount(BigDecimal.ZERO);
        fromTable.setCnt(0);
        fromTable.setDatetime("");
        printTableChange(fromTable, toTable);
        Logger.i("DDDDDD exchangeTables success");
        return 0;
    }

    /**
     * 删除一张挂单，同单号的其它挂单重新计算促销
     */
    public static void removeHangReceipt(HangReceipt hangReceipt, boolean isOnline, boolean updateTables) {
        long sameId = hangReceipt.getSameId();
        List<HangReceipt> sameReceipts = RamStatic.sameIdMap.get(sameId);
        // A receipt that is the only one of its order removes the whole order through
        // removeTableReceipts.
        if (sameReceipts.size() == 1) {
            removeTableReceipts(sameReceipts);
            return;
        }
        // When the removed receipt carries the people count, the second receipt of the order takes
        // it over and is saved.
        if (sameReceipts.size() > 1 && hangReceipt.getCnt() != 0) {
            HangReceipt nextReceipt = sameReceipts.get(1);
            nextReceipt.setCnt(hangReceipt.getCnt());
            hangDao.updateCnt(nextReceipt);
            if (sameReceipts.size() > 2) {
                for (int index = 2; index < sameReceipts.size(); index++) {
                    HangReceipt otherReceipt = sameReceipts.get(index);
                }
            }
        }
        hangDao.delete(hangReceipt);
        List<HangReceipt> removedReceipts = new ArrayList<>();
        // Removal from the list is by uid, so any entry with the same uid goes, not only the same
        // object.
        for (HangReceipt sameReceipt : sameReceipts) {
            if (sameReceipt.getUid() == hangReceipt.getUid()) {
                removedReceipts.add(sameReceipt);
            }
        }
        sameReceipts.removeAll(removedReceipts);
        RamStatic.sameIdMap.put(sameId, sameReceipts);
        List<SdkRestaurantTable> hangTables = hangReceipt.getSdkRestaurantTables();
        SdkCustomer sdkCustomer = null;
        SdkRestaurantArea currentRestaurantArea = null;
        // The area comes from the removed receipt's first table; when it is not loaded the method
        // returns without recalculating promotions.
        for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
            if (sdkRestaurantArea.getUid() == hangTables.get(0).getRestaurantAreaUid()) {
                currentRestaurantArea = sdkRestaurantArea;
                break;
            }
        }
        if (currentRestaurantArea == null) {
            return;
        }
        List<Product> allProducts = new LinkedList<>();
        for (HangReceipt sameReceipt : sameReceipts) {
            List<Product> products = sameReceipt.getProducts();
            for (Product product : products) {
                product.setHangReceiptUid(sameReceipt.getUid());
            }
            allProducts.addAll(products);
            if (sdkCustomer == null && sameReceipt.getSdkCustomer() != null) {
                sdkCustomer = sameReceipt.getSdkCustomer();
            }
        }
        // The remaining receipts are recalculated together as in addHangReceipt, but split back
        // inline with item rows replaced, and the fees are not moved to the first receipt here.
        PromotionResult promotionResult = buildPromotionResult((isOnline ? DiscountCalculator.getInstance(2)
                : DiscountCalculator.getInstance(1)).calculate(allProducts, sdkCustomer, false), allProducts);
        Logger.i("refreshPromotionResults amount = " + String.valueOf(promotionResult.amount));
        for (HangReceipt sameReceipt : sameReceipts) {
            long receiptUid = sameReceipt.getUid();
            List<Product> receiptProducts = new ArrayList<>(10);
            BigDecimal receiptAmount = BigDecimal.ZERO;
            for (Product product : promotionResult.products) {
                if (product.getHangReceiptUid() == receiptUid) {
                    receiptProducts.add(product);
                    receiptAmount = receiptAmount.add(product.getAmount());
                }
            }
            sameReceipt.setProducts(receiptProducts);
            sameReceipt.setAmount(receiptAmount);
            hangDao.update(sameReceipt);
            HangItemDao.getInstance().replaceItems(sameReceipt);
        }
        RamStatic.sameIdMap.put(hangReceipt.getSameId(), sameReceipts);
        // With updateTables false the method stops once storage and sameIdMap are updated.
        if (!updateTables) {
            return;
        }
        for (SdkRestaurantTable sdkRestaurantTable : hangTables) {
            List<Long> tableSameIds = RamStatic.tableSameIdMap.get(sdkRestaurantTable.getUid());
            if (tableSameIds != null) {
                List<SdkRestaurantTable> areaTables = currentRestaurantArea.getSdkRestaurantTables();
                // A table with only this order shows the recalculated total; a shared table loses
                // the removed people count and shows the sum of all orders' amounts.
                if (tableSameIds.size() == 1) {
                    for (SdkRestaurantTable areaTable : areaTables) {
                        if (areaTable.getUid() == sdkRestaurantTable.getUid()) {
                            areaTable.setAmount(promotionResult.amount);
                        }
                    }
                    continue;
                }
                if (tableSameIds.size() > 1) {
                    for (SdkRestaurantTable areaTable : areaTables) {
                        if (areaTable.getUid() == sdkRestaurantTable.getUid()) {
                            areaTable.setCnt(areaTable.getCnt() - hangReceipt.getCnt());
                            BigDecimal amount = BigDecimal.ZERO;
                            for (Long tableSameId : tableSameIds) {
                                for (HangReceipt tableReceipt : RamStatic.sameIdMap.get(tableSameId)) {
                                    amount = amount.add(tableReceipt.getAmount());
                                }
                            }
                            areaTable.setAmount(amount);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first product carrying the seat fee uid, or null for a null or empty list.
     */
    public static Product findSeatFeeProduct(List<Product> products) {
        if (CollectionUtil.isNotEmpty(products)) {
            for (Product product : products) {
                if (product.getSdkProduct() != null && product.getSdkProduct().getUid() == 999912388869479999L) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Appends the receipt's expected promotions to the session's list, creating the list when
     * missing. Callers reset the list when they need a fresh set, as addHangReceipt does.
     */
    public static void addExpectPromotions(HangReceipt hangReceipt) {
        SellingData sellingData = RamStatic.PosSession.sellingData;
        if (sellingData.expectPromotions == null) {
            sellingData.expectPromotions = new ArrayList<>(1);
        }
        if (CollectionUtil.isNotEmpty(hangReceipt.getExpectPromotions())) {
            RamStatic.PosSession.sellingData.expectPromotions.addAll(hangReceipt.getExpectPromotions());
        }
    }

    /**
     * 取出与该挂单同单号的挂单列表，顺便补全会员
     */
    public static List<HangReceipt> getSameOrderReceipts(HangReceipt firstHangReceipt) {
        Logger.i("firstHangReceipt.getSameId = " + firstHangReceipt.getSameId());
        List<SdkRestaurantArea> sdkRestaurantAreas = RamStatic.restaurantAreas;
        List<HangReceipt> hangReceipts;
        // With areas, the live list from sameIdMap is returned, so changing it changes the index.
        // Without areas, a new list is built by mark number ignoring case.
        if (sdkRestaurantAreas != null && sdkRestaurantAreas.size() > 0) {
            Logger.i("ManagerComm.sameIdMap = " + RamStatic.sameIdMap);
            hangReceipts = RamStatic.sameIdMap.get(firstHangReceipt.getSameId());
            // The given receipt gets the customer of the first order receipt that has one.
            if (CollectionUtil.isNotEmpty(hangReceipts) && firstHangReceipt.getSdkCustomer() == null) {
                for (HangReceipt hangReceipt : hangReceipts) {
                    if (hangReceipt.getSdkCustomer() != null) {
                        firstHangReceipt.setSdkCustomer(hangReceipt.getSdkCustomer());
                        break;
                    }
                }
            }
        } else {
            hangReceipts = new LinkedList<>();
            for (HangReceipt hangReceipt : RamStatic.hangReceipts) {
                if (hangReceipt.getMarkNO().equalsIgnoreCase(firstHangReceipt.getMarkNO())) {
                    hangReceipts.add(hangReceipt);
                    if (firstHangReceipt.getSdkCustomer() == null && hangReceipt.getSdkCustomer() != null) {
                        firstHangReceipt.setSdkCustomer(hangReceipt.getSdkCustomer());
                    }
                }
            }
        }
        return hangReceipts;
    }

    /**
     * Handles a self order. With an existing receipt, the sale is added and printed through
     * reprintHangReceipt and a type 2 HangEvent with its sameId is posted. Without one, a new hang
     * starts on the sale's tables and a type 0 event is posted. Both events carry result 112233.
     */
    public static void appendSelfOrder(SellingData sellingData, HangReceipt receipt, TableInputConfigVo config) {
        if (receipt != null) {
            reprintHangReceipt(receipt, sellingData, true);

            HangEvent hangEvent = new HangEvent();
            hangEvent.setType(2);
            hangEvent.setResult(112233);
            hangEvent.setSameId(receipt.getSameId());
            BusProvider.getInstance().post(hangEvent);
            OperationLogger.getInstance().logValues("\u81ea\u52a9\u5355\u8ffd\u52a0\uff0c\u539f\u6302\u5355\u7684\u684c\u53f0Uid=",
                    receipt.getSdkRestaurantTables().get(0).getUid(), ", \u652f\u4ed8\u72b6\u6001=", receipt.getPayFlag());

        } else {
            hangWithTableList(sellingData, sellingData.tables, config);
            HangEvent hangEvent = new HangEvent();
            hangEvent.setType(0);
            hangEvent.setResult(112233);
            BusProvider.getInstance().post(hangEvent);
        }
    }

    /**
     * Packs the sale into a type 0 HangTicket for the host. Each product becomes a
     * SocketVallaDorItem under one fresh receipt uid, the order gets a fresh sameId, flag 5 when
     * waiting or 0 otherwise, and expected combo packages built from the products' basket items.
     */
    private static HangTicket buildHangTicket(int hangAction, String markNO, SellingData sellingData, List<SdkRestaurantTable> sdkRestaurantTables, TableInputConfigVo config, long originalOrderUid) {
        List<SocketVallaDorItem> socketVallaDorItems = new ArrayList<>();
        long hangUid = DecimalUtil.nextUid();

        BigDecimal customerDiscount = new BigDecimal(100);
        SdkCustomer sdkCustomer = sellingData.customer;
        if (sdkCustomer != null) {
            SdkCustomerCategory dstCategory = sdkCustomer.getSdkCustomerCategory();
            if (dstCategory != null && dstCategory.getUid() != 0) {
                customerDiscount = dstCategory.getDiscount();

            } else {
                customerDiscount = sellingData.customer.getDiscount();
            }
        }

        // 处理台位费
        if (!config.isSelfOrder() &&
                CollectionUtil.isNotEmpty(sdkRestaurantTables) &&
                findSeatFeeProduct(sellingData.products) == null) {
            // The seat fee product and its amount are added to sellingData itself, so the caller's
            // sale shows them afterwards; the rule matches hangLocally.
            Product product = createSeatFeeProduct(sdkRestaurantTables.get(0), config.getPeopleCnt(), config.getSeatFee());
            if (product != null) {
                sellingData.products.add(product);
                sellingData.amount = sellingData.amount.add(product.getAmount());
            }
        }

        List<BasketItem> basketItems = new ArrayList<>();

        for (Product product : sellingData.products) {
            SdkProduct sdkProduct = product.getSdkProduct();
            Logger.i("999000 dst = " + product.getManualDiscount());

            List<SdkProductAttribute4Hang> tags = new ArrayList<>();
            if (product.getTags() != null && product.getTags().size() > 0) {
                for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
                    tags.add(new SdkProductAttribute4Hang(sdkProductAttribute));
                }
            }

            List<Long> sdkGuiderList = new ArrayList<>();
            List<SdkGuider> sdkGuiderList2 = product.getSdkGuiders();
            if (CollectionUtil.isNotEmpty(sdkGuiderList2)) {
                for (SdkGuider sdkGuider : sdkGuiderList2) {
                    sdkGuiderList.add(sdkGuider.getUid());
                }
            }
            SdkGuider sdkGuider = sellingData.guider;
            if (sdkGuider != null && !sdkGuiderList.contains(sdkGuider.getUid())) {
                sdkGuiderList.add(sellingData.guider.getUid());
            }

            boolean manualGift = product.isManualGift();
            SocketVallaDorItem socketVallaDorItem = new SocketVallaDorItem(
                    product.getManualDiacountType() == Product.MANUAL_DISCOUNT_TYPE_DIS ? product.getManualDiscount() :
                            product.getManualDiscount().negate(),
                    customerDiscount,
                    product.getAmount(),
                    null,
                    hangUid,
                    sdkProduct.getBuyPrice(),
                    sdkProduct.getIsCustomerDiscount(),
                    sdkProduct.getCustomerPrice(),
                    sdkProduct.getName(),
                    sdkProduct.getSellPrice(),
                    sdkProduct.getUid(),
                    product.getPromotionUid(),
                    product.getQty(),
                    DecimalUtil.nextUid(),
                    product.getRemarks(),
                    tags,
                    0,
                    null,
                    sdkGuiderList,
                    manualGift);
            socketVallaDorItem.setSpecifiedPrice(sdkProduct.getSellPrice());
            socketVallaDorItem.setTaxFee(product.getTaxFee());
            socketVallaDorItem.setGroupUId(product.getGroupUid());
            socketVallaDorItem.setGroupBatchUId(product.getGroupBatchUId());
            if (product.getTicketItemPackage() != null) {
                socketVallaDorItem.setPackage(GsonUtil.getInstance().toJson(product.getTicketItemPackage()));
            }
            socketVallaDorItem.setPromotionalPrice(product.getDiscountedSellPrice());
            socketVallaDorItems.add(socketVallaDorItem);

            // Basket items are gathered for every product and later turned into expected combo
            // packages by buildComboPackages.
            BasketItem basketItem = DiscountCalculator.toBasketItem(product, sellingData.customer);
            if (basketItem != null) {
                basketItems.add(basketItem);
            }
        }

        SocketVallaDor socketVallaDor = new SocketVallaDor(
                RamStatic.cashierData.getLoginCashier().getUid()
                , DateUtil.now()
                , sellingData.discount
                , null
                , socketVallaDorItems
                , 0
                , null
                , null
                , sellingData.amount
                , null
                , 0L
                , Ticket.PayMothor.PAYTYPE_CASH.getMethorName()
                , 0
                , 0
                , 0
                , markNO
                , hangUid
                , sellingData.customer
                , sdkRestaurantTables
                , config.getPeopleCnt()
                , DecimalUtil.nextUid()
                , config.isWait() ? 5 : 0, null);

        socketVallaDor.setRemark(sellingData.remark);
        socketVallaDor.setCID(PushManager.getInstance().getClientid(ManagerApp.getAppContext()));
        socketVallaDor.setEdition("android_phone");
        DiscountResult discountResult = sellingData.discountResult;
        if (discountResult != null) {
            socketVallaDor.setTaxFee(discountResult.getTaxFee());
            socketVallaDor.setServiceFee(sellingData.discountResult.getServiceFee());
        }
        socketVallaDor.setShowName(sellingData.showName);

        SdkGuider sdkGuider = sellingData.guider;
        if (sdkGuider != null && sdkGuider.getUid() != 0L) {
            List<SdkSaleGuider> sdkSaleGuiders = SaleGuiderConverter.toSaleGuiders(sellingData.guider);
            socketVallaDor.setSaleGuiderList(sdkSaleGuiders);
        }

        if (sdkRestaurantTables != null && sdkRestaurantTables.size() != 0) {
            SdkRestaurantArea currentRestaurantArea = null;
            for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                if (sdkRestaurantArea.getUid() == sdkRestaurantTables.get(0).getRestaurantAreaUid()) {
                    currentRestaurantArea = sdkRestaurantArea;
                    break;
                }
            }

            SdkRestaurantArea simpleSdkRestaurantArea = new SdkRestaurantArea(0L);
            if (currentRestaurantArea != null && currentRestaurantArea.getUid() != 0L) {
                simpleSdkRestaurantArea.setName(currentRestaurantArea.getName());
                simpleSdkRestaurantArea.setUid(currentRestaurantArea.getUid());
            }
            socketVallaDor.setSdkRestaurantArea(simpleSdkRestaurantArea);

        } else {
            socketVallaDor.setSdkRestaurantArea(new SdkRestaurantArea(0L));
        }

        if (basketItems.size() > 0) {
            socketVallaDor.setExpectPromotions(RamStatic.PosSession.buildComboPackages(basketItems));
        }

        HangTicket hangTicket = new HangTicket();
        hangTicket.setAccount(RamStatic.loginAccount.getAccount());
        hangTicket.setType(0);
        hangTicket.setHangAction(hangAction);
        hangTicket.setMarkNO(markNO);
        // originalOrderUid is 0 for new hangs and the source order's uid for splits.
        socketVallaDor.setOriginalOrderUid(originalOrderUid);
        hangTicket.setSdkSocketOrder(socketVallaDor);

        return hangTicket;
    }

    /**
     * Order mode 0 creates a local receipt directly, ignoring config and originalOrderUid. Other
     * modes send a HANGACTION_SPLIT ticket flagged as a split.
     */
    public static void splitVallaDor(String markNO, SellingData sellingData, int people, List<SdkRestaurantTable> sdkRestaurantTables, TableInputConfigVo config, long originalOrderUid) {
        if (AppConfig.orderMode == 0) {
            createLocalReceipt(markNO, sellingData, people, sdkRestaurantTables);

        } else {
            HangTicket hangTicket = buildHangTicket(HangJob.HANGACTION_SPLIT, markNO, sellingData, sdkRestaurantTables, config, originalOrderUid);
            hangTicket.setSplitAction(true);
            HangJobSender.send(hangTicket);
        }
    }

    /**
     * Builds a new local order from the sale without printing or uploading. Every product gets a
     * fresh item uid and the new receipt uid, the receipt gets a fresh sameId, and addLocalReceipt
     * stores and indexes it. The list holds the sale's own product objects.
     */
    public static void createLocalReceipt(String markNO, SellingData sellingData, int people, List<SdkRestaurantTable> tables) {
        List<Product> products = sellingData.products;
        SdkCustomer hangCustomer = sellingData.customer;
        List<Product> copiedProducts = new ArrayList<>();
        long hangReceiptUid = DecimalUtil.nextUid();
        for (Product product : products) {
            product.setHangItemUid(DecimalUtil.nextUid());
            product.setHangReceiptUid(hangReceiptUid);
            copiedProducts.add(product);
        }

        String datetime = DateUtil.now();
        HangReceipt hangReceipt = new HangReceipt(hangReceiptUid, datetime, markNO, copiedProducts, hangCustomer, tables);
        hangReceipt.setAmount(sellingData.amount);
        hangReceipt.setCnt(people);
        hangReceipt.setSameId(DecimalUtil.nextUid());
        hangReceipt.setSdkRestaurantTables(tables);
        hangReceipt.setCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        hangReceipt.setRemark(sellingData.remark);
        hangReceipt.setSdkGuider(sellingData.guider);
        hangReceipt.setTaxFee(sellingData.discountResult.getTaxFee());
        hangReceipt.setServiceFee(sellingData.discountResult.getServiceFee());
        hangReceipt.setCustomerRewardPoint(sellingData.discountResult.getCustomerRewardPoint());
        String showName = sellingData.showName;
        hangReceipt.setShowName(showName);
        hangReceipt.setFlag(0);
        hangReceipt.setDiscount(sellingData.discount);
        hangReceipt.setExpectedRule(sellingData.expectedRule);
        SdkGuider sdkGuider = sellingData.guider;
        if (sdkGuider != null && sdkGuider.getUid() != 0L) {
            List<SdkSaleGuider> sdkSaleGuiders = SaleGuiderConverter.toSaleGuiders(sellingData.guider);
            hangReceipt.setSaleGuiderList(sdkSaleGuiders);
        }

        addLocalReceipt(hangReceipt);
    }

    /**
     * Stores a new receipt and adds it to the indexes and table display. The show name is assigned
     * first, the appointment uid comes from the session, and the row is inserted. With areas the
     * sameId gets its own list, the tables get the sameId, and the area's table objects change
     * state. Finally the receipt joins the flat list and OperateLogHelper saves it.
     */
    public static void addLocalReceipt(HangReceipt hangReceipt) {
        OperationLogger.getInstance().log("ManagerHangReceipt hangHangReceipt markNO = " + hangReceipt.getMarkNO());
        assignTableShowName(hangReceipt);

        Appointment appointment = RamStatic.PosSession.sellingData.appointment;
        if (appointment != null) {
            hangReceipt.setAppointmentUid(appointment.getUid());
        }

        hangDao.insert(hangReceipt);
        List<SdkRestaurantTable> hangTables = hangReceipt.getSdkRestaurantTables();
        int hangCnt = hangReceipt.getCnt();
        String datetime = hangReceipt.getDatetime();
        long sameId = hangReceipt.getSameId();
        if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            List<HangReceipt> hangOrders = new ArrayList<>();
            hangOrders.add(hangReceipt);
            // put replaces any list already held for this sameId, so only new orders come through
            // here; additions go through addHangReceipt.
            RamStatic.sameIdMap.put(sameId, hangOrders);

            if (CollectionUtil.isNotEmpty(hangTables)) {
                SdkRestaurantTable hangTable = hangTables.get(0);

                List<Long> sameIds = RamStatic.tableSameIdMap.get(hangTable.getUid());
                // A first order on the table creates one sameId list shared by all its tables.
                // Otherwise the sameId is added to the first table's existing list only.
                if (sameIds == null) {
                    sameIds = new ArrayList<>();
                    sameIds.add(sameId);
                    for (SdkRestaurantTable hangTable2 : hangTables) {
                        RamStatic.tableSameIdMap.put(hangTable2.getUid(), sameIds);
                    }
                } else {
                    sameIds.add(sameId);
                }

                SdkRestaurantArea currentRestaurantArea = null;
                for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                    if (sdkRestaurantArea.getUid() == hangTable.getRestaurantAreaUid()) {
                        currentRestaurantArea = sdkRestaurantArea;
                        break;
                    }
                }

                if (currentRestaurantArea == null) return;
                List<SdkRestaurantTable> areaTables = currentRestaurantArea.getSdkRestaurantTables();

                // Single table: idle becomes 1, 1 becomes 2 with summed people count and amount,
                // and 2 keeps adding. Other states only get service state 2. Example: a table at
                // state 1 with 2 people and 50, plus a receipt with 3 people and 30, becomes state
                // 2 with 5 people and 80.
                if (hangTables.size() == 1) {
                    for (SdkRestaurantTable areaTable : areaTables) {
                        if (areaTable.getUid() == hangTable.getUid()) {
                            if (areaTable.getShowState() == 0) {
                                areaTable.setShowState(1);
                                areaTable.setCnt(hangCnt);
                                areaTable.setAmount(hangReceipt.getAmount());
                                areaTable.setDatetime(datetime);
                                // The table's sameId field gets a new uid, not the order's sameId.
                                areaTable.setSameId(DecimalUtil.nextUid());
                                areaTable.setShowName(hangReceipt.getShowName());
                            } else if (areaTable.getShowState() == 1) {
                                areaTable.setShowState(2);
                                areaTable.setCnt(hangCnt + areaTable.getCnt());
                                areaTable.setAmount(hangReceipt.getAmount().add(areaTable.getAmount()));
                                areaTable.setDatetime(datetime);
                                areaTable.setSameId(DecimalUtil.nextUid());
                            } else if (areaTable.getShowState() == 2) {
                                areaTable.setCnt(hangCnt + areaTable.getCnt());
                                areaTable.setAmount(hangReceipt.getAmount().add(areaTable.getAmount()));
                                areaTable.setDatetime(datetime);
                                areaTable.setSameId(DecimalUtil.nextUid());
                            }

                            areaTable.setServiceState(2);
                            break;
                        }
                    }

                } else {
                    // Each table of a combined order gets state 3, the receipt amount and the
                    // added people count; the first table is the host, and the others show its
                    // name.
                    for (SdkRestaurantTable hangTable2 : hangTables) {
                        for (SdkRestaurantTable areaTable : areaTables) {
                            if (areaTable.getUid() == hangTable2.getUid()) {
                                areaTable.setShowState(3);
                                areaTable.setCnt(areaTable.getCnt() + hangCnt);
                                areaTable.setAmount(hangReceipt.getAmount());
                                areaTable.setDatetime(datetime);
                                boolean isHost = hangTable.getUid() == areaTable.getUid();
                                areaTable.setIsHost(isHost);
                                areaTable.setCombineMsg(isHost ? "" : hangTable.getName());
                                areaTable.setServiceState(2);
                                break;
                            }
                        }
                    }
                }
            }
        }
        RamStatic.hangReceipts.add(hangReceipt);

        OperateLogHelper.saveSameIdReceipts(hangReceipt);
    }

    /**
     * 把主机的挂单同步到本机
     */
    public static void applyRemoteVallaDor(SocketVallaDor socketVallaDor) {
        HangReceipt hangReceipt = buildReceiptFromSocketOrder(socketVallaDor, false);

        // Item rows for the receipt uid are replaced and the amount is updated; the receipt row
        // itself is not inserted here.
        HangItemDao.getInstance().deleteItems(hangReceipt);
        List<Product> products = hangReceipt.getProducts();
        for (Product product : products) {
            HangItemDao.getInstance().insertItem(product);
        }

        HangReceiptDao2.getInstance().updateReceiptAmount(hangReceipt, hangReceipt.getAmount());

        List<SdkRestaurantTable> hangTables = hangReceipt.getSdkRestaurantTables();
        int hangCnt = hangReceipt.getCnt();
        String datetime = hangReceipt.getDatetime();
        long sameId = hangReceipt.getSameId();
        if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            // Cached receipts of the order with the same uid take the new products and amount.
            List<HangReceipt> hangReceipts = RamStatic.sameIdMap.get(sameId);
            if (CollectionUtil.isNotEmpty(hangReceipts)) {
                for (HangReceipt hangReceipt1 : hangReceipts) {
                    if (hangReceipt1.getUid() == hangReceipt.getUid()) {
                        hangReceipt1.setProducts(hangReceipt.getProducts());
                        hangReceipt1.setAmount(hangReceipt.getAmount());
                    }
                }
            }

            // The table display follows the same rules as addLocalReceipt, adding this receipt's
            // people count and amount to the table.
            if (CollectionUtil.isNotEmpty(hangTables)) {
                SdkRestaurantTable hangTable = hangTables.get(0);

                SdkRestaurantArea currentRestaurantArea = null;
                for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                    if (sdkRestaurantArea.getUid() == hangTable.getRestaurantAreaUid()) {
                        currentRestaurantArea = sdkRestaurantArea;
                        break;
                    }
                }

                if (currentRestaurantArea == null) return;
                List<SdkRestaurantTable> areaTables = currentRestaurantArea.getSdkRestaurantTables();

                if (hangTables.size() == 1) {
                    for (SdkRestaurantTable areaTable : areaTables) {
                        if (areaTable.getUid() == hangTable.getUid()) {
                            if (areaTable.getShowState() == 0) {
                                areaTable.setShowState(1);
                                areaTable.setCnt(hangCnt);
                                areaTable.setAmount(hangReceipt.getAmount());
                                areaTable.setDatetime(datetime);
                                areaTable.setSameId(DecimalUtil.nextUid());
                                areaTable.setShowName(hangReceipt.getShowName());
                            } else if (areaTable.getShowState() == 1) {
                                areaTable.setShowState(2);
                                areaTable.setCnt(hangCnt + areaTable.getCnt());
                                areaTable.setAmount(hangReceipt.getAmount().add(areaTable.getAmount()));
                                areaTable.setDatetime(datetime);
                                areaTable.setSameId(DecimalUtil.nextUid());
                            } else if (areaTable.getShowState() == 2) {
                                areaTable.setCnt(hangCnt + areaTable.getCnt());
                                areaTable.setAmount(hangReceipt.getAmount().add(areaTable.getAmount()));
                                areaTable.setDatetime(datetime);
                                areaTable.setSameId(DecimalUtil.nextUid());
                            }

                            areaTable.setServiceState(2);
                            break;
                        }
                    }

                } else {
                    for (SdkRestaurantTable hangTable2 : hangTables) {
                        for (SdkRestaurantTable areaTable : areaTables) {
                            if (areaTable.getUid() == hangTable2.getUid()) {
                                areaTable.setShowState(3);
                                areaTable.setCnt(areaTable.getCnt() + hangCnt);
                                areaTable.setAmount(hangReceipt.getAmount());
                                areaTable.setDatetime(datetime);
                                boolean isHost = hangTable.getUid() == areaTable.getUid();
                                areaTable.setIsHost(isHost);
                                areaTable.setCombineMsg(isHost ? "" : hangTable.getName());
                                areaTable.setServiceState(2);
                                break;
                            }
                        }
                    }
                }
            }
        }

        RamStatic.hangReceipts.add(hangReceipt);
    }

    /**
     * Turns a stored receipt into its socket form. Items keep their hang item uid, flag and
     * serving time, and the customer discount follows the category-first rule used by the other
     * builders. Expected promotions are copied from the receipt or rebuilt from basket items when
     * it has none, and only flag 5 is kept.
     */
    public static SocketVallaDor toSocketVallaDor(HangReceipt item, int versionType) {
        SdkCustomer sdkCustomer = item.getSdkCustomer();
        BigDecimal customerDiscount = new BigDecimal(100);
        if (sdkCustomer != null) {
            SdkCustomerCategory customerCategory = sdkCustomer.getSdkCustomerCategory();
            if (customerCategory != null && customerCategory.getUid() != 0) {
                customerDiscount = customerCategory.getDiscount();

            } else {
                customerDiscount = sdkCustomer.getDiscount();
            }
        }

        List<SocketVallaDorItem> socketVallaDorItems = new ArrayList<>();
        long uid = item.getUid();
        List<Product> products = item.getProducts();
        BigDecimal totalDiscount = BigDecimal.ZERO;
        List<BasketItem> basketItems = new ArrayList<>();
        for (Product product : products) {
            SdkProduct sdkProduct = product.getSdkProduct();
            Logger.i("999000 dst = " + product.getManualDiscount());

            List<SdkProductAttribute4Hang> sdkProductAttributes = new ArrayList<>();
            if (product.getTags() != null && product.getTags().size() > 0) {
                for (SdkProductAttribute sdkProductAttribute : product.getTags()) {
                    SdkProductAttribute4Hang sdkProductAttribute4Hang = new SdkProductAttribute4Hang(sdkProductAttribute);
                    sdkProductAttributes.add(sdkProductAttribute4Hang);
                }
            }

            List<Long> sdkGuiderList = new ArrayList<>();
            List<SdkGuider> sdkGuiderList2 = product.getSdkGuiders();
            if (CollectionUtil.isNotEmpty(sdkGuiderList2)) {
                for (SdkGuider sdkGuider : sdkGuiderList2) {
                    sdkGuiderList.add(sdkGuider.getUid());
                }
            }

            // 处理订单的开台人
            SdkGuider sdkGuider = item.getSdkGuider();
            if (sdkGuider != null && !sdkGuiderList.contains(sdkGuider.getUid())) {
                sdkGuiderList.add(sdkGuider.getUid());
            }

            boolean manualGift = product.isManualGift();
            SocketVallaDorItem socketVallaDorItem = new SocketVallaDorItem(
                    product.getManualDiacountType() == Product.MANUAL_DISCOUNT_TYPE_DIS ? product.getManualDiscount() :
                            product.getManualDiscount().negate(),
                    customerDiscount,
                    product.getAmount(),
                    null,
                    uid,
                    sdkProduct.getBuyPrice(),
                    sdkProduct.getIsCustomerDiscount(),
                    sdkProduct.getCustomerPrice(),
                    sdkProduct.getName(),
                    sdkProduct.getSellPrice(),
                    sdkProduct.getUid(),
                    product.getPromotionUid(),
                    product.getQty(),
                    DecimalUtil.nextUid(),
                    product.getRemarks(),
                    sdkProductAttributes,
                    0,
                    null,
                    sdkGuiderList,
                    manualGift);

            socketVallaDorItem.setSpecifiedPrice(sdkProduct.getSellPrice());
            socketVallaDorItem.setFlag(product.getFlag());
            socketVallaDorItem.setServingtime(product.getServingTime());
            // The socket item takes the stored hang item uid, which socketItemToProduct reads back
            // as the hang item uid.
            socketVallaDorItem.setUid(product.getHangItemUid());
            socketVallaDorItem.setTaxFee(product.getTaxFee());
            socketVallaDorItem.setGroupUId(product.getGroupUid());
            socketVallaDorItem.setGroupBatchUId(product.getGroupBatchUId());
            if (product.getTicketItemPackage() != null) {
                socketVallaDorItem.setPackage(GsonUtil.getInstance().toJson(product.getTicketItemPackage()));
            }
            socketVallaDorItem.setPromotionalPrice(product.getDiscountedSellPrice());
            socketVallaDorItem.setGiftParentProductUid(product.getGiftParentProductUid());
            socketVallaDorItems.add(socketVallaDorItem);

            // Basket items are only gathered when the receipt has no expected promotions, since
            // they are used only to rebuild them.
            if (CollectionUtil.isEmpty(item.getExpectPromotions())) {
                BasketItem basketItem = DiscountCalculator.toBasketItem(product, sdkCustomer);
                if (basketItem != null) {
                    basketItems.add(basketItem);
                }
            }
        }

        BigDecimal amount = totalDiscount.add(item.getAmount());

        Integer flag = item.getFlag();
        if (flag == null || flag != 5) {
            flag = 0;
        }

        SocketVallaDor socketVallaDor = new SocketVallaDor(item.getCashierUid()
                , item.getDatetime()
                , item.getDiscount()
                , null
                , socketVallaDorItems
                , 0
                , null
                , null
                , amount
                , null
                , 0L
                , Ticket.PayMothor.PAYTYPE_CASH.getMethorName()
                , 0
                , 0
                , 0
                , item.getMarkNO()
                , uid
                , sdkCustomer
                , item.getSdkRestaurantTables()
                , item.getCnt()
                , item.getSameId(), flag, null);

        socketVallaDor.setRemark(item.getRemark());
        socketVallaDor.setCID(PushManager.getInstance().getClientid(ManagerApp.getAppContext()));
        socketVallaDor.setEdition("android_phone");
        socketVallaDor.setTaxFee(item.getTaxFee());
        socketVallaDor.setServiceFee(item.getServiceFee());
        socketVallaDor.setWebOrderNo(item.getWebOrderNo());
        socketVallaDor.setShowName(item.getShowName());
        socketVallaDor.setPayFlag(item.getPayFlag());
        socketVallaDor.setPaymentInfo(item.getPaymentInfo());
        socketVallaDor.setSelfServiceOrderId(item.getSelfServiceOrderId());
        socketVallaDor.setSelfServiceOrderNo(item.getSelfOrderNo());

        // 根据台位找出对应的区域
        List<SdkRestaurantTable> sdkRestaurantTables = item.getSdkRestaurantTables();
        if (sdkRestaurantTables != null && sdkRestaurantTables.size() != 0) {
            SdkRestaurantArea currentRestaurantArea = new SdkRestaurantArea(0L);
            for (SdkRestaurantArea sdkRestaurantArea : RamStatic.restaurantAreas) {
                if (sdkRestaurantArea.getUid() == sdkRestaurantTables.get(0).getRestaurantAreaUid()) {
                    currentRestaurantArea = sdkRestaurantArea;
                    break;
                }
            }

            SdkRestaurantArea simpleSdkRestaurantArea = new SdkRestaurantArea(0L);
            if (currentRestaurantArea.getUid() != 0L) {
                simpleSdkRestaurantArea.setName(currentRestaurantArea.getName());
                simpleSdkRestaurantArea.setUid(currentRestaurantArea.getUid());
            }
            socketVallaDor.setSdkRestaurantArea(simpleSdkRestaurantArea);
        } else {
            socketVallaDor.setSdkRestaurantArea(new SdkRestaurantArea(0L));
        }

        if (CollectionUtil.isNotEmpty(item.getExpectPromotions())) {
            socketVallaDor.setExpectPromotions(item.getExpectPromotions());

        } else if (basketItems.size() > 0) {
            socketVallaDor.setExpectPromotions(RamStatic.PosSession.buildComboPackages(basketItems));
        }
        socketVallaDor.setSaleGuiderList(item.getSaleGuiderList());

        return socketVallaDor;
    }

    // 排号版按单号再按时间排序，其它按时间排序
    private static List<SocketVallaDor> toSortedSocketOrders(List<HangReceipt> hangReceipts, int versionType) {
        List<SocketVallaDor> socketHangOrders = new ArrayList<>();
        for (HangReceipt item : hangReceipts) {
            SocketVallaDor socketVallaDor = toSocketVallaDor(item, versionType);
            socketHangOrders.add(socketVallaDor);
        }
        if (socketHangOrders.size() > 1) {
            Collections.sort(socketHangOrders, new Comparator<SocketVallaDor>() {
                @Override
                public int compare(SocketVallaDor order1, SocketVallaDor order2) {
                    // Mark numbers and datetimes compare as strings, so "10" sorts before "9", and
                    // time order follows the datetime text.
                    if (versionType == HangJob.VERSIONTYPE_PAIHAO) {
                        int result = order1.getMarkNO().compareTo(order2.getMarkNO());
                        return result == 0 ? order1.getDatetime().compareTo(order2.getDatetime()) : result;
                    }
                    return order1.getDatetime().compareTo(order2.getDatetime());
                }
            });
        }

        return socketHangOrders;
    }

    /**
     * Copies the sale's points, pass product and coupon choices into a CustomerPromotionInfo
     * stored on the receipt.
     */
    private static CustomerPromotionInfo buildCustomerPromotionInfo(SellingData sellingData) {
        CustomerPromotionInfo customerPromotionInfo = new CustomerPromotionInfo();
        customerPromotionInfo.setPayPoint(sellingData.payPoint);
        customerPromotionInfo.setUsePointEx(sellingData.usePointEx);
        customerPromotionInfo.setUsePassProductOption(sellingData.usePassProductOption);
        customerPromotionInfo.setExpectedCustomerPassProductUids(sellingData.expectedCustomerPassProductUids);
        customerPromotionInfo.setPromotionCoupons(sellingData.coupons);
        return customerPromotionInfo;
    }

    /**
     * Converts each sameId's receipts to time-sorted socket orders under the same sameId key.
     */
    private static Map<Long, List<SocketVallaDor>> toSocketOrderMap(Map<Long, List<HangReceipt>> sameIdMap) {
        Map<Long, List<SocketVallaDor>> tableVallaDorMap = new HashMap<>();
        for (Long sameId : sameIdMap.keySet()) {
            List<HangReceipt> hangReceipts = sameIdMap.get(sameId);
            List<SocketVallaDor> socketHangOrders = toSortedSocketOrders(hangReceipts, HangJob.VERSIONTYPE_TABLE);
            tableVallaDorMap.put(sameId, socketHangOrders);
        }

        return tableVallaDorMap;
    }

    /**
     * Reverse of toSocketOrderMap. A null map gives an empty map, and socket orders that convert
     * to null are dropped.
     */
    private static Map<Long, List<HangReceipt>> toHangReceiptMap(Map<Long, List<SocketVallaDor>> sameIdMap) {
        Map<Long, List<HangReceipt>> tableVallaDorMap = new HashMap<>();
        if (sameIdMap != null) {
            for (Long sameId : sameIdMap.keySet()) {
                List<SocketVallaDor> socketHangOrders = sameIdMap.get(sameId);
                List<HangReceipt> hangReceipts = new LinkedList<>();
                for (SocketVallaDor socketVallaDor : socketHangOrders) {
                    HangReceipt net2Local = socketOrderToReceipt(socketVallaDor);
                    if (net2Local == null) {
                        Logger.i("net2Local == null");
                        continue;
                    }

                    hangReceipts.add(net2Local);
                }

                tableVallaDorMap.put(sameId, hangReceipts);
            }
        }

        return tableVallaDorMap;
    }

    /**
     * 取最早的开台时间
     */
    public static String earliestOpenTime(List<PendingOrder> pendingOrders) {
        if (!CollectionUtil.isNotEmpty(pendingOrders)) {
            return null;
        }

        String filterDataTime = null;
        // Each order uses its open table time, or its creation time when that is empty. Null
        // orders and orders with neither time are skipped, and the result is null when nothing
        // usable remains.
        for (PendingOrder pendingOrder : pendingOrders) {
            if (null == pendingOrder) {
                continue;
            }

            String openTableTime = pendingOrder.getOpenTableTime();
            if (!StringUtil2.isNotEmpty(openTableTime)) {
                openTableTime = pendingOrder.getCreatedDateTime();
            }
            if (!StringUtil2.isNotEmpty(openTableTime)) {
                continue;
            }

            // Times are normalized with DateUtil.formatDateTime before a string comparison, so the
            // earliest time is the smallest formatted text.
            openTableTime = DateUtil.formatDateTime(openTableTime);

            if (!StringUtil2.isNotEmpty(filterDataTime) || openTableTime.compareTo(filterDataTime) < 0) {
                filterDataTime = openTableTime;
            }
        }

        return filterDataTime;
    }

    /**
     * Builds a HangReceipt from the sale without storing it. Each product gets an item uid when it
     * has none and is stamped with vallaDorUid. With an original receipt the new one joins that
     * order, taking its sameId, tables, people count, flag and show name, with status 9. Otherwise
     * the status is 10 with flag 5 when waiting, else 0.
     */
    public static HangReceipt buildHangReceipt(long vallaDorUid,
                                               long sameId,
                                               SellingData sellingData,
                                               String markNO, boolean isWaiting,
                                               HangReceipt originalReceipt) {
        List<Product> products = sellingData.products;
        SdkCustomer sdkCustomer = sellingData.customer;
        List<Product> items = new ArrayList<>();
        for (Product product : products) {
            if (product.getHangItemUid() == 0L) {
                product.setHangItemUid(DecimalUtil.nextUid());
            }
            product.setHangReceiptUid(vallaDorUid);

            // For additions the sale's guider replaces each product's guider list.
            if (originalReceipt != null && sellingData.guider != null) {
                List<SdkGuider> guiders = new ArrayList<>(1);
                guiders.add(sellingData.guider);
                product.setSdkGuiders(guiders);
            }

            items.add(product);
        }

        String datetime = DateUtil.now();
        Integer flag = 0;
        String showName;
        int hangStatus;
        if (originalReceipt != null) {
            // The original's tables and people count are written back into sellingData, so the
            // sale itself changes.
            sellingData.tables = originalReceipt.getSdkRestaurantTables();
            sameId = originalReceipt.getSameId();
            sellingData.peopleCnt = originalReceipt.getCnt();
            flag = originalReceipt.getFlag();
            showName = originalReceipt.getShowName();
            hangStatus = 9;
        } else {
            showName = "";
            if (isWaiting) {
                flag = 5;
                hangStatus = 10;
            } else {
                hangStatus = 0;
            }
        }

        HangReceipt hangReceipt = new HangReceipt(vallaDorUid, datetime, markNO, items, sdkCustomer, sellingData.tables);
        hangReceipt.setAmount(sellingData.amount);
        hangReceipt.setCnt(sellingData.peopleCnt);
        hangReceipt.setSameId(sameId);
        hangReceipt.setSdkRestaurantTables(sellingData.tables);
        if (RamStatic.cashierData.getLoginCashier() != null) {
            hangReceipt.setCashierUid(RamStatic.cashierData.getLoginCashier().getUid());
        }
        hangReceipt.setRemark(sellingData.remark);
        hangReceipt.setSdkGuider(sellingData.guider);
        DiscountResult discountResult = sellingData.discountResult;
        if (discountResult != null) {
            hangReceipt.setTaxFee(discountResult.getTaxFee());
            hangReceipt.setServiceFee(sellingData.discountResult.getServiceFee());
            hangReceipt.setCustomerRewardPoint(sellingData.discountResult.getCustomerRewardPoint());
        }
        // A show name set on the sale wins over the one from the original receipt.
        if (!TextUtils.isEmpty(sellingData.showName)) {
            hangReceipt.setShowName(sellingData.showName);
        } else {
            hangReceipt.setShowName(showName);
        }

        SyncSelfServiceOrder selfOrder = sellingData.selfServiceOrder;
        if (selfOrder != null) {
            hangReceipt.setSelfOrderNo(selfOrder.getOrderNo());
            hangReceipt.setSelfServiceOrderId(sellingData.selfServiceOrder.getId());
            hangReceipt.setSelfOrderNos(new ArrayList<>());
            hangReceipt.getSelfOrderNos().add(sellingData.selfServiceOrder.getOrderNo());
        }

        hangReceipt.setFlag(flag);
        hangReceipt.setStatus(hangStatus);
        hangReceipt.setCustomerPromotionInfo(buildCustomerPromotionInfo(sellingData));
        hangReceipt.setDiscount(sellingData.discount);
        hangReceipt.setExpectedRule(sellingData.expectedRule);

        SdkGuider sdkGuider = sellingData.guider;
        if (sdkGuider != null && sdkGuider.getUid() != 0L) {
            List<SdkSaleGuider> sdkSaleGuiders = SaleGuiderConverter.toSaleGuiders(sellingData.guider);
            hangReceipt.setSaleGuiderList(sdkSaleGuiders);
        }

        // The receipt time becomes the earliest pending order open time when there is one;
        // otherwise it stays as now.
        String firstOpenTime = earliestOpenTime(sellingData.pendingOrders);
        if (StringUtil2.isNotEmpty(firstOpenTime)) {
            hangReceipt.setDatetime(firstOpenTime);
        }

        // Self-service payments become HangPaymentInfo entries serialized into paymentInfo.
        // payFlag takes the first payment's method code, so unless that code is 0 the receipt
        // counts as paid for firstPaymentReceipt and isTablePaid.
        if (CollectionUtil.isNotEmpty(sellingData.selfServiceOrderPayInfos)) {
            List<HangPaymentInfo> paymentList = new ArrayList<>(sellingData.selfServiceOrderPayInfos.size());
            for (SyncSelfServiceOrderPayInfo paymentInfo : sellingData.selfServiceOrderPayInfos) {
                HangPaymentInfo hangPayment = new HangPaymentInfo();
                hangPayment.setUserId(paymentInfo.getUserId());
                hangPayment.setVallaDorUid(paymentInfo.getProductOrderId());
                hangPayment.setLocalOrderNo(paymentInfo.getOrderNo());
                hangPayment.setPayAmount(paymentInfo.getPayAmount());
                hangPayment.setPayTime(paymentInfo.getDatetime());
                hangPayment.setPayMethodCode(paymentInfo.getPayMethodCode());
                hangPayment.setPayMethod(paymentInfo.getPayMethodName());
                hangPayment.setExternalOrderNo(paymentInfo.getExtendOrderNo());
                paymentList.add(hangPayment);
            }

            hangReceipt.setPayFlag(paymentList.get(0).getPayMethodCode());

            hangReceipt.setPaymentInfo(GsonUtil.getInstance().toJson(paymentList));
        }

        return hangReceipt;
    }

    @NonNull
    private static HangPaymentInfo toHangPaymentInfo(PendingOrderPayment payment) {
        HangPaymentInfo hangPayment = new HangPaymentInfo();
        hangPayment.setVallaDorUid(payment.getPendingOrderUid());
        hangPayment.setLocalOrderNo(payment.getLocalOrderNo());
        hangPayment.setPayAmount(payment.getAmount());
        hangPayment.setPayMethodCode(payment.getPayMethodCode());
        hangPayment.setPayMethod(payment.getPayMethod());
        hangPayment.setExternalOrderNo(payment.getExtenalOrderNo());
        return hangPayment;
    }

    /**
     * 单台位挂单时，在已有挂单的台位上按序号自动取名
     */
    private static void assignTableShowName(HangReceipt receipt) {
        List<SdkRestaurantTable> sdkRestaurantTables = receipt.getSdkRestaurantTables();
        // Only single-table receipts are named here; combined receipts keep their name.
        if (sdkRestaurantTables == null || sdkRestaurantTables.size() != 1) {
            return;
        }

        SdkRestaurantTable sdkRestaurantTable = sdkRestaurantTables.get(0);

        List<Long> sameIds = RamStatic.tableSameIdMap.get(sdkRestaurantTable.getUid());
        // On a table already holding orders, an unnamed receipt gets a two-digit name one past the
        // last order's show name, or one past the order count when that name is empty or not a
        // number. Example: a last name of "03" gives "04"; two orders with an unnamed last one
        // give "03".
        if (CollectionUtil.isNotEmpty(sameIds)) {
            if (TextUtils.isEmpty(receipt.getShowName())) {
                int size = sameIds.size();
                List<HangReceipt> lastHangReceipts = RamStatic.sameIdMap.get(sameIds.get(size - 1));
                String lastShowName = lastHangReceipts.get(0).getShowName();
                String showName;
                if (TextUtils.isEmpty(lastShowName)) {
                    showName = String.format(Locale.CHINA, "%02d", size + 1);

                } else {
                    try {
                        int oldShowName = Integer.parseInt(lastShowName);
                        showName = String.format(Locale.CHINA, "%02d", oldShowName + 1);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showName = String.format(Locale.CHINA, "%02d", size + 1);
                    }
                }

                receipt.setShowName(showName);
                // The name is also written to the receipt's own table object.
                sdkRestaurantTable.setShowName(showName);
            }
        } else if (!DeviceUtil.keepShowName()) {
            receipt.setShowName("");
        }
    }

    /**
     * @return [0] 桌数，[1] 挂单总金额
     */
    public static BigDecimal[] getHangSummary() {
        BigDecimal tableCount = BigDecimal.ZERO;
        BigDecimal orderAmount = BigDecimal.ZERO;
        // With areas, the count is the number of sameIds and the amount sums every receipt.
        // Without areas, the count is the number of distinct lowercase mark numbers. Example:
        // marks "A1", "a1" and "B2" count as 2 tables.
        if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            if (RamStatic.sameIdMap != null) {
                tableCount = new BigDecimal(RamStatic.sameIdMap.size());
                for (List<HangReceipt> receipts : RamStatic.sameIdMap.values()) {
                    if (CollectionUtil.isNotEmpty(receipts)) {
                        for (HangReceipt receipt : receipts) {
                            orderAmount = orderAmount.add(receipt.getAmount());
                        }
                    }
                }
            }
        } else {
            if (CollectionUtil.isNotEmpty(RamStatic.hangReceipts)) {
                HashMap<String, BigDecimal> tableMap = new HashMap<>();

                for (HangReceipt savedHangReceipt : RamStatic.hangReceipts) {
                    String markNO = savedHangReceipt.getMarkNO().toLowerCase();

                    BigDecimal cnt = tableMap.get(markNO);
                    if (cnt == null) {
                        tableMap.put(markNO, BigDecimal.ONE);
                    } else {
                        tableMap.put(markNO, cnt.add(BigDecimal.ONE));
                    }
                    orderAmount = orderAmount.add(savedHangReceipt.getAmount());
                }
                tableCount = new BigDecimal(tableMap.size());
            }
        }

        return new BigDecimal[]{tableCount, orderAmount};
    }

    /**
     * Builds a receipt from a socket order sent by another device, for new and added receipts.
     * Products are looked up locally and priced from the specified price, else the socket selling
     * price; unknown products get a new SdkProduct named from the item. Grouped items without
     * package JSON are gathered into expected combo packages, and the area is copied onto each
     * table.
     */
    public static HangReceipt buildReceiptFromSocketOrder(SocketVallaDor socketVallaDor,
                                                          boolean clearCont) {
        List<SocketVallaDorItem> socketVallaDorItems = socketVallaDor.getItems();
        List<Product> items = new ArrayList<>();
        ProductDao sdkProductDao = ProductDao.getInstance();
        boolean hasExpectPromotions = CollectionUtil.isNotEmpty(socketVallaDor.getExpectPromotions());
        HashMap<Long, List<BasketItem>> groupBasketItems = new HashMap<>();
        for (SocketVallaDorItem socketVallaDorItem : socketVallaDorItems) {
            Logger.i("77889ZZZZ socketVallaDorItem.n = " + socketVallaDorItem.getProductName());
            List<SdkProduct> sdkProducts = sdkProductDao.query("uid=?", new String[]{"" + socketVallaDorItem.getProductUid()});
            Logger.i("sdkProducts.s = " + sdkProducts.size());
            SdkProduct sdkProduct;
            // The stored product object has its sell price overwritten with the sent price.
            if (sdkProducts.size() > 0) {
                sdkProduct = sdkProducts.get(0);
                BigDecimal specifiedPrice = socketVallaDorItem.getSpecifiedPrice();
                if (specifiedPrice != null) {
                    sdkProduct.setSellPrice(specifiedPrice);
                } else {
                    sdkProduct.setSellPrice(socketVallaDorItem.getProductSellingPrice());
                }
                Logger.i("sdkProduct.n = " + sdkProduct.getName());
            } else {
                sdkProduct = new SdkProduct(socketVallaDorItem.getProductUid());
                if (socketVallaDorItem.getProductUid() == 999912388869479999L) {
                    sdkProduct.setName(ManagerApp.getAppContext().getString(R.string.seat_fee_str));
                } else {
                    sdkProduct.setName(socketVallaDorItem.getProductName());
                }
                BigDecimal specifiedPrice = socketVallaDorItem.getSpecifiedPrice();
                if (specifiedPrice != null) {
                    sdkProduct.setSellPrice(specifiedPrice);
                } else {
                    sdkProduct.setSellPrice(socketVallaDorItem.getProductSellingPrice());
                }
                sdkProduct.setBuyPrice(socketVallaDorItem.getProductBuyingPrice());
                sdkProduct.setBarcode("");
            }
            Product product = new Product(sdkProduct, socketVallaDorItem.getQuantity());
            product.setUid(socketVallaDorItem.getUid());
            product.setRemarks(socketVallaDorItem.getRemark());

            List<SdkProductAttribute> oldSdkProductAttributes = toSdkAttributes(socketVallaDorItem.getExistingRemarks());
            BigDecimal remarkPrice = BigDecimal.ZERO;
            if (CollectionUtil.isNotEmpty(oldSdkProductAttributes)) {
                for (SdkProductAttribute sdkProductAttribute : oldSdkProductAttributes) {
                    remarkPrice = remarkPrice.add(DecimalUtil.toDecimal(sdkProductAttribute.getAttributeValue()));
                }
            }
            product.setTags(oldSdkProductAttributes);
            // The discount's sign picks the type: non-negative is a plain percent discount,
            // negative is the other type, stored as its absolute value. Example: -5 gives
            // MANUAL_DISCOUNT_TYPE_MIN with discount 5.
            product.setManualDiacountType(socketVallaDorItem.getDiscount().signum() >= 0
                    ? Product.MANUAL_DISCOUNT_TYPE_DIS : Product.MANUAL_DISCOUNT_TYPE_MIN);
            product.setManualDiscount(socketVallaDorItem.getDiscount().signum() >= 0 ?
                    socketVallaDorItem.getDiscount() :
                    socketVallaDorItem.getDiscount().negate());
            // A local amount is worked out from price, quantity, manual discount and attribute
            // prices. Example: price 10, quantity 2, discount 80 and attributes worth 1 give 20 ×
            // 80 / 100 + 1 × 2 = 18.
            BigDecimal amount = sdkProduct.getSellPrice().multiply(product.getQty());
            if (product.getManualDiscount().compareTo(DecimalUtil.HUNDRED) != 0) {
                // 手动打折
                amount = amount.multiply(product.getManualDiscount()).divide(DecimalUtil.HUNDRED);
            }
            if (remarkPrice.compareTo(BigDecimal.ZERO) != 0) {
                amount = amount.add(remarkPrice.multiply(product.getQty()));
            }
            product.setHangItemUid(socketVallaDorItem.getUid());
            product.setHangReceiptUid(socketVallaDor.getUid());
            product.setAmount(amount);

            List<Long> guiderUids = socketVallaDorItem.getGuiderUids();
            if (CollectionUtil.isNotEmpty(guiderUids)) {
                List<SdkGuider> sdkGuiders = new ArrayList<>(guiderUids.size());
                for (Long guiderUid : guiderUids) {
                    sdkGuiders.addAll(GuiderDao.getInstance().query("uid=?", new String[]{"" + guiderUid}));
                }

                product.setSdkGuiders(sdkGuiders);
            }

            product.setTaxFee(socketVallaDorItem.getTaxFee());
            // The net amount sent with the item then replaces the amount worked out above.
            product.setAmount(socketVallaDorItem.getNetAmount());

            product.setGroupUid(socketVallaDorItem.getGroupUId());
            product.setGroupBatchUId(socketVallaDorItem.getGroupBatchUId());
            if (!TextUtils.isEmpty(socketVallaDorItem.getPackage())) {
                product.setTicketItemPackage(GsonUtil.getInstance().fromJson(socketVallaDorItem.getPackage(), TicketItemPackage.class));
            }

            product.setGiftParentProductUid(socketVallaDorItem.getGiftParentProductUid());
            // A non-zero gift parent uid marks the item as a manual gift.
            if (socketVallaDorItem.getGiftParentProductUid() != 0) {
                product.setManualGift(Boolean.TRUE);
            }

            if (!TextUtils.isEmpty(socketVallaDorItem.getPackage())) {
                hasExpectPromotions = false;
            }

            // 没有套餐信息时按分组重新组装预期套餐
            if (!hasExpectPromotions && socketVallaDorItem.getGroupUId() > 0
                    && TextUtils.isEmpty(socketVallaDorItem.getPackage())) {
                BasketItem basketItem = DiscountCalculator.toBasketItem(product, socketVallaDor.getSdkCustomer());

                if (basketItem != null) {
                    long groupId = socketVallaDorItem.getGroupUId();
                    if (groupBasketItems.containsKey(groupId)) {
                        groupBasketItems.get(groupId).add(basketItem);
                    } else {
                        List<BasketItem> basketItems = new ArrayList<>();
                        basketItems.add(basketItem);
                        groupBasketItems.put(groupId, basketItems);
                    }

                    // Items placed in a rebuilt group also get the group's combo rule uid as their
                    // promotion uid.
                    product.setPromotionUid(PromotionComboManager.getInstance().getRuleUid(groupId));
                }
            }
            items.add(product);
        }

        List<ComboPackageGroup> comboPackageGroups = new ArrayList<>();
        if (groupBasketItems.size() > 0) {
            for (Long groupId : groupBasketItems.keySet()) {
                ComboPackageGroup packageGroup = new ComboPackageGroup();
                long promotionUid = PromotionComboManager.getInstance().getRuleUid(groupId);
                if (promotionUid > 0) {
                    packageGroup.setRuleUid(promotionUid);
                    packageGroup.setBasketItems(groupBasketItems.get(groupId));
                    comboPackageGroups.add(packageGroup);
                }
            }

            socketVallaDor.setExpectPromotions(comboPackageGroups);
            hasExpectPromotions = true;
        }

        List<SdkRestaurantTable> sdkRestaurantTables = socketVallaDor.getSdkRestaurantTables();
        // 冗余区域信息，避免反复读取
        SdkRestaurantArea sdkRestaurantArea = socketVallaDor.getSdkRestaurantArea();
        if (sdkRestaurantArea != null && sdkRestaurantTables != null && sdkRestaurantTables.size() > 0) {
            for (SdkRestaurantTable sdkRestaurantTable : sdkRestaurantTables) {
                sdkRestaurantTable.setRestaurantAreaName(sdkRestaurantArea.getName());
                sdkRestaurantTable.setRestaurantAreaUid(sdkRestaurantArea.getUid());
                sdkRestaurantTable.setAreaSeatingFeeName(sdkRestaurantArea.getSeatingFeeName());
            }
        }

        HangReceipt hangReceipt = new HangReceipt(socketVallaDor.getUid(), socketVallaDor.getDatetime(), socketVallaDor.getMarkNO(), items, socketVallaDor.getSdkCustomer(), sdkRestaurantTables);

        // Tax fee is not copied here, while the service fee is.
        hangReceipt.setAmount(socketVallaDor.getNetAmount());
        hangReceipt.setFlag(socketVallaDor.getFlag());
        hangReceipt.setServingTime(socketVallaDor.getServingTime());
        hangReceipt.setCashierUid(socketVallaDor.getCashierUid());
        // clearCont drops the people count, as addRemoteVallaDor does for appended receipts.
        hangReceipt.setCnt(clearCont ? 0 : socketVallaDor.getCount());
        hangReceipt.setSameId(socketVallaDor.getSameId());
        hangReceipt.setRemark(socketVallaDor.getRemark());
        hangReceipt.setCID(socketVallaDor.getCID());
        hangReceipt.setEdition(socketVallaDor.getEdition());
        if (hasExpectPromotions) {
            hangReceipt.setExpectPromotions(socketVallaDor.getExpectPromotions());
        }
        hangReceipt.setDiscount(socketVallaDor.getDiscount());
        List<SdkSaleGuider> sdkSaleGuiders = socketVallaDor.getSaleGuiderList();
        hangReceipt.setSaleGuiderList(sdkSaleGuiders);

        hangReceipt.setShowName(socketVallaDor.getShowName());

        if (CollectionUtil.isNotEmpty(sdkSaleGuiders)) {
            long saleGuiderUid = sdkSaleGuiders.get(0).getGuiderUid();
            // 根据开台人Uid找出对应的导购
            if (saleGuiderUid != 0 && CollectionUtil.isNotEmpty(RamStatic.guiders)) {
                for (SdkGuider sdkGuider : RamStatic.guiders) {
                    if (sdkGuider.getUid() == saleGuiderUid) {
                        hangReceipt.setSdkGuider(sdkGuider);
                        break;
                    }
                }
            }
        }

        hangReceipt.setOriginalOrderUid(socketVallaDor.getOriginalOrderUid());
        hangReceipt.setSelfServiceOrderId(socketVallaDor.getSelfServiceOrderId());
        hangReceipt.setSelfOrderNo(socketVallaDor.getSelfServiceOrderNo());
        hangReceipt.setServiceFee(socketVallaDor.getServiceFee());
        return hangReceipt;
    }

    /**
     * Returns all receipts of all orders on a table in index order, or null when there are no
     * areas or no orders on the table.
     */
    public static List<HangReceipt> getTableReceipts(SdkRestaurantTable sdkRestaurantTable) {
        List<SdkRestaurantArea> sdkRestaurantAreas = RamStatic.restaurantAreas;
        if (sdkRestaurantAreas != null && sdkRestaurantAreas.size() != 0) {
            List<Long> sameIds = RamStatic.tableSameIdMap.get(sdkRestaurantTable.getUid());
            if (sameIds != null && sameIds.size() > 0) {
                List<HangReceipt> hangReceipts = new ArrayList<>();
                for (Long sameId : sameIds) {
                    Logger.i("XXXXX sameId = " + sameId);
                    List<HangReceipt> subHangReceipts = RamStatic.sameIdMap.get(sameId);
                    if (subHangReceipts != null) {
                        hangReceipts.addAll(subHangReceipts);
                    }
                }
                Logger.i("hangReceipts = " + hangReceipts);
                return hangReceipts;
            }
        }
        return null;
    }

    /**
     * Turns one socket item into a Product. A locally known product gets the specified price when
     * one is sent. An unknown uid gets a new SdkProduct named by a string resource, which depends
     * on whether the uid is the seat fee uid, and priced at the specified price or zero, with
     * stock 1.
     */
    public static Product socketItemToProduct(SocketVallaDorItem socketVallaDorItem) {
        Logger.i("77889XXXX socketVallaDorItem.n = " + socketVallaDorItem.getProductName());
        List<SdkProduct> sdkProducts = ProductDao.getInstance().query("uid=?", new String[]{"" + socketVallaDorItem.getProductUid()});
        Logger.i("sdkProducts.s = " + sdkProducts.size());
        SdkProduct sdkProduct;
        if (sdkProducts.size() > 0) {
            sdkProduct = sdkProducts.get(0);
            BigDecimal specifiedPrice = socketVallaDorItem.getSpecifiedPrice();
            if (specifiedPrice != null) {
                sdkProduct.setSellPrice(specifiedPrice);
            }
        } else {
            sdkProduct = new SdkProduct(socketVallaDorItem.getProductUid());
            if (socketVallaDorItem.getProductUid() == 999912388869479999L) {
                sdkProduct.setName(ManagerApp.getAppContext().getString(R.string.table_fee));
            } else {
                Logger.i("socketVallaDorItem2Product = null");
                sdkProduct.setName(ManagerApp.getAppContext().getString(R.string.no_code_product));
            }
            BigDecimal specifiedPrice = socketVallaDorItem.getSpecifiedPrice();
            if (specifiedPrice == null) {
                specifiedPrice = BigDecimal.ZERO;
            }
            sdkProduct.setSellPrice(specifiedPrice);
            sdkProduct.setBuyPrice(specifiedPrice);
            sdkProduct.setBarcode("");
            sdkProduct.setIsPoint(0);
            sdkProduct.setStock(BigDecimal.ONE);
        }
        Logger.i("sdkProduct.n = " + sdkProduct.getName());
        Product product = new Product(sdkProduct, socketVallaDorItem.getQuantity());
        product.setUid(socketVallaDorItem.getUid());
        product.setRemarks(socketVallaDorItem.getRemark());
        product.setTags(toSdkAttributes(socketVallaDorItem.getExistingRemarks()));

        product.setManualDiacountType(socketVallaDorItem.getDiscount().signum() >= 0
                ? Product.MANUAL_DISCOUNT_TYPE_DIS : Product.MANUAL_DISCOUNT_TYPE_MIN);
        // The absolute discount is stored, while the sign sets the type above.
        BigDecimal manualDiscount = DecimalUtil.abs(socketVallaDorItem.getDiscount());
        product.setManualDiscount(manualDiscount);

        // The sent net amount is used when present; otherwise price × quantity × discount / 100.
        // Example: 12 × 2 × 50 / 100 = 12.
        if (socketVallaDorItem.getNetAmount() != null) {
            product.setAmount(socketVallaDorItem.getNetAmount());
        } else {
            product.setAmount(sdkProduct.getSellPrice().multiply(product.getQty()).multiply(manualDiscount).divide(DecimalUtil.HUNDRED));
        }

        product.setFlag(socketVallaDorItem.getFlag());
        product.setServingTime(socketVallaDorItem.getServingtime());
        product.setHangItemUid(socketVallaDorItem.getUid());
        // The receipt uid comes from the item's own order uid, not from the enclosing socket
        // order.
        product.setHangReceiptUid(socketVallaDorItem.getOrderUid());
        List<Long> guiderUids = socketVallaDorItem.getGuiderUids();
        if (CollectionUtil.isNotEmpty(guiderUids)) {
            List<SdkGuider> sdkGuiders = new ArrayList<>(guiderUids.size());
            for (Long guiderUid : guiderUids) {
                sdkGuiders.addAll(GuiderDao.getInstance().query("uid=?", new String[]{"" + guiderUid}));
            }
            product.setSdkGuiders(sdkGuiders);
        }
        product.setDisableMergeAndSplit(socketVallaDorItem.isDisableMergeAndSplit() ? 1 : 0);

        product.setGroupUid(socketVallaDorItem.getGroupUId());
        product.setGroupBatchUId(socketVallaDorItem.getGroupBatchUId());
        if (!TextUtils.isEmpty(socketVallaDorItem.getPackage())) {
            product.setTicketItemPackage(GsonUtil.getInstance().fromJson(socketVallaDorItem.getPackage(), TicketItemPackage.class));
        }

        product.setManualGift(socketVallaDorItem.getManualGift());
        product.setGiftParentProductUid(socketVallaDorItem.getGiftParentProductUid());
        if (socketVallaDorItem.getGiftParentProductUid() != 0) {
            product.setManualGift(Boolean.TRUE);
        }
        return product;
    }

    /**
     * Hangs on the given tables under their joined names with the caller's config.
     */
    public static void hangWithTableList(SellingData sellingData, List<SdkRestaurantTable> sdkRestaurantTables,
                                         TableInputConfigVo config) {
        vallaDor(joinTableNames(sdkRestaurantTables), sellingData, sdkRestaurantTables, config);
    }

    /**
     * Builds a kitchen order and always sends it to printerUid.
     */
    public static void printKitchenTickets(Ticket ticket,
                                           List<Product> products,
                                           List<SdkTicketItem> ticketItems,
                                           long printerUid,
                                           int orderAction,
                                           String wxChannelClientId,
                                           String wxChannelEditionName) {
        buildKitchenOrder(ticket, products, ticketItems, printerUid, orderAction, wxChannelClientId,
                wxChannelEditionName, true);
    }

    /**
     * Sends the session's sale to the host with a people count of 0.
     */
    public static void submitDefaultHostVallaDor() {
        submitHostVallaDor(0);
    }

    /**
     * Prints kitchen tickets for statuses 0 and 8 only, with syncFlag false.
     */
    public static void printHangReceiptDefault(HangReceipt selectedOrder) {
        printReceiptBySync(selectedOrder, false);
    }

    /**
     * Requests kitchen, table slip and product list printing; printHangReceipt decides which
     * actually print.
     */
    public static void printReceiptDefault(HangReceipt receipt, boolean reprint, boolean isClientOrder) {
        printHangReceipt(receipt, null, reprint, isClientOrder, true,
                true, true);
    }

    /**
     * Removes the receipt and also updates the table display.
     */
    public static void removeHangReceipt(HangReceipt hangReceipt, boolean isOnline) {
        removeHangReceipt(hangReceipt, isOnline, true);
    }

    /**
     * Result of buildPromotionResult: the recalculated total, the regrouped products in order, tax
     * and service fees, and the product groups (null when there were no products).
     */
    public static class PromotionResult {
        private BigDecimal amount;
        private List<Product> products;
        private BigDecimal taxFee;
        private BigDecimal serviceFee;
        CopyOnWriteArrayList<GroupProduct> groupProducts;

        public CopyOnWriteArrayList<GroupProduct> getGroupProducts() {
            return groupProducts;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public List<Product> getProducts() {
            return products;
        }

        public BigDecimal getServiceFee() {
            return serviceFee;
        }

        public BigDecimal getTaxFee() {
            return taxFee;
        }

        public void setGroupProducts(CopyOnWriteArrayList<GroupProduct> groupProducts) {
            this.groupProducts = groupProducts;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public void setServiceFee(BigDecimal serviceFee) {
            this.serviceFee = serviceFee;
        }

        public void setTaxFee(BigDecimal taxFee) {
            this.taxFee = taxFee;
        }
    }
}
