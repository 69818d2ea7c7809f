/*
 * Gives access to the productPackage table through one shared instance, and looks up the packages
 * that belong to a product by its uid.
 */
package product;

import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncProductPackage;

import java.util.List;

/** The productPackage table: the packages (set menus) a product offers. */
public class ProductPackageManager extends EntityDao<SyncProductPackage> {

    public static final ProductPackageManager instance = new ProductPackageManager();

    private ProductPackageManager() {
        super("productPackage", SyncProductPackage.class);
    }

    public List<SyncProductPackage> queryPackages(long productUid) {
        // The uid is turned into text and bound to the single ? placeholder.
        return query("productUid=?", new String[]{String.valueOf(productUid)});
    }
}
