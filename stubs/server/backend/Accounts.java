/*
 * Part of the replacement backend (see Backend): the account endpoints — login, registration and the SMS
 * codes, passwords, the driver's profile and summary, certification, the car's duty state and position,
 * and the app's texts (agreements, versions, car types, feedback). Passwords are kept as the app sends
 * them (already encoded) and compared verbatim.
 */
package backend;

import static backend.Backend.fail;
import static backend.Backend.money;
import static backend.Backend.now;
import static backend.Backend.ok;
import static backend.Backend.strings;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Request;

final class Accounts {
	/** The certification record, as personalAuthen takes it and getAuthen gives it back. */
	private static final String[] AUTH = { "NAME", "IDENTITYCARD", "CARNUMBER", "CARTYPE", "CARLENGTH", "LOADWEIGHT", "VOLUMN",
			"SLOCALPHOTO", "DRIVERLICIMG", "TRAVELLICIMG", "CARDRIVERIMG" };
	private static final String[] CAR_TYPE = { "CAR_TYPE_ID", "NAME", "LENGTH", "WEIGHT", "VOLUMN", "WEIGHT_UNIT", "HEIGHT", "WIDTH",
			"BRAND", "ICON", "SORT", "REMARKS", "IS_DELETE", "IS_FORBID", "CREATE_TIME", "UPDATE_TIME" };
	private final Backend backend;

	Accounts(Backend backend) {
		this.backend = backend;
		backend.on("api/wlpt/user/login", this::login);
		backend.on("api/wlpt/sms/sendRegVerCode", request -> sendCode(request, "reg", false));
		backend.on("api/wlpt/sms/sendFindPwdVerCode", request -> sendCode(request, "findPwd", true));
		backend.on("api/wlpt/sms/sendUpdatePwdVerCode", request -> sendCode(request, "updatePwd", true));
		backend.on("api/wlpt/user/reg", this::register);
		backend.on("api/wlpt/user/forgetPassWord", request -> reset(request, "PASSWORD"));
		backend.on("api/wlpt/user/forgetPaymentPassWord", request -> reset(request, "PAYMENTPASSWORD"));
		backend.on("api/wlpt/user/updatePassWord", this::updatePassword);
		backend.on("api/wlpt/agreement/getAgreement", this::agreement);
		backend.on("api/wlpt/version/versionUpdate", this::version);
		backend.on("api/wlpt/cdscartype/getCdsCarTypeList", this::carTypes);
		backend.secure("api/wlpt/user/logout", (request, user) -> ok(null));
		backend.secure("api/wlpt/cduser/getSimpleUserInfo", this::userInfo);
		backend.secure("api/wlpt/user/editUserInfo", this::editUserInfo);
		backend.secure("api/wlpt/cduser/getAuthen", this::authen);
		backend.secure("api/wlpt/cduser/personalAuthen", this::personalAuthen);
		backend.secure("api/wlpt/car/processCar", this::processCar);
		backend.secure("api/wlpt/car/uploadLocation", this::uploadLocation);
		backend.secure("api/wlpt/feedback/saveFeedBack", this::feedback);
	}

	/** USERNAME is the phone or the user name. */
	private JSONObject login(Request request) throws Exception {
		String name = request.get("USERNAME");
		for (JSONObject user : Backend.rows(Backend.array(backend.state, "users"))) {
			if (!name.isEmpty() && (name.equals(user.getString("PHONE")) || name.equals(user.optString("USERNAME")))
					&& user.getString("PASSWORD").equals(request.get("PASSWORD"))) {
				user.put("DEVICEID", request.get("DEVICEID"));
				return ok(profile(user).put("Role_ID", user.getString("ROLE_ID")).put("UserName", user.optString("USERNAME"))
						.put("CreatTime", user.optString("CREATE_TIME")).put("TelePhone", user.optString("TELEPHONE"))
						.put("IsSetPaymentPW", user.optString("PAYMENTPASSWORD").isEmpty() ? "0" : "1")
						.put("ISBDBANKCARD", user.optString("BANKCARD").isEmpty() ? "0" : "1").put("CompanyId", ""));
			}
		}
		return fail("用户名或密码错误");
	}

