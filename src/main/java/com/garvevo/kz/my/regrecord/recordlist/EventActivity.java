/*
 * Handles input for the registration record screen owned by RegRecordActivity: tab clicks, list
 * item clicks and hardware keys. Two rows of tabs choose a type code (regtype 1 to 4) and a status
 * code (regstatus 0 to 4). Each tab TextView carries the tag "1" while highlighted and "0"
 * otherwise, and SetTabChangeShow and SetStatusChangeShow keep those tags and colours in step. A
 * click on an unhighlighted tab stores the new codes on m_context.m_initactivity and clears its
 * paging state and lists. It then starts a thread that calls UpdateRegRecord and afterwards sends
 * message 3017 to that object's handler, while a list item click passes the chosen JSON record to
 * the detail screen through a static field.
 */
package com.garvevo.kz.my.regrecord.recordlist;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.regrecord.detaillist.RegDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息事件类
 * 包括监听事件等
 */
public class EventActivity {
	
	/**主类上下文对象*/
	public RegRecordActivity m_context = null;
	
	/**
	 * Keeps the screen that every handler here uses for findViewById, finish, go and the shared
	 * m_initactivity state, so the screen's layout must already be set before any event arrives.
	 */
	public EventActivity(RegRecordActivity context) {
		m_context = context;
	}

