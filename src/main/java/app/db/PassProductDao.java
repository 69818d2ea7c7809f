package app.db;

import cn.leapad.valririo.checkout.domain.PassProduct;

/** The passProduct table: the store's pass card (times card) products. */
public class PassProductDao extends EntityDao<PassProduct> {

    private static PassProductDao instance;

    private PassProductDao() {
        super("passProduct", PassProduct.class);
        createTable();
    }

    public static synchronized PassProductDao getInstance() {
        if (instance == null) {
            instance = new PassProductDao();
        }
        return instance;
    }
}
