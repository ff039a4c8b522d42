/*
 * Part of the replacement backend (see Backend): orders, the driver's messages and the comments both ways.
 * Orders come from the shipper side, which is not rebuilt here: a test offers one to a driver
 * (Backend.offerOrder). ORDER_STATUS: 1 offered, 2 taken, 5/7 partly/all picked up, 9/11 partly/all
 * arrived, 13 settled, negative = cancelled (-1), voided (-3), withdrawn (-5), empty run (-7).
 * Points: TYPE 1 pickup (POINT_STATUS 0 -> 1), TYPE 2 unload (0 -> 1 arrived -> 2 receipt with the
 * point's SERVICE_CODE, which the consignee gets by SMS).
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.strings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend.Request;

final class Orders {
	/** orderDetails' string keys (SHIPPER_USERAME sic); the driver's comment is for WayBillEvaluateActivity. */
	private static final String[] DETAIL = { "ORDER_NO", "ORDER_STATUS", "CREATE_TIME", "UPDATE_TIME", "GOODS_NAME", "PIECE_NO",
			"WEIGHT", "WEIGHT_UNIT", "VOLUMN", "VOLUMN_UNIT", "TRANSPORT_MILE", "REMARKS", "SHIP_TIME_START", "SHIP_TIME_END",
			"SHIPPER_ID", "SHIPPER_USERAME", "SHIPPER_PHONE", "SHIPPER_HEADPHOTOURL", "RECEIPT_IMG", "RECEIPT_TIME",
			"DRIVER_COMMENT_LEVEL", "DRIVER_SERVICE_ATTITUDE_POINT", "DRIVER_TRANSPORTATION_COST_POINT",
			"DRIVER_TRANSPORT_LIMITATION_POINT", "DRIVER_GOODS_SAFETY_POINT", "DRIVER_COMMENT_CONTENT" };
	private static final String[] POINT = { "DELIVER_ID", "PROVINCE", "CITY", "DISTRICT", "CONTACT_ADDRESS", "ADDR_ALIAS",
			"CONTACT_NAME", "CONTACT_MOBILE", "EVIDENCE_IMG" };
	private static final String[] POINT_INTS = { "SORT", "TYPE", "IS_FIRST", "IS_LAST", "POINT_STATUS" };
	private static final String[] MESSAGE = { "USERMESSAGE_ID", "TITLE", "SUMMARY", "CREATE_TIME", "STATUS", "CONTENT_TYPE",
			"SOURCE_ID", "SOURCE_TYPE" };
	private final Backend backend;

	Orders(Backend backend) {
		this.backend = backend;
		backend.secure("api/wlpt/message/myMessage", this::messages);
		backend.secure("api/wlpt/message/myMessageDetails", this::messageDetails);
		backend.secure("api/wlpt/message/deleteMessage", this::deleteMessage);
		backend.secure("api/wlpt/cdsorder/orderDetails", this::details);
		backend.secure("api/wlpt/cdsorder/processOrder", this::take);
		backend.secure("api/wlpt/cdsorder/sendProcessOrder", this::notifyConsignees);
		backend.secure("api/wlpt/cdsorder/findOrder", this::list);
		backend.secure("api/wlpt/cdsorder/takeGoods", this::pickUp);
		backend.secure("api/wlpt/cdsorder/confirmArrived", this::arrive);
		backend.secure("api/wlpt/cdsorder/receipt", this::receipt);
		backend.secure("api/wlpt/cdsorder/uploadReceipt", this::uploadReceipt);
		backend.secure("api/wlpt/cdorder/myOrderComment", this::commentsOnMe);
		backend.secure("api/wlpt/cdsordercomment/myOrderComment", this::commentOnOrder);
		backend.secure("api/wlpt/order/orderComment", this::commentOnShipper);
	}

	// ---- offers and lookups ----

	/** Completes the order's defaults, offers it to the driver (status 1) and tells him in a message. */
	String offer(JSONObject driver, JSONObject order) throws Exception {
		String no = order.optString("ORDER_NO", "");
		if (no.isEmpty()) {
			no = "D" + now().substring(0, 10).replace("-", "") + backend.nextId("");
		}
		order.put("ORDER_NO", no).put("ORDER_STATUS", 1).put("DRIVER_ID", driver.getString("USER_ID"))
				.put("CREATE_TIME", order.optString("CREATE_TIME", now())).put("UPDATE_TIME", now());
		JSONArray points = Backend.array(order, "deliverList");
		for (int i = 0; i < points.length(); i++) {
			JSONObject point = points.getJSONObject(i);
			point.put("DELIVER_ID", point.optString("DELIVER_ID", backend.nextId("P"))).put("SORT", point.optInt("SORT", i + 1))
					.put("TYPE", point.optInt("TYPE", i == 0 ? 1 : 2)).put("IS_FIRST", i == 0 ? 1 : 0)
					.put("IS_LAST", i == points.length() - 1 ? 1 : 0).put("POINT_STATUS", 0).put("EVIDENCE_IMG", "");
			if (point.getInt("TYPE") == 2 && !point.has("SERVICE_CODE")) {
				point.put("SERVICE_CODE", backend.code());
			}
		}
		Backend.array(backend.state, "orders").put(order);
		JSONObject from = end(order, true), to = end(order, false);
		String route = from.optString("CITY") + from.optString("DISTRICT") + " → " + to.optString("CITY") + to.optString("DISTRICT");
		String summary = route + "，" + order.optString("GOODS_NAME") + "，运费" + money(order.optDouble("REAL_TRANSPORT_COST", 0)) + "元";
		Backend.array(driver, "messages").put(new JSONObject().put("USERMESSAGE_ID", backend.nextId("M")).put("TITLE", "新订单")
				.put("SUMMARY", summary).put("CONTENT", "<p>订单 " + no + "</p><p>" + summary + "</p>").put("CREATE_TIME", now())
				.put("STATUS", "0").put("CONTENT_TYPE", "1").put("SOURCE_ID", no).put("SOURCE_TYPE", "1"));
		return no;
	}

	JSONObject find(String orderNo) throws Exception {
		for (JSONObject order : Backend.rows(Backend.array(backend.state, "orders"))) {
			if (order.getString("ORDER_NO").equals(orderNo)) {
				return order;
			}
		}
		return null;
	}

	/** The order ORDER_NO when it is offered to or taken by this driver, else null. */
	private JSONObject mine(Request request, JSONObject user) throws Exception {
		JSONObject order = find(request.get("ORDER_NO"));
		return order != null && order.optString("DRIVER_ID").equals(user.getString("USER_ID")) ? order : null;
	}

	private List<JSONObject> mine(JSONObject user) throws Exception {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject order : Backend.rows(Backend.array(backend.state, "orders"))) {
			if (order.optString("DRIVER_ID").equals(user.getString("USER_ID"))) {
				mine.add(order);
			}
		}
		return mine;
	}

	/** The first or the last point. */
	private static JSONObject end(JSONObject order, boolean first) throws Exception {
		JSONArray points = Backend.array(order, "deliverList");
		return points.length() == 0 ? new JSONObject() : points.getJSONObject(first ? 0 : points.length() - 1);
	}

	/** The driver's summary figures for getSimpleUserInfo, from his orders and the comments on them. */
	void stats(JSONObject user, JSONObject info) throws Exception {
		int comments = 0, good = 0, attitude = 0, taken = 0, today = 0;
		double money = 0;
		for (JSONObject order : mine(user)) {
			if (!order.optString("SHIPPER_COMMENT_LEVEL").isEmpty()) {
				comments++;
				good += "1".equals(order.getString("SHIPPER_COMMENT_LEVEL")) ? 1 : 0;
				attitude += Backend.number(order.optString("SERVICE_ATTITUDE_POINT"), 0);
			}
			if (order.getInt("ORDER_STATUS") >= 2) {
				taken++;
				if (order.optString("TAKE_TIME").startsWith(now().substring(0, 10))) {
					today++;
					money += order.optDouble("REAL_TRANSPORT_COST", 0);
				}
			}
		}
		info.put("EVALUATIONCOUNT", String.valueOf(comments)).put("HIGHPRAISERATE", String.valueOf(comments == 0 ? 0 : 100 * good / comments))
				.put("SERVICEATTITUDEPOINT", String.format(Locale.US, "%.1f", comments == 0 ? 0.0 : (double) attitude / comments))
				.put("TRANSACTIONCOUNT", String.valueOf(taken)).put("TRANSACTIONCOUNTTODATE", String.valueOf(today))
				.put("TRANSACTIONMONEY", money(money));
	}

	// ---- messages ----

	private JSONObject messages(Request request, JSONObject user) throws Exception {
		JSONArray list = new JSONArray();
		List<JSONObject> all = Backend.rows(Backend.array(user, "messages"));
		Collections.reverse(all);
		for (JSONObject message : all) {
			list.put(strings(message, MESSAGE));
		}
		return ok(list);
	}

	private JSONObject message(Request request, JSONObject user) throws Exception {
		for (JSONObject message : Backend.rows(Backend.array(user, "messages"))) {
			if (message.getString("USERMESSAGE_ID").equals(request.get("USERMESSAGE_ID"))) {
				return message;
			}
		}
		return null;
	}

	/** Read: STATUS becomes 1. */
	private JSONObject messageDetails(Request request, JSONObject user) throws Exception {
		JSONObject message = message(request, user);
		return message == null ? fail("消息不存在") : ok(strings(message.put("STATUS", "1"), "TITLE", "SUMMARY", "CONTENT"));
	}

	private JSONObject deleteMessage(Request request, JSONObject user) throws Exception {
		JSONArray messages = Backend.array(user, "messages");
		for (int i = 0; i < messages.length(); i++) {
			if (messages.getJSONObject(i).getString("USERMESSAGE_ID").equals(request.get("USERMESSAGE_ID"))) {
				messages.remove(i);
				return ok(null);
			}
		}
		return fail("消息不存在");
	}

	// ---- orders ----

	/** Every key present, as strings, the point numbers as ints; data {} on failures too. */
	private JSONObject details(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user);
		if (order == null) {
			return fail("订单不存在").put("data", new JSONObject());
		}
		JSONArray points = new JSONArray();
		for (JSONObject point : Backend.rows(Backend.array(order, "deliverList"))) {
			JSONObject out = strings(point, POINT);
			for (String key : POINT_INTS) {
				out.put(key, point.optInt(key, 0));
			}
			points.put(out);
		}
		return ok(strings(order, DETAIL).put("REAL_TRANSPORT_COST", money(order.optDouble("REAL_TRANSPORT_COST", 0)))
				.put("SHIPPER_IS_COMMENTED", order.optString("SHIPPER_COMMENT_LEVEL").isEmpty() ? "0" : "1")
				.put("DRIVER_IS_COMMENTED", order.optString("DRIVER_COMMENT_LEVEL").isEmpty() ? "0" : "1").put("deliverList", points));
	}

	/** Accepting an offer: the order is his (2) and his car on duty and full. */
	private JSONObject take(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user);
		if (order == null || !"1".equals(request.get("RESULTTYPE"))) {
			return fail("订单不存在");
		}
		if (order.getInt("ORDER_STATUS") != 1) {
			return fail(order.getInt("ORDER_STATUS") == -5 ? "订单已撤单" : "订单已不能接单");
		}
		order.put("ORDER_STATUS", 2).put("TAKE_TIME", now()).put("UPDATE_TIME", now());
		Backend.object(user, "car").put("DISPATCHSTATUS", "1").put("LOADSTATUS", "2");
		return ok(null);
	}

	/** After taking an order: each consignee gets his point's service code by SMS (to the log here). */
	private JSONObject notifyConsignees(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user);
		if (order == null || order.getInt("ORDER_STATUS") < 2) {
			return fail("订单不存在");
		}
		for (JSONObject point : Backend.rows(Backend.array(order, "deliverList"))) {
			if ("1".equals(request.get("ISSMS")) && point.has("SERVICE_CODE")) {
				Backend.log("SMS to " + point.optString("CONTACT_MOBILE") + ": " + point.getString("SERVICE_CODE"));
			}
		}
		return ok(null);
	}

	/** ISFINISH 1: settled (13) and negative; 2: taken and under way (2-11). Newest first, paged. */
	private JSONObject list(Request request, JSONObject user) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : mine(user)) {
			int status = order.getInt("ORDER_STATUS");
			if ("1".equals(request.get("ISFINISH")) ? status == 13 || status < 0 : status >= 2 && status < 13) {
				JSONObject from = end(order, true), to = end(order, false);
				rows.add(0, strings(order, "ORDER_NO", "ORDER_STATUS", "UPDATE_TIME")
						.put("REAL_TRANSPORT_COST", money(order.optDouble("REAL_TRANSPORT_COST", 0)))
						.put("FROMPROVINCE", from.optString("PROVINCE")).put("FROMCITY", from.optString("CITY"))
						.put("FROMDISTRICT", from.optString("DISTRICT")).put("FROMADDRESS", from.optString("CONTACT_ADDRESS"))
						.put("FROMADDRALIAS", from.optString("ADDR_ALIAS")).put("TOPROVINCE", to.optString("PROVINCE"))
						.put("TOCITY", to.optString("CITY")).put("TODISTRICT", to.optString("DISTRICT"))
						.put("TOADDRESS", to.optString("CONTACT_ADDRESS")).put("TOADDRALIAS", to.optString("ADDR_ALIAS")));
			}
		}
		return ok(null).put("PAGECOUNT", Backend.pageCount(rows.size(), request)).put("orderList", Backend.page(rows, request));
	}

	/** The point DELIVER_ID of the given type and status on an order under way, else null. */
	private static JSONObject point(JSONObject order, Request request, int type, int status) throws Exception {
		if (order == null || order.getInt("ORDER_STATUS") < 2 || order.getInt("ORDER_STATUS") >= 13) {
			return null;
		}
		for (JSONObject point : Backend.rows(Backend.array(order, "deliverList"))) {
			if (point.getString("DELIVER_ID").equals(request.get("DELIVER_ID"))) {
				return point.getInt("TYPE") == type && point.getInt("POINT_STATUS") == status ? point : null;
			}
		}
		return null;
	}

	/** The order's status from its points: 5/7 partly/all picked up, 9/11 partly/all arrived. */
	private static JSONObject advance(JSONObject order) throws Exception {
		int pickups = 0, picked = 0, unloads = 0, arrived = 0;
		for (JSONObject point : Backend.rows(Backend.array(order, "deliverList"))) {
			boolean done = point.getInt("POINT_STATUS") >= 1;
			if (point.getInt("TYPE") == 1) {
				pickups++;
				picked += done ? 1 : 0;
			} else {
				unloads++;
				arrived += done ? 1 : 0;
			}
		}
		int status = arrived > 0 ? (arrived == unloads ? 11 : 9) : picked > 0 ? (picked == pickups ? 7 : 5) : 2;
		order.put("ORDER_STATUS", status).put("UPDATE_TIME", now());
		return ok(null);
	}

	private JSONObject pickUp(Request request, JSONObject user) throws Exception {
		JSONObject point = point(mine(request, user), request, 1, 0);
		if (point == null) {
			return fail("该提货点不能提货");
		}
		if (request.get("EVIDENCE_IMG").isEmpty()) {
			return fail("请上传提货凭证");
		}
		point.put("POINT_STATUS", 1).put("EVIDENCE_IMG", request.get("EVIDENCE_IMG"));
		return advance(mine(request, user));
	}

	/** Only once everything is picked up (7, or 9 for the next point); the car is then empty. */
	private JSONObject arrive(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user), point = point(order, request, 2, 0);
		if (point == null || order.getInt("ORDER_STATUS") < 7) {
			return fail("该卸货点不能确认到达");
		}
		point.put("POINT_STATUS", 1);
		Backend.object(user, "car").put("LOADSTATUS", "0");
		return advance(order);
	}

	private JSONObject receipt(Request request, JSONObject user) throws Exception {
		JSONObject point = point(mine(request, user), request, 2, 1);
		if (point == null) {
			return fail("该卸货点不能上传回单");
		}
		if (!request.get("VALIDCODE").equals(point.optString("SERVICE_CODE"))) {
			return fail("服务验证码错误");
		}
		if (request.get("EVIDENCE_IMG").isEmpty()) {
			return fail("请上传回单");
		}
		point.put("POINT_STATUS", 2).put("EVIDENCE_IMG", request.get("EVIDENCE_IMG"));
		return advance(mine(request, user));
	}

	/** The receipt voucher of an order he has taken. */
	private JSONObject uploadReceipt(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user);
		if (order == null || order.getInt("ORDER_STATUS") < 2) {
			return fail("订单不存在");
		}
		if (request.get("RECEIPT_IMG").isEmpty()) {
			return fail("请上传回单");
		}
		order.put("RECEIPT_IMG", request.get("RECEIPT_IMG")).put("RECEIPT_TIME", now()).put("UPDATE_TIME", now());
		return ok(null);
	}

	// ---- comments ----

	/** The shippers' comments on this driver (level 1/2/3 stored, 0/1/2 shown here), newest first, paged. */
	private JSONObject commentsOnMe(Request request, JSONObject user) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : mine(user)) {
			if (!order.optString("SHIPPER_COMMENT_LEVEL").isEmpty()) {
				rows.add(0, new JSONObject().put("ORDER_NO", order.getString("ORDER_NO")).put("USERNAME", order.optString("SHIPPER_USERAME"))
						.put("HEADPHOTOURL", order.optString("SHIPPER_HEADPHOTOURL"))
						.put("SELLERCOMMENTLV", String.valueOf(order.getInt("SHIPPER_COMMENT_LEVEL") - 1))
						.put("SERVICEATTITUDEPOINT", order.optString("SERVICE_ATTITUDE_POINT"))
						.put("SELLERCOMMENT", order.optString("SHIPPER_COMMENT_CONTENT"))
						.put("SELLERCOMMENTTIME", order.optString("SHIPPER_COMMENT_TIME")));
			}
		}
		JSONObject info = new JSONObject();
		stats(user, info);
		return ok(new JSONObject().put("PAGECOUNT", Backend.pageCount(rows.size(), request)).put("TOTALCOUNT", rows.size())
				.put("userInfo", new JSONObject().put("SERVICEATTITUDEPOINT", info.getString("SERVICEATTITUDEPOINT"))
						.put("LEVEL", user.optString("POINTLEVEL", "0")))
				.put("orderComments", Backend.page(rows, request)));
	}

	private JSONObject commentOnOrder(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user);
		if (order == null || order.optString("SHIPPER_COMMENT_LEVEL").isEmpty()) {
			return fail("该订单暂无评价");
		}
		return ok(strings(order, "ORDER_NO", "SHIPPER_USERAME", "SHIPPER_HEADPHOTOURL", "SHIPPER_COMMENT_LEVEL", "SERVICE_ATTITUDE_POINT",
				"SHIPPER_COMMENT_CONTENT", "SHIPPER_COMMENT_TIME"));
	}

	/** The driver rates the shipper once, on an arrived or settled order. */
	private JSONObject commentOnShipper(Request request, JSONObject user) throws Exception {
		JSONObject order = mine(request, user);
		if (order == null || order.getInt("ORDER_STATUS") < 11) {
			return fail("订单未完成，不能评价");
		}
		if (!order.optString("DRIVER_COMMENT_LEVEL").isEmpty()) {
			return fail("该订单已评价");
		}
		if (!request.get("COMMENTLV").matches("[012]")) {
			return fail("请选择评价类型");
		}
		order.put("DRIVER_COMMENT_LEVEL", request.get("COMMENTLV")).put("DRIVER_COMMENT_CONTENT", request.get("COMMENT"))
				.put("DRIVER_SERVICE_ATTITUDE_POINT", request.get("SERVICEATTITUDEPOINT"))
				.put("DRIVER_TRANSPORTATION_COST_POINT", request.get("TRANSPORTATIONCOSTPOINT"))
				.put("DRIVER_TRANSPORT_LIMITATION_POINT", request.get("TRANSPORTLIMITATIONPOINT"))
				.put("DRIVER_GOODS_SAFETY_POINT", request.get("GOODSSAFETYPOINT")).put("DRIVER_COMMENT_TIME", now());
		return ok(null);
	}
}
