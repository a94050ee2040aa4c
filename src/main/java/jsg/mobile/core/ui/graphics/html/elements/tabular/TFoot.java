/*
 * Represents an HTML table footer element. Every constructor passes the fixed tag name "TFOOT" to
 * the matching HtmlElement constructor, so a footer can start empty or take its children as a list
 * or varargs, its attributes as a map, or a Manipulator.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class TFoot extends HtmlElement {

    public TFoot() {
        super("TFOOT");
    }

    public TFoot(List<HtmlElement> children) {
        super("TFOOT", children);
    }

    public TFoot(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("TFOOT", attributeData, children);
    }

    public TFoot(HashMap<Attribute, Object> attributeData) {
        super("TFOOT", attributeData);
    }

    public TFoot(HtmlElement... children) {
        super("TFOOT", children);
    }

    public TFoot(Manipulator manipulator) {
        super("TFOOT", manipulator);
    }

}
