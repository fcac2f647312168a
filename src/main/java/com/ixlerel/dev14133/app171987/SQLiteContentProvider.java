/*
 * Abstract content provider base that keeps a separate Boolean flag per thread.
 */
package com.ixlerel.dev14133.app171987;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
	/**
	 * Holds null on any thread that has not set it.
	 */
	private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
