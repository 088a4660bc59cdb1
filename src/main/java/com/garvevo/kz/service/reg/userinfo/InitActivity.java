/*
 * Loads the data behind a registration form and writes it into the form's views, which it looks up
 * in the owning UserInfoActivity. Each UpdateX method makes a blocking remote call and stores the
 * reply's result string and payload in instance fields, then a background thread posts a message
 * code to handler. handler runs on the UI thread and calls the matching SetX method. The codes
 * chain: 1010 (configuration) starts the relatives fetch, whose 1011 starts the price fetch, which
 * ends at 1013. The static fields carry the chosen doctor, slot and clinic and must be set before
 * the screen resumes.
 */
package com.garvevo.kz.service.reg.userinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂号信息初始化
 */
public class InitActivity {
	
	/**
	 * Static, so every instance shares them; staff, duty, dutyperiod and org_2 are dereferenced
	 * without null checks in onResume, in handler code 1011 and in SetDutyPriceList.
	 */
	public static JSONObject staff = null;								//医生信息
	public static JSONObject duty = null;								//放号信息
	public static String dutystr = null;								//放号日期
	public static JSONObject dutyperiod = null;							//放号时间段
	
	public static JSONObject org_2 = null;								//当前机构的信息
	
	/**
	 * Owning activity: supplies findViewById, the loading dialog, LayoutShowOrHide and the click
	 * and item-selected listeners.
	 */
	public UserInfoActivity m_context = null;							//上下文类
	
	/**
	 * The activity resets this to 0 on each resume; nothing in this class changes it.
	 */
	public int chooseitempos = 0;							//当前选择的亲友位置
	/**
	 * Spinner backing list built by SetMyFriendsList, which only appends; the activity clears it
	 * on each resume before the fetch chain refills it, so rows are not duplicated.
	 */
	public ArrayList<Map<String,Object>> choosepersionlist = null;		//选择亲友
	
	public TextView m_org = null;										//就诊机构、科室、医生、时间、挂号级别
	public TextView m_dep = null;
	public TextView m_doc = null;
	public TextView m_level = null;
	public TextView m_time = null;
	
	public Spinner m_chooseperson = null;								//选择亲友
	
	public EditText m_name = null;										//姓名、身份证、手机号、医保卡、住址
	public EditText m_idcard = null;
	public EditText m_mobile = null;
	public EditText m_othercard = null;
	public EditText m_address = null;
	public TextView m_feehs = null;										//费用
	public TextView m_feead = null;
	public TextView m_feetotal = null;
	
	public Button m_gopay = null;										//支付费用
	
	/**
	 * Filled by SetDutyPriceList: feehs sums the price lines not marked as system, feead sums the
	 * system ones, and feetotal is the amount due now.
	 */
	public double feehs = 0;											//医院费用
	public double feead = 0;											//手续费用
	public double feetotal = 0;
	
	/**
	 * SetOrgConfig only ever sets these to true and nothing here resets them, so a flag once
	 * raised stays raised for the life of this object.
	 */
	public boolean inputcard = false;									//挂号机构配置信息
	public boolean addaddress = false;
	public boolean childhospital = false;
	
	/**
	 * The UpdateX methods fill these: each result field holds the reply's result string, which
	 * handler compares with "success"; the list or object next to it holds the payload, and each
	 * info field holds the reply's info text on failure.
	 */
	public String orgconfigresult = null;								//机构配置
	public JSONArray orgconfiglist = null;
	public String myfriendsresult = null;								//我的亲友
	public String myfriendsinfo = null;
	public JSONArray myfriendslist = null;
	public String checkuserresult = null;								//用户信息
	public String checkuserinfo = null;
	public JSONObject checkuser = null;
	public String dutypriceresult = null;								//挂号价格
	public JSONArray dutypricelist = null;
	public String mobilerelresult = null;								//新增亲友
	public String mobilerelinfo = null;
	public JSONObject mobilereluser = null;
	
