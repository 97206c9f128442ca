/*
 * Drives the native view from TextureView events when the layout is not in surface mode 2. Each
 * new SurfaceTexture is wrapped in a Surface stored on the layout and reused while the texture
 * stays the same, and that Surface and the size are passed to native code together with the
 * attached WebContents.
 */
package net.telrodex.engine;

import J.N;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public final class EngineTextureListener implements TextureView.SurfaceTextureListener {
    
    public final EngineSurfaceLayout surfaceLayout;
    
    public EngineTextureListener(EngineSurfaceLayout layout) {
        this.surfaceLayout = layout;
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (surfaceLayout.nativeView != 0) {
            N.MeV0dXL3(surfaceLayout.nativeView);
        }
        // Going through the size-change path builds the Surface for this new texture and sends the
        // initial size.
        onSurfaceTextureSizeChanged(surfaceTexture, width, height);
    }
    
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surfaceLayout.nativeView != 0) {
            N.MaiN5u2C(surfaceLayout.nativeView);
        }
        surfaceLayout.releaseSurface();
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
        // wrapping it has already been released just above.
        return true;
    }
    
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (surfaceTexture != surfaceLayout.surfaceTexture) {
            surfaceLayout.releaseSurface();
            surfaceLayout.surfaceTexture = surfaceTexture;
            surfaceLayout.surface = new Surface(surfaceTexture);
        }
        Surface surface = surfaceLayout.surface;
        if (surfaceLayout.nativeView != 0) {
            N.MBYbNQUM(surfaceLayout.nativeView, width, height, surface);
            if (surfaceLayout.webContents != null) {
                N.MvK58aY_(surfaceLayout.nativeView, surfaceLayout.webContents, width, height);
            }
        }
    }
    
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
