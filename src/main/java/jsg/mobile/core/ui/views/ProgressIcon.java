/*
 * Image that turns in 90-degree steps while a followed InternalProcess runs and snaps back upright
 * when it stops. It registers itself as a follower under its own ID through setProcessID. Each
 * update() is handed to the UI thread, where the process state decides the rotation.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.observation.InternalProcess;
import jsg.mobile.core.ui.UI;

public class ProgressIcon extends ImageView implements InternalProcess.ProcessFollower
{
    protected float flt_Angle = 0F;
    protected String str_ID, str_ProcessID;

    public ProgressIcon(Context context)
    {
        super(context);
    }

    public ProgressIcon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProgressIcon(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public <P extends ProgressIcon> P setID(String str_ID)
    {
        this.str_ID = str_ID;
        return (P)this;
    }

    public <P extends ProgressIcon> P setProcessID(String str_ProcessID)
    {
        // An ID is required: without one the call does nothing and the process ID is not stored.
        // Any earlier registration is removed before the new one.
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
        UI.post(()->
        {
            try
            {
                if (internalProcess.isRunning())
                {
                    // Each running update adds 90 and animates to the negative of that, so 0, -90,
                    // -180 and so on, turning counterclockwise. The angle restarts at 0 once it
                    // reaches Integer.MAX_VALUE.
                    flt_Angle = flt_Angle < 2147483647 ? flt_Angle + 90 : 0;
                    animate().rotation(-flt_Angle).start();
                }
                else
                {
                    setRotation(0);
                }
            }
            catch (Exception e) { ExceptionHandler.handle(e); }
        });
    }
}
