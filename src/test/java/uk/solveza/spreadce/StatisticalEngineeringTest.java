/*
 * Checks the statistical and engineering worksheet functions end to end: each formula is typed
 * into a cell, and the text the cell then shows is compared with a value worked out by hand.
 * data() lays down one fixed sample in A1:B9, and the statistical and error tests address it by
 * range. check() turns a flat list of formula and expected-text pairs into one entry per row of
 * column D. None of the checked formulas refers to column D, so earlier answers never feed later
 * ones.
 */
package uk.solveza.spreadce;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The statistical and engineering worksheet functions, typed into cells. The expected
 * texts are the values worked out from each function's definition, shown as the cell shows a
 * number (14 significant digits).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticalEngineeringTest extends AppDriver {

    /** A1:A8 = 2 4 4 4 5 5 7 9 (mean 5, squared deviations 32), B1:B8 = 1 ... 8, A9 text, B9 TRUE. */
    private void data() {
        // A9 is text, so COUNT (8) and COUNTA (9) differ, AVERAGEA and MINA count it as 0, and
        // LINEST over A1:A9 gives #VALUE!.
        String[] a = { "2", "4", "4", "4", "5", "5", "7", "9", "abc" };
        for (int r = 0; r < 9; r++) {
            enter(r, 0, a[r]);
            // B1:B8 holds 1 to 8, the x of each regression pair with A as y; B9 is the logical
            // TRUE, so B1:B9 also ends in a non-number.
            enter(r, 1, r < 8 ? String.valueOf(r + 1) : "TRUE");
        }
    }

    /** Types each formula into column D from row 20 on and checks what the cell shows. */
    private void check(String... formulaThenShown) {
        // The list must alternate formula and expected text, so its length is even.
        for (int i = 0; i < formulaThenShown.length; i += 2) {
            // Pair k (i = 2k) goes to row 20 + k of column 3, that is D21, D22 and on; the formula
            // is the assertion message, so a failure names it.
            assertEquals(formulaThenShown[i], formulaThenShown[i + 1], enter(20 + i / 2, 3, formulaThenShown[i]));
        }
    }

    /**
     * FREQUENCY row 2 counts values above 3 and up to 5 (4 4 4 5 5, so 5); PERCENTRANK.INC of 5 is
     * 4 values below it over 7 gaps, 0.5714, cut to two digits as 0.57; COUNTIFS with A>3 and B<7
     * keeps rows 2 to 6, so 5.
     */
    @Test
    public void statisticalFunctions() {
        data();
        // Worked cases on the sorted sample 2 4 4 4 5 5 7 9: PERCENTILE 0.9 takes position 0.9 × 7
        // = 6.3 between 7 and 9, giving 7 + 0.3 × 2 = 7.6; QUARTILE.EXC 3 takes position 0.75 × 9
        // = 6.75 between 5 and 7, giving 6.5; TRIMMEAN 0.25 drops one value at each end and
        // averages 4 4 4 5 5 7 to 29/6; RANK.AVG of 4 averages descending places 5, 6 and 7 to 6;
        // AVERAGEIF with the one-cell B1:B1 still averages B5:B8 to 6.5, taking the criteria
        // range's size; FORECAST(10) is 5 + (10 − 4.5) × 34/42.
        check(
                // counts, averages and spreads: sqrt(32/7), 32/8, deviations |x-5| sum to 12
                "=COUNT(A1:A9)", "8",
                "=COUNTA(A1:A9)", "9",
                "=AVERAGE(A1:A8)", "5",
                "=STDEV(A1:A8)", "2.1380899352994",
                "=VARP(A1:A8)", "4",
                "=MEDIAN(A1:A8)", "4.5",
                "=MODE(A1:A8)", "4",
                "=AVEDEV(A1:A8)", "1.5",
                "=GEOMEAN(A1:A8)", "4.6032155960467",
                // sum of z^4 and z^3 with the sample deviation; SKEW.P: (sum (x-5)^3 / 8) / 2^3
                "=KURT(A1:A8)", "0.940625",
                "=SKEW.P(A1:A8)", "0.65625",
                // the text of A9 counts as 0: 40 / 9
                "=AVERAGEA(A1:A9)", "4.4444444444444",
                "=MINA(A1:A9)", "0",
                // pairs (y = A, x = B): Sxy 34, Sxx 42, Syy 32
                "=CORREL(A1:A8,B1:B8)", "0.92742603350297",
                "=SLOPE(A1:A8,B1:B8)", "0.80952380952381",
                "=STEYX(A1:A8,B1:B8)", "0.86373129272462",
                "=COVARIANCE.S(A1:A8,B1:B8)", "4.8571428571429",
                "=FORECAST(10,A1:A8,B1:B8)", "9.452380952381",
                // LINEST statistics: se of the slope, F, residual sum of squares; through 0: 214/204
                "=INDEX(LINEST(A1:A8,B1:B8,TRUE,TRUE),2,1)", "0.1332766319345",
                "=INDEX(LINEST(A1:A8,B1:B8,TRUE,TRUE),4,1)", "36.893617021277",
                "=INDEX(LINEST(A1:A8,B1:B8,TRUE,TRUE),5,2)", "4.4761904761905",
                "=INDEX(LINEST(A1:A8,B1:B8,FALSE),1,1)", "1.0490196078431",
                "=INDEX(LOGEST(A1:A8,B1:B8),1,1)", "1.1844471551987",
                "=INDEX(TREND(A1:A8,B1:B8,{9;10}),2,1)", "9.452380952381",
                "=GROWTH(A1:A8,B1:B8,9)", "9.860113572174",
                // ranks and percentiles of the sorted 2 4 4 4 5 5 7 9
                "=INDEX(FREQUENCY(A1:A8,{3;5}),2,1)", "5",
                "=RANK.AVG(4,A1:A8)", "6",
                "=RANK(4,A1:A8,1)", "2",
                "=LARGE(A1:A8,2)", "7",
                "=PERCENTILE(A1:A8,0.9)", "7.6",
                "=QUARTILE.EXC(A1:A8,3)", "6.5",
                "=PERCENTRANK.INC(A1:A8,5,2)", "0.57",
                "=PERCENTRANK.EXC(A1:A8,4.5)", "0.5",
                "=TRIMMEAN(A1:A8,0.25)", "4.8333333333333",
                "=ROWS(MODE.MULT(1,2,2,3,3,5))", "2",
                // criteria
                "=COUNTIF(A1:A8,\">4\")", "4",
                "=COUNTIFS(A1:A8,\">3\",B1:B8,\"<7\")", "5",
                "=AVERAGEIF(A1:A8,\">4\",B1:B1)", "6.5",
                "=AVERAGEIFS(B1:B8,A1:A8,\">3\",A1:A8,\"<9\")", "4.5",
                "=MAXIFS(B1:B8,A1:A8,4)", "4",
                "=COUNTBLANK(A1:A12)", "3",
                // distributions and their inverses
                "=NORM.DIST(1,0,2,FALSE)", "0.17603266338215",
                "=NORMSINV(0.975)", "1.9599639845401",
                "=GAUSS(1)", "0.34134474606854",
                "=LOGNORM.INV(0.9,1,2)", "35.272482631262",
                "=BINOMDIST(3,10,0.4,FALSE)", "0.214990848",
                "=BINOM.INV(10,0.4,0.95)", "7",
                "=BINOM.DIST.RANGE(10,0.4,3,5)", "0.6664716288",
                "=NEGBINOMDIST(3,2,0.4)", "0.13824",
                "=HYPGEOMDIST(1,4,8,20)", "0.36326109391125",
                "=POISSON(3,2.5,FALSE)", "0.21376301724974",
                "=EXPONDIST(1,2,TRUE)", "0.86466471676339",
                "=WEIBULL(2,1.5,3,TRUE)", "0.41977020402533",
                "=GAMMA.INV(0.9,2,1)", "3.8897201698674",
                "=GAMMALN(10)", "12.801827480081",
                "=GAMMA(5.5)", "52.342777784554",
                "=BETA.DIST(0.4,2,3,FALSE)", "1.728",
                "=BETAINV(0.5,2,3,1,5)", "2.5429102725296",
                "=CHIDIST(3.84,1)", "0.050043521248704",
                "=CHISQ.INV.RT(0.05,10)", "18.307038053275",
                "=F.DIST(2.5,3,10,FALSE)", "0.092548171690495",
                "=FINV(0.05,3,10)", "3.7082648190468",
                "=TDIST(2,10,1)", "0.03669401738537",
                "=T.DIST(-2,10,FALSE)", "0.061145766321218",
                "=T.INV.2T(0.05,10)", "2.2281388519863",
                "=CONFIDENCE.T(0.05,2,50)", "0.56839371099146",
                "=FISHER(0.5)", "0.54930614433405",
                "=PERMUT(10,3)", "720",
                // tests
                "=T.TEST(A1:A8,B1:B8,2,1)", "0.17047066078705",
                "=TTEST(A1:A8,B1:B8,1,2)", "0.33511116387515",
                "=F.TEST(A1:A8,B1:B8)", "0.72886002901035",
                "=CHISQ.TEST(A1:A4,B1:B4)", "0.34303014613824",
                "=Z.TEST(A1:A8,4,2)", "0.078649603525142",
                "=PROB(B1:B4,{0.1;0.2;0.3;0.4},2,3)", "0.5");
    }

    @Test
    public void engineeringFunctions() {
        // Arguments are constants or typed text, so no sample is entered. DEC2HEX(-255) writes
        // 2^40 − 255 in ten hex digits, FFFFFFFF01; BITAND and BITXOR of 13 (01101) and 25 (11001)
        // give 01001 = 9 and 10100 = 20; BITLSHIFT by −2 shifts right, 13 to 3; (1+2i)(3−4i) = 3 +
        // 8 + (6 − 4)i = 11+2i; IMLOG2 of 8i is log2 8 = 3 with (π/2)/ln 2 ≈ 2.266 as its
        // imaginary part; 68 °F is (68 − 32) × 5/9 = 20 °C.
        check(
                // ten digits of two's complement for negatives
                "=HEX2DEC(\"FFFFFFFFFF\")", "-1",
                "=HEX2BIN(\"F\",8)", "00001111",
                "=DEC2HEX(-255)", "FFFFFFFF01",
                "=BIN2OCT(1111)", "17",
                // complex numbers as text
                "=COMPLEX(3,-1,\"j\")", "3-j",
                "=IMSUM(\"1+2i\",\"3-4i\",5)", "9-2i",
                "=IMPRODUCT(\"1+2i\",\"3-4i\")", "11+2i",
                "=IMDIV(\"-238+240i\",\"10+24i\")", "5+12i",
                "=IMPOWER(\"2+3i\",2)", "-5+12i",
                "=IMSQRT(\"-4\")", "2i",
                "=IMABS(\"3+4i\")", "5",
                "=IMREAL(\"-2.5+i\")", "-2.5",
                "=IMARGUMENT(\"1+i\")", "0.78539816339745",
                "=IMLOG2(\"8i\")", "3+2.2661800709136i",
                "=IMSIN(\"1+i\")", "1.29845758141598+0.634963914784736i",
                "=IMCOT(\"1+i\")", "0.217621561854403-0.868014142895925i",
                "=DELTA(5,5)", "1",
                "=GESTEP(-1)", "0",
                "=ERF(0,1.5)", "0.96610514647531",
                "=ERFC.PRECISE(2)", "0.0046777349810473",
                // Bessel functions; J is odd in x for odd orders
                "=BESSELJ(-2.5,1)", "-0.49709410246427",
                "=BESSELI(1.5,1)", "0.98166642857791",
                "=BESSELK(10,3)", "0.000027252700256599",
                "=BESSELY(0.5,5)", "-7946.3014788075",
                "=BESSELY(30,2)", "0.12292410306411",
                "=CONVERT(68,\"F\",\"C\")", "20",
                "=CONVERT(1,\"km\",\"mi\")", "0.62137119223733",
                "=BITAND(13,25)", "9",
                "=BITXOR(13,25)", "20",
                "=BITLSHIFT(13,-2)", "3");
    }

    @Test
    public void errorsOfWrongInput() {
        data();
        // Each case breaks one precondition: C1:C3 is empty, STDEV(5) has n − 1 = 0, KURT needs
        // four values, SLOPE of equal x's has Sxx = 0, CONFIDENCE.T with n = 1 leaves no degrees
        // of freedom; DEC2BIN covers −512 to 511, and 9 = 1001 needs four places, not two; RANK
        // finds no 3 in the data and CORREL gets 8 and 7 cells, both #N/A; the same size mismatch
        // in COUNTIFS gives #VALUE!, while LINEST with B1:B3 against eight y's gives #REF!.
        check(
                "=AVERAGE(C1:C3)", "#DIV/0!",
                "=STDEV(5)", "#DIV/0!",
                "=KURT(1,2,3)", "#DIV/0!",
                "=SLOPE({1,1},{2,2})", "#DIV/0!",
                "=CONFIDENCE.T(0.05,2,1)", "#DIV/0!",
                "=T.TEST({1},{2,3},2,2)", "#DIV/0!",
                "=IMARGUMENT(0)", "#DIV/0!",
                "=NORMINV(1.5,0,1)", "#NUM!",
                "=NORMDIST(1,0,-1,TRUE)", "#NUM!",
                "=BINOMDIST(11,10,0.4,FALSE)", "#NUM!",
                "=CHIDIST(-1,2)", "#NUM!",
                "=GEOMEAN(1,-2)", "#NUM!",
                "=LARGE(A1:A8,20)", "#NUM!",
                "=PERCENTRANK(A1:A8,5,0)", "#NUM!",
                "=TTEST(A1:A8,B1:B8,3,1)", "#NUM!",
                "=PROB(B1:B2,{0.5;0.4},1)", "#NUM!",
                "=INDEX(LINEST({5},{1}),1,1)", "#NUM!",
                "=DEC2BIN(512)", "#NUM!",
                "=DEC2BIN(9,2)", "#NUM!",
                "=HEX2DEC(\"G1\")", "#NUM!",
                "=IMABS(\"abc\")", "#NUM!",
                "=IMLN(0)", "#NUM!",
                "=BESSELK(0,1)", "#NUM!",
                "=BESSELJ(1,-1)", "#NUM!",
                "=BITAND(1.5,1)", "#NUM!",
                "=BITLSHIFT(1,60)", "#NUM!",
                "=RANK(3,A1:A8)", "#N/A",
                "=CORREL(A1:A8,B1:B7)", "#N/A",
                "=MODE(1,2,3)", "#N/A",
                "=PERCENTRANK(A1:A8,10)", "#N/A",
                "=ZTEST(C1:C3,1)", "#N/A",
                "=CONVERT(1,\"m\",\"sec\")", "#N/A",
                "=CONVERT(1,\"xyz\",\"m\")", "#N/A",
                "=AVERAGE(\"x\")", "#VALUE!",
                "=NORMDIST(\"a\",0,1,TRUE)", "#VALUE!",
                "=COUNTIFS(A1:A8,\">3\",B1:B7,\"<7\")", "#VALUE!",
                "=INDEX(LINEST(A1:A9,B1:B9),1,1)", "#VALUE!",
                "=INDEX(LINEST(A1:A8,B1:B3),1,1)", "#REF!",
                "=DEC2BIN(\"x\")", "#VALUE!",
                "=COMPLEX(1,2,\"k\")", "#VALUE!",
                "=IMSUM(\"1+i\",\"2j\")", "#VALUE!");
    }
}
