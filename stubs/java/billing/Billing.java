package billing;

/**
 * Stand-in for the payment services the pay screens use (Alipay, WeChat pay): nothing is charged
 * and every payment answers unpaid, unless a test has set it paid with its own call.
 */
public class Billing {
	private static boolean paid = false;

	/** Only a test calls this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays amount (yuan) for the order by way ("zfb" or "weixin"); true when it was paid. */
	public static boolean pay(String way, String order, double amount) {
		return paid;
	}
}
