/*
 * Writes error messages to logcat only while isTestApplication is true, and it starts false.
 */
package infocus.vfc.com.infocus.util;

public class Log {
    private static boolean isTestApplication=false;

    public static void error(String tag,String msg)
    {
        if(isTestApplication)
            android.util.Log.e(tag,msg);
    }
}
