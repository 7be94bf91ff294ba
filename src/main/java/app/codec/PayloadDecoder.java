/*
 * Decodes a packed byte array into a DecodedResult whose text depends on the type code. Types 2
 * and 3 read header fields from 6-bit positions in bytes 0 to 9, then decode text from byte 10
 * onward. Types 4 and 5 decode text from byte 1. Text decoding maps each byte through one of six
 * alphabets, where control characters switch the alphabet for a few characters or until the next
 * switch. All alphabets and number patterns come from XOR-masked slices of table, which are built
 * once in the static initializer.
 */
package app.codec;

import app.common.DecodedResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;

final class PayloadDecoder {

    /**
     * Each slice of this table, XORed with a per-slice key in xorSlice, yields one of the number
     * patterns or alphabets built in the static block.
     */
    private static short[] table =
            new short[]{10784, 10784, 10784, 10784, 10784, 10784, 10784, 10784, 10784, 1636, 1636, 1636, 10413, 10470, 10469, 10468, 10467, 10466, 10465, 10464, 10479, 10478, 10477, 10476, 10475, 10474, 10473, 10472, 10487, 10486, 10485, 10484, 10483, 10482, 10481, 10480, 10495, 10494, 10493, -10403, 10427, 10426, 10425, -10404, 10375, -10405, 10373, 10372, 10371, 10370, 10369, 10368, 10383, 10382, 10381, 10380, 10379, 10378, 10377, 10376, 10391, 10390, 10389, 10388, 10387, 10386, 10385, 10384, 10399, 10398, 10397, -10410, -10411, -10412, -10413, -10401, 542, 543, 540, 541, 538, 539, 536, 537, 534, 535, 532, 533, 530, 531, 528, 529, 526, 527, 524, 525, 522, 523, 520, 521, 518, 519, 516, -636, 610, 611, 608, -635, 517, -638, 515, 512, 513, 581, 578, 579, 576, 577, 549, 546, 547, 544, 545, 606, 594, 592, 593, 580, 574, 607, 514, -638, -629, -632, -638, -626, -628, -627, -630, -631, 11230, 11231, 11228, 11229, 11226, 11227, 11224, 11225, 11222, 11223, 11220, 11221, 11218, 11219, 11216, 11217, 11214, 11215, 11212, 11213, 11210, 11211, 11208, 11209, 11206, 11207, 11204, -11036, 11010, 11011, 11008, 11205, 11202, 11203, 11200, 11201, 11188, 11186, 11183, 11180, 11181, 11179, 11175, 11172, 11170, 11171, 11168, 11166, 11167, 11164, 11165, 11162, 11163, 11160, 11161, 11158, 11159, -11031, 11070, -11033, -11027, -11030, -11034, 12221, 12220, 12223, 12222, 12217, 12216, 12219, 12218, 12213, 12212, 12215, 12214, 12209, 12208, 12211, 12210, 12205, 12204, 12207, 12206, 12201, 12200, 12203, 12202, 12197, 12196, 12199, -12121, 12097, 12096, 12099, -12122, 12198, 12193, 12192, 12195, 12194, 12284, 12277, 12278, 12274, 12269, 12265, 12266, 12261, 12262, 12258, 12247, 12246, 12241, 12240, 12243, 12242, 12237, 12236, 12239, 12238, 12233, -12118, 12157, -12113, -12124, -12119, -12123, 10277, 10276, 10279, 10278, 10273, 10272, 10275, 10274, 10285, 10284, 10287, 10286, 10281, 10280, 10283, 10282, 10293, 10292, 10295, 10294, 10289, 10288, 10291, 10290, 10301, 10300, 10303, -10273, -10279, -10279, 10302, -10274, 10297, 10296, 10299, 10298, 10426, 10373, 10375, 10374, 10369, 10368, 10371, 10370, 10380, 10376, 10379, 10387, 10416, 10419, 10418, 10429, 10428, 10431, 10430, 10425, 10424, 10427, -10286, 10245, -10281, -10282, -10276, -10275, 7215, 7214, 7213, 7212, 7211, 7210, 7209, 7208, 7207, 7206, 7205, 7204, 7203, 7202, 7201, 7200, 7231, 7230, 7229, 7228, 7227, 7226, 7225, 7224, 7223, 7222, 7221, 7220, 7219, 7218, 7217, 7216, 7183, 7182, 7181, 7180, 7179, 7178, 7177, 7176, 7175, 7174, 7173, 7172, 7171, 7170, 7169, 7168, 7199, 7198, 7197, 7196, 7195, 7194, 7193, 7192, 7191, 7190, 7189, 7188, 7187, 7186, 7185, 7184, 3710, 3710, 3710, 3710, 3710, 3710, 3710, 3710, 3710, 3710, 766, 652, 667, 699, 661, 660, 696};

