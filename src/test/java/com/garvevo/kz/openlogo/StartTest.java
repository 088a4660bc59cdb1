/*
 * Tests the start of the app. The splash must start the home screen and finish once the main
 * looper has advanced 3 s, and the home screen must then load its announcement and show its
 * registration area and clickable tabs.
 */
package com.garvevo.kz.openlogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.service.main.ServiceMain;

import java.time.Duration;

import org.junit.Test;

/** The start: the splash fades for 3 s, then the home screen with its tabs. */
public class StartTest extends AppTest {

	@Test
	public void splashOpensTheHomeScreen() throws Exception {
		OpenLogoActivity splash = open(OpenLogoActivity.class);
		// The splash's step is delayed, so the main looper is advanced 3 s instead of being idled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(ServiceMain.class, opened(splash));
		assertTrue(splash.isFinishing());

		ServiceMain home = open(ServiceMain.class);
		TextView announce = (TextView) home.findViewById(R.id.servicemain_annouce);
		// The announcement arrives asynchronously; the test waits until the text is not empty
		// before comparing it.
		waitFor(() -> announce.getText().length() > 0);
		assertEquals("欢迎使用健康服务，预约挂号请提前一天。", announce.getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.servicemain_reglayout).getVisibility());
		assertTrue(home.findViewById(R.id.common_newslayout).isClickable());
		assertTrue(home.findViewById(R.id.common_mylayout).isClickable());
	}
}
