/*
 * Shows a stored print job's content in a dialog and lets the user send it to the printer again.
 * The create factory puts a PrintSettings into the arguments bundle. onCreateDialog reads it back
 * and parses its subtitle as a JSON list of lines, then shows those lines with the tagged command
 * sequences removed. For fontSize 3 it also takes a printer uid from the JSON in note. The reprint
 * button asks for confirmation through a WarningDialogFragment, then builds a SimplePrintJob from
 * the parsed lines and sends it to that uid.
 */
package cn.valririo.www.valririo_pos_android_new.activity.message

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.config.PrinterConfig
import cn.valririo.www.hardware.printer.oject.PrintSettings
import cn.valririo.www.hardware.printer.oject.SimplePrintJob
import cn.valririo.www.hardware.printer.oject.KitchenTicketPrinter
import cn.valririo.www.mo.LocalUserPrinter
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.util.GsonUtil
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_print_history_detail.view.*

class PrintHistoryDetailDialogFragment : BaseDialogFragment() {

    // Set in onCreateDialog. The reprint listener reads it with !!, which holds because printLines
    // can only be non-null after this was parsed inside printTask?.run.
    private var printTask: PrintSettings? = null

    // printer font-size command sequences, stripped from the preview text
    private val tagOne = String(byteArrayOf(0x1C, 0x21, 0x0C, 0x1B, 0x21, 0x30))
    private val tagTwo = String(byteArrayOf(0x1C, 0x21, 0x08, 0x1B, 0x21, 0x10))
    private val tagThree = String(byteArrayOf(0x1C, 0x21, 0x00, 0x1B, 0x21, 0x00))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.fragment_print_history_detail, null)
        dialog.setContentView(rootView)

        // The key must match the one written by create in the companion object.
        printTask = arguments?.getSerializable("printTask") as PrintSettings?
        var printLines: List<String>? = null
        // Stays 0 unless the task has fontSize 3, and is passed to printTo as the target printer.
        var uid = 0L
        printTask?.run {
            val type = object : TypeToken<MutableList<String>>() {}.type
            // The parsed list is kept with its tags for reprinting; only the preview text below
            // has them stripped.
            printLines = GsonUtil.gson().fromJson<MutableList<String>>(subtitle, type)
            val sb = StringBuilder()
            printLines?.forEach {
                // Lines are appended with no separator, so any line breaks in the preview come
                // from the strings themselves.
                sb.append(it.replace(tagOne, "").replace(tagTwo, "").replace(tagThree, ""))
            }
            rootView.print_data_tv.text = sb.toString()

            if (fontSize == 3) { //厨房联
                // note holds a LocalUserPrinter as JSON, and its userPrinter.uid picks the printer
                // for the reprint.
                val localPrinter = GsonUtil.gson().fromJson(note, LocalUserPrinter::class.java)
                uid = localPrinter.userPrinter.uid
            }
        }

        rootView.print_again_btn.setOnClickListener {
            // If no task or no lines were parsed, the button does nothing.
            printLines?.let {
                WarningDialogFragment.newInstance(getString(R.string.hint), getString(R.string.reprint_the_document)).apply {
                    setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                        override fun onConfirm(data: Intent?) {
                            val job = SimplePrintJob(KitchenTicketPrinter::class.java, it)
                            // The stored task's startTime becomes the new job's uid, and its
                            // footer becomes printAbstract.
                            job.setUid(printTask!!.startTime)
                            job.printAbstract = printTask!!.footer
                            PrinterConfig.printerService.printTo(job, uid)

                            // The qualified this is needed because inside apply the receiver is
                            // the warning dialog, not this fragment.
                            this@PrintHistoryDetailDialogFragment.showMessage(this@PrintHistoryDetailDialogFragment.getString(R.string.has_sent_print_job))
                            this@PrintHistoryDetailDialogFragment.dismissAllowingStateLoss()
                        }

                        override fun onCancel() {}

                        override fun onDismiss() {}
                    })
                }.show(requireActivity())
            }
        }

        rootView.title_ll.run {
            findViewById<ImageView>(R.id.close_ib).setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume, giving a fixed width from dialog_width_big and a height that
        // fits the content.
        dialog!!.window!!.setLayout(getDimen(R.dimen.dialog_width_big), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object Factory {
        /**
         * The task travels in the arguments bundle as a Serializable, so it is restored together
         * with the fragment.
         */
        fun create(printTask: PrintSettings): PrintHistoryDetailDialogFragment {
            val args = Bundle()
            args.putSerializable("printTask", printTask)
            val fragment = PrintHistoryDetailDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
