/*
 * Explains a failure carried in a NotifyMessage: the message text, a hint, and optional lists of
 * causes and fixes plus a note. The message's content type maps to a ReasonType whose reasonIds,
 * solveIds and noteResId are string resource ids, and each of the three sections is revealed only
 * when its part of the ReasonType is set. Both lists go through ReasonAdapter, which numbers lines
 * with the pointSeparator read in initData.
 */
package com.selrelor.puppyoo.activity.mine;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.model.NotifyMessage;

import app.adapter.WifiListAdapter;
import app.common.lib.type.ReasonType;

import java.util.ArrayList;
import java.util.List;

/**
 * 失败原因页面
 */
public class FindReasonActivity extends BaseActivity {
    private ReasonType reasonType;
    private NotifyMessage message;

    private ListView reasonList;
    private ListView solveList;
    private TextView errorText;
    private TextView hintText;
    private TextView noteText;
    private View reasonLayout;
    private View solveLayout;
    private View noteLayout;
    private String pointSeparator;

    @Override
    public void onPreInit() {

    }

    @Override
    public void onPostInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_find_reason;
    }

    @Override
    protected void initViews() {
        errorText = (TextView) findViewById(R.id.reason_txt_error);
        hintText = (TextView) findViewById(R.id.reason_txt_hint1);
        reasonLayout = findViewById(R.id.reason_view_reason);
        solveLayout = findViewById(R.id.reason_view_solve);
        noteLayout = findViewById(R.id.reason_view_note);
        reasonList = (ListView) findViewById(R.id.reason_lv_reason);
        solveList = (ListView) findViewById(R.id.reason_lv_solve);
        noteText = (TextView) findViewById(R.id.reason_txt_note);
    }

    @Override
    protected void initData() {
        // Without extras the page is closed, and a ReasonType for content type 0 is still set, so
        // the field is not null afterwards.
        if (getIntent() == null || getIntent().getExtras() == null) {
            closePage();
            reasonType = ReasonType.fromContentType(0);
            return;
        }
        message = getIntent().getExtras().getParcelable("intent_bean");
        reasonType = ReasonType.fromContentType(message.getContentType());
        pointSeparator = getString(R.string.reason_point);
        titleBar.setBackBtn(R.string.back);
        titleBar.setTitle(R.string.title_reason);
        errorText.setText(message.getText());
        // REASON_5 is the only type that gets hint12; every other type gets hint11.
        hintText.setText(reasonType == ReasonType.REASON_5 ? R.string.reason_hint12 :
                R.string.reason_hint11);
        if (reasonType.reasonIds != null) {
            reasonLayout.setVisibility(View.VISIBLE);
            // Copies the int array into a List<Integer> because the adapter takes a list.
            List<Integer> values = new ArrayList<>();
            for (int i = 0; i < reasonType.reasonIds.length; i++) {
                values.add(reasonType.reasonIds[i]);
            }
            reasonList.setAdapter(new ReasonAdapter(context, values, R.layout.item_reason));
        }
        if (reasonType.solveIds != null) {
            solveLayout.setVisibility(View.VISIBLE);
            List<Integer> values = new ArrayList<>();
            for (int i = 0; i < reasonType.solveIds.length; i++) {
                values.add(reasonType.solveIds[i]);
            }
            solveList.setAdapter(new ReasonAdapter(context, values, R.layout.item_reason));
        }
        // 0 means no note, since Android never assigns 0 as a valid resource id.
        if (reasonType.noteResId != 0) {
            noteLayout.setVisibility(View.VISIBLE);
            noteText.setText(getString(reasonType.noteResId));
        }
    }

    @Override
    protected void bindListeners() {

    }

    private class ReasonAdapter extends WifiListAdapter<Integer> {

        public ReasonAdapter(Context context, List<Integer> listDatas, int layoutId) {
            super(context, listDatas, layoutId);
        }

        @Override
        public void bindView(int position, View convertView, Integer item) {
            // Numbering appears only when the list has more than one line. With two lines the rows
            // read 1, separator, first text and 2, separator, second text; a single line shows the
            // bare text. pointSeparator is set in initData before the adapters are created.
            if (getCount() > 1) {
                setText(convertView, R.id.reason_txt_item, String.valueOf(position + 1)
                        + pointSeparator + getString(item));
            } else {
                setText(convertView, R.id.reason_txt_item, getString(item));
            }
        }
    }
}
