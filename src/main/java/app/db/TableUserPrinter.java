package app.db;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkUserPrinter;
import display.ResourceUtil;

/** The localUserPrinter table: the printers set up locally on this terminal. */
public class TableUserPrinter extends EntityDao<LocalUserPrinter> {

    private static TableUserPrinter instance;

    private TableUserPrinter() {
        super("localUserPrinter", LocalUserPrinter.class);
        createTable();
    }

    public static synchronized TableUserPrinter getInstance() {
        if (instance == null) {
            instance = new TableUserPrinter();
        }
        return instance;
    }

    public void clear() {
        delete(null, null);
    }

    /** The account's printers set up here; the general kitchen printer is kept apart (getGeneralKitchenPrinter). */
    public java.util.List<LocalUserPrinter> getAll() {
        List<LocalUserPrinter> printers = query(null, null);
        List<LocalUserPrinter> result = new ArrayList<>(printers.size());
        for (LocalUserPrinter printer : printers) {
            if (uidOf(printer) != GENERAL_KITCHEN_PRINTER_UID) {
                result.add(printer);
            }
        }
        return result;
    }

    /** Stores the printer, replacing the row of the same printer (by its user printer's uid). */
    @Override
    public synchronized long save(LocalUserPrinter printer) {
        long uid = uidOf(printer);
        android.database.Cursor cursor = db.query(tableName, new String[]{"id", "userPrinter"}, null, null, null, null, null);
        List<String> sameRows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                SdkUserPrinter stored = cursor.isNull(1) ? null
                        : cn.valririo.www.util.GsonUtil.getGson().fromJson(cursor.getString(1), SdkUserPrinter.class);
                if (stored != null && stored.getUid() == uid) {
                    sameRows.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        for (String id : sameRows) {
            db.delete(tableName, "id=?", new String[]{id});
        }
        return super.save(printer);
    }

    private static long uidOf(LocalUserPrinter printer) {
        return printer.getUserPrinter() == null ? 0L : printer.getUserPrinter().getUid();
    }

    /**
     * Printer uid of the general kitchen printer, the kitchen device that is not one of the
     * account's printers (1 receipt, 2 kitchen, 3 label, 4 price label, 5 delivery, 7 package).
     */
    private static final long GENERAL_KITCHEN_PRINTER_UID = 6L;

    /**
     * The account's printers as synced from the cloud (the userPrinter table) that match the
     * selection, each wrapped as a local printer without an address.
     */
    public List<LocalUserPrinter> queryLocal(String selection, String[] selectionArgs) {
        List<LocalUserPrinter> printers = new ArrayList<>();
        for (SdkUserPrinter userPrinter : PrinterTableDao.getInstance().query(selection, selectionArgs)) {
            LocalUserPrinter printer = new LocalUserPrinter();
            printer.setUserPrinter(userPrinter);
            printers.add(printer);
        }
        return printers;
    }

    /** The general kitchen printer as stored here, or a new one with no address yet. */
    public LocalUserPrinter getGeneralKitchenPrinter() {
        for (LocalUserPrinter printer : query(null, null)) {
            if (uidOf(printer) == GENERAL_KITCHEN_PRINTER_UID) {
                return printer;
            }
        }
        SdkUserPrinter userPrinter = new SdkUserPrinter();
        userPrinter.setUid(GENERAL_KITCHEN_PRINTER_UID);
        userPrinter.setName(ResourceUtil.getString(R.string.kitchen_device_general));
        LocalUserPrinter printer = new LocalUserPrinter();
        printer.setUserPrinter(userPrinter);
        return printer;
    }

    /** The terminal's default printer: the first one set up, or null when there is none. */
    public LocalUserPrinter getDefault() {
        List<LocalUserPrinter> printers = getAll();
        return printers.isEmpty() ? null : printers.get(0);
    }
}
