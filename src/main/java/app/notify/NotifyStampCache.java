/*
 * Keeps one in-memory list of per-type sync stamps (last id and time) backed by the flag table.
 * getStamps loads it lazily for the fixed type list, updateStamps merges new values into it and
 * writes the whole list back, and clearCache drops it so the next read reloads. The MESSAGE_TYPES
 * array doubles as the lock for every change, and the volatile field lets getStamps check the
 * cache without locking.
 */
package app.notify;

import cn.valririo.network.entity.NotifyStamp;
import cn.valririo.www.vo.notification.NotifyFlag;

import java.util.ArrayList;
import java.util.List;

import app.db.NotifyFlagDao;

public class NotifyStampCache {
    /**
     * Serves as both the lock object and the query filter; only types that the DAO returns for
     * these ids end up in the cache, so updates for any other type are ignored.
     */
    private static final int[] MESSAGE_TYPES = {3000, 2000, 12, 13, 14, 16, 140, 160, 1000, 4000, 4100, 95276, 199, 10001, 150, 4200};
    private static volatile List<NotifyStamp> cachedStamps = null;
    // 清空缓存
    public static void clearCache() {
        synchronized (MESSAGE_TYPES) {
            if (cachedStamps != null) {
                // Empties the shared list itself, so any caller still holding it from getStamps
                // sees it empty.
                cachedStamps.clear();
                cachedStamps = null;
            }
        }
    }

    private static List<NotifyStamp> toStamps(List<NotifyFlag> flags) {
        List<NotifyStamp> stamps = new ArrayList<>();

        for (NotifyFlag flag : flags) {

            NotifyStamp stamp = new NotifyStamp();
            stamp.MessageType = flag.getMessageType();
            stamp.LastId = flag.getLastId();
            stamp.LastTime = flag.getLastTime();
            stamps.add(stamp);
        }

        return stamps;
    }

    public static List<NotifyStamp> getStamps() {
        if (cachedStamps == null) {
            synchronized (MESSAGE_TYPES) {
                if (cachedStamps == null) {
                    List<NotifyFlag> flags = NotifyFlagDao.getInstance().queryByTypes(MESSAGE_TYPES);
                    cachedStamps = toStamps(flags);
                }
            }
        }

        return cachedStamps;
    }

    public static void updateStamps(List<NotifyStamp> stamps) {
        List<NotifyFlag> flags;
        synchronized (MESSAGE_TYPES) {
            List<NotifyStamp> cache = getStamps();
            if (stamps != null) {
                // Only existing entries change; for each cached type, the first matching incoming
                // stamp wins.
                for (NotifyStamp cur : cache) {
                    for (NotifyStamp s : stamps) {
                        if (s.MessageType == cur.MessageType) {
                            cur.LastId = s.LastId;
                            cur.LastTime = s.LastTime;
                            break;
                        }
                    }
                }
            }
            flags = toFlags(cache);
        }

        // The database write runs outside the lock, on flags built inside it.
        NotifyFlagDao.getInstance().saveAll(flags);
    }

    private static List<NotifyFlag> toFlags(List<NotifyStamp> stamps) {
        List<NotifyFlag> flags = new ArrayList<>();
        for (NotifyStamp stamp : stamps) {
            NotifyFlag flag = new NotifyFlag();
            flag.setMessageType(stamp.MessageType);
            flag.setLastId(stamp.LastId);
            flag.setLastTime(stamp.LastTime);
            flags.add(flag);
        }

        return flags;
    }


}
