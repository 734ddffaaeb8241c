/*
 * Turns the JSON list in "DeviceInfos" back into DeviceInfo objects, lists each by name and IP,
 * and on a tap serialises the chosen device again as JSON for DeviceInfoDetailActivity.
 */
package com.garrilix.ydyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.common.bean.walk.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The devices on the WiFi network ("DeviceInfos", JSON); a tap opens the device's details. */
public class WifiConnDeviceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("连接设备");
        // The TypeToken keeps the element type, so Gson builds DeviceInfo objects rather than
        // generic maps.
        List<DeviceInfo> devices = new Gson().fromJson(getIntent().getStringExtra("DeviceInfos"),
                new TypeToken<List<DeviceInfo>>() { }.getType());
        List<String> rows = new ArrayList<>();
        for (DeviceInfo device : devices) {
            // Each row is the name and the IP separated by two spaces.
            rows.add(device.getName() + "  " + device.getIp());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // position indexes devices directly because rows was built from devices in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, DeviceInfoDetailActivity.class).putExtra("DeviceInfo", new Gson().toJson(devices.get(position)))));
        setContentView(list);
    }
}
