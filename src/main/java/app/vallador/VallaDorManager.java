/*
 * Keeps held (hang) receipts in step with a remote hang-order service and sends its related
 * requests, mostly when self-service ordering is on and restaurant areas are loaded. Local state
 * is shared through RamStatic: tableSameIdMap maps a table uid to sameIds, and sameIdMap maps a
 * sameId to the receipts that share it. Merging receipts with one sameId recalculates discounts on
 * their combined products, splits the result back by receipt uid, then uploads each receipt
 * through uploadHangReceipt, which converts it into the service's order JSON. The other calls
 * queue requests on the app request queue, mostly without a response handler;
 * queryRecentHangOrders deletes remote entries that have no local receipt.
 */
package app.vallador;

import app.config.AppConfig;
import app.config.RamStatic;
import app.db.HangReceiptDao2;
import app.selling.DiscountCalculator;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderPayInfo;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.http.vo.ApiRespondData;
import cn.valririo.www.mo.ClearTableItem;
import cn.valririo.www.mo.HangReceipt;
import cn.valririo.www.mo.JoinOccupiedTableOperateDto;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SaleGuiderType;
import cn.valririo.www.mo.SdkSaleGuider;
import cn.valririo.www.mo.SelfHangCustomer;
import cn.valririo.www.mo.SelfVallaDor;
import cn.valririo.www.mo.SelfVallaDorContent;
import cn.valririo.www.mo.SelfVallaDorItem;
import cn.valririo.www.mo.SelfVallaDorTemp;
import cn.valririo.www.mo.SelfHangRestaurantArea;
import cn.valririo.www.mo.SelfHangRestaurantTable;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.HangPaymentInfo;
import cn.valririo.www.vo.QueryVallaDorTempFullInfoPageResult;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkRestaurantArea;
import cn.valririo.www.vo.SdkRestaurantTable;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.SdkTicketPayment;

import api.ApiConfig;
import api.ApiRequest;
import dao.PendingOrderItemDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import log.Logger;

import app.record.LogRecorder;

/**
 * 挂单订单管理，包括获取HangReceipt转换等，完成支付
 */
public class VallaDorManager {
    /**
     * 将相同sameId的挂单合并，需重新计算优惠活动等
     *
     * @param h 操作的挂单
     */
    public static void mergeSameIdReceipts(HangReceipt h) {
        // Expects sameIdMap to hold a list for h's sameId, because the loop below walks it without
        // a null check.
        if (AppConfig.selfServiceEnabled && CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            List<HangReceipt> sameReceipts = RamStatic.sameIdMap.get(h.getSameId());
            List<Product> all = new ArrayList<>();
            // h's own customer wins; otherwise the first receipt in the group that has a customer
            // supplies it, so the discount run sees one customer for the whole group.
            SdkCustomer customer = h.getSdkCustomer();
            for (HangReceipt hangReceipt : sameReceipts) {
                all.addAll(hangReceipt.getProducts());
                if (customer == null && hangReceipt.getSdkCustomer() != null) {
                    customer = hangReceipt.getSdkCustomer();
                }
            }
            // 所有合并的商品
            DiscountCalculator calculator = DiscountCalculator.getInstance(1);
            // Discounts are computed once over every product in the group so that promotions can
            // span receipts; assignProductsToReceipts then splits the promoted lines back to their
            // receipts by hangReceiptUid.
            HangReceiptManager.PromotionResult promotionResult = HangReceiptManager.buildPromotionResult(calculator.calculate(all, customer, false), all);
            assignProductsToReceipts(sameReceipts, promotionResult);
            // h is given whatever remains of the combined amount after the other receipts' shares.
            // For example, a combined 100 with two other receipts of 30 and 20 leaves 50 for h.
            // Each other receipt is uploaded as it is subtracted.
            BigDecimal total = promotionResult.getAmount();
            for (HangReceipt sameReceipt : sameReceipts) {
                if (sameReceipt.getUid() != h.getUid()) {
                    total = total.subtract(sameReceipt.getAmount());
                    uploadHangReceipt(sameReceipt, "ManagerHangReceipt-addVallaDor");
                }
                // 这里当前挂单合并了
                if (sameReceipt.getUid() == h.getUid()) {
                    // h takes the product list of the group entry with its uid, which
                    // assignProductsToReceipts has just replaced.
                    h.setProducts(sameReceipt.getProducts());
                }
            }
            // 设置金额，并覆盖远程的挂单
            h.setAmount(total);
            uploadHangReceipt(h, "ManagerHangReceipt-addVallaDor");
        }
    }


