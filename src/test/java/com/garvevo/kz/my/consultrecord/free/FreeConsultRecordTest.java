/*
 * Tests the free-question records. The record list must hide other users' questions, so the
 * not-replied tab shows its empty image. The replied tab lists the user's answered question, and
 * tapping it opens the question with the doctor's reply. Switching back must show the empty
 * not-replied view and hide the replied list, so the two tabs share one screen and swap which list
 * is visible.
 */
package com.garvevo.kz.my.consultrecord.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.my.consultrecord.free.consultdetail.ConsultDetailActivity;
import com.garvevo.kz.my.consultrecord.free.consultlist.FreeConsultRecordActivity;
import com.garvevo.kz.my.consultrecord.main.ConsultRecordActivity;

import java.util.List;

import org.junit.Test;

/** The user's free questions, not replied and replied, and a question with the doctor's reply. */
public class FreeConsultRecordTest extends AppTest {

	@Test
	public void repliedQuestionShowsTheDoctorsReply() throws Exception {
		login();
		ConsultRecordActivity menu = open(ConsultRecordActivity.class);
		click(menu, R.id.consultrecord_freerecordlayout);
		FreeConsultRecordActivity records = next(menu, FreeConsultRecordActivity.class);
		waitFor(() -> records.findViewById(R.id.freeconsultrecord_noreplylistviewimglayout).isShown()); // another user's question is not listed

		// Switching to the replied tab triggers its own load, so the test waits for the row
		// instead of reading it at once.
		click(records, R.id.freeconsultrecord_consultreplytitlelayout);
		ListView replied = records.findViewById(R.id.freeconsultrecord_replylistview);
		waitFor(() -> rows(replied, R.id.consulttitle).equals(List.of("最近总是胸闷，需要做什么检查？")));
		assertEquals(List.of("王明", "心内科", "2026-02-10 09:30:00"),
				List.of(rows(replied, R.id.staffname).get(0), rows(replied, R.id.staffdep).get(0), rows(replied, R.id.consulttime).get(0)));
		// Only one of the two lists may be visible at a time.
		assertTrue(!records.findViewById(R.id.freeconsultrecord_noreplylistviewlayout).isShown());

		replied.performItemClick(null, 0, 0);
		ConsultDetailActivity detail = next(records, ConsultDetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.consultdetail_stafflayout).isShown());
		// The detail shows the reply's time, which differs from the question time shown in the
		// list.
		assertEquals(List.of("提问：最近总是胸闷，需要做什么检查？", "张三", "最近总是胸闷，需要做什么检查？", "王明", "2026-02-10 14:00:00", "建议先做心电图和心脏彩超。"),
				List.of(text(detail, R.id.consultdetail_consulttitle), text(detail, R.id.consultdetail_username),
						text(detail, R.id.consultdetail_userconsultcontent), text(detail, R.id.consultdetail_staffname),
						text(detail, R.id.consultdetail_staffconsulttime), text(detail, R.id.consultdetail_staffconsultcontent)));

		click(records, R.id.freeconsultrecord_consultnoreplytitlelayout);
		// The test waits until the not-replied result has loaded and the empty image is shown, not
		// merely until the tab is selected.
		waitFor(() -> records.m_initactivity.noreplyresult != null && records.findViewById(R.id.freeconsultrecord_noreplylistviewimglayout).isShown());
		assertTrue(!replied.isShown());
	}
}
