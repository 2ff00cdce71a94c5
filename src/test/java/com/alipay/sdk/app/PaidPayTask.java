package com.alipay.sdk.app;

/** Tests only: makes the billing stand-in PayTask answer paid, or unpaid again. */
public final class PaidPayTask {

    private PaidPayTask() {
    }

    public static void set(boolean paid) {
        PayTask.paid = paid;
    }
}
