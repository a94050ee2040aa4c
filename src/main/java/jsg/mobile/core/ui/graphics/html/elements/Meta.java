/*
 * Creates a META element, either bare or with an attribute map and no children.
 */
package jsg.mobile.core.ui.graphics.html.elements;

import java.util.HashMap;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Meta extends HtmlElement {
    public Meta() {
        super("META");
    }

    public Meta(HashMap<Attribute, Object> attributes) {
        super("META", attributes, Reg.list(new HtmlElement[0]));
    }
}
