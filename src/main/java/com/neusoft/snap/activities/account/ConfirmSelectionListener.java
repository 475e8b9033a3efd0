/*
 * Confirm-button handler for the option panel on DetailedUserInfoActivity. It takes the label at
 * the selected index and finds which of the sex, constellation, enterprise-type or
 * favourite-colour maps holds that label as a value. It turns the label back into that map's key
 * and records the key under the activity's current optionKey in pendingEdits. It then shows the
 * label in the field being edited and hides the panel.
 */
package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;
import java.util.Map;

class ConfirmSelectionListener implements OnClickListener {
    final DetailedUserInfoActivity activity;
    
    ConfirmSelectionListener(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // selectedIndex must be a valid index into options; ItemSelectListener2 updates it when a
        // row is tapped.
        String label = activity.options[activity.selectedIndex];
        String key;
        Iterator iterator;
        // map the displayed label back to its key in whichever option map contains it
        if(activity.sexOptions != null && activity.sexOptions.containsValue(label))
        {
            key = label;
            // The key starts as the label and is replaced by the key of the entry whose value
            // matches; for example, label "B" in {x=A, y=B} ends as "y".
            for(iterator = activity.sexOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(((String)entry.getValue()).equals(key))
                    key = (String)entry.getKey();
            }

        } else
        if(activity.constellationOptions != null && activity.constellationOptions.containsValue(label))
        {
            key = label;
            for(iterator = activity.constellationOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(((String)entry.getValue()).equals(key))
                    key = (String)entry.getKey();
            }

        } else
        if(activity.enterpriseTypeOptions != null && activity.enterpriseTypeOptions.containsValue(label))
        {
            key = label;
            for(iterator = activity.enterpriseTypeOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(((String)entry.getValue()).equals(key))
                    key = (String)entry.getKey();
            }

        } else
        if(activity.likeColorOptions != null && activity.likeColorOptions.containsValue(label))
        {
            key = label;
            for(iterator = activity.likeColorOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(((String)entry.getValue()).equals(key))
                    key = (String)entry.getKey();
            }

        } else
        {
            // A label found in no map, or one checked while the maps are null, is stored exactly
            // as shown.
            key = label;
        }
        // The entry stays here until a successful save clears pendingEdits in SaveFieldCallback.
        activity.pendingEdits.put(activity.optionKey, key);
        activity.editingTextView.setText(label);
        activity.dialogRootView.setVisibility(View.GONE);
    }
}
