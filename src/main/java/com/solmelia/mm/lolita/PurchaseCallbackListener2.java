/*
 * Receives purchase SDK callbacks for FruitActivity and turns them into text messages for a
 * FruitHandler. Init, billing and query results are sent as Messages whose what is 10000, 10001
 * and 10002. A successful billing with one of five known paycodes adds a fixed number of diamonds
 * to CoinStore, saves it, shows the shopping cart again and clears the SDK cache; a failed billing
 * only clears the cache. Unsubscribe results are printed and close the progress dialog directly.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import com.solmelia.mm.lolita.util.CoinStore;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 计费回调，根据计费结果增加钻石并通过 handler 提示结果
 */
public final class PurchaseCallbackListener2 implements OnPurchaseListener {

	 /** 用于记录计费点code */  
	 String paycode;
	 /** Log输出的Tag */
	 private final String logTag;
	 /** 计费结果消息处理 */
	 private FruitHandler handler;
	 /**
	  * Cart and cache calls use this field, while balance saves use fruitActivity, which is filled
	  * in from the context argument.
	  */
	 final FruitActivity activity;
	 /** 传入的Activity */
	  private FruitActivity fruitActivity;

	 public PurchaseCallbackListener2(FruitActivity activity, Context context, FruitHandler hdlr) {
		 super();
		 this.activity = activity;
		 this.logTag = "IAPListener";
		 this.paycode = null;
		 // The context must be a FruitActivity, or this cast throws ClassCastException.
		 this.fruitActivity = (FruitActivity)context;

		 // 获得消息处理实例
		 this.handler = hdlr;
	 }

	 /**
	  * 初始化结果回调
	  * 
	  * @param resultCode
	  *            初始化返回码
	  * */
	 public void onInitFinish(int resultCode) {

		 // 分析初始化结果
		 Log.d(logTag, "Init finish, status code = " + resultCode);
		 String result = "初始化结果：" + Purchase.getReason(resultCode);
		 // A message with what 10000 is the code that FruitHandler turns into a toast before
		 // closing the progress dialog.
		 Message msg = handler.obtainMessage(10000);
		 msg.obj = result;
		 msg.sendToTarget();
	 }

	 /**
	  * 计费结果回调
	  * 
	  * @param resultCode
	  *            计费返回码
	  * @param resultInfor
	  *            计费结果信息
	  * */
	 public void onBillingFinish(final int resultCode, HashMap resultInfor) {

		 // 分析验证结果
		 Log.d(logTag, "billing finish, status code = " + resultCode);
		 String result = "订购结果：";
		 // The message is obtained first and sent once at the end, whichever branch runs.
		 Message msg = handler.obtainMessage(10001);
		 // Codes 102 and 104 are both treated as success. The reply text says success even when
		 // the paycode is absent or not one of the five listed, in which case no diamonds are
		 // added.
		 if (resultCode == 102 || resultCode == 104) {

			 // 获得计费点交易ID
			 Log.d(logTag, "code:" + resultCode);
			 Log.d(logTag, "arg1:" + resultInfor);
			 if (resultInfor != null) {
				 // The value stays in the field, so paycode holds the last billed code after this
				 // call.
				 paycode = (String) resultInfor.get("Paycode");
				 if ((paycode != null) && (paycode.trim().length() != 0)) {
					 // 计费点交易ID
					 if (paycode.equals("30000511201001")) { //如果是计费点1的计费成功了
						 Log.d(logTag, "paycode:" + paycode);
						 CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 60);
						 CoinStore.save(fruitActivity.getApplicationContext());
						 // Each branch saves the balance first, then shows the cart and clears the
						 // SDK cache, in the same order.
						 this.activity.showShoppingCart();
						 FruitActivity.purchase.clearCache(this.activity);
					 }else if(paycode.equals("30000511201002")){ //如果是计费点2
						 CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 120);
						 CoinStore.save(fruitActivity.getApplicationContext());
						 this.activity.showShoppingCart();
						 FruitActivity.purchase.clearCache(this.activity);
					 }else if(paycode.equals("30000511201003")){ //如果是计费点3
						 CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 180);
						 CoinStore.save(fruitActivity.getApplicationContext());
						 this.activity.showShoppingCart();
						 FruitActivity.purchase.clearCache(this.activity);
					 }else if(paycode.equals("30000511201004")){ //如果是计费点4
						 CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 250);
						 CoinStore.save(fruitActivity.getApplicationContext());
						 this.activity.showShoppingCart();
						 FruitActivity.purchase.clearCache(this.activity);
					 }else if(paycode.equals("30000511201005")){ //如果是计费点5
						 CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 300);
						 CoinStore.save(fruitActivity.getApplicationContext());
						 this.activity.showShoppingCart();
						 FruitActivity.purchase.clearCache(this.activity);
					 }
				 }
			 }
			 result += "订购成功。";
		 } else {
			 // On failure the diamonds are not changed; the SDK reason text is appended and the
			 // cache is still cleared.
			 result += Purchase.getReason(resultCode);
			 FruitActivity.purchase.clearCache(this.activity);
		 }

		 msg.obj = result;
		 msg.sendToTarget();
	 }

	 /**
	  * 查询结果回调
	  * 
	  * @param resultCode
	  *            查询返回码
	  * @param queryInfor
	  *            查询结果信息
	  * */
	 public void onQueryFinish(final int resultCode, HashMap queryInfor) {

		 // 分析查询结果
		 Log.d(logTag, "license finish, status code = " + resultCode);
		 String result = "查询成功,该商品已购买";
		 Message msg = handler.obtainMessage(10002);
		 // Only code 101 means a purchase was found; LeftDay and OrderId are appended only when
		 // present and not blank.
		 if (resultCode == 101) {
			 String tmp = (String) queryInfor.get("LeftDay");
			 if ((tmp != null) && (tmp.trim().length() != 0)) {
				 result += ",剩余时间 ： " + tmp;
			 }

			 tmp = (String) queryInfor.get("OrderId");
			 if ((tmp != null) && (tmp.trim().length() != 0)) {
				 result += ",OrderID  ： " + tmp;
			 }

		 } else {
			 // Other codes replace the whole text instead of appending to it.
			 result = "查询结果：" + Purchase.getReason(resultCode);
		 }
		 msg.obj = result;
		 msg.sendToTarget();
	 }
	 /**
	  * This and the other three apply and download hooks have empty bodies.
	  */
	 public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	 /**
	  * 退订结果回调
	  * 
	  * @param resultCode
	  *            退订返回码
	  * */
	 public void onUnsubscribeFinish(int resultCode) {

		 // 分析退订查询结果
		 String resStr = "退订结果：" + Purchase.getReason(resultCode);
		 System.out.println(resStr);
		 // Unlike the other callbacks, this one calls the activity directly instead of sending a
		 // message through the handler.
		 fruitActivity.dismissProgressDialog();
	 }


}
