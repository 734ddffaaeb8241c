/*
 * Edits three daily targets (steps, meters and calories) with minus and plus buttons and saves
 * them as one preference string. initViews binds the views, reads the hideBack argument, loads the
 * saved targets over the defaults and draws the texts. Each click changes one target and redraws
 * through refreshTexts; submit calls saveAndExit.
 */
package com.garrilix.ydyb.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.ydyb.R;

import unnamed.PreferenceUtil;

public class ToolSetTargetFragment extends BaseFragment implements View.OnClickListener {

    private FragmentActivity activity;
    private ImageView backIv, stepLessIv, stepAddIv, meterLessIv, meterAddIv, caloriesLessIv, caloriesAddIv;
    private TextView stepTv, meterTv, caloriesTv, submitBtn;
    // Set when the page is a tab of the home: no back arrow, and saving stays on the page.
    private boolean hideBack;

    /**
     * These defaults apply when nothing is saved. Steps and meters change by 500 per tap and
     * calories by 50. Decreases are clamped at 0, and there is no upper bound.
     */
    private int stepTarget = 6000, meterTarget = 1000, caloriesTarget = 200;

    /**
     * The flag is stored in the arguments so that initViews reads it back when the view is built.
     */
    public static ToolSetTargetFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolSetTargetFragment fragment = new ToolSetTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshTexts() {
        // Each target is formatted into its string resource and parsed as HTML, so the resource
        // may carry markup around the number.
        stepTv.setText(Html.fromHtml(getString(R.string.tool_set_target_step_step, stepTarget)));
        meterTv.setText(Html.fromHtml(getString(R.string.tool_set_target_step_meter, meterTarget)));
        caloriesTv.setText(Html.fromHtml(getString(R.string.tool_set_target_step_calories, caloriesTarget)));
    }

    private void saveAndExit() {
        // The values are stored as "steps_meters_calories", for example "6500_1000_250", which
        // initViews splits on "_".
        PreferenceUtil.INSTANCE.putString("KEY_TOOL_TARGET_STEP", "" + stepTarget + "_" + meterTarget + "_" + caloriesTarget);
        // When hideBack is set, the values are saved but the page stays open.
        if (activity != null && !hideBack) activity.onBackPressed();
    }

    private void initViews(View view) {
        backIv = view.findViewById(R.id.backIv);
        stepLessIv = view.findViewById(R.id.stepLessIv);
        stepTv = view.findViewById(R.id.stepTv);
        stepAddIv = view.findViewById(R.id.stepAddIv);

        meterLessIv = view.findViewById(R.id.meterLessIv);
        meterTv = view.findViewById(R.id.meterTv);
        meterAddIv = view.findViewById(R.id.meterAddIv);

        caloriesLessIv = view.findViewById(R.id.caloriesLessIv);
        caloriesTv = view.findViewById(R.id.caloriesTv);
        caloriesAddIv = view.findViewById(R.id.caloriesAddIv);

        submitBtn = view.findViewById(R.id.submitBtn);

        hideBack = getArguments() != null && getArguments().getBoolean("hideBack");
        if (hideBack) backIv.setVisibility(View.GONE);

        backIv.setOnClickListener(this);
        stepLessIv.setOnClickListener(this);
        stepAddIv.setOnClickListener(this);
        meterLessIv.setOnClickListener(this);
        meterAddIv.setOnClickListener(this);
        caloriesLessIv.setOnClickListener(this);
        caloriesAddIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        //设置默认目标数
        String[] split = PreferenceUtil.INSTANCE.getString("KEY_TOOL_TARGET_STEP", "").split("_");
        if (split.length > 2) {
            stepTarget = Integer.parseInt(split[0]);
            meterTarget = Integer.parseInt(split[1]);
            caloriesTarget = Integer.parseInt(split[2]);
        }

        refreshTexts();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.backIv) {
            if (activity != null) activity.onBackPressed();

        } else if (i == R.id.stepLessIv) {
            stepTarget -= 500;
            // The value is clamped so it cannot go negative. For example, 300 - 500 = -200 becomes
            // 0; the same applies to meters and calories.
            if (stepTarget < 0) stepTarget = 0;
            refreshTexts();

        } else if (i == R.id.stepAddIv) {
            stepTarget += 500;
            refreshTexts();

        } else if (i == R.id.meterLessIv) {
            meterTarget -= 500;
            if (meterTarget < 0) meterTarget = 0;
            refreshTexts();

        } else if (i == R.id.meterAddIv) {
            meterTarget += 500;
            refreshTexts();

        } else if (i == R.id.caloriesLessIv) {
            caloriesTarget -= 50;
            if (caloriesTarget < 0) caloriesTarget = 0;
            refreshTexts();

        } else if (i == R.id.caloriesAddIv) {
            caloriesTarget += 50;
            refreshTexts();

        } else if (i == R.id.submitBtn) {
            saveAndExit();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "工具版每日目标界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_set_target, container, false);
        initViews(view);
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
