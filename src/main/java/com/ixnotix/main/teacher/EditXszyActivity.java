/*
 * Edits an existing MjHomework passed in the Intent extra "data". It fills the class, title and
 * content views from it and shows its comma-separated picture list in a grid through
 * CaremaAdapter. The camera and album cases of onClick start other activities for results.
 * onActivityResult writes each returned image as a new uniquely named jpg in an SD-card folder and
 * adds its path to the list the grid shows. The OK action copies the edited title and content back
 * into the homework, rejects an empty title or content, and calls updateHomeWork, closing the
 * screen only when that succeeds.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.bean.MjHomework;
import com.ixnotix.controller.TeacherController;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.CommonUtil;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
@ContentView(R.layout.activity_teacher_add_xszy)
public class EditXszyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera result from an album result. They
     * must differ.
     */
    private static final int CRAEMA_REQUEST_CODE = 0;
    private static final int ALBUM_REQUEST_CODE = 1;

    @ViewInject(R.id.caremaView)
    private GridView caremaView;
    @ViewInject(R.id.bt_paizhao)
    private Button bt_paizhao;
    @ViewInject(R.id.bt_xiance)
    private Button bt_xiance;
    @ViewInject(R.id.tv_class)
    private TextView tv_class;
    @ViewInject(R.id.et_title)
    private EditText et_title;
    @ViewInject(R.id.et_content)
    private EditText et_content;

    /**
     * Passed unchanged to every CaremaAdapter built here.
     */
    private boolean candelete = true;
    /**
     * The camera writes its full-size image to this fixed file, which is compressed into the
     * folder and then deleted. Both paths are set in onCreate from CommonUtil.getSDPath.
     */
    private String defaultPhotoAddress = null;
    private String photoFolderAddress = null;
    /**
     * Paths shown by the grid. This same list object is handed to the adapter, so adding to it and
     * calling notifyDataSetChanged is enough to update the grid.
     */
    private List<String> listPhotoNames = new ArrayList<String>();
    private CaremaAdapter cadapter_fujian = null;
    private int screenWidth = 0;

    private TeacherController contriller;

    private MjHomework homework;

    /**
     * The homework is read back with getSerializableExtra and cast, so it travels as a
     * Serializable under the key "data".
     */
    public static void startUI(Context context, MjHomework homework) {
        Intent intent = new Intent(context, EditXszyActivity.class);
        intent.putExtra("data", homework);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        ViewUtils.inject(this);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        tv_class.setOnClickListener(this);
        // The extra is required: a missing homework makes the getClassname call below throw.
        this.homework = (MjHomework) getIntent().getSerializableExtra("data");
        tv_class.setText(homework.getClassname());
        et_title.setText(homework.getTitle());
        // The stored content is rendered as HTML for display. Saving stores the field's plain text
        // instead, so markup that was in the original content is not written back.
        et_content.setText(Html.fromHtml(homework.getContent()));
        if (homework.getPicstr() != null && homework.getPicstr().length() > 0) {
            // For example, "a.jpg,b.jpg" gives two entries, added in order after anything already
            // in the list. Null or empty picstr skips this, and the adapter is then only created
            // once the first photo arrives.
            String[] pics = homework.getPicstr().split(",");
            for (int i = 0; i < pics.length; i++) {
                if (listPhotoNames == null) {
                    listPhotoNames = new ArrayList<String>();
                }
                listPhotoNames.add(pics[i]);
            }
            // The adapter is made on first use and reused afterwards, because the list it shows is
            // the same object that later gets appended to.
            if (cadapter_fujian == null) {
                cadapter_fujian = new CaremaAdapter(this, screenWidth, listPhotoNames, candelete);
                caremaView.setAdapter(cadapter_fujian);
            } else {
                cadapter_fujian.notifyDataSetChanged();
            }
        }
        contriller = new TeacherController();
        //给图片指定默认存储位置
        defaultPhotoAddress = CommonUtil.getSDPath() + File.separator + "default.jpg";
        //指定 图片存储的 文件夹
        photoFolderAddress = CommonUtil.getSDPath() + File.separator + "MJZHQ";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.tv_ok:
                // The edited text is copied into the homework before validation, so the object is
                // changed even when the checks below stop the save.
                homework.setTitle(et_title.getText().toString());
                homework.setContent(et_content.getText().toString());
                if (TextUtils.isEmpty(homework.getTitle())) {
                    showToast("请填写标题");
                    return;
                }
                if (TextUtils.isEmpty(homework.getContent())) {
                    showToast("请填写作业内容");
                    return;
                }
                showDialog();
                // Only a successful update closes the screen. A failed result or an error leaves
                // the edits in place for another try, with a toast either way.
                contriller.updateHomeWork(homework, new TeacherController.IHomeWorkCallback() {
                    @Override
                    public void function(TeacherController.CRUD method, boolean isSuccess) {
                        dismissDialog();
                        showToast(isSuccess ? "更新成功" : "更新失败");
                        if (isSuccess) {
                            finish();
                        }
                    }

                    @Override
                    public void error(String error) {
                        dismissDialog();
                        showToast("更新失败");
                    }
                });
                break;
            case R.id.bt_paizhao: {
                // A null SD path means there is nowhere to put the capture file, so the camera is
                // not started.
                if (CommonUtil.getSDPath() == null) {
                    Toast.makeText(this, "请安装SD卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                // At most 30 photos: with 29 the capture is allowed and makes 30, and with 30 it
                // is refused. The album case uses the same limit.
                if (listPhotoNames != null && listPhotoNames.size() >= 30) {
                    Toast.makeText(this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app write the full image to defaultPhotoAddress.
                // onActivityResult reads it from there rather than from the returned Intent.
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(defaultPhotoAddress)));
                startActivityForResult(i, CRAEMA_REQUEST_CODE);
                break;
            }

            case R.id.bt_xiance: {
                if (listPhotoNames != null && listPhotoNames.size() >= 30) {
                    Toast.makeText(this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, ALBUM_REQUEST_CODE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //先确保返回的是成功的
        if (resultCode == Activity.RESULT_OK) {
            //此地址为图片的存放地址
            File folderAddr = new File(photoFolderAddress);
            //得到的图片的地址
            String targetPath = photoFolderAddress + File.separator + CommonUtil.getUUID32() + ".jpg";
            // Results other than RESULT_OK are ignored. Each accepted image gets a fresh
            // 32-character UUID file name, so new photos never overwrite earlier ones in the
            // folder.
            switch (requestCode) {
                case CRAEMA_REQUEST_CODE:
                    //这部分代码是判断所要得到的目标地址是否存在，如果不存在，就建立目标地址
                    if (!(folderAddr.exists() && folderAddr.isDirectory())) {
                        // The folder is created only when it is missing or is not a directory, so
                        // repeated captures reuse it.
                        folderAddr.mkdirs();
                    }
                    //这部分代码是压缩图片到指定的地址
                    CommonUtil.dealImage(defaultPhotoAddress, targetPath);
                    //这部分代码是删除默认的图片
                    new File(defaultPhotoAddress).delete();
                    //集合不能为空
                    if (listPhotoNames == null) {
                        listPhotoNames = new ArrayList<String>();
                    }
                    listPhotoNames.add(targetPath);
                    //如果适配器为空，就重新建立适配器，
                    //否则，就只通知数据更新了
                    if (cadapter_fujian == null) {
                        cadapter_fujian = new CaremaAdapter(
                                this, screenWidth, listPhotoNames,
                                candelete);
                        caremaView.setAdapter(cadapter_fujian);
                    } else {
                        cadapter_fujian.notifyDataSetChanged();
                    }
                    break;
                // Here the image arrives as a content Uri instead of a file. It is decoded to a
                // Bitmap and written to targetPath inside the try, and any exception is only
                // printed.
                case ALBUM_REQUEST_CODE:
                    //进行选择图片的过程，获得选择到的图片Bitmap
                    Uri uri2 = data.getData();
                    getContentResolver();
                    try {
                        //根据选中的相片所在的位置得到图片的BiMap
                        Bitmap b = CommonUtil.getBitmapFormUri(this, uri2);
                        //对相关地址目录进行判断，如果不存在那么就创建
                        //此地址为图片的存放地址
                        folderAddr = new File(photoFolderAddress);
                        if (!(folderAddr.exists() && folderAddr.isDirectory())) {
                            folderAddr.mkdirs();
                        }
                        // This overload writes the decoded Bitmap to targetPath, whereas the
                        // camera branch's overload reads from a source file path.
                        CommonUtil.dealImage(targetPath, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //1.先看集合是否为空
                    if (listPhotoNames == null) {
                        listPhotoNames = new ArrayList<String>();
                    }
                    listPhotoNames.add(targetPath);
                    if (cadapter_fujian == null) {
                        cadapter_fujian = new CaremaAdapter(
                                this, screenWidth, listPhotoNames,
                                candelete);
                        caremaView.setAdapter(cadapter_fujian);
                    } else {
                        cadapter_fujian.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
