/*
 * A LinearLayout row built from a header (DisplayItem) and a detail list (LinearAdapterView), both
 * inflated from vw_info_item. Almost every setter forwards to the header and returns this, cast to
 * the caller's subclass type, so calls can be chained. Content can be filled at once through
 * create, later through queued OnCreate loaders, or through promise. The AsyncViewReplacer made by
 * promise is handed out by getAsyncRunnable, and LinearAdapterView starts it when
 * isAutostartEnabled is true. Loaders queued before load() wait in list_AsyncModifiers until
 * load() marks the item attached and drains them in a runnable posted through UI.post.
 */
package jsg.mobile.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.system.helper.AsyncView;
import jsg.mobile.core.system.helper.AsyncViewReplacer;
import jsg.mobile.core.system.helper.ToStringAction;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.adapter.ViewExpander;

/**
 * Implements AsyncView so that a LinearAdapterView rendering this item as a row can ask whether to
 * autostart and get the runnable to run.
 */
public class InfoItem extends LinearLayout implements jsg.mobile.core.system.helper.AsyncView {

    public interface OnCreate {
        void load(InfoItem info);
    }
    public interface OnAttachAction {
        void onAttach(View view, InfoItem info);
    }
    public interface OnChangeAction {
        void onChange(InfoItem info);
    }

    /**
     * Both callbacks start as no-op lambdas in c_Constructor, so onAttach and notifyChange can
     * call them without a null check unless a setter stores null.
     */
    protected OnAttachAction oaa_OnAttach;
    protected OnChangeAction oca_OnChange;

    /**
     * When true, setAdapter runs the expander around an adapter change; it starts false.
     */
    protected boolean bln_Animated;

    protected DisplayItem dis_Head;
    protected LinearAdapterView lia_Details;
    protected ViewExpander vwe_Expander;
    /**
     * Stored by setLocked and reported by isLocked; nothing else here reads it.
     */
    protected boolean bln_IsLocked = false;
    /**
     * Decides whether modifyAsync queues or posts; load() sets it to true and nothing here sets it
     * back.
     */
    protected boolean bln_IsAttached = false;
    /**
     * LinearAdapterView reads this to decide whether to start getAsyncRunnable in a thread;
     * promise can switch it off.
     */
    protected boolean bln_Autostart = true;

    protected ToStringAction<InfoItem> tsa_Formatter;
    /**
     * Loaders waiting for load(), run first-in first-out; filled by create(OnCreate) and by
     * modifyAsync before attachment.
     */
    protected List<OnCreate> list_AsyncModifiers = new ArrayList<>();
    /**
     * Assigned only by promise; for any other item it stays null and getAsyncRunnable returns an
     * empty runnable.
     */
    protected AsyncViewReplacer<InfoItem> avr_Init;

    ///////////////////////////////////////
    /////////////////
    // CONSTRUCTOR //
    /////////////////

    public InfoItem(final Context acx_Context) {
        super(acx_Context);

        c_Constructor(null);
    }
    public InfoItem(final Context acx_Context, final AttributeSet att_Attributes) {
        super(acx_Context, att_Attributes);

        c_Constructor(att_Attributes);
    }
    public InfoItem(final Context acx_Context, final AttributeSet att_Attributes, final int int_DefStyleAttribute) {
        super(acx_Context, att_Attributes, int_DefStyleAttribute);

        c_Constructor(att_Attributes);
    }

    /**
     * Shared by all three constructors; the attribute set is accepted but never read. The layout
     * is inflated into this view with attachToRoot true before the two lookups, because
     * findViewById only finds views that are already added.
     */
    protected void c_Constructor(final AttributeSet att_Attributes) {
        final LayoutInflater lyt_Inflater;

        lyt_Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lyt_Inflater.inflate(R.layout.vw_info_item, this, true);

        dis_Head = findViewById(R.id.vw_info_item_dis_head);
        lia_Details = findViewById(R.id.vw_info_item_lia_details);

        bln_Animated = false;

        // The expander wraps the detail list, so expand and collapse act on the adapter rows and
        // not on the header.
        vwe_Expander = new ViewExpander(getAdapterView())
                .setDelay(500);

        // The default text is the header's string followed directly by the adapter's string, with
        // no separator; with no adapter set, only the header part appears.
        tsa_Formatter = item -> {
            StringBuilder sb_String;

            sb_String = new StringBuilder(dis_Head.toString());

            if(item.getAdapterView().getAdapter() != null) {
                sb_String.append(item.getAdapterView().getAdapter().toString());
            }
            return sb_String.toString();
        };

        oaa_OnAttach = (view, info) -> { };
        oca_OnChange = info -> { };
    }

