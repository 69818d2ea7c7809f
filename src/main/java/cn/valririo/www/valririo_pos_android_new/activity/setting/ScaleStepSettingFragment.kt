/*
 * A dialog fragment whose arguments, written by newInstance under the companion's keys, fill two
 * text fields and a reference message. The OK button reads the fields back and passes them to the
 * listener registered through setOnScaleSettingListener. Instances need to come from newInstance,
 * since onCreateDialog calls requireArguments and fails without arguments.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Sets up the scale: its type (0 none, 13 network label scale, others on a serial port) and the
 * serial port it hangs on. The current brand, baud rate and protocol are shown for reference. OK
 * hands the type and port to the listener.
 */
class ScaleStepSettingFragment : BaseDialogFragment() {

    /** The scale the user set up. */
    interface OnScaleSettingListener {
        fun onScaleSet(scaleType: Int, serialScalePort: String)
    }

    /**
     * Null until setOnScaleSettingListener is called; with none set, OK only closes the dialog.
     */
    private var listener: OnScaleSettingListener? = null

    fun setOnScaleSettingListener(listener: OnScaleSettingListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val typeEt = EditText(requireContext())
        typeEt.inputType = InputType.TYPE_CLASS_NUMBER
        // getInt yields 0 when the key is missing, so the field then starts at 0.
        typeEt.setText(args.getInt(ARG_TYPE).toString())
        val portEt = EditText(requireContext())
        portEt.setSingleLine(true)
        portEt.setText(args.getString(ARG_PORT).orEmpty())
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(typeEt)
        layout.addView(portEt)
        // Blank entries are dropped before joining, so brand A, no baud rate and protocol P show
        // as "A / P" with no empty slot.
        val info = listOf(args.getString(ARG_BRAND), args.getString(ARG_BAUD_RATE), args.getString(ARG_PROTOCOL))
            .filter { !it.isNullOrEmpty() }
            .joinToString(" / ")
        return AlertDialog.Builder(requireContext())
            .setMessage(info)
            .setView(layout)
            .setPositiveButton(R.string.ok) { _, _ ->
                val scaleType = typeEt.text.toString().trim().toIntOrNull() ?: 0
                // The type text is trimmed and parsed; empty or non-numeric input such as "1a"
                // falls back to 0. The port is passed trimmed and may be empty.
                listener?.onScaleSet(scaleType, portEt.text.toString().trim())
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_TYPE = "scaleType"
        private const val ARG_BRAND = "brand"
        private const val ARG_PORT = "port"
        private const val ARG_BAUD_RATE = "baudRate"
        private const val ARG_PROTOCOL = "protocol"

        /**
         * Null strings are stored as they are; onCreateDialog shows a null port as an empty field
         * and leaves null values out of the message.
         */
        @JvmStatic
        fun newInstance(scaleType: Int, brand: String?, port: String?, baudRate: String?, protocol: String?): ScaleStepSettingFragment {
            val fragment = ScaleStepSettingFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, scaleType)
            args.putString(ARG_BRAND, brand)
            args.putString(ARG_PORT, port)
            args.putString(ARG_BAUD_RATE, baudRate)
            args.putString(ARG_PROTOCOL, protocol)
            fragment.arguments = args
            return fragment
        }
    }
}
