/*
 * Defines an empty class with no fields or methods.
 */
package jsg.mobile.core.ui.graphics.html;

public class Css {
}
