/*
 * Shows and hides one view, animating its height when App.API is above 18 and the view is not in
 * edit mode. expand measures the view's natural height, then grows its layout height from 1 to
 * that value before switching to WRAP_CONTENT. collapse shrinks from the current measured height
 * and then sets GONE. Each animation lasts the height in density-independent units as
 * milliseconds, plus an optional delay. bln_Expanded records the last requested state, and
 * setCollapsed and toggle choose what to run from it.
 */
package jsg.mobile.core.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import jsg.mobile.core.App;

public final class ViewExpander {

    protected View vw_Target;

    protected int int_Delay;
    /**
     * Tracks the last request, not the view's actual visibility, and changes at once even while an
     * animation is still running.
     */
    protected boolean bln_Expanded;
    protected boolean bln_AnimationEnabled;

    /* -- PUBLIC METHODS -- */

    public ViewExpander(View vw_Target) {
        this(vw_Target, true);
    }

    public ViewExpander(View vw_Target, boolean bln_InitiallyExpanded) {
        this.vw_Target = vw_Target;
        this.bln_AnimationEnabled = App.API > 18;
        this.int_Delay = 0;
        // bln_Expanded is still false here, so an initially expanded view runs expand() at once.
        // An initially collapsed one only records the flag and keeps its current visibility.
        setCollapsed(!bln_InitiallyExpanded);
    }

    public ViewExpander setDelay(int int_Value) {
        int_Delay = int_Value;
        return this;
    }

    public ViewExpander setCollapsed(boolean bln_Collapsed) {
        // Animates only when the state changes; otherwise it just stores the flag.
        if (bln_Expanded && bln_Collapsed) {
            collapse();
        } else if (!bln_Collapsed && !bln_Expanded) {
            expand();
        } else {
            bln_Expanded = !bln_Collapsed;
        }
        return this;
    }

    public ViewExpander expand() {
        if (!bln_AnimationEnabled || vw_Target.isInEditMode()) {
            vw_Target.setVisibility(View.VISIBLE);
        } else {
            // Prepare the View for the animation
            final int int_ParentWidth = vw_Target.getParent() instanceof View ? ((View) vw_Target.getParent()).getWidth() : 0;
            // Width is fixed to the parent's width when known, so wrapped content gets a realistic
            // height; height is unconstrained, so the full natural height is measured.
            vw_Target.measure(
                    View.MeasureSpec.makeMeasureSpec(int_ParentWidth, int_ParentWidth > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int int_TargetHeight = vw_Target.getMeasuredHeight();

            // Set height view to 1 (instead of 0) before making it visible
            vw_Target.getLayoutParams().height = 1;
            vw_Target.setVisibility(View.VISIBLE);

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Ending on WRAP_CONTENT rather than the measured pixel value lets the view
                    // follow later content changes.
                    vw_Target.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) (int_TargetHeight * interpolatedTime);
                    vw_Target.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // -- 1dp per ms
            final int int_Duration = (int) (int_TargetHeight / vw_Target.getContext().getResources().getDisplayMetrics().density);

            // E.g. a 300 px height at density 2.0 gives 150 ms; int_Delay is added on top, so it
            // lengthens the animation rather than postponing it.
            a.setDuration(int_Duration + int_Delay);

            vw_Target.startAnimation(a);
        }

        bln_Expanded = true;

        return this;
    }

    public ViewExpander collapse() {
        if (!bln_AnimationEnabled || vw_Target.isInEditMode()) {
            vw_Target.setVisibility(View.GONE);
        } else {
            // Uses the height from the last measure pass, so the view should already have been
            // laid out.
            final int int_InitialHeight = vw_Target.getMeasuredHeight();

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        // On the last frame the view is hidden rather than given height 0; expand
                        // sets the height again before showing it.
                        vw_Target.setVisibility(View.GONE);
                    } else {
                        vw_Target.getLayoutParams().height = int_InitialHeight - (int) (int_InitialHeight * interpolatedTime);
                        vw_Target.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // -- 1dp per ms
            final int int_Duration = (int) (int_InitialHeight / vw_Target.getContext().getResources().getDisplayMetrics().density);

            a.setDuration(int_Duration + int_Delay);

            vw_Target.startAnimation(a);
        }

        bln_Expanded = false;

        return this;
    }

    public ViewExpander toggle() {
        // Decides from the recorded flag, so a toggle during a running animation reverses the last
        // request.
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
        return this;
    }

    public boolean isExpanded() {
        return bln_Expanded;
    }
}
