/*
 * Int constants identifying attribute resources for the library's views. Each value except
 * SwipeBackLayoutStyle reappears inside an int array in StyleableIds, so a value changed here must
 * be changed there as well.
 */
package com.draroro.lib;

/**
 * <h2>attr ids</h2>
 */
public final class AttrIds {

	public static final int edge_flag = 0x7f010055;
	public static final int edge_size = 0x7f010054;
	public static final int ptr_content = 0x7f01003a;
	public static final int ptr_duration_to_close = 0x7f01003d;
	public static final int ptr_duration_to_close_header = 0x7f01003e;
	public static final int ptr_header = 0x7f010039;
	public static final int ptr_keep_header_when_refresh = 0x7f010040;
	public static final int ptr_pull_to_fresh = 0x7f01003f;
	public static final int ptr_ratio_of_header_height_to_refresh = 0x7f01003c;
	public static final int ptr_resistance = 0x7f01003b;
	public static final int ptr_rotate_ani_time = 0x7f010038;
	/**
	 * SwipeBackLayoutStyle is the only attribute here that appears in no StyleableIds array.
	 */
	public static final int SwipeBackLayoutStyle = 0x7f010000;
	public static final int shadow_bottom = 0x7f010058;
	public static final int shadow_left = 0x7f010056;
	public static final int shadow_right = 0x7f010057;
	public static final int siShape = 0x7f01004f;
	public static final int siSquare = 0x7f01004e;
}
