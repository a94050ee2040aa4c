/*
 * A touch-driven freehand drawing surface that keeps its picture in an off-screen ARGB bitmap
 * sized to the view. Each gesture is collected into a path, which onDraw paints over the bitmap
 * while the finger moves. On release the path is drawn into the bitmap through cvs_Main and reset.
 * onSizeChanged recreates the bitmap and canvas, then either clears them or draws a bitmap that
 * was given to setBitmap before any canvas existed. Fill-state listeners learn whether the bitmap
 * holds content, drawing listeners learn when a stroke starts and ends, and touches draw only
 * while the view is editable.
 */
package jsg.mobile.core.ui.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jsg.mobile.R;

public class DrawView extends View {

    /**
     * True once a stroke or bitmap has been drawn into the image and false after clear; each
     * change is reported through lis_FillState.
     */
    protected boolean bln_Filled;
    /**
     * Both start at 3; only flt_BrushSize is applied, as the pen's stroke width.
     */
    protected float flt_BrushSize, flt_LastBrushSize;

    protected int int_BrushColor, int_ClearColor;

    /**
     * Optional density for cvs_Main, where null keeps the canvas default; it is stored so that a
     * canvas created later in onSizeChanged gets it too.
     */
    protected Integer int_Density;

    protected Paint pen_Background, pen_Lone;
    protected Path pth_Line;
    /**
     * bmp_Image is the picture behind cvs_Main. bmp_Buffer holds a bitmap passed to setBitmap
     * before the view had a size, and it is drawn once onSizeChanged creates the canvas.
     */
    protected Bitmap bmp_Buffer, bmp_Image;
    protected Canvas cvs_Main;
    protected OnDrawingStateChange lis_Drawing;
    protected OnFocusChangeListener lis_Focus;
    protected OnFillStateChangeListener lis_FillState;

    /**
     * False by default, so onTouchEvent consumes touches without drawing until setEditable(true)
     * is called.
     */
    protected boolean bln_Editable;

    public DrawView(final Context context) {
        super(context);

        this.c_Constructor();
    }

