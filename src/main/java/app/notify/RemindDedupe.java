/*
 * Remembers which order reminders were already sent, keyed by order number and reminder cooking
 * time, and refuses a repeat for two hours. tryMarkSent is synchronized and purges old keys first,
 * so every access to the plain HashMap happens under that lock.
 */
package app.notify;

import android.text.TextUtils;

import cn.valririo.www.util.JsonFieldUtil;
import cn.valririo.www.util.TimeUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RemindDedupe {

    // key: orderNo|cookingTime, value: markedAtMs
    private static final Map<String, Long> sentKeys = new HashMap<>();

    // 清理超过 2 小时的 key
    private static void purgeExpired() {
        long now = TimeUtil.nowMillis();

        Iterator<Map.Entry<String, Long>> iterator = sentKeys.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            long diff = now - entry.getValue();
            // 2 h is 7,200,000 ms; a key exactly that old is kept, and only older ones are
            // removed.
            if (diff > 2 * 60 * 60 * 1000L) {
                iterator.remove();
            }
        }
    }


    public static synchronized boolean tryMarkSent(String orderNo, String preparationNoticeData) {
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(preparationNoticeData)) {
            return false;
        }

        purgeExpired();

        String cookingTime = JsonFieldUtil.getField(preparationNoticeData, "remindStartCookingTime");
        if (TextUtils.isEmpty(cookingTime)) {
            // With no time in the data, the order still dedupes under this fixed key, so it gets
            // one such reminder per two hours.
            cookingTime = "EMPTY_TIME";
        }

        String key = orderNo + "|" + cookingTime;

        if (sentKeys.containsKey(key)) {
            return false;
        } else {
            sentKeys.put(key, TimeUtil.nowMillis());
            return true;
        }
    }
}
