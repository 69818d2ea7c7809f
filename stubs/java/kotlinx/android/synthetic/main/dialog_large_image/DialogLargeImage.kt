// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_large_image.
package kotlinx.android.synthetic.main.dialog_large_image

import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here; the plugin's Dialog properties give null.
 */
val Dialog.image_iv: ImageView
    get() = findViewById<ImageView>(R.id.image_iv)!!

val Dialog.current_page_tv: TextView
    get() = findViewById<TextView>(R.id.current_page_tv)!!

val Dialog.close_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.close_ll)!!

val Dialog.page_left_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.page_left_ll)!!

val Dialog.page_right_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.page_right_ll)!!
