/*
 * Fills the organisation detail screen of OrgInfoActivity from the static org JSON object, then
 * loads the user's follow state and the department lists through RegAction web-service calls. Each
 * network call runs on a plain background thread. The thread writes its outcome into public result
 * fields and then posts a numbered message to the handler, which reads those fields and updates
 * the views. With a logged-in user the chain runs 1046 (follow state), then 1004 (top-level
 * divisions), then 1005 (departments of the first division); without one it starts at 1004. The
 * static org must be assigned before construction, and OrgInfoActivity supplies the views, the
 * click and item listeners and m_dataloaddialog.
 */
package com.garvevo.kz.service.reg.orginfo.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.HtmlUtil;
import com.garvevo.kz.webservice.service.RegAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织信息页面的控件与数据初始化
 *
 */
public class InitActivity {
	
	/**
	 * Static, so it is shared by every instance; InitData calls org.opt on it straight away, which
	 * means it has to be set before the constructor runs.
	 */
	public static JSONObject org = null;	//组织对象
	public OrgInfoActivity m_context = null;
	public ImageView m_orgimg = null;	//组织机构头像
	public ImageView m_orgconcern = null;	//关注
	public TextView m_orgname = null;	//组织名
	public TextView m_orgpatientnum = null;	//患者数量
	public TextView m_orglevel = null;	//组织等级
	public TextView m_shortname = null;	//简称
	public TextView m_telephone = null;	//联系方式
	public TextView m_callldetailcontent = null;
	public TextView m_web = null;	//主页
	public TextView m_address = null;	//地址
	public TextView m_remark = null;	//组织简介
	
	public ListView m_divisionlistview = null;
	public ListView m_departmentlistview = null;
	
	public ImageLoader imageLoader = null;//声明ImageLoader对象
	public DisplayImageOptions options = null;//声明DisplayImageOptions对象
	
	public int currentpos = 0;
	/**
	 * True when the user follows this organisation; set only by handler cases 1046, 1047 and 1048.
	 */
	public boolean m_iscollect = false;
	
	public DivisionListAdapter dladater = null;
	/**
	 * Each request has a result/info pair: result holds the server's "result" string and info its
	 * "info" message on failure. Neither is cleared before a new request, so a null response keeps
	 * values from an earlier call.
	 */
	public String divisionresult=null;
	public String divisioninfo=null;
	public JSONArray divisionList=null;//科室分类
	
	public DepartmentListAdapter depladater = null;
	public String departmentresult=null;
	public String departmentinfo=null;
	public JSONArray departmentList = null;//科室
	
	public String getconcernresult = null;	//返回结果
	public String getconcerninfo = null;	//失败消息
	public JSONArray getconcern = null;	//关注
	
	public String deleteconcernresult = null;	//取消关注的结果
	public String deleteconcerninfo = null;	//取消关注的提示
	
	public String addconcernresult = null;	//关注成功的结果
	public String addconcerninfo = null;	//关注失败的信息。

