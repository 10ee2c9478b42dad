/*
 * Runs the home screen. onCreate plays the opening clip on the shared VideoSurfaceView held by
 * MyApp, loads the coin and diamond balance through CoinStore and starts a DataDownloadThread.
 * onClick is the single handler for home buttons and ignores taps while the video view is busy;
 * otherwise it opens other activities, pops up a game, gift or shopping-cart dialog (each kept in
 * the one dialog field), or starts a purchase through SyncConfig. Results from the CTEStore screen
 * launched by startEStorePay come back to onActivityResult, which credits diamonds by matching
 * currentPayCode and then rebuilds the shopping cart.
 */
package com.solmelia.mm.lolita;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class MainActivity1 extends Activity {
	/**
	 * Static, so other classes can reach the Purchase singleton; it stays null until the first
	 * onCreate fetches and configures it.
	 */
	public static Purchase purchaseSdk;
	VideoSurfaceView videoView;
	private MyApp app;//应用程序对象
	private RelativeLayout rootLayout; //主布局.
	private MyButton gameButton; //游戏按钮.
	Dialog dialog;
	private GameButtonClickListener gameListener;
	private int dialogY; //对话框的屏幕坐标y
	private MyButton iap6Button; //6元档.
	private MyButton iap12Button; //12元档.
	private MyButton iap18Button; //18元档.
	private MyButton iap25Button; //25元档.
	private MyButton iap30Button; //30元档.
	/**
	 * Ten times the chosen price tier (6 gives 60, 30 gives 300), set just before a purchase
	 * starts and passed to SyncConfig to look up the pay code and product name.
	 */
	int selectedCoins; //用户选择的币.
	/**
	 * coinsText and diamondsText point at labels inside the most recently built shopping-cart
	 * dialog; they are null until showShoppingCartDialog first runs, and both the iap_1 branch and
	 * onActivityResult write to them.
	 */
	TextView coinsText; //金币数量.
	/**
	 * Created with the field and handed to the shared video view in onCreate, so clip completions
	 * are reported to this activity.
	 */
	private VideoCompletionListener videoListener=new IntroVideoListener(this);
	
	
	MainActivity1IapListener payManager;
	
	/**
	 * Compared in onActivityResult against the three product codes below to decide how many
	 * diamonds to credit; a value matching none of them credits nothing.
	 */
	String currentPayCode;
	
	/**
	 * Matched by exact string equality: productCode6, productCode12 and productCode18 credit 60,
	 * 120 and 180 diamonds respectively.
	 */
	String productCode6="E886B0B4B8397F1FE040640A041E779A";
	String productCode12="E886B0B4B83A7F1FE040640A041E779A";
	String productCode18="E886B0B4B83B7F1FE040640A041E779A";
	
	
	TextView  diamondsText; //钻石数量.
	
	
	
   /**
    * Bound to this activity and passed as the last argument of every SyncConfig.startPurchase call
    * in onClick.
    */
   private Handler handler = new PayResultHandler3(this) ;
	
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 隐藏标题
		 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 隐藏头
         */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		/**
		 * 加载view
		 */
		setContentView(R.layout.activity_main);
		/**
		 * 支付初始化相关
		 */
		MainHandler mainHandler=new MainHandler(this);
	    // The listener receives the activity twice plus a MainHandler, and is created before the
	    // Purchase singleton is configured.
	    payManager=new MainActivity1IapListener(this,this,mainHandler);
		purchaseSdk =Purchase.getInstance();
		// A failure in setAppInfo is only printed, so onCreate carries on and the rest of the
		// screen still loads.
		try {
			purchaseSdk.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**
		 * 初始化布局
		 */
		rootLayout = (RelativeLayout) findViewById(R.id.layout);
	    /**
	     * 初始化application对象
	     */
		app = (MyApp) getApplicationContext();
		/**
		 * 初始化视频
		 */
		videoView = app.getVideoView();
		// The video view is shared through MyApp, so this replaces whatever another screen was
		// playing; onClick and onResume later move from this opening clip to shouye-kong.mp4.
		videoView.play(false, "shouye-kaichang.mp4");
		videoView.setCompletionListener(videoListener);
		/**
		 * 初始化游戏按钮
		 */
		gameButton = (MyButton) findViewById(R.id.gameButton);
		/**
		 * 载入金币和钻石数据
		 */
		CoinStore.load(getApplicationContext());
		
		/**
	     * 启动后台下载线程
	     */
		DataDownloadThread thread=new DataDownloadThread(app);
		// Started after CoinStore.load, so the balance is already in memory by the time the
		// download thread runs.
		thread.start();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// exitProcess kills this process by its own pid, so destroying the home screen ends the
		// whole application.
		app.exitProcess();
		app.closeActivity();
	}

	
	/* 按下返回键,调用退出对话框. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; every other key returns false without being passed to
		// super.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			/* 对话框内容view,确定与取消. */
			final View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog, null);
			/* 自定义弹出对话框. */
			final PopupDialog myDialog = new PopupDialog(this, dialogView);
			// The confirm button gets a CloseClickListener and the cancel button a
			// DismissClickListener that is given this dialog so it can close it.
			myDialog.show();
			Button postButton = (Button) dialogView.findViewById(R.id.dialog_postbtn);
			Button negaButton = (Button) dialogView.findViewById(R.id.dialog_negabtn);
			TextView tipsTextView = (TextView) dialogView.findViewById(R.id.dialog_prompt);
			tipsTextView.setText(R.string.is_exit);
			/* 确定按钮. */
			postButton.setOnClickListener(new CloseClickListener(this));
			/* 取消按钮,关闭对话框. */
			negaButton.setOnClickListener(new DismissClickListener(this,myDialog));
			// Returning true stops the default back handling from finishing the activity; leaving
			// goes through the confirm button instead.
			result = true;
			break;
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		videoView.pause();
		
		// Hiding the root layout here and showing it in onResume keeps the menu off screen
		// whenever the activity is not in front.
		rootLayout.setVisibility(View.GONE);
		System.out.println("关闭");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the shared video is neither the opening nor the idle clip, another screen left its
		// own clip loaded, so the idle clip is put back before resuming.
		if (!videoView.currentVideo.equals("shouye-kaichang.mp4")&&(!videoView.currentVideo.equals("shouye-kong.mp4"))) {
			videoView.play(true, "shouye-kong.mp4");
		}
		videoView.resume();
		
		rootLayout.setVisibility(View.VISIBLE);
		System.out.println("启动");
	}



	
	//主页按钮的监听函数.
		public void onClick(View view) {
			// While the shared video view reports busy, every button on this screen is ignored.
			if (videoView.busy) {
				return;
			}

			switch (view.getId()) {
			case R.id.menu_layout:
				// A tap on the background skips the opening clip by jumping to the idle clip; once
				// the idle clip is playing the tap does nothing.
				if (videoView.isPlaying("shouye-kaichang.mp4")) {
					videoView.play(true, "shouye-kong.mp4");
				}
				break;
				
			case R.id.shoppingCartButton:
				showShoppingCartDialog();
				break;
				
			case R.id.helpButton:
				startActivity(new Intent(this, HelpActivity.class));
				break;
				
			case R.id.recommendButton:
				startActivity(new Intent(this, RecommendActivity.class));
				break;
				
			case R.id.pinchFeetButton:
				startActivity(new Intent(this, PinchFeetActivity.class));
				break;

			case R.id.gameButton: /* 游戏按钮,点击弹出游戏列表对话框. */
				// Created lazily and reused by both the game list and the gift list, which tells
				// their buttons apart by view.
				if (gameListener == null) {
					gameListener = new GameButtonClickListener(this);
				}

				/*
				 * 获取游戏按钮在屏幕的坐标和本身高度,以此计算对话框的位置,使
				 * 对话框在游戏按钮的上方.(即dialogY)
				 */
				int[] location = new int[2];
				/* 获取gameButton在屏幕的x,y坐标,并赋值给location数组. */
				gameButton.getLocationOnScreen(location);
				/* y坐标为gameButton在屏幕的坐标减去自己的高度. */
				dialogY = location[1] - gameButton.getHeight();

				/*
				 * 得到游戏列表内容view,设置对话框相关属性,使用游戏对话框专用style.
				 */
				final View gameListView = getLayoutInflater().inflate(
						R.layout.game_list, null);
				// With gravity LEFT|TOP, y is an absolute screen offset: for a game button at
				// y=900 that is 120 tall, dialogY is 780, so the dialog's top edge sits one
				// button-height above the button's top.
				dialog = new Dialog(this, R.style.dialog_game);
				dialog.setContentView(gameListView);

				Window gameWindow = dialog.getWindow();
				WindowManager.LayoutParams layoutParams = gameWindow
						.getAttributes();
				gameWindow.setGravity(Gravity.LEFT | Gravity.TOP);// 左上方弹出
				layoutParams.x = 0;// 对话框的x坐标
				layoutParams.y = dialogY;// 对话框的y坐标
				layoutParams.width = LayoutParams.FILL_PARENT;// 宽度为全屏
				layoutParams.height = LayoutParams.WRAP_CONTENT;// 高度为wrap_content
				gameWindow.setAttributes(layoutParams);

				dialog.show();
				/* 获取游戏按钮id,然后为其设置监听器,监听器会判断点击的是哪个button. */
				MyButton moraButton = (MyButton) gameListView
						.findViewById(R.id.moraButton);
				moraButton.setOnClickListener(gameListener);
				MyButton guessCandyButton = (MyButton) gameListView
						.findViewById(R.id.guessCandyButton);
				guessCandyButton.setOnClickListener(gameListener);
				MyButton diceButton = (MyButton) gameListView
						.findViewById(R.id.diceButton);
				diceButton.setOnClickListener(gameListener);
				MyButton waterGunButton = (MyButton) gameListView
						.findViewById(R.id.waterGunButton);
				waterGunButton.setOnClickListener(gameListener);
				break;

			case R.id.giftButton: /* 礼物按钮,点击则弹出礼物列表对话框. */
				if (gameListener == null) {
					gameListener = new GameButtonClickListener(this);
				}
				
		        // The gift list is positioned from gameButton's location, not the gift button's,
		        // so it opens at the same height as the game list.
		        int[] location1 = new int[2];
		        gameButton.getLocationOnScreen(location1);
		        dialogY = location1[1] - gameButton.getHeight();
		        
		        final View giftListView = getLayoutInflater().inflate(
		                R.layout.gift_list, null);
		        dialog = new Dialog(this, R.style.dialog_gift);
		        dialog.setContentView(giftListView);

		        Window giftWindow = dialog.getWindow();
		        WindowManager.LayoutParams layoutParams2 = giftWindow.getAttributes();
		        giftWindow.setGravity(Gravity.LEFT | Gravity.TOP);// 左上方弹出
		        layoutParams2.x = 0;// 对话框的x坐标
		        layoutParams2.y = dialogY;// 对话框的y坐标
		        layoutParams2.width = LayoutParams.FILL_PARENT;// 宽度为全屏
		        layoutParams2.height = LayoutParams.WRAP_CONTENT;// 高度为wrap_content
		        giftWindow.setAttributes(layoutParams2);

		        dialog.show();
		        
		        MyButton sendFruitButton = (MyButton) giftListView.findViewById(R.id.sendFruitButton);
		        sendFruitButton.setOnClickListener(gameListener);
		        MyButton clothingButton = (MyButton) giftListView.findViewById(R.id.clothingButton);
		        clothingButton.setOnClickListener(gameListener);
		        MyButton danceButton = (MyButton) giftListView.findViewById(R.id.danceButton);
		        danceButton.setOnClickListener(gameListener);
				break;

			case R.id.iap_6Button: // 6元档.
				// Each tier uses the same pattern: selectedCoins is ten times the price,
				// SyncConfig turns it into a pay code and product name, and the price goes in as a
				// Float.
				this.selectedCoins=60;
				
				
				SyncConfig.startPurchase(SyncConfig.getPayCode(this.getResources(), this.selectedCoins), 
						SyncConfig.getProductName(this.getResources(), this.selectedCoins, 6), 
						new Float(6), this, this.handler);
				
				break;

			case R.id.iap_12Button: // 12元档.
				 this.selectedCoins=120;
				
				 SyncConfig.startPurchase(SyncConfig.getPayCode(this.getResources(), this.selectedCoins), 
						SyncConfig.getProductName(this.getResources(), this.selectedCoins, 12), 
						new Float(12), this, this.handler);
				break;

			case R.id.iap_18Button: // 18元档.
				this.selectedCoins=180;
				
				
				SyncConfig.startPurchase(SyncConfig.getPayCode(this.getResources(), this.selectedCoins), 
					SyncConfig.getProductName(this.getResources(), this.selectedCoins, 18), 
					new Float(18), this, this.handler);
				
				
				break;

			case R.id.iap_25Button: // 25元档.
				this.selectedCoins=250;
				
				
				SyncConfig.startPurchase(SyncConfig.getPayCode(this.getResources(), this.selectedCoins), 
					SyncConfig.getProductName(this.getResources(), this.selectedCoins, 25), 
					new Float(25), this, this.handler);
				
				break;

			case R.id.iap_30Button: // 30元档.
				this.selectedCoins=300;
				SyncConfig.startPurchase(SyncConfig.getPayCode(this.getResources(), this.selectedCoins), 
						SyncConfig.getProductName(this.getResources(), this.selectedCoins, 30), 
						new Float(30), this, this.handler);
				
				break;
			// Shows the CoinStore message, saves the balance and refreshes both counters; it
			// relies on showShoppingCartDialog having already set coinsText and diamondsText.
			case R.id.iap_1Button:
				ToastUtil.makeToast(this.getApplicationContext(),
						CoinStore.getMessage(this.getApplicationContext())).show();
				
				CoinStore.save(getApplicationContext());
				
				this.coinsText.setText(CoinStore.balance.getCoins()+"");
				this.diamondsText.setText(CoinStore.balance.getDiamonds()+"");
				break;
				
			case R.id.closeButton:
				// Clearing the field after dismissing makes a second close tap find null and do
				// nothing.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				break;

			default:
				break;
			}
		}
		
		/**
		 * Each call inflates a fresh cart, stores it in dialog in place of any earlier one and
		 * repoints coinsText and diamondsText at its labels, so later updates land in the newest
		 * cart.
		 */
		public final void showShoppingCartDialog(){
			
			System.out.println("shoppingCartDialog执行");
			final View shoppingCartView = getLayoutInflater().inflate(R.layout.shopping_cart, null);
		        dialog = new Dialog(this, R.style.shopping_cart);
		        dialog.setContentView(shoppingCartView);
		        dialog.show();
		        
		        coinsText = (TextView) shoppingCartView.findViewById(R.id.remaining_coinsTextView);
		        diamondsText= (TextView) shoppingCartView.findViewById(R.id.remaining_diamondTextView);
		        // The counters are filled from CoinStore.balance at build time, which is how
		        // onActivityResult shows the credited diamonds after calling this again.
		        coinsText.setText(String.valueOf(CoinStore.balance.getCoins()));
		        diamondsText.setText(String.valueOf(CoinStore.balance.getDiamonds()));
		        /* 取商品按钮 */
		        iap6Button = (MyButton) shoppingCartView.findViewById(R.id.iap_6Button);
		        iap12Button = (MyButton) shoppingCartView.findViewById(R.id.iap_12Button);
		        iap18Button = (MyButton) shoppingCartView.findViewById(R.id.iap_18Button);
		        iap25Button = (MyButton) shoppingCartView.findViewById(R.id.iap_25Button);
		        iap30Button = (MyButton) shoppingCartView.findViewById(R.id.iap_30Button);
		        /* 给商品按钮设置监听器. */
		        iap6Button.setOnClickListener(new OrderOneClickListener(this));
		        iap12Button.setOnClickListener(new OrderTwoClickListener(this));
		        iap18Button.setOnClickListener(new OrderThreeClickListener(this));
		        iap25Button.setOnClickListener(new OrderFourClickListener(this));
		        iap30Button.setOnClickListener(new OrderFiveClickListener(this));
			}
		
		/* 启动CTEStore支付界面,结果在onActivityResult中处理. */
		void startEStorePay(String appCode, String chargeName, String price) {
			Intent intent = new Intent();
			intent.setClass(this, CTEStoreSDKActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("appcode", appCode);
			bundle.putString("channelId", "qx1");
			bundle.putBoolean("ScreenHorizontal", false);
			bundle.putString("chargeName", chargeName);
			bundle.putInt("priceType", 0);
			bundle.putString("price", price);
			bundle.putString("appid", "YOUR_ESTORE_APP_ID");
			bundle.putString("apsecret", "YOUR_ESTORE_APP_SECRET");
			// A random UUID with its four dashes removed gives a new 32-character hex request id
			// for every payment.
			bundle.putString("requestId", UUID.randomUUID().toString().replaceAll("-", ""));
			intent.putExtras(bundle);
			// Request code 0 is used, and onActivityResult does not look at the request code.
			startActivityForResult(intent, 0);
		}
		
		/**
		 * Static entry point that lets a helper holding the activity start the CTEStore payment
		 * screen.
		 */
		static void showPayPrompt(MainActivity1 activity, String appCode, String chargeName, String price) {
			activity.startEStorePay(appCode, chargeName, price);
		}

		/**
		 * Clearing dialog lets the close button's null check skip a dialog that was already
		 * dismissed.
		 */
		static void onDialogDismissed(MainActivity1 activity) {
			activity.dialog = null;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The outcome is read from the resultCode extra, not the resultCode parameter; 0 or 1
			// counts as success. The returned Intent must carry extras, and currentPayCode must be
			// set before this runs.
			Bundle bundle = data.getExtras();
			int requestid = bundle.getInt("resultCode");
			if ( ( 0 == requestid ) || ( 1 == requestid ) ){
				Log.d("tag2", "执行if（）语句");
			    Log.v("pay-success","success");
			    Log.v("pay-success", bundle.getString("requestId"));

			    
			    // For example productCode6 adds 60 diamonds, turning a balance of 40 into 100; the
			    // new total is saved, shown, and the cart rebuilt so its labels match.
			    if(this.currentPayCode.equals(this.productCode6)){
			    	CoinStore.balance.setDiamonds( CoinStore.balance.getDiamonds()+60);
			    	CoinStore.save(this.getApplicationContext());
			    	this.diamondsText.setText(CoinStore.balance.getDiamonds()+"");
			    	this.showShoppingCartDialog();
    	
			    }else if(this.currentPayCode.equals(this.productCode12)){
			    	CoinStore.balance.setDiamonds( CoinStore.balance.getDiamonds()+120);
			    	CoinStore.save(this.getApplicationContext());
			    	this.diamondsText.setText(CoinStore.balance.getDiamonds()+"");
			    	this.showShoppingCartDialog();
    		
			    }else if(this.currentPayCode.equals(this.productCode18)){
			    	CoinStore.balance.setDiamonds( CoinStore.balance.getDiamonds()+180);
			    	CoinStore.save(this.getApplicationContext());
			    	this.diamondsText.setText(CoinStore.balance.getDiamonds()+"");
			    	this.showShoppingCartDialog();
    	
			    }
			    
			    
			}else{
				// On failure the cart is reopened so the user can pick a tier again.
				Log.d("tag4", "付费失败");
			    this.showShoppingCartDialog();
			}
			
		}
		
		
	}
