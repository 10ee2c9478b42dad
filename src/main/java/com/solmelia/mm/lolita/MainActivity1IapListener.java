/*
 * Receives purchase-SDK callbacks for MainActivity1 and turns each result into a Message on the
 * shared MainHandler: code 10000 for init, 10001 for billing and 10002 for query, each with a
 * result text in obj. On a billing status of 102 or 104, the Paycode in the result map picks how
 * many diamonds to add to CoinStore's balance. The balance is then saved, the shopping-cart dialog
 * is reopened and the SDK cache is cleared. The download and apply hooks do nothing.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import com.solmelia.mm.lolita.util.CoinStore;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class MainActivity1IapListener
  implements OnPurchaseListener
{
  private MainHandler handler;
  private MainActivity mainActivity;
  /**
   * This activity gets its shopping-cart dialog reopened and is passed to clearCache after a
   * purchase is credited.
   */
  final MainActivity1 activity;
  private final String tag;
  /**
   * Holds the Paycode from the latest billing result map and is overwritten on each 102 or 104
   * callback.
   */
  String paycode = null;
  public MainActivity1IapListener(MainActivity1 paramMainActivity, Context context, MainHandler mainhandler) {
this.activity = paramMainActivity; 
    this.tag = "IAPListener";
    // The cast throws ClassCastException unless context is a MainActivity. That instance supplies
    // the application context for saving and the progress dialog closed on unsubscribe.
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

  public final void onBillingFinish(int paramInt, HashMap paramHashMap)
  {
    String str = null;
    Log.d("IAPListener", "billing finish, status code = " + paramInt);
    // The message is obtained before the status check, so both branches send through the same
    // handler with code 10001.
    Message localMessage = this.handler.obtainMessage(10001);
    // Only 102 and 104 take the crediting path; every other status becomes text from
    // Purchase.getReason.
    if ((paramInt == 102) || (paramInt == 104))
    {
      Log.d("IAPListener", "code:" + paramInt);
      Log.d("IAPListener", "arg1:" + paramHashMap);
      if (paramHashMap != null)
      {
        // A missing or blank Paycode, or one not among the five listed, credits nothing but still
        // reports success below.
        paycode = (String)paramHashMap.get("Paycode");
        if ((paycode != null) && (paycode.trim().length() != 0))
          if (paycode.equals("30000511201001")) {
            Log.d("IAPListener", "paycode:" + paycode);
              // The five paycodes add 60, 120, 180, 250 or 300 diamonds. For example, a balance of
              // 40 becomes 100 here, and it is saved before any UI runs.
              CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 60);
            CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCartDialog();
            MainActivity1.purchaseSdk.clearCache(this.activity);
          } else if (paycode.equals("30000511201002")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 120);
           CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCartDialog();
            MainActivity1.purchaseSdk.clearCache(this.activity);
          } else if (paycode.equals("30000511201003")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 180);
           CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCartDialog();
            MainActivity1.purchaseSdk.clearCache(this.activity);
          } else if (paycode.equals("30000511201004")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 250);
           CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCartDialog();
            MainActivity1.purchaseSdk.clearCache(this.activity);
          } else if (paycode.equals("30000511201005")) {
           CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + 300);
            CoinStore.save(this.mainActivity.getApplicationContext());
            this.activity.showShoppingCartDialog();
            MainActivity1.purchaseSdk.clearCache(this.activity);
          }
      }
        // The success text is set even when paramHashMap was null and nothing was credited.
        str = "订购结果：订购成功。";
    }
    else {
      str = "订购结果：" + Purchase.getReason(paramInt);
    }
    localMessage.obj = str;
    localMessage.sendToTarget();
  }

  public final void onInitFinish(int paramInt)
  {
    Log.d("IAPListener", "Init finish, status code = " + paramInt);
    // The init result goes out as message 10000, with the reason text for the status code.
    Message localMessage = this.handler.obtainMessage(10000);
    localMessage.obj = ("初始化结果：" + Purchase.getReason(paramInt));
    localMessage.sendToTarget();
  }

  public final void onQueryFinish(int paramInt, HashMap paramHashMap)
  {
    Log.d("IAPListener", "license finish, status code = " + paramInt);
    Message localMessage = this.handler.obtainMessage(10002);
    // This default text survives only for status 101; every other status replaces it.
    String str = "查询成功,该商品已购买";
    if (paramInt != 101) {
      str = "查询结果：" + Purchase.getReason(paramInt);
    }
    else {
      // LeftDay and OrderId are appended only when present and non-blank. For example, an OrderId
      // of "A1" adds ",OrderID  ：  A1" to the text.
      String str1 = (String)paramHashMap.get("LeftDay");
      if ((str1 != null) && (str1.trim().length() != 0))
    	str = str + ",剩余时间  ：  " + str1;
      String str2 = (String)paramHashMap.get("OrderId");
      if ((str2 != null) && (str2.trim().length() != 0))
        str = str + ",OrderID  ：  " + str2;
    }
    localMessage.obj = str;
    localMessage.sendToTarget();
  }

  public final void onUnsubscribeFinish(int paramInt)
  {
    // The unsubscribe result is printed to standard output rather than sent to the handler, and
    // the progress dialog is dismissed whatever the status.
    String str = "退订结果：" + Purchase.getReason(paramInt);
    System.out.println(str);
    this.mainActivity.dismissProgressDialog();
  }
}
