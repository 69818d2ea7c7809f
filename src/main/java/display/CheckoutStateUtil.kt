package display

import android.widget.TextView

/**
 * Marks a form label as required (a leading "*") or optional (no mark), so the marks follow the
 * fields that a form's check asks for.
 */
object CheckoutStateUtil {

    private const val REQUIRED_MARK = "*"

    @JvmStatic
    fun markRequired(label: TextView) {
        label.text = REQUIRED_MARK + plainText(label)
    }

    @JvmStatic
    fun markOptional(label: TextView) {
        label.text = plainText(label)
    }

    private fun plainText(label: TextView): String = label.text.toString().removePrefix(REQUIRED_MARK)
}
