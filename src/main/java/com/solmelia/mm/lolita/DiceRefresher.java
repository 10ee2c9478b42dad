/*
 * Runnable that updates the dice screen after a roll. It plays the activity's stored video with
 * the flag false, and only when the activity's rewardGranted flag is set does it show the reward
 * toast and refresh the coin text from CoinStore. In both cases it then hides the progress view.
 */
package com.solmelia.mm.lolita;

import android.view.View;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.ToastUtil;

final class DiceRefresher implements Runnable
{

    DiceRefresher(DiceActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        activity.videoView.play(false, activity.videoName);
        if(activity.rewardGranted)
        {
            ToastUtil.showReward(activity, activity.rewardTitle, activity.rewardMessage);
            activity.coinTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
        }
        activity.progressView.setVisibility(View.INVISIBLE);
    }

    private final DiceActivity activity;
}
