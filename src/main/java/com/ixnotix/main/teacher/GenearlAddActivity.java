/*
 * Runs a form for filing a request: the user picks a department and a project from server lists,
 * types an address and details, attaches up to 30 photos and saves. DataLoad sends one of three
 * requests chosen by a numeric code, and DisposeMessage handles each reply by the tag passed with
 * it: "DEPART" or "WXPROJECT" opens a pick dialog, and "SAVE" starts the photo upload. Photos from
 * the camera or the gallery are added as file paths to listPhotoNames, which a grid adapter shows.
 * After a successful save, uploadFile sends the photos one at a time, and the screen closes after
 * the last one.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneralDepartment;
import com.ixnotix.bean.MjGeneralProject;
import com.ixnotix.frame.activity.MActivity;
import com.ixnotix.main.teacher.adapter.CaremaAdapter;
import com.ixnotix.utils.CommonUtil;
import com.ixnotix.utils.FormFile;
import com.ixnotix.utils.Gson;
import com.ixnotix.utils.JsonUtil;
import com.ixnotix.utils.SelectDilaog;
import com.ixnotix.utils.SocketHttpRequester;
import com.ixnotix.utils.StringUtils;
import com.ixnotix.widget.BackTitleFrameLayout;
import com.util.SharedPreferencesUtils;
import com.view.annotation.ContentView;
import com.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_general_add)
public class GenearlAddActivity extends MActivity implements View.OnClickListener{
    @ViewInject(R.id.ly_top)
    private BackTitleFrameLayout backTitleFrameLayout;


    @ViewInject(R.id.ge_bmmc)
    private TextView bmmcText;

    @ViewInject(R.id.ge_wxxm)
    private TextView wxxmText;

    @ViewInject(R.id.ge_wxjg)
    private TextView wxjgText;

    @ViewInject(R.id.ge_bxdd)
    private EditText addressEdit;

    @ViewInject(R.id.ge_bxxx)
    private EditText bxxxEdit;

    /**
     * Both ids are set by the pick dialogs. projectid must be non-empty before saving, and picking
     * a department resets it to "".
     */
    private String departid;
    private String projectid;

    @ViewInject(R.id.bt_ok)
    private Button bt_ok;
    @ViewInject(R.id.bt_xiance)
    private Button bt_xiance;

    @ViewInject(R.id.bt_paizhao)
    private Button bt_paizhao;

    @ViewInject(R.id.caremaView)
    private GridView caremaView;

    // ----------------------------------选择图片
    private static final int CRAEMA_REQUEST_CODE = 0;//照相REQUEST码
    /**
     * These codes tell camera results from gallery results in onActivityResult; onClick starts the
     * camera with 0 and the gallery with 1.
     */
    private static final int ALBUM_REQUEST_CODE = 1;//选相册REQUEST码
    /**
     * Passed unchanged to every CaremaAdapter this class creates.
     */
    private boolean candelete = true;
    /**
     * Starts as the SD root with a trailing separator. Each camera launch replaces it with a new
     * timestamped file path, and it is kept across recreation in onSaveInstanceState.
     */
    private String defaultPhotoAddress = null;//默认读取图片的地址
    /**
     * Folder for the JPEG copies made from gallery picks; it is created on demand before writing.
     */
    private String photoFolderAddress = null;
    /**
     * Order of this list is the upload order; picIndex walks it from 0.
     */
    private List<String> listPhotoNames = new ArrayList<String>();
    private CaremaAdapter cadapter_fujian = null;
    private int screenWidth = 0;
    // ----------------------------------选择图片


    public static void startUI(Activity activity,int requestCode){
        // The caller gets its requestCode back in its own onActivityResult when this screen
        // finishes.
        Intent intent=new Intent(activity,GenearlAddActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void Create(Bundle savedInstanceState) {
        // Must run before any view field is used below; otherwise the fields are still null.
        ViewUtils.inject(this);
        backTitleFrameLayout.showView(
                BackTitleFrameLayout.Type.LEFT,
                BackTitleFrameLayout.Type.TITLE,
                BackTitleFrameLayout.Type.RIGHT);
        backTitleFrameLayout.setTitle("维修申请");
        backTitleFrameLayout.setRight("保存  ");
        // The title-bar save action and bt_ok run the same check and the same save request.
        backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // departid is not checked here because choosing a project in selectjg also sets
                // departid.
                if(StringUtils.isNotEmpty(addressEdit.getText().toString())&&
                        StringUtils.isNotEmpty(bxxxEdit.getText().toString())&&
                        StringUtils.isNotEmpty(projectid)){
                    DataLoad(new int[]{3});
                }else{
                    showToast("所有项都请填写完整");
                }

            }
        });
        bmmcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DataLoad(new int[]{1});
            }
        });
        wxxmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DataLoad(new int[]{2});
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(StringUtils.isNotEmpty(addressEdit.getText().toString())&&
                        StringUtils.isNotEmpty(bxxxEdit.getText().toString())&&
                        StringUtils.isNotEmpty(projectid)){
                    DataLoad(new int[]{3});
                }else{
                    showToast("所有项都请填写完整");
                }
            }
        });
        bt_xiance.setOnClickListener(this);
        bt_paizhao.setOnClickListener(this);

        // ----------------------------------选择图片
        defaultPhotoAddress = CommonUtil.getSDPath() + File.separator;
        photoFolderAddress = CommonUtil.getSDPath() + File.separator + "CAMPUSAPP";
        // ----------------------------------选择图片
    }

    @Override
    public void DataLoad(int[] typs) {
        // Only typs[0] is read. A null array does nothing, and so does any value other than 1, 2
        // or 3. The string after the parameters is the tag that DisposeMessage compares against
        // msg.obj.
        if(typs != null&&typs[0] ==1){
            showDialog();
            // The school id comes from shared preferences, and "" is sent when none is stored. The
            // project list request below uses the same key.
            LoadData("http://www.campus-service.example/mobile/GeneralAction_departmentTree.action", new String[][]{
                    {"schno",SharedPreferencesUtils.getInstance().getString("schoolId", "")}}, "DEPART");
            return;
        }
        if(typs != null&&typs[0] ==2){
            showDialog();
            LoadData("http://www.campus-service.example/mobile/GeneralAction_repairProjectSelect.action", new String[][]{
                    {"schno",SharedPreferencesUtils.getInstance().getString("schoolId","")}
                    }, "WXPROJECT");
            return;
        }
        if(typs != null&&typs[0] ==3){
            // Sends the typed address and details, the chosen projectid, and the school id, name
            // and party id read from preferences.
            LoadData("http://www.campus-service.example/mobile/GeneralAction_applyAdd.action", new String[][]{
                    {"schno", SharedPreferencesUtils.getInstance().getString("schoolId","")},
                    {"repairProtectId",projectid},
                    {"repairAddress",addressEdit.getText().toString()},
                    {"repairInfo",bxxxEdit.getText().toString()},
                    {"loginname", SharedPreferencesUtils.getInstance().getString("name","")},
                    {"partyId", SharedPreferencesUtils.getInstance().getString("partyid","")}
                    }, "SAVE");
            return;
        }
    }

    @Override
    public void DisposeMessage(Message msg, String data) {
        // Called first so that the progress dialog closes for every reply. Replies whose what is
        // not 1 are otherwise ignored.
        dismissDialog();
        if (msg.what == 1) {//成功
            if(msg.obj.equals("DEPART")){
                List<MjGeneralDepartment> lst = JsonUtil.getObjects(data, MjGeneralDepartment.class);
                if (lst != null && lst.size() > 0) {
                    // Orders departments by orderno read as an integer, so "2" sorts before "10".
                    // A non-numeric orderno makes Integer.valueOf throw.
                    Comparator<MjGeneralDepartment> comp = new Comparator<MjGeneralDepartment>() {
                        @Override
                        public int compare(MjGeneralDepartment o1, MjGeneralDepartment o2) {
                            int rst = 0;
                            if ((Integer.valueOf(o1.getOrderno())) < (Integer.valueOf(o2.getOrderno()))) {
                                rst = -1;
                            } else if ((Integer.valueOf(o1.getOrderno())) == (Integer.valueOf(o2.getOrderno()))) {
                            } else if ((Integer.valueOf(o1.getOrderno())) > (Integer.valueOf(o2.getOrderno()))) {
                                rst = 1;
                            }
                            return rst;
                        }
                    };
                    Collections.sort(lst, comp);
                    // Nothing is shown when the list is null or empty; the same holds for projects
                    // below.
                    selectbm(lst);
                }
            }else if(msg.obj.equals("WXPROJECT")){
                List<MjGeneralProject> lst = JsonUtil.getObjects(data, MjGeneralProject.class);
                if (lst != null && lst.size() > 0) {
                    selectjg(lst);
                }
            }else if(msg.obj.equals("SAVE")){
                // The reply is read as JSON with a boolean "success" and a string "msg". The "msg"
                // value is the id that every later photo upload sends back.
                JSONObject jsonObject = new Gson().getJson(data);
                try {
                    if(jsonObject.getBoolean("success")){
                        picBackId = jsonObject.getString("msg");
                        // The upload restarts at the first photo on each save.
                        picIndex = 0;
                        // With no photos, or with an empty id, there is nothing to upload, so the
                        // screen closes at once.
                        if(listPhotoNames.size() > 0 && StringUtils.isNotEmpty(picBackId)){
                            this.showMessage("图片上传中,请稍后...");
                            uploadFile();
                        }else{
                            dismissDialog();
                            finish();
                        }
                    }else{
                        this.showToast("添加失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.showToast("添加失败");
                }
            }
        }
    }
    private void selectbm(List<MjGeneralDepartment> data){
        // The dialog lists departments by name and filters with contains.
        SelectDilaog<MjGeneralDepartment> dilaog = new SelectDilaog<>(this, "选择部门", data, new SelectDilaog.Callback<MjGeneralDepartment>() {
            @Override
            public void select(MjGeneralDepartment select) {
                // A new department makes the earlier project choice stale, so the project name,
                // the price and projectid are all cleared, and the save check fails until a
                // project is picked again.
                departid = select.getDepartid();
                bmmcText.setText(select.getDepartname());
                wxjgText.setText("");
                wxxmText.setText("");
                projectid = "";
            }

            @Override
            public boolean contains(MjGeneralDepartment mjGeneralDepartment, String s) {
                // Case-sensitive substring match of the typed text against the department name,
                // used by the dialog to filter rows.
                return mjGeneralDepartment.getDepartname().contains(s);
            }

            @Override
            public String getViewText(MjGeneralDepartment mjGeneralDepartment) {
                return mjGeneralDepartment.getDepartname();
            }
        });
        dilaog.show();
    }

    private void selectjg(List<MjGeneralProject> data){
        SelectDilaog<MjGeneralProject> dilaog = new SelectDilaog<>(this, "选择维修项目", data, new SelectDilaog.Callback<MjGeneralProject>() {
            @Override
            public void select(MjGeneralProject select) {
                // Picking a project fills the price and name views and also overwrites departid
                // with the project's department.
                wxjgText.setText(select.getRepairPrice());
                wxxmText.setText(select.getRepairName());
                projectid = select.getId();
                departid = select.getDepartmentId();
            }

            @Override
            public boolean contains(MjGeneralProject mjGeneralDepartment, String s) {
                return mjGeneralDepartment.getRepairName().contains(s);
            }

            @Override
            public String getViewText(MjGeneralProject mjGeneralDepartment) {
                return mjGeneralDepartment.getRepairName();
            }
        });
        dilaog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_xiance:
                // Caps attachments at 30 before any picker opens; the camera branch checks the
                // same cap.
                if(listPhotoNames != null && listPhotoNames.size() >= 30){
                    Toast.makeText(this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent();
                    intent.setType("image/*");//设置类型
                    intent.setAction(Intent.ACTION_GET_CONTENT);//设置Action为去启动一个可以“获取内容”的Activity
                    this.startActivityForResult(intent, ALBUM_REQUEST_CODE);
                }
                break;
            case R.id.bt_paizhao:
                // A null SD path means there is nowhere to write the camera output.
                if(CommonUtil.getSDPath() == null){
                    Toast.makeText(this, "请安装SD卡", Toast.LENGTH_SHORT).show();
                }else{
                    if(listPhotoNames != null && listPhotoNames.size() >= 30){
                        Toast.makeText(GenearlAddActivity.this, "最多只允许30张照片。", Toast.LENGTH_LONG).show();
                    }else{
                        // The file name is the current epoch milliseconds, for example 12345 gives
                        // "<sd path>/12345.jpg". This gives each shot its own file, which is added
                        // to the list when the result returns.
                        defaultPhotoAddress = CommonUtil.getSDPath() + File.separator + new Date().getTime()+".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(defaultPhotoAddress)));
                        this.startActivityForResult(intent, CRAEMA_REQUEST_CODE);
                    }
                }
                break;
        }

    }
    /**
     * Set by the SAVE reply and read by uploadFile. picIndex is the position in listPhotoNames of
     * the photo being sent.
     */
    private String picBackId = "";
    private int picIndex = 0;
    public void uploadFile() {
        // Each task sends one photo. After a success, the task calls uploadFile again from the
        // background thread, so the photos go strictly one after another.
        new AsyncTask<String, Integer, Void>() {
            @Override
            protected Void doInBackground(String... arg0) {
                try {
                    String requestUrl = "http://www.campus-service.example/mobile/GeneralAction_addpicture.action";
                    Map<String, String> param = new HashMap<String, String>();
                    // Each request carries the saved record's id, the file name, and the file as a
                    // part named "image".
                    param.put("id", picBackId);
                    if(listPhotoNames.size() > 0){
                        File imageFile = new File(listPhotoNames.get(picIndex));
                        param.put("imageFileName", imageFile.getName());
                        FormFile formfile = new FormFile(imageFile.getName(), imageFile, "image",
                                "application/octet-stream");
                        boolean requestFalg = SocketHttpRequester.post(requestUrl,
                                param, formfile);
                        if (requestFalg) {
                            // With three photos, indices 0, 1 and 2 are sent in turn, and the
                            // screen finishes only after index 2 succeeds.
                            if(picIndex == listPhotoNames.size() -1){
                                dismissDialog();
                                showMessage("成功");
                                finish();
                            }else{
                                // upload the next picture
                                picIndex = picIndex +1;
                                uploadFile();
                            }
                        } else {
                            // A failed post stops the chain: later photos are not sent and the
                            // screen stays open.
                            dismissDialog();
                            showMessage("失败");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as an I/O error reading the file, also ends the chain
                    // and shows its text.
                    dismissDialog();
                    showMessage("异常："+e.toString());
                    e.printStackTrace();
                }
                return null;
            }
        }.execute("");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        switch(requestCode){
            // Reads the returned URI's encoded path as a file path, decodes it, and writes a JPEG
            // at quality 90 named by epoch milliseconds under external storage. The bitmap is then
            // recycled and the new path is added.
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                    String path = uri.getEncodedPath();
                    Bitmap bit= BitmapFactory.decodeFile(path);
                    int quality = 90;
                    File dirFile = Environment.getExternalStorageDirectory();
                    if(!dirFile.exists()){
                        dirFile.mkdirs();
                    }
                    File jpegTrueFile = new File(dirFile,new Date().getTime() + ".jpg");
                    NativeUtil.compressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(), true);
                    if(!bit.isRecycled()){
                        bit.recycle();
                    }
                    if(listPhotoNames == null){
                        listPhotoNames = new ArrayList<String>();
                    }
                    listPhotoNames.add(jpegTrueFile.getAbsolutePath());
                    // The adapter is built on the first photo. Later additions only call
                    // notifyDataSetChanged, so all three result branches share this pattern.
                    if(cadapter_fujian == null){
                        cadapter_fujian = new CaremaAdapter(GenearlAddActivity.this,screenWidth,listPhotoNames,candelete);
                        caremaView.setAdapter(cadapter_fujian);
                    }else{
                        cadapter_fujian.notifyDataSetChanged();
                    }
                }
                break;
            case CRAEMA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera already wrote to defaultPhotoAddress, so only the folder used for
                    // gallery copies is ensured here.
                    File folderAddr = new File(photoFolderAddress);
                    if (!folderAddr.exists() || !folderAddr.isDirectory()) {
                        folderAddr.mkdirs();
                    }
                    if(listPhotoNames == null){
                        listPhotoNames = new ArrayList<String>();
                    }
                    // Logs the list before and after adding the new path.
                    for(int i = 0;i < listPhotoNames.size();++i)
                    {
                        Log.e("GenearlAddActivity", listPhotoNames.get(i));
                    }
                    // Uses the path set when the camera was launched. After recreation, that value
                    // comes from onRestoreInstanceState.
                    listPhotoNames.add(defaultPhotoAddress);
                    for(int i = 0;i < listPhotoNames.size();++i)
                    {
                        Log.e("GenearlAddActivity", listPhotoNames.get(i));
                    }
                    if(cadapter_fujian == null){
                        cadapter_fujian = new CaremaAdapter(GenearlAddActivity.this,screenWidth,listPhotoNames,candelete);
                        caremaView.setAdapter(cadapter_fujian);
                    }else{
                        cadapter_fujian.notifyDataSetChanged();
                    }
                }
                break;
            case ALBUM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                    this.getContentResolver();
                    // A random 32-character name keeps gallery copies from overwriting each other
                    // in photoFolderAddress.
                    String targetPath = photoFolderAddress + File.separator +
                            CommonUtil.getUUID32() + ".jpg";
                    Bitmap b;
                    try {
                        // The picked image is loaded from its URI and written as a new JPEG by
                        // dealImage, so the list holds a local file path rather than the content
                        // URI.
                        b = CommonUtil.getBitmapFormUri(this, uri);
                        File folderAddr = new File(photoFolderAddress);
                        if (!folderAddr.exists() || !folderAddr.isDirectory()) {
                            folderAddr.mkdirs();
                        }
                        CommonUtil.dealImage(targetPath, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If loading or writing fails, nothing is added to the list.
                        break;
                    }
                    if(listPhotoNames == null){
                        listPhotoNames = new ArrayList<String>();
                    }
                    listPhotoNames.add(targetPath);
                    if(cadapter_fujian == null){
                        cadapter_fujian = new CaremaAdapter(GenearlAddActivity.this,screenWidth,listPhotoNames,candelete);
                        caremaView.setAdapter(cadapter_fujian);
                    }else{
                        cadapter_fujian.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be recreated before its result arrives, so the
        // pending output path must outlive the instance.
        outState.putString("defaultPhotoAddress", defaultPhotoAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current value is the fallback when the key is absent.
        defaultPhotoAddress = savedInstanceState.getString("defaultPhotoAddress", defaultPhotoAddress);
    }
}
