/*
 * Represents a TH header cell. Its constructors fix the tag name "TH" and forward to HtmlElement.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.graphics.html.HtmlElement;
import jsg.mobile.core.ui.graphics.html.elements.Plain;

public class Th extends HtmlElement {

    public Th() {
        super("TH");
    }

    public Th(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("TH", attributeData, children);
    }

    public Th(Manipulator manipulator) {
        super("TH", manipulator);
    }

    /**
     * The value's String.valueOf text is always wrapped in one Plain child, so new Th(7) holds the
     * text "7".
     */
    public Th(Object value) {
        super("TH", Reg.list(new Plain(String.valueOf(value))));
    }

    public Th(HtmlElement... children) {
        super("TH", children);
    }
}
