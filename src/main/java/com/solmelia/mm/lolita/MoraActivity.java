/*
 * Runs the rock-paper-scissors game on the shared video view. onCreate starts the opening clip and
 * shows the coin total, and onClick routes the bet toggle and the three hand buttons to playRound.
 * playRound hides the controls, draws a random computer hand, scores the round, changes and saves
 * CoinStore.balance when coins move, and plays the clip for that outcome. resetRound makes the
 * controls visible again, and a MoraCoinsUpdater is posted three seconds after any coin change.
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
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 石头剪刀布游戏Activity.
 *
 */
public class MoraActivity extends BaseActivity {
    private MyApp app; //应用程序对象
    VideoSurfaceView videoView; //视频view
    /**
     * Receives completions of clips played on the shared video view; onPause detaches it when the
     * activity is finishing.
     */
    private VideoCompletionListener videoListener = new MoraVideoCallback(this);
    
    private LinearLayout gameLayout, buttonLayout; //游戏布局,底边按钮布局
    private MyButton backButton; //返回按钮.
    TextView totalGoldText, winnersLosersText; //金币数字,获胜赌注数字.
    MyButton doubleButton; //双倍按钮.
    ImageView resultImage; //猜拳的结果.
    /**
     * Set by playRound to the plus or minus image for the round; it keeps its previous value after
     * a draw or an unpaid loss.
     */
    int resultResId; //猜拳结果的资源文件Id.

    /**
     * 设置游戏布局、下方按钮布局和返回按钮的可见性.
     * @param visibility
     */
    final void setControlsVisibility(int visibility) {
        gameLayout.setVisibility (visibility);
        buttonLayout.setVisibility(visibility);
        backButton.setVisibility(visibility);
    }

    /** 一局结束, 显示游戏按钮. */
    final void resetRound() {
        setControlsVisibility(View.VISIBLE);
    }

    /**
     * 出布/剪刀/石头的游戏逻辑.
     * 
     * @param choice 玩家猜的,1布,2剪刀,3石头.
     */
    
    private void playRound (int choice) {
        // The bet comes from the label text, which doubleButton switches between 5 and 10; the
        // label must hold an integer or parseInt throws.
        TextView bet = this.winnersLosersText;
        String betText = bet.getText().toString(); //5/10 的筹码数.
        int money = Integer.parseInt(betText);
        boolean change = false;
        
        setControlsVisibility(View.INVISIBLE); //设置外边布局不可见.
        
        // nextInt(3) yields 0 to 2, so computerChoice is 1 (cloth), 2 (scissors) or 3 (stone), the
        // same codes as choice.
        int computerChoice = (new Random().nextInt(3) % 3) + 1; //电脑的猜的.

        /* 比赛结果,0为平局,1为胜利,2为失败. */
        int result = 0;
        // Cloth beats stone, scissors beat cloth and stone beats scissors; a choice outside 1 to 3
        // matches no branch and stays a draw.
        if (choice == computerChoice) result = 0;
        else if ((choice == 1) && (computerChoice == 2)) result = 2;
        else if ((choice == 1) && (computerChoice == 3)) result = 1;
        else if ((choice == 2) && (computerChoice == 1)) result = 1;
        else if ((choice == 2) && (computerChoice == 3)) result = 2;
        else if ((choice == 3) && (computerChoice == 1)) result = 2;
        else if ((choice == 3) && (computerChoice == 2)) result = 1;
        
        // Clip names follow the computer's hand (bu for 1, jian for 2, shi for 3) with suffix 3
        // for a draw, 2 for a player win and 1 for a loss; stone against scissors gives
        // jian-jian2.mp4.
        String resource = null;
        if ((result == 0) && (computerChoice == 1))
                resource = "jian-bu3.mp4";
        else if ((result == 0) && (computerChoice == 2))
                resource = "jian-jian3.mp4";
        else if ((result == 0) && (computerChoice == 3))
                resource = "jian-shi3.mp4";
        else if ((result == 1) && (choice == 1) && (computerChoice == 3))
                resource = "jian-shi2.mp4";
        else if ((result == 1) && (choice == 2) && (computerChoice == 1))
                resource = "jian-bu2.mp4";
        else if ((result == 1) && (choice == 3) && (computerChoice == 2))
                resource = "jian-jian2.mp4";
        else if ((result == 2) && (choice == 1) && (computerChoice == 2))
                resource = "jian-jian1.mp4";
        else if ((result == 2) && (choice == 2) && (computerChoice == 3))
                resource = "jian-shi1.mp4";
        else if ((result == 2) && (choice == 3) && (computerChoice == 1))
                resource = "jian-bu1.mp4";

        // A win with the label at 10 adds 10 coins; any other label, including 5, adds 5.
        if (result == 1) { /* 玩家胜利. */
            change = true;
            if ("10".equals(betText)) {
                this.resultResId = R.drawable.plus_ten;
                CoinStore.balance.setCoins(CoinStore.balance.getCoins() + 10);
                
            }else {
                this.resultResId = R.drawable.plus_five;
                CoinStore.balance.setCoins(CoinStore.balance.getCoins() + 5);
              
            }
        } else if (result == 2) {
            // A loss is charged only when the balance covers the bet: with 7 coins and a bet of 10
            // nothing is deducted, change stays false and nothing is saved.
            if (money <= CoinStore.balance.getCoins()) {
                change = true;
                if ("10".equals(betText)) {
                    this.resultResId = R.drawable.minus_ten;
                    CoinStore.balance.setCoins(CoinStore.balance.getCoins() - 10);
                }
                else{
                    this.resultResId = R.drawable.minus_five;
                    CoinStore.balance.setCoins(CoinStore.balance.getCoins() - 5);
                    
                }
            }
        }
       
        // A new Handler is created on the calling thread for each changed round, so rounds played
        // in quick succession queue separate 3000 ms updates.
        if(change) {
            // 如果获得或失去金币,则保存金币总数,3秒后更新金币显示.
            CoinStore.save(this);

            Handler handler = new Handler();
            handler.postDelayed(new MoraCoinsUpdater(this), 3000);
        }

        // A clip plays for every round, including draws and unpaid losses, and the controls stay
        // hidden until resetRound runs.
        videoView.play(false, resource);
    }

