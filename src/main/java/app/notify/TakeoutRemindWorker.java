/*
 * Polls every 30 seconds on a daemon thread for order reminder rows not yet marked sent, and posts
 * a reminder event once a row's cooking time has come. The first loop pass with reminders enabled
 * only sets firstRunDone; later passes run checkPreparationNotices. A row is marked sent in the
 * database before its event, a reminder with the same time as one already sent is marked and
 * skipped, and RemindDedupe blocks repeats within two hours. stop only clears the running flag, so
 * the loop ends after its current sleep.
 */
package app.notify;

import log.Logger;
import app.base.Service;

import android.os.SystemClock;
import android.text.TextUtils;

import app.config.RamStatic;
import app.db.OrderAdditionalInfoDao;
import app.db.TakeoutOrderDao;

import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.TakeoutNotifyRemindEvent;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.JsonFieldUtil;
import cn.valririo.www.util.TimeUtil;
import cn.valririo.www.vo.SdkSocketOrderAdditionalInfo;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 外卖预约单提醒服务
 * 每 30 秒扫描一次未发送的提醒：
 *  - 首轮跳过，不处理
 *  - 到达提醒时间后先更新 is_preparation_notice=1，再通过 RemindDedupe 幂等判断
 *  - 发总线事件 TakeoutNotifyRemindEvent(173, order, payload)
 */
public class TakeoutRemindWorker implements Service {

    private static volatile TakeoutRemindWorker instance;
    private final AtomicBoolean running = new AtomicBoolean(true);
    private volatile Thread workerThread;
    /**
     * Never reset by start or stop, so only the instance's first enabled pass is skipped.
     */
    private boolean firstRunDone = false;
    /**
     * Order numbers seen in the current pass; it is cleared at the start of each pass.
     */
    private Set<String> notifiedOrderNos = new HashSet<>();

    private TakeoutRemindWorker() {

    }

    public static TakeoutRemindWorker getInstance() {
        if (instance == null) {
            synchronized (TakeoutRemindWorker.class) {
                if (instance == null) {
                    instance = new TakeoutRemindWorker();
                }
            }
        }
        return instance;
    }


    //相同出餐时间
    private boolean isSameCookingTime(String orderNo, String newCookingTime) {
        // True only when the stored row for this order number is already marked sent and its saved
        // data holds the same cooking time; empty input, no row or an unmarked row all give false.
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(newCookingTime)) return false;

        SdkSocketOrderAdditionalInfo info = OrderAdditionalInfoDao.instance.findByOrderNo(orderNo);
        if (info == null) return false;
        if (info.getIsPreparationNotice() != 1 || TextUtils.isEmpty(info.getPreparationNoticeData())) {
            return false;
        }
        // 从 JSON 文本里取原记录时间
        String oldCookingTime = JsonFieldUtil.getField(info.getPreparationNoticeData(), "remindStartCookingTime");
        //相同
        return TextUtils.equals(oldCookingTime, newCookingTime);
    }

    private void runLoop() {
        try {
            // The thread check ends an older loop once start has replaced workerThread with a new
            // thread.
            while (running.get() && Thread.currentThread() == workerThread) {
                try {
                // 外卖预约订单提醒
                if (RamStatic.takeoutRemindEnabled) {
                    if (firstRunDone) {
                        checkPreparationNotices();
                    } else {
                        firstRunDone = true;
                    }
                }
                } catch (Exception e) {
                    // A failing pass is logged and the loop keeps going.
                    Logger.getInstance().debug("外卖平台提醒通知 >>> 扫描异常: " + e);
                }
                // The sleep follows every pass, including the skipped first one and passes with
                // reminders disabled.
                SystemClock.sleep(30_000);
            }
        } catch (Exception ignored) {
        } finally {
            // Only the current thread clears the field, so an old loop that is exiting does not
            // clear a newer thread.
            if (Thread.currentThread() == workerThread) {
                workerThread = null;
            }
        }
    }

    private synchronized void checkPreparationNotices() {
        notifiedOrderNos.clear(); // 清空已通知集合

        List<SdkSocketOrderAdditionalInfo> list = OrderAdditionalInfoDao.instance.query("isPreparationNotice<>1", null);
        if (CollectionUtil.isNotEmpty(list)) {
            for (SdkSocketOrderAdditionalInfo info : list) {
                if (info.getIsPreparationNotice() == 1) {
                    Logger.getInstance().debug("外卖平台提醒通知 >>> 出现已发送状态重复取出！");
                }
                // 判断是否已经通知过，重复时仅记录日志
                if (notifiedOrderNos.contains(info.getOrderNo())) {
                    Logger.getInstance().debug("外卖平台提醒通知 >>> 出现数据库重复数据！");
                }

                if (info.getIsPreparationNotice() != 1) {
                    // add returns false for an order number already seen in this pass, so only the
                    // first row per order is handled.
                    if (notifiedOrderNos.add(info.getOrderNo())) {
                        ProductOrderAndItems order = TakeoutOrderDao.getInstance().findByOrderNo(info.getOrderNo());
                        // Rows without a matching order or without reminder data are skipped but
                        // stay unmarked, so they return on the next pass.
                        if (order == null || TextUtils.isEmpty(info.getPreparationNoticeData())) {
                            continue;
                        }

                        // 是否是同一个预约提醒
                        String newCookingTime =JsonFieldUtil.getField(info.getPreparationNoticeData(), "remindStartCookingTime");
                        if (isSameCookingTime(info.getOrderNo(), newCookingTime)) {
                            info.setIsPreparationNotice(1);
                            OrderAdditionalInfoDao.instance.update(info);
                            Logger.getInstance().debug("外卖平台提醒通知 >>> 检测到历史已发送同提醒，跳过重复发送");
                            continue;
                        }

                        //已到提醒时间未发送
                        long remindMs = TimeUtil.parseToMillis(newCookingTime);

                        // 已到该时间（或更早）
                        if (remindMs <= TimeUtil.nowMillis()) {
                            // 先置位，再发事件
                            info.setIsPreparationNotice(1);
                            // Marking the row first means it is not picked up again, even when
                            // RemindDedupe refuses the event.
                            OrderAdditionalInfoDao.instance.update(info);

                            //发送提醒
                            if (RemindDedupe.tryMarkSent(info.getOrderNo(), info.getPreparationNoticeData())) {
                                Logger.getInstance().debug("外卖平台提醒通知 >>> 通知进程 发送消息!");
                                TakeoutNotifyRemindEvent event = new TakeoutNotifyRemindEvent("173", order, info.getPreparationNoticeData());
                                BusProvider.getInstance().post(event);
                            } else {
                                Logger.getInstance().debug("外卖平台提醒通知 >>> 命中幂等，跳过重复发送");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        running.set(true);
        workerThread = new Thread(this::runLoop);
        workerThread.setDaemon(true);
        workerThread.start();
    }

    @Override
    public void stop() {
        // The thread sees this only after its current sleep, and workerThread stays set until the
        // loop exits.
        running.set(false);
    }
}