    /**
     * One ClearTableItem is built per pending order, from its order uid, its table uid and a
     * freshly generated uid. An empty list still sends the request, with no items.
     */
    public static void clearTable(List<PendingOrderExtend> extends2) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/clearTable");
        List<ClearTableItem> list = new ArrayList<>();
        if (!extends2.isEmpty()) {
            for (PendingOrderExtend extend : extends2) {
                list.add(new ClearTableItem(
                        extend.getOrder().getUid(), extend.getOrder().getTableUid(), DecimalUtil.generateUid()));
            }
        }
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // Dereferences the logged-in cashier, so a cashier must be logged in. The request is sent
        // with no response type and no listener.
        params.put("cashierUid", RamStatic.cashierData.getLoginCashier().getUid());
        params.put("clearTableItems", list);
        ApiRequest<?> request = new ApiRequest<>(url, params, null, "pos/v1/hangOrder/clearTable");
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * 完成挂单支付操作
     *
     * @param vallaDorUid 单据uid
     * @param customerUid  挂单顾客uid
     * @param payMethod    支付方式
     * @param amount       单据金额
     */
    public static void completePay(long vallaDorUid, long customerUid, int payMethod, BigDecimal amount) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/completePay");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("vallaDorUid", vallaDorUid);
        params.put("payMethodCode", payMethod);
        // The amount goes through formatAmount, and the pay time is the current time when the
        // request is built.
        params.put("payAmount", DecimalUtil.formatAmount(amount));
        params.put("customerUid", customerUid);
        params.put("payTime", DateUtil.currentDateTime());
        ApiRequest<?> request = new ApiRequest<>(url, params, null, "pos/v1/hangOrder/completePay");
        ManagerApp.getRequestQueue().add(request);
    }

    public static void payHangOrders(SdkTicketAdd orderData) {
        // Does nothing when hang orders are disabled on the device or the app is in offline mode.
        if (DeviceUtil.isVallaDorEnabled() && !AppConfig.offlineMode) {
            List<Long> vallaDorTempUids = orderData.getVallaDorTempUids();
            if (CollectionUtil.isNotEmpty(vallaDorTempUids)) {
                // Only the first payment's method and amount are used, and they are sent for every
                // temp uid. For example, two uids and a payment of 50 give two completePay calls,
                // each for 50.
                SdkTicketPayment payment = orderData.getSdkTicketpayments().get(0);
                for (long vallaDorUid : vallaDorTempUids) {
                    completePay(vallaDorUid, orderData.getCustomerUid(), payment.getPayMethodCode(), payment.getAmount());
                }
            } else {
                LogRecorder.getInstance().warn("中餐挂单收银completePay，vallaDorTempUids=null");
            }
        }
    }

    /**
     * 删除挂单
     *
     * @param hangReceipts 挂单参数
     */
    public static void deleteHangOrders(List<HangReceipt> hangReceipts) {
        // Each receipt's own uid is used as the remote vallaDorUid to delete.
        if (CollectionUtil.isNotEmpty(hangReceipts) && AppConfig.selfServiceEnabled && CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            // 开启扫码点餐的话，将所有收银的挂单一起删除
            for (HangReceipt hangReceipt : hangReceipts) {
                String tag = "delVallaDorTempByUid";
                deleteVallaDorTemp(hangReceipt.getUid(), tag);
            }
        }
    }

    /**
     * 获取当前桌台下的挂单列表
     *
     * @param table null时为获取所有的挂单
     * @return 获取挂单列表HangReceipt，没有则为空列表
     */
    public static List<HangReceipt> getHangReceipts(SdkRestaurantTable table) {
        // Holds the sameIds already gathered, so tables that share the same sameId list contribute
        // their receipts only once.
        List<Long> mergedTable = new LinkedList<>();
        List<HangReceipt> result = new ArrayList<>();
        if (table != null) {

            // 1.在桌码中获取该桌台下相同桌台号的挂单
            List<Long> sameIds = RamStatic.tableSameIdMap.get(table.getUid());
            if (CollectionUtil.isNotEmpty(sameIds)) {
                List<HangReceipt> all = new ArrayList<>();
                for (Long sameId : sameIds) {
                    Logger.info("XXXXX sameId = " + sameId);
                    List<HangReceipt> receipts = RamStatic.sameIdMap.get(sameId);
                    if (receipts != null) {
                        all.addAll(receipts);
                    }
                }
                Logger.info("hangReceipts = " + all);
                result = (HangReceiptManager.mergeValidReceipts(all));
            }

        } else {
            if (CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
                // 获取所有
                List<HangReceipt> hangReceipts = new ArrayList<>();
                // The keys iterated here are table uids, despite the variable name.
                for (long sameId : RamStatic.tableSameIdMap.keySet()) {
                    List<Long> temp = RamStatic.tableSameIdMap.get(sameId);
                    // A table is skipped only when every one of its sameIds was already gathered.
                    // For example, tables A and B both mapped to [5] add the sameId 5 receipts
                    // once. A partial overlap adds the whole list again.
                    if (!mergedTable.containsAll(temp)) {
                        for (Long tempUid : temp) {
                            List<HangReceipt> receipts = RamStatic.sameIdMap.get(tempUid);
                            if (receipts != null) {
                                hangReceipts.addAll(receipts);
                            }
                        }
                        mergedTable.addAll(temp);
                    }
                }
                result = (HangReceiptManager.mergeValidReceipts(hangReceipts));
            } else {
                // Without restaurant areas the flat RamStatic.hangReceipts list is used in place
                // of the table maps.
                result = (HangReceiptManager.mergeValidReceipts(RamStatic.hangReceipts));
            }

        }
        return result;
    }

    /**
     * 获取扫码点餐的单号，用于合起来获取，统一检索
     *
     * @param merged 获取的挂单
     * @return 点餐单号
     */
    public static List<Long> collectSelfOrderUids(List<HangReceipt> merged) {
        // Returns an empty list unless self-service is on, areas are loaded and merged is
        // non-empty.
        List<Long> selfOrderUids = new ArrayList<>();
        if (AppConfig.selfServiceEnabled && CollectionUtil.isNotEmpty(RamStatic.restaurantAreas) && CollectionUtil.isNotEmpty(merged)) {
            for (HangReceipt hangReceipt : merged) {
                // A receipt contributes its self-order uids, or its own uid when it has none, so
                // every receipt yields at least one uid.
                if (CollectionUtil.isNotEmpty(hangReceipt.getSelfOrderUids())) {
                    selfOrderUids.addAll(hangReceipt.getSelfOrderUids());
                } else {
                    selfOrderUids.add(hangReceipt.getUid());
                }
            }
        }
        return selfOrderUids;
    }

    /**
     * Copies the customer fields into a SelfHangCustomer and serializes that with Gson;
     * createdDate fills both created fields. Returns null for a null customer.
     */
    public static String customerToJson(SdkCustomer c) {
        if (c != null) {
            SelfHangCustomer selfHangCustomer = new SelfHangCustomer();
            selfHangCustomer.setNumber(c.getNumber());
            selfHangCustomer.setPoint(c.getPoint());
            selfHangCustomer.setDiscount(c.getDiscount());
            selfHangCustomer.setMoney(c.getMoney());
            selfHangCustomer.setBirthday(c.getBirthday());
            selfHangCustomer.setQq(c.getQq());
            selfHangCustomer.setEmail(c.getEmail());
            selfHangCustomer.setCreatedDate(c.getCreatedDate());
            selfHangCustomer.setRemarks(c.getRemarks());
            selfHangCustomer.setCredit(c.getCredit());
            selfHangCustomer.setCreditLimit(c.getCreditLimit());
            selfHangCustomer.setActive(c.getActive());
            selfHangCustomer.setAccount(c.getAccount());
            selfHangCustomer.setPassword(c.getPassword());
            selfHangCustomer.setCustomerCategoryUId(c.getCustomerCategoryUid());
            selfHangCustomer.setSdkCustomerCategory(c.getSdkCustomerCategory());
            selfHangCustomer.setAddress(c.getAddress());
            selfHangCustomer.setUId(c.getUid());
            selfHangCustomer.setName(c.getName());
            selfHangCustomer.setTel(c.getTel());
            selfHangCustomer.setCreatedDatetime(c.getCreatedDate());
            return GsonUtil.getGson().toJson(selfHangCustomer);
        }
        return null;
    }

    /**
     * 扫码点餐，转换支付信息
     *
     * @param vallaDorUid 单据uid
     * @param payList      支付信息
     * @return 为空时直接返回null
     */
    public static List<HangPaymentInfo> convertPayInfos(Long vallaDorUid, List<SyncSelfServiceOrderPayInfo> payList) {
        // A null or empty pay list gives null rather than an empty list. Otherwise every entry is
        // tagged with the same vallaDorUid.
        if (CollectionUtil.isEmpty(payList)) {
            return null;
        }
        List<HangPaymentInfo> info = new ArrayList<>();
        for (SyncSelfServiceOrderPayInfo payInfo : payList) {
            // 1-1.支付信息显示
            HangPaymentInfo pi = new HangPaymentInfo();
            pi.setVallaDorUid(vallaDorUid);
            pi.setExternalOrderNo(payInfo.getExtendOrderNo());
            pi.setPayMethodCode(payInfo.getPayMethodCode());
            pi.setPayAmount(payInfo.getPayAmount());
            pi.setPayMethod(payInfo.getPayMethodName());
            pi.setLocalOrderNo(payInfo.getLocalOrderNo());
            pi.setPayTime(payInfo.getDatetime());
            info.add(pi);
        }
        return info;
    }

    /**
     * 拼桌，保存单据
     *
     * @param dto 拼桌的参数
     */
    public static void joinOccupiedTable(JoinOccupiedTableOperateDto dto) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/joinOccupiedTable");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // The dto is passed whole as operateInfo, and no response is handled.
        params.put("operateInfo", dto);
        ApiRequest<?> request = new ApiRequest<>(url, params, null, "pos/v1/hangOrder/joinOccupiedTable");
        ManagerApp.getRequestQueue().add(request);
    }

    private static void handleQueryResult(String url, ApiRespondData<QueryVallaDorTempFullInfoPageResult> response) {
        // On success, each remote temp whose uid has no local receipt in HangReceiptDao2 is
        // deleted remotely. Only the entries in this one response are checked.
        if (response.isSuccess()) {
            List<SelfVallaDorTemp> r = response.getResult().getResult();
            if (CollectionUtil.isNotEmpty(r)) {
                for (SelfVallaDorTemp s : r) {
                    if (!HangReceiptDao2.getInstance().existsByUid(s.getUid())) {
                        LogRecorder.getInstance().warn("对比本地挂单，清除脏数据！");
                        // 本地不存在此订单，删除。
                        deleteVallaDorTemp(s.getUid(), "pos/v1/hangOrder/queryHangorderTempFullInfoPage");
                    }
                }
            }
        } else {
            // A failed response only logs the URL and its error messages.
            LogRecorder.getInstance().warn(url, "，请求出错：", response.getAllErrorMessage());
        }
    }

    /**
     * 根据分组uid查询远程挂单
     */
    public static ApiRequest<SelfVallaDorTemp[]> queryByGroupUid(long groupUid) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/queryHangOrderTempByGroupUid");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("groupUid", groupUid);
        // Sends toLock as 0. The request is queued before it is returned to the caller.
        params.put("toLock", 0);
        ApiRequest<SelfVallaDorTemp[]> request = new ApiRequest<>(
                url, params, SelfVallaDorTemp[].class, "pos/v1/hangOrder/queryHangOrderTempByGroupUid");
        ManagerApp.getRequestQueue().add(request);
        return request;
    }

    /**
     * 移动端下单的所有挂单查询
     */
    public static void queryRecentHangOrders() {
        // Skips the query entirely when there are no local pending orders.
        if (!PendingOrderItemDao.hasPendingOrders()) {
            return;
        }
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/queryHangorderTempFullInfoPage");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        // Asks for the first page of up to 60 entries, from DateUtil.getDateOffset(-2) up to now.
        params.put("currentPage", 0);
        params.put("pageSize", 60);
        params.put("startDate", DateUtil.getDateOffset(-2));
        params.put("endDate", DateUtil.currentDateTime());
        ApiRequest<QueryVallaDorTempFullInfoPageResult> request = new ApiRequest<>(
                url, params, QueryVallaDorTempFullInfoPageResult.class, "pos/v1/hangOrder/queryHangorderTempFullInfoPage");
        request.setSuccessListener(response -> {
            handleQueryResult(url, response);
        });
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * 使用折扣结果，设置订单里商品
     */
    public static void assignProductsToReceipts(List<HangReceipt> orders, HangReceiptManager.PromotionResult promotionResult) {
        // Products are partitioned by hangReceiptUid. A product whose uid matches none of the
        // orders is left out of every order.
        List<Product> result = promotionResult.getProducts();
        for (HangReceipt order : orders) {
            long uid = order.getUid();
            List<Product> products = new ArrayList<>(10);
            // Each order's amount becomes the sum of its own promoted lines. For example, lines of
            // 12 and 8 with its uid set the amount to 20.
            BigDecimal amount = BigDecimal.ZERO;
            for (Product product : result) {
                if (product.getHangReceiptUid() == uid) {
                    products.add(product);
                    amount = amount.add(product.getAmount());
                }
            }
            order.setProducts(products);
            order.setAmount(amount);
            // 合并单据，就不要加这些了。。。
            order.setTaxFee(BigDecimal.ZERO);
            order.setServiceFee(BigDecimal.ZERO);
        }
    }

    /**
     * 上传挂单
     *
     * @param h   挂单
     * @param tag 接口标识
     */
    public static void uploadHangReceipt(HangReceipt h, String tag) {
        // 上传挂单数据，开启移动端下单的情况下
        if (AppConfig.selfServiceEnabled && CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {

            LogRecorder.getInstance().debug("开启桌边付，上传挂单单据：" + h.toString());

            // The temp uid is the receipt uid, so uploading the same receipt again targets the
            // same remote entry.
            SelfVallaDorTemp temp = new SelfVallaDorTemp();
            temp.setUid(h.getUid());
            // Requires at least one table on the receipt. Only the first table is used for the
            // table number, area lookup and table entry.
            SdkRestaurantTable table = h.getSdkRestaurantTables().get(0);

            temp.setTableNo(table.getUid() + ";");
            temp.setHangTime(DateUtil.currentDateTime());
            temp.setStatus(0);

            temp.setOrderNo(h.getSelfOrderNo());
            SelfVallaDorContent content = new SelfVallaDorContent();
            SelfVallaDor order = new SelfVallaDor();
            // A new order uid is generated on every upload, and each item below points to it
            // through vallaDorUId.
            long orderUid = DecimalUtil.generateUid();
            order.setUId(orderUid);
            order.setDatetime(DateUtil.currentDateTime());

            // Finds the area of the table in the loaded areas. If none matches, the area keeps uid
            // 0 and no name, and only the uid and name are copied into the object that is
            // serialized.
            SdkRestaurantArea a2 = new SdkRestaurantArea(0);
            for (SdkRestaurantArea area : RamStatic.restaurantAreas) {
                if (area.getUid() == table.getRestaurantAreaUid()) {
                    a2 = area;
                    break;
                }
            }

            SdkRestaurantArea area = new SdkRestaurantArea(0);
            if (a2.getUid() != 0) {
                area.setName(a2.getName());
                area.setUid(a2.getUid());
            }

            order.setAreaUId("" + area.getUid());
            order.setAreaJson(GsonUtil.getGson().toJson(area));
            SelfHangRestaurantArea a3 = new SelfHangRestaurantArea(area.getUid(), area.getName());
            order.setRestaurantArea(a3);
            order.setTableJson(GsonUtil.getGson().toJson(h.getSdkRestaurantTables()));
            order.setTableUId(table.getUid() + ";");
            List<SelfHangRestaurantTable> tt = new ArrayList<>(1);
            SelfHangRestaurantTable t = new SelfHangRestaurantTable();
            t.setUId(table.getUid());
            t.setEnable(table.getEnable());
            t.setName(table.getName());
            t.setNumber(table.getNumber());
            t.setRestaurantAreaUId(a3.getUId());
            t.setCreatedDatetime(table.getCreatedDatetime());
            t.setUpdatedDatetime(table.getUpdatedDatetime());
            tt.add(t);
            order.setRestaurantTable(tt);
            // The receipt's sameId is sent as the mark number.
            order.setMarkNo(h.getSameId());
            if (RamStatic.cashierData.getLoginCashier() != null) {
                order.setCashierUId(RamStatic.cashierData.getLoginCashier().getUid());
            }
            order.setDiscount(DecimalUtil.DEFAULT_DISCOUNT);
            order.setTotalAmount(h.getAmount());
            order.setPeopleQty(h.getCnt());
            order.setRemark(h.getRemark());
            order.setAppointmentUid(h.getAppointmentUid());
            order.setByName(h.getShowName());
            if (h.getSdkGuider() != null) {
                List<SdkSaleGuider> list = new ArrayList<>();
                SdkSaleGuider g = new SdkSaleGuider();
                g.setGuiderUid(h.getSdkGuider().getUid());
                g.setGuiderName(h.getSdkGuider().getName());
                g.setGuiderJobNumber(h.getSdkGuider().getJobNumber());
                g.setGuiderType(SaleGuiderType.RANDOM.toString());
                g.setAppendMode(0);
                list.add(g);
                order.setSaleGuiderList(list);
            }

            order.setAllowCustomerBalance(true);
            if (h.getSdkCustomer() != null) {
                order.setCustomerNumber(h.getSdkCustomer().getNumber());
                order.setCustomer(customerToJson(h.getSdkCustomer()));
            }
            content.setOrder(order);


            List<SelfVallaDorItem> items = new ArrayList<>();
            for (Product product : h.getProducts()) {
                SelfVallaDorItem orderItem = new SelfVallaDorItem();
                orderItem.setUId(DecimalUtil.generateUid());
                orderItem.setVallaDorUId(orderUid);
                orderItem.setProductUId(product.getSdkProduct().getUid());
                orderItem.setQuantity(product.getQty());
                orderItem.setBarcode(product.getSdkProduct().getBarcode());
                orderItem.setRemarks(product.getRemarks());
                orderItem.setSort(0);
                orderItem.setGroupUId(product.getGroupUid());

                // Clears tags and attribute packages on the product's own SDK product object
                // before it is embedded, so the change stays on the in-memory product after the
                // upload.
                product.getSdkProduct().setAllTags(null);
                product.getSdkProduct().setAttributePackages(null);
                orderItem.setBelongProduct(product.getSdkProduct());
                orderItem.setDisableMergeAndSplit(product.getDisableMergeAndSplit() == 1);
                orderItem.setDatetime(DateUtil.currentDateTime());
                if (product.getTicketItemPackage() != null) {
                    orderItem.setPackage(GsonUtil.getGson().toJson(product.getTicketItemPackage()));
                } else {
                    // 无套餐置空
                    orderItem.setPackage("null");
                }
                orderItem.setGroupBatchUId(product.getGroupBatchUId());
                orderItem.setManualDiscount(product.getManualDiscount());
                // The price is the sell price by default. With an amount and a non-zero quantity
                // it becomes amount divided by quantity, at one decimal with HALF_EVEN rounding,
                // e.g. 25 / 2 gives 12.5 and 10 / 3 gives 3.3. A manual discount other than the
                // default puts it back to the sell price.
                BigDecimal price = product.getSdkProduct().getSellPrice();
                if (product.getAmount() != null && product.getQty().compareTo(BigDecimal.ZERO) != 0) {
                    price = product.getAmount().divide(product.getQty(), 1, RoundingMode.HALF_EVEN);
                    if (product.getManualDiscount().compareTo(DecimalUtil.DEFAULT_DISCOUNT) != 0) {
                        price = product.getSdkProduct().getSellPrice();
                    }
                }
                // 设置属性
                List<SdkProductAttribute> tags = product.getTags();
                if (tags != null) {
                    orderItem.setTags(GsonUtil.getGson().toJson(tags));
                    // 非套餐商品，单价扣除属性加价
                    if (product.getTicketItemPackage() == null) {
                        BigDecimal tagMoney = BigDecimal.ZERO;
                        for (SdkProductAttribute a : tags) {
                            tagMoney = tagMoney.add(DecimalUtil.parseDecimal(a.getAttributeValue()));
                        }
                        price = price.subtract(tagMoney);
                    }
                } else {
                    orderItem.setTags("null");
                }

                // The same price is sent as both the current price and the promotional price.
                orderItem.setCurrPrice(price);
                orderItem.setPromotionalPrice(price);
                items.add(orderItem);
            }
            content.setVallaDorItems(items);
            // 数据构建完成，设置json并上传
            temp.setDetails(GsonUtil.getGson().toJson(content));
            String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/saveHangOrder");
            Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
            params.put("vallaDorTemp", temp);
            // The caller's tag is used as the request tag.
            ApiRequest<SelfVallaDorTemp> request = new ApiRequest<>(url, params, SelfVallaDorTemp.class, tag);
            ManagerApp.getRequestQueue().add(request);
        }
    }


    /**
     * 根据挂单uid删除远程的对应挂单
     *
     * @param vallaDorUid 挂单uid，也是订单uid
     * @param tag          用于识别的tag
     */
    public static void deleteVallaDorTemp(long vallaDorUid, String tag) {
        String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/hangOrder/delHangOrderTempByUid");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("vallaDorUid", vallaDorUid);
        // The caller's tag identifies the request; no response type or listener is set.
        ApiRequest<?> request = new ApiRequest<>(url, params, null, tag);
        ManagerApp.getRequestQueue().add(request);
    }

    /**
     * 更新扫码点餐订单状态
     *
     * @param orderNo 订单号
     * @param status  状态
     */
    public static void updateSelfServiceOrderStatus(String orderNo, int status) {
        // Sent only when self-service is on and restaurant areas are loaded.
        if (AppConfig.selfServiceEnabled && CollectionUtil.isNotEmpty(RamStatic.restaurantAreas)) {
            String url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/selfServiceOrder/updateSelfServiceOrderStatus");
            Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
            params.put("orderNo", orderNo);
            params.put("status", status);
            ApiRequest<?> request = new ApiRequest<>(url, params, null, "updateSelfServiceOrderStatus");
            ManagerApp.getRequestQueue().add(request);
        }
    }

    /**
     * 上传该桌台下所有相同sameId的挂单
     *
     * @param table 桌台
     * @param tag   接口标识
     */
    public static void uploadTableReceipts(SdkRestaurantTable table, String tag) {
        // Expects tableSameIdMap to hold an entry for the table, because the loop walks it without
        // a null check. sameIds with no receipt list are skipped, and each receipt is uploaded by
        // its own request.
        List<Long> sameIds = RamStatic.tableSameIdMap.get(table.getUid());
        for (Long sameId : sameIds) {
            List<HangReceipt> currentReceipts = RamStatic.sameIdMap.get(sameId);
            if (currentReceipts != null) {
                for (HangReceipt h : currentReceipts) {
                    VallaDorManager.uploadHangReceipt(h, tag);
                }
            }
        }
    }
}
