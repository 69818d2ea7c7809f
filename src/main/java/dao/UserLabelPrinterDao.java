package dao;

import app.db.EntityDao;
import cn.valririo.www.vo.SdkUserLabelPrinter;

/** The userLabelPrinter table: the label printers set up for this store. */
public class UserLabelPrinterDao extends EntityDao<SdkUserLabelPrinter> {

    private static UserLabelPrinterDao instance;

    private UserLabelPrinterDao() {
        super("userLabelPrinter", SdkUserLabelPrinter.class);
        createTable();
    }

    public static synchronized UserLabelPrinterDao getInstance() {
        if (instance == null) {
            instance = new UserLabelPrinterDao();
        }
        return instance;
    }
}
