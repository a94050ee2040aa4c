/*
 * Fills in the abstract report steps with tables of priced materials and services: one table per
 * product that is not excluded, plus one table for the order's items that are not linked to a
 * product. Both use the same row rules. An item with quality pricing above zero is listed with
 * that value. A bundle at or below zero contributes its own priced parts and services instead.
 * Services show a fixed text in place of an amount. A body with no rows gets a single row of
 * dashes. The two signature steps are replaced to show the EINBAUSITUATION value of the order's
 * object details beside the terms text.
 */
package jsg.mobile.modle.entities.handler;

import java.util.HashMap;
import java.util.List;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.html.elements.Plain;
import jsg.mobile.core.ui.graphics.html.elements.tabular.TBody;
import jsg.mobile.core.ui.graphics.html.elements.tabular.THead;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Table;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Tb;
import jsg.mobile.core.ui.graphics.html.print.PrintableDocument;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.EnviromentDetails;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.Signature;
import jsg.mobile.modle.entities.WR_Product;

public class WR_ReportHandler_V1 extends WR_ReportHandler {

	public WR_ReportHandler_V1() {
	}

	@Override
	protected void createProducts(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		Table 									lv_Table = null;
		Product									lv_Product = null;
		List<Product>							lv_Produkts = null;
		List<Material>							lv_Materials = null;
		List<Service>							lv_Services = null;

		lv_Produkts = NWorkbench.getProducts(Property.createMap(AcxProperties.ORDER, p_Order), null);

		for (Product p_Produkt : lv_Produkts) {
			lv_Product = p_Produkt;

			// An excluded product produces no table at all, not even the dash row.
			if (lv_Product.isExcluded()) {
				continue;
			}

			THead lv_THead = null;
			if (lv_Product instanceof WR_Product) {
				// For a WR_Product, the header shows the match code over the title.
				lv_THead =	Tb.makeTHead(
						Tb.makeTr(
								Tb.makeTh(Reg.list("alignLeft"), 4, Str.combine(lv_Product.getMatchCode(), "<br>", lv_Product.getTitle()))
						)
				);
			} else {
				// For other products, a non-empty RAUM prefixes the headline, with ELEMENT added
				// in parentheses only when it is also non-empty. For example, RAUM "K1" and
				// ELEMENT "E2" give "K1 (Element: E2)<br>" followed by the headline. An empty RAUM
				// drops the whole prefix, ELEMENT included.
				lv_THead =	Tb.makeTHead(
						Tb.makeTr(
								Tb.makeTh(Reg.list("alignLeft"), 4, Str.combine(lv_Product.getSave("RAUM").isEmpty() ? "" : Str.combine(lv_Product.getSave("RAUM"), lv_Product.getSave("ELEMENT").isEmpty() ? "" : Str.combine(" (Element: ", lv_Product.getSave("ELEMENT"), ")"), "<br>"), lv_Product.getHeadLine()))
						)
				);
			}

			// The follow-up row appears only when Str.toBln reads getFollowingOrder as true. Its
			// reason spans the remaining three columns.
			if (Str.toBln(lv_Product.getFollowingOrder())) {
				lv_THead.appendChildren(
						Tb.makeTr(
								Tb.makeTh(Reg.list("alignLeft"), App.getResString(R.string.uiv_wr_report_document_product__lbl_following_order)),
								Tb.makeTd(3, lv_Product.getFollowingOrderReason())
						)
				);
			}

			// The title column spans 2, so the three labels fill the four columns set by the
			// 4-span heading above.
			lv_THead.appendChildren(
					Tb.makeTr(
							Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_matchcode)),
							Tb.makeTh(2, App.getResString(R.string.uiv_wr_report_document_material__lbl_material_title)),
							Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_amount))
					)
			);

			lv_Table =	Tb.makeTable(
							Reg.list("border", "w100p"),
							lv_THead
						);

			// lv_EmptyBody stays true until a row is written, which decides whether the dash row
			// is needed.
			TBody lv_TBody 		= new TBody();
			boolean lv_EmptyBody  = true;

			lv_Materials = NWorkbench.getMaterials(Property.createMap(AcxProperties.PRODUCT, lv_Product), null);
			for (Material lv_Material : lv_Materials) {
				// A material priced above zero is listed with its pricing as the amount. A bundle
				// is expanded only when its own pricing is not positive, so a priced bundle shows
				// as one line without its parts.
				if (lv_Material.getQualityPricing() > 0) {
					lv_TBody.appendChildren(
							Tb.makeTr(
									Tb.makeTd(lv_Material.getMatchCode()),
									Tb.makeTd(2, lv_Material.getTitle()),
									Tb.makeTd(Str.valueOf(lv_Material.getQualityPricing()))
							)
					);

					lv_EmptyBody = false;
				}
				else if (lv_Material.isBundle()) {
					// Parts of the bundle follow the same positive-pricing rule and are not
					// expanded further, even if they are bundles themselves.
					for (Material material : lv_Material.getMaterials()) {
						if (material.getQualityPricing() > 0) {
							lv_TBody.appendChildren(
									Tb.makeTr(
											Tb.makeTd(material.getMatchCode()),
											Tb.makeTd(2, material.getTitle()),
											Tb.makeTd(Str.valueOf(material.getQualityPricing()))
									)
							);

							lv_EmptyBody = false;
						}
					}

					// Bundle services show their spare part ID and the fixed text "Durchgeführt"
					// in the amount column.
					for (Service service : lv_Material.getServices()) {
						if (service.getQualityPricing() > 0) {
							lv_TBody.appendChildren(
									Tb.makeTr(
											Tb.makeTd(service.getSparePartID()),
											Tb.makeTd(2, service.getTitle()),
											Tb.makeTd("Durchgeführt")
									)
							);

							lv_EmptyBody = false;
						}
					}
				}
			}

			// Services attached directly to the product are listed after all of its material rows.
			lv_Services = NWorkbench.getServices(Property.createMap(AcxProperties.PRODUCT, lv_Product), null);
			for (Service lv_Service : lv_Services) {
				if (lv_Service.getQualityPricing() > 0.0f) {
					lv_TBody.appendChildren(
							Tb.makeTr(
									Tb.makeTd(lv_Service.getSparePartID()),
									Tb.makeTd(2, lv_Service.getTitle()),
									Tb.makeTd("Durchgeführt")
							)
					);

					lv_EmptyBody = false;
				}
			}

			if (lv_EmptyBody) {
				lv_TBody.appendChildren(
						Tb.makeTr(
								Tb.makeTd(Reg.list("alignCenter"), "-"),
								Tb.makeTd(Reg.list("alignCenter"), 2, "-"),
								Tb.makeTd(Reg.list("alignCenter"), "-")
						)
				);
			}

			// The body is appended after the head, so the data rows follow the header rows.
			lv_Table.appendChildren(lv_TBody);

			p_Document.getContent().appendChildren(
					lv_Table,
					new Plain("<br>")
			);
		}
	}

	@Override
	protected void createMaterial(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		// The fixed head has a 4-span title and the same column labels as the product tables.
		THead lv_THead =	Tb.makeTHead(
								Tb.makeTr(
										Tb.makeTh(Reg.list("alignLeft"), 4, App.getResString(R.string.uiv_wr_report_document_material__lbl_title))
								),

								Tb.makeTr(
										Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_matchcode)),
										Tb.makeTh(2, App.getResString(R.string.uiv_wr_report_document_material__lbl_material_title)),
										Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_amount))
								)
						);

		Table lv_Table =	Tb.makeTable(
								Reg.list("border", "w100p"),
								lv_THead
							);

		TBody lv_TBody = new TBody();
		List<Material> lv_Materials = NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER, p_Order), null);
		List<Service> lv_Services = null;

		boolean lv_EmptyBody = true;
		for (Material lv_Material : lv_Materials) {
			if (lv_Material.isLinkedToProduct()) {
				continue;
			}

			// Uses the same pricing and bundle rules as createProducts.
			if (lv_Material.getQualityPricing() > 0) {
				lv_TBody.appendChildren(
						Tb.makeTr(
								Tb.makeTd(lv_Material.getMatchCode()),
								Tb.makeTd(2, lv_Material.getTitle()),
								Tb.makeTd(Str.valueOf(lv_Material.getQualityPricing()))
						)
				);

				lv_EmptyBody = false;
			}
			else if (lv_Material.isBundle()) {
				for (Material material : lv_Material.getMaterials()) {
					if (material.getQualityPricing() > 0) {
						lv_TBody.appendChildren(
								Tb.makeTr(
										Tb.makeTd(material.getMatchCode()),
										Tb.makeTd(2, material.getTitle()),
										Tb.makeTd(Str.valueOf(material.getQualityPricing()))
								)
						);

						lv_EmptyBody = false;
					}
				}

				for (Service service : lv_Material.getServices()) {
					if (service.getQualityPricing() > 0) {
						lv_TBody.appendChildren(
								Tb.makeTr(
										Tb.makeTd(service.getSparePartID()),
										Tb.makeTd(2, service.getTitle()),
										Tb.makeTd("Durchgeführt")
								)
						);

						lv_EmptyBody = false;
					}
				}
			}
		}

		// Order-level services are fetched after the materials, so their rows come last.
		lv_Services = NWorkbench.getServices(Property.createMap(AcxProperties.ORDER, p_Order), null);
		for (Service lv_Service : lv_Services) {
			if (lv_Service.isLinkedToProduct()) {
				continue;
			}

			if (lv_Service.getQualityPricing() > 0.0f) {
				lv_TBody.appendChildren(
						Tb.makeTr(
								Tb.makeTd(lv_Service.getSparePartID()),
								Tb.makeTd(2, lv_Service.getTitle()),
								Tb.makeTd("Durchgeführt")
						)
				);

				lv_EmptyBody = false;
			}
		}

		// The table is appended even when nothing qualifies, holding just the dash row.
		if (lv_EmptyBody) {
			lv_TBody.appendChildren(
					Tb.makeTr(
							Tb.makeTd(Reg.list("alignCenter"), "-"),
							Tb.makeTd(Reg.list("alignCenter"), 2, "-"),
							Tb.makeTd(Reg.list("alignCenter"), "-")
					)
			);
		}

		lv_Table.appendChildren(lv_TBody);

		p_Document.getContent().appendChildren(
				lv_Table,
				new Plain("<br>")
		);
	}

	@Override
	protected void createInformations(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
	}

	@Override
	protected void createSignaturePlaceHolder(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		String lv_StandardAGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = 'Standart'").get(0, 0);
		String lv_AGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = '" + String.valueOf(p_Order.getClientID()).replace("'", "''") + "' and MANDANT = '" + String.valueOf(p_Order.getIndicator()).replace("'", "''") + "'").get(0, 0);
		EnviromentDetails lv_Details = null;
		String lv_Objekt = "";

		// lv_Objekt stays empty when the order has no object details.
		if (p_Order.getEnviromentDetails(EnviromentDetails.EnviromentType.OBJECT) != null) {
			lv_Details = p_Order.getEnviromentDetails(EnviromentDetails.EnviromentType.OBJECT);

			if (lv_Details != null) {
				lv_Objekt = lv_Details.getSave("EINBAUSITUATION");
			}
		}

		p_Document.getContent().appendChildren(
				Tb.makeTable(
						Reg.list("w100p", "border"),

						Tb.makeTr(
								Tb.makeTh(Reg.list("alignLeft"), 2, App.getResString(R.string.uiv_wr_report_document_informations__lbl_customer_notes))
						),

						Tb.makeTr(
								Tb.makeTd(2, lv_Objekt)
						),

						Tb.makeTr(
								Tb.makeTd(2, lv_AGB != null ? lv_AGB : lv_StandardAGB)
						)
				)
		);
	}

	@Override
	protected void createSignatures(PrintableDocument p_Document, Order p_Order, HashMap<Object, Object> p_DataSet) {
		String 			lv_StandardAGB = (String) App.getControler().getDatabase().select("select VALUE from ERM_Lookup where TYP = 'AGB' and NAME = 'Standart'").get(0, 0);
		String			lv_Objekt = "";
		String 			lv_DurationValue = Str.valueOf(p_Order.isNotFinished() ? p_DataSet.get(AcxProperties.DURATION) : (int) (p_Order.getCurrentDuration() / 60000));
		// The duration text is left empty when the upper-cased order type fully matches PAUSCHALE,
		// P or PAUSCHAL. For example, "p" matches but "PX" does not.
		String			lv_Duration = p_Order.getOrderType().toUpperCase().matches("PAUSCHALE|P|PAUSCHAL") ? "" : App.getResString(R.string.uiv_wr_report_document_informations__lbl_duration, lv_DurationValue);
		EnviromentDetails lv_Details = null;
		Signature		lv_UserSig = null;
		Signature		lv_OtherSig = null;
		List<Signature> lv_Signatures = NWorkbench.getSignatures(Property.createMap(AcxProperties.ORDER, p_Order), null);

		if (p_Order.getEnviromentDetails(EnviromentDetails.EnviromentType.OBJECT) != null) {
			lv_Details = p_Order.getEnviromentDetails(EnviromentDetails.EnviromentType.OBJECT);

			if (lv_Details != null) {
				lv_Objekt = lv_Details.getSave("EINBAUSITUATION");
			}
		}

		// As in the base class, USER fills the user slot and any other type fills the other slot,
		// with the last of each kept.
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

		// The table is added only when both slots are filled. The city and date text and the
		// optional duration text share one 2-span cell.
		if (lv_UserSig != null && lv_OtherSig != null) {

			p_Document.getContent().appendChildren(
					Tb.makeTable(
							Reg.list("w100p", "border"),

							Tb.makeTr(
									Tb.makeTh(Reg.list("alignLeft"), 2, App.getResString(R.string.uiv_wr_report_document_informations__lbl_customer_notes))
							),

							Tb.makeTr(
									Tb.makeTd(2, lv_Objekt)
							),

							Tb.makeTr(
									Tb.makeTd(2, lv_StandardAGB)
							),

							Tb.makeTr(
									Tb.makeTd(2,
											Str.combine(
													App.getResString(
															R.string.uiv_wr_report_document_informations__lbl_city_date,
															p_Order.getTarget().getCity(),
															p_Order.isNotFinished() ? Dcx.getCurrentDate() : Dcx.getDate(p_Order.getDateFinish())
													),
													lv_Duration
											)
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
	}
}
