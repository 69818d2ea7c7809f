/*
 * Runs a settings screen for kitchen, table and delivery printers. Fields are loaded from
 * SettingsStore, shown as checkboxes, one row per local printer and a fixed set of general-printer
 * views, and written back by saveSettings. Edits arrive through picker callbacks or Otto
 * SettingEvents; each one updates the LocalUserPrinter, redraws its row and re-queues the printer
 * for a connection check. Background checks run one at a time from pendingQueue, alongside any
 * user-started test tracked by testingUid. Socket probes, cloud prints and Bluetooth checks all
 * report to onPrinterResult, which records printerStatus, redraws the icon and starts the next
 * check, while counters discard stale timeouts.
 */
package cn.valririo.www.valririo_pos_android_new.activity.setting

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import cn.valririo.www.mo.BleDeviceExt
import cn.valririo.www.mo.LocalUserPrinter
import cn.valririo.www.mo.SdkCloudPrinter
import cn.valririo.www.otto.DeviceEvent
import cn.valririo.www.otto.SettingEvent
import cn.valririo.www.valririo_pos_android_new.activity.comm.WarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.setting.printer.PopPrinterSettingFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.FragmentSettingKichenPrinterV2Binding
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.vo.KdsBakeResult
import cn.valririo.www.vo.PrinterPortTypeRule
import cn.valririo.www.vo.cloudPrint.ChaseResponse
import cn.valririo.www.vo.cloudPrint.FeieResponse
import cn.valririo.www.vo.cloudPrint.XPPrintResponse
import cn.valririo.www.vo.cloudPrint.YlyPrintResponse
import cn.valririo.www.vo.cloudPrint.YlyResponse
import com.google.gson.reflect.TypeToken
import java.net.InetSocketAddress
import java.net.Socket
import java.util.ArrayDeque
import java.util.HashMap
import app.config.AppConfig
import app.config.PrinterConfig
import app.config.RamStatic
import app.vallador.NetworkUtils
import app.vallador.SettingsStore
import display.ResourceUtil
import app.db.CloudPrinterDao
import app.db.TableUserPrinter
import cloudprint.CloudCallback
import cloudprint.PrinterServiceFactory
import com.squareup.otto.Subscribe
import log.Logger
import printer.checkPrinterConflict
import printer.getShowName

/**
 * Each local printer's row is added to netKitchenLl with its uid as the view tag, so event
 * handlers and result callbacks find it with findViewWithTag. The general kitchen printer has no
 * row; it uses fixed views in the binding and has its own branch in every handler that compares
 * against generalKitchenPrinter's uid.
 */
class KitchenPrinterV2 : SettingFragment() {

    /**
     * _binding is null before onCreateView and after onDestroyView. Background tasks and delayed
     * callbacks read it directly so they can give up once the view is gone. binding throws if it
     * is used during that time.
     */
    private var _binding: FragmentSettingKichenPrinterV2Binding? = null
    private val binding: FragmentSettingKichenPrinterV2Binding
        get() = requireNotNull(_binding)
    /**
     * Labels for the table print time selector, loaded in loadSettings; tableTimeIndex indexes
     * into this array.
     */
    private lateinit var receiptTimes: Array<String>

    /**
     * Inverted flag: saveSettings stores 1 when the kitchen "use receipt printer" box is unchecked
     * and 0 when it is checked. tableUseReceipt follows the same rule for the table box. The post
     * block in setViews reads both values back in that sense.
     */
    private var kitchenUseReceipt: Int = 0
    private var tableUseReceipt: Int = 0
    /**
     * IP of the table printer, which uses the fixed uid 2 when it is passed to showPrinterIp and
     * PopPrinterSettingFragment.
     */
    private var tableIp: String? = null
    private var one0: Boolean = false
    private var one: Boolean = false
    private var w58Kitchen: Boolean = false
    private var w58Table: Boolean = false
    private var beepOn: Boolean = false
    private var reversePrint: Boolean = false
    private var againPrint: Boolean = false
    /**
     * IP of the delivery printer, which uses the fixed uid 5 in the same places the table printer
     * uses 2.
     */
    private var deliveryIp: String? = null
    private var w58Delivery: Boolean = false
    private var hangKitchen: Boolean = false
    private var hangTable: Boolean = false
    /**
     * Zero-based index into receiptTimes. saveSettings stores it unchanged in SettingsStore and as
     * tableTimeIndex + 1 in AppConfig.printTimeIndex.
     */
    private var tableTimeIndex: Int = 0
    /**
     * Taken from PrinterConfig when the fragment is created. syncFromCloud replaces this field and
     * PrinterConfig.generalKitchenPrinter with the same new object, so both keep pointing at one
     * printer.
     */
    private var generalKitchenPrinter: LocalUserPrinter = PrinterConfig.generalKitchenPrinter
    /**
     * Set from outside through setFunValue. Values 0, 4 and 6 show the kitchen sections, and any
     * other value hides them.
     */
    private var funValue: Int = 0
    /**
     * Guards saveSettings so that nothing is written before loadSettings has filled the fields.
     */
    private var loaded: Boolean = false
    /**
     * Shared click handler for the set button of every row and of the general printer; it reads
     * the printer uid from the clicked view's R.id.tag_uid tag. It is created in setViews before
     * any row is bound, and bindRowControls needs it to exist already.
     */
    private lateinit var kitchenPrinterSettingListener: View.OnClickListener

    // Connection state per printer uid: 1 = reachable, 2 = unreachable
    private val printerStatus = HashMap<Long, Int>()
    // Printers waiting for a background connection check
    private val pendingQueue = ArrayDeque<Long>()

    // The counters invalidate pending timeout callbacks
    private var testingUid: Long? = null
    /**
     * testingUid marks the printer under a user-started test and pendingUid marks the printer the
     * background queue is waiting on. They are separate, so one printer can be in both at once.
     * Each counter is bumped whenever its uid is cleared, so a timeout posted earlier holds a
     * stale number and does nothing.
     */
    private var testCounter = 0L
    private var pendingUid: Long? = null
    private var pendingCounter = 0L

    /**
     * Filled only in setupHostPrinter. Position i labels AppConfig.hostPrintTypeIndex i + 1.
     */
    private lateinit var hostPrintTypeArray: Array<String>

