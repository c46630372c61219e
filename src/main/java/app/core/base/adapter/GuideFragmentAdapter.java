/*
 * Pager adapter whose page count comes from TEXTS; getItem puts the position and robot JID into
 * each page's arguments, and GuidePage reads them back to show the robot's picture and the page
 * text with the robot's name filled in.
 */
package app.core.base.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

import app.common.ModeUtil;

/** The two pages of the guide after a robot joined the Wi-Fi: showing it the code, then using it. */
public class GuideFragmentAdapter extends FragmentPagerAdapter {
    private static final int[] TEXTS = {R.string.guide_page1, R.string.guide_page2};
    private final String robotJid;

    public GuideFragmentAdapter(FragmentManager manager, String robotJid) {
        super(manager);
        this.robotJid = robotJid;
    }

    @Override
    public Fragment getItem(int position) {
        // Data goes in arguments, not fields, so a page the fragment manager recreates after a
        // restart through its no-argument constructor still knows its position and robot.
        Bundle args = new Bundle();
        args.putInt("page", position);
        args.putString("jid", robotJid);
        Fragment page = new GuidePage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return TEXTS.length;
    }

    /** One page: the robot's picture and what to do. */
    public static class GuidePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.f_guide, container, false);
            String jid = getArguments().getString("jid");
            // The text is set after binding, so the page string replaces whatever bindRobotViews
            // left in guide_txt; the page index picks the string from TEXTS and the robot name
            // fills its placeholder.
            ModeUtil.bindRobotViews(getContext(), jid, (ImageView) view.findViewById(R.id.guide_img),
                    (TextView) view.findViewById(R.id.guide_txt));
            ((TextView) view.findViewById(R.id.guide_txt)).setText(getString(TEXTS[getArguments().getInt("page")],
                    ModeUtil.getRobotName(jid)));
            return view;
        }
    }
}
