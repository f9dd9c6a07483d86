/*
 * Immutable pair of an integer code and its title; the constructor is package-private.
 */
package lib.android.model;

public class CodeTitle {
	public final int code;
	public final String title;

	CodeTitle(int code, String title) {
		this.code = code;
		this.title = title;
	}
}
