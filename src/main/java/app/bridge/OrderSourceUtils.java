package app.bridge;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.PrinterConfig;
import app.config.RamStatic;
import app.db.ProductDao;
import app.db.TakeoutOrderDao;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.KitchenTicketPrinter;
import cn.valririo.www.hardware.printer.oject.WebOrderReceiptPrinter;
import cn.valririo.www.hostclient.communication.HostClient;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTakeoutOrderExt;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderInfo;
import common.TicketHelper;
import http.ApiCallback;
import api.ApiConfig;
import api.ApiRequest;

/** Order sources and delivery types: their display names. */
public class OrderSourceUtils {
    private static String[] deliverTypeNames = new String[0];
    /** How long before its reservation time a reservation order is handled (kitchen print, delivery, checkout). */
    private static final long RESERVATION_LEAD_MILLIS = 60 * 60 * 1000L;
    /** The platform extension of the accepted takeout orders (their platform times), by order number. */
    private static final Map<String, SdkTakeoutOrderExt> takeoutOrderExts = new ConcurrentHashMap<>();

    /** Loads the delivery type names in the app's language. */
    public static void init() {
        deliverTypeNames = ManagerApp.getInstance().getResources().getStringArray(R.array.deliver_type_names);
    }

    /** Whether the order came from a WeChat flash payment (pay-at-table) source. */
    public static boolean isWeChatFlashPayment(String orderSource) {
        return orderSource != null && orderSource.toUpperCase(java.util.Locale.ROOT).contains("WECHAT_FLASH");
    }

    /** Whether the order came from a third-party takeout platform (Meituan, Eleme, Baidu, JD). */
    public static boolean isThirdPartySource(String orderSource) {
        return orderSource != null && (orderSource.contains("MEITUAN_WAIMAI") || orderSource.contains("ELEME_WAIMAI")
                || orderSource.contains("BAIDU_WAIMAI") || orderSource.contains("JDDJ_MIAOSONG"));
    }

    /** The name of a delivery type; a type without a name gives its number as text. */
    public static String getDeliverTypeName(int type) {
        if (type >= 0 && type < deliverTypeNames.length) {
            return deliverTypeNames[type];
        }
        return String.valueOf(type);
    }

    /**
     * The order type printed on a web order's labels: the takeout platform's name for platform orders
     * (the sub order source), followed by the delivery type name of the business type.
     */
    public static String getOrderTypeName(String subOrderSource, int platType, int businessType) {
        String platform = "";
        if (subOrderSource != null) {
            if (subOrderSource.contains("MEITUAN_WAIMAI")) {
                platform = ManagerApp.getInstance().getString(R.string.order_source_meituan);
            } else if (subOrderSource.contains("JDDJ_MIAOSONG")) {
                platform = ManagerApp.getInstance().getString(R.string.order_source_jingdong);
            }
        }
        String type = getDeliverTypeName(businessType);
        return platform.isEmpty() ? type : platform + " " + type;
    }

    /** A web order's pickup number: its day sequence, after the platform's prefix for the takeout platforms (e.g. 美-12). */
    public static String buildNumberName(String allOrderSource, String daySeq) {
        if (daySeq == null || daySeq.isEmpty()) {
            return "";
        }
        if (allOrderSource != null) {
            if (allOrderSource.contains("MEITUAN_WAIMAI")) {
                return "美-" + daySeq;
            }
            if (allOrderSource.contains("ELEME_WAIMAI")) {
                return "饿-" + daySeq;
            }
            if (allOrderSource.contains("BAIDU_WAIMAI")) {
                return "百-" + daySeq;
            }
            if (allOrderSource.contains("JDDJ_MIAOSONG")) {
                return "京-" + daySeq;
            }
        }
        return daySeq;
    }

    /** The ticket delivery type of a web order, from its source and its delivery type (2 pickup, 3 reservation); never null. */
    public static cn.valririo.www.vo.SdkTicketDeliveryType getOrderType(String orderSource, int deliveryType) {
        if (deliveryType == 2) {
            return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.TAKE.getSdkTicketDeliveryType();
        }
        if (deliveryType == 3) {
            return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.SUBSCRIBE_ORDER.getSdkTicketDeliveryType();
        }
        if ((orderSource == null || orderSource.isEmpty()) && deliveryType == 0) {
            return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.CURRENT.getSdkTicketDeliveryType();
        }
        return cn.valririo.www.mo.SdkTicketDeliveryTypeEnum.SEND.getSdkTicketDeliveryType();
    }

