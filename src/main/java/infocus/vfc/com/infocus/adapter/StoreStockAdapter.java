/*
 * Binds StoreStock entries to rows built from the header_row_store_stock layout, writing the model
 * name and quantity into its two text views. The list is kept by reference and read on each call,
 * and an empty list gives an empty view.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.StoreStock;

import java.util.ArrayList;

/**
 * One row per model with its quantity, laid out like the list header above it. There is no
 * placeholder row: the fragment maps a tapped row straight to storeStocks.
 */
public class StoreStockAdapter extends BaseAdapter {

    private ArrayList<StoreStock> storeStocks;
    private LayoutInflater layoutInflater;

    public StoreStockAdapter(Context context, ArrayList<StoreStock> storeStocks) {
        this.storeStocks = storeStocks;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return storeStocks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows already hold both text views, so only a null convertView needs
            // inflating.
            convertView = layoutInflater.inflate(R.layout.header_row_store_stock, null, false);
        }
        // With an empty list getCount is 0, so getView is never asked for a row.
        StoreStock storeStock = storeStocks.get(position);
        ((TextView) convertView.findViewById(R.id.textView_model_name)).setText(storeStock.getModelName());
        ((TextView) convertView.findViewById(R.id.textView_quantity)).setText(storeStock.getQty());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
