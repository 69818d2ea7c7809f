/*
 * Links products to RFID EPC codes, using RfidBindingDao rows and the shared RamStatic.scanner. In
 * UHF mode, a product's EPCs come from its binding rows for the logged-in user, filtered through
 * the scanner. Otherwise the scanner matches the product's barcode. Lookups by EPC run only for
 * InputEvents of type 9 with a non-empty extra. onProductDeleted removes a deleted product's
 * barcode and EPCs from the scanner.
 */
package rfid

import android.text.TextUtils
import app.config.AppConfig
import app.config.RamStatic
import app.scan.GuestState
import cn.leapad.valririo.sync.entity.SyncUhfRfidProductBinding
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import dao.RfidBindingDao
import dao.SyncRfidProductBindingDao
import java.util.Locale

/**
 * Does nothing when the scanner is null.
 */
fun resetReader() {
    RamStatic.scanner?.reset()
}

/**
 * In UHF mode, the product's bound EPCs are filtered down to those the scanner holds. Otherwise
 * the scanner is asked for matches on the barcode. Either way the result is a new list, empty when
 * nothing matches.
 */
fun collectProductEpcs(product: Product): ArrayList<String> {
    val matches = ArrayList<String>()
    if (AppConfig.isUhfMode) {
        val matchList = RamStatic.scanner.filterList(getProductEpcs(product))
        if (CollectionUtils.isNotEmpty(matchList)) {
            matches.addAll(matchList)
        }
    } else {
        val matchList = RamStatic.scanner.findMatches(product.sdkProduct.barcode)
        if (CollectionUtils.isNotEmpty(matchList)) {
            matches.addAll(matchList)
        }
    }
    return matches
}

/**
 * Returns the first binding for the event's EPC. When the mode, type or extra rule out a lookup,
 * or no row matches, it returns a new binding whose productUid is -1 instead of null.
 */
fun findBindingByEpc(event: InputEvent): SyncUhfRfidProductBinding {
    if (AppConfig.isUhfMode && event.getType() == 9 && !TextUtils.isEmpty(event.getExtra())) {
        // Lowercasing with Locale.ROOT here and LOWER() in the query make the EPC match
        // case-insensitive.
        val epc = event.getExtra().lowercase(Locale.ROOT)
        val bindings = RfidBindingDao.query(
            "LOWER(rfidCardEpc)=? AND userId=? LIMIT 1",
            arrayOf(epc, RamStatic.loginAccount.getUserId().toString()),
        )
        if (CollectionUtils.isNotEmpty(bindings)) {
            return bindings[0]
        }
    }
    val empty = SyncUhfRfidProductBinding()
    empty.productUid = -1L
    return empty
}

/**
 * Returns an empty list outside UHF mode or when the product has no bindings for the current user.
 */
fun getEpcsByProductUid(productUid: Long): List<String> {
    val epcs = ArrayList<String>()
    if (AppConfig.isUhfMode) {
        val bindings = RfidBindingDao.query(
            "productUid=? AND userId=?",
            arrayOf(productUid.toString(), RamStatic.loginAccount.getUserId().toString()),
        )
        if (CollectionUtils.isNotEmpty(bindings)) {
            for (binding in bindings) {
                epcs.add(binding.rfidCardEpc)
            }
        }
    }
    return epcs
}

fun getProductEpcs(product: Product): List<String> {
    return getEpcsByProductUid(product.sdkProduct.uid)
}

/**
 * Has three outcomes. It returns productUid when the first binding has rfidCardStatus 1, and 0
 * when a binding exists with any other status. It returns -1 when no lookup runs or no row
 * matches.
 */
fun getProductUidByEpc(event: InputEvent): Long {
    if (AppConfig.isUhfMode && event.getType() == 9 && !TextUtils.isEmpty(event.getExtra())) {
        val epc = event.getExtra().lowercase(Locale.ROOT)
        val bindings = RfidBindingDao.query(
            "LOWER(rfidCardEpc)=? AND userId=? LIMIT 1",
            arrayOf(epc, RamStatic.loginAccount.getUserId().toString()),
        )
        if (CollectionUtils.isNotEmpty(bindings)) {
            if (bindings[0].rfidCardStatus == 1) {
                return bindings[0].productUid
            }
            return 0L
        }
    }
    return -1L
}

/**
 * Returns early when the scanner is null or is a GuestState. Only isDelete true removes anything.
 */
fun onProductDeleted(product: Product, isDelete: Boolean) {
    val reader = RamStatic.scanner
    if (reader == null || reader is GuestState) {
        return
    }
    if (isDelete) {
        reader.removeCode(product.sdkProduct.barcode)
        if (AppConfig.isUhfMode) {
            val epcs = getProductEpcs(product)
            RamStatic.scanner.removeFromList(epcs)
        }
        // When rfidType is 6, the rfidCardId values from SyncRfidProductBindingDao rows for this
        // product are also removed. These rows are not filtered by user.
        if (AppConfig.rfidType == 6) {
            val epcBindings = SyncRfidProductBindingDao.query(
                "productUid=?",
                arrayOf(product.sdkProduct.uid.toString()),
            )
            if (CollectionUtils.isNotEmpty(epcBindings)) {
                val epcs = ArrayList<String>()
                for (binding in epcBindings) {
                    epcs.add(binding.rfidCardId)
                }
                RamStatic.scanner.removeFromList(epcs)
            }
        }
    }
}
