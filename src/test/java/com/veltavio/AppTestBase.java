package com.veltavio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.SoapService;

/** Starts the stand-in SOAP service on 127.0.0.1:8085 (the app's zjgurl and url) for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static SoapService service;

	@BeforeClass
	public static void startService() throws Exception {
		service = SoapService.start(8085);
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Before
	public void resetService() throws Exception {
		service.reset();
		// AsyncTasks run their background part at once, on the calling thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void restoreExecutor() {
		ShadowPausedAsyncTask.reset();
	}

	protected static void sql(String sql, Object... params) throws Exception {
		service.execute(sql, params);
	}

	/** Runs what the main looper has queued, as the device would between taps. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
