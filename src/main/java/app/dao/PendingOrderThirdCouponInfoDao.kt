/*
 * Keeps third-party coupon records linked to pending orders in a local SQLite table where uid is
 * unique. replaceAll is the batch entry point. Inside one transaction it either rebuilds the whole
 * table or applies deletions and upserts, using the same insert, save and deleteByUids that
 * callers can also use one at a time. toContentValues feeds both insert and update, and
 * findByKeywords reads rows back by column position, so the column order in createTable must stay
 * in step with it.
 */
package app.dao

import android.content.ContentValues
import app.db.BaseDao
import app.db.DatabaseHelper
import log.Logger
import cn.valririo.www.hostclient.objects.PendingOrderThirdCouponInfo

object PendingOrderThirdCouponInfoDao : BaseDao() {
    init {
        tableName = "pendingOrderThirdCouponInfo"
    }

    /**
     * Shared by insert and update; id is not mapped, so SQLite assigns it on insert and update
     * leaves it alone.
     */
    private fun toContentValues(pendingOrderThirdCouponInfo: PendingOrderThirdCouponInfo): ContentValues {
        val values = ContentValues()
        values.put("uid", pendingOrderThirdCouponInfo.uid)
        values.put("userId", pendingOrderThirdCouponInfo.userId)
        values.put("caption", pendingOrderThirdCouponInfo.caption)
        values.put("code", pendingOrderThirdCouponInfo.code)
        values.put("maxConsume", pendingOrderThirdCouponInfo.maxConsume)
        values.put("minConsume", pendingOrderThirdCouponInfo.minConsume)
        values.put("paymethodCode", pendingOrderThirdCouponInfo.paymethodCode)
        values.put("promotionGroupUid", pendingOrderThirdCouponInfo.promotionGroupUid)
        values.put("commonCouponItem", pendingOrderThirdCouponInfo.commonCouponItem)
        values.put("consumeDate", pendingOrderThirdCouponInfo.consumeDate)
        values.put("cashierUid", pendingOrderThirdCouponInfo.cashierUid)
        values.put("useScanAndConsumeMode", pendingOrderThirdCouponInfo.useScanAndConsumeMode)
        values.put("pendingOrderUid", pendingOrderThirdCouponInfo.pendingOrderUid)
        values.put("createdDateTime", pendingOrderThirdCouponInfo.createdDateTime)
        values.put("updatedDateTime", pendingOrderThirdCouponInfo.updatedDateTime)
        return values
    }

    /**
     * UNIQUE(uid) makes a second insert with an existing uid fail, so insert returns -1 for it;
     * this is why save tries update before insert. Column order sets the positions findByKeywords
     * reads, from uid at 1 through updatedDateTime at 15.
     */
    override fun createTable(): Boolean {
        db.execSQL(
            """CREATE TABLE IF NOT EXISTS $tableName(
            	`id` INTEGER PRIMARY KEY AUTOINCREMENT,
                `uid` bigint(20) NOT NULL,
                `userId` int(11) NOT NULL,
                `caption` varchar(300) DEFAULT NULL,
                `code` varchar(100) DEFAULT NULL,
                `maxConsume` int(10) DEFAULT NULL,
                `minConsume` int(10) DEFAULT NULL,
                `paymethodCode` int(10) DEFAULT NULL,
                `promotionGroupUid` bigint(20) DEFAULT NULL,
                `commonCouponItem` varchar(2000) DEFAULT NULL,
                `consumeDate` datetime DEFAULT NULL,
                `cashierUid` bigint(20) DEFAULT NULL,
                `useScanAndConsumeMode` int(10) DEFAULT NULL,
                `pendingOrderUid` bigint(20) DEFAULT NULL,
                `createdDateTime` datetime NOT NULL,
                `updatedDateTime` datetime NOT NULL,
                UNIQUE(uid));
           """.trimIndent()
        )

        db.execSQL("CREATE INDEX IF NOT EXISTS `${tableName}_uidIdx` ON `$tableName` (`uid`);")
        db.execSQL("CREATE INDEX IF NOT EXISTS `${tableName}_pendingOrderUidIdx` ON `$tableName` (`pendingOrderUid`);")

        return true
    }

