/*
 * Runs the dress-up page on MyApp's shared video view: four outfit buttons either play an outfit's
 * change clip or lead through a download prompt, a coin-or-diamond choice and a background
 * download, and a style mode switches to pose clips. Touches on menu_layout go to
 * DressUpTouchListener, and handleDressTouch and handleStyleTouch play a touch clip when the touch
 * falls in the body region. The busy flag blocks clicks while a change or touch clip plays;
 * refreshPurchaseState clears it and dims the outfits that are not yet in the "packs" preferences.
 * The shop dialog recharges diamonds through SyncConfig.startPurchase or CTEStoreSDKActivity,
 * whose result is added in onActivityResult.
 */
package com.solmelia.mm.lolita;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
 * 换装礼物: 服装1到4是资源包, 用6000金币或60钻石购买并下载后穿上; 造型模式下摆造型.
 */
public class DressUpActivity extends BaseActivity {
	/** 换装视频, 日常待机视频, 造型视频; 下标为服装编号减1, 视频在服装的资源包中. */
	private static final String[] CHANGE_VIDEOS = { "fu1+huanzhuang,699929", "fu2+huanzhuang,774154",
			"fu3+huanzhuang,677028", "fu4+huanzhuang,665194" };
	/**
	 * These entries are passed to play as they stand, while the touch clips are built with ".mp4"
	 * in handleDressTouch and handleStyleTouch.
	 */
	private static final String[] IDLE_VIDEOS = { "fu1-wuliaozhuang,563089", "fu2-wuliaozhuang,707806",
			"fu3-wuliao,552498", "fu4-wuliaozhuang,775488" };
	private static final String[] POSE_VIDEOS = { "fu1+xiu0,203138", "fu2+xiu0,247267", "fu3+xiu0,236716",
			"fu4+xiu0,236917" };
	private MyApp app;
	MyApp gameDataState; //游戏数据的状态.
	VideoSurfaceView videoView;
	private VideoCompletionListener videoListener = new DressUpVideoCallback(this);
	int selectedOutfit; //穿着的服装, 0为没有.
	boolean styleMode; //造型模式.
	boolean busy; //正在播放换装或触摸视频.
	/**
	 * Start offset passed to play with the pose and idle clips.
	 */
	int startPosition;
	LinearLayout gameLayout, styleLayout;
	private MyButton[] outfitButtons;
	/**
	 * Set true by downloadResource on the UI thread; volatile so a change made on another thread
	 * is seen.
	 */
	volatile boolean downloading;
	ProgressDialog progressDialog;
	FutureTask<Object> downloadTask;
	private DownloadProgressListener progressListener = new DressUpProgressListener(this);

	//商店
	Dialog payDialog;
	TextView coinTextView, diamondTextView;
	MyButton iap6Button, iap12Button, iap18Button, iap25Button, iap30Button;
	MyButton selectedButton; //电信支付的计费点.
	/**
	 * The recharge in progress as price times 10, so a price of 18 gives 180.
	 */
	int selectedPrice;
	public static Purchase purchase;
	PurchaseCallbackListener paymentCallback;
	/**
	 * Receives the result of SyncConfig.startPurchase for recharges started from onClick.
	 */
	Handler handler = new PayResultHandler(this);

	private boolean isDownloaded(int outfit) {
		// Keys are "outfit" plus the number, written only by onItemDownloaded; a missing key reads
		// as false.
		return getSharedPreferences("packs", MODE_PRIVATE).getBoolean("outfit" + outfit, false);
	}

	/** 穿上服装: 播放换装视频. */
	private void wearOutfit(int outfit) {
		// busy is set before playing so clicks wait for the clip; the index is outfit minus 1, so
		// outfit 3 plays CHANGE_VIDEOS[2], and valid outfits are 1 to 4.
		selectedOutfit = outfit;
		busy = true;
		gameLayout.setVisibility(View.INVISIBLE);
		styleLayout.setVisibility(View.GONE);
		videoView.play(false, CHANGE_VIDEOS[outfit - 1]);
	}

