package app.bridge;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/** Order sources and delivery types: their display names. */
public class OrderSourceUtils {
    private static String[] deliverTypeNames = new String[0];

    /** Loads the delivery type names in the app's language. */
    public static void init() {
        deliverTypeNames = ManagerApp.getInstance().getResources().getStringArray(R.array.deliver_type_names);
    }

    /** The name of a delivery type; a type without a name gives its number as text. */
    public static String getDeliverTypeName(int type) {
        if (type >= 0 && type < deliverTypeNames.length) {
            return deliverTypeNames[type];
        }
        return String.valueOf(type);
    }
}
