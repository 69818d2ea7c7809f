// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_add_rough_v2.
package kotlinx.android.synthetic.main.activity_add_rough_v2

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Each getter looks the view up anew and throws on a missing id, while the plugin's real
 * properties cache views and give null.
 */
val Activity.edit_mul_btn: Button
    get() = findViewById<Button>(R.id.edit_mul_btn)!!

val Activity.scheduling_date_tv: TextView
    get() = findViewById<TextView>(R.id.scheduling_date_tv)!!

val Activity.complete_date_tv: TextView
    get() = findViewById<TextView>(R.id.complete_date_tv)!!

val Activity.show_material_btn: Button
    get() = findViewById<Button>(R.id.show_material_btn)!!

val Activity.create_btn: Button
    get() = findViewById<Button>(R.id.create_btn)!!

val Activity.plan_product_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.plan_product_rv)!!

val Activity.title_tv: TextView
    get() = findViewById<TextView>(R.id.title_tv)!!

val Activity.qty_tv: TextView
    get() = findViewById<TextView>(R.id.qty_tv)!!

val Activity.mul_tv: TextView
    get() = findViewById<TextView>(R.id.mul_tv)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!

val Activity.remark_tv: TextView
    get() = findViewById<TextView>(R.id.remark_tv)!!

val Activity.bom_name_tv: TextView
    get() = findViewById<TextView>(R.id.bom_name_tv)!!
