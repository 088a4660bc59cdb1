/*
 * Handles clicks and key presses that the booking screen forwards here. Tapping the birthday opens
 * a date picker, which writes a yyyy-MM-dd string to the birthday view. The order button validates
 * the birthday and the nickname, copies them with the login mobile and the favourable price into a
 * confirmation popup, and shows it. Confirming copies the popup values into the payment screen's
 * static fields and then navigates there. Back, by button or by key, first hides a visible popup
 * and only otherwise finishes the activity.
 */
package com.garvevo.kz.service.inoculation.setting;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.service.inoculation.payway.InoculationPayWayActivity;

import java.util.Calendar;
import java.util.Locale;

public class EventActivity {//页面元素点击事件
	
	
	public InoculationSettingActivity m_context = null;
	
	public EventActivity(InoculationSettingActivity context){
		this.m_context = context;
	}
	
	//控件点击事件
	public void onClick(View v){
		int viewid = v.getId();
		switch(viewid){
		case R.id.inoculationsetting_back:
			// The popup is closed first; the screen is left only when the popup is already hidden.
			if(m_context.findViewById(R.id.inoculationsetting_payinfopoplayout).getVisibility() == View.VISIBLE){
				m_context.LayoutShowOrHide(R.id.inoculationsetting_payinfopoplayout, false);
			}else{
				m_context.finish();
			}
			break;
		case R.id.inoculationsetting_birthday://宝宝出生日期---弹日期空间
			// The picker opens on today's date. Calendar.MONTH is zero-based, which matches what
			// DatePickerDialog expects.
			Calendar c = Calendar.getInstance();  
			setDateTime(R.id.inoculationsetting_birthday, c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH));  
			break;
		case R.id.inoculationsetting_orderbutton://预约接种按钮---浮出确认信息弹框
			SubmitOrder();
			break;
			
		case R.id.inoculationsetting_payinfopoplayout:
			 
			m_context.LayoutShowOrHide(R.id.inoculationsetting_payinfopoplayout, false);
			break;
		case R.id.inoculationsetting_order:
			//进入选择支付方式页面
			com.garvevo.kz.service.inoculation.payway.InitActivity.productId = InitActivity.product.opt("PRODUCT_ID")+"";
			// The values are read from the popup that SubmitOrder filled, so they match what the
			// user saw when confirming.
			com.garvevo.kz.service.inoculation.payway.InitActivity.userName = m_context.m_initactivity.popnickname.getText().toString().trim();
			com.garvevo.kz.service.inoculation.payway.InitActivity.callPhone = m_context.m_initactivity.popmobile.getText().toString().trim();
			com.garvevo.kz.service.inoculation.payway.InitActivity.startTime = m_context.m_initactivity.popborntime.getText().toString().trim();
			com.garvevo.kz.service.inoculation.payway.InitActivity.bornTime = m_context.m_initactivity.popborntime.getText().toString().trim();
			// Locale.US keeps a dot as the decimal separator; for example, 99.5 becomes "99.50".
			com.garvevo.kz.service.inoculation.payway.InitActivity.totelprice = String.format(Locale.US, "%.2f",InitActivity.favorableprice);
			m_context.go(InoculationPayWayActivity.class);
			break;
		case R.id.inoculationsetting_cencal:
			m_context.LayoutShowOrHide(R.id.inoculationsetting_payinfopoplayout, false);
			break;
		}
	}
	
	//提交预约预定 
	//成功-出现确认信息弹框  
	//失败-弹出相关提示
	private void SubmitOrder(){
		// The checks run in order, so a missing birthday is reported before a missing nickname,
		// and each tap shows at most one toast.
		if(m_context.m_initactivity.borntime == null||m_context.m_initactivity.borntime.getText().length()<1||m_context.m_initactivity.borntime.getText().toString().equals("")){
			Toast.makeText(m_context, "请选择出生日期", Toast.LENGTH_SHORT).show();
		}else if(m_context.m_initactivity.nickname == null||m_context.m_initactivity.nickname.getTextSize() <1||m_context.m_initactivity.nickname.getText().toString().equals("")){
			Toast.makeText(m_context, "请输入宝宝昵称", Toast.LENGTH_SHORT).show();
			m_context.m_initactivity.nickname.requestFocus();
		}else{
			m_context.m_initactivity.popborntime.setText(m_context.m_initactivity.borntime.getText().toString());
			m_context.m_initactivity.popnickname.setText(m_context.m_initactivity.nickname.getText().toString());
			// The mobile number is not entered on this screen; it comes from the logged-in user's
			// data.
			m_context.m_initactivity.popmobile.setText(ApplicationConfig.loginUser.get("MOBILE")+"");
			// This String.format passes no locale, so it uses the device default for the
			// separator. The value handed to the payment screen uses Locale.US instead.
			m_context.m_initactivity.popprice.setText(String.valueOf(String.format("%.2f",InitActivity.favorableprice))+"元");
			
			m_context.LayoutShowOrHide(R.id.inoculationsetting_payinfopoplayout, true);
		}
	}
	
	
	/**
	 * Only the birthday id opens a picker; any other id does nothing.
	 */
	private void setDateTime(int viewid , int year , int month , int day ) {
		switch(viewid){
		case R.id.inoculationsetting_birthday:
			new DatePickerDialog(m_context , new borntimelistener() , year ,month , day  ).show();  
			break;
		}
	}
	/**
	 * Picker callback; it passes the chosen date on with the month still zero-based.
	 */
	private class borntimelistener implements DatePickerDialog.OnDateSetListener {  
		  
        public void onDateSet(DatePicker view, int year, int monthOfYear,  
                int dayOfMonth) {  
        	updateBornTimeDisplay(year, monthOfYear, dayOfMonth);
  
        }  
    };  
 
	
	//显示日期
	private void updateBornTimeDisplay(int year , int month , int day){
		// The month is zero-based, so one is added before padding. Values below 10 get a leading
		// zero; for example, month 11 and day 3 become "12" and "03".
		m_context.m_initactivity.borntime.setText(new StringBuilder().append(year).append("-")  
					.append((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)).append("-")  
					.append((day < 10) ? ("0" + day) : (day)));
	}
	
	
	//按键监听
	public boolean onKeyDown(int keyCode , KeyEvent event){
		// Back and Menu count as handled; other keys get their default handling.
		boolean result = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			
			break;
		case KeyEvent.KEYCODE_BACK:
			// This follows the same order as the back button: hide the popup if it is shown,
			// otherwise finish.
			if(m_context.findViewById(R.id.inoculationsetting_payinfopoplayout).getVisibility() == View.VISIBLE){
				m_context.LayoutShowOrHide(R.id.inoculationsetting_payinfopoplayout, false);
				}else{
					m_context.finish();
				}
			break;
		default:
			result = false;
		}
		return result;
	}
}
