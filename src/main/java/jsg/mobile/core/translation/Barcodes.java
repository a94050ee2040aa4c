/*
 * Decodes EAN-13 and EAN-8 barcodes, given as strings of '0' and '1' modules, into digit strings.
 * Each constructor checks the length and the 101 guards at both ends, reverses the modules when
 * the first symbol's parity shows a backwards scan, and cuts the string into guard blocks and
 * seven-module symbol blocks. Left-half blocks are looked up in the odd or even table by their
 * parity, right-half blocks in the right table, and each lookup miss returns -1. EAN13 also turns
 * the block parities into a mask that picks a leading digit. The result is null when the input is
 * rejected or any lookup fails, and getStack returns a text trace of the length and blocks.
 */
package jsg.mobile.core.translation;

import jsg.mobile.core.system.Str;

public interface Barcodes {
    /**
     * Nested in an interface, so it is implicitly public and static and is built directly with new
     * Barcodes.EAN13(bits); the decoded value is fixed once construction ends.
     */
    class EAN13 {
        protected String str_Code;
        protected String str_EAN;
        /**
         * One bit per seven-module block in scan order, 1 for odd parity and 0 for even, giving
         * twelve bits once all symbol blocks are read.
         */
        protected int    int_Mask;
        /**
         * Stays 0, the int default, when the mask matches no switch case.
         */
        protected int    int_13Th;
        protected String[] str_Blocks;

        /**
         * Trace text: always the input length, then "Start" and one tab-indented line per block
         * only when the input passes the guard check.
         */
        protected StringBuilder sb_Stack;

