/*
 * Holds the outcome of a synchronization: creation time, success and failure counts, three attempt
 * maps and an item list, all stored as passed without copying.
 */
package app.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class SyncReport {
   private Date createdAt;
   private int successCount;
   private int failureCount;
   private Map attemptsByContext;
   private Map attemptItems;
   private Map attemptStatuses;
   private ArrayList items;

   public SyncReport(Date createdAt, int successCount, int failureCount, Map attemptsByContext, Map attemptItems, Map attemptStatuses, ArrayList items) {
      this.createdAt = createdAt;
      this.successCount = successCount;
      this.failureCount = failureCount;
      this.attemptsByContext = attemptsByContext;
      this.attemptItems = attemptItems;
      this.attemptStatuses = attemptStatuses;
      this.items = items;
   }

   /**
    * Registration ids from syncPending, or null for single-assessment reports.
    */
   public ArrayList getItems() {
      return this.items;
   }
}
