/*
 * Gson model for the payment-method list reply; data is null if the key is absent.
 */
package com.jalvabex.models.response;

import java.util.List;

public class FetchPaymentMethods {

    private boolean success;
    private List<PaymentMethods> data;

    public boolean isSuccess() {
        return success;
    }

    public List<PaymentMethods> getData() {
        return data;
    }
}
