/*
 * Feeds UpdaterActivity hand-built UpdateStates through showState and checks the status text and
 * primary button for each stage. It then checks that clicking the primary button makes the
 * UpdateManager fetch again. setUp routes update requests to a MockWebServer and clears the
 * manager singleton before creating one for this application. It then opens the activity and waits
 * for the manager to settle. Two 404s are queued because two checks are expected: the one the
 * screen starts on opening and the one the button starts.
 */
package net.telrodex.go.update;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.update.UpdateStage;
import app.update.UpdateState;
import app.update2.UpdateManager;
import app.update2.UpdateTest;

import net.telrodex.go.direct.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each state's text and button, and the primary button starting a check. */
@RunWith(RobolectricTestRunner.class)
public final class UpdaterActivityTest {
    private final MockWebServer server = new MockWebServer();
    private UpdateManager manager;
    private UpdaterActivity activity;

    @Before
    public void setUp() throws Exception {
        // MockWebServer hands out each queued response once, in order; a third request would find
        // none queued.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        UpdateTest.routeUpdatesTo(server);
        // Cleared before getInstance, so the manager is created after routeUpdatesTo has pointed
        // updates at this test's server.
        UpdateManager.instance = null;
        manager = UpdateManager.getInstance(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(UpdaterActivity.class).setup().get();
        // Waits for the check the activity started on opening, so its request is already counted
        // when each test begins.
        UpdateTest.settle(manager);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eachStateHasItsTextAndButton() {
        // An empty error string is passed for every stage that has no error.
        show(UpdateStage.NONE, "");
        assertEquals(activity.getString(R.string.updater_none), activity.statusView.getText().toString());
        assertEquals(activity.getString(R.string.updater_action_check), activity.primaryBtn.getText().toString());
        show(UpdateStage.AVAILABLE, "");
        assertEquals(activity.getString(R.string.updater_available, "1.2.0"), activity.statusView.getText().toString());
        assertEquals(activity.getString(R.string.updater_action_download), activity.primaryBtn.getText().toString());
        show(UpdateStage.DOWNLOADING, "");
        // The downloading text is formatted with the version and the progress 40 that show puts
        // into the state.
        assertEquals(activity.getString(R.string.updater_downloading, "1.2.0", 40), activity.statusView.getText().toString());
        // DOWNLOADING hides the primary button; READY then asserts VISIBLE, so showState must show
        // it again rather than keep the earlier visibility.
        assertEquals(View.GONE, activity.primaryBtn.getVisibility());
        show(UpdateStage.READY, "");
        assertEquals(activity.getString(R.string.updater_ready, "1.2.0"), activity.statusView.getText().toString());
        assertEquals(activity.getString(R.string.updater_action_install), activity.primaryBtn.getText().toString());
        assertEquals(View.VISIBLE, activity.primaryBtn.getVisibility());
        // The error "hash" selects the verification-failure text, and the button offers a retry.
        show(UpdateStage.ERROR, "hash");
        assertEquals(activity.getString(R.string.updater_error_verify), activity.statusView.getText().toString());
        assertEquals(activity.getString(R.string.action_retry), activity.primaryBtn.getText().toString());
    }

    @Test
    public void primaryButtonStartsACheck() throws Exception {
        // Opening the screen in state NONE already checked once.
        assertEquals(1, server.getRequestCount());
        show(UpdateStage.NONE, "");
        // performClick runs the click listener at once; settle then waits for the check it started
        // before the count is read.
        activity.primaryBtn.performClick();
        UpdateTest.settle(manager);
        assertEquals(2, server.getRequestCount());
        // takeRequest returns the oldest recorded request, the one from opening, so this asserts
        // the path of the opening check.
        assertEquals("/app/android/stable.json", server.takeRequest().getPath());
    }

    private void show(UpdateStage stage, String error) {
        // Only stage and error vary; version "1.2.0" and progress 40 are the values the expected
        // strings above are formatted with.
        activity.showState(new UpdateState(stage, 123, "1.2.0", "", 40, false, false, true, error));
    }
}
