/*
 * Shows one recommended teacher passed in an intent: name, photo, courses, tutoring method,
 * schedule, contact data, a star icon, and two HTML sections in web views. startUI puts the
 * HotTeacher into the intent under "data", and onCreate reads it back with getSerializable and
 * fills the views. With no such extra, only the back button is set up.
 */
package com.ixnotix.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.HotTeacher;
import com.ixnotix.utils.FrameUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

@ContentView(R.layout.activity_teacher_detail)
public class TeacherRecomtDetailActivity extends FragmentActivity {

    private HotTeacher teacher;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.wb_mycontent)
    private WebView wb_mycontent;
    /**
     * Despite its name, tv_content is a WebView; it renders the experience HTML.
     */
    @ViewInject(R.id.tv_content)
    private WebView tv_content;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_courses)
    private TextView tv_courses;
    @ViewInject(R.id.tv_tyle)
    private TextView tv_tyle;
    @ViewInject(R.id.tv_xl)
    private TextView tv_xl;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.iv_xj)
    private ImageView tv_xj;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    /**
     * Stores the teacher under "data", the key onCreate reads back.
     */
    public static void startUI(Context mContext, HotTeacher teacher) {
        Intent intent = new Intent(mContext, TeacherRecomtDetailActivity.class);
        intent.putExtra("data", teacher);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teacher = (HotTeacher) bundle.getSerializable("data");
        }
        // Without a teacher the views keep their layout defaults.
        if (teacher != null) {
            title.setText(teacher.getName());
            setWebData(wb_mycontent, teacher.getRecommend());
            setWebData(tv_content, teacher.getExperience());
            ImageLoader.getInstance()
                    .displayImage("http://www.school-portal.example" + teacher.getPhoto(), iv_photo, WitApp.getOptionPic());

            tv_name.setText(teacher.getName());
            tv_courses.setText("课程:" + teacher.getCourses());
            tv_tyle.setText("辅导方式:" + teacher.getMethod());
            tv_xl.setText(teacher.getCollege());
            tv_time.setText("辅导时间:" + teacher.getTime());
            tv_xj.setImageResource(getXJ(teacher.getStar()));
            tv_phone.setText(teacher.getPhone());
            tv_address.setText(teacher.getAreaname());


        }
    }

    /**
     * Maps a numeric star score to an icon by checking thresholds in ascending order, so the first
     * bound above the score wins. Example: 150 is not below 50 or 100 but is below 200, so it
     * gives ic_star_two_half_n. A score of 900 or more gives ic_vipcrown_senior, and any negative
     * score gives ic_star_one_half_n.
     */
    private int getXJ(int star) {
        int data = R.drawable.ic_star_zero_n;
        if (star < 50) {
            data = R.drawable.ic_star_one_half_n;
        } else if (star < 100) {
            data = R.drawable.ic_star_one_n;
        } else if (star < 200) {
            data = R.drawable.ic_star_two_half_n;
        } else if (star < 300) {
            data = R.drawable.ic_star_two_n;
        } else if (star < 400) {
            data = R.drawable.ic_star_three_half_n;
        } else if (star < 500) {
            data = R.drawable.ic_star_three_n;
        } else if (star < 600) {
            data = R.drawable.ic_star_four_half_n;
        } else if (star < 700) {
            data = R.drawable.ic_star_four_n;
        } else if (star < 800) {
            data = R.drawable.ic_star_five_half_n;
        } else if (star < 900) {
            data = R.drawable.ic_star_five_n;
        } else if (star >= 900) {
            data = R.drawable.ic_vipcrown_senior;
        }
        return data;
    }

    /**
     * Sets normal text size, then loads msg as UTF-8 HTML with about:blank as the base URL, after
     * FrameUtil.IMG_SRC has processed it together with the site host.
     */
    private void setWebData(WebView content, String msg) {
        content.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        content.loadDataWithBaseURL("about:blank", FrameUtil.IMG_SRC("http://www.school-portal.example", msg), "text/html",
                "utf-8", null);
    }
}
