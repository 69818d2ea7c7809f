/*
 * Collects cloud printer settings in a dialog, checks them, registers the printer with the
 * selected brand's cloud service, and then either saves it locally or sends a test print. The
 * brand spinner sets the `brand` field, and the validation, the hint text, the request parsing and
 * the test-page markup all read that field. `addPrinter` sends the add request. Its callback
 * parses the reply by brand and passes it to a `handle*Result` method, which saves the printer
 * through `buildPrinter`, or calls `printTestPage` and then a `handle*TestResult` method. Each
 * outcome is posted as a `LoadingEvent` with the same `eventTag` that the loading dialog was
 * created with, using status 1 for success and 2 for failure.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting.printer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import cn.valririo.www.mo.SdkCloudPrinter
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.LoadingEvent
import cn.valririo.www.otto.SettingEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.LoadingDialog
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.databinding.PopPrinterCloudBinding
import cn.valririo.www.valririo_pos_android_new.databinding.PrinterBottomLlBinding
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.util.JsonFieldUtil
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.vo.cloudPrint.ChaseResponse
import cn.valririo.www.vo.cloudPrint.FeieAddPrinterResponse
import cn.valririo.www.vo.cloudPrint.FeieResponse
import cn.valririo.www.vo.cloudPrint.XPAddLabelPrinterResponse
import cn.valririo.www.vo.cloudPrint.XPAddPrinterResponse
import cn.valririo.www.vo.cloudPrint.XPLabelPrintResponse
import cn.valririo.www.vo.cloudPrint.XPPrintResponse
import cn.valririo.www.vo.cloudPrint.YlyPrintResponse
import cn.valririo.www.vo.cloudPrint.YlyResponse
import cloudprint.CloudCallback
import cloudprint.PrinterServiceFactory
import com.google.gson.reflect.TypeToken
import app.db.CloudPrinterDao
import display.CheckoutStateUtil
import display.ResourceUtil
import printer.PrinterBrandAdapter

/**
 * A null `sdkCloudPrinter` opens an empty form for a new printer. A non-null one pre-fills the
 * form and enables delete. `printerType` 2 selects the label brand list, title and hint, 1 is
 * treated as a ticket printer in `printTestPage`, and `printerUid` is written into every saved
 * printer.
 */