    //划拳按钮的监听函数.
    public void onClick(View view) {
        //正在执行导航视频时,不准任何按钮动作.
        if (videoView.busy)  return; 

		switch (view.getId()) {
	        case R.id.menu_layout: //从菜单栏切换到动画
	            if (videoView.isPlaying("jian-kaichang.mp4"))
	                videoView.play(true, "jian0.mp4");
	            break;
		    case R.id.shouyeButton: //首页
		        finish();
		        break;
		    case R.id.backButton: //菜单
		        finish();
		        break;
		    case R.id.doubleButton: //双倍
		    	// The label text is the bet state: 10 switches back to 5 with the plain
		    	// background, and any other text becomes 10 with the highlighted background.
		    	if((this.winnersLosersText.getText().toString()).equals("10")){
		    		this.winnersLosersText.setText("5");
		    		this.doubleButton.setBackgroundResource(R.drawable.shuangbei);
		    	}else{
		    		this.winnersLosersText.setText("10");
		    		this.doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
		    	}
		        break;
		    // Hand codes passed to playRound are 1 for cloth, 2 for scissors and 3 for stone.
		    case R.id.clothButton: /* 选择了布. */
		        playRound(1);
		        break;
		    case R.id.stoneButton: /* 选择石头. */
		        playRound(3);
		        break;
		    case R.id.scissorsButton: /* 选择了剪刀. */
		        playRound(2);
		        break;
		        default:
		            break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.mora_activity);
	    
	    app = (MyApp) getApplicationContext();
	    videoView = app.getVideoView();
	    // Replaces whatever the shared view was playing; a tap on menu_layout while this clip
	    // plays skips to jian0.mp4.
	    videoView.play(false, "jian-kaichang.mp4");
	    videoView.setCompletionListener(videoListener);
	    doubleButton = (MyButton) findViewById(R.id.doubleButton);
	    totalGoldText = (TextView) findViewById(R.id.totalGoldtTextView);
	    winnersLosersText = (TextView) findViewById(R.id.winnersLosersTextView);
	    gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
	    buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
	    backButton = (MyButton) findViewById(R.id.backButton);
	    resultImage = (ImageView) findViewById(R.id.imageView);
	    
	    // Shown once from the loaded balance; playRound does not write to this label itself.
	    totalGoldText.setText(CoinStore.balance.getCoins()+"");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* 导航视频播放时屏蔽返回键. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = false;
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        // Back is swallowed while a clip is busy, so the player cannot leave mid-round; other
	        // keys return false without reaching super.
	        if (videoView.busy) result = true;
	        else result = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return result;
	}
	 

	protected void onPause() {
		super.onPause();
		// The video view lives on in MyApp after this activity, so the listener is detached to
		// stop a later clip completion from reaching a finished screen.
		if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
		videoView.pause();
		MobclickAgent.onPause(this);
	}
	 

	protected void onResume() {
		super.onResume();
		// Resumes the shared clip that onPause paused, whichever clip it was.
		videoView.resume();
		MobclickAgent.onResume(this);
	}	
}
