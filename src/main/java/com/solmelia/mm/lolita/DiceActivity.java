/*
 * Runs the dice page on the shared MyApp video view: the player sets a bet of 5 or 10, guesses
 * small or big, and playRound rolls 1 to 6, updates and saves the CoinStore coins, picks the win
 * or lose clip and posts DiceRefresher one second later. playRound leaves the round state
 * (videoName, rewardGranted, rewardTitle, rewardMessage) in fields for the later steps, and
 * onRoundVideoEnd clears rewardGranted and brings back the back button. Taps and Back are ignored
 * while videoView.busy is set.
 */
package com.solmelia.mm.lolita;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.view.MyButton;
import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 掷骰子游戏: 猜大(4-6)或小(1-3), 赌注5或10(双倍).
 */
public class DiceActivity extends BaseActivity {
	private MyApp app;
	VideoSurfaceView videoView;
	private VideoCompletionListener videoListener = new VideoEndListener(this);
	TextView coinTextView, countText; //金币数字, 赌注数字.
	MyButton doubleView;
	LinearLayout actionLayout; //猜大小和双倍按钮.
	private MyButton backButton;
	ProgressBar progressView; //掷骰子中.
	String videoName; //本局的视频.
	boolean rewardGranted; //本局金币有变化.
	String rewardTitle, rewardMessage;
	private final Handler handler = new Handler(); //掷骰子后1秒出结果.

	/** 本局视频结束, 显示返回按钮. */
	final void onRoundVideoEnd() {
		rewardGranted = false;
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 掷骰子.
	 * @param choice 1猜小, 2猜大.
	 */
	private void playRound(int choice) {
		// The bet is read from the label text, which onClick only sets to "5" or "10"; the text
		// must parse as an int.
		String betText = countText.getText().toString();
		int bet = Integer.parseInt(betText);
		actionLayout.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		progressView.setVisibility(View.VISIBLE);

		// Example: point 5 with choice 2 (big) gives true == true, a win; point 2 with choice 2
		// gives false == true, a loss.
		int point = new Random().nextInt(6) + 1;
		boolean win = (point > 3) == (choice == 2);
		videoName = win ? "shai2.mp4" : "shai1.mp4";
		rewardTitle = getString(win ? R.string.win : R.string.lose);
		if (win) {
			rewardGranted = true;
			rewardMessage = "+" + bet;
			CoinStore.balance.setCoins(CoinStore.balance.getCoins() + bet);
		} else if (bet <= CoinStore.balance.getCoins()) {
			rewardGranted = true;
			rewardMessage = "-" + bet;
			CoinStore.balance.setCoins(CoinStore.balance.getCoins() - bet);
		}
		if (rewardGranted) {
			CoinStore.save(this);
		}
		// The result appears one second later through DiceRefresher on this page's handler;
		// onPause removes pending posts when the page is finishing.
		handler.postDelayed(new DiceRefresher(this), 1000);
	}

	public void onClick(View view) {
		if (videoView.busy) return;

		switch (view.getId()) {
		case R.id.menu_layout:
			if (videoView.isPlaying("shai-kaichang.mp4"))
				videoView.play(true, "shai0.mp4");
			break;
		case R.id.shouyeButton:
		case R.id.backButton:
			finish();
			break;
		case R.id.doubleButton:
			// Switches the bet between 10 (double) and 5 by comparing the label text, changing the
			// button image to match.
			if (countText.getText().toString().equals("10")) {
				countText.setText("5");
				doubleView.setBackgroundResource(R.drawable.shuangbei);
			} else {
				countText.setText("10");
				doubleView.setBackgroundResource(R.drawable.shuangbei_high);
			}
			break;
		case R.id.smallButton:
			playRound(1);
			break;
		case R.id.bigButton:
			playRound(2);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dice_activity);

		app = (MyApp) getApplicationContext();
		videoView = app.getVideoView();
		videoView.play(false, "shai-kaichang.mp4");
		videoView.setCompletionListener(videoListener);
		coinTextView = (TextView) findViewById(R.id.totalGoldtTextView);
		countText = (TextView) findViewById(R.id.winnersLosersTextView);
		doubleView = (MyButton) findViewById(R.id.doubleButton);
		actionLayout = (LinearLayout) findViewById(R.id.gameLayout);
		backButton = (MyButton) findViewById(R.id.backButton);
		progressView = (ProgressBar) findViewById(R.id.progressView);
		// The coin label is filled once here from the saved balance.
		coinTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && videoView.busy) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
		if (isFinishing()) handler.removeCallbacksAndMessages(null); //离开后不再播放本局.
		videoView.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.resume();
		MobclickAgent.onResume(this);
	}
}
