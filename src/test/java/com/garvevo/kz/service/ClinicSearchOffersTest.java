/*
 * Drives the clinic list, the clinic info page, the organisation list, the keyword search, the
 * member-offers web page and the ad page through their activities. It checks rows, texts, toasts
 * and opened screens against fixed backend data. Each test opens a screen and acts on views by id,
 * or on popups held by the screen's event helper. It then waits until the asynchronously loaded
 * rows or dialog state match before asserting. Several checks read static state the screens leave
 * behind, such as the org or staff JSON in the InitActivity classes and the login user in
 * ApplicationConfig. The private helpers reach the 四川 clinic page, run a search and read result
 * names.
 */
package com.garvevo.kz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.advert.AdvertActivity;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.my.personalinfo.PersonalInfoActivity;
import com.garvevo.kz.service.clinicservice.clinicinfo.baidumap.ClinicMapActivity;
import com.garvevo.kz.service.clinicservice.clinicinfo.main.ClinicInfoActivity;
import com.garvevo.kz.service.clinicservice.cliniclist.ClinicListActivity;
import com.garvevo.kz.service.main.ServiceMain;
import com.garvevo.kz.service.org.orglist.OrgListActivity;
import com.garvevo.kz.service.preferential.PreferentialActivity;
import com.garvevo.kz.service.reg.orginfo.main.OrgInfoActivity;
import com.garvevo.kz.service.reg.stafflist.RegStaffListActivity;
import com.garvevo.kz.service.seek.SeekActivity;
import com.garvevo.kz.staff.StaffActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Clinics, the organisation list, the search, the member offers and the ad page, against the backend stand-in. */
public class ClinicSearchOffersTest extends AppTest {

	/**
	 * The clinic list must reload when sort, area and city change, and a row click must hand the
	 * chosen clinic on to the info screen. The default order puts 渝中社区诊所 first, and the sortregnum
	 * entry of the sort popup reverses the two clinics.
	 */
	@Test
	public void clinicListFollowsCityAreaAndSortThenOpensTheClinic() throws Exception {
		ClinicListActivity list = open(ClinicListActivity.class);
		AdapterView<?> orgs = list.findViewById(R.id.cliniclist_orglistview);
		// Rows only arrive once the load finishes, so the test waits for the exact names before it
		// reads the second row's address.
		waitFor(() -> rows(orgs, R.id.cliniclist_orgname).equals(List.of("渝中社区诊所", "明德口腔诊所")));
		assertEquals("渝中区民族路9号", rows(orgs, R.id.cliniclist_orgaddress).get(1));

		click(list, R.id.cliniclist_sortlayout);
		tap(list.m_eventactivity.popupwindowsort.getContentView(), R.id.sortregnum);
		waitFor(() -> rows(orgs, R.id.cliniclist_orgname).equals(List.of("明德口腔诊所", "渝中社区诊所")));

		click(list, R.id.cliniclist_arealayout);
		// The area layout is clicked before the area list is read. The list's first row is the 按地区
		// all-areas entry, so index 1 is the first real area.
		AdapterView<?> areas = list.findViewById(R.id.cliniclist_arealistview);
		assertEquals(List.of("按地区", "渝中区"), rows(areas, R.id.area_name)); // 江北区 has a hospital, no clinic
		// performItemClick with a null view hands position 1 and id 1 straight to the list's click
		// listener, which picks 渝中区.
		areas.performItemClick(null, 1, 1);
		// Waiting on both the new area label and the closed load dialog makes sure the reload for
		// that area has ended before the rows are compared.
		waitFor(() -> text(list, R.id.cliniclist_area).equals("渝中区") && !list.m_dataloaddialog.isShowing());
		// The sort chosen earlier survives the area change, so the two clinics stay in reversed
		// order.
		assertEquals(List.of("明德口腔诊所", "渝中社区诊所"), rows(orgs, R.id.cliniclist_orgname));

		click(list, R.id.cliniclist_city);
		tap(list.m_eventactivity.popupwindowcity.getContentView(), R.id.citypopsc);
		waitFor(() -> rows(orgs, R.id.cliniclist_orgname).equals(List.of("武侯社区诊所")));
		// Changing the city to citypopsc resets the area and sort labels to their defaults and
		// leaves a single clinic.
		assertEquals(List.of("四川", "按地区", "综合排序"), List.of(text(list, R.id.cliniclist_city), text(list, R.id.cliniclist_area), text(list, R.id.cliniclist_sort)));
		orgs.performItemClick(null, 0, 0);
		assertEquals(ClinicInfoActivity.class, opened(list));
		// The info screen takes its clinic from the static org JSON in the clinicinfo
		// InitActivity, so the row click must leave ORG_ID 3 there.
		assertEquals(3, com.garvevo.kz.service.clinicservice.clinicinfo.main.InitActivity.org.opt("ORG_ID"));
	}

