/*
 * Converts binary data to and from 64-character text in streaming groups: encode reads up to three
 * bytes at a time and writes four characters, and decode reads four characters at a time and
 * writes one to three bytes. Both use the static base64Chars table, which the three-argument
 * encode points at alternateBase64Chars and then restores from origBase64Chars. Every public
 * method locks the class, so no other encode or decode runs while the table is swapped. Each
 * method closes both its streams once the input is used up.
 */
package com.sap.ultralitejni17.support;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class Base64 {

    /**
     * Standard alphabet: a character's position is its 6-bit value, so 'A' is 0, 'a' is 26 and '0'
     * is 52.
     */
    static char[] base64Chars             = new char[] { 'A', 'B', 'C', 'D', 'E', 'F',
                                                         'G', 'H', 'I', 'J', 'K', 'L',
                                                         'M', 'N', 'O', 'P', 'Q', 'R',
                                                         'S', 'T', 'U', 'V', 'W', 'X',
                                                         'Y', 'Z', 'a', 'b', 'c', 'd',
                                                         'e', 'f', 'g', 'h', 'i', 'j',
                                                         'k', 'l', 'm', 'n', 'o', 'p',
                                                         'q', 'r', 's', 't', 'u', 'v',
                                                         'w', 'x', 'y', 'z', '0', '1',
                                                         '2', '3', '4', '5', '6', '7',
                                                         '8', '9', '+', '/'
    };

    /**
     * Same as base64Chars except positions 62 and 63, which hold '_' and '-' in place of '+' and
     * '/'.
     */
    static char[] alternateBase64Chars    = new char[] { 'A', 'B', 'C', 'D', 'E', 'F',
                                                         'G', 'H', 'I', 'J', 'K', 'L',
                                                         'M', 'N', 'O', 'P', 'Q', 'R',
                                                         'S', 'T', 'U', 'V', 'W', 'X',
                                                         'Y', 'Z', 'a', 'b', 'c', 'd',
                                                         'e', 'f', 'g', 'h', 'i', 'j',
                                                         'k', 'l', 'm', 'n', 'o', 'p',
                                                         'q', 'r', 's', 't', 'u', 'v',
                                                         'w', 'x', 'y', 'z', '0', '1',
                                                         '2', '3', '4', '5', '6', '7',
                                                         '8', '9', '_', '-'
    };

    /**
     * Keeps the first table so the three-argument encode can put base64Chars back afterwards.
     */
    static char[]       origBase64Chars   = base64Chars;


    public static synchronized void decode(Reader src, OutputStream dst) throws IOException {
        for (;;) {
            int[] not_base64;
            // not_base64 maps a character code to its 6-bit value and is rebuilt from the current
            // base64Chars on each pass; each value is also stored at code plus 128, both '='
            // entries hold -1, and characters outside the table map to 0.
            not_base64 = new int[256];
            for ( int i=0; i < 64; ++i) {
                not_base64[base64Chars[i]]    = (byte)i;
                not_base64[base64Chars[i]+128] = (byte)i;
            }
            not_base64[ '=' ] = -1;
            not_base64[ '=' + 128 ] = -1;    // padding character

            char[] buf = new char[ 4 ];                // group of 4 encoded bytes
            if (src.read(buf) == -1) {
                break;
            }
            char cNext = buf[3];
            int nn1 = 3;
            // Padding decides how many bytes the group yields: "xx==" gives 1, "xxx=" gives 2, and
            // anything else gives 3.
            if (cNext == '=' && buf[2] == '=') {
                nn1 = 1;
            } else if (cNext == '=') {
                nn1 = 2;
            }
            int input[] = new int[4];
            for (int ii = 0; ii < 4; ++ii) {
                input[ii] = not_base64[(int)buf[ii]];
            }
            byte[] octet = new byte[nn1];
            // Packs the 6-bit values into bytes; for "TWE=" the values 19, 22, 4 give
            // (19<<2)|(22>>4) = 77 and (22<<4)|(4>>2) = 353, which the cast turns into 97, so the
            // output is "Ma".
            octet[0] = (byte) ( (input[0] << 2) | (input[1] >> 4) );
            if (nn1 > 1) {
                octet[1] = (byte) ( (input[1] << 4) | (input[2] >> 2) );
            }
            if (nn1 == 3) {
                octet[2] = (byte) ( (input[2] << 6) | (input[3]) );
            }
            // append octets to binary block
            dst.write( octet );
        }
        src.close();
        dst.close();
  }

  public static synchronized void encode(InputStream src, Writer dst) throws IOException {
      int[] enc;
      for(;;) {
          byte val1,val2,val3,val4;
          // A fresh buffer on each pass means a short final read leaves zeros in the unread bytes,
          // and those zeros supply the low bits of the last real character.
          byte[] buf3 = new byte[3];
          int nn = src.read( buf3 );
          if (nn == -1) {
              break;
          }
          enc = new int[3];
          for (int ii=0; ii<3; ++ii) {
              enc[ii] =  buf3[ii] & 0xff;
          }
          // Splits 24 bits into four 6-bit indexes; for "Ma" (77, 97, 0) this gives 19, 22, 4 and
          // 0.
          val1 = (byte)(enc[0] >> 2);
          val2 = (byte)(((enc[0] <<4) & 0x3f) | (enc[1] >> 4));
          val3 = (byte)(((enc[1] << 2) & 0x3f) | (enc[2] >> 6));
          val4 = (byte)(enc[2] & 0x3f);

          char[] block = new char[4];
          block[0] = base64Chars[val1];
          block[1] = base64Chars[val2];
          block[2] = base64Chars[val3];
          block[3] = base64Chars[val4];
          // Only characters covered by real input bytes are kept: two bytes keep three characters,
          // one byte keeps two, and '=' fills the rest, so "Ma" becomes "TWE=".
          if (nn == 3) {
              // full group, no padding
          } else if (nn == 2) {      // 2 octets only
              block[3] =  '=';
          } else  if (nn == 1) {      // 1 octet only
              block[3] =  '=';
              block[2] =  '=';             // override val3
          }
          dst.write(block);
      }
      src.close();
      dst.close();
  }

  /**
   * Swaps the shared static table while holding the class lock, so concurrent encode or decode
   * calls wait; the table is reset even if encode throws.
   */
  public static synchronized void encode( InputStream src, Writer dst, boolean urlVersion ) throws IOException {
      if (urlVersion) {
          base64Chars = alternateBase64Chars;
      }
      try {
          encode(src, dst);
      } finally {
          base64Chars = origBase64Chars;
      }
  }


}
