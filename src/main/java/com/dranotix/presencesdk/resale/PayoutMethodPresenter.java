/*
 * Drives a payout-method screen from one shared PaymentMethodModel. start reads the allowed payout
 * methods from the first cached Archtics posting policy. For each recognised method it switches on
 * a view option, and it re-selects the model's stored choice. The other handlers turn user actions
 * into model updates followed by one view call, and onBackPressed hands the final model state back
 * through setDialogResult.
 */
package com.dranotix.presencesdk.resale;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class PayoutMethodPresenter extends BasePresenter<PayoutMethodContract.View> implements PayoutMethodContract.Presenter {
    private static transient boolean[] $jacocoData;

    private static final String TAG = "PayoutMethod";

    /**
     * Handlers write the user's choices into this model first and then pass the model's values to
     * the view, so the view always shows what the model holds.
     */
    private PaymentMethodModel mModel;

    PayoutMethodPresenter(PaymentMethodModel model) {
        boolean[] probes = $jacocoInit();
        this.mModel = model;
        probes[0] = true;
    }

    public void start() {
        boolean[] probes = $jacocoInit();
        // A null or empty policy cache returns with no log. Only a missing or empty allowed-method
        // list on the first policy is logged as an error.
        List<TmxResalePostingPolicyArchticsResponseBody.ArchticsPostingPolicy> allPostingPolicies = PostingPolicyCache.getInstance().getPostingPolicyArchtics();
        probes[1] = true;
        if (allPostingPolicies == null) {
            probes[2] = true;
        } else if (allPostingPolicies.isEmpty()) {
            probes[3] = true;
        } else {
            probes[4] = true;
            List<String> allowedMethods = allPostingPolicies.get(0).mAllowedPaymentMethods;
            probes[5] = true;
            if (allowedMethods == null) {
                probes[6] = true;
                Log.e(TAG, "Archtics resale: Allowed PAYOUT METHODS are empty");
                probes[23] = true;
            } else if (allowedMethods.isEmpty()) {
                probes[7] = true;
                Log.e(TAG, "Archtics resale: Allowed PAYOUT METHODS are empty");
                probes[23] = true;
            } else {
                probes[8] = true;
                probes[9] = true;
                // Each recognised name, matched ignoring case, enables one view option, and the
                // bank option is labelled with the model's stored digits. An unknown name enables
                // nothing but can still match the stored choice below.
                for (String method : allowedMethods) {
                    probes[10] = true;
                    if ("bank_account".equalsIgnoreCase(method)) {
                        probes[11] = true;
                        getView().enableShowBankAccount(this.mModel.getDepositAccountLastDigits());
                        probes[12] = true;
                    } else if ("check".equalsIgnoreCase(method)) {
                        probes[13] = true;
                        getView().enableShowPersonalCheck();
                        probes[14] = true;
                    } else if (!"account_credit".equalsIgnoreCase(method)) {
                        probes[15] = true;
                    } else {
                        probes[16] = true;
                        getView().enableShowSellerCredit();
                        probes[17] = true;
                    }
                    // Unlike the checks above, this comparison is case-sensitive. With a stored
                    // choice of "check" and an allowed value of "CHECK", the check option is
                    // enabled but not re-selected. On a match, the same value is written back to
                    // the model and checked in the view.
                    if (method.equals(this.mModel.getChosenPayoutMethod())) {
                        probes[19] = true;
                        updateUserSelectedPayoutMethod(method);
                        probes[20] = true;
                    } else {
                        probes[18] = true;
                    }
                    probes[21] = true;
                }
                probes[22] = true;
            }
        }
        probes[24] = true;
    }

    public void addDepositAccountSelected() {
        boolean[] probes = $jacocoInit();
        getView().showDepositAccountScreen(this.mModel.getFileName());
        probes[33] = true;
    }

    public void updateUserSelectedPayoutMethod(String payoutMethod) {
        boolean[] probes = $jacocoInit();
        this.mModel.setChosenPayoutMethod(payoutMethod);
        probes[31] = true;
        // Reading the method back from the model keeps the view's checked item equal to the stored
        // choice.
        getView().setCheckedMethod(this.mModel.getChosenPayoutMethod());
        probes[32] = true;
    }

    public void updateAccounts(String accountDigits, TmxSetupPaymentAccountView.PaymentType type) {
        boolean[] probes = $jacocoInit();
        // The stored digits change when none are held or when they differ ignoring case.
        // With none held, the new digits are recorded. The type is overwritten in every case
        // and the view is always redrawn.
        if (this.mModel.getDepositAccountLastDigits() == null) {
            probes[25] = true;
            this.mModel.setDepositAccountLastDigits(accountDigits);
        } else if (this.mModel.getDepositAccountLastDigits().equalsIgnoreCase(accountDigits)) {
            probes[26] = true;
        } else {
            probes[27] = true;
            this.mModel.setDepositAccountLastDigits(accountDigits);
            probes[28] = true;
        }
        this.mModel.setDepositAccountType(type);
        probes[29] = true;
        getView().showDepositAccountView(this.mModel.getFileName(), this.mModel.getDepositAccountLastDigits(), this.mModel.getDepositAccountType());
        probes[30] = true;
    }

    public void onBackPressed() {
        boolean[] probes = $jacocoInit();
        // Gives the view the change flag together with the chosen method, digits and type in one
        // call. The flag reflects only changes to the deposit digits, so picking a different
        // payout method alone leaves it false.
        getView().setDialogResult(this.mModel.getResultChanged(), this.mModel.getChosenPayoutMethod(), this.mModel.getDepositAccountLastDigits(), this.mModel.getDepositAccountType());
        probes[34] = true;
    }

    public void depositAccountSelected() {
        boolean[] probes = $jacocoInit();
        // Makes the same view call as the end of updateAccounts, but shows the current account
        // without changing the model.
        getView().showDepositAccountView(this.mModel.getFileName(), this.mModel.getDepositAccountLastDigits(), this.mModel.getDepositAccountType());
        probes[35] = true;
    }

    /**
     * Returns the cached probe array, fetching it from the JaCoCo offline runtime on the first
     * call.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        boolean[] newProbes = Offline.getProbes(3316524730138989316L, "com/dranotix/presencesdk/resale/PayoutMethodPresenter", 36);
        $jacocoData = newProbes;
        return newProbes;
    }
}
