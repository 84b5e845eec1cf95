/*
 * Shows rows of profile photos where each list item is itself a list of profiles. An empty list
 * draws a separator row, and other rows show three avatars with hello buttons, in a layout picked
 * from the row's place in a cycle of six positions. Tapping an avatar stores the tapped profile
 * and a PhotoNextProfileCallback in PendingValues, then starts the detail screen. Tapping a hello
 * button sends a hello through HelloManager, and the list redraws when the request returns.
 */
package com.taltanor.xiangyue.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.activities.XYUserProfileDetailActivity;
import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.Strings;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class ProfilePhotoAdapter extends ArrayAdapter<List<XYUserProfile>> {

	private LayoutInflater inflater;

	/**
	 * Opens the detail screen for one profile; the adapter field lets PhotoNextProfileCallback
	 * walk the same rows.
	 */
	class PhotoClickListener implements View.OnClickListener {

		PhotoClickListener(XYUserProfile profile) {
			this.profile = profile;
			this.adapter = ProfilePhotoAdapter.this;
		}

		public XYUserProfile profile;
		ProfilePhotoAdapter adapter;

		@Override
		public void onClick(View v) {
			XYUserProfileDetailActivity.NextProfileCallback nextCallback = new PhotoNextProfileCallback(
					this);

			// The Intent carries no extras; the profile and the next-profile callback travel under
			// these PendingValues keys instead.
			PendingValues.getInstance().put("nextCallback", nextCallback);
			PendingValues.getInstance().put("profile_detail", profile);
			// The adapter's context is cast to Activity, so the adapter must be built with an
			// Activity context or this throws ClassCastException.
			Activity self = (Activity) getContext();
			Intent intent = new Intent(self, XYUserProfileDetailActivity.class);
			self.startActivity(intent);

		}
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The current context.
	 * @param resource
	 *            The resource ID passed on to the ArrayAdapter.
	 * @param objects
	 *            The rows to show; each row is a list of profiles, an empty
	 *            list stands for a separator row.
	 */
	public ProfilePhotoAdapter(Context context, int resource,
			List<List<XYUserProfile>> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Loads the thumbnail form of the profile's display avatar with 10dp rounded corners, decoded
	 * as RGB_565, which uses two bytes per pixel instead of four.
	 */
	private void loadAvatar(XYUserProfile profile, ImageView iconView) {

		Transformation transformation = new RoundedTransformationBuilder()
				.cornerRadiusDp(10.0F).oval(false).build();

		Picasso.with(getContext()).load(Strings.thumbSuffixed(profile.getDisplayAvatar(true)))
				.transform(transformation)
				.config(Bitmap.Config.RGB_565)
				.into(iconView);
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs once per inflated row;
	 * views missing from a layout stay null.
	 */
	private class PhotoRowViewHolder {
		public TextView nameText;
		public TextView infoText;
		public ImageView avatarFirst;
		public ImageView avatarSecond;
		public ImageView avatarThird;
		public ImageButton helloFirst;
		public ImageButton helloSecond;
		public ImageButton helloThird;
	}

	/**
	 * Returns 2 for separators, 0 when position % 6 is 0 or 1, and 1 otherwise. Example: position
	 * 7 gives 7 % 6 = 1, so type 0; position 8 gives 2 and (8-1) % 6 = 1, so type 1.
	 */
	@Override
	public int getItemViewType(int position) {
		List<XYUserProfile> profiles = getItem(position);
		if (profiles.size() == 0) {
			return 2;
		}
		int type = 0;
		int g = position % 6;
		int i = (position - 1) % 6;
		if (g != 0 && i != 0) {
			type = 1;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns, so that ListView recycles a view
		// only into rows of the same type.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Separator rows bind no data, so a recycled view is returned as it is.
		if (getItemViewType(position) == 2) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.row_xyprofile_photo_separator, parent, false);
			}
			return convertView;
		}

		// Type 0 uses the 1_2 layout and type 1 the 1_1_1 layout.
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.row_xyprofile_photo_1_2, parent, false);
			}

		} else {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.row_xyprofile_photo_1_1_1, parent, false);
			}
		}

		PhotoRowViewHolder holder = (PhotoRowViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new PhotoRowViewHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.text_name_1);
			holder.infoText = (TextView) convertView
					.findViewById(R.id.text_info_1);
			holder.avatarFirst = (ImageView) convertView
					.findViewById(R.id.img_avatar_1);
			holder.avatarSecond = (ImageView) convertView
					.findViewById(R.id.img_avatar_2);
			holder.avatarThird = (ImageView) convertView
					.findViewById(R.id.img_avatar_3);
			holder.helloFirst = (ImageButton) convertView
					.findViewById(R.id.btn_hello_1);
			holder.helloSecond = (ImageButton) convertView
					.findViewById(R.id.btn_hello_2);
			holder.helloThird = (ImageButton) convertView
					.findViewById(R.id.btn_hello_3);
			convertView.setTag(holder);
		}
		// A layout without the first avatar view has nothing to bind, so the row is returned
		// unfilled.
		if (holder.avatarFirst == null) {
			return convertView;
		}

		List<XYUserProfile> profiles = getItem(position);
		// Only layouts that have name and info views show the first profile's nickname and age and
		// height, e.g. 25岁 170cm.
		if (holder.nameText != null && holder.infoText != null) {
			holder.nameText.setText(profiles.get(0).nickname);
			String info = profiles.get(0).age + "岁 "
					+ profiles.get(0).height + "cm";
			holder.infoText.setText(info);
		}
		// Non-separator rows must hold at least three profiles; otherwise get(1) or get(2) throws
		// IndexOutOfBoundsException.
		loadAvatar(profiles.get(0), holder.avatarFirst);
		loadAvatar(profiles.get(1), holder.avatarSecond);
		loadAvatar(profiles.get(2), holder.avatarThird);

		Activity self = (Activity) getContext();
		holder.avatarFirst.setOnClickListener(new PhotoClickListener(profiles
				.get(0)));
		holder.avatarSecond.setOnClickListener(new PhotoClickListener(profiles
				.get(1)));
		holder.avatarThird.setOnClickListener(new PhotoClickListener(profiles
				.get(2)));

		XYUserProfile first = profiles.get(0);
		XYUserProfile second = profiles.get(1);
		XYUserProfile third = profiles.get(2);

		// 给好友打招呼
		if (HelloManager.getInstance().hasSaidHello(first.user_id)) {
			// Records the hello state on the profile and disables the button. A recycled row may
			// keep an old click listener, but a disabled button delivers no clicks.
			first.helloed = true;
			holder.helloFirst.setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.btn_hi_selected));
			holder.helloFirst.setEnabled(false);
		} else {
			// Not yet greeted: the button is enabled again and given a new listener bound to this
			// row's current profile, since the view may come from another position.
			first.helloed = false;
			holder.helloFirst.setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.btn_hi_unselected));
			holder.helloFirst.setEnabled(true);
			holder.helloFirst.setOnClickListener(new HelloFirstClickListener(
					this, first));
		}

		if (HelloManager.getInstance().hasSaidHello(second.user_id)) {
			second.helloed = true;
			holder.helloSecond.setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.btn_hi_selected));

			holder.helloSecond.setEnabled(false);
		} else {
			second.helloed = false;
			holder.helloSecond.setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.btn_hi_unselected));
			holder.helloSecond.setEnabled(true);
			holder.helloSecond
					.setOnClickListener(new HelloSecondClickListener(this, second));
		}

		if (HelloManager.getInstance().hasSaidHello(third.user_id)) {
			third.helloed = true;
			holder.helloThird.setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.btn_hi_selected));
			holder.helloThird.setEnabled(false);
		} else {
			third.helloed = false;
			holder.helloThird.setImageDrawable(getContext().getResources()
					.getDrawable(R.drawable.btn_hi_unselected));
			holder.helloThird.setEnabled(true);
			holder.helloThird.setOnClickListener(new HelloThirdClickListener(
					this, third));
		}

		return convertView;
	}
}
