/*
 * Stores values for one offering item, such as flags, scoring numbers, feedback texts and a
 * response, each set and read back without any check or conversion. Nothing derives one field from
 * another, so null, empty or negative values are kept exactly as given.
 */
package app.course;

import java.util.List;

/**
 * A plain holder built through setters. Strings and choices stay null and ints stay 0 until they are
 * set.
 */
public class OfferingInfo {
	
	
	private String fileName;
	/**
	 * Boolean flags start false until they are set.
	 */
	private boolean mandatory;
	private boolean rated;
	private boolean favorite;
	/**
	 * latency, weight and answerLimit are plain ints with no range check, so negative values are
	 * kept.
	 */
	private int latency;
	/**
	 * The choices list is stored as given and returned as the same object, not a copy.
	 */
	private List choices;
	private String hint;
	private int weight;
	private int answerLimit;
	private String feedbackCorrect;
	private String feedbackWrong;
	private String feedbackCommon;
	private String id;
	private String html;
	private String time;
	private String response;
	private String type;
	private String partsResult;
	private String keywords;
	private String questionId;
	private String result;
	private String mediaUrl;

	
	public OfferingInfo() {}
	
	public int getAnswerLimit() {
		return answerLimit;
	}

	public List getChoices() {
		return choices;
	}
	
	public String getFeedbackCommon() {
		return feedbackCommon;
	}
	
	public String getFeedbackCorrect() {
		return feedbackCorrect;
	}
	
	public String getFeedbackWrong() {
		return feedbackWrong;
	}
	
	public String getHtml() {
		return html;
	}
	
	public String getHint() {
		return hint;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getId() {
		return id;
	}
	
	public int getLatency() {
		return latency;
	}
	
	public String getMediaUrl() {
		return mediaUrl;
	}
	
	public String getPartsResult() {
		return partsResult;
	}
	
	public String getKeywords() {
		return keywords;
	}
	
	public String getResult() {
		return result;
	}
	
	public String getResponse() {
		return response;
	}
	
	public String getType() {
		return type;
	}
	
	public boolean isRated() {
		return rated;
	}
	
	public boolean isMandatory() {
		return mandatory;
	}
	
	public boolean isFavorite() {
		return favorite;
	}
	
	public void setHint(String l) {
		hint = l;
	}
	
	public void setFileName(String st) {
		fileName = st;
	}

	/**
	 * The argument named ref becomes the id.
	 */
	public void setId(String ref) {
		id = ref;
	}

	public void setLatency(int latency) {
		this.latency = latency;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setRated(boolean rated) {
		this.rated = rated;
	}

	/**
	 * Whatever is passed as cat becomes mediaUrl. Each setter here stores its argument in the
	 * field named by the setter, whatever the parameter is called.
	 */
	public void setMediaUrl(String cat) {
		this.mediaUrl = cat;
	}

	public void setPartsResult(String t) {
		partsResult = t;
	}

	/**
	 * The argument named c is stored as questionId.
	 */
	public void setQuestionId(String c) {
		questionId = c;
	}

	public void setKeywords(String key) {
		keywords = key;
	}

	public void setResult(String t) {
		result = t;
	}

	public void setResponse(String a) {
		response = a;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setAnswerLimit(int answerLimit) {
		this.answerLimit = answerLimit;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Passing null clears the choices, and getChoices then returns null.
	 */
	public void setChoices(List choices) {
		this.choices = choices;
	}

	/**
	 * The argument named image is stored as feedbackCommon.
	 */
	public void setFeedbackCommon(String image) {
		feedbackCommon = image;
	}

	/**
	 * The argument named thumb is stored as feedbackCorrect.
	 */
	public void setFeedbackCorrect(String thumb) {
		feedbackCorrect = thumb;
	}

	public void setFeedbackWrong(String feedbackWrong) {
		this.feedbackWrong = feedbackWrong;
	}
	
	/**
	 * The argument named lang is stored as the html text.
	 */
	public void setHtml(String lang) {
		html = lang;
	}
}
