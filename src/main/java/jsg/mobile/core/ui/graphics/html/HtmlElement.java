/*
 * Models an HTML element as a tag, an attribute map, a list of class names and a list of child
 * elements, and writes the whole tree recursively into a Text buffer. Some constructors create new
 * collections, while others keep the caller's map and list, so later changes by the caller show in
 * the output. Subclasses fix the tag, and a Manipulator lets a caller set up an element while it
 * is being built.
 */
package jsg.mobile.core.ui.graphics.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.Text;

public class HtmlElement implements Html {
    public enum Attribute {
        ID, SRC, NAME, CONTENT, CHARSET, COLSPAN, WIDTH, HEIGHT, LANG, STYLE, TYPE
    }

    public interface Manipulator {
        void apply(HtmlElement e);
    }

    /**
     * When true, the output ends with "/>" and no children or closing tag are written.
     */
    protected boolean singleTag = false;
    protected String tag;
    protected HashMap<Attribute, Object> attributes;
    protected List<HtmlElement> children;
    protected List<String> css;

    public HtmlElement(String tag) {
        this.tag = tag;
        children = new ArrayList<>();
        attributes = new HashMap<>();
        css = new ArrayList<>();
    }

    public HtmlElement(String tag, HtmlElement... children) {
        this.tag = tag;
        this.children = new ArrayList<>();
        attributes = new HashMap<>();
        css = new ArrayList<>();

        for (HtmlElement child : children) {
            this.children.add(child);
        }
    }

    /**
     * The map and list are kept by reference, and appendChildren adds into this same list.
     */
    public HtmlElement(String tag, HashMap<Attribute, Object> attributes, List<HtmlElement> children) {
        this.tag = tag;
        this.attributes = attributes;
        this.children = children;
        css = new ArrayList<>();
    }

    /**
     * The manipulator runs after every field is set, so it can add attributes, classes and
     * children; a null manipulator is skipped.
     */
    public HtmlElement(String tag, Manipulator sui) {
        this(tag, new HashMap<>(), new ArrayList<>());
        if (sui != null) sui.apply(this);
    }

    public HtmlElement(String tag, HashMap<Attribute, Object> attributes) {
        this(tag, attributes, new ArrayList<>());
    }

    public HtmlElement(String tag, List<HtmlElement> children) {
        this(tag, Reg.hmp(), children);
    }

    /**
     * Each class is stored through String.valueOf, so a null entry becomes "null".
     */
    public HtmlElement addClasses(Object... classes) {
        for (Object c : classes) {
            getClassList().add(String.valueOf(c));
        }

        return this;
    }

    public List<String> getClassList() {
        return css;
    }

    public HashMap<Attribute, Object> getAttributes() {
        return attributes;
    }

    public List<HtmlElement> getChildren() {
        return children;
    }

    public void appendChildren(HtmlElement... children) {
        for (HtmlElement child : children) {
            getChildren().add(child);
        }
    }

    @Override
    public void getHtml(Text html) {
        html.append("<", tag);
        // Classes are written as one class attribute joined with spaces, before the other
        // attributes, for example ["a","b"] gives class="a b"; the other attributes follow HashMap
        // order, which is not fixed.
        if (!css.isEmpty()) html.append(" class=\"", Str.csv(" ", css), "\"");
        for (Attribute a : attributes.keySet()) {
            html.append(" ", a, "= \"", attributes.get(a), "\"");
        }
        if (singleTag) {
            html.append("/>");
        } else {
            // Each child starts on a new line after the line break of the opening tag; for
            // example, a DIV with one Plain "x" writes "<DIV>\n\nx</DIV>".
            html.append(">\n");
            for (Html child : children) {
                html.append("\n");
                child.getHtml(html);
            }
            html.append("</", tag, ">");
        }
    }

    @Override
    public String toString() {
        return getHtml().toString();
    }
}
