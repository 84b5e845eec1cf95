package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYPhoto;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.PhotoPickerUtils;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class XYMineFragment extends XYBaseFragment {
    private GridView photoGrid;
    private PhotoAdapter adapter;
    private ImageView avatarView;
    private TextView profilePercentView;
    private TextView fillProfileText;
    private TextView nameText;
    private TextView infoText;

    private TextView avatarOverlayText;

    private boolean hidden;

    private class PhotoAdapter extends ArrayAdapter<XYPhoto> {

        LayoutInflater inflater;

        public PhotoAdapter(Context context, int resource, List<XYPhoto> objects) {
            super(context, resource, objects);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_xymine_photos, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_photo);
            Transformation transformation = new RoundedTransformationBuilder().cornerRadiusDp(10.0F).oval(false).build();
            XYPhoto photo = getItem(position);

            TextView overlayText = (TextView) convertView.findViewById(R.id.text_overlay);
            overlayText.setVisibility(View.INVISIBLE);
            if (position < getCount() - 1) {
                if (Strings.isNotEmpty(photo.path)) {
                    if (!photo.varified) {
                        overlayText.setVisibility(View.VISIBLE);
                    }
                    Picasso.with(getContext())
                            .load(Strings.thumbSuffixed(photo.path))
                            .placeholder(R.drawable.image_photo_default).transform(transformation)
                            .config(Bitmap.Config.RGB_565)
                            .into(imageView);
                } else {
                    Picasso.with(getContext()).load(R.drawable.image_photo_default).into(imageView);
                }
            } else {
                imageView.setImageResource(R.drawable.image_upload_photo);
            }
            return convertView;
        }

    }

    final void refreshProfile() {
        XYUserProfile userProfile = UserSession.getCurrentProfile();
        profilePercentView.setText(userProfile.percentOfProfile() + "%");
        fillProfileText.setText(userProfile.percentOfProfile() != 100 ? "完善资料" : "修改资料");
        String name = userProfile.nickname;
        nameText.setText(name);
        String info = userProfile.age + "岁 " + userProfile.height + "cm "
                + Strings.firstNonNull(userProfile.displayLocation(), "");
        infoText.setText(info);

        ViewUtils.loadAvatar(getActivity(), userProfile, avatarView, false);
        if (Strings.isNotEmpty(userProfile.avatar) && !userProfile.avatarVarified) {
            avatarOverlayText.setVisibility(View.VISIBLE);
        } else {
            avatarOverlayText.setVisibility(View.INVISIBLE);
        }
        List<XYPhoto> photos = new ArrayList<XYPhoto>();
        List<XYPhoto> displayPhotos = userProfile.getDisplayPhotos();
        if (displayPhotos != null) {
            photos.addAll(displayPhotos);
        }
        photos.add(new XYPhoto());

        // 约币和写信包月
        getTextView(R.id.text_coin).setText(UserSession.getCurrentProfile().vipBeans + "个约币");
        long currentTime = System.currentTimeMillis() / 1000;
        if (UserSession.getCurrentProfile().vipChatExpire > currentTime) {
            int remainingDay = Math.max(1, (int) ((UserSession.getCurrentProfile().vipChatExpire - currentTime) / (3600 * 24)));
            getTextView(R.id.text_chat_service).setText("写信包月(" + remainingDay + "天后到期)");
        } else {
            getTextView(R.id.text_chat_service).setText("写信包月");
        }

        // photos
        adapter = new PhotoAdapter(getActivity(), 0, photos);
        photoGrid.setAdapter(adapter);

        avatarView.setOnClickListener(new PhotoUploadClickListener(this));


        photoGrid.setOnItemClickListener(new PhotoGridItemClickListener(this, photos));
    }

    /**
     * 处理支付完成的返回
     * 一是刷新会员信息
     * 二是刷新页面
     */
    public void refreshAfterPay() {
        refreshProfile();
        ProgressDialog progressDialog = null;
        if (PendingValues.getInstance().takeOrDefault("pay_success", "0").equals("1")) {
            progressDialog = ProgressDialog.show(getActivity(), null, "加载中...", true);
        }
        UserSession.getInstance().fetchProfile(new MineProfileFetchCallback(this, progressDialog));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xymine, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setTitle("我");
        super.onActivityCreated(savedInstanceState);
        photoGrid = (GridView) getView().findViewById(R.id.gridView_mine);
        avatarView = (ImageView) getView().findViewById(R.id.avatar_mine);
        getView().findViewById(R.id.btn_setting).setOnClickListener(new MineSettingsClickListener(this));
        getView().findViewById(R.id.fill_profile).setOnClickListener(new MineEditProfileClickListener(this));
        // 如果不支持充值 去掉
        if (UserSession.getCurrentProfile().disablePay) {
            getView().findViewById(R.id.view_intro).setVisibility(View.GONE);
        }
        getView().findViewById(R.id.cell_coin).setOnClickListener(new MineCoinsClickListener(this));
        getView().findViewById(R.id.cell_service).setOnClickListener(new MineChatServiceClickListener(this));
        profilePercentView = (TextView) getView().findViewById(R.id.profile_percent);
        fillProfileText = getTextView(R.id.text_fill_profile);
        nameText = getTextView(R.id.text_name);
        infoText = getTextView(R.id.text_info);
        avatarOverlayText = getTextView(R.id.avatar_mine_overlay);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshAfterPay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refreshAfterPay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPickerUtils.uploadPickedPhoto(this.getActivity(), requestCode, resultCode, data, new MineRefreshCallback(this));
    }


}
