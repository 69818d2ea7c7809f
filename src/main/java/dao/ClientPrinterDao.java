package dao;

import app.db.EntityDao;
import cn.valririo.www.vo.LocalClientPrinter;

/** The localClientPrinter table: the printers bound to this client terminal. */
public class ClientPrinterDao extends EntityDao<LocalClientPrinter> {

    public static final ClientPrinterDao instance = new ClientPrinterDao();

    private ClientPrinterDao() {
        super("localClientPrinter", LocalClientPrinter.class);
        createTable();
    }
}
