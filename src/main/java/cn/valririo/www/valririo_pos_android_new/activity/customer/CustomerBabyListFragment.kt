/*
 * Lists a member's babies, one row each, and opens a read-only detail of the tapped baby.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer

import cn.valririo.www.mo.CustomerBaby
import java.util.ArrayList

/** All of a member's babies by name and birthday; a tap opens the baby. */
class CustomerBabyListFragment : CustomerItemsFragment() {

    companion object {
        fun newInstance(customerUid: Long, babies: List<CustomerBaby>?): CustomerBabyListFragment {
            val list = babies ?: emptyList()
            val rows = ArrayList<String>()
            for (baby in list) {
                // Two spaces separate name and birthday, and a missing part is left blank. Rows
                // follow the list's order, so a tapped position picks the same baby.
                rows.add((baby.name ?: "") + "  " + (baby.birthDay ?: ""))
            }
            val fragment = CustomerBabyListFragment()
            fragment.arguments = CustomerItemsFragment.args(null, rows)
            // A tap while the fragment has no activity does nothing.
            fragment.setOnItemClickListener { position ->
                fragment.activity?.let { host ->
                    host.showFragment(CustomerBabyDetailFragment.newInstance(customerUid, list[position], false))
                }
            }
            return fragment
        }
    }
}
