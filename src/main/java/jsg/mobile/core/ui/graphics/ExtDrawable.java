package jsg.mobile.core.ui.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Drawable that renders a View by measuring and laying it out once, at construction, with the
 * given size.
 */
public class ExtDrawable extends Drawable {
    protected boolean bln_Exactly = false;
    protected int int_Drawing_Width, int_Drawing_Height, int_Height, int_Width;
    protected OnReadyToDraw od_OnReadyToDraw;
    protected View vw_Content;

    /**
     *
     * @param view
     * @param width Drawer width
     * @param height Drawer height
     */
    public ExtDrawable(View view, int width, int height) {
        // Width and height are turned into measure specs: positive pixel values are measured
        // exactly; zero and layout constants leave the size unspecified.
        this.c_Constructor(view, width, height);
    }

    /**
     *
     * @param view
     * @param other Other view to get the dimension from
     */
    public ExtDrawable(View view, View other) {
        this.c_Constructor(view, other.getMeasuredWidth(), other.getMeasuredHeight());
    }

    /**
     * Uses MATCH_PARENT for both dimensions
     *
     * @param view
     */
    public ExtDrawable(View view) {
        this(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The exactly flag is stored, but measuring always uses WRAP_CONTENT here.
     */
    public ExtDrawable(View view, boolean exactly) {
        this.bln_Exactly = exactly;
        this.c_Constructor(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     *
     * @param view
     * @param size Drawer size
     */
    public ExtDrawable(View view, int size) {
        this(view, size, size);
    }

    protected void c_Constructor(View view, int width, int height) {
        //Step 1
        this.int_Width = width;
        this.int_Height = height;

        //Step 2
        this.vw_Content = view;

        //Step 3
        this.od_OnReadyToDraw = () -> {
        };

        //Step 4
        this.measureContent();
    }

    /**
     * The context is unused; the layout is measured with MATCH_PARENT.
     */
    public static ExtDrawable createView(Context context, View layout) {
        return new ExtDrawable(layout);
    }

    public static ExtDrawable createColored(Context context, int resId, int color) {
        ImageView vw = new ImageView(context);
        vw.setImageResource(resId);
        // SRC_ATOP tints only the opaque pixels of the image, keeping its transparency.
        vw.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return new ExtDrawable(vw, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * To ensure the content view will be measured
     */
    protected void measureContent() {
        //Measure drawable content
        this.vw_Content.measure(toMeasureSpec(this.int_Width), toMeasureSpec(this.int_Height));

        //Adjusting drawable dimension
        this.int_Drawing_Width = this.int_Width < this.vw_Content.getMeasuredWidth() ? this.vw_Content.getMeasuredWidth() : this.int_Width;
        // Each drawing dimension is the larger of the requested value and the measured size, so
        // content is never cut off below its measured size.
        this.int_Drawing_Height = this.int_Height < this.vw_Content.getMeasuredHeight() ? this.vw_Content.getMeasuredHeight() : this.int_Height;

        //Forcing to layout view content
        this.vw_Content.layout(0, 0, this.int_Drawing_Width, this.int_Drawing_Height);
    }

    private static int toMeasureSpec(int size) {
        return size > 0
                ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public int getIntrinsicHeight() {
        return this.int_Drawing_Height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.int_Drawing_Width;
    }

    @Override
    public int getMinimumWidth() {
        return this.int_Drawing_Width;
    }

    @Override
    public int getMinimumHeight() {
        return this.int_Drawing_Height;
    }

    @Override
    public void draw(Canvas canvas) {
        this.vw_Content.draw(canvas);
    }

    /**
     * @param od_OnReadyToDraw Set the callback to use before drawing the drawable
     * @return Returns the current instance
     */
    public ExtDrawable setBeforeDrawnAction(OnReadyToDraw od_OnReadyToDraw) {
        this.od_OnReadyToDraw = od_OnReadyToDraw; return this;
    }

    public Bitmap toBitmap() {
        // Fails if either intrinsic dimension is zero or negative, because createBitmap requires
        // positive sizes.
        Bitmap bmp = Bitmap.createBitmap(this.getIntrinsicWidth(), this.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The callback runs just before drawing, so it can update the view contents for this
        // snapshot.
        this.od_OnReadyToDraw.run();
        this.draw(canvas);

        return bmp;
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the view may leave pixels unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public interface OnReadyToDraw {
        void run();
    }
}
