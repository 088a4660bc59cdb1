/*
 * Fills in the success screen's texts from the static org JSON object and attaches
 * RegSuccessActivity as the click listener of its two buttons. org must be assigned before the
 * constructor runs, because InitData reads it straight away. The layout must also already be set,
 * so that findViewById finds the views.
 */
package com.garvevo.kz.service.reg.regsuccess;

import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;

import org.json.JSONObject;

public class InitActivity
{
	/**
	 * Read only while the screen is being built, so later changes to it do not update the texts.
	 */
	public static JSONObject org = null;
	public RegSuccessActivity m_context = null;
	public TextView m_prompttext = null;
	public TextView m_recuoptext = null;
	
	public InitActivity(RegSuccessActivity aty)
	{
		m_context = aty;
		
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		m_prompttext = (TextView) m_context.findViewById(R.id.regsuccess_prompttext);
		m_recuoptext = (TextView) m_context.findViewById(R.id.regsuccess_recuoptext);
		
		// If the key is absent, the prompt keeps the text and visibility the layout gives it.
		if (org.opt("HAS_REG_CONFIRM") != null)
		{
			// The value is compared as a string, so "Y" and anything whose text form is "Y" both
			// match.
			if ("Y".equals("" + org.opt("HAS_REG_CONFIRM")))
			{
				m_prompttext.setText("恭喜！您已成功完成预约操作\n请等待医院的确认短信，谢谢！");
				m_prompttext.setVisibility(View.VISIBLE);
			}
			else
			{
				m_prompttext.setText("");
				m_prompttext.setVisibility(View.GONE);
			}
		}
		
		if (org.opt("RECOUP_WAY") != null)
		{
			// "1" means the payment covered the whole registration fee; any other value, such as
			// "2", gets the service-fee-only text.
			if ("1".equals("" + org.opt("RECOUP_WAY")))
				m_recuoptext.setText("本次支付包括全部挂号费用，您可以直接到医院领取挂号单。");
			else
				m_recuoptext.setText("本次支付只收取信息服务费，您还需到医院支付挂号诊疗费。");
		}
	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.regsuccess_gohomepage);
		SetOnClickListener(R.id.regsuccess_goregrecord);
	}
	
	private void InitAdapter()
	{
		
	}
	
	private void SetOnClickListener(int id)
	{
		View v = (View) m_context.findViewById(id);
		// Views that are missing or not clickable get no listener.
		if (v != null && v.isClickable())
			v.setOnClickListener(m_context);
	}
}
