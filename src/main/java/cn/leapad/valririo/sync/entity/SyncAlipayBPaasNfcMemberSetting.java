package cn.leapad.valririo.sync.entity;

/** Synced entity: Alipay NFC member card setting. */
public class SyncAlipayBPaasNfcMemberSetting {

}
