/*
 * Runs a candy-guessing game on the video view shared through MyApp. The player picks red, yellow
 * or green; a random draw decides win or loss and the stake shown in winnersLosersView, toggled
 * between 5 and 10 by doubleButton, is added or, if affordable, subtracted. The matching clip
 * plays while controls are hidden, a changed balance is saved, and GuessCandyRefreshTask is posted
 * three seconds later. GuessCandyVideoListener receives clip completion and can call the static
 * resetGuessRound to show the controls again.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GuessCandyActivity extends BaseActivity {
	
	private MyApp app;
	VideoSurfaceView videoView;
	MyButton doubleButton;
	TextView totalGoldView;
	ImageView candyImage;
	TextView winnersLosersView;
	private MyButton backButton;
	int candyImageRes;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	
	private VideoCompletionListener videoListener = new GuessCandyVideoListener(this);
	
	final void setGameVisibility (int vis) {
		gameLayout.setVisibility(vis);
		buttonLayout.setVisibility(vis);
		backButton.setVisibility(vis);
	}
	
	static void resetGuessRound(GuessCandyActivity activity) {
		activity.setGameVisibility(View.VISIBLE);
	}

	private void playCandyRound (int c) {
		
		String winners = winnersLosersView.getText().toString();
		// The stake label holds "5" or "10" after any doubleButton tap; text that is not a number
		// makes parseInt throw.
		final int winnersLosers = Integer.parseInt(winners);
		
		setGameVisibility(View.INVISIBLE);
		
		Random randomGenerator = new Random();
		// nextInt(2) yields 0 or 1, so each value is 1 (win) or 2 (loss) with even odds; j later
		// picks between two clips.
		int winOrLose = (randomGenerator.nextInt(2))% 2 + 1;
		int j = (randomGenerator.nextInt(2))% 2 + 1;
		
		// Loss clips, in the same red, yellow, green order as c.
		List<String> candyList = new ArrayList<String>();
		candyList.add("cai-hong2.mp4");
		candyList.add("cai-huang2.mp4");
		candyList.add("cai-lv2.mp4");
		
		String videoFile = null;
		
		if (c==1 && winOrLose==1) {
			videoFile = "cai-hong1.mp4";
			
		} else if (c==2 && winOrLose==1) {
			videoFile = "cai-huang1.mp4";
			
		} else if (c==3 && winOrLose==1) {
			videoFile = "cai-lv1.mp4";
			
		} else if (winOrLose==2) {
			// The chosen colour's loss clip is removed and j picks one of the other two; e.g. c=2,
			// j=2 leaves [cai-hong2, cai-lv2] and plays cai-lv2.mp4.
			candyList.remove(c-1);
			videoFile = candyList.get(j-1);
		}
		
		//处理成功或失败后显示的图片，并设置coin的值
		boolean coinChanged=false;
		if(winOrLose==1){
			// The text is compared, not the parsed number, so any stake other than "10" counts as
			// 5.
			if("10".equals(winners)) {
				candyImageRes=R.drawable.plus_ten;
				CoinStore.balance.setCoins(CoinStore.balance.getCoins()+10);
			} else {
				candyImageRes=R.drawable.plus_five;
				CoinStore.balance.setCoins(CoinStore.balance.getCoins()+5);
			}
			coinChanged=true;
        }else if(winOrLose==2){
            // A loss deducts only if the balance covers the stake; e.g. 7 coins against 10 deducts
            // nothing, leaves the image unset and posts no refresh.
            if(winnersLosers<=(CoinStore.balance.getCoins())){
    			if("10".equals(winners)){
    				candyImageRes=R.drawable.minus_ten;
    				CoinStore.balance.setCoins(CoinStore.balance.getCoins()-10);
    			}else{
    				candyImageRes=R.drawable.minus_five;
    				CoinStore.balance.setCoins(CoinStore.balance.getCoins()-5);
    			}
    			coinChanged=true;
            }
        }
		
		if(coinChanged){
			CoinStore.save(this);
			// 延迟一定量时间更新coine信息
			new Handler().postDelayed(new GuessCandyRefreshTask(GuessCandyActivity.this), 3000);
		}
		
		videoView.play(false, videoFile);
	}
	
	/**
	 * 处理UI事件
	 * 
	 */
	public void onClick(View v) {
		
		if(videoView.busy) return;
		
		switch (v.getId()) {
		case R.id.menu_layout:
			// Tapping the menu during the opening clip skips to cai0.mp4; at any other time the
			// tap does nothing.
			if (videoView.isPlaying("cai-kaichang.mp4")) {
				videoView.play(true, "cai0.mp4");
			}
			break;
		case R.id.shouyeButton:
			this.finish();
			break;
		case R.id.backButton:
			this.finish();
			break;
		case R.id.doubleButton:
			// Toggles the stake between 10 and 5 and swaps the button image to show which is
			// active.
			if (winnersLosersView.getText().toString().equals("10")) {
				winnersLosersView.setText("5");
				doubleButton.setBackgroundResource(R.drawable.shuangbei);
			} else {
				winnersLosersView.setText("10");
				doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
			}
			break;
		case R.id.redButton:
			playCandyRound(1);
			break;
		case R.id.yelloButton:
			playCandyRound(2);
			break;
		case R.id.greenButton:
			playCandyRound(3);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.guess_candy_activity);
		
		app = (MyApp)this.getApplicationContext();
		videoView = app.getVideoView();
		// The opening clip plays first; the menu tap above can switch it to cai0.mp4.
		videoView.play(false, "cai-kaichang.mp4");
		videoView.setCompletionListener(videoListener);
		
		doubleButton =(MyButton)findViewById(R.id.doubleButton);
		totalGoldView =(TextView)findViewById(R.id.totalGoldtTextView);
		winnersLosersView =(TextView)findViewById(R.id.winnersLosersTextView);
		gameLayout = (LinearLayout)this.findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout)this.findViewById(R.id.buttonLayout);
		backButton = (MyButton)this.findViewById(R.id.backButton);
		candyImage= (ImageView)findViewById(R.id.imageView);
		
		// Shows the balance at screen start; later updates come from the refresh task.
		totalGoldView.setText(String.valueOf(CoinStore.balance.getCoins()));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (videoView.busy) {
					return true;
				}
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
		videoView.pause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.resume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
