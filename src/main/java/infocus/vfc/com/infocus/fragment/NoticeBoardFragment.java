/*
 * Shows the notice board list, fetched again on each resume. When online, onResume posts the login
 * ID under objEntity_UserManager as SyncNoticeBoard. onNetworkTaskCompletion then rebuilds
 * noticeBoards from the reply's resultNoticeBoard array and notifies the adapter that was given
 * this list in onCreate; when offline, the list is emptied instead. As in HomeFragment, a
 * resultStaus Status of false counts as success.
 */
package infocus.vfc.com.infocus.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import infocus.vfc.com.infocus.HomeActivity;
import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.adapter.NoticeBoardAdapter;
import infocus.vfc.com.infocus.asynctask.CallWebServiceAsyncTask;
import infocus.vfc.com.infocus.entity.NoticeBoard;
import infocus.vfc.com.infocus.interfaces.EventCallBack;
import infocus.vfc.com.infocus.util.Log;
import infocus.vfc.com.infocus.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardFragment extends BaseFragment implements EventCallBack{

    private String TAG = "NoticeBoardFragment";

    private static NoticeBoardFragment noticeBoardFragment;
    private View rootView;

    public NoticeBoardFragment() {
    }

    /**
     * Holds one shared instance until the screen is destroyed, so noticeBoards and the adapter keep
     * their contents until the next clear.
     */
    public static NoticeBoardFragment getInstance() {
        if (noticeBoardFragment == null) {
            noticeBoardFragment = new NoticeBoardFragment();
        }
        return noticeBoardFragment;
    }

    private ListView listView_notice_board;
    private NoticeBoardAdapter noticeBoardAdapter;
    /**
     * Owned by this instance and passed to the adapter; each change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NoticeBoard> noticeBoards=new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Made in onCreate rather than onCreateView, so one adapter serves the instance for its
        // whole life while the list view is bound again on each onCreateView.
        noticeBoardAdapter=new NoticeBoardAdapter(getActivity(),noticeBoards);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.error(TAG, "onCreateView");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.notice_board_fragment, container, false);
        }

        // Re-bound on every onCreateView, including when rootView is reused.
        listView_notice_board=(ListView)rootView.findViewById(R.id.listView_notice_board);
        listView_notice_board.setAdapter(noticeBoardAdapter);

        return rootView;
    }

    @Override
    public void refreshAppData() {

    }

    public void onResume() {
        super.onResume();

        // Requires HomeActivity as host, as the cast shows.
        ActionBar actionBar = ((HomeActivity) getActivity()).getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.notice_board));

        // Runs on every resume, so returning from another screen reloads the list.
        if(Util.isConnectingToInternet(getActivity())){
            JSONObject jsonObject=new JSONObject();
            try {
                JSONObject jsonObject_inner=new JSONObject();
                jsonObject_inner.put("LoginId", Util.getStringPreferences(getActivity(), "PREF_USER_NAME", ""));
                jsonObject.put("objEntity_UserManager",jsonObject_inner);

                Log.error("jsonObject",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallWebServiceAsyncTask callWebServiceAsyncTask=new CallWebServiceAsyncTask(getActivity(),this,"SyncNoticeBoard","",jsonObject.toString());
            callWebServiceAsyncTask.execute();
        }else{
            // Offline, the old entries are dropped so no earlier list stays on screen.
            showMessageDialog(getActivity().getResources().getString(R.string.check_internet));
            noticeBoards.clear();
            noticeBoardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the shared instance go with its views and activity; getInstance makes a new one.
        noticeBoardFragment = null;
    }

    @Override
    public void enableClickEvent() {

    }

    @Override
    public void disableClickEvent() {

    }

    @Override
    public void onNetworkTaskCompletion(String response, String method) {
        // A reply that comes after this screen has left its activity has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        enableClickEvent();
        if (response == null) {
            Toast.makeText(getActivity(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            showMessageDialog(getResources().getString(R.string.check_internet));

        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject_result = jsonObject.getJSONObject("resultStaus");
                if (!jsonObject_result.getBoolean("Status")) {

                    if(method.equals("SyncNoticeBoard")){
                        // Cleared before parsing so each reply replaces the list instead of adding
                        // to it.
                        noticeBoards.clear();

                        try {
                            JSONArray jsonArray=jsonObject.getJSONArray("resultNoticeBoard");
                            for(int i=0;i<jsonArray.length();i++){
                                // The loop reuses jsonObject for each element; the outer reply
                                // object is not read again after this point.
                                jsonObject=jsonArray.getJSONObject(i);
                                NoticeBoard noticeBoard=new NoticeBoard();
                                // A missing field stops that element's setters, but the item is
                                // still added; for example, without TestMessage neither the
                                // message nor the image is set from it.
                                try {
                                    noticeBoard.setMessage(jsonObject.getString("TestMessage"));
                                    noticeBoard.setImage(jsonObject.getString("ImagePath"));
                                }catch (Exception e){
                                    Log.error("Exception in parsing",e.toString());
                                }
                                noticeBoards.add(noticeBoard);
                            }
                        }catch (Exception e){
                            Log.error("NoticeBoardFragment parseAndSaveAttendance Exception", e.toString());
                        }
                    }
                    // Runs for any success reply, after the list has been rebuilt.
                    noticeBoardAdapter.notifyDataSetChanged() ;

                } else {
                    showMessageDialog(jsonObject_result.getString("Error"));
                }
            } catch (Exception e) {
                Log.error("parseLogin Exception", e.toString());
            }
        }
    }

}
