/*
 * Gives one lazily made instance over productPrice, whose constructor creates the table;
 * queryPrices hands its selection and arguments unchanged to the inherited query.
 */
package db;

import java.util.ArrayList;

import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncProductPrice;

/** The productPrice table: each product's purchase prices (the last buy price). */
public class ProductPriceTable extends EntityDao<SyncProductPrice> {

    private static ProductPriceTable instance;

    private ProductPriceTable() {
        super("productPrice", SyncProductPrice.class);
        createTable();
    }

    /**
     * Synchronized, so two first callers cannot make two instances, each running createTable.
     */
    public static synchronized ProductPriceTable getInstance() {
        if (instance == null) {
            instance = new ProductPriceTable();
        }
        return instance;
    }

    public ArrayList<SyncProductPrice> queryPrices(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs);
    }
}
