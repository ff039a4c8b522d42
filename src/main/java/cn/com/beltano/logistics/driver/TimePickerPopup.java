/*
 * Year-and-month picker popup with two wheels, one listing the years from 2015 to the current year
 * and one listing the twelve months. The wheels' listeners write the chosen values into the static
 * selectedYear and selectedMonth, which the OK listener supplied by the caller reads. The back
 * button and touches above the dialog body close the popup without applying anything.
 */
package cn.com.beltano.logistics.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.beltano.logistics.view.WheelView;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePickerPopup extends PopupWindow {

	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	View contentView;
	private Button backButton;
	private Button okButton;
	/**
	 * Static, so shared by every instance; each construction resets both to the current year and
	 * month.
	 */
	public static String selectedYear;
	public static String selectedMonth;
	private int currentYear;
	private int currentMonth;
	private List yearList;
	private String[] monthNames=new String[]{"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};

	public TimePickerPopup(Activity context,View.OnClickListener mOnClickListener,String[] dateNames) {
		super(context);
		this.context=context;
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView= mLayoutInflater.inflate(R.layout.alert_time_dialog, null);
		yearWheel = (WheelView) contentView.findViewById(R.id.wvYear);
		monthWheel = (WheelView) contentView.findViewById(R.id.wvMonth);
		backButton = (Button) contentView.findViewById(R.id.btnBack);
		okButton = (Button) contentView.findViewById(R.id.btnOk);
		yearList = new ArrayList();
		// OK runs only the caller's listener and does not dismiss the popup itself.
		okButton.setOnClickListener(mOnClickListener);
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1 to get 1 to 12.
		currentMonth = (calendar.get(Calendar.MONTH))+1;
		currentYear = calendar.get(Calendar.YEAR);
		selectedYear=String.valueOf(currentYear);
		selectedMonth=String.valueOf(currentMonth);
		// Adds one entry per year with the 年 suffix, starting at 2015; the year wheel listener
		// strips the suffix again.
		for(int i=2015;i<=currentYear;i++){
			yearList.add(String.valueOf(i)+"年");
			LogUtils.i(i+"");
		}
		yearWheel.setOffset(2);
		yearWheel.setItems(yearList);
		// The index is the year minus 2015, so 2015 is index 0 and the current year selects the
		// last entry.
		yearWheel.setSeletion(Integer.parseInt(selectedYear)-2015);
		monthWheel.setOffset(2);
		monthWheel.setItems(Arrays.asList(monthNames));
		LogUtils.i(selectedMonth+"");
		// Month 1 to 12 maps to index 0 to 11, so for example 3 selects "3月".
		monthWheel.setSeletion(Integer.parseInt(selectedMonth)-1);
		this.setContentView(contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new TimePickerOutsideTouchListener(this));
		backButton.setOnClickListener(new TimePickerDismissListener(this));
		yearWheel.setOnWheelViewListener(new YearWheelListener(this));
		monthWheel.setOnWheelViewListener(new MonthWheelListener(this));
	}

}
