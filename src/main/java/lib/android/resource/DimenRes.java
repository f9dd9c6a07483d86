/*
 * Integer IDs for dimension resources used by headers, footers and an indicator. Being
 * compile-time constants, their values are copied into calling code.
 */
package lib.android.resource;

public final class DimenRes {

	public static final int header_footer_left_right_padding = 2131296320;
	public static final int header_footer_top_bottom_padding = 2131296321;
	public static final int indicator_corner_radius = 2131296322;
	public static final int indicator_right_padding = 2131296324;
	
	public static final int header_default_height = 2131296319;
	public static final int indicator_internal_padding = 2131296323;

}
