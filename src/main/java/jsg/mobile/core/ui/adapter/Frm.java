/*
 * Factories for form items and pages. Each make* picks the item constructor according to whether a
 * layout resource is given, then passes the item through make, which sets the title before calling
 * the caller's init callback. The page builder concatenates views in the order given, head first,
 * and the form builder hands the items straight to Form.
 */
package jsg.mobile.core.ui.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsg.mobile.core.App;
import jsg.mobile.core.system.helper.Func;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.Form;
import jsg.mobile.core.ui.views.form.FormItem;
import jsg.mobile.core.ui.views.form.FormItemCheckbox;
import jsg.mobile.core.ui.views.form.FormItemDate;
import jsg.mobile.core.ui.views.form.FormItemInteger;
import jsg.mobile.core.ui.views.form.FormItemMultiLineText;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;

/**
 * Static builders of forms: each make* creates the item with the application instance, with the
 * given item layout or the default one, sets the title and hands it to init.
 */
public final class Frm {

    private Frm() {
    }

    /**
     * The head followed by the forms, as the views of one page.
     */
    public static List<View> makePage(InfoItem head, Form... forms) {
        List<View> page = new ArrayList<>();
        // The head is always added first, at index 0, ahead of every form.
        page.add(head);
        page.addAll(Arrays.asList(forms));
        return page;
    }

    public static Form makeForm(FormItem<?>... items) {
        return new Form(App.getInstance(), items);
    }

    public static FormItemSingleLineText makeSingleLineText(String title, Integer layout, Func<FormItemSingleLineText, FormItemSingleLineText> init) {
        // A null layout chooses the one-argument constructor; otherwise the layout resource goes
        // to the two-argument constructor.
        return make(layout == null ? new FormItemSingleLineText(App.getInstance()) : new FormItemSingleLineText(App.getInstance(), layout), title, init);
    }

    public static FormItemMultiLineText makeMultiLineText(String title, Integer layout, Func<FormItemMultiLineText, FormItemMultiLineText> init) {
        return make(layout == null ? new FormItemMultiLineText(App.getInstance()) : new FormItemMultiLineText(App.getInstance(), layout), title, init);
    }

    public static FormItemCheckbox makeCheckbox(String title, Integer layout, Func<FormItemCheckbox, FormItemCheckbox> init) {
        return make(layout == null ? new FormItemCheckbox(App.getInstance()) : new FormItemCheckbox(App.getInstance(), layout), title, init);
    }

    public static FormItemInteger makeInteger(String title, Integer layout, Func<FormItemInteger, FormItemInteger> init) {
        return make(layout == null ? new FormItemInteger(App.getInstance()) : new FormItemInteger(App.getInstance(), layout), title, init);
    }

    public static FormItemDate makeDate(String title, Integer layout, Func<FormItemDate, FormItemDate> init) {
        return make(layout == null ? new FormItemDate(App.getInstance()) : new FormItemDate(App.getInstance(), layout), title, init);
    }

    private static <T extends FormItem<?>> T make(T item, String title, Func<T, T> init) {
        // The title is set before init runs, so init can read it or replace it.
        item.setTitle(title);
        // The caller gets whatever init returns, so init must not be null and must return an item,
        // usually the one it was given.
        return init.run(item);
    }
}
