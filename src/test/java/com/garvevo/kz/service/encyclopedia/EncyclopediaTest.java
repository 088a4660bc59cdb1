/*
 * Checks the encyclopedia screen: the body-part list, and the illness list that loads page by page
 * and reloads for each part. It also checks the detail screen, whose seven tab layouts each put
 * their text into one shared content view. The second test checks that an offline page load adds
 * nothing and that a part without illnesses leaves the list empty.
 */
package com.garvevo.kz.service.encyclopedia;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.service.encyclopedia.detail.EncyclopediaDetailActivity;
import com.garvevo.kz.service.encyclopedia.main.EncyclopediaActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The illness encyclopedia: body parts, their illnesses page by page, an illness's seven tabs. */
public class EncyclopediaTest extends AppTest {

	@Test
	public void bodyPartIllnessesPageThenTheIllnessTabs() throws Exception {
		EncyclopediaActivity book = fromHome(R.id.servicemain_encyclopedialayout, EncyclopediaActivity.class);
		ListView parts = book.findViewById(R.id.encyclopedia_bodylistview);
		ListView ills = book.findViewById(R.id.encyclopedia_illnesslistview);
		// The first part's illnesses load on open, and ten rows make up the first page.
		waitFor(() -> rows(ills, R.id.department_name).size() == 10);
		assertEquals(List.of("胸部", "头部", "皮肤"), rows(parts, R.id.division_name));
		assertEquals(List.of("胸闷", "冠心病", "高血压", "心律失常", "心肌炎", "心力衰竭", "肺炎", "哮喘", "支气管炎", "肺结核"),
				rows(ills, R.id.department_name));
		// The next page holds one illness, and the toast reports that all rows are now loaded.
		scrollToEnd(ills);
		waitFor(() -> rows(ills, R.id.department_name).size() == 11);
		assertEquals("新加载1条数据,已经是全部数据了...", ShadowToast.getTextOfLatestToast());
		assertEquals("慢性阻塞性肺病", rows(ills, R.id.department_name).get(10));

		// Switching part reloads the illness list from its first page.
		parts.performItemClick(null, 1, 1);
		waitFor(() -> rows(ills, R.id.department_name).equals(List.of("结膜炎")));
		parts.performItemClick(null, 0, 0);
		waitFor(() -> rows(ills, R.id.department_name).size() == 10);
		ills.performItemClick(null, 0, 0);
		EncyclopediaDetailActivity detail = next(book, EncyclopediaDetailActivity.class);
		assertEquals("胸闷", text(detail, R.id.encyclopediadetail_title));
		List<String> shown = new ArrayList<String>();
		// Each tab click replaces the shared content text, so it is read straight after that
		// click. Trimming drops the whitespace around the shown text.
		for (int tab : new int[] { R.id.encyclopediadetail_illpathogenylayout, R.id.encyclopediadetail_illchecklayout,
				R.id.encyclopediadetail_illfoodtherapylayout, R.id.encyclopediadetail_illconcurrentlayout,
				R.id.encyclopediadetail_illpremunitionlayout, R.id.encyclopediadetail_illnursinglayout, R.id.encyclopediadetail_illtxtlayout }) {
			click(detail, tab);
			shown.add(text(detail, R.id.encyclopediadetail_showcontent).trim());
		}
		assertEquals(List.of("心肺疾病或情绪因素。", "心电图、胸片。", "清淡饮食。", "心律失常。", "规律作息。", "保持情绪稳定。", "胸闷是一种自觉胸部闷胀的感觉。"), shown);
	}

	@Test
	public void aFailedPageAddsNoRowsAndAPartWithoutIllnessesShowsNone() throws Exception {
		EncyclopediaActivity book = open(EncyclopediaActivity.class);
		ListView parts = book.findViewById(R.id.encyclopedia_bodylistview);
		ListView ills = book.findViewById(R.id.encyclopedia_illnesslistview);
		waitFor(() -> rows(ills, R.id.department_name).size() == 10);
		scrollToEndOffline(book, ills);
		assertEquals(10, rows(ills, R.id.department_name).size());

		// Part 2 has no illnesses. The test waits for the dialog to close and idles once more,
		// then checks that both the child views and the rows are empty.
		parts.performItemClick(null, 2, 2);
		waitFor(() -> !book.m_dataloaddialog.isShowing());
		idle();
		assertEquals(0, ills.getChildCount());
		assertEquals(List.of(), rows(ills, R.id.department_name));
	}
}
