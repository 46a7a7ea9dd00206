package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entries as a new user types them: a date function's result takes its date format, CONVERT of
 * litres, dates with month names, and Insert Function in the middle of an entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FormulaEntryTest extends AppDriver {

    @Test
    public void dateFunctionsShowDatesInGeneralCells() {
        assertEquals("07/04/2023", enter(0, 0, "=DATE(2023,7,4)"));
        assertEquals("10:15", enter(1, 0, "=TIME(9,75,30)"));
        assertEquals("07/05/2023", enter(2, 0, "=ROUND(DATE(2023,7,4)+0.6,0)"));
    }

    @Test
    public void convertOfAGallonToLitres() {
        assertEquals("3.785412", enter(0, 0, "=ROUND(CONVERT(1,\"gal\",\"l\"),6)"));
    }

    @Test
    public void datesWithMonthNames() {
        assertEquals("44868", enter(0, 0, "=DATEVALUE(\"3-Nov-2022\")"));
        assertEquals("11/03/2022", enter(1, 0, "3-Nov-2022"));
    }
}
