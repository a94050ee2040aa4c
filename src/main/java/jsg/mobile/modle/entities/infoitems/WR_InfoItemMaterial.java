/*
 * Shows one material of an order as a list entry whose icon, titles, addon icons and click actions
 * depend on the material's saved flags, whether it is a bundle, extra, stored or linked, and
 * whether the order grants permission 8. The constructor resolves the owning order once; every
 * permission check tests it against null first. modifyInfoItem calls modifyAddText, modifyIcon and
 * modifyAddons in that order to draw the whole item. The click handlers change data (store
 * qualities or the material, or destroy it) and then reload the material and call the three modify
 * methods again to redraw the item, or refresh the UI mode after deletion.
 */
package jsg.mobile.modle.entities.infoitems;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.app.NAcxModle;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.system.Ext;
import jsg.mobile.core.system.Reg;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UI;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearAdapterView;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.entities.Material;
import jsg.mobile.modle.entities.MaterialQuality;
import jsg.mobile.modle.entities.Order;
import jsg.mobile.modle.entities.Service;
import jsg.mobile.modle.entities.WR_Material;

public class WR_InfoItemMaterial extends InfoItem
{

	protected WR_Material mat;
	protected Order ord;

	public WR_InfoItemMaterial(WR_Material mat)
	{
		super(App.getInstance());
		this.mat = mat;

		String ordID = mat.getOrderID();
		String ordIndicator = mat.getIndicator();

		// The order is found by primary key equal to the material's order ID together with its
		// indicator; Reg.first keeps the first result.
		this.ord = Reg.first(NAcxModle.getOrders(Property.createMap(AcxProperties.PRIMARYKEY,ordID,AcxProperties.INDICATOR,ordIndicator), null));

	}

	public void modifyInfoItem(boolean withAddons)
	{
		modifyAddText(true);
		modifyIcon(true);
		modifyAddons(withAddons);
	}

	public void modifyIcon(boolean medium)
	{
		Material.State matCurrentState;

		// A stored material with a true AGPRUEFWARE flag gets NORMAL_REVISION before the bundle or
		// extra checks run; otherwise the state is chosen by bundle, then extra, then stored, e.g.
		// a bundle that is neither extra nor stored gives BUNDLE_ADDITION.
		if(Str.toBln(mat.getSave("AGPRUEFWARE")) && mat.isStored())
		{
			matCurrentState = Material.State.NORMAL_REVISION;
		}
		else if(mat.isBundle())
		{
			if(mat.isExtraMaterial())
			{
				matCurrentState = Material.State.BUNDLE_EXTRA;
			}
			else
			{
				if(mat.isStored())
				{
					matCurrentState = Material.State.BUNDLE;
				}
				else
				{
					matCurrentState = Material.State.BUNDLE_ADDITION;
				}
			}

		}
		else // Normal Material
		{
			if(mat.isExtraMaterial())
			{
				matCurrentState = Material.State.NORMAL_EXTRA;
			}
			else
			{
				if(mat.isStored())
				{
					matCurrentState = Material.State.NORMAL;
				}
				else
				{
					matCurrentState = Material.State.NORMAL_ADDTION;
				}
			}
		}

		setIcon(
				medium ? matCurrentState.getIconMedium() : matCurrentState.getIconSmall()
		);

	}

	public void modifyAddText(boolean medium)
	{
		// layout flags for the medium and the small title style
		setTitles(
				(medium) ? 16790544 : 21152788,
				mat.getMatchCode(),
				mat.getTitle(),
				mat.getSparePartID());

	}

