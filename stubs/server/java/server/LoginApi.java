// Endpoints: login and the member's account.
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LoginApi {
	// The newest app version the server offers.
	private static final String VERSION = "1.0";

	static void register(StubServer s) {
		final State st = s.state();
		// Phones whose bind code was checked, waiting for login&bind.
		final Set<String> bound = new HashSet<>();
		s.on("login", "index", r -> {
			Member m = st.byPhone(String.valueOf(r.p("info")));
			if (m == null || m.passwd == null || !m.passwd.equals(r.p("passwd"))) return Reply.err("账号或密码错误");
			st.login(m);
			return Reply.okMsg("登录成功", st.loginData(m));
		});
		s.on("login", "get_sms_code", r -> {
			if (!phone(r.p("phone"))) return Reply.err("请输入正确的手机号码");
			if (st.byPhone(r.p("phone")) != null) return Reply.err("该手机号已注册");
			st.sendSms(r.p("phone"));
			return Reply.ok("");
		});
		s.on("login", "register", r -> {
			String phone = r.p("phone"), passwd = r.p("passwd");
			if (!phone(phone)) return Reply.err("请输入正确的手机号码");
			if (st.byPhone(phone) != null) return Reply.err("该手机号已注册");
			if (passwd == null || passwd.length() < 6 || passwd.length() > 20) return Reply.err("请输入6-20位密码");
			if (!st.checkSms(phone, r.p("code"))) return Reply.err("验证码错误");
			st.register(phone, passwd);
			return Reply.okMsg("注册成功", "");
		});
		// Codes for the login password and, with type 2, the pay password of a registered phone.
		s.on("login", "retrieve_sms", r -> {
			if (st.byPhone(String.valueOf(r.p("phone"))) == null) return Reply.err("该手机号未注册");
			st.sendSms(r.p("phone"));
			return Reply.ok("");
		});
		s.on("login", "retrieve_passwd", r -> retrieve(st, r, false));
		s.on("login", "retrieve_pay_passwd", r -> retrieve(st, r, true));
		s.on("login", "send_sms", r -> {
			if (!phone(r.p("phone"))) return Reply.err("请输入正确的手机号码");
			st.sendSms(r.p("phone"));
			return Reply.ok("");
		});
		s.on("login", "bind_sms", r -> {
			if (!st.checkSms(r.p("phone"), r.p("code"))) return Reply.err("验证码错误");
			synchronized (bound) {
				bound.add(r.p("phone"));
			}
			return Reply.ok("");
		});
		// Binds a third-party account to the checked phone (a new member if the phone is new) and logs in.
		s.on("login", "bind", r -> {
			String phone = r.p("phone");
			synchronized (bound) {
				if (!bound.remove(phone)) return Reply.err("请先验证手机号");
			}
			Member m = st.byPhone(phone);
			if (m == null) {
				m = st.register(phone, null);
				Object name = new Gson().fromJson(r.p("openinfo"), Map.class).get("name");
				if (name != null && !name.toString().isEmpty()) m.member_name = name.toString();
			}
			m.extra.put(r.p("opentype") + "_openid", r.p("openid"));
			st.login(m);
			return Reply.okMsg("登录成功", st.loginData(m));
		});
		s.on("member_index", "my_account", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			return Reply.ok(Reply.map("member_name", m.member_name, "available_predeposit", m.available_predeposit,
					"member_phone", m.phone, "member_email", m.email, "is_auth", m.is_auth));
		});
		// A recharge waits for its payment: the balance changes only when a payment is confirmed, which the billing stand-ins never do.
		s.on("member_index", "recharge", r -> {
			Member m = r.member();
			if (m == null) return withData(Reply.login());
			String payment = String.valueOf(r.p("payment"));
			if (!payment.matches("alipay|wxpay|unionpay")) return withData(Reply.err("请选择付款方式"));
			double amount = Reply.num(r.p("amount"));
			if (amount <= 0) return withData(Reply.err("请选择充值金额"));
			String sn = "R" + st.nextId();
			String money = Reply.money(amount);
			m.list("recharges").add(Reply.map("pay_sn", sn, "amount", money, "payment", payment, "state", "unpaid",
					"invoice_type", r.p("invoice_type"), "invoice_title", r.p("invoice_title"),
					"invoice_content", r.p("invoice_content"), "address_id", r.p("address_id")));
			long now = System.currentTimeMillis() / 1000;
			return Reply.ok(Reply.map("pay_sn", sn,
					"info", "out_trade_no=\"" + sn + "\"&subject=\"账户充值\"&total_fee=\"" + money + "\"",
					"tn", sn, "prepayid", "wx" + sn, "noncestr", Long.toHexString(now) + sn,
					"timestamp", String.valueOf(now), "sign", Integer.toHexString((sn + money + now).hashCode())));
		});
		s.on("member_index", "income_list", r -> {
			Member m = r.member();
			return m == null ? Reply.login() : Reply.ok(Reply.map("income_list", m.list("trades")));
		});
		// The alipay, wxpay or unionpay account the member's money is paid out to.
		s.on("member_index", "pay_account", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			String type = String.valueOf(r.p("type")), name = r.p("name");
			if (!type.matches("alipay|wxpay|unionpay")) return Reply.err("账号类型错误");
			if (name == null || name.trim().isEmpty()) return Reply.err("请输入账号");
			m.extra.put(type + "_account", name.trim());
			return Reply.okMsg("设置成功", "");
		});
		s.on("member_index", "modify_name", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			String name = r.p("name");
			if (name == null || name.trim().isEmpty()) return Reply.err("请输入昵称");
			m.member_name = name.trim();
			return Reply.okMsg("修改成功", "");
		});
		s.on("member_index", "modify_email", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			String email = r.p("email");
			if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.err("请输入正确的邮箱");
			m.email = email;
			return Reply.okMsg("修改成功", "");
		});
		s.on("member_index", "modify_passwd", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			if (m.passwd != null && !m.passwd.equals(r.p("old_passwd"))) return Reply.err("原密码错误");
			if (!passwd(r.p("passwd"))) return Reply.err("请输入6-20位密码");
			m.passwd = r.p("passwd");
			return Reply.okMsg("修改成功", "");
		});
		// Sets the pay password; changing one needs the old one.
		s.on("member_index", "pay_passwd", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			if (m.pay_passwd != null && !m.pay_passwd.equals(r.p("old_passwd"))) return Reply.err("原支付密码错误");
			if (!passwd(r.p("passwd"))) return Reply.err("请输入6-20位密码");
			m.pay_passwd = r.p("passwd");
			return Reply.okMsg("设置成功", "");
		});
		// A real-name check: name, ID number and the ID card's two sides (kept from the last try when not sent again).
		s.on("member_index", "auth", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			String name = r.p("name"), card = r.p("card");
			if (name == null || name.trim().isEmpty()) return Reply.err("请填写姓名");
			if (card == null || !card.matches("\\d{17}[\\dXx]|\\d{15}")) return Reply.err("请填写正确的身份证号码");
			@SuppressWarnings("unchecked")
			Map<String, Object> old = (Map<String, Object>) m.extra.get("auth");
			List<Upload> files = r.files();
			if (files.size() < 2 && old == null) return Reply.err("请上传身份证的正反面照");
			m.extra.put("auth", Reply.map("member_truename", name.trim(), "member_idcard", card,
					"front_idcard", files.size() > 0 ? files.get(0).url : old.get("front_idcard"),
					"back_idcard", files.size() > 1 ? files.get(1).url : old.get("back_idcard")));
			m.is_auth = "2";
			return Reply.okMsg("提交成功", "");
		});
		s.on("member_index", "auth_info", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			Object auth = m.extra.get("auth");
			return auth == null ? Reply.err("尚未提交实名认证") : Reply.ok(auth);
		});
		// The pay password check before paying or changing the pay accounts.
		s.on("member_index", "validate_passwd", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			if (m.pay_passwd == null) return Reply.err("请先设置支付密码");
			return m.pay_passwd.equals(r.p("passwd")) ? Reply.ok("") : Reply.err("支付密码错误");
		});
		s.on("order_services", "invoice_content", r -> r.member() == null ? Reply.login() : Reply.ok(st.seed("invoice_contents")));
		s.on("member_setting", "feedback_content", r -> Reply.ok(st.seed("feedback_contents")));
		s.on("member_setting", "feedback", r -> {
			String type = r.p("type"), content = r.p("content");
			if (st.find("feedback_contents", "feedback_content", String.valueOf(type)) == null) return Reply.err("请选择反馈类型");
			if (content == null || content.trim().isEmpty()) return Reply.err("请输入反馈内容");
			st.seed("feedback").add(Reply.map("type", type, "content", content.trim(),
					"time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			return Reply.okMsg("提交成功", "");
		});
		s.on("member_setting", "version_update", r -> "android".equals(r.p("client"))
				? Reply.ok(Reply.map("apk_version", VERSION)) : Reply.err("不支持的客户端"));
	}

	private static boolean phone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	private static boolean passwd(String passwd) {
		return passwd != null && passwd.length() >= 6 && passwd.length() <= 20;
	}

	private static Object retrieve(State st, Req r, boolean pay) {
		Member m = st.byPhone(String.valueOf(r.p("phone")));
		if (m == null) return Reply.err("该手机号未注册");
		if (!st.checkSms(r.p("phone"), r.p("code"))) return Reply.err("验证码错误");
		if (!passwd(r.p("passwd"))) return Reply.err("请输入6-20位密码");
		if (pay) m.pay_passwd = r.p("passwd");
		else m.passwd = r.p("passwd");
		return Reply.okMsg("密码已重置", "");
	}

	// The recharge reply's data is read before its code, so an error carries one too.
	private static Map<String, Object> withData(Map<String, Object> reply) {
		reply.put("data", "");
		return reply;
	}
}
