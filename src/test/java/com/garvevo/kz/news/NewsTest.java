/*
 * Tests the news tab, which keeps a strip of nine channel tabs and a pager with one list fragment
 * per channel in step. Tapping each tab must move the pager to the same index, select that tab and
 * fill its list. Swiping the pager must select the matching tab. At the start the strip shows only
 * a right shade; after scrolling to the last tab it shows only the left one. Tapping an article
 * opens it with its title, date, publisher and HTML body.
 */
package com.garvevo.kz.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.news.detail.NewsDetailActivity;
import com.garvevo.kz.news.main.NewsMainActivity;
import com.garvevo.kz.news.main.fragment.FragmentCQZX;
import com.garvevo.kz.news.main.fragment.FragmentFunny;
import com.garvevo.kz.news.main.fragment.FragmentHYZX;
import com.garvevo.kz.news.main.fragment.FragmentHealthy;
import com.garvevo.kz.news.main.fragment.FragmentIllness;
import com.garvevo.kz.news.main.fragment.FragmentYFYE;
import com.garvevo.kz.news.main.fragment.FragmentYSBJ;
import com.garvevo.kz.news.main.fragment.FragmentYSZX;
import com.garvevo.kz.news.main.fragment.FragmentZCGG;

import org.junit.Test;

/** The news tab: the channel strip over the pager of channel lists, and an article. */
public class NewsTest extends AppTest {

	@Test
	public void eachChannelListsItsArticlesAndATapOpensOne() throws Exception {
		NewsMainActivity news = open(NewsMainActivity.class);
		ViewGroup tabs = (ViewGroup) news.findViewById(R.id.newsmain_radiogroupcontent);
		ViewPager pager = (ViewPager) news.findViewById(R.id.newsmain_viewpager);
		// The four arrays are indexed together: tab name, fragment class, first article title and
		// list view id of each channel.
		String[] names = { "医疗动态", "时尚美容", "助您健康", "老有所医", "妈咪宝贝", "重庆医讯", "公告法规", "趣味健康", "健康百科" };
		Class<?>[] pages = { FragmentHYZX.class, FragmentYSZX.class, FragmentIllness.class, FragmentYSBJ.class,
				FragmentYFYE.class, FragmentCQZX.class, FragmentZCGG.class, FragmentFunny.class, FragmentHealthy.class };
		String[] firsts = { "市人民医院开通夜间门诊", "冬季护肤要点", "流感高发期预防", "老人冬季保暖", "新生儿疫苗时间表",
				"重庆新增三家社区医院", "医保报销新规", "笑一笑十年少", "每天喝多少水" };
		int[] lists = { R.id.hyzx_list, R.id.yszx_list, R.id.illness_list, R.id.ysbj_list, R.id.yfye_list, R.id.cqzx_list,
				R.id.zcgg_list, R.id.funny_list, R.id.healthy_list };
		// Tabs and pages must come in equal numbers, or the index pairing below breaks.
		assertEquals(9, tabs.getChildCount());
		assertEquals(9, pager.getAdapter().getCount());
		View left = news.findViewById(R.id.newsmain_shadeleft), right = news.findViewById(R.id.newsmain_shaderight);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		for (int i = 0; i < 9; i++) {
			View tab = tabs.getChildAt(i);
			assertEquals(names[i], text(tab, R.id.title));
			tab.performClick();
			// The pager and the list load run on the main looper, so it is drained before the
			// index and the list are read.
			idle();
			assertEquals(i, pager.getCurrentItem());
			assertTrue(tab.isSelected());
			// getView() is read from the fragment getItem(i) returns, so the test relies on the
			// adapter handing back the instance attached to the pager.
			Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
			assertEquals(pages[i], page.getClass());
			ListView list = (ListView) page.getView().findViewById(lists[i]);
			waitFor(() -> list.getChildCount() > 0);
			assertEquals(firsts[i], text(list.getChildAt(0), R.id.newstopic));
			assertEquals(i == 0 ? 2 : 1, list.getCount()); // 医疗动态: the two of area 42, not the one of 43
		}
		// the strip has scrolled to its end: the shade moved from the right to the left
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());

		pager.setCurrentItem(0); // a swipe back to the first channel marks its tab
		idle();
		assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(8).isSelected());
		// The first channel's list is found through the activity because its fragment view is
		// attached again after the swipe back.
		ListView first = (ListView) news.findViewById(R.id.hyzx_list);
		first.performItemClick(first.getChildAt(0), 0, 0);
		NewsDetailActivity detail = next(news, NewsDetailActivity.class);
		assertEquals("市人民医院开通夜间门诊", text(detail, R.id.newsdetail_newstopic));
		assertEquals("2026-01-05", text(detail, R.id.newsdetail_newstime));
		assertEquals("市卫健委发布", text(detail, R.id.newsdetail_newsopuser));
		// The body is loaded as HTML data with a base URL, and the image tag in it must carry a
		// full http URL.
		String body = shadowOf((WebView) detail.findViewById(R.id.newsdetail_newstext)).getLastLoadDataWithBaseURL().data;
		assertTrue(body.contains("<img src=\"http://www.news-portal.example/jkwin/u/cms/jkwin/202601/news1.png\""));
		first.performItemClick(first.getChildAt(1), 1, 1);
		// The second article has no publisher, so the screen shows the anonymous label instead.
		assertEquals("匿名发布", text(next(news, NewsDetailActivity.class), R.id.newsdetail_newsopuser));
	}
}
