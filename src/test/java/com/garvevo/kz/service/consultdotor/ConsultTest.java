/*
 * Covers the free question, from the home screen to the stored consult row and the not-replied
 * record list. It also covers the expert doctor list with its area, department and consult-type
 * filters. The filter checks open the filter lists or the type popup held by the screen's event
 * helper, wait for the load to end and compare doctor names. The filters combine, so resetting one
 * keeps the others in force. The last test checks that a filter picked while offline empties the
 * list instead of keeping the earlier doctors.
 */
package com.garvevo.kz.service.consultdotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.my.consultrecord.free.consultlist.FreeConsultRecordActivity;
import com.garvevo.kz.service.consultdotor.expert.choosedoctor.ExpertChooseDoctorActivity;
import com.garvevo.kz.service.consultdotor.expert.introduce.ExpertIntroduceActivity;
import com.garvevo.kz.service.consultdotor.quick.ask.QuickAskActivity;
import com.garvevo.kz.service.consultdotor.quick.introduce.QuickIntroduceActivity;
import com.garvevo.kz.staff.StaffActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Free questions and the expert list. */
public class ConsultTest extends AppTest {

	@Test
	public void freeQuestionIsStoredAndListedAsNotReplied() throws Exception {
		login();
		QuickIntroduceActivity intro = fromHome(R.id.servicemain_freeasklayout, QuickIntroduceActivity.class);
		click(intro, R.id.quickintroduce_goask);
		QuickAskActivity ask = next(intro, QuickAskActivity.class);
		// Content made only of spaces counts as empty, so the ask is refused with a toast.
		type(ask, R.id.quickask_content, "   ");
		click(ask, R.id.quickask_goask);
		assertEquals("请输入您提问的内容！", ShadowToast.getTextOfLatestToast());

		// Surrounding spaces are trimmed before saving, as the stored CONSULT_TITLE shows.
		type(ask, R.id.quickask_content, " 头痛三天了，吃什么药？ ");
		click(ask, R.id.quickask_goask);
		waitForToast("您已经提交提问，请在我的咨询中进行查询回复！");
		// A successful ask finishes the ask screen after its toast.
		assertTrue(ask.isFinishing());
		// The new question is the third row of consults, at index 2.
		JSONObject asked = BackendServer.rows("consults").getJSONObject(2);
		assertEquals("1 张三 1 头痛三天了，吃什么药？", asked.opt("USER_ID") + " " + asked.opt("USER_NAME") + " " + asked.opt("STATUS") + " " + asked.opt("CONSULT_TITLE"));

		FreeConsultRecordActivity records = open(FreeConsultRecordActivity.class);
		ListView noreply = records.findViewById(R.id.freeconsultrecord_noreplylistview);
		// The record screen's not-replied list shows the new question by its title.
		waitFor(() -> rows(noreply, R.id.consulttitle).equals(List.of("头痛三天了，吃什么药？")));
	}

