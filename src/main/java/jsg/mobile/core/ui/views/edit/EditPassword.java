/*
 * A single-line password field whose masking can be switched at runtime by swapping its
 * transformation method. It starts masked, because setting an input type with the password
 * variation installs the password transformation.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditPassword extends EditText implements UI_TextComponent {

    public EditPassword(Context vr_Context) {
        super(vr_Context);
        c_Constructor();
    }

    public EditPassword(Context vr_Context, AttributeSet vr_Attr) {
        super(vr_Context, vr_Attr);
        c_Constructor();
    }

    public EditPassword(Context vr_Context, AttributeSet vr_Attr, int vr_StyleAttr) {
        super(vr_Context, vr_Attr, vr_StyleAttr);
        c_Constructor();
    }

    protected void c_Constructor() {

        // Text with the password variation; setMasked controls whether the text is visible.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setSingleLine(true);

        setImeOptions(5);

        // Returning false leaves every editor action to the default handling, so the keyboard
        // action still runs.
        setOnEditorActionListener((v, actionId, event) -> false);

    }


    /**
     * @param bln_Mask auf true soll die EditText maskiert werden, mit false die Infos sichtbar.
     */
    public EditPassword setMasked(boolean bln_Mask) {
        // Masked shows dots. Unmasked uses HideReturnsTransformationMethod, which shows the
        // characters and hides only carriage returns.
        if (bln_Mask)
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        else
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Returns this so the call can be chained after construction.
        return this;
    }

    @Override
    public TextView uic_getTextViewInstance() {
        return this;
    }

    @Override
    public View uic_getView() {
        return this;
    }

}
