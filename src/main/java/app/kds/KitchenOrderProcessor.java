/*
 * Turns raw kitchen print text into stored orders. processOrder parses the text as JSON, skips
 * test prints, short text, unparseable text and orders this station does not accept, then enriches
 * the order. It rewrites the display number with platform and station prefixes, copies order
 * fields and combined remarks onto each item, and attaches process settings and weighed
 * quantities. A new order with state 0 is inserted and announced on AppState.handlerChain as 1002.
 * Anything else is sent as 1007 so BakeOrderHandler can merge or remove it. A true result means
 * the text was taken as handled, even when it was ignored on purpose.
 */
package app.kds;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.leapad.valririo.sync.entity.SyncKdsProcessCustomProduct;
import cn.valririo.www.mo.kds.CrossStorePrintInfo;
import cn.valririo.www.mo.kdsV2Valririo.DateUtils;
import cn.valririo.www.mo.kdsV2Valririo.KdsProcessProduct;
import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.mo.kdsV2Valririo.StringUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkProduct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.db.KdsProcessCustomProductDao;
import app.db.KdsProcessProductDao;
import app.db.KitchenOrderDao;
import app.db.ProductDao;
import app.debuglog.DebugLog;
import app.vallador.AppSettings;
import app.vallador.KdsConfig;
import log.Logger;

