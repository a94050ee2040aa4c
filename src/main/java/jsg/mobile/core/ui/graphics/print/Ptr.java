/*
 * Constants and a lookup used to lay out text-based print pages: default page size in characters,
 * a blank and a solid block character, box-drawing glyphs for grid borders, and direction bit
 * flags. PtrGrid fills borders with X, then combines the flags to choose each glyph.
 */
package jsg.mobile.core.ui.graphics.print;

/**
 * <b>Helper-Class for Text-developed Layout-Prints</b>
 */
public class Ptr
{
	/* Constants */

	public static final int COLUMNS = 100;
	public static final int ROWS = 74;
	public static final int FONT = 14;

	public static final char N = '\u0020';
	public static final char X = '\u2588';
	public static final char HB = '\u2500';
	public static final char VB = '\u2502';

	public static final char TL = '\u250C';
	public static final char TR = '\u2510';
	public static final char BL = '\u2514';
	public static final char BR = '\u2518';
	public static final char ML = '\u251C';
	public static final char MR = '\u2524';
	public static final char TC = '\u252C';
	public static final char BC = '\u2534';
	public static final char MC = '\u253C';

	/**
	 * Distinct powers of two, so ORing the neighbours of a cell gives each combination a unique
	 * value for the switch in PtrGrid.build.
	 */
	public static final int WEST = 1;
	public static final int NORTH = 2;
	public static final int EAST = 4;
	public static final int SOUTH = 8;

	/* Utilities */

	/**
	 * Check if given character is a border-character
	 */
	public static boolean isBorderPart(char c)
	{
		switch (c)
		{
			case HB:
			case VB:
			case X:
			case TL:
			case ML:
			case BL:
			case TC:
			case MC:
			case BC:
			case TR:
			case MR:
			case BR:
				return true;

			default:
				return false;
		}
	}
}
