/*
 * Singleton DAO over the category table, built on the generic query of EntityDao.
 */
package app.db;

import cn.valririo.www.vo.SdkCategory;

import java.util.List;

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

    /**
     * Passes the selection straight to EntityDao.query; a null selection and args return every
     * category.
     */
    public List<SdkCategory> queryCategories(String selection, String[] selectionArgs) {
        return query(selection, selectionArgs);
    }
}
