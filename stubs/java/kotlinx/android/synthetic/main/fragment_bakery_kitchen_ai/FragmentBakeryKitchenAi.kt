// Stands in for the Kotlin android-extensions synthetic view properties of layout fragment_bakery_kitchen_ai.
package kotlinx.android.synthetic.main.fragment_bakery_kitchen_ai

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * requireView throws an IllegalStateException when the Fragment has no view, before it is created
 * or after it is destroyed; the plugin then gives null. It also caches found views, while these
 * getters search on every access.
 */
val Fragment.content_rl: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.content_rl)!!

val Fragment.detect_area_rl: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.detect_area_rl)!!

val Fragment.mask_v: View
    get() = requireView().findViewById<View>(R.id.mask_v)!!

val Fragment.cameraView: com.serenegiant.usb.widget.UVCCameraTextureView
    get() = requireView().findViewById<com.serenegiant.usb.widget.UVCCameraTextureView>(R.id.cameraView)!!

val Fragment.defaultBg: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.defaultBg)!!

val Fragment.customLayout: RelativeLayout
    get() = requireView().findViewById<RelativeLayout>(R.id.customLayout)!!

val Fragment.productRv: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.productRv)!!

val Fragment.enter_warehouse_tv: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.enter_warehouse_tv)!!

val Fragment.okBtn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.okBtn)!!

val Fragment.accumulateBtn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.accumulateBtn)!!

val Fragment.addBtn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.addBtn)!!

val Fragment.learnBtn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.learnBtn)!!

val Fragment.unStandardLearnBtn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.unStandardLearnBtn)!!

val Fragment.refreshBtn: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.refreshBtn)!!
