/*
 * Base for provider helpers: keeps the Context given at construction and inherits the BaseColumns
 * column names.
 */
package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.provider.BaseColumns;

/**
 * Content provider BASE CLASS
 * 
 */
public class ProviderBase implements BaseColumns {

	protected Context mContext;

	public ProviderBase(Context context) {
		mContext = context;
	}
}
