/*
 * Coin mini-game screen that plays over the shared video view. On open it plays qiang0.mp4,
 * attaches WaterGunVideoCallback for video completions and shows the stored coin balance. A left
 * or right press reads the stake from winnersLosersTextView and hides the controls. It then draws
 * a random outcome, adjusts and saves the balance, schedules WaterGunCoinsUpdater three seconds
 * later and plays the outcome video. The double button switches the stake text between 5 and 10.
 * Clicks and the Back key are ignored while the video view is busy.
 */
package com.solmelia.mm.lolita;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.view.MyButton;
import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

import java.util.Random;

public class WaterGunActivity extends BaseActivity {

    private MyApp app;
    VideoSurfaceView videoView;
    MyButton doubleButton;
    private MyButton backButton;
    private LinearLayout gameLayout;
    private LinearLayout buttonLayout;
    TextView totalGoldTextView;
    /**
     * Its text is the stake that playRound parses with Integer.parseInt, so it must hold a number;
     * the double button only ever writes 5 or 10.
     */
    TextView winnersLosersTextView;
    /**
     * Incremented in playRound for each bonus 1 round on the left or right, and set back to 0 by
     * showGameOver.
     */
    int winCount;
    ImageView imageView;
    /**
     * Drawable for the last round's plus or minus amount; playRound sets it only when the balance
     * changes.
     */
    int bonusIcon;

    /**
     * Built in the field initializer, so the instance attached in onCreate is the same one
     * detached in onPause.
     */
    private VideoCompletionListener gameListener = new WaterGunVideoCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.water_gun_activity);

        app = (MyApp) this.getApplicationContext();
        videoView = app.getVideoView();
        videoView.play(true, "qiang0.mp4");
        // From here on, completion events of the shared view go to this screen's callback.
        videoView.setCompletionListener(gameListener);

        doubleButton = (MyButton) findViewById(R.id.doubleButton);
        totalGoldTextView = (TextView) findViewById(R.id.totalGoldtTextView);
        winnersLosersTextView = (TextView) findViewById(R.id.winnersLosersTextView);
        gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        backButton = (MyButton) findViewById(R.id.backButton);
        imageView = (ImageView) findViewById(R.id.imageView);
        // The balance is shown as plain digits from the shared CoinStore, which playRound updates.
        totalGoldTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // Back is consumed while the video is busy, so the screen cannot close mid-round.
            if (videoView.busy) {
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
            break;
        default: {
            // Other keys return false without calling super, which leaves them unhandled here.
            result = false;
        }
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
        // The shared view is paused on every leave and resumed in onResume, even when the activity
        // is only covered.
        videoView.pause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    public void onClick(View v) {
        // The whole switch is skipped while busy, so a press during a round video does nothing.
        if (!videoView.busy) {
            switch (v.getId()) {
            case R.id.shouyeButton:
            case R.id.backButton: {
                finish();
            }
                break;
            case R.id.leftButton: {
                // The left button maps to position 1 and the right button to position 2; playRound
                // chooses its videos by these numbers.
                playRound(1);
            }
                break;
            case R.id.greenButton: {
                playRound(3);
            }
                break;
            case R.id.rightButton: {
                playRound(2);
            }
                break;
            case R.id.doubleButton: {
                // Exactly "10" becomes "5" with the plain background; any other text becomes "10"
                // with the highlighted one.
                if (winnersLosersTextView.getText().toString().equals("10")) {
                    winnersLosersTextView.setText("5");
                    doubleButton.setBackgroundResource(R.drawable.shuangbei);
                } else {
                    winnersLosersTextView.setText("10");
                    doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
                }
            }
                break;
            default:
                break;
            }
        }
    }

    // Shows or hides the game controls
    final void setLayoutsVisibility(int visibility) {
        gameLayout.setVisibility(visibility);
        buttonLayout.setVisibility(visibility);
        backButton.setVisibility(visibility);
    }

    /**
     * Only makes the controls visible again; winCount and the balance are left as they are.
     */
    final void resetRound() {
        setLayoutsVisibility(View.VISIBLE);
    }

    // Third win: the ending video plays and the next game starts from no wins
    final void showGameOver() {
        winCount = 0;
    }

    private void playRound(int position) {
        String durationString = winnersLosersTextView.getText().toString();
        int consume = Integer.parseInt(durationString);
        // The controls are hidden before the outcome is drawn, so no second press can start a
        // round until resetRound shows them.
        setLayoutsVisibility(View.INVISIBLE);
        // nextInt(2) yields 0 or 1, % 2 leaves it unchanged and +1 gives bonus 1 or 2, each about
        // half the time.
        int bonus = new Random().nextInt(2) % 2 + 1;

        String videoName = null;
        boolean spentMoney = false;
        // Bonus 1 picks the video ending in 2 and increments winCount; bonus 2 picks the video
        // ending in 1.
        if (position == 1 && bonus == 1) {
            videoName = "qiang-zuo2.mp4";
            winCount++;
        } else if (position == 2 && bonus == 1) {
            videoName = "qiang-you2.mp4";
            winCount++;
        } else if (position == 1 && bonus == 2) {
            videoName = "qiang-zuo1.mp4";
        } else if (position == 2 && bonus == 2) {
            videoName = "qiang-you1.mp4";
        }

        // Example: stake "10" and 40 coins gives 50 on bonus 1 and 30 on bonus 2. With 7 coins, a
        // bonus 2 round changes nothing because 10 > 7, so no save and no updater follow.
        if (bonus == 1) {
            if ("10".equals(durationString)) {
                bonusIcon = R.drawable.plus_ten;
                spentMoney = true;
                CoinStore.balance.setCoins(CoinStore.balance.getCoins() + 10);
            } else {
                bonusIcon = R.drawable.plus_five;
                spentMoney = true;
                CoinStore.balance.setCoins(CoinStore.balance.getCoins() + 5);
            }
        } else if (bonus == 2 && consume <= CoinStore.balance.getCoins()) {
            if ("10".equals(durationString)) {
                bonusIcon = R.drawable.minus_ten;
                spentMoney = true;
                CoinStore.balance.setCoins(CoinStore.balance.getCoins() - 10);
            } else {
                bonusIcon = R.drawable.minus_five;
                spentMoney = true;
                CoinStore.balance.setCoins(CoinStore.balance.getCoins() - 5);
            }
        }

        // spentMoney is set on every balance change, gain or loss. Then the balance is saved and
        // WaterGunCoinsUpdater is posted to run 3000 ms later on the main thread's looper.
        if (spentMoney) {
            CoinStore.save(this);
            Handler handler = new Handler();
            handler.postDelayed(new WaterGunCoinsUpdater(this), 3000);
        }

        // The outcome video starts last, after the balance has already been changed and saved.
        videoView.play(false, videoName);
    }

}
