/*
 * Hosts the rendering surface of the engine view: a SurfaceView in mode 2, a TextureView
 * otherwise, each wired to a listener that passes surface events to the native view created here.
 * The layout is the state those listeners read and write: the native handle, the attached
 * WebContents, the current Surface with its SurfaceTexture, and the last measured size.
 * setWebContents hands that size over at attach time, and onSizeChanged keeps it current.
 */
package net.telrodex.engine;

import J.N;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import net.telrodex.go.MainActivity;

import org.chromium.content_public.browser.WebContents;

import windowing.EngineWindowAndroid;

public final class EngineSurfaceLayout extends FrameLayout {
    
    public final EngineWindowAndroid windowAndroid;
    public final TextureView textureView;
    public final SurfaceView surfaceView;
    public final EngineSurfaceCallback surfaceCallback;
    
    /**
     * Set by the constructor and zeroed by XaiEngineView.destroy; while it is zero, every native
     * call here and in both listeners is skipped.
     */
    public long nativeView;
    public WebContents webContents;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * Both stay zero until the first onSizeChanged, so a WebContents attached before any layout
     * pass is given 0 by 0.
     */
    public int width;
    public int height;
    
    public EngineSurfaceLayout(MainActivity activity, EngineWindowAndroid windowAndroid, int surfaceLevel) {
        super(activity);
        this.windowAndroid = windowAndroid;
        nativeView = N.MNwGqUYd(this, windowAndroid);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        
        if (surfaceLevel == 2) {
            textureView = null;
            surfaceView = new SurfaceView(activity);
            // Draws the surface above the window and keeps it translucent, so transparent pixels
            // show what lies beneath the view.
            surfaceView.setZOrderOnTop(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceCallback = new EngineSurfaceCallback(this);
            surfaceView.getHolder().addCallback(surfaceCallback);
            addView(surfaceView, params);
        } else {
            surfaceView = null;
            surfaceCallback = null;
            textureView = new TextureView(activity);
            textureView.setOpaque(false);
            textureView.setSurfaceTextureListener(new EngineTextureListener(this));
            addView(textureView, params);
        }
    }
    
    /**
     * Releases the Surface built by EngineTextureListener and clears both fields, so the next size
     * change with any texture builds a fresh Surface. A second call finds surface null and only
     * clears.
     */
    public final void releaseSurface() {
        if (surface != null) surface.release();
        surface = null;
        surfaceTexture = null;
    }
    
    public final void setWebContents(WebContents contents) {
        // A destroyed layout ignores the call and keeps its previous webContents; with null
        // contents only the final native call runs.
        if (nativeView == 0) return;
        webContents = contents;
        if (contents != null) {
            contents.r(width, height);
            N.MvK58aY_(nativeView, contents, width, height);
        }
        N.Mb8JSidM(nativeView, contents);
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        if (webContents != null) {
            webContents.r(w, h);
        }
    }
    
    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE) {
            long handle = windowAndroid.i;
            if (handle != 0) {
                N.MrnNdVRa(handle, windowAndroid, false);
            }
        } else if (visibility == View.VISIBLE) {
            long handle = windowAndroid.i;
            if (handle != 0) {
                N.MrnNdVRa(handle, windowAndroid, true);
            }
        }
    }
}
