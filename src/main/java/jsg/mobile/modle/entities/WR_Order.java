/*
 * Models one work order whose data all lives in the field map passed to the Order constructors,
 * read through getSave and written through setField. setWorkState keeps a JSON time record in the
 * DAUER field, the lock owner in GESPERRT and the state name in ZUSTAND. The duration and driving
 * getters, isBlocked and isActive read those same fields back. Before it changes this order,
 * setWorkState pauses whichever order Workbench reports as active or driving. The remaining
 * methods read date, client and address fields, and build list items, cards and map markers whose
 * clicks switch the controller to clipboard or planner modes for this order.
 */
package jsg.mobile.modle.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.Database;
import jsg.mobile.core.basics.User;
import jsg.mobile.core.basics.adt.Property;
import jsg.mobile.core.basics.adt.sql.Query;
import jsg.mobile.core.basics.adt.sql.QueryParam;
import jsg.mobile.core.system.Dcx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Tvs;
import jsg.mobile.core.ui.graphics.ExtDrawable;
import jsg.mobile.core.ui.views.Card;
import jsg.mobile.core.ui.views.DisplayItem;
import jsg.mobile.core.ui.views.InfoItem;
import jsg.mobile.core.ui.views.LinearAdapterView;
import jsg.mobile.core.ui.views.TitleView;
import jsg.mobile.core.ui.views.calendar.CalendarEvent;
import jsg.mobile.core.ui.views.maps.GoogleMapsMarker;
import jsg.mobile.modle.coordination.NWorkbench;
import jsg.mobile.modle.coordination.WorkState;
import jsg.mobile.modle.coordination.Workbench;
import jsg.mobile.modle.entities.handler.ReportHandler;
import jsg.mobile.modle.entities.handler.WR_ReportHandler_V1;
import jsg.mobile.modle.entities.handler.WR_ReportHandler_V2;

import org.json.JSONObject;

@SuppressWarnings("UnusedReturnValue")
public class WR_Order extends Order {

	public WR_Order(HashMap<String, Object> data) {
		super(data);
	}

	public WR_Order(String ID, HashMap<String, Object> data) {
		super(ID, data);
	}

	public WR_Order(long ID, String tag, HashMap<String, Object> data) {
		super(ID, tag, data);
	}

	protected void c_Constructor() {
		super.c_Constructor();
	}

	/**
	 * The state is looked up from the stored ZUSTAND text, and setWorkState stores
	 * state.toString(), so WorkState.find must accept that form for the round trip to hold.
	 */
	public WorkState getWorkState() {
		return WorkState.find(getSave("ZUSTAND"));
	}

	@Override
	public ReportHandler getReportHandler() {
		// An ORD_REPORT_DOCUMENT value of 2 selects the V2 handler, and any other value selects
		// V1; a new handler is created on every call.
		if (Str.toInt(getSave("ORD_REPORT_DOCUMENT")) == 2) {
			return new WR_ReportHandler_V2();
		} else {
			return new WR_ReportHandler_V1();
		}
	}

