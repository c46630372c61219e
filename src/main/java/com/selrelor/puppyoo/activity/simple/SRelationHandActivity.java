/*
 * Shows the people the robot is shared with in a grid and lets the user delete one or open a share
 * screen to add one, reloading the list after each change. ContactQueryCallback fills the contacts
 * list. loadContacts, refreshView, robotInfo and contacts are package-visible, so the callbacks
 * and click listener in this package can drive the screen.
 */
package com.selrelor.puppyoo.activity.simple;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.QueryThingContactResult;

import app.common.lib.adapter.GridAdapter;
import app.net.RequestManager;
import app.common.LoadingDialog;
import app.common.TextFormatter;

import java.util.ArrayList;

public class SRelationHandActivity extends BaseActivity implements GridAdapter.OnItemActionListener {
    /*用户的关系链布局 将关系人显示在该布局下边*/
    private GridView gridView;
    private GridAdapter adapter;
    private View emptyView;


    RobotInfo robotInfo;
    /**
     * This is the same list instance given to the adapter in initData; ContactQueryCallback clears
     * and refills it, then refreshView notifies the adapter.
     */
    ArrayList<QueryThingContactResult.RequestCotentBean> contacts = new ArrayList<>();


    /**
     * Both query callbacks dismiss the indicator, so the one shown in loadContacts closes however
     * the query ends.
     */
    final void refreshView() {
        adapter.notifyDataSetChanged();
        // An empty list, for example when the user is the only contact, shows the empty view
        // instead of a blank grid.
        emptyView.setVisibility(contacts.size() == 0 ? View.VISIBLE : View.GONE);
        LoadingDialog.dismiss();

    }

    final void loadContacts() {
        LoadingDialog.showHandLoading(this);
        // The request is sent without waiting; contacts change only when the callback runs.
        RequestManager.send(new ContactQueryCallback(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch-down in the title bar goes straight to normal dispatch. Any other touch-down
            // is offered to the adapter first, and if the adapter handles it the event is consumed
            // and nothing beneath sees it.
            if (TextFormatter.isTouchInViews(ev, new View[]{titleView})) {
            } else if (adapter.handleTouchDown(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initData() {
        // 接受类的转送

        if (getIntent() != null && getIntent().getExtras() != null) {
            robotInfo = getIntent().getExtras().getParcelable(
                    "intent_bean");
        } else {
            onMissingExtras();
        }
        // 开始布局TitleView 只有退出图标与文字

        titleView.setBackBtn(getString(com.selrelor.puppyoo.R.string.back));

        titleView.setTitle(com.selrelor.puppyoo.R.string.title_relationHand);
        // This needs initView to have found gridView already; the activity itself acts as the
        // item-action listener.
        adapter = new GridAdapter(this.context, contacts, this);
        gridView.setAdapter(adapter);
        loadContacts();

    }


    @Override
    protected int getLayoutId() {// 当前关系链页面
        return com.selrelor.puppyoo.R.layout.a_relation_hand;
    }

    @Override
    protected void initView() {

        gridView = findViewById(com.selrelor.puppyoo.R.id.relation_gv);
        emptyView = findViewById(com.selrelor.puppyoo.R.id.empty_group);
    }

    @Override
    protected void initListener() {// 点击按钮

        // 按钮点击
        findViewById(com.selrelor.puppyoo.R.id.btn_add_share).setOnClickListener(new RelationAddClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that RelationAddClickListener uses, and ShareDeviceCallback
        // sets RESULT_OK after a successful share, so only a completed share triggers a reload.
        if (1000 == requestCode
                && resultCode == RESULT_OK) {
            // 显示现在的关系链
            loadContacts();
        }
    }

    @Override
    public void onDeleteIconClick() {

    }

    @Override
    public void onDeleteContact(QueryThingContactResult.RequestCotentBean contact) {
        LoadingDialog.showHandLoading(this);
        // The loading indicator stays up through the delete and through the reload that follows on
        // success.
        RequestManager.send(new ContactDeleteCallback(this, contact));
    }

    @Override
    public void onItemLongClick() {

    }

}
