package com.peldenia.haveyou.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.peldenia.haveyou.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * 省、市、县三个选择器，数据来自 res/raw/city_data.json：
 * [{"name":省,"city":[{"name":市,"area":[县,...]},...]},...]。直辖市的"市"一级是"辖区"或"县"
 */
public class CityPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private JSONArray provinces;
	private NumberPicker province, city, county;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.city_data), "UTF-8");
		try {
			provinces = new JSONArray(scanner.useDelimiter("\\A").next());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		scanner.close();
		province = addPicker();
		city = addPicker();
		county = addPicker();
		setValues(province, provinces);
		onValueChange(province, 0, 0);
	}

	private NumberPicker addPicker() {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	/**
	 * 换上新的一组名字并选中第一个。items 是带 name 的对象或直接是名字
	 */
	private static void setValues(NumberPicker picker, JSONArray items) {
		String[] names = new String[items.length()];
		for (int i = 0; i < names.length; i++) {
			Object item = items.opt(i);
			names[i] = item instanceof JSONObject ? ((JSONObject) item).optString("name") : item.toString();
		}
		// 先清掉旧名字，否则改最大值时旧数组长度不够会报错
		picker.setDisplayedValues(null);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		JSONArray cities = provinces.optJSONObject(province.getValue()).optJSONArray("city");
		if (picker == province) {
			setValues(city, cities);
		}
		if (picker != county) {
			setValues(county, cities.optJSONObject(city.getValue()).optJSONArray("area"));
		}
	}

	private static String selected(NumberPicker picker) {
		return picker.getDisplayedValues()[picker.getValue()];
	}

	public String getProvince() {
		return selected(province);
	}

	public String getCity() {
		return selected(city);
	}

	public String getCouny() {
		return selected(county);
	}
}
