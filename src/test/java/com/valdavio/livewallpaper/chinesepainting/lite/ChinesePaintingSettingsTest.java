/*
 * Opens the settings activity with Robolectric and drives it as a user would. The main looper is
 * run after each step so posted work and dialogs have settled. The tests check three things. Each
 * speed option is enabled only when what it moves is shown. The LOCKED options refuse changes and
 * show a dialog. The rate and promotion rows start an activity whose data is a market page.
 */
package com.valdavio.livewallpaper.chinesepainting.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavio.livewallpaper.SVPViewPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen opened as the wallpaper picker opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChinesePaintingSettingsTest {
	/**
	 * Keys whose change listener refuses the new value and shows a dialog instead.
	 */
	static final String LOCKED[] = { "show_boats", "birds_num", "birds_speed", "show_clouds", "clouds_speed" };
	ChinesePaintingSettings settings;

	ChinesePaintingSettings open() {
		settings = Robolectric.buildActivity(ChinesePaintingSettings.class).setup().get();
		// Runs the tasks posted during setup so the preference list and its adapter are complete.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/**
	 * Rows are found by identity in the list adapter. A missing row fails the test with its key.
	 */
	int position(Preference preference) {
		ListAdapter adapter = settings.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == preference)
				return i;
		throw new AssertionError(preference.getKey());
	}

	/** A tap on a row of the list, as the user makes it. */
	void tap(Preference preference) {
		ListView list = settings.getListView();
		int i = position(preference);
		// The click goes through the ListView's item click, the path a real tap takes, rather than
		// calling the preference directly.
		list.performItemClick(null, i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	String startedUrl() {
		// The looper is idled first so a start posted by a click has happened.
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(settings).getNextStartedActivity();
		return started == null ? null : started.getDataString();
	}

	@Test
	public void speedsAreEnabledOnlyWithWhatTheyMove() {
		open();
		// With no stored values, boats are hidden while birds and clouds are shown, and the
		// enabled states follow that.
		assertFalse(settings.findPreference("boats_speed").isEnabled());
		assertTrue(settings.findPreference("birds_speed").isEnabled());
		assertTrue(settings.findPreference("clouds_speed").isEnabled());

		// commit writes synchronously, so the second open reads these values; a birds_num of "0"
		// means no birds.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_boats", true).putString("birds_num", "0")
				.putBoolean("show_clouds", false).commit();
		open();
		assertTrue(settings.findPreference("boats_speed").isEnabled());
		assertFalse(settings.findPreference("birds_speed").isEnabled());
		assertFalse(settings.findPreference("clouds_speed").isEnabled());
	}

	@Test
	public void lockedOptionsAreRefusedAndOfferTheFullVersion() {
		open();
		for (String key : LOCKED) {
			Preference option = settings.findPreference(key);
			// The listener is called directly. Returning false means the new value is not stored.
			assertFalse(key, option.getOnPreferenceChangeListener().onPreferenceChange(option, "0"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(key, dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Later
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(key, dialog.isShowing());
		}
		// Dismissing all five dialogs must not start any activity.
		assertEquals(null, startedUrl());

		CheckBoxPreference boats = (CheckBoxPreference) settings.findPreference("show_boats");
		// A real tap reaches the same listener, so the box stays unchecked and false stays stored.
		tap(boats);
		assertFalse(boats.isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("show_boats", true));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.full_version_desc), shadowOf(dialog).getMessage().toString());
		// The negative button must open the market page of the other package.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Get full
		assertEquals("market://details?id=com.valdavio.livewallpaper.chinesepainting", startedUrl());
	}

	@Test
	public void rateUsOpensTheLitesMarketPage() {
		open();
		tap(settings.findPreference("rate_us_btn"));
		// Rate us points at this lite package, unlike the button in the locked-option dialog.
		assertEquals("market://details?id=com.valdavio.livewallpaper.chinesepainting.lite", startedUrl());
	}

	@Test
	public void promotionRowShowsItselfAndOpensItsUrl() {
		open();
		SVPViewPreference row = null;
		ListAdapter adapter = settings.getListView().getAdapter();
		// Among the SVPViewPreference rows, the one whose title is cpf_title is the row under
		// test.
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof SVPViewPreference
					&& settings.getString(R.string.cpf_title).equals(((SVPViewPreference) adapter.getItem(i)).getTitle()))
				row = (SVPViewPreference) adapter.getItem(i);
		assertNotNull(row);

		// Builds the row's view the way the list would, with no old view to reuse.
		View view = adapter.getView(position(row), null, settings.getListView());
		assertEquals(settings.getString(R.string.cpf_title), ((TextView) view.findViewById(R.id.svpTitle)).getText().toString());
		assertEquals(settings.getString(R.string.cpf_desc), ((TextView) view.findViewById(R.id.svpDesc)).getText().toString());
		// A BitmapDrawable shows that an image was actually set on the row.
		assertTrue(((ImageView) view.findViewById(R.id.svpImage)).getDrawable() instanceof BitmapDrawable);

		tap(row);
		assertEquals("market://details?id=com.valdavio.livewallpaper.chinesepainting", startedUrl());
	}
}
