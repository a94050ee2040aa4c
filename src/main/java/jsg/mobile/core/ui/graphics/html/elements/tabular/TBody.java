/*
 * Represents an HTML table body element. Every constructor passes the fixed tag name "TBODY" to
 * the matching HtmlElement constructor, so a body can start empty or take its children as a list
 * or varargs, its attributes as a map, or a Manipulator.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class TBody extends HtmlElement {

    public TBody() {
        super("TBODY");
    }

    public TBody(List<HtmlElement> children) {
        super("TBODY", children);
    }

    public TBody(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("TBODY", attributeData, children);
    }

    public TBody(HashMap<Attribute, Object> attributeData) {
        super("TBODY", attributeData);
    }

    public TBody(HtmlElement... children) {
        super("TBODY", children);
    }

    public TBody(Manipulator manipulator) {
        super("TBODY", manipulator);
    }

}
