/*
 * A radio button padded by 10 pixels on left, top and bottom and none on the right; setPadding
 * counts raw pixels, so the gap looks smaller on denser screens.
 */
package infocus.vfc.com.infocus.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;

public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
        setPadding(10, 10, 0, 10);
    }
}
