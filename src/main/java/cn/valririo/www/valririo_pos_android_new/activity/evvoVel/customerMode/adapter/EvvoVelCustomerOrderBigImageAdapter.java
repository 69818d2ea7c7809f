/*
 * Serves a ViewPager one network image per rule item. instantiateItem builds an image view for a
 * page, adds it to the container and returns the view itself as the page key, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.customerMode.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import api.ApiConfig;
import cn.leapad.valririo.sync.entity.SyncClientPadOrdeRuleItem;
import cn.valririo.www.app.ManagerApp;
import display.ResourceUtil;

/** The big pictures of a product on the customer ordering detail, one page each; a picture without path shows the placeholder. */
public class EvvoVelCustomerOrderBigImageAdapter extends PagerAdapter {

    private final List<SyncClientPadOrdeRuleItem> images;

    public EvvoVelCustomerOrderBigImageAdapter(List<SyncClientPadOrdeRuleItem> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for one.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same placeholder shows while the image loads and when the load fails.
        imageView.setDefaultImageResId(ResourceUtil.getDefaultImageRes(true));
        imageView.setErrorImageResId(ResourceUtil.getDefaultImageRes(true));
        String path = images.get(position).getPath();
        // The image host is put in front of the path only when a path is present; a null URL
        // leaves the default image showing.
        imageView.setImageUrl(path == null ? null : ApiConfig.getImageHost() + path, ManagerApp.getImageLoader());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
