/*
 * Runs the change-password flow as a chain of three server calls, each made on a new background
 * thread that stores its outcome in this object's fields and then posts a message code to handler.
 * Saving first verifies the old password with a login call (3033); if that succeeds the new
 * passwords are checked locally, then the cached account is confirmed (3011), and only then is the
 * update sent (3012). handler runs each step's follow-up on the thread that built this object and
 * reads the fields the worker just wrote, so each worker finishes writing before it posts. On
 * success the saved login is cleared and the login screen opens.
 */
package com.garvevo.kz.my.changepassword;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.main.MyMainActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;
import com.garvevo.kz.util.SerializeUtil;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventActivity
{
    /**
     * Owning screen, used for view lookups, toasts, its loading dialog and navigation.
     */
    public ChangePasswordActivity m_context = null;
    /* 修改密码相关成员*/
    // 原密码与两次输入的新密码
    public String oldPassWord = null;
    /**
     * Filled from the two new-password fields only after the old password has been accepted;
     * UpdateUser sends newPassWord1.
     */
    public String newPassWord1 = null;
    public String newPassWord2 = null;
    
    /**
     * Outcome of UpdateCheckUserOn: result string, failure message and the returned userInfo
     * object, all three reset to null at the start of each call.
     */
    public String checkresult = null;
    public String checkinfo = null;
    public JSONObject checkuserinfo = null;
    
    /**
     * Outcome of UpdateCheckOldPassword, laid out the same way and also reset at the start of each
     * call.
     */
    public String checkoldpasswordresult = null;
    public String checkoldpasswordinfo = null;
    public JSONObject checkoldpassworduserinfo = null;
    
    /**
     * Outcome of UpdateUser; handler reads updateresult and updateinfo when message 3012 arrives.
     */
    public String updateresult = null;
    public String updateinfo = null;
    public JSONObject updateuserinfo = null;
    
    public EventActivity(ChangePasswordActivity context)
    {
        super();
        this.m_context = context;
    }
    
    /** Activity的点击事件 */
    public void onClick(View v)
    {
        // Only the back and save buttons get listeners in InitActivity, so any other id falls
        // through to default.
        int id = v.getId();
        switch (id)
        {
        case R.id.changepassword_back:
            m_context.finish();
            break;
        case R.id.changepassword_savechange:
            changePassWord();
            break;
        default:
            break;
        }
    }
    
    /**修改密码*/
    public void changePassWord()
    {
        // The old password is read here on the UI thread, before the worker starts, because
        // UpdateCheckOldPassword sends this field.
        EditText oldPassWord_et = (EditText)m_context.findViewById(R.id.changepassword_oldcontent);
        oldPassWord = oldPassWord_et.getText().toString();
        
        // An empty field stops the flow here with a toast and no server call.
        if (TextUtils.isEmpty(oldPassWord))
        {
            Toast.makeText(m_context, "原密码不能为空！", Toast.LENGTH_SHORT).show();
        }else
        {
            // The blocking server call runs on a fresh thread; posting 3033 afterwards hands the
            // stored result back to handler.
            new Thread()
            {
                @Override
                public void run()
                {   
                    /*****************************************************************/
                    /*[服务器]验证原密码*/
                    UpdateCheckOldPassword();
                    /*****************************************************************/
                    handler.sendEmptyMessage(3033);
                }
                
            }.start();
        }
        
        
    }
    
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * EventActivity, which is the main thread in onCreate; every toast and view access below
     * relies on that.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            EditText newPassWord_et1;
            EditText newPassWord_et2;
            
            switch (msg.what)
            {
            // Follow-up to step two, the account check.
            case 3011:
                CommonMethod.SystemOutLog("-----ChangePassword_UpdateCheckUserOn-----", null);
                if(checkresult != null && checkresult.equals("success"))
                {
                    // Even on success, an absent or empty userInfo object stops the update and
                    // shows a retry toast.
                    if(checkuserinfo != null && checkuserinfo.length() > 0)
                    {
                        // Step three: send the new password, then report back with 3012.
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                /*****************************************************************/
                                //[服务器]修改用户信息
                                UpdateUser();
                                /*****************************************************************/
                                handler.sendEmptyMessage(3012);
                            }
                            
                        }.start();
                    }else
                    {
                        Toast.makeText(m_context, "密码修改失败了，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    // On failure the server's info text becomes the toast message.
                    Toast.makeText(m_context, checkinfo, Toast.LENGTH_SHORT).show();
                    if(m_context.m_dataloaddialog.isShowing())
                    {
                        m_context.m_dataloaddialog.dismiss();
                    }
                }
                break;
            case 3012:
                CommonMethod.SystemOutLog("-----ChangePassword_UpdateUser-----", null);
                // On success the saved loginUser.obj file and ApplicationConfig.loginUser are both
                // cleared, the main screen is closed if it is open, and the login screen is opened
                // before this one finishes.
                if(updateresult != null && updateresult.equals("success"))
                {   
                    Toast.makeText(m_context, "密码修改成功！请重新登录", Toast.LENGTH_SHORT).show();
                    //将用户本地缓存和登录静态数据清空
                    SerializeUtil.delObject(ChangePasswordActivity.filedir + "loginUser.obj");
                    ApplicationConfig.loginUser = null;
                    if(MyMainActivity.instance != null)
                    {
                        MyMainActivity.instance.finish();
                    }
                    m_context.go(UserLoginActivity.class);
                    m_context.finish();
                }else
                {
                    Toast.makeText(m_context, updateinfo, Toast.LENGTH_SHORT).show();
                }
                // The loading dialog is dismissed after either outcome of the update.
                if(m_context.m_dataloaddialog.isShowing())
                {
                    m_context.m_dataloaddialog.dismiss();
                }
                break;
                
                /*************************改变密码*************************/
            case 3033:
                CommonMethod.SystemOutLog("-----ChangePassword_UpdateCheckOldPassword-----", null);
                // Any result other than success, including the null left by a missing or
                // unparsable reply, is reported as a wrong old password.
                if(checkoldpasswordresult != null && checkoldpasswordresult.equals("success"))
                {
                    newPassWord_et1 = (EditText)m_context.findViewById(R.id.changepassword_newcontent);
                    newPassWord1 = newPassWord_et1.getText().toString();
                    newPassWord_et2 = (EditText)m_context.findViewById(R.id.changepassword_repeatecontent);
                    newPassWord2 = newPassWord_et2.getText().toString();
                    
                    // Checks run in this order and the first failure wins: new password empty, new
                    // length outside 6 to 16 inclusive, confirmation empty, new equal to old, new
                    // differing from confirmation. For example old abc123 with new abc123 passes
                    // the length check and stops at equal-to-old, while new abc12 has length 5 and
                    // stops at the length check.
                    if (TextUtils.isEmpty(newPassWord1))
                    {
                        Toast.makeText(m_context, "新密码不能为空！", Toast.LENGTH_SHORT).show();
                    }else if( newPassWord1.length() < 6 || newPassWord1.length() > 16)
                    {
                        Toast.makeText(m_context, "密码长度应为6-16个字符！", Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(newPassWord2))
                    {
                        Toast.makeText(m_context, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
                    }else if(oldPassWord.equals(newPassWord1))
                    {
                        Toast.makeText(m_context, "新密码和原密码相同！", Toast.LENGTH_SHORT).show();
                    }else if(!newPassWord1.equals(newPassWord2))
                    {
                        Toast.makeText(m_context, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                    }else 
                    {
                        // Step two starts only after every local check passes, and posts 3011 when
                        // it is done.
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                /*****************************************************************/
                                //[服务器]判断用户是否为合法用户
                                UpdateCheckUserOn();
                                /*****************************************************************/
                                handler.sendEmptyMessage(3011);
                            }
                            
                        }.start();
                        
                    }
                }else
                {
                    Toast.makeText(m_context, "原密码输入错误！", Toast.LENGTH_SHORT).show();
                    if(m_context.m_dataloaddialog.isShowing())
                    {
                        m_context.m_dataloaddialog.dismiss();
                    }
                }
                break;
                /*************************改变密码结束*************************/
                
            default:
                break;
            }
        }
    };
    
    /**判断用户是否有效*/
    public void UpdateCheckUserOn()
    {
        // Clearing first means a null reply leaves all three fields null, which handler treats as
        // failure.
        checkresult = null;
        checkinfo = null;
        checkuserinfo = null;
        
        String resultMap = null;
        JSONObject jsonObject = null;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "userService");
        param.put("method", "checkUserOn");
        // Sends the account and password held in the cached login, not the ones typed on this
        // screen; string concatenation turns each value into text, so a missing entry is sent as
        // the text null.
        param.put("logonAcct", "" + ApplicationConfig.loginUser.get("LOGON_ACCT"));
        param.put("logonPwd", "" + ApplicationConfig.loginUser.get("LOGON_PWD"));
        param.put("userTypeId","1");
        // Blocking call; a null return skips parsing and leaves the fields cleared.
        resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap",resultMap);

        if (resultMap != null)
        {
            try
            {
                jsonObject = new JSONObject(resultMap);
                checkresult = (String) jsonObject.opt("result");
                if ("success".equals(checkresult))
                {
                    CommonMethod.SystemOutLog("checkresult",checkresult);
                    // The string-form test also rejects a JSON null, whose text is null, so
                    // checkuserinfo stays null in that case.
                    if ((jsonObject.opt("userInfo") != null) && (!(""+jsonObject.opt("userInfo")).equals("null"))) 
                    {
                        checkuserinfo = (JSONObject) jsonObject.opt("userInfo");
                        CommonMethod.SystemOutLog("checkuser", checkuserinfo);
                    }
                }else 
                {
                    checkinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("checkinfo", checkinfo);
                }
            } catch (JSONException e)
            {
                // A parse error is only printed; a field set before the error keeps its value.
                e.printStackTrace();
            }
        }
    }
    
    /**验证原密码*/
    public void UpdateCheckOldPassword()
    {
        // Verifies the old password by attempting a login with the cached account and the typed
        // old password.
        checkoldpasswordresult = null;
        checkoldpasswordinfo = null;
        checkoldpassworduserinfo = null;
        
        String resultMap = null;
        JSONObject jsonObject = null;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "userService");
        param.put("method", "loginUser");
        param.put("logonAcct", "" + ApplicationConfig.loginUser.get("LOGON_ACCT"));
        // oldPassWord was captured on the UI thread before this worker started.
        param.put("logonPwd", oldPassWord);
        param.put("userTypeId","1");
        resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap",resultMap);

        if (resultMap != null)
        {
            try
            {
                jsonObject = new JSONObject(resultMap);
                checkoldpasswordresult = (String) jsonObject.opt("result");
                if ("success".equals(checkoldpasswordresult))
                {
                    CommonMethod.SystemOutLog("checkoldpasswordresult",checkoldpasswordresult);
                    // Same JSON-null guard as in UpdateCheckUserOn; handler itself reads only
                    // checkoldpasswordresult.
                    if ((jsonObject.opt("userInfo") != null) && (!(""+jsonObject.opt("userInfo")).equals("null")))
                    {
                        checkoldpassworduserinfo = (JSONObject) jsonObject.opt("userInfo");
                        CommonMethod.SystemOutLog("checkoldpassworduserinfo", checkoldpassworduserinfo);
                    }
                } else
                {
                    checkoldpasswordinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("checkoldpasswordinfo", checkoldpasswordinfo);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**上传修改的密码*/
    public void UpdateUser()
    {   
        String resultMap = null;
        JSONObject jsonObject = null;
        
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("service", "userService");
        param.put("method", "updateUser"); 
        // Identifies the user by the cached USER_ID and sends the old password alongside the new
        // one.
        param.put("userId", "" + ApplicationConfig.loginUser.get("USER_ID"));
        param.put("logonPwd", newPassWord1);
        param.put("oldLogonPwd", oldPassWord);
        
        resultMap = RegAction.callMethod(param);
        CommonMethod.SystemOutLog("resultMap", resultMap);
        
        if (resultMap != null)
        {
            try
            {
                jsonObject = new JSONObject(resultMap);
                // On success the returned user object is stored; on failure the server's info text
                // is kept for the toast.
                updateresult = (String) jsonObject.opt("result");
                if("success".equals(updateresult))
                {
                    CommonMethod.SystemOutLog("updateresult", updateresult);
                    updateuserinfo = (JSONObject) jsonObject.opt("user");
                    CommonMethod.SystemOutLog("updateuserinfo", updateuserinfo);
                }else 
                {
                    updateinfo = (String) jsonObject.opt("info");
                    CommonMethod.SystemOutLog("updateinfo", updateinfo);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /** Activity的键盘事件 */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the key; other keys return false, which ChangePasswordActivity
        // passes back unchanged, leaving them to default handling.
        boolean isreturn = true;
        switch (keyCode)
        {
        // The menu key is consumed with no action.
        case KeyEvent.KEYCODE_MENU:// 菜单键
            return isreturn;
        // The back key closes the screen directly.
        case KeyEvent.KEYCODE_BACK:// 返回键
            m_context.finish();
            return isreturn;
        default:
            isreturn = false;
            break;
        }
        return isreturn;
    }
}
