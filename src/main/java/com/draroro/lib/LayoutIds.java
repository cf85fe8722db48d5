/*
 * Int constants identifying layout resources for refresh headers, load-more footers, gallery,
 * image indicator, refresh/load-more list and grid screens, swipe-back and tab text.
 */
package com.draroro.lib;

/**
 * <h2>layout ids</h2>
 */
public final class LayoutIds {

	public static final int cube_ptr_classic_default_header = 0x7f040047;
	public static final int cube_ptr_simple_loading = 0x7f040048;
	public static final int cube_views_load_more_default_footer = 0x7f040049;
	public static final int galleryactivity_layout = 0x7f04005f;
	public static final int layout_image_indicator = 0x7f040069;
	public static final int listfooter_more = 0x7f040078;
	public static final int refresh_loadmore_gridview = 0x7f040082;
	public static final int refresh_loadmore_listview = 0x7f040083;
	public static final int swipeback_layout = 0x7f040088;
	public static final int tab_page_indicator_text = 0x7f040089;
}
