/*
 * Represents an HTML table header element. Every constructor passes the fixed tag name "THEAD" to
 * the matching HtmlElement constructor, so a header can start empty or take its children as a list
 * or varargs, its attributes as a map, or a Manipulator.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class THead extends HtmlElement {

    public THead() {
        super("THEAD");
    }

    public THead(List<HtmlElement> children) {
        super("THEAD", children);
    }

    public THead(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("THEAD", attributeData, children);
    }

    public THead(HashMap<Attribute, Object> attributeData) {
        super("THEAD", attributeData);
    }

    public THead(HtmlElement... children) {
        super("THEAD", children);
    }

    public THead(Manipulator manipulator) {
        super("THEAD", manipulator);
    }

}
