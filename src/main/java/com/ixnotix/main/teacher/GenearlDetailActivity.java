/*
 * Shows one repair application (a MjGeneral passed in the intent) for viewing or editing, lets the
 * user pick a department and a repair project from server lists, attach at most one photo, and
 * then submit or cancel the application. Every server call goes through DataLoad, which picks a
 * request by the first int of its argument and tags it; DisposeMessage receives the reply by that
 * tag in msg.obj and fills fields, opens a picker or closes the screen. A successful save returns
 * a record id, after which uploadFile sends the local photos in listPhotoNames one at a time,
 * driven by picBackId and picIndex. The fields projectid and listPhotoNames are shared by the
 * pickers, the photo handlers and the save path.
 */
package com.ixnotix.main.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ViewUtils;
import com.ixnotix.R;
import com.ixnotix.bean.MjGeneral;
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
public class GenearlDetailActivity extends MActivity implements android.view.View.OnClickListener
{
	@ViewInject(R.id.ly_top)
	private BackTitleFrameLayout backTitleFrameLayout;

	/**
	 * 报修地点
	 * */
	@ViewInject(R.id.ge_bxdd)
	private EditText addressEdit;

	/**
	 * 部门名称
	 * */
	@ViewInject(R.id.ge_bmmc)
	private TextView bmmcText;

	/**
	 * 维修项目
	 * */
	@ViewInject(R.id.ge_wxxm)
	private TextView wxxmText;

	/**
	 * 维修价格
	 * */
	@ViewInject(R.id.ge_wxjg)
	private TextView wxjgText;

	/**
	 * 报修信息
	 * */
	@ViewInject(R.id.ge_bxxx)
	private EditText bxxxEdit;

	/**
	 * 保存
	 * */
	@ViewInject(R.id.bt_ok)
	private Button bt_ok;

	/**
	 * 获取到的对象信息
	 * */
	private MjGeneral mjGeneral;

	/**
	 * 编辑标记
	 * */
	private boolean editFalg;

	/**
	 * Id of the chosen repair project, sent as repairProtectId on save; an empty value makes the
	 * completeness check block saving, and picking a department clears it.
	 */
	private String projectid;

	/**
	 * Passed to CaremaAdapter for photos added from camera or album; the grid built from the
	 * initial images uses a literal true instead.
	 */
	private boolean candelete = true;

	/**
	 * Request codes matched in onActivityResult; a third code, 1000, is also handled there.
	 */
	private static final int CRAEMA_REQUEST_CODE = 0;
	private static final int ALBUM_REQUEST_CODE = 1;//相册获取图片
	/**
	 * Starts as the SD root with a trailing separator, then is replaced by a timestamped file path
	 * before each camera launch; the camera result adds this path to the list, and it is kept in
	 * the instance state so it survives the activity being recreated while the camera is open.
	 */
	private String defaultPhotoAddress = null;
	/**
	 * Folder under the SD path where album images are rewritten before being listed.
	 */
	private String photoFolderAddress = null;

	/**
	 * Holds both server image URLs and local file paths; after a save, entries containing the
	 * server host are removed so only local files remain for upload.
	 */
	private List<String> listPhotoNames = new ArrayList<String>();
	private CaremaAdapter cadapter_fujian = null;
	private int screenWidth = 0;// 手机屏幕的宽度
 
	@ViewInject(R.id.caremaView)
	private GridView caremaView;
 
	@ViewInject(R.id.bt_xiance)
	private Button bt_xiance;

	@ViewInject(R.id.bt_paizhao)
	private Button bt_paizhao;
	/**
	 * Record id returned in the "msg" field of a successful save, sent as "id" with every photo
	 * upload.
	 */
	private String picBackId="";
	/**
	 * Position in listPhotoNames of the next photo to upload; reset to 0 after each successful
	 * save.
	 */
	private int picIndex = 0;

	/**
	 * Comma-separated image list from the "IMG" extra; it stays null when the screen is started by
	 * the overloads that pass no images.
	 */
	private String images="";
	

	/**
	 * Passes no DATA extra, so Create finds mjGeneral null and finishes at once.
	 */
	public static void startUI(Context context)
	{
		Intent intent = new Intent(context, GenearlDetailActivity.class);
		context.startActivity(intent);
	}

