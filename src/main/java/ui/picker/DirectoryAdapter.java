/*
 * Shows a list of DirectoryInfo entries in an adapter, one row per directory with a Glide-loaded
 * cover image, its name and a localized photo count. Rows are recycled through a holder kept in
 * each view's tag.
 */
package ui.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import model.DirectoryInfo;

public class DirectoryAdapter extends BaseAdapter {
  /**
   * The constructor replaces this with its argument, so the adapter reads and indexes the caller's
   * list directly, and a null argument makes getCount throw.
   */
  private List<DirectoryInfo> items = new ArrayList<>();

  public DirectoryAdapter(List<DirectoryInfo> items) {
    this.items = items;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder2 holder2;
    // A row is inflated only when no recycled view is offered. Recycled views reuse the holder
    // saved in their tag, so findViewById runs once per row view.
    if (convertView == null) {
      convertView =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.item_directory, parent, false);
      holder2 = new ViewHolder2(convertView);
      convertView.setTag(holder2);
    } else {
      holder2 = (ViewHolder2) convertView.getTag();
    }
    holder2.bind(items.get(position));
    return convertView;
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public DirectoryInfo getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    // Ids come from the entry's hashCode, so two entries that hash alike share an id.
    return items.get(position).hashCode();
  }

  private class ViewHolder2 {
    public ImageView cover;
    public TextView name, count;

    public ViewHolder2(View itemView) {
      cover = (ImageView) itemView.findViewById(R.id.iv_dir_cover);
      name = (TextView) itemView.findViewById(R.id.tv_dir_name);
      count = (TextView) itemView.findViewById(R.id.tv_dir_count);
    }

    public void bind(DirectoryInfo directory) {
      Glide.with(cover.getContext())
          .load(directory.getCoverPath())
          .dontAnimate()
          .thumbnail(0.1f)
          .into(cover);
      name.setText(directory.getName());
      // The count is the size of the directory's photo list, formatted through a string resource.
      count.setText(count.getContext().getString(R.string.__picker_image_count, directory.getPhotos().size()));
    }
  }
}
