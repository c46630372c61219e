/*
 * Lists the user's robots in a single column whose last row is always an add tile, switching to an
 * empty-state layout when there are no robots. setupViews fetches the list from RobotRepository,
 * hands that same list object to RobotListAdapter, attaches an ItemTouchHelper built on
 * DragSwipeCallback and then hands a DeviceListLoader to TaskExecutor. reloadRobots refetches the
 * list and redraws. Taps go through onItemClick: null data opens barcode scanning, offline or
 * loading robots do nothing, and other robots open a version-state or robot screen. onItemMove
 * reorders the shared list in place.
 */
package com.selrelor.puppyoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.activity.deploy.BarcodeScan2Activity;
import com.selrelor.puppyoo.activity.robot.RobotVersionStateActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.RobotInfo;
import com.selrelor.puppyoo.model.RobotStatus;
import com.selrelor.puppyoo.view.BatteryView;

import app.robot.base.adapter.BaseRecyclerAdapter;
import app.robot.base.adapter.BaseViewHolder;
import app.common.ActivityNavigator;
import app.common.ModeUtil;
import app.robot.base.common.StatusBarHelper;
import app.common.TextFormatter;
import app.robot.base.data.RobotRepository;
import app.robot.base.model.RobotType;
import app.task.TaskExecutor;

import java.util.Collections;
import java.util.List;

public class RobotListFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener<RobotInfo>, View.OnClickListener {
    /**
     * Set from RobotRepository in setupViews and again in reloadRobots; the adapter keeps the
     * reference it was built with, and updateEmptyState sizes the empty state from this field.
     */
    List<RobotInfo> robots;
    RobotListAdapter adapter;
    private TextView serviceText;

    private RecyclerView recyclerView;

    private RelativeLayout serviceLayout;
    private RelativeLayout zeroLayout;

    private Button addHintButton;

    private void loadRobots() {
        TaskExecutor.getInstance().execute(new DeviceListLoader(this));
    }

    private void updateEmptyState() {
        // adapter and robots are both first set in setupViews, so returning while adapter is null
        // also keeps robots.size from throwing NullPointerException.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The list becomes INVISIBLE rather than GONE when empty, so it keeps its layout space
        // behind the empty-state layout.
        if (robots.size() == 0) {
            zeroLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            zeroLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews() {
        serviceLayout = (RelativeLayout) $(R.id.robot_rl_service);
        serviceText = (TextView) $(R.id.robot_txt_service);
        recyclerView = (RecyclerView) $(R.id.robot_rv);

        zeroLayout = (RelativeLayout) $(R.id.robot_rl_zero);

        addHintButton = (Button) $(R.id.robot_txt_addHint);
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_robot, null);
    }

    @Override
    protected void setupViews() {
        titleBar.setTitle(R.string.main_title_txt1);
        StatusBarHelper.setTranslucent(getActivity());
        StatusBarHelper.setDarkFont(getActivity(), false);

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        titleBar.bindStatusBar((((MainActivity) getActivity()).getStatusBarView()), R.color.trans);
        recyclerView.setHasFixedSize(true);
        //初始化RecyclerView
        GridLayoutManager lm = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(lm);
        //添加分割线和动画
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //加载数据
        robots = RobotRepository.getInstance().getRobots();
        adapter = new RobotListAdapter(context, robots, this);
        //拖曳事件
        ItemTouchHelper.Callback callback = new DragSwipeCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);


        loadRobots();
    }
    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onLoadingChanged(boolean isLoading) {
    }

    @Override
    protected void bindListeners() {
        addHintButton.setOnClickListener(this);
    }

    /**
     * Does nothing until setupViews has created the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void reloadRobots() {
        robots = RobotRepository.getInstance().getRobots();
        updateEmptyState();
    }

    @Override
    public void onClick(View v) {
        // Only addHintButton is given this listener in bindListeners, so other ids fall to the
        // empty default.
        switch (v.getId()) {
            case R.id.robot_txt_addHint:
                ActivityNavigator.start(context, BarcodeScan2Activity.class);
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(EventBean event) {
        if (2004 != event.getWhat() && 2006 != event.getWhat()) {
            event.getWhat();
        }
    }

    /**
     * Does nothing before serviceText is assigned in initViews. A count above 9 shows 9+ on a 19dp
     * badge, otherwise the number on a 14dp one. The right margin is minus half the width in
     * pixels, integer-divided, so 14dp at density 2 is 28px with margin -14. Zero or negative
     * counts hide the badge as INVISIBLE, keeping its space, and reapply the layout params
     * unchanged.
     */
    public void setUnreadBadge(int count) {
        if (null != serviceText) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) serviceText.getLayoutParams();

