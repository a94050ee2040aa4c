/*
 * A labelled form field: an abstract LinearLayout that inflates one of several row layouts, takes
 * title, info and add text views from Label views in it, and hosts an input view each subclass
 * supplies through createContentView. Every constructor funnels into c_Constructor, which also
 * draws an id from a static key pool and registers the item in a shared map until it is detached.
 * setText and each loss of focus run validateValue, which hands the text to the OnValidateValue
 * hook that setEntity uses to write into an Entity, then, for required items, tests it against
 * optional regex triggers, sets a status icon and reports completeness.
 */
package jsg.mobile.core.ui.views.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import jsg.mobile.R;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.KeyFunction;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;
import jsg.mobile.core.ui.views.Label;
import jsg.mobile.core.ui.views.edit.EditDropDown;

public abstract class FormItem <T extends UI_TextComponent> extends LinearLayout
    {
        /**
         * Starting style ints that c_Constructor stores for each text part; the add label starts
         * with the same style as the value.
         */
        public static final int BITAPPEARANCE_TITLE                         = 0x000D;
        public static final int BITAPPEARANCE_VALUE                         = 0x000C;
        public static final int BITAPPEARANCE_INFO                          = 0x0012;
        public static final int BITAPPEARANCE_ADD                           = BITAPPEARANCE_VALUE;

        public static final int BITAPPERANCE_DEFAULT                        = 0x0CD048CC;

        /* BIT-STYLE STRUCTURE: VALUE in bits 0-9, INFO in bits 10-19, TITLE in bits 20-29 */
        /* per part: font style (bits 0-1), size (bits 2-4), font color (bits 5-7) */

        /* TITLE STYLE RULES */
        public static final int TITLE_NORMAL                                = 0x0000000;
        /**
         * Flags for one part combine by OR, taking at most one font style, one size and one
         * colour: TITLE_BOLD | TITLE_LARGE | TITLE_RED gives 0x0100000 | 0x0800000 | 0x8000000 =
         * 0x8900000.
         */
        public static final int TITLE_BOLD                                  = 0x0100000;
        public static final int TITLE_CURSIVE                               = 0x0200000;
        public static final int TITLE_HUGE                                  = 0x0400000;
        public static final int TITLE_LARGE                                 = 0x0800000;
        /**
         * Sizes and colours are multi-bit codes, not single flags: MEDIUM equals HUGE | LARGE
         * (0x0400000 | 0x0800000 = 0x0C00000), and BLUE | GREEN yields ORANGE, so two sizes or two
         * colours must not be ORed together.
         */
        public static final int TITLE_MEDIUM                                = 0x0C00000;
        public static final int TITLE_SMALL                                 = 0x1000000;
        public static final int TITLE_TINY                                  = 0x1400000;
        public static final int TITLE_BLACK                                 = 0xC000000;
        public static final int TITLE_BLUE                                  = 0x2000000;
        public static final int TITLE_GRAY                                  = 0xA000000;
        public static final int TITLE_GREEN                                 = 0x4000000;
        public static final int TITLE_ORANGE                                = 0x6000000;
        public static final int TITLE_RED                                   = 0x8000000;
        public static final int TITLE_WHITE                                 = 0xE000000;

        /* VALUE/ADD STYLE RULES */
        public static final int VALUE_NORMAL                                = 0x00;
        /**
         * Same field layout as the title flags, placed in the lowest bits; VALUE_BOLD 0x01 is the
         * title's 0x0100000 shifted down by 20.
         */
        public static final int VALUE_BOLD                                  = 0x01;
        public static final int VALUE_CURSIVE                               = 0x02;
        public static final int VALUE_HUGE                                  = 0x04;
        public static final int VALUE_LARGE                                 = 0x08;
        public static final int VALUE_MEDIUM                                = 0x0C;
        public static final int VALUE_SMALL                                 = 0x10;
        public static final int VALUE_TINY                                  = 0x14;
        public static final int VALUE_BLACK                                 = 0xC0;
        public static final int VALUE_BLUE                                  = 0x20;
        public static final int VALUE_GRAY                                  = 0xA0;
        public static final int VALUE_GREEN                                 = 0x40;
        public static final int VALUE_ORANGE                                = 0x60;
        public static final int VALUE_RED                                   = 0x80;
        public static final int VALUE_WHITE                                 = 0xE0;

        /* INFO STYLE RULES */
        public static final int INFO_NORMAL                                 = 0x00000;
        /**
         * Same layout again starting at bit 10, so INFO_BOLD 0x00400 is 1 << 10 and INFO_BLUE
         * 0x08000 is VALUE_BLUE 0x20 shifted left by 10.
         */
        public static final int INFO_BOLD                                   = 0x00400;
        public static final int INFO_CURSIVE                                = 0x00800;
        public static final int INFO_HUGE                                   = 0x01000;
        public static final int INFO_LARGE                                  = 0x02000;
        public static final int INFO_MEDIUM                                 = 0x03000;
        public static final int INFO_SMALL                                  = 0x04000;
        public static final int INFO_TINY                                   = 0x05000;
        public static final int INFO_BLACK                                  = 0x30000;
        public static final int INFO_BLUE                                   = 0x08000;
        public static final int INFO_GRAY                                   = 0x28000;
        public static final int INFO_GREEN                                  = 0x10000;
        public static final int INFO_ORANGE                                 = 0x18000;
        public static final int INFO_RED                                    = 0x20000;
        public static final int INFO_WHITE                                  = 0x38000;

        // Members
        protected TextView tv_Title, tv_Info, tv_Add;
        /**
         * Input view returned by createContentView; getText, validation and the status icon all
         * work on it.
         */
        @SuppressWarnings("unchecked")
        protected T tm_Value;
        /**
         * Container found by id in the inflated layout that receives the input view.
         */
        protected LinearLayout lay_Addon;

        /**
         * Last texts handed to the setters. str_Value is read only by the initial setText in
         * c_Constructor and gets a value only from the edit-mode placeholders.
         */
        protected String str_Title, str_Info, str_Value, str_Add, str_Hint;
        /**
         * Text most recently passed to setText, stored after that call's validation has run.
         */
        protected String str_RawValue                                       = null;

        /**
         * bln_Requiered switches on the checks in validateValue; bln_Complete holds the last
         * result written by setComplete and is left as is while the item is not required.
         */
        protected boolean bln_Requiered, bln_Complete;

        /**
         * Whole-string regex triggers: a value must match obj_Valid and must not match
         * obj_Invalid, and null disables that side.
         */
        protected Object obj_Invalid, obj_Valid;

        /**
         * Maximum input length from the len attribute; null, zero or negative means no limit.
         */
        protected Integer int_TextLength;

        protected int int_BitAppearance_Title, int_BitAppearance_Value, int_BitAppearance_Info, int_BitAppearance_Add;
        /**
         * Layout resource inflated by c_Constructor. The fly offset starts at 3 and is only stored
         * and returned here.
         */
        protected int int_Layout, int_OnFlyOffset = 3;

        /**
         * Binding written by the key-based setEntity; obj_RefValue is the key passed to Entity.get
         * and Entity.setField.
         */
        protected Entity e_RefEntity;
        protected Object obj_RefValue;
        /**
         * Callbacks for the handler-based setEntity, used in place of key access.
         */
        protected FieldHandler fh_FieldHandler_GetValue;
        protected FieldHandler fh_FieldHandler_SetValue;

        /**
         * c_Constructor installs no-op focus, complete and validate listeners plus a default match
         * rule, so validateValue can call them without null checks; lis_OnFly gets no default and
         * stays null until set.
         */
        protected OnFocus<T> lis_OnFocus;
        protected OnValidateValue lis_OnValidateValue;
        protected OnComplete lis_OnComplete;
        protected OnFly lis_OnFly;
        protected OnMatchValue lis_OnMatchValue;

        /**
         * Id drawn from kfx_Main and used as this item's key in ExistingFormItems.
         */
        protected long lng_Id;

        protected FormItem te_Link;                                                                               /* linked form item */

        /**
         * Registry of live items by id, shared by every instance: c_Constructor adds each new item
         * and onDetachedFromWindow removes it.
         */
        protected static volatile HashMap<Long, FormItem> ExistingFormItems                    = new HashMap<>();
        /**
         * Pool of pregenerated ids that kfx_Main hands out one at a time.
         */
        private static List<Long> PrimaryKeys                               = new ArrayList<>();
        /**
         * Refills the pool when it is empty, then hands out its first entry. Each id is the
         * current time in milliseconds times 10000 plus a random suffix, so at 1000 ms with suffix
         * 42 the id is 10000042.
         */
        private static KeyFunction kfx_Main                                       = ()->
            {
                if (PrimaryKeys.size() == 0) {
                    Set<Long> tmp_set            = new HashSet<>();

                    // The set drops repeats, so the loop keeps drawing until it holds 10 distinct
                    // ids even if a suffix comes up twice.
                    while (tmp_set.size() < 10)
                        {
                            // Math.random() is below 1, so scaling by 10^4 and truncating gives 0
                            // to 9999, which keeps the suffix under the 10000 multiplier.
                            long tmp_lng            = (long) (Math.random() * (Math.pow(10, 4)));

                            tmp_set.add(System.currentTimeMillis() * 10000L + tmp_lng);
                        }

                    // Ids enter the list in HashSet iteration order, so they are not handed out in
                    // numeric order.
                    PrimaryKeys.addAll(tmp_set);
                }

                // remove(0) both returns the next id and drops it, so no id from a batch is
                // returned twice.
                return PrimaryKeys.remove(0);
            };


        // Main
        public FormItem(Context p_context)
            {
                super(p_context);

                // Default row layout for items created in code without one; the XML constructors
                // start from the same layout, but the layout attribute may replace it.
                c_Constructor(null, R.layout.vw_form_item_01);
            }

        public FormItem(Context p_context, int p_layout)
            {
                super(p_context);

                c_Constructor(null, p_layout);
            }

        public FormItem(Context p_context, AttributeSet ps_attribute)
            {
                super(p_context, ps_attribute);

                c_Constructor(ps_attribute, R.layout.vw_form_item_01);
            }

        public FormItem(Context p_context, AttributeSet ps_attribute, int p_defstyle)
            {
                super(p_context, ps_attribute, p_defstyle);

                c_Constructor(ps_attribute, R.layout.vw_form_item_01);
            }

        protected void c_Constructor(AttributeSet ps_attribute, int p_layout)
            {
                int_Layout                      = p_layout;

                // Attributes exist only when inflating from XML; items built in code keep null
                // texts, null triggers and not required.
                if (ps_attribute != null)
                    {
                        TypedArray              tmp_arr                 = this.getContext().getTheme().obtainStyledAttributes(ps_attribute, R.styleable.JSG, 0, 0);

                        try
                            {
                                bln_Requiered   = tmp_arr.getBoolean(R.styleable.JSG_requiered, false);
                                // Each optional attribute stays null when absent, so the edit-mode
                                // placeholders later can tell unset values apart.
                                obj_Valid       = !tmp_arr.hasValue(R.styleable.JSG_rxVal)? (null):(tmp_arr.getString(R.styleable.JSG_rxVal));
                                obj_Invalid     = !tmp_arr.hasValue(R.styleable.JSG_rxInvVal)? (null):(tmp_arr.getString(R.styleable.JSG_rxInvVal));

                                str_Title       = !tmp_arr.hasValue(R.styleable.JSG_title)? (null):(tmp_arr.getString(R.styleable.JSG_title));
                                str_Info        = !tmp_arr.hasValue(R.styleable.JSG_info)? (null):(tmp_arr.getString(R.styleable.JSG_info));
                                str_Add         = !tmp_arr.hasValue(R.styleable.JSG_add)? (null):(tmp_arr.getString(R.styleable.JSG_add));
                                str_Hint        = !tmp_arr.hasValue(R.styleable.JSG_hint)? (null):(tmp_arr.getString(R.styleable.JSG_hint));
                                // The -1 fallback is never reached because presence is checked
                                // first; an explicit 0 or negative length still means no limit.
                                int_TextLength  = !tmp_arr.hasValue(R.styleable.JSG_len)? (null):(tmp_arr.getInteger(R.styleable.JSG_len, -1));

                                // The index-to-layout mapping is not in numeric order: 2, 3, 4 and
                                // 5 pick layouts 05, 04, 03 and 02. An absent attribute reads as
                                // -1 and, like any unlisted number, keeps p_layout.
                                switch (tmp_arr.getInteger(R.styleable.JSG_layout, -1))
                                    {
                                        case 0: int_Layout = R.layout.vw_form_item_00; break;
                                        case 1: int_Layout = R.layout.vw_form_item_01; break;
                                        case 2: int_Layout = R.layout.vw_form_item_05; break;
                                        case 3: int_Layout = R.layout.vw_form_item_04; break;
                                        case 4: int_Layout = R.layout.vw_form_item_03; break;
                                        case 5: int_Layout = R.layout.vw_form_item_02; break;
                                        case 6: int_Layout = R.layout.vw_form_item_06; break;
                                    }
                            }
                        finally
                            {
                                // Recycled in finally so the TypedArray is released even if
                                // reading an attribute throws.
                                tmp_arr.recycle();
                            }
                    }

                // Set input view structure
                c_Constructor();
            }

        /**
         * Subclasses supply the input view. It is called from within FormItem's constructor, so a
         * subclass's own field initialisers have not run yet when it executes.
         */
        protected abstract T createContentView();

        protected void c_Constructor()
            {
                LayoutInflater tmp_LayoutInflater               = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // attachToRoot true makes the layout's views children of this item, which the
                // findViewById calls below depend on.
                tmp_LayoutInflater.inflate(int_Layout, this, true);

                // Generate ID
                lng_Id                          = kfx_Main.generate();

                // Register
                ExistingFormItems.put(lng_Id, this);

                // Default bit-appearance
                int_BitAppearance_Title         = BITAPPEARANCE_TITLE;
                int_BitAppearance_Value         = BITAPPEARANCE_VALUE;
                int_BitAppearance_Info          = BITAPPEARANCE_INFO;
                int_BitAppearance_Add           = BITAPPEARANCE_ADD;

                //Default listener
                lis_OnFocus                     = p_field->{};
                lis_OnComplete                  = p_complete->{};
                // Default match rule using String.matches, so the whole value must match: with
                // trigger "\\d+" and veto "0+", "42" passes, "000" fails the veto and "4a" fails
                // the trigger. A null trigger or veto passes that side.
                lis_OnMatchValue                = (p_value, p_trigger, p_vetoTrigger)-> ((p_trigger == null) || ((p_trigger != null) && (p_value.matches(p_trigger.toString())))) && ((p_vetoTrigger == null) || ((p_vetoTrigger != null) && (!p_value.matches(p_vetoTrigger.toString()))));

                // The layout must contain Label views with these three ids; each is cast and
                // unwrapped to its inner TextView.
                tv_Title                        = ((Label)this.findViewById(R.id.vw_form_item_tv_title)).getTextView();
                tv_Info                         = ((Label)this.findViewById(R.id.vw_form_item_tv_info)).getTextView();
                tv_Add                          = ((Label)this.findViewById(R.id.vw_form_item_tv_add)).getTextView();

                tm_Value                    = createContentView();
                // Gaining focus reports the input view to lis_OnFocus; losing it runs
                // validateValue.
                tm_Value.uic_setOnFocusChangeListener((p_view, p_hasFocus)->
                    {
                        if (p_hasFocus) { lis_OnFocus.onFocus(tm_Value); } else { validateValue(); }
                    });

                // Apply default view parameters
                applyDefaultViewParameters();


                lay_Addon                       = (LinearLayout)this.findViewById(R.id.vw_form_item_lay_addon);
                // The input view fills the add-on row's width with weight 1.
                lay_Addon.addView((View) tm_Value.uic_getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

                // Default OnValidateValue emitter
                setOnValidateValue(p_value->{});

                // Default values (for edit-mode only)
                if (this.isInEditMode() && (Str.isNull(str_Title, str_Info, str_Add, str_Value, str_Hint)))
                    {
                        // Edit mode only, once Str.isNull accepts the five texts; each placeholder
                        // replaces only a null field, so values from XML attributes are kept.
                        str_Title                   = (str_Title == null)? ("FormItem<?>"):(str_Title);
                        str_Info                    = (str_Info == null)? ("Field informations"):(str_Info);
                        str_Add                     = (str_Add == null)? ("add"):(str_Add);
                        str_Value                   = (str_Value == null)? ("Value"):(str_Value);
                        str_Hint                    = (str_Hint == null)? ("Hint"):(str_Hint);
                    }

                // By here every listener validateValue needs is set, which matters because setText
                // below runs validateValue.
                tm_Value.uic_setHint(Str.eatNull(str_Hint));
                setTitle(int_BitAppearance_Title, str_Title);
                setInfo(int_BitAppearance_Info, str_Info);
                setText(int_BitAppearance_Value, str_Value);
                setAdd(int_BitAppearance_Add, str_Add);
                // Re-applies the XML required flag and triggers through the regex check and
                // validates once more.
                setRequired(bln_Requiered, obj_Valid, obj_Invalid);
            }

        // Creates a form item around a given input view
        public static <F extends UI_TextComponent> FormItem<F> create(Context p_context, int p_layout, F p_content)
            {
                // Anonymous subclass whose createContentView returns the given view, so any
                // UI_TextComponent can be wrapped in any row layout.
                return new FormItem<F>(p_context, p_layout)
                    {
                        @Override
                        protected F createContentView()
                            {
                                return p_content;
                            }
                    };
            }

        protected void applyDefaultViewParameters()
        {
            try
            {
                if (hasMaxTextLength())
                {
                    // setFilters replaces any filters the input view already had with this single
                    // LengthFilter.
                    tm_Value.uic_getTextViewInstance().setFilters(new InputFilter[] {new InputFilter.LengthFilter(int_TextLength)});
                }

            } catch (Exception e) { e.printStackTrace(); }
        }

        // Castable Methods
        public <F extends FormItem> F setPaddingResource(Integer p_dimen_vertical, Integer p_dimen_horizontal)
            {
                // Takes vertical first and horizontal second, and spreads them to top/bottom and
                // left/right.
                return (F)setPaddingResources(p_dimen_horizontal, p_dimen_vertical, p_dimen_horizontal, p_dimen_vertical);
            }

        public <F extends FormItem> F setPaddingResources(Integer p_dimen_left, Integer p_dimen_top, Integer p_dimen_right, Integer p_dimen_bottom)
            {
                // Non-null arguments are dimension resource ids read through App.getDimenAsInt; a
                // null side keeps its current padding.
                this.setPadding((p_dimen_left != null)? (App.getDimenAsInt(p_dimen_left)):(this.getPaddingLeft()), (p_dimen_top != null)? (App.getDimenAsInt(p_dimen_top)):(this.getPaddingTop()), (p_dimen_right != null)? (App.getDimenAsInt(p_dimen_right)):(this.getPaddingRight()), (p_dimen_bottom != null)? (App.getDimenAsInt(p_dimen_bottom)):(this.getPaddingBottom()));

                return (F)this;
            }

        public <F extends FormItem> F setTitle(String ps_title)
            {
                return (F)setTitle(int_BitAppearance_Title, ps_title);
            }

        public <F extends FormItem> F setInfo(String ps_info)
            {
                // Falls back to BITAPPEARANCE_INFO when the stored info style is 0.
                return (F)setInfo(((int_BitAppearance_Info != 0)? (int_BitAppearance_Info):(BITAPPEARANCE_INFO)), ps_info);
            }

        public <F extends FormItem> F setText(String p_text)
            {
                return (F)setText(int_BitAppearance_Value, p_text);
            }

        public <F extends FormItem> F setAdd(String ps_add)
            {
                return (F)setAdd(int_BitAppearance_Add, ps_add);
            }

        public <F extends FormItem> F setTitle(int bit_appearance, String ps_title)
            {
                // The style is stored so the text-only setters reuse it on later calls.
                RTTextBits.applyStyle(bit_appearance, tv_Title);
                int_BitAppearance_Title         = bit_appearance;

                tv_Title.setText(ps_title);

                str_Title                       = ps_title;

                return (F)this;
            }

        public <F extends FormItem> F setInfo(int bit_appearance, String ps_info)
            {
                RTTextBits.applyStyle(bit_appearance, tv_Info);
                int_BitAppearance_Info          = bit_appearance;

                tv_Info.setText(ps_info);

                str_Info                        = ps_info;

                // The info line is hidden when the text comes out empty after Str.eatNull and
                // shown otherwise.
                if (Str.eatNull(ps_info).isEmpty())
                    {
                        tv_Info.setVisibility(GONE);
                    }

                else
                    {
                        tv_Info.setVisibility(VISIBLE);
                    }

                return (F)this;
            }

        public <F extends FormItem> F setText(int bit_appearance, String p_text)
            {
                RTTextBits.applyStyle(bit_appearance, tm_Value.uic_getTextViewInstance());
                int_BitAppearance_Value         = bit_appearance;

                // Validation runs right after the text changes, so an entity binding receives the
                // new text and the status icon follows it.
                tm_Value.uic_setText(p_text);

                // Check completeness
                validateValue();

                str_RawValue                    = p_text;

                return (F)this;
            }

        public <F extends FormItem> F setAdd(int bit_appearance, String ps_add)
            {
                RTTextBits.applyStyle(bit_appearance, tv_Add);
                int_BitAppearance_Add           = bit_appearance;

                tv_Add.setText(ps_add);
                str_Add                         = ps_add;

                return (F)this;
            }

        public <F extends FormItem> F setTitleAppearance(int bit_apperance)
            {
                RTTextBits.applyStyle(bit_apperance, tv_Title);
                int_BitAppearance_Title         = bit_apperance;

                return (F)this;
            }

        public <F extends FormItem> F setInfoAppearance(int bit_apperance)
            {
                RTTextBits.applyStyle(bit_apperance, tv_Info);
                int_BitAppearance_Info          = bit_apperance;

                // Visibility is recomputed from the stored info text, since a style change alone
                // does not touch the text.
                if (Str.eatNull(str_Info).isEmpty())
                    {
                        tv_Info.setVisibility(GONE);
                    }

                else
                    {
                        tv_Info.setVisibility(VISIBLE);
                    }

                return (F)this;
            }

        public <F extends FormItem> F setTextAppearance(int bit_apperance)
            {
                RTTextBits.applyStyle(bit_apperance, (TextView)tm_Value.uic_getTextViewInstance());
                int_BitAppearance_Value         = bit_apperance;

                return (F)this;
            }

        public <F extends FormItem> F setAddAppearance(int bit_apperance)
            {
                RTTextBits.applyStyle(bit_apperance, tv_Add);
                int_BitAppearance_Add           = bit_apperance;

                return (F)this;
            }

        public <F extends FormItem> F setEditable(boolean p_editable)
            {
                // Toggles only the input view; the title, info and add labels are unaffected.
                tm_Value.uic_setEnabled(p_editable);

                return (F)this;
            }

        public <F extends FormItem> F setEntity(Entity p_entity, Object p_refValue)
            {
                return setEntity(p_entity, p_refValue, false);
            }

        public <F extends FormItem> F setEntity(Entity p_entity, Object p_refValue, boolean p_required)
            {
                Object                                                                                                  tmp_value    = p_entity.get(p_refValue);

                // A no-op validator during the load keeps the setText below from writing into
                // whatever binding was installed before.
                setOnValidateValue(p_value->{});

                // A null or empty field value becomes null text.
                setText((tmp_value != null) && (!Str.eatNull(tmp_value).isEmpty())? Str.eatNull(tmp_value): null);

                e_RefEntity                     = p_entity;
                obj_RefValue                    = p_refValue;

                // From here each validation writes the current text into the entity through
                // setField, keyed by obj_RefValue.
                setOnValidateValue((String p_validate)->e_RefEntity.setField(obj_RefValue, p_validate));
                // Passes no triggers, so any triggers set earlier are cleared; its validation also
                // writes the loaded text back into the entity once.
                setRequired(p_required);

                return (F)this;
            }

        public <F extends FormItem> F setEntity(Entity p_entity, FieldHandler p_fieldHandler_getValue, FieldHandler p_fieldHandler_setValue)
            {
                return setEntity(p_entity, p_fieldHandler_getValue, p_fieldHandler_setValue, false);
            }

        public <F extends FormItem> F setEntity(Entity p_entity, FieldHandler p_fieldHandler_getValue, FieldHandler p_fieldHandler_setValue, boolean p_required)
            {
                Object                                                                                                  tmp_value;

                fh_FieldHandler_GetValue        = p_fieldHandler_getValue;
                fh_FieldHandler_SetValue        = p_fieldHandler_setValue;
                // The getter is called with both value arguments null.
                tmp_value                       = fh_FieldHandler_GetValue.handle(this, p_entity, null, null);

                // Same guard as the key-based variant: the initial load must not reach the
                // previous binding.
                setOnValidateValue(p_value->{});
                setText(Str.valueOf(tmp_value));

                e_RefEntity                     = p_entity;

                // On each validation the setter receives the getter's current value as a string
                // and the new text.
                setOnValidateValue((String p_validate)->fh_FieldHandler_SetValue.handle(FormItem.this, p_entity, Str.valueOf(fh_FieldHandler_GetValue.handle(FormItem.this, p_entity, null, null)), p_validate));
                setRequired(p_required);

                return (F)this;
            }
        public <F extends FormItem> F setOnFlyOffset(int p_offset)
            {
                int_OnFlyOffset                 = p_offset;

                return (F)this;
            }

        public <F extends FormItem> F setOnFocus(OnFocus<T> p_onFocus)
            {
                lis_OnFocus                     = p_onFocus;

                return (F)this;
            }

        public <F extends FormItem> F setOnValidateValue(OnValidateValue emitter_onValidateValue)
            {
                lis_OnValidateValue             = emitter_onValidateValue;

                return (F)this;
            }

        public <F extends FormItem> F setOnComplete(OnComplete p_onFinish)
            {
                // A null listener is replaced by a no-op so setComplete and validateValue can
                // always call it.
                if ((lis_OnComplete = p_onFinish) == null)
                    {
                        lis_OnComplete          = p_complete->{};
                    }

                return (F)this;
            }

        public <F extends FormItem> F setOnFly(OnFly p_onFly)
            {
                lis_OnFly                       = p_onFly;

                return (F)this;
            }

        public <F extends FormItem> F setComplete(boolean p_value)
            {
                bln_Complete                    = p_value;

                // Notifies on every call, even when the value is unchanged.
                lis_OnComplete.onComplete(p_value);

                return (F)this;
            }

        public <F extends FormItem> F setRequired(boolean p_required)
            {
                return (F)setRequired(p_required, null, null);
            }

        public <F extends FormItem> F setRequired(boolean p_required, Object p_trigger)
            {
                return (F)setRequired(p_required, p_trigger, null);
            }

        public <F extends FormItem> F setRequired(boolean p_required, Object p_trigger, Object p_vetoTrigger)
            {
                bln_Requiered                   = p_required;

                // A null trigger throws in toString and an uncompilable pattern fails in
                // Pattern.compile; both are caught and leave that side null, so "[0-9]+" is kept
                // while "[0-9" is dropped.
                try {Pattern.compile(p_trigger.toString()); obj_Valid = p_trigger;} catch (Exception ignored) {obj_Valid = null;}
                try {Pattern.compile(p_vetoTrigger.toString()); obj_Invalid = p_vetoTrigger;} catch (Exception ignored) {obj_Invalid = null;}

                return (F)validateValue();
            }

        public <F extends FormItem> F validateValue()
            {
                // Emitted before the required checks, for every item, whether or not it is
                // required.
                lis_OnValidateValue.onValidate(getText());

                if (bln_Requiered)
                    {
                        // Empty text gets the warning icon and counts as incomplete.
                        if (!Str.eatNull(getText()).isEmpty())
                            {
                                // Non-empty text must pass lis_OnMatchValue: ok icon and complete
                                // on success, error icon and incomplete otherwise.
                                if (lis_OnMatchValue.onVaidate(getText(), obj_Valid, obj_Invalid))
                                    {
                                        tm_Value.uic_setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ex_ok_small, 0);
                                        setComplete(true);
                                    }

                                else
                                    {
                                        tm_Value.uic_setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ex_error_small, 0);
                                        setComplete(false);
                                    }
                            }

                        else
                            {
                                tm_Value.uic_setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ex_sign_warning_small, 0);
                                setComplete(false);
                            }
                    }

                    else
                    {
                        // Not required: the icon is cleared and bln_Complete keeps its previous
                        // value.
                        tm_Value.uic_setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                // Reports the stored state once more; for required items setComplete above has
                // already notified, so the listener runs twice.
                if (lis_OnComplete != null) { lis_OnComplete.onComplete(isComplete()); }

                return (F)this;
            }

        public <F extends FormItem> F linkTo(FormItem p_linkedItem)
            {
                te_Link                         = p_linkedItem;

                return (F)this;
            }

        /**
         * Unchecked cast to whatever type the caller expects.
         */
        public <F extends FormItem> F getLinkedFormItem() { return (F)te_Link; }

        public long getFormItemID() { return lng_Id; }

        public TextView getTitleTextView() { return tv_Title; }

        public TextView getInfoTextView() { return tv_Info; }

        public TextView getAddTextView() { return tv_Add; }

        public LinearLayout getInputHostView() { return lay_Addon; }

        public boolean isLinked() { return te_Link != null; }

        public Entity getEntity() { return e_RefEntity; }

        public Object getEntityRef() { return obj_RefValue; }

        public OnFly getOnFlyHandler() { return lis_OnFly; }

        public FieldHandler getFieldHandlerGetValue() {return fh_FieldHandler_GetValue;}

        public FieldHandler getFieldHandlerSetValue() {return fh_FieldHandler_SetValue;}

        public boolean isComplete() { return bln_Complete; }

        /**
         * Only a positive length counts as a limit.
         */
        public boolean hasMaxTextLength() { return int_TextLength != null && int_TextLength > 0; }

        /**
         * -1 when there is no limit.
         */
        public int getMaxTextLength() { return hasMaxTextLength()? int_TextLength: -1; }
        public T getInputView() { return tm_Value; }

        public String getText() {
            // A drop-down input reports its coded value instead of the text shown.
            if (tm_Value instanceof EditDropDown)
            {
                return ((EditDropDown) tm_Value).getCodedValue();
            }

            else {
                return Str.eatNull(tm_Value.uic_getText());
            }
        }

        public int getOnFlyOffset() { return int_OnFlyOffset; }

        @Override
        public String toString()
            {
                // Parts whose view is GONE contribute an empty string before all four go to
                // Str.csv along with a single space.
                CharSequence                                                                                            str_TitleText        = (tv_Title.getVisibility() != GONE)? (tv_Title.getText()):(""),
                                                                                                                        str_InfoText        = (tv_Info.getVisibility() != GONE)? (tv_Info.getText()):(""),
                                                                                                                        str_ValueText       = (tm_Value.uic_getVisibility() != GONE)?
                                                                                                                                               (tm_Value.uic_getText()):(""),
                                                                                                                        str_AddText         = (tv_Add.getVisibility() != GONE)? (tv_Add.getText()):("");

                return Str.csv(" ", str_TitleText, str_InfoText, str_ValueText, str_AddText);
            }


        // Nested declarations
        public interface OnFly
            {
                void onFly(String p_value);
            }

        public interface OnFocus<T> {
            void onFocus(T p_value);
        }

        public interface OnValidateValue
            {
                void onValidate(String p_value);
            }

        public interface OnComplete
            {
                void onComplete(boolean p_isComplete);
            }

        public interface OnMatchValue
            {
                boolean onVaidate(String p_value, Object p_trigger, Object p_vetoTrigger);
            }

        public interface FieldHandler
            {
                /**
                 * The getter is called with p_value and p_newValue null; the setter gets the old
                 * value as a string and the new text.
                 */
                Object handle(FormItem p_formItem, Entity p_entity, Object p_value, Object p_newValue);
            }

        @Override
        protected void onDetachedFromWindow()
        {
            super.onDetachedFromWindow();

            // Unregisters the item, matching the put in c_Constructor.
            ExistingFormItems.remove(getFormItemID());
        }
    }
