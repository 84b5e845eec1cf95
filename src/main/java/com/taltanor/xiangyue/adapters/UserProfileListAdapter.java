/*
 * Shows one row per user profile with an active-time label, name, age and optional height, an
 * avatar and a hello control. Each bind asks HelloManager whether a hello was already sent and
 * uses the answer to decide whether the hello touch zone is live. Tapping it runs
 * UserHelloClickListener, whose callback calls notifyDataSetChanged so the row redraws as
 * disabled.
 */
package com.taltanor.xiangyue.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.HelloManager;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserProfileListAdapter extends ArrayAdapter<XYUserProfile> {

	private LayoutInflater inflater;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The current context.
	 * @param resource
	 *            The resource ID passed on to the ArrayAdapter.
	 * @param objects
	 *            The profiles to represent in the ListView.
	 */
	public UserProfileListAdapter(Context context, int resource,
			List<XYUserProfile> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Caches child views in the row's tag so the lookups run once per inflated row.
	 */
	private class UserListViewHolder {
		public TextView activeTimeText;
		public TextView nameText;
		public TextView infoText;
		public View touchZone;
		public RoundedImageView avatar;
		public Button helloButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_userprofile_list,
					parent, false);
		}
		UserListViewHolder holder = (UserListViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new UserListViewHolder();
			holder.activeTimeText = (TextView) convertView
					.findViewById(R.id.active_time);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.infoText = (TextView) convertView
					.findViewById(R.id.user_info);
			holder.touchZone = convertView.findViewById(R.id.btn_touch_zone);
			holder.avatar = (RoundedImageView) convertView
					.findViewById(R.id.avatar);
			holder.helloButton = (Button) convertView
					.findViewById(R.id.btn_hello);
			convertView.setTag(holder);
		}
		// Alternates the background by parity: even positions get cell_color_1 and odd ones
		// cell_color_2. It is set on every bind because the view may be recycled.
		convertView.setBackgroundResource(position % 2 == 0 ? R.color.cell_color_1
				: R.color.cell_color_2);
		XYUserProfile profile = getItem(position);
		
		holder.activeTimeText
				.setText(DateUtils
						.getTimestampString(profile.getActiveDate()) + "求约");
		
		holder.nameText.setText(profile.nickname);
		// A height of 0 or less is treated as unknown and only the age is shown, e.g. 25岁 instead
		// of 25岁 170cm.
		if (profile.height > 0) {
			String info = profile.age + "岁 " + profile.height + "cm";
			holder.infoText.setText(info);
		} else {
			holder.infoText.setText(profile.age + "岁");
		}

		ViewUtils.loadAvatar(getContext(), profile, holder.avatar, true);

		// A focusable button inside a list row keeps the ListView from handling taps on the row,
		// so focus is turned off.
		holder.helloButton.setFocusable(false);
		Drawable img = null;
		if (HelloManager.getInstance().hasSaidHello(profile.user_id)) {
			profile.helloed = true;
			img = getContext().getResources().getDrawable(
					R.drawable.icon_hello_disable);
			// Clearing the listener matters because a recycled row may still hold a
			// UserHelloClickListener for another profile.
			holder.touchZone.setOnClickListener(null);
			holder.helloButton.setEnabled(false);
		} else {
			profile.helloed = false;
			img = getContext().getResources().getDrawable(
					R.drawable.icon_hello);
			holder.helloButton.setEnabled(true);
			// Taps go to the touch zone, not to the button; the button only shows the enabled
			// state and the icon.
			holder.touchZone.setOnClickListener(new UserHelloClickListener(this, profile));
		}

		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示。
		if (img != null) {
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		holder.helloButton.setCompoundDrawables(img, null, null, null);

		return convertView;
	}

}
