package com.garvevo.kz.service.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import backend.BackendServer;

import com.garvevo.kz.AppTest;
import com.garvevo.kz.R;
import com.garvevo.kz.ad.AdUrlUpdate;
import com.garvevo.kz.ad.AdView;
import com.garvevo.kz.advert.AdvertActivity;
import com.garvevo.kz.alfs.ApplicationConfig;
import com.garvevo.kz.my.main.MyMainActivity;
import com.garvevo.kz.news.main.NewsMainActivity;
import com.garvevo.kz.userlogin.UserLoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's own jobs: the tab bar, the ad banner and the update check. */
public class HomeTest extends AppTest {
	/**
	 * The two ad links expected from the banner, in ad order.
	 */
	private static final String AD1 = "http://www.healthportal.example/ystm/ad1.html";
	private static final String AD2 = "http://www.healthportal.example/ystm/ad2.html";

	/** The home screen once its banner has loaded the ads and their links. */
	private static ServiceMain homeWithAds() throws Exception {
		AdView.AdNum = 0; // the banner's state is static: earlier screens left theirs
		AdView.adurls = null;
		AdView.adImages = null;
		ServiceMain home = open(ServiceMain.class);
		// The second link is the last thing set, so its presence means the banner has finished
		// loading.
		waitFor(() -> AdView.adurls != null && AdView.adurls.length == 2 && AdView.adurls[1] != null);
		return home;
	}

	private static void touch(View view, int action, long time, float x) {
		long down = SystemClock.uptimeMillis();
		// y is fixed and the event time is down + time, so only x and the timing tell a tap from a
		// fling.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + time, action, x, 30, 0));
	}

