/*
 * Card is a LinearLayout that inflates vw_card into itself and forwards icons, titles, prefixes,
 * animation, click handlers, adapters and text conversion to the InfoItem found there. The setters
 * return the card, so calls can be chained, and the static create helpers build a ready card in
 * one expression.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.system.helper.ToStringAction;

public class Card
extends LinearLayout {

    // <editor-fold defaultstate="collapsed" desc="Static Variables & Methods">
    /**
     * Default state of is-animated property for new cards.
     */
    public static boolean Default_IsAnimated = true;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Variables">
    /**
     * Container view holding the information layout parts.
     */
    protected InfoItem itm_Content;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public Card(Context context) {
        super(context);

        // Every constructor runs c_Constructor, so the InfoItem exists before any setter can be
        // called.
        this.c_Constructor();
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.c_Constructor();
    }

    public Card(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.c_Constructor();
    }
    // </editor-fold>

    protected void c_Constructor() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vw_card, this, true);

        this.itm_Content = this.findViewById(R.id.vw_card);
        // Default_IsAnimated is read only here, so changing it affects cards created later, not
        // existing ones.
        this.itm_Content.setAnimated(Card.Default_IsAnimated);
    }

    // <editor-fold defaultstate="collapsed" desc="Functions">
    public static Card create(Object mainIcon, int mode, String... Strings) {
        return Card.create(App.getInstance(), mainIcon, mode, Strings);
    }

    public static Card create(Context context, Object mainIcon, int mode, String... Strings) {
        // All four button icons are set to null, so a card created here starts with no buttons
        // showing.
        return new Card(context).setIcon(mainIcon).setTitles(mode, Strings).setIcons(null, null, null, null);
    }

    public InfoItem getInfoItem() {
        return this.itm_Content;
    }

    public <C extends Card> C setIcon(Object data) {
        this.itm_Content.setIcon(data);

        // The unchecked cast lets a subclass keep its own type through a chain, but it throws
        // ClassCastException if C is inferred as a different Card subclass.
        return (C) this;
    }

    public <C extends  Card> C setIcons(Object button1, Object button2, Object button3, Object button4) {
        this.itm_Content.setIcons(button1, button2, button3, button4);

        return (C) this;
    }

    public <C extends Card> C setTitles(int mode, CharSequence... titles) {
        this.itm_Content.setTitles(mode, titles);

        return (C) this;
    }

    public <C extends Card> C setPrefix(int mode, CharSequence... titles) {
        this.itm_Content.setPrefix(mode, titles);

        return (C) this;
    }

    public <C extends Card> C setAnimated(boolean animated) {
        this.itm_Content.setAnimated(animated);

        return (C) this;
    }

    public <C extends Card> C setOnClick(View.OnClickListener listener) {
        this.itm_Content.setOnClick(listener);

        return (C) this;
    }

    public <C extends Card> C setOnClickListeners(View.OnClickListener b1, View.OnClickListener b2, View.OnClickListener b3, View.OnClickListener b4) {
        this.itm_Content.setOnClickListeners(b1, b2, b3, b4);

        return (C) this;
    }

    public <C extends  Card> C setToStringAction(ToStringAction<InfoItem> toStringAction) {
        this.itm_Content.setToStringAction(toStringAction);

        return (C) this;
    }

    public <C extends Card> C setAdapter(BaseAdapter adapter) {
        this.itm_Content.setAdapter(adapter);

        return (C) this;
    }

    public <C extends Card> C setAdapter(LinearAdapterView.Divider position, BaseAdapter adapter) {
        this.itm_Content.setAdapter(position, adapter);

        return (C) this;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Click listeners go to the inner InfoItem instead of this layout, so the card itself
        // never receives the listener.
        this.itm_Content.setOnClick(l);
    }

    @NonNull
    @Override
    public String toString() {
        return this.itm_Content.toString();
    }
    // </editor-fold>
}
