package com.bribetra.iengine.ansiiso;

/**
 * Identify the sorting order.
 */
public enum SortOrder {
	/** No sorting. */
	SORT_NONE, 
	/** X ascending. */
	SORT_X_ASC, 
	/** X descending. */
	SORT_X_DESC, 
	/** Y ascending. */
	SORT_Y_ASC, 
	/** Y descending. */
	SORT_Y_DESC
}
