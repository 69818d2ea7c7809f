/*
 * Shows an SOP's attachments either as a paged image viewer or as a video player, chosen by
 * mediaType. Callers set sop, imagePosition and mediaType before the dialog is shown, because
 * onCreate reads them once. In image mode the arrows move imagePosition within the attachment list
 * and redraw the image and counter.
 */
package app.dialog

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.kds.BaseDialog
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.process.ErpProcessStandardOperatingProcedureDTO
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import kotlinx.android.synthetic.main.dialog_sop_image.*

/**
 * SOP流程图片视频查看
 */
class SopMediaDialog(context: Context) : BaseDialog(context, R.style.customerDialog) {
    // In image mode this and its attachmentList must be non-null, or the !! calls throw.
    var sop: ErpProcessStandardOperatingProcedureDTO? = null
    // Zero-based; must lie inside attachmentList when the dialog opens.
    var imagePosition = 0
    // Only 0 and 1 are handled; any other value matches no branch, so nothing is loaded and no
    // visibility changes.
    var mediaType = 0

    companion object SopMediaDialogFactory {
        fun create(context: Context?): SopMediaDialog? {
            context ?: return null
            return SopMediaDialog(context)
        }
    }

    private fun showImage() {
        image_iv.setImageUrl(sop?.attachmentList!![imagePosition].url, ManagerApp.getImageLoader());
        current_page_tv.text = "" + (imagePosition + 1) + " / " + sop?.attachmentList!!.size;
    }

    private fun bindListeners() {
        close_ll.setOnClickListener { dismiss() }
        //上个
        portion_page_left_ll.setOnClickListener {
            if (imagePosition > 0) {
                imagePosition--
            }
            showImage()
        }
        //下个
        portion_page_right_ll.setOnClickListener {
            // With 4 attachments at index 3, the index stays 3 and the counter reads "4 / 4".
            if (imagePosition < sop?.attachmentList!!.size - 1) {
                imagePosition++
            }
            showImage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sop_image)

        applyDialogLayout(this)
        setCancelable(true)
        bindListeners()

        // 0：图片，1：视频
        when (mediaType) {
            0 -> {
                image_iv.visibility = View.VISIBLE
                video_ll.visibility = View.GONE
                showImage()
            }

            1 -> {
                image_iv.visibility = View.GONE
                video_ll.visibility = View.VISIBLE
                // Paging only applies to images, so the arrows are hidden but keep their layout
                // space.
                portion_page_left_ll.visibility = View.INVISIBLE
                portion_page_right_ll.visibility = View.INVISIBLE

                var uri: Uri = Uri.parse("https://media.w3.org/2010/05/sintel/trailer.mp4")
                videoView.setVideoURI(uri)
                videoView.start()
            }
        }


    }


}
