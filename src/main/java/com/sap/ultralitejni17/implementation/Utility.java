package com.sap.ultralitejni17.implementation;

import com.sap.ultralitejni17.ULjException;

import java.sql.SQLException;

/**
 * Small helpers: logging hooks, a binary search and exception conversion.
 * The log() methods currently do nothing.
 */

class Utility{

 // Turn db trace logging on/off.
 static final boolean LOG_ON = false;

 // Turn sync logging on/off.
 static final boolean LOG_SYNC_ON = false;

 // Turn download logging on/off
 static final boolean LOG_DOWNLOAD = false;

 static void log(String entry){
      //empty for now
 }

 static void log(String s, int t_size, byte[] recvbuffer, short final_len, int totalSize){
       //empty for now
 }

  /* Searches a sorted array; returns the index of key, or
   * -(insertion point) - 1 if it is not present.
   */
 static int binarySearch(int[] iArray, int key){
     // The array must be sorted ascending; the message codes loaded by JrMsgsEN are kept that way.
     int low = 0;
     int high = iArray.length - 1;
     int mid = 0;
     while( low <= high ){
         // Halving the distance instead of computing (low+high)/2 avoids int overflow on very
         // large arrays.
         mid = low + ((high - low ) >> 1);
         int midVal = iArray[mid];
         if( key < midVal ){
             high = mid - 1;
         }else if( key > midVal ){
             low = mid + 1;
         }else{
             //found, mid is the index
             return mid;
         }
     }
     // not found, return -((low)+1)
     return -low - 1;
 }

  static String ABOUT_TO_COMPLETE_DOWNLOAD;
  static String DOWNLOAD_COMPLETED;
  static String UPSERT;
  static String UPSERT_OLD_ROW;
  static String APPLYING_UPSERT_NEW;
  static String UPSERT_NO_OLD_ROW;
  static String SQ;
  static String BLOB_ID_;
  static String _IN_NULL;
  static String COL_;
  static String _V__;
  static String _V_BINARY;

  static SQLException convertToSQLException( ULjException ulj_ex )
    {
        SQLException sql_ex;

        // The message and error code are carried over and the original exception is kept as the
        // cause; no SQLState is set.
        sql_ex = new SQLException(  ulj_ex.getLocalizedMessage(),
                                    null, // no sqlState
                                    ulj_ex.getErrorCode(),
                                    ulj_ex); // set cause

        return sql_ex;
    }
}
