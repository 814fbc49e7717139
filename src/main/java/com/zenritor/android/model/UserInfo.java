/*
 * Carries the user, order and payment details that are passed into request headers and API
 * requests. Three constructors fill different subsets of fields, and all of them route payment
 * data through setPaymentInformation. The other fields stay null until their setters run.
 * getUserAccountId is the one accessor with logic, since it consults the SDK's SSO signing key.
 */
package com.zenritor.android.model;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.utils.ExpUtils;

public class UserInfo {

    private String name;
    private String email;
    private String phone;
    private String nonce;
    private String orderId;
    private String eventId;
    private String userAccountId;
    private TicketSystem ticketSystem;
    /**
     * The default applies only to the no-argument constructor; the other constructors overwrite it
     * with whatever they are given, null included.
     */
    private PaymentProcessor paymentProcessor = PaymentProcessor.STRIPE;
    private String paymentProcessorUserId;

    public UserInfo() {
    }

    /**
     * Sets contact and payment details; the order, event, account and ticket fields stay null.
     */
    public UserInfo(String name, String email, String phone, PaymentProcessor paymentProcessor, String paymentProcessorUserId) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        setPaymentInformation(paymentProcessor, paymentProcessorUserId);
    }

    /**
     * Sets order, account, ticket and payment details, but no name, email or phone.
     */
    public UserInfo(String orderId,
                    String eventId,
                    String userAccountId,
                    TicketSystem ticketSystem,
                    PaymentProcessor paymentProcessor,
                    String paymentProcessorUserId) {
        this.orderId = orderId;
        this.eventId = eventId;
        this.userAccountId = userAccountId;
        this.ticketSystem = ticketSystem;
        setPaymentInformation(paymentProcessor, paymentProcessorUserId);
    }

    public UserInfo(String name,
                    String email,
                    String phone,
                    String orderId,
                    String eventId,
                    String userAccountId,
                    TicketSystem ticketSystem,
                    PaymentProcessor paymentProcessor,
                    String paymentProcessorUserId) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.orderId = orderId;
        this.eventId = eventId;
        this.userAccountId = userAccountId;
        this.ticketSystem = ticketSystem;
        setPaymentInformation(paymentProcessor, paymentProcessorUserId);
    }

    /**
     * Stores both payment fields as given, with no checks, so a null processor replaces the
     * default.
     */
    private void setPaymentInformation(PaymentProcessor paymentProcessor, String paymentProcessorUserId) {
        this.paymentProcessor = paymentProcessor;
        this.paymentProcessorUserId = paymentProcessorUserId;
    }

    /**
     * No constructor sets the nonce; it stays null until setNonce is called.
     */
    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * When ExpUtils.hasValue reports an SSO signing key on the SDK but no stored account id, this
     * returns "-" in place of the stored value. Otherwise it returns the stored id unchanged. For
     * example, with a key present and a null id the caller gets "-", and with no key it gets null.
     */
    public String getUserAccountId() {
        if(ExpUtils.hasValue(ExperienceSDK.getSsoSigningKey()) && !ExpUtils.hasValue(userAccountId)) {
            return "-";
        }
        return userAccountId;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    public TicketSystem getTicketSystem() {
        return ticketSystem;
    }

    public void setTicketSystem(TicketSystem ticketSystem) {
        this.ticketSystem = ticketSystem;
    }

    public PaymentProcessor getPaymentProcessor() {
        return paymentProcessor;
    }

    public void setPaymentProcessor(PaymentProcessor paymentProcessor){
        this.paymentProcessor = paymentProcessor;
    }

    public String getPaymentProcessorUserId() {
        return paymentProcessorUserId;
    }

    public void setPaymentProcessorUserId(String paymentProcessorUserId){
        this.paymentProcessorUserId = paymentProcessorUserId;
    }
}
