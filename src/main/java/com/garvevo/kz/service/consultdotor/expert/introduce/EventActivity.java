/*
 * Reacts to clicks and key presses on the expert introduction screen given to its constructor. The
 * back control and the hardware back key both close that screen. The choose-doctor control opens
 * the doctor selection screen through the screen's go method.
 */
package com.garvevo.kz.service.consultdotor.expert.introduce;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.service.consultdotor.expert.choosedoctor.ExpertChooseDoctorActivity;

/**
 * 专家介绍得事件层
 */
public class EventActivity {
	public ExpertIntroduceActivity m_context = null;
	
	public EventActivity(ExpertIntroduceActivity context) {
		m_context = context;
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		//返回
		case R.id.expertintroduce_back:
			m_context.finish();
			break;
		//用户选择医生	
		case R.id.expertintroduce_choosedoctor:
			m_context.go(ExpertChooseDoctorActivity.class);
			break;
		}
	}
	
	/**
	 * Every key code ends in return true, so the menu key and all other keys are consumed here;
	 * only back also finishes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU://实际屏蔽掉了菜单按钮

                return true;
            case KeyEvent.KEYCODE_BACK:
            	m_context.finish();
                return true;
        }
        return true;

    }
}