	public void modifyAddons(boolean withAddons)
	{
		// Bundles always show their sub-materials and services as a sub-list under a top divider,
		// whether or not addons are requested.
		if (mat.isBundle())
		{
			setAdapter(LinearAdapterView.Divider.TOP,
					new BasicViewAdapter<InfoItem>(mat.getMaterials(), Material::getInfoItem_SubList).
							addList(mat.getServices(), Service::getInfoItem_SubList));
		}
		if (withAddons)
		{
			if (!mat.isBundle())
			{

				// The number of parts is drawn as a left-aligned text bitmap at size 13, with
				// trailing tabs as part of the text, and fills the first icon slot.
				Bitmap number = new ExtDrawable(Tvs.left(Tvs.makeText(13,Str.combine(mat.getNumberOfParts(),"\t\t\t")))).toBitmap();
				setOnClick(this::onClick_Edit);

				boolean isMaterialComplete = NWorkbench.isComplete(mat);
				// A true MTQ_HANDLING flag selects two separate box icons for the quality actions;
				// otherwise a single exchange icon and an empty slot are used.
				boolean isOldMaterial = Str.toBln(mat.getSave("MTQ_HANDLING"));

				if(isOldMaterial)
				{
					int addMTQ_New_out = R.drawable.ex_z_empty_medium;
					int addMTQ_New_into = R.drawable.ex_z_empty_medium;
					int matStatus = R.drawable.ex_ok_medium;

					// Action icons appear only while the material is incomplete and the order
					// exists with permission 8; otherwise empty icons keep all four slots filled.
					if(!isMaterialComplete && ord != null && ord.hasPermission(8))
					{
						addMTQ_New_out = R.drawable.ex_box_out_medium;
						addMTQ_New_into = R.drawable.ex_box_into_medium;
					}

					if(!isMaterialComplete)
					{
						matStatus = R.drawable.ex_sign_warning_medium;
					}

					setIcons(
							number,
							addMTQ_New_out,
							addMTQ_New_into,
							matStatus);

					// Ensures the addon layout holds at least one child by adding an empty small
					// image when it has none.
					if(getAddonLayout().getChildCount() < 1)
					{
						ImageView emptyIMG = new ImageView(App.getInstance());
						emptyIMG.setImageResource(R.drawable.ex_z_empty_small);
						getAddonLayout().addView(emptyIMG);
					}

				}
				else
				{
					int matExchange = R.drawable.ex_z_empty_medium;

					if(!isMaterialComplete && ord != null && ord.hasPermission(8))
					{
						matExchange = R.drawable.ex_objects_exchange_medium;
					}

					int matStatus = R.drawable.ex_ok_medium;

						if(!isMaterialComplete)
						{
							matStatus = R.drawable.ex_sign_warning_medium;
						}

						setIcons(
								number,
								matExchange,
								R.drawable.ex_z_empty_medium,
								matStatus
						);

				}


				// Listener slots match the icon slots: none for the number, the two quality
				// actions under the same condition as their icons, and editing on the fourth;
				// without MTQ_HANDLING the second slot reaches the selection dialog in
				// onClick_Mtqs_Add_Old and the third does nothing in onClick_Mtqs_Return.
				View.OnClickListener iconMTQ_New_out = null;
				View.OnClickListener iconMTQ_New_into = null;
				View.OnClickListener iconMTQ_Edit = this::onClick_Edit;

				if(!isMaterialComplete && ord != null && ord.hasPermission(8))
				{
					iconMTQ_New_out = this::onClick_Mtqs_Add_Old;
					iconMTQ_New_into = this::onClick_Mtqs_Return;
				}

				setOnClickListeners(
						null,
						iconMTQ_New_out,
						iconMTQ_New_into,
						iconMTQ_Edit
				);

			}
			else // is Bundle -> do not allow edit material to bundle
			{
				// Bundles clear every click handler and icon, so a bundle cannot be opened for
				// editing.
				setOnClick(null);
				setOnClickListeners(null,null,null,null);
				setIcons(null,null,null,null);
			}

			// Deleting by long click is offered only for materials that are not extra, and only
			// when the order exists with permission 8.
			setOnLongClick(
					(!mat.isExtraMaterial() && ord != null && ord.hasPermission(8)) ?
							this::onLongClick_deleteMaterial :
							null
			);
		}
		else
		{
			// Without addons, an unlinked material shows its price with a euro sign and a plus
			// icon, and both the item click and the fourth icon add it; linked materials get no
			// actions.
			if (!mat.isLinkedToMaterial())
			{
				ExtDrawable price = new ExtDrawable(Tvs.makeText(Str.combine(Str.toMoney(mat.getPrice()),"\u20ac ")));

				setIcons(null, price, null, R.drawable.ex_navigate_plus_medium);
				setOnClick(this::onClick_addMaterial);

				setOnClickListeners(null,null,null, this::onClick_addMaterial);
			}
			else
			{
				setOnClick(null).setOnClickListeners(null,null,null,null);
			}
		}
	}

