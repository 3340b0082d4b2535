/*
 * Checks three app rules against fixed examples, each test building its own object with no shared
 * state. PersianCalendar turns Gregorian dates into Solar Hijri dates with weekday names, Check
 * reads a bill type and an amount from the ids, and Find pulls a number out of a label.
 */
package ralmetor.android.com.pinpool;

import org.junit.Test;

import ralmetor.android.com.pinpool.calendar.PersianCalendar;
import ralmetor.android.com.pinpool.d.Check;
import ralmetor.android.com.pinpool.d.Find;

import static org.junit.Assert.assertEquals;

/** The date conversion, the bill code and the label rules that the payment screens rest on. */
public class RulesTest {

    /**
     * Gives the date, then one space, then the weekday name, so each assertion checks the
     * conversion and the weekday together.
     */
    private static String iranian(int year, int month, int day) {
        PersianCalendar c = new PersianCalendar();
        c.setGregorianDate(year, month, day);
        return c.getIranianDate() + " " + c.getWeekDayStr();
    }

    @Test
    public void convertsGregorianDatesToSolarHijri() {
        assertEquals("1394/6/24 سه شنبه", iranian(2015, 9, 15));
        assertEquals("1394/6/31 سه شنبه", iranian(2015, 9, 22));
        assertEquals("1394/7/1 چهارشنبه", iranian(2015, 9, 23));
        assertEquals("1378/10/11 شنبه", iranian(2000, 1, 1));
    }

    @Test
    public void yearsTurnAtNowruzAndLeapYearsEndOnEsfand30() {
        // 1394 ends on Esfand 29 and 1395 runs to Esfand 30, so the new year falls on March 20 in
        // 2016 and on March 21 in 2017.
        assertEquals("1394/12/29 شنبه", iranian(2016, 3, 19));
        assertEquals("1395/1/1 یکشنبه", iranian(2016, 3, 20));
        assertEquals("1395/12/30 دوشنبه", iranian(2017, 3, 20));
        assertEquals("1396/1/1 سه شنبه", iranian(2017, 3, 21));
    }

    @Test
    public void billTypeIsTheSecondToLastDigitAndAmountThePaymentIdsThousands() {
        Check check = new Check();
        String[] types = {"قبض نا مشخص", "قبض آب", "قبض برق", "قبض گاز", "قبض تلفن ثابت",
                "قبض تلفن همراه", "قبض شهرداری", "قبض نا مشخص"};
        // Digits 1 to 6 give the six named types and 0 and 7 the unknown label; the fixed last
        // digit 9 shows the type comes from the digit before it.
        for (int digit = 0; digit <= 7; digit++) {
            assertEquals(types[digit], check.billType("12345" + digit + "9"));
        }
        // Both expectations fit dropping the last five digits and appending 000: 1500160 leaves
        // 15, giving 15000, and a five-digit id leaves nothing, giving 000.
        assertEquals("15000", check.amount("1500160"));
        assertEquals("000", check.amount("12345"));
    }

    @Test
    public void findsTheNumberInALabel() {
        Find find = new Find();
        assertEquals(3, find.findIntFromString("3عدد"));
        assertEquals(0, find.findIntFromString("انتخاب تعداد"));
    }
}
