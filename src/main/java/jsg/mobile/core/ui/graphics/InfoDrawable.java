/*
 * Builds a FrameLayout holding a background image with a second image laid over it at a chosen
 * gravity, and wraps that view in ExtDrawable. Each image may be given as a Drawable or as an
 * Integer resource id.
 */
package jsg.mobile.core.ui.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class InfoDrawable extends ExtDrawable {
    public InfoDrawable(Context context, Object topDrawable, Object bottomDrawable, int bottomDrawableGravity) {
        this(createLayout(context,topDrawable,bottomDrawable,bottomDrawableGravity));
    }

    public InfoDrawable(View infoView) {
        // The same view is passed as both ExtDrawable arguments.
        super(infoView,infoView);
    }

    /**
     * A Drawable argument is set directly and an Integer is used as a resource id; null or any
     * other type leaves that ImageView empty.
     */
    protected static FrameLayout createLayout(Context context, Object topDrawable, Object bottomDrawable, int bottomDrawableGravity) {
        //Create UI
        FrameLayout frameLayout = new FrameLayout(context);
        ImageView backgroundImageView = new ImageView(context);
        ImageView infoImageView = new ImageView(context);
        //Layout Params
        FrameLayout.LayoutParams layoutParamsBG = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParamsIN = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);
        // Only the overlay image gets the gravity; the background uses the FrameLayout default of
        // top-start.
        layoutParamsIN.gravity = bottomDrawableGravity;
        //Top Drawable
        if(topDrawable instanceof Drawable) backgroundImageView.setImageDrawable((Drawable) topDrawable);
        if(topDrawable instanceof Integer) backgroundImageView.setImageResource((Integer)topDrawable);
        //Bottom Drawable
        if(bottomDrawable instanceof Drawable) infoImageView.setImageDrawable((Drawable) bottomDrawable);
        if(bottomDrawable instanceof Integer) infoImageView.setImageResource((Integer)bottomDrawable);
        //Get Drawable
        frameLayout.addView(backgroundImageView,layoutParamsBG);
        frameLayout.addView(infoImageView,layoutParamsIN);
        return frameLayout;
    }

}
