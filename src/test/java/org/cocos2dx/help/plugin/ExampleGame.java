/*
 * Runs a game activity that hosts the leaderboard plug-in under Robolectric. The activity forwards
 * its start, stop and activity-result callbacks to the board. It also supplies one leaderboard id
 * and one score, which the tests expect to see on the shown board. The play test signs in, answers
 * the sign-in screen with RESULT_OK, submits a score and opens the leaderboard. Each started
 * screen is read through opened.
 */
package org.cocos2dx.help.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: a game's activity hosting the plug-in, run under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * The activity is both the board's host and the listener passed to it.
     */
    public static class Game extends Activity implements PubGoogleLeaderboard.LeaderListener {
        PubGoogleLeaderboard board;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // setupActivity runs create before start, so the board exists before onStart forwards
            // to it.
            board = new PubGoogleLeaderboard(this, this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            board.OnStart();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // The tests' stop-and-restart check relies on this forward and the one in onStart.
            board.OnStop();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The sign-in screen's answer reaches the board only through this forward.
            board.onActivityResult(requestCode, resultCode, data);
        }

        public ArrayList<String> of_get_ids_list() {
            // Index 0 pairs "board_1" with the 10L at index 0 of the score list.
            return new ArrayList<>(List.of("board_1"));
        }

        public ArrayList<Long> of_get_score_list() {
            return new ArrayList<>(List.of(10L));
        }
    }

    static Intent opened(Game game) {
        // Idling first lets work posted to the main looper start its screen before the read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(game).getNextStartedActivity();
        // If nothing was started, screen is null and this line throws, so call it only where a
        // screen is expected.
        System.out.println("screen opened: " + screen + " " + screen.getExtras());
        return screen;
    }

    @Test
    public void play() {
        Game game = Robolectric.setupActivity(Game.class);
        game.board.of_signin();
        shadowOf(game).receiveResult(opened(game), Activity.RESULT_OK, null);
        System.out.println("signed in: " + game.board.of_is_signed());
        // Index 0 selects "board_1".
        game.board.of_submit(0, 250L);
        game.board.of_show();
        opened(game);
    }
}
