/*
 * Represents an HTML table row. Every constructor passes the fixed tag name "TR" to the matching
 * HtmlElement constructor, taking cells as a list or varargs, attributes as a map, or a
 * Manipulator.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Tr extends HtmlElement {

    public Tr() {
        super("TR");
    }

    public Tr(List<HtmlElement> children) {
        super("TR", children);
    }

    public Tr(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("TR", attributeData, children);
    }

    public Tr(HashMap<Attribute, Object> attributeData) {
        super("TR", attributeData);
    }

    public Tr(HtmlElement... children) {
        super("TR", children);
    }

    public Tr(Manipulator manipulator) {
        super("TR", manipulator);
    }

}
