/*
 * Wraps GameHelper so an Activity can sign in to a games service, submit scores and open a
 * leaderboard screen. Public calls post messages to myHandler, which runs the private actions on
 * the thread that built this object. When the player is not signed in, submit and show record a
 * pending action in ggs_connect_succ_do and start sign-in. onSignInSucceeded then submits every
 * score from the listener and replays that action. The host must forward its onStart, onStop and
 * onActivityResult calls to OnStart, OnStop and onActivityResult.
 */
package org.cocos2dx.help.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.util.GameHelper;
import com.common.util.GameHelperListener;

import java.util.ArrayList;

public class PubGoogleLeaderboard implements GameHelperListener {
    Activity activity;

    LeaderListener listener;

    GameHelper mHelper;

    public PubGoogleLeaderboard(Activity act, LeaderListener lis) {
        activity = act;
        listener = lis;
        // The id list is read only once, here; replacing the listener later with of_set_listener
        // does not refresh it.
        id_list = listener.of_get_ids_list();
        mHelper = new GameHelper(act, this);

    }

    public interface LeaderListener {
        public ArrayList<String> of_get_ids_list();

        public ArrayList<Long> of_get_score_list();
    }

    public void of_set_listener(LeaderListener lis) {
        listener = lis;
    }

    /**
     * Request code passed to startActivityForResult when the leaderboard screen is opened.
     */
    static final int RC_REQUEST = 9002222;

    public ArrayList<String> id_list;


    /**
     * leaderboard submit and show
     */
    public int current_index = -1;
    public long current_score = -1;

    public void of_signin() {
        myHandler.sendEmptyMessage(MESSAGE_SIGNIN);
    }//of_signin()

    public void of_show() {
        myHandler.sendEmptyMessage(MESSAGE_SHOW_LEADERBOARD);
    }


    /**
     * For example, of_submit(0, 500L) while signed out stores index 0 and score 500, sets the
     * pending action to 2 and starts sign-in. On success, onSignInSucceeded calls of_submit(0,
     * 500) again, which now posts MESSAGE_SUBMIT_SCORE.
     */
    public void of_submit(int index, Long score) {
        if (!of_is_signed()) {
            current_index = index;
            current_score = score;
            ggs_connect_succ_do = 2;
            of_signin();
            return;
        }
        Message msg = myHandler.obtainMessage(MESSAGE_SUBMIT_SCORE);
        msg.getData().putInt("index", index);
        msg.getData().putLong("score", score);
        myHandler.sendMessage(msg);
    }

    public boolean of_is_signed() {
        return mHelper.isSignedIn();
    }

    /**
     * Submits only when already signed in; otherwise the score is dropped and no sign-in is
     * started.
     */
    public void of_submit_without_login(int index, Long score) {
        if (of_is_signed())
            of_submit(index, score);
    }

    /**
     * Same behaviour as of_submit_without_login.
     */
    public void of_submit_without_signin(int index, Long score) {
        of_submit_without_login(index, score);
    }



    public static final int MESSAGE_SUBMIT_SCORE = 80001;
    public static final int MESSAGE_SIGNIN = 80002;
    public static final int MESSAGE_SHOW_LEADERBOARD = 80003;

    /**
     * dispatches submit, signin and show requests to the private handlers
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than the three constants are ignored.
            switch (msg.what) {

                case MESSAGE_SUBMIT_SCORE:
                    of_private_submit_score(msg.getData());
                    break;
                case MESSAGE_SIGNIN:
                    of_private_signin();
                    break;
                case MESSAGE_SHOW_LEADERBOARD:
                    of_private_show_leaderboard();
                    break;
                default:
                    break;
            }
        }
    };

    private void of_private_signin() {
        mHelper.beginUserInitiatedSignIn();
    }//of_private_signin()

    /**
     * 显示排行榜
     */
    private void of_private_show_leaderboard() {
        // When signed out, the show is deferred by marking action 1, which onSignInSucceeded picks
        // up.
        if (of_is_signed()) {
            of_private_show_leaderboard_only_show();
            return;
        }
        ggs_connect_succ_do = 1;
        of_private_signin();
    }//of_private_show_leaderboard()

    /**
     * action to run after a successful sign-in: 1 = show leaderboard, 2 = submit current score
     */
    public int ggs_connect_succ_do = 0;
    /**
     * Counts failed sign-ins; only onSignInFailed changes it.
     */
    public int ggs_signin_count = 0;
    /**
     * Set true by a successful sign-in and false by a failed one.
     */
    public boolean ggs_connect_succed = false;


    private void of_private_submit_score(Bundle b) {
        // The index selects a leaderboard id from id_list, so an index outside id_list throws on
        // the handler's thread.
        mHelper.submitScore(id_list.get(b.getInt("index")), b.getLong("score"));
    }//of_private_submit_score(Bundle b)


    public void OnStart() {
        mHelper.onStart();
    }

    public void OnStop() {
        mHelper.onStop();
    }

    private void of_private_show_leaderboard_only_show() {
        try {
            // The screen opens only when id_list holds exactly one id; with zero or several ids
            // this returns without showing anything.
            if (id_list.size() > 1 || id_list.size() <= 0)
                return;
            activity.startActivityForResult(mHelper.getLeaderboardIntent(id_list.get(0)), RC_REQUEST);
        } catch (Exception ee) {
            Log.e("XXXXX", "XXXXX of_show_leaderboard_private " + ee.toString());
            ee.printStackTrace();
        }
    }//of_private_show_leaderboard_only_show()

    private void of_private_submit_score_all() {
        score_list = listener.of_get_score_list();
        // Score i goes to leaderboard id i, so id_list needs at least as many entries as the score
        // list.
        for (int i = 0; i < score_list.size(); i++)
            mHelper.submitScore(id_list.get(i), score_list.get(i));
    }//of_private_submit_score_all

    public void OnGoogleDialog(float sc, int i, Object oo) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns true as soon as any network reports CONNECTED; a null array or no connected network
     * gives false.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connect.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onSignInFailed() {
        Log.i("XXXXX", "XXXXX  onSignInFailed () called " + ggs_signin_count);
        ggs_connect_succed = false;
        ggs_signin_count++;
    }

    @Override
    public void onSignInSucceeded() {

        Log.i("XXXXX", "XXXXX  onSignInSucceeded () called ");

        // Every success first submits all of the listener's scores, whatever action is pending.
        of_private_submit_score_all();

        if (ggs_connect_succ_do == 1) {
            of_private_show_leaderboard_only_show();
            Log.i("XXXXX", "XXXXX  onSignInSucceeded () called\u951b\u6b70f_submit_score_all of_show_leaderboard_private ");
        }

        if (ggs_connect_succ_do == 2) {
            of_submit(current_index, current_score);
        }
        // Clearing the action here makes a pending show or submit run once per sign-in.
        ggs_connect_succ_do = 0;
        ggs_connect_succed = true;
    }




    public ArrayList<Long> score_list;
}//end class
