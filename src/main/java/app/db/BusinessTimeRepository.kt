package app.db

import cn.leapad.valririo.sync.entity.SyncUserBusinessTime

/** The userBusinessTime table: the store's business time slots (begin and end time of day), one row per slot. */
class BusinessTimeRepository private constructor() :
    EntityDao<SyncUserBusinessTime>("userBusinessTime", SyncUserBusinessTime::class.java) {

    init {
        createTable()
    }

    /** The slots that match the selection (all of them for null), in table order. */
    fun queryBusinessTimes(selection: String?, selectionArgs: Array<String>?): List<SyncUserBusinessTime> =
        query(selection, selectionArgs)

    companion object {
        @JvmStatic
        val instance: BusinessTimeRepository by lazy { BusinessTimeRepository() }
    }
}
