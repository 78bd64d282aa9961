package com.drarerio.javacore.api.data;

import java.util.List;

/**
 * Container for fullResult set and a sub list of the fulls set to diplay to the user.
 * 
 * User scroll will advance or decreases upper and lower bounds of 'viewableResults' (hence the name) so that they won't
 * be viewing the whole result list but only a few results ahead and before the pointer of viewable visible results.
 */
public class ResultSet{
	
	// Default size of starting viewable result set
	public static final int DEFAULT_RESULT_SIZE = 50; 
	
	// # of results to load before list advances.
	public static final int DEFAULT_RESULT_BUFFER = 20; 
	
	private int resultSize = 0; // Size of viewable  results we want to have around the current 'scroll' position.
	private int resultBuffer = 0; // Results to preload before the viewable results list is changed.
	
	private int startIndex = 0; // Min index in the original full result set list that were display in the viewable part
	/**
	 * endIndex starts at DEFAULT_RESULT_SIZE while startIndex starts at 0. resultSize and
	 * resultBuffer never move these indexes.
	 */
	private int endIndex = DEFAULT_RESULT_SIZE; // Max index in full result set that are in the viewable results list
	
	private List<Object> fullResultSet = null; // Full result set from API call;
	private List<Object> viewableResultSet = null; // Sub list of the full set
	
	/**
	 * Slides the window one step forward. subList excludes endIndex and throws
	 * IndexOutOfBoundsException once endIndex passes the full list's size. The result is a view,
	 * so removing from it also removes from the full list.
	 */
	public void advanceViewable() {
		++startIndex;
		++endIndex;
		viewableResultSet = fullResultSet.subList(getStartIndex(),  getEndIndex());
	}
	
	/**
	 * Slides back one step and throws once startIndex drops below 0.
	 */
	public void rewindViewable() {
		--startIndex;
		--endIndex;
		viewableResultSet = fullResultSet.subList(getStartIndex(),  getEndIndex());
	}
	
	public Object getResultItem(int index){
		if(fullResultSet.isEmpty())
			return null;
		
		return fullResultSet.get(index);
	}
	
	public Object removeViewableItem(int index) {
		if(viewableResultSet.isEmpty())
			return null;
		
		return viewableResultSet.remove(index);
	}
	
	public Object getViewableItem(int index) {
		if(viewableResultSet.isEmpty())
			return null;
		
		return viewableResultSet.get(index);
	}
	
	/**
	 * On an empty viewable list, getViewableItem returns null before the index -1 is used.
	 */
	public Object getLastViewable() {
		return getViewableItem(viewableResultSet.size() - 1);
	}
	

	public int getResultSize() {
		return resultSize;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	public int getResultBuffer() {
		return resultBuffer;
	}

	public void setResultBuffer(int resultBuffer) {
		this.resultBuffer = resultBuffer;
	}

	public List<Object> getFullResultSet() {
		return fullResultSet;
	}

	public void setFullResultSet(List<Object> fullResultSet) {
		this.fullResultSet = fullResultSet;
	}

	public List<Object> getViewableResultSet() {
		return viewableResultSet;
	}

	public void setViewableResultSet(List<Object> viewableResultSet) {
		this.viewableResultSet = viewableResultSet;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getEndIndex() {
		return endIndex;
	} 
}
