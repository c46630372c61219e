/*
 * Builds the list from two parallel string arrays, place_names and place_nums, and keeps a
 * PlaceBean per row so a tapped position maps back to its bean. A tap posts an event, then starts
 * MySignInActivity with the bean and the page type this screen was opened with. It then finishes
 * with the open animation.
 */
package com.selrelor.puppyoo.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;
import com.selrelor.puppyoo.mobile.authUI.MySignInActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.PlaceBean;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lists the countries and areas with their dial codes; the chosen one reopens sign-in with the
 * same page type, in place of the sign-in page that opened this list.
 */
public class SelectPlaceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * In the same order as the adapter rows; onItemClick indexes it by position.
     */
    private final List<PlaceBean> places = new ArrayList<>();
    private ListView placeList;

    @Override
    protected int getLayoutId() {
        return R.layout.a_select_place;
    }

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void initViews() {
        placeList = (ListView) findViewById(R.id.place_list);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.select_place_title);
        String[] names = getResources().getStringArray(R.array.place_names);
        String[] nums = getResources().getStringArray(R.array.place_nums);
        List<String> rows = new ArrayList<>();
        // Loops over names; nums must be at least as long, or indexing throws.
        for (int i = 0; i < names.length; i++) {
            places.add(new PlaceBean(names[i], nums[i]));
            rows.add(names[i] + "  " + nums[i]);
        }
        placeList.setAdapter(new ArrayAdapter<>(this, R.layout.item_place, rows));
    }

    @Override
    protected void bindListeners() {
        placeList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 8122 closes the sign-in page that opened this list.
        EventBus.getDefault().post(new EventBean(8122));
        Intent intent = new Intent(this, MySignInActivity.class);
        intent.putExtra("intent_bean", places.get(position));
        // The page type defaults to 0 when the opener passed none.
        intent.putExtra("intent_page_type", getIntent().getIntExtra("intent_page_type", 0));
        startActivity(intent);
        finish();
        // Called after startActivity and finish, so it sets the animation of this switch.
        overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }
}
