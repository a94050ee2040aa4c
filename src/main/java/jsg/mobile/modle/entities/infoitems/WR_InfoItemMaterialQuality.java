/*
 * Builds the row view for one material quality of a work report in three modes: a read-only list
 * entry that shows the part count, an editor with a numeric count field, a note field and
 * long-click deletion, and an addition entry that attaches the quality to its material on click.
 * The constructor keeps the quality and looks up its order, then each modify method sets icon,
 * titles and addon on the inherited InfoItem. Count and note edits are written into the quality
 * through setField, and the material's remaining qualities limit both editing and adding.
 */
package jsg.mobile.modle.entities.infoitems;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.NAcxModle;
import jsg.mobile.core.App;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.resources.RTTextBits;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.form.FormItemSingleLineText;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.WR_MaterialQuality;

public class WR_InfoItemMaterialQuality extends InfoItem
{

	protected TextView		  tv_Amount;
	protected EditText		  te_Amount;
	protected FormItemSingleLineText te_Note;

	/**
	 * Quality shown by this item; every mode reads its count, title, indicator and return flag
	 * from it.
	 */
	protected WR_MaterialQuality mtq;
	protected Order			 ord;

	public WR_InfoItemMaterialQuality(final WR_MaterialQuality theMaterialQuality)
	{
		super(App.getInstance());
		mtq = theMaterialQuality;

		String orderID   = mtq.getOrderID();
		String indicator = mtq.getIndicator();

		// Reg.first takes the first order whose primary key and indicator both match those of the
		// quality.
		ord = Reg.first(NAcxModle.getOrders(
				Property.createMap(AcxProperties.PRIMARYKEY, orderID,
								   AcxProperties.INDICATOR, indicator), null
		));
	} //public WR_InfoItemMaterialQuality

	public void modifyAsListEntry(boolean allowEdit)
	{
		// -- amount / quantity
		tv_Amount = new TextView(App.getInstance());
		// Read-only count shown as the addon at the right of the list row.
		tv_Amount.setText(Str.combine(mtq.getNumberOfParts()));
		tv_Amount.setPadding(0, 0, App.getDimenAsInt(R.dimen.spacing_medium), 0);
		RTTextBits.applyStyle(13, tv_Amount);

		setIcon(mtq.isForReturn() ? R.drawable.ex_box_into_small : R.drawable.ex_object_ball_small);

		// Falls back to the raw title when Entries has no display text for it. As in the other
		// views, Entries is first selected by indicator, then looked up by title.
		setTitles(13312,
				  Str.alternate(WR_MaterialQuality.Entries
										.get(mtq.getIndicator())
										.get(mtq.getTitle()), mtq.getTitle()));

		setAddon(tv_Amount);
	} //modifyAsListEntry --------------------------------------------------------------------

