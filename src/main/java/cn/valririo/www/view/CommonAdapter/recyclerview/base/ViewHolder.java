/*
 * Wraps one inflated RecyclerView row and gives chained setters over its child views.
 * createViewHolder inflates the layout without attaching it, and getView() finds each child by id
 * once and caches it in a SparseArray. Every setter goes through getView() and returns this, so
 * calls can be strung together inside an adapter's convert().
 */
package cn.valririo.www.view.CommonAdapter.recyclerview.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;

import cn.valririo.www.app.ManagerApp;

/** A list row: finds its views once by id and sets their text, visibility, image and clicks. */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /**
     * This field is public so the adapter can attach the row's click listener directly; it is the
     * same view as itemView.
     */
    public final View convertView;

    public ViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false lets the layout's own layout params apply, while
        // RecyclerView does the attaching itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // False maps to GONE, not INVISIBLE, so a hidden view also gives up its space in the row.
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setActivated(int viewId, boolean activated) {
        getView(viewId).setActivated(activated);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setProgress(progress);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Loads the image at url into a NetworkImageView, with the default image while it loads or fails. */
    public ViewHolder setNetImageUrlInProcess(int viewId, String url, int defaultResId) {
        // Any ImageView is accepted here. One that is not a NetworkImageView never loads url and
        // only shows the default resource.
        ImageView view = getView(viewId);
        if (view instanceof NetworkImageView) {
            NetworkImageView imageView = (NetworkImageView) view;
            imageView.setDefaultImageResId(defaultResId);
            imageView.setErrorImageResId(defaultResId);
            imageView.setImageUrl(url, ManagerApp.getImageLoader());
        } else {
            view.setImageResource(defaultResId);
        }
        return this;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }
}
