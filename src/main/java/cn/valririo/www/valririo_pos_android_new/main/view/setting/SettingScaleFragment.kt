/*
 * Shows and edits the scale settings: scale type, serial port, and whether scale values are
 * converted from kg to jin. Type and port are saved to AppSettings as soon as a popup choice is
 * made, while the checkbox is read back only by saveScaleSettings. scaleSettingActive is true only
 * between onViewCreated and onDestroyView, so the host can call saveScaleSettings at any time
 * without requireView throwing.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android_serialport_api.SerialPortFinder
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import app.vallador.AppSettings as KdsManagerData
import app.kds.FilterPopup
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class SettingScaleFragment : BaseFragment() {

    private var scaleSettingActive = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_setting_scale, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scaleSettingActive = false
    }

    /**
     * Always returns true; when the view is not active it saves nothing.
     */
    fun saveScaleSettings(): Boolean {
        if (!scaleSettingActive) {
            return true
        }
        val isScaleValueKgToJin = requireView().findViewById<CheckBox>(ViewIds.scale_value_kg_to_jin_cb).isChecked
        KdsManagerData.setScaleValueKgToJin(isScaleValueKgToJin)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scaleSettingActive = true

        val kdsScaleTypeItems: List<String> = resources.getStringArray(R.array.kds_scale_type_items).toList()
        val scaleTypeTv = requireView().findViewById<TextView>(ViewIds.scale_type_tv)
        // The stored scale type is used directly as a zero-based index into kds_scale_type_items,
        // and the popup position is stored the same way, so choosing the second item saves 1.
        scaleTypeTv.text = kdsScaleTypeItems[KdsManagerData.getScaleType()]
        requireView().findViewById<TextView>(ViewIds.scale_type_tv).setOnClickListener {
            val filterPopup = FilterPopup.create(context, kdsScaleTypeItems, object : FilterPopup.FilterSelectListener {
                override fun onSelected(data: Intent) {
                    val index = data.getIntExtra("position", 0)
                    KdsManagerData.setScaleType(index)
                    requireView().findViewById<TextView>(ViewIds.scale_type_tv).text = kdsScaleTypeItems.get(index)
                }
            }, null)
            filterPopup.showAboveAnchor(requireView().findViewById<TextView>(ViewIds.scale_type_tv))
        }

        val serialFinder = SerialPortFinder()
        val ports = serialFinder.allDevicesPathList
        val scalePortTv = requireView().findViewById<TextView>(ViewIds.scale_port_tv)
        scalePortTv.text = KdsManagerData.getSerialScalePort()
        // When no serial devices are found, the port label still shows the stored port but gets no
        // click listener, so the port cannot be changed.
        if (CollectionUtils.isNotEmpty(ports)) {
            requireView().findViewById<TextView>(ViewIds.scale_port_tv).setOnClickListener {
                val filterPopup = FilterPopup.create(context, ports, object : FilterPopup.FilterSelectListener {
                    override fun onSelected(data: Intent) {
                        val index = data.getIntExtra("position", 0)
                        // The chosen position indexes the same list the popup was built from, so
                        // the saved port matches the row the user tapped.
                        val port = ports?.get(index)
                        KdsManagerData.setSerialScalePort(port)
                        requireView().findViewById<TextView>(ViewIds.scale_port_tv).text = port
                    }
                }, null)
                filterPopup.showAboveAnchor(requireView().findViewById<TextView>(ViewIds.scale_port_tv))
            }
        }

        // Only the initial state is set here, and no listener saves changes, so a toggle is kept
        // only if saveScaleSettings runs while the view exists.
        val isScaleValueKgToJin = requireView().findViewById<CheckBox>(ViewIds.scale_value_kg_to_jin_cb)
        isScaleValueKgToJin.isChecked = KdsManagerData.isScaleValueKgToJin()
    }
}
