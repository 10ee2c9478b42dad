/*
 * Holds state shared by every activity for the life of the process: the one VideoSurfaceView that
 * screens fetch with getVideoView, a current video name, a single Activity reference that
 * closeActivity finishes, and a loading status string.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.app.Application;

import com.solmelia.mm.lolita.view.VideoSurfaceView;

/**
 * 应用程序对象. 保存视频播放对象,以便不同的Activity使用.
 */
public class MyApp extends Application {
    private VideoSurfaceView videoView; //视频播放,大部分页面使用.
    private String currentVideo;
    private Activity activity;
    /**
     * Starts as 0; nothing in this class reads or checks the value.
     */
    private String status = "0"; //游戏数据状态: "1"加载中, "2"加载完成.

    /* 强制退出程序进程. */
    public static void exitProcess() {
        // Kills the current process by its own pid, so nothing after this point runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns null until setVideoView has been called.
     */
    public final VideoSurfaceView getVideoView() {
        return this.videoView;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setVideoView(VideoSurfaceView videoView) {
        this.videoView = videoView;
    }

    public final void setCurrentVideo(String v) {
        this.currentVideo = v;
    }

    public final String getCurrentVideo() {
        return this.currentVideo;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void closeActivity() {
        // Does nothing when no activity has been registered with setActivity.
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
