/*
 * Test module with a Start button in a scrolling column. In this class only fxJoin is attached to
 * the button: it starts ten threads that each sleep one second, joins them all and shows the
 * elapsed milliseconds on the button. fxWithFuture sums two sleeping tasks run on a one-thread
 * pool. fxAsync adds a countdown button, limited by a semaphore to five at once. NThread runs a
 * task and reports the outcome through an OnComplete callback.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import jsg.mobile.core.App;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;

public class UIModule_x_TestAsycViews extends UIModule {

    /**
     * Created in applyProperties with 5 permits; fxAsync needs applyProperties to have run first.
     */
    protected Semaphore semaphore;

    protected Button btn;
    protected LinearLayout lay;

    @Override
    protected View init_Content (LayoutInflater inf) {

        ScrollView r = new ScrollView(App.getInstance());

        // Created here so that init_Views can attach the click handler to it.
        btn = new Button(App.getInstance());
        btn.setText("Start");

        lay = new LinearLayout(App.getInstance());
        lay.setOrientation(LinearLayout.VERTICAL);

        lay.addView(btn,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        r.addView(lay);

        return r;

    }

    @Override
    protected void init_Views (View root) {

        btn.setOnClickListener(this::fxJoin);


    }
   @Override
    protected void applyProperties() {
        super.applyProperties();

        semaphore = new Semaphore(5);
    }

    protected void fxJoin(View v){
        try {
            long st = System.currentTimeMillis();
            // The ten threads sleep in parallel, so the total is about 1000 ms plus start-up cost
            // rather than 10 000 ms.
            Thread ThA[] = new Thread[10];
            for(int i =0;i<ThA.length;i++){
                ThA[i]  = new Thread(()-> {

                    try {
                        Thread.sleep(1000);
                    }
                    catch (Exception ex){

                    }
                });

                ThA[i].start();
            }
            for(int i =0;i<ThA.length;i++){
                // join blocks the click handler's thread, which is the UI thread, for about a
                // second.
                ThA[i].join();
            }
            long time = System.currentTimeMillis()-st;
            // Shows the elapsed time alone, for example "1003"; any interruption skips this and is
            // swallowed.
            btn.setText(""+time);

        }
        catch (Exception ex){

        }





    }

    protected void fxWithFuture(View v){
        long time =System.currentTimeMillis();
        // With a single thread the two tasks run one after the other: 3000 + 1000 ms gives about
        // 4000 ms, and x = 5 + 10 = 15, shown as for example "4002 / 15".
        ExecutorService es = Executors.newFixedThreadPool(1);
        Future<Integer> f = es.submit(()->{
            try {
                Thread.sleep(3000);
            }
            catch (Exception ex){

            }

            return 5;
        });
        Future<Integer> f2 = es.submit(()->{
            try {
                Thread.sleep(1000);
            }
            catch (Exception ex){

            }

            return 10;
        });
        try {
            // get blocks until each task finishes.
            int x = f.get()+f2.get();
            time = System.currentTimeMillis()-time;

            btn.setText(time+" / "+x);
        }
        catch (Exception ex){

        }
    }

    protected void fxAsync(){
        try {
            // At most five fxAsync calls count down at once; a sixth waits here without reacting
            // to interrupts.
            semaphore.acquireUninterruptibly();
            Button btnA = new Button(App.getInstance());
            UI.post(()->{
                lay.addView(btnA);
            });

            // Counts from 10 down to 0, which is 11 steps of about one second each; text changes
            // are posted because this runs off the UI thread.
            for(int i =10;i>=0;i--){
                final int aa = i;
                UI.post(()->{
                    btnA.setText(String.valueOf(aa));
                });
                Thread.sleep(1000);
            }
            semaphore.release();
        }
        catch (Exception ex){

        }
    }

    @Override
    public String getDefaultToolbarTitle() {

        return null;

    }

    /**
     * call() does not override run(), so calling it runs the task synchronously on the caller's
     * thread. The value is only what setValue stored. If the task throws, the callback receives
     * (false, null). If the callback throws on the success path, it is called again with (false,
     * null).
     */
    private static class NThread <T> extends Thread{
        protected T value;
        protected boolean ok =false;
        protected Runnable task;
        protected OnComplete<T> callback;
        public NThread(Runnable task, OnComplete<T> callback){
            this.task = task;
            this.callback = callback;

        }
        public void setValue(T value){
            this.value = value;
        }
        public T getValue(){
            return value;
        }
        public void call(){

            try {
                task.run();
                callback.fx(true,getValue());
            }
            catch (Exception ex){
                callback.fx(false,null);
            }


        }

    }
    /**
     * Completion callback for NThread: success flag and result value.
     */
    private interface OnComplete <T> {
        void fx(boolean ok,T value);

    }
}
