/*
 * Tests the start screen opened the way the launcher opens it. At launch it checks the images, the
 * bottom banner overlay, the interstitial and the featured-app dialog, which comes from the
 * handler's message 0. It also checks the start image's jump to the shaver screen, the more-apps
 * and exit dialogs, and page statistics on pause. The logged and launch helpers are shared with
 * the shaver screen's tests. Dialog checks read the newest AlertDialog, and looper idles run
 * queued messages and dialog-button callbacks before the assertions.
 */
package lol.lol.shaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Counts the captured log entries whose tag matches exactly and whose message contains the
     * text. Returning a count rather than a boolean lets tests require exactly one event.
     */
    static long logged(String tag, String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals(tag) && l.msg.contains(text)).count();
    }

    /** Starts the app as the launcher does: the activity that the manifest's MAIN/LAUNCHER entry names. */
    @SuppressWarnings("unchecked")
    static ActivityController<startActivity> launch() throws ClassNotFoundException {
        // The package manager answers from the manifest, so without a MAIN/LAUNCHER entry the
        // intent is null and getComponent throws. The cast assumes the named class is
        // startActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lol.lol.shaver");
        Class<startActivity> activity = (Class<startActivity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(activity, launcher).setup();
    }

    @Test
    public void launchShowsStartScreenAdsAndXtadDialog() throws Exception {
        startActivity activity = launch().get();

        for (int id : new int[] {R.id.imagestart, R.id.simage1, R.id.simage2, R.id.simage3, R.id.simage4,
                R.id.present_image}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(1, logged("Ads", "interstitial ca-app-pub-0000000000000000/1111111111 shown"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Index 1 is a RelativeLayout added to the content frame after the inflated layout at
        // index 0, and it holds the banner as its first child.
        RelativeLayout overlay = (RelativeLayout) content.getChildAt(1);
        AdView banner = (AdView) overlay.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // AdView measures its height as 50 dp times the screen density. With bottom alignment its
        // bottom meets the overlay's, and it takes under a quarter of any overlay taller than 200
        // dp.
        assertEquals(overlay.getHeight(), banner.getBottom());
        assertTrue(banner.getHeight() < overlay.getHeight() / 4);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Featured app", shadowOf(dialog).getTitle());
    }

    @Test
    public void xtadDialogIsShownOnlyByMessageZero() throws Exception {
        startActivity activity = launch().get();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.dismiss();

        // Handler messages run only when the main looper idles. Message 1 must leave the dismissed
        // first dialog as the newest, meaning no dialog was made.
        activity.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());

        activity.mHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void xtadDialogIsNotShownForADestroyedScreen() {
        // Destroyed right after create, before any resume. Idling then runs whatever was posted
        // during create, and no dialog may come of it.
        Robolectric.buildActivity(startActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startImageOpensShaverScreen() throws Exception {
        startActivity activity = launch().get();
        activity.findViewById(R.id.imagestart).performClick();
        // getNextStartedActivity returns the intent that the click passed to startActivity,
        // without launching it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void presentImageShowsMoreApps() throws Exception {
        startActivity activity = launch().get();
        activity.findViewById(R.id.present_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("More apps", shadowOf(dialog).getTitle());
    }

    private static AlertDialog pressBack(startActivity activity) {
        // Down and up are both sent, so a handler on either key event sees the back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // XTAD.showMore(true) builds the only dialog with this title. Its positive button finishes
        // the activity and its negative button just closes the dialog.
        assertEquals("Exit?", shadowOf(prompt).getTitle());
        return prompt;
    }

    @Test
    public void backShowsExitPromptThatCancelsOrFinishes() throws Exception {
        startActivity activity = launch().get();

        pressBack(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button clicks through a message, so the listener runs only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        pressBack(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageStatisticsFollowTheLifecycle() throws Exception {
        // launch() resumes the activity, so pause produces exactly one stayed line from the
        // resume/pause pair.
        launch().pause();
        assertEquals(1, logged("MobclickAgent", startActivity.class.getName() + " stayed"));
    }
}
