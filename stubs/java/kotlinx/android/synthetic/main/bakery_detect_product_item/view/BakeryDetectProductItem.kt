// Stands in for the Kotlin android-extensions synthetic view properties of layout bakery_detect_product_item.
package kotlinx.android.synthetic.main.bakery_detect_product_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Through !! a missing id throws a NullPointerException here, where the plugin's View properties
 * return null.
 */
val View.add_iv: ImageView
    get() = findViewById<ImageView>(R.id.add_iv)!!

val View.delete_iv: ImageView
    get() = findViewById<ImageView>(R.id.delete_iv)!!

val View.name_tv: TextView
    get() = findViewById<TextView>(R.id.name_tv)!!

val View.num_tv: TextView
    get() = findViewById<TextView>(R.id.num_tv)!!

val View.price_tv: TextView
    get() = findViewById<TextView>(R.id.price_tv)!!

val View.replace_iv: ImageView
    get() = findViewById<ImageView>(R.id.replace_iv)!!

val View.subtract_iv: ImageView
    get() = findViewById<ImageView>(R.id.subtract_iv)!!

val View.symbol_tv: TextView
    get() = findViewById<TextView>(R.id.symbol_tv)!!

val View.img: cn.valririo.www.view.RoundAngleImageView
    get() = findViewById<cn.valririo.www.view.RoundAngleImageView>(R.id.img)!!
