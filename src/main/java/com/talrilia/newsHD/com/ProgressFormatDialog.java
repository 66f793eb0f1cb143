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

	/** Sets the maximum, the file size in bytes; 0 (a size not known) leaves the maximum as it is. */
	public void setDMax(int max) {
		if (max > 0) {
			setMax(max);
		}
	}

	/** Sets the bytes received so far. */
	public void setDProgress(int bytes) {
		setProgress(bytes);
	}
}
