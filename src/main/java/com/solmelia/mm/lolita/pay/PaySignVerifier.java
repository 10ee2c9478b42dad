/*
 * Checks the RSA signature on a payment result string. It cuts out the result={...} part, splits
 * that into the signed text and the quoted sign value, and verifies the text with SHA1withRSA
 * against SyncConfig's public key. Any exception while cutting the string, decoding or verifying
 * yields RESULT_INVALID_PARAM instead of a failed check.
 */
package com.solmelia.mm.lolita.pay;

import android.util.Base64;

import com.solmelia.mm.lolita.util.SyncConfig;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** 验证支付宝返回结果的RSA签名. */
public final class PaySignVerifier {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;
	private final String content;

	/** content: resultStatus={...};memo={...};result={...} */
	public PaySignVerifier(String content) {
		this.content = content;
	}

	public int checkSign() {
		try {
			// Takes the text after the first "result={" up to the last '}' of the whole content.
			String result = content.substring(content.indexOf("result={") + "result={".length(), content.lastIndexOf('}'));
			int end = result.indexOf("&sign_type=");
			// The signed part is everything before "&sign_type=".
			String signed = result.substring(0, end);
			// Skips past &sign=" and drops the final character, the closing quote. For example,
			// a=1&sign_type="RSA"&sign="XYZ" gives the signed text a=1 and the sign XYZ.
			String sign = result.substring(result.indexOf("&sign=\"") + "&sign=\"".length(), result.length() - 1);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(SyncConfig.ALIPAY_PUBLIC_KEY, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(key);
			verifier.update(signed.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(sign, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			// Covers a missing marker, a bad key or sign encoding and verifier errors alike.
			return RESULT_INVALID_PARAM;
		}
	}
}
