package cn.valririo.www.view.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A ListView adapter over a list: each row made from one layout and filled by convert(). */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;
    private final boolean reuseRows;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, true);
    }

    /** With reuseRows false every row is made anew rather than from a scrolled-off one. */
    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean reuseRows) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
        this.reuseRows = reuseRows;
    }

    /** Fills a row; by default through convert(holder, item). */
    public void convert(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    public void convert(ViewHolder holder, T item) {
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, reuseRows ? convertView : null, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
