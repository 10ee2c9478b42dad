/*
 * Handles the 25 purchase button by choosing a billing path from the SIM operator code. Every code
 * except 46003 and 46005, including unknown ones, makes the same purchase.order call and then
 * closes the pay dialog if showing and calls onPayDialogDismissed. For 46003 and 46005 no payment
 * starts: a long toast says this price is unsupported there.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

final class Pay25ClickListener implements View.OnClickListener { 
	private final DanceActivity activity;
@Override
public void onClick(View v) {
	  TelephonyManager iPhoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); 
                     String operator = iPhoneManager.getSimOperator();
                     // A null operator code makes the click a no-op.
                     if (operator != null) { 
                             // The 46003/46005 branch only shows a toast and leaves the pay dialog
                             // open, so the user can choose another option.
                             if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) { 
                                     // 中国移动计费点 
                                     DanceActivity.purchase.order(activity,"30000511201004",activity.purchaseListener); 
                             		// Guarded because the pay dialog may not exist or may already
                             		// be closed.
                             		if (activity.payDialog != null && activity.payDialog.isShowing()) {
	                		        	activity.payDialog.dismiss();
	                					activity.onPayDialogDismissed();
	                				}
                             } else if (operator.equals("46001")||operator.equals("46010")) { 
                                     // 中国联通计费点 
                                     DanceActivity.purchase.order(activity,"30000511201004",activity.purchaseListener); 
                             		if (activity.payDialog != null && activity.payDialog.isShowing()) {
	                		        	activity.payDialog.dismiss();
	                					activity.onPayDialogDismissed();
	                				}
                                           
                             } else if (operator.equals("46003")||operator.equals("46005")) { 
                                     // 中国电信不支持该计费点 
									Toast.makeText(activity,"尊敬的用户你好，由于目前电信不支持25元计费，请您选择以上支付方式，感谢您的支持！", Toast.LENGTH_LONG).show();
                                           
                             } else {
                                     // 其他运营商计费点
                                     DanceActivity.purchase.order(activity,"30000511201004",activity.purchaseListener); 
                             		if (activity.payDialog != null && activity.payDialog.isShowing()) {
	                		        	activity.payDialog.dismiss();
	                					activity.onPayDialogDismissed();
	                				}
                             }
                     }      		
		}
Pay25ClickListener(DanceActivity activity) {
	this.activity = activity;
}
}
