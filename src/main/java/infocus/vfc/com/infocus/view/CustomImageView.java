/*
 * Extends SmartImageView so that all three constructors, for code, XML inflation and XML with a
 * style attribute, run the same setup. That setup sets 10 pixels of padding on the left, top and
 * bottom and none on the right.
 */
package infocus.vfc.com.infocus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

public class CustomImageView extends SmartImageView {
	private Context context;
	public CustomImageView(Context context) {
		super(context);
		this.context = context;
		initCustomView();
	}
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initCustomView();
	}
	public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initCustomView();
	}
	private void initCustomView(){
		setPadding(10, 10, 0, 10);
	}
}
