/*
 * Routes clicks, list-item clicks and key presses from ServiceMain, the service home screen, to
 * navigation. Most tiles log a label and open their screen through m_context.go. The my-area,
 * QR-scan, quick-question and member-offer tiles first check ApplicationConfig.loginUser, and
 * users who are not logged in are sent towards the login screen. The member-offer tile also
 * requires three personal-info fields. Back is handed to ServiceMain.exitBy2Click.
 */
package com.garvevo.kz.service.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.my.attentionstaff.AttentionStaffActivity;
import com.garvevo.kz.my.main.MyMainActivity;
import com.garvevo.kz.my.personalinfo.PersonalInfoActivity;
import com.garvevo.kz.news.main.NewsMainActivity;
import com.garvevo.kz.service.consultdotor.expert.introduce.ExpertIntroduceActivity;
import com.garvevo.kz.service.consultdotor.quick.introduce.QuickIntroduceActivity;
import com.garvevo.kz.service.drug.main.DrugActivity;
import com.garvevo.kz.service.encyclopedia.main.EncyclopediaActivity;
import com.garvevo.kz.service.inoculation.main.InoculationMainActivity;
import com.garvevo.kz.service.preferential.PreferentialActivity;
import com.garvevo.kz.service.pregnancyr.main.PregnancyrMainActivity;
import com.garvevo.kz.service.reg.orglist.RegOrgListActivity;
import com.garvevo.kz.service.regreminder.main.RegReminderMainActivity;
import com.garvevo.kz.service.reportcheck.main.ReportCheckMainActivity;
import com.garvevo.kz.service.seek.SeekActivity;
import com.garvevo.kz.service.triage.bodychoose.TriageActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;
import com.garvevo.kz.zxing.CaptureActivity;

/**
 *
 * 事件管理类
 *
 */
public class EventActivity {

	/**
	 *
	 * 主控类
	 *
	 */
	public ServiceMain m_context = null;
	public String paynum=null;
	public String regUniqueId=null;
	public Double amount=0.0;
	public String regresult=null;
	public String urlresult=null;
	public String url=null;
	/**
	 *
	 * 构造函数
	 *
	 */
	public EventActivity (ServiceMain context){
		this.m_context = context;
	}