	/**
	 * A Handler built without a Looper argument binds to the thread that creates it; the activity
	 * builds this object in onCreate, so handleMessage runs on the UI thread and may touch views,
	 * while the fetches run on plain threads and report back by message code.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// The configuration has arrived: apply it, then fetch relatives on a new thread;
				// the loading dialog stays open until step 1011 or a failure closes it.
				case 1010:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateOrgConfig-----", null);
					if(orgconfigresult!=null&&orgconfigresult.equals("success"))			//获取挂号机构配置信息
					{
						CommonMethod.SystemOutLog("orgconfig", orgconfiglist);
						SetOrgConfig();
						
						new Thread()
						{
							public void run()
							{
								UpdateMyFriends();		//获取我的亲友
								handler.sendEmptyMessage(1011);
							}
						}.start();
					}
					else
					{
						Toast.makeText(m_context, "挂号信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				// The price fetch starts here and the dialog is closed right after, before prices
				// arrive; the dismissal in 1013 only acts if the dialog is showing again by then.
				case 1011:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateMyFriends-----", null);
					if(myfriendsresult!=null&&myfriendsresult.equals("success"))
					{
						SetMyFriendsList();
						
						new Thread()
						{
							public void run()
							{
								UpdateDutyPrice(""+duty.opt("DUTY_ID"));
								handler.sendEmptyMessage(1013);
							}
						}.start();
						
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context, "亲友信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				// Codes 1012 and 1014 act the same: both read checkuserresult, which
				// UpdateUserInfo fills, and call SetUserInfo, which needs checkuser to be
				// non-null.
				case 1012:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateUserInfo-----", null);
					if(checkuserresult!=null&&checkuserresult.equals("success"))
					{
						SetUserInfo();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context, "用户信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				// Last step of the chain that onResume starts: fill the fee views and set the pay
				// button text.
				case 1013:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateDutyPrice-----", null);
					if(dutypriceresult!=null&&dutypriceresult.equals("success"))
					{
						SetDutyPriceList();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context, "挂号信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				case 1014:
					CommonMethod.SystemOutLog("-----UserInfo_UpdateAmsUser-----", null);
					if(checkuserresult!=null&&checkuserresult.equals("success"))
					{
						SetUserInfo();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context, "用户信息读取异常，请返回重试！", Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * The order matters: InitData looks up the views, including the spinner that InitListener
	 * wires up, and the context's layout must already be set.
	 */
	public InitActivity(UserInfoActivity context)
	{
		this.m_context = context;
		
		this.InitData();
		this.InitListener();
		this.InitAdapter();
	}
	
	private void InitData()
	{
		CommonMethod.SystemOutLog("staff", staff);
		CommonMethod.SystemOutLog("dutyperiod", dutyperiod);
		
		m_org = (TextView) m_context.findViewById(R.id.userinfo_regorg);
		m_dep = (TextView) m_context.findViewById(R.id.userinfo_regdep);
		m_doc = (TextView) m_context.findViewById(R.id.userinfo_regdoc);
		m_level = (TextView) m_context.findViewById(R.id.userinfo_reglevel);
		m_time = (TextView) m_context.findViewById(R.id.userinfo_reggettime);
		m_chooseperson = (Spinner)m_context.findViewById(R.id.userinfo_chooseperson);
		m_name = (EditText) m_context.findViewById(R.id.userinfo_name);
		m_idcard = (EditText) m_context.findViewById(R.id.userinfo_idcard);
		m_mobile = (EditText) m_context.findViewById(R.id.userinfo_mobile);
		m_othercard = (EditText) m_context.findViewById(R.id.userinfo_othercard);
		m_address = (EditText) m_context.findViewById(R.id.userinfo_address);
		m_feehs = (TextView) m_context.findViewById(R.id.userinfo_feehs);
		m_feead = (TextView) m_context.findViewById(R.id.userinfo_feead);
		m_feetotal = (TextView) m_context.findViewById(R.id.userinfo_feetotal);
		m_gopay = (Button) m_context.findViewById(R.id.userinfo_gopay);
		
		choosepersionlist = new ArrayList<Map<String,Object>>();
	}
	
