/*
 * Turns views into ExtDrawable images, either wrapped in an ImageView or returned directly,
 * optionally measuring and laying the view out first.
 */
package jsg.mobile.core.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import jsg.mobile.core.App;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public final class Img
{
  public static ImageView getFromView(View pContent, int pdpiWidth, int pdpiHeight)
  {
    final ImageView FX = new ImageView(App.getInstance());

    // With MATRIX scaling the drawable is drawn unscaled from the top-left, instead of being
    // fitted to the ImageView's bounds.
    FX.setScaleType(ImageView.ScaleType.MATRIX);
    FX.setImageDrawable(new ExtDrawable(pContent, pdpiWidth, pdpiHeight));
    
    return FX;
  }
  
  public static ExtDrawable getDrawableFromView(View pView, View pRoot)
  {
    return new ExtDrawable(pView, pRoot);
  }
  
  public static ExtDrawable getDrawableFromView(View pView, int MeasureSpecWidth, int MeasureSpecHeight)
  {
    // Measured with the given specs, then laid out at its measured width and height before the
    // drawable is made.
    pView.measure(MeasureSpecWidth, MeasureSpecHeight);
    pView.layout(0, 0, pView.getMeasuredWidth(), pView.getMeasuredHeight());
    pView.invalidate();
    
    return new ExtDrawable(pView, pView.getMeasuredWidth(), pView.getMeasuredHeight());
  }
}
