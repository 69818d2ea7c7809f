/*
 * Shows and saves the general settings page: label and order-receipt printer IPs with test
 * buttons, start-on-boot, camera-on-production and completion-speech toggles, account info, logout
 * and log upload. onViewCreated fills the views from SettingsStore, AppSettings and
 * CashierAreaStore and wires the buttons; saveSettings writes the values back and is called by
 * SettingActivity before menu switches, back presses and the init-process switch. viewReady is set
 * in onViewCreated and cleared in onDestroyView, so saveSettings succeeds without touching views
 * while none exist. Logout and log upload are sent as OrderData events with types 6662 and 6663 on
 * the Otto bus.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.kds.BaseDialog
import app.kds.OrderData
import app.config.PrinterConfig
import app.config.RamStatic
import cn.valririo.www.mo.kdsV2Valririo.StringUtil
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.util.ClickUtil
import app.vallador.AppSettings
import app.vallador.SettingsStore
import session.CashierAreaStore
import session.UserSession
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class SettingGeneralFragment : BaseFragment() {
    /**
     * True only between onViewCreated and onDestroyView; saveSettings checks it because
     * requireView() throws while the fragment has no view.
     */
    private var viewReady = false
    // 上次打印测试时间，3 秒内不重复触发
    private var lastPrintTestTime = 0L

    /**
     * First validates the IP and then throttles: clicks at t=0 and t=2500 ms print once, while a
     * further click at t=3100 ms prints again. The timestamp is shared by both buttons, so a label
     * test also blocks a receipt test for the next 3 s.
     */
    private fun printTest(printTestIp: String, isLabel: Boolean) {
        if (TextUtils.isEmpty(printTestIp) || !ClickUtil.isIpAddress(printTestIp)) {
            showToast(requireActivity().getString(R.string.print_dev_ip_input_error))
            return
        }

        // The timestamp moves only when a test is actually sent, so warned clicks do not extend
        // the wait.
        if (System.currentTimeMillis() - lastPrintTestTime > 3000) {
            lastPrintTestTime = System.currentTimeMillis()
            if (isLabel) {
                // The second argument is the only difference between the two printers: 1 for the
                // label button, 0 for the receipt button.
                PrinterConfig.printerService.printTestPage(printTestIp, 1)
            } else {
                PrinterConfig.printerService.printTestPage(printTestIp, 0)
            }
            showToast(R.string.push_test_to_print)
        } else {
            showToast(R.string.print_test_warning)
        }
    }

    /**
     * 保存通用设置，IP 格式错误时返回 false
     */
    fun saveSettings(): Boolean {
        // With no view there is nothing to read, so it reports success and the activity can
        // continue.
        if (!viewReady) return true

        // Save label printer settings
        var labelIp = requireView().findViewById<EditText>(ViewIds.device_label_ip_et).text.toString()
        // Only text that StringUtil.isStringNotNull accepts must be an IP. The label IP is stored
        // before the receipt IP is checked, so a bad receipt IP still leaves a new label IP saved.
        if (StringUtil.isStringNotNull(labelIp) && !ClickUtil.isIpAddress(labelIp)) {
            showToast(requireActivity().getString(R.string.print_dev_ip_input_error))
            return false
        }
        SettingsStore.setLabelPrinterIp(labelIp)

        var receiptIp = requireView().findViewById<EditText>(ViewIds.receive_receipt_ip_et).text.toString()
        if (StringUtil.isStringNotNull(receiptIp) && !ClickUtil.isIpAddress(receiptIp)) {
            showToast(requireActivity().getString(R.string.print_dev_ip_input_error))
            return false
        }
        SettingsStore.setReceiveReceiptIp(receiptIp)

        // Save startup settings
        AppSettings.setStartInBoot(requireView().findViewById<CheckBox>(ViewIds.is_start_in_boot_iv).isChecked)

        // Save production settings
        CashierAreaStore.setFeedProductionOpenCamera(requireView().findViewById<CheckBox>(ViewIds.feed_production_open_camera_iv).isChecked)
        CashierAreaStore.setProductionCompleteSpeech(requireView().findViewById<CheckBox>(ViewIds.production_complete_speech_synthesis_iv).isChecked)

        // Checkbox values cannot be rejected, so reaching here means both IP fields passed.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.rootView = inflater.inflate(R.layout.fragment_setting_general_v2, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, saveSettings returns true at once instead of reading views that no longer
        // exist.
        viewReady = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewReady = true

        // 标签打印机ip
        requireView().findViewById<EditText>(ViewIds.device_label_ip_et).setText(SettingsStore.getLabelPrinterIp())
        // 标签打印机测试按钮
        requireView().findViewById<TextView>(ViewIds.device_label_ip_test_tv).setOnClickListener {
            val printTestIp = requireView().findViewById<EditText>(ViewIds.device_label_ip_et).text.toString()
            printTest(printTestIp, true)
        }

        // 接单打印机
        requireView().findViewById<EditText>(ViewIds.receive_receipt_ip_et).setText(SettingsStore.getReceiveReceiptIp())
        // 接单打印机测试按钮
        requireView().findViewById<TextView>(ViewIds.receive_receipt_ip_test_tv).setOnClickListener {
            val printTestIp = requireView().findViewById<EditText>(ViewIds.receive_receipt_ip_et).text.toString()
            printTest(printTestIp, false)
        }

        // 开机自启动
        requireView().findViewById<CheckBox>(ViewIds.is_start_in_boot_iv).setChecked(AppSettings.isStartInBoot())

        // 生产 - 设置生产开启时打开摄像头的设置
        requireView().findViewById<CheckBox>(ViewIds.feed_production_open_camera_iv).setChecked(CashierAreaStore.isFeedProductionOpenCamera())
        // 生产 - 设置生产完成后的语音播报
        requireView().findViewById<CheckBox>(ViewIds.production_complete_speech_synthesis_iv).setChecked(CashierAreaStore.isProductionCompleteSpeech())

        // 判断是否需要显示 init-process 设置项：仅看板类型为 1 时显示
        val dashBoard = UserSession.kitchenDashBoard
        // This is the same type-1 rule that SettingActivity.openInitProcess enforces, so the entry
        // is shown only when opening it can succeed.
        val showInitProcess = dashBoard != null && dashBoard.type == 1
        requireView().findViewById<LinearLayout>(ViewIds.init_process_setting_item_ll)
            .visibility = if (showInitProcess) View.VISIBLE else View.GONE

        val loginAccount = RamStatic.loginAccount
        val sdkUser = RamStatic.sdkUser
        requireView().findViewById<TextView>(ViewIds.login_account_info_tv).text =
            getString(R.string.login_account_info_str, loginAccount.account, sdkUser.company)
        requireView().findViewById<TextView>(ViewIds.login_out_tv).setOnClickListener {
            // The post and finish run only from onResult; onCancel leaves everything as it was.
            val dialog = DialogOperateTip.create(context)
            dialog.show()
            dialog.setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    // Posted before the hosting activity finishes.
                    BusProvider.getInstance().post(OrderData(6662))
                    activity?.finish()
                }

                override fun onCancel() {}
            })
            dialog.setInfo(context?.getString(R.string.confirm_account_logout))
        }

        // 上传日志
        requireView().findViewById<TextView>(ViewIds.upload_log_tv).setOnClickListener {
            // SettingActivity.onProcessEvent handles this type by calling uploadLog. In any other
            // host, the init-process click below does nothing, because the as? cast yields null.
            BusProvider.getInstance().post(OrderData(6663))
        }

        // 切换到初始化流程设置
        requireView().findViewById<TextView>(ViewIds.init_process_setting_tv)
            .setOnClickListener { (activity as? SettingActivity)?.openInitProcess() }
    }
}
