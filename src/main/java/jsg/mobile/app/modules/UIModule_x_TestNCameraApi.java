/*
 * Test module with an Action button above a CameraView that fills the remaining height. The first
 * click posts a runnable that opens the camera and replaces the button's listener, so the next
 * click closes and destroys the camera. cv is assigned when init_Content builds the layout, so it
 * is set before the button can be clicked.
 */
package jsg.mobile.app.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.otaliastudios.cameraview.CameraView;

import jsg.mobile.core.App;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIModule;

public class UIModule_x_TestNCameraApi extends UIModule {


    CameraView cv ;



    @Override
    protected View init_Content (LayoutInflater inf) {
        LinearLayout ll = new LinearLayout(App.getInstance());
        ll.setOrientation(LinearLayout.VERTICAL);
        Button btn = new Button(App.getInstance());
        btn.setText("Action");
        // First-click handler; it is replaced inside the posted runnable, so it runs once.
        btn.setOnClickListener(v->{



            UI.post(()->{
                try {


                    cv.open();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                // Later clicks close and destroy the camera; clicks after that repeat the same
                // calls on the destroyed view.
                btn.setOnClickListener(vA->{
                   cv.close();
                   cv.destroy();

                });


            });

        });
        // Assigned after the listener is created; the lambda reads the field only at click time,
        // when it is already set.
        cv = new CameraView(App.getInstance());
        ll.addView(btn,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0f));
        // Weight 1 against the button's 0 gives the camera all height left after the wrapped
        // button.
        ll.addView(cv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1f));
        return ll;
    }

    @Override
    protected void init_Views (View root) {

    }

    @Override
    protected void applyProperties () {

        super.applyProperties();

    }

    @Override
    public String getDefaultToolbarTitle() {

        return "NCameraApiTest";

    }


}
