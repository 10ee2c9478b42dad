/*
 * Runs the dance gift page on the video view shared through MyApp: an intro plays, and each of
 * three dance buttons either plays a clip that is already downloaded or leads through a download
 * prompt, a coin-or-diamond choice and a background download. Downloaded packs are remembered in
 * the "packs" preferences under keys such as "dance2", and onGameDownloaded sets that flag before
 * playing. A shop dialog shows the CoinStore balance and starts recharges, either through
 * SyncConfig.startPurchase with the handler or through CTEStoreSDKActivity, whose result adds
 * diamonds in onActivityResult. Clicks and the back key are ignored while videoView.busy is set.
 */
package com.solmelia.mm.lolita;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estore.ui.CTEStoreSDKActivity;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.DownloadProgressListener;
import com.solmelia.mm.lolita.util.SyncConfig;
import com.solmelia.mm.lolita.util.ToastUtil;
import com.solmelia.mm.lolita.view.MyButton;
import com.solmelia.mm.lolita.view.PopupDialog;
import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;
import java.util.concurrent.FutureTask;

import mm.purchasesdk.Purchase;

/**
 * 跳舞礼物: 每支舞是一个资源包, 用6000金币或60钻石购买并下载后播放.
 */
public class DanceActivity extends BaseActivity {
	private MyApp app;
	MyApp gameData; //游戏数据的状态.
	VideoSurfaceView videoView;
	private VideoCompletionListener videoListener = new DanceVideoCallback(this);
	private LinearLayout gameLayout;
	private MyButton backButton;
	/**
	 * Set true by beginDownload on the UI thread; volatile so a change made on another thread is
	 * seen.
	 */
	volatile boolean downloading;
	ProgressDialog progressDialog;
	/**
	 * Wraps GameDownloadThread with a null result and runs on its own Thread started by
	 * beginDownload.
	 */
	FutureTask<Object> downloadTask;
	private DownloadProgressListener progressListener = new DanceProgressListener(this);

	//商店
	Dialog payDialog;
	TextView goldText, diamondText;
	/**
	 * Diamonds for the recharge in progress: the tapped price times 10, so a price of 12 gives
	 * 120.
	 */
	int rechargeDiamonds;
	public static Purchase purchase;
	PurchaseListener purchaseListener;
	/**
	 * Product codes compared in onActivityResult to choose 60, 120 or 180 diamonds.
	 */
	String product60 = "E886B0B4B8397F1FE040640A041E779A";
	String product120 = "E886B0B4B83A7F1FE040640A041E779A";
	String product180 = "E886B0B4B83B7F1FE040640A041E779A";
	/**
	 * While this is null, onActivityResult adds no diamonds even on a success code.
	 */
	String currentProduct;
	/**
	 * Receives the result of SyncConfig.startPurchase for recharges started from onClick.
	 */
	Handler handler = new PaymentResultHandler2(this);

	/**
	 * A pack counts as downloaded only after onGameDownloaded has stored true under "dance" plus
	 * the number; a missing key reads as false.
	 */
	private boolean isDownloaded(int dance) {
		return getSharedPreferences("packs", MODE_PRIVATE).getBoolean("dance" + dance, false);
	}

	/**
	 * Hides the dance and back buttons so they can't be tapped during the clip, then plays
	 * "re<dance>.mp4"; resetRound shows them again.
	 */
	private void playDance(int dance) {
		gameLayout.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		videoView.play(false, "re" + dance + ".mp4");
	}

	/** 舞蹈视频结束, 显示按钮. */
	final void resetRound() {
		gameLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
	}

