/*
 * Keeps invoices waiting for upload in one unbounded blocking queue and runs a single
 * InvoiceUploadThread that takes invoices from it. Callers reach the shared instance through
 * getInstance, add work with enqueue, enqueueAll or loadPendingInvoices, and control the worker
 * with startExecutor and stopExecutor. The worker puts failed invoices back through this same
 * instance.
 */
package app.invoice;

import app.db.InvoiceDao;

import cn.valririo.www.mo.MiRleInvoiceData;
import cn.valririo.www.util.CollectionUtil;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import log.Logger;

public class InvoiceExecutor {

    // ================= 单例 =================

    private static class SingletonHolder {
        /**
         * Created on the first call to getInstance, because the JVM initialises the holder class
         * only then and only once.
         */
        private static final InvoiceExecutor INSTANCE = new InvoiceExecutor();
    }

    public static InvoiceExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // ================= 字段 =================
    /**
     * 阻塞队列
     */
    private final LinkedBlockingQueue<MiRleInvoiceData> pendingQueue = new LinkedBlockingQueue<>();

    /**
     * 后台上传线程
     */
    private InvoiceUploadThread uploadThread;

    // ================= 构造 =================

    private InvoiceExecutor() {
    }

    // ================= 队列操作 =================

    public void enqueue(MiRleInvoiceData invoice) {
        if (invoice != null) {
            pendingQueue.add(invoice);
        }
    }

    /**
     * LinkedBlockingQueue.addAll throws NullPointerException on a null element, so the list must
     * hold no nulls.
     */
    public void enqueueAll(List<MiRleInvoiceData> invoices) {
        if (CollectionUtil.isNotEmpty(invoices)) {
            pendingQueue.addAll(invoices);
        }
    }

    // ================= 从本地加载待上传列表 =================

    /**
     * 从数据库加载需要继续上传的发票
     */
    public void loadPendingInvoices() {
        // Reloads every stored invoice in state 1, 2, 4 or 5, which are the states the upload
        // thread sends. The queue keeps duplicates, so a row that is already queued is queued
        // again.
        List<MiRleInvoiceData> invoices = InvoiceDao.getInstance().query(
                "sentState=? OR sentState=? OR  sentState=? OR sentState=?", new String[]{"1", "2", "4", "5"});

        if (invoices.size() > 0) {
            enqueueAll(invoices);
        }
    }

    // ================= 线程生命周期 =================

    /**
     * 启动后台上传线程
     */
    public void startExecutor() {
        Logger.debug("lucky--->>>>", "MiRleAutoExecutor STart");
        // Stops any previous thread and waits for it to finish. This also empties the
        // queue, so pending invoices must be loaded after starting.
        stopExecutor();
        uploadThread = new InvoiceUploadThread(pendingQueue);
        uploadThread.start();
    }

    /**
     * 停止后台上传线程
     */
    public void stopExecutor() {
        Logger.debug("lucky--->>>>", "MiRleAutoExecutor Stop");
        if (uploadThread != null) {
            uploadThread.stopUpload();
            // Join is skipped when the upload thread stops itself, because a thread waiting on its
            // own end never returns.
            if (uploadThread != Thread.currentThread()) {
                try {
                    uploadThread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that join's InterruptedException cleared, so the
                    // caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
        pendingQueue.clear();
    }
}
