/*
 * Exercises the rb1 report: a photo is made through the captured camera Intent, saved with the
 * report, then found again through history and detail. The @Before method grants READ_PHONE_STATE,
 * sets a fixed device id and mounts external storage, so reports carry the IMEI and the photo path
 * is writable. next() checks a started Intent's target and builds that activity from it, chaining
 * screens as a user would. Paging is checked by seeding eleven rows and calling RefreshListView's
 * scroll handler after a full layout.
 */
package com.veltavio.suishoupai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.veltavio.AppTestBase;
import com.veltavio.activity.MainActivity;
import com.veltavio.activity.SuiShouPaiJiLuActivity;
import com.veltavio.activity.YiBanProblemInFoActivity;
import com.veltavio.activity.YiBanSuiShouPaiActivity;
import com.veltavio.nfc.R;
import com.veltavio.tools.RefreshListView;

/** rb1 随手拍: a report with a photo, tied to the phone's IMEI; history and detail */
public class SuiShouPaiTest extends AppTestBase {

	/**
	 * Device id reported by the shadow TelephonyManager; saved reports must carry it in their IMEI
	 * column.
	 */
	static final String IMEI = "860000000000017";

	@Before
	public void phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Builds the activity from the very Intent that was started, so the caller's extras reach it.
	 * idle() lets its first load finish.
	 */
	private static <T> T next(android.app.Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		T a = (T) Robolectric.buildActivity((Class) type, i).setup().get();
		idle();
		return a;
	}

	@Test
	public void reportWithPhotoThenHistory() throws Exception {
		// A report from another IMEI; the history later holds only one row, which shows that
		// records are filtered by device.
		sql("insert into hid_record (IMEI, HID_DISC, REPORT_DATE) values ('860000000000099', '别的手机', '2026-12-01')");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.rb1).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		ActivityController<YiBanSuiShouPaiActivity> c = Robolectric.buildActivity(YiBanSuiShouPaiActivity.class, i).setup();
		YiBanSuiShouPaiActivity a = c.get();

		// 拍照: the camera writes the picture where the app asked, then the user comes back
		a.findViewById(R.id.paizhao).performClick();
		// The app picks the photo path and passes it as EXTRA_OUTPUT. The test writes a real 40×30
		// JPEG there in the camera's place.
		Intent cam = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		File photo = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpeg", photo);
		// Cycling from pause through resume acts as the return from the camera; the photo list is
		// rebuilt and must now show the one picture.
		c.pause().stop().restart().start().resume();
		idle();
		ListView photos = (ListView) a.findViewById(R.id.yibanyonghulistview);
		assertEquals(1, photos.getAdapter().getCount());
		// Ticks the photo's checkbox so that the save uploads it.
		photos.getChildAt(0).findViewById(R.id.checkBox).performClick();

		((EditText) a.findViewById(R.id.jbduixiang)).setText("某'饭店");
		((EditText) a.findViewById(R.id.jbContent)).setText("消防通道堵塞");
		// Cleared so that only calls made by the save are recorded.
		mainThreadCalls.clear();
		a.findViewById(R.id.save_btn).performClick();
		idle();
		assertEquals("[]", mainThreadCalls.toString()); // saved off the UI thread

		List<Map<String, Object>> rec = service.query("select * from hid_record where HID_DISC = '消防通道堵塞'");
		assertEquals(1, rec.size());
		assertEquals(IMEI, rec.get(0).get("IMEI"));
		assertEquals("匿名", rec.get(0).get("REPORT_MAN"));
		assertEquals("某'饭店", rec.get(0).get("RECT_RESUNT_NAME"));
		String id = String.valueOf(rec.get(0).get("id"));
		List<Map<String, Object>> img = service.query("select * from hid_record_image");
		assertEquals(1, img.size());
		assertEquals(id, img.get(0).get("record_problem_id"));
		// The image row points at the report's id and holds a relative URL. The file must be
		// copied under service.files() and the local photo deleted.
		assertEquals("../File/ssp/" + photo.getName(), img.get(0).get("imageUrl"));
		assertTrue(new File(service.files(), "waoszjg/File/ssp/" + photo.getName()).exists());
		assertFalse(photo.exists());

		// history of this phone → detail with the picture
		SuiShouPaiJiLuActivity jilu = next(a, SuiShouPaiJiLuActivity.class);
		ListView list = (ListView) jilu.findViewById(R.id.jilulistview);
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// Data row 0 sits at list position 1 because the header takes position 0.
		shadowOf(list).performItemClick(1); // row 0 is the pull-down header
		YiBanProblemInFoActivity info = next(jilu, YiBanProblemInFoActivity.class);
		GridView grid = (GridView) info.findViewById(R.id.enforce_gridView1);
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("/waoszjg/File/ssp/" + photo.getName()));

		// back on the report screen, the uploaded photo is gone and no longer chosen
		c.pause().stop().restart().start().resume();
		idle();
		// The uploaded photo was deleted, so the rebuilt list is empty, and a second save without
		// a chosen picture is refused with a toast.
		assertEquals(0, photos.getAdapter().getCount());
		((EditText) a.findViewById(R.id.jbduixiang)).setText("某商场");
		((EditText) a.findViewById(R.id.jbContent)).setText("灭火器过期");
		a.findViewById(R.id.save_btn).performClick();
		idle();
		assertEquals("无图片上传", ShadowToast.getTextOfLatestToast());
	}

	/** scrolled to the bottom of the history */
	private static void loadMore(ListView list) {
		// Lays the list out at 480 by 20000 pixels so every row is on screen, then reports an idle
		// scroll, which RefreshListView treats as having reached the bottom.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** the history's next page reaches its list on the UI thread, once it is fetched; a failed fetch is tried again */
	@Test
	public void historyNextPage() throws Exception {
		// Eleven rows for this IMEI make one full page of ten plus one row left over. The row
		// inserted first is expected at index 10.
		for (int n = 1; n <= 11; n++) {
			sql("insert into hid_record (IMEI, HID_DISC, REPORT_DATE) values (?, ?, '2026-12-01')", IMEI, "问题" + n);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.rb1).performClick();
		YiBanSuiShouPaiActivity a = next(main, YiBanSuiShouPaiActivity.class);
		a.findViewById(R.id.jilu).performClick();
		SuiShouPaiJiLuActivity jilu = next(a, SuiShouPaiJiLuActivity.class);
		ListView list = (ListView) jilu.findViewById(R.id.jilulistview);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, rows.getCount());

		// Renaming the table makes the service query fail. The count stays at 10, and the next
		// scroll must ask for the same page again.
		sql("alter table hid_record rename to hid_record_off"); // the service fails once
		loadMore(list);
		idle();
		assertEquals(10, rows.getCount());
		sql("alter table hid_record_off rename to hid_record");
		loadMore(list);
		assertEquals(10, rows.getCount()); // page fetched, not yet handed to the UI thread
		idle();
		assertEquals(11, rows.getCount());
		assertEquals("问题1", ((Map<?, ?>) rows.getItem(10)).get("problem"));
	}
}
