/*
 * Holds the state of a payout-method screen: the chosen payout method and a file name read from a
 * Bundle, and a masked deposit account taken from the first cached Archtics posting policy. The
 * constructor fills these once, and the presenter then reads them through getters and changes them
 * through setters. Only setDepositAccountLastDigits touches the resultChanged flag, so the flag
 * tracks changes to the deposit digits alone, not to the payout method or account type.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.text.TextUtils;

import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Module that stores the payout method and deposit account data
 *
 **/
class PaymentMethodModel  {
    /**
     * Coverage probe array shared by every instance and filled lazily by $jacocoInit.
     */
    private static transient boolean[] $jacocoData;

    private String chosenPayoutMethod;
    private String mDepositAccountLastDigits;
    private String fileName;
    /**
     * Starts false and is changed only by setDepositAccountLastDigits. The presenter reports it
     * when the screen is closed.
     */
    private boolean resultChanged;
    private TmxSetupPaymentAccountView.PaymentType mDepositAccountType;

    PaymentMethodModel(Bundle bundle) {
        boolean[] probes = $jacocoInit();
        this.resultChanged = false;
        // With no bundle, chosenPayoutMethod and fileName stay null. With one, a missing
        // payout_method becomes "", but a missing resale_tickets still gives null.
        if (bundle == null) {
            probes[0] = true;
        } else {
            probes[1] = true;
            this.chosenPayoutMethod = bundle.getString("payout_method", "");
            probes[2] = true;
            this.fileName = bundle.getString("resale_tickets");
            probes[3] = true;
        }
        List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> allPostingPolicies = PostingPolicyCache.getInstance().getPostingPolicyArchtics();
        probes[4] = true;
        // Only the first cached policy is used. A null or empty cache, or a policy without a
        // deposit account, leaves both deposit fields null.
        TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy postingPolicy = null;
        if (allPostingPolicies == null) {
            probes[5] = true;
        } else if (allPostingPolicies.isEmpty()) {
            probes[6] = true;
        } else {
            probes[7] = true;
            postingPolicy = allPostingPolicies.get(0);
            probes[8] = true;
        }
        if (postingPolicy == null) {
            probes[9] = true;
        } else if (postingPolicy.mDepositAccount == null) {
            probes[10] = true;
        } else {
            String lastDigits = postingPolicy.mDepositAccount.mLastDigits;
            probes[11] = true;
            // A null or empty digit string leaves both deposit fields unset, so the type is ACH
            // only when masked digits exist. For example, "4321" is stored as "***4321".
            if (TextUtils.isEmpty(lastDigits)) {
                probes[12] = true;
            } else {
                probes[13] = true;
                this.mDepositAccountLastDigits = String.format("***%s", lastDigits);
                this.mDepositAccountType = TmxSetupPaymentAccountView.PaymentType.ACH;
                probes[14] = true;
            }
        }
        probes[15] = true;
    }

    boolean getResultChanged() {
        boolean[] probes = $jacocoInit();
        boolean changed = this.resultChanged;
        probes[16] = true;
        return changed;
    }

    String getFileName() {
        boolean[] probes = $jacocoInit();
        String name = this.fileName;
        probes[17] = true;
        return name;
    }

    TmxSetupPaymentAccountView.PaymentType getDepositAccountType() {
        boolean[] probes = $jacocoInit();
        TmxSetupPaymentAccountView.PaymentType paymentType = this.mDepositAccountType;
        probes[18] = true;
        return paymentType;
    }

    String getChosenPayoutMethod() {
        boolean[] probes = $jacocoInit();
        String method = this.chosenPayoutMethod;
        probes[19] = true;
        return method;
    }

    String getDepositAccountLastDigits() {
        boolean[] probes = $jacocoInit();
        String lastDigits = this.mDepositAccountLastDigits;
        probes[20] = true;
        return lastDigits;
    }

    /**
     * Digits stored where none were held count as a change. A value that matches ignoring case
     * clears resultChanged, even if an earlier call had set it.
     */
    void setDepositAccountLastDigits(String depositAccountLastDigits) {
        boolean[] probes = $jacocoInit();
        // The comparison is against the stored value, which may be masked. With "***4321" held,
        // passing "***4321" clears the flag, while passing "4321" stores "4321" unmasked and sets
        // the flag.
        if (this.mDepositAccountLastDigits != null && this.mDepositAccountLastDigits.equalsIgnoreCase(depositAccountLastDigits)) {
            this.resultChanged = false;
            probes[22] = true;
        } else {
            this.mDepositAccountLastDigits = depositAccountLastDigits;
            this.resultChanged = true;
            probes[21] = true;
        }
        probes[23] = true;
    }

    void setDepositAccountType(TmxSetupPaymentAccountView.PaymentType paymentType) {
        boolean[] probes = $jacocoInit();
        this.mDepositAccountType = paymentType;
        probes[24] = true;
    }

    void setChosenPayoutMethod(String newMethod) {
        boolean[] probes = $jacocoInit();
        this.chosenPayoutMethod = newMethod;
        probes[25] = true;
    }

    /**
     * Returns the cached probe array, fetching it once per class from the JaCoCo offline runtime.
     * Each probes[i] = true elsewhere records that one branch ran.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] newProbes = Offline.getProbes(7751466374300535488L, "com/dranotix/presencesdk/resale/PaymentMethodModel", 26);
        $jacocoData = newProbes;
        return newProbes;
    }
}
