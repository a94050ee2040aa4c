/*
 * Builds a collapsible section: an inflated header of title and icon sits above a content
 * container, which a ViewExpander collapses and expands. Tapping either the title or the icon
 * toggles it. Child views are routed by a counter: the first int_Max additions attach to this
 * layout itself, and each later one goes into the content container. Additions made before the
 * container has been found are queued and replayed at the end of setup.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.adt.Queue;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.ui.adapter.ViewExpander;

/**
 * A vertical layout with a title which expands and collapses its content.
 */
public class VerticalExpanderLayout extends LinearLayout {
    /**
     * Holds adds that arrive while lay_Content is still null, in arrival order. addViewToContent
     * creates it lazily and c_Constructor drains it.
     */
    protected Queue<ViewToAdd> stc_ViewBuffer;
    protected TextView tv_Title;
    protected ImageView img_Icon;
    protected LinearLayout lay_Content;
    protected ViewExpander vwe_Expander;

    /**
     * Number of children that attach to this layout directly rather than to lay_Content.
     */
    protected int int_Max = 2;
    /**
     * Counts calls through the three-argument addView and is compared with int_Max to decide where
     * a child goes.
     */
    protected int int_Init = 0;

    public VerticalExpanderLayout(Context context) {
        super(context);
        c_Constructor(null);
    }

