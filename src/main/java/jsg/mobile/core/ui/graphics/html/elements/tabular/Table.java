/*
 * Represents an HTML table element. Every constructor passes the fixed tag name "TABLE" to the
 * matching HtmlElement constructor, so a table can start empty or take its sections or rows as a
 * list or varargs, its attributes as a map, or a Manipulator.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Table extends HtmlElement {

    public Table() {
        super("TABLE");
    }

    public Table(List<HtmlElement> children) {
        super("TABLE", children);
    }

    public Table(HashMap<Attribute, Object> attributeData, List<HtmlElement> children) {
        super("TABLE", attributeData, children);
    }

    public Table(HashMap<Attribute, Object> attributeData) {
        super("TABLE", attributeData);
    }

    public Table(HtmlElement... children) {
        super("TABLE", children);
    }

    public Table(String name, Manipulator manipulator) {
        super("TABLE", manipulator);
    }

}
