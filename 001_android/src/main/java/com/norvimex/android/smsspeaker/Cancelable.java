/*
 * Single-method contract for work that can be stopped by calling cancel.
 */
package com.norvimex.android.smsspeaker;

interface Cancelable {
	void cancel();
}
