/*
 * Renders an object as HTML by writing into a Text buffer.
 */
package jsg.mobile.core.ui.graphics.html;

import jsg.mobile.core.system.helper.Text;

public interface Html {
    default Text getHtml() {
        Text html = new Text();
        getHtml(html);
        return html;
    }

    void getHtml(Text html);
}
