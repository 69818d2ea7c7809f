/*
 * Shows the details of one ticket for a customer. The companion factory packs the customer, an
 * optional pets list and the ticket serial into the fragment arguments, and onCreateView unpacks
 * them into fields. onViewCreated sets the title and the currency column headers, starts the
 * detail request and wires the close button. On success, the ticket items fill a product list and
 * TicketParsHelper fills a parameter layout using the customer, the ticket and the pets.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.discountHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.bridge.CustomerRequests
import app.config.AppHelper
import app.config.RamStatic
import app.discount.adapter.DiscountProductAdapter

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CustomerPets
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.view.ValririoDialogTitleBar
import cn.valririo.www.view.NonScrollListView
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkTicketAdd

import com.android.volley.VolleyError

import i3.TicketParsHelper

import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

import java.io.Serializable

class CustomerDiscountTicketFragment : BaseFragment() {
    companion object Factory {
        /**
         * A null pets list is stored as a null entry and read back as null.
         */
        fun newInstance(sdkCustomer: SdkCustomer, customerPets: List<CustomerPets>?, sn: String): CustomerDiscountTicketFragment{
            val fragment = CustomerDiscountTicketFragment()
            val bundle = Bundle()
            bundle.putSerializable("sdkCustomer", sdkCustomer)
            bundle.putSerializable("customerPets", customerPets as Serializable?)
            bundle.putString("sn", sn)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null when no pets were passed or the stored value is not a List.
     */
    private var customerPets: List<CustomerPets>? = null
    /**
     * Both lateinit fields are set in onCreateView, so reading them earlier throws.
     */
    private lateinit var sdkCustomer: SdkCustomer
    private lateinit var sn: String


    /**
     * Both listeners are registered before the loading indicator is shown, and each one hides it
     * again.
     */
    private fun loadDiscountTicket(uid: Long, sn: String) {
        CustomerRequests.queryTicketDetails(uid, sn, tagPrefix).setSuccessListener({ response: ApiRespondData<SdkTicketAdd> ->
         hideLoading()
            if (response.isSuccess) {
                // The adapter and the parameter helper both take the host activity as a
                // BaseActivity.
                val baseActivity = activity as BaseActivity
                val result = requireView().findViewById<NonScrollListView>(ViewIds.product_slv)
                val resultList = response!!.result.ticketItems
                result.adapter = DiscountProductAdapter(baseActivity, resultList)
                val view = requireView().findViewById<LinearLayout>(ViewIds.pars_ll)
                TicketParsHelper.fillPars(baseActivity, view, sdkCustomer, response!!.result, customerPets)


            } else {
                // A response that is not a success shows its combined error messages and leaves
                // the list empty.
                showMessage(response!!.allErrorMessage)
            }
        }).setErrorListener({ error: VolleyError? ->
            hideLoading()
            // Uses the localized network warning when the error or its message is null.
            showMessage(error?.message ?: getString(R.string.net_error_warning))
        })
        showLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments are required, so a fragment created without newInstance fails here.
        arguments!!.also {
            sdkCustomer = it.getSerializable("sdkCustomer") as SdkCustomer
            customerPets = it.getSerializable("customerPets") as? List<CustomerPets>
            sn = it.getString("sn")!!
        }
        rootView = inflater.inflate(R.layout.fragment_customer_discount_ticket, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is the receipt-number label followed directly by the serial.
        requireView().findViewById<ValririoDialogTitleBar>(ViewIds.title_bar).setTitleName(getString(R.string.table_receipt_num)+"$sn")

        requireView().findViewById<TextView>(ViewIds.header_price_tv).text = getString(R.string.price_with_unit, AppHelper.currencySymbol)
        requireView().findViewById<TextView>(ViewIds.header_subtotal_tv).text = getString(R.string.subtotal_with_unit, AppHelper.currencySymbol)

        // The uid is the id of RamStatic.sdkUser, widened to Long.
        loadDiscountTicket(
            RamStatic.sdkUser.id.toLong(),
            sn
        )

        // Close delegates to the activity back action instead of removing the fragment directly.
        requireView().findViewById<ImageView>(ViewIds.close_ib).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
