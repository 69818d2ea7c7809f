/*
 * Stores promotion coupons in the promotionCoupon table, one row per coupon uid, and turns rows
 * back into SdkPromotionCoupon objects. createTable assigns db and builds the table.
 * insertOrUpdateCoupon chooses between insertCoupon and updateCoupon by checking for the uid, and
 * both writers map the same fields into ContentValues. Every read goes through
 * queryCouponsWithLimit, which getCouponByUid, queryCoupons, getCustomPaymethodIds and
 * getCouponsByCodes reach with their own selections. Money columns are written as text through
 * DecimalUtil.format and parsed back with DecimalUtil.parse.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkPromotionCoupon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import log.Logger;

public class PromotionCouponTable extends BaseDao {

    /**
     * Created lazily. Because getInstance is synchronized, concurrent first calls still share one
     * instance.
     */
    private static PromotionCouponTable instance;

    public static synchronized PromotionCouponTable getInstance() {
        if (instance == null) {
            instance = new PromotionCouponTable();
        }

        return instance;
    }

    private PromotionCouponTable() {
        // tableName names the table for createTable and for every query and write in this class.
        tableName = "promotionCoupon";
    }

    @Override
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();

        // Column order fixes the cursor positions queryCouponsWithLimit reads: id at 0, uid at 1,
        // through couponIncomeType at 41. Adding a column anywhere but after couponIncomeType
        // shifts every later position, and the reader's indices would then point at the wrong
        // fields.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + tableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uid INTEGER,"
                + "codeLength INTEGER,"   // int 优惠券的码的长度
                + "name TEXT,"   // String 优惠券名字
                + "startDate TEXT,"   // 开始时间
                + "endDate TEXT,"   // 结束时间
                + "avaliableBeginTime TEXT,"    // 可用天中的开始时间
                + "avaliableEndTime TEXT,"  // 可用天中的结束时间
                + "description TEXT,"  //String 优惠券的描述
                + "avaliableQuantity INTEGER,"  // int 可用数量
                + "couponTemplate TEXT," //String 优惠券打印时候的模板
                + "printingRequireCustomer INTEGER,"
                + "printingRequireAmount INTEGER,"
                + "requiredAmount DECIMAL(10,5)," // BigDecimal
                + "enable INTEGER DEFAULT 1," // int 是否启用
                + "canUseJustInTime INT(2) DEFAULT 0,"
                + "printable INT(2) DEFAULT 1," // 是否可以打印
                + "usageLimitAmountType INT(2) DEFAULT 0," // 使用限额类型
                + "usageLimitAmount DECIMAL(10,5)," // 限额大小
                + "sellingPrice DECIMAL(10,5)," //售价
                + "clientSalable INT(2) DEFAULT 0," // is Client Salable
                + "countAmountInUse INT(2) DEFAULT 0," // count amount in use
                + "couponIncomeValue DECIMAL(10,5)," // coupon income value
                + "couponType INT(2)," // coupon type
                + "couponIncomeCustomPaymethod VARCHAR(128) DEFAULT NULL," // coupon income custom paymethod
                + "makeStartDate TEXT," // make start date
                + "makeEndDate TEXT," // make end date
                + "printingProductSelectionRuleUid INTEGER," // long
                + "customCodeCategoryUid INTEGER," // 用来自定义分类对应的uid
                + "customCodeCategoryUserId INTEGER," // long 自定义分类的用户ID
                + "customCodeCategoryOrderIndex INTEGER," // int 自定义分类排列序号
                + "isWechatMerchantCode INT(2)," // 是否是微信商家码
                + "wechatMerchantCouponBatchId VARCHAR," // 微信商家码对应的批次id
                + "payMethodLimit VARCHAR,"
                + "usageLimitType INT(2)," // Integer  // 使用限制类型
                + "usageLimitTimes INTEGER," // Integer  // 使用限制次数
                + "giftAble INT(2)," // Integer  // 可否赠送
                + "beginDays INTEGER," // Integer  // 起始天数
                + "enableCustomCode INT(2)," // Integer    // 是否启用自定义优惠券码
                + "customCode VARCHAR(32)," // String  // 自定义优惠券码
                + "assignCashier INTEGER," // Integer， // 指定收银员
                + "couponIncomeType SMALLINT(4) DEFAULT NULL," // 优惠券收入类型
                + "UNIQUE(uid)"
                + ");";

        db.execSQL(sql);

        return true;
    }

    /**
     * Overwrites all mapped columns of the row whose uid matches the coupon's uid. With no
     * matching row the update changes nothing, so new coupons must go through insertCoupon. This
     * field list must stay in step with insertCoupon and with the reads in queryCouponsWithLimit.
     */
    public void updateCoupon(SdkPromotionCoupon coupon) {
        ContentValues cv = new ContentValues();
        cv.put("uid", coupon.getUid());
        cv.put("codeLength", coupon.getCodeLength());
        cv.put("name", coupon.getName());
        cv.put("startDate", coupon.getStartDate());
        cv.put("endDate", coupon.getEndDate());
        cv.put("avaliableBeginTime", coupon.getAvaliableBeginTime());
        cv.put("avaliableEndTime", coupon.getAvaliableEndTime());
        cv.put("description", coupon.getDescription());
        cv.put("avaliableQuantity", coupon.getAvaliableQuantity());
        cv.put("couponTemplate", coupon.getCouponTemplate());
        cv.put("printingRequireCustomer", coupon.getPrintingRequireCustomer());
        cv.put("printingRequireAmount", coupon.getPrintingRequireAmount());
        BigDecimal requiredAmount = coupon.getRequiredAmount();
        // A missing required amount is stored as "0" rather than NULL, and usageLimitAmount below
        // gets the same treatment. sellingPrice and couponIncomeValue are passed to
        // DecimalUtil.format with no such check.
        cv.put("requiredAmount", requiredAmount == null ? "0" : DecimalUtil.format(requiredAmount));
        cv.put("enable", coupon.getEnable());
        cv.put("canUseJustInTime", coupon.getCanUseJustInTime());
        cv.put("printable", coupon.getPrintable());
        cv.put("usageLimitAmountType", coupon.getUsageLimitAmountType());
        BigDecimal usageLimitAmount = coupon.getUsageLimitAmount();
        cv.put("usageLimitAmount", usageLimitAmount == null ? "0" : DecimalUtil.format(usageLimitAmount));
        cv.put("sellingPrice", DecimalUtil.format(coupon.getSellingPrice()));
        cv.put("clientSalable", coupon.getClientSalable());
        cv.put("countAmountInUse", coupon.getCountAmountInUse());

        cv.put("couponIncomeValue", DecimalUtil.format(coupon.getCouponIncomeValue()));
        cv.put("couponType", coupon.getCouponType());
        cv.put("couponIncomeCustomPaymethod", coupon.getCouponIncomeCustomPaymethod());

        cv.put("makeStartDate", coupon.getMakeStartDate());
        cv.put("makeEndDate", coupon.getMakeEndDate());
        cv.put("printingProductSelectionRuleUid", coupon.getPrintingProductSelectionRuleUid());
        cv.put("customCodeCategoryUid", coupon.getCustomCodeCategoryUid());
        cv.put("customCodeCategoryUserId", coupon.getCustomCodeCategoryUserId());
        cv.put("customCodeCategoryOrderIndex", coupon.getCustomCodeCategoryOrderIndex());
        cv.put("isWechatMerchantCode", coupon.getIsWechatMerchantCode());
        cv.put("wechatMerchantCouponBatchId", coupon.getWechatMerchantCouponBatchId());
        cv.put("payMethodLimit", coupon.getPayMethodLimit());
        cv.put("usageLimitType", coupon.getUsageLimitType());
        cv.put("usageLimitTimes", coupon.getUsageLimitTimes());
        cv.put("giftAble", coupon.getGiftAble());
        cv.put("beginDays", coupon.getBeginDays());
        cv.put("enableCustomCode", coupon.getEnableCustomCode());
        cv.put("customCode", coupon.getCustomCode());
        cv.put("assignCashier", coupon.getAssignCashier());
        cv.put("couponIncomeType", coupon.getCouponIncomeType());


        db.update(tableName, cv, "uid=?", new String[]{"" + coupon.getUid()});
    }

    /**
     * Collects the custom pay method ids of enabled coupons that have countAmountInUse set and
     * name such a method. The SQL already excludes NULL, and the isEmpty check also drops empty
     * strings. Each remaining value must be decimal integer text, or Integer.parseInt throws
     * NumberFormatException and no list is returned. Example: stored values "12" and "" give [12].
     */
    public List<Integer> getCustomPaymethodIds() {
        List<Integer> customPaymethodIds = new ArrayList<>();
        List<SdkPromotionCoupon> coupons = PromotionCouponTable.getInstance().queryCoupons("countAmountInUse=1 AND couponIncomeCustomPaymethod IS NOT NULL AND enable=1", null);
        for (SdkPromotionCoupon coupon : coupons) {
            if (!TextUtils.isEmpty(coupon.getCouponIncomeCustomPaymethod())) {
                customPaymethodIds.add(Integer.parseInt(coupon.getCouponIncomeCustomPaymethod()));
            }
        }

        return customPaymethodIds;
    }

    /**
     * Asks for at most one row with the given uid and returns it, or null when none exists;
     * UNIQUE(uid) means one row is all there can be.
     */
    public SdkPromotionCoupon getCouponByUid(long uid) {
        List<SdkPromotionCoupon> sdkPromotionCoupons = queryCouponsWithLimit( "uid=?", new String[]{"" + uid}, "1");
        if (CollectionUtil.isNotEmpty(sdkPromotionCoupons)) {
            return sdkPromotionCoupons.get(0);
        } else {
            return null;
        }
    }

    /**
     * Adds a row with the same field mapping as updateCoupon. A uid already in the table breaks
     * UNIQUE(uid), which is why insertOrUpdateCoupon checks for it first.
     */
    public void insertCoupon(SdkPromotionCoupon coupon) {
        ContentValues cv1 = new ContentValues();
        cv1.put("uid", coupon.getUid());
        cv1.put("codeLength", coupon.getCodeLength());
        cv1.put("name", coupon.getName());
        cv1.put("startDate", coupon.getStartDate());
        cv1.put("endDate", coupon.getEndDate());
        cv1.put("avaliableBeginTime", coupon.getAvaliableBeginTime());
        cv1.put("avaliableEndTime", coupon.getAvaliableEndTime());
        cv1.put("description", coupon.getDescription());
        cv1.put("avaliableQuantity", coupon.getAvaliableQuantity());
        cv1.put("couponTemplate", coupon.getCouponTemplate());
        cv1.put("printingRequireCustomer", coupon.getPrintingRequireCustomer());
        cv1.put("printingRequireAmount", coupon.getPrintingRequireAmount());
        BigDecimal requiredAmount = coupon.getRequiredAmount();
        cv1.put("requiredAmount", requiredAmount == null ? "0" : DecimalUtil.format(requiredAmount));
        cv1.put("enable", coupon.getEnable());
        cv1.put("canUseJustInTime", coupon.getCanUseJustInTime());
        cv1.put("printable", coupon.getPrintable());
        cv1.put("usageLimitAmountType", coupon.getUsageLimitAmountType());
        BigDecimal usageLimitAmount = coupon.getUsageLimitAmount();
        cv1.put("usageLimitAmount", usageLimitAmount == null ? "0" : DecimalUtil.format(usageLimitAmount));
        cv1.put("sellingPrice", DecimalUtil.format(coupon.getSellingPrice()));
        cv1.put("clientSalable", coupon.getClientSalable());
        cv1.put("countAmountInUse", coupon.getCountAmountInUse());

        cv1.put("couponIncomeValue", DecimalUtil.format(coupon.getCouponIncomeValue()));
        cv1.put("couponType", coupon.getCouponType());
        cv1.put("couponIncomeCustomPaymethod", coupon.getCouponIncomeCustomPaymethod());

        cv1.put("makeStartDate", coupon.getMakeStartDate());
        cv1.put("makeEndDate", coupon.getMakeEndDate());
        cv1.put("printingProductSelectionRuleUid", coupon.getPrintingProductSelectionRuleUid());
        cv1.put("customCodeCategoryUid", coupon.getCustomCodeCategoryUid());
        cv1.put("customCodeCategoryUserId", coupon.getCustomCodeCategoryUserId());
        cv1.put("customCodeCategoryOrderIndex", coupon.getCustomCodeCategoryOrderIndex());
        cv1.put("isWechatMerchantCode", coupon.getIsWechatMerchantCode());
        cv1.put("wechatMerchantCouponBatchId", coupon.getWechatMerchantCouponBatchId());
        cv1.put("payMethodLimit", coupon.getPayMethodLimit());
        cv1.put("usageLimitType", coupon.getUsageLimitType());
        cv1.put("usageLimitTimes", coupon.getUsageLimitTimes());
        cv1.put("giftAble", coupon.getGiftAble());
        cv1.put("beginDays", coupon.getBeginDays());
        cv1.put("enableCustomCode", coupon.getEnableCustomCode());
        cv1.put("customCode", coupon.getCustomCode());
        cv1.put("assignCashier", coupon.getAssignCashier());
        cv1.put("couponIncomeType", coupon.getCouponIncomeType());

        db.insert(tableName, null, cv1);
    }

    /**
     * Synchronized so the existence check and the write that follows do not interleave with
     * another call to this method on the same instance.
     */
    public synchronized void insertOrUpdateCoupon(SdkPromotionCoupon coupon) {
        boolean exist = exists("uid=?", new String[]{"" + coupon.getUid()});
        if (!exist) {
            Logger.i("GGGGG TablePromotionCoupon insertOrUpdateData insert");
            insertCoupon(coupon);
        } else {
            Logger.i("GGGGG TablePromotionCoupon insertOrUpdateData edit");
            updateCoupon(coupon);
        }
    }

    /**
     * Reads each row into a coupon by column position, matching the CREATE TABLE order. limit is
     * passed to SQLite as text, and null means no limit. Returns an empty list for no matches or a
     * null cursor.
     */
    public List<SdkPromotionCoupon> queryCouponsWithLimit(String selection, String[] selectionArgs, String limit) {
        List<SdkPromotionCoupon> list = new LinkedList<>();
        // No orderBy is given, so rows come back in whatever order SQLite produces them.
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null, limit);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Index 0 is the AUTOINCREMENT id, which is never read, so reading starts at
                    // 1.
                    long uid = cursor.getLong(1);
                    int codeLength = cursor.getInt(2);
                    String name = cursor.getString(3);
                    String startDate = cursor.getString(4);
                    String endDate = cursor.getString(5);
                    String avaliableBeginTime = cursor.getString(6);
                    String avaliableEndTime = cursor.getString(7);
                    String description = cursor.getString(8);
                    int avaliableQuantity = cursor.getInt(9);
                    String couponTemplate = cursor.getString(10);
                    int printingRequireCustomer = cursor.getInt(11);
                    int printingRequireAmount = cursor.getInt(12);
                    String requiredAmount = cursor.getString(13);
                    int enable = cursor.getInt(14);
                    int canUseJustInTime = cursor.getInt(15);
                    int printable = cursor.getInt(16);
                    int usageLimitAmountType = cursor.getInt(17);
                    String usageLimitAmount = cursor.getString(18);
                    String sellingPrice = cursor.getString(19);
                    int clientSalable = cursor.getInt(20);
                    int countAmountInUse = cursor.getInt(21);

                    String couponIncomeValue = cursor.getString(22);
                    // Only couponType checks isNull, so only it keeps a SQL NULL as null. The
                    // other boxed fields below hold whatever getInt or getLong returns for a NULL
                    // column.
                    Integer couponType = cursor.isNull(23) ? null : cursor.getInt(23);
                    String couponIncomeCustomPaymethod = cursor.getString(24);
                    String makeStartDate = cursor.getString(25);
                    String makeEndDate = cursor.getString(26);
                    Long printingProductSelectionRuleUid = cursor.getLong(27);

                    Long customCodeCategoryUid = cursor.getLong(28);
                    Long customCodeCategoryUserId = cursor.getLong(29);
                    Integer customCodeCategoryOrderIndex = cursor.getInt(30);
                    Integer isWechatMerchantCode = cursor.getInt(31);
                    String wechatMerchantCouponBatchId = cursor.getString(32);
                    String payMethodLimit = cursor.getString(33);
                    Integer usageLimitType = cursor.getInt(34);
                    Integer usageLimitTimes = cursor.getInt(35);
                    Integer giftAble = cursor.getInt(36);
                    Integer beginDays = cursor.getInt(37);
                    Integer enableCustomCode = cursor.getInt(38);
                    String customCode = cursor.getString(39);
                    Integer assignCashier = cursor.getInt(40);
                    // Read as a primitive int, so unlike couponType this field never comes back
                    // null.
                    int couponIncomeType = cursor.getInt(41);

                    SdkPromotionCoupon coupon = new SdkPromotionCoupon();
                    coupon.setUid(uid);
                    coupon.setCodeLength(codeLength);
                    coupon.setName(name);
                    coupon.setStartDate(startDate);
                    coupon.setEndDate(endDate);
                    // The begin and end times are set only when stored, so a NULL column leaves
                    // whatever value the new coupon already carries.
                    if (avaliableBeginTime != null) {
                        coupon.setAvaliableBeginTime(avaliableBeginTime);
                    }
                    if (avaliableEndTime != null) {
                        coupon.setAvaliableEndTime(avaliableEndTime);
                    }
                    coupon.setDescription(description);
                    coupon.setAvaliableQuantity(avaliableQuantity);
                    coupon.setCouponTemplate(couponTemplate);
                    coupon.setPrintingRequireCustomer(printingRequireCustomer);
                    coupon.setPrintingRequireAmount(printingRequireAmount);
                    // The text written by DecimalUtil.format is turned back into BigDecimal by
                    // DecimalUtil.parse for each money field.
                    coupon.setRequiredAmount((DecimalUtil.parse(requiredAmount)));
                    coupon.setEnable(enable);
                    coupon.setCanUseJustInTime(canUseJustInTime);
                    coupon.setPrintable(printable);
                    coupon.setUsageLimitAmountType(usageLimitAmountType);
                    coupon.setUsageLimitAmount(DecimalUtil.parse(usageLimitAmount));
                    coupon.setSellingPrice(DecimalUtil.parse(sellingPrice));
                    coupon.setClientSalable(clientSalable);
                    coupon.setCountAmountInUse(countAmountInUse);

                    coupon.setCouponIncomeValue(DecimalUtil.parse(couponIncomeValue));
                    coupon.setCouponType(couponType);
                    coupon.setCouponIncomeCustomPaymethod(couponIncomeCustomPaymethod);

                    coupon.setMakeStartDate(makeStartDate);
                    coupon.setMakeEndDate(makeEndDate);
                    coupon.setPrintingProductSelectionRuleUid(printingProductSelectionRuleUid);
                    coupon.setCustomCodeCategoryUid(customCodeCategoryUid);
                    coupon.setCustomCodeCategoryUserId(customCodeCategoryUserId);
                    coupon.setCustomCodeCategoryOrderIndex(customCodeCategoryOrderIndex);
                    coupon.setIsWechatMerchantCode(isWechatMerchantCode);
                    coupon.setWechatMerchantCouponBatchId(wechatMerchantCouponBatchId);
                    coupon.setPayMethodLimit(payMethodLimit);
                    coupon.setUsageLimitType(usageLimitType);
                    coupon.setUsageLimitTimes(usageLimitTimes);
                    coupon.setGiftAble(giftAble);
                    coupon.setBeginDays(beginDays);
                    coupon.setEnableCustomCode(enableCustomCode);
                    coupon.setCustomCode(customCode);
                    coupon.setAssignCashier(assignCashier);
                    coupon.setCouponIncomeType(couponIncomeType);


                    list.add(coupon);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Each code is split at its first underscore, and the part after it is used as a coupon uid;
     * codes with no underscore are dropped. For {"a_5", "b", "c_7"}, the selection becomes uid IN
     * (?,?) AND enable=? with arguments "5", "7", "1". The array and each code in it must be
     * non-null.
     */
    public List<SdkPromotionCoupon> getCouponsByCodes(String[] codes) {
        StringBuilder strBuilder = new StringBuilder(64);
        List<String> args = new ArrayList<>();
        for (String code : codes) {
            int position = code.indexOf("_");
            if (position != -1) {
                String couponCode = code.substring(position + 1);
                // One placeholder per accepted code keeps the SQL text fixed while the uids travel
                // as bound arguments.
                strBuilder.append("?,");
                args.add(couponCode);
            }
        }

        // 去除最后一个逗号
        if (strBuilder.length() > 0) {
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }

        // Queries only when at least one code had an underscore; otherwise it returns an empty
        // list without touching the database. The "1" for enable is appended last because its
        // placeholder follows the IN list.
        if (strBuilder.length() > 0) {
            args.add("1");
            String sql = "uid IN (" + strBuilder + ") AND enable=?";
            // toArray with a zero-length array returns a String[] sized to hold all the arguments.
            return queryCoupons(sql, args.toArray(new String[0]));
        }

        return new ArrayList<>();
    }

    /**
     * Same as queryCouponsWithLimit with no row limit.
     */
    public List<SdkPromotionCoupon> queryCoupons(String selection, String[] selectionArgs) {
        return this.queryCouponsWithLimit(selection, selectionArgs, null);
    }
}