	/** 已下载的舞蹈直接播放, 否则询问是否下载. */
	private void selectDance(int dance) {
		if (isDownloaded(dance)) {
			playDance(dance);
			return;
		}
		// Example: dance 2 not yet downloaded gives a confirm button carrying "dance2.zip", the
		// video directory as extract target, 2 and "2", with the next dialog cancelable.
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		PopupDialog dialog = new PopupDialog(this, view);
		((TextView) view.findViewById(R.id.dialog_prompt)).setText(getString(R.string.download_dance));
		view.findViewById(R.id.dialog_postbtn).setOnClickListener(new DialogActionClickListener(this, "dance" + dance
				+ ".zip", VideoSurfaceView.getVideoDir(this).getPath(), dance, progressListener, String.valueOf(dance),
				true, dialog));
		view.findViewById(R.id.dialog_negabtn).setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	/** 选择用金币或钻石购买. */
	void requestDownload(String fileName, String extractDir, int dance, DownloadProgressListener listener,
			String danceText, boolean cancelable) {
		// The coin and diamond buttons get identical arguments and the same dialog; only the
		// listener class differs between them.
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		PopupDialog dialog = new PopupDialog(this, view);
		dialog.setCancelable(cancelable);
		((TextView) view.findViewById(R.id.dialog_prompt)).setText(R.string.pay_with);
		Button coinsButton = (Button) view.findViewById(R.id.dialog_postbtn);
		Button diamondsButton = (Button) view.findViewById(R.id.dialog_negabtn);
		coinsButton.setText(R.string.pay_coins);
		diamondsButton.setText(R.string.pay_diamonds);
		coinsButton.setOnClickListener(new ConfirmPurchaseClickListener(this, dance, fileName, extractDir, dance,
				listener, danceText, dialog));
		diamondsButton.setOnClickListener(new DeclinePurchaseClickListener(this, dance, fileName, extractDir, dance,
				listener, danceText, dialog));
		dialog.show();
	}

	/** 在进度框下下载资源包, 返回键取消. */
	void beginDownload(int itemId, String fileName, String extractDir, int dance, DownloadProgressListener listener,
			String danceText, boolean useGold) {
		// The dialog is built and shown, and downloading set, before the thread starts, so the
		// dialog already exists while the download runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.downloading));
		progressDialog.setCancelable(false);
		// Not cancelable, so Back does not simply close the dialog; the key goes to
		// BackKeyCancelListener instead.
		progressDialog.setOnKeyListener(new BackKeyCancelListener(this));
		progressDialog.show();
		downloading = true;
		downloadTask = new FutureTask<Object>(new GameDownloadThread(this, fileName, extractDir, itemId, listener,
				danceText, useGold), null);
		new Thread(downloadTask).start();
	}

	void onDownloadDialogClosed() {
		// Drops the reference once the progress dialog has closed, so dismissProgressDialog skips
		// it afterwards.
		progressDialog = null;
	}

	/** 下载并解压完成: 舞蹈可以播放了. */
	void onGameDownloaded(int dance) {
		// commit writes synchronously, so the flag is stored before playback starts.
		getSharedPreferences("packs", MODE_PRIVATE).edit().putBoolean("dance" + dance, true).commit();
		playDance(dance);
	}

	/** 打开商店, 显示金币和钻石. */
	final void updateBalance() {
		// Builds a new shop dialog on every call, including after each payment result, and reads
		// both balances from CoinStore.balance at that moment.
		View v = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		payDialog = new Dialog(this, R.style.shopping_cart);
		payDialog.setContentView(v);
		payDialog.show();
		goldText = (TextView) v.findViewById(R.id.remaining_coinsTextView);
		diamondText = (TextView) v.findViewById(R.id.remaining_diamondTextView);
		goldText.setText(String.valueOf(CoinStore.balance.getCoins()));
		diamondText.setText(String.valueOf(CoinStore.balance.getDiamonds()));
		v.findViewById(R.id.iap_6Button).setOnClickListener(new Pay60ClickListener(this));
		v.findViewById(R.id.iap_12Button).setOnClickListener(new Pay120ClickListener(this));
		v.findViewById(R.id.iap_18Button).setOnClickListener(new Pay180ClickListener(this));
		v.findViewById(R.id.iap_25Button).setOnClickListener(new Pay25ClickListener(this));
		v.findViewById(R.id.iap_30Button).setOnClickListener(new Pay30ClickListener(this));
	}

	/** 商店在下单时关闭. */
	void onPayDialogDismissed() {
		payDialog = null;
	}

	/** 打开电信天翼空间支付界面, 结果在 onActivityResult 中返回. */
	void payWithAlipay(String appCode, String chargeName, String price) {
		Intent intent = new Intent(this, CTEStoreSDKActivity.class);
		intent.putExtra("appcode", appCode);
		intent.putExtra("channelId", "qx2");
		intent.putExtra("ScreenHorizontal", false);
		intent.putExtra("chargeName", chargeName);
		intent.putExtra("priceType", 0);
		intent.putExtra("price", price);
		intent.putExtra("appid", "YOUR_ESTORE_APP_ID");
		intent.putExtra("apsecret", "YOUR_ESTORE_APP_SECRET");
		// A random UUID with its dashes removed, a 32-character hex string that onActivityResult
		// logs on success.
		intent.putExtra("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A resultCode extra of 0 or 1 counts as success; with currentProduct equal to product120,
		// 120 diamonds are added and saved, and any code other than product60 or product120 gives
		// 180. The shop reopens whatever the outcome.
		Bundle bundle = data.getExtras();
		int re = bundle.getInt("resultCode");
		if ((0 == re || 1 == re) && currentProduct != null) {
			Log.v("pay-success", bundle.getString("requestId"));
			int diamonds = currentProduct.equals(product60) ? 60 : currentProduct.equals(product120) ? 120 : 180;
			CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + diamonds);
			CoinStore.save(getApplicationContext());
		}
		updateBalance();
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Shared click handler for the page buttons and the shop dialog buttons; every tap is dropped
	 * while videoView.busy is set.
	 */
	public void onClick(View v) {
		if (videoView.busy) return;

		switch (v.getId()) {
		case R.id.menu_layout:
			// A tap on the page while the intro plays switches to re0.mp4; at any other time the
			// tap does nothing.
			if (videoView.isPlaying("re-kaichang.mp4"))
				videoView.play(true, "re0.mp4");
			break;
		case R.id.shouyeButton:
		case R.id.backButton:
			finish();
			break;
		case R.id.dance1Button:
			selectDance(1);
			break;
		case R.id.dance2Button:
			selectDance(2);
			break;
		case R.id.dance3Button:
			selectDance(3);
			break;
		case R.id.iap_6Button:
		case R.id.iap_12Button:
		case R.id.iap_18Button:
		case R.id.iap_25Button:
		case R.id.iap_30Button:
			// iap_6 gives 6, iap_12 12, iap_18 18, iap_25 25 and any other button 30; diamonds are
			// price times 10, so iap_25Button requests 250.
			int price = v.getId() == R.id.iap_6Button ? 6 : v.getId() == R.id.iap_12Button ? 12
					: v.getId() == R.id.iap_18Button ? 18 : v.getId() == R.id.iap_25Button ? 25 : 30;
			rechargeDiamonds = price * 10;
			SyncConfig.startPurchase(SyncConfig.getPayCode(getResources(), rechargeDiamonds),
					SyncConfig.getProductName(getResources(), rechargeDiamonds, price), price, this, handler);
			break;
		case R.id.iap_1Button:
			// Shows CoinStore.getMessage, saves, then refreshes the shop labels, which exist only
			// after updateBalance has run.
			ToastUtil.makeToast(getApplicationContext(), CoinStore.getMessage(getApplicationContext())).show();
			CoinStore.save(getApplicationContext());
			goldText.setText(String.valueOf(CoinStore.balance.getCoins()));
			diamondText.setText(String.valueOf(CoinStore.balance.getDiamonds()));
			break;
		case R.id.closeButton:
			// Clearing payDialog here matches what onPayDialogDismissed does.
			if (payDialog != null && payDialog.isShowing()) {
				payDialog.dismiss();
				payDialog = null;
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dance_activity);

		purchaseListener = new PurchaseListener(this, this, new DanceHandler(this));
		// Purchase is a shared instance kept in a static field; a failure in setAppInfo is only
		// printed and the page still opens.
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		app = (MyApp) getApplicationContext();
		gameData = app;
		// The video view belongs to MyApp and is reused by other pages, so this page installs its
		// own completion listener after starting the intro.
		videoView = app.getVideoView();
		videoView.play(false, "re-kaichang.mp4");
		videoView.setCompletionListener(videoListener);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		backButton = (MyButton) findViewById(R.id.backButton);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while a video is busy; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && videoView.busy) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
		// The video is paused on every pause and resumed again in onResume.
		videoView.pause();
		// MobclickAgent.onPause here pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.resume();
		MobclickAgent.onResume(this);
	}
}
