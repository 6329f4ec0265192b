/*
 * Stand-in for Google Play's billing service interface (com.android.vending.billing.IInAppBillingService,
 * in com.android.billingclient:billing, which is not served), that the anjlab BillingProcessor binds to.
 * There is no Play Store on this machine: no binder gives a service, so BillingProcessor stays
 * uninitialised and its purchase() does nothing; no purchase is ever paid here.
 */
package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {

    abstract class Stub {

        public static IInAppBillingService asInterface(IBinder binder) {
            return null;
        }
    }
}
