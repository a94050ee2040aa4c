/*
 * Gives the DIV tag to the HtmlElement constructors, including a varargs form that copies the
 * given children into a new list, while the List forms keep the caller's own list.
 */
package jsg.mobile.core.ui.graphics.html.elements;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Div extends HtmlElement {
    public Div() {
        super("DIV");
    }

    public Div(Manipulator sui) {
        super("DIV", sui);
    }

    public Div(HashMap<Attribute, Object> attributes) {
        super("DIV", attributes);
    }

    public Div(List<HtmlElement> children) {
        super("DIV", children);
    }

    public Div(HtmlElement... children) {
        super("DIV", children);
    }

    public Div(HashMap<Attribute, Object> attributes, List<HtmlElement> children) {
        super("DIV", attributes, children);
    }
}
