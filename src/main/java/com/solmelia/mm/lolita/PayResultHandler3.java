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

  PayResultHandler3(MainActivity1 activity)
  {
    super();
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
	  String resultInfo;
    try
    {
      resultInfo = (String)message.obj;
      switch (message.what)
      {
      case 1:
        try
        {
          // Extract the status code between "resultStatus={" and "};memo="
          int start = resultInfo.indexOf("resultStatus=");
          int statusStart = start + "resultStatus={".length();
          int end = resultInfo.indexOf("};memo=");
          String resultStatus = resultInfo.substring(statusStart, end);
          if (new PaySignVerifier(resultInfo).checkSign() == 1)
          {
            DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
            break;
          }
          if (resultStatus.equals("9000"))
          {
            DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.trading_success) + resultStatus, R.drawable.infoicon);
            CoinStore.balance.setDiamonds(CoinStore.balance.getDiamonds() + this.activity.selectedCoins);
            CoinStore.save(this.activity.getApplicationContext());
            this.activity.coinsText.setText(CoinStore.balance.getCoins() + "");
            this.activity.diamondsText.setText(CoinStore.balance.getDiamonds() + "");
            new CoinSyncThread(SyncConfig.syncUrl, SyncConfig.syncKey, this.activity.getApplicationContext()).start();
          }
          else
          {

            DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), this.activity.getResources().getString(R.string.transaction_fails) + resultStatus, R.drawable.infoicon);
          }

        }
        catch (Exception e)
        {
          e.printStackTrace();
          DialogHelper.showDialog(this.activity, this.activity.getResources().getString(R.string.prompt), resultInfo, R.drawable.infoicon);
          break;
        }
      default:
        break;
      }
      super.handleMessage(message);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
