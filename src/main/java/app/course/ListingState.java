/*
 * A plain holder for one listing's name, title, code, flags, count and item list, filled through
 * setters and read through getters. items is stored and returned as the same list object, so a
 * change made through either side shows in both.
 */
package app.course;

import java.util.ArrayList;

public class ListingState {
	
	private String name;
	private String title;
	private String code;
	/**
	 * Boolean fields start false until they are set.
	 */
	private boolean enabled;
	/**
	 * Set independently of items, so it need not match the list's size.
	 */
	private int count;
	private boolean closed;
	private ArrayList items;
	private boolean hidden;
	private boolean required;

	public String getName() {
		return this.name;	
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public boolean isEnabled() {
		return this.enabled;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public boolean isClosed() {
		return this.closed;
	}
	
	public ArrayList getItems() {
		return this.items;
	}
	
	public boolean isHidden() {
		return this.hidden;
	}
	
	public String getCode() {
		return this.code;
	}
	
	
	public void setRequired(boolean required) {
		this.required = required;	
	}
	
	public void setCode(String c) {
		this.code = c;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}	

}