	/**
	 * The info page of the only 四川 clinic loads the departments of its first division first. The
	 * test then checks the info panel, the triage toast, a department's doctor list, a second
	 * division's departments and the map page.
	 */
	@Test
	public void clinicInfoShowsDetailsDepartmentsTheirDoctorsAndTheMap() throws Exception {
		ClinicInfoActivity info = clinicInfo();
		AdapterView<?> divisions = info.findViewById(R.id.clinicinfo_divisionlistview);
		AdapterView<?> deps = info.findViewById(R.id.clinicinfo_departmentlistview);
		waitFor(() -> rows(deps, R.id.department_name).equals(List.of("全科门诊")));
		assertEquals(List.of("全科", "中医科"), rows(divisions, R.id.division_name));
		assertEquals("60位", text(info, R.id.clinicinfo_orgpatientnum));
		// The info panel is only read after its title layout is clicked, because that click makes
		// the scroll view visible.
		click(info, R.id.clinicinfo_infotitlelayout);
		assertEquals(View.VISIBLE, info.findViewById(R.id.clinicinfo_infoscollviewlayout).getVisibility());
		assertEquals(List.of("诊所", "武侯诊所", "028-60000003", "武侯区祠堂街3号", "全科诊所"), List.of(text(info, R.id.clinicinfo_orglevel),
				text(info, R.id.clinicinfo_shortname), text(info, R.id.clinicinfo_telephone), text(info, R.id.clinicinfo_address), text(info, R.id.clinicinfo_remark)));
		// This clinic has no smart triage, so the click only shows a toast and opens nothing.
		click(info, R.id.clinicinfo_maintriagelayout);
		assertEquals("该诊所暂未开通智能导诊", ShadowToast.getTextOfLatestToast());

		deps.performItemClick(null, 0, 0);
		// The department click opens the doctor list for 全科门诊, which holds one doctor.
		RegStaffListActivity doctors = next(info, RegStaffListActivity.class);
		waitFor(() -> rows(doctors.findViewById(R.id.regstafflist_stafflistview), R.id.regstafflist_staffname).equals(List.of("刘洋")));
		// Picking the second division reloads the departments on the same info screen, which stays
		// open behind the doctor list.
		divisions.performItemClick(null, 1, 1);
		waitFor(() -> rows(deps, R.id.department_name).equals(List.of("针灸科")));

		// The map screen loads a search page with the clinic's short name as searchName. The
		// WebView shadow keeps that address as the last loaded URL.
		click(info, R.id.clinicinfo_orgnavlayout);
		ClinicMapActivity map = next(info, ClinicMapActivity.class);
		assertEquals("http://www.clinicmap.example/ystm/pages/searchMap.html?searchName=武侯诊所",
				shadowOf((WebView) map.findViewById(R.id.clinicmap_webview)).getLastLoadedUrl());
	}

	/**
	 * A guest click on follow only shows a toast and opens the login screen. A logged-in user can
	 * follow and then unfollow, and each newly opened screen shows the stored state in its icon.
	 */
	@Test
	public void followingAClinicNeedsALoginAndItsStateIsLoaded() throws Exception {
		ClinicInfoActivity guest = clinicInfo();
		click(guest, R.id.clinicinfo_concern);
		assertEquals("请登录后再关注！", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class, opened(guest));

		login();
		// A fresh screen is opened after login so that its follow state is loaded for that user.
		ClinicInfoActivity info = open(ClinicInfoActivity.class);
		// The icon is compared only after the load dialog closes, so it reflects the loaded state.
		waitFor(() -> !info.m_dataloaddialog.isShowing());
		assertEquals(R.drawable.staff_unconcern, icon(info, R.id.clinicinfo_concern));
		click(info, R.id.clinicinfo_concern);
		waitForToast("新增关注成功！");
		// Reopening proves the follow was stored: the new screen turns to the followed icon once
		// its load ends.
		ClinicInfoActivity again = open(ClinicInfoActivity.class);
		waitFor(() -> icon(again, R.id.clinicinfo_concern) == R.drawable.staff_concern);
		click(again, R.id.clinicinfo_concern);
		waitForToast("取消关注成功！");
		assertEquals(R.drawable.staff_unconcern, icon(again, R.id.clinicinfo_concern));
		assertEquals(2, BackendServer.rows("regConcerns").length());
	}

