/*
 * Routes the clicks and key presses of the "my" screen for MyMainActivity, which creates this
 * helper and forwards its onClick and onKeyDown calls here. Each recognized view id writes a log
 * line and then opens one target screen through the activity's go method. An unknown id does
 * nothing. The back key is passed to the activity's exitBy2Click and consumed, and the menu key is
 * consumed with no action.
 */
package com.garvevo.kz.my.main;

import android.view.KeyEvent;
import android.view.View;

import com.garvevo.kz.R;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.attentionorg.AttentionOrgActivity;
import com.garvevo.kz.my.attentionstaff.AttentionStaffActivity;
import com.garvevo.kz.my.changepassword.ChangePasswordActivity;
import com.garvevo.kz.my.consultrecord.main.ConsultRecordActivity;
import com.garvevo.kz.my.consumerecord.ConsumeRecordActivity;
import com.garvevo.kz.my.myfriends.main.MyFriendsActivity;
import com.garvevo.kz.my.personalinfo.PersonalInfoActivity;
import com.garvevo.kz.my.regrecord.recordlist.RegRecordActivity;
import com.garvevo.kz.my.systemset.main.SystemSetActivity;
import com.garvevo.kz.news.main.NewsMainActivity;
import com.garvevo.kz.service.main.ServiceMain;

/**
 * 我的-事件
 * 
 */
public class EventActivity {
	/**
	 * This is the owning activity, set once in the constructor. Every navigation and exit call
	 * goes through it, so it must be set before any event arrives.
	 */
	public MyMainActivity m_context = null;

	public EventActivity(MyMainActivity context) {
		m_context = context;
	}

	/**
	 * A view reaches this method only if InitActivity registered the activity as its click
	 * listener. An id added here therefore also needs a SetOnClickListener call there, or clicks
	 * on it never arrive.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_servicelayout:
			CommonMethod.SystemOutLog("-----------------服务-----------------", null);
			m_context.go(ServiceMain.class);
			break;
		case R.id.common_newslayout:
			CommonMethod.SystemOutLog("-----------------资讯-----------------", null);
			m_context.go(NewsMainActivity.class);
			break;
		case R.id.mymain_usersign:
			CommonMethod.SystemOutLog("-----------------个人中心-----------------", null);
			m_context.go(PersonalInfoActivity.class);
			break;
		case R.id.mymain_regrecordlayout:
			CommonMethod.SystemOutLog("-----------------预约记录-----------------", null);
			m_context.go(RegRecordActivity.class);
			break;
		case R.id.mymain_consultrecordlayout:
			CommonMethod.SystemOutLog("-----------------咨询记录-----------------", null);
			m_context.go(ConsultRecordActivity.class);
			break;
		case R.id.mymain_consumerecordlayout:
			CommonMethod.SystemOutLog("-----------------消费记录-----------------", null);
			m_context.go(ConsumeRecordActivity.class);
			break;
		case R.id.mymain_myfriendslayout:
			CommonMethod.SystemOutLog("-----------------亲友管理-----------------", null);
			m_context.go(MyFriendsActivity.class);
			break;
		case R.id.mymain_attentionorglayout:
			CommonMethod.SystemOutLog("-----------------关注医院-----------------", null);
			m_context.go(AttentionOrgActivity.class);
			break;
		case R.id.mymain_attentionstafflayout:
			CommonMethod.SystemOutLog("-----------------关注医生-----------------", null);
			m_context.go(AttentionStaffActivity.class);
			break;
		case R.id.mymain_changepasswordlayout:
			CommonMethod.SystemOutLog("-----------------修改密码-----------------", null);
			m_context.go(ChangePasswordActivity.class);
			break;
		case R.id.mymain_systemsetlayout:
			CommonMethod.SystemOutLog("-----------------设置-----------------", null);
			m_context.go(SystemSetActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * MyMainActivity returns this result directly. True marks the key as handled, and false leaves
	 * it unhandled for the framework.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			m_context.exitBy2Click();
			// Consuming back stops the framework's default back handling, so leaving the screen
			// depends entirely on exitBy2Click.
			isReturn = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			// The menu key is consumed so that no default menu handling runs.
			isReturn = true;
			break;
		default:
			break;
		}
		return isReturn;
	}
}
