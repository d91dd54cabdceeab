/*
 * Shared helpers for the app's fragments: rotating a bitmap, reading a whole file into memory,
 * reading device and SIM identifiers from the telephony service, reformatting date and time
 * strings cut from fixed positions of a longer timestamp, and showing one info dialog at a time.
 * The helpers do not depend on each other. The ones that call getActivity need the fragment to be
 * attached to an activity when they run.
 */
package infocus.vfc.com.infocus.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseFragment extends Fragment {

    private Context context;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

    }

    /**
     * Builds a new bitmap rotated by angle degrees, with filtering on, and leaves the source
     * unchanged. The result takes the rotated bounds, so a 100x50 source turned by 90 comes back
     * 50x100.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads the whole file through a buffer the size of the file, so one read usually fills it. If
     * opening or reading fails, the error is logged and null is returned.
     */
    public byte[] convertFileToByteArray(File f) {
        byte[] byteArray = null;
        try {
            InputStream inputStream = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[(int) f.length()];
            int bytesRead = 0;

            while ((bytesRead = inputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }
            inputStream.close();

            byteArray = bos.toByteArray();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("convertFileToByteArray IOException", e.toString() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("convertFileToByteArray Exception", e.toString() );
        }
        return byteArray;
    }

    /**
     * This method and getSimNumber need an attached activity and the phone-state permission that
     * Android requires for these telephony calls.
     */
    public String getIMEI() {
        TelephonyManager telephonyManager =
                (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getDeviceId();

    }

    public String getSimNumber() {
        TelephonyManager telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return  telephonyManager.getSimSerialNumber();

    }

    /**
     * Takes the first ten characters as yyyy-MM-dd and formats them as day, short month name in
     * the default locale, and year, so 2019-03-05T10:30:00 becomes 05-Mar-2019. Null input, input
     * shorter than ten characters or an unparseable date gives an empty string.
     */
    public String getDateInDDMMYYYY(String date_str) {
        String str_date_ddmm = "";
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = formatter.parse(date_str.substring(0, 10));

            SimpleDateFormat FORMATTER = new SimpleDateFormat("dd-MMM-yyyy");
            System.out.println("OldDate-->" + date_str);
            System.out.println("NewDate-->" + FORMATTER.format(date));
            str_date_ddmm  = FORMATTER.format(date);

        } catch (Exception e) {
            Log.e("getDateInDDMMYYYY exception", e.toString());
            str_date_ddmm = "";
        }
        return str_date_ddmm;
    }

    /**
     * Cuts characters 11 to 15, the HH:mm part of a timestamp such as 2019-03-05T10:30:00, then
     * parses and formats it back to 10:30. Null input, input shorter than 16 characters or a part
     * that does not parse as a time gives an empty string.
     */
    public String getTimeInHHMM(String time_str) {
        String str_time_hhmm = "";
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Log.e("dddd", time_str.substring(11, 16));
            Date date = formatter.parse(time_str.substring(11, 16));

            SimpleDateFormat FORMATTER = new SimpleDateFormat("HH:mm");
            System.out.println("OldDate-->" + time_str);
            System.out.println("NewDate-->" + FORMATTER.format(date));
            str_time_hhmm  = FORMATTER.format(date);

        } catch (Exception e) {
            Log.e("getTimeInHHMM exception", e.toString());
            str_time_hhmm = "";
        }
        return str_time_hhmm;
    }

    /**
     * Uses one shared dialog instance, so a message that arrives while that dialog is already
     * added is dropped, not queued.
     */
    public void showMessageDialog(String message) {
        if(!AlertDialogFragment.getInstanceOfAlertDialogFragment().isAdded()) {
            AlertDialogFragment.getInstanceOfAlertDialogFragment()
                    .showMessage(getActivity().getSupportFragmentManager(), "Info", message, false);
        }
    }

}