        /**
         * Needs a non-null string. A block that Integer.parseInt cannot read in base 2 throws
         * NumberFormatException out of the constructor, while a wrong length or a missing 101 at
         * either end only leaves the code null.
         */
        @SuppressWarnings("ConstantConditions")
        public EAN13(String str_Code) throws Exception {
            this.sb_Stack = new StringBuilder();
            this.sb_Stack.append(Str.combine(str_Code.length(), "\n"));

            // 95 modules = 3 start guard + 6×7 left + 5 middle guard + 6×7 right + 3 end guard.
            if (str_Code.length() != 95 || !str_Code.startsWith("101") || !str_Code.endsWith("101")) {
                this.str_EAN = null;
            } else {
                this.sb_Stack.append("Start\n");

                // an even first symbol means the code was scanned backwards
                if (this.isEven(str_Code.substring(3, 10))) {
                    // Reversing the whole string keeps the 101 guards at both ends, so the fixed
                    // block offsets below work for either scan direction.
                    char[] chr_Code = str_Code.toCharArray();
                    StringBuilder sb_Code = new StringBuilder();
                    for (int int_Current = chr_Code.length - 1; int_Current >= 0; int_Current--) {
                        sb_Code.append(chr_Code[int_Current]);
                    }
                    str_Code = sb_Code.toString();
                }
                this.str_Code = str_Code;

                // Fifteen blocks: indices 0 and 14 are the 3-module guards, 7 is the 5-module
                // middle guard, and 1-6 and 8-13 are symbols.
                this.str_Blocks = new String[15];

                this.str_Blocks[0] = this.str_Code.substring(0, 3);
                this.str_Blocks[1] = this.str_Code.substring(3, 10);
                this.str_Blocks[2] = this.str_Code.substring(10, 17);
                this.str_Blocks[3] = this.str_Code.substring(17, 24);
                this.str_Blocks[4] = this.str_Code.substring(24, 31);
                this.str_Blocks[5] = this.str_Code.substring(31, 38);
                this.str_Blocks[6] = this.str_Code.substring(38, 45);
                this.str_Blocks[7] = this.str_Code.substring(45, 50);
                this.str_Blocks[8] = this.str_Code.substring(50, 57);
                this.str_Blocks[9] = this.str_Code.substring(57, 64);
                this.str_Blocks[10] = this.str_Code.substring(64, 71);
                this.str_Blocks[11] = this.str_Code.substring(71, 78);
                this.str_Blocks[12] = this.str_Code.substring(78, 85);
                this.str_Blocks[13] = this.str_Code.substring(85, 92);
                this.str_Blocks[14] = this.str_Code.substring(92, 95);

                for (String str_Current : this.str_Blocks) {
                    this.sb_Stack.append("\t").append(str_Current).append("\n");
                }

                StringBuilder sb_EAN = new StringBuilder();
                this.int_Mask = 0;

                // The length test skips the three guard blocks, so only the twelve symbol blocks
                // add mask bits and digits.
                for (int int_Current = 0; int_Current < this.str_Blocks.length; int_Current++) {
                    if (this.str_Blocks[int_Current].length() == 7) {
                        boolean bln_IsEven = this.isEven(this.str_Blocks[int_Current]);
                        // & binds tighter than |, so this shifts the mask left and ORs in 1 for an
                        // odd block and 0 for an even one; e.g. odd, even, odd blocks give 1, then
                        // 10, then 101, i.e. 5 after three blocks.
                        this.int_Mask = (this.int_Mask << 1) | (~((bln_IsEven) ? 1 : 0)) & 0x1;
                        // Indices below 7 are blocks 1-6, the left half, decoded with the table
                        // chosen by their own parity; the rest go to the right-half table.
                        if (int_Current < 7) {
                            sb_EAN.append((bln_IsEven) ? this.getLeftEven(this.str_Blocks[int_Current]) : this.getLeftOdd(this.str_Blocks[int_Current]));
                        } else {
                            sb_EAN.append(this.getRight(this.str_Blocks[int_Current]));
                        }
                    }
                }

                // the parity pattern of the left half encodes the leading digit
                switch (this.int_Mask) {
                    // The right-half parities sit in the low six bits, so each case value fixes
                    // those bits as well; any other mask leaves int_13Th at 0.
                    case 4032:
                        this.int_13Th = 0;
                        break;
                    case 3328:
                        this.int_13Th = 1;
                        break;
                    case 3200:
                        this.int_13Th = 2;
                        break;
                    case 3136:
                        this.int_13Th = 3;
                        break;
                    case 2816:
                        this.int_13Th = 4;
                        break;
                    case 2432:
                        this.int_13Th = 5;
                        break;
                    case 2240:
                        this.int_13Th = 6;
                        break;
                    case 2688:
                        this.int_13Th = 7;
                        break;
                    case 2624:
                        this.int_13Th = 8;
                        break;
                    case 2368:
                        this.int_13Th = 9;
                        break;
                }

                // Prepends the leading digit, giving 13 characters when every lookup succeeded.
                sb_EAN.insert(0, this.int_13Th);
                this.str_EAN = sb_EAN.toString();

                // A failed lookup appended "-1" through append(int), so any '-' marks an
                // undecodable symbol and the whole result is discarded.
                if (this.str_EAN.contains("-")) {
                    this.str_EAN = null;
                }
            }
        }

        /**
         * Reads the seven modules as a base-2 number, e.g. "0010011" is 19, and returns -1 for any
         * value not in the table; used for even-parity left blocks.
         */
        protected int getLeftEven(String str_Code) throws Exception {
            int int_Code = Integer.parseInt(str_Code, 2);

            switch (int_Code) {
                case 5:
                    return 6;
                case 17:
                    return 7;
                case 9:
                    return 8;
                case 57:
                    return 5;
                case 29:
                    return 4;
                case 51:
                    return 1;
                case 27:
                    return 2;
                case 33:
                    return 3;
                case 39:
                    return 0;
                case 23:
                    return 9;
                default:
                    return -1;
            }
        }

        /**
         * Same base-2 lookup as getLeftEven but for odd-parity left blocks, with -1 on a miss.
         */
        protected int getLeftOdd(String str_Code) throws Exception {
            int int_Code = Integer.parseInt(str_Code, 2);

            switch (int_Code) {
                case 13:
                    return 0;
                case 25:
                    return 1;
                case 19:
                    return 2;
                case 61:
                    return 3;
                case 35:
                    return 4;
                case 49:
                    return 5;
                case 47:
                    return 6;
                case 59:
                    return 7;
                case 55:
                    return 8;
                case 11:
                    return 9;
                default:
                    return -1;
            }
        }

