/*
 * Checks an RSA signature by decoding a Base64 X.509 public key. It then verifies the Base64
 * signature over the UTF-8 bytes of the content with SHA1WithRSA and reports the outcome as a
 * boolean.
 */
package com.norvimex.android.security;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaVerifier {
	public static String getSignType() {
		// Returns a key=value fragment with the type in double quotes, the same quoted form that
		// SignatureChecker strips before it compares.
		return "sign_type=\"RSA\"";
	}
	
	public static boolean verifyRsaSignature(String content, String sign,
			String appPublic) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Util.decode(appPublic);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
					encodedKey));

			java.security.Signature signature = java.security.Signature
					.getInstance("SHA1WithRSA");

			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));

			boolean verify = signature.verify(Base64Util
					.decode(sign));
			return verify;

		} catch (Exception e) {
			// Any exception while decoding or verifying is printed and turned into false, so a
			// malformed key reads the same as a wrong signature.
			e.printStackTrace();
		}
		return false;
	}
}
