/*
 * Fills the report-query screen of ReportCheckMainActivity. It looks up three Spinner controls and
 * an EditText in the activity's layout, gives each spinner a SimpleAdapter built from fixed string
 * lists, and makes the activity the click listener for the back and confirm buttons. All of this
 * runs once from the constructor, in the order data, listeners, adapter setup. The activity must
 * therefore have set its content view before it creates this object, or every findViewById here
 * returns null. The public fields expose the controls and lists to other code that holds this
 * instance.
 */
package com.garvevo.kz.service.reportcheck.main;

import android.view.View;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.garvevo.kz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitActivity{	

	//声明Activity
	public ReportCheckMainActivity m_context = null;
	
	//号码类型数据
	public List<String> m_idtype = null;

	//声明注册控件
	public Spinner m_choose = null;
	public Spinner m_orgcontent = null;
	public Spinner m_checktype = null;
	public EditText m_choosenum = null;
	
	
	//默认医院数据
	public String[] m_orgstr = {
			"第三军医大学西南医院",
			"重庆市人民医院三院院区(原重庆市第三人民医院)",
			"重庆市肿瘤医院"
	};
	
	//默认医院ID
	public String[] m_orgid = {
			"1",
			"103",
			"1949"
	};
	
	public int m_orgidpos = 0;
	
	//默认报告类型数据
	public String[] m_typestr = {
			"检验报告",
			"检查报告"
	};
		
	//构造函数
	public InitActivity(ReportCheckMainActivity context){
		
		//初始化全局变量
		this.m_context = context;
		//设置数据
		InitData();
		//初始化监听
		InitListener();
		//设置适配器
		InitAdapter();
		
	}

	/**
	 * 描述：设置数据
	 */
	private void InitData() {
		// Created empty here; InitSpinner later appends the three number-type labels to it.
		this.m_idtype = new ArrayList<String>();
		/*获取控件*/
		this.m_orgcontent = (Spinner) this.m_context.findViewById(R.id.reportcheckmain_orgcontent);
		this.m_checktype = (Spinner) this.m_context.findViewById(R.id.reportcheckmain_checktypecontent);
		this.m_choose = (Spinner) this.m_context.findViewById(R.id.reportcheckmain_choose);
		this.m_choosenum = (EditText) this.m_context.findViewById(R.id.reportcheckmain_choosenum);
		/**配置数据*/	
		//配置org数据
		InitSpinnerOrg();
		//配置类型数据
		InitSpinnerType();
		//初始化下拉选择框
		InitSpinner();
	}

	/**
	 * 描述：设置监听
	 */
	private void InitListener() {
		SetOnClickListener(R.id.reportcheckmain_back);
		SetOnClickListener(R.id.reportcheckmain_ok);
	}
	
	/**设置医院*/
	public void InitSpinnerOrg(){
		// Builds one map per hospital name under the key "orgitem". SimpleAdapter copies that
		// value into the R.id.orgitem TextView of each row, so spinner positions 0, 1 and 2 follow
		// the order of m_orgstr.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_orgstr.length; i++) {
			HashMap<String, Object> orgmap = new HashMap<String, Object>();
			orgmap.put("orgitem", m_orgstr[i]);
			listItem.add(orgmap);
		}
		SimpleAdapter orglistItemAdapter = new SimpleAdapter(
				m_context, listItem, R.layout.list_regcallorgspinneritem,
				new String[] { "orgitem" }, new int[] { R.id.orgitem });
		m_orgcontent.setAdapter(orglistItemAdapter);
	}
	
	/**设置检查类型*/
	public void InitSpinnerType(){
		// Reuses the hospital row layout and its "orgitem" key, so both spinners render alike;
		// position 0 here is the first entry of m_typestr.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_typestr.length; i++) {
			HashMap<String, Object> typemap = new HashMap<String, Object>();
			typemap.put("orgitem", m_typestr[i]);
			listItem.add(typemap);
		}
		SimpleAdapter typelistItemAdapter = new SimpleAdapter(
				m_context, listItem, R.layout.list_regcallorgspinneritem,
				new String[] { "orgitem" }, new int[] { R.id.orgitem });
		m_checktype.setAdapter(typelistItemAdapter);
	}
	
	/**
	 * 描述：设置下拉框
	 */
	public void InitSpinner(){
		
		// Appends rather than replaces. The constructor calls this once, and any further call
		// would add three more labels to m_idtype and to the spinner.
		m_idtype.add("病人ID号");
		m_idtype.add("就诊卡号");
		m_idtype.add("检验单号");
		
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < m_idtype.size(); i++) {
			HashMap<String, Object> nummap = new HashMap<String, Object>();
			nummap.put("typeitem", m_idtype.get(i));
			listItem.add(nummap);			
		}
		SimpleAdapter numlistItemAdapter = new SimpleAdapter(
				m_context, listItem, R.layout.list_regcalltypespinneritem,
				new String[] { "typeitem" }, new int[] { R.id.typeitem });
		m_choose.setAdapter(numlistItemAdapter);
		
	}
	
	/**描述：数据适配器*/
	private void InitAdapter(){
		
	}

	/**
	 * 描述：抽象监听
	 */
	private void SetOnClickListener(int id){
		View view = this.m_context.findViewById(id);
		// A missing or non-clickable view is skipped without notice. Clicks on an attached view
		// reach the activity's onClick, which hands them on to its event object.
		if(view != null && view.isClickable()){
			view.setOnClickListener(this.m_context);
		}
	}
	
}
