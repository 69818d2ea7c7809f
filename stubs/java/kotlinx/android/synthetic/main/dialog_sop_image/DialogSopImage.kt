// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_sop_image.
package kotlinx.android.synthetic.main.dialog_sop_image

import android.app.Dialog
import android.widget.VideoView
import com.android.volley.toolbox.NetworkImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Through !! a missing id throws a NullPointerException here, where the plugin's Dialog properties
 * return null.
 */
val Dialog.image_iv: NetworkImageView
    get() = findViewById<NetworkImageView>(R.id.image_iv)!!

val Dialog.portion_page_left_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.portion_page_left_ll)!!

val Dialog.portion_page_right_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.portion_page_right_ll)!!

val Dialog.video_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.video_ll)!!

val Dialog.current_page_tv: TextView
    get() = findViewById<TextView>(R.id.current_page_tv)!!

val Dialog.close_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.close_ll)!!

val Dialog.videoView: VideoView
    get() = findViewById<VideoView>(R.id.videoView)!!
