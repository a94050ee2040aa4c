/*
 * Stacks an EditDropDown above an EditString that starts hidden, inside a vertical LinearLayout.
 * Text access through UI_TextComponent goes to the drop-down, while uic_getView hands out the
 * whole layout for placement.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

/**
 * A hybrid edit field to select an entry from a dropdown list.
 */
public class EditChoose extends LinearLayout implements UI_TextComponent {

    protected EditDropDown ed_DropDown;
    protected EditString te_Info;

    public EditChoose(Context vr_Context) {
        super(vr_Context);
        c_Constructor();
    }

    public EditChoose(Context vr_Context, AttributeSet vr_Attr) {
        super(vr_Context, vr_Attr);
        c_Constructor();
    }

    public EditChoose(Context vr_Context, AttributeSet vr_Attr, int vr_StyleAttr) {
        super(vr_Context, vr_Attr, vr_StyleAttr);
        c_Constructor();
    }

    protected void c_Constructor() {
        ed_DropDown = new EditDropDown(getContext());
        te_Info = new EditString(getContext());
        // GONE rather than INVISIBLE, so the second field takes no space until it is made visible.
        te_Info.setVisibility(GONE);

        setOrientation(LinearLayout.VERTICAL);
        addView(ed_DropDown);
        addView(te_Info);
    }

    @Override
    public TextView uic_getTextViewInstance() {
        // Callers that read or write text reach the drop-down, not this layout or the hidden
        // field.
        return ed_DropDown;
    }

    @Override
    public View uic_getView() {
        return this;
    }
}
