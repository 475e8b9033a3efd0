package com.neusoft.snap.activities.account;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;
import java.util.Map;

/**
 * Confirms the option panel: stores the chosen key under optionKey in pendingEdits, shows the
 * label and hides the panel.
 */
class ConfirmSelectionListener implements OnClickListener {
    final DetailedUserInfoActivity activity;
    
    ConfirmSelectionListener(DetailedUserInfoActivity detaileduserinfoactivity)
    {
        activity = detaileduserinfoactivity;
    }

    @Override
    public void onClick(View view)
    {
        // selectedIndex must be a valid index into options, or this throws.
        String s = activity.options[activity.selectedIndex];
        String s1;
        Iterator iterator;
        // map the displayed label back to its key in whichever option map contains it
        if(activity.sexOptions != null && activity.sexOptions.containsValue(s))
        {
            // Maps are checked in the order sex, constellation, enterprise type, like color; the
            // first map that contains the label is used.
            s1 = s;
            for(iterator = activity.sexOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(((String)entry.getValue()).equals(s1))
                    s1 = (String)entry.getKey();
            }

        } else
        if(activity.constellationOptions != null && activity.constellationOptions.containsValue(s))
        {
            s1 = s;
            for(iterator = activity.constellationOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry1 = (Map.Entry)iterator.next();
                if(((String)entry1.getValue()).equals(s1))
                    s1 = (String)entry1.getKey();
            }

        } else
        if(activity.enterpriseTypeOptions != null && activity.enterpriseTypeOptions.containsValue(s))
        {
            s1 = s;
            for(iterator = activity.enterpriseTypeOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry2 = (Map.Entry)iterator.next();
                if(((String)entry2.getValue()).equals(s1))
                    s1 = (String)entry2.getKey();
            }

        } else
        if(activity.likeColorOptions != null && activity.likeColorOptions.containsValue(s))
        {
            s1 = s;
            for(iterator = activity.likeColorOptions.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry3 = (Map.Entry)iterator.next();
                if(((String)entry3.getValue()).equals(s1))
                    s1 = (String)entry3.getKey();
            }

        } else
        {
            // A label found in no map is stored unchanged as its own key.
            s1 = s;
        }
        activity.pendingEdits.put(activity.optionKey, s1);
        // The view shows the label while pendingEdits holds the key.
        activity.editingTextView.setText(s);
        activity.dialogRootView.setVisibility(8);
    }
}
