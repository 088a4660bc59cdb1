/*
 * Builds the followed-organization screen and loads its data. The constructor finds the ListView,
 * creates the adapter and registers the activity for back-button clicks and row taps.
 * UpdateAttentionOrgList passes a getOrg request carrying the logged-in user's id to
 * RegAction.callMethod and stores the parsed result, list and info message in public fields. On
 * message 3022 the handler reads those fields to show either the list or the empty-state layout,
 * or to toast the info, and then dismisses the loading dialog. It sees only what
 * UpdateAttentionOrgList last stored, so that call must complete before 3022 is handled.
 */
package com.garvevo.kz.my.attentionorg;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.webservice.service.RegAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 初始化数据处理类
public class InitActivity {

	// 主类
	public AttentionOrgActivity m_context = null;
	// 关注机构适配器
	public AttentionOrgListAdapter aoladapter = null;

	// 关注机构列表
	public ListView m_orglistview = null;

	// 更新关注机构列表结果
	public String attentionresult = null;
	// 更新关注机构列表信息
	public String attentioninfo = null;

	// 关注机构列表
	public JSONArray attentionorglist = null;

	// 构造函数
	public InitActivity(AttentionOrgActivity context) {
		m_context = context;

		// 初始化数据
		InitData();

		// 绑定监听事件
		InitListener();

		// 绑定Adapter数据
		InitAdapter();

	}

	/**
	 * 初始化数据
	 */
	private void InitData() {

		m_orglistview = (ListView) m_context
				.findViewById(R.id.attentionorg_orglistview);

		// The adapter reaches the list through m_context.m_initactivity, which is assigned only
		// after this constructor returns, so it is not attached until the handler runs.
		aoladapter = new AttentionOrgListAdapter(m_context);

	}

	/**
	 * 绑定事件监听接口
	 */
	private void InitListener() {

		// 返回按钮
		SetOnClickListener(R.id.attentionorg_back);

		// Row taps go to the activity itself as its item-click listener.
		m_orglistview.setOnItemClickListener(m_context);
	}

	/**
	 * 绑定Adapter数据
	 */
	private void InitAdapter() {

	}

	/**
	 * 设置Button OnClick事件绑定
	 */
	private void SetOnClickListener(int id) {
		View view = m_context.findViewById(id);
		if (view != null) {
			if (view.isClickable()) {
				view.setOnClickListener(m_context);
			}
		}
	}

	/**
	 * 关注机构列表
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3022:
				CommonMethod.SystemOutLog("-----AttentionOrg_UpdateOrgList-----", null);
				if (attentionresult != null && attentionresult.equals("success")) {
					// A non-empty list shows the ListView and hides the empty-state layout; an
					// empty or null list does the opposite.
					if (attentionorglist != null && attentionorglist.length() > 0) {
						m_orglistview.setAdapter(aoladapter);
						m_context.LayoutShowOrHide(
								R.id.attentionorg_orglistview, true);
						m_context.LayoutShowOrHide(
								R.id.attentionorg_listviewimglayout, false);
					} else {
						m_context.LayoutShowOrHide(
								R.id.attentionorg_orglistview, false);
						m_context.LayoutShowOrHide(
								R.id.attentionorg_listviewimglayout, true);
					}

					if (attentionorglist != null) {
						// For an empty but non-null array the adapter is still attached and
						// reports zero rows while the ListView stays hidden.
						m_orglistview.setAdapter(aoladapter);
					}
				} else {
					Toast.makeText(m_context, attentioninfo, Toast.LENGTH_SHORT)
							.show();
				}

				// 隐藏过度层
				if (m_context.m_dataloaddialog.isShowing()) {
					m_context.m_dataloaddialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 关注机构列表
	 */
	public void UpdateAttentionOrgList() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("service", "regService");
		params.put("method", "getOrg");
		params.put("status", "C");
		params.put("orgNature", "1");
		// Precondition: loginUser holds USER_ID as an Integer; for example, 42 is sent as "42".
		params.put("concernUserId", String.valueOf((Integer) ApplicationConfig.loginUser.get("USER_ID")));
		String result = RegAction.callMethod(params);
		CommonMethod.SystemOutLog("resultMap", result);

		// The fields are never reset here, so a null result or a parse failure leaves the values
		// from any earlier call in place.
		if (result != null) {
			try {
				JSONObject JSONObjectData = new JSONObject(result);
				attentionresult = (String) JSONObjectData.opt("result");
				// Only exactly "success" counts; any other result reads just info, and
				// attentionorglist keeps its previous value.
				if ("success".equals(attentionresult)) {
					CommonMethod.SystemOutLog("attentionresult", attentionresult);
					// A missing orgList yields null, which the handler treats like an empty list
					// by showing the empty-state layout.
					attentionorglist = (JSONArray) JSONObjectData.opt("orgList");
					CommonMethod.SystemOutLog("attentionorglist", attentionorglist);
				} else {
					attentioninfo = (String) JSONObjectData.opt("info");
					CommonMethod.SystemOutLog("attentioninfo", attentioninfo);
				}
			} catch (JSONException e) {
				// Parse errors are only printed; fields assigned before the failure keep their new
				// values.
				e.printStackTrace();
			}
		}
	}
}
