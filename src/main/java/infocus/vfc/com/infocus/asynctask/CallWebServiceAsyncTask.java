/*
 * Runs one web request off the main thread while a progress dialog is shown, then hands the raw
 * response and the method name back through EventCallBack. onPreExecute creates the dialog,
 * doInBackground fills the response field, and onPostExecute, on the UI thread, reports the result
 * and dismisses the dialog.
 */
package infocus.vfc.com.infocus.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.ApplicationConstants;
import infocus.vfc.com.infocus.view.CustomProgressBar;

public class CallWebServiceAsyncTask extends AsyncTask<Void, Void, Void> {

    private String method;
    private Context context;
    private EventCallBack eventCallBack;
    private String queryParam, postParam;
    private CustomProgressBar customProgressBar;
    private String response;

    public CallWebServiceAsyncTask(Context context, EventCallBack eventCallBack, String method, String queryParam, String postParam) {
        this.context = context;
        this.eventCallBack = eventCallBack;
        this.method = method;
        this.queryParam = queryParam;
        this.postParam = postParam;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        customProgressBar = new CustomProgressBar(context);
        customProgressBar.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The base.url setting, read for each request, points the app at another server.
        GetResponseFromWeb getResponseFromWeb = new GetResponseFromWeb(System.getProperty("base.url", ApplicationConstants.BASE_URL) + method + queryParam);
        // The URL is plain concatenation of base, method and queryParam, so queryParam must
        // already be formatted; a null one is appended as the text null. A null postParam sends no
        // request body.
        response = getResponseFromWeb.getResponseString(postParam);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // The callback runs before the dialog is cancelled and may receive null if the request
        // failed; the method name lets one callback tell requests apart.
        eventCallBack.onNetworkTaskCompletion(response, method);
        if (customProgressBar.isShowing()) {
            customProgressBar.cancel();
        }
    }
}
