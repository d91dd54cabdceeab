/*
 * Lists the value text of each ModelColor in a TextView row; an empty list is shown as one row
 * carrying R.string.none, so the widget always has at least one entry.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.ModelColor;

import java.util.ArrayList;

public class ModelColorAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ModelColor> modelColors;
    private LayoutInflater layoutInflater;

    public ModelColorAdapter(Context context, ArrayList<ModelColor> modelColors) {
        this.context = context;
        // The same list object the caller holds, read afresh on each getCount and getView call.
        this.modelColors = modelColors;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example: zero colours report 1 row, two colours report 2.
        return modelColors.size()==0?1:modelColors.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent; the cast below needs the layout's root to be a
            // TextView.
            convertView = layoutInflater.inflate(R.layout.row_text_view, null, false);

        }
        // Keyed on the list size rather than the position, so the placeholder only ever fills
        // position 0.
        if(modelColors.size()==0){
            ((TextView)convertView).setText(context.getResources().getString(R.string.none));
        }else {
            // Only the colour's value is displayed; its id and modelId are not used here.
            ModelColor modelColor = modelColors.get(position);
            ((TextView) convertView).setText(modelColor.getValue());
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Null for every position, including the placeholder.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
