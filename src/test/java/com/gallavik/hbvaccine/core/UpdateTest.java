/*
 * Checks the update flow. newerVersion raises appupdate row id 2 to versionCode 2, so the start-up
 * check after a login offers an update. updateDialog waits for a dialog that is neither the one
 * given nor a ProgressDialog, and checks its message. Tests follow accepting the update through
 * MyUpdateApkActivity's download, progress and install intent, putting it off and accepting it in
 * settings, a failed download, and the package-name and version-code rules of
 * ApkUpdateUtils.compare.
 */
package com.gallavik.hbvaccine.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.MainActivity;
import com.gallavik.hbvaccine.activity.MyUpdateApkActivity;
import com.gallavik.hbvaccine.activity.SettingActivity;
import com.gallavik.hbvaccine.tools.FileUtils;
import com.gallavik.hbvaccine.update.ApkUpdateUtils;
import com.gallavik.hbvaccine.update.MVersionInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class UpdateTest extends ServerCase {

	/** Puts a newer version of the app on the update stand-in. */
	static void newerVersion() {
		// Edits the server row in place; compare treats versionCode 2 as newer and 1 as not, as
		// onlyAHigherVersionOfThisAppCounts shows.
		Map<String, String> v = server.getData().find("appupdate", "id", "2");
		v.put("versionCode", "2");
		v.put("name", "1.1");
		v.put("notes", "修正登记");
	}

	/** Waits for an update dialog (not the loading one) other than the one given and checks it shows the notes. */
	static AlertDialog updateDialog(AlertDialog before) throws InterruptedException {
		// Comparing identity with before tells a new dialog from one an earlier step left as
		// latest; with before null, it waits until any non-progress dialog appears.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修正登记", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void newerVersionAtStartIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String apk = FileUtils.getRootFilePath() + "HbVaccine.apk";
		// Robolectric parses no archives: say what the served file holds, signed like the app.
		Signature[] key = {new Signature("0a0b0c")};
		// Gives the installed app and the served archive the same package and signature, with the
		// archive at versionCode 2.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.versionCode = 2;
		archive.signatures = key;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);

		newerVersion();
		MainActivity screen = StartTest.login("fyy");
		// Waits for the dialog raised by the start-up check after login; its positive button
		// starts the download screen, which appears once the looper is idled.
		updateDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		shadowOf(Looper.getMainLooper()).idle();
		MyUpdateApkActivity update = open(MyUpdateApkActivity.class, shadowOf(screen).getNextStartedActivity());
		ProgressBar pb = (ProgressBar) update.findViewById(R.id.pb);
		TextView nu = (TextView) update.findViewById(R.id.tv_nu);
		// The screen finishes when the download ends, and the 100% text and a progress of 100
		// confirm that progress was reported to the end.
		waitUntil(() -> update.isFinishing() && "100%".equals(nu.getText().toString()));
		assertEquals(100, pb.getProgress());
		// The downloaded file must match, byte for byte, the file the server serves from
		// stubs/server/files.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/HbVaccine.apk")), Files.readAllBytes(Paths.get(apk)));
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		// The installer gets a content URI with read permission granted, not a file path.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// the app's file provider answers for the downloaded file
		try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
			assertTrue(file.moveToFirst());
			assertEquals("HbVaccine.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(new File(apk).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void aNewerVersionPutOffAtStartIsOfferedAgainInSettings() throws Exception {
		newerVersion();
		MainActivity main = StartTest.login("xiang");
		AlertDialog atStart = updateDialog(null);
		// The negative button puts the update off, but the settings version check must still offer
		// it, as a new dialog distinct from atStart.
		atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SettingActivity settings = SettingsTest.settings(main, R.id.tv_setting);
		settings.findViewById(R.id.tv_selfcenter_version_num).performClick();
		updateDialog(atStart).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MVersionInfo info = (MVersionInfo) shadowOf(settings).getNextStartedActivity().getSerializableExtra("mInfo");
		// The mInfo extra carries the download URL built from the server's local address and port.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/files/HbVaccine.apk", info.getVersionUrl());
	}

	@Test
	public void failedDownloadIsToldAndNothingInstalled() throws Exception {
		MVersionInfo info = new MVersionInfo();
		// missing.apk is not served, so the download fails, the screen finishes with the failure
		// toast and no installer is started.
		info.setVersionUrl("http://127.0.0.1:" + server.getPort() + "/files/missing.apk");
		MyUpdateApkActivity update = open(MyUpdateApkActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyUpdateApkActivity.class).putExtra("mInfo", info));
		waitUntil(update::isFinishing);
		assertEquals("下载失败，请重新下载", toast());
		assertEquals(null, shadowOf(update).getNextStartedActivity());
	}

	@Test
	public void onlyAHigherVersionOfThisAppCounts() {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo apk = new PackageInfo();
		apk.packageName = app.getPackageName();
		apk.versionCode = 1;
		// compare returns false for null, for the same package at versionCode 1, and for another
		// package even at 2. Only this package at versionCode 2 counts.
		assertFalse(ApkUpdateUtils.compare(null, app));
		assertFalse(ApkUpdateUtils.compare(apk, app));
		apk.versionCode = 2;
		assertTrue(ApkUpdateUtils.compare(apk, app));
		apk.packageName = "other.app";
		assertFalse(ApkUpdateUtils.compare(apk, app));
	}
}
