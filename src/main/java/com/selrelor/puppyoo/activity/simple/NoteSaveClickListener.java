/*
 * Forwards a click on the save control to the note activity's saveNote.
 */
package com.selrelor.puppyoo.activity.simple;

import android.view.View;

class NoteSaveClickListener implements View.OnClickListener {
    final SRobotNoteActivity activity;

    NoteSaveClickListener(SRobotNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveNote();
    }
}
