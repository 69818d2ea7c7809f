package app.db;

import cn.valririo.www.vo.SdkGuider;

/** The guider table: the shop's sales guides, by uid. */
public class GuiderDao extends EntityDao<SdkGuider> {

    private static GuiderDao instance;

    private GuiderDao() {
        super("guider", SdkGuider.class);
        createTable();
    }

    public static synchronized GuiderDao getInstance() {
        if (instance == null) {
            instance = new GuiderDao();
        }
        return instance;
    }
}
