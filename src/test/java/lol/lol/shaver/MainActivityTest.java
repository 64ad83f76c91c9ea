/*
 * Drives the shaver screen the way a user reaches it, through the start screen's start image.
 * Touches on the shaver button are checked for sound, shake animation and vibration according to
 * two toggles. Lifecycle steps are checked for player release, page statistics and the
 * interstitial shown on leaving. Every MediaPlayer that gets created is recorded, so each test
 * takes the newest one as the screen's current player.
 */
package lol.lol.shaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Filled by the create listener in order of creation; the tests treat the last entry as the
     * player the screen currently holds.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ImageView shaver;

    /**
     * Runs before each test, so every test starts on a freshly opened shaver screen. The media
     * info gives the sound a 500 ms duration and no preparation delay, so the player can prepare
     * at once.
     */
    @Before
    public void reachShaverScreenFromStart() throws Exception {
        // The host's part: the device would play R.raw.trimmr; Robolectric needs its media info.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://lol.lol.shaver/" + R.raw.trimmr), new MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Goes through the launcher's activity and its start image rather than building
        // MainActivity directly, so the intent carries whatever the start screen puts in it.
        startActivity start = StartActivityTest.launch().get();
        start.findViewById(R.id.imagestart).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // setup() runs create, start and resume and makes the window visible, so the first player
        // already exists before a test begins.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        shaver = activity.findViewById(R.id.imageButton1);
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; dispatching through the view
        // reaches whatever touch handler the screen set on it.
        shaver.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void pressWithBothTogglesOnPlaysShakesAndVibrates() {
        // Each click flips a toggle from its starting state, which the next test shows is off, so
        // both toggles are on here.
        activity.findViewById(R.id.toggleButton1).performClick();
        activity.findViewById(R.id.toggleButton2).performClick();
        MediaPlayer player = players.get(players.size() - 1);

        touch(MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.shaver_click, shadowOf(shaver.getBackground()).getCreatedFromResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Animation shake = shaver.getAnimation();
        // START_ON_FIRST_FRAME means the shake was started and waits for its first frame. After
        // release, cancel leaves Long.MIN_VALUE in this same Animation object.
        assertEquals(Animation.START_ON_FIRST_FRAME, shake.getStartTime());
        assertEquals(Animation.INFINITE, shake.getRepeatCount());
        assertTrue(vibrator().isVibrating());
        // Repeat index 0 makes the pattern loop from its start until cancelled: wait 200 ms,
        // vibrate 100 ms, wait 200 ms, vibrate 100 ms, and again.
        assertEquals(0, vibrator().getRepeat());
        assertArrayEquals(new long[] {200, 100, 200, 100}, vibrator().getPattern());

        touch(MotionEvent.ACTION_UP);
        assertEquals(R.drawable.shaver, shadowOf(shaver.getBackground()).getCreatedFromResId());
        // The player is paused, not released, so it stays usable for later presses.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        assertFalse(vibrator().isVibrating());
        assertEquals(Long.MIN_VALUE, shake.getStartTime());
    }

    @Test
    public void pressWithTogglesOffOnlyPlays() {
        touch(MotionEvent.ACTION_DOWN);
        assertTrue(players.get(players.size() - 1).isPlaying());
        assertNull(shaver.getAnimation());
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void pauseReleasesThePlayerAndResumeMakesANewOne() {
        MediaPlayer first = players.get(players.size() - 1);
        controller.pause();
        // END is the state after release(). The statistics line comes from MobclickAgent.onPause,
        // which logs only when an onResume for the same class came first.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(1, StartActivityTest.logged("MobclickAgent", MainActivity.class.getName() + " stayed"));

        controller.resume();
        MediaPlayer second = players.get(players.size() - 1);
        assertNotSame(first, second);
        assertTrue(second.isLooping());
    }

    @Test
    public void leavingShowsThePreloadedInterstitial() {
        // InterstitialAd.show logs only while an ad is loaded and then marks it used, so a count
        // of 1 means exactly one show of a loaded ad.
        controller.pause().stop().destroy();
        assertEquals(1, StartActivityTest.logged("Ads", "interstitial YOUR_INTERSTITIAL_AD_UNIT_ID shown"));
    }
}