    private static final NumberFormat intFormat;
    private static final NumberFormat amountFormat;
    private static final String[] alphabets;

    /**
     * start is inclusive and end exclusive, so xorSlice(9, 12, k) yields three chars, each a table
     * entry XORed with k and cut to a char.
     */
    private static String xorSlice(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            chars[i] = (char) (table[start + i] ^ key);
        }
        return new String(chars);
    }

    static {
        intFormat = new DecimalFormat(xorSlice(0, 9, 10768));
        amountFormat = new DecimalFormat(xorSlice(9, 12, 1620));

        // Five slices are 64 chars long and alphabets[2] is 63, so a byte used as an index in
        // decodeText must stay below the length of the current alphabet or charAt throws.
        alphabets = new String[]{xorSlice(12, 76, 10407), xorSlice(76, 140, 638), xorSlice(140, 203, 11038),
                xorSlice(203, 267, 12125), xorSlice(267, 331, 10277), xorSlice(331, 395, 7215)};
    }

    /**
     * A type other than 2 to 5 falls through the switch and yields empty text.
     */
    static DecodedResult decodeEntry(byte[] data, int type) {
        StringBuilder sb = new StringBuilder(144);
        switch (type) {
            case 2:
            case 3:
                int number;
                String numberText;
                // The 6-bit length can reach 63, but the pattern slice has 10 chars, so a length
                // above 10 makes substring throw. For example, length 5 keeps the first five
                // pattern chars.
                if (type == 2) {
                    number = readNumber(data);
                    int length = readLength(data);
                    String format = xorSlice(395, 405, 3662).substring(0, length);
                    numberText = new DecimalFormat(format).format(number);
                } else {
                    // Six 6-bit indexes, each into alphabets[0], give six symbols.
                    numberText = readSymbols(data);
                }
                // Both fields are 10 bits wide, so each value lies in 0 to 1023.
                String countText = amountFormat.format(readCountField(data));
                String amountText = amountFormat.format(readAmount(data));
                sb.append(decodeText(data, 10, 84));
                int pos = 0;
                // When the 7-char prefix matches, the header goes after the ninth char, so the
                // text must then be at least 9 chars long or insert throws.
                if (sb.toString().startsWith(xorSlice(405, 412, 677))) {
                    pos = 9;
                }
                // header fields, each terminated by a group separator
                sb.insert(pos, numberText + '\u001d' + countText + '\u001d' + amountText + '\u001d');
                break;
            case 4:
                sb.append(decodeText(data, 1, 93));
                break;
            case 5:
                sb.append(decodeText(data, 1, 77));
                break;
        }
        return new DecodedResult(data, sb.toString(), null, String.valueOf(type));
    }

    private static int readNumber(byte[] data) {
        // Positions are listed most significant first and span bits 1 to 36, which is bytes 0 to
        // 5. Header fields reach bit 60 at most, which is byte 9, and so text starts at byte 10.
        return readBits(data, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
    }

    private static int readLength(byte[] data) {
        return readBits(data, new byte[]{39, 40, 41, 42, 31, 32});
    }

    private static String readSymbols(byte[] data) {
        char[] chars = new char[6];
        chars[0] = alphabets[0].charAt(readBits(data, new byte[]{39, 40, 41, 42, 31, 32}));
        chars[1] = alphabets[0].charAt(readBits(data, new byte[]{33, 34, 35, 36, 25, 26}));
        chars[2] = alphabets[0].charAt(readBits(data, new byte[]{27, 28, 29, 30, 19, 20}));
        chars[3] = alphabets[0].charAt(readBits(data, new byte[]{21, 22, 23, 24, 13, 14}));
        chars[4] = alphabets[0].charAt(readBits(data, new byte[]{15, 16, 17, 18, 7, 8}));
        chars[5] = alphabets[0].charAt(readBits(data, new byte[]{9, 10, 11, 12, 1, 2}));
        return String.valueOf(chars);
    }

    private static int readCountField(byte[] data) {
        return readBits(data, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38});
    }

    private static int readAmount(byte[] data) {
        return readBits(data, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52});
    }

    /**
     * The first listed bit gets weight 2^(n-1). For example, bits {39, 40} reading 1 and 0 give 2.
     * More than 31 positions would overflow the int.
     */
    private static int readBits(byte[] data, byte[] bits) {
        if (bits.length == 0) throw new IllegalArgumentException();
        int result = 0;
        for (int i = 0; i < bits.length; i++) result += bitAt(bits[i], data) << (bits.length - i - 1);
        return result;
    }

    // positions are 1-based; each byte carries 6 bits, most significant first
    private static int bitAt(int position, byte[] data) {
        // Example: position 7 gives byte index 1 and mask 1 << 5, the top of the six used bits.
        byte b = data[(position - 1) / 6];
        int mask = 1 << (5 - (position - 1) % 6);
        return (b & mask) == 0 ? 0 : 1;
    }

    /**
     * Each byte is looked up in the current alphabet. shift counts how many more characters use a
     * temporary alphabet before savedIndex is restored, and -1 means no restore is pending.
     */
    private static String decodeText(byte[] data, int base, int length) {
        StringBuilder result = new StringBuilder();
        int index = 0;
        int shift = -1;
        int savedIndex = 0;
        for (int i = base; i < base + length; i++) {
            char current = alphabets[index].charAt(data[i]);
            switch (current) {
                case '\ufff0':
                case '\ufff1':
                case '\ufff2':
                case '\ufff3':
                case '\ufff4':
                    savedIndex = index;
                    index = current - '\ufff0';
                    // shift is 1 here, and the post-decrement below makes it 0. After the next
                    // character, the check sees 0, so exactly one character uses the new alphabet.
                    shift = 1;
                    break;
                case '\ufff5':
                    // Values 2 and 3 hold alphabet 0 for two or three characters in the same way.
                    shift = 2;
                    savedIndex = index;
                    index = 0;
                    break;
                case '\ufff6':
                    shift = 3;
                    savedIndex = index;
                    index = 0;
                    break;
                case '\ufff7':
                    // These latch cases set shift to -1, so the new alphabet stays until another
                    // control character changes it.
                    shift = -1;
                    index = 0;
                    break;
                case '\ufff8':
                    shift = -1;
                    index = 1;
                    break;
                // Cancels a pending shift, so the temporary alphabet stays in use.
                case '\ufff9':
                    shift = -1;
                    break;
                case '\ufffb':
                    // Consumes the next five bytes as 6-bit digits of a 30-bit value. Bytes
                    // 0,0,0,1,2 give 64+2=66. The countdown below runs once for the whole group.
                    int number = (data[++i] << 24) + (data[++i] << 18) + (data[++i] << 12) + (data[++i] << 6) + data[++i];
                    result.append(intFormat.format(number));
                    break;
                default:
                    result.append(current);
                    break;
            }
            // Restores the saved alphabet when the countdown reaches zero, then continues below
            // -1.
            if (shift-- == 0) {
                index = savedIndex;
            }
        }
        // Drops trailing padding characters only; ones inside the text remain.
        while (result.length() > 0 && result.charAt(result.length() - 1) == '\ufffc') {
            result.setLength(result.length() - 1);
        }
        return result.toString();
    }
}
