/*
 * Handles clicks and keys for the picture-consult success screen, working through the
 * PictureSuccessActivity it is given. When the user-info layout is visible, the go-consult click
 * checks the typed name and ID card. A background thread then sends them to the user service
 * through UpdateUserInfo and posts message 4023 to handler. The handler reads the result fields
 * that UpdateUserInfo left behind, saves the returned user, closes the earlier screens of the flow
 * and moves on to the consult record screen. When the layout is hidden, the click closes those
 * screens and moves on directly.
 */
package com.garvevo.kz.staff.picturesuccess;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.consultrecord.picture.PictureConsultRecordActivity;
import com.garvevo.kz.service.consultdotor.expert.choosedoctor.ExpertChooseDoctorActivity;
import com.garvevo.kz.service.consultdotor.expert.introduce.ExpertIntroduceActivity;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.staff.picturepay.PicturePayActivity;
import com.garvevo.kz.util.SerializeUtil;
import com.garvevo.kz.util.ValUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity {
	public PictureSuccessActivity m_context = null;
	public EventActivity(PictureSuccessActivity Context) {
		m_context = Context;
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.picturesuccess_back:
			m_context.finish();
			break;
		case R.id.picturesuccess_goconsult: {
            // InitActivity shows this layout only when the login user lacks a name or an ID card,
            // so its visibility decides whether details must be saved first.
            if(m_context.findViewById(R.id.picturesuccess_userinfolayout).getVisibility()==View.VISIBLE){
                // Reads the EditTexts held by the activity's InitActivity, so that object must be
                // built before any click arrives.
                String name =m_context.m_initactivity.m_name.getText().toString().trim();
                String idcard =m_context.m_initactivity.m_idcard.getText().toString().trim();
                // Length counts characters after trimming: a 5-character name is rejected and a
                // 4-character one passes. An empty name also passes and is sent as an empty
                // string.
                if(name.length()>4){
                    Toast.makeText(m_context, "中文姓名不能超过4个字符长度！", Toast.LENGTH_SHORT).show();
                }else{
                    // A blank ID card skips validation and is saved as an empty string; only a
                    // non-empty one must pass ValUtil.isIdCard.
                    if(idcard.length()>0){
                        if(ValUtil.isIdCard(idcard)){

                            final Map<String, Object> TempUser = new HashMap<String, Object>();
                            // Appending "" turns the id into text, so a missing USER_ID becomes
                            // the text "null".
                            TempUser.put("USER_ID", ApplicationConfig.loginUser.get("USER_ID")+"");
                            TempUser.put("NAME_CN",name);
                            TempUser.put("ID_CARD",idcard);

                            // The service call runs off the UI thread, and the handler message
                            // brings the outcome back so views are only touched in handleMessage.
                            new Thread() {
                                public void run() {
                                    UpdateUserInfo(TempUser);
                                    handler.sendEmptyMessage(4023);
                                }
                            }.start();
                        }else{
                            Toast.makeText(m_context, "身份证号有误！", Toast.LENGTH_SHORT).show();
                        }
                    }else{

                        final Map<String, Object> TempUser = new HashMap<String, Object>();
                        TempUser.put("USER_ID", ApplicationConfig.loginUser.get("USER_ID")+"");
                        TempUser.put("NAME_CN",name);
                        TempUser.put("ID_CARD","");
                        new Thread() {
                            public void run() {
                                UpdateUserInfo(TempUser);
                                handler.sendEmptyMessage(4023);
                            }
                        }.start();

                    }
                }
            }else{
                // Each earlier screen of the flow is closed through its static instance; screens
                // whose instance is null are skipped.
                if(StaffActivity.instance!=null){
                    StaffActivity.instance.finish();
                }
                if(ExpertChooseDoctorActivity.instance!=null){
                    ExpertChooseDoctorActivity.instance.finish();
                }
                if(ExpertIntroduceActivity.instance!=null){
                    ExpertIntroduceActivity.instance.finish();
                }
                if(PicturePayActivity.instance!=null){
                    PicturePayActivity.instance.finish();
                }
                if(PictureSuccessActivity.instance!=null){
                    PictureSuccessActivity.instance.finish();
                }
                m_context.finish();
                m_context.go(PictureConsultRecordActivity.class);
            }
			break;
        }
		}
	}

    /**
     * These three fields carry the response from the worker thread to handleMessage. They are not
     * cleared between calls, so a null or unparsable response leaves the previous values in place.
     */
    public String updateuserresult=null;
    public String updateuserinfo =null;
    public JSONObject updateuser =null;
    public void UpdateUserInfo(Map<String, Object> user) {
        final Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "userService");
        param.put("method", "updateUser");
        param.put("userId", user.get("USER_ID"));
        param.put("nameCn", user.get("NAME_CN"));
        param.put("idCard", user.get("ID_CARD"));
        // The service and method names plus the three user values go to RegAction.callMethod; a
        // null response skips parsing entirely.
        String resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        if (resultMap != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultMap);
                // A "result" of "success" stores the "user" object for the handler; any other
                // value stores the "info" text that the handler shows in a toast.
                updateuserresult = (String) jsonObject.opt("result");
                if ("success".equals(updateuserresult)) {
                    CommonMethod.SystemOutLog("updateuserresult", updateuserresult);//success
                    updateuser =(JSONObject)jsonObject.opt("user");
                    CommonMethod.SystemOutLog("updateuser", updateuser);
                }else{
                    updateuserinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("updateuserinfo", updateuserinfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步耗时网络操作消息处理
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4023:
                    if ("success".equals(updateuserresult)) {
                        // The stored login user file is deleted before the refreshed map is
                        // written back, so the saved copy holds the user object the server
                        // returned.
                        SerializeUtil.delObject(PictureSuccessActivity.filedir + "loginUser.obj");
                        ApplicationConfig.loginUser = null;
                        ApplicationConfig.loginUser = CommonMethod.toHashMap(updateuser);
                        CommonMethod.SystemOutLog("loginuser", ApplicationConfig.loginUser);
                        SerializeUtil.saveObject(ApplicationConfig.loginUser, PictureSuccessActivity.filedir + "loginUser.obj");

                        if(StaffActivity.instance!=null){
                            StaffActivity.instance.finish();
                        }
                        if(ExpertChooseDoctorActivity.instance!=null){
                            ExpertChooseDoctorActivity.instance.finish();
                        }
                        if(ExpertIntroduceActivity.instance!=null){
                            ExpertIntroduceActivity.instance.finish();
                        }
                        if(PicturePayActivity.instance!=null){
                            PicturePayActivity.instance.finish();
                        }
                        if(PictureSuccessActivity.instance!=null){
                            PictureSuccessActivity.instance.finish();
                        }
                        m_context.finish();
                        m_context.go(PictureConsultRecordActivity.class);
                    } else {
                        // On failure the toast shows the server's info text, and the screen stays
                        // open.
                        Toast.makeText(m_context, updateuserinfo, Toast.LENGTH_SHORT).show();
                    }
                    // m_dataloaddialog must exist on the activity; it is dismissed after either
                    // outcome, but only when it is showing.
                    if (m_context.m_dataloaddialog.isShowing())
                        m_context.m_dataloaddialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

	/**
	 * Menu and back both return true so they count as handled; back also closes the screen while
	 * menu does nothing, and any other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bActivity = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			bActivity = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			bActivity = true;
			break;
		default:
			break;
		}
		return bActivity;
	}
}