    /**
     * Handles picker results, told apart by event.type. Several blocks are tested in turn, and
     * only the type 17 general-printer branch returns early. For a row printer the handler updates
     * the object in PrinterConfig.localUserPrinters, redraws the row found by its uid tag, drops
     * the old connection state and re-queues a check. A uid that matches no printer changes
     * nothing.
     */
    @Subscribe
    fun onSettingEvent(event: SettingEvent) {
        val type = event.type
        val uid = event.uid
        // Type 17 carries the new IP in valueString and the new device type in valueInt, which are
        // applied through applyPrinterType. For device type 4 the label shows
        // "valueString(valueString2)" when both are present. If either is missing, the printer
        // falls back to device type 0; the general printer then shows the not-set text and a row
        // shows an empty IP.
        if (type == 17) {
            val valueString = event.valueString
            val valueInt = event.valueInt
            Logger.info("onSettingEvent uid = $uid")
            // The general printer's views are fixed fields in the binding, so this branch updates
            // them and returns before the row lookup below.
            if (uid == generalKitchenPrinter.userPrinter.uid) {
                applyPrinterType(generalKitchenPrinter, valueString, valueInt)
                val deviceType = generalKitchenPrinter.deviceType
                if (valueInt != 4) {
                    binding.generalKitchenIpTv.text = generalKitchenPrinter.ip
                    binding.generalKitchenTypeTv.text = deviceTypeText(deviceType)
                } else {
                    val valueString1 = event.valueString
                    val valueString2 = event.valueString2
                    if (valueString1 != null && valueString2 != null) {
                        binding.generalKitchenIpTv.text = "$valueString1($valueString2)"
                        binding.generalKitchenTypeTv.text = deviceTypeText(deviceType)
                    } else {
                        binding.generalKitchenIpTv.text = getString(R.string.weight_code_is_not_set)
                        binding.generalKitchenTypeTv.setText(R.string.kitchen_device_general)
                        generalKitchenPrinter.deviceType = 0
                    }
                }
                // The old status is dropped first so that refreshGeneralPrinter draws a grey icon;
                // refreshRowPrinter then queues a fresh check.
                clearPrinterState(uid)
                refreshGeneralPrinter()
                refreshRowPrinter(generalKitchenPrinter)
                return
            }
            var target: LocalUserPrinter? = null
            for (p in PrinterConfig.localUserPrinters) {
                Logger.info("getSyncUserPrinter uid = $uid")
                if (p.userPrinter.uid == uid) {
                    target = p
                    break
                }
            }
            // applyPrinterType runs before the row lookup, so the printer object is changed even
            // when no row carries this tag.
            if (target != null) {
                applyPrinterType(target, valueString, valueInt)
                val deviceType = target.deviceType
                // setViews tags each row with the boxed Long uid. findViewWithTag compares tags
                // with equals, so the Long from the event matches the row.
                val row: LinearLayout? = binding.netKitchenLl.findViewWithTag(uid)
                if (row != null) {
                    val setIp = row.findViewById<TextView>(R.id.printer_ip_et)
                    val setType = row.findViewById<TextView>(R.id.device_type_tv)
                    val setIpRaw = row.findViewById<TextView>(R.id.printer_ip_raw_tv)
                    val kdsMaterialLl = row.findViewById<LinearLayout>(R.id.kds_show_material_ll)
                    val kdsShowReceiptLl = row.findViewById<LinearLayout>(R.id.use_receipt_printer_ll)

                    if (valueInt != 4) {
                        setIp.text = target.ip
                        setIpRaw.text = target.ip
                        setType.text = deviceTypeText(deviceType)
                    } else {
                        val valueString1 = event.valueString
                        val valueString2 = event.valueString2
                        if (valueString1 != null && valueString2 != null) {
                            setIp.text = String.format("%s(%s)", valueString1, valueString2)
                            setIpRaw.text = target.ip
                            setType.text = deviceTypeText(deviceType)
                        } else {
                            setIp.text = ""
                            setIpRaw.text = target.ip
                            setType.setText(R.string.kitchen_device_general)
                            target.deviceType = 0
                        }
                    }

                    // Passing true makes updateSummary append " / type" to the IP text and mark
                    // the label as activated.
                    updateSummary(setIp, setType, true)
                    // Device type 1 shows the material option and hides the per-row receipt
                    // option; every other type does the opposite. This uses the type read right
                    // after applyPrinterType, before any fallback to 0 above.
                    kdsMaterialLl.visibility = if (deviceType == 1) View.VISIBLE else View.GONE
                    kdsShowReceiptLl.visibility = if (deviceType != 1) View.VISIBLE else View.GONE
                    clearPrinterState(uid)
                    // Passing null lets the printer's stored kitchenUseReceiptPrinter flag decide
                    // whether the row's set and test buttons are usable.
                    bindPrinterRow(row, target, null)
                    refreshRowPrinter(target)
                }
            }
        }

        // Type 64: uid 2 (table) and uid 5 (delivery) take valueString as their IP. For a row
        // printer, valueString only replaces the type label and the stored deviceType is left
        // alone. For the general printer, deviceType is set to 3 and its fields are rebuilt from
        // the stored data.
        if (type == 64) {
            if (uid == 2L) {
                tableIp = event.valueString
                binding.tableIpTv.text = tableIp
            } else if (uid == 5L) {
                deliveryIp = event.valueString
                binding.deliveryIpTv.text = deliveryIp
            } else if (uid != generalKitchenPrinter.userPrinter.uid) {
                var target: LocalUserPrinter? = null
                for (p in PrinterConfig.localUserPrinters) {
                    Logger.info("getSyncUserPrinter uid = $uid")
                    if (p.userPrinter.uid == uid) {
                        target = p
                        break
                    }
                }
                if (target != null) {
                    val row: LinearLayout? = binding.netKitchenLl.findViewWithTag(uid)
                    if (row != null) {
                        val setIp = row.findViewById<TextView>(R.id.printer_ip_et)
                        val setType = row.findViewById<TextView>(R.id.device_type_tv)
                        setType.text = event.valueString
                        updateSummary(setIp, setType, true)
                        clearPrinterState(uid)
                        bindPrinterRow(row, target, null)
                        refreshRowPrinter(target)
                    }
                }
            } else {
                generalKitchenPrinter.deviceType = 3
                refreshGeneralFields()
                clearPrinterState(uid)
                refreshGeneralPrinter()
                refreshRowPrinter(generalKitchenPrinter)
            }
        }
        // Type 99: valueInt becomes the device type and valueString is stored in bakeKds as JSON.
        // The client number parsed from that JSON replaces the IP text, while the raw IP field
        // keeps target.ip. Unlike type 17, the row is looked up before anything changes, so
        // without a row nothing is stored. Only localUserPrinters is searched, so the general
        // printer is never updated here.
        if (type == 99) {
            val valueInt = event.valueInt
            var target: LocalUserPrinter? = null
            for (p in PrinterConfig.localUserPrinters) {
                Logger.info("getSyncUserPrinter uid = $uid")
                if (p.userPrinter.uid == uid) {
                    target = p
                    break
                }
            }
            if (target != null) {
                val row: LinearLayout? = binding.netKitchenLl.findViewWithTag(uid)
                if (row != null) {
                    target.deviceType = valueInt
                    target.bakeKds = event.valueString
                    val setType = row.findViewById<TextView>(R.id.device_type_tv)
                    val setIp = row.findViewById<TextView>(R.id.printer_ip_et)
                    val setIpRaw = row.findViewById<TextView>(R.id.printer_ip_raw_tv)
                    val kdsBakeResult = GsonUtil.getInstance().fromJson(
                        event.valueString,
                        KdsBakeResult::class.java
                    )
                    if (kdsBakeResult != null) {
                        setIp.text = kdsBakeResult.showClientNo()
                    }
                    setIpRaw.text = target.ip
                    setType.text = deviceTypeText(valueInt)
                    updateSummary(setIp, setType, true)
                    clearPrinterState(uid)
                    bindPrinterRow(row, target, null)
                    refreshRowPrinter(target)
                }
            }
        }
        // Type 12 sets only the table (uid 2) or delivery (uid 5) IP, and other uids are ignored.
        // This path updates the field and its label but does not write SettingsStore.
        if (type == 12) {
            if (uid == 2L) {
                tableIp = event.valueString
                binding.tableIpTv.text = tableIp
            } else if (uid == 5L) {
                deliveryIp = event.valueString
                binding.deliveryIpTv.text = deliveryIp
            }
        }
        // valueInt is the zero-based picker position. AppConfig keeps the index one-based because
        // 0 there means host printing is off. Example: picking the second entry gives valueInt 1,
        // which is stored as 2.
        if (type == 115) {
            val valueInt = event.valueInt
            AppConfig.hostPrintTypeIndex = valueInt + 1
            binding.hostPrintTypeTv.text = hostPrintTypeArray[valueInt]
        }
        // Type 13 is tested last, and any other type ends here. After a pick the label shows the
        // receiptTimes entry, whereas setViews first shows tableTimeIndex + 1 as a plain number.
        if (type != 13) return
        tableTimeIndex = event.valueInt
        binding.tablePrintTimeTv.text = receiptTimes[tableTimeIndex]
    }

    /**
     * Single sink for every check result. Only onDeviceEvent passes status true with isCheckSocket
     * true. resolve returns 0 for any non-empty IP, so a printer with a valid IP is then probed
     * again by socket on a background thread. This call returns without recording anything, and
     * the probe reports later with isCheckSocket false. Meanwhile testingUid stays set, so the 6 s
     * test timeout still applies. In all other cases the result is recorded as described below.
     */
    private fun onPrinterResult(uid: Long, status: Boolean, isCheckSocket: Boolean) {
        val succeeded = if (status && isCheckSocket) {
            val printer = if (uid == generalKitchenPrinter.userPrinter.uid) generalKitchenPrinter else findLocalPrinter(uid)
            if (printer != null) {
                val deviceType = resolve(printer.ip, uid)
                val ip = printer.ip
                if (deviceType != 3 && deviceType != 4 && !ip.isNullOrEmpty() && ClickUtil.isIpAddress(ip)) {
                    Thread(IpRetryTask(this, ip, uid)).start()
                    return
                }
            }
            status
        } else status

        // Clearing testingUid and bumping testCounter disarms the 6 s timeout of the user test
        // that just ended.
        if (testingUid == uid) {
            testingUid = null
            testCounter++
        }
        // printerStatus ends up holding 1 for a success and 2 for a failure, which
        // updateWifiStatus turns into the coloured or the error icon.
        printerStatus[uid] = if (succeeded) 1 else 2

        if (uid == generalKitchenPrinter.userPrinter.uid) {
            refreshGeneralPrinter()
        } else {
            // A result can arrive after onDestroyView; with no binding only printerStatus is
            // updated.
            val row = _binding?.netKitchenLl?.findViewWithTag<LinearLayout>(uid)
            if (row != null) {
                val target = findLocalPrinter(uid)
                bindPrinterRow(row, target, null)
            }
        }
        // Only the result for the uid the queue is waiting on advances it. A user-test result for
        // another printer leaves the queue alone.
        if (pendingUid == uid) {
            pendingUid = null
            pendingCounter++
            processSyncQueue()
        }
    }

    /**
     * Order matters here. loadSettings must fill the fields before setViews copies them into
     * checkboxes and inflates the rows.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSettingKichenPrinterV2Binding.inflate(inflater, container, false)
        rootView = binding.root
        setupBaseView()
        loadSettings()
        setViews()
        return binding.root
    }

    /**
     * Clears both check markers and bumps both counters, so any timeout posted earlier finds a
     * mismatched counter. Socket probes still running see _binding as null and drop their result.
     * printerStatus is kept as it is.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        testingUid = null
        pendingUid = null
        pendingQueue.clear()
        testCounter++
        pendingCounter++
        _binding = null
    }

    /**
     * Only device 0 with type 13 is read, and only while a user test is running; status 0 counts
     * as success. The result is credited to the uid in testingUid at the moment the event arrives.
     * It is posted to the root view so that onPrinterResult runs on the UI thread. isCheckSocket
     * true lets a success be confirmed by a socket probe.
     */
    @Subscribe
    fun onDeviceEvent(event: DeviceEvent) {
        if (event.device == 0 && event.type == 13) {
            val uid = testingUid
            if (uid != null) {
                val succeeded = event.status == 0
                val b = _binding
                if (b != null) {
                    b.root?.post {
                        onPrinterResult(uid, succeeded, true)
                    }
                }
            }
        }
    }

