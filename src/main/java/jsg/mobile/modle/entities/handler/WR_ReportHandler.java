/*
 * Builds an order's report as an HTML PrintableDocument by running a fixed sequence of section
 * builders, each appending its markup to the same document content, so the call order is the
 * section order in the output. Preview and report run the same sequence, size text from the
 * "TextSize" setting and end with a terms-and-date block. Print instead adds a head line and a
 * foot and replaces that block with a signatures table. Subclasses must supply the products,
 * material and informations steps and may override any other step. A null order gets a document
 * with no sections appended.
 */
package jsg.mobile.modle.entities.handler;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.Text;
import jsg.mobile.core.ui.graphics.html.HtmlDocument;
import jsg.mobile.core.ui.graphics.html.elements.Plain;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Table;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Tb;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Tr;
import jsg.mobile.core.ui.graphics.html.print.PrintableDocument;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.ReportText;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.types.AddressType;

/**
 * Concrete subclasses implement createProducts, createMaterial and createInformations and may
 * override any of the protected section builders below.
 */
public abstract class WR_ReportHandler extends ReportHandler {

	public WR_ReportHandler() {
	}

	@Override
	public HtmlDocument getDocumentAsPreview(Order p_Order, HashMap<Object, Object> p_DataSet) {
		PrintableDocument 	document = null;
		// The font size follows the user's configured text size, converted from the settings
		// string by Str.toFlt.
		float 				fontSize = Str.toFlt(App.getControler().getSettings().get("TextSize"));

		document = new PrintableDocument(0, 0, fontSize);

		if (p_Order != null) {
			createIndex(document, p_Order, p_DataSet);
			createOrderData(document, p_Order, p_DataSet);
			createAddresses(document, p_Order, p_DataSet);
			createMission(document, p_Order, p_DataSet);
			createProducts(document, p_Order, p_DataSet);
			createMaterial(document, p_Order, p_DataSet);
			createReportTexts(document, p_Order, p_DataSet);
			createSignaturePlaceHolder(document, p_Order, p_DataSet);
		}

		return document;
	}

	@Override
	public HtmlDocument getDocumentAsReport(Order p_Order, HashMap<Object, Object> p_DataSet) {
		PrintableDocument 	document = null;
		float 				fontSize = Str.toFlt(App.getControler().getSettings().get("TextSize"));

		document = new PrintableDocument(0, 0, fontSize);

		if (p_Order != null) {
			createIndex(document, p_Order, p_DataSet);
			createOrderData(document, p_Order, p_DataSet);
			createAddresses(document, p_Order, p_DataSet);
			createMission(document, p_Order, p_DataSet);
			createProducts(document, p_Order, p_DataSet);
			createMaterial(document, p_Order, p_DataSet);
			createReportTexts(document, p_Order, p_DataSet);
			createSignaturePlaceHolder(document, p_Order, p_DataSet);
		}

		return document;
	}

	@Override
	public HtmlDocument getDocumentAsPrint(Order p_Order, HashMap<Object, Object> p_DataSet) {
		PrintableDocument 	document = null;

		document = new PrintableDocument("");

		if (p_Order != null) {
			createIndex(document, p_Order, p_DataSet);
			createHead(document, p_Order, p_DataSet);
			createOrderData(document, p_Order, p_DataSet);
			createAddresses(document, p_Order, p_DataSet);
			createMission(document, p_Order, p_DataSet);
			createProducts(document, p_Order, p_DataSet);
			createMaterial(document, p_Order, p_DataSet);
			createReportTexts(document, p_Order, p_DataSet);
			createSignatures(document, p_Order, p_DataSet);
			createFoot(document, p_Order, p_DataSet);
		}

		return document;
	}

