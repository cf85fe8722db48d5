/*
 * Each int array lists attribute ids from AttrIds, sorted ascending, and each companion int is an
 * index into that array, the form Android's obtainStyledAttributes and TypedArray use to read a
 * view's attributes. For example, PtrFrameLayout_ptr_resistance is 2, and PtrFrameLayout[2] is
 * 0x7f01003b, the value of AttrIds.ptr_resistance.
 */
package com.draroro.lib;

/**
 * <h2>styleable ids</h2>
 */
public final class StyleableIds {

	public static final int[] PtrClassicHeader = { 0x7f010038 };
	public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
	/**
	 * Each index constant below must point at its own attribute's slot; ptr_header at index 0
	 * matches 0x7f010039, and ptr_keep_header_when_refresh at index 7 matches 0x7f010040.
	 */
	public static final int[] PtrFrameLayout = { 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040 };
	public static final int PtrFrameLayout_ptr_content = 1;
	public static final int PtrFrameLayout_ptr_duration_to_close = 4;
	public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
	public static final int PtrFrameLayout_ptr_header = 0;
	public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
	public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
	public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
	public static final int PtrFrameLayout_ptr_resistance = 2;
	public static final int[] ShaderImageView = { 0x7f01004e, 0x7f01004f };
	public static final int ShaderImageView_siShape = 1;
	public static final int ShaderImageView_siSquare = 0;
	/**
	 * edge_size has the lower id, so it sits first and SwipeBackLayout_edge_size is 0 while
	 * edge_flag is 1.
	 */
	public static final int[] SwipeBackLayout = { 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058 };
	public static final int SwipeBackLayout_edge_flag = 1;
	public static final int SwipeBackLayout_edge_size = 0;
	public static final int SwipeBackLayout_shadow_bottom = 4;
	public static final int SwipeBackLayout_shadow_left = 2;
	public static final int SwipeBackLayout_shadow_right = 3;
}
