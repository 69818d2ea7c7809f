/*
 * Drives the bake kitchen display from messages on the UI thread. Message 1002 loads a newly
 * inserted order by its local key and adds it to the adapter. Message 1007 merges a resent order
 * into the stored copy, or removes it when cancelled. Message 2011 starts a cross-store print
 * fetch, schedules the next 2011 on AppState.handlerChain and trims the finished and deleted order
 * tables. The 1002 and 1007 messages are posted by KitchenOrderProcessor, which this handler
 * creates and passes to the fetcher on each 2011 tick.
 */
package app.kds;

import android.os.Handler;
import android.os.Message;

import cn.valririo.www.mo.kdsV2Valririo.KitchenOrderMo;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import cn.valririo.www.valririo_pos_android_new.kds.BaseBakeOrderAdapter;

import java.util.Arrays;
import java.util.List;

import app.db.KitchenOrderDao;
import app.db.KitchenProductItemDao;
import app.debuglog.DebugLog;
import session.UserSession;

/**
 * Messages reach dispatch only through the WeakActivityHandler liveness check, so -11111 here
 * means no live screen was found.
 */
public class BakeOrderHandler extends WeakActivityHandler {
    /**
     * Built once per handler with the activity as its Context. It is passed to every fetch, so
     * fetched orders come back here as 1002 or 1007 messages.
     */
    private KitchenOrderProcessor processor;
    private CrossStorePrintFetcher fetcher;
    private BaseBakeOrderAdapter adapter;

    /**
     * Delay in milliseconds between two 2011 ticks (60000, one minute).
     */
    public static final Integer REFRESH_INTERVAL = 60 * 1000;

    public BakeOrderHandler(BaseActivity activity, CrossStorePrintFetcher fetcher, BaseBakeOrderAdapter adapter) {
        super(activity);
        this.processor = new KitchenOrderProcessor(activity);
        this.fetcher = fetcher;
        this.adapter = adapter;
    }

