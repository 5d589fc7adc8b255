/*
 * A base that drives Main as a user would, through taps, key presses and touch events. It keeps
 * the current controller and activity in fields shared by every helper. After each action it calls
 * settle, which lets the reader's background threads finish and then runs what they posted to the
 * main looper. Views are found through fixed ids and child positions.
 */
package com.fensavan.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensavan.milankundela.Main;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Drives Main as a user does: taps, keys and waits for the reader's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestCase {
	/**
	 * Child positions of the panels in the control bar.
	 */
	static final int INDEX = 0, PREV = 1, NEXT = 2, ZOOMIN = 3, ZOOMOUT = 4, SEP = 5, SETUP = 6, QUIT = 7;
	static final String BOOK = "Notes from a Quiet Town";

	ActivityController<Main> controller;
	Main main;

	/**
	 * The controller is kept so tests can save instance state and restart from it.
	 */
	Main start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		return main = controller.get();
	}

	/**
	 * Restored state is loaded on the reader's threads, so the new activity is settled before use.
	 */
	Main restart(Bundle savedState) {
		controller = Robolectric.buildActivity(Main.class).setup(savedState);
		settle();
		return main = controller.get();
	}

	/** Waits for the page-load, zoom and scroll threads and runs what they post. */
	static void settle() {
		// Each round sleeps 10 ms of real time for the threads, then advances the paused looper
		// clock by 100 ms. That makes 250 ms real and 2.5 s of looper time in all; an interrupt
		// fails the test.
		for (int i = 0; i < 25; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	View cover() {
		ViewGroup content = main.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** Starts the program and taps the cover, then each listed row in turn. */
	Main open(int... rows) {
		start();
		click(cover());
		for (int row : rows) {
			tapRow(row);
		}
		return main;
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	ViewGroup frame() {
		return main.findViewById(3);
	}

	/**
	 * Title i is view id i + 1: id 1 is the path line and id 2 the page name.
	 */
	String title(int i) {
		return ((TextView) main.findViewById(i + 1)).getText().toString();
	}

	ListView list() {
		return (ListView) frame().getChildAt(0);
	}

	void tapRow(int row) {
		// Position and id are both the row number; no row view is passed.
		list().performItemClick(null, row, row);
		settle();
	}

	void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	TextView page() {
		// Valid only while a page shows; on the list this cast throws.
		return (TextView) ((ScrollView) frame().getChildAt(0)).getChildAt(0);
	}

	/** A double tap on the page text. */
	void doubleTap() {
		View v = page();
		// Two 50 ms presses at (40, 40) whose downs are 150 ms apart, within the platform's usual
		// 300 ms double-tap timeout.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 40, 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 40, 40, 0));
		settle();
	}

	ImageView panel(int i) {
		return (ImageView) ((ViewGroup) frame().getChildAt(1)).getChildAt(i);
	}

	/** Whether an icon is its grey *_disabled.png: its shape, left of its word, has no colour. */
	static boolean disabled(ImageView v) {
		// Pixel (3, 16) lies on the icon's shape; the icon counts as grey when its red, green and
		// blue parts are equal.
		int c = ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(3, 16);
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE; Reader's settings live in this file.
		return main.getSharedPreferences("Reader_PREF", 0);
	}
}
