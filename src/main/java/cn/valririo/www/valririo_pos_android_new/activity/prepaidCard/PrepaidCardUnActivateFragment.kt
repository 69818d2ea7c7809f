/*
 * Shows the store's prepaid cards that are not activated, built in code as a back button, a hidden
 * empty text and a list. Once the view exists, queryCards posts the base parameters to the server.
 * On success, the "result" array of the reply is parsed into PrepaidCard objects. showCards then
 * looks up each card's rule in the local PrepaidCardRuleDao and turns it into one text row. A
 * failed reply or a request error only shows a toast.
 */
package cn.valririo.www.valririo_pos_android_new.activity.prepaidCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import api.ApiConfig
import app.config.AppHelper
import app.db.PrepaidCardRuleDao
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.PrepaidCard
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import http.ApiCallback
import http.HttpClient
import json.JsonParser

/**
 * The store's prepaid cards that are not activated yet, as the server lists them: card number,
 * rule name and sell price of each. Back closes it.
 */
class PrepaidCardUnActivateFragment : BaseFragment() {

    companion object {
        fun newInstance(): PrepaidCardUnActivateFragment = PrepaidCardUnActivateFragment()
    }

    /**
     * Both views are set in onCreateView, so showCards works only after the view has been created.
     */
    private lateinit var listView: ListView
    private lateinit var emptyTv: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.isClickable = true
        // Opaque white (alpha FF).
        root.setBackgroundColor(0xFFFFFFFF.toInt())
        val backBtn = Button(context)
        backBtn.setText(R.string.unactivated_prepaid_cards)
        // activity is null once the fragment is detached; the tap then does nothing.
        backBtn.setOnClickListener { activity?.onBackPressed() }
        root.addView(backBtn)
        emptyTv = TextView(context)
        emptyTv.visibility = View.GONE
        root.addView(emptyTv)
        listView = ListView(context)
        // With MATCH_PARENT height the list fills the space left under the button and the empty
        // text.
        root.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts here rather than in onCreate, so listView and emptyTv are set before
        // a reply can reach showCards.
        queryCards()
    }

    private fun queryCards() {
        showLoading()
        val url = ApiConfig.buildUrl(ApiConfig.hostUrl, "pos/v1/prepaidCard/queryUnActivatedPrepaidCards")
        // A copy of the shared base parameters, so nothing added to this request changes
        // ApiConfig.baseParams.
        val parameters: Map<String, Any?> = HashMap(ApiConfig.baseParams)
        HttpClient.post(url, activity, parameters, null, 112, object : ApiCallback {
            override fun success(result: ApiRespondData<*>) {
                // The loading indicator is dismissed before the isAdded check, so it is removed
                // even when the fragment has already left.
                dismissLoading()
                // A fragment that is no longer added has no context, and requireContext in
                // showCards would throw.
                if (!isAdded) return
                if (!result.isSuccess) {
                    showToast(result.allErrorMessage)
                    return
                }
                // A missing or unparsable result gives an empty list, which shows the empty text.
                val cards = JsonParser.parseList(result.raw, "result", PrepaidCard::class.java) ?: emptyList()
                showCards(cards)
            }

            override fun error(apiRespondData: ApiRespondData<*>) {
                dismissLoading()
                if (isAdded) showToast(apiRespondData.allErrorMessage)
            }
        })
    }

    private fun showCards(cards: List<PrepaidCard>) {
        val lines = cards.map { card ->
            val rule = PrepaidCardRuleDao.getInstance().query("uid=?", arrayOf(card.ruleUid.toString()))?.firstOrNull()
            val ruleName = rule?.name ?: ""
            // The price is the currency symbol followed by the sell price as formatted by
            // DecimalUtil; it is empty when the rule or its price is null.
            val price = rule?.sellPrice?.let { AppHelper.currencySymbol + DecimalUtil.format(it) } ?: ""
            "${card.cardNumber}  $ruleName  $price"
        }
        // The empty text is shown only when there are no rows; its string is set on every call
        // either way.
        emptyTv.visibility = if (lines.isEmpty()) View.VISIBLE else View.GONE
        emptyTv.setText(R.string.no_unactivated_prepaid_cards)
        listView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, lines)
    }
}
