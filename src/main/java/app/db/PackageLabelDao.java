package app.db;

import cn.valririo.www.vo.PackageLabelMode;

/** The packageLabel table: the package label layouts, one per index_. */
public class PackageLabelDao extends EntityDao<PackageLabelMode> {

    private static PackageLabelDao instance;

    private PackageLabelDao() {
        super("packageLabel", PackageLabelMode.class);
        createTable();
    }

    public static synchronized PackageLabelDao getInstance() {
        if (instance == null) {
            instance = new PackageLabelDao();
        }
        return instance;
    }
}
