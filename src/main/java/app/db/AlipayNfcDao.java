package app.db;

import cn.leapad.valririo.sync.entity.SyncAlipayBPaasNfcMemberSetting;

/** The alipayBPaasNfcMemberSetting table: the synced Alipay NFC member settings. */
public class AlipayNfcDao extends EntityDao<SyncAlipayBPaasNfcMemberSetting> {

    public static final AlipayNfcDao INSTANCE = new AlipayNfcDao();

    private AlipayNfcDao() {
        super("alipayBPaasNfcMemberSetting", SyncAlipayBPaasNfcMemberSetting.class);
        createTable();
    }
}