	public void modifyAsEditor(boolean allowEdit)
	{
		te_Amount = new EditText(App.getInstance());
		te_Amount.setHint(Str.valueOf(mtq.getNumberOfParts()));
		te_Amount.setEnabled(allowEdit);
		te_Amount.setText(Str.valueOf(mtq.getNumberOfParts()));
		te_Amount.setSingleLine(true);
		te_Amount.setSelectAllOnFocus(true);
		te_Amount.setImeOptions(EditorInfo.IME_ACTION_DONE);
		te_Amount.setLayoutParams(new LinearLayout.LayoutParams(App.getDimenAsInt(R.dimen.icon_huge), LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
		te_Amount.setInputType(InputType.TYPE_CLASS_NUMBER);

		final View.OnFocusChangeListener listener = (v, hasFocus) ->
		{
			if (!hasFocus)
			{
				int quant = Str.toInt(te_Amount.getText());

				// refuse to descend count below 0
				Material mat = mtq.getMaterial();
				// The old count of this item is given back before the new one is taken: with 2
				// left and 3 held, entering 5 gives 2+3-5=0 and is stored, while entering 6 gives
				// -1 and is refused.
				if ((mat.getQualitiesLeft() + mtq.getNumberOfParts() - quant) >= 0)
				{
					mtq.setField("MENGE", quant);
					// Both objects are reloaded so the new count and the material's remaining
					// qualities are read back.
					mtq.reload();
					mat.reload();
				}

				// Runs on both outcomes, so a refused entry is replaced by the stored count.
				te_Amount.setText(Str.valueOf(mtq.getNumberOfParts()));
			}
		};//OnFocusChangeListener
		te_Amount.setOnFocusChangeListener(listener);
		te_Amount.setOnEditorActionListener((v, actionId, event) ->
		{
			// Done goes through the same check as losing focus; returning false leaves the default
			// keyboard handling in place.
			if (actionId == EditorInfo.IME_ACTION_DONE) listener.onFocusChange(te_Amount, false);
			return false;
		});
		RTTextBits.applyStyle(13, te_Amount);

		te_Note = new FormItemSingleLineText(App.getInstance(), R.layout.vw_form_item_00);
		te_Note.setEditable(allowEdit);
		te_Note.getInputView().setHint(R.string.e_materialquality__lbl_note);
		// The note is required only when the saved PARAMETERS value parses to 1.
		te_Note.setRequired(Str.toInt(mtq.getSave("PARAMETERS")) ==1);// if required

		te_Note.setText(mtq.getNote());

		// Each validated note is written straight into the quality's BEMERKUNG field.
		te_Note.setOnValidateValue(note -> mtq.setField("BEMERKUNG", note));

		setIcon(mtq.isForReturn() ? R.drawable.ex_box_into_small : R.drawable.ex_object_ball_small);
		setTitles(13312, Str.alternate(WR_MaterialQuality.Entries
														.get(mtq.getIndicator())
														.get(mtq.getTitle()), mtq.getTitle()));
		setAddon(te_Amount);

		setAdapter(null,new BasicViewAdapter(te_Note));

		if (allowEdit)
		{
			setOnLongClick(v ->
						   {
							   Dlg.submit(
									   App.getResString(R.string.e_materialquality__dlg_delete_title),
									   App.getResString(R.string.e_materialquality__dlg_delete_ok),
									   App.getResString(R.string.e_materialquality__dlg_delete_cancel),
									   sure ->
									   {
										   // Items linked to a service are not destroyed, yet the
										   // screen is still refreshed after confirming.
										   if (sure)
										   {
											   // delete:
											   if (!mtq.isLinkedToService())
											   {
												   // A quality tied to a material is destroyed and the
												   // returned object is also removed from that
												   // material; otherwise it is only destroyed.
												   if (mtq.isLinkedToMaterial())
												   {
													   // remove link from local material
													   mtq.getMaterial().removeMaterialQuality(
															   (MaterialQuality) mtq.destroy()
															  );
												   }
												   else
												   {
													   // delete local material quality
													   mtq.destroy();
												   }
											   }
											   App.getControler().setUIModeRefresh();
										   }
									   });
							   // Returning true consumes the long click.
							   return true;
						   });
		}
	} //modifyAsEditor ------------------------------------------------------------------------

	public void modifyAsAddition(boolean allowEdit)
	{
		setIcon(mtq.isForReturn() ? R.drawable.ex_box_into_small : R.drawable.ex_object_ball_small);
		setTitles(13312,
				  Str.alternate(WR_MaterialQuality.Entries
										.get(mtq.getIndicator())
										.get(mtq.getTitle()), mtq.getTitle()));
		setPadding(R.dimen.spacing_small, R.dimen.spacing_medium);

		setOnClick(v ->
				   {
					   // The last opened dialog is closed whether or not the quality can be added.
					   Dlg.closeLastOpenedDialog();
					   // Adding is allowed only while the material still has qualities left.
					   if (mtq.getMaterial().getQualitiesLeft() > 0)
					   {
						   // The object returned by store() is what gets added to the material
						   // before the refresh.
						   mtq.getMaterial().addMaterialQuality((MaterialQuality) mtq.store());
						   App.getControler().setUIModeRefresh();
					   }
				   });
	} //modifyAsAddition ---------------------------------------------------------------------

} //class WR_InfoItemMaterialQuality
