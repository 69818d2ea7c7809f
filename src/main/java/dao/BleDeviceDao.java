package dao;

import app.db.EntityDao;
import cn.valririo.www.mo.BleDeviceExt;

/** The bleDevice table: the Bluetooth printers paired on this terminal, one row per device uid. */
public class BleDeviceDao extends EntityDao<BleDeviceExt> {

    public static final BleDeviceDao instance = new BleDeviceDao();

    private BleDeviceDao() {
        super("bleDevice", BleDeviceExt.class);
        createTable();
    }
}
