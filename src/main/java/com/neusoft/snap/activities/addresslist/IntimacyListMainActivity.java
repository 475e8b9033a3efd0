/*
 * Shows the seven sub-group names (A to G) of one intimacy level for one user, lets the user edit
 * them, and shows a member count beside each name. onCreate reads the level and the user id from
 * the Intent, binds the views and listeners, then loadTexts fills the names from the default
 * SharedPreferences under keys of the form userId + "INTIMACY_<LEVEL>_<letter>". onResume starts
 * an IntimacyListLoadTask on a new thread, and showCountLabels turns innerCounts into " (n) "
 * suffixes. The editing flag ties the two modes together: enterEditMode strips the suffixes for
 * plain editing, and exitEditMode saves the names before it puts the counts back.
 */
package com.neusoft.snap.activities.addresslist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;

/**
 * 私密联系人二级分组页面
 */
public class IntimacyListMainActivity 
	extends NmafFragmentActivity {

	private static final int INNER_ITEM_COUNT = 7;
	
	SnapTitleBar titleBar;
	
	/**
	 * Replaced in onCreate by the INTENT_INTIMACY_TYPE extra. loadTexts and saveTexts call equals
	 * on it, so the extra has to be present. Any value other than the three known levels is
	 * handled as INTIMACY_FIRST.
	 */
	String intimacyType = "INTIMACY_FIRST";
	
	/**
	 * Prefix of every preference key, so each user keeps separate names; for example, user 42 at
	 * level INTIMACY_SECOND reads and writes key 42INTIMACY_SECOND_A for group A.
	 */
	String userId;
	
	LocalAddressDbHelper contactAdapter;
	
	// 各个控件
	RelativeLayout layoutInnerA;
	RelativeLayout layoutInnerB;
	RelativeLayout layoutInnerC;
	RelativeLayout layoutInnerD;
	RelativeLayout layoutInnerE;
	RelativeLayout layoutInnerF;
	RelativeLayout layoutInnerG;
	
	EditText editInnerA;
	EditText editInnerB;
	EditText editInnerC;
	EditText editInnerD;
	EditText editInnerE;
	EditText editInnerF;
	EditText editInnerG;
	
	/**
	 * Last accepted name of each sub-group, never with a count suffix. saveTexts falls back to
	 * these when a field is left empty, and enterEditMode and showCountLabels build the field text
	 * from them.
	 */
	String innerTextA;
	String innerTextB;
	String innerTextC;
	String innerTextD;
	String innerTextE;
	String innerTextF;
	String innerTextG;
	
	// XML文件读写
	SharedPreferences preferences;
	
	// 各个分组人员统计
	android.support.v4.util.ArrayMap<String, Integer> innerCounts = null;
	
	//Handler
	Handler handler = new IntimacyListMainHandler(this);

    // 编辑中标志
    boolean editing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views must be found before bindClickListeners runs, and titleBar
		// and the seven fields must exist before loadTexts, which sets the title and the field
		// texts.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_list_main);
        
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		//设置标题左边按钮
		titleBar.setLeftLayoutClickListener(new IntimacyListBackClickListener(this));
        // 修改编辑按钮
		titleBar.setRightLayoutClickListener(new IntimacyListToggleClickListener(this));
        
        // 获取组信息
        Intent in = getIntent();
        intimacyType = in.getStringExtra("INTENT_INTIMACY_TYPE");    
        // If the extra is missing, userId is null and string concatenation puts the text null in
        // front of every key.
        userId = in.getStringExtra("INTENT_USER_ID");        
        // 各个控件
        layoutInnerA = (RelativeLayout) findViewById(R.id.layout_inner_a);
        layoutInnerB = (RelativeLayout) findViewById(R.id.layout_inner_b);
        layoutInnerC = (RelativeLayout) findViewById(R.id.layout_inner_c);
        layoutInnerD = (RelativeLayout) findViewById(R.id.layout_inner_d);
        layoutInnerE = (RelativeLayout) findViewById(R.id.layout_inner_e);
        layoutInnerF = (RelativeLayout) findViewById(R.id.layout_inner_f);
        layoutInnerG = (RelativeLayout) findViewById(R.id.layout_inner_g);
        editInnerA = (EditText) findViewById(R.id.et_inner_a);
        editInnerB = (EditText) findViewById(R.id.et_inner_b);
        editInnerC = (EditText) findViewById(R.id.et_inner_c);
        editInnerD = (EditText) findViewById(R.id.et_inner_d);
        editInnerE = (EditText) findViewById(R.id.et_inner_e);
        editInnerF = (EditText) findViewById(R.id.et_inner_f);
        editInnerG = (EditText) findViewById(R.id.et_inner_g);

        bindClickListeners();
        
        // 加载文件
    	preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	// Names are loaded only once per creation; on a return to this screen, onResume reloads
    	// the counts but not the names.
    	loadTexts();
	}

	@Override
	protected void onResume() {
        super.onResume();
        // Runs each time the activity comes to the foreground, so the counts are reloaded after
        // every return and not only after creation.
        refreshCounts();
    }
	
	/**
	 * 绑定onclick事件
	 */
	private void bindClickListeners() {

		layoutInnerA.setOnClickListener(new IntimacyListGroupAClickListener(this));
		layoutInnerB.setOnClickListener(new IntimacyListGroupBClickListener(this));
	    layoutInnerC.setOnClickListener(new IntimacyListGroupCClickListener(this));
		layoutInnerD.setOnClickListener(new IntimacyListGroupDClickListener(this));
		layoutInnerE.setOnClickListener(new IntimacyListGroupEClickListener(this));
		layoutInnerF.setOnClickListener(new IntimacyListGroupFClickListener(this));
		layoutInnerG.setOnClickListener(new IntimacyListGroupGClickListener(this));

		// A single listener instance is shared by all seven name fields, while each row layout
		// gets its own listener class per letter.
		InnerFieldClickListener fieldClickListener = new InnerFieldClickListener(this);
		editInnerA.setOnClickListener(fieldClickListener);
		editInnerB.setOnClickListener(fieldClickListener);
		editInnerC.setOnClickListener(fieldClickListener);
		editInnerD.setOnClickListener(fieldClickListener);
		editInnerE.setOnClickListener(fieldClickListener);
		editInnerF.setOnClickListener(fieldClickListener);
		editInnerG.setOnClickListener(fieldClickListener);
	}
	
	/**
	 * 加载各分组名
	 */
	private void loadTexts() {
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The null check wraps the whole method: without preferences, neither the title nor any
		// field text is set.
		if (preferences != null) {
			// The level picks both the title and the key prefix. Each read falls back to the
			// default string resource for that letter when the key has never been saved.
			if (intimacyType.equals("INTIMACY_FIRST")) {
				titleBar.setTitle(getString(R.string.fisrt_intimacy));
				innerTextA = preferences.getString(userId + "INTIMACY_FIRST_A", getString(R.string.inner_default_a));
				innerTextB = preferences.getString(userId + "INTIMACY_FIRST_B", getString(R.string.inner_default_b));
				innerTextC = preferences.getString(userId + "INTIMACY_FIRST_C", getString(R.string.inner_default_c));
				innerTextD = preferences.getString(userId + "INTIMACY_FIRST_D", getString(R.string.inner_default_d));
				innerTextE = preferences.getString(userId + "INTIMACY_FIRST_E", getString(R.string.inner_default_e));
				innerTextF = preferences.getString(userId + "INTIMACY_FIRST_F", getString(R.string.inner_default_f));
				innerTextG = preferences.getString(userId + "INTIMACY_FIRST_G", getString(R.string.inner_default_g));
			} else if (intimacyType.equals("INTIMACY_SECOND")) {
				titleBar.setTitle(getString(R.string.second_intimacy));
				innerTextA = preferences.getString(userId + "INTIMACY_SECOND_A", getString(R.string.inner_default_a));
				innerTextB = preferences.getString(userId + "INTIMACY_SECOND_B", getString(R.string.inner_default_b));
				innerTextC = preferences.getString(userId + "INTIMACY_SECOND_C", getString(R.string.inner_default_c));
				innerTextD = preferences.getString(userId + "INTIMACY_SECOND_D", getString(R.string.inner_default_d));
				innerTextE = preferences.getString(userId + "INTIMACY_SECOND_E", getString(R.string.inner_default_e));
				innerTextF = preferences.getString(userId + "INTIMACY_SECOND_F", getString(R.string.inner_default_f));
				innerTextG = preferences.getString(userId + "INTIMACY_SECOND_G", getString(R.string.inner_default_g));
			} else if (intimacyType.equals("INTIMACY_THIRD")) {
				titleBar.setTitle(getString(R.string.third_intimacy));
				innerTextA = preferences.getString(userId + "INTIMACY_THIRD_A", getString(R.string.inner_default_a));
				innerTextB = preferences.getString(userId + "INTIMACY_THIRD_B", getString(R.string.inner_default_b));
				innerTextC = preferences.getString(userId + "INTIMACY_THIRD_C", getString(R.string.inner_default_c));
				innerTextD = preferences.getString(userId + "INTIMACY_THIRD_D", getString(R.string.inner_default_d));
				innerTextE = preferences.getString(userId + "INTIMACY_THIRD_E", getString(R.string.inner_default_e));
				innerTextF = preferences.getString(userId + "INTIMACY_THIRD_F", getString(R.string.inner_default_f));
				innerTextG = preferences.getString(userId + "INTIMACY_THIRD_G", getString(R.string.inner_default_g));
			} else {
				titleBar.setTitle(getString(R.string.fisrt_intimacy));
				innerTextA = preferences.getString(userId + "INTIMACY_FIRST_A", getString(R.string.inner_default_a));
				innerTextB = preferences.getString(userId + "INTIMACY_FIRST_B", getString(R.string.inner_default_b));
				innerTextC = preferences.getString(userId + "INTIMACY_FIRST_C", getString(R.string.inner_default_c));
				innerTextD = preferences.getString(userId + "INTIMACY_FIRST_D", getString(R.string.inner_default_d));
				innerTextE = preferences.getString(userId + "INTIMACY_FIRST_E", getString(R.string.inner_default_e));
				innerTextF = preferences.getString(userId + "INTIMACY_FIRST_F", getString(R.string.inner_default_f));
				innerTextG = preferences.getString(userId + "INTIMACY_FIRST_G", getString(R.string.inner_default_g));
			}
			// Plain names only; showCountLabels adds the counts once they are known.
			editInnerA.setText(innerTextA);
			editInnerB.setText(innerTextB);
			editInnerC.setText(innerTextC);
			editInnerD.setText(innerTextD);
			editInnerE.setText(innerTextE);
			editInnerF.setText(innerTextF);
			editInnerG.setText(innerTextG);
		}
	}
	
	/**
	 * 保存各分组名
	 */
	private void saveTexts() {
		
		// An empty field is rejected: the field is reset to the last accepted name and that name
		// is written again. For example, clearing field B while it showed Work keeps Work both on
		// screen and in the preferences.
		if (editInnerA.getText().toString() != null && !editInnerA.getText().toString().equals("")) {
			innerTextA = editInnerA.getText().toString();
		} else {
			editInnerA.setText(innerTextA);
		}
		if (editInnerB.getText().toString() != null && !editInnerB.getText().toString().equals("")) {
			innerTextB = editInnerB.getText().toString();
		} else {
			editInnerB.setText(innerTextB);
		}
		if (editInnerC.getText().toString() != null && !editInnerC.getText().toString().equals("")) {
			innerTextC = editInnerC.getText().toString();
		} else {
			editInnerC.setText(innerTextC);
		}
		if (editInnerD.getText().toString() != null && !editInnerD.getText().toString().equals("")) {
			innerTextD = editInnerD.getText().toString();
		} else {
			editInnerD.setText(innerTextD);
		}
		if (editInnerE.getText().toString() != null && !editInnerE.getText().toString().equals("")) {
			innerTextE = editInnerE.getText().toString();
		} else {
			editInnerE.setText(innerTextE);
		}
		if (editInnerF.getText().toString() != null && !editInnerF.getText().toString().equals("")) {
			innerTextF = editInnerF.getText().toString();
		} else {
			editInnerF.setText(innerTextF);
		}
		if (editInnerG.getText().toString() != null && !editInnerG.getText().toString().equals("")) {
			innerTextG = editInnerG.getText().toString();
		} else {
			editInnerG.setText(innerTextG);
		}
		
		// Fetches the preferences again if they are still null, so the editor below always has a
		// file to write to.
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		SharedPreferences.Editor editor = preferences.edit();
		// The same level-to-prefix choice as loadTexts, so the names written here are the ones
		// read back next time; an unknown level writes the INTIMACY_FIRST keys.
		if (intimacyType.equals("INTIMACY_FIRST")) {
			editor.putString(userId + "INTIMACY_FIRST_A", innerTextA);
			editor.putString(userId + "INTIMACY_FIRST_B", innerTextB);
			editor.putString(userId + "INTIMACY_FIRST_C", innerTextC);
			editor.putString(userId + "INTIMACY_FIRST_D", innerTextD);
			editor.putString(userId + "INTIMACY_FIRST_E", innerTextE);
			editor.putString(userId + "INTIMACY_FIRST_F", innerTextF);
			editor.putString(userId + "INTIMACY_FIRST_G", innerTextG);
		} else if (intimacyType.equals("INTIMACY_SECOND")) {
			editor.putString(userId + "INTIMACY_SECOND_A", innerTextA);
			editor.putString(userId + "INTIMACY_SECOND_B", innerTextB);
			editor.putString(userId + "INTIMACY_SECOND_C", innerTextC);
			editor.putString(userId + "INTIMACY_SECOND_D", innerTextD);
			editor.putString(userId + "INTIMACY_SECOND_E", innerTextE);
			editor.putString(userId + "INTIMACY_SECOND_F", innerTextF);
			editor.putString(userId + "INTIMACY_SECOND_G", innerTextG);
		} else if (intimacyType.equals("INTIMACY_THIRD")) {
			editor.putString(userId + "INTIMACY_THIRD_A", innerTextA);
			editor.putString(userId + "INTIMACY_THIRD_B", innerTextB);
			editor.putString(userId + "INTIMACY_THIRD_C", innerTextC);
			editor.putString(userId + "INTIMACY_THIRD_D", innerTextD);
			editor.putString(userId + "INTIMACY_THIRD_E", innerTextE);
			editor.putString(userId + "INTIMACY_THIRD_F", innerTextF);
			editor.putString(userId + "INTIMACY_THIRD_G", innerTextG);
		} else {
			editor.putString(userId + "INTIMACY_FIRST_A", innerTextA);
			editor.putString(userId + "INTIMACY_FIRST_B", innerTextB);
			editor.putString(userId + "INTIMACY_FIRST_C", innerTextC);
			editor.putString(userId + "INTIMACY_FIRST_D", innerTextD);
			editor.putString(userId + "INTIMACY_FIRST_E", innerTextE);
			editor.putString(userId + "INTIMACY_FIRST_F", innerTextF);
			editor.putString(userId + "INTIMACY_FIRST_G", innerTextG);
		}
		// commit writes synchronously on the calling thread, here the UI thread, before
		// exitEditMode goes on to showCountLabels.
		editor.commit();
	}

	/**
	 * 各分组名进入编辑状态
	 */
    final void enterEditMode() {
        
        // Set first, so a count update that arrives while editing leaves the fields untouched.
        editing = true;
        
        //设置编辑按钮的文字为完成，已经进入编辑模式
        titleBar.setRightTextValue(getResources().getString(R.string.finished));
        
        // getDimension returns pixels as a float and the cast drops the fraction. All seven fields
        // get this fixed width while editing, instead of wrapping their text.
        int minWidth = (int)getResources().getDimension(R.dimen.width);
        
        ViewGroup.LayoutParams layoutParamsA = editInnerA.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsB = editInnerB.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsC = editInnerC.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsD = editInnerD.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsE = editInnerE.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsF = editInnerF.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsG = editInnerG.getLayoutParams();
        layoutParamsA.width = minWidth;
        layoutParamsB.width = minWidth;
        layoutParamsC.width = minWidth;
        layoutParamsD.width = minWidth;
        layoutParamsE.width = minWidth;
        layoutParamsF.width = minWidth;
        layoutParamsG.width = minWidth;
        // setLayoutParams applies the changed width by requesting a new layout of each field.
        editInnerA.setLayoutParams(layoutParamsA);
        editInnerB.setLayoutParams(layoutParamsB);
        editInnerC.setLayoutParams(layoutParamsC);
        editInnerD.setLayoutParams(layoutParamsD);
        editInnerE.setLayoutParams(layoutParamsE);
        editInnerF.setLayoutParams(layoutParamsF);
        editInnerG.setLayoutParams(layoutParamsG);

        editInnerA.setBackgroundResource(R.drawable.announce_edit_bg);
        editInnerB.setBackgroundResource(R.drawable.announce_edit_bg);
        editInnerC.setBackgroundResource(R.drawable.announce_edit_bg);
        editInnerD.setBackgroundResource(R.drawable.announce_edit_bg);
        editInnerE.setBackgroundResource(R.drawable.announce_edit_bg);
        editInnerF.setBackgroundResource(R.drawable.announce_edit_bg);
        editInnerG.setBackgroundResource(R.drawable.announce_edit_bg);
        
        // The fields accept input only in edit mode; exitEditMode disables them again.
        editInnerA.setEnabled(true);
        editInnerB.setEnabled(true);
        editInnerC.setEnabled(true);
        editInnerD.setEnabled(true);
        editInnerE.setEnabled(true);
        editInnerF.setEnabled(true);
        editInnerG.setEnabled(true);
        
        // Only the first field is made focusable in touch mode and given focus.
        editInnerA.setFocusable(true);
		editInnerA.setFocusableInTouchMode(true);
		editInnerA.requestFocus();

        // Replaces the "name (n) " text left by showCountLabels with the bare name, so the user
        // edits only the name and saveTexts never reads a count suffix.
        editInnerA.setText(innerTextA);
        editInnerB.setText(innerTextB);
        editInnerC.setText(innerTextC);
        editInnerD.setText(innerTextD);
        editInnerE.setText(innerTextE);
        editInnerF.setText(innerTextF);
        editInnerG.setText(innerTextG);
        
    }
    
    /**
     * 退出编辑模式
     */
    final void exitEditMode() {
    	// Cleared before showCountLabels runs at the end; if it were still true, that call would
    	// leave the fields without counts.
    	editing = false;
    	//设置编辑按钮的文字为编辑，退出编辑模式
    	titleBar.setRightTextValue(getResources().getString(R.string.edit));
    	
        editInnerA.setBackgroundResource(R.color.transparent);
        editInnerB.setBackgroundResource(R.color.transparent);
        editInnerC.setBackgroundResource(R.color.transparent);
        editInnerD.setBackgroundResource(R.color.transparent);
        editInnerE.setBackgroundResource(R.color.transparent);
        editInnerF.setBackgroundResource(R.color.transparent);
        editInnerG.setBackgroundResource(R.color.transparent);
        // Width goes back to wrapping the content, undoing the fixed width from enterEditMode.
        editInnerA.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editInnerB.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editInnerC.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editInnerD.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editInnerE.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editInnerF.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        editInnerG.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        
        editInnerA.setEnabled(false);
        editInnerB.setEnabled(false);
        editInnerC.setEnabled(false);
        editInnerD.setEnabled(false);
        editInnerE.setEnabled(false);
        editInnerF.setEnabled(false);
        editInnerG.setEnabled(false);
        
        // saveTexts must run before showCountLabels, because it reads the field texts, which
        // showCountLabels then overwrites with name plus count.
        saveTexts();
        showCountLabels();
        
    }
    
    @Override
    public void onBackPressed() {
    	// The result is set before super.onBackPressed finishes the activity, so the caller
    	// receives RESULT_OK when the user leaves with back.
    	setResult(RESULT_OK);
    	super.onBackPressed();
    }
    
    /**
     * 刷新各个分组人数
     */
    private void refreshCounts() {
        // The progress indicator is shown on the UI thread before IntimacyListLoadTask starts on a
        // separate thread.
        showProgress();
        new Thread(new IntimacyListLoadTask(this)).start();
    }
    
    /**
     * 显示人员数
     */
    final void showCountLabels() {
	    // Does nothing while editing, so the plain names in the fields stay as the user typed
	    // them.
	    if (!editing) {
		    // Each count starts at 0, which is what shows for a missing key or when there is no
		    // map.
		    Integer countA = 0;
		    Integer countB = 0;
		    Integer countC = 0;
		    Integer countD = 0;
		    Integer countE = 0;
		    Integer countF = 0;
		    Integer countG = 0;
		    if (innerCounts != null && innerCounts.size() > 0) {
			    if (innerCounts.containsKey("INTIMACY_INNER_A")) {
			    	countA = innerCounts.get("INTIMACY_INNER_A");
			    }
			    // Example: name Family with INTIMACY_INNER_A mapped to 3 gives the text "Family
			    // (3) ", with a trailing space.
			    editInnerA.setText(innerTextA + " (" + countA.toString() + ") ");
			    if (innerCounts.containsKey("INTIMACY_INNER_B")) {
			    	countB = innerCounts.get("INTIMACY_INNER_B");
			    }
			    editInnerB.setText(innerTextB + " (" + countB.toString() + ") ");
			    if (innerCounts.containsKey("INTIMACY_INNER_C")) {
			    	countC = innerCounts.get("INTIMACY_INNER_C");
			    }
			    editInnerC.setText(innerTextC + " (" + countC.toString() + ") ");
			    if (innerCounts.containsKey("INTIMACY_INNER_D")) {
			    	countD = innerCounts.get("INTIMACY_INNER_D");
			    }
			    editInnerD.setText(innerTextD + " (" + countD.toString() + ") ");
			    if (innerCounts.containsKey("INTIMACY_INNER_E")) {
			    	countE = innerCounts.get("INTIMACY_INNER_E");
			    }
			    editInnerE.setText(innerTextE + " (" + countE.toString() + ") ");
			    if (innerCounts.containsKey("INTIMACY_INNER_F")) {
			    	countF = innerCounts.get("INTIMACY_INNER_F");
			    }
			    editInnerF.setText(innerTextF + " (" + countF.toString() + ") ");
			    if (innerCounts.containsKey("INTIMACY_INNER_G")) {
			    	countG = innerCounts.get("INTIMACY_INNER_G");
			    }
			    editInnerG.setText(innerTextG + " (" + countG.toString() + ") ");
		    } else {
			    // Null or empty map: every field shows its name followed by (0).
			    editInnerA.setText(innerTextA + " (" + countA.toString() + ") ");
			    editInnerB.setText(innerTextB + " (" + countB.toString() + ") ");
			    editInnerC.setText(innerTextC + " (" + countC.toString() + ") ");
			    editInnerD.setText(innerTextD + " (" + countD.toString() + ") ");
			    editInnerE.setText(innerTextE + " (" + countE.toString() + ") ");
			    editInnerF.setText(innerTextF + " (" + countF.toString() + ") ");
			    editInnerG.setText(innerTextG + " (" + countG.toString() + ") ");
		    }
	    }
	}
	
}
