/*
 * Wraps ProgressDialog so download code sets the bar's maximum and progress in bytes through two
 * named calls.
 */
package com.talrilia.newsHD.com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Download progress dialog; the maximum and the progress are byte counts.
 */
public class ProgressFormatDialog extends ProgressDialog {

	public ProgressFormatDialog(Context context) {
		super(context);
	}

	/** Sets the maximum, the file size in bytes. */
	public void setDMax(int max) {
		// Both values are int, so sizes above Integer.MAX_VALUE bytes cannot be shown.
		setMax(max);
	}

	/** Sets the bytes received so far. */
	public void setDProgress(int bytes) {
		setProgress(bytes);
	}
}
