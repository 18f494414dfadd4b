// Endpoints: login and the member's account.
package server;

class LoginApi {
	static void register(StubServer s) {
		final State st = s.state();
		// The pay password check before paying or changing the pay accounts.
		s.on("member_index", "validate_passwd", r -> {
			Member m = r.member();
			if (m == null) return Reply.login();
			if (m.pay_passwd == null) return Reply.err("请先设置支付密码");
			return m.pay_passwd.equals(r.p("passwd")) ? Reply.ok("") : Reply.err("支付密码错误");
		});
		s.on("order_services", "invoice_content", r -> r.member() == null ? Reply.login() : Reply.ok(st.seed("invoice_contents")));
	}
}
