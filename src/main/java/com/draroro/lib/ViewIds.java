/*
 * Int constants identifying views inside the library's layouts, passed to view lookups such as
 * findViewById. Each is an opaque identifier; two constants sharing a value would make such
 * lookups ambiguous.
 */
package com.draroro.lib;

/**
 * <h2>view ids</h2>
 */
public final class ViewIds {

	/**
	 * all, bottom, left and right take consecutive values 0x7f0e0025 to 0x7f0e0028.
	 */
	public static final int all = 0x7f0e0025;
	public static final int bottom = 0x7f0e0026;
	public static final int cube_views_load_more_default_footer_text_view = 0x7f0e013a;
	public static final int divide = 0x7f0e0095;
	public static final int galleryviewpager = 0x7f0e018a;
	public static final int gridview = 0x7f0e01ce;
	public static final int indicater_layout = 0x7f0e0199;
	public static final int left = 0x7f0e0027;
	public static final int listview = 0x7f0e0154;
	public static final int load_more = 0x7f0e01bd;
	public static final int loadmoreLayout = 0x7f0e01cd;
	public static final int noDataLayout = 0x7f0e01cf;
	public static final int position = 0x7f0e018c;
	public static final int position_layout = 0x7f0e018b;
	/**
	 * The five ptr_classic_header_rotate_view ids name the parts of the classic refresh header:
	 * rotating view, last-update text, header text, title and progress bar.
	 */
	public static final int ptr_classic_header_rotate_view = 0x7f0e0138;
	public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f0e0137;
	public static final int ptr_classic_header_rotate_view_header_text = 0x7f0e0135;
	public static final int ptr_classic_header_rotate_view_header_title = 0x7f0e0136;
	public static final int ptr_classic_header_rotate_view_progressbar = 0x7f0e0139;
	public static final int pull_to_refresh_progress = 0x7f0e01bc;
	public static final int refreshLayout = 0x7f0e01cc;
	public static final int right = 0x7f0e0028;
	public static final int sum = 0x7f0e018d;
	public static final int swipe = 0x7f0e01d0;
	public static final int tabText = 0x7f0e01d1;
	public static final int view_pager = 0x7f0e0198;
}
