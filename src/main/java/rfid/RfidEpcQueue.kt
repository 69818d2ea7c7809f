/*
 * Batches EPCs on a background thread and fetches their product bindings from the server. enqueue
 * adds to a blocking deque. start launches a thread running loop, which every 300 ms drains the
 * queue, sends one request for the whole batch and waits up to 30 seconds. On success it saves the
 * returned bindings and posts each EPC again as a type-9 InputEvent, so listeners can resolve it
 * from local bindings. setStopped(true) ends the loop after its current pass.
 */
package rfid

import android.os.SystemClock
import app.config.RamStatic
import cn.leapad.valririo.sync.entity.SyncUhfRfidProductBinding
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.AsyncTaskRunner
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import com.android.volley.toolbox.RequestFuture
import dao.RfidBindingDao
import api.ApiConfig
import app.http.FutureApiRequest
import json.JsonParser
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

class RfidEpcQueue {

    /**
     * LinkedBlockingDeque lets enqueue run on any thread while the worker drains it.
     */
    private val epcQueue = LinkedBlockingDeque<String>()
    private var worker: Thread? = null
    private var stopped = false

    // Fetches bindings for queued EPCs, stores them and re-broadcasts each EPC.
    private val loop = Runnable {
        while (!stopped) {
            val epcList = ArrayList<String>()
            // drainTo empties the queue in one step. For example, five EPCs queued within 300 ms
            // go out in a single request.
            if (epcQueue.drainTo(epcList) > 0) {
                val url = ApiConfig.buildUrl(
                    ApiConfig.host,
                    "pos/v1/uhfRfidProductBinding/queryBindingByEpcs",
                )
                val headers = HashMap<String, Any>(ApiConfig.headers)
                // The EPC list travels in the header map, and the request body is null.
                headers["rfidCardEpcs"] = epcList

                val future = RequestFuture.newFuture<Any>()
                val request = FutureApiRequest<Any>(
                    url,
                    headers,
                    null,
                    future,
                    RamStatic.loginAccount.getValririoTocken().getAccessToken(),
                )
                ManagerApp.getRequestQueue().add(request)

                // A timeout, interruption or failure becomes null. The drained EPCs are then
                // dropped, not queued again.
                val respondData = try {
                    future.get(30, TimeUnit.SECONDS) as ApiRespondData<*>
                } catch (e: Exception) {
                    null
                }
                if (respondData != null && respondData.isSuccess) {
                    val bindings = JsonParser.parseList(
                        respondData.getRaw(),
                        "data",
                        SyncUhfRfidProductBinding::class.java,
                    )
                    if (CollectionUtils.isNotEmpty(bindings)) {
                        for (binding in bindings) {
                            RfidBindingDao.save(binding)
                        }
                    }
                    // EPCs are posted again only after their bindings are saved, so handlers that
                    // query RfidBindingDao see the new rows. This happens even when the server
                    // returns no bindings.
                    for (epc in epcList) {
                        // Each post runs through AsyncTaskRunner rather than on the worker thread.
                        AsyncTaskRunner.run { broadcastEpc(epc) }
                    }
                }
            }
            SystemClock.sleep(300L)
        }
    }

    fun enqueue(epc: String) {
        epcQueue.add(epc)
    }

    /**
     * Every call starts a new thread and replaces the worker reference.
     */
    fun start() {
        worker = Thread(loop).also { it.start() }
    }

    fun setStopped(close: Boolean) {
        stopped = close
    }

    companion object {
        private fun broadcastEpc(epc: String) {
            val event = InputEvent()
            event.setExtra(epc)
            // Type 9 is the type that findBindingByEpc and getProductUidByEpc require before
            // looking up an EPC.
            event.setType(9)
            event.setResultType(0)
            BusProvider.getInstance().post(event)
        }
    }
}
