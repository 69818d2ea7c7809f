// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_ai_v2.
package kotlinx.android.synthetic.main.activity_ai_v2

import android.app.Activity
import android.widget.LinearLayout
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val Activity.detect_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.detect_ll)!!
