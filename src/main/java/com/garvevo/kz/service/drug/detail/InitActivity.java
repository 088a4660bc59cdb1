/*
 * Shows one drug's details. The static drug object must be set before the screen is created,
 * because the constructor reads it at once to fill eight text views and then wires the back
 * control. Each present field goes through HtmlUtil.delHTMLTag and is then rendered with
 * Html.fromHtml. A missing field shows a placeholder text instead.
 */
package com.garvevo.kz.service.drug.detail;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.util.HtmlUtil;

import org.json.JSONObject;

/**
 * 初始化页面数据 初始化Listener 初始化Adapter 获取传递过来的值drug
 * 
 */
public class InitActivity {
	/**
	 * Static and read at construction. The caller must assign it before opening the screen; if it
	 * is still null, InitData throws on the first opt call.
	 */
	public static JSONObject drug = null;

	public DrugDetailActivity m_context = null;

	public TextView m_drugname = null;
	public TextView m_drugtype = null;
	public TextView m_drugzzh = null;
	public TextView m_druging = null;
	public TextView m_drugfunction = null;
	public TextView m_drugdosage = null;
	public TextView m_drugblfy = null;
	public TextView m_drugatt = null;

	public InitActivity(DrugDetailActivity context) {
		m_context = context;
		InitData();
		InitListener();
		InitAdapter();
	}

	// 获取数据
	private void InitData() {
		// 获取控件
		m_drugname = (TextView) m_context.findViewById(R.id.drugdetail_drugname);
		m_drugtype = (TextView) m_context.findViewById(R.id.drugdetail_drugtype);
		m_drugzzh = (TextView) m_context.findViewById(R.id.drugdetail_drugzzh);
		m_druging = (TextView) m_context.findViewById(R.id.drugdetail_druging);
		m_drugfunction = (TextView) m_context.findViewById(R.id.drugdetail_drugfunction);
		m_drugdosage = (TextView) m_context.findViewById(R.id.drugdetail_drugdosage);
		m_drugblfy = (TextView) m_context.findViewById(R.id.drugdetail_drugblfy);
		m_drugatt = (TextView) m_context.findViewById(R.id.drugdetail_drugatt);
		// 给控件赋值
		m_drugname.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_NAME"))));
		// opt returns null only when the key is absent. A JSON null value is the non-null
		// JSONObject.NULL, so it passes the check and is shown as "null". For example, a drug
		// without DRUG_TYPE gets the type placeholder.
		if (drug.opt("DRUG_TYPE") != null)
			m_drugtype.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_TYPE"))));
		else
			m_drugtype.setText("暂无药品类型");

		if (drug.opt("DRUG_ZZH") != null)
			m_drugzzh.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_ZZH"))));
		else
			m_drugzzh.setText("暂无国药准字");

		if (drug.opt("DRUG_ING") != null)
			m_druging.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_ING"))));
		else
			m_druging.setText("暂无相关信息");

		if (drug.opt("DRUG_FUNCTION") != null)
			m_drugfunction.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_FUNCTION"))));
		else
			m_drugfunction.setText("暂无相关信息");

		if (drug.opt("DRUG_DOSAGE") != null)
			m_drugdosage.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_DOSAGE"))));
		else
			m_drugdosage.setText("暂无相关信息");

		if (drug.opt("DRUG_BLFY") != null)
			m_drugblfy.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_BLFY"))));
		else
			m_drugblfy.setText("暂无相关信息");

		if (drug.opt("DRUG_ATT") != null)
			m_drugatt.setText(Html.fromHtml(HtmlUtil.delHTMLTag("" + drug.opt("DRUG_ATT"))));
		else
			m_drugatt.setText("暂无相关信息");
	}

	// 初始化监听器
	private void InitListener() {
		SetOnClickListener(R.id.drugdetail_back);
	}

	private void InitAdapter() {
	}

	// 设置控件的监听事件
	private void SetOnClickListener(int ids) {
		// The back control is wired only if it exists and is clickable; otherwise only the
		// hardware back key closes the screen.
		View view = m_context.findViewById(ids);
		if (view != null && view.isClickable())
			view.setOnClickListener(m_context);
	}
}
