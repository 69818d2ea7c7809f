package cn.valririo.www.valririo_pos_android_new.activity.setting

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.SettingEvent
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * A popup that lists values and lets the user pick one. The pick goes to the item listener, or,
 * without one, is posted on the bus as a [SettingEvent] of the selector's type (valueInt the
 * position, valueString the value); the popup then closes.
 */
class PopValueSelector : BaseFragment() {

    /** The picked position and value, or cancel when the popup closes without a pick. */
    interface ItemSelectListener {
        fun onItemSelect(position: Int, value: String)
        fun onCancel()
    }

    private var type = 0
    private var values: Array<String> = emptyArray()
    private var selectedIndex = -1
    private var title: String? = null
    private var titleRes = 0
    private var itemSelectListener: ItemSelectListener? = null
    private var picked = false

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setTitle(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setItemSelectListener(listener: ItemSelectListener?) {
        itemSelectListener = listener
    }

    /** Shows the popup over the activity's screen; back closes it. */
    fun show(activity: FragmentActivity) {
        if (activity is BaseActivity) {
            activity.showPopup(this)
        } else {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, this, javaClass.name)
                .addToBackStack(javaClass.name)
                .commitAllowingStateLoss()
        }
    }

    fun show(fragment: Fragment) {
        show(fragment.requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true
        val titleTv = TextView(requireContext())
        titleTv.id = R.id.title_tv
        titleTv.gravity = Gravity.CENTER
        titleTv.textSize = 18f
        titleTv.text = if (titleRes != 0) getString(titleRes) else title ?: ""
        root.addView(titleTv)
        val listView = ListView(requireContext())
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, values)
        if (selectedIndex in values.indices) {
            listView.setItemChecked(selectedIndex, true)
        }
        listView.setOnItemClickListener { _, _, position, _ -> select(position) }
        root.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rootView = root
        return root
    }

    /**
     * Picks the value at position: it goes to the item listener when one is set, else it is posted
     * on the bus; then the popup closes.
     */
    fun select(position: Int) {
        if (position !in values.indices) {
            return
        }
        picked = true
        val listener = itemSelectListener
        if (listener != null) {
            listener.onItemSelect(position, values[position])
        } else {
            val event = SettingEvent()
            event.type = type
            event.valueInt = position
            event.valueString = values[position]
            BusProvider.getInstance().post(event)
        }
        activity?.onBackPressed()
    }

    override fun onDestroy() {
        if (!picked) {
            itemSelectListener?.onCancel()
        }
        super.onDestroy()
    }

    companion object factory {
        /** type names the setting the pick is for (it comes back as the event's type); index is the current pick, -1 none. */
        @JvmStatic
        fun newInstance(type: Int, values: Array<out Any?>, index: Int): PopValueSelector {
            val selector = PopValueSelector()
            selector.type = type
            selector.values = values.map { it?.toString() ?: "" }.toTypedArray()
            selector.selectedIndex = index
            return selector
        }

        @JvmStatic
        fun create(type: Int, values: Array<out Any?>, index: Int): PopValueSelector = newInstance(type, values, index)
    }
}
