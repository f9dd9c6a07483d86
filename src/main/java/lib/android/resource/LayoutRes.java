/*
 * Integer IDs for the horizontal and vertical pull-to-refresh header layouts.
 */
package lib.android.resource;

public final class LayoutRes {
	public static final int pull_to_refresh_header_horizontal = 2130968642;
	public static final int pull_to_refresh_header_vertical = 2130968643;
}
