/*
 * Static factories that inflate a layout into a MyDialog-styled dialog, center it, set its width
 * to the display width minus 100 px and wire its buttons. They build a QR image, a two-choice sex
 * picker, a province/city/county picker, a date picker and a year/month/day wheel set. Choices are
 * written straight into the TextView that the caller passes. Each factory stores its dialog in the
 * shared static field before wiring handlers, and those handlers dismiss through that field when
 * clicked. The context must be an Activity, since every factory casts it to reach the window
 * manager.
 */
package com.peldenia.haveyou.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.city.CityPicker;
import com.peldenia.haveyou.customerview.CustomDatePicker;
import com.ywl5320.pickaddress.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.ywl5320.pickaddress.wheel.widget.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogUtils {
    /**
     * Overwritten by every factory, and click handlers read it at click time, not at creation
     * time.
     */
    public static Dialog dialog;
    /**
     * Overwritten by each createYearDialog call, so these always refer to the most recent year
     * dialog.
     */
    private static WheelView wvYear, wvMonth, wvDay;
    /**
     * Reused across dialogs: the init methods clear them first, and the adapters keep references
     * to them rather than copies.
     */
    private static ArrayList<Integer> arry_years = new ArrayList<>();
    private static ArrayList<Integer> arry_months = new ArrayList<>();
    private static ArrayList<Integer> arry_days = new ArrayList<>();

    private static CalendarTextAdapter mYearAdapter;
    private static CalendarTextAdapter mMonthAdapter;
    private static CalendarTextAdapter mDaydapter;


    /**
     * Inflating with a null parent drops the root's XML layout params. The content view instead
     * fills the dialog in both directions, and callers size the window afterwards.
     */
    private static Dialog initDialog(Context context, int layoutId, int theme) {
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        Dialog dialog = new Dialog(context, theme);
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public static Dialog createQrDialog(Context context, Bitmap b) {
        dialog = initDialog(context, R.layout.dialog_qr, R.style.MyDialog);
        // 设置Window属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Throws ClassCastException when the context is not an Activity, for example an
        // application context.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Display width minus 100 px, about 50 px per side once centered: a 1080 px display gives
        // 980 px.
        lp.width = display.getWidth() - 100;
        window.setAttributes(lp);
        ImageView qrImage = dialog.findViewById(R.id.img);
        qrImage.setImageBitmap(b);
        qrImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog createSexDialog(Context context, final TextView tv, final OnOkListener okListener) {
        dialog = initDialog(context, R.layout.dialog_sex, R.style.MyDialog);
        // 设置Window属性
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - 100;
        // One sixth of the display height: 1920 px gives 320 px.
        lp.height = display.getHeight() / 6;
        window.setAttributes(lp);
        TextView nv = dialog.findViewById(R.id.tv_nv);
        TextView nan = dialog.findViewById(R.id.tv_nan);
        nv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the tapped option's own label into the caller's TextView, so the value
                // stored is whatever text the layout shows.
                tv.setText(nv.getText().toString());
                dialog.dismiss();
            }
        });
        nan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv.setText(nan.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog createAddressDialog(Context context, final TextView province) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_pickview1, null);
        dialog = new Dialog(context, R.style.MyDialog);
        // Shown before setContentView here; window attributes set on a showing dialog still take
        // effect through setAttributes.
        dialog.show();
        dialog.setContentView(v, new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - 100;
        dialog.getWindow().setAttributes(lp);
        final CityPicker cityPicker = v.findViewById(R.id.citypicker);
        TextView cancelTextView = v.findViewById(R.id.cancel_layout);
        TextView sureTextView = v.findViewById(R.id.sure_layout);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parts are joined with no separator. Province P, city 辖区 and county C give PC,
                // while any other city X gives PXC.
                if (cityPicker.getCity().equals("县") || cityPicker.getCity().equals("辖区")) {
                    //实现县辖区只传省县名称
                    province.setText(cityPicker.getProvince() + cityPicker.getCouny());
                } else {
                    province.setText(cityPicker.getProvince() + cityPicker.getCity() + cityPicker.getCouny());
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shows a dialog holding the custom date picker, sized and centered like the address dialog;
     * its cancel button dismisses it through the shared field.
     */
    public static Dialog createBirthDayDialog(Context context, final TextView birthday) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_datepicker_dialog, null);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.show();
        dialog.setContentView(v, new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() - 100;
        dialog.getWindow().setAttributes(lp);
        TextView cancelTextView = v.findViewById(R.id.cancel_layout);
        TextView sureTextView = v.findViewById(R.id.sure_layout);
        CustomDatePicker picker = dialog.findViewById(R.id.cdp);
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Fills the three wheels from the shared lists. Each shows 5 rows and starts at index 0, which
     * is the current year (initYears lists newest first) and month 1.
     */
    public static Dialog createYearDialog(Context context, final TextView tv) {

        View v = LayoutInflater.from(context).inflate(R.layout.all_dialog_view, null);
        dialog = new Dialog(context, R.style.MyDialog);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(v, params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager manager = ((Activity)context).getWindowManager();
        Display dis = manager.getDefaultDisplay();
        lp.width = dis.getWidth() - 100;
        window.setAttributes(lp);
        wvYear = v.findViewById(R.id.wv_year);
        wvMonth = v.findViewById(R.id.wv_month);
        wvDay = v.findViewById(R.id.wv_day);

        initYears();
        // Adapter gets currentItem 0 and 16 for both size arguments. It reads arry_years by
        // reference, so refilling that list changes what this wheel shows.
        mYearAdapter = new CalendarTextAdapter(context, arry_years, 0, 16, 16);
        wvYear.setVisibleItems(5);
        wvYear.setViewAdapter(mYearAdapter);
        wvYear.setCurrentItem(0);

        initMonths();
        mMonthAdapter = new CalendarTextAdapter(context, arry_months, 0, 16, 16);
        wvMonth.setVisibleItems(5);
        wvMonth.setViewAdapter(mMonthAdapter);
        wvMonth.setCurrentItem(0);

        initDays();
        mDaydapter = new CalendarTextAdapter(context, arry_days, 0, 16, 16);
        wvDay.setVisibleItems(5);
        wvDay.setViewAdapter(mDaydapter);
        wvDay.setCurrentItem(0);
        dialog.show();
        return dialog;
    }

    private static void initDays() {
        //TODO.通过选择的年和月份 计算这个月份有几天
    }

    /**
     * Fills the shared list with the months 1 to 12 in order and returns it.
     */
    private static ArrayList<Integer> initMonths() {
        // Clearing first stops repeated dialogs from stacking a second 1–12 run onto the shared
        // list.
        arry_months.clear();
        arry_months.add(1);
        arry_months.add(2);
        arry_months.add(3);
        arry_months.add(4);
        arry_months.add(5);
        arry_months.add(6);
        arry_months.add(7);
        arry_months.add(8);
        arry_months.add(9);
        arry_months.add(10);
        arry_months.add(11);
        arry_months.add(12);
        return arry_months;
    }

    /**
     * Fills the shared list with 60 entries, current year first and counting back. For year Y it
     * holds Y, Y-1 and so on down to Y-59.
     */
    private static ArrayList<Integer> initYears() {
        // Cleared for the same reason as the months. The list is rebuilt from the device clock on
        // each call, so it moves forward when the year changes.
        arry_years.clear();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int num = 60;
        while (num > 0) {
            arry_years.add(year);
            num--;
            year--;
        }

        return arry_years;
    }

    /**
     * No-argument callback, accepted as a parameter by createSexDialog.
     */
    public interface OnOkListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onClick();
    }

    /**
     * Wheel adapter that renders each Integer of its list as text in the tempValue view of
     * item_birth_year. Count and text are read from the list on every call, so they follow later
     * edits to it.
     */
    public static class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<Integer> list;

        public CalendarTextAdapter(Context context, ArrayList<Integer> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            this.context = context;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected String getItemText(int index) {
            // Appending an empty string turns the number into text, so index 2 of the month list
            // gives "3". The index must be below getItemsCount.
            return list.get(index) + "";
        }
    }
}
