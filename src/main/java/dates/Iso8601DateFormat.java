/*
 * Converts between Date or Calendar values and fixed-width yyyyMMdd'T'HH:mm:ss text. format turns
 * a Date into a Calendar in the provider's time zone and delegates to formatCalendar, which writes
 * zero-padded fields through appendPadded. parseObject delegates to parseCalendar. That method
 * walks the text with readDigits one fixed-width field at a time and checks each separator. On
 * failure it records the position in the ParsePosition and returns null. Milliseconds are neither
 * written nor read.
 */
package dates;

import logging.Logger2;
import org.apache.xmlrpc.common.TypeFactoryImpl;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>
 * <code>Iso8601DateFormat</code> formatuje i parsuje wartosci data-czas
 * w formacie ISO8601: yyyyMMdd'T'HH:mm:ss.
 * 
 * <p>
 * Reprezentacja tekstowa daty-czasu jest podzielona na dwa segmenty oddzielone
 * literka T. Pierwszy segment jest data (yyyyMMdd), drugi jest czasem
 * (HH:mm:ss).
 * 
 * <p>
 * Implementacja jest <code>thread safe</code> i moze przez to byc
 * wykorzystywana przez kilka watkow zupelnie bez synchronizacji.
 */
public final class Iso8601DateFormat extends Format {

	private static final int DST = 0;

	/**
	 * Selects a branch in getTimeZone by comparison with DST.
	 */
	public final int variant;

	public final TypeFactoryImpl provider;

	/**
	 * Tworzymy instancje <code>Iso8601DateFormat</code>.
	 */
	public Iso8601DateFormat(TypeFactoryImpl provider, int variant) {
		super();
		this.variant = variant;
		this.provider = provider;
	}

	/**
	 * Formatowanie danej argumentem wartosci <code>value</code> jako
	 * {@link Calendar}.
	 * 
	 * @param value który jest formatowany.
	 * @param toAppendTo aby dodac wynik
	 * @param position ktore obsluzyc
	 * @return <code>toAppendTo</code>
	 * @throws ClassCastException jesli <code>value</code> nie jest instancja
	 *         {@link Calendar} lub {@link Date}
	 */
	@Override
	public final StringBuffer format(Object value, StringBuffer toAppendTo,
			FieldPosition position) {
		// Only a Date is converted. Any other non-null value reaches formatCalendar as is and is
		// cast to Calendar there, while null is logged and leaves toAppendTo unchanged.
		if (value != null && value instanceof Date) {
			Calendar calendar = Calendar.getInstance(getTimeZone());
			calendar.setTime((Date) value);
			value = calendar;
		}
		formatCalendar(value, toAppendTo, position);
		return toAppendTo;
	}

	/**
	 * Parsuje tekst ISO8601 i zwraca {@link Date} lub <code>null</code>, gdy
	 * tekstu nie da sie odczytac.
	 * 
	 * @see java.text.Format#parseObject
	 */
	@Override
	public final Object parseObject(String source, ParsePosition pos) {
		// A null result leaves the index of pos untouched.
		Calendar calendar = (Calendar) parseCalendar(source, pos);
		return calendar == null ? null : calendar.getTime();
	}

	/**
	 * @param source
	 * @param pos
	 * @return {@link Calendar} lub <code>null</code> przy bledzie
	 */
	public final Object parseCalendar(String source, ParsePosition pos) {
		if (source == null) {
			Logger2.e("The String argument must not be null.");
			return null;
		}
		if (pos == null) {
			Logger2.e("The ParsePosition argument must not be null.");
			return null;
		}
		// Fields are consumed in order with a moving index. Starting at 0, the date takes 0-7, 'T'
		// is at 8, the hour 9-10, ':' 11, the minute 12-13, ':' 14 and the second 15-16, so the
		// index ends at 17.
		int index = pos.getIndex();
		int length = source.length();
		StringBuffer buffer = new StringBuffer();
		int year;
		int month;
		int day;
		int hour;
		int minute;
		int second;
		index = readDigits(source, index, buffer, 4);
		// readDigits never returns more than four digits here, so this check requires exactly four
		// for the year.
		if (buffer.length() < 4) {
			pos.setErrorIndex(index);
			return null;
		}
		year = Integer.parseInt(buffer.toString());
		index = readDigits(source, index, buffer, 2);
		if (buffer.length() != 2) {
			pos.setErrorIndex(index);
			return null;
		}
		month = Integer.parseInt(buffer.toString());
		index = readDigits(source, index, buffer, 2);
		if (buffer.length() != 2) {
			pos.setErrorIndex(index);
			return null;
		}
		day = Integer.parseInt(buffer.toString());
		// Separator checks test index < length first, so text that ends right after a field fails
		// here instead of throwing.
		if (!(index < length && source.charAt(index) == 'T')) {
			pos.setErrorIndex(index);
			return null;
		}
		index++;
		index = readDigits(source, index, buffer, 2);
		if (buffer.length() != 2) {
			pos.setErrorIndex(index);
			return null;
		}
		hour = Integer.parseInt(buffer.toString());
		if (!(index < length && source.charAt(index) == ':')) {
			pos.setErrorIndex(index);
			return null;
		}
		index++;
		index = readDigits(source, index, buffer, 2);
		if (buffer.length() != 2) {
			pos.setErrorIndex(index);
			return null;
		}
		minute = Integer.parseInt(buffer.toString());
		if (!(index < length && source.charAt(index) == ':')) {
			pos.setErrorIndex(index);
			return null;
		}
		index++;
		index = readDigits(source, index, buffer, 2);
		if (buffer.length() != 2) {
			pos.setErrorIndex(index);
			return null;
		}
		second = Integer.parseInt(buffer.toString());
		Calendar calendar = Calendar.getInstance(getTimeZone());
		// Calendar months are zero-based, hence month - 1. MILLISECOND is reset because
		// getInstance starts from the current instant.
		calendar.set(year, month - 1, day, hour, minute, second);
		calendar.set(Calendar.MILLISECOND, 0);
		// The index advances only on success, to just past the seconds.
		pos.setIndex(index);
		return calendar;
	}

