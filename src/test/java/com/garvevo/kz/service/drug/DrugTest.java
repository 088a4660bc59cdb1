/*
 * Exercises the drug catalogue screen. The first page of ten drugs is sorted by pinyin letter,
 * with a letter header only on each letter's first row. The test then checks the letter side bar
 * jumping the list, paging to the end, keyword search and the detail screen. It also checks that a
 * failed page load adds no rows, and that PinyinComparator puts # entries after every letter.
 */
package com.garvevo.kz.service.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.common.control.SideBar;
import com.garvevo.kz.service.drug.detail.DrugDetailActivity;
import com.garvevo.kz.service.drug.main.DrugActivity;
import com.garvevo.kz.service.drug.main.PinyinComparator;
import com.garvevo.kz.service.drug.main.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The drug catalogue: A–Z by pinyin, letter bar, paging, search, a drug's details. */
public class DrugTest extends AppTest {

	@Test
	public void drugsByLetterJumpPageSearchAndOpen() throws Exception {
		DrugActivity drugs = fromHome(R.id.servicemain_druglayout, DrugActivity.class);
		ListView list = drugs.findViewById(R.id.drug_druglist);
		waitFor(() -> rows(list, R.id.drug_name).size() == 10);
		assertEquals(List.of("阿莫西林胶囊", "阿司匹林肠溶片", "布洛芬缓释胶囊", "板蓝根颗粒", "对乙酰氨基酚片", "复方甘草片", "感冒灵颗粒", "蒙脱石散",
				"维生素C片", "小儿氨酚黄那敏颗粒"), rows(list, R.id.drug_name));
		// The catalog column is empty for a row that shares the previous row's letter, so A and B
		// each show only once.
		assertEquals(List.of("A", "", "B", "", "D", "F", "G", "M", "W", "X"), rows(list, R.id.drug_catalog));

		SideBar bar = drugs.findViewById(R.id.drug_sildbar);
		// The touch y is 12.5/27 of the bar height, the middle of the 13th of 27 equal slots,
		// which is M. The list then selects the first M drug at position 7.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 27, 0));
		idle();
		assertEquals(7, list.getSelectedItemPosition()); // M: 蒙脱石散
		assertEquals("M", text(drugs, R.id.drug_dialog));
		// Lifting the touch hides the letter popup again.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));
		assertEquals(View.INVISIBLE, drugs.findViewById(R.id.drug_dialog).getVisibility());

		// The second page brings the last two drugs, and its toast reports how many were added and
		// that none remain.
		scrollToEnd(list);
		waitFor(() -> rows(list, R.id.drug_name).size() == 12);
		assertEquals("新加载2条数据,已经是全部数据了...", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("云南白药气雾剂", "999皮炎平"), rows(list, R.id.drug_name).subList(10, 12));
		// 999皮炎平 begins with a digit, so it is filed under # and comes after Y.
		assertEquals(List.of("Y", "#"), rows(list, R.id.drug_catalog).subList(10, 12));
		scrollToEnd(list);
		assertEquals("已经加载了所有药品...", ShadowToast.getTextOfLatestToast());

		EditText seek = drugs.findViewById(R.id.drug_searchcentent);
		seek.setText("颗粒");
		// Typing text shows the cancel button before any search runs.
		assertEquals(View.VISIBLE, drugs.findViewById(R.id.drug_cancel).getVisibility());
		seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> rows(list, R.id.drug_name).equals(List.of("板蓝根颗粒", "感冒灵颗粒", "小儿氨酚黄那敏颗粒")));
		list.performItemClick(null, 1, 1);
		DrugDetailActivity detail = next(drugs, DrugDetailActivity.class);
		assertEquals(List.of("感冒灵颗粒", "中成药", "国药准字Z44021940", "解热镇痛。用于感冒引起的头痛，发热。", "偶见皮疹。"),
				List.of(text(detail, R.id.drugdetail_drugname), text(detail, R.id.drugdetail_drugtype), text(detail, R.id.drugdetail_drugzzh),
						text(detail, R.id.drugdetail_drugfunction), text(detail, R.id.drugdetail_drugblfy)));
	}

	@Test
	public void searchNeedsAWordAndAFailedPageAddsNoRows() throws Exception {
		DrugActivity drugs = open(DrugActivity.class);
		ListView list = drugs.findViewById(R.id.drug_druglist);
		waitFor(() -> rows(list, R.id.drug_name).size() == 10);
		((EditText) drugs.findViewById(R.id.drug_searchcentent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search key with an empty box only shows a toast.
		assertEquals("请输入您要查找的药品！", ShadowToast.getTextOfLatestToast());

		// A page load that fails offline keeps the ten rows, and a later online scroll still loads
		// the remaining two.
		scrollToEndOffline(drugs, list);
		assertEquals(10, rows(list, R.id.drug_name).size());
		scrollToEnd(list);
		waitFor(() -> rows(list, R.id.drug_name).size() == 12);
	}

	@Test
	public void nonLettersSortLast() {
		PinyinComparator comparator = new PinyinComparator();
		List<SortModel> models = new ArrayList<SortModel>();
		for (int i = 0; i < 40; i++) {
			SortModel model = new SortModel();
			// Every third model, i = 0, 3, … 39, gets # (14 models). The other 26 get letters
			// counting down from Z by i % 26, so i = 1 gives Y and i = 25 gives A.
			model.setSortLetters(i % 3 == 0 ? "#" : String.valueOf((char) ('Z' - i % 26)));
			models.add(model);
		}
		// Two # models compare equal, and Y from i = 1 sorts before #.
		assertEquals(0, comparator.compare(models.get(0), models.get(3)));
		assertTrue(comparator.compare(models.get(1), models.get(0)) < 0 && comparator.compare(models.get(0), models.get(1)) > 0);
		Collections.sort(models, comparator);
		assertEquals("A", models.get(0).getSortLetters());
		// The 26 letter models come first, so the 14 # models fill positions 26 to 39.
		assertEquals("#", models.get(26).getSortLetters());
		assertEquals("#", models.get(39).getSortLetters());
	}
}
