/*
 * Shows a dimmed warning dialog in the bottom-end corner about the SMS balance, with its text
 * taken from the type-two notice held by MessageCenter. onCreateDialog sets up the window,
 * inflates the layout and fills in the message. It then wires the two buttons and a key listener
 * that turns hardware keys into clicks on those buttons. Each button dismisses the dialog and then
 * reports onCancel or onConfirm(null) to dialogResultListener. onResume sets the window width.
 */
package cn.valririo.www.valririo_pos_android_new.activity.message

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.StringUtil2
import app.config.AppConfig
import log.Logger
import app.message2.MessageCenter

class SMSRechargeWarningDialogFragment : BaseDialogFragment() {

    /**
     * While false, the key listener swallows every key event, so no key can click a button or
     * reach default dialog handling.
     */
    private var keyEnabled = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())

        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // 暂时设为不可获得焦点
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setGravity(Gravity.BOTTOM or Gravity.END)
        val windowParams = window.attributes
        windowParams.x = getDimen(R.dimen.dp_0)
        windowParams.y = getDimen(R.dimen.dp_0)
        window.attributes = windowParams


        // Touches outside the dialog are ignored, but default key handling can still cancel it
        // unless the key listener consumes the key.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        //设置dialog具备和Activity一样的 虚拟按键、状态栏不显示
        window.decorView.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        // 恢复可获得焦点
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        val inflator = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflator.inflate(R.layout.dialog_warning_sms_recharge, null, false)

        val msgTv = view.findViewById<TextView>(R.id.msg_tv)
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)
        val okBtn = view.findViewById<Button>(R.id.ok_btn)

        // 拿短信余额
        val rest = if (MessageCenter.findTypeTwoNotify().rest.isNotEmpty()) {
            StringUtil2.formatNumber(MessageCenter.findTypeTwoNotify().rest)
        } else {
            ""
        }
        // A non-empty balance is formatted and placed in the templated text. If the notice has no
        // balance, or formatting gives an empty string, the notice's own notifyMessage is shown
        // instead.
        msgTv.text = if (rest.isNotEmpty()) getString(R.string.sms_recharge_message_notify, rest) else MessageCenter.findTypeTwoNotify().notifyMessage

        cancelBtn.setOnClickListener {
            // A tap that ClickUtil.isFastClick flags is ignored before anything is dismissed or
            // reported.
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the callback runs, and allowing state loss lets this
            // happen even after the host has saved its state.
            dismissAllowingStateLoss()
            dialogResultListener?.onCancel()
        }

        okBtn.setOnClickListener {
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismissAllowingStateLoss()
            dialogResultListener?.onConfirm(null)
        }

        // Neither button can take focus, so keys act on them only through the performClick calls
        // in the key listener.
        cancelBtn.isFocusable = false
        okBtn.isFocusable = false

        dialog.setContentView(view)

        dialog.setOnKeyListener { _, keyCode, event ->

            Logger.debug("dispatchKeyEvent warning dialog onkey=", event)
            // 如果当前不治能响应对话框事件,则拦截事件
            if (!keyEnabled) {
                return@setOnKeyListener true
            }
            if (event.action == KeyEvent.ACTION_DOWN) {
                // In key mode 1, F2 cancels and Space confirms, and every other key-down is
                // consumed as well.
                if (AppConfig.keyMode == 1) {
                    if (keyCode == KeyEvent.KEYCODE_F2) {
                        cancelBtn.performClick()
                    } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                        okBtn.performClick()
                    }
                    return@setOnKeyListener true
                } else {
                    // In other key modes, Enter confirms and Escape cancels, and any other key
                    // falls through to default handling.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        okBtn.performClick()
                        return@setOnKeyListener true
                    }

                    if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        cancelBtn.performClick()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and gives the window a fixed width from resources and a height that
        // wraps its content.
        dialog!!.window!!.setLayout(getDimen(R.dimen.icon_warning_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object Factory {

        fun create(): SMSRechargeWarningDialogFragment {
            return SMSRechargeWarningDialogFragment()
        }
    }
}
