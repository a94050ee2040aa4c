/*
 * Contract for a container that adds a child view together with a LinearAdapterView divider, an
 * Integer color value and an id.
 */
package jsg.mobile.core.system.helper;

import android.view.View;

import jsg.mobile.core.ui.views.LinearAdapterView;

public interface AdapterView {
    void addView(LinearAdapterView.Divider divider,
                 Integer INT_EVEN_COLOR,
                 int id,
                 View child);
}
