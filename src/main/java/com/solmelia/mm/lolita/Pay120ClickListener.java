/*
 * Handles the 120-diamond purchase button by picking a billing path from the SIM operator code.
 * Codes 46003 and 46005 go through payWithAlipay with 120 diamonds priced "12" and record
 * rechargeDiamonds and currentProduct; every other code, listed or not, makes the same
 * purchase.order call with one billing code. Each path then closes the pay dialog if showing and
 * calls onPayDialogDismissed.
 */
package com.solmelia.mm.lolita;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

final class Pay120ClickListener implements View.OnClickListener { 
	private final DanceActivity activity;
@Override
public void onClick(View v) {
	  TelephonyManager iPhoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); 
                     String operator = iPhoneManager.getSimOperator();
                     // A null operator code makes the click do nothing, leaving the pay dialog
                     // open.
                     if (operator != null) { 
                             // The 46000/46002/46007 branch, the 46001/46010 branch and the final
                             // else issue identical order calls.
                             if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) { 
                                     // 中国移动计费点 
                                     DanceActivity.purchase.order(activity,"30000511201002",activity.purchaseListener); 
                             		// Dismissal follows the order call and is guarded because the
                             		// pay dialog may be absent or already closed.
                             		if (activity.payDialog != null && activity.payDialog.isShowing()) {
                        		        	activity.payDialog.dismiss();
                        					activity.onPayDialogDismissed();
                        				}
                             } else if (operator.equals("46001")||operator.equals("46010")) { 
                                     // 中国联通计费点 
                                     DanceActivity.purchase.order(activity,"30000511201002",activity.purchaseListener); 
                             		if (activity.payDialog != null && activity.payDialog.isShowing()) {
                    		        	activity.payDialog.dismiss();
                    					activity.onPayDialogDismissed();
                    				}
                                           
                             } else if (operator.equals("46003")||operator.equals("46005")) { 
                                     // 中国电信12元计费点
            						activity.rechargeDiamonds = 120;
            						// The label is built from the 120 just stored, so the
            						// assignment must come first; e.g. 120 plus the diamond
            						// string. PaymentResultHandler2 adds this same field to the
            						// diamond balance on status 9000.
            						activity.payWithAlipay(activity.product120, activity.rechargeDiamonds + activity.getString(R.string.diamond), "12");
            						activity.currentProduct = activity.product120;
                						if (activity.payDialog != null && activity.payDialog.isShowing()) {
	                		        	activity.payDialog.dismiss();
		                    					activity.onPayDialogDismissed();
	                					}
                             } else {
                                     // 其他运营商计费点
                                     DanceActivity.purchase.order(activity,"30000511201002",activity.purchaseListener); 
                             		if (activity.payDialog != null && activity.payDialog.isShowing()) {
                    		        	activity.payDialog.dismiss();
                    					activity.onPayDialogDismissed();
                    				}
                             }
                     }
         
}
Pay120ClickListener(DanceActivity activity) {
	this.activity = activity;
}
}