    /** A platform order name for the logs: the platform of the source (e.g. MEITUAN of MEITUAN_WAIMAI), by its name where the app has one. */
    public static String getSourceName(String orderSource) {
        if (orderSource == null) {
            return "";
        }
        if (orderSource.contains("MEITUAN_WAIMAI")) {
            return ManagerApp.getInstance().getString(R.string.order_source_meituan);
        }
        if (orderSource.contains("JDDJ_MIAOSONG")) {
            return ManagerApp.getInstance().getString(R.string.order_source_jingdong);
        }
        return TicketHelper.getOrderSource(orderSource);
    }

    /** Keeps the platform extension of an accepted takeout order (its platform times) for the rest of the order's handling. */
    public static void saveTakeoutOrderExt(SdkTakeoutOrderExt ext) {
        if (ext != null && !TextUtils.isEmpty(ext.getOrderNo())) {
            takeoutOrderExts.put(ext.getOrderNo(), ext);
        }
    }

    /** The platform extension kept for the order when it was accepted; null when there is none. */
    public static SdkTakeoutOrderExt getTakeoutOrderExt(ProductOrderAndItems order) {
        if (order == null || TextUtils.isEmpty(order.getOrderNo())) {
            return null;
        }
        return takeoutOrderExts.get(order.getOrderNo());
    }

    /** A Meituan order that the store delivers itself (platform type 8) rather than the platform's riders. */
    public static boolean isMeituanSelfDelivery(ProductOrderAndItems order) {
        return order != null && order.isMeituanWaimai() && order.getPlatType() == 8;
    }

    /**
     * Whether a reservation order is due for handling: an order without a reservation or delivery time always is;
     * one with such a time is due from an hour before it.
     */
    public static boolean isReservationDue(ProductOrderAndItems order) {
        if (order == null) {
            return false;
        }
        Date time = order.getReservationTime() != null ? order.getReservationTime() : order.getDeliveryTime();
        return time == null || System.currentTimeMillis() >= time.getTime() - RESERVATION_LEAD_MILLIS;
    }

    /**
     * Whether the order may be handled now. A Meituan self-delivery order waits for the preparation time the
     * platform gave when it was accepted (and is not handled without one); other orders always may.
     */
    public static boolean isInAllowedTime(ProductOrderAndItems order) {
        if (!isMeituanSelfDelivery(order)) {
            return true;
        }
        SdkTakeoutOrderExt ext = getTakeoutOrderExt(order);
        if (ext == null || ext.getWaimaiTimes() == null || TextUtils.isEmpty(ext.getWaimaiTimes().getPreparationDate())) {
            return false;
        }
        Date preparation = DateUtil.parseDateTime(ext.getWaimaiTimes().getPreparationDate());
        return preparation == null || System.currentTimeMillis() >= preparation.getTime();
    }

    /** The store's own delivery order: a delivery (type 1) of the store's own web shop (source empty or ZIYING_). */
    public static boolean isDeliveryOrder(ProductOrderAndItems order) {
        if (order == null || order.getDeliveryType() != 1) {
            return false;
        }
        String source = order.getOrderSource();
        return TextUtils.isEmpty(source) || source.contains("ZIYING_");
    }

    /** Whether the store has set up a delivery platform besides its own riders (RamStatic.deliveryTypes entry 1 on). */
    public static boolean hasDeliveryTypes() {
        return RamStatic.deliveryTypes != null && RamStatic.deliveryTypes.size() > 1;
    }

    /** Before a web order is checked out at the till: an order queued without its lines takes them from the stored copy. */
    public static void prepareCheckout(ProductOrderAndItems order) {
        if (order == null || CollectionUtil.isNotEmpty(order.getOrderItems())) {
            return;
        }
        ProductOrderAndItems stored = TakeoutOrderDao.getInstance().findByOrderNo(order.getOrderNo());
        if (stored != null) {
            order.setOrderItems(stored.getOrderItems());
        }
    }

    /** Tells the other tills on the LAN host that the web order moved to the state. */
    public static void notifyStateChanged(int deliveryType, int state, String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("orderNo", orderNo);
        body.put("state", state);
        body.put("deliveryType", deliveryType);
        HostClient.postAsync("order/state", body);
    }