    ///////////////////////////////////////
    //////////////////////////
    // INITIALIZING METHODS //
    //////////////////////////

    public static InfoItem create(final Object rel_Resource, final int rel_Text, final CharSequence... seq_Args) {
        return InfoItem.create(App.getInstance(), rel_Resource, rel_Text, seq_Args);
    }
    /**
     * Builds a filled item; after the main icon and titles are set, the four extra header icons
     * are cleared with nulls.
     */
    public static InfoItem create(final Context acx_Context, final Object rel_Resource, final int rel_Text, final CharSequence... seq_Args) {
        return new InfoItem(acx_Context)
                .setIcon(rel_Resource)
                .setTitles(rel_Text, seq_Args)
                .setIcons(null, null, null, null);
    }
    public static InfoItem create(final OnCreate okr_Create) {
        return InfoItem.create(App.getInstance(), okr_Create);
    }
    /**
     * Shows the busy drawable as the main icon and queues the loader, which runs only when load()
     * drains the queue.
     */
    public static InfoItem create(final Context acx_Context, final OnCreate okr_Create) {
        InfoItem r_Result = new InfoItem(acx_Context)
                .setIcon(R.drawable.acx_infoitem_busy);

        r_Result.list_AsyncModifiers.add(okr_Create);

        return r_Result;
    }
    public static InfoItem promise(final Context acx_Context, final AsyncViewReplacer.Manipulator<InfoItem> ati_Init) {
        return InfoItem.promise(acx_Context, true, ati_Init);
    }
    /**
     * The item is constructed before the replacer so the replacer can receive it. With
     * bln_Autostart false, LinearAdapterView will not start the runnable.
     */
    public static InfoItem promise(final Context acx_Context, final boolean bln_Autostart, final AsyncViewReplacer.Manipulator<InfoItem> ati_Init) {
        InfoItem r_Result;

        r_Result = new InfoItem(acx_Context);
        r_Result.avr_Init = new AsyncViewReplacer<>(r_Result, ati_Init);
        r_Result.bln_Autostart = bln_Autostart;

        return r_Result;
    }

    ///////////////////////////////////////
    //////////////////////
    // SETTINGS METHODS //
    //////////////////////

    public <I extends InfoItem>I setIcon(final Object rel_Resource) {
        dis_Head.setMainIcon(rel_Resource);
        return (I)this;
    }
    public <I extends InfoItem>I setIcons(final Object rel_Resource1, final Object rel_Resource2, final Object rel_Resource3, final Object rel_Resource4) {
        dis_Head.setIcons(rel_Resource1, rel_Resource2, rel_Resource3, rel_Resource4);
        return (I)this;
    }
    public <I extends InfoItem>I setOnClickListeners(final View.OnClickListener vcl_Listener1, final View.OnClickListener vcl_Listener2, final View.OnClickListener vcl_Listener3, final View.OnClickListener vcl_Listener4) {
        dis_Head.setOnButtonClickListeners(vcl_Listener1, vcl_Listener2, vcl_Listener3, vcl_Listener4);
        return (I)this;
    }
    public <I extends InfoItem>I setTitles(final int rel_Text, final CharSequence... seq_Args) {
        dis_Head.setTitles(rel_Text, seq_Args);
        return (I)this;
    }

