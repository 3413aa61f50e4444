package com.veldevan.zxs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.login.LoginFrament;
import com.login.LoginRegisterActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void withNoSavedUidTheAppStartsOnTheLoginTab() {
		Activity screen = launch();
		assertEquals(LoginRegisterActivity.class, screen.getClass());
		assertTrue(((LoginRegisterActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.login_register_frament) instanceof LoginFrament);
	}
}
