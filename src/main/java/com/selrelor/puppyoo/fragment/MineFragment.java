/*
 * Shows the user's nickname and account and opens the related screens. The nickname is read from
 * PreferenceStore under the full account. setupViews shows it at once, syncs it from the cloud in
 * a task for China accounts, then shows it again. onResume shows it again too, so an edit made in
 * the nickname editor appears when the user returns.
 */
package com.selrelor.puppyoo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.mine.EditNameActivity;
import com.selrelor.puppyoo.activity.mine.SettingActivity;
import com.selrelor.puppyoo.activity.mine.ThreeActivity;

import app.common.ActivityNavigator;
import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.core.base.task.DataLoader;
import app.task.TaskExecutor;
import robot.cloud.RobotCloudService;

/**
 * The "mine" tab: the user's nickname (from the cloud) and account, and the rows that open the
 * nickname editor, the voice assistants and the settings.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView nameText;

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_mine, null);
    }

    @Override
    protected void initViews() {
        // The account text is set once, when the view is built, because it does not change while
        // the tab exists.
        nameText = (TextView) $(R.id.mine_txt_name);
        ((TextView) $(R.id.mine_txt_account)).setText(PlaceManager.getFullAccount());
    }

    @Override
    protected void setupViews() {
        titleBar.setTitle(R.string.main_title_txt3);
        showName();
        // loadData's result goes to onResult, which shows the name again so it reflects whatever
        // the sync stored.
        TaskExecutor.getInstance().execute(new DataLoader<Void>() {
            @Override
            public Void loadData() {
                // The cloud function keeps the nickname of China accounts; others keep it in the user pool.
                if (PlaceManager.isChinaPlace()) {
                    RobotCloudService.syncNickname();
                }
                return null;
            }

            @Override
            public void onResult(Void data) {
                showName();
            }
        });
    }

    @Override
    protected void bindListeners() {
        $(R.id.mine_rl_name).setOnClickListener(this);
        $(R.id.mine_rl_three).setOnClickListener(this);
        $(R.id.mine_rl_setting).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // nameText is null until initViews has run, so an onResume that comes before the view
        // exists is skipped.
        if (nameText != null) {
            showName();
        }
    }

    /** The nickname kept under the account (set here or in the nickname editor). */
    private String nickname() {
        return PreferenceStore.getInstance().getString(PlaceManager.getFullAccount(), "");
    }

    private void showName() {
        // An empty or missing nickname shows the mine_no_name placeholder instead.
        nameText.setText(TextUtils.isEmpty(nickname()) ? getString(R.string.mine_no_name) : nickname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_rl_name: {
                Bundle bundle = new Bundle();
                // The editor receives the current nickname under intent_str; this may be an empty
                // string.
                bundle.putString("intent_str", nickname());
                ActivityNavigator.start(context, EditNameActivity.class, bundle);
                break;
            }
            case R.id.mine_rl_three:
                ActivityNavigator.start(context, ThreeActivity.class);
                break;
            case R.id.mine_rl_setting:
                ActivityNavigator.start(context, SettingActivity.class);
                break;
            default:
                // Clicks from any view other than the three bound rows do nothing.
                break;
        }
    }
}
