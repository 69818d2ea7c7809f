/*
 * A confirmation dialog that cannot be dismissed with the back button. It shows a title, an info
 * line, and commit and cancel buttons. Views exist only after onCreate has inflated the layout and
 * bound them. Either button reports its outcome through the base dialog and then closes it.
 * Closing also removes any pending dismiss task from the handler.
 */
package cn.valririo.www.valririo_pos_android_new.kds;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.kds.BaseDialog;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class DialogOperateTip extends BaseDialog {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;

    /**
     * Holds the constructor's context separately from the one the base dialog keeps.
     */
    private Context context2;
    private int countdownSeconds = 10;
    private Runnable dismissTask;
    private Handler handler;

    public DialogOperateTip(Context context) {
        super(context, R.style.customerDialog);
        this.context2 = context;
        // Back-press and outside taps do not close the dialog, so only the two buttons end it.
        setCancelable(false);
    }



    /**
     * 重写 dismiss 方法，关闭弹窗时移除待执行的任务
     */
    @Override
    public void dismiss() {
        // 取消待执行的任务
        if (handler != null && dismissTask != null) {
            // The pending task is removed before the window closes, so it cannot run against a
            // dialog that is already dismissed.
            handler.removeCallbacks(dismissTask);
        }

        // 调用父类的 dismiss 方法关闭弹窗
        super.dismiss();
    }

    @OnClick({R.id.commit_btn, R.id.cancel_btn})
    public void onClick(View view) {
        // Commit hands a null result forward; cancel uses the separate cancel notification. Both
        // then close the dialog.
        if (view.getId() == R.id.commit_btn) {
            forwardResult(null);
            dismiss();
        } else if (view.getId() == R.id.cancel_btn) {
            notifyCancel();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operate_tip);
        applyDialogLayout(this);

        // Binding must follow setContentView, because the lookups need the inflated views.
        ButterKnife.bind(this);
    }

    public static DialogOperateTip create(Context context) {
        return new DialogOperateTip(context);
    }

    /**
     * Call this only after the dialog has been created, since infoTv is null until binding runs.
     */
    public void setInfo(String commitInfoStr) {
        infoTv.setText(commitInfoStr);
    }

}
