/*
 * Vertical panel with a horizontal ProgressBar above a TitleView, mirroring a followed
 * InternalProcess. After setID and setProcessID register it as a follower, each update() runs on
 * the UI thread. While the process runs, the title shows the latest state label and a current/max
 * count, and the bar is set to the same values. When the process stops, only the watching flag is
 * cleared, so the bar and text keep their last values.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.observation.InternalProcess;
import jsg.mobile.core.ui.UI;

public class ProgressWatcher extends LinearLayout implements InternalProcess.ProcessFollower
{
    /**
     * Read by c_Constructor, which runs after the field initializers, so the TitleView starts with
     * this appearance.
     */
    protected int int_BitAppearance = 13328;
    protected boolean bln_IsWatching = false;
    protected String str_ID, str_ProcessID;
    protected ProgressBar pbr_Progress;
    protected TitleView ttv_States;
    protected String[] str_TitlesT;

    public ProgressWatcher(Context cContext)
    {
        super(cContext);
        c_Constructor();
    }

    public ProgressWatcher(Context cContext, AttributeSet cAttrSet)
    {
        super(cContext, cAttrSet);
        c_Constructor();
    }

    public ProgressWatcher(Context cContext, AttributeSet cAttrSet, int int_DefStyleAttr)
    {
        super(cContext, cAttrSet, int_DefStyleAttr);
        c_Constructor();
    }

    protected void c_Constructor()
    {
        setOrientation(VERTICAL);

        pbr_Progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        ttv_States = new TitleView(getContext()).setBitAppearance(int_BitAppearance);

        addView(pbr_Progress);
        addView(ttv_States);
    }

    public <P extends ProgressWatcher> P setID(String str_ID)
    {
        this.str_ID = str_ID;
        return (P)this;
    }

    public <P extends ProgressWatcher> P setProcessID(String str_ProcessID)
    {
        // Needs an ID first; otherwise nothing is registered or stored. The old registration is
        // dropped before the new one is made.
        if (str_ID == null) return (P)this;

        if (this.str_ProcessID != null)
            InternalProcess.unregisterProcessFollower(this.str_ProcessID, str_ID);

        this.str_ProcessID = str_ProcessID;

        InternalProcess.registerProcessFollower(str_ProcessID, str_ID, this);

        return (P)this;
    }

    /**
     * Reflects the last update handled on the UI thread, not the live state of the process.
     */
    public boolean isWatching() { return bln_IsWatching; }

    @Override
    public void update(InternalProcess internalProcess)
    {
        UI.post(()->
        {
            try
            {
                if (internalProcess.isRunning())
                {
                    bln_IsWatching = true;
                    ttv_States.setAppearance(int_BitAppearance, Str.valueOf(internalProcess.getLastState().getLabel()), Str.combine(internalProcess.getCurrentProgress(), "/", internalProcess.getMaxProgress()));

                    int int_Progress = (int)internalProcess.getCurrentProgress();
                    int int_Max = (int)internalProcess.getMaxProgress();

                    // Max is set before progress so the new progress is not clamped to a smaller
                    // earlier max. Both values are truncated to int.
                    pbr_Progress.setMax(int_Max);
                    pbr_Progress.setProgress(int_Progress);
                }
                else
                {
                    bln_IsWatching = false;
                }

            }
            catch (Exception e) { ExceptionHandler.handle(e); }
        });
    }
}
