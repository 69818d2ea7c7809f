// Stand-in for the UVCCamera library's com.serenegiant.usb.widget.UVCCameraTextureView (the texture view a USB camera previews into); the library is not available to this build. The camera's picture is an image file: the camera.image setting names it; while it is set the view has a surface and its bitmap is that image.
package com.serenegiant.usb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class UVCCameraTextureView extends TextureView {

    private boolean paused;
    private SurfaceTexture surface;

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

    /** Available while the camera.image setting names the picture the camera shows. */
    @Override
    public boolean isAvailable() {
        return System.getProperty("camera.image") != null;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        if (!isAvailable()) {
            return null;
        }
        if (surface == null) {
            surface = new SurfaceTexture(0);
        }
        return surface;
    }

    /** The picture the camera shows now: the image file named by camera.image, decoded. */
    @Override
    public Bitmap getBitmap() {
        String image = System.getProperty("camera.image");
        return image == null ? null : BitmapFactory.decodeFile(image);
    }
}
