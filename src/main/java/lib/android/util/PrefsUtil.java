/*
 * Wraps the default SharedPreferences in static helpers. init must run before any other call, or
 * prefs stays null. Encrypted values use CryptoUtil with a caller password. When encryption or
 * decryption fails, the value passes through unchanged.
 */
package lib.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import lib.common.crypto.CryptoUtil;

public class PrefsUtil {

	private static SharedPreferences prefs;

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static String getEncryptedString(String password, String key, String defValue) {
		String str = prefs.getString(key, defValue);
		// An empty value or password skips decryption, so such values are returned exactly as
		// stored.
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(password)) return str;
		try {
			return CryptoUtil.decrypt(str, password);
		} catch (Exception e) {
			e.printStackTrace();
			// When decryption fails, the stored text is returned as-is, so callers cannot tell
			// ciphertext from plaintext.
			return str;
		}
	}

	public static void init(Context context) {
		PrefsUtil.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void remove(String key) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		edit.commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// apply writes asynchronously, while the other setters here use commit, which blocks until
		// the write finishes.
		editor.apply();
	}

	public static void putEncryptedString(String password, String key, String value) {
		String str = value;
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(password)) {
			try {
				// If encryption throws, str keeps the plain value and that is what gets stored.
				str = CryptoUtil.encrypt(str, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, str);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
