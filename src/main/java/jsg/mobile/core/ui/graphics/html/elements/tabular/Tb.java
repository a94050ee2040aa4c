/*
 * Static factories assemble table markup from this package's elements and Plain. Each full
 * overload creates an empty element, adds every entry of the class list to its class names through
 * Str.valueOf, and then appends the children in argument order. The shorter overloads pass
 * Reg.list() for the classes and, for cells, a colspan of 0. They also wrap a String value in a
 * new Plain before delegating, so every Th and Td path ends in one full method.
 */
package jsg.mobile.core.ui.graphics.html.elements.tabular;

import java.util.List;

import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.html.HtmlElement;
import jsg.mobile.core.ui.graphics.html.elements.Plain;

public class Tb {

    public static Plain makePlain(HtmlElement... element) {
        // Reg.list() is empty here, so the loop in the full overload adds no class names.
        return makePlain(Reg.list(), element);
    }

    public static Plain makePlain(List<Object> classes, HtmlElement... element) {
        Plain res = new Plain();
        for (Object c : classes) {
            // Each entry may be an object of any type, and Str.valueOf gives the class name that
            // is stored for it.
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        return res;
    }

    public static Table makeTable(HtmlElement... element) {
        return makeTable(Reg.list(), element);
    }

    public static Table makeTable(List<Object> classes, HtmlElement... element) {
        Table res = new Table();
        for (Object c : classes) {
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        return res;
    }

    public static THead makeTHead(HtmlElement... element) {
        return makeTHead(Reg.list(), element);
    }

    public static THead makeTHead(List<Object> classes, HtmlElement... element) {
        THead res = new THead();
        for (Object c : classes) {
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        return res;
    }

    public static TBody makeTBody(HtmlElement... element) {
        return makeTBody(Reg.list(), element);
    }

    public static TBody makeTBody(List<Object> classes, HtmlElement... element) {
        TBody res = new TBody();
        for (Object c : classes) {
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        return res;
    }

    public static TFoot makeTFoot(HtmlElement... element) {
        return makeTFoot(Reg.list(), element);
    }

    public static TFoot makeTFoot(List<Object> classes, HtmlElement... element) {
        TFoot res = new TFoot();
        for (Object c : classes) {
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        return res;
    }

    public static Tr makeTr(HtmlElement... element) {
        // Rows have no class-list overload and are built straight through the Tr varargs
        // constructor.
        return new Tr(element);
    }

    public static Th makeTh(String value) {
        // A colspan of 0 means no COLSPAN attribute is set, and the text reaches the full overload
        // as a single Plain child through makeTh(int, String).
        return makeTh(0, value);
    }

    public static Th makeTh(HtmlElement... element) {
        return makeTh(Reg.list(), 0, element);
    }

    public static Th makeTh(int colspan, HtmlElement... element) {
        return makeTh(Reg.list(), colspan, element);
    }

    public static Th makeTh(int colspan, String value) {
        return makeTh(Reg.list(), colspan, new Plain(value));
    }

    public static Th makeTh(List<Object> classes, String value) {
        return makeTh(classes, 0, new Plain(value));
    }

    public static Th makeTh(List<Object> classes, HtmlElement... element) {
        return makeTh(classes, 0, element);
    }

    public static Th makeTh(List<Object> classes, int colspan, String value) {
        return makeTh(classes, colspan, new Plain(value));
    }

    /**
     * Every Th overload ends here, so class handling and the colspan rule live only in this
     * method.
     */
    public static Th makeTh(List<Object> classes, int colspan, HtmlElement... element) {
        Th res = new Th();
        for (Object c : classes) {
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        // Only a positive span is stored, and 0 or a negative value leaves the attribute out. For
        // example, makeTh(2, "Total") gives a TH with COLSPAN 2 and one Plain child, while
        // makeTh("Total") has no COLSPAN.
        if (colspan > 0) {
            res.getAttributes().put(HtmlElement.Attribute.COLSPAN, colspan);
        }
        return res;
    }

    public static Td makeTd(String value) {
        return makeTd(0, value);
    }

    public static Td makeTd(HtmlElement... element) {
        return makeTd(Reg.list(), 0, element);
    }

    public static Td makeTd(int colspan, HtmlElement... element) {
        return makeTd(Reg.list(), colspan, element);
    }

    public static Td makeTd(int colspan, String value) {
        return makeTd(Reg.list(), colspan, new Plain(value));
    }

    public static Td makeTd(List<Object> classes, String value) {
        return makeTd(classes, 0, new Plain(value));
    }

    public static Td makeTd(List<Object> classes, HtmlElement... element) {
        return makeTd(classes, 0, element);
    }

    public static Td makeTd(List<Object> classes, int colspan, String value) {
        return makeTd(classes, colspan, new Plain(value));
    }

    /**
     * This mirrors the Th version for TD cells, and every Td overload above delegates here.
     */
    public static Td makeTd(List<Object> classes, int colspan, HtmlElement... element) {
        Td res = new Td();
        for (Object c : classes) {
            res.getClassList().add(Str.valueOf(c));
        }
        res.getChildren().addAll(Reg.list(element));
        // Cells follow the same rule as headers: makeTd(3, "x") sets COLSPAN 3, while makeTd("x")
        // or any span below 1 sets none.
        if (colspan > 0) {
            res.getAttributes().put(HtmlElement.Attribute.COLSPAN, colspan);
        }
        return res;
    }

}
