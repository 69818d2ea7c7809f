/*
 * Shows a focusable drop-down list of keywords, built from the same layout as the filter popup,
 * and reports the index of the tapped row to a listener. The list is bound once in the
 * constructor. The listener is attached afterwards through setListener or the public field, and
 * each tap sends the index in an Intent and dismisses the popup. Unlike the filter popup it keeps
 * no anchor view and changes no anchor state.
 */
package app.kds;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter;
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter;
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder;

import java.util.List;

public class KeyWordPopup extends PopupWindow {

    private List<String> keyWords;
    /**
     * May be null; taps made before a listener is set only dismiss the popup.
     */
    public KeyWordSelectListener listener;
    private Context context;

    public KeyWordPopup(Context context, List<String> keyWords) {
        this.keyWords = keyWords;
        this.context = context;
        // 加载PopupWindow的布局文件
        CardView contentView = (CardView) LayoutInflater.from(context).inflate(R.layout.popup_filter, null);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.key_word_rv);

        // 设置PopupWindow的布局和属性
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_clickable)); // 使用透明的可点击的背景

        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        MultiItemTypeAdapter<String> adapter = new CommonRecyclerViewAdapter<String>(context, keyWords, R.layout.adapter_key_word_item) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.name_tv, item);
            }
        };
        rv.setAdapter(adapter);
        // Clicks are routed to onItemClick, which reads the listener field at tap time, so a
        // listener set after construction still receives them.
        adapter.setOnItemClickListener((view, holder, position) -> {
            onItemClick(view, holder, position);
        });
    }

    /**
     * Only the position goes into the Intent, under the key "position"; the receiver maps it back
     * to a keyword using the list it passed in. The popup dismisses whether or not a listener is
     * set.
     */
    private void onItemClick(View view, ViewHolder holder, int position) {
        if (null != listener) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            listener.onSelected(intent);
        }
        this.dismiss();
    }

    public static KeyWordPopup create(Context context, List<String> keyWords) {
        return new KeyWordPopup(context, keyWords);
    }

    public void setListener(KeyWordSelectListener listener) {
        this.listener = listener;
    }

    public interface KeyWordSelectListener {
        void onSelected(Intent data);
    }
}
