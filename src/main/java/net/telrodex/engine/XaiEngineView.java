/*
 * Builds and owns one engine view: a window wrapper, the rendering surface layout, a native
 * contents handle and the container view that takes focus. The constructor requires AppUtils to be
 * initialized and wires the pieces in order, because the WebContents comes from the native handle
 * and is set up with the window and container delegate before the surface layout receives it.
 * Script, option and origin calls go through the handle in XaiWebContents, which destroy zeroes
 * while tearing everything down.
 */
package net.telrodex.engine;

import J.N;

import android.os.Build;
import android.util.SparseArray;
import android.widget.FrameLayout;

import app.engine2.EnginePair;

import container.ContainerViewDelegate;
import container.ContainerViewDelegateApi23;

import contents.ContentsClientHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import lifecycle.DisposeState;

import net.telrodex.go.MainActivity;

import org.chromium.base.ObserverList;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.ViewAndroidDelegate;

import app.core2.AppUtils;

import org.chromium.ui.base.IntentRequestTrackerImpl;

import app.media.TrackHolder;

import org.chromium.ui.base.ActivityAndroidPermissionDelegate;
import windowing.EngineWindowAndroid;
import windowing.KeyboardHelper;

public final class XaiEngineView extends FrameLayout {
    
    /**
     * Passed to XaiWebContents at construction and holds a reference to this view.
     */
    private final WebDelegate webDelegate = new WebDelegate(this);
    
    public final EngineSurfaceLayout surfaceLayout;
    public final EngineWindowAndroid windowAndroid;
    public final XaiWebContents xaiWebContents;
    public final WebContents webContents;
    
    public WebEventListener listener = new EmptyWebCallbacks();
    
