/*
 * A deprecated lookup field, built on EditSearch, that keeps a typed value next to its text.
 * setValue stores the value of the chosen VarView and shows that view's toString, and getValue
 * hands the value back. The field registers itself as its own search listener, and its search only
 * passes the query to Ext.out.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import jsg.mobile.core.system.Ext;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;
import jsg.mobile.core.ui.adapter.FilterableViewAdapter;
import jsg.mobile.core.ui.views.VarView;

@Deprecated
public class EditLookup<V> extends EditSearch implements UI_TextComponent, EditSearch.OnSearchListener {

    protected V v_Value;
    protected FilterableViewAdapter<VarView<V>> adpt_Main;

    public EditLookup(Context vr_Context) {
        super(vr_Context);
        c_Constructor();
    }

    public EditLookup(Context vr_Context, AttributeSet vr_Attr) {
        super(vr_Context, vr_Attr);
        c_Constructor();
    }

    public EditLookup(Context vr_Context, AttributeSet vr_Attr, int vr_StyleAttr) {
        super(vr_Context, vr_Attr, vr_StyleAttr);
        c_Constructor();
    }


    @Override
    protected void c_Constructor() {
        // The parent's setup runs before this class registers itself for searches.
        super.c_Constructor();
        setOnSearchListener(this);


    }

    public void setValue(VarView<V> vr_View) {
        this.v_Value = vr_View.getValue();
        setText(vr_View.toString());
    }

    public V getValue() {
        return v_Value;
    }

    @Override
    public void search(String search, int limit) {
        Ext.out(search);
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