    /**
     * The sale lines of a web order: each line not refunded (state 2) with a positive quantity, as the local
     * product (or, when the till does not have it, a product of the line's uid, name, barcode and price).
     */
    public static List<Product> toProducts(ProductOrderAndItems order) {
        List<Product> products = new ArrayList<>();
        if (order == null || order.getOrderItems() == null) {
            return products;
        }
        for (Item item : order.getOrderItems()) {
            BigDecimal qty = item.getProductQuantity();
            if (item.getState() == 2 || qty == null || qty.signum() <= 0) {
                continue;
            }
            long uid = item.getProductUid() == null ? 0 : item.getProductUid();
            SdkProduct sdkProduct = uid == 0 ? null : ProductDao.getInstance().findByUid(uid);
            if (sdkProduct == null) {
                sdkProduct = new SdkProduct(uid);
                sdkProduct.setName(item.getProductName());
                sdkProduct.setBarcode(item.getProductBarcode());
                sdkProduct.setSellPrice(item.getProductSellPrice() != null ? item.getProductSellPrice() : item.getProductPrice());
            }
            products.add(new Product(sdkProduct, qty));
        }
        return products;
    }

    /**
     * The till ticket of a web order checked out (or printed) here: the order number as the ticket's web order
     * number, its amount, discount, delivery type, source and day number, the cashier, and the customer and
     * payments when given. Null for a null order.
     */
    public static Ticket createTicket(ProductOrderAndItems order, SdkCustomer customer, List<SdkTicketPayment> payments, SdkCashier cashier) {
        if (order == null) {
            return null;
        }
        SdkTicket sdkTicket = new SdkTicket(TicketHelper.parseWebOrderUid(order.getWebOrderNo() != null ? order.getWebOrderNo() : order.getOrderNo()));
        sdkTicket.setSdkCashier(cashier);
        sdkTicket.setSdkCustomer(customer);
        sdkTicket.setSdkTicketDeliveryType(getOrderType(order.getOrderSource(), order.getDeliveryType()));
        sdkTicket.setSn(order.getOrderNo());
        sdkTicket.setWebOrderNo(order.getOrderNo());
        sdkTicket.setDatetime(DateUtil.nowDateTimeString());
        sdkTicket.setTotalAmount(order.getTotalAmount() == null ? BigDecimal.ZERO : order.getTotalAmount());
        sdkTicket.setTotalProfit(order.getTotalProfit() == null ? BigDecimal.ZERO : order.getTotalProfit());
        sdkTicket.setDiscount(order.getDiscount() == null ? BigDecimal.ZERO : order.getDiscount());
        Ticket ticket = new Ticket(sdkTicket, sdkTicket.getTotalAmount(), BigDecimal.ZERO, null, null, 0, 0);
        if (payments != null) {
            ticket.setSdkTicketpayments(payments);
        }
        StringUtil3.fillWebOrder(ticket, order);
        return ticket;
    }

    /** Whether the receipt of a checked-out web order is printed now: not for a reservation (type 3) whose time is still ahead. */
    public static boolean shouldPrintTicket(int deliveryType, Date reservationTime) {
        return !(deliveryType == 3 && reservationTime != null && reservationTime.after(new Date()));
    }

    /** Prints the web order's receipt; type 1 reprint, 2 on accepting, 3 downgraded; useTypeFlag picks the accept templates of use type 1. */
    public static void printReceipt(ProductOrderAndItems order, int type, boolean useTypeFlag) {
        if (order == null || PrinterConfig.printerService == null) {
            return;
        }
        Ticket ticket = createTicket(order, null, null, RamStatic.cashierData != null ? RamStatic.cashierData.getLoginCashier() : null);
        // The receipt prints the order's lines as the ticket's items.
        List<SdkTicketItem> ticketItems = new ArrayList<>();
        for (Product product : toProducts(order)) {
            SdkTicketItem ticketItem = new SdkTicketItem(DecimalUtil.generateUid());
            ticketItem.setSdkTicket(ticket.getSdkTicket());
            ticketItem.setSdkProduct(product.getSdkProduct());
            ticketItem.setName(product.getSdkProduct().getName());
            ticketItem.setSellPrice(product.getSdkProduct().getSellPrice());
            ticketItem.setQuantity(product.getQty());
            BigDecimal price = product.getSdkProduct().getSellPrice() == null ? BigDecimal.ZERO : product.getSdkProduct().getSellPrice();
            ticketItem.setTotalAmount(price.multiply(product.getQty()));
            ticketItems.add(ticketItem);
        }
        WebOrderReceiptPrinter job = new WebOrderReceiptPrinter(ticket, ticketItems, type);
        job.setUseTypeFlag(useTypeFlag);
        PrinterConfig.printerService.print(job);
    }

