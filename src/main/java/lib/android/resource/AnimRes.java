/*
 * Integer IDs for animation resources, held as static final constants that the compiler copies
 * into each caller.
 */
package lib.android.resource;

public final class AnimRes {
	public static final int slide_in_from_bottom = 2131034119;
	public static final int slide_in_from_top = 2131034120;
	public static final int slide_out_to_bottom = 2131034123;
	public static final int slide_out_to_top = 2131034124;
	public static final int personalcloud_refreshfile = 2131034118;
}
