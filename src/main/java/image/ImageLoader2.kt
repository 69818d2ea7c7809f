package image

import android.content.Context
import android.widget.ImageView
import cn.valririo.www.app.ManagerApp
import com.android.volley.toolbox.ImageLoader

/**
 * Loads a picture from a URL into an ImageView through the app's shared Volley image loader
 * (and its memory cache): ImageLoader2.with(context).load(url).into(imageView).
 */
class ImageLoader2 private constructor(private val context: Context) {

    private var url: String? = null

    fun load(url: String?): ImageLoader2 {
        this.url = url
        return this
    }

    /** A null or empty URL clears the view. */
    fun into(imageView: ImageView) {
        val target = url
        if (target.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        ManagerApp.getImageLoader().get(target, ImageLoader.getImageListener(imageView, 0, 0))
    }

    companion object {
        @JvmStatic
        fun with(context: Context): ImageLoader2 = ImageLoader2(context)
    }
}
