/*
 * Holds the app's single SQLite connection to pos.db, opening it on first use and creating every
 * DAO's table at that moment, then offers static helpers that work by table name: checking
 * existence, dropping, listing columns, adding a column once, counting and wiping all rows. Every
 * helper goes through getDatabase, so the first call from anywhere opens the file and runs
 * createTables before any other work. getDatabase and clear synchronize on the class, so opening
 * and wiping never overlap; the other helpers take no lock of their own.
 */
package app.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.dao.PendingOrderRefundItemDao;
import app.dao.PendingOrderThirdCouponInfoDao;
import app.dao.RestaurantMapDao;
import cn.valririo.www.app.ManagerApp;
import product.ProductPackageManager;
import product.ProductPackageOptionDao;

/** Opens the app's SQLite database, creates the DAOs' tables, and gives table helpers. */
public class DatabaseHelper {
    /**
     * Resolved inside the app's database folder by getDatabasePath.
     */
    public static final String DATABASE_NAME = "pos.db";

    /**
     * Null until the first getDatabase call, then reused by every caller.
     */
    private static SQLiteDatabase database;

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            File file = ManagerApp.getInstance().getDatabasePath(DATABASE_NAME);
            // mkdirs creates the database folder when it is absent so openOrCreateDatabase can
            // create the file; its result is ignored because a folder that already exists is also
            // fine.
            file.getParentFile().mkdirs();
            // The field is set before createTables runs because createTables itself calls
            // getDatabase, for promotionComboCategory among others; with the field set, that call
            // returns this connection (the class lock is re-entrant for the same thread) instead
            // of opening the file again.
            database = SQLiteDatabase.openOrCreateDatabase(file.getPath(), null);
            // If a createTable call throws, the field is already set, so later calls return the
            // connection without running createTables again.
            createTables();
        }
        return database;
    }

    /**
     * Runs once per process, right after the connection opens; EntityDao and DbHelper create their
     * tables with CREATE TABLE IF NOT EXISTS, so for them a later start keeps existing tables and
     * rows and adds no new columns.
     */
    private static void createTables() {
        StockPositionRuleValueRangeDao.INSTANCE.createTable();
        KdsProcessCustomProductDao.INSTANCE.createTable();
        KdsProcessProductDao.INSTANCE.createTable();
        AiUploadImageDao.getInstance().createTable();
        AiImageDao.getInstance().createTable();
        ImageCheckDao.getInstance().createTable();
        ApiConfigDao.getInstance().createTable();
        AiFreshLogDao.getInstance().createTable();
        AiOperateLogDao.getInstance().createTable();
        AiQuickCashCategoryTable.getInstance().createTable();
        AiStudyLogDao.getInstance().createTable();
        BatchTraceDb.getInstance().createTable();
        CaseProductManager.getInstance().createTable();
        PendingUnpackQueue.getInstance().createTable();
        CaseProductItemExtDao.getInstance().createTable();
        CashierDao.getInstance().createTable();
        CategoryDao.getInstance().createTable();
        CategoryOptionTable.getInstance().createTable();
        ClientOperateDetailLogDao.getInstance().createTable();
        CloudPrinterDao.getInstance().createTable();
        CombProductDao.getInstance().createTable();
        CreateCouponDao.getInstance().createTable();
        CustomPayMethodDao.getInstance().createTable();
        CustomerBabyTagTable.getInstance().createTable();
        CustomerCategoryDao.getInstance().createTable();
        CustomerCategoryDiscountDao.getInstance().createTable();
        CustomerDepositRuleDao.getInstance().createTable();
        CustomerManagementDao.getInstance().createTable();
        CustomerPassProductDao.getInstance().createTable();
        CustomerPointRuleDao.getInstance().createTable();
        EmployeeDao.getInstance().createTable();
        FlavorProductDao.getInstance().createTable();
        GiftPackageDao.getInstance().createTable();
        GiftPackageItemDao.getInstance().createTable();
        HangReceiptDao.getInstance().createTable();
        InvoiceSettingDao.getInstance().createTable();
        KitchenOrderDao.getInstance().createTable();
        KitchenProductItemDao.getInstance().createTable();
        LabelTemplateDao.getInstance().createTable();
        OperateDtoDao.getInstance().createTable();
        OperateLogDispatcher.getInstance().createTable();
        OrderAdditionalInfoDao.instance.createTable();
        OrderPayInfoDao.getInstance().createTable();
        PackageLabelDao.getInstance().createTable();
        PassProductDao.getInstance().createTable();
        PaymentTable.getInstance().createTable();
        dao.PendingOrderItemDao.getInstance().createTable();
        dao.TableStatusDao.getInstance().createTable();
        PrepaidCardCostDao.getInstance().createTable();
        PrinterDao.getInstance().createTable();
        PrinterTableDao.getInstance().createTable();
        ProduceExpiredRemindDao.getInstance().createTable();
        ProductAttributeDao.getInstance().createTable();
        ProductAttributeForClothingDao.getInstance().createTable();
        ProductAttributeMappingDao.getInstance().createTable();
        ProductCkTable.getInstance().createTable();
        ProductDao.getInstance().createTable();
        ProductImageManager.getInstance().createTable();
        ProductReminderDao.getInstance().createTable();
        ProductSnDao.getInstance().createTable();
        ProductSpuImageDao.getInstance().createTable();
        ProductStockDao.getInstance().createTable();
        ProductSupplierRangeTable.getInstance().createTable();
        ProductTagExtDao.getInstance().createTable();
        ProductTagMappingDao.getInstance().createTable();
        ProductUnitDao.getInstance().createTable();
        ProductUnitExchangeDao.getInstance().createTable();
        PromotionComboManager.getInstance().createTable();
        // The combo categories that the combo search joins (a hidden category hides its combos from the till).
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS promotionComboCategory (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,name TEXT,hideFromClient INTEGER DEFAULT 0,UNIQUE(uid));");
        PromotionCouponTable.getInstance().createTable();
        PromotionRuleDao.getInstance().createTable();
        RfidSessionDao.getInstance().createTable();
        SaleProductHistory.getInstance().createTable();
        SecondScreenAdDao.getInstance().createTable();
        SelfServiceOrderItemDao.getInstance().createTable();
        SemiFinishedProductTable.getInstance().createTable();
        ShoppingCardUsageTable.getInstance().createTable();
        StockTakingPlanProductBatchStockItemDao.getInstance().createTable();
        SubsidyAmountDao.getInstance().createTable();
        SupplierDao.getInstance().createTable();
        SyncCateDao.getInstance().createTable();
        TableUserPrinter.getInstance().createTable();
        ThirdPartyPaymentDao.getInstance().createTable();
        TicketCustomerDao.getInstance().createTable();
        TicketExtDao.getInstance().createTable();
        UsedCouponDao.getInstance().createTable();
        UserFixedPayMethodDao.getInstance().createTable();
        UserOptionDao.getInstance().createTable();
        UserOptionExtDao.getInstance().createTable();
        AllocationItemDao.instance.createTable();
        LearnedListDao.getInstance().createTable();
        SelfServiceOrderDao.getInstance().createTable();
        SelfServiceOrderItemAttributeDao.getInstance().createTable();
        SelfServiceOrderPayInfoDao.instance.createTable();
        NotifyRecordsDao.getInstance().createTable();
        ProductBrandDao.getInstance().createTable();
        ShoppingCardBasisTable.getInstance().createTable();
        // Tables the member profile counts (CustomerRequests.queryCustomerAttachedInfoWithDefaults) before their DAOs are used.
        ShoppingCardRuleDao.getInstance().createTable();
        db.UserAttributeDao.getInstance().createTable();
        // Creates the customertag table through DbHelper's own CREATE TABLE statement.
        DbHelper.getInstance().createTable();
        ProductOrderPackageDao.INSTANCE.createTable();
        TakeoutOrderItemTakeawaySubItemTable.INSTANCE.createTable();
        PendingOrderThirdCouponInfoDao.INSTANCE.createTable();
        RestaurantMapDao.INSTANCE.createTable();
        PendingOrderRefundItemDao.INSTANCE.createTable();
        ProductCheckDao.getInstance().createTable();
        // The faces kept for offline recognition (ValririoOfflineFaceApi stores the synced faces in them).
        db.CustomerFaceDao.INSTANCE.createTable();
        GuiderFaceDao.INSTANCE.createTable();
        ProductSellAdjustTable.INSTANCE.createTable();
        NeedAllocationOrderItemDao.getInstance().createTable();
        ProductBatchTable.getInstance().createTable();
        FreshMappingDao.getInstance().createTable();
        AiFreshMappingDao.getInstance().createTable();
        AiFreshPresetImageDao.getInstance().createTable();
        AlipayNfcDao.INSTANCE.createTable();
        AreaRuleDao.INSTANCE.createTable();
        PrintDayNoDao.INSTANCE.createTable();
        BarcodeFormats.INSTANCE.createTable();
        ClientPrintTemplateDao.INSTANCE.createTable();
        ProductAttributeConfigDao.INSTANCE.createTable();
        TravelRuleDao.INSTANCE.createTable();
        ProductReminderCycleDao.instance.createTable();
        ProductPackageManager.instance.createTable();
        ProductPackageOptionDao.instance.createTable();
        AllocationTaskItemDao.INSTANCE.createTable();
        DeliveryDowngradeDao.INSTANCE.createTable();
        SocketOrderDao.getInstance().createTable();
        SocketOrderItemDao.getInstance().createTable();
        TakeoutOrderDao.getInstance().createTables();
        TakeoutOrderItemTable.INSTANCE.createTable();
        HandoverDao.getInstance().createTable();
        // The sale tickets and their item lines.
        TicketDao.getInstance().createTableAndIndexes();
        dao.TicketItemDao.getInstance().createTable();
    }

    /**
     * Counts sqlite_master entries of type table whose name equals tableName, so a view or index
     * of that name gives false, as does a count of zero.
     */
    public static boolean tableExists(String tableName) {
        Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?",
                new String[]{"table", tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static void dropTable(String tableName) {
        // Table names cannot be bound as ? arguments, so the name goes into the SQL text; IF
        // EXISTS makes dropping an absent table do nothing.
        getDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public static String[] getColumnNames(String tableName) {
        // LIMIT 0 fetches no rows, but the cursor still reports the table's columns, id included;
        // a table that does not exist makes rawQuery throw.
        Cursor cursor = getDatabase().rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        try {
            return cursor.getColumnNames();
        } finally {
            cursor.close();
        }
    }

    /** Adds the column unless the table has it already. */
    public static void addColumn(String tableName, String columnName, String columnType, String defaultValue) {
        // Compared ignoring case because SQLite column names ignore case, so asking for NAME when
        // name exists adds nothing, and a second call for the same column does nothing.
        for (String name : getColumnNames(tableName)) {
            if (name.equalsIgnoreCase(columnName)) {
                return;
            }
        }
        // Type and default go into the SQL as given: addColumn("t", "status", "INTEGER", "0") runs
        // ALTER TABLE t ADD COLUMN status INTEGER DEFAULT 0, so a text default must carry its own
        // quotes; existing rows take the default.
        getDatabase().execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType
                + " DEFAULT " + defaultValue);
    }

    public static long count(String tableName, String selection, String[] selectionArgs) {
        // A null or empty selection counts every row; otherwise each ? in the selection takes the
        // next entry of selectionArgs, e.g. count("ticket", "sentState=?", {"1"}) counts the rows
        // whose sentState is 1.
        Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM " + tableName
                + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection), selectionArgs);
        try {
            // COUNT(*) without GROUP BY yields one row, so the 0 is only for a cursor that has no
            // first row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public static int countRows(String tableName, String selection, String[] selectionArgs) {
        // The cast keeps the low 32 bits of the long, which equals the count only up to
        // Integer.MAX_VALUE rows.
        return (int) count(tableName, selection, selectionArgs);
    }

    /** Tickets still waiting to be uploaded (sentState 1 or 6). */
    public static long getPendingCount() {
        // Checking first returns 0 when there is no ticket table, instead of letting the count
        // query throw.
        if (!tableExists("ticket")) {
            return 0L;
        }
        return count("ticket", "sentState=? OR sentState=?", new String[]{"1", "6"});
    }

    /** The ids joined with commas, for an IN (...) clause. */
    public static String joinUids(Collection<? extends Number> uids) {
        List<String> parts = new ArrayList<>();
        // Each id is written through longValue, so {3, 7L, 12} gives "3,7,12" and a fractional
        // Double such as 2.9 becomes 2.
        for (Number uid : uids) {
            parts.add(String.valueOf(uid.longValue()));
        }
        return TextUtils.join(",", parts);
    }

    public static void closeCursor(Cursor cursor) {
        // Accepts null and an already closed cursor, doing nothing for either.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** Deletes every row of every table, as when the account logs out. */
    public static synchronized void clear() {
        // Holds the same class lock as getDatabase, so a wipe cannot interleave with the first
        // open.
        SQLiteDatabase db = getDatabase();
        List<String> tables = new ArrayList<>();
        // The NOT LIKE pattern leaves out SQLite's own tables such as sqlite_sequence, so the
        // AUTOINCREMENT counters are kept and new rows continue after the old ids.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type=? AND name NOT LIKE ?",
                new String[]{"table", "sqlite_%"});
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            // Names are collected and the cursor closed before any delete, so no reading cursor is
            // open while the tables change.
            cursor.close();
        }
        // One transaction for all deletes: if any delete throws, endTransaction runs without
        // setTransactionSuccessful, rolls them all back and leaves every table as it was.
        db.beginTransaction();
        try {
            for (String table : tables) {
                // android_metadata holds the locale the Android database layer keeps for the file,
                // so its row is left in place.
                if (!"android_metadata".equals(table)) {
                    // A null where clause deletes every row; the tables and their columns remain.
                    db.delete(table, null, null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