	/**
	 * Empty hook run first by all three entry points; override it to put content at the very top
	 * of the document.
	 */
	protected void createIndex(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {}

	/**
	 * Builds a single line from two localized labels joined by " / ", wrapped in a div with class
	 * "head" and closed by a horizontal rule. The order label receives indicator, "-" and client
	 * short, then order ID and client order ID, each separated by " / ".
	 */
	protected void createHead(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		String lv_DivContent = Str.csv(" / ",
						App.getResString(R.string.uiv_wr_report_document_head__lbl_order, Str.combine(p_Order.getIndicator(), "-", p_Order.getClientShort(), " / ", p_Order.getOrderID(), " / ", p_Order.getClientOrderID())),
						App.getResString(R.string.uiv_wr_report_document_head__lbl_user_and_prio, App.getControler().getUser().get(User.UserAttribute.ID), p_Order.getPrio()));

		p_Document.getContent().appendChildren(new Plain(Str.combine("<div>", lv_DivContent, "<hr></div>")).addClasses("head"));
	}

	/**
	 * Shows the same order and user/priority labels as createHead, but stacked with breaks under a
	 * bold report title. Preview and report have no head, so this is their first visible section.
	 */
	protected void createOrderData(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		String lv_OrderData = Str.combine("<b>", App.getResString(R.string.uiv_wr_report_document_head__lbl_report_title), "</b><br>",
								App.getResString(R.string.uiv_wr_report_document_head__lbl_order, Str.combine(p_Order.getIndicator(), "-", p_Order.getClientShort(), " / ", p_Order.getOrderID(), " / ", p_Order.getClientOrderID())), "<br>",
								App.getResString(R.string.uiv_wr_report_document_head__lbl_user_and_prio, App.getControler().getUser().get(User.UserAttribute.ID), p_Order.getPrio()));

		p_Document.getContent().appendChildren(new Plain(Str.combine("<div>", lv_OrderData, "</div><br>")));
	}

	/**
	 * Only the object address is shown. When the order has none, the cell stays empty, but the
	 * one-cell table and both surrounding breaks are still appended.
	 */
	protected void createAddresses(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		String 	addressObject = "";
		Address	lv_AddressObject = null;

		lv_AddressObject = p_Order.getAddress(AddressType.OBJECT);
		if (lv_AddressObject != null) {
			addressObject = Str.combine("<b>", App.getResString(R.string.uiv_wr_report_document_head__lbl_address_object), "</b>", "<br>",
							Str.csv("<br>", lv_AddressObject.getTitle(), lv_AddressObject.getNameLine(), lv_AddressObject.getStreet(), lv_AddressObject.getZipCityLine(), lv_AddressObject.getPhone1(), lv_AddressObject.getPhone2(), lv_AddressObject.getPhone3()));
		}

		Table addressTable =	Tb.makeTable(
									Tb.makeTr(
										Tb.makeTd(Reg.list("valignTop"), addressObject)
									)
								);

		p_Document.getContent().appendChildren(
			new Plain("<br>"),
			addressTable,
			new Plain("<br>")
		);
	}

	protected void createReportTexts(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		// Report texts are fetched for this order. Each one becomes a single-cell row with
		// MATCHCODE in bold, a break, then BEZEICHNUNG.
		List<ReportText> reportTexts = NWorkbench.getReportTexts(Property.createMap(AcxProperties.ORDER, p_Order), null);

		int size = reportTexts.size();

		// The array is sized to the list so the loop fills every slot.
		Tr[] lv_Trs = new Tr[size];

		for (int i = 0; i < size; i++) {
			lv_Trs[i] = Tb.makeTr(Tb.makeTd(Text.combine("<b>", reportTexts.get(i).getSave("MATCHCODE"), "</b></br>", reportTexts.get(i).getSave("BEZEICHNUNG"))));
		}

		// With no report texts, neither the table nor the trailing break is added.
		if (size > 0) {
			p_Document.getContent().appendChildren(
					Tb.makeTable(
							Reg.list("w100p", "border"),
							lv_Trs
					), new Plain("</br>"));
		}
	}

	/**
	 * Creates a placeholder in the document for the Signature.
	 *
	 * @param p_Document The document that contains the signature.
	 * @param p_Order The order that ownes the signature.
	 * @param p_DataSet Additional values, such as the duration.
	 */
	protected void createSignaturePlaceHolder(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		// The "Standart" lookup row is read first as a fallback for the client- and
		// indicator-specific row below. Single quotes in both values are doubled before they are
		// placed inside the SQL literals.
		String lv_StandardAGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = 'Standart'").get(0, 0);
		String lv_AGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = '" + String.valueOf(p_Order.getClientID()).replace("'", "''") + "' and MANDANT = '" + String.valueOf(p_Order.getIndicator()).replace("'", "''") + "'").get(0, 0);
		// While the order is not finished, the duration comes from the caller's data set under
		// DURATION. Otherwise it is getCurrentDuration divided by 60000 and truncated, e.g. 150000
		// gives 2.
		Object lv_Duration = p_Order.isNotFinished() ? p_DataSet.get(AcxProperties.DURATION) : (int) (p_Order.getCurrentDuration() / 60000);

		// One full-width bordered table. The first row holds the client-specific terms text, or
		// the standard one when that lookup returns null. The second row is a localized line with
		// the target city, the date (current date while unfinished, finish date otherwise) and the
		// duration.
		p_Document.getContent().appendChildren(
				Tb.makeTable(
						Reg.list("w100p", "border", "avoid-pagebreak-inside"),

						Tb.makeTr(
								Tb.makeTd(lv_AGB != null ? lv_AGB : lv_StandardAGB)
						),

						Tb.makeTr(
								Tb.makeTd(
										App.getResString(
												R.string.uiv_wr_report_document_informations__lbl_city_date_duration,
												p_Order.getTarget().getCity(),
												p_Order.isNotFinished() ? Dcx.getCurrentDate() : Dcx.getDate(p_Order.getDateFinish()),
														Str.valueOf(lv_Duration))
										)
								)
						)
		);
	}

	/**
	 * Creates the place for all signatures in the document.
	 * The table is only added if the user's signature and another signature are present.
	 *
	 * @param p_Document The document that contains the signature.
	 * @param p_Order The order that ownes the signature.
	 * @param p_DataSet Additional values, such as the duration.
	 */
	protected void createSignatures(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {

		// Terms text and duration are derived exactly as in createSignaturePlaceHolder.
		String 			lv_StandardAGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = 'Standart'").get(0, 0);
		String 			lv_AGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = '" + String.valueOf(p_Order.getClientID()).replace("'", "''") + "' and MANDANT = '" + String.valueOf(p_Order.getIndicator()).replace("'", "''") + "'").get(0, 0);
		Object			lv_Duration = p_Order.isNotFinished() ? p_DataSet.get(AcxProperties.DURATION) : (int) (p_Order.getCurrentDuration() / 60000);
		Signature		lv_UserSig = null;
		Signature		lv_OtherSig = null;
		List<Signature> lv_Signatures = NWorkbench.getSignatures(Property.createMap(AcxProperties.ORDER, p_Order), null);

		// Each signature is sorted by type: USER fills the user slot, any other type fills the
		// other slot. If several share a slot, the last one in the list is kept.
		for (Signature signature : lv_Signatures) {
			switch (Signature.Type.find(signature.getType())) {

			case USER:
				lv_UserSig = signature;
				break;
			default:
				lv_OtherSig = signature;
				break;
			}
		}

		// The terms and date rows span 2 columns so they match the two signature columns below
		// them.
		if (lv_UserSig != null && lv_OtherSig != null) {

			p_Document.getContent().appendChildren(

					Tb.makeTable(
							Reg.list("w100p", "border"),

							Tb.makeTr(
									Tb.makeTd(2, lv_AGB != null ? lv_AGB : lv_StandardAGB)
							),

							Tb.makeTr(
									Tb.makeTd(
											2,
											App.getResString(
													R.string.uiv_wr_report_document_informations__lbl_city_date_duration,
													p_Order.getTarget().getCity(),
													p_Order.isNotFinished() ? Dcx.getCurrentDate() : Dcx.getDate(p_Order.getDateFinish()),
															Str.valueOf(lv_Duration))
											)
							),

							Tb.makeTr(
									Tb.makeTd(Str.combine("<img width='100%' src='data:image/png;base64,", lv_UserSig.getBase64(), "'/>")),
									Tb.makeTd(Str.combine("<img width='100%' src='data:image/png;base64,", lv_OtherSig.getBase64(), "'/>"))
							),

							Tb.makeTr(
									Tb.makeTd(lv_UserSig.getOwnerOfSignature()),
									Tb.makeTd(lv_OtherSig.getOwnerOfSignature())
							)
					)
			);
		}

		// This runs whether or not the table was appended, as long as a user signature exists.
		if (lv_UserSig != null) {
			Ext.out(lv_UserSig.getBase64());
		}
	}

	/**
	 * Called by all three entry points right after createMission.
	 */
	protected abstract void createProducts(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet);

	/**
	 * Called right after createProducts and before createReportTexts.
	 */
	protected abstract void createMaterial(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet);

	protected abstract void createInformations(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet);

	/**
	 * The order info goes under a bold mission label, with each newline replaced by "<br>" so line
	 * breaks show in HTML. Two breaks follow the div.
	 */
	protected void createMission(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		p_Document.getContent().appendChildren(
				new Plain(Str.combine("<div>", "<b>", App.getResString(R.string.uiv_wr_report_document_head__lbl_mission), "</b><br>", p_Order.getInfo().replaceAll("\n", "<br>"), "</div>", "<br>", "<br>"))
		);
	}

	/**
	 * Empty hook, called last and only by getDocumentAsPrint.
	 */
	protected void createFoot(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
	}
}
