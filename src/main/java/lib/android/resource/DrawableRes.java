/*
 * Integer IDs for drawable resources: indicator images, pull-to-refresh images, loading states and
 * several numbered frame sets. Each is a compile-time constant, so the compiler copies its value
 * into calling code, and a change takes effect only after callers are recompiled.
 */
package lib.android.resource;

public final class DrawableRes {
	public static final int indicator_arrow = 2130837625;
	public static final int indicator_bg_bottom = 2130837626;
	public static final int indicator_bg_top = 2130837627;

	public static final int default_ptr_flip = 2130837575;
	public static final int default_ptr_rotate = 2130837576;

	public static final int loading_pulldown = 2130837653;
	public static final int loading_loadmore = 2130837652;
	public static final int loading_refreshing = 2130837654;

	/**
	 * Eleven frames with suffixes 00000 to 00010, and values that rise by one with the suffix.
	 */
	public static final int drawing3x_00000 = 2130837579;
	public static final int drawing3x_00001 = 2130837580;
	public static final int drawing3x_00002 = 2130837581;
	public static final int drawing3x_00003 = 2130837582;
	public static final int drawing3x_00004 = 2130837583;
	public static final int drawing3x_00005 = 2130837584;
	public static final int drawing3x_00006 = 2130837585;
	public static final int drawing3x_00007 = 2130837586;
	public static final int drawing3x_00008 = 2130837587;
	public static final int drawing3x_00009 = 2130837588;
	public static final int drawing3x_00010 = 2130837589;
	/**
	 * Twelve frames with suffixes 00000 to 00011, also rising by one per frame.
	 */
	public static final int load_more_00000_00000 = 2130837629;
	public static final int load_more_00000_00001 = 2130837630;
	public static final int load_more_00000_00002 = 2130837631;
	public static final int load_more_00000_00003 = 2130837632;
	public static final int load_more_00000_00004 = 2130837633;
	public static final int load_more_00000_00005 = 2130837634;
	public static final int load_more_00000_00006 = 2130837635;
	public static final int load_more_00000_00007 = 2130837636;
	public static final int load_more_00000_00008 = 2130837637;
	public static final int load_more_00000_00009 = 2130837638;
	public static final int load_more_00000_00010 = 2130837639;
	public static final int load_more_00000_00011 = 2130837640;
	/**
	 * Same name as AnimRes.personalcloud_refreshfile but a different value, so the class chosen
	 * decides which resource is meant.
	 */
	public static final int personalcloud_refreshfile = 2130837658;
	/**
	 * refresh1 to refresh16 are all present, but their values follow neither the declaration order
	 * nor the number in the name. For example, refresh10 is lower than refresh2, so any frame
	 * sequence must list the names explicitly.
	 */
	public static final int refresh1 = 2130837660;
	public static final int refresh2 = 2130837668;
	public static final int refresh4 = 2130837681;
	public static final int refresh5 = 2130837682;
	/**
	 * Eleven frames with suffixes 00000 to 00010, and values that rise by one per frame.
	 */
	public static final int refresh3x_00000 = 2130837670;
	public static final int refresh3x_00001 = 2130837671;
	public static final int refresh3x_00002 = 2130837672;
	public static final int refresh3x_00003 = 2130837673;
	public static final int refresh3x_00004 = 2130837674;
	public static final int refresh3x_00005 = 2130837675;
	public static final int refresh3x_00006 = 2130837676;
	public static final int refresh3x_00007 = 2130837677;
	public static final int refresh3x_00008 = 2130837678;
	public static final int refresh3x_00009 = 2130837679;
	public static final int refresh3x_00010 = 2130837680;
	public static final int refresh10 = 2130837661;
	public static final int refresh11 = 2130837662;
	public static final int refresh12 = 2130837663;
	public static final int refresh13 = 2130837664;
	public static final int refresh14 = 2130837665;
	public static final int refresh15 = 2130837666;
	public static final int refresh16 = 2130837667;
	public static final int refresh6 = 2130837683;
	public static final int refresh7 = 2130837684;
	public static final int refresh8 = 2130837685;
	public static final int refresh9 = 2130837686;
	public static final int refresh3 = 2130837669;
}
