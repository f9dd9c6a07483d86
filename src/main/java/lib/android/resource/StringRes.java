/*
 * Integer IDs for string resources: the app name, and the pull, release and refreshing labels in
 * both a default and a from-bottom variant.
 */
package lib.android.resource;

public final class StringRes {
	public static final int app_name = 2131165236;

	public static final int pull_to_refresh_from_bottom_pull_label = 2131165292;
	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165293;
	public static final int pull_to_refresh_from_bottom_release_label = 2131165294;
	public static final int pull_to_refresh_pull_label = 2131165295;
	public static final int pull_to_refresh_refreshing_label = 2131165296;
	public static final int pull_to_refresh_release_label = 2131165297;
}
