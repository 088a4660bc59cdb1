/*
 * Binds the booking screen's views and shows the market and favourable prices held in static
 * fields. Those fields are read only once, here, so they must be set before the activity is
 * created. The constructor runs InitData, InitListener and InitAdapter in that order and needs the
 * layout already inflated. The pop* views belong to the confirmation popup: the event handler
 * fills them and reads them back when the user confirms. Each clickable view registered here sends
 * its clicks to the owning activity.
 */
package com.garvevo.kz.service.inoculation.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class InitActivity {//初始化activity
	
	/**
	 * The confirm click reads PRODUCT_ID from this to fill the payment screen's productId.
	 */
	public static JSONObject product = null;
	
	/**
	 * Both prices default to zero and then show as "0.00元".
	 */
	public static double marketprice = 0.00;//市场价
	public static double favorableprice = 0.00;//优惠价
	
	
	public InoculationSettingActivity m_context = null;
	
	/**
	 * Holds the picked date text; SubmitOrder treats empty text as no birthday chosen.
	 */
	public TextView borntime = null;//宝宝出生日期
	
	public EditText nickname = null;//宝宝昵称
	
	public TextView commonprice = null;//市场价
	
	public TextView saleprice  = null;//折扣价
	
	public TextView popborntime = null;//弹框核对中出生日期
	
	public TextView popnickname = null;//弹框核对中的昵称
	
	public TextView popmobile = null;//弹框核对中手机号
	
	public TextView popprice  = null;////弹框核对中的价格
	
	public InitActivity(InoculationSettingActivity context){
		this.m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	
	private void InitData(){
		borntime = (TextView)m_context.findViewById(R.id.inoculationsetting_birthday);
		commonprice = (TextView)m_context.findViewById(R.id.inoculationsetting_commonprice);
		saleprice = (TextView)m_context.findViewById(R.id.inoculationsetting_saleprice);
		popborntime = (TextView)m_context.findViewById(R.id.inoculationsetting_borntime);
		popnickname = (TextView)m_context.findViewById(R.id.inoculationsetting_nicknamepop);
		popmobile = (TextView)m_context.findViewById(R.id.inoculationsetting_mobile);
		popprice = (TextView)m_context.findViewById(R.id.inoculationsetting_totelprice);
		
		nickname = (EditText)m_context.findViewById(R.id.inoculationsetting_nickname);
		
		// %.2f rounds to two places with the default locale; for example, 59.5 shows as "59.50元".
		commonprice.setText(String.format("%.2f",marketprice) + "元");
		saleprice.setText(String.format("%.2f",favorableprice) + "元");
	}
	
		
	//为界面的元素添加监听事件
	private void InitListener(){
		SetOnClickListener(R.id.inoculationsetting_back);
		SetOnClickListener(R.id.inoculationsetting_birthday);
		SetOnClickListener(R.id.inoculationsetting_orderbutton);
		SetOnClickListener(R.id.inoculationsetting_payinfopoplayout);
		SetOnClickListener(R.id.inoculationsetting_order);
		SetOnClickListener(R.id.inoculationsetting_cencal);
	}
	
	
	private void InitAdapter(){
		
	}
	
	
	//设置界面所有可以点击的控件的监听
	private void SetOnClickListener(int viewID){
		View view = m_context.findViewById(viewID);
		if(view != null && view.isClickable()){
			view.setOnClickListener(m_context);
		}
		
		
	}
}
