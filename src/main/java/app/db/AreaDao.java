package app.db;

import cn.valririo.www.vo.SdkRestaurantArea;

/** The restaurantArea table: the restaurant's areas (halls, rooms), by uid. */
public class AreaDao extends EntityDao<SdkRestaurantArea> {

    private static AreaDao instance;

    private AreaDao() {
        super("restaurantArea", SdkRestaurantArea.class);
        createTable();
    }

    public static synchronized AreaDao getInstance() {
        if (instance == null) {
            instance = new AreaDao();
        }
        return instance;
    }
}
