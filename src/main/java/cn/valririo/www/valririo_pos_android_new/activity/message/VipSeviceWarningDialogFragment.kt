/*
 * Shows a dimmed dialog warning that a VIP service is expiring, giving the service name, its
 * expiry time and a phone number to contact. newInstance packs a ServiceExpireVo and a centering
 * flag into the arguments. onCreateDialog reads these with non-null assertions, so the fragment
 * must be built through newInstance. Building the dialog also records the service's vipTypeNumber
 * in MessageCenter.names. For an agent user, the phone number comes from SettingsStore. For other
 * users, a fixed number is shown first and is replaced when a GetBelongUser request returns a
 * phone number.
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
import api.ApiConfig
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.GetBelongUser
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.vo.ServiceExpireVo
import app.config.AppConfig
import app.config.RamStatic
import http.ApiCallback
import http.HttpClient
import log.Logger
import log.Logger as AppLogger
import app.message2.MessageCenter
import app.vallador.SettingsStore

class VipSeviceWarningDialogFragment : BaseDialogFragment() {

    /**
     * While false, the key listener swallows every key event, so no key can click a button.
     */
    private var keyEnabled = true

    /**
     * Assigned from the arguments in onCreateDialog; because it is lateinit, reading it before
     * then throws.
     */
    private lateinit var serviceExpire: ServiceExpireVo
    private var showInCenter = false

    companion object Factory {
        fun newInstance(vipServiceExpireVo: ServiceExpireVo, showInCenter: Boolean): VipSeviceWarningDialogFragment {
            val fragment = VipSeviceWarningDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("vipServiceExpireVo", vipServiceExpireVo)
            // The Boolean is stored as a Serializable and read back with getBoolean, which gives
            // false if the key is missing.
            bundle.putSerializable("showInCenter", showInCenter)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        // Throws if the fragment was created without arguments, that is, not through newInstance.
        showInCenter = arguments!!.getBoolean("showInCenter", false)

        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // 暂时设为不可获得焦点
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Centered when the flag is set; otherwise pinned to the bottom-end corner with zero
        // offsets.
        if (showInCenter) {
            window.setGravity(Gravity.CENTER)
        } else {
            window.setGravity(Gravity.BOTTOM or Gravity.END)
        }
        val windowParams = window.attributes
        windowParams.x = getDimen(R.dimen.dp_0)
        windowParams.y = getDimen(R.dimen.dp_0)
        window.attributes = windowParams

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)

        //设置dialog具备和Activity一样的 虚拟按键、状态栏不显示
        window.decorView.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        // 恢复可获得焦点
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        val inflator = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflator.inflate(R.layout.dialog_warning_vip_service, null, false)

        val msgTv = view.findViewById<TextView>(R.id.msg_tv)
        val cancelBtn = view.findViewById<Button>(R.id.cancel_btn)
        val okBtn = view.findViewById<Button>(R.id.ok_btn)

        // The cast fails if the arguments hold no ServiceExpireVo under this key.
        serviceExpire = arguments?.getSerializable("vipServiceExpireVo") as ServiceExpireVo

        val oriExpireDate = serviceExpire.expireDate ?: ""
        // Removes a trailing dot followed by digits, so a value ending in ":45.678" loses ".678".
        // A value without such a suffix is unchanged, and a null expireDate becomes an empty
        // string.
        val expireTime = Regex("\\.\\d+$").replace(oriExpireDate, "")

        // Adds the vipTypeNumber only if it is absent, so showing the dialog again for the same
        // service does not create a duplicate entry.
        if (!MessageCenter.names.contains(serviceExpire.vipTypeNumber)) {
            MessageCenter.names.add(serviceExpire.vipTypeNumber)
        }

        cancelBtn.setOnClickListener {
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the callback runs, and allowing state loss lets this
            // happen after the host has saved its state.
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

            if (!keyEnabled) {
                return@setOnKeyListener true
            }

            if (event.action == KeyEvent.ACTION_DOWN) {
                // In key mode 1, F2 cancels, Space confirms and every other key-down is consumed.
                // In other modes, only Enter and Escape are handled.
                if (AppConfig.keyMode == 1) {
                    if (keyCode == KeyEvent.KEYCODE_F2) {
                        cancelBtn.performClick()
                    } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                        okBtn.performClick()
                    }
                    return@setOnKeyListener true
                } else {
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

        // An agent user gets the agent notice only when agentTel is set. Without agentTel, the
        // message view keeps whatever text the layout gives it.
        if (SettingsStore.getBelongerResponse() != null && SettingsStore.getBelongerResponse()!!.isAgentUser) {
            //当前登录用户是代理商
            if (SettingsStore.getBelongerResponse()!!.agentTel != null) {
                msgTv.text = getString(R.string.vip_service_expire_agent_notice, serviceExpire.name, expireTime, SettingsStore.getBelongerResponse()!!.agentTel)
            }
        } else {
            //当前登录用户是主账户

            msgTv.text = getString(R.string.vip_service_expire_manager_notice, serviceExpire.name, expireTime, "10000000000")

            // The store server is the configured backend.
            val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/Store/GetBelongUser")

            // The shared commonParams are copied into a new map, so adding the account here leaves
            // the shared map unchanged.
            val apiBody = HashMap(ApiConfig.commonParams)
            val account = RamStatic.loginAccount.account
            apiBody["account"] = account

            AppLogger.getInstance().info("${tag}url = $url")
            // The text with the fixed number stays in place if the request fails or returns no
            // belongUserTel; errors are logged and shown as a message.
            HttpClient.request(url, requireContext(), apiBody, GetBelongUser::class.java, 0, object : ApiCallback {
                override fun error(response: ApiRespondData<*>) {
                    AppLogger.getInstance().error(response.allErrorMessage)
                    showMessage(response.allErrorMessage)
                }

                override fun success(response: ApiRespondData<*>) {
                    // The reply can arrive after the dialog has been dismissed, and getString
                    // would then throw on the detached fragment.
                    if (!isAdded) {
                        return
                    }
                    if (response.isSuccess) {
                        // Only a non-null belongUserTel replaces the fixed number in the message.
                        val result = response.result as GetBelongUser?
                        if (result?.belongUserTel != null) {
                            msgTv.text = getString(R.string.vip_service_expire_manager_notice, serviceExpire.name, expireTime, result.belongUserTel)
                        }
                    } else {
                        AppLogger.getInstance().error(response.allErrorMessage)
                        showMessage(response.allErrorMessage)
                    }
                }
            })
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and sets a fixed width from resources, with a height that wraps the
        // content.
        dialog!!.window!!.setLayout(getDimen(R.dimen.icon_warning_dialog_width), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
