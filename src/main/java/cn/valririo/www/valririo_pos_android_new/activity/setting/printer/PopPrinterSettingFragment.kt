package cn.valririo.www.valririo_pos_android_new.activity.setting.printer

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.db.CloudPrinterDao
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * Popup that sets how one printer is reached: a network address, or a cloud printer (through
 * PopCloudPrinter); for kitchen printers (settingType 17) also whether the device is a KDS. The
 * choice goes back through the callback as (printer uid, ip, kds); a cloud printer comes back with
 * an empty ip, so the caller finds it by its uid in the cloud printer table. printerType is the
 * cloud printer's kind: 1 ticket, 2 label.
 */
class PopPrinterSettingFragment(
    private val settingType: Int,
    private val printerType: Int,
    private val printerUid: Long
) : BaseFragment() {

    private var currentIp: String? = null
    private var printerName: String? = null
    private var kds = false
    private var callback: ((Long, String?, Boolean) -> Unit)? = null

    fun setCurrentIp(ip: String?) {
        currentIp = ip
    }

    fun setPrinterName(name: String?) {
        printerName = name
    }

    fun setKds(kds: Boolean) {
        this.kds = kds
    }

    fun setCallback(callback: (Long, String?, Boolean) -> Unit) {
        this.callback = callback
    }

    /** Shows the popup over the fragment's screen; back closes it. */
    fun show(fragment: Fragment) {
        val activity: FragmentActivity = fragment.requireActivity()
        if (activity is BaseActivity) {
            activity.showPopup(this)
        } else {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, this, javaClass.name)
                .addToBackStack(javaClass.name)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true

        val titleTv = TextView(context)
        titleTv.id = R.id.title_tv
        titleTv.gravity = Gravity.CENTER
        titleTv.textSize = 18f
        titleTv.text = printerName ?: ""
        root.addView(titleTv)

        val ipEt = EditText(context)
        ipEt.id = R.id.ip_et
        ipEt.inputType = InputType.TYPE_CLASS_TEXT
        ipEt.setHint(R.string.default_input_ip)
        ipEt.setText(currentIp ?: "")
        root.addView(ipEt)

        val kdsCb = CheckBox(context)
        kdsCb.setText(R.string.printer_kds)
        kdsCb.isChecked = kds
        kdsCb.visibility = if (settingType == 17) View.VISIBLE else View.GONE
        root.addView(kdsCb)

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.END
        val cloudBtn = Button(context)
        cloudBtn.setText(R.string.cloud_printer)
        cloudBtn.setOnClickListener { openCloudPrinter() }
        buttons.addView(cloudBtn)
        val cancelBtn = Button(context)
        cancelBtn.id = R.id.cancel_btn
        cancelBtn.setText(android.R.string.cancel)
        cancelBtn.setOnClickListener { close() }
        buttons.addView(cancelBtn)
        val okBtn = Button(context)
        okBtn.id = R.id.ok_btn
        okBtn.setText(android.R.string.ok)
        okBtn.setOnClickListener {
            // An empty address clears the network setting; anything else must be an IPv4 address.
            val ip = ipEt.text.toString().trim()
            if (ip.isNotEmpty() && !ClickUtil.isIpAddress(ip)) {
                showToast(R.string.input_ip_error)
                return@setOnClickListener
            }
            callback?.invoke(printerUid, ip, settingType == 17 && kdsCb.isChecked)
            close()
        }
        buttons.addView(okBtn)
        root.addView(buttons)

        rootView = root
        return root
    }

    /**
     * The cloud printer dialog edits this printer's cloud record; once it is saved or deleted the
     * printer is handed back with an empty address.
     */
    private fun openCloudPrinter() {
        val cloudPrinter = CloudPrinterDao.getInstance().findByUid(printerUid)
        val popCloudPrinter = PopCloudPrinter(printerUid, cloudPrinter, printerType)
        popCloudPrinter.callback = {
            callback?.invoke(printerUid, "", false)
            close()
        }
        popCloudPrinter.show(requireActivity())
    }

    private fun close() {
        activity?.onBackPressed()
    }
}