	/**
	 * The first page holds five organisations, hospitals and clinics mixed, with each level in its
	 * own column.
	 */
	@Test
	public void orgListShowsTheFirstPageOfOrganisations() throws Exception {
		OrgListActivity list = open(OrgListActivity.class);
		AdapterView<?> orgs = list.findViewById(R.id.orglist_list);
		waitFor(() -> rows(orgs, R.id.orgname).size() == 5);
		assertEquals(List.of("市第一人民医院", "江北中医院", "武侯社区诊所", "渝中社区诊所", "明德口腔诊所"), rows(orgs, R.id.orgname));
		assertEquals("二级甲等", rows(orgs, R.id.orglevel).get(1));
	}

	/**
	 * Search matches both doctors and organisations by name, and 明 finds one doctor and one
	 * clinic. A doctor row carries level, hospital, department and speciality, and each kind of
	 * row opens its own screen.
	 */
	@Test
	public void searchFindsDoctorsAndHospitalsAndOpensThem() throws Exception {
		SeekActivity seek = fromHome(R.id.servicemain_search, SeekActivity.class);
		AdapterView<?> hits = search(seek, "明");
		waitFor(() -> hits.getVisibility() == View.VISIBLE);
		assertEquals(List.of("王明", "明德口腔诊所"), names(hits));
		// getView with a null convertView builds a fresh row, so the doctor's fields can be read
		// without the list being laid out.
		View doctor = hits.getAdapter().getView(0, null, hits);
		assertEquals(List.of("主任医师", "市第一人民医院", "心内科", "从事心内科临床工作二十年"), List.of(text(doctor, R.id.seek_stafflevel),
				text(doctor, R.id.seek_stafforg), text(doctor, R.id.seek_staffdep), text(doctor, R.id.seek_staffgoodat)));

		// A doctor row opens the staff screen, with the doctor and the doctor's hospital held in
		// the staff InitActivity statics.
		hits.performItemClick(null, 0, 0);
		waitOpened(seek, StaffActivity.class);
		assertEquals(1, com.garvevo.kz.staff.InitActivity.m_staff.opt("STAFF_ID"));
		assertEquals("市第一人民医院", com.garvevo.kz.staff.InitActivity.m_org.opt("ORG_NAME"));
		// The clinic row opens the registration org info screen, not the clinic info screen, and
		// leaves ORG_ID 5 in its static org.
		hits.performItemClick(null, 1, 1);
		waitOpened(seek, OrgInfoActivity.class);
		assertEquals(5, com.garvevo.kz.service.reg.orginfo.main.InitActivity.org.opt("ORG_ID"));

		// The second search reuses the same list view, so the hits reference taken earlier shows
		// the new results.
		search(seek, "医院");
		waitFor(() -> names(hits).equals(List.of("市第一人民医院", "江北中医院")));
	}

