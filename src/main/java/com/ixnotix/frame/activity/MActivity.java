/*
 * Base activity that posts form data to a server on a worker thread and hands the reply back on
 * the main thread. onCreate marks the lifecycle live, builds the wait dialog, then calls the
 * subclass Create hook. LoadData shows the dialog and starts a _Loading thread, which stores the
 * reply in a Bundle and sends it to myHandler. The handler passes the reply to DisposeMessage and
 * closes the dialog. onDestroy clears isCycle and drops queued messages so late replies are
 * ignored.
 */
package com.ixnotix.frame.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixnotix.R;
import com.ixnotix.WitApp;
import com.ixnotix.bean.BaseActivity;
import com.ixnotix.frame.internet.PostData;
import com.ixnotix.frame.internet.ServerGet;
import com.ixnotix.frame.internet.UpdateApkThread;
import com.ixnotix.frame.internet.Url;
import com.util.LogUtil;

/**********************************************************************
项目名称：功能框架用类
功能说明：用于网络访问等操作
**********************************************************************/

public abstract class MActivity extends BaseActivity
{
	
	public abstract void Create(Bundle savedInstanceState);/** 调用父onCreate方法*/
	public abstract void DisposeMessage(Message msg,String Data);/*收到信息后的想去操作 */
	public abstract void DataLoad(int[] Datevalue);/*子类调用再次点击刷新*/
	/**
	 * Bundle key for the latest reply; shared by loader threads and the handler, and overwritten
	 * both by a marked request and by each handled message.
	 */
	protected String DATA="DATA";/**分析特殊内容的显示位置 **/
	protected boolean LoadShow=true;/**默认显示载入数据 **/
	protected boolean Error_Show=false;/*是否显示获取出错信息(服务器或者连接故障)*/
	protected Dialog loadingDialog;/**进度条 **/
	protected _Loading load;/**载入数据 **/
	private boolean isCycle = false;/**mactivity生命周期和isCycle一致,在oncreat开启周期,在ondestroy结束周期**/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isCycle = true;
		initdialog();
		Create(savedInstanceState);
	}
	
	/**获取远程服务器数据功能**/
	public void LoadData(String BasicUrl,final String[][] data)
	{
		if(LoadShow){showLoad();}
		Url murl=new Url(BasicUrl,new PostData(data));
		load=new _Loading(murl);
		load.start();
	}
	/**获取远程服务器数据功能**/
	public void LoadData(String BasicUrl,final String[][] data,String mark)
	{
		if(LoadShow){showLoad();}
		Url murl=new Url(BasicUrl,new PostData(data));
		load=new _Loading(murl,mark);
		load.start();
	}
	public class _Loading extends Thread
	{
		public Url url;
		public String mark;
		/**
		 * Key the reply is stored under: the mark when one is given, otherwise the value DATA has
		 * when the thread is created.
		 */
		private final String key;
		public _Loading(Url url,String mark)
		{
			this.url=url;this.mark=mark;
			// A marked request also becomes the shared key, e.g. mark "list" sets DATA to "list"
			// and the reply is filed under "list".
			DATA=mark;
			key=mark;
		}
		public _Loading(Url url)
		{
			this.url=url;mark="";
			key=DATA;
		}
		
		public void run()
		{
			if(!isCycle){
				return;
			}
			Message message = Message.obtain();
			try
			{
				message.what = 1; 
				// msg.obj carries the mark (empty for unmarked calls) so DisposeMessage can tell
				// concurrent requests apart.
				message.obj=mark;
				String retn=ServerGet.open(url);
				Log.e("Mactivity", "url:"+url+"\n返回值-->"+retn);
				Bundle bundle = new Bundle();
										
				bundle.putString(key, retn);
			
				message.setData(bundle);
			
			}catch (Exception e){
				Log.e("MActivity Exception",e.toString());
				// On failure the message keeps an empty bundle and what 0, which sends the handler
				// to its error branch.
				message.what = 0; 
				
				
			}
			// Reads the field once because onDestroy may set it to null on the main thread between
			// the check and the send.
			Handler h = myHandler;
			if (h != null) {
				Log.e("sendMessage", " to View");
				h.sendMessage(message);
			}
		}
	}
	
	public void showLoad()
	{
		if(loadingDialog!=null){loadingDialog.show();}
	}
	public void closeLoad()
	{
		if(loadingDialog!=null){loadingDialog.cancel();}
	}
	protected void initdialog()
	{
		if (loadingDialog==null)
		{
			// Passing false makes the dialog non-cancelable, so back or an outside touch can't
			// dismiss it while loading.
			loadingDialog = new WaitDialog(this, false);
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(isCycle){
				if(msg.what==1){
					Bundle b=msg.getData();
					// Takes the key the thread actually stored, so getString finds the reply even
					// if another request changed DATA in the meantime.
					if(!b.keySet().isEmpty()){DATA=b.keySet().iterator().next();}
					DisposeMessage(msg,b.getString(DATA));
				}
				else{
					// Failure shows the error toast, then DisposeMessage receives null as the
					// data.
					showMessageAndCLose(getResources().getString(R.string.loadData_Error));
					DisposeMessage(msg,null);
				}
				if(LoadShow){closeLoad();}
			}
		}
	};


	protected void loadInfo(String msg) {
		WitApp.runToast(msg);
	}
	protected void showMessageAndCLose(String message) {
		WitApp.runToast(message);
	}
	protected void showMessage(String message) {
		WitApp.runToast(message);
	}
	protected void showUpdate(final String url, String message) {
		final String apk_url = url;
		AlertDialog.Builder builder = new AlertDialog.Builder(MActivity.this);
		builder.setIcon(android.R.drawable.btn_star);
		builder.setTitle(getResources().getString(R.string.msg_sys_pro));
		builder.setMessage(message);
		builder.setPositiveButton(
				getResources().getString(R.string.msg_next_talk),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.msg_now_update),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download URL is a fixed host prefix plus the given path, and the
						// file name is derived from that same path.
						new UpdateApkThread("http://www.update-server.example" + apk_url,
								ServerGet.getAPKPath(),
								ServerGet.getFileName(apk_url), MActivity.this)
								.start();
					}
				});
		builder.create().show();
	}
	@Override
	protected void onDestroy() {
		isCycle = false;
		// Drops replies already queued so none reach DisposeMessage after destruction; isCycle is
		// cleared first to catch any that slip through.
		myHandler.removeMessages(0);
		myHandler.removeMessages(1);
		myHandler.removeCallbacks(load);
		myHandler=null;
		super.onDestroy();
		LogUtil.d("MActivity onDestroy()");
	}
}
