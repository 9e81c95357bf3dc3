// Stand-in for the host app's payment counter: shows the order it was opened with (extras) and
// takes no payment; leaving it returns RESULT_CANCELED, i.e. the order stays unpaid.
package com.velralio.paymentimpl;

import com.velralio.activity.others.StandInScreen;

public class DefaultPaymentCounterImpl extends StandInScreen {

    @Override
    protected String screenTitle() {
        return "Payment counter (no payment is taken here)";
    }
}
