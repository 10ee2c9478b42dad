/*
 * Runs the foot-pinching screen on the shared video view. onCreate plays the opening clip and
 * installs a touch listener on the background layout, and handleFootTouch plays a touch clip when
 * a press lands inside the footprint area. Touch clips alternate through feetStep, and the game
 * layout stays hidden from then until resetRound shows it again. Buttons are ignored and the back
 * key is swallowed while the video view is busy.
 */
package com.solmelia.mm.lolita;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

/**
 * 捏脚Activity.
 */
public class PinchFeetActivity extends BaseActivity {
    private MyApp app; //应用程序对象
    VideoSurfaceView videoView; //视频播放.
    private VideoCompletionListener videoListener = new PinchFeetVideoCallback(this);
    /**
     * Cycles 1, 2, 1, 2 so successive touches alternate clips, and starts again at 1 for each new
     * activity.
     */
    private int feetStep = 1; /* 捏脚点击监听的顺序. */

    private RelativeLayout menuLayout; /* 整个界面的背景. */
    private LinearLayout gameLayout; //游戏布局. 按钮.

    private void setGameLayoutVisibility(int visibility) {
        gameLayout.setVisibility (visibility);
    }

    /** 捏脚视频结束, 显示游戏布局. */
    final void resetRound() {
        setGameLayoutVisibility(View.VISIBLE);
    }

    /**
     * 脚部触摸事件处理.
     * 
     * @param motionEvent
     */
    public final void handleFootTouch(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();  /* 触摸屏幕的X坐标.*/
        int y = (int) motionEvent.getY();/* 触摸屏幕的Y坐标 */
        int menuWidth = videoView.getWidth();
        int menuTop = (int) videoView.getHeight();
        // Footprint box: 74.5% of the view width, centred, from 30.6% of the height down to the
        // bottom. For a 720x1000 view that is width 536, x from 92 to 628 and y from 306 to 1000,
        // with all bounds exclusive. The touch coordinates come from the event but the box uses
        // the video view's size, so they line up only when both views cover the same area.
        int stencilWidth = (int) (menuWidth * 0.745f); /* 脚印的相关宽度定义. */
        int stencilX = (int) ((menuWidth - stencilWidth) / 2f); /* 脚印的相关X,Y坐标. */
        int stencilY = (int) (menuTop - (int) (menuTop - menuTop * 0.306f)); /* 脚印的相关Y坐标. */

        if ((x > stencilX) && (x < stencilX + stencilWidth) && 
            (y > stencilY) && (y < menuTop)) {

            // 如果点到脚印了,则使游戏布局不可见并播放捏脚触摸视频.
            String video = null;

            setGameLayoutVisibility(View.INVISIBLE); //设置游戏布局不可见.
            // Only steps 1 and 2 can occur, so video always holds a clip name here.
            switch (this.feetStep) {
            case 1: video = "jiao1.mp4"; break;
            case 2: video = "jiao2.mp4"; break;
            }
            videoView.play(false, video);
            if (this.feetStep >= 2) {
                this.feetStep = 1;
            }
            else {
                this.feetStep++;
            }
        }
    }

    //捏脚按钮监听函数.
    public void onClick(View view) {
        if (videoView.busy)  return; /* 点击事件无效. */

        switch (view.getId()) {
        case R.id.menu_layout: //从菜单栏切换到动画
            // A background tap skips the opening clip to jiao0.mp4; after that it does nothing.
            if (videoView.isPlaying("jiao-kaichang.mp4")) {
                videoView.play(true, "jiao0.mp4");
            }
            break;
        case R.id.shouyeButton: //首页
            finish();
            break;
        case R.id.backButton: //返回菜单
            finish();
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
        setContentView(R.layout.pinch_feet_activity);
        
        menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        app = (MyApp) getApplicationContext();
        videoView = app.getVideoView();
        videoView.play(false, "jiao-kaichang.mp4");
        videoView.setCompletionListener(videoListener);
        gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
        // Touches anywhere on the background go to a PinchFeetTouchListener built with this
        // activity.
        menuLayout.setOnTouchListener(new PinchFeetTouchListener(this));
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back is swallowed while a clip is busy; other keys return false without reaching
            // super.
            if (videoView.busy) result = true;
            else result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
    

    @Override
    protected void onPause() {
        super.onPause();
        // The video view is held by MyApp and outlives this activity, which is why the listener is
        // cleared only when the activity is actually finishing.
        if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
        videoView.pause();
        MobclickAgent.onPause(this);
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared clip that onPause paused.
        videoView.resume();
        MobclickAgent.onResume(this);
    }
}
