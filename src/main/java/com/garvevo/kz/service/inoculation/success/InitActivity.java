/*
 * Wires the payment-success screen after its layout is set. The constructor runs data setup,
 * listener setup and adapter setup in that order. The only real work is binding the go-back view's
 * clicks to InoculationSuccessActivity, which passes them on to EventActivity.
 */
package com.garvevo.kz.service.inoculation.success;

import android.view.View;

import com.garvevo.kz.R;

/**
 *
 * 界面初始化类
 *
 */
public class InitActivity {

	/**
	 *
	 * 主控类
	 *
	 */
	public InoculationSuccessActivity m_context = null;

	/**
	 *
	 * 构造函数
	 *
	 */
	public InitActivity(InoculationSuccessActivity context){
		this.m_context = context;
        //--------------------------------------初始化全局变量
        this.InitData();
        //--------------------------------------初始化全局变量

        //--------------------------------------加载界面UI开始
        //--------------------------------------设置触摸监听器
        this.InitListener();
        //--------------------------------------设置适配器
        this.InitAdapter();
        //--------------------------------------加载界面UI结束
	}

	/**
	 *
	 * 初始化全局变量
	 *
	 */
	private void InitData(){

	}

	/**
	 *
	 * 初始化触摸监听器
	 *
	 */
	private void InitListener() {
		SetOnClickListener(R.id.inoculationsuccess_goback);
	}

	/**
	 *
	 * 设置适配器
	 *
	 */
	private void InitAdapter() {

	}

	/**
	 *
	 * 公用方法，设置点击监听器
	 *
	 */
	private void SetOnClickListener(int id){
		View view = null;
		view = m_context.findViewById(id);
		// Views missing from the layout are skipped silently, and so are views that are not
		// clickable, so such a view gets no listener at all.
		if(view!=null){
			if(view.isClickable()){
				view.setOnClickListener(m_context);
			}
		}
	}
}
