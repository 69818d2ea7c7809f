/*
 * Keeps an in-memory list of EPCs that uploads have matched, for later lookup and removal.
 * Additions are skipped in UHF mode or when the PC host is disabled. A lookup uppercases its
 * input, while removal compares case-insensitively. One lazily created instance is shared.
 */
package rfid

import android.text.TextUtils
import app.config.AppConfig
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import app.vallador.SettingsStore
import java.util.Locale

class RfidEpcCache private constructor() {

    /**
     * Keeps duplicates and insertion order.
     */
    private val epcs = ArrayList<String>()

    fun addEpcs(list: ArrayList<String>) {
        if (CollectionUtils.isEmpty(list) || AppConfig.isUhfMode || SettingsStore.isPcHostDisabled()) {
            return
        }
        epcs.addAll(list)
    }

    /**
     * Uppercases the input but compares exactly, so only entries stored in uppercase can match.
     * For example, "ab12" finds a stored "AB12" but not a stored "ab12".
     */
    fun containsEpc(epc: String): Boolean {
        if (TextUtils.isEmpty(epc)) {
            return false
        }
        val candidate = epc.uppercase(Locale.ROOT)
        return epcs.contains(candidate)
    }

    /**
     * Rebuilds the list from the entries that match no value in delEpcList, ignoring case. Every
     * duplicate of a removed value is dropped.
     */
    fun removeEpcs(delEpcList: List<String>) {
        if (CollectionUtils.isEmpty(delEpcList)) {
            return
        }
        val remaining = ArrayList<String>()
        for (existing in epcs) {
            if (!containsEpcIgnoreCase(existing, delEpcList)) {
                remaining.add(existing)
            }
        }
        epcs.clear()
        if (CollectionUtils.isNotEmpty(remaining)) {
            for (epc in remaining) {
                epcs.add(epc)
            }
        }
    }

    private fun containsEpcIgnoreCase(epc: String, epcList: List<String>): Boolean {
        if (epcList.isEmpty() || TextUtils.isEmpty(epc)) {
            return false
        }
        // Both sides are lowercased with the default locale, so the comparison follows that
        // locale's case rules.
        val candidate = epc.lowercase(Locale.getDefault())
        return epcList.any { TextUtils.equals(candidate, it.lowercase(Locale.getDefault())) }
    }

    companion object {
        val instance: RfidEpcCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RfidEpcCache()
        }
    }
}
