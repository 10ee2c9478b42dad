/*
 * Launch screen that owns the shared VideoSurfaceView. It inflates a translucent full-screen
 * layout and registers itself and its video view with the MyApp application object, where other
 * screens fetch the view through getVideoView. It then starts MainActivity on top. onKeyDown
 * returns true for every key, so no key, Back included, triggers default handling here.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solmelia.mm.lolita.view.VideoSurfaceView;

public class ViewActivity extends Activity {

    private VideoSurfaceView videoView;
    private MyApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent format and full-screen flags are set before setContentView, as window
        // features must be.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videoview_activity);

        app = (MyApp) this.getApplicationContext();
        videoView = (VideoSurfaceView) this.findViewById(R.id.videoSurfaceView);
        app.setActivity(this);
        // The view is registered before MainActivity starts, so it is already in MyApp when the
        // next screen opens.
        app.setVideoView(videoView);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

}
