package com.dranonia.huaan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The program's start (README): the launcher screen against the stub server, then prints the
 * screen it reaches and its visible texts. Run with: mvn -q test -Dtest=Launch
 */
public class Launch extends AppTest {

	@Test
	public void run() throws Exception {
		Activity screen = launch();
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view hides its whole subtree, so nothing under a hidden group is collected.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// An empty field prints its hint instead, so blank inputs still show up in the
			// printout.
			CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			texts.append("\n  ").append(text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
