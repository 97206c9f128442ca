/*
 * Forwards SurfaceView holder events to the native view whose handle EngineSurfaceLayout keeps;
 * the layout registers this callback only in surface mode 2. Every callback checks that handle
 * first, so events that arrive after destroy has zeroed it do nothing.
 */
package net.telrodex.engine;

import J.N;

import android.view.Surface;
import android.view.SurfaceHolder;

public final class EngineSurfaceCallback implements SurfaceHolder.Callback {
    
    public final EngineSurfaceLayout surfaceLayout;
    
    public EngineSurfaceCallback(EngineSurfaceLayout layout) {
        this.surfaceLayout = layout;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Surface surface = holder.getSurface();
        if (surfaceLayout.nativeView != 0) {
            N.MBYbNQUM(surfaceLayout.nativeView, width, height, surface);
            // The size is passed a second time together with the WebContents, but only once
            // setWebContents has attached one.
            if (surfaceLayout.webContents != null) {
                N.MvK58aY_(surfaceLayout.nativeView, surfaceLayout.webContents, width, height);
            }
        }
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (surfaceLayout.nativeView != 0) {
            N.MeV0dXL3(surfaceLayout.nativeView);
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceLayout.nativeView != 0) {
            N.MaiN5u2C(surfaceLayout.nativeView);
        }
    }
}
