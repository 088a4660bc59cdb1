/*
 * Handles clicks and keys for the system settings screen. Each clickable row maps by view id to
 * one action: go back, call the service hotline, open the about screen, log out, close the app, or
 * broadcast an update request and close. Three of these actions first ask in an AlertDialog whose
 * cancel button only dismisses it. Their real work runs in the positive button's callback.
 */
package com.garvevo.kz.my.systemset.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.function.ExitApplication;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.main.MyMainActivity;
import com.garvevo.kz.my.systemset.aboutours.AboutOursActivity;
import com.garvevo.kz.service.main.ServiceMain;
import com.garvevo.kz.util.SerializeUtil;

/** 
 *事件响应方法
 * 
 */

public class EventActivity 
{
	public SystemSetActivity m_context = null;

	public EventActivity(SystemSetActivity context)
	{
		this.m_context = context;
	}
	
	/**
	 * Only the ids wired in InitActivity arrive here. Any other id falls to default and does
	 * nothing.
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.systemset_back:
			m_context.finish();
			break;
			
		case R.id.systemset_hotlinelayout:
			CommonMethod.SystemOutLog("-----------------拨打服务热线-----------------", null);
			AlertDialog.Builder alert2 = new AlertDialog.Builder(m_context);
			alert2.setTitle("提示");
			alert2.setMessage("确定要拨打4000123456吗？");
    	    alert2.setPositiveButton("确定", new DialogInterface.OnClickListener(){
        	  
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The CALL action places the call directly, without opening the dialer. It
					// runs only after the user confirms in the dialog.
					Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + "4000123456"));
					//启动
					m_context.startActivity(phoneIntent);
				}        	
        });
    	    alert2.setNegativeButton("取消", new DialogInterface.OnClickListener(){
        	  
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        		}
    	    });
    	    alert2.show();
			break;
			
		case R.id.systemset_aboutourslayout:
			CommonMethod.SystemOutLog("-----------------关于医事通-----------------", null);
			// Navigation goes through the activity's go override, which defers to BaseActivity.
			m_context.go(AboutOursActivity.class);
			break;
			
		case R.id.systemset_loginout:
			CommonMethod.SystemOutLog("-----退出登录-----", null);
			AlertDialog.Builder alert = new AlertDialog.Builder(m_context);
			alert.setTitle("提示");
			alert.setMessage("确定要退出登录吗？");
    	    alert.setPositiveButton("确定", new DialogInterface.OnClickListener(){
        	  
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//清空用户的登录信息
					System.out.println("用户登出");
					// Removes both the login object saved under SystemSetActivity.filedir and the
					// in-memory copy in ApplicationConfig, so the session is cleared on disk and
					// in memory.
					SerializeUtil.delObject(SystemSetActivity.filedir + "loginUser.obj");
					ApplicationConfig.loginUser = null;
					Toast.makeText(m_context, "用户登出成功！", Toast.LENGTH_LONG).show();
					// The null check covers the case where the my screen was never created and its
					// static handle is unset.
					if(MyMainActivity.instance!=null)
						MyMainActivity.instance.finish();
					// The my screen is finished after logout, but this screen is not, so it stays
					// on the back stack beneath ServiceMain.
					Intent intent =new Intent(m_context, ServiceMain.class);
    				m_context.startActivity(intent);
				}        	
        });
    	    alert.setNegativeButton("取消", new DialogInterface.OnClickListener(){
        	  
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        		}
    	    });
    	    alert.show();
			break;
			
		case R.id.systemset_softout:
			CommonMethod.SystemOutLog("-----退出软件-----", null);		
			AlertDialog.Builder alert1 = new AlertDialog.Builder(m_context);
			alert1.setTitle("提示");
			alert1.setMessage("确定要关闭软件吗？");
    	    alert1.setPositiveButton("确定", new DialogInterface.OnClickListener(){
        	  
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the same ExitApplication instance that each screen here registers with
					// in onCreate.
					ExitApplication.getInstance().exit();
				}        	
        });
    	    alert1.setNegativeButton("取消", new DialogInterface.OnClickListener(){
        	  
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        		}
    	    });
    	    alert1.show();
			break;
			
		case R.id.systemset_updatesoftlayout:
			CommonMethod.SystemOutLog("-----更新软件-----", null);
			// The update request goes out as a broadcast carrying the extra what = 1.
			// sendBroadcast does not wait for receivers, so this screen finishes at once.
			Intent i = new Intent("com.garvevo.homepage.RegClientMain");
			i.putExtra("what", 1);
			m_context.sendBroadcast(i);
			m_context.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same key rule as the other screens: back finishes, menu is swallowed, and only those two
	 * keys return true.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean issetreturn = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_MENU:	
			issetreturn = true;
			break;
			
		case KeyEvent.KEYCODE_BACK:	
			m_context.finish();	
			issetreturn = true; 
			break;
			
		default: break;	
		}	
		return issetreturn;
	}
}
