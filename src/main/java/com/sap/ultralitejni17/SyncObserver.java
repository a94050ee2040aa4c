/*
 * Defines the callback contract for following a synchronization: an implementation's syncProgress
 * receives an int state code and a SyncResult, and answers true to go on or false to abort. The
 * state codes are meant to be compared against the constants in the nested States interface. Those
 * constants number the steps from 0 through 23 with no gaps, in the same order as the list in the
 * method's documentation.
 */
package com.sap.ultralitejni17;

/**
 * Has a single abstract method, syncProgress, so an implementation can be written as a lambda or a
 * method reference.
 */
public interface SyncObserver {

    /**
     * Reports progress of a synchronization.
     *
     * @param state   Integer, the current part of synchronization that was
     *                just completed.
     *                States known at compile time for SyncObserver.syncProgress() are:
     *                States.STARTING                              =  0
     *                States.CONNECTING                            =  1
     *                States.RESUMING_DOWNLOAD                     =  2
     *                States.SENDING_HEADER                        =  3
     *                States.SENDING_CHECK_SYNC_REQUEST            =  4
     *                States.WAITING_FOR_CHECK_SYNC_RESPONSE       =  5
     *                States.PROCESSING_CHECK_SYNC_RESPONSE        =  6
     *                States.SENDING_TABLE                         =  7
     *                States.SENDING_DATA                          =  8
     *                States.FINISHING_UPLOAD                      =  9
     *                States.WAITING_FOR_UPLOAD_ACK                = 10
     *                States.PROCESSING_UPLOAD_ACK                 = 11
     *                States.WAITING_FOR_DOWNLOAD                  = 12
     *                States.RECEIVING_TABLE                       = 13
     *                States.RECEIVING_DATA                        = 14
     *                States.CHECKING_RI                           = 15
     *                States.COMMITTING_DOWNLOAD                   = 16
     *                States.REMOVING_ROWS                         = 17
     *                States.CHECKPOINTING                         = 18
     *                States.ROLLING_BACK_DOWNLOAD                 = 19
     *                States.SENDING_DOWNLOAD_ACK                  = 20
     *                States.DISCONNECTING                         = 21
     *                States.DONE                                  = 22
     *                States.ERROR                                 = 23
     * @param status  A SyncResult object to distinguish results of
     *                synchronization.
     * @return        Boolean, true to continue, false to abort.
     */
    boolean syncProgress(int state, SyncResult status);


    /**
     * Members of an interface are implicitly public and static, so this nested interface is
     * reachable as SyncObserver.States from any package even without the public keyword. Its
     * fields are implicitly public static final compile-time constants, so their values are copied
     * into the code that uses them when that code is compiled, and renumbering them means
     * dependent code must be recompiled.
     */
    static interface States {
        /**
         * Values rise by one per step. If a step is inserted, every later constant and the list in
         * the syncProgress documentation must be renumbered together to stay in step.
         */
        public static final int  STARTING                        =  0;
        public static final int  CONNECTING                      =  1;
        public static final int  RESUMING_DOWNLOAD               =  2;
        public static final int  SENDING_HEADER                  =  3;
        public static final int  SENDING_CHECK_SYNC_REQUEST      =  4;
        public static final int  WAITING_FOR_CHECK_SYNC_RESPONSE =  5;
        public static final int  PROCESSING_CHECK_SYNC_RESPONSE  =  6;
        public static final int  SENDING_TABLE                   =  7;
        public static final int  SENDING_DATA                    =  8;
        public static final int  FINISHING_UPLOAD                =  9;
        public static final int  WAITING_FOR_UPLOAD_ACK          = 10;
        public static final int  PROCESSING_UPLOAD_ACK           = 11;
        public static final int  WAITING_FOR_DOWNLOAD            = 12;
        public static final int  RECEIVING_TABLE                 = 13;
        public static final int  RECEIVING_DATA                  = 14;
        public static final int  CHECKING_RI                     = 15;
        public static final int  COMMITTING_DOWNLOAD             = 16;
        public static final int  REMOVING_ROWS                   = 17;
        public static final int  CHECKPOINTING                   = 18;
        public static final int  ROLLING_BACK_DOWNLOAD           = 19;
        public static final int  SENDING_DOWNLOAD_ACK            = 20;
        public static final int  DISCONNECTING                   = 21;
        public static final int  DONE                            = 22;
        /**
         * ERROR, at 23, is the highest value defined, so an array indexed directly by state needs
         * 24 slots.
         */
        public static final int  ERROR                           = 23;
    }
}
