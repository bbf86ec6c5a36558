/*
 * An empty package-private class with one no-argument constructor that does nothing.
 */
package com.norvimex.android.smsspeaker;

class EmptyHolder {
	EmptyHolder(){
	}
}
