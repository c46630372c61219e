/*
 * Lists the cloud's robot messages in a pull-to-refresh list. setupViews creates the adapter and
 * starts the first load. Each later load comes from a pull (through NewsRefreshListener) or from
 * the tab being shown. onRefreshStart sends the query through RequestManager, and both the success
 * and failure callbacks end in onRefreshEnd. That call stops the pull indicator and shows or hides
 * the empty text. Each row can start a dock command for its robot through CleanChargeTask.
 */
package com.selrelor.puppyoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.activity.mine.FindReasonActivity;
import com.selrelor.puppyoo.model.NotifyMessage;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.MessageBean;
import com.selrelor.puppyoo.model.lambda.QueryThingMessageResponse;
import com.selrelor.puppyoo.view.pullview.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import app.common.ModeUtil;
import app.common.ToastUtils;
import app.core.base.data.DeviceManager;
import app.core.base.net.ApiCallback;
import app.net.RequestManager;
import app.robot.base.data.RobotRepository;
import app.task.TaskExecutor;
import robot.cloud.RobotCloudService;

/**
 * The messages tab (and the message center's page): the messages the user's robots sent, newest
 * first, from the cloud. Pulling the list down loads them again; a message opens its reasons page;
 * a low-battery message offers to send its robot to the dock.
 */
public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshBase pullView;
    private ListView listView;
    private TextView emptyText;
    NewsAdapter adapter;

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_news, null);
    }

    @Override
    protected void initViews() {
        pullView = (PullToRefreshBase) $(R.id.news_pull);
        listView = (ListView) $(R.id.news_list);
        emptyText = (TextView) $(R.id.news_txt_empty);
    }

    @Override
    protected void setupViews() {
        titleBar.setTitle(R.string.main_title_txt2);
        // Outside MainActivity, for example on the message center's own page, the title bar also
        // gets a back button.
        if (!(getActivity() instanceof MainActivity)) {
            titleBar.setBackBtn(R.string.back);
        }
        adapter = new NewsAdapter(context);
        listView.setAdapter(adapter);
        // The first load starts as soon as setup runs, without waiting for a pull.
        onRefreshStart();
    }

    @Override
    protected void bindListeners() {
        pullView.setOnRefreshListener(new NewsRefreshListener(this));
        listView.setOnItemClickListener(this);
    }

    /** The tab is shown: its messages are loaded again. */
    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        // adapter is null until setupViews has run, so a visibility change before setup triggers
        // no load.
        if (isVisible && adapter != null) {
            onRefreshStart();
        }
    }

    /** Loads the messages from the cloud. */
    @Override
    public void onRefreshStart() {
        RequestManager.execute(new ApiCallback<QueryThingMessageResponse>() {
            @Override
            public ResponseBean<QueryThingMessageResponse> sendRequest() {
                return RobotCloudService.queryThingMessages();
            }

            @Override
            public void onSuccess(ResponseBean<QueryThingMessageResponse> bean) {
                // A null message list from the cloud yields an empty list, which clears any rows
                // shown before.
                List<NotifyMessage> messages = new ArrayList<>();
                if (bean.getObject().getMessage() != null) {
                    for (MessageBean message : bean.getObject().getMessage()) {
                        messages.add(new NotifyMessage(message));
                    }
                }
                adapter.setMessages(messages);
                // Messages are marked read only after a successful load.
                DeviceManager.getInstance().markRead();
                onRefreshEnd();
            }

            @Override
            public void onFail(ResponseBean<QueryThingMessageResponse> bean) {
                // The failure toast appears only while the fragment is visible, so a load in the
                // background fails silently.
                if (isVisible()) {
                    ToastUtils.show(context, R.string.news_load_failed);
                }
                // Both paths end the refresh, so the pull indicator always stops and the empty
                // text is updated.
                onRefreshEnd();
            }
        });
    }

    @Override
    public void onRefreshEnd() {
        pullView.onRefreshComplete();
        // The empty text also shows after a failed first load, because the adapter then has no
        // rows.
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, FindReasonActivity.class);
        // The tapped message object itself goes into the intent under intent_bean for the reasons
        // page.
        intent.putExtra("intent_bean", adapter.getItem(position));
        startActivity(intent);
    }

    /** The messages' rows: robot, text, time, and "charge" on a low-battery message. */
    static class NewsAdapter extends BaseAdapter {
        private final Context context;
        private final List<NotifyMessage> messages = new ArrayList<>();

        NewsAdapter(Context context) {
            this.context = context;
        }

        void setMessages(List<NotifyMessage> list) {
            // The list is cleared and refilled instead of replaced, so the adapter keeps its own
            // list.
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public NotifyMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field, including the charge button's visibility and
            // listener, is set again each time to keep a reused row from showing stale data.
            View row = convertView != null ? convertView : View.inflate(context, R.layout.item_news, null);
            final NotifyMessage message = getItem(position);
            // When no robot matches the thing name, the raw thing name is shown instead.
            RobotInfo robot = RobotRepository.getInstance().getRobotInfo(message.getThingName());
            ((TextView) row.findViewById(R.id.news_txt_robot)).setText(
                    robot == null ? message.getThingName() : ModeUtil.getDisplayName(robot));
            ((TextView) row.findViewById(R.id.news_txt_content)).setText(message.getText());
            ((TextView) row.findViewById(R.id.news_txt_time)).setText(
                    DateFormat.format("yyyy-MM-dd HH:mm", message.getTime()));
            View charge = row.findViewById(R.id.news_txt_charge);
            charge.setVisibility(message.getContentType() == NotifyMessage.TYPE_LOW_BATTERY ? View.VISIBLE : View.GONE);
            // The listener is set even while the button is hidden; the final message makes a tap
            // act on this row's message.
            charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dock command runs on TaskExecutor, and the toast only confirms that it
                    // was sent, not that it succeeded.
                    TaskExecutor.getInstance().execute(new CleanChargeTask(NewsAdapter.this, message));
                    ToastUtils.show(context, R.string.news_charge_sent);
                }
            });
            return row;
        }
    }
}