	/** Taps the banner: the screen it opened, with the link it was given. */
	private static Intent tap(ServiceMain home, View ad) {
		// A 3 px move in 50 ms counts as a tap; the fling below moves 200 px.
		touch(ad, MotionEvent.ACTION_DOWN, 0, 100);
		touch(ad, MotionEvent.ACTION_UP, 50, 103);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AdvertActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static AlertDialog dialogAfter(AlertDialog previous) throws Exception {
		// The latest dialog stays the old one until a new one shows, so the wait is for a
		// different instance.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click's handlers run only once the looper is idle.
		idle();
	}

	@Test
	public void theBottomBarMovesBetweenTheTabs() throws Exception {
		ServiceMain home = open(ServiceMain.class);
		NewsMainActivity news = open(NewsMainActivity.class);
		// The news screen shows its own tab in this highlight colour.
		assertEquals(Color.rgb(204, 229, 255), ((ColorDrawable) news.findViewById(R.id.common_newslayout).getBackground()).getColor());
		click(home, R.id.common_newslayout);
		assertEquals(NewsMainActivity.class, opened(home));
		click(news, R.id.common_servicelayout);
		assertEquals(ServiceMain.class, opened(news));
		// Signed out, the My tab leads to the login screen from either tab.
		click(home, R.id.common_mylayout);
		assertEquals(UserLoginActivity.class, opened(home));
		click(news, R.id.common_mylayout);
		assertEquals(UserLoginActivity.class, opened(news));

		login();
		click(home, R.id.common_mylayout);
		assertEquals(MyMainActivity.class, opened(home));
		click(news, R.id.common_mylayout);
		assertEquals(MyMainActivity.class, opened(news));
		MyMainActivity my = open(MyMainActivity.class);
		click(my, R.id.common_servicelayout);
		assertEquals(ServiceMain.class, opened(my));
		click(my, R.id.common_newslayout);
		assertEquals(NewsMainActivity.class, opened(my));
	}

	/** On the news tab opened alone; the home screen's Back goes through the same exitBy2Click. A volume key is left to the system. */
	@Test
	public void backOnATabScreenAsksOnceThenExits() throws Exception {
		NewsMainActivity news = open(NewsMainActivity.class);
		// false means the key was not consumed.
		assertFalse(news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first Back only warns; the screen stays open.
		assertFalse(news.isFinishing());
		news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(news.isFinishing());
	}

	@Test
	public void theBannerRotatesTheAdsAndATapOpensTheAdsLink() throws Exception {
		ServiceMain home = homeWithAds();
		AdView ad = (AdView) home.findViewById(R.id.servicemain_ad);
		// Two ads are loaded, and each image is sized to the banner.
		assertEquals(2, AdView.AdNum);
		assertEquals(ad.getWidth(), AdView.adImages[0].getWidth());
		assertEquals(ad.getHeight(), AdView.adImages[1].getHeight());
		// Before drawing starts, the banner shows the first ad.
		assertEquals(AD1, tap(home, ad).getStringExtra("AdvertUri"));
		ad.surfaceCreated(ad.getHolder()); // the platform's call when the banner's surface exists: drawing starts
		try {
			waitFor(() -> AD2.equals(tap(home, ad).getStringExtra("AdvertUri"))); // the first slide
			touch(ad, MotionEvent.ACTION_DOWN, 0, 250);
			touch(ad, MotionEvent.ACTION_MOVE, 10, 150);
			touch(ad, MotionEvent.ACTION_UP, 20, 50); // a fling to the next ad
			waitFor(() -> AD1.equals(tap(home, ad).getStringExtra("AdvertUri")));
		} finally {
			// Stopped in finally so the drawing thread does not outlive the test when an assert
			// fails.
			ad.stopThread();
		}
		AdvertActivity advert = open(AdvertActivity.class, tap(home, ad));
		// The advert screen loads the link passed in the AdvertUri extra.
		assertEquals(AD1, shadowOf((WebView) advert.findViewById(R.id.advert_webview)).getLastLoadedUrl());
	}

	@Test
	public void adLinksAreSplitAtTheirNumbersAndAMissingOneIsEmpty() throws Exception {
		AdView ad = (AdView) homeWithAds().findViewById(R.id.servicemain_ad);
		AdView.AdNum = 3; // an ad list of three ads, with links for two
		// With no kept version file, the links count as a new version.
		new File(ApplicationConfig.adsavepath, "adurlupdate.txt").delete();
		new AdUrlUpdate(ad).run(); // a new version: from the server's text, then kept
		assertArrayEquals(new String[] { AD1, AD2, "" }, AdView.adurls);
		// Cleared so the second run can only get them from the kept copy.
		AdView.adurls = null;
		new AdUrlUpdate(ad).run(); // the same version: from the kept copy
		assertArrayEquals(new String[] { AD1, AD2, "" }, AdView.adurls);
	}

	@Test
	public void anUpdateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
		// A server version above the app's 2.0 triggers the update prompt.
		BackendServer.rows("versionConfig").getJSONObject(0).put("VER_VALUE", "2.1").put("REMARK", "新增报告查询");
		ServiceMain home = open(ServiceMain.class);
		AlertDialog update = dialogAfter(null);
		// The message is 原版本: + the app's version, a newline, then the server's REMARK.
		assertEquals("原版本:2.0\n新增报告查询", shadowOf(update).getMessage().toString());
		press(update, AlertDialog.BUTTON_POSITIVE);
		ProgressBar bar = (ProgressBar) dialogAfter(update).findViewById(R.id.progress);
		waitFor(home::isFinishing); // installed: the app closes
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served = Files.readAllBytes(Paths.get("stubs/backend/files/ystresource/androidapp/kzapp.apk"));
		// The installer is handed a byte-for-byte copy of the file the backend serves.
		assertArrayEquals(served, Files.readAllBytes(Paths.get(install.getData().getPath())));
		// Both the maximum and the final progress equal the file size, so the bar finished at the
		// full length.
		assertEquals(served.length, bar.getMax());
		assertEquals(served.length, bar.getProgress());
	}

	@Test
	public void theServersVersionIsComparedWithTheApps() throws Exception {
		ServiceMain home = open(ServiceMain.class);
		JSONObject version = BackendServer.rows("versionConfig").getJSONObject(0);
		// Unlike the check at start, this one also reports the up-to-date case with a toast.
		Intent check = new Intent(ServiceMain.action).putExtra("what", 1); // the settings screen's check
		home.sendBroadcast(check);
		waitForToast("您使用的已经是最新版本.");
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // 2.0 build 1.0, at the start too

		// The same version with a higher build also counts as an update.
		version.put("BUILD", "1.1").put("REMARK", "修复问题");
		home.sendBroadcast(check);
		AlertDialog update = dialogAfter(null);
		assertEquals("原版本:2.0\n修复问题", shadowOf(update).getMessage().toString());
		press(update, AlertDialog.BUTTON_NEGATIVE); // 暂不更新: allowed ("N")
		assertFalse(home.isFinishing());

		version.put("VER_TYPE", "kzIos"); // no version for this app: the check failed
		home.sendBroadcast(check);
		AlertDialog failed = dialogAfter(update);
		assertEquals("网络连接异常", shadowOf(failed).getTitle().toString());

		// A forced update declined at the start closes the app: exit() only finishes the screens,
		// and Robolectric destroys none, so ServiceMain.onDestroy (System.exit) never runs.
		version.put("VER_TYPE", "kzAndroid").put("FORCE_UPDATE", "Y");
		ServiceMain forced = open(ServiceMain.class);
		AlertDialog must = dialogAfter(failed);
		press(must, AlertDialog.BUTTON_NEGATIVE);
		// Every open screen is finished, including the one opened earlier.
		assertTrue(forced.isFinishing() && home.isFinishing());
		assertFalse(forced.isDestroyed());
	}
}
