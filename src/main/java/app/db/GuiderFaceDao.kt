/*
 * Keeps a local table of guider face records and turns enabled ones into face-ID/feature pairs for
 * an offline face engine. save is the entry point: it validates the record, writes it with upsert,
 * then either disables the guider's older enabled rows or checks whether any usable row is left,
 * and passes the face ID built from userId and guiderUid to ValririoOfflineFaceApi.deleteFeature.
 * queryUsableFeatures and queryFeatures read rows back, decode their Base64 features and keep one
 * entry per face ID. save is synchronized on the object, so its read-then-write steps do not
 * interleave with another save.
 */
package app.db

import android.content.ContentValues
import android.util.Base64

import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import cn.valririo.www.vo.face.GuiderFaceInfo

import com.pospalface.bean.FeatureWithFaceID

import log.Logger
import log.Logger as LogFile

object GuiderFaceDao : BaseDao() {
    init {
        tableName = "guiderfaceofflineinfo"
    }

    // Disables the guider's other enabled faces that are not newer than this one
    private fun disableOldFaces(guiderFaceInfo: GuiderFaceInfo) {
        // If any of the three keys is missing there is no guider to scope the update to, so
        // nothing changes.
        val userId = guiderFaceInfo.userId ?: return
        val guiderUid = guiderFaceInfo.guiderUid ?: return
        val uid = guiderFaceInfo.uid ?: return
        val values = ContentValues()
        values.put("status", 0)
        // With no update time the record disables every other enabled row of its guider. With one,
        // only rows whose updateDateTime is null or sorts at or before it are disabled, so a newer
        // stored face stays enabled. The TEXT column compares as strings, so this follows time
        // order only when all values share one format.
        val affected = if (guiderFaceInfo.updateDateTime.isNullOrEmpty()) {
            db.update(
                tableName,
                values,
                "userId=? AND guiderUid=? AND uid<>? AND status=?",
                arrayOf(userId.toString(), guiderUid.toString(), uid.toString(), "1")
            )
        } else {
            db.update(
                tableName,
                values,
                "userId=? AND guiderUid=? AND uid<>? AND status=? AND (updateDateTime IS NULL OR updateDateTime<=?)",
                arrayOf(
                    userId.toString(),
                    guiderUid.toString(),
                    uid.toString(),
                    "1",
                    guiderFaceInfo.updateDateTime
                )
            )
        }
        if (affected > 0) {
            Logger.debug("xyz---->导购旧人脸置为不可用 ", guiderUid.toString())
        }
    }

    /**
     * A null key gives false.
     */
    private fun hasUsableFeature(userId: Int?, guiderUid: Long?): Boolean {
        if (userId == null || guiderUid == null) {
            return false
        }
        val count = this.count(
            "userId=? AND guiderUid=? AND status=? AND feature IS NOT NULL AND feature<>''",
            arrayOf(userId.toString(), guiderUid.toString(), "1")
        )
        return count > 0L
    }

    // The guiderUid stored on the row, or null when the row is missing or the column is null.
    private fun findGuiderUid(userId: Int?, faceUid: Long?): Long? {
        if (userId == null || faceUid == null) {
            return null
        }
        // Columns are read by position: with a null projection the cursor follows the declared
        // table order, so index 3 is guiderUid. UNIQUE(userId,uid) leaves at most one matching
        // row.
        db.query(
            tableName,
            null,
            "uid=? AND userId=?",
            arrayOf(faceUid.toString(), userId.toString()),
            null,
            null,
            null
        )?.use {
            if (it.moveToFirst() && !it.isNull(3)) {
                return it.getLong(3)
            }
        }
        return null
    }

    private fun findFaceId(userId: Int?, faceUid: Long?): String? {
        return findGuiderUid(userId, faceUid)?.let { ValririoOfflineFaceApi.buildGuiderFaceId(userId, it) }
    }

    /**
     * The exists check chooses update or insert on the (uid, userId) pair. A negative result is
     * only logged, so save carries on as if the write succeeded.
     */
    private fun upsert(guiderFaceInfo: GuiderFaceInfo) {
        val values = ContentValues()
        values.put("uid", guiderFaceInfo.uid)
        values.put("userId", guiderFaceInfo.userId)
        values.put("guiderUid", guiderFaceInfo.guiderUid)
        values.put("feature", guiderFaceInfo.feature)
        values.put("faceImageUrl", guiderFaceInfo.faceImageUrl)
        values.put("status", guiderFaceInfo.status)
        values.put("faceLibVersion", guiderFaceInfo.faceLibVersion)
        values.put("platformFaceLibVersion", guiderFaceInfo.platformFaceLibVersion)
        values.put("createDateTime", guiderFaceInfo.createDateTime)
        values.put("updateDateTime", guiderFaceInfo.updateDateTime)
        if (exists(guiderFaceInfo)) {
            val result = db.update(
                tableName,
                values,
                "uid=? AND userId=?",
                arrayOf(guiderFaceInfo.uid.toString(), guiderFaceInfo.userId.toString())
            )
            if (result <= -1L) {
                LogFile.getInstance().write("导购人脸更新失败：result = $result,uid = ${guiderFaceInfo.uid}")
            }
        } else {
            val result = db.insert(tableName, null, values)
            if (result <= -1L) {
                LogFile.getInstance().write("导购人脸插入失败：result = $result,uid = ${guiderFaceInfo.uid}")
            }
        }
    }

