/*
 * Builds a bare screen in code: a title chosen by learnType and a cancel button whose only action
 * is to close with a canceled result.
 */
package cn.valririo.www.valririo_pos_android_new.activity.aiCloud.learning

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * The AI learning screen, opened over the detect screen, which pauses detection until this
 * screen hands back its result. learnType 0 learns standard products, 1 unstandard ones.
 */
class AiLearningFragment : BaseFragment() {

    /**
     * Read only in onCreateView, so it must be set before the view is created; a later change
     * leaves the title as it was.
     */
    var learnType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.isClickable = true

        val titleTv = TextView(context)
        // Any value other than 1, not only 0, gives the standard product title.
        titleTv.text = if (learnType == 1) "非标品学习" else "商品学习"
        titleTv.textSize = 18f
        layout.addView(titleTv)

        val closeBtn = Button(context)
        closeBtn.text = getString(android.R.string.cancel)
        closeBtn.setOnClickListener { close() }
        layout.addView(closeBtn)
        rootView = layout
        return layout
    }

    /**
     * The canceled result, with no data, is set before going back.
     */
    private fun close() {
        setResult(Activity.RESULT_CANCELED, null)
        requireActivity().onBackPressed()
    }

    companion object {
        @JvmStatic
        fun newInstance(): AiLearningFragment = AiLearningFragment()
    }
}
