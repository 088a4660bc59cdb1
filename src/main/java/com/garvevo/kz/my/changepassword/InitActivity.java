/*
 * Wires this screen's click listeners at construction: it keeps the activity and points the back
 * and save buttons at it, so their clicks reach EventActivity through
 * ChangePasswordActivity.onClick.
 */
package com.garvevo.kz.my.changepassword;

import android.view.View;

import com.garvevo.kz.R;

public class InitActivity
{
    public ChangePasswordActivity m_context = null;
    public InitActivity(ChangePasswordActivity context)
    {
        super();
        this.m_context = context;
        InitData();
        InitListener();
        InitAdapter();
    }
    
    /** 初始化数据 */
    private void InitData()
    {
        
    }
    
    /** 初始化监听器 */
    private void InitListener()
    {        
        SetOnClickListener(R.id.changepassword_back);
        SetOnClickListener(R.id.changepassword_savechange);
    }
    
    /** 初始化适配器 */
    private void InitAdapter()
    {
        
    }
    
    private void SetOnClickListener(int id)
    {
        View view = m_context.findViewById(id);
        // A missing or non-clickable view is skipped silently, and that button then gets no
        // listener.
        if (view != null && view.isClickable())
        {
            view.setOnClickListener(m_context);
        }
    }
}
