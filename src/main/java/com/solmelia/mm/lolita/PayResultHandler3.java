/*
 * Handles payment results posted to MainActivity1 as messages with what equal to 1 and a String
 * obj. It cuts the status out of the result text and checks the signature with PaySignVerifier. A
 * sign failure or a status other than 9000 only shows a prompt dialog. A 9000 status adds the
 * activity's selectedCoins to CoinStore's diamonds, saves, refreshes both balance labels and
 * starts a CoinSyncThread. Any failure while parsing shows the raw text instead.
 */
package com.solmelia.mm.lolita;

import android.os.Handler;
import android.os.Message;

import com.solmelia.mm.lolita.pay.DialogHelper;
import com.solmelia.mm.lolita.pay.PaySignVerifier;
import com.solmelia.mm.lolita.util.CoinStore;
import com.solmelia.mm.lolita.util.CoinSyncThread;
import com.solmelia.mm.lolita.util.SyncConfig;

final class PayResultHandler3 extends Handler
{
  final MainActivity1 activity;

  PayResultHandler3(MainActivity1 paramActivity)
  {
    super();
    this.activity = paramActivity;
  }

  public final void handleMessage(Message message)
  {
	  String str1;
    try
    {
      // A non-String obj throws ClassCastException here, which the outer catch only prints, so no
      // dialog appears.
      str1 = (String)message.obj;
      switch (message.what)
      {
      case 1:
        try
        {
          // Extract the status code between "resultStatus={" and "};memo="
          String str3 = "resultStatus=";
          // If "};memo=" is missing, k is -1 and substring throws; the inner catch then shows the
          // raw text in a dialog.
          int i = str1.indexOf(str3);
          // Example: for "resultStatus={9000};memo=x", i is 0, j is 14 and k is 18, so str4 is
          // "9000".
          int j = i + "resultStatus={".length();
          int k = str1.indexOf("};memo=");
          String str4 = str1.substring(j, k);
          // The signature is checked before the status, so a checkSign result of 1 shows the
          // failure dialog and credits nothing, even for 9000.
          if (new PaySignVerifier(str1).checkSign() == 1)
          {
            // 17301543 is android.R.drawable.ic_dialog_alert
            DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.check_sign_failed), 17301543);
            break;
          }
          // Only the exact string "9000" leads to a credit; any other status only has its code
          // appended to the failure text.
          if (str4.equals("9000"))
          {
            String str5 = this.activity.getResources().getString(R.string.trading_success);
            DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), str5 + str4, R.drawable.infoicon);
            // Adds the selectedCoins that the order listener set. For example, 30 plus 120 gives
            // 150, saved before the labels update.
            CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + this.activity.selectedCoins);
            CoinStore.save(this.activity.getApplicationContext());
            this.activity.coinsText.setText(CoinStore.balance.getCoins() + "");
            this.activity.diamondsText.setText(CoinStore.balance.getDiamonds() + "");
            // The sync thread starts after the local save, so it works from the already updated
            // stored balance.
            new CoinSyncThread(SyncConfig.syncUrl, SyncConfig.syncKey, this.activity.getApplicationContext()).start();
          }
          else
          {

            String str6 = this.activity.getResources().getString(R.string.transaction_fails);
            DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), str6 + str4, R.drawable.infoicon);
          }

        }
        catch (Exception e1)
        {
          e1.printStackTrace();
          // For any failure in parsing or checking, the user sees the unparsed result text itself.
          DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), str1, R.drawable.infoicon);
          break;
        }
      // Case 1 falls through into default after success, failure or the inner catch, so
      // super.handleMessage runs for every message that reaches here.
      default:
        break;
      }
      super.handleMessage(message);
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
}
