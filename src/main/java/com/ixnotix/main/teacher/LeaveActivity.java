/*
 * Shows three swipeable leave lists under a row of three text tabs, plus two buttons that open the
 * leave form. Tapping a tab only moves the pager to its page. The pager's page-change callback
 * then recolours the tabs, so the highlight follows the page whether it was reached by a tap or a
 * swipe.
 */
package com.ixnotix.main.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_leave)
public class LeaveActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;
    @ViewInject(R.id.leave_vpContent)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_receiver)
    private TextView tv_receiver;
    @ViewInject(R.id.tv_send)
    private TextView tv_send;
    @ViewInject(R.id.tv_notifi)
    private TextView tv_notifi;
    @ViewInject(R.id.iv_add)
    private ImageView iv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the layout named in @ContentView; every view field
        // below is null until this runs.
        ViewUtils.inject(this);

        backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT,BackTitleFrameLayout.Type.TITLE,BackTitleFrameLayout.Type.CREATEBUT);
        backTitleFrameLayout.setTitle("请假");
        // FragmentStatePagerAdapter can drop off-screen fragments and later ask getItem again, so
        // each page must be rebuildable from a fresh instance.
        viewPager.setAdapter(new LeavePagerAdapter(getSupportFragmentManager()));
        // This button and iv_add both open a blank form through the no-argument startUI.
        backTitleFrameLayout.getCreateBut().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveAddActivity.startUI(LeaveActivity.this);
            }
        });

        // The activity is its own listener, so onPageSelected is where tab styling changes.
        viewPager.setOnPageChangeListener(this);
        tv_send.setOnClickListener(this);
        tv_receiver.setOnClickListener(this);
        tv_notifi.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    /**
     * The page order here must match the indices in onClick and onPageSelected: 0 is
     * LeaveMyFragment, 1 LeaveAuditFragment and 2 LeaveNotificationFragment.
     */
    class LeavePagerAdapter extends FragmentStatePagerAdapter{

        public LeavePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0 to 2; getCount of 3 keeps the pager from
            // asking for one.
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = new LeaveMyFragment();
                    break;
                case 1:
                    fragment = new LeaveAuditFragment();
                    break;
                case 2:
                    fragment = new LeaveNotificationFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights tv_receiver, 1 highlights tv_send and 2 highlights tv_notifi, each
        // through the helper named below.
        switch (position){
            case 0:
                setRead();
                break;
            case 1:
                setReceiver();
                break;
            case 2:
                setNotifi();
                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Each tab only changes the page; its highlight is applied when onPageSelected fires for
        // the new position.
        if(v == tv_receiver){
            viewPager.setCurrentItem(0);
        }else if(v == tv_send){
            viewPager.setCurrentItem(1);
        }else if(v == tv_notifi){
            viewPager.setCurrentItem(2);
        }else if(v == iv_add){
            LeaveAddActivity.startUI(this);
        }
    }

    /**
     * Each of the three helpers gives one tab the main_menu_select colour and the bottom_line
     * background, and resets the other two to black on transparent. This one marks tv_receiver,
     * the tab for page 0.
     */
    private void setRead(){
        tv_receiver.setTextColor(getResources().getColor(R.color.main_menu_select));
        tv_send.setTextColor(getResources().getColor(R.color.black));
        tv_notifi.setTextColor(getResources().getColor(R.color.black));
        tv_receiver.setBackgroundResource(R.drawable.bottom_line);
        tv_send.setBackgroundResource(android.R.color.transparent);
        tv_notifi.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Marks tv_send, the tab for page 1.
     */
    private void setReceiver(){
        tv_send.setTextColor(getResources().getColor(R.color.main_menu_select));
        tv_receiver.setTextColor(getResources().getColor(R.color.black));
        tv_notifi.setTextColor(getResources().getColor(R.color.black));
        tv_send.setBackgroundResource(R.drawable.bottom_line);
        tv_receiver.setBackgroundResource(android.R.color.transparent);
        tv_notifi.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Marks tv_notifi, the tab for page 2.
     */
    private void setNotifi(){
        tv_notifi.setTextColor(getResources().getColor(R.color.main_menu_select));
        tv_send.setTextColor(getResources().getColor(R.color.black));
        tv_receiver.setTextColor(getResources().getColor(R.color.black));
        tv_send.setBackgroundResource(android.R.color.transparent);
        tv_receiver.setBackgroundResource(android.R.color.transparent);
        tv_notifi.setBackgroundResource(R.drawable.bottom_line);
    }

}
