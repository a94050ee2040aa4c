/*
 * Converts between 16-bit Java chars and UTF-8 sequences of one to three bytes, and counts
 * characters in a byte range. The byte overload of Utf8Size classifies lead bytes for counting,
 * and the char overload gives the same lengths Utf8Encode writes.
 */
package com.sap.ultralitejni17.implementation;

class UTF8Support {
  static int UTf8Size( byte [] buffer, int offset, int length ) {
    int  count = 0;
    
    // Steps by each lead byte's length, so a character whose lead byte lies in range counts even
    // if its trailing bytes fall past the end.
    for( int i = offset; i < offset+length; ) {
      int bytes = Utf8Size( buffer[i] );
      if( bytes != 0 ) {
        // found start of new character
        i += bytes;
        count++;
      } else {
        // skip if it is not start of character
        i++;
      }
    }
    
    return( count );
  }

  static char Utf8Decode( byte [] buffer, int offset ) {
    char    w = (char)(buffer[offset] & 0xFF );
        
    if( w <= 0x7F ) {
      return w;
    }    

    char    w2 = (char)(buffer[offset + 1] & 0xFF );
    // Leads 0x80–0xDF decode as two bytes, e.g. 0xC3 0xA9 gives (0x03<<6)|0x29 = 0xE9.
    if( w < 0xE0 ) {
      // two-byte sequence
      return (char)(((w & 0x1F) << 6) | (w2 & 0x3F));
    }    

    // three-byte sequence
    return (char)(((w & 0x0F) << 12) | ((w2 & 0x3F) << 6) | (buffer[offset + 2] & 0x3F));
  }

  static int Utf8Encode( char ch, byte [] buffer, int offset ) {
    int bytes;
        
    // Char 0 takes the two-byte form 0xC0 0x80, so no zero byte is written.
    if ((ch < 0x01) || (ch > 0x7f)) {
      if (ch <= 0x7ff) {
        if( buffer != null ) {
            buffer[offset] = (byte)(((ch >> 6) & 0x1f) | 0xc0);
            buffer[offset+1] = (byte)((ch & 0x3f) | 0x80);
        }
        bytes = 2;
      }
      else {
        if( buffer != null ) {
          buffer[offset] = (byte)(((ch >> 12) & 0x0f) | 0xe0);
          buffer[offset+1] = (byte)(((ch >> 6) & 0x3f) | 0x80);
          buffer[offset+2] = (byte)((ch & 0x3f) | 0x80 );
        }
        bytes = 3;
      }
    }
    else {
      if( buffer != null ) {
        buffer[offset] = (byte)ch;  
      }
      bytes = 1;
    }
    // Returns the next write offset; a null buffer only measures.
    return offset + bytes;
  }

  static int Utf8Size( byte c ) {
    char  ch = (char)(c & 0xff);  
      
    // Leads from 0xE0 upward all count as three bytes.
    if( ch > 127 ) {
      if( ch < 192 ) {
        // continuation byte, not the start of a character
        return 0;
      } else if( ch < 224 ) {
        return 2;
      } else {
        return 3;
      }
    } else { 
      return 1; 
    }
  }

  static int Utf8Size( char ch ) {
    if ((ch < 0x01) || (ch > 0x7f)) {
      if (ch <= 0x7ff) {
        return 2;
      }else{
        return 3;
      }
    } else { 
      return 1; 
    }
  }

  /**
   * Sized for the longest sequence Utf8Encode writes.
   */
  public static final byte[] UTF8BYTES = new byte[3];
}
