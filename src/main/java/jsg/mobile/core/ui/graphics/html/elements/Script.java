/*
 * Builds a SCRIPT element whose only child is a Plain holding the lines combined by Str.lines.
 */
package jsg.mobile.core.ui.graphics.html.elements;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.html.HtmlElement;

public class Script extends HtmlElement {
    public Script(Object... lines) {
        super("SCRIPT", Reg.list(new HtmlElement[]{new Plain(Str.lines(lines))}));
    }
}
