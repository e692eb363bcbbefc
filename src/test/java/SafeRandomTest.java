/*
 * Tests SafeRandom.nextInt: counts of 20000 draws below 10 must each fall within 300 of 2000,
 * bounds 0 and -3 must throw, and subclasses feeding fixed next(31) values trace its paths.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SafeRandomTest {
    /** A SafeRandom whose next(31) gives these values in turn. */
    static Boyfriend.SafeRandom drawing(int... values) {
        return new Boyfriend.SafeRandom(null) {
            int i;

            @Override
            protected int next(int bits) {
                return values[i++];
            }
        };
    }

    @Test
    public void everyValueBelowNIsAboutEquallyLikely() {
        Boyfriend.SafeRandom random = new Boyfriend.SafeRandom(null);
        int[] counts = new int[10];
        for (int i = 0; i < 20000; i++) counts[random.nextInt(10)]++;
        for (int count : counts) assertTrue(count > 1700 && count < 2300);
    }

    @Test
    public void boundOfZeroOrLessThrows() {
        for (int n : new int[] {0, -3}) {
            try {
                new Boyfriend.SafeRandom(null).nextInt(n);
                throw new AssertionError("no exception for " + n);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Test
    public void powerOfTwoTakesTheTopBits() {
        // 8 times 0x3fffffff, shifted right by 31, is 3.
        assertEquals(3, drawing(0x3fffffff).nextInt(8));
    }

    @Test
    public void drawsAgainInTheLastPartialRun() {
        // 2147483639 is accepted as 9; 2147483640 begins the last, partial run of ten, so it is
        // drawn again and 13 gives 3.
        assertEquals(9, drawing(2147483639).nextInt(10));
        assertEquals(3, drawing(2147483640, 13).nextInt(10));
    }
}
