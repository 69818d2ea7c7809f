package app.db;

import cn.leapad.valririo.sync.entity.SyncPaymethodMergeSetting;

/** Holds the store's pay method merge setting (which pay method serves alipay, wechat and unionpay); null until synced. */
public class PaymethodSettingHolder {
    private static final PaymethodSettingHolder INSTANCE = new PaymethodSettingHolder();

    private volatile SyncPaymethodMergeSetting mergeSetting;

    public static PaymethodSettingHolder getInstance() {
        return INSTANCE;
    }

    public SyncPaymethodMergeSetting getMergeSetting() {
        return mergeSetting;
    }

    public void setMergeSetting(SyncPaymethodMergeSetting mergeSetting) {
        this.mergeSetting = mergeSetting;
    }
}
