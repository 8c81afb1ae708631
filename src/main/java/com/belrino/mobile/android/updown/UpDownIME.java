/*
 * Input method that writes typed text upside down: each key adds a character to a buffer, and the
 * whole buffer is re-committed to the editor reversed, with each character replaced by a flipped
 * lookalike. onCreateInputView builds the keyboard and registers this service as its listener,
 * onStartInputView clears the buffer and logs analytics, and onKey edits the buffer and the editor
 * together. The code relies on the text just before the cursor matching the buffer in length,
 * since each key deletes that many characters before writing the new version. Done sends Enter and
 * clears the buffer, and key code -1 switches input methods.
 */
package com.belrino.mobile.android.updown;

import android.app.Dialog;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class UpDownIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	private static final String TAG = "UpDownIME";
	private KeyboardView kv;
	private Keyboard keyboard;
	/**
	 * Characters typed since the input view last started or Done was pressed, in typed order; the
	 * editor shows this reversed and flipped.
	 */
	private String data = "";
	private boolean caps = false;
	private InputMethodManager mInputMethodManager;

	private Tracker mTracker;

	/**
	 * Built on first use; synchronized so concurrent first calls share one tracker.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		}
		return mTracker;
	}

	@Override
	public View onCreateInputView() {
		Log.v(TAG, "onCreateInputView");
		mInputMethodManager = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
		kv=(KeyboardView)getLayoutInflater().inflate(R.layout.keyboard, null);
		keyboard=new Keyboard(this, R.xml.qwerty);
		kv.setKeyboard(keyboard);
		kv.setOnKeyboardActionListener(this);
		return(kv);
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		Log.v(TAG, "onStartInputView");
		Tracker t = getDefaultTracker();
		t.setScreenName("Keyboard");
		t.send(new HitBuilders.ScreenViewBuilder().build());
		t.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Show Keyboard")
				.build());
		// Clears the buffer so text from a previous field or session is not deleted and rewritten
		// here.
		data = "";
	}

	/**
	 * Chooses the system click for spacebar (32), return (Done or 10) and delete; every other code
	 * gets the standard click.
	 */
	private void playClick(int keyCode) {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		switch (keyCode) {
			case 32:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
				break;
			case Keyboard.KEYCODE_DONE:
			case 10:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
				break;
			case Keyboard.KEYCODE_DELETE:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
				break;
			default:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
		}
	}

	/**
	 * Window token of the input method's dialog, needed to switch input methods; null if the
	 * dialog or its window does not exist yet.
	 */
	private IBinder getToken() {
		final Dialog dialog = getWindow();
		if (dialog == null) {
			return null;
		}

		final Window window = dialog.getWindow();
		if (window == null) {
			return null;
		}

		return window.getAttributes().token;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Log.v(TAG, "onKey" + primaryCode);
		InputConnection ic = getCurrentInputConnection();
		playClick(primaryCode);
		switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				// Example: buffer "ab" shows "qɐ"; delete removes those two characters, shortens
				// the buffer to "a" and commits "ɐ". With an empty buffer only one character
				// before the cursor is removed.
				if (data.length() > 0) {
					ic.deleteSurroundingText(data.length(), 0);
					data = data.substring(0, data.length() - 1);
					for (int i = 0; i < data.length(); i++) {
						ic.commitText(toUpdown(data.charAt(data.length() - i - 1)), 1);
					}
				} else {
					ic.deleteSurroundingText(1, 0);
				}
				break;
			// Done is sent as an Enter key press and release rather than committed as text, and the
			// typed text starts afresh after it.
			case Keyboard.KEYCODE_DONE:
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
				data = "";
				break;
			case -1:
				mInputMethodManager.switchToNextInputMethod(getToken(), false);
				break;
			default:
				// Re-commit the whole typed text reversed, each character flipped
				ic.deleteSurroundingText(data.length(), 0);
				data += (char) primaryCode;
				// Example: after "a" then "b", "ɐ" is deleted and "q" then "ɐ" are committed, so
				// the last key typed appears first.
				for (int i = 0; i < data.length(); i++) {
					ic.commitText(toUpdown(data.charAt(data.length() - i - 1)), 1);
				}
				break;
		}
	}

	/**
	 * Takes a character widened to int and returns its flipped lookalike, e.g. 'h' gives "ɥ";
	 * linefeed, space and unmapped codes such as uppercase letters come back unchanged.
	 */
	private String toUpdown(int validKeyCode) {
		String key;
		switch (validKeyCode) {
			case 10: // linefeed
			case 0x20: // space
				key = String.valueOf((char) validKeyCode);
				break;
			case 0x21: // !
				key = "¡";
				break;
			case 0x27: // '
				key = ",";
				break;
			case 0x2C: // ,
				key = "'";
				break;
			case 0x2E: // .
				key = "˙";
				break;
			case 0x3F: // ?
				key = "¿";
				break;
			case 0x30:
				key = "0";
				break;
			case 0x31:
				key = "Ɩ";
				break;
			case 0x32:
				key = "ᄅ";
				break;
			case 0x33:
				key = "Ɛ";
				break;
			case 0x34:
				key = "ㄣ";
				break;
			case 0x35:
				key = "ϛ";
				break;
			case 0x36:
				key = "9";
				break;
			case 0x37:
				key = "ㄥ";
				break;
			case 0x38:
				key = "8";
				break;
			case 0x39:
				key = "6";
				break;
			case 0x3B: // ;
				key = "؛";
				break;
			case 0x61:
				key = "ɐ";
				break;
			case 0x62:
				key = "q";
				break;
			case 0x63: // ɔ
				key = "ɔ";
				break;
			case 0x64:
				key = "p";
				break;
			case 0x65: // ǝ
				key = "ǝ";
				break;
			case 0x66:
				key = "ɟ";
				break;
			case 0x67:
				key = "b";
				break;
			case 0x68:
				key = "ɥ";
				break;
			case 0x69: // ı
				key = "ı";
				break;
			case 0x6A: // ɾ
				key = "ɾ";
				break;
			case 0x6B:
				key = "ʞ";
				break;
			case 0x6C:
				key = "l";
				break;
			case 0x6D: // inverted m
				key = "ɯ";
				break;
			case 0x6E:
				key = "u";
				break;
			case 0x6F:
				key = "o";
				break;
			case 0x70:
				key = "d";
				break;
			case 0x71:
				key = "b";
				break;
			case 0x72: // ɹ
				key = "ɹ";
				break;
			case 0x73:
				key = "s";
				break;
			case 0x74: // ʇ
				key = "ʇ";
				break;
			case 0x75:
				key = "n";
				break;
			case 0x76:
				key = "ʌ";
				break;
			case 0x77:
				key = "ʍ";
				break;
			case 0x78:
				key = "x";
				break;
			case 0x79: // y rotated 180°
				key = "ʎ";
				break;
			case 0x7A:
				key = "z";
				break;
			default:
				key = String.valueOf((char) validKeyCode);
		}
		return key;
	}

	/**
	 * Only onKey handles input; the remaining listener callbacks do nothing.
	 */
	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