            if (count > 0) {
                serviceText.setVisibility(View.VISIBLE);
                serviceText.setText(count > 9 ? "9+" : String.valueOf(count));
                params.width = TextFormatter.dpToPx(context, count > 9 ? 19 : 14);
                params.rightMargin = -params.width / 2;
            } else {
                serviceText.setVisibility(View.INVISIBLE);
            }
            serviceText.setLayoutParams(params);
        }
    }

    @Override
    public void onItemClick(int position, View item, RobotInfo data) {
        if (null != data) {
            handleRobotClick(data);
        } else {
            ActivityNavigator.start(context, BarcodeScan2Activity.class);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        StatusBarHelper.setDarkFont(getActivity(), false);
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
    }


    /**
     * Checks run in order and the first match wins: offline robots, then loading ones, ignore the
     * tap, and a robot needing the version-state screen gets that screen instead of its own.
     */
    private void handleRobotClick(RobotInfo bean) {
        // off-line state
        if (ModeUtil.isOffline(bean.getContact())) {
            return;
        }
        // loading state
        else if (ModeUtil.isLoading(bean.getContact())) {
            return;
        } else if (ModeUtil.shouldShowVersionState(bean)) {
            Intent intent = new Intent(getActivity(),  RobotVersionStateActivity.class);
            // putExtra accepts the bean because RobotInfo is Parcelable or Serializable; both
            // screens get the bean and its thing name under the same extra keys.
            intent.putExtra("intent_bean", bean);
            intent.putExtra("intent_thing_name", bean.getThing_Name());
            startActivity(intent);
            // Calling overridePendingTransition right after startActivity replaces the default
            // transition with the open animations.
            getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        } else {
            openRobotScreen(bean);
        }
    }

    private void openRobotScreen(RobotInfo bean) {
        // ModeUtil.getRobotIntent picks the target screen for this robot; the extras match those
        // of the version-state path.
        Intent intent = ModeUtil.getRobotIntent(context, bean);
        intent.putExtra("intent_bean", bean);
        intent.putExtra("intent_thing_name", bean.getThing_Name());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    /**
     * Adapts the shared robots list plus one trailing add tile: positions below robots.size are
     * robot rows of type 0, and the final position is type 1.
     */
    static class RobotListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        protected Context context;
        protected List<RobotInfo> robots;
        protected BaseRecyclerAdapter.OnItemClickListener<RobotInfo> listener;
        protected LayoutInflater inflater;

        public RobotListAdapter(Context ctx, List<RobotInfo> robots, BaseRecyclerAdapter.OnItemClickListener<RobotInfo> listener) {
            this.context = ctx;
            this.robots = robots;
            this.listener = listener;
            inflater = LayoutInflater.from(ctx);
        }

        /**
         * Only acts while the view reports that it is animating.
         */
        public void stopLoadingAnimation(LottieAnimationView animView) {
            if (animView.isAnimating()) {
                animView.clearAnimation();
                animView.invalidate();
            }
        }

        public void startLoadingAnimation(LottieAnimationView animView) {
            // Loads the loading.json animation asset, makes the view visible and loops playback
            // until stopped.
            animView.setAnimation("loading.json");
            animView.loop(true);
            animView.setVisibility(View.VISIBLE);
            animView.playAnimation();
        }

        @Override
        public int getItemCount() {
            // Always at least one row: a null or empty list gives 1, the add tile alone, and three
            // robots give 4.
            return robots != null ? robots.size() + 1 : 1;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // Type 0 inflates item_robot2; type 1 and any unknown type inflate item_robot3.
            switch (viewType) {
                case 0:
                    holder = new BaseViewHolder(inflater.inflate(R.layout.item_robot2, parent, false), context);
                    break;

                case 1:
                default:
                    holder = new BaseViewHolder(inflater.inflate(R.layout.item_robot3, parent, false), context);
                    break;
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is type 1: with three robots, positions 0 to 2 are robots and
            // 3 is the add tile.
            return (position == getItemCount()-1) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, int position) {
            // Type 1 rows bind nothing, so the add tile shows its layout as inflated; type 0
            // positions are below robots.size, which keeps robots.get in range.
            if (getItemViewType(position) == 0) {
                final RobotInfo data = robots.get(position);
                final ImageView detailIV = (ImageView) holder.getView(R.id.robot_img_detail);
                final ImageView headIV = (ImageView) holder.getView(R.id.robot_img_head);
                final TextView stateTV = (TextView) holder.getView(R.id.robot_txt_state);
                final TextView nameTV = (TextView) holder.getView(R.id.robot_txt_name);

                final RelativeLayout animLayout = (RelativeLayout) holder.getView(R.id.animation_layout);
                final LottieAnimationView animView = (LottieAnimationView) holder.getView(R.id.robot_img_anim);

                final BatteryView batView = (BatteryView) holder.getView(R.id.robot_view_battery);
                final CardView itemView = (CardView) holder.getView(R.id.rl_item_view);
                // The offline flag drives the card colour, state text colour, settings icon and
                // head image together, and it also hides the battery below.
                boolean offline = ModeUtil.isOffline(data.getContact());
                int color;
                if (offline) {
                    color = context.getResources().getColor(R.color.robot_item_offline_bg);
                    itemView.setCardBackgroundColor(color);
                    color = context.getResources().getColor(R.color.robot_item_offline_text);
                    stateTV.setTextColor(color);

                    detailIV.setImageResource(R.drawable.img_setting_icon_gray);

                    // ROBOT_R_35 robots get their own head image; every other type shares the
                    // generic one.
                    if (ModeUtil.isRobotType(data.getThing_Name(), RobotType.ROBOT_R_35)) {
                        headIV.setImageResource(R.drawable.img_r_35_offline);
                    } else {
                        headIV.setImageResource(R.drawable.img_ikohs_robot_offline);
                    }
                } else {
                    detailIV.setImageResource(R.drawable.img_setting_icon);
                    color = context.getResources().getColor(R.color.robot_item_online_bg);
                    itemView.setCardBackgroundColor(color);
                    color = context.getResources().getColor(R.color.robot_item_online_text);
                    stateTV.setTextColor(color);

                    if (ModeUtil.isRobotType(data.getThing_Name(), RobotType.ROBOT_R_35)) {
                        headIV.setImageResource(R.drawable.img_r_35_online);
                    } else {
                        headIV.setImageResource(R.drawable.img_ikohs_robot_online);
                    }
                }

                stateTV.setText(ModeUtil.getStateText(data, context));
                nameTV.setText(ModeUtil.getDisplayName(data));

                RobotStatus status = data.getmRobotStatus();
                // Being offline, an unsupported JID, a missing status or power of at most 0 each
                // hide the battery and reset its level to -100; power 55 shows level 55 with the
                // charging flag from ModeUtil.isCharging.
                if (offline || !ModeUtil.isBatterySupported(data.getContact().getJID())
                        || status == null || status.getRobotPower() <= 0) {
                    batView.setVisibility(View.GONE);
                    batView.setLevel(-100, false);
                } else {
                    batView.setVisibility(View.VISIBLE);
                    batView.setLevel(status.getRobotPower(), ModeUtil.isCharging(data));
                }

                // Listeners are rebuilt on every bind so a recycled holder always acts on the
                // robot it now shows.
                detailIV.setOnClickListener(new RobotDetailClickListener(this, data));
                holder.itemView.setOnClickListener(new RobotItemClickListener(this, holder, data));
            }
        }

        /**
         * Moves one item by adjacent swaps so the others keep their order: moving 0 to 3 in
         * A,B,C,D gives B,C,D,A. Both positions must be below robots.size, because the add tile
         * has no list entry and Collections.swap would throw IndexOutOfBoundsException.
         */
        public void onItemMove(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(robots, i, i+1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(robots, i, i-1);
                }
            }
            // notifyItemMoved reports the single move to the RecyclerView, so it animates that
            // move instead of rebinding every row.
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
