package com.selrelor.puppyoo.activity.simple.visual;

/** The owner of a visual robot's requests ({@link RequestTask}); nothing in the app makes one yet. */
class VisualRequestManager {
}
