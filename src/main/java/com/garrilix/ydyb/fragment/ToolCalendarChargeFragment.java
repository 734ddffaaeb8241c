/*
 * Shows a calendar of the current month together with the clock-in entries that ClockInManager
 * returns for today's date text, a count of their distinct dates, and a rotating charging tip
 * taken from a string array. initViews builds the manager, applies the optional hideBack argument
 * and sets up the calendar with an empty adapter. It then fills the calendar through
 * refreshChargeCount and shows the first tip. The manager is released in onDestroy, and also
 * before a rebuilt view replaces it.
 */
package com.garrilix.ydyb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.ToolClockInBean;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.adapter.CalendarChargeAdapter;
import com.sch.calendar.CalendarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CalendarDate;
import unnamed.CalendarUtils;
import unnamed.ClockInManager;
import unnamed.MonthChangedListener;
import unnamed.TimeUtils;

public class ToolCalendarChargeFragment extends BaseFragment implements View.OnClickListener {

    private FragmentActivity activity;
    private CalendarView calendarView;
    private TextView healthyInfoTv;
    private TextView countTv;
    private CalendarChargeAdapter calendarAdapter;
    private ClockInManager clockInManager;
    /**
     * Index of the next tip to show; it lives on the fragment, so it survives a rebuilt view.
     */
    private int textIndex;
    private String[] chargeInfos;

    private void initCalendar() {

        calendarView.setCanDrag(false);//是否可以上下拖拽
        calendarView.setScaleEnable(true);
        calendarView.setShowOverflowDate(false);//隐藏非本月份
        calendarView.setNextMonthButtonVisibility(View.GONE);
        calendarView.setLastMonthButtonVisibility(View.GONE);
        calendarView.setOnMonthChangedListener(new MonthChangedListener() {
            @Override
            public void onMonthChanged(CalendarDate calendarDate) {

            }
        });

        // Starts with an empty map so the calendar can bind before refreshChargeCount supplies
        // data.
        calendarAdapter = new CalendarChargeAdapter(R.layout.item_calendar_charge);
        calendarAdapter.setData(new HashMap<>());
        calendarView.setVagueAdapter(calendarAdapter);

    }


    private void refreshChargeCount(){

        // The adapter gets a single entry keyed by today's formatted date, whose value is the map
        // of clock-in dates.
        Map<String, Map<String, Object>>  eventDateList = new HashMap<>();
        Map<String, Object> todayMonth = new HashMap<>();


        CalendarDate todayDate = CalendarUtils.today();

        int year = todayDate.getYear();
        int month = todayDate.getMonth();
        int day = todayDate.getDay();
        String todayText = CalendarUtils.formatDate(year, month, day, TimeUtils.DATE_FORMAT);

        eventDateList.put(CalendarUtils.formatDate(year, month, day, TimeUtils.DATE_FORMAT), todayMonth);

        if (clockInManager != null){
            List<ToolClockInBean> thisList = clockInManager.getClockInList(todayText);
            if (!thisList.isEmpty()){
                for (ToolClockInBean bean : thisList) {
                    // Dates are keys, so a repeated date counts once; entries dated A, A and B
                    // give a count of 2.
                    todayMonth.put(bean.getDate(), new ToolClockInBean());
                }
            }
        }

        // With no manager or no entries the count shows 0.
        countTv.setText("本月累计健康充电天数：" + todayMonth.size() + "天");

        if (calendarAdapter != null){

            calendarAdapter.setData(eventDateList);
            calendarAdapter.notifyDataSetChanged();
        }
    }


    private void initViews(View view){

        // Created before refreshChargeCount, which reads it, and released in onDestroy; a rebuilt
        // view lets the one before go first.
        if (clockInManager != null) {
            clockInManager.release();
        }
        clockInManager = new ClockInManager(activity);
        calendarView = view.findViewById(R.id.calendar_view);
        healthyInfoTv = view.findViewById(R.id.healthyInfoTv);
        ImageView changeInfoIv = view.findViewById(R.id.changeInfoIv);
        countTv = view.findViewById(R.id.countTv);

        View backIv = view.findViewById(R.id.backIv);
        //判断是否显示返回按钮
        Bundle bundle = getArguments();
        // Without arguments the back view keeps the layout's visibility; with arguments, a missing
        // hideBack reads as false and the view is shown.
        if (bundle != null){
            boolean hideBack = bundle.getBoolean("hideBack");
            if (hideBack){
                backIv.setVisibility(View.GONE);
            }else {
                backIv.setVisibility(View.VISIBLE);
            }
        }

        backIv.setOnClickListener(this);
        changeInfoIv.setOnClickListener(this);

        // Loaded before showNextInfo, which indexes into it.
        chargeInfos = getResources().getStringArray(R.array.charge_info);

        initCalendar();

        refreshChargeCount();

        showNextInfo();
    }

    private void showNextInfo() {

        // Example with three tips: successive calls show indexes 0, 1 and 2, then the index
        // reaches 3, wraps to 0, and the cycle repeats. An empty array leaves the text as it is.
        if (healthyInfoTv != null && chargeInfos.length > 0) {

            if (textIndex >= chargeInfos.length) {
                textIndex = 0;
            }
            healthyInfoTv.setText(chargeInfos[textIndex]);

            textIndex++;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIv){

            if (activity != null) {
                activity.onBackPressed();
            }
        }else if (id == R.id.changeInfoIv) {
            showNextInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_calendar_charge, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the manager created in initViews.
        if (clockInManager != null) {
            clockInManager.release();
        }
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
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.autoDarkModeEnable(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }
}
