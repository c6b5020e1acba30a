/*
 * Drives the board through a fresh game activity for each test under Robolectric. Sign-in screens
 * are answered with answer, and the leaderboard screen's "score" extra is read through shownScore.
 * The tests check the connectivity check, that failed sign-ins are counted, and that a successful
 * sign-in submits the listener's scores. They also check that submit and show sign in first, and
 * that stopping and restarting signs out and back in without rerunning a pending action.
 */
package org.cocos2dx.help.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PubGoogleLeaderboardTest {
    /**
     * Field initializers run for each test instance, so every test gets a new activity that is
     * already created, started and resumed.
     */
    ActivityController<ExampleGame.Game> run = Robolectric.buildActivity(ExampleGame.Game.class).setup();
    ExampleGame.Game game = run.get();
    PubGoogleLeaderboard board = game.board;

    /**
     * Returns null when no activity was started, so tests can assert that nothing opened.
     */
    Object next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivity();
    }

    void answer(int result) {
        // Answers the next started screen with the given result and null data.
        shadowOf(game).receiveResult(ExampleGame.opened(game), result, null);
    }

    Object shownScore() {
        board.of_show();
        // The extra is a boxed Long, so it compares equal to a long literal such as 10L.
        return ExampleGame.opened(game).getExtras().get("score");
    }

    @Test
    public void connectedUntilEveryNetworkIsDown() {
        // Robolectric's default network state counts as connected.
        assertTrue(PubGoogleLeaderboard.isConnectedToInternet(game));
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        // Every network is marked down, so no network can still report a connection.
        for (NetworkInfo info : cm.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(PubGoogleLeaderboard.isConnectedToInternet(game));
    }

    @Test
    public void signInSubmitsTheListenersScoresOrCountsTheFailure() {
        board.of_signin();
        answer(Activity.RESULT_CANCELED);
        assertFalse(board.of_is_signed());
        // A single cancelled answer makes the count 1.
        assertEquals(1, board.ggs_signin_count);
        board.of_signin();
        answer(Activity.RESULT_OK);
        assertTrue(board.of_is_signed());
        // 10L is the listener's score, submitted on sign-in without any explicit submit.
        assertEquals(10L, shownScore());
    }

    @Test
    public void submitSignsInFirstWhenSignedOut() {
        board.of_submit(0, 250L);
        answer(Activity.RESULT_OK);
        // The highest score is kept, so 250 beats the listener's 10, and later 300 beats 250.
        assertEquals(250L, shownScore());
        board.of_submit(0, 300L);
        assertEquals(300L, shownScore());
    }

    @Test
    public void submitWithoutLoginOnlyWhenSignedIn() {
        board.of_submit_without_signin(0, 250L);
        // While signed out, no sign-in screen is started.
        assertNull(next());
        board.of_signin();
        answer(Activity.RESULT_OK);
        board.of_submit_without_signin(0, 250L);
        assertEquals(250L, shownScore());
    }

    @Test
    public void showSignsInFirstAndRunsThePendingActionOnce() {
        board.of_show();
        answer(Activity.RESULT_OK);
        assertEquals("board_1", ExampleGame.opened(game).getStringExtra("id"));
        // Pausing then stopping reaches onStop, which signs the board out.
        run.pause().stop();
        assertFalse(board.of_is_signed());
        run.restart();
        assertTrue(board.of_is_signed());
        // The pending show already ran once, so signing in again opens nothing.
        assertNull(next());
    }
}
