/*
 * Shows the name and IP of one device, parsed from the JSON in its activity's "DeviceInfo" extra,
 * as a padded text view.
 */
package com.garrilix.ydyb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrilix.common.bean.walk.DeviceInfo;
import com.google.gson.Gson;

/** The details of the device its activity was opened for ("DeviceInfo", JSON). */
public class DeviceInfoDetailFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The extra comes from the activity's intent, not from fragment arguments, so this page
        // needs an activity started with that extra.
        DeviceInfo device = new Gson().fromJson(requireActivity().getIntent().getStringExtra("DeviceInfo"), DeviceInfo.class);
        TextView details = new TextView(requireContext());
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        details.setPadding(padding, padding, padding, padding);
        // Two labelled lines: name first, then IP address.
        details.setText("设备名称：" + device.getName() + "\nIP地址：" + device.getIp());
        return details;
    }
}
