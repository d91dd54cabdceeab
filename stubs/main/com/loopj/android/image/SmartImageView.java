// Replacement for the loopj SmartImageView (not served): an ImageView that loads the image at a
// URL off the main thread and shows it.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {

    private String imageUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A recycled view may be given another URL before the first load ends; only the latest one is
     * shown.
     */
    public void setImageUrl(final String url) {
        imageUrl = url;
        setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream inputStream = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    Log.e("SmartImageView", e.toString());
                }
                final Bitmap loaded = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageUrl) && loaded != null) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
