/*
 * Keeps process-wide keypad state that turns key codes into a number string shown on one TextView.
 * The companion holds a single target view and a single buffer for all callers. resetTo or clear
 * binds a view and drops the buffer, then each pressKey edits the buffer and writes it back to the
 * view.
 */
package app.kds

import android.widget.TextView

class NumberInput {

    companion object Keypad {
        private var inputView: TextView? = null

        private var inputBuffer: StringBuffer? = null

        fun getInputView(): TextView? = inputView

        fun setInputView(value: TextView?) {
            inputView = value
        }

        fun clear(inputTv: TextView) {
            resetTo(inputTv, "0")
        }

        fun resetTo(inputTv: TextView, defaultValue: String?) {
            inputView = inputTv
            // Dropping the buffer makes the next key start fresh and replace the shown default;
            // after clear shows "0", pressing 5 shows "5", not "05".
            inputBuffer = null
            inputView?.setText(defaultValue)
        }

        // 101 删除最后一位，102 小数点，104/105 清空，0-9 数字（最多8位）
        fun pressKey(key: Int) {
            // 初始化buffer
            if (inputBuffer == null) {
                inputBuffer = StringBuffer()
            }

            // A second decimal point is ignored without touching the view.
            if (inputBuffer!!.indexOf(".") > -1 && key == 102) {
                return
            } else {
                // Code 101 on an empty buffer falls through to the later branches, none of which
                // match it, so the view is set to "".
                if (key == 101 && inputBuffer!!.isNotEmpty()) {
                    inputBuffer!!.deleteCharAt(inputBuffer!!.length - 1)
                } else {
                    if (key == 102) {
                        inputBuffer!!.append(".")
                    } else {
                        if (key == 104 || key == 105) {
                            inputBuffer!!.delete(0, inputBuffer!!.length)
                        } else if (key != 106) {
                            if (key in 0..9) {
                                // The 8-character cap counts the point too, so "1234.567" accepts
                                // no more digits. Key 102 is not capped and can still add a point
                                // past eight characters.
                                if (inputBuffer!!.length >= 8) {
                                    return
                                }
                                inputBuffer!!.append(key)
                            }
                        }
                    }
                }
            }
            // Only the early returns skip this update.
            inputView?.text = inputBuffer?.toString()
        }
    }
}
