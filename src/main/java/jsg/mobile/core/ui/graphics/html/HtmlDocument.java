/*
 * Wraps a head and a body in an HTML root with LANG set to EN, and writes that tree after a
 * DOCTYPE line. Optional content is appended to the body by the constructor. getHead and getBody
 * return the same objects the root renders, so changes made through them appear in the output.
 */
package jsg.mobile.core.ui.graphics.html;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.graphics.html.elements.Body;
import jsg.mobile.core.ui.graphics.html.elements.Head;

public class HtmlDocument implements Html {
    Head head;
    Body body;
    HtmlElement root;
    HtmlElement content;

    public HtmlDocument(Head head, Body body) {
        this.head = head;
        this.body = body;
        // The root is built once here, so elements added later to head or body still render.
        this.root = new HtmlElement("HTML", Reg.hmp(HtmlElement.Attribute.LANG, "EN"), Reg.list(new HtmlElement[]{head, body}));
    }

    public HtmlDocument(Head head, Body body, HtmlElement content) {
        this(head, body);
        this.content = content;
        body.appendChildren(content);
    }

    public Head getHead() {
        return head;
    }

    public Body getBody() {
        return body;
    }

    @Override
    public void getHtml(Text html) {
        html.newLine("<!DOCTYPE html>");
        root.getHtml(html);
    }
}
