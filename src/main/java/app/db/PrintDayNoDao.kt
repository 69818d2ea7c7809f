package app.db

import cn.valririo.www.vo.PrintDayNo

/** The printDayNo table: the day number printed for each ticket, web order and hang order. */
object PrintDayNoDao : EntityDao<PrintDayNo>("printDayNo", PrintDayNo::class.java) {

    /** The stored numbers of this ticket and hang order (and web order, when it has one). */
    fun query(key: PrintDayNo): List<PrintDayNo> {
        val webOrderNo = key.webOrderNo
        return if (webOrderNo.isNullOrEmpty()) {
            query("ticketUid=? and hangReceiptUid=?", arrayOf(key.ticketUid.toString(), key.hangReceiptUid.toString()))
        } else {
            query(
                "ticketUid=? and hangReceiptUid=? and webOrderNo=?",
                arrayOf(key.ticketUid.toString(), key.hangReceiptUid.toString(), webOrderNo)
            )
        }
    }

    fun insert(printDayNo: PrintDayNo): Long = save(printDayNo)

    /** The numbers of the given hang orders. */
    fun queryByReceiptUids(receiptUids: List<Long>): List<PrintDayNo> {
        if (receiptUids.isEmpty()) {
            return emptyList()
        }
        val marks = receiptUids.joinToString(",") { "?" }
        return query("hangReceiptUid IN ($marks)", receiptUids.map { it.toString() }.toTypedArray())
    }

    /** Rewrites the row of this hang order and day number, e.g. to hand it to the settling ticket. */
    fun update(printDayNo: PrintDayNo): Int = db.update(
        tableName, toValues(printDayNo), "hangReceiptUid=? and dayNo=?",
        arrayOf(printDayNo.hangReceiptUid.toString(), printDayNo.dayNo.toString())
    )
}
