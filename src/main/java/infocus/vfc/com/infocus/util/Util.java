/*
 * Static helpers with no state of their own: string and boolean values in the app's default
 * SharedPreferences, a check for an active connected network, an email pattern match, and input
 * filters that limit what an EditText accepts.
 */
package infocus.vfc.com.infocus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class Util {

    public static String getStringPreferences(Context context, String key, String defaultValue) {
        // defaultValue comes back when the key has never been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        // apply writes to disk in the background, yet a getStringPreferences call made right after
        // already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * False when the key was never saved.
     */
    public static boolean getBoolPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void saveBoolPreferences(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, giving false; a network
        // that exists but is not yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean validate(String email) {
        // matches needs the whole string to fit the pattern, not just part of it; a null email
        // throws from matcher.
        return Pattern.compile(ApplicationConstants.EMAIL_REGEX).matcher(email).matches();
    }

    /**
     * A name takes letters and spaces only, up to maxLength characters.
     */
    public static void checkNameValidation(Context context, EditText editText, int maxLength) {
        // setFilters replaces any filters set before, so the length cap is repeated in this array
        // rather than added to an existing one.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each insertion, typed or pasted, is checked as one piece: pasting "Ann2" puts in
                // nothing, while "Ann Lee" goes in whole.
                for (int i = start; i < end; i++) {
                    // Character.isLetter accepts letters of any script, so accented and non-Latin
                    // names pass, while digits, hyphens and apostrophes do not.
                    if (!Character.isLetter(source.charAt(i)) && source.charAt(i) != ' ') {
                        // An empty string drops the whole insertion.
                        return "";
                    }
                }
                // Null keeps the inserted text unchanged.
                return null;
            }
        }});
    }

    public static void checkAddressValidation(Context context, EditText editText, int maxLength) {
        // Caps the length only and accepts any character; it also drops filters set earlier on the
        // same field.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
