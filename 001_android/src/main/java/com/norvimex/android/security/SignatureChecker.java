/*
 * Validates a response by reading its "result" field and cutting the signed content off before the
 * sign_type field. It then checks the sign field with RsaVerifier against a fixed embedded public
 * key and returns 0, 1 or 2 to report the outcome.
 */
package com.norvimex.android.security;

import org.json.JSONObject;

/**
 * 签名检查器,校验返回结果中的RSA签名.
 */
public class SignatureChecker {
	String responseData;

	public SignatureChecker(String responseData) {
		this.responseData = responseData;
	}

	/**
	 * @return 0解析异常,1RSA签名未通过,2其他情况
	 */
	public int checkSignature() {
		// Starts at 1, so the early return inside the check reports a rejected signature.
		int result = 1;
		try {
			JSONObject ob = DialogUtil.toJsonObject(responseData, ";");

			String arrStr = ob.getString("result");
			// Drops the first and last characters of the result value. A value shorter than two
			// characters throws here and the method yields 0.
			arrStr = arrStr.substring(1,arrStr.length()-1);
			
			int index = arrStr.indexOf("&sign_type=");
			// The signed content is everything before "&sign_type=". If that marker is missing,
			// indexOf gives -1, substring throws, and the method returns 0.
			String content  = arrStr.substring(0,index);
			JSONObject orderData = DialogUtil.toJsonObject(arrStr,"&");
			String signType = orderData.getString("sign_type");
			// Surrounding double quotes are removed, so sign_type="RSA" compares as RSA.
			signType = signType.replace("\"", "");
			String sign = orderData.getString("sign");
			sign = sign.replace("\"", "");
			
			if(!signType.equalsIgnoreCase("RSA")
					|| !RsaVerifier.verifyRsaSignature(content, sign,
							"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeGX+awN1YT8tyixLNU2p7P6R+BKu4jGX3WkoaG01uUi5FWULh3iN0Q8bB9Xfpauu2Y9ExkXPlb0v4UWiKnJ06/5f/784VMt3H3a6WMd7s+G3QY2zciJxqlBnGwvsdKPqnILm9IHQI63K5/Eo97oBrCEgIDJLOVSQT/1sqtlN27QIDAQAB")){
				return result;    //签名未通过
			}
			result = 2;
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

}