    public <I extends InfoItem>I setPrefix(final int rel_Text, final CharSequence... seq_Args) {
        dis_Head.setPreFix(rel_Text, seq_Args);
        return (I)this;
    }
    public <I extends InfoItem>I setOnClick(final View.OnClickListener vcl_Listener) {
        dis_Head.setOnHeadClickListener(vcl_Listener);
        return (I)this;
    }
    public <I extends InfoItem>I setOnLongClick(final View.OnLongClickListener vlc_Listener) {
        dis_Head.setOnHeadLongClickListener(vlc_Listener);
        return (I)this;
    }
    public <I extends InfoItem>I setOnAttachAction(final OnAttachAction oaa_Action) {
        this.oaa_OnAttach = oaa_Action;
        return (I)this;
    }
    public <I extends InfoItem>I setOnChangeAction(final OnChangeAction oca_Action) {
        this.oca_OnChange = oca_Action;
        return (I)this;
    }
    public <I extends InfoItem>I setAdapter(final BaseAdapter adp_Adapter) {
        // InfoItem defaults to a divider above every row, whereas LinearAdapterView's own
        // single-argument setAdapter uses BOTTOM.
        return setAdapter(LinearAdapterView.Divider.TOP, adp_Adapter);
    }
    /**
     * If the list is already expanded and animation is on, collapse() runs first and expand() runs
     * after the rows are rebuilt. With animation off, the expander is never touched. With
     * animation on but nothing expanded yet, only expand() runs, so the first adapter opens the
     * list.
     */
    public <I extends InfoItem>I setAdapter(final LinearAdapterView.Divider led_Divider, final BaseAdapter adp_Adapter) {
        final boolean bln_IsRefresh;

        bln_IsRefresh = vwe_Expander.isExpanded() && bln_Animated;

        if(bln_IsRefresh) {
            vwe_Expander.collapse();
        }
        lia_Details.setAdapter(led_Divider, adp_Adapter);

        if(bln_Animated) {
            vwe_Expander.expand();
        }
        return (I)this;
    }

    /**
     * Each call adds to the header's addon layout, so repeated calls stack views instead of
     * replacing them.
     */
    public <I extends InfoItem>I setAddon(final View vie_View) {
        getAddonLayout().addView(vie_View);
        return (I)this;
    }
    /**
     * The argument is a dimension resource id, not pixels: getDimension returns pixels and the
     * cast truncates, so 12.7px becomes 12 on all four sides.
     */
    public <I extends InfoItem>I setPadding(final int int_Size_Res) {
        final int int_Size;

        int_Size = (int)getResources().getDimension(int_Size_Res);

        super.setPadding(int_Size, int_Size, int_Size, int_Size);

        return (I)this;
    }
    /**
     * The horizontal value goes to left and right and the vertical value to top and bottom, each
     * truncated as in the one-argument form.
     */
    public <I extends InfoItem>I setPadding(final int int_Size_Hor_Res, final int int_Size_Ver_Res) {
        final int int_Size_Hor, int_Size_Ver;

        int_Size_Hor = (int)getResources().getDimension(int_Size_Hor_Res);
        int_Size_Ver = (int)getResources().getDimension(int_Size_Ver_Res);

        super.setPadding(int_Size_Hor, int_Size_Ver, int_Size_Hor, int_Size_Ver);

        return (I)this;
    }
    public <I extends InfoItem>I setAnimated(final boolean bln_Animated) {
        this.bln_Animated = bln_Animated;
        return (I)this;
    }
    /**
     * false uses GONE, so the item also gives up its space in the layout.
     */
    public <I extends InfoItem>I setVisible(final boolean bln_Visibility) {
        setVisibility(bln_Visibility ? VISIBLE : GONE);
        return (I)this;
    }
    public <I extends InfoItem>I setData(final Object obj_Data) {
        dis_Head.setData(obj_Data);
        return (I)this;
    }
    /**
     * The last call goes through the overridden setOnClickListener, whose null path clears the
     * header click listener once more.
     */
    public <I extends InfoItem>I removeOnClickListeners() {
        setOnClick(null);
        setOnClickListeners(null, null, null, null);
        setOnClickListener(null);
        return (I)this;
    }
    public <I extends InfoItem>I setLocked(final boolean bln_IsLocked) {
        this.bln_IsLocked = bln_IsLocked;
        return (I)this;

    }
    /**
     * Called by the wrapped click and long-click listeners after the caller's listener has run; it
     * can also be called directly.
     */
    public void notifyChange() {
        oca_OnChange.onChange(this);
    }