        /**
         * Used for every right-half block whatever its parity, although that parity still feeds
         * the mask; -1 on a miss.
         */
        protected int getRight(String str_Code) throws Exception {
            int int_Code = Integer.parseInt(str_Code, 2);

            switch (int_Code) {
                case 72:
                    return 8;
                case 102:
                    return 1;
                case 92:
                    return 4;
                case 114:
                    return 0;
                case 66:
                    return 3;
                case 108:
                    return 2;
                case 68:
                    return 7;
                case 78:
                    return 5;
                case 80:
                    return 6;
                case 116:
                    return 9;
                default:
                    return -1;
            }
        }

        /**
         * True when the count of '1' characters is even, e.g. "1100000" has two and gives true;
         * other characters are not counted.
         */
        protected boolean isEven(String str_Code) {
            char[] chr_Code = str_Code.toCharArray();
            int int_Count = 0;

            for (char chr_Current : chr_Code) {
                if (chr_Current == '1') {
                    ++int_Count;
                }
            }

            return (int_Count % 2 == 0);
        }

        /**
         * Returns null when the input was rejected or any symbol failed to decode. Otherwise it
         * holds the leading digit followed by one character per decoded symbol.
         */
        public String getCode() {
            return this.str_EAN;
        }

        @Override
        public String toString() {
            // Returns null, not text, for a rejected code.
            return this.str_EAN;
        }

        /**
         * For rejected input this holds only the length line.
         */
        public String getStack() {
            return this.sb_Stack.toString();
        }
    }
    /**
     * Same decoding steps as EAN13 for the eight-digit form, with four symbols per half and no
     * leading digit taken from parity.
     */
    class EAN8 {
        protected String str_Code;
        protected String str_EAN;
        protected int    int_Mask;
        protected int    int_13Th;
        protected String[] str_Blocks;

        protected StringBuilder sb_Stack;

        /**
         * Same preconditions as EAN13: a block parseInt cannot read in base 2 throws
         * NumberFormatException, while a bad length or a missing guard leaves the code null.
         */
        public EAN8(String str_Code) throws Exception {
            this.sb_Stack = new StringBuilder();
            this.sb_Stack.append(Str.combine(str_Code.length(), "\n"));

            // 67 modules = 3 start guard + 4×7 left + 5 middle guard + 4×7 right + 3 end guard.
            if (str_Code.length() != 67 || !str_Code.startsWith("101") || !str_Code.endsWith("101")) {
                this.str_EAN = null;
            } else {
                this.sb_Stack.append("Start\n");

                // an even first symbol means the code was scanned backwards
                if (this.isEven(str_Code.substring(3, 10))) {
                    char[] chr_Code = str_Code.toCharArray();
                    StringBuilder sb_Code = new StringBuilder();
                    for (int int_Current = chr_Code.length - 1; int_Current >= 0; int_Current--) {
                        sb_Code.append(chr_Code[int_Current]);
                    }
                    str_Code = sb_Code.toString();
                }
                this.str_Code = str_Code;

                // Eleven blocks: indices 0 and 10 are guards, 5 is the 5-module middle guard, and
                // 1-4 and 6-9 are symbols.
                this.str_Blocks = new String[]{this.str_Code.substring(0, 3),
                        this.str_Code.substring(3, 10),
                        this.str_Code.substring(10, 17),
                        this.str_Code.substring(17, 24),
                        this.str_Code.substring(24, 31),
                        this.str_Code.substring(31, 36),
                        this.str_Code.substring(36, 43),
                        this.str_Code.substring(43, 50),
                        this.str_Code.substring(50, 57),
                        this.str_Code.substring(57, 64),
                        this.str_Code.substring(64, 67),};

                for (String str_Current : this.str_Blocks) {
                    this.sb_Stack.append("\t").append(str_Current).append("\n");
                }

                StringBuilder sb_EAN = new StringBuilder();
                this.int_Mask = 0;

                for (int int_Current = 0; int_Current < this.str_Blocks.length; int_Current++) {
                    // The length test drops the guards, leaving eight symbol blocks.
                    if (this.str_Blocks[int_Current].length() == 7) {
                        boolean bln_IsEven = this.isEven(this.str_Blocks[int_Current]);
                        this.int_Mask = (this.int_Mask << 1) | (~((bln_IsEven) ? 1 : 0)) & 0x1;
                        // Indices 1-4 form the left half and use the parity-chosen table; indices
                        // 6-9 use the right table.
                        if (int_Current < 5) {
                            sb_EAN.append(bln_IsEven ? this.getLeftEven(this.str_Blocks[int_Current]) : this.getLeftOdd(this.str_Blocks[int_Current]));
                        } else {
                            sb_EAN.append(this.getRight(this.str_Blocks[int_Current]));
                        }
                    }
                }

                // No leading digit is added, so a full decode yields eight characters.
                this.str_EAN = sb_EAN.toString();

                // As in EAN13, a -1 from any lookup leaves '-' in the text and the result becomes
                // null.
                if (this.str_EAN.contains("-")) {
                    this.str_EAN = null;
                }
            }
        }

