/*
 * Supplies one plain text row per product category, showing its value, with a single none row when
 * the list is empty. The inflated layout's root is cast straight to TextView, so row_text_view
 * must have a TextView as its root.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.ProductCategory;

import java.util.ArrayList;

public class ProductCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProductCategory> productCategories;
    private LayoutInflater layoutInflater;

    public ProductCategoryAdapter(Context context, ArrayList<ProductCategory> productCategories) {
        this.context = context;
        this.productCategories = productCategories;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // An empty list still counts as one row, e.g. 0 categories gives 1 and 4 gives 4, and
        // getView fills that lone row with the placeholder.
        return productCategories.size()==0?1:productCategories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_text_view, null, false);

        }
        if(productCategories.size()==0){
            ((TextView)convertView).setText(context.getResources().getString(R.string.none));
        }else {
            ProductCategory productCategory = productCategories.get(position);
            ((TextView) convertView).setText(productCategory.getValue());
        }
        return convertView;
    }

    /**
     * Returns null for every position, and getItemId returns 0, so callers cannot look categories
     * up through the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
