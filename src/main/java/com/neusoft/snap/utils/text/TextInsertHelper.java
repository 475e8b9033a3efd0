/*
 * Inserts either an empty topic marker "##" or an "@name " mention at the EditText cursor. The
 * cursor then moves to between the two hashes for a topic, or to after the trailing space for a
 * mention.
 */
package com.neusoft.snap.utils.text;

import android.text.Editable;
import android.widget.EditText;

/**
 * [工具] tag插入辅助类
 */
public class TextInsertHelper {

    public static final int INSERT_MENTION = 0;
    public static final int INSERT_TOPIC = 1;
	
	public static void insertMentionOrTopic(EditText text,int FLAG_TYPE,String personName){
		int before = text.getSelectionStart();
		String beforeStr = text.getText().toString();
		Editable editable = text.getEditableText();
		if(INSERT_TOPIC == FLAG_TYPE){
			editable.insert(before, "##");
		}else if(INSERT_MENTION == FLAG_TYPE){
			editable.insert(before, personName==null?"":"@"+personName+" ");
		}
		String afterStr = text.getText().toString();
		// Unchanged text, as with a null name or an unknown flag, returns here before
		// personName.length() could be reached.
		if(beforeStr.equals(afterStr)){
			return;
		}
		if(INSERT_TOPIC == FLAG_TYPE){
			text.setSelection(before+1);
		}else if(INSERT_MENTION == FLAG_TYPE){
			// Example: cursor 5 and name "Li" insert "@Li " (4 chars), so the cursor goes to
			// 5+2+2=9, just after the space.
			text.setSelection(before+personName.length()+2);
		}	
	}
}
