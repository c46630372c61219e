/*
 * Lets the user rename a robot. The edit box starts with the robot's current name, and the save
 * button's listener calls saveNote, which rejects empty text with a toast and otherwise queues a
 * NoteUpdateCallback with the new name.
 */
package com.selrelor.puppyoo.activity.simple;

import android.widget.EditText;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.model.RobotInfo;

import app.common.ModeUtil;
import app.common.ToastUtils;
import app.net.RequestManager;

public class SRobotNoteActivity extends BaseActivity {

    // UI
    private EditText noteEdit;
    //数据
    RobotInfo robotInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_note;
    }

    @Override
    protected void initViews() {
        noteEdit = this.findViewById(R.id.robotNote_edit_name);
    }

    @Override
    protected void initData() {
        // The title bar below is set in both branches, including when the activity exits for lack
        // of extras.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.robotInfo = this.getIntent().getExtras().getParcelable("intent_bean");

            noteEdit.setText(ModeUtil.getRobotName(robotInfo));
        } else {
            exitActivity();
        }

        titleBar.setBackBtn(getString(R.string.back));
        titleBar.setTitle(R.string.title_robotNote);
    }

    @Override
    protected void bindListeners() {
        this.findViewById(R.id.save_note_name).setOnClickListener(new NoteSaveClickListener(this));
    }

    /**
     * 保存注解
     */
    final void saveNote() {
        String noteName = noteEdit.getText().toString();
        // Only zero length is rejected; a name made of spaces passes and is sent as typed.
        if (noteName.length() == 0) {
            ToastUtils.show(context, R.string.toast_nick_null);
            return;
        }
        RequestManager.execute(new NoteUpdateCallback(this, noteName));
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

}
