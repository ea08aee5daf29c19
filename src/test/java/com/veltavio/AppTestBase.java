/*
 * Runs each test class against a local SOAP service that is started once per class and emptied
 * before every test. It also records every connection the app opens on the main thread outside an
 * AsyncTask's doInBackground. Before each test, AsyncTask background work is set to run inline on
 * the calling thread, and a proxy selector that sees every connection is installed. After each
 * test both are put back. Subclasses seed data through sql and run queued UI work through idle.
 */
package com.veltavio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

	/**
	 * Shared by every test in the class: created in startService before the first test and stopped
	 * in stopService after the last.
	 */
	protected static SoapService service;

	/** Addresses the app connected to on the main thread outside a background task's doInBackground. */
	protected static final List<String> mainThreadCalls = new CopyOnWriteArrayList<>();

	/**
	 * Captured when the class loads, before any test swaps the selector, so restoreExecutor can
	 * put the JVM-wide default back.
	 */
	private static final ProxySelector PLAIN = ProxySelector.getDefault();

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
		mainThreadCalls.clear();
		// HttpURLConnection asks the proxy selector on the thread that connects
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// The executor runs background work inline, so doInBackground also runs on the
				// main looper thread; the stack check keeps those connections out of the list.
				if (Looper.getMainLooper().isCurrentThread() && !inBackgroundTask()) {
					mainThreadCalls.add(uri.toString());
				}
				// Every connection goes direct whether or not it is recorded, so recording never
				// changes where the app connects.
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	private static boolean inBackgroundTask() {
		// Looks for a frame named doInBackground anywhere on the current stack, in any class, so a
		// call nested deep inside a task still counts as background.
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (e.getMethodName().equals("doInBackground")) {
				return true;
			}
		}
		return false;
	}

	@After
	public void restoreExecutor() {
		ShadowPausedAsyncTask.reset();
		ProxySelector.setDefault(PLAIN);
	}

	protected static void sql(String sql, Object... params) throws Exception {
		service.execute(sql, params);
	}

	/** Runs what the main looper has queued, as the device would between taps. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
