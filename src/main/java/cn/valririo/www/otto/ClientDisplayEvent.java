package cn.valririo.www.otto;

import cn.valririo.www.otto.data.CDQrCodeData;

/** Bus event: content for the customer display, by type. */
public class ClientDisplayEvent {
    private int type;
    private CDQrCodeData cdQrCodeData;

    public ClientDisplayEvent(int type) {
        this.type = type;
    }

    public void setCDQrCodeData(CDQrCodeData cdQrCodeData) {
        this.cdQrCodeData = cdQrCodeData;
    }
}
