/*
 * Robolectric tests that drive MainActivity's slot-machine duel on the main looper's simulated
 * clock. A button click starts Barsik's turn, the test plants the reel strings, and then it
 * advances the clock to fire each timed step. The checked timeline is a reel-stop vibration by 5
 * s, Barsik's outcome at 6 s, Murzik's turn at 10 s, and his outcome at 16 s, after which the
 * button returns. Menu items item1, item2 and item3 are exercised as new game, sound toggle and
 * exit.
 */
package com.torbero.CatsSlots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void letMediaPlayerCreate() {
        // Robolectric's MediaPlayer shadow rejects data sources that have no media info, so this
        // answers every source with a default MediaInfo and lets the activity create its players.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    private static MainActivity start() {
        // setup() runs the lifecycle through resume and makes the activity visible, so views,
        // players and the menu exist before a test touches them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs each posted task that
        // falls due; the tests step through the activity's delayed callbacks this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts the reels "abc" into the strings that spinStop set for the turn under way. */
    private static void reels(MainActivity activity, String abc) {
        activity.result111 = abc;
        // Each two-reel string blanks one position with '0': for "334" this gives result110 "330",
        // result101 "304" and result011 "034".
        activity.result110 = abc.substring(0, 2) + "0";
        activity.result101 = abc.charAt(0) + "0" + abc.charAt(2);
        activity.result011 = "0" + abc.substring(1);
    }

    /** Barsik's turn from the button with the given reels, up to its outcome at 6 s. */
    private static MainActivity barsikTurn(String abc) {
        MainActivity activity = start();
        // The reels are planted after the click and before the clock moves, so these values are in
        // place when the outcome fires at 6 s.
        activity.btnSpin.performClick();
        reels(activity, abc);
        idle(6000);
        return activity;
    }

    @Test
    public void starts() {
        MainActivity activity = start();
        assertEquals(100, activity.pvBH.getProgress());
        assertEquals(100, activity.pvSH.getProgress());
        // Murzik's health bar starts turned by 180 degrees.
        assertEquals(180f, activity.pvSH.getRotation(), 0f);
        assertEquals(R.drawable.player1, shadowOf(activity.barsikImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.player2, shadowOf(activity.murzikImage.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.mpStart);
        assertNotNull(activity.mpPunch);
        assertNotNull(activity.mpWin);
        // The 0.005 tolerance absorbs float rounding of the 0.11 volume.
        assertEquals(0.11f, shadowOf(activity.mpStop).getLeftVolume(), 0.005f);
        assertEquals(View.VISIBLE, activity.btnSpin.getVisibility());
        assertTrue(activity.btnSpin.isEnabled());
        // The toolbar menu is only checked after the looper runs pending tasks, so idle(0) comes
        // first.
        idle(0);
        Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.item3));
    }

    @Test
    public void barsiksTurnStartsFromTheButtonAndStopsEachReelWithAVibration() {
        MainActivity activity = start();
        activity.btnSpin.performClick();
        assertEquals(View.INVISIBLE, activity.btnSpin.getVisibility());
        assertFalse(activity.btnSpin.isEnabled());
        assertEquals("Ход Бар\u0063ика!", activity.tvWin.getText().toString());
        // By 5 s a reel has stopped, and the vibrator shadow records the last vibration as 100 ms.
        idle(5000);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void barsikBitesOrScratchesMurzikOnAnyTripleOrPairButTwos() {
        MainActivity triple = barsikTurn("555");
        // A triple deals x2 in 20..30, so x2 = 25 leaves Murzik at 75 while Barsik stays at 100.
        assertTrue(triple.x2 >= 20 && triple.x2 <= 30);
        assertEquals(100 - triple.x2, triple.sH);
        assertEquals(100, triple.bH);
        assertEquals("Барсик укусил Мурзика на " + triple.x2, triple.hitView.getText().toString());
        // These pairs put the match in reels one-two, two-three and one-three, so each two-reel
        // string gets a case.
        for (String pair : new String[] {"334", "434", "433"}) {
            MainActivity activity = barsikTurn(pair);
            assertTrue(activity.x1 >= 10 && activity.x1 <= 20);
            assertEquals(pair, 100 - activity.x1, activity.sH);
            assertEquals(pair, activity.sH, activity.pvSH.getProgress());
        }
    }

    @Test
    public void barsikHealsOnTwosWithoutCapAndNothingChangesWithoutAMatch() {
        MainActivity triple = barsikTurn("222");
        // Twos heal instead of hurting, and bH may pass 100, e.g. 100 + 25 = 125 for "222".
        assertEquals(100 + triple.x2, triple.bH);
        assertEquals(100, triple.sH);
        MainActivity pair = barsikTurn("252");
        assertEquals(100 + pair.x1, pair.bH);
        // "123" has no two equal reels, so neither health changes.
        MainActivity none = barsikTurn("123");
        assertEquals(100, none.bH);
        assertEquals(100, none.sH);
    }

    @Test
    public void murziksTurnFollowsTenSecondsLaterAndGivesTheButtonBack() {
        MainActivity activity = barsikTurn("123");
        // Four more seconds brings the clock to 10 s, when Murzik's turn begins.
        idle(4000);
        assertEquals("Ход Мурзика!", activity.tvWin.getText().toString());
        reels(activity, "666");
        // Murzik's outcome at 16 s mirrors Barsik's; afterwards the message returns to the player
        // and the button comes back.
        idle(6000);
        assertEquals(100 - activity.x2, activity.bH);
        assertEquals("Мурзик укусил Барсика на " + activity.x2, activity.hitView.getText().toString());
        assertEquals("Ваш ход", activity.tvWin.getText().toString());
        assertEquals(View.VISIBLE, activity.btnSpin.getVisibility());
        assertTrue(activity.btnSpin.isEnabled());

        // A second round with no match for Barsik and a "221" pair for Murzik shows that twos heal
        // Murzik too.
        activity.btnSpin.performClick();
        reels(activity, "123");
        idle(10000);
        reels(activity, "221");
        idle(6000);
        assertEquals(100 + activity.x1, activity.sH);
    }

    @Test
    public void aCatWithoutHealthEndsTheGameAndNewGameStartsAgain() {
        MainActivity activity = start();
        // With bH at 0, the click ends the game at once instead of starting a turn.
        activity.bH = 0;
        activity.btnSpin.performClick();
        assertEquals("Барсик проиграл!", activity.tvWin.getText().toString());
        assertEquals(View.INVISIBLE, activity.btnSpin.getVisibility());
        assertFalse(activity.btnSpin.isEnabled());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.item1));
        assertEquals(100, activity.bH);
        assertEquals(100, activity.pvBH.getProgress());
        assertEquals("НОВАЯ ИГРА!", activity.tvWin.getText().toString());
        assertEquals("", activity.hitView.getText().toString());
        assertEquals(View.VISIBLE, activity.btnSpin.getVisibility());
        assertTrue(activity.btnSpin.isEnabled());

        // sH = 5 is below any triple's 20..30 bite, so the loss is shown by 10 s in place of
        // Murzik's turn, and the button stays hidden past 16 s.
        activity.sH = 5;
        activity.btnSpin.performClick();
        assertEquals("Ход Бар\u0063ика!", activity.tvWin.getText().toString());
        reels(activity, "666");
        idle(10000);
        assertEquals("Мурзик проиграл!", activity.tvWin.getText().toString());
        assertEquals(View.INVISIBLE, activity.btnSpin.getVisibility());
        idle(6000);
        assertEquals(View.INVISIBLE, activity.btnSpin.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.item1);
        assertEquals(100, activity.sH);
        assertEquals(100, activity.pvSH.getProgress());

        activity.btnSpin.performClick();
        reels(activity, "555");
        idle(3000);
        // This starts a new game at 3 s, in the middle of a turn; idling well past 16 s afterwards
        // shows that the interrupted turn never changes sH or the message.
        shadowOf(activity).clickMenuItem(R.id.item1);
        assertEquals(R.drawable.player1, shadowOf(activity.barsikImage.getDrawable()).getCreatedFromResId());
        idle(13000);
        assertEquals(100, activity.sH);
        assertEquals("НОВАЯ ИГРА!", activity.tvWin.getText().toString());
    }

    @Test
    public void soundMenuItemMutesAndRestoresAllPlayers() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.item2);
        // item2 flips the sound flag between 0 and 1, shows a toast each time, and sets player
        // volume to 0 or back to 0.11.
        assertEquals(0, activity.sound);
        assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, shadowOf(activity.mpWin).getLeftVolume(), 0f);
        shadowOf(activity).clickMenuItem(R.id.item2);
        assertEquals(1, activity.sound);
        assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
        assertEquals(0.11f, shadowOf(activity.mpWin).getLeftVolume(), 0.005f);
    }

    @Test
    public void exitMenuItemAndBackFinish() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity exit = controller.get();
        // A turn is started before exit so that delayed steps are still posted when the activity
        // is destroyed; idling past 16 s then runs them without failing the test.
        exit.btnSpin.performClick();
        shadowOf(exit).clickMenuItem(R.id.item3);
        assertTrue(exit.isFinishing());
        controller.destroy();
        idle(16000);
        MainActivity back = start();
        // The back press finishes the activity just as the exit item does.
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
