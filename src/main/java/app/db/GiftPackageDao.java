/*
 * Keeps gift packages in the giftPackage table keyed by uid and reads them back with their items
 * attached. queryPackages turns each row into an SdkGiftPackage and loads that package's items
 * through GiftPackageItemDao. getValidPackages keeps only priced packages with showInRShop = 1
 * whose start and end times enclose the current time.
 */
package app.db;

import android.text.TextUtils;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkGiftPackage;
import cn.valririo.www.vo.SdkGiftPackageItem;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GiftPackageDao {
    private SQLiteDatabase db;
    private static GiftPackageDao instance = null;

    private GiftPackageDao() {
        db = DatabaseHelper.getDatabase();
    }

    public synchronized static GiftPackageDao getInstance() {
        if (instance == null) {
            instance = new GiftPackageDao();
        }
        return instance;
    }

    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // uid comes from the stored data rather than from autoincrement; the column order fixes
        // the indexes read in queryPackages.
        String sql = "CREATE TABLE IF NOT EXISTS giftPackage (uid INTEGER PRIMARY KEY,userId INTEGER,name VARCHAR,sellPrice decimal(10,5),showInEshop INT(2) DEFAULT NULL,showInRShop INT(2) DEFAULT NULL,startDatetime VARCHAR,endDatetime VARCHAR,UNIQUE(uid));";
        db.execSQL(sql);

        return true;
    }

    public ArrayList<SdkGiftPackage> getValidPackages() {
        ArrayList<SdkGiftPackage> result = new ArrayList<>();
        // Price and shop flag are filtered in SQL; the time window is checked in code below.
        ArrayList<SdkGiftPackage> full = queryPackages("sellPrice>0 AND showInRShop = 1", null);

        if (CollectionUtil.isNotEmpty(full)) {
            for (SdkGiftPackage giftPackage : full) {
                // 开始时间不为空，现在在开始时间之前
                if (!TextUtils.isEmpty(giftPackage.getStartDatetime()) && DateUtil.nowString().compareTo(giftPackage.getStartDatetime()) < 0) {
                    continue;
                }

                // 结束时间不为空，现在在结束时间之后
                if (!TextUtils.isEmpty(giftPackage.getEndDatetime()) && DateUtil.nowString().compareTo(giftPackage.getEndDatetime()) > 0) {
                    continue;
                }

                result.add(giftPackage);
            }
        }

        return result;
    }

    public ArrayList<SdkGiftPackage> queryPackages(String selection, String[] selectionArgs) {
        ArrayList<SdkGiftPackage> result = new ArrayList<>();
        // Unlike AiFreshMappingDao.queryMappings, this returns an empty list, never null, when
        // nothing matches or the cursor is null.
        Cursor c = db.query("giftPackage", null, selection, selectionArgs, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    long uid = c.getLong(0);
                    int userId = c.getInt(1);
                    String name = c.getString(2);
                    // sellPrice is read as decimal text and parsed with DecimalUtil.
                    BigDecimal sellPrice = DecimalUtil.parseDecimal(c.getString(3));
                    int showInEshop = c.getInt(4);
                    int showInRShop = c.getInt(5);
                    String startDatetime = c.getString(6);
                    String endDatetime = c.getString(7);

                    // Each package runs its own item query by giftPackageUid, so the number of
                    // queries grows with the number of packages.
                    ArrayList<SdkGiftPackageItem> giftPackageItems = GiftPackageItemDao.getInstance().queryItems("giftPackageUid=?", new String[]{uid + ""});

                    SdkGiftPackage sdkGiftPackage = new SdkGiftPackage();
                    sdkGiftPackage.setUid(uid);
                    sdkGiftPackage.setUserId(userId);
                    sdkGiftPackage.setName(name);
                    sdkGiftPackage.setSellPrice(sellPrice);
                    sdkGiftPackage.setShowInEshop(showInEshop);
                    sdkGiftPackage.setShowInRshop(showInRShop);
                    sdkGiftPackage.setGiftPackageItems(giftPackageItems);
                    sdkGiftPackage.setStartDatetime(startDatetime);
                    sdkGiftPackage.setEndDatetime(endDatetime);

                    result.add(sdkGiftPackage);

                    c.moveToNext();
                }
            }

            c.close();
        }

        return result;
    }
}
