package jsg.mobile.core.ui.graphics.html.print;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.ui.graphics.html.HtmlDocument;
import jsg.mobile.core.ui.graphics.html.HtmlElement;
import jsg.mobile.core.ui.graphics.html.elements.Body;
import jsg.mobile.core.ui.graphics.html.elements.Div;
import jsg.mobile.core.ui.graphics.html.elements.Head;
import jsg.mobile.core.ui.graphics.html.elements.Meta;
import jsg.mobile.core.ui.graphics.html.elements.tabular.TBody;
import jsg.mobile.core.ui.graphics.html.elements.tabular.TFoot;
import jsg.mobile.core.ui.graphics.html.elements.tabular.THead;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Table;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Td;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Tr;

/**
 * Default printable Document class
 */
public class PrintableDocument extends HtmlDocument {

    protected HtmlElement header;
    protected HtmlElement content;
    protected HtmlElement footer;

    /**
     * Standard Constructor
     * Will be used with default PrintStyle
     */
    public PrintableDocument() {
        // The defaults are a 50px header and footer with no spacing.
        this(50, 50, 0.f);
    }

    /**
     * Standard Constructor, will be used with default PrintStyle
     *
     * @param headerHeight header height (for spacing)
     * @param footerHeight footer height (for spacing)
     * @param spacing      spacing between elements
     */
    public PrintableDocument(int headerHeight, int footerHeight, float spacing) {
        // Uses PrintStyle. The header and footer are fixed-position divs. The content sits in one
        // table cell, and the thead and tfoot spacers repeat on every printed page so content does
        // not run under the header.
        super(new Head(
                Reg.list(
                        new Meta(Reg.hmp(HtmlElement.Attribute.CHARSET, "UTF-8")),
                        new Meta(Reg.hmp(HtmlElement.Attribute.NAME, "viewport", HtmlElement.Attribute.CONTENT, "width=device-width, initial-scale=1.0")),
                        new PrintStyle(headerHeight, footerHeight, spacing)
                )
        ), new Body());
        header = new Div().addClasses(PrintStyle.HEADER);
        content = new Div().addClasses(PrintStyle.PAGE);
        footer = new Div().addClasses(PrintStyle.FOOTER);
        // The header and footer are appended before the table, but their position is fixed, so
        // document order does not affect where they print.
        getBody().appendChildren(
                header,
                footer,
                new Table(Reg.hmp(), Reg.list(
                        new THead(new Tr(new Td(new Div().addClasses(PrintStyle.HEADER_SPACE)))),
                        new TBody(new Tr(new Td(content))),
                        new TFoot(new Tr(new Td(new Div().addClasses(PrintStyle.FOOTER_SPACE))))
                )).addClasses(PrintStyle.DOCUMENT)
        );
    }

    /**
     * Constructor using the PDF style and the pagination script, which splits the content into pages
     *
     * @param title not used
     */
    public PrintableDocument(String title) {
        // Uses the PDF style and script. Only content is attached to the body, because the script
        // paginates document.body.children[0].
        super(new Head(
                Reg.list(
                        new Meta(Reg.hmp(HtmlElement.Attribute.CHARSET, "UTF-8")),
                        new Meta(Reg.hmp(HtmlElement.Attribute.NAME, "viewport", HtmlElement.Attribute.CONTENT, "width=device-width, initial-scale=1.0")),
                        new HtmlPDFStyle(),
                        new HtmlPDFScript()
                )
        ), new Body());
        // The header and footer are created but never attached, so anything added to them does not
        // render in this mode.
        header = new Div();
        content = new Div();
        footer = new Div();
        getBody().appendChildren(
                content
        );
    }

    /**
     * Getter for the header
     *
     * @return header element
     */
    public HtmlElement getHeader() {
        return header;
    }

    /**
     * Getter for the content
     *
     * @return content element
     */
    public HtmlElement getContent() {
        return content;
    }

    /**
     * Getter for the footer
     *
     * @return footer element
     */
    public HtmlElement getFooter() {
        return footer;
    }


}
