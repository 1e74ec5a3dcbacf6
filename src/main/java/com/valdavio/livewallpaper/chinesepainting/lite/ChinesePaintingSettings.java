/*
 * Settings screen that loads its layout from an XML resource and then locks every speed and
 * visibility option. Each change listener opens the same upgrade dialog and rejects the edit, so
 * no stored value changes from this screen. The speed lists are only enabled or greyed out
 * according to values already stored. A rate button opens a store page, and onCreateDialog builds
 * the dialog that showDialog asks for.
 */
package com.valdavio.livewallpaper.chinesepainting.lite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class ChinesePaintingSettings extends PreferenceActivity {
	
	/**
	 * Each change listener passes this id to showDialog, but onCreateDialog ignores the id and
	 * builds the same dialog for any value.
	 */
	final int DIALOG_BUY_FULL = 100;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		addPreferencesFromResource(R.xml.chinese_painting_settings);

		//find boats_speed ListPreference
		SharedPreferences spre = PreferenceManager
		.getDefaultSharedPreferences(this.getApplicationContext());
		// This default applies when show_boats was never stored, so the boat speed list starts
		// disabled; the clouds below default to true instead.
		boolean boat_show_checked = false;
		ListPreference boats_speed_lp = (ListPreference)findPreference("boats_speed");
		alter_preference_view(spre,boats_speed_lp,"show_boats",boat_show_checked);
		//set listener
		CheckBoxPreference boats_show_cp = (CheckBoxPreference)findPreference("show_boats");
		boats_show_cp.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener(){
					// Returning false vetoes the change, so the checkbox keeps its stored state
					// after the dialog appears.
					public boolean onPreferenceChange(Preference preference,Object newValue){
						showDialog(DIALOG_BUY_FULL);
						return false;
					}
		});
		
		//find birds_speed ListPreference
		ListPreference birds_speed_lp = (ListPreference)findPreference("birds_speed");
		// The bird speed list is enabled unless the stored bird count parses to 0; with nothing
		// stored, the default "1" keeps it enabled.
		birds_speed_lp.setEnabled(Integer.parseInt(spre.getString("birds_num", "1")) != 0);
		//set listener
		ListPreference birds_num_lp = (ListPreference)findPreference("birds_num");
		birds_num_lp.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener(){
					public boolean onPreferenceChange(Preference preference,Object newValue){
						showDialog(DIALOG_BUY_FULL);
						return false;
					}
				});
		birds_speed_lp.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener(){
					public boolean onPreferenceChange(Preference preference,Object newValue){
						showDialog(DIALOG_BUY_FULL);
						return false;
					}
				});
		
		//find clouds_speed ListPreference
		boolean clouds_show_checked = true;
		ListPreference clouds_speed_lp = (ListPreference)findPreference("clouds_speed");
		alter_preference_view(spre,clouds_speed_lp,"show_clouds",clouds_show_checked);
		//set listener
		CheckBoxPreference clouds_show_cp = (CheckBoxPreference)findPreference("show_clouds");
		clouds_show_cp.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener(){
					public boolean onPreferenceChange(Preference preference,Object newValue){
						showDialog(DIALOG_BUY_FULL);
						return false;
					}
		});
		clouds_speed_lp.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener(){
					public boolean onPreferenceChange(Preference preference,Object newValue){
						showDialog(DIALOG_BUY_FULL);
						return false;
					}
		});
		
		Preference rate_us = findPreference("rate_us_btn");
		rate_us.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Opening the store page can fail, for example when no app handles the URI;
					// the exception is only printed, and the click still returns false.
					Intent i = Intent.parseUri("market://details?id=com.valdavio.livewallpaper.chinesepainting.lite", 0);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}
	
	/**
	 * The positive button only closes the dialog. The negative button opens a store page and
	 * prints any exception from parsing or starting the intent.
	 */
	protected Dialog onCreateDialog(int id){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.get_full_title))
		.setCancelable(true)
		.setPositiveButton(getString(R.string.later), 
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						//do nothing
					}
		}).setNegativeButton(getString(R.string.get_full),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							Intent i = Intent.parseUri("market://details?id=com.valdavio.livewallpaper.chinesepainting", 0);
							startActivity(i);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		});
		
		builder.setMessage(getString(R.string.full_version_desc));
		return builder.create();
	}
	
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Enables lp from the boolean preference named determine_pn, falling back to ck when that
	 * preference was never saved; for example, if show_clouds is missing and ck is true,
	 * clouds_speed stays enabled.
	 */
	private void alter_preference_view(SharedPreferences spre,ListPreference lp,String determine_pn,boolean ck){
		boolean determine_value = spre.getBoolean(determine_pn, ck);
		lp.setEnabled(determine_value);
	}
	
}
