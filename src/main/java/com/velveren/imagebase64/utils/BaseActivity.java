/*
 * Puts an always-visible "Select image" action in the action bar and, when it is chosen, starts a
 * system picker for any image type. On a successful pick it turns the returned content URI into a
 * File through the subclass's getPath, then calls notifyImageSelection. tempFile is assigned
 * before that call, so the subclass can read it there. progressShow and progressCancel share one
 * dialog field, so only the most recently shown dialog gets dismissed.
 */
package com.velveren.imagebase64.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

public abstract class BaseActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	protected ActionBar actionbar;
	protected File tempFile;
	private ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionbar = getActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, PICK_IMAGE, 0, "Select image")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != PICK_IMAGE) {
			return super.onOptionsItemSelected(item);
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_IMAGE);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			// getPath must return a non-null path, because the File constructor throws on null.
			tempFile = new File(getPath(data.getData()));
			notifyImageSelection();
		}
	}

	public abstract String getPath(Uri uri);

	public abstract void notifyImageSelection();

	public void progressShow(String message) {
		progress = ProgressDialog.show(this, null, message);
	}

	/**
	 * The field is never cleared, so calling this again dismisses the same dialog again.
	 */
	public void progressCancel() {
		if (progress != null) {
			progress.dismiss();
		}
	}
}
