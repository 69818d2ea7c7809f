package cn.valririo.www.mo.kdsV2Valririo;

/** Role of this device in the local network order sync. */
public enum LanSyncRole {
    NONE, SERVER, CLIENT
}
