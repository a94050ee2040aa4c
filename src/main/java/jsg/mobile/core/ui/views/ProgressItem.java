/*
 * InfoItem row that follows an InternalProcess. While the process runs, its second title line
 * shows the latest state label and its icon becomes a drawn progress arc; when the process stops,
 * the default titles and icon come back. setDefaultTitles and setIcon record those defaults, and
 * setID followed by setProcessID registers the row as a follower. update() does its work on the UI
 * thread through UI.post, and the inner TestArc view is used only to render the arc into a bitmap.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.observation.InternalProcess;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.graphics.ExtDrawable;

public class ProgressItem extends InfoItem implements InternalProcess.ProcessFollower
{
    protected int int_PendingRuns;
    protected String str_ID, str_ProcessID, str_TitlesT[];
    protected Object obj_IconT, obj_IconE;
    protected int int_BitAppearance;

    public ProgressItem(Context context) {
        super(context);
    }

    public ProgressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void c_Constructor(AttributeSet attrs)
    {
        super.c_Constructor(attrs);
    }

    /**
     * Builds the row on the application context, so it can be made without an activity. Titles are
     * set before the icon.
     */
    public static ProgressItem create(Object obj_Icon, int int_TitleStyle, String... obj_Titles)
    {
        return ((ProgressItem)new ProgressItem(App.getInstance())
                .setDefaultTitles(int_TitleStyle, obj_Titles))
                .setIcon(obj_Icon);
    }

    /**
     * Records the icon as the default to restore. update() calls super.setIcon for progress
     * bitmaps, so they never replace this saved value.
     */
    @Override
    public <I extends InfoItem> I setIcon(Object obj_Icon)
    {
        obj_IconT = obj_Icon;
        return super.setIcon(obj_IconT);
    }

    public <P extends ProgressItem> P setErrorIcon(Object obj_IconE)
    {
        this.obj_IconE = obj_IconE;
        return (P)this;
    }

    /**
     * Keeps the appearance and the title array so update() can restore them after the process
     * stops.
     */
    public <P extends ProgressItem> P setDefaultTitles(int int_BitAppearance, String... str_Titles)
    {
        setTitles(int_BitAppearance, str_Titles);
        this.int_BitAppearance = int_BitAppearance;
        this.str_TitlesT = str_Titles;
        return (P)this;
    }

    public <P extends ProgressItem> P setID(String str_ID)
    {
        this.str_ID = str_ID;
        return (P)this;
    }

    public <P extends ProgressItem> P setProcessID(String str_ProcessID)
    {
        // Without an ID this is a no-op and the process ID is not kept. Any earlier registration
        // is removed first, so the row follows one process at a time.
        if (str_ID == null) return (P)this;

        if (this.str_ProcessID != null)
            InternalProcess.unregisterProcessFollower(this.str_ProcessID, getID());

        this.str_ProcessID = str_ProcessID;

        InternalProcess.registerProcessFollower(str_ProcessID, getID(), this);

        return (P)this;
    }

    public String getID() { return str_ID; }

    @Override
    public void update(InternalProcess internalProcess)
    {
        post(()->
        {

        });

        UI.post(()->
        {
            try
            {
                if (internalProcess.isRunning())
                {
                    // Uses a fixed appearance code and keeps the current first title line, so only
                    // the second line changes, to the newest state label.
                    setTitles(
                            13328,
                            getTitleView().getTitle().getText().toString(),
                            Str.valueOf(internalProcess.getLastState().getLabel())
                    );

                    // Progress and max are truncated to int. Equal values mark the arc as
                    // finished.
                    int int_Progress = (int)internalProcess.getCurrentProgress();
                    int int_Max = (int)internalProcess.getMaxProgress();

                    TestArc vwTestArc = new TestArc(App.getInstance(),
                            int_Progress == int_Max, int_Progress, int_Max);

                    ExtDrawable kbdDrbl = new ExtDrawable(
                            vwTestArc,
                            App.getDimenAsInt(R.dimen.icon_medium),
                            App.getDimenAsInt(R.dimen.icon_medium)
                    );

                    // Renders the arc view at the medium icon size into a bitmap and shows it
                    // through the parent's setIcon.
                    super.setIcon(kbdDrbl.toBitmap());
                }
                else
                {
                    setTitles(int_BitAppearance, str_TitlesT);
                    super.setIcon(obj_IconT);
                }
            }
            catch (Exception e) { ExceptionHandler.handle(e); }
        });
    }

    public class TestArc extends View
    {
        protected Paint paint;
        protected int max, sweepAngle;

        public TestArc(Context context, boolean isFinished, int progress, int max)
        {
            super(context);

            // Degrees covered = 360 / max * progress, with max floored at 1. For example, 3 of 12
            // gives 90, and max 0 with progress 0 gives 0.
            this.sweepAngle = (int)(360D / Math.max(1, max) * (1D * progress));
            this.max = max;

            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);

            // A finished arc is drawn dashed, 10 on and 5 off.
            if (isFinished)
                paint.setPathEffect(new DashPathEffect(new float[] {10,5}, 1));

            paint.setStrokeWidth(10);
            paint.setDither(false);
            paint.setAntiAlias(true);
            paint.setColor(App.getInt(R.color.ex_blue));
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            int w = canvas.getWidth();
            int h = canvas.getHeight();

            float x = 10;
            float y = 10;
            float width = w - 10;
            float height = h - 10;

            // Starts at -90, the top, and sweeps clockwise inside a rectangle inset 10 pixels from
            // each edge of the canvas.
            canvas.drawArc(new RectF(x, y, width, height), -90, sweepAngle, false, paint);
        }
    }

}