	/* Listener */
	protected void onClick_Edit(View v)
	{
		// Switches to the clipboard material edit stage, passing the material's ID as the
		// reference.
		if (mat != null) App.getControler().
				setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_MATERIAL_EDIT,AcxProperties.REF_MATERIAL_ID,mat.getId()));
	}

	protected void onClick_Mtqs_Add_Old(View v)
	{
		if(Str.toBln(mat.getSave("MTQ_HANDLING")))
		{
			// Only the first addable quality whose whole title matches is stored and added; the
			// break stops after it, and if none matches nothing changes.
			for(MaterialQuality matq : NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER,MaterialQuality.Filter.ADDABLE,AcxProperties.MATERIAL,mat),null))
			{
				// search for a quality whose title ends with "Alt"
				if(matq.getTitle().matches("(.*)Alt"))
				{
					// if an expression match is found, activate quality
					matq.store();
					mat.addMaterialQuality(matq);
					mat.reload();

					// The redraw is posted to the UI thread, and any exception it throws is handed
					// to ExceptionHandler instead of propagating.
					UI.post(() ->
					{
						try
						{
							modifyIcon(! mat.isLinkedToMaterial());
							modifyAddText(! mat.isLinkedToMaterial());
							modifyAddons(true);
						}
						catch (Exception ex)
						{
							ExceptionHandler.handle(ex);
						}
					});
					break;
				}
			}
		}
		else
		{
			// check the number of the current amount parts
			// if there are no parts left to assign, display an info message
			if (mat.getQualitiesLeft() == 0)
			{
				// No qualities left means no dialog opens; only an info message is shown.
				Dlg.info(App.getResString(R.string.e_material__dlg_info_no_parts_left_title));
			}
			else
			{
				// The dialog lists the addable qualities; choosing one closes the dialog and
				// checks getQualitiesLeft again at click time before adding, so nothing is added
				// when no parts are left.
				Dlg.select(new BasicViewAdapter<InfoItem>(

						NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER,MaterialQuality.Filter.ADDABLE,AcxProperties.MATERIAL,mat), null),

						(q) ->
						{
								Ext.out(q.getTitle());

								return q.getInfoItem_Addtion().setOnClick((v2) ->
								{
									Dlg.closeLastOpenedDialog();

									// if the material still has parts left to assign, add this quality to material
									if(mat.getQualitiesLeft() > 0)
									{
										mat.addMaterialQuality(q);
										q.store();
										mat.reload();

										UI.post(() ->
										{
											try
											{
												modifyIcon(! mat.isLinkedToMaterial());
												modifyAddText(! mat.isLinkedToMaterial());
												modifyAddons(true);
											}
											catch (Exception ex)
											{
												ExceptionHandler.handle(ex);
											}
										});
									}
								});
						}));
			}
		}
	}

	protected void onClick_Mtqs_Return(View v)
	{
		if(Str.toBln(mat.getSave("MTQ_HANDLING")))
		{
			// String.matches needs the whole title to match, so the (.*) groups allow any text
			// before, between and after the four fixed pieces, which must appear in this order.
			String searchRegex = "(.*)Neu(.*)zur\u00fcck(.*)an(.*)Lager";
			for(MaterialQuality matq : NWorkbench.getMaterialQualities(Property.createMap(AcxProperties.FILTER,MaterialQuality.Filter.ADDABLE,AcxProperties.MATERIAL,mat),null))
			{
				// search for "Neu...zur\u00fcck ...an ...Lager"
				if(matq.getTitle().matches(searchRegex))
				{
					// if an expression match is found, activate quality
					matq.store();
					mat.addMaterialQuality(matq);
					mat.reload();

					try
					{
						modifyIcon(! mat.isLinkedToMaterial());
						modifyAddText(! mat.isLinkedToMaterial());

						modifyAddons(true);
					}
					catch (Exception ex)
					{
						ExceptionHandler.handle(ex);
					}

					break;
				}
			}

		}
	}

	protected void onClick_addMaterial(View v)
	{
		// The clock icon replaces the others and all click handlers are removed before the
		// background work starts, so further taps cannot start a second add while it runs.
		setIcons(null, null, null, R.drawable.ex_clock_forward_medium);
		setOnClick(null);
		setOnClickListeners(null,null,null,null);

		// Runs on a thread named after the material ID; the material is stored first and, for a
		// bundle, each sub-material and service is then stored and reloaded.
		Ext.fxThread("AddMaterial" + mat.getId(),
				() ->
				{

					mat.store();

					if (mat.isBundle())
					{
						for (Material m : mat.getMaterials())
						{
							m.store();
							m.reload();
						}

						for (Service s : mat.getServices())
						{
							s.store();
							s.reload();
						}
					}

					// Clears the order's complete-without-materials flag now that a material is
					// stored, then reloads the order and the material before redrawing on the UI
					// thread.
					ord.setCompleteWithoutMaterials(false);

					ord.reload();
					mat.reload();


					UI.post(() -> {
						try
						{
							modifyIcon(! mat.isLinkedToMaterial());
							modifyAddText(! mat.isLinkedToMaterial());
							modifyAddons(true);

						}
						catch (Exception ex)
						{
							ExceptionHandler.handle(ex);
						}
					});
				});
	}

	protected boolean onLongClick_deleteMaterial(View v)
	{
		Dlg.submit(App.getResString(R.string.e_material__dlg_delete_title),
				App.getResString(R.string.e_picture__dlg_delete_ok),
				App.getResString(R.string.e_material__dlg_delete_cancel
				),
				(confirmDeletion) ->
				{
					if (confirmDeletion)
					{
						// Sub-materials and services are destroyed before the material itself,
						// then the UI mode is refreshed so the list is rebuilt without it.
						for (Material m : mat.getMaterials()) m.destroy();

						for (Service s : mat.getServices()) s.destroy();

						mat.destroy();

						App
								.getControler()
								.setUIModeRefresh();
					}
				});
		// Returning true marks the long click as consumed, so Android does not also deliver a
		// normal click.
		return true;
	}

}
