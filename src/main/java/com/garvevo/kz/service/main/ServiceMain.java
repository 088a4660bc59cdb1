/*
 * Activity that restores a saved login map, starts a background version check against a remote
 * service, and registers a receiver so that a broadcast can start a manual re-check. The check
 * thread posts message codes to mHandler on the main thread. Depending on the result, the handler
 * sets up the screen helpers, shows a toast, shows an update prompt or shows a network-error
 * dialog. Accepting the update opens a progress dialog and streams the APK on another thread,
 * sharing progress, progressMax and interceptflag with the UI. Click, item-click and key events
 * are forwarded to m_eventactivity, so initSystem must have run before they arrive.
 */
package com.garvevo.kz.service.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.SerializeUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ServiceMain extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Check type 1 is the startup check; type 2 is the user-requested check started by the
	 * broadcast. The type decides which message is sent for an equal version and what the "not
	 * now" button does.
	 */
	public static final int updateSYSCheck=1;
	public static final String action = "com.garvevo.homepage.RegClientMain";
	
	public Context BRcontext;
	public InitActivity m_initactivity = null;
	public EventActivity m_eventactivity = null;
	
	/**
	 * Set by the download dialog's cancel button and read by the download loop, which stops after
	 * writing its current chunk.
	 */
	private boolean interceptflag=false;
	/**
	 * Parsed from the server's VER_VALUE and BUILD; they keep their previous value (0 on the first
	 * check) if parsing fails.
	 */
	private double verdouble=0;
	private double buliddouble=0;
	private Context m_context = null;
	private ProgressBar m_progressbar;
	private MyBroadcastReceiver m_mybr = null;
	private int updateType=updateSYSCheck;
	/**
	 * Kept after the check so that showUpdateDialog can read FORCE_UPDATE from it.
	 */
	private JSONObject versionconfig=new JSONObject();
	/**
	 * Written by the download thread and read by mHandler when it handles DOWN_UPDATE.
	 */
	private int progress;
	private int progressMax;
	
	/**更新相关*/
	private final int DOWN_UPDATE = 1;//下载中
	/**
	 * These codes, with DOWN_UPDATE, are the msg.what values that mHandler switches on.
	 */
	private final int DOWN_OVER = 2;//下载完成
	private final int SHOW_UPDATEDIALOG = 3;//显示升级提示框
	private final int SHOW_MAIN = 4;//进入主界面
	private final int SHOW_MSG = 5;//提示已是最新版本
	private final int NET_ERROR = 6;//网络错误
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicemain);
        // The saved map is read only when the static login map is empty; a null read leaves it
        // null.
        if(ApplicationConfig.loginUser==null){
        	Object obj=SerializeUtil.readObject(filedir+"loginUser.obj");
        	if(obj!=null){
        		ApplicationConfig.loginUser=(Map)obj;
        		CommonMethod.SystemOutLog("loginUser", ApplicationConfig.loginUser);
        	}
        }
        m_context = this;
        
        // The check runs on its own thread, so registering the receiver and initSystem continue at
        // once without waiting for it.
        checkUpdate(updateSYSCheck);
        
        /**注册广播接收*/
        m_mybr = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		registerReceiver(m_mybr, filter);
		// initSystem runs again on SHOW_MAIN or on "not now", which recreates both helpers and
		// adds this activity to ExitApplication again.
		initSystem();
    }
    
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
    	// The null check and reset keep the receiver from being unregistered twice.
    	if(m_mybr != null)
    	{
    		unregisterReceiver(m_mybr);
    		m_mybr = null;
    	} 
        
        finish();
        System.exit(0);
        
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume scrolls the main view to the top and highlights the service tab.
        m_initactivity.m_scrollview.scrollTo(0, 0);
        BottomLayoutLight(R.id.common_servicelayout);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void go(Class des)
    {
        super.go(des);
    }
    
    public void onClick(View v)
    {
		m_eventactivity.onClick(v);
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
    	m_eventactivity.onItemClick(parent, v, index, id);
	}
    
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        return m_eventactivity.onKeyDown(keyCode, event);
    }
    
    //初始化应用程序
    private void initSystem(){
		m_initactivity = new InitActivity(this);
		m_eventactivity = new EventActivity(this);
		ExitApplication.getInstance().addActivity(this); 
    }
    
    /**
     * 检查是否得升级
     * @param type
     */
	public void checkUpdate(final int type){
		  // Stored in a field so the handler and dialog callbacks see the type of the latest
		  // check.
		  updateType=type;
		  Thread th=new Thread(new Runnable() {
			@Override
			public void run() {
		  try{
			  Map<String,Object> param=new HashMap<String, Object>();
			  param.put("service", "regService");
			  param.put("method", "getVersionConfig");
			  param.put("verType", "kzAndroid");
			  String resultMap=RegAction.callMethod(param);
			  // A null reply returns without posting any message, but the finally block still
			  // dismisses the loading dialog.
			  if(resultMap==null){
				  return;
			  }
			  JSONObject jsonObject=new JSONObject(resultMap);
			  String txt = "";
			  String ver_value = "";
			  String ver_bulid = "";
			  String ret=(String) jsonObject.opt("result");
			  //检查失败(无版本配置)时按网络异常处理，不弹升级框
			  if(!"success".equals(ret)||!(jsonObject.opt("versionConfig") instanceof JSONObject)) throw new Exception(resultMap);
			  // A missing VER_VALUE makes parseDouble throw; that is caught here and verdouble
			  // keeps its old value.
			  try{
				if("success".equals(ret)){
						versionconfig=(JSONObject) jsonObject.opt("versionConfig");
						ver_value= (String) versionconfig.opt("VER_VALUE");
						ver_bulid= (String) versionconfig.opt("BUILD");
						txt= (String) versionconfig.opt("REMARK");
						verdouble=Double.parseDouble(ver_value);
						buliddouble=Double.parseDouble(ver_bulid);
						CommonMethod.SystemOutLog("verdouble",verdouble);
						CommonMethod.SystemOutLog("buliddouble",buliddouble);
				}
			  }catch (Exception e) {
				e.printStackTrace();
			}
				//比较版本号
				if(2.0==verdouble && 1.0==buliddouble)
				{	
					CommonMethod.SystemOutLog("version", 2.0);
					CommonMethod.SystemOutLog("bulid", 1.0);
					switch (updateType) {
					case 1:
						mHandler.sendEmptyMessage(SHOW_MAIN);
						break;
					case 2:
						mHandler.sendEmptyMessage(SHOW_MSG);
						break;
					}
					
				} else{
					CommonMethod.SystemOutLog("version", 2.0);
					CommonMethod.SystemOutLog("bulid", 1.0);
					Message m = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ver", ver_value);	
					bundle.putString("txt", txt);
					m.what = SHOW_UPDATEDIALOG;
					m.setData(bundle);
					mHandler.sendMessage(m);
				}
			}catch (Exception e) {
				e.printStackTrace();
				Log.d("1", "服务器连接异常!");
				mHandler.sendEmptyMessage(NET_ERROR);
			} finally {
			    // Runs on every path, including the early return for a null reply.
			    if(m_dataloaddialog.isShowing()){
			    	m_dataloaddialog.dismiss();
			    }
			}
		}});th.start();
	}
	/**
	 * 检查更新对话框
	 * @param txt
	 * @param ver
	 */
	private void showUpdateDialog(String txt,String ver) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setCancelable(false);
		build.setTitle("软件更新");
    	build.setMessage("原版本:2.0\n"+txt);
    	build.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
		}});
    	
    	// With FORCE_UPDATE "N", "not now" at startup continues into the app. With any other value
    	// it exits the app. For a manual check, both buttons only dismiss.
    	if(((String) versionconfig.opt("FORCE_UPDATE")).equals("N")){
			build.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (updateType) {
					case updateSYSCheck:
						dialog.dismiss();
						initSystem();
						break;
					case 2:
						dialog.dismiss();
						break;
					}
		    	}
			});
    	}else{
			build.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (updateType) {
					case updateSYSCheck:
						dialog.dismiss();
						ExitApplication.getInstance().exit();
						break;
					case 2:
						dialog.dismiss();
						break;
					}
		    	}
			});
    	}
    	build.show();
	}
	
	/**
	 * 进度条对话框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件更新");
		builder.setCancelable(false);
		View v = LayoutInflater.from(this).inflate(R.layout.progress, null);
		m_progressbar = (ProgressBar)v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel compares whole version numbers. For example, a server version of 2.5
				// floors to 2 like 2.0, so only the download stops, while 3.0 exits the app. Both
				// paths set interceptflag.
				if(java.lang.Math.floor(2.0) ==
					java.lang.Math.floor(verdouble)){
					dialog.dismiss();
					interceptflag=true;
				}else{
					dialog.dismiss();
					ExitApplication.getInstance().exit();
					interceptflag=true;
				}
			}
		});
		AlertDialog downloadDialog = builder.create();
		downloadDialog.show();
	    // The saved login file is deleted before downloading and again at DOWN_OVER.
	    SerializeUtil.delObject(filedir+"loginUser.obj");
		downloadApk();
	}
	
	/**开线程下载apk*/
	private void downloadApk() {
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL("http://www.kzapp.example/ystresource/androidapp/kzapp.apk");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(10 * 1000);
					conn.setRequestMethod("POST");
					conn.connect();
					// getContentLength returns -1 when the server sends no length, which triggers
					// the ETag fallback below.
					int length = conn.getContentLength();
					//长度未知时从ETag中取文件大小
					if (length < 0) {
						Map<String, List<String>> headerFields = conn.getHeaderFields();
						Set<String> h = headerFields.keySet();
						for (String k : h) {
							if ("ETag".equals(k)) {
								if (headerFields.get(k).size() > 0) {
									String figure = headerFields.get(k).get(0);
									// Takes the text after the first quote and before the first
									// hyphen. Example: an ETag of "12345-abc" in quotes gives
									// 12345.
									String shortS = figure.substring(figure.indexOf("\"") + 1);
									String s = shortS.split("-")[0];
									length = Integer.parseInt(s);
									break;
								}
							}
						}

					}
					InputStream is = conn.getInputStream();

					File apkFile = CommonMethod.getUpdateFile();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					// Each chunk updates the shared fields and posts DOWN_UPDATE. A read of -1 at
					// the end is counted as 0, posts DOWN_OVER and breaks. Stopping through
					// interceptflag leaves the loop without DOWN_OVER, so nothing is installed.
					do {
						int numread = is.read(buf);
						count += Math.max(numread, 0);
						progress = count;
						progressMax = length;
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						if (numread <= 0) {
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptflag);
					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void installApk() {
		File apkfile = CommonMethod.getUpdateFile();
		// Nothing is installed if the download produced no file.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI with the APK MIME type hands the file to the package installer, and then the
		// app exits.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		startActivity(i);
		ExitApplication.getInstance().exit();
	}

		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_UPDATE:
					// Updates the bar only when the byte count is a multiple of 10 or equals the
					// total. With 1024-byte chunks, a count of 5120 updates it but 1024 does not,
					// and the final count always updates it.
					if (progress % 10 == 0 || progress == progressMax) {
						m_progressbar.setMax(progressMax);
						m_progressbar.setProgress(progress);
					}
					break;
				case DOWN_OVER:
					SerializeUtil.delObject(filedir+"loginUser.obj");
					installApk();
					break;
				case SHOW_UPDATEDIALOG:
						showUpdateDialog((String) msg.getData().get("txt"),
								(String) msg.getData().get("ver"));
					break;
				case SHOW_MAIN:
						initSystem();
					break;
				case SHOW_MSG:
						Toast.makeText(m_context, "您使用的已经是最新版本.",
								Toast.LENGTH_SHORT).show();
					break;
				case NET_ERROR:
					// Confirm ends the process. Cancel only closes the dialog, and no new check is
					// started from here.
					AlertDialog.Builder build = new AlertDialog.Builder(m_context);
					build.setTitle("网络连接异常");
					build.setMessage("网络异常，是否退出应用？" + "\n" +"您也可以取消当前对话并重试");
					build.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							System.exit(0);
			             }
						});
					build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					build.show();
					break;
				}
			}
		};


    
  //广播接收器
    private class MyBroadcastReceiver extends BroadcastReceiver
	{
    	public void onReceive(Context context, Intent intent) 
    	{
    		// Keeps the receiving context in a public field.
    		BRcontext = context;
    		// A missing extra defaults to -1 and is ignored; only 1 starts a manual check of type
    		// 2.
    		int what = intent.getIntExtra("what", -1);
    		
    		switch (what) 
    		{
    			case updateSYSCheck:
    				checkUpdate(2);
				break;

			}
    		
    	}
    }
    
}
