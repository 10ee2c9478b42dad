/*
 * Runs the fruit-gift screen on top of a video view shared through MyApp, letting the player spend
 * coins on fruit clips and buy diamonds. A fruit tap opens a confirm dialog whose confirm button
 * gets a FruitDialogItemClick with the item type. playFruit, reached directly or through the
 * static selectItem, either charges 100 coins and hides the controls while a clip plays, or opens
 * the shopping cart dialog when coins are short. Cart tier buttons route purchases through
 * SyncConfig with the result going to a PayResultHandler2. startEStorePay launches
 * CTEStoreSDKActivity for a result that onActivityResult turns into diamonds by matching
 * productId. Video completion comes back through VideoPlayerCallback, and onPause detaches it once
 * the activity is finishing.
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
import com.solmelia.mm.lolita.util.SyncConfig;
import com.solmelia.mm.lolita.util.ToastUtil;
import com.solmelia.mm.lolita.view.MyButton;
import com.solmelia.mm.lolita.view.PopupDialog;
import com.solmelia.mm.lolita.view.VideoCompletionListener;
import com.solmelia.mm.lolita.view.VideoSurfaceView;

import java.util.UUID;

import mm.purchasesdk.Purchase;

public class FruitActivity extends BaseActivity {
	
	private ProgressDialog progressDialog;
	private MyApp app;
	private MyButton iap6Button; 
	private MyButton iap12Button;
	private MyButton iap18Button;
	private MyButton iap25Button; 
	private MyButton iap30Button; 
	private MyButton backButton;
	/**
	 * Rebound each time showShoppingCart inflates a cart, so these always point at the labels of
	 * the most recently built cart dialog.
	 */
	TextView remainingCoinsView;
	TextView remainingDiamondView;
	VideoSurfaceView videoView;
	/**
	 * The currently built cart dialog; set back to null by closeButton and by
	 * onShoppingCartDismissed.
	 */
	Dialog shoppingCartDialog;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	//付费SDK专用
	int selectedPrice;
	PurchaseCallbackListener2 purchaseHelper;
    /**
     * Static, so the instance obtained in onCreate is shared by every FruitActivity and reachable
     * without an activity reference.
     */
    public static Purchase purchase;
    /**只开放60,120,180三个计价点 */
    String productIdFor60 = "E886B0B4B8397F1FE040640A041E779A";
    String productIdFor120 = "E886B0B4B83A7F1FE040640A041E779A";
    String productIdFor180 = "E886B0B4B83B7F1FE040640A041E779A";
    /**产品编号*/
    String productId;
	
	/**
	 * Registered on the shared video view in onCreate and removed in onPause once the activity is
	 * finishing.
	 */
	private VideoCompletionListener videoListener = new VideoPlayerCallback(this);
	
	/**
	 * Hides or shows all game controls together: INVISIBLE while a fruit clip plays, VISIBLE again
	 * in onVideoSwitched.
	 */
	final void setGameVisibility (int vis) {
		gameLayout.setVisibility(vis);
		buttonLayout.setVisibility(vis);
		backButton.setVisibility(vis);
	}
	
	/**
	 * Each call inflates a fresh view and dialog and replaces the field, so balances shown are
	 * read from CoinStore at the moment of the call.
	 */
	final void showShoppingCart () {
		View v = this.getLayoutInflater().inflate(R.layout.shopping_cart, null);
		shoppingCartDialog = new Dialog(this, R.style.shopping_cart);
		
		shoppingCartDialog.setContentView(v);
		shoppingCartDialog.show();
		
		remainingCoinsView = (TextView)v.findViewById(R.id.remaining_coinsTextView);
		remainingDiamondView = (TextView)v.findViewById(R.id.remaining_diamondTextView);
		remainingCoinsView.setText(String.valueOf(CoinStore.balance.getCoins()));	
		remainingDiamondView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
		
		iap6Button =(MyButton)v.findViewById(R.id.iap_6Button);
		iap12Button =(MyButton)v.findViewById(R.id.iap_12Button);
		iap18Button =(MyButton)v.findViewById(R.id.iap_18Button);
		iap25Button =(MyButton)v.findViewById(R.id.iap_25Button);
		iap30Button =(MyButton)v.findViewById(R.id.iap_30Button);
		
		// The first four tiers each get their own listener class and the 30 tier a
		// FruitOrderClick, all holding this activity.
		iap6Button.setOnClickListener(new PurchaseTier1Listener(this));
		iap12Button.setOnClickListener(new PurchaseTier2Listener(this));
		iap18Button.setOnClickListener(new PurchaseTier3Listener(this));
		iap25Button.setOnClickListener(new PurchaseTier4Listener(this));
		iap30Button.setOnClickListener(new FruitOrderClick(this));
	}
	
	/**
	 * 启动电信计费界面，结果在onActivityResult中处理
	 */
	void startEStorePay (String appCode, String chargeName, String price) {
		// Extras are read by CTEStoreSDKActivity; request code 0 is the only one started here, and
		// onActivityResult does not check it.
		Intent intent = new Intent();
		intent.setClass(this, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("appcode", appCode);
		bundle.putString("channelId", "qx2");
		bundle.putBoolean("ScreenHorizontal", false);
		bundle.putString("chargeName", chargeName);
		bundle.putInt("priceType", 0);
		bundle.putString("price", price);
		bundle.putString("appid", "YOUR_APP_ID");
		bundle.putString("apsecret", "YOUR_APP_SECRET");
		// A random UUID with its hyphens removed leaves 32 hex characters, giving each launch a
		// distinct request id.
		bundle.putString("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 0);
	}
	
    /**
     * Passed to every SyncConfig.startPurchase call in onClick, so all tier purchase results
     * arrive at this one handler.
     */
    private Handler handler = new PayResultHandler2(this);

	/**
	 * Item types 1 to 3 map to grapes, strawberries and durian; any other value leaves productName
	 * null, which string concatenation prints as "null".
	 */
	private void showPromptDialog (final int itemType) {

		String productName = null;
		
		switch (itemType) {
		case 1:
			productName = this.getResources().getString(R.string.grapes);
			break;
		case 2:
			productName = this.getResources().getString(R.string.strawberries);
			break;
		case 3:
			productName = this.getResources().getString(R.string.durian);
			break;
		}
		
		//创建对话框
		View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
		PopupDialog promptDialog = new PopupDialog(this, view);
		promptDialog.show();
		
		// The post button is labelled cancel and only dismisses; the nega button is labelled good
		// and confirms with itemType.
		Button postbtn = (Button)view.findViewById(R.id.dialog_postbtn);//放弃
		Button negabtn = (Button)view.findViewById(R.id.dialog_negabtn);
		
		TextView promptText = (TextView)view.findViewById(R.id.dialog_prompt);
		promptText.setText(getString(R.string.prompt1) + " " + productName + " " + this.getString(R.string.prompt2));
		
		postbtn.setText(R.string.cancel);
		negabtn.setText(R.string.good);
		
		postbtn.setOnClickListener(new FruitDismissClick(this, promptDialog));
		negabtn.setOnClickListener(new FruitDialogItemClick(this, itemType, promptDialog));
		promptDialog.show();
	}
	
	/**
	 * 金币不足100时打开商店，否则播放对应水果的视频并扣除100金币
	 */
	void playFruit (int itemType) {
		// The threshold is inclusive: 99 coins opens the cart with a shortage toast, while 100 or
		// more plays the clip, e.g. 250 becomes 150.
		if (CoinStore.balance.getCoins() < 100) {
			showShoppingCart();
			ToastUtil.makeToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate)).show();
		} else {
			// Controls stay hidden until the clip completes and onVideoSwitched makes them visible
			// again.
			setGameVisibility(View.INVISIBLE);
			String videoFile = null;
			switch (itemType) {
			case 1:
				videoFile = "shui1.mp4";
				break;
			case 2:
				videoFile = "shui2.mp4";
				break;
			case 3:
				videoFile = "shui3.mp4";
				break;
			}
			videoView.play(false, videoFile);
			// The charge is saved right away, so the stored balance already reflects the spend
			// while the clip is still playing.
			CoinStore.balance.setCoins(CoinStore.balance.getCoins() - 100);
			CoinStore.save(getApplicationContext());
		}
	}
	
	/**
	 * Does nothing when no progress dialog exists or it is already hidden.
	 */
	public final void dismissProgressDialog () {
		
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}
	
	/**
	 * Static entry point so helper classes in this package can run the same coin check and clip as
	 * a direct playFruit call.
	 */
	static void selectItem(FruitActivity activity, int itemType) {
		activity.playFruit(itemType);
	}

	void startPayment(String appCode, String chargeName, String price) {
		startEStorePay(appCode, chargeName, price);
	}

	/** 购物车在下单时关闭. */
	void onShoppingCartDismissed() {
		// Clearing the reference stops closeButton from later dismissing a dialog that is already
		// closed.
		shoppingCartDialog = null;
	}

	/** 送水果的视频结束后, 显示游戏按钮. */
	void onVideoSwitched() {
		setGameVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success is decided by the "resultCode" extra, not the resultCode parameter; values 0 and
		// 1 both count as paid.
		Bundle bundle = data.getExtras();
		int resultCode2 = bundle.getInt("resultCode");
		
		if(0 == resultCode2 || 1 == resultCode2) {
			
			Log.d("tag2", "执行if（）语句");
			Log.v("pay-success", "success");
			Log.v("pay-success", bundle.getString("requestId"));            //修改金额
			
			// Each match adds its diamonds, saves, updates the old cart label, then opens a new
			// cart; e.g. 40 diamonds with productIdFor120 becomes 160.
			if(productId.equals(productIdFor60)){
				CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds()+60);
				CoinStore.save(getApplicationContext());
				remainingDiamondView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
				showShoppingCart();
			}else if(productId.equals(productIdFor120)){
				CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds()+120);
				CoinStore.save(getApplicationContext());
				remainingDiamondView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
				showShoppingCart();
			}else if(productId.equals(productIdFor180)){
				CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds()+180);
				CoinStore.save(getApplicationContext());
				remainingDiamondView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
				showShoppingCart();
			}
			
		}else{
			// A failed payment reopens the cart so the player can pick a tier again.
			Log.d("tag4", "付费失败");
			
			showShoppingCart();
		}
	}
	

	
	/**
	 * 处理UI事件
	 * 
	 */
	public void onClick(View v) {
		
		// While the shared video reports busy, every tap is ignored, including back and purchase
		// buttons.
		if(videoView.busy) return;
		
		switch (v.getId()) {
		case R.id.grapesButton:
			showPromptDialog(1);
			break;
		case R.id.strawberryButton:
			showPromptDialog(2);
			break;
		case R.id.durianButton:
			showPromptDialog(3);
			break;
		case R.id.shouyeButton:
			this.finish();
			break;
		case R.id.backButton:
			this.finish();
			break;
		// Each tier pairs a price with a count (60 with 6, up to 300 with 30) and lets SyncConfig
		// build the pay code and product name.
		case R.id.iap_6Button:
			selectedPrice=60;
            String payCode=SyncConfig.getPayCode(getResources(), selectedPrice);
            String productName=SyncConfig.getProductName(getResources(), selectedPrice,6);
            SyncConfig.startPurchase(payCode, productName, 6, this, handler);
			break;
		
		case R.id.iap_12Button:
			selectedPrice=120;
            String payCode2=SyncConfig.getPayCode(getResources(), selectedPrice);
            String productName2=SyncConfig.getProductName(getResources(), selectedPrice,12);
            SyncConfig.startPurchase(payCode2, productName2, 12, this, handler);
			break;
		case R.id.iap_18Button:
			selectedPrice=180;
            String payCode3=SyncConfig.getPayCode(getResources(), selectedPrice);
            String productName3=SyncConfig.getProductName(getResources(), selectedPrice,18);
            SyncConfig.startPurchase(payCode3, productName3, 18, this, handler);
			break;
		case R.id.iap_25Button:
			selectedPrice=250;
            String payCode4=SyncConfig.getPayCode(getResources(), selectedPrice);
            String productName4=SyncConfig.getProductName(getResources(), selectedPrice,25);
            SyncConfig.startPurchase(payCode4, productName4, 25, this, handler);
			break;
		case R.id.iap_30Button:
			selectedPrice=300;
            String payCode5=SyncConfig.getPayCode(getResources(), selectedPrice);
            String productName5=SyncConfig.getProductName(getResources(), selectedPrice,30);
            SyncConfig.startPurchase(payCode5, productName5, 30, this, handler);
			break;
		// Shows CoinStore's message and re-saves; the balance changes only if getMessage changes
		// it, after which both labels are refreshed.
		case R.id.iap_1Button:
			ToastUtil.makeToast(getApplicationContext(), CoinStore.getMessage(getApplicationContext())).show();
			CoinStore.save(getApplicationContext());
			remainingCoinsView.setText(String.valueOf(CoinStore.balance.getCoins()));	
			remainingDiamondView.setText(String.valueOf(CoinStore.balance.getDiamonds()));
			break;
		case R.id.closeButton:
			// Dismisses only a cart that is still showing, then drops the reference.
			if (shoppingCartDialog != null && shoppingCartDialog.isShowing()) {
				shoppingCartDialog.dismiss();
				shoppingCartDialog = null;
			}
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
		
		setContentView(R.layout.fruit_activity);
		
		//付费SDK专用
        FruitHandler fruitHandler = new FruitHandler(this);
        purchaseHelper = new PurchaseCallbackListener2(this,FruitActivity.this,fruitHandler);

    	// A failing setAppInfo is only logged, so the screen still opens even if purchase setup
    	// throws.
    	purchase = Purchase.getInstance();
    	try {
    		purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		// The video view belongs to the application object and is shared across activities; the
		// idle clip starts before this screen's listener is attached.
		app = (MyApp)this.getApplicationContext();
		videoView = app.getVideoView();
		videoView.play(true, "shui0.mp4");
		videoView.setCompletionListener(videoListener);
		
		// These lookups only work after setContentView above has inflated fruit_activity.
		gameLayout = (LinearLayout)this.findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout)this.findViewById(R.id.buttonLayout);
		backButton = (MyButton)this.findViewById(R.id.backButton);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is swallowed while a clip is busy; every other key returns false, reporting
				// it unhandled.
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
		// Detaching only when finishing keeps callbacks during a temporary pause but stops the
		// shared view from calling a closed screen.
		if (isFinishing()) videoView.setCompletionListener(null); //离开后视频不再回调本页面.
		com.umeng.analytics.MobclickAgent.onPause(this);
		videoView.pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		videoView.resume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
