package jsg.mobile.core.ui.graphics.html.elements;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.graphics.html.HtmlElement;

/**
 * Raw text node whose tag field holds the text itself.
 */
public class Plain extends HtmlElement {
    public Plain() {
        super("PLAIN");
    }

    public Plain(String tag) {
        super(tag, Reg.hmp(), Reg.list(new HtmlElement[0]));
    }

    @Override
    public void getHtml(Text html) {
        // Writes only the stored text, with no brackets, attributes or children, and it is not
        // escaped.
        html.append(tag);
    }
}
