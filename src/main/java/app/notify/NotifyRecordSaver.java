/*
 * Copies an incoming notification message into a NotifyRecords row, storing the booleans as 1 or
 * 0, and returns the DAO's save result, which SyncManager's dispatcher uses to decide whether the
 * stamp moves on.
 */
package app.notify;

import app.db.NotifyRecordsDao;
import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.www.vo.NotifyRecords;

public class NotifyRecordSaver {

    public static boolean saveNotifyRecord(NotifyMessage msg) {
        NotifyRecords record = new NotifyRecords();
        record.setId(msg.Id);
        record.setMessageType(msg.MessageType);
        record.setInsertDate(msg.InsertDate);
        record.setFromUserId(msg.FromUserId);
        record.setToUserId(msg.ToUserId);
        record.setHasSubTable(msg.HasSubTable ? 1 : 0);
        record.setIsNotify(msg.IsNotify ? 1 : 0);
        record.setDeviceUid(msg.DeviceUid);
        record.setClientType(msg.ClientType);
        record.setMessageContent(msg.MessageContent);

        return NotifyRecordsDao.getInstance().save(record);
    }

}
