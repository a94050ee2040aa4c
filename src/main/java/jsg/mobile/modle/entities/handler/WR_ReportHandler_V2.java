/*
 * Builds the printed work report for an order by overriding four sections of WR_ReportHandler: an
 * address block, one table per product, one material table and an information section that stays
 * empty. Each filled section appends HTML elements from Tb and Plain to the document content,
 * followed by a <br> spacer so sections do not touch. Addresses come straight from the order,
 * while products, materials and material qualities come from NWorkbench queries keyed by a
 * property map that holds the order or the material. The tables keep fixed column grids (four
 * columns for products, five for materials), and every row spans its cells to fill that grid.
 */
package jsg.mobile.modle.entities.handler;

import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.graphics.html.elements.Plain;
import jsg.mobile.core.ui.graphics.html.elements.tabular.TBody;
import jsg.mobile.core.ui.graphics.html.elements.tabular.THead;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Table;
import jsg.mobile.core.ui.graphics.html.elements.tabular.Tb;
import jsg.mobile.core.ui.graphics.html.print.PrintableDocument;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Address;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Product;
import jsg.mobile.modle.entities.WR_MaterialQuality;
import jsg.mobile.modle.entities.WR_Product;
import jsg.mobile.modle.entities.types.AddressType;

public class WR_ReportHandler_V2 extends WR_ReportHandler {

    @Override
    protected void createAddresses(PrintableDocument doc, Order ord, HashMap<Object, Object> props)
    {
        // Any of the three addresses may be missing; a null address becomes an empty string, so
        // its cell is still built and the table keeps three columns.
        Address addr1 = ord.getAddress(AddressType.OBJECT);
        Address addr2 = ord.getAddress(AddressType.INSTALLER);
        Address addr3 = ord.getAddress(AddressType.TRADER);

        // The cell text is a bold localized label and a <br>, then the address title, name,
        // street, zip/city line and three phone numbers joined by <br> through Str.csv.
        String addr1Content =
                addr1 != null
                ?
                Str.combine("<b>",App.getResString(
                        R.string.uiv_wr_report_document_head__lbl_address_object),"</b><br>",
                        Str.csv("<br>",addr1.getTitle(),addr1.getNameLine(),addr1.getStreet(),
                                addr1.getZipCityLine(),addr1.getPhone1(),addr1.getPhone2(),
                                addr1.getPhone3())) : "";

        String addr2Content =
                addr2 != null
                        ?
                        Str.combine("<b>",App.getResString(
                                R.string.uiv_wr_report_document_head__lbl_address_installer),"</b><br>",
                                Str.csv("<br>",addr2.getTitle(),addr2.getNameLine(),addr2.getStreet(),
                                        addr2.getZipCityLine(),addr2.getPhone1(),addr2.getPhone2(),
                                        addr2.getPhone3())) : "";

        String addr3Content =
                addr3 != null
                        ?
                        Str.combine("<b>",App.getResString(
                                R.string.uiv_wr_report_document_head__lbl_address_trader),"</b><br>",
                                Str.csv("<br>",addr3.getTitle(),addr3.getNameLine(),addr3.getStreet(),
                                        addr3.getZipCityLine(),addr3.getPhone1(),addr3.getPhone2(),
                                        addr3.getPhone3())) : "";


        // The columns run trader, installer, object, the reverse of the variable numbering; each
        // is w33p and top-aligned so blocks of different height start level.
        Table addrTable = Tb.makeTable(
                Tb.makeTr(
                        Tb.makeTd(Reg.list("w33p","valignTop"),addr3Content),
                        Tb.makeTd(Reg.list("w33p","valignTop"),addr2Content),
                        Tb.makeTd(Reg.list("w33p","valignTop"),addr1Content)
                )
        );


        doc.getContent().appendChildren(
                new Plain("<br>"),
                addrTable,
                new Plain("<br>")
        );


    }