	/**
	 * The handler field initializer runs before this body, so handler already exists when InitData
	 * starts its threads. It is bound to the looper of the constructing thread, which is where
	 * every message below is handled.
	 */
	public InitActivity(OrgInfoActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	/**
	 * 数据初始化
	 **/
	private void InitData() {
		dladater = new DivisionListAdapter(m_context);
		depladater = new DepartmentListAdapter(m_context);
		// Every view is looked up in the activity's current layout, so setContentView must already
		// have been called on m_context.
		m_orgimg = (ImageView) m_context.findViewById(R.id.regorginfo_orgimg);//找到组织图片
		m_orgname = (TextView) m_context.findViewById(R.id.regorginfo_orgname);//组织名
		m_callldetailcontent = (TextView) m_context.findViewById(R.id.regorginfo_callldetailcontentayout);
		m_shortname = (TextView) m_context.findViewById(R.id.regorginfo_shortname);//组织简称
		m_telephone = (TextView) m_context.findViewById(R.id.regorginfo_telephone);//联系方式
		m_web = (TextView) m_context.findViewById(R.id.regorginfo_web);//主页
		m_address = (TextView) m_context.findViewById(R.id.regorginfo_address);//地址
		m_remark = (TextView) m_context.findViewById(R.id.regorginfo_remark);//简介
		m_orgpatientnum = (TextView) m_context.findViewById(R.id.regorginfo_orgpatientnum);//智能预约患者数
		m_orglevel = (TextView) m_context.findViewById(R.id.regorginfo_orglevel);//等级
		
		m_divisionlistview = (ListView) m_context.findViewById(R.id.regorginfo_divisionlistview);
		m_departmentlistview = (ListView) m_context.findViewById(R.id.regorginfo_departmentlistview);
		
		m_orgconcern = (ImageView) m_context.findViewById(R.id.regorginfo_concern);	//组织是否关注
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_orginfimg) 	// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.common_orginfimg) 	// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.common_orginfimg) 	// 设置图片加载或解码过程中发生错误显示的图片
				.considerExifParams(true) 	// 考虑图片的EXIF参数（旋转、翻转）
				.cacheInMemory(true) 	// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) 	// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100) // 图片下载前的延迟100ms
				.build(); 
		
		// opt returns null only for a missing key, so any present value, JSON null included, is
		// appended to the host and loaded. On loading, an empty URI or a failure, options shows
		// common_orginfimg.
		if(org.opt("ORG_IMG1") != null) {
			String url = "http://www.orgportal.example" + org.opt("ORG_IMG1").toString();
			imageLoader.displayImage(url, m_orgimg, options);
		} else {
			m_orgimg.setImageResource(R.drawable.common_orginfimg);
		}
		
		// "" + opt(...) turns a missing key (Java null), JSONObject.NULL and the literal string
		// "null" all into "null". All three therefore show the placeholder 暂无, while a real name
		// such as "Central" is shown as is.
		if(org.opt("ORG_NAME") != null && !("" + org.opt("ORG_NAME")).equals("null")) {
			m_orgname.setText("" + org.opt("ORG_NAME"));
		} else {
			m_orgname.setText("暂无");
		}
		
		if(org.opt("REG_NUM") != null && !("" + org.opt("REG_NUM")).equals("null")) {
			// A count, for example 25, is shown as "25位"; a missing count is shown as "0位" rather
			// than 暂无.
			m_orgpatientnum.setText(org.opt("REG_NUM") + "位");
		} else {
			m_orgpatientnum.setText("0位");
		}
		
		if(org.opt("ORG_GRADE_NAME") != null && !("" + org.opt("ORG_GRADE_NAME")).equals("null")) {
			m_orglevel.setText("" + org.opt("ORG_GRADE_NAME"));
		} else {
			m_orglevel.setText("暂无");
		}

		if(org.opt("ORG_SHORT_NAME") != null && !("" + org.opt("ORG_SHORT_NAME")).equals("null")) {
			m_shortname.setText("" + org.opt("ORG_SHORT_NAME"));
		} else {
			m_shortname.setText("暂无");
		}
		
		if(org.opt("CONTACT_WAY") != null && !("" + org.opt("CONTACT_WAY")).equals("null")) {
			m_telephone.setText("" + org.opt("CONTACT_WAY"));
		} else {
			m_telephone.setText("暂无");
		}
		
		if(org.opt("HOME_PAGE") != null && !("" + org.opt("HOME_PAGE")).equals("null")) {
			m_web.setText("" + org.opt("HOME_PAGE"));
		} else {
			m_web.setText("暂无");
		}
		
		if(org.opt("ORG_ADDR") != null && !("" + org.opt("ORG_ADDR")).equals("null")) {
			m_address.setText("" + org.opt("ORG_ADDR"));
		} else {
			m_address.setText("暂无");
		}
		
		if(org.opt("ORG_REMARK") != null && !("" + org.opt("ORG_REMARK")).equals("null")) {
			// Html.fromHtml parses the markup and toString drops the styling; the plain text is
			// then passed through HtmlUtil.delHTMLTag before display.
			m_remark.setText(HtmlUtil.delHTMLTag(Html.fromHtml("" + org.opt("ORG_REMARK")).toString()));
		} else {
			m_remark.setText("暂无");
		}
		
		// CONTACT_WAY fills two views, the telephone field and the call-detail line, using the
		// same fallback.
		if(org.opt("CONTACT_WAY") != null && !("" + org.opt("CONTACT_WAY")).equals("null")) {
			m_callldetailcontent.setText("" + org.opt("CONTACT_WAY"));
		} else {
			m_callldetailcontent.setText("暂无");
		}
		
		if(ApplicationConfig.loginUser != null) {
			// 查询用户是否关注过该组织
			final BigDecimal orgId = new BigDecimal("" + org.opt("ORG_ID"));
			CommonMethod.SystemOutLog("orgId", orgId);
			final BigDecimal loginUserId = new BigDecimal("" + ApplicationConfig.loginUser.get("USER_ID"));
			CommonMethod.SystemOutLog("loginUserId", loginUserId);
			if(orgId != null && loginUserId != null) {
				// The dialog is shown only on the logged-in path. Every later dismiss checks
				// isShowing first, so the logged-out path, which never shows it, passes through
				// the same handler code without harm.
				m_context.m_dataloaddialog.show();
				new Thread() {
					@Override
					public void run() {
						UpdateConcern(orgId, loginUserId);
						// Sent only after UpdateConcern has returned, so case 1046 sees the
						// getconcern value that this request produced.
						handler.sendEmptyMessage(1046);
					}
				}.start();
			}
		} else {
			// No user is logged in, so the follow-state lookup is skipped and the division list is
			// requested directly.
			new Thread(){
				public void run() {
					UpdateDivision();
					handler.sendEmptyMessage(1004);
				}
			}.start();
		}
	}
	
