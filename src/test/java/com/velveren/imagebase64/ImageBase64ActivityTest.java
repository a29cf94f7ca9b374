/*
 * Robolectric tests that drive ImageBase64Activity through its real pick flow and its buttons. The
 * Images provider, registered under the "media" authority, answers every query with one row
 * holding the static path, so the activity's URI-to-path lookup yields whatever file pick() just
 * set up. pick() builds the options menu, selects its first item, checks the picker intent,
 * returns a content URI as the result, and drains the main looper. It then returns the text
 * field's contents. AsyncTasks run inline, so conversion finishes inside that call.
 */
package com.velveren.imagebase64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageBase64ActivityTest {

	public static class Images extends ContentProvider {
		/**
		 * Shared between the test and the provider; pick() sets it before the result is delivered.
		 */
		static String path;

		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI and selection and uses the caller's projection as columns, so the one
		 * value lands in whatever column was requested; with more than one column, addRow throws
		 * because the row holds a single value.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(p);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private ActivityController<ImageBase64Activity> controller;
	private ImageBase64Activity activity;
	private EditText kodi;

	@Before
	public void start() {
		// Runs every AsyncTask on the calling thread, so its results exist before the assertions
		// run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(Images.class, "media");
		controller = Robolectric.buildActivity(ImageBase64Activity.class).setup();
		activity = controller.get();
		kodi = activity.findViewById(R.id.kodi);
	}

	private String pick(String name, byte[] bytes) throws Exception {
		File file = new File(activity.getCacheDir(), name);
		// Null bytes leave the file absent, which unreadableFileKeepsText uses to force a read
		// failure.
		if (bytes != null) {
			Files.write(file.toPath(), bytes);
		}
		Images.path = file.getPath();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(0));
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Drains pending main-looper work so posted UI updates and toasts run before the field is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return kodi.getText().toString();
	}

	@Test
	public void startShowsLogoAndBanner() {
		ActionBar bar = activity.getActionBar();
		// The title display bit must be cleared.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
		LinearLayout reklama = activity.findViewById(R.id.reklama);
		assertTrue(reklama.getChildAt(0) instanceof AdView);
		// Runs the activity through teardown to check that it completes without throwing.
		controller.pause().stop().destroy();
	}

	@Test
	public void pickedImageBecomesImgTag() throws Exception {
		// Ten copies of "GIF89a" make 60 bytes, and they encode to ten copies of the 8-character
		// group, 80 characters with no break. So the output is not wrapped at 76, and the tag ends
		// with a trailing space.
		assertEquals("<img src=\"data:image/gif;base64," + "R0lGODlh".repeat(10) + "\" /> ",
				pick("dot.gif", "GIF89a".repeat(10).getBytes()));
		TextView filename = activity.findViewById(R.id.filename);
		assertTrue(filename.getText().toString().endsWith("dot.gif"));
	}

	@Test
	public void suffixGivesType() throws Exception {
		// Suffix matching ignores case, so ".PNG" gives png. The single byte 1 encodes to "AQ=="
		// with padding.
		assertTrue(pick("a.PNG", new byte[] { 1 }).startsWith("<img src=\"data:image/png;base64,AQ==\""));
		// jpeg maps to the jpg type, and an unknown suffix such as bmp falls back to png.
		assertTrue(pick("b.jpeg", new byte[] { 1 }).startsWith("<img src=\"data:image/jpg;"));
		assertTrue(pick("c.bmp", new byte[] { 1 }).startsWith("<img src=\"data:image/png;"));
	}

	@Test
	public void unreadableFileKeepsText() throws Exception {
		kodi.setText("old");
		// The missing file makes the read fail, so a toast appears and the earlier text stays.
		assertEquals("old", pick("missing.png", null));
		assertEquals("Error converting to base 64", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewTogglesBothWays() {
		kodi.setText("<b>hi</b>");
		TextView preview = activity.findViewById(R.id.preview);
		// The first click loads the raw text into the WebView and hides the editor; the second
		// click restores the editor, so the label alternates.
		preview.performClick();
		ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
		assertEquals("<b>hi</b>", web.getLastLoadData().data);
		assertEquals(View.GONE, kodi.getVisibility());
		assertEquals("Close preview", preview.getText().toString());
		preview.performClick();
		assertEquals(View.VISIBLE, kodi.getVisibility());
		assertEquals("Preview", preview.getText().toString());
	}

	@Test
	public void copyPutsTextOnClipboard() {
		kodi.setText("copied");
		activity.findViewById(R.id.kopjo).performClick();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text copied on clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendAttachesWrittenFile() throws Exception {
		kodi.setText("sent");
		activity.findViewById(R.id.send).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("application/mail", sent.getType());
		assertEquals("Base64 image from my android device", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is a file named base64.html inside a .tmp folder, and it holds the
		// field's text.
		assertTrue(stream.getPath().endsWith(".tmp/base64.html"));
		assertEquals("sent", new String(Files.readAllBytes(new File(stream.getPath()).toPath())));
		// With the storage root set to an existing regular file, the .tmp folder cannot be made
		// beneath it. So the second send is expected to start nothing and to show the save error.
		ShadowEnvironment.setExternalStorageDirectory(new File(stream.getPath()).toPath());
		activity.findViewById(R.id.send).performClick();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("Error saving file", ShadowToast.getTextOfLatestToast());
	}
}
