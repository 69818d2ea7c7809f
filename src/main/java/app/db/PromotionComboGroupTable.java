package app.db;

import android.database.Cursor;

import java.math.BigDecimal;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkPromotionComboGroup;

/** The promotion combo groups (combos sold as one item), read from rows of the sale screen's product lists. */
public class PromotionComboGroupTable {
    private static PromotionComboGroupTable instance;

    public static synchronized PromotionComboGroupTable getInstance() {
        if (instance == null) {
            instance = new PromotionComboGroupTable();
        }
        return instance;
    }

    /** The combo held by the cursor's current row: uid, comboName, comboPrice and the optional display columns. */
    public SdkPromotionComboGroup cursorToComboGroup(Cursor cursor) {
        SdkPromotionComboGroup group = new SdkPromotionComboGroup();
        // The combo search joins the rule, whose uid column has the same name: there the group's own uid is its _id.
        int idIndex = cursor.getColumnIndex("_id");
        group.setUid(cursor.getLong(idIndex > -1 ? idIndex : cursor.getColumnIndexOrThrow("uid")));
        group.setComboName(cursor.getString(cursor.getColumnIndexOrThrow("comboName")));
        int priceIndex = cursor.getColumnIndex("comboPrice");
        group.setComboPrice(priceIndex < 0 || cursor.isNull(priceIndex) ? BigDecimal.ZERO
                : DecimalUtil.fromDouble(cursor.getDouble(priceIndex)));
        int showIndex = cursor.getColumnIndex("showInCategory");
        if (showIndex > -1 && !cursor.isNull(showIndex)) {
            group.setShowInCategory(cursor.getInt(showIndex));
        }
        int imageIndex = cursor.getColumnIndex("defaultImagePath");
        if (imageIndex > -1) {
            group.setDefaultImagePath(cursor.getString(imageIndex));
        }
        return group;
    }
}
