/*
 * Shows a numeric keypad dialog with a title and a starting value, sends every key press through
 * the shared NumberInput object, and returns the displayed text to the caller on commit. onCreate
 * reads title and inputValue once, gives the input view and starting value to NumberInput, then
 * attaches one listener per key. The listeners are stateless singletons that only call
 * NumberInput.pressKey, so the text being edited lives in NumberInput and the input view, not in
 * the dialog.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.kds.BaseDialog
import app.kds.NumberInput
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class KeyboardInputDialog(context: Context) : BaseDialog(context, R.style.customerDialog) {

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; later changes do
     * not reach the title view.
     */
    var title: String = ""
    /**
     * Starting text for the input view; like title, it is read only in onCreate.
     */
    var inputValue: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_keyboard)
        applyDialogLayout(this)

        findViewById<TextView>(ViewIds.fun_title_tv).text = title

        // Must run before any key can be pressed, because the key listeners act on NumberInput and
        // hold no view of their own.
        NumberInput.resetTo(findViewById(ViewIds.input_tv), inputValue)

        findViewById<TextView>(ViewIds.num_0).setOnClickListener(Key0ClickListener)

        findViewById<TextView>(ViewIds.num_1).setOnClickListener(Key1ClickListener)

        findViewById<TextView>(ViewIds.num_2).setOnClickListener(Key2ClickListener)

        findViewById<TextView>(ViewIds.num_3).setOnClickListener(Key3ClickListener)

        findViewById<TextView>(ViewIds.num_4).setOnClickListener(Key4ClickListener)

        findViewById<TextView>(ViewIds.num_5).setOnClickListener(Key5ClickListener)

        findViewById<TextView>(ViewIds.num_6).setOnClickListener(Key6ClickListener)

        findViewById<TextView>(ViewIds.num_7).setOnClickListener(Key7ClickListener)

        findViewById<TextView>(ViewIds.num_8).setOnClickListener(Key8ClickListener)

        findViewById<TextView>(ViewIds.num_9).setOnClickListener(Key9ClickListener)

        // The non-digit keys pass codes above 100 instead of 0 to 9, so one pressKey entry point
        // serves digits and editing keys alike.
        findViewById<TextView>(ViewIds.num_dot).setOnClickListener(KeyDotClickListener)

        findViewById<TextView>(ViewIds.num_del).setOnClickListener(KeyDelClickListener)

        findViewById<TextView>(ViewIds.num_clear).setOnClickListener(KeyClearClickListener)

        findViewById<TextView>(ViewIds.num_set_zero).setOnClickListener(KeySetZeroClickListener)

        // Forwards whatever text the input view shows at click time under "inputQty", with no
        // parsing or checking; an empty field is forwarded as an empty string.
        findViewById<Button>(ViewIds.commit_btn).setOnClickListener {
            forwardResult(Intent().putExtra("inputQty", findViewById<TextView>(ViewIds.input_tv).text.toString()))
            dismiss()
        }

        // Cancel closes the dialog without calling forwardResult, so the caller receives nothing.
        findViewById<Button>(ViewIds.cancel_btn).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Gives null for a null context, so callers must check the result before setting fields or
     * showing the dialog.
     */
    companion object KeyboardInputDialogFactory {
        fun create(context: Context?): KeyboardInputDialog? = context?.let { KeyboardInputDialog(it) }
    }

    /**
     * Each key listener is one object shared by every dialog instance; it keeps no reference to
     * any dialog or view and only forwards a fixed code.
     */
    private object Key0ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(0)
        }
    }

    private object Key1ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(1)
        }
    }

    private object Key2ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(2)
        }
    }

    private object Key3ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(3)
        }
    }

    private object Key4ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(4)
        }
    }

    private object Key5ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(5)
        }
    }

    private object Key6ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(6)
        }
    }

    private object Key7ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(7)
        }
    }

    private object Key8ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(8)
        }
    }

    private object Key9ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(9)
        }
    }

    private object KeyDotClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(102)
        }
    }

    private object KeyDelClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(101)
        }
    }

    private object KeyClearClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(104)
        }
    }

    private object KeySetZeroClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            NumberInput.pressKey(105)
        }
    }
}
