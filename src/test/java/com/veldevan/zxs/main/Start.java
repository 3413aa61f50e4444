package com.veldevan.zxs.main;

import android.app.Activity;

import org.junit.Test;

/** The start command: runs the app in its host here (Robolectric) as the launcher does and prints the screen it reaches. */
public class Start extends AppTest {

	@Test
	public void start() {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + texts(screen.getWindow().getDecorView()));
	}
}
