/*
 * Gives the BODY tag to each HtmlElement constructor form, so a body can start empty, be set up by
 * a Manipulator, or take an attribute map, a child list or both.
 */
package jsg.mobile.core.ui.graphics.html.elements;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Body extends HtmlElement {
    public Body() {
        super("BODY");
    }

    public Body(Manipulator sui) {
        super("BODY", sui);
    }

    public Body(HashMap<Attribute, Object> attributes) {
        super("BODY", attributes);
    }

    public Body(List<HtmlElement> children) {
        super("BODY", children);
    }

    public Body(HashMap<Attribute, Object> attributes, List<HtmlElement> children) {
        super("BODY", attributes, children);
    }
}
