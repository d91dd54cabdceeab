/*
 * Shows each Model's value text in a TextView row, and puts a single R.string.none row in place of
 * an empty list, so getCount never returns zero.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.Model;

import java.util.ArrayList;

public class ModelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Model> models;
    private LayoutInflater layoutInflater;

    public ModelAdapter(Context context, ArrayList<Model> models) {
        this.context = context;
        // Kept by reference, so later changes to the list show up the next time the view asks for
        // rows.
        this.models = models;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example: no models gives 1 row, five models give 5.
        return models.size()==0?1:models.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; only a null convertView is inflated.
            convertView = layoutInflater.inflate(R.layout.row_text_view, null, false);

        }
        // Decided by the list size, so with no models position 0 always shows the placeholder
        // text.
        if(models.size()==0){
            ((TextView)convertView).setText(context.getResources().getString(R.string.none));
        }else {
            // Only the value string is shown; the model's ids stay in the Model object.
            Model model = models.get(position);
            ((TextView) convertView).setText(model.getValue());
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Yields null for every position, the placeholder row too.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
