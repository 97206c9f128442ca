/*
 * Builds the view for one startup-probe status and picks which view takes focus. For WEB the
 * constructor hands focus to the engine view. For any other status it builds a vertical, centred
 * black layout: a white message from messageOf, then at most one action button and an optional
 * exit button, which addButton appends in that order. activity.exitOffered is read only here, so a
 * controller built before that flag changes keeps its old buttons until a new one is made.
 */
package app.screens;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.ProbeStatus;
import app.service.MainActivityAction;
import app.update2.ActivityFinishListener;
import app.update2.ButtonClickListener;
import net.telrodex.go.MainActivity;
import net.telrodex.go.direct.R;

/**
 * One screen of MainActivity. On WEB the engine shows and takes focus; any other status is a
 * message with its buttons: retry (update on UPDATE_REQUIRED, none on PHONE_UNSUPPORTED) and,
 * once back was pressed or when nothing else is offered, exit.
 */
public final class ScreenController {
    public final ProbeStatus status;
    /** The message screen; null on WEB. */
    public final View view;
    /** The view that takes focus on this screen. */
    public final View focusView;

    public ScreenController(MainActivity activity, ProbeStatus status, View engine) {
        this.status = status;
        // WEB builds no layout at all, so view is null only in this case.
        if (status == ProbeStatus.WEB) {
            this.view = null;
            this.focusView = engine;
            return;
        }
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        TextView message = new TextView(activity);
        message.setText(messageOf(status));
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        screen.addView(message);
        Button action = null;
        if (status == ProbeStatus.UPDATE_REQUIRED) {
            action = addButton(screen, R.string.action_update, new ButtonClickListener(new MainActivityAction(activity, 4), 1));
        } else if (status != ProbeStatus.PHONE_UNSUPPORTED) {
            action = addButton(screen, R.string.action_retry, new ButtonClickListener(new MainActivityAction(activity, 2), 1));
        }
        Button exit = null;
        // PHONE_UNSUPPORTED leaves action null, so this test always adds exit for it and the
        // screen is never left without a button.
        if (activity.exitOffered || action == null) {
            exit = addButton(screen, R.string.action_exit, new ActivityFinishListener(activity, 1));
        }
        this.view = screen;
        // Focus prefers exit. For NO_INTERNET before back is pressed, only retry exists and takes
        // focus. Once exitOffered is true, retry and exit both show and exit is focused.
        this.focusView = exit != null ? exit : action;
    }

    private static Button addButton(LinearLayout screen, int text, View.OnClickListener listener) {
        Button button = new Button(screen.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        screen.addView(button);
        return button;
    }

    private static int messageOf(ProbeStatus status) {
        switch (status) {
            case NO_INTERNET:
                return R.string.screen_no_internet;
            case CLOCK_WRONG:
                return R.string.screen_clock_wrong;
            case UPDATE_REQUIRED:
                return R.string.screen_update_required;
            case PHONE_UNSUPPORTED:
                return R.string.screen_phone_unsupported;
            default:
                return R.string.screen_no_servers;
        }
    }
}
