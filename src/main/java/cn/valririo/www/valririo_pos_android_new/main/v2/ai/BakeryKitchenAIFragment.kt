package cn.valririo.www.valririo_pos_android_new.main.v2.ai

import android.widget.PopupWindow

import callback.CommonApiListener

class BakeryKitchenAIFragment {

    /**
     * Both outcomes are ignored, for calls whose result needs no follow-up.
     */
    private class EmptyCallback : CommonApiListener {
        override fun error(msg: String) {

        }

        override fun success() {

        }
    }

    private inner class KitchenCallback(
            private val startTime: Long,
            private val onDone: (() -> Unit)?,
            private val upload: PendingRecognizeUpload,
            private val imageUrl: String
    ) : CommonApiListener {
        override fun error(msg: String) {
            // The error path never sets the image URL; it only signals completion.
            activity?.runOnUiThread(ErrorCallbackRunnable())
        }

        override fun success() {
            // Results are posted to the UI thread; with no attached activity nothing runs, and
            // onDone is never called.
            activity?.runOnUiThread(SuccessCallbackRunnable())
        }

        private inner class SuccessCallbackRunnable : Runnable {
            override fun run() {
                // Skip the update when the fragment's start time has changed since this call
                if (startTime != this@BakeryKitchenAIFragment.startTime) {
                    // onDone still runs on a stale result, so the caller always learns the call
                    // has finished.
                    onDone?.invoke()
                    return
                }
                upload.imageRelativeUrl = imageUrl
                onDone?.invoke()
            }
        }

        private inner class ErrorCallbackRunnable : Runnable {
            override fun run() {
                onDone?.invoke()
            }
        }
    }

    private object NoOpDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() = Unit
    }
}
