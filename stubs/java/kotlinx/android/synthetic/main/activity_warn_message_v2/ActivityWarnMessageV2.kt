// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_warn_message_v2.
package kotlinx.android.synthetic.main.activity_warn_message_v2

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val Activity.message_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.message_rv)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!
