/*
 * Zooms and pans an ImageView's picture through one shared Matrix. fitImage sets the base scale
 * that fits the view, and flt_Zoom is the factor on top of that base. The scale listener and the
 * touch handler change the matrix relative to that base and then call applyMatrix, which
 * translates the picture back into bounds. A new bitmap or a size change refits the picture and so
 * drops any zoom.
 */
package jsg.mobile.core.ui.immigrants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing its picture fitted into the view; pinching zooms it (up to five times) and
 * dragging pans it, always keeping the picture on screen.
 */
public class TouchImageView extends ImageView {

    protected static final float MAX_ZOOM = 5f;

    protected Matrix mtx_Image;
    protected ScaleGestureDetector sgd_Zoom;
    protected float flt_Zoom = 1f;
    protected float flt_LastX, flt_LastY;

    public TouchImageView(final Context acx_Context) {
        super(acx_Context);

        c_Constructor();
    }
    public TouchImageView(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor();
    }
    protected void c_Constructor() {
        mtx_Image = new Matrix();
        // ImageView applies setImageMatrix only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);

        sgd_Zoom = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is cut so the zoom stays between the fitted size and MAX_ZOOM.
                final float flt_Factor = Math.max(1f / flt_Zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / flt_Zoom));

                // Example: at zoom 4, a pinch factor of 1.5 is cut to 5 / 4 = 1.25, giving zoom 5.
                // At zoom 1.2, a factor of 0.5 is raised to 1 / 1.2, giving zoom 1.
                flt_Zoom *= flt_Factor;
                // Scaling about the focus keeps the point between the fingers in place;
                // applyMatrix then closes any gap this opened at the edges.
                mtx_Image.postScale(flt_Factor, flt_Factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(final Bitmap bmp_Image) {
        super.setImageBitmap(bmp_Image);

        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        fitImage();
    }

    /**
     * Centres the whole picture in the view and resets the zoom; without a picture or a size yet,
     * nothing changes.
     */
    protected void fitImage() {
        final Drawable drw_Image = getDrawable();

        // setImageBitmap and onSizeChanged call this again once a picture and a size exist, so
        // returning early loses nothing.
        if (drw_Image == null || drw_Image.getIntrinsicWidth() <= 0 || getWidth() == 0 || getHeight() == 0) return;

        mtx_Image.setRectToRect(
                new RectF(0, 0, drw_Image.getIntrinsicWidth(), drw_Image.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()),
                Matrix.ScaleToFit.CENTER);
        // Zoom is measured against the fitted scale, so fitting resets it to 1.
        flt_Zoom = 1f;
        setImageMatrix(mtx_Image);
    }

    /**
     * Moves the picture back so it covers the view on each axis where it is larger, and centres
     * it where it is smaller, then shows it.
     */
    protected void applyMatrix() {
        final Drawable drw_Image = getDrawable();

        if (drw_Image == null) return;

        final RectF rct_Image = new RectF(0, 0, drw_Image.getIntrinsicWidth(), drw_Image.getIntrinsicHeight());
        // mapRect turns the picture's own bounds into its current on-screen bounds.
        mtx_Image.mapRect(rct_Image);

        mtx_Image.postTranslate(
                shift(rct_Image.left, rct_Image.right, getWidth()),
                shift(rct_Image.top, rct_Image.bottom, getHeight()));
        setImageMatrix(mtx_Image);
    }

    protected static float shift(final float flt_Start, final float flt_End, final int int_Size) {
        // Example: start 10, end 60 and size 100 give (100 - 60 - 10) / 2 = 15, which moves the
        // picture to 25..75 and centres it.
        if (flt_End - flt_Start <= int_Size) return (int_Size - flt_End - flt_Start) / 2f;
        // A larger picture is pulled back so no gap shows: a start of 20 moves by -20 to the left
        // edge, and an end short of the size moves right by the gap.
        if (flt_Start > 0) return -flt_Start;
        if (flt_End < int_Size) return int_Size - flt_End;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track pinches that begin in the middle of
        // a gesture.
        sgd_Zoom.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                flt_LastX = event.getX();
                flt_LastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging is ignored while pinching or with several fingers down, so the two
                // gestures do not fight.
                if (!sgd_Zoom.isInProgress() && event.getPointerCount() == 1) {
                    mtx_Image.postTranslate(event.getX() - flt_LastX, event.getY() - flt_LastY);
                    applyMatrix();
                }
                // The position is updated even when not panning, so the picture does not jump when
                // a pinch ends.
                flt_LastX = event.getX();
                flt_LastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with the finger that stays down.
                final int int_Remaining = event.getActionIndex() == 0 ? 1 : 0;
                flt_LastX = event.getX(int_Remaining);
                flt_LastY = event.getY(int_Remaining);
                break;
        }
        // Returning true claims the whole gesture, which keeps the MOVE and POINTER_UP events
        // coming.
        return true;
    }
}
