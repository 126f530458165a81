/*
 * Builds a view of one enrollment from a JSON response, choosing a parser by the
 * AppshellConfiguration initialized flag: parseClassDetail when it is set, parseEnrollmentDto
 * otherwise. Both parsers fill the same fields and the shared items list. That list gathers
 * SessionList, Assessment, SessionActivity and ClassActivity objects in the order their JSON
 * entries appear, chosen by a numeric type. Instructor names and pictures are two maps kept under
 * the same instructor ids. Getters return the stored maps and list themselves, and nothing is
 * parsed after construction.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentDetail {
	
	private String title;
	private String offeringId;
	private String description;
	private String registrationId;
	private String completionStatus;
	private String courseVersion;
	private String abstractText;
	private String offeringNumber;
	private String remarks;
	private String deliveryName;
	private String location;
	private LocationDetail locationDetail;
	private String facilityName;
	private float duration;
	private String languageName;
	private String sessionName;
	private DateTimeValue startDate;
	private DateTimeValue endDate;
	private String courseId;
	private String imageUrl;
	private float averageRating;
	private int totalRatings;
	private Price price;
	private String enrollmentStatus;
	private String deliveryId;
	private boolean mgrApprovalRequired;
	
	/**
	 * Keyed by instructor id, so a repeated id replaces the earlier entry; both maps receive the
	 * same keys on either path.
	 */
	private HashMap instructorNames = new HashMap();
	private HashMap instructorPictures = new HashMap();
	/**
	 * Raw list mixing the item types; it is empty, never null, when no assignment entries are
	 * parsed.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Stays false unless the class-detail path finds a REGISTRATION_DROP action together with one
	 * of the accepted enrollment statuses.
	 */
	private boolean droppable;

	/**
	 * A JSONException from either parser is printed and swallowed. Fields set before the failing
	 * key keep their values, and everything after it keeps its default.
	 */
	public EnrollmentDetail(JSONObject obj) {
		boolean initialized = AppshellConfiguration.getInstance().getInitialized();
		
		try {
			if (initialized) {
				parseClassDetail(obj);
			} 
			else {
				parseEnrollmentDto(obj);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseEnrollmentDto(JSONObject obj) throws JSONException {
		// Accepts either a response wrapped in EnrollmentDTO or the bare object; everything below
		// reads from the unwrapped one.
		if (obj.has("EnrollmentDTO")) {
			obj = obj.getJSONObject("EnrollmentDTO");
		}
		
		Object os = JsonHelper.getValue("basicDetail", obj);
		if (os != null) {
			JSONObject detail = (JSONObject) os;
			
			os = JsonHelper.getValue("offering", detail);
			if (os != null) {
				JSONObject offering = (JSONObject) os;
				this.title = (String) JsonHelper.getValue("displayName", offering);
				this.offeringId = (String) JsonHelper.getValue("id", offering);
			}
			
			this.description = (String) JsonHelper.getValue("description", detail);
			
			os = JsonHelper.getValue("registration", detail);
			if (os != null) {
				JSONObject reg = (JSONObject) os;
				
				// The registration object nests a second registration object, and the id is taken
				// from that inner one.
				os = JsonHelper.getValue("registration", reg);
				if (os != null) {
					this.registrationId = (String) JsonHelper.getValue("id", (JSONObject) os);
				}
				
				os = JsonHelper.getValue("price", reg);
				if (os != null) {
					JSONObject priceInfo = (JSONObject) os;
					// A Price is made only when both currency and amount are present and non-null;
					// otherwise price stays null.
					if (priceInfo.has("currency") && priceInfo.has("amount") && !priceInfo.isNull("currency") && !priceInfo.isNull("amount")) {
						this.price = new Price(priceInfo.getJSONObject("currency"), priceInfo.getJSONArray("amount"));
					}
				}
				
				os = JsonHelper.getValue("isMgrApprovalReq", reg);
				if (os != null) {
					this.mgrApprovalRequired = ((Boolean) os).booleanValue();
				}
			}
			
			os = JsonHelper.getValue("delivery", detail);
			if (os != null) {
				JSONObject delivery = (JSONObject) os;
				this.deliveryId = (String) JsonHelper.getValue("id", delivery);
				this.deliveryName = (String) JsonHelper.getValue("displayName", delivery);
			}
			
			os = JsonHelper.getValue("courseInfo", detail);
			if (os != null) {
				JSONObject info = (JSONObject) os;
				// If course is present but null or has no id, getJSONObject or getString throws,
				// which ends parsing here.
				if (info.has("course")) {
					this.courseId = info.getJSONObject("course").getString("id");
				}
				this.courseVersion = (String) JsonHelper.getValue("courseVersion", info);
			}
			
			os = JsonHelper.getValue("progressInfo", detail);
			if (os != null) {
				this.completionStatus = (String) JsonHelper.getValue("completionName", (JSONObject)os);
			}
			
			os = JsonHelper.getValue("instructorNames", detail);
			if (os != null) {
				// The instructor list is the element at index 1 of this JSON array; getJSONArray
				// throws if that element is missing or not an array.
				JSONArray ins = ((JSONArray) os).getJSONArray(1);
				for (int i = 0; i < ins.length(); i++) {
					JSONObject inst = ins.getJSONObject(i);
					String name = (String) JsonHelper.getValue("displayName", inst);
					String id = (String) JsonHelper.getValue("id", inst);
					this.instructorNames.put(id, name);
					// This shape carries no pictures, so each id gets an empty string to keep the
					// keys of both maps aligned.
					this.instructorPictures.put(id, "");
				}
			}
			
			this.abstractText = (String) JsonHelper.getValue("abstractOfr", detail);
			this.offeringNumber = (String) JsonHelper.getValue("offPartNo", detail);
			
			os = JsonHelper.getValue("schedInfo", detail);
			if (os != null) {
				JSONObject sched = (JSONObject) os;
				
				os = JsonHelper.getValue("locationDetail", sched);
				if (os != null) {
					this.locationDetail = new LocationDetail((JSONObject) os);
					this.location = this.locationDetail.getLocationName();
				}
				
				// Each date sits one level down under DateWithLocale. If startDate is absent, os
				// stays null and the second check skips the date.
				os = JsonHelper.getValue("startDate", sched);
				if (os != null) {
					os = JsonHelper.getValue("DateWithLocale", (JSONObject) os);
				}
				if (os != null) {
					this.startDate = new DateTimeValue((JSONObject) os);
					// validateDate turns a year of 3000 or later into null, so such a date reads
					// as no date at all.
					this.startDate = JsonHelper.validateDate(this.startDate);
				}
				
				os = JsonHelper.getValue("endDate", sched);
				if (os != null) {
					os = JsonHelper.getValue("DateWithLocale", (JSONObject) os);
				}
				if (os != null) {
					this.endDate = new DateTimeValue((JSONObject) os);
					this.endDate = JsonHelper.validateDate(this.endDate);
				}
				
				this.sessionName = (String) JsonHelper.getValue("sessionName", sched);
				
				os = JsonHelper.getValue("language", sched);
				if (os != null) {
					this.languageName = (String) JsonHelper.getValue("displayName", (JSONObject) os);
				}
				
				os = JsonHelper.getValue("duration", sched);
				// Whole numbers arrive as Integer and anything else is read as Double; for example
				// 2 becomes 2.0f and 1.5 stays 1.5f.
				if (os != null) {
					if (os instanceof Integer) {
						this.duration = (float) ((Integer) os).intValue();
					}
					else {
						this.duration = (float) ((Double) os).doubleValue();
					}
				}
			}
			
			os = JsonHelper.getValue("facilityInfo", detail);
			if (os != null) {
				this.facilityName = (String) JsonHelper.getValue("name", (JSONObject) os);
			}
		}
		
		os = JsonHelper.getValue("assignments", obj);
		if (os != null) {
			// As with instructors, the assignment entries sit in the element at index 1.
			JSONArray ass = ((JSONArray) os).getJSONArray(1);
			for (int i = 0; i < ass.length(); i++) {
				JSONObject asg = ass.getJSONObject(i);
				
				os = JsonHelper.getValue("type", asg);
				if (os != null) {
					int type = ((Integer) os).intValue();
					// Types not listed in this switch add nothing to items.
					switch (type) {
					case 0:
						// Type 0 expands into one SessionList per session, each given the
						// session's index j.
						os = JsonHelper.getValue("sessions", asg);
						if (os != null) {
							JSONArray ses = ((JSONArray) os).getJSONArray(1);
							for (int j = 0; j < ses.length(); j++) {
								JSONObject ss = ses.getJSONObject(j);
								// Serialising and reparsing asg is how the per-session copy is
								// made. For example, sessions named A and B give titles "Session
								// A" and "Session B" with indexes 0 and 1.
								JSONObject sasg = new JSONObject(asg.toString());
								if (ss.has("sessionName")) {
									// put() changes a per-session copy of asg, so a session without
									// a sessionName keeps the assignment's own title.
									sasg.put("title", "Session " + ss.get("sessionName"));
								}
								SessionList item = new SessionList(sasg, ss, j);
								this.items.add(item);
							}
						}
						break;
					case 100:
					case 500:
					case 700:
					case 800:
						Assessment ass1 = new Assessment(asg);
						this.items.add(ass1);
						break;
					case 300:
					case 400:
						// Types 300 and 400 are kept whole, as one SessionList built with the flag
						// set to true.
						SessionList item1 = new SessionList(asg, true);
						this.items.add(item1);
						break;
					}
				}
			}
		}
		
		// This path carries no rating or image data, so these three always end at zero and empty.
		this.averageRating = 0.0f;
		this.totalRatings = 0;
		this.imageUrl = "";
	}

	private void parseClassDetail(JSONObject obj) throws JSONException {
		// Header fields come from classDetail. Registration, instructors and items are read from
		// the top-level object, even when classDetail is absent.
		Object os = JsonHelper.getValue("classDetail", obj);
		if (os != null) {
			JSONObject detail = (JSONObject) os;
			
			this.title = (String) JsonHelper.getValue("name", detail);
			this.offeringId = (String) JsonHelper.getValue("id", detail);
			this.description = (String) JsonHelper.getValue("description", detail);
			this.courseVersion = (String) JsonHelper.getValue("courseVersion", detail);
			this.abstractText = (String) JsonHelper.getValue("abstract", detail);
			this.offeringNumber = (String) JsonHelper.getValue("offeringNumber", detail);
			
			this.sessionName = (String) JsonHelper.getValue("sessionTemplate", detail);
			
			os = JsonHelper.getValue("duration", detail);
			if (os != null) {
				if (os instanceof Integer) {
					this.duration = (float) ((Integer) os).intValue();
				}
				else {
					this.duration = (float) ((Double) os).doubleValue();
				}
			}
			
			os = JsonHelper.getValue("language", detail);
			if (os != null) {
				this.languageName = (String) JsonHelper.getValue("displayName", (JSONObject) os);
			}
			
			os = JsonHelper.getValue("deliveryType", detail);
			if (os != null) {
				os = (JSONObject) os;
				this.deliveryName = (String) JsonHelper.getValue("displayName", (JSONObject) os);
				this.deliveryId = (String) JsonHelper.getValue("id", (JSONObject) os);
			}
			
			os = JsonHelper.getValue("offeringTemplate", detail);
			if (os != null) {
				this.courseId = (String) JsonHelper.getValue("id", (JSONObject) os);
			}
			
			// Dates on this path do not go through validateDate, so a value in the year 3000 or
			// later is kept.
			os = JsonHelper.getValue("startDate", detail);
			if (os != null) {
				this.startDate = new DateTimeValue((JSONObject) os);
			}
			
			os = JsonHelper.getValue("endDate", detail);
			if (os != null) {
				this.endDate = new DateTimeValue((JSONObject) os);
			}
			
			os = JsonHelper.getValue("locationDetail", detail);
			if (os != null) {
				this.locationDetail = new LocationDetail((JSONObject) os);
				this.location = this.locationDetail.getLocationName();
			}
			
			os = JsonHelper.getValue("facility", detail);
			if (os != null) {
				this.facilityName = (String) JsonHelper.getValue("displayName", (JSONObject) os);
			}
		}
		
		// Must run before actionsForRegistration, which tests enrollmentStatus to decide
		// droppable.
		os = JsonHelper.getValue("registrationInfo", obj);
		if (os != null) {
			JSONObject info = (JSONObject) os;
			this.completionStatus = (String) JsonHelper.getValue("statusDescription", info);
			// getJSONObject throws if id or enrollmentStatus is missing or null. That stops
			// parsing here and leaves instructors, items, ratings, image and droppable at their
			// defaults.
			this.registrationId = (String) JsonHelper.getValue("id", info.getJSONObject("id"));
			this.enrollmentStatus = (String) JsonHelper.getValue("name", info.getJSONObject("enrollmentStatus"));
		}
		
		os = JsonHelper.getValue("instructors", obj);
		if (os != null) {
			JSONArray inst = ((JSONArray) os).getJSONArray(1);
			for (int i = 0; i < inst.length(); i++) {
				JSONObject ins = inst.getJSONObject(i);
				String type = (String) JsonHelper.getValue("purpose", ins);
			
				// Only entries whose purpose equals one of these two ids are kept. Other entries,
				// and entries with no resource, are skipped.
				if (type != null && (type.equals("recat000000000000001") || (type.equals("recat000000000000504")))) {
					os = JsonHelper.getValue("resource", ins);
					if (os != null) {
						JSONObject res = (JSONObject) os;
						String name = (String) JsonHelper.getValue("displayName", res);
						String id = (String) JsonHelper.getValue("id", res);
						// The picture URL is read from the instructor entry, not from its resource
						// object, and may be null.
						String pic = (String) JsonHelper.getValue("resourcePictureURL", ins);
						this.instructorNames.put(id, name);
						this.instructorPictures.put(id, pic);
					}
				}
			}
		}
		
		// remarks is always empty after this path.
		this.remarks = "";
		
		os = JsonHelper.getValue("learningAssignments", obj);
		if (os != null) {
			JSONArray list = ((JSONArray) os).getJSONArray(1);
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				
				os = JsonHelper.getValue("type", item);
				if (os != null) {
					int type = ((Integer) os).intValue();
					// Unlike the DTO path, types 0, 300 and 400 all become one SessionList built
					// from the whole entry. Type 800 becomes a SessionActivity, 200 a
					// ClassActivity, and other types are skipped.
					switch (type) {
					case 0:
					case 300:
					case 400:
						SessionList sess = new SessionList(item);
						this.items.add(sess);
						break;
					case 100:
					case 500:
					case 700:
						Assessment ass1 = new Assessment(item);
						this.items.add(ass1);
						break;
					case 800:
						SessionActivity act = new SessionActivity(item);
						this.items.add(act);
						break;
					case 200:
						ClassActivity act1 = new ClassActivity(item);
						this.items.add(act1);
						break;
					}
				}
			}
		}
		
		os = JsonHelper.getValue("courseSocialProfile", obj);
		if (os != null) {
			JSONObject sp = (JSONObject) os;
			
			os = JsonHelper.getValue("averageRating", sp);
			if (os != null) {
				if (os instanceof Integer) {
					this.averageRating = (float) ((Integer) os).intValue();
				}
				else {
					this.averageRating = (float) ((Double) os).doubleValue();
				}
				
				// totalRatings is read only when averageRating is present, so a count with no
				// average stays 0.
				os = JsonHelper.getValue("totalPeopleRated", sp);
				if (os != null) {
					this.totalRatings = ((Integer) os).intValue();
				}
			}				
		}
		
		os = JsonHelper.getValue("learningEventDetail", obj);
		if (os != null) {
			// imageUrl can still be null here if learningEventDetail has no imageURL; it is forced
			// to empty only when the detail object itself is absent.
			this.imageUrl = (String) JsonHelper.getValue("imageURL", (JSONObject) os);
		}
		else {
			this.imageUrl = "";
		}
		
		os = JsonHelper.getValue("actionsForRegistration", obj);
		if (os != null) {
			JSONArray act = ((JSONArray) os).getJSONArray(1);
			for (int i = 0; i < act.length(); i++) {
				JSONObject jobj = act.getJSONObject(i);
				String actionId = (String) JsonHelper.getValue("actionKey", jobj);
				// Only REGISTRATION_DROP entries affect droppable, and if several appear the last
				// one decides. For example, status WAITLISTED gives true, while any other status,
				// or a null one, gives false.
				if (actionId != null && actionId.equals("REGISTRATION_DROP")) {
					if (this.enrollmentStatus != null && (this.enrollmentStatus.equals("INPROGRESS") || this.enrollmentStatus.equals("REGISTERED") || this.enrollmentStatus.equals("PENDINGAPPROVAL") || this.enrollmentStatus.equals("WAITLISTED") || this.enrollmentStatus.equals("OFFERED"))) {
						this.droppable = true;
					}
					else {
						this.droppable = false;
					}
				}
			}
		}
	}

	public ArrayList getItems() {
		return this.items;
	}

	public float getAverageRating() {
		return this.averageRating;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public String getDeliveryName() {
		return this.deliveryName;
	}

	public DateTimeValue getEndDate() {
		return this.endDate;
	}

	public String getFacilityName() {
		return this.facilityName;
	}

	public HashMap getInstructorNames() {
		return this.instructorNames;
	}

	public HashMap getInstructorPictures() {
		return this.instructorPictures;
	}

	public String getLanguageName() {
		return this.languageName;
	}

	public String getLocation() {
		return this.location;
	}

	public LocationDetail getLocationDetail() {
		return this.locationDetail;
	}

	public String getTitle() {
		return this.title;
	}

	public int getTotalRatings() {
		return this.totalRatings;
	}

	public String getOfferingNumber() {
		return this.offeringNumber;
	}

	public String getOfferingId() {
		return this.offeringId;
	}

	public String getRegistrationId() {
		return this.registrationId;
	}

	public String getCompletionStatus() {
		return completionStatus;
	}

	public DateTimeValue getStartDate() {
		return startDate;
	}

	public String getCourseVersion() {
		return courseVersion;
	}

	public boolean isDroppable() {
		return droppable;
	}
}
