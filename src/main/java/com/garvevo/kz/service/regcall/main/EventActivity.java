/*
 * Handles input on the queue-lookup form. On OK it checks that a number was entered, then writes
 * it into either the static hisid or cardno of the detail InitActivity and empties the other. It
 * also stores the patient name and organization, then opens RegCallDetailActivity, whose startup
 * reads these statics to send the request. Back closes the screen, and every key is consumed.
 */
package com.garvevo.kz.service.regcall.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.service.regcall.detail.RegCallDetailActivity;

/**
 * 页面的事件层
 */
public class EventActivity {
	
	public RegCallMainActivity m_context = null; // 上下文句柄
	
	/**
	 * 构造函数
	 * @param in_Activity 页面的逻辑处理类实例
	 */
	public EventActivity(RegCallMainActivity in_Activity) {
		m_context = in_Activity;
	}

	/**
	 * 普通控件点击事件
	 * @param in_view 控件
	 */
	public void onClick(View in_view) {
		int id = in_view.getId();
		switch(id){
		case R.id.regcallmain_back:	
			m_context.finish();
			break;
		case R.id.regcallmain_ok:
			// JudgeNumRight shows its own toast on failure, so nothing else happens here when it
			// returns false.
			if (JudgeNumRight()){                        // 输入号码正确
				int chooseorgItem = m_context.m_initactivity.m_orgcontent.getSelectedItemPosition(); // 选择的机构
				// The organization spinner has one entry, so position 0 is the only one it offers.
				// The organization stored below is a fixed name.
				if (chooseorgItem == 0){
					int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();     // 选择的类型
					// Position 0 is patient ID and 1 is card number, the order InitSpinner adds
					// them in. The other field is set to "" so a value from an earlier lookup is
					// not sent.
					if (chooseItem == 0){
						com.garvevo.kz.service.regcall.detail.InitActivity.hisid = m_context.m_initactivity.m_choosenum.getText().toString();
						com.garvevo.kz.service.regcall.detail.InitActivity.cardno = "";
					}else if (chooseItem == 1){
						com.garvevo.kz.service.regcall.detail.InitActivity.hisid = "";
						com.garvevo.kz.service.regcall.detail.InitActivity.cardno = m_context.m_initactivity.m_choosenum.getText().toString();
					}
					EditText enternamecontent = (EditText) m_context.findViewById(R.id.regcallmain_namecontent);
					// An empty name blocks navigation. The text is not trimmed, so a name of only
					// spaces passes.
					if (!enternamecontent.getText().toString().equals("") && enternamecontent.getText().toString().length() >= 1){
						com.garvevo.kz.service.regcall.detail.InitActivity.patientname = enternamecontent.getText().toString();
						com.garvevo.kz.service.regcall.detail.InitActivity.org = "示范诊疗中心";
						// The statics must be set before go, because the detail screen starts its
						// request during onCreate.
						m_context.go(RegCallDetailActivity.class);   // 跳转到排队信息
					}else{
						Toast.makeText(m_context, "请输入就诊人名字", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {// 返回
			m_context.finish();
			return true;
		}
		case KeyEvent.KEYCODE_MENU: {//菜单
			return true;
		}
		}
		return true; // 其余按键同样拦截
	}
	
	/**
	 * 判断输入号码是否正确
	 * 
	 */
	private boolean JudgeNumRight(){
		// Returns false only when the number text is empty; its format is not checked. The toast
		// wording follows the selected type.
		boolean bRet = true;
		int chooseItem = m_context.m_initactivity.m_choose.getSelectedItemPosition();     // 选择的类型
		if (m_context.m_initactivity.m_choosenum.getText().toString().equals("") || m_context.m_initactivity.m_choosenum.getText().toString().length() < 1){
			if (chooseItem == 0){
				Toast.makeText(m_context, "请输入病人ID号", Toast.LENGTH_SHORT).show();
			}else if (chooseItem == 1){
				Toast.makeText(m_context, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
			}
			bRet = false;
	    }
		return bRet;
	}
}
