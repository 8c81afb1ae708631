/*
 * Drives the UpDownIME service in Robolectric against an EditText hosted in a plain activity,
 * checking its key layout, its analytics hits and how keys change the field. Tests bind the field
 * with startInput, then send keys through onKey. Typed letters come out flipped and in front of
 * earlier ones, so typing ab after x gives xqɐ.
 */
package com.belrino.mobile.android.updown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpDownIMETest {
	private final UpDownIME ime = Robolectric.buildService(UpDownIME.class).create().get();
	private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
	private final EditText field = new EditText(host.get());

	/** Does the host's part: binds a field that holds text, the cursor at its end, to the keyboard. */
	private void startInput(String text) {
		host.get().setContentView(field);
		field.setText(text);
		field.setSelection(text.length());
		// Sets the service's private connection by reflection to the field's own one, so text the
		// service commits goes into the field.
		ReflectionHelpers.setField(ime, "mStartedInputConnection", field.onCreateInputConnection(new EditorInfo()));
		ime.onCreateInputView();
		ime.onStartInputView(new EditorInfo(), false);
	}

	private void type(String keys) {
		for (char key : keys.toCharArray()) {
			// Each character serves as its own key code, matching the layout where, for example, a
			// is 97.
			ime.onKey(key, new int[] {key});
		}
	}

	@Test
	public void showsQwertyKeyboardAndSendsHits() {
		KeyboardView kv = (KeyboardView) ime.onCreateInputView();
		StringBuilder labels = new StringBuilder();
		for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
			labels.append(key.label).append(':').append(key.codes[0]).append(' ');
		}
		// Each key is listed as label:code; characters use their own codes, while Next, Delete and
		// Done use -1, -5 and -4.
		assertEquals("1:49 2:50 3:51 4:52 5:53 6:54 7:55 8:56 9:57 0:48 "
				+ "q:113 w:119 e:101 r:114 t:116 y:121 u:117 i:105 o:111 p:112 "
				+ "a:97 s:115 d:100 f:102 g:103 h:104 j:106 k:107 l:108 ;:59 "
				+ "z:122 x:120 c:99 v:118 b:98 n:110 m:109 ,:44 .:46 ?:63 "
				+ "Next:-1 !:33 ':39 space:32 Delete:-5 Done:-4 ", labels.toString());

		// Event hits print t, then ec, then ea, because the builder keeps its params in insertion
		// order.
		ime.onStartInputView(new EditorInfo(), false);
		List<String> hits = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
			hits.add(item.msg);
		}
		assertEquals(List.of("tid=UA-XXXXXXXX-X cd=Keyboard {t=screenview}",
				"tid=UA-XXXXXXXX-X cd=Keyboard {t=event, ec=Action, ea=Show Keyboard}"), hits);
		assertEquals(UpDownIME.class.getName(), ime.getPackageManager()
				.queryIntentServices(new Intent("android.view.InputMethod"), 0).get(0).serviceInfo.name);
	}

	@Test
	public void typingShowsTypedTextReversedAndFlipped() {
		startInput("x");
		type("ab");
		assertEquals("xqɐ", field.getText().toString());
	}

	@Test
	public void deleteRemovesLastTypedCharacterOrOneBeforeCursor() {
		startInput("x");
		type("ab");
		// The last key typed was b, shown as the q in front of ɐ, so Delete takes out that q and
		// not the character before the cursor.
		ime.onKey(Keyboard.KEYCODE_DELETE, null);
		assertEquals("xɐ", field.getText().toString());

		startInput("abc");
		// With nothing typed since binding, Delete removes the character before the cursor, the c.
		ime.onKey(Keyboard.KEYCODE_DELETE, null);
		assertEquals("ab", field.getText().toString());
	}

	@Test
	public void newFieldStartsAfresh() {
		startInput("x");
		type("a");
		// Rebinding drops the earlier typing, so b lands at the end of yz.
		startInput("yz");
		type("b");
		assertEquals("yzq", field.getText().toString());
	}

	@Test
	public void doneSendsEnterPressAndReleaseThenTypingStartsAfresh() {
		List<String> keys = new ArrayList<>();
		startInput("x");
		field.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode + ":" + event.getAction()));
		// Focus on the field and its window lets the key events that the service sends reach the
		// listener.
		field.requestFocus();
		host.windowFocusChanged(true);
		type("a");
		ime.onKey(Keyboard.KEYCODE_DONE, null);
		// The key events are handled on the main looper, so it is run until idle before the
		// listener's record is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(KeyEvent.KEYCODE_ENTER + ":" + KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_ENTER + ":" + KeyEvent.ACTION_UP), keys);
		// After Done, b starts afresh at the end instead of going in front of ɐ.
		type("b");
		assertEquals("xɐq", field.getText().toString());
	}

	@Test
	public void nextKeyboardCommitsNothing() {
		startInput("x");
		// -1 is the Next key's code in the layout checked above.
		ime.onKey(-1, null);
		assertEquals("x", field.getText().toString());
	}
}
