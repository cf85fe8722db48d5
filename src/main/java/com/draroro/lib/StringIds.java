/*
 * Int constants identifying string resources. Each is an opaque identifier that is resolved to
 * text through the platform's resources rather than holding text itself.
 */
package com.draroro.lib;

/**
 * <h2>string ids</h2>
 */
public final class StringIds {

	public static final int app_name = 0x7f080025;
	public static final int cube_ptr_hours_ago = 0x7f080035;
	public static final int cube_ptr_last_update = 0x7f080036;
	public static final int cube_ptr_minutes_ago = 0x7f080037;
	public static final int cube_ptr_pull_down = 0x7f080038;
	public static final int cube_ptr_pull_down_to_refresh = 0x7f080039;
	public static final int cube_ptr_refresh_complete = 0x7f08003a;
	public static final int cube_ptr_refreshing = 0x7f08003b;
	public static final int cube_ptr_release_to_refresh = 0x7f08003c;
	public static final int cube_ptr_seconds_ago = 0x7f08003d;
	/**
	 * One string per load-more footer state: click to load, error, loaded empty, no more, loading,
	 * and ready to load.
	 */
	public static final int cube_views_load_more_click_to_load_more = 0x7f08003e;
	public static final int cube_views_load_more_error = 0x7f08003f;
	public static final int cube_views_load_more_loaded_empty = 0x7f080040;
	public static final int cube_views_load_more_loaded_no_more = 0x7f080041;
	public static final int cube_views_load_more_loading = 0x7f080042;
	public static final int cube_views_load_more_to_load_more = 0x7f080043;
}