    @Override
    protected void createProducts(PrintableDocument doc, Order ord, HashMap<Object, Object> props)
    {
        // Products are looked up by a map holding only the order; the whole loop body is skipped
        // for excluded products, so they leave no table and no spacer.
        for (Product p : NWorkbench.getProducts(Property.createMap(AcxProperties.ORDER,ord), null))
        {
            // A new body per product; for products that are not WR_Product nothing is appended to
            // it, so their table shows only the head.
            TBody tBody = new TBody();

            if (!p.isExcluded())
            {
                THead thead;
                if (p instanceof WR_Product)
                {
                    WR_Product wrp = (WR_Product) p;

                    // The head uses a four-column grid: a title row spanning 4, then match code
                    // (w25p), product title spanning 2 and amount (w25p), then one value row with
                    // the same spans.
                    thead = Tb.makeTHead(
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft"), 4, App.getResString(R.string.uiv_wr_report_document_product__lbl_title))),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("w25p"), App.getResString(R.string.uiv_wr_report_document_product__lbl_matchcode)),
                                    Tb.makeTh(2,new Plain(App.getResString(R.string.uiv_wr_report_document_product__lbl_product_title))),
                                    Tb.makeTh(Reg.list("w25p"), App.getResString(R.string.uiv_wr_report_document_product__lbl_amount))),
                            Tb.makeTr(
                                    Tb.makeTd(Reg.list("alignCenter"),wrp.getMatchCode()),
                                    Tb.makeTd(Reg.list("alignCenter"),2,wrp.getTitle()),
                                    Tb.makeTd(Reg.list("alignCenter"),Str.valueOf(wrp.getAmount()))));

                    // Each detail row is a left-aligned label header spanning two columns at w50p
                    // and a value cell spanning two, so the body keeps the head's four columns.
                    tBody.appendChildren(
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_date_of_istallation)),
                                    Tb.makeTd(2,wrp.getInstallationDate())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_serial_id)),
                                    Tb.makeTd(2,wrp.getSerialID())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_note)),
                                    Tb.makeTd(2,wrp.getNote())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_issue)),
                                    Tb.makeTd(2,wrp.getErrorDescription())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_start_of_issue)),
                                    Tb.makeTd(2,wrp.getStartOfProblem())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_reason)),
                                    Tb.makeTd(2,wrp.getReason())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_action)),
                                    Tb.makeTd(2,wrp.getAction())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_result)),
                                    Tb.makeTd(2,wrp.getResult())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_following_order)),
                                    Tb.makeTd(2,App.getResString((Str.toBln(wrp.getFollowingOrder())) ? R.string.core_str__yes : R.string.core_str__no))),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_following_order_info)),
                                    Tb.makeTd(2,wrp.getFollowingOrderReason())),
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft","w50p"),2,App.getResString(R.string.uiv_wr_report_document_product__lbl_invoice)),
                                    Tb.makeTd(2,wrp.getInvoice())));

                }
                else
                {
                    // Other products get a one-row head spanning 4; a non-empty saved "RAUM" value
                    // is put on its own line above the headline, e.g. "R1" gives "R1<br>" followed
                    // by the headline, while an empty value gives the headline alone.
                    thead = Tb.makeTHead(
                            Tb.makeTr(
                                    Tb.makeTh(Reg.list("alignLeft"),4,Str.combine((p.getSave("RAUM").isEmpty()) ? "" : Str.combine(p.getSave("RAUM"),"<br>"),p.getHeadLine()))));
                }

                // Each product gets its own bordered full-width table, followed by a <br> so
                // consecutive tables are separated.
                Table productTable = Tb.makeTable(Reg.list("border","w100p"),thead,tBody);

                doc.getContent().appendChildren(
                        productTable,
                        new Plain("<br>")
                );

            }


        }


    }

    @Override
    protected void createMaterial(PrintableDocument doc, Order ord, HashMap<Object, Object> props)
    {

        // The material grid has five columns: match code, title spanning 2, price and amount; the
        // title row spans all 5.
        THead thead = Tb.makeTHead(
                Tb.makeTr(
                        Tb.makeTh(Reg.list("alignLeft"),5, App.getResString(R.string.uiv_wr_report_document_material__lbl_title))),
                Tb.makeTr(
                        Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_matchcode)),
                        Tb.makeTh(2,App.getResString(R.string.uiv_wr_report_document_material__lbl_material_title)),
                        Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_price)),
                        Tb.makeTh(App.getResString(R.string.uiv_wr_report_document_material__lbl_amount))));

        // The head goes in at creation and the body is appended only after the loop, so the head
        // always comes first.
        Table materialTable = Tb.makeTable(Reg.list("border","w100p"),thead);

        TBody tBody = new TBody();


        // Stays true only when the material query returns nothing, which triggers the placeholder
        // row below.
        boolean isEmpty = true;
        for (Material mat : NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER,ord), null))
        {
            isEmpty = false;

            // Price is formatted by Str.toMoney and right-aligned; the count of parts is centred
            // under the amount column.
            tBody.appendChildren(
                    Tb.makeTr(
                            Tb.makeTd(mat.getMatchCode()),
                            Tb.makeTd(2,mat.getTitle()),
                            Tb.makeTd(Reg.list("alignRight"),Str.toMoney(mat.getPrice())),
                            Tb.makeTd(Reg.list("alignCenter"), Str.valueOf(mat.getNumberOfParts()))));


            // Each material row is followed by its qualities in gray: the label is found in
            // WR_MaterialQuality.Entries by the quality's indicator and then its title, spans the
            // first four columns right-aligned, and the quality's count sits under amount.
            for (MaterialQuality matq : NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.MATERIAL,mat), null))
            {
                tBody.appendChildren(
                        Tb.makeTr(
                                Tb.makeTd(Reg.list("alignRight","color-gray"),4, WR_MaterialQuality.Entries.get(matq.getIndicator()).get(matq.getTitle())),
                                Tb.makeTd(Reg.list("alignCenter","color-gray"), Str.valueOf(matq.getNumberOfParts()))));
            }
        }


        // With no materials a single row of dashes, using the same spans as a material row, is
        // printed so the table is never bodiless.
        if (isEmpty)
        {
            tBody.appendChildren(
                    Tb.makeTr(
                            Tb.makeTd(Reg.list("alignCenter"),"-"),
                            Tb.makeTd(Reg.list("alignCenter"),2,"-"),
                            Tb.makeTd(Reg.list("alignCenter"),"-"),
                            Tb.makeTd(Reg.list("alignCenter"),"-")));


        }

        materialTable.appendChildren(
                tBody);

        doc.getContent().appendChildren(
                materialTable,
                new Plain("<br>"));



    }

    /**
     * The body is empty, so this report adds no information section.
     */
    @Override
    protected void createInformations(PrintableDocument doc, Order ord, HashMap<Object, Object> props)
    {

    }

}
