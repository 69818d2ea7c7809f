package cache;

import app.config.RamStatic;
import app.db.EntityDao;
import cn.leapad.valririo.sync.entity.SyncProductAttributePackage;

/**
 * Keeps the product attribute packages (tag groups) that receipts name in RamStatic.attributePackageList,
 * each read once from the productAttributePackage table.
 */
public final class PackageCache {

    private static final PackageCache INSTANCE = new PackageCache();

    private PackageDao packageDao;

    private PackageCache() {
    }

    public static PackageCache getInstance() {
        return INSTANCE;
    }

    /** Puts the package with this uid into the cache unless it is there already; an unknown uid changes nothing. */
    public synchronized void loadPackage(long packageUid) {
        for (SyncProductAttributePackage cached : RamStatic.attributePackageList) {
            if (cached.getUid() == packageUid) {
                return;
            }
        }
        if (packageDao == null) {
            packageDao = new PackageDao();
            packageDao.createTable();
        }
        SyncProductAttributePackage attributePackage = packageDao.findByUid(packageUid);
        if (attributePackage != null) {
            RamStatic.attributePackageList.add(attributePackage);
        }
    }

    /** The productAttributePackage table: one row per attribute package. */
    private static final class PackageDao extends EntityDao<SyncProductAttributePackage> {
        PackageDao() {
            super("productAttributePackage", SyncProductAttributePackage.class);
        }
    }
}