	@Test
	public void expertsFilterByAreaDepartmentAndTypeThenOpenTheDoctor() throws Exception {
		ExpertIntroduceActivity intro = fromHome(R.id.servicemain_consultlayout, ExpertIntroduceActivity.class);
		click(intro, R.id.expertintroduce_choosedoctor);
		ExpertChooseDoctorActivity choose = next(intro, ExpertChooseDoctorActivity.class);
		ListView doctors = choose.findViewById(R.id.expertchoosedoctor_doctorlist);
		waitFor(() -> rows(doctors, R.id.expertname).equals(List.of("王明", "李芳", "陈静", "刘洋")));
		// Each price column shows 暂未开通 for a doctor who lacks that kind of consult.
		assertEquals(List.of("10.00元/次", "8.50元/次", "暂未开通", "5.00元/次"), rows(doctors, R.id.expertpicture_price));
		assertEquals(List.of("2.00元/分钟", "暂未开通", "3.00元/分钟", "暂未开通"), rows(doctors, R.id.expertphone_price));
		// Scrolling to the end when every doctor is already shown only brings a toast and loads
		// nothing more.
		scrollToEnd(doctors);
		assertEquals("已经加载了所有医生...", ShadowToast.getTextOfLatestToast());

		ListView areas = choose.findViewById(R.id.expertchoosedoctor_arealistview);
		click(choose, R.id.expertchoosedoctor_arealayout);
		assertEquals(List.of("按地区", "渝中区", "江北区", "武侯区"), rows(areas, R.id.area_name));
		// Row 1 is the first real area after the 按地区 all-areas row.
		areas.performItemClick(null, 1, 1);
		waitFor(() -> rows(doctors, R.id.expertname).equals(List.of("王明", "李芳")));
		assertEquals("渝中区", text(choose, R.id.expertchoosedoctor_area));

		ListView deps = choose.findViewById(R.id.expertchoosedoctor_deplistview);
		click(choose, R.id.expertchoosedoctor_deplayout);
		assertEquals(List.of("按科室", "心内科", "呼吸内科", "全科门诊"), rows(deps, R.id.area_name));
		// Department row 2 combined with the 渝中区 area yields no doctors. The test waits for the
		// closed dialog as well as the empty rows, since an empty list alone could match before
		// the load ends.
		deps.performItemClick(null, 2, 2);
		waitFor(() -> !choose.m_dataloaddialog.isShowing() && rows(doctors, R.id.expertname).isEmpty());
		click(choose, R.id.expertchoosedoctor_arealayout);
		// Resetting the area to row 0 keeps the department filter, which leaves one doctor.
		areas.performItemClick(null, 0, 0);
		waitFor(() -> rows(doctors, R.id.expertname).equals(List.of("陈静")));

		click(choose, R.id.expertchoosedoctor_typelayout);
		tap(choose.m_eventactivity.popupwindowtype.getContentView(), R.id.txttype);
		// The txttype choice together with the department filter leaves nobody, while calltype
		// then brings back the one doctor and sets the type label.
		waitFor(() -> !choose.m_dataloaddialog.isShowing() && rows(doctors, R.id.expertname).isEmpty());
		click(choose, R.id.expertchoosedoctor_typelayout);
		tap(choose.m_eventactivity.popupwindowtype.getContentView(), R.id.calltype);
		waitFor(() -> rows(doctors, R.id.expertname).equals(List.of("陈静")));
		assertEquals("电话咨询", text(choose, R.id.expertchoosedoctor_type));

		com.garvevo.kz.staff.InitActivity.m_org = row("orgs", "ORG_ID", 1); // left by an earlier hospital page
		// The staff screen's static org is set beforehand, so the check below shows that opening a
		// doctor from this list clears it to null.
		doctors.performItemClick(null, 0, 0);
		assertEquals(StaffActivity.class, opened(choose));
		assertEquals("陈静", com.garvevo.kz.staff.InitActivity.m_staff.opt("STAFF_NAME"));
		assertNull(com.garvevo.kz.staff.InitActivity.m_org);
	}

	@Test
	public void aFilterPickedOfflineShowsNoStaleDoctors() throws Exception {
		ExpertChooseDoctorActivity choose = open(ExpertChooseDoctorActivity.class);
		ListView doctors = choose.findViewById(R.id.expertchoosedoctor_doctorlist);
		waitFor(() -> rows(doctors, R.id.expertname).size() == 4);
		// The type filter is picked while offline, and the failed load must clear the list instead
		// of leaving the four earlier doctors.
		offline(() -> {
			click(choose, R.id.expertchoosedoctor_typelayout);
			tap(choose.m_eventactivity.popupwindowtype.getContentView(), R.id.txttype);
			waitFor(() -> !choose.m_dataloaddialog.isShowing());
		});
		assertEquals(List.of(), rows(doctors, R.id.expertname));
		click(choose, R.id.expertchoosedoctor_typelayout);
		// Back online, the typetotal choice restores all four doctors.
		tap(choose.m_eventactivity.popupwindowtype.getContentView(), R.id.typetotal);
		waitFor(() -> rows(doctors, R.id.expertname).size() == 4);
	}
}