        /**
         * A separate copy of the EAN13 even-parity table, so an edit to one class does not reach
         * the other; -1 on a miss.
         */
        protected int getLeftEven(String str_Code) throws Exception {
            int int_Code = Integer.parseInt(str_Code, 2);

            switch (int_Code) {
                case 5:
                    return 6;
                case 17:
                    return 7;
                case 9:
                    return 8;
                case 57:
                    return 5;
                case 29:
                    return 4;
                case 51:
                    return 1;
                case 27:
                    return 2;
                case 33:
                    return 3;
                case 39:
                    return 0;
                case 23:
                    return 9;
                default:
                    return -1;
            }
        }

        /**
         * A separate copy of the EAN13 odd-parity table; -1 on a miss.
         */
        protected int getLeftOdd(String str_Code) throws Exception {
            int int_Code = Integer.parseInt(str_Code, 2);

            switch (int_Code) {
                case 13:
                    return 0;
                case 25:
                    return 1;
                case 19:
                    return 2;
                case 61:
                    return 3;
                case 35:
                    return 4;
                case 49:
                    return 5;
                case 47:
                    return 6;
                case 59:
                    return 7;
                case 55:
                    return 8;
                case 11:
                    return 9;
                default:
                    return -1;
            }
        }

        /**
         * A separate copy of the EAN13 right-half table; -1 on a miss.
         */
        protected int getRight(String str_Code) throws Exception {
            int int_Code = Integer.parseInt(str_Code, 2);

            switch (int_Code) {
                case 72:
                    return 8;
                case 102:
                    return 1;
                case 92:
                    return 4;
                case 114:
                    return 0;
                case 66:
                    return 3;
                case 108:
                    return 2;
                case 68:
                    return 7;
                case 78:
                    return 5;
                case 80:
                    return 6;
                case 116:
                    return 9;
                default:
                    return -1;
            }
        }

        /**
         * Counts '1' characters only; an even count on the first symbol is what triggers the
         * reversal in the constructor.
         */
        protected boolean isEven(String str_Code) {
            char[] chr_Code = str_Code.toCharArray();
            int int_Count = 0;

            for (char chr_Current : chr_Code) {
                if (chr_Current == '1') {
                    ++int_Count;
                }
            }

            return (int_Count % 2 == 0);
        }

        /**
         * Null when the input was rejected or any symbol failed; otherwise the eight decoded
         * digits in block order.
         */
        public String getCode() {
            return this.str_EAN;
        }

        @Override
        public String toString() {
            return this.str_EAN;
        }

        /**
         * As in EAN13, the length line is always present and the block lines appear only for
         * accepted input.
         */
        public String getStack() {
            return this.sb_Stack.toString();
        }
    }
}
