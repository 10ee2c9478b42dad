/*
 * Stand-in for the China Mobile MM purchase SDK (a billing service, not rebuilt here).
 * An order is answered unpaid (cancelled) unless a test's own call sets paid;
 * then the listener gets 102 with the order's Paycode, as the SDK reports a paid order.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int ORDER_OK = 102;
	public static final int BILL_CANCEL_FAIL = 401;
	/** Set only by a test. */
	public static boolean paid;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) throws Exception {
	}

	public void order(Context context, final String payCode, final OnPurchaseListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					HashMap<String, String> result = new HashMap<String, String>();
					result.put("Paycode", payCode);
					listener.onBillingFinish(ORDER_OK, result);
				} else {
					listener.onBillingFinish(BILL_CANCEL_FAIL, null);
				}
			}
		});
	}

	public void clearCache(Context context) {
	}

	public static String getReason(int code) {
		return code == ORDER_OK ? "订购成功" : "订购取消 (" + code + ")";
	}
}