	/**
	 * 加载BUTTON的监听事件
	 **/
	private void InitListener() {
		//点击事件交给OrgInfoActivity中的onClick方法处理
		SetOnClickListener(R.id.regorginfo_back);//左上角返回按钮
		// Each id goes through SetOnClickListener, so a view missing from the layout or not
		// clickable is skipped silently instead of failing.
		SetOnClickListener(R.id.regorginfo_deptitlelayout);//关联科室
		SetOnClickListener(R.id.regorginfo_infotitlelayout);//简介
		SetOnClickListener(R.id.regorginfo_maintriagelayout);//预检分诊
		SetOnClickListener(R.id.regorginfo_maincheckreportlayout);//检验报告
		SetOnClickListener(R.id.regorginfo_concern);//关注
		SetOnClickListener(R.id.regorginfo_orgtellayout);//联系方式按钮
		SetOnClickListener(R.id.regorginfo_calllayout);//机构电话按钮
		SetOnClickListener(R.id.regorginfo_orgnavlayout);//导航按钮
		
		// Item clicks on both lists go to the activity, which tells them apart by the AdapterView
		// it receives.
		m_divisionlistview.setOnItemClickListener(m_context);
		m_departmentlistview.setOnItemClickListener(m_context);
	}
	
	private void InitAdapter() {
	}
	
