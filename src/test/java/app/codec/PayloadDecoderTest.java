/*
 * Checks PayloadDecoder.decodeEntry on 144-codeword payloads built here: payload lays out the
 * codewords and put writes numbers bit by bit into the first ten, so each test sets header fields
 * and message codes separately. The type argument picks which fields appear in the text and where
 * they go.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import app.common.DecodedResult;

import java.util.Arrays;

import org.junit.Test;

/**
 * Payloads are built here from the format's code sets: in set A, 1-26 are A-Z, 29 GS, 30 RS,
 * 31 NS, 33 PAD, 41 ')', 48-57 the digits, 59 shift to B, 63 latch to B; in set B, 1-26 are a-z,
 * 40 '>', 42 '[' and 63 latches back to A.
 */
public class PayloadDecoderTest {

    private static final int PAD = 33, SHIFT_B = 59, LATCH = 63, NS = 31;

    /** 144 codewords of PAD with the given codes from offset on. */
    private static byte[] payload(int offset, int... codes) {
        byte[] data = new byte[144];
        Arrays.fill(data, (byte) PAD);
        for (int i = 0; i < codes.length; i++) data[offset + i] = (byte) codes[i];
        return data;
    }

    /** Writes value into the 1-based bit positions, most significant first, six bits per byte. */
    private static void put(byte[] data, int value, int... positions) {
        // Bit position p lands in byte (p-1)/6 at bit 5-(p-1)%6, so position 1 is the 32 bit of
        // byte 0 and position 7 the 32 bit of byte 1. Each bit is cleared first so the PAD byte's
        // own bits don't leak into the value.
        for (int i = 0; i < positions.length; i++) {
            int p = positions[i] - 1;
            data[p / 6] &= (byte) ~(1 << (5 - p % 6));
            if ((value >> (positions.length - 1 - i) & 1) != 0) data[p / 6] |= (byte) (1 << (5 - p % 6));
        }
    }

    private static void putCountAndAmount(byte[] data, int count, int amount) {
        put(data, count, 53, 54, 43, 44, 45, 46, 47, 48, 37, 38);
        put(data, amount, 55, 56, 57, 58, 59, 60, 49, 50, 51, 52);
    }

    @Test
    public void type2PutsNumberCountAndAmountBeforeTheText() {
        // Positions 1 to 60 fill codewords 0 to 9, so the message codes start at offset 10: 8, 5,
        // 12, 12, 15 are HELLO in set A.
        byte[] data = payload(10, 8, 5, 12, 12, 15);
        put(data, 12345, 33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2);
        put(data, 7, 39, 40, 41, 42, 31, 32);
        putCountAndAmount(data, 840, 1);

        // The test expects 12345 padded to seven digits, then 840 and 001 as three digits each,
        // every field followed by GS ahead of the message.
        assertEquals("0012345\u001d840\u001d001\u001dHELLO", PayloadDecoder.decodeEntry(data, 2).getText());
    }

    @Test
    public void type3ShowsSixSymbolsAndPlacesTheHeaderAfterTheMessagePrefix() {
        // "[)>" RS "01" GS "96" then "HI"
        byte[] data = payload(10, SHIFT_B, 42, 41, SHIFT_B, 40, 30, 48, 49, 29, 57, 54, 8, 9);
        int[][] symbols = {{39, 40, 41, 42, 31, 32}, {33, 34, 35, 36, 25, 26}, {27, 28, 29, 30, 19, 20},
                {21, 22, 23, 24, 13, 14}, {15, 16, 17, 18, 7, 8}, {9, 10, 11, 12, 1, 2}};
        for (int i = 0; i < 6; i++) put(data, i + 1, symbols[i]);
        putCountAndAmount(data, 56, 999);

        // Symbols 1 to 6 come out as ABCDEF, placed after the "[)>" RS "01" GS "96" prefix and
        // before the count 056 and amount 999.
        assertEquals("[)>\u001e01\u001d96ABCDEF\u001d056\u001d999\u001dHI", PayloadDecoder.decodeEntry(data, 3).getText());
    }

    @Test
    public void shiftLatchAndNumberCodesSwitchWhatIsRead() {
        assertEquals("AbC", PayloadDecoder.decodeEntry(payload(1, 1, SHIFT_B, 2, 3), 4).getText());
        assertEquals("xyZ", PayloadDecoder.decodeEntry(payload(1, LATCH, 24, 25, LATCH, 26), 4).getText());
        // NS takes the next five codes as base-64 digits, 0,0,0,1,2 giving 66, written as nine
        // digits; the code 2 after them is B again.
        assertEquals("A000000066B", PayloadDecoder.decodeEntry(payload(1, 1, NS, 0, 0, 0, 1, 2, 2), 4).getText());
        assertEquals("", PayloadDecoder.decodeEntry(payload(1), 4).getText());
    }

    @Test
    public void types4And5ReadTheirOwnSpansAndOtherTypesGiveNoText() {
        byte[] data = payload(0);
        // Codewords 1 to 78 become A. Type 4 reads all 78 and type 5 one fewer, while type 7
        // yields empty text with its type as the string "7".
        Arrays.fill(data, 1, 79, (byte) 1);

        assertEquals("A".repeat(78), PayloadDecoder.decodeEntry(data, 4).getText());
        assertEquals("A".repeat(77), PayloadDecoder.decodeEntry(data, 5).getText());
        DecodedResult other = PayloadDecoder.decodeEntry(data, 7);
        assertEquals("", other.getText());
        assertEquals("7", other.getType());
    }
}
