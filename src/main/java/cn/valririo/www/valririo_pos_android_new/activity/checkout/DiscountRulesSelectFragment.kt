/*
 * Builds a plain dialog that lists the enabled rules' names, with an OK button that only closes
 * it; nothing chosen here is returned.
 */
package cn.valririo.www.valririo_pos_android_new.activity.checkout

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import app.db.PromotionRuleDao
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/** The store's promotion plan: the names of its enabled promotion rules, as stored locally. */
class DiscountRulesSelectFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only rows whose enable column is "1" are listed.
        val rules = PromotionRuleDao.getInstance().queryRules("enable=?", arrayOf("1"))
        // A rule without a name shows as an empty row rather than being left out.
        val names = rules.map { it.name ?: "" }.toTypedArray()
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.promotion_plan)
            .setItems(names, null)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
