/*
 * Part of the replacement backend (see Backend): the driver's wallet — balance (WEBBALANCE), withdrawals
 * (cash logs, STATUS 0 applied / 1 done / 2 failed), bills (signed AMOUNTCONSUMED: income positive, pay
 * negative), the bank card (BANKTYPE index 0-14 into the app's bank list) and the payment password (kept
 * as sent, like the login password).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.ok;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend.Request;

final class Wallet {
	Wallet(Backend backend) {
		backend.secure("api/wlpt/cash/getUserCashLog", this::cashLog);
		backend.secure("api/wlpt/cduser/myAccountBill", this::bills);
		backend.secure("api/wlpt/cash/withdrawCash", this::withdraw);
		backend.secure("api/wlpt/cduser/getUserCashInfo", this::cashInfo);
		backend.secure("api/wlpt/cduser/updateBankCard", this::updateBankCard);
		backend.secure("api/wlpt/cduser/updatePaymentPassword", this::updatePaymentPassword);
	}

	/** Changes the balance by amount (to the cent) and records it as a bill. */
	void book(JSONObject user, double amount, String what) throws Exception {
		user.put("WEBBALANCE", Math.round((user.optDouble("WEBBALANCE", 0) + amount) * 100) / 100.0);
		Backend.array(user, "bills").put(new JSONObject().put("CONSUMETIME", now()).put("AMOUNTCONSUMED", amount).put("CONSUMEWAYDESP", what));
	}

	/** Newest first, paged; every row carries the current balance (the screen shows the last row's). */
	private JSONObject cashLog(Request request, JSONObject user) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject log : Backend.rows(Backend.array(user, "cashLogs"))) {
			rows.add(0, Backend.strings(log, "CREATETIME", "STATUS", "CASHMONEY").put("WEBBALANCE", money(user.optDouble("WEBBALANCE", 0))));
		}
		return ok(new JSONObject().put("PAGECOUNT", String.valueOf(Backend.pageCount(rows.size(), request))).put("list", Backend.page(rows, request)));
	}

	/** Bills from TIMESTART to TIMEEND (yyyy-M-dd HH:mm:ss, to the end of that minute), OPERATETYPE 0 all / 1 pay / 2 income. */
	private JSONObject bills(Request request, JSONObject user) throws Exception {
		Date start = date(request.get("TIMESTART")), end = date(request.get("TIMEEND"));
		String type = request.get("OPERATETYPE");
		double income = 0, pay = 0;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject bill : Backend.rows(Backend.array(user, "bills"))) {
			Date time = date(bill.getString("CONSUMETIME"));
			double amount = bill.getDouble("AMOUNTCONSUMED");
			if ((start != null && time.before(start)) || (end != null && time.getTime() >= end.getTime() + 60000)) {
				continue;
			}
			income += amount > 0 ? amount : 0;
			pay += amount < 0 ? amount : 0;
			if (!("1".equals(type) && amount >= 0) && !("2".equals(type) && amount <= 0)) {
				rows.add(0, new JSONObject().put("CONSUMETIME", bill.getString("CONSUMETIME")).put("AMOUNTCONSUMED", money(amount))
						.put("CONSUMEWAYDESP", bill.optString("CONSUMEWAYDESP")));
			}
		}
		return ok(new JSONObject().put("toatalAccount", new JSONObject().put("INCOME", money(income)).put("PAY", money(pay)))
				.put("PAGECOUNT", String.valueOf(Backend.pageCount(rows.size(), request))).put("consumeRecordList", Backend.page(rows, request)));
	}

	private static Date date(String text) {
		try {
			return text.isEmpty() ? null : new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** CHASHMONEY (sic) up to the balance, with the payment password: a cash log (applied) and a pay bill. */
	private JSONObject withdraw(Request request, JSONObject user) throws Exception {
		double amount;
		try {
			amount = Double.parseDouble(request.get("CHASHMONEY"));
		} catch (NumberFormatException e) {
			return fail("提现金额错误");
		}
		if (user.optString("PAYMENTPASSWORD").isEmpty()) {
			return fail("请先设置支付密码");
		}
		if (!user.getString("PAYMENTPASSWORD").equals(request.get("PAYMENTPASSWORD"))) {
			return fail("支付密码错误");
		}
		if (!(amount > 0)) {
			return fail("提现金额错误");
		}
		if (Math.round(amount * 100) > Math.round(user.optDouble("WEBBALANCE", 0) * 100)) {
			return fail("提现金额超过可提现余额");
		}
		Backend.array(user, "cashLogs").put(new JSONObject().put("CREATETIME", now()).put("CASHMONEY", money(amount)).put("STATUS", "0"));
		book(user, -amount, "提现");
		return ok(null);
	}

	/** NAME is the certified name; BANKTYPE only when a card is bound. */
	private JSONObject cashInfo(Request request, JSONObject user) throws Exception {
		JSONObject info = new JSONObject().put("NAME", user.optString("NAME")).put("BANKCARD", user.optString("BANKCARD"));
		return ok(user.optString("BANKCARD").isEmpty() ? info : info.put("BANKTYPE", user.optString("BANKTYPE")));
	}

	private JSONObject updateBankCard(Request request, JSONObject user) throws Exception {
		int type = Backend.number(request.get("BANKTYPE"), -1);
		if (type < 0 || type > 14) {
			return fail("请选择银行");
		}
		if (request.get("BANKCARD").isEmpty()) {
			return fail("请输入银行卡号");
		}
		user.put("BANKTYPE", String.valueOf(type)).put("BANKCARD", request.get("BANKCARD"));
		return ok(null);
	}

	/** A set payment password is only changed with the old one (SRCPAYMENTPASSWORD). */
	private JSONObject updatePaymentPassword(Request request, JSONObject user) throws Exception {
		String old = user.optString("PAYMENTPASSWORD");
		if (!old.isEmpty() && !old.equals(request.get("SRCPAYMENTPASSWORD"))) {
			return fail("原支付密码错误");
		}
		if (request.get("PAYMENTPASSWORD").isEmpty()) {
			return fail("请输入支付密码");
		}
		user.put("PAYMENTPASSWORD", request.get("PAYMENTPASSWORD"));
		return ok(null);
	}
}