    /**
     * UNIQUE(userId,uid) allows one row per face uid per user, the pair upsert and findGuiderUid
     * look up.
     */
    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + tableName +
                " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid INTEGER," +
                "userId INTEGER," +
                "guiderUid INTEGER," +
                "feature TEXT," +
                "faceImageUrl TEXT," +
                "status INTEGER," +
                "faceLibVersion TEXT," +
                "platformFaceLibVersion TEXT," +
                "createDateTime TEXT," +
                "updateDateTime TEXT," +
                "UNIQUE(userId,uid)" +
                ");"
        )
        return true
    }

    fun clearAll() {
        db.delete(tableName, null, null)
        LogFile.getInstance().write("清空本地导购人脸表")
    }

    /**
     * Rows are ordered as text. An empty table gives null.
     */
    fun getLastQueryTime(): String? {
        val sql = "SELECT updateDateTime FROM " + tableName + " ORDER BY updateDateTime DESC LIMIT 1"
        val lastQueryTime = db.rawQuery(sql, null).use {
            if (it.moveToFirst()) it.getString(0) else null
        }
        Logger.debug("xyz---->", "guiderFace lastQueryTime = $lastQueryTime")
        return lastQueryTime
    }

    /**
     * The caller's condition is wrapped in parentheses so an OR inside it cannot bypass the status
     * filter. "1" is appended last because the status placeholder follows the caller's ones.
     * Oldest-first order makes the newest row per face ID the one queryFeatures keeps.
     */
    fun queryUsableFeatures(searchKeywords: String?, values: Array<String>?): ArrayList<FeatureWithFaceID> {
        val condition = if (searchKeywords.isNullOrEmpty()) {
            "status=? AND feature IS NOT NULL AND feature<>''"
        } else {
            "($searchKeywords) AND status=? AND feature IS NOT NULL AND feature<>''"
        }
        return queryFeatures(condition, values?.plus(arrayOf("1")) ?: arrayOf("1"), "updateDateTime ASC, id ASC", null)
    }

    fun queryFeatures(
        searchKeywords: String?,
        values: Array<String>?,
        orderBy: String?,
        limit: String?
    ): ArrayList<FeatureWithFaceID> {
        // Keyed by face ID: a later row with the same ID replaces the value but keeps the first
        // row's position. For example, rows A then B for one guider give a single entry holding
        // B's feature.
        val features = LinkedHashMap<String, FeatureWithFaceID>()
        db.query(tableName, null, searchKeywords, values, null, null, orderBy, limit)?.use {
            if (it.count > 0) {
                it.moveToFirst()
                while (!it.isAfterLast) {
                    // Index 2 is userId, 3 guiderUid and 4 feature, following the table's column
                    // order. Rows missing userId or guiderUid cannot form a face ID and are
                    // skipped.
                    if (!it.isNull(2) && !it.isNull(3)) {
                        val refFaceID = ValririoOfflineFaceApi.buildGuiderFaceId(it.getInt(2), it.getLong(3))
                        val featureText = it.getString(4)
                        if (refFaceID != null) {
                            val featureWithFaceID = FeatureWithFaceID()
                            featureWithFaceID.faceID = refFaceID
                            featureWithFaceID.feature = Base64.decode(featureText, 2)
                            features[refFaceID] = featureWithFaceID
                            Logger.info("查询导购 faceId：$refFaceID")
                        }
                    }
                    it.moveToNext()
                }
            }
        }
        return ArrayList(features.values)
    }

    fun countEnabled(): Long {
        return count("status=?", arrayOf("1"))
    }

    fun exists(guiderFaceInfo: GuiderFaceInfo): Boolean {
        return exists(
            "uid=? AND userId=?",
            arrayOf(guiderFaceInfo.uid.toString(), guiderFaceInfo.userId.toString())
        )
    }

    @Synchronized
    fun save(guiderFaceInfo: GuiderFaceInfo) {
        if (guiderFaceInfo.uid == null || guiderFaceInfo.userId == null) {
            LogFile.getInstance().write("导购人脸数据异常：uid/userId为空")
            return
        }
        // The row is written before disableOldFaces runs. The face ID is passed to deleteFeature
        // whether or not any older row was disabled.
        if (guiderFaceInfo.useableData()) {
            val faceID = ValririoOfflineFaceApi.buildGuiderFaceId(guiderFaceInfo.userId, guiderFaceInfo.guiderUid)
            upsert(guiderFaceInfo)
            disableOldFaces(guiderFaceInfo)
            faceID?.let {
                ValririoOfflineFaceApi.deleteFeature(it)
            }
            Logger.debug("xyz---->导购人脸更新成功 ", guiderFaceInfo.uid.toString())
        } else {
            // Both lookups read the stored row before upsert overwrites it, so a record that moved
            // to another guider still uses the guider it was stored under. Only when there is no
            // stored row do they fall back to the incoming guiderUid.
            val faceID = findFaceId(guiderFaceInfo.userId, guiderFaceInfo.uid)
                ?: ValririoOfflineFaceApi.buildGuiderFaceId(guiderFaceInfo.userId, guiderFaceInfo.guiderUid)
            val faceGuiderUid = findGuiderUid(guiderFaceInfo.userId, guiderFaceInfo.uid) ?: guiderFaceInfo.guiderUid
            upsert(guiderFaceInfo)
            // Checked after upsert, so this row counts with its new values. The face ID is deleted
            // only when no enabled row with a feature remains for that guider; disabling one of
            // two enabled faces keeps it.
            if (!hasUsableFeature(guiderFaceInfo.userId, faceGuiderUid) && faceID != null) {
                ValririoOfflineFaceApi.deleteFeature(faceID)
            }
            Logger.debug("xyz---->导购人脸禁用或删除 ", guiderFaceInfo.uid.toString())
        }
    }
}
