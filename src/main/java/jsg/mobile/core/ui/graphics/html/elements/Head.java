/*
 * Gives the HEAD tag to the HtmlElement constructors; HtmlDocument places the head first under the
 * root, before the body.
 */
package jsg.mobile.core.ui.graphics.html.elements;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Head extends HtmlElement {
    public Head() {
        super("HEAD");
    }

    public Head(Manipulator sui) {
        super("HEAD", sui);
    }

    public Head(HashMap<Attribute, Object> attributes) {
        super("HEAD", attributes);
    }

    public Head(List<HtmlElement> children) {
        super("HEAD", children);
    }

    public Head(HashMap<Attribute, Object> attributes, List<HtmlElement> children) {
        super("HEAD", attributes, children);
    }
}
