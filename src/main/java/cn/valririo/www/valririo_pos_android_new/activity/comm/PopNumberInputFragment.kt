/*
 * Builds an AlertDialog around one numeric EditText from four Bundle arguments that newInstance
 * stores, so those values survive the fragment being re-created. The field starts with the initial
 * value, all of it selected so the first key replaces it, and the unit serves as its hint. Only OK
 * reports, through the listener given to setInputListener; cancel just closes.
 */
package cn.valririo.www.valririo_pos_android_new.activity.comm

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import java.math.BigDecimal

/**
 * Asks for one number (a weight, a quantity): a title, a sub-title and the unit beside the field,
 * which starts with the given value. OK hands the typed number to the input listener; an empty or
 * unreadable entry counts as zero.
 */
class PopNumberInputFragment : BaseDialogFragment() {

    private var inputListener: ((BigDecimal) -> Unit)? = null

    fun setInputListener(listener: (BigDecimal) -> Unit) {
        inputListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val initial = args.getSerializable(ARG_INITIAL) as BigDecimal?
        val unit = args.getString(ARG_UNIT).orEmpty()
        val input = EditText(requireContext())
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // A null initial value leaves the field empty; toPlainString avoids exponent notation,
        // e.g. 1.5E+3 shows as 1500.
        input.setText(if (initial == null) "" else initial.toPlainString())
        input.hint = unit
        input.setSelectAllOnFocus(true)
        // Sub-title "Weight" with unit "kg" gives the message "Weight (kg)"; with no unit only the
        // sub-title shows. On OK the trimmed text goes to DecimalUtil.parse, and with no listener
        // set OK only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_SUB_TITLE).orEmpty() + if (unit.isEmpty()) "" else " ($unit)")
            .setView(input)
            .setPositiveButton(R.string.ok) { _, _ ->
                inputListener?.invoke(DecimalUtil.parse(input.text.toString().trim()))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_INITIAL = "initial"
        private const val ARG_TITLE = "title"
        private const val ARG_SUB_TITLE = "subTitle"
        private const val ARG_UNIT = "unit"

        @JvmStatic
        fun newInstance(initial: BigDecimal?, title: String?, subTitle: String?, unit: String?): PopNumberInputFragment {
            val fragment = PopNumberInputFragment()
            val args = Bundle()
            args.putSerializable(ARG_INITIAL, initial)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_SUB_TITLE, subTitle)
            args.putString(ARG_UNIT, unit)
            fragment.arguments = args
            return fragment
        }
    }
}
