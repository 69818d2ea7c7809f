package app.db

import cn.leapad.valririo.sync.entity.SyncProduceCipherGroup

/** The produceCipherGroup table: the cipher texts of each production cipher group (groupUid). */
class CipherGroupDao private constructor() :
    EntityDao<SyncProduceCipherGroup>("produceCipherGroup", SyncProduceCipherGroup::class.java) {

    companion object {
        @JvmStatic
        val instance: CipherGroupDao by lazy { CipherGroupDao().also { it.createTable() } }
    }
}