    /** Prints the web order's kitchen ticket on the kitchen printers. */
    public static void kitchenPrint(ProductOrderAndItems order) {
        if (order == null || PrinterConfig.printerService == null) {
            return;
        }
        List<Product> products = toProducts(order);
        if (products.isEmpty()) {
            return;
        }
        Ticket ticket = createTicket(order, null, null, RamStatic.cashierData != null ? RamStatic.cashierData.getLoginCashier() : null);
        PrinterConfig.printerService.print(new KitchenTicketPrinter(ticket, products, 0L));
    }

    /** Whether the order has been handed to delivery (state 101 to 103, or a logistics order made for it). */
    public static boolean shouldHandleDispatched(ProductOrderAndItems order) {
        return order != null && (order.getState() >= 101 && order.getState() <= 103 || order.getLogisticsOrderUid() != 0);
    }

    /** Stores the delivery of a dispatched order (its logistics order and platform) on the stored order. */
    public static void handleDispatched(ProductOrderAndItems order) {
        TakeoutOrderDao.getInstance().updateDeliveryInfo(order);
    }

    /**
     * The queued order brought up to date with the server's detail: the state, payment type, downgrade and customer
     * number of the server's order, and its lines when it has them. Null when the detail has no order.
     */
    public static ProductOrderAndItems mergeOrderInfo(ProductOrderInfo info, ProductOrderAndItems order) {
        if (info == null || info.getProductOrder() == null || order == null) {
            return null;
        }
        ProductOrderAndItems server = info.getProductOrder();
        order.setState(server.getState());
        order.setPayType(server.getPayType());
        order.setDowngraded(server.getDowngraded());
        order.setCustomerNumber(server.getCustomerNumber());
        if (CollectionUtil.isNotEmpty(info.getProductOrderItems())) {
            order.setOrderItems(info.getProductOrderItems());
        } else if (CollectionUtil.isNotEmpty(server.getOrderItems())) {
            order.setOrderItems(server.getOrderItems());
        }
        return order;
    }

    /** A web order line's remark: its side dishes and options, then its comment, joined by a comma ("" when both are empty). */
    public static String buildRemark(String attributes, String comment) {
        boolean hasAttributes = !TextUtils.isEmpty(attributes);
        boolean hasComment = !TextUtils.isEmpty(comment);
        if (hasAttributes && hasComment) {
            return attributes + "," + comment;
        }
        return hasAttributes ? attributes : hasComment ? comment : "";
    }

    /** An order of the store's own web shop, not of a third-party takeout platform. */
    public static boolean isNormalOrder(ProductOrderAndItems order) {
        return order == null || !isThirdPartySource(order.getOrderSource());
    }

    /** The unit price of a web order line: its sell price, else its product price (zero when it has neither). */
    public static BigDecimal calcItemPrice(ProductOrderAndItems order, Item item) {
        if (item.getProductSellPrice() != null) {
            return item.getProductSellPrice();
        }
        return item.getProductPrice() != null ? item.getProductPrice() : BigDecimal.ZERO;
    }

    /**
     * Asks the server to cancel the order's platform delivery with the chosen reason; cancelFrom says who cancels
     * (3: the store). The reply goes to callback.
     */
    public static void cancelDeliverOrder(ProductOrderAndItems order, int reasonId, String reason, int cancelFrom, ApiCallback callback) {
        String url = ApiConfig.joinUrl(ApiConfig.posServiceUrl, "pos/v1/logisticsOrder/cancel");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("webOrderNo", order.getOrderNo());
        params.put("logisticsOrderUid", order.getLogisticsOrderUid());
        params.put("cancelReasonId", reasonId);
        params.put("cancelReason", reason);
        params.put("cancelFrom", cancelFrom);
        ManagerApp.getRequestQueue().add(new ApiRequest<>(url, params, null, 0, callback));
    }

    /** Tells the server that the order moved to the state (e.g. 102: to be handed to a delivery platform again). */
    public static void notifyOrderChanged(ProductOrderAndItems order, int state, ApiCallback callback) {
        String url = ApiConfig.joinUrl(ApiConfig.orderServiceUrl, "orderService/orderStateChange");
        Map<String, Object> params = new HashMap<>(ApiConfig.defaultParams);
        params.put("orderNo", order.getOrderNo());
        params.put("state", state);
        ManagerApp.getRequestQueue().add(new ApiRequest<>(url, params, null, 0, callback));
    }
}
