// Stand-in for the UVCCamera library's com.serenegiant.usb.widget.UVCCameraTextureView (the texture view a USB camera previews into); the library is not available to this build.
package com.serenegiant.usb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraTextureView extends TextureView {

    private boolean paused;

    public UVCCameraTextureView(Context context) {
        this(context, null);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean hasSurface() {
        return !paused && isAvailable();
    }
}