    public XaiEngineView(MainActivity activity) {
        super(activity);
        // Fails before any view or native object is created when engine start has not set
        // AppUtils.initialized.
        if (!AppUtils.initialized) {
            throw new IllegalStateException("XaiEngine.start() no terminó");
        }
        setBackgroundColor(android.graphics.Color.TRANSPARENT);
        
        ContentsClientHolder contextHolder = new ContentsClientHolder(new ActivityAndroidPermissionDelegate(activity));
        
        IntentRequestTrackerImpl buffer = new IntentRequestTrackerImpl();
        buffer.sparseArray = new SparseArray<>();
        buffer.map = new HashMap<>();
        buffer.executionContext = contextHolder;
        windowAndroid = new EngineWindowAndroid(activity, buffer);
        
        // Surface mode 2 renders through a SurfaceView, any other mode through a TextureView.
        // The mode is the SwitchConfig mode the engine start kept in AppUtils.logLevel (2 on low-RAM
        // devices).
        surfaceLayout = new EngineSurfaceLayout(activity, windowAndroid, AppUtils.logLevel);
        addView(surfaceLayout, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        
        ContentsClientHolder contentsHolder = new ContentsClientHolder(this);
        xaiWebContents = new XaiWebContents(webDelegate, contentsHolder);
        // The WebContents is obtained from native code for the handle just created, so this must
        // follow the XaiWebContents construction.
        webContents = (WebContents) N.MNe8vFcB(xaiWebContents.nativeHandle);
        
        ContainerViewDelegate containerDelegate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            containerDelegate = new ContainerViewDelegateApi23(activity, webContents);
        } else {
            containerDelegate = new ContainerViewDelegate(activity, webContents);
        }
        
        ViewAndroidDelegate viewDelegate = new ViewAndroidDelegate();
        viewDelegate.b_2 = new int[2];
        viewDelegate.c = new ObserverList();
        viewDelegate.a = containerDelegate;
        
        webContents.s(viewDelegate, containerDelegate, windowAndroid, new ContentsClientHolder(null));
        // Added after the surface layout, the container view draws above it in this FrameLayout.
        addView(containerDelegate, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        
        // No layout pass has run yet, so the size passed here is 0 by 0; onSizeChanged supplies
        // the real size later.
        surfaceLayout.setWebContents(webContents);
        webContents.k();
        containerDelegate.requestFocus();
    }
    
    /**
     * Returns the id that removeScript accepts, or -1 when the handle is zero; postMessage treats
     * any negative id as nothing to remove.
     */
    public final int evaluate(String js, String[] rules) {
        long handle = xaiWebContents.nativeHandle;
        return handle == 0 ? -1 : N.M7EijiCd(handle, js, rules);
    }
    
    /**
     * Runs a script once in the main frame when its origin is the given one: it is added for that
     * origin, which runs it in the shown document, and removed at once, so no later document runs
     * it.
     */
    public final void postMessage(String js, String origin) {
        int id = evaluate(js, new String[] {origin});
        if (id >= 0) removeScript(id);
    }

    /**
     * Passes the rules and sink to native code under the name XaiNative; a non-null string back is
     * an error message and becomes an IllegalArgumentException, as does calling after destroy.
     */
    public final void dispatchNative(String[] rules, EnginePair sink) {
        long handle = xaiWebContents.nativeHandle;
        String error = handle == 0 ? "destruido" : N.MEXSm4yj(handle, "XaiNative", rules, sink);
        if (error != null) throw new IllegalArgumentException(error);
    }
    
    /**
     * Order matters: the surface layout drops its WebContents while its native handle is still
     * set, the listeners are unhooked so late surface events find nothing to forward, and only
     * then is the native view handle zeroed and the Surface released.
     */
    public final void destroy() {
        surfaceLayout.setWebContents(null);
        removeAllViews();
        
        // Zeroing the handle turns evaluate, setOption, removeScript and getMainFrameOrigin into
        // no-ops. It also makes a second destroy skip this release.
        long handle = xaiWebContents.nativeHandle;
        if (handle != 0) {
            N.M72T4wKs(handle);
            xaiWebContents.nativeHandle = 0;
        }
        
        if (surfaceLayout.textureView != null) surfaceLayout.textureView.setSurfaceTextureListener(null);
        if (surfaceLayout.surfaceView != null) surfaceLayout.surfaceView.getHolder().removeCallback(surfaceLayout.surfaceCallback);
        
        if (surfaceLayout.nativeView != 0) {
            N.Mb20nlWd(surfaceLayout.nativeView);
        }
        // Zeroed even when already zero, so a repeated destroy skips the native call above.
        surfaceLayout.nativeView = 0;
        surfaceLayout.webContents = null;
        surfaceLayout.releaseSurface();
        
        long windowHandle = windowAndroid.i;
        if (windowHandle != 0) {
            N.MV00Qksi(windowHandle, windowAndroid);
        }
        
        TrackHolder observerHolder = windowAndroid.o;
        DisposeState state = (DisposeState) observerHolder.secondary;
        // The disposed flag keeps this cleanup to a single run.
        if (!state.disposed) {
            Iterator<?> iter = new HashSet<>(((HashMap<?, ?>) observerHolder.tertiary).keySet()).iterator();
            if (iter.hasNext()) {
                // Any remaining key fails the observer cast.
                iter.next();
                throw new ClassCastException();
            }
            observerHolder.tertiary = null;
            state.disposed = true;
        }
        
        KeyboardHelper keyboard = windowAndroid.l;
        HashSet<?> observers = keyboard.observers;
        // Each observer releases the keyboard's input handler through its callback; clearing the
        // set afterwards leaves a second destroy nothing to loop over.
        for (KeyboardHelper observer : (HashSet<KeyboardHelper>) observers) {
            observer.callback.release(keyboard.inputHandler);
        }
        observers.clear();
    }
    
    public final void setOption(String name, String value) {
        long handle = xaiWebContents.nativeHandle;
        if (handle != 0) N.MBuF8ihQ(handle, name, value);
    }
    
    public final void removeScript(int scriptId) {
        long handle = xaiWebContents.nativeHandle;
        if (handle != 0) N.MYx3WxCc(handle, scriptId);
    }
    
    public String getMainFrameOrigin() {
        long handle = xaiWebContents.nativeHandle;
        return handle == 0 ? null : N.Mv2pzt20(handle);
    }
    
    public WebContents getWebContents() {
        return webContents;
    }
    
    /**
     * A null listener is replaced by an empty implementation, so listener is never null.
     */
    public void setListener(WebEventListener listener) {
        this.listener = listener == null ? new EmptyWebCallbacks() : listener;
    }
}
