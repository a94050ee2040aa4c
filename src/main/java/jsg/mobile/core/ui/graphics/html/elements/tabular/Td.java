/*
 * Represents a TD cell. Each constructor fixes the tag name "TD" and forwards the rest to
 * HtmlElement.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.graphics.html.HtmlElement;
import jsg.mobile.core.ui.graphics.html.elements.Plain;

public class Td extends HtmlElement {

    /**
     * A single HtmlElement argument resolves to this constructor rather than the varargs one and
     * is kept as the only child. Any other value becomes a Plain of its String.valueOf text, so 42
     * gives "42" and null gives "null".
     */
    public Td(Object value) {
        super("TD", Reg.list(value instanceof HtmlElement ? (HtmlElement) value : new Plain(String.valueOf(value))));
    }

    public Td() {
        super("TD");
    }

    public Td(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("TD", attributeData, children);
    }

    public Td(Manipulator manipulator) {
        super("TD", manipulator);
    }

    public Td(HtmlElement... children) {
        super("TD", children);
    }
}
