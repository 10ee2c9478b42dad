/*
 * Runs the app's main menu screen, playing menu videos on a VideoSurfaceView shared through the
 * MyApp application object and launching the help, recommend, pinch-feet and mini-game screens.
 * Two pop-out panels, game and gift, are toggled from onClick, and hideMenuPanels decides whether
 * a tap only closes an open panel or carries out its action. A shopping cart dialog shows coin and
 * diamond balances from the static CoinStore. Purchases go through SyncConfig.startPurchase, whose
 * results reach the handler field, or through a store payment activity, whose result reaches
 * onActivityResult. A successful result adds diamonds, saves them and reopens the cart.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estore.ui.CTEStoreSDKActivity;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.DataDownloadThread;
import com.solmelia.mm.lolita.util.SyncConfig;
import com.solmelia.mm.lolita.util.ToastUtil;
import com.solmelia.mm.lolita.view.MyButton;
import com.solmelia.mm.lolita.view.PopupDialog;
import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import mm.purchasesdk.Purchase;

/** 游戏主页 */
public class MainActivity extends Activity {
	/**
	 * Application object, cast in onCreate; it supplies the shared video view and is told to close
	 * in onDestroy.
	 */
	private MyApp app;
	/**
	 * mainLayout is hidden in onPause and shown in onResume. After gameButton or giftButton, at
	 * most one of the two panels is visible, because each toggle hides the other panel.
	 */
	private RelativeLayout mainLayout, gameLayout, giftLayout;
	VideoSurfaceView videoView;
	private MyButton gameButton;

	/**
	 * Built with this activity when the instance is created, and attached to the shared video view
	 * in onCreate.
	 */
	private VideoCompletionListener videoCallback = new MainVideoListener(this);

	/**
	 * Returns true only if neither panel was visible, so callers read true as "nothing was closed,
	 * go ahead". Example: gameLayout visible and giftLayout gone hides gameLayout and returns
	 * false, so a help tap only closes the panel.
	 */
	private boolean hideMenuPanels() {
		boolean result = true;
		if (gameLayout.getVisibility() == View.VISIBLE) {
			gameLayout.setVisibility(View.GONE);
			result = false;
		}
		if (giftLayout.getVisibility() == View.VISIBLE) {
			giftLayout.setVisibility(View.GONE);
			result = false;
		}
		return result;
	}

	/**
	 * Compared with currentProductCode in onActivityResult; a match with code60, code120 or
	 * code180 adds 60, 120 or 180 diamonds.
	 */
	String code60 = "E886B0B4B8397F1FE040640A041E779A";
	String code120 = "E886B0B4B83A7F1FE040640A041E779A";
	String code180 = "E886B0B4B83B7F1FE040640A041E779A";

	/**
	 * 点击按钮，显示购物车界面
	 */

	Dialog shoppingCartDialog;// 购物车
	/**
	 * Always point at the views of the newest cart dialog, because showShoppingCart rebinds them;
	 * iap_1Button and onActivityResult write through them.
	 */
	TextView coinsTextView, diamondTextView;
	private MyButton iap6Button, iap12Button, iap18Button, iap25Button,
			iap30Button;

