/*
 * Serializable holder for signed content, its signature, an error message and a success flag.
 * These are set through setters, and toString renders all four on one line.
 */
package com.norvimex.android.security;

import java.io.Serializable;

public class SignedResult implements Serializable{
	private String content;
	private String sign;
	private String error;
	private boolean success;
	
	public SignedResult(){
		// A fresh instance reports failure with a preset error text until setSuccess and setError
		// change it.
		this.success = false;
		this.error = "数据未初始化";
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public String getContent() {
		return content;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}

	public void setError(String error) {
		// setSuccess does not clear the error, so a successful result keeps the preset text unless
		// setError is also called.
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getName());
		sb.append("[content=");
		sb.append(content);
		sb.append(",sign=");
		sb.append(sign);
		sb.append(",error=");
		sb.append(error);
		sb.append(",success=");
		sb.append(success);
		sb.append(']');
		return sb.toString();
		

	}
}
