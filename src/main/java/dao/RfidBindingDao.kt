package dao

import app.db.EntityDao
import cn.leapad.valririo.sync.entity.SyncUhfRfidProductBinding

/** The uhfRfidProductBinding table: UHF RFID tags (EPCs) bound to products, per store user. */
object RfidBindingDao : EntityDao<SyncUhfRfidProductBinding>("uhfRfidProductBinding", SyncUhfRfidProductBinding::class.java) {
    init {
        createTable()
    }

    override fun save(entity: SyncUhfRfidProductBinding): Long {
        delete("rfidCardEpc=? AND userId=?", arrayOf(entity.rfidCardEpc, entity.userId.toString()))
        return super.save(entity)
    }
}
