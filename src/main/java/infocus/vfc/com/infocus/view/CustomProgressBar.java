package infocus.vfc.com.infocus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs. It cannot be dismissed by the user; the task cancels it.
 */
public class CustomProgressBar extends Dialog {

    public CustomProgressBar(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
