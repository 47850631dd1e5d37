/*
 * Empty marker type; ChangeBindBankCardActivity finishes itself when one is delivered.
 */
package com.dornemex.re.merchant.improve.wallet.event;

public class UpdateBankCardSuccessEvent {
}
