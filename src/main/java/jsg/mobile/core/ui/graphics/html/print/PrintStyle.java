package jsg.mobile.core.ui.graphics.html.print;

import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.html.elements.Style;

/**
 * PrintStyle
 * Stylesheet used by printable documents
 */
public class PrintStyle extends Style {

    /**
     * Name for the header div (fixed at the top of the page)
     */
    public static final String HEADER = "page-header";
    /**
     * Name for the header spacing div (reserves space at the top of every page, placed in the thead of the document table)
     */
    public static final String HEADER_SPACE = "page-header-space";
    /**
     * Name for the footer div (fixed at the bottom of the page)
     */
    public static final String FOOTER = "page-footer";
    /**
     * Name for the footer spacing div (placed in the tfoot of the document table)
     */
    public static final String FOOTER_SPACE = "page-footer-space";
    /**
     * Name for the document container
     */
    public static final String DOCUMENT = "document";
    /**
     * Name for the page div, everything, that should be on a single site, should be inside of a page div
     */
    public static final String PAGE = "page";
    /**
     * Name for the vertical align top class
     */
    public static final String VERTICAL_ALIGN_TOP = "valignTop";
    /**
     * Name for the width 100% class
     */
    public static final String W100PERCENT = "w100p";
    /**
     * Name for the width 50% class
     */
    public static final String W50PERCENT = "w50p";
    /**
     * Name for the width 33% class
     */
    public static final String W33PERCENT = "w33p";
    /**
     * Name for the width 25% class
     */
    public static final String W25PERCENT = "w25p";
    /**
     * Name for the left align class
     */
    public static final String ALIGN_LEFT = "alignLeft";
    /**
     * Name for the center align class
     */
    public static final String ALIGN_CENTER = "alignCenter";
    /**
     * Name for the right align class
     */
    public static final String ALIGN_RIGHT = "alignRight";
    /**
     * Name for the avoid page breaks inside an element class
     */
    public static final String AVOID_PAGEBREAK_INSIDE = "avoid-pagebreak-inside";
    /**
     * Name for the bordered class
     */
    public static final String BORDERED = "border";
    /**
     * Name for the gray color class
     */
    public static final String COLOR_GRAY = "color-gray";

    /**
     * Constructor with explicit sizes
     *
     * @param headerHeight the height of the header and header spacing div in px
     * @param footerHeight not used, the footer is hidden
     * @param spacing      not used
     */
    public PrintStyle(int headerHeight, int footerHeight, float spacing) {
        // The header and its spacer share one height, so the spacer in each repeated thead
        // reserves exactly the room covered by the fixed header. The footer and its spacer are
        // hidden with height 0.
        super("html{",
                "width:100%;",
                "}",
                "body {",
                "margin: 0;",
                "width: 100%;",
                "font-size: 4mm;",
                "}",
                ".w100p{width: 100%;}",
                ".w33p{width: 33%;}",
                ".w50p{width: 50%;}",
                ".w25p{width: 25%;}",
                ".valignTop{vertical-align: top;}",
                ".alignLeft{text-align: left;}",
                ".alignCenter{text-align: center;}",
                ".alignRight{text-align: right;}",
                ".color-gray{color: #808080;}",
                ".page-header,",
                ".page-header-space {",
                Str.combine("    height: ", headerHeight, "px;"),
                "   background-color: #ffffff;",
                "}",
                ".page-footer,",
                ".page-footer-space {",
                Str.combine("    height: 0px; display: none;"),
                "}",
                ".page-footer {",
                "    position: fixed;",
                "    bottom: 0;",
                "    width: 100%;",
                "}",
                ".page-header {",
                "    position: fixed;",
                "    top: 0mm;",
                "    width: 100%;",
                "    border-bottom: 1pt solid black;",
                "}",
                ".document{",
                "width: 100%;",
                "}",
                ".page {",
                "    page-break-after: always;",
                "    break-after: always;",
                "    width: 100%;",
                "}",
                ".page table {",
                "    width: 100%;",
                "}",
                ".page .border {",
                "   border: 1px solid black;",
                "   border-collapse: collapse;",
                "}",
                ".page .border td, .page .border th{",
                "   border: 1px solid black;",
                "   border-collapse: collapse;",
                "}",
                ".avoid-pagebreak-inside{",
                "   page-break-inside: avoid !important;",
                "   break-inside: avoid !important;",
                "}",
                "@page {",
                "    margin: 10mm;",
                "}",
                "@media print {",
                "    body{font-size: inherit;}",
                "    thead {",
                "       display: table-header-group;",
                "       page-break-inside: avoid !important;",
                "       page-break-after: avoid !important;",
                "       break-inside: avoid !important;",
                "       break-after: avoid !important;",
                "    }",
                "    tfoot {",
                "        display: table-footer-group;",
                "    }",
                "    body {",
                "        margin: 0;",
                "    }",
                "}"
        );
    }

    /**
     * Standard Constructor, with default sizes of 50px and 0 spacing
     */
    public PrintStyle() {
        // The footer height and spacing are passed on, but only the header height affects the
        // stylesheet.
        this(50, 50, 0.f);
    }

}
