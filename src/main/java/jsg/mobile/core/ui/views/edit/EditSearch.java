/*
 * Single-line autocomplete field that runs a search shortly after the user stops typing. Text
 * changes and key releases stamp lng_LastHit. While the view has focus, an ExtThread running run()
 * polls the field. When the pause since the last hit falls between lng_Delay and lng_TriggerDiv
 * and the input has not been searched yet, it starts a Generator task that calls search(), which
 * passes the text to lis_Search. bln_Searching blocks overlapping searches until the Generator's
 * completion callback clears it, and setText with non-empty text searches at once.
 */
package jsg.mobile.core.ui.views.edit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ExtThread;
import jsg.mobile.core.system.helper.Generator;
import jsg.mobile.core.ui.adaptation.UI_TextComponent;

public class EditSearch extends AutoCompleteTextView implements UI_TextComponent, TextWatcher, Runnable {

    /**
     * lis_Search starts as a no-op lambda set in c_Constructor, so search() can call it before any
     * listener is registered.
     */
    protected OnSearchListener lis_Search, lis_Value;
    protected View.OnFocusChangeListener lis_Focus;
    protected Generator<Boolean> gen_Search;

    /**
     * These are compared with differences of System.currentTimeMillis(), so they are milliseconds;
     * a lng_LastHit of 0 means no hit yet, and the elapsed time then lies far above
     * lng_TriggerDiv.
     */
    protected long lng_TriggerDiv = 1200, lng_Delay = 700, lng_LastHit = 0;
    protected String str_LastInput = "", str_CurrentInput = "";
    protected boolean bln_Searching = false, bln_HasFocus = false, bln_UseDefaultFocusListener = true, bln_EnableSearching = true, bln_FreezeUntilKeyUp = false;

    protected ExtThread th_Focus = null;

    public EditSearch(Context context){
        super(context);
        c_Constructor();
    }
    public EditSearch(Context context, AttributeSet attrs){
        super(context, attrs);
        c_Constructor();
    }
    public EditSearch(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        c_Constructor();
    }
    protected void c_Constructor(){
        setSingleLine(true);
        lis_Search = (s, i) -> {};

        addTextChangedListener(this);
        // Gaining focus replaces any running polling thread with a new one; losing focus
        // interrupts it and clears bln_HasFocus, which also ends the loop in run().
        setOnFocusChangeListener(lis_Focus = (v, b) -> {
            bln_HasFocus = b;

            if(th_Focus != null){
                th_Focus.interrupt();
                th_Focus = null;
            }

            if(bln_HasFocus){
                th_Focus = new ExtThread(this);
                th_Focus.start();
            }

        });
    }
    @Override
    public void run(){
        // Example with the defaults: a key released at time 0 is seen by a pass near 800 ms, and
        // 700 < 800 < 1200, so one search starts. Passes after 1200 ms do nothing until the next
        // hit, and str_LastInput equal to the current text also blocks repeats.
        while(bln_HasFocus && !Thread.currentThread().isInterrupted()){
            synchronized (this){
                long lng_Hit = System.currentTimeMillis() - lng_LastHit;

                if(lng_Hit > lng_Delay && lng_Hit < lng_TriggerDiv && !bln_FreezeUntilKeyUp){
                    if(!Str.cmp(str_CurrentInput, str_LastInput)){
                        if(!bln_Searching){
                            bln_Searching = true;

                            if(bln_EnableSearching)
                                try{
                                    // An unfinished earlier Generator is interrupted before a new
                                    // one replaces it.
                                    if(gen_Search != null && !gen_Search.isDone() && !gen_Search.isInterrupted())
                                        gen_Search.interrupt();
                                    gen_Search = new Generator<Boolean>("EditSearch:Search");
                                    gen_Search.setOnComplete((g, b, x) -> {
                                        bln_Searching = false;
                                    });
                                    gen_Search.feed(() -> {
                                        search();
                                        return true;
                                    });
                                }catch(Exception e){
                                    ExceptionHandler.handle(e);
                                }
                        }
                    }
                }

                // Stops polling once the view is detached, even if bln_HasFocus is still true.
                if(!this.isAttachedToWindow())
                    break;
            }

            Ext.sleep(200);
        }
        Ext.out("EditSearch:SearchFieldListener--Killed");
    }
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener){
        // With bln_UseDefaultFocusListener set, the internal lis_Focus runs before the caller's
        // listener, which keeps the polling thread tied to focus. Otherwise the caller's listener
        // replaces it, and focus starts no polling thread.
        super.setOnFocusChangeListener(
                bln_UseDefaultFocusListener ? (v, hasFocus) -> {
                    lis_Focus.onFocusChange(v, hasFocus);
                    if(listener != null)
                        listener.onFocusChange(v, hasFocus);
                } : listener
        );
    }
    public EditSearch setFreezeUntilKeyUp(boolean freeze){
        bln_FreezeUntilKeyUp = freeze;
        return this;
    }
    public EditSearch setOnSearchListener(OnSearchListener onSearchListener){
        lis_Search = onSearchListener;
        return this;
    }
    public EditSearch setOnValueListener(OnSearchListener onValueListener){
        lis_Value = onValueListener;
        return this;
    }
    public OnSearchListener getOnSearchListener(){
        return lis_Search;
    }
    public OnSearchListener getOnValueListener(){
        return lis_Value;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // A key release restarts the quiet-period timer and lifts the freeze set by
        // setFreezeUntilKeyUp, so edits made while frozen start counting only after the next key
        // release.
        lng_LastHit = System.currentTimeMillis();
        bln_FreezeUntilKeyUp = false;
        return super.onKeyUp(keyCode, event);
    }
    protected synchronized void search(){
        search(0);
    }
    /**
     * Records the text as searched before calling the listener, so the polling loop treats it as
     * done even if the listener throws; exceptions go to ExceptionHandler.
     */
    protected synchronized void search(int i){
        try{
            str_LastInput = str_CurrentInput;
            lis_Search.search(str_LastInput, i);
        }catch(Exception e){
            ExceptionHandler.handle(e);
        }
    }
    @Override
    public void setText(CharSequence text, BufferType type){
        super.setText(text, type);
        if(text != null && text.length() > 0){
            search();
        }
    }
    @Override
    public void afterTextChanged(Editable editable){
        // Only the latest text is kept. While searching is disabled or frozen, the timer is not
        // refreshed, so these edits do not start a quiet period.
        str_CurrentInput = editable.toString();

        if(bln_EnableSearching && !bln_FreezeUntilKeyUp)
            lng_LastHit = System.currentTimeMillis();
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2){
    }
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2){
    }

    public interface OnSearchListener{
        /**
         * Called when searching for value.
         * @param str_Match The string to search for.
         * @param it_Flags An integer you may use to give further information to the searching procedure.
         */
        void search(String str_Match, int it_Flags);
    }


    @Override
    public TextView uic_getTextViewInstance(){
        return this;
    }
    @Override
    public View uic_getView(){
        return this;
    }

}
