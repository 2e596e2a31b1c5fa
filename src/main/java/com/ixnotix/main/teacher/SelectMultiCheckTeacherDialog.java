package com.ixnotix.main.teacher;

import android.content.Context;

import com.ixnotix.bean.MjTeacher;
import com.ixnotix.main.email.SelectNotifyTeacherDialog;

import java.util.List;

/**
 * Multi-pick of teachers (tick boxes, OK returns the ticked ones keyed by partyid hash); the same
 * dialog as the mail screen's notify picker.
 */
public class SelectMultiCheckTeacherDialog extends SelectNotifyTeacherDialog {
	public SelectMultiCheckTeacherDialog(Context context, List<MjTeacher> mData, Callback callback) {
		super(context, mData, callback);
	}
}
