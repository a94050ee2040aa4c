/*
 * ImageView subclass whose four constructors and four image setters pass straight to ImageView, so
 * it behaves exactly like the platform view.
 */
package jsg.mobile.core.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lint warning is suppressed because the class extends the platform ImageView and not its
 * AppCompat counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class AppScaledImageView extends ImageView {

    public AppScaledImageView(Context context) {
        super(context);
    }

    public AppScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AppScaledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppScaledImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageIcon(Icon icon) {
        super.setImageIcon(icon);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

}
