/*
 * Edits reservation-related device settings: the receipt printer IP, the client number bound to
 * this device, and the print count. The IP field is loaded from SettingsStore and written back
 * only when the host calls saveReceiptIp. The client number and print count are stored through
 * AppSettings (imported as KdsManagerData) as soon as the user acts. ipEditable is true only
 * between onViewCreated and onDestroyView, so saveReceiptIp can be called at any time without
 * touching a missing view, and refreshClientNo runs after each change to the stored client number.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.ApiConfig
import cn.valririo.www.mo.kdsV2Valririo.StringUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSetClientNo
import cn.valririo.www.util.ClickUtil
import app.vallador.AppSettings as KdsManagerData
import app.vallador.SettingsStore
import app.kds.BaseDialog
import app.kds.FilterPopup
import net.HttpUtil
import net.ApiResult
import net.ApiCallback
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import org.json.JSONException
import org.json.JSONObject
import app.config.PrinterConfig

class SettingReservationFragment : BaseFragment() {
    /**
     * Time in milliseconds of the last accepted test print; starting at 0 lets the first press
     * through.
     */
    private var lastTestPrintTime: Long = 0
    private var ipEditable = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_setting_reservation, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ipEditable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ipEditable = true

        val receiptIpEt = requireView().findViewById<EditText>(ViewIds.receive_receipt_ip_et)
        receiptIpEt.setText(SettingsStore.getReceiveReceiptIp())
        // Tests the text currently typed, even if it has not been saved yet.
        requireView().findViewById<TextView>(ViewIds.receive_receipt_ip_test_tv).setOnClickListener {
            printTestPage(receiptIpEt.text.toString())
        }

        refreshClientNo()
        requireView().findViewById<TextView>(ViewIds.set_client_no_tv).setOnClickListener {
            val d = DialogSetClientNo.newInstance(activity)
            d?.show()
            // However the set dialog closes, the label and buttons are redrawn from the stored
            // value.
            d?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    refreshClientNo()
                }
            })
        }

        requireView().findViewById<TextView>(ViewIds.remove_client_no_tv).setOnClickListener {
            DialogOperateTip.create(context).apply {
                show()
                setListener(object : BaseDialog.DialogListener {
                    // Called only when the user confirms the warning. The request carries the
                    // stored client number; a JSONException is only printed, so the request still
                    // goes out with whatever the body holds.
                    override fun onResult(data: Intent?) {
                        this@SettingReservationFragment.showLoading("移除设备号中...")

                        val jsonObject = JSONObject()
                        try {
                            jsonObject.put("clientNo", KdsManagerData.getClientNo())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val url: String? = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/crossStorePrint/delCrossStoreKdsSetting")
                        HttpUtil.post(url, jsonObject, object : ApiCallback(this@SettingReservationFragment.context) {
                            override fun onSuccess(jsonResult: ApiResult) {
                                // Clearing the stored number makes refreshClientNo show the set
                                // button again and the null_str placeholder in the label.
                                KdsManagerData.setClientNo("")
                                refreshClientNo()
                                this@SettingReservationFragment.showToast("移除设备号成功")
                                this@SettingReservationFragment.dismissLoading()
                            }
                        })
                    }

                    override fun onCancel() = Unit
                })
                setInfo(getString(R.string.remove_client_no_warn))
            }
        }

        val printCountItems: List<String> = resources.getStringArray(R.array.print_count_items).toList()
        val printCountTv = requireView().findViewById<TextView>(ViewIds.print_count_tv)
        // The stored count is read as one-based here: a stored value of 1 shows the first entry of
        // print_count_items.
        printCountTv.text = printCountItems[KdsManagerData.getNextPrintCount() - 1]
        requireView().findViewById<TextView>(ViewIds.print_count_tv).setOnClickListener {
            val filterPopup = FilterPopup.create(context, printCountItems, object : FilterPopup.FilterSelectListener {
                override fun onSelected(data: Intent) {
                    val index = data.getIntExtra("position", 0)
                    // Stores the zero-based position the popup reports, which defaults to 0 if the
                    // extra is missing.
                    KdsManagerData.setPrintCount(index)
                    requireView().findViewById<TextView>(ViewIds.print_count_tv).text = printCountItems[index]
                }
            }, null)
            filterPopup.showAboveAnchor(requireView().findViewById<TextView>(ViewIds.print_count_tv))
        }

    }

    /**
     * The address must be non-empty and pass ClickUtil.isIpAddress, and presses closer than 3000
     * ms apart are refused. Example: a print at 10000 ms blocks a press at 12000 ms (gap 2000).
     * The refused press does not update lastTestPrintTime, so a press at 13001 ms is accepted.
     */
    private fun printTestPage(ip: String) {
        if (!TextUtils.isEmpty(ip) && ClickUtil.isIpAddress(ip)) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTestPrintTime > 3000) {
                lastTestPrintTime = currentTimeMillis
                PrinterConfig.printerService.printTestPage(ip, 0)
                showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.push_test_to_print)
            } else {
                showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.print_test_warning)
            }
        } else {
            showToast(requireActivity().getString(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.print_dev_ip_input_error))
        }
    }

    /**
     * Both buttons are hidden first and then exactly one is shown: remove when a client number is
     * stored, set when it is empty.
     */
    private fun refreshClientNo() {
        val setClientNoButton = requireView().findViewById<TextView>(ViewIds.set_client_no_tv)
        setClientNoButton.visibility = View.GONE
        val removeClientNoButton = requireView().findViewById<TextView>(ViewIds.remove_client_no_tv)
        removeClientNoButton.visibility = View.GONE

        var clientNo: String
        if (!TextUtils.isEmpty(KdsManagerData.getClientNo())) {
            clientNo = KdsManagerData.getClientNo()
            val removeClientNoView = requireView().findViewById<TextView>(ViewIds.remove_client_no_tv)
            removeClientNoView.visibility = View.VISIBLE
        } else {
            clientNo = getString(R.string.null_str)
            val setClientNoView = requireView().findViewById<TextView>(ViewIds.set_client_no_tv)
            setClientNoView.visibility = View.VISIBLE
        }
        val clientNoView = requireView().findViewById<TextView>(ViewIds.client_no_tv)
        clientNoView.text = getString(R.string.printer_client_no_str, clientNo)
    }

    /**
     * Returns false only when the field holds text that StringUtil.isStringNotNull accepts but
     * ClickUtil.isIpAddress rejects; otherwise the text is saved as typed. Before the view exists
     * or after it is destroyed, it returns true without saving, because requireView would throw.
     */
    fun saveReceiptIp(): Boolean {
        if (!ipEditable) {
            return true
        }
        val receiptIp = requireView().findViewById<EditText>(ViewIds.receive_receipt_ip_et).text.toString()

        if (StringUtil.isStringNotNull(receiptIp) && !ClickUtil.isIpAddress(receiptIp)) {
            showToast(requireActivity().getString(R.string.print_dev_ip_input_error))
            return false
        }
        SettingsStore.setReceiveReceiptIp(receiptIp)
        return true
    }
}
