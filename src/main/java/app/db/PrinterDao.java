/*
 * Stores known USB printers in the printer table, matched by vendor and product ids together with
 * vendor and product names. saveOrUpdate picks insert or update after a lookup that also uses the
 * serial number. findByDevice maps an attached UsbDevice to its stored row. query rebuilds
 * SdkUsbInfo objects by reading columns in the order createTable declares them.
 * migrateOldPrinterTable copies rows from the legacy table into this one, then drops the legacy
 * table.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;

import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.util.CollectionUtil;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;

import log.Logger;

public class PrinterDao {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PrinterDao instance;
    private SQLiteDatabase database;

    private PrinterDao() {
        this.database = DatabaseHelper.getDatabase();
    }

    public static PrinterDao getInstance() {
        if (instance == null) {
            synchronized (PrinterDao.class) {
                if (instance == null) {
                    instance = new PrinterDao();
                }
            }
        }
        return instance;
    }

    /**
     * The six-column UNIQUE clause lets SQLite reject a second row with the same combination;
     * since SQLite treats NULLs as distinct, rows with null names or serial are not deduplicated
     * by it.
     */
    public boolean createTable() {
        this.database = DatabaseHelper.getDatabase();
        this.database.execSQL("CREATE TABLE IF NOT EXISTS printer (id INTEGER PRIMARY KEY AUTOINCREMENT,vendorId INTEGER,productId INTEGER,deviceName TEXT,protocolType TEXT,type TEXT,extraType INTEGER,vendorName TEXT,productName TEXT,serialNumber TEXT,UNIQUE(vendorId, productId, protocolType, vendorName, productName,serialNumber));");
        return true;
    }

    /**
     * Matches only ids and protocol, so it removes every row for that device and protocol whatever
     * its names or serial; the logged value is the number of rows deleted.
     */
    public synchronized void deleteUsbPrinter(SdkUsbInfo sdkUsbInfo) {
        Logger.infoValues("chllll usbPrinter del res ===",
                this.database.delete("printer", "vendorId=? AND productId=? AND protocolType=?",
                        new String[]{"" + sdkUsbInfo.getVendorId(), "" + sdkUsbInfo.getProductId(), "" + sdkUsbInfo.getProtocolType()}));
    }

    /**
     * Ignores protocol and serial number, so all rows with these ids and names are removed.
     */
    public synchronized void deleteByVendorAndName(SdkUsbInfo sdkUsbInfo) {
        this.database.delete("printer", "vendorId=? AND productId=? AND vendorName=? AND productName=?", new String[]{"" + sdkUsbInfo.getVendorId(), "" + sdkUsbInfo.getProductId(), sdkUsbInfo.getVendorName(), sdkUsbInfo.getProductName()});
    }

    /**
     * Rewrites every row sharing these ids and names, including rows with another serial number or
     * protocol.
     */
    public synchronized void update(SdkUsbInfo sdkUsbInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("vendorId", Integer.valueOf(sdkUsbInfo.getVendorId()));
        contentValues.put("productId", Integer.valueOf(sdkUsbInfo.getProductId()));
        contentValues.put("deviceName", sdkUsbInfo.getDeviceName());
        // protocolType and type are bound as integers into TEXT-affinity columns, so SQLite stores
        // them as text, e.g. 3 as "3"; query reads them back with getInt, and deleteUsbPrinter's
        // text argument still matches.
        contentValues.put("protocolType", Integer.valueOf(sdkUsbInfo.getProtocolType()));
        contentValues.put("type", Integer.valueOf(sdkUsbInfo.getType()));
        contentValues.put("extraType", Integer.valueOf(sdkUsbInfo.getExtraType()));
        contentValues.put("vendorName", sdkUsbInfo.getVendorName());
        contentValues.put("productName", sdkUsbInfo.getProductName());
        contentValues.put("serialNumber", sdkUsbInfo.getSerialNumber());
        this.database.update("printer", contentValues, "vendorId=? AND productId=? AND vendorName=? AND productName=?", new String[]{"" + sdkUsbInfo.getVendorId(), "" + sdkUsbInfo.getProductId(), sdkUsbInfo.getVendorName(), sdkUsbInfo.getProductName()});
    }

    public synchronized void insert(SdkUsbInfo sdkUsbInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("vendorId", Integer.valueOf(sdkUsbInfo.getVendorId()));
        contentValues.put("productId", Integer.valueOf(sdkUsbInfo.getProductId()));
        contentValues.put("deviceName", sdkUsbInfo.getDeviceName());
        contentValues.put("protocolType", Integer.valueOf(sdkUsbInfo.getProtocolType()));
        contentValues.put("type", Integer.valueOf(sdkUsbInfo.getType()));
        contentValues.put("extraType", Integer.valueOf(sdkUsbInfo.getExtraType()));
        contentValues.put("vendorName", sdkUsbInfo.getVendorName());
        contentValues.put("productName", sdkUsbInfo.getProductName());
        contentValues.put("serialNumber", sdkUsbInfo.getSerialNumber());
        this.database.insert("printer", null, contentValues);
    }

    /**
     * The lookup includes serialNumber but update does not: the same printer reporting a new
     * serial finds no row and is inserted as a new one.
     */
    public void saveOrUpdate(SdkUsbInfo sdkUsbInfo) {
        if (query("vendorId=? AND productId=? AND vendorName=? AND productName=? AND serialNumber=?", new String[]{"" + sdkUsbInfo.getVendorId(), "" + sdkUsbInfo.getProductId(), sdkUsbInfo.getVendorName(), sdkUsbInfo.getProductName(), sdkUsbInfo.getSerialNumber()}).size() == 0) {
            insert(sdkUsbInfo);
        } else {
            update(sdkUsbInfo);
        }
    }

    public SdkUsbInfo findByDevice(UsbDevice usbDevice) {
        // Names are joined with empty text, so a device with no manufacturer name searches for the
        // literal "null" and finds only rows saved with that text.
        ArrayList list = query("vendorId=? AND productId=? AND vendorName=? AND productName=?", new String[]{"" + usbDevice.getVendorId(), usbDevice.getProductId() + "", usbDevice.getManufacturerName() + "", usbDevice.getProductName() + ""});
        if (CollectionUtil.isNotEmpty(list)) {
            // Without ORDER BY, which of several matching rows comes first is not fixed; no match
            // returns null.
            return (SdkUsbInfo) list.get(0);
        }
        return null;
    }

    /**
     * Reads columns 1 to 9 by position, skipping id, so the column order in createTable must not
     * change; no match gives an empty list.
     */
    public ArrayList<SdkUsbInfo> query(String selection, String[] selectionArgs) {
        ArrayList<SdkUsbInfo> infos = new ArrayList<>();
        Cursor cursor = this.database.query("printer", null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int vendorId = cursor.getInt(1);
                    int productId = cursor.getInt(2);
                    String deviceName = cursor.getString(3);
                    int protocolType = cursor.getInt(4);
                    int type = cursor.getInt(5);
                    int extraType = cursor.getInt(6);
                    String vendorName = cursor.getString(7);
                    String productName = cursor.getString(8);
                    String serialNumber = cursor.getString(9);
                    SdkUsbInfo sdkUsbInfo = new SdkUsbInfo();
                    sdkUsbInfo.setVendorId(vendorId);
                    sdkUsbInfo.setProductId(productId);
                    sdkUsbInfo.setDeviceName(deviceName);
                    sdkUsbInfo.setProtocolType(protocolType);
                    sdkUsbInfo.setType(type);
                    sdkUsbInfo.setExtraType(extraType);
                    sdkUsbInfo.setVendorName(vendorName);
                    sdkUsbInfo.setProductName(productName);
                    sdkUsbInfo.setSerialNumber(serialNumber);
                    infos.add(sdkUsbInfo);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return infos;
    }

    // Copies rows of the legacy "printe" table that are not yet present, then drops that table.
    public void migrateOldPrinterTable() {
        // Only the first six columns of the legacy table are read, so migrated rows have no vendor
        // name, product name or serial number.
        if (DatabaseHelper.tableExists("printe")) {
            Cursor cursor = this.database.query("printe", null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        int vendorId = cursor.getInt(1);
                        int productId = cursor.getInt(2);
                        String deviceName = cursor.getString(3);
                        int protocolType = cursor.getInt(4);
                        int type = cursor.getInt(5);
                        int extraType = cursor.getInt(6);
                        SdkUsbInfo sdkUsbInfo = new SdkUsbInfo();
                        sdkUsbInfo.setVendorId(vendorId);
                        sdkUsbInfo.setProductId(productId);
                        sdkUsbInfo.setDeviceName(deviceName);
                        sdkUsbInfo.setProtocolType(protocolType);
                        sdkUsbInfo.setType(type);
                        sdkUsbInfo.setExtraType(extraType);
                        // A legacy row is copied only when no row with the same ids and protocol
                        // exists, so running the migration twice adds nothing.
                        if (CollectionUtil.isEmpty(query("vendorId=? AND productId=? AND protocolType=?", new String[]{"" + vendorId, "" + productId, "" + protocolType}))) {
                            insert(sdkUsbInfo);
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            // The legacy table is dropped even when its cursor was null or empty.
            DatabaseHelper.dropTable("printe");
        }
    }
}
