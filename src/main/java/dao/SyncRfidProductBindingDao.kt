package dao

import app.db.EntityDao
import cn.leapad.valririo.sync.entity.SyncRfidProductBinding

/** The rfidProductBinding table: synced RFID cards bound to products. */
object SyncRfidProductBindingDao : EntityDao<SyncRfidProductBinding>("rfidProductBinding", SyncRfidProductBinding::class.java) {
    init {
        createTable()
    }
}
