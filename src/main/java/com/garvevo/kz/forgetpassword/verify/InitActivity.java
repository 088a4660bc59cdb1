/*
 * Looks up the phone-number view of the verification screen and binds the back, next and
 * verification views to the owning activity's onClick. All of this runs once from the constructor,
 * so it requires the activity's layout to be set already.
 */
package com.garvevo.kz.forgetpassword.verify;

import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

// 初始化数据处理类
public class InitActivity {

	// 忘记密码验证页面主类
	public ForgetPasswordVerifyActivity m_context = null;

	public static JSONObject user = null;

	// 构造函数
	public InitActivity(ForgetPasswordVerifyActivity context) {
		m_context = context;

		// 初始化数据
		InitData();

		// 绑定监听事件
		InitListener();

		// 绑定Adapter数据
		InitAdapter();

	}

	public TextView m_phonenumebr = null;

	private void InitData() {

		m_phonenumebr = (TextView) m_context
				.findViewById(R.id.forgetpasswordverify_phonenumber);

	}

	/**
	 * 绑定事件监听接口
	 */
	private void InitListener() {

		SetOnClickListener(R.id.forgetpasswordverify_back);
		SetOnClickListener(R.id.forgetpasswordverify_next);
		SetOnClickListener(R.id.forgetpasswordverify_verification);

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
		// Views missing from the layout (null) or not clickable are skipped without error, so such
		// a view gets no listener.
		View view = m_context.findViewById(id);
		if (view != null) {
			if (view.isClickable()) {
				view.setOnClickListener(m_context);
			}
		}
	}
}
