/*
 * Passes the row view and context straight to ItemHolder and adds nothing else.
 */
package app.robot.base.adapter;

import android.content.Context;
import android.view.View;

import app.core.base.adapter.ItemHolder;

/** The robot list's row holder (an ItemHolder). */
public class BaseViewHolder extends ItemHolder {
    public BaseViewHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
