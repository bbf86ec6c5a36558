/*
 * Holds a payment outcome as a status string, a success flag and a memo, all filled in through
 * setters. A payment counts as successful only when the status and the flag both agree.
 */
package com.norvimex.android.security;

public class PayResult {
	private String resultStatus;
	private boolean success;
	private String memo;

	public PayResult() {
		// Starts unsuccessful, so a result that is never marked through setSuccess cannot pass
		// isPaymentSuccess.
		this.success = false;
	}
	
	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String out_trade_no) {
		this.resultStatus = out_trade_no;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public boolean isPaymentSuccess() {
		// Both conditions are required: the status must be exactly "9000" (a null status gives
		// false) and the flag must be set. For example, status "9000" with success false yields
		// false.
		return "9000".equals(this.resultStatus) && success;
	}

	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getName());
		sb.append("[resultStatus=");
		sb.append(resultStatus);
		sb.append(",memo=");
		sb.append(memo);
		sb.append(",success=");
		sb.append(success);
		sb.append(']');
		return sb.toString();
	}
	
}
