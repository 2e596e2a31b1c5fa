/*
 * Shows one received message, read from the serialized MjEmailReceiver under the "ent" extra:
 * sender, friendly receive time, subject, class name, and the HTML body in a WebView. After the
 * views are filled, Create calls DataLoad, which sends the entry's id to a remote action through
 * the inherited LoadData. Clicking huf opens AddMail with type "receiver" and the same entry, then
 * finishes this screen.
 */
package com.ixnotix.main.email;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.bean.MjEmailReceiver;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.utils.FrameUtil;
import com.ixnotix.utils.Utils;

public class ReceiverDetail extends MActivity {
    private TextView title, time, subject, send_user, classname, huf;
    private WebView content;

    private ImageButton backButton;
    /**
     * Set only when the extras hold no "top" type and carry an "ent" value; DataLoad and the huf
     * listener both read it.
     */
    MjEmailReceiver ent;

    @Override
    public void Create(Bundle savedInstanceState) {
        setContentView(R.layout.email_detail);

        title = (TextView) findViewById(R.id.textView1);
        time = (TextView) findViewById(R.id.time);
        content = (WebView) findViewById(R.id.content);
        huf = (TextView) findViewById(R.id.huf);
        subject = (TextView) findViewById(R.id.subject);
        classname = (TextView) findViewById(R.id.classname);
        send_user = (TextView) findViewById(R.id.send_user);

        title.setText("信息详细");
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReceiverDetail.this.finish();
            }
        });

        // With no extras, nothing is filled and no request is made. Type "top" hides huf and loads
        // with {1}; any other or missing type takes the entry path.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString("type");
            if (type != null && "top".equals(type)) {
                huf.setVisibility(View.GONE);
                int typs[] = { 1 };
                DataLoad(typs);
            } else {
                ent = (MjEmailReceiver) bundle.getSerializable("ent");
                if (ent != null) {
                    send_user.setText(ent.getSendusername());
                    // When the receive date is null, friendly_time is not called and the time view
                    // keeps its layout text.
                    if (null != ent.getReceiverdate()) {
                        this.time.setText(Utils.friendly_time(ent.getReceiverdate()));
                    }
                    subject.setText(ent.getSubname());
                    classname.setText(ent.getClassname());
                    content.setBackgroundColor(Color.TRANSPARENT);
                    // 字体设置
                    WebSettings webSettings = content.getSettings();
                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);

                    // The body goes through FrameUtil.IMG_SRC_COMPLETE and is loaded as UTF-8 HTML
                    // with an about:blank base URL.
                    content.loadDataWithBaseURL("about:blank", FrameUtil.IMG_SRC_COMPLETE(ent.getContent()), "text/html", "utf-8", null);
                    DataLoad(null);
                }
            }
        }

        // This listener is registered on every path, so it can pass a null ent when none was read.
        // Finishing afterwards keeps this screen off the back stack.
        huf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", "receiver");
                bundle.putSerializable("ent", ent);
                intent.putExtras(bundle);
                intent.setClass(ReceiverDetail.this, AddMail.class);
                startActivity(intent);
                ReceiverDetail.this.finish();
            }
        });
    }

    @Override
    public void DisposeMessage(Message msg, String data) {

    }

    /**
     * The typs argument is not read. The request sends ent's id as the single "id" parameter, so
     * ent must be set before this runs.
     */
    @Override
    public void DataLoad(int[] typs) {
        this.LoadShow = false;
        LoadData("http://school-portal.example/mobile/EmailAction_isread.action", new String[][] { { "id", ent.getId() } });
    }
}
