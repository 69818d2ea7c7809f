/*
 * Keeps one face feature per customer in customerfaceofflineinfo and reads the features back for
 * matching. save upserts the row when the info is usable; otherwise it deletes the row and also
 * drops the feature through the offline face API. queryFeatures decodes the stored Base64 text
 * into FeatureWithFaceID objects keyed by customerUid. getLastQueryTime gives the largest
 * updateDateTime, and countAll and clearAll cover the whole table. init only names the table; it
 * does not create it.
 */
package db

import android.content.ContentValues
import android.util.Base64
import app.db.BaseDao
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import cn.valririo.www.vo.face.CustomerFaceOfflineInfo
import com.pospalface.bean.FeatureWithFaceID

/** The customers' faces kept on this device for offline recognition, one row per customer. */
object CustomerFaceDao : BaseDao() {
    init {
        tableName = "customerfaceofflineinfo"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + tableName +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, customerUid TEXT UNIQUE, feature TEXT," +
                " status INTEGER, updateDateTime TEXT);"
        )
        return true
    }

    @Synchronized
    fun save(info: CustomerFaceOfflineInfo) {
        // Rows are keyed by customerUid, so an info without one is ignored.
        val customerUid = info.customerUid ?: return
        if (info.useableData()) {
            val values = ContentValues()
            values.put("uid", info.uid)
            values.put("customerUid", customerUid)
            values.put("feature", info.feature)
            values.put("status", info.status)
            values.put("updateDateTime", info.updateDateTime)
            // The check and write both run under the object's lock, so two concurrent saves of one
            // customer cannot both take the insert branch.
            if (exists("customerUid=?", arrayOf(customerUid))) {
                db.update(tableName, values, "customerUid=?", arrayOf(customerUid))
            } else {
                db.insert(tableName, null, values)
            }
        } else {
            // Deleting a row that is not there changes nothing, but deleteFeature is still called.
            db.delete(tableName, "customerUid=?", arrayOf(customerUid))
            ValririoOfflineFaceApi.deleteFeature(customerUid)
        }
    }

    fun queryFeatures(selection: String?, selectionArgs: Array<String>?): ArrayList<FeatureWithFaceID> {
        val features = ArrayList<FeatureWithFaceID>()
        // Rows come in insertion order (id ASC); a null cursor gives an empty list, and use closes
        // the cursor.
        db.query(tableName, arrayOf("customerUid", "feature"), selection, selectionArgs, null, null, "id ASC")?.use {
            while (it.moveToNext()) {
                // Rows missing either the uid or the feature are skipped.
                if (!it.isNull(0) && !it.isNull(1)) {
                    val feature = FeatureWithFaceID()
                    feature.faceID = it.getString(0)
                    feature.feature = Base64.decode(it.getString(1), Base64.NO_WRAP)
                    features.add(feature)
                }
            }
        }
        return features
    }

    fun getLastQueryTime(): String? {
        // MAX over a TEXT column compares strings, so it is the latest time only while all values
        // share one sortable format; an empty table gives null.
        return db.rawQuery("SELECT MAX(updateDateTime) FROM " + tableName, null).use {
            if (it.moveToFirst() && !it.isNull(0)) it.getString(0) else null
        }
    }

    fun countAll(): Long {
        return count(null, null)
    }

    fun clearAll() {
        db.delete(tableName, null, null)
    }
}
