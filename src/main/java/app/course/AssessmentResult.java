/*
 * Holds one assessment result: descriptive strings set one by one through setters, plus lists of
 * tags and of nested Attempt records. Both lists are created on the first addTag or addAttempt
 * call, so getTags and getAttempts return null until then. After that they return the live list,
 * so changes made by a caller show up in this object. Attempt is a separate holder that
 * AssessmentResult only stores.
 */
package app.course;

import java.util.ArrayList;
import java.util.List;

public class AssessmentResult {
	
	/**
	 * Raw list; addAttempt only ever appends Attempt objects.
	 */
	private List attempts;
	
	private List tags;
	private String title;
	private String description;
	private String category;
	private String type;
	private String id;
	private String location;
	private String url;
	private String outcome;
	private String notes;
	private String grade;
	
	public AssessmentResult() {}

	/**
	 * Nulls and duplicates are appended as given, and the list keeps the order of the calls.
	 */
	public void addTag(String t) {
		if(tags == null) {
			tags = new ArrayList();
		}
		tags.add(t);
	}
	
	public void addAttempt(Attempt att) {
		if(attempts == null) {
			attempts = new ArrayList();
		}
		attempts.add(att);
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return type;
	}
	
	public List getTags() {
		return tags;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getGrade() {
		return grade;
	}
	
	public String getOutcome() {
		return outcome;
	}
	public String getId() {
		return id;
	}
	
	public List getAttempts() {
		return attempts;
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getUrl() {
		return url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Static nested, so an Attempt can be built and filled through its setters before it is handed
	 * to addAttempt, with no AssessmentResult needed.
	 */
	public static class Attempt {
		
		private DateTimeValue date;
		/**
		 * String fields start as empty strings, while date and the Integer fields start as null,
		 * so an attempt with no score reads as null rather than 0.
		 */
		private String status = "";
		private Integer score;
		private Integer maxScore;
		private String remark = "";
		private String comment = "";
		private String feedback = "";
		private String name = "";
		private Integer attemptNumber;
		
		public Integer getScore() {
			return score;
		}
		
		public DateTimeValue getDate() {
			return date;
		}

		public String getStatus() {
			return status;
		}

		public Integer getMaxScore() {
			return maxScore;
		}

		public String getComment() {
			return comment;
		}

		public String getFeedback() {
			return feedback;
		}

		public String getName() {
			return name;
		}

		/**
		 * score and maxScore are stored independently, with no range check between them.
		 */
		public void setScore(Integer score) {
			this.score = score;
		}

		public void setAttemptNumber(Integer no) {
			this.attemptNumber = no;
		}

		public void setDate(DateTimeValue date) {
			this.date = date;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setMaxScore(Integer maxScore) {
			this.maxScore = maxScore;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setFeedback(String feedback) {
			this.feedback = feedback;
		}

		public void setName(String name) {
			this.name = name;
		}
		
	}
}
