/*
 * Keeps the loaded profile's gender in step with the radio group. The man button stores one fixed
 * gender string, and any other checked id stores the other.
 */
package com.neusoft.snap.activities.account;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.neusoft.snap.R;

class GenderChangeListener implements OnCheckedChangeListener {

	final DetailedInfo info;
    GenderChangeListener(DetailedInfo info)
    {
        this.info = info;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Changes made before the profile has loaded are dropped.
        if(info.personalInfo != null)
            info.personalInfo.setGender(checkedId == R.id.detail_info_sex_man ? "\u7537" : "\u5973");
    }
}
