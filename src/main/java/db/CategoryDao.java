package db;

import app.db.EntityDao;
import cn.valririo.www.vo.SdkCategory;

/** The category table: product categories. */
public class CategoryDao extends EntityDao<SdkCategory> {

    private static CategoryDao instance;

    private CategoryDao() {
        super("category", SdkCategory.class);
    }

    public static synchronized CategoryDao getInstance() {
        if (instance == null) {
            instance = new CategoryDao();
        }
        return instance;
    }
}
