package cn.valririo.www.vo.notification;

import java.io.Serializable;
import java.util.List;

public class NotifyMessageDetail implements Serializable {
    private List<NotifyData> detailData;
    public int MessageType;

    public List<NotifyData> getDetailData() {
        return detailData;
    }
}
