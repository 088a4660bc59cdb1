/*
 * Submits a quick question to the consultation service. A click on the ask control reads the
 * trimmed text, shows the loading dialog and runs AddConsult on a new background thread.
 * AddConsult stores the service's result and message in fields. The thread then sends message 1 to
 * handler, which runs on the thread that created this object. The handler reads those fields,
 * shows a toast, and either closes the screen or dismisses the dialog. The fields are shared
 * between the two threads and are read only after the background call has returned.
 */
package com.garvevo.kz.service.consultdotor.quick.ask;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速问事件层
 * 
 * 
 */
public class EventActivity {
	public QuickAskActivity m_context = null;

	// 结果
	public String consultresult = null;
	/**
	 * Set only when the result is not "success"; the handler shows it as the failure toast text.
	 */
	public String consultinfo = null;
	/**
	 * Holds the "consult" object of a successful response.
	 */
	public JSONObject consultjsonObject = null;
	public String consultsubresult = null;
	public String consultsubinfo = null;
	public JSONObject consultusbjsonObject = null;

	public EventActivity(QuickAskActivity context) {
		m_context = context;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.quickask_back:
			m_context.finish();
			break;

		// 向专家提问
		case R.id.quickask_goask:
			// Trimming makes whitespace-only input count as empty: "   " becomes "" with length 0
			// and goes to the toast branch instead of being submitted. The variable is final so
			// the anonymous thread can capture it.
			final String content = m_context.m_initactivity.m_content.getText().toString().trim();
			if (content != null && content.length() >= 1) {
				m_context.m_dataloaddialog.show();
				new Thread() {
					@Override
					public void run() {
						// 提交咨询
						AddConsult(content);
						// Sent after AddConsult has returned, so the handler only reads the result
						// fields after the call has set them.
						handler.sendEmptyMessage(1);
					};
				}.start();
			} else {
				Toast.makeText(m_context, "请输入您提问的内容！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 添加会话
	 */
	public void AddConsult(String publicabstract) {
		// The service and method names select the remote operation. User id and name come from the
		// logged-in user, and a null value becomes the text "null" through the + "" concatenation.
		// consultType is fixed at "1", and the question text fills both title and content.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("service", "consultService");
		param.put("method", "addConsult");
		param.put("userId", ApplicationConfig.loginUser.get("USER_ID") + "");
		param.put("userName", ApplicationConfig.loginUser.get("NAME_CN") + "");
		param.put("consultType", "1");
		param.put("consultTitle", publicabstract.trim() + "");
		param.put("consultCon", publicabstract.trim() + "");
		// If the call returns null, nothing is parsed and the fields keep their earlier values.
		// With no earlier result, consultresult stays null and the handler takes the failure path.
		String resultMap = RegAction.callMethod(param);
		CommonMethod.SystemOutLog("resultMap", resultMap);
		if (resultMap != null) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultMap);
				// opt returns null when "result" is absent, which the "success".equals check
				// treats as failure.
				consultresult = (String) jsonObject.opt("result");
				if ("success".equals(consultresult)) {
					CommonMethod.SystemOutLog("consultresult", consultresult);
					consultjsonObject = (JSONObject) jsonObject.opt("consult");
					CommonMethod.SystemOutLog("consultjsonObject", consultjsonObject);
				} else {
					consultinfo = (String) jsonObject.opt("info");
					CommonMethod.SystemOutLog("consultinfo", consultinfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// Success shows a confirmation and finishes the screen. Anything else shows
				// consultinfo and dismisses the loading dialog only if it is still showing.
				if ("success".equals(consultresult)) {
					CommonMethod.SystemOutLog("您已经提交提问，请在我的咨询中进行查询回复！", null);
					Toast.makeText(m_context, "您已经提交提问，请在我的咨询中进行查询回复！", Toast.LENGTH_SHORT).show();
					m_context.finish();
				} else {
					Toast.makeText(m_context, consultinfo, Toast.LENGTH_SHORT).show();
					if (m_context.m_dataloaddialog.isShowing()) {
						m_context.m_dataloaddialog.dismiss();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Every key is consumed by returning true; only back also finishes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 实际屏蔽掉了菜单按钮
			return true;
		case KeyEvent.KEYCODE_BACK:
			m_context.finish();
			return true;
		}
		return true;

	}
}