	/**控件点击事件*/
	public void onClick(View v){
		// Dispatches on the clicked view's id; ids not listed here do nothing. After the back
		// button, the first four tab cases set the type code and the next five set the status
		// code.
		switch (v.getId()) {
			case R.id.regrecord_back:
				m_context.finish();
				break;
			
			case R.id.regrecord_meformetitlelayout:
				// 就诊人选择
				CommonMethod.SystemOutLog("-----本人预约-----", null);
				TextView checktext = (TextView) m_context.findViewById(R.id.regrecord_meforme);  
				// The tag is "0" only while this tab is not highlighted, so tapping the current
				// tab does not fetch again; each tab TextView needs a non-null tag before its
				// first click for equals to be callable.
				if (checktext.getTag().equals("0")) {
					
					// Switching type also moves the status row back to reguntake and regstatus to
					// 0, so a new type always starts on status 0.
					SetTabChangeShow(R.id.regrecord_meforme);
					m_context.m_initactivity.regtype = 1;
					SetStatusChangeShow(R.id.regrecord_reguntake);
					m_context.m_initactivity.regstatus = 0;
			    	// Paging restarts at 0 and both lists are dropped, so the fetch below fills a
			    	// fresh empty regshowlist instead of adding to the previous tab's rows.
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					// The fetch runs off the UI thread, and message 3017 is sent only after
					// UpdateRegRecord returns. run() reads regtype, regstatus and startp when it
					// executes, not when the click happened.
					new Thread() {
						public void run() {
				    		// The user id and the codes are passed as strings by concatenation;
				    		// e.g. regtype 1 and regstatus 0 become "1" and "0", and a missing
				    		// USER_ID entry would become "null".
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
				
			case R.id.regrecord_friendformetitlelayout:
				// 就诊人选择
				CommonMethod.SystemOutLog("-----亲友帮我预约-----", null);
				TextView checkfrienresult = (TextView) m_context.findViewById(R.id.regrecord_friendforme);  
				if (checkfrienresult.getTag().equals("0")) {
					SetTabChangeShow(R.id.regrecord_friendforme);
					// This tab uses type code 3, so the codes do not follow tab order: the second
					// tab is 3 and the third is 2.
					m_context.m_initactivity.regtype = 3;
					m_context.m_initactivity.regstatus = 0;
					SetStatusChangeShow(R.id.regrecord_reguntake);
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
			
			case R.id.regrecord_meforfriendtitlelayout:
				// 我帮亲友预约
				CommonMethod.SystemOutLog("-----我帮亲友预约-----", null);
				TextView meforfriendrtext = (TextView) m_context.findViewById(R.id.regrecord_meforfriend);  
				if (meforfriendrtext.getTag().equals("0")) {
					SetTabChangeShow(R.id.regrecord_meforfriend);
					SetStatusChangeShow(R.id.regrecord_reguntake);
					// Type code 2. Here the status row is reset before the codes are set, which
					// gives the same result because nothing reads the codes in between.
					m_context.m_initactivity.regtype = 2;
					m_context.m_initactivity.regstatus = 0;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
			
			case R.id.regrecord_alltitlelayout:
				// 全部	
				CommonMethod.SystemOutLog("-----全部-----", null);
				TextView allrtext = (TextView) m_context.findViewById(R.id.regrecord_all);  
				if (allrtext.getTag().equals("0")) {
					SetTabChangeShow(R.id.regrecord_all);
					SetStatusChangeShow(R.id.regrecord_reguntake);
					// Type code 4 for the tab that shows every type.
					m_context.m_initactivity.regtype = 4;
					m_context.m_initactivity.regstatus = 0;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;

			case R.id.regrecord_reguntaketitlelayout:
				// 未取号
				CommonMethod.SystemOutLog("-----未取号-----", null);
				TextView reguntakerresult = (TextView) m_context.findViewById(R.id.regrecord_reguntake);  
				if (reguntakerresult.getTag().equals("0")) {
					// Status tabs change only regstatus and keep the current regtype, so the
					// request combines both; e.g. after the second type tab, this tab requests
					// type "3" with status "0".
					SetStatusChangeShow(R.id.regrecord_reguntake);
					m_context.m_initactivity.regstatus = 0;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
				
			case R.id.regrecord_regtaketitlelayout:
				// 已取号
				CommonMethod.SystemOutLog("-----已取号-----", null);
				TextView regtaketrresult = (TextView) m_context.findViewById(R.id.regrecord_regtake);  
				if (regtaketrresult.getTag().equals("0")) {
					SetStatusChangeShow(R.id.regrecord_regtake);
					// Status codes follow tab order: reguntake 0, regtake 1, regmiss 2, regback 3,
					// regall 4.
					m_context.m_initactivity.regstatus = 1;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
			
			case R.id.regrecord_regmisstitlelayout:
				// 爽约号
				CommonMethod.SystemOutLog("-----爽约号-----", null);
				TextView regmisstrresult = (TextView) m_context.findViewById(R.id.regrecord_regmiss);  
				if (regmisstrresult.getTag().equals("0")) {
					SetStatusChangeShow(R.id.regrecord_regmiss);
					m_context.m_initactivity.regstatus = 2;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
				
			case R.id.regrecord_regbacktitlelayout:
				// 已退号
				CommonMethod.SystemOutLog("-----已退号-----", null);
				TextView regbackrresult = (TextView) m_context.findViewById(R.id.regrecord_regback);  
				if (regbackrresult.getTag().equals("0")) {
					SetStatusChangeShow(R.id.regrecord_regback);
					m_context.m_initactivity.regstatus = 3;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
				
			case R.id.regrecord_regalltitlelayout:
				// 全部
				CommonMethod.SystemOutLog("-----全部-----", null);
				TextView regallrresult = (TextView) m_context.findViewById(R.id.regrecord_regall);  
				if (regallrresult.getTag().equals("0")) {
					SetStatusChangeShow(R.id.regrecord_regall);
					m_context.m_initactivity.regstatus = 4;
			    	m_context.m_initactivity.startp = 0;
			    	m_context.m_initactivity.regList = null;
			    	m_context.m_initactivity.regshowlist = null;
			    	m_context.m_initactivity.regshowlist = new JSONArray();
					new Thread() {
						public void run() {
				    		m_context.m_initactivity.UpdateRegRecord(ApplicationConfig.loginUser.get("USER_ID") + "", m_context.m_initactivity.regtype + "", m_context.m_initactivity.regstatus + "", m_context.m_initactivity.startp);
				    	    m_context.m_initactivity.handler.sendEmptyMessage(3017);
				       }
				      }.start();
				}
				break;
		}
	}

	/**列表点击事件*/
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes regshowlist directly, so the list must show that array in the same
		// order; opt returns null for an index outside the array, and that null would be stored.
		// The record goes into a static field of the detail package's InitActivity, which is set
		// before go() opens RegDetailActivity.
		com.garvevo.kz.my.regrecord.detaillist.InitActivity.m_regrecord = (JSONObject) m_context.m_initactivity.regshowlist.opt(position);
		m_context.go(RegDetailActivity.class);
	}

	/**设置手机键盘监听事件*/
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back and menu return true and are reported as handled; other keys return false so the
		// system can handle them.
		boolean isback=false;
		switch (keyCode) {
			// 手机返回
			case KeyEvent.KEYCODE_BACK:
				// 关闭当前页面
				m_context.finish();
				// The page is closed here directly, and returning true keeps the system from
				// handling the same back press again.
				isback = true;
				break;
			
			// 手机菜单键
			case KeyEvent.KEYCODE_MENU:
				// 不执行默认操作
				isback = true;
				break;
			
			default:
				break;
		}
		return isback;
	}

	
	/**预约类型标签切换效果*/
	public void SetTabChangeShow(int checkid) {
		// arrayid and arrayline are parallel, so index i pairs a type tab with its underline view.
		// Both arrays must keep the same length and order.
		int[] arrayid={R.id.regrecord_meforme,R.id.regrecord_friendforme,R.id.regrecord_meforfriend,R.id.regrecord_all};
		int[] arrayline={R.id.regrecord_meformeline,R.id.regrecord_friendformeline,R.id.regrecord_meforfriendline,R.id.regrecord_allline};
		for (int i = 0; i < arrayid.length; i++) {
			// Only the tab that matches checkid gets tag "1", the blue text and a blue underline.
			// If checkid is in neither array, every tab ends up with "0" and all of them become
			// clickable again.
			if (arrayid[i] == checkid) {
				TextView checktext = (TextView) m_context.findViewById(arrayid[i]);  
				checktext.setTextColor(Color.rgb(53, 138, 229));
				checktext.setTag("1");
				View checkline = (View) m_context.findViewById(arrayline[i]);  
				checkline.setBackgroundColor(Color.rgb(53, 138, 229));
			}
			else {
				TextView othertext = (TextView) m_context.findViewById(arrayid[i]);  
				othertext.setTextColor(Color.rgb(102, 102, 102));
				othertext.setTag("0");
				View checkline = (View) m_context.findViewById(arrayline[i]);  
				checkline.setBackgroundColor(Color.rgb(227, 227, 227));
			}				
		}
	}

	/**预约状态标签切换效果*/
	public void SetStatusChangeShow(int checkid) {
		// Uses the same highlight and tag scheme as SetTabChangeShow for the five status tabs, but
		// these tabs have no underline views.
		int[] arrayid={R.id.regrecord_reguntake,R.id.regrecord_regtake,R.id.regrecord_regmiss,R.id.regrecord_regback,R.id.regrecord_regall};
		for (int i = 0; i < arrayid.length; i++) {
			if (arrayid[i] == checkid) {
				TextView checktext = (TextView) m_context.findViewById(arrayid[i]);  
				checktext.setTextColor(Color.rgb(53, 138, 229));
				checktext.setTag("1");
			}
			else {
				TextView othertext = (TextView) m_context.findViewById(arrayid[i]);  
				othertext.setTextColor(Color.rgb(102, 102, 102));
				othertext.setTag("0");
			}				
		}
	}
	
}
