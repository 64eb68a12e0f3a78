package stubs;

/**
 * Stands in for a billing service (the app store's payment provider), which no registry serves
 * and these machines do not reach. It never takes a payment: every purchase answers unpaid.
 * Only code among the tests (package stubs, src/test/java) can set the paid answer.
 */
public final class Billing {

    /** Set by test code alone; nothing in the app writes it. */
    static boolean paid;

    private Billing() {
    }

    /** Asks to take the subscription payment of the customer; true only when it was paid. */
    public static boolean purchase(String customerId) {
        return paid;
    }
}