    /**
     * When the fragment is shown again, the funValue-dependent visibility is reapplied and every
     * printer is queued for a fresh connection check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshReceiptVisibility()
            refreshPrinterStates()
        }
    }

    /**
     * Called from setViews only for the food version, after the rows exist. The listener is
     * attached before isChecked is restored from AppConfig, so restoring a saved host type also
     * runs it and hides the kitchen section. Checking the box forces hostPrintTypeIndex to at
     * least 1. The label uses index - 1; for example, a stored 2 shows the second entry.
     */
    private fun setupHostPrinter() {
        binding.useHostPrinterLl.visibility = View.VISIBLE
        binding.useHostPrinterCb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.kitchenLl.visibility = View.GONE
                binding.hostPrintTypeLl.visibility = View.VISIBLE
                if (AppConfig.hostPrintTypeIndex == 0) {
                    AppConfig.hostPrintTypeIndex = 1
                }
            } else {
                binding.kitchenLl.visibility = View.VISIBLE
                binding.hostPrintTypeLl.visibility = View.GONE
            }
            refreshKitchenVisibility()
            refreshAllRowPrinters()
        }
        this.hostPrintTypeArray = arrayOf(
            getString(R.string.host_print_kitchen_receipt),
            getString(R.string.host_print_all_receipt)
        )
        var selectIndex = 0
        val hostPrintTypeIndex = AppConfig.hostPrintTypeIndex
        if (hostPrintTypeIndex > 0) {
            selectIndex = hostPrintTypeIndex - 1
        }
        // AppConfig is read at click time, so the picker reopens on the latest choice. The value
        // 115 passed here is the event type that onSettingEvent handles for this setting.
        binding.hostPrintTypeLl.setOnClickListener {
            var index = AppConfig.hostPrintTypeIndex
            if (index > 0) {
                index--
            } else {
                index = 0
            }
            val popValueSelector = PopValueSelector.newInstance(
                115,
                hostPrintTypeArray,
                index
            )
            popValueSelector.setTitleRes(R.string.host_print_type)
            popValueSelector.show(this@KitchenPrinterV2)
        }
        if (AppConfig.hostPrintTypeIndex > 0) {
            binding.useHostPrinterCb.isChecked = true
            binding.hostPrintTypeTv.text = hostPrintTypeArray[selectIndex]
        }
        refreshKitchenVisibility()

        // Both help buttons only show an explanatory warning with the cancel button hidden;
        // neither changes any setting.
        binding.hostAllReceiptHelp.setOnClickListener {
            val warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.host_print_all_receipt_desc))
            warningDialogFragment.setHideCancel(true)
            warningDialogFragment.show(requireActivity())
        }
        binding.hostReceiptHelp.setOnClickListener {
            val warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.host_print_desc))
            warningDialogFragment.setHideCancel(true)
            warningDialogFragment.show(requireActivity())
        }
    }

    /**
     * Hides the label when no local IP is found. Both full-width colons (U+FF1A) and ASCII colons
     * in the formatted local_ip text are replaced by spaces.
     */
    private fun refreshLocalIp() {
        val currentIp = NetworkUtils.getLocalIpAddress(true)
        if (TextUtils.isEmpty(currentIp)) {
            binding.kitchenLocalIpTv.visibility = View.GONE
            return
        }
        binding.kitchenLocalIpTv.visibility = View.VISIBLE
        val localIpText = getString(R.string.local_ip, currentIp)
        binding.kitchenLocalIpTv.text = localIpText.replace("\uff1a", " ").replace(":", " ")
    }

    /**
     * Stores the IP, then keeps only device types 1, 2 and 4; any other value, including 3 and 5,
     * becomes 0. Type 4 also empties the IP, so resolve later skips the IP shortcut and goes on to
     * the cloud and Bluetooth lookups for this printer.
     */
    private fun applyPrinterType(localUserPrinter: LocalUserPrinter, ip: String?, deviceType: Int) {
        localUserPrinter.ip = ip
        when (deviceType) {
            1 -> localUserPrinter.deviceType = 1
            2 -> localUserPrinter.deviceType = 2
            4 -> {
                localUserPrinter.deviceType = 4
                localUserPrinter.ip = ""
            }
            else -> localUserPrinter.deviceType = 0
        }
    }

    /**
     * Shows the first label it finds: the given IP if it is non-empty, otherwise the cloud printer
     * record for the uid (through getShowName), then the Bluetooth device mapped to the uid, then
     * the client number parsed from the matching local printer's bakeKds. The text is cleared
     * first, so the later isEmpty check sees only what this call wrote. The table and delivery
     * printers use it with uid 2 and 5.
     */
    private fun showPrinterIp(setIp: TextView, ip: String?, printerUid: Long) {
        setIp.text = ""
        if (TextUtils.isEmpty(ip)) {
            val cloudPrinters = CloudPrinterDao.getInstance().query(
                "uid=?",
                arrayOf(printerUid.toString())
            )
            if (CollectionUtil.isNotEmpty(cloudPrinters)) {
                setIp.text = getShowName(cloudPrinters[0])
                return
            }
            for (e in RamStatic.bleDevices) {
                if (e.targetUid == printerUid) {
                    setIp.text = e.showName
                    break
                }
            }
            if (TextUtils.isEmpty(setIp.text)) {
                var p: LocalUserPrinter? = null
                for (pr in PrinterConfig.localUserPrinters) {
                    if (pr.userPrinter.uid == printerUid) {
                        p = pr
                        break
                    }
                }
                if (p == null) return
                val kdsBakeResult = GsonUtil.getInstance().fromJson(
                    p.bakeKds,
                    KdsBakeResult::class.java
                )
                if (kdsBakeResult != null) {
                    setIp.text = kdsBakeResult.showClientNo()
                }
            }
        } else {
            setIp.text = ip
        }
    }

    /**
     * Maps a device type to its label. Unlike deviceTypeText, it labels 3 as a cloud printer and
     * has no entry for 2, which falls through to the general label.
     */
    private fun showPrinterType(setType: TextView, deviceType: Int) {
        when (deviceType) {
            3 -> setType.setText(R.string.cloud_printer)
            4 -> setType.setText(R.string.setting_bluetooth_printer)
            1 -> setType.setText(R.string.printer_kds)
            5 -> setType.setText(R.string.bake_kds)
            else -> setType.setText(R.string.kitchen_device_general)
        }
    }

    /**
     * For funValue 0, 4 or 6, the kitchen receipt option, the printer rows, the 58 mm row and the
     * beep row are shown; otherwise all of them are hidden. Both one-info rows are hidden in
     * either case. refreshKitchenVisibility then decides the kitchen title and info blocks.
     */
    private fun refreshReceiptVisibility() {
        if (this.funValue == 0 ||
            this.funValue == 4 || this.funValue == 6
        ) {
            binding.kitchenUseReceiptPrinterLl.visibility = View.VISIBLE
            binding.netKitchenLl.visibility = View.VISIBLE
            binding.hostOneInfoLl.visibility = View.GONE
            binding.oneInfoLl.visibility = View.GONE
            binding.w58KichenLl.visibility = View.VISIBLE
            binding.beepLl.visibility = View.VISIBLE
        } else {
            binding.kitchenUseReceiptPrinterLl.visibility = View.GONE
            binding.netKitchenLl.visibility = View.GONE
            binding.w58KichenLl.visibility = View.GONE
            binding.hostOneInfoLl.visibility = View.GONE
            binding.oneInfoLl.visibility = View.GONE
            binding.beepLl.visibility = View.GONE
        }
        refreshKitchenVisibility()
    }

    /**
     * Builds the screen from the loaded fields in this order: checkboxes, click handlers, one row
     * per local printer (or a placeholder when there are none), each followed by a divider, then
     * the table, delivery and general printer controls. It ends with refreshPrinterStates, which
     * queues the first connection checks. Rows are only ever added here.
     */
    private fun setViews() {
        Logger.info("setViews")
        refreshTableIp()
        refreshDeliveryIp()
        binding.w58KichenCb.isChecked = w58Kitchen
        binding.w58TableCb.isChecked = w58Table
        binding.one0Cb.isChecked = one0
        binding.oneCb.isChecked = one
        binding.beepCb.isChecked = beepOn
        binding.reversePrintCb.isChecked = reversePrint
        binding.againPrintCb.isChecked = againPrint
        binding.hangKitchenPrintCb.isChecked = hangKitchen
        binding.hangTablePrintCb.isChecked = hangTable
        // Starts as tableTimeIndex + 1 shown as a number; a type 13 event later replaces it with
        // the receiptTimes label.
        binding.tablePrintTimeTv.text = (tableTimeIndex + 1).toString()
        refreshLocalIp()
        binding.kitchenSyncCloudSettingBtn.setOnClickListener {
            syncCloudIpDialog()
        }
        binding.reverseKichenPrintCb.setOnCheckedChangeListener { _, isChecked ->
            binding.reverseKitchenPrintItemLl.visibility =
                if (isChecked) View.VISIBLE else View.GONE
        }
        // The group box starts checked when either stored sub-option is on. Visibility is also set
        // directly afterwards, because setting an unchanged checked state does not fire the
        // listener.
        binding.reverseKichenPrintCb.isChecked = reversePrint || againPrint
        binding.reverseKitchenPrintItemLl.visibility =
            if (binding.reverseKichenPrintCb.isChecked) View.VISIBLE else View.GONE
        // The click has already toggled the box. Turning it on is undone at once and only redone
        // by disableKitchenReceipt after the user confirms the warning. Turning it off re-enables
        // the kitchen section, restores the 58 mm choice from w58Kitchen and rebinds every row so
        // their buttons work again.
        binding.kitchenUseReceiptPrinterCb.setOnClickListener {
            if (binding.kitchenUseReceiptPrinterCb.isChecked) {
                binding.kitchenUseReceiptPrinterCb.isChecked = false
                val warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.printer_use_receipt_warning))
                warningDialogFragment.setDialogResultListener(object :
                    BaseDialogFragment.DialogResultListener {
                    override fun onCancel() {}
                    override fun onDismiss() {}
                    override fun onConfirm(data: Intent?) {
                        disableKitchenReceipt()
                    }
                })
                warningDialogFragment.show(requireActivity())
            } else {
                binding.kitchenInfoLl.isEnabled = true
                binding.kitchenDeviceTitleLl.isEnabled = true
                binding.kitchenSyncCloudSettingBtn.isEnabled = true
                binding.generalKitchenLl.isEnabled = true
                binding.netKitchenLl.isEnabled = true
                // netKitchenLl also holds divider and placeholder views, and this loop enables
                // every child.
                for (i in 0..<binding.netKitchenLl.childCount) {
                    binding.netKitchenLl.getChildAt(i).isEnabled = true
                }
                binding.w58KichenCb.isChecked = w58Kitchen
                binding.w58KichenLl.isEnabled = true
                binding.w58KichenCb.isEnabled = true
                binding.w58KichenCb.isClickable = true
                refreshKitchenVisibility()
                refreshAllRowPrinters()
            }
        }
        // Same confirm-then-apply pattern for the table section: turning the box on waits for
        // disableTableReceipt, and turning it off re-enables the table controls and restores
        // w58Table.
        binding.tableUseReceiptPrinterCb.setOnClickListener {
            if (binding.tableUseReceiptPrinterCb.isChecked) {
                binding.tableUseReceiptPrinterCb.isChecked = false
                val warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.printer_use_receipt_warning))
                warningDialogFragment.setDialogResultListener(object :
                    BaseDialogFragment.DialogResultListener {
                    override fun onCancel() {}
                    override fun onDismiss() {}
                    override fun onConfirm(data: Intent?) {
                        disableTableReceipt()
                    }
                })
                warningDialogFragment.show(requireActivity())
            } else {
                binding.tableIpInfoLl.isEnabled = true
                binding.w58TableLl.isEnabled = true
                binding.w58TableCb.isEnabled = true
                binding.w58TableCb.isClickable = true
                binding.w58TableCb.isChecked = w58Table
            }
        }
        refreshReceiptVisibility()
        // Does nothing while the kitchen section uses the receipt printer. Current values come
        // from generalKitchenPrinter or from the matching local printer; an unknown uid opens the
        // dialog with no IP, device type 0 and no name. In the callback, a checked KDS flag forces
        // device type 1. Otherwise a row printer gets resolve() and the general printer gets
        // checkPrinterConflict's result.
        kitchenPrinterSettingListener = View.OnClickListener { v ->
            if (binding.kitchenUseReceiptPrinterCb.isChecked) return@OnClickListener
            val tag = v.getTag(R.id.tag_uid)
            val uid = tag as? Long
            Logger.info("kitchenPrinterSettingListener onClick uid = $uid")
            if (uid != null) {
                val currentDeviceIp: String?
                var currentDeviceType = 0
                var currentDeviceName: String? = null
                if (uid != generalKitchenPrinter.userPrinter.uid) {
                    var target: LocalUserPrinter? = null
                    for (p in PrinterConfig.localUserPrinters) {
                        if (p.userPrinter.uid == uid) {
                            target = p
                            break
                        }
                    }
                    if (target != null) {
                        currentDeviceIp = target.ip
                        currentDeviceType = target.deviceType
                        currentDeviceName = target.userPrinter.name
                    } else {
                        currentDeviceIp = null
                    }
                } else {
                    currentDeviceIp = generalKitchenPrinter.ip
                    currentDeviceType = generalKitchenPrinter.deviceType
                    currentDeviceName = generalKitchenPrinter.userPrinter.name
                }
                val popPrinterSettingFragment = PopPrinterSettingFragment(17, 1, uid)
                popPrinterSettingFragment.setCurrentIp(currentDeviceIp)
                popPrinterSettingFragment.setPrinterName(currentDeviceName)
                popPrinterSettingFragment.setKds(currentDeviceType == 1)
                popPrinterSettingFragment.setCallback { targetUid, targetIp, kdsCheckFlag ->
                    if (targetUid != generalKitchenPrinter.userPrinter.uid) {
                        // Example: an IP entered without the KDS flag gives resolve = 0. An empty
                        // IP falls through to 3 if a cloud record exists, 4 if a Bluetooth device
                        // is mapped, or else the stored type.
                        val deviceType = if (kdsCheckFlag) 1 else resolve(targetIp, targetUid)
                        var printer: LocalUserPrinter? = null
                        for (p in PrinterConfig.localUserPrinters) {
                            if (targetUid == p.userPrinter.uid) {
                                printer = p
                                break
                            }
                        }
                        if (printer != null) {
                            printer.ip = targetIp
                            printer.deviceType = deviceType
                        }
                        // The row is redrawn from targetIp even when no printer matched; in that
                        // case bindPrinterRow returns early and nothing is re-queued.
                        val row: LinearLayout? = binding.netKitchenLl.findViewWithTag(targetUid)
                        if (row != null) {
                            val setIp = row.findViewById<TextView>(R.id.printer_ip_et)
                            val setType = row.findViewById<TextView>(R.id.device_type_tv)
                            val setIpRaw = row.findViewById<TextView>(R.id.printer_ip_raw_tv)
                            showPrinterIp(setIp, targetIp, targetUid)
                            showPrinterType(setType, deviceType)
                            setIpRaw.text = targetIp
                            updateSummary(setIp, setType, true)
                            // State is cleared before bindPrinterRow so that the icon stays grey
                            // until the new check reports.
                            clearPrinterState(targetUid)
                            bindPrinterRow(row, findLocalPrinter(targetUid), null)
                            val target = findLocalPrinter(targetUid)
                            if (target != null) {
                                refreshRowPrinter(target)
                            }
                        }
                    } else {
                        generalKitchenPrinter.ip = targetIp
                        if (kdsCheckFlag) {
                            generalKitchenPrinter.deviceType = 1
                        } else {
                            generalKitchenPrinter.deviceType = checkPrinterConflict(targetUid, targetIp)
                        }
                        refreshGeneralFields()
                        clearPrinterState(targetUid)
                        refreshGeneralPrinter()
                        refreshRowPrinter(generalKitchenPrinter)
                    }
                }
                popPrinterSettingFragment.show(this@KitchenPrinterV2)
            }
        }

        val systemService = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val layoutInflater = systemService as LayoutInflater
        // With no local printers a single placeholder view is added, so the disable loops over
        // netKitchenLl have at least that child.
        if (PrinterConfig.localUserPrinters.isEmpty()) {
            val placeholderView = layoutInflater.inflate(
                R.layout.no_kitchen_net_printer,
                binding.netKitchenLl, false
            )
            val linearLayout = placeholderView as LinearLayout
            binding.netKitchenLl.addView(linearLayout)
        } else {
            for (localUserPrinter in PrinterConfig.localUserPrinters) {
                val deviceType = localUserPrinter.deviceType
                val rowView = layoutInflater.inflate(
                    R.layout.adapter_kitchen_net_printer_v2,
                    binding.netKitchenLl, false
                )
                val linearLayout2 = rowView as LinearLayout
                val setName = linearLayout2.findViewById<TextView>(R.id.printer_name_tv)
                val setIp = linearLayout2.findViewById<TextView>(R.id.printer_ip_et)
                val setType = linearLayout2.findViewById<TextView>(R.id.device_type_tv)
                val setIpRaw = linearLayout2.findViewById<TextView>(R.id.printer_ip_raw_tv)
                val setTv = linearLayout2.findViewById<TextView>(R.id.printer_set_tv)
                val printerTestTv = linearLayout2.findViewById<TextView>(R.id.printer_test_tv)
                val userPrinterCb = linearLayout2.findViewById<CheckBox>(R.id.use_receipt_printer_cb)
                val kdsShowMaterialLl = linearLayout2.findViewById<LinearLayout>(R.id.kds_show_material_ll)
                val kdsShowMaterialCb = linearLayout2.findViewById<CheckBox>(R.id.kds_show_material_cb)
                val useReceiptPrinterLl = linearLayout2.findViewById<LinearLayout>(R.id.use_receipt_printer_ll)
                val userPrinter = localUserPrinter.userPrinter
                setName.text = userPrinter.name
                setIpRaw.text = localUserPrinter.ip
                setIp.text = localUserPrinter.ip
                // The row's two checkboxes start from the printer's stored flags, where 1 means
                // checked.
                userPrinterCb.isChecked = localUserPrinter.kitchenUseReceiptPrinter == 1
                kdsShowMaterialCb.isChecked = localUserPrinter.kdsShowMaterial == 1

                // Label choice per row. Type 5 shows the client number from bakeKds. An empty IP
                // or type 4 first looks for a cloud record, then for a Bluetooth mapping, which
                // also overrides the type label, and otherwise shows the stored type. A row with
                // an IP shows that IP with its stored type.
                if (deviceType == 5) {
                    val kdsBakeResult = GsonUtil.getInstance().fromJson(
                        localUserPrinter.bakeKds,
                        KdsBakeResult::class.java
                    )
                    if (kdsBakeResult != null) {
                        setIp.text = kdsBakeResult.showClientNo()
                    }
                    setType.text = deviceTypeText(deviceType)
                } else if (TextUtils.isEmpty(localUserPrinter.ip) || deviceType == 4) {
                    val uid = userPrinter.uid
                    val list = CloudPrinterDao.getInstance().query(
                        "uid=?",
                        arrayOf(uid.toString())
                    )
                    if (list.isEmpty()) {
                        var ble: BleDeviceExt? = null
                        for (e in RamStatic.bleDevices) {
                            if (e.targetUid == uid) { ble = e; break }
                        }
                        if (ble != null) {
                            setIp.text = ble.showName
                            setType.setText(R.string.setting_bluetooth_printer)
                        } else {
                            setType.text = deviceTypeText(deviceType)
                        }
                    } else {
                        setType.setText(R.string.cloud_printer)
                    }
                } else {
                    setType.text = deviceTypeText(deviceType)
                }
                updateSummary(setIp, setType, true)
                kdsShowMaterialLl.visibility = if (deviceType == 1) View.VISIBLE else View.GONE
                useReceiptPrinterLl.visibility = if (deviceType == 1) View.GONE else View.VISIBLE
                // The row carries the uid as its plain tag for findViewWithTag, while the set and
                // test buttons carry it under R.id.tag_uid for the shared click listener.
                linearLayout2.tag = userPrinter.uid
                setTv.setTag(R.id.tag_uid, userPrinter.uid)
                printerTestTv.setTag(R.id.tag_uid, userPrinter.uid)
                // Passes the checkbox state so that the row's edit controls match the box from the
                // start.
                bindPrinterRow(linearLayout2, localUserPrinter, userPrinterCb.isChecked)
                userPrinterCb.setOnClickListener(
                    BoxClickListener(this, userPrinterCb, localUserPrinter, linearLayout2)
                )
                // The material option writes straight into the printer object; saveSettings later
                // persists it with the rest of the printer.
                kdsShowMaterialCb.setOnCheckedChangeListener(
                    ReceiptCheckListener(localUserPrinter)
                )
                binding.netKitchenLl.addView(linearLayout2)
                binding.netKitchenLl.addView(
                    layoutInflater.inflate(
                        R.layout.setting_dv,
                        binding.netKitchenLl, false
                    )
                )
            }
        }
        // The table printer uses the fixed uid 2. The chosen IP is written to SettingsStore at
        // once, not in saveSettings.
        binding.tableIpInfoLl.setOnClickListener {
            val popPrinterSettingFragment = PopPrinterSettingFragment(12, 1, 2L)
            popPrinterSettingFragment.setCurrentIp(tableIp)
            popPrinterSettingFragment.setPrinterName(getString(R.string.kitchen_print_ipt))
            popPrinterSettingFragment.setCallback { _, ip, _ ->
                tableIp = ip
                SettingsStore.setKitchenPrintIp(ip)
                refreshTableIp()
            }
            popPrinterSettingFragment.show(this@KitchenPrinterV2)
        }
        // The delivery printer uses the fixed uid 5, and its IP is also saved immediately.
        binding.deliveryPrinterSetLl.setOnClickListener {
            val popPrinterSettingFragment = PopPrinterSettingFragment(12, 1, 5L)
            popPrinterSettingFragment.setCurrentIp(deliveryIp)
            popPrinterSettingFragment.setPrinterName(getString(R.string.delivery_print_ipt))
            popPrinterSettingFragment.setCallback { _, ip, _ ->
                deliveryIp = ip
                SettingsStore.setDeliveryPrintIp(ip)
                refreshDeliveryIp()
            }
            popPrinterSettingFragment.show(this@KitchenPrinterV2)
        }
        // Posted so that it runs after setViews returns. Both checks can only move a section into
        // receipt-printer mode, never out of it. Example: a stored kitchenUseReceipt of 0 with the
        // box unchecked gives true != false, so disableKitchenReceipt checks the box and locks the
        // kitchen section.
        rootView?.post {
            if ((kitchenUseReceipt == 0) != binding.kitchenUseReceiptPrinterCb.isChecked) {
                disableKitchenReceipt()
            }
            if ((tableUseReceipt == 0) != binding.tableUseReceiptPrinterCb.isChecked) {
                Logger.info("binding.tableUseReceiptPrinterCb.performClick")
                disableTableReceipt()
            }
        }
        binding.w58DeliveryCb.isChecked = w58Delivery
        if (AppConfig.isFoodVersion()) {
            setupHostPrinter()
        }

        binding.generalKitchenSetTv.setTag(R.id.tag_uid, generalKitchenPrinter.userPrinter.uid)
        // Through refreshGeneralPrinter below, bindRowControls later sets or removes this listener
        // and the test listener according to whether the section is editable.
        binding.generalKitchenSetTv.setOnClickListener(kitchenPrinterSettingListener)
        // refreshGeneralPrinter below replaces this handler through bindRowControls, which keys
        // the test button on the same enabled state.
        binding.generalKitchenTestTv.setOnClickListener {
            if (binding.generalKitchenTestTv.isEnabled) {
                testPrinter(generalKitchenPrinter, true)
            }
        }
        refreshGeneralFields()
        refreshGeneralPrinter()
        binding.tablePrintTimeLl.setOnClickListener {
            val popValueSelector = PopValueSelector.newInstance(13, receiptTimes, tableTimeIndex)
            popValueSelector.setTitleRes(R.string.table_print_time)
            popValueSelector.show(this@KitchenPrinterV2)
        }
        // Runs last, so every row and the general printer are bound before the first check starts.
        refreshPrinterStates()
    }

    /**
     * gray03 is read from a theme attribute, while the other colours come from colour resources.
     * SRC_IN tinting recolours the drawable's opaque pixels with the chosen colour.
     */
    private fun setWifiIcon(wifiIv: ImageView, colorId: Int) {
        wifiIv.setImageResource(R.drawable.printer_wifi)
        val color = if (colorId == R.color.gray03) {
            ResourceUtil.getAttrColor(requireActivity(), R.attr.gray03)
        } else ContextCompat.getColor(requireContext(), colorId)
        ImageViewCompat.setImageTintMode(wifiIv, PorterDuff.Mode.SRC_IN)
        ImageViewCompat.setImageTintList(wifiIv, ColorStateList.valueOf(color))
    }

    /**
     * Nothing changes until the user confirms; the confirmation then runs syncFromCloud.
     */
    private fun syncCloudIpDialog() {
        val warningDialogFragment = WarningDialogFragment.newInstance(getString(R.string.sync_cloud_receipt_printer_ip))
        warningDialogFragment.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
            override fun onCancel() {}
            override fun onDismiss() {}
            override fun onConfirm(data: Intent?) {
                syncFromCloud()
            }
        })
        warningDialogFragment.show(requireActivity())
    }

    /**
     * Starts at most one background check at a time and returns while pendingUid is set. It takes
     * uids from the head of the queue, skips unknown ones and clears unconfigured ones, until one
     * can be checked. That printer becomes pendingUid. The timeout is armed before testPrinter, so
     * a result that comes back synchronously bumps pendingCounter past the captured value. Such a
     * result also re-enters this method, which is why the loop stops after starting one check.
     */
    private fun processSyncQueue() {
        if (pendingUid != null) return
        while (pendingQueue.isNotEmpty()) {
            val uid = pendingQueue.removeFirst()
            val printer = if (uid == generalKitchenPrinter.userPrinter.uid) generalKitchenPrinter else findLocalPrinter(uid)
            if (printer == null) continue
            if (!isPrinterConfigured(printer)) {
                clearPrinterState(uid)
                clearRowPrinter(uid)
                continue
            }
            pendingUid = uid
            scheduleKitchenTimeout(uid)
            testPrinter(printer, false)
            break
        }
    }

    /**
     * Applies the port rule from each local printer's stored record. Printers with no record or no
     * rule keep their settings but are still redrawn and re-queued. The general printer is
     * reloaded from TableUserPrinter, replacing the object held here and in PrinterConfig, before
     * its own rule is applied.
     */
    private fun syncFromCloud() {
        for (localUserPrinter in PrinterConfig.localUserPrinters) {
            val uid = localUserPrinter.userPrinter.uid
            val fromCloud = TableUserPrinter.getInstance().queryLocal(
                "uid=?",
                arrayOf(uid.toString())
            )
            var rule: String? = null
            if (fromCloud.isNotEmpty()) {
                rule = fromCloud[0].userPrinter.portTypeRule
            }
            applyCloudRule(localUserPrinter, rule)
            refreshPrinterRow(localUserPrinter)
        }
        val printer = TableUserPrinter.getInstance().getGeneralKitchenPrinter()
        generalKitchenPrinter = printer
        PrinterConfig.generalKitchenPrinter = printer
        applyCloudRule(generalKitchenPrinter, printer.userPrinter.portTypeRule)
        refreshGeneralFields()
        clearPrinterState(generalKitchenPrinter.userPrinter.uid)
        refreshGeneralPrinter()
        refreshRowPrinter(generalKitchenPrinter)
    }

    /**
     * Only a parsed rule with portType 1 and a non-empty portValue changes the printer: the value
     * becomes its IP, checkPrinterConflict picks the device type, and the printer is saved at
     * once. Empty, unparsable or other rules leave the printer unchanged, and any exception is
     * swallowed.
     */
    private fun applyCloudRule(localUserPrinter: LocalUserPrinter, rule: String?) {
        if (rule == null || rule.isEmpty()) return
        try {
            val printerPortTypeRule = GsonUtil.getInstance().fromJson(
                rule,
                PrinterPortTypeRule::class.java
            )
            if (printerPortTypeRule == null) return
            if (printerPortTypeRule.portType != 1) return
            val ip = printerPortTypeRule.portValue
            if (ip.isNotEmpty()) {
                val uid = localUserPrinter.userPrinter.uid
                localUserPrinter.ip = ip
                localUserPrinter.deviceType = checkPrinterConflict(uid, ip)
                TableUserPrinter.getInstance().save(localUserPrinter)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Puts the kitchen section into receipt-printer mode. It checks the box and disables the
     * section, every netKitchenLl child and the 58 mm box, whose checked state then follows the
     * global paper width. w58Kitchen keeps its old value, but saveSettings later overwrites it
     * from the box. Rows are rebound so that their set and test buttons lose their listeners.
     */
    private fun disableKitchenReceipt() {
        binding.kitchenUseReceiptPrinterCb.isChecked = true
        binding.kitchenInfoLl.isEnabled = false
        binding.kitchenDeviceTitleLl.isEnabled = false
        binding.kitchenSyncCloudSettingBtn.isEnabled = false
        binding.generalKitchenLl.isEnabled = false
        binding.netKitchenLl.isEnabled = false
        for (i in 0..<binding.netKitchenLl.childCount) {
            binding.netKitchenLl.getChildAt(i).isEnabled = false
        }
        binding.w58KichenCb.isChecked = SettingsStore.getPaperWidth() == "58mm"
        binding.w58KichenLl.isEnabled = false
        binding.w58KichenCb.isEnabled = false
        binding.w58KichenCb.isClickable = false
        refreshKitchenVisibility()
        refreshAllRowPrinters()
    }

    /**
     * Table counterpart: locks the table IP and 58 mm controls and sets the 58 mm box from the
     * global paper width.
     */
    private fun disableTableReceipt() {
        binding.tableUseReceiptPrinterCb.isChecked = true
        binding.tableIpInfoLl.isEnabled = false
        binding.w58TableLl.isEnabled = false
        binding.w58TableCb.isEnabled = false
        binding.w58TableCb.isClickable = false
        binding.w58TableCb.isChecked = SettingsStore.getPaperWidth() == "58mm"
    }

    /**
     * Returns the first cloud printer record with this uid, or null; it queries the database on
     * every call.
     */
    private fun findCloudPrinter(uid: Long): SdkCloudPrinter? {
        val list = CloudPrinterDao.getInstance().query("uid=?", arrayOf(uid.toString()))
        return if (list.isEmpty()) null else list[0]
    }

    /**
     * Reports a cloud print to onPrinterResult. A response counts as success only when the brand's
     * reply says so, and any error counts as failure. isCheckSocket is false, so no socket probe
     * follows.
     */
    inner class PrintResultCallback(
        private val cloudUid: Long,
        private val cloudPrinter: SdkCloudPrinter
    ) : CloudCallback {
        override fun onResponse(response: String) {
            val ok = onParsedPrinterResult(cloudPrinter, response)
            onPrinterResult(cloudUid, ok, false)
        }
        override fun onError(error: Exception?, response: String?) {
            onPrinterResult(cloudUid, false, false)
        }
    }

    /**
     * With no cloud record, or no service for that record, failure is reported at once. A user
     * test prints a test line that ends in the brand's line-break markup and is guarded by
     * testingUid and the 6 s timeout. A background check sends empty content and relies on the
     * queue's 7 s timeout.
     */
    private fun testPrinterCloud(uid: Long, isTestConnection: Boolean) {
        val cloudPrinter = findCloudPrinter(uid)
        if (cloudPrinter == null) {
            onPrinterResult(uid, false, true)
            return
        }
        var content: String?
        if (isTestConnection) {
            content = when (cloudPrinter.brand) {
                1 -> getString(R.string.printer_test) + "<BR>"
                2 -> getString(R.string.printer_test) + "\n"
                3 -> getString(R.string.printer_test) + "<LF>"
                4 -> getString(R.string.printer_test) + "<BR>"
                else -> getString(R.string.printer_test)
            }
        } else content = ""

        val printerService = PrinterServiceFactory.factory.create(cloudPrinter)
        if (printerService != null) {
            if (isTestConnection) {
                testingUid = uid
                scheduleKitchenTimeoutTest(uid)
            }
            printerService.print(
                cloudPrinter,
                content,
                true,
                PrintResultCallback(uid, cloudPrinter)
            )
            return
        }
        onPrinterResult(uid, false, true)
    }

    /**
     * Routes a check by resolve(), so any printer with an IP is treated as a network printer. A
     * background check goes to testOrTargetDevice. A Bluetooth test needs a mapped device and a
     * connect call that onDeviceEvent answers. A network test needs a valid IP and runs
     * connectNetwork and a socket probe side by side. The first final result clears testingUid,
     * and later device events are ignored.
     */
    private fun testPrinter(localUserPrinter: LocalUserPrinter, isTestConnection: Boolean) {
        val uid = localUserPrinter.userPrinter.uid
        val deviceType = resolve(localUserPrinter.ip, uid)
        if (!isTestConnection) {
            testOrTargetDevice(localUserPrinter, uid, deviceType)
            return
        }
        if (deviceType == 3) {
            testPrinterCloud(uid, true)
            return
        }
        if (deviceType == 4) {
            val ble = findBlePrinter(uid)
            if (ble == null) {
                onPrinterResult(uid, false, true)
                return
            }
            testingUid = uid
            scheduleKitchenTimeoutTest(uid)
            PrinterConfig.printerService.connectBluetooth(ble.macAddress, 0)
            return
        }
        val targetIp = localUserPrinter.ip
        if (TextUtils.isEmpty(targetIp) || !ClickUtil.isIpAddress(targetIp)) {
            onPrinterResult(uid, false, true)
            return
        }
        testingUid = uid
        scheduleKitchenTimeoutTest(uid)
        PrinterConfig.printerService.connectNetwork(targetIp, 0)
        startIpTest(uid, targetIp)
    }

    /**
     * Background variant of the check. Cloud printers get an empty print. Bluetooth printers pass
     * if the mapped device is bonded and the adapter is on, without connecting. Printers with a
     * valid IP get a socket probe, and anything else fails at once.
     */
    private fun testOrTargetDevice(
        localUserPrinter: LocalUserPrinter,
        uid: Long,
        targetDeviceType: Int
    ) {
        if (targetDeviceType == 3) {
            testPrinterCloud(uid, false)
            return
        }
        if (targetDeviceType == 4) {
            onPrinterResult(uid, isBluetoothBonded(findBlePrinter(uid)), false)
            return
        }
        val ip = localUserPrinter.ip
        if (!ip.isNullOrEmpty() && ClickUtil.isIpAddress(ip)) {
            Thread(IpPrintTask(this, ip, uid)).start()
            return
        }
        onPrinterResult(uid, false, false)
    }

    private fun setEnabledAndClickable(textView: TextView, enabled: Boolean) {
        textView.isEnabled = enabled
        textView.isClickable = enabled
    }

    /**
     * The kitchen title and info blocks show only when funValue is 0, 4 or 6, the kitchen receipt
     * box is off, and host printing is off. The host box counts only while its row is visible,
     * which setupHostPrinter makes true.
     */
    private fun refreshKitchenVisibility() {
        val showKitchen = if (this.funValue == 0 ||
            this.funValue == 4 ||
            this.funValue == 6
        ) 1 else 0
        val useReceiptPrinter = binding.kitchenUseReceiptPrinterCb.isChecked
        val useHostPrinter = binding.useHostPrinterLl.visibility == View.VISIBLE &&
            binding.useHostPrinterCb.isChecked
        val visible = showKitchen != 0 && !useReceiptPrinter && !useHostPrinter
        binding.kitchenDeviceTitleLl.visibility = if (visible) View.VISIBLE else View.GONE
        binding.kitchenInfoLl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With isConfigured false, the IP label shows the not-set text and is deactivated. Otherwise
     * it becomes "text / type", after cutting off any earlier " / " suffix so repeated calls do
     * not stack. Example: text A with type B gives "A / B", and a later call with type C turns
     * that into "A / C". Empty text gives just the type, and an empty type leaves the text
     * unchanged.
     */
    private fun updateSummary(
        printerIpTv: TextView,
        deviceTypeTv: TextView,
        isConfigured: Boolean
    ) {
        if (!isConfigured) {
            printerIpTv.setText(R.string.weight_code_is_not_set)
            printerIpTv.isActivated = false
            return
        }
        printerIpTv.isActivated = true
        var text = printerIpTv.text.toString()
        val typeText = deviceTypeTv.text.toString()
        if (TextUtils.isEmpty(typeText)) return
        val separatorIndex = text.indexOf(" / ")
        if (separatorIndex >= 0) {
            text = text.substring(0, separatorIndex)
        }
        printerIpTv.text = if (!TextUtils.isEmpty(text)) "$text / $typeText" else typeText
    }

    /**
     * A null printer does nothing, so callers can pass findLocalPrinter results directly. A null
     * currentUseReceipt means the stored flag is used.
     */
    private fun bindPrinterRow(
        linearLayout: LinearLayout,
        localUserPrinter: LocalUserPrinter?,
        currentUseReceipt: Boolean?
    ) {
        localUserPrinter ?: return
        val setTv = linearLayout.findViewById<TextView>(R.id.printer_set_tv)
        val printerTestTv = linearLayout.findViewById<TextView>(R.id.printer_test_tv)
        val wifiIv = linearLayout.findViewById<ImageView>(R.id.printer_wifi_iv)
        val isConfigured = isPrinterConfigured(localUserPrinter)
        val setIp = linearLayout.findViewById<TextView>(R.id.printer_ip_et)
        val setType = linearLayout.findViewById<TextView>(R.id.device_type_tv)
        bindRowControls(localUserPrinter, setIp, setType, setTv, printerTestTv, wifiIv, isConfigured, currentUseReceipt)
    }

    /**
     * Rebuilds a printer's labels from stored data only: IP or fallback name, type label, raw IP,
     * and the options that depend on type 1. The optional views are null for the general printer.
     */
    private fun bindPrinterSummary(
        localUserPrinter: LocalUserPrinter,
        printerIpTv: TextView,
        deviceTypeTv: TextView,
        printerIpRawTv: TextView?,
        kdsShowMaterialLl: LinearLayout?,
        useReceiptPrinterLl: LinearLayout?
    ) {
        val uid = localUserPrinter.userPrinter.uid
        showPrinterIp(printerIpTv, localUserPrinter.ip, uid)
        printerIpRawTv?.text = localUserPrinter.ip
        showPrinterType(deviceTypeTv, localUserPrinter.deviceType)
        updateSummary(printerIpTv, deviceTypeTv, isPrinterConfigured(localUserPrinter))
        kdsShowMaterialLl?.visibility = if (localUserPrinter.deviceType == 1) View.VISIBLE else View.GONE
        useReceiptPrinterLl?.visibility = if (localUserPrinter.deviceType == 1) View.GONE else View.VISIBLE
    }

    /**
     * Returns false while the kitchen section uses the receipt printer or host printing is on.
     */
    private fun canEditKitchen(): Boolean =
        !binding.kitchenUseReceiptPrinterCb.isChecked &&
                (binding.useHostPrinterLl.visibility != View.VISIBLE || !binding.useHostPrinterCb.isChecked)

    /**
     * Forgets the printer's status and abandons any user test or background check running for it;
     * bumping the counters disarms their timeouts. It neither removes the uid from pendingQueue
     * nor starts the next queued check.
     */
    private fun clearPrinterState(uid: Long) {
        printerStatus.remove(uid)
        if (testingUid == uid) {
            testingUid = null
            testCounter++
        }
        if (pendingUid == uid) {
            pendingUid = null
            pendingCounter++
        }
    }

    /** A socket probe's result counts only while the printer still has the address it probed. */
    private fun isCurrentIp(uid: Long, ip: String): Boolean {
        val printer = if (uid == generalKitchenPrinter.userPrinter.uid) generalKitchenPrinter else findLocalPrinter(uid)
        return printer?.ip == ip
    }

    /**
     * Linear search over the local printers; returns null when none has this uid.
     */
    private fun findLocalPrinter(uid: Long): LocalUserPrinter? {
        for (localUserPrinter in PrinterConfig.localUserPrinters) {
            if (localUserPrinter.userPrinter.uid == uid) return localUserPrinter
        }
        return null
    }

    /**
     * Drops every queued and running check, then queues the general printer followed by each local
     * printer in list order. Example: with the general printer, A and B all configured, the
     * general printer is checked first. A starts when that result or its 7 s timeout arrives, and
     * B starts after A.
     */
    private fun refreshPrinterStates() {
        pendingQueue.clear()
        pendingUid = null
        pendingCounter++
        testingUid = null
        testCounter++
        refreshRowPrinter(generalKitchenPrinter)
        for (localUserPrinter in PrinterConfig.localUserPrinters) {
            refreshRowPrinter(localUserPrinter)
        }
    }

    /**
     * Label for a stored device type. 3 has no entry here and shows as the general label.
     */
    private fun deviceTypeText(deviceType: Int): String {
        return when (deviceType) {
            1 -> getString(R.string.printer_kds)
            2 -> getString(R.string.kitchen_device_xp)
            4 -> getString(R.string.setting_bluetooth_printer)
            5 -> getString(R.string.bake_kds)
            else -> getString(R.string.kitchen_device_general)
        }
    }

    /**
     * A printer counts as configured if it has a non-empty IP, a cloud record, or a Bluetooth
     * device mapped to its uid. The database is queried only when the IP is empty.
     */
    private fun isPrinterConfigured(localUserPrinter: LocalUserPrinter): Boolean {
        return !TextUtils.isEmpty(localUserPrinter.ip) || findCloudPrinter(localUserPrinter.userPrinter.uid) != null || findBlePrinter(localUserPrinter.userPrinter.uid) != null
    }

    /**
     * Returns the first Bluetooth device mapped to this uid in RamStatic.bleDevices, or null.
     */
    private fun findBlePrinter(uid: Long): BleDeviceExt? {
        for (e in RamStatic.bleDevices) {
            if (e.targetUid == uid) return e
        }
        return null
    }

    /**
     * Returns false for a missing device or address, a missing or disabled adapter, or any
     * exception, such as an address that getRemoteDevice rejects or a denied permission. It
     * returns true only when the device is bonded.
     */
    private fun isBluetoothBonded(bleDeviceExt: BleDeviceExt?): Boolean {
        if (bleDeviceExt == null) return false
        if (bleDeviceExt.macAddress.isNullOrEmpty()) return false
        return try {
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
            if (!defaultAdapter.isEnabled) return false
            val remoteDevice = defaultAdapter.getRemoteDevice(bleDeviceExt.macAddress)
            remoteDevice != null && remoteDevice.bondState == BluetoothDevice.BOND_BONDED
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Shared by rows and the general printer. The set button works only when the kitchen section
     * is editable and the printer is not switched to the receipt printer. The test button also
     * needs a configured printer. When an action is not allowed its listener is removed, not just
     * disabled. forceUseReceipt overrides the stored flag for callers that already know the new
     * checkbox state.
     */
    private fun bindRowControls(
        localUserPrinter: LocalUserPrinter,
        summaryTv: TextView,
        deviceTypeTv: TextView,
        setTv: TextView,
        testTv: TextView,
        wifiIv: ImageView,
        isConfigured: Boolean,
        forceUseReceipt: Boolean?
    ) {
        val uid = localUserPrinter.userPrinter.uid
        val isChecked = forceUseReceipt ?: (localUserPrinter.kitchenUseReceiptPrinter == 1)
        val canEditKitchen = canEditKitchen() && !isChecked
        setTv.isEnabled = canEditKitchen
        setTv.setTag(R.id.tag_uid, uid)
        setTv.setOnClickListener(if (canEditKitchen) kitchenPrinterSettingListener else null)
        updateSummary(summaryTv, deviceTypeTv, isConfigured)
        val canTest = canEditKitchen && isConfigured
        setEnabledAndClickable(testTv, canTest)
        testTv.setOnClickListener(if (canTest) View.OnClickListener { testPrinter(localUserPrinter, true) } else null)
        updateWifiStatus(wifiIv, uid, isConfigured)
    }

    /**
     * An unconfigured printer is always grey. A configured one is coloured for status 1, shows the
     * error drawable with all tint removed for status 2, and is grey while unchecked (no entry).
     */
    private fun updateWifiStatus(wifiIv: ImageView, uid: Long, isConfigured: Boolean) {
        if (!isConfigured) {
            setWifiIcon(wifiIv, R.color.gray03)
            return
        }
        val status = printerStatus[uid] ?: 0
        when (status) {
            1 -> setWifiIcon(wifiIv, R.color.complete_print_text)
            2 -> {
                wifiIv.setImageResource(R.drawable.printer_wifi_error)
                ImageViewCompat.setImageTintList(wifiIv, null)
                wifiIv.clearColorFilter()
            }
            else -> setWifiIcon(wifiIv, R.color.gray03)
        }
    }

    /**
     * Probe for a user test; it runs in parallel with printerService.connectNetwork.
     */
    private fun startIpTest(uid: Long, targetIp: String) {
        Thread(TargetIpTask(this, targetIp, uid)).start()
    }

    /**
     * Runs the blocking socket probe off the UI thread, since Android does not allow network calls
     * there. The result is posted to the root view only while the view exists, and it is dropped
     * if the printer's IP changed in the meantime.
     */
    private class TargetIpTask(
        private val fragment: KitchenPrinterV2,
        private val targetIp: String,
        private val targetUid: Long
    ) : Runnable {
        override fun run() {
            val ok = fragment.canConnectIp(targetIp)
            val b = fragment._binding ?: return
            b.root.post {
                if (fragment.isCurrentIp(targetUid, targetIp))
                    fragment.onPrinterResult(targetUid, ok, false)
            }
        }
    }

    /**
     * Same probe, started by onPrinterResult to confirm a device-reported connect success.
     */
    private class IpRetryTask(
        private val fragment: KitchenPrinterV2,
        private val targetIp: String,
        private val targetUid: Long
    ) : Runnable {
        override fun run() {
            val ok = fragment.canConnectIp(targetIp)
            val b = fragment._binding ?: return
            b.root.post {
                if (fragment.isCurrentIp(targetUid, targetIp))
                    fragment.onPrinterResult(targetUid, ok, false)
            }
        }
    }

    /**
     * Same probe, started by testOrTargetDevice for background checks of network printers.
     */
    private class IpPrintTask(
        private val fragment: KitchenPrinterV2,
        private val targetIp: String,
        private val targetUid: Long
    ) : Runnable {
        override fun run() {
            val ok = fragment.canConnectIp(targetIp)
            val b = fragment._binding ?: return
            b.root.post {
                if (fragment.isCurrentIp(targetUid, targetIp))
                    fragment.onPrinterResult(targetUid, ok, false)
            }
        }
    }

    /**
     * Per-row receipt toggle. Turning it on waits for confirmation, then sets
     * kitchenUseReceiptPrinter to 1 and locks the row's set and test buttons. Turning it off sets
     * 0 and unlocks them at once. Only the in-memory printer changes; saveSettings persists it.
     */
    private class BoxClickListener(
        private val fragment: KitchenPrinterV2,
        private val cb: CheckBox,
        private val localUserPrinter: LocalUserPrinter,
        private val row: LinearLayout
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (cb.isChecked) {
                cb.isChecked = false
                val warningDialogFragment = WarningDialogFragment.newInstance(fragment.getString(R.string.printer_use_receipt_warning))
                warningDialogFragment.setDialogResultListener(object : BaseDialogFragment.DialogResultListener {
                    override fun onCancel() {}
                    override fun onDismiss() {}
                    override fun onConfirm(data: Intent?) {
                        cb.isChecked = true
                        localUserPrinter.kitchenUseReceiptPrinter = 1
                        fragment.bindPrinterRow(row, localUserPrinter, true)
                    }
                })
                warningDialogFragment.show(fragment.requireActivity())
            } else {
                localUserPrinter.kitchenUseReceiptPrinter = 0
                fragment.bindPrinterRow(row, localUserPrinter, false)
            }
        }
    }

    /**
     * Copies the material checkbox into kdsShowMaterial as 1 or 0 on every change.
     */
    private class ReceiptCheckListener(private val localUserPrinter: LocalUserPrinter) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            localUserPrinter.kdsShowMaterial = if (isChecked) 1 else 0
        }
    }

    /**
     * Rebinds the general printer's controls from its stored state and printerStatus; it does
     * nothing without a view.
     */
    private fun refreshGeneralPrinter() {
        val currentBinding = _binding ?: return
        bindRowControls(
            generalKitchenPrinter,
            currentBinding.generalKitchenIpTv,
            currentBinding.generalKitchenTypeTv,
            currentBinding.generalKitchenSetTv,
            currentBinding.generalKitchenTestTv,
            currentBinding.generalKitchenWifiIv,
            isPrinterConfigured(generalKitchenPrinter),
            null
        )
    }

    /**
     * Restarts the check cycle for one printer. Its queue entry, status and running check are
     * dropped and its controls are redrawn with a grey icon. An unconfigured printer stays
     * unchecked. A configured one goes to the end of the queue, and processSyncQueue starts it if
     * nothing else is running. If it was the printer being checked, its check restarts from the
     * end of the queue.
     */
    private fun refreshRowPrinter(localUserPrinter: LocalUserPrinter) {
        val uid = localUserPrinter.userPrinter.uid
        if (!isPrinterConfigured(localUserPrinter)) {
            pendingQueue.remove(uid)
            if (pendingUid == uid) pendingUid = null
            clearPrinterState(uid)
            clearRowPrinter(uid)
            processSyncQueue()
            return
        }
        pendingQueue.remove(uid)
        clearPrinterState(uid)
        clearRowPrinter(uid)
        pendingQueue.addLast(uid)
        processSyncQueue()
    }

    /**
     * Used by syncFromCloud. It redraws a row from stored data and then re-queues the printer.
     * Printers without a visible row are skipped entirely, including the check.
     */
    private fun refreshPrinterRow(localUserPrinter: LocalUserPrinter) {
        val uid = localUserPrinter.userPrinter.uid
        val row: LinearLayout? = binding.netKitchenLl.findViewWithTag(uid)
        if (row == null) return
        val ipEt = row.findViewById<TextView>(R.id.printer_ip_et)
        val deviceTypeTv = row.findViewById<TextView>(R.id.device_type_tv)
        val rawIpTv = row.findViewById<TextView?>(R.id.printer_ip_raw_tv)
        val kdsShowMaterialLl = row.findViewById<LinearLayout?>(R.id.kds_show_material_ll)
        val useReceiptPrinterLl = row.findViewById<LinearLayout?>(R.id.use_receipt_printer_ll)
        bindPrinterSummary(localUserPrinter, ipEt, deviceTypeTv, rawIpTv, kdsShowMaterialLl, useReceiptPrinterLl)
        clearPrinterState(uid)
        bindPrinterRow(row, localUserPrinter, null)
        refreshRowPrinter(localUserPrinter)
    }

    /**
     * Rebinds every row and the general printer; it is called whenever the kitchen section's
     * editability changes.
     */
    private fun refreshAllRowPrinters() {
        val currentBinding = _binding ?: return
        for (localUserPrinter in PrinterConfig.localUserPrinters) {
            val uid = localUserPrinter.userPrinter.uid
            val linearLayout: LinearLayout = currentBinding.netKitchenLl.findViewWithTag(uid) ?: continue
            bindPrinterRow(linearLayout, localUserPrinter, null)
        }
        refreshGeneralPrinter()
    }

    /**
     * The table printer label resolves its text through uid 2.
     */
    private fun refreshTableIp() {
        binding.tableIpTv.run {
            showPrinterIp(this, tableIp, 2L)
        }
    }

    /**
     * The delivery printer label resolves its text through uid 5.
     */
    private fun refreshDeliveryIp() {
        binding.deliveryIpTv.run {
            showPrinterIp(this, deliveryIp, 5L)
        }
    }

    /**
     * Redraws one printer's controls from its current printerStatus. The general printer goes
     * through refreshGeneralPrinter, and a row is looked up by tag.
     */
    private fun clearRowPrinter(uid: Long) {
        val printer = generalKitchenPrinter
        if (uid == printer.userPrinter.uid) {
            refreshGeneralPrinter()
            return
        }
        val bind = _binding ?: return
        val linearLayout: LinearLayout = bind.netKitchenLl.findViewWithTag(uid) ?: return
        bindPrinterRow(linearLayout, findLocalPrinter(uid), null)
    }

    /**
     * Arms the background check's 7 s timeout. The counter is bumped and captured, and the
     * callback fails the check only if the same uid is still pending and no bump has happened
     * since. Example: the counter goes from 4 to 5 here; a result or clearPrinterState makes it 6,
     * so the callback sees 6 != 5 and does nothing. Without a view, no timeout is set.
     */
    private fun scheduleKitchenTimeout(uid: Long) {
        val currentBinding = _binding ?: return
        val rootView = currentBinding.root
        val currentCounter = ++pendingCounter
        rootView.postDelayed({
            if (pendingUid == uid && pendingCounter == currentCounter) {
                onPrinterResult(uid, false, false)
            }
        }, 7000L)
    }

    /**
     * Same scheme with 6 s, testingUid and testCounter. Because onPrinterResult also checks
     * pendingUid, a test timeout also ends a background check of the same printer.
     */
    private fun scheduleKitchenTimeoutTest(uid: Long) {
        val currentBinding = _binding ?: return
        val rootView = currentBinding.root
        val currentCounter = ++testCounter
        rootView.postDelayed({
            if (testingUid == uid && testCounter == currentCounter) {
                onPrinterResult(uid, false, false)
            }
        }, 6000L)
    }

    /**
     * Rebuilds the general printer's IP and type labels from its stored data.
     */
    private fun refreshGeneralFields() {
        val printer = generalKitchenPrinter
        bindPrinterSummary(
            printer,
            binding.generalKitchenIpTv,
            binding.generalKitchenTypeTv,
            null,
            null,
            null
        )
    }

    /**
     * Copies checkbox states into the fields and SettingsStore, saves every local printer and the
     * general printer through TableUserPrinter, and resets the host print type to 0 when its box
     * is off. The two reverse-print sub-options are kept only while their group box is on;
     * otherwise both are saved as false. Table and delivery IPs are not written here.
     */
    override fun saveSettings() {
        if (!loaded) return
        kitchenUseReceipt = if (!binding.kitchenUseReceiptPrinterCb.isChecked) 1 else 0
        tableUseReceipt = if (!binding.tableUseReceiptPrinterCb.isChecked) 1 else 0
        one0 = binding.one0Cb.isChecked
        one = binding.oneCb.isChecked
        w58Kitchen = binding.w58KichenCb.isChecked
        w58Table = binding.w58TableCb.isChecked
        beepOn = binding.beepCb.isChecked
        if (binding.reverseKichenPrintCb.isChecked) {
            reversePrint = binding.reversePrintCb.isChecked
            againPrint = binding.againPrintCb.isChecked
        } else {
            reversePrint = false
            againPrint = false
        }
        w58Delivery = binding.w58DeliveryCb.isChecked
        hangKitchen = binding.hangKitchenPrintCb.isChecked
        hangTable = binding.hangTablePrintCb.isChecked

        SettingsStore.setKitchenUseReceipt(kitchenUseReceipt.toString())
        SettingsStore.setTableUseReceipt(tableUseReceipt)
        SettingsStore.setOne0(one0)
        SettingsStore.setOne(one)
        SettingsStore.setW58Kitchen(w58Kitchen)
        SettingsStore.setW58Table(w58Table)
        SettingsStore.setBeep(beepOn)
        SettingsStore.setReversePrint(reversePrint)
        SettingsStore.setAgainPrint(againPrint)
        SettingsStore.setW58Delivery(w58Delivery)

        for (p in PrinterConfig.localUserPrinters) {
            TableUserPrinter.getInstance().save(p)
        }
        TableUserPrinter.getInstance().save(generalKitchenPrinter)
        if (!binding.useHostPrinterCb.isChecked) {
            AppConfig.hostPrintTypeIndex = 0
        }
        SettingsStore.setHostPrintType(AppConfig.hostPrintTypeIndex)
        SettingsStore.setHostPrinterFlag(true)
        SettingsStore.setHangKitchen(hangKitchen)
        SettingsStore.setHangTable(hangTable)
        AppConfig.printTimeIndex = tableTimeIndex + 1
        SettingsStore.setTableTimeIndex(tableTimeIndex)
    }

    /**
     * Reads every stored flag into the fields and must run before setViews. It sets loaded, so
     * saveSettings may write afterwards. A stored kitchen value that is not a number reads as 0.
     */
    protected fun loadSettings() {
        retainInstance = true
        loaded = true
        receiptTimes = resources.getStringArray(R.array.receipt_print_times)

        kitchenUseReceipt = SettingsStore.getKitchenUseReceipt().toIntOrNull() ?: 0
        tableUseReceipt = SettingsStore.getTableUseReceipt()
        one0 = SettingsStore.getOne0()
        one = SettingsStore.getOne()
        w58Kitchen = SettingsStore.getW58Kitchen()
        w58Table = SettingsStore.getW58Table()
        beepOn = SettingsStore.getBeep()
        reversePrint = SettingsStore.getReversePrint()
        againPrint = SettingsStore.getAgainPrint()
        deliveryIp = SettingsStore.getDeliveryIp()
        w58Delivery = SettingsStore.getW58Delivery()
        hangKitchen = SettingsStore.getHangKitchen()
        hangTable = SettingsStore.getHangTable()
        tableIp = SettingsStore.getTableIp()
        tableTimeIndex = SettingsStore.getTableTimeIndex()
    }

    /**
     * Blocking call. It tries a TCP connect to port 9100 and then to 515, each with a 1200 ms
     * timeout, and returns true on the first success; use closes the socket right away. Any
     * exception, such as a refused or timed-out connect, moves on to the next port. The worst case
     * is about 2.4 s before false is returned.
     */
    private fun canConnectIp(ip: String): Boolean {
        val ports = intArrayOf(9100, 515)
        for (port in ports) {
            try {
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(ip, port), 1200)
                }
                return true
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    /**
     * Each brand's JSON reply is parsed into its own response type and judged by one field: ret 0,
     * error "0", code "0" or code 0. An unknown brand, a null response or a parse error all give
     * false.
     */
    private fun onParsedPrinterResult(cloudPrinter: SdkCloudPrinter, response: String?): Boolean {
        return try {
            when (cloudPrinter.brand) {
                1 -> {
                    val type = object : TypeToken<FeieResponse<String>>() {}.type
                    val feieResponse: FeieResponse<String> = GsonUtil.getInstance().fromJson(response, type)
                    feieResponse.ret == 0
                }
                2 -> {
                    val type = object : TypeToken<YlyResponse<YlyPrintResponse>>() {}.type
                    val ylyResponse: YlyResponse<YlyPrintResponse> = GsonUtil.getInstance().fromJson(response, type)
                    ylyResponse.error == "0"
                }
                3 -> {
                    val chaseResponse: ChaseResponse = GsonUtil.getInstance().fromJson(
                        response,
                        ChaseResponse::class.java
                    )
                    chaseResponse.code == "0"
                }
                4 -> {
                    val xpPrintResponse: XPPrintResponse = GsonUtil.getInstance().fromJson(
                        response,
                        XPPrintResponse::class.java
                    )
                    xpPrintResponse.code == 0
                }
                else -> false
            }
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Only stores the value. The visibility it controls is applied in setViews and each time the
     * fragment is shown again.
     */
    fun setFunValue(value: Int) {
        funValue = value
    }

    /**
     * resolve returns 0 as soon as the IP is non-empty, without looking at the stored type. Only
     * an empty IP reaches the cloud lookup, then the Bluetooth mapping, then the stored deviceType
     * of the matching local printer, and finally 0. Example: a type-1 printer that has an IP
     * resolves to 0.
     */
    companion object {
        // 3 = cloud printer, 4 = bluetooth printer, otherwise the stored device type
        private fun resolve(printerIp: String?, printerUid: Long): Int {
            if (!TextUtils.isEmpty(printerIp)) return 0
            val list = CloudPrinterDao.getInstance().query(
                "uid=?",
                arrayOf(printerUid.toString())
            )
            if (CollectionUtil.isNotEmpty(list)) return 3
            var isBle = false
            for (e in RamStatic.bleDevices) {
                if (e.targetUid == printerUid) {
                    isBle = true
                    break
                }
            }
            if (isBle) return 4
            for (p in PrinterConfig.localUserPrinters) {
                if (p.userPrinter.uid == printerUid) return p.deviceType
            }
            return 0
        }
    }

}
