package com.veltavio;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.app.Application;
import com.veltavio.nfc.R;
import com.veltavio.tools.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void boots() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof MyApplication);
    assertEquals("http://127.0.0.1:8085/waoszjg/Service.asmx", app.getString(R.string.zjgurl));
    RefreshListView l = new RefreshListView(app);
    assertEquals(1, l.getHeaderViewsCount());
    assertTrue(CheckNet.isConnect(app));
  }
}
