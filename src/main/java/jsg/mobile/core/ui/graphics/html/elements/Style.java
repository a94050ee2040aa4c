/*
 * Builds a STYLE element with type text/css whose only child is a Plain holding the lines combined
 * by Str.lines.
 */
package jsg.mobile.core.ui.graphics.html.elements;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Style extends HtmlElement {
    public Style(Object... lines) {
        super("STYLE", Reg.hmp(Attribute.TYPE, "text/css"), Reg.list(new HtmlElement[]{new Plain(Str.lines(lines))}));
    }
}