	/**
	 * Each call inflates a fresh view and a new Dialog, shows it, and then rebinds the balance
	 * views and the five buy buttons to that view. Later balance updates therefore reach only the
	 * newest dialog.
	 */
	public final void showShoppingCart() {
		System.out.println("shoppingCartDialog执行");
		View view = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		this.shoppingCartDialog = new Dialog(this, R.style.shopping_cart);
		shoppingCartDialog.setContentView(view);
		shoppingCartDialog.show();
		this.coinsTextView = (TextView) view
				.findViewById(R.id.remaining_coinsTextView);
		this.diamondTextView = (TextView) view
				.findViewById(R.id.remaining_diamondTextView);

		// Balances are read from CoinStore.balance once, when the dialog opens.
		this.coinsTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
		this.diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));

		this.iap6Button = (MyButton) view.findViewById(R.id.iap_6Button);
		this.iap12Button = (MyButton) view.findViewById(R.id.iap_12Button);
		this.iap18Button = (MyButton) view.findViewById(R.id.iap_18Button);
		this.iap25Button = (MyButton) view.findViewById(R.id.iap_25Button);
		this.iap30Button = (MyButton) view.findViewById(R.id.iap_30Button);

		// The buy buttons get their own listener objects holding this activity instead of onClick.
		iap6Button.setOnClickListener(new Order60Click(this));
		iap12Button.setOnClickListener(new Order120Click(this));
		iap18Button.setOnClickListener(new Order180Click(this));
		iap25Button.setOnClickListener(new Order250Click(this));
		iap30Button.setOnClickListener(new Order300Click(this));
	}

	/**
	 * Every tap is ignored while videoView.busy is set. The shared intent is used only by the
	 * mini-game cases.
	 */
	public void onClick(View v) {
		if (videoView.busy) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.menu_layout:
			if (hideMenuPanels()) {
				// A background tap with no panel open swaps the opening video for the
				// "shouye-kong.mp4" loop, and does so only while the opening video is playing.
				if (videoView.isPlaying("shouye-kaichang.mp4")) {
					videoView.play(true, "shouye-kong.mp4");
				}
			}
			break;
		case R.id.shoppingCartButton:
			if (hideMenuPanels()) {
				showShoppingCart();
			}
			break;

		case R.id.helpButton:
			if (hideMenuPanels()) {
				startActivity(new Intent(MainActivity.this, HelpActivity.class));
			}
			break;

		case R.id.recommendButton:
			if (hideMenuPanels()) {
				startActivity(new Intent(MainActivity.this,
						RecommendActivity.class));
			}
			break;

		case R.id.pinchFeetButton:
			if (hideMenuPanels()) {
				startActivity(new Intent(MainActivity.this,
						PinchFeetActivity.class));
			}
			break;

		case R.id.gameButton:
			// Toggles the game panel and always closes the gift panel.
			if (gameLayout.getVisibility() != View.VISIBLE) {
				gameLayout.setVisibility(View.VISIBLE);
			} else {
				gameLayout.setVisibility(View.GONE);
			}
			giftLayout.setVisibility(View.GONE);
			break;
		case R.id.giftButton:
			if (giftLayout.getVisibility() != View.VISIBLE) {
				giftLayout.setVisibility(View.VISIBLE);
			} else {
				giftLayout.setVisibility(View.GONE);
			}
			gameLayout.setVisibility(View.GONE);
			break;

		case R.id.moraButton:
			// The result of hideMenuPanels is ignored here, so the mini-game starts even when the
			// tap also closed a panel.
			hideMenuPanels();
			intent.setClass(MainActivity.this, MoraActivity.class);
			startActivity(intent);
			break;
		case R.id.guessCandyButton:
			hideMenuPanels();
			intent.setClass(MainActivity.this, GuessCandyActivity.class);
			startActivity(intent);
			break;
		case R.id.diceButton:
			hideMenuPanels();
			intent.setClass(MainActivity.this, DiceActivity.class);
			startActivity(intent);
			break;
		case R.id.waterGunButton:
			hideMenuPanels();
			intent.setClass(MainActivity.this, WaterGunActivity.class);
			startActivity(intent);
			break;
		case R.id.sendFruitButton:
			hideMenuPanels();
			intent.setClass(MainActivity.this, FruitActivity.class);
			startActivity(intent);
			break;
		case R.id.clothingButton:
			hideMenuPanels();
			intent.setClass(MainActivity.this, DressUpActivity.class);
			startActivity(intent);
			break;
		case R.id.danceButton:
			hideMenuPanels();
			intent.setClass(MainActivity.this, DanceActivity.class);
			startActivity(intent);
			break;

		case R.id.iap_6Button:
			// selectedPrice is set before the purchase starts. Each case passes its amount, and
			// the price is that amount divided by ten: 60 gives product name from (60, 6) and
			// price 6f. The result is posted to handler.
			selectedPrice = 60;
			SyncConfig.startPurchase(
					SyncConfig.getPayCode(getResources(), 60),
					SyncConfig.getProductName(getResources(), 60, 6), 6f,
					MainActivity.this, handler);
			break;

		case R.id.iap_12Button:
			selectedPrice = 120;
			SyncConfig.startPurchase(
					SyncConfig.getPayCode(getResources(), 120),
					SyncConfig.getProductName(getResources(), 120, 12), 12f,
					MainActivity.this, handler);
			break;

		case R.id.iap_18Button:
			selectedPrice = 180;
			SyncConfig.startPurchase(
					SyncConfig.getPayCode(getResources(), 180),
					SyncConfig.getProductName(getResources(), 180, 18), 18f,
					MainActivity.this, handler);
			break;

		case R.id.iap_25Button:
			selectedPrice = 250;
			SyncConfig.startPurchase(
					SyncConfig.getPayCode(getResources(), 250),
					SyncConfig.getProductName(getResources(), 250, 25), 25f,
					MainActivity.this, handler);
			break;

		case R.id.iap_30Button:
			selectedPrice = 300;
			SyncConfig.startPurchase(
					SyncConfig.getPayCode(getResources(), 300),
					SyncConfig.getProductName(getResources(), 300, 30), 30f,
					MainActivity.this, handler);
			break;
			
		// Shows CoinStore's message, saves the store and refreshes both balances; this writes into
		// the text views of the last cart dialog shown.
		case R.id.iap_1Button:
			ToastUtil.makeToast(getApplicationContext(),
					CoinStore.getMessage(getApplicationContext())).show();
			CoinStore.save(getApplicationContext());
			this.coinsTextView.setText(String.valueOf(CoinStore.balance.getCoins()));
			this.diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
			break;

		case R.id.closeButton:
			// The reference is cleared after dismissal, so a second close tap finds null and does
			// nothing.
			if (this.shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
				shoppingCartDialog.dismiss();
				shoppingCartDialog = null;
			}
			break;
		}
	}

	/**
	 * Set in onCreate from Purchase.getInstance() and given its app info there.
	 */
	public static Purchase purchase;

	/**
	 * Receives the outcome of SyncConfig.startPurchase calls made from onClick.
	 */
	private Handler handler = new PaymentResultHandler(this);

	/**
	 * Last amount chosen in the cart: 60, 120, 180, 250 or 300.
	 */
	int selectedPrice;

	protected void onDestroy() {

		super.onDestroy();

		// Runs after super.onDestroy, first MyApp.exitProcess and then app.closeActivity.
		MyApp.exitProcess();
		app.closeActivity();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true; other keys return false and are left to
		// default handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			result = true;
			// If a panel was open, Back only closes it; otherwise an exit confirmation dialog is
			// shown.
			if (hideMenuPanels()) {
				View view = getLayoutInflater().inflate(R.layout.layout_dialog,
						null);
				PopupDialog dialog = new PopupDialog(MainActivity.this, view);
				dialog.show();

				Button postBtn = (Button) view.findViewById(R.id.dialog_postbtn);
				Button negaBtn = (Button) view.findViewById(R.id.dialog_negabtn);
				TextView prompt = (TextView) view
						.findViewById(R.id.dialog_prompt);
				prompt.setText(R.string.is_exit);
				// Confirm goes to MainExitClick, and cancel goes to MainDismissClick, which is
				// given the dialog.
				postBtn.setOnClickListener(new MainExitClick(MainActivity.this));
				negaBtn.setOnClickListener(new MainDismissClick(MainActivity.this,dialog));
			}
			break;
		}
		return result;
	}

	/**
	 * 打开电信天翼空间支付界面，结果在 onActivityResult 中返回
	 */
	void startEStorePay(String appCode, String chargeName, String price) {
		Intent intent = new Intent();
		intent.setClass(this, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", appCode);
		bundle.putString("channelId", "qx2");
		bundle.putBoolean("ScreenHorizontal", false);
		bundle.putString("chargeName", chargeName);
		bundle.putInt("priceType", 0);
		bundle.putString("price", price);
		bundle.putString("appid", "YOUR_ESTORE_APP_ID");
		bundle.putString("apsecret", "YOUR_ESTORE_APP_SECRET");
		// The UUID string is 36 characters with four dashes, so the request id is 32 hex
		// characters.
		bundle.putString("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
		intent.putExtras(bundle);
		// Request code 0; the outcome comes back through onActivityResult.
		startActivityForResult(intent, 0);
	}

	/**
	 * Static entry point that forwards to startEStorePay on the given activity.
	 */
	static void startDiamondOrder(MainActivity activity, String appCode, String chargeName, String price) {
		activity.startEStorePay(appCode, chargeName, price);
	}

	/** 购物车在下单时关闭. */
	static void onOrderDismissed(MainActivity activity) {
		// Only the reference is cleared; the dialog is not dismissed here.
		activity.shoppingCartDialog = null;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// There is a place to receive the callback after payment is completed
		// (whether successful).
		// A good place to update the player interface.
		Bundle result_b = data.getExtras();
		// resultCode 0 or 1 counts as paid; any other value just reopens the cart.
		int re = result_b.getInt("resultCode");
		if (0 == re || 1 == re) {// 付费成功
			Log.d("tag2", "执行if（）语句");
			Log.v("pay-success", "success");
			Log.v("pay-success", result_b.getString("requestId"));
			// Example: re is 1 and currentProductCode equals code120, so diamonds go from 40 to
			// 160, are saved, and the reopened cart shows 160. A paid result whose code matches
			// none of the three changes nothing.
			if (currentProductCode.equals(this.code60)) {
				CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 60);
				CoinStore.save(getApplicationContext());
				this.diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
				showShoppingCart();
			} else if (currentProductCode.equals(this.code120)) {
				CoinStore.balance
						.setDiamonds(CoinStore.balance.getDiamonds() + 120);
				CoinStore.save(getApplicationContext());
				this.diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
				showShoppingCart();
			} else if (currentProductCode.equals(this.code180)) {
				CoinStore.balance
						.setDiamonds(CoinStore.balance.getDiamonds() + 180);
				CoinStore.save(getApplicationContext());
				this.diamondTextView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
				showShoppingCart();
			}

		} else {// 付费失败
			// fail..
			Log.d("tag4", "付费失败");
			showShoppingCart();
		}
	}

	private ProgressDialog progressDialog;

	public final void dismissProgressDialog() {
		// Dismisses only when a dialog exists and is showing.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.dismiss();
	}

	/**
	 * Product code of the order in progress; onActivityResult matches it against code60, code120
	 * and code180.
	 */
	String currentProductCode;

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pauses the shared video and hides the menu until onResume.
		videoView.pause();
		mainLayout.setVisibility(View.GONE);
		System.out.println("关闭");
	}

	protected void onResume() {

		super.onResume();
		// If another screen left a different video current, the empty loop is restarted before
		// resuming, so the menu never resumes on a foreign clip.
		if (!videoView.currentVideo.equals("shouye-kaichang.mp4")
				&& !videoView.currentVideo.equals("shouye-kong.mp4")) {
			videoView.play(true, "shouye-kong.mp4");
		}
		videoView.resume();
		mainLayout.setVisibility(View.VISIBLE);
		System.out.println("启动");
	}

	/**
	 * Created in onCreate with this activity and a MainHandler.
	 */
	MainActivityIapListener paymentHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the full-screen setup comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		MainHandler checkPaymentResource = new MainHandler(this);
		paymentHelper = new MainActivityIapListener(this, this,
				checkPaymentResource);
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mainLayout = (RelativeLayout) findViewById(R.id.layout);
		gameLayout = (RelativeLayout) findViewById(R.id.gameLayout);
		giftLayout = (RelativeLayout) findViewById(R.id.giftLayout);
		// Runs after both panel layouts are found, because hideMenuPanels dereferences them.
		hideMenuPanels();
		app = ((MyApp) getApplicationContext());
		videoView = app.getVideoView();
		// The opening video is started with false, unlike the true used for the empty loop, and
		// the completion listener is attached right after.
		videoView.play(false, "shouye-kaichang.mp4");
		videoView.setCompletionListener(videoCallback);

		gameButton = (MyButton) findViewById(R.id.gameButton);
		// Balances are loaded before the download thread starts and before any cart dialog reads
		// them.
		CoinStore.load(this.getApplicationContext());
		new DataDownloadThread(app).start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is empty.
		return true;
	}

}
