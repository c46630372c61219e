/*
 * Writes the new nickname into the local contact table for the robot's contact JID. It reads both
 * values from the NoteUpdateCallback that schedules it on the task executor after the cloud update
 * has succeeded.
 */
package com.selrelor.puppyoo.activity.simple;

import app.db.DatabaseHelper;

class ContactSyncRunnable implements Runnable {
    final NoteUpdateCallback owner;

    ContactSyncRunnable(NoteUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatabaseHelper.getInstance(owner.activity.context)
                .getContactDao()
                .updateNickName(owner.activity.robotInfo.getContact().getJID(), owner.nickname);
    }
}
