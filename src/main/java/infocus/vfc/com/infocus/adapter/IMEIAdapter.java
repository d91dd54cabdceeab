/*
 * Feeds a list of IMEI strings into single-TextView rows, and when the list is empty it reports
 * one row reading R.string.none in their place.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;

import java.util.ArrayList;

public class IMEIAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount and getView read the list's current contents on every call.
     */
    private ArrayList<String> imeis;
    private LayoutInflater layoutInflater;

    public IMEIAdapter(Context context, ArrayList<String> imeis) {
        this.context = context;
        this.imeis = imeis;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example: an empty list gives 1 and three IMEIs give 3, so the view never sees zero rows.
        return imeis.size()==0?1:imeis.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; the root of row_text_view is cast straight to TextView
            // below, so it must be one.
            convertView = layoutInflater.inflate(R.layout.row_text_view, null, false);

        }
        // The branch tests the list size, not the position, so when empty the single row at
        // position 0 shows the placeholder.
        if(imeis.size()==0){
            ((TextView)convertView).setText(context.getResources().getString(R.string.none));
        }else {
            String imei = imeis.get(position);
            ((TextView) convertView).setText(imei);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Every position yields null, the placeholder row included.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
