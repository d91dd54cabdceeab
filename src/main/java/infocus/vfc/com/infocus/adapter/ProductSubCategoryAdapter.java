/*
 * Supplies one text row per product subcategory, showing its value, and falls back to a single row
 * with the none string when the list is empty. getView casts the inflated root of row_text_view to
 * TextView, so that layout must be a bare TextView.
 */
package infocus.vfc.com.infocus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import infocus.vfc.com.infocus.R;
import infocus.vfc.com.infocus.entity.ProductSubCategory;

import java.util.ArrayList;

public class ProductSubCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProductSubCategory> productSubCategories;
    private LayoutInflater layoutInflater;

    public ProductSubCategoryAdapter(Context context, ArrayList<ProductSubCategory> productSubCategories) {
        this.context = context;
        this.productSubCategories = productSubCategories;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productSubCategories.size()==0?1:productSubCategories.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_text_view, null, false);

        }
        // Keyed on the list size, not the position: with 0 subcategories getCount reports 1 and
        // position 0 gets the placeholder text.
        if(productSubCategories.size()==0){
            ((TextView)convertView).setText(context.getResources().getString(R.string.none));
        }else {
            ProductSubCategory productSubCategory = productSubCategories.get(position);
            ((TextView) convertView).setText(productSubCategory.getValue());
        }
        return convertView;
    }

    /**
     * No item lookup: getItem gives null and getItemId gives 0 for each position.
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
