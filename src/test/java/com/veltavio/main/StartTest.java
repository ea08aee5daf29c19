/*
 * Drives the main screen under Robolectric and checks each entry point by the Intent it starts,
 * without opening the target screens. start() builds the activity and drains the main looper.
 * next() reads the next started Intent as a class name. The banner tests poll with real sleeps
 * between idle() calls, because the banner advances from a timer thread. Version tests seed
 * apkVersion before start(), so the check made during startup sees the row.
 */
package com.veltavio.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.veltavio.AppTestBase;
import com.veltavio.activity.AccidentQueryActivity;
import com.veltavio.activity.Danger_Activity;
import com.veltavio.activity.Danger_Handle_Activity;
import com.veltavio.activity.ExpertActivity;
import com.veltavio.activity.LawQueryActivity;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.YiBanSuiShouPaiActivity;
import com.veltavio.fragment.MainFragment;
import com.veltavio.nfc.R;
import com.veltavio.view.GuideGallery;

/** The start: home, bottom bar, side menu, version check, 职业卫生, leaving. */
public class StartTest extends AppTestBase {

	/**
	 * setup() runs create, start and resume, and idle() then runs the work those steps posted, so
	 * assertions see the finished startup.
	 */
	private MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/**
	 * Returns null when nothing was started, so assertEquals fails with a message instead of a
	 * NullPointerException. Each call consumes one Intent, so it must follow the click it checks.
	 */
	private static String next(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void startShowsHomeAndSideMenuOpensEachScreen() {
		MainActivity main = start();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainFragment);
		assertTrue(((RadioButton) main.findViewById(R.id.rb4)).isChecked());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		main.findViewById(R.id.title_bar_left_menu).performClick();
		assertTrue(main.resideMenu.isOpened());
		String[] titles = { "危化品名录", "危化品应急处置", "应急救援专家", "事故案例", "法律法规" };
		Class<?>[] screens = { Danger_Activity.class, Danger_Handle_Activity.class, ExpertActivity.class,
				AccidentQueryActivity.class, LawQueryActivity.class };
		// titles and screens are parallel arrays: clicking entry i must start screens[i], and
		// next() consumes that Intent before the following click.
		for (int i = 0; i < titles.length; i++) {
			TestViews.withText(main.findViewById(R.id.layout_left_menu), titles[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}

		main.findViewById(R.id.rb1).performClick();
		assertEquals(YiBanSuiShouPaiActivity.class.getName(), next(main));
	}

	@Test
	public void bannerScrollsByItselfAndItsDotFollows() throws Exception {
		MainActivity main = start();
		GuideGallery banner = (GuideGallery) main.findViewById(R.id.image_wall_gallery);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.gallery_point_linear);
		assertEquals(4, dots.getChildCount());
		// Polls up to 80 times at 100 ms, about 8 seconds, and stops once the selection leaves 0.
		// idle() lets the scroll that the timer posted run on the main looper.
		for (int i = 0; i < 80 && banner.getSelectedItemPosition() == 0; i++) {
			Thread.sleep(100);
			idle();
		}
		// Exactly one step is expected: dot 1 now uses the current-point drawable and dot 0 has
		// gone back to the plain one.
		assertEquals(1, banner.getSelectedItemPosition());
		assertEquals(R.drawable.img_advimg_point_cur, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.img_advimg_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void homeShownAgainLeavesNoBannerOfTheOldOneRunning() throws Exception {
		MainActivity main = start();
		// The baseline includes the threads of the first home screen, so only leftovers from
		// replaced fragments show up as excess.
		int running = bannerThreads();
		for (int i = 0; i < 3; i++) {
			main.findViewById(R.id.rb1).performClick();
			main.findViewById(R.id.rb4).performClick();
			idle();
		}
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainFragment);
		// Waits up to about 4 seconds, because a cancelled timer thread may take a moment to end.
		for (int i = 0; i < 40 && bannerThreads() > running; i++) {
			Thread.sleep(100);
		}
		assertEquals(running, bannerThreads());
	}

	/** The banner's timer threads and the threads running MainFragment code. */
	private static int bannerThreads() {
		// A thread counts once, either by a name starting with "Timer-" or by any stack frame in
		// MainFragment or a class nested in it. For example, thread Timer-0 running MainFragment$1
		// adds 1, not 2.
		int n = 0;
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean banner = t.getKey().getName().startsWith("Timer-");
			for (StackTraceElement e : t.getValue()) {
				banner |= e.getClassName().startsWith(MainFragment.class.getName());
			}
			n += banner ? 1 : 0;
		}
		return n;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// The file is placed where the version URL's path points under service.files(), so the
		// download serves these four bytes.
		File apk = new File(service.files(), "waoszjg/File/wb.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		sql("insert into apkVersion(versionName,versionUrl) values('2.0','http://127.0.0.1:8085/waoszjg/File/wb.apk')");
		MainActivity main = start();
		assertTrue("service called on the main thread: " + mainThreadCalls, mainThreadCalls.isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统更新2.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		File saved = new File(Environment.getExternalStorageDirectory(), "wb.apk");
		Intent install = null;
		// Polls up to 100 times at 50 ms, because the install Intent comes only after the
		// background download reports back on the main looper.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			idle();
			install = shadowOf(main).getNextStartedActivity();
		}
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getPath(), install.getData().getPath());
	}

	@Test
	public void noNewerVersionNoDialog() throws Exception {
		sql("insert into apkVersion(versionName,versionUrl) values('1.0','http://127.0.0.1:8085/x.apk')");
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void occupationalHealthOpensBrowserAndBackTwiceLeaves() {
		MainActivity main = start();
		main.findViewById(R.id.txt_zyws).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http", browser.getData().getScheme());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and shows the hint toast, and the activity keeps
		// running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The second back press is expected to call System.exit, which would end the test JVM.
		// This manager allows every permission but throws from checkExit, so the exit becomes a
		// catchable exception.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("second back should exit");
		} catch (SecurityException expected) {
			// This passes only if finish() ran before the exit call. The finally block restores
			// the old manager even when an assertion fails.
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
