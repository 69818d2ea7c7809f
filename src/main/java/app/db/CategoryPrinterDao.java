package app.db;

import java.util.ArrayList;

import cn.leapad.valririo.sync.entity.SyncCategoryPrinter;

/** The categoryPrinter table: the kitchen printers bound to each product category. */
public class CategoryPrinterDao extends EntityDao<SyncCategoryPrinter> {

    private static CategoryPrinterDao instance;

    private CategoryPrinterDao() {
        super("categoryPrinter", SyncCategoryPrinter.class);
    }

    public static synchronized CategoryPrinterDao getInstance() {
        if (instance == null) {
            instance = new CategoryPrinterDao();
            instance.createTable();
        }
        return instance;
    }

    /** The bindings matching the selection, e.g. "categoryUid=?". */
    public ArrayList<SyncCategoryPrinter> queryByCondition(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs);
    }
}
