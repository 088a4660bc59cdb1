/*
 * Walks triage from a body part to an illness, recommended departments and their doctors, then a
 * doctor's page, checking each screen's list and the static InitActivity fields that carry the
 * choice forward. A second test enters triage from a hospital page, where only that hospital's
 * departments are recommended, and then shows that triage opened from home leaves no hospital set.
 */
package com.garvevo.kz.service.triage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.service.triage.bodychoose.TriageActivity;
import com.garvevo.kz.service.triage.depinfo.RecommendDepInfoActivity;
import com.garvevo.kz.service.triage.illchoose.IllChooseActivity;
import com.garvevo.kz.service.triage.recommenddep.RecommendDepActivity;
import com.garvevo.kz.service.triage.subbodychoose.SubBodyChooseActivity;
import com.garvevo.kz.staff.StaffActivity;

import java.util.List;

import org.junit.Test;

/** Triage from a body part to the recommended departments, their doctors and a doctor's page. */
public class TriageTest extends AppTest {

	@Test
	public void bodyPartSubPartIllnessDepartmentDoctor() throws Exception {
		// The turn control swaps the two body images; the text title switches to the list of parts
		// and the picture title back, and a second turn restores the first image before the chest
		// is tapped.
		TriageActivity triage = fromHome(R.id.servicemain_tragelayout, TriageActivity.class);
		ListView parts = triage.findViewById(R.id.triage_bodytxtlist);
		waitFor(() -> parts.getAdapter() != null);
		click(triage, R.id.triage_bodytranlayout);
		assertTrue(triage.findViewById(R.id.triage_bodyimgflayout).isShown() && !triage.findViewById(R.id.triage_bodyimgzlayout).isShown());
		click(triage, R.id.triage_bodytxttitlelayout);
		assertEquals(List.of("胸部", "头部"), rows(parts, R.id.bodyname));
		click(triage, R.id.triage_bodypictitlelayout);
		click(triage, R.id.triage_bodytranlayout);
		click(triage, R.id.triage_bodychest);

		SubBodyChooseActivity sub = next(triage, SubBodyChooseActivity.class);
		ListView subparts = sub.findViewById(R.id.subbodychoose_subbodylistview);
		// The sub-part screen lists the chest's parts, and its title shows the chosen part.
		waitFor(() -> rows(subparts, R.id.bodyname).equals(List.of("心脏", "肺")));
		assertEquals("胸部", text(sub, R.id.subbodychoose_title));
		subparts.performItemClick(null, 0, 0);
		IllChooseActivity ill = next(sub, IllChooseActivity.class);
		ListView ills = ill.findViewById(R.id.illchoose_illlistview);
		waitFor(() -> rows(ills, R.id.bodyname).equals(List.of("胸闷", "冠心病", "高血压", "心律失常", "心肌炎", "心力衰竭")));
		ills.performItemClick(null, 0, 0);

		RecommendDepActivity recommend = next(ill, RecommendDepActivity.class);
		ListView deps = recommend.findViewById(R.id.recommenddep_deplist);
		waitFor(() -> rows(deps, R.id.depsyname).equals(List.of("心内科", "呼吸内科")));
		// Each recommended department carries its hospital's short name.
		assertEquals("市一院", rows(deps, R.id.orgsyname).get(0));
		deps.performItemClick(null, 0, 0);
		RecommendDepInfoActivity info = next(recommend, RecommendDepInfoActivity.class);
		ListView doctors = info.findViewById(R.id.recommenddepinfo_tdepdoctorlist);
		waitFor(() -> rows(doctors, R.id.staffname).equals(List.of("王明", "李芳")));
		assertEquals(List.of("心内科", "门诊楼2层A区", "心血管疾病诊治"), List.of(text(info, R.id.recommenddepinfo_tdeptitle),
				text(info, R.id.recommenddepinfo_tlocationcontent), text(info, R.id.recommenddepinfo_tdepintroduction)));
		// Tapping the introduction shows the full remark, and back returns to the doctor list.
		click(info, R.id.recommenddepinfo_tdepintroductionlayout);
		assertTrue(info.findViewById(R.id.recommenddepinfo_tdepremarkfullcontent).isShown());
		click(info, R.id.recommenddepinfo_back);
		assertTrue(doctors.isShown());
		// The second doctor, 李芳, is handed to the doctor page's InitActivity together with org 1.
		doctors.performItemClick(null, 1, 1);
		waitOpened(info, StaffActivity.class);
		assertEquals("李芳", com.garvevo.kz.staff.InitActivity.m_staff.opt("STAFF_NAME"));
		assertEquals(1, com.garvevo.kz.staff.InitActivity.m_org.opt("ORG_ID"));
	}

	@Test
	public void aHospitalsTriageRecommendsItsDepartmentsOnlyAndHomeForgetsIt() throws Exception {
		com.garvevo.kz.service.reg.orginfo.main.InitActivity.org = row("orgs", "ORG_ID", 2);
		OrgInfoActivity hospital = open(OrgInfoActivity.class);
		click(hospital, R.id.regorginfo_maintriagelayout);
		assertEquals(TriageActivity.class, opened(hospital));
		// The body, sub-part and illness screens are skipped, so the hospital that triage stored
		// is copied into the recommendation screen's InitActivity by hand, with illness 1.
		com.garvevo.kz.service.triage.recommenddep.InitActivity.m_org = com.garvevo.kz.service.triage.bodychoose.InitActivity.m_org;
		com.garvevo.kz.service.triage.recommenddep.InitActivity.m_illness = row("jbIllness", "ILL_ID", 1);
		RecommendDepActivity recommend = open(RecommendDepActivity.class);
		// Only the hospital's own department is recommended, and its hospital name column is
		// empty.
		waitFor(() -> rows(recommend.findViewById(R.id.recommenddep_deplist), R.id.depsyname).equals(List.of("呼吸内科")));
		assertEquals(List.of(""), rows(recommend.findViewById(R.id.recommenddep_deplist), R.id.orgsyname));

		// Opening triage from home resets the hospital that the hospital page had set.
		fromHome(R.id.servicemain_tragelayout, TriageActivity.class);
		assertNull(com.garvevo.kz.service.triage.bodychoose.InitActivity.m_org);
	}
}
