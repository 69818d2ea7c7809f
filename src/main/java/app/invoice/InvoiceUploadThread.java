/*
 * Uploads queued invoices one at a time on a background thread and saves each outcome through
 * InvoiceDao. run blocks on the shared queue and hands each invoice to processInvoice, which sends
 * the normal or the reverse payload. processInvoice then routes the reply to handleUploadSuccess
 * or handleUploadFailure. States 1 and 2 mark a normal invoice still to send, and 4 and 5 a
 * reverse one. Success moves these to 0 or 3, a thrown error moves them to 2 or 5 and requeues the
 * invoice, and a rejecting reply moves them to -1.
 */
package app.invoice;

import app.db.InvoiceDao;

import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.MiRleInvoiceUploadResult;

import einvoice.InvoiceHelper;

import java.util.concurrent.LinkedBlockingQueue;

import log.Logger;

import app.filelog.FileLogger;

/**
 * 发票上传后台执行线程。
 */
public class InvoiceUploadThread extends Thread {
    /**
     * stopUpload sets this to true. It is read only when run catches an interrupt, to choose
     * between leaving the loop and waiting again.
     */
    private volatile boolean running = false;

    private LinkedBlockingQueue<MiRleInvoiceData> invoiceQueue;

    public InvoiceUploadThread(LinkedBlockingQueue<MiRleInvoiceData> queue) {
        this.invoiceQueue = queue;
    }
    private void processInvoice(MiRleInvoiceData iData) {
        if (iData != null) {
            final long startTime = System.currentTimeMillis();
            try {
                MiRleInvoiceUploadResult result = uploadInvoice(iData);
                // A null result leaves the invoice's state and row unchanged, and the invoice is
                // not requeued.
                if (result == null) {
                    return;
                }
                if ("1".equals(result.REPLY)) {
                    handleUploadSuccess(startTime, iData, result);
                } else {
                    // Any REPLY other than "1" is a rejection: isFailResp true sets sentState to
                    // -1, and the invoice is not put back on the queue.
                    handleUploadFailure(startTime, iData, result.MESSAGE, true);
                }
            } catch (Exception e) {
                // Also reached when saving a success or failure throws, since both handlers run
                // inside the try.
                handleUploadFailure(startTime, iData, e.getMessage(), false);
                // 失败的发票回队尾，稍后重试
                InvoiceExecutor.getInstance().enqueue(iData);
            }
        }
    }

    // ================= 业务方法 =================

    public static MiRleInvoiceUploadResult uploadInvoice(MiRleInvoiceData iData) throws Exception {
        String requestString = iData.getInvoiceInfo();

        if (iData.getSentState() == 4 || iData.getSentState() == 5) {
            requestString = iData.getReverseInvoiceInfo();
        }

        String responseData = InvoiceHelper.postInvoiceRequest(requestString);

        // Gson maps the reply text onto MiRleInvoiceUploadResult, and processInvoice reads its
        // REPLY and MESSAGE fields.
        return GsonUtil.getGson().fromJson(responseData, MiRleInvoiceUploadResult.class);
    }

    public static void handleUploadFailure(long startTime, MiRleInvoiceData invoice, String msg, boolean isFailResp) {
        final long endTime = System.currentTimeMillis();
        String resultMsg = null;
        int sentState = 0;

        // Example: a thrown error on state 1 gives 2, on 2 stays 2, and on 4 or 5 gives 5. Any
        // other state leaves sentState 0 and resultMsg null.
        if (invoice.getSentState() == 1) {
            sentState = 2;
            resultMsg = " =============后台提交发票失败：" + msg + "=============";
        } else if (invoice.getSentState() == 2) {
            sentState = 2;
            resultMsg = " =============后台再次提交发票失败：" + msg + "=============";
        } else if (invoice.getSentState() == 4) {
            resultMsg = " =============后台提交退货/反结账发票失败：" + msg + "=============";
            sentState = 5;
        } else if (invoice.getSentState() == 5) {
            resultMsg = " =============后台再次提交退货/反结账发票失败：" + msg + "=============";
            sentState = 5;
        }

        // A rejected reply overrides the mapping above with -1, a state that loadPendingInvoices
        // does not select.
        invoice.setSentState(isFailResp ? -1 : sentState);

        String logMsg = "盟立发票，单据ticketUid=" + invoice.getTicketUid()
                + ",请求开始时间：" + startTime + ",结束时间：" + endTime
                + ",消耗时间：" + (endTime - startTime) + ",errorMsg=" + resultMsg;
        FileLogger.getInstance().info(logMsg);

        invoice.setUpdatedDatetime(DateUtil.getCurrentDateTime());
        invoice.setMessage(resultMsg);
        InvoiceDao.getInstance().update(invoice);
    }

    public static void handleUploadSuccess(long startTime, MiRleInvoiceData invoice, MiRleInvoiceUploadResult result) {
        final long endTime = System.currentTimeMillis();
        String msg = null;
        String resultMsg = GsonUtil.toJson(result);

        // States 1 and 2 end at 0 with the reply kept in responseJson1, and reverse states 4 and 5
        // end at 3 with it in responseJson2. Other states are saved with their state unchanged and
        // a null msg.
        if (invoice.getSentState() == 1) {
            msg = "=============后台提交发票成功，回调：" + resultMsg + "=============";
            invoice.setSentState(0);
            invoice.setResponseJson1(resultMsg);
        } else if (invoice.getSentState() == 2) {
            msg = "=============后台再次提交发票成功，回调：" + resultMsg + "=============";
            invoice.setSentState(0);
            invoice.setResponseJson1(resultMsg);
        } else if (invoice.getSentState() == 4) {
            msg = "=============后台提交退货/反结账发票成功，回调：" + resultMsg + "=============";
            invoice.setSentState(3);
            invoice.setResponseJson2(resultMsg);
        } else if (invoice.getSentState() == 5) {
            msg = "=============后台再次提交退货/反结账发票成功，回调：" + resultMsg + "=============";
            invoice.setSentState(3);
            invoice.setResponseJson2(resultMsg);
        }

        String logMsg = "盟立发票，单据ticketUid=" + invoice.getTicketUid()
                + ",请求开始时间：" + startTime + ",结束时间：" + endTime
                + ",消耗时间：" + (endTime - startTime) + ",msg=" + msg;
        FileLogger.getInstance().info(logMsg);

        invoice.setUpdatedDatetime(DateUtil.getCurrentDateTime());
        InvoiceDao.getInstance().update(invoice);
    }
    // ================= 线程生命周期 =================

    /**
     * 停止上传线程，可安全调用多次。
     */
    public void stopUpload() {
        // The flag must be set before the interrupt. run checks it inside the interrupt handler,
        // so the reverse order could let the loop read false and block on take again.
        running = true;
        this.interrupt();
    }

    @Override
    public void run() {
        while (true) {
            MiRleInvoiceData iData;
            try {
                Logger.debug("lucky--->>>", "queue Take！！！！！！！！！！！！！");
                iData = invoiceQueue.take();
                // Waits 300 ms after each take, so consecutive uploads start at least that far
                // apart.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.debug("lucky--->>>", "InterruptedException!!!!!!!!!!!!!!!");
                // An interrupt without a stop request is ignored, and the loop blocks on the queue
                // again.
                if (running) {
                    break;
                } else
                    continue;
            }
            processInvoice(iData);
        }
    }
}
