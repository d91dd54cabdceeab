/*
 * Feeds a list widget one row per notice, each showing the notice's message text and, when the
 * notice has an image address, a remote image loaded through CustomImageView. An empty list still
 * yields one row holding a no-data message, so getCount and getView must agree on that single
 * placeholder position.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.NoticeBoard;
import infocus.vfc.com.infocus.view.CustomImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class NoticeBoardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NoticeBoard> noticeBoards;

    private LayoutInflater layoutInflater;

    public NoticeBoardAdapter(Context context, ArrayList<NoticeBoard> noticeBoards) {
        this.context = context;
        this.noticeBoards = noticeBoards;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when the list has none to reuse, so every
        // field below must be set on each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_view_notice_board, null, false);
        }
        TextView textView_message_notice_board = (TextView) convertView.findViewById(R.id.textView_message_notice_board);
        CustomImageView customImageView_notice_board = (CustomImageView) convertView.findViewById(R.id.customImageView_notice_board);
        textView_message_notice_board.setTextColor(context.getResources().getColor(R.color.background_floating_material_dark));
        // Placeholder case: getCount reports 1 for an empty list, so position 0 lands here instead
        // of indexing into the list.
        if (noticeBoards.size() == 0) {
            textView_message_notice_board.setText(context.getResources().getString(R.string.no_data_on_server));
            customImageView_notice_board.setVisibility(View.GONE);
        } else {
            textView_message_notice_board.setText(noticeBoards.get(position).getMessage());
            // A null image hides the image view; since views are reused, it must be hidden
            // explicitly rather than left as it was.
            if (noticeBoards.get(position).getImage() == null) {
                customImageView_notice_board.setVisibility(View.GONE);
            } else {
                try {
                    // Only the logged copy is URL-encoded; setImageUrl gets the address exactly as
                    // stored.
                    Log.e("URL ", URLEncoder.encode(noticeBoards.get(position).getImage()));
                    customImageView_notice_board.setImageUrl(noticeBoards.get(position).getImage());
                    customImageView_notice_board.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return noticeBoards.size() == 0 ? 1 : noticeBoards.size();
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
