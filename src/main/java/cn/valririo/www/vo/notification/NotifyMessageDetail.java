/*
 * Adds one list of NotifyData rows to the inherited NotifyMessage fields. The list stays null
 * until setDetailData is called.
 */
package cn.valririo.www.vo.notification;

import java.util.List;

import cn.valririo.network.entity.NotifyMessage;

/** A notification that carries its detail rows. */
public class NotifyMessageDetail extends NotifyMessage {
    private List<NotifyData> detailData;

    public List<NotifyData> getDetailData() {
        return detailData;
    }

    public void setDetailData(List<NotifyData> detailData) {
        this.detailData = detailData;
    }
}
