/*
 * Enters financial, date and database formulas into cells through the AppDriver base and compares
 * each cell's shown text with a hand-worked result. table lays out source ranges from A1 on, and
 * check puts its formulas in column index 10, clear of those ranges, so formulas can refer to
 * them. Setting doc().locked partway through a test moves the formulas after it into the 1904 date
 * system.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The financial, date and time, and database worksheet functions typed into cells, with
 * the 1900 and 1904 date systems, checked against values worked out by hand; then the errors the
 * handlers give for arguments out of range.
 */
@RunWith(RobolectricTestRunner.class)
public class FinancialDateDatabaseTest extends AppDriver {

    /** Types each formula into its own cell of column K and checks what the cell shows. */
    void check(String... formulaThenShown) {
        // i steps by two over formula and expected-text pairs, so the formulas land in rows 40,
        // 42, 44 and on; an odd count of texts leaves the last formula without a partner, and i +
        // 1 then runs past the array.
        for (int i = 0; i < formulaThenShown.length; i += 2) {
            assertEquals(formulaThenShown[i], formulaThenShown[i + 1], enter(40 + i, 10, formulaThenShown[i]));
        }
    }

    /** Types the rows of a table from A1 on, one array of texts a row. */
    void table(String[]... rows) {
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                // Null cells are skipped, so a row can leave gaps, as dateSheet does to keep the
                // date already typed in A1, and rows may differ in length.
                if (rows[r][c] != null) {
                    enter(r, c, rows[r][c]);
                }
            }
        }
    }

    /**
     * Row 0 holds the headings, so the flows are A2:A7, the dates B2:B6 and the amounts C2:C6. SLN
     * gives 22500 / 10 = 2250, and the first DDB year gives 2400 × 2 / 10 = 480, for 2730. IPMT's
     * first month is 8000 × 0.1 / 12 = 66.67, which with PPMT's 75.62 makes -142.29. B2+45 is
     * 2008-02-15, PRICE's settlement. The coupon days are 71 from 15 November 2010 to 25 January
     * 2011 and 110 on to 15 May 2011, whose serial is 40678.
     */
    @Test
    public void financialSheet() {
        // cash flows under a heading (A), typed dates (B) and dated amounts (C)
        table(new String[]{"Flows", "Date", "Amount"},
                new String[]{"-70000", "2008-01-01", "-10000"},
                new String[]{"12000", "2008-03-01", "2750"},
                new String[]{"15000", "2008-10-30", "4250"},
                new String[]{"18000", "2009-02-15", "3250"},
                new String[]{"21000", "2009-04-01", "2750"},
                new String[]{"26000"});
        // &"" shows a result as its plain number, not in the format its function gives a General cell
        check("=ROUND(PMT(0.08/12,10,10000),2)", "-1037.03",
                "=ROUND(PV(0.08/12,12*20,500),2)", "-59777.15",
                "=ROUND(FV(0.06/12,10,-200,-500,1),2)", "2581.4",
                "=ROUND(NPER(1%,-100,1000),4)", "10.5886",
                "=ROUND(RATE(48,-200,8000),8)", "0.00770147",
                "=ROUND(IRR(A1:A7),7)", "0.0866309",
                "=ROUND(NPV(10%,-10000,3000,4200,6800),2)", "1188.44",
                "=ROUND(MIRR(A2:A7,10%,12%),6)", "0.098669",
                "=ROUND(XNPV(0.09,C2:C6,B2:B6),2)", "2086.65",
                "=ROUND(XIRR(C2:C6,B2:B6),6)", "0.373363",
                "=ROUND(IPMT(0.1/12,1,36,8000),2)+ROUND(PPMT(0.1/12,1,24,2000),2)", "-142.29",
                "=ROUND(CUMIPMT(0.09/12,360,125000,13,24,0),2)", "-11135.23",
                "=SLN(30000,7500,10)+DDB(2400,300,10,1)&\"\"", "2730",
                "=ROUND(DB(1000000,100000,6,7,7),2)", "15845.1",
                "=ROUND(VDB(2400,300,120,6,18),2)", "396.31",
                "=ROUND(PRICE(\"2008-02-15\",\"2017-11-15\",5.75%,6.5%,100,2),5)", "94.63436",
                "=ROUND(YIELD(B2+45,\"2016-11-15\",5.75%,95.04287,100,2),6)", "0.065",
                "=COUPDAYBS(\"2011-01-25\",\"2011-11-15\",2,1)&\" \"&COUPDAYSNC(\"2011-01-25\",\"2011-11-15\",2,1)"
                        + "&\" \"&COUPNUM(\"2011-01-25\",\"2011-11-15\",2,1)&\" \"&COUPNCD(\"2011-01-25\",\"2011-11-15\",2,1)",
                "71 110 2 40678",
                "=ROUND(DURATION(\"2018-07-01\",\"2048-01-01\",8%,9%,2,1),6)", "10.919145",
                "=ROUND(ODDLPRICE(\"2008-02-07\",\"2008-06-15\",\"2007-10-15\",3.75%,4.05%,100,2),6)", "99.878286",
                "=ROUND(ODDFPRICE(\"2008-11-11\",\"2021-03-01\",\"2008-10-15\",\"2009-03-01\",7.85%,6.25%,100,2,1),6)", "113.597717",
                "=ROUND(ACCRINT(\"2008-03-01\",\"2008-08-31\",\"2008-05-01\",10%,1000,2),6)", "16.666667",
                "=ROUND(TBILLEQ(\"2008-03-31\",\"2008-06-01\",9.14%),6)", "0.094151",
                "=ROUND(DISC(\"2007-01-25\",\"2007-06-15\",97.975,100,1),9)", "0.052420213",
                "=AMORDEGRC(2400,\"2008-08-19\",\"2008-12-31\",300,1,15%,1)", "776");
    }

    /**
     * DAYS360 moves a 31st to the 30th, and in the US method the last day of February too, so 29
     * February to 31 March counts 30. YEARFRAC is 209/360 against 211/366. DATEDIF gives 3 years,
     * 2 months, 14 days, and 75 days. WORKDAY counts 21, 23, 26, 27 and 28 November, passing over
     * the 22 November holiday, which is 8 days on.
     */
    @Test
    public void dateSheet() {
        // A typed ISO date is stored as a date serial but shown month first; the formulas below
        // read it through A1.
        assertEquals("01/15/2024", enter(0, 0, "2024-01-15"));
        // A2 gets the time 18:30, and B1:B2 become the holiday list for NETWORKDAYS and WORKDAY.
        table(new String[]{null, "2012-11-22"}, new String[]{"18:30", "2012-12-25"});
        // A1 minus its own DATE is 0, which leaves DATEVALUE's 45306. DATE(1900,2,29) is serial
        // 60, and DAY(60) reads it back as 29. Year 108 is taken as 2008, and month 14 of 2024
        // rolls into February 2025. 15 January 2024 is a Monday, so the WEEKDAY types give 2, 1, 0
        // and 3, and serial 1 gives a Sunday's 1. 18:30 is 1110 minutes, plus the 0.25 day of
        // 6:00.
        check("=A1-DATE(2024,1,15)+DATEVALUE(\"2024-01-15\")&\"\"", "45306",
                "=DATE(1900,2,29)&\" \"&DATE(1900,3,1)&\" \"&DAY(60)&\" \"&DATE(108,1,2)&\" \"&DATE(2024,14,1)", "60 61 29 39449 45689",
                "=YEAR(A1)*10000+MONTH(A1)*100+DAY(A1)", "20240115",
                "=WEEKDAY(A1)&WEEKDAY(A1,2)&WEEKDAY(A1,3)&WEEKDAY(A1,16)&WEEKDAY(1)", "21031",
                "=HOUR(A2)*60+MINUTE(A2)+TIMEVALUE(\"6:00\")", "1110.25",
                "=EDATE(\"2024-01-31\",1)=EOMONTH(A1,1)", "TRUE",
                "=TEXT(EOMONTH(A1,-13),\"yyyy-mm-dd\")&TEXT(0,\" d/m\")&TEXT(60,\" d/m dddd\")", "2022-12-31 0/1 29/2 Wednesday",
                "=DAYS360(\"2024-01-31\",\"2024-03-31\")&\" \"&DAYS360(\"2024-02-29\",\"2024-03-31\")&\" \"&DAYS360(\"2024-01-30\",\"2024-03-31\",TRUE)",
                "60 30 60",
                "=ROUND(YEARFRAC(\"2012-01-01\",\"2012-07-30\"),8)&\" \"&ROUND(YEARFRAC(\"2012-01-01\",\"2012-07-30\",1),8)",
                "0.58055556 0.57650273",
                "=DATEDIF(\"2001-06-01\",\"2004-08-15\",\"y\")&DATEDIF(\"2001-06-01\",\"2004-08-15\",\"ym\")"
                        + "&DATEDIF(\"2001-06-01\",\"2004-08-15\",\"md\")&\" \"&DATEDIF(\"2001-06-01\",\"2002-08-15\",\"yd\")",
                "3214 75",
                "=WEEKNUM(\"2012-03-09\")&WEEKNUM(\"2012-03-09\",2)&\" \"&WEEKNUM(\"2021-01-01\",21)&ISOWEEKNUM(\"2021-01-04\")", "1011 531",
                "=NETWORKDAYS(\"2012-10-01\",\"2013-03-01\",B1:B2)", "108",
                "=NETWORKDAYS.INTL(\"2006-01-01\",\"2006-02-01\",\"0010001\",{38719,38733})", "20",
                "=WORKDAY(\"2012-11-20\",5,B1:B2)-DATE(2012,11,20)&\"\"", "8",
                "=DAYS(\"2021-03-15\",\"2021-02-01\")", "42",
                "=TODAY()=INT(NOW())", "TRUE");
        // the same typed date and functions in the 1904 date system (serial 0 is 1 January 1904)
        doc().locked = true;
        // The shown text is the same, but the serial is 1462 lower: 45306 - 1462 = 43844.
        assertEquals("01/15/2024", enter(0, 2, "2024-01-15"));
        // Serial 0 is Friday, 1 January 1904, hence 1904 and 6.
        check("=C1&\" \"&DATE(2024,1,15)&\" \"&DATEVALUE(\"2024-01-15\")", "43844 43844 43844",
                "=YEAR(0)&\" \"&WEEKDAY(0)&TEXT(0,\" yyyy-mm-dd\")", "1904 6 1904-01-01");
    }

    @Test
    public void databaseSheet() {
        // A1:E7 is the database. G1:I3 asks for Apple with a Height over 10 and under 16, or for
        // Pear on the next row. The apostrophe keeps '=Apple' as text rather than a formula. J1:J2
        // matches a Tree starting with Ch.
        table(new String[]{"Tree", "Height", "Age", "Yield", "Profit", null, "Tree", "Height", "Height", "Tree"},
                new String[]{"Apple", "18", "20", "14", "105", null, "'=Apple", ">10", "<16", "Ch"},
                new String[]{"Pear", "12", "12", "10", "96", null, "'=Pear"},
                new String[]{"Cherry", "13", "14", "9", "105"},
                new String[]{"Apple", "14", "15", "10", "75"},
                new String[]{"Pear", "9", "8", "8", "76.8"},
                new String[]{"Apple", "8", "9", "6", "45"});
        // G1:I3 picks Apple 14, Pear 12 and Pear 9. Their profits sum to 75 + 96 + 76.8 = 247.8,
        // and their yields multiply to 10 × 10 × 8 = 800, with a squared deviation of 2.667 about
        // the mean 9.333. G1:H2 picks the two Apples over 10, for 105 + 75 = 180. A1:E7 used as
        // its own criteria matches every record, so the average age is 78 / 6 = 13.
        check("=DCOUNT(A1:E7,\"Age\",G1:I3)&DCOUNT(A1:E7,,G1:G2)&DCOUNTA(A1:E7,\"profit\",G1:I3)", "333",
                "=DSUM(A1:E7,\"Profit\",G1:I3)", "247.8",
                "=DSUM(A1:E7,5,G1:H2)", "180",
                "=DMAX(A1:E7,\"Profit\",G1:I3)&\" \"&DMIN(A1:E7,\"Profit\",G1:I3)", "96 75",
                "=DAVERAGE(A1:E7,3,A1:E7)&\" \"&DPRODUCT(A1:E7,\"Yield\",G1:I3)", "13 800",
                "=ROUND(DSTDEV(A1:E7,\"Yield\",G1:I3),6)&\" \"&ROUND(DVARP(A1:E7,\"Yield\",G1:I3),6)", "1.154701 0.888889",
                "=DGET(A1:E7,\"Age\",J1:J2)", "14");
    }

    @Test
    public void errorsOfTheFinancialFunctions() {
        // Each case puts one argument out of range: zero periods, a zero life, a text value, flows
        // of one sign, value and date lists of unequal length, a date before the first one,
        // settlement after maturity, a frequency of 3, a bill over a year long, issue or last
        // coupon after settlement, payment type 2, a period past the life, a start after the end,
        // a zero fraction, a negative rate, or a first period before purchase.
        check("=PMT(5%,0,100)", "#NUM!",
                "=SLN(100,10,0)", "#DIV/0!",
                "=NPV(10%,\"x\")", "#VALUE!",
                "=IRR({10,20,30})", "#NUM!",
                "=RATE(10,100,100)", "#NUM!",
                "=MIRR({10,20},10%,10%)", "#DIV/0!",
                "=XNPV(10%,{-100,50,60},{39448,39500})", "#NUM!",
                "=XIRR({-100,110},{39448,39000})", "#NUM!",
                "=PRICE(\"2010-01-01\",\"2009-01-01\",5%,6%,100,2)", "#NUM!",
                "=COUPNUM(\"2008-01-01\",\"2010-01-01\",3)", "#NUM!",
                "=TBILLPRICE(\"2008-01-01\",\"2009-06-01\",5%)", "#NUM!",
                "=ODDFPRICE(\"2008-11-11\",\"2021-03-01\",\"2008-12-15\",\"2009-03-01\",5%,6%,100,2)", "#NUM!",
                "=ODDLYIELD(\"2008-01-01\",\"2008-06-15\",\"2008-02-01\",5%,99,100,2)", "#NUM!",
                "=CUMIPMT(1%,12,1000,1,12,2)", "#NUM!",
                "=DB(1000,100,5,6)", "#NUM!",
                "=DDB(1000,100,5,6)", "#NUM!",
                "=VDB(1000,100,5,4,3)", "#NUM!",
                "=DOLLARDE(1.1,0)", "#DIV/0!",
                "=EFFECT(-1%,4)", "#NUM!",
                "=AMORLINC(100,\"2008-06-01\",\"2008-01-01\",10,1,10%)", "#NUM!",
                "=PV(1/0,1,1)", "#DIV/0!");
    }

    @Test
    public void errorsOfTheDateAndDatabaseFunctions() {
        // A1:B4 is the database, with text in B4; D1:D2 asks for Score x, and E1:E2 asks for Name
        // Zed.
        table(new String[]{"Name", "Score", null, "Score", "Name"}, new String[]{"Ann", "5", null, "x", "Zed"},
                new String[]{"Bob", "7"}, new String[]{"Ann", "x"});
        // DATE(1900,1,-1) falls before serial 0, and time-only text is no date. The WEEKDAY type
        // 4, WEEKNUM type 3, YEARFRAC basis 5 and weekend code 8 lie outside their lists, while
        // seven 1s leave no workday. DSUM names a missing field, DGET meets two Ann rows, DAVERAGE
        // finds only the text x, and no record is Zed.
        check("=DATE(-1,1,1)", "#NUM!",
                "=DATE(1900,1,-1)", "#NUM!",
                "=TIME(-1,0,0)", "#NUM!",
                "=YEAR(-1)", "#NUM!",
                "=MONTH(\"abc\")", "#VALUE!",
                "=HOUR(-0.5)", "#NUM!",
                "=DATEVALUE(\"abc\")", "#VALUE!",
                "=DATEVALUE(\"10:30\")", "#VALUE!",
                "=WEEKDAY(1,4)", "#NUM!",
                "=WEEKNUM(1,3)", "#NUM!",
                "=DATEDIF(\"2004-01-01\",\"2001-01-01\",\"y\")", "#NUM!",
                "=DATEDIF(\"2001-01-01\",\"2004-01-01\",\"w\")", "#NUM!",
                "=YEARFRAC(1,2,5)", "#NUM!",
                "=EDATE(1,-1)", "#NUM!",
                "=NETWORKDAYS.INTL(1,30,\"1111111\")", "#VALUE!",
                "=NETWORKDAYS.INTL(1,30,8)", "#NUM!",
                "=WORKDAY(1,5,{\"x\"})", "#VALUE!",
                "=WORKDAY(2958460,10)", "#NUM!",
                "=DSUM(A1:B4,\"Age\",A1:A2)", "#VALUE!",
                "=DGET(A1:B4,\"Score\",A1:A2)", "#NUM!",
                "=DAVERAGE(A1:B4,2,D1:D2)", "#DIV/0!",
                "=DGET(A1:B4,2,E1:E2)", "#VALUE!");
        // 1 January 1904 comes first in the 1904 date system
        doc().locked = true;
        // That date would be serial -1 here.
        check("=DATE(1903,12,31)", "#NUM!");
    }
}
