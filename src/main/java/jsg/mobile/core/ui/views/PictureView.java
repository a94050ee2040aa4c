/*
 * AppCompatImageView subclass with no added behaviour. Each constructor passes its arguments to
 * the matching super constructor, so the view can be built from code or inflated from XML.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PictureView extends AppCompatImageView
{
    public PictureView(Context context)
    {
        super(context);
    }

    public PictureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
