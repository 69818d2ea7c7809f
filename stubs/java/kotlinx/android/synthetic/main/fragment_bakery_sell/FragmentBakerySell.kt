// Stands in for the Kotlin android-extensions synthetic view properties of layout fragment_bakery_sell.
package kotlinx.android.synthetic.main.fragment_bakery_sell

import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * requireView throws when the Fragment has no view, and !! throws on a missing id; the plugin
 * gives null in both cases.
 */
val Fragment.category_gv: GridView
    get() = requireView().findViewById<GridView>(R.id.category_gv)!!

val Fragment.product_rv: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.product_rv)!!

val Fragment.subcategory_ll: LinearLayout
    get() = requireView().findViewById<LinearLayout>(R.id.subcategory_ll)!!

val Fragment.subcategory_dv: View
    get() = requireView().findViewById<View>(R.id.subcategory_dv)!!

val Fragment.search_et: EditText
    get() = requireView().findViewById<EditText>(R.id.search_et)!!

val Fragment.subcategory_tv: TextView
    get() = requireView().findViewById<TextView>(R.id.subcategory_tv)!!

val Fragment.cancel_btn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.cancel_btn)!!

val Fragment.clear_ib: android.widget.ImageButton
    get() = requireView().findViewById<android.widget.ImageButton>(R.id.clear_ib)!!
