// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_make.
package kotlinx.android.synthetic.main.activity_make

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * The plugin's real properties keep each found view in a per-Activity cache and give null for an
 * id not in the layout; every getter here calls findViewById on each access, and the !! turns that
 * null into a NullPointerException.
 */
val Activity.discard_btn: Button
    get() = findViewById<Button>(R.id.discard_btn)!!

val Activity.discard_desc_tv: TextView
    get() = findViewById<TextView>(R.id.discard_desc_tv)!!

val Activity.feed_production_tab_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.feed_production_tab_ll)!!

val Activity.feed_tab_tv: TextView
    get() = findViewById<TextView>(R.id.feed_tab_tv)!!

val Activity.go_discard_log_tv: TextView
    get() = findViewById<TextView>(R.id.go_discard_log_tv)!!

val Activity.go_make_log_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.go_make_log_ll)!!

val Activity.go_make_log_tv: TextView
    get() = findViewById<TextView>(R.id.go_make_log_tv)!!

val Activity.go_process_handover_log_tv: TextView
    get() = findViewById<TextView>(R.id.go_process_handover_log_tv)!!

val Activity.input_et: EditText
    get() = findViewById<EditText>(R.id.input_et)!!

val Activity.left_process_name_tv: TextView
    get() = findViewById<TextView>(R.id.left_process_name_tv)!!

val Activity.main_handover_qty_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.main_handover_qty_ll)!!

val Activity.main_make_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.main_make_ll)!!

val Activity.main_make_log_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.main_make_log_ll)!!

val Activity.main_qty_tv: TextView
    get() = findViewById<TextView>(R.id.main_qty_tv)!!

val Activity.main_sop_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.main_sop_ll)!!

val Activity.main_transfer_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.main_transfer_ll)!!

val Activity.make_log_type_tv: TextView
    get() = findViewById<TextView>(R.id.make_log_type_tv)!!

val Activity.manual_portion_feed_tv: TextView
    get() = findViewById<TextView>(R.id.manual_portion_feed_tv)!!

val Activity.processing_qty_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.processing_qty_ll)!!

val Activity.product_tab_tv: TextView
    get() = findViewById<TextView>(R.id.product_tab_tv)!!

val Activity.replace_product_btn: Button
    get() = findViewById<Button>(R.id.replace_product_btn)!!

val Activity.root_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.root_ll)!!

val Activity.scheduling_date_tv: TextView
    get() = findViewById<TextView>(R.id.scheduling_date_tv)!!

val Activity.setting_menu_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.setting_menu_ll)!!

val Activity.sop_tab_tv: TextView
    get() = findViewById<TextView>(R.id.sop_tab_tv)!!

val Activity.temperature_humidity_tv: TextView
    get() = findViewById<TextView>(R.id.temperature_humidity_tv)!!

val Activity.title_tv: TextView
    get() = findViewById<TextView>(R.id.title_tv)!!

val Activity.transfer_bottom_operate_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.transfer_bottom_operate_ll)!!

val Activity.transfer_tab_tv: TextView
    get() = findViewById<TextView>(R.id.transfer_tab_tv)!!
