package ralmetor.android.com.pinpool.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts a Gregorian date to the Solar Hijri (Iranian) calendar, e.g. 2015-09-15 gives
 * 1394/6/24, a Tuesday (سه شنبه).
 */
public class PersianCalendar {
    // Years of the Solar Hijri calendar where its 33-year leap cycle shifts.
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};
    // Indexed by Calendar.DAY_OF_WEEK, Sunday = 1.
    private static final String[] WEEK_DAYS = {"", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه",
            "پنجشنبه", "جمعه", "شنبه"};

    private int irYear;
    private int irMonth;
    private int irDay;
    private int weekDay;

    /**
     * month runs from 1 to 12.
     */
    public void setGregorianDate(int year, int month, int day) {
        weekDay = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);
        irYear = year - 621;
        // The Iranian year that starts in this Gregorian year: is its predecessor leap, and on
        // which day of March does it start?
        int[] cal = jalCal(irYear, year);
        int k = dayNumber(year, month, day) - dayNumber(year, 3, cal[1]);
        if (k < 0) {
            // Before Nowruz: still the previous Iranian year, whose Esfand has 30 days if it was
            // leap.
            irYear--;
            k += 179;
            if (cal[0] == 1) {
                k++;
            }
        } else if (k <= 185) {
            irMonth = 1 + k / 31;
            irDay = k % 31 + 1;
            return;
        } else {
            k -= 186;
        }
        irMonth = 7 + k / 30;
        irDay = k % 30 + 1;
    }

    public String getIranianDate() {
        return irYear + "/" + irMonth + "/" + irDay;
    }

    public String getWeekDayStr() {
        return WEEK_DAYS[weekDay];
    }

    /**
     * For Iranian year jy, starting in Gregorian year gy: {years since its last leap year, 0 when
     * jy itself is leap; the day of March on which jy starts}.
     */
    private static int[] jalCal(int jy, int gy) {
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            jump = BREAKS[i] - jp;
            if (jy < BREAKS[i]) {
                break;
            }
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = BREAKS[i];
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        return new int[]{leap == -1 ? 4 : leap, 20 + leapJ - leapG};
    }

    /**
     * The Julian day number of a Gregorian date.
     */
    private static int dayNumber(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }
}
