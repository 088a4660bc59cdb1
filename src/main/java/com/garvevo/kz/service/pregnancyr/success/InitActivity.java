package com.garvevo.kz.service.pregnancyr.success;

import android.view.View;

import com.garvevo.kz.R;

/**
 * @Title: InitActivity.java 
 * @Package com.garvevo.kz.service.pregnancyr.success 
 * @Description: 初始化方法类
 *
 */
public class InitActivity {
	//声明上下文成员
	public PregnancyrSuccessActivity m_context = null;
	
	/**
	 * @Description: 构造方法
	 * @param @param pregnancyrsuccessActivity    
	 * @return InitActivity   
	 */
	public InitActivity(PregnancyrSuccessActivity pregnancyrsuccessActivity) {
		// The context must be set before the init steps run, because binding listeners looks views
		// up through it.
		m_context = pregnancyrsuccessActivity;
		//初始化数据
		InitData();
		//初始化监听
		InitListener();
		//初始化适配器
		InitAdapter();
	}
	
	// 初始化数据方法
	private void InitData() {
	};

	// 初始化监听方法
	private void InitListener() {		
		//为对象绑定点击监听
		SetOnClickListener(R.id.pregnancyrsuccess_goback);
	};

	// 初始化适配器
	private void InitAdapter() {
	};
	/**
	 * @Description: 查找对象，并绑定监听
	 * @param @param viewId    
	 * @return void 
	 */
	private void SetOnClickListener(int viewId) {
		// 查找对象
		View view = m_context.findViewById(viewId);
		// 判断对象存在且可点击
		if (view != null && view.isClickable())
			// 监听
			view.setOnClickListener(m_context);
	}
}
