/*
 * Screen for typing a network name by hand and choosing its security type, with a drop-down of
 * past names from the history table. The type list and the history list collapse when a touch
 * lands outside them, and the history list also follows the soft keyboard. The title-bar OK is
 * handled by WriteWifiNextClickListener, which reads wifiNameEdit and wifiType, posts them as
 * event 2020 and returns to the screen named in callerName.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.CloseActivity;

import app.adapter.WifiListAdapter;
import app.common.TextFormatter;
import app.model.WifiSecurityType;
import app.task.TaskExecutor;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;

public class DeployWriteWifiActivity extends CloseActivity implements KeyboardUtil.OnKeyboardShowingListener , WifiListAdapter.OnItemClickListener<String> , View.OnClickListener {
	
	/**
	 * Static and shared by every instance: DeployWifiActivity sets it in getLayoutResId and
	 * WriteWifiNextClickListener compares it with DeployActivity's simple name.
	 */
	public static String callerName = ""; // 由于绑定过程中可能跳转多次，该变量标记上次调用
	
	/**
	 * Package-private so WriteWifiNextClickListener can read the typed name.
	 */
	EditText wifiNameEdit;
	private TextView wifiTypeText;
	private View wifiTypeRow;

	ListView historyList;
	
	LinearLayout wifiTypeItems;
	private ImageView arrowImage;
	private ImageView wifiType1Image;
	private ImageView wifiType2Image;
	private ImageView wifiType3Image;

	ArrayList<String> history = new ArrayList<String>();
	/**
	 * Defaults to WPA; initViews marks the third type image to match, and onClick replaces it.
	 */
	WifiSecurityType wifiType = WifiSecurityType.WPA;

	/**
	 * Kept from KeyboardUtil.attach so onDestroy can detach the same listener.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

	private void loadHistory() {
		// WifiListTask runs on TaskExecutor rather than the UI thread.
		TaskExecutor.getInstance().execute(new WifiListTask(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 隐藏历史记录
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is checked, so a drag that starts inside a list leaves it open.
			if (!TextFormatter.isTouchInside(event, new View[]{wifiNameEdit, historyList})) {
				this.hideHistory();
			}
			if (!TextFormatter.isTouchInside(event, new View[]{wifiTypeItems, wifiTypeRow})) {
				this.setTypeListVisibility(View.GONE);
			}
		}
		// The event still goes to super, so the tap that closes a list also reaches the view under
		// it.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.a_deploy_write_wifi;
	}

	@Override
	protected boolean allowsSwipeBack() {
		return false;
	}

	@Override
	protected void initViews() {
		wifiNameEdit = (EditText) findViewById(R.id.deploy_edit_phone);
		wifiTypeText = (TextView) findViewById(R.id.deploy_txt_wifiType);
		wifiTypeRow = findViewById(R.id.deploy_rl_wifiType);
		historyList = (ListView) findViewById(R.id.history_list);
		wifiTypeItems = (LinearLayout) findViewById(R.id.wifiType_ll_items);
		arrowImage = (ImageView) findViewById(R.id.deploy_img_arrow);
		wifiType1Image = (ImageView) findViewById(R.id.wifiType_img_select1);
		wifiType2Image = (ImageView) findViewById(R.id.wifiType_img_select2);
		wifiType3Image = (ImageView) findViewById(R.id.wifiType_img_select3);
		wifiType3Image.setImageResource(R.drawable.img_wifi_select);
	}

	@Override
	protected void bindListeners() {
		wifiTypeRow.setOnClickListener(new HintToggleListener(this));
		wifiNameEdit.addTextChangedListener(new WifiNameTextWatcher(this));
		findViewById(R.id.wifiType_view_item1).setOnClickListener(this);
		findViewById(R.id.wifiType_view_item2).setOnClickListener(this);
		findViewById(R.id.wifiType_view_item3).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// All three marks are cleared first so only the clicked type's mark remains after the
		// switch.
		wifiType1Image.setImageBitmap(null);
		wifiType2Image.setImageBitmap(null);
		wifiType3Image.setImageBitmap(null);
		
		switch (view.getId()) {
		case R.id.wifiType_view_item1: {
			wifiType = WifiSecurityType.NONE;
			wifiType1Image.setImageResource(R.drawable.img_wifi_select);
			break;
		}
		case R.id.wifiType_view_item2: {
			wifiType = WifiSecurityType.WEP;
			wifiType2Image.setImageResource(R.drawable.img_wifi_select);
			break;
		}
		case R.id.wifiType_view_item3: {
			wifiType = WifiSecurityType.WPA;
			wifiType3Image.setImageResource(R.drawable.img_wifi_select);
			break;
		}
		}
		
		// Shows the chosen type's label and closes the list once a type is picked.
		wifiTypeText.setText(wifiType.label);
		setTypeListVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KeyboardUtil.detach(this, this.keyboardLayoutListener);
	}

	/**
	 * 设置wifi类型列表可见性
	 * 
	 * @param visibility
	 */
	void setTypeListVisibility(int visibility) {
		// Returns early when nothing changes; otherwise the arrow turns to 90 degrees while the
		// list shows and back to 0 when it is GONE, e.g. GONE to VISIBLE rotates it to 90.
		if (wifiTypeItems.getVisibility() == visibility) {
			return;
		}
		wifiTypeItems.setVisibility(visibility);
		arrowImage.setRotation(View.GONE == visibility ? 0 : 90);
	}

	@Override
	protected void initData() {
		titleBar.setTitle(R.string.title_deployWriteWifi);
		titleBar.setBackBtn(R.string.back);
		titleBar.setRightBtn(this.getString(R.string.ok), new WriteWifiNextClickListener(this));
		// Sets only the starting state of OK from the current contents of the name field.
		titleBar.setRightBtnEnable(!TextUtils.isEmpty(wifiNameEdit.getText().toString()));

		wifiTypeText.setText(wifiType.label);
		// The adapter wraps this same history list object, and the activity itself is the pick
		// listener through onHistoryPicked.
		historyList.setAdapter(new WriteWifiHistoryAdapter(this, context, this.history, R.layout.item_history, this));
		this.keyboardLayoutListener = KeyboardUtil.attach(this, null, this); // 监听键盘弹出
		loadHistory();
	}

	@Override
	public void onDataReady() {
	}

	@Override
	public void onDataError() {
	}

	@Override
	public void onHistoryPicked(int position, String val, View itemView) {
		// Clears focus and hides the drop-down at once rather than waiting for the keyboard to
		// close.
		wifiNameEdit.setText(val);
		wifiNameEdit.clearFocus();
		hideHistory();
	}

	@Override
	public void onKeyboardShowing(boolean isShowing) {
		// Keyboard up opens the history drop-down and closes the type list so only one list shows;
		// keyboard down hides history and drops focus from the name field.
		if (isShowing) {
			historyList.setVisibility(View.VISIBLE);
			setTypeListVisibility(View.GONE);
		} else {
			historyList.setVisibility(View.GONE);
			this.wifiNameEdit.clearFocus();
		}
	}

	/** Hides the history drop-down. */
	void hideHistory() {
		historyList.setVisibility(View.GONE);
	}

}
