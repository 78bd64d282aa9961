/*
 * Empty abstract base type for account fragments, with no members.
 */
package com.drarerio.android.fragment;

public abstract class BaseAccountFragment {
	
}