	/**
	 *
	 * 事件点击处理函数
	 *
	 */
	public void onClick(View view){
		int id = view.getId();
		switch(id) {
		// Each case first logs a label through CommonMethod.SystemOutLog and then navigates, with
		// the view id choosing the target screen.
		case R.id.common_newslayout:
			CommonMethod.SystemOutLog("-----资讯-----", null);
			m_context.go(NewsMainActivity.class);
			break;
		case R.id.common_mylayout:
			CommonMethod.SystemOutLog("-----我的-----", null);
			// A null loginUser means no one is logged in. Those users reach UserLoginActivity
			// instead of the requested screen.
			if(ApplicationConfig.loginUser!=null){
				m_context.go(MyMainActivity.class);
			}else{
				m_context.go(UserLoginActivity.class);
			}
			break;
		case R.id.servicemain_code:// 二维码扫描
			CommonMethod.SystemOutLog("-----二维码扫描-----", null);
			if(ApplicationConfig.loginUser!=null){
				// The scanner is opened with a plain Intent and startActivity rather than through
				// m_context.go.
				Intent intent = new Intent(m_context, CaptureActivity.class);
				m_context.startActivity(intent);
			}else{
				AlertDialog.Builder build=new AlertDialog.Builder(m_context);
				// The dialog cannot be dismissed with Back or an outside tap. Its only button
				// dismisses it and then opens the login screen.
				build.setCancelable(false);
				build.setTitle("提醒");
				build.setMessage("请登录之后扫描二维码");
				build.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						m_context.go(UserLoginActivity.class);
					}
				});
				build.show();
			}
			break;
		case R.id.servicemain_search:// 搜索
			m_context.go(SeekActivity.class);
			break;
		case R.id.servicemain_reglayout:
			CommonMethod.SystemOutLog("-----预约挂号-----", null);
			m_context.go(RegOrgListActivity.class);
			break;
		case R.id.servicemain_consultlayout:
			CommonMethod.SystemOutLog("-----咨询医生-----", null);
			m_context.go(ExpertIntroduceActivity.class);
			break;
		case R.id.servicemain_freeasklayout:
			CommonMethod.SystemOutLog("-----快速提问-----", null);
			if(ApplicationConfig.loginUser!=null){
				m_context.go(QuickIntroduceActivity.class);
			}else{
				m_context.go(UserLoginActivity.class);
			}
			break;
		case R.id.servicemain_preferential:
			CommonMethod.SystemOutLog("-----会员特惠-----", null);
			if(ApplicationConfig.loginUser!=null){
				// All three entries must be present in loginUser. If any one is null, the user
				// gets the toast and is sent to PersonalInfoActivity.
				if(ApplicationConfig.loginUser.get("NAME_CN")!=null&&ApplicationConfig.loginUser.get("MOBILE")!=null&&ApplicationConfig.loginUser.get("ID_CARD")!=null){
					// Adding "" turns each value into its string form, so length < 1 means an
					// empty string. For example, MOBILE = "" shows the toast and opens
					// PersonalInfoActivity, while three non-empty values open
					// PreferentialActivity.
					if((ApplicationConfig.loginUser.get("NAME_CN")+"").length()<1||(ApplicationConfig.loginUser.get("MOBILE")+"").length()<1||(ApplicationConfig.loginUser.get("ID_CARD")+"").length()<1){
                        Toast.makeText(m_context, "请先完善个人信息!!", Toast.LENGTH_SHORT).show();
                        m_context.go(PersonalInfoActivity.class);
                    }else{
                        m_context.go(PreferentialActivity.class);
                    }
				}else{
					Toast.makeText(m_context, "请先完善个人信息!!", Toast.LENGTH_SHORT).show();
					m_context.go(PersonalInfoActivity.class);
				}
			}else{
				m_context.go(UserLoginActivity.class);
			}
			break;
		case R.id.servicemain_regreminderlayout:
			CommonMethod.SystemOutLog("-----号源提醒-----", null);
			m_context.go(RegReminderMainActivity.class);
			break;
		case R.id.servicemain_tragelayout:
			CommonMethod.SystemOutLog("-----疾病导诊-----", null);
			// Resets the static m_org field of the triage screen's InitActivity to null before
			// that screen is opened.
			com.garvevo.kz.service.triage.bodychoose.InitActivity.m_org = null;
			m_context.go(TriageActivity.class);
			break;
		case R.id.servicemain_reportchecklayout:
			CommonMethod.SystemOutLog("-----报告查询-----", null);
			m_context.go(ReportCheckMainActivity.class);
			break;
		case R.id.servicemain_druglayout:
			CommonMethod.SystemOutLog("-----药品大全-----", null);
			m_context.go(DrugActivity.class);
			break;
		case R.id.servicemain_pregnancyrlayout:
			CommonMethod.SystemOutLog("-----孕娠提醒-----", null);
			m_context.go(PregnancyrMainActivity.class);
			break;
		case R.id.servicemain_inoculationlayout:
			CommonMethod.SystemOutLog("-----接种提醒-----", null);
			m_context.go(InoculationMainActivity.class);
			break;
		case R.id.servicemain_encyclopedialayout:
			CommonMethod.SystemOutLog("-----疾病百科-----", null);
			m_context.go(EncyclopediaActivity.class);
			break;
		case R.id.servicemain_attentionstafflayout:
			CommonMethod.SystemOutLog("-----关注医生-----", null);
			m_context.go(AttentionStaffActivity.class);
		// This case has no break and falls into default, which only breaks. A new case inserted
		// between them would also run after this navigation.
		default:
			break;
		}

	}

	/**
	 *
	 * 事件列表项点击处理函数
	 *
	 */
	public void onItemClick(AdapterView<?> listView, View view, int position, long id){
		// The switch is keyed on which list was clicked, not on the row. For the famous list the
		// case currently does nothing.
		int listview_id = listView.getId();
		switch(listview_id){
		case R.id.servicemain_famouslistview:
			break;
		}
	}

	/**
	 *
	 * 事件按键按下处理函数
	 *
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		boolean handled = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
			handled = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back is delegated to ServiceMain.exitBy2Click and always reported as handled to the
			// caller. Menu is reported as handled with no action.
			m_context.exitBy2Click();
			handled = true;
			break;
		}
		return handled;
	}
}
