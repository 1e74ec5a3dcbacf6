/*
 * Shows a preference row with a title, a description and an image read from XML attributes, and
 * opens a URI when the row is clicked. The setters store their values and push them to the views
 * only after onBindView has found those views. onBindView then replays the stored values, so the
 * setters work before or after binding.
 */
package com.valdavio.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavio.livewallpaper.chinesepainting.lite.R;

import java.io.IOException;

public class SVPViewPreference extends Preference {
	BitmapLoader imageLoader;
	String title, desc, url;

	TextView mtitle, mdesc;
	ImageView mimage;

	public SVPViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.svp_view);

		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.SVPViewPreference);
		setTitle(ta.getString(R.styleable.SVPViewPreference_title));
		setDesc(ta.getString(R.styleable.SVPViewPreference_desc));
		// A missing drawable gives a loader that returns null, and setImageLoader skips it.
		final BitmapDrawable bmpd = ((BitmapDrawable)ta
				.getDrawable(R.styleable.SVPViewPreference_imageId));
		try {
			final Bitmap bmp = bmpd == null? null: bmpd.getBitmap();
			// Wraps the decoded bitmap in a loader so that onBindView can apply it later.
			setImageLoader(new BitmapLoader() {
				
				@Override
				public Bitmap load() throws IOException {
					return bmp;
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
		setUrl(ta.getString(R.styleable.SVPViewPreference_url));
		ta.recycle();

		setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The click counts as handled only when the URL parses into an intent and the
				// activity starts. Any exception is printed, and the method returns false.
				if (getUrl() != null) {
					try {
						getContext().startActivity(
								Intent.parseUri(getUrl(), 0));
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	public void setImageLoader(BitmapLoader l) throws IOException {
		imageLoader = l;
		// mimage stays null until onBindView runs, so before that only the loader is stored.
		if (mimage != null) {
			Bitmap bmp = imageLoader.load();
			if (bmp != null)
				mimage.setImageBitmap(bmp);
		}
	}

	public void setTitle(String t) {
		title = t;
		if (mtitle != null){
			mtitle.setText(title);
		}
	}

	public void setDesc(String d) {
		desc = d;
		if (mdesc != null){
			mdesc.setText(desc);
		}
	}

	public void setUrl(String u) {
		url = u;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		mtitle = view.findViewById(R.id.svpTitle);
		setTitle(getTitle());
		mdesc = view.findViewById(R.id.svpDesc);
		setDesc(getDesc());
		mimage = view.findViewById(R.id.svpImage);
		try {
			setImageLoader(imageLoader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
