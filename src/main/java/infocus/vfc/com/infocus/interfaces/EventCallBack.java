/*
 * Callbacks to refresh data, toggle click handling, and receive a network response with its method
 * name.
 */
package infocus.vfc.com.infocus.interfaces;

public interface EventCallBack {
    void refreshAppData();
    void enableClickEvent();
    void disableClickEvent();
    void onNetworkTaskCompletion(String response,String method);
}