	public static void startUI(Activity activity, MjGeneral mjGeneral, boolean editFalg)
	{
		Intent intent = new Intent(activity, GenearlDetailActivity.class);
		intent.putExtra("DATA", mjGeneral);
		intent.putExtra("EDIT", editFalg);
		activity.startActivity(intent);
	}

	/**
	 * The caller gets result 1000 after a cancel, or after a save whose local photos all uploaded
	 * or whose photos were all already on the server; it gets 2000 after a save with no photos or
	 * no returned id.
	 */
	public static void startUI(Activity activity, int requestCode, MjGeneral mjGeneral,String images, boolean editFalg)
	{
		Intent intent = new Intent(activity, GenearlDetailActivity.class);
		intent.putExtra("DATA", mjGeneral);
		intent.putExtra("IMG", images);
		intent.putExtra("EDIT", editFalg);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void Create(Bundle savedInstanceState)
	{
		ViewUtils.inject(this);
		backTitleFrameLayout.showView(BackTitleFrameLayout.Type.LEFT, BackTitleFrameLayout.Type.TITLE, BackTitleFrameLayout.Type.RIGHT);
		backTitleFrameLayout.setTitle("维修申请");

		// Without a MjGeneral there is nothing to show, so the activity closes before any other
		// setup.
		mjGeneral = (MjGeneral) getIntent().getSerializableExtra("DATA");
		if (mjGeneral == null)
		{
			finish();
			return;
		}
		editFalg = getIntent().getBooleanExtra("EDIT", false);
		images=getIntent().getStringExtra("IMG");

		backTitleFrameLayout.setRight("保存  ");
		EditModel(editFalg);
		initEditValue(mjGeneral);
		projectid = mjGeneral.getREPAIRPROTECTID();

		// Requests the record by id with a progress dialog; the INFO reply only dismisses that
		// dialog.
		DataLoad(new int[] { 0 });
		
    defaultPhotoAddress = CommonUtil.getSDPath() + File.separator;// 照片的默认存放地址，SD卡根目录
        photoFolderAddress = CommonUtil.getSDPath() + File.separator + "MJZHQ";// 照片的文件夹
 
        bt_xiance.setOnClickListener(this);
        bt_paizhao.setOnClickListener(this);
        
        //初始化图片
        if(images!=null&&images.length()>0)
        {
        	// Each entry is either already a full URL (contains "http") or a bare file name that
        	// gets the server upload prefix, e.g. "a.jpg" becomes that prefix followed by "a.jpg".
        	String[] pics=images.split(",");
        	
        	for (int i = 0; i < pics.length; i++)
        	{
        		 if (listPhotoNames == null)
                	 {
                         listPhotoNames = new ArrayList<String>() ;
                	 }
        		
				
        		String path="";
        		if(pics[i].contains("http"))
				{
        			path=pics[i];
				}
        		else 
				{
        			path="http://www.campus-repair.example/upload/"+pics[i];
				}
        		
				listPhotoNames.add(path);
				
			}
        	 // In Create the adapter is still null, so a new one is built with width 0 and
        	 // deletion enabled.
        	 if (cadapter_fujian == null)
             {
                 cadapter_fujian = new CaremaAdapter(this,0, listPhotoNames,true);
                 caremaView.setAdapter(cadapter_fujian);
             }
             else
             {
                 cadapter_fujian.notifyDataSetChanged();
              }
        }
        
		// The title's right text saves by default; the block below replaces this listener with a
		// cancel action when that applies.
		backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (!StringUtils.isNotEmpty(addressEdit.getText().toString()) || !StringUtils.isNotEmpty(bxxxEdit.getText().toString()) || !StringUtils.isNotEmpty(projectid))
				{
					showToast("所有项都请填写完整");
					return;
				}
				DataLoad(new int[] { 3 });
			}
		});

		// When REVIEWED parses to 0 and the screen is in view mode, the right action becomes
		// cancel application; Integer.valueOf throws NumberFormatException if REVIEWED is not
		// numeric.
		if (Integer.valueOf(mjGeneral.getREVIEWED()) == 0 && !editFalg)
		{
			backTitleFrameLayout.getTvRight().setVisibility(View.VISIBLE);
			backTitleFrameLayout.getTvRight().setText("取消申请 ");
			backTitleFrameLayout.getTvRight().setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					DataLoad(new int[] { 4 });
				}
			});
		}

		// Pickers load their lists only in edit mode; EditModel also disables these views in view
		// mode.
		bmmcText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (editFalg)
				{
					DataLoad(new int[] { 1 });
				}
			}
		});

		wxxmText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (editFalg)
				{
					DataLoad(new int[] { 2 });
				}
			}
		});

		// Same completeness check as the title save action: address, repair info and projectid
		// must all be non-empty.
		bt_ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (!StringUtils.isNotEmpty(addressEdit.getText().toString()) || !StringUtils.isNotEmpty(bxxxEdit.getText().toString()) || !StringUtils.isNotEmpty(projectid))
				{
					showToast("所有项都请填写完整");
					return;
				}
				DataLoad(new int[] { 3 });
			}
		});
	}

	/**
	 * 填充维修信息
	 * */
	private void initEditValue(MjGeneral mjGeneral2)
	{
		// Department name and price are not filled here, so the price stays empty until a project
		// is picked.
		addressEdit.setText(mjGeneral2.getREPAIRADDRESS());
		wxxmText.setText(mjGeneral2.getREPAIRNAME());
		bxxxEdit.setText(mjGeneral2.getREPAIRINFO());
		projectid = mjGeneral2.getREPAIRPROTECTID();
	}

	@Override
	public void DataLoad(int[] typs)
	{
		// Dispatches on typs[0]: 0 loads the record, 1 departments, 2 projects, 3 saves, 4
		// cancels; the last LoadData argument comes back as msg.obj. A null array or any other
		// value sends nothing.
		if (typs != null && typs[0] == 0)
		{
			// 获取到该维修信息
			showDialog();
			LoadData("http://www.campus-repair.example/mobile/GeneralAction_getRepairProjectById.action", new String[][]
			{
			{ "id", mjGeneral.getID() } }, "INFO");
		}
		else if (typs != null && typs[0] == 1)
		{
			showDialog();
			// 选择部门名称
			String schoolId = SharedPreferencesUtils.getInstance().getString("schoolId", "");
			LoadData("http://www.campus-repair.example/mobile/GeneralAction_departmentTree.action", new String[][]
			{
			{ "schno", schoolId } }, "DEPART");
		}
		else if (typs != null && typs[0] == 2)
		{
			showDialog();
			// 选择维修项目
			String schoolId = SharedPreferencesUtils.getInstance().getString("schoolId", "");
			LoadData("http://www.campus-repair.example/mobile/GeneralAction_repairProjectSelect.action", new String[][]
			{
			{ "schno", schoolId } }, "WXPROJECT");
		}
		else if (typs != null && typs[0] == 3)
		{
			// Save sends the price exactly as shown in wxjgText, plus the current address and
			// repair info text.
			LoadData("http://www.campus-repair.example/mobile/GeneralAction_ApplyUp.action", new String[][]
			{
					{ "id", mjGeneral.getID() }
					, { "repairProtectId", projectid }
					, { "repairAddress", addressEdit.getText().toString() }
					, { "repairInfo", bxxxEdit.getText().toString() }
					, { "price", wxjgText.getText().toString() }
			}, "SAVE");
		}
		else if (typs != null && typs[0] == 4)
		{
			// 取消申请
			LoadData("http://www.campus-repair.example/mobile/GeneralAction_repairdeleteall.action", new String[][]
			{
			{ "id", mjGeneral.getID() } }, "CHEXIAO");
		}
	}

	@Override
	public void DisposeMessage(Message msg, String data)
	{
		// The dialog is closed for every reply before branching; only replies with msg.what == 1
		// are processed.
		dismissDialog();
		if (msg.what == 1)
		{
			if (msg.obj.equals("DEPART"))
			{
				List<MjGeneralDepartment> lst = JsonUtil.getObjects(data, MjGeneralDepartment.class);
				// A null or empty list shows no picker.
				if (lst == null || lst.size() <= 0)
				{
					return;
				}
				
				// Sorts departments by orderno compared as numbers, e.g. "2" comes before "10",
				// where plain string order would put "10" first.
				Comparator<MjGeneralDepartment> comp = new Comparator<MjGeneralDepartment>() {  
		            public int compare(MjGeneralDepartment o1,MjGeneralDepartment o2) {  
			            
		            	int i = 0;  
		                if(Integer.valueOf(o1.getOrderno())<Integer.valueOf(o2.getOrderno())){  
		                    i = -1;  
		                }else if(Integer.valueOf(o1.getOrderno())==Integer.valueOf(o2.getOrderno())){  
		                	 
		                	 i = 0;  
		                }else if(Integer.valueOf(o1.getOrderno())>Integer.valueOf(o2.getOrderno())){  
		                    
		                	i = 1;  
		                }
		                
		                return i;  
		            }  
				};  
				  
				Collections.sort(lst, comp);  
				selectbm(lst);
			}
			else if (msg.obj.equals("WXPROJECT"))
			{
				List<MjGeneralProject> wxlst = JsonUtil.getObjects(data, MjGeneralProject.class);
				if (wxlst == null || wxlst.size() <= 0)
				{
					return;
				}
				selectjg(wxlst);
			}
			else if (msg.obj.equals("INFO"))
			{

			}
			else if (msg.obj.equals("SAVE"))
			{//保存
				
				// A successful save reply carries the new record id in "msg".
				JSONObject jsonObject = new Gson().getJson(data);
				try
				{
					if (jsonObject.getBoolean("success"))
					{
						 picBackId=jsonObject.getString("msg");
						 picIndex=0;
						 
							// With photos and an id, server-hosted entries are dropped first; if
							// nothing local remains the screen finishes with 1000, otherwise the
							// uploads start. With no photos or no id it finishes with 2000.
							if(listPhotoNames.size()>0&&StringUtils.isNotEmpty(picBackId))
							{
								List<String> samePhotoList=new ArrayList<String>();
								
								// 已在服务器上的图片无需重新上传
								for (int i = 0; i < listPhotoNames.size(); i++)
								{
									if(listPhotoNames.get(i).contains("http://www.campus-repair.example"))
											{
										samePhotoList.add(listPhotoNames.get(i));
											}
								}
								
								// E.g. a list holding one server URL and one local file leaves
								// only the local file, which uploadFile then sends at index 0.
								listPhotoNames.removeAll(samePhotoList);
								
								if(listPhotoNames.size()==0) 
									{ 
									dismissDialog(); 
									showMessage("成功");
									setResult(1000, new Intent());
									finish();
									return; }
                                
								showMessage("图片上传中,请稍后...");
								uploadFile();
								
							}
						 else
						 {
							 dismissDialog();
							 setResult(2000);
							 finish();
						 }
					}
					else
					{
						// A false success flag leaves the screen open so the user can retry.
						showToast("操作失败");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("操作失败");
				}
			}
			else if (msg.obj.equals("CHEXIAO"))
			{
				// 取消申请
				JSONObject json = new Gson().getJson(data);
				try
				{
					// A successful cancel returns 1000 to the caller and closes the screen.
					if (json.getBoolean("success"))
					{
						setResult(1000, new Intent());
						showToast("成功");
						finish();
					}
					else
					{
						showToast("操作失败");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("操作失败");
				}
			}
		}
	}

	private void selectbm(List<MjGeneralDepartment> data)
	{
		new SelectDilaog<MjGeneralDepartment>(this, "选择部门", data, new SelectDilaog.Callback<MjGeneralDepartment>()
		{
			@Override
			public void select(MjGeneralDepartment select)
			{
				// Choosing a department clears project name, price and projectid, so saving stays
				// blocked until a project is picked again.
				bmmcText.setText(select.getDepartname());
				wxjgText.setText("");
				wxxmText.setText("");
				projectid = "";
			}

			@Override
			public boolean contains(MjGeneralDepartment t, String name)
			{
				// Search filter: keeps departments whose name contains the typed text.
				return t.getDepartname().contains(name);
			}

			@Override
			public String getViewText(MjGeneralDepartment t)
			{
				return t.getDepartname();
			}
		}).show();
	}

	private void selectjg(List<MjGeneralProject> data)
	{
		new SelectDilaog<MjGeneralProject>(this, "选择维修项目", data, new SelectDilaog.Callback<MjGeneralProject>()
		{
			@Override
			public void select(MjGeneralProject select)
			{
				// Picking a project fills price and name and sets projectid for the save request.
				wxjgText.setText(select.getRepairPrice());
				wxxmText.setText(select.getRepairName());
				projectid = select.getId();
			}

			@Override
			public boolean contains(MjGeneralProject t, String name)
			{
				return t.getRepairName().contains(name);
			}

			@Override
			public String getViewText(MjGeneralProject t)
			{
				return t.getRepairName();
			}
		}).show();
	}

	/**
	 * 判断编辑模式 或者查看模式
	 * */
	private void EditModel(boolean editFalg)
	{
		// View mode disables every input field; edit mode enables them.
		addressEdit.setEnabled(editFalg);
		bmmcText.setEnabled(editFalg);
		wxxmText.setEnabled(editFalg);
		wxjgText.setEnabled(editFalg);
		bxxxEdit.setEnabled(editFalg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, is ignored.
		if (resultCode == Activity.RESULT_OK)
		{

			File folderAddr = new File(photoFolderAddress);
			// A new target name from CommonUtil.getUUID32() plus ".jpg" is built for every result,
			// but only the album branch writes to it.
			String targetPath = photoFolderAddress + File.separator + CommonUtil.getUUID32()+".jpg";

			switch (requestCode)
			{
				// The camera wrote its image to defaultPhotoAddress through EXTRA_OUTPUT in
				// onClick, so that path is what gets listed.
				case CRAEMA_REQUEST_CODE:// 拍照
					if (!folderAddr.exists() || !folderAddr.isDirectory())
					{
						folderAddr.mkdirs();
					}
					
					if (listPhotoNames == null)
					{
						listPhotoNames = new ArrayList<String>();
					}
					listPhotoNames.add(defaultPhotoAddress);
				 
					if (cadapter_fujian == null)
					{
						cadapter_fujian = new CaremaAdapter(this, screenWidth, listPhotoNames,candelete);
						caremaView.setAdapter(cadapter_fujian);
					}
					else
					{
						cadapter_fujian.notifyDataSetChanged();
					}

					break;
				case ALBUM_REQUEST_CODE://==本地图片
					// Decodes the picked image and rewrites it to targetPath inside the photo
					// folder; on any exception a toast is shown and nothing is added.
					Uri uri2 = data.getData();
					getContentResolver();
 					try {
						Bitmap b = CommonUtil.getBitmapFormUri(this, uri2);
						if (!folderAddr.exists() || !folderAddr.isDirectory()) {
							folderAddr.mkdirs();
						}
						
						CommonUtil.dealImage(targetPath, b);
 						
					} catch (Exception e) {
						e.printStackTrace();
						showToast("操作失败");
						break;
					}
 
					if (listPhotoNames == null)
					{
						listPhotoNames = new ArrayList<String>();
					}
					listPhotoNames.add(targetPath);
				 
					if (cadapter_fujian == null)
					{
						cadapter_fujian = new CaremaAdapter(this, screenWidth, listPhotoNames,
								candelete);
						caremaView.setAdapter(cadapter_fujian);
					}
					else
					{
						cadapter_fujian.notifyDataSetChanged();
					}

					break;
					
					
					// Decodes the file at the URI's encoded path, compresses it with NativeUtil at
					// quality 90 into a millisecond-timestamp jpg in external storage, frees the
					// bitmap and lists the new file.
					case 1000://压缩返回路径中的图片
						Uri uri = data.getData();
						String path = uri.getEncodedPath();
						
						int quality=90;
						
						Bitmap bit = BitmapFactory.decodeFile(path);
						
						File dirFile = Environment.getExternalStorageDirectory();
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}
						File jpegTrueFile = new File(dirFile, new Date().getTime()+ ".jpg");
					    NativeUtil.compressBitmap(bit, quality, jpegTrueFile.getAbsolutePath(),true);
						
					    if (!bit.isRecycled()) {
							bit.recycle();
						}
						
					    if (listPhotoNames == null)
						{
							listPhotoNames = new ArrayList<String>();
						}
						listPhotoNames.add(jpegTrueFile.getAbsolutePath());
	 
						if (cadapter_fujian == null)
						{
							cadapter_fujian = new CaremaAdapter(this, screenWidth, listPhotoNames,candelete);
							caremaView.setAdapter(cadapter_fujian);
						}
						else
						{
							cadapter_fujian.notifyDataSetChanged();
						}
						break;
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_xiance:
				// Allows one photo at most; because the list also holds server images, an
				// application that already has one blocks adding another.
				if(listPhotoNames!=null&&listPhotoNames.size()>=1)
				{
					Toast.makeText(GenearlDetailActivity.this, "最多只允许1张照片。", Toast.LENGTH_LONG).show();
					return;
				}
					
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, ALBUM_REQUEST_CODE);
				
				break;
			case R.id.bt_paizhao:
				// The camera needs an SD path; without one only a toast is shown.
				if (CommonUtil.getSDPath() == null)
				{
					Toast.makeText(this, "请安装SD卡", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if(listPhotoNames!=null&&listPhotoNames.size()>=1)
					{
						Toast.makeText(GenearlDetailActivity.this, "最多只允许1张照片。", Toast.LENGTH_LONG).show();
						return;
					}
						
					// A fresh millisecond timestamp names each capture, e.g. the SD path followed
					// by the current time in ms and ".jpg".
					defaultPhotoAddress = CommonUtil.getSDPath() + File.separator + (new Date()).getTime() + ".jpg";// 照片的默认存放地址，SD卡根目录
					Intent photoAddrIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					photoAddrIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(defaultPhotoAddress)));
					startActivityForResult(photoAddrIntent, CRAEMA_REQUEST_CODE);

				}

				break;
			default:
				break;
		}

	}
	
	  /**
	   * Each call starts a new AsyncTask that posts listPhotoNames[picIndex] with id picBackId as
	   * multipart; on success it finishes at the last index or increments picIndex and calls
	   * itself again, so photos go strictly one after another. E.g. with two local files, index 0
	   * is sent, picIndex becomes 1, and the next task sends index 1, equal to size-1, then sets
	   * result 1000 and finishes. A failure or exception stops the chain, so later photos are not
	   * sent.
	   */
	  public void uploadFile()
	    {
			// 逐张上传图片

			AsyncTask<String, Integer, Void> task=new AsyncTask<String, Integer, Void>()
			{

				@Override
				protected Void doInBackground(String... arg0) {
 
					try
					{
						String requestUrl = "http://www.campus-repair.example/mobile/GeneralAction_addpicture.action";

						Map<String, String> param = new HashMap<String, String>();

						param.put("id", picBackId);

                        if(listPhotoNames.size()>0)
						{

							File imageFile = new File(listPhotoNames.get(picIndex));

							// Only the file's name, not its full path, is sent as imageFileName.
							param.put("imageFileName",imageFile.getName());

							FormFile formfile = new FormFile(imageFile.getName(), imageFile, "image", "application/octet-stream");

                            boolean requestFalg = SocketHttpRequester.post(requestUrl, param, formfile);

                            if (requestFalg)
							{

								if (picIndex == listPhotoNames.size() - 1)
								{
									dismissDialog();
									showMessage("成功");
									setResult(1000, new Intent());
									finish();
								}
								else
								{
									picIndex++;
									uploadFile();
								}
							}
							else
							{
								dismissDialog();
								showMessage("失败");
							}
						}
						
					} catch (Exception e)
					{
						dismissDialog();
						showMessage("异常：" + e.toString());
						e.printStackTrace();
					}
					return null;
				}
			};
			task.execute("");
		 
	      
	    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output path so the camera result can still find it after the activity
		// is recreated.
		outState.putString("defaultPhotoAddress", defaultPhotoAddress);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Falls back to the current value when the key is absent.
		defaultPhotoAddress = savedInstanceState.getString("defaultPhotoAddress", defaultPhotoAddress);
	}
}
