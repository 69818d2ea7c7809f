/*
 * Keeps one payment result per userId and ticketUid in unionpayresult. init names and creates the
 * table when the object is first touched. save updates the row of that pair or inserts a new one,
 * and the query overloads read rows back newest first into UnionPayResult objects.
 */
package db

import android.content.ContentValues
import app.db.BaseDao
import cn.valririo.www.vo.UnionPayResult

/** The payment terminal's results, one row per user and ticket, kept for later voids and refunds. */
object UnionPayResultDao : BaseDao() {
    /**
     * Returns this object, so callers that expect an instance getter reach the same singleton.
     */
    val instance: UnionPayResultDao
        get() = this

    /**
     * tableName must be set before createTable, which builds its statement from it.
     */
    init {
        tableName = "unionpayresult"
        createTable()
    }

    override fun createTable(): Boolean {
        // The schema has no unique key on userId and ticketUid; one row per pair holds only
        // through save's check.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + tableName +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, ticketUid INTEGER, type TEXT, data TEXT," +
                " paymentConfig TEXT, datetime TEXT, payRes TEXT);"
        )
        return true
    }

    /** The stored results of the same user and ticket as payResult. */
    fun query(payResult: UnionPayResult): List<UnionPayResult> {
        // Only userId and ticketUid of payResult are used, turned into strings for binding.
        return query("userId=? AND ticketUid=?", arrayOf(payResult.userId.toString(), payResult.ticketUid.toString()))
    }

    fun query(selection: String?, selectionArgs: Array<String>?): List<UnionPayResult> {
        val results = ArrayList<UnionPayResult>()
        db.query(tableName, arrayOf("userId", "ticketUid", "type", "data", "paymentConfig", "datetime", "payRes"),
            selection, selectionArgs, null, null, "id DESC")?.use {
            while (it.moveToNext()) {
                val result = UnionPayResult()
                result.userId = it.getInt(0)
                result.ticketUid = it.getLong(1)
                result.type = it.getString(2)
                result.data = it.getString(3)
                result.paymentConfig = it.getString(4)
                result.datetime = it.getString(5)
                result.payRes = it.getString(6)
                results.add(result)
            }
        }
        return results
    }

    /** Stores payResult, replacing the row of the same user and ticket. */
    @Synchronized
    fun save(payResult: UnionPayResult) {
        val values = ContentValues()
        values.put("userId", payResult.userId)
        values.put("ticketUid", payResult.ticketUid)
        values.put("type", payResult.type)
        values.put("data", payResult.data)
        values.put("paymentConfig", payResult.paymentConfig)
        values.put("datetime", payResult.datetime)
        values.put("payRes", payResult.payRes)
        // The same args serve both the check and the write, e.g. userId 12 and ticketUid 3400 give
        // ["12", "3400"].
        val args = arrayOf(payResult.userId.toString(), payResult.ticketUid.toString())
        // The check and write run under the object's lock, so concurrent saves of one pair do not
        // insert two rows.
        if (exists("userId=? AND ticketUid=?", args)) {
            db.update(tableName, values, "userId=? AND ticketUid=?", args)
        } else {
            db.insert(tableName, null, values)
        }
    }
}
