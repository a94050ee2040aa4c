/*
 * Picture entity whose insert action stores the bytes held in its IMAGE field as a new
 * DB_IMAGE_BUFFER row under a freshly generated hash key. Display methods fetch image bytes by the
 * entity id from ERM_Bilder and decode them into a 256-pixel thumbnail or a full drawable.
 * getInfoItem assembles the list row: the thumbnail on the left opens the picture editor, an
 * editable note writes into BEMERKUNG when it loses focus, and a delete icon asks for confirmation
 * before destroying the entity and refreshing the UI.
 */
package jsg.mobile.modle.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Entity;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Bmp;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;

public class WR_Picture extends Picture
{

	public WR_Picture(HashMap<String, Object> data)
	{
		super(data);
	}


	public WR_Picture(String idCSV, HashMap<String, Object> data)
	{
		super(idCSV, data);
	}


	public WR_Picture(long id, String idCSV, HashMap<String, Object> data)
	{
		super(id, idCSV, data);
	}


	@SuppressWarnings("unchecked")
	@Override protected void c_Constructor()
	{
		super.c_Constructor();

		// Registers the DB_IMAGE_BUFFER insert as the action run when this entity is inserted.
		setOnInsertAction(this::c_InsertAction);
	}


	private boolean c_InsertAction(Entity entry)
	{
		try
		{
			// Positional parameters 1 to 7 follow the placeholders; SAVEDATE and MODIFIED come
			// from the database's now(), BEMERKUNG starts empty, and the row ID is a new hash key
			// rather than this entity's id.
			Query q = new Query("insert into DB_IMAGE_BUFFER(ID,MANDANT,AUFTRAG,BEMERKUNG,SAVEDATE,MODIFIED,MLUSER,IMAGE,PRODID) " +
					"values(?,?,?,?,now(),now(),?,?,?)")
					.setParameters(
							QueryParam.newLong(1, Database.createHashKey()),
							QueryParam.newString(2, this.getIndicator()),
							QueryParam.newString(3, this.getOrderID()),
							QueryParam.newString(4, ""),
							QueryParam.newString(5, App.getControler().getUser().get(User.UserAttribute.LOGIN)),
							QueryParam.newBlob(6, (byte[])this.get("IMAGE")),
							QueryParam.newLong(7, Str.toLng(this.getSave("PRODID")))
					);

			App.getControler().getDatabase().execute(q);
		}
		catch(Exception e)
		{
			// Errors are passed to ExceptionHandler and the method still returns true.
			ExceptionHandler.handle(e);
		}

		return true;
	}


	@Override public String getOrderID()
	{
		return this.getSave("AUFTRAG");
	}


	@Override public String getIndicator()
	{
		return this.getSave("MANDANT");
	}


	@Override public Drawable getThumbnail()
	{

		byte[] imgByte = getImageBytes();

		// If no image row exists or the bytes cannot be decoded, no thumbnail is returned.
		if(imgByte == null)
		{
			return null;
		}
		// decodeByteArray yields null for bytes it cannot decode, which the next check turns into
		// a null thumbnail.
		Bitmap bmp = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		if(bmp == null)
		{
			return null;
		}
		bmp.getHeight();
		bmp.getWidth();

		// The bitmap is scaled by Bmp.toFixedSize and the bounds pinned to 256 by 256, so layouts
		// get a square drawable whatever the source size.
		BitmapDrawable thumb = new BitmapDrawable(App.getInstance().getResources(), Bmp.toFixedSize(bmp, 256));
		thumb.setBounds(0, 0, 256, 256);

		return thumb;
	}


	@Override public Drawable getImage()
	{
		byte[] imgBytes = this.getImageBytes();
		if(imgBytes == null)
		{
			return null;
		}
		// SAVEDATE is passed as the drawable's source name; null bytes give a null image before
		// any stream is built.
		return BitmapDrawable.createFromStream(new ByteArrayInputStream(imgBytes), this.getSave("SAVEDATE"));
	}


	@Override public byte[] getImageBytes()
	{
		// Only the first row of the result is used; no row yields null.
		Iterator iterator = App.getControler().getDatabase()
				.select("select IMAGE from ERM_Bilder where ID = ", this.getId()).iterator();

		if(iterator.hasNext())
		{
			return (byte[])((Entity)iterator.next()).get("IMAGE");
		}

		return null;
	}


	@Override public InfoItem getInfoItem()
	{
		int spacingSmall = App.getDimenAsInt(R.dimen.spacing_small);

		ImageView view = new ImageView(App.getInstance());
		view.setImageDrawable(this.getThumbnail());
		view.setAdjustViewBounds(false);
		view.setPadding(spacingSmall, spacingSmall, 0, spacingSmall);

		EditText et = new EditText(App.getInstance());
		et.setHint(R.string.e_picture__lbl_note);
		et.setText(this.getSave("BEMERKUNG"));

		// The note is stored only when focus leaves the field, so text typed while the field still
		// has focus is not yet in BEMERKUNG.
		et.setOnFocusChangeListener((View v, boolean hasFocus) -> {
			if(!hasFocus)
			{
				this.setField("BEMERKUNG", et.getText());
			}
		});

		// Tapping the thumbnail switches to the picture editor stage, passing this picture's id as
		// REF_PICTURE_ID.
		view.setOnClickListener(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL,
				new UIStage(AcxUIMode.CLIPBOARD_PICTURE_EDIT, Property.createSet(AcxProperties.REF_PICTURE_ID, this.getId()))));

		// Size text uses integer division by 1024, e.g. 150000 bytes shows 146 KB; no image shows
		// 0 KB.
		byte[] imgBytes = this.getImageBytes();
		InfoItem myInfoItem = InfoItem.create(null, 16790528,
				Str.combine((imgBytes == null ? 0 : imgBytes.length) / 1024, "KB"),
				Dcx.getGermanTimestamp(Dcx.parseDate(this.getSave("SAVEDATE"))))
				.setIcons(null, null, null, R.drawable.ex_error_medium)
				.setOnClickListeners(null, null, null,
						(v) -> Dlg.submit(
								App.getResString(R.string.e_picture__dlg_delete_title),
								App.getResString(R.string.e_picture__dlg_delete_ok),
								App.getResString(R.string.e_picture__dlg_delete_cancel),
								confirmed -> {
									// Destroy and refresh run only on confirmation, so the list is
									// redrawn without the deleted picture.
									if(confirmed)
									{
										this.destroy();

										App.getControler().setUIModeRefresh();
									}
								}));

		// Index 0 puts the thumbnail first in the row; weight 0 keeps it at its own width instead
		// of sharing leftover space.
		myInfoItem.addView(view, 0, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));

		myInfoItem.getTitleView().addView(et);

		return myInfoItem;
	}


	@Override public boolean isLinkedToOrder()
	{
		// Requires a stored entity with both order and indicator non-empty.
		return this.isStored() && !this.getOrderID().isEmpty() && !this.getIndicator().isEmpty();
	}


	@Override public boolean isLinkedToProduct()
	{
		// PRODID must be non-empty and parse to a non-zero number, so a stored value of "0" counts
		// as unlinked.
		return this.isStored() && !this.getSave("PRODID").isEmpty() && Str.toLng(this.getSave("PRODID")) != 0;
	}

}
