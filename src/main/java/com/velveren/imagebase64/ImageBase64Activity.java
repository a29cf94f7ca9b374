/*
 * Turns a picked image file into an HTML img tag that inlines the image as a base64 data URI, then
 * lets the user preview, copy or mail that tag. A selection arrives through notifyImageSelection,
 * which records the inherited tempFile path and starts BaseConverter. That task reads and encodes
 * the file off the UI thread and fills the kodi text field when it finishes. The send, preview and
 * copy buttons each read whatever text kodi holds when tapped, so the user's edits are included. A
 * banner ad is created in onCreate and released in onDestroy.
 */
package com.velveren.imagebase64;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velveren.imagebase64.utils.Base64;
import com.velveren.imagebase64.utils.BaseActivity;
import com.velveren.imagebase64.utils.IOUtil;
import com.velveren.imagebase64.utils.Utils;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ImageBase64Activity extends BaseActivity {

	/**
	 * Holds the generated HTML; the preview toggle and notifyImageSelection show either this field
	 * or webview and hide the other.
	 */
	private EditText kodi;
	/**
	 * Written on the UI thread before the converter starts, then read by doInBackground.
	 */
	private String selectedImagePath;
	private WebView webview;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	@Override
	public void onDestroy() {
		// adView is assigned only near the end of onCreate, so it may still be null here.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		kodi = findViewById(R.id.kodi);

		webview = findViewById(R.id.webview);

		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setIcon(R.drawable.ic_logo_wide);

		final Button send = findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Base64 image from my android device");
				// The last setAction call wins, so the intent goes out as ACTION_SEND.
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("application/mail");
				sendIntent.putExtra(Intent.EXTRA_BCC, "");

				// Attaches the current text as a file Uri; if writing fails, nothing is sent.
				File temp = saveOnSD("base64.html", kodi.getText().toString());
				if (temp == null) {
					Toast.makeText(ImageBase64Activity.this, "Error saving file",
							Toast.LENGTH_SHORT).show();
					return;
				}
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(temp));
				startActivity(sendIntent);

			}
		});

		final Button preview = findViewById(R.id.preview);
		preview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Button b = (Button) v;
				// The webview's visibility decides the direction: if it is hidden, the text is
				// rendered as HTML; otherwise the editor comes back.
				if (webview.getVisibility() == View.GONE) {
					webview.setVisibility(View.VISIBLE);
					kodi.setVisibility(View.GONE);
					webview.loadData(kodi.getText().toString(), "text/html",
							null);
					b.setText("Close preview");

				} else {
					webview.setVisibility(View.GONE);
					kodi.setVisibility(View.VISIBLE);
					b.setText("Preview");
				}
			}
		});

		final Button kopjo = findViewById(R.id.kopjo);
		kopjo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				kopjo();
			}
		});

		adView = new AdView(this, AdSize.BANNER, AD_UNIT_ID);
		LinearLayout layout = findViewById(R.id.reklama);
		layout.addView(adView);

		adView.loadAd(new AdRequest());
	}

	
		
	@Override
	public void notifyImageSelection() {
		
		selectedImagePath = tempFile.getAbsolutePath();
		TextView filename = findViewById(R.id.filename);
		filename.setText(selectedImagePath);
		// Hides any open preview so the new result shows in the text field.
		webview.setVisibility(View.GONE);
		kodi.setVisibility(View.VISIBLE);
		Utils.execute(new BaseConverter());
		
		
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Returns the DATA column of the first row the query gives for the Uri.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public File saveOnSD(String sFileName, String sBody) {

		try {
			// Files go in a hidden ".tmp" folder at the external storage root, and a file with the
			// same name is overwritten.
			File root = new File(Environment.getExternalStorageDirectory(),
					".tmp");
			if (!root.exists()) {
				root.mkdirs();
			}
			File file = new File(root, sFileName);
			FileWriter writer = new FileWriter(file);
			try {
				writer.append(sBody);
				writer.flush();
			} finally {
				// The writer is closed even if append or flush throws; that IOException reaches
				// the outer catch and the method returns null.
				writer.close();
			}
			return file;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("NewApi")
	private void kopjo() {

		// Before Honeycomb, the android.text clipboard takes plain text; from Honeycomb on, the
		// text goes in as ClipData labelled "base64". The lint suppression covers the newer
		// classes, which are used only in the guarded branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(kodi.getText().toString());
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("base64", kodi.getText()
					.toString());
			clipboard.setPrimaryClip(clip);
		}
		Toast.makeText(ImageBase64Activity.this, "Text copied on clipboard",
				Toast.LENGTH_SHORT).show();
	}

	
	
	private class BaseConverter extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Built in doInBackground and published by onPostExecute on the UI thread.
		 */
		private String res = "";

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				res = Base64.encodeToString(
						IOUtil.readFile(selectedImagePath), false);
				// The subtype comes from the path suffix, matching only all-lower or all-upper
				// spellings, and anything else stays "png". For example, "a.JPEG" gives "jpg",
				// while "a.Jpg" or "a.webp" give "png".
				String tipi = "png";
				if(selectedImagePath.endsWith("png") || selectedImagePath.endsWith("PNG"))
					tipi = "png";
				else if(selectedImagePath.endsWith("jpg") || selectedImagePath.endsWith("JPG") || selectedImagePath.endsWith("jpeg") || selectedImagePath.endsWith("JPEG"))
					tipi = "jpg";
				else if(selectedImagePath.endsWith("gif") || selectedImagePath.endsWith("GIF"))
					tipi = "gif";
				// Produces, for example, <img src="data:image/jpg;base64,..." /> followed by a
				// space.
				res = "<img src=\"data:image/"+tipi+";base64," + res + "\" /> ";
				return true;
			} catch (Exception e) {
				// Any failure while reading or encoding becomes false, which onPostExecute reports
				// with a toast.
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// Removes the progress indicator from onPreExecute whether or not the conversion
			// succeeded.
			progressCancel();

			if (result) {
				kodi.setText(res);
			} else {
				Toast.makeText(ImageBase64Activity.this,
						"Error converting to base 64", Toast.LENGTH_SHORT)
						.show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressShow("Converting to base 64...");
			res = "";
			super.onPreExecute();
		}

	}

}
