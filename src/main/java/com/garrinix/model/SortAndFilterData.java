/*
 * Persists a learner's chosen sort and filter options as one ORMLite row of boxed integers and a
 * learner id.
 */
package com.garrinix.model;

import com.j256.ormlite.field.DatabaseField;

public class SortAndFilterData {
	/**
	 * Integer rather than int, so an option that was never set stays null and toString prints it
	 * as null.
	 */
	@DatabaseField
	private Integer filterOption;

	@DatabaseField
	private String learnerId;

	@DatabaseField
	private Integer sortOption;

	public Integer getFilterOption() {
		return filterOption;
	}

	public String getLearnerId() {
		return learnerId;
	}

	public Integer getSortOption() {
		return sortOption;
	}

	public void setFilterOption(Integer filterOption) {
		this.filterOption = filterOption;
	}

	public void setLearnerId(String learnerId) {
		this.learnerId = learnerId;
	}

	public void setSortOption(Integer sortOption) {
		this.sortOption = sortOption;
	}

	@Override
	public String toString() {
		return "filterOption=" + getFilterOption() + ", learnerId=" + getLearnerId() + ", sortOption=" + getSortOption();
	}
}
