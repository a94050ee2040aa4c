/*
 * Maps work-item status texts to enum constants. Each constant holds a display text, the texts it
 * accepts as matches, an icon index and a restrictions value. find turns an incoming text into a
 * constant, getSimpleState folds the fourteen constants into three coarse groups, and getIcon
 * turns the icon index into a drawable id for a requested size. The setters change the shared
 * constants themselves, so every caller in the process sees the change, and setText also changes
 * what find matches.
 */
package jsg.mobile.modle.coordination;

import jsg.mobile.R;
import jsg.mobile.core.system.Str;

public enum WorkState
{

	/**
	 * The second argument indexes the ico_ arrays (0 to 12) and the third is the restrictions
	 * value; FINISHED and CANCELD use the other constructor, where icon and restrictions come
	 * first and every following text is a match pattern.
	 */
	OPEN("Mobil: Offen", 0, 0x1FFFFF),
	ACTIVE("Mobil: Bearbeitung", 1, 0x1FFFFF),
	PAUSED("Mobil: Pausiert", 2, 0x1FFFFF),
	TIMED("Termin vereinbart", 3, 0x1FFFFF),
	FINISHED(4, 0, "Mobil: Fertig", "Fertig zur SR", "Direktfaktur fertig zur SR", "Auftrag abschließen",
			"Mobil Fertig"),
	WAITING_FOR_SYNC("Warten auf Sync", 5, 0),
	IN_TOUR("Tour gesetzt", 6, 0),
	BLOCKED("Blockiert", 7, 0),
	CANCELD(8, 0, "Auftrag storniert", "Auftrag stornieren"),
	CREATION("Mobil: In Erstellung", 9, 0),
	DRIVE_TO("Mobil: Fahrt zum Auftrag", 10, 0),
	DRIVE_STOP("Mobil: Fahrtunterbrechung", 11, 0),
	STOPPED("Mobil: Abbruch", 12, 0),
	/**
	 * RESUMPTION shares icon index 12 with STOPPED, so both show the stop-sign drawable.
	 */
	RESUMPTION("Mobil: Wiederaufnahme", 12, 0x1FFFFF);

	/**
	 * Texts that find accepts for this constant; the first one, or the only one, is also the
	 * display text.
	 */
	private String[] patterns;
	private String text;
	/**
	 * Returned by getRestrictions as given; 0x1FFFFF has the low 21 bits set.
	 */
	private int restrictions;
	private int icon;

	WorkState(String text, int icon, int restrictions)
	{
		this.text = text;
		this.patterns = new String[] {text};
		this.restrictions = restrictions;
		this.icon = icon;
	}

	/**
	 * At least one pattern is required, since patterns[0] becomes the display text; an empty list
	 * throws ArrayIndexOutOfBoundsException.
	 */
	WorkState(int icon, int restrictions, String... patterns)
	{
		this.text = patterns[0];
		this.patterns = patterns;
		this.restrictions = restrictions;
		this.icon = icon;
	}

	public WorkState setText(String text)
	{
		this.text = text;
		// Replacing the patterns drops every alias, so after FINISHED.setText("Done") the call
		// find("Fertig zur SR") returns OPEN instead of FINISHED.
		this.patterns = new String[] {text};
		return this;
	}

	public WorkState setRestrictions(int restrictions)
	{
		this.restrictions = restrictions;
		return this;
	}

	/**
	 * The index must stay within 0 to 12, or getIcon throws ArrayIndexOutOfBoundsException for
	 * every recognised size.
	 */
	public WorkState setIcon(int icon)
	{
		this.icon = icon;
		return this;
	}

	public static final int	STATE_OPEN			= 2,
			STATE_CLOSED		= 1,
			STATE_DIRECT_STARTABLE	= 3;

	public int getSimpleState()
	{
		// Every constant is listed below, so the default case applies only to a constant added
		// later without being sorted in here.
		switch (this)
		{
			case ACTIVE:
			case CREATION:
			case DRIVE_TO:
			case DRIVE_STOP:
				return STATE_OPEN;
			case WAITING_FOR_SYNC:
			case BLOCKED:
			case CANCELD:
			case FINISHED:
			case STOPPED:
			case IN_TOUR:
			case RESUMPTION:
				return STATE_CLOSED;
			case OPEN:
			case PAUSED:
			case TIMED:
				return STATE_DIRECT_STARTABLE;
			default:
				return STATE_CLOSED;
		}
	}

	@Override
	public String toString()
	{
		return text;
	}

	public String[] getPatterns()
	{
		return patterns;
	}

	public int getRestrictions()
	{
		return restrictions;
	}