	/** 换装结束, 显示换装按钮. */
	static void resetOutfit(DressUpActivity activity) {
		activity.gameLayout.setVisibility(View.VISIBLE);
		activity.styleLayout.setVisibility(View.GONE);
	}

	/** 视频结束后可以再触摸; 已购买的服装按钮高亮. */
	static void refreshPurchaseState(DressUpActivity activity) {
		// Button i stands for outfit i + 1; if only outfit 2 is stored, index 1 is drawn at alpha
		// 1 and the other three at 0.5.
		activity.busy = false;
		for (int i = 0; i < activity.outfitButtons.length; i++) {
			activity.outfitButtons[i].setAlpha(activity.isDownloaded(i + 1) ? 1f : 0.5f);
		}
	}

	/** 在身体区域内的触摸播放触摸视频. */
	private boolean isBodyTouch(MotionEvent event) {
		// The body region is the middle 60% of the width below the top 20% of the height; on a
		// 1000-pixel-wide view, x must lie strictly between 200 and 800.
		int width = videoView.getWidth();
		return event.getX() > width * 0.2f && event.getX() < width * 0.8f && event.getY() > videoView.getHeight() * 0.2f;
	}

	final void handleDressTouch(MotionEvent event) {
		// Hides the outfit buttons and sets busy, then plays the worn outfit's "-chumo" clip;
		// touches outside the region are ignored.
		if (isBodyTouch(event)) {
			busy = true;
			gameLayout.setVisibility(View.INVISIBLE);
			videoView.play(false, "fu" + selectedOutfit + "-chumo.mp4");
		}
	}

	final void handleStyleTouch(MotionEvent event) {
		// Same check as handleDressTouch, but hides the style buttons and plays the worn outfit's
		// "+xiu1" clip.
		if (isBodyTouch(event)) {
			busy = true;
			styleLayout.setVisibility(View.INVISIBLE);
			videoView.play(false, "fu" + selectedOutfit + "+xiu1.mp4");
		}
	}

