package stubs;

/** Test-only switch of the billing stand-in's answer (the app has no way to set it). */
public final class BillingHook {

    private BillingHook() {
    }

    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }
}
