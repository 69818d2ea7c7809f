package cn.valririo.www.valririo_pos_android_new.activity.aiCloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import aisync.AiSyncService;
import callback.CommonApiListener;
import recognition.PendingOrderManager;

/**
 * Progress shown while the loaded model fetches its learned data from the server. The outcome
 * goes to the listener given to startSync; after release a late outcome is dropped.
 */
public class AiDataLoadingView extends FrameLayout {

    private boolean released;

    public AiDataLoadingView(Context context) {
        super(context);
    }

    public AiDataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiDataLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the progress view and runs a full sync of the loaded model's learned data. */
    public void startSync(View progressView, final CommonApiListener listener) {
        released = false;
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
        AiSyncService.syncStudyData(true, PendingOrderManager.INSTANCE.getCurrentModel(), new CommonApiListener() {
            @Override
            public void success() {
                if (!released) {
                    listener.success();
                }
            }

            @Override
            public void error(String msg) {
                if (!released) {
                    listener.error(msg);
                }
            }
        });
    }

    /** Hides the view; an outcome arriving after this is not reported. */
    public void release() {
        released = true;
        setVisibility(GONE);
    }
}
