/*
 * Prepares the queue-lookup form. It finds the type spinner, the organization spinner and the
 * number field, fills both spinners through SimpleAdapters, and registers the back and OK buttons
 * with the activity as click listener. The main EventActivity reads the spinner positions and the
 * number field from here, so the item order decides what positions 0 and 1 mean.
 */
package com.garvevo.kz.service.regcall.main;

import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.kz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面的初始化层
 */
public class InitActivity {
	public RegCallMainActivity m_context = null; // 上下文句柄
	
	
	/**
	 * Created in InitData before InitSpinner adds to it. It is not cleared, so each InitSpinner
	 * call appends both labels again.
	 */
	public List<String> m_idtype = null;     // 输入类型
	public Spinner m_choose = null;                // 输入类型选项（病人ID或者就诊卡号）
	public Spinner m_orgcontent = null;            // 机构
	public EditText m_choosenum = null;            // 输入号码
	
	/**
	 * A single entry, so the organization spinner offers only position 0.
	 */
	public String [] m_orgstr = {"示范诊疗中心"};
	
	/**
	 * 构造函数
	 * @param in_Activity 页面的逻辑处理类实例
	 */
	public InitActivity(RegCallMainActivity in_Activity){
		m_context = in_Activity;
		InitData(); // 数据的初始化
		InitListener(); // 控件监听的初始化
		InitAdapter(); // 适配器的初始化
	}
	
	/**
	 * 数据的初始化
	 * 
	 */
	private void InitData(){
		m_idtype = new ArrayList<String>();
		m_choose = (Spinner) m_context.findViewById(R.id.regcallmain_choose);
		m_orgcontent = (Spinner) m_context.findViewById(R.id.regcallmain_orgcontent);
		m_choosenum = (EditText) m_context.findViewById(R.id.regcallmain_choosenum);
		// The spinners must be found first, because both calls set adapters on them.
		InitSpinnerOrg();
		InitSpinner();
	}
	
	/**
	 * 控件监听初始化
	 * 
	 */
	private void InitListener(){
		SetOnClickListener(R.id.regcallmain_back);
		SetOnClickListener(R.id.regcallmain_ok);
	}
	
	/**
	 * 初始化Adapter
	 * 
	 */
	private void InitAdapter(){
		
	}
	
	/**
	 * 选择类型初始化
	 * 
	 */
	public void InitSpinner(){
		// This order defines the positions EventActivity checks: 0 for patient ID, 1 for card
		// number.
		m_idtype.add("病人ID号");
		m_idtype.add("就诊卡号");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_idtype.size(); i++) {
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("typeitem", m_idtype.get(i));
			listItem.add(orgmap);
		}
		// The key "typeitem" fills the view R.id.typeitem in each spinner row layout.
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context,listItem,
				R.layout.list_regcalltypespinneritem,   // 控件资源文件
				new String[] { "typeitem"},  // 数据项名称
				new int[] { R.id.typeitem });  // 控件ID
		
		m_choose.setAdapter(orglistItemAdapter);
	}
	
	/**
	 * 就医机构初始化
	 * 
	 */
	public void InitSpinnerOrg(){
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_orgstr.length; i++) {
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("orgitem", m_orgstr[i]);
			listItem.add(orgmap);
		}
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(m_context,listItem,
				R.layout.list_regcallorgspinneritem,   // 控件资源文件
				new String[] { "orgitem"},  // 数据项名称
				new int[] { R.id.orgitem });  // 控件ID
		
		m_orgcontent.setAdapter(orglistItemAdapter);
	}
	
	/**
	 * Registers only views that exist and are clickable. Clicks go to RegCallMainActivity.onClick,
	 * which passes them to EventActivity.
	 */
	private void SetOnClickListener(int id) {
		View our_view = m_context.findViewById(id);
		if (null != our_view && our_view.isClickable()) {
			our_view.setOnClickListener(m_context);
		}
	}
}
