/*
 * Builds one learning item from a JSON record and its nested additionalInfo object. The
 * constructor creates the three lists and calls parse once; the getters only return what parse
 * stored. parse reads the configuration's initialized flag once and uses it throughout to pick
 * between two sets of key names and date shapes: when set, dates are taken directly as objects,
 * and when clear they are unwrapped from a DateWithLocale member and passed through
 * JsonHelper.validateDate. The item type then adds extra steps for EVALUATIONS, CHECKLISTS,
 * CERTIFICATION and CURRICULUM, and a JSONException stops parsing, leaving later fields at their
 * defaults.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseItem
{
    private String status;
    private String version;
    private String courseId;
    private DateTimeValue completedOnDate;
    private DateTimeValue startDate;
    private DateTimeValue dueDate;
    private DateTimeValue registrationDate;
    private String enrollmentStatus;
    private float score;
    private String courseName;
    private String deliveryName;
    private String deliveryId;
    private int daysDue;
    private String itemType;
    private String secondaryInfo;
    private boolean pendingApproval;
    private boolean overdue;

    private boolean recurringCourse;
    private boolean registration;
    private boolean mobileEnabled;

    private boolean mandatory;
    private boolean adhocTranscript = false;
    private String offeringId;
    /**
     * Returned by getItemId; its source key depends on the flag, and it is replaced again for
     * evaluations when the flag is set.
     */
    private String registrationId;
    private String deliveryType;
    private String contentFormat = null;
    private String partNumber;
    private float duration;
    private String description;
    private String displayStatus;
    private String itemStatus;
    private String contextId = null;
    private String subscriptionId = null;
    private String contentInventoryId;
    private String offeringName;
    private String contentFileExtension;
    private String evaluationLabel;
    /**
     * Option entries built from a CHECKLISTS item's actions; getPrivileges returns this same list.
     */
    private List actions;
    private float averageRating;
    private int totalPeopleRated;
    private boolean showWeb2Actions;
    /**
     * One ContentMeta per source entry, filled only for CHECKLISTS, CERTIFICATION and CURRICULUM
     * items.
     */
    private List sourceDetails;
    private String evaluatorIds;
    private String sourceId;
    private String checklistType;
    /**
     * Evaluator objects from evaluatorDetails; the first one supplies getPrimaryEvaluatorName.
     */
    private ArrayList evaluatorList;
    private String assigneeId;
    private String todoDefinitionId;
    private String assigneeName;

    /**
     * The lists are created before parse because parse appends to them; since they exist even when
     * parse stops early, the list getters never return null.
     */
    public CourseItem(JSONObject jsonContentItem)
    {
        sourceDetails = new ArrayList();
        actions = new ArrayList();
        evaluatorList = new ArrayList();
        parse(jsonContentItem);
    }

    private void parse(JSONObject jsonContentItem)
    {
    	// Read once so that every branch in this method sees the same mode.
    	boolean flag = AppshellConfiguration.getInstance().getInitialized();
        try
        {
            // Later lines call has, getJSONArray and similar methods on this object directly, so
            // the record is expected to carry additionalInfo as an object.
            JSONObject jsonAdditionalInfo = (JSONObject)JsonHelper.getValue("additionalInfo", jsonContentItem);
            
            Object objEvaluatorDetails = JsonHelper.getValue("evaluatorDetails", jsonAdditionalInfo);
            if(objEvaluatorDetails != null)
            {
                // Evaluators are read in both modes, from index 1 of the wrapper array; each entry
                // becomes one Evaluator in list order.
                JSONArray jsonEvaluatorList = ((JSONArray)objEvaluatorDetails).getJSONArray(1);
                if(jsonEvaluatorList != null)
                {
                    for(int i = 0; i < jsonEvaluatorList.length(); i++)
                    {
                        JSONObject jsonEvaluator = jsonEvaluatorList.getJSONObject(i);
                        Evaluator evaluator = new Evaluator(jsonEvaluator);
                        evaluatorList.add(evaluator);
                    }

                }
            }
            version = (String)JsonHelper.getValue("version", jsonAdditionalInfo);
            // Reset first so that an absent or null duration yields 0; for a duration array whose
            // index 1 holds 1.5, the result is 1.5F.
            duration = 0.0F;
            // isMandatory is consulted only when the flag is clear; when it is set, mandatory is
            // always false.
            if(!flag)
            {
	            Object objIsMandatory = JsonHelper.getValue("isMandatory", jsonAdditionalInfo);
	            mandatory = objIsMandatory != null && ((Boolean)objIsMandatory).booleanValue();
            } else
            {
            	mandatory = false;
            }
            adhocTranscript = false;
            Object objIsAdhocTranscript;
            if(flag)
            {
            	objIsAdhocTranscript = JsonHelper.getValue("isAdhocTranscript", jsonAdditionalInfo);
				// The instanceof check means a non-Boolean value leaves the flag false instead of
				// failing the cast.
				if(objIsAdhocTranscript != null 
	               && (objIsAdhocTranscript instanceof Boolean) 
	               && ((Boolean)objIsAdhocTranscript).booleanValue()) 
				{
					adhocTranscript = true;
				}
            }
            recurringCourse = false;
            if(flag)
            {
            	Object objIsRecurringCourse = JsonHelper.getValue("isRecurringCourse", jsonAdditionalInfo);
                if(objIsRecurringCourse != null && (objIsRecurringCourse instanceof Boolean) && ((Boolean)objIsRecurringCourse).booleanValue())
                    recurringCourse = true;
            }
            // Both checks are needed because getJSONArray throws JSONException for a missing key
            // or a JSON null.
            if(jsonAdditionalInfo.has("duration") && !jsonAdditionalInfo.isNull("duration"))
            {
                JSONArray jsonDuration = jsonAdditionalInfo.getJSONArray("duration");
                if(jsonDuration != null)
                    duration = (float)jsonDuration.getDouble(1);
            }
            registration = false;
            // These two keys are read only when the flag is set; otherwise registration is false
            // and mobileEnabled keeps its default of false.
            if(flag) 
            {
            	if(jsonAdditionalInfo.has("isRegistration"))
            		registration = jsonAdditionalInfo.getBoolean("isRegistration");
            	if(jsonAdditionalInfo.has("isMobileEnabled"))
            		mobileEnabled = jsonAdditionalInfo.getBoolean("isMobileEnabled");
            }	
            if(jsonAdditionalInfo.has("courseEnrollmentStatus"))
            {
                // getJSONObject throws JSONException if this value is not an object, ending parse.
                JSONObject jsonCourseEnrollmentStatus = jsonAdditionalInfo.getJSONObject("courseEnrollmentStatus");
                enrollmentStatus = (String)JsonHelper.getValue("name", jsonCourseEnrollmentStatus);
            }
            status = (String)JsonHelper.getValue("current_status", jsonAdditionalInfo);
            displayStatus = (String)JsonHelper.getValue("itemDisplayStatus", jsonContentItem);
            // JSONObject.isNull is true for both a missing key and a JSON null, so itemStatus
            // stays null in either case.
            if(!jsonContentItem.isNull("itemStatus"))
                itemStatus = (String)JsonHelper.getValue("itemStatus", jsonContentItem);
            if(jsonContentItem.has("showWeb2_0actions") && !jsonContentItem.isNull("showWeb2_0actions"))
                showWeb2Actions = ((Boolean)JsonHelper.getValue("showWeb2_0actions", jsonContentItem)).booleanValue();
            // When the flag is clear, an item whose status is INPROGRESS but whose enrollment is
            // not INPROGRESS is shown as Registered. For example, status INPROGRESS with
            // enrollment NEW gives "Registered", while enrollment INPROGRESS keeps
            // itemDisplayStatus.
            if(!flag && status != null && status.equals("INPROGRESS"))
                if(enrollmentStatus == null || !enrollmentStatus.equals("INPROGRESS"))
                    displayStatus = "Registered";
            description = (String)JsonHelper.getValue("itemDesc", jsonContentItem);
            score = 0.0F;
            // The score counts only when it is an array; the value is taken from index 1, so a
            // score array of [x, 87.5] gives 87.5F, and a plain number leaves 0.
            if(jsonAdditionalInfo.has("score") && !jsonAdditionalInfo.isNull("score") && (jsonAdditionalInfo.get("score") instanceof JSONArray))
            {
                JSONArray scoreArray = jsonAdditionalInfo.getJSONArray("score");
                score = (float)scoreArray.getDouble(1);
            }
            deliveryName = (String)JsonHelper.getValue(flag ? "deliveryName" : "delvName", jsonAdditionalInfo);
            Object objDaysDue = JsonHelper.getValue("days_due_in", jsonAdditionalInfo);
            if(objDaysDue != null)
                daysDue = ((Integer)objDaysDue).intValue();
            itemType = (String)JsonHelper.getValue("itemType", jsonContentItem);
            secondaryInfo = (String)JsonHelper.getValue("secondaryInfo", jsonContentItem);
            // Both values are cast and unboxed with no null check, so the record must carry
            // pendingApproval and overdue as booleans.
            pendingApproval = ((Boolean)JsonHelper.getValue("pendingApproval", jsonContentItem)).booleanValue();
            overdue = ((Boolean)JsonHelper.getValue("overdue", jsonContentItem)).booleanValue();
            // When the flag is clear, EVALUATIONS items take their name from itemName and other
            // items from additionalInfo's courseName; when it is set, itemName is always used. The
            // evaluation blocks further down may replace this value again.
            if(!flag) 
	        {
	            if (!flag && this.itemType != null && this.itemType.equals("EVALUATIONS" )){
	            	courseName = (String)JsonHelper.getValue("itemName", jsonContentItem);
	            }
	            else {
	            	courseName = (String)JsonHelper.getValue("courseName", jsonAdditionalInfo);
	            	
	            }
	            
	        }
	        else
	        {
	            courseName = (String)JsonHelper.getValue("itemName", jsonContentItem);
	        }
            assigneeName = (String)JsonHelper.getValue("assigneeName", jsonContentItem);
            // In both modes the completion date is unwrapped from its DateWithLocale member.
            Object objCompletedOn = JsonHelper.getValue("completed_on_date", jsonAdditionalInfo);
            if(objCompletedOn != null)
            {
                Object objCompletedOnDate = JsonHelper.getValue("DateWithLocale", (JSONObject)objCompletedOn);
                if(objCompletedOnDate != null)
                    completedOnDate = new DateTimeValue((JSONObject)objCompletedOnDate);
            }
            // When the flag is clear, the start date comes from the item and is wrapped in
            // DateWithLocale; when it is set, it comes from offeringStartDate in additionalInfo as
            // a plain object.
            if(!flag)
            {
	            Object objStartDate = JsonHelper.getValue("startDate", jsonContentItem);
	            if(objStartDate != null)
	            {
	                Object objStartDateValue = JsonHelper.getValue("DateWithLocale", (JSONObject)objStartDate);
	                if(objStartDateValue != null)
	                    startDate = new DateTimeValue((JSONObject)objStartDateValue);
	            }
            } else
            {
            	Object objStartDate = JsonHelper.getValue("offeringStartDate", jsonAdditionalInfo);
                if(objStartDate != null)
                        startDate = new DateTimeValue((JSONObject)objStartDate);
            }
            if(!flag)
            {
	            Object objDueDate = JsonHelper.getValue("dueDate", jsonContentItem);
	            if(objDueDate != null)
	            {
	                Object objDueDateValue = JsonHelper.getValue("DateWithLocale", (JSONObject)objDueDate);
	                if(objDueDateValue != null)
	                    dueDate = new DateTimeValue((JSONObject)objDueDateValue);
	            }
            } else
            {
            	Object objDueDate = JsonHelper.getValue("dueDate", jsonContentItem);
                 if(objDueDate != null)
                     dueDate = new DateTimeValue((JSONObject)objDueDate);
            }
            if(!flag)
            {
	            Object objRegDate = JsonHelper.getValue("regDate", jsonAdditionalInfo);
	            if(objRegDate != null)
	            {
	                Object objRegistrationDate = JsonHelper.getValue("DateWithLocale", (JSONObject)objRegDate);
	                if(objRegistrationDate != null)
	                    registrationDate = new DateTimeValue((JSONObject)objRegistrationDate);
	            }
			} else
            {
            	registrationDate = null;
            }
            // Validation runs only when the flag is clear, and it applies to all four dates built
            // so far.
            if(!flag)
            {
	            completedOnDate = JsonHelper.validateDate(completedOnDate);
	            startDate = JsonHelper.validateDate(startDate);
	            registrationDate = JsonHelper.validateDate(registrationDate);
	            dueDate = JsonHelper.validateDate(dueDate);
            }
            // The due date is read a second time and rebuilt in each mode's shape; when the key is
            // absent, the value set above stays.
            Object objDueDateValue = JsonHelper.getValue("dueDate", jsonContentItem);
            if(objDueDateValue != null)
            {
	            if(flag) 
	            {
	            	dueDate = new DateTimeValue((JSONObject)objDueDateValue);
	            } else
	            {
	            	objDueDateValue = JsonHelper.getValue("DateWithLocale", (JSONObject)objDueDateValue);
	                if(objDueDateValue != null)
	                    dueDate = new DateTimeValue((JSONObject)objDueDateValue);
	                dueDate = JsonHelper.validateDate(dueDate);
	            }
            }
            courseId = (String)JsonHelper.getValue(flag ? "course_id" : "courseId", jsonAdditionalInfo);
            if(courseId == null || courseId != null && courseId.equals(""))
                courseId = (String)JsonHelper.getValue(flag ? "todoDefinitionId" : "courseId", jsonContentItem);
            if(flag)
            {
                // Only applies to an ad hoc transcript COURSE with enrollment NEW whose id is
                // still empty after the fallback above.
                if(itemType != null && itemType.equals("COURSE") && adhocTranscript && (courseId == null || courseId != null && courseId.equals("")) && "NEW".equals(enrollmentStatus))
                    courseId = (String)JsonHelper.getValue("todoDefinitionId", jsonContentItem);
                if(itemType != null && (itemType.equals("CURRICULUM") || itemType.equals("CERTIFICATION")))
                    courseId = (String)JsonHelper.getValue("todoDefinitionId", jsonContentItem);
            }
            contentFileExtension = (String)JsonHelper.getValue("eval_content_file_ext", jsonAdditionalInfo);
            if(contentFileExtension != null)
                contentFileExtension = contentFileExtension.replace(".", "");
            deliveryId = (String)JsonHelper.getValue(flag ? "deliveryId" : "delvId", jsonAdditionalInfo);
            registrationId = (String)JsonHelper.getValue(flag ? "itemId" : "regId", jsonContentItem);
            averageRating = 0.0F;
            // Ratings are read only when the flag is set, from index 1 of the rating array;
            // otherwise both the rating and the count stay 0.
            if(flag && jsonAdditionalInfo.has("average_rating"))
            {
                JSONArray ratingArray = jsonAdditionalInfo.getJSONArray("average_rating");
                averageRating = (float)ratingArray.getDouble(1);
            }
            totalPeopleRated = 0;
            if(flag && jsonAdditionalInfo.has("total_people_rated"))
                totalPeopleRated = jsonAdditionalInfo.getInt("total_people_rated");
            // When the flag is set, the offering id comes from additionalInfo; when it is clear,
            // it is the item's own itemId.
            if(flag)
                offeringId = (String)JsonHelper.getValue("offeringId", jsonAdditionalInfo);
            else
                offeringId = (String)JsonHelper.getValue("itemId", jsonContentItem);
            deliveryType = (String)JsonHelper.getValue(flag ? "baseDeliveryType" : "delvType", jsonAdditionalInfo);
            partNumber = (String)JsonHelper.getValue(flag ? "offeringPartNumber" : "partNo", jsonAdditionalInfo);
            // Flag-set evaluations replace the part number with offeringPartNum and take their
            // names, ids and registration id from evaluation-specific keys; the delivery name and
            // label are fixed to "Evaluations".
            if(itemType != null && itemType.equals("EVALUATIONS") && flag)
            {
                partNumber = (String)JsonHelper.getValue("offeringPartNum", jsonAdditionalInfo);
                offeringName = (String)JsonHelper.getValue("itemName", jsonContentItem);
                contentInventoryId = (String)JsonHelper.getValue("itemId", jsonContentItem);
                courseName = (String)JsonHelper.getValue("course_name", jsonAdditionalInfo);
                subscriptionId = (String)JsonHelper.getValue("subscription_id", jsonAdditionalInfo);
                contextId = (String)JsonHelper.getValue("context_id", jsonAdditionalInfo);
                courseName = (String)JsonHelper.getValue("course_name", jsonAdditionalInfo);
                registrationId = (String)JsonHelper.getValue("registration_id", jsonAdditionalInfo);
                evaluationLabel = "Evaluations";
                deliveryName = "Evaluations";
            }
            // A checklist with a non-empty actions array gets Option entries; otherwise the
            // evaluator path below runs.
            if(itemType != null && itemType.equals("CHECKLISTS"))
            {
                JSONArray jsonActionArray = (JSONArray)JsonHelper.getValue("actions", jsonAdditionalInfo);
                if(jsonActionArray != null && jsonActionArray.length() > 0)
                {
                    JSONArray jsonActions = jsonActionArray.getJSONArray(1);
                    if(jsonActions != null)
                    {
                        for(int i = 0; i < jsonActions.length(); i++)
                        {
                            Option option = new Option();
                            JSONObject jsonAction = jsonActions.getJSONObject(i);
                            // Each action maps actionKey to the label, enabled to enabled,
                            // primaryAction to required and reference to the value; a missing key
                            // throws JSONException and ends parse.
                            option.setLabel(jsonAction.getString("actionKey"));
                            option.setEnabled(jsonAction.getBoolean("enabled"));
                            option.setRequired(jsonAction.getBoolean("primaryAction"));
                            option.setValue(jsonAction.getString("reference"));
                            actions.add(option);
                        }

                    }
                } else
                if(!jsonAdditionalInfo.isNull("evaluatorDetails"))
                {
                    JSONArray jsonEvaluatorDetails = jsonAdditionalInfo.getJSONArray("evaluatorDetails");
                    JSONArray jsonEvaluatorDetailsArray = jsonEvaluatorDetails.getJSONArray(1);
                    if(jsonEvaluatorDetailsArray != null && jsonEvaluatorDetailsArray.length() > 0)
                    {
                        // comma-separated list of evaluator ids
                        for(int i = 0; i < jsonEvaluatorDetailsArray.length(); i++)
                        {
                            JSONObject jsonEvaluator = jsonEvaluatorDetailsArray.getJSONObject(i);
                            // The first id starts the string so that no leading comma appears; ids
                            // "7" and "9" give "7,9".
                            if(i == 0)
                            {
                                evaluatorIds = jsonEvaluator.getString("id");
                            } else
                            {
                                evaluatorIds += ",";
                                evaluatorIds += jsonEvaluator.getString("id");
                            }
                        }

                        // checklistType and sourceId are set only when at least one evaluator
                        // exists.
                        checklistType = (String)JsonHelper.getValue("checklist_type", jsonAdditionalInfo);
                        sourceId = (String)JsonHelper.getValue("sourceId", jsonAdditionalInfo);
                    }
                }
            }
            if(itemType != null && (itemType.equals("CHECKLISTS") || itemType.equals("CERTIFICATION") || itemType.equals("CURRICULUM")))
            {
                assigneeId = (String)JsonHelper.getValue("assigneeId", jsonContentItem);
                todoDefinitionId = (String)JsonHelper.getValue("todoDefinitionId", jsonContentItem);
                // The source entries are read from index 1 of the sourceDetails wrapper; an empty
                // wrapper is skipped.
                JSONArray jsonAdditionalInfoArray = (JSONArray)JsonHelper.getValue("sourceDetails", jsonAdditionalInfo);
                if(jsonAdditionalInfoArray != null && jsonAdditionalInfoArray.length() > 0)
                {
                    JSONArray jsonSourceDetails = jsonAdditionalInfoArray.getJSONArray(1);
                    if(jsonSourceDetails != null)
                    {
                        for(int i = 0; i < jsonSourceDetails.length(); i++)
                        {
                            ContentMeta contentMeta = new ContentMeta();
                            JSONObject jsonSource = jsonSourceDetails.getJSONObject(i);
                            // Each optional member is copied only when present and not null, so a
                            // ContentMeta may have some fields unset.
                            if(!jsonSource.isNull("componentName"))
                                contentMeta.setLabel(jsonSource.getString("componentName"));
                            if(!jsonSource.isNull("displayName"))
                                contentMeta.setValue(jsonSource.getString("displayName"));
                            if(!jsonSource.isNull("id"))
                                contentMeta.setOwner(jsonSource.getString("id"));
                            if(!jsonSource.isNull("activitySourceType"))
                            {
                                // The type key, listId and sourceType come from
                                // activitySourceType, and each must be present there; tagName is
                                // read only when this object exists.
                                JSONObject activitySourceType = jsonSource.getJSONObject("activitySourceType");
                                contentMeta.setType(activitySourceType.getString("key"));
                                contentMeta.setStatus(activitySourceType.getString("listId"));
                                contentMeta.setCount(activitySourceType.getInt("sourceType"));
                                if(!jsonSource.isNull("tagName"))
                                    contentMeta.setNote(jsonSource.getString("tagName"));
                            }
                            sourceDetails.add(contentMeta);
                        }

                    }
                }
            }
            // Read in both modes; flag-clear evaluations replace it just below.
            contentFormat = (String)JsonHelper.getValue("content_format", jsonAdditionalInfo);
            // This block runs last, so when the flag is clear its values win over every earlier
            // assignment for EVALUATIONS items.
            if(!flag && itemType != null && itemType.equals("EVALUATIONS"))
            {
                courseName = (String)JsonHelper.getValue("itemName", jsonContentItem);
                version = (String)JsonHelper.getValue("course_version", jsonAdditionalInfo);
                contentFormat = (String)JsonHelper.getValue("eval_content_format", jsonAdditionalInfo);
                contextId = (String)JsonHelper.getValue("eval_contextId", jsonAdditionalInfo);
                subscriptionId = (String)JsonHelper.getValue("eval_subscriptionId", jsonAdditionalInfo);
                contentInventoryId = (String)JsonHelper.getValue("eval_contentInventoryId", jsonAdditionalInfo);
                offeringName = (String)JsonHelper.getValue("eval_offeringName", jsonAdditionalInfo);
                evaluationLabel = "Evaluations";
                deliveryName = "Evaluations";
                contentFileExtension = (String)JsonHelper.getValue("eval_content_file_ext", jsonAdditionalInfo);
                String evalLearnerStatus = (String)JsonHelper.getValue("eval_learner_status", jsonAdditionalInfo);
                // An eval_learner_status of "100" gives INPROGRESS and "200" gives COMPLETED; any
                // other value keeps the status from current_status.
                if(evalLearnerStatus != null && evalLearnerStatus.equals("100"))
                    status = "INPROGRESS";
                if(evalLearnerStatus != null && evalLearnerStatus.equals("200"))
                    status = "COMPLETED";
            }
        }
        catch(JSONException jsonerror)
        {
            // The item is still built, with the fields parsed before the failure set and the rest
            // at their defaults.
            jsonerror.printStackTrace();
        }
    }

    public String getSubscriptionId()
    {
        return subscriptionId;
    }

    public String getChecklistId()
    {
        return todoDefinitionId;
    }

    public String getStatus()
    {
        return status;
    }

    public int getTotalPeopleRated()
    {
        return totalPeopleRated;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isAdhocTranscript()
    {
        return adhocTranscript;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public boolean isMobileEnabled()
    {
        return mobileEnabled;
    }

    public boolean isRecurringCourse()
    {
        return recurringCourse;
    }

    public boolean isRegistration()
    {
        return registration;
    }

    public boolean isShowWeb2Actions()
    {
        return showWeb2Actions;
    }

    /**
     * Returns the live actions list of Option entries, not a copy.
     */
    public List getPrivileges()
    {
        return actions;
    }

    public String getOwnerId()
    {
        return assigneeId;
    }

    public float getAverageRating()
    {
        return averageRating;
    }

    public String getDeliveryType()
    {
        return deliveryType;
    }

    public String getContentFileExtension()
    {
        return contentFileExtension;
    }

    public String getContentFormat()
    {
        return contentFormat;
    }

    public String getContextId()
    {
        return contextId;
    }

    public String getCourseId()
    {
        return courseId;
    }

    public String getCourseName()
    {
        return courseName;
    }

    public String getEnrollmentStatus()
    {
        return enrollmentStatus;
    }

    public String getDeliveryName()
    {
        return deliveryName;
    }

    public DateTimeValue getDueDate()
    {
        return dueDate;
    }

    public float getDuration()
    {
        return duration;
    }

    public String getContentInventoryId()
    {
        return contentInventoryId;
    }

    public String getOfferingName()
    {
        return offeringName;
    }

    /**
     * Uses the first evaluator in JSON order and returns null when there are none.
     */
    public String getPrimaryEvaluatorName()
    {
        if(evaluatorList != null && !evaluatorList.isEmpty())
            return ((Evaluator)evaluatorList.get(0)).getFullName();
        else
            return null;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayStatus()
    {
        return displayStatus;
    }

    public String getOfferingId()
    {
        return offeringId;
    }

    public String getItemType()
    {
        return itemType;
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public DateTimeValue getStartDate()
    {
        return startDate;
    }

    public DateTimeValue getRegistrationDate()
    {
        return registrationDate;
    }

    /**
     * Returns registrationId, whose source depends on the flag and the item type.
     */
    public String getItemId()
    {
        return registrationId;
    }

    public List getSourceDetails()
    {
        return sourceDetails;
    }

    public String getItemStatus()
    {
        return itemStatus;
    }
}