    public VerticalExpanderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        c_Constructor(attrs);
    }

    public VerticalExpanderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        c_Constructor(attrs);
    }

    protected void c_Constructor(AttributeSet attrs) {
        try {
            LayoutInflater vwiLI = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vwiLI.inflate(R.layout.vw_vertical_expander_layout, this, true);

            img_Icon = findViewById(R.id.vw_vertical_expander_layout_ibtn_expand);
            tv_Title = findViewById(R.id.vw_vertical_expander_layout_tv_title);
            lay_Content =  findViewById(R.id.vw_vertical_expander_layout_lay_content);

            // The expander owns the collapsed state of lay_Content. setExpanded and toggle change
            // that state only through this object.
            vwe_Expander = new ViewExpander(lay_Content);

            // The section starts expanded. When attributes are given, setExpanded below overrides
            // this and also sets the matching icon.
            vwe_Expander.setCollapsed(false);

            if (attrs != null) {
                TypedArray tya_Array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.JSG,0,0);

                // Styled attribute 18 is read as a boolean that defaults to false and is then
                // inverted. An absent value leaves the section expanded, and true collapses it.
                // Attribute 19, if present, supplies the title text, otherwise the title is empty.
                setExpanded(!tya_Array.getBoolean(18, false));
                tv_Title.setText(tya_Array.hasValue(19)
                        ? tya_Array.getString(19) : "");

                //close the array
                tya_Array.recycle();
            }

            tv_Title.setOnClickListener(clk -> toggle());
            img_Icon.setOnClickListener(clk -> toggle());

            // Format the Title
            RTTextBits.applyStyle(TitleView.BLUE | TitleView.MEDIUM | TitleView.BOLD, tv_Title);

            // Any child adds queued while lay_Content was null, for example during the inflation
            // above, are replayed in order now that the container exists.
            if (stc_ViewBuffer != null)
                while (stc_ViewBuffer.hasNext())
                    addViewToContent(stc_ViewBuffer.next());

        }catch (Exception e){
            // A failure in setup goes to the handler instead of being thrown. The view is still
            // constructed, but fields assigned after the failing step stay null.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Adds a child view
     * @param vtd the view to be added
     */
    public void addViewToContent(ViewToAdd vtd) {
        // Before setup has found the content container, the add is queued rather than dropped.
        if (lay_Content == null) {
            if (stc_ViewBuffer == null)
                stc_ViewBuffer = new Queue<>();

            stc_ViewBuffer.add(vtd);
        } else
            switch (vtd.getConstructorVersion()) {
                case 5:
                    lay_Content.addView(vtd.getView(), vtd.getIndex(), vtd.getLayoutParams());
                    break;

                case 4:
                    lay_Content.addView(vtd.getView(), vtd.getLayoutParams());
                    break;

                case 3:
                    lay_Content.addView(vtd.getView(), vtd.getWidth(), vtd.getHeight());
                    break;

                case 2:
                    lay_Content.addView(vtd.getView(), vtd.getIndex());
                    break;

                case 1:
                    lay_Content.addView(vtd.getView());
                    break;
            }
    }

    /**
     * sets the text of this component
     *
     * @param strNewText the new text
     * @return the current object for inlining
     */
    public VerticalExpanderLayout setText(String strNewText) {
        tv_Title.setText(strNewText);
        return this;
    }

    /**
     * changes state of this object
     * @param bln_New	the new boolean state
     */
    public VerticalExpanderLayout setExpanded(boolean bln_New) {
        // Expanded shows the up icon and collapsed shows the down icon; toggle keeps the same
        // pairing.
        vwe_Expander.setCollapsed(!bln_New);
        if (bln_New)
            img_Icon.setImageResource(R.drawable.ex_navigate_up2_small);
        else
            img_Icon.setImageResource(R.drawable.ex_navigate_down2_small);
        return this;
    }

    public VerticalExpanderLayout toggle() {
        // The icon is chosen from the state before the toggle, so an expanded section gets the
        // down icon because it is about to collapse.
        if (vwe_Expander.isExpanded()) {
            img_Icon.setImageResource(R.drawable.ex_navigate_down2_small);
        } else {
            img_Icon.setImageResource(R.drawable.ex_navigate_up2_small);
        }
        vwe_Expander.toggle();
        return this;
    }

    /**
     * A Builder for children of linear layout
     */
    protected class ViewToAdd {
        protected View vw_View;
        protected int int_Index;
        protected int int_Width;
        protected int int_Height;
        protected ViewGroup.LayoutParams vgp_Params;
        /**
         * Records which constructor built this object, 1 to 5; fields that constructor does not
         * set stay 0 or null. Example: new ViewToAdd(v, 3) sets version 2, so addViewToContent
         * calls lay_Content.addView(v, 3).
         */
        protected int int_Constructor;

        public ViewToAdd(View view) {
            int_Constructor = 1;
            vw_View = view;
        }

        public ViewToAdd(View view, int index) {
            int_Constructor = 2;
            vw_View = view;
            int_Index = index;
        }

        public ViewToAdd(View view, int width, int height) {
            int_Constructor = 3;
            vw_View = view;
            int_Width = width;
            int_Height = height;
        }

        public ViewToAdd(View view, ViewGroup.LayoutParams vgp_Params) {
            int_Constructor = 4;
            vw_View = view;
            this.vgp_Params = vgp_Params;
        }

        public ViewToAdd(View view, int index, ViewGroup.LayoutParams vgp_Params) {
            int_Constructor = 5;
            vw_View = view;
            int_Index = index;
            this.vgp_Params = vgp_Params;
        }

        public View getView() {
            return vw_View;
        }

        public int getIndex() {
            return int_Index;
        }

        public int getWidth() {
            return int_Width;
        }

        public int getHeight() {
            return int_Height;
        }

        public ViewGroup.LayoutParams getLayoutParams() {
            return vgp_Params;
        }

        public int getConstructorVersion() {
            return int_Constructor;
        }
    }//END OF HELPING CLASS VIEWTOADD


    @Override
    public void addView(View vw_Child) {
        // The counter is advanced only in the three-argument overload, which the base class
        // forwards every direct add to, so only the first two children ever attach directly.
        if (int_Init < int_Max)
            super.addView(vw_Child);
        else
            addViewToContent(new ViewToAdd(vw_Child));
    }

    /**
     * Only checks the counter. The base addView(child, index) goes on to the three-argument
     * overload, where the count advances.
     */
    @Override
    public void addView(View vw_Child, int index) {
        if (int_Init < int_Max)
            super.addView(vw_Child, index);
        else
            addViewToContent(new ViewToAdd(vw_Child, index));
    }

    @Override
    public void addView(View vw_Child, int width, int height) {
        if (int_Init < int_Max)
            super.addView(vw_Child, width, height);
        else
            addViewToContent(new ViewToAdd(vw_Child, width, height));
    }

    /**
     * Same rule as the other overloads: the base version forwards to the three-argument addView,
     * which counts the add.
     */
    @Override
    public void addView(View vw_Child, ViewGroup.LayoutParams vgp_Params) {
        if (int_Init < int_Max)
            super.addView(vw_Child, vgp_Params);
        else
            addViewToContent(new ViewToAdd(vw_Child, vgp_Params));
    }

    @Override
    public void addView(View vw_Child, int index, ViewGroup.LayoutParams vgp_Params) {
        // The counter is post-incremented. With int_Max at 2, the calls that see int_Init at 0 and
        // 1 attach here, while the third sees 2 and is sent to the content container. The counter
        // grows on every call, including redirected ones.
        if (int_Init++ < int_Max)
            super.addView(vw_Child, index, vgp_Params);
        else
            addViewToContent(new ViewToAdd(vw_Child, index, vgp_Params));
    }
}