	/**
	 * Blank input only shows a toast. A word with no hits hides the list and shows the empty-image
	 * layout and the cancel button. Cancel then empties the box and hides itself.
	 */
	@Test
	public void searchWithoutAWordOrWithoutHitsSaysSo() throws Exception {
		SeekActivity seek = open(SeekActivity.class);
		// Two spaces count as no word, so the input is expected to be trimmed before the empty
		// check.
		search(seek, "  ");
		assertEquals("请输入您要查找的关键字！", ShadowToast.getTextOfLatestToast());
		search(seek, "牙科");
		waitFor(() -> seek.findViewById(R.id.seek_listviewimglayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, seek.findViewById(R.id.seek_list).getVisibility());
		assertEquals(View.VISIBLE, seek.findViewById(R.id.seek_cancel).getVisibility());
		click(seek, R.id.seek_cancel);
		assertEquals("", text(seek, R.id.seek_searchcentent));
		assertEquals(View.GONE, seek.findViewById(R.id.seek_cancel).getVisibility());
	}

	/**
	 * When a user is logged in, the offers page is loaded with that user's ID as userId, here 1.
	 */
	@Test
	public void offersPageLoadsWithTheUsersId() throws Exception {
		login();
		PreferentialActivity offers = fromHome(R.id.servicemain_preferential, PreferentialActivity.class);
		WebView page = offers.findViewById(R.id.preferential_webview);
		assertEquals("http://www.healthportal.example/ystm/mainPage.do?method=gushou&regWayCode=YSTM&userId=1", shadowOf(page).getLastLoadedUrl());
	}

	/**
	 * The offers entry is checked in order. With no login it opens the login screen. A logged-in
	 * user whose ID_CARD is empty or absent gets a toast and is sent to the personal info screen.
	 */
	@Test
	public void offersNeedALoginAndCompletePersonalInfo() throws Exception {
		ServiceMain home = open(ServiceMain.class);
		click(home, R.id.servicemain_preferential);
		assertEquals(UserLoginActivity.class, opened(home));
		login();
		// An empty ID card number counts as incomplete personal info.
		ApplicationConfig.loginUser.put("ID_CARD", "");
		click(home, R.id.servicemain_preferential);
		assertEquals("请先完善个人信息!!", ShadowToast.getTextOfLatestToast());
		assertEquals(PersonalInfoActivity.class, opened(home));
		// Removing the key covers the absent case, which also leads to the personal info screen.
		ApplicationConfig.loginUser.remove("ID_CARD");
		click(home, R.id.servicemain_preferential);
		assertEquals(PersonalInfoActivity.class, opened(home));
	}

	/** The offers page steps back through the pages it followed, then closes; the ad page closes at once. */
	@Test
	public void backOnTheWebPagesGoesBackThenCloses() throws Exception {
		login();
		PreferentialActivity offers = open(PreferentialActivity.class);
		WebView page = offers.findViewById(R.id.preferential_webview);
		String link = "http://www.healthportal.example/ystm/offer2.html";
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl()); // the pages shown, as the platform records them
		// Calling the page's WebViewClient by hand makes it load the followed link, which becomes
		// the last loaded URL. With the link pushed too, the history holds two entries.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		shadowOf(page).pushEntryToHistory(link);
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
		// The back button goes back while there is history, so it calls goBack once and the screen
		// stays open.
		click(offers, R.id.preferential_back);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(offers.isFinishing());
		// The back key after that is expected to finish the screen instead of going back again.
		offers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(offers.isFinishing());

		// The ad page takes its address from the AdvertUri extra, and its back button finishes it
		// straight away.
		Intent ad = new Intent().putExtra("AdvertUri", "http://www.healthportal.example/ystm/ad1.html");
		AdvertActivity advert = open(AdvertActivity.class, ad);
		click(advert, R.id.advert_back);
		assertTrue(advert.isFinishing());
	}

	/** The clinic list in 四川, then its clinic's info page. */
	private static ClinicInfoActivity clinicInfo() throws Exception {
		ClinicListActivity list = open(ClinicListActivity.class);
		AdapterView<?> orgs = list.findViewById(R.id.cliniclist_orglistview);
		// Waiting for the two default-city clinics first makes sure the first load has ended
		// before the city changes.
		waitFor(() -> rows(orgs, R.id.cliniclist_orgname).size() == 2);
		click(list, R.id.cliniclist_city);
		tap(list.m_eventactivity.popupwindowcity.getContentView(), R.id.citypopsc);
		waitFor(() -> rows(orgs, R.id.cliniclist_orgname).equals(List.of("武侯社区诊所")));
		// Row 0 is 武侯社区诊所, the only clinic in that city, so this click opens its info page.
		orgs.performItemClick(null, 0, 0);
		return next(list, ClinicInfoActivity.class);
	}

	/** Types the word and presses the keyboard's search key. */
	private static AdapterView<?> search(SeekActivity seek, String word) {
		TextView box = seek.findViewById(R.id.seek_searchcentent);
		box.setText(word);
		// The text is set directly and the editor action is fired by hand, so no key event or soft
		// keyboard is involved. idle then lets the screen handle the action before the list is
		// returned.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		// The list is returned even when the search only shows a toast, so callers can wait on its
		// visibility or rows.
		return seek.findViewById(R.id.seek_list);
	}

	/** The doctor's or hospital's name on each row of the search list. */
	private static List<String> names(AdapterView<?> hits) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < hits.getAdapter().getCount(); i++) {
			View row = hits.getAdapter().getView(i, null, hits);
			// Doctor and organisation rows use different layouts. A row with a seek_staffname view
			// is read as a doctor, and any other row is read from seek_orgname.
			names.add(text(row, row.findViewById(R.id.seek_staffname) != null ? R.id.seek_staffname : R.id.seek_orgname));
		}
		return names;
	}
}
