// Stands in for the Kotlin android-extensions synthetic view properties of layout fragment_print_history.
package kotlinx.android.synthetic.main.fragment_print_history

import android.widget.ListView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val Fragment.history_ls: ListView
    get() = requireView().findViewById<ListView>(R.id.history_ls)!!

val Fragment.msg_null_rl: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.msg_null_rl)!!