    /**
     * With isFullData, the table is emptied and refilled from the list, and
     * deleteThirdCouponInfoUids is ignored. Otherwise, the listed uids are deleted and each item
     * is updated or inserted by uid. An early return false skips setTransactionSuccessful, so
     * endTransaction in finally rolls everything back, including deleteAll. Example: full data
     * with two items sharing uid 5. The second insert hits UNIQUE(uid) and returns -1, so the
     * table is left as it was before the call. Null or empty lists are skipped, so full data with
     * no items just empties the table.
     */
    fun replaceAll(
        isFullData: Boolean,
        pendingOrderThirdCouponInfos: List<PendingOrderThirdCouponInfo>?,
        deleteThirdCouponInfoUids: List<Long>?
    ): Boolean {
        try {
            db.beginTransaction()
            if (isFullData) {
                deleteAll()
                if (!pendingOrderThirdCouponInfos.isNullOrEmpty()) {
                    for (pendingOrderThirdCouponInfo in pendingOrderThirdCouponInfos) {
                        if (insert(pendingOrderThirdCouponInfo) <= -1L) return false
                    }
                }
            } else {
                if (!deleteThirdCouponInfoUids.isNullOrEmpty()) deleteByUids(deleteThirdCouponInfoUids)
                if (!pendingOrderThirdCouponInfos.isNullOrEmpty()) {
                    for (pendingOrderThirdCouponInfo in pendingOrderThirdCouponInfos) {
                        if (!save(pendingOrderThirdCouponInfo)) return false
                    }
                }
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // Any exception thrown inside the try is logged and reported as false; finally still
            // ends the transaction without marking it successful, so none of the changes are kept.
            e.printStackTrace()
            Logger.getInstance().error("保存PendingOrderThirdCouponInfo列表失败!", e.message)
            return false
        } finally {
            db.endTransaction()
        }

        return true
    }

    /**
     * The uids are joined into the SQL text by DatabaseHelper.joinUids rather than bound as
     * arguments. The result is true only when at least one row was removed, so false can also mean
     * that none of the uids were stored.
     */
    fun deleteByUids(uids: List<Long>): Boolean =
        db.delete(tableName, "uid IN (${DatabaseHelper.joinUids(uids)})", null) > 0

    /**
     * Returns the number of rows changed, which UNIQUE(uid) limits to 0 or 1.
     */
    fun update(pendingOrderThirdCouponInfo: PendingOrderThirdCouponInfo): Int {
        return db.update(
            tableName,
            toContentValues(pendingOrderThirdCouponInfo),
            "uid=?",
            arrayOf(pendingOrderThirdCouponInfo.uid.toString())
        )
    }

    fun insert(pendingOrderThirdCouponInfo: PendingOrderThirdCouponInfo): Long {
        return db.insert(tableName, null, toContentValues(pendingOrderThirdCouponInfo))
    }

    // Updates the row with the same uid, inserting it when none exists
    fun save(pendingOrderThirdCouponInfo: PendingOrderThirdCouponInfo): Boolean {
        return update(pendingOrderThirdCouponInfo) > 0 || insert(pendingOrderThirdCouponInfo) > -1L
    }

    /**
     * Stops at the first failed save and returns false. Earlier items are kept because this method
     * opens no transaction; replaceAll runs its own loop inside one.
     */
    fun saveAll(pendingOrderThirdCouponInfos: List<PendingOrderThirdCouponInfo>): Boolean {
        for (pendingOrderThirdCouponInfo in pendingOrderThirdCouponInfos) {
            if (!save(pendingOrderThirdCouponInfo)) return false
        }
        return true
    }

    /**
     * searchKeywords is a where clause whose ? placeholders are bound from keywords; null for both
     * returns every row. id at position 0 is not read.
     */
    fun findByKeywords(
        searchKeywords: String?,
        keywords: Array<String>?
    ): List<PendingOrderThirdCouponInfo> {
        val pendingOrderThirdCouponInfos = mutableListOf<PendingOrderThirdCouponInfo>()
        val cursor = db.query(tableName, null, searchKeywords, keywords, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val pendingOrderThirdCouponInfo = PendingOrderThirdCouponInfo()

                    pendingOrderThirdCouponInfo.uid = cursor.getLong(1)
                    pendingOrderThirdCouponInfo.userId = cursor.getInt(2)
                    pendingOrderThirdCouponInfo.caption = cursor.getString(3)
                    pendingOrderThirdCouponInfo.code = cursor.getString(4)
                    pendingOrderThirdCouponInfo.maxConsume = cursor.getInt(5)
                    pendingOrderThirdCouponInfo.minConsume = cursor.getInt(6)
                    pendingOrderThirdCouponInfo.paymethodCode = cursor.getInt(7)
                    pendingOrderThirdCouponInfo.promotionGroupUid = cursor.getLong(8)
                    pendingOrderThirdCouponInfo.commonCouponItem = cursor.getString(9)
                    pendingOrderThirdCouponInfo.consumeDate = cursor.getString(10)
                    pendingOrderThirdCouponInfo.cashierUid = cursor.getLong(11)
                    pendingOrderThirdCouponInfo.useScanAndConsumeMode = cursor.getInt(12)
                    pendingOrderThirdCouponInfo.pendingOrderUid = cursor.getLong(13)
                    // updatedDateTime and createdDateTime are read out of column order, from
                    // positions 15 and 14.
                    pendingOrderThirdCouponInfo.updatedDateTime = cursor.getString(15)
                    pendingOrderThirdCouponInfo.createdDateTime = cursor.getString(14)

                    pendingOrderThirdCouponInfos.add(pendingOrderThirdCouponInfo)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        return pendingOrderThirdCouponInfos
    }

    /**
     * True when at least one coupon row references the order.
     */
    fun hasOrder(pendingOrderUid: Long): Boolean =
        DatabaseHelper.count(tableName, "pendingOrderUid=?", arrayOf(pendingOrderUid.toString())) > 0L

    /**
     * Also called by replaceAll for full data, where it runs inside that transaction and is undone
     * if the refill fails.
     */
    fun deleteAll() {
        db.delete(tableName, null, null)
    }

    fun deleteByKeywords(searchKeywords: String?, keywords: Array<String>?) {
        db.delete(tableName, searchKeywords, keywords)
    }
}
