/*
 * Builds its screen in code: a title, a list filled once from the stored recent learning records,
 * and a cancel button that hands back a canceled result and goes back.
 */
package cn.valririo.www.valririo_pos_android_new.activity.aiCloud.learning

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.db.LearnedListDao
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * The learning commands of the last seven days that are still waiting: when each arrived and what
 * kind it is. Shown instead of learning when learning is turned off.
 */
class AiLearnedListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        // A clickable root takes the touches, so they do not fall through to views beneath this
        // screen.
        layout.isClickable = true

        val titleTv = TextView(context)
        titleTv.text = "学习记录"
        titleTv.textSize = 18f
        layout.addView(titleTv)

        // Each row is the receive time, two spaces, then the message type; the records are read
        // only when the view is created.
        val rows = LearnedListDao.getInstance().queryRecent().map { it.receiveTime + "  " + it.msgType }
        val listView = ListView(context)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows)
        // Zero height with weight 1 lets the list take the space left between title and button,
        // keeping the button on screen.
        layout.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val closeBtn = Button(context)
        closeBtn.text = getString(android.R.string.cancel)
        closeBtn.setOnClickListener {
            setResult(Activity.RESULT_CANCELED, null)
            requireActivity().onBackPressed()
        }
        layout.addView(closeBtn)
        rootView = layout
        return layout
    }

    companion object {
        @JvmStatic
        fun newInstance(): AiLearnedListFragment = AiLearnedListFragment()
    }
}
