/*
 * Runs the user actions on a staff detail screen owned by a StaffActivity: following a staff
 * member, registration, picture and phone consultation, switching tabs and submitting a two-score
 * evaluation. Each action follows the same path. A click starts a worker thread, the thread calls
 * one of the Update methods, which sends a request through RegAction.callMethod and parses the
 * JSON reply into public fields, and the thread then posts a message code to the handler. On its
 * own thread the handler reads those fields and shows a toast, opens another screen, or starts the
 * next worker. Results reach the next screen through static fields on the InitActivity classes of
 * those screens, so those fields are always set before m_context.go is called. The two chained
 * flows are evaluation (send button, then 4004, then 4005, then a list refresh) and chat (4006,
 * then 4007, then 4008).
 */
package com.garvevo.kz.staff;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.reg.dutylist.DutyListActivity;
import com.garvevo.kz.staff.core.SDKCoreHelper;
import com.garvevo.kz.staff.customrovider.CustomUIAndActionManager;
import com.garvevo.kz.staff.phonecalldetail.PhoneCallDetailActivity;
import com.garvevo.kz.staff.phonecallpay.PhoneCallPayActivity;
import com.garvevo.kz.staff.picturepay.PicturePayActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;
import com.garvevo.kz.webservice.service.RegAction;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.IMKitManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no Activity lifecycle of its own. It borrows the owning StaffActivity for view lookups,
 * navigation, finishing the screen and the shared loading dialog.
 */
public class EventActivity {

	/**
	 * Set once by the constructor. Every handler case and click case dereferences it, so it must
	 * be non-null before any event or message arrives.
	 */
	public StaffActivity m_context = null; //所属activity
	/**
	 * Filled by UpdatePictureMcDZ on a worker thread and read by handler case 4006 after that
	 * thread posts the code.
	 */
	public String picturemcdzresult = null; //获取图文咨询的定制服务结果
	public String picturemcdzinfo = null; //获取图文咨询的定制服务描述
	public int picturemcdzcount = 0; //获取图文咨询的定制服务数量
	public JSONArray picturemcdzList = null; //获取图文咨询的定制服务列表
	
	/**
	 * This second set is filled by UpdatePictureMcDZInit and read only by case 4021. Keeping it
	 * apart lets the label refresh and the consult click each work from their own reply.
	 */
	public String picturemcdzresultinit = null; //获取图文咨询的定制服务结果
	public String picturemcdzinfoinit = null; //获取图文咨询的定制服务描述
	public int picturemcdzcountinit = 0; //获取图文咨询的定制服务数量
	public JSONArray picturemcdzListinit = null; //获取图文咨询的定制服务列表
	
	/**
	 * Filled by UpdateExpertUserRel and read by case 4011.
	 */
	public String phonecallresult = null; //获取电话咨询的关系结果
	public String phonecallinfo = null; //获取电话咨询的关系描述
	public int phonecallcount = 0; //获取电话咨询的关系数量
	public JSONArray phonecallList = null; //获取电话咨询的关系列表
	
	/**
	 * Filled by UpdateEvaluateType. Case 4004 only checks that the list is non-empty; the type ids
	 * it sends are fixed values written in that case.
	 */
	public String etyperesult = null; //获取医生评价类型结果
	public String etypeinfo = null; //获取医生评价类型描述
	public JSONArray etypeList = null; //获取医生评价类型列表
	
	/**
	 * UpdateInsertEvaluate resets insertresult to null before each request, so a request that
	 * returns nothing shows as a failure in case 4005.
	 */
	public String insertresult = null; //添加医生评价结果
	public String insertinfo = null; //添加医生评价描述
	
	/**
	 * The logged-in user's account, filled by UpdateYtxAcct. Case 4007 passes the voip account and
	 * password to ECDeviceKit.init.
	 */
	public String ytxacctresult = null; //获取医生升级账号结果
	public String ytxacctinfo = null; //获取医生升级账号描述
	public String ytxacctsubid = null; //获取医生升级账号主账号
	public String ytxacctsubtoken = null; //获取医生升级账号主账号token
	public String ytxacctvoipacc = null; //获取医生升级账号sipaccount
	public String ytxacctvoippwd = null; //获取医生升级账号sippassword
	
	/**
	 * The staff member's account, filled by UpdateYtxStaffAcct. Case 4008 opens the conversation
	 * with ytxstaffacctvoipacc.
	 */
	public String ytxstaffacctresult = null; //获取接收医生升级账号结果
	public String ytxstaffacctinfo = null; //获取接收医生升级账号描述
	public String ytxstaffacctsubid = null; //获取接收医生升级账号主账号
	public String ytxstaffacctsubtoken = null; //获取接收医生升级账号主账号token
	public String ytxstaffacctvoipacc = null; //获取接收医生升级账号sipaccount
	public String ytxstaffacctvoippwd = null; //获取接收医生升级账号sippassword
	
	/**
	 * Written only inside the thread started by startCallBack.
	 */
	public String ytxcallresult = null; 
	public String ytxcallinfo = null;
	
