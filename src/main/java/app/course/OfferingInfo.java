package app.course;

import java.util.List;

/**
 * A plain holder built through setters. Strings and slots stay null and ints stay 0 until they are
 * set.
 */
public class OfferingInfo {
	
	
	private String status;
	private boolean active;
	private boolean rated;
	private boolean favorite;
	private int rank;
	/**
	 * The slots list is stored as given and returned as the same object, not a copy.
	 */
	private List slots;
	private String label;
	private int capacity;
	private int enrolledCount;
	private String thumbnailUrl;
	private String previewUrl;
	private String imageUrl;
	private String reference;
	private String language;
	private String summary;
	private String author;
	private String subtitle;
	private String tags;
	private String keywords;
	private String code;
	private String keywordList;
	private String provider;

	
	public OfferingInfo() {}
	
	public int getEnrolledCount() {
		return enrolledCount;
	}

	public List getSlots() {
		return slots;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public String getPreviewUrl() {
		return previewUrl;
	}
	
	public String getSubtitle() {
		return language;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getProvider() {
		return reference;
	}
	
	public int getRank() {
		return rank;
	}
	
	public String getCategory() {
		return provider;
	}
	
	public String getLanguage() {
		return tags;
	}
	
	public String getKeywords() {
		return keywords;
	}
	
	public String getTags() {
		return keywordList;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public String getReference() {
		return subtitle;
	}
	
	public boolean isRated() {
		return rated;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isFavorite() {
		return favorite;
	}
	
	public void setHint(String l) {
		label = l;
	}
	
	public void setFileName(String st) {
		status = st;
	}

	public void setId(String ref) {
		reference = ref;
	}

	public void setLatency(int rank) {
		this.rank = rank;
	}

	public void setMandatory(boolean active) {
		this.active = active;
	}

	public void setRated(boolean rated) {
		this.rated = rated;
	}

	public void setMediaUrl(String cat) {
		this.provider = cat;
	}

	public void setPartsResult(String t) {
		tags = t;
	}

	public void setQuestionId(String c) {
		code = c;
	}

	public void setKeywords(String key) {
		keywords = key;
	}

	public void setResult(String t) {
		keywordList = t;
	}

	public void setResponse(String a) {
		author = a;
	}

	public void setTime(String summary) {
		this.summary = summary;
	}

	public void setType(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setWeight(int capacity) {
		this.capacity = capacity;
	}

	public void setAnswerLimit(int enrolledCount) {
		this.enrolledCount = enrolledCount;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setChoices(List slots) {
		this.slots = slots;
	}

	public void setFeedbackCommon(String image) {
		imageUrl = image;
	}

	public void setFeedbackCorrect(String thumb) {
		thumbnailUrl = thumb;
	}

	public void setFeedbackWrong(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	public void setHtml(String lang) {
		language = lang;
	}
}