class PopCloudPrinter(
    private val printerUid: Long,
    private val sdkCloudPrinter: SdkCloudPrinter?,
    private val printerType: Int
) : BaseDialogFragment(), View.OnClickListener {

    /**
     * The nullable backing bindings exist only between `onCreateView` and `onDestroyView`. The
     * non-null getters throw outside that window, so async callbacks check `viewBinding` instead
     * of using `binding`.
     */
    private var viewBinding: PopPrinterCloudBinding? = null
    private val binding: PopPrinterCloudBinding get() = viewBinding!!
    private var bottomViewBinding: PrinterBottomLlBinding? = null
    private val bottomBinding: PrinterBottomLlBinding get() = bottomViewBinding!!
    /**
     * This must be assigned before a delete or a successful save, because both call it. It
     * receives the saved printer, or null after a delete.
     */
    lateinit var callback: (SdkCloudPrinter?) -> Unit

    /**
     * This holds the wall-clock time of the last accepted test request. Starting at 0 lets the
     * first test through.
     */
    private var lastTestPrintTime = 0L

    /**
     * Every `LoadingEvent` posted here carries this tag, matching the tag given to
     * `LoadingDialog.newInstance`.
     */
    private var eventTag = "addCloudPrinter"

    private var loadingDialog: LoadingDialog? = null

    /**
     * This holds the brand code of the current spinner selection. The network callbacks read it
     * when the reply arrives, not when the request is sent.
     */
    private var brand = 1
    private val brandNames = if (printerType == 2) ResourceUtil.getStringArray(R.array.label_cloud_printer_brands) else ResourceUtil.getStringArray(R.array.cloud_printer_brands)
    // Brand codes: 1 Feie, 2 Yly, 3 Chase, 4 XP, 5 XP label
    private val brandCodes = if (printerType == 2)
        /**
         * The spinner position indexes this array directly. Label printers offer code 5 in place
         * of code 3, so the label entry at position 2 maps to code 4.
         */
        arrayOf(1, 2, 4, 5) else
        arrayOf(1, 2, 3, 4)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = PopPrinterCloudBinding.inflate(inflater, container, false)
        // The bottom button row is an included layout inside the main view. It is bound separately
        // by finding its root id.
        bottomViewBinding = PrinterBottomLlBinding.bind(binding.root.findViewById(R.id.printer_bottom_ll))
        binding.titleBar.setPageName(if (printerType == 2) getString(R.string.cloud_label_printer) else getString(R.string.cloud_ticket_printer))
        binding.titleBar.findViewById<ImageView>(R.id.close_ib).setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.brandSp.adapter = PrinterBrandAdapter(requireActivity(), brandNames, null)
        binding.brandSp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For a label printer, choosing position 3 gives `brandCodes[3]` = 5.
                // `updateBrandHint` then marks the name as required and may show the model
                // warning.
                brand = brandCodes[position]
                updateBrandHint()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                brand = 1
                updateBrandHint()
            }
        }
        // Only label printers see the extra hint text.
        binding.labelHintTv.visibility = if (printerType == 2) View.VISIBLE else View.GONE
        sdkCloudPrinter
                ?.also { printer ->
                    binding.snEt.setText(printer.serverId)
                    binding.keyEt.setText(printer.serverSecretKey)
                    binding.nameEt.setText(printer.serverName)
                    binding.telEt.setText(printer.cardNo)
                    // When editing, the stored brand drives the spinner selection. That selection
                    // triggers `onItemSelected`, which sets `brand` again from the position.
                    brand = printer.getBrand()

                    // A stored code missing from this printer type's list, such as 3 on a label
                    // printer, falls back to 1. This keeps `indexOf` from returning -1 and being
                    // passed to `setSelection`.
                    if (brand !in brandCodes) {
                        brand = 1
                    }
                    val index = brandCodes.indexOf(brand)
                    binding.brandSp.setSelection(index)
                }

        // All three buttons share the single `onClick` method below, which dispatches by view
        // identity.
        bottomBinding.deleteBtn.setOnClickListener(this@PopCloudPrinter)
        bottomBinding.testBtn.setOnClickListener(this@PopCloudPrinter)
        bottomBinding.saveBtn.setOnClickListener(this@PopCloudPrinter)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomViewBinding = null
        viewBinding = null
    }

    override fun onResume() {
        super.onResume()
        // The dialog window size is set on every resume, after the window exists. Both `!!` assume
        // the fragment is being shown as a dialog.
        dialog!!.window!!.setLayout(getDimen(R.dimen.dialog_width_main_mode_select), getDimen(R.dimen.validate_tuangou_coupon_height))
    }

    override fun onClick(v: View?) {
        when (v) {
            bottomBinding.deleteBtn -> {
                // Delete does nothing for a new printer. For an existing one it removes the
                // record, closes the dialog, and reports null through `callback`.
                sdkCloudPrinter?.also {
                    CloudPrinterDao.getInstance().delete(it)
                    dismissAllowingStateLoss()
                    callback(null)
                }
            }

            bottomBinding.testBtn -> {
                // Test and save follow the same validate-then-add path. Only the flag differs, and
                // it decides whether a success prints a page or saves the record.
                if (validateInput()) {
                    addPrinter(true)
                }
            }

            bottomBinding.saveBtn -> {
                if (validateInput()) {
                    addPrinter(false)
                }
            }
        }
    }


    private fun addPrinter(testPrint: Boolean) {
        if (testPrint) {
            // This throttles test prints to one per 3000 ms. Clicks at 10000 and 12000 ms differ
            // by 2000, so the second one only shows a toast and leaves the timestamp unchanged. A
            // click at 13500 differs by 3500, so it proceeds and records 13500.
            if (System.currentTimeMillis() - lastTestPrintTime < 3000) {
                showToast(R.string.print_test_warning)
                return
            } else {
                lastTestPrintTime = System.currentTimeMillis()
            }
        }

        // This object is only sent to the add request and carries no uid. The record that is
        // actually saved is rebuilt from the form in `buildPrinter`.
        val sdkCloudPrinter = SdkCloudPrinter().apply {
            serverName = binding.nameEt.text.toString()
            serverId = binding.snEt.text.toString()
            serverSecretKey = binding.keyEt.text.toString()
            brand = this@PopCloudPrinter.brand
            cardNo = binding.telEt.text.toString()
            // Any `printerType` other than 1 is stored as print type 2.
            printType = if (printerType != 1) 2 else 1
        }

        // The loading dialog is shown before the request. It is tied to `eventTag`, so the success
        // or failure events posted later carry the same tag.
        LoadingDialog.newInstance(eventTag, null).apply {
            show(this@PopCloudPrinter.requireActivity())
            loadingDialog = this
        }

        // The factory picks the service from the printer object, and the same object goes into
        // `add`. If the factory returns null, the safe call skips the request.
        val printerService = PrinterServiceFactory.factory.create(sdkCloudPrinter)

        printerService?.add(sdkCloudPrinter, null, object : CloudCallback {
            override fun onResponse(response: String) {
                // Handling is posted to the root view's queue so it runs with the UI. The null
                // check inside the posted block covers a view destroyed between posting and
                // running.
                viewBinding?.root?.post {
                    if (viewBinding == null) return@post
                    // Each brand replies in a different JSON shape, so the parse type is chosen
                    // per code. Codes outside 1..5 produce no event.
                    when (brand) {
                        1 -> {
                            val typeToken = object : TypeToken<FeieResponse<FeieAddPrinterResponse>>() {}.type
                            GsonUtil.getInstance().fromJson<FeieResponse<FeieAddPrinterResponse>>(response, typeToken).also {
                                handleFeieResult(sdkCloudPrinter, it, testPrint)
                            }
                        }
                        2 -> {
                            val typeToken = object : TypeToken<YlyResponse<Any>>() {}.type
                            GsonUtil.getInstance().fromJson<YlyResponse<Any>>(response, typeToken).also {
                                handleYlyResult(sdkCloudPrinter, it, testPrint)
                            }
                        }
                        3 -> {
                            // For code 3, the add reply nests the payload as a string under
                            // "result". That string is extracted first and then parsed as a
                            // `ChaseResponse`.
                            val data = JsonFieldUtil.getString(response, "result")
                            GsonUtil.getInstance().fromJson(data, ChaseResponse::class.java).also {
                                handleChaseResult(sdkCloudPrinter, it, testPrint)
                            }
                        }
                        4 -> {
                            GsonUtil.getInstance().fromJson(response, XPAddPrinterResponse::class.java).also {
                                handleXpResult(sdkCloudPrinter, it, testPrint)
                            }
                        }
                        5 -> {
                            GsonUtil.getInstance().fromJson(response, XPAddLabelPrinterResponse::class.java).also {
                                handleXpLabelResult(sdkCloudPrinter, it, testPrint)
                            }
                        }
                    }
                }
            }

            // A transport failure is always posted as status 2. A fixed fallback text is used when
            // the service gives no message.
            override fun onError(error: Exception?, msg: String?) {
                viewBinding?.root?.post {
                    val loadingEvent = LoadingEvent()
                    loadingEvent.tag = eventTag
                    loadingEvent.type = 0
                    loadingEvent.msg = if (msg.isNullOrEmpty()) "接口出现错误" else msg
                    loadingEvent.status = 2
                    BusProvider.getInstance().post(loadingEvent)
                }
            }
        })
    }

    /**
     * Test mode sends a test page only when `parseXpLabelResponse` reports success, and otherwise
     * posts the error. Save mode saves the printer on success, dismisses, and calls back, then
     * posts one status event in either case.
     */
    private fun handleXpLabelResult(cloudPrinter: SdkCloudPrinter, response: XPAddLabelPrinterResponse, testPrint: Boolean) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (testPrint) {
            val (success, err) = parseXpLabelResponse(response)
            if (success == 1) {
                printTestPage(cloudPrinter)
            } else {
                eventMsg.msg = err
                eventMsg.status = 2
                BusProvider.getInstance().post(eventMsg)
            }
        } else {
            val (success, err) = parseXpLabelResponse(response)
            if (success == 1) {
                // Saving happens before dismissal, so the record reaches `CloudPrinterDao` even if
                // the dialog closes right after.
                val savePrinter = buildPrinter()
                eventMsg.msg = "添加打印机成功"
                eventMsg.status = 1
                // A `SettingEvent` is posted only when `printerUid` is 1. Other uids skip it.
                if (printerUid == 1L) {
                    BusProvider.getInstance().post(SettingEvent().apply {
                        type = 64
                        uid = printerUid
                        valueString = getString(R.string.cloud_printer)
                    })
                }
                // The keyboard is hidden through `snEt` before dismissing, while the binding is
                // still valid.
                ClickUtil.hideSoftKeyboard(binding.snEt)
                dismissAllowingStateLoss()
                callback(savePrinter)
            } else {
                eventMsg.msg = err
                eventMsg.status = 2
            }
            // This single post covers both branches, carrying status 1 with the success text or
            // status 2 with `err`.
            BusProvider.getInstance().post(eventMsg)
        }
    }

    /**
     * This follows the same test and save flow as the label variant. Success is decided by
     * `parseXpResponse`, which also accepts certain failure entries, so a success can come from a
     * non-empty fail list.
     */
    private fun handleXpResult(cloudPrinter: SdkCloudPrinter, response: XPAddPrinterResponse, testPrint: Boolean) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (testPrint) {
            val (success, err) = parseXpResponse(response)
            if (success == 1) {
                printTestPage(cloudPrinter)
            } else {
                eventMsg.msg = err
                eventMsg.status = 2
                BusProvider.getInstance().post(eventMsg)
            }
        } else {
            val (success, err) = parseXpResponse(response)
            if (success == 1) {
                val savePrinter = buildPrinter()
                eventMsg.msg = "添加打印机成功"
                eventMsg.status = 1
                if (printerUid == 1L) {
                    BusProvider.getInstance().post(SettingEvent().apply {
                        type = 64
                        uid = printerUid
                        valueString = getString(R.string.cloud_printer)
                    })
                }
                ClickUtil.hideSoftKeyboard(binding.snEt)
                dismissAllowingStateLoss()
                callback(savePrinter)
            } else {
                eventMsg.msg = err
                eventMsg.status = 2
            }
            BusProvider.getInstance().post(eventMsg)
        }
    }

    /**
     * Success is the string error code "0". On a failed add in test mode, the whole parsed
     * response is serialized back to JSON as the message. In save mode, only `error_description`
     * is shown.
     */
    private fun handleYlyResult(cloudPrinter: SdkCloudPrinter, response: YlyResponse<Any>, testPrint: Boolean) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (testPrint) {
            if (response.error == "0") {
                printTestPage(cloudPrinter)
            } else {
                eventMsg.msg = GsonUtil.getInstance().toJson(response)
                eventMsg.status = 2
                BusProvider.getInstance().post(eventMsg)
            }
        } else {
            if (response.error == "0") {
                val savePrinter = buildPrinter()
                eventMsg.msg = "添加打印机成功"
                eventMsg.status = 1
                if (printerUid == 1L) {
                    BusProvider.getInstance().post(SettingEvent().apply {
                        type = 64
                        uid = printerUid
                        valueString = getString(R.string.cloud_printer)
                    })
                }
                ClickUtil.hideSoftKeyboard(binding.snEt)
                dismissAllowingStateLoss()
                callback(savePrinter)
            } else {
                eventMsg.msg = response.error_description
                eventMsg.status = 2
            }
            BusProvider.getInstance().post(eventMsg)
        }
    }

    /**
     * The required fields depend on the brand code. The serial is always required, the key is
     * required only for codes 1 and 2, and the name is required only for codes 4 and 5.
     * `updateBrandHint` marks the same fields.
     */
    private fun validateInput(): Boolean {
        if (binding.snEt.length() == 0) {
            showToast(R.string.input_printer_sn)
            return false
        }
        // Any code other than 3, 4 or 5 needs a key. In practice that means 1 and 2, including the
        // fallback value 1.
        if (brand != 3 && brand != 4 && brand != 5) {
            if (binding.keyEt.length() == 0) {
                showToast(R.string.input_printer_key)
                return false
            }
        }
        // Codes 4 and 5 accept an empty key but need a name.
        if ((brand == 4 || brand == 5) && binding.nameEt.length() == 0) {
            showToast(R.string.input_printer_name)
            return false
        }
        return true
    }

    /**
     * This returns a (success, error) pair, where 1 means success. Only `code` 0 counts, and any
     * other code is put into the error text.
     */
    private fun parseXpLabelResponse(response: XPAddLabelPrinterResponse): Pair<Int, String?> {
        return if (response.code == 0) {
            1 to null
        } else {
            0 to "添加打印设备失败，code=${response.code}"
        }
    }

    /**
     * A top-level `code` other than 0 always fails. With code 0, a non-empty success list wins.
     * Otherwise the first fail entry is inspected, and if both lists are empty the result is a
     * generic failure.
     */
    private fun parseXpResponse(response: XPAddPrinterResponse): Pair<Int, String?> {
        return if (response.code == 0) {
            if (response.data?.success?.isNotEmpty() == true) {
                1 to null
            } else if (response.data?.failMsg?.isNotEmpty() == true) {
                // Only the first fail entry is checked. The `!!` is safe here because the
                // preceding condition proved both `data` and `failMsg` non-null.
                val xpResponseData = response.data!!.failMsg!![0]
                when {
                    xpResponseData.contains(":1010") -> {
                        0 to "打印机设备编号无效!"
                    }
                    xpResponseData.contains(":1011") -> {
                        // An entry containing ":1011" is treated as success even though it comes
                        // from the fail list. Callers ignore the message when success is 1, so
                        // this text is never shown.
                        1 to "添加打印设备成功！（$xpResponseData）"
                    }
                    else -> {
                        0 to "添加打印设备失败（$xpResponseData）"
                    }
                }
            } else {
                0 to "添加打印设备失败！"
            }

        } else {
            0 to "添加打印设备失败！"
        }
    }

    /**
     * This reads the form again, so the saved values are whatever the fields hold when the reply
     * arrives. It adds `printerUid` as the uid and persists the record before returning it.
     */
    private fun buildPrinter(): SdkCloudPrinter {
        val savePrinter = SdkCloudPrinter().apply {
            serverName = binding.nameEt.text.toString()
            serverId = binding.snEt.text.toString()
            serverSecretKey = binding.keyEt.text.toString()
            brand = this@PopCloudPrinter.brand
            cardNo = binding.telEt.text.toString()
            printType = if (printerType != 1) 2 else 1
            uid = printerUid
        }
        CloudPrinterDao.getInstance().save(savePrinter)
        return savePrinter
    }

    /**
     * This updates the required or optional markers so they match `validateInput`. Code 3 makes
     * both the key and the name optional.
     */
    private fun updateBrandHint() {
        when (brand) {
            4, 5 -> {
                CheckoutStateUtil.markOptional(binding.keyTv)
                CheckoutStateUtil.markRequired(binding.nameTv)
            }
            3 -> {
                CheckoutStateUtil.markOptional(binding.keyTv)
                CheckoutStateUtil.markOptional(binding.nameTv)
            }
            else -> {
                CheckoutStateUtil.markRequired(binding.keyTv)
                CheckoutStateUtil.markOptional(binding.nameTv)
            }
        }

        // Ticket printers never get the model warning. Label printers get one only for codes 4 and
        // 5, and every other code yields null.
        val msg: String? = if (printerType != 2) {
            null
        } else {
            when (brand) {
                4 -> "对应机型：XP-T271U、XP-320"
                5 -> "对应机型： XP-420B、XP-D81、XP-460B、XP-470E、XP-T451B、XP-T451E"
                else -> null
            }
        }
        msg?.also {
            // The dialog title is the spinner label for the current code. This runs on every
            // selection callback, including the one caused by restoring an existing printer, so
            // the warning can appear as soon as the dialog opens.
            WarningDialogFragment.newInstance(brandNames[brandCodes.indexOf(brand)], msg).apply {
                setHideCancel(true)
            }.show(requireActivity() as BaseActivity)
        }

    }


    /**
     * In save mode this follows the pattern of the other brands, with a success test of string
     * code "0" and `msg` or a fixed text as the error.
     */
    private fun handleChaseResult(cloudPrinter: SdkCloudPrinter, response: ChaseResponse, testPrint: Boolean) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (testPrint) {
            if ("0" == response.code) {
                // For code 3, a successful add in test mode is reported straight away as a passed
                // test. No test page is printed.
                handleChaseTestResult(response)
            } else {
                eventMsg.msg = response.msg ?: "添加打印机失败"
                eventMsg.status = 2
                BusProvider.getInstance().post(eventMsg)
            }
        } else {
            if ("0" == response.code) {
                val savePrinter = buildPrinter()
                eventMsg.msg = "添加打印机成功"
                eventMsg.status = 1
                if (printerUid == 1L) {
                    BusProvider.getInstance().post(SettingEvent().apply {
                        type = 64
                        uid = printerUid
                        valueString = getString(R.string.cloud_printer)
                    })
                }
                ClickUtil.hideSoftKeyboard(binding.snEt)
                dismissAllowingStateLoss()
                callback(savePrinter)
            } else {
                eventMsg.msg = response.msg ?: "添加打印机失败"
                eventMsg.status = 2
            }
            BusProvider.getInstance().post(eventMsg)
        }
    }

    /**
     * The success rule also accepts a printer the service reports as already added, so re-adding
     * an existing serial still saves or tests it.
     */
    private fun handleFeieResult(cloudPrinter: SdkCloudPrinter, response: FeieResponse<FeieAddPrinterResponse>, testPrint: Boolean) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        // `&&` binds tighter than `||`, so this reads as ret 0 AND (ok non-empty OR (no non-empty
        // AND the first no entry contains the already-added phrase)). For example, ret 0 with an
        // empty ok list and no = [that phrase] succeeds. The same reply with a different first no
        // entry fails.
        val success = (response.ret == 0 && (!response.data?.ok.isNullOrEmpty() || !response.data?.no.isNullOrEmpty() && response.data?.no?.get(0)?.contains("已被添加过") == true))
        var err = response.msg
        // When the top-level `msg` is just "ok" but the add failed, the first `no` entry is shown
        // instead, because it is the more specific reason.
        if (!success && !response.data?.no.isNullOrEmpty() && "ok" == err) {
            err = response.data?.no?.get(0) ?: "添加打印机失败 "
        }



        if (testPrint) {
            if (success) {
                printTestPage(cloudPrinter)
            } else {
                eventMsg.msg = err
                eventMsg.status = 2
                BusProvider.getInstance().post(eventMsg)
            }
        } else {
            if (success) {
                val savePrinter = buildPrinter()
                eventMsg.msg = "添加打印机成功"
                eventMsg.status = 1
                if (printerUid == 1L) {
                    BusProvider.getInstance().post(SettingEvent().apply {
                        type = 64
                        uid = printerUid
                        valueString = getString(R.string.cloud_printer)
                    })
                }
                ClickUtil.hideSoftKeyboard(binding.snEt)
                dismissAllowingStateLoss()
                callback(savePrinter)
            } else {
                eventMsg.msg = err
                eventMsg.status = 2
            }
            BusProvider.getInstance().post(eventMsg)
        }
    }

    private fun handleChaseTestResult(response: ChaseResponse) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if ("0" == response.code) {
            eventMsg.msg = "打印机测试成功"
            eventMsg.status = 1

        } else {
            eventMsg.msg = response.msg
            eventMsg.status = 2
        }
        BusProvider.getInstance().post(eventMsg)
    }

    /**
     * This builds brand-specific test content and sends it through a fresh service from the
     * factory. The reply is parsed per brand and passed to a matching `handle*TestResult`, which
     * posts the final status event.
     */
    private fun printTestPage(cloudPrinter: SdkCloudPrinter) {
        val isTicketPrinter = printerType == 1
        val printerContent = if (isTicketPrinter) {
            when (brand) {
                // Ticket content only needs a brand-specific line terminator. Code 5 never occurs
                // in the ticket list, so it falls through to plain text.
                1, 4 -> getString(R.string.printer_test) + "<BR>"
                2 -> getString(R.string.printer_test) + "\n"
                3 -> getString(R.string.printer_test) + "<LF>"
                else -> getString(R.string.printer_test)
            }
        } else {
            // Label content is wrapped in each brand's layout markup. Code 3 is absent from the
            // label list, so in practice it falls through to plain text.
            val labelTestString = StringBuilder()
            when (brand) {
                1 -> {
                    labelTestString.append("<DIRECTION>1</DIRECTION>")
                    labelTestString.append("<TEXT x='9' y='10' font='12' w='1' h='2' r='0'>")
                    labelTestString.append(getString(R.string.printer_test))
                    labelTestString.append("</TEXT>")
                }
                2 -> {
                    labelTestString.append("<center>")
                    labelTestString.append(getString(R.string.printer_test))
                    labelTestString.append("</center>")
                }
                4 -> {
                    labelTestString.append("<PAGE l=\"2\"><SIZE>40,30</SIZE><TEXT x=\"9\" y=\"10\" xw=\"1\" yh=\"2\">")
                    labelTestString.append(getString(R.string.printer_test))
                    labelTestString.append("</TEXT></PAGE>")
                }
                5 -> {
                    labelTestString.append("<PAGE w=\"40\" l=\"30\"><LABEL id=\"1\"><TEXT x=\"9\" y=\"10\" xw=\"1\" yh=\"2\">")
                    labelTestString.append(getString(R.string.printer_test))
                    labelTestString.append("</TEXT></LABEL></PAGE>")
                }
                else -> labelTestString.append(getString(R.string.printer_test))
            }
            labelTestString.toString()
        }

        var printerService = PrinterServiceFactory.factory.create(cloudPrinter)

        // `isTicketPrinter` tells the service which print path to use.
        printerService?.print(cloudPrinter, printerContent, isTicketPrinter, object : CloudCallback {
            override fun onResponse(response: String) {
                // Unlike the add callback, this posted block does not recheck `viewBinding` before
                // handling the reply.
                viewBinding?.root?.post {
                    when (brand) {
                        1 -> {
                            val typeToken = object : TypeToken<FeieResponse<String>>() {}.type
                            GsonUtil.getInstance().fromJson<FeieResponse<String>>(response, typeToken).also {
                                handleFeieTestResult(it)
                            }
                        }
                        2 -> {
                            val typeToken = object : TypeToken<YlyResponse<YlyPrintResponse>>() {}.type
                            GsonUtil.getInstance().fromJson<YlyResponse<YlyPrintResponse>>(response, typeToken).also {
                                handleYlyTestResult(it)
                            }
                        }
                        3 -> {
                            // The print reply for code 3 is parsed from the top level. The add
                            // reply, by contrast, was unwrapped from "result".
                            GsonUtil.getInstance().fromJson(response, ChaseResponse::class.java).also {
                                handleChaseTestResult(it)
                            }
                        }
                        4 -> {
                            GsonUtil.getInstance().fromJson(response, XPPrintResponse::class.java).also {
                                handleXpTestResult(it)
                            }
                        }
                        5 -> {
                            GsonUtil.getInstance().fromJson(response, XPLabelPrintResponse::class.java).also {
                                handleXpLabelTestResult(it)
                            }
                        }
                    }
                }
            }

            // This matches the add error path. Any transport failure becomes a status 2 event with
            // a fallback message.
            override fun onError(error: Exception?, msg: String?) {
                viewBinding?.root?.post {
                    val loadingEvent = LoadingEvent()
                    loadingEvent.tag = eventTag
                    loadingEvent.type = 0
                    loadingEvent.msg = if (msg.isNullOrEmpty()) "接口出现错误" else msg
                    loadingEvent.status = 2
                    BusProvider.getInstance().post(loadingEvent)
                }
            }
        })

    }

    /**
     * Success is decided by an integer `ret` of 0. Any other value shows the service's `msg`.
     */
    private fun handleFeieTestResult(response: FeieResponse<String>) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (0 == response.ret) {
            eventMsg.msg = "打印机测试成功"
            eventMsg.status = 1

        } else {
            eventMsg.msg = response.msg
            eventMsg.status = 2
        }
        BusProvider.getInstance().post(eventMsg)
    }

    /**
     * A `code` of 0 is always reported as status 1. The offline marker only changes the text
     * shown, so an offline printer still closes the loading state as a success.
     */
    private fun handleXpLabelTestResult(response: XPLabelPrintResponse) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (0 == response.code) {
            eventMsg.msg = if ("PRINTER_OFFLINE" == response.msg) "打印机离线" else "打印机测试成功"
            eventMsg.status = 1
        } else {
            eventMsg.msg = response.msg
            eventMsg.status = 2
        }
        BusProvider.getInstance().post(eventMsg)
    }

    /**
     * This uses the same rule as the label variant, applied to the ticket print reply.
     */
    private fun handleXpTestResult(response: XPPrintResponse) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if (0 == response.code) {
            eventMsg.msg = if ("PRINTER_OFFLINE" == response.msg) "打印机离线" else "打印机测试成功"
            eventMsg.status = 1
        } else {
            eventMsg.msg = response.msg
            eventMsg.status = 2
        }
        BusProvider.getInstance().post(eventMsg)
    }

    /**
     * Success is the string error "0". Otherwise the service's `error_description` is shown with
     * status 2.
     */
    private fun handleYlyTestResult(response: YlyResponse<YlyPrintResponse>) {
        val eventMsg = LoadingEvent().apply {
            tag = eventTag
            type = 0
        }
        if ("0" == response.error) {
            eventMsg.msg = "打印机测试成功"
            eventMsg.status = 1
        } else {
            eventMsg.msg = response.error_description
            eventMsg.status = 2
        }
        BusProvider.getInstance().post(eventMsg)
    }

}
