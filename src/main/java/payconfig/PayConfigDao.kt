/*
 * Stores terminal pay configurations in a local table, one row per code. The init block names the
 * table and creates it when the object is first used, so save and getByCode find it in place. save
 * replaces any row of the same code, and getByCode reads it back.
 */
package payconfig

import android.content.ContentValues
import app.db.BaseDao
import cn.valririo.www.vo.ThirdPartyDrivePayConfig

/** The cloud-set configurations of the payment terminals driven by this device, one row per pay method code. */
object PayConfigDao : BaseDao() {
    init {
        tableName = "thirdpartydrivepayconfig"
        createTable()
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + tableName +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, code INTEGER UNIQUE, clienttype TEXT, payConfig TEXT);"
        )
        return true
    }

    /** Inserts the configuration, or replaces the row of the same code. */
    fun save(config: ThirdPartyDrivePayConfig) {
        val values = ContentValues()
        values.put("code", config.code)
        values.put("clienttype", config.clienttype)
        values.put("payConfig", config.payConfig)
        // Because code is UNIQUE, saving code 5 twice leaves one row holding the second values.
        db.insertWithOnConflict(tableName, null, values, com.tencent.wcdb.database.SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getByCode(code: Int): ThirdPartyDrivePayConfig? {
        db.query(tableName, arrayOf("code", "clienttype", "payConfig"), "code=?", arrayOf(code.toString()),
            null, null, null)?.use {
            // Code is unique, so at most one row matches; when none does, the method gives null.
            if (it.moveToFirst()) {
                val config = ThirdPartyDrivePayConfig()
                config.code = it.getInt(0)
                config.clienttype = it.getString(1)
                config.payConfig = it.getString(2)
                return config
            }
        }
        return null
    }
}
