package cn.com.beltano.logistics.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import cn.com.beltano.logistics.view.LoadingDialog;

import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Shared helpers: JSON reading with defaults, request logging, dialogs, toasts and input checks.
 */
public class CommonUtils {
	/** 车牌省份简称 (the 31 of the numberHead array). */
	private static final String PLATE_PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
	/** 身份证前17位的加权因子 (GB 11643). */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * This table is indexed by the weighted sum mod 11. For example, 11010519491231002X has a sum
	 * of 167, and 167 % 11 = 2 gives 'X'.
	 */
	private static final String ID_CHECK_CODES = "10X98765432";

	private Context context;
	/** The dialog made by createCancelableLoadingDialog; its 取消 button (DismissClickListener) closes it. */
	Dialog dialog;

	public CommonUtils(Context context) {
		this.context = context;
	}

	/** A loading dialog with the message; not shown yet. */
	public LoadingDialog createLoadingDialog(Context context, String msg) {
		return new LoadingDialog(context, msg);
	}

	/**
	 * A loading dialog with the message and a 取消 button, kept in {@link #dialog}. It is not shown
	 * here: the caller shows it when a request starts.
	 */
	public Dialog createCancelableLoadingDialog(Context context, String msg) {
		LoadingDialog loading = createLoadingDialog(context, msg);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new DismissClickListener(this));
		loading.layout.addView(cancelButton);
		// Each call replaces the kept dialog, so only the latest one is in this field.
		dialog = loading;
		return dialog;
	}

	/** 拨打电话: opens the dialer with the number. */
	public void callPhone(String number) {
		// ACTION_DIAL only fills in the dialer, and the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		// Starting an activity from a non-Activity context, such as a service or the application,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The value under key, or def when it is missing or null. */
	public static String getJsonString(JSONObject object, String key, String def) {
		// isNull also covers JSON null, which optString would otherwise turn into the text "null".
		return object.isNull(key) ? def : object.optString(key, def);
	}

	/** The int under key, or def when it is missing, null or not a number. */
	public static int getInt(JSONObject object, String key, int def) {
		// optInt coerces numeric strings: "12" gives 12 and "3.7" gives 3.
		return object.isNull(key) ? def : object.optInt(key, def);
	}

	/** The request's parameters as a query string, for logging. */
	public static String paramsToString(RequestParams params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
			// Values are not URL-encoded. Empty params give "".
			sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/** 请求失败提示. */
	public static void showNetworkError(Context context) {
		Toast.makeText(context, "网络连接失败，请检查网络！", Toast.LENGTH_SHORT).show();
	}

	/** Whether the whole input matches the regular expression; false for null. */
	public static boolean matchesRegex(String regex, String input) {
		// Pattern.matches must match the whole input, so the patterns need no ^ or $.
		return input != null && Pattern.matches(regex, input);
	}

	/** 手机号码: 11 digits, 1 then 3-9. */
	public static boolean isMobile(String number) {
		return matchesRegex("1[3-9]\\d{9}", number);
	}

	/** 固定电话: area code (0 and 2-3 digits), optional '-', 7-8 digits. */
	public static boolean isLandline(String number) {
		// For example, 010-12345678 and 075512345678 both pass.
		return matchesRegex("0\\d{2,3}-?\\d{7,8}", number);
	}

	/** 中文姓名: 2-15 Chinese characters; '·' may join parts, e.g. 阿卜杜·热合曼. */
	public static boolean isChineseName(String name) {
		// The length counts the '·' too, so 阿卜杜·热合曼 is 7.
		return name != null && name.length() >= 2 && name.length() <= 15
				&& matchesRegex("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*", name);
	}

	/** 18位身份证号码: 17 digits with a real birth date, then the GB 11643 check code (X in either case). */
	public static boolean isValidIdCard(String id) {
		if (!matchesRegex("\\d{17}[\\dXx]", id)) {
			return false;
		}
		String birth = id.substring(6, 14);
		// Years before 1900 are refused before the date is parsed.
		if (Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing makes 19490231 throw instead of rolling over into March.
		format.setLenient(false);
		try {
			// A birth date later than now is refused, while today's date passes.
			if (format.parse(birth).after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex has already ensured that the first 17 characters are digits.
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** 车牌号: province, a letter, then 5 letters or digits (6 for new-energy plates), e.g. 京A12345. */
	public static boolean isValidCarNumber(String plate) {
		return matchesRegex("[" + PLATE_PROVINCES + "][A-Z][A-Z0-9]{5,6}", plate);
	}

	/** 银行卡号: 16-19 digits passing the Luhn check. */
	public static boolean isValidBankCardNum(String cardNum) {
		if (!matchesRegex("\\d{16,19}", cardNum)) {
			return false;
		}
		int sum = 0;
		// n counts positions from the rightmost digit, and every odd n is doubled. For example, 7
		// gives 14, which becomes 5.
		for (int i = cardNum.length() - 1, n = 0; i >= 0; i--, n++) {
			int digit = cardNum.charAt(i) - '0';
			if (n % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds positive values. For example, 10 dp at density 1.5 gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度 in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 当前时间, e.g. "2016-05-12 14:30". */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** 某月天数; month runs 1 to 12. */
	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time's fields. Calendar months start at 0, so February 2016 is
		// set(2016, 1, 1) and gives 29.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The number in the text, or 0 when it is empty or not a number. */
	public static double parseDouble(String text) {
		if (text == null) {
			return 0;
		}
		try {
			double value = Double.parseDouble(text.trim());
			// Double.parseDouble accepts "NaN" and "Infinity", so they are mapped to 0 here.
			return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