	/**
	 * Clicks and spinner selections go to the activity, which forwards them to its EventActivity.
	 */
	private void InitListener()
	{
		this.SetOnClickListener(R.id.userinfo_back);
		this.SetOnClickListener(R.id.userinfo_gopay);
		this.SetOnClickListener(R.id.userinfo_changeinfo);
		
		m_chooseperson.setOnItemSelectedListener(m_context);
	}
	
	private void InitAdapter()
	{
		
	}
	
	/**
	 * 设置view的触摸监听
	 * @param id
	 */
	private void SetOnClickListener(int id)
	{
		View view = this.m_context.findViewById(id);						//获取view
		// Views missing from the layout, or not clickable by their layout attributes, are skipped
		// without error; setOnClickListener would otherwise make them clickable.
		if(view!=null&&view.isClickable())
		{
			view.setOnClickListener(m_context);									//设置触摸监听
		}
	}

	/**
	 * 机构配置信息
	 * @param orgid
	 */
	public void UpdateOrgConfig(String orgid)
	{
		// Makes a blocking remote call, so onResume runs it on a new Thread; handler code 1010
		// reads the outcome.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("service", "regService");									//服务方法名
		params.put("method", "getOrgConfig");									//调用方法名
		params.put("orgId", orgid);					//参数
		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				orgconfigresult = (String) jsonObject.opt("result");
				// If the reply has no "result" field, orgconfigresult is null and counts as a
				// failure. A failed or null reply leaves the previous result in place, so a success
				// from an earlier run can carry over.
				if ("success".equals(orgconfigresult))
				{
					CommonMethod.SystemOutLog("orgconfigresult", orgconfigresult);
					orgconfiglist = (JSONArray) jsonObject.opt("orgConfigList");
					CommonMethod.SystemOutLog("orgconfiglist", orgconfiglist);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取我的亲友
	 */
	public void UpdateMyFriends()
	{
		// userId is the logged-in user's USER_ID, cast to Integer; handler code 1011 reads
		// myfriendsresult and myfriendslist.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("service", "userService");									//服务方法名
		params.put("method", "getRelUser");										//调用方法名
		params.put("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));	//参数
		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				myfriendsresult = (String) jsonObject.opt("result");
				// The same rule holds here: a missing "result" counts as a failure, and a null
				// reply keeps whatever myfriendsresult held before.
				if("success".equals(myfriendsresult))			
				{
					CommonMethod.SystemOutLog("myfriendsresult", myfriendsresult);
					myfriendslist = (JSONArray) jsonObject.opt("users");
					CommonMethod.SystemOutLog("myfriendslist", myfriendslist);
				}
				else
				{
					myfriendsinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("myfriendsinfo", myfriendsinfo);
				}				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取当前用户的信息
	 * @param userid
	 */
	public void UpdateUserInfo(String userid)
	{
		// userTypeId is always sent as "1". On success, checkuser is replaced only when userInfo
		// is present and not JSON null, so a success without it keeps the earlier checkuser.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("service", "userService");							//服务方法名
		params.put("method", "checkUserOn");							//调用方法名
		params.put("userId", userid);									//参数
		params.put("userTypeId", "1");									//参数
		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if(resultMap!=null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				checkuserresult = (String) jsonObject.opt("result");
				if("success".equals(checkuserresult))
				{
					CommonMethod.SystemOutLog("checkuserresult", checkuserresult);
					if((jsonObject.opt("userInfo")!=null)&&(jsonObject.opt("userInfo")!=JSONObject.NULL))
					{
						checkuser = (JSONObject) jsonObject.opt("userInfo");
						CommonMethod.SystemOutLog("checkuser", checkuser);
					}
				}
				else
				{
					checkuserinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("checkuserinfo", checkuserinfo);
				}				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取挂号费用
	 * @param dutyid
	 */
	public void UpdateDutyPrice(String dutyid)
	{
		// The 1011 branch calls this with the DUTY_ID of the static duty; handler code 1013 reads
		// the outcome.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("service", "regService");									//服务方法名
		params.put("method", "getDutyPrice");									//调用方法名
		params.put("dutyId", dutyid);					//参数
		String resultMap = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				dutypriceresult = (String) jsonObject.opt("result");
				if ("success".equals(dutypriceresult))
				{
					CommonMethod.SystemOutLog("dutypriceresult", dutypriceresult);
					dutypricelist = (JSONArray) jsonObject.opt("dutyPriceList");
					CommonMethod.SystemOutLog("dutypricelist", dutypricelist);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 该挂号机构的配置信息
	 */
	public void SetOrgConfig()
	{
		// An entry whose CONFIG_TYPE is one of the three names and whose CONFIG_VALUE is "Y"
		// raises the matching flag; any other value leaves the flag as it was. For example,
		// [{CONFIG_TYPE:"inputCard", CONFIG_VALUE:"Y"}] sets inputcard only, which then shows the
		// three other-card views.
		for (int i = 0; i < orgconfiglist.length(); i++)
		{
			JSONObject orgconfig = (JSONObject) orgconfiglist.opt(i);
			
			if((orgconfig!=null)&&(orgconfig.opt("CONFIG_TYPE")!=null)&&(""+orgconfig.opt("CONFIG_TYPE")).equals("inputCard")&&(""+orgconfig.opt("CONFIG_VALUE")).equals("Y"))
			{
				inputcard = true;
			}
			if((orgconfig!=null)&&(orgconfig.opt("CONFIG_TYPE")!=null)&&(""+orgconfig.opt("CONFIG_TYPE")).equals("addAddress")&&(""+orgconfig.opt("CONFIG_VALUE")).equals("Y"))
			{
				addaddress = true;
			}
			if((orgconfig!=null)&&(orgconfig.opt("CONFIG_TYPE")!=null)&&(""+orgconfig.opt("CONFIG_TYPE")).equals("childHospital")&&(""+orgconfig.opt("CONFIG_VALUE")).equals("Y"))
			{
				childhospital = true;
			}
		}
		
		// Only inputcard changes the layout here; addaddress and childhospital are only stored.
		if(inputcard)
		{
			m_context.LayoutShowOrHide(R.id.userinfo_othercardlayout, true);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardtopline, true);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardbottomline, true);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.userinfo_othercardlayout, false);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardtopline, false);
			m_context.LayoutShowOrHide(R.id.userinfo_othercardbottomline, false);
		}
	}
	
	/**
	 * 选择亲友的列表
	 */
	public void SetMyFriendsList()
	{
		// Builds the spinner rows in a fixed order: the logged-in user at index 0, then each
		// relative in reply order, then the add-relative row last. With two relatives the list has
		// four rows, and the add row sits at index 3.
		Map<String, Object> defaultuser = new HashMap<String, Object>();				//默认使用者信息
		defaultuser.put("username", "本人");
		defaultuser.put("userid", ""+ApplicationConfig.loginUser.get("USER_ID"));
		CommonMethod.SystemOutLog("defaultuser", defaultuser);
		choosepersionlist.add(defaultuser);
		
		for(int i=0; i<myfriendslist.length(); i++)										//我的亲友
		{
			// A missing NAME_CN or USER_ID becomes the text "null" through string concatenation.
			JSONObject jsonobject = (JSONObject) myfriendslist.opt(i);
			
			Map<String, Object> user = new HashMap<String, Object>();					//展示亲友信息
			user.put("username",""+jsonobject.opt("NAME_CN"));
			user.put("userid",""+jsonobject.opt("USER_ID"));		
			
			CommonMethod.SystemOutLog("user", user);
			choosepersionlist.add(user);
		}
		CommonMethod.SystemOutLog("choosepersionlist", choosepersionlist);
		
		// Appended after the relatives, so it is always the last row; its userid is the fixed
		// string "-65535" and does not come from the reply.
		Map<String, Object> newuser = new HashMap<String, Object>();
		newuser.put("username", "新增亲友");
		newuser.put("userid", "-65535");
		choosepersionlist.add(newuser);
		CommonMethod.SystemOutLog("choosepersionlist", choosepersionlist);
		
		// Maps the username key to R.id.choosename and userid to R.id.chooseid in each
		// list_userinfospinneritem row.
		SimpleAdapter myAdapter = new SimpleAdapter(m_context, choosepersionlist,			//设置就诊人列表
						R.layout.list_userinfospinneritem,
						new String[]{"username","userid"},
						new int[]{R.id.choosename,R.id.chooseid});
		m_chooseperson.setAdapter(myAdapter);
		// Selects the logged-in user's own row.
		m_chooseperson.setSelection(0);
	}
	
	/**
	 * 更新用户信息
	 */
	public void SetUserInfo()
	{
		// Needs checkuser from a successful UpdateUserInfo. A missing key makes opt return null,
		// which clears the field; ID_CARD is also cleared when its text is empty.
		CommonMethod.SystemOutLog("name", ""+checkuser.opt("NAME_CN"));
		if(checkuser.opt("NAME_CN")!=null)
		{
			m_name.setText(""+checkuser.opt("NAME_CN"));
		}
		else
		{
			m_name.setText("");
		}
		
		CommonMethod.SystemOutLog("idcard", ""+checkuser.opt("ID_CARD"));
		if(checkuser.opt("ID_CARD")!=null&&!(""+checkuser.opt("ID_CARD")).equals("")&&(""+checkuser.opt("ID_CARD")).length()>0)
		{
			m_idcard.setText(""+checkuser.opt("ID_CARD"));
		}
		else
		{
			m_idcard.setText("");
		}
		
		CommonMethod.SystemOutLog("mobile", ""+checkuser.opt("MOBILE"));
		if(checkuser.opt("MOBILE")!=null)
		{
			m_mobile.setText(""+checkuser.opt("MOBILE"));
		}
		else
		{
			m_mobile.setText("");
		}
		
		CommonMethod.SystemOutLog("addr", ""+checkuser.opt("HOME_ADDR"));
		if(checkuser.opt("HOME_ADDR")!=null)
		{
			m_address.setText(""+checkuser.opt("HOME_ADDR"));
		}
		else
		{
			m_address.setText("");
		}
	}
	
	/**
	 * 挂号价格列表
	 */
	public void SetDutyPriceList()
	{
		// A price line with IS_SYSTEM "Y" adds to the service fee and any other line to the
		// hospital fee. For example, lines {IS_SYSTEM:"Y", PRICE_AMOUNT:2} and {IS_SYSTEM:"N",
		// PRICE_AMOUNT:10} give feead 2 and feehs 10. Amounts are parsed from their string form,
		// so a missing PRICE_AMOUNT becomes "null" and Double.valueOf throws
		// NumberFormatException.
		double hs_price = 0;
		double ad_price = 0;
		for(int i=0; i<dutypricelist.length(); i++)										//挂号价格
		{
			JSONObject jsonobject = (JSONObject) dutypricelist.opt(i);
			if((""+jsonobject.opt("IS_SYSTEM")).equals("Y"))
			{
				ad_price+=Double.valueOf(""+jsonobject.opt("PRICE_AMOUNT"));
			}
			else
			{
				hs_price+=Double.valueOf(""+jsonobject.opt("PRICE_AMOUNT"));
			}
		}
		
		feehs = hs_price;
		feead = ad_price;
		
		CommonMethod.SystemOutLog("挂号诊疗费", feehs);
		CommonMethod.SystemOutLog("信息服务费", feead);
		
		m_feead.setText(String.format("%.2f",feead)+"元");
		
		// When RECOUP_WAY is "1", the total adds both fees: 12.00 in the example. Any other value
		// shows the hospital fee with a suffix, and the total is the service fee alone: 2.00.
		if("1".equals(""+org_2.opt("RECOUP_WAY")))
		{
			m_feehs.setText(String.format("%.2f",feehs)+"元");
			feetotal = feehs + feead;
			m_feetotal.setText(String.format("%.2f",feetotal)+"元");
		}
		else
		{
			m_feehs.setText(String.format("%.2f",feehs)+"元(到院支付)");;
			feetotal = feead;
			m_feetotal.setText(String.format("%.2f",feetotal)+"元");
		}
		
		// An exact zero total, as when both sums are 0, sets the booking label instead of the
		// payment label.
		if(feetotal==0)
		{
			m_gopay.setText("确认预约");
		}
		else
		{
			m_gopay.setText("去支付");
		}
	}
	
}
