/*
 * Plays named video files from the app's video directory on a SurfaceView, making a new
 * MediaPlayer for each play call. The constructor copies bundled asset videos there once. busy is
 * true from play until the player has started or failed. Completion and errors go to the single
 * registered listener. The surface holder is tracked through the SurfaceHolder callbacks, so a
 * player gets its display whether it is created before or after the surface.
 */
package com.solmelia.mm.lolita.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全屏视频播放view, 所有页面共用. 视频保存在应用目录 video/ 下:
 * 随应用发布的视频首次使用时从 assets/video 复制过去, 下载的资源包也解压到这里.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/** 正在切换视频, 此时页面忽略点击. */
	public boolean busy;
	/** 当前视频的名字. */
	public String currentVideo = "";
	private MediaPlayer player;
	private SurfaceHolder holder;
	private VideoCompletionListener listener;
	private int startPosition;
	private boolean paused;

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		File dir = getVideoDir(context);
		dir.mkdirs();
		try {
			for (String name : context.getAssets().list("video")) {
				File file = new File(dir, name);
				// Only files not already present are copied, so existing files, such as those
				// unpacked from a pack, are kept.
				if (!file.exists()) {
					InputStream in = context.getAssets().open("video/" + name);
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				}
			}
		} catch (Exception e) {
			// A failed copy is printed and does not stop the view from being built.
			e.printStackTrace();
		}
	}

	/** 视频目录, 资源包也解压到这里. */
	public static File getVideoDir(Context context) {
		return new File(context.getFilesDir(), "video");
	}

	public void setCompletionListener(VideoCompletionListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying(String name) {
		// Compares the name only. It says nothing about whether the player is actually running.
		return name.equals(currentVideo);
	}

	public void play(boolean loop, String name) {
		play(loop, name, 0);
	}

	/** 播放名为name的视频, loop为true时循环播放, 从startPosition毫秒处开始. */
	public void play(boolean loop, String name, int startPosition) {
		busy = true;
		paused = false;
		// Set before preparing, so it names the requested video even if that video then fails.
		currentVideo = name;
		this.startPosition = startPosition;
		if (player != null) {
			// The previous player is released first, so only one player exists at a time.
			player.release();
		}
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(new File(getVideoDir(getContext()), name).getPath());
			player.setLooping(loop);
			// Without a surface yet, surfaceCreated attaches the display later.
			if (holder != null) {
				player.setDisplay(holder);
			}
			// Preparation finishes in onPrepared, where playback starts and busy clears.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Setup failures go through the same path as player errors. busy clears and
			// onVideoError fires before play returns.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			// The paused flag lets resume restart only a player that this view paused.
			paused = true;
		}
	}

	public void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (startPosition > 0) {
			// For example, play(true, "re0.mp4", 400) seeks to 400 ms before starting.
			mp.seekTo(startPosition);
		}
		mp.start();
		busy = false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onVideoCompleted();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		busy = false;
		if (listener != null) {
			listener.onVideoError();
		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
		if (player != null) {
			// Detaches the player from the surface that is going away. surfaceCreated attaches it
			// again.
			player.setDisplay(null);
		}
	}
}
