/*
 * TextWatcher that keeps an EditText within maxLength and shows a counter. With a limit, the
 * counter shows the characters remaining; with maxLength -1, it shows the current length.
 * onTextChanged notes whether the new text is over the limit and, if so, the range just inserted.
 * afterTextChanged then deletes that whole range, resets the field and puts the cursor where the
 * insert began; otherwise it only refreshes the counter.
 */
package com.neusoft.snap.utils.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class TextLimitWatcher implements TextWatcher {
	private EditText editText = null;
	private int maxLength = -1;

	private TextView counterView = null;
	
	private boolean withinLimit = true;//是否在长度限制内
	
	/**
	 * Inclusive first and last index of the insert to undo; -1 when none is pending.
	 */
	private int removeStart = -1;

	private int removeEnd = -1;
	
	public TextLimitWatcher() {
		super();
	}
	
	public TextLimitWatcher(EditText editText) {
		super();
		this.editText = editText;
	}
	
	public TextLimitWatcher(EditText editText, int maxLength) {
		super();
		this.editText = editText;
		this.maxLength = maxLength;
	}
	
	public TextLimitWatcher(EditText editText, int maxLength, TextView counterView) {
		super();
		this.editText = editText;
		this.maxLength = maxLength;
		this.counterView = counterView;
		// Passing null makes updateCounter read the text from editText itself.
		updateCounter(null);
	}
	
	/*
	 * 更新编辑范围显示
	 */
	public void updateCounter(Editable s) {
		
		if(null == editText)
			return;
		
		if(null == counterView)
			return;
		
		int counter = 0;
		
		if(-1 == maxLength) {
			if(null == s) {
				counter = editText.getEditableText().toString().length();
			} else {
				counter = s.toString().length();
			}
			counterView.setText(String.valueOf(counter));
		} else {
			if(null == s) {
				counter = maxLength - editText.getEditableText().toString().length();
			} else {
				counter = maxLength - s.toString().length();
			}
			counterView.setText(String.valueOf(counter));
		}
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(withinLimit) {
			updateCounter(s);
		} else {
			if(-1 != removeStart && -1 != removeEnd) {
				// removeEnd is inclusive, hence +1. Example: limit 10, 9 chars, and 3 pasted at
				// index 9 give 12 chars, removeStart 9 and removeEnd 11; delete(9,12) leaves the
				// original 9.
				s.delete(removeStart, removeEnd + 1);
				editText.setText(s);
				editText.setSelection(removeStart);
				removeStart = -1; //复原removeStart/removeEnd
				removeEnd = -1;
				
				withinLimit = true;//重新设置正在输入状态
			}
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A maxLength of -1 means no limit, so the text is never trimmed.
		if(-1 != maxLength && s.length() > maxLength) {
			withinLimit = false;
			removeStart = start;
			// count characters were inserted from start, so this is the index of the last inserted
			// character.
			removeEnd = start + count - 1;
		} else {
			withinLimit = true;
		}
	}
}
