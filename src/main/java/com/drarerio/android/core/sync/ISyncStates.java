/*
 * Defines shared column names and integer codes for tracking how each row of a synced table stands
 * against the server. The outer constants name the syncstate column and the pending operation it
 * records. SyncStatus names the syncstatus column and the outcome of the latest sync attempt. Both
 * columns default to 0, which matches NONE in each set, so a new row starts as in sync with no
 * sync attempted.
 */
package com.drarerio.android.core.sync;

/**
 * The two NONE constants share the value 0 but belong to different columns, so a value must be
 * read against the column it came from.
 */
public interface ISyncStates {
   /**
    * In all SYNC tables you need:
    *  @describe("The sync state of the this saved search")
    *  syncstate INTEGER DEFAULT 0"
    *  
    *  @describe("The sync status of this saved search")
    *  syncstatus INTEGER DEFAULT 0" 
    */
   public static final String COLUMN = "syncstate";

   /**
    * This state is used to tag items in a dataset that are considered to be in
    * sync with the server.  
    */
   public static final int NONE = 0;

   /**
    * PENDING_INSERT combined with NONE the status indicates that there is a sync
    * operation in progress.
    */
   public static final int PENDING_INSERT = 100;
   
   /**
    * PENDING_DELETE combined with NONE the status indicates that there is a sync
    * operation in progress.
    */
   public static final int PENDING_DELETE = 101;

   /**
    * PENDING_UPDATE combined with NONE the status indicates that there is a sync
    * operation in progress.
    */
   public static final int PENDING_UPDATE = 102;

   /**
    * Sync statuses for a model.
    */
   public static interface SyncStatus {
      /**
       * The sync status of this model.
       */
      public static final String COLUMN = "syncstatus";

      /**
       * The default state for a brand new model. 
       */
      public static final int NONE = 0;

      /**
       * This indicates that the model is currently being synced with the server.
       */
      public static final int SYNCING = 1;

      /**
       * A successful sync operation with the server will transition to this state.
       */
      public static final int SYNC_SUCCESS = 2;
      
      /**
       * An unsuccessful sync operation will transition to this state.
       */
      public static final int SYNC_FAIL = -1;
   };
}
