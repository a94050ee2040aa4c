/*
 * Fixed layout values grouped by purpose: spacing steps, a font-size ladder, and toolbar, divider,
 * shadow and glow dimensions. Every value is a double, and the code gives no unit.
 */
package jsg.mobile.core.resources;

public final class RTSizes 
{
	public static class Spacing
	{
		public static final double SMALL = 5;
		public static final double MEDIUM = 10;
		public static final double LARGE = 20;
		public static final double HUGE = 30;
		/**
		 * TINY comes last in the list but has the smallest value, so the ascending order is TINY,
		 * SMALL, MEDIUM, LARGE, HUGE.
		 */
		public static final double TINY = 2;
	}
	
	public static class Font
	{
		public static final double TINY = 10;
		public static final double SMALL = 12;
		public static final double MEDIUM = 14;
		public static final double LARGE = 18;
		public static final double HUGE = 20;
		public static final double BIG = 24;
		public static final double GIGANT = 30;
	}
	
	public static class Dimensions
	{
		public static final double TOOLBAR_HEIGHT = 60;
		public static final double SIMPLE_DIVIDER = 1;
		
		public static final double SHADOW_DEFAULT_OFFSET_X = 0;
		/**
		 * Derived from the divider width: 1 * 3 = 3.
		 */
		public static final double SHADOW_DEFAULT_OFFSET_Y = SIMPLE_DIVIDER * 3;
		public static final double SHADOW_DEFAULT_BLUR_RADIUS = 4;
		
		public static final double SHADOW_ACTIVE_OFFSET_X = 0;
		public static final double SHADOW_ACTIVE_OFFSET_Y = 0;
		/**
		 * The active shadow has no offset and only spreads, with a blur five times the default (20
		 * vs 4).
		 */
		public static final double SHADOW_ACTIVE_BLUR_RADIUS = 20;
		
		public static final double GLOW_WHITE_BLUR_RADIUS = 100;
	}
	
	public static class Icons
	{
		
	}
}
