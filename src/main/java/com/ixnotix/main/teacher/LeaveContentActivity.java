/*
 * Opens the leave-flow layout with no extras. onCreate only binds views, so this screen holds no
 * leave data of its own.
 */
package com.ixnotix.main.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.view.annotation.ContentView;

/**
 * 请假流程：流转，通知 审核
 */
@ContentView(R.layout.activity_leave_flow)
public class LeaveContentActivity extends BaseActivity {

    public static void startUI(Context context) {
        Intent intent = new Intent(context, LeaveContentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        ViewUtils.inject(this);

    }
}