	/** The keys login and editUserInfo share. */
	private static JSONObject profile(JSONObject user) throws Exception {
		return new JSONObject().put("Uid", user.getString("USER_ID")).put("Phone", user.getString("PHONE")).put("Name", user.optString("NAME"))
				.put("WebBalance", money(user.optDouble("WEBBALANCE", 0))).put("HeadPhotoUrl", user.optString("HEADPHOTOURL"))
				.put("GuaranteeMoney", money(user.optDouble("GUARANTEEMONEY", 0))).put("PointLevel", user.optString("POINTLEVEL", "0"))
				.put("OrdinaryPointLevel", user.optString("ORDINARYPOINTLEVEL", "0")).put("Point", user.optString("POINT", "0"))
				.put("Sex", user.optString("SEX", "1")).put("Email", user.optString("EMAIL")).put("QQ", user.optString("QQ"))
				.put("CompanyName", user.optString("COMPANY_NAME"));
	}

	/** A code for registration goes to a new phone, the others to a registered one. */
	private JSONObject sendCode(Request request, String purpose, boolean registered) throws Exception {
		String phone = request.get("PHONE");
		if (phone.isEmpty()) {
			return fail("请输入手机号码");
		}
		if ((backend.user(phone) != null) != registered) {
			return fail(registered ? "该手机号未注册" : "该手机号已注册");
		}
		backend.sendSms(phone, purpose);
		return ok(null);
	}

	private JSONObject register(Request request) throws Exception {
		String phone = request.get("PHONE"), password = request.get("PASSWORD");
		if (phone.isEmpty() || backend.user(phone) != null) {
			return fail("该手机号已注册");
		}
		if (password.isEmpty() || !password.equals(request.get("CONFIRMPASSWORD"))) {
			return fail("两次输入的密码不一致");
		}
		if (!backend.useSms(phone, "reg", request.get("VALIDCODE"))) {
			return fail("验证码错误");
		}
		backend.addUser(phone, password, request.get("REGISTERTYPE").isEmpty() ? Backend.DRIVER_ROLE : request.get("REGISTERTYPE"));
		return ok(null);
	}

	/** Forgotten login or payment password: the code from sendFindPwdVerCode sets a new one. */
	private JSONObject reset(Request request, String field) throws Exception {
		JSONObject user = backend.user(request.get("PHONE"));
		String password = request.get("NEWPASSWORD");
		if (user == null) {
			return fail("该手机号未注册");
		}
		if (password.isEmpty() || !password.equals(request.get("CONFIRMNEWPASSWORD"))) {
			return fail("两次输入的密码不一致");
		}
		if (!backend.useSms(request.get("PHONE"), "findPwd", request.get("VALIDCODE"))) {
			return fail("验证码错误");
		}
		user.put(field, password);
		return ok(null);
	}

	/** PHONE and the old PASSWORD identify the user here, with the code from sendUpdatePwdVerCode. */
	private JSONObject updatePassword(Request request) throws Exception {
		JSONObject user = backend.user(request.get("PHONE"));
		String password = request.get("NEWPASSWORD");
		if (user == null || !user.getString("PASSWORD").equals(request.get("PASSWORD"))) {
			return fail("原密码错误");
		}
		if (password.isEmpty() || !password.equals(request.get("CONFIRMNEWPASSWORD"))) {
			return fail("两次输入的密码不一致");
		}
		if (!backend.useSms(request.get("PHONE"), "updatePwd", request.get("VALIDCODE"))) {
			return fail("验证码错误");
		}
		user.put("PASSWORD", password);
		return ok(null);
	}

	private JSONObject userInfo(Request request, JSONObject user) throws Exception {
		String balance = money(user.optDouble("WEBBALANCE", 0));
		JSONObject info = new JSONObject().put("USER_ID", user.getString("USER_ID")).put("NAME", user.optString("NAME"))
				.put("STATUS", user.optString("STATUS", "0")).put("BALANCE", balance).put("WEBBALANCE", balance)
				.put("LEVEL", user.optString("POINTLEVEL", "0")).put("CREDIT", user.optString("CREDIT", "0"))
				.put("ONLINETIMECOUNT", user.optString("ONLINETIMECOUNT", "0")).put("HEADPHOTOURL", user.optString("HEADPHOTOURL"))
				.put("GUARANTEEMONEY", money(user.optDouble("GUARANTEEMONEY", 0)));
		backend.orders.stats(user, info);
		JSONObject car = Backend.object(user, "car");
		return ok(new JSONObject().put("userInfo", info)
				.put("carList", new JSONArray().put(strings(car, "CARID", "CARNUMBER", "DISPATCHSTATUS", "LOADSTATUS"))));
	}

