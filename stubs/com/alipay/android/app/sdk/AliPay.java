/*
 * Stand-in for the Alipay payer (a billing service, not rebuilt here). It pays nothing:
 * it answers "cancelled" unless a test's own call sets paid, and then signs its answer
 * with its own key the way the payer does, so the app's signature check runs for real.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class AliPay {
	/** Set only by a test. */
	public static boolean paid;
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMFU3+Puj86jrxPbRIri6yI1dWZhCOZZWC2AJKZ3U0gznOq/DGGBAnrsNR6uINU+vRQJvPXvSKtdEr/R0do+BVWDjucdR03CycsL8nO4vsKzC9pwlqso+lHmn25DEM4f7USe2FhmIRwcMJlXO1TyvMvr69/mtt1YChNlBsn9HQSTAgMBAAECgYBd9w+eq/uPVrUodIEa8/GOvebirLTzqGcYLlkh44tB43wYCGVPGrIG5rlmwQFKQ+UIUTdbXUK3r1QGkUdqyIw0TGzgpFjcYh0Hjqg5hcHGDkkK3r2kmmUfE2gkaM/Bz9mIqPPcZ2PGUi/l4B6lNonDZ8vdqK5UqLN2dHrGdmbI6QJBAOlYXdO3D8xzE5WdDd9XqqTGAwHQw07pBAJo/lw+NPLrMgLwnpgvoeaYSATVw6a42o7PhMUBumuPngcaX8/j5i8CQQDUGf8jkaJ0w6K4sjkLJhvjjkj65IP6Cmmv2bFKV607KIiF1OR2YS1DojwWkuKUs5UF5mR3V016nks4xFfX0BLdAkBERdWWB164/AaD5OLVMQo9ka35jwJGCUliByQ9CvplBMmqMIrGjlE5bd7Mg1ruYfGYjUEUfy/zHp8nBuF3qv+DAkEAtIFDTyP72986tnCGd2SBS5Glrk+Xuc3uz8c2SIyBUt1WAn+BxvVArlR9SsDKr759Tr4aNi5IM9hPMAp4r6PWyQJBAJUSunrMOoqoKgkkmsMW7h0GIiE55JvPMrm4Pkq0OTRZ76OJuF280TZI9IFRJKEpIw1aY0tH6vYN+Q9jftHJAuY=";

	public AliPay(Activity activity, Handler handler) {
	}

	/** Blocks like the real payer, then returns resultStatus={...};memo={...};result={...}. */
	public String pay(String orderInfo) {
		if (!paid) {
			return "resultStatus={6001};memo={操作已经取消。};result={}";
		}
		try {
			String content = orderInfo + "&success=\"true\"";
			Signature signer = Signature.getInstance("SHA1WithRSA");
			signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
			signer.update(content.getBytes("UTF-8"));
			String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
			return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		} catch (Exception e) {
			return "resultStatus={4000};memo={" + e + "};result={}";
		}
	}
}
