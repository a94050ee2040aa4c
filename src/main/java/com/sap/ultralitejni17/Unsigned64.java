package com.sap.ultralitejni17;

/**
 * Arithmetic and comparison helpers for unsigned 64-bit values stored in
 * variables of type <code>long</code>.
 *
 * <p>Java does not provide unsigned numeric types. Addition, subtraction and
 * multiplication give the same bit pattern for signed and unsigned operands;
 * comparison and division need the special handling provided here.
 */
public class Unsigned64 {

    // Mask selecting the low 32 bits of a long.
    private static final long  MASK_LO     = 0xFFFFFFFFL;

    // Mask selecting the high 32 bits of a long.
    private static final long  MASK_HI     = 0xFFFFFFFF00000000L;

    /** Static helpers only; not instantiable. */
    private Unsigned64() {
    }

    /**
     * Adds two unsigned 64-bit values. Overflow wraps around.
     *
     * @param  val1
     *           The first addend
     * @param  val2
     *           The second addend
     * @return the sum of the two addends
     */
    public static final long add(long val1, long val2) {
        // Plain long addition already gives the unsigned sum modulo 2^64. For example, -1L
        // (0xFFFF...FFFF) + 1 wraps to 0.
        return val1 + val2;
    }

    /**
     * Compare two 32-bit unsigned values.
     *
     * @param val1 value 1
     * @param val2 value 2
     * @return 1, 0, or -1 according as val1 is greater than, equal to, or less than val2
     */
    public static final byte compare(int val1, int val2) {
        // Masking after widening drops the sign extension. For example, -1 becomes 4294967295, so
        // a signed long comparison then gives the unsigned order.
        long uval1 = (((long) val1) & 0xFFFFFFFFL);
        long uval2 = (((long) val2) & 0xFFFFFFFFL);
        if (uval1 > uval2)
            return 1;
        else if (uval1 < uval2)
            return -1;

        return 0; // they must be equal
    }

    /**
     * Compare two 64-bit unsigned values.
     *
     * @param val1 value 1
     * @param val2 value 2
     * @return 1, 0, or -1 according as val1 is greater than, equal to, or less than val2
     */
    public static final byte compare(long val1, long val2) {
        // The logical shift fills with zeros, so both high halves are non-negative and a signed
        // compare ranks them correctly. For example, 0x8000000000000000 gives hi 0x80000000, which
        // is greater than 0x7FFFFFFF.
        long hi1 = val1 >>> 32;
        long hi2 = val2 >>> 32;
        long lo1, lo2;

        // The low halves decide only when the high halves are equal. Masking makes them
        // non-negative for the same reason as above.
        if (hi1 == hi2) {
            lo1 = val1 & MASK_LO;
            lo2 = val2 & MASK_LO;
            if (lo1 > lo2)
                return 1;
            else if (lo1 < lo2)
                return -1;
        } else if (hi1 > hi2)
            return 1;
        else
            return -1;

        return 0; // they must be equal
    }

    /**
     * Divides one unsigned 64-bit value by an unsigned 64-bit divisor.
     *
     * @param dividend
     *           The dividend
     * @param divisor
     *           The divisor
     * @return  the unsigned integer quotient of the two values, or 0 if the divisor is 0
     */
    public static final long divide(long dividend, long divisor) {

        // Division by zero returns 0 instead of throwing ArithmeticException. remainder() relies
        // on this to return the dividend unchanged.
        if (divisor == 0L)
            return 0L;

        if (divisor > 0L) {
            if (dividend >= 0L) {
                // When both values are below 2^63, signed and unsigned division agree.
                return dividend / divisor;
            } else {
                // Dividend has its top bit set: divide half of it, then correct with the remainder.
                long shifted_dividend = (dividend >>> 1);

                // Here the dividend is at least 2^63 and the divisor is below 2^63. If half the
                // dividend is less than the divisor, then divisor <= dividend < 2*divisor, so the
                // quotient is exactly 1.
                if (shifted_dividend < divisor) {
                    return 1L;
                }

                // This is twice the quotient of the halved dividend, which is at most 1 less than
                // the true quotient. For example, with dividend 2^64-1 and divisor 3, the halved
                // dividend is 2^63-1, its quotient is 3074457345618258602, and doubling gives
                // 6148914691236517204.
                long quotient = (shifted_dividend / divisor) * 2L;

                // Adds back the quotient of what is left. Continuing the example, 2^64-1 -
                // 6148914691236517204*3 = 3, and 3/3 = 1, so the result is 6148914691236517205.
                return quotient + ((dividend - quotient * divisor) / divisor);
            }
        }

        // Divisor has its top bit set, so the quotient is 0 or 1.
        if (dividend >= 0L)
            return 0L;
        else if (dividend >= divisor)
            return 1L;
        else
            return 0L;
    }


    /**
     * Multiplies two unsigned 64-bit values, returning the low order 64 bits of the product.
     *
     * @param  val1
     *           The first multiplicand
     * @param  val2
     *           The second multiplicand
     * @return the low order 64 bits of the product
     */
    public static final long multiply(long val1, long val2) {
        // The low 64 bits of the product are the same for signed and unsigned operands, so the
        // ordinary product is returned.
        return (val1 * val2);
    }

    /**
     * Calculates the remainder that results when an unsigned 64-bit value is divided by an unsigned
     * 64-bit divisor. If the divisor is 0, the dividend is returned.
     *
     * @param   dividend
     *            The dividend
     * @param   divisor
     *            The divisor
     * @return  the remainder portion of the division of the two values.
     */
    public static final long remainder(long dividend, long divisor) {
        // With a zero divisor, divide() returns 0, so this becomes dividend - 0 and returns the
        // dividend.
        return dividend - divide(dividend, divisor) * divisor;
    }

    /**
     * Calculates the remainder of a division whose quotient is already known.
     *
     * @param   dividend
     *            The dividend
     * @param   divisor
     *            The divisor
     * @param   quotient
     *            The quotient
     * @return  the remainder portion of the division of the two values.
     */
    public static final long remainder(long dividend, long divisor, long quotient) {
        // Assumes the quotient came from divide() with the same operands. Any other value gives a
        // meaningless result.
        return dividend - quotient * divisor;
    }

    /**
     * Subtracts two unsigned 64-bit values. Underflow wraps around.
     *
     * @param  val1
     *           The minuend (value to subtract from)
     * @param  val2
     *           The subtrahend (value to subtract)
     * @return the difference of the two values
     */
    public static final long subtract(long val1, long val2) {
        // Plain long subtraction wraps modulo 2^64. For example, 0 - 1 gives 0xFFFFFFFFFFFFFFFF,
        // the unsigned maximum.
        return val1 - val2;
    }
}