	/**
	 * Czytanie nie wiecej, niz <code>length</code> cyfr od danego
	 * <code>string</code> z przesunieciem <code>offset</code> i ataszowanie
	 * ich do <code>buffer</code>.
	 * 
	 * 
	 * @param s tekst ktory skanujemy
	 * @param offset indeks w <code>s</code>, aby rozpoczac skanowanie
	 * @param length maksymalna liczba cyfr do przyjecia
	 * @return indeks w <code>s</code> za ostatnia odczytana cyfra
	 */
	public static int readDigits(String s, int offset,
			StringBuffer buffer, int length) {
		int end = s.length();
		// Clearing the buffer first lets callers reuse one buffer. After the call, its length
		// tells how many digits were taken, which is how parseCalendar detects short fields.
		buffer.setLength(0);
		// Stops after length digits, at the end of s, or at the first non-digit. For example,
		// reading "12:" with length 2 returns offset + 2.
		while (length-- > 0 && offset < end) {
			char c = s.charAt(offset);
			if (Character.isDigit(c)) {
				buffer.append(c);
				offset++;
			} else { // napotkano inny niz cyfra znak
				break;
			}
		}
		return offset;
	}

	/**
	 * Formatuje dany obiekt <code>calendar</code> na standard ISO8601.
	 * 
	 * @param calendar - to jest {@link Calendar} z wartoscia data.
	 * @param buffer - to jest {@link StringBuffer} dla tekstowego przedstawienia
	 *        <code>calendar</code>.
	 * @param position - to jest {@link FieldPosition}.
	 * @return <code>buffer</code> lub <code>null</code>, gdy argument jest
	 *         <code>null</code>
	 */
	public final StringBuffer formatCalendar(Object calendar,
			StringBuffer buffer, FieldPosition position) {
		if  (calendar == null) {
			Logger2.e("The Calendar argument must not be null.");
			return null;
		}
		if (buffer == null) {
			Logger2.e("The StringBuffer argument must not be null.");
			return null;
		}
		if (position == null) {
			Logger2.e("The FieldPosition argument must not be null.");
			return null;
		}
		// Fields come from c in its own time zone, not from getTimeZone; only Dates converted by
		// format use the provider's zone.
		Calendar c = (Calendar) calendar;
		appendPadded(buffer, c.get(Calendar.YEAR), 4);

		// UWAGA: Klasa Calendar dla miesiaca indeksuje liczby od 0, zatem
		// prawidlowy mechanizm przenumerowania to dodanie +1.

		appendPadded(buffer, c.get(Calendar.MONTH) + 1, 2);
		appendPadded(buffer, c.get(Calendar.DATE), 2);

		buffer.append('T');

		appendPadded(buffer, c.get(Calendar.HOUR_OF_DAY), 2);
		buffer.append(':');
		appendPadded(buffer, c.get(Calendar.MINUTE), 2);
		buffer.append(':');
		appendPadded(buffer, c.get(Calendar.SECOND), 2);
		return buffer;
	}

	/**
	 * Dopisuje do <code>buffer</code> liczbe <code>n</code> uzupelniona
	 * zerami z lewej do <code>size</code> cyfr.
	 * 
	 * @param buffer <code>StringBuffer</code> umozliwiajacy po prostu dopisac
	 *        liczbe <code>n</code>.
	 * @param n <code>int</code> to jest liczba, ktora bedzie zapisana w
	 *        <code>size</code>
	 * @param size <code>int</code> to jest oczekiwana wielkosc zapisywanej
	 *        liczby
	 */
	public static void appendPadded(StringBuffer buffer, int n, int size) {
		// Pads by counting the characters of the decimal string. For example, n 7 with size 2
		// gives 07, and a value already at or over size is appended unchanged.
		String s = Integer.toString(n);
		int length;
		for (length = s.length(); length < size; length++) {
			buffer.append('0');
		}
		buffer.append(s);
	}

	/**
	 * Every variant resolves to the time zone of the config of provider's controller.
	 */
	public final TimeZone getTimeZone() {
		switch (variant) {
			case DST:
				return provider.getController().getConfig().getTimeZone();
			default:
				return provider.getController().getConfig().getTimeZone();
		}
	}
}
