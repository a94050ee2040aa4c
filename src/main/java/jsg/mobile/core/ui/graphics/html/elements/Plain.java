package jsg.mobile.core.ui.graphics.html.elements;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.graphics.html.HtmlElement;

/**
 * Raw text node whose tag field holds the text itself.
 */
public class Plain extends HtmlElement {
    public Plain() {
        super("");
    }

    public Plain(String tag) {
        super(tag, Reg.hmp(), Reg.list(new HtmlElement[0]));
    }

    @Override
    public void getHtml(Text html) {
        // Writes the stored text, not escaped; with classes or children, a SPAN holds them and
        // the text comes first.
        if (css.isEmpty() && children.isEmpty()) {
            html.append(tag);
        } else {
            HtmlElement span = new HtmlElement("SPAN", attributes, Reg.list(new Plain(tag)));
            span.getChildren().addAll(children);
            span.getClassList().addAll(css);
            span.getHtml(html);
        }
    }
}