    ///////////////////////////////////////
    //////////////////////
    // GETTING  METHODS //
    //////////////////////

    public boolean isLocked() {
        return bln_IsLocked;
    }
    @Override
    public boolean isAutostartEnabled() {
        return bln_Autostart;
    }
    public ImageView getImageView() {
        return dis_Head.getImageView();
    }
    public LinearLayout getAddonLayout() {
        return dis_Head.getAddonLayout();
    }
    public LinearLayout getButtonLayout() {
        return dis_Head.getButtonLayout();
    }
    public TitleView getPrefix() {
        return dis_Head.getPrefix();
    }
    public TitleView getTitleView() {
        return dis_Head.getTitleView();
    }
    public LinearAdapterView getAdapterView() {
        return lia_Details;
    }
    public Object getData() {
        return dis_Head.getData();
    }

    ///////////////////////////////////////
    ////////////////
    // MODIFIERS  //
    ////////////////

    public <I extends InfoItem>I setToStringAction(final ToStringAction<InfoItem> tsa_Formatter) {
        this.tsa_Formatter = tsa_Formatter;
        return (I)this;
    }
    /**
     * Before load() the loader is queued behind earlier ones. After load() it is handed to UI.post
     * instead of running inline.
     */
    public <I extends InfoItem>I modifyAsync(final OnCreate okr_Create) {
        if(!bln_IsAttached) {
            list_AsyncModifiers.add(okr_Create);
        } else {
            UI.post(() -> okr_Create.load(InfoItem.this));
        }
        return (I)this;
    }
    /**
     * The listener is not set on this view itself; it is installed on the header and wrapped so
     * that notifyChange fires after every click. A null clears the header listener without
     * wrapping.
     */
    @Override
    public void setOnClickListener(final View.OnClickListener vcl_Listener) {
        if(vcl_Listener == null) {
            setOnClick(null);
            return;
        }
        setOnClick(view -> {
            vcl_Listener.onClick(view);
            notifyChange();
        });
    }
    /**
     * Like setOnClickListener, a null listener clears the header long-click listener.
     */
    @Override
    public void setOnLongClickListener(final View.OnLongClickListener vlc_Listener) {
        if(vlc_Listener == null) {
            setOnLongClick(null);
            return;
        }
        setOnLongClick(view -> {
            boolean bln_Return;

            // The caller's return value is kept and returned after notifyChange, so whether the
            // long click counts as consumed depends only on the caller's listener.
            bln_Return = vlc_Listener.onLongClick(view);
            notifyChange();

            return bln_Return;
        });
    }

    /////////////////////////////////////
    ////////////////////
    // VIEW INTERFACE //
    ////////////////////

    @Override
    public Runnable getAsyncRunnable() {
        // Returns the replacer created by promise; items built any other way yield an empty
        // runnable, so a thread started with it ends at once.
        if(avr_Init != null) {
            return avr_Init;
        }
        return () -> {}; // no replacer set, nothing to run
    }
    /**
     * Marks the item attached before posting, so modifyAsync calls made before the posted drain
     * runs are posted one by one instead of queued. The drain removes from the front, keeping
     * insertion order.
     */
    @Deprecated
    protected void load() {
        this.bln_IsAttached = true;

        UI.post(()-> {
            while(!list_AsyncModifiers.isEmpty()) {
                list_AsyncModifiers.remove(0).load(this);
            }
        });
    }

    ///////////////////////////////////////
    ///////////////////////
    // OVERRIDDEN METHOD //
    ///////////////////////

    public String toString() {
        return tsa_Formatter.get(this);
    }
    /**
     * Forwards the given view and this item to the current OnAttachAction.
     */
    @Deprecated
    public void onAttach(View view) {
        oaa_OnAttach.onAttach(view, this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
