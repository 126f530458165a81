/*
 * Reports locally stored tracking results to the server and then clears local tracking data for
 * the affected enrollments. syncPending gathers each assessment with unsynchronized attempts, the
 * current download first and then those in enrollment details. It turns each assessment into one
 * JSON result and sends them all in a single payload through syncWithRetry. parseResponse matches
 * every response entry back to its result by context and subscription id, marks the attempts
 * synchronized and counts successes and failures. syncFrom then uses the registration ids in the
 * returned report to pick the courses whose tracking data is deleted and whose learning contexts
 * go to TrackingSyncHelper. A persistent-storage flag chooses between a wrapped ["list", [...]]
 * payload with "@type" and a plain array.
 */
package app.sync;

import app.scorm.cmi.TrackingDataStore;
import app.course.Activity2;
import app.course.Assessment;
import app.course.CourseItem;
import app.course.EnrollmentDetail;
import app.learning.ReportResultRequest;

import com.garrinix.model.ContentAttempt;
import com.garrinix.model.ContentResultData;
import com.garrinix.model.LearnerContext;
import com.garrinix.model.LearningContext;
import com.garrinix.model.TrackingData;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.SabaLogger;

import app.scorm.exception.ScormException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSynchronizer {
   /**
    * Number of extra tries syncWithRetry allows after the first when the response is the generic
    * error marker; with 1, at most two requests are built per payload.
    */
   private static int maxRetries = 1;
   private Map attemptsByContext = new HashMap();
   /**
    * Filled by collectResults: each unsynchronized attempt mapped to the assessment it came from.
    */
   private Map attemptItems = new HashMap();
   /**
    * Filled by parseResponse for business-exception entries: the first attempt of the matched
    * result mapped to the response status string.
    */
   private Map attemptStatuses = new HashMap();
   /**
    * Incremented in parseResponse and never reset, so a report shows totals over this instance's
    * lifetime rather than for one call.
    */
   private int successCount = 0;
   private int failureCount = 0;
   /**
    * Used by syncCourses both to pick a course's assessments and to push their learning contexts
    * afterwards.
    */
   private TrackingSyncHelper uploader = new TrackingSyncHelper();

   /**
    * Each report receives the live maps, not copies, so later syncs on this instance also change
    * the maps held by earlier reports.
    */
   private SyncReport createReport(ArrayList items) {
      return new SyncReport(new Date(), this.successCount, this.failureCount, this.attemptsByContext, this.attemptItems, this.attemptStatuses, items);
   }

   /**
    * Deletes local tracking data for the assessments SyncPlan assigns to the given courses: first
    * its main course list, then its remaining courses, both looked up in getAssessmentsByCourse by
    * course item id. A ScormException on one assessment is printed and the loop goes on with the
    * next.
    */
   private void submitPending(List courses, List details, boolean all) {
      SyncPlan plan = new SyncPlan(courses, details, all);
      Iterator courseIterator = plan.getCourses().iterator();

      Iterator assessmentIterator;
      while(courseIterator.hasNext()) {
         CourseItem course = (CourseItem)courseIterator.next();
         List assessments = (List)plan.getAssessmentsByCourse().get(course.getItemId());
         // Courses of the main list with no assessment entry are skipped.
         if(assessments != null) {
            assessmentIterator = assessments.iterator();

            while(assessmentIterator.hasNext()) {
               Assessment assessment = (Assessment)assessmentIterator.next();

               try {
                  this.syncItem(assessment);
               } catch (ScormException e) {
                  e.printStackTrace();
               }
            }
         }
      }

      courseIterator = plan.getRemainingCourses().iterator();

      while(courseIterator.hasNext()) {
         CourseItem course = (CourseItem)courseIterator.next();
         assessmentIterator = ((List)plan.getAssessmentsByCourse().get(course.getItemId())).iterator();

         while(assessmentIterator.hasNext()) {
            Assessment assessment = (Assessment)assessmentIterator.next();

            try {
               this.syncItem(assessment);
            } catch (ScormException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Builds a context from the assessment's content-context and subscription ids and deletes the
    * tracking data stored under it; a failure reaches callers as ScormException.
    */
   private void syncItem(Assessment assessment) throws ScormException {
      LearnerContext context = new LearnerContext(assessment.getContentContextId(), assessment.getSubscriptionId());
      (new TrackingDataStore(context)).deleteTrackingData();
   }

   /**
    * Attaches the store's tracking data to its own content result, so findResult and
    * markAttemptSynced can later reach the learner context and attempts through the result alone.
    */
   private ContentResultData buildResult(TrackingDataStore store, Assessment assessment) {
      TrackingData trackingData = store.getTrackingData2();
      ContentResultData result = trackingData.getContentResultData();
      result.setTrackingData(trackingData);
      return result;
   }

   /**
    * For each course, loads its enrollment detail by item id, lets the uploader pick the
    * assessments and deletes each one's tracking data. Only the assessments whose deletion
    * succeeded go to syncLearningContexts, in one call whose errors are printed, not thrown.
    */
   private void syncCourses(List courses) {
      ArrayList synced = new ArrayList();
      Iterator courseIterator = courses.iterator();

      while(courseIterator.hasNext()) {
         CourseItem course = (CourseItem)courseIterator.next();
         EnrollmentDetail detail = AppshellConfiguration.getInstance().getDetail(course.getItemId());
         Iterator assessmentIterator = this.uploader.filterLearningContexts(detail).iterator();

         while(assessmentIterator.hasNext()) {
            Assessment assessment = (Assessment)assessmentIterator.next();

            try {
               this.syncItem(assessment);
               synced.add(assessment);
            } catch (ScormException e) {
               e.printStackTrace();
            }
         }
      }

      try {
         this.uploader.syncLearningContexts(synced);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Yields one result, which carries every attempt of the store, when there are unsynchronized
    * attempts, or an empty list when there are none. Each attempt is recorded against its
    * assessment in attemptItems.
    */
   private List collectResults(Assessment assessment) {
      ArrayList results = new ArrayList();
      TrackingDataStore store = new TrackingDataStore(this.buildContext(assessment));
      Iterator attemptIterator = store.getUnsynchronizedAttempts().iterator();

      while(attemptIterator.hasNext()) {
         ContentAttempt attempt = (ContentAttempt)attemptIterator.next();
         this.attemptItems.put(attempt, assessment);
         // Building only on the first attempt keeps one result per assessment: with three pending
         // attempts, attemptItems gains three entries and results just one.
         if(results.isEmpty()) {
            results.add(this.buildResult(store, assessment));
         }
      }

      return results;
   }

   /**
    * Linear search for the result whose learner context has both ids. It returns null when none
    * matches, and parseResponse then ignores that entry; for example, an entry with cid C2 against
    * results only for C1 yields null.
    */
   private ContentResultData findResult(String subscriptionId, String contextId, List results) {
      Iterator resultIterator = results.iterator();

      while(resultIterator.hasNext()) {
         ContentResultData result = (ContentResultData)resultIterator.next();
         LearningContext learnerContext = result.getTrackingData().getLearnerContext();
         if(learnerContext.getContextID().equals(contextId) && learnerContext.getSubscriptionID().equals(subscriptionId)) {
            return result;
         }
      }

      return null;
   }

   /**
    * Returns enrollment details, not course items, that hold at least one assessment with
    * unsynchronized attempts; the break after the first hit adds each detail once. Any exception
    * is printed and the list built so far is returned.
    */
   private List findUnsyncedCourses() {
      ArrayList courses = new ArrayList();

      try {
         Iterator detailIterator = AppshellConfiguration.getInstance().getDetails().iterator();

         while(detailIterator.hasNext()) {
            EnrollmentDetail detail = (EnrollmentDetail)detailIterator.next();
            Iterator itemIterator = detail.getItems().iterator();

            while(itemIterator.hasNext()) {
               Activity2 item = (Activity2)itemIterator.next();
               if(item instanceof Assessment) {
                  Assessment assessment = (Assessment)item;
                  if((new TrackingDataStore(this.buildContext(assessment))).hasUnsynchronizedAttempts()) {
                     courses.add(detail);
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return courses;
   }

   /**
    * The same string serves as the whole server response signalling a generic error and as the
    * exception message syncWithRetry checks before retrying.
    */
   private String errorMarker() {
      return "error=1";
   }

   private LearnerContext buildContext(Assessment assessment) {
      return new LearnerContext(assessment.getContentContextId(), assessment.getSubscriptionId());
   }

   /**
    * Updates counters and stores per response entry; any failure, such as malformed JSON or a
    * missing key, is rethrown as ScormException with the original message.
    */
   private void parseResponse(String response, List results) throws ScormException {
      // Boolean.valueOf yields true only for the text "true" in any letter case; a missing value
      // gives false and so the plain-list format.
      boolean wrappedLists = Boolean.valueOf(AppshellConfiguration.getInstance().getPersistentStorage().getValue("is_sec_build_greater_than_equal_to_7.6.0.0"));

      try {
         JSONObject responseJson = new JSONObject(response);
         JSONArray responseData = responseJson.getJSONArray("responseData");
         // newer server builds send lists as ["list", [items]]
         if(wrappedLists) {
            responseData = responseData.getJSONArray(1);
         }

         for(int i = 0; i < responseData.length(); ++i) {
            JSONObject entry = responseData.getJSONObject(i);
            String status = entry.getJSONObject("status").getString("responseStatusEnum");
            JSONObject learningContext = entry.getJSONObject("learningContext");
            String subscriptionId = learningContext.getString("subscriptionID");
            String contextId = learningContext.getString("contextID");
            SabaLogger.logLong("ReportResult", "sid " + subscriptionId + " cid " + contextId);
            ContentResultData result = this.findResult(subscriptionId, contextId, results);
            // Success and stale-sync entries both count as successes and mark every attempt of the
            // matched result synchronized. Business exceptions count as failures and leave the
            // attempts unsynchronized. Other statuses and entries without a matching result change
            // nothing.
            if(status.equals(SyncResultType.SUCCESS_MESSAGE.getValue()) && result != null && result.getTrackingData() != null) {
               ++this.successCount;
               this.markAttemptSynced(result);
            }

            if(status.equals(SyncResultType.BUSINESS_EXCEPTION.getValue()) && result != null && result.getTrackingData() != null) {
               ++this.failureCount;
               Collection attempts = result.getTrackingData().getContentAttempts();
               if(attempts != null && !attempts.isEmpty()) {
                  // Only the first attempt of the result gets the status recorded.
                  ContentAttempt attempt = (ContentAttempt)attempts.iterator().next();
                  this.attemptStatuses.put(attempt, status);
               }
            }

            if(status.equals(SyncResultType.STALE_SYNC.getValue()) && result != null && result.getTrackingData() != null) {
               ++this.successCount;
               this.markAttemptSynced(result);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         throw new ScormException(e.getMessage());
      }
   }

   /**
    * Writes each enrollment detail back into AppshellConfiguration; an exception is printed and
    * the remaining details are not written.
    */
   private void markCoursesSynced(String courses, List details) {
      try {
         Iterator detailIterator = details.iterator();

         while(detailIterator.hasNext()) {
            EnrollmentDetail detail = (EnrollmentDetail)detailIterator.next();
            AppshellConfiguration.getInstance().putDetail(detail);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * A fresh context is built from the two ids. Every attempt in the tracking data was sent, so
    * each is marked.
    */
   private void markAttemptSynced(ContentResultData result) {
      if(result.getTrackingData() != null) {
         TrackingData trackingData = result.getTrackingData();
         LearnerContext context = new LearnerContext();
         context.setContextID(trackingData.getLearnerContext().getContextID());
         context.setSubscriptionID(trackingData.getLearnerContext().getSubscriptionID());
         TrackingDataStore store = new TrackingDataStore(context);
         for(ContentAttempt attempt : trackingData.getContentAttempts()) {
            try {
               // A failed mark is printed and the loop continues, so one failing attempt does not
               // keep the others unsynchronized.
               store.markSynchronized(attempt);
            } catch (ScormException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Builds a ReportResultRequest from the payload and reads its last result; an empty response
    * counts as success with nothing to parse. Trace with maxRetries 1: try 0 gets "error=1" and
    * recurses as try 1; if that also gets "error=1", the exception reaches the caller.
    * Non-ScormException failures are wrapped and thrown at once.
    */
   private void syncWithRetry(List results, int attempt, String payload) throws ScormException {
      SabaLogger.logLong("SM", "syncResultData contentAttemptJson = " + payload);
      ReportResultRequest request = new ReportResultRequest(payload);
      String response = request.getLastResult();

      try {
         if(response.equals(this.errorMarker())) {
            throw new ScormException(this.errorMarker());
         }

         if(!response.equals("")) {
            this.parseResponse(response, results);
         }
      } catch (ScormException e) {
         // only the generic server error is retried, up to maxRetries times
         if(!e.getMessage().equals(this.errorMarker()) || attempt >= maxRetries) {
            throw e;
         }

         this.syncWithRetry(results, attempt + 1, payload);
      } catch (Exception e) {
         throw new ScormException(e.getMessage());
      }

   }

   /**
    * Offline nothing happens; online, pending results are reported first and the resulting report
    * decides which courses syncFrom clears.
    */
   public void syncAll(boolean all) throws ScormException {
      if(AppshellConfiguration.getInstance().isNetworkAvailable()) {
         this.syncFrom(this.syncPending(), all);
      }

   }

   /**
    * Reports one assessment's results, then syncs its learning context through a fresh
    * TrackingSyncHelper; errors are printed and rethrown, and offline nothing is done.
    */
   public void syncSingleItem(Assessment assessment) throws ScormException, JSONException {
      TrackingSyncHelper helper = new TrackingSyncHelper();
      if(AppshellConfiguration.getInstance().isNetworkAvailable()) {
         try {
            this.syncItemReport(assessment);
            ArrayList items = new ArrayList();
            items.add(assessment);
            helper.syncLearningContexts(items);
         } catch (Exception e) {
            e.printStackTrace();
            throw e;
         }
      }

   }

   /**
    * Sends every pending result in one request and returns a report whose items are the
    * registration ids that had results. The current download's registration id is added
    * unconditionally, later ones only if absent. Any failure, including one from syncWithRetry,
    * becomes ScormException "Failed to Report Results".
    */
   public SyncReport syncPending() throws ScormException {
      Boolean wrappedLists = Boolean.valueOf(AppshellConfiguration.getInstance().getPersistentStorage().getValue("is_sec_build_greater_than_equal_to_7.6.0.0"));
      ArrayList registrationIds = new ArrayList();

      try {
         List courses = this.findUnsyncedCourses();
         JSONObject payload = new JSONObject();
         JSONArray resultArray = new JSONArray();
         ArrayList results = new ArrayList();
         String currentSubscriptionId = null;
         String currentContextId = null;
         Assessment current = AppshellConfiguration.getInstance().getCurrentDownload();
         if(current != null) {
            currentSubscriptionId = current.getSubscriptionId();
            currentContextId = current.getContentContextId();
            List currentResults = this.collectResults(current);
            if(currentResults.size() > 0) {
               registrationIds.add(current.getRegistrationId());
            }

            Iterator resultIterator = currentResults.iterator();

            while(resultIterator.hasNext()) {
               ContentResultData result = (ContentResultData)resultIterator.next();
               JSONObject resultJson;
               if(wrappedLists.booleanValue()) {
                  resultJson = TrackingJson.contentResultToJson(result);
               } else {
                  resultJson = result.toJSON();
               }

               resultArray.put(resultJson);
               results.add(result);
            }
         }

         Iterator detailIterator = courses.iterator();

         while(detailIterator.hasNext()) {
            EnrollmentDetail detail = (EnrollmentDetail)detailIterator.next();
            Iterator itemIterator = detail.getItems().iterator();

            while(itemIterator.hasNext()) {
               Activity2 item = (Activity2)itemIterator.next();
               if(item instanceof Assessment) {
                  Assessment assessment = (Assessment)item;
                  String contextId = assessment.getContentContextId();
                  String subscriptionId = assessment.getSubscriptionId();
                  // the current download was already collected above
                  boolean isCurrent = currentSubscriptionId != null && currentSubscriptionId.equals(subscriptionId) && currentContextId != null && currentContextId.equals(contextId);
                  if(!isCurrent) {
                     List itemResults = this.collectResults(assessment);
                     // The contains check keeps each registration id once even when several
                     // assessments of a detail, or the current download, share it.
                     if(itemResults.size() > 0 && !registrationIds.contains(detail.getRegistrationId())) {
                        registrationIds.add(detail.getRegistrationId());
                     }

                     Iterator resultIterator = itemResults.iterator();

                     while(resultIterator.hasNext()) {
                        ContentResultData result = (ContentResultData)resultIterator.next();
                        JSONObject resultJson;
                        if(wrappedLists.booleanValue()) {
                           resultJson = TrackingJson.contentResultToJson(result);
                        } else {
                           resultJson = result.toJSON();
                        }

                        resultArray.put(resultJson);
                        results.add(result);
                     }
                  }
               }
            }
         }

         // With no results no request is made, and the report is still returned with empty items.
         if(results.size() > 0) {
            payload.put("attemptDevice", "Android");
            // Newer servers get the wrapper and an "@type" entry, older ones the plain array; with
            // two results the wrapped form is ["list", [r1, r2]].
            if(wrappedLists.booleanValue()) {
               payload.put("@type", "com.garrinix.content.tracking.model.ContentResult");
               JSONArray wrapped = new JSONArray();
               wrapped.put("list");
               // Putting at index 1 places the array right after "list" at index 0.
               wrapped.put(1, resultArray);
               payload.put("contentResultData", wrapped);
            } else {
               payload.put("contentResultData", resultArray);
            }

            String payloadJson = payload.toString();
            SabaLogger.logLong("Synchronize", payloadJson);
            this.syncWithRetry(results, 0, payloadJson);
         }
      } catch (Exception e) {
         e.printStackTrace();
         throw new ScormException("Failed to Report Results");
      }

      return this.createReport(registrationIds);
   }

   /**
    * Reports only this assessment's results, in the format chosen by the same storage flag. The
    * report has null items and carries the instance's running counters.
    */
   public SyncReport syncItemReport(Assessment assessment) throws ScormException {
      if(Boolean.valueOf(AppshellConfiguration.getInstance().getPersistentStorage().getValue("is_sec_build_greater_than_equal_to_7.6.0.0")).booleanValue()) {
         try {
            JSONObject payload = new JSONObject();
            JSONArray resultArray = new JSONArray();
            JSONArray wrapped = new JSONArray();
            wrapped.put("list");
            ArrayList results = new ArrayList();
            List collected = this.collectResults(assessment);
            Iterator resultIterator = collected.iterator();

            while(resultIterator.hasNext()) {
               ContentResultData result = (ContentResultData)resultIterator.next();
               JSONObject resultJson = TrackingJson.contentResultToJson(result);
               resultArray.put(resultJson);
               results.add(result);
            }

            if(collected.size() > 0) {
               wrapped.put(1, resultArray);
               payload.put("contentResultData", wrapped);
               payload.put("attemptDevice", "Android");
               payload.put("@type", "com.garrinix.content.tracking.model.ContentResult");
               String payloadJson = payload.toString();
               SabaLogger.logLong("Synchronize", payloadJson);
               this.syncWithRetry(results, 0, payloadJson);
            }
         } catch (Exception e) {
            e.printStackTrace();
            throw new ScormException("Failed to Report Results");
         }
      } else {
         try {
            JSONObject payload = new JSONObject();
            JSONArray resultArray = new JSONArray();
            ArrayList results = new ArrayList();
            List collected = this.collectResults(assessment);
            Iterator resultIterator = collected.iterator();

            while(resultIterator.hasNext()) {
               ContentResultData result = (ContentResultData)resultIterator.next();
               JSONObject resultJson = result.toJSON();
               resultArray.put(resultJson);
               results.add(result);
            }

            if(collected.size() > 0) {
               payload.put("contentResultData", resultArray);
               payload.put("attemptDevice", "Android");
               String payloadJson = payload.toString();
               SabaLogger.logLong("Synchronize", payloadJson);
               this.syncWithRetry(results, 0, payloadJson);
            }
         } catch (Exception e) {
            e.printStackTrace();
            throw new ScormException("Failed to Report Results");
         }
      }

      return this.createReport((ArrayList)null);
   }

   /**
    * With all, every enrolled course and every detail go through submitPending, markCoursesSynced
    * and syncCourses. Otherwise only courses whose item id equals a registration id from the
    * report are used, falling back to all courses when none match. Example: items ["R1"], courses
    * R1 and R2 → only R1 is cleared and synced.
    */
   public void syncFrom(SyncReport report, boolean all) {
      String[] registrationIds = null;
      if(!all) {
         registrationIds = new String[report.getItems().size()];
         report.getItems().toArray(registrationIds);
      }

      List courses = EnrollmentUtils.getInstance().fetchEnrollments();
      // Details are loaded for the report's registration ids; the all branch loads the full set
      // instead.
      List details = EnrollmentUtils.getInstance().getEnrollmentDetails(report.getItems());
      if(all) {
         List allDetails = EnrollmentUtils.getInstance().getEnrollmentDetails((ArrayList)null);
         this.submitPending(courses, allDetails, true);
         this.markCoursesSynced(courses.toString(), allDetails);
         this.syncCourses(courses);
      } else {
         ArrayList matchingCourses = new ArrayList();

         for(int i = 0; i < courses.size(); ++i) {
            for(int j = 0; j < registrationIds.length; ++j) {
               if(registrationIds[j].equals(((CourseItem)courses.get(i)).getItemId())) {
                  matchingCourses.add((CourseItem)courses.get(i));
               }
            }
         }

         if(matchingCourses.size() > 0) {
            this.submitPending(matchingCourses, details, false);
         } else {
            this.submitPending(courses, details, true);
         }

         this.markCoursesSynced(courses.toString(), details);
         if(matchingCourses.size() > 0) {
            this.syncCourses(matchingCourses);
         } else {
            this.syncCourses(courses);
         }
      }

   }
}
