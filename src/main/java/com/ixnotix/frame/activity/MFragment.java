/*
 * Fragment counterpart of the activity base class. LoadData shows the wait dialog and starts a
 * _Loading thread that posts the form data, stores the reply in a Bundle under DATA and sends it
 * to myHandler. Once the fragment is detached, the handler ignores replies. Otherwise it passes
 * the reply to DisposeMessage and closes the dialog. onDestroy drops all pending messages.
 */
package com.ixnotix.frame.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.ixnotix.R;
import com.ixnotix.frame.internet.PostData;
import com.ixnotix.frame.internet.ServerGet;
import com.ixnotix.frame.internet.UpdateApkThread;
import com.ixnotix.frame.internet.Url;

abstract public class MFragment extends Fragment {
	public abstract void DisposeMessage(Message msg, String Data);

	public abstract void DataLoad(int[] Datevalue);

	/**
	 * Bundle key for every reply; unlike in the activity, a mark never changes it and only travels
	 * in msg.obj.
	 */
	protected String DATA = "DATA";

	/** 默认显示载入数据 **/
	protected boolean LoadShow = true;
	/** 是否显示获取出错信息(服务器或者连接故障) **/
	protected boolean Error_Show = false;
	/** 进度条 **/
	protected Dialog loadingDialog;
	/** 载入数据 **/
	protected _Loading load;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initdialog();
	}

	/** 获取远程服务器数据功能 **/
	public void LoadData(String BasicUrl, final String[][] data) {
		if (LoadShow) {
			showLoad();
		}
		Url murl = new Url(BasicUrl, new PostData(data));
		Log.e("murl", murl.toString());
		// An unmarked call uses an empty mark, so msg.obj is "" rather than null.
		load = new _Loading(murl, "");
		load.start();
	}

	/** 获取远程服务器数据功能 **/
	public void LoadData(String BasicUrl, final String[][] data, String mark) {
		if (LoadShow) {
			showLoad();
		}
		Url murl = new Url(BasicUrl, new PostData(data));
		load = new _Loading(murl, mark);
		load.start();
	}

	public class _Loading extends Thread {
		public Url url;
		public String mark;

		public _Loading(Url url, String mark) {
			this.url = url;
			this.mark = mark;
		}

		public void run() {
			Message message = new Message();
			try {
				message.what = 1;
				message.obj = mark;
				String retn = "";

				retn = ServerGet.open(url);

				Bundle bundle = new Bundle();

				// DATA is read here when the thread runs and again by the handler on delivery;
				// both see the same key as long as DATA isn't changed in between.
				bundle.putString(DATA, retn);

				message.setData(bundle);

			} catch (Exception e) {
				e.printStackTrace();

				// A failed request sends what 0 with an empty bundle, so DisposeMessage receives
				// null data.
				message.what = 0;
			}
			myHandler.sendMessage(message);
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
			// Uses the one-argument constructor, so this dialog stays cancelable by back and by an
			// outside touch.
			loadingDialog=new WaitDialog(getActivity());
		}
		
		@SuppressLint("HandlerLeak")
		Handler myHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
					// Stops delivery once the fragment is removed, so no reply reaches a detached
					// fragment.
					if (!isAdded()) {
						return;
					}
					DisposeMessage(msg,msg.getData().getString(DATA));
					// Closes the dialog on success and failure alike, whatever LoadShow is set to.
					closeLoad();
			}
		};
		protected void loadInfo(String msg){
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
		protected void showMessage(String message){
			// Passes no callback, so either button just dismisses the dialog.
			new ToastDialog(getActivity(),message,null).show();
		}
		protected void showUpdate(final String url,String message)
		{
			final String apk_url=url;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
	        builder.setIcon(android.R.drawable.btn_star);   
	        builder.setTitle(getResources().getString(R.string.msg_sys_pro));   
	        builder.setMessage(message);   
	        builder.setPositiveButton(getResources().getString(R.string.msg_next_talk),   
	                new DialogInterface.OnClickListener() {   
	                   @Override   
	                   public void onClick(DialogInterface dialog, int which) {   
	                       dialog.dismiss();   
	                  }   
	            });   
	        builder.setNegativeButton(getResources().getString(R.string.msg_now_update),   
	                new DialogInterface.OnClickListener() {   
	                   @Override   
	                    public void onClick(DialogInterface dialog, int which) {   
	                       // The download URL is a fixed host prefix plus the given path, saved
	                       // under a name derived from that path.
	                       new UpdateApkThread("http://www.update-server.example" + apk_url, ServerGet.getAPKPath(), ServerGet.getFileName(apk_url), getActivity()).start();//后台线程下载更新包   
	                    }   
	           });   
	        builder.create().show(); 
		}
		 @Override
			public void onDestroy() {
				// Passing null removes every queued message and callback of this handler.
				myHandler.removeCallbacksAndMessages(null);
				super.onDestroy();
			}
}