	/**
	 * Each array holds 13 drawables in icon-index order, so entry 4, the ok icon, belongs to
	 * FINISHED; all five arrays must keep the same order.
	 */
	private static int[]	 ico_tiny	 = {
			R.drawable.ex_nav_plain_tiny,
			R.drawable.ex_stopwatch_tiny,
			R.drawable.ex_media_pause_tiny,
			R.drawable.ex_calendar_tiny,
			R.drawable.ex_ok_tiny,
			R.drawable.ex_arrow_circle2_tiny,
			R.drawable.ex_map_route_tiny,
			R.drawable.ex_lock2_tiny,
			R.drawable.ex_rubber_stamp_tiny,
			R.drawable.ex_pin2_tiny,
			R.drawable.ex_car_sedan_tiny,
			R.drawable.ex_parking_meter_tiny,
			R.drawable.ex_sign_stop_tiny
	},
	ico_small	 = {
			R.drawable.ex_nav_plain_small,
			R.drawable.ex_stopwatch_small,
			R.drawable.ex_media_pause_small,
			R.drawable.ex_calendar_small,
			R.drawable.ex_ok_small,
			R.drawable.ex_arrow_circle2_small,
			R.drawable.ex_map_route_small,
			R.drawable.ex_lock2_small,
			R.drawable.ex_rubber_stamp_small,
			R.drawable.ex_pin2_small,
			R.drawable.ex_car_sedan_small,
			R.drawable.ex_parking_meter_small,
			R.drawable.ex_sign_stop_small
	},
	ico_medium	 = {
			R.drawable.ex_nav_plain_medium,
			R.drawable.ex_stopwatch_medium,
			R.drawable.ex_media_pause_medium,
			R.drawable.ex_calendar_medium,
			R.drawable.ex_ok_medium,
			R.drawable.ex_arrow_circle2_medium,
			R.drawable.ex_map_route_medium,
			R.drawable.ex_lock2_medium,
			R.drawable.ex_rubber_stamp_medium,
			R.drawable.ex_pin2_medium,
			R.drawable.ex_car_sedan_medium,
			R.drawable.ex_parking_meter_medium,
			R.drawable.ex_sign_stop_medium
	},
	ico_large	 = {
			R.drawable.ex_nav_plain_large,
			R.drawable.ex_stopwatch_large,
			R.drawable.ex_media_pause_large,
			R.drawable.ex_calendar_large,
			R.drawable.ex_ok_large,
			R.drawable.ex_arrow_circle2_large,
			R.drawable.ex_map_route_large,
			R.drawable.ex_lock2_large,
			R.drawable.ex_rubber_stamp_large,
			R.drawable.ex_pin2_large,
			R.drawable.ex_car_sedan_large,
			R.drawable.ex_parking_meter_large,
			R.drawable.ex_sign_stop_large
	},
	ico_huge	 = {
			R.drawable.ex_nav_plain_huge,
			R.drawable.ex_stopwatch_huge,
			R.drawable.ex_media_pause_huge,
			R.drawable.ex_calendar_huge,
			R.drawable.ex_ok_huge,
			R.drawable.ex_arrow_circle2_huge,
			R.drawable.ex_map_route_huge,
			R.drawable.ex_lock2_huge,
			R.drawable.ex_rubber_stamp_huge,
			R.drawable.ex_pin2_huge,
			R.drawable.ex_car_sedan_huge,
			R.drawable.ex_parking_meter_huge,
			R.drawable.ex_sign_stop_huge
	};

	public int getIcon(int size)
	{

		// Size is an R.dimen resource id, not a pixel value; any other id yields 0 instead of a
		// drawable.
		switch (size)
		{
			case R.dimen.icon_tiny:
				return ico_tiny[icon];
			case R.dimen.icon_small:
				return ico_small[icon];
			case R.dimen.icon_medium:
				return ico_medium[icon];
			case R.dimen.icon_large:
				return ico_large[icon];
			case R.dimen.icon_huge:
				return ico_huge[icon];
			default:
				return 0;
		}
	}

	public static WorkState find(String value)
	{
		// A null value, or one that equals no pattern exactly (case and spaces count), falls
		// through to OPEN, the same result as a genuine open text.
		if (value != null)
		{
			// Constants are searched in declaration order and the first equal pattern wins, e.g.
			// "Mobil Fertig" matches the fifth pattern of FINISHED.
			for (WorkState state : WorkState.values())
			{
				for (String pattern : state.getPatterns())
				{
					// The argument value is compared with the pattern as plain text.
					if (pattern.equals(value))
						return state;
				}
			}
		}
		return WorkState.OPEN;
	}

	/**
	 * IN_STATES_DONE is built from the same texts minus "Mobil: In Erstellung", so an item in
	 * creation is in the uneditable list but not in the done list; both must be kept in step with
	 * the patterns above.
	 */
	public static String	IN_STATES_UNEDITABLE = Str.list(",",
			"'","'",
			"Mobil: Fertig","Mobil Fertig",
			"Auftrag storniert","Auftrag stornieren",
			"Warten auf Sync","Mobil: In Erstellung",
			"Mobil: Abbruch",
			"Fertig zur SR","Direktfaktur fertig zur SR","Auftrag abschließen"
	),
	IN_STATES_DONE = Str.list(",",
			"'","'",
			"Mobil: Fertig","Mobil Fertig",
			"Auftrag storniert","Auftrag stornieren",
			"Warten auf Sync",
			"Mobil: Abbruch",
			"Fertig zur SR","Direktfaktur fertig zur SR","Auftrag abschließen"
	);


}
