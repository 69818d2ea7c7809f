/*
 * Offers three actions for the history order screen: leaving it, pushing locally pending ticket
 * additions to upload, and checking whether tickets within a recent window exist in a given sent
 * state. Clicks pass through a fast-click guard in onClick and are dispatched by view id.
 * Uploading checks the network and the local queue on the calling thread. It then marks the
 * tickets and starts the upload on TaskExecutor, and finally returns to the UI thread to clear the
 * loading view.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.db.TicketDao
import app.vallador.NetworkUtils
import cn.valririo.www.valririo_pos_android_new.activity.comm.NetWarningDialogFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.databinding.FragmentHistoryOrderSettingBinding
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.DateUtil
import task.TaskExecutor
import app.bridge.OnlinePayApi

/**
 * 历史单据设置：上传离线单据、查询异常单据、关闭
 */
class HistoryOrderSettingFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! accesses hold only between those
     * two calls.
     */
    private var binding: FragmentHistoryOrderSettingBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHistoryOrderSettingBinding.inflate(inflater, container, false)
        rootView = binding!!.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.closeTv.setOnClickListener(this)
        binding!!.uploadBtn.setOnClickListener(this)
        binding!!.exceptionOrderBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Repeated taps within ClickUtil's interval are dropped, so an upload or query is not
        // started twice.
        if (ClickUtil.isFastClick()) {
            return
        }
        val id: kotlin.Int? = v?.id
        if (id != null && id == R.id.close_tv) {
            val activity = getActivity()
            activity?.onBackPressed()
        } else if (id != null && id == R.id.upload_btn) {
            uploadOfflineTickets()
        } else if ((id != null) && id == R.id.exception_order_btn) {
            checkExceptionOrder()
        }
    }

    private fun uploadOfflineTickets() {
        if (!NetworkUtils.isNetworkConnected()) {
            NetWarningDialogFragment.newInstance().show(this@HistoryOrderSettingFragment.requireActivity())
            return
        }

        val ticketDao = TicketDao.getInstance()
        // A null result and an empty one are treated alike: a toast is shown and no background
        // work starts.
        val tickets = ticketDao.findPendingAdds()
        if (tickets == null || tickets.isEmpty()) {
            showToast(R.string.no_offline_ticket)
            return
        }

        showLoading(getString(R.string.upload_offline_ticket))
        TaskExecutor.getInstance().execute(object : Runnable {
            override fun run() {
                // The captured list is marked first and the upload is started after it, both on
                // the executor thread.
                TicketDao.getInstance().batchUpdateSentState(tickets, 1, 0)
                OnlinePayApi.startTicketUpload()
                // If the fragment has been detached, getActivity returns null and neither
                // dismissLoading nor the toast runs.
                val activity: Activity? = getActivity()
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        dismissLoading()
                        showToast(R.string.waiting_uploading)
                    }
                })
            }
        })
    }

    private fun checkExceptionOrder() {
        // The window runs from DateUtil.offsetDateTime(-60) up to the current time, both as
        // strings passed straight to the DAO.
        val startDatetime: String = DateUtil.offsetDateTime(-60)
        val endDatetime: String = DateUtil.currentDateTime()
        val ticketDao: TicketDao = TicketDao.getInstance()
        val count: kotlin.Int = ticketDao.countSentStateInRange(startDatetime, endDatetime)
        // Any matching ticket closes this screen and hands back an intent with result set to 1;
        // with none, only a toast is shown.
        if (count > 0) {
            val intent: Intent = Intent()
            intent.putExtra("result", 1)
            val activity: Activity? = getActivity()
            activity?.onBackPressed()
            setResult(-1, intent)
        } else {
            showToast(R.string.exception_order_not_exist)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
