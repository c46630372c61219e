/*
 * Loads the robot's timed actions with queryBespoke, keeps those that match getLampKey, and turns
 * each into a local AppointmentBean. It sorts them by local minute of day and shows them through
 * AppointmentAdapter. A row tap or the title's right button opens DeviceBespokeAddActivity for
 * request 1000 with the robot, the appointment and the lamp key, and RESULT_OK reloads.
 * removeAppointment deletes the on action, then the off action, in the cloud before dropping the
 * row.
 */
package com.selrelor.puppyoo.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.model.AppointmentBean;
import com.selrelor.puppyoo.model.ResponseBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.lambda.BaseLambdaResultInfo;
import com.selrelor.puppyoo.model.lambda.CountdownAutoBean;
import com.selrelor.puppyoo.model.lambda.DeleteBespokeRequest;
import com.selrelor.puppyoo.model.lambda.QueryBespokeRequest;
import com.selrelor.puppyoo.model.lambda.QueryBespokeResult;
import com.selrelor.puppyoo.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.common.AutoTimeUtil;
import app.common.ModeUtil;
import app.common.ToastUtils;
import app.core.base.constant.RobotCtrlCommand;
import app.core.base.net.ApiCallback;
import app.net.RequestManager;
import robot.cloud.RobotCloudService;

/**
 * A robot's appointments (timed actions) from the cloud, in the order of the day: a row opens it
 * for a change, a swipe offers to delete it, "add" makes a new one. The list loads again after a
 * saved change.
 */
