/*
 * Renders an order plus a free-form payload map into HTML documents in three forms, preview, print
 * and report, each left to subclasses.
 */
package jsg.mobile.modle.entities.handler;

import java.util.HashMap;

import jsg.mobile.core.ui.graphics.html.HtmlDocument;
import jsg.mobile.modle.entities.Order;

public abstract class ReportHandler {

    public abstract HtmlDocument getDocumentAsPreview(Order order, HashMap<Object, Object> payload);

    public abstract HtmlDocument getDocumentAsPrint(Order order, HashMap<Object, Object> payload);

    public abstract HtmlDocument getDocumentAsReport(Order order, HashMap<Object, Object> payload);
}
