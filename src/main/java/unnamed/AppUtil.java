/*
 * Provides static helpers used across the program. They check whether a record store exists, pack
 * dates into decimal integers and format them, and encode numbers big-endian into byte arrays for
 * records. They also divide with rounding up, wrap text to a font width, load images, and cut one
 * frame out of a grid image. Each write method is the mirror of its read method, so writeInt
 * followed by readInt at the same offset returns the original value.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class AppUtil {
	//Verifica si el almacén existe.
	public static boolean hasRecordStore(String recordStoreName) {
		String stores[];
		boolean exists = false;
		// RecordStore.listRecordStores returns null when the MIDlet owns no stores, so the result
		// is then false; the loop stops at the first match.
		if ( (stores = RecordStore.listRecordStores()) != null) {
			for (byte i = 0; !exists && i < stores.length; i++) {
				if (recordStoreName.equals(stores[i])) {
					exists = true;
				}
			}
		}
		return exists;
	}

	public static String formatMonth(Calendar aCalendar) {
            // Calendar.MONTH is zero-based, so 1 is added before the empty-string concatenation:
            // March gives 2 + 1 = "3", with no zero padding.
            return aCalendar.get(Calendar.MONTH) + 1 + "";
	}
	
	public static String formatDay(Calendar aCalendar) {
            return aCalendar.get(Calendar.DAY_OF_MONTH) + "";
	}
	
        public static String formatDate(int date) {
            // Expects a five-digit value such as the result of dateToInt. Adding 100 raises the
            // month digits by one: 60205 becomes "60305", so the output is "03/05". The first
            // digit is dropped, and a shorter input makes substring throw.
            String aux = String.valueOf(date + 100);
            return aux.substring(1,3) + "/" + aux.substring(3,5);
        }

	public static int yesterdayDate() {
		Date theDate = new Date();
		// 86400000 ms is 24 hours, so this packs the date of the same instant one day earlier.
		long yesterday = theDate.getTime()-86400000L;
		return dateToInt(new Date(yesterday));
	}
	
	public static int dateToInt(Date theDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		int theYear = cal.get(Calendar.YEAR);
		int theMonth = cal.get(Calendar.MONTH);
		int theDay = cal.get(Calendar.DAY_OF_MONTH);
		// Only the last digit of the year is kept, and the month is the raw zero-based value
		// padded to two digits: the 5th of March in a year ending in 6 gives "6" + "02" + "05" =
		// 60205.
		String newYear = String.valueOf(theYear%10);
		String newMonth = (theMonth<10) ? "0"+String.valueOf(theMonth): String.valueOf(theMonth);
		String newDay = (theDay<10) ? "0"+String.valueOf(theDay): String.valueOf(theDay);
		return Integer.parseInt(newYear+newMonth+newDay);
	}

	public static  short readShort(byte[] record, short offset) {
		// The high byte is left unmasked so it carries the sign, while the low byte is masked to
		// stop sign extension: {0xFF, 0xFE} reads as -2.
		return (short) (    (   (record[offset])<< 8) +
				(   (record[offset + 1]) & 0xff));
	}
	
	public static int readInt(byte[] record, short offset) {
		return (        ( record [offset    ] << 24)    +
				((record [offset + 1] & 0xff) << 16)    +
				((record [offset + 2] & 0xff) <<  8)    +
				((record [offset + 3] & 0xff)));
	}

	public static long readLong(byte[] record, short offset) {
		// Each byte is widened to long before shifting; shifting an int by 56 would use only 56
		// mod 32 = 24 bits.
		return (   (((long) record [offset    ])<<56) +
				(((long) record [offset + 1] & 0xff)<<48) +
				(((long) record [offset + 2] & 0xff)<<40)   +
				(((long) record [offset + 3] & 0xff)<<32)   +
				(((long) record [offset + 4] & 0xff)<<24)   +
				(((long) record [offset + 5] & 0xff)<<16)   +
				(((long) record [offset + 6] & 0xff)<< 8)   +
				(((long) record [offset + 7] & 0xff)));
	}

	public static void writeShort(byte[] record, short offset, short aShort) {
		// Writes the high byte first, matching readShort; the cast to byte keeps the low 8 bits.
		record[offset]    = (byte) (aShort>>>8 & 0xff);
		record[offset + 1] = (byte) (aShort     & 0xff);
	}

	public static void writeInt(byte[] record, short offset, int aInt) {
		record[offset    ] = (byte) (aInt>>>24 & 0xff);
		record[offset + 1] = (byte) (aInt>>>16 & 0xff);
		record[offset + 2] = (byte) (aInt>>> 8 & 0xff);
		record[offset + 3] = (byte) (aInt      & 0xff);
	}

	public static void writeLong(byte[] dest, short offset, long aLong) {
		dest[offset    ] = (byte) (aLong >>> 56 & 0xff);
		dest[offset + 1] = (byte) (aLong >>> 48 & 0xff);
		dest[offset + 2] = (byte) (aLong >>> 40 & 0xff);
		dest[offset + 3] = (byte) (aLong >>> 32 & 0xff);
		dest[offset + 4] = (byte) (aLong >>> 24 & 0xff);
		dest[offset + 5] = (byte) (aLong >>> 16 & 0xff);
		dest[offset + 6] = (byte) (aLong >>>  8 & 0xff);
		dest[offset + 7] = (byte) (aLong        & 0xff);
	}

	// Realiza la división de dos enteros redondeando hacia arriba
	//
	// @param number		Dividendo
	// @param divisor		Divisor
	// @return 			Cociente de la división

	public static byte divideRoundUp(short number, byte divisor) {
			// 7 and 3 give 2 + 1 = 3, while 6 and 3 give exactly 2. With a negative number the
			// remainder is not positive, so the quotient is truncated toward zero. The cast to
			// byte wraps quotients above 127.
			return  (byte) ((number % divisor) > 0 ? number / divisor + 1 : number / divisor);
	}


	/**
	 * Width is measured from lineStart up to each space. When it exceeds maxWidth, the text up to
	 * the previous space on that line is emitted. A word wider than maxWidth is never split.
	 */
	public static String[] wrapText (Font font, String text, short maxWidth) {
		Vector lines = new Vector();
		int lastSpace = 0;
		int lineStart = 0;
                int space;
		int substringWidth;
		space = 0;

		// space starts at 0 and each search begins at space + 1, so a space at index 0 is never a
		// break point; lastSpace holds the candidate break just before the current space.
		while (space != -1) {
                    // For "aa bb cc", the widths up to the spaces at indexes 2 and 5 fit. The loop
                    // ends with lastSpace = 5 and no line emitted, so the tail check below breaks
                    // there.
                    if (lastSpace > lineStart && (substringWidth = font.substringWidth(text, lineStart, space - lineStart)) > maxWidth) {
                        lines.addElement(text.substring(lineStart, lastSpace));
                        // Leaving space, use +1 to eliminate it
                        lineStart = lastSpace + 1;
                    }
                    lastSpace = space;
                    space = text.indexOf(' ', space + 1);
		}

		// The rest of the text from lineStart is measured only once here, so at most one more
		// break is made after the loop.
		if (lastSpace > lineStart && (substringWidth = font.substringWidth(text, lineStart, text.length() - lineStart)) > maxWidth) {
                        lines.addElement(text.substring(lineStart, lastSpace));
                        // Leaving space, use +1 to eliminate it
                        lineStart = lastSpace + 1;
		}

		// The remainder is always added, so the result has at least one element; empty text yields
		// a single empty string.
		lines.addElement(text.substring(lineStart));

		String result[] = new String[lines.size()];
		Enumeration elements = lines.elements();
                int index = 0;

		while (elements.hasMoreElements()) {
                    result[index++] = (String)elements.nextElement();
		}
		return result;
	}

	/**
	 * datetime is packed in decimal as MMDDhhmm. 5141530 sets MONTH 5, DATE 14, hour 15 and minute
	 * 30, with the month digits stored unchanged in the zero-based field. The year is a fixed
	 * literal, and seconds and milliseconds keep the current values from getInstance.
	 */
	public static Calendar toCalendar(int datetime) {
		Calendar theCalendar = Calendar.getInstance(); // config the calendar.
		theCalendar.set(Calendar.YEAR, 2006);
		theCalendar.set(Calendar.MONTH, (datetime/1000000)%100);
		theCalendar.set(Calendar.DATE, (datetime/10000)%100);
		theCalendar.set(Calendar.HOUR_OF_DAY, (datetime/100)%100);
		theCalendar.set(Calendar.MINUTE, datetime%100);
		java.util.Date date = theCalendar.getTime();
		// The two offsets are added in hours and converted at 3600000 ms per hour; a total of 2
		// moves the time forward by 7200000 ms.
		long dateInMillis =date.getTime()+(TournamentConstants.timeOffsetHours+TournamentConstants.baseOffsetHours)*3600000;
		theCalendar.setTime(new java.util.Date(dateInMillis));
		return theCalendar;
	}
	
	public static Image loadImage(String path) {
		// Returns null when the image cannot be read; startApp passes this result straight to
		// SplashCanvas.
		Image loaded = null;
		try {
			loaded = Image.createImage(path);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return loaded;
	}
	
	public static Image getFrame(byte index, Image source, byte width, byte height) {
		// Frames are numbered row by row. A 64-pixel-wide source with 16-pixel frames has 4
		// columns, so index 6 is row 1, column 2, drawn at (-32, -16) into the container.
		int columns = 0;
		if ((source.getWidth() % width) > 0) {
			throw new IllegalArgumentException("El ancho del frame no es múltiplo del ancho de la imagen");
		} else {
			columns = source.getWidth() / width;
		}
		if ((source.getHeight() % height) > 0) {
			throw new IllegalArgumentException("El alto del frame no es múltiplo del alto de la imagen");
		}
		// Fila y columna del frame dentro de la imagen
		byte yFrame = (byte)(index / columns);
		// Both branches give index % columns.
		byte xFrame = (byte) (index < columns ? index : index % columns);
		Image container = Image.createImage(width, height);
		Graphics g = container.getGraphics();
		g.drawImage(source, -(xFrame * width), -(yFrame * height), 0);
		// Image.createImage(Image) returns an immutable copy of the mutable container that was
		// drawn into.
		return Image.createImage(container);
	}
}
