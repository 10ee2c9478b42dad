package com.solmelia.mm.lolita;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import com.solmelia.mm.lolita.util.CoinStore;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class MainActivityIapListener
  implements OnPurchaseListener
{
  private MainHandler handler;
  private MainActivity mainActivity;
  final MainActivity activity;
  private final String tag;
  String paycode = null;
  public MainActivityIapListener(MainActivity activity, Context context, MainHandler mainhandler) {
this.activity = activity; 
    this.tag = "IAPListener";
    this.mainActivity = (MainActivity)context;
    this.handler = mainhandler;
  }

  public final void onAfterApply()
  {
  }

  public final void onAfterDownload()
  {
  }

  public final void onBeforeApply()
  {
  }

  public final void onBeforeDownload()
  {
  }

  public final void onBillingFinish(int statusCode, HashMap resultMap)
  {
    String result = null;
    Log.d("IAPListener", "billing finish, status code = " + statusCode);
    Message message = this.handler.obtainMessage(10001);
    if ((statusCode == 102) || (statusCode == 104))
    {
      Log.d("IAPListener", "code:" + statusCode);
      Log.d("IAPListener", "arg1:" + resultMap);
      if (resultMap != null)
      {
        paycode = (String)resultMap.get("Paycode");
        if ((paycode != null) && (paycode.trim().length() != 0))
          if (paycode.equals("30000511201001")) {
            Log.d("IAPListener", "paycode:" + paycode);
              CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 60);
            CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCart();
            MainActivity.purchase.clearCache(this.activity);
          } else if (paycode.equals("30000511201002")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 120);
           CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCart();
            MainActivity.purchase.clearCache(this.activity);
          } else if (paycode.equals("30000511201003")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 180);
           CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCart();
            MainActivity.purchase.clearCache(this.activity);
          } else if (paycode.equals("30000511201004")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 250);
           CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCart();
            MainActivity.purchase.clearCache(this.activity);
          } else if (paycode.equals("30000511201005")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 300);
            CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCart();
            MainActivity.purchase.clearCache(this.activity);
          }
      }
        result = "订购结果：订购成功。";
    }
    else {
      result = "订购结果：" + Purchase.getReason(statusCode);
    }
    message.obj = result;
    message.sendToTarget();
  }

  public final void onInitFinish(int statusCode)
  {
    Log.d("IAPListener", "Init finish, status code = " + statusCode);
    Message message = this.handler.obtainMessage(10000);
    message.obj = ("初始化结果：" + Purchase.getReason(statusCode));
    message.sendToTarget();
  }

  public final void onQueryFinish(int statusCode, HashMap resultMap)
  {
    Log.d("IAPListener", "license finish, status code = " + statusCode);
    Message message = this.handler.obtainMessage(10002);
    String result = "查询成功,该商品已购买";
    if (statusCode != 101) {
      result = "查询结果：" + Purchase.getReason(statusCode);
    }
    else {
      String leftDay = (String)resultMap.get("LeftDay");
      if ((leftDay != null) && (leftDay.trim().length() != 0))
    	result = result + ",剩余时间  ：  " + leftDay;
      String orderId = (String)resultMap.get("OrderId");
      if ((orderId != null) && (orderId.trim().length() != 0))
        result = result + ",OrderID  ：  " + orderId;
    }
    message.obj = result;
    message.sendToTarget();
  }

  public final void onUnsubscribeFinish(int statusCode)
  {
    String result = "退订结果：" + Purchase.getReason(statusCode);
    System.out.println(result);
    this.mainActivity.dismissProgressDialog();
  }
}
