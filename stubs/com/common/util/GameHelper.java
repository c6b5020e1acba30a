package com.common.util;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Plain stand-in for the Google Play Games sign-in and leaderboard service, which can't be had
 * here: its sign-in screen is an Intent answered through onActivityResult, and it keeps the best
 * score of each leaderboard in memory.
 */
public class GameHelper {
    public static final int RC_SIGN_IN = 9001;

    Activity activity;
    GameHelperListener listener;
    boolean signedIn, signedInBefore;
    HashMap<String, Long> best = new HashMap<String, Long>();

    public GameHelper(Activity act, GameHelperListener lis) {
        activity = act;
        listener = lis;
    }

    /** Signs in again by itself when the player signed in before. */
    public void onStart() {
        if (signedInBefore) {
            signedIn = true;
            listener.onSignInSucceeded();
        }
    }

    public void onStop() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void beginUserInitiatedSignIn() {
        activity.startActivityForResult(new Intent("com.common.util.SIGN_IN"), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN)
            return;
        signedIn = signedInBefore = resultCode == Activity.RESULT_OK;
        if (signedIn)
            listener.onSignInSucceeded();
        else
            listener.onSignInFailed();
    }

    public void submitScore(String id, long score) {
        best.merge(id, score, Math::max);
    }

    public Intent getLeaderboardIntent(String id) {
        return new Intent("com.common.util.LEADERBOARD").putExtra("id", id).putExtra("score", best.get(id));
    }
}