	//评价数据
	public String type_id = null;
	/**
	 * Set by the popup's send button as String.valueOf of a float rating, so four stars becomes
	 * "4.0". The value is stored as that string.
	 */
	public String ratingnumber = null; //评价分数(医生态度)
	public String ratingnumber2 = null; //评价分数(医生疗效)
	/**
	 * The raw text typed into the popup, untrimmed. It is copied into both evaluation entries.
	 */
	public String mark = null; //评价内容
	
	/**
	 * Filled by UpdateOrg and read by case 4019. orglistcount is a boxed Integer and stays null
	 * until a successful reply.
	 */
	public String orglistresult = null; //标识挂号判断用到的
	public String orglistinfo = null;
	public Integer orglistcount = null;
	public JSONArray orglist = null;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object. Each case
	 * reads fields that a worker thread wrote just before it called sendEmptyMessage, and that
	 * ordering is what makes the fields ready when the case runs.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			// No default branch: codes outside these cases are dropped silently.
			switch(msg.what)
			{
			case 4004: //获取医生评价类型按钮点击
				// "success".equals(...) also covers a null result. A null reply or a parse failure
				// leaves the field as it was, which is null on first use.
				if("success".equals(etyperesult)) //成功
				{
					if(etypeList != null && etypeList.length() > 0) //有评价类型
					{
						CommonMethod.SystemOutLog("------------有评价类型------------",null);
						//添加评价
						final JSONArray tempeva = new JSONArray();
						JSONObject effect = new JSONObject(); //疗效
						JSONObject attitude = new JSONObject(); //态度
						// The two entries share evaluationTypeId "1", the user, the text, org,
						// staff and department, and the "A" source. They differ only in
						// typeDetealsId and in the score field used. ""+opt(...) turns a missing
						// key into the four-letter string "null", not into a JSON null.
						try {
							//态度评价
							attitude.put("evaluationTypeId","1"); //评价类型ID
							attitude.put("typeDetealsId","1001"); //评价详细类型id
							attitude.put("userId",""+ApplicationConfig.loginUser.get("USER_ID")); //用户ID
							attitude.put("mark",mark); //评价内容
							attitude.put("orgId",""+InitActivity.m_staff.opt("ORG_ID")); //机构ID
							attitude.put("evaluationNum",ratingnumber); //评价分数
							attitude.put("staffId",""+InitActivity.m_staff.opt("STAFF_ID")); //医生ID
							attitude.put("depId",""+InitActivity.m_staff.opt("DEP_ID"));//部门Id
							attitude.put("srcType","A");//来源类型（A 安卓端）
							//疗效评价
							effect.put("evaluationTypeId","1"); //评价类型ID
							effect.put("typeDetealsId","1002"); //评价详细类型id
							effect.put("userId",""+ApplicationConfig.loginUser.get("USER_ID")); //用户ID
							effect.put("mark",mark); //评价内容
							effect.put("orgId",""+InitActivity.m_staff.opt("ORG_ID")); //机构ID
							effect.put("evaluationNum",ratingnumber2); //评价分数
							effect.put("staffId",""+InitActivity.m_staff.opt("STAFF_ID")); //医生ID
							effect.put("depId",""+InitActivity.m_staff.opt("DEP_ID"));//部门Id
							effect.put("srcType","A");//来源类型（A 安卓端）
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The attitude entry goes first and the effect entry second.
						// UpdateInsertEvaluate keeps this order when it converts them.
						tempeva.put(attitude);
						tempeva.put(effect);
						// The loading dialog shown by the send button stays up while this runs.
						// Case 4005 decides whether to close it.
						new Thread(){
							@Override
							public void run()
							{
								UpdateInsertEvaluate(tempeva);
								handler.sendEmptyMessage(4005);
							}
						}.start();
					}
					else
					{
						CommonMethod.SystemOutLog("------------无评价类型------------",null);
						Toast.makeText(m_context,etypeinfo,Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
				}
				else
				{
					Toast.makeText(m_context,etypeinfo,Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				
				break;
			case 4005: //提交医生评价
				// A null insertresult means the request returned nothing, because it was reset
				// before the call.
				if(insertresult != null && insertresult.equals("success"))
				{
					// Set to null so the next evaluate-button click builds a fresh popup with
					// empty ratings and text.
					if(popupwindowcomment != null && popupwindowcomment.isShowing())
					{
						popupwindowcomment.dismiss();
						popupwindowcomment = null;
					}
					Toast.makeText(m_context, "添加成功，等待审核中！！", Toast.LENGTH_SHORT).show();
					//--------刷新当前页面----------
					new Thread(){
						@Override
						public void run()
						{
							m_context.m_initactivity.UpdateEvaluateList(""+InitActivity.m_staff.opt("STAFF_ID"));
							m_context.m_initactivity.handler.sendEmptyMessage(4001);
						}
					}.start();
				}
				else
				{
					Toast.makeText(m_context,"添加评价失败",Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 4006: //获取图文咨询的定制服务按钮点击----跳转到图文咨询
				if("success".equals(picturemcdzresult)) //成功
				{
					if(picturemcdzList != null && picturemcdzList.length() > 0) //有定制服务
					{
						// Set to 1 by the first entry whose IS_CONSULT is "Y". For example, with
						// [{IS_CONSULT:"N"},{IS_CONSULT:"Y"}] the loop sets the flag at i=1,
						// starts the chat chain and breaks. A missing key becomes "null", which
						// never equals "Y".
						int is_consult = 0; //是否是去咨询的定制服务
						for(int i=0;i<picturemcdzList.length();i++)
						{
							JSONObject object = (JSONObject)picturemcdzList.opt(i);
							if((""+object.opt("IS_CONSULT")).equals("Y"))
							{
								is_consult = 1;
								CommonMethod.SystemOutLog("------------有定制信息直接去咨询------------",null);
								// Chat is opened through a chain. UpdateYtxAcct posts 4007, which
								// starts UpdateYtxStaffAcct and posts 4008. The loading dialog
								// is closed right after this loop, without waiting for 4008.
								new Thread(){
									@Override
									public void run()
									{
										UpdateYtxAcct();
										handler.sendEmptyMessage(4007);
									}
								}.start();
								break;
							}
						}
						// No entry allows consulting, so the staff member is handed to the
						// purchase screen through its static field before it opens.
						if(is_consult == 0)
						{
							com.garvevo.kz.staff.picturepay.InitActivity.m_staff = InitActivity.m_staff;
							m_context.go(PicturePayActivity.class);
							if(m_context.m_dataloaddialog.isShowing())
								m_context.m_dataloaddialog.dismiss();
						}
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
					else
					{
						// An empty or missing list also leads to the purchase screen.
						CommonMethod.SystemOutLog("------------没有定制信息进入购买------------",null);
						com.garvevo.kz.staff.picturepay.InitActivity.m_staff = InitActivity.m_staff;
						m_context.go(PicturePayActivity.class);
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
				}
				else
				{
					Toast.makeText(m_context,picturemcdzinfo,Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 4007: //获取医生云通讯账号按钮点击
				// ECDeviceKit.init must run here, before 4008, because case 4008 asks ECDeviceKit
				// for its IMKitManager.
				if("success".equals(ytxacctresult)) //成功
				{
					ECDeviceKit.init(ytxacctvoipacc, m_context, SDKCoreHelper.getInstance(ytxacctvoipacc, ytxacctvoippwd));
					CustomUIAndActionManager.initCustomUI();
					//医生接收账户升级
					new Thread(){
						@Override
						public void run()
						{
							UpdateYtxStaffAcct();
							handler.sendEmptyMessage(4008);
						}
					}.start();
				}
				else
				{
					Toast.makeText(m_context,ytxacctinfo,Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				break;
			case 4008: //获取接收医生云通讯账号按钮点击
				if("success".equals(ytxstaffacctresult)) //成功
				{
					// Opens the chat using the staff member's voip account as the peer. The
					// display name is the STAFF_NAME value, or the string "null" if it is missing.
					IMKitManager imKitManager = ECDeviceKit.getIMKitManager();
					imKitManager.startConversationActivity(ytxstaffacctvoipacc, ""+InitActivity.m_staff.opt("STAFF_NAME"), ApplicationConfig.loginUser, "Y");
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				else
				{
					Toast.makeText(m_context,ytxstaffacctinfo,Toast.LENGTH_SHORT).show();
					if(m_context.m_dataloaddialog.isShowing())
						m_context.m_dataloaddialog.dismiss();
				}
				break;
				case 4011: //获取关系结果
					if("success".equals(phonecallresult)) //成功
					{
						if(phonecallList != null && phonecallList.length() > 0) //有电话咨询关系--只需取有且一个
						{
							CommonMethod.SystemOutLog("-----------------------有电话咨询关系-----------------------",null);
							// Only the first relation is used. It reaches PhoneCallDetailActivity
							// through its static consultdetail field, which is set before go.
							com.garvevo.kz.staff.phonecalldetail.InitActivity.consultdetail = (JSONObject)phonecallList.opt(0);
							CommonMethod.SystemOutLog("consultdetail",""+(JSONObject)phonecallList.opt(0));
							m_context.go(PhoneCallDetailActivity.class);
							if(m_context.m_dataloaddialog.isShowing())
								m_context.m_dataloaddialog.dismiss();
						}
						else
						{
							CommonMethod.SystemOutLog("-----------------------无电话咨询关系-----------------------",null);
							// No relation yet, so the phone consultation purchase screen opens
							// instead.
							com.garvevo.kz.staff.phonecallpay.InitActivity.m_staff = InitActivity.m_staff;
							m_context.go(PhoneCallPayActivity.class);
							if(m_context.m_dataloaddialog.isShowing())
								m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context,phonecallinfo,Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
					
					break;
				
				case 4019://挂号相关信息
					if("success".equals(orglistresult))
					{
						// Only the first organisation in the list is handed to the duty list
						// screen. The staff screen's own InitActivity.m_org is not set here, so a
						// later registration click fetches again.
						if(orglist!=null && orglist.length()>0)
						{
							com.garvevo.kz.service.reg.dutylist.InitActivity.m_staff = InitActivity.m_staff;
							com.garvevo.kz.service.reg.dutylist.InitActivity.m_org = (JSONObject)orglist.opt(0);
							m_context.go(DutyListActivity.class);
						}
						else
						{
							Toast.makeText(m_context,"该医生医院未找到",Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(m_context,orglistinfo,Toast.LENGTH_SHORT).show();
					}
					// The registration click starts this request without showing the dialog. The
					// isShowing check keeps this dismissal harmless in that case.
					if(m_context.m_dataloaddialog.isShowing()) 
						m_context.m_dataloaddialog.dismiss();
					break;
				case 4021: //获取返回给前端的初始化定制服务信息
					if("success".equals(picturemcdzresultinit)) //成功
					{
						if(picturemcdzListinit != null && picturemcdzListinit.length() > 0) //有定制服务
						{
							// Changes the price label to "去咨询" on the first entry whose IS_CONSULT
							// is "Y". Otherwise the label is left as it was.
							for(int i=0;i<picturemcdzListinit.length();i++)
							{
								JSONObject object = (JSONObject)picturemcdzListinit.opt(i);
								if((""+object.opt("IS_CONSULT")).equals("Y"))
								{
									CommonMethod.SystemOutLog("------------有定制信息直接去咨询------------",null);
									m_context.m_initactivity.m_staffpicprice.setText("去咨询");
									break;
								}
							}
							if(m_context.m_dataloaddialog.isShowing())
								m_context.m_dataloaddialog.dismiss();
						}
						else
						{
							CommonMethod.SystemOutLog("------------没有定制信息进入购买------------",null);
							if(m_context.m_dataloaddialog.isShowing())
								m_context.m_dataloaddialog.dismiss();
						}
					}
					else
					{
						Toast.makeText(m_context,picturemcdzinfoinit,Toast.LENGTH_SHORT).show();
						if(m_context.m_dataloaddialog.isShowing())
							m_context.m_dataloaddialog.dismiss();
					}
					
					
					break;
			} //switch
			
		} //handleMessage
	};
	
	//点击事件监听
	public void onClick(View view)
	{
		// Dispatches on view id. Ids not listed fall to default and do nothing.
		switch(view.getId())
		{
			case R.id.staff_back: //后退上一页
				m_context.finish();
				break;
			case R.id.staff_concern: //关注医生
				if(ApplicationConfig.loginUser == null) //用户未登录
				{
					Toast.makeText(m_context, "请登录后再关注！", Toast.LENGTH_SHORT).show();
					m_context.go(UserLoginActivity.class);
				}
				else
				{
					// Expects USER_ID in loginUser to be stored as an Integer. Declared final so
					// the worker thread can use it.
					final BigDecimal loginUserID = new BigDecimal((Integer)ApplicationConfig.loginUser.get("USER_ID"));
					if(InitActivity.m_staff != null) //关注的医生不为空
					{
						ImageView imgid = (ImageView)m_context.findViewById(R.id.staff_concern);
						// m_iscollect picks delete or add. Either way the result is handled by
						// m_initactivity's handler under 4002 or 4003, not by this class.
						if(m_context.m_initactivity.m_iscollect) //已关注，点击取消关注
						{
							CommonMethod.SystemOutLog("--移除关注--",null);
							m_context.m_dataloaddialog.show();
							new Thread(){
								@Override
								public void run()
								{
									m_context.m_initactivity.DeleteConcern(loginUserID);
									m_context.m_initactivity.handler.sendEmptyMessage(4002);
								}
							}.start();
						}
						else //未关注，点击进行关注
						{
							CommonMethod.SystemOutLog("--加入关注--",null);
							m_context.m_dataloaddialog.show();
							new Thread(){
								@Override
								public void run()
								{
									m_context.m_initactivity.AddConcern(loginUserID);
									m_context.m_initactivity.handler.sendEmptyMessage(4003);
								}
							}.start();
						}
					}
					else
						Toast.makeText(m_context, "请选择关注的医生！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.staff_reglayout: //预约挂号
				CommonMethod.SystemOutLog("-----预约挂号-----",null);
				TextView staffreg = (TextView)m_context.findViewById(R.id.staff_reg);
				// The decision reads the text the label currently shows, so whatever sets
				// staff_reg controls whether registration is offered.
				if(!staffreg.getText().toString().trim().equals("已满")) //号源未达到上限
				{
					if(ApplicationConfig.loginUser == null) //用户未登录
					{
						Toast.makeText(m_context, "请登录后再进行挂号！", Toast.LENGTH_SHORT).show();
						m_context.go(UserLoginActivity.class);
					}
					else
					{
						// A cached org opens the duty list at once. Otherwise the org is fetched
						// first and case 4019 opens the duty list.
						if(InitActivity.m_org != null) //医院编号不为空
						{

							com.garvevo.kz.service.reg.dutylist.InitActivity.m_staff = InitActivity.m_staff;
							com.garvevo.kz.service.reg.dutylist.InitActivity.m_org = InitActivity.m_org;
							m_context.go(DutyListActivity.class);
						}
						else
						{
							//重新获取挂号医院
							new Thread()
							{
								public void run()
								{
									
									UpdateOrg();
									handler.sendEmptyMessage(4019);
								}
							}.start();
						}
					}
				}
				break;
			case R.id.staff_picturelayout: //图文咨询
				CommonMethod.SystemOutLog("-----图文咨询-----",null);
				TextView staffpic = (TextView)m_context.findViewById(R.id.staff_picture);
				// As with registration, the displayed label text decides whether the service is
				// open.
				if(!staffpic.getText().toString().trim().equals("暂未开通")) //服务已开通
				{
					if(ApplicationConfig.loginUser == null) //用户未登录
					{
						Toast.makeText(m_context, "请登录后再进行咨询！", Toast.LENGTH_SHORT).show();
						m_context.go(UserLoginActivity.class);
					}
					else
					{
						// The dialog is shown before the thread starts. Every branch of case 4006
						// closes it.
						m_context.m_dataloaddialog.show();
						new Thread(){
							@Override
							public void run()
							{
								UpdatePictureMcDZ();
								handler.sendEmptyMessage(4006);
							}
						}.start();
					}
				}
				break;
			case R.id.staff_phonecalllayout: //电话咨询
				CommonMethod.SystemOutLog("-----------------电话咨询-----------------",null);
				TextView staffphonecall = (TextView)m_context.findViewById(R.id.staff_phonecall);
				// Same label-text gate as picture consultation; case 4011 closes the dialog on
				// every branch.
				if(!staffphonecall.getText().toString().trim().equals("暂未开通")) //服务已开通
				{
					if(ApplicationConfig.loginUser == null) //用户未登录
					{
						Toast.makeText(m_context, "请登录后再进行咨询！", Toast.LENGTH_SHORT).show();
						m_context.go(UserLoginActivity.class);
					}
					else
					{
						m_context.m_dataloaddialog.show();
						new Thread(){
							@Override
							public void run()
							{
								UpdateExpertUserRel();
								handler.sendEmptyMessage(4011);
							}
						}.start();
					}
				}
				break;
			case R.id.staff_remarktitlelayout: //详细信息
				// Highlights the chosen tab, then shows its panel and hides the other.
				SetTabChangeShow(R.id.staff_remark);
				m_context.LayoutShowOrHide(R.id.staff_remarklayout, true);
				m_context.LayoutShowOrHide(R.id.staff_evaluatelayout, false);
				break;
			case R.id.staff_evaluatetitlelayout: //患者评价
				SetTabChangeShow(R.id.staff_evaluate);
				m_context.LayoutShowOrHide(R.id.staff_remarklayout, false);
				m_context.LayoutShowOrHide(R.id.staff_evaluatelayout, true);
				break;
			case R.id.staff_evaluatebuttonlayout: //评价按钮层点击----点击评价按钮，弹出评论框
				if(ApplicationConfig.loginUser != null)
				{
					// A second click on the button closes an open popup without clearing the
					// field. Only cancel, back and a successful submit set it to null.
					if(popupwindowcomment != null && popupwindowcomment.isShowing())
					{
						popupwindowcomment.dismiss();
					}
					else
					{
						// Builds a new PopupWindow on every open, so earlier ratings and text are
						// never reused.
						InitPopuWindowCommentView();
						int xoff=0;
						int yoff=0;
						int[] location = new int[2];
						// xoff and yoff are zero. getHeight returns the height given to the
						// constructor, WRAP_CONTENT (-2). So a button at screen y=800 places the
						// popup's top at y=798.
						view.getLocationOnScreen(location);
						// Focus lets the EditText take input. ADJUST_RESIZE resizes the window
						// when the soft keyboard opens.
						popupwindowcomment.setFocusable(true); //获取焦点
						popupwindowcomment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						popupwindowcomment.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + xoff, location[1] + yoff + popupwindowcomment.getHeight());
					}
				}
				else
				{
					Toast.makeText(m_context, "请登录后再评价！", Toast.LENGTH_SHORT).show();
					m_context.go(UserLoginActivity.class);
				}
				
				break;
			default:
				break;
		}
	}
	
	//获取返回给前端的定制服务(图文咨询)
	public void UpdatePictureMcDZ()
	{
		// Runs on a worker thread and blocks on the network call. loginUser must be non-null,
		// which the picture consultation click checks before starting the thread.
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "dzService"); //必填写
		param.put("method", "getMcDz"); //必填写
		param.put("userId",String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID"))); //请求参数
		CommonMethod.SystemOutLog("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
		param.put("staffId",""+InitActivity.m_staff.opt("STAFF_ID")); //医生id
		param.put("status","C"); //状态
		param.put("productCode","DZ_ZX_TXT"); //定制种类
		param.put("transStatus","S"); //交易状态
		
		// A null reply leaves every field unchanged. On success only the list and count are
		// written; otherwise only info is written.
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				picturemcdzresult = (String)jsonObject.opt("result");
				if("success".equals(picturemcdzresult)) //成功
				{
					CommonMethod.SystemOutLog("picturemcdzresult",picturemcdzresult);
					picturemcdzList = (JSONArray)jsonObject.opt("dzList");
					CommonMethod.SystemOutLog("picturemcdzList",picturemcdzList);
					picturemcdzcount = (Integer) jsonObject.opt("dzCount");
					CommonMethod.SystemOutLog("picturemcdzcount",picturemcdzcount);
				}
				else
				{
					picturemcdzinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("picturemcdzinfo",picturemcdzinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//获取返回给前端的定制服务(图文咨询)
	public void UpdatePictureMcDZInit()
	{
		// Sends the same request as UpdatePictureMcDZ but writes the separate init fields, which
		// only case 4021 reads.
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "dzService"); //必填写
		param.put("method", "getMcDz"); //必填写
		param.put("userId",String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID"))); //请求参数
		CommonMethod.SystemOutLog("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
		param.put("staffId",""+InitActivity.m_staff.opt("STAFF_ID")); //医生id
		param.put("status","C"); //状态
		param.put("productCode","DZ_ZX_TXT"); //定制种类
		param.put("transStatus","S"); //交易状态
		
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				picturemcdzresultinit = (String)jsonObject.opt("result");
				if("success".equals(picturemcdzresultinit)) //成功
				{
					CommonMethod.SystemOutLog("picturemcdzresultinit",picturemcdzresultinit);
					picturemcdzListinit = (JSONArray)jsonObject.opt("dzList");
					CommonMethod.SystemOutLog("picturemcdzListinit",picturemcdzListinit);
					picturemcdzcountinit = (Integer) jsonObject.opt("dzCount");
					CommonMethod.SystemOutLog("picturemcdzcountinit",picturemcdzcountinit);
				}
				else
				{
					picturemcdzinfoinit = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("picturemcdzinfoinit",picturemcdzinfoinit);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//获取返回给前端的机构信息
	public void UpdateOrg()
	{
		// Fixed filters ask for the staff member's own organisation, using ORG_ID from
		// InitActivity.m_staff.
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "regService"); //必填写
		param.put("method", "getOrg"); //必填写
		param.put("isRegOrg","Y");
		param.put("orgNature","1");
		param.put("status","C");
		param.put("orgId",""+InitActivity.m_staff.opt("ORG_ID"));
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				orglistresult = (String)jsonObject.opt("result");
				if("success".equals(orglistresult)) //成功
				{
					CommonMethod.SystemOutLog("orglistresult",orglistresult);
					// The list and count are read from orgList and orgCount. Case 4019 uses only
					// the first list entry.
					orglist = (JSONArray)jsonObject.opt("orgList");
					CommonMethod.SystemOutLog("orglist",orglist);
					orglistcount = (Integer) jsonObject.opt("orgCount");
					CommonMethod.SystemOutLog("orglistcount",orglistcount);
				}
				else
				{
					orglistinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("orglistinfo",orglistinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//获取返回给前端的电话咨询关系
		public void UpdateExpertUserRel()
		{
			// Asks for relations of type "2" between the logged-in user and this staff member.
			// Case 4011 treats any non-empty list as an existing relation.
			Map<String,Object> param = new HashMap<String,Object>(); //请求参数
			param.put("service", "consultService"); //必填写
			param.put("method", "getExpertUserRel"); //必填写
			param.put("userId",String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID"))); //请求参数
			CommonMethod.SystemOutLog("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
			param.put("staffId",""+InitActivity.m_staff.opt("STAFF_ID")); //医生id
			param.put("relType","2"); //关系种类
			
			String resultMap = RegAction.callMethod(param); //处理获取到的Map
			CommonMethod.SystemOutLog("resultMap",resultMap);
			if(resultMap != null) //结果不为空
			{
				try {
					JSONObject jsonObject = new JSONObject(resultMap);
					phonecallresult = (String)jsonObject.opt("result");
					if("success".equals(phonecallresult)) //成功
					{
						CommonMethod.SystemOutLog("phonecallresult",phonecallresult);
						phonecallList = (JSONArray)jsonObject.opt("rels");
						CommonMethod.SystemOutLog("phonecallList",phonecallList);
						phonecallcount = (Integer) jsonObject.opt("count");
						CommonMethod.SystemOutLog("phonecallcount",phonecallcount);
					}
					else
					{
						phonecallinfo = (String)jsonObject.opt("info");
						CommonMethod.SystemOutLog("phonecallinfo",phonecallinfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	//获取医生评价类型
	public void UpdateEvaluateType()
	{
		// Asks for the evaluation types under parent "1". Only whether the list is empty is used
		// afterwards.
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "consultService"); //必填写
		param.put("method", "getEvaluationType"); //必填写
		param.put("parentId", "1");
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				etyperesult = (String)jsonObject.opt("result");
				if("success".equals(etyperesult)) //成功
				{
					CommonMethod.SystemOutLog("etyperesult",etyperesult);
					etypeList = (JSONArray)jsonObject.opt("evaluationTypes");
					CommonMethod.SystemOutLog("etypeList",etypeList);
				}
				else
				{
					etypeinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("etypeinfo",etypeinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//提交评价
	public void UpdateInsertEvaluate(JSONArray evaluations)
	{
		// Each element must be a JSONObject. It is converted by CommonMethod.toHashMap and sent as
		// a list under the key "evaluations", in array order.
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "consultService"); //必填写
		param.put("method", "addEvaluations"); //必填写
		ArrayList<Map<String,Object>> m_feelist = new ArrayList<Map<String,Object>>();
		for(int i=0;i<evaluations.length();i++)
		{
			JSONObject object = (JSONObject)evaluations.opt(i);
			m_feelist.add(CommonMethod.toHashMap(object));
		}
		param.put("evaluations", m_feelist);
		// Cleared before the call so that a reply from an earlier submit can never make case 4005
		// report success.
		insertresult = null;
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		CommonMethod.SystemOutLog("resultMap",resultMap);
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				insertresult = (String)jsonObject.opt("result");
				if("success".equals(insertresult)) //成功
				{
					CommonMethod.SystemOutLog("insertresult",insertresult);
				}
				else
				{
					insertinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("insertinfo",insertinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//获取医生升级账号
	public void UpdateYtxAcct()
	{
		// Requests the account for the logged-in user. UpdateYtxStaffAcct sends the same method
		// but with the staff member's USER_ID.
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "consultService"); //必填写
		param.put("method", "ytxAcct"); //必填写
		param.put("userId", String.valueOf((Integer)ApplicationConfig.loginUser.get("USER_ID")));
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				ytxacctresult = (String)jsonObject.opt("result");
				if("success".equals(ytxacctresult)) //成功
				{
					CommonMethod.SystemOutLog("ytxacctresult",ytxacctresult);
					// All four account values are read only on success. A failed reply writes only
					// ytxacctinfo, so values from an earlier success stay in place.
					ytxacctsubid = (String)jsonObject.opt("subAccountSid");
					CommonMethod.SystemOutLog("ytxacctsubid",ytxacctsubid);
					ytxacctsubtoken = (String)jsonObject.opt("subToken");
					ytxacctvoipacc = (String)jsonObject.opt("voipAccount");
					CommonMethod.SystemOutLog("ytxacctvoipacc",ytxacctvoipacc);
					ytxacctvoippwd = (String)jsonObject.opt("voipPwd");
				}
				else
				{
					ytxacctinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("ytxacctinfo",ytxacctinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//获取接收医生升级账号
	public void UpdateYtxStaffAcct()
	{
		// Uses the staff member's USER_ID from InitActivity.m_staff, turned into a string. A
		// missing key sends "null".
		Map<String,Object> param = new HashMap<String,Object>(); //请求参数
		param.put("service", "consultService"); //必填写
		param.put("method", "ytxAcct"); //必填写
		param.put("userId", ""+InitActivity.m_staff.opt("USER_ID"));
		String resultMap = RegAction.callMethod(param); //处理获取到的Map
		if(resultMap != null) //结果不为空
		{
			try {
				JSONObject jsonObject = new JSONObject(resultMap);
				ytxstaffacctresult = (String)jsonObject.opt("result");
				if("success".equals(ytxstaffacctresult)) //成功
				{
					CommonMethod.SystemOutLog("ytxstaffacctresult",ytxstaffacctresult);
					ytxstaffacctsubid = (String)jsonObject.opt("subAccountSid");
					CommonMethod.SystemOutLog("ytxstaffacctsubid",ytxstaffacctsubid);
					ytxstaffacctsubtoken = (String)jsonObject.opt("subToken");
					ytxstaffacctvoipacc = (String)jsonObject.opt("voipAccount");
					CommonMethod.SystemOutLog("ytxstaffacctvoipacc",ytxstaffacctvoipacc);
					ytxstaffacctvoippwd = (String)jsonObject.opt("voipPwd");
				}
				else
				{
					ytxstaffacctinfo = (String)jsonObject.opt("info");
					CommonMethod.SystemOutLog("ytxstaffacctinfo",ytxstaffacctinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shared by the evaluate button, case 4005, the cancel icon and the back-key listener. Null
	 * means that no popup from this class is open.
	 */
	public PopupWindow popupwindowcomment;
	public void InitPopuWindowCommentView()
	{
		//加载评论view
		View customView = m_context.getLayoutInflater().inflate(R.layout.evaluatepoplayout, null, false);
		//创建并显示popWindow
		popupwindowcomment = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Takes the full width and wraps its content in height. The fade style animates both
		// showing and dismissing.
		popupwindowcomment.setAnimationStyle(R.style.AnimationFade);

		// These views are captured by the send listener below, so they are final.
		final EditText content = (EditText)customView.findViewById(R.id.evaluatepop_content);
		final RatingBar rb = (RatingBar)customView.findViewById(R.id.evaluatepop_ratingbar);
		final RatingBar rb2 = (RatingBar)customView.findViewById(R.id.evaluatepop_ratingbar2);
		ImageView cancel = (ImageView)customView.findViewById(R.id.evaluatepop_cancel);
		// Dismisses and clears the field so the next evaluate click builds a new popup.
		cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				popupwindowcomment.dismiss();
				popupwindowcomment = null;
			}
			
		});
		// The content view must be focusable in touch mode to receive the back key through its
		// OnKeyListener.
		customView.setFocusable(true);  
		customView.setFocusableInTouchMode(true); 
		customView.setOnKeyListener(new OnKeyListener()
	      {
	         @Override
	         public boolean onKey(View arg0, int arg1, KeyEvent arg2)
	         {
	        	 // Back dismisses the popup. Returning false lets the event keep propagating, and
	        	 // the listener is not limited to key-down events.
	        	 if(arg1 == KeyEvent.KEYCODE_BACK)
	        	 {	
						if(popupwindowcomment != null)
						{
							popupwindowcomment.dismiss();
							popupwindowcomment = null;
						}
	        	 }
	        	 return false;
	         }
	      });
		  TextView send = (TextView)customView.findViewById(R.id.evaluatepop_evaluatebutton);
		  send.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Checks run in order: attitude score, then effect score, then text. A rating
				// below 1 means no star was chosen. Text made only of spaces passes because it is
				// not trimmed.
				if(rb.getRating() < 1)
					Toast.makeText(m_context,"请选择医生态度评价分数！！",Toast.LENGTH_SHORT).show();
				else if(rb2.getRating() < 1)
					Toast.makeText(m_context,"请选择医生疗效评价分数！！",Toast.LENGTH_SHORT).show();
				else if(content.getText().toString().equals("") || content.getText().toString().length() < 1)
					Toast.makeText(m_context,"请输入您对医生的评价！！",Toast.LENGTH_SHORT).show();
				else
				{
					// Stored before the thread starts, because case 4004 copies these fields into
					// the two entries it sends.
					ratingnumber = String.valueOf(rb.getRating());
					ratingnumber2 = String.valueOf(rb2.getRating());
					mark = content.getText().toString();
					m_context.m_dataloaddialog.show();
					// Evaluation types are fetched first. Case 4004 then builds and submits the
					// entries.
					new Thread(){
						public void run()
						{
							UpdateEvaluateType();
							handler.sendEmptyMessage(4004);
						}
					}.start();
				}
			}
			  
		  });
		
	}
	
	//按键事件
	public boolean onKeyDown(int keycode,KeyEvent event)
	{
		// Back and menu are reported as handled; back always closes the screen.
		boolean flag = false;
		// Back finishes the screen. Back and menu return true as consumed, and any other key
		// returns false so the caller can handle it.
		switch(keycode)
		{
			case KeyEvent.KEYCODE_BACK:
				m_context.finish();
				flag = true;
				break;
			case KeyEvent.KEYCODE_MENU:
				flag = true;
				break;
			default:
				break;
		}
		return flag;
	}
	
	//构造方法
	public EventActivity(StaffActivity context)
	{
		// Only stores the activity. The handler above is created while this object is built, on
		// the same thread.
		m_context = context;
	}
	
	//切换标签选中样式
	public void SetTabChangeShow(int checkid)
	{
		// The two arrays are parallel: the text at index i belongs with the underline view at the
		// same index.
		int[] arrayid = {R.id.staff_remark,R.id.staff_evaluate};
		int[] arrayline = {R.id.staff_remarkline,R.id.staff_evaluateline};
		for(int i=0;i<arrayid.length;i++)
		{
			if(arrayid[i] == checkid) //选中
			{
				TextView checktext = (TextView)m_context.findViewById(arrayid[i]);
				// The selected tab gets the teal colour on both its text and its underline.
				// Unselected tabs get grey text and a light grey line.
				checktext.setTextColor(Color.rgb(16, 132, 157));
				View checkline = (View)m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(16, 132, 157));
			}
			else //没有选中
			{
				TextView othertext = (TextView)m_context.findViewById(arrayid[i]);
				othertext.setTextColor(Color.rgb(102, 102, 102));
				View checkline = (View)m_context.findViewById(arrayline[i]);
				checkline.setBackgroundColor(Color.rgb(227, 227, 227));
			}
		}
	}

	/**
	 * Starts its own worker thread and posts no message, so the main thread never receives its
	 * result. loginUser and InitActivity.m_staff must both be non-null.
	 */
	public void startCallBack() {
        new Thread() {
            public void run() {
            	// 判断是否是医生升级账号
                Map<String,Object> param = new HashMap<String,Object>(); //请求参数
				param.put("service", "consultService"); //必填写
				param.put("method", "ytxAcct"); //必填写
				param.put("userId",""+ApplicationConfig.loginUser.get("USER_ID")); //请求参数
				CommonMethod.SystemOutLog("userId", ""+ApplicationConfig.loginUser.get("USER_ID"));
				// staffId is put as the raw value returned by opt, not as a string. userId, by
				// contrast, is converted with ""+.
				param.put("staffId",InitActivity.m_staff.opt("USER_ID")); //医生userid
				CommonMethod.SystemOutLog("staffId", InitActivity.m_staff.opt("USER_ID"));
				param.put("relType","2"); //关系种类
				
				String resultMap = RegAction.callMethod(param); //处理获取到的Map
				if(resultMap != null) //结果不为空
				{
					try {
						JSONObject jsonObject = new JSONObject(resultMap);
						// The result and info are only stored and logged here.
						ytxcallresult = (String)jsonObject.opt("result");
						if("success".equals(ytxcallresult)) //成功
						{
							CommonMethod.SystemOutLog("ytxcallresult",ytxcallresult);
						}
						else
						{
							ytxcallinfo = (String)jsonObject.opt("info");
							CommonMethod.SystemOutLog("ytxcallinfo",ytxcallinfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            }
        }.start();

    }
}
