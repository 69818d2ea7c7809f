package dao

import app.db.TicketDao
import log.Logger

/**
 * Cleans old local data after a handover: tickets past their keeping days that need no further
 * upload are deleted.
 */
class DataCleaner private constructor() {

    fun clean() {
        Logger.info("DataCleaner: deleting expired tickets")
        TicketDao.getInstance().deleteExpiredTickets()
    }

    companion object {
        @JvmStatic
        val instance: DataCleaner by lazy { DataCleaner() }
    }
}
