/*
 * Holds mutable static settings and state shared across the application; other classes read and
 * write these fields directly.
 */
package unnamed;

public final class TournamentConstants {
	/**
	 * Row 0 holds only -1.
	 */
	public static final byte[][] teamOrderTable = {{-1, -1, -1, -1, -1, -1},
			{1, 2, 3, 6, 13, 12}, {4, 5, 7, 8, 10, 9},
			{11, 26, 27, 28, 30, 29}, {15, 18, 20, 24, 32, 31},
			{16, 14, 19, 17, 22, 21}, {34, 25, 39, 37, 43, 46},
			{33, 23, 35, 36, 38, 41}, {40, 42, 45, 44, 48, 47}};

	public static byte language;
	public static byte baseOffsetHours = 0;
	public static byte matchSlots = 64;
	public static byte teamsPerGroup;
	public static byte selectionMode;
	/**
	 * FixtureStore.formatKickoffTime adds this to each calendar hour.
	 */
	public static byte timeOffsetHours;
	public static byte daylightSaving = -1;

	public static long startTimestamp;
	public static long deadlineMillis = 1214094617000L;
	/**
	 * MainMenu treats 0 as already registered.
	 */
	public static byte registrationState;
	public static int counter;

	public static long lastSyncMillis;
	public static long lastUpdateMillis;
}
