/*
 * Holds the single style id, SwipeBackLayout, as an int constant.
 */
package com.draroro.lib;

/**
 * <h2>style ids</h2>
 */
public final class StyleIds {

	public static final int SwipeBackLayout = 0x7f0a00ad;
}