public class KitchenOrderProcessor {
    private Context context;
    private volatile boolean running = true;
    /**
     * Shared by all instances: no core threads, up to 64 threads, idle threads end after 60
     * seconds. With a SynchronousQueue each submitted task needs a free or new thread, so a 65th
     * concurrent task is rejected.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 64, 60L, TimeUnit.SECONDS, new SynchronousQueue());
    private LinkedList<Object> pendingQueue = new LinkedList();
    private Object lock = new Object();
    private long lastTime = 0;


    public KitchenOrderProcessor(Context context) {
        this.context = context;
    }

    public KdsProcessProduct buildProcessProduct(KitchenProductItem item){
        KdsProcessProduct productMo = null;
        //菜品模式下取菜品的自定义加工信息
        if(AppSettings.getOperateModel().equals("菜品模式")&&AppSettings.getProcessType()==2&& AppConfig.processCustomProductEnabled ==1){
            List<SyncKdsProcessCustomProduct> list = KdsProcessCustomProductDao.INSTANCE.queryByProductUid(item.getProductUid());
            // No custom rows gives null, and processOrder then leaves the item's process string
            // unset.
            if(CollectionUtil.isNotEmpty(list)) {
                productMo = new KdsProcessProduct(item.getProductUid());
                for (SyncKdsProcessCustomProduct mo : list) {
                    // Row type 1 turns on plating and row type 2 turns on cooking. Overtime is
                    // copied as text only when it is positive, so 0 leaves the default.
                    if(mo.getProcessType() == 1){
                        productMo.setPlateDish(1);
                        if(mo.getPlateDishOverTime() > 0){
                            productMo.setPlateDishOverTime(mo.getPlateDishOverTime()+"");
                        }
                    }
                    if(mo.getProcessType() == 2){
                        productMo.setCookDish(1);
                        if(mo.getCookDishOverTime() > 0){
                            productMo.setCookDishOverTime(mo.getCookDishOverTime()+"");
                        }
                    }
                }
            }
        }
        else{
            productMo = KdsProcessProductDao.INSTANCE.queryByProductUid(item.getProductUid());
        }
        return productMo;
    }

    /**
     * type 2 with a non-null info marks an order that came from a cross-store print record.
     */
    public boolean processOrder(String orderInfo,int type,CrossStorePrintInfo info) {
        if (TextUtils.isEmpty(orderInfo) ){
            return false;
        }
        // Printer test texts only post message 1003 and count as handled.
        if (orderInfo.contains("打印测试页") || orderInfo.contains("测试连接") || orderInfo.contains("打印机测试成功")) {
            AppState.handlerChain.sendEmptyMessage(1003);
            return true;
        }
        // 判断是否是订单数据，太短的是其他无为消息
        if (!StringUtil.isStringNotNull(orderInfo) || orderInfo.length() >= 30) {
            Gson gson = GsonUtil.getGson();

            Type resultType = new TypeToken<KitchenOrderMo>() {
            }.getType();

            KitchenOrderMo orderMo = null;
            try {
                orderMo = gson.fromJson(orderInfo, resultType);
            } catch (Exception e) {
                // 解析不了的内容不是订单数据
                orderMo = null;
            }
            if (orderMo == null) {
                return false;
            }

            // The push alias is rebound only when the order's account differs from the saved
            // alias, so repeated orders from one account bind once.
            if (!TextUtils.isEmpty(orderMo.getAccount())) {
                if (!AppSettings.getGeTuiPushAlias().equals(orderMo.getAccount())) {
                    PushManager.getInstance().bindAlias(this.context, orderMo.getAccount());
                    AppSettings.setGeTuiPushAlias(orderMo.getAccount());
                }
            }

            // Setting state 1 here sends the order down the 1007 path at the end, so
            // BakeOrderHandler updates the stored copy instead of inserting a second one.
            if (KitchenOrderDao.getInstance().isAppointmentBound(orderMo)) {
                orderMo.setOrderState(1);
            }
            if (KitchenOrderDao.getInstance().existsByUid(orderMo)) {
                // This check runs before a missing device id is filled in below, so only orders
                // that arrived without a device id are stopped here.
                if (TextUtils.isEmpty(orderMo.getUniqueAppId()) && orderMo.getOrderState() == 0) {
                    Logger.getInstance().write("The normal documents allready exist");
                    return true;
                }
            }
            if(type == 2 && info != null){
                orderMo.setCrossStorePrintInfoUid(info.getUid());
                orderMo.setCrossStoreFromUserId(info.getFromUserId());
            }
            //没有设备标识的单据记为本机的
            if (TextUtils.isEmpty(orderMo.getUniqueAppId())) {
                // The device id is filled in after the duplicate check above and before the
                // matchesExisting check at the end.
                orderMo.setUniqueAppId(AppSettings.getUniqueAppId());
                orderMo.setKdsLocalName(AppSettings.getKdsLocalName());
            }
            //裱花间只接收网单和预约单
            if (AppConfig.isCakeDecoratingMode() || AppConfig.isCakeFinishingMode()) {
                boolean isReservation = !TextUtils.isEmpty(orderMo.getReservationTime());
                boolean isInterOrder = !TextUtils.isEmpty(orderMo.getWebOrderNo());
                // Cake decorating and finishing stations keep only web orders and reservations.
                // Other orders are logged and reported as handled.
                if (!(isInterOrder || isReservation)) {
                    Logger.getInstance().write("裱花间不接收单据：" + orderMo.getOrderSn() + "," + orderMo.getNumberName());
                    return true;
                }
                if (TextUtils.isEmpty(orderMo.getReservationTime())) {
                    // Web orders with no reservation time use the order time, so every order kept
                    // at these stations has a reservation time.
                    orderMo.setReservationTime(orderMo.getDatetime());
                }
            }
            //原挂单不在本地时忽略
            if (orderMo.getOriginalVallaDorUid() > 0 && orderMo.getOrderState() == 0) {
                List<KitchenOrderMo> orderMoList = KitchenOrderDao.getInstance().query("uid=?", new String[]{orderMo.getOriginalVallaDorUid() + ""});
                // A state 0 order that points to an original order missing from the local table is
                // dropped as handled.
                if (orderMoList.size() == 0) {
                    return true;
                }
            }
            // 外卖单在日序号前加平台前缀
            if (!TextUtils.isEmpty(orderMo.getDaySeq()) && !TextUtils.isEmpty(orderMo.getOrderSource())) {
                // Example: daySeq "12" from MEITUAN_WAIMAI becomes "美-12". Unknown sources keep
                // their number name.
                switch (orderMo.getOrderSource()) {
                    case "MEITUAN_WAIMAI":
                        orderMo.setNumberName("美-" + orderMo.getDaySeq());
                        break;
                    case "ELEME_WAIMAI":
                        orderMo.setNumberName("饿-" + orderMo.getDaySeq());
                        break;
                    case "BAIDU_WAIMAI":
                        orderMo.setNumberName("百-" + orderMo.getDaySeq());
                        break;
                    case "JDDJ_MIAOSONG":
                        orderMo.setNumberName("京-" + orderMo.getDaySeq());
                        break;
                    default:
                        break;
                }
            }
            //openApi 单和自提网单直接用日序号
            if (!TextUtils.isEmpty(orderMo.getDaySeq())) {
                // These assignments come after the platform prefixes, so an openApi or 自提网单 order
                // shows the bare daySeq even if a prefix was set above.
                if (orderMo.getOrderSource() != null && orderMo.getOrderSource().equalsIgnoreCase("openApi")) {
                    orderMo.setNumberName(orderMo.getDaySeq());
                }
                if (orderMo.getOrderType() != null && orderMo.getOrderType().equals("自提网单")) {
                    orderMo.setNumberName(orderMo.getDaySeq());
                }
            }
            String kdsAttach = AppSettings.getKdsNumberNamePrefix();
            //加本机前缀
            if (AppSettings.getRunType().equals("KDS")) {
                if (!TextUtils.isEmpty(kdsAttach)) {
                    orderMo.setNumberName(kdsAttach + orderMo.getNumberName());
                }
            }
            if (CollectionUtil.isNotEmpty(orderMo.getProductItems())) {
                for (KitchenProductItem item : orderMo.getProductItems()) {
                    // Items get the final number name, so this loop must follow all the renaming
                    // above.
                    item.setNumberName(orderMo.getNumberName());
                    item.setOrderProductType(orderMo.getOrderType());
                    item.setCID(orderMo.getCID());
                    item.setEdition(orderMo.getEdition());
                    item.setOrderId(orderMo.getOrderId());
                    item.setOrderSource(orderMo.getOrderSource());
                    item.setOrderType(orderMo.getOrderType());
                    item.setOrderSn(orderMo.getOrderSn());
                    item.setWebOrderNo(orderMo.getWebOrderNo());
                    item.setMarkNo(orderMo.getMarkNo());
                    item.setAccount(orderMo.getAccount());
                    item.setReservationTime(orderMo.getReservationTime());
                    item.setDeliveryTime(orderMo.getDeliveryTime());
                    item.setDeliveryType(orderMo.getDeliveryType());
                    //拼接备注
                    String remarks = "";
                    if (!TextUtils.isEmpty(item.getRemarks())) {
                        remarks = item.getRemarks() + ";";
                    }
                    if (!TextUtils.isEmpty(orderMo.getRemarks())) {
                        remarks = remarks + orderMo.getRemarks();
                    }
                    // Item "少糖" with order "加急" gives "少糖;加急". Item remark only gives "少糖;". Order
                    // remark only gives "加急".
                    item.setRemarks(remarks);
                    // 就餐类型(是否堂食)
                    item.setIsDine(orderMo.getIsDine());
                    //设置 菜品捡菜开始时间，出餐时间
                    item.setPickWorkStartTime(DateUtils.getCurrentDateStr());
                    item.setTransferWorkStartTime(DateUtils.getCurrentDateStr());
                    KdsProcessProduct productMo = buildProcessProduct(item);
                    if(productMo!=null){
                        // The process settings are stored on the item as JSON text.
                        item.setKdsProcessProductStr(GsonUtil.getGson().toJson(productMo,KdsProcessProduct.class));
                    }
                    //称重商品把数量记为称重数量，份数记为 1
                    if(KdsConfig.weighingQtyEnabled) {
                        SdkProduct product = ProductDao.getInstance().findByUid(item.getProductUid());
                        if (product != null) {
                            // A weighed product moves its quantity into scaleQty and counts as one
                            // portion. Qty 0.35 becomes scaleQty 0.35 and qty 1.
                            if(product.isWeighting()) {
                                item.setScaleQty(item.getQty());
                                item.setQty(BigDecimal.ONE);
                            }
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(orderMo.getPickupStoreName()))
                orderMo.setPickupStoreName(orderMo.getStoreName());
            if (TextUtils.isEmpty(orderMo.getPickerTel())) {
                orderMo.setPickerTel(orderMo.getReservationTel());
            }
            // Display types 3 and 4 preset the order's item state to 4 and 10.
            if (AppSettings.getDishShowType() == 3) {
                orderMo.setV2StateIncludeItem(4);
            }
            if (AppSettings.getDishShowType() == 4) {
                orderMo.setV2StateIncludeItem(10);
            }
            //判断数据库是否存在相同一单
            if (!KitchenOrderDao.getInstance().matchesExisting(orderMo) && orderMo.getOrderState() == 0) {
                DebugLog.info("The normal documents added");
                orderMo.setQueuingNumberUid(DecimalUtil.generateUid());
                //整单模式下延迟更新牌号名称
                if (AppSettings.getRunType().equals("KDS")) {
                    if (AppSettings.getOperateModel().equals("整单模式")) {
                        if (!TextUtils.isEmpty(orderMo.getNumberName())) {
                            Message nextMsg = new Message();
                            nextMsg.what = 8881;
                            nextMsg.obj = orderMo;
                            // Queued before the insert below, but delayed 100 ms. Sent only in
                            // whole-order mode on KDS when a number name exists.
                            AppState.handlerChain.sendMessageDelayed(nextMsg, 100L);
                        }
                    }
                }
                // The key returned here travels in message 1002, and BakeOrderHandler uses it to
                // load the row and add it to the adapter.
                long uniqueUid = KitchenOrderDao.getInstance().insert(orderMo);
                Message nextMsg = new Message();
                nextMsg.what = 1002;
                nextMsg.obj = uniqueUid;
                AppState.handlerChain.sendMessageDelayed(nextMsg, 100L);
                AppState.handlerChain.sendEmptyMessageDelayed(1006, 30L);

                String printKdsTicketMsg = "uniqueUid:" + uniqueUid + ",牌号：" + orderMo.getNumberName();
                printKdsTicketMsg += ",接收时间：" + DateUtil.getCurrentDateTime();
                printKdsTicketMsg += ",单据时间：" + orderMo.getDatetime();
                printKdsTicketMsg += "，菜品：" + orderMo.getProductItemsNames();
                printKdsTicketMsg = context.getString(R.string.log_new_kitchen_order_simple_desc, printKdsTicketMsg);
                Logger.getInstance().write(printKdsTicketMsg);
            } else {
                Message nextMsg = new Message();
                nextMsg.what = 1007;
                nextMsg.obj = orderMo;
                // The order is sent as parsed and enriched. BakeOrderHandler looks up the stored
                // copy by mark number, uid and device id.
                AppState.handlerChain.sendMessageDelayed(nextMsg, 50L);
            }
            return true;
        }else{
            return false;
        }
    }

}
