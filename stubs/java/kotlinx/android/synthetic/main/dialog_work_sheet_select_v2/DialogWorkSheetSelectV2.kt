// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_work_sheet_select_v2.
package kotlinx.android.synthetic.main.dialog_work_sheet_select_v2

import android.app.Dialog
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val Dialog.work_sheet_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.work_sheet_rv)!!

val Dialog.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!

val Dialog.commit_btn: Button
    get() = findViewById<Button>(R.id.commit_btn)!!