	@Override
	public <O extends Order> O setWorkState(WorkState state) {
		try {
			// A blocked order returns null before DAUER or ZUSTAND is touched, the same result a
			// failure in the try block gives.
			if (isBlocked()) {
				return null;
			}
			String duration = getSave("DAUER");

			// initial duration record for an order without one
			if (duration.isEmpty()) {
				// The new record opens a span at the current time through start and
				// start_working_time, and stamps begin with the SQL timestamp; every other entry
				// is "0".
				duration = Str.combine("{", " \"duration\": \"0\"," +
						" \"start_driving_time\": \"0\"," +
						" \"stop_driving_time\": \"0\"," +
						" \"start_working_time\": \"",
						System.currentTimeMillis(),
						"\"," +
								" \"end_working_time\": \"0\"," +
								" \"start\": \"",
						System.currentTimeMillis(),
						"\"," +
								" \"begin\": \"",
						Dcx.getCurrentSQLTimestampe(),
						"\"," +
								" \"end\": \"0\", " +
								" \"begin_driving_time\": \"0\"," +
								" \"end_driving_time\": \"0\" ", "}");
			}

			JSONObject jsonObject = new JSONObject(duration);
			// The record stores numbers as strings, so they go through Str.toLng; a missing key
			// makes getString throw, which ends in the catch and a null result.
			long currentDuration = Str.toLng(jsonObject.getString("duration"));
			long start = Str.toLng(jsonObject.getString("start"));

			// States not listed here skip the switch, so only the record (created above when
			// missing) and ZUSTAND are written.
			switch (state) {
			case PAUSED:
				// PAUSED adds the elapsed span and resets "start" to 0, so a second pause without
				// an ACTIVE in between adds nothing. For example, start=1000, duration=0, a pause
				// at 5000 gives 4000, and a second pause at 7000 still gives 4000.
				if (start > 0) {
					currentDuration += System.currentTimeMillis() - start;
				}
				jsonObject.put("start", "0");
				jsonObject.put("duration", Str.valueOf(currentDuration));
				break;

			case FINISHED:
			case STOPPED:
				// This closes the open span the same way PAUSED does, and also stamps end and
				// end_working_time.
				if (start > 0) {
					currentDuration += System.currentTimeMillis() - start;
				}
				jsonObject.put("start", "0");
				jsonObject.put("duration", Str.valueOf(currentDuration));
				jsonObject.put("end", Dcx.getCurrentSQLTimestampe());
				jsonObject.put("end_working_time", System.currentTimeMillis());
				break;

			case DRIVE_TO:
				jsonObject.put("start_driving_time", System.currentTimeMillis());
				jsonObject.put("begin_driving_time", Dcx.getCurrentSQLTimestampe());
				// The driving stamps are set on this order's record first; the orders paused below
				// each write their own DAUER through a nested setWorkState call.
				Order o = Workbench.getActiveOrder(0);

				if (o != null) {
					o.setWorkState(WorkState.PAUSED);
				}

				Order doThis = Workbench.getFirstMatchingState(WorkState.DRIVE_TO, 0);

				if (doThis != null) {
					doThis.setWorkState(WorkState.PAUSED);
				}

				// Locking to the current user's ID keeps isBlocked false for this user and true
				// for any other user.
				setField("GESPERRT", App.getControler().getUser().get(User.UserAttribute.ID));
				break;

			case ACTIVE:
				Order a = Workbench.getActiveOrder(0);

				if (a != null) {
					a.setWorkState(WorkState.PAUSED);
				}

				Order d = Workbench.getFirstMatchingState(WorkState.DRIVE_TO, 0);

				// The ID comparison keeps this order from pausing itself when it is the order in
				// DRIVE_TO that is now becoming active.
				if (d != null && d.getId() != this.getId()) {
					d.setWorkState(WorkState.PAUSED);
				}

				// Setting start to now opens the working span that PAUSED, STOPPED or FINISHED
				// later adds to duration; the driving span is closed at the same moment.
				jsonObject.put("start", System.currentTimeMillis());
				jsonObject.put("stop_driving_time", System.currentTimeMillis());
				jsonObject.put("end_driving_time", Dcx.getCurrentSQLTimestampe());

				setField("GESPERRT", App.getControler().getUser().get(User.UserAttribute.ID));
				break;
			}

			// DAUER is written before ZUSTAND, and both writes happen only after every step above
			// succeeded.
			setField("DAUER", jsonObject);
			setField("ZUSTAND", state.toString());
			return (O) this;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A durationStart of -1 keeps the stored start; any other value replaces it, and duration
	 * always replaces the stored total. This needs an existing parsable DAUER record, otherwise
	 * null is returned.
	 */
	public <O extends Order> O setDuration(long durationStart, long duration) {
		try {
			String d = getSave("DAUER");
			JSONObject j = new JSONObject(d);

			if (durationStart != -1) {
				j.put("start", durationStart);
			}

			j.put("duration", duration);
			setField("DAUER", j);
			return (O) this;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public <O extends Order> O setEndOfWorkingTime(long data) {
		return null;
	}

	@Override
	public <O extends Order> O setStartOfWorkingTime(long data) {
		return null;
	}

	@Override
	public <O extends Order> O setCompleteWithoutMaterials(boolean value) {
		// Every "NM" is first removed and then one is put back at the front when value is true:
		// "XNM" becomes "NMX" for true and "X" for false.
		return (O) setField("FAKTURENENTSCHEID", Str.combine(value ? "NM" : "", getSave("FAKTURENENTSCHEID").replaceAll("NM", "")));
	}

	/**
	 * Each date getter parses its field with Dcx.parseDate; isScheduled treats a start above 0 as
	 * set.
	 */
	public long getDateStart() {
		return Dcx.parseDate(getSave("TERMINVON"));
	}

	public long getDateEnd() {
		return Dcx.parseDate(getSave("TERMINBIS"));
	}

	public long getDeadLine() {
		return Dcx.parseDate(getSave("SOLLDATUM"));
	}

	public long getDateFinish() {
		return Dcx.parseDate(getSave("ERLEDIGUNGSDATUM"));
	}

	@Override
	public long getStartOfDrivingTime() {
		try {
			// A missing or unparsable record yields 0 from this getter and the three that follow.
			return Str.toLng(new JSONObject(getSave("DAUER")).get("start_driving_time"));
		} catch (Exception ignore) {
			return 0;
		}
	}

	@Override
	public long getEndOfDrivingTime() {
		try {
			return Str.toLng(new JSONObject(getSave("DAUER")).get("stop_driving_time"));
		} catch (Exception ignore) {
			return 0;
		}
	}

	@Override
	public long getStartOfWorkingTime() {
		try {
			return Str.toLng(new JSONObject(getSave("DAUER")).get("start_working_time"));
		} catch (Exception ignore) {
			return 0;
		}
	}

	@Override
	public long getEndOfWorkingTime() {
		try {
			return Str.toLng(new JSONObject(getSave("DAUER")).get("end_working_time"));
		} catch (Exception ignore) {
			return 0;
		}
	}

	@Override
	public int getRequiredPictureCount() {
		try {
			// The global config entry must be a JSONObject holding an int FOTO; if it is absent,
			// of another type, or without FOTO, 3 pictures are required.
			return ((JSONObject) get("_AcxConfig_GBL")).getInt("FOTO");
		} catch (Exception e) {
			return 3;
		}
	}

	@Override
	public int getPrio() {
		return Str.toInt(getSave("PRIO"));
	}

	@Override
	public int getStatusIcon(int iconSizeDimen) {
		// An open order that has a start date shows the TIMED icon instead of its own state icon.
		if (getWorkState() == WorkState.OPEN && isScheduled()) {
			return WorkState.TIMED.getIcon(iconSizeDimen);
		} else {
			return super.getStatusIcon(iconSizeDimen);
		}
	}

	public long getCurrentDuration() {
		try {
			String d = getSave("DAUER");
			JSONObject j = new JSONObject(d);
			// getLong also reads the numeric strings that setWorkState stores, such as "0".
			long duration = j.getLong("duration");
			long durationStart = j.getLong("start");

			if (isNotFinished()) {
				// A start of 0 means no span is open (paused or stopped), so only the stored
				// duration counts. Otherwise the open span is added: duration 4000, start 1000 and
				// now 6000 give 9000.
				return durationStart > 0 ? duration + (System.currentTimeMillis() - durationStart) : duration;
			} else {
				return duration;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public boolean addReport(Report report) {
		return false;
	}

	@Override
	public boolean removeReport(Report report) {
		return false;
	}

	public boolean getPicturesComplete() {
		// This compares the number of pictures linked to this order with the required count, which
		// is 3 when the config gives none.
		return NWorkbench.countPictures(Property.createMap(AcxProperties.ORDER, this), null) >= getRequiredPictureCount();
	}

	@Override
	public boolean isUnSupplied() {
		return hasUndeliveredMaterials();
	}

	public boolean isBlocked() {
		// A lock of 0 means unlocked. With GESPERRT 17, user 17 is not blocked by the lock but
		// user 5 is; the four listed states block every user.
		int lockID = Str.toInt(getSave("GESPERRT"));
		WorkState currentWorkState = getWorkState();
		return (lockID != 0 && lockID != Str.toInt(App.getControler().getUser().get(User.UserAttribute.ID))) || currentWorkState == WorkState.FINISHED || currentWorkState == WorkState.BLOCKED || currentWorkState == WorkState.CANCELD || currentWorkState == WorkState.STOPPED;
	}

	@Override
	public boolean isScheduled() {
		return getDateStart() > 0;
	}

	public boolean isOverdue() {
		// The order counts as overdue only when it has a start date and the day difference between
		// today and that start, ignoring hours, is below zero.
		return isScheduled() && Dcx.getDifferenceIgnoreHours(Dcx.getDate(System.currentTimeMillis()), Dcx.getDate(getDateStart())) < 0;
	}

	public boolean isNotFinished() {
		return getWorkState() != WorkState.FINISHED;
	}

	public boolean isEnabledForSignatures() {
		return isNotFinished() && NWorkbench.isComplete(this);
	}

	public boolean isActive() {
		// An ACTIVE order locked by another user reads as inactive.
		return getWorkState() == WorkState.ACTIVE && !isBlocked();
	}

	@Override
	public String getOrderType() {
		return getSave("TYP");
	}

	public boolean isCancelable() {
		return Str.toBln(getSave("ORD_ALLOW_CANCELING"));
	}

	public boolean isCompleteWithoutMaterials() {
		// The pattern matches any value that contains NM anywhere, the marker that
		// setCompleteWithoutMaterials adds or removes.
		return getSave("FAKTURENENTSCHEID").matches("(.*)" + "NM" + "(.*)");
	}

	public String getOrderID() {
		return getSave("NUMMER");
	}

	public String getIndicator() {
		return getSave("INDICATOR");
	}

	@Override
	public String getInfo() {
		return getSave("INFO");
	}

	@Override
	public String getMission() {
		return getSave("ARBEITSAUFTRAG");
	}

	@Override
	public String getScheduleInfo() {
		return getSave("PLANUNGSINFO");
	}

	public String getClientID() {
		return getSave("AGNUMMER");
	}

	@Override
	public String getClientShort() {
		return getSave("AGKUERZEL");
	}

	public String getClientOrderID() {
		return getSave("BESTELLNUMMER");
	}

	@Override
	public String getToolbarHeadLine() {
		return getHeadLine();
	}

	public String getDurationLine() {
		return "";
	}

	public String getHeadLine() {
		// With indicator A, client short K, number 9, no category, no client order number and
		// names Max and Muster, the result is "A-K / 9 / Max Muster". Without the ADR_NAME1 key
		// the name part is "?".
		return Str.combine(getIndicator(), "-", getClientShort(), " / ", getOrderID(), getSave("KATEORIE").isEmpty() ? "" : Str.combine(" (Kat:", getSave("KATEORIE"), "/Prio:", getSave("PRIO"), ")"), " / " , getClientOrderID().isEmpty() ? "" : Str.combine(getClientOrderID(), " / "), containsKey("ADR_NAME1") ? Str.combine(getSave("ADR_NAME2"), " ", getSave("ADR_NAME1")) : "?");
	}
	
	public String getSubLine() {
		// The street line is shown only when ADR_NAME1 exists, the same test the headline uses.
		if(containsKey("ADR_NAME1")){
			return Str.combine(getSave("ADR_STRASSE"), ", ", getSave("ADR_PLZ"), " ", getSave("ADR_ORT"));
		} else {
			return "?";
		}
	}

	public String getDownloadDir() {
		// The parts are joined with underscores, so the values above give "A_K_9".
		return Str.combine(getIndicator(), "_", getClientShort(), "_", getOrderID());
	}

	@Override
	public boolean activateOrder() {
		return false;
	}

	@Override
	public boolean addMaterial(Material material) {
		return true;
	}

	@Override
	public boolean addAddress(Address address) {
		return false;
	}

	@Override
	public boolean addOrderEvent(OrderEvent orderEvent) {
		// The event is stored and saved right away, before the method returns.
		orderEvent.store().save();
		return false;
	}

	@Override
	public boolean addPicture(byte[] data, String comment) {
		try {
			// The row gets a fresh hash key as ID, the indicator as MANDANT, the order number, the
			// comment, the user's login and the image bytes; the database fills both dates with
			// now(). Any exception gives false.
			App.getControler().getDatabase().execute(new Query("insert into ERM_BILDER(ID,MANDANT,AUFTRAG,BEMERKUNG,SAVEDATE,MODIFIED,MLUSER,IMAGE) values(?,?,?,?,now(),now(),?,?)").setParameters(QueryParam.newLong(1, Database.createHashKey()), QueryParam.newString(2, getIndicator()), QueryParam.newString(3, getOrderID()), QueryParam.newString(4, comment), QueryParam.newString(5, App.getControler().getUser().get(User.UserAttribute.LOGIN)), QueryParam.newBlob(6, data)));
			Workbench.Log.notify(this);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean addPictureFromFile(File picture) {
		try {
			// BitmapFactory returns null for a file it cannot decode, and the compress call then
			// throws into the catch.
			Bitmap b = BitmapFactory.decodeFile(picture.getAbsolutePath());
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			// The image is re-encoded as JPEG at quality 70 before the bytes go to the
			// one-argument addPicture.
			b.compress(Bitmap.CompressFormat.JPEG, 70, bytestream);
			addPicture(bytestream.toByteArray());
			Workbench.Log.notify(this);
			App.getControler().setUIModeRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean addProduct(Product product) {
		return true;
	}

	@Override
	public boolean addService(Service service) {
		return true;
	}

	@Override
	public boolean removeAddress(Address address) {
		return true;
	}

	@Override
	public boolean removeOrderEvent(OrderEvent orderEvent) {
		return true;
	}

	@Override
	public boolean removePicture(Picture picture) {
		return true;
	}

	@Override
	public boolean removeService(Service service) {
		return true;
	}

	@Override
	public boolean removeMaterial(Material material) {
		material.isLinkedToProduct();
		return true;
	}

	@Override
	public boolean finishOrder() {
		// The state goes first so that the time record is closed; the completion timestamp then
		// goes into ERLEDIGUNGSDATUM, which getDateFinish reads.
		setWorkState(WorkState.FINISHED);
		setField("ERLEDIGUNGSDATUM", Dcx.getSQLTimestampe(System.currentTimeMillis()));
		return true;
	}

	@Override
	public boolean terminateOrder() {
		// STOPPED closes the span like FINISHED does, and afterwards isBlocked returns true for
		// this order.
		setWorkState(WorkState.STOPPED);
		return true;
	}

	@Override
	public InfoItem getInfoItem_CreationEntry() {
		// An order still in creation is planned on in the planner.
		return InfoItem.create(getStatusIcon(R.dimen.icon_small), 13643776, getHeadLine(), getSubLine())
				.setOnClick(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.PLANNER, AcxProperties.ORDER, this)));
	}

	@Override
	public InfoItem getInfoItem_Scheduled_Timetable() {
		return getInfoItem_Scheduled_Simple();
	}

	@Override
	public InfoItem getInfoItem_Unscheduled_Simple() {
		InfoItem item = new InfoItem(App.getInstance());
		// The main click and the info and technician rows below share this listener, which opens
		// the clipboard for this order ID.
		View.OnClickListener onClickListener = v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD, AcxProperties.REF_ORDER_ID, getId()));
		// The first icon shows undelivered, present or no materials, and the second shows new,
		// read or no info entries. Only the undelivered and info icons get click handlers, and a
		// long click opens the order preview.
		item.setIcon(getStatusIcon(R.dimen.icon_small)).setTitles(13643776, getHeadLine(), getSubLine()).setIcons(hasUndeliveredMaterials() ? R.drawable.cx_box_closed_xox_sign_stop_medium : hasMaterials() ? R.drawable.ex_box_closed_medium : R.drawable.ex_z_empty_medium, hasInfoEntries() ? (hasNewInfoEntries() ? R.drawable.ex_mail_medium : R.drawable.ex_mail_open_medium) : R.drawable.ex_z_empty_medium, null, null).setOnClickListeners(hasUndeliveredMaterials() ? v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_MATERIAL_DELIVERIES, AcxProperties.REF_ORDER_ID, getId())) : null, hasInfoEntries() ? v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_INFOPORTALENTRY_LIST, AcxProperties.REF_ORDER_ID, getId())) : null, null, null).setOnLongClick(v -> {
			App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD_ORDERPREVIEW, AcxProperties.REF_ORDER_ID, getId()));
			return true;
		}).setOnClick(onClickListener);
		boolean noScheduleInfo = getScheduleInfo().isEmpty();
		boolean arrivalTimeScheduled = Dcx.parseDate(getSave("ANKUNFTVON")) > 0;
		boolean noTechnician = getSave("TECHNIKERNUMMER").isEmpty();

		// Extra rows are added only when there is schedule info, an arrival time or a technician
		// number.
		if (noScheduleInfo && !arrivalTimeScheduled && noTechnician) {
			return item;
		} else {
			// Rows appear in this order: arrival window, schedule info, technician.
			BasicViewAdapter<DisplayItem> a = new BasicViewAdapter<>(new DisplayItem[0]);

			if (arrivalTimeScheduled) {
				// The window is built from two "HH:mm" formats, for example "08:00 - 10:00 ".
				a.add(new DisplayItem(App.getInstance()).setMainIcon(R.drawable.ex_signal_flag_checkered_tiny).setTitles(181248, Str.combine(Dcx.get("HH:mm - ", getSave("ANKUNFTVON")), Dcx.get("HH:mm ", getSave("ANKUNFTBIS")))).setIcons(null, null, null, null));
			}

			if (!noScheduleInfo) {
				a.add(new DisplayItem(App.getInstance()).setMainIcon(R.drawable.ex_about_tiny).setTitles(181248, getScheduleInfo()).setIcons(null, null, null, null).setOnHeadClickListener(onClickListener));
			}

			if (!noTechnician) {
				a.add(new DisplayItem(App.getInstance()).setMainIcon(R.drawable.ex_worker_tiny).setTitles(181248, getSave("TECHNIKERNUMMER")).setIcons(null, null, null, null).setOnHeadClickListener(onClickListener));
			}

			// The rows are indented by the small icon size so they line up past the main icon.
			item.getAdapterView().setPadding(App.getDimenAsInt(R.dimen.icon_small), 0, 0, 0);
			item.setAdapter(LinearAdapterView.Divider.NONE, a);
			return item;
		}
	}

	@Override
	public InfoItem getInfoItem_Scheduled_Simple() {
		// One color value is used for an overdue unfinished order, another for a finished one and
		// 0 otherwise, and each is then ORed with one shared constant. An unfinished order shows
		// its planned date and time range, and a finished one shows its finish date and clock.
		int color = (isOverdue() & isNotFinished() ? 134348800 : (!isNotFinished() ? 67174400 : 0)) | 0x1004000;
		return getInfoItem_Unscheduled_Simple().setPrefix(color, isNotFinished() ? Str.array(getDateOfStart(), Str.combine(getTimeOfStart(), " - ", getTimeOfEnd())) : Str.array(Dcx.getDate(getDateFinish()), Dcx.getClock(getDateFinish())));
	}

	@Override
	public Card getCard_Unscheduled_Simple() {
		return Card.create(getStatusIcon(R.dimen.icon_medium), 13328, getHeadLine(), getSubLine()).setAnimated(false).setOnClick(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD, AcxProperties.REF_ORDER_ID, getId())));
	}

	@Override
	public Card getCard_DeliveryEntry() {
		// The prefix is tinted only for a scheduled order, and the card lists this order's
		// materials as delivery entries.
		return Card.create(getStatusIcon(R.dimen.icon_medium), 13328, getHeadLine(), getSubLine()).setPrefix(isScheduled() ? 16793600 : 0, getDateOfStart(), Str.combine(getTimeOfStart(), " - ", getTimeOfEnd())).setAnimated(false).setAdapter(new BasicViewAdapter<>(true, NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER, this), null), Material::getDeliveryEntryItem)).setOnClick(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD, AcxProperties.REF_ORDER_ID, getId())));
	}

	@Override
	public Card getCard_PackingEntry() {
		ExtDrawable technicianIcon = null;

		// The technician badge is built only when TECHNIKERNUMMER is set: the number, with the
		// worker drawable above it, is wrapped as a drawable for the fourth icon slot.
		if (!getSave("TECHNIKERNUMMER").isEmpty()) {
			TextView tv = Tvs.center(Tvs.makeTextView(45, getSave("TECHNIKERNUMMER")));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, App.getInstance().getResources().getDrawable(R.drawable.ex_worker_tiny), null, null);
			technicianIcon = new ExtDrawable(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		return Card.create(getStatusIcon(R.dimen.icon_medium), 13328, getHeadLine(), getSubLine()).setPrefix(isScheduled() ? 16793600 : 0, getDateOfStart(), Str.combine(getTimeOfStart(), " - ", getTimeOfEnd())).setAnimated(false).setAdapter(new BasicViewAdapter<>(NWorkbench.getMaterials(Property.createMap(AcxProperties.ORDER, this), null), Material::getPackingEntryItem)).setIcons(null, null, null, technicianIcon).setOnClick(v -> App.getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.CLIPBOARD, AcxProperties.REF_ORDER_ID, getId())));
	}

	@Override
	public GoogleMapsMarker getGoogleMapsMarker_Simple() {
		// The dimension is divided by the display density so that setTextSize gets a value scaled
		// to the density.
		float textSize = App.getDimen(R.dimen.font_tiny) / App.getDisplayDensity();
		LinearLayout markerLayout = new LinearLayout(App.getInstance());
		markerLayout.setOrientation(LinearLayout.VERTICAL);
		markerLayout.setGravity(Gravity.CENTER);
		markerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		String topString;
		int color;

		String bottomString;

		// A scheduled marker shows the third and second date parts (day and short month name)
		// above the start and end clocks, orange when overdue and blue otherwise. An unscheduled
		// one shows the indicator and client short on gray.
		if (isScheduled()) {
			int[] values = Dcx.getDateParts(getDateStart());
			topString = Str.combine(values[2], "\n", CalendarEvent.Month.getShortName(values[1]));
			bottomString = Str.combine(Dcx.getClock(getDateStart()), "\n", Dcx.getClock(getDateEnd()));
			color = isOverdue() ? R.color.ex_orange : R.color.ex_blue;
		} else {
			topString = getIndicator();
			bottomString = getClientShort();
			color = R.color.ex_gray;
		}

		LinearLayout l = new LinearLayout(App.getInstance());
		// The one-pixel padding over a black background draws a border around the two text boxes.
		l.setPadding(1, 1, 1, 1);
		l.setBackgroundResource(android.R.color.black);
		l.setOrientation(LinearLayout.HORIZONTAL);
		TitleView rightView = new TitleView(App.getInstance());
		TitleView leftView = new TitleView(App.getInstance());
		rightView.setAppearance(254976, topString);
		rightView.getTitle().setTextSize(textSize);
		rightView.setBackgroundResource(color);
		rightView.setPadding(R.dimen.spacing_tiny);
		rightView.getTitle().setGravity(Gravity.RIGHT);
		leftView.setAppearance(221184, bottomString);
		leftView.getTitle().setTextSize(textSize);
		leftView.setPadding(R.dimen.spacing_tiny);
		leftView.setBackgroundResource(android.R.color.white);
		l.addView(rightView);
		l.addView(leftView);
		markerLayout.addView(l, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The black 2 by 10 frame below the box forms the marker's tip.
		FrameLayout tip = new FrameLayout(App.getInstance());
		tip.setLayoutParams(new LinearLayout.LayoutParams(2, 10, 0));
		tip.setBackgroundResource(android.R.color.black);
		markerLayout.addView(tip);
		// The marker sits at the target's coordinates and is bound to this order.
		return GoogleMapsMarker.createMarker(getTarget().getLatitude(), getTarget().getLongitude(), markerLayout).setBindObject(this);
	}
}