public class DeviceBespokeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** The listed appointments (AppointmentBean), as the rows show them. */
    final List<AppointmentBean> appointments = new ArrayList<>();
    /**
     * Robot passed in as "intent_bean"; without it the page closes before any setup.
     */
    RobotInfo robotInfo;
    private SwipeMenuListView listView;
    private TextView emptyText;
    /**
     * Built at field init; it reads appointments live, so every change needs showList to refresh
     * the rows.
     */
    private final BaseAdapter adapter = new AppointmentAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.a_device_bespoke;
    }

    @Override
    protected void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.bespoke_lv);
        emptyText = (TextView) findViewById(R.id.bespoke_txt_empty);
    }

    @Override
    protected void initData() {
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        if (robotInfo == null) {
            // No robot: the page finishes and skips the title, list setup and load.
            finishActivity();
            return;
        }
        titleBar.setTitle(R.string.title_bespoke);
        titleBar.setBackBtn(R.string.back);
        titleBar.setRightBtn(getString(R.string.bespoke_new), this);
        // The swipe menu creator and its click listener both hold this activity.
        listView.setMenuCreator(new DeviceBespokeMenuCreator(this));
        listView.setOnMenuItemClickListener(new DeviceBespokeMenuClickListener(this));
        listView.setAdapter(adapter);
        // Loads after the adapter is set, so rows and the empty text appear when the results
        // arrive.
        load();
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    /** The lamp whose appointments are listed; none (all of the robot's) here. */
    protected String getLampKey() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // Only the title's right button registers this listener here; it opens the edit page with
        // no appointment.
        open(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to appointments, which holds the rows in display order.
        open(appointments.get(position));
    }

    private void open(AppointmentBean appointment) {
        Intent intent = new Intent(context, DeviceBespokeAddActivity.class);
        intent.putExtra("intent_bean", robotInfo);
        intent.putExtra("intent_bean2", appointment);
        intent.putExtra("intent_str", getLampKey());
        // Request code 1000 is matched in onActivityResult to reload after a save.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled or backed-out edit keeps the list as it is.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    private void load() {
        // Final so the anonymous callback below can capture it.
        final QueryBespokeRequest request = new QueryBespokeRequest();
        request.setIdentity_Id(robotInfo.getIdentity_Id());
        request.setThing_Name(robotInfo.getThing_Name());
        RequestManager.execute(new ApiCallback<QueryBespokeResult>(context, getString(R.string.process_loading), true) {
            @Override
            public ResponseBean<QueryBespokeResult> sendRequest() {
                return RobotCloudService.queryBespoke(request);
            }

            @Override
            public void onSuccess(ResponseBean<QueryBespokeResult> bean) {
                List<AppointmentBean> list = new ArrayList<>();
                // A null Auto_Array counts as no appointments.
                List<CountdownAutoBean> autos = bean.getObject().getAuto_Array();
                for (CountdownAutoBean auto : autos == null ? new ArrayList<CountdownAutoBean>() : autos) {
                    // An empty lamp key keeps every action; otherwise only those whose
                    // Bed_Lamp_Key equals it. getLampKey is called for each action.
                    if (TextUtils.isEmpty(getLampKey()) || getLampKey().equals(auto.getBed_Lamp_Key())) {
                        list.add(toAppointment(auto));
                    }
                }
                // Sorted by local minute of day, not by cloud order, so morning entries come
                // before evening ones.
                Collections.sort(list, new Comparator<AppointmentBean>() {
                    @Override
                    public int compare(AppointmentBean a, AppointmentBean b) {
                        return minuteOfDay(entry(a)) - minuteOfDay(entry(b));
                    }
                });
                // Cleared and refilled only in the callback, so the adapter never sees a
                // half-built list.
                appointments.clear();
                appointments.addAll(list);
                showList();
            }

            @Override
            public void onFail(ResponseBean<QueryBespokeResult> bean) {
                ToastUtils.show(context, R.string.bespoke_load_failed);
            }
        });
    }

    /** Deletes the appointment's timed actions in the cloud, then its row. */
    void removeAppointment(final AppointmentBean appointment) {
        RequestManager.execute(new ApiCallback<BaseLambdaResultInfo>(context, getString(R.string.process_hand), true) {
            @Override
            public ResponseBean<BaseLambdaResultInfo> sendRequest() {
                // Stays null until a delete runs, so an appointment with neither entry returns
                // null.
                ResponseBean<BaseLambdaResultInfo> result = null;
                for (AppointmentBean.Entry entry : new AppointmentBean.Entry[]{appointment.getOn(), appointment.getOff()}) {
                    // On first, then off; the off delete is skipped once the on delete failed, and
                    // the last result is returned.
                    if (entry != null && (result == null || result.isSuccess())) {
                        DeleteBespokeRequest request = new DeleteBespokeRequest();
                        request.setIdentity_Id(robotInfo.getIdentity_Id());
                        request.setThing_Name(robotInfo.getThing_Name());
                        request.setAuto_Id(entry.getAppointment_id());
                        result = RobotCloudService.deleteBespoke(request);
                    }
                }
                return result;
            }

            @Override
            public void onSuccess(ResponseBean<BaseLambdaResultInfo> bean) {
                // The row is dropped locally instead of reloading the list.
                appointments.remove(appointment);
                showList();
                ToastUtils.show(context, R.string.toast_delete_success);
            }

            @Override
            public void onFail(ResponseBean<BaseLambdaResultInfo> bean) {
                ToastUtils.show(context, R.string.toast_delete_failed);
            }
        });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        // The empty text shows exactly when no appointment is listed.
        emptyText.setVisibility(appointments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A timed action of the cloud (UTC) as the appointment the user set (local time). */
    static AppointmentBean toAppointment(CountdownAutoBean auto) {
        // local holds the converted hour and minute plus a third value that convertRepeat takes
        // with the repeat flag, so the days follow the time conversion.
        int[] local = AutoTimeUtil.toLocal(auto.getAuto_Hour(), auto.getAuto_Minute());
        AppointmentBean.Entry entry = new AppointmentBean.Entry(auto.getAuto_Id(), auto.getBed_Lamp_Key(),
                AutoTimeUtil.convertRepeat(auto.getRepeat_Flag(), local[2]), local[0], local[1]);
        String working = auto.getWorking_status();
        // A status of "on" or the auto mode command's value makes an on entry; any other status,
        // null included, makes an off entry.
        boolean on = "on".equals(working) || RobotCtrlCommand.ROBOT_CTRL_MODE_AUTO.value.equals(working);
        // Each converted action fills exactly one of on and off.
        return new AppointmentBean(auto.getRepeat_Times(), on ? entry : null, on ? null : entry);
    }

    static AppointmentBean.Entry entry(AppointmentBean appointment) {
        // The on entry wins when both are set; with neither, null is returned.
        return appointment.getOn() != null ? appointment.getOn() : appointment.getOff();
    }

    private static int minuteOfDay(AppointmentBean.Entry entry) {
        // Minutes from local midnight, e.g. 7:30 gives 450 and 22:05 gives 1325.
        return entry.getShow_hour() * 60 + entry.getShow_minute();
    }

    /** A row: the time, "on" or "off", and the days. */
    private class AppointmentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return appointments.size();
        }

        @Override
        public Object getItem(int position) {
            return appointments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when the list reloads or a row is
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when given; every field is rewritten, so no text from
            // another row remains.
            View row = convertView != null ? convertView : View.inflate(context, R.layout.item_bespoke, null);
            AppointmentBean appointment = appointments.get(position);
            // Time and days come from the on entry if present, else the off one, while the state
            // label depends only on whether on is set.
            AppointmentBean.Entry entry = entry(appointment);
            ((TextView) row.findViewById(R.id.bespoke_item_time)).setText(
                    getString(R.string.time_semicolon, entry.getShow_hour(), entry.getShow_minute()));
            ((TextView) row.findViewById(R.id.bespoke_item_state)).setText(appointment.getOn() != null ? R.string.open : R.string.close);
            ((TextView) row.findViewById(R.id.bespoke_item_repeat)).setText(ModeUtil.formatRepeat(
                    ModeUtil.toDayList(entry.getShow_flag()), context, appointment.getRepeat_times()));
            return row;
        }
    }
}
