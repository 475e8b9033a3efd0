/*
 * Per-message click handler that starts LocationMapActivity with the parsed coordinates and the
 * address name.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.activities.LocationMapActivity;

/**
 * 点击位置消息：在地图上显示该位置（附件id为“纬度,经度”，name为地址）
 */
class LocationMessageClickListener implements View.OnClickListener {
    final Context context;
    final ReceivedMessageFileBean location;

    LocationMessageClickListener(Context context, ReceivedMessageFileBean location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        // E.g. an id of "39.9,116.4" gives latitude 39.9 and longitude 116.4; an id without a
        // comma or with non-numeric parts throws before the map opens.
        String[] latLng = location.getId().split(",");
        Intent intent = new Intent(context, LocationMapActivity.class);
        intent.putExtra("latitude", Double.parseDouble(latLng[0]));
        intent.putExtra("longitude", Double.parseDouble(latLng[1]));
        intent.putExtra("address", location.getName());
        context.startActivity(intent);
    }
}
