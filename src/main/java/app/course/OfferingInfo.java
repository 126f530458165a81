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
		return favorite;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isFavorite() {
		return rated;
	}
	
	public void setLabel(String l) {
		label = l;
	}
	
	public void setStatus(String st) {
		status = st;
	}

	public void setReference(String ref) {
		reference = ref;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setRated(boolean rated) {
		this.rated = rated;
	}

	public void setProvider(String cat) {
		this.provider = cat;
	}

	public void setTags(String t) {
		tags = t;
	}

	public void setCode(String c) {
		code = c;
	}

	public void setKeywords(String key) {
		keywords = key;
	}

	public void setKeywordList(String t) {
		keywordList = t;
	}

	public void setAuthor(String a) {
		author = a;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public void setEnrolledCount(int enrolledCount) {
		this.enrolledCount = enrolledCount;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setSlots(List slots) {
		this.slots = slots;
	}

	public void setImageUrl(String image) {
		imageUrl = image;
	}

	public void setThumbnailUrl(String thumb) {
		thumbnailUrl = thumb;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	public void setLanguage(String lang) {
		language = lang;
	}
}
