package com.veltavio.main;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.veltavio.AppTestBase;
import com.veltavio.activity.MainActivity;
import com.veltavio.fragment.MainFragment;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainFragment);
	}
}
