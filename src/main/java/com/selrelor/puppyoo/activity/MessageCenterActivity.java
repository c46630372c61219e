/*
 * Shows the messages fragment alone on its own screen, added once when the screen is created.
 */
package com.selrelor.puppyoo.activity;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.fragment.NewsFragment;

/** The message center (from a robot's settings): the messages page on its own screen. */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.a_message_center;
    }

    @Override
    protected void initData() {
        // commitNow adds the fragment at once, so it is in place before the later start-up hooks
        // run.
        getSupportFragmentManager().beginTransaction().add(R.id.message_content, new NewsFragment()).commitNow();
    }
}