	/** 已下载的服装直接穿上, 否则询问是否下载. */
	private void selectOutfit(int outfit) {
		if (isDownloaded(outfit)) {
			wearOutfit(outfit);
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		PopupDialog dialog = new PopupDialog(this, view);
		((TextView) view.findViewById(R.id.dialog_prompt)).setText(R.string.download_outfit);
		// The confirm button carries "outfit<n>.zip", the video directory as extract target, the
		// outfit number and its text, and makes the next dialog cancelable.
		view.findViewById(R.id.dialog_postbtn).setOnClickListener(new ApplyConfirmListener(this, "outfit" + outfit
				+ ".zip", VideoSurfaceView.getVideoDir(this).getPath(), outfit, progressListener,
				String.valueOf(outfit), true, dialog));
		view.findViewById(R.id.dialog_negabtn).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/** 选择用金币或钻石购买. */
	void applyDressUp(String fileName, String savePath, int outfit, DownloadProgressListener loader,
			String outfitText, boolean cancelable) {
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		PopupDialog dialog = new PopupDialog(this, view);
		dialog.setCancelable(cancelable);
		((TextView) view.findViewById(R.id.dialog_prompt)).setText(R.string.pay_with);
		Button coinsButton = (Button) view.findViewById(R.id.dialog_postbtn);
		Button diamondsButton = (Button) view.findViewById(R.id.dialog_negabtn);
		coinsButton.setText(R.string.pay_coins);
		diamondsButton.setText(R.string.pay_diamonds);
		// Outfit 3 becomes item 13; both buttons carry this id and the same dialog.
		int itemId = 10 + outfit; //服务器上的编号
		coinsButton.setOnClickListener(new DressUpDialogClickListener(this, itemId, fileName, savePath, outfit,
				loader, outfitText, dialog));
		diamondsButton.setOnClickListener(new DownloadConfirmListener(this, itemId, fileName, savePath, outfit,
				loader, outfitText, dialog));
		dialog.show();
	}

	/** 在进度框下下载资源包, 返回键取消. */
	void downloadResource(int itemId, String fileName, String savePath, int outfit, DownloadProgressListener loader,
			String outfitText, boolean useGold) {
		// The dialog is built and shown, and downloading set, before the thread starts, so the
		// dialog already exists while the download runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.downloading));
		progressDialog.setCancelable(false);
		// With cancelable false, Back goes to BackKeyListener instead of simply closing the
		// dialog.
		progressDialog.setOnKeyListener(new BackKeyListener(this));
		progressDialog.show();
		downloading = true;
		downloadTask = new FutureTask<Object>(new ResourceDownloadThread(this, fileName, savePath, itemId, loader,
				outfitText, useGold), null);
		new Thread(downloadTask).start();
	}

	void onProgressDialogDismissed() {
		// Drops the reference once the progress dialog has closed, so dismissProgressDialog skips
		// it afterwards.
		progressDialog = null;
	}

	/** 下载并解压完成: 服装可以穿了. */
	void onItemDownloaded(int outfit) {
		// commit writes synchronously; refreshPurchaseState runs before wearOutfit so the new
		// outfit's button is at full alpha, and wearOutfit then sets busy again.
		getSharedPreferences("packs", MODE_PRIVATE).edit().putBoolean("outfit" + outfit, true).commit();
		refreshPurchaseState(this);
		wearOutfit(outfit);
	}

	/** 打开商店, 显示金币和钻石. */
	final void refreshBalance() {
		// Rebuilds the shop dialog on each call and keeps the five iap buttons in fields, so
		// showPurchaseConfirm and onActivityResult can compare buttons by identity.
		View v = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		payDialog = new Dialog(this, R.style.shopping_cart);
		payDialog.setContentView(v);
		payDialog.show();
		coinTextView = (TextView) v.findViewById(R.id.remaining_coinsTextView);
		diamondTextView = (TextView) v.findViewById(R.id.remaining_diamondTextView);
		coinTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
		diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
		iap6Button = (MyButton) v.findViewById(R.id.iap_6Button);
		iap12Button = (MyButton) v.findViewById(R.id.iap_12Button);
		iap18Button = (MyButton) v.findViewById(R.id.iap_18Button);
		iap25Button = (MyButton) v.findViewById(R.id.iap_25Button);
		iap30Button = (MyButton) v.findViewById(R.id.iap_30Button);
		iap6Button.setOnClickListener(new PurchaseOrder1Listener(this));
		iap12Button.setOnClickListener(new PurchaseOrder2Listener(this));
		iap18Button.setOnClickListener(new PurchaseOrder3Listener(this));
		iap25Button.setOnClickListener(new PurchaseOrder4Listener(this));
		iap30Button.setOnClickListener(new PurchaseOrder5Listener(this));
	}

	/** 商店在下单时关闭. */
	static void onPayDialogDismissed(DressUpActivity activity) {
		activity.payDialog = null;
	}

	/** 打开电信天翼空间支付界面, 计费点由按钮决定, 结果在 onActivityResult 中返回. */
	static void showPurchaseConfirm(DressUpActivity activity, MyButton button, String chargeName, String price) {
		// The app code follows button identity: iap6Button and iap12Button have their own codes,
		// and any other button, null included, gets the third.
		String appCode = button == activity.iap6Button ? "E886B0B4B8397F1FE040640A041E779A"
				: button == activity.iap12Button ? "E886B0B4B83A7F1FE040640A041E779A" : "E886B0B4B83B7F1FE040640A041E779A";
		Intent intent = new Intent(activity, CTEStoreSDKActivity.class);
		intent.putExtra("appcode", appCode);
		intent.putExtra("channelId", "qx2");
		intent.putExtra("ScreenHorizontal", false);
		intent.putExtra("chargeName", chargeName);
		intent.putExtra("priceType", 0);
		intent.putExtra("price", price);
		intent.putExtra("appid", "YOUR_ESTORE_APP_ID");
		intent.putExtra("apsecret", "YOUR_ESTORE_APP_SECRET");
		intent.putExtra("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success is a resultCode of 0 or 1 with a selectedButton set; iap6Button adds 60
		// diamonds, iap12Button 120 and any other 180. The shop reopens whatever the outcome.
		int re = data.getExtras().getInt("resultCode");
		if ((0 == re || 1 == re) && selectedButton != null) {
			int diamonds = selectedButton == iap6Button ? 60 : selectedButton == iap12Button ? 120 : 180;
			CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + diamonds);
			CoinStore.save(getApplicationContext());
		}
		refreshBalance();
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void onClick(View v) {
		// Clicks are dropped while the shared video view or this page's own busy flag is set.
		if (videoView.busy || busy) return;

		switch (v.getId()) {
		case R.id.shouyeButton:
		case R.id.backButton:
			finish();
			break;
		case R.id.outfit1Button:
			selectOutfit(1);
			break;
		case R.id.outfit2Button:
			selectOutfit(2);
			break;
		case R.id.outfit3Button:
			selectOutfit(3);
			break;
		case R.id.outfit4Button:
			selectOutfit(4);
			break;
		case R.id.styleButton:
			// Style mode needs a worn outfit; with selectedOutfit 0 this button does nothing.
			if (selectedOutfit > 0) {
				styleMode = true;
				gameLayout.setVisibility(View.INVISIBLE);
				styleLayout.setVisibility(View.VISIBLE);
				videoView.play(true, POSE_VIDEOS[selectedOutfit - 1], startPosition);
			}
			break;
		case R.id.dressButton:
			// Leaves style mode and shows the outfit buttons again before the worn outfit's idle
			// clip plays.
			styleMode = false;
			resetOutfit(this);
			videoView.play(true, IDLE_VIDEOS[selectedOutfit - 1], startPosition);
			break;
		case R.id.shoppingCartButton:
			refreshBalance();
			break;
		case R.id.iap_6Button:
		case R.id.iap_12Button:
		case R.id.iap_18Button:
		case R.id.iap_25Button:
		case R.id.iap_30Button:
			// iap_6 gives 6, iap_12 12, iap_18 18, iap_25 25 and any other 30; selectedPrice is
			// price times 10, so iap_30Button requests 300.
			int price = v.getId() == R.id.iap_6Button ? 6 : v.getId() == R.id.iap_12Button ? 12
					: v.getId() == R.id.iap_18Button ? 18 : v.getId() == R.id.iap_25Button ? 25 : 30;
			selectedPrice = price * 10;
			SyncConfig.startPurchase(SyncConfig.getPayCode(getResources(), selectedPrice),
					SyncConfig.getProductName(getResources(), selectedPrice, price), price, this, handler);
			break;
		case R.id.iap_1Button:
			// Shows CoinStore.getMessage, saves, then refreshes the shop labels, which exist only
			// after refreshBalance has run.
			ToastUtil.makeToast(getApplicationContext(), CoinStore.getMessage(getApplicationContext())).show();
			CoinStore.save(getApplicationContext());
			coinTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
			diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
			break;
		case R.id.closeButton:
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
		setContentView(R.layout.dressup_activity);

		paymentCallback = new PurchaseCallbackListener(this, this, new DressUpHandler(this));
		// Purchase is a shared instance kept in a static field; a failure in setAppInfo is only
		// printed and the page still opens.
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		app = (MyApp) getApplicationContext();
		gameDataState = app;
		videoView = app.getVideoView();
		videoView.play(false, "fu-kaichang.mp4");
		videoView.setCompletionListener(videoListener);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		styleLayout = (LinearLayout) findViewById(R.id.styleLayout);
		outfitButtons = new MyButton[] { (MyButton) findViewById(R.id.outfit1Button),
				(MyButton) findViewById(R.id.outfit2Button), (MyButton) findViewById(R.id.outfit3Button),
				(MyButton) findViewById(R.id.outfit4Button) };
		findViewById(R.id.menu_layout).setOnTouchListener(new DressUpTouchListener(this));
		// Runs last because it reads outfitButtons, which is filled just above.
		refreshPurchaseState(this);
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
