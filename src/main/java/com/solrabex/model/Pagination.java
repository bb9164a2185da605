/*
 * Gson model of a paging block: prev and next strings, current page number, item count and limit,
 * each with a plain getter and setter.
 */
package com.solrabex.model;

import com.google.gson.annotations.SerializedName;

public class Pagination {

	/**
	 * Each annotation names the exact JSON key; fields whose key is absent stay null, or 0 for the
	 * ints.
	 */
	@SerializedName("prev")
	private String previousUrl;

	@SerializedName("next")
	private String nextUrl;

	@SerializedName("current_page")
	private int currentPage;

	@SerializedName("count")
	private int count;

	@SerializedName("limit")
	private int limit;

	public void setPreviousUrl(String previousUrl) {
		this.previousUrl = previousUrl;
	}

	public String getPreviousUrl() {
		return previousUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}

	public String getNextUrl() {
		return nextUrl;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}
}
