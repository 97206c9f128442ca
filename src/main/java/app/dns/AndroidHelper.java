/*
 * Static pass-through helpers around Android audio, text layout, window and popup APIs. Each makes
 * one call on the object it is given and returns the result unchanged, so the class keeps no state
 * and the calls can come in any order.
 */
package app.dns;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.view.WindowManager;
import android.widget.PopupWindow;

import popup.AppPopup;

import java.nio.ByteBuffer;

public abstract class AndroidHelper {
    public static int writeBuffer(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes,
                                                           long timestamp) {
        // Mode 1 is AudioTrack.WRITE_NON_BLOCKING. The call can therefore write fewer bytes than
        // sizeInBytes, or return a negative error code, and the caller must write the rest later.
        return audioTrack.write(byteBuffer, sizeInBytes, 1, timestamp);
    }

    public static PlaybackParams newPlaybackParams() {
        return new PlaybackParams();
    }

    public static StaticLayout.Builder obtainLayoutBuilder(CharSequence charSequence, int end, TextPaint textPaint, int width) {
        // Layout always starts at character 0, so end is both the end index and the count of
        // characters laid out, and it must lie within charSequence.
        return StaticLayout.Builder.obtain(charSequence, 0,  end, textPaint, width);
    }

    public static Object getWindowManager(Context context) {
        // The result is returned as Object, so callers cast it to WindowManager themselves.
        return context.getSystemService(WindowManager.class);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines( maxLines);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static void clearEnterTransition(PopupWindow popupWindow) {
        popupWindow.setEnterTransition(null);
    }

    public static void clearExitTransition(AppPopup popup) {
        popup.setExitTransition(null);
    }

    public static AudioDeviceInfo[] getOutputDevices(AudioManager audioManager) {
        // Flag 2 is AudioManager.GET_DEVICES_OUTPUTS, so only output devices are listed.
        return audioManager.getDevices(2);
    }
}
