/*
 * Builds the search screen's view state. It finds the search box, the cancel icon and the result
 * list, hides both result layouts at start, and wires listeners so that clicks and item taps go to
 * SeekActivity and an editor action starts a search. It also holds resultList, the merged hits
 * that EventActivity fills, and showList, the filtered subset that InitListAdapter rebuilds. The
 * constructor's order matters, because InitData must look up m_list before InitListener attaches
 * the item listener to it.
 */
package com.garvevo.kz.service.seek;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitActivity
{
	public SeekActivity m_context = null;
	public EditText m_seek=null;
	public ImageView m_cancel=null;
	public SeekListAdapter sladapter=null;
	public JSONArray resultList=null;
	public ListView m_list=null;
	public JSONArray showList=null;
	
	public InitActivity(SeekActivity context)
	{
		super();
		m_context=context;
		InitData();
		InitListener();
		InitAdapter();
	}
	
	private void InitData()
	{
		sladapter=new SeekListAdapter(m_context);
		resultList=new JSONArray();
		showList=new JSONArray();
		m_list=(ListView)m_context.findViewById(R.id.seek_list);
		m_cancel=(ImageView)m_context.findViewById(R.id.seek_cancel);
		m_seek=(EditText)m_context.findViewById(R.id.seek_searchcentent);
		
		m_context.LayoutShowOrHide(R.id.seek_list, false);
		m_context.LayoutShowOrHide(R.id.seek_listviewimglayout, false);
		m_seek.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				// The cancel icon is visible exactly while the box holds at least one character.
				if(s.equals("")||!(s.length()>0))
					m_cancel.setVisibility(View.GONE);
				else
					m_cancel.setVisibility(View.VISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) 
			{
			}
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		// Any editor action, whatever its actionId, starts a search and is reported as handled.
		// m_eventactivity is read only when an action fires, which is after SeekActivity has
		// created it.
		m_seek.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		    {
		    	m_context.m_eventactivity.SeekInfo();
		    	return true;
		    }
		});
	}
	
	private void InitListener()
	{
		SetOnClickListener(R.id.seek_back);
		SetOnClickListener(R.id.seek_cancel);
		
		m_list.setOnItemClickListener(m_context);
	}
	
	private void InitAdapter()
	{
	}
	
	/**
	 * Keeps a hit only when its name contains the box's current trimmed text. For example, orgName
	 * "North Clinic" is kept for the text "Clinic" but not for "clinic", because contains is
	 * case-sensitive.
	 */
	public void InitListAdapter()
	{
		if(!(showList==null))
		{
			showList=null;
		}
		showList=new JSONArray();
		for(int i=0;i<resultList.length();i++)
		{
			JSONObject temp=(JSONObject)resultList.opt(i);
			CommonMethod.SystemOutLog("temp",temp);
			// A missing tb concatenates to "null", which matches neither branch, so that entry is
			// dropped.
			if((temp.opt("tb")+"").equals("staff"))
			{
				if(temp.optString("staffName").contains(m_context.m_initactivity.m_seek.getText().toString().trim()))
					showList.put(temp);
			}
			else if((temp.opt("tb")+"").equals("org"))
			{
				if(temp.optString("orgName").contains(m_context.m_initactivity.m_seek.getText().toString().trim()))
					showList.put(temp);
			}
		}
		CommonMethod.SystemOutLog("============================================",null);
		CommonMethod.SystemOutLog("showList",showList);
		if(!(showList==null)&&showList.length()>=1)
		{
			m_context.LayoutShowOrHide(R.id.seek_listviewimglayout, false);
			m_context.LayoutShowOrHide(R.id.seek_list, true);
			m_list.setAdapter(sladapter);
		}
		else
		{
			m_context.LayoutShowOrHide(R.id.seek_listviewimglayout, true);
			m_context.LayoutShowOrHide(R.id.seek_list, false);
		}
	}
	
	public void InitSearchViewAdapter()
	{
		
	}
	
	/**
	 * Attaches SeekActivity as the listener only to a view that exists and is already clickable;
	 * any other id is skipped without notice.
	 */
	private void SetOnClickListener(int id)
	{
		View view = m_context.findViewById(id);
		if(view != null && view.isClickable())
		{
			view.setOnClickListener(m_context);
		}
	}
}
