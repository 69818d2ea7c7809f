// Stands in for the Kotlin android-extensions synthetic view properties of layout fragment_bakery_kitchen_ai.
package kotlinx.android.synthetic.main.fragment_bakery_kitchen_ai

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val Fragment.content_rl: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.content_rl)!!

val Fragment.detect_area_rl: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.detect_area_rl)!!

val Fragment.mask_v: View
    get() = requireView().findViewById<View>(R.id.mask_v)!!