    @Override
    public void dispatch(Message msg, int msgWhat) {
        // The message is dropped when the screen is gone, before any database or adapter work.
        if (msgWhat==-11111) {
            DebugLog.info("handleMessage error");
            return;
        }
        switch (msg.what) {
            // 本地已有的单据再次收到
            case 1007: {
                if (msg.obj == null) return;
                KitchenOrderMo orderMo = (KitchenOrderMo) msg.obj;
                // The stored order is looked up by mark number, uid and device id. A resend with
                // no stored match is ignored.
                KitchenOrderMo localOrderMo = KitchenOrderDao.getInstance().findByMarkNoOrUid(orderMo.getMarkNo(), orderMo.getUid(), orderMo.getUniqueAppId());
                if (localOrderMo == null) return;
                switch (orderMo.getOrderState()) {
                    // A cancelled order leaves the display, but only the adapter is changed here;
                    // the stored row is not deleted in this branch. Sound type 80 selects the
                    // sound index kept in AppState.lastX.
                    case -1:
                        adapter.removeOrder(localOrderMo);
                        RingtonePlayer.play(80);
                        break;
                    case 0:
                    case 1:
                        // The incoming object takes the stored uniqueUid so that the update below
                        // writes to the existing row and not to a new one.
                        orderMo.setUniqueUid(localOrderMo.getUniqueUid());
                        //保留单据主状态
                        orderMo.setOperatingStatus(localOrderMo.getOperatingStatus());
                        orderMo.setIsEditReservationOrder(localOrderMo.getIsEditReservationOrder());
                        orderMo.setKitchenOrderEditState(localOrderMo.getKitchenOrderEditState());

                        // The edit flag is forced to 1 when isEditReservationOrder reports a
                        // change against the stored copy. That flag then triggers the reminder
                        // below.
                        if (orderMo.isEditReservationOrder(localOrderMo)) {
                            DebugLog.logWithTag("dev", "isEditReservationOrder");
                            orderMo.setIsEditReservationOrder(1);
                        }
                        KitchenOrderDao.getInstance().update(orderMo);

                        //数量有变化的菜品把新数量写回数据库
                        for (KitchenProductItem oldItem : localOrderMo.getProductItems()) {
                            for (KitchenProductItem updateItem : orderMo.getProductItems()) {
                                // Only stored items with a positive uid are matched. The stored
                                // object's quantity is overwritten and saved. The break ends the
                                // inner loop after the first matching item whose quantity differs.
                                if (oldItem.getUid() > 0 && oldItem.equals(updateItem)) {
                                    if (oldItem.getQty().compareTo(updateItem.getQty()) != 0) {
                                        oldItem.setQty(updateItem.getQty());
                                        KitchenProductItemDao.getInstance().update(oldItem, false);
                                        break;
                                    }
                                }

                            }
                        }

                        adapter.updateOrder(orderMo);
                        // The reminder needs both the edited-reservation flag and the user's
                        // remindEditedReservation setting.
                        if (orderMo.getIsEditReservationOrder() == 1 && UserSession.remindEditedReservation) {
                            adapter.remindOrders(Arrays.asList(orderMo), 0);
                        }
                        break;
                }
                break;
            }
            // 新单入库后显示
            case 1002: {
                if (msg.obj == null) return;
                // obj is the Long returned by KitchenOrderDao.insert in processOrder. The row is
                // read back so the adapter shows the stored form of the order.
                long uniqueUid = (Long) msg.obj;
                KitchenOrderMo orderMo = KitchenOrderDao.getInstance().getByUniqueUid(uniqueUid);
                if (orderMo != null) {
                    adapter.addOrder(orderMo);
                }
                break;
            }
            // 定时拉取跨店打印单，并清理多余的旧单
            case 2011: {
                // The fetch only starts the HTTP call; its orders arrive later through the
                // callback. The trimming below runs without waiting for them.
                fetcher.fetch(processor);
                Handler handler = AppState.handlerChain;
                // The next tick is queued only while AppState.handlerChain is set. When it is null
                // the periodic refresh stops until something posts 2011 again.
                if (handler != null)
                    handler.sendEmptyMessageDelayed(2011, REFRESH_INTERVAL);
                List<KitchenOrderMo> finishOrderMoList = KitchenOrderDao.getInstance().getByOperatingStatus(2);
                int finishCount = finishOrderMoList.size();
                //只保留最近的 MAX_FINISH_COUNT 张
                if (finishCount > KitchenOrderMo.MAX_FINISH_COUNT) {
                    // The first finishCount minus MAX_FINISH_COUNT entries, in the order the DAO
                    // returns them, are deleted. With 120 rows and a limit of 100, rows 0 to 19 go
                    // and the last 100 stay.
                    List<KitchenOrderMo> subFinishList = finishOrderMoList.subList(0, finishCount - KitchenOrderMo.MAX_FINISH_COUNT);
                    for (KitchenOrderMo orderMo : subFinishList) {
                        KitchenOrderDao.getInstance().delete(orderMo);
                    }
                }
                // Operating status 3 rows are trimmed the same way, against MAX_DEL_COUNT.
                List<KitchenOrderMo> deleteOrderMoList = KitchenOrderDao.getInstance().getByOperatingStatus(3);
                int deleteCount = deleteOrderMoList.size();
                //只保留最近的 MAX_DEL_COUNT 张
                if (deleteCount > KitchenOrderMo.MAX_DEL_COUNT) {
                    List<KitchenOrderMo> subFinishList = deleteOrderMoList.subList(0, deleteCount - KitchenOrderMo.MAX_DEL_COUNT);
                    for (KitchenOrderMo orderMo : subFinishList) {
                        KitchenOrderDao.getInstance().delete(orderMo);
                    }
                }
                break;
            }
        }
    }
}