	/**
	 * Called only from the worker thread. A "success" result stores regConcernList in getconcern,
	 * and any other result stores the info message. A null response or a JSONException leaves
	 * getconcern unchanged, and case 1046 then shows the "not followed" icon if it is still null.
	 */
	private void UpdateConcern(BigDecimal orgid, BigDecimal userid) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "userService");
		param.put("method", "getRegConcern");
		param.put("userId", userid.toString());
		param.put("orgId", orgid.toString());
		// The value "1" is used as the concern type in UpdateConcern, DeleteConcern and AddConcern
		// alike, so all three refer to the same kind of follow record.
		param.put("regConcernType", "1");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				// A response without a "result" key leaves this field null, which the check below
				// takes as a failure.
				getconcernresult = (String) jsonObject.opt("result");
				if("success".equals(getconcernresult)) {
					CommonMethod.SystemOutLog("getconcernresult", getconcernresult);
					getconcern = (JSONArray) jsonObject.opt("regConcernList");
					CommonMethod.SystemOutLog("getconcernlist", getconcern);
				} else {
					getconcerninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("getconcerninfo", getconcerninfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blocking network call whose outcome goes to deleteconcernresult and deleteconcerninfo, which
	 * handler case 1047 reads. It therefore must run off the handler's thread and be followed by a
	 * 1047 message.
	 */
	public void DeleteConcern(BigDecimal loginUserId) {
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("service", "userService");
		param.put("method", "deleteRegConcern");
		param.put("userId",loginUserId.toString());
		param.put("regConcernType","1");
		// The cast requires ORG_ID to be stored as an Integer; a Long or String value throws
		// ClassCastException. A missing key is sent as the text "null".
		param.put("orgId", String.valueOf((Integer)org.opt("ORG_ID")));
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap",resultMap);
		
		if(resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				deleteconcernresult = (String) jsonObject.opt("result");
				if("success".equals(deleteconcernresult)) {
					CommonMethod.SystemOutLog("deleteconcernresult", deleteconcernresult);
				} else {
					deleteconcerninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("deleteconcerninfo", deleteconcerninfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Counterpart of DeleteConcern: it fills addconcernresult and addconcerninfo for handler case
	 * 1048, and it also blocks on the network.
	 */
	public void AddConcern(BigDecimal loginUserId) {
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("service", "userService");
		param.put("method", "addRegConcern");
		param.put("userId",loginUserId.toString());
		param.put("regConcernType","1");
		// Unlike DeleteConcern, this checks for a missing ORG_ID and leaves orgId out of the
		// request entirely in that case.
		if((Integer)org.opt("ORG_ID")!= null)
			param.put("orgId", String.valueOf((Integer)org.opt("ORG_ID")));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current device time is sent in the 24-hour "yyyy-MM-dd HH:mm:ss" form, for example a
		// seconds value always padded to two digits.
		param.put("startTime",sdf.format(new Date()));
		
		String resultMap = RegAction.callMethod(param);
		
		if(resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				addconcernresult = (String) jsonObject.opt("result");
				if("success".equals(addconcernresult)) {
					CommonMethod.SystemOutLog("addconcernresult", addconcernresult);
				} else {
					addconcerninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("addconcerninfo", addconcerninfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 为相关控件添加监听事件
	 * @param id
	 */
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable()) 
			view.setOnClickListener(m_context);
	}
	
	/**
	 * Asks for the top-level divisions: rows with no parent (parentIdIsNull=Y) that have child
	 * departments (hasDep=Y), with status "C". On success depList becomes divisionList.
	 */
	public void UpdateDivision(){
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("service", "regService");
		param.put("method", "getDep");
		param.put("orgId", ""+org.opt("ORG_ID"));
		param.put("parentIdIsNull", "Y");
		param.put("hasDep","Y");
		param.put("status","C");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				divisionresult = (String) jsonObject.opt("result");
				if("success".equals(divisionresult)) {
					CommonMethod.SystemOutLog("divisionresult", divisionresult);
					divisionList = (JSONArray) jsonObject.opt("depList");
					CommonMethod.SystemOutLog("divisionList", divisionList);
				} else {
					divisioninfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("divisioninfo", divisioninfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Asks for the departments under parentid that have staff (hasStaff=Y), with status "C". On
	 * success depList becomes departmentList, which replaces the previous list whole.
	 */
	public void UpdateDepartment(String parentid){
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("service", "regService");
		param.put("method", "getDep");
		param.put("orgId", ""+org.opt("ORG_ID"));
		param.put("parentId", parentid);
		param.put("hasStaff", "Y");
		param.put("status","C");
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if(resultMap != null) {
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				departmentresult = (String) jsonObject.opt("result");
				if("success".equals(departmentresult)) {
					CommonMethod.SystemOutLog("departmentresult", departmentresult);
					departmentList = (JSONArray) jsonObject.opt("depList");
					CommonMethod.SystemOutLog("departmentList", departmentList);
				} else {
					departmentinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("departmentinfo", departmentinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Cases 1004 and 1005 come from the division and department threads, 1046 from the
			// follow-state thread, and 1047 and 1048 report the fields written by DeleteConcern
			// and AddConcern.
			switch(msg.what){
			case 1004:
				if(divisionresult!=null&&divisionresult.equals("success")){
					// An empty or missing division list ends the chain here: no adapter is set, no
					// department request is made, and the dialog is closed.
					if(divisionList!=null&&divisionList.length()>0){
						InitDivisionAdapter();
						
						new Thread(){
							@Override
							public void run() {
								// Departments are loaded for the first division only. For example,
								// if divisionList[0] is {"DEP_ID": 12}, the request sends parentId
								// "12". The next message is 1005.
								UpdateDepartment(""+((JSONObject)divisionList.opt(0)).opt("DEP_ID"));
								handler.sendEmptyMessage(1005);
							}
						}.start();
					}else{
						if(m_context.m_dataloaddialog.isShowing()){
							m_context.m_dataloaddialog.dismiss();
						}
					}
				}else{
					Toast.makeText(m_context, divisioninfo, Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing()){
						m_context.m_dataloaddialog.dismiss();
					}
				}
				break;
			case 1005:
				if(departmentresult!=null&&departmentresult.equals("success")){
					// On failure the department adapter is never attached, but the dialog is
					// dismissed in both branches.
					InitDepartmentAdapter();
				}else{
					Toast.makeText(m_context, departmentinfo, Toast.LENGTH_SHORT).show();
				}
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 1046:
				CommonMethod.SystemOutLog("-----OrgInfo_UpdateConcern-----", null);
				// Any non-empty regConcernList counts as "followed"; the contents of its entries
				// are not inspected.
				if(getconcern != null && getconcern.length() > 0) {
					m_orgconcern.setImageResource(R.drawable.staff_concern);
					CommonMethod.SystemOutLog("--已经关注了--", null);
					m_iscollect = true;
				} else {
					m_orgconcern.setImageResource(R.drawable.staff_unconcern);
					CommonMethod.SystemOutLog("--没有关注--", null);
					m_iscollect = false;
				}

				// The division request starts only after the follow state has been applied, so the
				// dialog shown in InitData stays open until 1004 or 1005 closes it.
				new Thread(){
					public void run() {
						UpdateDivision();
						handler.sendEmptyMessage(1004);
					}
				}.start();
				break;
			case 1047:
				// The follow state and icon change only on "success". On failure, m_iscollect and
				// the icon keep their earlier values.
				if(deleteconcernresult != null && deleteconcernresult.equals("success")) {
					CommonMethod.SystemOutLog("deleteconcernresult",deleteconcernresult);
					
					Toast.makeText(m_context, "取消关注成功！", Toast.LENGTH_SHORT)
							.show();
					m_orgconcern.setImageResource(R.drawable.staff_unconcern);
					m_iscollect = false;
				} else {
					Toast.makeText(m_context, "取消关注失败了！", Toast.LENGTH_SHORT)
							.show();
					CommonMethod.SystemOutLog("deleteconcerninfo",deleteconcerninfo);
				}		
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 1048:
				if(addconcernresult != null && addconcernresult.equals("success")) {
					CommonMethod.SystemOutLog("addconcernresult",addconcernresult);
					Toast.makeText(m_context, "关注成功！", Toast.LENGTH_SHORT)
							.show();
					m_orgconcern.setImageResource(R.drawable.staff_concern);
					m_iscollect = true;
				} else {
					Toast.makeText(m_context, "关注失败了！", Toast.LENGTH_SHORT)
							.show();
					CommonMethod.SystemOutLog("addconcerninfo",addconcerninfo);
				}		
				
				if(m_context.m_dataloaddialog.isShowing()){
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			}
		}
	};
	
	/**
	 * Attaches the adapter built in InitData. Single choice mode lets one division stay
	 * highlighted as the selected row.
	 */
	public void InitDivisionAdapter(){
		m_divisionlistview.setAdapter(dladater);
		m_divisionlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	/**
	 * Called only from case 1005 after a "success" result, with the adapter created in InitData.
	 */
	public void InitDepartmentAdapter(){
		m_departmentlistview.setAdapter(depladater);
		m_departmentlistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
}