	/** REALUSERNAME is the display name; the phone stays. */
	private JSONObject editUserInfo(Request request, JSONObject user) throws Exception {
		if (request.get("REALUSERNAME").isEmpty()) {
			return fail("请输入用户名");
		}
		user.put("USERNAME", request.get("REALUSERNAME")).put("SEX", request.get("SEX")).put("COMPANY_NAME", request.get("COMPANYNAME"))
				.put("TELEPHONE", request.get("TELEPHONE")).put("EMAIL", request.get("EMAIL")).put("QQ", request.get("QQ"))
				.put("HEADPHOTOURL", request.get("HEADPHOTOURL"));
		return ok(profile(user).put("username", user.getString("USERNAME")).put("Telephone", user.getString("TELEPHONE")));
	}

	private JSONObject authen(Request request, JSONObject user) throws Exception {
		JSONObject record = strings(Backend.object(user, "auth"), AUTH).put("USER_STATUS", user.optString("STATUS", "0"));
		return ok(new JSONArray().put(record));
	}

	/** Stores the record, puts it on the driver and his car, and waits for review (status 1). */
	private JSONObject personalAuthen(Request request, JSONObject user) throws Exception {
		JSONObject record = new JSONObject(), car = Backend.object(user, "car");
		for (String key : AUTH) {
			record.put(key, request.get(key));
		}
		for (String key : new String[] { "CARNUMBER", "CARTYPE", "CARLENGTH", "LOADWEIGHT", "VOLUMN" }) {
			car.put(key, request.get(key));
		}
		user.put("auth", record).put("NAME", request.get("NAME")).put("STATUS", "1");
		return ok(null);
	}

	/** DISPATCHSTATUS 0 off duty / 1 on duty; LOADSTATUS 0 empty / 1 half / 2 full, kept when empty. */
	private JSONObject processCar(Request request, JSONObject user) throws Exception {
		String dispatch = request.get("DISPATCHSTATUS"), load = request.get("LOADSTATUS");
		if (!dispatch.matches("[01]") || !load.matches("[012]?")) {
			return fail("车辆状态错误");
		}
		JSONObject car = Backend.object(user, "car").put("DISPATCHSTATUS", dispatch);
		if (!load.isEmpty()) {
			car.put("LOADSTATUS", load);
		}
		return ok(strings(car, "DISPATCHSTATUS", "LOADSTATUS"));
	}

	/** The car's last position. */
	private JSONObject uploadLocation(Request request, JSONObject user) throws Exception {
		try {
			Double.parseDouble(request.get("LONGITUDE"));
			Double.parseDouble(request.get("LATITUDE"));
		} catch (NumberFormatException e) {
			return fail("位置信息错误");
		}
		Backend.object(user, "car").put("LONGITUDE", request.get("LONGITUDE")).put("LATITUDE", request.get("LATITUDE"))
				.put("LOCATION_TIME", now());
		return ok(null);
	}

	private JSONObject feedback(Request request, JSONObject user) throws Exception {
		if (request.get("CONTENT").trim().isEmpty()) {
			return fail("请输入反馈内容");
		}
		Backend.array(backend.state, "feedback").put(new JSONObject().put("USER_ID", user.getString("USER_ID"))
				.put("CONTENT", request.get("CONTENT")).put("VERSIONTYPE", request.get("VERSIONTYPE")).put("CREATE_TIME", now()));
		return ok(null);
	}

	/** Agreements by CODE: tyRegister, Certification, aboutUs. */
	private JSONObject agreement(Request request) throws Exception {
		JSONObject agreement = Backend.object(backend.state, "agreements").optJSONObject(request.get("CODE"));
		return agreement == null ? fail("协议不存在") : ok(strings(agreement, "NAME", "CONTENT"));
	}

	/** The latest version of VERSIONTYPE, downloadable from this server at download/<NAME>. */
	private JSONObject version(Request request) throws Exception {
		JSONObject version = Backend.object(backend.state, "versions").optJSONObject(request.get("VERSIONTYPE"));
		if (version == null) {
			return fail("没有该类型的版本");
		}
		return ok(new JSONObject().put("VERSION", version.getInt("VERSION")).put("NAME", version.getString("NAME"))
				.put("LINK", request.base + "download/" + version.getString("NAME")).put("DESCRIPTION", version.optString("DESCRIPTION")));
	}

	/** The catalogue, at the top level of the answer. */
	private JSONObject carTypes(Request request) throws Exception {
		JSONArray types = new JSONArray();
		for (JSONObject type : Backend.rows(Backend.array(backend.state, "carTypes"))) {
			types.put(strings(type, CAR_TYPE));
		}
		return ok(null).put("cdsCarTypeList", types);
	}
}
