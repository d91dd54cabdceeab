/*
 * Performs one blocking URL request: an optional JSON body is written first, then the whole reply
 * is read as text. getResponseString returns that text, or null when any step throws, with errors
 * only logged.
 */
package infocus.vfc.com.infocus.asynctask;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public class GetResponseFromWeb {
    private String url;


    public GetResponseFromWeb(String url) {
        this.url = url;
        Log.e("url", url);
    }

    public String getResponseString(String postParam) {
        BufferedReader rd = null;
        try {
            URL url = new URL(this.url);
            URLConnection conn = url.openConnection();
            conn.setDoOutput(true);
            // Only a non-null postParam is sent, as application/json in the platform default
            // charset; the writer is closed before the reply is read.
            if (postParam != null) {
                conn.setDoInput(true);
                conn.addRequestProperty("Content-Type", "application/json");
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(postParam);
                wr.flush();
                wr.close();
            }
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line = null;
            // Each line gets a trailing newline, so all line endings come back as newlines and a
            // reply of the single line ok is returned as ok followed by a newline.
            while ((line = rd.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e("Excetption", e.toString());
        }finally {
            try {
                rd.close();
            } catch (Exception e) {
                Log.e("exception in Get response", e.toString());
            }
        }
        return null;


    }

    /**
     * Reads a stream to text the same way, one newline per line, and closes the stream even when
     * reading fails, returning whatever was read.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
