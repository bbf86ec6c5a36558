/*
 * Contract for turning an object array into a raw ArrayList.
 */
package com.norvimex.android.smsspeaker;

import java.util.ArrayList;

public interface ObjectArrayConverter {
	ArrayList toArrayList(Object[] list);
}
