package cn.valririo.www.valririo_pos_android_new.main.v2

import android.view.View

import app.kds.NumberInput

/**
 * Ignores the clicked view and always adds the decimal point.
 */
object FunctionKey102ClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        NumberInput
            .Keypad
            .pressKey(102)

    }
}
