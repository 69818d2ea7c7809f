// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_menu_select.
package kotlinx.android.synthetic.main.dialog_menu_select

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val Dialog.menu_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.menu_rv)!!

val Dialog.menu_select_count_tv: TextView
    get() = findViewById<TextView>(R.id.menu_select_count_tv)!!

val Dialog.close_iv: ImageView
    get() = findViewById<ImageView>(R.id.close_iv)!!
