/*
 * Drives the add-a-relative screen of AddFriendsActivity. It checks the typed name, sex and ID
 * card, then asks the server for an account by ID card; if none exists it asks by mobile number,
 * and if still none it registers a new account from the form and links it to the logged-in user.
 * Each network call runs on its own thread, writes its outcome into the public fields, then posts
 * a code (3005, 3006, 3008 or 3007) to the handler. The handler reads those fields, updates the UI
 * and starts the next step. A found account is shown in a confirmation popup whose add button
 * links the record that judge selects.
 */
package com.garvevo.kz.my.myfriends.addfrineds;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity
{
	/**
	 * The owning activity; every view lookup, toast, popup toggle, dialog check and finish in this
	 * class goes through it.
	 */
	public AddFriendsActivity m_context = null;
	
	// 根据身份证获取用户信息状态信息描述
	public String idcardresult = null;
	/**
	 * Server's info text when the ID-card lookup did not return success; the 3005 toast shows it,
	 * or a default message when it is null.
	 */
	public String idcardinfo = null;
	// 根据身份证获取用户信息
	public JSONObject idcarduserinfo = null;
	// 根据手机号获取用户信息状态信息描述
	public String mobileresult = null;
	/**
	 * Server's info text when the mobile lookup did not return success; used by the 3006 toast the
	 * same way.
	 */
	public String mobileinfo = null;
	// 根据手机号获取用户信息
	public JSONObject mobileuserinfo = null;
	// 添加亲友
	public String addfriendresult = null;
	/**
	 * Server's info text when linking failed; shown by the 3007 toast, with a default when null.
	 */
	public String addfriendinfo = null;
	// 注册用户状态信息描述
	public String reguserresult = null;
	/**
	 * Server's info text when registration failed; shown by the 3008 toast, with a default when
	 * null.
	 */
	public String reguserinfo = null;
	// 注册用户
	public JSONObject reguser = null;
	
	// 用户姓名
	public String username = null;
	// 用户性别
	public String usersex = null;
	// 用户身份证号
	public String useridcard = null;
	// 用户手机号
	public String usermobile = null;
	// 用户家庭地址
	public String useraddress = null;
	
	// 查询类型（身份证、手机号）
	public final int idcard = 0;
	public final int mobile = 1;
	
	// 真正用哪种类型的元素判断（身份证、手机号）
	public int judge = 0;
	
	public EventActivity(AddFriendsActivity addFriendsActivity)
	{
		m_context = addFriendsActivity;
	}
	
	/**
	 * Routes a click by the view's id; the popup's own buttons and the back button share the rule
	 * that a visible popup is closed before anything else happens.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.addmyfriends_back :
				// Back first dismisses the popup if it is showing; only when the popup is already
				// hidden does it close the activity.
				if (m_context.findViewById(R.id.addmyfriends_addinfopoplayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.addmyfriends_addinfopoplayout, false);
				}
				else
				{
					// 返回
					m_context.finish();
				}
				break;
			
			case R.id.addmyfriends_goaddlayout :
				CommonMethod.SystemOutLog("-----确认添加-----", null);
				// Starts the chain: validation, then the ID-card lookup, then the handler cases.
				AddFriends();
				break;
			
			case R.id.addmyfriends_addinfopoplayout :
				if (m_context.findViewById(R.id.addmyfriends_addinfopoplayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.addmyfriends_addinfopoplayout, false);
				}
				break;
			
			case R.id.addmyfriends_add :
				
				// judge is 0 after the 3005 popup and 1 after the 3006 popup, so it picks the
				// lookup record the popup is showing. Both ids are turned into strings before
				// comparing, so an Integer 42 and a String "42" both become "42" and match.
				if (judge == 0)
				{
					if (("" + ApplicationConfig.loginUser.get("USER_ID")).equals("" + idcarduserinfo.opt("USER_ID"))) // 自己
					{
						Toast.makeText(m_context, "不能添加自己为好友！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				{
					if (("" + ApplicationConfig.loginUser.get("USER_ID")).equals("" + mobileuserinfo.opt("USER_ID"))) // 自己
					{
						Toast.makeText(m_context, "不能添加自己为好友！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				// The link request runs off the calling thread; its outcome reaches the UI only
				// through addfriendresult and message 3007.
				new Thread()
				{// 线程
					@Override
					public void run()
					{
						if (judge == 0)
						{
							UpdateAddFriend(idcarduserinfo.opt("USER_ID") + "");
						}
						else
						{
							UpdateAddFriend(mobileuserinfo.opt("USER_ID") + "");
						}
						
						// 3007 is posted whether the call succeeded or not; the handler decides by
						// reading addfriendresult.
						handler.sendEmptyMessage(3007); // 发送消息
					};
				}.start();
				break;
			
			case R.id.addmyfriends_cencal :
				if (m_context.findViewById(R.id.addmyfriends_addinfopoplayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.addmyfriends_addinfopoplayout, false);
				}
				break;
		}
	}
	
	/**
	 * Made with the no-argument constructor, so it uses the looper of the thread that builds this
	 * object. Worker threads post only a message code; all state passes through the shared fields.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			// Sequence: 3005 either shows the popup or starts the mobile lookup; 3006 either shows
			// the popup or starts registration; 3008 starts the link; 3007 ends the chain.
			switch (msg.what)
			{
				case 3005 :
					CommonMethod.SystemOutLog("-----AddFriends_UpdateCheckUserOnByIdCard-----", null);
					// Three outcomes: success with a user record fills the popup; success with no
					// record falls through to the mobile lookup; any other result, including null
					// after a failed request, shows a toast.
					if (idcardresult != null && idcardresult.equals("success"))
					{
						if (idcarduserinfo != null && idcarduserinfo.length() > 0)
						{
							TextView friendname = (TextView) m_context.findViewById(R.id.addmyfriends_friendname);
							// A missing key makes opt return null, and an empty value fails the
							// string checks; in both cases the placeholder text is shown.
							if (idcarduserinfo.opt("NAME_CN") != null && !(idcarduserinfo.opt("NAME_CN") + "").equals("") && (idcarduserinfo.opt("NAME_CN") + "").length() > 0)
							{
								friendname.setText(idcarduserinfo.opt("NAME_CN") + "");
							}
							else
							{
								friendname.setText("暂无");
							}
							
							TextView friendidcard = (TextView) m_context.findViewById(R.id.addmyfriends_friendidcard);
							if (idcarduserinfo.opt("ID_CARD") != null && !(idcarduserinfo.opt("ID_CARD") + "").equals("") && (idcarduserinfo.opt("ID_CARD") + "").length() > 0)
							{
								friendidcard.setText(idcarduserinfo.opt("ID_CARD") + "");
							}
							else
							{
								friendidcard.setText("暂无");
							}
							
							TextView friendsex = (TextView) m_context.findViewById(R.id.addmyfriends_friendsex);
							if (idcarduserinfo.opt("SEX") != null && !(idcarduserinfo.opt("SEX") + "").equals("") && (idcarduserinfo.opt("SEX") + "").length() > 0)
							{
								// Sex codes follow what AddFriends sends: "1" is shown as male,
								// "2" as female, and anything else as unknown.
								if ((idcarduserinfo.opt("SEX") + "").equals("1"))
								{// 男
									friendsex.setText("男");
								}
								else if ((idcarduserinfo.opt("SEX") + "").equals("2"))
								{// 女
									friendsex.setText("女");
								}
								else
								{// 未知
									friendsex.setText("未知");
								}
							}
							else
							{
								friendsex.setText("未知");
							}
							
							TextView friendmobile = (TextView) m_context.findViewById(R.id.addmyfriends_friendmobile);
							if (idcarduserinfo.opt("MOBILE") != null && !(idcarduserinfo.opt("MOBILE") + "").equals("") && (idcarduserinfo.opt("MOBILE") + "").length() > 0)
							{
								friendmobile.setText(idcarduserinfo.opt("MOBILE") + "");
							}
							else
							{
								friendmobile.setText("暂无");
							}
							
							TextView friendaddress = (TextView) m_context.findViewById(R.id.addmyfriends_friendaddress);
							if (idcarduserinfo.opt("HOME_ADDR") != null && !(idcarduserinfo.opt("HOME_ADDR") + "").equals("") && (idcarduserinfo.opt("HOME_ADDR") + "").length() > 0)
							{
								friendaddress.setText(idcarduserinfo.opt("HOME_ADDR") + "");
							}
							else
							{
								friendaddress.setText("暂无");
							}
							// Records that the popup holds the ID-card record, so the add button
							// links idcarduserinfo.
							judge = 0;
							m_context.LayoutShowOrHide(R.id.addmyfriends_addinfopoplayout, true);
						}
						else
						{
							// No account matches this ID card, so the mobile field is checked and
							// used for a second lookup. If that check fails, only a toast is
							// shown.
							EditText mobileet = (EditText) m_context.findViewById(R.id.addmyfriends_mobile);
							String mobilestr = mobileet.getText().toString().trim();
							if (TextUtils.isEmpty(mobilestr))
							{
								Toast.makeText(m_context, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
							}
							else if (!ValUtil.isMobile(mobilestr))
							{ // 校验手机号
								Toast.makeText(m_context, "联系电话输入有误！", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// Kept for UpdateRegUser, which sends it if registration is
								// needed.
								usermobile = mobilestr;
								
								new Thread()
								{// 线程
									@Override
									public void run()
									{
										// mobilestr is effectively final, so the anonymous thread
										// can capture it.
										UpdateCheckUserOnByMobile(mobilestr);
										handler.sendEmptyMessage(3006); // 发送消息
									};
								}.start();
							}
						}
					}
					else
					{
						// The chain stops here, so the loading dialog is dismissed if it is
						// showing.
						Toast.makeText(m_context, idcardinfo != null ? idcardinfo : "查找失败", Toast.LENGTH_SHORT).show();
						if (m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				
				case 3006 :
					CommonMethod.SystemOutLog("-----AddFriends_UpdateCheckUserOnByMobile-----", null);
					if (mobileresult != null && mobileresult.equals("success"))
					{
						if (mobileuserinfo != null && mobileuserinfo.length() > 0)
						{
							TextView friendname = (TextView) m_context.findViewById(R.id.addmyfriends_friendname);
							if (mobileuserinfo.opt("NAME_CN") != null && !(mobileuserinfo.opt("NAME_CN") + "").equals("") && (mobileuserinfo.opt("NAME_CN") + "").length() > 0)
							{
								friendname.setText(mobileuserinfo.opt("NAME_CN") + "");
							}
							else
							{
								friendname.setText("暂无");
							}
							
							TextView friendidcard = (TextView) m_context.findViewById(R.id.addmyfriends_friendidcard);
							if (mobileuserinfo.opt("ID_CARD") != null && !(mobileuserinfo.opt("ID_CARD") + "").equals("") && (mobileuserinfo.opt("ID_CARD") + "").length() > 0)
							{
								friendidcard.setText(mobileuserinfo.opt("ID_CARD") + "");
							}
							else
							{
								friendidcard.setText("暂无");
							}
							
							TextView friendsex = (TextView) m_context.findViewById(R.id.addmyfriends_friendsex);
							if (mobileuserinfo.opt("SEX") != null && !(mobileuserinfo.opt("SEX") + "").equals("") && (mobileuserinfo.opt("SEX") + "").length() > 0)
							{
								if ((mobileuserinfo.opt("SEX") + "").equals("1"))
								{// 男
									friendsex.setText("男");
								}
								else if ((mobileuserinfo.opt("SEX") + "").equals("2"))
								{// 女
									friendsex.setText("女");
								}
								else
								{// 未知
									friendsex.setText("未知");
								}
							}
							else
							{
								friendsex.setText("未知");
							}
							
							TextView friendmobile = (TextView) m_context.findViewById(R.id.addmyfriends_friendmobile);
							if (mobileuserinfo.opt("MOBILE") != null && !(mobileuserinfo.opt("MOBILE") + "").equals("") && (mobileuserinfo.opt("MOBILE") + "").length() > 0)
							{
								friendmobile.setText(mobileuserinfo.opt("MOBILE") + "");
							}
							else
							{
								friendmobile.setText("暂无");
							}
							
							TextView friendaddress = (TextView) m_context.findViewById(R.id.addmyfriends_friendaddress);
							if (mobileuserinfo.opt("HOME_ADDR") != null && !(mobileuserinfo.opt("HOME_ADDR") + "").equals("") && (mobileuserinfo.opt("HOME_ADDR") + "").length() > 0)
							{
								friendaddress.setText(mobileuserinfo.opt("HOME_ADDR") + "");
							}
							else
							{
								friendaddress.setText("暂无");
							}
							// Records that the popup holds the mobile record, so the add button
							// links mobileuserinfo.
							judge = 1;
							m_context.LayoutShowOrHide(R.id.addmyfriends_addinfopoplayout, true);
						}
						else
						{
							// Neither lookup found an account, so a new one is registered. That
							// needs a non-empty address as well as the name, sex, ID card and
							// mobile already stored.
							EditText addresset = (EditText) m_context.findViewById(R.id.addmyfriends_address);
							String addressstr = addresset.getText().toString().trim();
							if (TextUtils.isEmpty(addressstr))
							{
								Toast.makeText(m_context, "请填写联系地址！", Toast.LENGTH_SHORT).show();
							}
							else
							{
								useraddress = addressstr;
								
								new Thread()
								{// 线程
									@Override
									public void run()
									{
										UpdateRegUser();
										// 3008 is posted after every attempt; the handler checks
										// reguserresult.
										handler.sendEmptyMessage(3008); // 发送消息
									};
								}.start();
							}
						}
					}
					else
					{
						Toast.makeText(m_context, mobileinfo != null ? mobileinfo : "查找失败", Toast.LENGTH_SHORT).show();
						if (m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				
				case 3008 :
					// On success the new account's USER_ID from reguser is linked straight away,
					// with no confirmation popup, ending in 3007 as the manual add does.
					if (reguserresult != null && reguserresult.equals("success"))
					{
						new Thread()
						{// 线程
							@Override
							public void run()
							{
								UpdateAddFriend(reguser.opt("USER_ID") + "");
								handler.sendEmptyMessage(3007); // 发送消息
							};
						}.start();
					}
					else
					{
						Toast.makeText(m_context, reguserinfo != null ? reguserinfo : "添加失败", Toast.LENGTH_SHORT).show();
						if (m_context.m_dataloaddialog.isShowing())
						{
							m_context.m_dataloaddialog.dismiss();
						}
					}
					break;
				
				case 3007 :
					// Success shows a toast and closes the activity; in both branches the loading
					// dialog is then dismissed if it is showing.
					if (addfriendresult != null && addfriendresult.equals("success"))
					{
						Toast.makeText(m_context, "添加成功", Toast.LENGTH_SHORT).show();
						m_context.finish();
					}
					else
					{
						Toast.makeText(m_context, addfriendinfo != null ? addfriendinfo : "添加失败", Toast.LENGTH_SHORT).show();
					}
					if (m_context.m_dataloaddialog.isShowing())
					{
						m_context.m_dataloaddialog.dismiss();
					}
					break;
			}
		}
	};
	
	/**
	 * Checks the name: it must be non-empty and at most 4 characters after trimming. For example "
	 * 张三 " trims to "张三", length 2, and passes, while a 5-character name is rejected. Then it
	 * reads the sex, checks the ID card with ValUtil.isIdCard, stores each value in its field and
	 * starts the ID-card lookup.
	 */
	public void AddFriends()
	{
		EditText nameet = (EditText) m_context.findViewById(R.id.addmyfriends_name);
		String namestr = nameet.getText().toString().trim();
		if (TextUtils.isEmpty(namestr))
		{
			Toast.makeText(m_context, "亲友姓名不能为空！", Toast.LENGTH_SHORT).show();
		}
		else if (namestr.length() > 4)
		{
			Toast.makeText(m_context, "中文姓名不能超过4个字符长度！", Toast.LENGTH_SHORT).show();
		}
		else
		{
			username = namestr;
			
			// 性别
			RadioGroup sexgroup = (RadioGroup) m_context.findViewById(R.id.addmyfriends_sexgroup);
			RadioButton sexbtn = (RadioButton) m_context.findViewById(sexgroup.getCheckedRadioButtonId());
			// Any checked button whose text is not 男 gives "2".
			String sex = "2";
			if (sexbtn.getText().toString().equals("男"))
			{
				sex = "1";
			}
			usersex = sex;
			
			EditText idcardet = (EditText) m_context.findViewById(R.id.addmyfriends_idcard);
			// final so the anonymous thread below can capture it.
			final String idcardstr = idcardet.getText().toString().trim();
			if (TextUtils.isEmpty(idcardstr))
			{
				Toast.makeText(m_context, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if (!ValUtil.isIdCard(idcardstr))
			{ // 校验身份证号
				Toast.makeText(m_context, "身份证号输入有误！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				useridcard = idcardstr;
				
				new Thread()
				{// 线程
					@Override
					public void run()
					{
						UpdateCheckUserOnByIdCard(idcardstr);
						handler.sendEmptyMessage(3005); // 发送消息
					};
				}.start();
			}
		}
	}
	
	/**
	 * Runs on a worker thread. It clears the three ID-card fields first, so a failed request
	 * leaves them null rather than holding an earlier lookup's values. A null response or a
	 * JSONException leaves idcardresult null, which 3005 treats as failure.
	 */
	@SuppressWarnings("rawtypes")
	public void UpdateCheckUserOnByIdCard(String idcardstr)
	{
		
		idcardresult = null;
		idcarduserinfo = null;
		idcardinfo = null;
		
		/********************** 请求网络 **********************/
		Map parameters = new HashMap();
		parameters.put("service", "userService");
		parameters.put("method", "checkUserOn");
		
		// 登录帐号（用户通过手机号登录时，该项数据为用户手机号；用户通过身份证号登录时，该项数据为用户身份证号）
		parameters.put("logonAcct", idcardstr);
		// 登录用户类型ID
		parameters.put("userTypeId", "1");
		
		// The response is cast to String and parsed as a JSON object carrying result, and either
		// userInfo or info.
		String resultMap = (String) RegAction.callMethod(parameters);
		CommonMethod.SystemOutLog("resultMap", resultMap);
	
		if (resultMap != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				
				idcardresult = (String) jsonObject.opt("result"); // 状态信息描述 失败 or 成功
				
				if ("success".equals(idcardresult))
				{
					CommonMethod.SystemOutLog("idcardresult", idcardresult);
					CommonMethod.SystemOutLog("opt", jsonObject.opt("userInfo"));
					// If userInfo is absent or is JSON null, whose string form is "null",
					// idcarduserinfo stays null, and 3005 treats that as "no such account".
					if ((jsonObject.opt("userInfo") != null) && !(jsonObject.opt("userInfo") + "").equals("null"))
					{
						idcarduserinfo = (JSONObject) jsonObject.opt("userInfo"); // 信息详情
						CommonMethod.SystemOutLog("idcarduserinfo", idcarduserinfo);
					}
				}
				else
				{
					idcardinfo = (String) jsonObject.opt("info"); // 信息描述
					CommonMethod.SystemOutLog("idcardinfo", idcardinfo);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		/********************** 请求网络 **********************/
	}
	
	/**
	 * Same request and field rules as the ID-card lookup, with the mobile number as the logon
	 * account; it fills the mobile fields read by case 3006.
	 */
	@SuppressWarnings("rawtypes")
	public void UpdateCheckUserOnByMobile(String mobilestr)
	{
		
		mobileresult = null;
		mobileuserinfo = null;
		mobileinfo = null;
		
		/********************** 请求网络 **********************/
		Map parameters = new HashMap();
		parameters.put("service", "userService");
		parameters.put("method", "checkUserOn");
		
		// 登录帐号（用户通过手机号登录时，该项数据为用户手机号；用户通过身份证号登录时，该项数据为用户身份证号）
		parameters.put("logonAcct", mobilestr);
		// 登录用户类型ID
		parameters.put("userTypeId", "1");
		
		String resultMap = (String) RegAction.callMethod(parameters);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if (resultMap != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				
				mobileresult = (String) jsonObject.opt("result"); // 状态信息描述 失败 or 成功
				
				if ("success".equals(mobileresult))
				{
					CommonMethod.SystemOutLog("mobileresult", mobileresult);
					if ((jsonObject.opt("userInfo") != null) && !(jsonObject.opt("userInfo") + "").equals("null"))
					{
						mobileuserinfo = (JSONObject) jsonObject.opt("userInfo"); // 信息详情
						CommonMethod.SystemOutLog("mobileuserinfo", mobileuserinfo);
					}
				}
				else
				{
					mobileinfo = (String) jsonObject.opt("info"); // 信息描述
					CommonMethod.SystemOutLog("mobileinfo", mobileinfo);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		/********************** 请求网络 **********************/
	}
	
	// 去注册用户
	@SuppressWarnings("rawtypes")
	public void UpdateRegUser()
	{
		// Sends the values gathered by AddFriends and the 3005/3006 cases; it must run only after
		// username, usersex, useridcard, usermobile and useraddress are set, since useridcard is
		// dereferenced below.
		reguserresult = null;
		reguser = null;
		reguserinfo = null;
		
		/********************** 请求网络 **********************/
		Map parameters = new HashMap();
		parameters.put("service", "userService"); // 服务名
		parameters.put("method", "regUser"); // 方法名
		parameters.put("nameCn", username);// 姓名
		parameters.put("sex", usersex);// 性别
		parameters.put("idCard", useridcard);// 身份证号
		parameters.put("mobile", usermobile);// 手机号
		parameters.put("homeAddr", useraddress);// 家庭地址
		// The ID card is upper-cased for the logon account, so a trailing lowercase x becomes X.
		parameters.put("logonAcct", useridcard.toUpperCase());// 登录帐户（身份证号）
		// A UUID string has 36 characters including four dashes; with the dashes removed 32 hex
		// characters remain, and the first 16 become the password.
		parameters.put("logonPwd", UUID.randomUUID().toString().replace("-", "").substring(0, 16));// 登录密码（随机，本人经忘记密码重设）
		parameters.put("userTypeId", "1");// 登录用户类型ID
		parameters.put("isActive", "0");
		parameters.put("status", "C");// 账户状态
		
		String resultMap = (String) RegAction.callMethod(parameters);
		if (resultMap != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				
				reguserresult = (String) jsonObject.opt("result"); // 状态信息描述 失败 or 成功
				
				if ("success".equals(reguserresult))
				{
					CommonMethod.SystemOutLog("reguserresult", reguserresult);
					// On success the new account record is kept; case 3008 reads its USER_ID to
					// link it.
					reguser = (JSONObject) jsonObject.opt("user"); // 用户详情
					CommonMethod.SystemOutLog("reguser", reguser);
				}
				else
				{
					reguserinfo = (String) jsonObject.opt("info"); // 信息描述
					CommonMethod.SystemOutLog("reguserinfo", reguserinfo);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		/********************** 请求网络 **********************/
	}
	
	// 添加亲友
	@SuppressWarnings("rawtypes")
	public void UpdateAddFriend(String userid)
	{
		
		// Runs on a worker thread and clears its two result fields first, so a null response or a
		// parse error leaves addfriendresult null, which 3007 reports as failure.
		addfriendresult = null;
		addfriendinfo = null;
		
		/********************** 请求网络 **********************/
		Map parameters = new HashMap();
		parameters.put("service", "userService");
		parameters.put("method", "addRelUser");
		// 被关联用户ID
		parameters.put("relUserId", userid);
		// 用户ID（当前登录用户）
		parameters.put("userId", String.valueOf((Integer) ApplicationConfig.loginUser.get("USER_ID")));
		
		String resultMap = (String) RegAction.callMethod(parameters);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		
		if (resultMap != null)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(resultMap);
				
				addfriendresult = (String) jsonObject.opt("result"); // 状态信息描述 失败 or 成功
				
				if ("success".equals(addfriendresult))
				{
					CommonMethod.SystemOutLog("addfriendresult", addfriendresult);
				}
				else
				{
					addfriendinfo = (String) jsonObject.opt("info"); // 信息描述
					CommonMethod.SystemOutLog("addfriendinfo", addfriendinfo);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		/********************** 请求网络 **********************/
		
	}
	
	/**
	 * Returns true for every key code, menu and default included, so the activity's caller sees
	 * each key as handled. Back repeats the back button: it closes a visible popup, otherwise it
	 * finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU :
				break;
			
			case KeyEvent.KEYCODE_BACK :
				if (m_context.findViewById(R.id.addmyfriends_addinfopoplayout).getVisibility() == View.VISIBLE)
				{
					m_context.LayoutShowOrHide(R.id.addmyfriends_addinfopoplayout, false);
				}
				else
				{
					// 返回
					m_context.finish();
				}
				return true;
				
			default :
				break;
		}
		return true;
	}
	
}
