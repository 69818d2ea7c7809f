/*
 * Shows image URLs one at a time with an "n / total" counter. Callers create the dialog, call
 * setImageUrls, then show it; left and right taps move an index clamped to the list bounds and
 * redraw.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import app.kds.BaseDialog
import image.ImageLoader2
import kotlinx.android.synthetic.main.dialog_large_image.*

/**
 * 大图查看
 */
class LargeImageDialog(context: Context) : BaseDialog(context, R.style.customerDialog) {
    // Zero-based index into imageUrls; the counter shows it plus one.
    private var currentPage = 0;
    private var imageUrls = ArrayList<String>();


    companion object LargeImageDialogFactory {
        fun create(context: Context?): LargeImageDialog? {
            context ?: return null
            return LargeImageDialog(context)
        }
    }

    // Needs at least one URL, because onCreate calls this and imageUrls[0] would be out of range
    // on an empty list.
    private fun showPage() {
        ImageLoader2.with(context)
                .load(imageUrls[currentPage])
                .into(image_iv);
        current_page_tv.text = "" + (currentPage + 1) + " / " + imageUrls.size;
    }

    private fun bindListeners() {
        close_ll.setOnClickListener { dismiss() }
        //左翻
        page_left_ll.setOnClickListener {
            if (currentPage > 0) {
                currentPage--
            }
            showPage()
        }
        page_right_ll.setOnClickListener {
            // With 3 URLs at index 2, a right tap leaves the index at 2 and redraws "3 / 3".
            if (currentPage < imageUrls.size - 1) {
                currentPage++;
            }
            showPage()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_large_image)
        applyDialogLayout(this)
        setCancelable(true)
        bindListeners()
        showPage()
    }

    // Copies the entries into the dialog's own list; the display only refreshes on the next
    // showPage, so call this before show().
    fun setImageUrls(targetImageUrls: ArrayList<String>) {
        imageUrls.clear();
        imageUrls.addAll(targetImageUrls);
    }

}
