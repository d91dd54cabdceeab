/*
 * Lists IMEI strings one per row, reusing the notice board row layout with its image view always
 * hidden. When the list is empty a single row shows the no-data message, matching getCount's count
 * of one.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.view.CustomImageView;

import java.util.ArrayList;

public class StoreStockMEIAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imeis;
    private LayoutInflater layoutInflater;

    public StoreStockMEIAdapter(Context context, ArrayList<String> imeis) {
        this.context = context;
        this.imeis = imeis;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Borrows the notice board row; only its text view carries data here.
            convertView = layoutInflater.inflate(R.layout.row_view_notice_board, null, false);
        }
        TextView textView_message_notice_board = (TextView) convertView.findViewById(R.id.textView_message_notice_board);
        CustomImageView customImageView_notice_board = (CustomImageView) convertView.findViewById(R.id.customImageView_notice_board);
        // The text color is set on each bind rather than once at inflation, so reused rows get it
        // too.
        textView_message_notice_board.setTextColor(context.getResources().getColor(R.color.background_floating_material_dark));
        if (imeis.size() == 0) {
            textView_message_notice_board.setText(context.getResources().getString(R.string.no_data_on_server));
            customImageView_notice_board.setVisibility(View.GONE);
        } else {
            textView_message_notice_board.setText(imeis.get(position));
            // The image view is hidden in both branches, as IMEIs have no picture to show.
            customImageView_notice_board.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // An empty list counts as one row for the placeholder: 0 IMEIs gives 1, 5 gives 5.
        return imeis.size() == 0 ? 1 : imeis.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
