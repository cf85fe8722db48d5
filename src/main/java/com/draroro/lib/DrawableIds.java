/*
 * Int constants identifying drawable resources: clear and search icons, indicator images, the
 * refresh arrow and three shadows.
 */
package com.draroro.lib;

/**
 * <h2>drawable ids</h2>
 */
public final class DrawableIds {

	public static final int ic_edit_clear = 0x7f020054;
	public static final int ic_edit_search = 0x7f020055;
	public static final int image_indicator = 0x7f0200b6;
	public static final int image_indicator_focus = 0x7f0200b7;
	public static final int ptr_rotate_arrow = 0x7f0200b8;
	/**
	 * These share names with the shadow attributes in AttrIds but hold different values.
	 */
	public static final int shadow_bottom = 0x7f0200c8;
	public static final int shadow_left = 0x7f0200c9;
	public static final int shadow_right = 0x7f0200ca;
}
