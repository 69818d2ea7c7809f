package cn.valririo.www.valririo_pos_android_new.activity.setting

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.bridge.VipService
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import display.ResourceUtil

/**
 * The AI bar of the sale screen: the AI service the bar stands for (VIP type 2002, the fresh-food AI
 * semi-self-service) and whether this store has it; a store without it is told it is not open.
 */
class AiAdFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.isClickable = true
        root.setBackgroundColor(ResourceUtil.getColor(R.color.white))
        val titleTv = TextView(context)
        titleTv.setText(R.string.ai_bar)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        root.addView(titleTv)
        val statusTv = TextView(context)
        statusTv.text = if (VipService.hasVipType(AI_VIP_TYPE)) {
            VipService.getServiceName(AI_VIP_TYPE)
        } else {
            VipService.getServiceNotOpenMessage(AI_VIP_TYPE)
        }
        root.addView(statusTv)
        rootView = root
        return root
    }

    companion object {
        /** The VIP type of the service the AI bar stands for (the one VipService.refreshAiAdStatus checks). */
        const val AI_VIP_TYPE = "2002"
    }
}
