/*
 * Reuses the approval list screen for leave requests copied to this teacher. It has its own
 * adapter, broadcast action and data source, and no review rights.
 */
package com.ixnotix.main.teacher;

import com.ixnotix.bean.MJLeave;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.main.teacher.adapter.AbstractAdapter;
import com.ixnotix.main.teacher.adapter.LeaveNotifiAdapter;

import java.util.List;

/**
 * 抄送我的请假: the review list's screen, read-only, over the CC'd list
 */
public class LeaveNotificationFragment extends LeaveAuditFragment {

    @Override
    protected AbstractAdapter<MJLeave, ?> createAdapter() {
        return new LeaveNotifiAdapter(getActivity());
    }

    @Override
    protected String reloadAction() {
        // A separate action, so a reload sent for one list leaves the other alone.
        return "com.mjzhq.leavenotimanager";
    }

    @Override
    protected boolean canReview() {
        return false;
    }

    // not paged: every load brings the whole list
    @Override
    protected boolean paged() {
        return false;
    }

    @Override
    protected void load(int start, TeacherController.IReaveCallback<List<MJLeave>> callback) {
        // The page number still goes to the server call, but with paged() false every result
        // replaces the rows.
        new TeacherController().getNotifyList(start, callback);
    }
}
