/*
 * Hostname check that passes each hostname and session to the default HttpsURLConnection verifier
 * and returns its answer unchanged.
 */
package com.norvimex.android.security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AllowAllHostnameVerifier implements HostnameVerifier{
	final ApiClient delegate;
	
	AllowAllHostnameVerifier(ApiClient delegate){
		this.delegate = delegate;
	}
	
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