    public DrawView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.c_Constructor();
    }

    public DrawView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.c_Constructor();
    }

    protected void c_Constructor() {
        //Step 1
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        //Step 2
        this.int_ClearColor = Color.WHITE;
        this.int_BrushColor = this.getContext().getResources().getColor(R.color.ex_blue);
        this.flt_BrushSize = 3;
        this.flt_LastBrushSize = this.flt_BrushSize;
        this.bln_Filled = false;

        //Step 3
        this.lis_FillState = filled -> {};
        // Like the fill-state listener, these start as no-op lambdas so the drawing code can call
        // them without null checks.
        this.lis_Focus = (vw, focus) -> {};
        this.lis_Drawing = drawing -> {};

        //Step 4
        this.pth_Line = new Path();
        this.pen_Lone = new Paint();
        this.pen_Lone.setColor(this.int_BrushColor);
        this.pen_Lone.setAntiAlias(true);
        this.pen_Lone.setStrokeWidth(this.flt_BrushSize);
        // Stroke style with round joins and caps gives smooth lines, and a single tap leaves a
        // round dot.
        this.pen_Lone.setStyle(Paint.Style.STROKE);
        this.pen_Lone.setStrokeJoin(Paint.Join.ROUND);
        this.pen_Lone.setStrokeCap(Paint.Cap.ROUND);

        //Step 5
        this.pen_Background = new Paint(Paint.DITHER_FLAG);
    }

    public boolean getFillState() {
        return this.bln_Filled;
    }

    public DrawView setEditable(boolean editable) {
        this.bln_Editable = editable; return this;
    }

    public DrawView clear() {
        // Does nothing before the first onSizeChanged, when no canvas exists yet, and fill-state
        // listeners are not notified in that case.
        if (this.cvs_Main != null) {
            // CLEAR mode first makes every pixel transparent whatever the colour; the plain
            // drawColor after it then paints int_ClearColor (white by default) over the whole
            // bitmap.
            this.cvs_Main.drawColor(this.int_ClearColor, PorterDuff.Mode.CLEAR);
            this.cvs_Main.drawColor(this.int_ClearColor);
            this.invalidate();

            this.bln_Filled = false;
            this.lis_FillState.onChange(false);
        }

        return this;
    }

    public DrawView setClearColor(int color) {
        // Takes effect only on the next clear(); the current bitmap is not repainted.
        this.int_ClearColor = color; return this;
    }

    public DrawView setBrushColor(int color) {
        this.int_BrushColor = color;
        this.pen_Lone.setColor(this.int_BrushColor);
        return this;
    }

    /**
     *
     * @param bitmap If null, this is equivalent to clear()
     * @return
     */
    public DrawView setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            this.clear();
        } else {
            // Without a canvas the bitmap is kept for onSizeChanged to draw, and the fill state
            // stays unchanged until then.
            if (this.cvs_Main == null) {
                this.bmp_Buffer = bitmap;
            } else {
                // The buffer is dropped once drawn, so a later resize clears the view instead of
                // redrawing this bitmap.
                this.bmp_Buffer = null;

                // Drawn unscaled at the top-left corner over the existing content; parts larger
                // than the view are cut off.
                this.cvs_Main.drawBitmap(bitmap, 0, 0, this.pen_Background);
                this.invalidate();

                this.bln_Filled = true;
                this.lis_FillState.onChange(true);
            }
        }

        return this;
    }

    public DrawView setDensity(int density) {
        this.int_Density = density;

        // Applies the density at once when a canvas exists; otherwise onSizeChanged applies it
        // when the canvas is created.
        if (this.cvs_Main != null && this.int_Density != null) {
            this.cvs_Main.setDensity(this.int_Density);
        }

        return this;
    }

    public Bitmap getBitmap() {
        // Returns the bitmap behind the canvas, which is null until the view is first sized; later
        // strokes draw into this same object.
        return this.bmp_Image;
    }

    public DrawView setOnFillStateChangeListener(OnFillStateChangeListener listener) {
        this.lis_FillState = listener; return this;
    }

    public DrawView setOnDrawStateChangeListener(OnDrawingStateChange listener) {
        this.lis_Drawing = listener; return this;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(this.lis_Focus = l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When not editable, the touch is still consumed (the method returns true) and nothing is
        // drawn.
        if (this.bln_Editable) {
            float flt_X = motionEvent.getX();
            float flt_Y = motionEvent.getY();

            // Taking focus on touch lets focus-change listeners react when the user starts
            // drawing.
            this.requestFocus();

            // getAction keeps pointer-index bits, so a second finger's events fall through to
            // default and return false.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a new contour at the touch point and tells drawing listeners that a
                    // stroke has begun.
                    this.pth_Line.moveTo(flt_X, flt_Y);
                    this.lis_Drawing.onChange(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.pth_Line.lineTo(flt_X, flt_Y);
                    break;
                case MotionEvent.ACTION_UP:
                    this.pth_Line.lineTo(flt_X, flt_Y);
                    // The finished stroke is drawn into the bitmap and the path is reset, so
                    // onDraw stops painting it separately.
                    this.cvs_Main.drawPath(this.pth_Line, this.pen_Lone);
                    this.pth_Line.reset();

                    this.bln_Filled = true;

                    this.lis_FillState.onChange(true);
                    this.lis_Drawing.onChange(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.lis_Drawing.onChange(false);
                    break;
                default:
                    // Unhandled actions return false without invalidating the view.
                    return false;
            }

            this.invalidate();
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero width or height keeps the previous bitmap and canvas.
        if (w > 0 && h > 0) {
            // A new bitmap is made on each size change and earlier drawing is not copied, so only
            // a pending buffered bitmap is carried over.
            this.bmp_Image = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);

            this.cvs_Main = new Canvas(this.bmp_Image);

            if (this.int_Density != null) {
                this.cvs_Main.setDensity(this.int_Density);
            }

            if (this.bmp_Buffer == null) {
                this.clear();
            } else {
                this.setBitmap(this.bmp_Buffer);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bmp_Image != null) {
            canvas.drawBitmap(this.bmp_Image, 0, 0, this.pen_Background);
            // The stroke in progress is painted over the image on each frame until ACTION_UP draws
            // it into the bitmap.
            canvas.drawPath(this.pth_Line, this.pen_Lone);
        }
    }

    /**
     * Called with true on ACTION_DOWN and with false on ACTION_UP or ACTION_CANCEL.
     */
    public interface OnDrawingStateChange {
        void onChange(boolean state);
    }

    /**
     * Called with true after a stroke or bitmap is drawn, and with false after clear.
     */
    public interface OnFillStateChangeListener {
        void onChange(boolean state);
    }
}
