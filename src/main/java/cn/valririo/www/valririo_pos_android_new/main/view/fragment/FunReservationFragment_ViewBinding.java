/*
 * Binds FunReservationFragment's order lists, status filters, date and store selectors,
 * display-mode switches, keyword box and return button to views under a supplied root. Ten views
 * get a click listener that forwards to the fragment's shared onViewClicked handler. Each
 * clickable view is also kept here as an untyped View, and unbind uses these to remove the
 * listeners after nulling the fragment's fields. The constructor must run once the layout is
 * inflated, and unbind may be called only once.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class FunReservationFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check in unbind relies on this to reject a repeated call.
     */
    private FunReservationFragment target;

    /**
     * Listener holders, one per clickable view, cleared in the same order in unbind; return_tv has
     * only this reference and no fragment field.
     */
    private View getDateTvView;
    private View orderStoreTvView;
    private View getStoreTvView;
    private View createDateTvView;
    private View cardModeTvView;
    private View listModeTvView;
    private View checkTitleIvView;
    private View keyWordClearIvView;
    private View getByPickDateTimeTvView;
    private View returnTvView;

    @UiThread
    public FunReservationFragment_ViewBinding(final FunReservationFragment target, View source) {
        this.target = target;

        // The two recycler views, the list container and the six status labels are only assigned,
        // with no click handling here. A missing id or wrong view type throws immediately with the
        // quoted field name in the message.
        target.card_order_rv = Utils.findRequiredViewAsType(source, R.id.card_order_rv, "field 'card_order_rv'", RecyclerView.class);
        target.list_order_ll = Utils.findRequiredViewAsType(source, R.id.list_order_ll, "field 'list_order_ll'", LinearLayout.class);
        target.list_order_rv = Utils.findRequiredViewAsType(source, R.id.list_order_rv, "field 'list_order_rv'", RecyclerView.class);
        target.status_all_tv = Utils.findRequiredViewAsType(source, R.id.status_all_tv, "field 'status_all_tv'", TextView.class);
        target.status_wait_receive_tv = Utils.findRequiredViewAsType(source, R.id.status_wait_receive_tv, "field 'status_wait_receive_tv'", TextView.class);
        target.status_received_tv = Utils.findRequiredViewAsType(source, R.id.status_received_tv, "field 'status_received_tv'", TextView.class);
        target.status_finished_wait_transfer_tv = Utils.findRequiredViewAsType(source, R.id.status_finished_wait_transfer_tv, "field 'status_finished_wait_transfer_tv'", TextView.class);
        target.status_finished_tv = Utils.findRequiredViewAsType(source, R.id.status_finished_tv, "field 'status_finished_tv'", TextView.class);
        target.status_del_tv = Utils.findRequiredViewAsType(source, R.id.status_del_tv, "field 'status_del_tv'", TextView.class);
        View view;
        // Clickable views follow one pattern. Each is looked up once, then cast into its typed
        // fragment field, stored untyped for unbind, and given a listener. The cast throws if the
        // view is not a TextView.
        view = Utils.findRequiredView(source, R.id.get_date_tv, "field 'get_date_tv' and method 'onViewClicked'");
        target.get_date_tv = Utils.castView(view, R.id.get_date_tv, "field 'get_date_tv'", TextView.class);
        getDateTvView = view;
        // Clicks are debounced across all such views: after one click, others are ignored until
        // the main thread re-enables them. Every listener calls the same onViewClicked, which
        // receives the tapped view.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_store_tv, "field 'order_store_tv' and method 'onViewClicked'");
        target.order_store_tv = Utils.castView(view, R.id.order_store_tv, "field 'order_store_tv'", TextView.class);
        orderStoreTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_store_tv, "field 'get_store_tv' and method 'onViewClicked'");
        target.get_store_tv = Utils.castView(view, R.id.get_store_tv, "field 'get_store_tv'", TextView.class);
        getStoreTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_date_tv, "field 'create_date_tv' and method 'onViewClicked'");
        target.create_date_tv = Utils.castView(view, R.id.create_date_tv, "field 'create_date_tv'", TextView.class);
        createDateTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // batch_auto_job_tv is assigned to its field only, so taps on it are not routed through
        // this binding.
        target.batch_auto_job_tv = Utils.findRequiredViewAsType(source, R.id.batch_auto_job_tv, "field 'batch_auto_job_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.card_mode_tv, "field 'card_mode_tv' and method 'onViewClicked'");
        target.card_mode_tv = Utils.castView(view, R.id.card_mode_tv, "field 'card_mode_tv'", TextView.class);
        cardModeTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.list_mode_tv, "field 'list_mode_tv' and method 'onViewClicked'");
        target.list_mode_tv = Utils.castView(view, R.id.list_mode_tv, "field 'list_mode_tv'", TextView.class);
        listModeTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // check_title_iv and key_word_clear_iv are cast to ImageView, unlike the TextView click
        // targets around them.
        view = Utils.findRequiredView(source, R.id.check_title_iv, "field 'check_title_iv' and method 'onViewClicked'");
        target.check_title_iv = Utils.castView(view, R.id.check_title_iv, "field 'check_title_iv'", ImageView.class);
        checkTitleIvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The keyword EditText is only stored; its text is not observed here, while the clear icon
        // bound next is clickable.
        target.key_word_et = Utils.findRequiredViewAsType(source, R.id.key_word_et, "field 'key_word_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.key_word_clear_iv, "field 'key_word_clear_iv' and method 'onViewClicked'");
        target.key_word_clear_iv = Utils.castView(view, R.id.key_word_clear_iv, "field 'key_word_clear_iv'", ImageView.class);
        keyWordClearIvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_by_pick_date_time_tv, "field 'get_by_pick_date_time_tv' and method 'onViewClicked'");
        target.get_by_pick_date_time_tv = Utils.castView(view, R.id.get_by_pick_date_time_tv, "field 'get_by_pick_date_time_tv'", TextView.class);
        getByPickDateTimeTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // return_tv is bound for its click only. The fragment gets no field for it, so unbind
        // reaches it solely through returnTvView.
        view = Utils.findRequiredView(source, R.id.return_tv, "method 'onViewClicked'");
        returnTvView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FunReservationFragment target = this.target;
        // Throws on a second call, since the first one set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The twenty fields set in the constructor are nulled so the fragment no longer holds
        // views from this layout.
        target.card_order_rv = null;
        target.list_order_ll = null;
        target.list_order_rv = null;
        target.status_all_tv = null;
        target.status_wait_receive_tv = null;
        target.status_received_tv = null;
        target.status_finished_wait_transfer_tv = null;
        target.status_finished_tv = null;
        target.status_del_tv = null;
        target.get_date_tv = null;
        target.order_store_tv = null;
        target.get_store_tv = null;
        target.create_date_tv = null;
        target.batch_auto_job_tv = null;
        target.card_mode_tv = null;
        target.list_mode_tv = null;
        target.check_title_iv = null;
        target.key_word_et = null;
        target.key_word_clear_iv = null;
        target.get_by_pick_date_time_tv = null;

        // All ten listeners are removed, including return_tv's, because each captures target and
        // would otherwise keep the fragment reachable from the views.
        getDateTvView.setOnClickListener(null);
        getDateTvView = null;
        orderStoreTvView.setOnClickListener(null);
        orderStoreTvView = null;
        getStoreTvView.setOnClickListener(null);
        getStoreTvView = null;
        createDateTvView.setOnClickListener(null);
        createDateTvView = null;
        cardModeTvView.setOnClickListener(null);
        cardModeTvView = null;
        listModeTvView.setOnClickListener(null);
        listModeTvView = null;
        checkTitleIvView.setOnClickListener(null);
        checkTitleIvView = null;
        keyWordClearIvView.setOnClickListener(null);
        keyWordClearIvView = null;
        getByPickDateTimeTvView.setOnClickListener(null);
        getByPickDateTimeTvView = null;
        returnTvView.setOnClickListener(null);
        returnTvView = null;
    }
}
